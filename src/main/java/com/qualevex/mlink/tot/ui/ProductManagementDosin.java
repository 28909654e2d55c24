/*
 * Builds an SWT panel that receives product lists from several search dialogs, shows them page by
 * page in a Nebula grid, and lets the user preview, save to the backend, delete or export them to
 * Excel. Each data listener stores the result map, closes its dialog, then on the UI thread
 * flattens the items, splits them with ShopCommon.getBlockGroup into the shared totalList page
 * map, fills the page combo, writes a search summary into the read-only text, binds page 1 and
 * calls countReset. BindData, the previous and next buttons and PageRefresh all look up totalList
 * by the number shown in cb_paing, so that combo and totalList must change together. Save, delete
 * and export act on the selected rows of the current page or on every page, as the scope combo
 * chooses.
 */
package com.qualevex.mlink.tot.ui;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.qualevex.mlink.shop.common.ChromeExtention;
import com.qualevex.mlink.shop.common.ChromeScript;
import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.common.IShop3MroDataListener;
import com.qualevex.mlink.shop.common.IShopDomeMallAllDataListener;
import com.qualevex.mlink.shop.common.IShopDosinDataListener;
import com.qualevex.mlink.shop.common.IShopFunnShopDataListener;
import com.qualevex.mlink.shop.common.IShopOwnerClanDataListener;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.IShopSellmallDataListener;
import com.qualevex.mlink.shop.common.IShopZentradeDataListener;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.domesin.DomesinLogin;
import com.qualevex.mlink.shop.domesin.DomesinSessonUtil;
import com.qualevex.mlink.shop.domesin.DomesinShopDao;
import com.qualevex.mlink.shop.jobLog.JobLogManager;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.shop.mlink.MLinkHelpArticleManager;
import com.qualevex.mlink.shop.mlink.MLinkSessonUtil;
import com.qualevex.mlink.tot.common.YDMAGridColumnList;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.SabangNetDao;
import com.qualevex.mlink.tot.data.excel.MyDataManagerFactory;
import java.awt.Desktop;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;
import org.openqa.selenium.chrome.ChromeDriver;

/**
 * The composite is the whole screen: the constructor builds every widget, and the rest of the
 * class reacts to widget events or to callbacks from the search dialogs.
 */
public class ProductManagementDosin extends Composite {

	/**
	 * Command identifier string for this screen; public and static, so other code can refer to it
	 * without an instance.
	 */
	public static String ID = "com.qualevex.mlink.tot.command.ProductManagementDosin.ID";
	/**
	 * Used as the title of every message dialog this panel opens, so changing it changes all of
	 * them at once.
	 */
	public static String TITLE = "상품수신";
	public static String TITLE_SUB = "종속상품관리";

	/**
	 * Public list field; the shown methods build their own local lists of the same name and leave
	 * this field unset, so it stays null here.
	 */
	public List<ShopProductDto> datasource = null;

	/**
	 * Captured once when the instance is created and used as the parent of loading bars and
	 * product dialogs; it is the shell the composite was created in.
	 */
	final Shell shell = getShell();
	/**
	 * Filled by setGridColumns with index, field key, header text and width for each product
	 * field.
	 */
	YDMAGridColumnList col_list = new YDMAGridColumnList();

	private String img_path = "";

	/**
	 * Nested string lists; the shown code only creates the empty list.
	 */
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

	static String host;

	GridTableViewer gridTableViewer;
	Grid grid;

	Button month6;
	private Combo cb_listall;
	ShopCombo scb_choicepage;
	private ShopCombo scb_listall;
	private ComboViewer comboViewer_15;
	private Button btn_sendshopok;

	/**
	 * Number of rows on the page that is currently bound, not the total across all pages;
	 * countReset shows it in the tab title.
	 */
	int allcount = 0;
	/**
	 * Updated from the grid's selection count whenever the selection changes.
	 */
	int checkcount = 0;

	Button btn_search_order;

	ShopCombo scb_searchstats;
	private Button btn_search;

	private String catNm;
	/**
	 * Number of pages in totalList, set from totalList.size() after each split and shown by
	 * countReset as "/ n".
	 */
	private int totalpage;
	/**
	 * Category name passed in by the latest data callback; the summary code shows it instead of
	 * the raw category code when a category filter was given.
	 */
	private String catNm1;

	/**
	 * Page map built by ShopCommon.getBlockGroup. The code reads page 1 with key 1 and later pages
	 * with the integer text of cb_paing, so keys must match the combo labels. It is null until the
	 * first result arrives and is set back to null after saving or deleting all rows, and several
	 * methods return early or warn on null.
	 */
	Map<Integer,List<ProductItemDto>> totalList = null;

	/**
	 * Raw result map handed to the latest data callback; each entry's items list is merged into
	 * one flat list before paging.
	 */
	Map<String, ProductResultDto> map_datasource = null;
	Map<String, ProductResultDto> map_datasource2 = null;
	Map<String, ProductOwnerClanDialog.CategoryOwnerClan> map_dataOwnersource = null;

	Map<Integer, List<ProductOwnerClanDialog.Edges>> totalOwnerList = null;

