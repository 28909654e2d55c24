/*
 * Holds the five amounts that MarketPriceCalc.calculate fills in, each as a whole-won string;
 * every field starts as "" until that method sets it.
 */
package com.qualevex.mlink.shop.common;

/** 판매가 계산 결과 (원, 정수 문자열): 정가(할인 전), 할인 뒤 소비자가, 할인액, 수수료, 남는 마진. */
public class ResultMarketPrice {

	/**
	 * This is the list price before the seller discount, while consumer_if_sale_price is the price
	 * after it and discount_price is their difference (for example 11120 − 10000 = 1120).
	 */
	private String sale_price = "";
	private String consumer_if_sale_price = "";
	private String discount_price = "";
	private String commission_price = "";
	private String margin_price = "";

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getConsumer_if_sale_price() {
		return consumer_if_sale_price;
	}

	public void setConsumer_if_sale_price(String consumer_if_sale_price) {
		this.consumer_if_sale_price = consumer_if_sale_price;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public String getCommission_price() {
		return commission_price;
	}

	public void setCommission_price(String commission_price) {
		this.commission_price = commission_price;
	}

	public String getMargin_price() {
		return margin_price;
	}

	public void setMargin_price(String margin_price) {
		this.margin_price = margin_price;
	}
}
