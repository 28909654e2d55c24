package com.qualevex.mlink.tot.data.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.qualevex.mlink.shop.dao.Shop72TimeAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopAdditionDao;
import com.qualevex.mlink.shop.dao.ShopCoupangAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopInterParkAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopProductAlwayzAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductTossShoppingAdditionDto;
import com.qualevex.mlink.shop.dao.shop11stAdditionalDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/**
 * The shops and wholesale sites (table SHOPPINGMALL) and the company's accounts on them (table
 * SHOPPINGMALL_DETAIL), as rows of strings for the lists of the screens.
 */
public class ShoppingMallDao {

	private static ShoppingMallDao instance = new ShoppingMallDao();

	public static ShoppingMallDao get() {
		return instance;
	}

	/**
	 * Every account of the signed-in company: [0] shop name, [1] shop code, [2] account number, [3] user
	 * id, [4] shop URL, [5] wholesale site (Y/N), [6] nickname.
	 */
	public List<List<String>> getShopidAlllist() throws Exception {
		return rows("SELECT IFNULL(M.SHOPNM,''), D.SHOPCD, D.SHOPSEQ, IFNULL(D.SHOPPINGID,''), IFNULL(D.SHOPURL,''),"
				+ " IFNULL(M.DOMEYN,'N'), IFNULL(D.NICKNM1,'')"
				+ " FROM SHOPPINGMALL_DETAIL D LEFT JOIN SHOPPINGMALL M ON M.SHOPCD = D.SHOPCD"
				+ " WHERE D.COMPNO = ? ORDER BY D.SHOPCD, D.SHOPSEQ", YDMASessonUtil.getCompnoInfo().getCompno());
	}

	private List<List<String>> rows(String sql, String... params) throws Exception {
		return DBCPInit.getInstance().query(sql, rs -> new ArrayList<>(Arrays.asList(DBCPInit.strings(rs))), (Object[]) params);
	}

	// ---- 부가정보: 대화상자가 여는 한 건, 송신 경로의 한 건, 삭제 (ShopAdditionDao 에 맡김) ----

	/** 11번가 부가정보 한 건 (seq 는 숫자 문자열); 없으면 null. */
	public shop11stAdditionalDto shop11stSelect(String shopcd, String seq) throws Exception {
		return ShopAdditionDao.get().find("shop11staddidtl", shop11stAdditionalDto::new, Integer.parseInt(seq), shopcd, null);
	}

	public ShopInterParkAdditionalDto shopInterParkSelect(String shopcd, String seq) throws Exception {
		return ShopAdditionDao.get().find("shopinterparkaddidtl", ShopInterParkAdditionalDto::new, Integer.parseInt(seq), shopcd, null);
	}

	public ShopCoupangAdditionalDto shopCoupangSelect(String shopcd, String seq) throws Exception {
		return ShopAdditionDao.get().find("shopcoupangaddidtl", ShopCoupangAdditionalDto::new, Integer.parseInt(seq), shopcd, null);
	}

