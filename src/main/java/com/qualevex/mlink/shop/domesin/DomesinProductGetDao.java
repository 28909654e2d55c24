package com.qualevex.mlink.shop.domesin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** Compares products fetched from a wholesale site with the company's stored ones. */
public class DomesinProductGetDao {

	private static final DomesinProductGetDao instance = new DomesinProductGetDao();

	public static DomesinProductGetDao get() {
		return instance;
	}

	/**
	 * The fetched products that the company has stored and whose modify time on the site differs from
	 * the stored one. {@code cteQuery} is the caller's {@code WITH CTE_PRODLIST AS(SELECT 'code' AS
	 * ICODE,'time' AS MODIFYID …)}; {@code mode} 0 compares the modify times, any other value lists
	 * every stored one.
	 */
	public List<ProductItemDto> getModifyProduct(List<ProductItemDto> items, String cteQuery, int mode) throws Exception {
		String sql = cteQuery + " SELECT C.ICODE FROM CTE_PRODLIST C JOIN PRODUCT_INFO P ON P.COMPNO = ?"
				+ " AND P.COMPAYNY_GOODS_CD = C.ICODE" + (mode == 0 ? " WHERE IFNULL(P.MODIFYID,'') <> C.MODIFYID" : "");
		Set<String> codes = new HashSet<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, YDMASessonUtil.getCompnoInfo().getCompno());
			rs = pstmt.executeQuery();
			while (rs.next())
				codes.add(rs.getString(1));
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
		List<ProductItemDto> list = new ArrayList<>();
		for (ProductItemDto item : items)
			if (codes.contains(item.getIcode()))
				list.add(item);
		return list;
	}
}
