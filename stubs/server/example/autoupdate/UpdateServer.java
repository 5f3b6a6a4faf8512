/*
 * Stand-in for the update server http://autoupdate.example, which can't be reached from here.
 * GET serves the file at the request path under a folder, or answers 404 when there is none.
 * POST appends the request body as one line to posts.log in that folder, then answers 200.
 *
 * Run: java stubs/server/example/autoupdate/UpdateServer.java PORT FOLDER
 * Tests start it in-process with UpdateServer.start(port, folder).
 */
package example.autoupdate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {

	public static final String POSTS_FILE = "posts.log";

	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			try {
				if ("POST".equals(exchange.getRequestMethod())) {
					append(exchange, new File(folder, POSTS_FILE));
				} else {
					serve(exchange, new File(folder, exchange.getRequestURI().getPath()));
				}
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		try (OutputStream out = exchange.getResponseBody()) {
			Files.copy(file.toPath(), out);
		}
	}

	private static void append(HttpExchange exchange, File file) throws IOException {
		try (InputStream in = exchange.getRequestBody();
				FileOutputStream out = new FileOutputStream(file, true)) {
			out.write(in.readAllBytes());
			out.write('\n');
		}
		exchange.sendResponseHeaders(200, -1);
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: UpdateServer PORT FOLDER");
			System.exit(2);
		}
		File folder = new File(args[1]);
		start(Integer.parseInt(args[0]), folder);
		System.out.println("serving " + folder.getAbsolutePath() + " on port " + args[0]);
	}
}
