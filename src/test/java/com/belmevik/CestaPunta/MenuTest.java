/*
 * Checks the four-button menu on each screen: which button shows its active image and which screen
 * each button opens.
 */
package com.belmevik.CestaPunta;

import static com.belmevik.CestaPunta.Outils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// J3 : le menu de chaque écran
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Four parallel arrays indexed by menu position: home, news, deals, access.
	 */
	static final int[] BOUTONS = {R.id.b_accueil, R.id.b_news, R.id.b_bonplan, R.id.b_acces};
	static final int[] ACTIFS = {R.drawable.bouton_accueil_actif, R.drawable.bouton_news_actif, R.drawable.bouton_bonsplans_actif, R.drawable.bouton_acces_actif};
	static final int[] INACTIFS = {R.drawable.bouton_accueil_inactif, R.drawable.bouton_news_inactif, R.drawable.bouton_bonsplans_inactif, R.drawable.bouton_acces_inactif};
	static final Class<?>[] CIBLES = {accueil.class, listeactu.class, bonplans.class, acces.class};

	// vérifie le menu de l'écran : images selon le bouton actif, et ce que chaque bouton lance
	static void verifieMenu(Activity a, int actif) {
		for (int i = 0; i < 4; i++) {
			// Only the button at index actif uses its active image; the others use their inactive
			// one.
			assertEquals(i == actif ? ACTIFS[i] : INACTIFS[i], image(a, BOUTONS[i]));
			Intent lance = clic(a, BOUTONS[i]);
			verifieLance(lance, CIBLES[i], "");
			assertTrue((lance.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		}
	}

	@Test
	public void menuDeChaqueEcran() throws Exception {
		verifieMenu(ecran(accueil.class, "Arg", ""), 0);
		// The hours screen sits under home and the news detail under news; the webview launched
		// with Arg1 "4" sits under access.
		verifieMenu(ecran(horaires.class, "Arg", ""), 0);
		verifieMenu(ecran(listeactu.class, "Arg", ""), 1);
		verifieMenu(ecran(actu.class, "Arg", "0"), 1);
		verifieMenu(ecran(bonplans.class, "Arg", "", "entree", "1"), 2);
		verifieMenu(ecran(acces.class, "Arg", ""), 3);
		verifieMenu(ecran(webview.class, "Arg", "about:blank", "Arg1", "4"), 3);
		// Some screens start background loads; finir waits for them before the test ends.
		finir();
	}
}
