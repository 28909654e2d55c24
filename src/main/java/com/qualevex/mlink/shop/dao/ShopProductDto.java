/*
 * Holds one product row as a set of string fields and links rows into a tree: a row built with
 * (rowno, parent) points to its parent, and the public child list is filled by the caller. A
 * master row becomes one row per shop account through clone(target, ...). That method copies every
 * field except the child list, points the copy's parent at the master, and takes the shop product
 * number and two sequence fields from an existing target row. Every string field starts as "",
 * either from the no-arg constructor or from its initialiser, and most setters turn null back into
 * "", so getters normally return "" rather than null.
 */
package com.qualevex.mlink.shop.dao;

import java.util.ArrayList;
import java.util.List;

/** A product of the company and its registration on one shop account. */
public class ShopProductDto implements Cloneable {

	/**
	 * These five fields get "" from the no-arg constructor rather than from an initialiser. Their
	 * setters store a null argument unchanged, so unlike most fields below they can become null
	 * after a setter call.
	 */
	private String compayny_goods_cd;
	private String shopcd;
	private String shopprodno;
	private String shopseq;
	private String shopuserid;

	public String getCompayny_goods_cd() {
		return compayny_goods_cd;
	}

	public void setCompayny_goods_cd(String compayny_goods_cd) {
		this.compayny_goods_cd = compayny_goods_cd;
	}

	public String getShopcd() {
		return shopcd;
	}

	public void setShopcd(String shopcd) {
		this.shopcd = shopcd;
	}

	public String getShopprodno() {
		return shopprodno;
	}

	public void setShopprodno(String shopprodno) {
		this.shopprodno = shopprodno;
	}

	public String getShopseq() {
		return shopseq;
	}

	public void setShopseq(String shopseq) {
		this.shopseq = shopseq;
	}

	public String getShopuserid() {
		return shopuserid;
	}

	public void setShopuserid(String shopuserid) {
		this.shopuserid = shopuserid;
	}

	/* ---- 상품(마스터)과 쇼핑몰 계정별 상품의 나머지 항목 ---- */

	private String rowno = "", prodseq = "", compno = "", goods_nm = "", goods_search = "",
			goods_keyword = "", goods_remarks = "", goods_gubun = "", partner_id = "", domecd = "", model_nm = "",
			origin = "", maker = "", brand_nm = "", tax_yn = "", status = "", status_nm = "", class_cd1 = "",
			class_cd2 = "", class_cd3 = "", class_cd4 = "", class_nm1 = "", gmcategnm = "", shopCid = "",
			shop_cid_info = "", market_price = "", goods_price = "", goods_cost = "",
			goods_consumer_price = "", limit_price = "", descrition = "", char_1_nm = "", char_2_nm = "",
			select_option = "", text_option = "", delv_type = "", delv_cost = "", delv_r_cost = "",
			delv_qty = "", notice = "", pack_code_str = "", img_path = "", img_path1 = "", img_path2 = "",
			img_path3 = "", img_path4 = "", img_path5 = "", img_path6 = "", img_path7 = "", img_path8 = "",
			img_path9 = "", img_path22 = "", prop1_cd = "", prop_val1 = "", prop_val2 = "", prop_val3 = "",
			prop_val4 = "", prop_val5 = "", prop_val6 = "", prop_val7 = "", prop_val8 = "", prop_val9 = "",
			prop_val10 = "", prop_val11 = "", prop_val12 = "", prop_val13 = "", prop_val14 = "",
			prop_val15 = "", prop_val16 = "", prop_val17 = "", prop_val18 = "", prop_val19 = "",
			prop_val20 = "", prop_val21 = "", prop_val22 = "", adult = "", cert = "", cert_type = "",
			certno = "", is_overseas = "", islimit = "", isreturn = "", itype = "", insertdt = "",
			modifydt = "", modifyid = "", saleenddt = "", shopmodifycontent = "", sendseq = "",
			sendstats = "", seq = "", authkey = "", workgrp = "", workseq = "", excepkeywdyn = "",
			excepkeywd = "", prodnmlenyn = "", result_code = "", result_text = "";
	/** 목록 건수 조회(쇼핑몰/폴더/카테고리별 상품 수)의 건수 */
	private int counts;
	/** 트리에서 이 행 아래에 보이는 행들 (계정별 상품 행). 항상 null 이 아니다 */
	public List<ShopProductDto> child = new ArrayList<>();
	/**
	 * Set only by the (rowno, parent) constructor and by clone(target, ...). It stays null for the
	 * root row and for rows made with the no-arg constructor.
	 */
	private ShopProductDto parent;

