package com.qualevex.mlink.shop.common;

import java.util.Map;

import com.qualevex.mlink.shop.dao.ProductResultDto;

/**
 * Sellmall 상품 검색 결과를 받는 리스너. parameters 는 검색조건(값은 toString() 해서 쓴다).
 */
public interface IShopSellmallDataListener {

	void onDataBind(Map<String, ProductResultDto> datalist, Object listener, Map<String, Object> parameters, String catNm);
}
