/*
 * Records the delivery company and invoice number for each order in a batch on the vendor site.
 * Login happens once with the first order's credentials, and each order then gets its own POST
 * with mode=delivery and the alldeli_ fields. The response must contain a fixed success message
 * for the order to get result 1 and status 403; otherwise the order gets result -1.
 */
package com.qualevex.mlink.shop.data.ownerclan;

import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class OwnerClanOrderExpressCommand extends IShopOrderOwnerClanCommand{
	
	private static IShopOrderCommand instance = new OwnerClanOrderExpressCommand();
	
	public static IShopOrderCommand getInstance() {
		return instance;
	}

	OwnerClanOrderExpressCommand() {}

	@Override
	public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception {
		List<ShopOrderMstDto> retList = new ArrayList<>();
		IShopCommonLogin is = new IShopCommonLogin() {};
		Map<String, String> cookies = new HashMap<>();
		try {
		cookies = is.loginCookie(param.get(0).getShop_userid(), param.get(0).getShopPw(), param.get(0).getShopid(), true, param.get(0).getAuthkey1());
		for(ShopOrderMstDto dto : param) {
			StringBuilder sb = new StringBuilder();
			sb.append("mode=delivery")			
			.append("&ordercode=").append(dto.getOrder_id())
			.append("&alldeli_com=").append(dto.getDelivery_id())
			.append("&alldeli_num=").append(URLEncoder.encode(String.valueOf(dto.getInvoice_no()), StandardCharsets.UTF_8));
			
			Connection.Response rs = Jsoup.connect("https://ownerclan.com/vender/order_detail.php")
					.cookies(cookies)
					.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
					.method(Connection.Method.POST)
					.requestBody(sb.toString())
					.ignoreContentType(true)
					.followRedirects(true)
					.execute();
			if(!rs.body().contains("배송정보가 정상적으로 입력되었습니다.")) {
				dto.setResult_code("-1");
			}
			else {
				dto.setResult_code("1");
				dto.setOrder_status("403");
			}
				
			retList.add(dto);
		}
		
		return retList;
		}
		catch(Exception e) {
			// Any exception drops the partial list and is replaced by this fixed message without
			// the cause.
			throw new Exception("오너클랜 공급자 배송처리 중에 에러가 발생했습니다.");
		}
	}
}
