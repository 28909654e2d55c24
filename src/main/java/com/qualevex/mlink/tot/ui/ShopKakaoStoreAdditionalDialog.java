/*
 * Declares a dialog for this shop's additional-info record that overrides nothing, so
 * ShopAdditionalDialogBase alone decides its fields, checks and saving.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.ShopKakaoStoreAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

/** 카카오스토어(shop0273) 부가정보 등록·수정·복사 대화상자 (공통 항목만: {@link ShopAdditionalDialogBase}). */
public class ShopKakaoStoreAdditionalDialog extends ShopAdditionalDialogBase {

	/**
	 * Status is required, and only the shopping ID and shop sequence default to empty strings.
	 */
	public ShopKakaoStoreAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopKakaoStoreAdditionalDto addition, String status, IShopProgress loading) {
		this(parentShell, opener, dto, addition, status, loading, "", "");
	}

	public ShopKakaoStoreAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, ShopKakaoStoreAdditionalDto addition, String status, IShopProgress loading, String shoppingID, String shopseq) {
		// No sequence parameter exists, so the base always gets null in that position.
		super(parentShell, dto, addition, null, status, loading, shoppingID, shopseq);
	}
}
