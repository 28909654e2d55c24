package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.CaffeineCategoryCache;
import com.qualevex.mlink.shop.common.IShopDomeMallAllDataListener;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

public class ProductUpdateManagement extends Composite {
	public static String TITLE = "상품수정";
	public List<ShopProductDto> datasource=null;
	private Combo cb_paing;
	private Combo cb_choicepage;
	GridTableViewer gridTableViewer;
	Grid grid;
	int allcount=0;
	
	private int totalpage;
	// 다이얼로그 카테고리 정보 기억하기
	private String catNm1;
	Map<Integer, List<ProductItemDto>> totalList=null;
	Map<String, ProductResultDto> map_datasource=null;
	private Text text;
	
	/**
	 * 도매매 전체데이터 가져오기
	 */
	private IShopDomeMallAllDataListener IDataBindDomeAll = new IShopDomeMallAllDataListener() {

		@Override
		public void onDataBind(Map<String, ProductResultDto> datalist, Object listener, Map<String, String> parameters,
				String catNm) {
			// Stored in fields so the queued Runnable can read them after this method returns.
			map_datasource = datalist;
			catNm1 = catNm;
			
			try {
				// The search dialog is closed before the results are shown; a failure to close is
				// only printed.
				ProductUpdateDomeMallAllDialog.close();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			// SWT widgets may only be touched on the UI thread, so all grid, combo and text
			// updates run here; asyncExec queues them, and onDataBind returns before they run.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try {
						
						// An empty result clears the grid and skips paging, so the page combo and
						// summary text keep their previous contents.
						if(map_datasource.size() == 0) {
							MessageDialog.openInformation(ProductUpdateManagement.this.getShell(), TITLE, "검색된 내용이 없습니다.");
							gridTableViewer.setInput(null);
							return;
						}
						
						
						/**
						 * 상품 데이터 모두 합치기
						 */
						final List<ProductItemDto> datasource = new ArrayList();
						// Items from every result are merged in the map's key order before paging.
						for(String key : map_datasource.keySet()) {
							datasource.addAll(map_datasource.get(key).items);
						}
						
						
						// 카테고리명 --> FullCategory명으로 변경
						for(ProductItemDto item: datasource) {
							// Each item's category name is replaced with the full category path
							// looked up by its cid.
							final String full_cateName = CaffeineCategoryCache.getInstance().getFullCategoryName(item.getCid());
							item.setCateg_nm(full_cateName);
						}
						
						/**
						 * 페이징처리
						 */
						totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), datasource.size(), datasource);
						totalpage=totalList.size();
						
						/** 콤보박스값 리셋 **/
						cb_paing.removeAll();
						/** 페이지별 콤보박스값 초기화 **/
						for(int i=0; i < totalpage; i++ ) {
							cb_paing.add(String.valueOf(i+1),i);
						} 
						cb_paing.select(0);

						String value ="";
						String itemValue ="";
						String keyValue ="";
						for(String key : parameters.keySet()) {
							value = parameters.get(key).trim();
							
								if(key.equals("start_date")) {
									itemValue ="시작일 : "+value;
								}else if(key.equals("end_date")) {
									itemValue ="종료일자 : "+value;
								}else if(key.equals("cid_type")) {
									// Codes other than 0 and 1 are shown as received.
									switch (value) {
									case "0":
										value = "포함";
										break;
									case "1":
										value = "제외";
										break;
									}
									itemValue ="카테고리 : "+value;
								}else if(key.equals("cid_arr")) {
									if(!value.equals("")) {
										// 다이얼로그에서 저장한 카테고리명 사용
										value = catNm1;
									}
								}else if(key.equals("min_amount")) {
									itemValue ="최소금액 : "+value;
								}else if(key.equals("max_amount")) {
									itemValue ="최대금액 : "+value;
								}else if(key.equals("delivery_amount_min")) {
									itemValue ="최소배송비 : "+value;
								}else if(key.equals("delivery_amount_max")) {
									itemValue ="최대배송비 : "+value;
								}else if(key.equals("rdelivery_amount_min")) {
									itemValue ="최소반품배송비 : "+value;
								}else if(key.equals("rdelivery_amount_max")) {
									itemValue ="최대반품배송비 : "+value;
								}else if(key.equals("vender_m_code_type")) {
									switch (value) {
									case "0":
										value = "포함";
										break;
									case "1":
										value = "제외";
										break;
									}
									itemValue ="공급사유형 : "+value;
								}else if(key.equals("vender_m_code")) {
									itemValue ="공급사코드 : "+value;
								}else if(key.equals("icode_type")) {
									switch (value) {
									case "0":
										value = "포함";
										break;
									case "1":
										value = "제외";
										break;
									}
									itemValue ="상품유형 : "+value;
								}else if(key.equals("icode_arr")) {
									itemValue ="상품코드 : "+value;
								}else if(key.equals("is_overseas")) {
									// 배송국가 조건은 따로 표시하지 않음
								}else if(key.equals("q")) {
									itemValue ="검색어 : "+value;
								}else if(key.equals("is_tax")) {
									switch (value) {
									// An empty code means no filter and is shown as 전체.
									case "":
										value = "전체";
										break;
									case "0":
										value = "과세";
										break;
									case "1":
										value = "면세";
										break;
									}
									itemValue ="과세여부 : "+value;
								}else if(key.equals("반품가능여부")) {
									switch (value) {
									case "":
										value = "전체";
										break;
									case "0":
										value = "반품가능";
										break;
									case "1":
										value = "반품불가";
										break;
									}
									itemValue ="과세여부 : "+value;
								}else if(key.equals("islimit")) {
									switch (value) {
									case "":
										value = "전체";
										break;
									case "0":
										value = "가격자율상품";
										break;
									case "1":
										value = "가격준수상품";
										break;
									}
									itemValue ="가격준수여부 : "+value;
								}else if(key.equals("adult")) {
									switch (value) {
									case "":
										value = "전체";
										break;
									case "0":
										value = "전체이용가";
										break;
									case "1":
										value = "성인용품";
										break;
									}
									itemValue ="성인여부 : "+value;
								}else if(key.equals("status")) {
									switch (value) {
									case "0":
										value = "전체";
										break;
									case "1":
										value = "판매중";
										break;
									case "2":
										value = "품절";
										break;
									case "3":
										value = "단종";
										break;
									}
									itemValue ="상품상태 : "+value;
								}else if(key.equals("delivery_type")) {
									switch (value) {
									case "0":
										value = "기본";
										break;
									case "1":
										value = "무료";
										break;
									case "2":
										value = "착불";
										break;
									case "3":
										value = "수량별배송";
										break;
									}
									itemValue ="배송타입 : "+value;
								}
								
								// V_PAGE and dome are request controls, not search conditions, so
								// they are left out of the summary text.
								if(key.equals("V_PAGE") || key.equals("dome")) {
									continue;
								}
					
								// The first condition is written without a separator; later ones
								// are joined with " , ", e.g. "시작일 : a , 종료일자 : b".
								if(keyValue.equals("")) {
									keyValue = itemValue;
								}else {
									keyValue += " , "+itemValue;
								}
							}
						text.setText(keyValue);
						
						
						MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));
						
						/**
						 * 그리드에 데이터 바인딩 하기
						 */ 
						gridTableViewer.setInput(totalList.get(1));
						// allcount holds only the row count of the first page shown, not the total
						// received; the total is datasource.size().
						allcount = totalList.get(1).size();
						/** 데이터 카운팅 리셋 **/
						countReset();
						grid.setAutoHeight(true);
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
	};
}
