package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.ChromeScript;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ScheduleInfoDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.SWTResourceManager;
import org.openqa.selenium.chrome.ChromeDriver;

public class Product11stManager extends Composite {


	/**
	 * 타이틀 상수값 정의. */
	public static String TITLE_MST = "상품관리";
	
	private Tree tree;
	
	private Composite composite_bottom;
	private TabFolder tabFolder_bottom;
	
	final Shell shell = getShell();
	
	/**
	 * 그리드 설정 */
	protected void setGridreSetting() {

	}

	

	/**
	 * 에디터 변경
	 */
	protected void setEditer() {

		List<ShopProductDto> grdlist = new ArrayList<ShopProductDto>();
		
		ChromeDriver driver = null;
		
		try {
			grdlist = getSelectionList();
		} catch (Exception e) {
			MessageDialog.openInformation(getShell(), "동기화", "상품조회 시 오류가 발생하였습니다."+e);
			e.printStackTrace();
			return;
		}
		
		if(grdlist.size() == 0) {
			MessageDialog.openInformation(getShell(), TITLE_MST, "상품을 선택하시기 바랍니다.");
			return ;
		}
		
		String shopseq = "";
		// Failures add up across all groups, so the final message covers the whole selection.
		int fail_count = 0;
		
		// Only the first selected tree row is read: column 2 gives the site id and column 3 the
		// shop sequence. The site id applies to every group, while the shop sequence is replaced
		// by each group key.
		TreeItem[] item = tree.getSelection();
		String strShopId = "";
		if (item.length > 0) {
			strShopId = item[0].getText(2);
			shopseq = item[0].getText(3);
		}
		
		try {
				
				IShopProgress loading = new ShopLoadingBar(shell);
				try {
				
					// Only products with a non-empty send sequence are counted, so this total can
					// be smaller than the selection.
					int totalsize = 0;
					/** 오픈마켓 정보 일괄취득 */
					Map<String, List<ShopProductDto>> mapList = grdlist.parallelStream().filter(p -> !p.getSendseq().equals("")).collect(Collectors.groupingBy(ShopProductDto::getShopseq));
					// Each key is a shop sequence holding at least one product with a send
					// sequence, and each group gets its own login.
					for(String key : mapList.keySet()) {
						shopseq = key;
						ScheduleInfoDao dao = new ScheduleInfoDao();
						ShopOrderMstDto shopdtlDto = dao.getShopDetailOne(shopseq, strShopId);
						IShopCommonLogin i = new IShopCommonLogin() {};
						/** 오픈마켓별 접속 */
						if(strShopId.equals("shop0075")) {
							driver = i.loginCoupang(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw(), true, shopdtlDto.getShopid());
							// A failed login ends the run without a page refresh, and groups
							// already processed keep their edits.
							if(driver == null) {
								loading.close();
								MessageDialog.openInformation(getShell(), TITLE_MST, "해당 쇼핑몰 접속 불가.\n 쇼핑몰 접속 확인 필요");
								return;
							}
						}else if(strShopId.equals("shop0055")) {
							
							// The API key is split on commas; if there are at least two parts, the
							// first two are passed, otherwise both are passed as empty strings.
							// Example: "a,b,c" passes "a" and "b".
							List<String> list = Arrays.asList(shopdtlDto.getApikey().split(","));
							if(list != null && list.size() > 1) {
								driver = i.loginNaverStore(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw(), true
										,shopdtlDto.getAuthkey1(), list.get(0), list.get(1), shopdtlDto.getShopid());
							}else {
								driver = i.loginNaverStore(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw(), true
										,shopdtlDto.getAuthkey1(), "", "", shopdtlDto.getShopid());
							}
							
							if(driver == null) {
								loading.close();
								MessageDialog.openInformation(getShell(), TITLE_MST, "해당 쇼핑몰 접속 불가.\n 쇼핑몰 접속 확인 필요.");
								return;
							}
						}else {
							/** 에디터 패키지 : 스마트스토어(shop0055), 쿠팡(Shop0075) */
							loading.close();
							// Any other site stops at the first group, before any product is
							// edited.
							MessageDialog.openInformation(getShell(), TITLE_MST, "에디터변경은 쿠팡과 스마트스토어만 지원됩니다.");
							return;
						}
		
					List<ShopProductDto> list = mapList.get(key);
					totalsize += list.size();
					
					/** 에디터변경 처리 */
					for(ShopProductDto dto : list) {
						
						switch(strShopId) {
						case "shop0075":
							fail_count = isEditCoupang(driver, dto, fail_count);
							break;
						case "shop0055":
							fail_count = iSEditNaverStore(driver, dto, fail_count);
							break;
						}
						
					}
					
					
					// The browser is closed after each group, so the next group works through the
					// session from its own login.
					driver.close();
					driver.quit();
				}
					loading.close();
					
					if(fail_count > 0) {
						MessageDialog.openInformation(getShell(), "에디터변경", String.format("총  [%s]건의 상품 중 [%s]건의 상품은 에디터변경을 하지 못하였습니다. 홈페이지에서 확인하여 주시기 바랍니다.", totalsize, fail_count));
					}else {
						MessageDialog.openInformation(getShell(), "에디터변경", String.format("총  [%s]건의 상품의 에디터변경이 완료 되었습니다.", totalsize));
					}
					

				} finally {
					// On the normal path close() runs twice, once above and once here.
					if(loading != null) { loading.close(); }
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This runs after a swallowed exception as well, but not after the early returns above.
		PageRefresh();
			
	}

	/**
	 * Returns fail_count plus one if any step throws, otherwise it is unchanged. Exceptions never
	 * reach the caller.
	 */
	private int iSEditNaverStore(ChromeDriver driver, ShopProductDto dto, int fail_count) {

		try {
			String url = "https://sell.smartstore.naver.com/#/products/edit/" + dto.getShopprodno();
			
			ChromeScript.get().get(driver, url);
			ChromeScript.get().get(driver, url);
			
			ChromeScript.get().waitOtherPageSleep(url, driver);
			
			List<String> tabs = new ArrayList<String> (driver.getWindowHandles());
			
			// The first window handle is taken as the product edit page.
			driver.switchTo().window(tabs.get(0));
			
			driver.executeScript("document.querySelector(\"#productForm > ng-include > ui-view:nth-child(13) > div > div.input-content.inner-content > div > div > ncp-editor-form > div.detail-content.btn-group-lg > div > a\").click();", "");
			Thread.sleep(2000);
			
			tabs = new ArrayList<String> (driver.getWindowHandles());
			// The editor launcher is clicked only when exactly two windows are open; otherwise the
			// step is skipped and no failure is counted.
			if(tabs.size() == 2) {
			//에디터  영역 클릭
				driver.switchTo().window(tabs.get(1));
				Thread.sleep(2000);
				driver.executeScript("document.querySelector(\"body > ui-view.wrap > ncp-editor-launcher > div.header-editor > div > button > span.content\").click();", "");
			}
			Thread.sleep(2000);
			
			driver.switchTo().window(tabs.get(0));
			Thread.sleep(2000);
			
			//수정 버튼 클릭
			driver.executeScript("document.querySelector(\"#seller-content > ui-view > div.pc-fixed-area.navbar-fixed-bottom.hidden-xs > div.btn-toolbar.pull-right > div:nth-child(1) > button.btn.btn-primary.progress-button.progress-button-dir-horizontal.progress-button-style-top-line > span.content\").click();", "");
			Thread.sleep(2000);
			
			// If the tag confirmation click fails, it is only logged and the product is not
			// counted as failed.
			try {
			//태그 수정 확인 창
				driver.executeScript("document.querySelector(\"body > div.modal.fade.seller-layer-modal.has-close-check-box.in > div > div > div.modal-footer > div.seller-btn-area > button.btn.btn-default\").click();", "");
				Thread.sleep(2000);
			} catch (Exception e) {
				
				YDMAStringUtil.Print(e.getMessage());
			}
			//확인 창 클릭
			driver.executeScript("document.querySelector(\"body > div.modal.fade.seller-layer-modal.in > div > div > div.modal-footer > div > button.btn.btn-default\").click();", "");
			
			
		} catch (Exception e) {
			fail_count++;
		}
		return fail_count;
	}

	
	
		
	private int isEditCoupang(ChromeDriver driver, ShopProductDto dto, int fail_count) {

		
		try {
			// Only vendorInventoryId selects the product. The other filters cover all statuses and
			// a 2000 to 2099 date range.
			String url = "https://wing.coupang.com/tenants/seller-web/vendor-inventory/modify?vendorInventoryId="+dto.getShopprodno()+"&searchIds=&"
					+ "startTime=2000-01-01&endTime=2099-12-31&productName=&brandName=&manufacturerName=&productType=&dateType=productRegistrationDate&dateRangeShowStyle=true&"
					+ "dateRange=all&saleEndDatePeriodType=&includeUsedProduct=&deleteType=false&deliveryMethod=&shippingType=&shipping=&otherType=&"
					+ "productStatus=SAVED,WAIT_FOR_SALE,VALID,SOLD_OUT,INVALID,END_FOR_SALE,APPROVING,IN_REVIEW,DENIED,PARTIAL_APPROVED,APPROVED,ALL&advanceConditionShow=false&"
					+ "displayCategoryCodes=&currentMenuCode=&page=1&countPerPage=50&sortField=vendorInventoryId&desc=true&fromListV2=true";
						
			driver.get(url);
			ChromeScript.get().waitOtherPageSleep(url, driver);
			
			/** 상품상세설명 클릭 */
			driver.executeScript("document.querySelector(\"#panel-contents > div > div > div.form-section-body > div.tab-view > div.tab-view-header > div > span:nth-child(2) > label\").click();", "");
			// Each click is followed by a fixed two-second wait, not a wait on page state.
			Thread.sleep(2000);
			
			/** 확인버튼 클릭 */
			driver.executeScript("document.querySelector(\"div.alert-buttons > button.confirm.alert-confirm\").click();", "");
			Thread.sleep(2000);
			
			/** 저장후돌아가기 클릭 */
			driver.executeScript("document.querySelector(\"#inventory-form > footer > div > div > div.form-footer-right > button\").click();", "");
			// After saving, the same confirm button selector is clicked again.
			Thread.sleep(2000);
			
			/** 확인버튼 클릭 */
			driver.executeScript("document.querySelector(\"div.alert-buttons > button.confirm.alert-confirm\").click();", "");
			Thread.sleep(2000);
			
			
		} catch (Exception e) {
			fail_count++;
		}
		return fail_count;
	}

	

	
	public void createCompositeBottomTabList() {

		composite_bottom = new Composite(tabFolder_bottom, SWT.NONE);
		// Fifteen columns, not of equal width.
		composite_bottom.setLayout(new GridLayout(15, false));
		composite_bottom.setBackground(SWTResourceManager.getColor(240, 240, 240));
		
	}

	
}
