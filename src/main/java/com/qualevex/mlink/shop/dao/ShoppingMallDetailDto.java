package com.qualevex.mlink.shop.dao;

/** One account of the company on a shop (table SHOPPINGMALL_DETAIL). */
public class ShoppingMallDetailDto {

	private String shopcd;
	private String shopseq;
	private String shoppingid;

	public String getShopcd() {
		return shopcd;
	}

	public void setShopcd(String shopcd) {
		this.shopcd = shopcd;
	}

	public String getShopseq() {
		return shopseq;
	}

	public void setShopseq(String shopseq) {
		this.shopseq = shopseq;
	}

	public String getShoppingid() {
		return shoppingid;
	}

	public void setShoppingid(String shoppingid) {
		this.shoppingid = shoppingid;
	}
}
