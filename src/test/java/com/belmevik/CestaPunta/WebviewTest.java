/*
 * Opens the web view screen with a page address under Robolectric, then checks the loaded page,
 * JavaScript, link handling inside the view, the four bottom button images and that the back
 * button closes the screen.
 */
package com.belmevik.CestaPunta;

import static com.belmevik.CestaPunta.Outils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// J6 : la vue web
@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

	@Test
	public void pageChargeeDansLaVue() {
		// The address passed under the Arg extra is expected to be the page loaded on start.
		Activity a = ecran(webview.class, "Arg", "http://localhost:8765/page", "Arg1", "13");
		WebView w = (WebView) a.findViewById(R.id.w_webview);
		assertEquals("http://localhost:8765/page", shadowOf(w).getLastLoadedUrl());
		assertTrue(w.getSettings().getJavaScriptEnabled());
		// un lien suivi s'ouvre dans la même vue
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://localhost:8765/lien"));
		assertEquals("http://localhost:8765/lien", shadowOf(w).getLastLoadedUrl());
		assertEquals(R.drawable.bouton_accueil_actif, image(a, R.id.b_accueil));
		assertEquals(R.drawable.bouton_news_inactif, image(a, R.id.b_news));
		assertEquals(R.drawable.bouton_bonsplans_actif, image(a, R.id.b_bonplan));
		assertEquals(R.drawable.bouton_acces_inactif, image(a, R.id.b_acces));
		a.findViewById(R.id.b_retour).performClick();
		assertTrue(a.isFinishing());
	}
}
