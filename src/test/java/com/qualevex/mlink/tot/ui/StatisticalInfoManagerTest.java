/*
 * Checks order statistics against the database end to end: setUp registers the session company and
 * three shop accounts, the test saves five order lines through ShopOrderDao, then reads
 * per-account figures for a period from StatisticalInfoManager. Every row written carries COMPNO,
 * so deleteRows before and after each test touches only this test's data.
 */
package com.qualevex.mlink.tot.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * 통계정보 (MariaDB): per account, the orders of the last stscperiod days (today included) are counted and
 * summed; older orders, claim copies and wholesale accounts are left out.
 */
class StatisticalInfoManagerTest {

	private static final String COMPNO = "STATS";

	@BeforeEach
	void setUp() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		// Rows left by an earlier aborted run are cleared first, so the figures come from this
		// test's rows only.
		deleteRows();
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop0004', 1, 'buyzledemo', 'x')");
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop9982', 1, 'tossdemo', 'x')");
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop0120', 1, 'demo-owner', 'x')");
	}

	@AfterEach
	void cleanUp() throws Exception {
		deleteRows();
		// The session company is reset so later tests do not inherit it.
		YDMASessonUtil.setCompnoInfo(null);
	}

	private static void deleteRows() throws Exception {
		sql("DELETE FROM SHOPORDERMST WHERE COMPNO = ?");
		sql("DELETE FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ?");
	}

	/**
	 * Each statement passed in must have exactly one parameter, which is bound to COMPNO.
	 */
	private static void sql(String sql) throws Exception {
		try (var conn = DBCPInit.getInstance().getConnection(); var st = conn.prepareStatement(sql)) {
			st.setString(1, COMPNO);
			st.executeUpdate();
		}
	}

	/**
	 * Every line goes to the shop0004/buyzledemo account, at 10:00 on the given day.
	 */
	private static ShopOrderMstDto order(String id, String sku, LocalDate day, String status, String cnt, String total, String pay, String clmyn) {
		ShopOrderMstDto o = new ShopOrderMstDto();
		o.setShopid("shop0004");
		o.setShopseq("1");
		o.setShop_userid("buyzledemo");
		o.setOrder_id(id);
		o.setP_sku_value(sku);
		o.setOrder_date(day + " 10:00:00");
		o.setOrder_status(status);
		o.setSale_cnt(cnt);
		o.setTotal_cost(total);
		o.setPay_cost(pay);
		o.setClmyn(clmyn);
		return o;
	}

	@Test
	void countsAndSumsTheOrdersOfThePeriodPerAccount() throws Exception {
		LocalDate today = LocalDate.now();
		int days = StatisticalInfoManager.periodDays("");
		assertEquals(7, days, "an unset period is the settings' default of 7 days");
		LocalDate from = StatisticalInfoManager.periodStart(days, today);
		// Today counts as one of the 7 days, so the start is 6 days back.
		assertEquals(today.minusDays(6), from);

		List<ShopOrderMstDto> orders = new ArrayList<>();
		orders.add(order("O1", "블랙", today, "100", "2", "38000", "41000", "N"));
		orders.add(order("O1", "화이트", today, "100", "1", "1,000", "1000", "N"));
		orders.add(order("O2", "", from, "C01", "1", "10000", "10000", "N"));
		orders.add(order("O2", "", from, "C01", "1", "10000", "10000", "Y"));
		// O3 falls one day before the start and must not be counted.
		orders.add(order("O3", "", from.minusDays(1), "100", "5", "90000", "90000", "N"));
		ShopOrderDao.get().SaveOrUpdate(orders);

		List<String> stats = ShopOrderDao.get().getOrderStatistics(from.toString(), today.toString()).stream()
				.map(s -> s.getShopcd() + ":" + s.getShopid() + " " + s.getOrderCnt() + "/" + s.getSaleCnt() + "/" + s.getTotalCost()
						+ "/" + s.getPayCost() + "/" + s.getClaimCnt())
				.collect(Collectors.toList());
		// For shop0004: 2 orders (O1, O2); sale 2+1+1=4; total 38000+1000+10000=49000, with
		// "1,000" read as 1000; pay 41000+1000+10000=52000; 1 claim from O2's C01. The Y copy and
		// O3 add nothing. tossdemo shows zeros, and shop0120 is absent.
		assertEquals(List.of("shop0004:buyzledemo 2/4/49000/52000/1", "shop9982:tossdemo 0/0/0/0/0"), stats);
	}
}
