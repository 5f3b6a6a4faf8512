/*
 * Tests MVMDownloadFileHelper and MVMDownloadDialog against an in-process server on a free port: a
 * full download with its progress, three ways a download can end early, and the dialog's text when
 * done. Recorder keeps each listener call in a field that the tests poll through Looping.
 */
package com.evlevio.myctu.mobilebase.sdk.version.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evlevio.myctu.Looping;
import com.sun.net.httpserver.HttpServer;

import example.autoupdate.UpdateServer;

import java.io.File;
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

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private String base;
	private byte[] served;

	/** Records what the helper reports. */
	static class Recorder implements MVMDownloadFileHelper.OnDownloadListener {
		final List<Integer> progress = new ArrayList<>();
		String failure;
		boolean complete;
		boolean canceled;

		public void onFailure(String reason) {
			// A null reason becomes an empty string, so any failure ends the waits that test
			// failure != null.
			failure = reason == null ? "" : reason;
		}

		public void onComplete() {
			complete = true;
		}

		public void download(int p, long currentSize, long size) {
			// Only the percent is kept; the byte counts are ignored.
			progress.add(p);
		}

		public void onCanceled() {
			canceled = true;
		}
	}

	@Before
	public void startServer() throws Exception {
		File root = tmp.newFolder("server");
		served = new byte[3000];
		// 3000 seeded random bytes; the dialog test expects this size as 2.93KB, since 3000 / 1024
		// = 2.9297.
		new Random(7).nextBytes(served);
		Files.write(new File(root, "kc.apk").toPath(), served);
		byte[] big = new byte[1024 * 1024];
		// A larger file for the cancel case, less likely to finish before cancel() runs.
		Files.write(new File(root, "big.apk").toPath(), big);
		server = UpdateServer.start(0, root);
		base = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void downloadWritesServedBytesAndReportsProgressToComplete() throws Exception {
		File target = new File(tmp.getRoot(), "out.apk");
		final Recorder r = new Recorder();
		new MVMDownloadFileHelper().download(base + "kc.apk", target.getPath(), r);

		// Waits for either outcome, so a failure shows in the next assertion instead of as a
		// timeout.
		assertTrue(Looping.idleUntil(() -> r.complete || r.failure != null, 10000));
		assertEquals(null, r.failure);
		// The last report must be 100, and each report must be strictly above the one before.
		assertEquals(Integer.valueOf(100), r.progress.get(r.progress.size() - 1));
		for (int i = 1; i < r.progress.size(); i++) {
			assertTrue(r.progress.get(i) > r.progress.get(i - 1));
		}
		assertArrayEquals(served, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void downloadFailuresAndCancel() throws Exception {
		String path = new File(tmp.getRoot(), "out.apk").getPath();

		Recorder empty = new Recorder();
		new MVMDownloadFileHelper().download("", path, empty);
		// An empty URL fails at once with no looper wait; the expected message has two spaces.
		assertEquals("download url  is null", empty.failure);

		final Recorder missing = new Recorder();
		new MVMDownloadFileHelper().download(base + "none.apk", path, missing);
		assertTrue(Looping.idleUntil(() -> missing.failure != null, 10000));
		// A non-200 status becomes a reason naming the code.
		assertEquals("httpStatusCode:404", missing.failure);

		Recorder canceled = new Recorder();
		MVMDownloadFileHelper helper = new MVMDownloadFileHelper();
		helper.download(base + "big.apk", path, canceled);
		// No idle happens before the check, so cancel() must call onCanceled synchronously.
		helper.cancel();
		assertTrue(canceled.canceled);
	}

	@Test
	public void dialogShowsTitlePercentAndSizes() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final MVMDownloadDialog dialog = MVMDownloadDialog.getInstance(activity);
		final String[] completed = new String[1];
		// The listener gets the target path once the download completes.
		dialog.setOnCompleteListener(filepath -> completed[0] = filepath);
		String path = new File(tmp.getRoot(), "dialog.apk").getPath();

		dialog.show(base + "kc.apk", path, "新版翼站");
		assertEquals("新版翼站", shadowOf(dialog).getTitle().toString());
		assertTrue(dialog.isShowing());

		assertTrue(Looping.idleUntil(() -> completed[0] != null, 10000));
		assertEquals(path, completed[0]);
		assertEquals("100%", dialog.txt_download_percent.getText().toString());
		// Both sides show KB with two decimals, the format MVMUtils.getFileSize gives for 3000
		// bytes.
		assertEquals("2.93KB/2.93KB", dialog.txt_download_size.getText().toString());
		assertEquals(100, dialog.pgb_percent.getProgress());
	}
}
