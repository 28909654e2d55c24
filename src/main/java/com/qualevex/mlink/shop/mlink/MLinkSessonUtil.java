package com.qualevex.mlink.shop.mlink;

import com.qualevex.mlink.tot.common.YDMASessonUtil;

/** The signed-in user as the vendor's service knows it. */
public class MLinkSessonUtil {

	private static final MLinkSessonUtil instance = new MLinkSessonUtil();

	public static MLinkSessonUtil get() {
		return instance;
	}

	/** The sign-in id of the session ("" before sign-in, never null). */
	public String getUserId() {
		return YDMASessonUtil.getUserInfo().getUserId();
	}
}
