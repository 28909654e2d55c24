package com.qualevex.mlink.tot.ui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopFunnShopDataListener;

/**
 * 펀샵 상품검색: the Ownerclan-style search form for the site of {@code shopcd}, searched through the
 * product-receive server; the products go to the receive screen's listener.
 */
public class ProductFunnShopDialog extends KeywordSearchDialog {

	private static final long serialVersionUID = 1L;

	static ProductFunnShopDialog instance = null;

	public static ProductFunnShopDialog get() {
		return instance;
	}

	public static void show(Shell shell, IShopFunnShopDataListener listener, String shopcd) {
		instance = new ProductFunnShopDialog(shell, listener, shopcd);
		instance.open();
	}

	public static void close() throws InvocationTargetException, InterruptedException {
		final ProductFunnShopDialog dialog = instance;
		instance = null;
		if (dialog != null)
			SwingUtilities.invokeLater(dialog::dispose);
	}

	ProductFunnShopDialog(Shell shell, IShopFunnShopDataListener listener, String shopcd) {
		super(shell, shopcd, (result, parameters, catNm) -> listener.onDataBind(result, null, parameters, catNm));
	}
}
