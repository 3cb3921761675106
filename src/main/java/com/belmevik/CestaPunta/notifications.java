/*
 * Background service that checks hourly for new content. onCreate starts a Timer that runs Action
 * ten seconds later and then every hour, and onDestroy cancels it. Each run downloads the
 * last-modified XML, saves it, and compares its date with the copy saved by the previous run. A
 * later date raises a notification that opens the deals screen.
 */
package com.belmevik.CestaPunta;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class notifications extends Service {
	private static final int REQUEST_CODE = 0;
	Context c;
	Timer t;
	
    private static final int NOTIFICATION_ID = 0;
    private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	    }
	};
	
	
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}
 
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		c = this;
		// au lancement du service, création du Timer qui va éxecuter la méthode Action() toutes les heures
		t = new Timer();
		// Delays are in milliseconds: 10000 waits ten seconds before the first run, and 3600000
		// spaces the runs one hour apart.
		t.scheduleAtFixedRate( new Action(), 10000, 3600000 );
	}
 
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops future runs, so the timer thread does not outlive the service.
		t.cancel();
	}
 
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	
	
	private final void createNotification() {
	    NotificationManager manager = (NotificationManager)getSystemService(Service.NOTIFICATION_SERVICE);
	    Notification notification = new Notification(R.drawable.icon, "Du nouveau chez "+ getResources().getString(R.string.app_name), System.currentTimeMillis());
	  
	    
 		Intent intent = new Intent(getBaseContext(), bonplans.class);

 		Bundle bundle = new Bundle();
 		bundle.putString("Arg", "");
 		intent.putExtras(bundle);
 		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// Tapping the notification opens the deals screen with an empty "Arg", reusing an instance
		// already in the task.
		PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), REQUEST_CODE, intent, 0);
 
	    notification.setLatestEventInfo(this, this.getResources().getString(R.string.app_name), "Du nouveau chez "+this.getResources().getString(R.string.app_name),contentIntent);
	    // With the fixed id 0, a new notification replaces one still shown instead of adding
	    // another.
	    manager.notify(NOTIFICATION_ID,notification);
	}
	
	
	// Méthode à executer en tache de fond
	class Action extends TimerTask {
	    public void run() {
	        // Recupération de last-mod.xml via un get
	    	// comparaison avec la dernière last-mod enregistrée.
	    	// si nouveauté, alors...
	    	
	    	Log.w("demoapp:", "Synchrotv");

	    	try {
	    		Calendar ca = null;
	    		Calendar ca1 = null;
	    	    String xml = XMLfunctions.getXML(getResources().getString(R.string.url_generale) + 
	    		"middle/_app_get-last-mod.php?id=" +
						getResources().getString(R.string.id) +
	    		"&type=xml");
	    	    
	    	    // Lecture dernière last-mod.xml stockée dans les données
	    	    String xml1 = utils.readSavedData("datemod.xml", c);
	    	    
	    	    // Lecture et comparaison:
	    	    // xml = xml récupéré sur le client.
	    	    // xml1 = xml stocké dans les données.
	    		if (!xml.equals("-1")) { 
	    			// xml1 was read before this write, so the comparison below is against the
	    			// previous run's copy, and the next run compares against this one.
	    			utils.writeData("datemod.xml", c, xml);
	        	
		    	    // When the saved copy reads as "-1", the date is only stored and no
		    	    // notification is raised.
		    	    if (!xml1.equals("-1")) {        	    		    	    
		    	    	NodeList nodes = XMLfunctions.XMLfromString(xml).getElementsByTagName("datemod");
		    	    	if (nodes.getLength() != 0) {
		    	    		Element e = (Element)nodes.item(0);
		    	    		
		    	    		ca = Calendar.getInstance();
		    	    		// The date is read as seconds and turned into milliseconds: "1000"
		    	    		// becomes 1000000 ms.
		    	    		ca.setTimeInMillis(Long.parseLong(XMLfunctions.getValue(e, "date"))*1000);
		    	    	}
		    	    		
		    	    	nodes = XMLfunctions.XMLfromString(xml1).getElementsByTagName("datemod");
		    	    	if (nodes.getLength() != 0) {
		    	    		Element e = (Element)nodes.item(0);
		    	    		
		    	    		ca1 = Calendar.getInstance();
		    	    		ca1.setTimeInMillis(Long.parseLong( XMLfunctions.getValue(e, "date"))*1000);
		    	    	}
	
		    	    	// A notification is raised only when the downloaded date is strictly
		    	    	// later; an equal date raises nothing.
		    	    	if (ca.getTimeInMillis() > ca1.getTimeInMillis()) {
		    	    	    notifications.this.createNotification();
		    	    	} 	    	            
		    	    } 
	    		}
    	    } catch (final Exception e) {
    	        // Catching here keeps any exception inside run, so the Timer thread stays alive
    	        // for the next hourly run.
    	        Log.w("demoapp sync",e.toString());
    	    }
	    }
	}
}
