/*
 * Checks the detail screen of one news item, chosen by its index in Arg: the fields shown, the cut
 * applied to the description, and where the mail, share, more and back buttons lead. A copy saved
 * in the app's files is read in place of the shipped one.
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
import org.robolectric.RuntimeEnvironment;

// J10 : le détail d'une actualité
@RunWith(RobolectricTestRunner.class)
public class ActuTest {

	static final String DESCRIPTION = "Les chisteras de la saison sont arrivées : osier tressé à la main, tailles enfant et adulte, à essayer en boutique avant le premier tournoi d'hiver.";

	@Test
	public void detailDeLActualite() {
		Activity a = ecran(actu.class, "Arg", "0");
		assertEquals("Cesta Punta", texte(a, R.id.t_titre_haut));
		assertEquals("Nouvelles chisteras", texte(a, R.id.t_titre_actu));
		assertEquals("publié le 02/12/2026", texte(a, R.id.t_date));
		// The description is cut to 130 characters and " [...]" is appended.
		assertEquals(DESCRIPTION.substring(0, 130) + " [...]", texte(a, R.id.t_central_actu));
		assertEquals("320x120", taille(a, R.id.i_actu));

		Intent mail = clic(a, R.id.b_mail);
		verifieLance(mail, mail.class, "actualite");
		assertEquals("http://www.cestapunta.example/actualite-1", mail.getStringExtra("url"));
		Intent facebook = clic(a, R.id.b_facebook);
		verifieLance(facebook, webview.class, "https://www.facebook.com/sharer/sharer.php?u=http://www.cestapunta.example/actualite-1");
		assertEquals("2", facebook.getStringExtra("Arg1"));
		// The full text handed to the edit screen is the title, a blank line, then the whole
		// description.
		verifieLance(clic(a, R.id.b_plus), edit.class, "Nouvelles chisteras\n\n" + DESCRIPTION);
		Intent retour = clic(a, R.id.b_retour);
		verifieLance(retour, listeactu.class, "");
		assertTrue((retour.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
	}

	// la copie enregistrée passe avant celle livrée ; une description courte reste entière
	@Test
	public void copieEnregistreeEtDescriptionCourte() {
		// Written before the screen starts, so the screen reads this saved copy instead of the
		// shipped file.
		utils.writeData("actualites.xml", RuntimeEnvironment.getApplication(), "<actualites><actualite><date>01/01/2027</date><titre>Copie</titre><description>Courte</description><image>http://localhost:8765/images/actu2.png</image></actualite></actualites>");
		Activity a = ecran(actu.class, "Arg", "0");
		assertEquals("Copie", texte(a, R.id.t_titre_actu));
		// Shorter than 130 characters, the description stays whole, yet the " [...]" marker is
		// still appended.
		assertEquals("Courte [...]", texte(a, R.id.t_central_actu));
		assertEquals("320x120", taille(a, R.id.i_actu));
	}
}
