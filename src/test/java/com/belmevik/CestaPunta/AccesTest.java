/*
 * Drives the access screen through Outils: it launches the screen with an empty Arg, reads its
 * texts and the size of its map image, then clicks the route button and checks the intent it
 * fires.
 */
package com.belmevik.CestaPunta;

import static com.belmevik.CestaPunta.Outils.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// J12 : l'accès à la boutique
@RunWith(RobolectricTestRunner.class)
public class AccesTest {

	@Test
	public void accesEtItineraire() {
		Activity a = ecran(acces.class, "Arg", "");
		assertEquals("Cesta Punta", texte(a, R.id.t_titre_haut));
		assertEquals("Cesta Punta", texte(a, R.id.t_titre_bas));
		assertEquals("12 rue du Fronton, 64500 Saint-Jean-de-Luz", texte(a, R.id.t_adresse));
		assertEquals("Tél. 0559000000", texte(a, R.id.t_tel));
		assertEquals("320x160", taille(a, R.id.i_google));
		Intent itineraire = clic(a, R.id.b_itineraire);
		// The route opens inside the app's webview, with the shop's coordinates as the map query.
		verifieLance(itineraire, webview.class, "http://maps.google.com/maps?q=43.388,-1.663");
		assertEquals("4", itineraire.getStringExtra("Arg1"));
	}
}
