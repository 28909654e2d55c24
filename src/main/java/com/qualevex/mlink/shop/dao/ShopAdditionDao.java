/*
 * Reads, saves and deletes per-mall addition records, picking a table from the TABLES map and
 * limiting each statement to the company number read from the session. find and list build
 * SELECTs, with list joining all distinct tables by UNION ALL. insert and update write the shared
 * header columns and then call saveAlwayz, which issues a second UPDATE of the extra setting
 * columns, on the same connection, only for Alwayz records. Table names are pasted into SQL text,
 * so they come only from TABLES, through tableFor (by mall code) or table (by name, rejecting any
 * that is not a TABLES value).
 */
package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.qualevex.mlink.shop.data.godomall.ShopGodomallAdditionalDto;
import com.qualevex.mlink.shop.data.lotteon.ShopLotteOnAdditionalDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * 쇼핑몰별 부가정보 테이블(shop11staddidtl …)의 읽기·저장·삭제. 모든 테이블이 같은 머리 열(SEQ, COMPNO, SHOPCD,
 * SHOPSEQ, SHOPID, TITLE, USEYN, INSERTDT, UPDATEDT)을 갖고, 올웨이즈 테이블만 설정 열이 더 있다. 행은 로그인한
 * 회사(COMPNO)의 것만 다룬다. ShopProductDao·ShoppingMallDao 의 부가정보 메서드가 이 클래스에 맡긴다.
 */
public class ShopAdditionDao {

	/**
	 * Built eagerly at class load; with the private constructor below, get() is the only way to
	 * obtain it.
	 */
	private static ShopAdditionDao instance = new ShopAdditionDao();

	private ShopAdditionDao() {
	}

	public static ShopAdditionDao get() {
		return instance;
	}

	/** 쇼핑몰 코드 → 부가정보 테이블. 11번가 두 코드는 한 테이블을 쓴다. */
	private static final Map<String, String> TABLES = new LinkedHashMap<>();
	static {
		// LinkedHashMap keeps insertion order, so list() visits tables in this order; the auction
		// and gmarket second codes get their own tables even though newRecord gives them the same
		// object types as their first codes.
		TABLES.put("shop0003", "shop11staddidtl");
		TABLES.put("shop00031", "shop11staddidtl");
		TABLES.put("shop0004", "shopinterparkaddidtl");
		TABLES.put("shop0055", "shopaddrnaverstoredtl");
		TABLES.put("shop0067", "shopauctionadddtl");
		TABLES.put("shop00671", "shopauction2adddtl");
		TABLES.put("shop0068", "shopgmarketadddtl");
		TABLES.put("shop00681", "shopgmarket2adddtl");
		TABLES.put("shop0075", "shopcoupangaddidtl");
		TABLES.put("shop0076", "shoptmonaddidtl");
		TABLES.put("shop0106", "shopmelchiaddidtl");
		TABLES.put("shop0110", "shopcafe24adddtl");
		TABLES.put("shop0211", "shopgodomalladddtl");
		TABLES.put("shop0233", "shop72timeaddidtl");
		TABLES.put("shop0273", "shopaddrkakaodtl");
		TABLES.put("shop0287", "shopwemarketadddtl");
		TABLES.put("shop0372", "shoplotteonadddtl");
		TABLES.put("shop0411", "shopssgaddidtl");
		TABLES.put("shop9982", "shoptossshoppingadddtl");
		TABLES.put("shop9984", "shopalwayzadddtl");
	}

	/** 올웨이즈 테이블의 설정 열 (alwayzValues / readAlwayz 와 같은 순서). */
	private static final String[] ALWAYZ_COLUMNS = { "PRODNMOUTPUT", "PRODNMADDFRONT", "PRODNMADDBACK",
			"PRODDETAILFRONT", "PRODDETAILBACK", "PRODDETAILOUTPUT", "SHOPCATNO", "TEAMPURCHASEPRICEUNIT",
			"TEAMPURCHASEPRICE", "TEAMDEALTHRESHOLD", "PURCHASELIMITS", "PRICEADDDELIVERYCOSTYN", "EXPPRC", "SELLERDC",
			"DCRATE", "FLATDC", "MARGINDC", "COMMDC", "SHIPPINGCOMPANY", "SHIPPINGDAYS", "SHIPPINGFEEINFO", "RETURNFEE",
			"RETURNFEEINFO", "CHANGESIZE", "CHANGESIZEX", "CHANGESIZEY", "CHANGESIZEW", "CHANGESIZEH", "ANGLE",
			"SCALEPERCENT", "IMGTHREEONFOUR", "MIRRORIMGYN", "IMAGERESIZE" };

