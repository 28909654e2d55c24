/*
 * Collects a product code plus the shared product fields and inserts one new product row.
 * createDialogArea builds the code box, a ShopProductDialog.Form seeded from an empty DTO, and a
 * red message label. okPressed validates in two stages, copies the inputs into a fresh DTO,
 * inserts it, and closes only after the insert succeeds. Any failure is written to the label and
 * keeps the dialog open.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;

/**
 * 상품관리의 "추가": 자체 상품 하나(상품코드, 이름, 가격, 배송, 상태, 상세설명)를 새로 등록한다. 목록은 부른 쪽이 다시
 * 읽는다.
 */
public class ShopProductAddDialog extends CommandDialog {

	public static final String TITLE = "상품추가";
	final Product11stManager opener;
	Text txtCode;
	ShopProductDialog.Form form;
	/**
	 * A red, wrapping label that receives every validation message and insert error.
	 */
	Label lblMessage;
	/** 저장한 상품 (저장 전 null) */
	ShopProductDto saved;

	public ShopProductAddDialog(Shell parentShell, Product11stManager opener) {
		super(parentShell);
		this.opener = opener;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITLE);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(760, 600);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite top = new Composite(area, SWT.NONE);
		top.setLayout(new GridLayout(2, false));
		new Label(top, SWT.NONE).setText("상품코드");
		txtCode = new Text(top, SWT.BORDER);
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.widthHint = 200;
		txtCode.setLayoutData(gd);
		// The form starts from a new DTO. The entered values are later copied into a separate
		// fresh DTO, not into this one.
		form = new ShopProductDialog.Form(area, new ShopProductDto());
		lblMessage = new Label(area, SWT.WRAP);
		lblMessage.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "저장", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	}

	@Override
	protected void okPressed() {
		// The code is checked first and outside the form, because the form has no code field. A
		// blank or spaces-only code stops here.
		if (txtCode.getText().trim().isEmpty()) {
			lblMessage.setText("상품코드를 입력해 주세요.");
			return;
		}
		String error = form.check();
		if (error != null) {
			lblMessage.setText(error);
			return;
		}
		// Built fresh, so only the trimmed code and the form's normalized values reach the insert.
		// copyTo has already stripped commas from the number fields.
		ShopProductDto d = new ShopProductDto();
		d.setCompayny_goods_cd(txtCode.getText().trim());
		form.copyTo(d);
		try {
			ShopProductDao.get().insertProductInfo(d);
		} catch (Exception e) {
			lblMessage.setText(e.getMessage());
			return;
		}
		// Set only after a successful insert. The confirmation then appears before the dialog
		// closes with OK.
		saved = d;
		MessageDialog.openInformation(getShell(), TITLE, "상품 [" + d.getCompayny_goods_cd() + "] 을(를) 등록하였습니다.");
		super.okPressed();
	}
}
