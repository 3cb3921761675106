/*
 * Checks the email screen: the form is filled and sent, then the outcome is read from the toast
 * shown and from the last line of the log the server writes. Sending runs off the UI thread, so
 * each test waits for the screen to finish.
 */
package com.belmevik.CestaPunta;

import static com.belmevik.CestaPunta.Outils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// J13 : l'envoi par e-mail, au serveur de remplacement (ses envois vont dans stubs/envois.txt)
@RunWith(RobolectricTestRunner.class)
public class MailTest {

	/**
	 * Relative path, resolved from the directory the tests run in.
	 */
	static final File ENVOIS = new File("stubs/envois.txt");

	static Activity remplir(Activity a, String nom, String email, String ami) {
		((EditText) a.findViewById(R.id.e_nom)).setText(nom);
		((EditText) a.findViewById(R.id.e_mail)).setText(email);
		((EditText) a.findViewById(R.id.e_ami)).setText(ami);
		a.findViewById(R.id.b_envoyer).performClick();
		return a;
	}

	/**
	 * Each send adds one line, so the last line is the latest send.
	 */
	static String dernierEnvoi() throws Exception {
		List<String> lignes = Files.readAllLines(ENVOIS.toPath());
		return lignes.get(lignes.size() - 1);
	}

	@Test
	public void envoiDuBonPlan() throws Exception {
		Activity a = remplir(ecran(mail.class, "Arg", "bonplan", "url", "http://www.cestapunta.example/bonplan-pelote"), "Jean", "jean@cestapunta.example", "ami@cestapunta.example");
		// l'envoi se fait hors de la thread de l'interface : le message et la fermeture viennent à sa fin
		assertFalse(a.isFinishing());
		attendre(a::isFinishing);
		assertEquals("E-mail envoyé", ShadowToast.getTextOfLatestToast());
		// The recorded line carries the friend's address, the sender's name, the type from Arg and
		// the url extra.
		assertEquals("à : ami@cestapunta.example | de : Jean | type : bonplan | adresse : http://www.cestapunta.example/bonplan-pelote", dernierEnvoi());
	}

	// sans adresse donnée, celle du site (urlweb) est envoyée
	@Test
	public void envoiSansAdresse() throws Exception {
		Activity a = remplir(ecran(mail.class, "Arg", "presentation"), "Anne", "anne@cestapunta.example", "paul@cestapunta.example");
		attendre(a::isFinishing);
		assertEquals("E-mail envoyé", ShadowToast.getTextOfLatestToast());
		assertTrue(dernierEnvoi().endsWith("type : presentation | adresse : http://www.cestapunta.example/"));
	}

	@Test
	public void champsObligatoires() throws Exception {
		// Length before the attempts; the same length at the end proves nothing was sent.
		long taille = ENVOIS.length();
		Activity a = ecran(mail.class, "Arg", "bonplan", "url", "u");
		remplir(a, "", "jean@cestapunta.example", "ami@cestapunta.example");
		assertEquals("Le nom est obligatoire.", ShadowToast.getTextOfLatestToast());
		remplir(a, "Jean", "", "ami@cestapunta.example");
		assertEquals("L'email est obligatoire.", ShadowToast.getTextOfLatestToast());
		// Reset so the next check sees a fresh toast, since a missing friend address gives the
		// same message as a missing own address.
		ShadowToast.reset();
		remplir(a, "Jean", "jean@cestapunta.example", "");
		assertEquals("L'email est obligatoire.", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(taille, ENVOIS.length());
		a.findViewById(R.id.b_retour).performClick();
		// The back button closes the screen without sending.
		assertTrue(a.isFinishing());
	}

	// le serveur répond autre chose qu'un corps vide (ici : type manquant)
	@Test
	public void problemeDEnvoi() throws Exception {
		// No Arg is given, so the type is missing and the server's reply is treated as a failure.
		Activity a = remplir(ecran(mail.class, "url", "u"), "Jean", "jean@cestapunta.example", "ami@cestapunta.example");
		attendre(a::isFinishing);
		assertEquals("Problème durant l'envoi", ShadowToast.getTextOfLatestToast());
	}
}
