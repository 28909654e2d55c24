/*
 * Opens the shared addition dialog for the 72-hour shop without shop-specific fields, so only the
 * title and the use flag are edited.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.Shop72TimeAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

/** 72시간(shop0233) 부가정보 등록·수정·복사 대화상자 (공통 항목만: {@link ShopAdditionalDialogBase}). */
public class Shop72TimeAdditionalDialog extends ShopAdditionalDialogBase {

	public Shop72TimeAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, Shop72TimeAdditionalDto addition, String status, IShopProgress loading) {
		// Empty target strings make the base fall back to the account's own user id and sequence.
		this(parentShell, opener, dto, addition, status, loading, "", "");
	}

	public Shop72TimeAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, Shop72TimeAdditionalDto addition, String status, IShopProgress loading, String shoppingID, String shopseq) {
		// Passes a null seq, so an edit relies on the seq already held in the record.
		super(parentShell, dto, addition, null, status, loading, shoppingID, shopseq);
	}
}
