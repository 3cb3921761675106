/*
 * Builds the opening-hours screen. onCreate marks the home tab as active in the shared bottom bar
 * and swaps the hours layout into the central area. It then fills the title, the text and a
 * seven-line weekday list set beside seven lines of hours, all read from the first client element
 * of the bundled client.xml. From the same file's urlweb it prepares the Facebook and Twitter
 * share addresses, which the share buttons read from fields only when clicked. The other buttons
 * open the home, news, deals and access screens, the mail form with type "presentation", or the
 * edit screen carrying the hours text.
 */
package com.belmevik.CestaPunta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class horaires extends Activity {
	
	Context c;
	/**
	 * Share addresses built in onCreate after client.xml is read; the Facebook and Twitter
	 * listeners read them only at click time, so by then they hold the built value.
	 */
	String urlFacebook="";
	String urlTwitter="";
	/**
	 * Hours text of the client element, handed to the edit screen by the plus button; stays empty
	 * when client.xml has no client element.
	 */
	String description_horaire="";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.main);
        
        
        
        c = this;
        
        ImageButton b_accueil = (ImageButton)findViewById(R.id.b_accueil);
        ImageButton b_news = (ImageButton)findViewById(R.id.b_news);
        ImageButton b_bonplan = (ImageButton)findViewById(R.id.b_bonplan);
        ImageButton b_acces = (ImageButton)findViewById(R.id.b_acces);
        
        // This screen lights the home button and dims the other three, so the bar shows the home
        // tab as current.
        b_accueil.setImageResource(R.drawable.bouton_accueil_actif);
        b_news.setImageResource(R.drawable.bouton_news_inactif);
        b_bonplan.setImageResource(R.drawable.bouton_bonsplans_inactif);
        b_acces.setImageResource(R.drawable.bouton_acces_inactif);
        
        
        b_accueil.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		Intent intent = new Intent(c, accueil.class);
        		Bundle bundle = new Bundle();
        		bundle.putString("Arg", "");
        		intent.putExtras(bundle);
        		// REORDER_TO_FRONT brings an instance of the target screen already in the task to
        		// the front instead of stacking a new one; each of the four bar buttons does the
        		// same with an empty "Arg".
        		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		c.startActivity(intent);
        	}
        });

        b_news.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		Intent intent = new Intent(c, listeactu.class);
        		Bundle bundle = new Bundle();
        		bundle.putString("Arg", "");
        		intent.putExtras(bundle);
        		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		c.startActivity(intent);
        	}
        });
        
        b_bonplan.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		Intent intent = new Intent(c, bonplans.class);
        		Bundle bundle = new Bundle();
        		bundle.putString("Arg", "");
        		intent.putExtras(bundle);
        		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		c.startActivity(intent);
        	}
        });
        
        b_acces.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		Intent intent = new Intent(c, acces.class);
        		Bundle bundle = new Bundle();
        		bundle.putString("Arg", "");
        		intent.putExtras(bundle);
        		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		c.startActivity(intent);
        	}
        });
        
        
        
        final ViewGroup layoutCentral = (ViewGroup)findViewById(R.id.l_central);
        LayoutInflater inflater = getLayoutInflater();
		// The hours layout is inflated with no parent and added after removeAllViews, so the
		// central area shows only it; its views are then found through the activity's
		// findViewById.
		final View horairesView = inflater.inflate(R.layout.horaires, null);
		layoutCentral.removeAllViews();
		layoutCentral.addView(horairesView);
		
		ImageView i_accueil = (ImageView)findViewById(R.id.i_accueil);
		try {
			// The photo comes from the app assets; if opening fails the stack trace is printed and
			// the image view keeps whatever its layout sets.
			InputStream ims = getResources().getAssets().open("accueil_photo.png");
			Drawable d = Drawable.createFromStream(ims, null);
			ims.close();
			i_accueil.setImageDrawable(d);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
    	// Titre
    	Document doc = XMLfunctions.XMLfromString(utils.getAsset("client.xml", c));
    	NodeList nodes = doc.getElementsByTagName("client");
    	// With no client element, the title, text, days and hours views keep their layout text and
    	// description_horaire stays empty.
    	if (nodes.getLength() != 0) {
    		Element e = (Element)nodes.item(0);
    		TextView t_central = (TextView)findViewById(R.id.t_central);
    		t_central.setText(XMLfunctions.getValue(e, "horaires_texte"));
    		description_horaire= XMLfunctions.getValue(e, "horaires_texte");
		    TextView t_titre_haut = (TextView)findViewById(R.id.t_titre_haut);
		    t_titre_haut.setText(XMLfunctions.getValue(e, "enseigne"));

		    TextView t_jours = (TextView)findViewById(R.id.t_jours);
		    // Day names are joined with newlines in the same Monday to Sunday order as the hour
		    // values below, so line n of each view belongs to the same day.
		    String hor = "Lundi\nMardi\nMercredi\nJeudi\nVendredi\nSamedi\nDimanche";
		    t_jours.setText(hor);
		    
		    TextView t_heures = (TextView)findViewById(R.id.t_heures);
    		// Each getValue result fills one line; for example "9h-19h" for lundi and "Fermé" for
    		// dimanche land on the first and last lines, beside "Lundi" and "Dimanche".
    		String heures = XMLfunctions.getValue(e, "horaires_lundi")+"\n"+
    			XMLfunctions.getValue(e, "horaires_mardi")+"\n"+
    			XMLfunctions.getValue(e, "horaires_mercredi")+"\n"+
    			XMLfunctions.getValue(e, "horaires_jeudi")+"\n"+
    			XMLfunctions.getValue(e, "horaires_vendredi")+"\n"+
    			XMLfunctions.getValue(e, "horaires_samedi")+"\n"+
    			XMLfunctions.getValue(e, "horaires_dimanche") ;
    		t_heures.setText(heures);
    	}
    	
    	// client.xml is read and parsed a second time here only to take urlweb; without a client
    	// element url_web stays "", which gives a Facebook address ending in "?u=%23presentation".
    	doc = XMLfunctions.XMLfromString(utils.getAsset("client.xml", c));
    	nodes = doc.getElementsByTagName("client");
    	String url_web= "";
    	if (nodes.getLength() != 0) {
    		Element e = (Element)nodes.item(0);
    		url_web = XMLfunctions.getValue(e, "urlweb");
    	}
    	// "%23" is the percent-encoded "#", so the fragment stays inside the u and url parameters
    	// instead of ending the sharer address. For example, urlweb "site/" is shared as
    	// "site/#presentation". Each "&" of url_web is encoded as "%26" for the same reason.
    	urlFacebook = "https://www.facebook.com/sharer/sharer.php?u=" + url_web.replace("&", "%26") + "%23presentation";
    	urlTwitter = "https://twitter.com/intent/tweet?url=" + url_web.replace("&", "%26") + "%23presentation";
    	
    	
    	ImageButton b_info = (ImageButton)findViewById(R.id.b_info);
        b_info.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		// The info button opens the home screen the same way the home tab does.
        		Intent intent = new Intent(c, accueil.class);
        		Bundle bundle = new Bundle();
        		bundle.putString("Arg", "");
        		intent.putExtras(bundle);
        		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		c.startActivity(intent);
        	}
        });
        
    	
    	ImageButton b_facebook = (ImageButton)findViewById(R.id.b_facebook);
        b_facebook.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		Intent intent = new Intent(c, webview.class);
        		Bundle bundle = new Bundle();
        		// The web screen receives the share address in "Arg" and "1" in "Arg1".
        		bundle.putString("Arg", urlFacebook);
        		bundle.putString("Arg1", "1");
        		intent.putExtras(bundle);
        		c.startActivity(intent);
        	}
        });
        
        
        ImageButton b_twitter = (ImageButton)findViewById(R.id.b_twitter);
        b_twitter.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		Intent intent = new Intent(c, webview.class);
        		Bundle bundle = new Bundle();
        		bundle.putString("Arg", urlTwitter);
        		bundle.putString("Arg1", "1");
        		intent.putExtras(bundle);
        		c.startActivity(intent);
        	}
        });
        
        
        ImageButton b_mail = (ImageButton)findViewById(R.id.b_mail);
        b_mail.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		Intent intent = new Intent(c, mail.class);
        		Bundle bundle = new Bundle();
        		// The mail screen reads "Arg" as the mail type; no "url" extra is given, so it
        		// uses urlweb from client.xml when a client element exists.
        		bundle.putString("Arg", "presentation");
        		intent.putExtras(bundle);
        		c.startActivity(intent);
        	}
        });
        
        ImageButton b_plus = (ImageButton)findViewById(R.id.b_plus);
        b_plus.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		Intent intent = new Intent(c, edit.class);
        		Bundle bundle = new Bundle();
        		// description_horaire is read at click time, so the edit screen gets the hours
        		// text set in onCreate.
        		bundle.putString("Arg", description_horaire);
        		intent.putExtras(bundle);
        		c.startActivity(intent);
        	}
        });
        
        
    }
}
