package com.qualevex.mlink.tot.ui;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ScheduleInfoDao;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

/*
 * [상품관리 - 상품정보 리스트]
 *
 */
public class Product11stManager extends Composite {

	protected boolean flag = true;
	String cmdID = "A";

	private TabFolder tabFolder_top;

	/**
	 * 카카오매장의 홈주소를 찾아준다. 
	 * @param selectDto
	 */
	protected String getKakaoPath(ShopProductDto selectDto) {

		ScheduleInfoDao dao = new ScheduleInfoDao();
		String code = "";
		
		// Any failure (lookup, login, network, a missing "store" or "domain" key, a cast) is
		// swallowed, and the caller gets "".
		try {
			
			ShopOrderMstDto shopdtlDto = dao.getShopDetailOne(selectDto.getShopseq(), selectDto.getShopcd());
			
			//로그인 패스 접속시
			IShopCommonLogin shopLogin = new IShopCommonLogin() {};
			Map<String, String> authCookies = shopLogin.loginCookie(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw()
					, shopdtlDto.getShopid(), true, shopdtlDto.getAuthkey1());

	        String body = "";
	        JsonParser jsonparser = new JsonParser();

	        Connection.Response rs = Jsoup.connect("https://store-sell.kakao.com/a/main")
	          .cookies(authCookies)
	          .header("Accept", "*/*")
	          .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Safari/537.36")
	          .header("Host", "store-sell.kakao.com")
	          .header("Connection", "keep-alive")
	          .header("sec-ch-ua", "\"Chromium\";v=\"114\", \" Not A;Brand\";v=\"99\", \"Google Chrome\";v=\"114\"")
	          .header("sec-ch-ua-mobile", "?0")
	          .header("Upgrade-Insecure-Requests", "1")
	          .header("Sec-Fetch-Site", "same-origin")
	          .header("Sec-Fetch-Mode", "cors")
	          .header("Sec-Fetch-Dest", "empty")
	          .referrer("https://store-sell.kakao.com/dashboard")
	          .method(Connection.Method.GET ).ignoreContentType(true).followRedirects(true).ignoreHttpErrors(true)
	          .execute();

			body = rs.body();
			JsonObject rootObject = (JsonObject) jsonparser.parse(body);
			JsonObject storeObject = (JsonObject) rootObject.get("store");

			// toString() keeps the JSON quotes, so a domain of shop comes back as "shop" with the
			// quote marks included, unlike getAsString().
			code = storeObject.get("domain").toString();
				
		} catch (Exception ex) {
		}
		
		return code;
	}
	
