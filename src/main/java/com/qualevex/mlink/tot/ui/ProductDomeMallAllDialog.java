/*
 * Searches a wholesale site's products through the product-receive server and passes every fetched
 * page to the receive screen's listener. buildForm lays out the condition fields through
 * buildConditions, which the product-edit search also uses through its own key mapping. The base
 * dialog calls fetcher() for each page. Each page is fetched by copying the conditions, adding
 * V_PAGE, and posting them as JSON to the configured host plus PATH. The JSON answer is mapped for
 * shopcd. show() keeps the dialog in a static instance that get() returns, and close() clears it
 * and disposes the dialog later on the Swing event thread.
 */
package com.qualevex.mlink.tot.ui;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import javax.swing.SwingUtilities;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopDomeMallAllDataListener;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.mlink.MLinkCommon;

/**
 * 도매몰 상품검색: searches a wholesale site's products through the product-receive server (POST
 * {url_prodrecv}/api/v1/b2bmall/find with a JSON body of V_* conditions, V_DOME = the site's data
 * set) and hands them to the receive screen.
 */
public class ProductDomeMallAllDialog extends WholesaleSearchDialog {

	private static final long serialVersionUID = 1L;

	public static final String PATH = "/api/v1/b2bmall/find";

	static ProductDomeMallAllDialog instance = null;

	/**
	 * Receives the pages of results together with the conditions and the category code that was
	 * searched.
	 */
	private final IShopDomeMallAllDataListener listener;
	private final String shopcd;
	/**
	 * Sent as V_DOME; when it is null or empty, the search is refused in validateConditions.
	 */
	private final String tableNm;

	public static ProductDomeMallAllDialog get() {
		return instance;
	}

	public static void show(Shell shell, IShopDomeMallAllDataListener listener, String shopcd, String tableNm) {
		instance = new ProductDomeMallAllDialog(shell, listener, shopcd, tableNm);
		instance.open();
	}

	public static void close() throws InvocationTargetException, InterruptedException {
		final ProductDomeMallAllDialog dialog = instance;
		instance = null;
		if (dialog != null)
			SwingUtilities.invokeLater(dialog::dispose);
	}

	ProductDomeMallAllDialog(Shell shell, IShopDomeMallAllDataListener listener, String shopcd, String tableNm) {
		super(shell, ShopCommon.getShoppingMallName(shopcd) + " 상품검색");
		this.listener = listener;
		this.shopcd = shopcd;
		this.tableNm = tableNm;
	}

	@Override
	protected void buildForm() {
		buildConditions(this, tableNm, UnaryOperator.identity(),
				new String[][] { { "판매중", "1" }, { "전체", "0" }, { "품절", "2" }, { "단종", "3" } });
		// Only these two site codes get the extra 건강기능식품 and 의료기기 filters; every other site gets
		// only the option filter after the shared fields.
		if (shopcd.equals("shop0120") || shopcd.equals("shop0286")) {
			addChoice("V_IS_H_FOOD", "건강기능식품", new String[][] { { "전체", "" }, { "포함", "0" }, { "제외", "1" } });
			addChoice("V_IS_MEDICAL", "의료기기", new String[][] { { "전체", "" }, { "포함", "0" }, { "제외", "1" } });
		}
		addChoice("V_LIST_OPTION_USE", "옵션여부", new String[][] { { "전체", "" }, { "일반상품", "0" }, { "옵션상품", "1" } });
	}

