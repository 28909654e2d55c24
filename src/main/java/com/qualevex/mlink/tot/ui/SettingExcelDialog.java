/*
 * Common shell for the Excel-form settings windows. A subclass passes a title and a blue
 * description text, and implements download, upload and clear, which the three buttons run
 * directly. Clear runs only after a yes/no question. The dialog offers just a close button and
 * sizes itself to a 520-pixel width.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * 환경설정의 엑셀 양식 설정 창(폴더별 상품 구성, 네이버 카테고리 API, 이미지 처리 API)의 공통 틀: 설명과
 * 양식 다운로드 / 엑셀 업로드 / 초기화 단추. 각 단추는 ShoppingMallManager의 해당 메서드를 부른다.
 */
abstract class SettingExcelDialog extends CommandDialog {

	/**
	 * Shared with subclasses, which route each button to one of its methods.
	 */
	protected final ShoppingMallManager opener;
	private final String title;
	private final String description;

	SettingExcelDialog(Shell parentShell, ShoppingMallManager opener, String title, String description) {
		super(parentShell);
		this.opener = opener;
		this.title = title;
		this.description = description;
	}

	/** 양식 다운로드 */
	protected abstract void download();

	/** 엑셀 업로드 (기존 정보를 지우고 다시 등록) */
	protected abstract void upload();

	/** 초기화 (등록된 정보를 모두 삭제) */
	protected abstract void clear();

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// Three equal columns: the description spans all three, and each button takes one.
		area.setLayout(new GridLayout(3, true));

		Label lbl = new Label(area, SWT.WRAP);
		lbl.setText(description);
		lbl.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1);
		// The width hint lets the wrapping label break its lines instead of widening the dialog.
		gd.widthHint = 460;
		lbl.setLayoutData(gd);

		button(area, "양식 다운로드", "icons/N엑셀저장.png", this::download);
		button(area, "엑셀 업로드", "icons/N업로드.png", this::upload);
		button(area, "초기화", "icons/N삭제.png", () -> {
			// A No answer leaves stored data untouched; download and upload run without asking.
			if (MessageDialog.openQuestion(getShell(), title, "등록된 정보를 모두 삭제하시겠습니까?"))
				clear();
		});
		return area;
	}

	private void button(Composite parent, String text, String icon, Runnable action) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		// Images are looked up by file path inside the plugin with that identifier.
		b.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", icon));
		b.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		b.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				action.run();
			}
		});
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Cancel is the only button and also the default one, so Enter closes the window.
		createButton(parent, IDialogConstants.CANCEL_ID, "닫기", true);
	}

	@Override
	protected Point getInitialSize() {
		// The width is fixed at 520 pixels, and the height is computed from the content at that
		// width.
		return getShell().computeSize(520, SWT.DEFAULT, true);
	}
}
