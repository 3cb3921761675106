/*
 * Opens the synchronisation screen under Robolectric and checks the text of the latest toast,
 * first on creation and then after go.
 */
package com.belmevik.CestaPunta;

import static com.belmevik.CestaPunta.Outils.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// J16 : l'écran de synchronisation
@RunWith(RobolectricTestRunner.class)
public class SynchronisationTest {

	@Test
	public void messagesDeSynchro() {
		synchronisation a = ecran(synchronisation.class);
		assertEquals("crea Synchro", ShadowToast.getTextOfLatestToast());
		// After go, the latest toast must have changed from the creation text.
		a.go();
		assertEquals("Synchro", ShadowToast.getTextOfLatestToast());
	}
}
