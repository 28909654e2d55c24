package com.qualevex.mlink.shop.mlink;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.ownerclan.OwnerClanCommon;

/**
 * 도매몰 보내기 준비: 주문마다 그 상품(자체상품코드, 상품복사 표시를 뗀 도매몰 상품코드)의 도매몰과 회사의 그 도매몰 계정(첫
 * 계정)을 찾아 계정별로 묶고, 도매몰 쪽 값을 주문에 적는다 — 도매몰 이름, 판매 상태(판매중/품절), 도매가, 도매 배송비,
 * 원가(도매가 × 수량). 오너클랜 상품은 오너클랜에 지금의 상태·가격·배송비·옵션을 묻는다 (API 계정은 API, 파싱 계정은
 * 로그인한 페이지). 보낼 수 없는 주문(이미 보낸 주문, 상품이나 계정이 없는 주문)은 결과 -1과 이유를 적어 따로 돌려준다.
 * 묶음은 MLinkDomeOrderSendConnection.domeSend 의 shopdtoMap 이 된다.
 */
public class MLinkDomeOrderPrepare {

	private static final MLinkDomeOrderPrepare instance = new MLinkDomeOrderPrepare();

	public static MLinkDomeOrderPrepare get() {
		return instance;
	}

	/** 도매몰에 이미 넣은 주문의 상태 (도매주문, 배송준비, 송장등록) */
	static final List<String> SENT = List.of("500", "501", "402");

	/**
	 * 주문들을 도매몰 계정별로 묶는다 (주문 순서대로). 보낼 수 없는 주문은 {@code rejected} 에 넣는다.
	 */
	public Map<ShoppingMallDetailDto, List<ShopOrderMstDto>> prepare(List<ShopOrderMstDto> orders, List<ShopOrderMstDto> rejected)
			throws Exception {
		ShopPreferencesDto conf = ShopCommonDao.get().getSystemConf();
		Map<String, ShoppingMallDetailDto> accounts = new LinkedHashMap<>();
		Map<ShoppingMallDetailDto, List<ShopOrderMstDto>> map = new LinkedHashMap<>();
		for (ShopOrderMstDto order : orders) {
			if (MLinkCommon.get().isNotNullEmpty(order.getDosinOrder_code()) && SENT.contains(order.getOrder_status())) {
				reject(rejected, order, "이미 도매몰에 주문했습니다. [" + order.getDosinOrder_code() + "]");
				continue;
			}
			MLinkCommon.get().setCompanyGoodsCd(order, conf);
			String[] product = ShopOrderDao.get().getDomeProduct(order.getCompayny_goods_cd());
			if (product == null || product[0].isEmpty()) {
				reject(rejected, order, "도매몰 상품을 찾을 수 없습니다. [" + order.getCompayny_goods_cd() + "]");
				continue;
			}
			String domecd = product[0];
			if (!accounts.containsKey(domecd))
				accounts.put(domecd, ShopCommonDao.get().getShopDtlOneIdWithDome(domecd));
			ShoppingMallDetailDto account = accounts.get(domecd);
			if (account == null) {
				reject(rejected, order, "도매몰 계정이 없습니다. 환경설정에서 도매몰 계정을 등록하세요. [" + domecd + "]");
				continue;
			}
			fill(order, account, product);
			map.computeIfAbsent(account, k -> new ArrayList<>()).add(order);
		}
		for (Map.Entry<ShoppingMallDetailDto, List<ShopOrderMstDto>> e : new ArrayList<>(map.entrySet()))
			if ("shop0120".equals(e.getKey().getShopcd()))
				ownerClanItems(e.getKey(), e.getValue(), rejected);
		map.values().removeIf(List::isEmpty);
		return map;
	}

