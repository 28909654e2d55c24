/*
 * Carries one scheduler site setting as private fields, each with a getter and setter that store
 * and return the value with no checks or conversion.
 */
package com.qualevex.mlink.shop.dao;

/** 스케쥴러의 사이트 설정 한 건 (저장할 값): 쇼핑몰 계정, 삭제수량, 작업순서, 제외기간, 등록 옵션("Y,N,Y"), 부가정보, 등록개수, 검색조건. */
public class SchedusiteDTO {

	/**
	 * String fields start as "", so an object nobody has filled returns empty strings rather than
	 * null; a setter given null still stores null.
	 */
	private String compno = "";
	/**
	 * int fields start at 0, so an unset count or sequence cannot be told apart from a stored 0.
	 */
	private int jobcd;
	private String shopcd = "";
	private String shopseq = "";
	private int prodqty;
	private int workseq;
	private String exclude_date = "";
	/**
	 * Kept as one comma-joined string; nothing in this class splits or validates it.
	 */
	private String reg_target = "";
	private int addition_seq;
	private int regqty;
	private int search_option_seq;

	public String getCompno() {
		return compno;
	}

	public void setCompno(String compno) {
		this.compno = compno;
	}

	public int getJobcd() {
		return jobcd;
	}

	public void setJobcd(int jobcd) {
		this.jobcd = jobcd;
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

	public int getProdqty() {
		return prodqty;
	}

	public void setProdqty(int prodqty) {
		this.prodqty = prodqty;
	}

	public int getWorkseq() {
		return workseq;
	}

	public void setWorkseq(int workseq) {
		this.workseq = workseq;
	}

	public String getExclude_date() {
		return exclude_date;
	}

	public void setExclude_date(String exclude_date) {
		this.exclude_date = exclude_date;
	}

	public String getReg_target() {
		return reg_target;
	}

	public void setReg_target(String reg_target) {
		this.reg_target = reg_target;
	}

	public int getAddition_seq() {
		return addition_seq;
	}

	public void setAddition_seq(int addition_seq) {
		this.addition_seq = addition_seq;
	}

	public int getRegqty() {
		return regqty;
	}

	public void setRegqty(int regqty) {
		this.regqty = regqty;
	}

	public int getSearch_option_seq() {
		return search_option_seq;
	}

	public void setSearch_option_seq(int search_option_seq) {
		this.search_option_seq = search_option_seq;
	}
}
