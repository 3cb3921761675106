/*
 * Checks the waiting screen: it starts and resumes exactly once, shows its logos and a progress
 * dialog, lets a click on the dialog's bar reach the home screen, and closes by itself after a
 * delay.
 */
package com.belmevik.CestaPunta;

import static com.belmevik.CestaPunta.Outils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Dialog;
import android.content.Intent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// J2 : l'écran d'attente
@RunWith(RobolectricTestRunner.class)
public class ChargementTest {

	@Test
	public void attenteSeFermeSeule() throws Exception {
		// étapes de vie de l'écran, vues par l'application
		List<String> etapes = new ArrayList<>();
		// A dynamic proxy implements every lifecycle callback at once and records only the method
		// name, so the counts below show how often each step ran.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				ActivityLifecycleCallbacks.class.getClassLoader(), new Class<?>[] {ActivityLifecycleCallbacks.class}, (p, m, args) -> etapes.add(m.getName())));
		long debut = System.currentTimeMillis();
		Chargement a = ecran(Chargement.class, "Arg", "");
		assertEquals(1, Collections.frequency(etapes, "onActivityStarted"));
		assertEquals(1, Collections.frequency(etapes, "onActivityResumed"));
		assertEquals("Cesta Punta", texte(a, R.id.t_titre_haut));
		assertEquals("200x60", taille(a, R.id.i_logo));
		assertEquals("240x320", taille(a, R.id.i_logo_grand));
		Dialog progression = ShadowDialog.getLatestDialog();
		assertTrue(progression.isShowing());
		Intent accueil = clic(progression.findViewById(R.id.dialogProgressBar));
		verifieLance(accueil, accueil.class, "");
		assertTrue((accueil.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		// The click opens the home screen without closing this one; the close comes later on its
		// own.
		assertFalse(a.isFinishing());
		attendre(a::isFinishing);
		long duree = System.currentTimeMillis() - debut;
		// Measured from before launch, the close must come no sooner than 2 s and before 8 s.
		assertTrue("fermé après " + duree + " ms", duree >= 2000 && duree < 8000);
		finir();
	}
}
