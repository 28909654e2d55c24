/*
 * Holds Alwayz-only settings on top of the header inherited from ShopProductAdditionDto, as fields
 * with plain getters and setters and no checks. ShopAdditionDao.readAlwayz fills every field from
 * a row and alwayzValues returns them in ALWAYZ_COLUMNS order, so a field added here needs a
 * column, a read line and an array entry there to be stored.
 */
package com.qualevex.mlink.shop.dao;

/**
 * 올웨이즈(shop9984) 부가정보 한 건 (테이블 shopalwayzadddtl): 상품명·상세설명 문구, 카테고리, 팀구매 가격,
 * 할인·마진, 배송·반품, 이미지 변환 설정. 송신 경로에서는 하위 클래스 {@link ShopProductAlwayzAdditionDto} 로 읽힌다.
 */
public class ShopAlwayzAdditionDto extends ShopProductAdditionDto {

	/**
	 * Initial values apply only to objects built fresh, as newRecord does; a row read back
	 * overwrites each field, a NULL text column becoming "" and a NULL number 0, so for instance a
	 * NULL EXPPRC reads as "" rather than "9999".
	 */
	private String prodnmoutput = "";
	private String prodnmaddfront = "";
	private String prodnmaddback = "";
	private String proddetailfront = "";
	private String proddetailback = "";
	/**
	 * Starts as text "0", not "1", so a new record begins with the detail HTML switched off.
	 */
	private String proddetailoutput = "0";
	private String shopcatno = "";
	private String teamPurchasePriceUnit = "percent";
	private int teamPurchasePrice = 0;
	/**
	 * The only non-zero int default: teams start at 2 members, while purchaseLimits and the other
	 * ints start at 0.
	 */
	private int teamDealthReshold = 2;
	private int purchaseLimits = 0;
	private String priceAddDeliveryCostYN = "N";
	/**
	 * Starts at "9999", so until changed the added delivery cost comes from product or environment
	 * settings, and only if priceAddDeliveryCostYN is "Y".
	 */
	private String expPrc = "9999";
	/**
	 * Discount, margin and commission are doubles, bound as Double objects by alwayzValues and
	 * read back with getDouble.
	 */
	private double sellerDc = 0;
	private double dcRate = 0;
	private double flatDC = 0;
	private double marginDC = 0;
	private double commDC = 0;
	private String shippingCompany = "";
	private String shippingDays = "";
	private String shippingFeeInfo = "";
	private int returnFee = 0;
	private String returnFeeInfo = "";
	/**
	 * Image switches start as "N" and the crop, angle and scale strings as "", so a new record
	 * begins with these switches off.
	 */
	private String changesize = "N";
	private String changeSizeX = "";
	private String changeSizeY = "";
	private String changeSizeW = "";
	private String changeSizeH = "";
	private String angle = "";
	private String scalePercent = "";
	private String imgThreeOnFour = "N";
	private String mirrorImgYN = "N";
	private String imageResize = "";

	/** 상품명 출력 형식 코드 (IProduct.formatProductNameByCode). */
	public String getProdnmoutput() {
		return prodnmoutput;
	}

	/**
	 * Stores the value unchanged; neither this nor any setter here trims, checks or rejects null.
	 */
	public void setProdnmoutput(String prodnmoutput) {
		this.prodnmoutput = prodnmoutput;
	}

	/** 상품명 앞에 붙일 문구. */
	public String getProdnmaddfront() {
		return prodnmaddfront;
	}

	public void setProdnmaddfront(String prodnmaddfront) {
		this.prodnmaddfront = prodnmaddfront;
	}

	/** 상품명 뒤에 붙일 문구. */
	public String getProdnmaddback() {
		return prodnmaddback;
	}

	public void setProdnmaddback(String prodnmaddback) {
		this.prodnmaddback = prodnmaddback;
	}

	/** 상세설명 위에 넣을 HTML. */
	public String getProddetailfront() {
		return proddetailfront;
	}

	public void setProddetailfront(String proddetailfront) {
		this.proddetailfront = proddetailfront;
	}

	/** 상세설명 아래에 넣을 HTML. */
	public String getProddetailback() {
		return proddetailback;
	}

	public void setProddetailback(String proddetailback) {
		this.proddetailback = proddetailback;
	}

	/** "1" 이면 아래 HTML 을 넣는다. */
	public String getProddetailoutput() {
		return proddetailoutput;
	}

	public void setProddetailoutput(String proddetailoutput) {
		this.proddetailoutput = proddetailoutput;
	}

	/** 올웨이즈 카테고리 번호(숫자); "" 이면 상품 카테고리로 찾는다. */
	public String getShopcatno() {
		return shopcatno;
	}

	public void setShopcatno(String shopcatno) {
		this.shopcatno = shopcatno;
	}

	/** 팀구매 할인 단위: "percent" 또는 "won". */
	public String getTeamPurchasePriceUnit() {
		return teamPurchasePriceUnit;
	}

	/**
	 * Any string is accepted, including values other than "percent" and "won".
	 */
	public void setTeamPurchasePriceUnit(String teamPurchasePriceUnit) {
		this.teamPurchasePriceUnit = teamPurchasePriceUnit;
	}

	/** 팀구매 할인(% 또는 원). */
	public int getTeamPurchasePrice() {
		return teamPurchasePrice;
	}

	public void setTeamPurchasePrice(int teamPurchasePrice) {
		this.teamPurchasePrice = teamPurchasePrice;
	}

	/** 팀구매 성립 인원. */
	public int getTeamDealthReshold() {
		return teamDealthReshold;
	}