	/**
	 * 도매몰 검색 조건 칸들 (상품검색과 상품수정 검색이 함께 쓴다): V_DOME 부터 V_DELIVERY_TYPE 까지, 차례대로. key 는 서버의
	 * V_* 이름을 그 화면의 조건 키로 바꾸고, statusChoices 는 상품상태의 선택지 (첫 것이 기본값).
	 */
	static void buildConditions(WholesaleSearchDialog d, String tableNm, UnaryOperator<String> key, String[][] statusChoices) {
		// V_DOME is fixed by the caller rather than typed, so every request names the site's data
		// set.
		d.addFixed(key.apply("V_DOME"), () -> tableNm);
		// The date fields start filled with the range lastDays(7) returns: element 0 goes into the
		// start field and element 1 into the end field.
		String[] days = lastDays(7);
		d.addText(key.apply("V_SDATE"), "시작일", days[0]);
		d.addText(key.apply("V_EDATE"), "종료일자", days[1]);
		d.addChoice(key.apply("V_CID_TYPE"), "카테고리선택", new String[][] { { "포함", "0" }, { "제외", "1" } });
		d.addOptionalText(key.apply("V_ES_CODE"), "카테고리코드");
		d.addOptionalText(key.apply("V_MIN_AMOUNT"), "최소금액");
		d.addOptionalText(key.apply("V_MAX_AMOUNT"), "최대금액");
		d.addOptionalText(key.apply("V_DELIVERY_AMOUNT_MIN"), "최소배송비");
		d.addOptionalText(key.apply("V_DELIVERY_AMOUNT_MAX"), "최대배송비");
		d.addOptionalText(key.apply("V_RDELIVERY_AMOUNT_MIN"), "최소반품배송비");
		d.addOptionalText(key.apply("V_RDELIVERY_AMOUNT_MAX"), "최대반품배송비");
		d.addChoice(key.apply("V_VENDER_M_CODE_TYPE"), "공급사유형", new String[][] { { "포함", "0" }, { "제외", "1" } });
		d.addOptionalText(key.apply("V_VENDER_M_CODE"), "공급사코드");
		d.addChoice(key.apply("V_ICODE_TYPE"), "상품유형", new String[][] { { "포함", "0" }, { "제외", "1" } });
		d.addOptionalText(key.apply("V_ICODE_ARR"), "상품코드");
		d.addChoice(key.apply("V_IS_OVERSEAS"), "해외직배송", new String[][] { { "전체", "" }, { "국내배송상품", "0" }, { "해외직배송상품", "1" } });
		d.addOptionalText(key.apply("V_Q"), "검색어");
		d.addChoice(key.apply("V_IS_TAX"), "과세여부", new String[][] { { "전체", "" }, { "과세", "0" }, { "면세", "1" } });
		d.addChoice(key.apply("V_IS_RETURN"), "반품가능여부", new String[][] { { "전체", "" }, { "반품가능", "0" }, { "반품불가", "1" } });
		d.addChoice(key.apply("V_IS_LIMIT"), "가격준수여부", new String[][] { { "전체", "" }, { "가격자율상품", "0" }, { "가격준수상품", "1" } });
		d.addChoice(key.apply("V_ADULT"), "성인여부", new String[][] { { "전체", "" }, { "전체이용가", "0" }, { "성인용품", "1" } });
		d.addChoice(key.apply("V_STATUS"), "상품상태", statusChoices);
		d.addChoice(key.apply("V_DELIVERY_TYPE"), "배송타입",
				new String[][] { { "전체", "" }, { "기본", "0" }, { "무료", "1" }, { "착불", "2" }, { "수량별배송", "3" } });
	}

	@Override
	protected String validateConditions(Map<String, String> parameters) {
		// Returning a message stops the search before any request is sent; null lets it go ahead.
		return tableNm == null || tableNm.isEmpty() ? "상품수신 서버에 등록되지 않은 도매몰입니다." : null;
	}

	@Override
	protected PageFetcher fetcher() {
		// The lambda captures shopcd, so each page is mapped for this dialog's site.
		return (page, parameters) -> fetchPage(shopcd, page, parameters);
	}

	@Override
	protected void deliver(Map<String, ProductResultDto> result, Map<String, String> parameters) {
		// The category code the user typed is passed along as the category name, or "" when the
		// key is absent.
		String cat = parameters.getOrDefault("V_ES_CODE", "");
		listener.onDataBind(result, null, parameters, cat);
	}

	/** One page of the site's products from the product-receive server. */
	static ProductResultDto fetchPage(String shopcd, int page, Map<String, String> parameters) throws Exception {
		// A copy, so adding V_PAGE does not change the caller's map between pages.
		Map<String, String> body = new LinkedHashMap<>(parameters);
		body.put("V_PAGE", String.valueOf(page));
		return MLinkCommon.get().getProductMapping(postJson(prodRecvHost() + PATH, MLinkCommon.get().convertToJson(body)), shopcd);
	}

	/** Every page of the site's products (page number → page). */
	static Map<String, ProductResultDto> searchAll(String shopcd, Map<String, String> parameters) throws Exception {
		// Runs the same paging loop as the dialog but with no-op progress and page callbacks, for
		// callers that search without a screen.
		return fetchAll((page, p) -> fetchPage(shopcd, page, p), parameters, s -> {
		}, (d, t) -> {
		});
	}

	/** The product-receive server: the company's setting (환경설정 상품수신 서버). */
	static String prodRecvHost() throws Exception {
		String host = ShopCommonDao.get().getSystemConf().getUrl_prodrecv();
		if (host == null || host.trim().isEmpty())
			throw new Exception("상품수신 서버 주소가 설정되지 않았습니다.");
		host = host.trim();
		return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
	}

	/** Posts a JSON body and returns the answer (an error status is thrown with the answer's text). */
	static String postJson(String url, String json) throws Exception {
		HttpPost post = new HttpPost(new URI(url));
		// Connecting may take up to 10 seconds and waiting for data up to 60 seconds before the
		// request fails.
		post.setConfig(RequestConfig.custom().setConnectTimeout(10000).setSocketTimeout(60000).build());
		post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
		// Both the client and the response are closed by try-with-resources, even when a non-200
		// status throws.
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(post)) {
			String text = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			// Any status other than 200 is thrown with the status code and the body text, so the
			// server's own error message reaches the user.
			if (response.getStatusLine().getStatusCode() != 200)
				throw new Exception("HTTP 오류: " + response.getStatusLine().getStatusCode() + " - " + text);
			return text;
		}
	}
}
