package com.qualevex.mlink.shop.mlink;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** Rows and orders the wholesale-order tests share: a test company's tables, a Toss order for a product. */
public final class DomeOrderTestData {

	private DomeOrderTestData() {
	}

	/** Runs the statement with the company number as the first parameter, then the others. */
	public static void sql(String compno, String sql, Object... params) throws Exception {
		try (var conn = DBCPInit.getInstance().getConnection(); var st = conn.prepareStatement(sql)) {
			st.setString(1, compno);
			for (int i = 0; i < params.length; i++)
				st.setObject(i + 2, params[i]);
			st.executeUpdate();
		}
	}

	/** Removes what the tests wrote for the company. */
	public static void clean(String compno) throws Exception {
		for (String t : new String[] { "SHOPORDERMST", "SHOPPINGMALL_DETAIL", "PRODUCT_INFO", "SYSTEMCONF", "SHOPMALLMAPPING" })
			sql(compno, "DELETE FROM " + t + " WHERE COMPNO = ?");
	}

	/** A new Toss order (shop9982, account 1 tossdemo) of one product: paid 18,000 after fees, shipping 3,000. */
	public static ShopOrderMstDto order(String compno, String orderId, String goodsCd, String option, String receiver) {
		ShopOrderMstDto o = new ShopOrderMstDto();
		o.setCompno(compno);
		o.setShopid("shop9982");
		o.setShopseq("1");
		o.setShop_userid("tossdemo");
		o.setOrder_id(orderId);
		o.setMall_order_id("P" + orderId);
		o.setOrder_date(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		o.setOrder_status("100");
		o.setCompayny_goods_cd(goodsCd);
		o.setP_product_name(goodsCd + " 상품");
		o.setP_sku_value(option);
		o.setSale_cnt("1");
		o.setSale_cost("20000");
		o.setPay_cost("20000");
		o.setMall_won_cost("18000");
		o.setDelv_cost("3000");
		o.setWon_cost("0");
		o.setUser_name("한도매");
		o.setUser_cel("01077778888");
		o.setUser_tel("");
		o.setReceive_name(receiver);
		o.setReceive_cel("0103131" + Math.abs(receiver.hashCode() % 10000));
		o.setReceive_tel("");
		o.setReceive_zipcode("06035");
		o.setReceive_addr("서울특별시 강남구 도산대로 " + Math.abs(receiver.hashCode() % 100));
		o.setDelv_msg("문 앞");
		return o;
	}
}
