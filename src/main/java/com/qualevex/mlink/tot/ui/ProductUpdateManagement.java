/*
 * Builds an SWT screen that loads products into a paged Nebula grid and acts on them. Products
 * arrive from the DAO search in search(), from an Excel sheet in upload(), or through the
 * onDataBind callbacks of four listener objects. Each path flattens them into a ProductItemDto
 * list, cuts it into pages with ShopCommon.getBlockGroup, stores the pages in totalList keyed from
 * 1, rebuilds the page combo and shows page 1. Paging, export, save, delete and the image text
 * actions then read totalList together with the S/P/A scope combo and the check flag kept on each
 * DTO.
 */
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.mlink.MLinkHelpArticleManager;
import com.qualevex.mlink.tot.common.CommonCal;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import java.util.Collection;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import com.qualevex.mlink.shop.common.IShopDosinDataListener;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import java.lang.reflect.InvocationTargetException;
import org.eclipse.swt.widgets.Display;
import com.qualevex.mlink.shop.common.IShopOwnerClanDataListener;
import java.util.Iterator;
import com.qualevex.mlink.shop.common.CaffeineCategoryCache;
import com.qualevex.mlink.shop.common.IShopDomeMallAllDataListener;
import com.qualevex.mlink.shop.common.IShopFunnShopDataListener;
import com.qualevex.mlink.tot.data.excel.MyDataManagerFactory;
import java.util.function.Predicate;
import org.eclipse.swt.widgets.FileDialog;
import com.qualevex.mlink.shop.domesin.DomesinShopDao;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import com.qualevex.mlink.shop.ImageUpload.UnifiedUploadManager;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.tot.data.excel.MyExcelManager;
import java.nio.file.Paths;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import com.qualevex.mlink.tot.common.YDMAProperties;
import com.qualevex.mlink.tot.data.dao.SabangNetDao;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import javax.imageio.ImageIO;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.ImageData;

public class ProductUpdateManagement extends Composite {

	public static String ID = "com.qualevex.mlink.tot.command.ProductUpdateManagement.ID";
	/**
	 * Title given to most MessageDialog calls in this class. The Excel confirmation and the image
	 * text dialogs pass their own titles instead.
	 */
	public static String TITLE = "상품수정";

	// 상수 및 변수선언
	String[][] column_name_mst = {
			{ " 선택\n\n\n", "90" }, // 1.
			{ " 대표이미지\n\n\n\n", "90" }, // 2.
			{ "상품코드\n상품명\n키워드\n\n\n", "300" }, // 3.
			{ "이미지경로1\n이미지경로2\n이미지경로3\n이미지경로4\n이미지경로5\n\n", "400" }, // 4.
			{ "상세페이지\n\n\n\n", "700" }, // 5
			{ "옵션\n\n\n\n", "200" }, // 6
			{ "대표카테고리(수정못함)\n카테고리-옥션\n카테고리-지마켓\n카테고리-11번가, 바이즐\n카테고리-스토어팜, 쿠팡\n카테고리-위메프, 카카오스토어\n카테고리-티몬, SSG닷컴\n카테고리-롯데온, 멸치쇼핑\n카테고리-토스쇼핑, 올웨이즈", "240" },
			{ "배송비\n반품배송비\n\n\n", "90" },

	};

	public List<ShopProductDto> datasource = null;
	/**
	 * Field initializers run after super(parent, style) returns, so getShell() here already
	 * resolves through the parent. The loading bars in the page-size handler, delete() and
	 * getDomeMallProduct() use this stored shell rather than calling getShell() again.
	 */
	final Shell shell = this.getShell();

	/**
	 * Filled by setGridColumns with index, key, header and width entries. The Grid columns built
	 * in the constructor come from column_name_mst, not from this list.
	 */
	YDMAGridColumnList col_list = new YDMAGridColumnList();

	private String img_path = "";
	List<List<String>> cate = new ArrayList<List<String>>();
	private Button btn_excel;
	/**
	 * Page combo. The text of each item, "1" to "n", is parsed with Integer.parseInt and used as
	 * the key into totalList by BindData, gridListNext, gridListBack, save, delete and the export
	 * code. Its items must therefore be rebuilt every time totalList is replaced.
	 */
	private Combo cb_paing;
	private ComboViewer comboViewer_1;
	private TabFolder tabFolder;

	private Composite composite_13;
	/**
	 * Page-size combo. Every re-paging path parses its text as the page size passed to
	 * ShopCommon.getBlockGroup, so each of its items must be numeric text.
	 */
	private Combo cb_choicepage;
	private Button btn_back;
	private Button btn_next;
	private Label lblNewLabel_10;
	private Label lblNewLabel_11;
	private Label lblNewLabel_12;
	private TabItem tabItem_1;


	private Button btn_preview;

	static String host;

	GridTableViewer gridTableViewer;
	Grid grid;
	Button month6;

	/**
	 * Scope combo with the values S (checked or selected items), P (current page) and A (all
	 * pages). save, delete, saveAsExcel and the image text actions branch on getSelectionValue().
	 */
	private Combo cb_listall;
	ShopCombo scb_choicepage;

	private ShopCombo scb_listall;
	private ComboViewer comboViewer_15;

	private Button btn_sendshopok;


	/**
	 * Size of the page currently set as grid input, updated after each setInput. countReset
	 * computes its own total from totalList and does not read this.
	 */
	int allcount = 0;
	/**
	 * Number of highlighted grid rows, written by the selection listener. This count reflects row
	 * selection, not the check marks stored on the DTOs.
	 */
	int checkcount = 0; // 선택개수

	Button btn_search_order;

	ShopCombo scb_searchstats;

	/**
	 * Page count, taken as totalList.size() after each re-paging. countReset shows it as "/ n"
	 * beside the page combo.
	 */
	private int totalpage;
	/**
	 * Category name passed to the last onDataBind callback. The condition summaries show it in
	 * place of a non-empty cid_arr parameter.
	 */
	private String catNm1;

	private Combo combo;
	private ToolBar toolBar_1;
	private ToolItem tltmNewItem_1;

	ShopCombo scb_shoplist;
	
	/**
	 * Pages of products keyed by page number starting at 1; first pages are read as get(1). It is
	 * null until the first load and again after "delete all". The DTOs in these lists are the same
	 * objects the grid shows, so check flags and image edits made on a row are visible to every
	 * action that reads totalList.
	 */
	Map<Integer, List<ProductItemDto>> totalList = null;
	/**
	 * Result map handed to the last onDataBind callback. The Runnable posted by that callback
	 * reads this field, not the method argument, so a later callback that arrives before the
	 * Runnable runs replaces what it sees.
	 */
	Map<String, ProductResultDto> map_datasource = null;
	Map<String, ProductResultDto> map_datasource2 = null;
	
	Map<String, ProductOwnerClanDialog.CategoryOwnerClan> map_dataOwnersource = null;
	Map<Integer, List<ProductOwnerClanDialog.Edges>> totalOwnerList = null;
	private Composite composite_2;
	private Label lblNewLabel_3;
	private Text txt_search;
	private Combo cb_dtlSearch;
	private ShopCombo scb_dtlSearch;
	private Combo cb_searchstats;
	private ShopCombo scb_domemall;
	private Text txt_datafrom;
	private Text txt_datato;
	private ToolItem tltmNewItem_5;
	private ToolBar toolBar_2;
	private ToolBar toolBar_3;
	private ToolBar toolBar_4;
	private ToolItem tltmNewItem_6;
	private ToolItem tltmNewItem_7;
	private ToolItem tltmNewItem_8;
	private ToolBar toolBar_5;
	private ToolItem tltmNewItem_9;
	private Composite composite_8;
	private ToolBar toolBar_6;
	private ToolBar toolBar_7;
	private ToolBar toolBar_8;
	private ToolBar toolBar_9;
	private ToolBar toolBar_10;
	private ToolBar toolBar_11;
	private ToolItem tltmNewItem_10;
	private Label label_4;
	private Label label_5;
	private Label label_6;
	private Label label_7;
	private Label label_8;
	private Combo cb_domemall;
	private Label lblNewLabel_1;
	private Composite composite_9;


	// 그리드 컬럼 셋팅
	public void setGridColumns() {
		// Registers 53 column definitions, indexes 0 to 52, each with a field key, a header (a
		// "\n" breaks it over two lines) and a width in pixels.
		col_list.add(0, "icode", "상품코드", 100);
		col_list.add(1, "iname", "상품명", 300);
		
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
	private Text text;
	private Button btn_help;
	private Button btn_delete;
	private Button btn_search_img_text;	
	private Button btn_remove_img_text;
	private Label lblNewLabel_2;
	

	/**
	 * Feeds the grid from whatever setInput received. An array is returned as is and a Collection
	 * is copied with toArray. Any other input, including null, yields an empty array, which is why
	 * setInput(null) is used throughout to clear the grid.
	 */
	class ProdMstContentProvider extends ArrayContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			// 배열이면 그대로 반환
			if (inputElement instanceof Object[])
				return (Object[]) inputElement;
			if (inputElement instanceof Collection<?>) // Collection이면 배열로 변환
				return ((Collection<?>) inputElement).toArray();
			return new Object[0];
		}
	}
    
	/**
	 * Builds the widget tree from top to bottom: the mall combo and the dialog search button, the
	 * search panel with date shortcuts, then a tab holding the action buttons, the paging controls
	 * and the product grid. After wiring the listeners it fills the search, scope and page-size
	 * combos. For login type 2 it also fills the mall list.
	 */
	public ProductUpdateManagement(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout(SWT.HORIZONTAL));
		Composite composite = new Composite(this, SWT.NONE);
		GridLayout gl_composite = new GridLayout(1, false);
		gl_composite.marginWidth = 0;
		gl_composite.marginHeight = 0;
		gl_composite.horizontalSpacing = 0;
		gl_composite.verticalSpacing = 0;
		composite.setLayout(gl_composite);

		Composite composite_21 = new Composite(composite, SWT.NONE);
		composite_21.setLayout(new GridLayout(2, false));
		composite_21.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		

		Composite composite_22 = new Composite(composite_21, SWT.NONE);
		composite_22.setLayout(new GridLayout(3, false));
		composite_22.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
//		로그인된 아이디타입에 따라 처리함
		 combo = new Combo(composite_22, SWT.NONE);
		GridData gd_combo = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo.widthHint = 150;
		combo.setLayoutData(gd_combo);
		// ShopCombo wraps the Combo so that items carry a value separate from their text.
		// getDomeMallProduct reads that value as the mall code. The list is filled at the end of
		// the constructor, and only for login type 2.
		scb_shoplist = new ShopCombo(combo);
 	   

//		실행블럭...
		toolBar_1 = new ToolBar(composite_22, SWT.FLAT | SWT.RIGHT);
		 tltmNewItem_1 = new ToolItem(toolBar_1, SWT.NONE);
		tltmNewItem_1.setText("상품검색");
		tltmNewItem_1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색.png"));
        // Opens the mall dialog through getDomeMallProduct. That dialog later delivers its
        // products through IDataBindDomeAll, not through a return value.
        tltmNewItem_1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				getDomeMallProduct();

			}
		});
		
		// Fills the third cell of this three-column row, so the read-only text below starts on a
		// new row and spans all three columns.
		new Label(composite_22, SWT.NONE);
		
		// Read-only line that the onDataBind callbacks overwrite with a summary of the search
		// conditions used in the dialog.
		text = new Text(composite_22, SWT.BORDER | SWT.READ_ONLY);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		composite_1.setLayout(new GridLayout(5, false));

