/*
 * Main menu screen of a geometry calculator. On creation it copies the user preferences into
 * static settings of itself, cncdraw and data, and shows the help screen once for each new version
 * code. Its buttons open the editor, setup, help and a file chooser, or save and load the geometry
 * as a text file. Save writes data.geoeditor one line at a time, and load feeds each line back
 * through data.importgeoline. The store directory is kept under the preference "kcncoutputpath"
 * and is created by setstorepath, if need be after a storage permission request with code 1. The
 * screen always closes through finish, which hands aresult to the caller as the result code.
 */
package de.cybetix.android.geocalc_lite;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class cncgeomain extends Activity {

    /**
     * Directory for geometry files; empty means not yet set, and readsetup then tries to create
     * one under the public documents folder.
     */
    static String cncoutputpath="";
    /**
     * Current geometry file name; SaveFileDialog needs it to contain a dot, because it cuts the
     * name at the last dot.
     */
    static String cncoutputfile="geocalc.geo";
    /**
     * Unit code read from "kcncunit": 1 maps to mm, 2 to cm and 3 to in; other values keep the
     * previous text.
     */
    public static int cncunit = 1;
    public static String cncunittext = "mm";

    String email = "support@mail.example";
    public static boolean newversion = false;
    /**
     * Filled from the preference "kstatusbar", which defaults to true; this class only stores the
     * value.
     */
    public static boolean hide_statusbar;

    /**
     * Result code passed to the caller by finish: 0 for close, 1 after a new or loaded geometry, 2
     * after the editor returns, 6 for the screen button.
     */
    int aresult = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the static drawing and unit settings
        // are filled before the layout is inflated.
        readsetup();
        // A window feature must be requested before any content is set, so this has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cncgeomain);

        data.xlabel = getString(R.string.data_xlabel);
        data.ylabel = getString(R.string.data_ylabel);
        data.zlabel = getString(R.string.data_zlabel);
        data.rlabel = getString(R.string.data_rlabel);
        data.dlabel = getString(R.string.data_dlabel);
        data.ulabel = getString(R.string.data_ulabel);
        data.alabel = getString(R.string.data_alabel);
        data.radlabel = getString(R.string.data_radlabel);

        // Done last, because it may start the help screen on top of this one.
        CheckNews();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only these four counters go into the bundle; onRestoreInstanceState copies them back
        // into data under the same keys.
        savedInstanceState.putInt("maxgeoline", data.maxgeoline);
        savedInstanceState.putInt("maxpunkt", data.maxpunkt);
        savedInstanceState.putInt("maxlinie", data.maxlinie);
        savedInstanceState.putInt("maxkreis", data.maxkreis);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        data.maxgeoline = savedInstanceState.getInt("maxgeoline");
        data.maxpunkt = savedInstanceState.getInt("maxpunkt");
        data.maxlinie = savedInstanceState.getInt("maxlinie");
        data.maxkreis = savedInstanceState.getInt("maxkreis");
    }

    @Override
    public void finish() {
        // The intent carries no extras; the caller learns what happened from aresult alone.
        Intent dataIntent = new Intent();
        setResult(aresult, dataIntent);
        super.finish();
    }

    public void readsetup() {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Every setting below is read as a string and parsed, so a stored value that is not a
        // number throws NumberFormatException; only the storage path step is inside a try block.
        hide_statusbar = mySharedPreferences.getBoolean("kstatusbar", true);

        cncunit = Integer.parseInt(mySharedPreferences.getString("kcncunit", "1"));
        if (cncunit == 1) cncunittext = "mm";
        if (cncunit == 2) cncunittext = "cm";
        if (cncunit == 3) cncunittext = "in";

        cncoutputpath = mySharedPreferences.getString("kcncoutputpath", "");
        try {
            if (cncoutputpath.equals("")) {
                // If the directory cannot be found or created, storage permission is requested
                // with code 1, and onRequestPermissionsResult retries setstorepath once it is
                // granted.
                if (setstorepath("geocalc", "kcncoutputpath") == false) {
                    //no new external directory created
                    //read only storage or no sd card
                    // request permission to read/write External storage
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        }catch (Exception e) {}

        cncdraw.cncdatadigits = Integer.parseInt(mySharedPreferences.getString("kcncdatadigits", "3"));
        data.setdigits(cncdraw.cncdatadigits);
        cncdraw.mintextsize = Integer.parseInt(mySharedPreferences.getString("kcncdatamintxt", "12"));
        cncdraw.maxtextsize = Integer.parseInt(mySharedPreferences.getString("kcncdatamaxtxt", "28"));

        // Parsed as a double and then cut to an int, so "12.7" gives 12; the check below raises
        // any value under 1 to 1.
        cncdraw.startxwidth = (int) Double.parseDouble(mySharedPreferences.getString("kcncxwidth", "100"));
        cncdraw.movetrigger = (int) Double.parseDouble(mySharedPreferences.getString("kcncmovetrigger", "25"));
        if (cncdraw.startxwidth < 1) {cncdraw.startxwidth=1;}
        cncdraw.cncoptionvolzoom = mySharedPreferences.getBoolean("kcncoptionvolzoom", false);
        cncdraw.cncquickmode = mySharedPreferences.getBoolean("kcncquickmode", true);

        cncdraw.widthc = Integer.parseInt(mySharedPreferences.getString("kcncewidthc", "1"));
        cncdraw.widthn = Integer.parseInt(mySharedPreferences.getString("kcncewidthn", "2"));
        cncdraw.widths = Integer.parseInt(mySharedPreferences.getString("kcncewidths", "3"));
        cncdraw.widthd = Integer.parseInt(mySharedPreferences.getString("kcncewidthd", "2"));

        // The thresholds are tested in rising order, and each match overwrites the one before, so
        // the highest threshold reached wins. For density 2.5 the 2.0 block sets sizep 12, sizepl
        // 16 and text size 24, and the 3.0 block does not apply. Below 0.75 none of the blocks
        // runs, and cncdraw keeps its earlier values.
        cncdraw.density = getResources().getDisplayMetrics().density;
        if (cncdraw.density >= 0.75) {
            cncdraw.sizep = 4;
            cncdraw.sizepl = 5;
            cncdraw.axistextpaint.setTextSize(12);
        }
        if (cncdraw.density >= 1.0) {
            cncdraw.sizep = 5;
            cncdraw.sizepl = 6;
            cncdraw.axistextpaint.setTextSize(14);
        }
        if (cncdraw.density >= 1.5) {
            cncdraw.sizep = 6;
            cncdraw.sizepl = 8;
            cncdraw.axistextpaint.setTextSize(16);
        }
        if (cncdraw.density >= 2.0) {
            cncdraw.sizep = 12;
            cncdraw.sizepl = 16;
            cncdraw.axistextpaint.setTextSize(24);
        }
        if (cncdraw.density >= 3.0) {
            cncdraw.sizep = 14;
            cncdraw.sizepl = 20;
            cncdraw.axistextpaint.setTextSize(36);
        }
        if (cncdraw.density >= 4.0) {
            cncdraw.sizep = 20;
            cncdraw.sizepl = 26;
            cncdraw.axistextpaint.setTextSize(46);
        }

        // Each paint gets colour, style and dash effect here, so a change of the width preferences
        // takes effect when onActivityResult calls readsetup again after setup.
        cncdraw.g0paint.setColor(Color.GRAY);
        cncdraw.g0paint.setStyle(Paint.Style.STROKE);
        cncdraw.g0paint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));

        cncdraw.g1paint.setColor(Color.YELLOW);
        cncdraw.g1paint.setStyle(Paint.Style.STROKE);
        cncdraw.g1paint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));

        cncdraw.g1text.setColor(Color.YELLOW);
        cncdraw.g1text.setStyle(Paint.Style.STROKE);
        cncdraw.g1text.setTextAlign(Paint.Align.CENTER);
        cncdraw.g1text.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));
        cncdraw.g1text.setTextSize(18);


        cncdraw.axispaint.setColor(Color.DKGRAY);
        cncdraw.axispaint.setStyle(Paint.Style.STROKE);
        cncdraw.axispaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        // The axis line width comes from widthc, normal geometry from widthn, and the highlighted
        // paints geob, geoa and geom from widths.
        cncdraw.axispaint.setStrokeWidth(cncdraw.widthc);

        cncdraw.axistextpaint.setColor(Color.LTGRAY);
        cncdraw.axistextpaint.setStyle(Paint.Style.FILL);
        cncdraw.axistextpaint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));

        cncdraw.rasterpaint.setColor(Color.DKGRAY);
        cncdraw.rasterpaint.setStyle(Paint.Style.STROKE);
        cncdraw.rasterpaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));

        cncdraw.dimpaint.setColor(Color.CYAN);
        cncdraw.dimpaint.setStyle(Paint.Style.STROKE);
        cncdraw.dimpaint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));
        cncdraw.dimpaint.setTextAlign(Paint.Align.CENTER);
        cncdraw.dimpaint.setTextSize(18);

        cncdraw.dimlpaint.setColor(Color.CYAN);
        cncdraw.dimlpaint.setStyle(Paint.Style.STROKE);
        cncdraw.dimlpaint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));
        cncdraw.dimlpaint.setTextAlign(Paint.Align.LEFT);
        cncdraw.dimlpaint.setTextSize(18);

        cncdraw.geo0paint.setColor(Color.GRAY);
        cncdraw.geo0paint.setStyle(Paint.Style.STROKE);
        cncdraw.geo0paint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));

        cncdraw.geo0ppaint.setColor(Color.GRAY);
        cncdraw.geo0ppaint.setStyle(Paint.Style.STROKE);
        cncdraw.geo0ppaint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));

        cncdraw.geopaint.setColor(Color.YELLOW);
        cncdraw.geopaint.setStyle(Paint.Style.STROKE);
        cncdraw.geopaint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));
        cncdraw.geopaint.setStrokeWidth(cncdraw.widthn);

        cncdraw.geobpaint.setColor(Color.RED);
        cncdraw.geobpaint.setStyle(Paint.Style.STROKE);
        cncdraw.geobpaint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));
        cncdraw.geobpaint.setStrokeWidth(cncdraw.widths);

        cncdraw.geoapaint.setColor(Color.GREEN);
        cncdraw.geoapaint.setStyle(Paint.Style.STROKE);
        cncdraw.geoapaint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));
        cncdraw.geoapaint.setStrokeWidth(cncdraw.widths);

        cncdraw.geompaint.setColor(Color.MAGENTA);
        cncdraw.geompaint.setStyle(Paint.Style.STROKE);
        cncdraw.geompaint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));
        cncdraw.geompaint.setStrokeWidth(cncdraw.widths);

        // The labels are loaded here as well as in onCreate, so they are set again whenever
        // readsetup runs after the setup screen.
        data.xlabel = getString(R.string.data_xlabel);
        data.ylabel = getString(R.string.data_ylabel);
        data.zlabel = getString(R.string.data_zlabel);
        data.rlabel = getString(R.string.data_rlabel);
        data.dlabel = getString(R.string.data_dlabel);
        data.ulabel = getString(R.string.data_ulabel);
        data.alabel = getString(R.string.data_alabel);
        data.radlabel = getString(R.string.data_radlabel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 1 is shared by readsetup and isStoragePermissionGranted. A grant here only
        // sets up the store directory; the save or load step that asked for it starts again only
        // when its button is tapped.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setstorepath("geocalc", "kcncoutputpath");
                } else {
                    // permission request failed
                    Toast.makeText(this, "Permission denied to read/write External storage", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Returns true when the folder under the public documents directory already exists or was just
     * created. Only then is its path stored under prefname; commit writes it at once, so
     * savegeofile and loadgeofile read the new path straight away.
     */
    public boolean setstorepath(String geostorename, String prefname) {
        //SHARED PREFERENCES APP
        boolean setok = false;
        String storepath = "";
        SharedPreferences.Editor editor;
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = mySharedPreferences.edit();
        //create directory in the public documents folder of the external storage
        File geofilestore = null;
        geofilestore = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), geostorename);
        // store directory in SHARED PREFERENCES
        if (geofilestore.exists()) {
            //directory exists
            storepath = geofilestore.getPath();
            setok = true;
        } else {
            if (geofilestore.mkdirs() == false) {
                //no new external directory created
                //or read only permissions
                setok = false;
            } else {
                storepath = geofilestore.getPath();
                setok = true;
            }
        }
        if (setok==true) {
            editor.putString(prefname, storepath);
            editor.commit();
        }
        return setok;
    }

    // called after an update as well as after a new install: shows the help once per version
    public void CheckNews() {
        try {
            long currentVersionCode;
            SharedPreferences prefs;

            // The stored code defaults to 0 on a fresh install, so the help screen opens then too.
            // The int versionCode is widened to long for the comparison.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            currentVersionCode = prefs.getLong("last_version_code", 0);

            if (pInfo.versionCode != currentVersionCode) {
                //Update your last version code:
                SharedPreferences.Editor editor = prefs.edit();
                // The new code is stored before the help screen starts, so the help shows only
                // once per version, even if that screen is left at once.
                editor.putLong("last_version_code", pInfo.versionCode);
                editor.commit();
                //set newversion flag here
                newversion = true;
                startActivity(new Intent(cncgeomain.this, cnchelp.class));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static int getStringIdentifier(Context context, String name) {
        // Resources.getIdentifier returns 0 when no string resource of that name exists.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * Turns "R.name" into the text of the string resource name, and returns any other text
     * unchanged.
     */
    public String languageString(String line) {
        if (line.startsWith("R.") == true) {
            final String yourPackageName = getPackageName();
            // replaceFirst takes a regular expression, so the dot matches any character. Because
            // the line starts with "R.", the first match is at position 0, and only those two
            // characters are removed: "R.inf_load" becomes "inf_load".
            String getstrg = line.replaceFirst("R.", "");
            int resourceId = getResources().getIdentifier(getstrg, "string", yourPackageName);
            // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
            line = getString(resourceId);
        }
        return line;
    }

    // showmsg("Z1 R.inf_updata")
    // showmsg("err: R.inf_updata")
    public void showmsg(String line) {
        String startstr = "";
        String helpstr = "";

        // The line must contain "R.", or lastIndexOf gives -1 and substring throws. Everything
        // before the last "R." is kept as typed, so a file name may hold "R." or brackets, and the
        // rest is resolved as a string resource, e.g. "err: R.inf_updata" becomes "err: " plus
        // the text of inf_updata.
        startstr = line.substring(0, line.lastIndexOf("R."));
        helpstr = line.substring(startstr.length());
        helpstr = languageString(helpstr);
        line = startstr + helpstr;
        Toast.makeText(getApplicationContext(), line,  Toast.LENGTH_SHORT).show();
    }

    public void onclick_close(View v) {
        aresult = 0;
        finish();
    }

    public void onclick_editor(View v) {
        // The toast appears as the editor starts; request code 200 makes onActivityResult close
        // this screen with result 2 whatever the editor returns.
        showmsg("R.inf_editor");
        startActivityForResult(new Intent(this, cncgeoeditor.class), 200);
    }

    public void onclick_help(View v) {
        Intent i = new Intent(this, cnchelp.class);
        i.putExtra("page", "main");
        startActivity(i);
    }

    public void onclick_setup(View v) {
        // Request code 123 makes onActivityResult call readsetup again, so changed preferences
        // apply at once.
        startActivityForResult(new Intent(this, preferences.class), 123);
    }

    public void onclick_feedback(View v) {
        // Any failure to start the mail chooser, for example no app that handles ACTION_SEND, is
        // ignored without a message.
        try {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback " + getString(R.string.app_name));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, getString(R.string.msg_emailsend)));
        } catch (Exception e) {
        }
    }

    private void SaveFileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.lsave);
        builder.setMessage(R.string.lfilename);
        final EditText input = new EditText(this);
        // The extension is cut off for editing, so "part1.geo" shows as "part1"; a name without a
        // dot makes lastIndexOf return -1, and substring then throws.
        String removefe = cncgeomain.cncoutputfile;
        int lastIndex = removefe.lastIndexOf('.');
        input.setText(removefe.substring(0, lastIndex));
        builder.setView(input);

        builder.setPositiveButton(R.string.lsave, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // ".geo" is always appended to the typed text, and the file is written straight
                // away under the new name.
                cncgeomain.cncoutputfile = input.getText().toString() + ".geo";
                savegeofile();
            }
        });
        builder.setNegativeButton(R.string.lcancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Canceled so do nothing.
            }
        });
        builder.show();
    }

    public void onclick_new(View v) {
        // Confirmation is asked only when points, circles and lines add up to more than 3; for
        // example 2 points and 1 line give 3, and the screen closes with 0 without a reset.
        int maxdel = 3;
        if ((data.maxpunkt + data.maxkreis + data.maxlinie) > maxdel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.lnew);
            builder.setMessage(R.string.ldeletegeo);
            builder.setPositiveButton(R.string.lcontinue, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // reset the geometry but keep the measure setting
                    int savemeasure = data.measure;
                    // The reset also clears measure, so it is saved before and restored after;
                    // result 1 then tells the caller to redraw the empty geometry.
                    data.reset();
                    data.measure = savemeasure;
                    aresult = 1;
                    finish();
                }
            });
            builder.setNegativeButton(R.string.lcancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel also closes the menu; the geometry is kept, and aresult stays as it
                    // was.
                    finish();
                }
            });
            builder.show();
        } else {
            aresult = 0;
            finish();
        }
    }

    public void onclick_screen(View v) {
        aresult = 6;
        finish();
    }

    public void onclick_save(View v) {
        // check for write external storage permission (android >= 6)
        if (isStoragePermissionGranted()) {
            // Permission is granted
            SaveFileDialog();
        }
    }

    /**
     * On API 23 and higher this checks the permission at run time and, if it is missing, requests
     * it with code 1 and returns false. On older versions the permission comes with the install,
     * so it returns true.
     */
    public boolean isStoragePermissionGranted() {
        boolean granted=false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                granted=true;
                Log.v("ContentValues","Permission is granted");
            } else {
                Log.v("ContentValues","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            granted=true;
            Log.v("ContentValues","Permission is granted");
        }
        return granted;
    }

    public void savegeofile() {
        int i = 0;

        // Writes the geometry lines to the output file in the configured store directory.

        // Get the store directory from the preferences
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The path is read from the preferences again rather than from the static field, so a
        // directory set by setstorepath after a permission grant is used too.
        cncoutputpath = mySharedPreferences.getString("kcncoutputpath", "");

        File storedir = new File(cncoutputpath);
        File file = new File(storedir, cncoutputfile);

        try {
            // Make sure the store directory exists.
            if (!storedir.exists() && storedir.mkdirs()) {
                Log.i("FILE", "directory is created");
            } else {
                Log.e("FILE", "can't create " + storedir);
            }
            FileWriter fstream1 = new FileWriter(file);
            BufferedWriter out1 = new BufferedWriter(fstream1);

            // Lines are written from index 1 up to and including maxgeoline, so index 0 is never
            // written; with maxgeoline 3 the file holds geoeditor[1], [2] and [3], each ending in
            // a newline.
            while (i < data.maxgeoline) {
                i = i + 1;
                out1.write(data.geoeditor[i] + "\n");
            }
            out1.close();
        } catch (IOException e) {
            //File write failed
            showmsg("R.err_savegeo");
        }
    }

    public void loadgeofile() {
        int i = 0;

        // Reads the geometry lines from the output file in the configured store directory.

        // Get the store directory from the preferences
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The same preference-then-file-name lookup as savegeofile, so a load reads back what a
        // save wrote under the current cncoutputfile.
        cncoutputpath = mySharedPreferences.getString("kcncoutputpath", "");

        File storedir = new File(cncoutputpath);
        File file = new File(storedir, cncoutputfile);

        try {
            // open the geo file
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            // The geometry is cleared before the first line is read, keeping only measure. After a
            // failed import the earlier lines stay loaded, because the loop goes on to the end of
            // the file.
            int savemeasure = data.measure;
            data.reset();
            data.measure = savemeasure;
            while ((line = br.readLine()) != null) {
                // import a line from the geo file
                if (!line.isEmpty()) {
                    if (data.importgeoline(line) == false) {
                        i = 1;
                    }
                }
            }
            br.close();
        } catch (IOException e) {
            //File read failed
            i = 1;
        }

        // After a read or import error the activity stays open; otherwise it closes with result 1
        // so the caller redraws the loaded geometry.
        if (i == 1) {
            showmsg("R.err_importgeo");
        } else {
            // Everything before the last "R." is kept as typed, so "geocalc.geo R.inf_load" shows
            // "geocalc.geo " followed by the inf_load text.
            showmsg(cncoutputfile + " R.inf_load");
            aresult = 1;
            finish();
        }
    }

    public void onclick_load(View v) {
        if (isStoragePermissionGranted()) {
            // Request code 101 sends the chooser's answer to onActivityResult: result 1 loads
            // cncoutputfile, and result 3 shows the missing-file message.
            Intent intent = new Intent(this, cncgeofile.class);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // A result code from the file chooser other than 1 or 3 does nothing and leaves this
        // screen open.
        if (requestCode == 101) {
            if (resultCode == 1) {
                loadgeofile();
            }
            if (resultCode == 3) {
                showmsg("R.err_nogeofile");
            }
        }
        if (requestCode == 123) {
            readsetup();
        }
        // Any return from the editor closes the menu with 2, whether the editor ended normally or
        // was cancelled.
        if (requestCode == 200) {
            aresult = 2;
            finish();
        }
    }

    public void onclick_cybetix(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.maker.example")));
    }

    public void onclick_market(View v) {
        // The market: scheme with this app's package name opens its store page; with no app to
        // handle it, startActivity throws, because there is no try block here.
        String url = "market://details?id=" + getPackageName();
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
