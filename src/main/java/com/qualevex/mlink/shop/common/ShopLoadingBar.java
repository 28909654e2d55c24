package com.qualevex.mlink.shop.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * 작업 중임을 보여 주는 작은 창. 만들면 바로 부모 창 가운데에 뜨고, close() 하면 닫힌다.
 * <p>
 * 화면 코드는 UI 스레드에서 이 창을 띄운 채 작업을 그대로 실행하므로(이벤트 루프가 돌지 않음),
 * 생성자에서 창을 즉시 그리고 부모 창에 대기 커서를 건다. 다른 스레드에서 만들거나 닫아도
 * UI 스레드에서 처리한다.
 */
public class ShopLoadingBar implements IShopProgress {

	private static final String MESSAGE = "처리중입니다. 잠시만 기다려 주세요...";

	private final Display display;
	private Shell parent;
	private Shell shell;
	private Cursor parentCursor;
	private boolean closed;

	public ShopLoadingBar(Shell parent) {
		this.display = parent != null && !parent.isDisposed() ? parent.getDisplay() : Display.getDefault();
		this.parent = parent != null && !parent.isDisposed() ? parent : null;
		runOnUi(this::open);
	}

	private void open() {
		shell = parent != null ? new Shell(parent, SWT.TOOL | SWT.NO_TRIM) : new Shell(display, SWT.TOOL | SWT.NO_TRIM | SWT.ON_TOP);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 20;
		layout.marginHeight = 16;
		layout.verticalSpacing = 10;
		shell.setLayout(layout);

		Label label = new Label(shell, SWT.CENTER);
		label.setText(MESSAGE);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		ProgressBar bar = new ProgressBar(shell, SWT.HORIZONTAL | SWT.INDETERMINATE);
		GridData barData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		barData.widthHint = 260;
		bar.setLayoutData(barData);

		shell.pack();
		Point size = shell.getSize();
		Rectangle area = parent != null ? parent.getBounds() : display.getPrimaryMonitor().getBounds();
		shell.setLocation(area.x + (area.width - size.x) / 2, area.y + (area.height - size.y) / 2);

		if (parent != null) {
			parentCursor = parent.getCursor();
			parent.setCursor(display.getSystemCursor(SWT.CURSOR_WAIT));
		}
		shell.setCursor(display.getSystemCursor(SWT.CURSOR_WAIT));
		shell.open();
		// 이어지는 작업이 UI 스레드를 붙잡으므로 지금 그려 둔다.
		shell.update();
		display.update();
	}

	/** 창을 닫는다. 두 번 이상 불러도 된다. */
	@Override
	public void close() {
		synchronized (this) {
			if (closed) {
				return;
			}
			closed = true;
		}
		runOnUi(() -> {
			if (parent != null && !parent.isDisposed()) {
				parent.setCursor(parentCursor);
			}
			if (shell != null && !shell.isDisposed()) {
				shell.dispose();
			}
			shell = null;
			parent = null;
		});
	}

	private void runOnUi(Runnable r) {
		if (display.isDisposed()) {
			return;
		}
		if (display.getThread() == Thread.currentThread()) {
			r.run();
		} else {
			display.syncExec(r);
		}
	}
}
