package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.IShopDosinDataListener;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ProductUpdateManagement extends Composite {
	
	/** 타이틀  */
	public static String TITLE = "상품수정";
	
	
	/** 상품 정보  */
	public List<ShopProductDto> datasource = null;
	
	
	/** 쉘  */
	final Shell shell = this.getShell();
	/** 페이지 선택 콤보 */
	private Combo cb_paing;
	private Combo cb_choicepage;
	GridTableViewer gridTableViewer;
	/** grid  */
	Grid grid;
	/** 현재 페이지 건수 */
	int allcount=0;
	/** 페이징 처리 데이터  */
	Map<Integer, List<ProductItemDto>> totalList = null;
	/** MAP형식 데이터 */
	Map<String, ProductResultDto> map_datasource = null;
	/** 전체 페이지 */
	private int totalpage;
	/** 카테고리  */
	private String catNm1;
	ShopCombo scb_shoplist;
	
	
	/**
	 * 도매몰 가져오기
	 */
	protected void getDomeMallProduct(){
		String shopcd = scb_shoplist.getSelectionValue();
		if(shopcd.equals("")){
			MessageDialog.openInformation(getShell(), TITLE, "도매몰을 선택하신 후에 진행하여 주시기 바랍니다.");
			return;
		}
		//지원하는 도매몰만 진행
		switch (shopcd) {
		// Each case keeps the code unchanged. The switch only limits which malls may go on.
		case "shop0000": shopcd="shop0000"; break;
		case "shop0120": shopcd="shop0120"; break;
		case "shop0203": shopcd="shop0203"; break;
		case "shop0283": shopcd="shop0283"; break;
		case "shop0286": shopcd="shop0286"; break;
		case "shop0316": shopcd="shop0316"; break;
		case "shop0319": shopcd="shop0319"; break;
		case "shop5001": shopcd="shop5001"; break;
		case "shop7777": shopcd="shop7777"; break;
		case "shop9992": shopcd="shop9992"; break;
		case "shop9994": shopcd="shop9994"; break;
		case "shop9995": shopcd="shop9995"; break;
		case "shop9996": shopcd="shop9996"; break;
		// Other malls stop here without any message.
		default: return;
		}
		
		// Only one dialog is opened at a time. A new one is shown only if none exists or the last
		// one is no longer showing.
		if(ProductUpdateDomeMallAllDialog.get()==null){
			ProductUpdateDomeMallAllDialog.show(this.shell, IDataBindDomeAll, shopcd, MLinkCommon.get().getTableNm(shopcd));
		}else{
			if(!ProductUpdateDomeMallAllDialog.get().isShowing()){
				ProductUpdateDomeMallAllDialog.show(this.shell, IDataBindDomeAll, shopcd, MLinkCommon.get().getTableNm(shopcd));
			}
		}
	}	
	
	

	/**
	 * 그리드에서 보여지는 다음페이지
	 */
	protected void gridListNext(){		
		int idx=cb_paing.getItemCount();//전체페이지 건수
		// Combo items are "1".."N", so the item count is also the last page number.
		if(cb_paing.getText().equals(String.valueOf(idx))){
			MessageDialog.openInformation(getShell(), TITLE, "마지막 페이지 입니다. 다음으로 가실수 없습니다.");
			return;
		}
		
		//콤보버튼 하나 이동
		cb_paing.select(cb_paing.getSelectionIndex()+1);
		
		//페이지번호에 따라 처리
		gridTableViewer.setInput(totalList.get(Integer.parseInt(cb_paing.getText())));
		gridTableViewer.refresh();
		// allcount must hold the shown page's size before countReset runs.
		allcount= totalList.get(Integer.parseInt(cb_paing.getText())).size();
		countReset();
	}
	
	
	/**
	 * 그리드에서 보여지는 이전 페이지
	 */
	protected void gridListBack(){
		// Page "1" is the first entry, so the index cannot go below 0.
		if(cb_paing.getText().equals("1")){
			MessageDialog.openInformation(getShell(), TITLE, "처음 페이지 입니다. 이전으로 가실수 없습니다.");
			return;
		}
		
		//콤보버튼 하나 이동
		cb_paing.select(cb_paing.getSelectionIndex()-1);
		
		//페이지번호에 따라 처리
		gridTableViewer.setInput(totalList.get(Integer.parseInt(cb_paing.getText())));
		gridTableViewer.refresh();
		allcount= totalList.get(Integer.parseInt(cb_paing.getText())).size();
		countReset();
	}
	
	
	
	
	/**
	 * 페이징전 데이터 처리
	 */
	protected void PageRefresh(){
		//전체그룹안에 세부데이터를 다시 추출
		List<ProductItemDto> list = new ArrayList<ProductItemDto>();
		// Nothing has been loaded yet, so there is nothing to regroup.
		if(totalList==null)return;
		for(int key : totalList.keySet()){
			list.addAll(totalList.get(key));
		}
		
		// Every page is merged back into one list and regrouped, so a new page size applies to all
		// items.
		totalList =  ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), list.size(), list);
		totalpage = totalList.size();
		cb_paing.removeAll();
		for(int i=0;i<totalpage;i++){
			cb_paing.add(String.valueOf(i+1),i);
		}
		
		// Regrouping can remove the current page number, so the view goes back to page 1.
		cb_paing.select(0);		
		gridTableViewer.setInput(totalList.get(1));
		gridTableViewer.refresh();
		allcount=totalList.get(1).size();		
		countReset();
	}
	
	
	
	
	/**
	 * 도매몰용(신)
	 */
	private IShopDosinDataListener IDataBind = new IShopDosinDataListener() {
		@Override
		public void onDataBind(Map<String, ProductResultDto> datalist, Object listener, final Map<String, String> parameters, final String catNm) {
			map_datasource=datalist;
			catNm1 = catNm;
			try {
				// The search dialog is closed before any results are shown.
				ProductUpdateDomesinDialog.close();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Widgets may only be touched on the SWT UI thread, so all grid and combo work is
			// posted there.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try{
						// For an empty result only the grid is cleared. totalList, totalpage and
						// the page combo keep the previous search's values.
						if(map_datasource.size()==0){
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
							gridTableViewer.setInput(null);
							return;
						}
						List<ProductItemDto> list = new ArrayList<ProductItemDto>();
						for(String key : map_datasource.keySet()){
							list.addAll(map_datasource.get(key).items);
						}
						
						// The page size comes from the page-size combo's text. Groups are read by
						// keys "1".."N", matching the combo items added below.
						totalList =  ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), list.size(), list);
						totalpage = totalList.size();
						cb_paing.removeAll();
						for(int i=0;i<totalpage;i++){
							cb_paing.add(String.valueOf(i+1),i);
						}
						
						cb_paing.select(0);
						
						String value ="";
						String searchText="";
						String itemText="";
						
						//검색조건 표시용 항목명
						String[] labels={"시작일","종료일자", "카테고리선택", "카테고리", "최소금액", "최대금액"
								, "배송비 최소", "배송비 최대", "반품배송비 최소", "반품배송비 최대"
								,"공급사유형", "공급사코드", "상품유형", "상품코드"
								,"검색어","해외직배송상품", "과세여부", "반품가능여부", "가격준수여부", "배송타입"
								,"옵션여부", "성인여부", "상품상태", "전용상품여부"};
						
						int idx=0;
						for(String key : parameters.keySet()) {
						    // Every parameter value must be non-null because of trim.
						    value = parameters.get(key).trim();
						    if(key.equals("cid_type")){
						    	// Codes that are not listed are shown as they came.
						    	switch (value) {
								case "0": value="포함"; break;
								case "1": value="제외"; break;
								}
						    }else if(key.equals("cid_arr")){
						    	if(!value.equals("")){
						    		// A non-empty category id list is shown by the category name
						    		// passed with the callback. An empty one stays empty.
						    		value = catNm1;
						    	}
						    }else if(key.equals("vender_m_code_type")){
						    	switch (value) {
								case "0": value="포함"; break;
								case "1": value="제외"; break;
								}
						    }else if(key.equals("is_overseas")){
						    	switch (value) {
								case "": value="전체"; break;
								case "0": value="국내배송상품"; break;
								case "1": value="해외직배송상품"; break;
								}
						    }else if(key.equals("is_tax")){
						    	switch (value) {
								case "": value="전체"; break;
								case "0": value="과세"; break;
								case "1": value="면세"; break;
								}
						    }else if(key.equals("isreturn")){
						    	switch (value) {
								case "": value="전체"; break;
								case "0": value="반품가능"; break;
								case "1": value="반품불가"; break;
								}
						    }else if(key.equals("islimit")){
						    	switch (value) {
								case "": value="전체"; break;
								case "0": value="가격자율상품"; break;
								case "1": value="가격준수상품"; break;
								}
						    }else if(key.equals("list_option_use")){
						    	switch (value) {
								case "": value="전체"; break;
								case "0": value="일반상품"; break;
								case "1": value="옵션상품"; break;
								}
						    }else if(key.equals("adult")){
						    	switch (value) {
								case "": value="전체"; break;
								case "0": value="전체이용가"; break;
								case "1": value="성인용품"; break;
								}
						    }else if(key.equals("icode_type")){
						    	switch (value) {
								case "0": value="포함"; break;
								case "1": value="제외"; break;
								}
						    }else if(key.equals("status")){
						    	switch (value) {
								case "0": value="전체"; break;
								case "1": value="판매중"; break;
								case "2": value="품절"; break;
								case "3": value="단종"; break;
								}
						    }else if(key.equals("delivery_type")){
						    	switch (value) {
								case "0": value="기본"; break;
								case "1": value="무료"; break;
								case "2": value="착불"; break;
								case "3": value="수량별배송"; break;
								}
						    }else if(key.equals("mb_pv")){
						    	switch (value) {
								case "0": value="일반상품"; break;
								case "1": value="VIP전용"; break;
								case "2": value="폐쇄몰전용"; break;
								case "3": value="파트너전용"; break;
								case "4": value="관리자전용"; break;
								}
						    }
						    
						    // These keys are never shown and do not use up a label.
						    if(!(key.equals("dome") || key.equals("page") || key.equals("m_id") || key.equals("api_key") || key.equals("date_type") || key.equals("seq"))){
						    	// Labels are taken by position, in the iteration order of
						    	// parameters, so that order must match the labels array. At most
						    	// 24 keys may reach here; more would throw, and the catch below
						    	// would skip the rest of the display.
						    	itemText = labels[idx] +" : "+value;
						    	idx++;
						    if(searchText.equals("")){
						    	searchText=itemText;
						    }else{
						    	searchText= searchText+" , "+itemText;
						    }
						    }
						}
						
						text.setText(searchText);
						
						// This count covers all pages, not only the first one shown.
						MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.", list.size()));
						gridTableViewer.setInput(totalList.get(1));
						allcount= totalList.get(1).size();
						countReset();
						grid.setAutoHeight(true);
					}catch(Exception e){
						e.printStackTrace();
					}
					
				}
			});
		}
	};
	
	
	
	
	private Text text;
	
	
}
