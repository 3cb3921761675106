/*
 * Static helpers for activities: they read app assets as text or bitmaps, write and read text and
 * PNG files in app-private storage, check whether a Wi-Fi or mobile network is connected, download
 * a bitmap and post a form to a server. The I/O methods catch and log their own exceptions. Most
 * string-returning methods report failure as the string "-1", and bitmap methods report it as
 * null. writeData and readSavedData both use ISO-8859-1, so text keeps its characters on the round
 * trip. No state is kept between calls.
 */
package com.belmevik.CestaPunta;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

//
// Classe contenant des fonctions utiles utilisées par certaines activités pour 
// des fonctions diverses ...
//


public class utils {
	
	
	/**
	 * Reads the whole asset with one read into a buffer sized by available(), then decodes the
	 * bytes with the platform default charset rather than the ISO-8859-1 that getAsset uses;
	 * returns "-1" if opening or reading throws.
	 */
	public static String getAsset1(String fn,Context context)	{
		String T;
		
	    try {
			InputStream is = context.getResources().getAssets().open(fn);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			T = new String(buffer);
		} catch (IOException e) {
		      Log.w("mobi. R asset", e.toString());			
			T="-1";
		}	
	    return T;
	  }		
	
	/**
	 * Rebuilds the text line by line and appends a newline after each line, so an asset holding
	 * "a\nb" comes back as "a\nb\n" and "\r\n" endings become "\n".
	 */
	public static String getAsset(String fn,Context context)	{

		String T;
		
	   	try {
    		AssetManager am = context.getResources().getAssets();
    		InputStream instr = am.open(fn);
    		InputStreamReader isr = new InputStreamReader(instr, "ISO-8859-1");
    		BufferedReader reader = new BufferedReader(isr);
    		String t="";
    		String str = reader.readLine();
    		while(str!=null)	{
    			t+=str+"\n";
    			str = reader.readLine();   			
    		}
    		reader.close();
    		T=t;
		} catch (IOException e) {
		      Log.w("mobi. R asset", e.toString());			
			T="-1";
		}	
	    return T;
	  }	
	
	
	/**
	 * Returns null when the asset cannot be opened or decoded; the exception is only logged.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String strName)	{
	    AssetManager assetManager = context.getAssets();
	    Bitmap bitmap=null;
	    try {
	    	InputStream istr = assetManager.open(strName);
	        bitmap = BitmapFactory.decodeStream(istr);
	        istr.close();
	    	} catch (Exception e) {
	    		Log.w("mobicis b asset", e.toString());
			} 			
	    return bitmap;
	}	
	
	
	
	/**
	 * MODE_PRIVATE replaces any existing file of that name instead of appending; returns "0" on
	 * success and "-1" on any exception.
	 */
	public static String writeData(String fn, Context c, String data)	{

		String T;
		
		try {
			FileOutputStream fOut = c.openFileOutput(fn, Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut, "ISO-8859-1");
			osw.write(data);
			osw.flush();
			osw.close();
			T="0";
		} catch (Exception e) {
   		      Log.w("mobicis W data", e.toString());			
			T="-1";
		 	} 			

		
		return T;
	}

	/**
	 * Reads with the same encoding writeData uses and adds a newline after every line, so "x"
	 * saved by writeData reads back as "x\n"; a missing file throws FileNotFoundException, an
	 * IOException, and the result is "-1".
	 */
	public static String readSavedData(String fn, Context c)	{
		
		String T;
	
		try { 
			String t="";
			FileInputStream fIn = c.openFileInput(fn) ;
			InputStreamReader isr = new InputStreamReader(fIn, "ISO-8859-1");
			BufferedReader buffreader = new BufferedReader(isr);
			String str = buffreader.readLine();
			while(str!=null)	{
				t+=str+"\n";
				str = buffreader.readLine();
			}
			isr.close() ;
			T=t;			   
     		} catch (IOException e) {
   		      Log.w("mobicis R data", e.toString());			
			T="-1";
		 	} 			
		return T;
	}	

	
	/**
	 * Returns true if any network whose type name is WIFI or MOBILE, compared without case, is
	 * connected; networks of any other type name are not counted.
	 */
	public static boolean isNetworkAvailable(Context c)	{
		  ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		  boolean wifi=false;
		  boolean mobile=false;
		  for(NetworkInfo ni:netInfo){
		    if(ni.getTypeName().equalsIgnoreCase("WIFI"))
		      if(ni.isConnected())
		    	  wifi=true;	    	
		    if(ni.getTypeName().equalsIgnoreCase("MOBILE"))
		      if(ni.isConnected())
		    	  mobile=true;	    	  
		  }
		  	if ((!wifi) &&(!mobile)) {Log.w("mobicis:", "Connection Innactive !!!!!");} else {Log.w("mobicis:", "Connection active !!!");}
		    return (wifi || mobile);	    		  
}	
	
	/**
	 * Opens the URL with default connection settings and decodes the stream directly, on the
	 * calling thread; the result is null on a malformed URL, a network error or undecodable data.
	 */
	public static Bitmap downloadBitmap(String img_url) {
		Bitmap bmp=null;
	    try {
	            URL imageurl= new URL(img_url);

	          //to do: handle  slow network connections
	                          
	            URLConnection con = imageurl.openConnection();
	            InputStream in= con.getInputStream();
	            bmp = BitmapFactory.decodeStream(in);
	            in.close();

	    	    } catch (Exception e) {
	    	    	Log.w("mobicis",e.toString());
	    	    }
	    return bmp;
	 }	

	/**
	 * PNG is lossless, so the quality argument 100 has no effect on the output.
	 */
	public static String saveBitmap(String nom, Bitmap bmp, Context c)	{
	    try {
	    	FileOutputStream fos = c.openFileOutput(nom, Context.MODE_PRIVATE); 
	        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        fos.close(); 
	        } catch (Exception e) {
	        Log.w("mobicis s bmp",e.toString());

	    }
	    return "0";
	}
	
	/**
	 * Reads back a file written by saveBitmap; null if the file is absent or cannot be decoded.
	 */
	public static Bitmap readBitmap(String nom, Context c)	{
		Bitmap bmp = null;
		try	{
			Log.w("mobicis","lecture");
			FileInputStream fis = c.openFileInput(nom);
			bmp = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (Exception e) {
			Log.w("mobicis r bmp",e.toString());
		}
		return bmp;
	}
	
	
	/**
	 * Posts nom, email_ami under the field name email, type and url as a URL-encoded form to the
	 * page under the url_generale resource, and returns the response body, or "-1" if the request
	 * throws.
	 */
	public static String postMail(Context c, String url, String type, String nom, String email, String email_ami)	{
		String r;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(c.getResources().getString(R.string.url_generale)+"middle/_app_send-email.php");
		try {
			
		// Add your data
		
		
			
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        nameValuePairs.add(new BasicNameValuePair("nom", nom));
	        nameValuePairs.add(new BasicNameValuePair("email", email_ami));
	        nameValuePairs.add(new BasicNameValuePair("type", type));			        
	        nameValuePairs.add(new BasicNameValuePair("url", url));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));	
 				        
	        // Execute HTTP Post Request
	        HttpResponse response = httpclient.execute(httppost);
	        r = EntityUtils.toString(response.getEntity());
			        
			
		} catch (ClientProtocolException e) {
			Log.w("mobicis",e.toString());
			r="-1";
		
		} catch (IOException e) {
			Log.w("mobicis",e.toString());
			r="-1";
		}
		return r;
	}

	
};
