/*
 * Carries one wholesale product as a mutable bean. Every property is a private field behind a
 * plain getter and setter pair, with no validation, conversion or logic in between. Almost every
 * value is a string, so numbers, codes and date-times travel as text and each reader parses them
 * itself. The text fields start as "" and img starts as an empty array, so a freshly built object
 * can be read anywhere without a null check. icode is the one reference field with no initializer,
 * so it starts as null.
 */
package com.qualevex.mlink.shop.dao;

/** A product of a wholesale site. */
public class ProductItemDto {

	/**
	 * Starts as null, unlike the properties below, so code that compares, trims or prints icode
	 * needs a null check until setIcode has run.
	 */
	private String icode;

	public String getIcode() {
		return icode;
	}

	/**
	 * Stores the argument as given, so an untrimmed code or a null passes straight through to
	 * whoever reads it next.
	 */
	public void setIcode(String icode) {
		this.icode = icode;
	}

	// ---- product receive: the product's properties as the wholesale sites and the Excel
	// forms give them. Text values default to "" (the screens compare them without a null check);
	// img holds the image URLs or local paths, [0] the main image. Codes: status 0 판매중 / 1 품절 /
	// 2 단종 / 3 종료; tax 0 과세 / 1 면세; adult 0 / 1; islimit 0 자율 / 1 준수; delivery_type 0 기본 /
	// 1 무료 / 2 착불 / 3 수량별; isreturn 1 반품가능 / 0 불가; search = the wholesale site's shop code.

	private String search = "";
	/**
	 * Each text field from here on starts as "". Passing null to a setter replaces that default,
	 * so reading without a null check stays sound only while callers pass "" for an absent value.
	 */
	private String vender_code = "";
	private String iname = "";
	private String keyword = "";
	private String content = "";
	private String select_option = "";
	private String text_option = "";
	/**
	 * Prices are text. A reader that needs a number must handle the "" default itself, because
	 * Integer.parseInt("") throws NumberFormatException.
	 */
	private String price = "";
	private String price_consumer = "";
	/**
	 * The code is held as text, so test it with "1".equals(islimit) rather than a numeric compare.
	 * A value never set stays "", which matches neither code.
	 */
	private String islimit = "";
	private String limit_price = "";
	/**
	 * delivery_type is a text code like islimit. The amount and quantity fields after it are text
	 * numbers, and they follow the same parsing rule as price.
	 */
	private String delivery_type = "";
	private String delivery_amount = "";
	private String r_delivery_amount = "";
	private String delivery_qty = "";
	private String isreturn = "";
	private String itype = "";
	private String tax = "";
	private String icountry = "";
	/**
	 * cate_depth, cid and categ_nm are independent strings. Setting one leaves the others
	 * unchanged, so a caller that changes one must keep the others in step itself.
	 */
	private String cate_depth = "";
	private String cid = "";
	private String categ_nm = "";
	/**
	 * es is separate from the es_ fields further down: setting es changes none of them, and none
	 * of their getters falls back to es when left as "".
	 */
	private String es = "";
	/**
	 * gosi_code and the 22 numbered gosi fields are independent slots. Changing gosi_code neither
	 * clears nor checks any slot, so leftover values stay until each slot is set again.
	 */
	private String gosi_code = "";
	private String gosi1 = "";
	private String gosi2 = "";
	private String gosi3 = "";
	private String gosi4 = "";
	private String gosi5 = "";
	private String gosi6 = "";
	private String gosi7 = "";
	private String gosi8 = "";
	private String gosi9 = "";
	private String gosi10 = "";
	private String gosi11 = "";
	private String gosi12 = "";
	private String gosi13 = "";
	private String gosi14 = "";
	private String gosi15 = "";
	private String gosi16 = "";
	private String gosi17 = "";
	private String gosi18 = "";
	private String gosi19 = "";
	private String gosi20 = "";
	private String gosi21 = "";
	private String gosi22 = "";
	/**
	 * A text code; compare it with "0".equals(status) and the like. Parsing it as a number would
	 * throw on the "" default.
	 */
	private String status = "";
	private String maker = "";
	private String brand = "";
	/**
	 * Both date-times are plain strings with no format enforced here. Comparing or sorting them as
	 * strings gives time order only if every writer uses the same fixed-width format.
	 */
	private String reg_datetime = "";
	private String up_datetime = "";
	/**
	 * adult is a text code like status, so a value never set is "" and counts as neither 0 nor 1.
	 */
	private String adult = "";
	/**
	 * cert_type, cert and cert_no are stored separately; nothing here requires a number when a
	 * type is set, or the reverse.
	 */
	private String cert_type = "";
	private String cert = "";
	private String cert_no = "";
	private String notice = "";
	private String is_overseas = "";
	/**
	 * Each es_ field below is its own slot. Its getter returns just that field, with no fallback
	 * to es or to any other es_ field.
	 */
	private String es_coupang = "";
	private String es_auction = "";
	private String esm_auction = "";
	private String es_gmarket = "";
	private String esm_gmarket = "";
	private String es_11st = "";
	private String es_interpark = "";
	private String es_storefarm = "";
	private String es_wemarket = "";
	private String es_kakao = "";
	private String es_tmon = "";
	private String es_ssg = "";
	private String es_lotteon = "";
	private String es_melchi = "";
	private String es_tossShopping = "";
	private String es_alwayz = "";
	private String es_seventytwo = "";
	/**
	 * pa follows the same pattern: the pa_ fields below neither read it nor default to it.
	 */
	private String pa = "";
	private String pa_gmarket = "";
	private String pa_auction = "";
	private String pa_11st = "";
	private String pa_interpark = "";
	private String pa_storefarm = "";
	/**
	 * Kept apart from iname; setting one leaves the other as it was.
	 */
	private String iname_del = "";
	/**
	 * image is a single string kept apart from img. Neither setter updates the other, so code that
	 * fills one and reads the other sees the other's default.
	 */
	private String image = "";
	/**
	 * Starts as a zero-length array, so img.length is 0 and img[0] throws
	 * ArrayIndexOutOfBoundsException until setImg supplies at least one entry. Check the length
	 * before reading the main image.
	 */
	private String[] img = new String[0];
	/**
	 * A primitive boolean, so it starts false and can never be null.
	 */
	private boolean select_checkBox;

