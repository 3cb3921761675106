package com.belmevik.CestaPunta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class broadcast extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		//démarrage du service de notifications à la réception
		Log.w("mobicis","receive");
		Intent serviceIntent = new Intent();
		// The service is found by this action within the app's own package; it must match the
		// action declared for the service in the manifest.
		serviceIntent.setAction("com.belmevik.BijouterieFaur.notifications");			
		serviceIntent.setPackage(context.getPackageName());
		context.startService(serviceIntent);
		Log.w("mobicis","fin receive");
	}
}
