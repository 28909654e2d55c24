/*
 * Collects orders and claims from the shopping merchant HTTP API for one shop account and converts
 * each into a ShopOrderMstNewDto, fee and settlement amounts included. CompletedLite splits the
 * requested period into windows of at most 30 days and calls getNewOrder once per window.
 * getNewOrder either pages through order histories for each order status chosen by
 * resolveOrderStatus, or goes to getClaimOrder for cancel, return and exchange claims. setData and
 * setDataClaim map each JSON record to a DTO, using fee rates read from the merchant's settlement
 * config. A single shared instance and its one HTTP client serve every call.
 */
package com.qualevex.mlink.shop.data.tossShopping;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderMstNewDto;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TossShoppingLiteOrderCommand extends IShopOrderTossShoppingCommand
{
	/**
	 * Singleton instance; with the private constructor, every caller shares the HTTP client, JSON
	 * parser and login object held in the instance fields below.
	 */
	private static IShopOrderCommand instance = new TossShoppingLiteOrderCommand();

	public static IShopOrderCommand getInstance()	{ return instance;	}

	private TossShoppingLiteOrderCommand()
	{
		
	}

	/**
	 * One client reused for all requests, with 30-second connect, read and write timeouts, so a
	 * stalled call fails rather than hangs.
	 */
	OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
	JsonParser parser = new JsonParser();
	/**
	 * Empty anonymous subclass, created only to call getTossCookies, which getNewOrder uses to get
	 * the cookies sent on every request.
	 */
	IShopCommonLogin is = new IShopCommonLogin()
	{};
	
	/**
	 * The converted dates must come back as yyyy-MM-dd, or formatter.parse throws ParseException
	 * before any request is sent. Results from all windows build up in one list, and a failure in
	 * any window stops the whole call.
	 */
	@Override
	public List<ShopOrderMstNewDto> CompletedLite(ShopOrderMstNewDto dto) throws Exception
	{
		List<ShopOrderMstNewDto> retList = new ArrayList<>();

		String startdt = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getStartDt(), false);
		String enddt = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getEndDt(), false);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		Date sdate = formatter.parse(startdt);
		Date edate = formatter.parse(enddt);

		// Inclusive day count, so equal start and end dates give 1, not 0.
		long range = Math.abs((edate.getTime() - sdate.getTime()) / (24 * 60 * 60 * 1000)) + 1;

		// Ceiling of range/30 gives the number of 30-day windows: 65 days gives 65/30 = 2 with
		// remainder 5, so num = 3.
		int num = (int) range % 30 == 0 ? (int) range / 30 : ((int) range / 30) + 1;

		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(sdate);
		cal2.setTime(sdate);

		// With more than one window, the first one ends 29 days after the start (30 days
		// inclusive); with a single window, enddt stays the real end date.
		if (num > 1)
		{
			cal2.add(Calendar.DAY_OF_MONTH, 29);
			enddt = formatter.format(cal2.getTime());
		}

		// Trace for 65 days from day 0: i=0 fetches days 0–29 and moves the end to day 59; i=1
		// fetches 30–59, and since i == num-2 the end becomes the requested end date; i=2 fetches
		// day 60 to the end. cal1 moves the start and cal2 the end, both 30 days per step.
		for (int i = 0; i < num; i++)
		{
			getNewOrder(dto, retList, startdt, enddt);

			cal1.add(Calendar.DATE, 30);
			startdt = formatter.format(cal1.getTime());

			// The next window is the last, so its end is the requested end date instead of a full
			// 30 days. With num = 2 this happens at i = 0.
			if (i == num - 2)
				enddt = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getEndDt(), false);
			else
			{
				cal2.add(Calendar.DATE, 30);
				enddt = formatter.format(cal2.getTime());
			}
		}

		return retList;
	}

	/**
	 * Fetches one date window and appends to retList, which the caller owns. Any failure is
	 * rethrown as a plain Exception that keeps only the message, so the original exception type
	 * and stack trace do not reach the caller.
	 */
	private void getNewOrder(ShopOrderMstNewDto dto, List<ShopOrderMstNewDto> retList, String start, String end) throws Exception
	{
		Map<String, String> cookies = new HashMap<>();
		try
		{
			// Cookies are fetched once per window and reused for every order, claim and
			// settlement-config request in it.
			cookies = is.getTossCookies(dto.getShop_userid(), dto.getShopPw());

			// null means the specific status is a claim type. An empty array, for statuses it does
			// not handle, makes the loop below do nothing.
			String[] orderStatus = resolveOrderStatus(dto);

			// Claim-only mode: the specific status string (취소, 반품 or 교환) is passed straight
			// through as the claim type.
			if (orderStatus == null)
			{
				List<ShopOrderMstNewDto> retNew = getClaimOrder(dto, start, end, cookies, dto.getSpecificStatus());
				retList.addAll(retNew);
				return;
			}

			String strParam = "";
			JsonObject body = new JsonObject();
			JsonObject successObject = new JsonObject();
			JsonArray results = new JsonArray();

			String url = "https://shopping-merchant-api.toss.im/api-public/v3/shopping-merchant/order/histories/paging";
			boolean isContinue;

			// Each order status is paged on its own, starting again at page 1.
			for (int i = 0; i < orderStatus.length; i++)
			{
				isContinue = true;
				int page = 1;
				while (isContinue)
				{
					// Post-increment sends page 1 first, then 2, 3 and so on. The merchant id goes
					// in the JSON body here, while claim requests send it as a header.
					strParam = getNewOrderStringParam(dto.getApikey(), start, end, orderStatus[i], page++);

					RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), strParam);

					Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody).addHeader("Content-Type", "application/json");

					// addHeader adds one Cookie header per entry instead of joining them into a
					// single header.
					for (Map.Entry<String, String> entry : cookies.entrySet())
						requestBuilder.addHeader("Cookie", entry.getKey() + "=" + entry.getValue());

					Request request = requestBuilder.build();

					// try-with-resources closes the response on every path. A non-2xx reply ends
					// paging for this status without an error, keeping the pages already
					// collected.
					try (Response response = client.newCall(request).execute())
					{
						if (response.isSuccessful())
						{
							String responseBody = response.body().string();

							body = parser.parse(responseBody).getAsJsonObject();

							successObject = body.getAsJsonObject("success");

							JsonObject paging = successObject.getAsJsonObject("paging");
							// The server's hasNext flag alone decides whether another page is
							// requested; a missing paging object or flag throws.
							isContinue = paging.get("hasNext").getAsBoolean();

							results = successObject.getAsJsonArray("results");

							if (results.size() > 0)
							{
								// setData already sets result code "1"; it is set again here on
								// each returned DTO.
								List<ShopOrderMstNewDto> param = setData(dto, results, cookies);
								param.forEach(d -> d.setResult_code("1"));
								retList.addAll(param);
							}
						}
						else
							isContinue = false;
					}
				}
			}

			// In merged mode the six order statuses are followed by all three claim types, so one
			// window gives orders, cancels, returns and exchanges in that order.
			if (dto.getSpecificStatus().equals("통합"))
			{
				//취소
				List<ShopOrderMstNewDto> retCancel = getClaimOrder(dto, start, end, cookies, "취소");
				retList.addAll(retCancel);
				
				//반품
				List<ShopOrderMstNewDto> retReturn = getClaimOrder(dto, start, end, cookies, "반품");
				retList.addAll(retReturn);

				//교환
				List<ShopOrderMstNewDto> retExchange = getClaimOrder(dto, start, end, cookies, "교환");
				retList.addAll(retExchange);
			}
		}
		catch (Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * 클레임 주문 조회
	 * @param claimType 조회할 클레임 유형(SpecificStatus)
	 */
	private List<ShopOrderMstNewDto> getClaimOrder(ShopOrderMstNewDto dto, String start, String end, Map<String, String> cookies, String claimType) throws Exception
	{
		List<ShopOrderMstNewDto> retList = new ArrayList<>();

		// Maps the Korean claim label to the API's claim type. An unmatched label leaves an empty
		// string, which getOrderClaimSyncStringParam treats as neither CANCEL nor RETURN.
		String type = "";

		//클레임 유형 -> 토스 claim type 변환
		switch (claimType)
		{
			case "취소" :
				type = "CANCEL";
				break;
			case "반품" :
				type = "RETURN";
				break;
			case "교환" :
				type = "EXCHANGE";
				break;
		}

		// Same paging contract as order histories: start at page 1 and stop on hasNext false or a
		// non-2xx reply.
		boolean isContinue = true;
		int page = 1;
		while (isContinue)
		{
			String strParam = getOrderClaimSyncStringParam(type, start, end, page++);

			RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), strParam);

			// Unlike the order-history call, this request names the merchant through the
			// X-Merchant-id header, taken from the DTO's API key.
			Request.Builder requestBuilder = new Request.Builder().url("https://shopping-merchant-api.toss.im/api-public/v3/shopping-merchant/orders/claims").post(requestBody)
					.addHeader("Content-Type", "application/json").addHeader("X-Merchant-id", dto.getApikey());

			for (Map.Entry<String, String> entry : cookies.entrySet())
				requestBuilder.addHeader("Cookie", entry.getKey() + "=" + entry.getValue());

			try (Response response = client.newCall(requestBuilder.build()).execute())
			{
				if (response.isSuccessful())
				{
					String responseBody = response.body().string();

					JsonObject body = parser.parse(responseBody).getAsJsonObject();

					JsonObject successObject = body.getAsJsonObject("success");

					JsonObject paging = successObject.getAsJsonObject("paging");
					isContinue = paging.get("hasNext").getAsBoolean();

					JsonArray claims = successObject.getAsJsonArray("claims");

					if (claims.size() > 0)
					{
						List<ShopOrderMstNewDto> param = setDataClaim(dto, claims, cookies, claimType);
						param.forEach(d -> d.setResult_code("1"));
						retList.addAll(param);
					}
				}
				else
					isContinue = false;
			}
			catch (Exception e)
			{
				// Rethrown unchanged; getNewOrder, the only caller, wraps it.
				throw e;
			}
		}

		return retList;
	}
	
	//사방관제 클레임 수신용 파라미터 
	
	private String getOrderClaimSyncStringParam(String type, String start, String end, int page)
	{
		JsonObject json = new JsonObject();
		json.addProperty("type", type);
		json.addProperty("page", page);
		json.addProperty("fromRequestDate", start);
		json.addProperty("toRequestDate", end);

		// Requested statuses grow with the claim type: CANCEL asks for REQUESTED and COMPLETED,
		// RETURN adds COLLECTING and COLLECTED, and EXCHANGE (or an empty type) also adds
		// DELIVERING.
		JsonArray statuses = new JsonArray();
		statuses.add("REQUESTED");
		statuses.add("COMPLETED");

		if (!type.equals("CANCEL"))
		{
			statuses.add("COLLECTING");
			statuses.add("COLLECTED");

			if (!type.equals("RETURN"))
				statuses.add("DELIVERING");
		}

		json.add("statuses", statuses);
		// Page size 50 matches the order-history request.
		json.addProperty("pageSize", 50);

		return json.toString();
	}
	
	/**
	 * Builds one page request for order histories filtered by a single order product status. The
	 * query is empty with query type ORDER_ID, so no order-id filter is applied; results are
	 * masked and sorted newest first.
	 */
	private String getNewOrderStringParam(String merchantId, String startDate, String endDate, String orderStatus, int page)
	{
		JsonObject json = new JsonObject();
		json.addProperty("merchantId", merchantId);
		json.addProperty("queryType", "ORDER_ID");
		json.addProperty("query", "");
		json.addProperty("startDate", startDate);
		json.addProperty("endDate", endDate);
		json.addProperty("orderProductStatus", orderStatus);
		json.addProperty("masking", true);
		json.add("stockIds", new JsonArray());
		json.addProperty("page", page);
		json.addProperty("pageSize", 50);
		json.addProperty("sortDirection", "DESC");

		return json.toString();
	}
	
	/**
	 * Reads the fee rates once per page of results, then builds one DTO per order. Each call makes
	 * its own settlement-config request, so every page costs an extra HTTP round trip.
	 */
	private List<ShopOrderMstNewDto> setData(ShopOrderMstNewDto ordDto, JsonArray orderArr, Map<String, String> cookies) throws Exception
	{
		List<ShopOrderMstNewDto> list = new ArrayList<>();

		// Settlement-config request for this merchant; the response gives the payment and sales
		// fee rates as percentages.
		Request.Builder requestBuilder = new Request.Builder()
				.url("https://shopping-merchant-api.toss.im/api-public/v3/shopping-merchant/merchants/" + ordDto.getApikey() + "/my-settlement-configs?&checkIsMaintenanceTime=false").get()
				.addHeader("Content-Type", "application/json");

		for (Map.Entry<String, String> entry : cookies.entrySet())
			requestBuilder.addHeader("Cookie", entry.getKey() + "=" + entry.getValue());

		Request request = requestBuilder.build();

		// Fallback rates (1.6% payment, 8% sales), kept when the config request fails, returns
		// non-JSON, or reports a resultType other than SUCCESS.
		double paymentFeeRate = 0.016;
		double salesFeeRate   = 0.08;

		// Errors here are only printed, never rethrown, so fee amounts can quietly use the
		// fallback rates.
		try (Response response = client.newCall(request).execute())
		{
			JsonObject object = parser.parse(response.body().string()).getAsJsonObject();
			if (object.get("resultType").getAsString().equals("SUCCESS"))
			{
				JsonObject successObject = object.get("success").getAsJsonObject();

				// The API returns percent values; dividing by 100 turns 1.6 into 0.016.
				paymentFeeRate = successObject.get("tossMoneyFeeRate").getAsDouble() / 100;
				salesFeeRate = successObject.get("feeRate").getAsDouble() / 100;
			}
		}
		catch (Exception e)
		{
			YDMAStringUtil.Print("결제 수수료율 가져오는 중 에러밣생 에러메세지 [" + e + "]  \n 기본값으로 가져옴");
		}

		for (JsonElement element : orderArr)
		{
			ShopOrderMstNewDto dto = new ShopOrderMstNewDto();

			// 공통
			dto.setBasicInfo(ordDto);

			// 변동항목
			dto.setReg_date(YDMATimeUtil.getCurrentTimeByYDFormat()); // SYSTEM

			dto.setResult_code("1");
			dto.setMall_exp_cd("");

			dto.setReceive_email("");
			dto.setWon_cost("0"); // 원가
			dto.setBox_ea("0"); // 박스수량

			JsonObject orderObject = element.getAsJsonObject();

			dto.setOrder_id(jsonElementNullStr(orderObject.get("orderId")));
			dto.setMall_order_id(jsonElementNullStr(orderObject.get("orderProductId")));

			dto.setOrder_status(getStatus(jsonElementNullStr(orderObject.get("orderProductStatus"))));

			// Turns an ISO-style timestamp into a space-separated one by replacing every "T" in
			// the string.
			dto.setOrder_date(jsonElementNullStr(orderObject.get("orderedAt")).replace("T", " "));

			dto.setUser_name(jsonElementNullStr(orderObject.get("ordererName")));

			String ordererPhone = formatPhoneNumber(jsonElementNullStr(orderObject.get("ordererPhone")));

			dto.setUser_tel(ordererPhone);
			dto.setUser_cel(ordererPhone);

			dto.setMall_product_id(jsonElementNullStr(orderObject.get("productId")));

			String productName = jsonElementNullStr(orderObject.get("productName"));

			dto.setP_product_name(productName);
			dto.setProduct_name(productName);

			String optionName = jsonElementNullStr(orderObject.get("optionName"));

			dto.setP_sku_value(optionName);
			dto.setSku_value(optionName);

			String compayny_goods_cd = "";
			// Product management code is optional: missing and JSON-null both become an empty
			// string.
			if (orderObject.has("productManagementCode") && !orderObject.get("productManagementCode").isJsonNull())
			{
				compayny_goods_cd = orderObject.get("productManagementCode").getAsString();
			}

			dto.setCompayny_goods_cd(compayny_goods_cd);

			// Read directly with getAsString, so a missing receiverName field
			// (NullPointerException) or a JSON null (UnsupportedOperationException) makes the
			// whole page fail.
			dto.setReceive_name(orderObject.get("receiverName").getAsString());

			// Street and detail address are joined with one space, which is kept even when the
			// detail part is empty.
			String address = jsonElementNullStr(orderObject.get("address")) + " " + jsonElementNullStr(orderObject.get("detailAddress"));

			dto.setReceive_addr(address);
			dto.setReceive_tel(formatPhoneNumber(jsonElementNullStr(orderObject.get("receiverPhone"))));
			dto.setReceive_cel(formatPhoneNumber(jsonElementNullStr(orderObject.get("receiverPhone"))));

			dto.setDelv_msg(jsonElementNullStr(orderObject.get("shippingNote")));

			dto.setReceive_zipcode(jsonElementNullStr(orderObject.get("zipCode")));

			dto.setDeliveryName(jsonElementNullStr(orderObject.get("deliveryCompanyCode")));
			dto.setInvoice_no(jsonElementNullStr(orderObject.get("shippingTrackingNumber")));

			dto.setCopy_idx(jsonElementNullStr(orderObject.get("deliveryFeeGroupId")));

			dto.setExpress_deadline(jsonElementNullStr(orderObject.get("shippingDeadlineAt")));

			// The deliveryFee key must be present: get returns null for a missing key, and
			// isJsonNull would then throw. A JSON null counts as 0, which gives the "무료" delivery
			// method.
			int delvCost = 0;
			if (!orderObject.get("deliveryFee").isJsonNull())
				delvCost = orderObject.get("deliveryFee").getAsInt();

			// 배송비가 0이면 무료, 그 외에는 선결제로 처리
			if (delvCost == 0)
				dto.setDelivery_method_str2("무료");
			else
				dto.setDelivery_method_str2("선결제");

			// Option and discount amounts are always 0 here, so payCost equals totalCost and
			// mallWonCost equals supplyCost.
			int optAddPrice = 0;
			int discountPrice = 0;
			/////////////////////////////////////////////토스 계산식//////////////////////////
			int totalCost = orderObject.get("price").getAsInt();
			int saleCnt = orderObject.get("quantity").getAsInt();
			// Integer division truncates (price 10000, quantity 3 gives 3333), and a quantity of 0
			// throws ArithmeticException.
			int saleCost = totalCost / saleCnt;
			int payCost = totalCost - (discountPrice);
			
			// 결제수수료 계산
			int paymentFee = (int) Math.floor(totalCost * paymentFeeRate);
            // Each fee is floored at its rate, then VAT is added by multiplying by 1.1 and
            // rounding. With the fallback rates and price 10000: payment fee 160 becomes 176, and
            // sales fee 800 becomes 880.
            int paymentFeeWithVat = (int) Math.round(paymentFee * 1.1);

            // 배송수수료에 대한 결제수수료(추가비용)
            int deliveryFee = 0;
            if(delvCost != 0) {
                // Payment fee is also charged on the delivery fee: 3000 at 0.016 gives 48, and
                // with VAT round(52.8) gives 53.
                deliveryFee = (int) Math.floor(delvCost * paymentFeeRate);
                deliveryFee = (int) Math.round(deliveryFee * 1.1);
            }
            // 판매수수료
            int salesFee = (int) Math.floor(totalCost * salesFeeRate);
            int salesFeeWithVat = (int) Math.round(salesFee * 1.1);

            // 수수료 총합
            int mallFee = paymentFeeWithVat + salesFeeWithVat + deliveryFee;
            // 공급가
            int supplyCost = totalCost - mallFee;
            // Continuing the example: mallFee = 176 + 880 + 53 = 1109, supplyCost = 10000 − 1109 =
            // 8891, and mallWonCost is the same since the discount is 0.
            int mallWonCost = supplyCost  - (discountPrice);
            
			// Total cost is written with String.valueOf, while every other amount goes through
			// fmtInt.
			dto.setTotal_cost(String.valueOf(totalCost));
			dto.setSale_cnt(fmtInt(saleCnt));
			dto.setSale_cost(fmtInt(saleCost));
			dto.setMall_fee(fmtInt(mallFee));
			dto.setSupply_cost(fmtInt(supplyCost));
			dto.setPay_cost(fmtInt(payCost));
			dto.setMall_won_cost(fmtInt(mallWonCost));
			dto.setOpt_add_cost(fmtInt(optAddPrice));
			dto.setDiscount_cost(fmtInt(discountPrice));

			// Two fee rates: against the list price and against the paid amount. They are the same
			// here because there is no discount.
			dto.setRate(percentOf(mallFee, totalCost, 2));
			dto.setReal_rate(percentOf(mallFee, payCost, 2));

			dto.setDelv_cost(fmtInt(delvCost));
			// Delivery cost is added to both the paid and the expected amounts: 10000 + 3000 =
			// 13000 paid and 8891 + 3000 = 11891 expected.
			dto.setPay_cost_add_delv(fmtInt(payCost + delvCost));
			dto.setExpected_add_delv(fmtInt(mallWonCost + delvCost));

			list.add(dto);
		}

		return list;
	}
	
	/**
	 * Claim version of setData. Fee rates are loaded the same way, but delivery cost is fixed at
	 * 0, so no delivery payment fee is added to mallFee.
	 */
	private List<ShopOrderMstNewDto> setDataClaim(ShopOrderMstNewDto ordDto, JsonArray claimorderArr, Map<String, String> cookies, String status)
	{
		List<ShopOrderMstNewDto> list = new ArrayList<>();

		// Same settlement-config lookup as setData, repeated for each page of claims.
		Request.Builder requestBuilder = new Request.Builder()
				.url("https://shopping-merchant-api.toss.im/api-public/v3/shopping-merchant/merchants/" + ordDto.getApikey() + "/my-settlement-configs?&checkIsMaintenanceTime=false").get()
				.addHeader("Content-Type", "application/json");

		for (Map.Entry<String, String> entry : cookies.entrySet())
			requestBuilder.addHeader("Cookie", entry.getKey() + "=" + entry.getValue());

		Request request = requestBuilder.build();

		// Same fallback rates as setData, used when the config lookup fails.
		double paymentFeeRate=0.016;
		double salesFeeRate=0.08;

		try (Response response = client.newCall(request).execute())
		{
			JsonObject object = (JsonObject) parser.parse(response.body().string());
			if (object.get("resultType").getAsString().equals("SUCCESS"))
			{
				JsonObject successObject = object.get("success").getAsJsonObject();

				paymentFeeRate = successObject.get("tossMoneyFeeRate").getAsDouble() / 100;
				salesFeeRate = successObject.get("feeRate").getAsDouble() / 100;
			}
		}
		catch (Exception e)
		{
			YDMAStringUtil.Print("결제 수수료율 가져오는 중 에러밣생 에러메세지 [" + e + "]  \n 기본값으로 가져옴");
		}

		for (JsonElement element : claimorderArr)
		{
			ShopOrderMstNewDto dto = new ShopOrderMstNewDto();

			// 공통
			dto.setBasicInfo(ordDto);

			// 변동항목
			dto.setReg_date(YDMATimeUtil.getCurrentTimeByYDFormat()); // SYSTEM

			dto.setResult_code("1");
			dto.setMall_exp_cd("");

			dto.setReceive_email("");
			dto.setWon_cost("0"); // 원가
			dto.setBox_ea("0"); // 박스수량

			dto.setCompayny_goods_cd("");

			// Claims always record zero delivery cost and the "무료" delivery method, whatever the
			// original order paid.
			dto.setDelv_cost("0");
			dto.setDelivery_method_str2("무료");
			JsonObject claimorderObject = element.getAsJsonObject();
			// Order details sit in a nested order object and product details in a nested product
			// object; either one missing throws and stops this page.
			JsonObject order = claimorderObject.get("order").getAsJsonObject();

			dto.setOrder_id(jsonElementNullStr(order.get("id")));
			dto.setMall_order_id(jsonElementNullStr(order.get("orderProductId")));

			// The claim's own status together with the requested claim label gives the C/R/E code.
			dto.setOrder_status(getStatusClaim(claimorderObject.get("status").getAsString(), status));

			dto.setOrder_date(jsonElementNullStr(order.get("createdDt")).replace("T", " "));

			dto.setUser_name(jsonElementNullStr(order.get("ordererName")));

			dto.setUser_tel(formatPhoneNumber(jsonElementNullStr(order.get("ordererPhoneNumber"))));
			dto.setUser_cel(formatPhoneNumber(jsonElementNullStr(order.get("ordererPhoneNumber"))));

			JsonObject product = claimorderObject.get("product").getAsJsonObject();

			dto.setMall_product_id(jsonElementNullStr(product.get("id")));

			dto.setP_product_name(jsonElementNullStr(product.get("name")));
			dto.setProduct_name(jsonElementNullStr(product.get("name")));

			dto.setP_sku_value(jsonElementNullStr(product.get("optionName")));
			dto.setSku_value(jsonElementNullStr(product.get("optionName")));

			// Unlike setData, the address, receiver phone and zip code are read with getAsString
			// directly, so any of them being missing or JSON null makes this page throw.
			String address = order.get("address").getAsString() + " " + order.get("detailAddress").getAsString();

			dto.setReceive_addr(address);

			dto.setReceive_name(jsonElementNullStr(order.get("receiverName")));

			dto.setReceive_tel(formatPhoneNumber(order.get("receiverPhoneNumber").getAsString()));
			dto.setReceive_cel(formatPhoneNumber(order.get("receiverPhoneNumber").getAsString()));

			dto.setReceive_zipcode(order.get("zipCode").getAsString());

			dto.setClaim_reg_date(jsonElementNullStr(claimorderObject.get("requestedDate")).replace("T", " "));
			
			String claimReason = jsonElementNullStr(claimorderObject.get("requestReason")) + " " + jsonElementNullStr(claimorderObject.get("requestDetailReason"));
			
			dto.setClaim_reason(claimReason);	

			///////////////////////////////////////배송비관련///////////////////////////////////////
			int delvCost = 0;

			//////////////////////////////optional price////////////////////////////////////////////
			int optAddPrice = 0;
			int discountPrice = 0;
			/////////////////////////////////////////////토스 계산식//////////////////////////
			int totalCost = order.get("price").getAsInt();
			// Price comes from the order object but quantity from the product object; a quantity
			// of 0 throws ArithmeticException in the division below.
			int saleCnt = product.get("quantity").getAsInt();
			int saleCost = totalCost / saleCnt;
			int payCost = totalCost - (discountPrice);
			
			// 결제수수료 계산
			int paymentFee = (int) Math.floor(totalCost * paymentFeeRate);
            int paymentFeeWithVat = (int) Math.round(paymentFee * 1.1);
           
            // 판매수수료
            int salesFee = (int) Math.floor(totalCost * salesFeeRate);
            int salesFeeWithVat = (int) Math.round(salesFee * 1.1);

            // 수수료 총합
            int mallFee = paymentFeeWithVat + salesFeeWithVat;
            // 공급가
            int supplyCost = totalCost - mallFee;
            // Without a delivery component: price 10000 at the fallback rates gives mallFee = 176
            // + 880 = 1056 and supplyCost 8944.
            int mallWonCost = supplyCost - (discountPrice);
            
			dto.setTotal_cost(String.valueOf(totalCost));
			dto.setSale_cnt(fmtInt(saleCnt));
			dto.setSale_cost(fmtInt(saleCost));
			dto.setMall_fee(fmtInt(mallFee));
			dto.setSupply_cost(fmtInt(supplyCost));
			dto.setPay_cost(fmtInt(payCost));
			dto.setMall_won_cost(fmtInt(mallWonCost));
			dto.setOpt_add_cost(fmtInt(optAddPrice));
			dto.setDiscount_cost(fmtInt(discountPrice));

			dto.setRate(percentOf(mallFee, totalCost, 2));
			dto.setReal_rate(percentOf(mallFee, payCost, 2));

			dto.setDelv_cost(fmtInt(delvCost));
			dto.setPay_cost_add_delv(fmtInt(payCost + delvCost));
			dto.setExpected_add_delv(fmtInt(mallWonCost + delvCost));

			list.add(dto);

		}

		return list;
	}
	
	//전화번호 하이픈 넣어주는 함수
	public static String formatPhoneNumber(String phoneNumber)
	{
		// Adds hyphens by length: "02" plus 8 or 7 digits gives 02-XXXX-XXXX or 02-XXX-XXXX;
		// otherwise 11 digits split 3-4-4 and 10 digits split 3-3-4. Null, empty, other lengths,
		// and strings without the needed run of digits (such as already hyphenated ones) come back
		// unchanged. An 11-digit number starting with 02 uses the 3-4-4 split.
		if (phoneNumber == null || phoneNumber.isEmpty())
			return phoneNumber;

		// 지역번호가 02인 경우 처리
		if (phoneNumber.startsWith("02"))
		{
			// 지역번호: 02, 국번: 4자리, 번호: 4자리 (총 10자리)
			if (phoneNumber.length() == 10)
				return phoneNumber.replaceAll("(02)(\\d{4})(\\d{4})", "$1-$2-$3");
			// 지역번호: 02, 국번: 3자리, 번호: 4자리 (총 9자리)
			else if (phoneNumber.length() == 9)
				return phoneNumber.replaceAll("(02)(\\d{3})(\\d{4})", "$1-$2-$3");
		}

		// 앞자리가 3자리인 경우 처리
		if (phoneNumber.length() == 11)
			return phoneNumber.replaceAll("(\\d{3})(\\d{4})(\\d{4})", "$1-$2-$3");
		else if (phoneNumber.length() == 10)
			return phoneNumber.replaceAll("(\\d{3})(\\d{3})(\\d{4})", "$1-$2-$3");

		// 기본 반환
		return phoneNumber;
	}
	
	/**
	 * Maps the requested specific status to the API's order product statuses to query. The merged
	 * mode "통합" covers all six order statuses, and "발주후주문" covers preparing and delayed shipment.
	 */
	private String[] resolveOrderStatus(ShopOrderMstNewDto dto)
	{
		// Switching on a null String throws NullPointerException, so the specific status must be
		// set.
		switch (dto.getSpecificStatus())
		{
			case "통합" :
				return new String[] { "결제완료", "상품준비중", "발송지연", "배송중", "배송완료", "구매확정" };
			case "발주후주문" :
				return new String[] { "상품준비중", "발송지연" };
			case "신규주문" :
				return new String[] { "결제완료" };
			case "배송중" :
				return new String[] { "배송중" };
			case "배송완료" :
				return new String[] { "배송완료" };
			case "구매확정" :
				return new String[] { "구매확정" };
			case "취소" :
			case "반품" :
			case "교환" :
				return null;
			default :
				// Unknown statuses give an empty array instead of null, so getNewOrder runs no
				// order query and, unless the status is "통합", no claim query either, returning
				// nothing.
				return new String[] {}; // 처리하지 않는 상태
		}
	}
	
	// 토스 주문상태 -> 주문상태 코드 변환
	private String getStatus(String string)
	{
		// Collapses the order product statuses into three codes: 100 for paid, preparing or
		// delayed; 403 for shipping; 410 for delivered or purchase confirmed. Any other status
		// gives an empty string.
		String status = "";
		switch (string)
		{
			case "결제완료" :
			case "상품준비중" :
			case "발송지연" :
				status = "100"; // 결제완료
				break;
			case "배송중" :
				status = "403"; // 배송중
				break;
			case "배송완료" :
			case "구매확정" :
				status = "410"; // 구매확정
				break;
		}
		return status;
	}
	
	// 취소(C01,C02), 반품(R01,R02), 교환(E01,E02)
	
	// - 요청 REQUESTED 접수 COLLECTING, 회수 COLLECTED
	// - 진행 DELIVERING
	// - 완료 COMPLETED


	private String getStatusClaim(String status, String type)
	{
		// 해당 유형에서 일치하는 상태가 없으면 다음 유형의 분기로 넘어감
		switch (type)
		{
			//C01. 취소요청   C02. 취소완료
			case "취소" :
				// There is no break after this inner switch, so an unmatched cancel status
				// continues into the return and then the exchange cases. For every status that
				// getOrderClaimSyncStringParam requests, each type finds its code inside its own
				// case.
				switch (status)
				{
					//요청
					case "REQUESTED"  :
						return "C01";
					// 완료					
					case "COMPLETED" :
						return "C02";
				}

			// R01. 반품요청   R02. 반품완료	
			case "반품" :
				// For returns, requested, collecting and collected all count as a pending request
				// (R01).
				switch (status)
				{
					//요청
					case "REQUESTED"  :
					case "COLLECTING" :
					case "COLLECTED" : 
						return "R01";
					// 완료					
					case "COMPLETED" :
						return "R02";
				}

			// E01. 교환요청   E02. 교환완료
			case "교환" :
				// For exchanges, the delivering stage of the replacement also still counts as a
				// pending request (E01).
				switch (status)
				{
					//요청
					case "REQUESTED"  :
					case "COLLECTING" :
					case "COLLECTED" :
					// 진행
					case "DELIVERING" :
						return "E01";
					// 완료					
					case "COMPLETED" :
						return "E02";
				}
				break;

			default :
				break;
		}

		// Reached when neither the type nor the status matches, giving an empty status code.
		return "";
	}
}
