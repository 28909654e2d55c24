package com.qualevex.mlink.shop.common;

import java.util.Map;

import com.qualevex.mlink.shop.dao.ProductResultDto;

/**
 * 여러 도매몰 공통 상품 검색 결과를 받는 리스너. parameters 는 검색조건.
 */
public interface IShopDomeMallAllDataListener {

	void onDataBind(Map<String, ProductResultDto> datalist, Object listener, Map<String, String> parameters, String catNm);
}
