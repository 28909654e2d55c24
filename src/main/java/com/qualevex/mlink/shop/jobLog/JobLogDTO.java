/*
 * Holds one job log row as a plain mutable bean: each private field has a getter and setter that
 * store and return the value unchanged, with no validation, defaults or derived values. Text
 * fields start as null and the four int fields start at zero until set, so a reader cannot tell an
 * unset number from a real zero.
 */
package com.qualevex.mlink.shop.jobLog;

/** One row of the job log (table JOBLOG). */
public class JobLogDTO {

	/**
	 * Stays 0 on a new object until setSeq is called; nothing in this class assigns or derives it.
	 */
	private int seq;
	/**
	 * Held as a String, so its format is whatever the caller writes; nothing here parses or checks
	 * it.
	 */
	private String jobDate;
	private String jobType;
	private String jobMain;
	private String jobSub;
	private String jobDetail;
	private String prodCd;
	private String shopProdNo;
	private String shopCd;
	private String shopUserId;
	private String nickname;
	/**
	 * An int, unlike the string shop code beside it, so an unset value reads as 0 rather than
	 * null.
	 */
	private int shopSeq;
	private String ordId;
	private String productName;
	private String optionName;
	/**
	 * saleCnt and saleCost are plain ints: the setters accept negatives as given, and no total is
	 * computed from them here.
	 */
	private int saleCnt;
	private int saleCost;
	private String receiveName;
	/**
	 * jobResult and logMessage are free text stored as passed, null included.
	 */
	private String jobResult;
	private String logMessage;

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getJobDate() {
		return jobDate;
	}

	public void setJobDate(String jobDate) {
		this.jobDate = jobDate;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getJobMain() {
		return jobMain;
	}

	public void setJobMain(String jobMain) {
		this.jobMain = jobMain;
	}

	public String getJobSub() {
		return jobSub;
	}

	public void setJobSub(String jobSub) {
		this.jobSub = jobSub;
	}

	public String getJobDetail() {
		return jobDetail;
	}

	public void setJobDetail(String jobDetail) {
		this.jobDetail = jobDetail;
	}

	public String getProdCd() {
		return prodCd;
	}

	public void setProdCd(String prodCd) {
		this.prodCd = prodCd;
	}

	public String getShopProdNo() {
		return shopProdNo;
	}

	public void setShopProdNo(String shopProdNo) {
		this.shopProdNo = shopProdNo;
	}

	public String getShopCd() {
		return shopCd;
	}

	public void setShopCd(String shopCd) {
		this.shopCd = shopCd;
	}

	public String getShopUserId() {
		return shopUserId;
	}

	public void setShopUserId(String shopUserId) {
		this.shopUserId = shopUserId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getShopSeq() {
		return shopSeq;
	}

	public void setShopSeq(int shopSeq) {
		this.shopSeq = shopSeq;
	}

	public String getOrdId() {
		return ordId;
	}

	public void setOrdId(String ordId) {
		this.ordId = ordId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public int getSaleCnt() {
		return saleCnt;
	}

	public void setSaleCnt(int saleCnt) {
		this.saleCnt = saleCnt;
	}

	public int getSaleCost() {
		return saleCost;
	}

	public void setSaleCost(int saleCost) {
		this.saleCost = saleCost;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getJobResult() {
		return jobResult;
	}

	public void setJobResult(String jobResult) {
		this.jobResult = jobResult;
	}

	public String getLogMessage() {
		return logMessage;
	}

	public void setLogMessage(String logMessage) {
		this.logMessage = logMessage;
	}
}
