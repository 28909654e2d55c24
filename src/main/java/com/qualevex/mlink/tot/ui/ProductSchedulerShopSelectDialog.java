/*
 * Builds a list of distinct shopping-mall sites from the account details it is given and shows
 * them in a single-selection list. Choosing one opens the site-settings dialog in "ADD" mode for
 * that site, and then this dialog closes. The list rows and the sites field are filled in the same
 * order, so a row index is also an index into sites.
 */
package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.dao.ShopAddrMstDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;

/**
 * 스케쥴러의 "추가": 계정이 있는 쇼핑몰 중 하나를 고르면 그 사이트의 사이트 설정(추가) 창을 연다.
 */
public class ProductSchedulerShopSelectDialog extends CommandDialog {

	final ProductSchedulerDialog opener;
	final java.util.List<ShoppingMallDetailDto> shopInfos;
	final java.util.List<ShopAddrMstDto> additionInfos;
	/** 고를 수 있는 사이트 (코드, 이름), 목록 순서대로 */
	final java.util.List<CodeItem> sites = new ArrayList<>();
	List list;
	Label lblMessage;

	public ProductSchedulerShopSelectDialog(Shell parentShell, ProductSchedulerDialog opener,
			java.util.List<ShoppingMallDetailDto> shopInfos, java.util.List<ShopAddrMstDto> additionInfos) {
		super(parentShell);
		this.opener = opener;
		this.shopInfos = shopInfos;
		this.additionInfos = additionInfos;
		// A LinkedHashMap keyed by shop code keeps first-seen order, and putIfAbsent keeps the
		// first name seen for each code. For example, accounts with codes A, B, A give two sites,
		// A then B, and A carries its first account's name.
		Map<String, String> names = new LinkedHashMap<>();
		for (ShoppingMallDetailDto d : shopInfos)
			names.putIfAbsent(d.getShopcd(), d.getShopnm());
		names.forEach((code, name) -> sites.add(new CodeItem(code, name)));
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("사이트 선택");
	}

	@Override
	protected Point getInitialSize() {
		return new Point(320, 420);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		list = new List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// A site with an empty name is shown by its code, and each row stays at the same index as
		// its CodeItem in sites.
		for (CodeItem s : sites)
			list.add(s.getName().isEmpty() ? s.getCode() : s.getName());
		// Double-click or Enter on a row takes the same path as the select button.
		list.addListener(SWT.DefaultSelection, e -> okPressed());
		lblMessage = new Label(area, SWT.WRAP);
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// With no sites the list stays empty and this message explains why; pressing select then
		// replaces it with the "choose a site" prompt.
		if (sites.isEmpty())
			lblMessage.setText("등록된 쇼핑몰 계정이 없습니다.");
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "선택", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	}

	/** 고른 사이트의 사이트 설정(추가)을 열고, 닫히면 이 창도 닫는다. */
	@Override
	protected void okPressed() {
		// The index is -1 when no row is selected.
		int i = list.getSelectionIndex();
		if (i < 0) {
			lblMessage.setText("사이트를 선택해 주세요.");
			return;
		}
		// The detail dialog receives this dialog as its opener and the chosen CodeItem.
		// super.okPressed, which closes this dialog, runs only after open() returns.
		new ProductSchedulerShopDetailDialog(getShell(), this, "ADD", shopInfos, sites.get(i), additionInfos).open();
		super.okPressed();
	}
}
