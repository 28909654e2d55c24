package com.qualevex.mlink.shop.domesin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Domesin (도매의신) session of the signed-in company: its API id and key and Domesin's category
 * tree, filled by {@link DomesinLogin#Login()}. Category codes grow by two digits per level ("01",
 * "0101", "010101", "01010101").
 */
public class DomesinSessonUtil {

	private static final DomesinSessonUtil instance = new DomesinSessonUtil();

	public static DomesinSessonUtil get() {
		return instance;
	}

	/** One category: code, name, parent code ("" at the top), depth (1..4). */
	public static class Category {
		public final String code;
		public final String name;
		public final String parent;
		public final int depth;

		public Category(String code, String name, String parent, int depth) {
			this.code = code;
			this.name = name;
			this.parent = parent == null ? "" : parent;
			this.depth = depth;
		}
	}

	private volatile String userId = "";
	private volatile String apiKey = "";
	private volatile Map<String, Category> categories = new LinkedHashMap<>();
	private volatile List<Category> largeCategory;

	public String getUserId() {
		return userId;
	}

	public String getApiKey() {
		return apiKey;
	}

	/** The top-level categories; null until the session has been loaded. */
	public List<Category> getLargeCategory() {
		return largeCategory;
	}

	/** Fills the session (done by the login). */
	public synchronized void setSession(String userId, String apiKey, List<Category> tree) {
		Map<String, Category> map = new LinkedHashMap<>();
		List<Category> large = new ArrayList<>();
		for (Category c : tree) {
			map.put(c.code, c);
			if (c.depth == 1)
				large.add(c);
		}
		this.userId = userId == null ? "" : userId;
		this.apiKey = apiKey == null ? "" : apiKey;
		this.categories = map;
		this.largeCategory = large;
	}

	/** Forgets the session (sign-out). */
	public synchronized void clear() {
		userId = "";
		apiKey = "";
		categories = new LinkedHashMap<>();
		largeCategory = null;
	}

	/** The parent code of a category; "" for a top category or an unknown code. */
	public String getParentClassCd(String classCd) {
		Category c = classCd == null ? null : categories.get(classCd);
		return c == null ? "" : c.parent;
	}

	/** The category's path from the top, "대분류 > 중분류 > 소분류"; "" for an unknown code. */
	public String getFullCateName(String classCd) {
		List<String> names = new ArrayList<>();
		Category c = classCd == null ? null : categories.get(classCd);
		for (int guard = 0; c != null && guard < 10; guard++) {
			names.add(0, c.name);
			c = c.parent.isEmpty() ? null : categories.get(c.parent);
		}
		return String.join(" > ", names);
	}
}
