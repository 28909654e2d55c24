package com.qualevex.mlink.tot.data.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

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
		List<List<String>> list = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				pstmt.setString(i + 1, params[i]);
			rs = pstmt.executeQuery();
			int cols = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				List<String> row = new ArrayList<>();
				for (int c = 1; c <= cols; c++)
					row.add(rs.getString(c));
				list.add(row);
			}
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
		return list;
	}
}
