/*
 * Sends a cancellation status update to the Toss shopping order API for each order DTO and records
 * the outcome on that DTO. Completed logs in again for every DTO with that DTO's own credentials.
 * It then builds a TossShoppingOrderCancelApprovalRequest, serialises it with Jackson and PUTs it
 * through the shared OkHttp client with the login cookies attached. A DTO's result code becomes
 * "1" only when the HTTP call succeeds and the body's resultType is exactly SUCCESS; otherwise it
 * becomes "-1". The list passed in is returned, with its DTOs changed in place.
 */
package com.qualevex.mlink.shop.data.tossShopping;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TossShoppingOrderCancelApprovalCommand extends IShopOrderTossShoppingCommand {
	
	/**
	 * Eager singleton, so the mapper and client fields below are shared by every caller of
	 * getInstance.
	 */
	private static TossShoppingOrderCancelApprovalCommand instance = new TossShoppingOrderCancelApprovalCommand();
	
	public static TossShoppingOrderCancelApprovalCommand getInstance() {
		return instance;
	}
	
	/**
	 * JSON payload for the status update; Jackson takes property names from the getters, so
	 * renaming a getter changes the field sent. For apikey "123" and order_id "A1" the body starts
	 * {"merchandId":123,"orderProductIds":["A1"],...}.
	 */
	class TossShoppingOrderCancelApprovalRequest {
		
		private int merchandId;
		private List<String> orderProductIds = new ArrayList<>();
		private String status;
		private String reason;
		private String detailReason;
		private String deliveryPenaltyCharger;

		/**
		 * @return the merchandId
		 */
		public int getMerchandId() {
			return merchandId;
		}

		/**
		 * @param merchandId the merchandId to set
		 */
		public void setMerchandId(int merchandId) {
			this.merchandId = merchandId;
		}

		/**
		 * @return the orderProductIds
		 */
		public List<String> getOrderProductIds() {
			return orderProductIds;
		}

		/**
		 * @param orderProductIds the orderProductIds to set
		 */
		public void setOrderProductIds(List<String> orderProductIds) {
			this.orderProductIds = orderProductIds;
		}

		/**
		 * @return the status
		 */
		public String getStatus() {
			return status;
		}

		/**
		 * @param status the status to set
		 */
		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * @return the reason
		 */
		public String getReason() {
			return reason;
		}

		/**
		 * @param reason the reason to set
		 */
		public void setReason(String reason) {
			this.reason = reason;
		}

		/**
		 * @return the detailReason
		 */
		public String getDetailReason() {
			return detailReason;
		}

		/**
		 * @param detailReason the detailReason to set
		 */
		public void setDetailReason(String detailReason) {
			this.detailReason = detailReason;
		}

		/**
		 * @return the deliveryPenaltyCharger
		 */
		public String getDeliveryPenaltyCharger() {
			return deliveryPenaltyCharger;
		}

		/**
		 * @param deliveryPenaltyCharger the deliveryPenaltyCharger to set
		 */
		public void setDeliveryPenaltyCharger(String deliveryPenaltyCharger) {
			this.deliveryPenaltyCharger = deliveryPenaltyCharger;
		}
		
	}

	/**
	 * 30-second connect, read and write timeouts; a timeout raises an exception that the catch in
	 * Completed turns into its fixed error.
	 */
	ObjectMapper mapper = new ObjectMapper();
	OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build();
	

	@Override
	public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception {
		Map<String, String> cookies = new HashMap<>();
		IShopCommonLogin is = new IShopCommonLogin() {};
		JsonObject body = new JsonObject();
		JsonParser paser = new JsonParser();
		try {
			for(ShopOrderMstDto dto : param) {
				// The login runs once per DTO, so DTOs in one batch may use different accounts.
				cookies = is.getTossCookies(dto.getShop_userid(), dto.getShopPw());
				TossShoppingOrderCancelApprovalRequest req = new TossShoppingOrderCancelApprovalRequest();
				// apikey must be a decimal integer; otherwise NumberFormatException reaches the
				// outer catch and no later DTO is processed.
				req.setMerchandId(Integer.parseInt(dto.getApikey()));
				// Sends a single-element list holding this DTO's order_id.
				req.setOrderProductIds(Arrays.asList(dto.getOrder_id()));
				req.setStatus("결제취소");
				req.setReason("기타");
				req.setDetailReason("");
				req.setDeliveryPenaltyCharger("USER");
				
				String json = mapper.writeValueAsString(req);
				
				RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), json);
		         Request.Builder requestBuilder = new Request.Builder()
		                .url("https://api-public.toss.im/api-public/v3/shopping-order/order/status-update")
		                .put(requestBody)
		                .addHeader("Content-Type", "application/json");

		            // Each cookie entry is sent as its own Cookie header rather than joined into
		            // one.
		            for (Map.Entry<String, String> entry : cookies.entrySet()) {
						requestBuilder.addHeader("Cookie", entry.getKey() + "=" + entry.getValue());
					}
		            
		            // 요청 실행
		            try (Response response = client.newCall(requestBuilder.build()).execute()){
		            	
		            	   // A non-2xx status marks the DTO "-1" without reading the body;
		            	   // try-with-resources closes the response either way.
		            	   if (response.isSuccessful()) {
		            		   body = paser.parse(response.body().string()).getAsJsonObject();
		            		   // The match is case-sensitive; a body without resultType throws,
		            		   // which aborts the whole batch through the outer catch.
		            		   if(body.get("resultType").getAsString().equals("SUCCESS")) {
		            			   dto.setResult_code("1");
		            		   }else {
		            			   dto.setResult_code("-1");
		            		   }
		            		   
		            	   }else {
		            		   dto.setResult_code("-1");
		            	   }
		            }
				
			}
			
		}catch(Exception e) {
			// Any failure stops the loop, so earlier DTOs keep their codes and later ones are left
			// untouched; the new exception carries only a fixed message and no cause.
			throw new Exception("토스쇼핑 취소승인 중에 에러가 발생하였습니다..");
		}
		
		// For an empty list no login or request is made and the list comes back as is.
		return param;
	}

}
