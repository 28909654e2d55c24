/*
 * Carries one named search condition as a mutable bean whose fields follow the SCH_SEARCH_OPTION
 * columns. ScheduleInfoDao.insertSearchOption writes every field except the sequence, then copies
 * the generated key into search_option_seq. getSearchOptionList builds one object per row, and its
 * query turns null text columns into "". The int fields start at 0 and the text fields start at
 * "".
 */
package com.qualevex.mlink.shop.dao;

/** 스케쥴러의 상품등록 대상 검색조건 (상품관리 화면의 검색조건을 이름 붙여 저장한 것). */
public class SchSearchOptionDTO {

	/**
	 * Stays 0 until insertSearchOption copies the generated key in. That insert never writes this
	 * field, so a value set beforehand is ignored and then overwritten.
	 */
	private int search_option_seq;
	private String option_name = "";
	private String shopcd = "";
	private int shopseq;
	private String shopid = "";
	/**
	 * Held as an int, so an unset status reads 0 and cannot be told apart from a status stored as
	 * 0.
	 */
	private int shopsendstatus;
	private String category = "";
	private String domemall = "";
	private String folder = "";
	/**
	 * Both dates are text handed to the insert as given, with no format check here, so the range
	 * means only what the reader of the saved condition assumes.
	 */
	private String date_from = "";
	private String date_to = "";
	private String search_gubun = "";
	private String search_text = "";

	public int getSearch_option_seq() {
		return search_option_seq;
	}

	public void setSearch_option_seq(int search_option_seq) {
		this.search_option_seq = search_option_seq;
	}

	public String getOption_name() {
		return option_name;
	}

	public void setOption_name(String option_name) {
		this.option_name = option_name;
	}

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

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public int getShopsendstatus() {
		return shopsendstatus;
	}

	public void setShopsendstatus(int shopsendstatus) {
		this.shopsendstatus = shopsendstatus;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDomemall() {
		return domemall;
	}

	public void setDomemall(String domemall) {
		this.domemall = domemall;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getDate_from() {
		return date_from;
	}

	public void setDate_from(String date_from) {
		this.date_from = date_from;
	}

	public String getDate_to() {
		return date_to;
	}

	public void setDate_to(String date_to) {
		this.date_to = date_to;
	}

	public String getSearch_gubun() {
		return search_gubun;
	}

	public void setSearch_gubun(String search_gubun) {
		this.search_gubun = search_gubun;
	}

	public String getSearch_text() {
		return search_text;
	}

	public void setSearch_text(String search_text) {
		// The search text is stored as typed; "" comes back from the list query both for an empty
		// text and for a null column.
		this.search_text = search_text;
	}
}
