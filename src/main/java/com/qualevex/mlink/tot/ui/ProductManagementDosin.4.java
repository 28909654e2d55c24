package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.IShopDosinDataListener;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.domesin.DomesinSessonUtil;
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

public class ProductManagementDosin extends Composite {
	public static String TITLE = "상품수신";
	public List<ShopProductDto> datasource = null;

	private Combo cb_paing;
	private Combo cb_choicepage;

	GridTableViewer gridTableViewer;
	Grid grid;
	int allcount = 0;
	private String catNm;
	private int totalpage;
	private String catNm1;
	Map<Integer, List<ProductItemDto>> totalList = null;
	Map<String, ProductResultDto> map_datasource = null;
	private Text text;

	// Receives the downloaded products, splits them into blocks and shows the chosen search conditions
	private IShopDosinDataListener IDataBind = new IShopDosinDataListener() {
		@Override
		public void onDataBind(Map<String, ProductResultDto> datalist, Object listener, Map<String, String> parameters, String catNm) {
			map_datasource = datalist;
			catNm1 = catNm;
			try {
				// The progress dialog is closed before any result dialog opens; a failure to close
				// is only printed and the results are still shown.
				ProductDomesinDialog.close();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Widgets may only be touched on the SWT UI thread, so all grid, combo and dialog work
			// runs inside this asyncExec.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try {
						if (map_datasource.size() == 0) {
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
							gridTableViewer.setInput(null);
						} else {
							List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();
							for (String k : map_datasource.keySet()) {
								// Items from every result in the map are merged into one list, in
								// the map's key order.
								datasource.addAll(map_datasource.get(k).items);
							}

							for (ProductItemDto item : datasource) {
								String class_cd4 = "";
								String class_cd3 = "";
								// For a depth-4 item, the full category name is built from its
								// parent code; any other depth uses cid directly.
								if (item.getCate_depth().equals("4")) {
									class_cd4 = item.getCid();
									class_cd3 = DomesinSessonUtil.get().getParentClassCd(class_cd4);
								} else {
									class_cd3 = item.getCid();
								}
								String full_cateName = DomesinSessonUtil.get().getFullCateName(class_cd3);
								item.setCateg_nm(full_cateName);
							}

							// Page size comes from cb_choicepage; a non-numeric value throws
							// NumberFormatException, which the catch below only prints, so nothing
							// is shown.
							totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), datasource.size(), datasource);
							totalpage = totalList.size();
							cb_paing.removeAll();
							for (int i = 0; i < totalpage; i++) {
								// Combo entry i reads i + 1, so index 0 shows "1" and matches
								// block key 1.
								cb_paing.add(String.valueOf(i + 1), i);
							}

							cb_paing.select(0);

							String value = "";
							String key_value = "";
							String value_value = "";
							String string;

							int idx = 0;
							// Labels for the search conditions, in parameter order
							String[] stringlist = { "시작일", "종료일자", "카테고리선택", "카테고리", "최소금액", "최대금액", "배송비 최소", "배송비 최대", "반품비 최소", "반품비 최대", "공급사유형", "공급사코드", "상품유형", "상품코드", "검색어",
									"해외직배송상품", "과세여부", "반품가능여부", "가격준수여부", "배송타입", "옵션여부", "성인여부", "상품상태", "전용상품여부" };

							// Labels are taken by position, so parameters must iterate in
							// stringlist order, as an insertion-ordered map does. More than 24
							// shown keys throw ArrayIndexOutOfBoundsException.
							for (String k : parameters.keySet()) {
								// A null parameter value throws NullPointerException here.
								value = parameters.get(k).trim();
								if (k.equals("cid_type")) {
									switch (value) {
									case "0":
										value = "포함";
										break;
									case "1":
										value = "제외";
										break;
									}
								} else if (k.equals("cid_arr")) {
									// A non-empty category list is shown as the category name
									// passed with this callback, not as the raw codes.
									if (!value.equals("")) {
										value = catNm1;
									}
								} else if (k.equals("vender_m_code_type")) {
									switch (value) {
									case "0":
										value = "포함";
										break;
									case "1":
										value = "제외";
										break;
									}
								} else if (k.equals("is_overseas")) {
									switch (value) {
									case "0":
										value = "국내배송상품";
										break;
									case "1":
										value = "해외직배송상품";
										break;
									case "":
										value = "전체";
										break;
									}
								} else if (k.equals("is_tax")) {
									switch (value) {
									case "0":
										value = "과세";
										break;
									case "1":
										value = "면세";
										break;
									case "":
										value = "전체";
										break;
									}
								} else if (k.equals("isreturn")) {
									switch (value) {
									case "0":
										value = "반품가능";
										break;
									case "1":
										value = "반품불가";
										break;
									case "":
										value = "전체";
										break;
									}
								} else if (k.equals("islimit")) {
									switch (value) {
									case "0":
										value = "가격자율상품";
										break;
									case "1":
										value = "가격준수상품";
										break;
									case "":
										value = "전체";
										break;
									}
								} else if (k.equals("list_option_use")) {
									switch (value) {
									case "0":
										value = "일반상품";
										break;
									case "1":
										value = "옵션상품";
										break;
									case "":
										value = "전체";
										break;
									}
								} else if (k.equals("adult")) {
									switch (value) {
									case "0":
										value = "전체이용가";
										break;
									case "1":
										value = "성인용품";
										break;
									case "":
										value = "전체";
										break;
									}
								} else if (k.equals("icode_type")) {
									switch (value) {
									case "0":
										value = "포함";
										break;
									case "1":
										value = "제외";
										break;
									}
								} else if (k.equals("status")) {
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
								} else if (k.equals("delivery_type")) {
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
								} else if (k.equals("mb_pv")) {
									switch (value) {
									case "0":
										value = "일반상품";
										break;
									case "1":
										value = "VIP전용";
										break;
									case "2":
										value = "폐쇄몰전용";
										break;
									case "3":
										value = "파트너전용";
										break;
									case "4":
										value = "관리자전용";
										break;
									}
								}

								// Internal request parameters are not shown
								if (k.equals("page") || k.equals("m_id") || k.equals("api_key") || k.equals("date_type") || k.equals("seq")) {
								} else {
									string = stringlist[idx];
									value_value = string + " : " + value;
									idx++;
									// Entries are joined with " , ", e.g. "최소금액 : 1000 , 최대금액 :
									// 5000".
									if (key_value.equals("")) {
										key_value = value_value;
									} else {
										key_value = key_value + " , " + value_value;
									}

								}

							}
							text.setText(key_value);
							MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));

							// Blocks are keyed from 1, so the first page is get(1), not get(0).
							gridTableViewer.setInput(totalList.get(1));
							// allcount holds only the first block's size, not the total item
							// count.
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

}
