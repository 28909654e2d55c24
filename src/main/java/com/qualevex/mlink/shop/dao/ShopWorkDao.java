package com.qualevex.mlink.shop.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** The settings of the queued work (작업관리). */
public class ShopWorkDao {

	private static final ShopWorkDao instance = new ShopWorkDao();

	public static ShopWorkDao get() {
		return instance;
	}

	/**
	 * How many parts a work block is sent in at the same time: the company's 최대 프로세스 setting
	 * (SYSTEMCONF.SUGGPROCNT, 1-10); 1 when it is not set.
	 */
	public int getMultiThreadCnt() throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBCPInit.getInstance().getConnection();
			pstmt = conn.prepareStatement("SELECT SUGGPROCNT FROM SYSTEMCONF WHERE COMPNO = ?");
			pstmt.setString(1, YDMASessonUtil.getCompnoInfo().getCompno());
			rs = pstmt.executeQuery();
			int n = 0;
			if (rs.next()) {
				try {
					n = Integer.parseInt(rs.getString(1).trim());
				} catch (RuntimeException e) {
					n = 0;
				}
			}
			return Math.max(1, Math.min(10, n));
		} finally {
			DBCPInit.getInstance().freeConnection(conn, pstmt, rs);
		}
	}
}
