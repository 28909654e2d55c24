package com.qualevex.mlink.shop.dao;

/**
 * 부가정보 한 건(쇼핑몰 계정별 상품등록 설정 세트)의 공통 부분. 쇼핑몰마다 하위 클래스가 있고, 레코드는
 * 쇼핑몰별 부가정보 테이블(shop11staddidtl …)의 한 행이다. typeaddi·prodnmafter·prodnmrand·remarktop 은
 * 저장하지 않고, 송신할 때 그때 고른 옵션으로 채운다.
 */
public class ShopProductAdditionDto {

	private String seq = "";
	private String shopcd = "";
	private String shopseq = "";
	private String shopid = "";
	private String title = "";
	private String useyn = "Y";
	private String insertdt = "";
	private String updatedt = "";

	private String typeaddi = "N";
	private String prodnmafter = "N";
	private String prodnmrand = "N";
	private String remarktop = "N";

	/** 부가정보 번호(테이블의 SEQ); 저장 전에는 "". */
	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	/** 쇼핑몰 코드 (shop0055 …). */
	public String getShopcd() {
		return shopcd;
	}

	public void setShopcd(String shopcd) {
		this.shopcd = shopcd;
	}

	/** 쇼핑몰 계정 순번. */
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

	/** 세트 이름. */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** "Y" 사용중, 그 밖에는 미사용. */
	public String getUseyn() {
		return useyn;
	}

	public void setUseyn(String useyn) {
		this.useyn = useyn;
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

	/** 도매몰 부가정보 사용(Y/N). */
	public String getTypeaddi() {
		return typeaddi;
	}

	public void setTypeaddi(String typeaddi) {
		this.typeaddi = typeaddi;
	}

	/** 상품명 뒤에 검색 키워드 붙이기(Y/N). */
	public String getProdnmafter() {
		return prodnmafter;
	}

	public void setProdnmafter(String prodnmafter) {
		this.prodnmafter = prodnmafter;
	}

	/** 상품명 단어 순서 섞기(Y/N). */
	public String getProdnmrand() {
		return prodnmrand;
	}

	public void setProdnmrand(String prodnmrand) {
		this.prodnmrand = prodnmrand;
	}

	/** 상품명 앞에 비고 붙이기(Y/N). */
	public String getRemarktop() {
		return remarktop;
	}

	public void setRemarktop(String remarktop) {
		this.remarktop = remarktop;
	}
}