	public Shop72TimeAdditionalDto getAdditiona72TimeOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shop72timeaddidtl", Shop72TimeAdditionalDto::new, seq, shopcd, null);
	}

	public Shop72TimeAdditionalDto get72TimeAdditionalDto(String seq, String shopcd) throws Exception {
		return getAdditiona72TimeOneList(Integer.parseInt(seq), shopcd);
	}

	public ShopProductTossShoppingAdditionDto getAdditionalTossShoppingOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shoptossshoppingadddtl", ShopProductTossShoppingAdditionDto::new, seq, shopcd, null);
	}

	/** 송신할 때 읽는 올웨이즈 부가정보. */
	public ShopProductAlwayzAdditionDto getAdditionalAlwayzOneList(int seq, String shopcd) throws Exception {
		return ShopAdditionDao.get().find("shopalwayzadddtl", ShopProductAlwayzAdditionDto::new, seq, shopcd, null);
	}

	/** 부가정보 한 건을 쇼핑몰의 부가정보 테이블(table)에서 지운다. 지운 행 수. */
	public int ShopAddrDelete(int seq, String shopcd, String table) throws Exception {
		return ShopAdditionDao.get().delete(seq, shopcd, table);
	}

	// ---- 환경설정: 쇼핑몰/ID관리, 도매몰/ID관리, 택배사/ID관리 (ShoppingMallManager and its dialogs) ----

	/** 거래여부 value of the deal filter that means no filter. */
	private static final String ALL_DEALS = "전체";

	/** The searchable columns of the shop lists by the search combo's index: 1 name, 2 code, 3 market class. */
	private static final String[] SHOP_SEARCH_COLUMNS = { null, "SHOPNM", "SHOPCD", "MARKETGB" };

	/** The searchable columns of the courier list by the search combo's index: 1 shop code, 2 shop name, 3 courier name. */
	private static final String[] DELV_SEARCH_COLUMNS = { null, "D.SHOPCD", "M.SHOPNM", "D.DIVNM" };

	/** Every shop, traded or not, as rows of the shop list. */
	public List<List<String>> getAllDealTradeList() throws Exception {
		return shopList("N", ALL_DEALS, 0, "");
	}

	/** The shops with the given 거래여부 (e.g. 거래중). */
	public List<List<String>> getDealTradeList(String deal) throws Exception {
		return shopList("N", deal, 0, "");
	}

	/** The shops whose field (1 name, 2 code, 3 market class) contains the text, with the deal filter ("전체": none). */
	public List<List<String>> getSearchcondition(int field, String text, String deal) throws Exception {
		return shopList("N", deal, field, text);
	}

	/** Every wholesale site, traded or not. */
	public List<List<String>> getAllDealTradeListDome() throws Exception {
		return shopList("Y", ALL_DEALS, 0, "");
	}

	/** The wholesale sites with the given 거래여부. */
	public List<List<String>> getDealTradeListDome(String deal) throws Exception {
		return shopList("Y", deal, 0, "");
	}

	/** The wholesale sites whose field (as getSearchcondition) contains the text, with the deal filter. */
	public List<List<String>> getSearchconditionDome(int field, String text, String deal) throws Exception {
		return shopList("Y", deal, field, text);
	}

	/** How many accounts the signed-in company has on the shop; 0 when the count fails (it is printed). */
	public int getShopIdCount(String shopcd) {
		return idCount(shopcd);
	}

	/** How many accounts the signed-in company has on the wholesale site; 0 when the count fails. */
	public int getDomeIdCount(String shopcd) {
		return idCount(shopcd);
	}

	/** Every courier of every shop, by shop and courier code. */
	public List<List<String>> getParcelList() throws Exception {
		return parcelList(ALL_DEALS, 0, "", "D.SHOPCD, D.DLVID");
	}

	/** The couriers of the shops with the given 거래여부, by shop and courier code. */
	public List<List<String>> getParcelList(String deal) throws Exception {
		return parcelList(deal, 0, "", "D.SHOPCD, D.DLVID");
	}

	/** Every courier of every shop, by shop and sort order (정렬순서). */
	public List<List<String>> getParcelList_ExpSeq() throws Exception {
		return parcelList(ALL_DEALS, 0, "", "D.SHOPCD, D.EXPSEQ, D.DLVID");
	}

	/** The couriers of the shops with the given 거래여부, by shop and sort order. */
	public List<List<String>> getParcelList_ExpSeq(String deal) throws Exception {
		return parcelList(deal, 0, "", "D.SHOPCD, D.EXPSEQ, D.DLVID");
	}

	/** The couriers whose field (1 shop code, 2 shop name, 3 courier name) contains the text, by sort order. */
	public List<List<String>> getSearchconditionDelv(int field, String text, String deal) throws Exception {
		return parcelList(deal, field, text, "D.SHOPCD, D.EXPSEQ, D.DLVID");
	}

	/** The signed-in company's accounts on a shop or wholesale site, by account number. */
	public List<ShoppingMallDetailDto> getShopAccounts(String shopcd) throws Exception {
		List<ShoppingMallDetailDto> list = new ArrayList<>();
		for (List<String> r : rows("SELECT SHOPCD, SHOPSEQ, IFNULL(SHOPPINGID,''), IFNULL(PASSWORD,''), IFNULL(NICKNM1,''),"
				+ " IFNULL(SHOPURL,''), IFNULL(AUTHKEY1,''), IFNULL(APIKEY,''), IFNULL(AUTHKEY2,''), IFNULL(VENDORID,'')"
				+ " FROM SHOPPINGMALL_DETAIL"
				+ " WHERE COMPNO = ? AND SHOPCD = ? ORDER BY SHOPSEQ", YDMASessonUtil.getCompnoInfo().getCompno(), shopcd)) {
			ShoppingMallDetailDto dto = new ShoppingMallDetailDto();
			dto.setShopcd(r.get(0));
			dto.setShopseq(r.get(1));
			dto.setShoppingid(r.get(2));
			dto.setPassword(r.get(3));
			dto.setNicknm1(r.get(4));
			dto.setShopUrl(r.get(5));
			dto.setAuthkey1(r.get(6));
			dto.setApikey(r.get(7));
			dto.setAuthkey2(r.get(8));
			dto.setVendorId(r.get(9));
			list.add(dto);
		}
		return list;
	}

	/** Adds an account of the signed-in company under the shop's next account number (set on the DTO). */
	public int insertShopAccount(ShoppingMallDetailDto dto) throws Exception {
		String compno = YDMASessonUtil.getCompnoInfo().getCompno();
		String seq = rows("SELECT IFNULL(MAX(SHOPSEQ), 0) + 1 FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ? AND SHOPCD = ?",
				compno, dto.getShopcd()).get(0).get(0);
		dto.setShopseq(seq);
		return update("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD, NICKNM1, SHOPURL,"
				+ " AUTHKEY1, APIKEY, AUTHKEY2, VENDORID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", compno, dto.getShopcd(),
				seq, dto.getShoppingid(), dto.getPassword(), dto.getNicknm1(), dto.getShopUrl(), dto.getAuthkey1(),
				dto.getApikey(), dto.getAuthkey2(), dto.getVendorId());
	}

	/** Changes the account (shop code + account number) of the signed-in company. */
	public int updateShopAccount(ShoppingMallDetailDto dto) throws Exception {
		return update("UPDATE SHOPPINGMALL_DETAIL SET SHOPPINGID = ?, PASSWORD = ?, NICKNM1 = ?, SHOPURL = ?, AUTHKEY1 = ?,"
				+ " APIKEY = ?, AUTHKEY2 = ?, VENDORID = ? WHERE COMPNO = ? AND SHOPCD = ? AND SHOPSEQ = ?",
				dto.getShoppingid(), dto.getPassword(), dto.getNicknm1(), dto.getShopUrl(), dto.getAuthkey1(),
				dto.getApikey(), dto.getAuthkey2(), dto.getVendorId(), YDMASessonUtil.getCompnoInfo().getCompno(),
				dto.getShopcd(), dto.getShopseq());
	}

	/** Deletes the account of the signed-in company. */
	public int deleteShopAccount(String shopcd, String shopseq) throws Exception {
		return update("DELETE FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ? AND SHOPCD = ? AND SHOPSEQ = ?",
				YDMASessonUtil.getCompnoInfo().getCompno(), shopcd, shopseq);
	}

	/** Adds a courier to a shop. */
	public int insertParcel(String shopcd, String dlvid, String divnm, String useyn, int expseq) throws Exception {
		return update("INSERT INTO SHOPDELIVERY (SHOPCD, DLVID, DIVNM, USEYN, EXPSEQ) VALUES (?, ?, ?, ?, ?)", shopcd,
				dlvid, divnm, useyn, String.valueOf(expseq));
	}

	/** Changes a courier's name, use flag (Y/N) and sort order. */
	public int updateParcel(String shopcd, String dlvid, String divnm, String useyn, int expseq) throws Exception {
		return update("UPDATE SHOPDELIVERY SET DIVNM = ?, USEYN = ?, EXPSEQ = ? WHERE SHOPCD = ? AND DLVID = ?", divnm,
				useyn, String.valueOf(expseq), shopcd, dlvid);
	}

	/**
	 * Rows of the shop or wholesale list (16 texts): [0] No., [1] code, [2] name, [3] corporate name, [4-11]
	 * Y/N of 상품등록, 상품수정, 상품품절, 재고송신, 주문수집, 송장송신, 클레임수집, 문의처리, [12] market class, [13]
	 * "" (the screen counts the accounts), [14] 거래여부, [15] URL.
	 */
	private List<List<String>> shopList(String domeyn, String deal, int field, String text) throws Exception {
		StringBuilder sql = new StringBuilder("SELECT SHOPCD, IFNULL(SHOPNM,''), IFNULL(CORPNM,''), IFNULL(PRODREGYN,''),"
				+ " IFNULL(PRODMODYN,''), IFNULL(SOLDOUTYN,''), IFNULL(STOCKYN,''), IFNULL(ORDERYN,''), IFNULL(INVOICEYN,''),"
				+ " IFNULL(CLAIMYN,''), IFNULL(QNAYN,''), IFNULL(MARKETGB,''), '', IFNULL(DEALSTAT,''), IFNULL(URL,'')"
				+ " FROM SHOPPINGMALL WHERE DOMEYN = ?");
		List<String> params = new ArrayList<>();
		params.add(domeyn);
		filter(sql, params, "DEALSTAT", deal, SHOP_SEARCH_COLUMNS, field, text);
		sql.append(" ORDER BY SHOPCD");
		return numbered(rows(sql.toString(), params.toArray(new String[0])), 16);
	}

	/**
	 * Rows of the courier list (16 texts): [0] No., [1] shop code, [2] shop name, [3] courier code, [4]
	 * courier name, [5] use flag, [6] sort order, [7-15] "".
	 */
	private List<List<String>> parcelList(String deal, int field, String text, String order) throws Exception {
		StringBuilder sql = new StringBuilder("SELECT D.SHOPCD, IFNULL(M.SHOPNM,''), D.DLVID, IFNULL(D.DIVNM,''),"
				+ " D.USEYN, D.EXPSEQ FROM SHOPDELIVERY D LEFT JOIN SHOPPINGMALL M ON M.SHOPCD = D.SHOPCD WHERE 1 = 1");
		List<String> params = new ArrayList<>();
		filter(sql, params, "M.DEALSTAT", deal, DELV_SEARCH_COLUMNS, field, text);
		sql.append(" ORDER BY ").append(order);
		return numbered(rows(sql.toString(), params.toArray(new String[0])), 16);
	}

	/** Adds the deal filter (unless "전체" or empty) and, for field > 0, a "contains" search on that column. */
	private static void filter(StringBuilder sql, List<String> params, String dealColumn, String deal, String[] columns,
			int field, String text) {
		if (deal != null && !deal.isEmpty() && !deal.equals(ALL_DEALS)) {
			sql.append(" AND ").append(dealColumn).append(" = ?");
			params.add(deal);
		}
		if (field != 0) {
			if (field < 0 || field >= columns.length)
				throw new IllegalArgumentException("search field " + field);
			String like = (text == null ? "" : text).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
			sql.append(" AND IFNULL(").append(columns[field]).append(",'') LIKE ?");
			params.add("%" + like + "%");
		}
	}

	/** Puts the row number (from 1) in front of each row and pads it with "" to the given width. */
	private static List<List<String>> numbered(List<List<String>> rows, int width) {
		for (int i = 0; i < rows.size(); i++) {
			List<String> row = rows.get(i);
			row.add(0, String.valueOf(i + 1));
			while (row.size() < width)
				row.add("");
		}
		return rows;
	}

	private int idCount(String shopcd) {
		try {
			return Integer.parseInt(rows("SELECT COUNT(*) FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ? AND SHOPCD = ?",
					YDMASessonUtil.getCompnoInfo().getCompno(), shopcd).get(0).get(0));
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	private int update(String sql, String... params) throws Exception {
		return DBCPInit.getInstance().update(sql, (Object[]) params);
	}

	// ---- 상품관리: one account as a row, the account and shop lists the screen loads

	/**
	 * The signed-in company's account (shop code, account number) as one row: [0] shop code, [1] shop
	 * name, [2] user id, [3] password, [4] nickname, [5] URL, [6] authkey1, [7] authkey2, [8] API key,
	 * [9] vendor id, [10] account number. No row when there is no such account.
	 */
	public List<List<String>> ShoppingMallDetailList1(String shopcd, String shopseq) throws Exception {
		return rows("SELECT D.SHOPCD, IFNULL(M.SHOPNM,''), IFNULL(D.SHOPPINGID,''), IFNULL(D.PASSWORD,''), IFNULL(D.NICKNM1,''),"
				+ " IFNULL(NULLIF(D.SHOPURL,''), IFNULL(M.URL,'')), IFNULL(D.AUTHKEY1,''), IFNULL(D.AUTHKEY2,''), IFNULL(D.APIKEY,''),"
				+ " IFNULL(D.VENDORID,''), D.SHOPSEQ FROM SHOPPINGMALL_DETAIL D LEFT JOIN SHOPPINGMALL M ON M.SHOPCD = D.SHOPCD"
				+ " WHERE D.COMPNO = ? AND D.SHOPCD = ? AND D.SHOPSEQ = ?", YDMASessonUtil.getCompnoInfo().getCompno(), shopcd,
				shopseq);
	}

	/** Every account of the signed-in company (as {@link #getShopidAlllist}). */
	public List<List<String>> getShopDtlInfoList() throws Exception {
		return getShopidAlllist();
	}

	/** The shops being traded with (거래중), as rows of the shop list. */
	public List<List<String>> getShopDealTrade() throws Exception {
		return getDealTradeList("거래중");
	}

	// ---- 도매몰 보내기: which wholesale account serves which shop accounts (SHOPMALLMAPPING)

	/**
	 * The wholesale accounts of the site that serve shop accounts, as "domeSeq-domeId" (account number and
	 * login id), by account number; empty when the site has no mapping.
	 */
	public List<String> getMappedWholesaleInfo(String shopcd) throws Exception {
		List<String> list = new ArrayList<>();
		for (List<String> r : rows("SELECT DISTINCT DOMESEQ, DOMEID FROM SHOPMALLMAPPING WHERE COMPNO = ? AND DOMECD = ?"
				+ " ORDER BY DOMESEQ, DOMEID", YDMASessonUtil.getCompnoInfo().getCompno(), shopcd))
			list.add(r.get(0) + "-" + r.get(1));
		return list;
	}

	/**
	 * The shop accounts the wholesale account serves, as "shopcd-shopseq-shopuserid". A database failure comes
	 * as an unchecked exception (the caller's grouping declares none).
	 */
	public List<String> getShopmallmapping(String shopcd, String domeSeq, String domeId) {
		List<String> list = new ArrayList<>();
		try {
			for (List<String> r : rows("SELECT SHOPCD, SHOPSEQ, SHOPUSERID FROM SHOPMALLMAPPING WHERE COMPNO = ? AND DOMECD = ?"
					+ " AND DOMESEQ = ? AND DOMEID = ? ORDER BY SHOPCD, SHOPSEQ", YDMASessonUtil.getCompnoInfo().getCompno(), shopcd,
					domeSeq, domeId))
				list.add(r.get(0) + "-" + r.get(1) + "-" + r.get(2));
		} catch (Exception e) {
			throw new IllegalStateException("쇼핑몰 매핑을 읽지 못했습니다: " + e.getMessage(), e);
		}
		return list;
	}
}
