/*
 * Activity that collects the input for a new circle and works out which construction applies. The
 * input is four numeric fields (txtxpos, txtypos, txtadist and txtradian), edited with an
 * on-screen keypad or the cnccalculator screen, together with the counts of points, lines and
 * circles currently selected in data. Each key press updates the active field, parses all four
 * fields into xvar, yvar, wvar and rvar, and runs checkmethode again so the label shows the
 * current method code. Confirming builds a command string from that code and the selected element
 * numbers and passes it to data.createkreis; on success the activity finishes with result code 1.
 * feld and usereingabe together track which field is active.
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

public class cncgeocircle extends Activity  {
	
	/**
	 * The input field being edited: showfield switches it, and keypad and calculator results write
	 * into it. It is also reused as a scratch reference while views are set up and saved.
	 */
	TextView usereingabe;
	TextView einganglabel;
	/**
	 * Built with Locale.ENGLISH in onCreate, so '.' is the decimal separator whatever the device
	 * locale.
	 */
	NumberFormat nfm;
	/**
	 * When neueingabe or finishcalc is set, the next digit or '.' replaces the field text instead
	 * of being appended.
	 */
	boolean neueingabe =false;
	boolean finishcalc=false;
	/**
	 * Result code passed to setResult in finish: stays 0 unless a circle was created, then 1.
	 */
	int aresult = 0;
	/**
	 * Active field: 1 is txtxpos, 2 txtypos, 3 txtadist, 4 txtradian.
	 */
	int feld=0;
	double feld1=0;
	double feld2=0;
	double feld3=0;
	double feld4=0;
	double feld5=0;
	double feld6=0;
	
	/**
	 * Parsed values of txtxpos, txtypos, txtadist and txtradian; ProcessKeyclick refreshes them,
	 * and checkmethode and onclickkey_e read them.
	 */
	double xvar=0;
	double yvar=0;
	double wvar=0;
	double rvar=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Initialize activity
		
 		final Window window = getWindow();
		// Fullscreen and no-title are requested before setContentView, which requestWindowFeature
		// requires.
		if(cncgeomain.hide_statusbar)
   		   window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		nfm = NumberFormat.getInstance(Locale.ENGLISH);
		nfm.setGroupingUsed(false);
		setContentView(R.layout.cncgeocircle);
		
		// All four unit labels show the unit text set in cncgeomain.
		usereingabe = (TextView) findViewById(R.id.mm1);
		usereingabe.setText(cncgeomain.cncunittext);
		usereingabe = (TextView) findViewById(R.id.mm2);
		usereingabe.setText(cncgeomain.cncunittext);
		usereingabe = (TextView) findViewById(R.id.mm3);
		usereingabe.setText(cncgeomain.cncunittext);
		usereingabe = (TextView) findViewById(R.id.mm4);
		usereingabe.setText(cncgeomain.cncunittext);
		
		
		// All inputs start at "0" and only txtxpos gets the highlighted background. Because
		// txtxpos is looked up last, usereingabe ends on it, matching feld=1.
		usereingabe = (TextView) findViewById(R.id.txtypos);
		usereingabe.setBackgroundResource(R.drawable.inputview1);
		usereingabe.setText("0");
		usereingabe = (TextView) findViewById(R.id.txtadist);
		usereingabe.setBackgroundResource(R.drawable.inputview1);
		usereingabe.setText("0");
		usereingabe = (TextView) findViewById(R.id.txtradian);
		usereingabe.setBackgroundResource(R.drawable.inputview1);
		usereingabe.setText("0");
		
		usereingabe = (TextView) findViewById(R.id.txtxpos);
		usereingabe.setBackgroundResource(R.drawable.inputview2);
		usereingabe.setText("0");
		
		feld=1;
		
		// Preselects a field from the selection counts. One or two points, two lines, two circles,
		// or a line plus a circle jump to the radius field (4); a single circle alone jumps to
		// txtadist (3). showfield first unhighlights txtxpos, since usereingabe still points to
		// it.
		if ((data.maxbpunkt==1) && (data.maxblinie==0) && (data.maxbkreis==0)) {feld=4; showfield(4);}
		if ((data.maxbpunkt==2) && (data.maxblinie==0) && (data.maxbkreis==0)) {feld=4; showfield(4);}
		if ((data.maxbpunkt==0) && (data.maxblinie==0) && (data.maxbkreis==1)) {feld=3; showfield(3);}
		
		if ((data.maxbpunkt==0) && (data.maxblinie==2) && (data.maxbkreis==0)) {feld=4; showfield(4);}
		if ((data.maxbpunkt==0) && (data.maxblinie==0) && (data.maxbkreis==2)) {feld=4; showfield(4);}
		
		if ((data.maxbpunkt==0) && (data.maxblinie==1) && (data.maxbkreis==1)) {feld=4; showfield(4);}

		
		// All inputs are still zero here, so only the selection counts decide the method shown.
		showmethode();
	
	}
	 @Override
	 public void onSaveInstanceState(Bundle outState) {
		 	// Only the four field texts and feld are saved; the parsed doubles are rebuilt on
		 	// restore.
		 	usereingabe = (TextView) findViewById(R.id.txtxpos);
		 	String saveuw = usereingabe.getText().toString();
		 	
		    outState.putString("txtxpos", saveuw);
		    
		    usereingabe = (TextView) findViewById(R.id.txtypos);
		    saveuw = usereingabe.getText().toString();
		    outState.putString("txtypos", saveuw);
		    
		    usereingabe = (TextView) findViewById(R.id.txtadist);
		    saveuw = usereingabe.getText().toString();
		    outState.putString("txtadist", saveuw);
		    
		    usereingabe = (TextView) findViewById(R.id.txtradian);
		    saveuw = usereingabe.getText().toString();
		    outState.putString("txtradian", saveuw);

		    outState.putInt("feld",feld);
		    super.onSaveInstanceState(outState);
			  
	}
	  @Override
	  public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    String cv = "";
	   	
	   	// Each field is reset to the plain background; showfield then highlights the saved active
	   	// field.
	   	usereingabe = (TextView) findViewById(R.id.txtxpos);
	   	cv = savedInstanceState.getString("txtxpos");
	   	usereingabe.setText(cv);
	   	usereingabe.setBackgroundResource(R.drawable.inputview1);
	   	
	    usereingabe = (TextView) findViewById(R.id.txtypos);
	    cv =savedInstanceState.getString("txtypos");
	    usereingabe.setText(cv);
	    usereingabe.setBackgroundResource(R.drawable.inputview1);
	    
	    usereingabe = (TextView) findViewById(R.id.txtadist);
	    cv =savedInstanceState.getString("txtadist");
	    usereingabe.setText(cv);
	    usereingabe.setBackgroundResource(R.drawable.inputview1);
	    
	    usereingabe = (TextView) findViewById(R.id.txtradian);
	    cv =savedInstanceState.getString("txtradian");
	    usereingabe.setText(cv);
	    usereingabe.setBackgroundResource(R.drawable.inputview1);
	    
	    feld = savedInstanceState.getInt("feld");
	    showfield(feld);
	    // The parsed values were not saved, so they must be rebuilt from the restored texts.
	    ProcessKeyclick('_');
	    
	  }

	  @Override
	  public void finish() {
		  // Cancel, back and a successful confirm all report aresult to the caller, with an empty
		  // Intent.
		  Intent anintent=new Intent();
		  setResult(aresult,anintent);
		  super.finish();
		  
	  }
	 
	public void onclickxpos(View v) {
		// Tapping the field that is already active opens the calculator on it; tapping another
		// field only makes that field active.
		if ((feld==1)) {
			start_calc();
			
		} else {
			showfield(1);
		}
	}
	public void onclickypos(View v) {
		if ((feld==2)) {

			start_calc();
		} else {
			showfield(2);
		}
	}
	public void onclickadist(View v) {
		if ((feld==3)) {
			start_calc();
		} else {
			showfield(3);
		}
	}
	public void onclickradian(View v) {
		if ((feld==4)) {
			start_calc();
		} else {
			showfield(4);
		}
	}
	public void onclick_calc(View v) {
		start_calc();
	}
	public void start_calc(){
		// The active field's text goes to cnccalculator; request code 101 identifies the reply in
		// onActivityResult.
		String textbox =usereingabe.getText().toString();
		Intent i = new Intent(this, cnccalculator.class);
		i.putExtra("txtcalc", textbox);
		startActivityForResult(i, 101);
	}
	 @Override
	    protected void onActivityResult(int requestCode,  int resultCode,  Intent data) {
	    	// Inside this method data is the Intent parameter, which hides the data class.
	    	// showfield highlights the active field again. Only result code 1 carries a value; it
	    	// replaces the field text and is parsed through ProcessKeyclick('_').
	    	if (requestCode == 101) {
	    		showfield(feld);
	    		if (resultCode == 1) {
	    			String aktresult=data.getStringExtra("txtcalc");
		    		usereingabe.setText(aktresult);
		    		ProcessKeyclick('_');
	    		}
	    	}
	 }		 

	 
	 public void onclickkey_e(View v) {
		 // The method code is recomputed from the values ProcessKeyclick last parsed, and the
		 // label is refreshed to match it.
		 String methode =checkmethode();	
		 showmethode();
		 boolean ok=false;
		 // Each branch writes "C[code]" followed by letter-tagged operands. P, L and C take
		 // selected element numbers from the 1-based bpunkt, blinie and bkreis arrays; X, Y, R and
		 // D take values through data.exttostr. For example, code PP with bpunkt[1]=3 and
		 // bpunkt[2]=7 gives "C[PP]P3P7". An empty code matches no branch, so ok stays false.
		 if (methode.contentEquals("XYR")) ok=data.createkreis("C["+methode+"]"+"X"+data.exttostr(xvar)+"Y"+data.exttostr(yvar)+"R"+data.exttostr(rvar));
		 if (methode.contentEquals("PR")) ok=data.createkreis("C["+methode+"]"+"P"+Integer.toString(data.bpunkt[1])+"R"+data.exttostr(rvar));
		 if (methode.contentEquals("PP")) ok=data.createkreis("C["+methode+"]"+"P"+Integer.toString(data.bpunkt[1])+"P"+Integer.toString(data.bpunkt[2]));
		 if (methode.contentEquals("PC")) ok=data.createkreis("C["+methode+"]"+"P"+Integer.toString(data.bpunkt[1])+"C"+Integer.toString(data.bkreis[1]));
		 if (methode.contentEquals("PPP")) ok=data.createkreis("C["+methode+"]"+"P"+Integer.toString(data.bpunkt[1])+"P"+Integer.toString(data.bpunkt[2])+"P"+Integer.toString(data.bpunkt[3]));
		 if (methode.contentEquals("PPL")) ok=data.createkreis("C["+methode+"]"+"P"+Integer.toString(data.bpunkt[1])+"P"+Integer.toString(data.bpunkt[2])+"L"+Integer.toString(data.blinie[1]));
		 if (methode.contentEquals("PPR")) ok=data.createkreis("C["+methode+"]"+"P"+Integer.toString(data.bpunkt[1])+"P"+Integer.toString(data.bpunkt[2])+"R"+data.exttostr(rvar));
		 if (methode.contentEquals("LLR")) ok=data.createkreis("C["+methode+"]"+"L"+Integer.toString(data.blinie[1])+"L"+Integer.toString(data.blinie[2])+"R"+data.exttostr(rvar));
		 if (methode.contentEquals("LLL")) ok=data.createkreis("C["+methode+"]"+"L"+Integer.toString(data.blinie[1])+"L"+Integer.toString(data.blinie[2])+"L"+Integer.toString(data.blinie[3]));
		 if (methode.contentEquals("LLK")) ok=data.createkreis("C["+methode+"]"+"L"+Integer.toString(data.blinie[1])+"L"+Integer.toString(data.blinie[2])+"C"+Integer.toString(data.bkreis[1]));
		 if (methode.contentEquals("CD")) ok=data.createkreis("C["+methode+"]"+"C"+Integer.toString(data.bkreis[1])+"D"+data.exttostr(wvar));
		 if (methode.contentEquals("CR")) ok=data.createkreis("C["+methode+"]"+"C"+Integer.toString(data.bkreis[1])+"R"+data.exttostr(rvar));
		 if (methode.contentEquals("CLR")) ok=data.createkreis("C["+methode+"]"+"L"+Integer.toString(data.blinie[1])+"C"+Integer.toString(data.bkreis[1])+"R"+data.exttostr(rvar));
		 if (methode.contentEquals("CCR")) ok=data.createkreis("C["+methode+"]"+"C"+Integer.toString(data.bkreis[1])+"C"+Integer.toString(data.bkreis[2])+"R"+data.exttostr(rvar));
		 if (methode.contentEquals("CCL")) ok=data.createkreis("C["+methode+"]"+"C"+Integer.toString(data.bkreis[1])+"C"+Integer.toString(data.bkreis[2])+"L"+Integer.toString(data.blinie[1]));
	
		 // On failure the activity stays open with its inputs unchanged. On success data.clearball
		 // is called and result 1 is returned.
		 if (ok ) {
			 aresult = 1;
			 data.clearball();
			 finish();
		 }
	 }
	 public void onclick_help(View v) {
		 Intent i = new Intent(this, cnchelp.class);
		 i.putExtra("page", "circle");
		 startActivity(i);
	 }

	 /**
	  * Later assignments override earlier ones, so the order of the tests sets priority. For two
	  * points, one line and rvar 5, PPR is set and then replaced by PPL. For one circle, one point
	  * and rvar 5, PR is set, then CR, then PC wins. Returns "" when no combination matches.
	  */
	 public String checkmethode() {
		 int maxkreis=data.maxbkreis;
		 int maxpunkt=data.maxbpunkt;
		 int maxlinie=data.maxblinie;
		 String rc="";
		 if (rvar!=0) {rc="XYR";}
		 if (maxpunkt>0){
		 	if ((maxpunkt==1) && (rvar!=0)) {rc="PR";}
			if (maxpunkt==2)  {
				if (rvar==0) {rc="PP";}
				if (rvar>0) {rc="PPR";}
				if (maxlinie==1) {rc="PPL";}
			}
			if (maxpunkt==3)  {
				rc="PPP";
			}

		}
		 if (maxlinie>0){
			 if ((maxlinie==2)&&(rvar>0)) {rc="LLR";}
			 if (maxlinie==3) {rc="LLL";}
		 }
		 if (maxkreis>0) {
			 if (maxkreis==1) {
				 if (wvar!=0) {rc="CD";}
				 if (rvar!=0) {rc="CR";}
				 if (maxpunkt==1) {rc="PC";}
				 if ((maxlinie==1) && (rvar!=0)) {rc="CLR";}
			 }
			 if ((maxkreis==2) && (rvar!=0)) {rc="CCR";}
		 }
		 return rc;
	 }
	 
	 public void showmethode() {
		 String pkgName = this.getPackageName();
		 String amethode=checkmethode();

		 // An empty code maps to the string resource "empty"; any other code maps to "c" plus its
		 // lower-case form, so PPR becomes "cppr". The resource is looked up by name at run time.
		 if  (amethode.contentEquals("")) amethode="empty"; else amethode="c"+amethode.toLowerCase();
		 int resid=getResources().getIdentifier(amethode, "string", pkgName);
		 String methodetxt=getString(resid);
		 einganglabel = (TextView) findViewById(R.id.txtmethode);
		 einganglabel.setText(methodetxt);
	 }
	 
	 
	 public void onclickkey_cancel(View v) {
		 
		 finish();
	 }

	 public void onclickkey1(View v) {ProcessKeyclick('1');}
	 public void onclickkey2(View v) {ProcessKeyclick('2');}
	 public void onclickkey3(View v) {ProcessKeyclick('3');}
	 public void onclickkey4(View v) {ProcessKeyclick('4');}
	 public void onclickkey5(View v) {ProcessKeyclick('5');}
	 public void onclickkey6(View v) {ProcessKeyclick('6');}
	 public void onclickkey7(View v) {ProcessKeyclick('7');}
	 public void onclickkey8(View v) {ProcessKeyclick('8');}
	 public void onclickkey9(View v) {ProcessKeyclick('9');}
	 public void onclickkey0(View v) {ProcessKeyclick('0');}
	 public void onclickkey_sep(View v) {ProcessKeyclick('.');}
	 public void onclickkey_back(View v) {ProcessKeyclick('<');}
	 public void onclickkey_clear(View v) {ProcessKeyclick('C');}
	 public void onclickkey_up(View v) {ProcessKeyclick('U');}
	 public void onclickkey_down(View v) {ProcessKeyclick('D');}
	 public void onclickkeyminus(View v) {ProcessKeyclick('-');}
	 
	 // Any other key (e.g. '_') only re-reads the input fields and refreshes the method label
	 public void ProcessKeyclick(char akey){
		 	String textbox = usereingabe.getText().toString();
		 	
			String val = "" + akey;
			String value="";
			int kur= textbox.length();

			
		 	// Backspace drops the last character, and one or no characters left becomes "0": "12"
		 	// gives "1" and "7" gives "0". This early return and the one for a second '.' skip the
		 	// parsing below.
		 	if (akey=='<') {
		 		if (neueingabe)
				{
		 			return;
				}
				if (kur-1 < 1) {
					value = "0";
					usereingabe.setText(value);
				}
				else 
				{
					value = textbox.substring(0, kur-1);
					usereingabe.setText(value);
				}
			}else if (akey=='-') {
				value=usereingabe.getText().toString();
				if (value.contentEquals("0")) value="";
				// Minus toggles the sign on the text: "12" becomes "-12" and "-12" becomes "12".
				if (value.startsWith("-")) value=value.substring(1); else value="-"+value;
				if (value.contentEquals("")) value="0";
				usereingabe.setText(value);
			} else if (akey=='D') {
				// Down and Up move the active field by one; showfield stores the wrapped number
				// back into feld.
				feld++;
				showfield(feld);
			}else if (akey=='U') {
				feld--;
				showfield(feld);
			}else if (akey=='C') {
				usereingabe.setText("0");
			}else if (akey == '.') {
				if (finishcalc || neueingabe) {
					usereingabe.setText("0.");
					finishcalc = false;
					neueingabe = false;
				} else {
					if (textbox.contains("."))
						return;
					 usereingabe.append(".");
				}
			} else if (Character.isDigit(val.charAt(0))) {
				// A lone "0" or a set flag makes the digit replace the text, so "0" followed by 5
				// gives "5", not "05".
				if (textbox.equals("0") || neueingabe || finishcalc) {
					usereingabe.setText(val);
					neueingabe = false;
					finishcalc = false;
				} else {
					usereingabe.append(val);
					neueingabe = false;
				}
			}

		 // All four fields are parsed on every key, not just the active one. A failed parse is
		 // logged and leaves the previous value in place. NumberFormat.parse reads only the
		 // leading number, so "3." yields 3.
		 einganglabel = (TextView) findViewById(R.id.txtxpos);
		 try {
			 xvar = nfm.parse(einganglabel.getText().toString()).doubleValue();
		 } catch (ParseException e) {
			e.printStackTrace();
		}
		 einganglabel = (TextView) findViewById(R.id.txtypos);
		 try {
			 yvar = nfm.parse(einganglabel.getText().toString()).doubleValue();
		 } catch (ParseException e) {
			e.printStackTrace();
		}
		 einganglabel = (TextView) findViewById(R.id.txtadist);
		 try {
			 wvar = nfm.parse(einganglabel.getText().toString()).doubleValue();
		 } catch (ParseException e) {
			e.printStackTrace();
		}
		 einganglabel = (TextView) findViewById(R.id.txtradian);
		 try {
			 rvar = nfm.parse(einganglabel.getText().toString()).doubleValue();
		 } catch (ParseException e) {
			e.printStackTrace();
		 }
		 showmethode();
	 }
	 // Field numbers wrap around between 1 and 4
	 private void showfield(int afeld) {
		 // The previous field is unhighlighted before usereingabe is reassigned to the new one.
		 usereingabe.setBackgroundResource(R.drawable.inputview1);
		 if (afeld==0) afeld=4;
		 if (afeld==5) afeld=1;
		 if (afeld==1) usereingabe = (TextView) findViewById(R.id.txtxpos);
		 if (afeld==2) usereingabe = (TextView) findViewById(R.id.txtypos);
		 if (afeld==3) usereingabe = (TextView) findViewById(R.id.txtadist);
		 if (afeld==4) usereingabe = (TextView) findViewById(R.id.txtradian);
		 
		 usereingabe.setBackgroundResource(R.drawable.inputview2);
		 
		 feld=afeld;
	 }

}
