package com.qualevex.mlink.shop.common;

/**
 * 문자열 이벤트를 받는 리스너 (인터파크 카테고리 명령이 구현한다).
 */
public interface IShopListener {

	/** 이벤트를 전달받을 리스너를 등록한다. */
	void addEventListner(IShopListener listener);

	void onEvent(String val);
}
