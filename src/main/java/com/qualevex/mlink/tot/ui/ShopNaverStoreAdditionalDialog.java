/*
 * Declares a dialog for this shop's additional-info record that overrides nothing, so
 * ShopAdditionalDialogBase alone decides what it shows, checks and saves. Its three constructors
 * only fill in defaults and forward.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductNaverStoreAdditionDto;

/** 네이버 스마트스토어(shop0055) 부가정보 등록·수정·복사 대화상자 (공통 항목만: {@link ShopAdditionalDialogBase}). */
public class ShopNaverStoreAdditionalDialog extends ShopAdditionalDialogBase {

	/**
	 * Status, shopping ID and shop sequence all default to empty strings.
	 */
	public ShopNaverStoreAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopProductNaverStoreAdditionDto addition, String seq, IShopProgress loading) {
		this(parentShell, opener, dto, addition, seq, "", loading, "", "");
	}

	/**
	 * Keeps the given status and defaults only the shopping ID and shop sequence to empty strings.
	 */
	public ShopNaverStoreAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopProductNaverStoreAdditionDto addition, String seq, String status, IShopProgress loading) {
		this(parentShell, opener, dto, addition, seq, status, loading, "", "");
	}

	/**
	 * Forwards seq to the base, unlike the dialogs without a seq parameter, which pass null there.
	 */
	public ShopNaverStoreAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopProductNaverStoreAdditionDto addition, String seq, String status, IShopProgress loading, String shoppingID, String shopseq) {
		super(parentShell, dto, addition, seq, status, loading, shoppingID, shopseq);
	}
}
