package com.qualevex.mlink.shop.common;

import java.util.Map;

import com.qualevex.mlink.shop.dao.ProductResultDto;

/**
 * Domesin 도매몰 상품 검색 결과를 받는 리스너. parameters 는 검색조건(화면에 보일 순서대로).
 */
public interface IShopDosinDataListener {

	void onDataBind(Map<String, ProductResultDto> datalist, Object listener, Map<String, String> parameters, String catNm);
}
