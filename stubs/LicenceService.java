/*
 * Stand-in for the order service that WebServices.CombineURl signs in with; the real one checks
 * the licence and cannot be had here. Like any licence server's stand-in it always refuses: every
 * post is answered with a Details object whose Status is "Failure" and whose Message says that the
 * posted licence is not valid. It listens on loopback only.
 *
 * Start: java stubs/LicenceService.java [port]   (default 8089)
 * Point the app at it: -Dmarg.service.url=http://127.0.0.1:<port>/OrderService.asmx/NewOrder
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class LicenceService {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String licence = "";
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String field : form.split("&")) {
				if (field.startsWith("Licence=")) {
					licence = URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8);
				}
			}
			String message = "Licence " + licence + " is not valid.";
			byte[] body = ("{\"Details\":{\"Status\":\"Failure\",\"Message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"")
					+ "\"}}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Licence service stand-in listening on http://127.0.0.1:" + port + "/");
	}
}
