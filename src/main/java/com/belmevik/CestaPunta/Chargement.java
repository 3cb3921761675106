/*
 * Shows a splash screen: the layout gets the app name and two images read from the assets, and a
 * title-less, undimmed dialog with a transparent background shows a progress bar on top of it. A
 * background thread sleeps in 100 ms steps while _active is true and until _splashTime is reached,
 * then dismisses the dialog and finishes the activity, uncovering the screen that started it.
 * Tapping the progress bar starts accueil instead, bringing an existing instance forward. Touches
 * on the screen itself are consumed without any action.
 */
package com.belmevik.CestaPunta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;

/*
* Ecran d'accueil
*/
public class Chargement extends Activity {
	/**
	 * Holds this activity so the anonymous click listener can start another activity with it.
	 */
	Context c;
	Dialog dialog;
	/**
	 * Guards the wait loop: counting and looping continue only while it is true.
	 */
	protected boolean _active = true;
    /**
     * Splash length in milliseconds; at 100 ms per step, 2000 means 20 sleeps before the splash
     * ends.
     */
    protected int _splashTime = 2000; 
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		c=this;
		
		// Suppression de la barre de titre de l'appli quelque soit la version d'Android 
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 		
		setContentView(R.layout.attente);
		
		dialog = new Dialog(Chargement.this);
		// All dialog setup sits in one try, so a failure here is only logged and the splash goes
		// on without a working dialog.
		try {
			// Window features must be requested before setContentView on the dialog, or the
			// request fails.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setContentView(R.layout.progress);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.show();
			ProgressBar progress=(ProgressBar)dialog.findViewById(R.id.dialogProgressBar);
		    // The listener is attached to the progress bar inside the dialog, because the dialog
		    // window lies over the activity and receives the taps.
		    progress.setOnClickListener(new OnClickListener() { 
		        
			     @Override
			     public void onClick(View v) 
			     { 				
			    	   Intent SousActivite= new Intent(c, accueil.class);
			    	   Bundle b = new Bundle();	
			           b.putString("Arg", ""); 
			           SousActivite.putExtras(b); 
			           // REORDER_TO_FRONT brings an accueil already in the task to the top instead
			           // of creating a second one.
			           SousActivite.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			           c.startActivity(SousActivite);
			     } 
		     });
		} catch (Exception e) {
			Log.w("appstudio", e.toString());
		}
		
		
		// Titre
		TextView t_titre_haut=(TextView)findViewById(R.id.t_titre_haut);
	    t_titre_haut.setText(getResources().getString(R.string.app_name));        
		
		// Logo
		try{	
			ImageView i_accueil = (ImageView) findViewById(R.id.i_logo);
			// The stream is closed once the drawable is decoded; a missing asset or view is caught
			// and logged, and the image stays unset.
			InputStream ims = getResources().getAssets().open("attente_logo.png");
			Drawable d = Drawable.createFromStream(ims, null);
			ims.close();
			i_accueil.setImageDrawable(d);
		}	catch(Exception e) {
			Log.w("appstudio", e.toString());
		}
				
		// Image générale
		try{	
			ImageView i_accueil = (ImageView) findViewById(R.id.i_logo_grand);
			// Same load as the logo, into the large image view, with its own try so that one
			// failed image does not stop the other.
			InputStream ims = getResources().getAssets().open("attente_photo.png");
			Drawable d = Drawable.createFromStream(ims, null);
			ims.close();
			i_accueil.setImageDrawable(d);
		}	catch(Exception e) {
			Log.w("appstudio", e.toString());
		}
			
		/*
		 * Boucle d'attente
		 */
		Thread splashThread = new Thread() { 
            @Override 
            public void run() { 
                try { 
                	int waited = 0;
                	try {
                		// The loop counts only sleeps taken while _active is true; an interruption
                		// returns at once, but the finally block still ends the splash.
                		while(_active && (waited < _splashTime)) {
                			sleep(100);
                			if(_active) {
                				waited += 100;
                			} 
                		}                		
                    }catch (InterruptedException e) {
						Log.w("appstudio", e.toString());
						return;
					}
                } finally { 
                    // Runs on the worker thread and ends the splash whether the wait completed or
                    // was interrupted. The dialog is closed first so that its window does not outlive the screen.
                    dialog.dismiss();
                    finish();                       
                }
            }  
        }; 
        splashThread.start();
	}

	
	@Override
    public boolean onTouchEvent(MotionEvent evt) { 
        // Returning true marks every touch as handled, so tapping the splash screen does nothing.
        return true; 
    }
	
	
	@Override
	public void onStart() {
		super.onStart();
	}
		
}
