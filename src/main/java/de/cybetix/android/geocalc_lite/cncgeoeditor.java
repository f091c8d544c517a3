/*
 * Shows the stored geometry lines as editable text and rebuilds the model from the edited text on
 * accept. Accept resets data and passes each line to data.importgeoline, and the screen closes
 * only if every line imports.
 */
package de.cybetix.android.geocalc_lite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

public class cncgeoeditor extends Activity {
 
	EditText usereingabe;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Initialize activity
 		if(cncgeomain.hide_statusbar) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cncgeoeditor);
		
		
		load_pref();
		load_geo();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	public void load_geo() {
		String cnccmd;
		int i;
		usereingabe = (EditText) findViewById(R.id.geoeditor);
		usereingabe.setText("");
		// data.geoeditor is read 1-based up to maxgeoline, hence i+1.
		for (i=0;i<=data.maxgeoline-1;i++) {
			cnccmd=data.geoeditor[i+1]+"\n";
			usereingabe.append(cnccmd);
		}
		usereingabe.setSelection(0);
		usereingabe.setHorizontallyScrolling(true);
		
	}
	
	public void load_pref() {

	}
	 public void onclick_accept(View v) {
		 	boolean ok; 
		 	usereingabe = (EditText) findViewById(R.id.geoeditor);
			String config = usereingabe.getText().toString();
			String [] textauswertung;
			// split drops trailing empty strings, so a final newline adds no empty line.
			textauswertung=config.split("\n");
			int amax=textauswertung.length;
			int a=0;
			boolean error=false;
			// data is cleared before importing. An exception stops at that line, while a false
			// result still lets later lines import; either case keeps the screen open.
			data.reset();
			for (a=0;a<amax;a++){
				ok=true;
				try {
					ok = data.importgeoline(textauswertung[a]);
				} catch (Exception e1) {
					error=true;
					break;
				}
				if (ok==false ) {
					error=true;
				}
			}
			if (error==false) finish();

	 }
	 public void onclick_undo(View v) {
		 finish();
	 }
}
