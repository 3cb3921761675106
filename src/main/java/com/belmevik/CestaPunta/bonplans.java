package com.belmevik.CestaPunta;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

//classe permettant d'afficher un bon plan
public class bonplans extends Activity 
{
	Context c;//contenant de l'activité
	protected ProgressDialog myProgressDialog; //fenêtre d'attente pendant le chargement
	public NodeList nodes;//liste des bons plans du fichier XML
	public String xml;//contenu du fichier XML

	public String url_web;//adresse internet du bon plan
	String urlFacebook="";//URL à partager sur facebook
	String urlTwitter="";//URL à partager sur twitter
	String description_bonplan="";//texte affiché dans le détail du bon plan

	/**
	 * Index of the offer shown, read from Arg in affiche_liste.
	 */
	int position=0;
	/**
	 * Last valid index, nodes.getLength()-1, or -1 when the list is empty.
	 */
	int max=0;

	/**
	 * Created while the activity is being constructed on the main thread, so posted tasks run on
	 * the UI thread.
	 */
	final Handler uiThreadCallback = new Handler();//tâche dans la même thread que l'interface graphique

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
	}

	/**
	 * All setup runs here rather than in onCreate. Each time the activity becomes visible again,
	 * for example when a menu button reorders it to the front, it rebinds the buttons, rereads the
	 * XML and may start the download again.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();

		c=this;

		//bouton du menu
		ImageButton b_accueil=(ImageButton)findViewById(R.id.b_accueil);	
		ImageButton b_news=(ImageButton)findViewById(R.id.b_news);
		ImageButton b_bonplan=(ImageButton)findViewById(R.id.b_bonplan);
		ImageButton b_acces=(ImageButton)findViewById(R.id.b_acces);
		b_accueil.setImageResource(R.drawable.bouton_accueil_inactif);
		b_news.setImageResource(R.drawable.bouton_news_inactif);
		b_bonplan.setImageResource(R.drawable.bouton_bonsplans_actif);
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



		//créer la marche a exécuter dans le même thread de l'interface graphique
		final Runnable runInUIThread = new Runnable() 
		{
			public void run() 
			{
				affiche_liste();
			}
		};

		//interface principale
		ViewGroup layoutprincipal = (ViewGroup) findViewById(R.id.l_central);
		LayoutInflater inflat=getLayoutInflater();
		View layout=inflat.inflate(R.layout.bonplan, null);
		layoutprincipal.removeAllViews();
		layoutprincipal.addView(layout);

		// récupération du titre de l'application et stockage dans une zone de texte
		TextView t_titre_haut = (TextView) findViewById(R.id.t_titre_haut);	
		t_titre_haut.setText(getResources().getString(R.string.app_name));




		
		//récupération du XML en priorité dans le téléphone. S'il n'existe pas, on le récupère dans l'APK
		xml=utils.readSavedData("bonplans.xml", c);

		if (xml.equals("-1"))
		{
			xml=utils.getAsset("bonplans.xml", c);
		}

		//désassemblage du XML
		Document doc1 = XMLfunctions.XMLfromString(xml);
		nodes = doc1.getElementsByTagName("bonplan");
		// The local or bundled copy is shown right away, before any network refresh.
		affiche_liste();//appel à la fonction générale d'affichage

		//récupération de l'indicateur d'entrée "manuelle"
		String entree="";
		Bundle b = this.getIntent().getExtras();
		// Without extras, entree stays "" rather than null, so the else branch runs and no
		// download happens. With extras but no entree key, getString returns null and the download
		// runs.
		if (b!=null) entree=b.getString("entree");

		//s'il n'y a pas d'entrée "manuelle"
		if (entree==null)
		{
			myProgressDialog = ProgressDialog.show(c,"", "Chargement en cours ...", true);//affichage d'une fenêtre d'attente
			final ProgressDialog attente = myProgressDialog;//chaque tâche ferme sa propre fenêtre d'attente

			//nouvelle tâche dans une autre thread
			new Thread() 
			{
				public void run() 
				{


					String xml=XMLfunctions.getXML(getResources().getString(R.string.url_generale)+"middle/_app_get-bonplan.php?id="+getResources().getString(R.string.id)+"&type=xml");//propre à cette tâche, onStart pouvant en lancer une autre



					//pas de téléchargement des images si le XML téléchargé a la même taille que celui en mémoire
					Boolean FlagSync=true;
					// This comparison must run before writeData below replaces the saved file.
					// With a 1200-character download and a 1201-character saved copy, FlagSync is
					// false and no images are fetched.
					if ((xml.length())==((utils.readSavedData("bonplans.xml", c).length())-1)) FlagSync=false;

					//si le XML est correctement téléchargé, il est sauvegardé en priorité sur le téléphone.
					if (!xml.equals("-1")) 
					{
						utils.writeData("bonplans.xml", c,xml);
					}

					//sinon, on utilise celui du téléphone, puis celui de l'APK
					if (xml.equals("-1"))
					{
						xml=utils.readSavedData("bonplans.xml", c);
					}
					if (xml.equals("-1")) 
					{
						xml=utils.getAsset("bonplans.xml", c);
					}

					Log.w("mobicis:",xml);



					//téléchargement des images absentes du téléphone
					Document doc = XMLfunctions.XMLfromString(xml);
					nodes = doc.getElementsByTagName("bonplan");

					for (int i=0;i<nodes.getLength();i++)
					{
						Element e = (Element) nodes.item(i);

						String img=XMLfunctions.getValue(e, "image");//récupération de l'URL de l'image
						Bitmap bmpCache= utils.readBitmap(img.split("/")[img.split("/").length-1], c);//récupération de l'image dans le téléphone

						if (bmpCache== null)
						{
							// When FlagSync is false, missing images are not fetched here.
							// affiche_liste still downloads the one it displays.
							if (FlagSync) bmpCache=utils.downloadBitmap(img);//si l'image n'a pas encore été téléchargée, on le fait
							// Saved under the last URL segment, the same key used by readBitmap
							// here and in affiche_liste.
							if (bmpCache!=null) utils.saveBitmap(img.split("/")[img.split("/").length-1],bmpCache, c);//si le téléchargement est réussi, l'image est sauvée en mémoire locale
						}

					}

					//affichage du bon plan
					attente.dismiss();
					// affiche_liste changes views, so it is posted to the UI thread instead of
					// being called from this thread.
					uiThreadCallback.post(runInUIThread);//appel de la tâche de rafraichissement du contenu dans la même thread que l'interface



				}



			}.start();
		}
		//s'il y a une entrée "manuelle" (clique sur la flèche suivante ou précédente)
		else
		{
			xml=utils.readSavedData("bonplans.xml", c);
			if (xml.equals("-1")) xml=utils.getAsset("bonplans.xml", c);

			Document doc = XMLfunctions.XMLfromString(xml);
			nodes = doc.getElementsByTagName("bonplan");		
			// Removing entree means a later onStart with this same intent takes the download path.
			getIntent().removeExtra("entree");
			affiche_liste();
		}

		//bouton facebook : affiche la page facebook du bon plan
		ImageButton b_facebook=(ImageButton) findViewById(R.id.b_facebook);
		b_facebook.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(c, webview.class);
				Bundle b = new Bundle();
				b.putString("Arg", urlFacebook);
				b.putString("Arg1","3");
				intent.putExtras(b);
				c.startActivity(intent);
			}
		});

		//bouton twitter : affiche la page twitter du bon plan
		ImageButton b_twitter=(ImageButton) findViewById(R.id.b_twitter);
		b_twitter.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(c, webview.class);
				Bundle b = new Bundle();
				b.putString("Arg", urlTwitter);
				b.putString("Arg1","3");
				intent.putExtras(b);
				c.startActivity(intent);
			}
		});

		//bouton mail : fenêtre pour envoyer le bon plan par mail.
		ImageButton b_mail=(ImageButton) findViewById(R.id.b_mail);
		b_mail.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(c, mail.class);
				Bundle b = new Bundle();
				b.putString("Arg", "bonplan");
				b.putString("url", url_web);
				intent.putExtras(b);
				c.startActivity(intent);
			}
		});

		//bouton détail : Interface contenant seulement la description du bon plan
		ImageButton b_plus=(ImageButton) findViewById(R.id.b_plus);
		b_plus.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(c, edit.class);
				Bundle b = new Bundle();
				b.putString("Arg", description_bonplan);
				intent.putExtras(b);
				c.startActivity(intent);
			}
		});

		//bouton précédent : relance la même activité sur le bon plan précédent
		ImageButton b_precedent=(ImageButton) findViewById(R.id.b_precedent);
		b_precedent.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Index 0 is the first offer, so there is nothing before it.
				if (position!=0)
				{
					Intent intent = new Intent(c, bonplans.class);
					Bundle b = new Bundle();
					// entree "1" sends the new instance down the path without download. Without
					// REORDER_TO_FRONT, each click stacks a new instance.
					b.putString("Arg",""+(position-1)) ;
					b.putString("entree", "1");
					intent.putExtras(b);
					c.startActivity(intent);
				}
			}
		});

		//bouton suivant : relance la même activité sur le bon plan suivant
		ImageButton b_suivant=(ImageButton) findViewById(R.id.b_suivant);
		b_suivant.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (position!=max)
				{
					Intent intent = new Intent(c, bonplans.class);
					Bundle b = new Bundle();
					b.putString("Arg",""+(position+1)) ;
					b.putString("entree", "1");
					intent.putExtras(b);
					c.startActivity(intent);
				}
			}
		});
	}

	//la fenêtre d'attente d'un chargement en cours est fermée quand l'écran s'arrête ; onStart en montre une autre avec le chargement suivant
	@Override
	public void onStop()
	{
		super.onStop();
		if (myProgressDialog!=null) myProgressDialog.dismiss();
	}

	//fonction d'affichage
	public void affiche_liste()
	{
		//récupération de la position du bon plan dans le XML
		Bundle b = this.getIntent().getExtras();
		String Pos ="0";
		// Prefixing "0" makes an empty Arg parse as 0: "" gives "0", which is 0, and "3" gives
		// "03", which is 3. Arg, when present, must hold only digits.
		if (b!=null)Pos+=b.getString("Arg");
		position=Integer.parseInt(Pos);
		max=nodes.getLength()-1;

		//rinitialisation de l'adresse internet du bon plan
		url_web="";
		if (nodes.getLength()!=0)
		{
			//récupération du bon plan à la position choisie
			Element e = (Element) nodes.item(position);

			//Affichage du titre. limitation à 45 caractères
			TextView t_central = (TextView) findViewById(R.id.t_titre_actu);	
			int fin=45;
			// Titles shorter than 45 characters are shown whole. Longer ones show 45 characters
			// plus " [...]", so a 60-character title loses 15.
			if (XMLfunctions.getValue(e, "titre").length()<fin) t_central.setText(XMLfunctions.getValue(e, "titre"));
			else t_central.setText(XMLfunctions.getValue(e, "titre").substring(0,fin)+" [...]");
			
			//affichage de la date de fin de l'offre
			TextView t_date = (TextView) findViewById(R.id.t_date);
			t_date.setText("Offre valable jusqu'au "+XMLfunctions.getValue(e, "datefin"));
			
			//affichage de la description. limitation à 45 caractères
			fin=45;
			// fin becomes the smaller of 45 and the length, and " [...]" is always appended.
			if (XMLfunctions.getValue(e, "description").length()<fin) fin=XMLfunctions.getValue(e, "description").length();
			TextView t_central_actu = (TextView) findViewById(R.id.t_central_actu);
			t_central_actu.setText(XMLfunctions.getValue(e, "description").substring(0,fin)+" [...]");

			description_bonplan=XMLfunctions.getValue(e, "titre")+"\n\n"+XMLfunctions.getValue(e, "description");


			//lecture de l'image principale. En mémoire locale en priorité, sinon téléchargement, sinon dans l'APK
			final String Url=XMLfunctions.getValue(e, "image");
			// Lookup order: saved image, then download if the network is up (saved on success),
			// then the saved file again, then the APK asset. All but the first run in another thread,
			// which shows the image in the interface's thread if its offer is still the one shown.
			Bitmap bmp=utils.readBitmap(Url.split("/")[Url.split("/").length-1],c);
			if (bmp==null) new Thread()
			{
				public void run()
				{
					Bitmap bmp=null;
					if (utils.isNetworkAvailable(c)) bmp=utils.downloadBitmap(Url);
					if (bmp!=null) utils.saveBitmap(Url.split("/")[Url.split("/").length-1],bmp, c);
					if (bmp==null) bmp=utils.readBitmap(Url.split("/")[Url.split("/").length-1],c);
					if (bmp==null) bmp=utils.getBitmapFromAsset(c,Url.split("/")[Url.split("/").length-1]);
					final Bitmap image=bmp;
					uiThreadCallback.post(new Runnable()
					{
						public void run()
						{
							ImageView i_accueil=(ImageView)findViewById(R.id.i_actu);
							if (Url.equals(i_accueil.getTag())) i_accueil.setImageBitmap(image);
						}
					});
				}
			}.start();
			ImageView i_accueil=(ImageView)findViewById(R.id.i_actu);
			i_accueil.setImageBitmap(bmp);
			i_accueil.setTag(Url);//adresse de l'image du bon plan affiché

			//affichage du fond selon le type du bon plan
			ImageView i_fond=(ImageView)findViewById(R.id.i_fond);
			// The tests do not exclude each other, so when several words match, the last one wins.
			// If none match, the drawable from the layout stays.
			if (XMLfunctions.getValue(e, "type").contains("ciseaux")) 			i_fond.setImageDrawable(c.getResources().getDrawable(R.drawable.coupdecoeur3));
			if (XMLfunctions.getValue(e, "type").contains("epingle")) 			i_fond.setImageDrawable(c.getResources().getDrawable(R.drawable.coupdecoeur2));
			if (XMLfunctions.getValue(e, "type").contains("cadeaux")) 			i_fond.setImageDrawable(c.getResources().getDrawable(R.drawable.coupdecoeur4));
			if (XMLfunctions.getValue(e, "type").contains("coeur")) 			i_fond.setImageDrawable(c.getResources().getDrawable(R.drawable.coupdecoeur1));

			//récupération de l'adresse internet du bon plan
			url_web=XMLfunctions.getValue(e, "url_partage");
			Log.w("mobicis:","3");
		}
		Log.w("mobicis:","4");

		//construction des adresses à partager
		// "&" est codé "%26" pour que les paramètres de l'adresse restent dans celle-ci
		urlFacebook="https://www.facebook.com/sharer/sharer.php?u="+url_web.replace("&", "%26");
		urlTwitter="https://twitter.com/intent/tweet?url="+url_web.replace("&", "%26");
	}
}
