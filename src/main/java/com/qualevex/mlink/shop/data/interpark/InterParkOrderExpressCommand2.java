/*
 * Reports shipment for each given order to the marketplace and records the outcome on its DTO.
 * Completed logs in once, then posts per order a one-element JSON array with ordclmNo from
 * order_id, ordSeq from mall_exp_cd, delvEntrNo from delivery_id and invoNo from invoice_no. A
 * reply message of "완료" gives result code 1; any other message gives -1 with that message as text.
 * Every DTO is added to the returned list in input order, whatever its outcome.
 */
package com.qualevex.mlink.shop.data.interpark;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class InterParkOrderExpressCommand2 extends IShopOrderInterParkCommand{
	private static InterParkOrderExpressCommand2 instance = new InterParkOrderExpressCommand2();
	
	public static InterParkOrderExpressCommand2 getInstance(){

		return instance;			
	}
	
	private InterParkOrderExpressCommand2(){
		
	}

	@Override
	public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception {
		List<ShopOrderMstDto> retList = new ArrayList<ShopOrderMstDto>();
		try {
			Map<String, String> cookies = getLoginCookie(param);
			JsonParser jsonparser = new JsonParser();
			for (ShopOrderMstDto dto : param) {
				try {
					StringBuilder jb = new StringBuilder();
					jb.append("[{")
					  .append("\"ordclmNo\":").append("\"").append(dto.getOrder_id()).append("\",")
					  .append("\"ordSeq\":").append("\"").append(dto.getMall_exp_cd()).append("\",")
					  .append("\"delvEntrNo\":").append("\"").append(dto.getDelivery_id()).append("\",")
					  .append("\"invoNo\":").append("\"").append(dto.getInvoice_no()).append("\",")
					  .append("\"parentClaimRequestYn\":null")
					  .append("}]");
					// Without ignoreHttpErrors, Jsoup throws on an error status, so such replies
					// land in the per-order catch instead of being read.
					Connection.Response rs = Jsoup.connect("https://seller.buyzle.co.kr/api/orders/delivery")
						   .header("Content-Type", "application/json;charset=UTF-8")
						   .cookies(cookies)
						   .requestBody(jb.toString())
						   .method(Connection.Method.POST)
						   .ignoreContentType(true)
						   .followRedirects(true)
						   .execute();
					JsonObject jsonobject = jsonparser.parse(rs.body()).getAsJsonObject();
					String msg = jsonobject.get("message").getAsString();
					if(msg.equals("완료")){
						dto.setResult_code("1");
                        dto.setResult_text("정상적으로 발송처리 되었습니다.");
					}else{
						dto.setResult_code("-1");
						dto.setResult_text(msg);
					}
					
				} catch( Exception e ) {
					// An exception keeps its message in result_text, after a fixed prefix, and
					// processing goes on with the next order.
					dto.setResult_code("-1");
                    dto.setResult_text(new StringBuilder().append("처리 중 예외 발생: ").append(e.getMessage()).toString());
				}
				retList.add(dto);
			}

			return retList;	
		} catch(Exception e){
			// Per-order errors are caught inside the loop, so this is reached by a login failure,
			// and the cause is dropped.
			throw new Exception("바이즐 배송 처리 중 에러가 발생했습니다. ");
		}

	}

}
