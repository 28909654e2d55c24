package com.qualevex.mlink.tot.ui;

import com.coupang.openapi.sdk.Hmac;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.IShopQuickEdit;
import com.qualevex.mlink.shop.common.ProductQuickEditService;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ScheduleInfoDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class Product11stManager extends Composite {

	protected boolean flag = true;

	protected boolean isLogin = false;

	/**
	 * 부가정보에 썸네일 이미지 수정을 선택해 등록한 상품들의 판매상태를 수정대기로 변경 시킴.
	 * @throws Exception
	 */
	private void moveThumbnailErrorConditionProduct() throws Exception {
		try {
			boolean flag = MessageDialog.openQuestion(getShell(), "썸네일 오류상품 수정대기로 이동",
					"주의 요망!!\n" +
					"2025-05-26 ~ 2025-06-05 ver1.0.113330 으로 등록한 상품들 중 \n" +
					"부가정보에 썸네일 이미지 5가지 수정 중 하나라도 선택한 경우 (\n" +
					"\n" +
					"1. 스마트폰 화면용 이미지 변환 : 4:3 비율로 변환\r\n" +
					"2. 썸네일 이미지 자동 리사이징 : 1000 X 1000 사이즈로 리사이징\r\n" +
					"3. 이미지 좌우반전\r\n" +
					"4. 회전 및 확대\r\n" +
					"5. 이미지 크기 조정 위한 자르기\r\n" +
					"6. 텍스트 지우기 )\n" +
					"\n" +
					"쇼핑몰에 등록된 상품의 판매상태를 수정대기로 변경 합니다.\n\n" +
					"현재 Yellim 백잡(자동)이 실행 중이라면 모두 삭제 대상이 됩니다.\n확인 바랍니다.");
			
			if(!flag) return;

			// Cleared first so a value from an earlier login cannot let the move run. The work
			// continues only if isLogin is true after the dialog returns.
			this.isLogin = false;
			openLoginDialog(null);
			if(!isLogin) {
				MessageDialog.openInformation(getShell(), "로그인", "로그인 취소 or 오류..\n\n수정상태로 변경 하는 작업은 취소되었습니다.");
				return;
			}

			try (IShopProgress loading = new ShopLoadingBar(getShell())) {
				int result = ShopProductDao.get().setThumbnailErrorConditionMove();
				// Closed explicitly so the bar is gone before the result dialog opens. The
				// try-with-resources closes it again on exit.
				loading.close();
				if(result > 0) {
					MessageDialog.openInformation(getShell(), "수정대기로 이동", String.format("판매중인  %s건의 상품내역이 수정대기로 이동 되었습니다.", result));
				}else {
					MessageDialog.openInformation(getShell(), "수정대기로 이동", "수정대기로 이동할 상품이 없습니다.");
				}
			} catch (CloneNotSupportedException e) {
				MessageDialog.openInformation(getShell(), "오류", "수정대기로 이동시 오류 발생.");
				e.printStackTrace();
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * 로그인 해야 한다.
	 * @param event
	 * @throws Exception
	 */
	private void openLoginDialog(ExecutionEvent event) throws Exception {
		Product11stManagerLogin d;
		// Any exception while building or opening the dialog is swallowed. Callers detect failure
		// only through isLogin.
		try {
			d = new Product11stManagerLogin(getShell(event), this);
			d.open();
		}catch(Exception e) {
			return;
		}
	}

	/**
	 * Always returns null, so the login dialog is built with a null shell.
	 */
	private Shell getShell(ExecutionEvent event) {
		return null;
	}

	/**
	 * 쇼핑몰 전송 등록건이 없는 상품들의 상품정보를 엠링크에서 삭제함
	 * @param list
	 * @throws Exception
	 */
	private void deleteProductInfo(List<ShopProductDto> list) throws Exception {
		boolean flag = MessageDialog.openQuestion(getShell(), "상품 삭제", "엠링크에서만 삭제되고, 실제 마켓에서 삭제되지 않습니다.\n수신받은상품 과 쇼핑몰에 송신하신 모든 상품정보를 삭제하시겠습니까?");
		if(!flag) return;

		try {
			YDMAProgressBar.get().start("[상품관리] 상품 삭제", 100, 100, true);
			
			int	totalCount = list.size(); 		long	count = 0;				int		processedCount = 0;
			List<ShopProductDto> items = new ArrayList<ShopProductDto>(); List<ShopProductDto> erritems = new ArrayList<ShopProductDto>(); 
			setValue(String.format("총 %s건의 삭제 작업을 진행합니다.", String.valueOf(totalCount)), 0); 	/* 메시지 설정 */ 

			for(ShopProductDto dto : list) {
				// A child counts as registered when its shopprodno is non-empty, so it must not be
				// null. A product with any registered child goes to erritems and is not deleted.
				count = dto.getChild().stream().filter(d -> !d.getShopprodno().equals("")).count();	/* 전송 등록건이 없는 상품만 삭제 대상에 포함함. */ 
				if(count > 0) erritems.add(dto); else items.add(dto);
			}

			if(items.size() > 0) {
				int result = ShopProductDao.get().setProductInfoDelete(items);
				if(result > 0) {
					for(ShopProductDto dto : list) {
						++processedCount;
						// Progress is truncated to an int, e.g. 3 of 7 gives (int)42.857 = 42.
						int		progress = (int) ((processedCount * 100.d) / totalCount);			String comment = String.format(" [%s] 상품 삭제 완료", dto.getCompayny_goods_cd());
						setValueAndJobLogForProdInfo(comment, progress, dto, "PROD_DEL", "성공", "[삭제] 상품이 삭제되었습니다.");
					}
					
					/* 작업 종료 처리 */ 
					setValue("--------------------------------------------------------------------------------------", 100); 		/*구분 한줄 삽입 */
					setValue(String.format("총 %s건의 상품이 삭제 처리되었습니다.", String.valueOf(list.size())), 100); 	/* 메시지 설정 */ 
					setValue("1초 후 창이 자동으로 닫힙니다.", 100); 										/* 메시지 설정 */
					// Blocks the calling thread for the one second announced in the message above.
					Thread.sleep(1000);
	
					YDMAProgressBar.get().end();
					PageRefresh(); 
				}

				ShopProductDao.get().setProductInfoDelete(items);
				return;
			}

			/* 삭제 대상이 없으면 쇼핑몰 등록 상품 안내 */
			MessageDialog.openInformation(getShell(), "삭제", "쇼핑몰에 등록된 상품이 있습니다. 삭제 후에 다시 진행하여 주시기 바랍니다.");
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			YDMAProgressBar.get().end();
			MessageDialog.openInformation(getShell(), "삭제", e.getMessage());
		}
	}

	/**
	 * 선택한 수신 상품들을 삭제함
	 * @param list
	 * @throws Exception
	 */
	private void deleteProductIn(List<ShopProductDto> list) throws Exception {
		boolean flag = MessageDialog.openQuestion(getShell(), "상품 삭제", "선택한 상품을 삭제하시겠습니까?");
		if(!flag) return;
		
		try {
			YDMAProgressBar.get().start("[상품관리] 삭제", 100, 100, true);
			
			int		totalCount = list.size(); 
			int		processedCount = 0;
			setValue(String.format("총 %s건의 삭제 작업을 진행합니다.", String.valueOf(totalCount)), 0); 	/* 메시지 설정 */ 

	// A non-positive delete result exits through break QS, skipping per-item log lines and the
	// refresh. An empty list also falls through with no message.
	QS:	do {

				if(list.size() > 0) {
					int result = ShopProductDao.get().setProductInDelete(list);					if(result <= 0) break QS;/* 에러 */ 

					for(ShopProductDto dto : list) {
						++processedCount;
						// Same truncating progress as above, e.g. 1 of 3 gives 33.
						int		progress = (int) ((processedCount * 100.d) / totalCount);			String shopInfo = String.format("[%s - %s]", ShopCommon.getShoppingMallName(dto.getShopcd()), dto.getShopuserid()); String comment = String.format(" %s [%s] 상품 삭제 완료", shopInfo, dto.getCompayny_goods_cd());
						setValueAndJobLogForProdIn(comment, progress, dto, "PROD_DEL", "성공", "[삭제] 상품이 삭제되었습니다.");
					}
					
					/* 작업 종료 처리 */ 
					setValue("--------------------------------------------------------------------------------------", 100); 		/*구분 한줄 삽입 */
					setValue(String.format("총 %s건의 상품이 삭제 처리되었습니다.", String.valueOf(list.size())), 100); 	/* 메시지 설정 */ 
					setValue("1초 후 창이 자동으로 닫힙니다.", 100); 										/* 메시지 설정 */
					Thread.sleep(1000);
	
					YDMAProgressBar.get().end();
					PageRefresh_bottom(); 
					return;
				}
				
			} while(false);


		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			YDMAProgressBar.get().end();
			MessageDialog.openInformation(getShell(), "삭제", e.getMessage());
		}
	}

	/**
	 * 등록된 모든 쇼핑몰 계정별로 상품을 복제해 자식 상품으로 붙임
	 * @param parent
	 * @return
	 */
	private ShopProductDto cloneChilds(ShopProductDto parent) {
		CommonCode.get().setShopcd(""); 	CommonCode.get().setShopSeq("");
		// root is the parent itself, so children are appended to the caller's object and the new
		// instance is dropped.
		ShopProductDto root = new ShopProductDto(0, null);				root = parent;
		
		try {
			String prodseq = root.getProdseq();				
			for (String shopcd : CommonCode.get().getShopCode()){		List<ShoppingMallDetailDto> shoppingMallDetailList = CommonCode.get().filterShoppingMallDetailList(shopcd);
					// Shop codes with no account list are skipped.
					if (shoppingMallDetailList != null) {
						for (ShoppingMallDetailDto shopDto : shoppingMallDetailList) {
							String authkey = "";
							
							
							// root's authkey and shopseq end up holding the last account visited.
							authkey = shopDto.getAuthkey1();				root.setAuthkey(authkey);					root.setShopseq(shopDto.getShopseq());
							ShopProductDto child = null;					child = parent.clone(child, shopcd, shopDto.getShopseq(), prodseq, shopDto.getShoppingid(), 9000);
							child.setAuthkey(authkey);						root.child.add(child);
						}
					}
				}
			return root;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		// On CloneNotSupportedException the parent is returned with only the children added before
		// the failure.
		return root;
	}

	/**
	 * 선택한 상품의 쇼핑몰 계정 정보로 빠른 수정 처리
	 * 
	 * @param dto
	 */
	protected void openProductQuickEdit(ShopProductDto dto /* 선택한 하나의 상품 */  ) {
		ScheduleInfoDao dao = new ScheduleInfoDao();
		try {
			// Products with an empty shopseq are skipped without any message.
			if(!dto.getShopseq().equals("")) {
				ShopOrderMstDto shopdtlDto = dao.getShopDetailOne(dto.getShopseq(), dto.getShopcd());
				List<String> selData = new ArrayList<String>();
				selData.add(shopdtlDto.getAuthkey1());
				selData.add(shopdtlDto.getShop_userid());
				selData.add(shopdtlDto.getShopPw());
				selData.add(dto.getShopcd());				
				
				// selData holds authkey1, user id, password and shopcd, then zero to two API key
				// parts. For example, "a,b" appends "a" and "b", "" appends "", and "," appends
				// "". With three or more parts nothing is appended.
				List<String> api = Arrays.asList(shopdtlDto.getApikey().split(","));
				
				if(api != null && api.size() == 0) selData.add(""); else if(api != null && api.size() == 1) selData.add(api.get(0)); else if(api != null && api.size() == 2) {	selData.add(api.get(0));	selData.add(api.get(1));	}
				
				editQuick(dto, selData);				/* 쇼핑몰별 매개변수셋팅 및 빠른 수정 실행 */  
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void editQuick(ShopProductDto dto, List<String> selData) throws Exception {

		ProductQuickEditService service = new ProductQuickEditService(IShopQuickEdit.getSearchBean(dto.getShopcd()));	/* 쇼핑몰설정 값들을 의존성주입 */ 
		dto = service.excute(dto, selData);
	}

	/**
	 * 상세미리보기 창 띄우기
	 * 
	 * @param dto
	 * @param loading
	 */
	protected void openProductDetailPreview(ShopProductDto dto, IShopProgress loading) {
		ProductDetailPreview d = new ProductDetailPreview(this, this.getShell(), dto, loading);
		d.open();
	}

	/**
	 * Set as a side effect of getItemCode, from the first item of the response.
	 */
	private String vendorItemId;

	/**
	 * 쿠팡 판매자 상품 조회로 productId 를 구하고 vendorItemId 를 저장함
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	protected String getItemCode(ShopProductDto dto) throws Exception {
				
		String code = "";
		
		CloseableHttpResponse response = null; 
		CloseableHttpClient client = null;
		try {
			ShopOrderMstDto shopOrderMstDto = ShopProductDao.get().ShopDtl(dto.getShopcd(), dto.getShopseq());
			
			String URL = "/v2/providers/seller_api/apis/api/v1/marketplace/seller-products/%s";
			String acessKey = shopOrderMstDto.getAuthkey1();	/*ACCESS KEY*/
			String secretKey = shopOrderMstDto.getAuthKey2(); 	/*SECRET KEY*/
			shopOrderMstDto.getVendorId();
			// The product's shopprodno fills the %s in the path.
			URL = String.format(URL, dto.getShopprodno());
			URIBuilder uriBuilder = new URIBuilder().setPath(URL);
			String authorization = Hmac.generate("GET", uriBuilder.build().toString(), secretKey, acessKey);
			uriBuilder.setScheme("https").setHost("api-gateway.coupang.com").setPort(443);
			client = HttpClients.createDefault();			HttpGet requestPatch = new HttpGet(uriBuilder.build().toString());
			requestPatch.addHeader("Authorization",authorization);  requestPatch.addHeader("content-type", "application/json");	
			response = client.execute(requestPatch);		int status = response.getStatusLine().getStatusCode();
			response.getStatusLine().getReasonPhrase();
			
			if(status == 200) {			
				InputStream is = response.getEntity().getContent();		BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));	
				JsonParser parser = new JsonParser();					JsonObject resObject = (JsonObject) parser.parse(br);	
				YDMAStringUtil.Print(resObject);/* 실제값 출력 */
				
				String result = jsonElementNullStr(resObject.get("code"));	jsonElementNullStr(resObject.get("message"));
				if(result.equals("SUCCESS")) {
					// Only the first entry of "items" is read. An empty array throws here, and the
					// catch leaves code as "" and vendorItemId unchanged.
					JsonObject data = (JsonObject) resObject.get("data");	JsonArray data1 = (JsonArray) data.get("items");		JsonObject data2 = (JsonObject) data1.get(0);
					code = jsonElementNullStr(data.get("productId"));
					vendorItemId = jsonElementNullStr(data2.get("vendorItemId"));
				}					
			}
		}catch(Exception e) {
			e.printStackTrace(); 
		}finally {
			if(response != null) response.close(); if(client != null) client.close();
		}

		// Returns "" when the status is not 200, when code is not "SUCCESS", or on any exception.
		// vendorItemId is written only on success and otherwise keeps its earlier value.
		return code;
	}
	
	public String jsonElementNullStr(JsonElement val) {
		// val must be non-null. A missing key arrives here as null and throws. A JSON null maps to
		// "", and any other value maps to its string form.
		if(val.isJsonNull()) {
			return "";
		}else {
			return val.getAsString();
		}
	}	
}
