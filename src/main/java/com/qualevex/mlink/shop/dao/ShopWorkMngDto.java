/*
 * Holds one work-group row as plain fields with getters and setters; the string fields start as ""
 * and prodcnt starts at 0.
 */
package com.qualevex.mlink.shop.dao;

/** 작업관리의 작업 그룹 한 건: 작업그룹(UUID), 상태(W01 대기…), 쇼핑몰 계정, 상품 수, 등록 시각. */
public class ShopWorkMngDto {

	/**
	 * Each string field defaults to "" rather than null, but the setters store the given value as
	 * is, so passing null replaces that default.
	 */
	private String workgrp = "";
	private String work_status = "";
	private String shopcd = "";
	private String shopseq = "";
	private String insertdt = "";
	/**
	 * A plain int, so it reads 0 until it is set and can never be null.
	 */
	private int prodcnt;

	public String getWorkgrp() {
		return workgrp;
	}

	public void setWorkgrp(String workgrp) {
		this.workgrp = workgrp;
	}

	public String getWork_status() {
		return work_status;
	}

	public void setWork_status(String work_status) {
		this.work_status = work_status;
	}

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

	public String getInsertdt() {
		return insertdt;
	}

	public void setInsertdt(String insertdt) {
		this.insertdt = insertdt;
	}

	public int getProdcnt() {
		return prodcnt;
	}

	public void setProdcnt(int prodcnt) {
		this.prodcnt = prodcnt;
	}
}
