/*
 * Prints rather than asserts, so it passes whatever the app does; each poll prints only the toasts
 * and started Intents not printed before.
 */
package com.evlevio.myctu.mkm.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.evlevio.myctu.Looping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a user would: launches MainActivity, prints the dialog, presses its button,
 * and prints each toast and started Intent until the Activity finishes or 20 s pass.
 * Run it with: LANG=C.UTF-8 mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	/**
	 * ShadowToast gives only the latest toast's text, so this count shows whether a new one
	 * appeared; several toasts between polls print as the last one only.
	 */
	private int toastsPrinted;

	@Test
	public void launch() throws Exception {
		final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Shows which Application class Robolectric built from the manifest.
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		System.out.println("dialog title: " + shadowOf(alert).getTitle());
		System.out.println("dialog message: " + shadowOf(alert).getMessage());
		System.out.println("dialog button: " + button.getText());

		System.out.println("pressing: " + button.getText());
		button.performClick();

		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The condition prints as a side effect, so news appears while the wait runs, not only at
		// its end.
		boolean finished = Looping.idleUntil(() -> {
			printNews(app);
			return activity.isFinishing();
		}, 20000);
		printNews(app);
		System.out.println(finished ? "activity finished" : "activity still open after 20 s");
	}

	private void printNews(ShadowApplication app) {
		if (ShadowToast.shownToastCount() > toastsPrinted) {
			toastsPrinted = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Intent intent;
		// getNextStartedActivity removes each Intent it returns, so the loop empties the queue and
		// later polls see only newer ones.
		while ((intent = app.getNextStartedActivity()) != null) {
			System.out.println("started: " + intent + " data=" + intent.getData());
		}
	}
}
