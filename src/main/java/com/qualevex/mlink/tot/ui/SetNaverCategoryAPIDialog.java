/*
 * Naver category API credentials window: each base-dialog button is routed to the matching
 * ShoppingMallManager API method, and clear runs only after the base's confirmation.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

/** 네이버 카테고리 API 설정: CLIENT ID / CLIENT SECRET 엑셀 양식을 내려받고 올린다. */
public class SetNaverCategoryAPIDialog extends SettingExcelDialog {

	public SetNaverCategoryAPIDialog(Shell parentShell, ShoppingMallManager opener) {
		super(parentShell, opener, "네이버 카테고리 API 설정",
				"네이버 OPEN API의 CLIENT ID와 CLIENT SECRET을 엑셀 양식에 입력한 뒤 업로드합니다.\n"
						+ "업로드하면 기존 API 정보는 모두 삭제되고 양식의 내용으로 다시 등록됩니다.");
	}

	@Override
	protected void download() {
		// This is the same download call the folder window makes, but with false.
		opener.downExcel(false);
	}

	@Override
	protected void upload() {
		opener.uploadApi();
	}

	@Override
	protected void clear() {
		opener.uploadInitApi();
	}
}
