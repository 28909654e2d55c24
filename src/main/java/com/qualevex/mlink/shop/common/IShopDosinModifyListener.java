package com.qualevex.mlink.shop.common;

import java.util.Map;

/**
 * 도매 상품 수정사항 가져오기 결과를 받는 리스너. datalist 키: "start_date", "end_date".
 */
public interface IShopDosinModifyListener {

	void onDataBind(Map<String, String> datalist, Object listener);
}
