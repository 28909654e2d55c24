/*
 * Declares a dialog for this shop's additional-info record that overrides nothing, so its fields,
 * checks and saving all come from ShopAdditionalDialogBase. The constructors only supply defaults.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.ShopCafe24AdditionDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

/** 카페24(shop0110) 부가정보 등록·수정·복사 대화상자 (공통 항목만: {@link ShopAdditionalDialogBase}). */
public class ShopCafe24AdditionalInformationDialog extends ShopAdditionalDialogBase {

	/**
	 * Status, shopping ID and shop sequence all default to empty strings.
	 */
	public ShopCafe24AdditionalInformationDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopCafe24AdditionDto addition, IShopProgress loading) {
		this(parentShell, opener, dto, addition, "", loading, "", "");
	}

	/**
	 * Keeps the given status and defaults only the shopping ID and shop sequence to empty strings.
	 */
	public ShopCafe24AdditionalInformationDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopCafe24AdditionDto addition, String status, IShopProgress loading) {
		this(parentShell, opener, dto, addition, status, loading, "", "");
	}

	public ShopCafe24AdditionalInformationDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopCafe24AdditionDto addition, String status, IShopProgress loading, String shoppingID, String shopseq) {
		// This dialog has no sequence parameter, so the base always gets null in that position.
		super(parentShell, dto, addition, null, status, loading, shoppingID, shopseq);
	}
}
