/*
 * Holds one company's settings row as fields with getters and setters. Apart from autostat, every
 * setting is a String kept as given, with no parsing or checking. All of them start as null, so an
 * object that was never filled reports null for each. The one derived value is getProccnt, which
 * turns the stored process count into a block size of at least 1. Callers can then divide work by
 * it without meeting a zero or negative size.
 */
package com.qualevex.mlink.shop.dao;

/** The company's settings (환경설정, table SYSTEMCONF). compno is null when nothing is stored yet. */
public class ShopPreferencesDto {

	/**
	 * Left null when no settings row exists, which lets a caller tell a missing row from a row
	 * with empty values.
	 */
	private String compno;
	/**
	 * Stored as raw text and not clamped by the setter, so getSuggprocnt can return "0" or "-3"
	 * while getProccnt returns 1 for the same object.
	 */
	private String suggprocnt;
	/**
	 * The only primitive setting, so it reads 0 rather than null when never set, and a missing
	 * value cannot be told apart from a stored 0.
	 */
	private int autostat;
	/**
	 * The fields from here to selfmod_no are opaque strings to this class, which never interprets
	 * them; any meaning, format or allowed value is decided by the code that reads them.
	 */
	private String displayHome;
	private String startMenu;
	private String y_startMenu;
	private String slackyn;
	private String slackkey;
	private String slackid;
	private String ordperiod;
	private String ordstatus;
	private String ordimptper;
	private String deliverynm;
	private String deliverycost;
	private String prodmng;
	private String outofprodinfo;
	private String excepkeywdyn;
	private String excepkeywd;
	private String prodnm_lenmngyn;
	private String enddate;
	private String prodsearchyn;
	private String prodsearchyn2;
	private String proddup1;
	private String proddup2;
	private String proddup3;
	private String prodcpyyn;
	private String prodcpy_loc;
	private String url_prodrecv;
	private String secondAuth11styn;
	private String stscperiod;
	private String saveproductlogyn;
	private String selfchangeyn;
	private String selfmod_no;

	public String getCompno() {
		return compno;
	}

	public void setCompno(String compno) {
		this.compno = compno;
	}

	public String getSuggprocnt() {
		return suggprocnt;
	}

	public void setSuggprocnt(String suggprocnt) {
		this.suggprocnt = suggprocnt;
	}

	public int getAutostat() {
		return autostat;
	}

	public void setAutostat(int autostat) {
		this.autostat = autostat;
	}

	public String getDisplayHome() {
		return displayHome;
	}

	public void setDisplayHome(String displayHome) {
		this.displayHome = displayHome;
	}

	public String getStartMenu() {
		return startMenu;
	}

	public void setStartMenu(String startMenu) {
		this.startMenu = startMenu;
	}

	public String getY_startMenu() {
		return y_startMenu;
	}

	public void setY_startMenu(String y_startMenu) {
		this.y_startMenu = y_startMenu;
	}

	public String getSlackyn() {
		return slackyn;
	}

	public void setSlackyn(String slackyn) {
		this.slackyn = slackyn;
	}

	public String getSlackkey() {
		return slackkey;
	}

	public void setSlackkey(String slackkey) {
		this.slackkey = slackkey;
	}

	public String getSlackid() {
		return slackid;
	}

	public void setSlackid(String slackid) {
		this.slackid = slackid;
	}

	public String getOrdperiod() {
		return ordperiod;
	}

	public void setOrdperiod(String ordperiod) {
		this.ordperiod = ordperiod;
	}

	public String getOrdstatus() {
		return ordstatus;
	}

	public void setOrdstatus(String ordstatus) {
		this.ordstatus = ordstatus;
	}

	public String getOrdimptper() {
		return ordimptper;
	}

	public void setOrdimptper(String ordimptper) {
		this.ordimptper = ordimptper;
	}

	public String getDeliverynm() {
		return deliverynm;
	}

	public void setDeliverynm(String deliverynm) {
		this.deliverynm = deliverynm;
	}

	public String getDeliverycost() {
		return deliverycost;
	}

	public void setDeliverycost(String deliverycost) {
		this.deliverycost = deliverycost;
	}