//		검색부분 
		Composite composite_11 = new Composite(composite_1, SWT.NONE);
		composite_11.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 5, 1));
		GridLayout gl_composite_11 = new GridLayout(4, false);
		gl_composite_11.verticalSpacing = 1;
		gl_composite_11.horizontalSpacing = 1;
		gl_composite_11.marginHeight = 1;
		gl_composite_11.marginWidth = 1;
		composite_11.setLayout(gl_composite_11);

		composite_2 = new Composite(composite_11, SWT.NONE);

		GridLayout gl_composite_2 = new GridLayout(20, false);
		gl_composite_2.marginLeft = 7;
		gl_composite_2.verticalSpacing = 3;
		gl_composite_2.marginHeight = 3;
		composite_2.setLayout(gl_composite_2);
		composite_2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));

		lblNewLabel_3 = new Label(composite_2, SWT.NONE);
		lblNewLabel_3.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
		GridData gd_lblNewLabel_3 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel_3.widthHint = 70;
		lblNewLabel_3.setLayoutData(gd_lblNewLabel_3);
		lblNewLabel_3.setBounds(797, 86, 74, 20);
		lblNewLabel_3.setText("검색항목 : ");

		txt_search = new Text(composite_2, SWT.BORDER);
		GridData gd_txt_search = new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1);
		gd_txt_search.widthHint = 196;
		txt_search.setLayoutData(gd_txt_search);

		cb_dtlSearch = new Combo(composite_2, SWT.NONE);
		GridData gd_cb_dtlSearch = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);
		gd_cb_dtlSearch.widthHint = 96;
		cb_dtlSearch.setLayoutData(gd_cb_dtlSearch);
		scb_dtlSearch = new ShopCombo(cb_dtlSearch);

		cb_searchstats = new Combo(composite_2, SWT.NONE);
		GridData gd_cb_searchstats = new GridData(SWT.FILL, SWT.CENTER, false, false, 8, 1);
		gd_cb_searchstats.widthHint = 145;
		cb_searchstats.setLayoutData(gd_cb_searchstats);
		scb_searchstats = new ShopCombo(cb_searchstats);

		composite_9 = new Composite(composite_2, SWT.BORDER);
		composite_9.setLayout(new GridLayout(1, false));
		composite_9.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 2));
		
		lblNewLabel_1 = new Label(composite_9, SWT.NONE);
		lblNewLabel_1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true, 1, 1));
		lblNewLabel_1.setText("도매몰 선택");

		cb_domemall = new Combo(composite_9, SWT.NONE);
		GridData gd_cb_domemall = new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1);
		gd_cb_domemall.widthHint = 80;
		cb_domemall.setLayoutData(gd_cb_domemall);
		scb_domemall = new ShopCombo(cb_domemall);
		
		// toolBar_1 is assigned a second time here. From this point the field refers to this
		// search-panel toolbar, not to the one created at the top.
		toolBar_1 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));

		tltmNewItem_5 = new ToolItem(toolBar_1, SWT.NONE);
		tltmNewItem_5.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색_64.png"));

		// Runs the DAO search in search(). Before that it caps the number of comma-separated terms
		// and turns the date fields into a full-day range.
		tltmNewItem_5.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// 상품 검색..
				String prodFrom = "";
				String prodTo = "";
				String searchtxt=txt_search.getText();
				// String.split drops trailing empty strings, so "A,B,C," counts as 3 terms. Text
				// without a comma skips the check entirely, whatever its length.
				if(searchtxt.contains(",") ) {
					String[] txt=searchtxt.split(",");
					if(txt.length>5000) {
						MessageDialog.openInformation(getShell(),TITLE,"검색어를 5000개 이하로 검색 부탁드립니다.");
						return;
					}
				}
				// The range applies only when both fields are filled; otherwise both bounds stay
				// "" and no date filter is passed. The end bound gets 23:59:59 so that products
				// from the whole last day are included.
				if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
					prodFrom = txt_datafrom.getText() + " 00:00:00";
					prodTo = txt_datato.getText() + " 23:59:59";
				}
				// Clears the shop code and sequence on the shared object returned by
				// Product11stManager.CommonCode.get() before searching, so values left there by
				// another screen are not carried over.
				Product11stManager.CommonCode.get().setShopcd("");
				Product11stManager.CommonCode.get().setShopSeq("");
				search(prodFrom, prodTo, true);
			}
		});

		toolBar_2 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));

		tltmNewItem_6 = new ToolItem(toolBar_2, SWT.NONE);
		tltmNewItem_6.setEnabled(false);
		tltmNewItem_6.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N선택상품수정.png"));
		tltmNewItem_6.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

			}
		});

		toolBar_3 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_3.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));

		tltmNewItem_7 = new ToolItem(toolBar_3, SWT.NONE);
		tltmNewItem_7.setEnabled(false);
		tltmNewItem_7.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N수정사항적용.png"));
		tltmNewItem_7.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

			}
		});

		toolBar_4 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_4.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));

		tltmNewItem_8 = new ToolItem(toolBar_4, SWT.NONE);
		tltmNewItem_8.setEnabled(false);
		tltmNewItem_8.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N부가정보관리.png"));
		tltmNewItem_8.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

			}
		});

		toolBar_5 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_5.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));

		tltmNewItem_9 = new ToolItem(toolBar_5, SWT.NONE);
		tltmNewItem_9.setEnabled(false);
		tltmNewItem_9.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N상품추가.png"));
		tltmNewItem_9.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

			}
		});

		Label lblNewLabel = new Label(composite_2, SWT.NONE);
		lblNewLabel.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
		GridData gd_lblNewLabel = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel.widthHint = 70;
		lblNewLabel.setLayoutData(gd_lblNewLabel);
		lblNewLabel.setBounds(5, 15, 100, 20);
		lblNewLabel.setText("일      자 : ");

		txt_datafrom = new Text(composite_2, SWT.BORDER);
		GridData gd_txt_datafrom = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_datafrom.widthHint = 80;
		txt_datafrom.setLayoutData(gd_txt_datafrom);
		// Mouse-up on the field opens a CommonCal bound to this Text widget. The same handler is
		// attached to the end-date field below.
		txt_datafrom.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				CommonCal calander = new CommonCal(txt_datafrom);
				calander.open();
			}
		});

		lblNewLabel_2 = new Label(composite_2, SWT.NONE);
		lblNewLabel_2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNewLabel_2.setText("~");

		txt_datato = new Text(composite_2, SWT.BORDER);
		GridData gd_txt_datato = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_datato.widthHint = 80;
		txt_datato.setLayoutData(gd_txt_datato);
		txt_datato.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				CommonCal calander = new CommonCal(txt_datato);
				calander.open();
			}
		});

		composite_8 = new Composite(composite_2, SWT.NONE);
		composite_8.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 10, 1));
		composite_8.setLayout(new GridLayout(11, false));

		toolBar_6 = new ToolBar(composite_8, SWT.FLAT | SWT.RIGHT);

		tltmNewItem_10 = new ToolItem(toolBar_6, SWT.NONE);
		tltmNewItem_10.setText("검색초기화");

		// Clears only the two date fields. The search text and the combos keep their values.
		tltmNewItem_10.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				txt_datafrom.setText("");
				txt_datato.setText("");
			}
		});

		label_4 = new Label(composite_8, SWT.SEPARATOR | SWT.VERTICAL);
		GridData gd_label_4 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_label_4.heightHint = 30;
		label_4.setLayoutData(gd_label_4);

		toolBar_7 = new ToolBar(composite_8, SWT.FLAT | SWT.RIGHT);

		ToolItem tltmNewItem = new ToolItem(toolBar_7, SWT.NONE);

		tltmNewItem.setText("오늘");
		tltmNewItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// The literal passed here must match a case label in setDefaultDate. An unmatched
				// key leaves both date fields unchanged.
				setDefaultDate("오늘");
			}
		});

		label_5 = new Label(composite_8, SWT.SEPARATOR | SWT.VERTICAL);
		GridData gd_label_5 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_label_5.heightHint = 30;
		label_5.setLayoutData(gd_label_5);

		toolBar_8 = new ToolBar(composite_8, SWT.FLAT | SWT.RIGHT);

		ToolItem tltmNewItem_1 = new ToolItem(toolBar_8, SWT.NONE);
		tltmNewItem_1.setText("1주일");
		tltmNewItem_1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				setDefaultDate("week1");

			}
		});

		label_6 = new Label(composite_8, SWT.SEPARATOR | SWT.VERTICAL);
		GridData gd_label_6 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_label_6.heightHint = 30;
		label_6.setLayoutData(gd_label_6);
		label_6.setText("");

		toolBar_9 = new ToolBar(composite_8, SWT.FLAT | SWT.RIGHT);

		ToolItem tltmNewItem_2_1 = new ToolItem(toolBar_9, SWT.NONE);
		tltmNewItem_2_1.setText("당월");
		tltmNewItem_2_1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				setDefaultDate("currentmonth");

			}
		});

		label_7 = new Label(composite_8, SWT.SEPARATOR | SWT.VERTICAL);
		GridData gd_label_7 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_label_7.heightHint = 30;
		label_7.setLayoutData(gd_label_7);
		label_7.setText("");

		toolBar_10 = new ToolBar(composite_8, SWT.FLAT | SWT.RIGHT);

		ToolItem tltmNewItem_3 = new ToolItem(toolBar_10, SWT.NONE);
		tltmNewItem_3.setText("1개월");

		tltmNewItem_3.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDefaultDate("month1");

			}
		});

		label_8 = new Label(composite_8, SWT.SEPARATOR | SWT.VERTICAL);
		GridData gd_label_8 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_label_8.heightHint = 30;
		label_8.setLayoutData(gd_label_8);
		label_8.setText("");

		toolBar_11 = new ToolBar(composite_8, SWT.FLAT | SWT.RIGHT);

		ToolItem tltmNewItem_4 = new ToolItem(toolBar_11, SWT.NONE);
		tltmNewItem_4.setText("3개월");
		tltmNewItem_4.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDefaultDate("month3");

			}
		});

		// The detail-search combo has a single entry whose value is the empty string.
		scb_dtlSearch.add("부분일치", "", 0);
		scb_dtlSearch.selectValue("");
		
		// The second argument of each entry is the value that search() reads with
		// getSelectionValue and passes to the DAO as the field to search; the third is the
		// position. The first entry is selected by default.
		scb_searchstats.add("상품코드 ","COMPAYNY_GOODS_CD",0);
		scb_searchstats.add("상품명칭 ","GOODS_NM",1);
		scb_searchstats.add("업체코드","PARTNER_ID",2);
		scb_searchstats.add("키워드","GOODS_SEARCH",3);
		scb_searchstats.add("상태코드(0정품,1품절,2단종,3종료)","STATUS",4);
		scb_searchstats.add("수정내용","SHOPMODIFYCONTENT",5);
		scb_searchstats.add("카테고리","GMCATEGNM",6);
		scb_searchstats.add("배송타입(0유료1무료2착불3수량별)","DELV_TYPE",7);
		scb_searchstats.add("해외직배송(0국내1해외)","IS_OVERSEAS",8);
		scb_searchstats.add("성인상품여부(0전체이용가,1성인)","ADULT",9);
		scb_searchstats.add("원가(10000< :1만원이상)","GOODS_COST",10);
		scb_searchstats.add("판매량(10< :10개이상)","DESCRITION",11);
		scb_searchstats.add("쿠팡노출상품ID","IMG_PATH22",12);
		scb_searchstats.add("옵션여부(단품:옵션없음)","CHAR_1_NM",13);
		scb_searchstats.selectValue("COMPAYNY_GOODS_CD");
		 
		 
		// Fills the mall combo in the search panel. search() reads its value only for login type
		// 2. A DAO failure is printed and the combo stays as it was.
		try {
			List<CodeItem> dome=ShopProductDao.get().getDomeName("");		
			scb_domemall.setDataSourceTotal(dome);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	       
//		속성부분...		
		Composite composite_mst = new Composite(composite, SWT.BORDER);
        composite_mst.setLayout(new GridLayout(1, false));
        composite_mst.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        composite_mst.setBounds(0, 0, 64, 64);
        
        tabFolder = new TabFolder(composite_mst, SWT.NONE);
        
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        
        tabItem_1 = new TabItem(tabFolder, SWT.NONE);
        tabItem_1.setText("전체 상품 (0)");
        
        composite_13 = new Composite(tabFolder, SWT.NONE);
		tabItem_1.setControl(composite_13);
        composite_13.setLayout(new GridLayout(18, false));
        composite_13.setBackground(SWTResourceManager.getColor(240, 240, 240));

		// Scope combo. Its S, P and A entries are added after the grid is built.
		comboViewer_15 = new ComboViewer(composite_13, SWT.NONE);
		cb_listall = comboViewer_15.getCombo();
		cb_listall.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		cb_listall.select(0);
		scb_listall = new ShopCombo(cb_listall);
   
        
		btn_excel =new Button(composite_13, SWT.NONE);
		GridData gd_btn_excel = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_btn_excel.heightHint = 30;
		btn_excel.setLayoutData(gd_btn_excel);
		btn_excel.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.NORMAL));
	 	btn_excel.setText("엑셀저장");
	 	btn_excel.setToolTipText("검색자료저장하기");
	 	btn_excel.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N엑셀저장.png"));
		btn_excel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				saveAsExcel();
			}
		});

//		상품전송하기버튼(상품쇼핑몰로 전송하기)	
		btn_sendshopok = new Button(composite_13, SWT.NONE);
    	GridData gd_btn_sendshopok = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_btn_sendshopok.heightHint = 30;
		btn_sendshopok.setLayoutData(gd_btn_sendshopok);
		btn_sendshopok.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.NORMAL));
		btn_sendshopok.setText("저장");
		btn_sendshopok.setToolTipText("상품쇼핑몰에송신하기");
		btn_sendshopok.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N저장.png"));
		btn_sendshopok.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {				
				save();
			}
		});		

//		미리보기 	
		btn_preview = new Button(composite_13, SWT.NONE);
		GridData gd_btn_preview = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_btn_preview.heightHint = 30;
		btn_preview.setLayoutData(gd_btn_preview);
		btn_preview.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.NORMAL));
		btn_preview.setText("미리보기");
		btn_preview.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N미리보기.png"));
		// Opens a product page in the browser for the first highlighted row only; check marks are
		// ignored. The URL comes from ShopCommon using the DTO's search field as the shop and its
		// icode as the product code.
		btn_preview.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				GridItem[] item=gridTableViewer.getGrid().getSelection();	
				 if(item.length==0  ) {
					 MessageDialog.openInformation(getShell(),TITLE,"미리보기하실 내용을 선택하시고 진행하여 주시기 바랍니다.");
					 return;
				 }
				 ProductItemDto dtoItem=(ProductItemDto) item[0].getData();
				
				 String shop=dtoItem.getSearch();
				 String code=dtoItem.getIcode();
				 
  				 String url=ShopCommon.ProductUrl(shop, ShopCommon.getProductID(shop, code));
				 YDMAHttpUtil.browser(url);	
				
			}
		});	

//		업로드
		Button btnNewButton_1 = new Button(composite_13, SWT.NONE);
		GridData gd_btnNewButton_1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnNewButton_1.heightHint = 30;
		btnNewButton_1.setLayoutData(gd_btnNewButton_1);
		btnNewButton_1.setText("업로드");
		btnNewButton_1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N업로드.png"));
		btnNewButton_1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				upload();
			}
		});
		
		
		
		

		btn_delete = new Button(composite_13, SWT.NONE);
		btn_delete.setText("삭제");
		GridData gd_btn_delete = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_delete.heightHint = 30;
		btn_delete.setLayoutData(gd_btn_delete);
		btn_delete.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N삭제.png"));
		btn_delete.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {				
			    delete();
			}
		});
		
		btn_search_img_text = new Button(composite_13, SWT.CENTER);
		GridData gd_btnSearchImgText = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_btnSearchImgText.heightHint = 30;
		gd_btnSearchImgText.widthHint = 142;		
		btn_search_img_text.setLayoutData(gd_btnSearchImgText);
		btn_search_img_text.setText("이미지 텍스트 검색");
		btn_search_img_text.setToolTipText("선택한 검색조건 내에서 상품의 이미지 텍스트를 검색합니다.");
		btn_search_img_text.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색.png"));
		btn_search_img_text.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {				
				imageTextSearch();
			}
		});
		
		btn_remove_img_text = new Button(composite_13,SWT.CENTER);
		GridData gd_btnRemoveImgText = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_btnRemoveImgText.heightHint = 30;
		gd_btnRemoveImgText.widthHint = 142;
		btn_remove_img_text.setLayoutData(gd_btnRemoveImgText);
		btn_remove_img_text.setText("이미지 텍스트 제거");
		btn_remove_img_text.setToolTipText("선택한 상품의 이미지에서 텍스트를 제거합니다.");
		btn_remove_img_text.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N선택삭제.png"));
		btn_remove_img_text.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {				
				imageTextRemove();
			}
		});
		

		btn_help = new Button(composite_13, SWT.CENTER);
		btn_help.setText("도움말");
		btn_help.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_20.png"));
		GridData gd_btn_help = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_help.heightHint = 30;		
		btn_help.setLayoutData(gd_btn_help);	
		// Opens the help article looked up for this screen's key. A null URL does nothing.
		btn_help.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {				
				String url=MLinkHelpArticleManager.getUrl("ProductUpdateManagement","Common");
				if(url!=null) YDMAHttpUtil.browser(url);
			}
		});
		
		
		
		

		lblNewLabel_12 = new Label(composite_13, SWT.NONE);
		lblNewLabel_12.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		lblNewLabel_12.setBackground(SWTResourceManager.getColor(240, 240, 240));

		lblNewLabel_11 = new Label(composite_13, SWT.NONE);
		lblNewLabel_11.setText("페이지당 개수 : ");
		
		//페이징콤보처리...
		cb_choicepage =new Combo(composite_13, SWT.NONE);
         cb_choicepage.select(0);
        scb_choicepage=new ShopCombo(cb_choicepage);
		
		
		// Re-pages all loaded products with the new page size and jumps back to page 1. Exceptions
		// are swallowed, and the loading bar closes when the try block ends.
		cb_choicepage.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				try (IShopProgress loading=new ShopLoadingBar(shell)) {							
					PageRefresh();
				} catch (Exception e1) {

				}
			}
		});
        
        btn_back = new Button(composite_13, SWT.NONE);
        btn_back.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표좌.png"));
        

        btn_back.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				gridListBack();
			}
		});
        
        	comboViewer_1 = new ComboViewer(composite_13, SWT.NONE);
		cb_paing = comboViewer_1.getCombo();
		cb_paing.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));


		// Shows the page chosen in the page combo. BindData uses the combo text as the totalList
		// key.
		cb_paing.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				BindData();

			}
		});
        
		lblNewLabel_10 = new Label(composite_13, SWT.NONE);
		
		GridData gd_lblNewLabel_10 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel_10.widthHint = 40;
		lblNewLabel_10.setLayoutData(gd_lblNewLabel_10);
		lblNewLabel_10.setText("/ 1");
        
        btn_next = new Button(composite_13, SWT.NONE);
        btn_next.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표우.png"));
        
        btn_next.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				gridListNext();
			}
		});
        
    	Composite composite_15 = new Composite(composite_13, SWT.NONE);
		composite_15.setLayout(new GridLayout(1, false));
		GridData gd_composite_15 = new GridData(SWT.FILL, SWT.FILL, true, true, 18, 1);
		gd_composite_15.widthHint = 1224;
		composite_15.setLayoutData(gd_composite_15);

		// Anonymous GridTableViewer subclass. The override below copies each DTO's check flag onto
		// its row whenever the viewer updates that row.
		gridTableViewer = new GridTableViewer(composite_15 , SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.CENTER) {
			// A row shown for a product (new input, another page, refresh) takes its check mark from the DTO.
			@Override
			protected void doUpdateItem(Widget widget, Object element, boolean fullMap) {
				super.doUpdateItem(widget, element, fullMap);
				((GridItem) widget).setChecked(((ProductItemDto) element).isSelect_checkBox());
			}
		};

		grid = gridTableViewer.getGrid();
		GridData gd_grid = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_grid.widthHint = 1273;
		grid.setLayoutData(gd_grid);

		grid.setWordWrapHeader(true);
		grid.setAutoHeight(true);
		grid.setLineColor(SWTResourceManager.getColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		grid.setHeaderVisible(true);
		// Works out which column a mouse-down hit by testing each cell's bounds. Only the check
		// column (index 0) is handled: it flips the row's check mark and writes the new state to
		// the DTO, so doUpdateItem can restore it when the page is shown again. A click outside
		// every cell leaves columnIndex at -1 and does nothing.
		grid.addListener(SWT.MouseDown, event -> {
			Point point = new Point(event.x, event.y);
			GridItem item = grid.getItem(point);
			if (item != null) {
				int columnIndex = -1;

				// 모든 컬럼을 순회하여 클릭한 Cell이 속한 컬럼을 찾습니다.
				for (int i = 0; i < grid.getColumnCount(); i++) {
					Rectangle rect = item.getBounds(i); // i번 컬럼의 Cell 영역을 구합니다.
					if (rect.contains(point)) { // 해당 Cell 영역에 클릭된 좌표가 포함되어 있는지 확인합니다.
						columnIndex = i;
						break;
					}
				}
				if (columnIndex == 0) { // 체크박스 컬럼을 클릭하면 체크 상태를 뒤집습니다.
					boolean isChecked = item.getChecked();
					item.setChecked(!isChecked);
					
					ProductItemDto data=(ProductItemDto) item.getData();
					data.setSelect_checkBox(!isChecked);			
				}
			}
		});
        
//		 체크박스  선택 이벤트처리 
		gridTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				checkcount=grid.getSelectionCount();			
         		countReset(); 
			}
		});
		
		gridTableViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {

				
			}
		});

        gridTableViewer.setContentProvider(new ProdMstContentProvider());
        gridTableViewer.setLabelProvider (new ProdMstLableProvider());
        
     // 스타일 설정 
		MyColumnHeaderRenderer myHeaderRender = new MyColumnHeaderRenderer();
		myHeaderRender.setRGB(68, 80, 94);
		myHeaderRender.setFGC(SWT.COLOR_WHITE);
		// 사용자 정의 컬럼 헤더 Control을 생성합니다.
		Button headerCheckbox = new Button(grid, SWT.CHECK);
		headerCheckbox.setText(" 전체선택");
		headerCheckbox.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		headerCheckbox.setSelection(false); // 체크상태 (true - 체크, false - 미체크)
		headerCheckbox.setBackground(SWTResourceManager.getColor(68, 80, 94));

		headerCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean isChecked = headerCheckbox.getSelection();
				// 모든 GridItem에 대해 체크박스의 상태를 일괄 설정합니다.
				for (GridItem item : grid.getItems()) {
					item.setChecked(isChecked);
					ProductItemDto data=(ProductItemDto) item.getData();
					data.setSelect_checkBox(isChecked);
				}
			}
		});
         
        // 그리드 컬럼을 생성합니다.
 		for (int i = 0; i < column_name_mst.length; i++) {
 			String[] column = column_name_mst[i];

 			GridColumn tableViewerColumn_x;
 			if (i == 0) { // 체크박스를 추가합니다.
 				tableViewerColumn_x = new GridColumn(grid, SWT.CHECK); // 체크박스 타입을 지정합니다.
 				tableViewerColumn_x.setAlignment(SWT.CENTER);

 				tableViewerColumn_x.setHeaderControl(headerCheckbox);
 			} else {
 				tableViewerColumn_x = new GridColumn(grid, SWT.LEFT);
 			}
 			tableViewerColumn_x.setHeaderRenderer(myHeaderRender);
 			tableViewerColumn_x.setWidth(Integer.parseInt(column[1]));
 			tableViewerColumn_x.setText(column[0]);

 			MyCellRenderer myCellRenderer = new MyCellRenderer();
 			myCellRenderer.setWordWrap(true);
 			tableViewerColumn_x.setHeaderWordWrap(true);
 			tableViewerColumn_x.setCellRenderer(myCellRenderer);
 		}   
                
        
		// Scope values read by the action methods: S means checked items (or the highlighted rows
		// on the current page when none are checked), P the current page, and A every page.
		scb_listall.add("선택내용만", "S", 0);
		scb_listall.add("현재페이지", "P", 1);
		scb_listall.add("전체자료", "A", 2);		
		scb_listall.selectValue("S");
		
        // Page sizes. Their text doubles as the number parsed by every re-paging path, and 25 is
        // selected at start.
        scb_choicepage.add("25", "25", 0);
  		scb_choicepage.add("50", "50", 1);
  		scb_choicepage.add("100", "100", 2);
  		scb_choicepage.add("200", "200", 3);
  		scb_choicepage.add("500", "500", 4);
  		scb_choicepage.selectValue("25");
		
