/*
 * Collects a seller's orders from the marketplace seller API for one date range and turns each
 * JSON order into a ShopOrderMstNewDto. CompletedLite parses the range, limits it to one year,
 * logs in once for session cookies and passes them with the dates to getNewOrder. getNewOrder
 * pages through the order list and hands each non-empty page to setNewOrdersData, which maps the
 * fields. The DTOs from every page are appended to the one list that CompletedLite creates and
 * returns. A single shared instance is reached through getInstance.
 */
package com.qualevex.mlink.shop.data.interpark;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderMstNewDto;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class BuyzleLiteOrderCommand extends IShopOrderInterParkCommand{
	
	/**
	 * Built once when the class loads; with the constructor private, every caller shares this
	 * object and its parser field.
	 */
	private static IShopOrderCommand instance = new BuyzleLiteOrderCommand();
				
	public static IShopOrderCommand getInstance(){

		return instance;			
	}


	private BuyzleLiteOrderCommand(){


	}

	JsonParser parser = new JsonParser();

	/**
	 * Any exception in the try block, including a null specific status or a login failure, is
	 * passed on to the caller.
	 */
	@Override
	public List<ShopOrderMstNewDto> CompletedLite(ShopOrderMstNewDto dto) throws Exception {
        List<ShopOrderMstNewDto> ret = new ArrayList<ShopOrderMstNewDto>();
        try {
        	
        	String startdt = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getStartDt(), false);
        	String enddt = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getEndDt(), false);
        	
           	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        	Date sdate = formatter.parse(startdt);
        	Date edate = formatter.parse(enddt);
        	Calendar cal1 = Calendar.getInstance();
        	Calendar cal2 = Calendar.getInstance();
        	cal1.setTime(sdate);
        	cal2.setTime(edate);
        	// The search range starts at most one year before the end date
        	cal2.add(Calendar.YEAR, -1);
        	// Only a start earlier than the end minus one year is moved, so a start eighteen
        	// months before the end becomes exactly one year before it, while a start three months
        	// before is kept; the end date never changes.
        	if(cal1.getTimeInMillis() < cal2.getTimeInMillis()) {
        		startdt = formatter.format(cal2.getTime());
        	}
        	
            Map<String, String> cookies = getLoginCookieLite(dto);
            
            String specificStatus = dto.getSpecificStatus();
            // A specificStatus of "신규주문" requests orderStatus 40 and any other value requests 50;
            // both paths fill the same list.
            if(specificStatus.equals("신규주문")) {
            	getNewOrder(dto, ret, cookies, startdt, enddt, "40");
            }else {
            	getNewOrder(dto, ret, cookies, startdt, enddt, "50");
            }

            
        }catch (Exception e){
        	throw e;
        }
		return ret;
	}


	



	/**
	 * Appends the DTOs of every page for one orderStatus to ret in page order; type is sent as
	 * orderStatus and cookies must come from a successful login.
	 */
	private void getNewOrder(ShopOrderMstNewDto dto, List<ShopOrderMstNewDto> ret, Map<String, String> cookies, String startdt, String enddt, String type) throws Exception {
		
        // The dates are sent as UTC instants ending in T15:00:00Z and T14:59:00Z, with each colon
        // encoded as %3A. 15:00 UTC is midnight in UTC+9. Pages of 50 orders are requested until
        // one comes back short.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(formatter.parse(startdt));
        // Moving the start back one day makes the T15:00:00Z suffix land at the start of the
        // requested start day, while the end keeps its own day, so T14:59:00Z lands one minute
        // before the next day begins.
        startCal.add(Calendar.DATE, -1);
        String startUtc = formatter.format(startCal.getTime());
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://seller.buyzle.co.kr/api/orders/acknowledge")
        		  .append("?orderSendStep=")
        		  .append("&orderStatus=").append(type)
        		  .append("&detailedSearchType=")
        		  .append("&detailedSearchValue=")
        		  .append("&searchPeriodType=orderDate")
        		  .append("&startDate=").append(startUtc).append("T15%3A00%3A00Z")
        		  .append("&endDate=").append(enddt).append("T14%3A59%3A00Z")
        		  .append("&size=50");
        
        try{
          // rows starts at 50 so page 1 is always fetched, and the loop goes on only while a page
          // returns exactly 50 orders: with 120 orders pages 1 to 3 return 50, 50 and 20 and the
          // loop stops, and with exactly 100, page 3 returns 0 and ends it.
          for(int page = 1, rows = 50; rows == 50; page++) {
        	Connection.Response rs = Jsoup.connect(urlBuilder + "&page=" + page)
                    .cookies(cookies)
                    .method(Connection.Method.GET)
                    .timeout(20000).ignoreContentType(true)
                    .followRedirects(true)
                    .execute();
        	
            String body = rs.body();
            // Reset before parsing so that a body without the text "200" counts as zero rows and
            // ends the loop.
            rows = 0;
            
            if(body.contains("200")) {
            	 JsonObject jsonobject = parser.parse(body).getAsJsonObject();
            	 jsonobject = jsonobject.get("data").getAsJsonObject();
            	 JsonArray jsonArray = jsonobject.get("orders").getAsJsonArray();
            	 rows = jsonArray.size();
            	 if(jsonArray.size() > 0) {
            		 // Each DTO is built with order status "100", whichever orderStatus was
            		 // requested.
            		 List<ShopOrderMstNewDto> param = setNewOrdersData(dto, "100", jsonArray, cookies);
            		 param.forEach(d -> d.setResult_code("1"));
            		 ret.addAll(param);
            	 }
            }
          }
            
        }catch (Exception e){
        	// A failure on any page, mapping included, replaces the cause with this fixed message;
        	// DTOs from earlier pages stay in ret.
        	throw new Exception("바이즐 주문 수집 중 에러가 발생했습니다.");
        }
	}

	
	/**
	 * Builds one DTO per array element, in array order, copying compno, shopid, shop_userid and
	 * authkey1 from the request DTO. A field read directly with getAsString must be present, or
	 * the resulting exception fails the whole page.
	 */
	private List<ShopOrderMstNewDto> setNewOrdersData(ShopOrderMstNewDto ordDto, String orderStatus, JsonArray jsonArray, Map<String, String> cookies) throws Exception {

		List<ShopOrderMstNewDto> dtolist = new ArrayList<ShopOrderMstNewDto>();
			
		try{
			for(JsonElement ele : jsonArray) {
				JsonObject object = ele.getAsJsonObject();
				ShopOrderMstNewDto dto = new ShopOrderMstNewDto();
				dto.setReg_date(YDMATimeUtil.getCurrentTimeByYDFormat());
				dto.setCompno(ordDto.getCompno());
				dto.setShopid(ordDto.getShopid());
				dto.setShop_userid(ordDto.getShop_userid());
				dto.setAuthkey1(ordDto.getAuthkey1());
				dto.setOrder_id(object.get("ordclmNo").getAsString()); 
				dto.setOrder_status(orderStatus);
				dto.setP_product_name(object.get("prdNm").getAsString());
				// The order number begins with the order time as yyyyMMddHHmmss
				String ordDt = dto.getOrder_id().substring(0,4) + "-" 
				             + dto.getOrder_id().substring(4,6) + "-" 
						     + dto.getOrder_id().substring(6,8) + " " 
						     + dto.getOrder_id().substring(8,10) + ":" 
						     + dto.getOrder_id().substring(10,12) + ":" 
						     + dto.getOrder_id().substring(12,14);
				// An id shorter than 14 characters makes the substring calls above throw.
				dto.setOrder_date(ordDt);
				dto.setProduct_name(object.get("prdNm").getAsString());
				dto.setP_sku_value(jsonElementNullStr(object.get("optFnm"))); 
				dto.setSku_value(dto.getP_sku_value()); 
				dto.setSale_cnt(object.get("ordCnt").getAsString()); 
				dto.setUser_name(object.get("ordNm").getAsString());
				dto.setUser_id(jsonElementNullStr(object.get("ordId")));
				dto.setUser_tel(object.get("ordTelno").getAsString());
				dto.setUser_cel(object.get("ordMpno").getAsString());
				dto.setReceive_name(object.get("rcvrNm").getAsString());
				dto.setDelivery_method_str2(object.get("delvAmtPayTpNm").getAsString());
				dto.setMall_won_cost(object.get("expectedSettlementAmt").getAsString());
				dto.setTotal_cost(object.get("totalPrice").getAsString());
				// A JSON null delivery amount becomes "0" so that the sum below can still be
				// parsed.
				dto.setDelv_cost(object.get("delvAmt").isJsonNull() ? "0" : object.get("delvAmt").getAsString());
				// pay_cost is totalPrice plus delvAmt as integers, so 15000 and 3000 give 18000; a
				// value with a decimal point makes parseInt throw.
				int totalcost = Integer.parseInt(dto.getTotal_cost()) + Integer.parseInt(dto.getDelv_cost()); 
				dto.setPay_cost(String.valueOf(totalcost));
				dto.setSale_cost(object.get("saleUnitcost").getAsString());
				dto.setMall_product_id(object.get("prdNo").getAsString());
				dto.setMall_exp_cd(object.get("optParentSeq").getAsString());
				dto.setP_sku_id(dto.getSku_value());
				dto.setReceive_zipcode(object.get("zipCode").getAsString());
				dto.setReceive_addr(object.get("address").getAsString());
				dto.setReceive_tel(object.get("rcvrTelno").getAsString());
				dto.setReceive_cel(object.get("rcvrMpno").getAsString());			
				dto.setDelv_msg(jsonElementNullStr(object.get("delvMsg")));
				dto.setUser_email("");
				dto.setReceive_email("");
				dto.setWon_cost("0");
				dto.setBox_ea("0");
				dto.setCompayny_goods_cd(jsonElementNullStr(object.get("externalParentPrdNo")));
				dto.setResult_code("1");
				dto.setDelivery_method(jsonElementNullStr(object.get("delvAttbtNm")));
				dto.setPay_method(jsonElementNullStr(object.get("payMthdTp")));
				// Swapping T for a space gives the same space-separated layout as order_date.
				dto.setPay_date(jsonElementNullStr(object.get("paidDate")).replace("T", " "));
				dto.setMall_fee(jsonElementNullStr(object.get("totalFee")));

				dtolist.add(dto);
			}
			
		}catch (Exception e){
			
			// The cause is discarded, so one bad order fails this page and, through getNewOrder,
			// the whole collection.
			throw new Exception("바이즐 주문 수집 중 에러가 발생했습니다.");
		}	
		
		return dtolist;


	}


}