	/**
	 * Spelled teamDealthReshold here and mapped to column TEAMDEALTHRESHOLD in ShopAdditionDao.
	 */
	public void setTeamDealthReshold(int teamDealthReshold) {
		this.teamDealthReshold = teamDealthReshold;
	}

	/** 1인 구매 제한 수량. */
	public int getPurchaseLimits() {
		return purchaseLimits;
	}

	public void setPurchaseLimits(int purchaseLimits) {
		this.purchaseLimits = purchaseLimits;
	}

	/** "Y" 이면 원가에 배송비를 더한다. */
	public String getPriceAddDeliveryCostYN() {
		return priceAddDeliveryCostYN;
	}

	public void setPriceAddDeliveryCostYN(String priceAddDeliveryCostYN) {
		this.priceAddDeliveryCostYN = priceAddDeliveryCostYN;
	}

	/** 더할 배송비(원); "9999" 이면 상품·환경설정의 배송비. */
	public String getExpPrc() {
		return expPrc;
	}

	public void setExpPrc(String expPrc) {
		// Kept as text, so "9999" and real amounts share one string field; nothing converts it
		// here.
		this.expPrc = expPrc;
	}

	/** 판매자 할인. */
	public double getSellerDc() {
		return sellerDc;
	}

	public void setSellerDc(double sellerDc) {
		this.sellerDc = sellerDc;
	}

	/** 할인율(%). */
	public double getDcRate() {
		return dcRate;
	}

	public void setDcRate(double dcRate) {
		this.dcRate = dcRate;
	}

	/** 정액 할인(원). */
	public double getFlatDC() {
		return flatDC;
	}

	public void setFlatDC(double flatDC) {
		this.flatDC = flatDC;
	}

	/** 마진(%). */
	public double getMarginDC() {
		return marginDC;
	}

	public void setMarginDC(double marginDC) {
		this.marginDC = marginDC;
	}

	/** 수수료(%). */
	public double getCommDC() {
		return commDC;
	}

	public void setCommDC(double commDC) {
		this.commDC = commDC;
	}

	/** 택배사. */
	public String getShippingCompany() {
		return shippingCompany;
	}

	public void setShippingCompany(String shippingCompany) {
		this.shippingCompany = shippingCompany;
	}

	/** 배송 기간(일), 예: "3" 또는 "3일". */
	public String getShippingDays() {
		return shippingDays;
	}

	public void setShippingDays(String shippingDays) {
		this.shippingDays = shippingDays;
	}

	/** 배송비 안내; "" 이면 기본 문구. */
	public String getShippingFeeInfo() {
		return shippingFeeInfo;
	}

	public void setShippingFeeInfo(String shippingFeeInfo) {
		this.shippingFeeInfo = shippingFeeInfo;
	}

	/** 반품 배송비(원). */
	public int getReturnFee() {
		return returnFee;
	}

	public void setReturnFee(int returnFee) {
		// Stored as int and bound through setObject as Integer.
		this.returnFee = returnFee;
	}

	/** 반품비 안내; "" 이면 기본 문구. */
	public String getReturnFeeInfo() {
		return returnFeeInfo;
	}

	public void setReturnFeeInfo(String returnFeeInfo) {
		this.returnFeeInfo = returnFeeInfo;
	}

	/** 이미지 자르기(Y/N). */
	public String getChangesize() {
		return changesize;
	}

	public void setChangesize(String changesize) {
		this.changesize = changesize;
	}

	/** 자르기 시작 X. */
	public String getChangeSizeX() {
		return changeSizeX;
	}

	public void setChangeSizeX(String changeSizeX) {
		// Crop coordinates and sizes are strings, so non-numeric text is kept as is.
		this.changeSizeX = changeSizeX;
	}

	/** 자르기 시작 Y. */
	public String getChangeSizeY() {
		return changeSizeY;
	}

	public void setChangeSizeY(String changeSizeY) {
		this.changeSizeY = changeSizeY;
	}

	/** 자르기 폭. */
	public String getChangeSizeW() {
		return changeSizeW;
	}

	public void setChangeSizeW(String changeSizeW) {
		this.changeSizeW = changeSizeW;
	}

	/** 자르기 높이. */
	public String getChangeSizeH() {
		return changeSizeH;
	}

	public void setChangeSizeH(String changeSizeH) {
		this.changeSizeH = changeSizeH;
	}

	/** 회전 각도. */
	public String getAngle() {
		return angle;
	}

	public void setAngle(String angle) {
		this.angle = angle;
	}

	/** 확대·축소(%). */
	public String getScalePercent() {
		return scalePercent;
	}

	public void setScalePercent(String scalePercent) {
		this.scalePercent = scalePercent;
	}

	/** 3:4 비율로 맞추기(Y/N). */
	public String getImgThreeOnFour() {
		return imgThreeOnFour;
	}

	public void setImgThreeOnFour(String imgThreeOnFour) {
		this.imgThreeOnFour = imgThreeOnFour;
	}

	/** 좌우 반전(Y/N). */
	public String getMirrorImgYN() {
		return mirrorImgYN;
	}

	public void setMirrorImgYN(String mirrorImgYN) {
		this.mirrorImgYN = mirrorImgYN;
	}

	/** 이미지 크기 조정(픽셀). */
	public String getImageResize() {
		return imageResize;
	}

	/**
	 * Like every text field here, null passes straight through; ShopAdditionDao stores null as ""
	 * via nz.
	 */
	public void setImageResize(String imageResize) {
		this.imageResize = imageResize;
	}
}
