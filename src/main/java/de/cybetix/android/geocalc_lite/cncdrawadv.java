/*
 * Shows a menu of drawing operations and closes with a result code naming the chosen one: 0 for
 * close or cancel, 1 mirror, 2 rotate, 3 copy, 4 dim, 5 hide, 6 screen. The returned Intent
 * carries no extras, so the caller reads only the code.
 */
package de.cybetix.android.geocalc_lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class cncdrawadv extends Activity {

	public static boolean hide_statusbar = false;

	int aresult = 0;

	public void onCreate(Bundle savedInstanceState) {

		// remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// show view
		setContentView(R.layout.cncdrawadv);

	}

	public void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);

	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void finish() {

		// set return and close
		Intent data = new Intent();
		setResult(aresult, data);
		super.finish();

	}

	public void onclick_help(View v) {
		
		Intent i = new Intent(this, cnchelp.class);
		// The help screen opens its "function" page.
		i.putExtra("page", "function");
		startActivity(i);

	}

	public void onclick_close(View v) {

		// Code 0 equals RESULT_CANCELED, so close, cancel and the back key all look like
		// cancellation to the caller.
		aresult = 0;
		finish();

	}

	public void onclick_mirror(View v) {

		aresult = 1;
		finish();

	}
	
	public void onclick_rotate(View v) {

		aresult = 2;
		finish();

	}
	
	public void onclick_copy(View v) {

		aresult = 3;
		finish();

	}
	
	public void onclick_dim(View v) {

		aresult = 4;
		finish();

	}
	
	public void onclick_hide(View v) {

		aresult = 5;
		finish();

	}
	
	public void onclick_screen(View v) {

		aresult = 6;
		finish();

	}
	
	public void onclick_cancel(View v) {

		aresult = 0;
		finish();

	}

}
