/*
 * Stores wholesale-site products as the company's PRODUCT_INFO rows, edits them back, and reads
 * the company's Domesin account. In saveOrdInfo each item becomes a column map through columns,
 * which uses classCodes for category levels and shopCidInfo for marketplace categories. save then
 * inserts or updates that item on one shared pooled connection. Job-log rows are gathered per item
 * and written in one batch after the loop. Every query is scoped to the session's company number.
 */
package com.qualevex.mlink.shop.domesin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.jobLog.JobLogDTO;
import com.qualevex.mlink.shop.jobLog.JobLogHelper;
import com.qualevex.mlink.shop.jobLog.JobLogService;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * Stores products received from the wholesale sites as the company's products (table PRODUCT_INFO,
 * one row per company and product code) and writes a job-log row per product.
 */
public class DomesinShopDao {

	private static final DomesinShopDao instance = new DomesinShopDao();

	public static DomesinShopDao get() {
		return instance;
	}

	/** The marketplaces' category columns of a product: shop code → item property. */
	static final Map<String, String> SHOP_CATEGORY = new LinkedHashMap<>();
	static {
		// Insertion order here is the order of the entries in the SHOP_CID_INFO JSON array.
		SHOP_CATEGORY.put("shop0067", "es_auction");
		SHOP_CATEGORY.put("shop0068", "es_gmarket");
		SHOP_CATEGORY.put("shop0075", "es_coupang");
		SHOP_CATEGORY.put("shop9982", "es_tossShopping");
		SHOP_CATEGORY.put("shop0004", "es_interpark");
		SHOP_CATEGORY.put("shop0076", "es_tmon");
		SHOP_CATEGORY.put("shop0055", "es_storefarm");
		SHOP_CATEGORY.put("shop0287", "es_wemarket");
		SHOP_CATEGORY.put("shop0372", "es_lotteon");
		SHOP_CATEGORY.put("shop9984", "es_alwayz");
		SHOP_CATEGORY.put("shop0003", "es_11st");
		SHOP_CATEGORY.put("shop0233", "es_seventytwo");
		SHOP_CATEGORY.put("shop0106", "es_melchi");
		SHOP_CATEGORY.put("shop0273", "es_kakao");
		SHOP_CATEGORY.put("shop0411", "es_ssg");
	}

	/**
	 * The columns each 셀러우선 item keeps on a product that is received again ("1" 카테고리, "2" 상품명,
	 * "3" 키워드, "4" 썸네일, "5" 상세페이지, "6" 가격, "7" 배송비, "8" 원산지, "9" 옵션, "A" 반품배송비).
	 */
	static final Map<String, List<String>> SELF_MODIFY = new LinkedHashMap<>();
	static {
		// Keeping categories also keeps the category name and the marketplace category JSON.
		SELF_MODIFY.put("1", Arrays.asList("CLASS_CD1", "CLASS_CD2", "CLASS_CD3", "CLASS_CD4", "GMCATEGNM", "SHOP_CID_INFO"));
		SELF_MODIFY.put("2", Arrays.asList("GOODS_NM"));
		SELF_MODIFY.put("3", Arrays.asList("GOODS_KEYWORD", "GOODS_SEARCH"));
		// Thumbnails cover IMG_PATH plus IMG_PATH1 to IMG_PATH9, ten columns in all.
		List<String> images = new ArrayList<>();
		images.add("IMG_PATH");
		for (int i = 1; i <= 9; i++)
			images.add("IMG_PATH" + i);
		SELF_MODIFY.put("4", images);
		SELF_MODIFY.put("5", Arrays.asList("GOODS_REMARKS"));
		SELF_MODIFY.put("6", Arrays.asList("GOODS_COST", "GOODS_CONSUMER_PRICE", "ISLIMIT", "LIMIT_PRICE"));
		SELF_MODIFY.put("7", Arrays.asList("DELV_TYPE", "DELV_COST", "DELV_QTY"));
		SELF_MODIFY.put("8", Arrays.asList("ORIGIN"));
		SELF_MODIFY.put("9", Arrays.asList("SELECT_OPTION", "TEXT_OPTION"));
		// Keys are matched exactly after trimming, so a lower-case "a" keeps nothing.
		SELF_MODIFY.put("A", Arrays.asList("DELV_R_COST"));
	}

