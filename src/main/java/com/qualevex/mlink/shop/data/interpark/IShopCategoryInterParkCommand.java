package com.qualevex.mlink.shop.data.interpark;

import java.util.Map;

import com.qualevex.mlink.shop.common.IShopCategoryCommand;
import com.qualevex.mlink.shop.common.IShopCommonLogin;

/**
 * 바이즐(shop0004) 전시 카테고리 명령의 기반: {@link #Login} 이 계정을 두고 로그인해, 단계별 명령들이
 * {@link #getLoginCookie()} 로 그 쿠키를 같이 쓴다 (단계 명령은 모두 이 세션 하나를 쓴다).
 */
public abstract class IShopCategoryInterParkCommand implements IShopCategoryCommand {

	private static volatile String loginId;
	private static volatile String loginPw;
	private static volatile Map<String, String> cookies;

	/** 단계(2 중분류, 3 소분류, 4 세분류)의 명령; 그 밖의 단계는 null. */
	public static IShopCategoryCommand getLevelCommand(int level) {
		switch (level) {
		case 2:
			return InterParkCategoryLevel2Command.getInstance();
		case 3:
			return InterParkCategoryLevel3Command.getInstance();
		case 4:
			return InterParkCategoryLevel4Command.getInstance();
		default:
			return null;
		}
	}

	/** 계정을 두고 로그인한다 (다른 계정이면 새로 로그인). */
	@Override
	public void Login(String loginID, String loginPw, String shopcd, String authkey) throws Exception {
		synchronized (IShopCategoryInterParkCommand.class) {
			if (cookies != null && loginID != null && loginID.equals(loginId) && loginPw != null && loginPw.equals(IShopCategoryInterParkCommand.loginPw))
				return;
			cookies = new IShopCommonLogin() {
			}.loginCookie(loginID, loginPw, "shop0004", true, authkey);
			loginId = loginID;
			IShopCategoryInterParkCommand.loginPw = loginPw;
		}
	}

	/** 조회는 Completed 가 하므로 따로 하는 일이 없다. */
	@Override
	public int Search(String URL, String startdt, String enddt) throws Exception {
		return 1;
	}

	/** {@link #Login} 한 세션의 쿠키; 로그인한 적이 없으면 예외. */
	public Map<String, String> getLoginCookie() throws Exception {
		Map<String, String> c = cookies;
		if (c == null)
			throw new Exception("바이즐 카테고리: 먼저 로그인해야 합니다.");
		return c;
	}
}
