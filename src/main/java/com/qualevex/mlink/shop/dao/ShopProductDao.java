package com.qualevex.mlink.shop.dao;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

import com.qualevex.mlink.shop.data.godomall.ShopGodomallAdditionalDto;
import com.qualevex.mlink.shop.data.lotteon.ShopLotteOnAdditionalDto;

/**
 * 쇼핑몰에 보내는 상품과 그 설정(부가정보)의 데이터 접근.
 */
public class ShopProductDao {

	private static ShopProductDao instance = new ShopProductDao();

	public static ShopProductDao get() {
		return instance;
	}

	// ---- 부가정보 세트: 쇼핑몰별 테이블의 목록과 한 건 읽기 (ShopAdditionDao 에 맡김) ----

	/** 사용중인 부가정보 세트 (상품등록 송신의 세트 선택용). */
	public List<ShopAddrMstDto> getShopAddrAllList() throws Exception {
		return ShopAdditionDao.get().list(true);
	}

	/** 모든 부가정보 세트 (부가정보관리 화면용). */
	public List<ShopAddrMstDto> getShopAddrAllListSet1() throws Exception {
		return ShopAdditionDao.get().list(false);
	}

	/** 11번가 (shop0003, shop00031). */
	public ShopProductAdditionDto getAdditionaOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shop11staddidtl", shop11stAdditionalDto::new, seq, shopcd, null);
	}

	public ShopProductAdditionDto getInterparkAdditionalOneList(int seq) throws Exception {
		return ShopAdditionDao.get().find("shopinterparkaddidtl", ShopInterParkAdditionalDto::new, seq, null, null);
	}

	public ShopProductNaverStoreAdditionDto getAdditionaNaverStoreOneList(int seq) throws Exception {
		return ShopAdditionDao.get().find("shopaddrnaverstoredtl", ShopProductNaverStoreAdditionDto::new, seq, null, null);
	}

	public shopAuctionAdditionDto getAdditionaAuctionOneList1(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopauctionadddtl", shopAuctionAdditionDto::new, seq, shopcd, null);
	}

	/** 옥션 새 버전은 계정(shopseq)별로 둔다. */
	public shopAuctionAdditionDto getAdditionaAuction2OneList1(int seq, String shopcd, String shopseq) throws Exception {
		return ShopAdditionDao.get().find("shopauction2adddtl", shopAuctionAdditionDto::new, seq, shopcd, shopseq);
	}

	public ShopGmarketAdditionDto getAdditionaGmarketOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopgmarketadddtl", ShopGmarketAdditionDto::new, seq, shopcd, null);
	}

	public ShopGmarketAdditionDto getAdditionaGmarket2OneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopgmarket2adddtl", ShopGmarketAdditionDto::new, seq, shopcd, null);
	}

	public ShopProductAdditionDto getCoupangAdditionalOneList(int seq) throws Exception {
		return ShopAdditionDao.get().find("shopcoupangaddidtl", ShopCoupangAdditionalDto::new, seq, null, null);
	}

	public ShopTmonAdditionalDto getAdditionaTmonOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shoptmonaddidtl", ShopTmonAdditionalDto::new, seq, shopcd, null);
	}

	public ShopMelchiAdditionalDto getAdditionaMelchiOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopmelchiaddidtl", ShopMelchiAdditionalDto::new, seq, shopcd, null);
	}

	public ShopCafe24AdditionDto getAdditionaCafe24OneList1(int seq) throws Exception {
		return ShopAdditionDao.get().find("shopcafe24adddtl", ShopCafe24AdditionDto::new, seq, null, null);
	}

	public ShopGodomallAdditionalDto getAdditionalGodomallOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopgodomalladddtl", ShopGodomallAdditionalDto::new, seq, shopcd, null);
	}

	public ShopKakaoStoreAdditionalDto getAdditionaKakaoStoreOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopaddrkakaodtl", ShopKakaoStoreAdditionalDto::new, seq, shopcd, null);
	}

	public ShopWeMarketAdditionDto getAdditionaWeMarketOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopwemarketadddtl", ShopWeMarketAdditionDto::new, seq, shopcd, null);
	}

	public ShopLotteOnAdditionalDto getAdditionaLotteOnOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shoplotteonadddtl", ShopLotteOnAdditionalDto::new, seq, shopcd, null);
	}

	public ShopSSGAdditionDto getAdditionaSSGOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopssgaddidtl", ShopSSGAdditionDto::new, seq, shopcd, null);
	}

	public ShopProductTossShoppingAdditionDto getAdditionalTossShoppingOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shoptossshoppingadddtl", ShopProductTossShoppingAdditionDto::new, seq, shopcd, null);
	}

	/** 송신 경로에서도 쓰도록 ShopProductAlwayzAdditionDto 로 돌려준다. */
	public ShopAlwayzAdditionDto getAdditionalAlwayzOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopalwayzadddtl", ShopProductAlwayzAdditionDto::new, seq, shopcd, null);
	}

	// ---- 상품 목록·건수·수정·삭제 (PRODUCT_INFO 상품, PRODUCT_SHOP 쇼핑몰 계정별 상품) ----
	//
	// 필터는 늘 (dome, folder, categ, searchgubun, searchtxt, from, to) 이다: dome 도매몰 코드 ("" = 전체),
	// folder/categ 는 "" 나 "None" 이면 쓰지 않는다, searchgubun 은 검색 항목 (SEARCH_COLUMNS), from/to 는
	// "yyyy-MM-dd HH:mm:ss" 로 둘 다 있을 때만 등록일을 거른다. 쪽은 (쪽당 건수, 1부터 센 쪽 번호) 이다.

	/** 상품 행 위에 붙이는 쇼핑몰 계정 행의 열 (상품 열의 같은 이름 값을 덮는다) */
	private static final String SHOP_COLS = ", S.SHOPCD, S.SHOPSEQ, IFNULL(D.SHOPPINGID,'') AS SHOPUSERID, S.SHOPPRODNO,"
			+ " S.SENDSEQ, S.SHOPSENDSTATUS AS SENDSTATS, S.SEQ, S.INSERTDT, S.MODIFYDT, S.SALEENDDT, S.SHOPMODIFYCONTENT";
	private static final String SHOP_FROM = " FROM PRODUCT_SHOP S JOIN PRODUCT_INFO P ON P.COMPNO = S.COMPNO AND P.PRODSEQ = S.PRODSEQ"
			+ " LEFT JOIN SHOPPINGMALL_DETAIL D ON D.COMPNO = S.COMPNO AND D.SHOPCD = S.SHOPCD AND D.SHOPSEQ = S.SHOPSEQ";
	private static final String[] STATUS_NAMES = { "정품", "품절", "단종", "종료" };
	/** 쇼핑몰 등록 상태들 (상품관리의 탭) */
	private static final int[] TAB_STATUSES = { 9000, 9100, 8000, 7000, 6000, 6100, 5000, 4000, 3000, 2000 };

	/** 전체 탭(10000: 모든 상품, 10001: 쇼핑몰에 올린 적 있는 상품)과 상태별(상품 수)의 상품 목록 (쇼핑몰 행 없이). */
	public List<ShopProductDto> getShopProductList_OutOfProdinfo(String dome, String folder, String categ, String searchgubun,
			String searchtxt, String from, String to, int block, int page, int shopsendstatus) throws Exception {
		Where w = productWhere(dome, folder, categ, searchgubun, searchtxt, from, to, false).and(tabCondition(shopsendstatus));
		return page(queryProducts("SELECT P.*, '0' AS SHOPCD FROM PRODUCT_INFO P" + w + " ORDER BY P.PRODSEQ DESC"
				+ limit(block, page), w.params), block, page);
	}

	/** {@link #getShopProductList_OutOfProdinfo} 의 상품들과, 그 뒤에 그 상품들의 쇼핑몰 계정 행 전부. */
	public List<ShopProductDto> getShopProductList(String dome, String folder, String categ, String searchgubun, String searchtxt,
			String from, String to, int block, int page, int shopsendstatus) throws Exception {
		List<ShopProductDto> list = getShopProductList_OutOfProdinfo(dome, folder, categ, searchgubun, searchtxt, from, to, block,
				page, shopsendstatus);
		if (list.isEmpty())
			return list;
		List<Object> params = new ArrayList<>();
		params.add(compno());
		StringBuilder in = new StringBuilder();
		for (ShopProductDto p : list) {
			in.append(in.length() == 0 ? "?" : ",?");
			params.add(p.getProdseq());
		}
		list.addAll(queryProducts("SELECT P.*" + SHOP_COLS + SHOP_FROM + " WHERE S.COMPNO = ? AND S.PRODSEQ IN (" + in
				+ ") ORDER BY S.PRODSEQ DESC, S.SHOPCD, S.SHOPSEQ", params));
		return list;
	}

	/** 엑셀 저장의 전체 상품 (상품 행만) */
	public List<ShopProductDto> getShopProductListForAllExcel(String dome, String folder, String categ, String searchgubun,
			String searchtxt, String from, String to, int block, int page, int status) throws Exception {
		return getShopProductList_OutOfProdinfo(dome, folder, categ, searchgubun, searchtxt, from, to, block, page, status);
	}

	/**
	 * 전체 탭의 건수: "10000" 모든 상품, "10001" 쇼핑몰에 올린 적 있는 상품, 상태 코드마다 그 상태의 쇼핑몰 계정 행 수
	 * (모든 상태가 있고, 없으면 "0").
	 */
	public Map<String, String> getShopProductTabAllCount(String dome, String folder, String categ, String searchgubun,
			String searchtxt, String from, String to) throws Exception {
		Map<String, String> map = zeroCounts();
		Where w = productWhere(dome, folder, categ, searchgubun, searchtxt, from, to, false);
		map.put("10000", String.valueOf(count("SELECT COUNT(*) FROM PRODUCT_INFO P" + w, w.params)));
		Where w1 = productWhere(dome, folder, categ, searchgubun, searchtxt, from, to, false).and(tabCondition(10001));
		map.put("10001", String.valueOf(count("SELECT COUNT(*) FROM PRODUCT_INFO P" + w1, w1.params)));
		Where ws = shopWhere(dome, folder, categ, searchgubun, searchtxt, from, to, "", "");
		map.putAll(statusCounts(ws));
		return map;
	}

	/** 한 계정(shopSeq "" = 그 쇼핑몰의 모든 계정)의, 그 송신상태인 쇼핑몰 상품 행 한 쪽. */
	public List<ShopProductDto> getShopProductInList(String dome, String folder, String categ, String searchgubun, String searchtxt,
			String from, String to, int recordnum, int pagenum, String cmdID, String shopCd, String shopSeq, int status)
			throws Exception {
		Where w = shopWhere(dome, folder, categ, searchgubun, searchtxt, from, to, shopCd, shopSeq).and("S.SHOPSENDSTATUS = ?",
				status);
		return shopRows(w, recordnum, pagenum);
	}

	/**
	 * 종료대기(5000) 목록: 상태가 5000 이거나, 판매중(8000)인데 판매종료일이 오늘부터 enddate 일 안에 드는 행.
	 */
	public List<ShopProductDto> getShopProductInEndList(String dome, String folder, String categ, String searchgubun,
			String searchtxt, String from, String to, int recordnum, int pagenum, String cmdID, String shopCd, String shopSeq,
			int status, int enddate) throws Exception {
		Where w = shopWhere(dome, folder, categ, searchgubun, searchtxt, from, to, shopCd, shopSeq).and(endCondition(enddate));
		return shopRows(w, recordnum, pagenum);
	}

	/**
	 * 아래 탭 목록. 전송대기(9000)는 그 계정에 아직 올리지 않은 상품(쇼핑몰 행이 없거나 9000인 것)을 그 계정의 행으로
	 * 만들어 준다. 그 밖의 상태는 {@link #getShopProductInList}. all 이면 쪽을 나누지 않고, prodseqs(쉼표 목록)를
	 * 주면 그 상품들만.
	 */
	public List<ShopProductDto> getShopProductInfoList(String dome, String folder, String categ, String searchgubun,
			String searchtxt, String from, String to, int recordnum, int pagenum, String cmdID, String shopCd, String shopSeq,
			int status, boolean all, String prodseqs) throws Exception {
		if (all)
			recordnum = 0;
		if (status != 9000) {
			Where w = shopWhere(dome, folder, categ, searchgubun, searchtxt, from, to, shopCd, shopSeq)
					.and("S.SHOPSENDSTATUS = ?", status).and(inList("P.PRODSEQ", prodseqs));
			return shopRows(w, recordnum, pagenum);
		}
		Where w = unsentWhere(dome, folder, categ, searchgubun, searchtxt, from, to, shopCd, shopSeq)
				.and(inList("P.PRODSEQ", prodseqs));
		return page(queryProducts("SELECT P.*, D.SHOPCD, D.SHOPSEQ, IFNULL(D.SHOPPINGID,'') AS SHOPUSERID,"
				+ " IFNULL(S.SHOPPRODNO,'') AS SHOPPRODNO, IFNULL(S.SENDSEQ,'') AS SENDSEQ, '9000' AS SENDSTATS,"
				+ " IFNULL(S.SEQ,'') AS SEQ" + UNSENT_FROM + w + " ORDER BY P.PRODSEQ DESC, D.SHOPSEQ" + limit(recordnum, pagenum),
				w.params), recordnum, pagenum);
	}

	/** 엑셀 저장의 아래 탭 전체 ({@link #getShopProductInfoList} 의 한 쪽) */
	public List<ShopProductDto> getShopProductInfoListForAllExcel(String dome, String folder, String categ, String searchgubun,
			String searchtxt, String from, String to, int recordnum, int pagenum, String shopCd, String shopSeq, int status)
			throws Exception {
		return getShopProductInfoList(dome, folder, categ, searchgubun, searchtxt, from, to, recordnum, pagenum, "U", shopCd,
				shopSeq, status, false, "");
	}

	/** 한 계정의 상태별 쇼핑몰 상품 행 수 (모든 상태가 있고, 없으면 "0"). */
	public Map<String, String> getShopProductInTabShopUserCount(String dome, String folder, String categ, String searchgubun,
			String searchtxt, String from, String to, String shopCd, String shopSeq) throws Exception {
		Map<String, String> map = zeroCounts();
		map.putAll(statusCounts(shopWhere(dome, folder, categ, searchgubun, searchtxt, from, to, shopCd, shopSeq)));
		return map;
	}

	/** 한 계정의 종료대기(5000) 건수: {"5000": n} (분류 필터 없음). */
	public Map<String, String> getShopProductInEndTabShopUserCount(String dome, String folder, String searchgubun,
			String searchtxt, String from, String to, String shopCd, String shopSeq, int enddate) throws Exception {
		Where w = shopWhere(dome, folder, "", searchgubun, searchtxt, from, to, shopCd, shopSeq).and(endCondition(enddate));
		Map<String, String> map = new LinkedHashMap<>();
		map.put("5000", String.valueOf(count("SELECT COUNT(*)" + SHOP_FROM + w, w.params)));
		return map;
	}

	/** 한 계정의 아래 탭 건수: 9000 은 아직 올리지 않은 상품 수, 나머지는 그 상태의 행 수. */
	public Map<String, String> getShopProductTabCount(String dome, String folder, String categ, String searchgubun,
			String searchtxt, String from, String to, String shopCd, String shopSeq) throws Exception {
		Map<String, String> map = zeroCounts();
		map.putAll(statusCounts(shopWhere(dome, folder, categ, searchgubun, searchtxt, from, to, shopCd, shopSeq)));
		Where w = unsentWhere(dome, folder, categ, searchgubun, searchtxt, from, to, shopCd, shopSeq);
		map.put("9000", String.valueOf(count("SELECT COUNT(*)" + UNSENT_FROM + w, w.params)));
		return map;
	}

	/** 한 계정의, 그 상태(5000 은 종료대기 기준)인 쇼핑몰 상품 행 수 (엑셀 저장) */
	public int getShopProductListForShoppingMallCount(String dome, String folder, String categ, String searchgubun,
			String searchtxt, String from, String to, int status, String shopCd, int shopSeq) throws Exception {
		Where w = mallStatusWhere(dome, folder, categ, searchgubun, searchtxt, from, to, status, shopCd, shopSeq);
		return count("SELECT COUNT(*)" + SHOP_FROM + w, w.params);
	}

	/** {@link #getShopProductListForShoppingMallCount} 의 행들 한 쪽 */
	public List<ShopProductDto> getShopProductListForShoppingMallExcel(String dome, String folder, String categ,
			String searchgubun, String searchtxt, String from, String to, int recordnum, int pagenum, int status, String shopCd,
			int shopSeq) throws Exception {
		return shopRows(mallStatusWhere(dome, folder, categ, searchgubun, searchtxt, from, to, status, shopCd, shopSeq),
				recordnum, pagenum);
	}

	/**
	 * 보낼 상품 다시 읽기: 호출자가 만든 {@code WITH CTE_PRODLIST AS( SELECT 'prodseq' AS PRODSEQ,'seq' AS SEQ,
	 * 'shopprodno' AS SHOPPRODNO,'sendseq' AS SENDSEQ … )} 에 이어, 그 송신순번들의 그 계정 행을 (주어진 상태의 것만)
	 * 돌려준다. 부가정보 순번은 CTE 의 값을 쓴다.
	 */
	public List<ShopProductDto> getShopProductListForModify(String cteSql, String shopcd, String shopSeq, String sendstatus)
			throws Exception {
		List<Object> params = new ArrayList<>(Arrays.asList(compno(), shopcd, shopSeq));
		String sql = cteSql + " SELECT DISTINCT P.*" + SHOP_COLS + ", C.SEQ AS SEQ" + SHOP_FROM
				+ " JOIN CTE_PRODLIST C ON C.SENDSEQ = S.SENDSEQ AND C.PRODSEQ = S.PRODSEQ"
				+ " WHERE S.COMPNO = ? AND S.SHOPCD = ? AND S.SHOPSEQ = ?";
		if (sendstatus != null && !sendstatus.isEmpty()) {
			sql += " AND S.SHOPSENDSTATUS = ?";
			params.add(sendstatus);
		}
		return queryProducts(sql + " ORDER BY S.SENDSEQ", params);
	}

	/** 동기화할 쇼핑몰 상품 행 (한 쇼핑몰 코드의 모든 계정; 분류·폴더 필터 없음) */
	public List<ShopProductShortDto> getShopProdShortList(String dome, String searchgubun, String searchtxt, String from, String to,
			String shopCd) throws Exception {
		Where w = shopWhere(dome, "", "", searchgubun, searchtxt, from, to, shopCd, "");
		List<ShopProductShortDto> list = new ArrayList<>();
		for (ShopProductDto d : queryProducts("SELECT P.COMPAYNY_GOODS_CD, S.SHOPCD, S.SHOPSEQ, S.SENDSEQ, S.SHOPPRODNO,"
				+ " S.SHOPSENDSTATUS AS SENDSTATS" + SHOP_FROM + w + " ORDER BY S.SHOPSEQ, S.SENDSEQ", w.params)) {
			ShopProductShortDto s = new ShopProductShortDto();
			s.setCompayny_goods_cd(d.getCompayny_goods_cd());
			s.setShopcd(d.getShopcd());
			s.setShopseq(d.getShopseq());
			s.setSendseq(d.getSendseq());
			s.setShopprodno(d.getShopprodno());
			s.setShopsendstatus(d.getSendstats());
			list.add(s);
		}
		return list;
	}

	/**
	 * 동기화 결과 쓰기: 송신순번이 있으면 그 행의 쇼핑몰 상품번호를, 없으면 (쇼핑몰에서 찾은 번호가 있을 때) 그 상품의 그
	 * 계정 행을 판매중(8000)으로 새로 만든다. 쓴 행 수.
	 */
	public int setProductInUpdate(List<ShopProductShortDto> list) throws Exception {
		int n = 0;
		String now = now();
		for (ShopProductShortDto d : list) {
			if (!d.getSendseq().isEmpty())
				n += update("UPDATE PRODUCT_SHOP SET SHOPPRODNO = ?, MODIFYDT = ? WHERE COMPNO = ? AND SENDSEQ = ? AND SHOPCD = ?"
						+ " AND SHOPSEQ = ?", d.getShopprodno(), now, compno(), d.getSendseq(), d.getShopcd(), d.getShopseq());
			else if (!d.getShopprodno().isEmpty())
				n += update("INSERT INTO PRODUCT_SHOP (COMPNO, PRODSEQ, SHOPCD, SHOPSEQ, SHOPPRODNO, SHOPSENDSTATUS, INSERTDT,"
						+ " MODIFYDT) SELECT P.COMPNO, P.PRODSEQ, ?, ?, ?, 8000, ?, ? FROM PRODUCT_INFO P WHERE P.COMPNO = ?"
						+ " AND P.COMPAYNY_GOODS_CD = ? ON DUPLICATE KEY UPDATE SHOPPRODNO = VALUES(SHOPPRODNO),"
						+ " MODIFYDT = VALUES(MODIFYDT)", d.getShopcd(), d.getShopseq(), d.getShopprodno(), now, now, compno(),
						d.getCompayny_goods_cd()) > 0 ? 1 : 0;
		}
		return n;
	}

	/** 쇼핑몰 계정 행 지우기 (송신순번으로, 없으면 상품·쇼핑몰·계정으로). 지운 행 수. */
	public int setProductInDelete(List<ShopProductDto> list) throws Exception {
		int n = 0;
		for (ShopProductDto d : list) {
			if (!d.getSendseq().isEmpty())
				n += update("DELETE FROM PRODUCT_SHOP WHERE COMPNO = ? AND SENDSEQ = ?", compno(), d.getSendseq());
			else
				n += update("DELETE FROM PRODUCT_SHOP WHERE COMPNO = ? AND PRODSEQ = ? AND SHOPCD = ? AND SHOPSEQ = ?", compno(),
						d.getProdseq(), d.getShopcd(), d.getShopseq());
		}
		return n;
	}

	/** 상품 지우기 (그 상품의 쇼핑몰 계정 행도). 지운 상품 수. */
	public int setProductInfoDelete(List<ShopProductDto> list) throws Exception {
		int n = 0;
		for (ShopProductDto d : list) {
			update("DELETE FROM PRODUCT_SHOP WHERE COMPNO = ? AND PRODSEQ = ?", compno(), d.getProdseq());
			n += update("DELETE FROM PRODUCT_INFO WHERE COMPNO = ? AND PRODSEQ = ?", compno(), d.getProdseq());
		}
		return n;
	}

	/** 검색조건 삭제의 대상: 조건에 맞는 상품들의 쇼핑몰 계정 행 전부 (지우지는 않는다). */
	public List<ShopProductDto> setProductInConditionDelete(String dome, String folder, String categ, String searchgubun,
			String searchtxt, String from, String to) throws Exception {
		Where w = shopWhere(dome, folder, categ, searchgubun, searchtxt, from, to, "", "");
		return shopRows(w, 0, 1);
	}

	/** 검색조건 삭제의 대상: 조건에 맞는 상품들 (지우지는 않는다). */
	public List<ShopProductDto> setProductInfoConditionDelete(String dome, String searchgubun, String searchtxt, String from,
			String to) throws Exception {
		return getShopProductList_OutOfProdinfo(dome, "", "", searchgubun, searchtxt, from, to, 0, 1, 10000);
	}

	/** 조건에 맞는 상품의 판매중(8000) 행을 수정대기(7000)로. 바꾼 행 수. */
	public int setProductInConditionMove(String dome, String folder, String categ, String searchgubun, String searchtxt,
			String from, String to) throws Exception {
		Where w = shopWhere(dome, folder, categ, searchgubun, searchtxt, from, to, "", "").and("S.SHOPSENDSTATUS = ?", 8000);
		List<Object> params = new ArrayList<>();
		params.add(now());
		params.addAll(w.params);
		return update("UPDATE PRODUCT_SHOP S JOIN PRODUCT_INFO P ON P.COMPNO = S.COMPNO AND P.PRODSEQ = S.PRODSEQ"
				+ " SET S.SHOPSENDSTATUS = 7000, S.MODIFYDT = ?" + w, params.toArray());
	}

	/**
	 * 2025-05-26 ~ 2025-06-05 에 썸네일 수정(부가정보의 이미지 변환)을 골라 등록한 판매중 행을 수정대기(7000)로.
	 */
	public int setThumbnailErrorConditionMove() throws Exception {
		return update("UPDATE PRODUCT_SHOP SET SHOPSENDSTATUS = 7000, MODIFYDT = ? WHERE COMPNO = ? AND SHOPSENDSTATUS = 8000"
				+ " AND THUMBNAILYN = 'Y' AND INSERTDT BETWEEN '2025-05-26 00:00:00' AND '2025-06-05 23:59:59'", now(), compno());
	}

	/** 계정의 접속 정보 (쇼핑몰 코드, 계정 순번, 아이디, 비밀번호, 키들, 업체 아이디, 별명); 없으면 빈 값들. */
	public ShopOrderMstDto ShopDtl(String shopcd, String shopseq) throws Exception {
		ShopOrderMstDto dto = new ShopOrderMstDto();
		dto.setShopid(shopcd);
		dto.setShopseq(shopseq);
		for (String[] r : rows("SELECT IFNULL(D.SHOPPINGID,''), IFNULL(D.PASSWORD,''), IFNULL(D.AUTHKEY1,''),"
				+ " IFNULL(D.AUTHKEY2,''), IFNULL(D.APIKEY,''), IFNULL(D.VENDORID,''), IFNULL(D.NICKNM1,''), IFNULL(M.SHOPNM,'')"
				+ " FROM SHOPPINGMALL_DETAIL D LEFT JOIN SHOPPINGMALL M ON M.SHOPCD = D.SHOPCD"
				+ " WHERE D.COMPNO = ? AND D.SHOPCD = ? AND D.SHOPSEQ = ?", compno(), shopcd, shopseq)) {
			dto.setShop_userid(r[0]);
			dto.setShopPw(r[1]);
			dto.setAuthkey1(r[2]);
			dto.setAuthKey2(r[3]);
			dto.setApikey(r[4]);
			dto.setVendorId(r[5]);
			dto.setNickname(r[6]);
			dto.setShopnm(r[7]);
		}
		return dto;
	}

	/** 제목 캐시: 쇼핑몰코드|순번 → 제목 (목록의 칸마다 불리므로 30초 동안 둔다) */
	private final Map<String, String> addiTitles = new ConcurrentHashMap<>();
	private volatile long addiTitlesAt;

	/** 행에 붙은 부가정보 세트의 제목; 없으면 "". */
	public String addinforname(ShopProductDto dto) throws Exception {
		String table = ShopAdditionDao.tableOf(dto.getShopcd());
		if (table == null || dto.getSeq().isEmpty())
			return "";
		if (System.currentTimeMillis() - addiTitlesAt > 30_000) {
			addiTitles.clear();
			addiTitlesAt = System.currentTimeMillis();
		}
		String key = dto.getShopcd() + "|" + dto.getSeq();
		String title = addiTitles.get(key);
		if (title == null) {
			List<String[]> r = rows("SELECT IFNULL(TITLE,'') FROM " + table + " WHERE COMPNO = ? AND SEQ = ?", compno(),
					dto.getSeq());
			title = r.isEmpty() ? "" : r.get(0)[0];
			addiTitles.put(key, title);
		}
		return title;
	}

	/** 쇼핑몰(도매몰 아닌 곳) 코드와 이름, 코드 순 */
	public List<CodeItem> getMarketShops() throws Exception {
		List<CodeItem> list = new ArrayList<>();
		for (String[] r : rows("SELECT SHOPCD, IFNULL(SHOPNM,'') FROM SHOPPINGMALL WHERE DOMEYN = 'N' ORDER BY SHOPCD"))
			list.add(new CodeItem(r[0], r[1]));
		return list;
	}

	/**
	 * 회사 상품들이 쓰는 분류들 (코드, 상위 코드 "0" = 최상위, 이름, 단계). 이름은 상품의 분류명("대>중>소")의 그 단계
	 * 부분이다.
	 */
	public List<ShopCateInfoDto> getCatInfoAll() throws Exception {
		Map<String, ShopCateInfoDto> map = new LinkedHashMap<>();
		for (String[] r : rows("SELECT DISTINCT IFNULL(CLASS_CD1,''), IFNULL(CLASS_CD2,''), IFNULL(CLASS_CD3,''),"
				+ " IFNULL(CLASS_CD4,''), IFNULL(GMCATEGNM,'') FROM PRODUCT_INFO WHERE COMPNO = ?", compno())) {
			String[] names = r[4].split(">");
			String parent = "0";
			for (int i = 0; i < 4; i++) {
				if (r[i].isEmpty())
					continue;
				ShopCateInfoDto c = map.get(r[i]);
				if (c == null) {
					c = new ShopCateInfoDto();
					c.setCatecd(r[i]);
					c.setPcatecd(parent);
					c.setLvl(String.valueOf(i + 1));
					c.setCatenm(r[i]);
					map.put(r[i], c);
				}
				if (i < names.length && !names[i].trim().isEmpty())
					c.setCatenm(names[i].trim());
				parent = r[i];
			}
		}
		return new ArrayList<>(map.values());
	}

	/** 상품 분류(가장 깊은 단계)와 쇼핑몰 카테고리의 연결들 (상품마다 저장된 쇼핑몰 카테고리에서, 겹침 없이). */
	public List<ShopCatInfDto> getCatMapInfoAll() throws Exception {
		Map<String, ShopCatInfDto> map = new LinkedHashMap<>();
		for (String[] r : rows("SELECT DISTINCT COALESCE(NULLIF(CLASS_CD4,''), NULLIF(CLASS_CD3,''), NULLIF(CLASS_CD2,''),"
				+ " NULLIF(CLASS_CD1,''), ''), SHOP_CID_INFO FROM PRODUCT_INFO WHERE COMPNO = ? AND IFNULL(SHOP_CID_INFO,'') <> ''",
				compno())) {
			for (Map.Entry<String, String> e : shopCids(r[1]).entrySet()) {
				ShopCatInfDto c = new ShopCatInfDto();
				c.setCatecd(r[0]);
				c.setShopcd(e.getKey());
				c.setShopcatecd(e.getValue());
				map.putIfAbsent(r[0] + "|" + e.getKey() + "|" + e.getValue(), c);
			}
		}
		return new ArrayList<>(map.values());
	}

	/**
	 * 상품에 저장된 쇼핑몰 카테고리 (SHOP_CID_INFO: [{cid, shopcd, esm_auction, esm_gmarket}]) 를 쇼핑몰 코드 →
	 * 카테고리로. 옥션·지마켓 새 버전(shop00671/shop00681)은 ESM 카테고리, 11번가 두번째 코드(shop00031)는 11번가 것.
	 */
	public static Map<String, String> shopCids(String shopCidInfo) {
		Map<String, String> map = new LinkedHashMap<>();
		if (shopCidInfo == null || shopCidInfo.trim().isEmpty())
			return map;
		try {
			for (JsonElement e : JsonParser.parseString(shopCidInfo).getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				String shopcd = str(o, "shopcd");
				String cid = str(o, "cid");
				if (!cid.isEmpty())
					map.put(shopcd, cid);
				if (shopcd.equals("shop0003") && !cid.isEmpty())
					map.put("shop00031", cid);
				if (shopcd.equals("shop0067") && !str(o, "esm_auction").isEmpty())
					map.put("shop00671", str(o, "esm_auction"));
				if (shopcd.equals("shop0068") && !str(o, "esm_gmarket").isEmpty())
					map.put("shop00681", str(o, "esm_gmarket"));
			}
		} catch (RuntimeException ex) {
			YDMAStringUtil.Print("[shopCids] " + ex.getMessage());
		}
		return map;
	}

	/** 쇼핑몰 카테고리 한 건 (가장 깊은 단계의 코드로 찾고, 이름은 "대>중>소>세"); 없으면 빈 값. */
	public ShopCateDto.MallCategoryList getFindShopCategory(String shopcd, String code) throws Exception {
		ShopCateDto.MallCategoryList c = new ShopCateDto.MallCategoryList();
		c.setShopcd(shopcd);
		c.setShopcatecd(code == null ? "" : code);
		List<String[]> r = rows("SELECT CONCAT_WS('>', NULLIF(CATLRGNM,''), NULLIF(CATMIDNM,''), NULLIF(CATSMANM,''),"
				+ " NULLIF(CATDTLNM,'')) FROM SHOPCATEGORY WHERE SHOPCD = ? AND COALESCE(NULLIF(CATDTLCD,''), NULLIF(CATSMACD,''),"
				+ " NULLIF(CATMIDCD,''), CATLRGCD) = ?", shopcd, c.getShopcatecd());
		if (!r.isEmpty() && r.get(0)[0] != null)
			c.setShopcatenm(r.get(0)[0]);
		return c;
	}

	/** 상품수정 화면의 검색 건수 (두번째 인자는 폴더) */
	public String getNewCountShopProdInfoForUpdate(String dome, String folder, String searchgubun, String searchtxt,
			String from, String to) throws Exception {
		Where w = productWhere(dome, folder, "", searchgubun, searchtxt, from, to, false);
		return String.valueOf(count("SELECT COUNT(*) FROM PRODUCT_INFO P" + w, w.params));
	}

	/** 상품수정 화면의 검색 결과 (상품 행 전부) */
	public List<ShopProductDto> getNewShopProductInfoForUpdate(String dome, String folder, String searchgubun, String searchtxt,
			String from, String to) throws Exception {
		return getShopProductList_OutOfProdinfo(dome, folder, "", searchgubun, searchtxt, from, to, 0, 1, 10000);
	}

	/** 상품코드의 상품 (dome 을 주면 그 도매몰 상품만); 없으면 빈 상품 (상품코드 ""). */
	public ShopProductDto getShopProductInfoItem(String dome, String goodsCd) throws Exception {
		List<Object> params = new ArrayList<>(Arrays.asList(compno(), goodsCd));
		String sql = "SELECT P.*, '0' AS SHOPCD FROM PRODUCT_INFO P WHERE P.COMPNO = ? AND P.COMPAYNY_GOODS_CD = ?";
		if (dome != null && !dome.isEmpty()) {
			sql += " AND P.DOMECD = ?";
			params.add(dome);
		}
		List<ShopProductDto> list = queryProducts(sql, params);
		return list.isEmpty() ? new ShopProductDto() : list.get(0);
	}

	/** 상품 순번의 상품; 없으면 null. */
	public ShopProductDto getProductBySeq(String prodseq) throws Exception {
		List<ShopProductDto> list = queryProducts("SELECT P.*, '0' AS SHOPCD FROM PRODUCT_INFO P WHERE P.COMPNO = ? AND P.PRODSEQ = ?",
				Arrays.asList(compno(), prodseq));
		return list.isEmpty() ? null : list.get(0);
	}

	/** 그 상품이 그 계정에 올라가 있는 (쇼핑몰 상품번호가 있는) 행 수 */
	public int getShopGroupProdInExist(String shopcd, String prodseq, String shopseq) throws Exception {
		return count("SELECT COUNT(*) FROM PRODUCT_SHOP WHERE COMPNO = ? AND SHOPCD = ? AND PRODSEQ = ? AND SHOPSEQ = ?"
				+ " AND SHOPPRODNO <> ''", Arrays.asList(compno(), shopcd, prodseq, shopseq));
	}

	/** 그 상품이 그 쇼핑몰(모든 계정)에 올라가 있는 행 수 */
	public int getShopProdInExist(String shopcd, String prodseq) throws Exception {
		return count("SELECT COUNT(*) FROM PRODUCT_SHOP WHERE COMPNO = ? AND SHOPCD = ? AND PRODSEQ = ? AND SHOPPRODNO <> ''",
				Arrays.asList(compno(), shopcd, prodseq));
	}

	// -- 목록 조건

	/** WHERE 절과 그 값들 */
	static final class Where {
		final StringBuilder sql = new StringBuilder();
		final List<Object> params = new ArrayList<>();

		Where and(String cond, Object... values) {
			if (cond == null || cond.isEmpty())
				return this;
			sql.append(sql.length() == 0 ? " WHERE " : " AND ").append(cond);
			params.addAll(Arrays.asList(values));
			return this;
		}

		Where and(Where other) {
			if (other.sql.length() > 0)
				and(other.sql.substring(" WHERE ".length()), other.params.toArray());
			return this;
		}

		@Override
		public String toString() {
			return sql.toString();
		}
	}

	/** 상품(P) 조건; shopRow 이면 쇼핑몰 행(S)의 등록일·상품번호·수정내용으로 거른다. */
	private Where productWhere(String dome, String folder, String categ, String gubun, String text, String from, String to,
			boolean shopRow) {
		Where w = new Where().and("P.COMPNO = ?", compno());
		if (dome != null && !dome.isEmpty())
			w.and("P.DOMECD = ?", dome);
		if (used(folder))
			w.and("EXISTS (SELECT 1 FROM SHOPPRODFOLDER F WHERE F.COMPNO = P.COMPNO AND F.FOLDER = ?"
					+ " AND F.COMPANY_GOODS_CD = P.COMPAYNY_GOODS_CD)", folder);
		if (used(categ)) {
			String like = categ.trim() + "%";
			w.and("(P.CLASS_CD1 LIKE ? OR P.CLASS_CD2 LIKE ? OR P.CLASS_CD3 LIKE ? OR P.CLASS_CD4 LIKE ?)", like, like, like, like);
		}
		if (from != null && !from.isEmpty() && to != null && !to.isEmpty())
			w.and((shopRow ? "S" : "P") + ".INSERTDT BETWEEN ? AND ?", from, to);
		if (text != null && !text.trim().isEmpty() && gubun != null && !gubun.isEmpty())
			search(w, gubun, text.trim(), shopRow);
		return w;
	}

	/** 검색 항목: 화면의 값 → 상품 열 (LIKE: 부분일치, EQ: 같음, NUM: "n<" 이상 / "<n" 이하 / n 같음) */
	private static final Map<String, String[]> SEARCH_COLUMNS = new HashMap<>();
	static {
		for (String c : new String[] { "GOODS_NM", "PARTNER_ID", "GOODS_SEARCH", "GMCATEGNM", "IMG_PATH22", "CHAR_1_NM" })
			SEARCH_COLUMNS.put(c, new String[] { "P." + c, "LIKE" });
		for (String c : new String[] { "STATUS", "DELV_TYPE", "IS_OVERSEAS", "ADULT" })
			SEARCH_COLUMNS.put(c, new String[] { "P." + c, "EQ" });
		for (String c : new String[] { "GOODS_COST", "DESCRITION", "DELV_COST" })
			SEARCH_COLUMNS.put(c, new String[] { "P." + c, "NUM" });
		SEARCH_COLUMNS.put("RETURN_DELV_COST", new String[] { "P.DELV_R_COST", "NUM" });
	}

	private void search(Where w, String gubun, String text, boolean shopRow) {
		String[] col = SEARCH_COLUMNS.get(gubun);
		if (col != null) {
			if (col[1].equals("LIKE"))
				w.and(col[0] + " LIKE ?", "%" + text + "%");
			else if (col[1].equals("EQ"))
				w.and(col[0] + " = ?", text);
			else
				numeric(w, "CAST(IFNULL(NULLIF(" + col[0] + ",''),'0') AS DECIMAL(15,2))", text);
			return;
		}
		switch (gubun) {
		case "COMPAYNY_GOODS_CD":
			w.and(codes("P.COMPAYNY_GOODS_CD", text));
			break;
		case "SHOPPRODNO":
		case "SHOPMODIFYCONTENT": {
			Where c = gubun.equals("SHOPPRODNO") ? codes("X.SHOPPRODNO", text)
					: new Where().and("X.SHOPMODIFYCONTENT LIKE ?", "%" + text + "%");
			if (shopRow)
				w.and(c.sql.substring(" WHERE ".length()).replace("X.", "S."), c.params.toArray());
			else
				w.and("EXISTS (SELECT 1 FROM PRODUCT_SHOP X WHERE X.COMPNO = P.COMPNO AND X.PRODSEQ = P.PRODSEQ AND "
						+ c.sql.substring(" WHERE ".length()) + ")", c.params.toArray());
			break;
		}
		case "GOODS_SEARCH_CNT":
			w.and("(CHAR_LENGTH(IFNULL(P.GOODS_SEARCH,'')) - CHAR_LENGTH(REPLACE(IFNULL(P.GOODS_SEARCH,''), ',', ''))) <= ?",
					YDMAStringUtil.convertToInt(text));
			break;
		case "EXISTS_SHOPPING":
			w.and((text.equals("1") ? "" : "NOT ") + "EXISTS (SELECT 1 FROM PRODUCT_SHOP X WHERE X.COMPNO = P.COMPNO"
					+ " AND X.PRODSEQ = P.PRODSEQ AND X.SHOPPRODNO <> '')");
			break;
		default:
			throw new IllegalArgumentException("검색 항목이 아닙니다: " + gubun);
		}
	}

	/** 쉼표 목록이면 그 값들 중 하나, 한 값이면 부분일치 */
	private static Where codes(String col, String text) {
		List<String> values = new ArrayList<>();
		for (String v : text.split(","))
			if (!v.trim().isEmpty())
				values.add(v.trim());
		if (values.size() <= 1)
			return new Where().and(col + " LIKE ?", "%" + (values.isEmpty() ? text : values.get(0)) + "%");
		return new Where().and(col + " IN (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")", values.toArray());
	}

	private static void numeric(Where w, String expr, String text) {
		String t = text.replace(",", "").trim();
		if (t.endsWith("<"))
			w.and(expr + " >= ?", new BigDecimal(t.substring(0, t.length() - 1).trim()));
		else if (t.startsWith("<"))
			w.and(expr + " <= ?", new BigDecimal(t.substring(1).trim()));
		else
			w.and(expr + " = ?", new BigDecimal(t));
	}

	/** 쇼핑몰 행(S) 과 그 상품(P) 조건; shopCd/shopSeq 가 "" 이면 그 조건 없음 */
	private Where shopWhere(String dome, String folder, String categ, String gubun, String text, String from, String to,
			String shopCd, String shopSeq) {
		Where w = productWhere(dome, folder, categ, gubun, text, from, to, true);
		if (shopCd != null && !shopCd.isEmpty())
			w.and("S.SHOPCD = ?", shopCd);
		if (shopSeq != null && !shopSeq.isEmpty())
			w.and("S.SHOPSEQ = ?", shopSeq);
		return w;
	}

	/** 계정(D)마다의 상품과, 그 계정에 아직 없거나 전송대기인 쇼핑몰 행(S) */
	private static final String UNSENT_FROM = " FROM PRODUCT_INFO P JOIN SHOPPINGMALL_DETAIL D ON D.COMPNO = P.COMPNO"
			+ " LEFT JOIN PRODUCT_SHOP S ON S.COMPNO = P.COMPNO AND S.PRODSEQ = P.PRODSEQ AND S.SHOPCD = D.SHOPCD"
			+ " AND S.SHOPSEQ = D.SHOPSEQ";

	private Where unsentWhere(String dome, String folder, String categ, String gubun, String text, String from, String to,
			String shopCd, String shopSeq) {
		Where w = productWhere(dome, folder, categ, gubun, text, from, to, false).and("D.SHOPCD = ?", shopCd);
		if (shopSeq != null && !shopSeq.isEmpty())
			w.and("D.SHOPSEQ = ?", shopSeq);
		return w.and("(S.SENDSEQ IS NULL OR S.SHOPSENDSTATUS = 9000)");
	}

	/** 엑셀 저장의 계정 행 조건 (5000 은 종료대기 기준, 기준 일수는 0) */
	private Where mallStatusWhere(String dome, String folder, String categ, String gubun, String text, String from, String to,
			int status, String shopCd, int shopSeq) {
		Where w = shopWhere(dome, folder, categ, gubun, text, from, to, shopCd, String.valueOf(shopSeq));
		return status == 5000 ? w.and(endCondition(0)) : w.and("S.SHOPSENDSTATUS = ?", status);
	}

	/** 전체 탭 조건: 10000 모두, 10001 쇼핑몰 행이 있는 상품, 그 밖의 상태는 그 상태 구간 (상태-1000, 상태] 의 행이 있는 상품 */
	private static Where tabCondition(int status) {
		if (status == 10000 || status <= 0)
			return new Where();
		if (status == 10001)
			return new Where().and("EXISTS (SELECT 1 FROM PRODUCT_SHOP X WHERE X.COMPNO = P.COMPNO AND X.PRODSEQ = P.PRODSEQ)");
		return new Where().and("EXISTS (SELECT 1 FROM PRODUCT_SHOP X WHERE X.COMPNO = P.COMPNO AND X.PRODSEQ = P.PRODSEQ"
				+ " AND X.SHOPSENDSTATUS > ? AND X.SHOPSENDSTATUS <= ?)", status - 1000, status);
	}

	private static Where endCondition(int enddate) {
		String until = LocalDate.now().plusDays(enddate) + " 23:59:59";
		return new Where().and("(S.SHOPSENDSTATUS = 5000 OR (S.SHOPSENDSTATUS = 8000 AND IFNULL(S.SALEENDDT,'') <> ''"
				+ " AND S.SALEENDDT <= ?))", until);
	}

	private static Where inList(String col, String csv) {
		if (csv == null || csv.trim().isEmpty())
			return new Where();
		List<String> values = new ArrayList<>();
		for (String v : csv.split(","))
			if (!v.trim().isEmpty())
				values.add(v.trim());
		return new Where().and(col + " IN (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")", values.toArray());
	}

	private static boolean used(String filter) {
		return filter != null && !filter.trim().isEmpty() && !filter.equals("None");
	}

	private Map<String, String> statusCounts(Where w) throws Exception {
		Map<String, String> map = new LinkedHashMap<>();
		for (String[] r : rows("SELECT S.SHOPSENDSTATUS, COUNT(*)" + SHOP_FROM + w + " GROUP BY S.SHOPSENDSTATUS",
				w.params.toArray()))
			map.put(r[0], r[1]);
		return map;
	}

	private static Map<String, String> zeroCounts() {
		Map<String, String> map = new LinkedHashMap<>();
		for (int s : TAB_STATUSES)
			map.put(String.valueOf(s), "0");
		return map;
	}

	private static String limit(int block, int page) {
		return block <= 0 ? "" : " LIMIT " + block + " OFFSET " + (long) block * (Math.max(page, 1) - 1);
	}

	/** 행 번호를 쪽 안의 순서대로 매긴다 (1쪽 첫 행이 1) */
	private static List<ShopProductDto> page(List<ShopProductDto> list, int block, int page) {
		long first = block <= 0 ? 0 : (long) block * (Math.max(page, 1) - 1);
		for (int i = 0; i < list.size(); i++)
			list.get(i).setRowno(String.valueOf(first + i + 1));
		return list;
	}

	private List<ShopProductDto> shopRows(Where w, int block, int page) throws Exception {
		return page(queryProducts("SELECT P.*" + SHOP_COLS + SHOP_FROM + w + " ORDER BY S.SENDSEQ DESC" + limit(block, page),
				w.params), block, page);
	}

	// -- JDBC

	private static String compno() {
		return YDMASessonUtil.getCompnoInfo().getCompno();
	}

	private static String now() {
		return YDMATimeUtil.getCurrentTimeByYDFormat();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** 열 이름(소문자) → ShopProductDto 의 문자열 setter */
	private static final Map<String, Method> SETTERS = new HashMap<>();
	static {
		for (Method m : ShopProductDto.class.getMethods())
			if (m.getName().startsWith("set") && m.getParameterCount() == 1 && m.getParameterTypes()[0] == String.class)
				SETTERS.put(m.getName().substring(3).toLowerCase(), m);
	}

	/** 행마다 ShopProductDto: 같은 이름의 열은 뒤의 것이 앞의 것을 덮는다. 상태명은 상태 코드에서. */
	private List<ShopProductDto> queryProducts(String sql, List<Object> params) throws Exception {
		List<ShopProductDto> list = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = prepare(conn, sql, params.toArray());
			rs = pstmt.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			Method[] setters = new Method[md.getColumnCount() + 1];
			for (int c = 1; c <= md.getColumnCount(); c++)
				setters[c] = SETTERS.get(md.getColumnLabel(c).toLowerCase());
			while (rs.next()) {
				ShopProductDto d = new ShopProductDto();
				for (int c = 1; c < setters.length; c++)
					if (setters[c] != null) {
						String v = rs.getString(c);
						setters[c].invoke(d, v == null ? "" : v);
					}
				int st = YDMAStringUtil.convertToInt(d.getStatus());
				d.setStatus_nm(d.getStatus().isEmpty() || st < 0 || st >= STATUS_NAMES.length ? "" : STATUS_NAMES[st]);
				list.add(d);
			}
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
		return list;
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object... params) throws Exception {
		PreparedStatement pstmt = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			pstmt.setObject(i + 1, params[i]);
		return pstmt;
	}

	private static List<String[]> rows(String sql, Object... params) throws Exception {
		List<String[]> list = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = prepare(conn, sql, params);
			rs = pstmt.executeQuery();
			int cols = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] row = new String[cols];
				for (int c = 0; c < cols; c++)
					row[c] = rs.getString(c + 1);
				list.add(row);
			}
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
		return list;
	}

	private static int count(String sql, List<Object> params) throws Exception {
		List<String[]> r = rows(sql, params.toArray());
		return r.isEmpty() ? 0 : YDMAStringUtil.convertToInt(r.get(0)[0]);
	}

	private static int update(String sql, Object... params) throws Exception {
		return DBCPInit.getInstance().update(sql, params);
	}

	// ---- product receive

	/**
	 * The wholesale sites for the site combos (code, display name): "PRODREGIS" those products can be
	 * received from, "PRODMODIFY" those whose changes can be fetched, "" all of them.
	 */
	public List<com.qualevex.mlink.shop.common.CodeItem> getDomeName(String gubun) throws Exception {
		return DomeMallDao.get().getDomeMalls(gubun);
	}

	// ---- 상품관리: the wholesale-site combo, status changes, the counts of the shop and
	// category trees (ShopCommonDao hands these on); the same filters as the lists above

	/**
	 * 쇼핑몰 계정 행 하나의 송신상태를 바꾼다: 송신순번이 있으면 그 행, 없으면 (전송대기 탭의 아직 없는 행) 그 상품·계정의
	 * 행을 그 상태로 만든다. 바꾼(만든) 행 수.
	 */
	int setShopRowStatus(ShopProductDto dto, int status) throws Exception {
		String now = now();
		if (!dto.getSendseq().isEmpty())
			return update("UPDATE PRODUCT_SHOP SET SHOPSENDSTATUS = ?, MODIFYDT = ? WHERE COMPNO = ? AND SENDSEQ = ?", status, now,
					compno(), dto.getSendseq());
		if (dto.getProdseq().isEmpty() || dto.getShopcd().isEmpty() || dto.getShopcd().equals("0") || dto.getShopseq().isEmpty())
			return 0;
		return update("INSERT INTO PRODUCT_SHOP (COMPNO, PRODSEQ, SHOPCD, SHOPSEQ, SHOPSENDSTATUS, SEQ, INSERTDT, MODIFYDT)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?) ON DUPLICATE KEY UPDATE SHOPSENDSTATUS = VALUES(SHOPSENDSTATUS),"
				+ " MODIFYDT = VALUES(MODIFYDT)", compno(), dto.getProdseq(), dto.getShopcd(), dto.getShopseq(), status,
				dto.getSeq(), now, now) > 0 ? 1 : 0;
	}

	/** 상품 행(쇼핑몰 행 없이 보이는 상품)의 상태 바꾸기: 그 상품의 쇼핑몰 계정 행 전부. 바꾼 행 수. */
	int setProductRowsStatus(ShopProductDto dto, int status) throws Exception {
		return update("UPDATE PRODUCT_SHOP SET SHOPSENDSTATUS = ?, MODIFYDT = ? WHERE COMPNO = ? AND PRODSEQ = ?", status, now(),
				compno(), dto.getProdseq());
	}

	/**
	 * 쇼핑몰 트리의 건수: 계정마다 (쇼핑몰 코드, 계정 순번, 건수) 인 그 계정의 쇼핑몰 상품 행 수. 조건이 모두 비면
	 * ({@code all}) 도매몰 조건만 쓴다.
	 */
	List<ShopProductDto> accountCounts(String dome, String folder, String categ, String searchgubun, String searchtxt, String from,
			String to) throws Exception {
		Where w = shopWhere(dome, folder, categ, searchgubun, searchtxt, from, to, "", "");
		List<ShopProductDto> list = new ArrayList<>();
		for (String[] r : rows("SELECT S.SHOPCD, S.SHOPSEQ, COUNT(*)" + SHOP_FROM + w + " GROUP BY S.SHOPCD, S.SHOPSEQ"
				+ " ORDER BY S.SHOPCD, S.SHOPSEQ", w.params.toArray())) {
			ShopProductDto d = new ShopProductDto();
			d.setShopcd(r[0]);
			d.setShopseq(r[1]);
			d.setCounts(YDMAStringUtil.convertToInt(r[2]));
			list.add(d);
		}
		return list;
	}

	/**
	 * 분류 트리의 건수: 조건에 맞는 상품들이 쓰는 분류마다 (코드, 상위 코드 "0" = 최상위, 이름, 단계 "1"~"4", 그
	 * 분류가 가장 깊은 분류인 상품 수). topLevel 이면 최상위 분류만, 건수는 그 아래 상품 전부.
	 */
	List<ShopCateDto.CategoryMapLevelList> categoryCounts(String dome, String folder, String categ, String searchgubun,
			String searchtxt, String from, String to, boolean topLevel) throws Exception {
		Where w = productWhere(dome, folder, categ, searchgubun, searchtxt, from, to, false);
		Map<String, ShopCateDto.CategoryMapLevelList> map = new LinkedHashMap<>();
		for (String[] r : rows("SELECT IFNULL(P.CLASS_CD1,''), IFNULL(P.CLASS_CD2,''), IFNULL(P.CLASS_CD3,''),"
				+ " IFNULL(P.CLASS_CD4,''), IFNULL(P.GMCATEGNM,''), COUNT(*) FROM PRODUCT_INFO P" + w
				+ " GROUP BY P.CLASS_CD1, P.CLASS_CD2, P.CLASS_CD3, P.CLASS_CD4, P.GMCATEGNM", w.params.toArray())) {
			String[] names = r[4].split(">");
			int n = YDMAStringUtil.convertToInt(r[5]);
			String parent = "0";
			ShopCateDto.CategoryMapLevelList deepest = null;
			for (int i = 0; i < (topLevel ? 1 : 4); i++) {
				if (r[i].isEmpty())
					break;
				ShopCateDto.CategoryMapLevelList c = map.get(r[i]);
				if (c == null) {
					c = new ShopCateDto.CategoryMapLevelList();
					c.setId(r[i]);
					c.setPid(parent);
					c.setLevel(String.valueOf(i + 1));
					c.setName(i < names.length && !names[i].trim().isEmpty() ? names[i].trim() : r[i]);
					map.put(r[i], c);
				}
				deepest = c;
				parent = r[i];
			}
			if (deepest != null)
				deepest.setCount(deepest.getCount() + n);
		}
		return new ArrayList<>(map.values());
	}

	/** 상품 창에서 고치는 상품 열 (열 이름 = ShopProductDto 의 항목 이름) */
	public static final String[] EDIT_COLUMNS = { "GOODS_NM", "GOODS_SEARCH", "MODEL_NM", "BRAND_NM", "MAKER", "ORIGIN",
			"GOODS_COST", "GOODS_PRICE", "GOODS_CONSUMER_PRICE", "DELV_TYPE", "DELV_COST", "DELV_R_COST", "STATUS",
			"GOODS_REMARKS" };

	/** 상품 한 건의 열 값 (열 이름으로; 없는 항목은 "") */
	public static String columnValue(ShopProductDto d, String column) {
		try {
			String f = column.toLowerCase();
			Object v = ShopProductDto.class.getMethod("get" + Character.toUpperCase(f.charAt(0)) + f.substring(1)).invoke(d);
			return v == null ? "" : v.toString();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("상품 항목이 아닙니다: " + column, e);
		}
	}

	/** 상품 한 건의 열 값을 바꾼다 (열 이름으로). */
	public static void setColumnValue(ShopProductDto d, String column, String value) {
		Method m = SETTERS.get(column.toLowerCase());
		if (m == null)
			throw new IllegalArgumentException("상품 항목이 아닙니다: " + column);
		try {
			m.invoke(d, value == null ? "" : value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 새 상품 (상품코드는 회사 안에서 하나). 상품 순번을 d 에 넣는다. 1 = 넣었음; 같은 상품코드가 있으면 예외.
	 */
	public int insertProductInfo(ShopProductDto d) throws Exception {
		String code = d.getCompayny_goods_cd().trim();
		if (code.isEmpty())
			throw new Exception("상품코드를 입력해 주세요.");
		if (count("SELECT COUNT(*) FROM PRODUCT_INFO WHERE COMPNO = ? AND COMPAYNY_GOODS_CD = ?", Arrays.asList(compno(), code)) > 0)
			throw new Exception("이미 등록된 상품코드입니다: " + code);
		List<Object> params = new ArrayList<>(Arrays.asList(compno(), code, "", now(), now()));
		StringBuilder cols = new StringBuilder("COMPNO, COMPAYNY_GOODS_CD, DOMECD, INSERTDT, MODIFYDT");
		for (String c : EDIT_COLUMNS) {
			cols.append(", ").append(c);
			params.add(columnValue(d, c));
		}
		update("INSERT INTO PRODUCT_INFO (" + cols + ") VALUES (" + String.join(",", Collections.nCopies(params.size(), "?")) + ")",
				params.toArray());
		List<String[]> r = rows("SELECT PRODSEQ FROM PRODUCT_INFO WHERE COMPNO = ? AND COMPAYNY_GOODS_CD = ?", compno(), code);
		d.setProdseq(r.get(0)[0]);
		d.setCompayny_goods_cd(code);
		return 1;
	}

	/**
	 * 상품(순번 d.prodseq)의 고친 열들을 저장한다 (columns 가 null 이면 {@link #EDIT_COLUMNS} 전부). toModify 면 그 상품이
	 * 판매중(8000)인 쇼핑몰 계정 행들을 수정대기(7000)로 두고 수정내용에 고친 항목 이름들을 적는다. 바뀐 상품 행 수.
	 */
	public int updateProductInfo(ShopProductDto d, List<String> columns, boolean toModify, String modifyContent) throws Exception {
		List<String> cols = columns == null ? Arrays.asList(EDIT_COLUMNS) : columns;
		if (cols.isEmpty())
			return 0;
		List<Object> params = new ArrayList<>();
		StringBuilder set = new StringBuilder();
		for (String c : cols) {
			if (!Arrays.asList(EDIT_COLUMNS).contains(c))
				throw new IllegalArgumentException("고칠 수 없는 항목입니다: " + c);
			set.append(c).append(" = ?, ");
			params.add(columnValue(d, c));
		}
		String now = now();
		params.addAll(Arrays.asList(now, compno(), d.getProdseq()));
		int n = update("UPDATE PRODUCT_INFO SET " + set + "MODIFYDT = ? WHERE COMPNO = ? AND PRODSEQ = ?", params.toArray());
		if (n > 0 && toModify)
			update("UPDATE PRODUCT_SHOP SET SHOPSENDSTATUS = 7000, SHOPMODIFYCONTENT = ?, MODIFYDT = ? WHERE COMPNO = ?"
					+ " AND PRODSEQ = ? AND SHOPSENDSTATUS = 8000 AND SHOPPRODNO <> ''", modifyContent, now, compno(), d.getProdseq());
		return n;
	}

	/** 회사 상품들의 업체코드 (매입처), 겹침 없이 순서대로 */
	public List<String> getPartnerIds() throws Exception {
		List<String> list = new ArrayList<>();
		for (String[] r : rows("SELECT DISTINCT PARTNER_ID FROM PRODUCT_INFO WHERE COMPNO = ? AND IFNULL(PARTNER_ID,'') <> ''"
				+ " ORDER BY PARTNER_ID", compno()))
			list.add(r[0]);
		return list;
	}

	// ---- 작업관리: the result of a queued product on its shop account

	/**
	 * 작업관리에서 보낸 상품의 결과 쓰기: 그 계정 행(송신순번이 있으면 그 행, 없으면 상품·쇼핑몰·계정의 행, 없으면 새로)의
	 * 쇼핑몰 상품번호와 송신상태. 쓴 행 수.
	 */
	public int setShopSendResult(ShopProductDto d, int status) throws Exception {
		String now = now();
		String no = d.getShopprodno() == null ? "" : d.getShopprodno();
		if (d.getSendseq() != null && !d.getSendseq().isEmpty())
			return update("UPDATE PRODUCT_SHOP SET SHOPPRODNO = ?, SHOPSENDSTATUS = ?, MODIFYDT = ? WHERE COMPNO = ? AND SENDSEQ = ?",
					no, status, now, compno(), d.getSendseq());
		return update("INSERT INTO PRODUCT_SHOP (COMPNO, PRODSEQ, SHOPCD, SHOPSEQ, SHOPPRODNO, SHOPSENDSTATUS, SEQ, INSERTDT, MODIFYDT)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ON DUPLICATE KEY UPDATE SHOPPRODNO = VALUES(SHOPPRODNO),"
				+ " SHOPSENDSTATUS = VALUES(SHOPSENDSTATUS), MODIFYDT = VALUES(MODIFYDT)", compno(), d.getProdseq(), d.getShopcd(),
				d.getShopseq(), no, status, d.getSeq() == null ? "" : d.getSeq(), now, now) > 0 ? 1 : 0;
	}
}
