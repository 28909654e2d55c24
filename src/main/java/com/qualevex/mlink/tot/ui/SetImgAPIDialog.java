package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

/** 이미지 처리 API 설정: Cloudinary 계정 엑셀 양식(등록된 계정과 현재 사용율 포함)을 내려받고 올린다. */
public class SetImgAPIDialog extends SettingExcelDialog {

	public SetImgAPIDialog(Shell parentShell, ShoppingMallManager opener) {
		super(parentShell, opener, "이미지 처리 API 설정",
				"Cloudinary 계정(CLOUD_NAME, API_KEY, API_SECRET)과 제한사용율(%), 사용유무(Y/N)를 엑셀 양식에 입력한 뒤 업로드합니다.\n"
						+ "양식에는 등록된 계정과 현재 사용율이 함께 저장됩니다.\n"
						+ "이름, 키, 시크릿 중 빈 값이 있거나 제한사용율이 0인 행은 등록되지 않습니다.");
	}

	@Override
	protected void download() {
		opener.downExcel_1(false);
	}

	@Override
	protected void upload() {
		opener.uploadApi_1();
	}

	@Override
	protected void clear() {
		opener.uploadInitApi_1();
	}
}
