package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.IShop3MroDataListener;
import com.qualevex.mlink.shop.common.IShopFunnShopDataListener;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.IShopZentradeDataListener;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ProductManagementDosin extends Composite {
	public static String TITLE = "상품수신";
	public List<ShopProductDto> datasource = null;
	final Shell shell = getShell();
	private Combo cb_paing;
	private Combo cb_choicepage;
	GridTableViewer gridTableViewer;
	Grid grid;
	private ShopCombo scb_listall;
	int allcount = 0;
	private String catNm;
	private int totalpage;
	private String catNm1;

	Map<Integer, List<ProductItemDto>> totalList = null;
	Map<String, ProductResultDto> map_datasource = null;
	private Text text;

	private IShopFunnShopDataListener IDataFunnBind = new IShopFunnShopDataListener() {
		@Override
		public void onDataBind(Map<String, ProductResultDto> datalist, Object listener,
				Map<String, String> parameters,
				String catNm) {
			// The three listeners share map_datasource, and the queued runnable reads the field
			// when it runs. If another result arrives before then, the later map is the one shown.
			map_datasource = datalist;
			catNm1 = catNm;

			try {
				// A failure to close the search dialog is only logged, and the result is still
				// shown.
				ProductFunnShopDialog.close();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// SWT widgets may only be touched on the UI thread, so all grid, combo and text
			// updates are queued through asyncExec and this callback can run on any thread.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {

					try {
						if (map_datasource.size() == 0) {
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
							gridTableViewer.setInput(null);
						} else {
							List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();

							for (String key : map_datasource.keySet()) {
								datasource.addAll(map_datasource.get(key).items);
							}

							// The page size comes from cb_choicepage. Non-numeric text throws
							// NumberFormatException, which the catch below only prints, so the
							// grid keeps its old contents.
							totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()),
									datasource.size(), datasource);
							totalpage = totalList.size();
							cb_paing.removeAll();

							for (int i = 0; i < totalpage; i++) {
								// Each entry's label is its 1-based page number. BindData parses
								// the selected label back into a totalList key, so labels must
								// stay equal to the keys.
								cb_paing.add(String.valueOf(i + 1), i);
							}

							cb_paing.select(0);

							String key = "";
							String val = "";
							String searchText = "";
							boolean is_price = false;
							// This first pass only decides is_price, before any labels are built.
							for (Iterator iterator = parameters.keySet().iterator(); iterator.hasNext();) {
								key = (String) iterator.next();
								val = parameters.get(key).trim();
								if (key.equals("sellpriceSelect")) {
									if (val.equals("N"))
										is_price = true;
								}
							}

							// sellpriceSelect 값이 N인 경우 search_price_start, search_price_end 값을 0으로 넘김
							if (is_price) {
								// These writes go into the caller's parameters map, so the summary
								// below shows 0 and the caller sees the zeroed prices too.
								parameters.put("search_price_start", "0");
								parameters.put("search_price_end", "0");
							}

							// Labels are handed out by position: the n-th key matching the list
							// below gets vals[n]. The map's iteration order therefore decides
							// which label a value gets. There are 16 keys and 16 labels, so cnt
							// never runs past the array.
							String[] vals = new String[] { "카테고리", "시작일자", "종료일자", "과세여부", "가격준수여부", "최소금액", "최대금액", "검색어",
									"상품코드", "공급사코드", "미성년자구매불가여부", "반품가능여부", "해외배송여부", "옵션여부", "상품출고률", "송장확정률" };
							int cnt = 0;
							for (Iterator iterator = parameters.keySet().iterator(); iterator.hasNext();) {
								key = (String) iterator.next();

								val = parameters.get(key).trim();
								if (key.equals("sellpriceSelect")) {
									if (val.equals("N"))
										is_price = true;
								}
								if (key.equals("tax_type")) {
									// Codes not listed in a switch are shown as received.
									switch (val) {
									case "N":
										val = "면세";
										break;
									case "Y":
										val = "과세";
										break;
									case "ALL":
										val = "전체";
										break;
									}
								} else if (key.equals("sale_type")) {
									switch (val) {
									case "ALL":
										val = "전체";
										break;
									case "ONLY_PRICE_FREE":
										val = "가격자율상품";
										break;
									case "ONLY_PRICE_FIX":
										val = "가격준수상품";
										break;
									}
								} else if (key.equals("block_19")) {
									switch (val) {
									// An empty value means no filter and is shown as "전체".
									case "":
										val = "전체";
										break;
									case "1":
										val = "성인용품";
										break;
									case "2":
										val = "전체이용가";
										break;
									}
								} else if (key.equals("block_refuse")) {
									switch (val) {
									case "":
										val = "전체";
										break;
									case "0":
										val = "반품가능";
										break;
									case "1":
										val = "반품불가";
										break;
									}
								} else if (key.equals("block_oversea_deli")) {
									switch (val) {
									case "":
										val = "전체";
										break;
									case "0":
										val = "국내배송상품";
										break;
									case "1":
										val = "해외직배송상품";
										break;
									}
								} else if (key.equals("islimit")) {
									switch (val) {
									case "ALL":
										val = "전체";
										break;
									case "ONLY_PRICE_FREE":
										val = "가격자율상품";
										break;
									case "ONLY_PRICE_FIX":
										val = "가격준수상품";
										break;
									}
								} else if (key.equals("is_option")) {
									switch (val) {
									case "A":
										val = "전체";
										break;
									case "N":
										val = "일반상품";
										break;
									case "Y":
										val = "옵션상품";
										break;
									}
								} else if (key.equals("after_order_soldout")) {
									switch (val) {
									case "LimPerOver":
										val = "일반";
										break;
									case "LimPerLess":
										val = "신규 & 우수";
										break;
									case "ALL":
										val = "전체";
										break;
									}
								} else if (key.equals("songjang_type")) {
									switch (val) {
									case "LimPerOver":
										val = "일반";
										break;
									case "LimPerLess":
										val = "신규 & 우수";
										break;
									case "ALL":
										val = "전체";
										break;
									}
								}

								if (key.equals("search_category") || key.equals("search_date_start")
										|| key.equals("search_date_end") || key.equals("tax_type")
										|| key.equals("sale_type") || key.equals("search_price_start")
										|| key.equals("search_price_end") || key.equals("search_keyword")
										|| key.equals("search_selfcode") || key.equals("search_vender")
										|| key.equals("block_19") || key.equals("block_refuse")
										|| key.equals("block_oversea_deli") || key.equals("is_option")
										|| key.equals("after_order_soldout") || key.equals("songjang_type")) {
									searchText += vals[cnt] + " : " + val;
									cnt++;

									// The comma is left out only after all 16 labels are used.
									if (vals.length > cnt) {
										searchText += " , ";
									}
								}
							}

							text.setText(searchText);

							MessageDialog.openInformation(getShell(), TITLE,
									String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));
							// The first page is key 1, matching select(0) above.
							gridTableViewer.setInput(totalList.get(1));
							// allcount holds the row count of the shown page only, not of the
							// whole result.
							allcount = totalList.get(1).size();
							countReset();
							grid.setAutoHeight(true);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	private IShopZentradeDataListener IDataZentradeBind = new IShopZentradeDataListener() {
		@Override
		public void onDataBind(Map<String, ProductResultDto> datalist, Object listener,
				Map<String, String> parameters,
				String catNm) {
			map_datasource = datalist;
			catNm1 = catNm;

			try {
				ProductZentradeDialog.close();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					try {
						if (map_datasource.size() == 0) {
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
							gridTableViewer.setInput(null);
						} else {
							List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();

							for (String key : map_datasource.keySet()) {
								datasource.addAll(map_datasource.get(key).items);
							}

							totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()),
									datasource.size(), datasource);
							totalpage = totalList.size();
							cb_paing.removeAll();

							for (int i = 0; i < totalpage; i++) {
								cb_paing.add(String.valueOf(i + 1), i);
							}

							cb_paing.select(0);
							// This source builds no search summary, so any summary from an earlier
							// search is cleared.
							text.setText("");

							MessageDialog.openInformation(getShell(), TITLE,
									String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));
							gridTableViewer.setInput(totalList.get(1));
							allcount = totalList.get(1).size();
							countReset();
							grid.setAutoHeight(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	private IShop3MroDataListener IData3MroBind = new IShop3MroDataListener() {
		@Override
		public void onDataBind(Map<String, ProductResultDto> datalist, Object listener,
				Map<String, String> parameters, String catNm) {

			map_datasource = datalist;
			catNm1 = catNm;

			try {

				Product3MroDialog.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					try {
						if (map_datasource.size() == 0) {
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
							gridTableViewer.setInput(null);
						} else {
							List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();

							for (String key : map_datasource.keySet()) {
								datasource.addAll(map_datasource.get(key).items);
							}

							totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()),
									datasource.size(), datasource);
							totalpage = totalList.size();
							cb_paing.removeAll();

							for (int i = 0; i < totalpage; i++) {
								cb_paing.add(String.valueOf(i + 1), i);
							}

							cb_paing.select(0);
							text.setText("");

							MessageDialog.openInformation(getShell(), TITLE,
									String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));
							gridTableViewer.setInput(totalList.get(1));
							allcount = totalList.get(1).size();
							countReset();
							grid.setAutoHeight(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	/**
	 * Shows the page whose totalList key equals the selected page label. The loading bar is closed
	 * by try-with-resources even when the lookup throws.
	 */
	private void BindData() {
		try (IShopProgress c = new ShopLoadingBar(shell)) {
			gridTableViewer.setInput(totalList.get(Integer.parseInt(cb_paing.getText())));
			gridTableViewer.refresh();
			allcount = totalList.get(Integer.parseInt(cb_paing.getText())).size();
			countReset();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 수신된 상품을 excel 파일로 내보냄 사용자가 직접 함 테이블에서 선택 가능함
	 * 
	 */

	protected void saveAsExcel() {
		// totalList stays null until a search returns at least one item.
		if (totalList == null) {
			MessageDialog.openInformation(getShell(), TITLE, "저장할 상품이 존재하지 않습니다.");
		} else {
			List<ProductItemDto> params = new ArrayList<ProductItemDto>();

			// In "S" mode only rows selected on the current page are exported. Each id is matched
			// by icode, the first hit wins, and ids with no match are skipped.
			if (scb_listall.getSelectionValue().equals("S")) {
				List<String> ids = getGridIdSelectionList();

				if (ids.isEmpty()) {
					MessageDialog.openInformation(getShell(), TITLE, "엑셀로 저장할 상품을 선택해 주세요.");
					return;
				}

				for (String id : ids) {
					totalList.get(Integer.parseInt(cb_paing.getText())).stream().filter(i -> i.getIcode().equals(id))
							.findFirst().ifPresent(data -> params.add(data));
				}
				fileSave(params);
				return;
			}

			// Otherwise every page of the received result is gathered before asking for
			// confirmation.
			for (int i : totalList.keySet()) {
				params.addAll(totalList.get(i));
			}

			int total = params.size();

			boolean r = MessageDialog.openQuestion(getShell(), "엑셀저장", "전체 " + total + "건의 데이터를 엑셀저장 하시겠습니까? \n(20,000건씩 파일로 나누어 저장됩니다.)");
			if (!r)
				return;

			fileSave(params);
		}
	}

}
