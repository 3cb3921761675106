/*
 * Starts the app as the launcher would and prints the home screen's title, presentation, address
 * and phone to standard output; it asserts nothing and is meant to be run alone.
 */
package com.belmevik.CestaPunta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Démarrage de l'application comme par le lanceur : mvn -q test -Dtest=Demarrage
@RunWith(RobolectricTestRunner.class)
public class Demarrage {

	@Test
	@SuppressWarnings("unchecked")
	public void demarrer() throws Exception {
		Intent lancement = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.belmevik.CestaPunta");
		// The launch activity is resolved from the package rather than named, so this follows
		// whatever screen the app declares.
		Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(lancement.getComponent().getClassName());
		Activity ecran = Robolectric.buildActivity(classe, lancement).setup().get();

		// l'écran d'attente, lancé par l'accueil, se ferme seul
		Activity attente = Robolectric.buildActivity(Chargement.class, shadowOf(ecran).getNextStartedActivity()).setup().get();
		// Waits at most 5 s, in 50 rounds of 100 ms, and goes on without failing if the screen is
		// still open.
		for (int i = 0; i < 50 && !attente.isFinishing(); i++) Thread.sleep(100);

		for (int id : new int[] {R.id.t_titre_haut, R.id.t_central, R.id.t_adresse, R.id.t_tel}) {
			System.out.println(((TextView) ecran.findViewById(id)).getText());
		}
	}
}
