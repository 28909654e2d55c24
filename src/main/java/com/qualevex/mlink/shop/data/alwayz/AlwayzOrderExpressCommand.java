/*
 * Marks orders as shipped through the marketplace seller API and records the outcome on each order
 * object. Completed gets one access token from the first order's shop account. For each order it
 * loads courier data through ShopCommonDao, builds the shipping-info JSON, posts it with Jsoup,
 * and sets status, result code and result text from the parsed reply. Every order is returned in
 * input order whatever happened to it. Only a failure before the loop, such as the token call,
 * aborts the whole call.
 */
package com.qualevex.mlink.shop.data.alwayz;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopDeliveryDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/*
 *	설명     	: 알웨이즈 '발송처리'
 */

public class AlwayzOrderExpressCommand extends IShopOrderAlwayzCommand  {

    /**
     * Eager singleton: with the private constructor, getInstance is the only way in, so the parser
     * field below is shared by all callers.
     */
    private static AlwayzOrderExpressCommand instance = new AlwayzOrderExpressCommand();
    public static AlwayzOrderExpressCommand getInstance() { return instance; }
    private AlwayzOrderExpressCommand() {}
    
    JsonParser jsonParser = new JsonParser();
    
 	@Override
 	public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception {

 		List<ShopOrderMstDto> retList= new ArrayList<ShopOrderMstDto>();

 		try{
 			
             // The token comes only from the first order, so all orders in the list must share one
             // shop account; an empty list makes get(0) throw, which the outer catch wraps.
             String token = AlwayzAccessToken.get().getAccessToken( param.get(0).getShop_userid(), 
            		 																  param.get(0).getShopPw() );

             
 			 for(ShopOrderMstDto shopOrderMstDto : param) {

 				 // Any failure from the courier lookup to a missing reply field sets code -1 with
 				 // the exception message, and the order is still added below.
 				 try {
	            	 ShopDeliveryDto shopDeliveryDto = ShopCommonDao.get().getShippingInfo(shopOrderMstDto);
	            	 
	            	 //데이터를 추출할 json 패턴--------------             
	            	 String json = "{" +
	            			 "\"shippingInfos\":[{" +
	            			    "\"orderId\":\"" +  shopOrderMstDto.getOrder_id() + "\","+
	            			    "\"shippingInfo\":{" +
	            			        "\"_id\":\"" + shopDeliveryDto.getDs_code() + "\"," +
	       					        "\"shippingCompanyName\":\"" + shopDeliveryDto.getDivNM() + "\"," +
	       					        "\"shippingCompanyCode\":\"" + shopOrderMstDto.getDelivery_id() + "\"," +
	       					        "\"externalInfo\":{" +
	       					            "\"naver\":\"" + shopDeliveryDto.getDivNM() + "\"" +
	       					        "}," +
	       					        "\"shippingNumber\":\"" + shopOrderMstDto.getInvoice_no() + "\"" +
	       					    "}" +
	            			"}]," +
	            			"\"status\":\"pre-shipping\"" +
	            			"}";
	            	//-----------------
	            	 
	            	 
	            	 Connection.Response rs = Jsoup.connect("https://alwayz-seller-back.ilevit.com/sellers/shipping-info/bulk")     //접속 주소
	            			 .header("Connection", "keep-alive")                                 //접속옵션-Connection
	            			 .header("Content-Type", "application/json")                         //접속옵션-Content-Type
	            			 .header("x-access-token", token)                                    //접속옵션-accesstoken
	            			 .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36")//접속옵션-user_agent
	            			 .method(Connection.Method.POST)                                     //접속방식
	            			 .requestBody(json)                                                  //전송데이터
	            			 .ignoreHttpErrors(true)
	            			 .ignoreContentType(true)
	            			 .followRedirects(true)
	            			 .execute();
	         
	            	 // ignoreHttpErrors means non-2xx replies are parsed too; a body that is not a
	            	 // JSON object throws into the per-order catch.
	            	 JsonObject jsonObject = jsonParser.parse(rs.body()).getAsJsonObject();
	                 int status = jsonObject.get("status").getAsInt();
	       
	                 JsonObject data = (JsonObject) jsonObject.get("data");
	                 
	                 // The && reads data only when status is 2000; any other status sets -1 and
	                 // leaves result_text as it was.
	                 if( status == 2000 && data.get("success").getAsBoolean() ) {
	                 
		                 JsonArray list = (JsonArray) data.get("list");
		                 // Each reply entry is checked against this order's id, and with several
		                 // entries the last one decides. Example: fid equal to the order id with
		                 // success true sets status 403 and code 1; any other entry sets -1 with
		                 // its emessage.
		                 for(int i=0; i < list.size(); i++) {
		                     JsonObject listData = (JsonObject) list.get(i);
		                     
		                     if (listData.get("fid").getAsString().equals(shopOrderMstDto.getOrder_id())
		                    		 && listData.get("success").getAsBoolean() ) {
		                    	 shopOrderMstDto.setOrder_status("403"); //발송완료
		                    	 shopOrderMstDto.setResult_code("1");
		                    	 shopOrderMstDto.setResult_text("정상적으로 발송처리되었습니다.");
		                     }else {
		                    	 shopOrderMstDto.setResult_code("-1");
		                    	 shopOrderMstDto.setResult_text(listData.get("emessage").getAsString());
		                     }
		                 }
		                             
	                 }else {
	                	 shopOrderMstDto.setResult_code("-1");
	                 }
	                 
 				 }catch (Exception e) {
 					 shopOrderMstDto.setResult_code("-1");
 	                 shopOrderMstDto.setResult_text("처리 중 예외 발생: " + e.getMessage());
				 }
 				 retList.add(shopOrderMstDto);
 			 }
 			 return retList;
 		}catch (Exception e) {
 			throw new Exception("올웨이즈 발송 처리 중 에러가 발생했습니다. ["+e+"]");
 		}
        
 	}

}//class
