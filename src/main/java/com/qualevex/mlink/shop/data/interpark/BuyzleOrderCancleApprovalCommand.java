/*
 * Asks the marketplace to approve cancellation for each given order and records the outcome on
 * that order's DTO. Completed logs in once, then for each DTO posts a one-element JSON array and
 * reads the message field of the reply. A message of "완료" gives result code 1 with a fixed text;
 * any other message gives -1 with that message as the text. A failure for one order sets -1 and
 * moves on to the next. Results are written onto the DTOs in param; the returned list has nothing
 * added to it.
 */
package com.qualevex.mlink.shop.data.interpark;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class BuyzleOrderCancleApprovalCommand extends IShopOrderInterParkCommand{
	
	private static IShopOrderCommand instance = new BuyzleOrderCancleApprovalCommand();
		
	
	public static IShopOrderCommand getInstance(){

		return instance;			
	}


	private BuyzleOrderCancleApprovalCommand(){


	}

	@Override
	public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception {
		List<ShopOrderMstDto> retList = new ArrayList<ShopOrderMstDto>();
		try{
			// Login happens once for the whole batch; if it fails, the outer catch wraps the error
			// in the message below and no order is tried.
			Map<String, String> cookies = getLoginCookie(param);
			JsonParser jsonparser = new JsonParser();
			for(ShopOrderMstDto dto : param) {
				try{
	                StringBuilder jsonBuilder = new StringBuilder();
	                // ordSeq is taken from mall_exp_cd. The order id and product number go into the
	                // JSON as raw text.
	                jsonBuilder.append("[{")
	                           .append("\"ordclmNo\":").append("\"").append(dto.getOrder_id()).append("\",")
	                           .append("\"prdNo\":").append("\"").append(dto.getMall_product_id()).append("\",")
	                           .append("\"ordSeq\":").append("\"").append(dto.getMall_exp_cd()).append("\"")
	                           .append("}]");
	                
	                // ignoreHttpErrors lets an error status still return its body, so the message
	                // field is read for those replies too.
	                Connection.Response rs = Jsoup.connect("https://seller.buyzle.co.kr/api/orders/cancel-confirm")
                    .cookies(cookies)
                    .requestBody(jsonBuilder.toString())
                    .header("Content-Type", "application/json")
                    .header("Accept","*/*")
                    .header("Connection", "keep-alive")
                    .method(Connection.Method.POST)
                    .ignoreContentType(true).ignoreHttpErrors(true)
                    .execute();
	                
	                JsonObject jsonObject = jsonparser.parse(rs.body()).getAsJsonObject();
	                String message = jsonObject.get("message").getAsString();
	                if(message.equals("완료")){
	                	dto.setResult_code("1");
	                    dto.setResult_text("정상적으로 취소 승인 처리 되었습니다.");
	                    continue;
	                }else{
	                	dto.setResult_code("-1");
	                	dto.setResult_text(message);
	                    continue;
	                }
				} catch( Exception e ) {
					// result_text is left as it was, so only the code marks this failure.
					dto.setResult_code("-1");
				}
			}
				
	        return retList;
		}catch(Exception e){
			throw new Exception(new StringBuilder().append("바이즐 주문취소 승인 중에 오류가 발생하였습니다. [")
                    .append(e).append(" ]").toString());	
		}
	}


}
