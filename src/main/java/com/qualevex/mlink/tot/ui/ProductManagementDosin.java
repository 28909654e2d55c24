package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMAGridColumnList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class ProductManagementDosin extends Composite {

	public static String ID = "com.qualevex.mlink.tot.command.ProductManagementDosin.ID";
	public static String TITLE = "상품수신";
	public static String TITLE_SUB = "종속상품관리";

	public List<ShopProductDto> datasource = null;

	/**
	 * Field initializers run only after the superclass constructor, so the widget already exists
	 * here and getShell() can return its shell.
	 */
	final Shell shell = getShell();
	YDMAGridColumnList col_list = new YDMAGridColumnList();

	private String img_path = "";

	List<List<String>> cate = new ArrayList<List<String>>();
	private Button btn_excel;

	private Combo cb_paing;
	private ComboViewer comboViewer_1;
	private TabFolder tabFolder;
	private Composite composite_13;
	private Combo cb_choicepage;
	private Button btn_back;
	private Button btn_next;
	private Label lblNewLabel_10;
	private Label lblNewLabel_11;
	private Label lblNewLabel_12;
	private TabItem tabItem_1;

	ShopCombo scb_shoplist;
	private Button btn_preview;

	/**
	 * Static, so every instance of this view shares one value.
	 */
	static String host;

	GridTableViewer gridTableViewer;
	Grid grid;

	Button month6;
	private Combo cb_listall;
	ShopCombo scb_choicepage;
	private ShopCombo scb_listall;
	private ComboViewer comboViewer_15;
	private Button btn_sendshopok;

	int allcount = 0;
	int checkcount = 0;

	Button btn_search_order;

	ShopCombo scb_searchstats;
	private Button btn_search;

	private String catNm;
	private int totalpage;
	private String catNm1;

	Map<Integer,List<ProductItemDto>> totalList = null;

	Map<String, ProductResultDto> map_datasource = null;
	Map<String, ProductResultDto> map_datasource2 = null;
	Map<String, ProductOwnerClanDialog.CategoryOwnerClan> map_dataOwnersource = null;

	Map<Integer, List<ProductOwnerClanDialog.Edges>> totalOwnerList = null;

	/**
	 * Each row is a header and a width, with the width kept as a string such as "90". Inside a
	 * header, \n stacks several labels in one column; for example, the fourth row shows four
	 * labels in a 150-wide column. Leading and trailing \n pad some headers, so the first header's
	 * label falls on its second line.
	 */
	String[][] column_name_mst = {

			{
					" \n대표이미지\n\n"
					, "90"	
			},
			{
					"카테고리명\n"
					+ "상품코드\n"
					+ "업체코드\n"
					, "300"	
			},
			{
					"상품명\n"
					+ "키워드\n"
					+ "" 
					, "600"	
			},
			{
					"공급가\n"
					+ "소비자가\n"
					+ "가격정책\n"					
					+ "판매준수가"
					, "150"	
			},
			{
					"배송정책\n"
					+ "묶음배송수량\n"					
					+ "반품정책\n" 
					, "150"	
			},
			{
					"판매상태\n"
					+ "상품구분\n"
					+ "과세/면세\n"					
					+ "성인전용" 
					, "150"	
			},
			{
					"원산지\n"
					+ "브랜드\n"
					+ "제조사\n" 
					, "250"	
			},
			{
					"인증구분\n"
					+ "인증선택\n"					
					+ "인증번호\n"
					, "300"	
			},
			{
					"\n"
					+ "최초등록일\n"					
					+ "최근수정일\n" 
					, "250"	
			}
	};

	
	/**
	 * 카테고리정보
	 */
	String[][] categ = {
			{
				"대분류"
				, "120"
			},
			{
				 "CID"	
				, "0"
			},
			{
				"중분류"
				, "120"
			},
			{
				"CID"
				, "0"
			},
			{
				"소분류"
				, "120"
			},
			{
				"CID"
				, "0"
			},
			{
				"세분류"
				, "120"
			},
			{
				"CID"
				, "0"
			}	
	};

	/**
	 * Columns 0 to 52 are registered in call order, each with an explicit index, a field key, a
	 * header and a width. Because the index is written by hand, inserting a column means
	 * renumbering every later call.
	 */
	public void setGridColumns() {

		col_list.add(0, "icode", "상품코드", 100);		
		col_list.add(1, "iname", "상품명", 300);
		// The \n in a header splits it over two lines, and the widths are in the same units as the
		// other columns.
		col_list.add(2, "cid", "도매의 신 \n카테고리", 180);
		col_list.add(3, "es_coupang", "쿠팡\n카테고리", 80);
		col_list.add(4, "icountry", "원산지정보", 140);
		col_list.add(5, "maker", "제조사", 200);
		col_list.add(6, "brand", "브랜드명", 120);
		col_list.add(7, "tax", "과세여부", 60);
		col_list.add(8, "vender_code", "공급사코드", 80);
		col_list.add(9, "delivery_type", "배송구분", 80);
		col_list.add(10, "delivery_amount", "배송비", 100);
		col_list.add(11, "delivery_qty", "묶음배송수량", 100);
		col_list.add(12, "keyword", "상품검색키워드", 400);
		col_list.add(13, "price", "판매가", 100);
		col_list.add(14, "price_consumer", "일반소비자 가격", 100);
		col_list.add(15, "islimit", "소비자가 준수여부", 80);
		col_list.add(16, "limit_price", "가격준수가", 100);
		col_list.add(17, "content", "상품상세설명", 200);
		col_list.add(18, "img", "상품이미지", 100);
		col_list.add(19, "select_option", "상품선택옵션", 100);
		col_list.add(20, "text_option", "상품입력옵션", 100);
		col_list.add(21, "notice", "상품개별공지", 80);
		col_list.add(22, "itype", "상품상태타입", 80);

		col_list.add(23, "status", "상품판매상태", 80);
		col_list.add(24, "adult", "성인상품여부", 80);
		col_list.add(25, "isreturn", "반품가능여부", 80);
		col_list.add(26, "is_overseas", "해외직배송여부", 40);
		col_list.add(27, "cert_type", "상품인증타입", 120);
		col_list.add(28, "cert", "상품인증코드", 120);
		col_list.add(29, "cert_no", "상품인증번호", 120);
		col_list.add(30, "gosi_code", "상품고시코드", 120);
		// The 22 gosi columns differ only in their number, running from gosi1 at index 31 to
		// gosi22 at index 52.
		col_list.add(31, "gosi1", "상품고시 \n항목1", 200);
		col_list.add(32, "gosi2", "상품고시 \n항목2", 200);
		col_list.add(33, "gosi3", "상품고시 \n항목3", 200);
		col_list.add(34, "gosi4", "상품고시 \n항목4", 200);
		col_list.add(35, "gosi5", "상품고시 \n항목5", 200);
		col_list.add(36, "gosi6", "상품고시 \n항목6", 200);
		col_list.add(37, "gosi7", "상품고시 \n항목7", 200);
		col_list.add(38, "gosi8", "상품고시 \n항목8", 200);
		col_list.add(39, "gosi9", "상품고시 \n항목9", 200);
		col_list.add(40, "gosi10", "상품고시 \n항목10", 200);
		col_list.add(41, "gosi11", "상품고시 \n항목11", 200);
		col_list.add(42, "gosi12", "상품고시 \n항목12", 200);
		col_list.add(43, "gosi13", "상품고시 \n항목13", 200);
		col_list.add(44, "gosi14", "상품고시 \n항목14", 200);
		col_list.add(45, "gosi15", "상품고시 \n항목15", 200);
		col_list.add(46, "gosi16", "상품고시 \n항목16", 200);
		col_list.add(47, "gosi17", "상품고시 \n항목17", 200);
		col_list.add(48, "gosi18", "상품고시 \n항목18", 200);
		col_list.add(49, "gosi19", "상품고시 \n항목19", 200);
		col_list.add(50, "gosi20", "상품고시 \n항목20", 200);
		col_list.add(51, "gosi21", "상품고시 \n항목21", 200);
		col_list.add(52, "gosi22", "상품고시 \n항목22", 200);
	}

}
