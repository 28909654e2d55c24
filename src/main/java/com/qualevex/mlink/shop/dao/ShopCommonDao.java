package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * Data shared by many screens, for the signed-in company: its settings (SYSTEMCONF), the couriers of a
 * shop (SHOPDELIVERY), the folder-to-product mapping (SHOPPRODFOLDER), the Naver category API keys
 * (NAVERCATEAPIINFO), the Cloudinary accounts (CLOUDINARYAPIINFO) and its shop accounts
 * (SHOPPINGMALL_DETAIL).
 */
public class ShopCommonDao {

	private static ShopCommonDao instance = new ShopCommonDao();

	private ShopCommonDao() {
	}

	public static ShopCommonDao get() {
		return instance;
	}

	private static String compno() {
		return YDMASessonUtil.getCompnoInfo().getCompno();
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	// ---- 환경설정 (SYSTEMCONF) ----

	/** The columns of SYSTEMCONF after COMPNO; AUTOSTAT (index 1) is the only number. */
	private static final String[] CONF_COLUMNS = { "SUGGPROCNT", "AUTOSTAT", "DISPLAYHOME", "STARTMENU",
			"Y_STARTMENU", "SLACKYN", "SLACKKEY", "SLACKID", "ORDPERIOD", "ORDSTATUS", "ORDIMPTPER", "DELIVERYNM",
			"DELIVERYCOST", "PRODMNG", "OUTOFPRODINFO", "EXCEPKEYWDYN", "EXCEPKEYWD", "PRODNM_LENMNGYN", "ENDDATE",
			"PRODSEARCHYN", "PRODSEARCHYN2", "PRODDUP1", "PRODDUP2", "PRODDUP3", "PRODCPYYN", "PRODCPY_LOC",
			"URL_PRODRECV", "SECONDAUTH11STYN", "STSCPERIOD", "SAVEPRODUCTLOGYN", "SELFCHANGEYN", "SELFMOD_NO" };

	/** The DTO's values in CONF_COLUMNS order (AUTOSTAT as text). */
	private static String[] confValues(ShopPreferencesDto d) {
		return new String[] { d.getSuggprocnt(), String.valueOf(d.getAutostat()), d.getDisplayHome(),
				d.getStartMenu(), d.getY_startMenu(), d.getSlackyn(), d.getSlackkey(), d.getSlackid(),
				d.getOrdperiod(), d.getOrdstatus(), d.getOrdimptper(), d.getDeliverynm(), d.getDeliverycost(),
				d.getProdmng(), d.getOutofprodinfo(), d.getExcepkeywdyn(), d.getExcepkeywd(), d.getProdnm_lenmngyn(),
				d.getEnddate(), d.getProdsearchyn(), d.getProdsearchyn2(), d.getProddup1(), d.getProddup2(),
				d.getProddup3(), d.getProdcpyyn(), d.getProdcpy_loc(), d.getUrl_prodrecv(), d.getSecondAuth11styn(),
				d.getStscperiod(), d.getSaveproductlogyn(), d.getSelfchangeyn(), d.getSelfmod_no() };
	}

	/**
	 * Binds the settings from placeholder {@code first} on. A field left unset is stored as "" (e.g.
	 * prodcpy_loc while copy codes are off), so that getSystemConf never hands back a null. Returns the
	 * next free placeholder.
	 */
	private static int bindConf(PreparedStatement pstmt, ShopPreferencesDto dto, int first) throws Exception {
		String[] values = confValues(dto);
		int idx = first;
		for (int i = 0; i < values.length; i++) {
			if (i == 1)
				pstmt.setInt(idx++, dto.getAutostat());
			else
				pstmt.setString(idx++, nvl(values[i]));
		}
		return idx;
	}

	/** Whether the signed-in company has stored settings. */
	public boolean isCompno() throws Exception {
		return DBCPInit.getInstance().queryOne("SELECT 1 FROM SYSTEMCONF WHERE COMPNO = ?", rs -> Boolean.TRUE, compno()) != null;
	}

	/** Stores the settings of the signed-in company (its first save); returns the rows written. */
	public int systemConfInsert(ShopPreferencesDto dto) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("INSERT INTO SYSTEMCONF (COMPNO, " + String.join(", ", CONF_COLUMNS)
					+ ") VALUES (?" + ", ?".repeat(CONF_COLUMNS.length) + ")");
			pstmt.setString(1, compno());
			bindConf(pstmt, dto, 2);
			return pstmt.executeUpdate();
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, null);
		}
	}

	/** Replaces the stored settings of the signed-in company; returns the rows changed. */
	public int systemConfUpdate(ShopPreferencesDto dto) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement(
					"UPDATE SYSTEMCONF SET " + String.join(" = ?, ", CONF_COLUMNS) + " = ? WHERE COMPNO = ?");
			int idx = bindConf(pstmt, dto, 1);
			pstmt.setString(idx, compno());
			return pstmt.executeUpdate();
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, null);
		}
	}

	/** The 상품 종료일 (enddate) of a company that has stored none: the 환경설정 combo's first choice. */
	private static final String DEFAULT_ENDDATE = "7";

	/**
	 * The settings of the signed-in company. Never null: with nothing stored, the DTO's compno is null
	 * (and so are its other fields but enddate); otherwise every text field is non-null. An empty
	 * enddate is handed back as DEFAULT_ENDDATE.
	 */
	public ShopPreferencesDto getSystemConf() throws Exception {
		ShopPreferencesDto dto = DBCPInit.getInstance().queryOne(
				"SELECT COMPNO, " + String.join(", ", CONF_COLUMNS) + " FROM SYSTEMCONF WHERE COMPNO = ?", ShopCommonDao::systemConf,
				compno());
		if (dto == null)
			dto = new ShopPreferencesDto();
		if (dto.getEnddate() == null || dto.getEnddate().isEmpty())
			dto.setEnddate(DEFAULT_ENDDATE);
		return dto;
	}

	private static ShopPreferencesDto systemConf(ResultSet rs) throws Exception {
		ShopPreferencesDto dto = new ShopPreferencesDto();
		int c = 1;
		dto.setCompno(rs.getString(c++));
		dto.setSuggprocnt(nvl(rs.getString(c++)));
		dto.setAutostat(rs.getInt(c++));
		dto.setDisplayHome(nvl(rs.getString(c++)));
		dto.setStartMenu(nvl(rs.getString(c++)));
		dto.setY_startMenu(nvl(rs.getString(c++)));
		dto.setSlackyn(nvl(rs.getString(c++)));
		dto.setSlackkey(nvl(rs.getString(c++)));
		dto.setSlackid(nvl(rs.getString(c++)));
		dto.setOrdperiod(nvl(rs.getString(c++)));
		dto.setOrdstatus(nvl(rs.getString(c++)));
		dto.setOrdimptper(nvl(rs.getString(c++)));
		dto.setDeliverynm(nvl(rs.getString(c++)));
		dto.setDeliverycost(nvl(rs.getString(c++)));
		dto.setProdmng(nvl(rs.getString(c++)));
		dto.setOutofprodinfo(nvl(rs.getString(c++)));
		dto.setExcepkeywdyn(nvl(rs.getString(c++)));
		dto.setExcepkeywd(nvl(rs.getString(c++)));
		dto.setProdnm_lenmngyn(nvl(rs.getString(c++)));
		dto.setEnddate(nvl(rs.getString(c++)));
		dto.setProdsearchyn(nvl(rs.getString(c++)));
		dto.setProdsearchyn2(nvl(rs.getString(c++)));
		dto.setProddup1(nvl(rs.getString(c++)));
		dto.setProddup2(nvl(rs.getString(c++)));
		dto.setProddup3(nvl(rs.getString(c++)));
		dto.setProdcpyyn(nvl(rs.getString(c++)));
		dto.setProdcpy_loc(nvl(rs.getString(c++)));
		dto.setUrl_prodrecv(nvl(rs.getString(c++)));
		dto.setSecondAuth11styn(nvl(rs.getString(c++)));
		dto.setStscperiod(nvl(rs.getString(c++)));
		dto.setSaveproductlogyn(nvl(rs.getString(c++)));
		dto.setSelfchangeyn(nvl(rs.getString(c++)));
		dto.setSelfmod_no(nvl(rs.getString(c++)));
		return dto;
	}

	// ---- 택배사 (SHOPDELIVERY) ----

	/**
	 * The couriers in use (사용여부 Y) of a shop, in their sort order: the shop's courier code and name.
	 * The settings screen reads the list of shop0003 for its courier names.
	 */
	public List<ShopDeliveryDto> getExpress(String shopcd) throws Exception {
		return DBCPInit.getInstance().query("SELECT SHOPCD, DLVID, IFNULL(DIVNM,''), USEYN, EXPSEQ FROM SHOPDELIVERY"
				+ " WHERE SHOPCD = ? AND USEYN = 'Y' ORDER BY EXPSEQ, DLVID", rs -> {
					ShopDeliveryDto dto = new ShopDeliveryDto();
					dto.setShopcd(rs.getString(1));
					dto.setDlvID(rs.getString(2));
					dto.setDivNM(rs.getString(3));
					dto.setUseyn(rs.getString(4));
					dto.setExpseq(rs.getInt(5));
					return dto;
				}, shopcd);
	}

	// ---- 폴더별 상품 구성 (SHOPPRODFOLDER) ----

	/** Deletes every folder row of the signed-in company; returns how many. */
	public int clearShopProdFolders() throws Exception {
		return update("DELETE FROM SHOPPRODFOLDER WHERE COMPNO = ?", compno());
	}

	/** Adds the folder rows (each with its own compno); returns how many were added. */
	public int setShopProdFolders(List<ShopProdFolderDto> items) throws Exception {
		List<String[]> rows = new ArrayList<>();
		for (ShopProdFolderDto d : items)
			rows.add(new String[] { d.getCompno(), d.getFolder(), d.getCompany_goods_cd() });
		return batch("INSERT INTO SHOPPRODFOLDER (COMPNO, FOLDER, COMPANY_GOODS_CD) VALUES (?, ?, ?)", rows);
	}

	/** The folder rows of the signed-in company, by folder and goods code. */
	public List<ShopProdFolderDto> getShopProdFolders() throws Exception {
		return DBCPInit.getInstance().query("SELECT COMPNO, FOLDER, COMPANY_GOODS_CD FROM SHOPPRODFOLDER"
				+ " WHERE COMPNO = ? ORDER BY FOLDER, COMPANY_GOODS_CD", rs -> {
					ShopProdFolderDto dto = new ShopProdFolderDto();
					dto.setCompno(rs.getString(1));
					dto.setFolder(rs.getString(2));
					dto.setCompany_goods_cd(rs.getString(3));
					return dto;
				}, compno());
	}

	// ---- 네이버 카테고리 API (NAVERCATEAPIINFO) ----

	/** Deletes every Naver API key pair of the signed-in company; returns how many. */
	public int clearNaverCateApiInfos() throws Exception {
		return update("DELETE FROM NAVERCATEAPIINFO WHERE COMPNO = ?", compno());
	}

	/** Adds the Naver API key pairs; returns how many were added. */
	public int setNaverCateInfos(List<NaverCateApiInfoDto> items) throws Exception {
		List<String[]> rows = new ArrayList<>();
		for (NaverCateApiInfoDto d : items)
			rows.add(new String[] { d.getCompno(), d.getClientID(), d.getClientSecret() });
		return batch("INSERT INTO NAVERCATEAPIINFO (COMPNO, CLIENTID, CLIENTSECRET) VALUES (?, ?, ?)", rows);
	}

	// ---- 이미지 처리 API (CLOUDINARYAPIINFO) ----

	/** Deletes every Cloudinary account of the signed-in company; returns how many. */
	public int clearCloudinaryApiInfo() throws Exception {
		return update("DELETE FROM CLOUDINARYAPIINFO WHERE COMPNO = ?", compno());
	}

	/**
	 * Adds the Cloudinary accounts, each under its SEQ. A blank, non-numeric or repeated SEQ gets the next
	 * free number of the company. Returns how many were added.
	 */
	public int setCloudinaryApiInfo(List<CloudinaryApiInfoDto> items) throws Exception {
		Set<Integer> used = new HashSet<>();
		for (CloudinaryApiInfoDto d : getListCloudinaryApiInfo())
			used.add(Integer.valueOf(d.getSeq()));
		int next = used.stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
		List<String[]> rows = new ArrayList<>();
		for (CloudinaryApiInfoDto d : items) {
			Integer seq = null;
			try {
				seq = Integer.valueOf(nvl(d.getSeq()).trim());
			} catch (NumberFormatException e) {
				// a new account typed into the sheet without a number
			}
			if (seq == null || seq <= 0 || used.contains(seq)) {
				while (used.contains(next))
					next++;
				seq = next;
			}
			used.add(seq);
			d.setSeq(String.valueOf(seq));
			rows.add(new String[] { d.getCompno(), d.getSeq(), d.getCloudname(), d.getApikey(), d.getApisecret(),
					d.getUse_limit() == null ? null : String.valueOf(d.getUse_limit()),
					nvl(d.getUse_yn()).trim().toUpperCase() });
		}
		return batch("INSERT INTO CLOUDINARYAPIINFO (COMPNO, SEQ, CLOUDNAME, APIKEY, APISECRET, USE_LIMIT, USE_YN)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?)", rows);
	}

	/** The Cloudinary accounts of the signed-in company, by SEQ. */
	public List<CloudinaryApiInfoDto> getListCloudinaryApiInfo() throws Exception {
		return DBCPInit.getInstance().query("SELECT SEQ, COMPNO, CLOUDNAME, APIKEY, APISECRET, USE_LIMIT, USE_YN"
				+ " FROM CLOUDINARYAPIINFO WHERE COMPNO = ? ORDER BY SEQ", rs -> {
					CloudinaryApiInfoDto dto = new CloudinaryApiInfoDto();
					dto.setSeq(rs.getString(1));
					dto.setCompno(rs.getString(2));
					dto.setCloudname(nvl(rs.getString(3)));
					dto.setApikey(nvl(rs.getString(4)));
					dto.setApisecret(nvl(rs.getString(5)));
					dto.setUse_limit(rs.getInt(6));
					dto.setUse_yn(nvl(rs.getString(7)));
					return dto;
				}, compno());
	}

	// ---- 쇼핑몰/도매몰 계정 (SHOPPINGMALL_DETAIL) ----

	/** Every account of the signed-in company on a shop (not a wholesale site), by shop and account. */
	public List<ShoppingMallDetailDto> ShoppingMallDetailList() throws Exception {
		return accounts("N");
	}

	/** Every account of the signed-in company on a wholesale site, by site and account. */
	public List<ShoppingMallDetailDto> DomeMallDetailList() throws Exception {
		return accounts("Y");
	}

	/**
	 * The accounts on the shops with the given DOMEYN. The account's own URL comes first, the shop's URL
	 * otherwise; text fields are "" rather than null.
	 */
	private List<ShoppingMallDetailDto> accounts(String domeyn) throws Exception {
		return DBCPInit.getInstance().query("SELECT D.SHOPCD, D.SHOPSEQ, IFNULL(D.SHOPPINGID,''), IFNULL(D.PASSWORD,''),"
				+ " IFNULL(D.NICKNM1,''), IFNULL(NULLIF(D.SHOPURL,''), IFNULL(M.URL,'')), IFNULL(D.AUTHKEY1,''),"
				+ " IFNULL(D.APIKEY,''), IFNULL(M.SHOPNM,''), IFNULL(D.AUTHKEY2,''), IFNULL(D.VENDORID,'')"
				+ " FROM SHOPPINGMALL_DETAIL D JOIN SHOPPINGMALL M ON M.SHOPCD = D.SHOPCD"
				+ " WHERE D.COMPNO = ? AND M.DOMEYN = ? ORDER BY D.SHOPCD, D.SHOPSEQ", ShopCommonDao::account, compno(), domeyn);
	}

	/**
	 * One account from the columns SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD, NICKNM1, URL, AUTHKEY1, APIKEY,
	 * SHOPNM, AUTHKEY2, VENDORID.
	 */
	private static ShoppingMallDetailDto account(ResultSet rs) throws Exception {
		ShoppingMallDetailDto dto = new ShoppingMallDetailDto();
		dto.setShopcd(rs.getString(1));
		dto.setShopseq(rs.getString(2));
		dto.setShoppingid(rs.getString(3));
		dto.setPassword(rs.getString(4));
		dto.setNicknm1(rs.getString(5));
		dto.setShopUrl(rs.getString(6));
		dto.setAuthkey1(rs.getString(7));
		dto.setApikey(rs.getString(8));
		dto.setShopnm(rs.getString(9));
		dto.setAuthkey2(rs.getString(10));
		dto.setVendorId(rs.getString(11));
		return dto;
	}

	// ---- helpers ----

	private static int update(String sql, String... params) throws Exception {
		return DBCPInit.getInstance().update(sql, (Object[]) params);
	}

	/** Runs the statement once per row in one transaction; returns the rows written. */
	private static int batch(String sql, List<String[]> rows) throws Exception {
		if (rows.isEmpty())
			return 0;
		return DBCPInit.getInstance().inTransaction(sql, java.sql.Statement.NO_GENERATED_KEYS, (conn, pstmt) -> {
			for (String[] row : rows) {
				for (int i = 0; i < row.length; i++)
					pstmt.setString(i + 1, row[i]);
				pstmt.addBatch();
			}
			int count = 0;
			for (int n : pstmt.executeBatch())
				count += n > 0 ? n : (n == java.sql.Statement.SUCCESS_NO_INFO ? 1 : 0);
			return count;
		});
	}

	/**
	 * The account's registration limit: {@code regcnt} products allowed ("0" = no limit), {@code excessyn}
	 * "Y" when the allowance is reduced by {@code excesscnt}. Null when the company has no such account.
	 */
	public ShoppingMallDetailDto getShopDtlRegCount(String shopcd, String shopseq) throws Exception {
		return DBCPInit.getInstance().queryOne("SELECT SHOPCD, SHOPSEQ, IFNULL(SHOPPINGID,''), IFNULL(NULLIF(REGCNT,''),'0'),"
				+ " IFNULL(NULLIF(EXCESSYN,''),'N'), IFNULL(NULLIF(EXCESSCNT,''),'0') FROM SHOPPINGMALL_DETAIL"
				+ " WHERE COMPNO = ? AND SHOPCD = ? AND SHOPSEQ = ?", rs -> {
					ShoppingMallDetailDto dto = new ShoppingMallDetailDto();
					dto.setShopcd(rs.getString(1));
					dto.setShopseq(rs.getString(2));
					dto.setShoppingid(rs.getString(3));
					dto.setRegcnt(rs.getString(4));
					dto.setExcessyn(rs.getString(5));
					dto.setExcesscnt(rs.getString(6));
					return dto;
				}, YDMASessonUtil.getCompnoInfo().getCompno(), shopcd, shopseq);
	}

	// ---- product receive: the Naver API keys the Excel upload's category lookup uses

	/** The signed-in company's Naver API key pairs, in the order they were stored. */
	public List<NaverCateApiInfoDto> getNaverCateApiInfos() throws Exception {
		return DBCPInit.getInstance().query("SELECT COMPNO, IFNULL(CLIENTID,''), IFNULL(CLIENTSECRET,'') FROM NAVERCATEAPIINFO"
				+ " WHERE COMPNO = ? ORDER BY SEQ", rs -> {
					NaverCateApiInfoDto dto = new NaverCateApiInfoDto();
					dto.setCompno(rs.getString(1));
					dto.setClientID(rs.getString(2));
					dto.setClientSecret(rs.getString(3));
					return dto;
				}, compno());
	}

	// ---- 주문연동: the courier of an order (SHOPDELIVERY)

	/**
	 * 주문의 택배사 (주문의 쇼핑몰과 택배사 코드 delivery_id): 이름과 쇼핑몰 쪽 코드(ds_code). 없는 택배사면 예외 (발송할
	 * 수 없다).
	 */
	public ShopDeliveryDto getShippingInfo(ShopOrderMstDto order) throws Exception {
		ShopDeliveryDto found = DBCPInit.getInstance().queryOne("SELECT SHOPCD, DLVID, IFNULL(DIVNM,''), USEYN, EXPSEQ, IFNULL(DS_CODE,'') FROM SHOPDELIVERY"
				+ " WHERE SHOPCD = ? AND DLVID = ?", rs -> {
					ShopDeliveryDto dto = new ShopDeliveryDto();
					dto.setShopcd(rs.getString(1));
					dto.setDlvID(rs.getString(2));
					dto.setDivNM(rs.getString(3));
					dto.setUseyn(rs.getString(4));
					dto.setExpseq(rs.getInt(5));
					dto.setDs_code(rs.getString(6));
					return dto;
				}, order.getShopid(), order.getDelivery_id());
		if (found == null)
			throw new Exception("택배사 정보가 없습니다. [" + order.getShopid() + " / " + order.getDelivery_id() + "]");
		return found;
	}

	// ---- 이미지 업로드: 사용할 Cloudinary 계정, 이미지 서버 (EASYCLOUDINFO) ----

	/** The first account in use (USE_YN 'Y') of the signed-in company, by SEQ; empty when none is left. */
	public java.util.Optional<CloudinaryApiInfoDto> getCloudinaryApiInfo() throws Exception {
		for (CloudinaryApiInfoDto d : getListCloudinaryApiInfo())
			if ("Y".equalsIgnoreCase(d.getUse_yn()))
				return java.util.Optional.of(d);
		return java.util.Optional.empty();
	}

	/** Sets the account's use flag (e.g. "N" once it fails or reaches its limit); returns the rows changed. */
	public int updateCloudinaryApiInfoToDisabled(String seq, String compno, String cloudname, String useYn)
			throws Exception {
		return update("UPDATE CLOUDINARYAPIINFO SET USE_YN = ? WHERE SEQ = ? AND COMPNO = ? AND CLOUDNAME = ?", useYn, seq,
				compno, cloudname);
	}

	/**
	 * The EASYCLOUDINFO columns as the DTO carries them: apikey = bytes uploaded this month (0 when the
	 * stored count is of an earlier month), apisecret = the last measured traffic, use_limit = its limit.
	 */
	private static final String EASYCLOUD_SELECT = "SELECT SEQ, COMPNO, CLOUDNAME,"
			+ " CASE WHEN USEMONTH = ? THEN USEDBYTES ELSE 0 END, IFNULL(TRAFFIC,'0'), USE_LIMIT, USE_YN"
			+ " FROM EASYCLOUDINFO WHERE COMPNO = ?";

	private static String thisMonth() {
		return java.time.YearMonth.now().toString();
	}

	private static List<CloudinaryApiInfoDto> easyClouds(String where) throws Exception {
		return DBCPInit.getInstance().query(EASYCLOUD_SELECT + where + " ORDER BY SEQ", rs -> {
			CloudinaryApiInfoDto dto = new CloudinaryApiInfoDto();
			dto.setSeq(rs.getString(1));
			dto.setCompno(rs.getString(2));
			dto.setCloudname(rs.getString(3));
			dto.setApikey(String.valueOf(rs.getLong(4)));
			dto.setApisecret(rs.getString(5));
			dto.setUse_limit(rs.getInt(6));
			dto.setUse_yn(rs.getString(7));
			return dto;
		}, thisMonth(), compno());
	}

	/** 사용량 가능 서버 정보: the company's first image server still in use (USE_YN 'Y'); null when none. */
	public CloudinaryApiInfoDto getEasyCloudInfo() throws Exception {
		List<CloudinaryApiInfoDto> list = easyClouds(" AND USE_YN = 'Y'");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Adds the size of an uploaded file to the server's byte count of this month (a count of an earlier
	 * month starts over); returns the rows changed.
	 */
	public int updateEasyCloudUsage(String seq, String cloudname, String uploadedBytes) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			long bytes = Long.parseLong(uploadedBytes.trim());
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("UPDATE EASYCLOUDINFO SET USEDBYTES = CASE WHEN USEMONTH = ? THEN USEDBYTES + ?"
					+ " ELSE ? END, USEMONTH = ? WHERE COMPNO = ? AND SEQ = ? AND CLOUDNAME = ?");
			pstmt.setString(1, thisMonth());
			pstmt.setLong(2, bytes);
			pstmt.setLong(3, bytes);
			pstmt.setString(4, thisMonth());
			pstmt.setString(5, compno());
			pstmt.setString(6, seq);
			pstmt.setString(7, cloudname);
			return pstmt.executeUpdate();
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, null);
		}
	}

	/** The company's main image server (the first by SEQ, in use or not) for the traffic check; null when none. */
	public CloudinaryApiInfoDto getEasyCloudUsage() throws Exception {
		List<CloudinaryApiInfoDto> list = easyClouds("");
		return list.isEmpty() ? null : list.get(0);
	}

	/** Every image server of the company, for the traffic check. */
	public List<CloudinaryApiInfoDto> getEasyCloudUsage2() throws Exception {
		return easyClouds("");
	}

	/** Stores the measured traffic of a server and whether it stays in use; returns the rows changed. */
	public int updateEasyCloudUsageApisecret(String seq, String cloudname, String apisecret, String useYn)
			throws Exception {
		return update("UPDATE EASYCLOUDINFO SET TRAFFIC = ?, USE_YN = ? WHERE COMPNO = ? AND SEQ = ? AND CLOUDNAME = ?",
				apisecret, useYn, compno(), seq, cloudname);
	}

	// ---- 상품관리: status changes, tree counts, folders, one account ----

	/** 쇼핑몰 계정 행 하나의 송신상태 (없는 전송대기 행은 만든다). 바꾼 행 수. */
	public int setProductStatusIn(ShopProductDto dto, int status) throws Exception {
		return ShopProductDao.get().setShopRowStatus(dto, status);
	}

	/** 9100 행(이미 있는 쇼핑몰 계정 행)의 송신상태. 바꾼 행 수. */
	public int setProductStatusInfo(ShopProductDto dto, int status) throws Exception {
		return ShopProductDao.get().setShopRowStatus(dto, status);
	}

	/** 쇼핑몰 행 없이 보이는 상품 행의 상태: 그 상품의 쇼핑몰 계정 행 전부. 바꾼 행 수. */
	public int setProductStatusInWithinfo(ShopProductDto dto, int status) throws Exception {
		return ShopProductDao.get().setProductRowsStatus(dto, status);
	}

	/** 쇼핑몰 트리의 계정별 쇼핑몰 상품 수 (도매몰 조건만) */
	public List<ShopProductDto> getProductInCountSum(String dome) throws Exception {
		return ShopProductDao.get().accountCounts(dome, "", "", "", "", "", "");
	}

	/** 쇼핑몰 트리의 계정별 쇼핑몰 상품 수 (목록과 같은 조건; 계정 행마다 shopcd, shopseq, counts) */
	public List<ShopProductDto> getProductInCount(String dome, String folder, String categ, String searchgubun,
			String searchtxt, String from, String to) throws Exception {
		return ShopProductDao.get().accountCounts(dome, folder, categ, searchgubun, searchtxt, from, to);
	}

	/** 분류 트리: 분류마다 그 분류가 가장 깊은 분류인 상품 수 (화면이 위로 더한다) */
	public List<ShopCateDto.CategoryMapLevelList> getProductInfoCountWithCateg(String dome, String folder, String categ,
			String searchgubun, String searchtxt, String from, String to) throws Exception {
		return ShopProductDao.get().categoryCounts(dome, folder, categ, searchgubun, searchtxt, from, to, false);
	}

	/** 분류 트리의 최상위 분류들만, 건수는 그 아래 상품 전부 */
	public List<ShopCateDto.CategoryMapLevelList> getProductInfoCountWithCategTopLevel(String dome, String folder,
			String categ, String searchgubun, String searchtxt, String from, String to) throws Exception {
		return ShopProductDao.get().categoryCounts(dome, folder, categ, searchgubun, searchtxt, from, to, true);
	}

	/** 폴더들을 폴더별 상품 구성에서 지운다. 0 = 지웠음 (화면이 성공으로 보는 값); 실패는 예외. */
	public int deleteShopProdFolders(List<String> folders) throws Exception {
		if (folders == null || folders.isEmpty())
			return 0;
		List<String[]> rows = new ArrayList<>();
		for (String folder : folders)
			rows.add(new String[] { compno(), folder });
		batch("DELETE FROM SHOPPRODFOLDER WHERE COMPNO = ? AND FOLDER = ?", rows);
		return 0;
	}

	/** 계정의 아이디 (쇼핑몰 코드, 계정 순번); 없으면 "". */
	public static String getShopId(String shopCd, int shopSeq) throws Exception {
		List<ShoppingMallDetailDto> list = get().getShoppingMallDetail(shopCd, String.valueOf(shopSeq));
		return list.isEmpty() ? "" : list.get(0).getShoppingid();
	}

	/** 한 계정 (쇼핑몰 코드, 계정 순번): 행이 없으면 빈 목록. */
	public List<ShoppingMallDetailDto> getShoppingMallDetail(String shopcd, String shopseq) throws Exception {
		return DBCPInit.getInstance().query("SELECT D.SHOPCD, D.SHOPSEQ, IFNULL(D.SHOPPINGID,''), IFNULL(D.PASSWORD,''),"
				+ " IFNULL(D.NICKNM1,''), IFNULL(NULLIF(D.SHOPURL,''), IFNULL(M.URL,'')), IFNULL(D.AUTHKEY1,''),"
				+ " IFNULL(D.APIKEY,''), IFNULL(M.SHOPNM,''), IFNULL(D.AUTHKEY2,''), IFNULL(D.VENDORID,'')"
				+ " FROM SHOPPINGMALL_DETAIL D LEFT JOIN SHOPPINGMALL M ON M.SHOPCD = D.SHOPCD"
				+ " WHERE D.COMPNO = ? AND D.SHOPCD = ? AND D.SHOPSEQ = ?", ShopCommonDao::account, compno(), shopcd, shopseq);
	}

	// ---- 도매몰 보내기: the company's wholesale accounts, its own Ownerclan items, category match

	/** The account columns of {@link #account(ResultSet)} for the company's accounts on one site. */
	private static final String DOME_ACCOUNT_SQL = "SELECT D.SHOPCD, D.SHOPSEQ, IFNULL(D.SHOPPINGID,''), IFNULL(D.PASSWORD,''),"
			+ " IFNULL(D.NICKNM1,''), IFNULL(NULLIF(D.SHOPURL,''), IFNULL(M.URL,'')), IFNULL(D.AUTHKEY1,''),"
			+ " IFNULL(D.APIKEY,''), IFNULL(M.SHOPNM,''), IFNULL(D.AUTHKEY2,''), IFNULL(D.VENDORID,'')"
			+ " FROM SHOPPINGMALL_DETAIL D LEFT JOIN SHOPPINGMALL M ON M.SHOPCD = D.SHOPCD WHERE D.COMPNO = ? AND D.SHOPCD = ?";

	/** The company's accounts on the wholesale site, by account number. */
	public List<ShoppingMallDetailDto> getShopDtlListWithDome(String shopcd) throws Exception {
		return domeAccounts(DOME_ACCOUNT_SQL + " ORDER BY D.SHOPSEQ", compno(), shopcd);
	}

	/** The company's account on the wholesale site with that account number; null if there is none. */
	public ShoppingMallDetailDto getShopDtlIdWithDome(String shopcd, String shopseq) throws Exception {
		List<ShoppingMallDetailDto> list = domeAccounts(DOME_ACCOUNT_SQL + " AND D.SHOPSEQ = ?", compno(), shopcd, shopseq);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The company's first account (lowest number) on the wholesale site; null if there is none. */
	public ShoppingMallDetailDto getShopDtlOneIdWithDome(String shopcd) throws Exception {
		List<ShoppingMallDetailDto> list = getShopDtlListWithDome(shopcd);
		return list.isEmpty() ? null : list.get(0);
	}

	private List<ShoppingMallDetailDto> domeAccounts(String sql, String... params) throws Exception {
		return DBCPInit.getInstance().query(sql, ShopCommonDao::account, (Object[]) params);
	}

	/** The item codes registered as the Ownerclan account's own items (OWNERCLANMYITEM), in code order. */
	public List<String> selectOwnerClanMyItemInfo(OwnerClanMyItemInfo dto) throws Exception {
		return DBCPInit.getInstance().query("SELECT ITEMCODE FROM OWNERCLANMYITEM WHERE COMPNO = ? AND SHOPCD = ? AND SHOPSEQ = ?"
				+ " AND SHOPPINGID = ? ORDER BY ITEMCODE", rs -> rs.getString(1), compno(), dto.getShopcd(), dto.getShopseq(),
				dto.getShoppingid());
	}

	/**
	 * The eSellers category code matched to a wholesale site's category path ("A>B>C", CATEGORYMATCH); the
	 * path is compared without blanks around the ">" marks. "" when there is no match.
	 */
	public String getCategoryMatch(String fullName) throws Exception {
		if (fullName == null || fullName.trim().isEmpty())
			return "";
		String path = fullName.trim().replaceAll("\\s*>\\s*", ">");
		String code = DBCPInit.getInstance().queryOne("SELECT ESCODE FROM CATEGORYMATCH WHERE FULLNAME = ?", rs -> nvl(rs.getString(1)), path);
		return code == null ? "" : code;
	}
}
