/*
 * Binds the shared additional-information dialog in ShopAdditionalDialogBase to the Tmon addition
 * data. The class defines only two constructors and no behaviour of its own.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopTmonAdditionalDto;

/** 티몬(shop0076) 부가정보 등록·수정·복사 대화상자 (공통 항목만: {@link ShopAdditionalDialogBase}). */
public class ShopTmonAdditionalInformationDialog extends ShopAdditionalDialogBase {

	/**
	 * Opens with no preset account by passing empty strings for shoppingID and shopseq.
	 */
	public ShopTmonAdditionalInformationDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopTmonAdditionalDto addition, String status, IShopProgress loading) {
		this(parentShell, opener, dto, addition, status, loading, "", "");
	}

	/**
	 * Hands the order row, addition data, status, progress and account to the base, which builds
	 * and runs the form.
	 */
	public ShopTmonAdditionalInformationDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopTmonAdditionalDto addition, String status, IShopProgress loading, String shoppingID, String shopseq) {
		super(parentShell, dto, addition, null, status, loading, shoppingID, shopseq);
	}
}
