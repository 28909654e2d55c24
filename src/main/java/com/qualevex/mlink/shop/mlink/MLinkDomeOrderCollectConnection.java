/*
 * Collects the wholesale-site status and invoice for orders that were already sent. Orders without
 * a wholesale order number or a known wholesale product are marked failed at once. The rest are
 * grouped, in input order, by site code plus the account sequence at the end of the wholesale
 * order number. Each group gets one account lookup and one collect call, and an error in one group
 * fails only that group. Afterwards every order passed in, failed ones included, is saved in a
 * single SaveOrUpdate call.
 */
package com.qualevex.mlink.shop.mlink;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.chrome.ChromeDriver;

import com.qualevex.mlink.shop.common.ChromeScript;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopDomeOrderHandler;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopDeliveryDto;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.domaemart.DomaemartOrderHandler;
import com.qualevex.mlink.shop.domeatoz.DomeAtozOrderCommon;
import com.qualevex.mlink.shop.domechanggo.DomechanggoOrderHandler;
import com.qualevex.mlink.shop.domeggook.DomeggookOrderHandler;
import com.qualevex.mlink.shop.domesin.Domesin2OrderHandler;
import com.qualevex.mlink.shop.domesin.DomesinOrderHandler;
import com.qualevex.mlink.shop.feelwoo.FeelwooOrderHandler;
import com.qualevex.mlink.shop.funnshopping.FunNOrderHandler;
import com.qualevex.mlink.shop.hubseller.HubsellerOrderHandler;
import com.qualevex.mlink.shop.onchannel.OnChannelOrderHandler;
import com.qualevex.mlink.shop.onnme.OnnmeOrderHandler;
import com.qualevex.mlink.shop.ownerclan.OwnerClanCommon;
import com.qualevex.mlink.shop.roomnoffice.RoomNOfficeOrderHandler;
import com.qualevex.mlink.shop.sellerfriend.SellerfriendOrderHandler;
import com.qualevex.mlink.shop.threemro.ThreeMroOrderHandler;
import com.qualevex.mlink.shop.tobizon.TobizonOrderHandler;
import com.qualevex.mlink.shop.zentrade.ZentradeOrderHandler;
import com.qualevex.mlink.tot.common.YDMAProgressBar;

/**
 * 도매몰 주문 수집 (송장 수집): 도매몰에 넣은 주문들의 도매몰 상태와 송장을 가져와 주문에 적고 저장한다. 주문의 도매몰은 그
 * 상품의 도매몰, 계정은 도매몰 주문번호 끝의 계정 순번으로 찾는다. 오너클랜은 OwnerClanCommon (API, 또는 계정이 파싱
 * 방식이면 로그인한 브라우저의 쿠키로 페이지), 도매아토즈는 DomeAtozOrderCommon, 그 밖은 도매몰의 핸들러가 가져온다.
 */
public class MLinkDomeOrderCollectConnection {

	private static final MLinkDomeOrderCollectConnection instance = new MLinkDomeOrderCollectConnection();

	public static MLinkDomeOrderCollectConnection get() {
		return instance;
	}

	/** 도매몰 코드별 핸들러 (MLinkDomeOrderSendConnection 과 같은 도매몰들) */
	private static final Map<String, IShopDomeOrderHandler> HANDLERS = new HashMap<>();

	static {
		// Codes shop0120 and DomeAtozOrderCommon.SHOPCD are switched on in collect before this map
		// is read, so the map is used only for the other codes.
		HANDLERS.put("shop0316", new TobizonOrderHandler());
		HANDLERS.put("shop9994", new ThreeMroOrderHandler());
		HANDLERS.put("shop0286", new FunNOrderHandler());
		HANDLERS.put("shop5001", new HubsellerOrderHandler());
		HANDLERS.put("shop0319", new DomeggookOrderHandler());
		HANDLERS.put("shop9995", new ZentradeOrderHandler());
		HANDLERS.put("shop0203", new DomechanggoOrderHandler());
		HANDLERS.put("shop9996", new OnChannelOrderHandler());
		HANDLERS.put("shop0283", new DomesinOrderHandler());
		HANDLERS.put("shop0284", new Domesin2OrderHandler());
		HANDLERS.put("shop9990", new FeelwooOrderHandler());
		HANDLERS.put("shop9989", new SellerfriendOrderHandler());
		HANDLERS.put("shop9987", new OnnmeOrderHandler());
		HANDLERS.put("shop9986", new RoomNOfficeOrderHandler());
		HANDLERS.put("shop9985", new DomaemartOrderHandler());
	}

