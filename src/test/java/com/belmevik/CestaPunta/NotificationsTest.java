/*
 * Checks the notification service's update check, run by hand through its Action, and the start of
 * that service on boot.
 */
package com.belmevik.CestaPunta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

// J14 : la vérification des nouveautés ; J15 : le démarrage du service au boot
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	@Test
	public void nouveauteNotifiee() {
		notifications s = Robolectric.buildService(notifications.class).create().get();
		ShadowNotificationManager nm = shadowOf((NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE));
		// premier passage : la date du serveur est seulement enregistrée
		s.new Action().run();
		// With (?s) the pattern may span lines; it only checks that a numeric date was saved.
		assertTrue(utils.readSavedData("datemod.xml", s).matches("(?s).*<date>\\d+</date>.*"));
		assertEquals(0, nm.size());
		// même date : rien de nouveau
		s.new Action().run();
		assertEquals(0, nm.size());
		// date enregistrée plus ancienne que celle du serveur
		utils.writeData("datemod.xml", s, "<lastmod><datemod><date>1000</date></datemod></lastmod>");
		s.new Action().run();
		// Only one notification is posted for the newer date.
		assertEquals(1, nm.size());
		Notification n = nm.getAllNotifications().get(0);
		assertEquals("Du nouveau chez Cesta Punta", n.tickerText.toString());
		Intent ouvre = shadowOf(n.contentIntent).getSavedIntent();
		// Tapping the notification opens the deals screen.
		assertEquals(bonplans.class.getName(), ouvre.getComponent().getClassName());
	}

	@Test
	public void serviceDemarreAuBoot() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered on the main looper, which must be idled before the receiver
		// has started the service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		// resolveService maps the started intent to the declared service, so the check does not
		// depend on how the intent names it.
		assertEquals(notifications.class.getName(), app.getPackageManager().resolveService(service, 0).serviceInfo.name);
	}
}
