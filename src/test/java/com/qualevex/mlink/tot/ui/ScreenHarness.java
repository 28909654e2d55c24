package com.qualevex.mlink.tot.ui;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.tot.common.YDMASessonUtil;

/**
 * Test helper for the screens: a signed-in session, a shell, the texts of the message boxes the
 * screen opens (each MessageDialog is closed at once, which answers "No"), reflection on private members.
 */
public class ScreenHarness implements AutoCloseable {

	public final Display display = Display.getDefault();
	public final Shell shell = new Shell(display);
	public final List<String> messages = new ArrayList<>();
	/** The button index the message boxes are answered with (0 = Yes/OK, 1 = No). */
	public volatile int answer = 1;
	private final Runnable closer = new Runnable() {
		@Override
		public void run() {
			if (shell.isDisposed())
				return;
			for (Shell s : display.getShells())
				if (s != shell && !s.isDisposed() && s.isVisible() && s.getData() instanceof org.eclipse.jface.dialogs.MessageDialog) {
					if (s.getData("seen") != null)
						continue;
					s.setData("seen", Boolean.TRUE);
					messages.add(texts(s));
					// closed from inside the dialog's own event loop
					org.eclipse.jface.dialogs.MessageDialog d = (org.eclipse.jface.dialogs.MessageDialog) s.getData();
					display.asyncExec(() -> {
						try {
							// the answer of a question: button 1 (No), unless told otherwise
							java.lang.reflect.Method rc = org.eclipse.jface.window.Window.class.getDeclaredMethod("setReturnCode", int.class);
							rc.setAccessible(true);
							rc.invoke(d, answer);
						} catch (ReflectiveOperationException e) {
							throw new IllegalStateException(e);
						}
						d.close();
					});
				}
			display.timerExec(50, this);
		}
	};

	/** Signs in as the stand-in's wholesale demo company (1002, login type 2). */
	public ScreenHarness() {
		this("1002", 2);
		display.timerExec(50, closer);
	}

	/** Signs in as user demo of the company; the subclass answers the message boxes itself. */
	protected ScreenHarness(String compno, int loginType) {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(compno));
		YDMASessonUtil.setUserInfo(new YDMASessonUtil.UserInfo("demo"));
		YDMASessonUtil.setLoginType(loginType);
		shell.setSize(1200, 800);
	}

	/** Runs the event loop until the condition holds (or 30 s pass). */
	public void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out; messages: " + messages);
	}

	/** Runs the event loop for a while. */
	public void pump(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
	}

	public String lastMessage() {
		return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
	}

	static String texts(Control c) {
		StringBuilder sb = new StringBuilder();
		if (c instanceof Label)
			sb.append(((Label) c).getText()).append('\n');
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				sb.append(texts(child));
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The first grid under the control. */
	static org.eclipse.nebula.widgets.grid.Grid grid(Control c) {
		if (c instanceof org.eclipse.nebula.widgets.grid.Grid)
			return (org.eclipse.nebula.widgets.grid.Grid) c;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren()) {
				org.eclipse.nebula.widgets.grid.Grid g = grid(child);
				if (g != null)
					return g;
			}
		return null;
	}

	/** The 주문연동 grid row of the order (order id in col 3): status (col 5), invoice (16), result (17). */
	static String orderRow(org.eclipse.nebula.widgets.grid.Grid grid, String orderId) {
		for (org.eclipse.nebula.widgets.grid.GridItem item : grid.getItems())
			if (item.getText(3).equals(orderId))
				return item.getText(5) + "|" + item.getText(16) + "|" + item.getText(17);
		return null;
	}

	public static Object call(Object o, String name, Class<?>[] types, Object... args) throws Exception {
		java.lang.reflect.Method m = o.getClass().getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(o, args);
	}

	@Override
	public void close() {
		shell.dispose();
		YDMASessonUtil.setCompnoInfo(null);
		YDMASessonUtil.setUserInfo(null);
		YDMASessonUtil.setLoginType(0);
	}
}
