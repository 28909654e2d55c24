/*
 * Shows the shop product rows that opener.searchAsSync() returns in a read-only table, with a
 * count underneath. The query runs once, when the dialog area is built. Each row's status code is
 * turned into its display text through ProductStatus. The only way out is the close button.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import com.qualevex.mlink.shop.common.ProductStatus;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ShopProductShortDto;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

/**
 * 동기화 대상 보기: 화면에서 고른 쇼핑몰의, 지금 검색조건에 맞는 쇼핑몰 상품 행들 (상품코드, 계정, 쇼핑몰 상품번호,
 * 상태) — 동기화가 쇼핑몰에 물어볼 행들이다.
 */
public class ShopProductSyncDetail extends CommandDialog {

	/**
	 * The screen whose searchAsSync() supplies the rows. Its current search conditions decide what
	 * is listed.
	 */
	final Product11stManager opener;
	/**
	 * Starts empty and is replaced by the query result in createDialogArea. The count label reads
	 * its size.
	 */
	List<ShopProductShortDto> rows = new ArrayList<>();

	public ShopProductSyncDetail(Shell parentShell, Product11stManager opener) {
		super(parentShell);
		this.opener = opener;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("동기화 대상");
	}

	@Override
	protected Point getInitialSize() {
		return new Point(700, 500);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// Queried here, so the table reflects the search conditions at the moment the dialog
		// opens. It does not refresh while the dialog stays open.
		rows = opener.searchAsSync();
		Table table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The header order must match the order of the five strings set on each item below.
		for (String c : new String[] { "상품코드", "쇼핑몰", "계정순번", "쇼핑몰상품코드", "상태" }) {
			TableColumn col = new TableColumn(table, SWT.NONE);
			col.setText(c);
			col.setWidth(130);
		}
		for (ShopProductShortDto d : rows) {
			TableItem item = new TableItem(table, SWT.NONE);
			// The send status is converted to an int before ProductStatus looks up its text.
			item.setText(new String[] { d.getCompayny_goods_cd(), ShopCommon.getShoppingMallName(d.getShopcd()), d.getShopseq(),
					d.getShopprodno(), ProductStatus.getText(YDMAStringUtil.convertToInt(d.getShopsendstatus())) });
		}
		new Label(area, SWT.NONE).setText("총 " + rows.size() + "건");
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Close is the only button and the default one, so pressing Enter also closes the dialog
		// through the standard cancel handling.
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", true);
	}
}
