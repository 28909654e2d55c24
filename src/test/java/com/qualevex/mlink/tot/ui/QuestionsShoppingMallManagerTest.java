/*
 * Checks the question screen against rows that each test sets up itself. setUp sets the session
 * company QSCR, clears its rows, and inserts one shop account and two questions stamped with the
 * current time: one new and one already answered. cleanUp deletes the rows again and closes the
 * harness. One test reads the listed states and saves an answer through the private saveAnswer.
 * The other runs collect for the urgent kind over the last seven days and expects one more
 * question in the list.
 */
package com.qualevex.mlink.tot.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * The 문의연동 screen (MariaDB, stand-in, Xvfb): stored questions are listed with their state, an answer
 * written on the screen is saved as 답변작성, and collection by the urgent kind brings the admin questions.
 */
class QuestionsShoppingMallManagerTest {

	private static final String COMPNO = "QSCR";
	private ScreenHarness h;

	@BeforeEach
	void setUp() throws Exception {
		h = new ScreenHarness();
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		// Deleting first keeps rows left by an earlier failed run out of the grid counts.
		deleteRows();
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop9984', 1, 'alwayzdemo', 'alw1234!')");
		// The insert time uses the yyyyMMddHHmmss form and is the current moment, so both
		// questions fall inside any recent date range.
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		sql("INSERT INTO SHOPQUESTION (COMPNO, SHOPCD, SHOPSEQ, QNASEQ, SUBJECT, QUESTS, INSNM, INSDM, QNASTAT) VALUES (?, 'shop9984', '1', 'S1', '문의', '포장 가능한가요?', '고객1', '"
				+ now + "', '100')");
		sql("INSERT INTO SHOPQUESTION (COMPNO, SHOPCD, SHOPSEQ, QNASEQ, SUBJECT, QUESTS, INSNM, INSDM, QNASTAT, ANSWS, SENDDT) VALUES (?, 'shop9984', '1', 'S2', '문의', '재입고 되나요?', '고객2', '"
				+ now + "', '103', '다음 주 입고됩니다.', '" + now + "')");
	}

	@AfterEach
	void cleanUp() throws Exception {
		deleteRows();
		h.close();
	}

	private static void deleteRows() throws Exception {
		sql("DELETE FROM SHOPQUESTION WHERE COMPNO = ?");
		sql("DELETE FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ?");
	}

	/**
	 * Every statement here has exactly one parameter, the company, which is bound as parameter 1.
	 */
	private static void sql(String sql) throws Exception {
		try (var conn = DBCPInit.getInstance().getConnection(); var st = conn.prepareStatement(sql)) {
			st.setString(1, COMPNO);
			st.executeUpdate();
		}
	}

	/** qnaseq is not shown: rows by their writer (col 9) -> state (11) | answer (12) */
	private static String row(Grid grid, String writer) {
		// Returns the first row whose writer matches, or null when no row has that writer.
		for (int i = 0; i < grid.getItemCount(); i++)
			if (grid.getItem(i).getText(9).equals(writer))
				return grid.getItem(i).getText(11) + "|" + grid.getItem(i).getText(12);
		return null;
	}

	@Test
	void listsQuestionsAndSavesAnAnswer() throws Exception {
		QuestionsShoppingMallManager screen = new QuestionsShoppingMallManager(h.shell, SWT.NONE);
		Grid grid = ((GridTableViewer) ScreenHarness.field(screen, "viewer")).getGrid();
		assertEquals(2, grid.getItemCount());
		assertEquals("신규|", row(grid, "고객1"));
		// The question stored with state 103 and an answer has to show 답변완료 and the answer text.
		assertEquals("답변완료|다음 주 입고됩니다.", row(grid, "고객2"));

		for (int i = 0; i < grid.getItemCount(); i++)
			if (grid.getItem(i).getText(9).equals("고객1"))
				grid.setSelection(i);
		// Firing Selection after selecting the 고객1 row lets the screen take up that question
		// before the answer is typed.
		grid.notifyListeners(SWT.Selection, new Event());
		((Text) ScreenHarness.field(screen, "txtAnswer")).setText("선물 포장 가능합니다.");
		// saveAnswer is private and takes no arguments, so it is called by reflection; the row
		// then reads 답변작성 with the new text.
		ScreenHarness.call(screen, "saveAnswer", new Class<?>[0]);
		assertEquals("답변작성|선물 포장 가능합니다.", row(grid, "고객1"));
	}

	@Test
	void collectsUrgentAdminQuestions() throws Exception {
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		// collect walks every order-shop account; exactly one line, for the inserted account, is
		// expected.
		List<String> lines = QuestionsShoppingMallManager.collect(ShopOrderDao.get().getOrderShopAccounts(), "긴급",
				LocalDate.now().minusDays(7).format(DateTimeFormatter.BASIC_ISO_DATE), today);
		assertEquals(List.of("올웨이즈 (alwayzdemo): 문의 1건 수집"), lines);
		QuestionsShoppingMallManager screen = new QuestionsShoppingMallManager(h.shell, SWT.NONE);
		Grid grid = ((GridTableViewer) ScreenHarness.field(screen, "viewer")).getGrid();
		// The two inserted questions plus the one collected one make three rows.
		assertEquals(3, grid.getItemCount());
		assertEquals("신규|", row(grid, "올웨이즈"));
	}
}
