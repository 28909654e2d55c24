/*
 * Dialog for adding, editing or copying a shop's additional information that adds nothing of its
 * own. Every constructor funnels into the seven-argument one, which alone calls the shared base
 * and passes null as the fourth base argument. An omitted status, shopping ID or shop sequence
 * becomes an empty string.
 */
package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.shop11stAdditionalDto;

/** 11번가(shop0003, shop00031) 부가정보 등록·수정·복사 대화상자 (공통 항목만: {@link ShopAdditionalDialogBase}). */
public class shop11stAdditionalDialog extends ShopAdditionalDialogBase {

	/**
	 * Shortest form: the status, shopping ID and shop sequence are all empty.
	 */
	public shop11stAdditionalDialog(Shell parentShell, ShopOrderMstDto dto, shop11stAdditionalDto addition, IShopProgress loading) {
		this(parentShell, dto, addition, "", loading, "", "");
	}

	public shop11stAdditionalDialog(Shell parentShell, ShopOrderMstDto dto, shop11stAdditionalDto addition, String status, IShopProgress loading) {
		this(parentShell, dto, addition, status, loading, "", "");
	}

	public shop11stAdditionalDialog(Shell parentShell, Object opener, ShopOrderMstDto dto, shop11stAdditionalDto addition, String status, IShopProgress loading) {
		this(parentShell, dto, addition, status, loading, "", "");
	}

	/**
	 * Defaults are filled in only by the overloads above, so any change to what reaches the base
	 * belongs here.
	 */
	public shop11stAdditionalDialog(Shell parentShell, ShopOrderMstDto dto, shop11stAdditionalDto addition, String status, IShopProgress loading, String shoppingID, String shopseq) {
		super(parentShell, dto, addition, null, status, loading, shoppingID, shopseq);
	}
}
