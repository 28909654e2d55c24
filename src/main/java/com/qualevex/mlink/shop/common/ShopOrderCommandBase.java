package com.qualevex.mlink.shop.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstNewDto;

/**
 * 쇼핑몰별 주문 명령 기반 클래스들의 공통 부분: 아무 일도 하지 않는 다섯 메서드(명령은 쓰는 것만 재정의한다),
 * 주문 계정의 로그인, 응답 값을 읽고 금액을 셈하는 도우미.
 */
public abstract class ShopOrderCommandBase implements IShopOrderCommand {

	@Override
	public void Login(String loginID, String loginPw, String gubun) throws Exception {
	}

	@Override
	public int Search(String URL, String startdt, String enddt) throws Exception {
		return 0;
	}

	@Override
	public int Search_conf(String URL, String startdt, String enddt, String searchkeyword) throws Exception {
		return 0;
	}

	@Override
	public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception {
		return null;
	}

	@Override
	public List<ShopOrderMstNewDto> CompletedLite(ShopOrderMstNewDto dto) throws Exception {
		return null;
	}

	/** 수집 요청(계정 정보)의 로그인 쿠키 */
	public Map<String, String> getLoginCookieLite(ShopOrderMstNewDto dto) throws Exception {
		return login(dto);
	}

	/** 첫 주문의 계정으로 로그인한 쿠키 (목록의 주문은 모두 같은 계정의 것이다) */
	public Map<String, String> getLoginCookie(List<ShopOrderMstDto> param) throws Exception {
		return login(param.get(0));
	}

	private static Map<String, String> login(ShopOrderMstDto dto) throws Exception {
		return new IShopCommonLogin() {
		}.loginCookie(dto.getShop_userid(), dto.getShopPw(), dto.getShopid(), true, dto.getAuthkey1());
	}

	/** 값의 글자; 키가 없거나(null) JSON null 이면 "". */
	public String jsonElementNullStr(JsonElement e) {
		if (e == null || e.isJsonNull())
			return "";
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/**
	 * 금액 글자의 정수: 태그와 쉼표 등 숫자가 아닌 글자는 버리고 앞의 '-' 는 둔다. "", "무료", 숫자 없는 글자는 0.
	 */
	public int parseIntSafe(String s) {
		if (s == null)
			return 0;
		String t = s.replaceAll("<[^>]*>", "").trim();
		String digits = t.replaceAll("[^0-9]", "");
		if (digits.isEmpty())
			return 0;
		long v = Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
		if (t.startsWith("-"))
			v = -v;
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, v));
	}

	/** 정수를 글자로 (DTO 의 금액 칸은 글자다) */
	public String fmtInt(int v) {
		return Integer.toString(v);
	}

	/** part 가 whole 의 몇 퍼센트인지, 소수 scale 자리에서 반올림 ("9.50"); whole 이 0 이면 0. */
	public String percentOf(int part, int whole, int scale) {
		if (whole == 0)
			return BigDecimal.ZERO.setScale(scale).toPlainString();
		return BigDecimal.valueOf(part).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(whole), scale, RoundingMode.HALF_UP)
				.toPlainString();
	}
}
