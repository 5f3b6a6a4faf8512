/*
 * Checks MVMHttpHelperVersion's GET and POST helpers against an in-process HTTP server whose files
 * are a temporary folder.
 */
package com.evlevio.myctu.mobilebase.sdk.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import example.autoupdate.UpdateServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MVMHttpHelperVersionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; base uses the port actually bound.
		server = UpdateServer.start(0, tmp.getRoot());
		base = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getStringGivesBodyOn200AndNullOtherwise() throws Exception {
		Files.write(new File(tmp.getRoot(), "version.json").toPath(),
				"{\"version\":\"新版翼站\"}".getBytes(StandardCharsets.UTF_8));

		assertEquals("{\"version\":\"新版翼站\"}", MVMHttpHelperVersion.getString(base + "version.json"));
		// A 404 must give null, not an empty string or an exception.
		assertNull(MVMHttpHelperVersion.getString(base + "missing.json"));
	}

	@Test
	public void postStringSendsJsonAndGivesBody() throws Exception {
		// The server's reply to a POST has no body, so an empty string is expected; the UTF-8 JSON
		// must land in the posts file unchanged, plus a newline.
		assertEquals("", MVMHttpHelperVersion.postString(base + "Exception/Commit", "{\"exception\":\"异常\"}"));

		String posted = new String(Files.readAllBytes(new File(tmp.getRoot(), UpdateServer.POSTS_FILE).toPath()),
				StandardCharsets.UTF_8);
		assertEquals("{\"exception\":\"异常\"}\n", posted);
	}
}