	public String getProdmng() {
		return prodmng;
	}

	public void setProdmng(String prodmng) {
		this.prodmng = prodmng;
	}

	public String getOutofprodinfo() {
		return outofprodinfo;
	}

	public void setOutofprodinfo(String outofprodinfo) {
		this.outofprodinfo = outofprodinfo;
	}

	public String getExcepkeywdyn() {
		return excepkeywdyn;
	}

	public void setExcepkeywdyn(String excepkeywdyn) {
		this.excepkeywdyn = excepkeywdyn;
	}

	public String getExcepkeywd() {
		return excepkeywd;
	}

	public void setExcepkeywd(String excepkeywd) {
		this.excepkeywd = excepkeywd;
	}

	public String getProdnm_lenmngyn() {
		return prodnm_lenmngyn;
	}

	public void setProdnm_lenmngyn(String prodnm_lenmngyn) {
		this.prodnm_lenmngyn = prodnm_lenmngyn;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getProdsearchyn() {
		return prodsearchyn;
	}

	public void setProdsearchyn(String prodsearchyn) {
		this.prodsearchyn = prodsearchyn;
	}

	public String getProdsearchyn2() {
		return prodsearchyn2;
	}

	public void setProdsearchyn2(String prodsearchyn2) {
		this.prodsearchyn2 = prodsearchyn2;
	}

	public String getProddup1() {
		return proddup1;
	}

	public void setProddup1(String proddup1) {
		this.proddup1 = proddup1;
	}

	public String getProddup2() {
		return proddup2;
	}

	public void setProddup2(String proddup2) {
		this.proddup2 = proddup2;
	}

	public String getProddup3() {
		return proddup3;
	}

	public void setProddup3(String proddup3) {
		this.proddup3 = proddup3;
	}

	public String getProdcpyyn() {
		return prodcpyyn;
	}

	public void setProdcpyyn(String prodcpyyn) {
		this.prodcpyyn = prodcpyyn;
	}

	public String getProdcpy_loc() {
		return prodcpy_loc;
	}

	public void setProdcpy_loc(String prodcpy_loc) {
		this.prodcpy_loc = prodcpy_loc;
	}

	public String getUrl_prodrecv() {
		return url_prodrecv;
	}

	public void setUrl_prodrecv(String url_prodrecv) {
		this.url_prodrecv = url_prodrecv;
	}

	public String getSecondAuth11styn() {
		return secondAuth11styn;
	}

	public void setSecondAuth11styn(String secondAuth11styn) {
		this.secondAuth11styn = secondAuth11styn;
	}

	public String getStscperiod() {
		return stscperiod;
	}

	public void setStscperiod(String stscperiod) {
		this.stscperiod = stscperiod;
	}

	public String getSaveproductlogyn() {
		return saveproductlogyn;
	}

	public void setSaveproductlogyn(String saveproductlogyn) {
		this.saveproductlogyn = saveproductlogyn;
	}

	public String getSelfchangeyn() {
		return selfchangeyn;
	}

	public void setSelfchangeyn(String selfchangeyn) {
		this.selfchangeyn = selfchangeyn;
	}

	public String getSelfmod_no() {
		return selfmod_no;
	}

	public void setSelfmod_no(String selfmod_no) {
		this.selfmod_no = selfmod_no;
	}

	// ---- the block size of the send dialog's modify work = 최대 프로세스 개수 (SUGGPROCNT)

	/** 환경설정의 최대 프로세스 개수 (작업관리 탭), 수정 작업을 나누는 블록 크기; 비었거나 0 이하면 1. */
	public int getProccnt() {
		// The conversion comes first and the lower bound second, so text that converts to a
		// positive number keeps that number: "4" gives 4.
		int n = com.qualevex.mlink.tot.common.YDMAStringUtil.convertToInt(suggprocnt);
		// Clamps to 1: "0" gives n = 0 and "-2" gives n = -2, and both are returned as 1. There is
		// no upper bound, so "50" stays 50 and the caller gets blocks of that size.
		return n < 1 ? 1 : n;
	}
}
