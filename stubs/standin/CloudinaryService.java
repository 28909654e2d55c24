/*
 * Stand-in for Cloudinary (api.cloudinary.com, res.cloudinary.com), as far as this program calls it
 * through the Cloudinary SDK: the account usage (GET /v1_1/<cloud>/usage, HTTP Basic auth with the API
 * key and secret), image upload (POST /v1_1/<cloud>/image/upload, a signed multipart form), destroy
 * (POST /v1_1/<cloud>/image/destroy, signed), the search API (POST /v1_1/<cloud>/resources/search,
 * Basic auth, JSON body; the expression terms resource_type:image and created_at<"instant" /
 * created_at>"instant"), and the delivery of stored images with the transformations the program asks
 * for (c_crop with x/y/w/h, c_fill and c_scale with w/h/ar, relative w like 1.5, a_<degrees>,
 * a_hflip/a_vflip; chained with "/"; the extension picks the format). Accounts, their credits and their
 * stored images come from the "cloudinary" member of seed.json (an image given by size and colour, and
 * how many minutes ago it was uploaded) and are kept in memory; the credits used grow with the bytes
 * stored and the transformations made (1 credit = 1 GB or 1000 transformations). Part of the stand-in
 * server, not Cloudinary.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Serves the upload API and image delivery from accounts held in memory and seeded at start:
 * uploads add to an account's resource map, delivery reads from that map and counts
 * transformations, and usage adds the stored bytes and that count to the seeded credits.
 */
class CloudinaryService implements HttpHandler {

	/** One account: its key and secret, the credits used of its plan's limit and its stored images. */
	private static class Account {
		String apiKey;
		String apiSecret;
		double creditsUsage;
		double creditsLimit;
		final Map<String, Resource> resources = new ConcurrentHashMap<>();
		volatile long transformations;
	}

	/** One stored image. */
	private static class Resource {
		String publicId;
		String format;
		long version;
		Instant createdAt;
		byte[] data;
		int width;
		int height;
	}

	private static final String DELIVERY = "https://res.cloudinary.com";
	private static final Pattern TERM = Pattern.compile("(\\w+)\\s*([:<>])\\s*\"?([^\"]*)\"?");
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Map<String, Account> accounts = new ConcurrentHashMap<>();

	CloudinaryService(StandInServer server) {
		for (JsonElement e : server.seed("cloudinary").getAsJsonArray("accounts")) {
			JsonObject o = e.getAsJsonObject();
			Account a = new Account();
			a.apiKey = o.get("api_key").getAsString();
			a.apiSecret = o.get("api_secret").getAsString();
			a.creditsUsage = o.get("credits_usage").getAsDouble();
			a.creditsLimit = o.get("credits_limit").getAsDouble();
			if (o.has("resources"))
				for (JsonElement r : o.getAsJsonArray("resources"))
					seedResource(a, r.getAsJsonObject());
			accounts.put(o.get("cloud_name").getAsString(), a);
		}
		server.register("api.cloudinary.com", this);
		server.register(DELIVERY, this::deliver);
	}

	/** A seeded image: a PNG of the given size and colour, uploaded the given minutes ago. */
	private static void seedResource(Account a, JsonObject o) {
		BufferedImage img = new BufferedImage(o.get("width").getAsInt(), o.get("height").getAsInt(),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.decode(o.get("color").getAsString()));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
		Resource r = new Resource();
		r.publicId = o.get("public_id").getAsString();
		r.format = "png";
		r.data = encode(img, "png");
		r.width = img.getWidth();
		r.height = img.getHeight();
		r.createdAt = Instant.now().minus(o.get("minutes_ago").getAsLong(), ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS);
		r.version = r.createdAt.getEpochSecond();
		a.resources.put(r.publicId, r);
	}

