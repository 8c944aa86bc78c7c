/*
 * Robolectric tests for the main activity: its web view, its three tabs, its web view client's
 * routing of links, and the no-connection screen it opens. Every test gets a freshly set-up
 * activity from the @Before method. That method also keeps the client, the connectivity shadow and
 * the network that was active at start-up, so a test can switch the network off and later put it
 * back. The no-connection tests wait in real time with sleeps and idle the main looper by hand, so
 * each of them takes several seconds.
 */
package com.telmelix.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import com.telmelix.android.utils.Config;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private MainActivity activity;
	private WebView webView;
	private WebViewClient client;
	/**
	 * Saved before any test clears the active network, so noInternetClosesWhenTheNetworkIsBack can
	 * restore it.
	 */
	private NetworkInfo network;
	private ShadowConnectivityManager connectivity;

	@Before
	public void start() {
		// setup() runs create, start and resume, so the first page load has already happened
		// before any assertion.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = (WebView) activity.findViewById(R.id.webview);
		client = shadowOf(webView).getWebViewClient();
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		network = manager.getActiveNetworkInfo();
		connectivity = shadowOf(manager);
	}

	@Test
	public void startsOnSignesWithMainUrl() {
		assertNotNull(activity.getSupportActionBar());
		assertTrue(client instanceof MyWebViewClient);
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(activity.findViewById(R.id.bt_signes).isSelected());
		assertEquals(Config.MAIN_URL, shadowOf(webView).getLastLoadedUrl());
	}

	/**
	 * Reads the drawable for the view's current state, so a state-list background reports the
	 * colour for selected or unselected; the cast fails if that drawable is not a ColorDrawable.
	 */
	private int background(int id) {
		return ((ColorDrawable) activity.findViewById(id).getBackground().getCurrent()).getColor();
	}

	@Test
	public void tabsLoadTheirUrlAndMoveTheSelection() {
		int[] tabs = { R.id.bt_signes, R.id.bt_perso, R.id.bt_plus };
		String[] urls = { Config.MAIN_URL, Config.PROFILE_URL, Config.MORE_URL };
		// Visiting 1, 2 then 0 moves the selection away from the default tab first and ends by
		// coming back to it.
		for (int i : new int[] { 1, 2, 0 }) {
			activity.findViewById(tabs[i]).performClick();
			assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
			for (int j = 0; j < 3; j++) {
				assertEquals(i == j, activity.findViewById(tabs[j]).isSelected());
			}
			// Compares the selected tab with the next one, wrapping around: for i = 2, bt_plus is
			// compared with bt_signes. Only tab i is selected at this point, so this shows that
			// selection changes the colour.
			assertNotEquals(background(tabs[i]), background(tabs[(i + 1) % 3]));
		}
	}

	@Test
	public void siteLinksStayOthersAndHostlessOpenOutside() {
		// Host matching ignores case and also accepts a subdomain such as m.; false means the web
		// view loads the page itself.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://ZODIAC-SITE.example/"));
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://m.zodiac-site.example/a"));
		client.onPageStarted(webView, Config.MAIN_URL, null);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A host that only ends with the site name, with no dot before it, counts as outside: the
		// call returns true and starts an activity with the URL as its data.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://notzodiac-site.example/"));
		assertEquals("http://notzodiac-site.example/", shadowOf(activity).getNextStartedActivity().getDataString());
		// A mailto link has no host, so it goes outside even though the address names the site.
		assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:someone@zodiac-site.example"));
		assertEquals("mailto:someone@zodiac-site.example", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void offlineOpensNoInternetAndReloadsWhenItCloses() {
		connectivity.setActiveNetworkInfo(null);
		// While offline, even the site's own URL is intercepted and the no-connection screen is
		// started instead.
		assertTrue(client.shouldOverrideUrlLoading(webView, Config.MAIN_URL));
		assertEquals(NoInternet.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A page start while offline launches the same screen for a result, under
		// NO_INTERNET_PAGE.
		client.onPageStarted(webView, Config.MAIN_URL, null);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Config.NO_INTERNET_PAGE, started.requestCode);
		// A cancelled result still triggers exactly one reload.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void loadErrorShowsToast() {
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR", Config.MAIN_URL);
		// The error description is shown after the "Oups ! " prefix.
		assertEquals("Oups ! net::ERR", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds the no-connection screen from the intent the client really sent, so it gets the same
	 * extras as in the app.
	 */
	private ActivityController<NoInternet> noInternet() {
		connectivity.setActiveNetworkInfo(null);
		client.onPageStarted(webView, Config.MAIN_URL, null);
		return Robolectric.buildActivity(NoInternet.class, shadowOf(activity).getNextStartedActivity()).setup();
	}

	/** Waits for NoInternet's thread to finish it; the main looper runs what the thread posts. */
	private boolean finishesWithin(Activity screen, long millis) throws InterruptedException {
		// Checks every 100 ms until the deadline. Idling the looper runs anything the screen
		// posted to the main thread, so a posted finish() takes effect. The result is the final
		// state, so false means the screen did not finish in time.
		for (long end = System.currentTimeMillis() + millis; !screen.isFinishing() && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen.isFinishing();
	}

	@Test
	public void noInternetShowsDialogToastsEveryFiveSecondsAndClosesWhenLeft() throws InterruptedException {
		ActivityController<NoInternet> screen = noInternet();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.no_internet_btn_title), shadowOf(alert).getTitle());
		assertEquals(activity.getString(R.string.no_internet_msg), shadowOf(alert).getMessage());

		// Two toasts within 6 s fits one toast every five seconds, starting near zero.
		assertFalse(finishesWithin(screen.get(), 6000));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.no_internet_toast), ShadowToast.getTextOfLatestToast());
		// The positive button only dismisses the dialog; the screen itself stays open.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());

		// Leaving the screen, with the network still off, must finish it within 6 s.
		screen.pause();
		assertTrue(finishesWithin(screen.get(), 6000));
	}

	@Test
	public void noInternetClosesWhenTheNetworkIsBack() throws InterruptedException {
		ActivityController<NoInternet> screen = noInternet();
		connectivity.setActiveNetworkInfo(network);
		// This waits up to 11 s, longer than the pause case, so the screen has time to notice the
		// restored network.
		assertTrue(finishesWithin(screen.get(), 11000));
	}
}
