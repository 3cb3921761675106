package com.belmevik.CestaPunta;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

//
// Adaptateur de la liste des actualités (une ligne actuitem par actualité)
//


public class actuadapter extends SimpleAdapter {
	
	public actuadapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)	{
		super(context, data, resource, from, to);
	}
	
};
