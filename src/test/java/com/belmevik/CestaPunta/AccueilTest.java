/*
 * Checks the home screen against the values of the shipped client.xml: what a launch starts, the
 * texts and images shown, and the intent each button fires. Screens are built with Outils.ecran,
 * and each click is read back as the application's next started activity, so every clic returns
 * the intent of that one button only.
 */
package com.belmevik.CestaPunta;

import static com.belmevik.CestaPunta.Outils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Écran d'accueil, avec les valeurs du client.xml livré
@RunWith(RobolectricTestRunner.class)
public class AccueilTest {

	/**
	 * The home screen shows only the first 110 characters of this text, followed by " [...]".
	 */
	static final String DESCRAPP = "Cesta Punta, la boutique de la pelote basque : chisteras, pelotes, gants et tenues pour joueurs de tous niveaux, conseils et réparation sur place.";

	// J1
	@Test
	public void accueilLanceParLeLanceur() {
		Application app = RuntimeEnvironment.getApplication();
		Intent lancement = app.getPackageManager().getLaunchIntentForPackage("com.belmevik.CestaPunta");
		// setup() runs the screen's whole start; by its end the notifications service and the
		// Chargement waiting screen must both have been started, as the next two assertions read
		// them from the application's queues.
		Activity a = Robolectric.buildActivity(accueil.class, lancement).setup().get();
		assertEquals(accueil.class.getName(), lancement.getComponent().getClassName());
		assertEquals(notifications.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(Chargement.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.drawable.bouton_accueil_actif, image(a, R.id.b_accueil));
		assertEquals(R.drawable.bouton_news_inactif, image(a, R.id.b_news));
		assertEquals("Cesta Punta", texte(a, R.id.t_titre_haut));
		assertEquals("Cesta Punta", texte(a, R.id.t_titre_bas));
		assertEquals(DESCRAPP.substring(0, 110) + " [...]", texte(a, R.id.t_central));
		assertEquals("12 rue du Fronton, 64500 Saint-Jean-de-Luz", texte(a, R.id.t_adresse));
		assertEquals("Tél. 0559000000", texte(a, R.id.t_tel));
		assertEquals("320x120", taille(a, R.id.i_accueil));
	}

	// J4
	@Test
	public void appelerLaBoutique() {
		Intent appel = clic(ecran(accueil.class, "Arg", ""), R.id.b_appeler);
		assertEquals("android.intent.action.CALL", appel.getAction());
		// ACTION_CALL places the call directly; the number is the shop's phone without the "Tél. "
		// prefix shown on screen.
		assertEquals("tel:0559000000", appel.getDataString());
	}

	// J5, J13 et J8 : partage, envoi par e-mail et horaires depuis l'accueil
	@Test
	public void boutonsDeLAccueil() {
		Activity a = ecran(accueil.class, "Arg", "");
		Intent facebook = clic(a, R.id.b_facebook);
		// The "#" of the page address is encoded as %23, so it stays inside the u= parameter
		// instead of becoming the fragment of the sharer address.
		verifieLance(facebook, webview.class, "https://www.facebook.com/sharer/sharer.php?u=http://www.cestapunta.example/%23presentation");
		assertEquals("1", facebook.getStringExtra("Arg1"));
		Intent twitter = clic(a, R.id.b_twitter);
		verifieLance(twitter, webview.class, "https://twitter.com/intent/tweet?url=http://www.cestapunta.example/%23presentation");
		assertEquals("1", twitter.getStringExtra("Arg1"));
		verifieLance(clic(a, R.id.b_mail), mail.class, "presentation");
		Intent horaires = clic(a, R.id.b_horaires);
		verifieLance(horaires, horaires.class, "");
		// The hours screen is brought back to the front if it exists, rather than stacked again.
		assertTrue((horaires.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
	}

	// J7 : le texte entier de la présentation
	@Test
	public void texteEntier() {
		Intent plus = clic(ecran(accueil.class, "Arg", ""), R.id.b_plus);
		verifieLance(plus, edit.class, DESCRAPP);
		// The edit screen is built from the very intent the button fired, so this checks that the
		// text handed over is shown whole.
		Activity e = Robolectric.buildActivity(edit.class, plus).setup().get();
		assertEquals(DESCRAPP, texte(e, R.id.t_texte));
		assertEquals("Cesta Punta", texte(e, R.id.t_titre_haut));
		e.findViewById(R.id.b_retour).performClick();
		assertTrue(e.isFinishing());
	}
}
