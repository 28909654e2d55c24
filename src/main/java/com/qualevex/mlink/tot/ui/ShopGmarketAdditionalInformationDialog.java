/*
 * Declares a dialog for this shop's additional-info record that overrides nothing, so
 * ShopAdditionalDialogBase alone decides its fields, checks and saving. Its constructors only
 * supply defaults and forward.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.ShopGmarketAdditionDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

/** 지마켓(shop0068) 부가정보 등록·수정·복사 대화상자 (공통 항목만: {@link ShopAdditionalDialogBase}). */
public class ShopGmarketAdditionalInformationDialog extends ShopAdditionalDialogBase {

	/**
	 * Status, shopping ID and shop sequence all default to empty strings.
	 */
	public ShopGmarketAdditionalInformationDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopGmarketAdditionDto addition, String seq, IShopProgress loading) {
		this(parentShell, opener, dto, addition, seq, "", loading, "", "");
	}

	/**
	 * Keeps the given status and defaults only the shopping ID and shop sequence to empty strings.
	 */
	public ShopGmarketAdditionalInformationDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopGmarketAdditionDto addition, String seq, String status, IShopProgress loading) {
		this(parentShell, opener, dto, addition, seq, status, loading, "", "");
	}

	/**
	 * Forwards seq to the base, whereas the dialogs without a seq parameter pass null there.
	 */
	public ShopGmarketAdditionalInformationDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopGmarketAdditionDto addition, String seq, String status, IShopProgress loading, String shoppingID, String shopseq) {
		super(parentShell, dto, addition, seq, status, loading, shoppingID, shopseq);
	}
}
