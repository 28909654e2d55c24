/*
 * Drives the order screen against the database. setUp registers two shop accounts under one
 * company number. The test collects the last seven days of orders, opens the screen, runs a
 * shipping action and a confirm action, then rebinds the grid to check that each outcome was
 * saved. cleanUp runs both before and after every test.
 */
package com.qualevex.mlink.tot.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * The 주문연동 screen (MariaDB, stand-in, Xvfb): collected orders are listed with their account's access
 * data, and an action's outcome is saved and shown — a Toss order shipped, an action the shop lacks.
 */
class OrderListUpload11stManagerTest {

	/**
	 * Every inserted or deleted row is scoped by this company number, so the test touches only its
	 * own data.
	 */
	private static final String COMPNO = "ORDSCR";
	/**
	 * Gives yyyyMMdd strings for collect and run, while getOrderList is passed LocalDate's ISO
	 * form; e.g. 2024-05-10 becomes 20240510.
	 */
	private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
	private Shell shell;

	@BeforeEach
	void setUp() throws Exception {
		// Sets the session's company before any DAO or screen call that follows.
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		// Clears rows left by an earlier run whose own cleanup never happened.
		cleanUp();
		// The Toss account's APIKEY 20001 is what the test later expects to find on the order as
		// its apikey.
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD, APIKEY) VALUES (?, 'shop9982', 1, 'tossdemo', 'toss1234!', '20001')");
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop00671', 1, 'esmdemo', 'esm1234!')");
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void cleanUp() throws Exception {
		sql("DELETE FROM SHOPORDERMST WHERE COMPNO = ?");
		sql("DELETE FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ?");
		// shell is still null when setUp's first cleanUp call comes before any shell was made.
		if (shell != null)
			shell.dispose();
	}

	/**
	 * Each statement must hold exactly one placeholder, and it is always bound to COMPNO.
	 */
	private static void sql(String sql) throws Exception {
		try (var conn = DBCPInit.getInstance().getConnection(); var st = conn.prepareStatement(sql)) {
			st.setString(1, COMPNO);
			st.executeUpdate();
		}
	}



	@Test
	void collectedOrdersAreListedAndActionResultsShown() throws Exception {
		// Seven days back through today; run on 2024-05-10 this gives 20240503 to 20240510.
		String from = LocalDate.now().minusDays(7).format(YMD), to = LocalDate.now().format(YMD);
		List<ShopOrderMstDto> accounts = ShopOrderDao.get().getOrderShopAccounts();
		List<String> lines = OrderListUpload11stManager.collect(accounts, "발주후주문", from, to);
		assertTrue(lines.get(1).startsWith("토스쇼핑 (tossdemo): 발주후주문 "), lines.toString());

		OrderListUpload11stManager screen = new OrderListUpload11stManager(shell, SWT.NONE);
		Grid grid = ScreenHarness.grid(screen);
		// A row reads status|invoice|message, and a fresh order has empty invoice and message.
		assertEquals("신규주문||", ScreenHarness.orderRow(grid, "T24000003"));

		ShopOrderMstDto toss = ShopOrderDao.get().getOrderList(LocalDate.now().minusDays(7).toString(), LocalDate.now().toString(), "shop9982", "")
				.stream().filter(o -> o.getOrder_id().equals("T24000003")).findFirst().get();
		assertEquals("20001", toss.getApikey(), "the account's merchant id comes with the order");
		// shipping without an invoice is refused before Toss is asked; with one it ships
		assertEquals(0, OrderListUpload11stManager.run(IShopOrderCommand.EXPRESS, List.of(toss), from, to));
		toss.setDelivery_id("HANJIN");
		toss.setInvoice_no("550012345678");
		assertEquals(1, OrderListUpload11stManager.run(IShopOrderCommand.EXPRESS, List.of(toss), from, to));

		// Only the ESM account is passed, so collect fetches just its orders.
		List<ShopOrderMstDto> esmAccount = accounts.stream().filter(a -> a.getShopid().equals("shop00671")).collect(Collectors.toList());
		OrderListUpload11stManager.collect(esmAccount, "신규주문", from, to);
		List<ShopOrderMstDto> esm = ShopOrderDao.get().getOrderList(LocalDate.now().minusDays(7).toString(), LocalDate.now().toString(),
				"shop00671", "");
		// CONFIRM processes none of the ESM orders; the saved failure message shows after
		// bindData.
		assertEquals(0, OrderListUpload11stManager.run(IShopOrderCommand.CONFIRM, esm, from, to));

		// Rereads the saved orders so the grid reflects both runs.
		screen.bindData();
		assertEquals("배송중|550012345678|정상 처리 되었습니다.", ScreenHarness.orderRow(grid, "T24000003"));
		assertEquals("신규주문||[실패] 이 쇼핑몰은 지원하지 않는 작업입니다.", ScreenHarness.orderRow(grid, "A4100000001"));
	}
}
