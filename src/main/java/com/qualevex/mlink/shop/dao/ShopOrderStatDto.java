/*
 * Carries one account's order totals for a period as plain fields with getters and setters and no
 * logic of its own.
 */
package com.qualevex.mlink.shop.dao;

/** 통계정보의 한 줄: 쇼핑몰 계정 하나의 기간 주문 통계 (주문 수, 수량, 판매·결제금액 합, 클레임 주문 수). */
public class ShopOrderStatDto {

	/**
	 * The five text fields start as empty strings, so an unfilled row yields "" rather than null.
	 */
	private String shopcd = "";
	private String shopseq = "";
	private String shopnm = "";
	private String shopid = "";
	private String nickname = "";
	/**
	 * The five counters are long and start at 0; summing amounts in long leaves room beyond the
	 * int limit of about 2.1 billion.
	 */
	private long orderCnt;
	private long saleCnt;
	private long totalCost;
	private long payCost;
	/**
	 * claimCnt is independent of orderCnt; nothing here keeps it at or below the order count.
	 */
	private long claimCnt;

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

	public String getShopnm() {
		return shopnm;
	}

	public void setShopnm(String shopnm) {
		this.shopnm = shopnm;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getOrderCnt() {
		return orderCnt;
	}

	public void setOrderCnt(long orderCnt) {
		this.orderCnt = orderCnt;
	}

	public long getSaleCnt() {
		return saleCnt;
	}

	public void setSaleCnt(long saleCnt) {
		this.saleCnt = saleCnt;
	}

	public long getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(long totalCost) {
		this.totalCost = totalCost;
	}

	public long getPayCost() {
		return payCost;
	}

	public void setPayCost(long payCost) {
		this.payCost = payCost;
	}

	public long getClaimCnt() {
		return claimCnt;
	}

	public void setClaimCnt(long claimCnt) {
		this.claimCnt = claimCnt;
	}
}
