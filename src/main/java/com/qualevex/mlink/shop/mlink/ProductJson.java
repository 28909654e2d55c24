package com.qualevex.mlink.shop.mlink;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;

/**
 * Reads the product pages the wholesale-site services answer with:
 * {@code {"result":"OK","current_page","total_page","total_count","items":[item…]}} (an error:
 * {@code {"result":"FAIL","message"}}). An item carries the {@link ProductItemDto} properties by
 * name, {@code img} as an array, {@code gosi} as an array of the notice values, and its options as
 * {@code option_name1}/{@code option_name2} with {@code options:[{value1,value2,price,soldout}]},
 * which become the option text "[name1=name2]\nvalue1=value2=price=limit_price=0=soldout\n…".
 */
public class ProductJson {

	private static final String[] TEXT = { "icode", "iname", "keyword", "vender_code", "cate_depth", "cid", "categ_nm",
			"price", "price_consumer", "islimit", "limit_price", "delivery_type", "delivery_amount", "r_delivery_amount",
			"delivery_qty", "isreturn", "itype", "tax", "icountry", "maker", "brand", "status", "adult", "is_overseas",
			"content", "text_option", "notice", "gosi_code", "cert_type", "cert", "cert_no", "reg_datetime",
			"up_datetime", "es", "es_coupang", "es_auction", "esm_auction", "es_gmarket", "esm_gmarket", "es_11st",
			"es_interpark", "es_storefarm", "es_wemarket", "es_kakao", "es_tmon", "es_ssg", "es_lotteon", "es_melchi",
			"es_tossShopping", "es_alwayz" };

	/** One page of products; {@code search} of every item is set to {@code shopcd}. */
	public static ProductResultDto toResult(String json, String shopcd) throws Exception {
		JsonObject root = JsonParser.parseString(json).getAsJsonObject();
		String result = text(root, "result");
		if (!result.isEmpty() && !result.equals("OK"))
			throw new Exception(text(root, "message").isEmpty() ? "상품 조회에 실패했습니다." : text(root, "message"));
		ProductResultDto dto = new ProductResultDto();
		dto.current_page = text(root, "current_page");
		dto.total_page = text(root, "total_page");
		dto.total_count = text(root, "total_count");
		dto.hasNext = root.has("has_next") && root.get("has_next").getAsBoolean();
		if (root.has("items") && root.get("items").isJsonArray())
			for (JsonElement e : root.getAsJsonArray("items"))
				dto.items.add(toItem(e.getAsJsonObject(), shopcd));
		return dto;
	}

	/** One product. */
	public static ProductItemDto toItem(JsonObject o, String shopcd) {
		ProductItemDto item = new ProductItemDto();
		item.setSearch(shopcd);
		for (String key : TEXT)
			set(item, key, text(o, key));
		List<String> img = strings(o, "img");
		item.setImg(img.toArray(new String[0]));
		List<String> gosi = strings(o, "gosi");
		for (int i = 0; i < gosi.size() && i < 22; i++)
			set(item, "gosi" + (i + 1), gosi.get(i));
		item.setSelect_option(optionText(o, item.getLimit_price()));
		return item;
	}

	/** The option text of an item ("" when it has no options). */
	static String optionText(JsonObject o, String limitPrice) {
		if (!o.has("options") || !o.get("options").isJsonArray() || o.getAsJsonArray("options").size() == 0)
			return "";
		String name1 = text(o, "option_name1").isEmpty() ? "옵션" : text(o, "option_name1");
		String name2 = text(o, "option_name2");
		StringBuilder sb = new StringBuilder("[" + name1 + (name2.isEmpty() ? "" : "=" + name2) + "]\n");
		for (JsonElement e : o.getAsJsonArray("options")) {
			JsonObject opt = e.getAsJsonObject();
			sb.append(text(opt, "value1")).append('=').append(text(opt, "value2")).append('=')
					.append(text(opt, "price").isEmpty() ? "0" : text(opt, "price")).append('=')
					.append(limitPrice.isEmpty() ? "0" : limitPrice).append("=0=")
					.append(text(opt, "soldout").equals("1") ? "1" : "0").append('\n');
		}
		return sb.toString();
	}

	static String text(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull())
			return "";
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static List<String> strings(JsonObject o, String key) {
		List<String> list = new ArrayList<>();
		if (o.has(key) && o.get(key).isJsonArray()) {
			JsonArray a = o.getAsJsonArray(key);
			for (JsonElement e : a)
				list.add(e.isJsonNull() ? "" : e.getAsString());
		}
		return list;
	}

	/** Sets a text property by its name (the setter set + Name). */
	static void set(ProductItemDto item, String name, String value) {
		try {
			String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			ProductItemDto.class.getMethod(setter, String.class).invoke(item, value == null ? "" : value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no product property " + name, e);
		}
	}
}