	/**
	 * The (rowno, parent) constructor runs this through this(), and clone() copies a row that was
	 * itself constructed, so the five key fields start as "" on every construction path shown.
	 */
	public ShopProductDto() {
		compayny_goods_cd = shopcd = shopprodno = shopseq = shopuserid = "";
	}

	/** 트리 행: {@code new ShopProductDto(0, null)} 은 보이지 않는 뿌리 행이다. */
	public ShopProductDto(int rowno, ShopProductDto parent) {
		// this() must run first so the five key fields are "" before rowno and parent are set. For
		// example, new ShopProductDto(3, root) ends with rowno "3", parent root and an empty child
		// list.
		this();
		this.rowno = String.valueOf(rowno);
		this.parent = parent;
	}

	/**
	 * Returns the live list, not a copy, so adding to the returned list changes this row's
	 * children directly.
	 */
	public List<ShopProductDto> getChild() {
		return child;
	}

	/**
	 * Returns the parent row typed as Object, so callers cast it back to ShopProductDto. It is
	 * null for the root and for rows built with the no-arg constructor.
	 */
	public Object getParent() {
		return parent;
	}

	/** 같은 값을 가진 사본 (자식 목록은 새 빈 목록). */
	@Override
	public ShopProductDto clone() throws CloneNotSupportedException {
		// super.clone() is a shallow field copy: the strings, counts and the parent reference are
		// shared with the original.
		ShopProductDto c = (ShopProductDto) super.clone();
		// Without a fresh list the copy would share the original's child list, and a child added
		// under one row would appear under both.
		c.child = new ArrayList<>();
		return c;
	}

	/**
	 * 이 상품(마스터 행)을 한 쇼핑몰 계정의 행으로 복사한다: 쇼핑몰 코드, 계정 순번, 상품 순번, 계정 아이디와
	 * 송신상태를 주어진 값으로 두고, 쇼핑몰 상품번호·송신순번·부가정보 순번은 target 의 값을 쓴다.
	 */
	public ShopProductDto clone(ShopProductDto target, String shopcd, String shopseq, String prodseq, String shopUserId,
			int sendstats) throws CloneNotSupportedException {
		// Starts from clone(), so every master field carries over, including rowno,
		// compayny_goods_cd, prices and result_code, and the copy begins with no children.
		ShopProductDto c = clone();
		// The copy points at this master as its parent but is not added to this.child, so a caller
		// that wants it shown in the tree must add it there itself.
		c.parent = this;
		c.shopcd = shopcd;
		c.shopseq = shopseq;
		// These assignments bypass the setters, so a null shopcd, shopseq, prodseq or shopUserId
		// argument is stored as null instead of "".
		c.prodseq = prodseq;
		c.shopuserid = shopUserId;
		// The int is stored as its decimal text; for example, 2 becomes "2", the same form
		// setSendstats would accept.
		c.sendstats = String.valueOf(sendstats);
		// With a null target, shopprodno, sendseq and seq all become "". Otherwise they are read
		// from the target. For example, a target holding shopprodno "P1" and sendseq "7" gives the
		// copy "P1" and "7" whatever the master held. A target whose shopprodno was set to null
		// passes that null on.
		c.shopprodno = target == null ? "" : target.getShopprodno();
		c.sendseq = target == null ? "" : target.sendseq;
		c.seq = target == null ? "" : target.seq;
		return c;
	}

	public int getCounts() {
		return counts;
	}

	/**
	 * Zero unless set. Both clone methods copy it from the source row, so a shop-account copy of a
	 * counted row keeps the same count.
	 */
	public void setCounts(int counts) {
		this.counts = counts;
	}

	/**
	 * Holds the decimal text of the int given to the (rowno, parent) constructor, or "" for rows
	 * from the no-arg constructor. Shop-account copies share their master's value.
	 */
	public String getRowno() {
		return rowno;
	}

	public void setRowno(String rowno) {
		// From here to the end of the class, every setter except setDomecd turns null into "". For
		// example, setRowno(null) leaves rowno as "", so code reading these fields through getters
		// need not check for null.
		this.rowno = rowno == null ? "" : rowno;
	}

	public String getProdseq() {
		return prodseq;
	}

	public void setProdseq(String prodseq) {
		this.prodseq = prodseq == null ? "" : prodseq;
	}

