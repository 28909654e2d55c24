package com.qualevex.mlink.tot.ui;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * Test helper for the 상품관리 screen and its dialogs: a signed-in session of a test company with its
 * own seed rows, a shell, message boxes answered and recorded, other dialogs handed to the test as
 * they open, reflection on private members.
 */
public class ProductScreenHarness extends ScreenHarness {

	/** The test company (numeric: the scheduler parses it). */
	public static final String COMPNO = "8008";

	/** The answers of the next message boxes, in order. */
	public final java.util.Deque<Integer> answers = new java.util.ArrayDeque<>();
	/** What to do with the next non-message dialog that opens (then it is forgotten). */
	private final List<Consumer<Window>> dialogHandlers = new ArrayList<>();

	private final Runnable watcher = new Runnable() {
		@Override
		public void run() {
			if (shell.isDisposed())
				return;
			for (Shell s : display.getShells()) {
				if (s == shell || s.isDisposed() || !s.isVisible() || s.getData("seen") != null || !(s.getData() instanceof Window))
					continue;
				Window w = (Window) s.getData();
				if (w instanceof MessageDialog) {
					s.setData("seen", Boolean.TRUE);
					messages.add(texts(s).trim());
					int a = answers.isEmpty() ? answer : answers.poll();
					seenMessages.incrementAndGet();
					// closed a little later, after a waiting file-chooser answer has looked at the windows
					display.timerExec(300, () -> close(w, a));
				} else if (!dialogHandlers.isEmpty()) {
					s.setData("seen", Boolean.TRUE);
					Consumer<Window> handler = dialogHandlers.remove(0);
					display.asyncExec(() -> {
						try {
							handler.accept(w);
						} catch (Throwable t) {
							// the dialog's event loop would only print it
							handlerErrors.add(t);
							close(w, Window.CANCEL);
						}
					});
				}
			}
			display.timerExec(50, this);
		}
	};

	/** Signs in as the test company (login type 1); message boxes are answered 0 (Yes/OK) unless {@link #answers} say. */
	public ProductScreenHarness() throws Exception {
		super(COMPNO, 1);
		answer = 0;
		shell.setSize(1400, 900);
		display.timerExec(50, watcher);
	}

	/** The 상품관리 screen open in the shell (on the seed the test made). */
	Product11stManager openProductManager() {
		shell.setLayout(new org.eclipse.swt.layout.FillLayout());
		shell.setSize(1280, 800);
		Product11stManager m = new Product11stManager(shell, org.eclipse.swt.SWT.NONE);
		shell.open();
		pump(200);
		return m;
	}

	/** Fails on a dialog handler's error (see {@link #check()}), then closes and removes the seed. */
	void closeAndClean() throws Exception {
		try {
			check();
		} finally {
			close();
			clean();
		}
	}

	/** What the dialog handlers threw (checked by {@link #check()}). */
	public final List<Throwable> handlerErrors = new ArrayList<>();

	/** Fails when a dialog handler failed or a handed-over dialog never opened. */
	public void check() {
		if (!handlerErrors.isEmpty())
			throw new AssertionError("a dialog handler failed", handlerErrors.get(0));
		if (!dialogHandlers.isEmpty())
			throw new AssertionError(dialogHandlers.size() + " expected dialog(s) did not open; messages: " + messages);
	}

	/** The next dialog that opens (not a message box) goes to the handler, on the UI thread. */
	public void onDialog(Consumer<Window> handler) {
		dialogHandlers.add(handler);
	}

