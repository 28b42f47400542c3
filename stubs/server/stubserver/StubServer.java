/*
 * Stand-in for the maker's update and error-log server (not available). It serves the version
 * descriptor file at /version and accepts the error logs that CrashHandler posts at /errorlog,
 * appending each body to a file.
 *
 * Run from the project root: java stubs/server/stubserver/StubServer.java [port] [descriptor] [log]
 * (defaults: 8090, stubs/server/version.json, target/errorlog.txt).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class StubServer {

	public static HttpServer start(int port, File descriptor, File errorLog) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/version", exchange -> {
			if ("GET".equals(exchange.getRequestMethod()) && descriptor.isFile()) {
				reply(exchange, 200, Files.readAllBytes(descriptor.toPath()));
			} else {
				reply(exchange, 404, new byte[0]);
			}
		});
		server.createContext("/errorlog", exchange -> {
			if (!"POST".equals(exchange.getRequestMethod())) {
				reply(exchange, 405, new byte[0]);
				return;
			}
			byte[] body = exchange.getRequestBody().readAllBytes();
			File dir = errorLog.getAbsoluteFile().getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			Files.write(errorLog.toPath(), (new String(body, StandardCharsets.UTF_8) + "\n").getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			reply(exchange, 200, "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		File descriptor = new File(args.length > 1 ? args[1] : "stubs/server/version.json");
		File log = new File(args.length > 2 ? args[2] : "target/errorlog.txt");
		start(port, descriptor, log);
		System.out.println("Stub server on http://127.0.0.1:" + port + "/ (version from " + descriptor
				+ ", error logs to " + log + ")");
	}
}
