/*
 * Checks the news list: rows from the server, the saved copy and the shipped copy, the opening of
 * one item, and a screen left and resumed while loading. The adapter is set only once loading
 * ends, so liste waits for it before any row is read.
 */
package com.belmevik.CestaPunta;

import static com.belmevik.CestaPunta.Outils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// J9 : la liste des actualités
@RunWith(RobolectricTestRunner.class)
public class ListeactuTest {

	// listeactu dont le serveur est à l'adresse url, donnée par le test
	public static class listeactuServeur extends listeactu {
		/**
		 * Static because Robolectric creates the screen; it must be set before launching.
		 */
		static String url;
		Resources r;

		@Override
		public Resources getResources() {
			// Created once, so each call returns the same resources with url_generale replaced.
			if (r == null) r = serveur(super.getResources(), url);
			return r;
		}
	}

	static ListView liste(listeactu a) throws Exception {
		ListView lv = (ListView) a.findViewById(R.id.lv_actu);
		attendre(() -> lv.getAdapter() != null);
		return lv;
	}

	static String ligne(ListView lv, int n, int id) {
		// Builds row n through the adapter with no recycled view and reads one text field, so it
		// works whether or not the row is on screen.
		return ((TextView) lv.getAdapter().getView(n, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void actualitesDuServeur() throws Exception {
		listeactu a = ecran(listeactu.class, "Arg", "");
		ListView lv = liste(a);
		assertEquals(3, lv.getAdapter().getCount());
		// The list writes "Publié" with a capital, unlike the detail screen's "publié le".
		assertEquals("Publié le 10/12/2026", ligne(lv, 0, R.id.t_date));
		assertEquals("Tournoi de Noël au fronton", ligne(lv, 0, R.id.t_description));
		View premiere = lv.getAdapter().getView(0, null, lv);
		assertNotNull(((ImageView) premiere.findViewById(R.id.i_actu_mini)).getDrawable());
		// le flux et ses images sont enregistrés
		assertTrue(utils.readSavedData("actualites.xml", a).contains("Arrivage de gants"));
		assertTrue(new File(a.getFilesDir(), "tournoi_mini.png").exists());
		assertTrue(new File(a.getFilesDir(), "tournoi.png").exists());
		// résumé coupé à 60 caractères
		assertEquals("Le tournoi de Noël de cesta punta se joue le 20 décembre au ", a.listItem.get(0).get("desc_actu"));
		lv.performItemClick(null, 1, 1);
		// Clicking position 1 opens the detail with Arg "1", the item's index.
		verifieLance(shadowOf(a).getNextStartedActivity(), actu.class, "1");
	}

	@Test
	public void horsLigneCopieEnregistreeSinonLivree() throws Exception {
		listeactuServeur.url = HORS_LIGNE;
		ListView lv = liste(ecran(listeactuServeur.class, "Arg", ""));
		// Offline and with nothing saved, the two entries of the shipped copy are shown.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Nouvelles chisteras", ligne(lv, 0, R.id.t_description));
		assertNotNull(((ImageView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.i_actu_mini)).getDrawable());

		// Once a copy is saved it wins over the shipped one, even offline.
		utils.writeData("actualites.xml", lv.getContext(), "<actualites><actualite><date>01/01/2027</date><titre>Copie</titre><description>Courte</description></actualite></actualites>");
		lv = liste(ecran(listeactuServeur.class, "Arg", ""));
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Copie", ligne(lv, 0, R.id.t_description));
		assertEquals("Publié le 01/01/2027", ligne(lv, 0, R.id.t_date));
	}

	// écran quitté puis repris pendant le chargement : chaque chargement a sa liste et sa fenêtre d'attente
	@Test
	public void reprisPendantLeChargement() throws Exception {
		CountDownLatch libere = new CountDownLatch(1);
		listeactuServeur.url = serveurRetenu(libere, new AtomicInteger());
		ActivityController<listeactuServeur> ecran = Robolectric.buildActivity(listeactuServeur.class).setup();
		listeactu a = ecran.get();
		ProgressDialog premiere = a.myProgressDialog;
		// Leaving and coming back while the first load is held closes its waiting dialog.
		ecran.pause().stop().restart().start().resume();
		assertFalse(premiere.isShowing());
		libere.countDown();
		finir();
		assertFalse(a.myProgressDialog.isShowing());
		// Once the held requests are answered and the tasks have ended, the current dialog is
		// closed too and the list has two rows.
		assertEquals(2, liste(a).getAdapter().getCount());
	}
}
