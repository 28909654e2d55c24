/*
 * Stand-in helper: a wholesale site's products held in memory (from seed.json), searched and paged
 * the way the program's search dialogs ask. Part of the stand-in server, not any site's service.
 */
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ProductCatalog {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final List<JsonObject> products = new ArrayList<>();

	/**
	 * Products of a seed array. A product's "days_ago" (registered) and "updated_days_ago" become
	 * reg_datetime / up_datetime counted back from today, so date searches find them.
	 */
	ProductCatalog(JsonArray seed) {
		LocalDateTime now = LocalDateTime.now().withNano(0);
		for (JsonElement e : seed) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			int reg = p.has("days_ago") ? p.get("days_ago").getAsInt() : 30;
			int up = p.has("updated_days_ago") ? p.get("updated_days_ago").getAsInt() : reg;
			p.addProperty("reg_datetime", now.minusDays(reg).format(TIME));
			p.addProperty("up_datetime", now.minusDays(up).format(TIME));
			products.add(p);
		}
	}

	JsonObject find(String icode) {
		for (JsonObject p : products)
			if (s(p, "icode").equals(icode))
				return p;
		return null;
	}

	/**
	 * The products matching the conditions. {@code keys} names the request key of each condition:
	 * sdate, edate, cid_type, cid, es_code, min_amount, max_amount, dmin, dmax, rmin, rmax,
	 * vender_type, vender, icode_type, icodes, overseas, q, tax, isreturn, islimit, adult, status,
	 * delivery_type, option_use, h_food, medical, mb_pv.
	 */
	List<JsonObject> search(Map<String, String> req, Map<String, String> keys) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject p : products)
			if (matches(p, req, keys))
				list.add(p);
		return list;
	}

	private static boolean matches(JsonObject p, Map<String, String> req, Map<String, String> keys) {
		String up = s(p, "up_datetime");
		String sdate = v(req, keys, "sdate");
		String edate = v(req, keys, "edate");
		if (!sdate.isEmpty() && up.compareTo(day(sdate, false)) < 0)
			return false;
		if (!edate.isEmpty() && up.compareTo(day(edate, true)) > 0)
			return false;
		boolean exclude = v(req, keys, "cid_type").equals("1");
		String cid = v(req, keys, "cid");
		if (!cid.isEmpty() && anyPrefix(s(p, "cid"), cid) == exclude)
			return false;
		String es = v(req, keys, "es_code");
		if (!es.isEmpty() && !s(p, "es").equals(es))
			return false;
		if (!range(s(p, "price"), v(req, keys, "min_amount"), v(req, keys, "max_amount")))
			return false;
		if (!range(s(p, "delivery_amount"), v(req, keys, "dmin"), v(req, keys, "dmax")))
			return false;
		if (!range(s(p, "r_delivery_amount"), v(req, keys, "rmin"), v(req, keys, "rmax")))
			return false;
		String vender = v(req, keys, "vender");
		if (!vender.isEmpty() && list(vender).contains(s(p, "vender_code")) == v(req, keys, "vender_type").equals("1"))
			return false;
		String icodes = v(req, keys, "icodes");
		if (!icodes.isEmpty() && list(icodes).contains(s(p, "icode")) == v(req, keys, "icode_type").equals("1"))
			return false;
		String q = v(req, keys, "q");
		if (!q.isEmpty() && !(s(p, "iname").contains(q) || s(p, "keyword").contains(q)))
			return false;
		if (!same(p, "is_overseas", v(req, keys, "overseas")) || !same(p, "tax", v(req, keys, "tax"))
				|| !same(p, "islimit", v(req, keys, "islimit")) || !same(p, "adult", v(req, keys, "adult"))
				|| !same(p, "delivery_type", v(req, keys, "delivery_type")) || !same(p, "mb_pv", v(req, keys, "mb_pv")))
			return false;
		// search 0 = 반품가능 (the product's isreturn 1), 1 = 반품불가
		String ret = v(req, keys, "isreturn");
		if (!ret.isEmpty() && !s(p, "isreturn").equals(ret.equals("0") ? "1" : "0"))
			return false;
		// search 1 판매중, 2 품절, 3 단종 (the product's status 0, 1, 2); 0 or "" = all
		String status = v(req, keys, "status");
		if (status.matches("[123]") && !s(p, "status").equals(String.valueOf(Integer.parseInt(status) - 1)))
			return false;
		String option = v(req, keys, "option_use");
		boolean hasOptions = p.has("options") && p.getAsJsonArray("options").size() > 0;
		if (!option.isEmpty() && hasOptions != option.equals("1"))
			return false;
		if (v(req, keys, "h_food").equals("1") && s(p, "h_food").equals("1"))
			return false;
		if (v(req, keys, "medical").equals("1") && s(p, "medical").equals("1"))
			return false;
		return true;
	}

	/** One page (1-based) of the list as {"result":"OK","current_page","total_page","total_count","items"}. */
	static JsonObject page(List<JsonObject> list, int page, int size) {
		int total = list.size();
		int pages = (total + size - 1) / size;
		JsonObject o = new JsonObject();
		o.addProperty("result", "OK");
		o.addProperty("current_page", String.valueOf(page));
		o.addProperty("total_page", String.valueOf(pages));
		o.addProperty("total_count", String.valueOf(total));
		JsonArray items = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < Math.min(total, page * size); i++)
			items.add(list.get(i));
		o.add("items", items);
		return o;
	}

	static int intOf(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static String day(String date, boolean end) {
		String d = date.trim();
		if (d.length() >= 19)
			return d.substring(0, 19);
		LocalDate day = LocalDate.parse(d.substring(0, 10));
		return day + (end ? " 23:59:59" : " 00:00:00");
	}

	private static boolean anyPrefix(String value, String prefixes) {
		for (String p : list(prefixes))
			if (value.startsWith(p))
				return true;
		return false;
	}

	private static boolean range(String value, String min, String max) {
		long n = intOf(value, 0);
		if (!min.isEmpty() && n < intOf(min, Integer.MIN_VALUE))
			return false;
		return max.isEmpty() || intOf(max, 0) == 0 || n <= intOf(max, Integer.MAX_VALUE);
	}

	private static boolean same(JsonObject p, String field, String wanted) {
		// a product without the field has its default "0"
		return wanted.isEmpty() || (p.has(field) ? s(p, field) : "0").equals(wanted);
	}

	private static List<String> list(String csv) {
		List<String> l = new ArrayList<>();
		for (String s : Arrays.asList(csv.split("[,\\s]+")))
			if (!s.isEmpty())
				l.add(s);
		return l;
	}

	private static String v(Map<String, String> req, Map<String, String> keys, String name) {
		String key = keys.get(name);
		String value = key == null ? null : req.get(key);
		return value == null ? "" : value.trim();
	}

	static String s(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
