/*
 * Registers a shipping tracking number with the Toss shopping merchant API for each order DTO.
 * Completed logs in once using the first DTO's credentials and merchant id. For each DTO it then
 * looks up the courier name through ShopCommonDao and PUTs the merchant id, order product id,
 * courier name and invoice number with the login cookies. It records a result code and text on the
 * DTO, and on success sets order status "403". Failures for one DTO are caught and recorded so the
 * loop goes on; only the login step or an empty list makes the whole call throw.
 */
package com.qualevex.mlink.shop.data.tossShopping;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopDeliveryDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * 토스쇼핑을 통한 배송처리 기능
 *
 */
public class TossShoppingOrderExpressCommand extends IShopOrderTossShoppingCommand {
    /**
     * Singleton exposed as IShopOrderCommand, guarded by the private constructor.
     */
    private static IShopOrderCommand instance = new TossShoppingOrderExpressCommand();

    private TossShoppingOrderExpressCommand() { }
    
    public static IShopOrderCommand getInstance() {
    	return instance;
    }
    
    @Override
    public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception {
        List<ShopOrderMstDto> retList = new ArrayList<>();

        IShopCommonLogin is = new IShopCommonLogin() {};
        Map<String, String> cookies = new HashMap<>();

        try {
        	// An empty list throws IndexOutOfBoundsException here, which reaches the wrapping
        	// catch at the end.
        	String id = param.get(0).getShop_userid();
        	String pw = param.get(0).getShopPw();
        	String merchantId = param.get(0).getApikey();
            // 로그인하여 cookies 가져오기
            cookies = is.getTossCookiesExistMerchantID(id, pw, merchantId);

            for (ShopOrderMstDto dto : param) {
            	// The per-DTO try keeps one failing order from stopping the rest.
            	try {
            		// The courier list is fetched per DTO by its shopid; the first entry whose
            		// dlvID equals the DTO's delivery_id supplies the name, and a null delivery_id
            		// finds none.
            		List<ShopDeliveryDto> deliveryList = ShopCommonDao.get().getExpress(dto.getShopid());
            		
            		String deliveryCompanyName = deliveryList.stream().filter(d -> d.getDlvID().equals(dto.getDelivery_id()))
									                                .map(ShopDeliveryDto::getDivNM)
									                                .findFirst()
									                                .orElse(null);
            		
            		// The DTO is added here and continue skips the add at the loop's end, so each
            		// DTO appears once in the result.
            		if(deliveryCompanyName == null) {
            			dto.setResult_code("-1");
            			dto.setResult_text("배송사 정보를 찾을 수 없습니다.");
            			retList.add(dto);
            			continue;
            		}
            		
            		JsonObject requestBody = new JsonObject();
            		// The body uses each DTO's own apikey, while the login used the first DTO's
            		// merchant id.
            		requestBody.addProperty("merchantId", dto.getApikey());
            		requestBody.addProperty("orderProductId", dto.getMall_order_id());
            		requestBody.addProperty("deliveryCompany", deliveryCompanyName);
            		requestBody.addProperty("shippingTrackingNumber", dto.getInvoice_no());
            		
            		Connection.Response response = Jsoup.connect("https://shopping-merchant-api.toss.im/api-public/v3/shopping-merchant/order/shipping-number")
														.cookies(cookies)
														.header("Content-Type", "application/json")
														.requestBody(requestBody.toString())
														.method(Connection.Method.PUT)
														.ignoreContentType(true)
														.execute();
            		
            		// Success is an exact substring test on the raw body; any other body goes to
            		// error parsing.
            		if(response.body().contains("\"success\":true")){
            			dto.setResult_code("1");
                    	dto.setResult_text("정상 처리 되었습니다.");
                    	dto.setOrder_status("403");
            		}else {
            			// Expects an error object with errorType and reason; if either is missing,
            			// the thrown exception lands in the catch below and the DTO still gets
            			// "-1".
            			JsonParser parser = new JsonParser();
						JsonObject object = (JsonObject)parser.parse(response.body());
						object = object.getAsJsonObject("error");
						String errorType = object.get("errorType").getAsString();
						String reason = object.get("reason").getAsString();
						dto.setResult_code("-1");
						dto.setResult_text("발송 실패 :"+ reason + errorType);
            		}
            	}catch(Exception e) {
            		// Also covers non-2xx replies, which Jsoup raises as exceptions; a null
            		// message yields the text ending in "null".
            		dto.setResult_code("-1");
            		dto.setResult_text("처리 중 예외 발생: " + e.getMessage());
            	}
            	
            	retList.add(dto);
            }
        } catch(Exception e) {
        	// Reached only from the login step or an empty list; the original exception is kept as
        	// the cause.
        	throw new Exception("토스쇼핑 배송처리 중에 에러가 발생했습니다.", e);
        }

        return retList;
    }
}
