/*
 * Stand-in for the image service (http://api.images.example/image-integration-webapp/rest) and the
 * share platforms the app posts to (api.weibo.com, upload.api.weibo.com, open.t.qq.com,
 * api.renren.com, api.kaixin001.com), for tests and the start command. One HTTP server on port 80
 * and one HTTPS server on port 443 of 127.0.0.1; requests are routed by their Host header. The run
 * points those host names at 127.0.0.1 (-Djdk.net.hosts.file=stubs/server/hosts) and trusts the
 * certificate the build makes (target/standin.p12, or the file named by -Dstandin.keystore).
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import rentavo.image.sdk.bean.MessageConstants;

/**
 * Routes each request by host and path: plain-HTTP requests to the image-service host under PREFIX
 * go to ImageService.handle, POSTs over TLS go to share, and anything else gets a 404. Both routes
 * run under the lock on StandIn.class, so the share checks read the same tokens the image service
 * binds, and every change to service, posts and nextPostId is serialized with reset and the other
 * synchronized accessors. start must run before any request is served and does nothing on later
 * calls; reset only swaps in fresh state and leaves the servers running. Query, URL-encoded and
 * multipart parameters are merged into one map, with file parts kept apart, and JSON replies are
 * gzipped when the client accepts gzip.
 */
public final class StandIn {
	public static final String BASE = "http://api.images.example/image-integration-webapp/rest";
	static final String PREFIX = "/image-integration-webapp/rest";

	/** A post a share platform accepted: platform "sina", "qq", "renren" or "kaixin". */
	public record Post(String platform, String token, String text, String pic, byte[] picData) {
	}

	/** One answer: status, content type, body, and the Location of a redirect. */
	record Reply(int status, String type, byte[] body, String location) {
		static Reply json(int status, Object value) {
			return new Reply(status, "application/json;charset=UTF-8",
					GSON.toJson(value).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	static final Gson GSON = new Gson();
	private static HttpServer http;
	private static HttpsServer https;
	private static volatile boolean failing;
	private static volatile boolean chunked;
	static ImageService service;
	static List<Post> posts;
	private static long nextPostId;

	private StandIn() {
	}

	/** Starts both servers once per JVM (once per class loader) with fresh state. */
	public static synchronized void start() throws Exception {
		if (http != null) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		reset();
		// Binds where the run's hosts file points the service's name (127.0.0.1 in stubs/server/hosts).
		InetAddress local = InetAddress.getByName("api.images.example");
		SSLContext ssl = SSLContext.getInstance("TLS");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		ssl.init(kmf.getKeyManagers(), null, null);
		try {
			http = HttpServer.create(new InetSocketAddress(local, 80), 0);
			https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
		} catch (BindException e) {
			if (http != null) {
				http.stop(0);
			}
			http = null;
			throw new IllegalStateException("ports 80/443 are taken (another copy of the stand-in?)", e);
		}
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", StandIn::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> daemon(r)));
			// Started from a daemon thread, the server's dispatcher thread is a daemon too, so
			// the stand-in never keeps the JVM alive.
			Thread starter = daemon(s::start);
			starter.start();
			starter.join();
		}
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "standin");
		t.setDaemon(true);
		return t;
	}

	/** Throws away all state (pictures, votes, comments, phones, tokens, posts, feedback) and makes it anew. */
	public static synchronized void reset() {
		service = new ImageService(System.currentTimeMillis());
		posts = new ArrayList<>();
		nextPostId = 1000;
		failing = false;
		chunked = false;
	}

	/** While on, every image-service request (api.images.example) answers 500. */
	public static void setFailing(boolean on) {
		failing = on;
	}

	/** While on, replies are sent chunked, without a content length. */
	public static void setChunked(boolean on) {
		chunked = on;
	}

	/** The versionCode of the newest release findAppNewVersion knows (2 after reset). */
	public static synchronized void setNewestVersion(int versionCode) {
		service.newestVersion = versionCode;
	}

	/** The posts the share platforms accepted, oldest first. */
	public static synchronized List<Post> posts() {
		return new ArrayList<>(posts);
	}

	/** The feedback texts the image service stored, oldest first. */
	public static synchronized List<String> feedback() {
		return new ArrayList<>(service.feedback);
	}

