/*
 * Records the result of one product registration. The shop's product number, result code and
 * message all start as "", so a result that was never filled can still be shown without null
 * checks.
 */
package com.qualevex.mlink.shop.dao;

/** 쇼핑몰 상품 등록 한 건의 결과: 쇼핑몰 상품번호, 결과 코드와 메시지. */
public class RegResultDTO {

	private String shopprodno = "";
	private String result_code = "";
	private String result_text = "";

	public String getShopprodno() {
		return shopprodno;
	}

	public void setShopprodno(String shopprodno) {
		this.shopprodno = shopprodno;
	}

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getResult_text() {
		return result_text;
	}

	public void setResult_text(String result_text) {
		this.result_text = result_text;
	}
}
