package com.qualevex.mlink.tot.ui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShopZentradeDataListener;

/**
 * 젠트레이드 상품검색: the Ownerclan-style search form for the site of {@code shopcd}, searched through the
 * product-receive server; the products go to the receive screen's listener.
 */
public class ProductZentradeDialog extends KeywordSearchDialog {

	private static final long serialVersionUID = 1L;

	static ProductZentradeDialog instance = null;

	public static ProductZentradeDialog get() {
		return instance;
	}

	public static void show(Shell shell, IShopZentradeDataListener listener, String shopcd) {
		instance = new ProductZentradeDialog(shell, listener, shopcd);
		instance.open();
	}

	public static void close() throws InvocationTargetException, InterruptedException {
		final ProductZentradeDialog dialog = instance;
		instance = null;
		if (dialog != null)
			SwingUtilities.invokeLater(dialog::dispose);
	}

	ProductZentradeDialog(Shell shell, IShopZentradeDataListener listener, String shopcd) {
		super(shell, shopcd, (result, parameters, catNm) -> listener.onDataBind(result, null, parameters, catNm));
	}
}
