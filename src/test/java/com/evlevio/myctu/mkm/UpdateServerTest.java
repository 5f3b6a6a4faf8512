/*
 * Runs the update flow and the exception report through a real HTTP server on port 80, started for
 * each test with a temporary folder as its files. Update tests press the positive button of
 * MainActivity's start dialog, then idle the main looper until a toast, an install Intent or a
 * finishing Activity ends the flow.
 */
package com.evlevio.myctu.mkm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evlevio.myctu.Looping;
import com.evlevio.myctu.mkm.ui.MainActivity;
import com.evlevio.myctu.mobilebase.sdk.version.download.MVMDownloadDialog;
import com.sun.net.httpserver.HttpServer;

import example.autoupdate.UpdateServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app against the stand-in for http://autoupdate.example on port 80. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 80 must be free to bind; files under tmp's root are what GET requests return.
		server = UpdateServer.start(80, tmp.getRoot());
	}

	@After
	public void stopServer() {
		// stop(0) closes without waiting for open exchanges, so the next test can bind port 80
		// again.
		server.stop(0);
	}

	private Activity startAndPressUpdate() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return activity;
	}

	@Test
	public void updateDownloadsAndInstallsServedApk() throws Exception {
		// The served APK goes at app/android/40004/kc.apk under the server root, the path this
		// test expects the update to fetch.
		File apkDir = tmp.newFolder("app", "android", "40004");
		byte[] served = new byte[50000];
		// Seeded random content, so a truncated or altered download fails the byte comparison at
		// the end.
		new Random(4).nextBytes(served);
		Files.write(new File(apkDir, "kc.apk").toPath(), served);

		final Activity activity = startAndPressUpdate();
		// One idle runs the click's queued main-thread work before the download dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MVMDownloadDialog);

		// Finishing the Activity is the last expected step of a good download, so it ends the
		// wait.
		assertTrue(Looping.idleUntil(activity::isFinishing, 20000));
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void missingApkFailsWithoutInstall() throws Exception {
		final Activity activity = startAndPressUpdate();

		// A failed download leaves the Activity open, so the wait is on the first toast instead.
		assertTrue(Looping.idleUntil(() -> ShadowToast.shownToastCount() > 0, 20000));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exceptionCommitPostsAndReportsErrors() throws Exception {
		final List<Boolean> committed = new ArrayList<>();
		final List<Integer> errors = new ArrayList<>();
		ExceptionManager em = new ExceptionManager();
		em.setOnExceptionCommitListener(committed::add);
		em.setOnErrorListener(errors::add);

		// The posts file is read as soon as this returns, so the commit must post synchronously.
		em.exceptionCommit("java.lang.RuntimeException: 崩溃");
		String posted = new String(Files.readAllBytes(new File(tmp.getRoot(), UpdateServer.POSTS_FILE).toPath()),
				StandardCharsets.UTF_8);
		assertEquals("{\"exception\":\"java.lang.RuntimeException: 崩溃\"}\n", posted);
		assertEquals(List.of(true), committed);

		// With the server gone the next commit fails, which must report ERROR_NETWORK once and not
		// call the commit listener again.
		server.stop(0);
		em.exceptionCommit("no server");
		assertEquals(List.of(ExceptionManager.ERROR_NETWORK), errors);
		assertEquals(1, committed.size());
	}
}