	public String getSearch() {
		return search;
	}

	/**
	 * Stores the code as text; compare it with equals, since two equal codes may be different
	 * String objects.
	 */
	public void setSearch(String search) {
		this.search = search;
	}

	public String getVender_code() {
		return vender_code;
	}

	public void setVender_code(String vender_code) {
		this.vender_code = vender_code;
	}

	public String getIname() {
		return iname;
	}

	public void setIname(String iname) {
		this.iname = iname;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSelect_option() {
		return select_option;
	}

	public void setSelect_option(String select_option) {
		this.select_option = select_option;
	}

	public String getText_option() {
		return text_option;
	}

	public void setText_option(String text_option) {
		this.text_option = text_option;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_consumer() {
		return price_consumer;
	}

	public void setPrice_consumer(String price_consumer) {
		this.price_consumer = price_consumer;
	}

	public String getIslimit() {
		return islimit;
	}

	public void setIslimit(String islimit) {
		this.islimit = islimit;
	}

	public String getLimit_price() {
		return limit_price;
	}

	public void setLimit_price(String limit_price) {
		this.limit_price = limit_price;
	}

	public String getDelivery_type() {
		return delivery_type;
	}

	public void setDelivery_type(String delivery_type) {
		this.delivery_type = delivery_type;
	}

	public String getDelivery_amount() {
		return delivery_amount;
	}

	public void setDelivery_amount(String delivery_amount) {
		this.delivery_amount = delivery_amount;
	}

	public String getR_delivery_amount() {
		return r_delivery_amount;
	}

	public void setR_delivery_amount(String r_delivery_amount) {
		this.r_delivery_amount = r_delivery_amount;
	}

	public String getDelivery_qty() {
		return delivery_qty;
	}

	public void setDelivery_qty(String delivery_qty) {
		this.delivery_qty = delivery_qty;
	}

	public String getIsreturn() {
		return isreturn;
	}

	public void setIsreturn(String isreturn) {
		this.isreturn = isreturn;
	}

	public String getItype() {
		return itype;
	}

	public void setItype(String itype) {
		this.itype = itype;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getIcountry() {
		return icountry;
	}

	public void setIcountry(String icountry) {
		this.icountry = icountry;
	}

	public String getCate_depth() {
		return cate_depth;
	}

	public void setCate_depth(String cate_depth) {
		this.cate_depth = cate_depth;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCateg_nm() {
		return categ_nm;
	}

	public void setCateg_nm(String categ_nm) {
		this.categ_nm = categ_nm;
	}

	public String getEs() {
		return es;
	}

	public void setEs(String es) {
		this.es = es;
	}

	public String getGosi_code() {
		return gosi_code;
	}

	public void setGosi_code(String gosi_code) {
		this.gosi_code = gosi_code;
	}

	public String getGosi1() {
		return gosi1;
	}

	public void setGosi1(String gosi1) {
		this.gosi1 = gosi1;
	}

	public String getGosi2() {
		return gosi2;
	}

	public void setGosi2(String gosi2) {
		this.gosi2 = gosi2;
	}

	public String getGosi3() {
		return gosi3;
	}

	public void setGosi3(String gosi3) {
		this.gosi3 = gosi3;
	}

	public String getGosi4() {
		return gosi4;
	}

	public void setGosi4(String gosi4) {
		this.gosi4 = gosi4;
	}

	public String getGosi5() {
		return gosi5;
	}

	public void setGosi5(String gosi5) {
		this.gosi5 = gosi5;
	}

	public String getGosi6() {
		return gosi6;
	}

	public void setGosi6(String gosi6) {
		this.gosi6 = gosi6;
	}

	public String getGosi7() {
		return gosi7;
	}

	public void setGosi7(String gosi7) {
		this.gosi7 = gosi7;
	}

	public String getGosi8() {
		return gosi8;
	}

	public void setGosi8(String gosi8) {
		this.gosi8 = gosi8;
	}

	public String getGosi9() {
		return gosi9;
	}

	public void setGosi9(String gosi9) {
		this.gosi9 = gosi9;
	}

	public String getGosi10() {
		return gosi10;
	}

	public void setGosi10(String gosi10) {
		this.gosi10 = gosi10;
	}

	public String getGosi11() {
		return gosi11;
	}

	public void setGosi11(String gosi11) {
		this.gosi11 = gosi11;
	}

	public String getGosi12() {
		return gosi12;
	}

	public void setGosi12(String gosi12) {
		this.gosi12 = gosi12;
	}

	public String getGosi13() {
		return gosi13;
	}

	public void setGosi13(String gosi13) {
		this.gosi13 = gosi13;
	}

	public String getGosi14() {
		return gosi14;
	}

	public void setGosi14(String gosi14) {
		this.gosi14 = gosi14;
	}

	public String getGosi15() {
		return gosi15;
	}

	public void setGosi15(String gosi15) {
		this.gosi15 = gosi15;
	}

	public String getGosi16() {
		return gosi16;
	}

	public void setGosi16(String gosi16) {
		this.gosi16 = gosi16;
	}

	public String getGosi17() {
		return gosi17;
	}

	public void setGosi17(String gosi17) {
		this.gosi17 = gosi17;
	}

	public String getGosi18() {
		return gosi18;
	}

	public void setGosi18(String gosi18) {
		this.gosi18 = gosi18;
	}

	public String getGosi19() {
		return gosi19;
	}

	public void setGosi19(String gosi19) {
		this.gosi19 = gosi19;
	}

	public String getGosi20() {
		return gosi20;
	}

	public void setGosi20(String gosi20) {
		this.gosi20 = gosi20;
	}

	public String getGosi21() {
		return gosi21;
	}

	public void setGosi21(String gosi21) {
		this.gosi21 = gosi21;
	}

	public String getGosi22() {
		return gosi22;
	}

	public void setGosi22(String gosi22) {
		this.gosi22 = gosi22;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMaker() {
		return maker;
	}

	public void setMaker(String maker) {
		this.maker = maker;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getReg_datetime() {
		return reg_datetime;
	}

	public void setReg_datetime(String reg_datetime) {
		this.reg_datetime = reg_datetime;
	}

	public String getUp_datetime() {
		return up_datetime;
	}

	public void setUp_datetime(String up_datetime) {
		this.up_datetime = up_datetime;
	}

	public String getAdult() {
		return adult;
	}

	public void setAdult(String adult) {
		this.adult = adult;
	}

	public String getCert_type() {
		return cert_type;
	}

	public void setCert_type(String cert_type) {
		this.cert_type = cert_type;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getCert_no() {
		return cert_no;
	}

	public void setCert_no(String cert_no) {
		this.cert_no = cert_no;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getIs_overseas() {
		return is_overseas;
	}

	public void setIs_overseas(String is_overseas) {
		this.is_overseas = is_overseas;
	}

	public String getEs_coupang() {
		return es_coupang;
	}

	public void setEs_coupang(String es_coupang) {
		this.es_coupang = es_coupang;
	}

	public String getEs_auction() {
		return es_auction;
	}

	public void setEs_auction(String es_auction) {
		this.es_auction = es_auction;
	}

	public String getEsm_auction() {
		return esm_auction;
	}

	public void setEsm_auction(String esm_auction) {
		this.esm_auction = esm_auction;
	}

	public String getEs_gmarket() {
		return es_gmarket;
	}

	public void setEs_gmarket(String es_gmarket) {
		this.es_gmarket = es_gmarket;
	}

	public String getEsm_gmarket() {
		return esm_gmarket;
	}

	public void setEsm_gmarket(String esm_gmarket) {
		this.esm_gmarket = esm_gmarket;
	}

	public String getEs_11st() {
		return es_11st;
	}

	public void setEs_11st(String es_11st) {
		this.es_11st = es_11st;
	}

	public String getEs_interpark() {
		return es_interpark;
	}

	public void setEs_interpark(String es_interpark) {
		this.es_interpark = es_interpark;
	}

	public String getEs_storefarm() {
		return es_storefarm;
	}

	public void setEs_storefarm(String es_storefarm) {
		this.es_storefarm = es_storefarm;
	}

	public String getEs_wemarket() {
		return es_wemarket;
	}

	public void setEs_wemarket(String es_wemarket) {
		this.es_wemarket = es_wemarket;
	}

	public String getEs_kakao() {
		return es_kakao;
	}

	public void setEs_kakao(String es_kakao) {
		this.es_kakao = es_kakao;
	}

	public String getEs_tmon() {
		return es_tmon;
	}

	public void setEs_tmon(String es_tmon) {
		this.es_tmon = es_tmon;
	}

	public String getEs_ssg() {
		return es_ssg;
	}

	public void setEs_ssg(String es_ssg) {
		this.es_ssg = es_ssg;
	}

	public String getEs_lotteon() {
		return es_lotteon;
	}

	public void setEs_lotteon(String es_lotteon) {
		this.es_lotteon = es_lotteon;
	}

	public String getEs_melchi() {
		return es_melchi;
	}

	public void setEs_melchi(String es_melchi) {
		this.es_melchi = es_melchi;
	}

	public String getEs_tossShopping() {
		return es_tossShopping;
	}

	public void setEs_tossShopping(String es_tossShopping) {
		this.es_tossShopping = es_tossShopping;
	}

	public String getEs_alwayz() {
		return es_alwayz;
	}

	public void setEs_alwayz(String es_alwayz) {
		this.es_alwayz = es_alwayz;
	}

	public String getEs_seventytwo() {
		return es_seventytwo;
	}

	public void setEs_seventytwo(String es_seventytwo) {
		this.es_seventytwo = es_seventytwo;
	}

	public String getPa() {
		return pa;
	}

	public void setPa(String pa) {
		this.pa = pa;
	}

	public String getPa_gmarket() {
		return pa_gmarket;
	}

	public void setPa_gmarket(String pa_gmarket) {
		this.pa_gmarket = pa_gmarket;
	}

	public String getPa_auction() {
		return pa_auction;
	}

	public void setPa_auction(String pa_auction) {
		this.pa_auction = pa_auction;
	}

	public String getPa_11st() {
		return pa_11st;
	}

	public void setPa_11st(String pa_11st) {
		this.pa_11st = pa_11st;
	}

	public String getPa_interpark() {
		return pa_interpark;
	}

	public void setPa_interpark(String pa_interpark) {
		this.pa_interpark = pa_interpark;
	}

	public String getPa_storefarm() {
		return pa_storefarm;
	}

	public void setPa_storefarm(String pa_storefarm) {
		this.pa_storefarm = pa_storefarm;
	}

	public String getIname_del() {
		return iname_del;
	}

	public void setIname_del(String iname_del) {
		this.iname_del = iname_del;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Returns the stored array itself, so writing into the result changes this object's images.
	 */
	public String[] getImg() {
		return img;
	}

	/**
	 * Keeps the caller's array reference, so later writes to that array show up here. Passing null
	 * replaces the empty-array default, and img.length then throws NullPointerException.
	 */
	public void setImg(String[] img) {
		this.img = img;
	}

	public boolean isSelect_checkBox() {
		return select_checkBox;
	}

	/**
	 * Set as a plain boolean with no link to any other field.
	 */
	public void setSelect_checkBox(boolean select_checkBox) {
		this.select_checkBox = select_checkBox;
	}
}