	/**
	 * Header text and pixel width for each of the nine visible grid columns, in the same order as
	 * the switch cases in ProdMstLableProvider.getColumnText. Line breaks in the header text stack
	 * the labels to match the multi-line cell text; the width strings are read with
	 * Integer.parseInt in the constructor, so each must be a plain integer.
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
	 * Registers each product field with its position, DTO key, header text and width; the
	 * positions run from 0 without gaps, so a new field must take the next free index or the later
	 * ones must move.
	 */
	public void setGridColumns() {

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

		// Positions 23 to 52 continue the same sequence; the numbered notice columns follow one
		// another so their index and key suffix move together.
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
	private Combo combo;
	private ToolBar toolBar_1;
	private ToolItem tltmNewItem_1;
	private Button btn_help;
	private Button btn_delete;
	private Button btn_multiUpload;

	/**
	 * Turns the grid input into rows: arrays pass straight through, collections are copied to an
	 * array, and anything else, including the null set after an empty search or a delete-all,
	 * gives no rows.
	 */
	class ProdMstContentProvider extends ArrayContentProvider implements IStructuredContentProvider {
		@Override
		public Object[] getElements(Object inputElement) {
			// An array input is returned as is, without copying.
			if (inputElement instanceof Object[])
				return (Object[]) inputElement;
			if (inputElement instanceof Collection< ? >)
				return ((Collection< ? >) inputElement).toArray();
			// Returning an empty array instead of null lets setInput(null) clear the grid without
			// failing.
			return new Object[0];
		}
	}

	/**
	 * Create the composite.
	 */
	public ProductManagementDosin(Composite parent, int style) {
		// FillLayout lets the single inner composite take the whole area given by the parent.
		super(parent, style);
		setLayout(new FillLayout(SWT.HORIZONTAL));

		// Outer column with zero margins and spacing, so the toolbar strip and the grid area touch
		// each other and the edges.
		Composite composite = new Composite(this, SWT.NONE);
		GridLayout gl_composite = new GridLayout(1, false);
		gl_composite.marginWidth = 0;
		gl_composite.marginHeight = 0;
		gl_composite.horizontalSpacing = 0;
		gl_composite.verticalSpacing = 0;
		composite.setLayout(gl_composite);

		// The two-column row holds a seven-column strip that spans both columns.
		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayout(new GridLayout(2, false));
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Composite composite_2 = new Composite(composite_1, SWT.NONE);
		composite_2.setLayout(new GridLayout(7, false));
		composite_2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		// The shop selector; ShopCombo wraps it so the code can read the code value of the chosen
		// entry rather than the shown label.
		combo = new Combo(composite_2, SWT.NONE);
		GridData gd_combo = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo.widthHint = 150;
		combo.setLayoutData(gd_combo);
		// Entries are added only at the end of the constructor and only for login type 2, so with
		// other login types this list stays empty and the search button warns that no shop is
		// chosen.
		scb_shoplist = new ShopCombo(combo);

		// The search tool item opens the search dialog that matches the chosen shop code; see
		// getDomeMallProduct.
		toolBar_1 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		tltmNewItem_1 = new ToolItem(toolBar_1, SWT.NONE);
		tltmNewItem_1.setText("상품검색");
		tltmNewItem_1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색.png"));
		tltmNewItem_1.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				getDomeMallProduct();
			}
		});

		// Empty labels fill grid cells so the following composite lands in the right column.
		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);

		Composite composite_3 = new Composite(composite_2, SWT.RIGHT);
		composite_3.setLayout(new GridLayout(5, false));
		// The log viewer button is created only when the session user id equals one fixed value;
		// no other user sees it.
		if (MLinkSessonUtil.get().getUserId().equals("test1")) {

			btnNewButton = new Button(composite_3, SWT.NONE);
			btnNewButton.setText("로그 보기");
			btnNewButton.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N로그.png"));
			btnNewButton.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {

					JobLogManager.showDialog(parent.getShell());
				}
			});

		}

		// Both upload buttons open ProductManagementUpload with this panel as owner; the
		// multi-upload one first asks for confirmation and passes the "MULTI" mode.
		btn_multiUpload = new Button(composite_3, SWT.NONE);
		btn_multiUpload.setText("다중 업로드");
		btn_multiUpload.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N업로드.png"));
		btn_multiUpload.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				multiUpload();
			}
		});

		// Plain upload passes an empty mode string to the same dialog.
		Button btnNewButton_1 = new Button(composite_3, SWT.NONE);
		btnNewButton_1.setText("업로드");
		btnNewButton_1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N업로드.png"));
		btnNewButton_1.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				upload();
			}
		});

		// Opens the reception scheduler dialog with this composite's shell as parent.
		Button btn_scheduler = new Button(composite_3, SWT.NONE);
		btn_scheduler.setText("스케쥴러");
		btn_scheduler.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N스케쥴러.png"));
		btn_scheduler.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ProductReceptionSchedulerDialog d = new ProductReceptionSchedulerDialog(getShell());
				d.open();
			}
		});

		// Looks up a help article by this class's simple name and the "Common" key, and opens the
		// browser only when a URL is returned.
		btn_help = new Button(composite_3, SWT.NONE);
		btn_help.setText("도움말");
		btn_help.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_20.png"));
		btn_help.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				String url = MLinkHelpArticleManager.getUrl(ProductManagementDosin.class.getSimpleName(), "Common");
				if (url != null) {
					YDMAHttpUtil.browser(url);
				}
			}
		});
		composite_3.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 3, 1));

		// Read-only text that each data callback fills with a readable summary of the search
		// conditions, or clears for sources without conditions.
		text = new Text(composite_2, SWT.BORDER | SWT.READ_ONLY);

		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 7, 1));

		// Bordered area that holds the tab folder with the product grid.
		Composite composite_mst = new Composite(composite, SWT.BORDER);
		composite_mst.setLayout(new GridLayout(1, false));
		composite_mst.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		composite_mst.setBounds(0, 0, 64, 64);

		// A single tab whose title is rewritten by countReset with the row count of the current
		// page.
		tabFolder = new TabFolder(composite_mst, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		tabItem_1 = new TabItem(tabFolder, SWT.NONE);
		tabItem_1.setText("전체 상품 (0)");

		// Seventeen columns match the seventeen controls and fillers on the tab's toolbar row, and
		// the grid composite below spans all seventeen.
		composite_13 = new Composite(tabFolder, SWT.NONE);
		tabItem_1.setControl(composite_13);
		composite_13.setLayout(new GridLayout(17, false));
		composite_13.setBackground(SWTResourceManager.getColor(240, 240, 240));

		// Scope combo: "S" makes save, delete and export act on the selected rows of the current
		// page, "A" on every page.
		comboViewer_15 = new ComboViewer(composite_13, SWT.NONE);
		cb_listall = comboViewer_15.getCombo();
		cb_listall.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		cb_listall.select(0);
		scb_listall = new ShopCombo(cb_listall);

		// Excel export button; see saveAsExcel for the two scopes and the 20,000-row file split.
		btn_excel = new Button(composite_13, SWT.NONE);
		GridData gd_btn_excel = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_btn_excel.heightHint = 30;
		btn_excel.setLayoutData(gd_btn_excel);
		btn_excel.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.NORMAL));
		btn_excel.setText("엑셀저장");
		btn_excel.setToolTipText("검색자료저장하기");
		btn_excel.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N엑셀저장.png"));
		btn_excel.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				saveAsExcel();
			}
		});

		// Save button; save runs only when MLinkCommon reports the payment as completed, otherwise
		// an information dialog about the free plan is shown.
		btn_sendshopok = new Button(composite_13, SWT.NONE);
		GridData gd_btn_sendshopok = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_btn_sendshopok.heightHint = 30;
		btn_sendshopok.setLayoutData(gd_btn_sendshopok);
		btn_sendshopok.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.NORMAL));
		btn_sendshopok.setText("저장");
		btn_sendshopok.setToolTipText("상품쇼핑몰에송신하기");
		btn_sendshopok.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N저장.png"));
		btn_sendshopok.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				if (MLinkCommon.get().isPaymentCompleted()) {
					save();
				} else {
					MLinkCommon.get().mlinkFreeInfo(getShell());
				}
			}
		});

		// Preview acts only on the first selected row and opens that product's page for its shop.
		btn_preview = new Button(composite_13, SWT.NONE);
		GridData gd_btn_preview = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_btn_preview.heightHint = 30;
		btn_preview.setLayoutData(gd_btn_preview);
		btn_preview.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.NORMAL));
		btn_preview.setText("미리보기");
		btn_preview.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N미리보기.png"));
		btn_preview.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// With nothing selected the preview stops after a message, so item[0] below is
				// never read on an empty array.
				GridItem[] item = gridTableViewer.getGrid().getSelection();
				if (item.length == 0) {

					MessageDialog.openInformation(getShell(), TITLE, "미리보기하실 내용을 선택하시고 진행하여 주시기 바랍니다.");
					return;
				}
				// getSearch on a row holds the shop code of the product, which picks both the URL
				// form and the way the page is opened.
				ProductItemDto dtoItem = (ProductItemDto) item[0].getData();

				String shop = dtoItem.getSearch();
				String code = dtoItem.getIcode();
				// The URL is built for every shop, but it is used only for shops other than the
				// two handled by setChromeDriver.
				String url = ShopCommon.ProductUrl(shop, ShopCommon.getProductID(shop, code));
				// For these two shop codes the product is found by driving a Chrome session, since
				// the product code alone is passed to setChromeDriver.
				if (shop.equals("shop9992") || shop.equals("shop9996")) {
					setChromeDriver(shop, code);
				} else {
					YDMAHttpUtil.browser(url);
				}
			}

		});

		// Delete removes rows only from memory and the grid; see delete.
		btn_delete = new Button(composite_13, SWT.NONE);
		GridData gd_btn_delete = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_delete.heightHint = 30;
		btn_delete.setLayoutData(gd_btn_delete);
		btn_delete.setText("삭제");
		btn_delete.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N삭제.png"));
		btn_delete.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				delete();
			}
		});

		// Three empty labels fill grid cells between the delete button and the status label.
		new Label(composite_13, SWT.NONE);
		new Label(composite_13, SWT.NONE);
		new Label(composite_13, SWT.NONE);

		// Stretches over three columns, pushing the paging controls to the right end of the row.
		lblNewLabel_12 = new Label(composite_13, SWT.NONE);
		lblNewLabel_12.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		lblNewLabel_12.setBackground(SWTResourceManager.getColor(240, 240, 240));

		lblNewLabel_11 = new Label(composite_13, SWT.NONE);
		lblNewLabel_11.setText("페이지당 개수 : ");

		// Page-size combo; its text is parsed with Integer.parseInt every time results are split
		// into pages, so each entry must be a plain integer.
		cb_choicepage = new Combo(composite_13, SWT.NONE);
		cb_choicepage.select(0);
		scb_choicepage = new ShopCombo(cb_choicepage);
		// Changing the page size re-splits all loaded rows with PageRefresh and returns to page 1.
		cb_choicepage.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Try-with-resources closes the loading bar even when PageRefresh throws.
				try (IShopProgress loading = new ShopLoadingBar(shell)) {
					PageRefresh();
				} catch (Exception e2) {
					// errors while refreshing are ignored
				}
			}
		});

		// Previous-page button; gridListBack refuses to move before page 1.
		btn_back = new Button(composite_13, SWT.NONE);
		btn_back.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표좌.png"));
		btn_back.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				gridListBack();
			}
		});

		// Page-number combo holding "1" to totalpage; its text is used as the key into totalList.
		comboViewer_1 = new ComboViewer(composite_13, SWT.NONE);
		cb_paing = comboViewer_1.getCombo();
		cb_paing.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		// Picking a page directly binds that page through BindData.
		cb_paing.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				BindData();
			}
		});

		// Shows "/ n" with the page count; countReset rewrites it.
		lblNewLabel_10 = new Label(composite_13, SWT.NONE);
		GridData gd_lblNewLabel_10 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel_10.widthHint = 40;
		lblNewLabel_10.setLayoutData(gd_lblNewLabel_10);
		lblNewLabel_10.setText("/ 1");

		// Next-page button; gridListNext refuses to move past the last page.
		btn_next = new Button(composite_13, SWT.NONE);
		btn_next.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표우.png"));
		btn_next.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				gridListNext();
			}
		});
		// Holds the grid and spans all seventeen columns of the toolbar row above it.
		Composite composite_15 = new Composite(composite_13, SWT.NONE);
		composite_15.setLayout(new GridLayout(1, false));
		composite_15.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 17, 1));

		// The style is passed as a raw integer rather than as named SWT constants.
		gridTableViewer = new GridTableViewer(composite_15, 16777986);
		grid = gridTableViewer.getGrid();
		grid.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Word-wrapped headers and automatic row height let the multi-line header text and cell
		// text show in full.
		grid.setWordWrapHeader(true);
		grid.setAutoHeight(true);
		grid.setLineColor(SWTResourceManager.getColor(18));
		grid.setHeaderVisible(true);

		// Every selection change stores the new selection count and refreshes the tab title and
		// page label.
		gridTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				checkcount = grid.getSelectionCount();
				countReset();
			}
		});
		// Rows are ProductItemDto objects from the current page list; ProdMstLableProvider renders
		// them.
		gridTableViewer.setContentProvider(new ProdMstContentProvider());
		gridTableViewer.setLabelProvider(new ProdMstLableProvider());

		// One header renderer is shared by all columns, so its colour settings apply to each
		// header.
		MyColumnHeaderRenderer myHeaderRender = new MyColumnHeaderRenderer();
		myHeaderRender.setRGB(68, 80, 94);
		myHeaderRender.setFGC(1);

		// Builds one grid column per entry of column_name_mst, each with its own wrapping cell
		// renderer; the column count must stay equal to the cases handled by getColumnText.
		for (int i = 0; i < column_name_mst.length; i++) {
			String[] column = column_name_mst[i];
			GridColumn tableViewerColumn_x = new GridColumn(grid, SWT.LEFT);
			tableViewerColumn_x.setHeaderRenderer(myHeaderRender);
			// The width string is parsed here, so a non-numeric entry in column_name_mst throws
			// while the panel is being built.
			tableViewerColumn_x.setWidth(Integer.parseInt(column[1]));
			tableViewerColumn_x.setText(column[0]);

			MyCellRenderer myCellRenderer = new MyCellRenderer();
			myCellRenderer.setWordWrap(true);
			tableViewerColumn_x.setHeaderWordWrap(true);
			tableViewerColumn_x.setCellRenderer(myCellRenderer);
		}

		// Default scope is "S", so save, delete and export act on the current selection unless the
		// user picks the whole data set.
		scb_listall.add("선택내용만", "S", 0);
		scb_listall.add("전체자료", "A", 1);
		scb_listall.selectValue("S");

		// Page sizes 25 to 500 with 25 selected; for example 60 rows at 25 per page would be shown
		// over three pages if getBlockGroup fills each block up to the page size.
		scb_choicepage.add("25", "25", 0);
		scb_choicepage.add("50", "50", 1);
		scb_choicepage.add("100", "100", 2);
		scb_choicepage.add("200", "200", 3);
		scb_choicepage.add("500", "500", 4);
		scb_choicepage.selectValue("25");

		// The shop list is loaded only for login type 2; failures are printed and leave the list
		// empty.
		if (YDMASessonUtil.getLoginType() == 2) {
			try {

				List<CodeItem> dome = ShopProductDao.get().getDomeName("PRODREGIS");
				scb_shoplist.setDataSource(dome);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	private Button btnNewButton;

	/**
	 * Opens a Chrome session through ChromeExtention, finds the product on the shop's site by
	 * script, waits, and then closes and quits the driver in the finally block, so the browser
	 * never outlives this call. Any exception is shown to the user as an information dialog.
	 */
	protected void setChromeDriver(String shopcd, String prodcd) {
		// The two boolean flags are passed unchanged to ChromeExtention; their meaning is defined
		// there.
		ChromeDriver driver = ChromeExtention.getInstace().getDriver(false, true);
		try {

			if (shopcd.equals("shop9992")) {
				final String URL = "http://w-trading.co.kr/";
				ChromeScript.get().get(driver, URL);
				// escape the code for use inside a JavaScript string literal
				String escapedProdcd = String.valueOf(prodcd).replace("\\", "\\\\").replace("\"", "\\\"");
				// The code was escaped first for backslashes and then for double quotes, so the
				// added backslashes are not doubled again; for example a"b becomes a\"b and stays
				// one string literal inside the script.
				ChromeScript.get().addScript("$('#topSearchTf').val(\"" + escapedProdcd + "\");").executeScripter(driver);
				// The search button is clicked only after the field has been filled by the
				// previous script.
				ChromeScript.get().addScript("document.querySelector(\"#topSearch > form > fieldset > button\").click();").executeScripter(driver);
				// Waits until the browser leaves the start URL, so the result page has loaded
				// before the finally block closes the driver.
				ChromeScript.get().waitOtherPageSleep(URL);
			} else {
				// For the other shop the product code is appended to the query string as it is,
				// without URL encoding.
				final String URL = "https://www.onch3.co.kr/idx_search_main.php?sear_txt=" + prodcd;
				ChromeScript.get().get(driver, URL);
				// Clicks the image link of the first result in the list, which opens that
				// product's page.
				ChromeScript.get()
						.addScript(
								"document.querySelector(\"body > div > div.main > div > div.con_box > div > div.product_group > div.prd_wrapper > div.prd_list_group > form > ul > li > ul > li.prd_img > a\").click();")
						.executeScripter(driver);
				ChromeScript.get().waitOtherPageSleep(URL);
			}
		} catch (Exception e) {
			// Any failure in navigation or scripting is reported with its message; the driver is
			// still closed below.
			MessageDialog.openInformation(getShell(), TITLE, e.getMessage());
		} finally {
			// close ends the window and quit ends the driver process; both run even after an
			// exception.
			driver.close();
			driver.quit();
		}
	}
	
	/**
	 * Opens the search dialog that belongs to the selected shop code and passes it the listener
	 * that will receive its results. Each dialog kind is a single shared instance: it is shown
	 * only when none exists or the existing one is not showing, so repeated clicks never stack
	 * dialogs.
	 */
	protected void getDomeMallProduct() {
		String shopcd= scb_shoplist.getSelectionValue();
		// An empty value means no shop entry is selected; the method stops with a message.
		if( shopcd.equals("") ){
			MessageDialog.openInformation(getShell(), TITLE, "도매몰을 선택하신 후에 진행하여 주시기 바랍니다.");
			return ;
		}
		// Codes not listed in any case, and the two codes in the last case, fall through without
		// opening anything.
		switch(shopcd) {
			case "shop9992" : case "shop9991"  : case "shop0120" : case "shop0286" : case "shop0203" : case "shop5001" : 
							  case "shop0316"  : case "shop0284" : case "shop0319" : case "shop9994" : case "shop9995" :
				// These shop codes share one dialog class; the chosen code and the table name from
				// MLinkCommon tell it which source to query, and IDataBindDomeAll receives the
				// results.
				if( ProductDomeMallAllDialog.get() == null  ){
					ProductDomeMallAllDialog.show(shell, IDataBindDomeAll, shopcd,MLinkCommon.get().getTableNm(shopcd));
				}else {
					
					if(!ProductDomeMallAllDialog.get().isShowing())
					{
						ProductDomeMallAllDialog.show(shell, IDataBindDomeAll, shopcd,MLinkCommon.get().getTableNm(shopcd));
					}
				}
				break;				
			
			// This code has its own dialog, whose results go to IDataBind.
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
				
			// This code uses a third dialog, whose results go to IDataSellmallBind.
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
	/**
	 * Re-splits every loaded row into pages of the size now chosen in cb_choicepage, rebuilds the
	 * page combo and binds page 1. It is called after the page size changes and after rows are
	 * deleted, so row counts and page numbers are recalculated from what is left.
	 */
	protected void PageRefresh() {
			
		List<ProductItemDto>   list = new ArrayList<>();
		// Nothing to re-page before the first result has arrived or after everything was deleted.
		if( totalList == null ) return ;
		
		// All pages are merged back into one list in the key order of the current map before
		// splitting again.
		for( int key : totalList.keySet() ) {
			list.addAll(totalList.get(key));
		}
		
		// For example 120 remaining rows at page size 50 would give pages of 50, 50 and 20 if
		// getBlockGroup fills each block up to the page size.
		totalList	=ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()),list.size(),list );
		
		// The page count comes from the map size, so an empty result from getBlockGroup would give
		// zero pages and a null page 1 below.
		totalpage			= totalList.size();
		
		// The combo is cleared and refilled with "1" to totalpage, so its labels keep matching the
		// keys of the new map.
		cb_paing.removeAll();
		
		for( int i=0 ; i < totalpage; i++ ) {
			cb_paing.add( String.valueOf(i+1),i);
		}
		
		// Moving to the first entry keeps cb_paing.getText() in step with the page bound next.
		cb_paing.select(0);
		
		// Page 1 is read by its key; this relies on getBlockGroup numbering pages from 1.
		gridTableViewer.setInput(totalList.get(1));
		gridTableViewer.refresh();
		// allcount becomes the size of page 1, the row count shown in the tab title.
		allcount= totalList.get(1).size();
		countReset();
		
	}
	
	/**
	 * Moves to the next page by advancing the combo selection and binding the page whose number is
	 * now shown.
	 */
	protected void gridListNext() {
		if( totalList == null ) return ;
		// The item count equals the last page number, because the combo holds "1" to totalpage in
		// order.
		int idx = cb_paing.getItemCount();

		// For example with 3 pages and "3" shown, the text equals the item count and the method
		// stops with a message.
		if( cb_paing.getText().equals(String.valueOf(idx))){
			MessageDialog.openInformation(getShell(), TITLE, "마지막 페이지 입니다. 다음으로 가실수 없습니다.");
			return ;
		}
		
		// The combo is moved first, and its new text is then used as the key into totalList.
		cb_paing.select(cb_paing.getSelectionIndex()+1);
		
		// Binds the list of the new page and refreshes the viewer so the rows repaint.
		gridTableViewer.setInput(totalList.get(Integer.parseInt(cb_paing.getText())));
		gridTableViewer.refresh();
		// allcount follows the page shown, so the tab title shows that page's row count.
		allcount = totalList.get(Integer.parseInt(cb_paing.getText())).size();
		countReset();
	}
	
	/**
	 * Mirror of gridListNext: stops at page "1", otherwise moves the combo back by one and binds
	 * that page.
	 */
	protected void gridListBack() {
		if( totalList == null ) return ;
		// The first page is recognised by its label, which relies on labels starting at "1".
		if( cb_paing.getText().equals("1")){
			MessageDialog.openInformation(getShell(), TITLE, "처음 페이지 입니다. 이전으로 가실수 없습니다.");
			return ;
		}
		// The selection index is lowered first; the combo's new text then picks the page to bind.
		cb_paing.select(cb_paing.getSelectionIndex()-1);
		gridTableViewer.setInput(totalList.get(Integer.parseInt(cb_paing.getText())));
		gridTableViewer.refresh();
		allcount = totalList.get(Integer.parseInt(cb_paing.getText())).size();
		countReset();
	}
	
	/**
	 * Receives results from the shared multi-shop dialog: stores the map and category name, closes
	 * the dialog, then rebuilds paging and the condition summary on the UI thread.
	 */
	private IShopDomeMallAllDataListener IDataBindDomeAll = new IShopDomeMallAllDataListener() {
		
		@Override
		public void onDataBind( Map<String,ProductResultDto > datalist, Object listener, final Map<String, String> parameters, String CATNM) {
			// Stored in the field so the queued Runnable below reads it later.
			map_datasource =datalist;
			
			catNm1 = CATNM;
			// The dialog is closed before the grid is rebuilt; a failure to close is printed and
			// does not stop the rebuild.
			try {
				ProductDomeMallAllDialog.close();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// asyncExec queues the work on the UI thread, so the widget calls below run there
			// whichever thread invokes this callback.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					try {
						
						// An empty result clears the grid and returns before the page combo and
						// totalList are touched, so they keep their previous contents.
						if( map_datasource.size() == 0 ) {
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
							gridTableViewer.setInput(null);
							return ;
						}
						
						// Merges the items of every entry into one list in the map's key order.
						List<ProductItemDto>   datasource = new ArrayList<>();
						for( String key : map_datasource.keySet()) {
							datasource.addAll(map_datasource.get(key).items);
							
						}
		
						
						// The page size is read from the combo at the moment the results arrive.
						totalList =ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()),datasource.size(),datasource );
						totalpage= totalList.size();
						
					
						// The page combo is refilled with "1" to totalpage so its labels match the
						// new map keys.
						cb_paing.removeAll();
						
						for( int i=0 ; i < totalpage; i++ ) {
							cb_paing.add(String.valueOf(i+1),i);
						}
						cb_paing.select(0);
					
					

						// Build a readable summary of the search conditions
						String value ="";
						// val holds the text for the current key only; it is reset each round so a
						// key without a label adds nothing.
						String val = "";
						String value_total = "";
						// Summary parts appear in the parameter map's iteration order, joined with
						// " , ".
						for( String key : parameters.keySet() ) {
							// Values are trimmed before matching, so a code with stray spaces
							// still maps to its label.
							value = parameters.get(key).trim();
							val = "";

							// Each known key gives a "label : value" part; several keys first turn
							// codes such as "0" or "1" into words, and codes not handled keep
							// their raw text.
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
								
								// A non-empty category code is shown by the category name passed
								// in with the results rather than by the code itself.
								if(!value.equals(""))
								{
									value = catNm1;
								}
								val = "카테고리명 : " + value;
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
								// Three-way mapping: "0" and "1" get their own labels and any
								// other value, including empty, shows as the label for all.
								val = "해외직배송 : " + (value.equals("0") ? "국내배송상품" : value.equals("1") ? "해외직배송상품" : "전체");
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
								val = "반품가능여부 : " + value;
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
							
							
							// Two extra filters are labelled only for these two shop codes; for
							// other codes those keys leave val empty and are skipped.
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
							
							// Paging, shop and option-use keys never appear in the summary, and
							// any key that produced no text is skipped as well.
							if(key.equals("V_PAGE")){
								continue ;
							}
							else if(key.equals("V_DOME")){
								continue ;
							}
							else if(key.equals("V_LIST_OPTION_USE")){
								continue ;
							}
							else if(val.equals("")){
								continue ;
							}
							
							// The first part starts the text and later parts are joined with " ,
							// ", so there is no leading separator.
							if(value_total.equals(""))
							{
								value_total = val;
							}
							else
							{
								value_total += ( " , " + val);
							}
	
							
						}
						
						// Replaces whatever summary the previous search left in the text box.
						text.setText(value_total);	
						
						// The message counts every received item, not only page 1.
						MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.",datasource.size()));
						// Page 1 is bound and allcount set from it; countReset then shows that
						// count and the page total.
						gridTableViewer.setInput(totalList.get(1));
						allcount = totalList.get(1).size();
						countReset();
						// Row height is recalculated for the new rows, some of which carry
						// multi-line text.
						grid.setAutoHeight(true);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}   
	};

	// Receives the downloaded products, splits them into blocks and shows the chosen search conditions
	private IShopDosinDataListener IDataBind = new IShopDosinDataListener() {
		@Override
		public void onDataBind(Map<String, ProductResultDto> datalist, Object listener, Map<String, String> parameters, String catNm) {
			// Same flow as the other listeners, but each item also gets its full category name
			// before paging.
			map_datasource = datalist;
			catNm1 = catNm;
			try {
				ProductDomesinDialog.close();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// The rebuild runs on the UI thread; any exception inside is printed and leaves the
			// grid as it was at that point.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try {
						if (map_datasource.size() == 0) {
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
							gridTableViewer.setInput(null);
						} else {
							List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();
							for (String k : map_datasource.keySet()) {
								datasource.addAll(map_datasource.get(k).items);
							}

							// Items with category depth "4" store a level-4 code, so its parent
							// code is looked up first; other items use their own code as the
							// level-3 code.
							for (ProductItemDto item : datasource) {
								String class_cd4 = "";
								String class_cd3 = "";
								if (item.getCate_depth().equals("4")) {
									class_cd4 = item.getCid();
									class_cd3 = DomesinSessonUtil.get().getParentClassCd(class_cd4);
								} else {
									class_cd3 = item.getCid();
								}
								// The full name is looked up from the level-3 code in both
								// branches and stored on the item, where ProdMstLableProvider
								// shows it in the category line.
								String full_cateName = DomesinSessonUtil.get().getFullCateName(class_cd3);
								item.setCateg_nm(full_cateName);
							}

							// Paging is built only after every item has its category name.
							totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), datasource.size(), datasource);
							totalpage = totalList.size();
							cb_paing.removeAll();
							for (int i = 0; i < totalpage; i++) {
								cb_paing.add(String.valueOf(i + 1), i);
							}

							cb_paing.select(0);

							String value = "";
							String key_value = "";
							String value_value = "";
							String string;

							// idx picks the label for each shown parameter by position in
							// stringlist, not by key.
							int idx = 0;
							// Labels for the search conditions, in parameter order
							String[] stringlist = { "시작일", "종료일자", "카테고리선택", "카테고리", "최소금액", "최대금액", "배송비 최소", "배송비 최대", "반품비 최소", "반품비 최대", "공급사유형", "공급사코드", "상품유형", "상품코드", "검색어",
									"해외직배송상품", "과세여부", "반품가능여부", "가격준수여부", "배송타입", "옵션여부", "성인여부", "상품상태", "전용상품여부" };

							// Codes are turned into words first; the label is chosen afterwards by
							// counting shown keys, so the labels line up only when the map yields
							// keys in the same order as stringlist.
							for (String k : parameters.keySet()) {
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
									// Any non-empty category code is shown by the category name
									// passed in with the results.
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
									// Each shown key takes the next label and advances idx; hidden
									// keys do not advance it.
									string = stringlist[idx];
									value_value = string + " : " + value;
									idx++;
									if (key_value.equals("")) {
										key_value = value_value;
									} else {
										key_value = key_value + " , " + value_value;
									}

								}

							}
							// The summary is joined with " , " between parts, starting without a
							// separator.
							text.setText(key_value);
							MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));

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
	 * Listener for the third dialog kind; its parameters are typed as objects, so each value is
	 * turned into text with toString before trimming.
	 */
	private IShopSellmallDataListener IDataSellmallBind = new IShopSellmallDataListener() {
		
		@Override
		public void onDataBind(Map<String,ProductResultDto> datalist, Object listener, Map<String,Object> parameters,String catNm) {
			// Stored in fields before closing the dialog so the queued UI work below can read
			// them.
			map_datasource = datalist;
			catNm1 = catNm;
			try {
				ProductSellmallDialog.close();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Display.getDefault().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					try {
						
						if(map_datasource.size() == 0) {
							MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
						    
							gridTableViewer
							.setInput(null);
						}else {
		
							//검색 결과 리스트화
							List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();
						    // Flattens every result entry into one list in the map's key order.
						    Iterator<String> sList = map_datasource.keySet().iterator();
						    while(sList.hasNext()) {
						    	String key = sList.next();
						    	datasource.addAll(map_datasource.get(key).items);
						    }
							// Splits by the current page size; the combo and the first page are
							// then reset as in the other listeners.
							totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), datasource.size(), datasource);
							totalpage = totalList.size();
				    		cb_paing.removeAll();
				    		for(int i=0;i<totalpage;i++) {
				    			cb_paing.add(String.valueOf(i+1),i);
				    		}
				    		cb_paing.select(0);
				    		
				    		
				    		//검색 조건 셋팅
				    		String value = "";
				    		String itemValue = "";
				    		String keyValue = "";
						    // itemValue is not reset between keys, so a key without its own branch
						    // repeats the previous part unless it is one of the keys skipped
						    // below.
						    Iterator<String> iList = parameters.keySet().iterator();
						    while(iList.hasNext()) {
						    	String key = iList.next();
						    	// toString plus trim turns each parameter value into text before
						    	// code matching.
						    	value = parameters.get(key).toString().trim();
						    	if(key.equals("start_date")) {
						    		itemValue = "시작일 : "+value;
						    	}else if(key.equals("end_date")) {
						    		itemValue = "종료일자 : "+value;
						    	}else if(key.equals("cid_type")) {
						    		switch (value) {
									case "0": value = "포함"; break;
									case "1": value = "제외"; break;
									}
						    		itemValue = "카테고리 : "+value;
						    	}else if(key.equals("cid_arr")) {
						    		if(!value.equals("")) {
						    			value = catNm1;
						    		}
						    		itemValue = "카테고리명 : "+value;
						    	}else if(key.equals("min_amount")) {
						    		itemValue = "최소금액 : "+value;
						    	}else if(key.equals("max_amount")) {
						    		itemValue = "최대금액 : "+value;
						    	}else if(key.equals("delivery_amount_min")) {
						    		itemValue = "최소배송비 : "+value;
						    	}else if(key.equals("delivery_amount_max")) {
						    		itemValue = "최대배송비 : "+value;
						    	}else if(key.equals("rdelivery_amount_min")) {
						    		itemValue = "최소반품배송비 : "+value;
						    	}else if(key.equals("rdelivery_amount_max")) {
						    		itemValue = "최대반품배송비 : "+value;
						    	}else if(key.equals("vender_m_code_type")) {
						    		switch (value) {
									case "0": value = "포함"; break;
									case "1": value = "제외"; break;
									}
						    		itemValue = "공급사유형 : "+value;
						    	}else if(key.equals("vender_m_code")) {
						    		itemValue = "공급사코드 : "+value;
						    	}else if(key.equals("icode_type")) {
						    		switch (value) {
									case "0": value = "포함"; break;
									case "1": value = "제외"; break;
									}
						    		itemValue = "상품유형 : "+value;
						    	}else if(key.equals("icode_arr")) {
						    		itemValue = "상품코드 : "+value;
						    	}else if(key.equals("is_overseas")) {
						    		// "0" and "1" have their own labels and any other value,
						    		// including empty, shows as all.
						    		itemValue = "해외직배송 : "+(value.equals("0") ? "국내배송상품" : value.equals("1") ? "해외직배송상품" : "전체");
						    	}else if(key.equals("q")) {
						    	itemValue = "검색어 : "+value;
							    	}else if(key.equals("is_tax")) {
							    		switch (value) {
										case "0": value = "과세"; break;
										case "1": value = "면세"; break;
										case "": value = "전체"; break;
										}
							    		itemValue = "과세여부 : "+value;
							    	}else if(key.equals("isreturn")) {
							    		switch (value) {
										case "0": value = "반품가능"; break;
										case "1": value = "반품불가"; break;
										case "": value = "전체"; break;
										}
							    		itemValue = "반품여부 : "+value;
							    	}else if(key.equals("islimit")) {
							    		switch (value) {
										case "0": value = "가격자율상품"; break;
										case "1": value = "가격준수상품"; break;
										case "": value = "전체"; break;
										}
							    		itemValue = "가격준수여부 : "+value;
							    	}else if(key.equals("adult")) {
							    		switch (value) {
										case "0": value = "전체이용가"; break;
										case "1": value = "성인용품"; break;
										case "": value = "전체"; break;
										}
							    		itemValue = "성인여부 : "+value;
							    	}else if(key.equals("status")) {
							    		switch (value) {
										case "0": value = "전체"; break; 
										case "1": value = "판매중"; break; 
										case "2": value = "품절"; break; 
										case "3": value = "단종"; break;
										}
							    		itemValue = "상품상태 : "+value;
							    	}else if(key.equals("delivery_type")) {
							    		switch (value) {
										case "0": value = "기본"; break; 
										case "1": value = "무료"; break; 
										case "2": value = "착불"; break; 
										case "3": value = "수량별배송"; break;
										}
							    		itemValue = "배송타입 : "+value;
							    	}

						    	
						    	// Date type, sequence, option-use, page and size keys are left out
						    	// of the summary; every other key appends its part.
						    	if(key.equals("date_type")) {
						    		
						    	}else if(key.equals("seq")) {
						    		
						    	}else if(key.equals("list_option_use")) {
						    		
						    	}else if(key.equals("page")) {
						    		
						    	}else if(key.equals("size")) {
						    		
						    	}else {
						    		if(keyValue.equals("")) {
						    			keyValue = itemValue;
						    		}else {
						    			keyValue = keyValue+" , "+itemValue;
						    		}
						    	}
						    }
						    // Replaces the previous summary with the one built from this search.
						    text.setText(keyValue);
						    
					       	MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));
						    
							gridTableViewer
							.setInput(totalList.get(1));
							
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
     * Listener whose summary labels come from a fixed array by position; before building it, it
     * checks the price-selection flag and may rewrite the price bounds in the parameter map.
     */
    private IShopOwnerClanDataListener IDataOwnerBind = new IShopOwnerClanDataListener() {
        @Override
        public  void  onDataBind(Map<String, ProductResultDto>  datalist, Object listener, Map<String, String> parameters, String catNm) {
            // Stored in fields so the queued Runnable below uses this callback's data.
            map_datasource = datalist;
            catNm1 = catNm;
            //3.다이얼로그 닫기
            try {
                // The dialog's static close is called before the UI work is queued; its two
                // checked exceptions are only printed.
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
                        // An empty result clears the grid and returns, keeping the previous pages
                        // and combo entries.
                        if(map_datasource.size()==0 ){
                            MessageDialog.openInformation(getShell(), TITLE,"검색된 내용이 없습니다.");
                            gridTableViewer.setInput( null);
                            return;
                        }

                        List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();
                        for(String key  : map_datasource.keySet()) {
                            datasource.addAll(map_datasource.get(key).items);

                        }
                        totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()) , datasource.size(),datasource);
                        //5.페이징 리셋
                          totalpage = totalList.size();
                        cb_paing.removeAll();
                        for(int i=0; i < totalpage; i++){
                            cb_paing.add(String.valueOf(i+1) , i);
                        }
                        cb_paing.select(0);

                        String value="";
                        String  item ="";


                        boolean isPriceZero=false;
                        // First pass only looks for the price-selection key with value "N".
                        Iterator<String> iteratorKey = parameters.keySet().iterator();
                        String key1  = ""    ;
                        while(iteratorKey.hasNext()){
                            key1  =  iteratorKey.next();
                            value = parameters.get(key1).trim();

                            // Only the exact value "N" marks that no price range applies.
                            if(key1.equals("sellpriceSelect") && value.equals("N")) {
                                isPriceZero = true;
                            }
                        }
                        // The bounds are written into the caller's map, so the summary below shows
                        // both as "0".
                        if(isPriceZero){
                            parameters.put("search_price_start", "0");
                            parameters.put("search_price_end", "0");
                        }
                        // Sixteen labels, one per key listed in the filter below; each shown key
                        // takes the next label in the map's iteration order.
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

                        // idx counts shown keys, so label choice depends on the order in which the
                        // map yields them.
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

                            // Codes such as "Y", "N" and "ALL" or the two price-policy values
                            // become words before the label is attached; codes not handled keep
                            // their raw text.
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

                            // Only these sixteen keys produce summary parts; all others are
                            // silently left out.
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

                                // Label and value are appended together and idx moves to the next
                                // label.
                                item  += map_key[idx] +" : "+value ;
                                idx++;

                                // A separator is added after each part while labels remain, so
                                // after the sixteenth part none is added.
                                if(map_key.length > idx)
                                    item  += " , " ;

                            }
                        }

                        // Writes the built summary, then reports the number of items received over
                        // all pages.
                        text.setText(item);
                        MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.",datasource.size()));
                        //첫페이지만 보여줌
                        gridTableViewer.setInput(totalList.get(1) );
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

	/**
	 * Listener for a fourth dialog kind with the same paging steps; its summary also labels keys
	 * by position from a fixed sixteen-entry array.
	 */
	private IShopFunnShopDataListener IDataFunnBind = new IShopFunnShopDataListener() {
		@Override
		public void onDataBind(Map<String, ProductResultDto> datalist, Object listener,
				Map<String, String> parameters,
				String catNm) {
			map_datasource = datalist;
			catNm1 = catNm;

			try {
				ProductFunnShopDialog.close();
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

							String key = "";
							String val = "";
							String searchText = "";
							boolean is_price = false;
							// First pass over the parameters only detects the price-selection
							// value "N".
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
								parameters.put("search_price_start", "0");
								parameters.put("search_price_end", "0");
							}

							// Labels are taken in order for each matching key below, so their
							// order must follow the map's key order.
							String[] vals = new String[] { "카테고리", "시작일자", "종료일자", "과세여부", "가격준수여부", "최소금액", "최대금액", "검색어",
									"상품코드", "공급사코드", "미성년자구매불가여부", "반품가능여부", "해외배송여부", "옵션여부", "상품출고률", "송장확정률" };
							int cnt = 0;
							// Second pass turns codes into words and appends a part for each of
							// the sixteen listed keys.
							for (Iterator iterator = parameters.keySet().iterator(); iterator.hasNext();) {
								key = (String) iterator.next();

								val = parameters.get(key).trim();
								if (key.equals("sellpriceSelect")) {
									if (val.equals("N"))
										is_price = true;
								}
								if (key.equals("tax_type")) {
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

								// Keys outside this list do not change cnt and add nothing to the
								// summary.
								if (key.equals("search_category") || key.equals("search_date_start")
										|| key.equals("search_date_end") || key.equals("tax_type")
										|| key.equals("sale_type") || key.equals("search_price_start")
										|| key.equals("search_price_end") || key.equals("search_keyword")
										|| key.equals("search_selfcode") || key.equals("search_vender")
										|| key.equals("block_19") || key.equals("block_refuse")
										|| key.equals("block_oversea_deli") || key.equals("is_option")
										|| key.equals("after_order_soldout") || key.equals("songjang_type")) {
									// The cnt-th label is joined with the current value, then cnt
									// moves on.
									searchText += vals[cnt] + " : " + val;
									cnt++;

									// A separator follows each part while labels remain unused.
									if (vals.length > cnt) {
										searchText += " , ";
									}
								}
							}

							text.setText(searchText);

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
	 * Listener for a fifth dialog kind: pages the results like the others but builds no condition
	 * summary.
	 */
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
							// The summary text is cleared, so an earlier search's conditions are
							// not left showing.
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
	 * Same as the previous listener for a sixth dialog kind; here any exception from closing the
	 * dialog is printed and the rebuild still goes on.
	 */
	private IShop3MroDataListener IData3MroBind = new IShop3MroDataListener() {
		@Override
		public void onDataBind(Map<String, ProductResultDto> datalist, Object listener,
				Map<String, String> parameters, String catNm) {

			map_datasource = datalist;
			catNm1 = catNm;

			try {

				// A broad catch means the UI work below is still queued even when closing fails.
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
							// No summary is built for this source; the text is cleared.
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
	 * Binds the page whose number is shown in cb_paing, behind a loading bar that closes when the
	 * block ends.
	 */
	private void BindData() {
		try (IShopProgress c = new ShopLoadingBar(shell)) {
			// The combo text is parsed as the page key; before any result has arrived totalList is
			// null, and the exception is caught and printed below.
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
		// Without loaded results there is nothing to export and only a message is shown.
		if (totalList == null) {
			MessageDialog.openInformation(getShell(), TITLE, "저장할 상품이 존재하지 않습니다.");
		} else {
			// Collects the rows to write: the selected rows of the current page for scope "S", or
			// every row of every page for scope "A".
			List<ProductItemDto> params = new ArrayList<ProductItemDto>();

			// Scope "S" exports the selection of the page currently shown.
			if (scb_listall.getSelectionValue().equals("S")) {
				List<String> ids = getGridIdSelectionList();

				if (ids.isEmpty()) {
					MessageDialog.openInformation(getShell(), TITLE, "엑셀로 저장할 상품을 선택해 주세요.");
					return;
				}

				// Each selected product code is looked up in the current page list and its first
				// match is added, so two rows with the same code both resolve to the first of
				// them.
				for (String id : ids) {
					// Searches only the page named in cb_paing, which is the page whose rows the
					// grid shows.
					totalList.get(Integer.parseInt(cb_paing.getText())).stream().filter(i -> i.getIcode().equals(id))
							.findFirst().ifPresent(data -> params.add(data));
				}
				fileSave(params);
				return;
			}

			// For scope "A" every page is appended in the map's key order.
			for (int i : totalList.keySet()) {
				params.addAll(totalList.get(i));
			}

			int total = params.size();

			// Asks before a full export and states the total; printExpPickupList writes 20,000
			// rows per file.
			boolean r = MessageDialog.openQuestion(getShell(), "엑셀저장", "전체 " + total + "건의 데이터를 엑셀저장 하시겠습니까? \n(20,000건씩 파일로 나누어 저장됩니다.)");
			if (!r)
				return;

			fileSave(params);
		}
	}
	
	/**
	 * Sends products to the backend through DomesinShopDao.saveOrdInfo and removes the rows that
	 * were sent. Scope "S" sends the selected rows of the current page; scope "A" sends every
	 * loaded page. After a successful call the sent rows leave the grid and totalList, or
	 * everything is cleared for scope "A". Any exception is printed and reported with its message.
	 */
	protected void save( ) {
		try {
			// For login type 2 a login is done first when the session has no large-category data
			// yet, so the save call finds it present.
			if ( YDMASessonUtil.getLoginType() == 2 &&  DomesinSessonUtil.get().getLargeCategory() == null ) {
				DomesinLogin.get().Login();
			}
			
			List<ProductItemDto> params = new ArrayList<>();
			
			// Kept outside the branches because the indices are needed again after saving, to
			// remove the same rows from the grid.
			int selectedRowNoMst[] = new int[0];

			if (scb_listall.getSelectionValue().equals("S")) {
				// The grid's selected row indices are taken before any row is removed.
				selectedRowNoMst = grid.getSelectionIndices();
				
				if ( selectedRowNoMst.length == 0 ) {
					MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다.");
					
					return;
				}else {
					
					// Product codes of the selected rows, used to find the matching items in the
					// current page list.
					final List<String> idList = getGridIdSelectionList();
					
					for (String prodSeq : idList) {
						// Each code adds the first item with that code from the current page.
						totalList.get(Integer.parseInt(cb_paing.getText())).stream().filter(p -> p.getIcode().equals(prodSeq)).findFirst().ifPresent(item -> params.add(item));
					}
				}
			}else {	//전체 등록일 경우
				// Scope "A" needs loaded data; with none, a message is shown and nothing is sent.
				if ( totalList == null ) {
					MessageDialog.openInformation(getShell(), TITLE, "저장할 상품이 없습니다.");
					
					return;
				}else {
					//전체페이지 수 만큼 loop
					for (int key : totalList.keySet()) {
						// Each page's rows are added to the list; the whole grid is selected on
						// each pass, which has the same effect as selecting it once.
						params.addAll(totalList.get(key));
						//선택된 Linst 표시
						grid.selectAll();
					}
				}
			}
			
			// Passed to saveOrdInfo as the first argument; the value is empty here.
			String modi = "";
			
			if ( params.size() > 0 ) {
				// One-element array that saveOrdInfo fills with the number of saved items, read
				// back below.
				int[] resultCount = new int[1];
				
				String jobDetail = "SEARCH";
				
				// The job detail string and the null argument are passed to the DAO as they are;
				// the boolean result tells whether the call succeeded.
				boolean flag = DomesinShopDao.get().saveOrdInfo( modi, params, resultCount, null, jobDetail );
				
				if ( flag ) {
					// Failures are the difference between items sent and items saved; for example
					// 10 sent and 8 saved gives 2.
					int failedCount = params.size() -  resultCount[0];
					
					MessageDialog.openInformation(getShell(), TITLE, params.size() +"개의 상품 중 "+ resultCount[0] +"개의 해당 상품을 등록했습니다. 실패건수 [ "+ (failedCount) +" ]건");
					
					// On success, scope "S" removes the saved rows from both the grid and the
					// current page list; scope "A" drops all pages and clears the grid.
					if (scb_listall.getSelectionValue().equals("S")) {
						//리스트에서 삭제
						grid.remove(selectedRowNoMst);
						// removeAll matches items by ProductItemDto equality, and they are the
						// same objects taken from this page list.
						totalList.get(Integer.parseInt(cb_paing.getText())).removeAll(params);
						//리스트 refresh
						grid.refreshData();
					}else {
						//메모리에서  삭제
						totalList = null;
						
						//리스트 refresh
						gridTableViewer.setInput(null);
					}
				}else {
					// The save call reported failure, so nothing is removed from the grid or from
					// memory.
					MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 등록하지 못했습니다.");	
				}
			}else {
				// Reached when no items were collected, for example when none of the selected
				// codes matched the current page list.
				MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 등록하지 못했습니다.");
			}
			
			
		} catch (Exception e) {
			// The exception is printed and its message added to the dialog text.
			e.printStackTrace();
			
			MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 등록하지 못했습니다.\n ("+ e.getMessage()+")");
		}
	}
	
	/**
	 * Removes rows from memory and the grid only; nothing is sent to the backend. Scope "S"
	 * deletes the selected rows of the current page after confirmation and then re-pages what is
	 * left; scope "A" drops every loaded page after confirmation and resets the counters.
	 */
	protected void delete( ) {
		try {
			// The inner try reports ordinary exceptions in a dialog; the outer one passes any
			// other throwable on through rethrow$.
			try {
				List<ProductItemDto> params = new ArrayList<>();
				
				int selectedRowNoMst[] = new int[0];
				
				// Scope "S" needs a selection; with none the method stops after a message.
				if (scb_listall.getSelectionValue().equals("S")) {
					selectedRowNoMst = grid.getSelectionIndices();
					
					if ( selectedRowNoMst.length == 0 ) {
						MessageDialog.openInformation(getShell(), TITLE, "선택된 상품이 없습니다.");
						return;
					}
					
					final List<String> idList = getGridIdSelectionList();
					
					// The question states how many selected products will be deleted.
					boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, idList.size() +"개의 상품을 삭제하시겠습니까?");

					if (retVal) {
						
						// Grid rows are removed by index before the page list is changed.
						grid.remove(selectedRowNoMst);
						
						for (String prodSeq : idList) {
							// Every item in the current page whose product code equals a selected
							// code is removed, including duplicates with the same code.
							totalList.get(Integer.parseInt(cb_paing.getText())).removeIf(p -> p.getIcode().equals(prodSeq));
						}
						
						MessageDialog.openInformation(getShell(), TITLE, "해당 상품을 삭제했습니다.");
						
						//리스트 refresh
						grid.refreshData();
						
						// The loading bar is closed in finally even if PageRefresh throws.
						IShopProgress loading = null;
						try {
							loading = new ShopLoadingBar(shell);						
							// Merges the remaining pages and splits them again, so an emptied or
							// shortened page does not leave a gap in numbering.
							PageRefresh();
						} finally {
							if ( loading != null ) {
								loading.close();
							}
						}
					}
				}else {
					// Counts all loaded rows for the confirmation message; with no results loaded
					// totalList is null here and the inner catch shows its error dialog.
					for (int key : totalList.keySet()) {
						params.addAll(totalList.get(key));
					}
					
					// The confirmation states the total over every page.
					boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, "전체 자료 "+ params.size() +"개의 상품을 삭제하시겠습니까?");

					if (retVal) {
						
						//메모리에서  삭제
						totalList = null;
						
						//리스트 refresh
						gridTableViewer.setInput(null);
						
						MessageDialog.openInformation(getShell(), TITLE, "전체 상품을 삭제했습니다.");
						
						//totalcount Reset
						allcount = 0;
						
						//totalpage Reset
						totalpage = 0;
						
						// Counters are set to zero before countReset so the tab shows 0 rows and
						// "/ 0".
						countReset();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				MessageDialog.openInformation(getShell(), TITLE, "오류가 발생하여 해당 상품을 등록하지 못했습니다.\n ("+ e.getMessage()+")");
			}
		} catch (Throwable undeclared$) {
			// Hands the throwable to rethrow$, which throws it without wrapping.
			throw rethrow$(undeclared$);
		}
	}

	/** Rethrows any throwable unchecked, for delete()'s outer catch. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
		// Casting to the type parameter T lets a checked throwable be thrown from a method that
		// declares only the generic T, so the compiler requires no wrapping; the declared
		// RuntimeException return type lets callers write throw rethrow$(t).
		throw (T) t;
	}

	/**
	 * Maps each selected grid item to the product code of its ProductItemDto, in the order the
	 * grid returns the selection.
	 */
	private List<String> getGridIdSelectionList(){
		GridItem [] gridItem = gridTableViewer.getGrid().getSelection();
		
		// The item data is cast to ProductItemDto, so every row in the grid must hold that type.
		List<String> items = 
				Arrays.stream(gridItem)
				.map(d->{
					return (ProductItemDto)d.getData();
				})			
				.map(d->d.getIcode())
				.collect(Collectors.toList());
		
		return items;
	}
	
	/**
	 * Asks for a target file and writes the given rows with printExpPickupList, reporting any
	 * failure in an error dialog.
	 */
	private void fileSave(List<ProductItemDto> params ) {
		FileDialog fileSelectionDialog = MyDataManagerFactory.createExcelFileSaveDialog();
		
		// The dialog comes from MyDataManagerFactory; open returns the chosen path.
		String fileSavePath = fileSelectionDialog.open();
		
		// A null path means the dialog was cancelled and nothing is written.
		if (fileSavePath == null) {
			return;
		}
		
		try {
			// Exceptions from building or writing the workbook are printed and their message
			// shown.
			printExpPickupList(fileSavePath,params );	
		} catch (Exception e) {
			e.printStackTrace();
			
			MessageDialog.openError(getShell(), TITLE, e.getMessage());
			
		}
	}
	
	/**
	 * Writes the rows to one or more xlsx files of at most 20,000 rows each, with a header row of
	 * field labels, then offers to open the first file. Cell values come from converting each DTO
	 * to a map with Jackson and reading the keys listed in prod11stmst. It returns 0.
	 */
	private int printExpPickupList(String fileSavePath,List<ProductItemDto> params ) throws Exception{
		
		int totalSize = params.size();
	    // Number of files, rounded up; for example 45,000 rows gives ceil(2.25) = 3 files holding
	    // rows 0–19,999, 20,000–39,999 and 40,000–44,999.
	    int repeatCount = (int) Math.ceil(totalSize / 20000d);  // 반복 회수
	    
	    String newfile;

		// DTO property names read from each row's converted map, one per column; a name the map
		// lacks gives a null and so a blank cell.
		String prod11stmst[] = { "search" , "vender_code" ,"icode" ,"iname" ,"keyword" ,"img" ,"content" ,"select_option" ,"price" ,"islimit" ,"limit_price" ,"delivery_type" ,"delivery_amount" ,"r_delivery_amount" ,"delivery_qty" ,"isreturn" ,"itype" ,"tax" ,"icountry" ,"cate_depth" ,"cid" ,"categ_nm" ,"es" ,"gosi_code" ,"gosi1", "gosi2", "gosi3", "gosi4", "gosi5", "gosi6", "gosi7", "gosi8", "gosi9", "gosi10", "gosi11", "gosi12", "gosi13", "gosi14", "gosi15", "gosi16", "gosi17", "gosi18", "gosi19", "gosi20", "gosi21", "gosi22", "status" ,"maker" ,"brand" ,"reg_datetime" ,"up_datetime" ,"adult" ,"cert_type" ,"cert" ,"cert_no" ,"notice" ,"price_consumer" ,"text_option" ,"is_overseas","reg_datetime","es_coupang","es_auction", "esm_auction", "es_gmarket", "esm_gmarket", "es_11st", "es_interpark", "es_storefarm", "es_wemarket", "es_kakao", "es_tmon", "es_ssg", "es_lotteon", "es_melchi", "es_tossShopping" , "es_alwayz"};
		// Header labels written to the header row by position; the data columns are written by
		// position from prod11stmst, so the two arrays must keep the same order.
		String prod11stmst_name[] = { 
				
			    "도매몰코드" ,
			    "공급사코드" ,
			    "상품코드" ,
			    "상품명" ,
			    "키워드" ,
			   	"상품이미지" ,
			   	"상품상세설명" ,
			   	"옵션" ,
			    "원가" ,
			    "가격정책\n0:자율판매,1:판매가 준수상품" ,
			    "가격준수가" ,
			    "배송정책\t\n0:기본배송,1:무료배송,2:착불배송,3:수량별 배송" ,
			    "배송비" ,
			    "반품배송비" ,
			    "묶음배송수량" ,
			    "반품정책\n0:반품불가,1:반품가능" ,
			    "상품구분\n0:새상품,1:중고상품" ,
			    "과세/면세\n0:과세,1:면세" ,
			    "원산지" ,
			    "" ,
			    "도매 카테고리코드" ,
			    "도매 카테고리 명칭" ,
			    "이셀러스카테고리코드" ,
			    "상품고시코드" ,
			    "상품고시항목1" ,
			    "상품고시항목2" ,
			    "상품고시항목3" ,
			    "상품고시항목4" ,
			    "상품고시항목5" ,
			    "상품고시항목6" ,
			    "상품고시항목7" ,
			    "상품고시항목8" ,
			    "상품고시항목9" ,
			    "상품고시항목10" ,
			    "상품고시항목11" ,
			    "상품고시항목12" ,
			    "상품고시항목13" ,
			    "상품고시항목14" ,
			    "상품고시항목15" ,
			    "상품고시항목16" ,
			    "상품고시항목17" ,
			    "상품고시항목18" ,
			    "상품고시항목19" ,
			    "상품고시항목20" ,
			    "상품고시항목21" ,
			    "상품고시항목22" ,
			     "판매상태" ,
			     "제조사" ,
			     "브랜드" ,
			     "등록일" ,
			     "수정일" ,
			    "성인상품여부\n0:전체이용가,1:성인전용상품" ,
			    "인증구분\n0:인증대상아님,1:인증대상,2:상세설명에 표기" ,
			    "인증선택" ,
			    "인증번호" ,
			    "상품개별공지" ,
			    "일반소비자 가격" ,
			    "상품입력옵션" ,
			    "해외직배송여부\n0:국내배송상품,1:해외직배송상품" ,
			    "등록일자" , "카테고리-쿠팡" ,
			    "카테고리-옥션1" ,
			    "카테고리-옥션2",
			    "카테고리-지마켓1",
			    "카테고리-지마켓2",
			    "카테고리-11번가",
			    "카테고리-바이즐",
			    "카테고리-스마트스토어",
			    "카테고리-위메프",
			    "카테고리-카카오",
			    "카테고리-티몬",
			    "카테고리-SSG",
			    "카테고리-롯데온",
			    "카테고리-멸치쇼핑",
			    "카테고리-토스쇼핑",
			    "카테고리-올웨이즈"};
		 
		    // One mapper is created and reused for every row of every file.
		    ObjectMapper oMapper = new ObjectMapper();
		    
	    // Each pass writes the next slice of up to 20,000 rows into its own workbook.
	    for(int j = 0; j < repeatCount; j++){

	        // list를 갈라내기
	        List<ProductItemDto> chunk = params.subList(j*20000,  Math.min((j+1) * 20000, totalSize));
	        
	        // The first slice uses the chosen path; later ones insert "_1", "_2" and so on before
	        // ".xlsx", for example out.xlsx, out_1.xlsx, out_2.xlsx.
	        if ( j == 0) {
	        	newfile = fileSavePath;
			}else {
				// String.replace changes every ".xlsx" occurrence in the path, not only the
				// extension.
				newfile = fileSavePath.replace(".xlsx","_" +j+  ".xlsx");
			}
	        
			XSSFWorkbook workbook 	= null;
			
			FileOutputStream fileOut = null;
			
			
			try {
				// A new workbook per file holds one sheet of product rows.
				workbook = new XSSFWorkbook();
				
				Sheet prodmanager 		 = workbook.createSheet("상품관리");
				
				// Header style: centred, grey solid fill and wrapped text, so the multi-line
				// labels show in full.
				XSSFCellStyle cs_center  = workbook.createCellStyle();
				
				cs_center.setAlignment(HorizontalAlignment.CENTER);				// 가운데 정렬
				cs_center.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
				cs_center.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				cs_center.setWrapText(true);
				
				int rowIdx   = 0;
				
				// The header goes in the second sheet row, leaving the first row empty, and data
				// starts in the row after it.
				Row row = prodmanager.createRow(rowIdx+1);
				
				row.setHeightInPoints(100);
				
				Cell cell = null;
				
				// One header cell per label, each with the grey style.
				for (int i = 0; i < prod11stmst_name.length; i++) {
					cell = row.createCell(i);
					
					cell.setCellValue(prod11stmst_name[i]);
					
					cell.setCellStyle(cs_center);
					
				    // POI widths are in 1/256 of a character; columns 3 to 7 get 8000 units and
				    // the rest 3000.
				    prodmanager.setColumnWidth(i, ( (i == 3) || (i == 4) ||  (i == 5) || (i == 6) || (i == 7)) ? 8000 : 3000);    //좀더 여유있게 수동컬럼 설정
				}
				
				// 데이터는 헤더 다음 행부터
				rowIdx = 2;
				
				for(ProductItemDto dto : chunk) {
					//새로운 로우 생성
					row = prodmanager.createRow(rowIdx);
	
					rowIdx++;
					
					// Jackson turns the DTO's properties into a map, so the keys follow its
					// property names.
					Map<String, Object> map = oMapper.convertValue(dto, Map.class);
	
					for(int i = 0; i < prod11stmst.length; i++) {
						
						Object rawValue = map.get( prod11stmst[i] );
						
						// A missing value gives an empty cell, except for the last two keys, which
						// get a single space.
						String value = rawValue == null ? (prod11stmst[i].equals("es_tossShopping") || prod11stmst[i].equals("es_alwayz") ) ? " " : ""  : rawValue.toString();
						
						row.createCell(i).setCellValue( value );
					}
				}
						
				// The stream is opened only after the whole sheet is built.
				fileOut = new FileOutputStream(newfile);
				
				workbook.write(fileOut);
			
			}finally {
				// The stream is closed in finally so the file handle is released even when writing
				// fails; a close error is only printed.
				if( fileOut != null  ) {
					try { fileOut.close();  } catch (IOException e) {e.printStackTrace(); }
				}
				
				workbook = null;
			}
	    }
		
		// Asked once after all files are written.
		boolean retVal = MessageDialog.openQuestion(getShell(), TITLE, "상품수신 정보를 엑셀로 저장하였습니다. 파일을 여시겠습니까?");
		
		if( retVal ) {
			// Desktop.edit opens the chosen path, which is the first file of the split.
			Desktop.getDesktop().edit( new File( fileSavePath ) );
		}
		
		// The return value is fixed at 0.
		return 0;
	}
	
	int sendFailCnt = 0;
	private ToolBar toolBar;
	private ToolItem tltmNewItem;
	private ToolItem tb_ownerclan;
	private ToolItem cb_funnshop;

	private Label lblNewLabel;

	/**
	 * 상품등록(일반등록) 다이얼로그
	 *
	 */
	protected void upload() {
		// Opens the upload dialog in its plain mode, with this panel as owner.
		ProductManagementUpload dialog = new ProductManagementUpload(this.getShell(),this, "");
		dialog.open();
	}

	/**
	 * 상품 등록 기능 (다중등록)
	 */
	protected void multiUpload() {
		if (MessageDialog.openQuestion(this.getShell(), "다중 업로드", "현재 다중 업로드 기능은 오너클랜만 사용할 수 있습니다. 계속 진행하시겠습니까?")) {
			// The same dialog opened in "MULTI" mode, after the user confirms.
			ProductManagementUpload dialog = new ProductManagementUpload(this.getShell(),this,"MULTI");
			dialog.open();
		}
	}

	/**
	 * GridViewer 에 데이타를 바인딩 합니다
	 */
	public void setGridBinding(ProductResultDto prodresult) {

		// Wraps the single result under one key so it goes through the same merge as the
		// multi-entry results of the listeners.
		Map<String, ProductResultDto> resultProdList = new HashMap<>();
		resultProdList.put("1", prodresult);

		// Collects the items of that result into the flat list that is split into pages.
		List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();
		for (String key : resultProdList.keySet()) {
			datasource.addAll(resultProdList.get(key).items);
		}

        //페이징 처리
		totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()) ,datasource.size(), datasource);
		// Page count and the combo entries "1" to totalpage follow from the split, as in the
		// listeners.
		totalpage = totalList.size();
		cb_paing.removeAll();
		//페이지 동적 설정
		for (int i=0; i < totalpage; i++) {
			cb_paing.add(String.valueOf(i+1), i);
		}
		cb_paing.select(0);

		//전송 결과 메시지 박스
		MessageDialog.openInformation(getShell(), TITLE,  String.format("%s개의 상품을 수신 완료했습니다." ,datasource.size()));

		// Shows page 1 and sets allcount from it before countReset updates the labels.
		gridTableViewer.setInput(totalList.get(1));
		allcount = totalList.get(1).size();

		//전체 상품 VO건수 카운터 표시
		countReset();
		grid.setAutoHeight(true);
	}


	/**
	 * Runs an Eclipse command by id: the handler and command services are taken from the active
	 * part's site, an execution event is made from an empty SWT Event, and the command runs with
	 * its enablement checks.
	 */
	private void processCommand(String menuID) {
		YDMAStringUtil.Print("** command ID :" + menuID);
		// Each lookup walks workbench, active window, active page and active part; if any of these
		// is null, the call fails here before reaching the catch.
		IHandlerService handlerService = (IHandlerService)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart().getSite().getService(IHandlerService.class);
		ICommandService commandService = (ICommandService)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart().getSite().getService(ICommandService.class);
		Command generateCodeCmd = commandService.getCommand( menuID );
		// The empty Event carries no trigger data; it only satisfies createExecutionEvent.
		ExecutionEvent executionEvent = handlerService.createExecutionEvent(generateCodeCmd,new Event());
		try{
			// Exceptions from running the command are printed and not shown to the user.
			generateCodeCmd.executeWithChecks(executionEvent);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 선택한 상품의 전송 결과를 확인하고 실패 건수를 센다
	 */
	private void send11stProduct(List<List<String>> contents , List<String> dtllist ,List<String> idlist) {
		sendFailCnt = 0;
		YDMAStringUtil.Print(" #############   보내는 상품  : " +  contents.size() );
		if (contents.size()>0) {
			for (List<String> list : contents) {
				YDMAStringUtil.Print(list.get(2));
			}
			new SabangNetDao();
			List<List<String>> sendResult = null;

			try {
				for (List list : contents) {
					if (sendResult.size()>0) {
						YDMAStringUtil.Print(" #############   받은 결과 상품  : " +  sendResult.size() );
						for (List<String> list1: sendResult) {
							YDMAStringUtil.Print(list1);
							if (!list1.get(1).contains("정상")) {
								sendFailCnt++;

							}
						}
					}


				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		  	return ;
		}
	}


	/**
	 * 상품내역 전체카운트 처리
	 */
	private void countReset() {
		// The tab title shows the row count of the current page and the label shows the page
		// count; both come from fields set by the paging methods.
		tabItem_1.setText("전체 상품 ("+ allcount +")");
		lblNewLabel_10.setText("/ " + totalpage);
	}

	/**
	 * 상품내역 리스트에서 사용할 Lable Provider
	 */
	class ProdMstLableProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		/**
		 * Caches the thumbnail of each row so images are not loaded again each time the grid
		 * repaints; the row object is the key.
		 */
		private final Map<ProductItemDto, Image> imageCache = new HashMap<>();

		/**
		 * Disposing the provider disposes every cached SWT image, because SWT images hold native
		 * resources that are not freed otherwise.
		 */
		@Override
		public void dispose() {
			for (Image img : imageCache.values()) {
				img.dispose();
			}
			imageCache.clear();
			super.dispose();
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {

			// Every row is cast to ProductItemDto; each case builds multi-line text in the order
			// of that column's header in column_name_mst.
			ProductItemDto dto = (ProductItemDto) element;
			String value = "";

			// Column 0 shows only the thumbnail from getColumnImage, so its text is empty.
			switch (columnIndex) {
				//이미지 컬럼
			case 0:
				value = "";
				break;
			case 1:  //카테고리/상품번호/거래처코드
				// Empty fields show "-"; the category name is also checked for null because it is
				// filled only for some sources.
				value = String.format("%s\n%s\n%s\n\n\n",
						dto.getCateg_nm() == null ? "-" : (dto.getCateg_nm().equals("") ? "-" : dto.getCateg_nm()),
						dto.getIcode().equals("") ? "-" :  dto.getIcode(),
						dto.getVender_code().equals("") ? "-" :   dto.getVender_code() );
				break;
			case 2:  //상품명/키워드
				value = String.format("%s\n%s\n",
						dto.getIname().equals("") ? "-" : 	dto.getIname(),
						dto.getKeyword().equals("") ? "-" : 	dto.getKeyword() );
				break;
			case 3:  //판매가/소비자가/판매정책/제한가
				// Policy "0" shows as free pricing and any other non-empty value as fixed price.
				value = String.format("%s\n%s\n%s\n%s",
						dto.getPrice().equals("") ? "-" : 	dto.getPrice(),
						dto.getPrice_consumer() == null ? "-" :  dto.getPrice_consumer().equals("") ? "-" : dto.getPrice_consumer() ,
						dto.getIslimit().equals("") ? "-" : (dto.getIslimit().equals("0") ? "자율판매" :"판매가 준수상품"),
						dto.getLimit_price().equals("") ? "-" : 	dto.getLimit_price() );
				break;
			case 4:  //배송방법/배송수량/반품
				// Delivery codes "0", "1" and "2" have their own labels and any other non-empty
				// code shows as per-quantity delivery.
				value = String.format("%s\n%s\n%s\n",
						dto.getDelivery_type().equals("") ?  "-" : dto.getDelivery_type().equals("0") ? "기본배송" : dto.getDelivery_type().equals("1") ? "무료" : dto.getDelivery_type().equals("2")? "착불":"수량별"	,
						dto.getDelivery_qty().equals("") ? "-" : 	dto.getDelivery_qty() ,
						dto.getIsreturn().equals("") ? "-" : 	dto.getIsreturn().equals("1") ? "반품가능" :"반품불가") ;
					break;
			case 5:  // 판매상태/상품유형/과세여부/성인여부
				// Status codes "0" to "4" have labels and any other non-empty code shows "?"; the
				// item type is shown raw.
				value = String.format("%s\n%s\n%s\n%s",
						dto.getStatus().equals("") ? "-" : dto.getStatus().equals("0") ? "판매중" : dto.getStatus().equals("1") ? "품절" : dto.getStatus().equals("2") ? "단종" : dto.getStatus().equals("3") ? "종료" : dto.getStatus().equals("4") ? "Clean" :"?",
						dto.getItype(),
						dto.getTax().equals("") ? "-" : dto.getTax().equals("0") ? "과세" : "면세" ,
						dto.getAdult().equals("") ? "-" :dto.getAdult().equals("0") ? "전체이용가" : "성인전용상품") ;
				break;
			case 6:  //원산지/브랜드/제조사
				value = String.format("%s\n%s\n%s",
						dto.getIcountry().equals("") ? "-" : dto.getIcountry() ,
						dto.getBrand().equals("") ? "-" :   dto.getBrand(),
						dto.getMaker().equals("") ? "-" :  dto.getMaker() );
				break;
			case 7:  //인증유형/인증/인증번호
				value = String.format("%s\n%s\n%s",
						dto.getCert_type() == null ? "-" : (dto.getCert_type().equals("") ? "-" :(dto.getCert_type().equals("0") ? "인증대상아님" : (dto.getCert_type().equals("1")? "인증대상" : "상세설명에 표기"))),
						dto.getCert() == null ? "-" : 	dto.getCert().equals("") ? "-" : dto.getCert(),
						dto.getCert_no() == null ? "-" : 	dto.getCert_no().equals("") ? "-" : dto.getCert_no() );
				break;
			case 8:  //등록일/수정일
				value = String.format("%s\n%s",
						dto.getReg_datetime() == null ? "-" :  dto.getReg_datetime().equals("") ? "-" : dto.getReg_datetime(),
						dto.getUp_datetime() == null ? "-" :   dto.getUp_datetime().equals("") ? "-" : dto.getUp_datetime() );
				break;
			default:
				value = "";
				break;
			}
			return value;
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

			try {

				Image imgValue = null;
				ProductItemDto dto = (ProductItemDto) element;

				// A cached thumbnail is returned at once, so each row's image is loaded at most
				// once while the provider lives.
				if (columnIndex == 0 && imageCache.containsKey(dto)) {
					return imageCache.get(dto);
				}
				// Only column 0 shows an image, and only the first entry of the image array is
				// used.
				if (dto.getImg().length > 0 && columnIndex == 0) {
					try {
						BufferedImage image = null;

						URL u  = null;
						String imagePath =	dto.getImg()[0];
						String domeCode = dto.getSearch();
						// Any path starting with "http" is loaded over the network; other paths
						// are read as local files.
						if( imagePath.startsWith("http") || imagePath.startsWith("https"	)) {
							// For these shop codes a ".webp" path is read with ".gif" in its
							// place; the path is not otherwise changed.
							if (domeCode.equals("shop0286") || domeCode.equals("shop9987") || domeCode.equals("shop0000")
								|| domeCode.equals("shop9985") || domeCode.equals("shop9986") ) { //지정 샵은 webp 이미지를 gif 주소로 읽는다
								u  = new URL(imagePath.contains(".webp") ? imagePath.replace(".webp", ".gif") :  imagePath );
							}
							else {
								// Other shops have the path trimmed and every "https" in it
								// replaced with "http".
								u  = new URL( imagePath.trim().replaceAll("https", "http") );
							}
							//User-Agent 헤더를 붙여서 읽어야 하는 샵
							if (domeCode.equals("shop0120") )  {
								// This shop's images are fetched with a User-Agent header set on
								// the connection; a read failure is printed and leaves image null.
								HttpURLConnection connection = (HttpURLConnection)  u.openConnection();
				            	connection.setRequestProperty("User-Agent", "Mozilla/5.0");
				            	connection.connect();
				            	try (InputStream inputStream = connection.getInputStream()) {
				            		image = ImageIO.read(inputStream);
				            	}
				            	catch(Exception es) {
				            		es.printStackTrace();
				            	}
							}
							else {
								// ImageIO.read returns null when no reader recognises the data; in
								// that case the read is tried once more.
								image = ImageIO.read(u);  //샵 코드에 따라 이미지 로딩 방식을 다르게 실행
								if (image == null) {
									//읽지 못하면 한번 더 읽는다
									image = ImageIO.read(u);
								}

							}

						} else {
							// Non-HTTP paths are read from the local file system.
							File file = new File(imagePath);
							image = ImageIO.read(file);
						}


						// Scaled to 80 by 80 to fit the image column, then converted to SWT image
						// data.
						image = ShopCommon.resize(image, 80,80);
						ImageData data = ShopCommon.convertToSWT2(image);

						Display display = Display.getDefault();
						imgValue = new Image(display, data);
						// Only successful loads are cached; a failed row is tried again on the
						// next paint.
						imageCache.put(dto, imgValue);
					} catch (Exception e) {
						// Any failure, including a null image passed on to resize, gives no image
						// for the row.
						e.printStackTrace();
						imgValue = null;
					}
				}
				return imgValue;
			} catch (Throwable thrown) {
				throw thrown;
			}

		}

	}

	/**
	 * 오너클랜 상품 내역을 표시하기 위해 사용하는 Lable Provider
	 *
	 */
	class ProdMstLableProviderOwner extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		@Override
		public String getColumnText(Object element, int columnIndex) {

			// Renders rows whose data are nested node objects rather than flat DTO fields; the
			// columns keep the same nine-line layout.
			ProductOwnerClanDialog.Edges dto = (ProductOwnerClanDialog.Edges) element;
			String value = "";

			switch (columnIndex) {
				//이미지 컬럼
				case 0:
					value = "";   //이미지로 표시
				break;
				case 1:  //카테고리/상품키/거래처키
					// Category full name, node key and vendor key fill the first three lines.
					value = String.format("%s\n%s\n%s\n\n\n",
							dto.getNode().getCategory().getFullName().equals("") ? "-" :  dto.getNode().getCategory().getFullName(),
							dto.getNode().getKey().equals("") ? "-" : 	dto.getNode().getKey(),
							dto.getNode().getMetadata().getVendorKey().equals("") ? "-" :	dto.getNode().getMetadata().getVendorKey() );
				break;
				case 2:  //상품명/검색어
					// Search keywords are joined with "," into one line.
					String search = Arrays.asList(dto.getNode().getSearchKeywords()).stream().collect(Collectors.joining(","));
					value = String.format("%s\n%s\n",
							dto.getNode().getName().equals("") ?  "-" : dto.getNode().getName(),
							search.equals("") ? "-" : 	search );
				break;
				case 3:  //판매가/판매가/판매정책/고정가
					// The same price is shown twice, filling both the supply and consumer price
					// lines.
					value = String.format("%s\n%s\n%s\n%s",
							dto.getNode().getPrice().equals("") ? "-" : dto.getNode().getPrice(),
							dto.getNode().getPrice().equals("") ? "-" : dto.getNode().getPrice(),
							dto.getNode().getPricePolicy() == null  ? "-" : (dto.getNode().getPricePolicy().equals("free") ? "자율판매" : "판매가 준수상품"),
							dto.getNode().getFixedPrice() == null ? "-" : dto.getNode().getFixedPrice() );
				break;
				case 4:  //배송방법/박스수량/반품
					// "inAdvance" and "free" have labels and any other non-empty value shows as
					// cash on delivery; returnability is a boolean.
					value = String.format("%s\n%s\n%s\n",
							dto.getNode().getShippingType().equals("") ? "-" :
								(dto.getNode().getShippingType().equals("inAdvance") ? "선불" :
								 (dto.getNode().getShippingType().equals("free") ? "무료" : "착불") )	,
							dto.getNode().getBoxQuantity().equals("") ? "-" : dto.getNode().getBoxQuantity(),
							dto.getNode().isReturnable() ? "반품가능" : "반품불가" );
				break;
				case 5:  // 판매상태/-/면세여부/성인여부
					value = String.format("%s\n%s\n%s\n%s",
							dto.getNode().getStatus().equals("") ? "-" :
								(dto.getNode().getStatus().equals("available") ? "판매중" :
									(dto.getNode().getStatus().equals("soldout") ? "품절" :
										(dto.getNode().getStatus().equals("discontinued") ?  "단종" : "취급불가") )) ,
							"-" ,
							dto.getNode().isTaxFree() ? "면세" : "과세" ,
							dto.getNode().isAdultOnly() ? "성인전용상품" : "전체이용가") ;
				break;
				case 6:  //원산지/-/제조사
					value = String.format("%s\n%s\n%s",
							  dto.getNode().getOrigin().equals("") ? "-" : dto.getNode().getOrigin(),
							"-",
							dto.getNode().getProduction().equals("") ? "-" :  dto.getNode().getProduction() );
				break;
				case 7:  //인증여부/인증유형/인증코드
					// Without certificate entries the row shows the not-required label and dashes;
					// otherwise only the first entry is used, and a code containing the text "상세"
					// is shown as stated in the detail description.
					value = String.format("%s\n%s\n%s",
							dto.getNode().getMetadata().getCertificateInformation().size() == 0  ? "인증대상아님" : (dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateCode().contains("상세") ? "상세설명에 표기" : "인증대상"),
							dto.getNode().getMetadata().getCertificateInformation().size() == 0 ? "-" : dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateType(),
							dto.getNode().getMetadata().getCertificateInformation().size() == 0 ? "-" :  dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateCode())  ;
				break;
				case 8:  //등록일/수정일
					String  dtadd ="";
					String dtup ="";
					// Creation and update times are formatted with YDMATimeUtil; a parse failure
					// leaves "-".
					try {
						dtadd = YDMATimeUtil.getDate1(String.valueOf(dto.getNode().getCreatedAt()));
						dtup = YDMATimeUtil.getDate1(String.valueOf(dto.getNode().getUpdatedAt()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					value =  String.format("%s\n%s",
							dtadd.equals("")? "-" : dtadd ,
							dtup.equals("")? "-" : dtup ) ;
				break;
				default:
					value = "";
				break;
			}

			return value;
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

			// Here images are loaded on each call without a cache, so each repaint creates a new
			// SWT image for the row.
			if (columnIndex == 0) {
				try {
					BufferedImage image = null;
					// Only the first image URL is used; any failure gives no image.
					URL u  = new URL(dto.getNode().getImages()[0]);
					image = ImageIO.read(u);
					image =  ShopCommon.resize(image, 80,80);
					ImageData data = ShopCommon.convertToSWT2(image);
					Display display = Display.getDefault();
					imgValue = new Image(display, data);
				} catch (Exception e) {
					 imgValue = null;
				}
			}

			return imgValue;
		}

	}

	/**
	 * 서브 목록 Content Provider
	 *
	 */
	class ProdSubContentProvider extends ArrayContentProvider implements IStructuredContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {

			// Same rule as ProdMstContentProvider: arrays pass through, collections become arrays,
			// anything else gives no rows.
			if (inputElement instanceof Object[]) {return (Object[])inputElement;}
			else
				if (inputElement instanceof Collection) { return ((Collection<?>)inputElement).toArray();}
			else { return new Object[0];}
		}
	}

	/**
	 * 서브 목록의 행(문자열 리스트)에서 컬럼 값을 돌려주는 Lable Provider
	 *
	 */
	class ProdSubLableProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		@Override
		public String getColumnText(Object element, int columnIndex) {

			String value = "";

			// Each row is a list of strings, and the column index picks the entry, so every row
			// needs at least as many entries as there are columns.
			List<String> rowContent = (List)element;
			value = rowContent.get(columnIndex);
			return value;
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

	}
}
