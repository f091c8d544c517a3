/*
 * Shows a pannable, zoomable 2D view of geometry elements, CNC paths and dimension marks, drawn
 * from text records that `data.createcncdraw` builds into `data.cncdraw`. `load_cncdraw` hands the
 * current world window and pixel size to `data` and rebuilds those records. `DrawView.onDraw` then
 * parses each semicolon-separated record and draws it through small primitives that map world
 * coordinates to pixels with `xt`/`yt`. The static window `xw1`..`yw2` is the shared state that
 * all of this depends on. Taps select elements through `searchobject`, drags pan, and pinches or
 * the volume keys zoom. `selectmode` decides which toolbar `setmenu` shows and what the accept and
 * back actions do, and child activities report back through request codes 101 to 105.
 */
package de.cybetix.android.geocalc_lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Most drawing state lives in instance fields that the parsing loop in onDraw overwrites record by
 * record. The view window and its scale are static, so static helpers such as getfactor and
 * searchobject can use them and they persist across activity recreation.
 */
public class cncdraw extends Activity {

	String cncoutputpath = "";
	static String cncoutputfile = "geocalc.geo";
	String jpgoutputfile = "cncgeo.jpg";
	File textFile = null;

	/**
	 * Reassigned by redraw, which looks the view up by id 101. The DrawView built in onCreate is a
	 * local variable and is not stored here.
	 */
	DrawView drawView;
	public static boolean hide_statusbar = false;
	TextView tempInputText;

	protected String txt = "";
	int xpos = 0;
	int ypos = 0;
	int mRight = 0;
	int mLeft = 0;
	int mBottom = 0;
	int mTop = 0;
	int rxCenter = -1;
	int ryCenter = -1;
	int rstep = 10;
	double rfaktor = 0;
	int rxCenterDiff = -1;
	int ryCenterDiff = -1;
	String rxmaxis = "X";
	String rxpaxis = "X";
	String rymaxis = "Y";
	String rypaxis = "Y";
	int activeaxis = 0;

	/**
	 * While true, onDraw reads the start records 20 to 29 and fits the window to the screen. It
	 * turns false once a 29 record has been handled. Setting it back to true makes the next draw
	 * refit the view.
	 */
	boolean firststart = true;
	boolean showcross = false;
	boolean showgrid = false;
	int gridstep = 0;
	boolean showarrow = true;
	boolean showdot = false;
	boolean showline = true;

	double x1 = 0;
	double y1 = 0;
	double z1 = 0;
	double x2 = 0;
	double y2 = 0;
	double z2 = 0;
	double x3 = 0;
	double y3 = 0;
	double z3 = 0;

	int nr = 0;
	int color = 0;
	double mpx = 0;
	double mpy = 0;
	double sw = 0;
	double ew = 0;
	double r = 0;

	double xt1 = 0;
	double yt1 = 0;
	double zt1 = 0;
	double xt2 = 0;
	double yt2 = 0;
	double zt2 = 0;

	String x1s = "";
	String y1s = "";
	String z1s = "";
	String x2s = "";
	String y2s = "";
	String z2s = "";
	String x3s = "";
	String y3s = "";
	String z3s = "";
	String nrs = "";
	String colors = "";
	String rs = "";
	String dimtxt = "";
	String dummys = "";
	double dummyd = 0;

	double xcenter = 0;
	double ycenter = 0;
	double zcenter = 0;
	double factor = 0;
	double xfactor = 0;
	double yfactor = 0;
	double zfactor = 0;
	double xyzfactor = 0;
	double zoomfactor = 0;
	double winkel = 0;
	double winkels = 0;
	double winkele = 0;
	double winkeldiff = 0;
	double radian = 0;
	long starttime = 0;
	long stoptime = 0;
	long tiptime = 0;

	int maxtxt = 3000;
	int akttxt = -1;
	int lengthtxt = -1;
	String[] Ttxt = new String[maxtxt];

	NumberFormat nfm;
	Number number;

	Canvas mycanvas;

	/**
	 * Pixel width and height of DrawView, written by each onDraw. Until the first draw they are 0,
	 * so scale factors computed before then divide by a zero pixel size.
	 */
	static int xwindow = 0;
	static int ywindow = 0;

	/**
	 * World window: xw1 maps to the left edge and xw2 to the right; yw2 maps to the top and yw1 to
	 * the bottom (see yt). Zooming, panning, W records and the 21 to 23 start records all change
	 * these values.
	 */
	static double xw1 = 0;
	static double yw1 = 0;
	static double xw2 = 0;
	static double yw2 = 0;
	static double zw1 = 0;
	static double zw2 = 0;

	public static int cncunit = 1;
	public static String cncunittext = "mm";

	// Optionen
	static boolean cncquickmode = false;
	static boolean cncoptionvolzoom = false;
	static int cncdatadigits = 3;
	/**
	 * Number of draw records that load_cncdraw received from data; onDraw reads indices 1 to
	 * drawzeilen.
	 */
	static int drawzeilen = 0;
	static int startxwidth = 100;

	static double xvwindow = 0;
	static double yvwindow = 0;
	static double zvwindow = 0;

	/**
	 * Touch movement in pixels, measured as |dx| + |dy|, below which a finger lift counts as a tap
	 * rather than a pan.
	 */
	static int movetrigger = 25;
	/**
	 * Selection mode. 1 shows the element toolbar, 2 has pending result lines, 3 is mirror, 4 is
	 * rotate, 5 is copy, and 10 shows the measure toolbar; setmenu maps these to toolbars.
	 */
	static int selectmode = 1;

	double WX1_ = 0;
	double WX2_ = 0;

	double WY1_ = 0;
	double WY2_ = 0;

	static double density = 0;

	static Paint g0paint = new Paint();
	static Paint g1paint = new Paint();

	static Paint axispaint = new Paint();
	static Paint axistextpaint = new Paint();
	static Paint rasterpaint = new Paint();
	static Paint g1text = new Paint();

	static Paint dimpaint = new Paint();
	static Paint dimlpaint = new Paint();

	static Paint geo0paint = new Paint();
	static Paint geo0ppaint = new Paint();
	static Paint geopaint = new Paint();
	static Paint geobpaint = new Paint();
	static Paint geoapaint = new Paint();
	static Paint geompaint = new Paint();

	static int sizep = 6; //Darstellungsgröße Punkt
	static int sizepl = 8; //Darstellungsgröße Punktkreuz
	int textSize = 6;
	/**
	 * Element limit for checkfull; with the offset of 3 added there, a total of 8 points, lines
	 * and circles blocks new elements.
	 */
	int maxlite = 5;

	static int widthn = 1;
	static int widthd = 1;
	static int widths = 1;
	static int widthc = 1;

	/**
	 * Dimension text size in pixels is clamped to the range 30 to 46 after scaling by the zoom
	 * factor.
	 */
	static int maxtextsize = 46;
	static int mintextsize = 30;

	/**
	 * Static, so it survives recreation of the activity. While true, onCreate resets data,
	 * rebuilds the drawing and opens the file menu; it becomes false after that, and the back
	 * dialog sets it to true again.
	 */
	static boolean start = true;

	/**
	 * The order matters here. readsetup calls requestWindowFeature, which Android accepts only
	 * before setContentView, so it runs first. The one-time reset runs before the layout exists
	 * because it only touches data, geo and the static window.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		readsetup(); //Setup mit optionen lesen
		if (start) {
			firststart = true;
			// Sets the initial view width, then data.reset and geo.init clear the model.
			// load_cncdraw then fills the record list that the first onDraw reads.
			data.setxwidth(startxwidth); //Setzt Bildschirmansicht auf startwert
			data.reset();
			geo.init();
			load_cncdraw(); //einlesen cnc-daten und zeichenbefehle erzeugen
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cncdraw);
		selectmode = 1;
		setmenu();
		// Measurement is switched off on every create; onRestoreInstanceState, which Android calls
		// later, puts back a saved value.
		data.measure = 0;

		nfm = NumberFormat.getInstance(Locale.ENGLISH);
		nfm.setGroupingUsed(false);

		LinearLayout ll = (LinearLayout) findViewById(R.id.llscroll);

		// Takes the size straight from the layout's params, which may be the match-parent or
		// wrap-content constants rather than pixel values; the real pixel size is read from the
		// view bounds in onDraw.
		int width = ll.getLayoutParams().width;
		int height = ll.getLayoutParams().height;

		DrawView drawView = new DrawView(this, width, height);
		ll.addView(drawView, new LinearLayout.LayoutParams(width, height));

		mycanvas = new Canvas();

		drawView.setBackgroundColor(0xff000000);
		// Both redraw methods find the view by this id, so it must stay 101.
		drawView.setId(101); // set id von drawview
		// The file menu (request 104) opens only on a fresh start, not when the activity is
		// recreated after rotation.
		if (start) {
			start_filemenue();
			start = false;
		}

	}

	/**
	 * Only the measure mode and selectmode are saved; the view window lives in static fields and
	 * outlives recreation without being saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle state) {
		state.putInt("measure", data.measure);
		state.putInt("selectmode", selectmode);
		super.onSaveInstanceState(state);
	}

	/**
	 * Reapplies the saved state to the measure button images and the toolbars; setmeasure also
	 * triggers a full redraw.
	 */
	@Override
	public void onRestoreInstanceState(Bundle state) {
		data.measure = state.getInt("measure");
		selectmode = state.getInt("selectmode");
		setmeasure(data.measure);
		setmenu();
	}

	/**
	 * Asks before closing. Only the continue button acts: it sets start so the next onCreate
	 * reinitializes everything, then finishes.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog mydialog = new AlertDialog.Builder(this).create();
		View dialogview = getLayoutInflater()
				.inflate(R.layout.dialog_yesno, null);
		mydialog.setTitle(R.string.lclose);
		TextView msgview = (TextView) dialogview.findViewById(R.id.msg);
		msgview.setText(R.string.lclose_);

		mydialog.setView(dialogview);
		mydialog.setButton(getString(R.string.lcancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		mydialog.setButton2(getString(R.string.lcontinue),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						start = true;
						cncdraw.this.finish();

					}
				});
		mydialog.show();
		return;
	}

	/**
	 * Volume keys zoom in or out by a tenth of the span on key down. Returning true for both down
	 * and up keeps the system from changing the volume.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_DOWN) {
				zoomin(10);
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_DOWN) {
				zoomout(10);
			}
			return true;

		case KeyEvent.KEYCODE_BACK:
			if (action == KeyEvent.ACTION_UP) {
				// Back is handled on key up. Modes 2 to 9 leave the current operation through
				// onclick_backbutton; mode 1 and the measure mode 10 show the exit dialog.
				if (selectmode > 1 && selectmode < 10) {
					onclick_backbutton();
				} else {
					onBackPressed();
				}
			}
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Preference "kstatusbar" defaults to true, which gives a full-screen window; false removes
	 * the full-screen flag.
	 */
	public void readsetup() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		hide_statusbar = prefs.getBoolean("kstatusbar", true);
		if (hide_statusbar == true) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (hide_statusbar == false) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Opens cncgeomain with request 104; onActivityResult reacts to results 1, 2 and 6.
	 */
	public void start_filemenue() {
		Intent datei_menu = new Intent(this, cncgeomain.class);
		startActivityForResult(datei_menu, 104);
	}

	/**
	 * Opens cncdrawadv with request 105, whose results 1 to 6 select mirror, rotate, copy,
	 * dimension, hide or screenshot.
	 */
	public void start_function() {
		Intent function_menu = new Intent(this, cncdrawadv.class);
		startActivityForResult(function_menu, 105);
	}

	/**
	 * Passes the current window and pixel size to data so the records are built for this view. The
	 * returned count bounds the onDraw loop, so it must be called again after the model changes.
	 */
	public static void load_cncdraw() {
		drawzeilen = 0;
		data.setscreen(xw1, yw1, xw2, yw2, zw1, zw2, xwindow, ywindow);
		drawzeilen = data.createcncdraw(); //Erzeugt Draw-daten
	}

