// The server stand-in: a small JDK-only HTTP and HTTPS server that answers the app's /conf/v1/main/<name>.php
// calls from the data files in stubs/data and keeps what the app sends in memory while it runs. It also serves
// the web pages the app opens: stubs/files, and the forgot-password and registration pages (Pages).
// Usage: java -cp target/stub Stub <stubs dir> <keystore.p12> [httpPort httpsPort]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Stub {
	public interface Handler { Object handle(Req r) throws Exception; }

	public static class Req {
		public String path, method;
		public Map<String, String> query = new HashMap<>(), form = new HashMap<>(), cookies = new HashMap<>();
		public Map<String, String> setCookies = new LinkedHashMap<>();

		public String param(String k) { return query.containsKey(k) ? query.get(k) : form.get(k); }
	}

	static final String API = "/conf/v1/main/";
	static final Map<String, Handler> routes = new HashMap<>();
	static final Map<String, Handler> pages = new HashMap<>();	// web pages by path, answered as HTML
	static Path dir;

	public static void route(String name, Handler h) { routes.put(name, h); }

	public static void page(String path, Handler h) { pages.put(path, h); }

	public static Object data(String file) {
		try {
			Object data = Json.parse(Files.readString(dir.resolve("data").resolve(file + ".json")));
			if (file.equals("attendees")) Pages.addRegistered(data);
			return data;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String version(Object json) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(Json.write(json).getBytes(StandardCharsets.UTF_8));
			return Long.toString(((d[0] & 0xffL) << 16 | (d[1] & 0xffL) << 8 | (d[2] & 0xffL)), 10);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void parse(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String p : s.split("&")) {
			int eq = p.indexOf('=');
			String k = eq < 0 ? p : p.substring(0, eq), v = eq < 0 ? "" : p.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body;
			String type = "application/json; charset=utf-8";
			int code = 200;
			Req r = new Req();
			r.path = path;
			r.method = ex.getRequestMethod();
			parse(ex.getRequestURI().getRawQuery(), r.query);
			try (InputStream in = ex.getRequestBody()) {
				parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), r.form);
			}
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null)
				for (String c : cookie.split(";")) {
					int eq = c.indexOf('=');
					if (eq > 0) r.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim().replace("\"", ""));
				}
			String name = path.startsWith(API) && path.endsWith(".php") ? path.substring(API.length(), path.length() - 4) : null;
			Path file = path.startsWith(API) ? dir.resolve("files").resolve(path.substring(API.length())).normalize() : null;
			if (name != null && routes.containsKey(name)) {
				Object out = routes.get(name).handle(r);
				body = (out instanceof String ? (String) out : Json.write(out)).getBytes(StandardCharsets.UTF_8);
				for (Map.Entry<String, String> c : r.setCookies.entrySet())
					ex.getResponseHeaders().add("Set-Cookie", c.getKey() + "=" + c.getValue() + "; Domain=.example; Path=/");
			} else if (pages.containsKey(path)) {
				body = pages.get(path).handle(r).toString().getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else if (file != null && file.startsWith(dir.resolve("files")) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
				String f = file.toString();
				type = f.endsWith(".png") ? "image/png" : f.endsWith(".pdf") ? "application/pdf" : f.endsWith(".html") ? "text/html" : "application/octet-stream";
			} else {
				code = 404;
				body = "{\"status_code\":1,\"description\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
			}
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length);
			try (OutputStream o = ex.getResponseBody()) { o.write(body); }
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	public static void main(String[] a) throws Exception {
		dir = Path.of(a[0]).toAbsolutePath();
		int httpPort = a.length > 2 ? Integer.parseInt(a[2]) : 80, httpsPort = a.length > 3 ? Integer.parseInt(a[3]) : 443;
		Events.register();
		People.register();
		Meetings.register();
		Pages.register();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(a[1])) { ks.load(in, "changeit".toCharArray()); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http.createContext("/", Stub::serve);
		https.createContext("/", Stub::serve);
		http.start();
		https.start();
		System.out.println("stub server on " + httpPort + " and " + httpsPort);
	}
}
