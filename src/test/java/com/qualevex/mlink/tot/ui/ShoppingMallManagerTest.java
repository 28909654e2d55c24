/*
 * Drives the ShoppingMallManager settings screen in a real shell for company "94042", deleting the
 * company's folder and shop-account rows first. The upload test writes a three-row workbook and
 * starts a background thread that types its path into the native file dialog. It then arms a timer
 * that captures and closes the result message, and calls upload(), which returns only after both
 * dialogs close. The search test adds a shop0075 account, searches by shop name with the tab's own
 * button, then checks that a one-letter search is refused. Both helpers must be armed before the
 * call that opens the dialogs.
 */
package com.qualevex.mlink.tot.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopProdFolderDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;

/**
 * The settings screen in a test shell (Xvfb, MariaDB): the folder mapping uploaded from an Excel file
 * picked in the file dialog (typed in with xdotool), and the shop list searched by name.
 */
class ShoppingMallManagerTest {

	private static final String COMPNO = "94042";

	private Display display;
	private Shell shell;
	private ShoppingMallManager screen;
	/** The texts of the message dialogs closed by {@link #closeMessages()}. */
	private final List<String> messages = new ArrayList<>();

	@BeforeEach
	void open() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		// sql binds the company as the single parameter, so each statement needs exactly one
		// placeholder.
		sql("DELETE FROM SHOPPRODFOLDER WHERE COMPNO = ?");
		sql("DELETE FROM SHOPPINGMALL_DETAIL WHERE COMPNO = ?");
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(1200, 760);
		screen = new ShoppingMallManager(shell, SWT.NONE);
		shell.open();
	}

	@AfterEach
	void close() {
		shell.dispose();
		YDMASessonUtil.setCompnoInfo(null);
	}

	private static void sql(String sql) throws Exception {
		try (Connection c = DBCPInit.getInstance().getConnection(); PreparedStatement p = c.prepareStatement(sql)) {
			p.setString(1, COMPNO);
			p.executeUpdate();
		}
	}

	@Test
	void folderMappingUploadReplacesTheRows(@TempDir Path dir) throws Exception {
		ShopProdFolderDto old = new ShopProdFolderDto();
		old.setCompno(COMPNO);
		old.setFolder("이전폴더");
		old.setCompany_goods_cd("OLD-1");
		// One existing row, so the upload should report one deletion before its three
		// registrations.
		ShopCommonDao.get().setShopProdFolders(List.of(old));

		Path file = dir.resolve("folders.xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file.toFile())) {
			// Header in row 1 and data from row 2, with row 0 left empty; one folder name starts
			// with NOT_ as the header text describes.
			Sheet s = wb.createSheet("폴더상품코드");
			Row h = s.createRow(1);
			h.createCell(0).setCellValue("폴더이름(검색제외:NOT_시작)");
			h.createCell(1).setCellValue("자체상품코드");
			String[][] rows = { { "여름", "A-01" }, { "여름", "A-02" }, { "NOT_보관", "B-01" } };
			for (int i = 0; i < rows.length; i++) {
				Row r = s.createRow(2 + i);
				r.createCell(0).setCellValue(rows[i][0]);
				r.createCell(1).setCellValue(rows[i][1]);
			}
			wb.write(out);
		}

		// Typing thread and message timer go first, because upload blocks in the file dialog and
		// then in the message box.
		typeIntoNextDialog(file.toString());
		closeMessages();
		screen.upload();

		assertEquals(List.of("1건 삭제 후 3건 등록했습니다."), messages);
		// The old "OLD-1" row is gone and all three uploaded rows, the NOT_ one included, are
		// stored.
		assertEquals(List.of("NOT_보관:B-01", "여름:A-01", "여름:A-02"), ShopCommonDao.get().getShopProdFolders().stream()
				.map(f -> f.getFolder() + ":" + f.getCompany_goods_cd()).collect(Collectors.toList()));
	}

	@Test
	void shopListSearchByNameShowsTheShopWithItsIdCount() throws Exception {
		ShoppingMallDetailDto account = new ShoppingMallDetailDto();
		account.setShopcd("shop0075");
		account.setShoppingid("seller-a");
		new ShoppingMallDao().insertShopAccount(account);

		Composite tab = tab("쇼핑몰/ID관리");
		Text search = find(tab, Text.class);
		Grid grid = find(tab, Grid.class);
		Button searchButton = null;
		// The last direct child of the tab labelled "검색"; searchButton stays null if there is
		// none.
		for (Control c : tab.getChildren())
			if (c instanceof Button b && "검색".equals(b.getText()))
				searchButton = b;

		search.setText("쿠팡");
		// Fires the Selection listeners directly, without a real click.
		searchButton.notifyListeners(SWT.Selection, new Event());
		assertEquals(1, grid.getItemCount());
		assertEquals("shop0075", grid.getItem(0).getText(1));
		assertEquals("쿠팡", grid.getItem(0).getText(2));
		// Column 13 counts the shop's ids, here the single account added above.
		assertEquals("1", grid.getItem(0).getText(13));
		assertEquals("거래중", grid.getItem(0).getText(14));

		// one letter is refused and the list stays as it was
		search.setText("쿠");
		// Armed before the search, since a refused search opens a modal message box.
		closeMessages();
		searchButton.notifyListeners(SWT.Selection, new Event());
		assertEquals(List.of("2글자 이상 입력하여 주시기 바랍니다."), messages);
		// The refused search leaves the earlier single row in place.
		assertEquals(1, grid.getItemCount());
	}

	private Composite tab(String name) {
		// The first TabFolder under the screen; an unknown tab name fails with an AssertionError
		// carrying that name.
		TabFolder folder = find(screen, TabFolder.class);
		for (TabItem item : folder.getItems())
			if (item.getText().equals(name))
				return (Composite) item.getControl();
		throw new AssertionError(name);
	}

	/** The first control of the type under the composite, depth first. */
	private static <T> T find(Composite parent, Class<T> type) {
		return find(parent, type, c -> true);
	}

	private static <T> T find(Composite parent, Class<T> type, Predicate<T> test) {
		for (Control c : parent.getChildren()) {
			// A matching control is returned before its children are searched, so a matching
			// Composite beats anything inside it.
			if (type.isInstance(c) && test.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Composite child) {
				T found = find(child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Closes the next message dialog the screen opens (a JFace MessageDialog, whose event loop runs this
	 * timer), keeping its text.
	 */
	private void closeMessages() {
		// Polls every 200 ms; the timer also fires inside the modal dialog's own event loop, which
		// is what lets it reach a dialog that blocks upload or the search.
		display.timerExec(200, new Runnable() {
			@Override
			public void run() {
				for (Shell s : display.getShells()) {
					if (s != shell && !s.isDisposed()
							&& (s.getText().equals(ShoppingMallManager.TITLE) || s.getText().equals("폴더구성"))) {
						// The first non-empty label is taken as the message text, or "" if the
						// dialog has none.
						Label message = find(s, Label.class, l -> !l.getText().isEmpty());
						messages.add(message == null ? "" : message.getText());
						// After one dialog it returns without rescheduling, so each call handles
						// exactly one dialog.
						s.close();
						return;
					}
				}
				display.timerExec(200, this);
			}
		});
	}

	/**
	 * Types the path into the native file dialog the screen opens next: the first new window of this
	 * process (xdotool). Without one in 30 s it presses Escape, so that the dialog can't hang the test.
	 */
	private static void typeIntoNextDialog(String path) throws Exception {
		// The window search is limited to this JVM's own process id.
		String pid = String.valueOf(ProcessHandle.current().pid());
		// Windows already visible now; the first id not in this list is taken to be the file
		// dialog.
		List<String> before = List.of(xdotool("search", "--onlyvisible", "--pid", pid).split("\\s+"));
		// A separate thread, since the UI thread will be stuck inside the native dialog while it
		// waits.
		Thread t = new Thread(() -> {
			try {
				long end = System.currentTimeMillis() + 30000;
				while (System.currentTimeMillis() < end) {
					Thread.sleep(300);
					for (String w : xdotool("search", "--onlyvisible", "--pid", pid).split("\\s+")) {
						if (!w.isEmpty() && !before.contains(w)) {
							// The pauses give the new window time to take focus and input before
							// keys are sent.
							Thread.sleep(500);
							xdotool("windowfocus", "--sync", w);
							xdotool("key", "ctrl+l"); // the location field
							Thread.sleep(500);
							xdotool("type", "--delay", "15", path);
							Thread.sleep(300);
							xdotool("key", "Return");
							Thread.sleep(3000);
							// If the window is still visible 3 s after Return, the path was not
							// accepted.
							if (xdotool("search", "--onlyvisible", "--pid", pid).contains(w))
								xdotool("key", "Escape", "Escape"); // not taken: give up rather than hang
							return;
						}
					}
				}
				// After 30 s with no new window, one Escape is sent.
				xdotool("key", "Escape");
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// A daemon thread, so a thread still waiting cannot keep the JVM alive after the tests
		// end.
		t.setDaemon(true);
		t.start();
	}

	private static String xdotool(String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of("xdotool"));
		cmd.addAll(List.of(args));
		// Error output is merged in, and all output is read before waitFor; the trimmed result is
		// "" when a search finds no window, which is why empty ids are skipped above.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			String out = r.lines().collect(Collectors.joining("\n")).trim();
			p.waitFor();
			return out;
		}
	}
}
