/*
 * Builds the access screen: the shared main layout with a four-button tab bar, whose central area
 * is replaced by the itinerary layout. The company name, address and phone come from the first
 * client element of the client.xml asset, read through utils and parsed with XMLfunctions. The
 * latitude and longitude of that element form a maps query URL, kept in urlItineraire, which the
 * itinerary button passes to webview. Each tab button starts its screen with REORDER_TO_FRONT, so
 * an instance already in the task is brought forward instead of a new one being stacked.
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

 public class acces extends Activity {
	/**
	 * Holds this activity for the anonymous listeners, which need a Context to start activities.
	 */
	Context c;
	/**
	 * Stays empty unless client.xml has a client element; in that case the itinerary button sends
	 * an empty string to webview.
	 */
	String urlItineraire = "";
	 	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState);
	        
	    	// Suppression de la barre de titre de l'appli quelque soit la version d'Android 
	        requestWindowFeature(Window.FEATURE_NO_TITLE); 		
	        setContentView(R.layout.main);
	        
	    	// Initialisation des variables	           
			c = this;
			
			ImageButton b_accueil = (ImageButton)findViewById(R.id.b_accueil);
			ImageButton b_news = (ImageButton)findViewById(R.id.b_news);
			ImageButton b_bonplan = (ImageButton)findViewById(R.id.b_bonplan);
			ImageButton b_acces = (ImageButton)findViewById(R.id.b_acces);
			
	        // Mise à jour de l'icone cliqué
			b_accueil.setImageResource(R.drawable.bouton_accueil_inactif);
			b_news.setImageResource(R.drawable.bouton_news_inactif);
			b_bonplan.setImageResource(R.drawable.bouton_bonsplans_inactif);
			b_acces.setImageResource(R.drawable.bouton_acces_actif);

			// Intent ItentAccueil
			b_accueil.setOnClickListener(new OnClickListener() {
			     @Override
			     public void onClick(View v) {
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
			    	 	// Tapping the current tab starts acces again; with REORDER_TO_FRONT this
			    	 	// brings the existing instance forward.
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
	        // The view is inflated without a parent and then added to l_central, so the
	        // findViewById calls below find i_google, t_adresse and t_tel inside it. Those lookups
	        // must come after this addView.
	        final View itineraireView = inflater.inflate(R.layout.itineraire, null);
	        
	        //supprimer tous les elements placés dans la vue principale
	        layoutCentral.removeAllViews();
	        layoutCentral.addView(itineraireView);
			
			// Affichage de l'image Google
			try{	
				ImageView i_google = (ImageView) findViewById(R.id.i_google);
				// Only IOException is caught: a missing image is printed and skipped, and the rest
				// of the screen still fills.
				InputStream ims = getResources().getAssets().open("googlemaps.png");
				Drawable d = Drawable.createFromStream(ims, null);
				ims.close();
				i_google.setImageDrawable(d);
			}	catch(IOException ex) {
			    ex.printStackTrace();
			}
						
			// Recuperation des donnees societe
			Document doc = XMLfunctions.XMLfromString(utils.getAsset("client.xml",c));		
			NodeList nodes = doc.getElementsByTagName("client");
			if (nodes.getLength() != 0) {
				Element e = (Element) nodes.item(0);
				
				TextView t_titre_haut=(TextView)findViewById(R.id.t_titre_haut);
			    t_titre_haut.setText(XMLfunctions.getValue(e, "enseigne"));
				
				TextView t_titre_bas=(TextView)findViewById(R.id.t_titre_bas);
			    t_titre_bas.setText(XMLfunctions.getValue(e, "enseigne"));
			    
			    TextView t_adresse=(TextView)findViewById(R.id.t_adresse);
			    t_adresse.setText(XMLfunctions.getValue(e, "adresse"));
			    	    
			    TextView t_tel=(TextView)findViewById(R.id.t_tel);
			    t_tel.setText("Tél. "+XMLfunctions.getValue(e, "telephone"));
			    
			    String lat=XMLfunctions.getValue(e, "latitude");
			    String lon=XMLfunctions.getValue(e, "longitude");
			    urlItineraire="http://maps.google.com/maps?q="+lat+","+lon;

			}
			        
			// Bouton itineraire
			ImageButton b_itineraire = (ImageButton)findViewById(R.id.b_itineraire);
			b_itineraire.setOnClickListener(new OnClickListener() {
			   @Override 
			   public void onClick(View v) { 
			        Intent SousActivite= new Intent(c, webview.class);
			        Bundle b = new Bundle();
			        // "Arg" carries the URL and "Arg1" holds "4", where the share buttons in
			        // accueil send "1". Unlike the tab buttons, this intent has no
			        // REORDER_TO_FRONT flag.
			        b.putString("Arg", urlItineraire); 
			        b.putString("Arg1", "4"); 
			        SousActivite.putExtras(b); 
			        c.startActivity(SousActivite);
			   }
			});  
	}
	
	
	
}
