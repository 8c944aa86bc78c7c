/*
 * Hosts a WebView under three tab buttons. Tapping a button loads that button's page and marks
 * only that button as selected. Links inside the page are routed by MyWebViewClient, which gets
 * this activity as its context. That client may start NoInternet for a result, and when it returns
 * the current page is reloaded.
 */
package com.telmelix.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.telmelix.android.utils.Config;

/**
 *
 * Application to show some features from the website into
 * a webview applicative container
 *
 *
 */
public class MainActivity extends ActionBarActivity {

	/**
	 * The three tab buttons. After any of their ids, setSelectedButton leaves exactly one of them
	 * selected.
	 */
	private RelativeLayout btSignes;
	private RelativeLayout btPerso;
	private RelativeLayout btPlus;
	private WebView webView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        btSignes = (RelativeLayout)findViewById(R.id.bt_signes);
        btPerso = (RelativeLayout)findViewById(R.id.bt_perso);
        btPlus = (RelativeLayout)findViewById(R.id.bt_plus);
        
        webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(getResources().getColor(R.color.purple));
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The client gets this activity because it casts its context to ActionBarActivity to start
        // NoInternet for a result.
        webView.setWebViewClient(new MyWebViewClient(this));
        
        // Loads MAIN_URL and selects the first button, so the first page shows at start.
        setSelectedButton(R.id.bt_signes);
        
        btSignes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectedButton(v.getId());
			}
		});
        
        btPerso.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				setSelectedButton(v.getId());
			}
		});
        
        btPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectedButton(v.getId());
			}
		});
        
        
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Any result for this request code triggers a reload, whatever resultCode is. NoInternet
    	// finishes once a network appears or once it is left.
    	if(requestCode == Config.NO_INTERNET_PAGE){
    		webView.reload();
    	}
    }
    
    
    /**
     * Loads the URL for the given button id and updates the selection. Ids other than the three
     * buttons fall to default, leaving both page and selection as they were.
     */
    private void setSelectedButton(int buttonId){
    	switch (buttonId) {
		case R.id.bt_signes:			
			webView.loadUrl(Config.MAIN_URL);
			btSignes.setSelected(true);
			btPerso.setSelected(false);
			btPlus.setSelected(false);
			break;
		case R.id.bt_perso:        	
        	webView.loadUrl(Config.PROFILE_URL);
        	btSignes.setSelected(false);
			btPerso.setSelected(true);
			btPlus.setSelected(false);
        	break;
        case R.id.bt_plus:
        	webView.loadUrl(Config.MORE_URL);
        	btSignes.setSelected(false);
			btPerso.setSelected(false);
			btPlus.setSelected(true);
        	break;
        default:
			break;
		}
    	
    }
}
