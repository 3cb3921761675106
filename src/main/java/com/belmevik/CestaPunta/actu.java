package com.belmevik.CestaPunta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//classe permettant d'afficher une actualité
public class actu extends Activity 
{

	Context c;//contenant l'activité
	String url_web;//adresse internet de l'actualité
	String urlFacebook="";//URL à partager sur facebook
	String urlTwitter="";//URL à partager sur twitter
	String description_actu="";//texte affiché dans le détail de l'actualité


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView; Android rejects it once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		c=this;


		//bouton du menu
		ImageButton b_accueil=(ImageButton)findViewById(R.id.b_accueil);
		ImageButton b_news=(ImageButton)findViewById(R.id.b_news);
		ImageButton b_bonplan=(ImageButton)findViewById(R.id.b_bonplan);
		ImageButton b_acces=(ImageButton)findViewById(R.id.b_acces);

		b_accueil.setImageResource(R.drawable.bouton_accueil_inactif);
		b_news.setImageResource(R.drawable.bouton_news_actif);
		b_bonplan.setImageResource(R.drawable.bouton_bonsplans_inactif);
		b_acces.setImageResource(R.drawable.bouton_acces_inactif);

		//menu : aller à la page Accueil
		b_accueil.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(c, accueil.class);
				Bundle b = new Bundle();
				b.putString("Arg", "");
				intent.putExtras(b);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//ramène la page au premier plan si elle est déjà ouverte
				c.startActivity(intent);

			}
		});

		//menu : aller à la page News
		b_news.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(c, listeactu.class);
				Bundle b = new Bundle();
				b.putString("Arg", "");
				intent.putExtras(b);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				c.startActivity(intent);

			}
		});

		//menu : aller à la page Bon plan
		b_bonplan.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(c, bonplans.class);
				Bundle b = new Bundle();
				b.putString("Arg", "");
				intent.putExtras(b);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				c.startActivity(intent);

			}
		});

		//menu : aller à la page Accès
		b_acces.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(c, acces.class);
				Bundle b = new Bundle();
				b.putString("Arg", "");
				intent.putExtras(b);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				c.startActivity(intent);

			}
		});


		//interface principale
		ViewGroup layoutprincipal = (ViewGroup) findViewById(R.id.l_central);
		LayoutInflater inflat=getLayoutInflater();
		// With a null parent, the layout parameters on the root of the actu layout are ignored.
		View layout=inflat.inflate(R.layout.actu, null);
		// The main layout is shared by every screen, so l_central is emptied before this screen's
		// page is added.
		layoutprincipal.removeAllViews();
		layoutprincipal.addView(layout);


		// récupération du titre de l'application et stockage dans une zone de texte
		TextView t_titre_haut = (TextView) findViewById(R.id.t_titre_haut); 				
		t_titre_haut.setText(getResources().getString(R.string.app_name));


		//lecture du fichier XML s'il a été téléchargé. Sinon, utilisation du fichier en dur dans le logiciel 
		String xml=utils.readSavedData("actualites.xml", c);
		// readSavedData returns "-1" when no downloaded copy exists, so the copy bundled in the
		// APK is read instead.
		if (xml.equals("-1"))
		{
			xml=utils.getAsset("actualites.xml", c);
		}
		Document doc = XMLfunctions.XMLfromString(xml);
		NodeList nodes = doc.getElementsByTagName("actualite");

		//récupération de la position de l'actualité dans le XML
		Bundle b = this.getIntent().getExtras();
		// The caller must pass the index as decimal digits in Arg; an empty or non-numeric value
		// makes parseInt throw.
		int Pos = Integer.parseInt(b.getString("Arg"));

		//rinitialisation de l'adresse internet de l'actualité
		url_web="";
		// With no entries, url_web stays "", so the share links below end with an empty parameter.
		if (nodes.getLength()!=0)
		{
			//récupération de l'actualité à la position choisie
			Element e = (Element) nodes.item(Pos);

			//Affichage du titre
			TextView t_central = (TextView) findViewById(R.id.t_titre_actu);
			t_central.setText(XMLfunctions.getValue(e, "titre"));

			//affichage de la date de publication
			TextView t_date = (TextView) findViewById(R.id.t_date);
			t_date.setText("publié le "+XMLfunctions.getValue(e, "date"));


			//affichage de la description. limitation à 130 caractères
			int fin=130;
			// fin becomes the smaller of 130 and the length. A 200-character text shows 130
			// characters, a 50-character one shows all 50, and " [...]" is appended in both cases.
			if (XMLfunctions.getValue(e, "description").length()<fin) fin=XMLfunctions.getValue(e, "description").length();
			TextView t_central_actu = (TextView) findViewById(R.id.t_central_actu);
			t_central_actu.setText(XMLfunctions.getValue(e, "description").substring(0,fin)+" [...]");

			// The detail screen gets the full title and description, not the 130-character
			// excerpt.
			description_actu=XMLfunctions.getValue(e, "titre")+"\n\n"+XMLfunctions.getValue(e, "description");


			//lecture de l'image principale. En mémoire locale en priorité, si non, dans l'APK
			String Url=XMLfunctions.getValue(e, "image");
			// The image is stored under the last segment of its URL, so "a/b/photo.jpg" is looked
			// up as "photo.jpg".
			Bitmap bmp=utils.readBitmap(Url.split("/")[Url.split("/").length-1],c);
			if (bmp==null) bmp=utils.getBitmapFromAsset(c,Url.split("/")[Url.split("/").length-1]);
			ImageView i_accueil=(ImageView)findViewById(R.id.i_actu);
			i_accueil.setImageBitmap(bmp);

			//récupération de l'adresse internet de l'actualité
			url_web=XMLfunctions.getValue(e, "url_partage");


		}

		//construction des adéresses à partager
		// "&" est codé "%26" pour que les paramètres de l'adresse restent dans celle-ci
		urlFacebook="https://www.facebook.com/sharer/sharer.php?u="+url_web.replace("&", "%26");
		urlTwitter="https://twitter.com/intent/tweet?url="+url_web.replace("&", "%26");

		//bouton facebook : affiche la page facebook de l'actualité
		ImageButton b_facebook=(ImageButton) findViewById(R.id.b_facebook);
		b_facebook.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(c, webview.class);
				Bundle b = new Bundle();
				b.putString("Arg", urlFacebook);
				// This screen sends "2" in Arg1, where bonplans sends "3".
				b.putString("Arg1","2");
				intent.putExtras(b);
				c.startActivity(intent);
			}
		});

		//bouton twitter : affiche la page twitter de l'actualité
		ImageButton b_twitter=(ImageButton) findViewById(R.id.b_twitter);
		b_twitter.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(c, webview.class);
				Bundle b = new Bundle();
				b.putString("Arg", urlTwitter);
				b.putString("Arg1","2");
				intent.putExtras(b);
				c.startActivity(intent);
			}
		});

		//bouton mail : fenêtre pour envoyer l'actualité par mail.
		ImageButton b_mail=(ImageButton) findViewById(R.id.b_mail);
		b_mail.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(c, mail.class);
				Bundle b = new Bundle();
				b.putString("Arg", "actualite");
				// The mail screen receives the kind "actualite" and the share address of this
				// item.
				b.putString("url", url_web);
				intent.putExtras(b);
				c.startActivity(intent);
			}
		});

		//bouton détail : Interface contenant seulement la description de l'actualité
		ImageButton b_plus=(ImageButton) findViewById(R.id.b_plus);
		b_plus.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(c, edit.class);
				Bundle b = new Bundle();
				b.putString("Arg", description_actu);
				intent.putExtras(b);
				c.startActivity(intent);
			}
		});



		//bouton retour : affiche la liste des actualités
		ImageButton b_retour=(ImageButton) findViewById(R.id.b_retour);
		b_retour.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Uses REORDER_TO_FRONT like the menu, so an open list is brought forward rather
				// than a second one being created.
				Intent intent = new Intent(c, listeactu.class);
				Bundle b = new Bundle();
				b.putString("Arg", "");
				intent.putExtras(b);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				c.startActivity(intent);
			}
		});


	}

}