	/**
	 * Timestamps are written as text in this pattern into INSERTDT and UPDATEDT and copied into
	 * the dto.
	 */
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** 쇼핑몰 코드의 부가정보 테이블; 모르는 코드는 null. */
	public static String tableOf(String shopcd) {
		// Unknown codes give null here; the write paths go through tableFor, which turns that null
		// into an exception.
		return shopcd == null ? null : TABLES.get(shopcd);
	}

	/** 쇼핑몰 코드에 맞는 빈 부가정보 (쇼핑몰 코드만 채움). */
	public static ShopProductAdditionDto newRecord(String shopcd) {
		ShopProductAdditionDto dto;
		// A switch on a null String would throw NullPointerException, so null is mapped to "" and
		// falls to default.
		switch (shopcd == null ? "" : shopcd) {
		case "shop0003":
		case "shop00031": dto = new shop11stAdditionalDto(); break;
		case "shop0004": dto = new ShopInterParkAdditionalDto(); break;
		case "shop0055": dto = new ShopProductNaverStoreAdditionDto(); break;
		case "shop0067":
		case "shop00671": dto = new shopAuctionAdditionDto(); break;
		case "shop0068":
		case "shop00681": dto = new ShopGmarketAdditionDto(); break;
		case "shop0075": dto = new ShopCoupangAdditionalDto(); break;
		case "shop0076": dto = new ShopTmonAdditionalDto(); break;
		case "shop0106": dto = new ShopMelchiAdditionalDto(); break;
		case "shop0110": dto = new ShopCafe24AdditionDto(); break;
		case "shop0211": dto = new ShopGodomallAdditionalDto(); break;
		case "shop0233": dto = new Shop72TimeAdditionalDto(); break;
		case "shop0273": dto = new ShopKakaoStoreAdditionalDto(); break;
		case "shop0287": dto = new ShopWeMarketAdditionDto(); break;
		case "shop0372": dto = new ShopLotteOnAdditionalDto(); break;
		case "shop0411": dto = new ShopSSGAdditionDto(); break;
		case "shop9982": dto = new ShopProductTossShoppingAdditionDto(); break;
		case "shop9984": dto = new ShopProductAlwayzAdditionDto(); break;
		// Unknown codes get the base type; tableFor still rejects such a code on insert or update.
		default: dto = new ShopProductAdditionDto();
		}
		// A null code is given to the record as "" instead of null.
		dto.setShopcd(shopcd == null ? "" : shopcd);
		return dto;
	}

	private static String compno() {
		// Read from the session on each call; nothing is cached here.
		return YDMASessonUtil.getCompnoInfo().getCompno();
	}

	private static String table(String table) {
		// Only names found among the TABLES values may reach the SQL text; anything else throws
		// IllegalArgumentException.
		if (!TABLES.containsValue(table))
			throw new IllegalArgumentException("부가정보 테이블이 아닙니다: " + table);
		return table;
	}

