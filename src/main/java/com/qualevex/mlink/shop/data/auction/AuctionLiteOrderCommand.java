/*
 * Collects one seller account's orders from the seller portal over HTTP and turns each JSON row
 * into a ShopOrderMstNewDto. CompletedLite picks which searches to run from the requested specific
 * status. Each search method gets cookies through getLoginCookieLite, converts the start and end
 * dates and posts a 500-row jsoup form. It then gathers every page through allPages and hands the
 * rows to getJsonManager or getJsonManager2, which may load a per-order detail page through
 * getDeliveryFee when the fee column only says 상세보기. Rows are appended to the single list passed
 * down from CompletedLite, in the order the searches run, while cookies stay local to each search
 * method.
 */
package com.qualevex.mlink.shop.data.auction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualevex.mlink.shop.common.ChromeScript;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopOrderCommand;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * One shared instance serves all callers, so the parser held in its fields is shared as well.
 */
public class AuctionLiteOrderCommand extends IShopOrderAuctionCommand {

    /**
     * 싱글톤
     */
    private static IShopOrderCommand instance = new AuctionLiteOrderCommand();

    /**
     * Returns the one instance created eagerly when the class loads; the private constructor keeps
     * any other instance from being made.
     */
    public static IShopOrderCommand getInstance() {
        return instance;
    }

    private AuctionLiteOrderCommand() {
    }

    IShopCommonLogin commonLogin = new IShopCommonLogin() {
    };