	/**
	 * 스마트스토어에서 업체상품코드로 상품을 검색해 상품 직접 URL을 찾아준다. 
	 * @param selectDto
	 */
	protected String getNaverUrl(ShopProductDto selectDto) {

		ScheduleInfoDao dao = new ScheduleInfoDao();
		String url = "";
		
		// Any failure, including an empty "content" array or a null apikey, is swallowed, and the
		// caller gets "".
		try {
			
			ShopOrderMstDto shopdtlDto = dao.getShopDetailOne(selectDto.getShopseq(), selectDto.getShopcd());
			
			// The apikey is comma-separated. With two or more parts, the first two go to the
			// extended login. With one part, the plain login is used.
			List<String> list = Arrays.asList(shopdtlDto.getApikey().split(","));

			//로그인 패스 접속시
			IShopCommonLogin shopLogin = new IShopCommonLogin() {};
			Map<String, String> authCookies = null;
			if(list != null && list.size()>1) {
				authCookies = shopLogin.loginCookie(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw()
						, shopdtlDto.getShopid(), true, shopdtlDto.getAuthkey1(), list.get(0), list.get(1));
			}else {
				authCookies = shopLogin.loginCookie(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw()
						, shopdtlDto.getShopid(), true, shopdtlDto.getAuthkey1());
			}

			StringBuilder sb = new StringBuilder("{");
        	sb.append("\"searchKeywordType\":\"SELLER_CODE\",");
        	sb.append("\"searchKeyword\":\"").append(selectDto.getCompayny_goods_cd()).append("\",");
        	sb.append("\"productName\":\"\",");
        	sb.append("\"modelName\":\"\",");
        	sb.append("\"manufacturerName\":\"\",");
        	sb.append("\"brandName\":\"\",");
        	sb.append("\"searchPaymentType\":\"ALL\",");
        	sb.append("\"searchPeriodType\":\"PROD_REG_DAY\",");
        	sb.append("\"deliveryAttributeType\":\"\",");
        	sb.append("\"productKindType\":\"\",");
        	sb.append("\"etcCondition\":\"\",");
        	// The search window runs from the date given for "-90" to the current scheduler date,
        	// and both ends carry a fixed +09:00 offset.
        	sb.append("\"fromDate\":\"").append(YDMATimeUtil.getSaleEndDt("-90")).append("T00:00:00.000+09:00").append("\",");
        	sb.append("\"toDate\":\"").append(YDMATimeUtil.getCurrentDateScheduler()).append("T23:59:59.999+09:00").append("\",");
        	sb.append("\"viewData\":{\"productStatusTypes\":[\"SALE\"],\"channelServiceTypes\":[\"STOREFARM\",\"WINDOW\",\"AFFILIATE\",\"\"],\"pageSize\":100},");
        	sb.append("\"searchOrderType\":\"REG_DATE\",");
        	sb.append("\"productStatusTypes\":[\"SALE\"],");
        	sb.append("\"channelServiceTypes\":[\"STOREFARM\",\"WINDOW\",\"AFFILIATE\"],");
        	// Only the first page of 100 hits is requested. Only the first hit is used below, so
        	// several products sharing a seller code resolve to the first one in REG_DATE order.
        	sb.append("\"page\":0,\"size\":100,\"sort\":[]");
        	sb.append("}");
			
			Connection.Response rs = Jsoup.connect("https://sell.smartstore.naver.com/api/products/list/search")
						.cookies(authCookies)
						.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.70 Safari/537.36")
						.header("Connection", "keep-alive")
						.header("x-to-stateName", "main.product.origin-list")
						.header("Content-Type", "application/json;charset=UTF-8")
						.header("Origin", "https://sell.smartstore.naver.com")
						.header("Pragma", "no-cache")
						.header("Cache-Control", "no-cache")
						.header("x-current-stateName", "main.product.origin-list")
						.header("x-current-state", "https://sell.smartstore.naver.com/#/products/origin-list")
						.header("Sec-Fetch-Site", "same-origin")
						.header("Sec-Fetch-Mode", "cors")
						.header("Sec-Fetch-Dest", "empty")
						.requestBody(sb.toString())
						.referrer("https://sell.smartstore.naver.com/")
						.method(Connection.Method.POST).ignoreContentType(true).followRedirects(true).ignoreHttpErrors(true)
						.execute();   

			String body = rs.body();

			JsonParser jsonparser = new JsonParser();
			JsonObject rootObject = (JsonObject) jsonparser.parse(body);
			JsonArray contentArray = (JsonArray) rootObject.get("content");

			// This takes only the first display-status entry's direct URL.
			JsonObject firstItem = (JsonObject) contentArray.get(0);

			url = firstItem.get("channelProductDisplayStatusTypes").getAsJsonArray()
				      .get(0).getAsJsonObject()
				      .get("productDirectUrl").getAsString();
		} catch (Exception ex) {
		}
		
		return url;
	}

	protected void openProductQuickService(ShopProductDto selectDto) {
	}
	
	/**
	 * Returns "" when no tab is selected, so the "수정대기" check below is then false.
	 */
	private String getSelectedItemText() {
		TabItem[] item = tabFolder_top.getSelection();
		if(item.length>0) {
			return item[0].getText();
		}else {
			return "";
		}
	}
	
