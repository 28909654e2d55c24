/*
 * Names one shop account for the product scheduler's sync. The shop code, login id and nickname
 * are strings that start null, and shopseq is an int.
 */
package com.qualevex.mlink.shop.dao;

/** A shop account whose products the scheduler synchronises. */
public class ProductSchedulerSyncDTO {

	private String shopcd;
	private String shoppingid;
	private String nickname;
	private int shopseq;

	public String getShopcd() {
		return shopcd;
	}

	public void setShopcd(String shopcd) {
		this.shopcd = shopcd;
	}

	public String getShoppingid() {
		return shoppingid;
	}

	public void setShoppingid(String shoppingid) {
		this.shoppingid = shoppingid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getShopseq() {
		return shopseq;
	}

	/**
	 * An int, so an account never set reads 0 rather than null.
	 */
	public void setShopseq(int shopseq) {
		this.shopseq = shopseq;
	}
}
