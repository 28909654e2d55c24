/*
 * Refreshes the status of orders the caller already holds. Completed logs in with the first
 * entry's credentials and runs orderSync four times over one date range, each time with a
 * different set of list filter fields. orderSync fetches the detail page of each listed order.
 * Every input entry that matches the order id, the mall product id and expected-cost code "0" gets
 * the mapped status set in place and is appended to the result. Completed cancellation, return and
 * exchange statuses also append a clone that carries a date from the claim section of the page.
 */
package com.qualevex.mlink.shop.data.ownerclan;

import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class OwnerClanOrderSearchCommand extends IShopOrderOwnerClanCommand implements IShopCommonLogin{
    private static IShopOrderCommand instance=new OwnerClanOrderSearchCommand();

	Map<String,String> cookie ;

	public static IShopOrderCommand getInstance() {return instance;}

    OwnerClanOrderSearchCommand() {

    }

    @Override
    public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> shopOrders) throws Exception {
        // An anonymous instance of the interface is made only to reach its loginCookie method.
        IShopCommonLogin loginHelper = new IShopCommonLogin() {};
    	List<ShopOrderMstDto> retList = new ArrayList<ShopOrderMstDto>();
		Map<String,String> cookies = new HashMap<String, String>();
		
		// Dates and login fields come from the first entry only; an empty list throws before the
		// try block.
		ShopOrderMstDto dto = shopOrders.get(0);

		//날짜설정
		String startDate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getStartDt(), false);
		String endDate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getEndDt(), false);


		try {
			cookies = loginHelper.loginCookie(dto.getShop_userid(), dto.getShopPw(), dto.getShopid(), true, dto.getAuthkey1());
			StringBuffer commonBody = new StringBuffer();
			commonBody.append("code=&excel_type=&gbn_mode=&deli_gbn3=&deli_gbnr=&orderby=b.ordercode+DESC&orderbyWhere=b.ordercode+DESC&search_start=");
			commonBody.append(startDate);
			commonBody.append("&search_end=");
			commonBody.append(endDate);
			
			// The four passes share one body prefix and one cookie set, and they append to the
			// same retList in order.
			orderSync(shopOrders, retList, commonBody.toString()+ "&deli_gbn%5B5%5D=D&deli_gbn%5B4%5D=C&s_check=rn&search=&x=20&y=10&searchtype=" ,cookies);
			
			orderSync(shopOrders, retList, commonBody.toString()+ "&deli_gbn%5B6%5D=B&deli_gbn%5B9%5D=B&deli_gbn%5B7%5D=Z&s_check=rn&search=&x=12&y=9&searchtype=" ,cookies);

			orderSync(shopOrders, retList, commonBody.toString()+ "&deli_gbn%5B11%5D=B&deli_gbn%5B12%5D=B&deli_gbn%5B13%5D=Z&s_check=rn&search=&x=16&y=11&searchtype=" ,cookies);

			orderSync(shopOrders, retList, commonBody.toString()+ "&deli_gbn%5B8%5D=Y&s_check=rn&search=&x=26&y=9&searchtype=" ,cookies);
        
		} catch (Exception e) {
			// Any failure in login or in a pass is replaced by one fixed-message exception, and
			// the results gathered so far are not returned.
			throw new Exception("오너클랜 동기화 중 에러가 발생 했습니다. ");
		}
		return retList;
    }

	private void orderSync(List<ShopOrderMstDto> shopOrders, List<ShopOrderMstDto> retList ,String body ,Map<String, String> cookies) throws IOException, CloneNotSupportedException {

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
			
			// An empty order list ends this pass with nothing added.
			if(data.size() == 0) { return; }

			
			String commonStartSelector = "body > table > tbody > tr > td > table > tbody >";
			String commonEndSelecotr = "> td > table > tbody > tr";
			//갯수만큼 순회
			for(int i =0;i<data.size();i+=2) {
				
				//row에서 주문번호 파싱
				String orderId = data.get(i).attr("name").substring(3);
				
				//상세 주문페이지 접근
				rs = Jsoup.connect("https://ownerclan.com/vender/order_detail.php?ordercode="+orderId)
						.cookies(cookies)
						.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
						.method(Connection.Method.GET)
						.ignoreContentType(true)
						.followRedirects(true)
						.execute();
				
				doc = Jsoup.parseBodyFragment(rs.body());
				Elements orderHistory = doc.select(commonStartSelector+" tr:nth-child(15) "+commonEndSelecotr);
				Elements orderProductInfo = doc.select(commonStartSelector+" tr:nth-child(19) > td > table tbody > tr:nth-child(2)");
				// The second product cell holds the mall product id; an order whose detail page
				// yields no text there is skipped.
				String mallid = orderProductInfo.select("td:nth-child(2)").text();
				if(mallid.equals("")) continue;
				// getStatus has no exact-match step, so labels outside its list become "",
				// including those that SetOrderStatus in the new-order command maps to "100" or
				// "403".
				String status = getStatus(orderHistory.select("tr:nth-of-type(1) > td:nth-of-type(2)").text());
				
				// Every matching entry is updated, so duplicate entries in shopOrders are each set
				// and each appended.
				for(ShopOrderMstDto dto : shopOrders) {
					if(orderCheck(dto,orderId,mallid,"0")) {
						dto.setOrder_status(status);
						dto.setResult_code("1");
						
						//클레임 주문 경우
						if(dto.getOrder_status().equals("C02")) {
							// The claim entry's order date is read from row 41 for cancellations
							// and from row 40 for returns and exchanges. If reading throws, the
							// trace is printed and the clone is still appended with whatever date
							// it already carried.
							ShopOrderMstDto temp = dto.clone("C02");
							try {
								String orddt = doc.select("body > table > tbody > tr > td > table > tbody > tr:nth-child(41) > td > table > tbody > tr:nth-child(2) > td:nth-child(2)").text();
								temp.setOrder_date(orddt);
					        } catch (Exception e) {
					            e.printStackTrace();
					        }
							retList.add(temp);
						}
						//반품시
						if(dto.getOrder_status().equals("R02")) {
							ShopOrderMstDto temp = dto.clone("R02");
							try {
								String orddt = doc.select("body > table > tbody > tr > td > table > tbody > tr:nth-child(40) > td > table > tbody > tr:nth-child(2) > td:nth-child(2)").text();
								temp.setOrder_date(orddt);
					        } catch (Exception e) {
					            e.printStackTrace();
					        }
							retList.add(temp);
						}
						//교환시
						if(dto.getOrder_status().equals("E02")) {
							ShopOrderMstDto temp = dto.clone("E02");
							try {
								String orddt = doc.select("body > table > tbody > tr > td > table > tbody > tr:nth-child(40) > td > table > tbody > tr:nth-child(2) > td:nth-child(2)").text();
								temp.setOrder_date(orddt);
					        } catch (Exception e) {
					            e.printStackTrace();
					        }
							retList.add(temp);
						}
						//origin 리스트에도 add
						retList.add(dto);
					}
				}
			}
			
		} catch (IOException e) {
			// A failed request ends this pass after printing the trace. Entries added before it
			// stay, and Completed goes on to the next pass.
			e.printStackTrace();
		}
	}

	//검사
	private boolean orderCheck(ShopOrderMstDto dto, String orderid,String mallid,String expid) {
		// All three fields must be equal; a null order id, mall product id or expected-cost code
		// on the entry throws NullPointerException.
		if(dto.getOrder_id().equals(orderid) 
		&& dto.getMall_product_id().equals(mallid)
		&& dto.getMall_exp_cd().equals(expid))
			return true;
		return false;
	}

	/**
	 * Checks run with contains in a fixed order, so text holding two labels takes the earlier
	 * code; null or empty text gives "".
	 */
	private String getStatus(String text) {
		if(text==null || text.isEmpty()) {
			return "";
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
}
