package com.qualevex.mlink.shop.mlink;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.tot.common.YDMAProperties;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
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

	/**
	 * Signs in to the vendor's service with the login type of the sign-in screen (1 or 2). On success
	 * the session (company, user, login type) is filled and null is returned; otherwise the message
	 * to show.
	 */
	public String login(String id, String password, int loginType) {
		JsonObject body = new JsonObject();
		body.addProperty("id", id);
		body.addProperty("password", password);
		body.addProperty("loginType", String.valueOf(loginType));
		String answer = post("/login", body);
		if (answer == null)
			return "로그인 서버에 연결할 수 없습니다.";
		String compno;
		String userId;
		try {
			JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
			if (!"OK".equals(json.get("result").getAsString()))
				return json.get("message").getAsString();
			compno = json.get("compno").getAsString();
			userId = json.get("userId").getAsString();
		} catch (RuntimeException e) {
			YDMAStringUtil.Print("MLinkAPI /login: unreadable answer: " + e);
			return "로그인 서버의 응답을 처리할 수 없습니다.";
		}
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(compno));
		YDMASessonUtil.setUserInfo(new YDMASessonUtil.UserInfo(userId));
		YDMASessonUtil.setLoginType(loginType);
		return null;
	}

	/** Whether the signed-in company has paid for the program (false when the service can't tell). */
	public boolean isPaymentCompleted() {
		JsonObject body = new JsonObject();
		body.addProperty("compno", YDMASessonUtil.getCompnoInfo().getCompno());
		String answer = post("/paymentCompleted", body);
		return answer != null && JsonParser.parseString(answer).getAsJsonObject().get("paid").getAsBoolean();
	}

	/** The help pages of the screens: screen name → key → URL (empty when the service can't tell). */
	public JsonObject getHelpArticles() {
		HttpGet get = new HttpGet(YDMAProperties.getInstance().getAppProperty("MLinkAPI.url") + "/helpArticles");
		get.setConfig(TIMEOUTS);
		try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse response = client.execute(get)) {
			return JsonParser.parseString(EntityUtils.toString(response.getEntity(), "UTF-8")).getAsJsonObject();
		} catch (Exception e) {
			YDMAStringUtil.Print("MLinkAPI /helpArticles failed: " + e);
			return new JsonObject();
		}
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

	/**
	 * The state of an image server (EasyCloud) as the back-end measures it: the answer carries seq,
	 * cloudname, apikey (null when the back-end doesn't know the server), apisecret (its traffic) and
	 * use_limit (the given row's limit unless the back-end names one). Unreachable → apikey null.
	 */
	public com.qualevex.mlink.shop.dao.CloudinaryApiInfoDto findEasyCloudStatus(
			com.qualevex.mlink.shop.dao.CloudinaryApiInfoDto dto) {
		JsonObject body = new JsonObject();
		body.addProperty("seq", dto.getSeq());
		body.addProperty("cloudname", dto.getCloudname());
		body.addProperty("use_limit", dto.getUse_limit());
		String answer = post("/easyCloudStatus", body);
		com.qualevex.mlink.shop.dao.CloudinaryApiInfoDto status = new com.qualevex.mlink.shop.dao.CloudinaryApiInfoDto();
		status.setSeq(dto.getSeq());
		status.setCompno(dto.getCompno());
		status.setCloudname(dto.getCloudname());
		status.setUse_limit(dto.getUse_limit());
		if (answer == null)
			return status;
		try {
			JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
			if (json.has("apikey") && !json.get("apikey").isJsonNull()) {
				status.setApikey(json.get("apikey").getAsString());
				status.setApisecret(json.get("apisecret").getAsString());
				if (json.has("use_limit") && !json.get("use_limit").isJsonNull())
					status.setUse_limit(json.get("use_limit").getAsInt());
			}
		} catch (RuntimeException e) {
			YDMAStringUtil.Print("MLinkAPI /easyCloudStatus: unreadable answer " + answer);
		}
		return status;
	}
}
