/*
 * Stand-in for the question server and the games feed: a small HTTP server that serves the files kept
 * under stubs/ by the URL's path, whatever the host. The app's URLs stay as written; start() points
 * the JVM's http.proxyHost and http.proxyPort at this server on 127.0.0.1.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StubServer {

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			File file = new File("stubs", exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file.toPath());
				// Icons go out as plain bytes, so that URL.getContent() hands back a stream
				exchange.getResponseHeaders().set("Content-Type",
						file.getName().endsWith(".xml") ? "text/xml" : "application/octet-stream");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
