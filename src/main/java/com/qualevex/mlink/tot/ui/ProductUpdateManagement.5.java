package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.IShopOwnerClanDataListener;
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

/**
 * Screen that lists product search results page by page in a grid; results arrive through
 * IDataOwnerBind.
 */
public class ProductUpdateManagement extends Composite {
    public static String TITLE = "상품수정";
    public List<ShopProductDto> datasource = null;
    private Combo cb_paing;
    private Combo cb_choicepage;

    GridTableViewer gridTableViewer;
    Grid grid;

    int allcount = 0;
    private int totalpage;

    private String catNm1;
    Map<Integer, List<ProductItemDto>> totalList = null;
    Map<String, ProductResultDto> map_datasource = null;
    private Text text;


    // Receives the search results, pages them into the grid and writes the search conditions into the text field.
    private IShopOwnerClanDataListener IDataOwnerBind = new IShopOwnerClanDataListener() {
        @Override
        public void onDataBind(Map<String, ProductResultDto> datalist, Object listener, Map<String, String> parameters, String catNm) {

            map_datasource = datalist;
            catNm1 = catNm;
            try {
                // The progress dialog is closed before the results are shown; a failure to close
                // is only printed and binding goes on.
                ProductUpdateOwnerClanDialog.close();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            // SWT widgets may only be touched on the UI thread; asyncExec queues this work there
            // and lets onDataBind return without waiting for it.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    try {
                        // This reads the field, so a later onDataBind that runs before this job
                        // replaces the data it shows. A null result map throws here and is only
                        // printed by the catch below.
                        if (map_datasource.size() == 0) {
                            MessageDialog.openInformation(
                                    getShell(),
                                    TITLE,
                                    "검색된 내용이 없습니다."
                            );
                            // Clearing the grid leaves the page combo and the summary text from
                            // the previous search in place.
                            gridTableViewer.setInput(null);
                            return;
                        }
                        // This local list shadows the datasource field, which stays untouched.
                        List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();
                        for (String key : map_datasource.keySet()) {
                            datasource.addAll(map_datasource.get(key).items);
                        }
                        // The page size comes from the combo text; a non-numeric value throws
                        // NumberFormatException, which the catch below only prints.
                        totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), datasource.size(), datasource);
                        totalpage = totalList.size();
                        // Old page numbers are removed first, so a new search does not append to
                        // the previous list.
                        cb_paing.removeAll();
                        for (int i = 0; i < totalpage; i++) {
                            cb_paing.add(String.valueOf(i + 1), i);
                        }
                        cb_paing.select(0);
                        String info = "";
                        String key1 = "";
                        boolean falg = false;
                        for (String key : parameters.keySet()) {
                            // A null parameter value throws on trim and is only printed by the
                            // catch below.
                            key1 = parameters.get(key).trim();
                            if (key.equals("sellpriceSelect")) {
                                if (key1.equals("N")) {
                                    falg = true;
                                }
                            }

                        }

                        // When sellpriceSelect is "N", the price bounds are overwritten with "0"
                        // in the caller's map, so the summary shows zero bounds.
                        if (falg) {
                            parameters.put("search_price_start", "0");
                            parameters.put("search_price_end", "0");
                        }

                        // Labels are taken in the order matching keys come out of the parameters
                        // map, not by key name, so each label lines up with its value only when
                        // the map yields these sixteen keys in this same order.
                        String[] searchItems = {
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
                                "송장확정률"
                        };
                        int idx = 0;
                        for (String key : parameters.keySet()) {

                            key1 = parameters.get(key).trim();
                            if (key.equals("sellpriceSelect")) {
                                key1.equals("N");
                            }

                            // Codes with no case here keep their raw value in the summary.
                            if (key.equals("tax_type")) {
                                switch (key1) {
                                    case "ALL":
                                        key1 = "전체";
                                        break;
                                    case "Y":
                                        key1 = "과세";
                                        break;
                                    case "N":
                                        key1 = "면세";
                                        break;
                                }
                            } else if (key.equals("sale_type")) {
                                switch (key1) {
                                    case "ONLY_PRICE_FIX":
                                        key1 = "가격준수상품";
                                        break;
                                    case "ONLY_PRICE_FREE":
                                        key1 = "가격자율상품";
                                        break;
                                    case "ALL":
                                        key1 = "전체";
                                        break;
                                }
                            } else if (key.equals("block_19")) {
                                switch (key1) {
                                    case "1":
                                        key1 = "성인용품";
                                        break;
                                    case "2":
                                        key1 = "전체이용가";
                                        break;
                                    case "":
                                        key1 = "전체";
                                        break;
                                }
                            } else if (key.equals("block_refuse")) {
                                switch (key1) {
                                    case "1":
                                        key1 = "반품불가";
                                        break;
                                    case "0":
                                        key1 = "반품가능";
                                        break;
                                    case "":
                                        key1 = "전체";
                                        break;
                                }
                            } else if (key.equals("block_oversea_deli")) {
                                switch (key1) {
                                    case "0":
                                        key1 = "국내배송상품";
                                        break;
                                    case "1":
                                        key1 = "해외직배송상품";
                                        break;
                                    case "":
                                        key1 = "전체";
                                        break;
                                }
                            } else if (key.equals("islimit")) {
                                switch (key1) {
                                    case "ALL":
                                        key1 = "전체";
                                        break;
                                    case "ONLY_PRICE_FIX":
                                        key1 = "가격준수상품";
                                        break;
                                    case "ONLY_PRICE_FREE":
                                        key1 = "가격자율상품";
                                        break;
                                }
                            } else if (key.equals("is_option")) {
                                switch (key1) {
                                    case "Y":
                                        key1 = "옵션상품";
                                        break;
                                    case "N":
                                        key1 = "일반상품";
                                        break;
                                    case "A":
                                        key1 = "전체";
                                        break;
                                }
                            } else if (key.equals("after_order_soldout")) {
                                switch (key1) {
                                    case "ALL":
                                        key1 = "전체";
                                        break;
                                    case "LimPerLess":
                                        key1 = "신규 & 우수";
                                        break;
                                    case "LimPerOver":
                                        key1 = "일반";
                                        break;
                                }
                            } else if (key.equals("songjang_type")) {
                                switch (key1) {
                                    case "ALL":
                                        key1 = "전체";
                                        break;
                                    case "LimPerLess":
                                        key1 = "신규 & 우수";
                                        break;
                                    case "LimPerOver":
                                        key1 = "일반";
                                        break;
                                }
                            }

                            // Map keys are unique, so at most sixteen keys match here and idx
                            // never runs past the end of searchItems.
                            if (key.equals("search_category") ||
                                    key.equals("search_date_start") ||
                                    key.equals("search_date_end") ||
                                    key.equals("tax_type") ||
                                    key.equals("sale_type") ||
                                    key.equals("search_price_start") ||
                                    key.equals("search_price_end") ||
                                    key.equals("search_keyword") ||
                                    key.equals("search_selfcode") ||
                                    key.equals("search_vender") ||
                                    key.equals("block_19") ||
                                    key.equals("block_refuse") ||
                                    key.equals("block_oversea_deli") ||
                                    key.equals("is_option") ||
                                    key.equals("after_order_soldout") ||
                                    key.equals("songjang_type")) {
                                info = info + searchItems[idx] + " : " + key1;
                                idx++;
                                // The separator is left out only after the sixteenth label.
                                if (searchItems.length > idx)
                                    info = info + " , ";
                            }


                        }
                        text.setText(info);
                        MessageDialog.openInformation(
                                getShell(),
                                TITLE,
                                String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size())
                        );
                        // The first page is read with key 1, which is why the page combo labels
                        // start at 1 while its indices start at 0. allcount holds the size of this
                        // page only, while the message above counts every received item.
                        gridTableViewer.setInput(totalList.get(1));
                        allcount = totalList.get(1).size();
                        countReset();
                        grid.setAutoHeight(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            });
        }
    };


}


// EOF
