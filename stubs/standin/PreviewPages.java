/*
 * Stand-in for the wholesale sites' web pages the preview drives in Chromium: w-trading.co.kr (a
 * home page with the search box #topSearchTf in #topSearch > form > fieldset and a tiny $(…).val()
 * helper, since its script calls jQuery's), www.onch3.co.kr (idx_search_main.php?sear_txt= lists the
 * matching products as …div.prd_list_group > form > ul > li > ul > li.prd_img > a) and the product
 * pages both link to; plus the product images of the seed products, drawn on request (plain http).
 * W-trading's products are the product-receive server's "wtrading" data set; OnChannel's come from
 * seed.json "onchannel". Part of the stand-in server, not those sites.
 */
package standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Routes each request by its Host header, with the port removed and the name lower-cased. Hosts
 * beginning with img. or image. get a drawn picture. w-trading.co.kr searches the product-receive
 * server's wtrading data set. Every other registered host is answered as OnChannel over the seed's
 * onchannel products. A search lists the products whose icode equals the trimmed text or whose
 * iname contains it; blank text lists none.
 */
class PreviewPages implements HttpHandler {

	static final String[] IMAGE_HOSTS = { "img.domesin.com", "image.ownerclan.com", "img.w-trading.co.kr", "img.onch3.co.kr",
			"img.sellmall.example", "img.funnshopping.co.kr", "img.domechanggo.com", "img.hubseller.co.kr", "img.tobizon.co.kr",
			"img.domeggook.com", "img.3mro.co.kr", "img.zentrade.co.kr" };

	private final ProdRecvService prodrecv;
	private final ProductCatalog onchannel;

	PreviewPages(StandInServer server, ProdRecvService prodrecv) {
		this.prodrecv = prodrecv;
		this.onchannel = new ProductCatalog(server.seed("onchannel").getAsJsonArray("products"));
		server.register("w-trading.co.kr", this);
		server.register("www.onch3.co.kr", this);
		for (String host : IMAGE_HOSTS)
			server.register(host, this);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "").toLowerCase();
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = StandInServer.params(ex.getRequestURI().getRawQuery());
		if (host.startsWith("img.") || host.startsWith("image.")) {
			image(ex, path);
		} else if (host.equals("w-trading.co.kr")) {
			ProductCatalog set = prodrecv.dataset("wtrading");
			if (path.equals("/") || path.isEmpty())
				StandInServer.send(ex, 200, "text/html", wtradingHome());
			else if (path.equals("/goods/search.php"))
				StandInServer.send(ex, 200, "text/html", list("W트레이딩 검색결과", matches(set, q.getOrDefault("keyword", "")), "/goods/view.php?icode="));
			else if (path.equals("/goods/view.php"))
				product(ex, set == null ? null : set.find(q.getOrDefault("icode", "")));
			else
				StandInServer.send(ex, 404, "text/plain", "not found");
		} else {
			if (path.equals("/idx_search_main.php"))
				StandInServer.send(ex, 200, "text/html", onchSearch(matches(onchannel, q.getOrDefault("sear_txt", ""))));
			else if (path.equals("/dbcenter_renewal/dbcenter_view.php"))
				product(ex, onchannel.find(q.getOrDefault("num", "")));
			else
				StandInServer.send(ex, 404, "text/plain", "not found");
		}
	}

	private static List<JsonObject> matches(ProductCatalog set, String text) {
		List<JsonObject> list = new ArrayList<>();
		if (set == null || text.trim().isEmpty())
			return list;
		for (JsonObject p : set.products)
			if (ProductCatalog.s(p, "icode").equals(text.trim()) || ProductCatalog.s(p, "iname").contains(text.trim()))
				list.add(p);
		return list;
	}

	private static String wtradingHome() {
		return "<html><head><meta charset='utf-8'><title>W트레이딩</title><script>"
				+ "window.$=function(s){var e=document.querySelector(s);return{val:function(v){if(v===undefined)return e.value;e.value=v;return this;}};};"
				+ "</script></head><body><div id='topSearch'><form action='/goods/search.php' method='get'><fieldset>"
				+ "<input id='topSearchTf' name='keyword' type='text'><button type='submit'>검색</button>"
				+ "</fieldset></form></div><h1>W트레이딩</h1></body></html>";
	}

	private static String onchSearch(List<JsonObject> found) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset='utf-8'><title>온채널 검색</title></head><body><div>"
				+ "<div class='main'><div><div class='con_box'><div><div class='product_group'><div class='prd_wrapper'>"
				+ "<div class='prd_list_group'><form><ul>");
		for (JsonObject p : found)
			sb.append("<li><ul><li class='prd_img'><a href='/dbcenter_renewal/dbcenter_view.php?num=")
					.append(esc(ProductCatalog.s(p, "icode"))).append("'>").append(esc(ProductCatalog.s(p, "iname")))
					.append("</a></li></ul></li>");
		return sb.append("</ul></form></div></div></div></div></div></div></div></div></body></html>").toString();
	}

	private static String list(String title, List<JsonObject> found, String link) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset='utf-8'><title>" + title + "</title></head><body><ul>");
		for (JsonObject p : found)
			sb.append("<li><a href='").append(link).append(esc(ProductCatalog.s(p, "icode"))).append("'>")
					.append(esc(ProductCatalog.s(p, "iname"))).append("</a></li>");
		return sb.append("</ul></body></html>").toString();
	}

	private static void product(HttpExchange ex, JsonObject p) throws IOException {
		if (p == null)
			StandInServer.send(ex, 404, "text/html", "<html><body>상품이 없습니다.</body></html>");
		else
			StandInServer.send(ex, 200, "text/html", productPage(p));
	}

	/** A product's page: name, code, price and its first image. */
	static String productPage(JsonObject p) {
		String img = p.has("img") && p.getAsJsonArray("img").size() > 0 ? p.getAsJsonArray("img").get(0).getAsString() : "";
		return "<html><head><meta charset='utf-8'><title>" + esc(ProductCatalog.s(p, "iname")) + "</title></head><body>"
				+ "<h1 id='prdName'>" + esc(ProductCatalog.s(p, "iname")) + "</h1><p id='prdCode'>" + esc(ProductCatalog.s(p, "icode"))
				+ "</p><p id='prdPrice'>" + esc(ProductCatalog.s(p, "price")) + "원</p>"
				+ (img.isEmpty() ? "" : "<img src='" + esc(img) + "'>") + "<div>" + ProductCatalog.s(p, "content") + "</div></body></html>";
	}

	/** A PNG drawn for the path (colour from its hash, the file name written on it); .webp paths answer 404. */
	private static void image(HttpExchange ex, String path) throws IOException {
		if (path.endsWith(".webp")) {
			StandInServer.send(ex, 404, "text/plain", "webp is not served");
			return;
		}
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
		g.fillRect(0, 0, 200, 200);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
		String name = path.substring(path.lastIndexOf('/') + 1);
		g.drawString(name, 10, 105);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		byte[] bytes = out.toByteArray();
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
	}
}
