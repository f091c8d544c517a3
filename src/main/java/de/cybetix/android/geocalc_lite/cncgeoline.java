/*
 * Runs a keypad screen that defines a line from the points, lines and circles currently selected
 * in data, plus a typed distance and angle. Two text fields hold the distance and the angle, and
 * userInputText refers to the active one. Every key goes through ProcessKeyclick, which edits that
 * field, reparses both fields into vaval and vwval, and refreshes the method label. checkmethode
 * derives a method code from the selection counts and those values. onclickkey_e turns the code
 * into a descriptor string for data.createlinie; on success the selection is cleared and the
 * activity closes with result 1, otherwise it closes with 0.
 */
package de.cybetix.android.geocalc_lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class cncgeoline extends Activity {

	/**
	 * Scratch reference for views that are read or labelled without changing the active field.
	 */
	TextView				tempInputText;
	/**
	 * The field that keys edit, the calculator fills and showfield highlights; feld says which of
	 * the two fields it is.
	 */
	TextView				userInputText;
	NumberFormat			nfm;
	/**
	 * resetInput and hasFinalResult make the next digit or separator replace the text instead of
	 * appending to it; while resetInput is set, the '<' key does nothing.
	 */
	boolean					resetInput		= false;
	boolean					hasFinalResult	= false;

	/**
	 * Result code passed back in finish; it stays 0 unless a line was created.
	 */
	int						aresult			= 0;

	// aktives Eingabefeld (1 = Abstand, 2 = Winkel)
	int						feld		= 0;
	double					feld1		= 0;
	double					feld2		= 0;
	double					feld3		= 0;
	double					feld4		= 0;
	double					feld5		= 0;
	double					feld6		= 0;

	double					vxval		= 0;
	double					vyval		= 0;
	/**
	 * vaval and vwval hold the parsed distance and angle, refreshed after every key; checkmethode
	 * and onclickkey_e read them.
	 */
	double					vaval		= 0;	// Abstand
	double					vwval		= 0;	// Winkel


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag is applied before any content is shown.
		if (cncgeomain.hide_statusbar) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// This must come before setContentView, which the platform enforces with an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// The English locale makes '.' the decimal separator on any device language, matching the
		// separator key; grouping is turned off.
		nfm = NumberFormat.getInstance(Locale.ENGLISH);
		nfm.setGroupingUsed(false);

		setContentView(R.layout.cncgeoline);

		// Unit label taken from the main screen.
		userInputText = (TextView) findViewById(R.id.mm1);
		userInputText.setText(cncgeomain.cncunittext);

		// Winkel Eingabefelder
		userInputText = (TextView) findViewById(R.id.txtangle);
		userInputText.setBackgroundResource(R.drawable.inputview1);
		userInputText.setText("0");

		// Abstand Eingabefeld
		userInputText = (TextView) findViewById(R.id.txtadist);
		// The distance field ends up highlighted and held in userInputText, so it starts as the
		// active field with feld 1.
		userInputText.setBackgroundResource(R.drawable.inputview2);
		userInputText.setText("0");

		feld = 1;

		// Winkel ist im Moment das Eingabefeld
		if ((data.maxbpunkt == 1) & (data.maxblinie == 0) & (data.maxbkreis == 0)) {
			feld = 2;
			showfield(2);
		}
		;
		if ((data.maxbpunkt == 0) & (data.maxblinie == 0) & (data.maxbkreis == 1)) {
			feld = 2;
			showfield(2);
		}
		;
		if ((data.maxbpunkt == 1) & (data.maxblinie == 1) & (data.maxbkreis == 0)) {
			feld = 2;
			showfield(2);
		}
		;

		showmethode();
	}


	// Alle benötigten Daten speichern
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		// verschiedene Daten im State Objekt speichern
		Bundle mapState = savedInstanceState;
		// Both texts and the active field number are stored so the input survives recreation;
		// onRestoreInstanceState reselects the field from "feld".
		userInputText = (TextView) findViewById(R.id.txtadist);
		mapState.putString("txtadist", userInputText.getText().toString());
		userInputText = (TextView) findViewById(R.id.txtangle);
		mapState.putString("txtangle", userInputText.getText().toString());
		mapState.putInt("feld", feld);
		super.onSaveInstanceState(mapState);

	}

	// Laden der Daten
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Both fields are reset to the plain background before showfield highlights the saved one.
		Bundle mapState = savedInstanceState;
		userInputText = (TextView) findViewById(R.id.txtadist);
		userInputText.setText(mapState.getString("txtadist"));
		userInputText.setBackgroundResource(R.drawable.inputview1);
		userInputText = (TextView) findViewById(R.id.txtangle);
		userInputText.setText(mapState.getString("txtangle"));
		userInputText.setBackgroundResource(R.drawable.inputview1);

		// After the saved field is highlighted again, the '_' key edits nothing but reparses both
		// values and refreshes the method label.
		showfield(mapState.getInt("feld"));

		// Werte neu einlesen
		ProcessKeyclick('_');
	}

	@Override
	public void finish() {

		// The result code comes from aresult, so cancel, back navigation or any other path that
		// calls finish reports 0 unless onclickkey_e created a line.
		Intent intData = new Intent();
		setResult(aresult, intData);

		// Fenster senden Vaterwindow auf
		super.finish();
	}

	public void onclick_line0(View view) {
		showfield(2);
		ProcessKeyclick('C');
	}

	/**
	 * The preset buttons switch to the angle field, clear it and type the angle as keys. For
	 * example, 'C','4','5' gives "45" because the first digit replaces the cleared "0";
	 * onclick_line0 only clears the field to 0.
	 */
	public void onclick_line45(View view) {
		showfield(2);
		ProcessKeyclick('C');
		ProcessKeyclick('4');
		ProcessKeyclick('5');
	}

	public void onclick_line90(View view) {
		showfield(2);
		ProcessKeyclick('C');
		ProcessKeyclick('9');
		ProcessKeyclick('0');
	}

	public void onclick_line135(View view) {
		showfield(2);
		ProcessKeyclick('C');
		ProcessKeyclick('1');
		ProcessKeyclick('3');
		ProcessKeyclick('5');
	}

	/**
	 * Tapping the distance field while it is active opens the calculator with its text; tapping it
	 * while inactive only activates it.
	 */
	public void onclickadist(View view) {
		if (feld == 1) {
			start_calc();
		} else {
			showfield(1);
		}
	}

	public void onclickangle(View view) {
		if (feld == 2) {
			start_calc();
		} else {
			showfield(2);
		}
	}


	public void onclick_calc(View view) {
		start_calc();
	}


	/**
	 * The calculator receives the active field's text under "txtcalc"; request code 101 is what
	 * onActivityResult checks for.
	 */
	public void start_calc() {
		String work = userInputText.getText().toString();
		Intent intent = new Intent(this, cnccalculator.class);
		intent.putExtra("txtcalc", work);
		this.startActivityForResult(intent, 101);
	}


	// Ergebnis des Rechners übernehmen
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			// The active field is highlighted again. Only result code 1 copies the calculator text
			// back, and the '_' key then reparses it.
			showfield(feld);

			if (resultCode == 1) {
				// Ergebnis in aktuelles Feld übernehmen
				userInputText.setText(data.getStringExtra("txtcalc"));
				ProcessKeyclick('_');
			}
		}
	}

	public void onclickkey_e(View view) {

		boolean fp = false;
		// The method code is recomputed from the current selection and the last parsed values.
		// Each branch builds "L[code]" followed by letter-prefixed items, taking selected items
		// from slots 1 and 2. For example, "PP" with bpunkt slots holding 4 and 7 gives
		// "L[PP]P4P7". An empty code matches no branch, so the screen stays open.
		String meth = checkmethode();
		showmethode();

		if (meth.equals("A")) {
			fp = data.createlinie("L[" + meth + "]" + "A" + data.exttostr(vwval));
		}
		if (meth.equals("PA")) {
			fp = data.createlinie("L[" + meth + "]" + "P" + Integer.toString(data.bpunkt[1]) + "A" + data.exttostr(vwval));
		}
		if (meth.equals("PLA")) {
			fp = data.createlinie("L[" + meth + "]" + "P" + Integer.toString(data.bpunkt[1]) + "L"
					+ Integer.toString(data.blinie[1]) + "A" + data.exttostr(vwval));
		}
		if (meth.equals("PP")) {
			fp = data.createlinie("L[" + meth + "]" + "P" + Integer.toString(data.bpunkt[1]) + "P"
					+ Integer.toString(data.bpunkt[2]));
		}
		if (meth.equals("LD")) {
			fp = data.createlinie("L[" + meth + "]" + "L" + Integer.toString(data.blinie[1]) + "D" + data.exttostr(vaval));
		}
		if (meth.equals("LL")) {
			fp = data.createlinie("L[" + meth + "]" + "L" + Integer.toString(data.blinie[1]) + "L"
					+ Integer.toString(data.blinie[2]));
		}
		if (meth.equals("CA")) {
			fp = data.createlinie("L[" + meth + "]" + "C" + Integer.toString(data.bkreis[1]) + "A" + data.exttostr(vwval));
		}
		if (meth.equals("PC")) {
			fp = data.createlinie("L[" + meth + "]" + "P" + Integer.toString(data.bpunkt[1]) + "C"
					+ Integer.toString(data.bkreis[1]));
		}
		if (meth.equals("CC")) {
			fp = data.createlinie("L[" + meth + "]" + "C" + Integer.toString(data.bkreis[1]) + "C"
					+ Integer.toString(data.bkreis[2]));
		}


		// The selection is cleared and the result set to 1 before closing only when createlinie
		// reports success.
		if (fp) {
			aresult = 1;
			// Punkte und Geraden löschen da gespeichert ;-)
			data.clearball();
			finish();
		}
	}

	/**
	 * Ermittelt die zu verwendende Methode
	 */
	public String checkmethode() {

		int bp;
		int bl;
		int bk;

		bp = data.maxbpunkt;
		bl = data.maxblinie;
		bk = data.maxbkreis;

		// Later blocks overwrite earlier ones, so lines outrank points and circles outrank both.
		// One point and one line with angle 30 give "PLA", but a nonzero distance turns that into
		// "LD". One point and one circle give "PC", and a single line with distance 0 returns the
		// empty code.
		String method = "";
		// Objekte in speicher
		if ((bp == 0) & (bl == 0) & (bk == 0))
			method = "A";

		if (bp > 0) {
			if (bp == 1) {
				method = "PA";
				// The line joins the point only when an angle is entered; with angle 0 the code
				// stays "PA".
				if ((bl == 1) & (vwval != 0))
					method = "PLA";
			}
			if (bp == 2) {
				method = "PP";
			}

		} // BP
		if (bl > 0) {
			if (bl == 1) {
				if (vaval != 0)
					method = "LD";
			}
			if (bl == 2) {
				method = "LL";
			}
		} // BL

		if (bk > 0) {
			if (bk == 1) {
				method = "CA";
				if (bp == 1)
					method = "PC";
			}
			if (bk == 2) {
				method = "CC";
			}
		}

		return method;
	}
	

	public void showmethode() {
		// Letzte Berechnungsart anzeigen
		String strmethode;
		// The resource name is "l" plus the lowercase code, so "PLA" becomes "lpla", or "empty"
		// when there is no code. Each code needs a matching string resource, because getIdentifier
		// returns 0 for an unknown name and getString then throws.
		String strpname = getPackageName();
		String strmeth = checkmethode();

		// Methode anzeigen
		if (strmeth.equals(""))
			strmeth = "empty";
		else
			strmeth = "l" + strmeth.toLowerCase();
		int i = getResources().getIdentifier(strmeth, "string", strpname);
		strmethode = getString(i);

		tempInputText = (TextView) findViewById(R.id.txtmethode);
		tempInputText.setText(strmethode);
	}

	// with no result
	public void onclickkey_cancel(View view) {
		finish();
	}

	// KEY 0-9
	public void onclickkey1(View view) {
		ProcessKeyclick('1');
	}

	public void onclickkey2(View view) {
		ProcessKeyclick('2');
	}

	public void onclickkey3(View view) {
		ProcessKeyclick('3');
	}

	public void onclickkey4(View view) {
		ProcessKeyclick('4');
	}

	public void onclickkey5(View view) {
		ProcessKeyclick('5');
	}

	public void onclickkey6(View view) {
		ProcessKeyclick('6');
	}

	public void onclickkey7(View view) {
		ProcessKeyclick('7');
	}

	public void onclickkey8(View view) {
		ProcessKeyclick('8');
	}

	public void onclickkey9(View view) {
		ProcessKeyclick('9');
	}

	public void onclickkey0(View view) {
		ProcessKeyclick('0');
	}

	// KEY SEP
	public void onclickkey_sep(View view) {
		ProcessKeyclick('.');
	}

	// KEY BCKSPC
	public void onclickkey_back(View view) {
		ProcessKeyclick('<');
	}

	// KEY C
	public void onclickkey_clear(View view) {
		ProcessKeyclick('C');
	}

	// KEY Up Feld
	public void onclickkey_up(View view) {
		ProcessKeyclick('U');
	}

	// KEY Down Feld
	public void onclickkey_down(View view) {
		ProcessKeyclick('D');
	}

	// KEY Minus
	public void onclickkeyminus(View view) {
		ProcessKeyclick('-');
	}

	public void ProcessKeyclick(char Key) {
		// Edits apply to the active field only; after the switch both fields are reparsed, so the
		// other field's value also stays current.
		String originalText = userInputText.getText().toString();
		String keyClicked = "" + Key;
		int originalLength = originalText.length();

		switch (Key) {
		// BACKSPACE
			case '<':
				// Backspace on a one-character text gives "0", so "7" becomes "0", while "-5"
				// becomes "-".
				if (resetInput) {
					return;
				} else {
					if (originalLength - 1 < 1) {
						userInputText.setText("0");
					} else {
						userInputText.setText(originalText.subSequence(0, originalLength - 1));
					}
				}
				break;

			// KOMMA
			case '.':

				if (hasFinalResult || resetInput) {
					userInputText.setText("0.");
					hasFinalResult = false;
					resetInput = false;
				} else {
					// A second separator is ignored, so a number holds at most one '.'.
					if (originalText.contains(".")) {
						return;
					} else {
						userInputText.append(".");
					}
				}
				break;

			// LÖSCHEN
			case 'C':
				userInputText.setText("0");
				break;

			case '-':
				originalText = userInputText.getText().toString();
				// Minus toggles a leading sign, so "12" becomes "-12" and back. On "0" it leaves a
				// bare "-", which the next digit extends to, for example, "-5"; toggling a bare
				// "-" gives "0".
				if (originalText.equals("0"))
					originalText = "";
				if (originalText.startsWith("-")) {
					originalText = originalText.substring(1);
				} else {
					originalText = "-" + originalText;
				}
				if (originalText.equals(""))
					originalText = "0";
				userInputText.setText(originalText);
				break;

			// Up and down step cyclically through the two fields by way of showfield's
			// wrap-around.
			case 'U':
				showfield(feld - 1);
				break;

			case 'D':
				showfield(feld + 1);
				break;


			// alle anderen Zeichen
			default:

				// Non-digit keys such as '_' change nothing here but still reach the reparse
				// below. A digit replaces a lone "0" and otherwise appends.
				if (Character.isDigit(keyClicked.charAt(0))) {
					if (originalText.equals("0") || resetInput || hasFinalResult) {
						userInputText.setText(keyClicked);
						resetInput = false;
						hasFinalResult = false;
					} else {
						userInputText.append(keyClicked);
						resetInput = false;
					}
				}

		}


		tempInputText = (TextView) findViewById(R.id.txtadist);
		originalText = tempInputText.getText().toString();
		// Text that cannot be parsed, such as "-", leaves the previous value in place; parse reads
		// the leading number, so "12." yields 12.
		try {
			vaval = nfm.parse(originalText).doubleValue();
		}
		catch (ParseException e) {
			e.printStackTrace();
		}

		tempInputText = (TextView) findViewById(R.id.txtangle);
		originalText = tempInputText.getText().toString();
		try {
			vwval = nfm.parse(originalText).doubleValue();
		}
		catch (ParseException e) {
			e.printStackTrace();
		}

		showmethode();
	}


	// anzeigen des hilfe Dialoges
	public void onclick_help(View v) {
		Intent hIntent = new Intent(this, cnchelp.class);
		hIntent.putExtra("page", "line");
		startActivity(hIntent);
	}


	private void showfield(int inpfield) {

		// bisheriges Feld zurücksetzen, neues Feld markieren
		userInputText.setBackgroundResource(R.drawable.inputview1);

		// The old field is unmarked first so only one stays highlighted; 0 wraps to 2 and 3 wraps
		// to 1 for the up and down keys.
		if (inpfield == 0)
			inpfield = 2;
		if (inpfield == 3)
			inpfield = 1;

		if (inpfield == 1) {
			userInputText = (TextView) findViewById(R.id.txtadist);
		}
		if (inpfield == 2) {
			userInputText = (TextView) findViewById(R.id.txtangle);
		}

		// feld follows the chosen field, so later taps and calculator results target it.
		userInputText.setBackgroundResource(R.drawable.inputview2);
		feld = inpfield;

	}


}
