package com.qualevex.mlink.shop.dao;

import java.util.List;

import com.qualevex.mlink.shop.common.CodeItem;

/** The company's products and the shop lists of the product screens. */
public class ShopProductDao {

	private static final ShopProductDao instance = new ShopProductDao();

	public static ShopProductDao get() {
		return instance;
	}

	// ---- step 5 (product receive)

	/**
	 * The wholesale sites for the site combos (code, display name): "PRODREGIS" those products can be
	 * received from, "PRODMODIFY" those whose changes can be fetched, "" all of them.
	 */
	public List<CodeItem> getDomeName(String gubun) throws Exception {
		return DomeMallDao.get().getDomeMalls(gubun);
	}
}
