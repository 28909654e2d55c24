package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.IShopDomeMallAllDataListener;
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

/**
 * Receives products from a selected wholesale mall through a per-mall dialog and pages the result
 * into the grid.
 */
public class ProductManagementDosin extends Composite{

	public static String TITLE = "상품수신";
	public List<ShopProductDto>  datasource	= null;

	final Shell shell = getShell();
	private Combo cb_paing;
	private Combo cb_choicepage ;
	ShopCombo scb_shoplist ;
	GridTableViewer 		gridTableViewer;
	Grid					grid;
	int allcount  = 0 ;
	private String  catNm ;
	private int    totalpage;
	private String  catNm1 ;
	 Map<Integer,List<ProductItemDto>>	totalList = null;
	Map<String,ProductResultDto> map_datasource = null;
	
	private Text text;
	
	/**
	 * Opens the dialog for the selected mall only when none exists or the existing one is not
	 * showing, so a second dialog is never stacked. shop0000 and shop9996 do nothing, and so do
	 * codes not listed here.
	 */
	protected void getDomeMallProduct() {
		String shopcd= scb_shoplist.getSelectionValue();
		// An empty selection stops here with a prompt, before any dialog is opened.
		if( shopcd.equals("") ){
			MessageDialog.openInformation(getShell(), TITLE, "도매몰을 선택하신 후에 진행하여 주시기 바랍니다.");
			return ;
		}
		switch(shopcd) {
			case "shop9992" : case "shop9991"  : case "shop0120" : case "shop0286" : case "shop0203" : case "shop5001" : 
							  case "shop0316"  : case "shop0284" : case "shop0319" : case "shop9994" : case "shop9995" :
				if( ProductDomeMallAllDialog.get() == null  ){
					ProductDomeMallAllDialog.show(shell, IDataBindDomeAll, shopcd,MLinkCommon.get().getTableNm(shopcd));
				}else {
					
					if(!ProductDomeMallAllDialog.get().isShowing())
					{
						ProductDomeMallAllDialog.show(shell, IDataBindDomeAll, shopcd,MLinkCommon.get().getTableNm(shopcd));
					}
				}
				break;				
			
			case "shop0283" : 	  
				if( ProductDomesinDialog.get() == null  ){
					ProductDomesinDialog.show(shell, IDataBind);
				}else {
					
					if(!ProductDomesinDialog.get().isShowing())
					{
						ProductDomesinDialog.show(shell, IDataBind);
					}
				}
				break;			
				
			case "shop7777" :			
				if( ProductSellmallDialog.get() == null  ){
					ProductSellmallDialog.show(shell, IDataSellmallBind);
				}else {
					
					if(!ProductSellmallDialog.get().isShowing())
					{
						ProductSellmallDialog.show(shell, IDataSellmallBind);
					}
				}
				break;	
			case "shop0000" : case "shop9996" :
				break;
		}
		
	}
	protected void PageRefresh() {
			
		List<ProductItemDto>   list = new ArrayList<>();
		// Nothing has been received yet, so there is nothing to regroup.
		if( totalList == null ) return ;
		
		for( int key : totalList.keySet() ) {
			list.addAll(totalList.get(key));
		}
		
		// Flattens every page back into one list and splits it again using the page size from
		// cb_choicepage. A non-numeric page size makes parseInt throw.
		totalList	=ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()),list.size(),list );
		
		totalpage			= totalList.size();
		
		cb_paing.removeAll();
		
		for( int i=0 ; i < totalpage; i++ ) {
			cb_paing.add( String.valueOf(i+1),i);
		}
		
		cb_paing.select(0);
		
		// Pages are keyed from 1, so key 1 is the first page.
		gridTableViewer.setInput(totalList.get(1));
		gridTableViewer.refresh();
		// allcount holds the row count of the page on screen, not of the whole result.
		allcount= totalList.get(1).size();
		countReset();
		
	}
	
	protected void gridListNext() {
		int idx = cb_paing.getItemCount();

		// This is the last page when the selected label equals the item count, because labels run
		// from 1 up to the number of pages.
		if( cb_paing.getText().equals(String.valueOf(idx))){
			MessageDialog.openInformation(getShell(), TITLE, "마지막 페이지 입니다. 다음으로 가실수 없습니다.");
			return ;
		}
		
		cb_paing.select(cb_paing.getSelectionIndex()+1);
		
		// Page labels are "1".."n" at combo index 0..n-1, and totalList is keyed by that label, so
		// the selected text is the key. For example, label "3" sits at index 2 and shows
		// totalList.get(3).
		gridTableViewer.setInput(totalList.get(Integer.parseInt(cb_paing.getText())));
		gridTableViewer.refresh();
		allcount = totalList.get(Integer.parseInt(cb_paing.getText())).size();
		countReset();
	}
	
	protected void gridListBack() {
		// The first page is always labelled "1".
		if( cb_paing.getText().equals("1")){
			MessageDialog.openInformation(getShell(), TITLE, "처음 페이지 입니다. 이전으로 가실수 없습니다.");
			return ;
		}
		cb_paing.select(cb_paing.getSelectionIndex()-1);
		gridTableViewer.setInput(totalList.get(Integer.parseInt(cb_paing.getText())));
		gridTableViewer.refresh();
		allcount = totalList.get(Integer.parseInt(cb_paing.getText())).size();
		countReset();
	}
	
	/**
	 * Callback for the multi-mall dialog. It stores the received map and the category name, then
	 * rebuilds the pages and the search summary.
	 */
	private IShopDomeMallAllDataListener IDataBindDomeAll = new IShopDomeMallAllDataListener() {
		
		@Override
		public void onDataBind( Map<String,ProductResultDto > datalist, Object listener, final Map<String, String> parameters, String CATNM) {
			map_datasource =datalist;
			
			catNm1 = CATNM;
			try {
				// Failures while closing the dialog are only printed. Binding still continues.
				ProductDomeMallAllDialog.close();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// The grid, combos and text are updated inside asyncExec so that the work runs on the
			// UI thread. The dialog is closed before this is posted.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					try {
						
						// An empty result clears the grid and leaves totalList, the page combo and
						// the summary text as they were.
						if( map_datasource.size() == 0 ) {
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
							gridTableViewer.setInput(null);
							return ;
						}
						
						// This local list shadows the datasource field, which is left untouched.
						List<ProductItemDto>   datasource = new ArrayList<>();
						for( String key : map_datasource.keySet()) {
							datasource.addAll(map_datasource.get(key).items);
							
						}
		
						
						totalList =ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()),datasource.size(),datasource );
						totalpage= totalList.size();
						
					
						cb_paing.removeAll();
						
						for( int i=0 ; i < totalpage; i++ ) {
							cb_paing.add(String.valueOf(i+1),i);
						}
						cb_paing.select(0);
					
					

						// Build a readable summary of the search conditions
						String value ="";
						String val = "";
						String value_total = "";
						for( String key : parameters.keySet() ) {
							value = parameters.get(key).trim();

							if (key.equals("V_SDATE")) {
									val =  ( "시작일 : " + value);
							}

							else if (key.equals("V_EDATE")) {
								val = ( "종료일자 : " + value);
							}
							else if ( key.equals("V_CID_TYPE") ){
								switch (value) {
									case "0" :
										value	= "포함";
										break;
										
									case "1" :
										value	= "제외";	
										break;	
									default :
										break;
								}
								
								val =  "카테고리 : " + value;
							}							
							else if ( key.equals("V_ES_CODE")  ){
								
								if(!value.equals(""))
								{
									value = catNm1;
								}
								
							}
							
							else if (key.equals("V_MIN_AMOUNT")) {
								val = "최소금액 : " + value;
							}
							else if (key.equals("V_MAX_AMOUNT")) {
								val = "최대금액 : " + value;
							}
							else if (key.equals("V_DELIVERY_AMOUNT_MIN")) {
								val = "최소배송비 : " + value;
							}
							else if (key.equals("V_DELIVERY_AMOUNT_MAX")) {
								val = "최대배송비 : " + value;
							}
							else if (key.equals("V_RDELIVERY_AMOUNT_MIN")) {
								val = "최소반품배송비 : " + value;
							}
							else if (key.equals("V_RDELIVERY_AMOUNT_MAX")) {
								val = "최대반품배송비 : " + value;
							}
							else if (key.equals("V_VENDER_M_CODE_TYPE")) {
								switch (value) {
									case "0" :
										value	= "포함";
										break;
										
									case "1" :
										value	= "제외";	
										break;	
									default :
										break;
								}
								val = "공급사유형 : " + value;
							}
							else if (key.equals("V_VENDER_M_CODE")) {
								val = "공급사코드 : " + value;
							}
							else if (key.equals("V_ICODE_TYPE")) {
								switch (value) {
									case "0" :
										value	= "포함";
										break;
										
									case "1" :
										value	= "제외";	
										break;	
									default :
										break;
								}
								val = "상품유형 : " + value;
							}
							
							else if (key.equals("V_ICODE_ARR")) {
								val = "상품코드 : " + value;
							}
							else if (key.equals("V_IS_OVERSEAS")) {		
								
							}
							else if (key.equals("V_Q")) {
								val = "검색어 : " + value;
							}
							else if (key.equals("V_IS_TAX")) {
								switch (value) {
									case "0" :
										value	= "과세";
										break;
										
									case "1" :
										value	= "면세";	
										break;	
									case ""  :
										value	= "전체";		
										break;
									default :
										break;
								}
								val = "과세여부 : " + value;
							}
							else if (key.equals("V_IS_RETURN")) {
								switch (value) {
									case "0" :
										value	= "반품가능";
										break;
										
									case "1" :
										value	= "반품불가";	
										break;	
									case ""  :
										value	= "전체";		
										break;
									default :
										break;
								}
								val = "과세여부 : " + value;
							}
							
							else if (key.equals("V_IS_LIMIT")) {
								switch (value) {
									case "0" :
										value	= "가격자율상품";
										break;
										
									case "1" :
										value	= "가격준수상품";	
										break;	
									case ""  :
										value	= "전체";		
										break;
									default :
										break;
								}
								val = "가격준수여부 : " + value;
							}

							else if (key.equals("V_ADULT")) {
								switch (value) {
									case "0" :
										value	= "전체이용가";
										break;
										
									case "1" :
										value	= "성인용품";	
										break;	
									case ""  :
										value	= "전체";		
										break;
									default :
										break;
								}
								val = "성인여부 : " + value;
							}
							else if (key.equals("V_STATUS")) {
								switch (value) {
									case "0" :
										value	= "전체";
										break;
										
									case "1" :
										value	= "판매중";	
										break;	
									case "2"  :
										value	= "품절";	
										break;
									case "3"  :
										value	= "단종";	
									default :
										break;
								}
								val = "상품상태 : " + value;
							}
							else if (key.equals("V_DELIVERY_TYPE")) {
								switch (value) {
									case "0" :
										value	= "기본";
										break;
										
									case "1" :
										value	= "무료";	
										break;	
									case "2"  :
										value	= "착불";	
										break;
									case "3"  :
										value	= "수량별배송";	
									default :
										break;
								}
								val = "배송타입 : " + value;
							}
							
							
							// V_IS_H_FOOD and V_IS_MEDICAL are labelled only when shop0120 or
							// shop0286 is selected.
							String shopcd = scb_shoplist.getSelectionValue();
							if( shopcd.equals("shop0120") || shopcd.equals("shop0286")  ) {
								
								if(key.equals("V_IS_H_FOOD")) {
										
									switch (value) {
										case "0" :
											value	= "포함";
											break;
											
										case "1" :
											value	= "제외";	
											break;	
										case ""  :
											value	= "전체";		
											break;
										default :
											break;
									}
									
									val = "건강기능식품 : " + value;	
								}
								else if(key.equals("V_IS_MEDICAL")) {
									
									switch (value) {
										case "0" :
											value	= "포함";
											break;
											
										case "1" :
											value	= "제외";	
											break;	
										case ""  :
											value	= "전체";		
											break;
										default :
											break;
									}
	
									val = "의료기기 : " + value;	
								}
							}
							
							// The skip check runs after val is computed, so skipped keys still go
							// through the matching above but never reach the summary.
							if(key.equals("V_PAGE")){
								continue ;
							}
							else if(key.equals("V_DOME")){
								continue ;
							}
							else if(key.equals("V_LIST_OPTION_USE")){
								continue ;
							}
							
							if(value_total.equals(""))
							{
								value_total = val;
							}
							else
							{
								value_total += ( " , " + val);
							}
	
							
						}
						
						text.setText(value_total);	
						
						// This count is every received item across all pages, unlike allcount,
						// which covers only the first page.
						MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.",datasource.size()));
						gridTableViewer.setInput(totalList.get(1));
						allcount = totalList.get(1).size();
						countReset();
						grid.setAutoHeight(true);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}   
	};

}
