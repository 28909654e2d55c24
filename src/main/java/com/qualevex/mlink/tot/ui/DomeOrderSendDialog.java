/*
 * Shows a modal confirmation of which orders will go to which wholesale-mall account and which
 * orders were refused, and sends the orders on request. The caller passes in the groups and
 * refusals already worked out. open() builds the shell, runs its own event loop and returns
 * whether send() ran. send() hands the groups to MLinkDomeOrderSendConnection under a busy cursor,
 * makes sure the shell is gone, and then reports every grouped order and the refusals to the
 * opener through afterDomeSend.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.mlink.MLinkDomeOrderSendConnection;

/**
 * 도매몰 보내기 확인창: 고른 주문을 도매몰 계정별로 (도매몰, 계정, 건수) 보이고, 보낼 수 없는 주문과 그 이유를 보인다.
 * 보내기를 누르면 MLinkDomeOrderSendConnection.domeSend 가 이 창을 닫고 보낸 뒤 주문 화면을 다시 읽는다. 보낸 결과(도매몰
 * 주문번호, 역마진·품절 보류)는 주문 화면이 처리결과 칸에 적는다.
 */
public class DomeOrderSendDialog extends Dialog {

	private final OrderListUpload11stManager opener;
	/**
	 * Orders to send, keyed by the target mall account; the map's iteration order sets the table
	 * rows and the order of the list given to afterDomeSend.
	 */
	private final Map<ShoppingMallDetailDto, List<ShopOrderMstDto>> groups;
	private final List<ShopOrderMstDto> rejected;
	private Shell shell;
	/**
	 * Set by send() before the transfer; open() returns it once the shell is disposed.
	 */
	private boolean sent;

	public DomeOrderSendDialog(Shell parent, OrderListUpload11stManager opener, Map<ShoppingMallDetailDto, List<ShopOrderMstDto>> groups,
			List<ShopOrderMstDto> rejected) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.opener = opener;
		this.groups = groups;
		this.rejected = rejected;
		setText("도매몰 보내기");
	}

	/** Shows the dialog until it is closed or sent; true when the orders were sent. */
	public boolean open() {
		shell = new Shell(getParent(), getStyle());
		shell.setText(getText());
		shell.setLayout(new GridLayout(2, false));
		create();
		shell.pack();
		// Width is at least 560 and height is clamped to 300–520; for example, a shell that packs
		// to 480×700 opens at 560×520.
		shell.setSize(Math.max(560, shell.getSize().x), Math.min(520, Math.max(300, shell.getSize().y)));
		shell.open();
		Display display = getParent().getDisplay();
		// Blocks until the shell is disposed by Close, the window trim or send(); send() runs
		// inside this loop's dispatch, so sent is already set when the loop ends.
		while (!shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		return sent;
	}

	/** The dialog's shell (for tests); null before it opens. */
	Shell getShell() {
		return shell;
	}

	private void create() {
		// Total orders over all groups; 0 shows the nothing-to-send header and disables the send
		// button.
		int count = groups.values().stream().mapToInt(List::size).sum();
		Label head = new Label(shell, SWT.WRAP);
		head.setText(count == 0 ? "도매몰로 보낼 수 있는 주문이 없습니다." : count + "건의 주문을 도매몰로 보냅니다. 역마진·품절 주문은 보내지 않고 표시합니다.");
		head.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		Table tblGroups = table(new String[] { "도매몰", "계정", "주문수" }, new int[] { 160, 200, 80 });
		for (Map.Entry<ShoppingMallDetailDto, List<ShopOrderMstDto>> g : groups.entrySet()) {
			TableItem item = new TableItem(tblGroups, SWT.NONE);
			item.setText(new String[] { g.getKey().getShopnm(), g.getKey().getShoppingid(), String.valueOf(g.getValue().size()) });
		}
		// The refusal label and table are added only when there are refusals; each row shows the
		// order id, the goods code and the DTO's result text.
		if (!rejected.isEmpty()) {
			Label l = new Label(shell, SWT.NONE);
			l.setText("보낼 수 없는 주문 " + rejected.size() + "건");
			l.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			Table tblRejected = table(new String[] { "주문번호", "상품코드", "이유" }, new int[] { 130, 100, 300 });
			for (ShopOrderMstDto o : rejected) {
				TableItem item = new TableItem(tblRejected, SWT.NONE);
				item.setText(new String[] { o.getOrder_id(), o.getCompayny_goods_cd(), o.getResult_text() });
			}
		}

		Button btnSend = new Button(shell, SWT.PUSH);
		btnSend.setText("보내기");
		btnSend.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		btnSend.setEnabled(count > 0);
		btnSend.addListener(SWT.Selection, e -> send());
		Button btnClose = new Button(shell, SWT.PUSH);
		btnClose.setText("닫기");
		btnClose.addListener(SWT.Selection, e -> shell.dispose());
	}

	private Table table(String[] cols, int[] widths) {
		Table t = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
		t.setHeaderVisible(true);
		t.setLinesVisible(true);
		// Each table spans both layout columns and grabs spare space; heightHint 110 keeps its
		// preferred height small before open() clamps the shell size.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd.heightHint = 110;
		t.setLayoutData(gd);
		for (int i = 0; i < cols.length; i++) {
			TableColumn c = new TableColumn(t, SWT.NONE);
			c.setText(cols[i]);
			c.setWidth(widths[i]);
		}
		return t;
	}

	/** Sends the groups: domeSend hides this shell, sends, rebinds the order screen and disposes the shell. */
	void send() {
		// Set first, so open() reports true once this call has run.
		sent = true;
		List<ShopOrderMstDto> all = new ArrayList<>();
		// Flattened before sending, so afterDomeSend receives every order that was in any group.
		groups.values().forEach(all::addAll);
		BusyIndicator.showWhile(shell.getDisplay(),
				() -> MLinkDomeOrderSendConnection.get().domeSend(null, opener, shell, groups, null, null, null));
		// The shell is disposed here only if domeSend left it open, which avoids a second dispose.
		if (!shell.isDisposed())
			shell.dispose();
		// Runs after the shell is gone, with the flattened orders and the same refusals this
		// dialog listed.
		opener.afterDomeSend(all, rejected);
	}
}
