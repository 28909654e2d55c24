/*
 * Collects orders for one seller account from the ESM Plus seller site. It logs in, posts search
 * forms, and turns each returned JSON row into a ShopOrderMstDto. Completed runs three collectors
 * in a fixed order (new orders, then general and overseas delivery management, then buy-decision
 * orders), and each one appends to the same result list. Every collector logs in through
 * loginCookie, converts the DTO's date range, builds a searchAccount value from
 * gethddSearchAccount plus the user id and a site code, and hands the search to allPages. Rows
 * whose SiteOrderNo ShopOrderDao already knows are skipped, and fees shown as 상세보기 trigger an
 * extra fetch in getDeliveryFee.
 */
package com.qualevex.mlink.shop.data.auction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualevex.mlink.shop.common.ChromeScript;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/*
 * 신규 주문 수집 프로세스
 */
class AuctionOrderNewCommand extends IShopOrderAuctionCommand{

	/**
	 * Created eagerly at class load, and the constructor is private, so getInstance is the only
	 * way in; loginHelper and the hddSearchAccount cache below are therefore shared by every
	 * caller.
	 */
	private static IShopOrderCommand instance = new AuctionOrderNewCommand();
	public static IShopOrderCommand getInstance() {
		return instance;
	}
	private AuctionOrderNewCommand(){
		
	}

