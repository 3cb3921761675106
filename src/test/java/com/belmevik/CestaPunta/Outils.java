package com.belmevik.CestaPunta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

// Aides communes aux tests : lancer un écran, lire ce qu'il montre, attendre ses tâches de fond.
class Outils {

	// lance l'écran avec ses paramètres, donnés par paires nom, valeur
	static <T extends Activity> T ecran(Class<T> classe, String... extras) {
		reseaux();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), classe);
		Bundle b = new Bundle();
		for (int i = 0; i < extras.length; i += 2) b.putString(extras[i], extras[i + 1]);
		intent.putExtras(b);
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	// les réseaux de Robolectric nommés comme sur un appareil (ils n'ont pas de nom par défaut)
	static void reseaux() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo ni : cm.getAllNetworkInfo()) {
			ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
	}

	// adresse d'un port fermé : le serveur est injoignable
	static final String HORS_LIGNE = "http://localhost:9/";

	// ressources dont url_generale est l'adresse donnée
	static Resources serveur(Resources r, String url) {
		return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
			@Override
			public String getString(int id) {
				return id == R.string.url_generale ? url : super.getString(id);
			}
		};
	}

	// attend la fin des tâches de fond de l'application (20 s au plus), puis vide la file de l'interface
	static void finir() throws InterruptedException {
		attendre(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey() != Thread.currentThread()
				&& Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith("com.belmevik.CestaPunta.") && !f.getClassName().startsWith(Outils.class.getName()))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// serveur local qui retient chaque requête jusqu'à ce que libere tombe à zéro (10 s au plus),
	// puis répond 404 ; servies compte ses réponses. Renvoie son adresse.
	static String serveurRetenu(CountDownLatch libere, AtomicInteger servies) throws IOException {
		ServerSocket serveur = new ServerSocket(0);
		Thread ecoute = new Thread(() -> {
			while (true) try {
				Socket client = serveur.accept();
				new Thread(() -> {
					try (client) {
						BufferedReader requete = new BufferedReader(new InputStreamReader(client.getInputStream()));
						while (!requete.readLine().isEmpty());
						libere.await(10, TimeUnit.SECONDS);
						client.getOutputStream().write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
						servies.incrementAndGet();
					} catch (Exception e) {
					}
				}).start();
			} catch (IOException e) {
				return;
			}
		});
		ecoute.setDaemon(true);
		ecoute.start();
		return "http://localhost:" + serveur.getLocalPort() + "/";
	}

	// taille de l'image montrée, pour la reconnaître
	static String taille(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		return d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
	}

	static String texte(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	// clique sur le bouton et renvoie l'écran lancé (null si aucun)
	static Intent clic(Activity a, int id) {
		return clic(a.findViewById(id));
	}

	static Intent clic(View bouton) {
		bouton.performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void verifieLance(Intent intent, Class<?> classe, String arg) {
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		assertEquals(arg, intent.getStringExtra("Arg"));
	}

	// attente bornée (20 s) d'une tâche de fond, la file de l'interface étant vidée à chaque tour
	static void attendre(BooleanSupplier fini) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (fini.getAsBoolean()) return;
			Thread.sleep(100);
		}
		assertTrue("délai dépassé", fini.getAsBoolean());
	}
}
