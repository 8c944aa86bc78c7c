/*
 * Holds the site URLs, the log switch, the request code shared by MyWebViewClient and
 * MainActivity, and the domain fragment that tells site links from external ones.
 */
package com.telmelix.android.utils;

public class Config {
	
	public static final String MAIN_URL = "http://www.zodiac-site.example/iphone4/";
	public static final String MORE_URL = "http://www.zodiac-site.example/iphone4/more.asp";
	public static final String PROFILE_URL = "http://www.zodiac-site.example/iphone4/perso.asp";	
	public static final String APP_VERSION = "1.5";
	
	//Some config
	public static final Boolean DISPLAY_LOG = false;
	public static final String LOG_PREFIX = "LHOR";
	public static final int NO_INTERNET_PAGE = 1;	
	public static final String SITE_DOMAIN = "zodiac-site";
		
	
	
	/**
	 * The private constructor keeps the class to its static constants only.
	 */
	private Config() {
		// Instanication impossible
	}
	
}
