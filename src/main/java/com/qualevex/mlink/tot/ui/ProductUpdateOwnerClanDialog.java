package com.qualevex.mlink.tot.ui;

import java.lang.reflect.InvocationTargetException;

/**
 * 오너클랜 상품수정 검색: the modify screen's IDataOwnerBind closes it before binding a result, but nothing opens
 * it (every site of the screen goes to ProductUpdateDomeMallAllDialog), so only close() is here.
 */
public final class ProductUpdateOwnerClanDialog {

	private ProductUpdateOwnerClanDialog() {
	}

	/** Closes the open dialog: there is none, since the screen never opens one. */
	public static void close() throws InvocationTargetException, InterruptedException {
	}
}
