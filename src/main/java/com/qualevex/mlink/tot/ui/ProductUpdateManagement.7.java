package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.IShopFunnShopDataListener;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.data.excel.MyDataManagerFactory;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

public class ProductUpdateManagement extends Composite
{
	public static String TITLE = "상품수정";

	public List<ShopProductDto> datasource = null;

	private Combo cb_paing;
	private Combo cb_choicepage;
	GridTableViewer gridTableViewer;
	Grid grid;
	private ShopCombo scb_listall;
	int allcount = 0;
	private int totalpage;
	private String catNm1;


	/**
	 * Keyed by page number as shown in cb_paing, with the first page at 1.
	 */
	Map<Integer, List<ProductItemDto>> totalList = null;
	Map<String, ProductResultDto> map_datasource = null;
	private Text text;

	/**
	 * Handles a finished search. It stores the results and category, closes the progress dialog,
	 * then posts all widget work through asyncExec so it runs on the SWT UI thread.
	 */
	private IShopFunnShopDataListener IDataFunnBind = new IShopFunnShopDataListener() {
		@Override
		public void onDataBind(final Map<String, ProductResultDto> map_data, final Object listener,
				final Map<String, String> param_data,
				final String catNm) {
			map_datasource = map_data;
			catNm1 = catNm;
			try {
				ProductUpdateFunnShopDialog.close();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}	
			
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					try {
						// An empty result clears the grid but leaves the page combo and summary
						// text as they were.
						if (map_datasource.size() == 0) {
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
							// 기본테이블 뷰어 초기화
							gridTableViewer.setInput(null);
						} else {
							List<ProductItemDto> list = new ArrayList<ProductItemDto>();
							for (String list_key : map_datasource.keySet()) {
								list.addAll(map_datasource.get(list_key).items);
							}
							// The page size comes from cb_choicepage. A non-numeric entry makes
							// parseInt throw, which the outer catch only prints, so the grid stays
							// unchanged.
							totalList = ShopCommon
									.getBlockGroup(Integer.parseInt(cb_choicepage.getText()),
											list.size(),
											list);
							totalpage = totalList.size();
							// paing add
							cb_paing.removeAll();
							// Page labels start at "1" because BindData and saveAsExcel parse the
							// selected label directly as the totalList key.
							for (int i = 0; i < totalpage; i++) {
								cb_paing.add(Integer.toString(i + 1), i);
							}
							cb_paing.select(0);
							String param_name = "";
							String value = "";
							String value_name = "";
							boolean error = false;
							// If sellpriceSelect is "N", both price bounds are overwritten with
							// "0" in the caller's map before the summary is built.
							for (String param_key : param_data.keySet()) {
								param_name = param_data.get(param_key).trim();
								if (param_key.equals("sellpriceSelect")) {
									if (param_name.equals("N")) error = true;
								}
							}
							
							if (error) {
								param_data.put("search_price_start", "0");
								param_data.put("search_price_end", "0");
							}
							
							String[] rows = new String[] { 
									"카테고리",
									"시작일자",
									"종료일자",
									"과세여부",
									"가격준수여부",
									"최소금액",
									"최대금액",
									"검색어",
									"상품코드",
									"공급사코드",
									"미성년자구매불가여부",
									"반품가능여부",
									"해외배송여부",
									"옵션여부",
									"상품출고률",
									"송장확정률" };
							// Labels are taken from rows by position in param_data's iteration
							// order, not by key, so each label matches its value only if the map
							// yields these keys in the order of rows. Since the 16 keys are
							// distinct, index never passes rows.length.
							int index = 0;
							for (String key : param_data.keySet()) {
								param_name = param_data.get(key).trim();
								value = param_name;
								// Codes not listed below keep their raw trimmed value in the
								// summary.
								switch (key) {
								case "tax_type":
									switch (param_name) {
									case "ALL":
										value = "전체";
										break;
									case "Y":
										value = "과세";
										break;
									case "N":
										value = "면세";
										break;
									}
									break;
								case "sale_type":
									switch (param_name) {
									case "ALL":
										value = "전체";
										break;
									case "ONLY_PRICE_FREE":
										value = "가격자율상품";
										break;
									case "ONLY_PRICE_FIX":
										value = "가격준수상품";
										break;
									}
									break;
								case "islimit":
									switch (param_name) {
									case "ALL":
										value = "전체";
										break;
									case "ONLY_PRICE_FREE":
										value = "가격자율상품";
										break;
									case "ONLY_PRICE_FIX":
										value = "가격준수상품";
										break;
									}
									break;
								case "is_option":
									switch (param_name) {
									case "A":
										value = "전체";
										break;
									case "Y":
										value = "옵션상품";
										break;
									case "N":
										value = "일반상품";
										break;
									}
									break;
								case "block_19":
									switch (param_name) {
									case "":
										value = "전체";
										break;
									case "1":
										value = "성인용품";
										break;
									case "2":
										value = "전체이용가";
										break;
									}
									break;
								case "block_refuse":
									switch (param_name) {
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
									break;
								case "block_oversea_deli":
									switch (param_name) {
									case "":
										value = "전체";
										break;
									case "0":
										value = "국내배송상품";
										break;
									case "1":
										value = "해외직배송상품";
										break;
									}
									break;
								case "after_order_soldout":
									switch (param_name) {
									case "ALL":
										value = "전체";
										break;
									case "LimPerOver":
										value = "일반";
										break;
									case "LimPerLess":
										value = "신규 & 우수";
										break;
									}
									break;
								case "songjang_type":
									switch (param_name) {
									case "ALL":
										value = "전체";
										break;
									case "LimPerOver":
										value = "일반";
										break;
									case "LimPerLess":
										value = "신규 & 우수";
										break;
									}
									break;
								}
								// 검색내용 텍스트
								if (key.equals("search_category")
										|| key.equals("search_date_start")
										|| key.equals("search_date_end")
										|| key.equals("tax_type")
										|| key.equals("sale_type")
										|| key.equals("search_price_start")
										|| key.equals("search_price_end")
										|| key.equals("search_keyword")
										|| key.equals("search_selfcode")
										|| key.equals("search_vender")
										|| key.equals("block_19")
										|| key.equals("block_refuse")
										|| key.equals("block_oversea_deli")
										|| key.equals("is_option")
										|| key.equals("after_order_soldout") 
										|| key.equals("songjang_type")
									) {
									value_name += rows[index] + " : " + value;
									index++;
									if (rows.length > index) value_name += " , ";
								}
							}
							text.setText(value_name);
							MessageDialog.openInformation(getShell(), TITLE,
									String.format("%s개의 상품을 수신 완료 했습니다.", list.size()));
							gridTableViewer.setInput(totalList.get(1));
							// Only the first page's item count is shown, not the total received.
							allcount = totalList.get(1).size();
							countReset();
							grid.setAutoHeight(true);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	};
	
	/**
	 * Shows the page whose number is the selected cb_paing text. It throws if no page is selected.
	 */
	private void BindData() {
		gridTableViewer.setInput(totalList.get(Integer.parseInt(cb_paing.getText())));
		gridTableViewer.refresh();
		allcount = totalList.get(Integer.parseInt(cb_paing.getText())).size();
		countReset();
	}

	/**
	 * The "S" mode saves checked items from all pages. If none are checked, it saves the grid's
	 * selected rows from the current page only, matched by item code with the first match taken.
	 * "A" saves every page after confirmation. "P" saves the current page.
	 */
	protected void saveAsExcel() {
		int currentPage;
		List<ProductItemDto> param = new ArrayList<ProductItemDto>();
		if (scb_listall.getSelectionValue().equals("S")) {
			List<ProductItemDto> listItem = new ArrayList<ProductItemDto>();
			for (int pagenumber : totalList.keySet()) {
				for (ProductItemDto item : totalList.get(pagenumber))
					if (item.isSelect_checkBox())
						listItem.add(item);
			}
			if (listItem.isEmpty()) {
				List<String> list_productcode = getGridIdSelectionList();
				for (String productcode : list_productcode) {
					Predicate<ProductItemDto> predcate = p -> p.getIcode()
							.equals(productcode);
					totalList
							.get(Integer
									.parseInt(cb_paing
											.getText()))
							.stream()
							.filter(predcate)
							.findFirst()
							.ifPresent(find -> param.add(find));
				}
			} else
				param.addAll(listItem);
			fileSave(param);
		} else if (scb_listall.getSelectionValue().equals("A")) {
			for (int pagenumber : totalList.keySet())
				param.addAll(totalList.get(pagenumber));
			// If the user declines, nothing is saved.
			boolean result = MessageDialog.openQuestion(getShell(), "엑셀저장",
					"전체 " + param.size() + "건의 데이터를 엑셀저장 하시겠습니까? \n (20,000건씩 파일로 나누어 저장됩니다.)");
			if (result == false)
				return;
			fileSave(param);
		} else if (scb_listall.getSelectionValue().equals("P")) {
			currentPage = Integer.parseInt(cb_paing
					.getText());
			param.addAll(totalList.get(currentPage));
			fileSave(param);
		}
	}

	private void fileSave(List<ProductItemDto> param) {
		FileDialog fileSelectionDialog = MyDataManagerFactory
				.createExcelFileSaveDialog();
		String fileSavePath = fileSelectionDialog.open();
		// A null path means the dialog was cancelled, so nothing is written.
		if (fileSavePath == null) {
			return;
		}
		try {
			printExpPickupList(fileSavePath, param);
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageDialog.openError(getShell(), TITLE, e1.getMessage());
			return;
		}

	}

}
