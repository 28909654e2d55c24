/*
 * Builds a search form of Sellmall conditions and fetches matching products page by page from the
 * product-receive server. It then hands the merged page map to the receive screen's listener.
 * WholesaleSearchDialog drives the flow through the buildForm, fetcher and deliver overrides. A
 * single static instance is tracked: show replaces and opens it, and close clears it and queues
 * its disposal on the Swing event thread.
 */
package com.qualevex.mlink.tot.ui;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopSellmallDataListener;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.shop.sellmall.SellmallCommon;

/**
 * 셀러몰 상품검색: searches Sellmall's products through the product-receive server (POST
 * {url_prodrecv}/api/v1/sellmall/find, JSON of the lower-case conditions with page and size) and
 * hands them to the receive screen.
 */
public class ProductSellmallDialog extends WholesaleSearchDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * This path is appended to the product-receive host for every page request.
	 */
	public static final String PATH = "/api/v1/sellmall/find";
	/**
	 * Kept as a String because it goes straight into the string-valued request body.
	 */
	static final String PAGE_SIZE = "100";

	/**
	 * Holds the most recently shown dialog; show overwrites it without closing an earlier one.
	 */
	static ProductSellmallDialog instance = null;

	private final IShopSellmallDataListener listener;

	public static ProductSellmallDialog get() {
		return instance;
	}

	public static void show(Shell shell, IShopSellmallDataListener listener) {
		instance = new ProductSellmallDialog(shell, listener);
		instance.open();
	}

	public static void close() throws InvocationTargetException, InterruptedException {
		// The instance is read into a local and cleared before disposal is queued. invokeLater
		// returns at once, and dispose runs later on the event thread.
		final ProductSellmallDialog dialog = instance;
		instance = null;
		if (dialog != null)
			SwingUtilities.invokeLater(dialog::dispose);
	}

	ProductSellmallDialog(Shell shell, IShopSellmallDataListener listener) {
		super(shell, "셀러몰 상품검색");
		this.listener = listener;
	}

	@Override
	protected void buildForm() {
		// The first element is used as the default start date and the second as the default end
		// date.
		String[] days = lastDays(7);
		addText("start_date", "시작일", days[0]);
		addText("end_date", "종료일자", days[1]);
		// Each choice is a {label, value} pair; the server receives the value, "0" for include and
		// "1" for exclude.
		addChoice("cid_type", "카테고리선택", new String[][] { { "포함", "0" }, { "제외", "1" } });
		addOptionalText("cid_arr", "카테고리코드");
		addOptionalText("min_amount", "최소금액");
		addOptionalText("max_amount", "최대금액");
		addOptionalText("delivery_amount_min", "최소배송비");
		addOptionalText("delivery_amount_max", "최대배송비");
		addOptionalText("rdelivery_amount_min", "최소반품배송비");
		addOptionalText("rdelivery_amount_max", "최대반품배송비");
		addChoice("vender_m_code_type", "공급사유형", new String[][] { { "포함", "0" }, { "제외", "1" } });
		addOptionalText("vender_m_code", "공급사코드");
		addChoice("icode_type", "상품유형", new String[][] { { "포함", "0" }, { "제외", "1" } });
		addOptionalText("icode_arr", "상품코드");
		// For these choices, 전체 sends an empty value.
		addChoice("is_overseas", "해외직배송", new String[][] { { "전체", "" }, { "국내배송상품", "0" }, { "해외직배송상품", "1" } });
		addOptionalText("q", "검색어");
		addChoice("is_tax", "과세여부", new String[][] { { "전체", "" }, { "과세", "0" }, { "면세", "1" } });
		addChoice("isreturn", "반품여부", new String[][] { { "전체", "" }, { "반품가능", "0" }, { "반품불가", "1" } });
		addChoice("islimit", "가격준수여부", new String[][] { { "전체", "" }, { "가격자율상품", "0" }, { "가격준수상품", "1" } });
		addChoice("adult", "성인여부", new String[][] { { "전체", "" }, { "전체이용가", "0" }, { "성인용품", "1" } });
		// Unlike the other 전체 options, 전체 for status sends "0", and 판매중 ("1") is listed first.
		addChoice("status", "상품상태", new String[][] { { "판매중", "1" }, { "전체", "0" }, { "품절", "2" }, { "단종", "3" } });
		addChoice("delivery_type", "배송타입", new String[][] { { "전체", "" }, { "기본", "0" }, { "무료", "1" }, { "착불", "2" }, { "수량별배송", "3" } });
	}

	@Override
	protected PageFetcher fetcher() {
		return ProductSellmallDialog::fetchPage;
	}

	@Override
	protected void deliver(Map<String, ProductResultDto> result, Map<String, String> parameters) {
		// The parameters are copied into an Object-valued map to match the listener's signature.
		// The category code goes along separately and is "" when cid_arr was not set.
		listener.onDataBind(result, null, new LinkedHashMap<String, Object>(parameters), parameters.getOrDefault("cid_arr", ""));
	}

	/** One page of Sellmall products from the product-receive server. */
	static ProductResultDto fetchPage(int page, Map<String, String> parameters) throws Exception {
		// Copies the parameters so that adding page and size leaves the caller's map unchanged.
		// For page 3 the body gets "page":"3" and "size":"100" after the form keys.
		Map<String, String> body = new LinkedHashMap<>(parameters);
		body.put("page", String.valueOf(page));
		body.put("size", PAGE_SIZE);
		// The host comes from the shared product-receive setting. The JSON reply is mapped to
		// products tagged with Sellmall's shop code.
		String host = ProductDomeMallAllDialog.prodRecvHost();
		return MLinkCommon.get().getProductMapping(
				ProductDomeMallAllDialog.postJson(host + PATH, MLinkCommon.get().convertToJson(body)), SellmallCommon.SHOPCD);
	}

	/** Every page of Sellmall products (page number → page). */
	static Map<String, ProductResultDto> searchAll(Map<String, String> parameters) throws Exception {
		// Fetches every page with no-op progress and status callbacks, so this can run without the
		// dialog's UI.
		return fetchAll(ProductSellmallDialog::fetchPage, parameters, s -> {
		}, (d, t) -> {
		});
	}
}
