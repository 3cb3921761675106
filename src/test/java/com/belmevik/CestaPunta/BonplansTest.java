/*
 * Checks the deals screen, which shows one deal by its index in Arg and moves between deals by
 * relaunching itself. It downloads the list and its images, saves them in the app's files, and
 * otherwise reads the saved copy, then the shipped one. Loads run on background threads, so tests
 * poll with attendre and the @After hook waits for them with finir.
 */
package com.belmevik.CestaPunta;

import static com.belmevik.CestaPunta.Outils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

// J11 : les bons plans
@RunWith(RobolectricTestRunner.class)
public class BonplansTest {

	// bonplans dont le serveur est à l'adresse url, donnée par le test
	public static class bonplansServeur extends bonplans {
		/**
		 * Static because Robolectric, not the test, creates the screen; it must be set before the
		 * screen is launched.
		 */
		static String url;
		Resources r;

		@Override
		public Resources getResources() {
			// Built once and kept, so every call, including those made during creation, sees the
			// same url_generale.
			if (r == null) r = serveur(super.getResources(), url);
			return r;
		}
	}

	static final String DESCRIPTION = "Une pelote d'entraînement offerte pour tout achat de plus de 50 euros en boutique.";

	@Test
	public void bonPlanDuServeur() throws Exception {
		bonplans a = ecran(bonplans.class, "Arg", "");
		// The title appears only once the background download has been read, so the test polls for
		// it.
		attendre(() -> texte(a, R.id.t_titre_actu).equals("Pelote offerte"));
		assertEquals("Offre valable jusqu'au 24/12/2026", texte(a, R.id.t_date));
		assertEquals(DESCRIPTION.substring(0, 45) + " [...]", texte(a, R.id.t_central_actu));
		assertEquals(R.drawable.coupdecoeur1, image(a, R.id.i_fond));
		assertEquals("320x120", taille(a, R.id.i_actu));
		// The whole list is saved, not only the deal shown: the file holds another entry's text,
		// and each of the three images is stored in the files directory.
		assertTrue(utils.readSavedData("bonplans.xml", a).contains("Cordage"));
		for (String img : new String[] {"pelote.png", "cordage.png", "tenues.png"}) assertTrue(img, new File(a.getFilesDir(), img).exists());

		Intent mail = clic(a, R.id.b_mail);
		verifieLance(mail, mail.class, "bonplan");
		assertEquals("http://www.cestapunta.example/bonplan-pelote", mail.getStringExtra("url"));
		Intent twitter = clic(a, R.id.b_twitter);
		verifieLance(twitter, webview.class, "https://twitter.com/intent/tweet?url=http://www.cestapunta.example/bonplan-pelote");
		assertEquals("3", twitter.getStringExtra("Arg1"));
		verifieLance(clic(a, R.id.b_plus), edit.class, "Pelote offerte\n\n" + DESCRIPTION);
		// On the first deal there is no previous one, so nothing is launched.
		assertNull(clic(a, R.id.b_precedent));
		Intent suivant = clic(a, R.id.b_suivant);
		verifieLance(suivant, bonplans.class, "1");
		// The entree extra is passed on; with it set, finDeLaListe shows a deal from the saved
		// copy without any download.
		assertEquals("1", suivant.getStringExtra("entree"));
	}

	// serveur injoignable : la copie livrée ; titre court entier
	@Test
	public void horsLigneCopieLivree() throws Exception {
		bonplansServeur.url = HORS_LIGNE;
		bonplans a = ecran(bonplansServeur.class, "Arg", "");
		// Offline, the shipped copy is shown once the waiting dialog has closed and the image has
		// its final size.
		attendre(() -> !a.myProgressDialog.isShowing() && taille(a, R.id.i_actu).equals("320x120"));
		// A title this short stays whole, with no " [...]" appended.
		assertEquals("-20 % sur les pelotes de cuir", texte(a, R.id.t_titre_actu));
		assertEquals(R.drawable.coupdecoeur3, image(a, R.id.i_fond));
	}

	// navigation sans téléchargement dans la copie enregistrée : titre long coupé, fin de la liste
	@Test
	public void finDeLaListe() {
		utils.writeData("bonplans.xml", RuntimeEnvironment.getApplication(), "<bonplans><bonplan><titre>A</titre></bonplan><bonplan><titre>Un titre enregistré bien plus long que quarante-cinq caractères</titre><type>epingle</type></bonplan></bonplans>");
		Activity a = ecran(bonplans.class, "Arg", "1", "entree", "1");
		// 45 characters are kept, so the title stops at "quaran" before " [...]".
		assertEquals("Un titre enregistré bien plus long que quaran [...]", texte(a, R.id.t_titre_actu));
		assertEquals(R.drawable.coupdecoeur2, image(a, R.id.i_fond));
		// Index 1 is the last of the two saved deals, so next launches nothing.
		assertNull(clic(a, R.id.b_suivant));
		Intent precedent = clic(a, R.id.b_precedent);
		verifieLance(precedent, bonplans.class, "0");
		assertEquals("1", precedent.getStringExtra("entree"));
	}

	// téléchargements retenus : l'écran s'affiche sans attendre l'image ; quitté puis repris, puis
	// détruit, il ne laisse aucune fenêtre d'attente ouverte
	@Test
	public void chargementRetenu() throws Exception {
		CountDownLatch libere = new CountDownLatch(1);
		AtomicInteger servies = new AtomicInteger();
		bonplansServeur.url = serveurRetenu(libere, servies);
		// The only deal points its image at the holding server, so that request stays open until
		// the latch is released.
		utils.writeData("bonplans.xml", RuntimeEnvironment.getApplication(), "<bonplans><bonplan><titre>A</titre><image>" + bonplansServeur.url + "bonplan1.png</image></bonplan></bonplans>");
		// Outils.ecran normally does this; here the controller is built by hand so the test can
		// drive the lifecycle.
		reseaux();
		ActivityController<bonplansServeur> ecran = Robolectric.buildActivity(bonplansServeur.class, new Intent().putExtra("Arg", "")).setup();
		// No response has been served, yet the title is already shown: the screen does not wait
		// for its image.
		assertEquals(0, servies.get());
		assertEquals("A", texte(ecran.get(), R.id.t_titre_actu));
		ProgressDialog premiere = ecran.get().myProgressDialog;
		ecran.pause().stop().restart().start().resume();
		assertFalse(premiere.isShowing());
		ProgressDialog seconde = ecran.get().myProgressDialog;
		assertTrue(seconde.isShowing());
		ecran.pause().stop().destroy();
		assertFalse(seconde.isShowing());
		// Lets the held requests answer, so their threads end before finir runs.
		libere.countDown();
	}

	// les images se chargent en tâche de fond
	@After
	public void finirLesTaches() throws Exception {
		finir();
	}

	// sans copie enregistrée, la navigation lit la copie livrée
	@Test
	public void finDeLaListeLivree() {
		Activity a = ecran(bonplans.class, "Arg", "1", "entree", "1");
		assertNull(clic(a, R.id.b_suivant));
		assertEquals("http://www.cestapunta.example/bonplan-2", clic(a, R.id.b_mail).getStringExtra("url"));
	}
}