//		최초 콤보 쇼핑몰 아이디들 가져오기	
       if(YDMASessonUtil.getLoginType()==2) {
			try {		
				List<CodeItem> dome=ShopProductDao.get().getDomeName("PRODMODIFY");		
				scb_shoplist.setDataSource(dome);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
       }

	}

    /**
     * Writes a from/to pair into the date fields for a shortcut key. The from date comes from
     * Calendar arithmetic or the current month; the to date (except for "어제") comes from
     * YDMATimeUtil.getCurrentDateScheduler(). The returned array is the getZMonthDiffDay(-1)
     * result. The six substring parses assume each element is at least 8 characters in yyyyMMdd
     * form; shorter text throws before the switch runs.
     */
    public String[] setDefaultDate(String data){
        String[] days = YDMATimeUtil.getZMonthDiffDay(-1, "yyyyMMdd");
        int date_yearto = Integer.valueOf(days[0].substring(0, 4));
        int date_monthto = Integer.valueOf(days[0].substring(4, 6));
        int date_dayto = Integer.valueOf(days[0].substring(6, 8));
        int date_yearfrom = Integer.valueOf(days[1].substring(0, 4));
        int date_monthfrom = Integer.valueOf(days[1].substring(4, 6));
        int date_dayfrom = Integer.valueOf(days[1].substring(6, 8));


       switch(data) {

                // Today in yyyy-MM-dd with the Korean locale as the start; the end comes from
                // YDMATimeUtil.getCurrentDateScheduler().
                case "오늘" :
                    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                    Date currentTime = new Date();
                    String mTime = mSimpleDateFormat.format(currentTime);
                    txt_datafrom.setText(mTime);
                    txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());
                    break;

                // Both fields get yesterday's date. Calendar.add rolls the month and year back as
                // needed, so on the 1st the result is the last day of the previous month.
                case "어제" :
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -1);
                    Date date = cal.getTime();
                    String aa = new SimpleDateFormat("yyyy-MM-dd").format(date);

                    txt_datafrom.setText(aa);
                    txt_datato.setText(aa);
                    break;

                // The first day of the current month is built by appending "-01" to the yyyy-MM
                // text.
                case "currentmonth" :
                    SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM", Locale.KOREA);
                    Date  current = new Date();
                    String  Time = mSimpleDateFormat1.format(current);
                    txt_datafrom.setText(Time+"-01");
                    txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());


                    break;

                // Seven days back; Calendar carries into the previous month. On the 3rd, with a
                // 30-day previous month, the start becomes the 26th of that month.
                case "week1" :
                    Calendar cal1 = Calendar.getInstance();
                    cal1.add(Calendar.DAY_OF_MONTH, -7);

                    Date date1 = cal1.getTime();
                    txt_datafrom.setText(new SimpleDateFormat("yyyy-MM-dd").format(date1));
                    txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());
                    break;

                // Calendar.add on MONTH clamps the day to the target month's length. From the
                // 31st, when the previous month has 30 days, the start becomes the 30th.
                case "month1" :
                    Calendar cal2 = Calendar.getInstance();
                    cal2.add(Calendar.MONTH, -1);

                    Date date2 = cal2.getTime();
                    txt_datafrom.setText(new SimpleDateFormat("yyyy-MM-dd").format(date2));
                    txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());


                    break;

                case "month3" :
                    Calendar cal3 = Calendar.getInstance();
                    cal3.add(Calendar.MONTH, -3);

                    Date date3 = cal3.getTime();
                    txt_datafrom.setText(new SimpleDateFormat("yyyy-MM-dd").format(date3));
                    txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());

                    break;
                }

        return days;
    }

	/**
	 * DAO search path. It gets a count, checks that count against free memory, fetches the rows
	 * under a loading bar, converts them with getModel, pages the result into totalList and shows
	 * page 1. A failed count or a failed memory check clears the grid. For login types other than
	 * 2, dome stays "" for both DAO calls.
	 */
	protected void search(String prodFrom,String prodTo, boolean isSearch) {
		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		String dome = "";

		if (YDMASessonUtil.getLoginType() == 2) {
			// 도매일 경우 하위 판매처 가져오고
			dome = scb_domemall.getSelectionValue();
		}

		String count = "";

        try {
            // The count comes back as text and is parsed by checkMemory. An exception here clears
            // the grid and leaves totalList and the page combo as they were.
            count = ShopProductDao.get().getNewCountShopProdInfoForUpdate(dome, "",  searchgubun, searchtxt, prodFrom, prodTo);
            
        } catch (Exception e) {
            gridTableViewer.setInput(null);
            return;
        }

		try {
			if (!checkMemory(count)) {
				MessageDialog.openInformation(getShell(), TITLE, "여유 메모리가 부족합니다.");
				gridTableViewer.setInput(null);
				return;
			}
		} catch (IOException e) {
			gridTableViewer.setInput(null);
			return;
		}

		// The loading bar closes when the try block ends. The explicit close() in the empty branch
		// takes it down before the "nothing found" dialog opens.
		try (IShopProgress loading = new ShopLoadingBar(getShell());) {

                List<ShopProductDto> parents_original = ShopProductDao.get().getNewShopProductInfoForUpdate(dome, "", searchgubun, searchtxt, prodFrom, prodTo);

				if (parents_original.size() == 0) {
					loading.close();
					MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
					gridTableViewer.setInput(null);
					return;
				}

				// The map holds one entry, so the flattening loop below leaves datasource equal to
				// productDome.items in the same order. The later callbacks, whose maps can hold
				// several entries, share this shape.
				Map<String, ProductResultDto> resultProdList = new HashMap<>();

				ProductResultDto productDome = getModel(parents_original);
				resultProdList.put("1", productDome);

				List<ProductItemDto> datasource = new ArrayList<>();

				for (String key : resultProdList.keySet()) {
					datasource.addAll(resultProdList.get(key).items);
				}

				// The page-size text is parsed here. The loop below then labels combo item i as
				// page i + 1, matching totalList's keys from 1. For example, if getBlockGroup
				// returns three pages, the combo holds "1", "2" and "3", and "3" later fetches
				// totalList.get(3).
				totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), datasource.size(), datasource);
				totalpage = totalList.size();
				cb_paing.removeAll();
				for (int i = 0; i < totalpage; i++) {
					cb_paing.add(String.valueOf(i + 1), i);
				}
				cb_paing.select(0);
				MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));
				// allcount becomes the size of the first page only. The tab label, computed by
				// countReset from every page, shows the full total.
				gridTableViewer.setInput(totalList.get(1));
				allcount = totalList.get(1).size();
				countReset();
				grid.setAutoHeight(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 남은 메모리가 상품 수에 비해 충분한지 확인
	protected boolean checkMemory(String count) throws IOException {
		long memory = Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
		// Needs count × 6992 bytes free, e.g. 10,000 products need 69,920,000 bytes. The free
		// amount includes the room the heap may still grow into. A non-numeric count throws
		// NumberFormatException, which the IOException catch in search does not handle.
		if (memory < (Integer.parseInt(count) * 6992L)) {

			return false;
		}
		return true;
	}

	// 사이즈 구하기 메소드
	public static long getBytesFromList(List<ShopProductDto> list) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(baos);
		out.writeObject(list);
		out.close();
		return baos.toByteArray().length;
	}

	/**
	 * Converts DAO rows into grid DTOs, one DTO per row in input order. Each row's deepest
	 * non-empty category code becomes cid, and its per-market category JSON is spread over the
	 * DTO's category fields. The existing catch keeps the DTOs built so far and shows the
	 * exception.
	 */
	private ProductResultDto getModel(List<ShopProductDto> parents_original) {
		ProductResultDto prodresult = new ProductResultDto();

		List<ProductItemDto> proditems = new ArrayList<>();

		try {
		for (ShopProductDto proddto : parents_original) {
			ProductItemDto dto = new ProductItemDto();
			dto.setSelect_option(proddto.getSelect_option());
			dto.setIname(proddto.getGoods_nm());
			dto.setSearch(proddto.getDomecd());
			dto.setIcode(proddto.getModel_nm());
			dto.setBrand(proddto.getBrand_nm());
			// setIcode runs twice, first with model_nm and then with compayny_goods_cd, and the
			// DTO keeps the later value. upload() and the Excel column "상품코드" both work with this
			// value.
			dto.setIcode(proddto.getCompayny_goods_cd());
			dto.setVender_code(proddto.getPartner_id());
			dto.setKeyword(proddto.getGoods_search());
			dto.setR_delivery_amount(proddto.getDelv_r_cost());
			// Picks the deepest filled level. For example, class_cd4 "" with class_cd3 "A12" gives
			// depth "3" and cid "A12". When all four are empty, cid and cate_depth keep whatever
			// the new DTO holds. A null code throws here and ends the conversion in the catch.
			if(!proddto.getClass_cd4().equals("")){
				dto.setCate_depth("4");
				dto.setCid(proddto.getClass_cd4());
			}else if(!proddto.getClass_cd3().equals("")) {
				dto.setCate_depth("3");
				dto.setCid(proddto.getClass_cd3());
			}else if(!proddto.getClass_cd2().equals("")) {
				dto.setCate_depth("2");
				dto.setCid(proddto.getClass_cd2());
			}else if(!proddto.getClass_cd1().equals("")) {
				dto.setCate_depth("1");
				dto.setCid(proddto.getClass_cd1());
			}

			String json = proddto.getShop_cid_info();
			if (json.trim().isEmpty()) json = "[]"; // no per-market categories (e.g. a product added by hand)
			ObjectMapper mapper = new ObjectMapper();
			// Jackson maps each JSON object onto ShopCateItem through its setters. With Jackson's
			// default settings, a property that has no setter makes readValue throw, which stops
			// the loop in the catch.
			ShopCateItem[] response = mapper.readValue(json, ShopCateItem[].class);

			// Entries with an empty cid are skipped, and codes not listed in the switch are
			// ignored. If the array holds the same code twice, the later entry overwrites the
			// earlier one.
			for (ShopCateItem shopCateItem : response) {
				if (!shopCateItem.cid.equals("")) {

					switch (shopCateItem.shopcd) {
					case "shop0067":
						dto.setEs_auction(shopCateItem.getCid());
						dto.setEsm_auction(shopCateItem.getEsm_auction());
						break;
					case "shop0068":
						dto.setEs_gmarket(shopCateItem.getCid());
						dto.setEsm_gmarket(shopCateItem.getEsm_gmarket());
						break;
					case "shop0075":
						dto.setEs_coupang(shopCateItem.getCid());
						break;
					case "shop9982":
						dto.setEs_tossShopping(shopCateItem.getCid());
						break;
					case "shop0004":
						dto.setEs_interpark(shopCateItem.getCid());
						break;
					case "shop0076":
						dto.setEs_tmon(shopCateItem.getCid());
						break;
					case "shop0055":
						dto.setEs_storefarm(shopCateItem.getCid());
						break;
					case "shop0287":
						dto.setEs_wemarket(shopCateItem.getCid());
						break;
					case "shop0372":
						dto.setEs_lotteon(shopCateItem.getCid());
						break;
					case "shop9984":
						dto.setEs_alwayz(shopCateItem.getCid());
						break;
					case "shop0003":
						dto.setEs_11st(shopCateItem.getCid());
						break;
					case "shop0233":
						dto.setEs_seventytwo(shopCateItem.getCid());
						break;
					case "shop0106":
						dto.setEs_melchi(shopCateItem.getCid());
						break;
					case "shop0273":
						dto.setEs_kakao(shopCateItem.getCid());
						break;
					case "shop0411":
						dto.setEs_ssg(shopCateItem.getCid());
						break;
					}
				}
			}

			dto.setText_option(proddto.getText_option());
			dto.setMaker(proddto.getMaker());
			dto.setIcountry(proddto.getOrigin());
			dto.setStatus(proddto.getStatus());
			dto.setTax(proddto.getTax_yn());
			dto.setDelivery_type(proddto.getDelv_type());
			dto.setDelivery_amount(proddto.getDelv_cost());
			dto.setPrice(proddto.getGoods_cost());
			dto.setPrice(proddto.getGoods_cost());
			dto.setPrice_consumer(proddto.getGoods_consumer_price());
			dto.setIslimit(proddto.getIslimit());
			dto.setLimit_price(proddto.getLimit_price());
			dto.setIs_overseas(proddto.getIs_overseas());
			dto.setAdult(proddto.getAdult());
			dto.setIsreturn(proddto.getIsreturn());
			dto.setItype(proddto.getItype());
			// Ten image slots. The grid and the Excel export read slots 0 to 4, and
			// writeImageLocalFolder walks every slot.
			String[] img = new String[10];
			img[0] = proddto.getImg_path();
			img[1] = proddto.getImg_path1();
			img[2] = proddto.getImg_path2();
			img[3] = proddto.getImg_path3();
			img[4] = proddto.getImg_path4();
			img[5] = proddto.getImg_path5();
			img[6] = proddto.getImg_path6();
			img[7] = proddto.getImg_path7();
			img[8] = proddto.getImg_path8();
			img[9] = proddto.getImg_path9();
			dto.setImg(img);
			dto.setContent(proddto.getGoods_remarks());
			dto.setCert_type(proddto.getCert_type());
			dto.setCert(proddto.getCert());
			dto.setCert_no(proddto.getCertno());
			dto.setGosi_code(proddto.getProp1_cd());
			dto.setGosi1(proddto.getProp_val1());
			dto.setGosi2(proddto.getProp_val2());
			dto.setGosi3(proddto.getProp_val3());
			dto.setGosi4(proddto.getProp_val4());
			dto.setGosi5(proddto.getProp_val5());
			dto.setGosi6(proddto.getProp_val6());
			dto.setGosi7(proddto.getProp_val7());
			dto.setGosi8(proddto.getProp_val8());
			dto.setGosi9(proddto.getProp_val9());
			dto.setGosi10(proddto.getProp_val10());
			dto.setGosi11(proddto.getProp_val11());
			dto.setGosi12(proddto.getProp_val12());
			dto.setGosi13(proddto.getProp_val13());
			dto.setGosi14(proddto.getProp_val14());
			dto.setGosi15(proddto.getProp_val15());
			dto.setGosi16(proddto.getProp_val16());
			dto.setGosi17(proddto.getProp_val17());
			dto.setGosi18(proddto.getProp_val18());
			dto.setGosi19(proddto.getProp_val19());
			dto.setGosi20(proddto.getProp_val20());
			dto.setGosi21(proddto.getProp_val21());
			dto.setGosi22(proddto.getProp_val22());
			dto.setPa_gmarket(proddto.getGmcategnm());
			dto.setDelivery_qty(proddto.getDelv_qty());
			proditems.add(dto);
		}
		// After a failure only the products converted before it are returned, and the rest are
		// not.
		prodresult.items = proditems;

		} catch (Exception e) {
		e.printStackTrace();
		prodresult.items = proditems;
		MessageDialog.openError(getShell(), TITLE, String.valueOf(e));
		}

		return prodresult;
	}

	/**
	 * Jackson target for one element of the shop_cid_info JSON array: a shop code, its category id
	 * and two extra category fields that only the switches in getModel and upload read. Both
	 * switches compare cid and shopcd with equals, so an element without them throws.
	 */
	private static class ShopCateItem {
		private String cid;
		private String shopcd;
		private String esm_auction;
		private String esm_gmarket;

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getShopcd() {
			return shopcd;
		}

		public void setShopcd(String shopcd) {
			this.shopcd = shopcd;
		}

		public String getEsm_auction() {
			return esm_auction;
		}

		public void setEsm_auction(String esm_auction) {
			this.esm_auction = esm_auction;
		}

		public String getEsm_gmarket() {
			return esm_gmarket;
		}

		public void setEsm_gmarket(String esm_gmarket) {
			this.esm_gmarket = esm_gmarket;
		}
	}
	
	
	/**
	 * 도매몰 가져오기
	 */
	protected void getDomeMallProduct(){
		// Opens the mall product dialog for the mall chosen in the top combo. An empty choice
		// prompts the user; a code outside the switch returns without a message.
		String shopcd = scb_shoplist.getSelectionValue();
		if(shopcd.equals("")){
			MessageDialog.openInformation(getShell(), TITLE, "도매몰을 선택하신 후에 진행하여 주시기 바랍니다.");
			return;
		}
		//지원하는 도매몰만 진행
		switch (shopcd) {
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
		default: return;
		}
		
		// Shows the dialog when none exists or the existing one is not showing, so a second click
		// while it is open does nothing. Its results come back through IDataBindDomeAll with the
		// table name from MLinkCommon.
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
		// Moves one page forward. The last page is detected by comparing the combo text with the
		// item count: with 3 pages, text "3" shows the message and stops. The combo moves first
		// and its new text is then parsed as the totalList key.
		if( totalList == null ) return ;
		int idx=cb_paing.getItemCount();//전체페이지 건수
		if(cb_paing.getText().equals(String.valueOf(idx))){
			MessageDialog.openInformation(getShell(), TITLE, "마지막 페이지 입니다. 다음으로 가실수 없습니다.");
			return;
		}
		
		//콤보버튼 하나 이동
		cb_paing.select(cb_paing.getSelectionIndex()+1);
		
		//페이지번호에 따라 처리
		gridTableViewer.setInput(totalList.get(Integer.parseInt(cb_paing.getText())));
		gridTableViewer.refresh();
		allcount= totalList.get(Integer.parseInt(cb_paing.getText())).size();
		countReset();
	}
	
	
	/**
	 * 그리드에서 보여지는 이전 페이지
	 */
	protected void gridListBack(){
		// Moves one page back, mirroring gridListNext. Text "1" means the first page and stops
		// with a message.
		if( totalList == null ) return ;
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
		// Flattens every page in the key order of the map that getBlockGroup returned, then
		// re-pages with the current page size. The page combo is rebuilt and page 1 is shown.
		// delete() calls this so that pages emptied by removals are merged away.
		if(totalList==null)return;
		for(int key : totalList.keySet()){
			list.addAll(totalList.get(key));
		}
		
		totalList =  ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), list.size(), list);
		totalpage = totalList.size();
		cb_paing.removeAll();
		for(int i=0;i<totalpage;i++){
			cb_paing.add(String.valueOf(i+1),i);
		}
		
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
		// Callback for one of the mall dialogs. It stores the result, closes the dialog and posts
		// the UI work with asyncExec, so onDataBind may run on any thread while widgets are
		// touched only inside run(). The posted work pages the products, builds the condition
		// summary and shows page 1.
		@Override
		public void onDataBind(Map<String, ProductResultDto> datalist, Object listener, final Map<String, String> parameters, final String catNm) {
			map_datasource=datalist;
			catNm1 = catNm;
			try {
				ProductUpdateDomesinDialog.close();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try{
						if(map_datasource.size()==0){
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
							gridTableViewer.setInput(null);
							return;
						}
						List<ProductItemDto> list = new ArrayList<ProductItemDto>();
						for(String key : map_datasource.keySet()){
							list.addAll(map_datasource.get(key).items);
						}
						
						totalList =  ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), list.size(), list);
						totalpage = totalList.size();
						// Same rebuild as in search(): item i gets the text i + 1, which is later
						// parsed back as the totalList key.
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
						    value = parameters.get(key).trim();
						    // Coded values are turned into display words. A value that matches no
						    // case keeps its raw text, and a non-empty cid_arr is replaced by the
						    // category name from the dialog.
						    if(key.equals("cid_type")){
						    	switch (value) {
								case "0": value="포함"; break;
								case "1": value="제외"; break;
								}
						    }else if(key.equals("cid_arr")){
						    	if(!value.equals("")){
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
						    
						    // Request-control keys are skipped without using up a label, so only
						    // the remaining keys advance idx. The shown items are joined with " ,
						    // ".
						    if(!(key.equals("dome") || key.equals("page") || key.equals("m_id") || key.equals("api_key") || key.equals("date_type") || key.equals("seq"))){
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


    // Receives the search results, pages them into the grid and writes the search conditions into the text field.
    private IShopOwnerClanDataListener IDataOwnerBind = new IShopOwnerClanDataListener() {
        // Same flow as IDataBind for a different dialog, with a different parameter vocabulary.
        // Before the summary is built, a sellpriceSelect value of "N" makes it write "0" into both
        // price bounds of the caller's map.
        @Override
        public void onDataBind(Map<String, ProductResultDto> datalist, Object listener, Map<String, String> parameters, String catNm) {

            map_datasource = datalist;
            catNm1 = catNm;
            try {
                ProductUpdateOwnerClanDialog.close();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    try {
                        if (map_datasource.size() == 0) {
                            MessageDialog.openInformation(
                                    getShell(),
                                    TITLE,
                                    "검색된 내용이 없습니다."
                            );
                            gridTableViewer.setInput(null);
                            return;
                        }
                        List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();
                        for (String key : map_datasource.keySet()) {
                            datasource.addAll(map_datasource.get(key).items);
                        }
                        totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), datasource.size(), datasource);
                        totalpage = totalList.size();
                        cb_paing.removeAll();
                        for (int i = 0; i < totalpage; i++) {
                            cb_paing.add(String.valueOf(i + 1), i);
                        }
                        cb_paing.select(0);
                        String info = "";
                        String key1 = "";
                        boolean falg = false;
                        // First pass over the parameters, used only to find sellpriceSelect = "N".
                        // The put calls come after this loop ends, so the map is not modified
                        // while it is being iterated.
                        for (String key : parameters.keySet()) {
                            key1 = parameters.get(key).trim();
                            if (key.equals("sellpriceSelect")) {
                                if (key1.equals("N")) {
                                    falg = true;
                                }
                            }

                        }

                        if (falg) {
                            parameters.put("search_price_start", "0");
                            parameters.put("search_price_end", "0");
                        }

                        // Labels are used in the order matching keys are met during iteration, so
                        // they line up only when the map iterates in this array's order. A " , "
                        // follows every label while idx is still below 16, so with three shown
                        // keys the text ends in a separator: "a : x , b : y , c : z , ".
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

                            // Only these sixteen keys reach the summary; any other parameter is
                            // translated, if at all, but not shown.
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
	
	/**
	 * 도매매 전체데이터 가져오기
	 */
	private IShopDomeMallAllDataListener IDataBindDomeAll = new IShopDomeMallAllDataListener() {

		// Callback for the dialog opened by getDomeMallProduct. Besides paging the products, it
		// replaces each item's category name with the full name from CaffeineCategoryCache and
		// builds the summary by key name rather than by position.
		@Override
		public void onDataBind(Map<String, ProductResultDto> datalist, Object listener, Map<String, String> parameters,
				String catNm) {
			map_datasource = datalist;
			catNm1 = catNm;
			
			try {
				ProductUpdateDomeMallAllDialog.close();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try {
						
						if(map_datasource.size() == 0) {
							MessageDialog.openInformation(ProductUpdateManagement.this.getShell(), TITLE, "검색된 내용이 없습니다.");
							gridTableViewer.setInput(null);
							return;
						}
						
						
						/**
						 * 상품 데이터 모두 합치기
						 */
						final List<ProductItemDto> datasource = new ArrayList();
						for(String key : map_datasource.keySet()) {
							datasource.addAll(map_datasource.get(key).items);
						}
						
						
						// 카테고리명 --> FullCategory명으로 변경
						for(ProductItemDto item: datasource) {
							// The lookup key is the item's cid, and the cache's answer replaces
							// categ_nm on the DTO itself, which totalList shares.
							final String full_cateName = CaffeineCategoryCache.getInstance().getFullCategoryName(item.getCid());
							item.setCateg_nm(full_cateName);
						}
						
						/**
						 * 페이징처리
						 */
						totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), datasource.size(), datasource);
						totalpage=totalList.size();
						
						/** 콤보박스값 리셋 **/
						cb_paing.removeAll();
						/** 페이지별 콤보박스값 초기화 **/
						for(int i=0; i < totalpage; i++ ) {
							cb_paing.add(String.valueOf(i+1),i);
						} 
						cb_paing.select(0);

						String value ="";
						String itemValue ="";
						String keyValue ="";
						// Each key produces its own labelled text, so this summary does not depend
						// on the map's iteration order for its labels; only the order of the items
						// does. itemValue is reset for every key, so a key without a branch adds
						// nothing.
						for(String key : parameters.keySet()) {
							value = parameters.get(key).trim();
							itemValue = "";
							
								if(key.equals("start_date")) {
									itemValue ="시작일 : "+value;
								}else if(key.equals("end_date")) {
									itemValue ="종료일자 : "+value;
								}else if(key.equals("cid_type")) {
									switch (value) {
									case "0":
										value = "포함";
										break;
									case "1":
										value = "제외";
										break;
									}
									itemValue ="카테고리 : "+value;
								}else if(key.equals("cid_arr")) {
									if(!value.equals("")) {
										// 다이얼로그에서 저장한 카테고리명 사용
										value = catNm1;
										itemValue ="카테고리명 : "+value;
									}
								}else if(key.equals("min_amount")) {
									itemValue ="최소금액 : "+value;
								}else if(key.equals("max_amount")) {
									itemValue ="최대금액 : "+value;
								}else if(key.equals("delivery_amount_min")) {
									itemValue ="최소배송비 : "+value;
								}else if(key.equals("delivery_amount_max")) {
									itemValue ="최대배송비 : "+value;
								}else if(key.equals("rdelivery_amount_min")) {
									itemValue ="최소반품배송비 : "+value;
								}else if(key.equals("rdelivery_amount_max")) {
									itemValue ="최대반품배송비 : "+value;
								}else if(key.equals("vender_m_code_type")) {
									switch (value) {
									case "0":
										value = "포함";
										break;
									case "1":
										value = "제외";
										break;
									}
									itemValue ="공급사유형 : "+value;
								}else if(key.equals("vender_m_code")) {
									itemValue ="공급사코드 : "+value;
								}else if(key.equals("icode_type")) {
									switch (value) {
									case "0":
										value = "포함";
										break;
									case "1":
										value = "제외";
										break;
									}
									itemValue ="상품유형 : "+value;
								}else if(key.equals("icode_arr")) {
									itemValue ="상품코드 : "+value;
								}else if(key.equals("is_overseas")) {
									// 배송국가 조건은 따로 표시하지 않음
								}else if(key.equals("q")) {
									itemValue ="검색어 : "+value;
								}else if(key.equals("is_tax")) {
									switch (value) {
									case "":
										value = "전체";
										break;
									case "0":
										value = "과세";
										break;
									case "1":
										value = "면세";
										break;
									}
									itemValue ="과세여부 : "+value;
								}else if(key.equals("isreturn")) {
									switch (value) {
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
									itemValue ="반품가능여부 : "+value;
								}else if(key.equals("islimit")) {
									switch (value) {
									case "":
										value = "전체";
										break;
									case "0":
										value = "가격자율상품";
										break;
									case "1":
										value = "가격준수상품";
										break;
									}
									itemValue ="가격준수여부 : "+value;
								}else if(key.equals("adult")) {
									switch (value) {
									case "":
										value = "전체";
										break;
									case "0":
										value = "전체이용가";
										break;
									case "1":
										value = "성인용품";
										break;
									}
									itemValue ="성인여부 : "+value;
								}else if(key.equals("status")) {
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
									itemValue ="상품상태 : "+value;
								}else if(key.equals("delivery_type")) {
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
									itemValue ="배송타입 : "+value;
								}
								
								// V_PAGE and dome are request controls, not search conditions, and
								// is_overseas has no label: they are left out of the summary text.
								if(key.equals("V_PAGE") || key.equals("dome") || itemValue.equals("")) {
									continue;
								}
					
								if(keyValue.equals("")) {
									keyValue = itemValue;
								}else {
									keyValue += " , "+itemValue;
								}
							}
						text.setText(keyValue);
						
						
						MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));
						
						/**
						 * 그리드에 데이터 바인딩 하기
						 */ 
						gridTableViewer.setInput(totalList.get(1));
						allcount = totalList.get(1).size();
						/** 데이터 카운팅 리셋 **/
						countReset();
						grid.setAutoHeight(true);
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
	};

	/**
	 * Same flow as IDataOwnerBind, written with a switch on the key: a sellpriceSelect of "N"
	 * zeroes the price bounds, the sixteen keys get positional labels, and a " , " follows each
	 * label while fewer than sixteen have been used.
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
						// Unlike the other callbacks, an empty result falls through to the end of
						// run() instead of returning, with the same effect: a message and a
						// cleared grid.
						if (map_datasource.size() == 0) {
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
							// 기본테이블 뷰어 초기화
							gridTableViewer.setInput(null);
						} else {
							List<ProductItemDto> list = new ArrayList<ProductItemDto>();
							for (String list_key : map_datasource.keySet()) {
								list.addAll(map_datasource.get(list_key).items);
							}
							totalList = ShopCommon
									.getBlockGroup(Integer.parseInt(cb_choicepage.getText()),
											list.size(),
											list);
							totalpage = totalList.size();
							// paing add
							cb_paing.removeAll();
							for (int i = 0; i < totalpage; i++) {
								cb_paing.add(Integer.toString(i + 1), i);
							}
							cb_paing.select(0);
							String param_name = "";
							String value = "";
							String value_name = "";
							boolean error = false;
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
							int index = 0;
							for (String key : param_data.keySet()) {
								param_name = param_data.get(key).trim();
								// value starts as the raw trimmed parameter, so keys that are not
								// translated, such as the dates or the keyword, are shown as
								// given.
								value = param_name;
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
	 * Shows the page selected in the page combo. With totalList null, or text that is not a key,
	 * the get call returns null and the size() call throws inside the combo listener.
	 */
	private void BindData() {
		gridTableViewer.setInput(totalList.get(Integer.parseInt(cb_paing.getText())));
		gridTableViewer.refresh();
		allcount = totalList.get(Integer.parseInt(cb_paing.getText())).size();
		countReset();
	}

	/**
	 * Exports products to .xlsx according to the scope combo. A null totalList stops with a
	 * message. Scope S takes checked items from all pages; when none are checked it falls back to
	 * the highlighted rows on the current page. Scope A asks for confirmation and states the
	 * 20,000-row split. Scope P takes the current page.
	 */
	protected void saveAsExcel() {
		int currentPage;
		List<ProductItemDto> param = new ArrayList<ProductItemDto>();
		if (totalList == null) {
			MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다.");
			return;
		}
		if (scb_listall.getSelectionValue().equals("S")) {
			List<ProductItemDto> listItem = new ArrayList<ProductItemDto>();
			for (int pagenumber : totalList.keySet()) {
				for (ProductItemDto item : totalList.get(pagenumber))
					if (item.isSelect_checkBox())
						listItem.add(item);
			}
			if (listItem.isEmpty()) {
				// Fallback lookup by product code within the current page. findFirst takes the
				// first DTO with that icode, so two rows sharing a code export the first one
				// twice.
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

	/**
	 * Asks for a target path and writes the workbook. Cancelling the dialog returns null and ends
	 * the export. Any exception from writing is printed and shown in an error dialog.
	 */
	private void fileSave(List<ProductItemDto> param) {
		FileDialog fileSelectionDialog = MyDataManagerFactory
				.createExcelFileSaveDialog();
		String fileSavePath = fileSelectionDialog.open();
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
	

	/**
	 * Writes params in chunks of 20,000 rows, one workbook per chunk. For 45,000 products
	 * repeatCount is ceil(2.25) = 3. The chunks go to the chosen path and to copies named with
	 * "_1" and "_2" before ".xlsx". Each sheet gets a 30-column header and one row per DTO, with
	 * an NO. column that restarts at 1 in every file. An empty list writes no file but still asks
	 * to open the first one.
	 */
	private int printExpPickupList(String fileSavePath, List<ProductItemDto> params) throws Exception {
		final int maxRowSize = 20000;
		int totalSize = params.size();
        int repeatCount = (int) Math.ceil(totalSize / (double) maxRowSize);
        
        // Column order matters beyond this method: upload() reads the same positions back, shifted
        // by one because it stores the row number at index 0. Column 1 (product code) is its
        // listTemp.get(2), and column 29 (return shipping) is listTemp.get(30).
        String[] prod11stmst = new String[] { "NO.", "상품코드", "상품명", "키워드", "이미지1", "이미지2", "이미지3", "이미지4", "이미지5", "상세페이지", "옵션",
				"엠링크카테고리", "카테고리-옥션1", "카테고리-옥션2", "카테고리-지마켓1", "카테고리-지마켓2", "카테고리-11번가", "카테고리-바이즌", "카테고리-스토아팜", "카테고리-쿠팡",
				"카테고리-위메프", "카테고리-카카오스토어", "카테고리-티몬", "카테고리-SSG닷컴", "카테고리-롯데온", "카테고리-멸치쇼핑", "카테고리-토스쇼핑", "카테고리-올웨이즈", "배송비", "반품배송비" };
        
        for (int j = 0; j < repeatCount; j++) {
	        //파라미터를 탐색해서 2만개 단위로 자른다.
	        List<ProductItemDto> chunk = params.subList(j * maxRowSize, Math.min((j + 1) * maxRowSize, totalSize));
	        
	        String newfile = "";
			if (j == 0) {
				newfile = fileSavePath;
			} else {
				// String.replace swaps every ".xlsx" in the path: "a.xlsx" becomes "a_1.xlsx". A
				// path without ".xlsx" stays unchanged, so later chunks write to the same file as
				// the first.
				newfile = fileSavePath.replace(".xlsx", new StringBuilder("_").append(j).append(".xlsx").toString());
			}
			
			XSSFWorkbook workbook = null;
			FileOutputStream fileOut = null;
			try {
				workbook = new XSSFWorkbook();
				Sheet prodmanager = workbook.createSheet("상품관리");
	
				XSSFColor color_fail = new XSSFColor();
				color_fail.setIndexed(IndexedColors.RED.getIndex());
	
				XSSFColor color_pass = new XSSFColor();
				color_pass.setIndexed(IndexedColors.BLUE.getIndex());
	
				XSSFColor color_normal = new XSSFColor();
				color_normal.setIndexed(IndexedColors.WHITE.getIndex());
	
				XSSFCellStyle cs_left = workbook.createCellStyle();
				cs_left.setAlignment((short) 1);
				cs_left.setFillForegroundColor(color_normal);
				cs_left.setFillPattern((short) 1);
	
				XSSFCellStyle cs_right = workbook.createCellStyle();
				cs_right.setAlignment((short) 3);
				cs_right.setFillForegroundColor(color_normal);
				cs_right.setFillPattern((short) 1);
	
				XSSFCellStyle cs_center = workbook.createCellStyle();
				cs_center.setAlignment((short) 2);
				cs_center.setFillForegroundColor(color_normal);
				cs_center.setFillPattern((short) 1);
	
				// 헤더 생성
				Row row_head = prodmanager.createRow(0);
	
	
				for (int i = 0; i < prod11stmst.length; i++) {
					Cell cell = row_head.createCell(i);
					cell.setCellValue(prod11stmst[i]);
	
					// Widths are in 1/256 of a character: 1000 for NO., 8000 for product name,
					// keyword, first image and detail page, and 3000 for the rest.
					if (i == 0)
						prodmanager.setColumnWidth(i, 1000);
					else if (i == 2 || i == 3 || i == 4 || i== 9)
						prodmanager.setColumnWidth(i, 8000);
					else
						prodmanager.setColumnWidth(i, 3000);
				}
	
				int rowIdx = 1;
				int rowq = 1;
				
				for (ProductItemDto dto : chunk) {
					Row row = prodmanager.createRow(rowIdx++);
					Cell cell = null;
					// One cell per header position. The if-chain maps position i to a DTO getter
					// in the same order as prod11stmst. Image columns 4 to 8 take getImg()[0] to
					// [4], so an image array shorter than 5 throws here.
					for (int i = 0; i < prod11stmst.length; i++) {
						if (i == 0) {
							cell = row.createCell(0);
							cell.setCellValue(String.valueOf(rowq++));
						} else if (i == 1) {
							cell = row.createCell(i);
							String value = dto.getIcode();
							cell.setCellValue(value);
						} else if (i == 2) {
							cell = row.createCell(i);
							String value = dto.getIname();
							cell.setCellValue(value);
						} else if (i == 3) {
							cell = row.createCell(i);
							String value = dto.getKeyword();
							cell.setCellValue(value);
						} else if (i == 4) {
							cell = row.createCell(i);
							String value = dto.getImg()[0];
							cell.setCellValue(value);
						} else if (i == 5) {
							cell = row.createCell(i);
							String value = dto.getImg()[1];
							cell.setCellValue(value);
						} else if (i == 6) {
							cell = row.createCell(i);
							String value = dto.getImg()[2];
							cell.setCellValue(value);
						} else if (i == 7) {
							cell = row.createCell(i);
							String value = dto.getImg()[3];
							cell.setCellValue(value);
						} else if (i == 8) {
							cell = row.createCell(i);
							String value = dto.getImg()[4];
							cell.setCellValue(value);
						} else if (i == 9) {
							cell = row.createCell(i);
							String value = dto.getContent();
							cell.setCellValue(value);
						} else if (i == 10) {
							cell = row.createCell(i);
							String value = dto.getSelect_option();
							cell.setCellValue(value);
						} else if (i == 11) {
							cell = row.createCell(i);
							String value = dto.getCid();
							cell.setCellValue(value);
						} else if (i == 12) {
							cell = row.createCell(i);
							String value = dto.getEs_auction();
							cell.setCellValue(value);
						} else if (i == 13) {
							cell = row.createCell(i);
							String value = dto.getEsm_auction();
							cell.setCellValue(value);
						} else if (i == 14) {
							cell = row.createCell(i);
							String value = dto.getEs_gmarket();
							cell.setCellValue(value);
						} else if (i == 15) {
							cell = row.createCell(i);
							String value = dto.getEsm_gmarket();
							cell.setCellValue(value);
						} else if (i == 16) {
							cell = row.createCell(i);
							String value = dto.getEs_11st();
							cell.setCellValue(value);
						} else if (i == 17) {
							cell = row.createCell(i);
							String value = dto.getEs_interpark();
							cell.setCellValue(value);
						} else if (i == 18) {
							cell = row.createCell(i);
							String value = dto.getEs_storefarm();
							cell.setCellValue(value);
						} else if (i == 19) {
							cell = row.createCell(i);
							String value = dto.getEs_coupang();
							cell.setCellValue(value);
						} else if (i == 20) {
							cell = row.createCell(i);
							String value = dto.getEs_wemarket();
							cell.setCellValue(value);
						} else if (i == 21) {
							cell = row.createCell(i);
							String value = dto.getEs_kakao();
							cell.setCellValue(value);
						} else if (i == 22) {
							cell = row.createCell(i);
							String value = dto.getEs_tmon();
							cell.setCellValue(value);
						} else if (i == 23) {
							cell = row.createCell(i);
							String value = dto.getEs_ssg();
							cell.setCellValue(value);
						} else if (i == 24) {
							cell = row.createCell(i);
							String value = dto.getEs_lotteon();
							cell.setCellValue(value);
						} else if (i == 25) {
							cell = row.createCell(i);
							String value = dto.getEs_melchi();
							cell.setCellValue(value);
						} else if (i == 26) {
							cell = row.createCell(i);
							String value = dto.getEs_tossShopping();
							cell.setCellValue(value);
						} else if (i == 27) {
							cell = row.createCell(i);
							String value = dto.getEs_alwayz();
							cell.setCellValue(value);
						} else if (i == 28) {
							cell = row.createCell(i);
							String value = dto.getDelivery_amount();
							cell.setCellValue(value);
						} else if (i == 29) {
							cell = row.createCell(i);
							String value = dto.getR_delivery_amount();
							cell.setCellValue(value);
						}
					} //for
				}
	
				// excel file write
				fileOut = new FileOutputStream(newfile);
				// The workbook is written only after all rows exist. The finally block closes the
				// stream even when writing fails, and the error then reaches fileSave.
				workbook.write(fileOut);
			} finally {
				if (fileOut != null) {
					try {
						fileOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				workbook = null;
			}
        }
		// The offer to open concerns only the first file, fileSavePath, even when several chunk
		// files were written.
		boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, "상품정보를 엑셀로 저장하였습니다. 파일을 여시겠습니까?");
		if (retVal == true)
			Desktop.getDesktop().edit(new File(fileSavePath));

		return 0;
	}
	
	/**
	 * Product codes of the highlighted rows, taken from each GridItem's DTO in the order
	 * getSelection returns them. Check marks play no part.
	 */
	private List<String> getGridIdSelectionList() {
		GridItem[] gridItem = gridTableViewer.getGrid().getSelection();
		
		List<String> items = Arrays.stream(gridItem)
		.map( d -> (ProductItemDto) d.getData() )
		.map( d -> d.getIcode() )
		.collect(Collectors.toList());
		
		return items;
	}
	/**
	 * Product codes of every row on the grid, which holds only the current page.
	 */
	private List<String> getCurrentPageGridIdList() {
		GridItem[] gridItem = gridTableViewer.getGrid().getItems();
		
		List<String> items = Arrays.stream(gridItem)
		.map( d -> (ProductItemDto) d.getData() )
		.map( d -> d.getIcode() )
		.collect(Collectors.toList());
		
		return items;
	}

	/**
	 * Sends products to DomesinShopDao.excelUpdateOrdInfo according to the scope combo, then
	 * removes the saved rows from the grid. Scope S uses check flags from all pages and falls back
	 * to the current page's highlighted rows; A takes every page; P takes the current page. The
	 * update call and its messages happen only for login type 2. Any exception shows the error
	 * text.
	 */
	protected void save() {
		try {
			List<ProductItemDto> params = new ArrayList<>();
			YDMAStringUtil.Print();
			if (scb_listall.getSelectionValue().equals("S")) {
				// 선택에 대한 결과를 취합 한다.
				List<ProductItemDto> checkedItems = new ArrayList<>();
				for (Integer integer : totalList.keySet()) {
					int key = integer;
					totalList.get(key).stream().filter(ProductItemDto::isSelect_checkBox).forEach(checkedItems::add);
				}
				if (!checkedItems.isEmpty()) {
					params.addAll(checkedItems);
				} else {
					int[] selectedRowNoMst = grid.getSelectionIndices();
					if (selectedRowNoMst.length == 0) {
						MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다. 다시 확인 부탁드립니다.");
						return;
					}
					//   선택 상품정보 취합
					List<String> idList = getGridIdSelectionList();
					for (String prodSeq : idList) {
						// The lookup searches only the current page's list, matching by icode; the
						// first DTO with that code is used.
						totalList.get(Integer.parseInt(cb_paing.getText())).stream().filter(p -> p.getIcode().equals(prodSeq)).findFirst().ifPresent(item -> params.add(item));
					}
					 
				}
			} else if (scb_listall.getSelectionValue().equals("A")) {
			  // 총 해당 레코드 상품만 리스트로 만든다. 
			  for (Integer integer : totalList.keySet()) {
				int key = integer;
				
				params.addAll(totalList.get(key));
				
				// selectAll runs once per page but affects only the grid, which holds the current
				// page, so repeating it changes nothing.
				grid.selectAll();
			  }
			} else if (scb_listall.getSelectionValue().equals("P")) {
				int currentPage = Integer.parseInt(cb_paing.getText());
				params.addAll(totalList.get(currentPage));
			}

			// The rows to remove are the shown rows whose items are being saved.
			GridItem[] shownRows = grid.getItems();
			// List.contains uses ProductItemDto.equals to decide which shown rows belong to
			// params. For scope A every shown row matches, so the whole page is removed after a
			// successful save.
			int[] selectedRowNoMst = IntStream.range(0, shownRows.length).filter(r -> params.contains(shownRows[r].getData())).toArray();
			if (YDMASessonUtil.getLoginType() == 2) {
				
				if (DomesinShopDao.get().excelUpdateOrdInfo(params) == true) {

					MessageDialog.openInformation(getShell(), TITLE, "해당 상품을 수정했습니다.");
					// list 에서 삭제
					grid.remove(selectedRowNoMst);
					grid.refreshData();
				} else {
					MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 수정하지 못했습니다.");
				}
			}
		}catch(Exception e) {
			MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 수정하지 못했습니다."+e);
		}
	}
    /**
     * Reset to 0 at the start of each send11stProduct call.
     */
    int sendFailCnt = 0;
    private ToolBar toolBar;
    private ToolItem tltmNewItem;
    private ToolItem tb_ownerclan;
    private ToolItem cb_funnshop;
    private Button button;

    /**
     * Removes products from the loaded data, not from any store. Scope S uses highlighted rows,
     * not check marks, and removes them from the grid and from the current page's list by icode.
     * Scope A drops totalList altogether. Scope P clears the current page's list. S and P then
     * re-page through PageRefresh under a loading bar, and each scope asks for confirmation first.
     */
    protected void delete() {
        try {
            List<ProductItemDto> params = new ArrayList<>();
            int[] selectedRowNoMst = new int[0];
            if (this.scb_listall.getSelectionValue().equals("S")) {
                selectedRowNoMst = this.grid.getSelectionIndices();
                if (selectedRowNoMst.length == 0) {
                    MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다. 다시 확인 부탁드립니다.");
                    return;
                }
                List<String> idList = getGridIdSelectionList();
                boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, String.valueOf(idList.size()) + "개의 상품을 삭제하시겠습니까?");
                if (retVal) {
                    this.grid.remove(selectedRowNoMst);
                    for (String prodSeq : idList) {
                        // removeIf deletes every DTO on the current page with this icode, so two
                        // rows sharing a code both go even if only one was highlighted.
                        this.totalList.get(Integer.valueOf(Integer.parseInt(this.cb_paing.getText()))).removeIf(p -> {
                            return p.getIcode().equals(prodSeq);
                        });
                    }
                    MessageDialog.openInformation(getShell(), TITLE, "해당 상품을 삭제했습니다.");
                    this.grid.refreshData();
                    // Show a loading bar while the page is rebuilt
                    try (IShopProgress loading = new ShopLoadingBar(this.shell)) {
                        PageRefresh();
                    }
                    return;
                }
                return;
            }
            if (this.scb_listall.getSelectionValue().equals("A")) {
                for (Integer key : this.totalList.keySet()) {
                    params.addAll(this.totalList.get(Integer.valueOf(key.intValue())));
                }
                boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, "전체 자료 " + String.valueOf(params.size()) + "개의 상품을 삭제하시겠습니까?");
                if (retVal) {
                    // Setting totalList to null returns the screen to its unloaded state:
                    // countReset then shows 0 products, and the paging methods return early.
                    this.totalList = null;
                    this.gridTableViewer.setInput(null);
                    MessageDialog.openInformation(getShell(), TITLE, "전체 상품을 삭제했습니다.");
                    this.allcount = 0;
                    this.totalpage = 0;
                    countReset();
                    return;
                }
                return;
            }
            if (this.scb_listall.getSelectionValue().equals("P")) {
                List<String> idList = getCurrentPageGridIdList();
                boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, "현재 페이지 " + String.valueOf(idList.size()) + "개의 상품을 삭제하시겠습니까?");
                if (retVal) {
                    for (String prodSeq : idList) {
                        this.totalList.get(Integer.valueOf(Integer.parseInt(this.cb_paing.getText()))).removeIf(p -> {
                            return p.getIcode().equals(prodSeq);
                        });
                    }
                    MessageDialog.openInformation(getShell(), TITLE, "현재 페이지 상품을 삭제했습니다.");
                    this.grid.refreshData();
                    try (IShopProgress loading = new ShopLoadingBar(this.shell)) {
                        PageRefresh();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 삭제하지 못했습니다.\n" + e.getMessage());
        }
    }

    /**
     * Finds products whose images contain text. Scope S here uses only the check flags on all
     * pages and has no highlighted-row fallback. The work runs on a forked, cancelable
     * ProgressMonitorDialog thread; the result is applied on the UI thread and replaces totalList,
     * so only products with detected text remain loaded. With totalList null the first loop throws
     * and the error dialog shows.
     */
    protected void imageTextSearch() {
        try {
            String selectedValue = this.scb_listall.getSelectionValue();
            final List<ProductItemDto> itemsToProcess = new ArrayList<>();
            if (selectedValue.equals("S")) {
                for (Integer key : this.totalList.keySet()) {
                    this.totalList.get(Integer.valueOf(key.intValue())).stream().filter((item) -> {
                        return item.isSelect_checkBox();
                    }).forEach(itemsToProcess::add);
                }
            } else if (selectedValue.equals("A")) {
                for (Integer key : this.totalList.keySet()) {
                    itemsToProcess.addAll(this.totalList.get(Integer.valueOf(key.intValue())));
                }
            } else if (selectedValue.equals("P")) {
                int currentPage = Integer.parseInt(this.cb_paing.getText());
                itemsToProcess.addAll(this.totalList.get(Integer.valueOf(currentPage)));
            }
            if (itemsToProcess.isEmpty()) {
                MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다.");
                return;
            }
            boolean confirm = MessageDialog.openQuestion(getShell(), "이미지 텍스트 검색", String.format("%d개의 상품에서 텍스트를 검색하시겠습니까?", Integer.valueOf(itemsToProcess.size())));
            if (confirm) {
                ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
                // With fork set to true the lambda runs off the UI thread. Widget changes are
                // therefore posted with asyncExec, and run() returns once the lambda finishes.
                dialog.run(true, true, monitor -> {
                    final List<ProductItemDto> filteredList = detectTextInImage(itemsToProcess, monitor);
                    Display.getDefault().asyncExec(() -> {
                        if (!filteredList.isEmpty()) {
                            // The filtered list becomes the whole loaded data set. Products
                            // without detected text are dropped from totalList, not just hidden.
                            this.totalList = ShopCommon.getBlockGroup(Integer.parseInt(this.cb_choicepage.getText()), filteredList.size(), filteredList);
                            this.totalpage = this.totalList.size();
                            this.cb_paing.removeAll();
                            for (int i = 0; i < this.totalpage; i++) {
                                this.cb_paing.add(String.valueOf(i + 1), i);
                            }
                            this.cb_paing.select(0);
                            this.gridTableViewer.setInput(this.totalList.get(1));
                            countReset();
                            MessageDialog.openInformation(getShell(), "이미지 텍스트 검색 결과", String.format("%d개의 상품에서 텍스트가 감지되었습니다.", Integer.valueOf(filteredList.size())));
                        } else {
                            MessageDialog.openInformation(getShell(), "이미지 텍스트 검색 결과", "텍스트가 감지된 상품이 없습니다.");
                        }
                    });
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.openError(getShell(), TITLE, "작업 중 오류가 발생했습니다: " + e.getMessage());
        }
    }

    /**
     * Same scope handling and progress dialog as imageTextSearch, but the images are rewritten
     * through removeImageText. That method updates the DTOs and the grid images itself, so this
     * method only reports how many products were returned.
     */
    protected void imageTextRemove() {
        try {
            String selectedValue = this.scb_listall.getSelectionValue();
            final List<ProductItemDto> itemsToProcess = new ArrayList<>();
            if (selectedValue.equals("S")) {
                for (Integer key : this.totalList.keySet()) {
                    this.totalList.get(Integer.valueOf(key.intValue())).stream().filter((item) -> {
                        return item.isSelect_checkBox();
                    }).forEach(itemsToProcess::add);
                }
            } else if (selectedValue.equals("P")) {
                int currentPage = Integer.parseInt(this.cb_paing.getText());
                itemsToProcess.addAll(this.totalList.get(Integer.valueOf(currentPage)));
            } else if (selectedValue.equals("A")) {
                for (Integer key : this.totalList.keySet()) {
                    itemsToProcess.addAll(this.totalList.get(Integer.valueOf(key.intValue())));
                }
            }
            if (itemsToProcess.isEmpty()) {
                MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다.");
                return;
            }
            boolean confirm = MessageDialog.openQuestion(getShell(), "이미지 텍스트 제거", String.format("%d개의 상품의 이미지에서 텍스트를 제거하시겠습니까?", Integer.valueOf(itemsToProcess.size())));
            if (confirm) {
                ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
                dialog.run(true, true, monitor -> {
                    final List<ProductItemDto> processedList = removeImageText(itemsToProcess, monitor);
                    Display.getDefault().asyncExec(() -> {
                        if (!processedList.isEmpty()) {
                            MessageDialog.openInformation(getShell(), "이미지 텍스트 제거 완료", String.format("%d개의 상품의 이미지에서 텍스트가 성공적으로 제거되었습니다.", Integer.valueOf(processedList.size())));
                        } else {
                            MessageDialog.openInformation(getShell(), "이미지 텍스트 제거 결과", "텍스트가 제거된 상품이 없습니다.");
                        }
                    });
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.openError(getShell(), TITLE, "작업 중 오류가 발생했습니다: " + e.getMessage());
        }
    }

    private ShopProductDto setShopProductDto(List<String> list) {
        ShopProductDto dto = new ShopProductDto();
        return dto;
    }
	
	
	/**
	 * Reloads products from an Excel sheet laid out like the export. Each row is keyed by its
	 * product code; the current record is fetched through the DAO and then overwritten with the
	 * sheet's values. Local image paths are uploaded. The collected DTOs replace totalList and
	 * page 1 is shown. The first exception, including a failed upload, stops the whole load with
	 * an error dialog and nothing is shown.
	 */
	protected void upload() {
		try {
		
		FileDialog fileSelectionDialog = MyDataManagerFactory.createExcelFileSelectionDialog();
		final String filePath = fileSelectionDialog.open();
		
		if (filePath == null) {
			return;
		}
		try(IShopProgress loading = new ShopLoadingBar(this.getShell()) ){
			
			MyExcelManager readExcelManager = MyDataManagerFactory.createExcelManager(filePath);
			readExcelManager.loadData(); // 엑셀파일 진입

			// 첫 번째 시트의 내용을 읽는다
			List<List<String>> sheetContents = readExcelManager.getSheetContents(0, 1);
			
			List<String> list = null;
			List<String> listTemp = new ArrayList<>();


			List<List<String>> content = new ArrayList<>();
			int rowNum = 1;
			
			ProductResultDto prodresult = new ProductResultDto();
			
			List<ProductItemDto> proditems = new ArrayList<ProductItemDto>();

			Iterator<List<String>> itrContnet = sheetContents.iterator();			
			while (itrContnet.hasNext()) {
				list = itrContnet.next();
				
				// listTemp holds the row number at index 0 followed by the trimmed cells, so sheet
				// column c is listTemp.get(c + 1). A row with fewer cells than the indexes read
				// below throws IndexOutOfBoundsException and ends the upload.
				listTemp = new ArrayList<>();
				
				listTemp.add(String.valueOf(rowNum)); // 줄번호 저장

				for (int i = 0; i < list.size(); i++) {

					String workingCell = list.get(i);

					String newContent = workingCell.trim();
					
					listTemp.add(newContent);
				}
				
				String prodcd = listTemp.get(2).toString();
				
				// Rows without a product code are skipped.
				if (prodcd.length() == 0) {
					continue;
				}
				
				//내용확인하
				ShopProductDto proddto = ShopProductDao.get().getShopProductInfoItem("", prodcd);
				
				if (proddto.getCompayny_goods_cd().equals("")) {
					continue;
				}
				
				ProductItemDto dto = new ProductItemDto();

				
				//기본정보변경
				dto.setSelect_option(proddto.getSelect_option());
				dto.setIname(proddto.getGoods_nm());
				dto.setSearch(proddto.getDomecd());
				dto.setBrand(proddto.getBrand_nm());
				dto.setIcode(proddto.getCompayny_goods_cd());
				dto.setVender_code(proddto.getPartner_id());
				dto.setKeyword(proddto.getGoods_search());
				
				//카테고리정보 변경
				if (!proddto.getClass_cd4().equals("")) {
					dto.setCate_depth("4");
					dto.setCid(proddto.getClass_cd4());
				} else if (!proddto.getClass_cd3().equals("")) {
					dto.setCate_depth("3");
					dto.setCid(proddto.getClass_cd3());
				} else if (!proddto.getClass_cd2().equals("")) {
					dto.setCate_depth("2");
					dto.setCid(proddto.getClass_cd2());
				} else if (!proddto.getClass_cd1().equals("")) {
					dto.setCate_depth("1");
					dto.setCid(proddto.getClass_cd1());
				}
				
				// Same JSON handling as in getModel. This switch also accepts two extra codes that
				// fill the same two category pairs as shop0067 and shop0068.
				String json = proddto.getShop_cid_info();
				
				if (json.trim().isEmpty()) json = "[]"; // no per-market categories
				ObjectMapper mapper = new ObjectMapper();
				ShopCateItem[] response = mapper.readValue(json, ShopCateItem[].class);
				
				for(ShopCateItem shopCateItem: response) {
					if (shopCateItem.cid.equals("")) continue;
					
					switch (shopCateItem.shopcd) {
					case "shop0003" : dto.setEs_11st(shopCateItem.getCid()); break;
					case "shop0004" : dto.setEs_interpark(shopCateItem.getCid()); break;
					case "shop0055" : dto.setEs_storefarm(shopCateItem.getCid()); break;
					case "shop0067" : 
					case "shop00671" : 
						dto.setEs_auction(shopCateItem.getCid());
						dto.setEsm_auction(shopCateItem.getEsm_auction());
						break;
					case "shop0068" : 
					case "shop00681" : 
						dto.setEs_gmarket(shopCateItem.getCid());
						dto.setEsm_gmarket(shopCateItem.getEsm_gmarket());	
						break;
					case "shop0075" : dto.setEs_coupang(shopCateItem.getCid()); break;
					case "shop0076" : dto.setEs_tmon(shopCateItem.getCid()); break;
					case "shop0106" : dto.setEs_melchi(shopCateItem.getCid()); break;
					case "shop0233" : dto.setEs_seventytwo(shopCateItem.getCid()); break;
					case "shop0273" : dto.setEs_kakao(shopCateItem.getCid()); break;
					case "shop0287" : dto.setEs_wemarket(shopCateItem.getCid()); break;
					case "shop0372" : dto.setEs_lotteon(shopCateItem.getCid()); break;
					case "shop0411" : dto.setEs_ssg(shopCateItem.getCid()); break;
					case "shop9982" : dto.setEs_tossShopping(shopCateItem.getCid()); break;
					case "shop9984" : dto.setEs_alwayz(shopCateItem.getCid()); break;
						
					}

				}
				
				dto.setText_option(proddto.getText_option());
				dto.setMaker(proddto.getMaker());
				dto.setIcountry(proddto.getOrigin());
				dto.setStatus(proddto.getStatus());
				dto.setTax(proddto.getTax_yn());

				
				dto.setDelivery_type(proddto.getDelv_type());
				dto.setDelivery_amount(proddto.getDelv_cost());
				
				dto.setPrice(proddto.getGoods_cost());
				dto.setPrice(proddto.getGoods_cost());
				dto.setPrice_consumer(proddto.getGoods_consumer_price());
				dto.setIslimit(proddto.getIslimit());
				dto.setLimit_price(proddto.getLimit_price());
				
				dto.setIs_overseas(proddto.getIs_overseas());
				dto.setAdult(proddto.getAdult());
				dto.setIsreturn(proddto.getIsreturn());
				dto.setItype(proddto.getItype());
				
				
				String img[] = new String[10];

				img[0] = proddto.getImg_path();
				img[1] = proddto.getImg_path1();
				img[2] = proddto.getImg_path2();
				img[3] = proddto.getImg_path3();
				img[4] = proddto.getImg_path4();
				img[5] = proddto.getImg_path5();
				img[6] = proddto.getImg_path6();
				img[7] = proddto.getImg_path7();
				img[8] = proddto.getImg_path8();
				img[9] = proddto.getImg_path9();
				
				
				dto.setImg(img);
				
				dto.setContent(proddto.getGoods_remarks());
				
				dto.setCert_type(proddto.getCert_type());
				dto.setCert(proddto.getCert());
				dto.setCert_no(proddto.getCertno());
				
				
				
				// Pads single-digit codes to two digits: "7" gives "07" and "12" stays "12".
				// Non-numeric text throws NumberFormatException and stops the upload.
				int propcd = Integer.parseInt(proddto.getProp1_cd());

				String prop1_cd = "";
				
				if (propcd <10) {
					prop1_cd = "0" + propcd;
				} else {
					prop1_cd = String.valueOf(propcd);
				}
				
				dto.setGosi_code(prop1_cd);
				
				dto.setGosi1(proddto.getProp_val1());
				dto.setGosi2(proddto.getProp_val2());
				dto.setGosi3(proddto.getProp_val3());
				dto.setGosi4(proddto.getProp_val4());
				dto.setGosi5(proddto.getProp_val5());
				dto.setGosi6(proddto.getProp_val6());
				dto.setGosi7(proddto.getProp_val7());
				dto.setGosi8(proddto.getProp_val8());
				dto.setGosi9(proddto.getProp_val9());
				dto.setGosi10(proddto.getProp_val10());
				dto.setGosi11(proddto.getProp_val11());
				dto.setGosi12(proddto.getProp_val12());
				dto.setGosi13(proddto.getProp_val13());
				dto.setGosi14(proddto.getProp_val14());
				dto.setGosi15(proddto.getProp_val15());
				dto.setGosi16(proddto.getProp_val16());
				dto.setGosi17(proddto.getProp_val17());
				dto.setGosi18(proddto.getProp_val18());
				dto.setGosi19(proddto.getProp_val19());
				dto.setGosi20(proddto.getProp_val20());
				dto.setGosi21(proddto.getProp_val21());
				dto.setGosi22(proddto.getProp_val22());
				
				
				//변경 시 이전정보 저장
				dto.setPa_gmarket(proddto.getGmcategnm());
				dto.setDelivery_qty(proddto.getDelv_qty());
				dto.setUp_datetime(proddto.getModifyid());
				
				
				//변경정보
				dto.setIcode(prodcd);
				dto.setIname(listTemp.get(3).toString());
				dto.setKeyword(listTemp.get(4).toString());
				
				
				// The image array is cut to five slots here, against ten from the DAO.
				img = new String[5];
				
				int idx = 4;
				
				// idx runs from 5 to 9, the sheet's five image columns.
				for (int i =0; i < 5; i++) {
					idx++;
					// A value that is empty or contains "http" is kept as given. Any other value
					// is treated as a local file path and uploaded, and a failed upload stops the upload.
					if (listTemp.get(idx).toString().contains("http") || listTemp.get(idx).toString().equals("")) {
						img[i] = listTemp.get(idx).toString();
					} else {
						img[i] = uploadImagetoFtp(listTemp.get(idx).toString(), prodcd, i+1);
						if (img[i].equals("")) throw new IOException(listTemp.get(idx).toString());
					}
				}
				
				dto.setImg(img);
				dto.setContent(listTemp.get(10).toString());				
				dto.setSelect_option(listTemp.get(11).toString());
				dto.setEs_auction(listTemp.get(13).toString());
				dto.setEsm_auction(listTemp.get(14).toString());
				dto.setEs_gmarket(listTemp.get(15).toString());
				dto.setEsm_gmarket(listTemp.get(16).toString());
				dto.setEs_11st(listTemp.get(17).toString());
				dto.setEs_interpark(listTemp.get(18).toString());
				dto.setEs_storefarm(listTemp.get(19).toString());
				dto.setEs_coupang(listTemp.get(20).toString());
				dto.setEs_wemarket(listTemp.get(21).toString());
				dto.setEs_kakao(listTemp.get(22).toString());
				dto.setEs_tmon(listTemp.get(23).toString());
				dto.setEs_ssg(listTemp.get(24).toString());
				dto.setEs_lotteon(listTemp.get(25).toString());
				dto.setEs_melchi(listTemp.get(26).toString());
				dto.setEs_tossShopping(listTemp.get(27).toString());
				dto.setEs_alwayz(listTemp.get(28).toString());
				
				
				// The row length decides which delivery fields the sheet carries: 30 entries means
				// sheet columns up to index 28, 31 entries also includes the return-shipping
				// column. Any other length keeps the stored delivery cost and leaves return
				// shipping unset. An empty delivery cell falls back to the stored delivery cost.
				if (listTemp.size() == 30) {
					dto.setDelivery_amount(listTemp.get(29).toString().equals("") ? proddto.getDelv_cost() :  listTemp.get(29).toString() );
				} else if (listTemp.size() == 31) {
					dto.setDelivery_amount(listTemp.get(29).toString().equals("") ? proddto.getDelv_cost() : listTemp.get(29).toString() );
					ShopPreferencesDto systemconf = ShopCommonDao.get().getSystemConf(); //기본정보를 가져온다.
					
					// The condition tests the delivery cell at index 29, not the return cell. For
					// example, delivery "3000" with return "2500" gives 2500, while delivery "" or
					// "0" gives the system default cost whatever the return cell holds.
					dto.setR_delivery_amount( (listTemp.get(29).toString() != null && !listTemp.get(29).toString().equals("") && !listTemp.get(29).toString().equals("0")) ? listTemp.get(30).toString() : systemconf.getDeliverycost());
				}

				proditems.add(dto);

			}

			prodresult.items = proditems;
			
			Map<String, ProductResultDto> resultProdList = new HashMap<>();
			resultProdList.put("1", prodresult);
			
			List<ProductItemDto> datasource = new ArrayList<>();
			
			for (String key: resultProdList.keySet()) {
				datasource.addAll(resultProdList.get(key).items); 
			}
			
			
			totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), datasource.size(), datasource);

			
			totalpage = totalList.size();
			cb_paing.removeAll();
			
			
			for (int i = 0; i < totalpage; i++) {
				cb_paing.add(String.valueOf(i + 1), i);
			}

			cb_paing.select(0);

			MessageDialog.openInformation(this.getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));

			
			gridTableViewer.setInput(totalList.get(1));
			allcount = totalList.get(1).size();
			
			countReset();
			
			grid.setAutoHeight(true);
			
		}catch(Exception e) {
			e.printStackTrace();
			MessageDialog.openError(this.getShell(), TITLE, e.getMessage());
		}
		
		} catch (Throwable thrown) {
			// rethrow$ throws the caught Throwable unchanged while the compiler treats it as
			// unchecked, so upload() needs no throws clause. This outer catch only sees what
			// escapes the inner one: errors raised before the inner try, such as from the file
			// dialog, and anything thrown from the inner catch.
			throw rethrow$(thrown);
		}
	}

	/** Rethrows any throwable unchecked, for upload()'s outer catch. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
		// The cast to T is unchecked and erased at runtime, so this throws the original object
		// unchanged. The method never returns normally.
		throw (T) t;
	}
	
	
	/**
	 * Uploads one local file through UnifiedUploadManager and returns the name it reports. Any
	 * exception is printed and "" is returned, which upload() turns into an IOException carrying
	 * the local path.
	 */
	private String uploadImagetoFtp(String strImages, String icode, int seq) {
		
		String templatefilename = "";
		
		try {
			
			
			UnifiedUploadManager manager = new UnifiedUploadManager();
			
			
			templatefilename = manager.upload(Paths.get(strImages));
			
			return templatefilename;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	
	/**
	 * Looks up a command by id through the active part's services and runs it with
	 * executeWithChecks. The lookups need an active window, page and part; they run before the
	 * try, so a missing one throws out of this method. Errors from execution are only printed.
	 */
	private void processCommand(String menuID) {
		
		YDMAStringUtil.Print("** command ID :" + menuID);
		
		IHandlerService handlerService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
			.getActivePart().getSite().getService(IHandlerService.class);
		
		
		ICommandService commandService  = (ICommandService)PlatformUI.getWorkbench()
				                                .getActiveWorkbenchWindow().getActivePage()
					                            .getActivePart ().getSite() .getService (ICommandService.class);

        Command generateCodeCmd = commandService.getCommand(menuID);
        
        ExecutionEvent executionEvent = handlerService.createExecutionEvent(generateCodeCmd,
						new Event());
		try {
		    generateCodeCmd.executeWithChecks(executionEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void send11stProduct(List<List<String>> contents, List<String> dtllist, List<String> idlist) {
		sendFailCnt = 0;
		YDMAStringUtil.Print(" #############   보내는 상품  : " + contents.size());
		if (contents.size() > 0) {
			for(List<String> list : contents) {YDMAStringUtil.Print(list.get(2));}
			
			new SabangNetDao();
			List<List<String>> sendResult = null;
			try {
				for (List list : contents) {
			        if (sendResult.size() > 0) {
			            YDMAStringUtil.Print(" #############   받은 결과 상품  : " + sendResult.size());
			            for (List<String> info : sendResult) {
			                YDMAStringUtil.Print(info);
			                if (!info.get(1).contains("정상")) {
			                    sendFailCnt++;
			                }
			            }
			        }
				}
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
	}

	/**
	 * Refreshes the two counters: the tab shows the number of products across all pages, and the
	 * label shows the page count. With pages of 25, 25 and 10 this gives "전체 상품 (60)" and "/ 3". A
	 * null totalList counts as 0.
	 */
	private void countReset() {
	    int totalItemCount = 0;
	    
	    if (totalList != null) {
	        totalItemCount = totalList.values().stream()
	                                  .mapToInt(List::size)
	                                  .sum();
	    }

	    tabItem_1.setText("전체 상품 (" + totalItemCount + ")");
	    lblNewLabel_10.setText("/ "+totalpage);
	}
	
	/**
	 * Removes text from product images in batches of 100. For each batch, every product's images
	 * are written as JPGs into the program folder, the external program runs once in mode "1", and
	 * the DTOs are updated from its out_ files. After all batches, updateGridTable is posted to
	 * the UI thread. A cancel between batches returns what was done so far, and a cancel within a
	 * batch ends in the InterruptedException catch; neither path posts the grid update.
	 */
	private List<ProductItemDto> removeImageText(List<ProductItemDto> items, IProgressMonitor monitor) {
	    List<ProductItemDto> processedListTot = new ArrayList<ProductItemDto>();
	    int batchSize = 100;
	    int totalWork = items.size();

	    Process activeProcess = null;
	    if (monitor != null) 	monitor.beginTask("이미지 텍스트 제거 중...", totalWork);	

	    try {
	        String appPath = YDMASessonUtil.getAppPath("");

	        // The program folder is the application path plus the Product.imageChangePath
	        // property, with "/" turned into the platform separator. The JPGs are written there
	        // and the program runs with it as its working directory.
	        String exePath = appPath +YDMAProperties.getInstance().getAppProperty("Product.imageChangePath").replace("/", File.separator);
	        String exeDirectory = exePath;

	        for (int i = 0; i < items.size(); i += batchSize) {
	            if (monitor.isCanceled()) {
	                cleanupProcess(activeProcess);
	                Display.getDefault().syncExec(() -> MessageDialog.openInformation(null, "작업 취소", "사용자에 의해 작업이 취소되었습니다."));
	                return processedListTot;
	            }

	            List<ProductItemDto> batchItems = items.subList(i, Math.min(i + batchSize, items.size()));
	            List<String> imagePaths = new ArrayList<String>();
	            // imageMap is a HashMap keyed by each product's path list, so keys compare by
	            // content. Two products whose lists are equal, such as two whose images all became
	            // placeholders, share one key, and only the later product remains in the map.
	            Map<List<String>, ProductItemDto> imageMap = new HashMap<List<String>, ProductItemDto>();

	            for (ProductItemDto dto : batchItems) {
	                if (monitor.isCanceled()) {
	                    cleanupProcess(activeProcess);
	                    throw new InterruptedException("작업이 취소되었습니다.");
	                }

	                String[] imageUrls = dto.getImg();
	                if (imageUrls != null && imageUrls.length > 0) {
	                    List<String> paths = writeImageLocalFolder(dto, imageUrls, exeDirectory);
	                    imageMap.put(paths, dto);
	                    imagePaths.addAll(paths); // every product of the batch goes to the program
	                }
	            }

	            if (!imagePaths.isEmpty()) {
	                List<ProductItemDto> processedList = execConvImage(imagePaths, imageMap, exeDirectory, activeProcess, monitor, totalWork);
	                // processedListTot에 결과 추가
	                processedListTot.addAll(processedList);
	            }

	        }
            // 모든 처리가 끝난 후 UI 업데이트
            Display.getDefault().asyncExec(() -> {
                updateGridTable(processedListTot);
            });
	        return processedListTot;

	    } catch (InterruptedException e) {
	        YDMAStringUtil.Print("작업이 사용자에 의해 취소되었습니다.");
	        return processedListTot;
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	        return processedListTot;
	        
	    } finally {
	        if (monitor != null) {
	            monitor.done();
	        }
	    }
	}
	/**
	 * Replaces the representative-image cell (column 1) of shown rows whose first image now points
	 * to an existing file. The old Image in that cell is disposed first; it is the label
	 * provider's cached thumbnail, so when refresh() runs, getColumnImage finds it disposed and
	 * builds a new thumbnail from getImg()[0].
	 */
	private void updateGridTable(List<ProductItemDto> processedList) {
	    try {
	        // processedList를 Map으로 변환 (dto를 키로 사용)
	        Map<ProductItemDto, String> processedMap = processedList.stream()
	                .collect(Collectors.toMap(
	                    dto -> dto, 
	                    dto -> dto.getImg()[0]
	                ));

	        // 그리드 테이블의 각 행 순회
	        for (GridItem item : gridTableViewer.getGrid().getItems()) {
	            ProductItemDto dto = (ProductItemDto) item.getData();
	            
	            // 해당 dto가 처리된 리스트에 있는지 확인 (첫 이미지에 글자가 없었으면 아직 URL 이라 건너뜀)
	            if (processedMap.containsKey(dto) && new File(processedMap.get(dto)).isFile()) {
	                // 처리된 이미지로 업데이트
	                String updatedImagePath = processedMap.get(dto);
	                Image newImage = new Image(Display.getCurrent(), updatedImagePath);
	                
	                // 이전 이미지 해제
	                Image oldImage = item.getImage(1);
	                if (oldImage != null) {
	                    oldImage.dispose();
	                }
	                
	                item.setImage(1, newImage); // 대표이미지
	            }
	        }
	        // 테이블 새로고침
	        gridTableViewer.refresh();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Turns each image slot of a product into one entry of the returned list, so position i
	 * matches getImg()[i], which returnFolderInConverImage relies on. An empty slot or an
	 * unreadable image gives "empty_placeholder.jpg". Otherwise the image is written into the
	 * program folder as the product code plus the slot index, for example "A100" slot 2 becomes
	 * "A1002.jpg", and the bare file name is listed. An IOException stops the loop and returns the
	 * entries gathered so far.
	 */
	private List<String> writeImageLocalFolder(ProductItemDto dto, String[] imageUrls, String exeDirectory) throws Exception {
		List<String> imagePaths = new ArrayList<String>();
		try {
			for (int i = 0; i < imageUrls.length; i++) {
				String imageUrl = imageUrls[i];
				BufferedImage image = null;
				String domeCode = dto.getSearch();
				// 빈 이미지 URL 처리
				if (imageUrl.isEmpty()) {
					String placeholder = "empty_placeholder.jpg";
					imagePaths.add(placeholder);
					continue;
				}
				// URL이 http(s)로 시작하는 경우
				if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
					URL url = null;
					//쇼핑몰 이미지 다운로드 시
					if(domeCode.equals("shop0286") || domeCode.equals("shop9987")
							|| domeCode.equals("shop0000") || domeCode.equals("shop9985")
							|| domeCode.equals("shop9986"))
					{
						//webp를 gif로 변경
						url = new URL(imageUrl.contains(".webp") ? 
								imageUrl.replace(".webp", ".gif") :
									imageUrl);
					}else{
						url = new URL(imageUrl.trim().replaceAll("https", "http"));
					}
					
					// 쇼핑몰 코드별 처리
					if (domeCode.equals("shop0120")) {
						HttpURLConnection connection = (HttpURLConnection) url.openConnection();
						connection.setRequestProperty("User-Agent", "Mozilla/5.0");
						connection.connect();
						try (InputStream in = connection.getInputStream()) {
							image = ImageIO.read(in);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						image = ImageIO.read(url);
						if (image == null) {
							image = ImageIO.read(url);
						}
					}

				} else {
					// 로컬 파일 시스템의 파일 처리
					File file = new File(imageUrl);
					image = ImageIO.read(file);
				}

				// When no image could be read, nothing is written and the placeholder keeps this
				// URL's position.
				if (image == null) {
					imagePaths.add("empty_placeholder.jpg");
				}
				if (image != null) {
					// 이미지를 JPG로 변환하여 저장
					if (image.getType() != BufferedImage.TYPE_INT_RGB) {
						BufferedImage rgbImage = new BufferedImage(
								image.getWidth(), image.getHeight(), 
								BufferedImage.TYPE_INT_RGB);
						Graphics2D g = rgbImage.createGraphics();
						g.drawImage(image, 0, 0, null);
						g.dispose();
						image = rgbImage;
					}
					String fileName = (dto.getIcode() + Integer.toString(i)) + ".jpg";
					File outputfile = new File(exeDirectory + File.separator + fileName);
					ImageIO.write(image, "jpg", outputfile);
					imagePaths.add(fileName);

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imagePaths;
	}
	
	
	//이미지에서 글씨 제거 exe
	private List<ProductItemDto> execConvImage(List<String> imagePaths, 
			Map<List<String>, ProductItemDto> imageMap, String exeDirectory, Process activeProcess, 
			IProgressMonitor monitor, int totalWork) throws Exception {
		//실제 이미지만 선별하여 파라미터로 전달
		List<String> validImagePaths = imagePaths.stream()
				.filter(path -> !path.equals("empty_placeholder.jpg"))
				.collect(Collectors.toList());
		

		// Appends the Product.imageChangeFile property to the folder to get the program path.
		// Placeholders are left out of the program's arguments but stay in imageMap's lists, so
		// positions still line up when the results are read.
		String exeFile = exeDirectory + File.separator +YDMAProperties.getInstance().getAppProperty("Product.imageChangeFile");

		activeProcess = imgexec(validImagePaths, exeFile, exeDirectory, "1");
		waitResult(activeProcess, monitor, totalWork);
		return returnFolderInConverImage(imageMap, exeDirectory, monitor, activeProcess);
	}

	/**
	 * Starts the program with "-l" and a single argument made of the mode and the file names
	 * joined with commas, wrapped in literal quote characters. Mode "1" with "A0.jpg" and "A1.jpg"
	 * gives "\"1,A0.jpg,A1.jpg\"". The working directory is the program folder, so the bare names
	 * resolve there. Merging stderr into stdout lets waitResult drain one stream, so the program
	 * cannot stall on a full error pipe nobody reads.
	 */
	private Process imgexec(List<String> imagePaths, String exeFile, String exeDirectory, String type)
			throws IOException {
		String imagesToProcess = String.join(",", imagePaths);
		String commandImagesArg = String.format("\"%s,%s\"", type, imagesToProcess);
		// 프로세스 실행
		ProcessBuilder builder = new ProcessBuilder(exeFile, "-l", commandImagesArg);
		builder.directory(new File(exeDirectory)); // 작업 디렉토리 설정
		builder.redirectErrorStream(true); // 에러 스트림을 표준 출력으로 리다이렉트

		return builder.start();
	}
	//exe 결과 처리
	private int waitResult(Process activeProcess, IProgressMonitor monitor, int totalWork)	throws Exception {

		int processedFiles = 0;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(activeProcess.getInputStream()))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// 진행 상황 업데이트
				if (line.contains("ETA: 0s")) {
					processedFiles++;
					if (processedFiles < totalWork) { // 전체 진행률이 100%에 도달하지 않도록 조건 추가
						monitor.worked(1);
						monitor.subTask(String.format("진행 중: %d/%d", processedFiles, totalWork));
					}
				}
				if (monitor.isCanceled()) {
					cleanupProcess(activeProcess);
					throw new InterruptedException("작업이 취소되었습니다.");
				}
			}
		}
		return processedFiles;
	}

	/**
	 * Waits for the program's exit. A non-zero code returns an empty list and leaves the batch's
	 * JPGs on disk. With exit code 0, each product in imageMap is returned. Each slot gets the
	 * out_ file when one exists and the original value otherwise; placeholders keep the original.
	 * For slot 0 the out_ path also replaces getImg()[0] in place. The new paths are stored as a
	 * JSON array through setImage, and each source JPG is deleted.
	 */
	private List<ProductItemDto> returnFolderInConverImage(Map<List<String>, ProductItemDto> imageMap, String exeDirectory,
			IProgressMonitor monitor, Process activeProcess) throws Exception {
		List<ProductItemDto> processedList = new ArrayList<ProductItemDto>();
		int exitCode = activeProcess.waitFor();

		if (exitCode == 0) {
			for (List<String> imagePath : imageMap.keySet()) {
				ProductItemDto item = imageMap.get(imagePath);
				List<String> newImagePath = new ArrayList<String>();
				int index = 0;
				for (String originalImage : imagePath) {
					if (monitor.isCanceled()) {
						cleanupProcess(activeProcess);
						throw new InterruptedException("작업이 취소되었습니다.");
					}
					// Slot index follows the path list's position, so a placeholder at position 1
					// keeps getImg()[1]. Paths ["P0.jpg", "empty_placeholder.jpg"] with out_P0.jpg
					// present give [folder/out_P0.jpg, original slot 1], and getImg()[0] becomes
					// that out_ path.
					if (originalImage.equals("empty_placeholder.jpg")) {
						newImagePath.add(item.getImg()[index]);
					} else {

						String outputImagePath = exeDirectory + File.separator + "out_" + originalImage;
						if (new File(outputImagePath).exists()) {
							// 대표 이미지 업데이트 (첫 번째 이미지인 경우)
							if (index == 0) {
								item.getImg()[0] = outputImagePath;
							}
							newImagePath.add(outputImagePath);
						}else {
							newImagePath.add(item.getImg()[index]);
						}
						// 원본 이미지 제거
						new File(exeDirectory + File.separator + originalImage).delete();
						
					}
					index++;
				}

				// 변경된 이미지 경로들 설정
				// ObjectMapper를 사용하여 리스트를 JSON 문자열로 직렬화
				ObjectMapper om = new ObjectMapper();
				String json = om.writeValueAsString(newImagePath);
				item.setImage(json);
				processedList.add(item);
			}
			return processedList;
		} else {
			return processedList;
		}
	}


	/**
	 * Same batching and image preparation as removeImageText, but the program runs in mode "0".
	 * The results only select products: a product is kept when the program left an out_ file for
	 * any of its images. No DTO or grid is changed here; imageTextSearch applies the returned
	 * list.
	 */
	private List<ProductItemDto> detectTextInImage(List<ProductItemDto> items, IProgressMonitor monitor) {
	    List<ProductItemDto> filteredListTot = new ArrayList<>();
	    int batchSize = 100;
	    int totalWork = items.size();

	    Process activeProcess = null;
	    if (monitor != null) monitor.beginTask("이미지 텍스트 검색 중...", totalWork);

	    try {
	        String appPath = YDMASessonUtil.getAppPath("");

	        String exePath = appPath +YDMAProperties.getInstance().getAppProperty("Product.imageChangePath").replace("/", File.separator);
	        String exeDirectory = exePath;

	        String exeFile = exeDirectory + File.separator + YDMAProperties.getInstance().getAppProperty("Product.imageChangeFile");

	        for (int i = 0; i < items.size(); i += batchSize) {
	            if (monitor.isCanceled()) {
	                cleanupProcess(activeProcess);
	                Display.getDefault().syncExec(() -> MessageDialog.openInformation(null, "작업 취소", "사용자에 의해 작업이 취소되었습니다."));
	                return filteredListTot;
	            }

	            List<ProductItemDto> batchItems = items.subList(i, Math.min(i + batchSize, items.size()));
	            List<String> imagePaths = new ArrayList<>();
	            Map<List<String>, ProductItemDto> imageMap = new HashMap<>();

	            for (ProductItemDto item : batchItems) {
	                if (monitor.isCanceled()) {
	                    cleanupProcess(activeProcess);
	                    throw new InterruptedException("작업이 취소되었습니다.");
	                }

	                String[] imageUrls = item.getImg();
	                if (imageUrls != null && imageUrls.length > 0) {
	                    // removeImageText와 동일한 방식으로 이미지 준비
	                    List<String> paths = writeImageLocalFolder(item, imageUrls, exeDirectory);
	                    imageMap.put(paths, item);
	                    imagePaths.addAll(paths); // every product of the batch goes to the program
	                }
	            }

	            if (!imagePaths.isEmpty()) {
	                List<ProductItemDto> filteredList = execTextDetection(imagePaths, imageMap, exeDirectory, activeProcess, monitor, totalWork);
	                filteredListTot.addAll(filteredList);
	            }
	        }

	        return filteredListTot;

	    } catch (InterruptedException e) {
	        YDMAStringUtil.Print("작업이 사용자에 의해 취소되었습니다.");
	        return filteredListTot;
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	        return filteredListTot;
	        
	    } finally {
	        if (monitor != null) {
	            monitor.done();
	        }
	    }
	}

	// 이미지 파일에 텍스트 여부 확인
	private List<ProductItemDto> execTextDetection(List<String> imagePaths, Map<List<String>, ProductItemDto> imageMap, String exeDirectory, Process activeProcess, IProgressMonitor monitor, int totalWork) throws Exception {
	    List<String> validImagePaths = imagePaths.stream()
	            .filter(path -> !path.equals("empty_placeholder.jpg"))
	            .collect(Collectors.toList());

	    String exeFile = exeDirectory + File.separator + YDMAProperties.getInstance().getAppProperty("Product.imageChangeFile");
	    activeProcess = imgexec(validImagePaths, exeFile, exeDirectory, "0"); // "0" 인수로 텍스트 검색 모드로 실행
	    waitResult(activeProcess, monitor, totalWork);

	    // 결과를 처리하여 filteredList 반환
	    return getFilteredResults(imageMap, exeDirectory, monitor, activeProcess);
	}

	/**
	 * Waits for the detection run and returns the products with at least one out_ file. A non-zero
	 * exit code gives an empty list. Source JPGs are deleted as they are checked, while the out_
	 * files are left in the folder. A cancel part-way destroys the process and throws
	 * InterruptedException.
	 */
	private List<ProductItemDto> getFilteredResults(Map<List<String>, ProductItemDto> allArrangeLogoCodes,
			String exeDirectory, IProgressMonitor monitor, Process process) throws Exception {
		List<ProductItemDto> result = new ArrayList<>();

		int exitCode = process.waitFor(); // 프로세스가 완료될 때까지 기다립니다.

		if (exitCode != 0) {
			// 프로세스가 비정상 종료된 경우 빈 결과를 반환합니다.
			return result;
		}

		for (List<String> keys : allArrangeLogoCodes.keySet()) {
			ProductItemDto dto = allArrangeLogoCodes.get(keys);
			boolean hasError = false;

			for (String key : keys) {
				if (monitor.isCanceled()) {
					// 작업이 취소된 경우 프로세스를 정리합니다.
					cleanupProcess(process);
					throw new InterruptedException("작업이 취소되었습니다.");
				}

				if (!key.equals("empty_placeholder.jpg")) {
					String path = exeDirectory + File.separator + "out_" + key;
					File outFile = new File(path);
					if (outFile.exists()) {
						hasError = true;
					}
					File asset = new File(exeDirectory + File.separator + key);
					asset.delete();
				}
			}
			if (hasError) {
				result.add(dto);
			}
		}
		return result;
	}

	/**
	 * Destroys the process only when it is non-null and still alive. A null or finished process is
	 * ignored, so this is harmless to call in any state.
	 */
	private void cleanupProcess(Process process) {
		// 프로세스가 살아 있으면 종료합니다.
		if (process != null && process.isAlive()) {
			process.destroy();
		}
	}

	/**
	 * Same conversion as ProdMstContentProvider: an array as is, a Collection through toArray,
	 * anything else an empty array.
	 */
	class ProdSubContentProvider extends ArrayContentProvider implements IStructuredContentProvider {
		@Override
		public Object[] getElements(Object element) {
			if (element instanceof Object[]) {
				return (Object[]) element;
			} else if (element instanceof Collection) {
				return ((Collection<?>) element).toArray();
			} else {
				return new Object[0];
			}
		}
	} // ProdSubContentProvider

	/**
	 * Text and images for the product grid's eight columns. Thumbnails for column 1 are cached per
	 * DTO; dispose() releases them along with the provider.
	 */
	class ProdMstLableProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		/**
		 * IdentityHashMap keys on object identity, so ProductItemDto's equals and hashCode play no
		 * part. A reloaded DTO with equal contents gets its own thumbnail.
		 */
		private final Map<ProductItemDto, Image> thumbnails = new IdentityHashMap<>();

		@Override
		public void dispose() {
			for (Image thumbnail : thumbnails.values()) {
				if (!thumbnail.isDisposed()) thumbnail.dispose();
			}
			thumbnails.clear();
			super.dispose();
		}
		@Override
		public String getColumnText(Object element, int columnIndex) {
			String text = "";
			if (element instanceof ProductItemDto) {
				ProductItemDto dto = (ProductItemDto) element;
				switch (columnIndex) {
				case 0: // Row Number
					text = "";
					break;
				case 1: // 대표이미지
					text = "";
					break;
				case 2:
					// Code, name and the search field, one per line, with "-" standing in for an
					// empty value. The trailing blank lines pad the cell to match the header's
					// line count.
					text = String.format("%s\n%s\n%s\n\n\n", (dto.getIcode().equals("")) ? "-" : dto.getIcode(),
							(dto.getIname().equals("")) ? "-" : dto.getIname(),
							(dto.getSearch().equals("")) ? "-" : dto.getSearch());
					break;
				case 3: // 추가이미지
					// Shows image slots 0 to 4 only, whatever the array length. upload() leaves
					// five slots and getModel ten.
					text = String.format("%s\n%s\n%s\n%s\n%s", (dto.getImg()[0].equals("")) ? "-" : dto.getImg()[0],
							(dto.getImg()[1].equals("")) ? "-" : dto.getImg()[1],
							(dto.getImg()[2].equals("")) ? "-" : dto.getImg()[2],
							(dto.getImg()[3].equals("")) ? "-" : dto.getImg()[3],
							(dto.getImg()[4].equals("")) ? "-" : dto.getImg()[4]);
					break;
				case 4: // 상세설명
					text = String.format("%s", (dto.getContent().equals("")) ? "-" : dto.getContent());
					break;
				case 5: // 옵션
					text = String.format("%s",
							(dto.getSelect_option().equals("")) ? "-" : dto.getSelect_option());
					break;
				case 6:
					// The category id on the first line, then the sixteen per-market values in
					// pairs on eight lines, each empty value shown as "-". The pairing follows the
					// header of column 6.
					text = String.format("%s\n%s, %s\n%s, %s\n%s, %s\n%s, %s\n%s, %s\n%s, %s\n%s, %s\n%s, %s",
							dto.getCid(),
							(dto.getEs_auction().length() == 0) ? "-" : dto.getEs_auction(),
							(dto.getEsm_auction().equals("")) ? "-" : dto.getEsm_auction(),
							(dto.getEs_gmarket().length() == 0) ? "-" : dto.getEs_gmarket(),
							(dto.getEsm_gmarket().equals("")) ? "-" : dto.getEsm_gmarket(),
							(dto.getEs_11st().length() == 0) ? "-" : dto.getEs_11st(),
							(dto.getEs_interpark().length() == 0) ? "-"
									: dto.getEs_interpark(),
							(dto.getEs_storefarm().length() == 0) ? "-"
									: dto.getEs_storefarm(),
							(dto.getEs_coupang().length() == 0) ? "-" : dto.getEs_coupang(),
							(dto.getEs_wemarket().length() == 0) ? "-"
									: dto.getEs_wemarket(),
							(dto.getEs_kakao().length() == 0) ? "-" : dto.getEs_kakao(),
							(dto.getEs_tmon().length() == 0) ? "-" : dto.getEs_tmon(),
							(dto.getEs_ssg().length() == 0) ? "-" : dto.getEs_ssg(),
							(dto.getEs_lotteon().length() == 0) ? "-" : dto.getEs_lotteon(),
							(dto.getEs_melchi().length() == 0) ? "-" : dto.getEs_melchi(),
							(dto.getEs_tossShopping().length() == 0) ? "-"
									: dto.getEs_tossShopping(),
							(dto.getEs_alwayz().length() == 0) ? "-" : dto.getEs_alwayz());
					break;
				case 7: // 배송비
					// Delivery cost and return delivery cost on two lines. Null and empty both
					// show "-".
					text = String.format("%s\n%s",
							(dto.getDelivery_amount() == null || dto.getDelivery_amount().equals(""))
									? "-"
									: dto.getDelivery_amount(),
							(dto.getR_delivery_amount() == null) ? "-"
									: ((dto.getR_delivery_amount().equals("")) ? "-" : dto.getR_delivery_amount()));
					break;
				default:
					text = "";
					break;
				}
			}
			return text;
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Only column 1 gets an image: the first image slot scaled to 80x80, reused from the cache
		 * while it is not disposed. The image is fetched the same way as in writeImageLocalFolder.
		 * Loading runs in the viewer's labelling call, so each uncached row waits for its
		 * download. A failure returns null and caches nothing, so the next labelling of that row
		 * tries again.
		 */
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			Image imgValue = null;
			if (element instanceof ProductItemDto) {
				ProductItemDto dto = (ProductItemDto) element;
				if (dto.getImg().length == 0)
					return imgValue;
				switch (columnIndex) {
				case 1: // 대표이미지
					Image cached = thumbnails.get(dto);
					if (cached != null && !cached.isDisposed())
						return cached;
					try {
						BufferedImage image = null;
						URL url = null;
						String img = dto.getImg()[0];
						String shopcode = dto.getSearch();
						if (!img.startsWith("http") && !img.startsWith("https")) {
							File imge = new File(img);
							image = ImageIO.read(imge);
						} else {
							if ( shopcode.equals("shop0286") || shopcode.equals("shop9987") || shopcode.equals("shop0000") || shopcode.equals("shop9985") || shopcode.equals("shop9986") ) {
								if (img.contains(".webp"))
									url = new URL(img.replace(".webp", ".gif"));
								else 
									url = new URL(img);
							} else {
								url = new URL(img.trim().replaceAll("https", "http"));
							}
							if (shopcode.equals("shop0120")) {
								// User-Agent 헤더 추가
								HttpURLConnection connection = (HttpURLConnection) url.openConnection();
								connection.setRequestProperty("User-Agent", "Mozilla/5.0");
								connection.connect();

								try (InputStream inputStream = connection.getInputStream()) {
									image = ImageIO.read(inputStream);

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							} else {
								image = ImageIO.read(url);
								if (image == null) { // image read error
									image = ImageIO.read(url);
								}
							}
						}
						image = ShopCommon.resize(image, 80, 80);
						ImageData data = ShopCommon.convertToSWT2(image);
						Display display = Display.getDefault();
						// A new SWT Image is created only when none is cached for this product. It
						// holds native resources that are released only by dispose().
						imgValue = new Image(display, data);
						thumbnails.put(dto, imgValue);

					} catch (Exception e) {
						e.printStackTrace();
						imgValue = null;
					}
					break;
				default:
					break;
				}
			}
			return imgValue;
		}

	} // ProdMstLableProvider

	/**
	 * Labels rows that are List<String>, using the column index as the list index. A list shorter
	 * than the column count throws.
	 */
	class ProdSubLableProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		@Override
		public String getColumnText(Object element, int columnIndex) {
			String text = "";
			@SuppressWarnings("unchecked")
			List<String> list = (List<String>) element;
			text = list.get(columnIndex);
			return text;
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
	} // ProdSubLableProvider

	/**
	 * Labels rows of ProductOwnerClanDialog.Edges across nine columns by reading the node's fields
	 * and turning a few coded values into display words. Unknown shipping types show as the
	 * cash-on-delivery word and unknown statuses as the not-handled word.
	 */
	class ProdMstLableProviderOwner extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		@Override
		public String getColumnText(Object element, int columnIndex) {
			String text = "";
			ProductOwnerClanDialog.Edges dto = (ProductOwnerClanDialog.Edges) element;
			
			switch (columnIndex) {
			case 0: // Row Number
				text = "";
				break;
			case 1:
				text = String.format("%s\n%s\n%s\n\n\n",
						(dto.getNode().getCategory().getFullName().equals("")) ? "-" : dto.getNode().getCategory().getFullName(),
						(dto.getNode().getKey().equals("")) ? "-" : dto.getNode().getKey(),
						(dto.getNode().getMetadata().getVendorKey().equals("")) ? "-" : dto.getNode().getMetadata().getVendorKey());
				break;
			case 2:
				String keywords = Arrays.asList(dto.getNode().getSearchKeywords()).stream().collect(Collectors.joining(","));
				text = String.format("%s\n%s\n", 
						(dto.getNode().getName().equals("")) ? "-" : dto.getNode().getName(),
						(keywords.equals("")) ? "-" : keywords);
				break;
			case 3:
				// Column 3 shows the price twice, then the price policy ("free" gives the
				// self-pricing word, any other value the fixed-price word), then the fixed price.
				// A null policy or fixed price shows "-".
				text = String.format("%s\n%s\n%s\n%s", 
						(dto.getNode().getPrice().equals("")) ? "-" : dto.getNode().getPrice(),
						(dto.getNode().getPrice().equals("")) ? "-" : dto.getNode().getPrice(),
						(dto.getNode().getPricePolicy() == null) ? "-" : (dto.getNode().getPricePolicy().equals("free") ? "자율판매" : "판매가 준수상품"),
						(dto.getNode().getFixedPrice() == null) ? "-" : dto.getNode().getFixedPrice());
				break;
			case 4:
				text = String.format("%s\n%s\n%s\n", 
						(dto.getNode().getShippingType().equals("")) ? "-" : 
							(dto.getNode().getShippingType().equals("inAdvance") ? "선불" : (dto.getNode().getShippingType().equals("free") ? "무료" : "착불")),
						(dto.getNode().getBoxQuantity().equals("")) ? "-" : dto.getNode().getBoxQuantity(),
						(dto.getNode().isReturnable()) ? "반품가능" : "반품불가");
				break;
			case 5:
				text = String.format("%s\n%s\n%s\n%s", 
						(dto.getNode().getStatus().equals("")) ? "-" : 
							(dto.getNode().getStatus().equals("available") ? "판매중" : dto.getNode().getStatus().equals("soldout") ? "품절" : dto.getNode().getStatus().equals("discontinued") ? "단종" : "취급불가"),
						("-"),
						(dto.getNode().isTaxFree()) ? "면세" : "과세",
						(dto.getNode().isAdultOnly()) ? "성인전용상품" : "전체이용가");
				break;
			case 6:
				text = String.format("%s\n%s\n%s", 
						(dto.getNode().getOrigin().equals("")) ? "-" : dto.getNode().getOrigin(),
						("-"),
						(dto.getNode().getProduction().equals("")) ? "-" : dto.getNode().getProduction());
				break;
			case 7:
				// Uses only the first certificate entry. No entries show the not-applicable word;
				// a code containing "상세" shows that the certificate is marked in the detail page.
				text = String.format("%s\n%s\n%s", 
						(dto.getNode().getMetadata().getCertificateInformation().size() == 0) ? "인증대상아님" : (dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateCode().contains("상세") ? "상세설명에 표기" : "인증대상"),
						(dto.getNode().getMetadata().getCertificateInformation().size() == 0) ? "-" : dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateType(),
						(dto.getNode().getMetadata().getCertificateInformation().size() == 0) ? "-" : dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateCode());
				break;
			
			case 8:
				String date1 = "";
				String date2 = "";
				try {
					// A conversion failure is printed and leaves the date empty, which then shows
					// as "-".
					date1 = YDMATimeUtil.getDate1(String.valueOf(dto.getNode().getCreatedAt()));
					date2 = YDMATimeUtil.getDate1(String.valueOf(dto.getNode().getUpdatedAt()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				text = String.format("%s\n%s", (date1.equals("")) ? "-" : date1, (date2.equals("")) ? "-" : date2);
				break;
			default:
				text = "";
				break;
			}
			return text;
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			Image imgValue = null;
			ProductOwnerClanDialog.Edges dto = (ProductOwnerClanDialog.Edges) element;
			switch (columnIndex) {
			// Column 0 downloads the first image URL on every call, with no cache, and builds a
			// new 80x80 Image. Any failure, including an empty image array, returns null.
			case 0: // 이미지
				try {
					BufferedImage image = null;
					URL url = new URL(dto.getNode().getImages()[0]);
					image = ImageIO.read(url);
					image = ShopCommon.resize(image, 80, 80);
					ImageData data = ShopCommon.convertToSWT2(image);
					Display display = Display.getDefault();
					imgValue = new Image(display, data);
				} catch (Exception e) {
					imgValue = null;
				}
				break;
			}
			return imgValue;
		}
	} // ProdMstLableProviderOwner
}