	public String getCompno() {
		return compno;
	}

	public void setCompno(String compno) {
		this.compno = compno == null ? "" : compno;
	}

	public String getGoods_nm() {
		return goods_nm;
	}

	public void setGoods_nm(String goods_nm) {
		this.goods_nm = goods_nm == null ? "" : goods_nm;
	}

	public String getGoods_search() {
		return goods_search;
	}

	public void setGoods_search(String goods_search) {
		this.goods_search = goods_search == null ? "" : goods_search;
	}

	public String getGoods_keyword() {
		return goods_keyword;
	}

	public void setGoods_keyword(String goods_keyword) {
		this.goods_keyword = goods_keyword == null ? "" : goods_keyword;
	}

	public String getGoods_remarks() {
		return goods_remarks;
	}

	public void setGoods_remarks(String goods_remarks) {
		this.goods_remarks = goods_remarks == null ? "" : goods_remarks;
	}

	public String getGoods_gubun() {
		return goods_gubun;
	}

	public void setGoods_gubun(String goods_gubun) {
		this.goods_gubun = goods_gubun == null ? "" : goods_gubun;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id == null ? "" : partner_id;
	}

	/** 상품을 받아 온 도매몰의 쇼핑몰 코드 (PRODUCT_INFO.DOMECD) */
	public String getDomecd() {
		return domecd;
	}

	public void setDomecd(String domecd) {
		// Unlike its neighbours, this setter stores null unchanged, so getDomecd can return null
		// after setDomecd(null).
		this.domecd = domecd;
	}

	public String getModel_nm() {
		return model_nm;
	}

	public void setModel_nm(String model_nm) {
		this.model_nm = model_nm == null ? "" : model_nm;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin == null ? "" : origin;
	}

	public String getMaker() {
		return maker;
	}

	public void setMaker(String maker) {
		this.maker = maker == null ? "" : maker;
	}

	public String getBrand_nm() {
		return brand_nm;
	}

	public void setBrand_nm(String brand_nm) {
		this.brand_nm = brand_nm == null ? "" : brand_nm;
	}

	public String getTax_yn() {
		return tax_yn;
	}

	public void setTax_yn(String tax_yn) {
		this.tax_yn = tax_yn == null ? "" : tax_yn;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status == null ? "" : status;
	}

	public String getStatus_nm() {
		return status_nm;
	}

	public void setStatus_nm(String status_nm) {
		this.status_nm = status_nm == null ? "" : status_nm;
	}

	public String getClass_cd1() {
		return class_cd1;
	}

	public void setClass_cd1(String class_cd1) {
		this.class_cd1 = class_cd1 == null ? "" : class_cd1;
	}

	public String getClass_cd2() {
		return class_cd2;
	}

	public void setClass_cd2(String class_cd2) {
		this.class_cd2 = class_cd2 == null ? "" : class_cd2;
	}

	public String getClass_cd3() {
		return class_cd3;
	}

	public void setClass_cd3(String class_cd3) {
		this.class_cd3 = class_cd3 == null ? "" : class_cd3;
	}

	public String getClass_cd4() {
		return class_cd4;
	}

	public void setClass_cd4(String class_cd4) {
		this.class_cd4 = class_cd4 == null ? "" : class_cd4;
	}

	public String getClass_nm1() {
		return class_nm1;
	}

	public void setClass_nm1(String class_nm1) {
		this.class_nm1 = class_nm1 == null ? "" : class_nm1;
	}

	public String getGmcategnm() {
		return gmcategnm;
	}

	public void setGmcategnm(String gmcategnm) {
		this.gmcategnm = gmcategnm == null ? "" : gmcategnm;
	}

	public String getShopCid() {
		return shopCid;
	}

	public void setShopCid(String shopCid) {
		this.shopCid = shopCid == null ? "" : shopCid;
	}

	public String getShop_cid_info() {
		return shop_cid_info;
	}

	public void setShop_cid_info(String shop_cid_info) {
		this.shop_cid_info = shop_cid_info == null ? "" : shop_cid_info;
	}