	/*
	 * 상품 상태를 변경 요청합니다.
	 */
	private void changeShopOrderMstStatus(int confStsCode) {

		try {

			List<ShopProductDto> prodList = getSelectionList();
			List<String> userIds = prodList.stream().map(p -> p.getShopuserid()).distinct().collect(Collectors.toList());
			ShopPreferencesDto userComfig = ShopCommonDao.get().getSystemConf();
			// This applies only when every selected row has an empty shop user id and the config
			// is "N". In that case only 9000, 7000 and 6000 may proceed. An empty selection skips
			// this guard.
			if(userIds.size()==1 && userIds.get(0).equals("") && userComfig.getOutofprodinfo().equals("N")) {
				//하위정보가 없어서 정상처리가 되지 않는 3가지 경우는 제외 
				if(confStsCode != 9000 && confStsCode != 7000  && confStsCode != 6000 ) {
					MessageDialog.openInformation(getShell(), "상태변경", "쇼핑몰 별 상품의 하위정보가 존재하지 않아 상태변경이 불가능합니다.\n" + 
							"(환경설정의 '아래 쇼핑몰 상품정보 포함' 체크 시 해당 기능을 정상적으로 이용 가능합니다.)");
					return;	
				}
			}
			
			String tabname = getSelectedItemText();
			boolean reSend = tabname.contains("수정대기");
			
			// Outside the "수정대기" tab, 8000 opens the additional-info sender instead of changing
			// status here.
			if(!reSend && confStsCode == 8000) {
				openSendShopAdditionalInfo(false);
				return;
			}
			
			// This local flag hides the field of the same name.
			boolean flag = MessageDialog.openQuestion(getShell(), "상태변경", "선택한 상품을 상태변경 하시겠습니까?");
			if (flag) {
				int cnt = 0;
				for(ShopProductDto dto: prodList) {
					
					// The order of checks matters. Rows without a user id under "N" are written
					// through setProductStatusInWithinfo before the 9000/6100 skip is reached. Its
					// result is added as-is, so one row may add more than 1.
					if(userComfig.getOutofprodinfo().equals("N") && dto.getShopuserid().equals("")) {
						int result = ShopCommonDao.get().setProductStatusInWithinfo(dto, confStsCode);
						cnt += result;
						continue;
					}
					
					// Rows already at 9000 or 6100 are left untouched and not counted.
					if(dto.getSendstats().equals(String.valueOf(9000)) || dto.getSendstats().equals(String.valueOf(6100)) ) {
						continue;
					}
					
					if(dto.getSendstats().equals(String.valueOf(9100))) {
						int result = ShopCommonDao.get().setProductStatusInfo(dto, confStsCode);
						cnt += result;
						continue;
					}
					
					if(!dto.getShopprodno().isEmpty()) {
						
						// These three codes are only set in memory and counted. The DB write
						// happens in ShopAdditionalSendDialog.
						if(confStsCode == 3000 || confStsCode == 2000 || confStsCode == 4000) {
							//추가정보 전송 창에서 처리할 상태는 목록에만 반영한다.
							cnt++;
							dto.setSendstats(String.valueOf(confStsCode));
						}else {
							int result = ShopCommonDao.get().setProductStatusIn(dto, confStsCode);
							if(result != 0) {
								cnt++;
								dto.setSendstats(String.valueOf(confStsCode));
							}
						}

					}else {
						//쇼핑몰 상품번호가 없으면 9000 상태 변경만 반영한다. 
						if(confStsCode != 7000 && confStsCode != 6000) {
							// Without a shop product number, only 9000 is written. Every other
							// code is silently skipped.
							if(confStsCode == 9000) {
								int result = ShopCommonDao.get().setProductStatusIn(dto, confStsCode);
								if(result != 0) {
									cnt++;
									dto.setSendstats(String.valueOf(confStsCode));
								}
							}
						}
					}
				}

				//3000, 2000, 4000 상태로 변경된 상품은 추가정보 전송 창을 연다. 
				if(cnt >0) {
					if(confStsCode == 3000 || confStsCode == 2000 || confStsCode == 4000) {
						// prodList is narrowed here, so the total in the message below counts only
						// these rows, not the whole selection.
						prodList = prodList.stream()
								.filter(p-> p.getSendstats().equals(String.valueOf(3000)) 
										|| p.getSendstats().equals(String.valueOf(2000))
										|| p.getSendstats().equals(String.valueOf(4000))).collect(Collectors.toList());
						
						ShopAdditionalSendDialog d = new ShopAdditionalSendDialog(getShell(), this, prodList);
						d.open();	
					}	
				}
				
				MessageDialog.openInformation(getShell(), "삭제", String.format("총  [%s]건중 %s건의 상품상태를 변경요청 되었습니다.", prodList.size(), cnt));

				// In "U" mode the bottom list is refreshed as well.
				if(cmdID.equals("U")) {
					PageRefresh();
					PageRefresh_bottom();
				}else {
					PageRefresh();
				}
			}
			
		} catch (Exception ex) {
			MessageDialog.openInformation(getShell(), "상태변경", "상품상태 변경시 오류가 발생하였습니다." + ex);
			ex.printStackTrace();
		}
	}