	/**
	 * Looks up a string resource id by name; Resources.getIdentifier returns 0 when no such name
	 * exists.
	 */
	public static int getStringIdentifier(Context context, String id) {
		return context.getResources().getIdentifier(id, "string",
				context.getPackageName());
	}

	/**
	 * Text starting with "R." is treated as a resource name: "R.lclose" looks up string lclose.
	 * The name must exist, because getString throws for id 0. Other text is returned unchanged.
	 */
	public String languageString(String input) {
		if (input.startsWith("R.")) {
			String Packagename = getPackageName();
			String replaced = input.replaceFirst("R.", "");
			int intText = getResources().getIdentifier(replaced, "string",
					Packagename);
			input = getString(intText);
			return input;
		}
		return input;
	}

	/**
	 * Formats with at most three decimals and no trailing zeros, using the default locale's
	 * separator: 2.5 gives "2.5" and 1.23456 gives "1.235".
	 */
	public String ncf(double eingabe) {
		String form = "#.###";
		DecimalFormat format = new DecimalFormat(form);
		return format.format(eingabe);
	}

	/**
	 * With record true the draw records are rebuilt from data first; with false only the view is
	 * repainted, which is enough after zooming or panning.
	 */
	public void redraw(boolean record) {
		if (record) {
			load_cncdraw();
		}
		drawView = (DrawView) findViewById(101);
		drawView.invalidate();
	}

	/**
	 * The text must contain "R.". Anything before it is shown verbatim and the rest is resolved as
	 * a resource, so "Error R.inf_lite" shows "Error " followed by the inf_lite string.
	 */
	public void showmsg(String text) {
		String messageart = text.substring(0, text.indexOf("R."));
		String newtext = text.replaceFirst(messageart, "");
		newtext = languageString(newtext);
		Toast.makeText(getApplicationContext(), messageart + newtext,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Pixels per world unit. With c 1 this is the width in pixels over the x span, so 1000 px over
	 * a span of 200 gives 5. With c 2 it is the height over the y span. With c 3 only zvwindow is
	 * updated and 0 is returned. A zero span gives infinity.
	 */
	public static double getfactor(int c) {
		double fx = 0;
		if (c == 1) {
			xvwindow = Math.abs(xw1 - xw2);
			fx = xwindow / xvwindow;
		}
		if (c == 2) {
			yvwindow = Math.abs(yw1 - yw2);
			fx = ywindow / yvwindow;
		}
		if (c == 3) {
			zvwindow = Math.abs(zw1 - zw2);
		}
		return fx;
	}

	/**
	 * World x to pixel column, rounded: with xw1 -100, xw2 100 and 1000 px, x 0 maps to 500.
	 */
	public int xt(double x) {
		double xz = 0;
		xz = (x - xw1) / (xw2 - xw1) * xwindow;
		return (int) ((double) Math.round(xz));
	}

	/**
	 * World y to pixel row with the axis flipped, so yw2 is row 0. With yw1 -50, yw2 50 and 500
	 * px, y 25 gives (25-50)/(-100)*500 = 125.
	 */
	public int yt(double y) {
		double yz = 0;
		yz = (y - yw2) / (yw1 - yw2) * ywindow;
		return (int) ((double) Math.round(yz));
	}

	/**
	 * Unrounded version of xt; the double variant lets circles and arcs keep sub-pixel positions.
	 */
	public double xtd(double x) {
		double xz = 0;
		xz = (x - xw1) / (xw2 - xw1) * xwindow;
		return xz;
	}

	/**
	 * Unrounded version of yt with the same flipped mapping.
	 */
	public double ytd(double y) {
		double yz = 0;
		yz = (y - yw2) / (yw1 - yw2) * ywindow;
		return yz;
	}

	/**
	 * Float version of xt; the ratio is cast to float before it is multiplied by the pixel width.
	 */
	public float xtf(double x) {
		float xz = 0;
		xz = (float) ((x - xw1) / (xw2 - xw1)) * xwindow;
		return xz;
	}

	public float ytf(double y) {
		float yz = 0;
		yz = (float) ((y - yw2) / (yw1 - yw2)) * ywindow;
		return yz;
	}

	/**
	 * World length to rounded pixels, using the horizontal scale for lengths in any direction: 3
	 * units at 5 px per unit gives 15.
	 */
	public int st(double s) {
		double sz = 0;
		sz = s * getfactor(1);
		return (int) ((double) Math.round(sz));
	}

	public double std(double s) {
		double sz = 0;
		sz = s * getfactor(1);
		return sz;
	}

	public float stf(double s) {
		float sz = 0;
		sz = (float) (s * getfactor(1));
		return sz;
	}

	/**
	 * Inverse of xt: pixel column 500 with xw1 -100, span 200 and 1000 px gives -100 + 500*0.2 =
	 * 0.
	 */
	public double xreal(double x) {
		double xreal = 0;
		double bufferscreen = 0;
		bufferscreen = Math.abs(xw1 - xw2) / xwindow;
		xreal = xw1 + (x * bufferscreen);
		return xreal;
	}

	/**
	 * Inverse of yt, measured down from yw2. It uses the horizontal scale, which equals the
	 * vertical one after the 29 start record has equalized the spans for activeaxis 1.
	 */
	public double yreal(double y) {
		double yreal = 0;
		double bufferscreen = 0;
		bufferscreen = Math.abs(xw1 - xw2) / xwindow;
		yreal = yw2 - (y * bufferscreen);
		return yreal;
	}

	/**
	 * Widens each side by span/p: a span of 200 with p 10 grows by 20 on each side to 240. The
	 * same is done for y, then the view repaints without rebuilding records.
	 */
	public void zoomout(long p) {
		double xzoom = Math.abs(xw1 - xw2) / p;
		xw1 -= xzoom;
		xw2 += xzoom;
		double yzoom = Math.abs(yw1 - yw2) / p;
		yw1 -= yzoom;
		yw2 += yzoom;
		redraw(false);
	}

	/**
	 * Narrows each side by span/p: 200 with p 10 becomes 160. A p of 2 would close the span
	 * completely.
	 */
	public void zoomin(long p) {
		double xzoom = Math.abs(xw1 - xw2) / p;
		xw1 += xzoom;
		xw2 -= xzoom;
		double yzoom = Math.abs(yw1 - yw2) / p;
		yw1 += yzoom;
		yw2 -= yzoom;
		redraw(false);
	}

	public void onClick_zm(View view) {
		zoomout(10);
	}

	public void onClick_zp(View view) {
		zoomin(10);
	}

	/**
	 * Applies only when the package name has '_' after its first character; then a total of
	 * maxlite+3 = 8 or more points, lines and circles shows a message and refuses a new element.
	 */
	private boolean checkfull() {
		int a = 0;
		boolean ok = true;
		if (getPackageName().indexOf("_") > 0) {
			a = data.maxpunkt + data.maxlinie + data.maxkreis; //Prüfung Summe Elemente
			if (a >= maxlite + 3) {
				ok = false;
				showmsg("R.inf_lite");
			}
		}
		return ok;
	}

	/**
	 * In quick mode data.quickpunkt may create the point directly; if it returns true, the editor
	 * is skipped and the view refreshes. Otherwise cncgeopoint opens with request 101.
	 */
	public void onclick_p(View view) // punkt
	{
		if (!checkfull()){
			return;
		}
		boolean aktiv = true;
		if (cncquickmode) {
			if (data.quickpunkt()) {
				setmenu();
				load_cncdraw();
				redraw(true);
				if (selectmode == 2) {
					showmsg("R.inf_aselect");
				}
				aktiv = false;
			}
		}

		if (aktiv) {
			Intent intent = new Intent(this, cncgeopoint.class);
			startActivityForResult(intent, 101);
		}
	}

	/**
	 * Same flow as onclick_p, with data.quicklinie and cncgeoline under request 102.
	 */
	public void onclick_l(View view) // linie
	{
		if (!checkfull()){
			return;
		}
		boolean aktiv = true;
		if (cncquickmode) {
			if (data.quicklinie()) {
				setmenu();
				load_cncdraw();
				redraw(true);
				if (selectmode == 2) {
					showmsg("R.inf_aselect");
				}
				aktiv = false;
			}
		}

		if (aktiv) {
			Intent intent = new Intent(this, cncgeoline.class);
			startActivityForResult(intent, 102);
		}
	}

	/**
	 * Same flow as onclick_p, with data.quickkreis and cncgeocircle under request 103.
	 */
	public void onclick_k(View view) // kreis
	{
		if (!checkfull()){
			return;
		}
		boolean aktiv = true;
		if (cncquickmode) {
			if (data.quickkreis()) {
				setmenu();
				load_cncdraw();
				redraw(true);
				if (selectmode == 2) {
					showmsg("R.inf_aselect");
				}
				aktiv = false;
			}
		}

		if (aktiv) {
			Intent intent = new Intent(this, cncgeocircle.class);
			startActivityForResult(intent, 103);
		}
	}

	public void onclick_function(View view) // Funktion für Geo-Elemente
	{
		start_function();
	}

	public void onclick_back(View view) // Zurück
	{
		onclick_backbutton();
	}

	/**
	 * Behaves by mode: in mode 1 it offers to undo the last action, in mode 2 it drops pending
	 * result lines, and in modes 3 to 5 it cancels mirror, rotate or copy. Each branch ends back
	 * in mode 1.
	 */
	public void onclick_backbutton()
	{
		if (selectmode == 1) {
			AlertDialog mydialog = new AlertDialog.Builder(this).create();
			View dialogview = getLayoutInflater().inflate(
					R.layout.dialog_yesno, null);
			mydialog.setTitle(R.string.lundo);
			TextView msgview = (TextView) dialogview.findViewById(R.id.msg);
			msgview.setText(R.string.lundo_);

			mydialog.setView(dialogview);
			mydialog.setButton(getString(R.string.lcancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});

			mydialog.setButton2(getString(R.string.lcontinue),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Undo changes the model, so the records are rebuilt with
							// redraw(true), after setmenu has refreshed the toolbars.
							data.undo_lastaction();
							setmenu();
							redraw(true);
						}
					});
			mydialog.show();
		}

		// Pending result lines are discarded and resultlinecount is set to 0 before setmenu runs;
		// otherwise setmenu would force mode 2 again.
		if (selectmode == 2) {
			data.cleanelements();
			data.resultlinecount = 0;
			data.clearball();
			selectmode = 1;
			setmenu();
			redraw(true);
		}
		// Clearing mirrorlinie and rotatepunkt removes the highlighted mirror line or pivot from
		// the next drawing.
		if (selectmode == 3 || selectmode == 4 || selectmode == 5) {
			data.clearball();
			data.mirrorlinie = 0;
			data.rotatepunkt = 0;
			selectmode = 1;
			setmenu();
			redraw(true);
		}
	}

	/**
	 * Clears selections and operation state, then stores the current window in data in the form
	 * W[SET]XA<xw1>YA<yw1>XB<xw2>YB<yw2>ZA0ZB0 before opening the file menu.
	 */
	public void onclick_menu(View view) // Menü Button
	{
		data.cleanelements();
		data.resultlinecount = 0;
		data.clearball();
		data.mirrorlinie = 0;
		data.rotatepunkt = 0;
		String setscreen = "W[SET]";
		String fixx = "A" + geo.nk(xw1, 1);
		String fixy = "A" + geo.nk(yw1, 1);
		String fix2x = "B" + geo.nk(xw2, 1);
		String fix2y = "B" + geo.nk(yw2, 1);
		setscreen = setscreen + "X" + fixx + "Y" + fixy + "X" + fix2x + "Y"
				+ fix2y + "Z" + "A0" + "Z" + "B0";
		data.createfenster(setscreen);
		start_filemenue();
	}

	/**
	 * Toggles between the element toolbar (1) and the measure toolbar (10); any other mode goes to
	 * 1.
	 */
	public void onclick_mode(View view) // Modus Button
	{
		if (selectmode == 1) {
			selectmode = 10;
		} else {
			selectmode = 1;
		}
		setmenu();
	}

