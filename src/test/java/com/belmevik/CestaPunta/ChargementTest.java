package com.belmevik.CestaPunta;

import static com.belmevik.CestaPunta.Outils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// J2 : l'écran d'attente
@RunWith(RobolectricTestRunner.class)
public class ChargementTest {

	@Test
	public void attenteSeFermeSeule() throws Exception {
		long debut = System.currentTimeMillis();
		Chargement a = ecran(Chargement.class, "Arg", "");
		assertEquals("Cesta Punta", texte(a, R.id.t_titre_haut));
		assertEquals("200x60", taille(a, R.id.i_logo));
		assertEquals("240x320", taille(a, R.id.i_logo_grand));
		Dialog progression = ShadowDialog.getLatestDialog();
		assertTrue(progression.isShowing());
		Intent accueil = clic(progression.findViewById(R.id.dialogProgressBar));
		verifieLance(accueil, accueil.class, "");
		assertTrue((accueil.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertFalse(a.isFinishing());
		attendre(a::isFinishing);
		long duree = System.currentTimeMillis() - debut;
		assertTrue("fermé après " + duree + " ms", duree >= 2000 && duree < 8000);
	}
}