	/*
	 * 상품 상태를 변경한다.
	 */
	private void changeShopOrderMstStatus2(int confStsCode) {

		try {

			List<ShopProductDto> prodList = getSelectionList();
			List<String> userIds = prodList.stream().map(p -> p.getShopuserid()).distinct().collect(Collectors.toList());
			ShopPreferencesDto userComfig = ShopCommonDao.get().getSystemConf();
			if(userIds.size()==1 && userIds.get(0).equals("") && userComfig.getOutofprodinfo().equals("N")) {
				//하위정보가 없어서 정상처리가 되지 않는 3가지 경우는 제외 
				if(confStsCode != 9000 && confStsCode != 7000  && confStsCode != 6000 ) {
					MessageDialog.openInformation(getShell(), "상태변경", "쇼핑몰 별 상품의 하위정보가 존재하지 않아 상태변경이 불가능합니다.\n" + 
							"(환경설정의 '아래 쇼핑몰 상품정보 포함' 체크 시 해당 기능을 정상적으로 이용 가능합니다.)");
					return;	
				}
			}
			
			String tabname = getSelectedItemText();
			boolean reSend = tabname.contains("수정대기");
			
			if(!reSend && confStsCode == 8000) {
				openSendShopAdditionalInfo(false);
				return;
			}
			
			boolean flag = MessageDialog.openQuestion(getShell(), "상태변경", "선택한 상품을 상태변경 하시겠습니까?");
			if (flag) {
				int cnt = 0;

				YDMAProgressBar.get().start("[상품관리] 상태변경", 100, 100, true);
				int totalCount = prodList.size();
				int count = 0;
				String msg = "상태변경 완료";
				
				for(ShopProductDto dto: prodList) {
					
				  count += 1;
				  // Percent done, truncated. For example, row 3 of 8 gives 300/8 = 37. An empty
				  // selection never enters the loop, so there is no division by zero. Skipped rows
				  // still advance count.
				  int progress = (int)((100.0 * count) / totalCount);
					
					String shopname = ShopCommon.getShoppingMallName(dto.getShopcd());
					shopname = String.format("[%s - %s]", shopname, dto.getShopuserid());
					
					// Same check order as changeShopOrderMstStatus. Logging here has no shop name.
					if(userComfig.getOutofprodinfo().equals("N") && dto.getShopuserid().equals("")) {
						int result = ShopCommonDao.get().setProductStatusInWithinfo(dto, confStsCode);
						logProductInfoDetail(msg, dto, progress, result, "PROD_MODI", "상품 상태 변경이 완료되었습니다.");
						cnt += result;
						continue;
					}
					
					if(dto.getSendstats().equals(String.valueOf(9000)) || dto.getSendstats().equals(String.valueOf(6100)) ) {
						continue;
					}
					
					if(dto.getSendstats().equals(String.valueOf(9100))) {
						int result = ShopCommonDao.get().setProductStatusInfo(dto, confStsCode);
						logProductInfoDetail(msg, dto, progress, result, "PROD_MODI", "상품 상태 변경이 완료되었습니다.");
						cnt += result;
						continue;
					}
					
					if(!dto.getShopprodno().isEmpty()) {
						
						if(confStsCode == 3000 || confStsCode == 2000 || confStsCode == 4000) {
							//추가정보 전송 창에서 처리할 상태는 목록에만 반영한다.
							cnt++;
							dto.setSendstats(String.valueOf(confStsCode));
						}else {
							int result = ShopCommonDao.get().setProductStatusIn(dto, confStsCode);
							if(result != 0) {
								// Logs only on a successful DB write. The 3000/2000/4000 branch
								// above counts rows but writes no log line.
								logProductInDetail(msg, shopname, dto, progress, result, "PROD_MODI", "상품 상태 변경이 완료되었습니다.");
								cnt++;
								dto.setSendstats(String.valueOf(confStsCode));
							}
						}

					}else {
						//쇼핑몰 상품번호가 없으면 9000 상태 변경만 반영한다. 
						if(confStsCode != 7000 && confStsCode != 6000) {
							if(confStsCode == 9000) {
								int result = ShopCommonDao.get().setProductStatusIn(dto, confStsCode);
								if(result != 0) {
									logProductInDetail(msg, shopname, dto, progress, result, "PROD_MODI", "상품 상태 변경이 완료되었습니다.");
									cnt++;
									dto.setSendstats(String.valueOf(confStsCode));
								}
							}
						}
					}
				}

				//3000, 2000, 4000 상태로 변경된 상품은 추가정보 전송 창을 연다. 
				if(cnt >0) {
					if(confStsCode == 3000 || confStsCode == 2000 || confStsCode == 4000) {
						prodList = prodList.stream()
								.filter(p-> p.getSendstats().equals(String.valueOf(3000)) 
										|| p.getSendstats().equals(String.valueOf(2000))
										|| p.getSendstats().equals(String.valueOf(4000))).collect(Collectors.toList());
						
						ShopAdditionalSendDialog d = new ShopAdditionalSendDialog(getShell(), this, prodList);
						d.open();	
					}	
				}
				
				setValue("--------------------------------------------------------------------------------------", 100);
				setValue(String.format("총 %s건의 상품상태를 변경요청 처리하였습니다.(DB 변경 %d건)", String.valueOf(prodList.size()), cnt), 100);
				setValue("1초 후 창이 자동으로 닫힙니다.", 100);
				
				// Keeps the progress window open for one second so the closing message above can
				// be read before end().
				Thread.sleep(1000);
				YDMAProgressBar.get().end();

				if(cmdID.equals("U")) {
					PageRefresh();
					PageRefresh_bottom();
				}else {
					PageRefresh();
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			// end() is also called here so a failure does not leave the progress window open.
			YDMAProgressBar.get().end();
			MessageDialog.openInformation(getShell(), "상태변경", "상품상태 변경 시 오류가 발생하였습니다." + ex);			
		}
	}
	
	/**
	 * Nothing is logged when result is 0 or negative.
	 */
	private void logProductInDetail(String msg, String shopname, ShopProductDto dto, int progress, int result, String tmpCd, String tmpMsg) {
		if(result > 0) {
			String logMsg = String.format(" %s [%s] %s", shopname, dto.getCompayny_goods_cd(), msg);
			setValueAndJobLogForProdIn(logMsg, progress, dto, tmpCd, "성공", tmpMsg);
		}
	}
	
	private void logProductInfoDetail(String msg, ShopProductDto dto, int progress, int result, String tmpCd, String tmpMsg) {
		if(result > 0) {
			String logMsg = String.format(" [%s] %s", dto.getCompayny_goods_cd(), msg);
			setValueAndJobLogForProdInfo(logMsg, progress, dto, tmpCd, "성공", tmpMsg);
		}
	}
	
	/**
	 * 선택한 폴더를 강제삭제한다. 
	 * @throws Exception
	 */
	private void directDeleteFolder(List<String> list) throws Exception {
		
		try {
			
			boolean flag = MessageDialog.openQuestion(getShell(), "폴더삭제", "선택한 폴더를 강제삭제 하시겠습니까?");
			if(!flag) {
				return;
			}
			// The message and refresh happen only when the DAO returns 0. Any other value closes
			// silently.
			int result = ShopCommonDao.get().deleteShopProdFolders(list);
			if(result == 0) {
				// The user must restart product management from the menu after a forced folder
				// delete.
				MessageDialog.openInformation(getShell(), "폴더삭제"
						, String.format(" [%s]개의 폴더가 강제삭제되었습니다. 종료후 메뉴에서 상품관리를 재실행 해야 합니다.", list.size()));
				PageRefresh();
			}
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
	}	

}
