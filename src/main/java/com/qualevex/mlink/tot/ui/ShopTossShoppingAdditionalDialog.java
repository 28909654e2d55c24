/*
 * Binds the shared additional-information dialog in ShopAdditionalDialogBase to the Toss Shopping
 * addition data. The class holds only two constructors; every field and action comes from the
 * base.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductTossShoppingAdditionDto;

/** 토스쇼핑(shop9982) 부가정보 등록·수정·복사 대화상자 (공통 항목만: {@link ShopAdditionalDialogBase}). */
public class ShopTossShoppingAdditionalDialog extends ShopAdditionalDialogBase {

	/**
	 * Opens with no preset account: shoppingID and shopseq become empty strings.
	 */
	public ShopTossShoppingAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopProductTossShoppingAdditionDto addition, String status, IShopProgress loading) {
		this(parentShell, opener, dto, addition, status, loading, "", "");
	}

	/**
	 * Forwards the order row, addition data, status, progress and account to the base, which does
	 * all of the dialog's work.
	 */
	public ShopTossShoppingAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopProductTossShoppingAdditionDto addition, String status, IShopProgress loading, String shoppingID, String shopseq) {
		super(parentShell, dto, addition, null, status, loading, shoppingID, shopseq);
	}
}
