/*
 * Sends one PUT per order DTO to the Toss shopping merchant API, setting the order to the fixed
 * status "상품준비중", and marks each DTO with the outcome. A single login taken from the first DTO
 * supplies the cookies for every request. getOrderConfirmStringParam builds each JSON body.
 * Completed parses resultType from each reply and collects every DTO into a new list.
 */
package com.qualevex.mlink.shop.data.tossShopping;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class TossShoppingOrderConfirmCommand extends IShopOrderTossShoppingCommand {
    /**
     * Singleton exposed as IShopOrderCommand; the private constructor keeps this the only
     * instance.
     */
    private static IShopOrderCommand instance = new TossShoppingOrderConfirmCommand();

    private TossShoppingOrderConfirmCommand() { }
    
    public static IShopOrderCommand getInstance() {
    	return instance;
    }
    
    @Override
    public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception {
        List<ShopOrderMstDto> retList = new ArrayList<>();

        IShopCommonLogin is = new IShopCommonLogin() {};
        Map<String, String> cookies = new HashMap<>();

        try {
        	// Credentials and merchant id come from the first DTO only and apply to all of them;
        	// an empty list throws IndexOutOfBoundsException, which is rethrown unchanged.
        	String id = param.get(0).getShop_userid();
        	String pw = param.get(0).getShopPw();
        	String merchantId = param.get(0).getApikey();
            // 로그인하여 cookies 가져오기
            cookies = is.getTossCookiesExistMerchantID(id, pw, merchantId);

            for (ShopOrderMstDto dto : param) {
            	// The DTO's mall_order_id is sent as the order product id.
            	String requestBody = getOrderConfirmStringParam(merchantId, dto.getMall_order_id());
            	
            	 // Request 객체 생성 및 전송
                Connection.Response response = Jsoup.connect("https://shopping-merchant-api.toss.im/api-public/v3/shopping-merchant/order/status-update")
                        .method(Connection.Method.PUT)
                        .header("Content-Type", "application/json")
                        .cookies(cookies)
                        .requestBody(requestBody)
                        .ignoreContentType(true)
                        .execute();

                // Jsoup's execute throws on a non-2xx status unless HTTP errors are ignored, so a
                // reply parsed here was 2xx; ignoreContentType lets the JSON body be read at all.
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = (JsonObject)jsonParser.parse(response.body());
                
                String resultType = jsonObject.get("resultType").getAsString();
                // Upper-casing accepts "success" in any case; on success order_status becomes
                // "100".
                if(resultType.toUpperCase().equals("SUCCESS")) {
                	dto.setOrder_status("100");
                	dto.setResult_code("1");
                	dto.setResult_text("정상 처리 되었습니다.");
                }else {
                	dto.setResult_code("-1");
                }
                
                // Every DTO is added whatever its outcome, but any exception (HTTP error, missing
                // resultType) stops the loop and propagates.
                retList.add(dto);
            }
        } catch (Exception e) {
            throw e;
        }

        return retList;
    }
    
    /**
     * For merchantId "77" and productId "P1" this returns
     * {"merchantId":"77","orderProductIds":["P1"],"status":"상품준비중"}; merchantId is sent as a
     * string.
     */
    public String getOrderConfirmStringParam(String merchantId, String productId) throws Exception {
        JsonObject json = new JsonObject();
        json.addProperty("merchantId", merchantId);

        JsonArray orderProductIds = new JsonArray();
        orderProductIds.add(productId);

        json.add("orderProductIds", orderProductIds);
        json.addProperty("status", "상품준비중");

        return json.toString();
    }
}
