/*
 * Declares a dialog for this shop's additional-info record that overrides nothing, so
 * ShopAdditionalDialogBase alone decides its fields, checks and saving.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.data.lotteon.ShopLotteOnAdditionalDto;

/** 롯데온(shop0372) 부가정보 등록·수정·복사 대화상자 (공통 항목만: {@link ShopAdditionalDialogBase}). */
public class ShopLotteOnAdditionalDialog extends ShopAdditionalDialogBase {

	/**
	 * Status is required, and only the shopping ID and shop sequence default to empty strings.
	 */
	public ShopLotteOnAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopLotteOnAdditionalDto addition, String status, IShopProgress loading) {
		this(parentShell, opener, dto, addition, status, loading, "", "");
	}

	public ShopLotteOnAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopLotteOnAdditionalDto addition, String status, IShopProgress loading, String shoppingID, String shopseq) {
		// No sequence parameter exists, so the base receives null in that position.
		super(parentShell, dto, addition, null, status, loading, shoppingID, shopseq);
	}
}