	/**
	 * 주문들의 도매몰 상태와 송장을 가져와 저장한다. 도매몰 주문번호가 없거나, 상품·도매몰 계정을 찾을 수 없거나, 가져오다
	 * 실패한 주문은 결과 -1과 이유를 적는다. 넘긴 주문들을 (바뀐 채로) 돌려준다.
	 */
	public List<ShopOrderMstDto> domeCollect(List<ShopOrderMstDto> orders, YDMAProgressBar console) throws Exception {
		// Read once and used only to strip the product-copy mark from each order's code.
		ShopPreferencesDto conf = ShopCommonDao.get().getSystemConf();
		Map<String, List<ShopOrderMstDto>> groups = new LinkedHashMap<>();
		for (ShopOrderMstDto order : orders) {
			if (!MLinkCommon.get().isNotNullEmpty(order.getDosinOrder_code())) {
				fail(order, "도매몰 주문번호가 없습니다. 먼저 도매몰로 보내세요.");
				continue;
			}
			// A separate probe is used because setCompanyGoodsCd rewrites the code on the object
			// it gets, so the order's own stored code is saved unchanged.
			ShopOrderMstDto probe = new ShopOrderMstDto();
			probe.setCompayny_goods_cd(order.getCompayny_goods_cd());
			MLinkCommon.get().setCompanyGoodsCd(probe, conf);
			String[] product = ShopOrderDao.get().getDomeProduct(probe.getCompayny_goods_cd());
			if (product == null || product[0].isEmpty()) {
				fail(order, "도매몰 상품을 찾을 수 없습니다. [" + order.getCompayny_goods_cd() + "]");
				continue;
			}
			String code = order.getDosinOrder_code();
			// The sequence is the text after the last "-": "A100-3" gives "3". No "-", or a "-"
			// only at index 0, gives "", which later falls back to the site's first account.
			String seq = code.lastIndexOf('-') > 0 ? code.substring(code.lastIndexOf('-') + 1) : "";
			// The key is site code and sequence joined by a newline, e.g. "shop0319\n3".
			groups.computeIfAbsent(product[0] + "\n" + seq, k -> new ArrayList<>()).add(order);
		}

		for (Map.Entry<String, List<ShopOrderMstDto>> group : groups.entrySet()) {
			// The -1 limit keeps an empty trailing sequence. "shop0319\n" splits to ["shop0319",
			// ""], whereas the default split would drop it and make index 1 throw.
			String domecd = group.getKey().split("\n", -1)[0];
			String seq = group.getKey().split("\n", -1)[1];
			List<ShopOrderMstDto> list = group.getValue();
			// An unknown sequence also yields null here and falls back to the site's single
			// account.
			ShoppingMallDetailDto account = seq.isEmpty() ? null : ShopCommonDao.get().getShopDtlIdWithDome(domecd, seq);
			if (account == null)
				account = ShopCommonDao.get().getShopDtlOneIdWithDome(domecd);
			if (account == null) {
				list.forEach(o -> fail(o, "도매몰 계정이 없습니다. [" + domecd + "]"));
				continue;
			}
			// describe runs inside the try, so its failure also marks the whole group -1.
			try {
				collect(domecd, account, list, console);
				describe(list);
			} catch (Exception e) {
				list.forEach(o -> fail(o, "도매몰 주문 수집 실패: " + e.getMessage()));
				setValue(console, "[" + account.getShopnm() + "] 주문 수집 중 오류가 발생하였습니다. (" + e.getMessage() + ")", 0);
			}
		}
		// Saved even when every order failed, so each failure reason is stored with its order.
		ShopOrderDao.get().SaveOrUpdate(orders);
		return orders;
	}

	private void collect(String domecd, ShoppingMallDetailDto account, List<ShopOrderMstDto> list, YDMAProgressBar console)
			throws Exception {
		switch (domecd) {
		case "shop0120":
			// A vendorId of "Y" marks a parse-style OwnerClan account.
			if ("Y".equals(account.getVendorId())) {
				// 파싱 방식: 로그인한 브라우저의 쿠키로 주문 목록 페이지를 읽는다 (주문일 7일 전부터 오늘까지)
				for (ShopOrderMstDto o : list) {
					// The first 10 characters must parse as an ISO date. Otherwise LocalDate.parse
					// throws and the whole group fails.
					String day = o.getOrder_date() != null && o.getOrder_date().length() >= 10 ? o.getOrder_date().substring(0, 10)
							: LocalDate.now().toString();
					o.setStartDt(LocalDate.parse(day).minusDays(7).toString());
					o.setEndDt(LocalDate.now().toString());
				}
				ChromeDriver driver = IShopCommonLogin.loginOwnerClan(account.getShoppingid(), account.getPassword(), domecd, true);
				Map<String, String> cookies;
				// The finally quits the browser even when reading cookies fails. The cookie map is
				// used after the driver is gone.
				try {
					cookies = ChromeScript.get().getCookies(driver);
				} finally {
					driver.quit();
				}
				OwnerClanCommon.get().ownerClanCollectOrder(list, account, cookies, console, false);
			} else {
				OwnerClanCommon.get().ownerClanCollectOrder(list, account, null, console, false);
			}
			break;
		case DomeAtozOrderCommon.SHOPCD:
			DomeAtozOrderCommon.get().atozCollect(list, account, console);
			break;
		default:
			IShopDomeOrderHandler handler = HANDLERS.get(domecd);
			// An unsupported site only marks its orders -1 and throws nothing, so describe then
			// skips them.
			if (handler == null)
				list.forEach(o -> fail(o, "주문 수집을 지원하지 않는 도매몰입니다. [" + domecd + "]"));
			else
				handler.domeCollect(list, account, console);
		}
	}

