/*
 * Opens the device's mail composer with an invitation text built from string resources and this
 * app's store page. The caller's request code comes back through onActivityResult. If no app can
 * handle the intent, a toast is shown instead.
 */
package com.nordelio.games.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nordelio.games.framework.R;

/*invite a friend by e-mail; the request code comes back in onActivityResult*/
public class F2FMailSender {

	/**
	 * Request codes that tell onActivityResult whether the invitation was sent from the main menu
	 * or during a game.
	 */
	public static final int SEND_IN_MAINMENU = 101;
	public static final int SEND_IN_GAME = 102;

	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

	public static void setMail(final Activity pActivity, final int pRequestCode) {
		// Runs the intent on the UI thread, so it can be called from the game or engine thread.
		pActivity.runOnUiThread(new Runnable() {
			public void run() {
				// ACTION_SENDTO with a bare "mailto:" URI is answered only by mail apps, not by
				// every app that can share text.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
				intent.putExtra(Intent.EXTRA_SUBJECT, pActivity.getString(R.string.F2FMail_Title));
				intent.putExtra(Intent.EXTRA_TEXT, getContent(pActivity));
				try {
					// ActivityNotFoundException is thrown when no mail app is installed, so the
					// toast below replaces the composer.
					pActivity.startActivityForResult(intent, pRequestCode);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(pActivity, pActivity.getString(R.string.F2FMail_Disalbe), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Builds the body from the string resources in a fixed order, with blank lines between blocks.
	 */
	private static String getContent(Activity pActivity) {
		StringBuffer sb = new StringBuffer();
		sb.append(pActivity.getString(R.string.F2FMail_Content01)).append("\n\n");
		sb.append(pActivity.getString(R.string.F2FMail_Content02)).append("\n");
		sb.append(pActivity.getString(R.string.F2FMail_Content03)).append("\n");
		sb.append(pActivity.getString(R.string.F2FMail_Content04)).append("\n\n");
		sb.append(pActivity.getString(R.string.F2FMail_Content05)).append("\n");
		// The store link is the store prefix followed by this app's package name, so each game
		// links to its own page.
		sb.append(STORE_URL).append(pActivity.getPackageName()).append("\n\n");
		sb.append(pActivity.getString(R.string.F2FMail_Content06)).append("\n\n");
		sb.append(pActivity.getString(R.string.F2FMail_Content07)).append("\n");
		sb.append(pActivity.getString(R.string.F2FMail_Content08));
		return sb.toString();
	}
}
