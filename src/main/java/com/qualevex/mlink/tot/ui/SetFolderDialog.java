/*
 * Folder-to-product-code form window: the base dialog shows the description and the three buttons,
 * and these overrides route each button to ShoppingMallManager; clear runs only after the base's
 * confirmation.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

/** 폴더별 상품 구성 설정: 폴더이름 → 자체상품코드 엑셀 양식을 내려받고 올린다. */
public class SetFolderDialog extends SettingExcelDialog {

	public SetFolderDialog(Shell parentShell, ShoppingMallManager opener) {
		super(parentShell, opener, "폴더별 상품 구성 설정",
				"폴더이름과 자체상품코드를 엑셀 양식에 입력한 뒤 업로드합니다.\n"
						+ "업로드하면 기존 폴더 구성은 모두 삭제되고 양식의 내용으로 다시 등록됩니다.\n"
						+ "폴더이름이 NOT_ 으로 시작하면 검색에서 제외됩니다.");
	}

	@Override
	protected void download() {
		opener.downExcel(true);
	}

	@Override
	protected void upload() {
		opener.upload();
	}

	@Override
	protected void clear() {
		opener.uploadInit();
	}
}
