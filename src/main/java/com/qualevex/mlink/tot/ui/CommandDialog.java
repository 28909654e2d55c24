package com.qualevex.mlink.tot.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 화면에서 여는 JFace 대화상자의 공통 부모. 목록(그리드)을 담는 창이 많아 크기 조절을 허용한다.
 */
public abstract class CommandDialog extends Dialog {

	protected CommandDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
