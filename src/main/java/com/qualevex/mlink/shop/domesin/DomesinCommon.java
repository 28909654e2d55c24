package com.qualevex.mlink.shop.domesin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.mlink.ProductJson;

/**
 * The Domesin (도매의신, shop0283) API at http://data.domesin.com: form posts answered with JSON, the
 * product pages read into {@link ProductResultDto}, and the option text of its products.
 */
public class DomesinCommon {

	public static final String SHOPCD = "shop0283";
	public static final String HOST = "http://data.domesin.com";

	private static final DomesinCommon instance = new DomesinCommon();

	public static DomesinCommon get() {
		return instance;
	}

	private static final RequestConfig TIMEOUTS = RequestConfig.custom().setConnectTimeout(10000)
			.setSocketTimeout(60000).build();

	/** The option list of an option text, as {@code .options}. */
	public static class OptionList {
		public List<DomesinOption> options = new ArrayList<>();
	}

	/** A page of Domesin products (every item marked with Domesin's shop code). */
	public ProductResultDto getProductMapping(String response) throws Exception {
		return ProductJson.toResult(response, SHOPCD);
	}

	/** The parameters as a form body, "key=value&…", URL-encoded (UTF-8). */
	public String ConvertDictionaryToParameter(Map<String, String> parameters) {
		List<String> pairs = new ArrayList<>();
		for (Map.Entry<String, String> e : parameters.entrySet())
			pairs.add(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "="
					+ URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
		return String.join("&", pairs);
	}

	/** The parent code of a Domesin category (from the session's category tree). */
	public String getParentClassCd(String classCd) {
		return DomesinSessonUtil.get().getParentClassCd(classCd);
	}

	/**
	 * The choices of an option text "[name1=name2]\nvalue1=value2=price=limit=0=soldout\n…" (the header
	 * line may be missing; unreadable lines are skipped).
	 */
	public OptionList getOptionList(String optionString) {
		OptionList list = new OptionList();
		if (optionString == null)
			return list;
		for (String line : optionString.split("\\r?\\n")) {
			String l = line.trim();
			if (l.isEmpty() || l.startsWith("["))
				continue;
			String[] f = l.split("=", -1);
			if (f.length < 3)
				continue;
			DomesinOption o = new DomesinOption();
			o.setOptionName1(f[0]);
			o.setOptionName2(f[1]);
			o.setOptionPrice(toInt(f[2]));
			o.setSoldOut(f.length >= 6 ? toInt(f[5]) : 0);
			list.options.add(o);
		}
		return list;
	}

	/** Posts the form to the API path and returns the answer's text. */
	public String post(String path, Map<String, String> parameters) throws Exception {
		HttpPost post = new HttpPost(HOST + path);
		post.setConfig(TIMEOUTS);
		post.setEntity(new StringEntity(ConvertDictionaryToParameter(parameters),
				ContentType.create("application/x-www-form-urlencoded", StandardCharsets.UTF_8)));
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(post)) {
			String body = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			if (response.getStatusLine().getStatusCode() != 200)
				throw new Exception("도매의신 API 오류 (" + response.getStatusLine().getStatusCode() + "): " + body);
			return body;
		}
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim().replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
