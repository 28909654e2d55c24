/*
 * Sends changed delivery company and invoice numbers for a batch of orders to the vendor site and
 * marks each order with the outcome. Completed logs in once with the first order's credentials,
 * then posts one form per order built by bodySetting and checks each response for a fixed
 * completion message. Matched orders get result 1 and status 403, and the others get result -1.
 * The input DTOs themselves are updated and collected into the returned list.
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

public class OwnerClanOrderChangeExpressCommand extends IShopOrderOwnerClanCommand{
	
	private static IShopOrderCommand instance = new OwnerClanOrderChangeExpressCommand();
	
	public static IShopOrderCommand getInstance() {
		return instance;
	}

	OwnerClanOrderChangeExpressCommand() {}

	@Override
	public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception {
		List<ShopOrderMstDto> retList = new ArrayList<>();
		// An anonymous instance is made only to call loginCookie, and the empty map created below
		// is replaced by its result.
		IShopCommonLogin is = new IShopCommonLogin() {};
		Map<String, String> cookies = new HashMap<>();
		try {
			// Credentials come from the first element only, so every order in the batch is sent
			// under that account. An empty list throws here and surfaces as the fixed error below.
			cookies = is.loginCookie(param.get(0).getShop_userid(), param.get(0).getShopPw(), param.get(0).getShopid(), true, param.get(0).getAuthkey1());
			for (ShopOrderMstDto dto : param) {
				Connection.Response rs = Jsoup.connect("https://ownerclan.com/vender/order_detail.php")
						.cookies(cookies)
						.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
						.method(Connection.Method.POST)
						.requestBody(bodySetting(dto))
						.ignoreContentType(true)
						.followRedirects(true)
						.execute();
				// Success depends only on this message text appearing in the body. Any other page
				// returned with a success HTTP status counts as a failure.
				if(!rs.body().contains("요청하신 작업이 완료되었습니다.")) {
					dto.setResult_code("-1");
				}
				else {
					dto.setResult_code("1");
					dto.setOrder_status("403");
				}
				retList.add(dto);
			}
			return retList;
			
		} catch (Exception e) {
			// Any failure, including a login error or an exception from bodySetting, replaces the
			// batch result with this fixed message and drops the cause. Per-order results set so
			// far remain only on the DTO objects.
			throw new Exception("오너클랜 공급자 송장수정 중에 에러가 발생했습니다.");
		}
	}
	
	/**
	 * p_sku_value is split on the comma produced by OwnerClanLiteOrderCommand into OPTION1 and
	 * OPTION2. Without a comma, OPTION2 stays empty. A null value throws. Company goods code fills
	 * PRCODE, SELFCODE, chkprcode and dselfcode. Option and invoice values are URL encoded; other
	 * values are appended as they are.
	 */
	private String bodySetting(ShopOrderMstDto dto) {
		String option1 = "";
		String option2 = "";
		// A value with a trailing comma, such as Red, splits into one element, so index 1 throws.
		if(dto.getP_sku_value().contains(",")) {
			option1 = dto.getP_sku_value().split(",")[0];
			option2 = dto.getP_sku_value().split(",")[1];
		}
		else {
			option1 = dto.getP_sku_value();
		}
		option1 = enc(option1);
		option2 = enc(option2);
		StringBuilder sb = new StringBuilder();
		sb.append("mode=deliinfoup").append("&ordercode=").append(dto.getOrder_id()).append("&prcodes=PRCODE=")
				.append(dto.getCompayny_goods_cd()).append(",DELI_COM=").append(dto.getDelivery_id()).append(",DELI_NUM=")
				.append(enc(dto.getInvoice_no())).append(",OPTION1=").append(option1).append(",OPTION2=").append(option2)
				.append(",SELFCODE=").append(dto.getCompayny_goods_cd()).append("|&allcheck=on&chkprcode=")
				.append(dto.getCompayny_goods_cd()).append("&opt1=").append(option1).append("&opt2=")
				.append(option2).append("&dselfcode=").append(dto.getCompayny_goods_cd()).append("&deli_com=")
				.append(dto.getDelivery_id()).append("&deli_num=").append(enc(dto.getInvoice_no())).append("&tot=")
				.append(dto.getSale_cnt())
				.append("&memo3=&memo3_file=&venderOrderCancelMemo=&autoSoldout=&memo1=&memo2=&memo4=&vender_memo=");
		return sb.toString();
	}

	/**
	 * String.valueOf turns null into the text null, so a missing invoice is sent as null instead
	 * of failing.
	 */
	private static String enc(Object value) {
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
	}

}
