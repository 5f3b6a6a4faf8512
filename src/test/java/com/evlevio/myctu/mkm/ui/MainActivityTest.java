/*
 * Checks what starting MainActivity leaves behind and how UEHandler treats a crash. The crash test
 * first replaces the default handler with a recorder, then calls UEHandler directly and reads the
 * error log file and the MobclickAgent log lines.
 */
package com.evlevio.myctu.mkm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evlevio.myctu.mkm.ui.util.UEHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startInstallsHandlerAndShowsUpdateDialog() {
		Robolectric.buildActivity(MainActivity.class).setup();

		assertTrue(RuntimeEnvironment.getApplication() instanceof MarketApplication);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UEHandler);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("新版翼站", shadowOf(alert).getTitle().toString());
		assertEquals("更新", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void resumeReportsToAnalytics() {
		Robolectric.buildActivity(MainActivity.class).setup();

		// MobclickAgent only writes to the log in this build, so the analytics call is seen
		// through ShadowLog by its tag.
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.startsWith("onResume")));
	}

	@Test
	public void uncaughtExceptionIsLoggedReportedAndHandedOn() throws Exception {
		MarketApplication app = (MarketApplication) RuntimeEnvironment.getApplication();
		final List<String> reportsWhenHandedOn = new ArrayList<>();
		final List<Throwable> handedOn = new ArrayList<>();
		// Set before new UEHandler(app), which is expected to hand the crash on to this handler;
		// the log copy taken here shows what had been reported by then.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			handedOn.add(e);
			ShadowLog.getLogsForTag("MobclickAgent").forEach(l -> reportsWhenHandedOn.add(l.msg));
		});
		File log = new File(MarketApplication.PATH_ERROR_LOG);
		// Deleting first means the read below sees only this crash's entry.
		log.delete();

		RuntimeException crash = new RuntimeException("crash for the log");
		new UEHandler(app).uncaughtException(Thread.currentThread(), crash);

		String written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// Expects a line of six colon-separated numbers, then the exception's toString and the
		// rest; (?s) lets .* span the stack trace lines.
		assertTrue(written, written.matches("(?s)\\d+:\\d+:\\d+:\\d+:\\d+:\\d+\n"
				+ "java.lang.RuntimeException: crash for the log\n.*"));
		assertEquals(1, handedOn.size());
		assertEquals(crash, handedOn.get(0));
		assertTrue(reportsWhenHandedOn.stream().anyMatch(m -> m.contains("crash for the log")));
	}
}
