package com.qualevex.mlink.shop.common;

import java.util.Map;

import com.qualevex.mlink.shop.dao.ProductResultDto;

/**
 * FunnShop 상품 검색 결과를 받는 리스너. parameters 는 검색조건(받는 쪽이 값을 고쳐 쓰기도 한다).
 */
public interface IShopFunnShopDataListener {

	void onDataBind(Map<String, ProductResultDto> datalist, Object listener, Map<String, String> parameters, String catNm);
}