	/** 수집된 주문의 처리결과 글 (도매몰 상태와 송장)과, 택배사 코드만 적힌 주문의 택배사 이름 */
	private static void describe(List<ShopOrderMstDto> list) throws Exception {
		for (ShopOrderMstDto o : list) {
			// Only orders whose result code is "1" get a courier name and result text; failed ones
			// keep their reason.
			if (!"1".equals(o.getResult_code()))
				continue;
			// The loop does not break, so when several couriers share the id, the last match in
			// the list sets the name.
			if (MLinkCommon.get().isNotNullEmpty(o.getDelivery_id()) && !MLinkCommon.get().isNotNullEmpty(o.getDeliveryName()))
				for (ShopDeliveryDto d : ShopCommonDao.get().getExpress(o.getShopid()))
					if (o.getDelivery_id().equals(d.getDlvID()))
						o.setDeliveryName(d.getDivNM());
			// Status "배송중" with invoice "123" gives "도매몰 배송중 / 송장 123". Without an invoice the
			// text ends after the status.
			o.setResult_text("도매몰 " + nvl(o.getDs_order_status())
					+ (MLinkCommon.get().isNotNullEmpty(o.getInvoice_no()) ? " / 송장 " + o.getInvoice_no() : ""));
		}
	}

	/**
	 * 도매몰이 알린 택배사 이름에 맞는 쇼핑몰 택배사: 이름이 같거나, 띄어쓰기·"(주)"·"주식회사"·"택배" 를 뺀 이름이 같거나
	 * 한쪽이 다른 쪽을 품는 첫 택배사. 없으면 null.
	 */
	public ShopDeliveryDto findDelvName(ShopOrderMstDto dto, String courierName, List<ShopDeliveryDto> datasource) {
		// A null or blank name, or a null list, yields null without scanning.
		if (courierName == null || courierName.trim().isEmpty() || datasource == null)
			return null;
		// There are three passes in order: exact trimmed name, equal normalized key, then
		// containment. In each pass the first courier in list order wins.
		for (ShopDeliveryDto d : datasource)
			if (courierName.trim().equals(d.getDivNM()))
				return d;
		String want = courierKey(courierName);
		for (ShopDeliveryDto d : datasource)
			if (want.equals(courierKey(d.getDivNM())))
				return d;
		for (ShopDeliveryDto d : datasource) {
			String have = courierKey(d.getDivNM());
			// Empty keys are skipped because "" is contained in every string and would match the
			// first courier. A name like "대한통운" matches "CJ대한통운" in this pass.
			if (!want.isEmpty() && !have.isEmpty() && (have.contains(want) || want.contains(have)))
				return d;
		}
		return null;
	}

	static String courierKey(String name) {
		// Whitespace is removed first, then "(주)", "주식회사" and "택배", then the rest is upper-cased:
		// " cj 택배 (주)" becomes "CJ".
		return name == null ? "" : name.replaceAll("\\s", "").replace("(주)", "").replace("주식회사", "").replace("택배", "").toUpperCase();
	}

	/**
	 * 수집한 주문 한 건을 진행창에 알리고 작업 로그를 남긴다: 수취인, 주문번호, 도매몰 주문번호와 상태, 송장이 있으면 택배사와
	 * 송장번호 ({@code text} 는 덧붙이는 말).
	 */
	public void showDomeMessage(ShopOrderMstDto dto, int page, String text, boolean hasInvoice, YDMAProgressBar console) {
		// When a courier name is present, it and a space come before the invoice number.
		String comment = String.format("수취인명 : %s | 주문번호 : %s | 도매주문번호 : %s | 도매몰상태 : %s | %s", dto.getReceive_name(),
				dto.getOrder_id(), dto.getDosinOrder_code(), dto.getDs_order_status(),
				hasInvoice ? "송장 : " + nvl(dto.getDeliveryName()).concat(nvl(dto.getDeliveryName()).isEmpty() ? "" : " ") + dto.getInvoice_no()
						: "송장 미등록");
		if (text != null && !text.isEmpty())
			comment += " | " + text;
		// The console line carries a " → " prefix, while the job-log text is the bare comment. The
		// job type and result "성공" are fixed here.
		MLinkCommon.get().setValueYDMAprogrssBarisSchedulerAndJobLog(console, " → " + comment, page, dto, "ORD_DOME_COLLECT", "성공",
				comment);
	}

	private static void fail(ShopOrderMstDto o, String why) {
		// "-1" is the code describe and the saved order treat as not collected.
		o.setResult_code("-1");
		o.setResult_text(why);
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	private static void setValue(YDMAProgressBar console, String message, int page) {
		MLinkCommon.get().setValueYDMAprogrssBarisScheduler(console, message, page);
	}
}
