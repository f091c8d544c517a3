/*
 * Runs a keypad calculator screen that edits one text field and, on "=", evaluates it with a
 * recursive-descent parser. Each key handler passes one character to ProcessKeyclick, which edits
 * the field and, for "=", builds an Equation over the text. A finite result replaces the text and
 * closes the screen with result code 1. A parse error, domain error, infinity or NaN keeps the
 * screen open and switches the field to an error background. The caller's starting text arrives in
 * the "txtcalc" extra, and the final text goes back under the same key whatever the result code.
 */
package de.cybetix.android.geocalc_lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Result codes delivered through finish are 0 when cancelled, which equals RESULT_CANCELED, and 1
 * after a successful evaluation.
 */
public class cnccalculator extends Activity {

	// enter calculator inputbox
	static TextView InputText;
	// enable input reset
	boolean resetInput = false;
	// result already calculated
	boolean hasFinalResult = false;
	// input equation is okay
	boolean okay = false;
	// return code
	int aresult = 0;

	public void onCreate(Bundle savedInstanceState) {

		// remove status bar
		if (cncgeomain.hide_statusbar == true) {
			// Full screen is applied only when the main screen's hide_statusbar setting is on.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, otherwise Android throws, so the
		// title bar is removed before the layout is set.
		super.onCreate(savedInstanceState);

		// show view
		setContentView(R.layout.cnccalculator);

		Bundle extras = getIntent().getExtras();

		InputText = (TextView) findViewById(R.id.txtcalc);
		// The caller supplies the starting expression under "txtcalc", and it becomes the editable
		// text.
		InputText.setText(extras.getString("txtcalc"));

		// initialize calculator view background
		InputText.setBackgroundResource(R.drawable.inputview2);

	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		// store calculator input
		InputText = (TextView) findViewById(R.id.txtcalc);
		// Saving the text lets a recreated activity bring back an unfinished expression in
		// onRestoreInstanceState.
		savedInstanceState.putString("txtcalc", InputText.getText().toString());
		super.onSaveInstanceState(savedInstanceState);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// restore calculator input
		InputText = (TextView) findViewById(R.id.txtcalc);
		InputText.setText(savedInstanceState.getString("txtcalc"));
	}

	@Override
	public void finish() {

		// set return and close
		Intent data = new Intent();
		// The current text is returned under "txtcalc" even on cancel, so the caller must check
		// the result code before using it.
		data.putExtra("txtcalc", InputText.getText().toString());
		// The back key also ends here, returning whatever aresult holds, which is 0 unless on_okay
		// ran.
		setResult(aresult, data);
		super.finish();

	}

	public void onclick_help(View v) {

		Intent i = new Intent(this, cnchelp.class);
		// The help screen picks its content from the "page" extra.
		i.putExtra("page", "calc");
		startActivity(i);

	}

	public void on_okay() {

		// Code 1 tells the caller that the text now holds a finite evaluated result.
		aresult = 1;
		finish();

	}

	// cancel calculator
	public void onclickkey_cancel(View v) {

		aresult = 0;
		finish();

	}

	public void onclickkey1(View v) {

		ProcessKeyclick('1');

	}

	public void onclickkey2(View v) {

		ProcessKeyclick('2');

	}

	public void onclickkey3(View v) {

		ProcessKeyclick('3');

	}

	public void onclickkey4(View v) {

		ProcessKeyclick('4');

	}

	public void onclickkey5(View v) {

		ProcessKeyclick('5');

	}

	public void onclickkey6(View v) {

		ProcessKeyclick('6');

	}

	public void onclickkey7(View v) {

		ProcessKeyclick('7');

	}

	public void onclickkey8(View v) {

		ProcessKeyclick('8');

	}

	public void onclickkey9(View v) {

		ProcessKeyclick('9');

	}

	public void onclickkey0(View v) {

		ProcessKeyclick('0');

	}

	public void onclickkey_sep(View v) {

		ProcessKeyclick('.');

	}

	public void onclickkey_back(View v) {

		ProcessKeyclick('<');

	}

	public void onclickkey_clear(View v) {

		ProcessKeyclick('C');

	}

	public void onclickkey_brace_open(View v) {

		ProcessKeyclick('(');

	}

	public void onclickkey_brace_close(View v) {

		ProcessKeyclick(')');

	}

	public void onclickkey_div(View v) {

		ProcessKeyclick('/');

	}

	public void onclickkey_mult(View v) {

		ProcessKeyclick('*');

	}

	public void onclickkey_plus(View v) {

		ProcessKeyclick('+');

	}

	public void onclickkey_minus(View v) {

		ProcessKeyclick('-');

	}

	// final result
	public void onclickkey_result(View v) {

		ProcessKeyclick('=');

	}

	// calculate and process key
	public void ProcessKeyclick(char keyin) {

		// value keeps the text from before evaluation so the error handlers can restore it.
		String value = "";
		String work = InputText.getText().toString();
		String instr = "" + keyin;
		// okay is cleared on every key, so only a successful "=" on this key reaches on_okay at
		// the end.
		okay = false;
		int mlen = work.length();

		// input
		InputText.setBackgroundResource(R.drawable.inputview2);

		switch (keyin) {

		case '/':

			value = InputText.getText().toString();
			// Binary operators and ')' are ignored while the field shows only the placeholder "0",
			// so "0" followed by "/" stays "0".
			if (!value.equals("0")) {
				InputText.setText(value + "/");
			}
			break;

		case '*':

			value = InputText.getText().toString();
			if (!value.equals("0")) {
				InputText.setText(value + "*");
			}
			break;

		case '+':

			value = InputText.getText().toString();
			if (!value.equals("0")) {
				InputText.setText(value + "+");
			}
			break;

		case '-':

			value = InputText.getText().toString();
			// Minus may start an expression, so on the placeholder it replaces the text: "0"
			// followed by "-" gives "-".
			if (value.toString().equals("0") == false) {
				InputText.setText(value + "-");
			} else {
				InputText.setText("-");
			}
			break;

		case '.':

			value = InputText.getText().toString();
			// A separator on the placeholder keeps the leading zero: "0" gives "0." and "12" gives
			// "12.".
			if (value.toString().equals("0") == true) {
				InputText.setText("0.");
			} else {
				InputText.setText(value + ".");
			}
			break;

		case '(':

			value = InputText.getText().toString();
			if (value.toString().equals("0") == false) {
				InputText.setText(value + "(");
			} else {
				InputText.setText("(");
			}
			break;

		case ')':

			value = InputText.getText().toString();
			if (!value.equals("0")) {
				InputText.setText(value + ")");
			}
			break;

		case '=':

			value = InputText.getText().toString();
			Equation equation = new Equation(InputText.getText().toString());

			try {
				double equationResult = equation.evaluate();
				okay = true;
				// Dividing a double by zero does not throw, so "1/0" yields Infinity; infinities
				// and NaN are rejected here and marked with the error background.
				if (equationResult == Double.POSITIVE_INFINITY) {
					okay = false;
				}
				if (equationResult == Double.NEGATIVE_INFINITY) {
					okay = false;
				}
				if (Double.isNaN(equationResult)) {
					okay = false;
				}
				if (okay == true) {
					InputText.setText(String.valueOf(equationResult));
				} else {
					InputText.setBackgroundResource(R.drawable.inputview5);
				}

			}

			catch (NumberFormatException ex) {

				// go back to input
				InputText.setText(value);
				// Parse errors land here, such as "2+" (premature end) or "2)" (text left over
				// after the expression).
				InputText.setBackgroundResource(R.drawable.inputview5);
				okay = false;


			} catch (ArithmeticException ex) {

				// go back to input
				InputText.setText(value);
				// This comes from a NaN function result such as "ln(-1)" or from an invalid
				// factorial such as "2.5!".
				InputText.setBackgroundResource(R.drawable.inputview5);
				okay = false;

			}

			break;

		// clear current input
		case 'C':
			// empty field
			InputText.setText("0");
			break;

		// back space
		case '<':

			// Backspace does nothing while resetInput is set.
			if (resetInput == false) {
				// Removing the only character would leave the field empty, so it falls back to
				// "0": "7" becomes "0", while "12" becomes "1".
				if (mlen - 1 < 1) {
					InputText.setText("0");
				} else {
					InputText.setText(work.subSequence(0, mlen - 1));
				}
			}
			break;

		default:

			if (Character.isDigit(instr.charAt(0))) {
				// The placeholder "0", a pending reset or a finished result is replaced by the
				// digit rather than extended, so "0" followed by "5" gives "5", not "05".
				if (work.equals("0") || resetInput || hasFinalResult){
					InputText.setText(instr);
					resetInput = false;
					hasFinalResult = false;
			    } else {
			    	InputText.append(instr);
			        resetInput = false;
			    }
			}
			break;
 		}

		// Only a finite "=" result sets okay, so the screen closes here after the field already
		// shows the result.
		if (okay == true) {
			on_okay();
		}

	}

	class SymbolNotFoundException extends Exception {

	}

	/**
	 * Parses with one method per precedence level, lowest first: evalPlusMinus calls
	 * evalMultDivide, which calls evalExponent, then evalUnary, then evalTerm, and brackets
	 * recurse back to evalPlusMinus. pos is the shared cursor into bits that every level advances.
	 */
	class Equation {

		private char bits[];

		private int pos = 0;

		/**
		 * This value is substituted for the symbol "x" and is set only through evaluate(double).
		 */
		private double x = 0;

		public Equation(String string) {
			bits = string.toCharArray();
		}

		public double evaluate() throws ArithmeticException,
				NumberFormatException {
			// Resetting pos lets the same Equation be evaluated again.
			pos = 0;
			double result = evalPlusMinus();
			// The whole text must be consumed; in "2)" parsing stops at ")" and this throws.
			if (pos != bits.length) {
				throw new NumberFormatException("Garbage at end of equation"); // $NON-NLS-1$
			}
			return result;
		}

		public double evaluate(double xArg) throws ArithmeticException,
				NumberFormatException {
			x = xArg;
			return evaluate();
		}

		private void skipWS() {
			while (pos < bits.length && Character.isWhitespace(bits[pos])) {
				pos++;
			}
		}

		private double evalReal() throws NumberFormatException {
			skipWS();
			int save = pos;
			while (pos < bits.length && Character.isDigit(bits[pos])) {
				pos++;
			}
			// A term may start with '.', so ".5" reads as 0.5; digits are optional before the
			// separator but required after it, so "5." fails.
			if (pos == save && bits[pos] != '.') {
				throw new NumberFormatException("pos != save"); // $NON-NLS-1$
			}
			if (pos < bits.length && bits[pos] == '.') {
				pos++;
				// at least one digit must follow the separator
				int afterSeparator = pos;
				while (pos < bits.length && Character.isDigit(bits[pos])) {
					pos++;
				}
				if (pos == afterSeparator) {
					throw new NumberFormatException("Invalid numeric literal"); // $NON-NLS-1$
				}
			}
			String temp = new String(bits, save, pos - save);
			// Double.valueOf parses the collected span, for example "12.5" from save to pos.
			return Double.valueOf(temp);
		}

		private double evalSymbol() throws ArithmeticException,
				NumberFormatException {
			double result = 0;
			int save = pos;
			while (pos < bits.length && Character.isLetterOrDigit(bits[pos])) {
				pos++;
			}
			if (pos > save) {
				String temp = new String(bits, save, pos - save);
				if (temp.equals("pi")) { // $NON-NLS-1$
					result = Math.PI;
					pos = save + 2;
				} else if (temp.equals("e")) { // $NON-NLS-1$
					result = Math.E;
					pos = save + 1;
				} else if (temp.equals("x")) { // $NON-NLS-1$
					result = x;
					pos = save + 1;
				} else {
					throw new NumberFormatException("Unknown symbol: " + temp); // $NON-NLS-1$
				}
			}
			return result;
		}

		private double evalFunction() throws ArithmeticException,
				NumberFormatException, SymbolNotFoundException {
			double result = 0;
			int save = pos;
			// The name is read greedily over letters and digits, so "sin2" is one unknown name
			// rather than sin of 2.
			while (pos < bits.length && Character.isLetterOrDigit(bits[pos])) {
				pos++;
			}
			if (pos > save) {
				// pos now points behind the function name
				String temp = new String(bits, save, pos - save);
				if (temp.equals("sin")) { // $NON-NLS-1$
					// The argument is a single term in radians, so "sin(0)" and "sin 0" both work,
					// and "sin 1+1" computes sin(1)+1.
					result = Math.sin(evalTerm());
				} else if (temp.equals("cos")) { // $NON-NLS-1$
					result = Math.cos(evalTerm());
				} else if (temp.equals("tan")) { // $NON-NLS-1$
					result = Math.tan(evalTerm());
				} else if (temp.equals("asin")) { // $NON-NLS-1$
					result = Math.asin(evalTerm());
				} else if (temp.equals("acos")) { // $NON-NLS-1$
					result = Math.acos(evalTerm());
				} else if (temp.equals("atan")) { // $NON-NLS-1$
					result = Math.atan(evalTerm());
				} else if (temp.equals("ln")) { // $NON-NLS-1$
					result = Math.log(evalTerm());
				} else if (temp.equals("deg")) { // $NON-NLS-1$
					result = Math.toDegrees(evalTerm());
				} else if (temp.equals("rad")) { // $NON-NLS-1$
					result = Math.toRadians(evalTerm());
				} else {
					// not a function, let the caller read it as a symbol
					pos = save;
					throw new SymbolNotFoundException();
				}
				// Math returns NaN for out-of-domain input such as asin(2) or ln(-1), and this
				// turns it into an ArithmeticException for the caller.
				if (Double.isNaN(result)) {
					throw new ArithmeticException(temp + ": Invalid Domain"); // $NON-NLS-1$
				}
			}
			return result;
		}

		private double evalTerm() throws ArithmeticException,
				NumberFormatException {
			double result = 0;
			skipWS();
			if (pos >= bits.length) {
				throw new NumberFormatException("Premature expression end"); // $NON-NLS-1$
			}
			switch (bits[pos]) {
			case '(':
				pos++;
				result = evalPlusMinus();
				skipWS();
				// Each bracket needs its own closing sign, so "(2]" fails.
				if (pos >= bits.length || bits[pos] != ')') {
					throw new NumberFormatException("Missing ')' in expression"); // $NON-NLS-1$
				}
				pos++;
				break;
			case '[':
				pos++;
				result = evalPlusMinus();
				skipWS();
				if (pos >= bits.length || bits[pos] != ']') {
					throw new NumberFormatException("Missing ']' in expression"); // $NON-NLS-1$
				}
				pos++;
				break;
			default:
				if (Character.isDigit(bits[pos]) || bits[pos] == '.') {
					result = evalReal();
				} else if (Character.isLetter(bits[pos])) {
					// A letter is tried against the function names first, then against the
					// constants pi, e and x.
					try {
						result = evalFunction();
					} catch (SymbolNotFoundException e) {
						result = evalSymbol();
					}

				} else {
					throw new NumberFormatException("Expecting Term"); // $NON-NLS-1$
				}
			}
			return result;
		}

		private double evalUnary() throws ArithmeticException,
				NumberFormatException {
			double result = 0;
			skipWS();
			if (pos < bits.length) {
				switch (bits[pos]) {
				case '+':
					pos++;
					// Unary signs bind tighter than '^', so "-2^2" evaluates as (-2)^2 = 4.
					result = evalUnary();
					break;
				case '-':
					pos++;
					result = -evalUnary();
					break;
				default:
					result = evalTerm();
				}
			} else {
				throw new NumberFormatException("Premature expression end"); // $NON-NLS-1$
			}
			return result;
		}

		private double evalExponent() throws ArithmeticException,
				NumberFormatException {
			double result;
			result = evalUnary();
			skipWS();
			boolean cont = true;
			// Postfix operators repeat left to right: "2^3^2" gives (2^3)^2 = 64, and "50%" gives
			// 0.5.
			while (pos < bits.length && cont) {
				switch (bits[pos]) {
				case '^':
					pos++;
					result = Math.pow(result, evalUnary());
					break;
				case '%':
					pos++;
					result = result / 100;
					break;
				case '!':
					// Factorial accepts only non-negative whole values: "3!" gives 6, "0!" gives
					// 1, and "2.5!" throws.
					int n = (int) result;
					pos++;
					if (n < 0 || (n != result)) {
						throw new ArithmeticException("Invalid domain"); // $NON-NLS-1$
					}
					result = 1;
					for (int i = 2; i <= n; i++) {
						result *= i;
					}
					break;
				default:
					cont = false;
				}
			}
			return result;
		}

		private double evalMultDivide() throws ArithmeticException,
				NumberFormatException {
			double result;
			result = evalExponent();
			skipWS();
			boolean cont = true;
			// '*' and '/' apply left to right, so "8/4/2" gives 1.
			while (pos < bits.length && cont) {
				switch (bits[pos]) {
				case '*':
					pos++;
					result *= evalExponent();
					break;
				case '/':
					pos++;
					result /= evalExponent();
					break;
				default:
					cont = false;
				}
			}
			return result;
		}

		private double evalPlusMinus() throws ArithmeticException,
				NumberFormatException {
			double result;
			result = evalMultDivide();
			skipWS();
			boolean cont = true;
			// '+' and '-' combine evalMultDivide results left to right, so "2+3*4" gives 14.
			while (pos < bits.length && cont) {
				switch (bits[pos]) {
				case '+':
					pos++;
					result += evalMultDivide();
					break;
				case '-':
					pos++;
					result -= evalMultDivide();
					break;
				default:
					cont = false;
				}
			}
			return result;
		}
	}

}
