/*
 * Runs the order screen's wholesale actions on four saved orders across three wholesale accounts.
 * setUp writes a system config row, the three accounts, one product per order with its cost and a
 * 2500 delivery cost, and the orders S1 to S4. The test selects every grid row, sends through the
 * confirmation dialog, then collects invoices. Results are read through ScreenHarness.orderRow as
 * status, invoice and message joined by "|". S4, whose product costs 25000, is held back; S1 to S3
 * get order codes in their site's format.
 */
package com.qualevex.mlink.tot.ui;

import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.clean;
import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.order;
import static com.qualevex.mlink.shop.mlink.DomeOrderTestData.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/**
 * 주문연동's 도매몰 actions (MariaDB, stand-in, Xvfb): orders for Ownerclan, 도매꾹 and 젠트레이드 products are sent
 * through the confirmation dialog — the 역마진 one is held back and marked, the others get wholesale order codes —
 * and 송장 수집 brings back the invoices the stand-in assigned.
 */
class OrderListDomeActionsTest {

	private static final String COMPNO = "DOMEACT";
	/**
	 * Created last in setUp; the null check covers a setUp that failed before reaching it.
	 */
	private Shell shell;

	@BeforeEach
	void setUp() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		clean(COMPNO);
		sql(COMPNO, "INSERT INTO SYSTEMCONF (COMPNO, PRODCPYYN, PRODCPY_LOC) VALUES (?, 'N', '')");
		sql(COMPNO, "INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES"
				+ " (?, 'shop0120', 1, 'demo-owner', 'owner1234'), (?, 'shop0319', 1, 'dgkdemo', 'dgk1234'), (?, 'shop9995', 1, 'zendemo', 'zen1234')",
				COMPNO, COMPNO);
		// Each entry: goods code, wholesale shop code, goods cost.
		String[][] products = { { "W100101", "shop0120", "8900" }, { "DG20001", "shop0319", "7000" }, { "DG20002", "shop0319", "25000" },
				{ "ZT30001", "shop9995", "4500" } };
		for (String[] p : products)
			sql(COMPNO, "INSERT INTO PRODUCT_INFO (COMPNO, COMPAYNY_GOODS_CD, DOMECD, STATUS, GOODS_COST, DELV_COST) VALUES (?, ?, ?, '0', ?, '2500')",
					(Object[]) p);
		ShopOrderDao.get().SaveOrUpdate(List.of(order(COMPNO, "S1", "W100101", "블랙", "박수령"), order(COMPNO, "S2", "DG20001", "", "윤수령"),
				order(COMPNO, "S3", "ZT30001", "", "정수령"), order(COMPNO, "S4", "DG20002", "", "강수령")));
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void tearDown() throws Exception {
		clean(COMPNO);
		YDMASessonUtil.setCompnoInfo(null);
		if (shell != null)
			shell.dispose();
	}



	/** Presses 보내기 in the open 도매몰 보내기 dialog. */
	private static void pressSend() {
		// Searches the top-level shells for the dialog by title and that dialog's direct children
		// for the 보내기 button. It fires Selection on the first match and does nothing if none is
		// found.
		for (Shell s : Display.getDefault().getShells())
			if ("도매몰 보내기".equals(s.getText()))
				for (Control c : s.getChildren())
					if (c instanceof Button && "보내기".equals(((Button) c).getText())) {
						c.notifyListeners(SWT.Selection, new Event());
						return;
					}
	}

	@Test
	void sendToWholesaleSitesThenCollectInvoices() {
		OrderListUpload11stManager screen = new OrderListUpload11stManager(shell, SWT.NONE);
		Grid grid = ScreenHarness.grid(screen);
		// Selecting every row makes all four orders the input to sendToDome.
		grid.selectAll();
		// sendToDome does not return while its dialog is open, so pressSend is queued 300 ms ahead
		// to run from inside the dialog's event loop.
		Display.getDefault().timerExec(300, OrderListDomeActionsTest::pressSend);
		screen.sendToDome();

		// S1's code is "2", eleven digits and "-1"; S2 and S3 use the DG and ZT forms with eight
		// digits.
		assertTrue(ScreenHarness.orderRow(grid, "S1").matches("도매주문\\|\\|도매몰 주문 2\\d{11}-1"), ScreenHarness.orderRow(grid, "S1"));
		assertTrue(ScreenHarness.orderRow(grid, "S2").matches("도매주문\\|\\|도매몰 주문 DG\\d{8}-1"), ScreenHarness.orderRow(grid, "S2"));
		assertTrue(ScreenHarness.orderRow(grid, "S3").matches("도매주문\\|\\|도매몰 주문 ZT\\d{8}-1"), ScreenHarness.orderRow(grid, "S3"));
		// The invoice field is empty and the message says the order was not sent.
		assertEquals("역마진||역마진: 도매몰로 보내지 않았습니다.", ScreenHarness.orderRow(grid, "S4"));

		screen.collectDomeInvoices();
		for (String id : new String[] { "S1", "S2", "S3" })
			assertTrue(ScreenHarness.orderRow(grid, id).matches("송장등록\\|\\d{12}\\|도매몰 (발송완료|배송중) / 송장 \\d{12}"), ScreenHarness.orderRow(grid, id));
		// Collecting leaves S4 unchanged.
		assertEquals("역마진||역마진: 도매몰로 보내지 않았습니다.", ScreenHarness.orderRow(grid, "S4"));
	}
}
