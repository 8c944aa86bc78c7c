/*
 * Decides where each link opens: hosts under the site's domain stay in the WebView, other hosts go
 * to an external ACTION_VIEW intent, and with no network NoInternet is shown instead. The same
 * network check runs whenever a page starts loading, this time through startActivityForResult, so
 * the hosting activity can reload when NoInternet closes.
 */
package com.telmelix.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Locale;

import com.telmelix.android.utils.Config;
import com.telmelix.android.utils.Reachability;

/**
 * 
 * 
 * Custom webView client to pilot app execution
 *
 */
public class MyWebViewClient extends WebViewClient {
	
	Context context;
	
	public MyWebViewClient(Context c){
		context = c;
	}
	
	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(context, "Oups ! " + description, Toast.LENGTH_LONG).show();
    }
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if(Config.DISPLAY_LOG) Log.i("ouverture URL", url);
		// A true result tells the WebView not to load the URL itself. It stays true when offline,
		// and when parsing or the external launch throws.
		boolean returnValue = true;

		//Check network connection
		if(!Reachability.isNetworkAvailable(context)){
			Intent myIntent = new Intent();
			myIntent.setClass(context, NoInternet.class);
			context.startActivity(myIntent);			
		}else{
			try {
				Uri uri = Uri.parse(url);
				String host = uri.getHost();
				if(host != null && isSiteHost(host)){				
					//open inside WebView
					returnValue = false;			
				}else{
					//Open with external intent
					Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.startActivity(viewIntent);
					returnValue = true;
				}
			} catch (Exception e) {
				if(Config.DISPLAY_LOG) Log.i("Erreur ouverture URL externe", e.toString());
				returnValue = true;
			}
		}
		return returnValue;
	}
	
	private static boolean isSiteHost(String host) {
		String mainHost = Uri.parse(Config.MAIN_URL).getHost().toLowerCase(Locale.US);
		int index = mainHost.indexOf(Config.SITE_DOMAIN);
		String siteDomain = index >= 0 ? mainHost.substring(index) : mainHost;
		String h = host.toLowerCase(Locale.US);
		return h.equals(siteDomain) || h.endsWith("." + siteDomain);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		// The cast requires the context to be an ActionBarActivity; any other context makes it
		// throw ClassCastException.
		if(!Reachability.isNetworkAvailable(context)){			
			Intent myIntent = new Intent();
			myIntent.setClass(context, NoInternet.class);
			((ActionBarActivity)context).startActivityForResult(myIntent, Config.NO_INTERNET_PAGE);		
		}
	}

}
