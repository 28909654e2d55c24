package com.qualevex.mlink.shop.mlink;

import com.google.gson.JsonObject;

/**
 * The addresses of the help pages of the screens, loaded once from the vendor's back-end.
 */
public class MLinkHelpArticleManager {

	private static JsonObject articles;

	/** The help page of the screen and key, or null when there is none. */
	public static synchronized String getUrl(String screen, String key) {
		if (articles == null || articles.size() == 0)
			articles = MLinkAPI.get().getHelpArticles();
		JsonObject keys = articles.getAsJsonObject(screen);
		return keys != null && keys.has(key) ? keys.get(key).getAsString() : null;
	}
}
