/*
 * Mail form. onCreate replaces the whole base layout with the form and wires a back button that
 * finishes the activity, plus a send button. Sending reads the "Arg" mail type and an optional
 * "url" extra, and uses urlweb from client.xml when no url is given. It then checks the three
 * fields in order and posts the mail on a background thread. The result is reported, and the
 * screen finished, on the UI thread.
 */
package com.belmevik.CestaPunta;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class mail extends Activity {
	
	Context c;
	Activity activity;

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        c = this;
        activity = this;
        
        
        // l_principal is emptied, so unlike the other screens no bottom bar stays visible.
        ViewGroup layoutPrincipal = (ViewGroup)findViewById(R.id.l_principal);
        LayoutInflater inflater = getLayoutInflater();
		final View mailView = inflater.inflate(R.layout.mail, null);
		layoutPrincipal.removeAllViews();
		layoutPrincipal.addView(mailView);
    	
    	// Titre
	    TextView t_titre_haut = (TextView)findViewById(R.id.t_titre_haut);
	    t_titre_haut.setText(getResources().getString(R.string.app_name));
    	
		
		final EditText e_nom = (EditText)findViewById(R.id.e_nom);
		final EditText e_mail = (EditText)findViewById(R.id.e_mail);
		final EditText e_ami = (EditText)findViewById(R.id.e_ami);

    	ImageButton b_retour = (ImageButton)findViewById(R.id.b_retour);
        b_retour.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		activity.finish();
        	}
        });
		
		
        ImageButton b_envoyer = (ImageButton)findViewById(R.id.b_envoyer);
        b_envoyer.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		
        		// Récupération des paramètres passés à l'activity
    			Bundle bundle = getIntent().getExtras();
    			// Extras are read at click time from the intent that started the screen; the hours
    			// screen passes "presentation" and no url.
    			final String type_mail = bundle.getString("Arg");
    			final String url_mail = bundle.getString("url");
    			
    			String url;
    			
    		    String xml = utils.getAsset("client.xml", c);

    			
    			NodeList nodes = XMLfunctions.XMLfromString(xml).getElementsByTagName("client");
            	// urlweb is used only when no url was passed and client.xml has a client element;
            	// otherwise the passed url is kept, even when it is null or empty.
            	if ((url_mail==null | "".equals(url_mail)) & (nodes.getLength() != 0)) {
            		Element e = (Element)nodes.item(0);
            		url = XMLfunctions.getValue(e, "urlweb");
            	} else {
        			url = url_mail;
            	}
            	
       			// Check
        		if (e_nom.getText().toString().equals("")) {
        			Toast.makeText(c, "Le nom est obligatoire.", Toast.LENGTH_SHORT).show();
        		} else if (e_mail.getText().toString().equals("")) {
        			Toast.makeText(c, "L'email est obligatoire.", Toast.LENGTH_SHORT).show();
        		} else if (e_ami.getText().toString().equals("")) {
        			Toast.makeText(c, "L'email est obligatoire.", Toast.LENGTH_SHORT).show();
        		} else {
        			// Envoi du mail dans une autre thread, puis message et fermeture de l'activity dans celle de l'interface
        			final String url_envoi = url, nom = e_nom.getText().toString(), email = e_mail.getText().toString(), ami = e_ami.getText().toString();
        			new Thread() {
        				public void run() {
        					final String reponse = utils.postMail(c, url_envoi, type_mail, nom, email, ami);
        					runOnUiThread(new Runnable() {
        						public void run() {
        							// An empty reply counts as success and anything else as
        							// failure; the screen closes either way.
        							if (reponse.equals("")) {
        								Toast.makeText(c, "E-mail envoyé", Toast.LENGTH_SHORT).show();
        							} else{
        								Toast.makeText(c, "Problème durant l'envoi", Toast.LENGTH_SHORT).show();
        							}
        							
        							activity.finish();
        						}
        					});
        				}
        			}.start();
        		}
            }
        });
    }
}
