/*
 * One static check over the system connectivity service, needing only a Context and keeping no
 * state between calls.
 */
package com.telmelix.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a working network connection
 *
 */
public class Reachability {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable.
		return activeNetInfo != null && activeNetInfo.isConnected();
	}

}
