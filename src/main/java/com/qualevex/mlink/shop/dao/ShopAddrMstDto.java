package com.qualevex.mlink.shop.dao;

/**
 * 부가정보 세트 목록의 한 줄: 모든 쇼핑몰 부가정보 테이블에 공통인 머리 부분(번호, 쇼핑몰, 계정, 제목,
 * 사용여부, 등록·수정일시).
 */
public class ShopAddrMstDto {

	private String seq = "";
	private String shopcd = "";
	private String shopseq = "";
	private String shopid = "";
	private String title = "";
	private String useyn = "";
	private String selmthdcd = "";
	private String insertdt = "";
	private String updatedt = "";

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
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

	/** 쇼핑몰 계정 아이디. */
	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUseyn() {
		return useyn;
	}

	public void setUseyn(String useyn) {
		this.useyn = useyn;
	}

	/** 부가정보관리 그리드의 숨은 열 "공급여부"; 저장되는 값이 없어 늘 "". */
	public String getSelmthdcd() {
		return selmthdcd;
	}

	public String getInsertdt() {
		return insertdt;
	}

	public void setInsertdt(String insertdt) {
		this.insertdt = insertdt;
	}

	public String getUpdatedt() {
		return updatedt;
	}

	public void setUpdatedt(String updatedt) {
		this.updatedt = updatedt;
	}
}
