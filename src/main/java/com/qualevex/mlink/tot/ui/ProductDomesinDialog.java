/*
 * Searches Domesin's product list and passes the fetched pages to the receive screen's listener.
 * buildForm signs in to Domesin when the large-category list is not loaded yet, then fills the
 * 카테고리 combo from that list. Each page request adds page, the Domesin user id and the API key to a
 * copy of the form values, posts it to PATH, and maps the answer. The chosen category's display
 * name is kept in categoryName and sent with the results. show/get/close manage a single static
 * instance, as the other search dialogs do.
 */
package com.qualevex.mlink.tot.ui;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopDosinDataListener;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.domesin.DomesinCommon;
import com.qualevex.mlink.shop.domesin.DomesinLogin;
import com.qualevex.mlink.shop.domesin.DomesinSessonUtil;

/**
 * 도매의신 상품검색: searches Domesin's product list (POST data.domesin.com/API/COUPANG4/item_list.php)
 * and hands the found products to the receive screen. The conditions go in the order the screen
 * labels them (시작일 … 전용상품여부).
 */
public class ProductDomesinDialog extends WholesaleSearchDialog {

	private static final long serialVersionUID = 1L;

	public static final String PATH = "/API/COUPANG4/item_list.php";

	static ProductDomesinDialog instance = null;

	private final IShopDosinDataListener listener;
	/**
	 * Display name of the selected category; it stays "" while "전체" or nothing is selected, and
	 * deliver passes it to the listener.
	 */
	private String categoryName = "";

	public static ProductDomesinDialog get() {
		return instance;
	}

	public static void show(Shell shell, IShopDosinDataListener listener) {
		instance = new ProductDomesinDialog(shell, listener);
		instance.open();
	}

	public static void close() throws InvocationTargetException, InterruptedException {
		final ProductDomesinDialog dialog = instance;
		instance = null;
		if (dialog != null)
			SwingUtilities.invokeLater(dialog::dispose);
	}

	ProductDomesinDialog(Shell shell, IShopDosinDataListener listener) {
		super(shell, "도매의신 상품검색");
		this.listener = listener;
	}

	@Override
	protected void buildForm() {
		// Signing in here fills the category list before the combo is built; if it is still null
		// afterwards, the combo offers only "전체".
		if (DomesinSessonUtil.get().getLargeCategory() == null)
			DomesinLogin.get().Login();
		String[] days = lastDays(7);
		addText("start_date", "시작일", days[0]);
		addText("end_date", "종료일자", days[1]);
		addChoice("cid_type", "카테고리선택", new String[][] { { "포함", "0" }, { "제외", "1" } });
		List<String[]> cats = new ArrayList<>();
		// The first entry has an empty code, so picking it sends no category filter.
		cats.add(new String[] { "전체", "" });
		List<DomesinSessonUtil.Category> large = DomesinSessonUtil.get().getLargeCategory();
		if (large != null)
			for (DomesinSessonUtil.Category c : large)
				cats.add(new String[] { c.name, c.code });
		javax.swing.JComboBox<String> category = addChoice("cid_arr", "카테고리", cats.toArray(new String[0][]));
		// Index 0 is "전체" and -1 means nothing is selected, so both clear the name; any other
		// choice stores the shown text.
		category.addActionListener(e -> categoryName = category.getSelectedIndex() <= 0 ? "" : String.valueOf(category.getSelectedItem()));
		addText("min_amount", "최소금액", "");
		addText("max_amount", "최대금액", "");
		addText("delivery_amount_min", "배송비 최소", "");
		addText("delivery_amount_max", "배송비 최대", "");
		addText("rdelivery_amount_min", "반품비 최소", "");
		addText("rdelivery_amount_max", "반품비 최대", "");
		addChoice("vender_m_code_type", "공급사유형", new String[][] { { "포함", "0" }, { "제외", "1" } });
		addText("vender_m_code", "공급사코드", "");
		addChoice("icode_type", "상품유형", new String[][] { { "포함", "0" }, { "제외", "1" } });
		addText("icode_arr", "상품코드", "");
		addText("q", "검색어", "");
		addChoice("is_overseas", "해외직배송상품", new String[][] { { "전체", "" }, { "국내배송상품", "0" }, { "해외직배송상품", "1" } });
		addChoice("is_tax", "과세여부", new String[][] { { "전체", "" }, { "과세", "0" }, { "면세", "1" } });
		addChoice("isreturn", "반품가능여부", new String[][] { { "전체", "" }, { "반품가능", "0" }, { "반품불가", "1" } });
		addChoice("islimit", "가격준수여부", new String[][] { { "전체", "" }, { "가격자율상품", "0" }, { "가격준수상품", "1" } });
		addChoice("delivery_type", "배송타입", new String[][] { { "전체", "" }, { "기본", "0" }, { "무료", "1" }, { "착불", "2" }, { "수량별배송", "3" } });
		addChoice("list_option_use", "옵션여부", new String[][] { { "전체", "" }, { "일반상품", "0" }, { "옵션상품", "1" } });
		addChoice("adult", "성인여부", new String[][] { { "전체", "" }, { "전체이용가", "0" }, { "성인용품", "1" } });
		addChoice("status", "상품상태", new String[][] { { "판매중", "1" }, { "전체", "0" }, { "품절", "2" }, { "단종", "3" } });
		addChoice("mb_pv", "전용상품여부", new String[][] { { "일반상품", "0" }, { "VIP전용", "1" }, { "폐쇄몰전용", "2" }, { "파트너전용", "3" }, { "관리자전용", "4" } });
	}

	@Override
	protected PageFetcher fetcher() {
		return ProductDomesinDialog::fetchPage;
	}

	@Override
	protected void deliver(Map<String, ProductResultDto> result, Map<String, String> parameters) {
		listener.onDataBind(result, null, parameters, categoryName);
	}

	/** One page of Domesin products for the conditions (signs in to Domesin first when needed). */
	static ProductResultDto fetchPage(int page, Map<String, String> parameters) throws Exception {
		// The first check signs in when there is no API key yet; the second check throws if the
		// sign-in still left the key empty, so no request is sent without a key.
		if (DomesinSessonUtil.get().getApiKey().isEmpty())
			DomesinLogin.get().Login();
		if (DomesinSessonUtil.get().getApiKey().isEmpty())
			throw new Exception("도매의신 로그인에 실패했습니다. 도매의신 계정을 확인하여 주시기 바랍니다.");
		// A copy of the conditions, so the page, user id and key are added only to this request.
		Map<String, String> form = new LinkedHashMap<>(parameters);
		form.put("page", String.valueOf(page));
		form.put("m_id", DomesinSessonUtil.get().getUserId());
		form.put("api_key", DomesinSessonUtil.get().getApiKey());
		return DomesinCommon.get().getProductMapping(DomesinCommon.get().post(PATH, form));
	}

	/** Every page of Domesin products for the conditions (page number → page). */
	static Map<String, ProductResultDto> searchAll(Map<String, String> parameters) throws Exception {
		// Fetches every page without a screen, using no-op progress and page callbacks.
		return fetchAll(ProductDomesinDialog::fetchPage, parameters, s -> {
		}, (d, t) -> {
		});
	}
}