	/**
	 * An anonymous subclass with an empty body, so loginCookie runs exactly as IShopCommonLogin
	 * defines it. Each of the three collectors calls it again rather than sharing one cookie map.
	 */
	IShopCommonLogin loginHelper = new IShopCommonLogin() {};
	@Override
	public List<ShopOrderMstDto> Completed(List<ShopOrderMstDto> param) throws Exception{
		List<ShopOrderMstDto> ret = new ArrayList<ShopOrderMstDto>();
		ShopOrderMstDto dto = param.get(0);
		getNewOrder(dto, ret);
		getConfirmOrder(dto, ret);
		getDelvieryCompletedOrder(dto, ret);
		return ret;
	}
	/**
	 * Cached on the shared singleton. Once set, this value is returned only for later calls that
	 * pass the same cookies it was read with. If the page has no hddSearchAccount input it stays
	 * null and is fetched again next time.
	 */
	private String cachedHddSearchAccount;
	private Map<String,String> cachedHddSearchCookies;
/**
 * The hddSearchAccount value becomes the first part of every searchAccount form value; for
 * example, a value A, user id seller and site 2 give A^seller^2. The cache test uses Map.equals,
 * so a fresh login that returns the same cookie names and values still reuses the cached value.
 */
private String gethddSearchAccount(Map<String,String> cookies) throws Exception {
	if(cachedHddSearchAccount != null && cookies.equals(cachedHddSearchCookies)) {
		return cachedHddSearchAccount;
	}
	
	StringBuilder urlBuilder = new StringBuilder("https://www.esmplus.com/Escrow/Delivery/GeneralDelivery");
	urlBuilder.append("?gbn=0")
			  .append("&status=0")
			  .append("&type=")
			  .append("&searchAccount=")
			  .append("&searchDateType=")
			  .append("&searchSDT=")
			  .append("&searchEDT=")
			  .append("&searchKey=")
			  .append("&searchKeyword=")
			  .append("&searchDeliveryType=")
			  .append("&searchOrderType=")
			  .append("&searchPacking=")
			  .append("&totalAccumulate=-")
			  .append("&searchTransPolicyType=");
            
            // The query sends the page's search parameters with empty values, and only the hidden
            // inputs of the returned page are used. Jsoup's get throws on a non-success HTTP
            // status, so a failed load ends the whole collection.
            Document doc = Jsoup.connect(urlBuilder.toString()).cookies(cookies).get();
            Elements hiddens = doc.select("input[type=hidden]");
            Map<String,String> datas = ChromeScript.get().getElementIdOrValue(hiddens);
            cachedHddSearchAccount =  datas.get("hddSearchAccount");
            // The cookies are stored with the value, so a later call made under another session
            // fetches again instead of reusing an account value read with different cookies.
            cachedHddSearchCookies = cookies;
            return cachedHddSearchAccount;
}
private List<ShopOrderMstDto> getNewOrder(ShopOrderMstDto orderDto, List<ShopOrderMstDto> ret) throws Exception {
	try {
		String shopid = orderDto.getShopid();
		// Only the shop id shop00671 maps to site code 1, and any other shop id maps to 2. The
		// code is sent as siteGbn and as the last part of searchAccount.
		String site =  shopid.equals("shop00671") ? "1" : "2";
		String id = orderDto.getShop_userid();
		String pw  = orderDto.getShopPw();
		String authKey = orderDto.getAuthkey1();
	
		Map<String,String> cookies = loginHelper.loginCookie(id, pw, shopid, true, authKey);
		
		// The converted dates go straight into searchSDT and searchEDT, without the one-year limit
		// that getDelvieryCompletedOrder applies.
		String startdate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(orderDto.getStartDt(),false);
		String enddate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(orderDto.getEndDt(),false);
		String url = "https://www.esmplus.com/Escrow/Order/NewOrderSearch";
		String referrer = "https://www.esmplus.com/Escrow/Order/NewOrder?menuCode=TDM105";
		
		// Pages of 500 are requested until one comes back short (allPages).
		Connection search = Jsoup.connect(url).cookies(cookies)
				.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
				.referrer(referrer)
				.method(Connection.Method.POST)
				.ignoreContentType(true)
				.followRedirects(true)
				.data("page", "1")
				.data("limit", "500")
				.data("siteGbn", site)
				.data("searchAccount", gethddSearchAccount(cookies) + "^" + id + "^" + site)
				.data("searchDateType", "ODD")//주문일
				.data("searchSDT",startdate)// 시작 날자
				.data("searchEDT",enddate) //끝 날자
				.data("searchKey", "ON")//주문접수
				.data("searchKeyword", "")
				.data("searchDistrType", "AL")
				.data("searchAllYn","N")
				.data("SortFeild", "PayDate")
				.data("SortType", "Desc")
				.data("start", "0")
				.data("searchTransPolicyType", "");
				
		// If the first response has no "data" member, jsonArray is null. Iterating it in getJsonManager
		// then fails, and that failure surfaces as getJsonManager's generic exception. A later page
		// without it fails in allPages.
		JsonArray jsonArray = allPages(search);
		
		// New orders are stored with order status 100, the same status getConfirmOrder uses.
		List<ShopOrderMstDto> params = getJsonManager(jsonArray, orderDto,"100",cookies);
		//합배송처리는 이곳에서 
		var mapList = params.stream().collect(Collectors.groupingBy(x->x.getMall_product_id()+"_"+ x.getUser_name() +"_" + x.getUser_tel()));
		mapList.forEach((key,value)->{
			//묶음 배송이면 가장 높은 배송비로 합치기
			if(value.size() > 1) {
				// For a group with fees 2,500, 무료 and 3000 the result is 3000, and every row in
				// the group is given that fee.
				int final_delc = calculateDeliveryFee(value);
				value.forEach(x->{
					x.setDelv_cost(String.valueOf(final_delc));
					// When the bundle's fee is 0, the rows keep the delivery type chosen in
					// getJsonManager; only a positive fee forces 선불.
					if(final_delc > 0 ) {
						x.setDelivery_method_str2("선불");
					}
					
				});
				
			}
			
		});
		if(params != null) {
			ret.addAll(params);
		}
		return ret; 
	}
	catch(Exception e) {
		throw e;
	}
}

/*
 * 묶음 배송 중 가장 높은 배송비 (무료 또는 숫자가 아니면 0)
 */
private int calculateDeliveryFee(List<ShopOrderMstDto> group) {
	// Commas are stripped before parsing, so 2,500 counts as 2500. Text that is neither 무료 nor an
	// integer, such as an empty string, counts as 0. orElse(0) matters only for an empty group,
	// which groupingBy never produces.
	return group.stream().mapToInt(d->{
		String dv = d.getDelv_cost().replaceAll(",", "").trim();
		if("무료".equals(dv))
			return 0;
		try {
			return Integer.parseInt(dv);
		}
		catch(NumberFormatException e) {
			return 0;
		}
	}).max().orElse(0);
}

/*
 * 배송관리(일반, 해외)에서 주문 조회
*/
private List<ShopOrderMstDto> getConfirmOrder(ShopOrderMstDto orderDto, List<ShopOrderMstDto> ret) throws Exception {

	String shopid = orderDto.getShopid();
	// Same site code rule as getNewOrder, but here the code only goes into searchAccount and the
	// referrer; the form itself sends siteGbn 0.
	String site =  shopid.equals("shop00671") ? "1" : "2";
	String id = orderDto.getShop_userid();
	String pw  = orderDto.getShopPw();
	String authKey = orderDto.getAuthkey1();
	
	Map<String,String> cookies = loginHelper.loginCookie(id, pw, shopid, true, authKey);
	
	String startdate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(orderDto.getStartDt(),false);
	String enddate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(orderDto.getEndDt(),false);
	

	// Fetched once and reused for both searches and for the referrer, so all three carry the same
	// account value.
	String searchAcoount  = gethddSearchAccount(cookies);
	StringBuilder referrerUrl = new  StringBuilder();
	// The referrer carries the same account, date range and search key as the POST bodies below.
	referrerUrl.append("https://www.esmplus.com/Escrow/Delivery/GeneralDelivery")
			  .append("?gbn=0")
			  .append("&status=0")
			  .append("&type=")
			  .append("&searchAccount=")
			  .append(searchAcoount).append("^").append(id).append("^").append(site)
			  .append("&searchDateType=ODD") // 주문일
			  .append("&searchSDT=")
			  .append(startdate)
			  .append("&searchEDT=")
			  .append(enddate)
			  .append("&searchKey=ON")
			  .append("&searchKeyword=")
			  .append("&searchDeliveryType=")
			  .append("&searchOrderType=")
			  .append("&searchPacking=false")
			  .append("&totalAccumulate=-")
			  .append("&listAllView=false")
			  .append("&searchDistrType=AL")
			  .append("&searchTransPolicyType=");
	String refferer = referrerUrl.toString();
	//지마켓, 옥션 배송관리
	Connection search = Jsoup.connect("https://www.esmplus.com/Escrow/Delivery/GeneralDeliverySearch")
	.cookies(cookies)
	.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
	.data("excelInfo", "")
	.data("limit","500")
	.data("page", "1")
	.data("searchAccount",searchAcoount + "^" + id + "^" + site)
	.data("searchAllYn", "Y")
	.data("searchDateType", "ODD")
	.data("searchDeliveryType", "")
	.data("searchDistrType", "AL")
	.data("searchEDT",enddate)
	.data("searchKey", "ON")
	.data("searchKeyword", "")
	.data("searchOrderType", "")
	.data("searchPaking", "false")
	.data("searchSDT", startdate)
	.data("searchStatus", "0")
	.data("searchTransPolicyType","")
	.data("siteGbn", "0")
	.data("SortFeild", "PayDate")
	.data("SortType","Desc")
	.data("start","0")
	.referrer(refferer)
	.method(Connection.Method.POST)
	.ignoreContentType(true)
	.followRedirects(true);
	
	
	// General delivery rows are fetched completely before the overseas search starts. Both
	// searches use identical form data and referrer and differ only in endpoint.
	JsonArray jsonArray = allPages(search);
	//지마켓, 옥션 해외 배송관리
	Connection search1 = Jsoup.connect("https://www.esmplus.com/Escrow/Delivery/OverseasDeliverySearch")
	.cookies(cookies)
	.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
	.data("excelInfo", "")
	.data("limit","500")
	.data("page", "1")
	.data("searchAccount",searchAcoount + "^" + id + "^" + site)
	.data("searchAllYn", "Y")
	.data("searchDateType", "ODD")
	.data("searchDeliveryType", "")
	.data("searchDistrType", "AL")
	.data("searchEDT",enddate)
	.data("searchKey", "ON")
	.data("searchKeyword", "")
	.data("searchOrderType", "")
	.data("searchPaking", "false")
	.data("searchSDT", startdate)
	.data("searchStatus", "0")
	.data("searchTransPolicyType","")
	.data("siteGbn", "0")
	.data("SortFeild", "PayDate")
	.data("SortType","Desc")
	.data("start","0")
	.referrer(refferer)
	.method(Connection.Method.POST)
	.ignoreContentType(true)
	.followRedirects(true);

JsonArray jsonArray1 = allPages(search1);

	
	// Rows from both searches are mapped with status 100 and appended general first, then
	// overseas.
	List<ShopOrderMstDto> params = getJsonManager(jsonArray, orderDto,"100",cookies);
	List<ShopOrderMstDto> params1 = getJsonManager(jsonArray1, orderDto,"100",cookies);
	if(params != null || params1 != null) {
		ret.addAll(params);
		ret.addAll(params1);
	}
	return ret; 
}

/*
 * 구매결정 화면에서 주문 조회 (전송일 기준, 최대 1년)
*/
private List<ShopOrderMstDto> getDelvieryCompletedOrder(ShopOrderMstDto orderDto, List<ShopOrderMstDto> ret) throws Exception {
	try {
		String shopid = orderDto.getShopid();
		String site =  shopid.equals("shop00671") ? "1" : "2";
		String id = orderDto.getShop_userid();
		String pw  = orderDto.getShopPw();
		String authKey = orderDto.getAuthkey1();
		
		Map<String,String> cookies = loginHelper.loginCookie(id, pw, shopid, true, authKey);
		
		String startdate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(orderDto.getStartDt(),false);
		String enddate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(orderDto.getEndDt(),false);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Both dates must be in yyyy-MM-dd form, or parse throws ParseException and the whole
		// collection stops.
		Date sdate = formatter.parse(startdate);
		Date edate = formatter.parse(enddate);
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(sdate);
		cal2.setTime(edate);
		// cal2 becomes the end date minus one year. For 2022-01-01 to 2024-03-15 the limit is
		// 2023-03-15; the start is earlier, so the search runs from 2023-03-15 instead. A start on
		// or after the limit is kept as is.
		cal2.add(Calendar.YEAR, -1);
		if(cal1.getTimeInMillis() < cal2.getTimeInMillis()) {
			// The progress bar shows this notice with value 0 so the user sees that the range was
			// shortened.
			YDMAProgressBar.get().setValue("옥션/지마켓은 1년 이내의 주문 건만 가져올 수 있습니다. 수정된 날짜로 검색합니다.", 0);
			startdate = formatter.format(cal2.getTime());
		
		}
		
		// Unlike the other searches, this one filters and sorts by transfer date (TRD, TransDate)
		// and uses the possibly shortened start date.
		Connection search = Jsoup.connect("https://www.esmplus.com/Escrow/Delivery/BuyDecisionSearch")
				.cookies(cookies)
				.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
				.referrer("https://www.esmplus.com/Escrow/Delivery/BuyDecision?")
				.method(Connection.Method.POST)
				.ignoreContentType(true)
				.followRedirects(true)
				.data("page", "1")
				.data("limit", "500")
				.data("siteGbn", site)
				.data("searchAccount", gethddSearchAccount(cookies) + "^" +  id + "^" + site)
				.data("searchDateType", "TRD")
				.data("searchSDT",startdate)
				.data("searchEDT",enddate)
				.data("searchKey", "ON")
				.data("searchKeyword", "")
				.data("searchStatus","")
				.data("searchAllYn", "N")
				.data("SortFeild", "TransDate")
				.data("SortType","Desc")
				.data("start","0")
				.data("searchDistrType", "AL")
				.data("searchGlobalShopType","")
				.data("searchOverseaDeliveryYn","");
				
		JsonArray jsonArray = allPages(search);
		// Buy-decision rows get status 410 and go through getJsonManager2, which accepts alternate
		// field names.
		List<ShopOrderMstDto> params = getJsonManager2(jsonArray, orderDto,"410",cookies);
		
		if(params != null) {
			ret.addAll(params);
		}
		return ret; 
	}
	catch(Exception e) {
		throw e;
	}
}

/**
 * Maps each row of a new-order or delivery search to a DTO. It copies company, shop and credential
 * fields from orderDto and stamps the collection time. Fields read directly with
 * get(...).getAsString() must be present in every row; only the fields wrapped in
 * jsonElementNullStr pass through that helper first.
 */
private List<ShopOrderMstDto> getJsonManager(JsonArray jsonArray, ShopOrderMstDto orderDto, String order_status, Map<String,String> cookies) throws Exception {
	
	List<ShopOrderMstDto> dtolist = new ArrayList<ShopOrderMstDto>();
	try {
		for (JsonElement ele : jsonArray) {
			JsonObject object = ele.getAsJsonObject();
			
			// SiteOrderNo is read before the duplicate check because it is the key
			// ShopOrderDao.isOrdered tests.
			String order_id = object.get("SiteOrderNo").getAsString(); //사이트 주문번호
			
			if(!ShopOrderDao.get().isOrdered(order_id)) { //이미 주문건이 있다면 제외
				
				ShopOrderMstDto dto = new ShopOrderMstDto();
				
				dto.setCompno(orderDto.getCompno());
				dto.setShopid(orderDto.getShopid());
				dto.setShop_userid(orderDto.getShop_userid());
				dto.setAuthkey1(orderDto.getAuthkey1()); // 인증key
				dto.setReg_date(YDMATimeUtil.getCurrentTimeByYDFormat()); // 수집시간
				// 하드 코딩
				dto.setResult_code("1");
				dto.setOrder_status(order_status);
				dto.setWon_cost("0");
				dto.setBox_ea("0");
				dto.setMall_exp_cd("0");
				dto.setProduct_id("");
				dto.setDelivery_id("");
				dto.setInvoice_no("");
				dto.setUser_email("");
				dto.setReceive_email("");
				
				dto.setOrder_date(object.get("OrderDate").getAsString()); // 주문 일
				dto.setOrder_id(order_id); //사이트 주문번호	
				dto.setLabel(object.get("OrderNo").getAsString()); //주문번호
				dto.setUser_id(jsonElementNullStr(object.get("BuyerID"))); //ID
				dto.setUser_name(jsonElementNullStr(object.get("BuyerName"))); //회원명
				dto.setUser_tel(jsonElementNullStr(object.get("BuyerHt"))); //연락처 tel
				dto.setUser_cel(jsonElementNullStr(object.get("BuyerCp")));//연락처 cel
	
	
				//받는사람 정보 
				dto.setReceive_name(object.get("RcverName").getAsString());
				dto.setReceive_tel(jsonElementNullStr(object.get("RcverInfoHt")));//연락처1
				dto.setReceive_cel(jsonElementNullStr(object.get("RcverInfoCp")));//연락처2
				dto.setReceive_zipcode(jsonElementNullStr(object.get("ZipCode")));//우편 번호
				dto.setReceive_addr (setHtmlTagDelete(jsonElementNullStr(object.get("RcverInfoAd"))));//수신자 주소
	
				dto.setMall_product_id(object.get("GoodsNo").getAsString());
				dto.setCompayny_goods_cd(setHtmlTagDelete(object.get("SellerMngCode").getAsString()));//상품코드 
				dto.setP_product_name(setHtmlTagDelete(object.get("GoodsName").getAsString()));
				dto.setProduct_name(setHtmlTagDelete(object.get("GoodsName").getAsString()));
	
				String selOption = setHtmlTagDelete(object.get("SelOption").getAsString());
				String addOption = setHtmlTagDelete(object.get("AddOption").getAsString());
				// P_sku_value always joins both option strings with a comma, so selection Red with
				// no add-on option gives Red, while Sku_value keeps only Red.
				dto.setP_sku_value (selOption + "," + addOption);
				dto.setSku_value(selOption);
	
				dto.setCopy_idx(object.get("CartNo").getAsString()); //장바구니 번호
				dto.setDelv_msg (setHtmlTagDelete(object.get("DeliveryMemo").getAsString())); // 배송 메시지 
				// Tags are stripped first so the literal 상세보기 can be matched. In that case the
				// amount is read from the order's page by getDeliveryFee, which costs two requests
				// and a 1.5 second pause for each such row.
				String fee = setHtmlTagDelete(object.get("DeliveryFee").getAsString());
				String deleveryfee = "";
				if(fee.equals("상세보기")) {
					//SiteOrderNo
					deleveryfee = getDeliveryFee(orderDto.getShop_userid(),order_id,cookies);
				}
				else {
					// The tag-stripped fee compared above is stored here.
					deleveryfee = fee; //배송비 결제금액
				}
				
				// && binds tighter than ||, so a fee of 무료 marks the row 무료 whatever
				// DeliveryFeeType says, while a fee of 0 does so only with type 선불. Any other case
				// keeps DeliveryFeeType as sent.
				if(object.get("DeliveryFeeType").getAsString().equals("선불") && deleveryfee.equals("0")||deleveryfee.equals("무료")) {
					dto.setDelivery_method_str2("무료");
				}
				else {
					dto.setDelivery_method_str2(object.get("DeliveryFeeType").getAsString());
				}
				dto.setDelv_cost(deleveryfee);
	
				dto.setMall_won_cost(object.get("SttlExpectedAmnt").getAsString()); //예정 정산금액
				dto.setSale_cost(object.get("SellPrice").getAsString().replace(",", "")); //판매가+옵션
				dto.setSale_cnt(object.get("OrderQty").getAsString()); //판매수량
				dto.setTotal_cost(object.get("OrderAmnt").getAsString().replace(",", ""));//주문금액 
				//결제금액 = 주문금액 - 구매자 할인
				int paycost = parseIntSafe(jsonElementNullStr(object.get("OrderAmnt")));
				paycost -= parseIntSafe(jsonElementNullStr(object.get("BuyerDCAmnt")));
				dto.setPay_cost(Integer.toString(paycost));
				
				dtolist.add(dto);
			}
		}
		return dtolist;
	}
	catch(Exception e) {
		// Any failure in the loop, such as a missing field, is replaced by this fixed message. The
		// original exception and the order number are not carried along, and no partial list is
		// returned.
		throw new Exception("옥션 신규 가져오기 엑셀 만드는 중에 에러가 발생 했습니다.");
	}
}

/**
 * Same mapping for buy-decision rows, but it accepts alternate field names (BuyerID or BuyerId,
 * BuyerHt or BuyerInfoHt, DeliveryFee or DomstDeliveryFee) and optional option fields. It also
 * fills courier and invoice data. Address and zip code are always set to empty strings here.
 */
private List<ShopOrderMstDto> getJsonManager2(JsonArray jsonArray, ShopOrderMstDto orderDto, String order_status, Map<String,String> cookies) throws Exception {
	
	List<ShopOrderMstDto> dtolist = new ArrayList<ShopOrderMstDto>();
	try {
		for (JsonElement ele : jsonArray) {
			JsonObject object = ele.getAsJsonObject();
			String order_id= object.get("SiteOrderNo").getAsString(); //사이트 주문번호
			if(!ShopOrderDao.get().isOrdered(order_id)) { //이미 주문건이 있다면 제외
				
				ShopOrderMstDto dto = new ShopOrderMstDto();
				
				dto.setCompno(orderDto.getCompno());
				dto.setShopid(orderDto.getShopid());
				dto.setShop_userid(orderDto.getShop_userid());
				dto.setAuthkey1(orderDto.getAuthkey1()); // 인증key
				dto.setReg_date(YDMATimeUtil.getCurrentTimeByYDFormat()); // 수집시간
				// 하드 코딩
				dto.setOrder_status(order_status);
				dto.setResult_code("1");
				dto.setWon_cost("0");
				
				dto.setMall_exp_cd("0");
				dto.setBox_ea("0");
				dto.setUser_email("");
				dto.setReceive_email("");
				dto.setReceive_zipcode("");
				dto.setReceive_addr("");
				dto.setProduct_id("");
				dto.setOrder_id(order_id); //사이트 주문번호	
				dto.setLabel(object.get("OrderNo").getAsString()); //주문번호
				dto.setOrder_date(object.get("OrderDate").getAsString()); // 주문 일
				// An empty OrderDate falls back to PayDate, but a missing OrderDate member still
				// fails on getAsString.
				if(dto.getOrder_date().equals("")) { //주문일이 없으면 결제일 사용
					dto.setOrder_date(object.get("PayDate").getAsString());
				}
				String user_id = "";
				// BuyerID is tried before BuyerId; if neither is present, getAsString fails and
				// the generic exception below is thrown.
				if(object.has("BuyerID")) {
					user_id = object.get("BuyerID").getAsString(); //ID
				}
				else {
					user_id = object.get("BuyerId").getAsString(); //ID
				}
				
				dto.setUser_id(user_id); 
				
				dto.setUser_name(object.get("BuyerName").getAsString()); //회원명
				// The presence of BuyerHt alone picks the pair, so BuyerCp is read under the same
				// naming scheme as BuyerHt.
				if(object.has("BuyerHt")) {
					dto.setUser_tel(jsonElementNullStr(object.get("BuyerHt"))); //연락처 tel
					dto.setUser_cel(jsonElementNullStr(object.get("BuyerCp")));//연락처 cel
				}
				else {
					dto.setUser_tel(jsonElementNullStr(object.get("BuyerInfoHt"))); //연락처 tel
					dto.setUser_cel(jsonElementNullStr(object.get("BuyerInfoCp")));//연락처 cel
				}
	
	
				//받는사람 정보 
				dto.setReceive_name(object.get("RcverName").getAsString());
				dto.setReceive_tel(jsonElementNullStr(object.get("RcverInfoHt")));//연락처1
				dto.setReceive_cel(jsonElementNullStr(object.get("RcverInfoCp")));//연락처2
				
				dto.setMall_product_id(object.get("GoodsNo").getAsString());
				dto.setP_product_name(setHtmlTagDelete(object.get("GoodsName").getAsString()));
				dto.setProduct_name(setHtmlTagDelete(object.get("GoodsName").getAsString()));
				
				dto.setCompayny_goods_cd(setHtmlTagDelete(object.get("SellerMngCode").getAsString()));//상품코드 
				String addOption = "";
				if(object.has("AddOption")) {
					addOption = setHtmlTagDelete(object.get("AddOption").getAsString());
				}
				String selOption = "";
				if(object.has("SelOption")) {
					selOption = setHtmlTagDelete(object.get("SelOption").getAsString());
				}
				
				dto.setP_sku_value (selOption + "," + addOption);
				dto.setSku_value(selOption);

				dto.setCopy_idx(object.get("CartNo").getAsString()); //장바구니 번호
				dto.setDelv_msg (setHtmlTagDelete(jsonElementNullStr(object.get("DeliveryMemo")))); // 배송 메시지 
				
				// DeliveryComp is used when present and non-empty, and DeliveryCompCode is tried
				// only when DeliveryComp exists but is empty. Without DeliveryComp the delivery id
				// stays unset.
				if(object.has("DeliveryComp")) {
					String delivery_id = jsonElementNullStr(object.get("DeliveryComp")); //택배사 코드 
					if(delivery_id.equals("")) {
						if(object.has("DeliveryCompCode")) {
							delivery_id = jsonElementNullStr(object.get("DeliveryCompCode")); //택배사 코드 
						}
					}
					dto.setDelivery_id(delivery_id); //택배사 코드 
				}

				if(object.has("InvoiceNo")) {
					String InvoiceNo = jsonElementNullStr(object.get("InvoiceNo"));//송장번호
					// A value containing <input type is form markup rather than an invoice number,
					// so it is stored as empty.
					if(InvoiceNo.contains("<input type")) {
						InvoiceNo = "";
					}
					dto.setInvoice_no(InvoiceNo);//송장번호
				}
				if(object.has("DeliveryCompNm")) {
					dto.setDeliveryName(jsonElementNullStr(object.get("DeliveryCompNm")));
				}
				String fee = "";
				if(object.has("DeliveryFee")) {
					// DomstDeliveryFee is used only when DeliveryFee is absent; either way tags
					// are stripped so 상세보기 can be matched.
					fee = setHtmlTagDelete(jsonElementNullStr(object.get("DeliveryFee")));
				}else {
					fee = setHtmlTagDelete(jsonElementNullStr(object.get("DomstDeliveryFee")));
				}
				
				String deleveryfee = "";
				if(fee.equals("상세보기")) {
					//SiteOrderNo
					deleveryfee = getDeliveryFee(orderDto.getShop_userid(),order_id,cookies);
				}
				else {
					deleveryfee = fee; //배송비 결제금액
				}
				
				// Any fee other than exactly 0 or 무료 counts as prepaid: 2,500 gives 선불 and 0 gives
				// 무료. Unlike getJsonManager, DeliveryFeeType is not consulted.
				if(!deleveryfee.equals("0")&&!deleveryfee.equals("무료")) {
					dto.setDelivery_method_str2("선불");
				}
				else {
					dto.setDelivery_method_str2("무료");
				}
				String wonCost = "";
				if(object.has("SttlExpectedAmnt")) {
					// SttlExpectedAmnt is optional here, and an absent member leaves the
					// settlement amount empty.
					wonCost = object.get("SttlExpectedAmnt").getAsString();
				}
				dto.setMall_won_cost(wonCost); //예정 정산금액
				dto.setSale_cost(jsonElementNullStr(object.get("SellPrice")).replace(",", "")); //판매가+옵션
				dto.setSale_cnt(object.get("OrderQty").getAsString()); //판매수량
				dto.setDelv_cost(deleveryfee);
				dto.setTotal_cost(object.get("OrderAmnt").getAsString().replace(",", ""));
				//결제금액 = 판매가 + 배송비
				int paycost = YDMAStringUtil.convertToInt(object.get("SellPrice").getAsString());
				paycost += YDMAStringUtil.convertToInt(deleveryfee);
				dto.setPay_cost(Integer.toString(paycost));
				
				dtolist.add(dto);
			}
		}
		return dtolist;
	}catch (Exception e) {
		// As in getJsonManager, any failure ends with only this message and no partial list.
		throw new Exception("옥션 주문수집 도중 에러가 발생했습니다.");
	}

}
/**
 * Fetches one order's delivery fee in two steps. The POST response, once decoded, is used as an
 * address, and that address is then opened with the same cookies. The returned text is the third
 * td cell of that page, or an empty string when the page has fewer than three cells, and it is
 * stored unparsed.
 */
private String getDeliveryFee(String  sellerID, String siteOrderNo, Map<String,String> cookies) throws Exception{
	/*
	 * 인증 토큰으로 주소를 받은 뒤 2번 접속해야함 
	 */
String refferUrl = String.format("https://www.esmplus.com/Home/SSO?id=%s&code=%s&Param=OrderNo%%3D%s", sellerID,"TDP132", siteOrderNo);
	Connection.Response rs =
		Jsoup.connect("https://www.esmplus.com/Member/SignIn/GetCoreAuthToken")
		.cookies(cookies)
		.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
		.data("SellerId",sellerID)
		.data("MenuCode","TDP132")
		.data("Param","OrderNo=" + siteOrderNo)
		.referrer(refferUrl)
		.method(Connection.Method.POST)
		.ignoreContentType(true)
		.followRedirects(true)
		.execute();

	// Decoding the body and then removing every double quote turns it into the address opened
	// below.
	String url = URLDecoder.decode(rs.body(), "UTF-8");
	url = url.replaceAll("\"", "");
	//잠시 대기 후 2차 접속하여 HTML DOCUMENT 읽기
	Thread.sleep(1500);
	Document doc = Jsoup.connect(url).cookies(cookies).followRedirects(true).ignoreContentType(true).get();
	//3번째 td의 금액
	Elements ele = doc.select("td").eq(2);
	// eq(2) is zero-based, so this is the third td in document order across the whole page.
	return ele.text();

}
private String setHtmlTagDelete(String value ) {
	// Removes opening, closing and self-closing tags whose name is letters only, with or without
	// attributes, and keeps the text between them; for example, <b>Red</b><br/> becomes Red.
	return value.replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", "");
	
}
}
