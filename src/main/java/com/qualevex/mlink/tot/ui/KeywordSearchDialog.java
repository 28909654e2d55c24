/*
 * Defines the search form shared by a family of wholesale sites and fetches result pages from the
 * product-receive server. buildForm registers the conditions through the WholesaleSearchDialog
 * helpers, under the parameter keys that fetchPageFromServer reads. Each page fetch translates
 * those form values into the server's V_* fields, posts them, and maps the answer to products with
 * MLinkCommon. The finished result goes to the Receiver given at construction, together with the
 * parameters and the category text.
 */
package com.qualevex.mlink.tot.ui;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;

/**
 * The search form of the Ownerclan-style sites (오너클랜, 펀샵, 젠트레이드, 3MRO): the 16 conditions in
 * the order the receive screen labels them (카테고리 … 최대금액), plus sellpriceSelect ("N" = no price
 * range) and islimit. By default a site is searched through the product-receive server
 * ({url_prodrecv}/api/v1/b2bmall/find), the conditions translated to its V_* keys.
 */
abstract class KeywordSearchDialog extends WholesaleSearchDialog {

	private static final long serialVersionUID = 1L;

	/** Hands the result to the receive screen. */
	interface Receiver {
		void receive(Map<String, ProductResultDto> result, Map<String, String> parameters, String catNm);
	}

	/**
	 * The mall code; it picks the dialog title, the server table name and the product mapping.
	 */
	protected final String shopcd;
	private final Receiver receiver;

	protected KeywordSearchDialog(Shell shell, String shopcd, Receiver receiver) {
		// A mall with an empty name gets the plain title "상품검색"; otherwise the mall name is put in
		// front of it.
		super(shell, ShopCommon.getShoppingMallName(shopcd).isEmpty() ? "상품검색" : ShopCommon.getShoppingMallName(shopcd) + " 상품검색");
		this.shopcd = shopcd;
		this.receiver = receiver;
	}

	@Override
	protected void buildForm() {
		// The default date range comes from lastDays(7): element 0 fills the start date and
		// element 1 the end date.
		String[] days = lastDays(7);
		addText("search_category", "카테고리", "");
		addText("search_date_start", "시작일자", days[0]);
		addText("search_date_end", "종료일자", days[1]);
		addChoice("tax_type", "과세여부", new String[][] { { "전체", "ALL" }, { "과세", "Y" }, { "면세", "N" } });
		String[][] saleTypes = { { "전체", "ALL" }, { "가격준수", "ONLY_PRICE_FIX" }, { "자율가격", "ONLY_PRICE_FREE" } };
		// Kept so that islimit can read the same selection.
		javax.swing.JComboBox<String> saleType = addChoice("sale_type", "가격준수여부", saleTypes);
		addText("search_keyword", "검색어", "");
		addText("search_selfcode", "상품코드", "");
		addText("search_vender", "공급사코드", "");
		addChoice("block_19", "미성년자구매불가", new String[][] { { "전체", "" }, { "제외", "1" }, { "만", "2" } });
		addChoice("block_refuse", "반품가능여부", new String[][] { { "전체", "" }, { "반품가능", "0" }, { "반품불가", "1" } });
		addChoice("block_oversea_deli", "해외배송여부", new String[][] { { "전체", "" }, { "국내배송", "0" }, { "해외배송", "1" } });
		addChoice("is_option", "옵션여부", new String[][] { { "전체", "A" }, { "옵션상품", "Y" }, { "단품", "N" } });
		addChoice("after_order_soldout", "상품출고율", new String[][] { { "전체", "ALL" }, { "기준 이상", "LimPerOver" }, { "기준 미만", "LimPerLess" } });
		addChoice("songjang_type", "송장확정률", new String[][] { { "전체", "ALL" }, { "기준 이상", "LimPerOver" }, { "기준 미만", "LimPerLess" } });
		// Both amounts default to "0" but are sent only when sellpriceSelect is "Y".
		addText("search_price_start", "최소금액", "0");
		addText("search_price_end", "최대금액", "0");
		addChoice("sellpriceSelect", "가격범위 사용", new String[][] { { "사용안함", "N" }, { "사용", "Y" } });
		// islimit has no widget of its own and takes the value of the chosen sale type; index -1
		// (nothing selected) falls back to row 0, "ALL". For example, choosing 자율가격 gives
		// "ONLY_PRICE_FREE".
		addFixed("islimit", () -> saleTypes[Math.max(0, saleType.getSelectedIndex())][1]);
	}

