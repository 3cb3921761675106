/*
 * Checks the opening hours screen: its text, the days and hours columns, its image, and where each
 * button leads.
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

// J8 : les horaires d'ouverture, et leurs boutons
@RunWith(RobolectricTestRunner.class)
public class HorairesTest {

	static final String TEXTE = "Ouvert du lundi au samedi, le dimanche matin en saison.";

	@Test
	public void horairesDeLaSemaine() {
		Activity a = ecran(horaires.class, "Arg", "");
		assertEquals("Cesta Punta", texte(a, R.id.t_titre_haut));
		assertEquals(TEXTE, texte(a, R.id.t_central));
		// Days and hours are two columns of seven lines each, matched line by line: Monday is "14h
		// - 19h", Sunday "10h - 12h30".
		assertEquals("Lundi\nMardi\nMercredi\nJeudi\nVendredi\nSamedi\nDimanche", texte(a, R.id.t_jours));
		assertEquals("14h - 19h\n9h30 - 12h / 14h - 19h\n9h30 - 12h / 14h - 19h\n9h30 - 12h / 14h - 19h\n9h30 - 12h / 14h - 19h\n9h30 - 19h\n10h - 12h30", texte(a, R.id.t_heures));
		assertEquals("320x120", taille(a, R.id.i_accueil));

		Intent info = clic(a, R.id.b_info);
		// The info button returns to the home screen, reordered to the front rather than stacked.
		verifieLance(info, accueil.class, "");
		assertTrue((info.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		verifieLance(clic(a, R.id.b_plus), edit.class, TEXTE);
		// Mail and share links use the presentation page, the same as on the home screen.
		verifieLance(clic(a, R.id.b_mail), mail.class, "presentation");
		Intent twitter = clic(a, R.id.b_twitter);
		verifieLance(twitter, webview.class, "https://twitter.com/intent/tweet?url=http://www.cestapunta.example/%23presentation");
		assertEquals("1", twitter.getStringExtra("Arg1"));
		verifieLance(clic(a, R.id.b_facebook), webview.class, "https://www.facebook.com/sharer/sharer.php?u=http://www.cestapunta.example/%23presentation");
	}
}
