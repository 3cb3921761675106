/*
 * Builds the home screen. On creation it starts the notifications service and launches the
 * Chargement splash over itself. It then builds the main layout with the home tab active and the
 * accueil layout in the central area. The first client element of client.xml fills the titles, the
 * address, the phone and a description cut to 110 characters, while the full description is kept
 * for the edit screen. Facebook and Twitter share URLs built from the urlweb value open in
 * webview, and other buttons open horaires, mail or edit, or place a phone call.
 */
package com.belmevik.CestaPunta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

 public class accueil extends Activity {
	/**
	 * Holds this activity for the anonymous listeners, which need a Context to start activities
	 * and services.
	 */
	Context c;
	/**
	 * Built once in onCreate from urlweb and read later by the Facebook and Twitter listeners.
	 */
	String urlFacebook = "";
	String urlTwitter = "";
	/**
	 * Full, untruncated description, kept so the "plus" button can pass all of it on.
	 */
	String description_societe="";
	 	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState);
	        
	    	// Suppression de la barre de titre de l'appli quelque soit la version d'Android 
	        requestWindowFeature(Window.FEATURE_NO_TITLE); 		
	        setContentView(R.layout.main);
	        
	    	// Initialisation des variables	           
			c = this;
	        
	        // Notifications
	        Intent intent = new Intent(c, notifications.class);
	        // The service is started on every onCreate; further startService calls go to a service
	        // that is already running.
	        c.startService(intent);
			
			// Chargement
			Intent SousActivite= new Intent(c, Chargement.class);
			Bundle b = new Bundle();
			b.putString("Arg", ""); 
			SousActivite.putExtras(b); 
			// Started before this screen's own views are built, so the splash covers this
			// activity, and when the splash finishes this screen shows. The splash's progress bar
			// also links back here with REORDER_TO_FRONT.
			c.startActivity(SousActivite);				
			
			ImageButton b_accueil = (ImageButton)findViewById(R.id.b_accueil);
			ImageButton b_news = (ImageButton)findViewById(R.id.b_news);
			ImageButton b_bonplan = (ImageButton)findViewById(R.id.b_bonplan);
			ImageButton b_acces = (ImageButton)findViewById(R.id.b_acces);
			
	        // Mise à jour de l'icone cliqué
			b_accueil.setImageResource(R.drawable.bouton_accueil_actif);
			b_news.setImageResource(R.drawable.bouton_news_inactif);
			b_bonplan.setImageResource(R.drawable.bouton_bonsplans_inactif);	
			b_acces.setImageResource(R.drawable.bouton_acces_inactif);


			// Intent ItentAccueil
			b_accueil.setOnClickListener(new OnClickListener() {
			     @Override
			     public void onClick(View v) { 
			    	 	// Tapping the current tab brings this same instance forward through
			    	 	// REORDER_TO_FRONT.
			    	 	Intent SousActivite= new Intent(c, accueil.class);
			    	 	Bundle b = new Bundle();
			    	 	b.putString("Arg", ""); 
			    	 	SousActivite.putExtras(b); 
			    	 	SousActivite.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    	 	c.startActivity(SousActivite);
			     }
			});

			// Intent ItentListeActu
			b_news.setOnClickListener(new OnClickListener() {
			     @Override
			     public void onClick(View v) {
			    	 	Intent SousActivite= new Intent(c, listeactu.class);
			    	 	Bundle b = new Bundle();
			    	 	b.putString("Arg", ""); 
			    	 	SousActivite.putExtras(b); 
			    	 	SousActivite.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    	 	c.startActivity(SousActivite);
			     }
			});
			
			// Intent ItentBonPlan
			b_bonplan.setOnClickListener(new OnClickListener() {
			     @Override
			     public void onClick(View v) {
			    	 Intent SousActivite= new Intent(c, bonplans.class);
			    	 	Bundle b = new Bundle();
			    	 	b.putString("Arg", ""); 
			    	 	SousActivite.putExtras(b); 
			    	 	SousActivite.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    	 	c.startActivity(SousActivite);
			     }
			});

			// Intent IntentAcces
			b_acces.setOnClickListener(new OnClickListener() {
			     @Override
			     public void onClick(View v) {
			    	 	Intent SousActivite= new Intent(c, acces.class);
			    	 	Bundle b = new Bundle();
			    	 	b.putString("Arg", ""); 
			    	 	SousActivite.putExtras(b); 
			    	 	SousActivite.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    	 	c.startActivity(SousActivite);

			    	 		    	 	
			     }
			});
			
			/*
			 * Recherche du fichier de contenu
			 */
		    final ViewGroup layoutCentral = (ViewGroup)  findViewById(R.id.l_central);
	        LayoutInflater inflater = getLayoutInflater();
	        // The view is added to l_central after it is cleared, so the lookups for t_tel,
	        // i_accueil and the buttons below find the views of the inflated layout.
	        final View accueilView = inflater.inflate(R.layout.accueil, null);
	        
	        //supprimer tous les elements placés dans la vue principale
	        layoutCentral.removeAllViews();
	        layoutCentral.addView(accueilView);
			
	        // Telephone
	        final TextView t_tel ;
		    // Declared final so the call listener can read the label's displayed text when it is
		    // tapped.
		    t_tel=(TextView)findViewById(R.id.t_tel);
		    
		    ImageView i_accueil = (ImageView) findViewById(R.id.i_accueil);		
			try {
				// A missing image is printed and skipped, and the rest of the screen still fills.
				InputStream ims = getResources().getAssets().open("accueil_photo.png");				
				Drawable d = Drawable.createFromStream(ims, null);
				ims.close();
				i_accueil.setImageDrawable(d);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			// Recuperation des donnees societe
			Document doc = XMLfunctions.XMLfromString(utils.getAsset("client.xml",c));		
			NodeList nodes = doc.getElementsByTagName("client");
			if (nodes.getLength() != 0) {
				Element e = (Element) nodes.item(0);
				
				TextView t_central=(TextView)findViewById(R.id.t_central);
				// Resume tronque a 110 caracteres
				String descrapp=XMLfunctions.getValue(e, "descrapp");
			    // For example, a 150-character description shows its first 110 characters followed
			    // by " [...]", while one of 110 characters or fewer shows whole.
			    t_central.setText(descrapp.length() > 110 ? descrapp.substring(0, 110)+" [...]" : descrapp);
			    description_societe=XMLfunctions.getValue(e, "descrapp");
				
				TextView t_titre_haut=(TextView)findViewById(R.id.t_titre_haut);
			    t_titre_haut.setText(XMLfunctions.getValue(e, "enseigne"));
				
				TextView t_titre_bas=(TextView)findViewById(R.id.t_titre_bas);
			    t_titre_bas.setText(XMLfunctions.getValue(e, "enseigne"));
			    
			    TextView t_adresse=(TextView)findViewById(R.id.t_adresse);
			    t_adresse.setText(XMLfunctions.getValue(e, "adresse"));
			    			    			    
			    // The "Tél. " prefix matters: the call button turns it into "tel:" to build the
			    // dialing URI.
			    t_tel.setText("Tél. "+XMLfunctions.getValue(e, "telephone"));			    
			}
			
			// Recuperation des donnees pour facebook
	    	doc = XMLfunctions.XMLfromString(utils.getAsset("client.xml",c));		
			nodes = doc.getElementsByTagName("client");
			String url_web = "";
			if (nodes.getLength() != 0) {
				Element e = (Element) nodes.item(0);
				url_web = XMLfunctions.getValue(e, "urlweb");
			}
			// "%23" is an encoded "#", so "#presentation" becomes part of the shared address
			// rather than of the sharer link; each "&" of url_web is encoded as "%26" for the same reason.
			urlFacebook = "https://www.facebook.com/sharer/sharer.php?u="+url_web.replace("&", "%26")+"%23presentation";
			// For example, a url_web of host/p?a=1&b=2 gives
			// ...tweet?url=host/p?a=1%26b=2%23presentation. Only "&" and "#" are encoded, and
			// every other character passes through as it is.
			urlTwitter = "https://twitter.com/intent/tweet?url="+url_web.replace("&", "%26")+"%23presentation";
			
			
			// Bouton horaires
			ImageButton b_horaires = (ImageButton)findViewById(R.id.b_horaires);
			// The hours screen is started with REORDER_TO_FRONT, like the tabs, so it is reused if
			// it is already in the task.
			b_horaires.setOnClickListener(new OnClickListener() {
			   @Override 
			   public void onClick(View v) {
			        Intent SousActivite= new Intent(c, horaires.class);
			        Bundle b = new Bundle();
			        b.putString("Arg", ""); 
			        SousActivite.putExtras(b);  
			        SousActivite.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			        c.startActivity(SousActivite); 
			   }
			});
			
			// Bouton appeler
			ImageButton b_appeler = (ImageButton)findViewById(R.id.b_appeler);
			b_appeler.setOnClickListener(new OnClickListener() {
			   @Override 
			   public void onClick(View v) { 
				   try {  
				        // ACTION_CALL dials at once, without the dialer confirmation, and on
				        // Android it needs the CALL_PHONE permission. Any failure, such as a
				        // refused permission, is only logged.
				        final Intent it = new android.content.Intent("android.intent.action.CALL");
				        // For example, a label of "Tél. 0102" becomes the URI tel:0102. If no
				        // client element was found, the label keeps its layout text and the prefix
				        // is not rewritten.
				        it.setData(Uri.parse(t_tel.getText().toString().replace("Tél. ", "tel:")));
				        startActivity(it);
				    } catch (Exception e) {
				    	Log.w("Appstudio Tel ", e.toString());
				    } 
				      
			   }
			});
			
			// Bouton facebook
			ImageButton b_facebook = (ImageButton)findViewById(R.id.b_facebook);
			b_facebook.setOnClickListener(new OnClickListener() {
			   @Override 
			   public void onClick(View v) { 
			        Intent SousActivite= new Intent(c, webview.class);
			        Bundle b = new Bundle();
			        b.putString("Arg", urlFacebook); 
			        // The share buttons send "1" as "Arg1" and the itinerary button sends "4";
			        // webview receives the value unchanged.
			        b.putString("Arg1", "1");
			        SousActivite.putExtras(b); 
			        c.startActivity(SousActivite);
			   }
			});  

			// Bouton twitter
			ImageButton b_twitter = (ImageButton)findViewById(R.id.b_twitter);
			b_twitter.setOnClickListener(new OnClickListener() {
			   @Override 
			   public void onClick(View v) { 
			        Intent SousActivite= new Intent(c, webview.class);
			        Bundle b = new Bundle();
			        b.putString("Arg", urlTwitter); 
			        b.putString("Arg1", "1");
			        SousActivite.putExtras(b); 
			        c.startActivity(SousActivite);
			   }
			});  
			
			// Bouton mail
			ImageButton b_mail = (ImageButton)findViewById(R.id.b_mail);
			b_mail.setOnClickListener(new OnClickListener() {
				
			   @Override 
			   public void onClick(View v) { 
			        Intent SousActivite= new Intent(c, mail.class);
			        Bundle b = new Bundle();
			        // Unlike the other buttons, mail receives the fixed string "presentation" in
			        // "Arg" rather than an empty string.
			        b.putString("Arg", "presentation"); 
			        SousActivite.putExtras(b); 
			        c.startActivity(SousActivite);
			   }
			});  
			
			// Bouton plus
			ImageButton b_plus = (ImageButton)findViewById(R.id.b_plus);
			b_plus.setOnClickListener(new OnClickListener() {
				
			   @Override 
			   public void onClick(View v) { 
			        Intent SousActivite= new Intent(c, edit.class);
			        Bundle b = new Bundle();
			        // Passes the full description stored earlier, not the truncated text shown on
			        // screen.
			        b.putString("Arg", description_societe); 
			        SousActivite.putExtras(b); 
			        c.startActivity(SousActivite);
			   }
			});  
			
	}

	@Override
	public void onStart() {
		// Adds nothing to the standard start behaviour.
		super.onStart();
	}
	
}