	@Override
	protected void deliver(Map<String, ProductResultDto> result, Map<String, String> parameters) {
		// A missing category becomes "" for catNm.
		receiver.receive(result, parameters, parameters.getOrDefault("search_category", ""));
	}

	@Override
	protected PageFetcher fetcher() {
		// Every page goes through the server, using this dialog's shop code.
		return (page, parameters) -> fetchPageFromServer(shopcd, page, parameters);
	}

	/** One page from the product-receive server, the conditions translated to its V_* keys. */
	static ProductResultDto fetchPageFromServer(String shopcd, int page, Map<String, String> p) throws Exception {
		Map<String, String> v = new LinkedHashMap<>();
		// An empty table name means the server does not know this mall, so the method fails before
		// any request is posted.
		v.put("V_DOME", MLinkCommon.get().getTableNm(shopcd));
		if (v.get("V_DOME").isEmpty())
			throw new Exception("상품수신 서버에 등록되지 않은 도매몰입니다.");
		// The dates are always sent, as "" when absent; the text conditions below are added only
		// when they are not blank.
		v.put("V_SDATE", p.getOrDefault("search_date_start", ""));
		v.put("V_EDATE", p.getOrDefault("search_date_end", ""));
		put(v, "V_ES_CODE", p.get("search_category"));
		put(v, "V_Q", p.get("search_keyword"));
		put(v, "V_ICODE_ARR", p.get("search_selfcode"));
		put(v, "V_VENDER_M_CODE", p.get("search_vender"));
		// Amount limits are sent only when the price range is switched on; with the default "N",
		// neither V_MIN_AMOUNT nor V_MAX_AMOUNT is sent.
		if ("Y".equals(p.get("sellpriceSelect"))) {
			put(v, "V_MIN_AMOUNT", p.get("search_price_start"));
			put(v, "V_MAX_AMOUNT", p.get("search_price_end"));
		}
		// These choice codes are translated, not copied: tax Y becomes "0" and N becomes "1",
		// fixed price becomes "1" and free price "0", block_19 value 1 becomes "0" and 2 becomes
		// "1", and each "all" choice becomes "".
		v.put("V_IS_TAX", "Y".equals(p.get("tax_type")) ? "0" : "N".equals(p.get("tax_type")) ? "1" : "");
		v.put("V_IS_LIMIT", "ONLY_PRICE_FIX".equals(p.get("sale_type")) ? "1" : "ONLY_PRICE_FREE".equals(p.get("sale_type")) ? "0" : "");
		v.put("V_ADULT", "1".equals(p.get("block_19")) ? "0" : "2".equals(p.get("block_19")) ? "1" : "");
		// The return and overseas choices already use the server's codes, so they pass through
		// unchanged.
		v.put("V_IS_RETURN", p.getOrDefault("block_refuse", ""));
		v.put("V_IS_OVERSEAS", p.getOrDefault("block_oversea_deli", ""));
		// The all-products choice "A" falls through to "".
		v.put("V_LIST_OPTION_USE", "Y".equals(p.get("is_option")) ? "1" : "N".equals(p.get("is_option")) ? "0" : "");
		// A fixed status and the requested page number close every request.
		v.put("V_STATUS", "1");
		v.put("V_PAGE", String.valueOf(page));
		// The map is converted to JSON and posted to the server's find path, and the answer is
		// mapped to products for this shop.
		String host = ProductDomeMallAllDialog.prodRecvHost();
		return MLinkCommon.get().getProductMapping(
				ProductDomeMallAllDialog.postJson(host + ProductDomeMallAllDialog.PATH, MLinkCommon.get().convertToJson(v)), shopcd);
	}

	private static void put(Map<String, String> v, String key, String value) {
		// Null and whitespace-only values add no key; other values are stored trimmed, so " A01 "
		// becomes "A01".
		if (value != null && !value.trim().isEmpty())
			v.put(key, value.trim());
	}
}