	/**
	 * 부가정보 한 건. shopcd·shopseq 가 null 이면 그 조건 없이 찾는다. 없으면 null.
	 */
	public <T extends ShopProductAdditionDto> T find(String table, Supplier<T> factory, int seq, String shopcd,
			String shopseq) throws Exception {
		// SEQ and COMPNO are always bound, so a row of another company never matches even with a
		// correct SEQ.
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table(table)).append(" WHERE SEQ = ? AND COMPNO = ?");
		List<Object> params = new ArrayList<>();
		params.add(seq);
		params.add(compno());
		// Only null drops the filter; an empty string still adds SHOPCD = ? bound to "" and
		// matches just rows with an empty code.
		if (shopcd != null) {
			sql.append(" AND SHOPCD = ?");
			params.add(shopcd);
		}
		if (shopseq != null) {
			sql.append(" AND SHOPSEQ = ?");
			params.add(shopseq);
		}
		// Each row is mapped by the lambda; the factory decides the concrete type, and str turns
		// SQL NULL into "".
		return DBCPInit.getInstance().queryOne(sql.toString(), rs -> {
			T dto = factory.get();
			dto.setSeq(str(rs, "SEQ"));
			dto.setShopcd(str(rs, "SHOPCD"));
			dto.setShopseq(str(rs, "SHOPSEQ"));
			dto.setShopid(str(rs, "SHOPID"));
			dto.setTitle(str(rs, "TITLE"));
			dto.setUseyn(str(rs, "USEYN"));
			dto.setInsertdt(str(rs, "INSERTDT"));
			dto.setUpdatedt(str(rs, "UPDATEDT"));
			// Extra columns are read only for Alwayz types, so factory and table must agree: an
			// Alwayz factory on another table asks for columns the SELECT * result does not have.
			if (dto instanceof ShopAlwayzAdditionDto)
				readAlwayz(rs, (ShopAlwayzAdditionDto) dto);
			return dto;
		}, params.toArray());
	}

	/** 회사의 모든 부가정보 세트 (usedOnly 면 사용중인 것만), 쇼핑몰·계정·번호 순. */
	public List<ShopAddrMstDto> list(boolean usedOnly) throws Exception {
		List<String> parts = new ArrayList<>();
		// LinkedHashSet drops the repeated shop11staddidtl, so 20 map entries give 19 SELECTs,
		// each with its own COMPNO placeholder.
		for (String t : new LinkedHashSet<>(TABLES.values()))
			parts.add("SELECT SEQ, SHOPCD, SHOPSEQ, SHOPID, TITLE, USEYN, INSERTDT, UPDATEDT FROM " + t + " WHERE COMPNO = ?");
		// The USEYN filter and the sort are applied once to the whole union, not per table.
		String sql = "SELECT * FROM (" + String.join(" UNION ALL ", parts) + ") A"
				+ (usedOnly ? " WHERE USEYN = 'Y'" : "") + " ORDER BY SHOPCD, SHOPSEQ, SEQ";
		// One value per union part, all the same company number, because every part carries its
		// own placeholder.
		Object[] params = new Object[parts.size()];
		for (int i = 0; i < params.length; i++)
			params[i] = compno();
		return DBCPInit.getInstance().query(sql, rs -> {
			ShopAddrMstDto dto = new ShopAddrMstDto();
			dto.setSeq(str(rs, "SEQ"));
			dto.setShopcd(str(rs, "SHOPCD"));
			dto.setShopseq(str(rs, "SHOPSEQ"));
			dto.setShopid(str(rs, "SHOPID"));
			dto.setTitle(str(rs, "TITLE"));
			dto.setUseyn(str(rs, "USEYN"));
			dto.setInsertdt(str(rs, "INSERTDT"));
			dto.setUpdatedt(str(rs, "UPDATEDT"));
			return dto;
		}, params);
	}

	/** 새 부가정보로 저장하고 받은 번호와 등록·수정일시를 dto 에 채운다. */
	public void insert(ShopProductAdditionDto dto) throws Exception {
		// Unknown mall codes throw here, before any connection is taken.
		String table = tableFor(dto.getShopcd());
		// One timestamp serves both INSERTDT and UPDATEDT, so a new row starts with equal values.
		String now = LocalDateTime.now().format(STAMP);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("INSERT INTO " + table
					+ " (COMPNO, SHOPCD, SHOPSEQ, SHOPID, TITLE, USEYN, INSERTDT, UPDATEDT) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
					Statement.RETURN_GENERATED_KEYS);
			pstmt.setString(1, compno());
			pstmt.setString(2, dto.getShopcd());
			// shopseq must be numeric text: "" or null makes parseInt throw NumberFormatException
			// before anything is written.
			pstmt.setInt(3, Integer.parseInt(dto.getShopseq()));
			// Only shopid is defaulted to ""; title and useyn are bound as given.
			pstmt.setString(4, nz(dto.getShopid()));
			pstmt.setString(5, dto.getTitle());
			pstmt.setString(6, dto.getUseyn());
			pstmt.setString(7, now);
			pstmt.setString(8, now);
			pstmt.executeUpdate();
			rs = pstmt.getGeneratedKeys();
			// The first generated key column is taken as the new SEQ and stored as a string.
			rs.next();
			dto.setSeq(rs.getString(1));
			dto.setInsertdt(now);
			dto.setUpdatedt(now);
			// Must run after SEQ is set, because the Alwayz UPDATE finds the row by SEQ and
			// COMPNO; for other types it returns at once.
			saveAlwayz(conn, dto);
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
	}

	/** dto 의 번호(seq)인 부가정보를 dto 의 내용으로 고친다. 고친 행 수. */
	public int update(ShopProductAdditionDto dto) throws Exception {
		// Resolving the table first means an unknown mall code throws before a connection is
		// taken.
		String table = tableFor(dto.getShopcd());
		String now = LocalDateTime.now().format(STAMP);
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("UPDATE " + table
					+ " SET TITLE = ?, USEYN = ?, UPDATEDT = ? WHERE SEQ = ? AND SHOPCD = ? AND COMPNO = ?");
			pstmt.setString(1, dto.getTitle());
			pstmt.setString(2, dto.getUseyn());
			pstmt.setString(3, now);
			// WHERE also checks SHOPCD and COMPNO, so a dto whose code or company differs from the
			// stored row updates nothing and returns 0.
			pstmt.setInt(4, Integer.parseInt(dto.getSeq()));
			pstmt.setString(5, dto.getShopcd());
			pstmt.setString(6, compno());
			int n = pstmt.executeUpdate();
			// UPDATEDT in the dto is changed even when no row matched.
			dto.setUpdatedt(now);
			// Extra Alwayz columns are written only when the header row was found.
			if (n > 0)
				saveAlwayz(conn, dto);
			return n;
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, null);
		}
	}

	/** 세트의 제목과 사용여부만 고친다 (부가정보관리의 "수정"). 고친 행 수. */
	public int updateHeader(String shopcd, String seq, String title, String useyn) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			// tableFor runs inside try, so an unknown code still reaches finally and frees the
			// connection.
			pstmt = conn.prepareStatement("UPDATE " + tableFor(shopcd)
					+ " SET TITLE = ?, USEYN = ?, UPDATEDT = ? WHERE SEQ = ? AND SHOPCD = ? AND COMPNO = ?");
			pstmt.setString(1, title);
			pstmt.setString(2, useyn);
			// Only the header changes; Alwayz setting columns are left as they are.
			pstmt.setString(3, LocalDateTime.now().format(STAMP));
			pstmt.setInt(4, Integer.parseInt(seq));
			pstmt.setString(5, shopcd);
			pstmt.setString(6, compno());
			return pstmt.executeUpdate();
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, null);
		}
	}

	/** 부가정보 한 건을 지운다. 지운 행 수. */
	public int delete(int seq, String shopcd, String table) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			// The table is chosen by name but the row must also match shopcd and the company, so a
			// mismatched pair deletes 0 rows.
			pstmt = conn.prepareStatement("DELETE FROM " + table(table) + " WHERE SEQ = ? AND SHOPCD = ? AND COMPNO = ?");
			pstmt.setInt(1, seq);
			pstmt.setString(2, shopcd);
			pstmt.setString(3, compno());
			return pstmt.executeUpdate();
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, null);
		}
	}

	private static String tableFor(String shopcd) {
		String table = tableOf(shopcd);
		if (table == null)
			throw new IllegalArgumentException("부가정보가 없는 쇼핑몰입니다: " + shopcd);
		return table;
	}

	private static void saveAlwayz(Connection conn, ShopProductAdditionDto dto) throws Exception {
		if (!(dto instanceof ShopAlwayzAdditionDto))
			return;
		Object[] values = alwayzValues((ShopAlwayzAdditionDto) dto);
		// Builds "UPDATE shopalwayzadddtl SET PRODNMOUTPUT = ?, PRODNMADDFRONT = ?, …" with one
		// placeholder per ALWAYZ_COLUMNS entry.
		StringBuilder sql = new StringBuilder("UPDATE shopalwayzadddtl SET ");
		for (int i = 0; i < ALWAYZ_COLUMNS.length; i++)
			sql.append(i == 0 ? "" : ", ").append(ALWAYZ_COLUMNS[i]).append(" = ?");
		sql.append(" WHERE SEQ = ? AND COMPNO = ?");
		// Try-with-resources closes only this statement; the connection belongs to the caller,
		// which frees it.
		try (PreparedStatement pstmt = conn.prepareStatement(sql.toString())) {
			int i = 0;
			// Pre-increment starts at index 1; with 33 values, SEQ binds at 34 and COMPNO at 35.
			for (Object v : values)
				pstmt.setObject(++i, v);
			pstmt.setInt(++i, Integer.parseInt(dto.getSeq()));
			pstmt.setString(++i, compno());
			pstmt.executeUpdate();
		}
	}

	/**
	 * Positions must line up with ALWAYZ_COLUMNS: entry 0 goes to PRODNMOUTPUT, entry 8 (the int
	 * teamPurchasePrice) to TEAMPURCHASEPRICE; strings pass through nz, numbers are boxed as
	 * Integer or Double.
	 */
	private static Object[] alwayzValues(ShopAlwayzAdditionDto d) {
		return new Object[] { nz(d.getProdnmoutput()), nz(d.getProdnmaddfront()), nz(d.getProdnmaddback()),
				nz(d.getProddetailfront()), nz(d.getProddetailback()), nz(d.getProddetailoutput()), nz(d.getShopcatno()),
				nz(d.getTeamPurchasePriceUnit()), d.getTeamPurchasePrice(), d.getTeamDealthReshold(),
				d.getPurchaseLimits(), nz(d.getPriceAddDeliveryCostYN()), nz(d.getExpPrc()), d.getSellerDc(),
				d.getDcRate(), d.getFlatDC(), d.getMarginDC(), d.getCommDC(), nz(d.getShippingCompany()),
				nz(d.getShippingDays()), nz(d.getShippingFeeInfo()), d.getReturnFee(), nz(d.getReturnFeeInfo()),
				nz(d.getChangesize()), nz(d.getChangeSizeX()), nz(d.getChangeSizeY()), nz(d.getChangeSizeW()),
				nz(d.getChangeSizeH()), nz(d.getAngle()), nz(d.getScalePercent()), nz(d.getImgThreeOnFour()),
				nz(d.getMirrorImgYN()), nz(d.getImageResize()) };
	}

	/**
	 * Mirrors alwayzValues: text columns go through str, so NULL becomes "", while getInt and
	 * getDouble return 0 for SQL NULL.
	 */
	private static void readAlwayz(ResultSet rs, ShopAlwayzAdditionDto d) throws Exception {
		d.setProdnmoutput(str(rs, "PRODNMOUTPUT"));
		d.setProdnmaddfront(str(rs, "PRODNMADDFRONT"));
		d.setProdnmaddback(str(rs, "PRODNMADDBACK"));
		d.setProddetailfront(str(rs, "PRODDETAILFRONT"));
		d.setProddetailback(str(rs, "PRODDETAILBACK"));
		d.setProddetailoutput(str(rs, "PRODDETAILOUTPUT"));
		d.setShopcatno(str(rs, "SHOPCATNO"));
		d.setTeamPurchasePriceUnit(str(rs, "TEAMPURCHASEPRICEUNIT"));
		d.setTeamPurchasePrice(rs.getInt("TEAMPURCHASEPRICE"));
		d.setTeamDealthReshold(rs.getInt("TEAMDEALTHRESHOLD"));
		d.setPurchaseLimits(rs.getInt("PURCHASELIMITS"));
		d.setPriceAddDeliveryCostYN(str(rs, "PRICEADDDELIVERYCOSTYN"));
		d.setExpPrc(str(rs, "EXPPRC"));
		d.setSellerDc(rs.getDouble("SELLERDC"));
		d.setDcRate(rs.getDouble("DCRATE"));
		d.setFlatDC(rs.getDouble("FLATDC"));
		d.setMarginDC(rs.getDouble("MARGINDC"));
		d.setCommDC(rs.getDouble("COMMDC"));
		d.setShippingCompany(str(rs, "SHIPPINGCOMPANY"));
		d.setShippingDays(str(rs, "SHIPPINGDAYS"));
		d.setShippingFeeInfo(str(rs, "SHIPPINGFEEINFO"));
		d.setReturnFee(rs.getInt("RETURNFEE"));
		d.setReturnFeeInfo(str(rs, "RETURNFEEINFO"));
		d.setChangesize(str(rs, "CHANGESIZE"));
		d.setChangeSizeX(str(rs, "CHANGESIZEX"));
		d.setChangeSizeY(str(rs, "CHANGESIZEY"));
		d.setChangeSizeW(str(rs, "CHANGESIZEW"));
		d.setChangeSizeH(str(rs, "CHANGESIZEH"));
		d.setAngle(str(rs, "ANGLE"));
		d.setScalePercent(str(rs, "SCALEPERCENT"));
		d.setImgThreeOnFour(str(rs, "IMGTHREEONFOUR"));
		d.setMirrorImgYN(str(rs, "MIRRORIMGYN"));
		d.setImageResize(str(rs, "IMAGERESIZE"));
	}

	/**
	 * Null-free text read used by the row mappers in this class.
	 */
	private static String str(ResultSet rs, String column) throws Exception {
		return nz(rs.getString(column));
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
