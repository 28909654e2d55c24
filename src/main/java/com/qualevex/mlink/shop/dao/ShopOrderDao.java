package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** Orders collected from the shops, and the counts the sending checks against them. */
public class ShopOrderDao {

	private static final ShopOrderDao instance = new ShopOrderDao();

	public static ShopOrderDao get() {
		return instance;
	}

	// ---- step 7 (product data layer)

	/**
	 * How many products the account has on the shop: its product rows with a shop product number that
	 * are not deleted (status 2000).
	 */
	public int getProductSize(String shopcd, String shopseq) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("SELECT COUNT(*) FROM PRODUCT_SHOP WHERE COMPNO = ? AND SHOPCD = ? AND SHOPSEQ = ?"
					+ " AND SHOPPRODNO <> '' AND SHOPSENDSTATUS <> 2000");
			pstmt.setString(1, YDMASessonUtil.getCompnoInfo().getCompno());
			pstmt.setString(2, shopcd);
			pstmt.setString(3, shopseq);
			rs = pstmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
	}
}
