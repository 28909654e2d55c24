/*
 * Pulls supplier orders for one status filter and date range from the vendor site and turns each
 * order into a ShopOrderMstNewDto. CompletedLite converts the two dates, gets login cookies from
 * the parent class and hands off to getOrderLite, which builds the search body for the requested
 * status and calls getNewOrder. getNewOrder posts that search to the order list page, then fetches
 * each order's detail page with the same cookies. It reads the fields by positional CSS selectors
 * into a new DTO and adds it to the list passed down from CompletedLite.
 */
package com.qualevex.mlink.shop.data.ownerclan;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderMstNewDto;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OwnerClanLiteOrderCommand extends IShopOrderOwnerClanCommand{

	
	/**
	 * Created eagerly and returned by getInstance; the class has no instance fields, so one shared
	 * object serves every call.
	 */
	private static IShopOrderCommand instance = new OwnerClanLiteOrderCommand();
	
	public static IShopOrderCommand getInstance() {
        return instance;
    }
	
	OwnerClanLiteOrderCommand() {}
	
	@Override
	public List<ShopOrderMstNewDto> CompletedLite(ShopOrderMstNewDto dto) throws Exception {
		List<ShopOrderMstNewDto> retList = new ArrayList<>();
		// A request for the purchase-confirmed status returns an empty list before any login or
		// request is made, and a null status throws here.
		if(dto.getSpecificStatus().equals("구매확정")) return retList;
		String startdt = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getStartDt(), false);
		String enddt = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getEndDt(), false);
		// The same cookie map is used for the list search and for every detail page fetched
		// afterwards.
		Map<String, String> cookies = getLoginCookieLite(dto);
		getOrderLite(dto,retList,startdt,enddt,cookies);
		
		return retList;
	}
	
	private void getOrderLite(ShopOrderMstNewDto dto, List<ShopOrderMstNewDto> retList,String start,String end,Map<String, String> cookies) throws Exception {
		String body = "";
		// Each case appends fixed deli_gbn[n] flags, with the brackets percent-encoded as %5B and
		// %5D, to the shared date body. A status that matches no case leaves body empty, and the
		// empty body is still posted.
		switch(dto.getSpecificStatus()) {
			case "신규주문":
				body = getCommonBody(start, end) + "&deli_gbn%5B1%5D=N&s_check=rn&search=&x=25&y=8&searchtype=";
				break;
			case "발주후주문":
				body = getCommonBody(start, end) + "&deli_gbn%5B2%5D=S&s_check=rn&search=&x=20&y=11&searchtype=";
				break;
			case "배송중":
				body = getCommonBody(start, end) + "&deli_gbn%5B3%5D=Y&s_check=rn&search=&x=16&y=6&searchtype=";
				break;
			case "배송완료":
				body = getCommonBody(start, end) + "&deli_gbn%5B8%5D=Y&s_check=rn&search=&x=17&y=16&searchtype=";
				break;
			case "취소":
				// Cancel, return and exchange searches set two or three flags at once, so one
				// request covers several delivery codes.
				body = getCommonBody(start, end) + "&deli_gbn%5B5%5D=D&deli_gbn%5B4%5D=C&s_check=rn&search=&x=20&y=10&searchtype=";
				break;
			case "반품":
				body = getCommonBody(start, end) +"&deli_gbn%5B6%5D=B&deli_gbn%5B9%5D=B&deli_gbn%5B7%5D=Z&s_check=rn&search=&x=12&y=9&searchtype=";
				break;
			case "교환":
				body = getCommonBody(start, end) +"&deli_gbn%5B11%5D=B&deli_gbn%5B12%5D=B&deli_gbn%5B13%5D=Z&s_check=rn&search=&x=16&y=11&searchtype=";
				break;
				
		}
		getNewOrder(dto,retList,cookies,body);
	}
	
	private void getNewOrder(ShopOrderMstNewDto ordDto,List<ShopOrderMstNewDto> retList,Map<String, String> cookies,String body) throws Exception {
		try {
			Connection.Response rs = Jsoup.connect("https://ownerclan.com/vender/order_list.php")
					.cookies(cookies)
					.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
					.method(Connection.Method.POST)
					.requestBody(body)
					.ignoreContentType(true)
					.followRedirects(true)
					.execute();
			Document doc = Jsoup.parseBodyFragment(rs.body());
			
			// Rows are matched on an exact class attribute of trRow, so a row with extra classes
			// is not picked up.
			Elements data = doc.select("[class='trRow']");
			if(data == null) return;
			String commonStartSelector = "body > table > tbody > tr > td > table > tbody >";
			String commonEndSelecotr = "> td > table > tbody > tr";
			String deliveryBoxSelector = " tr:nth-child(28) > td > table > tbody > tr > td > table > tbody > tr:nth-child(3) > td > table:nth-child(1) > tbody > tr ";
			String formatUrl = "https://ownerclan.com/vender/order_detail.php?ordercode=%s&nostatus=Y";
			// Only rows at indices 0, 2, 4 and so on are read. Each such row's name attribute,
			// minus its first three characters, is the order code, and a name shorter than three
			// characters throws.
			for(int i = 0; i < data.size(); i+=2) {
				String orderId = ((Element) data.get(i)).attr("name").substring(3);
				rs = Jsoup.connect(String.format(formatUrl, orderId))
						.cookies(cookies)
						.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
						.method(Connection.Method.GET)
						.ignoreContentType(true)
						.followRedirects(true)
						.execute();
				doc = Jsoup.parseBodyFragment(rs.body());
				// The three blocks are located by fixed child positions. If the page layout
				// shifts, the selects return empty sets, and the fields below then become empty
				// strings or make the index-based parsing throw.
				Elements orderHistory = doc.select(commonStartSelector + " tr:nth-child(15) "+ commonEndSelecotr);
				Elements orderProductInfo = doc.select(commonStartSelector + " tr:nth-child(19) > td > table tbody > tr:nth-child(2)");
				Elements deliInfo = doc.select(commonStartSelector +deliveryBoxSelector+ commonEndSelecotr);
				
				
				ShopOrderMstNewDto dto = new ShopOrderMstNewDto();
				
				dto.setReg_date(YDMATimeUtil.getCurrentTimeByYDFormat());
				dto.setOrder_status(SetOrderStatus(orderHistory.select("tr:nth-of-type(1) > td:nth-of-type(2)").text()));
				dto.setOrder_date(getOrderDate(orderHistory));
				dto.setDelv_msg(deliInfo.select("tr:nth-of-type(4) > td:nth-of-type(1)").text());
				dto.setSale_cnt(orderProductInfo.select("td:nth-child(6)").text());
				
				dto.setShopid(ordDto.getShopid());
				dto.setShop_userid(ordDto.getShop_userid());
				String receiveName = deliInfo.select("tr:nth-child(1) > td:nth-of-type(1)").text();
				// Keeps the text before the first '('. A name without '(' makes indexOf return -1,
				// and substring then throws.
				receiveName = receiveName.substring(0, receiveName.indexOf("("));
				dto.setReceive_name(receiveName);
				dto.setMall_product_id(orderProductInfo.select("td:nth-child(2)").text());
				// 상품 아이디
				dto.setCompayny_goods_cd(orderProductInfo.select("td:nth-child(2)").text());
				// 상품 이름
				String productName = orderProductInfo.select("td:nth-child(3)").text().replace("수정", "");
				dto.setP_product_name(productName);
				// sku 선택값
				String optionValue1 = orderProductInfo.select("td:nth-child(4)").text();
				String optionValue2 = orderProductInfo.select("td:nth-child(5)").text();
				String optionValue = "";
				// Two options are joined with a comma, so Red and L give Red,L. An empty second
				// option keeps only the first, even when that one is empty too.
				if(optionValue2.equals("")) optionValue = optionValue1;
				else optionValue = optionValue1 + "," + optionValue2;
				dto.setP_sku_value(optionValue);
				// 원가금액
				dto.setWon_cost("0");
				// 오너클랜 공급가금액
				dto.setMall_won_cost(orderHistory.select("tr:nth-of-type(4) > td:nth-of-type(1)").text().replaceAll("[^0-9]", ""));
				// 판매가금액
				dto.setSale_cost(orderProductInfo.select("td:nth-child(7)").text().replace(",", ""));
				
				// 배송비
				
				String deleveryfee = orderHistory.select("tr:nth-of-type(3) > td:nth-of-type(2)").text().replaceAll("[^0-9]", "");
				String deliveryMethod = orderHistory.select("tr:nth-of-type(3) > td:nth-of-type(2)").text();
				// Takes the text between the first '(' and the first ')' unless the cell mentions
				// free shipping. For a cell like 3,000 (선불), the fee is 3000 and the method is 선불,
				// and a non-free cell without parentheses throws.
				deliveryMethod = deliveryMethod.contains("무료") ? "무료" : deliveryMethod.substring(deliveryMethod.indexOf("(") + 1, deliveryMethod.indexOf(")"));
				
				dto.setDelv_cost(deleveryfee);
				// && binds tighter than ||, so this reads as (prepaid with fee 0) or free. Either
				// case stores the free label, and anything else stores the parsed method.
				if(deliveryMethod.equals("선불") && deleveryfee.equals("0") || deliveryMethod.equals("무료")) dto.setDelivery_method_str2("무료");
				else dto.setDelivery_method_str2(deliveryMethod);
				
				dto.setDelivery_id("");
				dto.setInvoice_no("");
				dto.setTotal_cost(orderHistory.select("tr:nth-of-type(3) > td:nth-of-type(1)").text().replaceAll("[^0-9]", ""));
				dto.setPay_cost(orderHistory.select("tr:nth-of-type(4) > td:nth-of-type(1)").text().replaceAll("[^0-9]", ""));
				dto.setProduct_id("");
				dto.setCompno(ordDto.getCompno());
				dto.setOrder_id(orderId);
				dto.setUser_id("");
				
				// A single cell, row 2 column 4, fills the buyer and receiver phone and mobile
				// fields alike.
				dto.setUser_name(deliInfo.select("tr:nth-child(1) > td:nth-child(2)").text());
				dto.setUser_tel(deliInfo.select("tr:nth-child(2) > td:nth-child(4)").text());
				dto.setUser_cel(deliInfo.select("tr:nth-child(2) > td:nth-child(4)").text());
				dto.setUser_email("");
				dto.setReceive_tel(deliInfo.select("tr:nth-child(2) > td:nth-child(4)").text());
				dto.setReceive_cel(deliInfo.select("tr:nth-child(2) > td:nth-child(4)").text());
				dto.setReceive_email("");
				// The address cell is split on ':', so [12345]: Main St gives zipcode 12345 and
				// address Main St. Without a colon, index 1 throws, and a second colon cuts the
				// address short.
				dto.setReceive_zipcode(deliInfo.select("tr:nth-child(3) > td:nth-child(2)").text().split(":")[0].replace("[","").replace("]",""));
				dto.setReceive_addr(deliInfo.select("tr:nth-child(3) > td:nth-child(2)").text().split(":")[1].trim());
				// The product name comes from a span inside the product-id cell, unlike
				// p_product_name, which uses column 3.
				dto.setProduct_name(orderProductInfo.select("td:nth-child(2) > span").text());
				dto.setBox_ea("0");
				dto.setSku_value(optionValue);
				dto.setMall_exp_cd("0");
				dto.setAuthkey1(ordDto.getAuthkey1());
				dto.setResult_code("1");
				retList.add(dto);
				
				
			}
			
		} 
		catch (Exception e) {
			// Any failure, including the index errors above, is rethrown as a plain Exception
			// carrying only the original message. The orders collected so far are lost, because
			// CompletedLite's list is never returned.
			throw new Exception(e.getMessage());
		}
		
	}
	
	private String getOrderDate(Elements ele) {
		String orderDate = ele.select("tr:nth-of-type(2) > td:nth-of-type(1)").text().replace("/", "-");
		// Keeps characters 0–10 (the date plus the following separator), 12–13 as hours and 15–16
		// as minutes, skipping 11 and 14. For example, YYYY/MM/DD (hh:mm) becomes YYYY-MM-DD
		// hh:mm:00, and text shorter than 17 characters throws.
		orderDate = orderDate.substring(0,11) + orderDate.substring(12,14) + ":" +  orderDate.substring(15,17) + ":00";
		return orderDate;
	}
	
	private String SetOrderStatus(String text) {
		if(text == null || text.isEmpty()) return "";
		// Exact labels are checked first, then substrings in a fixed order, so the first matching
		// rule wins. A text containing both a cancel request and delivery completed gives C01, and
		// unknown text gives an empty string.
		switch(text) {
		case "신규주문":
		case "배송준비":
			return "100";
		case "배송중":
			return "403";
		}
		if(text.contains("취소요청")) return "C01";
		if(text.contains("주문취소")) return "C02";
		if(text.contains("반품요청") || text.contains("반품진행")) return "R01";
		if(text.contains("반품완료")) return "R02";
		if(text.contains("교환요청") || text.contains("교환진행")) return "E01";
		if(text.contains("교환완료")) return "E02";
		if(text.contains("배송완료")) return "410";
		return "";
		
	}

	
	/**
	 * start and end are appended without URL encoding, so they must already be in the form the
	 * search expects. The status flags are appended afterwards by getOrderLite.
	 */
	private String getCommonBody(String start,String end) {
		StringBuffer body = new StringBuffer();
		body.append("code=&excel_type=&gbn_mode=&deli_gbn3=&deli_gbnr=&orderby=b.ordercode+DESC&orderbyWhere=b.ordercode+DESC&search_start=");
		body.append(start);
		body.append("&search_end=");
		body.append(end);
		return body.toString();
	}
}
