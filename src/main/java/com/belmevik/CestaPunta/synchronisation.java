/*
 * Activity that only shows toasts: a long toast when created, and another from go() each time it
 * is called; it sets no content view.
 */
package com.belmevik.CestaPunta;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

public class synchronisation extends Activity{
	Context c;
	String urlItineraire = "";
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        Toast.makeText(this, "crea Synchro", Toast.LENGTH_LONG).show();
        
        
    }
    
    public void go() {
    	 Toast.makeText(this, "Synchro", Toast.LENGTH_LONG).show();
    }
}