	/**
	 * Prices and costs are kept as text. An unset one is "" rather than "0", so parsing it with
	 * Integer.parseInt would throw NumberFormatException unless the empty case is handled first.
	 */
	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price == null ? "" : market_price;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price == null ? "" : goods_price;
	}

	public String getGoods_cost() {
		return goods_cost;
	}

	public void setGoods_cost(String goods_cost) {
		this.goods_cost = goods_cost == null ? "" : goods_cost;
	}

	public String getGoods_consumer_price() {
		return goods_consumer_price;
	}

	public void setGoods_consumer_price(String goods_consumer_price) {
		this.goods_consumer_price = goods_consumer_price == null ? "" : goods_consumer_price;
	}

	public String getLimit_price() {
		return limit_price;
	}

	public void setLimit_price(String limit_price) {
		this.limit_price = limit_price == null ? "" : limit_price;
	}

	public String getDescrition() {
		return descrition;
	}

	public void setDescrition(String descrition) {
		this.descrition = descrition == null ? "" : descrition;
	}

	public String getChar_1_nm() {
		return char_1_nm;
	}

	public void setChar_1_nm(String char_1_nm) {
		this.char_1_nm = char_1_nm == null ? "" : char_1_nm;
	}

	public String getChar_2_nm() {
		return char_2_nm;
	}

	public void setChar_2_nm(String char_2_nm) {
		this.char_2_nm = char_2_nm == null ? "" : char_2_nm;
	}

	public String getSelect_option() {
		return select_option;
	}

	public void setSelect_option(String select_option) {
		this.select_option = select_option == null ? "" : select_option;
	}

	public String getText_option() {
		return text_option;
	}

	public void setText_option(String text_option) {
		this.text_option = text_option == null ? "" : text_option;
	}

	public String getDelv_type() {
		return delv_type;
	}

	public void setDelv_type(String delv_type) {
		this.delv_type = delv_type == null ? "" : delv_type;
	}

	public String getDelv_cost() {
		return delv_cost;
	}

	public void setDelv_cost(String delv_cost) {
		this.delv_cost = delv_cost == null ? "" : delv_cost;
	}

	public String getDelv_r_cost() {
		return delv_r_cost;
	}

	public void setDelv_r_cost(String delv_r_cost) {
		this.delv_r_cost = delv_r_cost == null ? "" : delv_r_cost;
	}

	public String getDelv_qty() {
		return delv_qty;
	}

	public void setDelv_qty(String delv_qty) {
		this.delv_qty = delv_qty == null ? "" : delv_qty;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice == null ? "" : notice;
	}

	public String getPack_code_str() {
		return pack_code_str;
	}

	public void setPack_code_str(String pack_code_str) {
		this.pack_code_str = pack_code_str == null ? "" : pack_code_str;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		// img_path, img_path1 to img_path9 and img_path22 are separate fields with the same null
		// handling. There is no indexed access, so code that walks them must name each getter.
		this.img_path = img_path == null ? "" : img_path;
	}

	public String getImg_path1() {
		return img_path1;
	}

	public void setImg_path1(String img_path1) {
		this.img_path1 = img_path1 == null ? "" : img_path1;
	}

	public String getImg_path2() {
		return img_path2;
	}

	public void setImg_path2(String img_path2) {
		this.img_path2 = img_path2 == null ? "" : img_path2;
	}

	public String getImg_path3() {
		return img_path3;
	}

	public void setImg_path3(String img_path3) {
		this.img_path3 = img_path3 == null ? "" : img_path3;
	}

	public String getImg_path4() {
		return img_path4;
	}

	public void setImg_path4(String img_path4) {
		this.img_path4 = img_path4 == null ? "" : img_path4;
	}

	public String getImg_path5() {
		return img_path5;
	}

	public void setImg_path5(String img_path5) {
		this.img_path5 = img_path5 == null ? "" : img_path5;
	}

	public String getImg_path6() {
		return img_path6;
	}

	public void setImg_path6(String img_path6) {
		this.img_path6 = img_path6 == null ? "" : img_path6;
	}

	public String getImg_path7() {
		return img_path7;
	}

	public void setImg_path7(String img_path7) {
		this.img_path7 = img_path7 == null ? "" : img_path7;
	}

	public String getImg_path8() {
		return img_path8;
	}

	public void setImg_path8(String img_path8) {
		this.img_path8 = img_path8 == null ? "" : img_path8;
	}

	public String getImg_path9() {
		return img_path9;
	}

	public void setImg_path9(String img_path9) {
		this.img_path9 = img_path9 == null ? "" : img_path9;
	}

	public String getImg_path22() {
		return img_path22;
	}

	public void setImg_path22(String img_path22) {
		this.img_path22 = img_path22 == null ? "" : img_path22;
	}

	/**
	 * prop1_cd is the only code field among the property fields. prop_val1 to prop_val22 are each
	 * a separate field with the same null handling.
	 */
	public String getProp1_cd() {
		return prop1_cd;
	}

	public void setProp1_cd(String prop1_cd) {
		this.prop1_cd = prop1_cd == null ? "" : prop1_cd;
	}

	public String getProp_val1() {
		return prop_val1;
	}

	public void setProp_val1(String prop_val1) {
		// As with the image paths, there is no array or index over the property values; each of
		// the twenty-two is read and written through its own getter and setter.
		this.prop_val1 = prop_val1 == null ? "" : prop_val1;
	}

	public String getProp_val2() {
		return prop_val2;
	}

	public void setProp_val2(String prop_val2) {
		this.prop_val2 = prop_val2 == null ? "" : prop_val2;
	}

	public String getProp_val3() {
		return prop_val3;
	}

	public void setProp_val3(String prop_val3) {
		this.prop_val3 = prop_val3 == null ? "" : prop_val3;
	}

	public String getProp_val4() {
		return prop_val4;
	}

	public void setProp_val4(String prop_val4) {
		this.prop_val4 = prop_val4 == null ? "" : prop_val4;
	}

	public String getProp_val5() {
		return prop_val5;
	}

	public void setProp_val5(String prop_val5) {
		this.prop_val5 = prop_val5 == null ? "" : prop_val5;
	}

	public String getProp_val6() {
		return prop_val6;
	}

	public void setProp_val6(String prop_val6) {
		this.prop_val6 = prop_val6 == null ? "" : prop_val6;
	}

	public String getProp_val7() {
		return prop_val7;
	}

	public void setProp_val7(String prop_val7) {
		this.prop_val7 = prop_val7 == null ? "" : prop_val7;
	}

	public String getProp_val8() {
		return prop_val8;
	}

	public void setProp_val8(String prop_val8) {
		this.prop_val8 = prop_val8 == null ? "" : prop_val8;
	}

	public String getProp_val9() {
		return prop_val9;
	}

	public void setProp_val9(String prop_val9) {
		this.prop_val9 = prop_val9 == null ? "" : prop_val9;
	}

	public String getProp_val10() {
		return prop_val10;
	}

	public void setProp_val10(String prop_val10) {
		this.prop_val10 = prop_val10 == null ? "" : prop_val10;
	}

	public String getProp_val11() {
		return prop_val11;
	}

	public void setProp_val11(String prop_val11) {
		this.prop_val11 = prop_val11 == null ? "" : prop_val11;
	}

	public String getProp_val12() {
		return prop_val12;
	}

	public void setProp_val12(String prop_val12) {
		this.prop_val12 = prop_val12 == null ? "" : prop_val12;
	}

	public String getProp_val13() {
		return prop_val13;
	}

	public void setProp_val13(String prop_val13) {
		this.prop_val13 = prop_val13 == null ? "" : prop_val13;
	}

	public String getProp_val14() {
		return prop_val14;
	}

	public void setProp_val14(String prop_val14) {
		this.prop_val14 = prop_val14 == null ? "" : prop_val14;
	}

	public String getProp_val15() {
		return prop_val15;
	}

	public void setProp_val15(String prop_val15) {
		this.prop_val15 = prop_val15 == null ? "" : prop_val15;
	}

	public String getProp_val16() {
		return prop_val16;
	}

	public void setProp_val16(String prop_val16) {
		this.prop_val16 = prop_val16 == null ? "" : prop_val16;
	}

	public String getProp_val17() {
		return prop_val17;
	}

	public void setProp_val17(String prop_val17) {
		this.prop_val17 = prop_val17 == null ? "" : prop_val17;
	}

	public String getProp_val18() {
		return prop_val18;
	}

	public void setProp_val18(String prop_val18) {
		this.prop_val18 = prop_val18 == null ? "" : prop_val18;
	}

	public String getProp_val19() {
		return prop_val19;
	}

	public void setProp_val19(String prop_val19) {
		this.prop_val19 = prop_val19 == null ? "" : prop_val19;
	}

	public String getProp_val20() {
		return prop_val20;
	}

	public void setProp_val20(String prop_val20) {
		this.prop_val20 = prop_val20 == null ? "" : prop_val20;
	}

	public String getProp_val21() {
		return prop_val21;
	}

	public void setProp_val21(String prop_val21) {
		this.prop_val21 = prop_val21 == null ? "" : prop_val21;
	}

	public String getProp_val22() {
		return prop_val22;
	}

	public void setProp_val22(String prop_val22) {
		this.prop_val22 = prop_val22 == null ? "" : prop_val22;
	}

	public String getAdult() {
		return adult;
	}

	public void setAdult(String adult) {
		this.adult = adult == null ? "" : adult;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert == null ? "" : cert;
	}

	public String getCert_type() {
		return cert_type;
	}

	public void setCert_type(String cert_type) {
		this.cert_type = cert_type == null ? "" : cert_type;
	}

	public String getCertno() {
		return certno;
	}

	public void setCertno(String certno) {
		this.certno = certno == null ? "" : certno;
	}

	public String getIs_overseas() {
		return is_overseas;
	}

	public void setIs_overseas(String is_overseas) {
		this.is_overseas = is_overseas == null ? "" : is_overseas;
	}

	public String getIslimit() {
		return islimit;
	}

	public void setIslimit(String islimit) {
		this.islimit = islimit == null ? "" : islimit;
	}

	public String getIsreturn() {
		return isreturn;
	}

	public void setIsreturn(String isreturn) {
		this.isreturn = isreturn == null ? "" : isreturn;
	}

	public String getItype() {
		return itype;
	}

	public void setItype(String itype) {
		this.itype = itype == null ? "" : itype;
	}

	public String getInsertdt() {
		return insertdt;
	}

	public void setInsertdt(String insertdt) {
		// Dates are stored as the text they are given; nothing in this class checks or converts
		// their format.
		this.insertdt = insertdt == null ? "" : insertdt;
	}

	public String getModifydt() {
		return modifydt;
	}

	public void setModifydt(String modifydt) {
		this.modifydt = modifydt == null ? "" : modifydt;
	}

	public String getModifyid() {
		return modifyid;
	}

	public void setModifyid(String modifyid) {
		this.modifyid = modifyid == null ? "" : modifyid;
	}

	public String getSaleenddt() {
		return saleenddt;
	}

	public void setSaleenddt(String saleenddt) {
		this.saleenddt = saleenddt == null ? "" : saleenddt;
	}

	public String getShopmodifycontent() {
		return shopmodifycontent;
	}

	public void setShopmodifycontent(String shopmodifycontent) {
		this.shopmodifycontent = shopmodifycontent == null ? "" : shopmodifycontent;
	}

	public String getSendseq() {
		return sendseq;
	}

	public void setSendseq(String sendseq) {
		// clone(target, ...) copies sendseq and seq straight from the target row, so a row built
		// that way keeps the target's values until these setters change them.
		this.sendseq = sendseq == null ? "" : sendseq;
	}

	public String getSendstats() {
		return sendstats;
	}

	public void setSendstats(String sendstats) {
		// Accepts any text. clone(target, ...) writes the decimal form of its int argument here
		// directly, without going through this setter.
		this.sendstats = sendstats == null ? "" : sendstats;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq == null ? "" : seq;
	}

	public String getAuthkey() {
		return authkey;
	}

	public void setAuthkey(String authkey) {
		this.authkey = authkey == null ? "" : authkey;
	}

	public String getWorkgrp() {
		return workgrp;
	}

	public void setWorkgrp(String workgrp) {
		this.workgrp = workgrp == null ? "" : workgrp;
	}

	public String getWorkseq() {
		return workseq;
	}

	public void setWorkseq(String workseq) {
		this.workseq = workseq == null ? "" : workseq;
	}

	public String getExcepkeywdyn() {
		return excepkeywdyn;
	}

	public void setExcepkeywdyn(String excepkeywdyn) {
		this.excepkeywdyn = excepkeywdyn == null ? "" : excepkeywdyn;
	}

	public String getExcepkeywd() {
		return excepkeywd;
	}

	public void setExcepkeywd(String excepkeywd) {
		this.excepkeywd = excepkeywd == null ? "" : excepkeywd;
	}

	public String getProdnmlenyn() {
		return prodnmlenyn;
	}

	public void setProdnmlenyn(String prodnmlenyn) {
		this.prodnmlenyn = prodnmlenyn == null ? "" : prodnmlenyn;
	}

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		// result_code and result_text start as "" and are copied into clones like every other
		// field. A clone of a row that already holds a result carries that result until these
		// setters reset it.
		this.result_code = result_code == null ? "" : result_code;
	}

	public String getResult_text() {
		return result_text;
	}

	public void setResult_text(String result_text) {
		this.result_text = result_text == null ? "" : result_text;
	}
}