	/**
	 * Registers the products as the company's products: new codes are added, known ones updated, but
	 * the columns of the 셀러우선 items in {@code modi} ("1:3:A") keep their stored values. Puts the
	 * number stored in {@code resultCount[0]} and writes a 상품수신 job-log row per product
	 * ({@code jobDetail} "SEARCH" or "EXCEL"). Returns false when nothing could be stored.
	 */
	public boolean saveOrdInfo(String modi, List<ProductItemDto> items, int[] resultCount, Shell shell, String jobDetail)
			throws Exception {
		// Each colon-separated token is trimmed and looked up, and unknown or empty tokens add
		// nothing. For example, "1: 3:x" keeps the columns of items 1 and 3 only.
		List<String> kept = new ArrayList<>();
		for (String token : (modi == null ? "" : modi).split(":"))
			if (SELF_MODIFY.containsKey(token.trim()))
				kept.addAll(SELF_MODIFY.get(token.trim()));

		String compno = YDMASessonUtil.getCompnoInfo().getCompno();
		// One timestamp serves every row of this run, as both insert and modify time.
		String now = YDMATimeUtil.getCurrentTimeByYDFormat();
		List<JobLogDTO> logs = new ArrayList<>();
		int saved = 0;
		Connection conn = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			for (ProductItemDto item : items) {
				boolean ok = false;
				// A failing item is printed and counted as not stored, so the remaining items
				// still get saved.
				try {
					ok = save(conn, compno, now, item, kept);
				} catch (Exception e) {
					YDMAStringUtil.Print("[saveOrdInfo] " + item.getIcode() + " : " + e.getMessage());
				}
				if (ok)
					saved++;
				// Every item gets a log row, whether it was stored or not.
				logs.add(JobLogHelper.createJobLogForDome(item, JobLogHelper.상품수신, jobDetail, ok ? "성공" : "실패"));
			}
		} finally {
			// Statement and result set are passed as null because save opens and closes its own
			// statements.
			DBCPInit.getInstance().freeConnection(conn, null, null);
		}
		// The log batch is written only after the loop completes; if getting the connection
		// throws, no logs are written.
		JobLogService.get().addLogBatch(logs);
		if (resultCount != null && resultCount.length > 0)
			resultCount[0] = saved;
		// An empty list counts as success; otherwise one stored row is enough, so storing 1 of 10
		// still returns true.
		return saved > 0 || items.isEmpty();
	}

	/**
	 * Writes the edited products back (상품수정 저장): name, keyword, images, detail page, options,
	 * categories, delivery and return costs of each stored product. Returns whether every one was
	 * found and written.
	 */
	public boolean excelUpdateOrdInfo(List<ProductItemDto> items) throws Exception {
		// There are 21 placeholders: name and two keyword columns, ten image paths, remarks,
		// option, marketplace JSON, two costs and the modify time, then company and code in the
		// WHERE clause.
		String sql = "UPDATE PRODUCT_INFO SET GOODS_NM = ?, GOODS_KEYWORD = ?, GOODS_SEARCH = ?, IMG_PATH = ?, IMG_PATH1 = ?,"
				+ " IMG_PATH2 = ?, IMG_PATH3 = ?, IMG_PATH4 = ?, IMG_PATH5 = ?, IMG_PATH6 = ?, IMG_PATH7 = ?, IMG_PATH8 = ?,"
				+ " IMG_PATH9 = ?, GOODS_REMARKS = ?, SELECT_OPTION = ?, SHOP_CID_INFO = ?, DELV_COST = ?, DELV_R_COST = ?,"
				+ " MODIFYDT = ? WHERE COMPNO = ? AND COMPAYNY_GOODS_CD = ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean all = true;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement(sql);
			List<JobLogDTO> logs = new ArrayList<>();
			for (ProductItemDto item : items) {
				int p = 1;
				pstmt.setString(p++, item.getIname());
				pstmt.setString(p++, item.getKeyword());
				// The keyword fills both GOODS_KEYWORD and GOODS_SEARCH, as it does in columns.
				pstmt.setString(p++, item.getKeyword());
				String[] img = item.getImg() == null ? new String[0] : item.getImg();
				// Exactly ten image slots are always bound, and missing or null entries are
				// written as "".
				for (int i = 0; i < 10; i++)
					pstmt.setString(p++, i < img.length && img[i] != null ? img[i] : "");
				pstmt.setString(p++, item.getContent());
				pstmt.setString(p++, item.getSelect_option());
				pstmt.setString(p++, shopCidInfo(item));
				pstmt.setString(p++, item.getDelivery_amount());
				pstmt.setString(p++, item.getR_delivery_amount());
				pstmt.setString(p++, YDMATimeUtil.getCurrentTimeByYDFormat());
				pstmt.setString(p++, YDMASessonUtil.getCompnoInfo().getCompno());
				pstmt.setString(p++, item.getIcode());
				// Exactly one row must change. A code not stored for this company updates nothing
				// and turns the overall result false, while the loop goes on.
				boolean ok = pstmt.executeUpdate() == 1;
				all &= ok;
				logs.add(JobLogHelper.createJobLogForDome(item, JobLogHelper.상품수정, JobLogHelper.엑셀, ok ? "성공" : "실패"));
			}
			// Logs are written only if every update ran without an SQL exception.
			JobLogService.get().addLogBatch(logs);
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, null);
		}
		return all;
	}

	/** The company's Domesin account: [0] id, [1] password; null when it has none. */
	public String[] getDomesinAccount() throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			// Ordering by SHOPSEQ makes the lowest-numbered account win when several exist, and
			// IFNULL turns a missing id or password into "".
			pstmt = conn.prepareStatement("SELECT IFNULL(SHOPPINGID,''), IFNULL(PASSWORD,'') FROM SHOPPINGMALL_DETAIL"
					+ " WHERE COMPNO = ? AND SHOPCD = ? ORDER BY SHOPSEQ");
			pstmt.setString(1, YDMASessonUtil.getCompnoInfo().getCompno());
			pstmt.setString(2, DomesinCommon.SHOPCD);
			rs = pstmt.executeQuery();
			return rs.next() ? new String[] { rs.getString(1), rs.getString(2) } : null;
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
	}

	/** Inserts or updates one product; the kept columns are left as stored on an update. */
	private boolean save(Connection conn, String compno, String now, ProductItemDto item, List<String> kept) throws Exception {
		// A blank code cannot key a row, so it is reported as not stored without touching the
		// database.
		if (item.getIcode() == null || item.getIcode().trim().isEmpty())
			return false;
		Map<String, String> cols = columns(item);
		boolean exists;
		// Existence is checked first; a separate UPDATE or INSERT then follows on the same
		// connection.
		try (PreparedStatement ps = conn.prepareStatement("SELECT 1 FROM PRODUCT_INFO WHERE COMPNO = ? AND COMPAYNY_GOODS_CD = ?")) {
			ps.setString(1, compno);
			ps.setString(2, item.getIcode().trim());
			try (ResultSet rs = ps.executeQuery()) {
				exists = rs.next();
			}
		}
		// Only an update drops the kept columns. An insert writes every column, since a new row
		// has no stored values to keep.
		List<String> names = new ArrayList<>(cols.keySet());
		if (exists) {
			names.removeAll(kept);
			// MODIFYDT always comes first, and INSERTDT is left untouched on an update.
			StringBuilder sql = new StringBuilder("UPDATE PRODUCT_INFO SET MODIFYDT = ?");
			for (String n : names)
				sql.append(", ").append(n).append(" = ?");
			sql.append(" WHERE COMPNO = ? AND COMPAYNY_GOODS_CD = ?");
			try (PreparedStatement ps = conn.prepareStatement(sql.toString())) {
				int p = 1;
				ps.setString(p++, now);
				// Values are bound in the same order as the SET list built above, which is the
				// column map's insertion order.
				for (String n : names)
					ps.setString(p++, cols.get(n));
				ps.setString(p++, compno);
				ps.setString(p++, item.getIcode().trim());
				return ps.executeUpdate() == 1;
			}
		}
		// The column map has 68 entries, so the INSERT carries 72 placeholders: four fixed ones
		// plus one per column.
		StringBuilder sql = new StringBuilder("INSERT INTO PRODUCT_INFO (COMPNO, COMPAYNY_GOODS_CD, INSERTDT, MODIFYDT");
		StringBuilder marks = new StringBuilder("?, ?, ?, ?");
		for (String n : names) {
			sql.append(", ").append(n);
			marks.append(", ?");
		}
		sql.append(") VALUES (").append(marks).append(")");
		try (PreparedStatement ps = conn.prepareStatement(sql.toString())) {
			int p = 1;
			ps.setString(p++, compno);
			ps.setString(p++, item.getIcode().trim());
			ps.setString(p++, now);
			ps.setString(p++, now);
			for (String n : names)
				ps.setString(p++, cols.get(n));
			return ps.executeUpdate() == 1;
		}
	}

	/** The product's column values (column names are the class's own constants, never input). */
	static Map<String, String> columns(ProductItemDto item) {
		// A LinkedHashMap keeps column order stable, so the SQL text and the parameter binding
		// line up.
		Map<String, String> c = new LinkedHashMap<>();
		// DOMECD takes the item's search value, the same value classCodes compares with Domesin's
		// shop code.
		c.put("DOMECD", nz(item.getSearch()));
		c.put("PARTNER_ID", nz(item.getVender_code()));
		c.put("GOODS_NM", nz(item.getIname()));
		c.put("GOODS_KEYWORD", nz(item.getKeyword()));
		c.put("GOODS_SEARCH", nz(item.getKeyword()));
		c.put("BRAND_NM", nz(item.getBrand()));
		c.put("MAKER", nz(item.getMaker()));
		c.put("ORIGIN", nz(item.getIcountry()));
		String[] cls = classCodes(item);
		for (int i = 0; i < 4; i++)
			c.put("CLASS_CD" + (i + 1), cls[i]);
		c.put("GMCATEGNM", nz(item.getCateg_nm()));
		c.put("SHOP_CID_INFO", shopCidInfo(item));
		c.put("STATUS", nz(item.getStatus()));
		// TAX_YN "1" = taxable (과세), the item's tax "0"
		c.put("TAX_YN", "1".equals(item.getTax()) ? "0" : "1");
		c.put("DELV_TYPE", nz(item.getDelivery_type()));
		c.put("DELV_COST", nz(item.getDelivery_amount()));
		c.put("DELV_QTY", nz(item.getDelivery_qty()));
		c.put("DELV_R_COST", nz(item.getR_delivery_amount()));
		c.put("GOODS_COST", nz(item.getPrice()));
		c.put("GOODS_CONSUMER_PRICE", nz(item.getPrice_consumer()));
		c.put("ISLIMIT", nz(item.getIslimit()));
		c.put("LIMIT_PRICE", nz(item.getLimit_price()));
		c.put("IS_OVERSEAS", nz(item.getIs_overseas()));
		c.put("ADULT", nz(item.getAdult()));
		c.put("ISRETURN", nz(item.getIsreturn()));
		c.put("ITYPE", nz(item.getItype()));
		String[] img = item.getImg() == null ? new String[0] : item.getImg();
		// Missing or null images become "", so all ten image columns are always present in the
		// map.
		c.put("IMG_PATH", img.length > 0 ? nz(img[0]) : "");
		for (int i = 1; i <= 9; i++)
			c.put("IMG_PATH" + i, i < img.length ? nz(img[i]) : "");
		c.put("GOODS_REMARKS", nz(item.getContent()));
		c.put("SELECT_OPTION", nz(item.getSelect_option()));
		c.put("TEXT_OPTION", nz(item.getText_option()));
		c.put("CERT_TYPE", nz(item.getCert_type()));
		c.put("CERT", nz(item.getCert()));
		c.put("CERTNO", nz(item.getCert_no()));
		c.put("PROP1_CD", nz(item.getGosi_code()));
		// Notice values 1 to 22 are read through getters gosi1 to gosi22 by reflection, and a
		// missing getter yields "".
		for (int i = 1; i <= 22; i++)
			c.put("PROP_VAL" + i, gosi(item, i));
		// MODIFYID holds the site's modify time, the value getModifyProduct compares against.
		c.put("MODIFYID", nz(item.getUp_datetime()));
		return c;
	}

	/**
	 * The product's category codes by level. Domesin's codes are walked up its category tree; other
	 * sites' category is stored at its own depth.
	 */
	static String[] classCodes(ProductItemDto item) {
		// For a Domesin item with depth 3, the cid goes to index 2, index 1 gets its parent and
		// index 0 that parent's parent, all taken from the session tree. Without a session loaded,
		// the parents come back "".
		String[] cls = { "", "", "", "" };
		String cid = nz(item.getCid());
		if (cid.isEmpty())
			return cls;
		int depth;
		try {
			// Depth is clamped to 1..4, so "7" becomes 4 and "0" becomes 1. Null or unparsable
			// text falls back to 1.
			depth = Math.max(1, Math.min(4, Integer.parseInt(nz(item.getCate_depth()).trim())));
		} catch (NumberFormatException e) {
			depth = 1;
		}
		cls[depth - 1] = cid;
		// Only Domesin items get their upper levels filled; other sites' items keep "" above their
		// own level.
		if (DomesinCommon.SHOPCD.equals(item.getSearch()))
			for (int d = depth - 1; d > 0; d--)
				cls[d - 1] = DomesinSessonUtil.get().getParentClassCd(cls[d]);
		return cls;
	}

	/** The marketplaces' categories as [{cid, shopcd, esm_auction, esm_gmarket}]. */
	static String shopCidInfo(ProductItemDto item) {
		JsonArray array = new JsonArray();
		for (Map.Entry<String, String> e : SHOP_CATEGORY.entrySet()) {
			String cid = property(item, e.getValue());
			// Shops with no category on the item are left out, so an item with none yields "[]".
			if (cid.isEmpty())
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("cid", cid);
			o.addProperty("shopcd", e.getKey());
			// ESM codes are filled only on the shop0067 and shop0068 entries; every other entry
			// carries "" for both.
			o.addProperty("esm_auction", e.getKey().equals("shop0067") ? nz(item.getEsm_auction()) : "");
			o.addProperty("esm_gmarket", e.getKey().equals("shop0068") ? nz(item.getEsm_gmarket()) : "");
			array.add(o);
		}
		return array.toString();
	}

	private static String gosi(ProductItemDto item, int i) {
		return property(item, "gosi" + i);
	}

	private static String property(ProductItemDto item, String name) {
		try {
			// The getter name is built by upper-casing the first letter, so "es_coupang" calls
			// getEs_coupang.
			Object v = ProductItemDto.class.getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1))
					.invoke(item);
			return v == null ? "" : v.toString();
		} catch (ReflectiveOperationException e) {
			// A missing getter or a call that throws yields "" instead of an exception.
			return "";
		}
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