	/** Closes a dialog with the return code (as if a button was pressed). */
	public static void close(Window w, int returnCode) {
		try {
			Method rc = Window.class.getDeclaredMethod("setReturnCode", int.class);
			rc.setAccessible(true);
			rc.invoke(w, returnCode);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		w.close();
	}







	/** Runs SQL with text parameters. */
	public static int sql(String sql, Object... params) throws Exception {
		try (java.sql.Connection c = DBCPInit.getInstance().getConnection(); java.sql.PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			return p.executeUpdate();
		}
	}

	/** One value of a query. */
	public static String value(String sql, Object... params) throws Exception {
		try (java.sql.Connection c = DBCPInit.getInstance().getConnection(); java.sql.PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setObject(i + 1, params[i]);
			try (java.sql.ResultSet rs = p.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** Deletes the test company's rows. */
	public static void clean() throws Exception {
		for (String t : new String[] { "PRODUCT_SHOP", "PRODUCT_INFO", "SHOPPINGMALL_DETAIL", "SHOPPRODFOLDER", "SYSTEMCONF",
				"SCHEDUSITE", "SCH_SEARCH_OPTION", "shopaddrnaverstoredtl", "shopcoupangaddidtl", "shop11staddidtl" })
			sql("DELETE FROM " + t + " WHERE COMPNO = ?", COMPNO);
		sql("DELETE FROM JOBLOG WHERE PRODCD LIKE 'P8-%'");
	}

	/**
	 * The seed: accounts on 스마트스토어 (naver-a), 쿠팡 (coupang-a) and 11번가 (11st-a); six products in two
	 * categories, P8-1…P8-3 in folder "여름"; P8-1 판매중 and P8-2 수정대기 on naver-a, P8-3 판매중 on coupang-a,
	 * P8-4 송신대기(9100) on naver-a, sent with the sets "네이버 기본" / "쿠팡 기본"; settings with the shop rows in
	 * the list.
	 */
	public static void seed() throws Exception {
		clean();
		sql("INSERT INTO SYSTEMCONF (COMPNO, SUGGPROCNT, OUTOFPRODINFO, ENDDATE, URL_PRODRECV) VALUES (?, '2', 'Y', '', 'https://prodrecv.mlink-vendor.example')", COMPNO);
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD, APIKEY) VALUES (?, 'shop0055', 1, 'naver-a', 'pw-naver', '')", COMPNO);
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD, AUTHKEY1, AUTHKEY2, VENDORID) VALUES (?, 'shop0075', 1, 'coupang-a', 'pw-wing', 'ak-8008', 'sk-8008', 'A8008')", COMPNO);
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop0003', 1, '11st-a', 'pw-11st')", COMPNO);
		String[][] products = { { "P8-1", "여름 린넨 셔츠", "10", "1010", "의류>상의", "15000", "9000" },
				{ "P8-2", "여름 반바지", "10", "1020", "의류>하의", "12000", "7000" },
				{ "P8-3", "여름 샌들", "20", "2010", "잡화>신발", "22000", "15000" },
				{ "P8-4", "겨울 목도리", "20", "2020", "잡화>머플러", "9000", "5000" },
				{ "P8-5", "겨울 장갑", "20", "2020", "잡화>머플러", "8000", "4000" },
				{ "P8-6", "가을 모자", "20", "", "잡화", "11000", "6000" } };
		for (int i = 0; i < products.length; i++) {
			String[] p = products[i];
			sql("INSERT INTO PRODUCT_INFO (COMPNO, COMPAYNY_GOODS_CD, GOODS_NM, CLASS_CD1, CLASS_CD2, GMCATEGNM, GOODS_PRICE, GOODS_COST,"
					+ " STATUS, DELV_TYPE, DELV_COST, PARTNER_ID, INSERTDT, MODIFYDT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, '0', '0', '3000', 'VEN1', ?, ?)",
					COMPNO, p[0], p[1], p[2], p[3].isEmpty() ? null : p[3], p[4], p[5], p[6], "2025-03-0" + (i + 1) + " 10:00:00",
					"2025-03-0" + (i + 1) + " 10:00:00");
		}
		sql("INSERT INTO shopaddrnaverstoredtl (COMPNO, SHOPCD, SHOPSEQ, SHOPID, TITLE, USEYN) VALUES (?, 'shop0055', 1, 'naver-a', '네이버 기본', 'Y')", COMPNO);
		sql("INSERT INTO shopcoupangaddidtl (COMPNO, SHOPCD, SHOPSEQ, SHOPID, TITLE, USEYN) VALUES (?, 'shop0075', 1, 'coupang-a', '쿠팡 기본', 'Y')", COMPNO);
		String naverSet = value("SELECT MAX(SEQ) FROM shopaddrnaverstoredtl WHERE COMPNO = ?", COMPNO);
		String coupangSet = value("SELECT MAX(SEQ) FROM shopcoupangaddidtl WHERE COMPNO = ?", COMPNO);
		shopRow("P8-1", "shop0055", 1, "N1001", 8000);
		shopRow("P8-2", "shop0055", 1, "N1002", 7000);
		shopRow("P8-3", "shop0075", 1, "C3003", 8000);
		shopRow("P8-4", "shop0055", 1, "", 9100);
		sql("UPDATE PRODUCT_SHOP SET SEQ = ? WHERE COMPNO = ? AND SHOPCD = 'shop0055'", naverSet, COMPNO);
		sql("UPDATE PRODUCT_SHOP SET SEQ = ? WHERE COMPNO = ? AND SHOPCD = 'shop0075'", coupangSet, COMPNO);
		for (String code : new String[] { "P8-1", "P8-2", "P8-3" })
			sql("INSERT INTO SHOPPRODFOLDER (COMPNO, FOLDER, COMPANY_GOODS_CD) VALUES (?, '여름', ?)", COMPNO, code);
	}

	public static void shopRow(String code, String shopcd, int shopseq, String prodno, int status) throws Exception {
		sql("INSERT INTO PRODUCT_SHOP (COMPNO, PRODSEQ, SHOPCD, SHOPSEQ, SHOPPRODNO, SHOPSENDSTATUS, INSERTDT, MODIFYDT)"
				+ " SELECT COMPNO, PRODSEQ, ?, ?, ?, ?, INSERTDT, INSERTDT FROM PRODUCT_INFO WHERE COMPNO = ? AND COMPAYNY_GOODS_CD = ?",
				shopcd, shopseq, prodno, status, COMPNO, code);
	}

	/** How many message boxes have been seen so far (any thread may read it); each is closed just after. */
	public final java.util.concurrent.atomic.AtomicInteger seenMessages = new java.util.concurrent.atomic.AtomicInteger();

	/**
	 * Answers the native file chooser that opens after {@code afterMessages} message boxes have been
	 * seen, from another thread: types the path into it (xdotool) and accepts.
	 */
	public void answerFileChooser(String path, int afterMessages) {
		Thread t = new Thread(() -> {
			try {
				while (seenMessages.get() < afterMessages)
					Thread.sleep(20);
				java.util.Set<String> before = windows();
				String chooser = null;
				for (int i = 0; i < 200 && chooser == null; i++) {
					Thread.sleep(100);
					java.util.Set<String> now = windows();
					now.removeAll(before);
					if (!now.isEmpty())
						chooser = now.iterator().next();
				}
				if (chooser == null) {
					xdotool("key", "Escape"); // whatever opened is given up, so the test doesn't hang
					return;
				}
				Thread.sleep(500);
				xdotool("windowfocus", "--sync", chooser);
				xdotool("key", "ctrl+l");
				xdotool("key", "ctrl+a"); // the whole name (a save chooser preselects only "Untitled")
				xdotool("type", "--delay", "20", path);
				Thread.sleep(300);
				xdotool("key", "Return");
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static java.util.Set<String> windows() throws Exception {
		Process p = new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", ".*").start();
		java.util.Set<String> ids = new java.util.HashSet<>(List.of(new String(p.getInputStream().readAllBytes()).trim().split("\\s+")));
		p.waitFor();
		ids.remove("");
		return ids;
	}

	private static void xdotool(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = "xdotool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		new ProcessBuilder(cmd).inheritIO().start().waitFor();
	}

}
