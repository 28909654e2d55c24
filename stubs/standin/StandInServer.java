/*
 * Stand-in server for the outside services this program calls (the vendor's back-end, the
 * marketplaces and wholesale sites), which can't be reached here. It is not one of those services:
 * each host gets a small handler with only the endpoints the program calls, answering from state
 * held in memory and seeded from seed.json. It answers on this machine's ports 80 and 443, by the
 * request's Host header, with a self-signed certificate for all its host names, and writes the hosts
 * file and trust store that point a JVM at it:
 *   -Djdk.net.hosts.file=<dir>/hosts -Djavax.net.ssl.trustStore=<dir>/truststore.p12
 *   -Djavax.net.ssl.trustStorePassword=changeit
 * Run: java -cp <classes> standin.StandInServer (system properties standin.dir, standin.seed,
 * standin.http.port, standin.https.port); tests start it in-process with start(...).
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {

	public static final String PASSWORD = "changeit";

	private final Map<String, HttpHandler> hosts = new ConcurrentHashMap<>();
	private final JsonObject seed;
	private HttpServer http;
	private final List<RequestFront> fronts = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		start(Paths.get(System.getProperty("standin.dir", "target/standin")),
				Integer.getInteger("standin.http.port", 80), Integer.getInteger("standin.https.port", 443));
		System.out.println("stand-in server ready");
		Thread.currentThread().join();
	}

	/** Starts the server with every service registered, after writing hosts file and key stores to dir. */
	public static StandInServer start(Path dir, int httpPort, int httpsPort) throws Exception {
		StandInServer server = new StandInServer(Paths.get(System.getProperty("standin.seed", "stubs/standin/seed.json")));
		new VendorService(server);
		new DomesinService(server);
		new PreviewPages(server, new ProdRecvService(server));
		new NaverShoppingService(server);
		MarketplaceProducts.register(server);
		new CloudinaryService(server);
		OwnerClanVender.register(server);
		TossShopping.register(server);
		SellerCenters.register(server);
		new EasyCloudService(server, dir);
		new NaverImageService(server);
		OwnerClanBoard.register(server);
		OwnerClanVender.useWholesale(OwnerClanApi.register(server));
		WholesaleOrders.register(server);
		SellerSites.register(server);
		server.listen(dir, httpPort, httpsPort);
		return server;
	}

	private StandInServer(Path seedFile) throws IOException {
		seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** The seed data of one service (its member of seed.json). */
	public JsonObject seed(String service) {
		return seed.getAsJsonObject(service);
	}

	/** Answers requests for the host of the given URL (or host name) with the handler. */
	public void register(String urlOrHost, HttpHandler handler) {
		String host = urlOrHost.contains("://") ? URI.create(urlOrHost).getHost() : urlOrHost;
		hosts.put(host.toLowerCase(), handler);
	}

	private void listen(Path dir, int httpPort, int httpsPort) throws Exception {
		Files.createDirectories(dir);
		List<String> names = new ArrayList<>(hosts.keySet());
		names.add("localhost");
		Files.writeString(dir.resolve("hosts"), "127.0.0.1 " + String.join(" ", names) + "\n");
		Path keyStore = dir.resolve("keystore.p12");
		Path trustStore = dir.resolve("truststore.p12");
		Path cert = dir.resolve("standin.cer");
		for (Path p : new Path[] { keyStore, trustStore, cert })
			Files.deleteIfExists(p);
		StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
		for (String name : names)
			san.append(",dns:").append(name);
		keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=stand-in server", "-ext", san.toString(), "-storetype", "PKCS12",
				"-keystore", keyStore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD);
		keytool("-exportcert", "-rfc", "-alias", "standin", "-keystore", keyStore.toString(), "-storepass", PASSWORD,
				"-file", cert.toString());
		keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.toString(), "-storetype", "PKCS12",
				"-keystore", trustStore.toString(), "-storepass", PASSWORD);

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore.toFile())) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		InetAddress loopback = InetAddress.getLoopbackAddress();
		// The services answer on an inner port; the public ports (plain and TLS) are fronts that pass requests
		// on with targets java.net.URI accepts (clients send raw "{" "}" in GraphQL URLs, which the JDK server
		// refuses).
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this::dispatch);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		int inner = http.getAddress().getPort();
		fronts.add(RequestFront.start(new java.net.ServerSocket(httpPort, 50, loopback), inner));
		fronts.add(RequestFront.start(ssl.getServerSocketFactory().createServerSocket(httpsPort, 50, loopback), inner));
	}

	public void stop() {
		http.stop(0);
		stopHooks.forEach(Runnable::run);
		for (RequestFront f : fronts) {
			try {
				f.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private void dispatch(HttpExchange ex) throws IOException {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
		HttpHandler handler = hosts.get(host);
		try {
			if (handler == null)
				send(ex, 404, "text/plain", "no stand-in for host " + host);
			else
				handler.handle(ex);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private static void keytool(String... args) throws IOException, InterruptedException {
		List<String> cmd = new ArrayList<>();
		cmd.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0)
			throw new IOException("keytool failed: " + out);
	}

	// ---- helpers for the services ----

	public static String body(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	public static JsonObject jsonBody(HttpExchange ex) throws IOException {
		JsonElement e = JsonParser.parseString(body(ex));
		return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/** The query parameters of the request (or of a form body given as text). */
	public static Map<String, String> params(String query) {
		Map<String, String> map = new LinkedHashMap<>();
		if (query == null || query.isEmpty())
			return map;
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			map.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	public static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
		send(ex, status, "application/json", json.toString());
	}

	// ---- services that share a host, services with servers of their own ----

	private final List<Runnable> stopHooks = new java.util.concurrent.CopyOnWriteArrayList<>();

	/**
	 * Answers one path of a host with the handler and the host's other paths as before (by the handler
	 * registered for it so far, 404 without one). Call it after that host's own service is registered.
	 */
	public void registerPath(String urlOrHost, String path, HttpHandler handler) {
		String host = (urlOrHost.contains("://") ? URI.create(urlOrHost).getHost() : urlOrHost).toLowerCase();
		HttpHandler rest = hosts.get(host);
		hosts.put(host, ex -> {
			if (ex.getRequestURI().getPath().equals(path))
				handler.handle(ex);
			else if (rest != null)
				rest.handle(ex);
			else
				send(ex, 404, "text/plain", "not found");
		});
	}

	/** Runs when the server stops (e.g. stops a server a service started). */
	public void onStop(Runnable hook) {
		stopHooks.add(hook);
	}

	// ---- a service that wraps the one registered before it for the same host

	/** The handler registered for the host (null if none). */
	public HttpHandler handler(String host) {
		return hosts.get(host.toLowerCase());
	}
}
