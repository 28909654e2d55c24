package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopCatInfDto;
import com.qualevex.mlink.shop.dao.ShopCateInfoDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class Product11stManager extends Composite {
	
	/* 그리드 툴팁설정 */
	 private void getTooltip(ToolTip tooltip, MouseEvent e) { 
		 // Only cell data is read here. The tooltip is filled from the row under the pointer, and
		 // leaving any row returns without touching the tooltip.
		 Point p = new Point(e.x, e.y); 
		 grid_top.getColumn(p);
		 GridItem hoverItem = grid_top.getItem(p);   
		 if (hoverItem == null) { 
			return; 
		}   
		// If the grid has no columns, the tooltip is neither changed nor shown.
		int columnCount = grid_top.getColumnCount();  
		int columnIndex = -1;  
		if (columnCount > 0) {
			// Every column is tested and the last one whose bounds contain the point wins. If none
			// do, columnIndex stays -1, the default branch runs, and an empty tooltip is still
			// made visible.
			for (int i = 0; i < columnCount; i++) {      
			Rectangle cellRect = hoverItem.getBounds(i);     
			if (cellRect.contains(e.x, e.y)) {         
				columnIndex = i;  
			}   
			}
			
			// This assumes every row in grid_top carries a ShopProductDto as its data.
			ShopProductDto dao = (ShopProductDto)hoverItem.getData();
			String celltext = "";
			// Indices 7 and 8 have no case, so hovering those cells shows an empty tooltip.
			switch (columnIndex) {
			case 0:
				celltext = dao.getRowno();
				break;
			case 1:
				// Maps the send-status code to its display name from the PRODUCT_SEND code list.
				// An unknown code gives "".
				celltext = ShopCommon.getCommonCodeList("PRODUCT_SEND")
										.stream()
										.filter(p1->p1.getCode().equals(dao.getSendstats()))
										.map(p1->p1.getName())
										.findAny().orElse("");
				break;
			case 2:
				celltext = dao.getShopuserid();
				break;
			case 3:
				celltext = CommonCode.get().getShoppingMallDetailDtos()
										   .stream()
										   .filter(p2->p2.getShopcd().equals(dao.getShopcd()))
										   .map(p2->p2.getShopnm())
										   .findAny().orElse("");
				break;
			case 4:
				celltext = dao.getClass_nm1();
				break;
			case 5:
				celltext = dao.getGoods_nm();
				break;
			case 6:
				celltext = dao.getCompayny_goods_cd();
				break;
			case 9:
				celltext = "KRW";
				break;
			case 10:
				celltext = dao.getMarket_price();
				break;
			case 11:
				celltext = String.format("%s\n%s", dao.getChar_1_nm(), dao.getChar_2_nm());
				break;
			case 12:
				// Keeps the first ten characters of the modify date. Any non-empty value must
				// therefore be at least ten characters long.
				celltext = (dao.getModifydt().equals("")?"":dao.getModifydt().substring(0,10));
				break;
			case 13:
				celltext = dao.getSaleenddt();
				break;
			case 14:
				// Only status "8000" looks up the extra-info name. If the lookup fails, the trace
				// is printed and the tooltip stays empty.
				if (dao.getSendstats().equals("8000"))	
					try {celltext = (ShopProductDao.get().addinforname(dao).equals("")?"":ShopProductDao.get().addinforname(dao));
					} catch (Exception e1) {e1.printStackTrace();} 
				break;
			case 15:
				// Columns 15 to 19 show an action label that depends on the send status. "" or
				// "-1" gets 수정/매칭/보기, and "8000" gets 보기/퀵수정/부가정보. Any other status shows nothing.
				if (dao.getSendstats().equals("")|| dao.getSendstats().equals("-1"))
					celltext ="수정";
				break;
			case 16:
				if (dao.getSendstats().equals("")|| dao.getSendstats().equals("-1"))
					celltext ="매칭";
				break;
			case 17:				
				if (dao.getSendstats().equals("")|| dao.getSendstats().equals("-1"))
					celltext ="보기";
				if (dao.getSendstats().equals("8000"))
					celltext ="보기";
				
				break;
			case 18:
				if (dao.getSendstats().equals("8000"))
					celltext ="퀵수정";
				break;
			case 19:
				if (dao.getSendstats().equals("8000"))
					celltext ="부가정보";
				break;
			case 20:
				celltext = dao.getShopmodifycontent();
				break;
			default:
				break;
			}
			tooltip.setText(celltext);  
			tooltip.setVisible(true);  
		}
		
     }

	 /* 그리드 페이징 새로고침 */
	 protected void PageRefresh_bottom() { 
			// A refresh always restarts at the first entry of the bottom paging combo.
			cb_paing_bottom.select(0);
			
			String prodFrom = "";
			String prodTo = "";
			// The date filter applies only when both dates are filled. It widens them to whole
			// days, for example "X 00:00:00" to "Y 23:59:59".
			if(txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0){
				prodFrom = txt_datafrom.getText()+" 00:00:00";
				prodTo = txt_datato.getText()+" 23:59:59";
			}
	
			// Only the first selected tree row is used. Its columns 2 and 3 supply the shop code
			// and shop sequence. With no selection, both are passed as "".
			TreeItem[] item = tree.getSelection(); 
			String shopCd = "";
			String shopSeq = "";
			if(item.length > 0){
				shopCd = item[0].getText(2); 
				shopSeq = item[0].getText(3); 
			} 
			// A refresh passes true, while the next and previous handlers pass false.
			this.searchBottomUserID(prodFrom,prodTo,shopCd,shopSeq,true);
	 }
	 /* 그리드 페이징 다음 */
	 protected void gridListNext_bottom() {
		 	// A combo showing "first" means there is nothing to page forward from, so it returns
		 	// without a message.
		 	if(cb_paing_bottom.getText().equals("first"))return;
			// The selected page value must parse as an integer, or a NumberFormatException is
			// thrown.
			Integer page = Integer.parseInt(scb_paing_bottom.getSelectionValue());
			
			// Moving forward needs the current page to be below totalpage_bottom and not -1. The
			// combo is advanced before the sector combo is rebound.
			if(totalpage_bottom > Integer.parseInt(scb_paing_bottom.getSelectionValue()) && !page.equals(-1)){
				int index = cb_paing_bottom.getSelectionIndex();
				cb_paing_bottom.select(index+1);
				this.setbindComboPageSector(scb_paing_bottom, cb_paing_bottom, totalpage_bottom, "");
			
				String prodFrom = "";
				String prodTo = "";
				if(txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0){
					prodFrom = txt_datafrom.getText()+" 00:00:00";
					prodTo = txt_datato.getText()+" 23:59:59";
				}
				TreeItem[] item = tree.getSelection(); 
				String shopCd = "";
				String shopSeq = "";
				if(item.length > 0){
					shopCd = item[0].getText(2); 
					shopSeq = item[0].getText(3); 
				}
				this.searchBottomUserID(prodFrom,prodTo,shopCd,shopSeq,false);
			}else {
				MessageDialog.openInformation(this.getShell(), TITLE_MST, "마지막 페이지 입니다. 다음으로 가실수 없습니다.");  
			}
	}
	 /* 그리드 페이징 이전 */
	protected void gridListBack_bottom() {
			// A combo showing "last" returns without a message.
			if(cb_paing_bottom.getText().equals("last"))return;
			Integer page = Integer.parseInt(scb_paing_bottom.getSelectionValue());
			
			if(page ==1 ) { 
				MessageDialog.openInformation(this.getShell(), TITLE_MST, "처음 페이지 입니다. 이전으로 가실수 없습니다.");
				return;
			}
			  
			// Only pages above 1 move the combo back. A page below 1 skips the move but still
			// reloads below.
			if(page >1) {
				int index = cb_paing_bottom.getSelectionIndex();
				cb_paing_bottom.select(--index);
				this.setbindComboPageSector(scb_paing_bottom, cb_paing_bottom, totalpage_bottom, "");
			} 
			
			
			String prodFrom = "";
			String prodTo = "";
			if(txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0){
				prodFrom = txt_datafrom.getText()+" 00:00:00";
				prodTo = txt_datato.getText()+" 23:59:59";
			}
			
			TreeItem[] item = tree.getSelection(); 
			String shopCd = "";
			String shopSeq = "";
			if(item.length > 0){
				shopCd = item[0].getText(2); 
				shopSeq = item[0].getText(3); 
			} 
			this.searchBottomUserID(prodFrom,prodTo,shopCd,shopSeq,false);
	}
	
	//type별 데이터가 들어있는 자식그리드  뷰를 하위 그리드에 셋팅하는 함수 
	///*input data setting*/
	protected void searchChild(int start) {
		/*하부그리드의  인풋 데이터를 , 자식그리드 데이터로 all_setting*/ 
		gridTableViewer_bottom.setInput(null);
		// totalList_bottom is keyed by page number, and a page with no entry gives a null input.
		gridTableViewer_bottom.setInput(totalList_bottom.get(start));
		gridTableViewer_bottom.refresh(); 
	}
	//type별 데이터가 들어있는 자식그리드  뷰를 최상부 그리드에 셋팅하는 함수 
	///*input data setting*/
	protected void searchTopsetting(int start) {
			// The top grid is reloaded only when cmdID is "U". It starts as "A", so nothing
			// happens until it is switched.
			if(cmdID.equals("U")) { 
				gridTableViewer_top.setInput(null);
				gridTableViewer_top.setInput(totalList.get(start));
				gridTableViewer_top.refresh(); 
			}
			
	}
	List<String> filter_productList = new ArrayList<String>();
	 
	
	public static String ID = "com.qualevex.mlink.tot.command.Product11stManager.ID";
	public static String TITLE_MST = "상품관리";
	private List<ShopProductDto> parents_original = null;
	private List<ShopProductDto> childs_original = null; 
	private List<ShopProductDto> parents_copy = null;
	private List<ShopProductDto> parents_mod = null;
	private List<ShopProductDto> childs_copy = null;
	private List<ShopCateInfoDto> CateinfoList = null;
	private List<ShopCatInfDto> CateMapinfoList = null;
	private int totalProdcnt = 0;
	private Map<String,String> tabCountsTop = null;
	String cellText = "";
	private SashForm sashForm;
	private SashForm sashForm_2;
	private SashForm sashForm_3;
	private Composite composite_table;
	private Tree tree;
	/**
	 * Each entry is {header, width in pixels}. Width "0" columns (구매, 통화) are present but take no
	 * space. The three arrays differ only in widths and in the labels at indices 7 and 10.
	 */
	private String[][] column_name_mst = {{"No.", "60"},{"상태", "70"},    {"ID", "100"},{"쇼핑몰", "75"},{"카테고리", "350"},{"상품명", "450"},{"상품코드", "100"},{"쇼핑몰코드", "80"},{"구매", "0"},{"통화", "0"},{"단가", "70"},{"판매량", "50"},{"옵션", "70"},{"상태변경일", "100"},{"종료일", "100"},{"부가정보명", "150"},{"배송타입", "120"},{"배송비", "80"},{"수정", "40"},{"매칭", "40"},{"보기", "40"},{"퀵수정", "55"},{"부가정보", "80"},{"변경내용", "200"}};
	private String[][] column_name_mst1 = {{"No.", "40"},{"상태", "70"},    {"ID", "100"},{"쇼핑몰", "75"},{"카테고리", "200"},{"상품명", "400"},{"상품코드", "100"},{"쇼핑몰코드", "80"},{"구매", "0"},{"통화", "0"},{"판매가", "70"},{"판매량", "50"},{"옵션", "70"},{"상태변경일", "100"},{"종료일", "100"},{"부가정보명", "150"},{"배송타입", "120"},{"배송비", "80"},{"수정", "40"},{"매칭", "40"},{"보기", "40"},{"퀵수정", "55"},{"부가정보", "80"},{"변경내용", "200"}};
	private String[][] column_name_mst2 = {{"No.", "40"},{"상태", "70"},    {"ID", "100"},{"쇼핑몰", "75"},{"카테고리", "200"},{"상품명", "400"},{"상품코드", "100"},{"배송비", "80"},{"구매", "0"},{"통화", "0"},{"원가", "70"},{"판매량", "50"},{"옵션", "70"},{"상태변경일", "100"},{"종료일", "100"},{"부가정보명", "150"},{"배송타입", "120"},{"배송비", "80"},{"수정", "40"},{"매칭", "40"},{"보기", "40"},{"퀵수정", "55"},{"부가정보", "80"},{"변경내용", "200"}};
	private String img_path = ""; 
	static String host; 
	private TreeViewer gridTableViewer; 
	private GridTableViewer gridTableViewer_bottom;
	private Tree grid;
	private Grid grid_bottom;
	
	private GridTableViewer gridTableViewer_top;
	private Grid grid_top;
	private Button week1;
	private Button month1;
	private Text txt_datafrom;
	private Text txt_datato;
	private Button month3;

	private Combo cb_categlagcd;
	private Combo cb_categmidcd;
	private Combo cb_categsmlcd;
	private Combo cb_categdetcd;
	private Combo cb_purch;
	private Combo cb_logis;
	private Combo cb_supply;
	private Combo cb_sendshop;
 
	private Combo cb_listall_top;
	 
	//검색부문.. 
	private ShopCombo scb_categlagcd;
	private ShopCombo scb_categmidcd; 
	private ShopCombo scb_categsmlcd;
	private ShopCombo scb_categdetcd; 
	private ShopCombo scb_purch;
	private ShopCombo scb_logis;
	private ShopCombo scb_supply;
	private ShopCombo scb_orderIvtr;
	private ShopCombo scb_shopfee; 
	private ShopCombo scb_sex;
	private ShopCombo scb_season;
	private ShopCombo scb_prodgubun;
	private ShopCombo scb_seargubun;
	private ShopCombo scb_choicepage;
	private ShopCombo scb_dtlSearch;
	private ShopCombo scb_paing;
	private ShopCombo scb_sendshop;
	
	private ShopCombo scb_listall_top;
	
	
	private Button currentmonth;
	private Button btn_search_order;
	private Label lblNewLabel_2;
	private Composite composite_5;
	private ShopCombo scb_salestats;
	private ShopCombo scb_prodstats;
	private ShopCombo scb_express;
	private ShopCombo scb_tax;
	private Label lblNewLabel_3;
	private ShopCombo scb_option;
	private ShopCombo scb_pricecomp;
	private ShopCombo scb_overarea;
	private ShopCombo scb_adult;
	private ShopCombo scb_return;
	private ShopCombo scb_exclusive;
	private Combo cb_searchstats; 
	private ShopCombo scb_searchstats;
	private Text txt_search;
	private Text txt_task1;
	private Text txt_task2;
	private Button txt_tasksave;
	private Composite composite_bottom;
	private Button btn_tasksearch;
	private ComboViewer comboViewer_14;
	private ComboViewer comboViewer_15;
	private Button btn_sendshopok;
	private int allcount = 0;
	private int checkcount = 0;
	private Map<String,ProductResultDto> map_datasource = null;
	/**
	 * Rows of the top grid grouped by page number, as read by searchTopsetting.
	 */
	private Map<Integer,List<ShopProductDto>> totalList = null;
	private Map<Integer,List<ShopProductDto>> totalList_bottom = null;
	private int totalpage ;
	private int totalpage_bottom ; 
	/**
	 * "U" enables reloading the top grid in searchTopsetting.
	 */
	String cmdID = "A";
	private Button btn_sendshopok1;
	private Button btn_excel_bottom;
	private Button btn_help;
	private Button btn_save_search_option;
	private ComboViewer comboViewer_151;
	private Label lblNewLabel_101;
	private Label lbl_toggle;
	private Canvas toggleSwitch;
	private Label lblNewLabel_111;
	private Combo cb_choicepage_bottom;
	private ShopCombo scb_choicepage_bottom;
	private Button btn_back1;
	private ComboViewer comboViewer1;
	private Combo cb_paing_bottom;
	private ShopCombo scb_paing_bottom;
	private Label lblNewLabel_121;
	private Button btn_next1;
	private Combo cb_listall_bottom;
	private ShopCombo scb_listall_bottom;
	private ShopCombo scb_domemall;
	private int enddate;
	private Button btn_editer;
	 
}
