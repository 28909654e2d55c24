/*
 * Stand-in for the image servers a company rents from EasyCloud and for EasyCloud's own pages, as far
 * as this program uses them:
 *  - a real FTP server (Apache FtpServer) on this machine's port ftp.port (the program's setting;
 *    system property standin.ftp.port overrides it), passive ports from seed.json, with the seeded
 *    users; every image server's host name reaches it (one file tree for all of them);
 *  - each image server's web side: GET http://<host>/<ftp.webpath>/<path> serves the FTP tree's file,
 *    and the bytes served count as that server's traffic;
 *  - the member sign-in (POST https://mypage.iteasy.co.kr/member/login_proc, form mb_id, mb_pw), which
 *    sets a session cookie;
 *  - the server list of the control panel (POST https://cloud.iteasy.co.kr/server/panel/list/ajax01,
 *    form page, sch_col, sch_text; needs the session cookie), answered as JSON whose "list" holds the
 *    table rows (No, name, IP, spec, state, created, plan, traffic "12.50 GB") with "/" escaped;
 *  - the vendor back-end's view of the same servers (POST <MLinkAPI.url>/easyCloudStatus, JSON seq,
 *    cloudname, use_limit → the server's id as apikey and its traffic in GB as apisecret).
 * Servers (host, IP, name, traffic already used in GB) and accounts come from the "easycloud" member of
 * seed.json. Part of the stand-in server, not EasyCloud.
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.qualevex.mlink.tot.common.YDMAProperties;
import com.sun.net.httpserver.HttpExchange;

class EasyCloudService {

	/** One rented server. */
	private static class Server {
		String host;
		String ip;
		String name;
		String plan;
		String created;
		double trafficGb;
		volatile long servedBytes;

		synchronized void served(long bytes) {
			servedBytes += bytes;
		}

		String traffic() {
			return String.format("%.2f", trafficGb + servedBytes / 1e9);
		}
	}

	private final JsonObject seed;
	private final Path root;
	private final String webPath;
	private final List<Server> servers = new ArrayList<>();
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();

	EasyCloudService(StandInServer server, Path dir) throws Exception {
		seed = server.seed("easycloud");
		root = dir.resolve("ftp").toAbsolutePath();
		Files.createDirectories(root);
		String path = YDMAProperties.getInstance().getAppProperty("ftp.webpath");
		webPath = path == null || path.isBlank() ? "images" : path.trim().replaceAll("^/+|/+$", "");

		for (JsonElement e : seed.getAsJsonArray("servers")) {
			JsonObject o = e.getAsJsonObject();
			Server s = new Server();
			s.host = o.get("host").getAsString();
			s.ip = o.get("ip").getAsString();
			s.name = o.get("name").getAsString();
			s.plan = o.get("plan").getAsString();
			s.created = o.get("created").getAsString();
			s.trafficGb = o.get("traffic_gb").getAsDouble();
			servers.add(s);
			server.register(s.host, ex -> serveFile(ex, s));
		}
		server.register("mypage.iteasy.co.kr", this::login);
		server.register("cloud.iteasy.co.kr", this::serverList);
		server.registerPath(YDMAProperties.getInstance().getAppProperty("MLinkAPI.url"), "/easyCloudStatus", this::status);

		FtpServer ftp = ftpServer();
		ftp.start();
		server.onStop(ftp::stop);
	}

	private FtpServer ftpServer() throws Exception {
		JsonObject conf = seed.getAsJsonObject("ftp");
		String configured = System.getProperty("standin.ftp.port", YDMAProperties.getInstance().getAppProperty("ftp.port"));
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(Integer.parseInt(configured == null || configured.isBlank() ? "21" : configured.trim()));
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassivePorts(conf.get("passive_ports").getAsString());
		data.setPassiveAddress("127.0.0.1");
		data.setPassiveExternalAddress("127.0.0.1");
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());

		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		for (JsonElement e : conf.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			BaseUser user = new BaseUser();
			user.setName(o.get("user").getAsString());
			user.setPassword(o.get("password").getAsString());
			user.setHomeDirectory(root.toString());
			user.setAuthorities(List.<Authority>of(new WritePermission()));
			users.save(user);
		}
		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		factory.setUserManager(users);
		return factory.createServer();
	}

	/** GET /<webpath>/<path>: the FTP tree's file, counted as the server's traffic. */
	private void serveFile(HttpExchange ex, Server s) throws IOException {
		String prefix = "/" + webPath + "/";
		String path = ex.getRequestURI().getPath();
		Path file = path.startsWith(prefix) ? root.resolve(path.substring(prefix.length())).normalize() : null;
		if (!ex.getRequestMethod().equals("GET") || file == null || !file.startsWith(root) || !Files.isRegularFile(file)) {
			StandInServer.send(ex, 404, "text/html", "<html><body><h1>404 Not Found</h1></body></html>");
			return;
		}
		byte[] data = Files.readAllBytes(file);
		String type = Files.probeContentType(file);
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
		s.served(data.length);
	}

	/** POST /member/login_proc (mb_id, mb_pw): a session cookie for *.iteasy.co.kr, or a refusal. */
	private void login(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equals("/member/login_proc") || !ex.getRequestMethod().equals("POST")) {
			StandInServer.send(ex, 404, "text/plain", "not found");
			return;
		}
		Map<String, String> form = StandInServer.params(StandInServer.body(ex));
		for (JsonElement e : seed.getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("id").getAsString().equals(form.get("mb_id")) && a.get("password").getAsString().equals(form.get("mb_pw"))) {
				String session = UUID.randomUUID().toString().replace("-", "");
				sessions.add(session);
				ex.getResponseHeaders().add("Set-Cookie", "ITEASY_SESSID=" + session + "; Path=/; Domain=.iteasy.co.kr; HttpOnly");
				ex.getResponseHeaders().set("Location", "https://mypage.iteasy.co.kr/cloud/main/");
				StandInServer.send(ex, 302, "text/html", "<html><body>moved</body></html>");
				return;
			}
		}
		StandInServer.send(ex, 200, "text/html",
				"<script>alert('아이디 또는 비밀번호가 올바르지 않습니다.');history.back();</script>");
	}

	/** POST /server/panel/list/ajax01: the rented servers as table rows, searched by sch_col/sch_text. */
	private void serverList(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equals("/server/panel/list/ajax01") || !ex.getRequestMethod().equals("POST")) {
			StandInServer.send(ex, 404, "text/plain", "not found");
			return;
		}
		Map<String, String> form = StandInServer.params(StandInServer.body(ex));
		JsonObject answer = new JsonObject();
		if (!signedIn(ex)) {
			answer.addProperty("result", "fail");
			answer.addProperty("msg", "로그인이 필요합니다.");
			StandInServer.sendJson(ex, 200, answer);
			return;
		}
		String col = form.getOrDefault("sch_col", "");
		String text = form.getOrDefault("sch_text", "").trim();
		int pageSize = 20;
		int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1").trim().isEmpty() ? "1" : form.get("page").trim()));
		List<Server> found = new ArrayList<>();
		for (Server s : servers)
			if (text.isEmpty() || (col.equals("B.kvp_ip") ? s.ip.contains(text) : s.name.contains(text)))
				found.add(s);
		StringBuilder rows = new StringBuilder();
		for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
			Server s = found.get(i);
			rows.append("<tr>");
			for (String cell : new String[] { String.valueOf(i + 1), s.name, s.ip, "Linux / 2 vCore / 4GB", "운영중", s.created,
					s.plan, s.traffic() + " GB" })
				rows.append("<td>").append(cell).append("</td>");
			rows.append("</tr>");
		}
		answer.addProperty("result", "success");
		answer.addProperty("total", found.size());
		answer.addProperty("page", page);
		answer.addProperty("list", rows.toString());
		// as the panel's JSON encoder writes it: "/" escaped as "\/"
		StandInServer.send(ex, 200, "application/json", answer.toString().replace("/", "\\/"));
	}

	private boolean signedIn(HttpExchange ex) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
			for (String c : header.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("ITEASY_SESSID") && sessions.contains(kv[1]))
					return true;
			}
		return false;
	}

	/** POST <MLinkAPI.url>/easyCloudStatus: the server's id (apikey) and traffic in GB (apisecret). */
	private void status(HttpExchange ex) throws IOException {
		JsonObject req = StandInServer.jsonBody(ex);
		String cloudname = req.has("cloudname") ? req.get("cloudname").getAsString() : "";
		JsonObject answer = new JsonObject();
		answer.add("seq", req.has("seq") ? req.get("seq") : JsonNull.INSTANCE);
		answer.addProperty("cloudname", cloudname);
		answer.add("apikey", JsonNull.INSTANCE);
		for (Server s : servers)
			if (s.host.equalsIgnoreCase(cloudname)) {
				answer.addProperty("apikey", s.name);
				answer.addProperty("apisecret", s.traffic());
				answer.add("use_limit", req.has("use_limit") ? req.get("use_limit") : JsonNull.INSTANCE);
			}
		StandInServer.sendJson(ex, 200, answer);
	}
}
