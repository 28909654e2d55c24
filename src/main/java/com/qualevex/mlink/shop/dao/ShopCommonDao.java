package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** The company's settings, accounts and the shared lists of the screens. */
public class ShopCommonDao {

	private static final ShopCommonDao instance = new ShopCommonDao();

	public static ShopCommonDao get() {
		return instance;
	}

	// ---- step 7 (product data layer): an account's registration limit

	/**
	 * The account's registration limit: {@code regcnt} products allowed ("0" = no limit), {@code excessyn}
	 * "Y" when the allowance is reduced by {@code excesscnt}. Null when the company has no such account.
	 */
	public ShoppingMallDetailDto getShopDtlRegCount(String shopcd, String shopseq) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("SELECT SHOPCD, SHOPSEQ, IFNULL(SHOPPINGID,''), IFNULL(NULLIF(REGCNT,''),'0'),"
					+ " IFNULL(NULLIF(EXCESSYN,''),'N'), IFNULL(NULLIF(EXCESSCNT,''),'0') FROM SHOPPINGMALL_DETAIL"
					+ " WHERE COMPNO = ? AND SHOPCD = ? AND SHOPSEQ = ?");
			pstmt.setString(1, YDMASessonUtil.getCompnoInfo().getCompno());
			pstmt.setString(2, shopcd);
			pstmt.setString(3, shopseq);
			rs = pstmt.executeQuery();
			if (!rs.next())
				return null;
			ShoppingMallDetailDto dto = new ShoppingMallDetailDto();
			dto.setShopcd(rs.getString(1));
			dto.setShopseq(rs.getString(2));
			dto.setShoppingid(rs.getString(3));
			dto.setRegcnt(rs.getString(4));
			dto.setExcessyn(rs.getString(5));
			dto.setExcesscnt(rs.getString(6));
			return dto;
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
	}
}
