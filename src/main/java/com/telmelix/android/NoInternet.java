/*
 * Shows a dialog asking the user to turn on a network, then polls connectivity on a background
 * thread. Every five seconds it posts a reminder toast to the main thread. Polling ends, and the
 * activity finishes, once an active network is reported or the activity is paused, stopped or
 * destroyed.
 */
package com.telmelix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

/**
 * Activity shown to the user to ask him to activate mobile network
 *
 */
public class NoInternet extends Activity {

	/**
	 * Counts poll rounds and is reset to zero when the thread starts.
	 */
	int compteur = 0;
	private AlertDialog alert;

	/**
	 * Written on the main thread and read by the polling thread, hence volatile.
	 */
	private volatile boolean requestedToExit = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nointernet);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getString(R.string.no_internet_msg))
				.setCancelable(false)
				.setPositiveButton(this.getString(R.string.no_internet_btn),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancelling only closes the dialog; the activity keeps polling
								// until a network appears.
								dialog.cancel();
							}
						})
				.setTitle(this.getString(R.string.no_internet_btn_title));

		alert = builder.create();
		alert.show();

		final Handler mHandler = new Handler();

		// Create runnable for posting
		final Runnable mUpdateResults = new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(),
						getString(R.string.no_internet_toast), Toast.LENGTH_SHORT).show();
			}
		};

		Thread dialogRunnable = new Thread(new Runnable() {

			@Override
			public void run() {
				final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				compteur = 0;
				NetworkInfo activeNetInfo = null;
				// A do-while, so the toast shows and the network is checked once before the first
				// pause.
				do {
					mHandler.post(mUpdateResults);
					compteur += 1;
					activeNetInfo = connectivityManager.getActiveNetworkInfo();

					try {
						// Pause de 5 secondes
						Thread.sleep(5000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (activeNetInfo == null && requestedToExit == false);

				NoInternet.this.finish();
			}
		});
		dialogRunnable.start();
	}

	@Override
	protected void onDestroy() {
	    // The thread sees this flag only after its current sleep, so it may run up to five more
	    // seconds.
	    requestedToExit = true;
	    alert.dismiss();
	    super.onDestroy();
	}

	@Override
	protected void onPause() {
	    requestedToExit = true;
	    super.onPause();
	}

	@Override
	protected void onStop() {
	    requestedToExit = true;
	    super.onStop();
	}

}
