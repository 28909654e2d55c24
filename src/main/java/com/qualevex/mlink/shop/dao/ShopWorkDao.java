package com.qualevex.mlink.shop.dao;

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
		Integer n = DBCPInit.getInstance().queryOne("SELECT SUGGPROCNT FROM SYSTEMCONF WHERE COMPNO = ?", rs -> {
			try {
				return Integer.parseInt(rs.getString(1).trim());
			} catch (RuntimeException e) {
				return 0;
			}
		}, YDMASessonUtil.getCompnoInfo().getCompno());
		return Math.max(1, Math.min(10, n == null ? 0 : n));
	}
}