	/**
	 * Pressing the active measure button turns measuring off (0); otherwise it switches to this
	 * measure type. The three buttons below follow the same pattern with 2, 3 and 4.
	 */
	public void onclick_mxyr(View view) // Messen Button
	{
		if (data.measure != 1) {
			setmeasure(1);
		} else {
			setmeasure(0);
		}
	}

	public void onclick_md(View view) // Messen Button
	{
		if (data.measure != 2) {
			setmeasure(2);
		} else {
			setmeasure(0);
		}
	}

	public void onclick_ma(View view) // Messen Button
	{
		if (data.measure != 3) {
			setmeasure(3);
		} else {
			setmeasure(0);
		}
	}

	public void onclick_marea(View view) // Messen Button
	{
		if (data.measure != 4) {
			setmeasure(4);
		} else {
			setmeasure(0);
		}
	}

	/**
	 * All three buttons are first reset to their off images, then at most one is lit. Measure 4
	 * has no button image here. The rebuild lets data add or remove measurement records.
	 */
	public void setmeasure(int measure)
	{
		ImageButton button_md = (ImageButton) findViewById(R.id.button_md);
		button_md.setImageResource(R.drawable.dist_off);
		ImageButton button_ma = (ImageButton) findViewById(R.id.button_ma);
		button_ma.setImageResource(R.drawable.angle_off);
		ImageButton button_mxyr = (ImageButton) findViewById(R.id.button_mxyr);
		button_mxyr.setImageResource(R.drawable.xyr_off);

		if (measure == 1) {
			button_mxyr.setImageResource(R.drawable.xyr_on);
		}

		if (measure == 2) {
			button_md.setImageResource(R.drawable.dist_on);
		}
		if (measure == 3) {
			button_ma.setImageResource(R.drawable.angle_on);
		}
		data.measure = measure;

		redraw(true);
	}

	/**
	 * Works only in mode 1. data.deleteelements reports whether anything changed, and only then is
	 * the selection cleared and the view rebuilt.
	 */
	public void elements_hide() { // Elemente ausblenden
		if (selectmode != 1) {
			return;
		}

		if (data.deleteelements()) {
			data.clearball();
			redraw(true);
		}
	}

	/**
	 * Same pattern as elements_hide, using data.dimelements.
	 */
	public void elements_dim() { // Bemaßungsposition
		if (selectmode != 1) {
			return;
		}

		if (data.dimelements()) {
			data.clearball();
			redraw(true);
		}
	}

	/**
	 * Needs exactly one selected line; zero or several give different messages. On success that
	 * line becomes the mirror line and mode 3 starts.
	 */
	public void elements_start_mirror() { //Spiegelung
		if (selectmode != 1) {
			return;
		}

		if (data.maxblinie == 1) {
			// Index 1 is the first selected line; the selection lists are read from 1 here.
			data.mirrorlinie = data.blinie[1];
			selectmode = 3;
			data.clearball();
			setmenu();
			redraw(true);
		} else {
			if (data.maxblinie == 0) {
				showmsg("R.err_mirrorline");
			}
			if (data.maxblinie > 1) {
				showmsg("R.err_mirrorline2");
			}
		}
	}

