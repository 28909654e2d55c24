package com.qualevex.mlink.shop.mlink;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import com.google.gson.JsonObject;
import com.qualevex.mlink.tot.common.YDMAProperties;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

/**
 * Client of the program's own back-end service (its address is the setting MLinkAPI.url).
 */
public class MLinkAPI {

	private static MLinkAPI instance = new MLinkAPI();

	public static MLinkAPI get() {
		return instance;
	}

	private static final RequestConfig TIMEOUTS = RequestConfig.custom()
			.setConnectTimeout(5000).setSocketTimeout(10000).build();

	/**
	 * Reports the seat state of this program (Active / InActive) to the licence service. Returns the
	 * service's answer, or null when it can't be reached.
	 */
	public String setUserCountPermitAPI(String status) {
		JsonObject body = new JsonObject();
		body.addProperty("status", status);
		return post("/userCountPermit", body);
	}

	private String post(String path, JsonObject body) {
		HttpPost post = new HttpPost(YDMAProperties.getInstance().getAppProperty("MLinkAPI.url") + path);
		post.setConfig(TIMEOUTS);
		post.setEntity(new StringEntity(body.toString(), ContentType.APPLICATION_JSON));
		try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse response = client.execute(post)) {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			YDMAStringUtil.Print("MLinkAPI " + path + " failed: " + e);
			return null;
		}
	}
}
