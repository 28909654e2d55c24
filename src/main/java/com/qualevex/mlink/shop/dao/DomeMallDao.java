package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * The shops' display names (table SHOPPINGMALL) and the wholesale sites' settings (table DOMEMALL:
 * the data-set name the product-receive server knows the site by, the product page address and the
 * jobs the site offers).
 */
public class DomeMallDao {

	private static final DomeMallDao instance = new DomeMallDao();

	public static DomeMallDao get() {
		return instance;
	}

	/** Every shop code with its display name, in code order. */
	public Map<String, String> getShopNames() throws Exception {
		Map<String, String> names = new LinkedHashMap<>();
		for (String[] row : rows("SELECT SHOPCD, IFNULL(SHOPNM,'') FROM SHOPPINGMALL ORDER BY SHOPCD"))
			names.put(row[0], row[1]);
		return names;
	}

	/**
	 * The wholesale sites as code/name items: for "" every named wholesale site (the shop table's
	 * DOMEYN 'Y'), otherwise those whose settings offer the job ("PRODREGIS" receive, "PRODMODIFY" fetch
	 * changes). The sites with settings come first, in their order.
	 */
	public List<CodeItem> getDomeMalls(String gubun) throws Exception {
		String job = gubun == null ? "" : gubun.trim().toUpperCase();
		String sql = "SELECT D.SHOPCD, IFNULL(M.SHOPNM, D.SHOPCD) FROM DOMEMALL D LEFT JOIN SHOPPINGMALL M ON M.SHOPCD = D.SHOPCD";
		List<String[]> rows;
		if (job.equals("PRODREGIS"))
			rows = rows(sql + " WHERE D.PRODREGIS = 'Y' ORDER BY D.SORTNO, D.SHOPCD");
		else if (job.equals("PRODMODIFY"))
			rows = rows(sql + " WHERE D.PRODMODIFY = 'Y' ORDER BY D.SORTNO, D.SHOPCD");
		else
			rows = rows("SELECT M.SHOPCD, M.SHOPNM FROM SHOPPINGMALL M LEFT JOIN DOMEMALL D ON D.SHOPCD = M.SHOPCD"
					+ " WHERE M.DOMEYN = 'Y' AND IFNULL(M.SHOPNM,'') <> '' ORDER BY D.SHOPCD IS NULL, D.SORTNO, M.SHOPCD");
		List<CodeItem> list = new ArrayList<>();
		for (String[] row : rows)
			list.add(new CodeItem(row[0], row[1]));
		return list;
	}

	/** The site's row: [0] data-set name, [1] product page template ({id} = product id); null if none. */
	public String[] getDomeMall(String shopcd) throws Exception {
		List<String[]> rows = rows("SELECT IFNULL(TABLENM,''), IFNULL(PRODUCT_URL,'') FROM DOMEMALL WHERE SHOPCD = ?", shopcd);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private List<String[]> rows(String sql, String... params) throws Exception {
		return DBCPInit.getInstance().query(sql, DBCPInit::strings, (Object[]) params);
	}

	/**
	 * The signed-in company's automatic product reception per wholesale site: shop code → [use Y/N,
	 * time of day HH:mm] (table PRODUCT_RECEPTION_SCHEDULE).
	 */
	public Map<String, String[]> getReceptionSchedule() throws Exception {
		Map<String, String[]> map = new LinkedHashMap<>();
		for (String[] row : rows("SELECT SHOPCD, IFNULL(USE_YN,'N'), IFNULL(RUN_TIME,'') FROM PRODUCT_RECEPTION_SCHEDULE"
				+ " WHERE COMPNO = ? ORDER BY SHOPCD", com.qualevex.mlink.tot.common.YDMASessonUtil.getCompnoInfo().getCompno()))
			map.put(row[0], new String[] { row[1], row[2] });
		return map;
	}

	/** Stores the reception schedule of one wholesale site. */
	public void saveReceptionSchedule(String shopcd, String useYn, String runTime) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("INSERT INTO PRODUCT_RECEPTION_SCHEDULE (COMPNO, SHOPCD, USE_YN, RUN_TIME) VALUES (?, ?, ?, ?)"
					+ " ON DUPLICATE KEY UPDATE USE_YN = VALUES(USE_YN), RUN_TIME = VALUES(RUN_TIME)");
			pstmt.setString(1, com.qualevex.mlink.tot.common.YDMASessonUtil.getCompnoInfo().getCompno());
			pstmt.setString(2, shopcd);
			pstmt.setString(3, useYn);
			pstmt.setString(4, runTime);
			pstmt.executeUpdate();
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, null);
		}
	}
}
