/*
 * Activity that shows a URL inside the shared main layout. It takes the URL and a button-selection
 * string from the intent extras, highlights the matching bottom buttons and makes each of the four
 * start its own activity. It then swaps a WebView layout into the central area and loads the URL
 * there. Links in the page stay in the same WebView through MyWebViewClient, and the return button
 * finishes the activity.
 */
package com.belmevik.CestaPunta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

//****************************************************
//
//Gestion d'un webview
//
//**********************************************

public class webview extends Activity {
	
/**
 * Both hold this activity so the anonymous click listeners can start activities and finish it.
 */
Context context;	
Activity a;
	
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    	

    setContentView(R.layout.main);
	context = this;
	a=this;
	
    // The launching intent must carry extras with Arg, the URL, and Arg1, the button selection;
    // without the extras or Arg1, onCreate throws a NullPointerException.
    Bundle bundle = this.getIntent().getExtras();
    String url = bundle.getString("Arg");
    String btn = bundle.getString("Arg1");    
		    
    ImageButton b_accueil=(ImageButton) findViewById(R.id.b_accueil);
    ImageButton b_news=(ImageButton) findViewById(R.id.b_news);
    ImageButton b_bonplan=(ImageButton) findViewById(R.id.b_bonplan);
    ImageButton b_acces=(ImageButton) findViewById(R.id.b_acces);
    
    
    // Arg1 is tested with contains, so each digit 1 to 4 in it lights one button: "24" lights
    // b_news and b_acces, and "" leaves all four inactive.
    if (btn.contains("1")) {b_accueil.setImageResource(R.drawable.bouton_accueil_actif);} else {b_accueil.setImageResource(R.drawable.bouton_accueil_inactif);}
    if (btn.contains("2")) {b_news.setImageResource(R.drawable.bouton_news_actif);} else {b_news.setImageResource(R.drawable.bouton_news_inactif);}
    if (btn.contains("3")) {b_bonplan.setImageResource(R.drawable.bouton_bonsplans_actif);} else {b_bonplan.setImageResource(R.drawable.bouton_bonsplans_inactif);}
    if (btn.contains("4")) {b_acces.setImageResource(R.drawable.bouton_acces_actif);} else {b_acces.setImageResource(R.drawable.bouton_acces_inactif);}
    
    
    b_accueil.setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
    		Intent i = new Intent(context,accueil.class);
    		Bundle bnd = new Bundle();
    		bnd.putString("Arg", "");
    		i.putExtras(bnd);
    		// REORDER_TO_FRONT brings an existing instance of the target forward instead of
    		// stacking a new one; the other three buttons work the same way with an empty Arg.
    		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		context.startActivity(i);
    	}
    });
    
    b_news.setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
    		Intent i = new Intent(context,listeactu.class);
    		Bundle bnd = new Bundle();
    		bnd.putString("Arg", "");
    		i.putExtras(bnd);
    		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		context.startActivity(i);
    	}
    });
    
    b_bonplan.setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
    		Intent i = new Intent(context,bonplans.class);
    		Bundle bnd = new Bundle();
    		bnd.putString("Arg", "");
    		i.putExtras(bnd);
    		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		context.startActivity(i);
    	}
    });
    
    b_acces.setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
    		Intent i = new Intent(context,acces.class);
    		Bundle bnd = new Bundle();
    		bnd.putString("Arg", "");
    		i.putExtras(bnd);
    		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		context.startActivity(i);
    	}
    });    
    
    // On affiche IHM Webview
    
	ViewGroup layoutCentral = (ViewGroup) findViewById(R.id.l_central);
	
	                   	
	LayoutInflater inflater = getLayoutInflater();        
	
	// Inflated without a parent and added after l_central is cleared, so the web view layout
	// replaces whatever the main layout put there.
	View webviewView = inflater.inflate(R.layout.webview,null);
	layoutCentral.removeAllViews();
	layoutCentral.addView(webviewView);		    

	// On met l'URL à afficher dans la Webview
	    
	WebView webView = (WebView)findViewById(R.id.w_webview);
	webView.setWebViewClient(new MyWebViewClient());
	webView.getSettings().setJavaScriptEnabled(true); // enable javascript
	
	webView.loadUrl(url);
	
	ImageButton b_retour = (ImageButton)findViewById(R.id.b_retour);
	b_retour.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Finishing returns to the activity below this one in the task.
			a.finish();  
				
		}
	});
}

/**
 * Loading the URL itself and returning true keeps every link followed from the page inside this
 * WebView instead of handing it to another app.
 */
public class MyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}        
    
}; // Fin classe webview
