package com.qualevex.mlink.tot.ui;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.CaffeineCategoryCache;
import com.qualevex.mlink.shop.common.IShopDomeMallAllDataListener;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;

/**
 * 도매몰 상품검색 (상품수정): the wholesale site's products changed in a period, from the
 * product-receive server (POST {url_prodrecv}/api/v1/b2bmall/updatefind, the conditions as V_*
 * keys, V_DOME = the site's data set). The modify screen gets the conditions under their lower-case
 * keys (start_date … delivery_type, plus dome).
 */
public class ProductUpdateDomeMallAllDialog extends WholesaleSearchDialog {

	private static final long serialVersionUID = 1L;

	public static final String PATH = "/api/v1/b2bmall/updatefind";

	/** The screen's condition keys → the server's. */
	static final Map<String, String> V_KEYS = new LinkedHashMap<>();
	static {
		String[][] k = { { "dome", "V_DOME" }, { "start_date", "V_SDATE" }, { "end_date", "V_EDATE" }, { "cid_type", "V_CID_TYPE" },
				{ "cid_arr", "V_ES_CODE" }, { "min_amount", "V_MIN_AMOUNT" }, { "max_amount", "V_MAX_AMOUNT" },
				{ "delivery_amount_min", "V_DELIVERY_AMOUNT_MIN" }, { "delivery_amount_max", "V_DELIVERY_AMOUNT_MAX" },
				{ "rdelivery_amount_min", "V_RDELIVERY_AMOUNT_MIN" }, { "rdelivery_amount_max", "V_RDELIVERY_AMOUNT_MAX" },
				{ "vender_m_code_type", "V_VENDER_M_CODE_TYPE" }, { "vender_m_code", "V_VENDER_M_CODE" }, { "icode_type", "V_ICODE_TYPE" },
				{ "icode_arr", "V_ICODE_ARR" }, { "is_overseas", "V_IS_OVERSEAS" }, { "q", "V_Q" }, { "is_tax", "V_IS_TAX" },
				{ "isreturn", "V_IS_RETURN" }, { "islimit", "V_IS_LIMIT" }, { "adult", "V_ADULT" }, { "status", "V_STATUS" },
				{ "delivery_type", "V_DELIVERY_TYPE" } };
		for (String[] p : k)
			V_KEYS.put(p[0], p[1]);
	}

	static ProductUpdateDomeMallAllDialog instance = null;

	private final IShopDomeMallAllDataListener listener;
	private final String shopcd;
	private final String tableNm;

	public static ProductUpdateDomeMallAllDialog get() {
		return instance;
	}

	public static void show(Shell shell, IShopDomeMallAllDataListener listener, String shopcd, String tableNm) {
		instance = new ProductUpdateDomeMallAllDialog(shell, listener, shopcd, tableNm);
		instance.open();
	}

	public static void close() throws InvocationTargetException, InterruptedException {
		final ProductUpdateDomeMallAllDialog dialog = instance;
		instance = null;
		if (dialog != null)
			SwingUtilities.invokeLater(dialog::dispose);
	}

	ProductUpdateDomeMallAllDialog(Shell shell, IShopDomeMallAllDataListener listener, String shopcd, String tableNm) {
		super(shell, ShopCommon.getShoppingMallName(shopcd) + " 상품수정 검색");
		this.listener = listener;
		this.shopcd = shopcd;
		this.tableNm = tableNm;
	}

	/** The form is the search dialog's, under the screen's keys (상품상태 defaults to 전체). */
	@Override
	protected void buildForm() {
		ProductDomeMallAllDialog.buildConditions(this, tableNm, ProductUpdateDomeMallAllDialog::screenKey,
				new String[][] { { "전체", "0" }, { "판매중", "1" }, { "품절", "2" }, { "단종", "3" } });
	}

	/** The server's condition key → the screen's (every form key has one in V_KEYS). */
	static String screenKey(String vKey) {
		for (Map.Entry<String, String> e : V_KEYS.entrySet())
			if (e.getValue().equals(vKey))
				return e.getKey();
		throw new IllegalArgumentException("V_KEYS has no screen key for " + vKey);
	}

	@Override
	protected String validateConditions(Map<String, String> parameters) {
		return tableNm == null || tableNm.isEmpty() ? "상품수신 서버에 등록되지 않은 도매몰입니다." : null;
	}

	@Override
	protected PageFetcher fetcher() {
		return (page, parameters) -> fetchPage(shopcd, page, parameters);
	}

	@Override
	protected void deliver(Map<String, ProductResultDto> result, Map<String, String> parameters) {
		String cid = parameters.getOrDefault("cid_arr", "");
		String name = CaffeineCategoryCache.getInstance().getFullCategoryName(cid);
		listener.onDataBind(result, null, parameters, name.isEmpty() ? cid : name);
	}

	/** One page of the site's changed products: the screen's conditions sent under the server's keys. */
	static ProductResultDto fetchPage(String shopcd, int page, Map<String, String> parameters) throws Exception {
		Map<String, String> body = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : parameters.entrySet())
			if (V_KEYS.containsKey(e.getKey()))
				body.put(V_KEYS.get(e.getKey()), e.getValue());
		body.put("V_PAGE", String.valueOf(page));
		String json = ProductDomeMallAllDialog.postJson(ProductDomeMallAllDialog.prodRecvHost() + PATH, MLinkCommon.get().convertToJson(body));
		ProductResultDto result = MLinkCommon.get().getProductMapping(json, shopcd);
		// the modify screen shows (and exports) image slots 1-5: fewer images leave the rest empty
		for (ProductItemDto item : result.items) {
			String[] img = item.getImg() == null ? new String[0] : item.getImg();
			if (img.length < 5) {
				String[] five = Arrays.copyOf(img, 5);
				Arrays.fill(five, img.length, 5, "");
				item.setImg(five);
			}
		}
		return result;
	}

	/** Every page of the site's changed products (page number → page). */
	static Map<String, ProductResultDto> searchAll(String shopcd, Map<String, String> parameters) throws Exception {
		return fetchAll((page, p) -> fetchPage(shopcd, page, p), parameters, s -> {
		}, (d, t) -> {
		});
	}
}