	/** 도매몰 쪽 값: 상품의 상태(0 판매중), 도매가, 배송비, 배송 유형으로. 계산에 쓰는 금액 칸은 숫자로 맞춘다. */
	static void fill(ShopOrderMstDto order, ShoppingMallDetailDto account, String[] product) {
		// 주문 넣기가 그대로 읽는 글 칸은 null 이 아니게
		order.setUser_cel(nvl(order.getUser_cel()));
		order.setUser_tel(nvl(order.getUser_tel()));
		order.setReceive_cel(nvl(order.getReceive_cel()));
		order.setReceive_tel(nvl(order.getReceive_tel()));
		order.setDelv_msg(nvl(order.getDelv_msg()));
		order.setP_sku_value(nvl(order.getP_sku_value()));
		order.setDelivery_method_str2(nvl(order.getDelivery_method_str2()));
		order.setNickname(nvl(order.getNickname()));
		order.setDomemall(MLinkCommon.get().isNotNullEmpty(account.getShopnm()) ? account.getShopnm() : account.getShopcd());
		order.setDosinstatus("0".equals(product[4]) ? "판매중" : "품절");
		order.setDsGoods_cost(number(product[1]));
		order.setDsdelv_cost(number(product[2]));
		order.setDsdelv_type(product[3]);
		order.setSale_cnt(number(order.getSale_cnt()).equals("0") ? "1" : number(order.getSale_cnt()));
		order.setDelv_cost(number(order.getDelv_cost()));
		order.setMall_won_cost(number(order.getMall_won_cost()));
		order.setWon_cost(String.valueOf(Long.parseLong(order.getDsGoods_cost()) * Long.parseLong(order.getSale_cnt())));
		if (!MLinkCommon.get().isNotNullEmpty(order.getP_sku_value2()))
			order.setP_sku_value2(optionValues(order.getP_sku_value()));
	}

	/**
	 * 오너클랜 상품의 지금 값을 묻는다 (계정이 파싱 방식(업체 아이디 "Y")이면 로그인한 페이지, 아니면 API). 오너클랜이 모르는
	 * 상품의 주문은 보내지 않는다.
	 */
	private void ownerClanItems(ShoppingMallDetailDto account, List<ShopOrderMstDto> list, List<ShopOrderMstDto> rejected) {
		List<ShopOrderMstDto> found;
		try {
			if ("Y".equals(account.getVendorId())) {
				found = OwnerClanCommon.get().getOwnerProd_parse(account, list);
			} else {
				String token = OwnerClanCommon.get().getOwnerclanToken(account, "");
				if (token.isEmpty())
					throw new Exception("오너클랜 토큰 발급에 실패했습니다.");
				found = OwnerClanCommon.get().getOwnerProd(token, list);
			}
		} catch (Exception e) {
			for (ShopOrderMstDto o : list)
				reject(rejected, o, "오너클랜 상품 확인 실패: " + e.getMessage());
			list.clear();
			return;
		}
		for (ShopOrderMstDto o : new ArrayList<>(list)) {
			if (!found.contains(o)) {
				reject(rejected, o, "오너클랜에 상품정보가 없습니다. [" + o.getCompayny_goods_cd() + "]");
				list.remove(o);
				continue;
			}
			o.setDsGoods_cost(number(o.getDsGoods_cost()));
			o.setDsdelv_cost(number(o.getDsdelv_cost()));
			o.setWon_cost(String.valueOf(Long.parseLong(o.getDsGoods_cost()) * Long.parseLong(o.getSale_cnt())));
		}
	}

	/** 쇼핑몰 옵션 글("색상:블랙,사이즈:L" 또는 "블랙")의 값들을 ":" 로 이은 도매몰 옵션 값 ("블랙:L") */
	static String optionValues(String option) {
		if (option == null || option.trim().isEmpty())
			return "";
		List<String> values = new ArrayList<>();
		for (String part : option.split("[,/]")) {
			String p = part.trim();
			if (p.isEmpty())
				continue;
			values.add(p.contains(":") ? p.substring(p.indexOf(':') + 1).trim() : p);
		}
		return String.join(":", values);
	}

	/** 숫자만 남긴 금액 ("3,000원" → "3000"), 없으면 "0" */
	static String number(String s) {
		String digits = s == null ? "" : s.replaceAll("[^0-9]", "");
		return digits.isEmpty() ? "0" : digits.replaceFirst("^0+(?=\\d)", "");
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	private static void reject(List<ShopOrderMstDto> rejected, ShopOrderMstDto o, String why) {
		o.setResult_code("-1");
		o.setResult_text(why);
		rejected.add(o);
	}
}
