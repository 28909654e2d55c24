/*
 * Opens the JobLogManager screen inside a ScreenHarness and reaches its private widgets by
 * reflection. It sets the filters as a user would, calls getShopCallServiceList, and checks the
 * grid's row count and the count label. Log rows are written first under a fresh tag. Accounts
 * stored for company JOBLOG supply the shop and account names the combos list, and the finally
 * block removes those accounts again. The filter steps run in sequence on one screen, so each step
 * starts from the filters the previous one left.
 */
package com.qualevex.mlink.shop.jobLog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.nebula.widgets.grid.Grid;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;
import com.qualevex.mlink.tot.ui.ScreenHarness;

/** The 로그관리 viewer's filters: today's range, a shop by its name, one of its accounts, the result. */
class JobLogManagerTest {

	/**
	 * Writes one 상품수정 log row for the product code with the given result text.
	 */
	private static void log(String code, String shopcd, String userid, String result) {
		ShopProductDto p = new ShopProductDto();
		p.setCompayny_goods_cd(code);
		p.setShopcd(shopcd);
		p.setShopuserid(userid);
		p.setShopseq("1");
		JobLogService.get().addLog(JobLogHelper.createJobLogForProdIn(p, JobLogHelper.상품수정, "", result, "msg"));
	}

	private static final String COMPNO = "JOBLOG";

	/** Runs the statement; every ? is the test company. */
	private static void sql(String statement) throws Exception {
		try (Connection c = DBCPInit.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(statement)) {
			for (int i = 1; i <= ps.getParameterMetaData().getParameterCount(); i++)
				ps.setString(i, COMPNO);
			ps.executeUpdate();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		Field f = JobLogManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/**
	 * Selecting by item text alone fires no listener, so a Selection event is sent to run the
	 * screen's handlers.
	 */
	private static void choose(Combo c, String item) {
		c.select(c.indexOf(item));
		c.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void filtersByShopNameAccountAndResult() throws Exception {
		String tag = "L" + System.nanoTime();
		log(tag + "A", "shop0055", "store-a", "성공");
		log(tag + "B", "shop0055", "other", "실패");
		log(tag + "C", "shop0075", "cp-1", "성공");
		try (ScreenHarness h = new ScreenHarness()) {
			// The company is set before the accounts are written and before the screen is built.
			YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
			sql("DELETE FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ?");
			sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, NICKNM1) VALUES (?, 'shop0055', 1, 'store-a', '스토어A'),"
					+ " (?, 'shop0055', 2, 'other', '스토어B'), (?, 'shop0075', 1, 'cp-1', '쿠팡1')");
			JobLogManager m = new JobLogManager(h.shell, SWT.NONE);
			// "오늘" limits the search to today.
			m.setDefaultDate("오늘");
			((Text) field(m, "txt_search")).setText(tag);
			((ShopCombo) field(m, "scb_matchType")).selectValue("F");
			Grid grid = field(m, "grid");
			Label count = field(m, "lblNewLabel_2");

			// 네이버스토어 stands for shop0055, which holds rows A and B, hence 2.
			choose(field(m, "cmb_shop"), "네이버스토어");
			m.getShopCallServiceList();
			assertEquals(2, grid.getItemCount());

			// Account items read "id - nickname"; store-a leaves only row A, and the label reports
			// it as "- 개수 : 1건".
			choose(field(m, "cmb_shopId"), "store-a - 스토어A");
			m.getShopCallServiceList();
			assertEquals(1, grid.getItemCount());
			assertEquals("- 개수 : 1건", count.getText());

			// Back to all shops, the result filter 실패 leaves only row B, whose product code is in
			// column 6.
			choose(field(m, "cmb_shop"), "쇼핑몰 전체");
			((ShopCombo) field(m, "scb_jobResult")).selectValue("실패");
			m.getShopCallServiceList();
			assertEquals(1, grid.getItemCount());
			assertEquals(tag + "B", grid.getItem(0).getText(6));
		} finally {
			sql("DELETE FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ?");
		}
	}
}
