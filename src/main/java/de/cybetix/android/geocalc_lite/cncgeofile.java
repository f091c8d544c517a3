/*
 * Lists the .geo files, matched case-insensitively, in the directory stored under the preference
 * kcncoutputpath, and returns the one tapped. A tap stores the bare file name in
 * cncgeomain.cncoutputfile and finishes with result 1. If the directory cannot be listed, the
 * activity finishes at once with result 3; backing out leaves result 0.
 */
package de.cybetix.android.geocalc_lite;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class cncgeofile extends ListActivity {

  private TextView myPath;
  private List<String> item = null;
  private String root = "/";

  int aresult = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
	requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cncgeofile);
    
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
   	root=preferences.getString("kcncoutputpath","");
   
    myPath = (TextView) findViewById(R.id.path);

    // getDir also sets the path label and the list adapter.
    boolean check=getDir(root);
    if (check==false) {
    	aresult = 3;
    	finish();
    }
  }
  @Override
  public void finish() {
	  Intent anintent=new Intent();
	  setResult(aresult,anintent);
	  super.finish();
	  
  }
  private boolean getDir(String dirPath) {

	boolean retour=false;
    myPath.setText(dirPath);

    item = new ArrayList<String>();

    try {

    File f = new File(dirPath);
    // listFiles returns null for a path that is not a directory or on an I/O error; the exception
    // that follows is caught, and getDir returns false.
    File[] files = f.listFiles();

    	for (int i=0; i < files.length; i++) {

    		File file = files[i];

    		if (file.getName().toLowerCase().endsWith(".geo"))
  			{ 
    			item.add(file.getName());
    		} 

    	}


    	ArrayAdapter<String> fileList =
    		new ArrayAdapter<String>(this, R.layout.geofile, item);
    	setListAdapter(fileList);
    	retour=true;
    } catch (Exception e) {

    }
    return retour;
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
	  String fn;
      fn=l.getItemAtPosition(position).toString();
      cncgeomain.cncoutputfile=fn;
      aresult = 1;
      finish();
  }

}
