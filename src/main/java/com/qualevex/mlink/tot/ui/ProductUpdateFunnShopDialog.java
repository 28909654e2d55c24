package com.qualevex.mlink.tot.ui;

import java.lang.reflect.InvocationTargetException;

/**
 * 펀샵 상품수정 검색: the modify screen's IDataFunnBind closes it before binding a result, but nothing opens
 * it (every site of the screen goes to ProductUpdateDomeMallAllDialog), so only close() is here.
 */
public final class ProductUpdateFunnShopDialog {

	private ProductUpdateFunnShopDialog() {
	}

	/** Closes the open dialog: there is none, since the screen never opens one. */
	public static void close() throws InvocationTargetException, InterruptedException {
	}
}
