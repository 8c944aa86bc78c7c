/*
 * Looks up the launcher activity through the package manager instead of naming a class, runs it
 * through its full start-up with the launch intent, and prints which tab is selected and which URL
 * the web view last loaded.
 */
package com.telmelix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command (not in the plain test run): starts the manifest's launcher activity and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// This is null if the package has no launcher activity, and the next line then fails.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.telmelix.android");
		// asSubclass throws if the launcher class is not an Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		for (int id : new int[] { R.id.bt_signes, R.id.bt_perso, R.id.bt_plus }) {
			// Only selected tabs are printed, so nothing is printed if none is selected.
			if (activity.findViewById(id).isSelected()) {
				System.out.println("Onglet : " + activity.getResources().getResourceEntryName(id));
			}
		}
		System.out.println("URL : " + shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
