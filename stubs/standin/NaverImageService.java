/*
 * Stand-in for the Naver seller centre's image upload as this program calls it (UploadTask): POST
 * https://sell.smartstore.naver.com/api/images/upload, multipart with one or more "imageFiles" parts,
 * the seller centre's login cookies → {"images":[{"url","width","height"}]}; an upload without cookies
 * gets 401, a part that is no image 400. The stored images are served at their URLs on
 * shop-phinf.pstatic.net, kept in memory. Part of the stand-in server, not Naver.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

class NaverImageService {

	private static final String IMAGE_HOST = "https://shop-phinf.pstatic.net";

	/** Stored images by path on the image host. */
	private final Map<String, byte[]> images = new ConcurrentHashMap<>();

	NaverImageService(StandInServer server) {
		server.registerPath("sell.smartstore.naver.com", "/api/images/upload", this::upload);
		server.register(IMAGE_HOST, this::serve);
	}

	private void upload(HttpExchange ex) throws IOException {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		JsonObject answer = new JsonObject();
		if (!ex.getRequestMethod().equals("POST") || cookie == null || cookie.isBlank()) {
			answer.addProperty("message", "로그인이 필요합니다.");
			StandInServer.sendJson(ex, 401, answer);
			return;
		}
		List<Multipart.Part> parts = Multipart.parts(ex);
		JsonArray list = new JsonArray();
		for (Multipart.Part p : parts) {
			if (!p.name.equals("imageFiles") || p.filename == null)
				continue;
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(p.data));
			if (img == null) {
				answer.addProperty("message", "이미지 파일이 아닙니다: " + p.filename);
				StandInServer.sendJson(ex, 400, answer);
				return;
			}
			String path = "/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "_" + (images.size() % 300 + 1) + "/"
					+ UUID.randomUUID().toString().replace("-", "") + "_"
					+ URLEncoder.encode(p.filename, StandardCharsets.UTF_8).replace("+", "%20");
			images.put(path, p.data);
			JsonObject o = new JsonObject();
			o.addProperty("url", IMAGE_HOST + path);
			o.addProperty("width", img.getWidth());
			o.addProperty("height", img.getHeight());
			o.addProperty("fileSize", p.data.length);
			list.add(o);
		}
		if (list.size() == 0) {
			answer.addProperty("message", "업로드할 이미지가 없습니다.");
			StandInServer.sendJson(ex, 400, answer);
			return;
		}
		answer.add("images", list);
		StandInServer.sendJson(ex, 200, answer);
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] data = images.get(ex.getRequestURI().getRawPath());
		if (data == null) {
			StandInServer.send(ex, 404, "text/plain", "not found");
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "image/" + (ex.getRequestURI().getPath().endsWith(".png") ? "png" : "jpeg"));
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