	// ---- api.cloudinary.com

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().split("/");
		String method = ex.getRequestMethod();
		// /v1_1/<cloud name>/<action...>
		String action = parts.length >= 4 && parts[1].equals("v1_1") ? String.join("/", List.of(parts).subList(3, parts.length)) : "";
		Account a = parts.length >= 3 ? accounts.get(parts[2]) : null;
		if (action.isEmpty()) {
			error(ex, 404, "Resource not found");
			return;
		}
		if (a == null) {
			error(ex, 401, "Invalid cloud_name " + parts[2]);
			return;
		}
		if (action.equals("usage") && method.equals("GET")) {
			if (basicAuth(ex, a))
				usage(ex, a);
		} else if (action.equals("resources/search") && method.equals("POST")) {
			if (basicAuth(ex, a))
				search(ex, a, parts[2]);
		} else if ((action.equals("image/upload") || action.equals("image/destroy")) && method.equals("POST")) {
			List<Multipart.Part> form = Multipart.parts(ex);
			Map<String, String> fields = Multipart.fields(form);
			if (!signed(ex, a, fields))
				return;
			if (action.equals("image/upload"))
				upload(ex, a, parts[2], form);
			else
				destroy(ex, a, fields.get("public_id"));
		} else {
			error(ex, 404, "Resource not found");
		}
	}

	private void usage(HttpExchange ex, Account a) throws IOException {
		double used = a.creditsUsage + storedBytes(a) / 1e9 + a.transformations / 1000.0;
		JsonObject credits = new JsonObject();
		credits.addProperty("usage", used);
		credits.addProperty("limit", a.creditsLimit);
		credits.addProperty("used_percent", a.creditsLimit <= 0 ? 0 : Math.round(used * 10000 / a.creditsLimit) / 100.0);
		JsonObject answer = new JsonObject();
		// The plan is always reported as Free, unlike Cloudinary, which reports the account's own
		// plan.
		answer.addProperty("plan", "Free");
		answer.add("credits", credits);
		answer.addProperty("resources", a.resources.size());
		StandInServer.sendJson(ex, 200, answer);
	}

	private void upload(HttpExchange ex, Account a, String cloud, List<Multipart.Part> form) throws IOException {
		// The file is taken only from the form's parts and must decode as an image, whereas
		// Cloudinary also accepts a remote URL in the file parameter, which this code never
		// fetches.
		Multipart.Part file = Multipart.file(form, "file");
		if (file == null || file.data.length == 0) {
			error(ex, 400, "Missing required parameter - file");
			return;
		}
		String format = imageFormat(file.data);
		BufferedImage img = format == null ? null : ImageIO.read(new ByteArrayInputStream(file.data));
		if (img == null) {
			error(ex, 400, "Invalid image file");
			return;
		}
		Resource r = new Resource();
		// The public id is always random here: a public_id field in the form only counts toward
		// the signature, while Cloudinary stores the image under that id.
		r.publicId = randomId();
		r.format = format;
		r.data = file.data;
		r.width = img.getWidth();
		r.height = img.getHeight();
		r.createdAt = Instant.now().truncatedTo(ChronoUnit.SECONDS);
		r.version = r.createdAt.getEpochSecond();
		a.resources.put(r.publicId, r);
		JsonObject answer = describe(r, cloud);
		answer.addProperty("signature", sha1(r.publicId + r.version));
		answer.addProperty("original_filename", file.filename.replaceFirst("\\.[^.]*$", ""));
		StandInServer.sendJson(ex, 200, answer);
	}

	private void destroy(HttpExchange ex, Account a, String publicId) throws IOException {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", publicId != null && a.resources.remove(publicId) != null ? "ok" : "not found");
		StandInServer.sendJson(ex, 200, answer);
	}

	private void search(HttpExchange ex, Account a, String cloud) throws IOException {
		JsonObject req = StandInServer.jsonBody(ex);
		String expression = req.has("expression") ? req.get("expression").getAsString() : "";
		int max = req.has("max_results") ? req.get("max_results").getAsInt() : 50;
		List<Resource> found = new ArrayList<>();
		for (Resource r : a.resources.values()) {
			boolean match = true;
			for (String term : expression.split("(?i)\\s+AND\\s+")) {
				if (term.isBlank())
					continue;
				Matcher m = TERM.matcher(term.trim());
				if (!m.matches()) {
					error(ex, 400, "Unsupported search expression: " + term);
					return;
				}
				match &= matches(r, m.group(1), m.group(2), m.group(3));
			}
			if (match)
				found.add(r);
		}
		found.sort(Comparator.comparing((Resource r) -> r.createdAt).reversed());
		JsonArray resources = new JsonArray();
		// Results past max_results are dropped with no next_cursor, unlike Cloudinary, which
		// returns a next_cursor so the rest can be paged through.
		for (Resource r : found.subList(0, Math.min(max, found.size())))
			resources.add(describe(r, cloud));
		JsonObject answer = new JsonObject();
		answer.addProperty("total_count", found.size());
		// The time is fixed at 1, where Cloudinary reports how long the search took.
		answer.addProperty("time", 1);
		answer.add("resources", resources);
		StandInServer.sendJson(ex, 200, answer);
	}

	private static boolean matches(Resource r, String field, String op, String value) {
		switch (field) {
		case "resource_type":
			return value.equals("image");
		case "public_id":
			return r.publicId.equals(value);
		case "created_at":
			Instant at = Instant.parse(value);
			return op.equals("<") ? r.createdAt.isBefore(at) : op.equals(">") ? r.createdAt.isAfter(at) : r.createdAt.equals(at);
		default:
			return false;
		}
	}

	private static JsonObject describe(Resource r, String cloud) {
		JsonObject o = new JsonObject();
		o.addProperty("public_id", r.publicId);
		o.addProperty("version", r.version);
		o.addProperty("format", r.format);
		o.addProperty("resource_type", "image");
		o.addProperty("type", "upload");
		o.addProperty("created_at", r.createdAt.toString());
		o.addProperty("bytes", r.data.length);
		o.addProperty("width", r.width);
		o.addProperty("height", r.height);
		String path = "/" + cloud + "/image/upload/v" + r.version + "/" + r.publicId + "." + r.format;
		o.addProperty("url", "http://res.cloudinary.com" + path);
		o.addProperty("secure_url", DELIVERY + path);
		return o;
	}

	// ---- authentication

	private static boolean basicAuth(HttpExchange ex, Account a) throws IOException {
		String expected = "Basic " + Base64.getEncoder()
				.encodeToString((a.apiKey + ":" + a.apiSecret).getBytes(StandardCharsets.UTF_8));
		if (expected.equals(ex.getRequestHeaders().getFirst("Authorization")))
			return true;
		error(ex, 401, "Invalid api_key or api_secret");
		return false;
	}

	/**
	 * A signed request: the api_key is the account's, and the signature is the SHA-1 of the other
	 * non-empty parameters, sorted and joined as k=v&k=v, followed by the secret.
	 */
	private static boolean signed(HttpExchange ex, Account a, Map<String, String> fields) throws IOException {
		if (!a.apiKey.equals(fields.get("api_key"))) {
			error(ex, 401, "Invalid api_key " + fields.get("api_key"));
			return false;
		}
		TreeMap<String, String> signedParams = new TreeMap<>(fields);
		for (String k : new String[] { "signature", "api_key", "file", "cloud_name", "resource_type" })
			signedParams.remove(k);
		signedParams.values().removeIf(String::isEmpty);
		StringBuilder toSign = new StringBuilder();
		signedParams.forEach((k, v) -> toSign.append(toSign.length() == 0 ? "" : "&").append(k).append('=').append(v));
		// Any timestamp field is signed like the others, but its age is never checked, whereas
		// Cloudinary rejects a signed request whose timestamp is more than an hour old as stale.
		if (sha1(toSign + a.apiSecret).equals(fields.get("signature")))
			return true;
		error(ex, 401, "Invalid Signature " + fields.get("signature") + ". String to sign - '" + toSign + "'.");
		return false;
	}

	// ---- res.cloudinary.com: /<cloud>/image/upload/[<transformation>/...][v<version>/]<public id>.<format>

	private void deliver(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().split("/");
		Account a = parts.length >= 5 ? accounts.get(parts[1]) : null;
		if (a == null || !parts[2].equals("image") || !parts[3].equals("upload") || !ex.getRequestMethod().equals("GET")) {
			StandInServer.send(ex, 404, "text/plain", "not found");
			return;
		}
		// the components before the version (or before the public id when there is none)
		List<String> transformations = new ArrayList<>();
		for (int i = 4; i < parts.length - 1 && !parts[i].matches("v\\d+"); i++)
			transformations.add(parts[i]);
		String last = parts[parts.length - 1];
		int dot = last.lastIndexOf('.');
		Resource r = a.resources.get(dot > 0 ? last.substring(0, dot) : last);
		if (r == null) {
			StandInServer.send(ex, 404, "text/plain", "Resource not found");
			return;
		}
		String format = dot > 0 ? last.substring(dot + 1).toLowerCase() : r.format;
		byte[] out;
		if (transformations.isEmpty() && format.equals(r.format)) {
			out = r.data;
		} else {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(r.data));
			try {
				for (String t : transformations)
					img = apply(img, t);
			} catch (IllegalArgumentException e) {
				ex.getResponseHeaders().set("X-Cld-Error", e.getMessage());
				StandInServer.send(ex, 400, "text/plain", e.getMessage());
				return;
			}
			// Each delivery that transforms or re-encodes counts one transformation, even when the
			// same URL is asked for again, whereas Cloudinary counts a derived image once and
			// serves repeats from its stored copy.
			a.transformations++;
			out = encode(img, format);
			if (out == null) {
				StandInServer.send(ex, 400, "text/plain", "unsupported format " + format);
				return;
			}
		}
		ex.getResponseHeaders().set("Content-Type", "image/" + (format.equals("jpg") ? "jpeg" : format));
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	/** One transformation component, e.g. "c_crop,h_400,w_300,x_1,y_2" or "a_hflip": resize/crop first, then rotate. */
	private static BufferedImage apply(BufferedImage img, String component) {
		Map<String, String> p = new TreeMap<>();
		for (String kv : component.split(",")) {
			int u = kv.indexOf('_');
			if (u <= 0)
				throw new IllegalArgumentException("Invalid transformation component - " + kv);
			p.put(kv.substring(0, u), kv.substring(u + 1));
		}
		// Only c, w, h, ar, x, y and a are read. Other parameters such as g (gravity) or q
		// (quality) parse without error and are ignored, whereas Cloudinary applies them, so
		// c_fill here always keeps the centre.
		String crop = p.get("c");
		double w = size(p.get("w"), img.getWidth());
		double h = size(p.get("h"), img.getHeight());
		if (p.containsKey("ar") && (w == 0) != (h == 0)) {
			String[] ar = p.get("ar").split(":");
			double ratio = ar.length == 2 ? Double.parseDouble(ar[0]) / Double.parseDouble(ar[1]) : Double.parseDouble(ar[0]);
			if (w == 0)
				w = h * ratio;
			else
				h = w / ratio;
		}
		if ("crop".equals(crop)) {
			int x = (int) size(p.get("x"), img.getWidth());
			int y = (int) size(p.get("y"), img.getHeight());
			int cw = (int) Math.min(w == 0 ? img.getWidth() : w, img.getWidth() - x);
			int ch = (int) Math.min(h == 0 ? img.getHeight() : h, img.getHeight() - y);
			if (x < 0 || y < 0 || cw <= 0 || ch <= 0)
				throw new IllegalArgumentException("Crop area outside the image");
			img = copy(img.getSubimage(x, y, cw, ch));
		} else if ("fill".equals(crop) && w > 0 && h > 0) {
			double scale = Math.max(w / img.getWidth(), h / img.getHeight());
			BufferedImage scaled = scale(img, (int) Math.round(img.getWidth() * scale), (int) Math.round(img.getHeight() * scale));
			int x = (scaled.getWidth() - (int) w) / 2;
			int y = (scaled.getHeight() - (int) h) / 2;
			img = copy(scaled.getSubimage(Math.max(0, x), Math.max(0, y), (int) w, (int) h));
		} else if (crop == null || "scale".equals(crop) || "fill".equals(crop)) {
			if (w > 0 || h > 0) {
				if (w == 0)
					w = img.getWidth() * h / img.getHeight();
				if (h == 0)
					h = img.getHeight() * w / img.getWidth();
				img = scale(img, (int) Math.round(w), (int) Math.round(h));
			}
		} else {
			throw new IllegalArgumentException("Unsupported crop mode " + crop);
		}
		String angle = p.get("a");
		if (angle != null) {
			if (angle.equals("hflip") || angle.equals("vflip"))
				img = flip(img, angle.equals("hflip"));
			else
				img = rotate(img, Double.parseDouble(angle));
		}
		return img;
	}

	/** A size value: pixels, or relative to the image's own size when it has a decimal point. */
	private static double size(String v, int own) {
		if (v == null)
			return 0;
		double d = Double.parseDouble(v);
		return v.contains(".") ? d * own : d;
	}

	private static BufferedImage copy(BufferedImage src) {
		BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(src, 0, 0, null);
		g.dispose();
		return out;
	}

	private static BufferedImage scale(BufferedImage src, int w, int h) {
		BufferedImage out = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, out.getWidth(), out.getHeight(), null);
		g.dispose();
		return out;
	}

	private static BufferedImage flip(BufferedImage src, boolean horizontal) {
		BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		if (horizontal)
			g.drawImage(src, src.getWidth(), 0, -src.getWidth(), src.getHeight(), null);
		else
			g.drawImage(src, 0, src.getHeight(), src.getWidth(), -src.getHeight(), null);
		g.dispose();
		return out;
	}

	/** Rotates clockwise; the canvas grows to hold the whole image, the corners left transparent. */
	private static BufferedImage rotate(BufferedImage src, double degrees) {
		double rad = Math.toRadians(degrees);
		double sin = Math.abs(Math.sin(rad)), cos = Math.abs(Math.cos(rad));
		int w = (int) Math.round(src.getWidth() * cos + src.getHeight() * sin);
		int h = (int) Math.round(src.getWidth() * sin + src.getHeight() * cos);
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		AffineTransform t = new AffineTransform();
		t.translate(w / 2.0, h / 2.0);
		t.rotate(rad);
		t.translate(-src.getWidth() / 2.0, -src.getHeight() / 2.0);
		g.drawImage(src, t, null);
		g.dispose();
		return out;
	}

	/** The image in the given format (jpg on white); null when the format can't be written. */
	private static byte[] encode(BufferedImage img, String format) {
		String f = format.equals("jpeg") ? "jpg" : format;
		BufferedImage out = img;
		if (f.equals("jpg") || f.equals("bmp")) {
			out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.drawImage(img, 0, 0, null);
			g.dispose();
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			return ImageIO.write(out, f, bytes) ? bytes.toByteArray() : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** "jpg", "png", "gif", "bmp" … from the content, or null when it is not an image. */
	private static String imageFormat(byte[] data) throws IOException {
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
			java.util.Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext())
				return null;
			String name = readers.next().getFormatName().toLowerCase();
			return name.equals("jpeg") ? "jpg" : name;
		}
	}

	private static long storedBytes(Account a) {
		long sum = 0;
		for (Resource r : a.resources.values())
			sum += r.data.length;
		return sum;
	}

	private static String randomId() {
		String alphabet = "abcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 20; i++)
			sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
		return sb.toString();
	}

	private static String sha1(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void error(HttpExchange ex, int status, String message) throws IOException {
		JsonObject error = new JsonObject();
		error.addProperty("message", message);
		JsonObject answer = new JsonObject();
		answer.add("error", error);
		StandInServer.sendJson(ex, status, answer);
	}
}
