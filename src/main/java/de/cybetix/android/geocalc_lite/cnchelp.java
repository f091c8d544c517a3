/*
 * Help screen that loads an HTML page from the app's assets into a WebView, chosen by the "page"
 * extra of the starting intent, with the main page reachable through the home button. Scripts in
 * the page call back into the activity through JavaScriptInterface, registered as "JSInterface",
 * to open the store listing, a video channel or a feedback mail chooser; buttons reach the store
 * listing and feedback directly. doscroll lets onPageFinished scroll the surrounding ScrollView to
 * the top after every load except one reached by the back button.
 */
package de.cybetix.android.geocalc_lite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

public class cnchelp extends Activity 
 {
	ScrollView scrollview;
	WebView webview;
	String mainpage= "";
	String startpage="";
	String specpage= "";
	/**
	 * Page URLs are this base plus the app_help string plus a page name, such as "main" or the
	 * requested page.
	 */
	String helppath= "file:///android_asset/";
	/**
	 * Cleared by onClick_back so the next finished load keeps the scroll position; onPageFinished
	 * sets it back to true.
	 */
	boolean doscroll=true;
	String playurl= "market://search?q=pub:sample-publisher";
	String youtubeurl= "http://www.youtube.com/user/samplechannel";
	String email= "support@geocalc.example";
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    { 
	  	if (cncgeomain.hide_statusbar)
    	{getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    						  WindowManager.LayoutParams.FLAG_FULLSCREEN);}
    	requestWindowFeature(Window.FEATURE_NO_TITLE);     
    	super.onCreate(savedInstanceState);
    	Bundle extras = getIntent().getExtras(); 
    	
    	cncgeomain.newversion=false;
		if (cncgeomain.newversion==true)
    	{
            setContentView(R.layout.cnchelp); 
            startpage=helppath+getString(R.string.app_help)+"new";
    		mainpage=helppath+getString(R.string.app_help)+"main";    		
    	}
    	else
    	{
    		setContentView(R.layout.cnchelp);
    		mainpage=helppath+getString(R.string.app_help)+"main";
    		try 
			{
    			// Without an extras bundle this lookup throws, and the catch falls back to the
    			// main page.
    			specpage = extras.getString("page");
				startpage=helppath+getString(R.string.app_help)+specpage;
			} 
			catch (Exception e) {startpage=mainpage;}
    	}
    	
		scrollview=(ScrollView)findViewById(R.id.scrollview);             
    	webview = (WebView)findViewById(R.id.web_view);
		// JavaScript is enabled so page scripts can call the interface methods registered under
		// "JSInterface".
		webview.getSettings().setJavaScriptEnabled(true);
		JavaScriptInterface JSInterface = new JavaScriptInterface(this);
		webview.addJavascriptInterface(JSInterface, "JSInterface");

		WebViewClient wvc = new WebViewClient(){
			@Override
		      public void onPageFinished(WebView view, String url) {
				  if (doscroll){scrollview.scrollTo(0, 0);}
				  doscroll=true;}
		    };
		webview.setWebViewClient(wvc);
		webview.loadUrl(startpage);	
	}
    
	public void finish()
	{
		cncgeomain.newversion=false;
		super.finish();
	}
	
    public void onclick_close(View v)
    {	
      finish();
    }
    
	public void onClick_home(View v) 
	{
		try 
		{  
			webview.loadUrl(mainpage);
		}
		catch (Exception e){}
	}    
	
	public void onClick_googleplay(View v) 
	{
		go_googleplay();
	}
	
	public void onClick_feedback(View v) 
	{
		go_feedback();
	}
	
	public void go_googleplay() 
	{
		try 
		{  
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(playurl)); 
			this.startActivity(intent);
		}
		catch (Exception e){}
	}
	
	public void go_youtube() 
	{
		try
		{
			Intent youtube = new Intent(Intent.ACTION_VIEW);
			// First tries an intent limited to the video app's package; if no such app exists,
			// ActivityNotFoundException leads to a plain view intent that any handler, such as a
			// browser, may take.
			youtube.setPackage("com.google.android.youtube");
			youtube.setData(Uri.parse(youtubeurl)); 
			this.startActivity(youtube);
		}
		catch (ActivityNotFoundException ex) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(youtubeurl)); 
			this.startActivity(intent);
		}
	}
	
	public void go_feedback() 
	{
		try 
		{  
			// The mail has the email field as recipient, the subject "Feedback" plus the app name
			// and an empty body; it opens through a chooser titled by msg_emailsend, and any
			// exception is ignored.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			String[] empfang = new String[]{email};
			String betreff="Feedback "+getString(R.string.app_name);
			String nachricht="";
			
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, empfang);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, betreff);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, nachricht);    
			startActivity(Intent.createChooser(emailIntent, getString(R.string.msg_emailsend)));
		}
		catch (Exception e){}
	}
	
	public void onClick_back(View v) 
	{
		try 
		{  
			// Clearing doscroll before goBack stops onPageFinished from jumping the ScrollView to
			// the top for the earlier page.
			doscroll=false;
			webview.goBack();
		}
		catch (Exception e){}
	}  	
	
	public class JavaScriptInterface 
	{
	    private Activity activity;
	    public JavaScriptInterface(Activity activity) {
	        this.activity = activity;
	    }
	    
	    @android.webkit.JavascriptInterface
	    public void startGooglePlay() 
	    {
	    	go_googleplay();
	    }
	    
	    @android.webkit.JavascriptInterface
	    public void startFeedback() 
	    {
	    	go_feedback();
	    }
	    
	    @android.webkit.JavascriptInterface
	    public void startYouTube() 
	    {
	    	go_youtube();
	    }
	}
}
