package com.qualevex.mlink.shop.jobLog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.nebula.widgets.grid.Grid;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.ui.ScreenHarness;

/** The 로그관리 viewer's filters: today's range, a shop by its name, one of its accounts, the result. */
class JobLogManagerTest {

	private static void log(String code, String shopcd, String userid, String result) {
		ShopProductDto p = new ShopProductDto();
		p.setCompayny_goods_cd(code);
		p.setShopcd(shopcd);
		p.setShopuserid(userid);
		p.setShopseq("1");
		JobLogService.get().addLog(JobLogHelper.createJobLogForProdIn(p, JobLogHelper.상품수정, "", result, "msg"));
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		Field f = JobLogManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	private static void choose(Combo c, String item) {
		c.select(c.indexOf(item));
		c.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void filtersByShopNameAccountAndResult() throws Exception {
		String tag = "L" + System.nanoTime();
		log(tag + "A", "shop0120", "demo-owner", "성공");
		log(tag + "B", "shop0120", "other", "실패");
		log(tag + "C", "shop0283", "demo-dosin", "성공");
		try (ScreenHarness h = new ScreenHarness()) {
			JobLogManager m = new JobLogManager(h.shell, SWT.NONE);
			m.setDefaultDate("오늘");
			((Text) field(m, "txt_search")).setText(tag);
			((ShopCombo) field(m, "scb_matchType")).selectValue("F");
			Grid grid = field(m, "grid");
			Label count = field(m, "lblNewLabel_2");

			choose(field(m, "cmb_shop"), "오너클랜");
			m.getShopCallServiceList();
			assertEquals(2, grid.getItemCount());

			choose(field(m, "cmb_shopId"), "demo-owner - 오너클랜 데모");
			m.getShopCallServiceList();
			assertEquals(1, grid.getItemCount());
			assertEquals("- 개수 : 1건", count.getText());

			choose(field(m, "cmb_shop"), "쇼핑몰 전체");
			((ShopCombo) field(m, "scb_jobResult")).selectValue("실패");
			m.getShopCallServiceList();
			assertEquals(1, grid.getItemCount());
			assertEquals(tag + "B", grid.getItem(0).getText(6));
		}
	}
}