	/**
	 * Needs exactly one selected point, which becomes the pivot once a nonzero angle is entered in
	 * the dialog.
	 */
	public void elements_start_rotate() { //Rotation
		if (selectmode != 1) {
			return;
		}

		if (data.maxbpunkt == 1) {
			AlertDialog mydialog = new AlertDialog.Builder(this).create();
			View dialogview = getLayoutInflater().inflate(
					R.layout.dialog_rotate, null);
			mydialog.setTitle(R.string.le_rotate);
			final EditText texta = (EditText) dialogview
					.findViewById(R.id.inputa);

			mydialog.setView(dialogview);
			mydialog.setButton(getString(R.string.lcancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							data.rotatepunkt = 0;
						}
					});

			mydialog.setButton2(getString(R.string.lcontinue),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The angle is stored negated, and 0 ends without entering mode 4. The
							// text is read by dialogvalue, so empty text is 0.
							data.rotateangle = dialogvalue(texta);
							data.rotateangle *= -1;
							if (data.rotateangle != 0) {
								// The pivot is taken from the first selected point and then drawn
								// with geompaint by onDraw.
								data.rotatepunkt = data.bpunkt[1];
								selectmode = 4;
								data.clearball();
								setmenu();
								redraw(true);
							} else {
								data.rotatepunkt = 0;
							}
						}
					});
			mydialog.show();
		} else {
			if (data.maxbpunkt == 0) {
				showmsg("R.err_rotatepoint");
			}
			if (data.maxbpunkt > 1) {
				showmsg("R.err_rotatepoint2");
			}
		}
	}

	/**
	 * Reads a number from a dialog field: empty or unreadable text is 0, and a decimal comma counts
	 * as a point.
	 */
	static double dialogvalue(EditText t) {
		try {
			return Double.parseDouble(t.getText().toString().replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void elements_start_copy() { //verschieben
		if (selectmode != 1) {
			return;
		}

		AlertDialog mydialog = new AlertDialog.Builder(this).create();
		View dialogview = getLayoutInflater().inflate(R.layout.dialog_xy_copy,
				null);
		mydialog.setTitle(R.string.le_copy);
		final EditText textx = (EditText) dialogview.findViewById(R.id.inputx);
		final EditText texty = (EditText) dialogview.findViewById(R.id.inputy);

		mydialog.setView(dialogview);
		mydialog.setButton(getString(R.string.lcancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		mydialog.setButton2(getString(R.string.lcontinue),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Offsets of 0 and 0 stay in mode 1. The text follows the same dialogvalue
						// rule as rotation.
						data.xcopywert = dialogvalue(textx);
						data.ycopywert = dialogvalue(texty);
						if (data.xcopywert == 0 && data.ycopywert == 0) {
							data.rotatepunkt = 0;
						} else {
							selectmode = 5;
							data.clearball();
							setmenu();
							redraw(true);
						}
					}
				});
		mydialog.show();
	}

	/**
	 * Writes PNG data under the name in jpgoutputfile into the folder from the preference. The
	 * caller must enable the drawing cache first. Failures are only logged; the message shows only
	 * on success.
	 */
	private void getScreen(View view) { //Bildschirmfoto erstellen

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		cncoutputpath = prefs.getString("kcncoutputpath", "");

		File folder = new File(cncoutputpath);

		Bitmap bmp = view.getDrawingCache();
		File f = new File(folder, jpgoutputfile);
		try {
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.close();
			new mediascanner(this, f);
			showmsg("R.inf_photo");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Proposes cncgeomain.cncoutputfile without its extension, so "geocalc.geo" becomes
	 * "geocalc". The name must contain '.', or substring throws. ".png" is appended to the entry.
	 */
	public void makescreenshot() { //Bildschirmfoto erstellen
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.lsavejpg);
		alert.setMessage(R.string.lfilenamejpg);
		final EditText input = new EditText(this);
		String newinput = cncgeomain.cncoutputfile;
		newinput = newinput.substring(0, newinput.lastIndexOf('.'));
		input.setText(newinput);
		alert.setView(input);

		alert.setNegativeButton(R.string.lcancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		alert.setPositiveButton(R.string.lsave,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Editable value = input.getText();
						jpgoutputfile = value.toString() + ".png";
						View v = findViewById(R.id.llscroll);
						// The drawing cache must be on before getScreen calls getDrawingCache.
						v.setDrawingCacheEnabled(true);
						getScreen(v);
						// Turning the cache off afterwards discards the bitmap, so the next
						// screenshot captures a fresh one.
						v.setDrawingCacheEnabled(false);
					}
				});
		alert.show();
	}

	/**
	 * Commits the pending operation of the current mode. The finally block returns to mode 1 and
	 * refreshes even if a data call throws.
	 */
	public void onclick_a(View view) {
		try {
			if (selectmode == 2) {
				data.insertresultlines();
			}
			if (selectmode == 3) {
				data.mirrorelements(true);
			}
			if (selectmode == 4) {
				data.rotateelements(true);
			}
			if (selectmode == 5) {
				data.copyelements(true);
			}
		} finally {
			// The selection is cleared before the rebuild so no selection marks remain in the new
			// records.
			selectmode = 1;
			setmenu();
			data.clearball();
			redraw(true);
		}
	}

	/**
	 * Calls the mode's operation with false and keeps the current mode. It still clears the
	 * selection and rebuilds even if the call throws.
	 */
	public void onclick_ac(View view)// Abbruch
	{
		try {
			if (selectmode == 3) {
				data.mirrorelements(false);
			}
			if (selectmode == 4) {
				data.rotateelements(false);
			}
			if (selectmode == 5) {
				data.copyelements(false);
			}
		} finally {
			data.clearball();
			redraw(true);
		}
	}

	/**
	 * Requests 101 to 103 are the point, line and circle editors; result 1 means an element was
	 * added, so the toolbars and drawing are refreshed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { //ausgewaehlter Geometrietyp zeichnen
		if (requestCode == 101 && resultCode == 1) {
			setmenu();
			redraw(true);
			if (selectmode == 2) {
				showmsg("R.inf_aselect");
			}
		}
		if (requestCode == 102 && resultCode == 1) {
			setmenu();
			redraw(true);
			if (selectmode == 2) {
				showmsg("R.inf_aselect");
			}
		}
		if (requestCode == 103 && resultCode == 1) {
			setmenu();
			redraw(true);
			if (selectmode == 2) {
				showmsg("R.inf_aselect");
			}
		}
		if (requestCode == 104) {
			// The file menu may have changed the status bar setting, so the full-screen flag is
			// reapplied from cncgeomain on every return.
			if (cncgeomain.hide_statusbar == true) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			if (cncgeomain.hide_statusbar == false) {
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			// Results 1 and 2 set firststart, so the next onDraw rereads the start records and
			// refits the window to the new data.
			if (resultCode == 1) {
				firststart = true;
				selectmode = 1;
				setmenu();
				redraw(true);
			}
			if (resultCode == 2) {
				firststart = true;
				selectmode = 1;
				setmenu();
				redraw(true);
			}
			if (resultCode == 6) {
				makescreenshot();
			}
		}
		// Results from cncdrawadv dispatch to the element functions; each one checks selectmode
		// itself.
		if (requestCode == 105) {			
			if (resultCode == 1) {
				elements_start_mirror();
			}
			if (resultCode == 2) {
				elements_start_rotate();
			}
			if (resultCode == 3) {
				elements_start_copy();
			}
			if (resultCode == 4) {
				elements_dim();
			}
			if (resultCode == 5) {
				elements_hide();
			}
			if (resultCode == 6) {
				makescreenshot();
			}			
			
		}
	}

	/**
	 * Shows one of three toolbars (measure, selection, elements) and hides the others, based on
	 * selectmode.
	 */
	private void setmenu() {
		if (selectmode < 10) {
			LinearLayout mleistemessen = (LinearLayout) findViewById(R.id.mleistemessen);
			mleistemessen.setVisibility(View.GONE);

			// Pending result lines always force mode 2, so the accept bar reappears until they are
			// committed or discarded.
			if (data.resultlinecount > 0) {
				selectmode = 2;
			}

			if (selectmode == 1) { // im Auswahl Menue
				LinearLayout mleisteauswahl = (LinearLayout) findViewById(R.id.mleisteauswahl);
				mleisteauswahl.setVisibility(View.GONE);
				LinearLayout mleisteelemente = (LinearLayout) findViewById(R.id.mleisteelemente);
				mleisteelemente.setVisibility(View.VISIBLE);
			}
			if (selectmode == 2 || selectmode == 3 || selectmode == 4
					|| selectmode == 5) {
				LinearLayout mleisteauswahl = (LinearLayout) findViewById(R.id.mleisteauswahl);
				// button_ac_buffer is visible in modes 2 and 3, and button_ac in modes 4 and 5;
				// the selection bar itself is shown in all four modes.
				ImageButton buttona = (ImageButton) findViewById(R.id.button_ac_buffer);
				if (selectmode == 2) {
					buttona.setVisibility(View.VISIBLE);
				}
				if (selectmode == 3) {
					buttona.setVisibility(View.VISIBLE);
				}
				if (selectmode == 4) {
					buttona.setVisibility(View.GONE);
				}
				if (selectmode == 5) {
					buttona.setVisibility(View.GONE);
				}

				ImageButton buttonac = (ImageButton) findViewById(R.id.button_ac);
				if (selectmode == 2) {
					buttonac.setVisibility(View.GONE);
				}
				if (selectmode == 3) {
					buttonac.setVisibility(View.GONE);
				}
				if (selectmode == 4) {
					buttonac.setVisibility(View.VISIBLE);
				}
				if (selectmode == 5) {
					buttonac.setVisibility(View.VISIBLE);
				}

				mleisteauswahl.setVisibility(View.VISIBLE);
				LinearLayout mleisteelemente = (LinearLayout) findViewById(R.id.mleisteelemente);
				mleisteelemente.setVisibility(View.GONE);
			}
		}

		// Modes 10 to 19 show only the measure toolbar.
		if (selectmode >= 10 && selectmode < 20) {
			LinearLayout mleistemessen = (LinearLayout) findViewById(R.id.mleistemessen);
			mleistemessen.setVisibility(View.VISIBLE);
			LinearLayout mleisteauswahl = (LinearLayout) findViewById(R.id.mleisteauswahl);
			mleisteauswahl.setVisibility(View.GONE);
			LinearLayout mleisteelemente = (LinearLayout) findViewById(R.id.mleisteelemente);
			mleisteelemente.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the element nearest to a world point and toggles its selection. Deleted elements (d)
	 * are skipped, and in mode 2 only elements with f 2 count. Returns the element's index,
	 * starting at 1, or 0 if none was found.
	 */
	public static int searchobject(double x, double y) { //Berührung des Bildschirmes für Selektion von Geometrie
		int mode = 0;
		double r = 999999999;
		int re = 0;

		for (int n = 0; n < data.maxpunkt; n++) {
			double tmppa = Math.sqrt(geo.sqr(x - data.punkt[n + 1].x1)
					+ geo.sqr(y - data.punkt[n + 1].y1));
			// A point within 13*density pixels, converted to world units, counts as distance 0.
			// With density 2 and 4 px per unit the radius is 6.5 units. Lines and circles need a
			// strictly smaller distance to win, so such a point is chosen over them.
			if (tmppa < (density * 13) / getfactor(1)) {
				tmppa = 0;
			}

			if (!data.punkt[n + 1].d && tmppa < r) {
				if (selectmode != 2 || (selectmode == 2 && data.punkt[n + 1].f == 2)) {
					re = n + 1;
					r = tmppa;
					mode = 1;
				}
			}
		}

		//berührungseingabe mit linien
		for (int n = 0; n < data.maxlinie; n++) {
			double tmpla = 999999999;
			// Vertical and horizontal lines use the plain horizontal or vertical gap to the touch
			// point; for other lines a value is derived from the slope m and the touch point.
			if (geo.nk(data.linie[n + 1].x1, 8) == geo
					.nk(data.linie[n + 1].x2, 8)) {
				tmpla = Math.abs((x * -1) + data.linie[n + 1].x1);
			} else if (geo.nk(data.linie[n + 1].y1, 8) == geo
					.nk(data.linie[n + 1].y2, 8)) {
				tmpla = Math.abs((y * -1) + data.linie[n + 1].y1);
			} else {
				double m = (data.linie[n + 1].y2 - data.linie[n + 1].y1)
						/ (data.linie[n + 1].x2 - data.linie[n + 1].x1);
				double b = y - data.linie[n + 1].y1;

				double xs = x / m;
				double ys = m * data.linie[n + 1].x1;
				double uxs = b + xs + ys;

				double s1 = 1 / m;
				double s2 = m;

				ys = uxs / (s1 + s2);

				tmpla = Math.abs(Math.sqrt(geo.sqr(ys - x)
						+ geo.sqr(-ys / m + y + xs - y)));
			}

			// A later element replaces the current best only when strictly closer, so on ties
			// points win over lines, lines over circles, and lower indices over higher ones.
			if (!data.linie[n + 1].d && tmpla < r) {
				if (selectmode != 2 || (selectmode == 2 && data.linie[n + 1].f == 2)) {
					re = n + 1;
					r = tmpla;
					mode = 2;
				}
			}
		}

		//berührungseingabe mit kreise
		for (int n = 0; n < data.maxkreis; n++) {
			double tmpka = Math.sqrt(geo.sqr(x - data.kreis[n + 1].x1)
					+ geo.sqr(y - data.kreis[n + 1].y1));
			double tmpka1 = 999999999;

			// Distance to a circle is the gap to its rim, inside or outside: radius 10 with the
			// touch 7 from the centre gives 3.
			if (tmpka < data.kreis[n + 1].r) {
				tmpka1 = data.kreis[n + 1].r - tmpka;
			} else {
				tmpka1 = tmpka - data.kreis[n + 1].r;
			}

			if (!data.kreis[n + 1].d && tmpka1 < r) {
				if (selectmode != 2 || (selectmode == 2 && data.kreis[n + 1].f == 2)) {
					re = n + 1;
					r = tmpka1;
					mode = 3;
				}
			}
		}

		// Touching an already selected element deselects it; for lines the touch point is passed
		// along with the index.
		if (mode == 1) {
			if (data.isbpunkt(re)) {
				data.delbpunkt(re);
			} else {
				data.setbpunkt(re);
			}
		}
		if (mode == 2) {
			if (data.isblinie(re)) {
				data.delblinie(re);
			} else {
				data.setblinie(re, x, y);
			}
		}
		if (mode == 3) {
			if (data.isbkreis(re)) {
				data.delbkreis(re);
			} else {
				data.setbkreis(re);
			}
		}

		return re;
	}

	/**
	 * Draws the record list onto the canvas and turns touches into taps, pans and pinch zooms. It
	 * reads and writes the outer activity's fields directly.
	 */
	public class DrawView extends View {
		// Variablen für Zoom-Funktion
		private int MZoomSX1 = 0;
		private int MZoomSY1 = 0;
		private int MZoomSX2 = 0;
		private int MZoomSY2 = 0;
		private int MZoomEX1 = 0;
		private int MZoomEY1 = 0;
		private int MZoomEX2 = 0;
		private int MZoomEY2 = 0;

		/**
		 * Set when a second finger goes down; the next final finger lift then only clears it, so a
		 * pinch never ends as a tap or a pan.
		 */
		private boolean MZoom = false;
		/**
		 * Hold the touch-down position; on lift sX and sY are overwritten with the movement in
		 * pixels.
		 */
		private int sX;
		private int sY;
		private int eX;
		private int eY;

		Paint paint = new Paint();

		public DrawView(Context context, int width, int height) {
			super(context);
		}

		/**
		 * Every event repaints and is consumed by returning true.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
			// The press time is kept so that a lift within 1000 ms selects and a longer hold
			// clears the selection.
			case MotionEvent.ACTION_DOWN:
				sX = (int) event.getX();
				sY = (int) event.getY();
				starttime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				if (!MZoom) {
					stoptime = System.currentTimeMillis();
					tiptime = stoptime - starttime;

					eX = (int) event.getX();
					eY = (int) event.getY();
					// Movement since touch down: a press at (100,100) and a lift at (130,90) gives
					// 30 and -10, so the trigger value is 40.
					sX = eX - sX;
					sY = eY - sY;

					// Pixel movement is converted to world units: a drag of 100 px right at 5 px
					// per unit moves the window 20 units left, so the content follows the finger.
					// The y values are added because pixel rows grow downward.
					double f = getfactor(1);
					int mctrigger = Math.abs(sX) + Math.abs(sY);
					if (mctrigger < movetrigger) {
						if (tiptime <= 1000) { //Wenn Touch kleiner als eine Sekunde
							double xkoord = xreal(event.getX());
							double ykoord = yreal(event.getY());
							try {
								searchobject(xkoord, ykoord); //Suchobjekt wenn Element beruehrt
							} finally {
								redraw(true);
							}
						}
						// A still press longer than a second clears the whole selection instead of
						// picking an element.
						if (tiptime > 1000) {
							try {
								data.clearball();
							} finally {
								redraw(true);
							}
						}

					} else {
						// Ansicht verschieben
						xw1 -= sX / f;
						xw2 -= sX / f;
						yw1 += sY / f;
						yw2 += sY / f;
						redraw(false);
					}
				} else {
					MZoom = false;
				}
				break;

			// MotionEvent reported that another finger was pressed on the
			// screen
			case MotionEvent.ACTION_POINTER_DOWN:
				// Positions of the first two pointers when the second finger lands; together with
				// the lift positions they give the change in finger distance.
				MZoom = true;
				MZoomSX1 = (int) event.getX(0);
				MZoomSY1 = (int) event.getY(0);
				MZoomSX2 = (int) event.getX(1);
				MZoomSY2 = (int) event.getY(1);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Pointers 0 and 1 are still present while one of them is lifting, so both
				// positions can be read.
				MZoomEX1 = (int) event.getX(0);
				MZoomEY1 = (int) event.getY(0);
				MZoomEX2 = (int) event.getX(1);
				MZoomEY2 = (int) event.getY(1);

				// Two geo.punkt objects are reused to measure the start distance and then the end
				// distance of the fingers.
				geo.punkt p1 = new geo.punkt();
				geo.punkt p2 = new geo.punkt();
				p1.x1 = MZoomSX1;
				p1.y1 = MZoomSY1;
				p2.x1 = MZoomSX2;
				p2.y1 = MZoomSY2;
				double abstandstart = geo.abstand_pp(p1, p2);
				p1.x1 = MZoomEX1;
				p1.y1 = MZoomEY1;
				p2.x1 = MZoomEX2;
				p2.y1 = MZoomEY2;
				double abstandende = geo.abstand_pp(p1, p2);

				// The zoom step comes from the change in finger distance as a percent of the
				// larger distance: p = round(10 - 0.08 * percent). Example: 200 px to 300 px is 33
				// percent, p = round(7.36) = 7, so zoomin(7) cuts 1/7 of the span off each side.
				// 300 px to 200 px gives the same p for zoomout. zoomin takes at least 3, as 2
				// would leave no span.
				if (abstandstart != abstandende) {
					double differenz = Math.abs(abstandstart - abstandende);
					if (abstandende < abstandstart) {
						double prozent = Math.round(differenz / (abstandstart / 100));
						double schritt = Math.round(10 - (prozent * 0.08));
						zoomout(Math.round(schritt));
					} else {
						double prozent = Math.round(differenz / (abstandende / 100));
						double schritt = Math.round(10 - (prozent * 0.08));
						zoomin(Math.max(3, Math.round(schritt)));
					}
				}
				break;
			}
			// Repaints after every touch event, including plain presses.
			invalidate();
			return true;
		}

		/**
		 * Walks records 1 to drawzeilen. Each record is a code followed by fields, each ending in
		 * ';'. The code prefix is stripped and the fields are read in order with getparastr.
		 * Coordinates, paint and flags persist from one record to the next, so the record order
		 * matters.
		 */
		@Override
		public void onDraw(Canvas c) {
			// The helper methods draw on mycanvas, so it must point at this pass's canvas before
			// anything is drawn.
			mycanvas = c;
			mRight = this.getRight();
			mLeft = this.getLeft();
			mBottom = this.getBottom();
			mTop = this.getTop();

			// The pixel size is taken from the view bounds here, which is what the scale factors
			// and the xt/yt mapping use.
			xwindow = mRight - mLeft;
			ywindow = mBottom - mTop;
			rfaktor = rstep / 10;
			// Pre-incremented before use, so the first record read is index 1.
			akttxt = 0;
			boolean iaxis = true;

			while (akttxt < drawzeilen) {
				akttxt++;

				txt = data.cncdraw[akttxt];

				// The start records are read only on the first pass after firststart was set.
				// Record 20 picks which world axes map to the horizontal and vertical screen
				// directions, used for the axis labels.
				if (firststart) { //Startwerte einlesen
					if (txt.startsWith("20;")) {
						txt = txt.replaceFirst("20;", "");						
						if (txt.startsWith("1;")) {
							rxmaxis = "X";
							rxpaxis = "X";
							rymaxis = "Y";
							rypaxis = "Y";
							activeaxis = 1;
							txt = txt.replaceFirst("1;", "");
						} else if (txt.startsWith("2;")) {
							rxmaxis = "X";
							rxpaxis = "X";
							rymaxis = "Z";
							rypaxis = "Z";
							activeaxis = 2;
							txt = txt.replaceFirst("2;", "");
						} else if (txt.startsWith("3;")) {
							rxmaxis = "Y";
							rxpaxis = "Y";
							rymaxis = "Z";
							rypaxis = "Z";
							activeaxis = 3;
							txt = txt.replaceFirst("3;", "");
						}

					}

					// Records 21 to 23 set the window limits: the first field is the low end and
					// the second the high end for x, y and z.
					if (txt.startsWith("21;")) {
						txt = txt.replaceFirst("21;", "");
						x1s = getparastr(0);
						x2s = getparastr(0);
						xw1 = strtodouble(x1s);
						xw2 = strtodouble(x2s);
					}
					if (txt.startsWith("22;")) {
						txt = txt.replaceFirst("22;", "");
						y1s = getparastr(0);
						y2s = getparastr(0);
						yw1 = strtodouble(y1s);
						yw2 = strtodouble(y2s);
					}
					if (txt.startsWith("23;")) {
						txt = txt.replaceFirst("23;", "");
						z1s = getparastr(0);
						z2s = getparastr(0);
						zw1 = strtodouble(z1s);
						zw2 = strtodouble(z2s);
					}

					// Record 29 finishes the start block: it computes the scales, fits the window
					// to the screen's aspect ratio, reads the cross and grid flags, then ends the
					// start phase and requests the axes.
					if (txt.startsWith("29;")) {
						txt = txt.replaceFirst("29;", "");
						factor = (double) xwindow / (double) ywindow;
						xvwindow = Math.abs(xw1 - xw2);
						xfactor = xwindow / xvwindow;
						yvwindow = Math.abs(yw1 - yw2);
						yfactor = ywindow / yvwindow;
						zvwindow = Math.abs(zw1 - zw2);
						zfactor = ywindow / zvwindow;
						if (activeaxis == 1) {
							xyzfactor = xvwindow / yvwindow;
							
							// The narrower span is widened equally on both ends. At 1000x500 px
							// (factor 2) with x and y spans of 100, x is too narrow, so dummyd =
							// (100*2-100)/2 = 50 and x spans 200. This gives both axes the same
							// scale and keeps the centre.
							if (xyzfactor < factor) {
								dummyd = (yvwindow *factor - xvwindow)/2;
								//X-Bereich anpassen, Achsen zentrieren
								xw1 -= dummyd;
								xw2 += dummyd;
							}else {
								dummyd = (xvwindow /factor - yvwindow)/2;
								//Y-Bereich anpassen, Achsen zentrieren
								yw1 -= dummyd;
								yw2 += dummyd;
							}
							xpos = 0;
							ypos = 0;
						}
						// For activeaxis 2 and 3 only zoomfactor is set, to the smaller of the y
						// and z scales; the window is not widened.
						if (activeaxis == 2) {
							zoomfactor = yfactor < zfactor ? yfactor : zfactor;
						}
						if (activeaxis == 3) {
							zoomfactor = yfactor < zfactor ? yfactor : zfactor;
						}

						// Two more fields follow: the cross is shown only for value 1, and any
						// nonzero second value turns on the grid with that value as its step.
						dummys = getparastr(0);
						dummyd = strtodouble(dummys);
						showcross = dummyd == 1 ? true : false;

						
						dummys = getparastr(0);
						dummyd = strtodouble(dummys);
						showgrid = dummyd != 0 ? true : false;
						gridstep = (int)dummyd;						
						firststart = false;
						iaxis = true;
					} else {
						// While waiting for record 29, the axes are not drawn, because the window
						// may not be final yet.
						iaxis = false;
					}
				}

				// The axes are drawn once per pass, through the screen position of the world
				// origin, before any later record draws over them.
				if (iaxis) {
					RasterCenter(0, 0, xwindow, ywindow, xt(0), yt(0), true);
					iaxis = false;
				}

				// Record 9 sets the current position without drawing; records 0 to 3 draw from it.
				if (txt.startsWith("9;")) {
					txt = txt.replaceFirst("9;", "");
					x1s = getparastr(0);
					y1s = getparastr(0);
					z1s = getparastr(0);
					x1 = strtodouble(x1s);
					y1 = strtodouble(y1s);
					z1 = strtodouble(z1s);
				}

				// Records 0 and 1 draw a straight move from the current position to the new one,
				// with g0paint and g1paint respectively. The end point then becomes the current
				// position.
				if (txt.startsWith("0;")) {
					txt = txt.replaceFirst("0;", "");
					x2s = getparastr(0);
					y2s = getparastr(0);
					z2s = getparastr(0);
					x2 = strtodouble(x2s);
					y2 = strtodouble(y2s);
					z2 = strtodouble(z2s);
					paint = g0paint;
					Line(xt(x1), yt(y1), xt(x2), yt(y2));
					x1 = x2;
					y1 = y2;
					z1 = z2;
				}
				if (txt.startsWith("1;")) {
					txt = txt.replaceFirst("1;", "");
					x2s = getparastr(0);
					y2s = getparastr(0);
					z2s = getparastr(0);
					x2 = strtodouble(x2s);
					y2 = strtodouble(y2s);
					z2 = strtodouble(z2s);
					paint = g1paint;
					Line(xt(x1), yt(y1), xt(x2), yt(y2));
					x1 = x2;
					y1 = y2;
					z1 = z2;
				}

				// Records 2 and 3 draw an arc from the current position to x2,y2; the third field
				// is the radius, not z.
				if (txt.startsWith("2;")) {
					txt = txt.replaceFirst("2;", "");
					x2s = getparastr(0);
					y2s = getparastr(0);
					z2s = getparastr(0);
					x2 = strtodouble(x2s);
					y2 = strtodouble(y2s);
					radian = strtodouble(z2s);
					paint = g1paint;
					// The centre comes from ncmath.mp with the flag true here and false for record
					// 3. For this record the start angle is taken at the end point and the end
					// angle at the start point, the reverse of record 3.
					ncmath.mp(x1, y1, x2, y2, radian, true);
					sw = ncmath.get_angle(x2, y2, radian);
					ew = ncmath.get_angle(x1, y1, radian);
					mpx = ncmath.get_mpx();
					mpy = ncmath.get_mpy();
					// End angles are normalized so the sweep is positive: start 300 and end 30
					// become 300 and 390, a 90 degree arc; an end of 0 counts as 360.
					if (ew <= 0) {
						ew = 360;
					}
					if (ew < sw) {
						ew += 360;
					}
					Arc(xt(mpx), yt(mpy), (float) (radian * getfactor(1)),
							(float) sw, (float) ew);
					x1 = x2;
					y1 = y2;
				}

				// Same as record 2 with the direction flag false, and with the start angle taken
				// at the start point.
				if (txt.startsWith("3;")) {
					txt = txt.replaceFirst("3;", "");
					x2s = getparastr(0);
					y2s = getparastr(0);
					z2s = getparastr(0);
					x2 = strtodouble(x2s);
					y2 = strtodouble(y2s);
					radian = strtodouble(z2s);
					paint = g1paint;
					ncmath.mp(x1, y1, x2, y2, radian, false);
					sw = ncmath.get_angle(x1, y1, radian);
					ew = ncmath.get_angle(x2, y2, radian);
					if (ew <= 0) {
						ew = 360;
					}
					if (ew < sw) {
						ew += 360;
					}
					mpx = ncmath.get_mpx();
					mpy = ncmath.get_mpy();
					Arc(xt(mpx), yt(mpy), (float) (radian * getfactor(1)),
							(float) sw, (float) ew);
					x1 = x2;
					y1 = y2;
				}

				// Record 4 draws a full circle around x2,y2 with radius z2, converted with st and
				// rounded to whole pixels.
				if (txt.startsWith("4;")) {
					txt = txt.replaceFirst("4;", "");
					x2s = getparastr(0);
					y2s = getparastr(0);
					z2s = getparastr(0);
					x2 = strtodouble(x2s);
					y2 = strtodouble(y2s);
					z2 = strtodouble(z2s);
					paint = g1paint;
					Circle(xt(x2), yt(y2), st(z2));
				}

				if (txt.startsWith("10;")) { // Textalign
					txt = txt.replaceFirst("10;", "");
					x2s = getparastr(0);
					x2 = strtodouble(x2s);
					// Alignment codes 1 left, 2 right and 3 centre are applied to whatever paint
					// the previous record selected.
					if (x2 == 1) {
						paint.setTextAlign(Paint.Align.LEFT);
					}
					if (x2 == 2) {
						paint.setTextAlign(Paint.Align.RIGHT);
					}
					if (x2 == 3) {
						paint.setTextAlign(Paint.Align.CENTER);
					}
				}

				if (txt.startsWith("11;")) { // Textgröße
					txt = txt.replaceFirst("11;", "");
					x2s = getparastr(0);
					x2 = strtodouble(x2s);
					// The size is used as a pixel value on the current paint, without zoom
					// scaling.
					paint.setTextSize((float) x2);
				}

				// Record 15 draws the third field as text at x2,y2 with g1text.
				if (txt.startsWith("15;")) {
					txt = txt.replaceFirst("15;", "");
					x2s = getparastr(0);
					y2s = getparastr(0);
					z2s = getparastr(0);
					x2 = strtodouble(x2s);
					y2 = strtodouble(y2s);
					paint = g1text;
					TextH(xt(x2), yt(y2), z2s);
				}

				if (txt.startsWith("301;")) { //Farbe der Bemaßung
					txt = txt.replaceFirst("301;", "");
					x1s = getparastr(0);
					x1 = strtodouble(x1s);
					// The field is parsed as a number and then used as a color int.
					dimpaint.setColor((int) x1);
				}

				if (txt.startsWith("302;")) { //Textgröße der Bemaßung
					txt = txt.replaceFirst("302;", "");
					x1s = getparastr(0);
					x1 = strtodouble(x1s);
					// Base dimension text size; TextDimL and TextDimBlock multiply it by the
					// rounded zoom factor and clamp it to 30 to 46.
					textSize = (int) x1;
				}

				// Value 1 enables arrows and 2 enables dots; any other value disables both.
				if (txt.startsWith("305;")) {
					txt = txt.replaceFirst("305;", "");
					x1s = getparastr(0);
					x1 = strtodouble(x1s);
					showarrow = x1 == 1 ? true : false;
					showdot = x1 == 2 ? true : false;
				}
				// Value 1 draws dimension and extension lines; any other value leaves only the
				// arrows and text.
				if (txt.startsWith("306;")) {
					txt = txt.replaceFirst("306;", "");
					x1s = getparastr(0);
					x1 = strtodouble(x1s);
					showline = x1 == 1 ? true : false;
				}

				// Record 31 is a linear dimension between two points. z1 and z2 are the extension
				// line offsets in world units, and the last field is the text.
				if (txt.startsWith("31;")) {
					txt = txt.replaceFirst("31;", "");
					x1s = getparastr(0);
					y1s = getparastr(0);
					x2s = getparastr(0);
					y2s = getparastr(0);
					z1s = getparastr(0);
					z2s = getparastr(0);
					dimtxt = getparastr(0);
					x1 = strtodouble(x1s);
					y1 = strtodouble(y1s);
					z1 = strtodouble(z1s);
					x2 = strtodouble(x2s);
					y2 = strtodouble(y2s);
					z2 = strtodouble(z2s);
					paint = dimpaint;

					// Negated because screen y grows downward; the result is the screen angle of
					// the line from point 1 to point 2.
					winkel = -Math.atan2(y2 - y1, x2 - x1);

					// If both points coincide there is no direction, so only a text block is drawn
					// at the point.
					if (x1 == x2 && y1 == y2) {
						TextDimBlock(xt(x1), yt(y1), dimtxt);

					} else {

						if (showline) {
							Line(xt(x1), yt(y1), xt(x2), yt(y2));
							// Extension lines run perpendicular to the dimension line at both
							// ends, from z1 to z2 world units converted to pixels.
							LineH(xt(x1), yt(y1), winkel, z1 * getfactor(1),
									z2 * getfactor(1));
							LineH(xt(x2), yt(y2), winkel, z1 * getfactor(1),
									z2 * getfactor(1));
						}
						if (showarrow) {
							// Arrow sizes are fixed at 20 px; the signs make the two heads point
							// away from each other.
							ArrowReal(xt(x1), yt(y1), winkel, 20);
							ArrowReal(xt(x2), yt(y2), winkel, -20);
						}
						TextDimL(xt(x1), yt(y1), xt(x2), yt(y2), winkel,
								dimtxt);
					}
				}

				// Record 312 has the same fields as record 31, but draws a single arrow at the
				// second point and places the text as a block at the midpoint.
				if (txt.startsWith("312;")) {
					txt = txt.replaceFirst("312;", "");
					x1s = getparastr(0);
					y1s = getparastr(0);
					x2s = getparastr(0);
					y2s = getparastr(0);
					z1s = getparastr(0);
					z2s = getparastr(0);
					dimtxt = getparastr(0);
					x1 = strtodouble(x1s);
					y1 = strtodouble(y1s);
					z1 = strtodouble(z1s);
					x2 = strtodouble(x2s);
					y2 = strtodouble(y2s);
					z2 = strtodouble(z2s);
					paint = dimpaint;

					winkel = -Math.atan2(y2 - y1, x2 - x1);

					if (x1 == x2 && y1 == y2) {
						TextDimBlock(xt(x1), yt(y1), dimtxt);

					} else {

						if (showline) {
							Line(xt(x1), yt(y1), xt(x2), yt(y2));
							LineH(xt(x1), yt(y1), winkel, z1 * getfactor(1),
									z2 * getfactor(1));
							LineH(xt(x2), yt(y2), winkel, z1 * getfactor(1),
									z2 * getfactor(1));
						}

						if (showarrow) {
							ArrowReal(xt(x2), yt(y2), winkel, -20);
						}
						TextDimBlock(xt((x1 + x2) / 2), yt((y1 + y2) / 2),
								dimtxt);
					}
				}

				// Record 32 uses dimlpaint, draws arrows scaled with the zoom (ArrowL), and places
				// the text at x2 plus 8 world units.
				if (txt.startsWith("32;")) {
					txt = txt.replaceFirst("32;", "");
					x1s = getparastr(0);
					y1s = getparastr(0);
					x2s = getparastr(0);
					y2s = getparastr(0);
					z1s = getparastr(0);
					z2s = getparastr(0);

					dimtxt = getparastr(0);
					x1 = strtodouble(x1s);
					y1 = strtodouble(y1s);
					z1 = strtodouble(z1s);
					x2 = strtodouble(x2s);
					y2 = strtodouble(y2s);
					z2 = strtodouble(z2s);
					paint = dimlpaint;

					winkel = -Math.atan2(y2 - y1, x2 - x1);

					if (showline) {
						Line(xt(x1), yt(y1), xt(x2), yt(y2));
						LineH(xt(x1), yt(y1), winkel, z1 * getfactor(1),
								z2 * getfactor(1));
						LineH(xt(x2), yt(y2), winkel, z1 * getfactor(1),
								z2 * getfactor(1));
					}
					if (showarrow) {
						ArrowL(xt(x1), yt(y1), winkel, -5, -8);
						ArrowL(xt(x2), yt(y2), winkel, 5, 8);
					}
					// Both text points are the same, so TextDimL centres the text on that single
					// point.
					TextDimL(xt(x2 + 8), yt(y2), xt(x2 + 8), yt(y2), winkel,
							dimtxt);
				}

				// Record 33 draws a line through x1,y1 reaching radian world units to each side at
				// winkel degrees, which are not negated here. With winkel 0, radian 10 and centre
				// (0,0), the ends are at x 10 and x -10.
				if (txt.startsWith("33;")) {
					txt = txt.replaceFirst("33;", "");
					x1s = getparastr(0);
					y1s = getparastr(0);
					x2s = getparastr(0);
					y2s = getparastr(0);
					dimtxt = getparastr(0);
					x1 = strtodouble(x1s);
					y1 = strtodouble(y1s);
					radian = strtodouble(x2s);
					winkel = strtodouble(y2s);
					// winkeldiff is winkel minus 45 degrees, in radians, and tilts the arrows and
					// the text; at 45 degrees it is 0.
					winkeldiff = (winkel - 45) / 180 * Math.PI;
					winkel = winkel / 180 * Math.PI;
					paint = dimpaint;
					xt1 = x1 + radian * Math.cos(winkel);
					yt1 = y1 + radian * Math.sin(winkel);
					xt2 = x1 - radian * Math.cos(winkel);
					yt2 = y1 - radian * Math.sin(winkel);
					
					if(showline){
						Line(xt(xt1),yt(yt1),xt(xt2),yt(yt2));
					}
					
					if(showarrow){
						Arrow(xt(xt1),yt(yt1),winkel+winkeldiff,5);
						Arrow(xt(xt2),yt(yt2),winkel-winkeldiff,5);
					}
					
					TextDimL(xt(xt1), yt(yt1), xt(xt2), yt(yt2), winkel
							-winkeldiff, dimtxt);
				}

				// Record 35 is an angular dimension: an arc of radius radian around x1,y1 from
				// winkels to winkele degrees, with arrows and extension lines at both ends and
				// text near the middle angle.
				if (txt.startsWith("35;")) {
					txt = txt.replaceFirst("35;", "");
					x1s = getparastr(0);
					y1s = getparastr(0);
					radian = strtodouble(getparastr(0));
					x2s = getparastr(0);
					y2s = getparastr(0);
					z1s = getparastr(0);
					z2s = getparastr(0);
					dimtxt = getparastr(0);
					x1 = strtodouble(x1s);
					y1 = strtodouble(y1s);
					z1 = strtodouble(z1s);
					z2 = strtodouble(z2s);
					paint = dimpaint;
					winkels = strtodouble(x2s);
					winkele = strtodouble(y2s);
					// z1 and z2 arrive in pixels and are divided by the scale into world units: 10
					// px at 5 px per unit gives 2.
					if (z1 != 0) {
						z1 = z1 / getfactor(1);
					}
					if (z2 != 0) {
						z2 = z2 / getfactor(1);
					}

					if (showline) {
						Arc(xt(x1), yt(y1), (float) (radian * getfactor(1)),
								(float) winkels, (float) winkele);
					}
					
					// The arc end points in world coordinates; the arrows at them are drawn
					// tangent to the arc.
					winkel = (float) winkels / (float) 180 * Math.PI;
					xt1 = x1 + radian * Math.cos(winkel);
					yt1 = y1 + radian * Math.sin(winkel);
					winkel = (float) winkele / (float) 180 * Math.PI;																			
					xt2 = x1 + radian * Math.cos(winkel);
					yt2 = y1 + radian * Math.sin(winkel);
					// The arrow direction at the start is 90 degrees past the negated start angle,
					// and at the end 90 degrees before the negated end angle. Each has two 20 px
					// strokes and a 28 px centre stroke.
					winkel = (float) (360 - winkels + 90) / (float) 180
							* Math.PI;
					if (showarrow){
						ArrowLReal(xt(xt1), yt(yt1), winkel, 20, 28);
					}
						
					winkel = (float) (360 - winkele - 90) / (float) 180
							* Math.PI;
					if (showarrow){
						ArrowLReal(xt(xt2), yt(yt2), winkel, 20, 28);
					}
						

					// The text follows the chord between points 2.5 degrees before and after the
					// middle angle. An angle between 90 and 270 degrees is turned by 180 degrees
					// so the text is not upside down.
					winkel = (float) ((winkels + winkele - 5) / 2)
							/ (float) 180 * Math.PI;
					xt1 = x1 + radian * Math.cos(winkel);
					yt1 = y1 + radian * Math.sin(winkel);
					winkel = (float) ((winkels + winkele + 5) / 2)
							/ (float) 180 * Math.PI;

					xt2 = x1 + radian * Math.cos(winkel);
					yt2 = y1 + radian * Math.sin(winkel);
					winkel = -Math.atan2(yt2 - yt1, xt2 - xt1) + (float) Math.PI;
					if (Math.toDegrees(winkel) > 90.0
							&& Math.toDegrees(winkel) < 270.0) {
						winkel = winkel + Math.PI;
					}
					TextDimL(xt(xt1), yt(yt1), xt(xt2), yt(yt2), winkel, dimtxt);

					// Extension lines run radially along both end angles, from radian+z1 to
					// radian+z2.
					if (showline) {
						winkel = (float) winkels / (float) 180 * Math.PI;
						xt1 = x1 + (radian + z1) * Math.cos(winkel);
						yt1 = y1 + (radian + z1) * Math.sin(winkel);
						xt2 = x1 + (radian + z2) * Math.cos(winkel);
						yt2 = y1 + (radian + z2) * Math.sin(winkel);
						Line(xt(xt1), yt(yt1), xt(xt2), yt(yt2));
						winkel = (float) winkele / (float) 180 * Math.PI;
						xt1 = x1 + (radian + z1) * Math.cos(winkel);
						yt1 = y1 + (radian + z1) * Math.sin(winkel);
						xt2 = x1 + (radian + z2) * Math.cos(winkel);
						yt2 = y1 + (radian + z2) * Math.sin(winkel);
						Line(xt(xt1), yt(yt1), xt(xt2), yt(yt2));
						}
				}

				if (txt.startsWith("36;")) { //Winkelbemaßung
					txt = txt.replaceFirst("36;", "");
					x1s = getparastr(0);
					y1s = getparastr(0);
					radian = strtodouble(getparastr(0));
					x2s = getparastr(0);
					y2s = getparastr(0);
					z1s = getparastr(0);
					z2s = getparastr(0);
					dimtxt = getparastr(0);
					x1 = strtodouble(x1s);
					y1 = strtodouble(y1s);
					z1 = strtodouble(z1s);
					z2 = strtodouble(z2s);
					paint = dimpaint;
					winkels = strtodouble(x2s);
					winkele = strtodouble(y2s);
					if (z1 != 0) {
						z1 = z1 / getfactor(1);
					}
					if (z2 != 0) {
						z2 = z2 / getfactor(1);
					}

					if (showline) {
						Arc(xt(x1), yt(y1), (float) (radian * getfactor(1)),
								(float) winkels, (float) winkele);
					}
					
					winkel = (float) winkels / (float) 180 * Math.PI;
					xt1 = x1 + radian * Math.cos(winkel);
					yt1 = y1 + radian * Math.sin(winkel);
					winkel = (float) winkele / (float) 180 * Math.PI;																			
					xt2 = x1 + radian * Math.cos(winkel);
					yt2 = y1 + radian * Math.sin(winkel);
					winkel = (float) (360 - winkels + 90) / (float) 180
							* Math.PI;
					if (showarrow){
						// Same as record 35, but the arrow strokes have the opposite sign and no
						// centre stroke, so the heads point the other way.
						ArrowLReal(xt(xt1), yt(yt1), winkel, -20,0);
					}
						
					winkel = (float) (360 - winkele - 90) / (float) 180
							* Math.PI;
					if (showarrow){
						ArrowLReal(xt(xt2), yt(yt2), winkel, -20,0);
					}
						

					winkel = (float) ((winkels + winkele - 5) / 2)
							/ (float) 180 * Math.PI;
					xt1 = x1 + radian * Math.cos(winkel);
					yt1 = y1 + radian * Math.sin(winkel);
					winkel = (float) ((winkels + winkele + 5) / 2)
							/ (float) 180 * Math.PI;

					xt2 = x1 + radian * Math.cos(winkel);
					yt2 = y1 + radian * Math.sin(winkel);
					winkel = -Math.atan2(yt2 - yt1, xt2 - xt1) + (float) Math.PI;
					if (Math.toDegrees(winkel) > 90.0
							&& Math.toDegrees(winkel) < 270.0) {
						winkel = winkel + Math.PI;
					}
					TextDimL(xt(xt1), yt(yt1), xt(xt2), yt(yt2), winkel, dimtxt);

					if (showline) {
						winkel = (float) winkels / (float) 180 * Math.PI;
						xt1 = x1 + (radian + z1) * Math.cos(winkel);
						yt1 = y1 + (radian + z1) * Math.sin(winkel);
						xt2 = x1 + (radian + z2) * Math.cos(winkel);
						yt2 = y1 + (radian + z2) * Math.sin(winkel);
						Line(xt(xt1), yt(yt1), xt(xt2), yt(yt2));
						winkel = (float) winkele / (float) 180 * Math.PI;
						xt1 = x1 + (radian + z1) * Math.cos(winkel);
						yt1 = y1 + (radian + z1) * Math.sin(winkel);
						xt2 = x1 + (radian + z2) * Math.cos(winkel);
						yt2 = y1 + (radian + z2) * Math.sin(winkel);
						Line(xt(xt1), yt(yt1), xt(xt2), yt(yt2));
						}
				}

				// Record P draws a point with fields index, x, y and color code; the color code
				// chooses the paint below.
				if (txt.startsWith("P;")) {
					txt = txt.replaceFirst("P;", "");
					nrs = getparastr(0);
					nr = strtoint(nrs);
					x1s = getparastr(0);
					y1s = getparastr(0);
					x1 = strtodouble(x1s);
					y1 = strtodouble(y1s);
					colors = getparastr(0);
					color = strtoint(colors);
					// Code -1 and code 0 for indices below 2 use geo0ppaint. Other code 0 points
					// use geopaint, and the rotation pivot uses geompaint. Code 1 uses geobpaint
					// and code 2 uses geoapaint.
					if (color == -1) {
						paint = geo0ppaint;
					}
					if (color == 0) {
						if (nr < 2) {
							paint = geo0ppaint;
						} else {
							paint = geopaint; //Punkt
						}
						if (nr == data.rotatepunkt) {
							paint = geompaint; //Drehpunkt
						}
					}
					if (color == 1) {
						paint = geobpaint;
					}
					
					if (color == 2){
						paint = geoapaint;
					} 

					// An element with code 2 switches selectmode to 2 during drawing; setmenu is
					// not called here, so the toolbars follow on its next call.
					if (color == 2) {
						selectmode = 2; //Automatischer modus wenn Elemente in Liste
					}
					// Kreuz an Punktposition
					Rect(xt(x1) - sizep, yt(y1) + sizep, xt(x1) + sizep,
							yt(y1) - sizep);
					// The mark is a square of half-size sizep plus a cross of half-length sizepl
					// around the point's pixel.
					Line(xt(x1) - sizepl, yt(y1), xt(x1) + sizepl, yt(y1));
					Line(xt(x1), yt(y1) + sizepl, xt(x1), yt(y1) - sizepl);
				}

				// Record L draws a line with fields index, two points and a color code. The line
				// is extended across the whole window rather than drawn as a segment.
				if (txt.startsWith("L;")) {
					txt = txt.replaceFirst("L;", "");
					nrs = getparastr(0);
					nr = strtoint(nrs);
					x1s = getparastr(0);
					y1s = getparastr(0);
					x2s = getparastr(0);
					y2s = getparastr(0);
					x1 = strtodouble(x1s);
					y1 = strtodouble(y1s);
					x2 = strtodouble(x2s);
					y2 = strtodouble(y2s);
					colors = getparastr(0);
					color = strtoint(colors);
					if (color == -1) {
						paint = geo0ppaint;
					}
					if (color == 0) {
						// With code 0, indices below 3 use geo0paint and the current mirror line
						// uses geompaint; code 3 also selects geompaint.
						if (nr < 3) {
							paint = geo0paint;
						} else {
							paint = geopaint; //Linie
						}
						if (nr == data.mirrorlinie) {
							paint = geompaint;
						}
					}
					if (color == 1) {
						paint = geobpaint;
					}
					if (color == 2) {
						paint = geoapaint;
					}
					if (color == 3) {
						paint = geompaint;
					}
					if (color == 2) {
						selectmode = 2;
					}
					// LineConst takes world coordinates and does its own mapping after extending
					// the line.
					LineConst(x1, y1, x2, y2);
				}

				// Record C draws a circle from index, centre, radius and color code, with the same
				// color codes as points but no index-based paint.
				if (txt.startsWith("C;")) {
					txt = txt.replaceFirst("C;", "");
					nrs = getparastr(0);
					nr = strtoint(nrs);
					x1s = getparastr(0);
					y1s = getparastr(0);
					x1 = strtodouble(x1s);
					y1 = strtodouble(y1s);
					rs = getparastr(0);
					radian = strtodouble(rs);
					colors = getparastr(0);
					color = strtoint(colors);
					if (color == -1) {
						paint = geo0ppaint;
					}
					if (color == 0) {
						paint = geopaint;
					}
					if (color == 1) {
						paint = geobpaint;
					}
					if (color == 2) {
						paint = geoapaint;
					}
					if (color == 2) {
						selectmode = 2;
					}
					// The circle uses unrounded pixel values, so small circles keep their exact
					// size.
					CircleD(xtd(x1), ytd(y1), std(radian));
				}

				// Record W sets the window directly; later records in the same pass use the new
				// mapping.
				if (txt.startsWith("W;")) {
					txt = txt.replaceFirst("W;", "");
					x1s = getparastr(0);
					y1s = getparastr(0);
					x2s = getparastr(0);
					y2s = getparastr(0);
					x1 = strtodouble(x1s);
					y1 = strtodouble(y1s);
					x2 = strtodouble(x2s);
					y2 = strtodouble(y2s);
					xw1 = x1;
					xw2 = x2;
					yw1 = y1;
					yw2 = y2;
				}		

			}
		}

		// Funktion redraw public func
		public void redraw(boolean record) {
			if (record) {
				load_cncdraw();
			}
			drawView = (DrawView) findViewById(101);
			drawView.invalidate();
		}

		/**
		 * Returns the text up to the first ';' and removes it from txt. txt must still contain a
		 * ';', otherwise substring throws. The argument is not used.
		 */
		public String getparastr(int action) {
			String str = txt.substring(0, txt.indexOf(";"));
			txt = txt.replaceFirst(str + ";", "");
			return str;
		}

		/**
		 * Parses with English number rules and no grouping, so "1.5" gives 1.5 and "1,234" stops
		 * at the comma and gives 1. Unparsable text such as "" gives 0.0.
		 */
		public double strtodouble(String str) {
			try {
				number = nfm.parse(str);
				return number.doubleValue();
			} catch (ParseException e) {
				e.printStackTrace();
				return 0.0;
			}
		}

		/**
		 * Same parsing as strtodouble, truncated to int: "2.7" gives 2.
		 */
		public int strtoint(String str) {
			try {
				number = nfm.parse(str);
				return number.intValue();
			} catch (ParseException e) {
				e.printStackTrace();
				return 0;
			}
		}
		
		/**
		 * Grid lines step pixels apart, radiating from the middle: width 1000, step 50 gives
		 * centre 500 and 11 lines on each side, covering 0 to 1000. n 0 draws the centre line
		 * twice.
		 */
		public void Raster(int x0, int y0, int width, int height, int step) {
			int asx = (width - x0) / 2;
			int asy = (height - y0) / 2;
			int lx = width / step / 2 + 1;
			int ly = height / step / 2 + 1;

			paint = rasterpaint;

			for (int n = 0; n < lx; n++) {
				Line(asx + n * step, 0, asx + n * step, height);
				Line(asx - n * step, 0, asx - n * step, height);
			}
			for (int n = 0; n < ly; n++) {
				Line(0, asy + n * step, width, asy + n * step);
				Line(0, asy - n * step, width, asy - n * step);
			}	
		}

		/**
		 * The axes pass through pixel asx,asy, where the world origin appears. With aktiv set, the
		 * window limits are written at the ends of each axis.
		 */
		public void RasterCenter(int x0, int y0, int width, int height, int asx,
				int asy, boolean aktiv) {

			paint = axispaint;
			Line(asx, y0, asx, height); //Y-Achse
			Line(x0, asy, width, asy); //X-Achse

			if (aktiv) {
				paint = axistextpaint;
				paint.setTextAlign(Paint.Align.RIGHT);
				// Labels are the axis letter plus the limit truncated to an integer: X with xw2
				// 120.7 reads "X120". The top label uses yw2 and the bottom label uses yw1.
				mycanvas.drawText(rxpaxis + Integer.toString((int) xw2),
						width - 5, asy + 20, paint);
				paint.setTextAlign(Paint.Align.LEFT);
				mycanvas.drawText(rxmaxis + Integer.toString((int) xw1), 5,
						asy + 20, paint);
				paint.setTextAlign(Paint.Align.LEFT);
				mycanvas.drawText(rypaxis + Integer.toString((int) yw2),
						asx + 5, +y0 + paint.getTextSize(), paint);
				paint.setTextAlign(Paint.Align.LEFT);
				mycanvas.drawText(rymaxis + Integer.toString((int) yw1),
						asx + 5, height - 5, paint);
			}
		}

		/**
		 * Draws two 15 degree strokes from the tip at x,y along the screen direction angle, each
		 * size*scale pixels long; a negative size turns the head around.
		 */
		public void Arrow(int x, int y, double angle, int size) {
			//Pfeil um Mittelpunkt in X-richtung
			int px = 0;
			int py = 0;
			// The size is scaled by pixels per unit, so Arrow heads grow with zoom; ArrowReal
			// keeps fixed pixel sizes.
			size = (int) Math.round(size * getfactor(1));

			angle = angle + (float) (Math.PI / 2);
			px = (int) Math
					.round((0.0 * (Math.cos(angle - (float) ((15.0 / 180.0) * Math.PI))) + size
							* (Math.sin(angle - (float) ((15.0 / 180.0) * Math.PI))) + x));
			py = (int) Math
					.round((0.0 * (Math.sin(angle - (float) ((15.0 / 180.0) * Math.PI))) - size
							* (Math.cos(angle - (float) ((15.0 / 180.0) * Math.PI))) + y));
			mycanvas.drawLine(x, y, px, py, paint);

			px = (int) Math
					.round((0.0 * (Math.cos(angle + (float) ((15.0 / 180.0) * Math.PI))) + size
							* (Math.sin(angle + (float) ((15.0 / 180.0) * Math.PI))) + x));
			py = (int) Math
					.round((0.0 * (Math.sin(angle + (float) ((15.0 / 180.0) * Math.PI))) - size
							* (Math.cos(angle + (float) ((15.0 / 180.0) * Math.PI))) + y));
			mycanvas.drawLine(x, y, px, py, paint);
		}
		
		/**
		 * Same geometry as Arrow, with size in pixels and not scaled.
		 */
		public void ArrowReal(int x, int y, double angle, int size) {
			//Pfeil um Mittelpunkt in X-richtung
			int px = 0;
			int py = 0;

			angle = angle + (float) (Math.PI / 2);
			px = (int) Math
					.round((0.0 * (Math.cos(angle - (float) ((15.0 / 180.0) * Math.PI))) + size
							* (Math.sin(angle - (float) ((15.0 / 180.0) * Math.PI))) + x));
			py = (int) Math
					.round((0.0 * (Math.sin(angle - (float) ((15.0 / 180.0) * Math.PI))) - size
							* (Math.cos(angle - (float) ((15.0 / 180.0) * Math.PI))) + y));
			mycanvas.drawLine(x, y, px, py, paint);

			px = (int) Math
					.round((0.0 * (Math.cos(angle + (float) ((15.0 / 180.0) * Math.PI))) + size
							* (Math.sin(angle + (float) ((15.0 / 180.0) * Math.PI))) + x));
			py = (int) Math
					.round((0.0 * (Math.sin(angle + (float) ((15.0 / 180.0) * Math.PI))) - size
							* (Math.cos(angle + (float) ((15.0 / 180.0) * Math.PI))) + y));
			mycanvas.drawLine(x, y, px, py, paint);
		}

		/**
		 * Like Arrow with both sizes scaled, plus a third stroke of sizey along the direction
		 * itself.
		 */
		public void ArrowL(int x, int y, double angle, int sizex, int sizey) {
			//Pfeil um Mittelpunkt in X-richtung
			int px = 0;
			int py = 0;
			sizex = (int) Math.round(sizex * getfactor(1));
			sizey = (int) Math.round(sizey * getfactor(1));

			angle = angle + (float) (Math.PI / 2);
			px = (int) Math
					.round((0.0 * (Math.cos(angle - (float) ((15.0 / 180.0) * Math.PI))) + sizex
							* (Math.sin(angle - (float) ((15.0 / 180.0) * Math.PI))) + x));
			py = (int) Math
					.round((0.0 * (Math.sin(angle - (float) ((15.0 / 180.0) * Math.PI))) - sizex
							* (Math.cos(angle - (float) ((15.0 / 180.0) * Math.PI))) + y));
			mycanvas.drawLine(x, y, px, py, paint);

			px = (int) Math
					.round((0.0 * (Math.cos(angle + (float) ((15.0 / 180.0) * Math.PI))) + sizex
							* (Math.sin(angle + (float) ((15.0 / 180.0) * Math.PI))) + x));
			py = (int) Math
					.round((0.0 * (Math.sin(angle + (float) ((15.0 / 180.0) * Math.PI))) - sizex
							* (Math.cos(angle + (float) ((15.0 / 180.0) * Math.PI))) + y));
			mycanvas.drawLine(x, y, px, py, paint);

			// The centre stroke uses angle without the 15 degree offset.
			px = (int) Math.round((0.0 * (Math.cos(angle)) + sizey
					* (Math.sin(angle)) + x));
			py = (int) Math.round((0.0 * (Math.sin(angle)) - sizey
					* (Math.cos(angle)) + y));
			mycanvas.drawLine(x, y, px, py, paint);

		}

		/**
		 * Same as ArrowL with sizes in pixels and not scaled; a sizey of 0 draws a zero-length
		 * centre stroke.
		 */
		public void ArrowLReal(int x, int y, double angle, int sizex, int sizey) {
			//Pfeil um Mittelpunkt in X-richtung
			int px = 0;
			int py = 0;

			angle = angle + (float) (Math.PI / 2);
			px = (int) Math
					.round((0.0 * (Math.cos(angle - (float) ((15.0 / 180.0) * Math.PI))) + sizex
							* (Math.sin(angle - (float) ((15.0 / 180.0) * Math.PI))) + x));
			py = (int) Math
					.round((0.0 * (Math.sin(angle - (float) ((15.0 / 180.0) * Math.PI))) - sizex
							* (Math.cos(angle - (float) ((15.0 / 180.0) * Math.PI))) + y));
			mycanvas.drawLine(x, y, px, py, paint);

			px = (int) Math
					.round((0.0 * (Math.cos(angle + (float) ((15.0 / 180.0) * Math.PI))) + sizex
							* (Math.sin(angle + (float) ((15.0 / 180.0) * Math.PI))) + x));
			py = (int) Math
					.round((0.0 * (Math.sin(angle + (float) ((15.0 / 180.0) * Math.PI))) - sizex
							* (Math.cos(angle + (float) ((15.0 / 180.0) * Math.PI))) + y));
			mycanvas.drawLine(x, y, px, py, paint);

			px = (int) Math.round((0.0 * (Math.cos(angle)) + sizey
					* (Math.sin(angle)) + x));
			py = (int) Math.round((0.0 * (Math.sin(angle)) - sizey
					* (Math.cos(angle)) + y));
			mycanvas.drawLine(x, y, px, py, paint);

		}

		/**
		 * Draws the text centred between the two points, 5 px to the side of the line, with the
		 * canvas rotated by angle. Empty text draws nothing.
		 */
		public void TextDimL(int x1, int y1, int x2, int y2, double angle,
				String text) {
			if(text.length()>0){
				double space = 5;
				// This overwrites the outer fields xt1 to yt2, so callers must not rely on their
				// earlier values after this call.
				xt1 = x1 + 0 * Math.cos(angle) + space * Math.sin(angle);
				yt1 = y1 + 0 * Math.sin(angle) - space * Math.cos(angle);
				xt2 = x2 + 0 * Math.cos(angle) + space * Math.sin(angle);
				yt2 = y2 + 0 * Math.sin(angle) - space * Math.cos(angle);
				// save and restore keep the rotation from affecting later drawing.
				mycanvas.save();
				mycanvas.rotate(
						(float) ((angle / Math.PI * 180)),
						(float) (xt1 + xt2) / 2F,
						(float) (yt1 + yt2) / 2F);
				// textSize times the rounded scale, clamped: 6 at scale 4.6 gives 6*5 = 30, and at
				// scale 10 gives 60, clamped to 46.
				int newsize = (int) ((textSize*Math.round(getfactor(1))));
				if(newsize < mintextsize){
					newsize = mintextsize;
				}
				if(newsize > maxtextsize){
					newsize = maxtextsize;
				}
				paint.setTextSize(newsize);
				text = languageString(text);
				mycanvas.drawText(text, (float) (xt1 + xt2) / 2F,
						(float) (yt1 + yt2) / 2F, paint);
				mycanvas.restore();
			}
			
		}
		
		/**
		 * Draws text split at newlines from x1,y1 downward. Each next line starts 1.2 times the
		 * previous line's measured height lower: a height of 30 moves down 36 px, and an empty
		 * line adds nothing.
		 */
		public void TextDimBlock(int x1, int y1, String mtext) {
			int linepos = 0;
			String[] textarray = mtext.split("\n");
			Rect bounds = new Rect();
			Rect bounds2 = new Rect();
			bounds2.bottom = y1;
			bounds2.top = y1;
			bounds2.left = 0;
			bounds2.right = 0;	
			int newsize = (int) ((textSize*Math.round(getfactor(1))));
			if(newsize < mintextsize){
				newsize = mintextsize;
			}
			if(newsize > maxtextsize){
				newsize = maxtextsize;
			}
			paint.setTextSize(newsize);
			for (int n=0;n<textarray.length;n++){				
				mycanvas.drawText(textarray[n],x1,y1+linepos, paint);
				paint.getTextBounds(textarray[n], 0, textarray[n].length(), bounds);
				// The height comes from the bounds of the line just drawn, so lines of different
				// heights get different gaps.
				linepos =(int) ((double)linepos+(bounds.height()+(bounds.height()*0.2)));				
			}		
		}

		/**
		 * Like TextDimL, but offsets by the scale instead of 5 px, draws a rectangle between the
		 * offset points, centres the text vertically and does not clamp the size.
		 */
		public void TextDimLR(int x1, int y1, int x2, int y2, double angle,
				String text) {
			if(text.length()>0){
				xt1 = x1 + 0 * Math.cos(angle) + getfactor(1) * Math.sin(angle);
				yt1 = y1 + 0 * Math.sin(angle) - getfactor(1) * Math.cos(angle);
				xt2 = x2 + 0 * Math.cos(angle) + getfactor(1) * Math.sin(angle);
				yt2 = y2 + 0 * Math.sin(angle) - getfactor(1) * Math.cos(angle);	
				mycanvas.save();
				mycanvas.rotate((float) ((angle / Math.PI * 180)),
						(float) (xt1 + xt2) / 2F, (float) (yt1 + yt2) / 2F);
				mycanvas.drawRect((float) xt1, (float) yt1, (float) xt2,(float) yt2, paint);
				paint.setTextSize(textSize*Math.round(getfactor(1)));
				paint.setTextAlign(Paint.Align.CENTER);
				Rect bounds = new Rect();
				paint.getTextBounds(text, 0, text.length(), bounds);		
				mycanvas.drawText(text, (float) (xt1 + xt2) / 2F,
						(float) (yt1 + yt2) / 2F+((bounds.bottom-bounds.top)/2), paint);
				mycanvas.restore();	
			}
			
		}

		/**
		 * Draws a stroke perpendicular to angle at x1,y1, from offset z1 to offset z2 in pixels;
		 * equal offsets draw nothing.
		 */
		public void LineH(int x1, int y1, double angle, double z1, double z2) {
			if (z1 != z2) {
				int x1x = (int) Math.round(x1 + (0 * Math.cos(angle) - z1
						* Math.sin(angle)));
				int y1x = (int) Math.round(y1 + (0 * Math.sin(angle) + z1
						* Math.cos(angle)));
				int x2x = (int) Math.round(x1 + (0 * Math.cos(angle) - z2
						* Math.sin(angle)));
				int y2x = (int) Math.round(y1 + (0 * Math.sin(angle) + z2
						* Math.cos(angle)));
				mycanvas.drawLine(x1x, y1x, x2x, y2x, paint);
			}
		}

		/**
		 * Uses the current paint; callers set paint before calling.
		 */
		public void Line(int x1, int y1, int x2, int y2) {
			mycanvas.drawLine(x1, y1, x2, y2, paint);
		}

		/**
		 * Extends the line through the two world points to the window edges. Horizontal lines span
		 * xw1 to xw2 and vertical lines yw1 to yw2. Other lines are clipped at the x limits when
		 * |m| is below 1 and at the y limits when it is steeper.
		 */
		public void LineConst(double xx1, double yy1, double xx2, double yy2) {
			// Länge der Geraden anpassen		
			if (geo.nk(yy1,8) == geo.nk(yy2,8)) {
				WX1_ = xw1;
				WX2_ = xw2;
				WY1_ = yy1;
				WY2_ = yy2;
			} else if (geo.nk(xx1,8) == geo.nk(xx2,8)) {
				WY1_ = yw1;
				WY2_ = yw2;
				WX1_ = xx1;
				WX2_ = xx2;
			} else {

				// Example: through (0,0) and (1,2), m is 2, so the line is clipped at y -50 and
				// 50, giving x -25 to 25.
				double m = (yy2 - yy1) / (xx2 - xx1);
				double b = yy1 - (m * xx1);

				if (Math.abs(m) < 1) {
					WY1_ = (m * xw1) + b;
					WY2_ = (m * xw2) + b;
					WX1_ = (WY1_ - b) / m;
					WX2_ = (WY2_ - b) / m;
				} else {
					WX1_ = (yw1 - b) / m;
					WX2_ = (yw2 - b) / m;
					WY1_ = WX1_ * m + b;
					WY2_ = WX2_ * m + b;
				}
			}
			mycanvas.drawLine(xt(WX1_), yt(WY1_), xt(WX2_), yt(WY2_), paint);
		}

		/**
		 * Draws only the outline, as four lines, between the two corners.
		 */
		public void Rect(int x1, int y1, int x2, int y2) {
			mycanvas.drawLine(x1, y1, x2, y1, paint);
			mycanvas.drawLine(x2, y1, x2, y2, paint);
			mycanvas.drawLine(x2, y2, x1, y2, paint);
			mycanvas.drawLine(x1, y2, x1, y1, paint);
		}

		/**
		 * Integer variant; CircleFloat and CircleD take unrounded pixel values.
		 */
		public void Circle(int x, int y, int r) {
			mycanvas.drawCircle(x, y, r, paint);
		}

		public void CircleFloat(float x, float y, float r) {
			mycanvas.drawCircle(x, y, r, paint);
		}

		public void CircleD(double x, double y, double r) {
			mycanvas.drawCircle((float) x, (float) y, (float) r, paint);
		}

		/**
		 * Canvas angles turn clockwise because y points down, so a world arc from mw1 to mw2
		 * starts at 360-mw2 and sweeps mw2-mw1. For 0 to 90 this is start 270 with a sweep of 90,
		 * the upper right quarter.
		 */
		public void Arc(int c1, int c2, float r, float mw1, float mw2) {
			RectF rect = new RectF();
			rect.set(c1 - r, c2 - r, c1 + r, c2 + r);
			mycanvas.drawArc(rect, 360 - mw2, mw2 - mw1, false, paint);
		}

		/**
		 * Draws with the current paint's size and alignment, which records 10 and 11 may have
		 * changed.
		 */
		public void TextH(int x, int y, String mtext) {
			mycanvas.drawText(mtext, x, y, paint);
		}

	}

}
