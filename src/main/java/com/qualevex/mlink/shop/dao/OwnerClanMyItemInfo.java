package com.qualevex.mlink.shop.dao;

/** Which Ownerclan account's own items to read: site code, account number and login id. */
public class OwnerClanMyItemInfo {

	private String shopcd;
	private int shopseq;
	private String shoppingid;

	public String getShopcd() {
		return shopcd;
	}

	public void setShopcd(String shopcd) {
		this.shopcd = shopcd;
	}

	public int getShopseq() {
		return shopseq;
	}

	public void setShopseq(int shopseq) {
		this.shopseq = shopseq;
	}

	public String getShoppingid() {
		return shoppingid;
	}

	public void setShoppingid(String shoppingid) {
		this.shoppingid = shoppingid;
	}
}
