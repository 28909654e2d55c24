/*
 * Builds new order records from the vendor order pages for one shop. Completed takes the date
 * range and shop fields from the first request entry, gets login cookies and posts a date-filtered
 * order list query. getNewOrder walks the listed rows and skips order ids the DAO already holds.
 * For each remaining order it fetches the detail page, maps fixed-position table cells into a
 * fresh ShopOrderMstDto and appends it to the caller's list. Every cell is found by positional CSS
 * selectors, so a change in page layout gives empty text or a parse exception rather than a clear
 * error.
 */
package com.qualevex.mlink.shop.data.ownerclan;

import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class OwnerClanOrderNewCommand extends IShopOrderOwnerClanCommand {

    private static IShopOrderCommand instance=new OwnerClanOrderNewCommand();
	public static IShopOrderCommand getInstance() {return instance;}

    OwnerClanOrderNewCommand() { }

	@Override
	public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> shopOrders) throws Exception {
		List<ShopOrderMstDto> retList = new ArrayList<ShopOrderMstDto>();

	    // Only the first entry is read, for its dates and shop identity; an empty list throws
	    // IndexOutOfBoundsException before any request is made.
	    ShopOrderMstDto dto = shopOrders.get(0);
    	
    	//날짜설정
	    String startdt = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getStartDt(),false);
	    String enddt = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getEndDt(),false);
	    
	    //로그인 쿠키받아옴
	    Map<String, String> cookies = getLoginCookie(shopOrders);
	    

		// The shared date-range fields from getCommonBody, plus the list filter fields used for
		// new-order collection, form the URL-encoded POST body.
		String body = getCommonBody(startdt, enddt) + "&deli_gbn%5B1%5D=N&deli_gbn%5B2%5D=S&s_check=rn&search=&x=21&y=6&searchtype=";

	    //신규주문파싱
	    getNewOrder(dto,retList, cookies,body);
	    
		return retList;
	}

	
	/**
	 * Fills retList in place rather than returning a list. The same cookies serve the list request
	 * and every detail request, and any failure stops the remaining rows.
	 */
	public void getNewOrder(ShopOrderMstDto ordDto, List<ShopOrderMstDto> retList ,Map<String, String> cookies,String body ) throws Exception {
		try {
			Connection.Response rs = 
					  Jsoup.connect("https://ownerclan.com/vender/order_list.php")
					  .cookies(cookies) 
					  .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
					  .method(Connection.Method.POST)
					  .requestBody(body)
					  .ignoreContentType(true)
					  .followRedirects(true)
					  .execute();

			Document doc = Jsoup.parseBodyFragment(rs.body());

			//주문번호리스트
			Elements data = doc.select("[class='trRow']");
			
			if(data==null) { return; }
			
			// Positional selector pieces: the start and end parts wrap a row index of the outer
			// layout table, so the block read as orderHistory is row 15, the product block is row
			// 19 and the delivery block sits under row 28.
			String commonStartSelector = "body > table > tbody > tr > td > table > tbody >";
			String commonEndSelecotr = "> td > table > tbody > tr";
			String deliveryBoxSelector = " tr:nth-child(28) > td > table > tbody > tr > td > table > tbody > tr:nth-child(3) > td > table:nth-child(1) > tbody > tr ";
			String formatUrl = "https://ownerclan.com/vender/order_detail.php?ordercode=%s&nostatus=Y";
			//갯수만큼 순회
			for(int i =0;i<data.size();i+=2) {
				
				//row에서 주문번호 파싱
				String orderId = data.get(i).attr("name").substring(3);
				
				// Only even-indexed rows are read, so the list is taken as two rows per order, and
				// dropping the first three characters of the row's name gives the order id. Ids
				// the DAO already holds are skipped, so rerunning the same range adds nothing
				// twice.
				if(ShopOrderDao.get().isOrdered(orderId)) {
					//이미 해당 주문 받았음으로 안처리
					continue;
				}
				
				//상세 주문페이지 접근
				rs = Jsoup.connect(String.format(formatUrl, orderId))
						  .cookies(cookies) 
						  .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
						  .method(Connection.Method.GET)
						  .ignoreContentType(true)
						  .followRedirects(true)
						  .execute();
				
				//받은 document 파싱
				doc = Jsoup.parseBodyFragment(rs.body());
				Elements orderHistory = doc.select(commonStartSelector+" tr:nth-child(15) "+commonEndSelecotr);
				Elements orderProductInfo = doc.select(commonStartSelector+ " tr:nth-child(19) > td > table tbody > tr:nth-child(2)");
				Elements deliInfo = doc.select(commonStartSelector+deliveryBoxSelector+commonEndSelecotr);
				
				///한 주문건 파싱
				ShopOrderMstDto dto = new ShopOrderMstDto();
                dto.setReg_date(YDMATimeUtil.getCurrentTimeByYDFormat());
                // The status label in the first history row is mapped to a code by SetOrderStatus;
                // an unknown label gives an empty string.
                dto.setOrder_status(SetOrderStatus(orderHistory.select("tr:nth-of-type(1) > td:nth-of-type(2)").text()));
                dto.setOrder_date(getOrderDate(orderHistory));
                dto.setDelv_msg(deliInfo.select("tr:nth-of-type(4) > td:nth-of-type(1)").text());
                dto.setSale_cnt(orderProductInfo.select("td:nth-child(6)").text());
                // Shop id, shop user id, company number and auth key are copied from the request
                // entry, which ties each new order to the shop that was queried.
                dto.setShopid(ordDto.getShopid());
                dto.setShop_userid(ordDto.getShop_userid());
				String receiveName = deliInfo.select("tr:nth-child(1) > td:nth-of-type(1)").text();
				// The name cell carries a parenthesised suffix; only the text before the first "("
				// is kept, and a cell without "(" throws.
				receiveName = receiveName.substring(0,receiveName.indexOf("("));
                dto.setReceive_name(receiveName);
                dto.setMall_product_id(orderProductInfo.select("td:nth-child(2)").text());
				dto.setCompayny_goods_cd(orderProductInfo.select("td:nth-child(2)").text());
				String productName = orderProductInfo.select("td:nth-child(3)").text().replace("수정", "");
                dto.setP_product_name(productName);
                String optionValue1 = orderProductInfo.select("td:nth-child(4)").text();
                String optionValue2 = orderProductInfo.select("td:nth-child(5)").text();
                // The two option cells are joined with a comma only when the second is non-empty,
                // e.g. "Red" and "L" give "Red,L", while "Red" and "" give "Red".
                String optionValue = optionValue2.equals("") ?  optionValue1 : optionValue1+","+optionValue2;
                dto.setP_sku_value(optionValue);
                dto.setWon_cost("0");
                // Only digits are kept, so a cell like "12,500원" becomes "12500"; pay_cost below
                // reads the same cell.
                dto.setMall_won_cost(orderHistory.select("tr:nth-of-type(4) > td:nth-of-type(1)").text().replaceAll("[^0-9]", ""));
                dto.setSale_cost(orderProductInfo.select("td:nth-child(7)").text().replace(",", ""));
				// One cell supplies both fee and method, so "3,000원 (선불)" gives fee "3000" and
				// method "선불". Unless the cell shows 무료, it needs both "(" and ")" or the substring throws.
				String deleveryfee = orderHistory.select("tr:nth-of-type(3) > td:nth-of-type(2)").text().replaceAll("[^0-9]", "");
				String deliveryMethod = orderHistory.select("tr:nth-of-type(3) > td:nth-of-type(2)").text();
				deliveryMethod = deliveryMethod.contains("무료") ? "무료" : deliveryMethod.substring(deliveryMethod.indexOf("(")+1,deliveryMethod.indexOf(")"));
                dto.setDelv_cost(deleveryfee);
				if ((deliveryMethod.equals("선불") && deleveryfee.equals("0")) || (deliveryMethod.equals("무료"))) {
					dto.setDelivery_method_str2("무료");
				} else {
					dto.setDelivery_method_str2(deliveryMethod);
				}
                dto.setDelivery_id("");
                dto.setInvoice_no("");
                dto.setTotal_cost(orderHistory.select("tr:nth-of-type(3) > td:nth-of-type(1)").text().replaceAll("[^0-9]", ""));
                dto.setPay_cost(orderHistory.select("tr:nth-of-type(4) > td:nth-of-type(1)").text().replaceAll("[^0-9]", ""));
                dto.setProduct_id("");
                dto.setCompno(ordDto.getCompno());
                dto.setOrder_id(orderId);
                dto.setUser_id("");
                dto.setUser_name(deliInfo.select("tr:nth-child(1) > td:nth-child(2)").text());
                dto.setUser_tel(deliInfo.select("tr:nth-child(2) > td:nth-child(4)").text());
                // One phone cell feeds the buyer's tel and cel and the receiver's tel and cel
                // alike.
                dto.setUser_cel(deliInfo.select("tr:nth-child(2) > td:nth-child(4)").text());
                dto.setUser_email("");
                dto.setReceive_tel(deliInfo.select("tr:nth-child(2) > td:nth-child(4)").text());
                dto.setReceive_cel(deliInfo.select("tr:nth-child(2) > td:nth-child(4)").text());
                dto.setReceive_email("");
                // The address cell is split on ":". The piece before the first colon, with square
                // brackets stripped, becomes the zip code, and the next piece, trimmed, becomes
                // the address. A cell with no colon throws ArrayIndexOutOfBoundsException.
                dto.setReceive_zipcode(deliInfo.select("tr:nth-child(3) > td:nth-child(2)").text().split(":")[0].replace("[", "").replace("]", ""));
                dto.setReceive_addr(deliInfo.select("tr:nth-child(3) > td:nth-child(2)").text().split(":")[1].trim());
                dto.setProduct_name(orderProductInfo.select("td:nth-child(2) > span").text());
                dto.setBox_ea("0");
				dto.setSku_value(optionValue);
                // The "0" here is the expected-cost value that orderCheck in the search command
                // matches when it later updates this order's status.
                dto.setMall_exp_cd("0");
                dto.setAuthkey1(ordDto.getAuthkey1());
                // Result code "1" is also what the search command sets on the entries it updates.
                dto.setResult_code("1");

                retList.add(dto);
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Three labels are mapped by exact match first. Other text is tested with contains in a fixed
	 * order, so the earlier check wins when text holds two labels, and no match gives "".
	 */
	private String SetOrderStatus(String text) {
		if(text==null || text.isEmpty()) {
			return "";
		}
		switch (text) {
			case "신규주문": return "100";
			case "배송준비": return "100";
			case "배송중": return "403";
		}
		
		if(text.contains("취소요청"))
			return "C01";
		else if(text.contains("주문취소"))
			return "C02";
		else if(text.contains("반품요청") || text.contains("반품진행"))
			return "R01";
		else if(text.contains("반품완료"))
			return "R02";
		else if(text.contains("교환요청") || text.contains("교환진행"))
			return "E01";
		else if(text.contains("교환완료"))
			return "E02";
		else if(text.contains("배송완료"))
			return "410";
		return "";
	}

	/**
	 * Turns "/" into "-", keeps characters 0 to 10, takes the hour from 12-13 and the minute from
	 * 15-16, drops the characters at 11 and 14 and appends ":00". A value shaped yyyy/MM/dd,
	 * space, one separator, HH, one separator, mm yields yyyy-MM-dd HH:mm:00; text shorter than 17
	 * characters throws.
	 */
	private String getOrderDate(Elements orderHistory) {
		String orderDate = orderHistory.select("tr:nth-of-type(2) > td:nth-of-type(1)").text().replace("/", "-");
		orderDate = orderDate.substring(0,11)+orderDate.substring(12,14)+":"+orderDate.substring(15,17)+":00";
		return orderDate;
	}

	//body 통일
	private String getCommonBody(String start, String end) {
		// Shared leading fields: empty filters, newest order code first, and the search_start and
		// search_end dates. Callers append their own filter fields.
		StringBuffer body = new StringBuffer();
		
		body.append("code=&excel_type=&gbn_mode=&deli_gbn3=&deli_gbnr=&orderby=b.ordercode+DESC&orderbyWhere=b.ordercode+DESC&search_start=");
		body.append(start);
		body.append("&search_end=");
		body.append(end);
		return body.toString();
	}
	

}
