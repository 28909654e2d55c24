/*
 * Checks each order in a batch against the vendor's order detail page and marks it confirmed when
 * the page is found. Login uses the first order's credentials, and each order is then fetched by
 * GET. A body without the not-found message sets status 100, result 1 and a success text;
 * otherwise the order gets result -1.
 */
package com.qualevex.mlink.shop.data.ownerclan;

import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class OwnerClanOrderConfirmCommand extends IShopOrderOwnerClanCommand{

	
	private static IShopOrderCommand instance = new OwnerClanOrderConfirmCommand();
	
	public static IShopOrderCommand getInstance() {
		return instance;
	}
	
	OwnerClanOrderConfirmCommand() {}
	
	@Override
	public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception {
		List<ShopOrderMstDto> retList = new ArrayList<>();
		IShopCommonLogin is = new IShopCommonLogin() {};
		Map<String, String> cookies = new HashMap<>();
		// There is no catch here, so login or request exceptions reach the caller unchanged, and
		// an empty list throws on get(0).
		cookies = is.loginCookie(param.get(0).getShop_userid(), param.get(0).getShopPw(), param.get(0).getShopid(), true, param.get(0).getAuthkey1());
		for (ShopOrderMstDto dto : param) {
			Connection.Response rs = Jsoup.connect("https://ownerclan.com/vender/order_detail.php?ordercode=" + dto.getOrder_id())
					.cookies(cookies)
					.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
					.method(Connection.Method.GET)
					.ignoreContentType(true)
					.followRedirects(true)
					.execute();
			if(!rs.body().contains("존재하지 않습니다.")) {
				dto.setOrder_status("100");
				dto.setResult_code("1");
				dto.setResult_text("정상 처리 되었습니다.");
			}
			else {
				dto.setResult_code("-1");
			}
			retList.add(dto);
		}
		return retList;
	}
}
