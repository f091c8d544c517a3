/*
 * Screen for entering one point. Four numeric fields (txtxpos, txtypos, txtadist, txtangle) are
 * edited with an on-screen keypad, and after every key all four are re-parsed into vxval, vyval,
 * vaval and vwval. checkmethode combines those values with the counts of items already selected in
 * data to pick a construction code, and showmethode shows that code's label. onclickkey_e sends a
 * command string built from the code to data.createpunkt. showfield and onCreate point
 * userInputText at the active field, with feld holding its number. Tapping the active field again
 * opens cnccalculator, and its result replaces the field text.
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

public class cncgeopoint extends Activity 
{	
	boolean resetInput = false;		// Eingabe nicht anhängen mit resetInput
	boolean hasFinalResult = false;  // wird zurückgesetzt wenn etwas eingegeben wird	
	TextView userInputText;
	TextView tempInputText;
	NumberFormat numberFormat;
	/**
	 * Result code handed to setResult in finish; it stays 0 unless onclickkey_e created a point,
	 * and then it is 1.
	 */
	int aresult=0;
	/**
	 * Number of the active field: 1 txtxpos, 2 txtypos, 3 txtadist, 4 txtangle, cycled by
	 * showfield.
	 */
	int feld=0;
	double feld1=0;
	double feld2=0;
	double feld3=0;
	double feld4=0;
	double feld5=0;
	double feld6=0;
	/**
	 * Last successfully parsed numbers of the four fields; checkmethode tests them against zero
	 * and onclickkey_e writes them into the command.
	 */
	double vxval=0;
	double vyval=0;
	double vaval=0;
	double vwval=0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {       	
    	if (cncgeomain.hide_statusbar)
    	{getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    						  WindowManager.LayoutParams.FLAG_FULLSCREEN);}
	  	// A window feature must be requested before setContentView, so this comes before the
	  	// layout is set.
	  	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        // The English locale makes '.' the decimal separator, matching the '.' key; with grouping
        // off, parsing stops at a comma.
        numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
	  	numberFormat.setGroupingUsed(false);	  	   
	  	setContentView(R.layout.cncgeopoint);
	  	// userInputText is reused here as a scratch reference; each of the three unit labels gets
	  	// the unit text from cncgeomain.
	  	userInputText = (TextView)findViewById(R.id.mm1);
		userInputText.setText(cncgeomain.cncunittext);
	  	userInputText = (TextView)findViewById(R.id.mm2);
		userInputText.setText(cncgeomain.cncunittext);
	  	userInputText = (TextView)findViewById(R.id.mm3);
		userInputText.setText(cncgeomain.cncunittext);
		
		userInputText = (TextView)findViewById(R.id.txtypos);
		userInputText.setBackgroundResource(R.drawable.inputview1);
		userInputText.setText("0");
		userInputText = (TextView)findViewById(R.id.txtadist);
		userInputText.setBackgroundResource(R.drawable.inputview1);
		userInputText.setText("0");
		userInputText = (TextView)findViewById(R.id.txtangle);
		userInputText.setBackgroundResource(R.drawable.inputview1);
		userInputText.setText("0");
		// The x field is set up last, so userInputText ends on it with the highlighted background,
		// consistent with feld=1.
		userInputText = (TextView)findViewById(R.id.txtxpos);
		userInputText.setBackgroundResource(R.drawable.inputview2);
		userInputText.setText("0");
		feld=1;
		// With nothing selected and all fields at zero, checkmethode returns "" and the label
		// reads the "empty" string.
		showmethode();
    } 

    public void onSaveInstanceState(Bundle savedInstanceState) 
    {   			
		userInputText = (TextView)findViewById(R.id.txtxpos);
		// Only the texts and the active field number are stored; the parsed doubles are rebuilt on
		// restore.
		savedInstanceState.putString("txtxpos",userInputText.getText().toString());
	  	
		userInputText = (TextView)findViewById(R.id.txtypos);
		savedInstanceState.putString("txtypos",userInputText.getText().toString());
		
		userInputText = (TextView)findViewById(R.id.txtadist);
		savedInstanceState.putString("txtadist",userInputText.getText().toString());

		userInputText = (TextView)findViewById(R.id.txtangle);
		savedInstanceState.putString("txtangle",userInputText.getText().toString());

		savedInstanceState.putInt("feld", feld);
        super.onSaveInstanceState(savedInstanceState);
    }
  
    public void onRestoreInstanceState(Bundle savedInstanceState) 
    {
        super.onRestoreInstanceState(savedInstanceState);
        
       	userInputText = (TextView)findViewById(R.id.txtxpos);
       	userInputText.setText(savedInstanceState.getString("txtxpos"));
       	// Every field gets the plain background so that showfield below highlights only the saved
       	// one.
       	userInputText.setBackgroundResource(R.drawable.inputview1);
       	
       	userInputText = (TextView)findViewById(R.id.txtypos);
       	userInputText.setText(savedInstanceState.getString("txtypos"));
       	userInputText.setBackgroundResource(R.drawable.inputview1);
       	
       	userInputText = (TextView)findViewById(R.id.txtadist);
       	userInputText.setText(savedInstanceState.getString("txtadist"));
       	userInputText.setBackgroundResource(R.drawable.inputview1);

       	userInputText = (TextView)findViewById(R.id.txtangle);
       	userInputText.setText(savedInstanceState.getString("txtangle"));
       	userInputText.setBackgroundResource(R.drawable.inputview1); 
       	// '_' matches no key branch in ProcessKeyclick, so this call only re-parses the four texts
       	// and refreshes the method label.
       	showfield(savedInstanceState.getInt("feld"));
       	ProcessKeyclick('_');
    }
    
	/**
	 * The returned Intent is always empty; the caller learns of success only from the result code
	 * aresult.
	 */
	public void finish()
	{
	  Intent data=new Intent();
	  setResult(aresult,data);
	  super.finish();	
	}
  
  	/**
  	 * Tapping the field that is already active opens the calculator for it; tapping another field
  	 * just makes that field active.
  	 */
  	public void onclickxpos(View v)
  	{
  		if (feld==1) {start_calc();}
  		else	     {showfield(1);}
  	}
  	
 	public void onclickypos(View v)
 	{
 		if (feld==2) {start_calc();}
 		else         {showfield(2);}
  	}

  	public void onclickadist(View v)
  	{
  		if (feld==3) {start_calc();}
  		else		 {showfield(3);}
  	}

  	public void onclickangle(View v)
  	{
  		if (feld==4) {start_calc();}
  		else	     {showfield(4);}
  	}
  	
  	public void onclick_calc(View v)
  	{    
  		start_calc();
  	}
  	
  	public void start_calc()
  	{
  		// The active field's text goes to cnccalculator under "txtcalc"; request code 101
  		// identifies the reply in onActivityResult.
  		String txtinput=userInputText.getText().toString();
  		Intent ncctest=new Intent(this,cnccalculator.class);
 		ncctest.putExtra("txtcalc",txtinput); 
 		startActivityForResult(ncctest, 101);
  	}
  	
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
  	{
  		if (requestCode==101)
  		{
  			// The field that was active when the calculator opened is highlighted again. Only
  			// result code 1 replaces its text, after which '_' re-parses all fields.
  			showfield(feld);
  			if (resultCode==1)
  			{
   				String txtresult=data.getStringExtra("txtcalc");
  				userInputText.setText(txtresult);
  				ProcessKeyclick('_');
  			}
  		}
  	}
  	
	public void onclickkey_e(View v)
	{
		// The code is recomputed from the current values, and the label refreshed, before the
		// command is built.
		String smethode=checkmethode();
		showmethode();
		
		boolean isok=false;
		
		// Each code gives a command "P[code]" followed by letter-tagged operands, e.g. code XY
		// gives P[XY]X…Y… with the numbers formatted by data.exttostr. Item numbers come from
		// entries 1 and 2 of data.bpunkt, blinie and bkreis.
		if (smethode.equals("XY"))
		{isok=data.createpunkt("P["+smethode+"]X"+data.exttostr(vxval)+"Y"+data.exttostr(vyval));}
		if (smethode.equals("PXY"))
		{isok=data.createpunkt("P["+smethode+"]P"+Integer.toString(data.bpunkt[1])+"X"+data.exttostr(vxval)+"Y"+data.exttostr(vyval));}
		
		if (smethode.equals("DA"))
		{isok=data.createpunkt("P["+smethode+"]D"+data.exttostr(vaval)+"A"+data.exttostr(vwval));}
		if (smethode.equals("PDA"))
		{isok=data.createpunkt("P["+smethode+"]P"+Integer.toString(data.bpunkt[1])+"D"+data.exttostr(vaval)+"A"+data.exttostr(vwval));}
	
		if (smethode.equals("PL"))
		{isok=data.createpunkt("P["+smethode+"]P"+Integer.toString(data.bpunkt[1])+"L"+Integer.toString(data.blinie[1]));}
		if (smethode.equals("PLD"))
		{isok=data.createpunkt("P["+smethode+"]P"+Integer.toString(data.bpunkt[1])+"L"+Integer.toString(data.blinie[1])+"D"+data.exttostr(vaval));}
		
		if (smethode.equals("PP"))
		{isok=data.createpunkt("P["+smethode+"]P"+Integer.toString(data.bpunkt[1])+"P"+Integer.toString(data.bpunkt[2]));}
		if (smethode.equals("LL"))
		{isok=data.createpunkt("P["+smethode+"]L"+Integer.toString(data.blinie[1])+"L"+Integer.toString(data.blinie[2]));}
		
		if (smethode.equals("LC"))
		{isok=data.createpunkt("P["+smethode+"]L"+Integer.toString(data.blinie[1])+"C"+Integer.toString(data.bkreis[1]));}      
		if (smethode.equals("C"))
	    {isok=data.createpunkt("P["+smethode+"]C"+Integer.toString(data.bkreis[1]));}
		
		if (smethode.equals("CC"))
		{isok=data.createpunkt("P["+smethode+"]C"+Integer.toString(data.bkreis[1])+"C"+Integer.toString(data.bkreis[2]));}      
		
	  	// Only a true result closes the screen with result 1 and clears the selection; an empty
	  	// code or a false result leaves the screen open.
	  	if (isok) 
	  	{
	  		aresult=1;
	  		data.clearball();
	  		finish();
	  	}
	}
	
	/**
	 * Later assignments override earlier ones, so circles outrank lines, and lines and points
	 * outrank plain values. With one point and one line: "PL" if data.checkpl(1,1) is false; "PLD"
	 * if it is true and the distance field is 5; the earlier PXY, PDA or "" if it is true and the
	 * distance is 0.
	 */
	public String checkmethode()
	{
		String sresult="";
		int lpunkte=data.maxbpunkt; 
		int llinien=data.maxblinie; 	
		int lkreise=data.maxbkreis; 
		
		// XY unless both x and y are zero; a nonzero distance field switches the result to DA
		// whatever x and y hold.
		sresult="XY";
		if (vxval==0 && vyval==0) {sresult="";}
		
		if (vaval!=0) {sresult="DA";}	
		// Point counts other than 1 or 2 keep the choice made from the values alone.
		if (lpunkte>0)
		{
			if (lpunkte==1)   // x y a d
			{
				if (vxval!=0 || vyval!=0) {sresult="PXY";}
				if (vaval!=0) {sresult="PDA";} 
				if (llinien==1)
				{
					if (data.checkpl(1,1))
					{if (vaval!=0) {sresult="PLD";}}
					else {sresult="PL";}   
				}
			}
			if (lpunkte==2)
			{sresult="PP";}		
		}
		if (llinien>0)
		{	
			if (llinien==2)							
			{sresult="LL";}
		}
		if (lkreise>0)
		{
			if (lkreise==1)
			{
				// With one circle, exactly one line gives LC; any other line count gives C.
				if (llinien==1) {sresult="LC";}
				else			{sresult="C";}
			}	
			if (lkreise==2)
			{sresult="CC";}
		}		
 		return sresult;
	}
	
	public void showmethode()
	{
		String spackname=getPackageName();
		String smethode=checkmethode();
		String strresult="empty";
		if (smethode.equals("")==false)
		{strresult="p"+smethode.toLowerCase();}
		// The label is the string resource named "p" plus the lower-case code, e.g. "PLD" gives
		// "ppld", or "empty" when no code applies. Each code needs such a resource, since
		// getString fails for id 0.
		int iresid=getResources().getIdentifier(strresult, "string", spackname);
		String sresult=getString(iresid);
		tempInputText = (TextView)findViewById(R.id.txtmethode);
		tempInputText.setText(sresult);
	}
	
	public void onclickkey_cancel(View v)
	{
  		finish();
	}
		
    public void onclickkey1(View v){
		ProcessKeyclick('1');
    }
    
    public void onclickkey2(View v){
    	ProcessKeyclick('2');
    }
	
    public void onclickkey3(View v){
    	ProcessKeyclick('3');
    }
	
    public void onclickkey4(View v){
    	ProcessKeyclick('4');
    }
	
    public void onclickkey5(View v){
    	ProcessKeyclick('5');
    }
	
    public void onclickkey6(View v){
    	ProcessKeyclick('6');
    }
	
    public void onclickkey7(View v){
    	ProcessKeyclick('7');
    }
    
    public void onclickkey8(View v){
    	ProcessKeyclick('8');
    }
	
    public void onclickkey9(View v){
    	ProcessKeyclick('9');
    }
    
    public void onclickkey0(View v){
    	ProcessKeyclick('0');
    }
  
	public void onclickkey_sep(View v){
		ProcessKeyclick('.');
	}
	
	public void onclickkey_back(View v){
		ProcessKeyclick('<');
	}
	
	public void onclickkey_clear(View v){
		ProcessKeyclick('C');
	}
	
	public void onclickkey_up(View v){
		ProcessKeyclick('U');
	}
	
	public void onclickkey_down(View v){
		ProcessKeyclick('D');
	}
	
  	public void onclickkeyminus(View v){
		ProcessKeyclick('-');
  	}
	
	/**
	 * Edits the active field's text for one key, then re-parses all four fields. Keys: digits,
	 * '.', '-', '<' back, 'C' clear, 'U'/'D' move field; any other character, such as '_', only
	 * re-parses.
	 */
	public void ProcessKeyclick(char keypressed) 
	{    	
	    String txtInput = userInputText.getText().toString();
	    String strKeyPressed = "" +keypressed;
		String output = "0";

	    int valInput=txtInput.length();
	    
	    // '-' toggles a leading minus after dropping a lone "0", so "0" becomes "-" and "-"
	    // becomes "0"; a digit typed after "-" is appended, giving e.g. "-5".
	    if(keypressed == '-')
	    { 		
	        String strtemp = userInputText.getText().toString(); 
	        if(strtemp.equals("0")) { strtemp = "";}

	        if( strtemp.startsWith("-") )
	        { strtemp = strtemp.substring(1); }
	        else
	        { strtemp = "-"+strtemp; }
	        
	        if(strtemp.equals("")) { strtemp = output; }
	        
	        userInputText.setText(strtemp);
	    }
		else if(keypressed == '<'){
			// Backspace is ignored while resetInput is set; removing the last character shows "0"
			// instead of an empty field, e.g. "7" becomes "0" and "12" becomes "1".
			if (resetInput) {return;}
			int x= valInput-1; 
			if (x<1) {			        	 
				userInputText.setText("0");
			}				
	       	else { userInputText.setText(txtInput.subSequence(0, x));}
	    }
		else if(keypressed == 'C'){
			userInputText.setText("0");
	    }
		else if(keypressed == 'U'){
			// feld is changed before showfield, which wraps 0 to 4 and 5 to 1.
			showfield(--feld);
	    }
		else if(keypressed == 'D')
		{
			showfield(++feld);
		}
		else if(Character.isDigit(strKeyPressed.charAt(0))){
	        // A lone "0" or a pending reset or result is replaced rather than extended, so typing
	        // 5 on "0" gives "5", not "05".
	        if(txtInput.equals("0") || resetInput || hasFinalResult ){
	        	userInputText.setText(strKeyPressed);
	        	resetInput = false;
	        	hasFinalResult = false;
		    }else {	  
	        	userInputText.append(strKeyPressed);
		        resetInput = false;
	        }
		}
		else if(keypressed == '.'){
			// A second decimal point is refused; after a reset or result the field restarts as
			// "0.".
			if (hasFinalResult || resetInput) {
				userInputText.setText("0.");
				hasFinalResult = false;
				resetInput = false;
			}else if(txtInput.contains(".")){
				return;
			}else{
				userInputText.append(".");
			}
		}
		// When a text cannot be parsed, e.g. a lone "-", the previous value is kept. "12." parses
		// as 12 because parse reads the longest valid prefix.
		tempInputText=(TextView)findViewById(R.id.txtxpos);
		String sPx=tempInputText.getText().toString();
	    try 
	  	{
	  		Number nPx = numberFormat.parse(sPx);
	  		vxval=nPx.doubleValue();
	  	}	     
	   	catch (ParseException e) {e.printStackTrace();}

	   	tempInputText=(TextView)findViewById(R.id.txtypos);
		String sPy=tempInputText.getText().toString();
	    try 
	  	{
	  		Number nPy = numberFormat.parse(sPy);
	  		vyval=nPy.doubleValue();
	  	}	     
	   	catch (ParseException e) {e.printStackTrace();}
	    
	   	tempInputText=(TextView)findViewById(R.id.txtadist);
		String sda=tempInputText.getText().toString();
	    try 
	  	{
	  		Number nda = numberFormat.parse(sda);
	  		vaval=nda.doubleValue();
	  	}	     
	   	catch (ParseException e) {e.printStackTrace();}
	    
	   	tempInputText=(TextView)findViewById(R.id.txtangle);
		String swa=tempInputText.getText().toString();
	    try 
	  	{
	  		Number nwa = numberFormat.parse(swa);
	  		vwval=nwa.doubleValue();
	  	}	     
	   	catch (ParseException e) {e.printStackTrace();}
	    
	   	showmethode();
	}
	
	public void onclick_help(View v)
	{
		// Help opens on the page named "point".
		Intent chelp=new Intent(this,cnchelp.class);
		chelp.putExtra("page", "point");
    	startActivity(chelp);
	}
	
	// Fields 1..4 wrap around when moving past either end
	private void showfield(int lfeld)
	{
		// The old field loses its highlight first. For lfeld values outside 0 to 5 no new field is
		// chosen, so the old field is highlighted again while feld still takes the value.
		userInputText.setBackgroundResource(R.drawable.inputview1);
		
		if (lfeld==0) {lfeld=4;}
		if (lfeld==5) {lfeld=1;}
				
		if (lfeld==1)
		{userInputText = (TextView)findViewById(R.id.txtxpos);}
		
		if (lfeld==2)
		{userInputText = (TextView)findViewById(R.id.txtypos);}

		if (lfeld==3)
		{userInputText = (TextView)findViewById(R.id.txtadist);}
		
		if (lfeld==4)
		{userInputText = (TextView)findViewById(R.id.txtangle);}
		
		userInputText.setBackgroundResource(R.drawable.inputview2);		
		feld=lfeld;	
	}
}