	private static void handle(HttpExchange x) {
		try (x) {
			String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
			String path = x.getRequestURI().getRawPath();
			String method = x.getRequestMethod();
			boolean tls = x instanceof HttpsExchange;
			byte[] body = x.getRequestBody().readAllBytes();
			String ctype = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			Map<String, String> q = form(x.getRequestURI().getRawQuery());
			Map<String, byte[]> files = new LinkedHashMap<>();
			if (ctype.startsWith("multipart/form-data")) {
				multipart(body, ctype.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), q, files);
			} else if (body.length > 0) {
				q.putAll(form(new String(body, StandardCharsets.UTF_8)));
			}
			Reply r;
			if (!tls && host.equals("api.images.example") && path.startsWith(PREFIX + "/")) {
				synchronized (StandIn.class) {
					r = failing ? Reply.json(500, Map.of("message", "error"))
							: service.handle(method, path.substring(PREFIX.length()), q);
				}
			} else if (tls && method.equals("POST")) {
				synchronized (StandIn.class) {
					r = share(host + path, q, files);
				}
			} else {
				r = null;
			}
			if (r == null) {
				r = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
			}
			byte[] out = r.body();
			String enc = x.getRequestHeaders().getFirst("Accept-Encoding");
			if (enc != null && enc.contains("gzip") && r.type().startsWith("application/json")) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				try (GZIPOutputStream gz = new GZIPOutputStream(b)) {
					gz.write(out);
				}
				out = b.toByteArray();
				x.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			x.getResponseHeaders().set("Content-Type", r.type());
			if (r.location() != null) {
				x.getResponseHeaders().set("Location", r.location());
			}
			x.sendResponseHeaders(r.status(), out.length == 0 ? -1 : chunked ? 0 : out.length);
			try (OutputStream os = x.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				x.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * The four share platforms. A token is valid while it is bound (OAuth login, not logged out)
	 * for that platform's user type; Renren also checks sig. Refusals answer HTTP 400 with the
	 * platform's error fields.
	 */
	private static Reply share(String target, Map<String, String> q, Map<String, byte[]> files) {
		String token = q.get("access_token");
		switch (target) {
		case "api.weibo.com/2/statuses/update.json":
		case "upload.api.weibo.com/2/statuses/upload.json": {
			boolean upload = target.startsWith("upload");
			if (!service.tokenValid(token, MessageConstants.USER_TYPE_SINA)) {
				return Reply.json(400, Map.of("error", "invalid_access_token", "error_code", 21332));
			}
			byte[] data = files.isEmpty() ? null : files.values().iterator().next();
			if (upload && data == null) {
				return Reply.json(400, Map.of("error", "pic is missing", "error_code", 20008));
			}
			String text = q.get("status");
			return Reply.json(200, Map.of("id", String.valueOf(post("sina", token, text, upload ? service.urlOf(data) : null, data)), "text", String.valueOf(text)));
		}
		case "open.t.qq.com/api/t/add":
		case "open.t.qq.com/api/t/add_pic_url":
			if (!service.tokenValid(token, MessageConstants.USER_TYPE_QQ)) {
				return Reply.json(400, Map.of("ret", 3, "msg", "access_token is invalid"));
			}
			long id = post("qq", token, q.get("content"), q.get("pic_url"), null);
			return Reply.json(200, Map.of("ret", 0, "msg", "ok", "data", Map.of("id", String.valueOf(id))));
		case "api.renren.com/restserver.do": {
			List<String> signed = new ArrayList<>();
			q.forEach((k, v) -> {
				if (!k.equals("sig")) {
					signed.add(k + "=" + v);
				}
			});
			Collections.sort(signed);
			String sig = md5(String.join("", signed) + MessageConstants.SECRET_KEY_RENREN);
			if (!sig.equals(q.get("sig"))) {
				return Reply.json(400, Map.of("error_code", 104, "error_msg", "Incorrect signature"));
			}
			if (!service.tokenValid(token, MessageConstants.USER_TYPE_RENREN)) {
				return Reply.json(400, Map.of("error_code", 2002, "error_msg", "invalid access_token"));
			}
			if (!"blog.addBlog".equals(q.get("method"))) {
				return Reply.json(400, Map.of("error_code", 3, "error_msg", "unknown method"));
			}
			String content = String.valueOf(q.get("content"));
			Matcher img = Pattern.compile("<br\\\\><img src=\"([^\"]*)\">$").matcher(content);
			String pic = img.find() ? img.group(1) : null;
			String text = q.get("title") + ": " + (pic == null ? content : content.substring(0, img.start()));
			return Reply.json(200, Map.of("id", post("renren", token, text, pic, null)));
		}
		case "api.kaixin001.com/records/add.json":
			if (!service.tokenValid(token, MessageConstants.USER_TYPE_KAIXIN)) {
				return Reply.json(400, Map.of("error", "40113:invalid access_token"));
			}
			return Reply.json(200, Map.of("rid", String.valueOf(post("kaixin", token, q.get("content"), q.get("picurl"), null))));
		default:
			return null;
		}
	}

	private static long post(String platform, String token, String text, String pic, byte[] data) {
		posts.add(new Post(platform, token, text, pic, data));
		return nextPostId++;
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	/** Text parts (URL-encoded by the app) go to q decoded; parts with a filename go to files. */
	private static void multipart(byte[] body, String boundary, Map<String, String> q, Map<String, byte[]> files) {
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		int pos = indexOf(b, delim, 0);
		while (pos >= 0 && pos + delim.length + 1 < b.length && b[pos + delim.length] != '-') {
			int head = pos + delim.length + 2;
			int data = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
			int next = indexOf(b, delim, data);
			if (data < 4 || next < 0) {
				break;
			}
			String headers = new String(b, head, data - head, StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				byte[] part = Arrays.copyOfRange(b, data, next);
				if (headers.contains("filename=")) {
					files.put(name.group(1), part);
				} else {
					q.put(name.group(1), URLDecoder.decode(new String(part, StandardCharsets.UTF_8), StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] b, byte[] p, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (b[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
