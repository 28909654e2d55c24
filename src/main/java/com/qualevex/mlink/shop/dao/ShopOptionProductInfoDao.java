package com.qualevex.mlink.shop.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * The options (단품) of a product, read from its option list as the product was received: one line per
 * choice, {@code 값1=값2=추가금액=재고=…=품절(1)}; lines starting with "[" are headings. The option
 * titles are the product's CHAR_1_NM/CHAR_2_NM.
 */
public class ShopOptionProductInfoDao {

	/** The option rows of the product (none for a product without options, "단품"). */
	public List<ShopProductOptionDto> getShopOptProdInfoListByProdseq(String prodseq) throws Exception {
		List<ShopProductOptionDto> list = new ArrayList<>();
		ShopProductDto p = ShopProductDao.get().getProductBySeq(prodseq);
		if (p == null || p.getChar_1_nm().equals("단품"))
			return list;
		String titles = p.getChar_2_nm().isEmpty() ? p.getChar_1_nm() : p.getChar_1_nm() + ":" + p.getChar_2_nm();
		int n = 0;
		for (String line : p.getSelect_option().split("\\r?\\n")) {
			String l = line.trim();
			if (l.isEmpty() || l.startsWith("["))
				continue;
			String[] f = l.split("=", -1);
			if (f.length < 3)
				continue;
			n++;
			boolean soldOut = f.length >= 6 && f[5].trim().equals("1");
			String stock = f.length >= 4 && f[3].trim().matches("\\d+") ? f[3].trim() : "999";
			ShopProductOptionDto o = new ShopProductOptionDto();
			o.setProdseq(prodseq);
			o.setSkuseq(String.valueOf(n));
			o.setOptprodcd(p.getCompayny_goods_cd() + "_" + n);
			o.setOptprodnm(titles);
			o.setOptspecdes(f[1].trim().isEmpty() ? f[0].trim() : f[0].trim() + ":" + f[1].trim());
			o.setOptaddamt(toInt(f[2]));
			o.setOptvertstock(soldOut ? "0" : stock);
			o.setOptsafestock("0");
			o.setLimit_price(p.getLimit_price());
			list.add(o);
		}
		return list;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim().replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
