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
		// The service is found by this action string alone; it must match the action declared for
		// the service.
		serviceIntent.setAction("com.belmevik.BijouterieFaur.notifications");			
		context.startService(serviceIntent);
		Log.w("mobicis","fin receive");
	}
}
