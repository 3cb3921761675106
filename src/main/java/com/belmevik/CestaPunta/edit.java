package com.belmevik.CestaPunta;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

//classe contenant une zone de texte affichant le texte reçu en paramètre
public class edit extends Activity 
{

	Context c;//contenant de l'activité
	Activity activity;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		c=this;
		activity=this;
		//Activation du layout contenant la zone de texte
		ViewGroup layoutprincipal = (ViewGroup) findViewById(R.id.l_principal);
		LayoutInflater inflat=getLayoutInflater();
		View layout=inflat.inflate(R.layout.edit, null);
		layoutprincipal.removeAllViews();
		layoutprincipal.addView(layout);


		//récupération du texte à afficher
		String texte=this.getIntent().getExtras().getString("Arg");


		// récupération du titre de l'application et stockage dans une zone de texte
		TextView t_titre_haut = (TextView) findViewById(R.id.t_titre_haut);					
		t_titre_haut.setText(getResources().getString(R.string.app_name));

		//affichage du texte
		TextView t_texte = (TextView) findViewById(R.id.t_texte);					
		t_texte.setText(texte);

		//bouton retour : ferme l'activité
		ImageButton b_retour=(ImageButton) findViewById(R.id.b_retour);
		b_retour.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// finish returns to the screen that started this one, since it is launched without
				// flags.
				activity.finish();
			}
		});
	}
}
