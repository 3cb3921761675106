/*
 * Shows the news list. Each onStart rebuilds the bottom bar with the news tab active and puts the
 * list layout in the central area. It then starts a background thread that downloads the news XML,
 * keeps it or falls back to the saved copy or the bundled asset, and turns each actualite element
 * into a map of date, title, shortened text and thumbnail bitmap. When the thread ends it closes
 * its progress dialog and posts to the UI thread, where affiche_liste binds the maps to the list
 * and MyViewBinder draws the bitmaps. Tapping a row opens the article screen with the row
 * position.
 */
package com.belmevik.CestaPunta;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class listeactu extends Activity {
	
	Context c;
	/**
	 * Created with the activity on the main thread, so runnables posted to it run there, where
	 * views may be changed.
	 */
	final Handler uiThreadCallback = new Handler();
	/**
	 * Maps keyed date_actu, titre_actu, desc_actu and miniature_actu; affiche_liste reads this
	 * field, not the thread's local list.
	 */
	public ArrayList<HashMap<String, Object>> listItem;
	/**
	 * Dialog of the most recent load, closed by onStop.
	 */
	protected ProgressDialog myProgressDialog;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the base layout is set here; all views and listeners are set in onStart, so they
        // are set again each time the screen comes back into view.
        setContentView(R.layout.main);
    }
   

    @Override
    public void onStart() {
        super.onStart();
        
        
        
        c = this;
        
        ImageButton b_accueil = (ImageButton)findViewById(R.id.b_accueil);
        ImageButton b_news = (ImageButton)findViewById(R.id.b_news);
        ImageButton b_bonplan = (ImageButton)findViewById(R.id.b_bonplan);
        ImageButton b_acces = (ImageButton)findViewById(R.id.b_acces);
        
        b_accueil.setImageResource(R.drawable.bouton_accueil_inactif);
        // Only the news button is shown active on this screen.
        b_news.setImageResource(R.drawable.bouton_news_actif);
        b_bonplan.setImageResource(R.drawable.bouton_bonsplans_inactif);
        b_acces.setImageResource(R.drawable.bouton_acces_inactif);
        
        b_accueil.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
        		Intent intent = new Intent(c, accueil.class);
        		Bundle bundle = new Bundle();
        		bundle.putString("Arg", "");
        		intent.putExtras(bundle);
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
        // Replaces whatever an earlier onStart placed in the central area, so returning to the
        // screen never stacks two lists.
        final View listeView = inflater.inflate(R.layout.listeactu, null);
        layoutCentral.removeAllViews();
        layoutCentral.addView(listeView);

    	// Titre
	    TextView t_titre_haut = (TextView)findViewById(R.id.t_titre_haut);
	    t_titre_haut.setText(getResources().getString(R.string.app_name));
    	
    	
    	
    	/*
    	 * Chargement des actualités de actualites.xml
    	 */
    	// A fresh list on each onStart, so items from an earlier load are not repeated.
    	listItem = new ArrayList<HashMap<String, Object>>();
    	// Each load fills and shows its own list and closes its own dialog, even when onStart runs
    	// again before it ends.
    	final ArrayList<HashMap<String, Object>> liste = listItem;
		myProgressDialog = ProgressDialog.show(this, "", "Chargement en cours...", true);
		final ProgressDialog attente = myProgressDialog;
    	final Runnable runInUIThread = new Runnable() {
            public void run() {
            	// affiche_liste reads the listItem field, so it is pointed at this load's list
            	// first.
            	listItem = liste;
            	affiche_liste();
            }
        };
		
    	new Thread() {
    		 
            public void run() {
            	// The address is built from the url_generale and id string resources, with
            	// type=xml.
            	String xml = XMLfunctions.getXML(getResources().getString(R.string.url_generale) + "middle/_app_get-actualite.php?id="+getResources().getString(R.string.id)+"&type=xml");
            	
            	Boolean FlagSync=true;
            	// Image downloads are skipped only when the download is exactly one character
            	// shorter than the saved copy; any other length leaves FlagSync true and every
            	// image is fetched again.
            	if (xml.length()==(utils.readSavedData("actualites.xml", c).length()-1)){
            		FlagSync=false;
            	}
            	
            	// A good download is saved. A failed download falls back to the saved copy, then
            	// to the asset shipped with the app.
            	if (!xml.equals("-1")) { 
        			utils.writeData("actualites.xml", c, xml);
        		}
            	
            	if (xml.equals("-1")) {
        			xml = utils.readSavedData("actualites.xml", c);
        		}
            	
            	if (xml.equals("-1")) {
            		xml = utils.getAsset("actualites.xml", c);
            	}
        		
        		Document doc = XMLfunctions.XMLfromString(xml);
            	NodeList nodes = doc.getElementsByTagName("actualite");
            	for (int i = 0; i < nodes.getLength(); i++) {
            		Element e = (Element)nodes.item(i);
            		HashMap<String, Object> map = new HashMap<String, Object>();
            		map.put("date_actu", "Publié le " + XMLfunctions.getValue(e, "date"));
            		map.put("titre_actu", XMLfunctions.getValue(e, "titre"));
            		// The stored text is at most 60 characters: a 25-character description is kept
            		// whole, and a 100-character one is cut to its first 60.
            		int fin = 60;
            		if (XMLfunctions.getValue(e, "description").length() < fin) {
            			fin = XMLfunctions.getValue(e, "description").length();
            		}
            		map.put("desc_actu", XMLfunctions.getValue(e, "description").substring(0, fin));
            		
            		Bitmap bmp_dl = null;
            		
            		String img = XMLfunctions.getValue(e, "miniature");
            		
            		// Update des images
            		if (FlagSync)
            			bmp_dl = utils.downloadBitmap(img);
            		
        			if (bmp_dl != null) {
        				// Files are saved under the last segment of the image path, so
        				// "a/b/photo.png" is stored as "photo.png"; the same name is used when
        				// reading it back below.
        				utils.saveBitmap(img.split("/")[img.split("/").length-1], bmp_dl, c);
        			}
            		
            		img = XMLfunctions.getValue(e, "image");
            		if (FlagSync)
            			bmp_dl = utils.downloadBitmap(img);
            		
        			if (bmp_dl != null) {
        				utils.saveBitmap(img.split("/")[img.split("/").length-1], bmp_dl, c);
        			}
            		
            		
            		// The thumbnail is read from the saved files first, then from an asset of the
            		// same name when none was saved, so a row can show an image downloaded on an
            		// earlier run.
            		img = XMLfunctions.getValue(e, "miniature");
            		Bitmap bmp = utils.readBitmap(img.split("/")[img.split("/").length-1], c);
            		if (bmp==null) {
            			bmp = utils.getBitmapFromAsset(c, img.split("/")[img.split("/").length-1]);
            		}
            		
            		map.put("miniature_actu", bmp);
            		
            		liste.add(map);
            	}
        		attente.dismiss();
        		// The post hands the display to the main thread, because views cannot be changed
        		// from this thread.
        		uiThreadCallback.post(runInUIThread);
            }
        }.start();
        
    }
    
    // The dialog of a load still running is closed when the screen stops; onStart shows a new one
    // with the next load.
    @Override
    public void onStop() {
    	super.onStop();
    	myProgressDialog.dismiss();
    }
    
    public void affiche_liste() {
    	// Adapter
    	final ListView maListViewPerso = (ListView) findViewById(R.id.lv_actu);
        // Only date, title and thumbnail are bound, to t_date, t_description and i_actu_mini in
        // that order; the shortened description stays in the map.
        SimpleAdapter mSchedule = new actuadapter(c, listItem, R.layout.actuitem,
                                              new String[] {"date_actu", "titre_actu", "miniature_actu"}, new int[] {R.id.t_date, R.id.t_description, R.id.i_actu_mini});
        // The default binding of SimpleAdapter cannot put a Bitmap into an ImageView, so
        // MyViewBinder handles that case.
        mSchedule.setViewBinder(new MyViewBinder());
        maListViewPerso.setAdapter(mSchedule);
        
        maListViewPerso.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) maListViewPerso.getItemAtPosition(position);
            	
            	Intent intent = new Intent(c, actu.class);
        		Bundle bundle = new Bundle();
        		// The article screen receives the row position as text, for example "3" for the
        		// fourth row.
        		bundle.putString("Arg", position+"");
        		intent.putExtras(bundle);
            	c.startActivity(intent);
            }  
          });
    }
    
    // Affiche les miniatures Bitmap dans les ImageView de la liste
    public class MyViewBinder implements SimpleAdapter.ViewBinder {
    	/**
    	 * Returns true only after setting a Bitmap on an ImageView; returning false lets
    	 * SimpleAdapter bind text and other values its own way.
    	 */
    	public boolean setViewValue(View view, Object data, String textRepresentation) {
    		if ((view instanceof ImageView) & (data instanceof Bitmap)) {
    			ImageView iv = (ImageView) view;
    	        Bitmap bm = (Bitmap) data;
    	        iv.setImageBitmap(bm);
    	        return true;
    	     }
    	     else return false;
    	  }
    }
}
