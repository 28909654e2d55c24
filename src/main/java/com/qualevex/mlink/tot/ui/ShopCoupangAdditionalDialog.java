/*
 * Declares a dialog for this shop's additional-info record that overrides nothing, so
 * ShopAdditionalDialogBase alone decides its fields, checks and saving. Its constructors only
 * supply defaults.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.ShopCoupangAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

/** 쿠팡(shop0075) 부가정보 등록·수정·복사 대화상자 (공통 항목만: {@link ShopAdditionalDialogBase}). */
public class ShopCoupangAdditionalDialog extends ShopAdditionalDialogBase {

	/**
	 * Status, shopping ID and shop sequence all default to empty strings.
	 */
	public ShopCoupangAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopCoupangAdditionalDto addition, IShopProgress loading) {
		this(parentShell, opener, dto, addition, "", loading, "", "");
	}

	/**
	 * Keeps the given status and defaults only the shopping ID and shop sequence to empty strings.
	 */
	public ShopCoupangAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopCoupangAdditionalDto addition, String status, IShopProgress loading) {
		this(parentShell, opener, dto, addition, status, loading, "", "");
	}

	public ShopCoupangAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopCoupangAdditionalDto addition, String status, IShopProgress loading, String shoppingID, String shopseq) {
		// No sequence parameter exists here, so the base always receives null in that position.
		super(parentShell, dto, addition, null, status, loading, shoppingID, shopseq);
	}
}
