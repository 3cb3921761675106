package com.belmevik.CestaPunta;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

//
// Fonctions de lecture des fichiers XML (client, actualités, bons plans, date de modification)
// et de téléchargement de ces fichiers depuis le serveur.
//


public class XMLfunctions {
	
	
	/**
	 * Un texte qui n'est pas du XML (comme "-1", renvoyé en cas d'échec) donne un document vide,
	 * sans aucun élément.
	 */
	public static Document XMLfromString(String xml)	{
		Document doc = null;
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			doc = db.newDocument();
			doc = db.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.w("mobicis XML", e.toString());
		}
		return doc;
	}
	
	
	/**
	 * Texte du premier élément nommé str dans item, ou "" s'il n'y en a pas.
	 */
	public static String getValue(Element item, String str)	{
		NodeList n = item.getElementsByTagName(str);
		if (n.getLength() == 0) return "";
		return n.item(0).getTextContent();
	}
	
	
	/**
	 * Renvoie le contenu de l'adresse, décodé selon le jeu de caractères de la réponse, ou "-1"
	 * en cas d'échec (réponse autre que 200 comprise).
	 */
	public static String getXML(String url)	{
		String r;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				r = EntityUtils.toString(response.getEntity());
			} else {
				r = "-1";
			}
		} catch (Exception e) {
			Log.w("mobicis", e.toString());
			r = "-1";
		}
		return r;
	}
	
	
};
