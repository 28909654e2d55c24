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
 * Panel for receiving products. It shows the received items in a paged grid and the search
 * conditions in a text field.
 */
public class ProductManagementDosin extends Composite {

	public static String TITLE = "상품수신";


	public  List<ShopProductDto> datasource = null;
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
    /**
     * Receives the search results and the parameters that produced them. It then fills the grid,
     * the paging combo and the condition summary.
     */
    private IShopOwnerClanDataListener IDataOwnerBind = new IShopOwnerClanDataListener() {
        @Override
        public  void  onDataBind(Map<String, ProductResultDto>  datalist, Object listener, Map<String, String> parameters, String catNm) {
            map_datasource = datalist;
            catNm1 = catNm;
            //3.다이얼로그 닫기
            try {
                // The progress dialog is closed before the results are shown. A failure to close
                // is only printed and the refresh still runs.
                ProductOwnerClanDialog.close();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            //4.그리드 뷰에 데이터 카운트 종합갱신
            Display.getDefault().asyncExec ( new   Runnable () {

                @Override
                public void run() {

                    try {
                        // On an empty result the grid is cleared and the paging combo keeps its
                        // old pages.
                        if(map_datasource.size()==0 ){
                            MessageDialog.openInformation(getShell(), TITLE,"검색된 내용이 없습니다.");
                            gridTableViewer.setInput( null);
                            return;
                        }

                        // This local list hides the datasource field, which is left untouched.
                        List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();
                        for(String key  : map_datasource.keySet()) {
                            // All result groups are merged into one list in key-set order before
                            // paging.
                            datasource.addAll(map_datasource.get(key).items);

                        }
                        // The page size comes from the combo text. Non-numeric text throws, and
                        // the whole refresh stops in the catch below.
                        totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()) , datasource.size(),datasource);
                        //5.페이징 리셋
                          totalpage = totalList.size();
                        cb_paing.removeAll();
                        // Combo labels are 1-based while their indexes are 0-based. For example, 3
                        // blocks give labels "1","2","3" at indexes 0..2.
                        for(int i=0; i < totalpage; i++){
                            cb_paing.add(String.valueOf(i+1) , i);
                        }
                        cb_paing.select(0);

                        String value="";
                        String  item ="";


                        boolean isPriceZero=false;
                        // This first pass must finish before the display loop, so the zeroed price
                        // bounds are the values shown. It also writes into the caller's parameters
                        // map.
                        Iterator<String> iteratorKey = parameters.keySet().iterator();
                        String key1  = ""    ;
                        while(iteratorKey.hasNext()){
                            key1  =  iteratorKey.next();
                            // A null value throws here, and the catch below only prints it.
                            value = parameters.get(key1).trim();

                            if(key1.equals("sellpriceSelect") && value.equals("N")) {
                                isPriceZero = true;
                            }
                        }
                        // The puts happen before the second iterator is created, so adding keys
                        // here cannot disturb that iteration.
                        if(isPriceZero){
                            parameters.put("search_price_start", "0");
                            parameters.put("search_price_end", "0");
                        }
                        // Each label is chosen by its position among the matched keys, in the
                        // map's iteration order. The key name itself does not pick the label. The
                        // 16 labels pair with the 16 keys tested below.
                        String map_key[] =new String[16];
                        map_key[0] = "카테고리";
                        map_key[1] = "시작일자";
                        map_key[2] = "종료일자";
                        map_key[3] = "과세여부";
                        map_key[4] = "가격준수여부";
                        map_key[5] = "검색어";
                        map_key[6] = "상품코드";
                        map_key[7] = "공급사코드";
                        map_key[8] = "미성년자구매불가여부";
                        map_key[9] = "반품가능여부";
                        map_key[10] = "해외배송여부";
                        map_key[11] = "옵션여부";
                        map_key[12] = "상품출고율";
                        map_key[13] = "송장확정률";
                        map_key[14] = "최소금액";
                        map_key[15] = "최대금액";

                        int idx = 0;
                        Iterator<String> iterator = parameters.keySet().iterator();
                        // map에 저장된 내용 화면에 표시
                        String key  = ""    ;
                        while(iterator.hasNext()){
                            key  =  iterator.next();
                            value = parameters.get(key).trim();

                            if(key.equals("sellpriceSelect") && value.equals("N")) {
                                isPriceZero = true;
                            }

                            if(key.equals("tax_type")){
                                if(value.equals("Y")){
                                    value = "과세";
                                }else if(value.equals("N")){
                                    value = "면세";
                                }else if(value.equals("ALL")){
                                    value ="전체";
                                }
                            }else  if(key.equals("sale_type")){
                                if(value.equals("ONLY_PRICE_FIX")){
                                    value = "가격준수상품";
                                }else if(value.equals("ONLY_PRICE_FREE")){
                                    value = "가격자율상품";
                                }else if(value.equals("ALL")){
                                    value ="전체";
                                }
                            }else  if(key.equals("block_19")){
                                if(value.equals("1")){
                                    value = "성인용품";
                                }else if(value.equals("2")){
                                    value = "전체이용가";
                                }else if(value.equals("")){
                                    value ="전체";
                                }
                            }else  if(key.equals("block_refuse")){
                                if(value.equals("0")){
                                    value = "반품가능";
                                }else if(value.equals("1")){
                                    value = "반품불가";
                                }else if(value.equals("")){
                                    value ="전체";
                                }
                            }else  if(key.equals("block_oversea_deli")){
                                if(value.equals("0")){
                                    value = "국내배송상품";
                                }else if(value.equals("1")){
                                    value = "해외직배송상품";
                                }else if(value.equals("")){
                                    value ="전체";
                                }
                            }else  if(key.equals("islimit")){
                                if(value.equals("ONLY_PRICE_FIX")){
                                    value = "가격준수상품";
                                }else if(value.equals("ONLY_PRICE_FREE")){
                                    value = "가격자율상품";
                                }
                                else if(value.equals("ALL")){
                                    value ="전체";
                                }
                            }else  if(key.equals("is_option")){
                                if(value.equals("N")){
                                    value = "일반상품";
                                }else if(value.equals("Y")){
                                    value = "옵션상품";
                                }
                                else if(value.equals("A")){
                                    value ="전체";
                                }
                            }else  if(key.equals("after_order_soldout")){
                                if(value.equals("LimPerOver")){
                                    value = "일반";
                                }else if(value.equals("LimPerLess")){
                                    value = "신규 & 우수";
                                }
                                else if(value.equals("ALL")){
                                    value ="전체";
                                }
                            }else  if(key.equals("songjang_type")){
                                if(value.equals("LimPerOver")){
                                    value = "일반";
                                }else if(value.equals("LimPerLess")){
                                    value = "신규 & 우수";
                                }
                                else if(value.equals("ALL")){
                                    value ="전체";
                                }
                            }

                            if( key.equals("search_category") ||
                                    key.equals("search_date_start")	||
                                    key.equals("search_date_end")||
                                    key.equals("tax_type")		||
                                    key.equals("sale_type")||
                                    key.equals("search_price_start")||
                                    key.equals("search_price_end")||
                                    key.equals("search_keyword")||
                                    key.equals("search_selfcode")||
                                    key.equals("search_vender")||
                                    key.equals("block_19")||
                                    key.equals("block_refuse")||
                                    key.equals("block_oversea_deli")||
                                    key.equals("is_option")||
                                    key.equals("after_order_soldout")||
                                    key.equals("songjang_type") ){

                                item  += map_key[idx] +" : "+value ;
                                idx++;

                                // The separator is left out only after the 16th label. With 3
                                // matched keys the text is "A : x , B : y , C : z , ".
                                if(map_key.length > idx)
                                    item  += " , " ;

                            }
                        }

                        text.setText(item);
                        // This count covers every received item across all blocks.
                        MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.",datasource.size()));
                        //첫페이지만 보여줌
                        gridTableViewer.setInput(totalList.get(1) );
                        // This is the row count of the displayed block only, not of all received
                        // items.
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
	private Text text;


}
