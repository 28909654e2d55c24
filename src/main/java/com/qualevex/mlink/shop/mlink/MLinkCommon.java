package com.qualevex.mlink.shop.mlink;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Common services of the program that rest on the vendor's back-end.
 */
public class MLinkCommon {

	private static MLinkCommon instance = new MLinkCommon();

	public static MLinkCommon get() {
		return instance;
	}

	/** Whether the signed-in company has paid (the features behind this check are for paying users). */
	public boolean isPaymentCompleted() {
		return MLinkAPI.get().isPaymentCompleted();
	}

	/** Tells a user who has not paid that the feature is for paying users. */
	public void mlinkFreeInfo(Shell shell) {
		MessageDialog.openInformation(shell, "안내", "유료 결제 후 사용하실 수 있는 기능입니다.");
	}
}
