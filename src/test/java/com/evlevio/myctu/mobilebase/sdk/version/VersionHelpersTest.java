/*
 * Checks small helpers of the version package one at a time: the install and open-app Intents,
 * MVMAlert's dialog builder, the close button of UpdateManager's open dialog, and the debug log
 * switch.
 */
package com.evlevio.myctu.mobilebase.sdk.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evlevio.myctu.mobilebase.sdk.version.util.MVMAlert;
import com.evlevio.myctu.mobilebase.sdk.version.util.MVMLogUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VersionHelpersTest {

	@Test
	public void installApkAndOpenAppStartTheirIntents() {
		Application app = RuntimeEnvironment.getApplication();
		// The file need not exist; only the Intent built from its path is checked.
		File apk = new File(app.getCacheDir(), "0.新版翼站.apk");

		MVMVersionHelper.installApk(app, apk.getPath());
		// getNextStartedActivity removes the Intent it returns, so the next call gets the openApp
		// Intent.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		VersionHelper.openApp(app, MVMConfig.KM_PACKAGE, MVMConfig.KM_MIANUI);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MVMConfig.KM_PACKAGE, open.getComponent().getPackageName());
		assertEquals(MVMConfig.KM_MIANUI, open.getComponent().getClassName());
	}

	@Test
	public void showAlertShowsTextAndButtonsButNotForFinishingActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Text and listener pairs map to the positive, neutral and negative buttons in that order;
		// null listeners are accepted.
		AlertDialog alert = MVMAlert.showAlert(activity, "温馨提示", "消息", "确定", null, "稍后", null, "取消", null);

		assertTrue(alert.isShowing());
		assertEquals("温馨提示", shadowOf(alert).getTitle().toString());
		assertEquals("消息", shadowOf(alert).getMessage().toString());
		assertEquals("确定", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("稍后", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertEquals("取消", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		activity.finish();
		// For a finishing Activity the helper shows nothing and returns null, so callers must
		// allow for a null dialog.
		assertNull(MVMAlert.showAlert(activity, "温馨提示", "消息", "确定", null));
	}

	@Test
	public void openKMDialogCloseFinishesActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateManager(activity).openKMDialog();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(MVMConfig.OPEN_STRING, shadowOf(alert).getMessage().toString());
		assertEquals("关闭", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs any work the click posted before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void setDebugFalseSilencesLog() {
		try {
			// The tag gets an MVM prefix, and one entry is expected, so debug logging must be on
			// when the test starts.
			MVMLogUtil.d("Test", "heard");
			assertEquals(1, ShadowLog.getLogsForTag("MVMTest").size());
			// UpdateManager.setDebug is expected to silence MVMLogUtil as well, so the e call must
			// add no entry.
			UpdateManager.setDebug(false);
			MVMLogUtil.e("Test", "unheard");
			assertFalse(ShadowLog.getLogsForTag("MVMTest").size() > 1);
		} finally {
			// The debug flag is static and outlives this test, so it is turned back on even when
			// an assertion fails.
			MVMLogUtil.setDebug(true);
		}
	}
}