    /**
     * Dispatches on getSpecificStatus and returns a new list holding every row the chosen searches
     * produced. An unrecognised status falls to default and yields an empty list, and a null
     * status makes the String switch throw NullPointerException. An exception thrown by any search
     * leaves this method, so rows already gathered in ret are not returned.
     */
    @Override
    public List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> CompletedLite(com.qualevex.mlink.shop.dao.ShopOrderMstNewDto dto) throws Exception {

        List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> ret = new ArrayList<>();

        switch (dto.getSpecificStatus()) {
            case "신규주문":
                getNewOrder(dto, ret);
                break;
            case "구매확정":
                getDelvieryCompletedOrder(dto, ret);
                break;
            case "배송완료":
                getDelvieryOrder(dto, ret, true);
                break;
            case "배송중":
                getDelvieryOrder(dto, ret, false);
                break;
            case "발주후주문":
                getConfirmOrder(dto, ret);
                break;
            case "취소":
                getCancelOrder(dto, ret);
                break;
            case "반품":
                getReturnOrder(dto, ret);
                break;
            case "교환":
                getExchangeOrder(dto, ret);
                break;
            // Runs all eight searches against the same ret in this order: getNewOrder,
            // getConfirmOrder, getDelvieryOrder for shipping and then for delivered,
            // getDelvieryCompletedOrder, then cancel, return and exchange. Each one calls
            // getLoginCookieLite again.
            case "통합":
                getNewOrder(dto, ret);
                getConfirmOrder(dto, ret);
                getDelvieryOrder(dto, ret, false);
                getDelvieryOrder(dto, ret, true);
                getDelvieryCompletedOrder(dto, ret);

                getCancelOrder(dto, ret);
                getReturnOrder(dto, ret);
                getExchangeOrder(dto, ret);
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Fetches new orders by order date and maps them with status "100". It then gives rows that
     * share product, buyer name and buyer phone one common delivery fee.
     */
    private void getNewOrder(com.qualevex.mlink.shop.dao.ShopOrderMstNewDto orderDto, List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> ret) throws Exception {

        try {

            String shopid = orderDto.getShopid();
            String site;
            // The site code is "1" only for the one shopid shown here and "2" for every other
            // shop; a null shopid throws NullPointerException before any request.
            if (shopid.equals("shop00671")) {
                site = "1";//옥션
            } else {
                site = "2";//지마켓
            }
            // The shop user id becomes the middle part of searchAccount, between the looked-up
            // account key and the site code.
            String id = orderDto.getShop_userid();

            Connection search = null;
            // Cookies from this call are reused by every request in this step, including the
            // account-key lookup and any per-order fee page.
            Map<String, String> cookies = getLoginCookieLite(orderDto);

            String startdate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(orderDto.getStartDt(), false);
            String enddate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(orderDto.getEndDt(), false);

            String url = "https://www.esmplus.com/Escrow/Order/NewOrderSearch";
            // a1^account id^1
            // g1^account id^2
            String referrer = "https://www.esmplus.com/Escrow/Order/NewOrder?menuCode=TDM105";
            // Pages of 500 rows are requested here and in every search below until one comes back
            // short (allPages).
            search = Jsoup.connect(url)
                    .cookies(cookies)
                    .referrer(referrer)
                    .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                    .data("page", "1")
                    .data("limit", "500")
                    .data("siteGbn", site)
                    .data("searchAccount", gethddSearchAccount(cookies) + "^" + id + "^" + site)
                    .data("searchDateType", "ODD")
                    .data("searchSDT", startdate)
                    .data("searchEDT", enddate)
                    .data("searchKey", "ON")
                    .data("searchKeyword", "")// 상품주문번호: ON, 주문번호: LN, 옥션상품번호:ODD, 지마켓 상품번호: GD, 구매자정보 : UN
                    .data("searchDistrType", "AL")//전체 AL, 1차판매자 ND
                    .data("searchAllYn", "N")
                    .data("SortFeild", "PayDate")
                    .data("SortType", "Desc")
                    .data("start", "0")
                    .data("searchTransPolicyType", "")//-1 목표달성 해외직구,0 목표달성 오픈마켓, 1:오픈마켓, 2:해외직구,-2:목표달성 유료배송
                    .method(org.jsoup.Connection.Method.POST)
                    .ignoreContentType(true)
                    .followRedirects(true);

            // A response without a "data" array (the first in getJsonManager, a later one in allPages)
            // fails and aborts this step.
            JsonArray jsonArray = allPages(search);

            // Every row is tagged with status "100". The cookies are passed along so rows whose
            // fee says 상세보기 can load their fee page.
            List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> params = getJsonManager(jsonArray, orderDto, "100", cookies);

            // Groups the already-built rows by mall_product_id, user_name and user_tel joined with
            // "_". The grouping only edits those same objects, so params keeps its original order.
            Map<String, List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto>> grouped =
                    params.stream().collect(Collectors.groupingBy(dto -> dto.getMall_product_id() + "_" + dto.getUser_name() + "_" + dto.getUser_tel()));

            for (List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> group : grouped.values()) {
                // Single-row groups keep the fee that getJsonManager gave them. For a group whose
                // delv_cost values are "3,000", "무료" and "2500", calculateDeliveryFee returns
                // 3000, so every row gets "3000" and is marked 선불.
                if (group.size() > 1) {
                    int deliveryFee = calculateDeliveryFee(group);
                    for (com.qualevex.mlink.shop.dao.ShopOrderMstNewDto dto : group) {
                        dto.setDelv_cost(String.valueOf(deliveryFee));
                        if (deliveryFee > 0) {
                            dto.setDelivery_method_str2("선불");
                        }
                    }
                }
            }


            if (params != null) {
                ret.addAll(params);
            }

        } catch (Exception e) {
            // Rethrowing unchanged lets CompletedLite see the failure, which stops any searches
            // still to run.
            throw e;
        }
    }

    /**
     * Runs two searches with identical form data, one on the general delivery list and one on the
     * overseas list. Both result sets are mapped with status "100", the same status used for new
     * orders.
     */
    private void getConfirmOrder(com.qualevex.mlink.shop.dao.ShopOrderMstNewDto orderDto, List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> ret) {

        try {

            String shopid = orderDto.getShopid();
            String site;
            if (shopid.equals("shop00671")) {
                site = "1";//옥션
            } else {
                site = "2";//지마켓
            }
            String id = orderDto.getShop_userid();

            Connection search = null;
            Map<String, String> cookies = getLoginCookieLite(orderDto);

            String startdate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(orderDto.getStartDt(), false);
            String enddate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(orderDto.getEndDt(), false);

            // The account key is looked up once here and reused in the referrer and in both form
            // posts.
            String searchAcoount = gethddSearchAccount(cookies);
            StringBuilder referrerUrl = new StringBuilder();
            referrerUrl.append("https://www.esmplus.com/Escrow/Delivery/GeneralDelivery")
                    .append("?gbn=0")
                    .append("&status=0")
                    .append("&type=")
                    .append("&searchAccount=").append(searchAcoount).append("^").append(id).append("^").append(site)
                    .append("&searchDateType=ODD")
                    .append("&searchSDT=").append(startdate)
                    .append("&searchEDT=").append(enddate)
                    .append("&searchKey=ON")
                    .append("&searchKeyword=")
                    .append("&searchDeliveryType=")//전체 :, 직접사입:0,반품사입:1
                    .append("&searchOrderType=")//전체 :, 일반:0,선물:1
                    .append("&searchPacking=false")//전체 :, 일반:false,선물:true
                    .append("&totalAccumulate=-")
                    .append("&listAllView=false")
                    .append("&searchDistrType=AL") //전체 :AL, 1차판매자:ND
                    .append("&searchTransPolicyType=");//전체: , 해외배송: 2
            // The referrer carries the same account, date range and filters as the form body, and
            // both searches below send it.
            String refferer = referrerUrl.toString();

            // Unlike the new-order search, siteGbn is fixed to "0" and searchAllYn is "Y"; the
            // account key still ends in this shop's site code.
            search = Jsoup.connect("https://www.esmplus.com/Escrow/Delivery/GeneralDeliverySearch")
                    .cookies(cookies)
                    .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                    .data("excelInfo", "")
                    .data("limit", "500")
                    .data("page", "1")
                    .data("searchAccount"    , searchAcoount+"^"+id+"^"+site)
                    .data("searchAllYn"      , "Y")
                    .data("searchDateType"   , "ODD")  //TRD:거래일자, ODD:주문일자, PAD:결제일자,
                    .data("searchDeliveryType", "")
                    .data("searchDistrType"  , "AL")
                    .data("searchEDT"        , enddate)
                    .data("searchKey"        , "ON")
                    .data("searchKeyword"    , "")
                    .data("searchOrderType"  , "")
                    .data("searchPaking"     , "false")
                    .data("searchSDT"        , startdate)
                    .data("searchStatus"     , "0") //0: 신규주문, 20: 발송대기, 45: 재발송대기
                    .data("searchTransPolicyType", "")
                    .data("siteGbn", "0") // 0:전체, 1 : 옥션, 2: 지마켓
                    .data("SortFeild", "PayDate")
                    .data("SortType", "Desc")
                    .data("start", "0")
                    .referrer(refferer)
                    .method(Connection.Method.POST)
                    .ignoreContentType(true)
                    .followRedirects(true);



            // The general results are fully paged before the overseas search is built, because the
            // search variable is reassigned below.
            JsonArray jsonArray = allPages(search);

            // Same fields and referrer as the general search; only the endpoint differs.
            search = Jsoup.connect("https://www.esmplus.com/Escrow/Delivery/OverseasDeliverySearch")
                    .cookies(cookies)
                    .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                    .data("excelInfo", "")
                    .data("limit", "500")
                    .data("page", "1")
                    .data("searchAccount"    , searchAcoount+"^"+id+"^"+site)
                    .data("searchAllYn"      , "Y")
                    .data("searchDateType"   , "ODD")  //TRD:거래일자, ODD:주문일자, PAD:결제일자,
                    .data("searchDeliveryType", "")
                    .data("searchDistrType"  , "AL")
                    .data("searchEDT"        , enddate)
                    .data("searchKey"        , "ON")
                    .data("searchKeyword"    , "")
                    .data("searchOrderType"  , "")
                    .data("searchPaking"     , "false")
                    .data("searchSDT"        , startdate)
                    .data("searchStatus"     , "0") //0: 신규주문, 20: 발송대기, 45: 재발송대기
                    .data("searchTransPolicyType", "")
                    .data("siteGbn", "0") // 0:전체, 1 : 옥션, 2: 지마켓
                    .data("SortFeild", "PayDate")
                    .data("SortType", "Desc")
                    .data("start", "0")
                    .referrer(refferer)
                    .method(Connection.Method.POST)
                    .ignoreContentType(true)
                    .followRedirects(true);


            JsonArray jsonArray1 = allPages(search);

            // Mapping starts only after both searches finish, so a failure in either search means
            // neither list is mapped.
            List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> params = getJsonManager(jsonArray, orderDto, "100", cookies);
            List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> params1 = getJsonManager(jsonArray1, orderDto, "100", cookies);

            // General rows are appended before overseas rows.
            if (params != null || params1 != null){
                ret.addAll(params);
                ret.addAll(params1);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Fetches shipping rows (isCompleted false) or delivered rows (true) from the sending list and
     * maps them with getJsonManager2. There is no try block, so failures go straight to the
     * caller.
     */
    private void getDelvieryOrder(com.qualevex.mlink.shop.dao.ShopOrderMstNewDto dto, List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> ret, boolean isCompleted) throws Exception {

        String shopcd = dto.getShopid();
        String site;
        String site1;
        // Instead of the hddSearchAccount lookup, this search uses a fixed "A1" or "G1" prefix,
        // giving for example "A1^myid^1".
        if (shopcd.equals("shop00671")) {
            site = "1";//옥션
            site1 = "A1";
        } else {
            site = "2";//지마켓
            site1 = "G1";
        }
        String id = dto.getShop_userid();

        Connection search = null;
        Map<String, String> cookies = getLoginCookieLite(dto);

        String startdate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getStartDt(), false);
        String enddate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getEndDt(), false);

        // searchType and orderStatus move together: false gives 1040 and "403", true gives 1050
        // and "410". The same code is sent as both searchType and searchStatus.
        String searchType = isCompleted ? "1050" : "1040";
        String orderStatus = isCompleted ? "410" : "403";

        // siteGbn is sent as "1" whichever site the shop belongs to; the site is carried only by
        // the account key.
        search = Jsoup.connect("https://www.esmplus.com/Escrow/Delivery/GetSendingSearch")
                .cookies(cookies)
                .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                .data("page", "1")
                .data("limit", "500")
                .data("siteGbn", "1")
                .data("searchAccount", site1 + "^" + id + "^" + site)
                .data("searchDateType", "ODD")
                .data("searchSDT", startdate)
                .data("searchEDT", enddate)
                .data("searchType", searchType)//배송중 1040 , 배송완료 1050
                .data("searchKey", "ON")
                .data("searchKeyword", "")// 상품주문번호: ON, 주문번호: LN, 옥션상품번호:ODD, 지마켓 상품번호: GD, 구매자정보 : UN
                .data("excelInfo", "undefined")
                .data("searchStatus", searchType)
                .data("searchAllYn", "N")
                .data("SortFeild", "PayDate")
                .data("SortType", "Desc")
                .data("start", "0")
                .data("searchDistrType", "AL")//전체 AL, 1차판매자 ND
                .referrer("https://www.esmplus.com/Escrow/Delivery/Sending?menuCode=TDM111")
                .method(Connection.Method.POST)
                .ignoreContentType(true)
                .followRedirects(true);

        JsonArray jsonArray = allPages(search);
        // An empty result skips mapping, so nothing is added and no fee page is loaded.
        if (jsonArray.size() > 0) {
            List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> params = getJsonManager2(jsonArray, dto, orderStatus, cookies);
            if (params != null) {
                ret.addAll(params);
            }
        }
    }

    /**
     * Fetches purchase-confirmed rows by transaction date and maps them with status "901".
     */
    private void getDelvieryCompletedOrder(com.qualevex.mlink.shop.dao.ShopOrderMstNewDto orderDto, List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> ret) throws Exception {

        try {

            String shopid = orderDto.getShopid();
            String site;
            if (shopid.equals("shop00671")) {
                site = "1";//옥션
            } else {
                site = "2";//지마켓
            }
            String id = orderDto.getShop_userid();

            Connection search = null;
            Map<String, String> cookies = getLoginCookieLite(orderDto);

            String startdate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(orderDto.getStartDt(), false);
            String enddate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(orderDto.getEndDt(), false);
            // 조회 시작일은 종료일 기준 최대 1년 전까지로 제한함.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // SimpleDateFormat needs text in yyyy-MM-dd form; any other form throws
            // ParseException, which the catch below rethrows.
            Date sdate = formatter.parse(startdate);
            Date edate = formatter.parse(enddate);
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(sdate);
            cal2.setTime(edate);
            cal2.add(Calendar.YEAR, -1);
            // For an end date one year and two months after the start, cal2 lands one year before
            // the end, the start is earlier, and startdate is replaced by cal2. A range shorter
            // than a year is sent unchanged.
            if (cal1.getTimeInMillis() < cal2.getTimeInMillis()) {
                startdate = formatter.format(cal2.getTime());
            }

            // This search is sorted by TransDate and filtered with TRD, while every other search
            // here filters by order date (ODD).
            search = Jsoup.connect("https://www.esmplus.com/Escrow/Delivery/BuyDecisionSearch")
                    .cookies(cookies)
                    .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                    .referrer("https://www.esmplus.com/Escrow/Delivery/BuyDecision?")
                    .method(Connection.Method.POST)
                    .ignoreContentType(true)
                    .followRedirects(true)
                    .data("page", "1")
                    .data("limit", "500")
                    .data("siteGbn", site)
                    .data("searchAccount", gethddSearchAccount(cookies) + "^" + id + "^" + site)
                    .data("searchDateType", "TRD")//배송일자로검색
                    .data("searchSDT", startdate)
                    .data("searchEDT", enddate)
                    .data("searchKey", "ON")
                    .data("searchKeyword", "")
                    .data("searchStatus", "")
                    .data("searchAllYn", "N")
                    .data("SortFeild", "TransDate")//배송일자
                    .data("SortType", "Desc")
                    .data("start", "0")
                    .data("searchDistrType", "AL")//전체 AL, 1차판매자 ND
                    .data("searchGlobalShopType", "")//글로벌샵 전체:P, 홈페이지:U, 빅스마일데이:O
                    .data("searchOverseaDeliveryYn", "");//해외배송 전체:'', 국내배송: 0, 직구:1

            JsonArray jsonArray = allPages(search);
            if (jsonArray.size() > 0) {
                // "901" is stored as the order status on every row of this search.
                List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> params = getJsonManager2(jsonArray, orderDto, "901", cookies);
                if (params != null) {
                    ret.addAll(params);
                }
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Runs one cancel search per claim key and maps each batch with the status code paired to its
     * key.
     */
    private void getCancelOrder(com.qualevex.mlink.shop.dao.ShopOrderMstNewDto dto, List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> ret) throws Exception {

        try {

            String shopcd = dto.getShopid();
            String site;
            String site1;
            if (shopcd.equals("shop00671")) {
                site = "1";//옥션
                site1 = "A1";
            } else {
                site = "2";//지마켓
                site1 = "G1";
            }
            String id = dto.getShop_userid();

            Connection search = null;
            Map<String, String> cookies = getLoginCookieLite(dto);

            String startdate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getStartDt(), false);
            String enddate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getEndDt(), false);
            // LinkedHashMap keeps insertion order, so searches run CR, CI, CC and rows are
            // appended in that order. CR and CI both map to "C01", and CC maps to "C02".
            Map<String, String> map_parmeters = new LinkedHashMap<>();
            map_parmeters.put("CR", "C01");//취소요청
            map_parmeters.put("CI", "C01");//재배송대기
            map_parmeters.put("CC", "C02");//취소완료
            for (String key_param : map_parmeters.keySet()) {

                // The current key is sent as both searchType and searchStatus.
                search = Jsoup.connect("https://www.esmplus.com/Escrow/Claim/CancelManagementSearch")
                        .cookies(cookies)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                        .data("page", "")
                        .data("limit", "500")
                        .data("siteGbn", "1")
                        .data("searchAccount", site1 + "^" + id + "^" + site)
                        .data("searchDateType", "ODD")
                        .data("searchSDT", startdate)
                        .data("searchEDT", enddate)
                        .data("searchType", key_param)
                        .data("searchKey", "ON")
                        .data("searchKeyword", "")// 상품주문번호: ON, 주문번호: LN, 옥션상품번호:ODD, 지마켓 상품번호: GD, 구매자정보 : UN
                        .data("orderByType", "")
                        .data("excelInfo", "")
                        .data("searchStatus", key_param)
                        .data("searchAllYn", "N")
                        .data("tabGbn", "1")//전체: 0, 처리대상: 1
                        .data("SortFeild", "PayDate")
                        .data("SortType", "Desc")
                        .data("start", "0")
                        .data("searchTransPolicyType", "AL")//전체 AL, 목표달성 OK, 오픈마켓 OM, 해외직구 GS, 목표달성 유료배송 PD
                        .referrer("https://www.esmplus.com/Escrow/Claim/CancelRequestManagement?menuCode=TDM115")
                        .method(Connection.Method.POST)
                        .ignoreContentType(true)
                        .followRedirects(true);

                // A fresh connection is built per key with the same cookies, and each key's
                // results are mapped before the next request is made.
                JsonArray jsonArray = allPages(search);

                if (jsonArray.size() > 0) {
                    // The value for the current key becomes the stored order status; for example,
                    // CC rows get "C02".
                    List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> params = getJsonManager2(jsonArray, dto, map_parmeters.get(key_param), cookies);
                    if (params != null) {
                        ret.addAll(params);
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Runs four return searches and maps each batch with the status paired to its key.
     */
    private void getReturnOrder(com.qualevex.mlink.shop.dao.ShopOrderMstNewDto dto, List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> ret) throws Exception {

        try {

            String shopcd = dto.getShopid();
            String site1;
            // The account key here is only "A1^id" or "G1^id", with no trailing site code.
            if (shopcd.equals("shop00671")) {
                site1 = "A1";
            } else {
                site1 = "G1";
            }
            String id = dto.getShop_userid();

            Connection search = null;
            Map<String, String> cookies = getLoginCookieLite(dto);

            String startdate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getStartDt(), false);
            String enddate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getEndDt(), false);
            // Keys run in the order RR, RP, RH, RF. The first three are stored as "R01" and RF as
            // "R02".
            Map<String, String> map_parmeters = new LinkedHashMap<>();
            map_parmeters.put("RR", "R01");//반품요청
            map_parmeters.put("RP", "R01");//수거대기
            map_parmeters.put("RH", "R01");//반품보류
            map_parmeters.put("RF", "R02");//반품
            for (String key_param : map_parmeters.keySet()) {

                search = Jsoup.connect("https://www.esmplus.com/Escrow/Claim/ReturnManagementSearch")
                        .cookies(cookies)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                        .data("page", "1")
                        .data("limit", "500")
                        .data("siteGbn", "1")
                        .data("searchAccount", site1 + "^" + id)
                        .data("searchDateType", "ODD")
                        .data("searchSDT", startdate)
                        .data("searchEDT", enddate)
                        .data("searchType", key_param)
                        .data("searchKey", "ON")
                        .data("searchKeyword", "")// 상품주문번호: ON, 주문번호: LN, 옥션상품번호:ODD, 지마켓 상품번호: GD, 구매자정보 : UN
                        .data("orderByType", "")
                        .data("excelInfo", "")
                        .data("searchStatus", "RR")
                        .data("searchAllYn", "N")
                        .data("tabGbn", "1")//전체: 0, 처리대상: 1
                        .data("SortFeild", "PayDate")
                        .data("SortType", "Desc")
                        .data("start", "0")
                        .data("searchDistrType", "AL")//전체 AL, 1차판매자 ND
                        .data("searchRewardStatus", "NN")//0:전체, NN: 페널티 대상주문내역
                        .data("searchFastRefundYn", "")//전체 : '', 빠른환불: 'Y', 일반환불: 'N'
                        .referrer("https://www.esmplus.com/Escrow/Claim/ReturnRequestManagement?menuCode=TDM118")
                        .method(Connection.Method.POST)
                        .ignoreContentType(true)
                        .followRedirects(true);

                // Empty batches add nothing. A mapping failure is rethrown and skips the remaining
                // keys.
                JsonArray jsonArray = allPages(search);
                if (jsonArray.size() > 0) {
                    List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> params = getJsonManager2(jsonArray, dto, map_parmeters.get(key_param), cookies);
                    if (params != null) {
                        ret.addAll(params);
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Runs three exchange searches in the order ER, EP, EH. ER and EH rows are stored as "E01" and
     * EP rows as "E02".
     */
    private void getExchangeOrder(com.qualevex.mlink.shop.dao.ShopOrderMstNewDto dto, List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> ret) throws Exception {

        try {

            String shopcd = dto.getShopid();
            String site1;
            if (shopcd.equals("shop00671")) {
                site1 = "A1";
            } else {
                site1 = "G1";
            }
            String id = dto.getShop_userid();

            Connection search = null;
            Map<String, String> cookies = getLoginCookieLite(dto);

            String startdate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getStartDt(), false);
            String enddate = YDMATimeUtil.convertSabangNetClaimDateToClmdt(dto.getEndDt(), false);
            Map<String, String> map_parmeters = new LinkedHashMap<>();
            map_parmeters.put("ER", "E01");//교환요청
            map_parmeters.put("EP", "E02");//재배송처리
            map_parmeters.put("EH", "E01");//교환보류

            for (String key_param : map_parmeters.keySet()) {

                // As in the return search, searchAccount has no trailing site code, and the key
                // goes into both searchType and searchStatus.
                search = Jsoup.connect("https://www.esmplus.com/Escrow/Claim/ExchangeManagementSearch")
                        .cookies(cookies)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                        .data("claimCount", "-")
                        .data("excelInfo", "")
                        .data("limit", "500")
                        .data("orderByType", "")
                        .data("page", "1")
                        .data("searchAccount", site1 + "^" + id)
                        .data("searchAllYn", "N")
                        .data("searchDateType", "ODD")
                        .data("searchDistrType", "AL")//전체 AL, 1차판매자 ND
                        .data("searchEDT", enddate)
                        .data("searchKey", "ON")
                        .data("searchKeyword", "")
                        .data("searchSDT", startdate)
                        .data("searchStatus", key_param)
                        .data("searchType", key_param)
                        .data("siteGbn", "1")
                        .data("SortFeild", "PayDate")
                        .data("SortType", "Desc")
                        .data("start", "0")
                        .data("tabGbn", "1")//전체, 처리대상
                        .referrer("https://www.esmplus.com/Escrow/Claim/ExchangeRequestManagement?menuCode=TDM123")
                        .method(Connection.Method.POST)
                        .ignoreContentType(true)
                        .followRedirects(true);
                JsonArray jsonArray = allPages(search);
                if (jsonArray.size() > 0) {
                    // Exchange rows go through the same getJsonManager2 mapping as cancel and
                    // return rows; only the status differs.
                    List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> params = getJsonManager2(jsonArray, dto, map_parmeters.get(key_param), cookies);
                    if (params != null) {
                        ret.addAll(params);
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Maps each new-order row to a DTO with the given status. It copies the request's basic info,
     * buyer and receiver details, options, delivery fee and money fields.
     */
    private List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> getJsonManager(JsonArray jsonArray, com.qualevex.mlink.shop.dao.ShopOrderMstNewDto orderDto, String orderStatus, Map<String, String> cookies) throws Exception {

        List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> dtolist = new ArrayList<>();

        try {
            for (JsonElement ele : jsonArray) {
                com.qualevex.mlink.shop.dao.ShopOrderMstNewDto dto = new com.qualevex.mlink.shop.dao.ShopOrderMstNewDto();

                // setBasicInfo runs first, so the defaults and JSON values set after it win for
                // any field both of them touch.
                dto.setBasicInfo(orderDto);
                dto.setReg_date(YDMATimeUtil.getCurrentTimeByYDFormat());
                dto.setResult_code("1");
                dto.setOrder_status(orderStatus);
                dto.setWon_cost("0");
                dto.setMall_exp_cd("");
                dto.setBox_ea("0");

                dto.setDelivery_id("");
                dto.setInvoice_no("");
                dto.setProduct_id("");

                dto.setUser_email("");
                dto.setReceive_email("");

                // ////////////////////////////품목

                JsonObject object = ele.getAsJsonObject();
                // OrderDate, SiteOrderNo, OrderNo, RcverName, GoodsNo, SellerMngCode, GoodsName,
                // SelOption, AddOption, DeliveryMemo, DeliveryFee, DeliveryFeeType and OrderQty
                // are read without a presence check. A row missing any of them throws, and the
                // whole batch fails.
                dto.setOrder_date(object.get("OrderDate").getAsString());
                dto.setPay_date(jsonElementNullStr(object.get("PayDate")));
                dto.setOrder_id(object.get("SiteOrderNo").getAsString());
                dto.setLabel(object.get("OrderNo").getAsString());

                dto.setUser_id(jsonElementNullStr(object.get("BuyerID")));
                dto.setUser_name(jsonElementNullStr(object.get("BuyerName")));
                dto.setUser_tel(jsonElementNullStr(object.get("BuyerHt")));
                dto.setUser_cel(jsonElementNullStr(object.get("BuyerCp")));

                dto.setReceive_name(object.get("RcverName").getAsString());
                dto.setReceive_tel(jsonElementNullStr(object.get("RcverInfoHt")));
                dto.setReceive_cel(jsonElementNullStr(object.get("RcverInfoCp")));
                dto.setReceive_zipcode(jsonElementNullStr(object.get("ZipCode")));
                // Tags are stripped from the address, so markup such as line breaks inside it is
                // removed.
                dto.setReceive_addr(setHtmlTagDelete(jsonElementNullStr(object.get("RcverInfoAd"))));

                dto.setMall_product_id(object.get("GoodsNo").getAsString());
                dto.setCompayny_goods_cd(setHtmlTagDelete(object.get("SellerMngCode").getAsString()));
                dto.setP_product_name(setHtmlTagDelete(object.get("GoodsName").getAsString()));
                dto.setProduct_name(setHtmlTagDelete(object.get("GoodsName").getAsString()));

                String selOption = setHtmlTagDelete(object.get("SelOption").getAsString());
                String addOption = setHtmlTagDelete(object.get("AddOption").getAsString());
                // With SelOption "Red" and AddOption "", this stores "Red,"; the comma is always
                // present.
                dto.setP_sku_value(selOption + "," + addOption);
                dto.setP_sku_value2(addOption);
                dto.setSku_value(selOption);

                dto.setCopy_idx(jsonElementNullStr(object.get("CartNo")));
                dto.setDelv_msg(setHtmlTagDelete(object.get("DeliveryMemo").getAsString()));

                // The tag-stripped text decides whether the fee must be fetched from the detail
                // page. Otherwise the tag-stripped DeliveryFee is what gets stored and parsed.
                String fee = setHtmlTagDelete(object.get("DeliveryFee").getAsString());
                String deleveryfee = "";
                // When the list only shows 상세보기, getDeliveryFee makes one token request and one
                // page load for that row, plus a 1.5 second wait.
                if (fee.equals("상세보기")) {
                    deleveryfee = getDeliveryFee(orderDto.getShop_userid(), object.get("SiteOrderNo").getAsString(), cookies);
                } else {
                    deleveryfee = fee;
                }
                // && binds tighter than ||, so the row is 무료 when the fee type is 선불 with fee "0",
                // or when the fee is "무료" under any type. Otherwise the raw DeliveryFeeType is
                // kept.
                if (object.get("DeliveryFeeType").getAsString().equals("선불") && deleveryfee.equals("0") || deleveryfee.equals("무료")) {
                    dto.setDelivery_method_str2("무료");
                } else {

                    dto.setDelivery_method_str2(object.get("DeliveryFeeType").getAsString());
                }
                // The product URL is built from the shop id and mall product id, with the last two
                // arguments left empty.
                dto.setProduct_url(ShopCommon.getProductUrl(dto.getShopid(), dto.getMall_product_id(), "", ""));

                int optAddPrice = 0;
                // Amounts go through parseIntSafe, while OrderQty is read with getAsInt and fails
                // the whole batch if it is not a number.
                int saleCost = parseIntSafe(jsonElementNullStr(object.get("SellPrice")));
                int saleCnt = object.get("OrderQty").getAsInt();
                int totalCost = parseIntSafe(jsonElementNullStr(object.get("OrderAmnt")));
                int mallWonCost = 0;
                // SttlExpectedAmnt is optional; without it mallWonCost stays 0, so
                // expected_add_delv equals just the delivery fee.
                if (object.has("SttlExpectedAmnt")) {
                    mallWonCost = parseIntSafe(jsonElementNullStr(object.get("SttlExpectedAmnt")));
                }
                int mallFee = parseIntSafe(jsonElementNullStr(object.get("ServiceUseAmnt")));
                // Worked example: OrderAmnt 30000, ServiceUseAmnt 3000, BuyerDCAmnt 2000,
                // SttlExpectedAmnt 25000 and a fee of 2500 give supply 27000, pay 28000, pay plus
                // delivery 30500 and expected plus delivery 27500.
                int supplyCost = totalCost - mallFee;
                int discountPrice = parseIntSafe(jsonElementNullStr(object.get("BuyerDCAmnt")));
                int payCost = totalCost - discountPrice;
                int delvCost = parseIntSafe(deleveryfee);


                // total_cost is stored with String.valueOf, while the other amounts go through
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

                // rate compares the mall fee with totalCost, and real_rate compares it with
                // payCost, the amount after the buyer discount. With the numbers above, these are
                // 3000 against 30000 and 3000 against 28000.
                dto.setRate(percentOf(mallFee, totalCost, 2));
                dto.setReal_rate(percentOf(mallFee, payCost, 2));

                dto.setDelv_cost(fmtInt(delvCost));
                dto.setPay_cost_add_delv(fmtInt(payCost + delvCost));
                dto.setExpected_add_delv(fmtInt(mallWonCost + delvCost));

                dtolist.add(dto);
            }
        } catch (Exception e) {
            // A failure in any row discards the whole batch; the new Exception carries only a
            // fixed message.
            throw new Exception("옥션 신규 가져오기 데이터 바인딩 중에 에러가 발생 했습니다.");
        }

        return dtolist;
    }

    /**
     * Maps rows from the shipping, purchase-confirmed and claim searches. It accepts several
     * field-name variants used by those lists and reads many fields only when they are present.
     */
    private List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> getJsonManager2(JsonArray jsonArray, com.qualevex.mlink.shop.dao.ShopOrderMstNewDto orderDto, String orderStatus, Map<String, String> cookies) throws Exception {

        List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> dtolist = new ArrayList<>();

        try {
            for (JsonElement ele : jsonArray) {
                com.qualevex.mlink.shop.dao.ShopOrderMstNewDto dto = new com.qualevex.mlink.shop.dao.ShopOrderMstNewDto();

                dto.setBasicInfo(orderDto);
                dto.setOrder_status(orderStatus);
                dto.setReg_date(YDMATimeUtil.getCurrentTimeByYDFormat());
                dto.setResult_code("1");
                dto.setWon_cost("0");
                dto.setMall_exp_cd("");
                dto.setBox_ea("0");

                dto.setUser_email("");
                dto.setReceive_email("");
                // Address and zip code are left blank here, unlike getJsonManager, which reads
                // them from the row.
                dto.setReceive_zipcode("");
                dto.setReceive_addr("");
                dto.setProduct_id("");

                // ////////////////////////////품목

                JsonObject object = ele.getAsJsonObject();
                dto.setOrder_id(object.get("SiteOrderNo").getAsString());
                dto.setLabel(object.get("OrderNo").getAsString());
                dto.setPay_date(jsonElementNullStr(object.get("PayDate")));
                dto.setOrder_date(jsonElementNullStr(object.get("OrderDate")));
                // An empty order date falls back to the pay date.
                if (dto.getOrder_date().equals("")) dto.setOrder_date(dto.getPay_date());

                // BuyerID is preferred; when it is absent BuyerId is read, and a row with neither
                // throws.
                String userId = "";
                if (object.has("BuyerID")) {
                    userId = object.get("BuyerID").getAsString();
                } else {
                    userId = object.get("BuyerId").getAsString();
                }
                dto.setUser_id(userId);

                dto.setUser_name(jsonElementNullStr(object.get("BuyerName")));
                // The presence of BuyerHt alone picks the pair read: BuyerHt/BuyerCp or
                // BuyerInfoHt/BuyerInfoCp.
                if (object.has("BuyerHt")) {
                    dto.setUser_tel(jsonElementNullStr(object.get("BuyerHt")));
                    dto.setUser_cel(jsonElementNullStr(object.get("BuyerCp")));
                } else {
                    dto.setUser_tel(jsonElementNullStr(object.get("BuyerInfoHt")));
                    dto.setUser_cel(jsonElementNullStr(object.get("BuyerInfoCp")));
                }

                dto.setReceive_name(object.get("RcverName").getAsString());
                dto.setReceive_tel(jsonElementNullStr(object.get("RcverInfoHt")));
                dto.setReceive_cel(jsonElementNullStr(object.get("RcverInfoCp")));

                dto.setMall_product_id(object.get("GoodsNo").getAsString());
                dto.setProduct_name(setHtmlTagDelete(jsonElementNullStr(object.get("GoodsName"))));
                dto.setP_product_name(setHtmlTagDelete(jsonElementNullStr(object.get("GoodsName"))));
                dto.setCompayny_goods_cd(setHtmlTagDelete(object.get("SellerMngCode").getAsString()));

                // Both options are optional here; with neither present, p_sku_value becomes ",".
                // Unlike getJsonManager, p_sku_value2 is not set.
                String addOption = "";
                if (object.has("AddOption")) {
                    addOption = setHtmlTagDelete(object.get("AddOption").getAsString());
                }

                String selOption = "";
                if (object.has("SelOption")) {
                    selOption = setHtmlTagDelete(object.get("SelOption").getAsString());
                }
                dto.setP_sku_value(selOption + "," + addOption);
                dto.setSku_value(selOption);

                // CartNo is stored twice, as copy_idx and as esm_payment_id.
                String cartNo = jsonElementNullStr(object.get("CartNo"));
                dto.setCopy_idx(cartNo);
                dto.setEsm_payment_id(cartNo);

                dto.setDelv_msg(setHtmlTagDelete(jsonElementNullStr(object.get("DeliveryMemo"))));
                // The delivery id comes from DeliveryComp, falling back to DeliveryCompCode only
                // when DeliveryComp is empty. With no DeliveryComp key, the id is not set.
                if (object.has("DeliveryComp")) {
                    String deliveryId = jsonElementNullStr(object.get("DeliveryComp"));
                    if (deliveryId.equals("") && object.has("DeliveryCompCode")) deliveryId = jsonElementNullStr(object.get("DeliveryCompCode"));
                    dto.setDelivery_id(deliveryId);
                }
                if (object.has("InvoiceNo")) {
                    String invoiceNo = jsonElementNullStr(object.get("InvoiceNo"));
                    // A value containing "<input type" is HTML for an input field rather than an
                    // invoice number, and is stored as empty.
                    if(invoiceNo.contains("<input type")){
                        invoiceNo = "";
                    }
                    dto.setInvoice_no(invoiceNo);
                }
                if (object.has("DeliveryCompNm")) dto.setDeliveryName(jsonElementNullStr(object.get("DeliveryCompNm")));

                String deleveryfee = "";
                String fee = "";
                // Lists without DeliveryFee use DomstDeliveryFee instead.
                if (object.has("DeliveryFee")) {
                    fee = setHtmlTagDelete(jsonElementNullStr(object.get("DeliveryFee")));
                } else {
                    fee = setHtmlTagDelete(jsonElementNullStr(object.get("DomstDeliveryFee")));
                }


                if (fee.equals("상세보기")) {
                    deleveryfee = getDeliveryFee(orderDto.getShop_userid(), object.get("SiteOrderNo").getAsString(), cookies);
                } else {
                    deleveryfee=  fee ;
                }
                // Any fee other than "0" or "무료" is marked 선불, including an empty string.
                // DeliveryFeeType is not consulted here.
                if (!deleveryfee.equals("0") && !deleveryfee.equals("무료")) {
                    dto.setDelivery_method_str2("선불");
                } else {
                    dto.setDelivery_method_str2("무료");
                }

                dto.setProduct_url(ShopCommon.getProductUrl(dto.getShopid(), dto.getMall_product_id(), "", ""));

                int optAddPrice = 0;
                int saleCost = parseIntSafe(jsonElementNullStr(object.get("SellPrice")));
                int saleCnt = object.get("OrderQty").getAsInt();
                int totalCost = parseIntSafe(jsonElementNullStr(object.get("OrderAmnt")));
                // Worked example: OrderAmnt 30000, SupplyPrice 27000 and SttlExpectedAmnt 25000
                // give mallFee 3000, discount 2000 and pay 28000. Without SupplyPrice, supplyCost
                // stays 0, so mallFee equals totalCost and the discount is minus mallWonCost.
                int supplyCost = 0;
                if (object.has("SupplyPrice")) {
                    supplyCost = parseIntSafe(jsonElementNullStr(object.get("SupplyPrice")));
                }
                int mallWonCost = 0;
                if (object.has("SttlExpectedAmnt")) {
                    mallWonCost = parseIntSafe(jsonElementNullStr(object.get("SttlExpectedAmnt")));
                }
                int mallFee = totalCost - supplyCost;
                int discountPrice = supplyCost - mallWonCost;
                int payCost = totalCost - discountPrice;
                int delvCost = parseIntSafe(deleveryfee);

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

                // The claim reason joins ClaimReason, a space and the tag-stripped
                // ClaimDetailReason.
                dto.setClaim_reason(jsonElementNullStr(object.get("ClaimReason"))+" "+setHtmlTagDelete(jsonElementNullStr(object.get("ClaimDetailReason"))));

                // claim_reg_date is set only when the row has ClaimRegDate.
                if (object.has("ClaimRegDate")) {
                    dto.setClaim_reg_date(jsonElementNullStr(object.get("ClaimRegDate")));
                }

                dtolist.add(dto);
            }
        } catch (Exception e) {
            // The stack trace is printed before the cause is replaced by a fixed message.
            e.printStackTrace();
            throw new Exception("옥션 주문수집 도중 에러가 발생했습니다.");
        }

        return dtolist;
    }

    /**
     * Removes HTML-like tags: an optional slash, a letters-only tag name, optional attribute text
     * that starts with whitespace, letters and "=", then an optional slash. For example, "<span
     * class=\"x\">3,000</span>" becomes "3,000". Tags whose names contain digits, such as <h1>,
     * and HTML comments are left in place. A null value throws NullPointerException.
     */
    private String setHtmlTagDelete(String value) {
        return value.replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", "");
    }

    /**
     * Gets one order's delivery fee from its detail page. It posts SellerId, MenuCode and Param to
     * obtain an address, waits 1.5 seconds, loads that address and returns the text of the third
     * td.
     */
    private String getDeliveryFee(String sellerID, String siteOrderNo, Map<String, String> cookies) throws Exception {

        String MENUCODE = "TDP132";
        // %% yields a literal percent sign, so the referrer carries OrderNo%3D plus the order
        // number, the URL-encoded form of the Param value posted below.
        String refferUrl = String.format("https://www.esmplus.com/Home/SSO?id=%s&code=%s&Param=OrderNo%%3D%s", sellerID, MENUCODE, siteOrderNo);
        Connection.Response rs = Jsoup.connect("https://www.esmplus.com/Member/SignIn/GetCoreAuthToken")
                .cookies(cookies)
                .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                .data("SellerId", sellerID)
                .data("MenuCode", MENUCODE)
                .data("Param", "OrderNo=" + siteOrderNo)
                .referrer(refferUrl)
                .method(Connection.Method.POST)
                .ignoreContentType(true)
                .followRedirects(true)
                .execute();

        // The response body is URL-decoded as UTF-8 and its double quotes are removed; the result
        // is used directly as the address of the next request.
        String url = java.net.URLDecoder.decode(rs.body(), "UTF-8");
        url = url.replaceAll("\"", "");
        // The sleep blocks the calling thread for each lookup, so a batch with 10 상세보기 rows waits
        // at least 15 seconds.
        Thread.sleep(1500);

        // Only the cookies are sent; no user agent or referrer is set for this page load.
        Document doc = Jsoup.connect(url).cookies(cookies).followRedirects(true).ignoreContentType(true).get();
        // eq(2) is zero-based, so this picks the third td in document order. A page with fewer
        // than three td cells gives empty Elements, and the text is "".
        Elements ele = doc.select("td").eq(2);

        // The text is returned unparsed. In getJsonManager2, an empty string is marked 선불.
        return ele.text();
    }

    /**
     * Returns the hddSearchAccount hidden input from the GeneralDelivery page, used as the first
     * part of searchAccount, "<value>^<id>^<site>". The page is loaded on every call with the
     * cookies passed, so each account gets its own value. A page without that input gives null,
     * and the search key then starts with the text "null".
     */
    private String gethddSearchAccount(Map<String, String> cookies) throws Exception {
        // All filters are blank; the page is requested only for its hidden inputs.
        StringBuilder urlBuilder = new StringBuilder("https://www.esmplus.com/Escrow/Delivery/GeneralDelivery");
        urlBuilder.append("?gbn=0")
                .append("&status=0")
                .append("&type=")
                .append("&searchAccount=")
                .append("&searchDateType=")//trd:거래일자, oDD:주문일자, PAD:결제일자
                .append("&searchSDT=")
                .append("&searchEDT=")
                .append("&searchKey=")//ON: 상품주문번호, LN: 주문번호, ODD: 옥션상품번호, LMSORD: 라인엘지주문번호, GD: 지마켓 상품번호, UN:구매자 정보
                .append("&searchKeyword=")
                .append("&searchDeliveryType=")//전체: '', 직접사입: 0, 반품사입:1
                .append("&searchOrderType=")//전체 : 선물: 1
                .append("&searchPacking=")//전체: '', 선물포장상품만: true
                .append("&totalAccumulate=-")
                .append("&searchTransPolicyType=");//전체: , 해외배송: 2

        // A plain GET with only the cookies; unlike the searches, no user agent or referrer is
        // set.
        Document doc = Jsoup.connect(urlBuilder.toString()).cookies(cookies).get();
        Elements hiddens = doc.select("input[type=hidden]");

        // ChromeScript turns the hidden inputs into a map, and the value is looked up under the
        // key hddSearchAccount.
        Map<String, String> datas = ChromeScript.get().getElementIdOrValue(hiddens);
        return datas.get("hddSearchAccount");
    }

    /**
     * Returns the largest numeric delv_cost in the group, treating 무료 and unparsable text as 0. An
     * empty group gives 0 through orElse.
     */
    private int calculateDeliveryFee(List<com.qualevex.mlink.shop.dao.ShopOrderMstNewDto> group) {
        return group.stream()
                .mapToInt(dto -> {
                    // Commas are stripped first, so "3,000" parses as 3000; a null delv_cost
                    // throws NullPointerException.
                    String cost = dto.getDelv_cost().replaceAll(",", "").trim();
                    if ("무료".equals(cost)) {
                        return 0;
                    }
                    // Text such as "선불" or "" fails parseInt and counts as 0, so it never wins
                    // over a real fee.
                    try {
                        return Integer.parseInt(cost);
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                })
                .max()
                .orElse(0);
    }

    @Override
    public List<com.qualevex.mlink.shop.dao.ShopOrderMstDto> Completed(List<com.qualevex.mlink.shop.dao.ShopOrderMstDto> param) throws Exception {
        return null;
    }
}
