package com.qualevex.mlink.tot.ui;

import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Shell;

import com.qualevex.mlink.shop.common.IShop3MroDataListener;

/**
 * 3MRO 상품검색: the Ownerclan-style search form for the site of {@code shopcd}, searched through the
 * product-receive server; the products go to the receive screen's listener.
 */
public class Product3MroDialog extends KeywordSearchDialog {

	private static final long serialVersionUID = 1L;

	static Product3MroDialog instance = null;

	public static Product3MroDialog get() {
		return instance;
	}

	public static void show(Shell shell, IShop3MroDataListener listener, String shopcd) {
		instance = new Product3MroDialog(shell, listener, shopcd);
		instance.open();
	}

	public static void close() throws Exception {
		final Product3MroDialog dialog = instance;
		instance = null;
		if (dialog != null)
			SwingUtilities.invokeLater(dialog::dispose);
	}

	Product3MroDialog(Shell shell, IShop3MroDataListener listener, String shopcd) {
		super(shell, shopcd, (result, parameters, catNm) -> listener.onDataBind(result, null, parameters, catNm));
	}
}
