package com.qualevex.mlink.shop.mlink;

import com.qualevex.mlink.tot.common.YDMASessonUtil;

/** 벤더 서비스(MLink)에 로그인한 사용자. 로그인이 채운 세션({@link YDMASessonUtil})을 읽는다. */
public class MLinkSessonUtil {

	private static final MLinkSessonUtil instance = new MLinkSessonUtil();

	public static MLinkSessonUtil get() {
		return instance;
	}

	/** 로그인 아이디; 로그인 전에는 "" */
	public String getUserId() {
		return YDMASessonUtil.getUserInfo().getUserId();
	}
}
