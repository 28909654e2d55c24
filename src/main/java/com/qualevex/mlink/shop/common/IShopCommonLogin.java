package com.qualevex.mlink.shop.common;

import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * 사이트 로그인: 사이트 코드별로 로그인해 그 세션 쿠키를 돌려준다. 추상 메서드가 없어 {@code new IShopCommonLogin() {}} 로
 * 쓴다. 지금은 이미지 서버 관리 화면(EasyCloud)만 있다.
 */
public interface IShopCommonLogin {

	/** EasyCloud 회원 로그인 (이미지 서버 트래픽 조회용). */
	String EASYCLOUD_LOGIN_URL = "https://mypage.iteasy.co.kr/member/login_proc";

	/**
	 * 사이트({@code siteCode})에 로그인하고 세션 쿠키를 돌려준다. 로그인이 거절되면 예외.
	 *
	 * @param flag     사이트별 선택 (EasyCloud 에서는 쓰지 않는다)
	 * @param authkey1 사이트별 추가 인증 값 (EasyCloud 에서는 쓰지 않는다)
	 */
	default Map<String, String> loginCookie(String id, String pw, String siteCode, boolean flag, String authkey1)
			throws Exception {
		if ("EasyCloud".equals(siteCode))
			return loginEasyCloud(id, pw);
		throw new Exception("로그인 방법이 없는 사이트입니다: " + siteCode);
	}

	private Map<String, String> loginEasyCloud(String id, String pw) throws Exception {
		Connection.Response res = Jsoup.connect(EASYCLOUD_LOGIN_URL)
				.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Safari/537.36")
				.referrer("https://mypage.iteasy.co.kr/cloud/main/")
				.data("mb_id", id)
				.data("mb_pw", pw)
				.method(Connection.Method.POST)
				.ignoreContentType(true).ignoreHttpErrors(true).followRedirects(false)
				.execute();
		if (res.statusCode() >= 400 || res.cookies().isEmpty())
			throw new Exception("EasyCloud 로그인 실패 (" + res.statusCode() + "): " + res.body());
		return res.cookies();
	}
}
