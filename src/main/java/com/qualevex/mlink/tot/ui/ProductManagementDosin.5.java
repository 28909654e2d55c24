package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.IShopSellmallDataListener;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

public class ProductManagementDosin extends Composite {

    public static  String TITLE = "상품수신";
	
    public List<ShopProductDto> datasource = null;

    private Combo cb_paing;
    private Combo cb_choicepage;
    
    GridTableViewer gridTableViewer;
    
    Grid grid;
    
    
    int allcount = 0;
    private String catNm;
    
    private int totalpage;
    
	private String catNm1;
    
    Map<Integer,List<ProductItemDto>> totalList = null;
    Map<String, ProductResultDto> map_datasource = null;
	private Text text;
	
	private IShopSellmallDataListener IDataSellmallBind = new IShopSellmallDataListener() {
		
		@Override
		public void onDataBind(Map<String,ProductResultDto> datalist, Object listener, Map<String,Object> parameters,String catNm) {
			// Kept in fields so the queued runnable can read them.
			map_datasource = datalist;
			catNm1 = catNm;
			try {
				ProductSellmallDialog.close();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Widget calls must run on the SWT UI thread, so all grid, combo and dialog work is
			// queued with asyncExec. The runnable reads the fields, not the arguments, so a later
			// onDataBind before it runs replaces the data it shows.
			Display.getDefault().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					try {
						
						// An empty result clears the grid and leaves the page combo and summary
						// text untouched.
						if(map_datasource.size() == 0) {
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
						    
							gridTableViewer
							.setInput(null);
						}else {
		
							//검색 결과 리스트화
							List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();
						    // Items from every result are merged into one list, in the map's key
						    // order.
						    Iterator<String> sList = map_datasource.keySet().iterator();
						    while(sList.hasNext()) {
						    	String key = sList.next();
						    	datasource.addAll(map_datasource.get(key).items);
						    }
							// The page size comes from the combo text. Non-numeric text throws
							// here, is caught by the outer catch and leaves the grid as it was.
							totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), datasource.size(), datasource);
							totalpage = totalList.size();
				    		cb_paing.removeAll();
				    		// One combo entry per block, labelled 1 to totalpage at index 0 to
				    		// totalpage-1.
				    		for(int i=0;i<totalpage;i++) {
				    			cb_paing.add(String.valueOf(i+1),i);
				    		}
				    		cb_paing.select(0);
				    		
				    		
				    		//검색 조건 셋팅
				    		String value = "";
				    		String itemValue = "";
				    		String keyValue = "";
						    Iterator<String> iList = parameters.keySet().iterator();
						    while(iList.hasNext()) {
						    	String key = iList.next();
						    	value = parameters.get(key).toString().trim();
						    	if(key.equals("start_date")) {
						    		itemValue = "시작일 : "+value;
						    	}else if(key.equals("end_date")) {
						    		itemValue = "종료일자 : "+value;
						    	}else if(key.equals("cid_type")) {
						    		// Codes other than the listed ones pass through unchanged as
						    		// the shown value.
						    		switch (value) {
									case "0": value = "포함"; break;
									case "1": value = "제외"; break;
									}
						    		itemValue = "카테고리 : "+value;
						    	}else if(key.equals("cid_arr")) {
						    		if(!value.equals("")) {
						    			value = catNm1;
						    		}
						    	}else if(key.equals("min_amount")) {
						    		itemValue = "최소금액 : "+value;
						    	}else if(key.equals("max_amount")) {
						    		itemValue = "최대금액 : "+value;
						    	}else if(key.equals("delivery_amount_min")) {
						    		itemValue = "최소배송비 : "+value;
						    	}else if(key.equals("delivery_amount_max")) {
						    		itemValue = "최대배송비 : "+value;
						    	}else if(key.equals("rdelivery_amount_min")) {
						    		itemValue = "최소반품배송비 : "+value;
						    	}else if(key.equals("rdelivery_amount_max")) {
						    		itemValue = "최대반품배송비 : "+value;
						    	}else if(key.equals("vender_m_code_type")) {
						    		switch (value) {
									case "0": value = "포함"; break;
									case "1": value = "제외"; break;
									}
						    		itemValue = "공급사유형 : "+value;
						    	}else if(key.equals("vender_m_code")) {
						    		itemValue = "공급사코드 : "+value;
						    	}else if(key.equals("icode_type")) {
						    		switch (value) {
									case "0": value = "포함"; break;
									case "1": value = "제외"; break;
									}
						    		itemValue = "상품유형 : "+value;
						    	}else if(key.equals("icode_arr")) {
						    		itemValue = "상품코드 : "+value;
						    	}else if(key.equals("is_overseas")) {

						    	}else if(key.equals("q")) {
						    	itemValue = "검색어 : "+value;
							    	}else if(key.equals("is_tax")) {
							    		switch (value) {
										case "0": value = "과세"; break;
										case "1": value = "면세"; break;
										case "": value = "전체"; break;
										}
							    		itemValue = "과세여부 : "+value;
							    	}else if(key.equals("isreturn")) {
							    		switch (value) {
										case "0": value = "반품가능"; break;
										case "1": value = "반품불가"; break;
										case "": value = "전체"; break;
										}
							    		itemValue = "반품여부 : "+value;
							    	}else if(key.equals("islimit")) {
							    		switch (value) {
										case "0": value = "가격자율상품"; break;
										case "1": value = "가격준수상품"; break;
										case "": value = "전체"; break;
										}
							    		itemValue = "가격준수여부 : "+value;
							    	}else if(key.equals("adult")) {
							    		switch (value) {
										case "0": value = "전체이용가"; break;
										case "1": value = "성인용품"; break;
										case "": value = "전체"; break;
										}
							    		itemValue = "성인여부 : "+value;
							    	}else if(key.equals("status")) {
							    		switch (value) {
										case "0": value = "전체"; break; 
										case "1": value = "판매중"; break; 
										case "2": value = "품절"; break; 
										case "3": value = "단종"; break;
										}
							    		itemValue = "상품상태 : "+value;
							    	}else if(key.equals("delivery_type")) {
							    		switch (value) {
										case "0": value = "기본"; break; 
										case "1": value = "무료"; break; 
										case "2": value = "착불"; break; 
										case "3": value = "수량별배송"; break;
										}
							    		itemValue = "배송타입 : "+value;
							    	}

						    	
						    	// Paging and internal keys are left out of the summary. Every
						    	// other key appends itemValue, joined with " , ". For example,
						    	// start_date and end_date give "시작일 : a , 종료일자 : b", in the map's
						    	// key order.
						    	if(key.equals("date_type")) {
						    		
						    	}else if(key.equals("seq")) {
						    		
						    	}else if(key.equals("list_option_use")) {
						    		
						    	}else if(key.equals("page")) {
						    		
						    	}else if(key.equals("size")) {
						    		
						    	}else {
						    		if(keyValue.equals("")) {
						    			keyValue = itemValue;
						    		}else {
						    			keyValue = keyValue+" , "+itemValue;
						    		}
						    	}
						    }
						    text.setText(keyValue);
						    
					       	// The reported count covers every merged item, across all pages.
					       	MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));
						    
							// The first page is read under key 1, the same number the page combo
							// shows first.
							gridTableViewer
							.setInput(totalList.get(1));
							
							// allcount holds only the rows of the first page, not the whole
							// result.
							allcount = totalList.get(1).size();
							
							countReset();
							
							// Set after the input so row heights fit the new content.
							grid.setAutoHeight(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};
	
}
