/*
 * Builds an SWT settings screen with four tabs: general preferences split into four sub-pages, and
 * three grids listing shopping malls, dome malls and couriers with their IDs. The constructor lays
 * out the controls, gives each ShopCombo its items and a default, then calls init() to overwrite
 * those defaults from the stored ShopPreferencesDto, and finally loads the three grids. The save
 * button sends the controls back through setSaveORUpdate(), turning checkboxes into "Y"/"N" and
 * the keep-on-change boxes into one colon-joined code string. Grid rows are lists of strings from
 * ShoppingMallDao, and double-clicking a row opens a detail dialog and then reloads that grid.
 * Other methods export blank or filled Excel sheets and import them to replace stored folder and
 * API rows.
 */
package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.ImageUpload.CloudinaryUploadService;
import com.qualevex.mlink.shop.ImageUpload.CloudinaryUsageService;
import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.CloudinaryApiInfoDto;
import com.qualevex.mlink.shop.dao.NaverCateApiInfoDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopDeliveryDto;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProdFolderDto;
import com.qualevex.mlink.shop.mlink.MLinkHelpArticleManager;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;
import com.qualevex.mlink.tot.data.excel.MyDataManagerFactory;
import com.qualevex.mlink.tot.data.excel.MyExcelManager;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridEditor;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Controls are kept as fields because init() and setSaveORUpdate() read and write them after the
 * constructor returns. Each grid viewer takes a List<List<String>> whose list order is the grid's
 * row order, which the open*Detail methods rely on when they turn a selection index back into a
 * row.
 */
public class ShoppingMallManager extends Composite {

	/**
	 * Both constants are static but not final; TITLE is the title of every message, question and
	 * error dialog this screen opens.
	 */
	public static String ID = "com.qualevex.mlink.tot.command.ShoppingMallManager.ID";
	public static String TITLE = "환경설정";

	/**
	 * Each entry is a header text and a pixel width kept as a string, which the constructor parses
	 * with Integer.parseInt. The same 16 columns serve the shop grid and the dome grid, so column
	 * i shows entry i of each row list, except index 13, which MyLabelProvider fills with an ID
	 * count from the DAO instead of row data.
	 */
	String column_name[][] = { { "No.", "50" }, { "쇼핑몰코드", "100" }, { "쇼핑몰명", "150" }, { "법인명", "200" },
			{ "상품등록", "80" }, { "상품수정", "80" }, { "상품품절", "80" }, { "재고송신", "80" }, { "주문수집", "80" },
			{ "송장송신", "80" }, { "클레임수집", "80" }, { "문의처리", "80" }, { "마켓분류", "80" }, { "ID수", "60" },
			{ "거래여부", "80" }, { "URL", "500" } };

	/**
	 * Header and width pairs for the courier grid. The width "0" gives the courier code column no
	 * visible width, and the nine untitled columns still show row entries 7 to 15 because
	 * MyLabelProviderDelv reads every column by index.
	 */
	String delv_column_name[][] = { { "No.", "50" }, { "쇼핑몰코드", "100" }, { "쇼핑몰명", "100" }, { "택배사코드", "0" },
			{ "택배사명", "100" }, { "사용여부", "80" }, { "정렬순서", "80" }, { "", "100" }, { "", "100" }, { "", "100" },
			{ "", "100" }, { "", "100" }, { "", "100" }, { "", "100" }, { "", "100" }, { "", "100" } };

	int selectedRowNo = -1;

	private Text txt_search_condition;
	private Grid table;
	GridTableViewer tableViewer;
	private Combo cb_deal;
	private Combo cb_shopping;
	private TabFolder tabFolder;
	Combo cb_process;
	Combo cb_process_1;
	Combo cb_odperiod;
	Combo cb_odall;
	Combo cb_odperiod2;
	Combo cb_prodperiod1;
	Combo cb_shoppingdome;
	Combo cb_shoppingdelv;
	Combo cb_servicedelv;
	Combo cb_servicedome;
	Combo cb_dealdome;
	Combo cb_dealdelv;

	Combo cb_startMenu;
	Combo cb_y_startMenu;

	ShopCombo scb_process;
	ShopCombo scb_process_1;
	ShopCombo scb_odperiod;
	ShopCombo scb_odall;
	ShopCombo scb_odperiod2;
	ShopCombo scb_prodperiod1;
	ShopCombo scb_startMenu;
	ShopCombo scb_y_startMenu;

	Combo cb_statistical;
	ShopCombo scb_statistical;

	Button btn_prodkeyword;
	Button btn_prodsize;

	private ShopCombo scb_combo;

	private ShopCombo scb_combo_1;

	/**
	 * Courier list loaded by init() from getExpress with the argument "shop0003"; only each
	 * entry's DivNM is used, as both label and value of scb_combo_1.
	 */
	private List<ShopDeliveryDto> datasource = null;

	GridTableViewer tableViewer_dome;
	Grid table_dome;

	GridTableViewer tableViewer_delv;
	Grid table_delv;
	Button btn_prodsearchyn;
	Button btn_prodsearchyn2;
	private Button btn_proddup1;
	private Button btn_proddup2;
	private Button btn_proddup3;

	private Text txt_DeliveryCost;

	Button btn_prodcpyyn;
	Button btn_prod_loc_left;
	Button btn_prod_loc_right;

	Button btn_11stSecondAuth;

	Button btn_displayHome;

	Button btn_Outofprodinfo;

	Button btn_saveProductReport;
	
	Button btn_slackyn;

	private Text txt_slackurl; 
	private Text txt_slackkey; 
	private Text txt_slackid; 
	
	/**
	 * btnSelfChange is the apply-settings-first flag. btnSelfChange_1 to btnSelfChange_13 are the
	 * keep-on-change items; their order maps to the codes "1" to "9" and "A" to "D" in
	 * getSelectedSelfmod_no() and back again in init().
	 */
	private Button btnSelfChange;
	private Button btnSelfChange_1;
	private Button btnSelfChange_2;
	private Button btnSelfChange_3;
	private Button btnSelfChange_4;
	private Button btnSelfChange_5;
	private Button btnSelfChange_6;
	private Button btnSelfChange_7;
	private Button btnSelfChange_8;
	private Button btnSelfChange_9;
	private Button btnSelfChange_10;
	private Button btnSelfChange_11;
	private Button btnSelfChange_12;
	private Button btnSelfChange_13;

	/**
	 * Reassigned for every check box that setGridrefresh() creates, so after that method runs it
	 * refers only to the last button made.
	 */
	Button prod;
	private Text txt_prodkeyword;
	private Text txt_url_prodrecv;
	private Text txt_dome;
	private Text txt_delv;
	private Text text;
	private Text text_1;
	private Text text_2;
	private Text text_3;
	private Text text_4;

	/**
	 * Create the composite.
	 * 
	 * @param parent
	 * @param style
	 */
	public ShoppingMallManager(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout(SWT.HORIZONTAL));

		// Zero margins and spacing let the inner composite fill this FillLayout without a border
		// gap.
		Composite composite = new Composite(this, SWT.NONE);
		GridLayout gl_composite = new GridLayout(1, false);
		gl_composite.marginWidth = 0;
		gl_composite.marginHeight = 0;
		gl_composite.horizontalSpacing = 0;
		gl_composite.verticalSpacing = 0;
		composite.setLayout(gl_composite);

		// Twelve columns, with the tab folder below spanning all twelve so it takes the full
		// width.
		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayout(new GridLayout(12, false));
		GridData gd_composite_1 = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_composite_1.heightHint = 693;
		composite_1.setLayoutData(gd_composite_1);

		// The outer folder holds the general tab and the shop, dome and courier ID tabs; the
		// general tab nests a second folder for its four sub-pages.
		tabFolder = new TabFolder(composite_1, SWT.NONE);
		GridData gd_tabFolder = new GridData(SWT.FILL, SWT.FILL, true, true, 12, 1);
		gd_tabFolder.heightHint = 706;
		gd_tabFolder.widthHint = 1200;
		tabFolder.setLayoutData(gd_tabFolder);

		TabItem tabItem_2 = new TabItem(tabFolder, SWT.NONE);
		tabItem_2.setText("일반");

		Composite composite_5 = new Composite(tabFolder, SWT.NONE);
		tabItem_2.setControl(composite_5);
		composite_5.setLayout(new GridLayout(1, false));

		Composite composite_14 = new Composite(composite_5, SWT.NONE);
		composite_14.setLayout(new GridLayout());
		GridData gd_composite_14 = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd_composite_14.heightHint = 625;
		composite_14.setLayoutData(gd_composite_14);

		TabFolder tabFolder_1 = new TabFolder(composite_14, SWT.NONE);
		GridData gd_tabFolder_1 = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd_tabFolder_1.heightHint = 595;
		tabFolder_1.setLayoutData(gd_tabFolder_1);

		TabItem tabItem_7 = new TabItem(tabFolder_1, SWT.NONE);
		tabItem_7.setText("작업관리");

		Composite composite_21 = new Composite(tabFolder_1, SWT.NONE);
		tabItem_7.setControl(composite_21);
		composite_21.setLayout(new GridLayout(1, false));

		Composite composite_9 = new Composite(composite_21, SWT.NONE);
		composite_9.setLayout(new GridLayout(4, false));

		Label lblNewLabel_3 = new Label(composite_9, SWT.NONE);
		lblNewLabel_3.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		lblNewLabel_3.setText("- 최대 프로세스 개수 :   ");

		// ShopCombo wraps the plain Combo; its items are added near the end of the constructor,
		// before init() selects the stored value among them.
		cb_process = new Combo(composite_9, SWT.NONE);
		GridData gd_cb_process = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cb_process.widthHint = 90;
		cb_process.setLayoutData(gd_cb_process);
		scb_process = new ShopCombo(cb_process);

		Label lblNewLabel_4 = new Label(composite_9, SWT.NONE);
		lblNewLabel_4
				.setText(" 개 입니다. (보유하신 P/C 코어 수를 확인 후, 각각 절반 이하로 설정해 주세요.)");

		Label label_5 = new Label(composite_9, SWT.NONE);
		label_5.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		label_5.setText("- Home 표시유무 : ");

		// Starts checked; init() overwrites it from the stored displayHome flag and sets
		// cb_process_1 enabled or disabled to match.
		btn_displayHome = new Button(composite_9, SWT.CHECK);
		btn_displayHome.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		btn_displayHome.setText("");
		btn_displayHome.setSelection(true);

		Label label_6 = new Label(composite_9, SWT.NONE);
		label_6.setText(
				" 체크 시 프로그램 로딩 속도가 느려질 수 있으며, 체크 해제 시에는 Home 화면이 나타나지 않지만 로딩 속도가 더 빨라집니다.");
		label_6.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));

		Label lblNewLabel_3_1 = new Label(composite_9, SWT.NONE);
		lblNewLabel_3_1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		lblNewLabel_3_1.setText("- Home 상태 주기 : ");

		cb_process_1 = new Combo(composite_9, SWT.NONE);
		cb_process_1.setEnabled(true);
		GridData gd_cb_process_1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cb_process_1.widthHint = 90;
		cb_process_1.setLayoutData(gd_cb_process_1);
		scb_process_1 = new ShopCombo(cb_process_1);

		Label lblNewLabel_4_1 = new Label(composite_9, SWT.NONE);
		lblNewLabel_4_1.setText(" home 화면의 쇼핑몰별 상태변경 주기를 선택 합니다.");
		lblNewLabel_4_1.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));

		Label label_7 = new Label(composite_9, SWT.NONE);
		label_7.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		label_7.setText("- 엠링크 시작메뉴 설정 : ");

		cb_startMenu = new Combo(composite_9, SWT.NONE);
		cb_startMenu.setEnabled(true);
		GridData gd_cb_startMenu = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cb_startMenu.widthHint = 90;
		cb_startMenu.setLayoutData(gd_cb_startMenu);
		scb_startMenu = new ShopCombo(cb_startMenu);
		// Empty labels pad the rest of a row in this four-column grid so the next label starts on
		// a new line; each row here totals four cells.
		new Label(composite_9, SWT.NONE);

		Label label_9 = new Label(composite_9, SWT.NONE);
		label_9.setText("- 옐림 시작메뉴 설정 : ");
		new Label(composite_9, SWT.NONE);

		cb_y_startMenu = new Combo(composite_9, SWT.NONE);
		cb_y_startMenu.setEnabled(true);
		GridData gd_cb_y_startMenu = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cb_y_startMenu.widthHint = 90;
		cb_y_startMenu.setLayoutData(gd_cb_y_startMenu);
		scb_y_startMenu = new ShopCombo(cb_y_startMenu);
		new Label(composite_9, SWT.NONE);

		Label lblNewLabel_8_1_1 = new Label(composite_9, SWT.NONE);
		lblNewLabel_8_1_1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		lblNewLabel_8_1_1.setText("- SMS 자동전송 유무 :");

		btn_slackyn = new Button(composite_9, SWT.CHECK);
		btn_slackyn.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		btn_slackyn.setText("");
		btn_slackyn.setSelection(true);

		// No layout is set on this composite, so the help button and its note are placed with
		// fixed setBounds values.
		Composite composite_10 = new Composite(composite_9, SWT.NONE);
		GridData gd_composite_10 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_composite_10.widthHint = 433;
		composite_10.setLayoutData(gd_composite_10);

		Button btn_helpSlack = new Button(composite_10, SWT.NONE);
		btn_helpSlack.setText("도움말");
		btn_helpSlack.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_20.png"));
		btn_helpSlack.setBounds(0, 0, 98, 30);
		btn_helpSlack.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// getUrl looks up a help article by screen name and key; a null result means there
				// is nothing to open, so the click does nothing.
				String url = MLinkHelpArticleManager.getUrl("ShoppingMallManager", "Slack");
				if (url != null)
					YDMAHttpUtil.browser(url);
			}
		});

		Label label_11 = new Label(composite_10, SWT.NONE);
		label_11.setBounds(104, 8, 182, 15);
		label_11.setText(" 2차 인증을 자동으로 처리합니다.");
		label_11.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));

		Label lblNewLabel_8_1_1_1 = new Label(composite_9, SWT.NONE);
		lblNewLabel_8_1_1_1.setAlignment(SWT.TRAIL);
		lblNewLabel_8_1_1_1.setText("- Slack Key :");

		new Label(composite_9, SWT.NONE);

		txt_slackkey = new Text(composite_9, SWT.BORDER);
		GridData gd_txt_slackkey = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_txt_slackkey.widthHint = 500;
		txt_slackkey.setLayoutData(gd_txt_slackkey);
		txt_slackkey.setEnabled(true);

		Label lblNewLabel_8_1_1_1_1 = new Label(composite_9, SWT.NONE);
		lblNewLabel_8_1_1_1_1.setAlignment(SWT.TRAIL);
		lblNewLabel_8_1_1_1_1.setText("- Slack ID :");

		new Label(composite_9, SWT.NONE);

		txt_slackid = new Text(composite_9, SWT.BORDER);
		txt_slackid.setEnabled(true);
		GridData gd_txt_slackid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_txt_slackid.widthHint = 500;
		txt_slackid.setLayoutData(gd_txt_slackid);
		
		// The key and ID fields are usable only while btn_slackyn is checked, read on mouse
		// release; init() applies the same rule when loading stored settings.
		btn_slackyn.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				if (btn_slackyn.getSelection()) {
					txt_slackkey.setEnabled(true);
					txt_slackid.setEnabled(true);

				} else {
					txt_slackkey.setEnabled(false);
					txt_slackid.setEnabled(false);

				}
			}
		});
		
		
		// Same rule as in init(): the status-interval combo is usable only while the Home display
		// box is checked.
		btn_displayHome.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				if (btn_displayHome.getSelection()) {
					cb_process_1.setEnabled(true);

				} else {
					cb_process_1.setEnabled(false);

				}
			}
		});

		TabItem tabItem_8 = new TabItem(tabFolder_1, SWT.NONE);
		tabItem_8.setText("주문관리");

		Composite composite_8 = new Composite(tabFolder_1, SWT.NONE);
		tabItem_8.setControl(composite_8);
		composite_8.setLayout(new GridLayout(1, false));

		Composite composite_22 = new Composite(composite_8, SWT.NONE);
		composite_22.setLayout(new GridLayout(3, false));

		Label lblNewLabel_5 = new Label(composite_22, SWT.NONE);
		lblNewLabel_5.setText("- 기본 검색 일자 : ");

		cb_odperiod = new Combo(composite_22, SWT.NONE);
		GridData gd_cb_odperiod = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cb_odperiod.widthHint = 90;
		cb_odperiod.setLayoutData(gd_cb_odperiod);
		scb_odperiod = new ShopCombo(cb_odperiod);
		new Label(composite_22, SWT.NONE);

		Label lblNewLabel_6 = new Label(composite_22, SWT.NONE);
		lblNewLabel_6.setText("- 기본 표시 주문 상태 :   ");

		cb_odall = new Combo(composite_22, SWT.NONE);
		GridData gd_cb_odall = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cb_odall.widthHint = 90;
		cb_odall.setLayoutData(gd_cb_odall);
		scb_odall = new ShopCombo(cb_odall);
		new Label(composite_22, SWT.NONE);

		Label lblNewLabel_7 = new Label(composite_22, SWT.NONE);
		lblNewLabel_7.setText("- 주문 검색기간 : ");

		cb_odperiod2 = new Combo(composite_22, SWT.NONE);
		GridData gd_cb_odperiod2 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cb_odperiod2.widthHint = 90;
		cb_odperiod2.setLayoutData(gd_cb_odperiod2);
		scb_odperiod2 = new ShopCombo(cb_odperiod2);

		Label lblNewLabel_1 = new Label(composite_22, SWT.NONE);
		lblNewLabel_1.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.NORMAL));
		lblNewLabel_1.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));
		lblNewLabel_1.setText("(일부 쇼핑몰은 최대 7일까지만 가능합니다.)");

		Label lblNewLabel_9 = new Label(composite_22, SWT.NONE);
		lblNewLabel_9.setText("- 자주사용 택배사 : ");

		// Items for this courier combo come from init() through setDataSource, not from the fixed
		// lists at the end of the constructor.
		Combo combo_1 = new Combo(composite_22, SWT.NONE);

		scb_combo_1 = new ShopCombo(combo_1);

		GridData gd_combo_1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo_1.widthHint = 90;
		combo_1.setLayoutData(gd_combo_1);
		new Label(composite_22, SWT.NONE);

		Label lblNewLabel_12 = new Label(composite_22, SWT.NONE);
		lblNewLabel_12.setText("- 기본 (반품)배송비 : ");

		txt_DeliveryCost = new Text(composite_22, SWT.BORDER);
		// Shown until init() loads a stored value; setSaveORUpdate() stores whatever is in the box
		// as text.
		txt_DeliveryCost.setText("2500");
		GridData gd_txt_DeliveryCost = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_DeliveryCost.widthHint = 105;
		txt_DeliveryCost.setLayoutData(gd_txt_DeliveryCost);
		new Label(composite_22, SWT.NONE);
		new Label(composite_22, SWT.NONE);
		new Label(composite_22, SWT.NONE);
		new Label(composite_22, SWT.NONE);

		TabItem tabItem_9 = new TabItem(tabFolder_1, SWT.NONE);
		tabItem_9.setText("상품연동");

		Composite composite_23 = new Composite(tabFolder_1, SWT.NONE);
		tabItem_9.setControl(composite_23);
		composite_23.setLayout(new GridLayout(1, false));

		Composite composite_24 = new Composite(composite_23, SWT.NONE);
		composite_24.setLayout(new GridLayout(3, false));
		GridData gd_composite_24 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_composite_24.heightHint = 589;
		composite_24.setLayoutData(gd_composite_24);

		Label lblNewLabel_8 = new Label(composite_24, SWT.NONE);
		lblNewLabel_8.setText("- 기본 검색 일자 : ");

		// No layout data is set, so this combo takes its natural width, unlike the 90-pixel combos
		// on the other sub-pages.
		cb_prodperiod1 = new Combo(composite_24, SWT.NONE);
		scb_prodperiod1 = new ShopCombo(cb_prodperiod1);
		new Label(composite_24, SWT.NONE);

		Label lblNewLabel_8_1 = new Label(composite_24, SWT.NONE);
		lblNewLabel_8_1.setText("- 쇼핑 상품 검색 : ");

		btn_Outofprodinfo = new Button(composite_24, SWT.CHECK | SWT.CENTER);
		btn_Outofprodinfo.setAlignment(SWT.CENTER);
		btn_Outofprodinfo.setText("사용");
		btn_Outofprodinfo.setSelection(true);

		Label label_6_1 = new Label(composite_24, SWT.NONE);
		label_6_1.setText("상품관리 메뉴에서 전체상품 검색 시 상품정보 아래 쇼핑몰 상품정보 포함 여부");
		label_6_1.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));

		Label lblNewLabel_14 = new Label(composite_24, SWT.NONE);
		lblNewLabel_14.setText("- 금지 키워드 사용 : ");

		btn_prodkeyword = new Button(composite_24, SWT.CHECK);
		btn_prodkeyword.setText(" 사용");

		Label lblNewLabel_15 = new Label(composite_24, SWT.NONE);
		lblNewLabel_15.setText(
				"콤마로 구분 예시 : 할인,주의 (금지 키워드는 콤마를 포함하여 200글자 이내로 해야 합니다.)");
		lblNewLabel_15.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));
		new Label(composite_24, SWT.NONE);

		// The keyword text is filled from storage only when the stored keyword flag is "Y", and
		// its enable state follows btn_prodkeyword on mouse release.
		txt_prodkeyword = new Text(composite_24, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		GridData gd_txt_prodkeyword = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_txt_prodkeyword.heightHint = 46;
		gd_txt_prodkeyword.widthHint = 592;
		txt_prodkeyword.setLayoutData(gd_txt_prodkeyword);

		Label lblNewLabel_16 = new Label(composite_24, SWT.NONE);
		lblNewLabel_16.setText("- 상품명 자동 자르기 : ");

		btn_prodsize = new Button(composite_24, SWT.CHECK);
		btn_prodsize.setText(" 사용");

		Label lblNewLabel_22 = new Label(composite_24, SWT.NONE);
		lblNewLabel_22.setText("상품명 길이 제한 초과 시 자동으로 잘라서 전송합니다.");
		lblNewLabel_22.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));

		Label lblNewLabel_2 = new Label(composite_24, SWT.NONE);
		lblNewLabel_2.setText("- 종료대기 전환일자 : ");

		// Items for this end-date combo are added after this sub-page is built, with "7" as the
		// default value.
		Combo combo = new Combo(composite_24, SWT.NONE);
		scb_combo = new ShopCombo(combo);
		new Label(composite_24, SWT.NONE);

		Label lblNewLabel_17 = new Label(composite_24, SWT.NONE);
		lblNewLabel_17.setText("- Yellim 자동 실행 시 : ");

		Composite composite_13 = new Composite(composite_24, SWT.NONE);
		composite_13.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		// Null layout: the two checkboxes inside are placed by setBounds side by side.
		composite_13.setLayout(null);

		btn_prodsearchyn = new Button(composite_13, SWT.CHECK);
		btn_prodsearchyn.setBounds(0, 5, 141, 16);
		btn_prodsearchyn.setSelection(true);
		btn_prodsearchyn.setText(" 수정대기 상품도 삭제");

		btn_prodsearchyn2 = new Button(composite_13, SWT.CHECK);
		btn_prodsearchyn2.setBounds(151, 5, 141, 16);
		btn_prodsearchyn2.setSelection(true);
		btn_prodsearchyn2.setText(" 자체수정 상품도 삭제");

		Label lblNewLabel_11 = new Label(composite_24, SWT.NONE);
		lblNewLabel_11.setText("- 상품등록 중복체크 : ");

		Composite composite_12 = new Composite(composite_24, SWT.NONE);
		composite_12.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		composite_12.setLayout(null);

		// The three duplicate-check boxes are kept to at most one checked by the setBtn_proddup
		// listeners; none checked is allowed and is stored as three "N" values.
		btn_proddup1 = new Button(composite_12, SWT.CHECK);
		btn_proddup1.setBounds(0, 5, 241, 16);
		btn_proddup1.setText("쇼핑몰 내 사업자 그룹 코드 별 중복 체크");

		btn_proddup2 = new Button(composite_12, SWT.CHECK);
		btn_proddup2.setBounds(251, 5, 133, 16);
		btn_proddup2.setText("쇼핑몰 별 중복 체크 ");

		btn_proddup3 = new Button(composite_12, SWT.CHECK);
		btn_proddup3.setBounds(389, 5, 141, 16);
		btn_proddup3.setText("엠링크 전체 중복 체크");
		new Label(composite_24, SWT.NONE);

		Label lblNewLabel_18 = new Label(composite_24, SWT.NONE);
		lblNewLabel_18.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		lblNewLabel_18.setText(" 하나만 선택해주세요. 미선택 시 중복 확인을 생략합니다.");
		lblNewLabel_18.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));

		Label lblNewLabel_2_1 = new Label(composite_24, SWT.NONE);
		lblNewLabel_2_1.setText("- 폴더별 상품구성 : ");

		Composite composite_6 = new Composite(composite_24, SWT.NONE);
		GridData gd_composite_6 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_composite_6.widthHint = 569;
		composite_6.setLayoutData(gd_composite_6);
		composite_6.setLayout(null);

		Button btn_folder = new Button(composite_6, SWT.NONE);
		btn_folder.setText("폴더별 상품 구성 설정");
		btn_folder.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N환경설정.png"));
		btn_folder.setBounds(0, 0, 168, 30);
		btn_folder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Opens SetFolderDialog over this shell, passing this composite to it.
				openSetFolderDialog(false);

			}
		});
		Button btn_helpFolder = new Button(composite_6, SWT.NONE);
		btn_helpFolder.setText("도움말");
		btn_helpFolder.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_20.png"));
		btn_helpFolder.setBounds(174, 0, 98, 30);
		btn_helpFolder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String url = MLinkHelpArticleManager.getUrl("ShoppingMallManager", "SetFolderDialog");
				if (url != null)
					YDMAHttpUtil.browser(url);
			}
		});

		Label lblNewLabel_19 = new Label(composite_24, SWT.NONE);
		lblNewLabel_19.setText("- 복사 상품코드 : ");

		// Turning this on enables the left and right position boxes through setBtn_loc(); saving
		// with it on requires one of them to be checked.
		btn_prodcpyyn = new Button(composite_24, SWT.CHECK);
		btn_prodcpyyn.setText(" 사용");
		btn_prodcpyyn.setSelection(false);

		Label lblNewLabel_13 = new Label(composite_24, SWT.NONE);
		lblNewLabel_13.setText("도매몰 상품코드를 복사하여 다중으로 관리하는 경우 체크");
		lblNewLabel_13.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));
		new Label(composite_24, SWT.NONE);

		Composite composite_7 = new Composite(composite_24, SWT.NONE);
		composite_7.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		composite_7.setLayout(null);

		btn_prod_loc_left = new Button(composite_7, SWT.CHECK);
		btn_prod_loc_left.setBounds(0, 5, 130, 16);
		btn_prod_loc_left.setText("(왼쪽)_자체상품코드");
		// Disabled until copy codes are turned on, either by a click or by init() when the stored
		// flag is "Y".
		btn_prod_loc_left.setEnabled(false);

		btn_prod_loc_right = new Button(composite_7, SWT.CHECK);
		btn_prod_loc_right.setBounds(140, 5, 142, 16);
		btn_prod_loc_right.setText("자체상품코드_(오른쪽)");
		btn_prod_loc_right.setEnabled(false);

		Label lblNewLabel_21 = new Label(composite_24, SWT.NONE);
		lblNewLabel_21.setText("- 11번가 2차 인증 : ");

		btn_11stSecondAuth = new Button(composite_24, SWT.CHECK);
		btn_11stSecondAuth.setText(" 사용");
		btn_11stSecondAuth.setSelection(false);
		new Label(composite_24, SWT.NONE);
		new Label(composite_24, SWT.NONE);

		Composite composite_11 = new Composite(composite_24, SWT.NONE);
		composite_11.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		composite_11.setLayout(null);

		Label lbl_11stSecondAuthInfo = new Label(composite_11, SWT.NONE);
		lbl_11stSecondAuthInfo.setBounds(0, 0, 497, 15);
		lbl_11stSecondAuthInfo.setText(
				" 11번가 셀러오피스 판매자정보관리에서 로그인 2단계 인증사용 여부를 먼저 설정해주세요.");
		lbl_11stSecondAuthInfo.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));

		Label label_4 = new Label(composite_11, SWT.NONE);
		label_4.setBounds(0, 20, 660, 15);
		label_4.setText(
				" 2차 인증 사용 시 홈 화면에서 11번가의 상품 개수를 볼 수 있으며, 11번가 품단종 작업 시 상품 삭제까지 할 수 있습니다.");
		label_4.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));

		Label lblNewLabel_2_1_1 = new Label(composite_24, SWT.NONE);
		lblNewLabel_2_1_1.setText("- 서버 접속 사이트 :");

		txt_url_prodrecv = new Text(composite_24, SWT.BORDER);
		GridData gd_txt_url_prodrecv = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_txt_url_prodrecv.widthHint = 313;
		txt_url_prodrecv.setLayoutData(gd_txt_url_prodrecv);

		Label lalnewLabel = new Label(composite_24, SWT.NONE);
		lalnewLabel.setText("- 네이버 카테고리 API :");

		Composite composite_15 = new Composite(composite_24, SWT.NONE);
		GridData gd_composite_15 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_composite_15.widthHint = 608;
		composite_15.setLayoutData(gd_composite_15);
		composite_15.setLayout(null);

		Button btn_helpNaverCateAPI = new Button(composite_15, SWT.NONE);
		btn_helpNaverCateAPI.setBounds(191, 0, 98, 30);
		btn_helpNaverCateAPI.setText("도움말");
		btn_helpNaverCateAPI.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_20.png"));

		Button btn_setNaverAPI = new Button(composite_15, SWT.NONE);
		btn_setNaverAPI.setText("네이버 카테고리 API 설정");
		btn_setNaverAPI.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N환경설정.png"));
		btn_setNaverAPI.setBounds(0, 0, 185, 30);
		// Opens SetNaverCategoryAPIDialog over this shell with this composite.
		btn_setNaverAPI.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openSetNaverCategoryAPIDialog(false);
			}
		});

		Label lalnewLabel_1 = new Label(composite_24, SWT.NONE);
		lalnewLabel_1.setText("- 이미지 처리 API :      ");

		Composite composite_18 = new Composite(composite_24, SWT.NONE);
		GridData gd_composite_18 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_composite_18.widthHint = 595;
		composite_18.setLayoutData(gd_composite_18);
		composite_18.setLayout(null);

		Button btn_helpImageAPI = new Button(composite_18, SWT.NONE);
		btn_helpImageAPI.setBounds(165, 0, 98, 30);
		btn_helpImageAPI.setText("도움말");
		btn_helpImageAPI.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_20.png"));

		Button btn_setImgAPI = new Button(composite_18, SWT.NONE);
		btn_setImgAPI.setBounds(0, 0, 159, 30);
		btn_setImgAPI.setText("이미지 처리 API 설정");
		btn_setImgAPI.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N환경설정.png"));

		Label lalnewLabel_1_1_1 = new Label(composite_24, SWT.NONE);
		GridData gd_lalnewLabel_1_1_1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lalnewLabel_1_1_1.widthHint = 132;
		lalnewLabel_1_1_1.setLayoutData(gd_lalnewLabel_1_1_1);
		lalnewLabel_1_1_1.setText("- 수정유지(셀러우선) : ");

		Composite composite_16 = new Composite(composite_24, SWT.NONE);
		GridData gd_composite_16 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_composite_16.heightHint = 45;
		gd_composite_16.widthHint = 996;
		composite_16.setLayoutData(gd_composite_16);

		// Every keep-on-change box starts checked, but init() clears all thirteen and rechecks
		// only those named in the stored code string, so these defaults last only when no settings
		// are stored.
		btnSelfChange_1 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_1.setTouchEnabled(true);
		btnSelfChange_1.setText("1:카테고리");
		btnSelfChange_1.setSelection(true);
		btnSelfChange_1.setBounds(0, 0, 78, 23);
		
		btnSelfChange_2 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_2.setTouchEnabled(true);
		btnSelfChange_2.setText("2:상품명");
		btnSelfChange_2.setSelection(true);
		btnSelfChange_2.setBounds(81, 0, 67, 23);

		btnSelfChange_3 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_3.setTouchEnabled(true);
		btnSelfChange_3.setText("3:키워드");
		btnSelfChange_3.setSelection(true);
		btnSelfChange_3.setBounds(158, 0, 67, 23);

		btnSelfChange_4 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_4.setTouchEnabled(true);
		btnSelfChange_4.setText("4:썸네일");
		btnSelfChange_4.setSelection(true);
		btnSelfChange_4.setBounds(230, 0, 67, 23);

		btnSelfChange_5 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_5.setTouchEnabled(true);
		btnSelfChange_5.setText("5:상세페이지");
		btnSelfChange_5.setSelection(true);
		btnSelfChange_5.setBounds(300, 0, 99, 23);

		btnSelfChange_6 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_6.setTouchEnabled(true);
		btnSelfChange_6.setText("6:단가");
		btnSelfChange_6.setSelection(true);
		btnSelfChange_6.setBounds(0, 23, 58, 23);
		// 단가와 옵션은 함께 선택/해제된다
		btnSelfChange_6.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(btnSelfChange_6.getSelection()) {
					btnSelfChange_9.setSelection(true);
				}else {
					btnSelfChange_9.setSelection(false);
				}
			}
		});

		btnSelfChange_7 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_7.setTouchEnabled(true);
		btnSelfChange_7.setText("7:배송비");
		btnSelfChange_7.setSelection(true);
		btnSelfChange_7.setBounds(82, 23, 67, 23);

		btnSelfChange_8 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_8.setTouchEnabled(true);
		btnSelfChange_8.setText("8:원산지");
		btnSelfChange_8.setSelection(true);
		btnSelfChange_8.setBounds(158, 23, 67, 23);

		btnSelfChange_9 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_9.setTouchEnabled(true);
		btnSelfChange_9.setText("9:옵션");
		btnSelfChange_9.setSelection(true);
		btnSelfChange_9.setBounds(230, 23, 58, 23);
		// Mirror of the listener on btnSelfChange_6. SWT does not fire selection events for
		// setSelection calls made in code, so the two listeners cannot set each other off in a
		// loop.
		btnSelfChange_9.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(btnSelfChange_9.getSelection()) {
					btnSelfChange_6.setSelection(true);
				}else {
					btnSelfChange_6.setSelection(false);
				}
			}
		});

		btnSelfChange_10 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_10.setTouchEnabled(true);
		btnSelfChange_10.setText("A:반품배송비");
		btnSelfChange_10.setSelection(true);
		btnSelfChange_10.setBounds(300, 23, 99, 23);

		btnSelfChange_11 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_11.setTouchEnabled(true);
		btnSelfChange_11.setText("B:모델 No");
		btnSelfChange_11.setSelection(true);
		btnSelfChange_11.setBounds(400, 0, 78, 23);

		btnSelfChange_12 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_12.setTouchEnabled(true);
		btnSelfChange_12.setText("C:브랜드");
		btnSelfChange_12.setSelection(true);
		btnSelfChange_12.setBounds(400, 23, 99, 23);

		btnSelfChange_13 = new Button(composite_16, SWT.CHECK);
		btnSelfChange_13.setTouchEnabled(true);
		btnSelfChange_13.setText("D:제조회사");
		btnSelfChange_13.setSelection(true);
		btnSelfChange_13.setBounds(480, 0, 99, 23);
		
		new Label(composite_24, SWT.NONE);
		
		// Saved as selfchangeyn "Y" or "N"; spans two cells so it sits under the keep-on-change
		// boxes.
		btnSelfChange = new Button(composite_24, SWT.CHECK);
		btnSelfChange.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		btnSelfChange.setText("설정값 우선 적용");
		btnSelfChange.setSelection(true);
		btnSelfChange.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
		new Label(composite_24, SWT.NONE);
		
		Composite composite_11_1 = new Composite(composite_24, SWT.NONE);
		composite_11_1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		composite_11_1.setLayout(null);

		Label lbl_11stSecondAuthInfo_1 = new Label(composite_11_1, SWT.NONE);
		lbl_11stSecondAuthInfo_1.setText("체크된 항목은 도매몰에서 상품 변경 시에도 유지됩니다. '설정값 우선 적용' 체크 시 기존 상품+신규 상품 모두에 적용됩니다.");
		lbl_11stSecondAuthInfo_1.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));
		lbl_11stSecondAuthInfo_1.setBounds(0, 0, 848, 15);
		new Label(composite_24, SWT.NONE);
		new Label(composite_24, SWT.NONE);
		new Label(composite_24, SWT.NONE);

		btn_setImgAPI.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openSetImgAPIDialog(false);
			}
		});
		btn_helpImageAPI.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String url = MLinkHelpArticleManager.getUrl("ShoppingMallManager", "SetImgAPIDialog");
				if (url != null)
					YDMAHttpUtil.browser(url);
			}
		});

		btn_helpNaverCateAPI.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				String url = MLinkHelpArticleManager.getUrl("ShoppingMallManager", "SetNaverCategoryAPIDialog");
				if (url != null)
					YDMAHttpUtil.browser(url);
			}
		});

		// Checking one position box clears the other; unchecking leaves both clear, which
		// setSaveORUpdate() refuses while copy codes are on.
		btn_prod_loc_right.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				setBtn_prod_loc_right();
			}
		});

		btn_prod_loc_left.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				setBtn_prod_loc_left();
			}
		});

		// Only the enable state of the position boxes changes here; their checked state stays as
		// it was.
		btn_prodcpyyn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setBtn_loc();
			}
		});
		// Each duplicate box clears the other two when it becomes checked, giving radio-like
		// behaviour that still allows none.
		btn_proddup3.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setBtn_proddup3();
			}
		});

		btn_proddup2.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setBtn_proddup2();
			}
		});

		btn_proddup1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setBtn_proddup1();
			}
		});

		// Reacts on mouse release rather than on selection, reading the checkbox state at that
		// moment to enable the keyword text.
		btn_prodkeyword.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				if (btn_prodkeyword.getSelection()) {
					txt_prodkeyword.setEnabled(true);
				} else {
					txt_prodkeyword.setEnabled(false);
				}

			}
		});

		TabItem tabItem_6 = new TabItem(tabFolder_1, SWT.NONE);
		tabItem_6.setText("통계관리");

		Composite composite_20 = new Composite(tabFolder_1, SWT.NONE);
		tabItem_6.setControl(composite_20);
		composite_20.setLayout(new GridLayout(1, false));

		Composite composite_17 = new Composite(composite_20, SWT.NONE);
		composite_17.setLayout(new GridLayout(2, false));

		Label label_3 = new Label(composite_17, SWT.NONE);
		label_3.setText("- 기본 검색 일자 : ");

		cb_statistical = new Combo(composite_17, SWT.NONE);
		GridData gd_cb_statistical = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cb_statistical.widthHint = 90;
		cb_statistical.setLayoutData(gd_cb_statistical);
		scb_statistical = new ShopCombo(cb_statistical);

		Label label_8 = new Label(composite_17, SWT.NONE);
		label_8.setText("- 상품 등록 통계 저장 : ");

		btn_saveProductReport = new Button(composite_17, SWT.CHECK);
		btn_saveProductReport.setText("사용");
		btn_saveProductReport.setSelection(false);
		new Label(composite_17, SWT.NONE);

		Label label_introduce = new Label(composite_17, SWT.NONE);
		label_introduce.setText("사용 시 상품등록 결과가 저장되고, 통계관리 메뉴의 [상품 등록 통계]에서 조회 가능합니다.");
		label_introduce.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));

		// Each add takes the shown label, the value that selectValue and getSelectionValue work
		// with, and a position; selectValue("7") picks the first item by value.
		scb_combo.add("7일", "7", 0);
		scb_combo.add("15일", "15", 1);
		scb_combo.add("30일", "30", 2);
		scb_combo.add("60일", "60", 3);
		scb_combo.add("90일", "90", 4);
		scb_combo.selectValue("7");

		Composite composite_2 = new Composite(composite_5, SWT.NONE);
		GridData gd_composite_2 = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		gd_composite_2.widthHint = 154;
		composite_2.setLayoutData(gd_composite_2);
		composite_2.setLayout(new GridLayout(2, false));

		Button btn_help = new Button(composite_2, SWT.NONE);
		btn_help.setText("도움말");
		btn_help.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_20.png"));
		btn_help.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String url = MLinkHelpArticleManager.getUrl("ShoppingMallManager", "Common");
				if (url != null)
					YDMAHttpUtil.browser(url);
			}
		});

		Button btn_ok = new Button(composite_2, SWT.NONE);
		btn_ok.setText("저장");
		btn_ok.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N저장.png"));
		// All preferences are saved together; nothing is written until this button is pressed.
		btn_ok.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setSaveORUpdate();
			}
		});

		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText("쇼핑몰/ID관리");

		Composite composite_3 = new Composite(tabFolder, SWT.NONE);
		tabItem.setControl(composite_3);
		composite_3.setLayout(new GridLayout(9, false));

		Label lblNewLabel = new Label(composite_3, SWT.NONE);
		lblNewLabel.setBounds(0, 0, 71, 20);
		lblNewLabel.setText("검색항목");

		// The selected index, not the text, is sent to the DAO as the search field; index 0 is the
		// placeholder that getSearchShoppingManager() refuses, and the default index 1 is the mall
		// name.
		cb_shopping = new Combo(composite_3, SWT.READ_ONLY);
		cb_shopping.setItems(new String[] { "조건선택", "쇼핑몰명", "쇼핑몰코드", "마켓분류" });
		cb_shopping.select(1);
		txt_search_condition = new Text(composite_3, SWT.BORDER);

		GridData gd_txt_search_condition = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_search_condition.widthHint = 200;
		txt_search_condition.setLayoutData(gd_txt_search_condition);
		// Enter on either the main or the keypad key runs the same search as the search button.
		txt_search_condition.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					getSearchShoppingManager();
				}
			}
		});

		Button btn_search = new Button(composite_3, SWT.NONE);
		GridData gd_btn_search = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_search.heightHint = 25;
		btn_search.setLayoutData(gd_btn_search);
		btn_search.setToolTipText("찾기");
		btn_search.setText("검색");
		btn_search.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색.png"));
		new Label(composite_3, SWT.NONE);

		Label label = new Label(composite_3, SWT.NONE);
		label.setText("선택사항");

		Combo cb_service = new Combo(composite_3, SWT.READ_ONLY);
		cb_service.setItems(new String[] { "연동여부선택", "서비스" });
		cb_service.select(1);

		// Changing the deal filter reloads through getDealTradeList(), which ignores the search
		// text: "전체" loads every shop and the other item filters by its own text.
		cb_deal = new Combo(composite_3, SWT.READ_ONLY);
		cb_deal.setItems(new String[] { "전체", "거래중" });
		cb_deal.select(1);
		Label label_2 = new Label(composite_3, SWT.NONE);
		GridData gd_label_2 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_label_2.widthHint = 100;
		label_2.setLayoutData(gd_label_2);

		// SINGLE selection keeps getSelectionIndex() to one row, the one openSettingDetail()
		// reads.
		tableViewer = new GridTableViewer(composite_3, SWT.SINGLE | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		tableViewer.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				openSettingDetail();
			}
		});
		table = tableViewer.getGrid();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 9, 1));
		table.setFont(SWTResourceManager.getFont("맑은 고딕", 10, SWT.NORMAL));
		table.setLinesVisible(true);
		table.setLineColor(SWTResourceManager.getColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		table.setHeaderVisible(true);
		// false makes column 13 show counts from getShopIdCount.
		tableViewer.setLabelProvider(new MyLabelProvider(false));
		tableViewer.setContentProvider(new MyContentProvider());

		cb_deal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getDealTradeList();
			}
		});

		btn_search.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getSearchShoppingManager();
			}
		});

		// One header renderer and one cell renderer are shared by the matching columns of both the
		// shop and the dome grid.
		MyColumnHeaderRenderer myHeaderRender = new MyColumnHeaderRenderer();
		myHeaderRender.setRGB(68, 80, 94);
		myHeaderRender.setFGC(SWT.COLOR_WHITE);

		MyCellRenderer myCellRenderer = new MyCellRenderer();

		// Columns are created in column_name order, so the column index matches the row list index
		// that the label provider reads.
		for (int i = 0; i < column_name.length; i++) {
			String[] column = column_name[i];
			GridColumn tableViewerColumn_x = new GridColumn(table, SWT.CENTER);
			tableViewerColumn_x.setHeaderRenderer(myHeaderRender);
			tableViewerColumn_x.setWidth(Integer.parseInt(column[1]));
			tableViewerColumn_x.setText(column[0]);

			// Columns 2, 3 and 15 (쇼핑몰명, 법인명, URL) are left-aligned; the single MyCellRenderer is
			// given SWT.LEFT each time, so every column using it shares that alignment.
			if (i == 2 || i == 3 || i == 15) {
				myCellRenderer.setColumnAlign(SWT.LEFT);
				tableViewerColumn_x.setCellRenderer(myCellRenderer);

			}
		}

		TabItem tb_dome = new TabItem(tabFolder, SWT.NONE);
		tb_dome.setText("도매몰/ID관리");

		Composite composite_3_1 = new Composite(tabFolder, SWT.NONE);
		tb_dome.setControl(composite_3_1);
		composite_3_1.setLayout(new GridLayout(9, false));

		Label lblNewLabel_10 = new Label(composite_3_1, SWT.NONE);
		lblNewLabel_10.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		lblNewLabel_10.setText("검색항목");

		cb_shoppingdome = new Combo(composite_3_1, SWT.READ_ONLY);
		cb_shoppingdome.setItems(new String[] { "조건선택", "쇼핑몰명", "쇼핑몰코드", "마켓분류" });
		cb_shoppingdome.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		cb_shoppingdome.select(1);
		txt_dome = new Text(composite_3_1, SWT.BORDER);
		GridData gd_txt_dome = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_dome.widthHint = 200;
		txt_dome.setLayoutData(gd_txt_dome);
		txt_dome.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					getSearchShoppingManagerDome();
				}
			}
		});

		Button btn_searchdome = new Button(composite_3_1, SWT.NONE);
		GridData gd_btn_searchdome = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_searchdome.heightHint = 25;
		btn_searchdome.setLayoutData(gd_btn_searchdome);
		btn_searchdome.setToolTipText("찾기");
		btn_searchdome.setText("검색");
		btn_searchdome.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색.png"));
		new Label(composite_3_1, SWT.NONE);

		btn_searchdome.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getSearchShoppingManagerDome();
			}
		});
		Label label_1 = new Label(composite_3_1, SWT.NONE);
		label_1.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		label_1.setText("선택사항");

		cb_servicedome = new Combo(composite_3_1, SWT.READ_ONLY);
		cb_servicedome.setItems(new String[] { "연동여부선택", "서비스" });
		cb_servicedome.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		cb_servicedome.select(1);

		cb_dealdome = new Combo(composite_3_1, SWT.READ_ONLY);
		cb_dealdome.setItems(new String[] { "전체", "거래중" });
		cb_dealdome.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		cb_dealdome.select(1);
		cb_dealdome.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getDealTradeListDome();
			}
		});

		Label label_2_1 = new Label(composite_3_1, SWT.NONE);
		GridData gd_label_2_1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_label_2_1.widthHint = 100;
		label_2_1.setLayoutData(gd_label_2_1);

		// Same columns and renderers as the shop grid, but without READ_ONLY.
		tableViewer_dome = new GridTableViewer(composite_3_1, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		table_dome = tableViewer_dome.getGrid();
		table_dome.setLinesVisible(true);
		table_dome.setLineColor(SWTResourceManager.getColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		table_dome.setHeaderVisible(true);
		table_dome.setFont(SWTResourceManager.getFont("맑은 고딕", 10, SWT.NORMAL));
		table_dome.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 9, 1));

		// Nine empty labels fill one row of the nine-column layout below the grid.
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		for (int i = 0; i < column_name.length; i++) {
			String[] column = column_name[i];
			GridColumn tableViewerColumn_x = new GridColumn(table_dome, SWT.CENTER);
			tableViewerColumn_x.setHeaderRenderer(myHeaderRender);
			tableViewerColumn_x.setWidth(Integer.parseInt(column[1]));
			tableViewerColumn_x.setText(column[0]);

			if (i == 2 || i == 3 || i == 15) {
				myCellRenderer.setColumnAlign(SWT.LEFT);
				tableViewerColumn_x.setCellRenderer(myCellRenderer);

			}
		}

		// true makes column 13 count dome IDs through getDomeIdCount.
		tableViewer_dome.setLabelProvider(new MyLabelProvider(true));
		tableViewer_dome.setContentProvider(new MyContentProvider());
		tableViewer_dome.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				openSettingDetailDome();
			}
		});

		TabItem tb_delv = new TabItem(tabFolder, SWT.NONE);
		tb_delv.setText("택배사/ID관리");

		Composite composite_4 = new Composite(tabFolder, SWT.NONE);
		tb_delv.setControl(composite_4);
		composite_4.setLayout(new GridLayout(9, false));

		Label lblNewLabel_20 = new Label(composite_4, SWT.NONE);
		lblNewLabel_20.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		lblNewLabel_20.setText("검색항목");

		cb_shoppingdelv = new Combo(composite_4, SWT.READ_ONLY);
		// This tab orders code before name, unlike the other two, and its default index 2 selects
		// name; the index is what getSearchconditionDelv receives.
		cb_shoppingdelv.setItems(new String[] { "조건선택", "쇼핑몰코드", "쇼핑몰명", "택배사명" });
		cb_shoppingdelv.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		cb_shoppingdelv.select(2);

		txt_delv = new Text(composite_4, SWT.BORDER);
		GridData gd_txt_delv = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_delv.widthHint = 200;
		txt_delv.setLayoutData(gd_txt_delv);
		txt_delv.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					getSearchShoppingManagerDelv();
				}
			}
		});

		Button btn_searchdelv = new Button(composite_4, SWT.NONE);
		GridData gd_btn_searchdelv = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_searchdelv.heightHint = 25;
		btn_searchdelv.setLayoutData(gd_btn_searchdelv);
		btn_searchdelv.setToolTipText("찾기");
		btn_searchdelv.setText("검색");
		btn_searchdelv.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색.png"));
		new Label(composite_4, SWT.NONE);

		btn_searchdelv.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getSearchShoppingManagerDelv();
			}
		});

		Label label_10 = new Label(composite_4, SWT.NONE);
		label_10.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
		label_10.setText("선택사항");

		cb_servicedelv = new Combo(composite_4, SWT.READ_ONLY);
		cb_servicedelv.setItems(new String[] { "연동여부선택", "서비스" });
		cb_servicedelv.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		cb_servicedelv.select(1);

		cb_dealdelv = new Combo(composite_4, SWT.READ_ONLY);
		cb_dealdelv.setItems(new String[] { "전체", "거래중" });
		cb_dealdelv.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		// Unlike the other two tabs, the courier list starts on "전체", so the first load in the
		// constructor shows all couriers.
		cb_dealdelv.select(0);
		cb_dealdelv.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Reloads through getParcelList_ExpSeq(), which uses the search text instead of
				// the deal filter whenever the text box is not empty.
				getParcelList_ExpSeq();
			}
		});

		Label label_2_2 = new Label(composite_4, SWT.NONE);
		GridData gd_label_2_2 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_label_2_2.widthHint = 100;
		label_2_2.setLayoutData(gd_label_2_2);

		tableViewer_delv = new GridTableViewer(composite_4, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		table_delv = tableViewer_delv.getGrid();
		table_delv.setLinesVisible(true);
		table_delv.setLineColor(SWTResourceManager.getColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		table_delv.setHeaderVisible(true);
		table_delv.setFont(SWTResourceManager.getFont("맑은 고딕", 10, SWT.NORMAL));
		table_delv.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 9, 1));

		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		new Label(composite_3_1, SWT.NONE);
		// Courier columns are all centered with no cell renderer; a width of 0 from
		// delv_column_name is applied as is.
		for (int i = 0; i < delv_column_name.length; i++) {
			String[] column = delv_column_name[i];
			GridColumn tableViewerColumn_x = new GridColumn(table_delv, SWT.CENTER);
			tableViewerColumn_x.setHeaderRenderer(myHeaderRender);
			tableViewerColumn_x.setWidth(Integer.parseInt(column[1]));
			tableViewerColumn_x.setText(column[0]);

		}

		// MyContentProvider is shared in type with the other grids, so every grid input is a list
		// of row lists.
		tableViewer_delv.setLabelProvider(new MyLabelProviderDelv());
		tableViewer_delv.setContentProvider(new MyContentProvider());
		tableViewer_delv.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				openParcelDetail();
			}
		});

		// These lists give each ShopCombo its items and a default; they must run before init(),
		// which selects stored values among these items, and a stored value not listed here
		// matches nothing.
		scb_process.add("1", "1", 0);
		scb_process.add("2", "2", 1);
		scb_process.add("3", "3", 2);
		scb_process.add("4", "4", 3);
		scb_process.add("5", "5", 4);
		scb_process.add("6", "6", 5);
		scb_process.add("7", "7", 6);
		scb_process.add("8", "8", 7);
		scb_process.add("9", "9", 8);
		scb_process.add("10", "10", 9);
		scb_process.selectValue("1");

		// "0" is the none choice. setSaveORUpdate() parses the selected value with
		// Integer.parseInt, so every value in this list has to be numeric.
		scb_process_1.add("없음", "0", 0);
		scb_process_1.add("5분", "5", 1);
		scb_process_1.add("10분", "10", 2);
		scb_process_1.add("30분", "30", 3);
		scb_process_1.add("60분", "60", 4);
		scb_process_1.selectValue("0");

		scb_odperiod.add("7일간 자료", "7", 0);
		scb_odperiod.add("15일간 자료", "15", 1);
		scb_odperiod.add("30일간 자료", "30", 2);
		scb_odperiod.add("60일간 자료", "60", 3);
		scb_odperiod.add("90일간 자료", "90", 4);
		scb_odperiod.selectValue("7");

		// The second argument of each add is the value stored as ordstatus; init() reselects the
		// item whose value matches, for example a stored "201" reselects the third item.
		scb_odall.add("전체보기", "ALL", 0);
		scb_odall.add("신규주문", "100", 1);
		scb_odall.add("주문확인", "201", 2);
		scb_odall.add("보류", "202", 3);
		scb_odall.add("송장출력", "301", 4);
		scb_odall.add("송장입력", "401", 5);
		scb_odall.add("출고", "402", 6);
		scb_odall.add("배송중", "403", 7);
		scb_odall.add("수취확인", "410", 8);
		scb_odall.add("정산완료", "900", 9);
		scb_odall.add("취소요청", "C01", 10);
		scb_odall.add("반품요청", "R01", 11);
		scb_odall.add("교환요청", "E01", 12);
		scb_odall.add("취소마감", "C02", 13);
		scb_odall.add("반품마감", "R02", 14);
		scb_odall.add("교환마감", "E02", 15);
		scb_odall.add("작업화면", "작업화면", 16);
		scb_odall.selectValue("ALL");

		// The order search period defaults to "90", the last and longest choice.
		scb_odperiod2.add("2일", "2", 0);
		scb_odperiod2.add("7일", "7", 1);
		scb_odperiod2.add("15일", "15", 2);
		scb_odperiod2.add("30일", "30", 3);
		scb_odperiod2.add("60일", "60", 4);
		scb_odperiod2.add("90일", "90", 5);
		scb_odperiod2.selectValue("90");

		scb_prodperiod1.add("7일간 자료", "7", 0);
		scb_prodperiod1.add("15일간 자료", "15", 1);
		scb_prodperiod1.add("30일간 자료", "30", 2);
		scb_prodperiod1.add("60일간 자료", "60", 3);
		scb_prodperiod1.add("90일간 자료", "90", 4);
		scb_prodperiod1.selectValue("7");

		scb_statistical.add("7일간 자료", "7", 0);
		scb_statistical.add("15일간 자료", "15", 1);
		scb_statistical.add("30일간 자료", "30", 2);
		scb_statistical.add("60일간 자료", "60", 3);
		scb_statistical.add("90일간 자료", "90", 4);
		scb_statistical.selectValue("7");

		// Menu names double as the stored values; "N" is the no-start-menu choice selected here by
		// default.
		scb_startMenu.add("없음", "N", 0);
		scb_startMenu.add("상품수신", "상품수신", 1);
		scb_startMenu.add("상품수정", "상품수정", 2);
		scb_startMenu.add("상품관리", "상품관리", 3);
		scb_startMenu.add("작업관리", "작업관리", 4);
		scb_startMenu.add("주문연동", "주문연동", 5);
		scb_startMenu.add("문의연동", "문의연동", 6);
		scb_startMenu.add("통계정보", "통계정보", 7);
		scb_startMenu.selectValue("N");

		scb_y_startMenu.add("없음", "N", 0);
		scb_y_startMenu.add("운영상품", "운영상품", 1);
		scb_y_startMenu.add("품단종상품", "품단종상품", 2);
		scb_y_startMenu.selectValue("N");
		// init() needs the combo items above; the three loads after it fill the shop, dome and
		// courier grids using each tab's default filter selection.
		init();
		getDealTradeList();
		getDealTradeListDome();
		getParcelList_ExpSeq();
	}

	/**
	 * Opens ShoppingMallDetail for the selected dome row with true and "dome" as extra arguments,
	 * then reloads the dome grid once open() returns. The selection index is used directly on the
	 * viewer input, which works because MyContentProvider returns the list in order and no sorter
	 * is set on this viewer.
	 */
	protected void openSettingDetailDome() {
		int selectedIdx = table_dome.getSelectionIndex();

		// A negative index means no row is selected, so only a message is shown and nothing is
		// opened or reloaded.
		if (selectedIdx < 0) {
			MessageDialog.openInformation(getShell(), TITLE,
					"선택된 정보가 없습니다. 정보를 선택 후 진행하여 주시기 바랍니다.");
			return;
		}

		List<List<String>> input = (List<List<String>>) tableViewer_dome.getInput();
		List<String> list = input.get(selectedIdx);
		ShoppingMallDetail d = new ShoppingMallDetail(getShell(), this, list, true, "dome");

		d.open();
		// The reload uses the deal filter only, so a list narrowed by a search returns to the
		// deal-filtered list after the dialog closes.
		getDealTradeListDome();
	}

	/**
	 * Picks the query from the deal combo text: "전체" loads all dome rows, any other text is passed
	 * as the filter. A failing query is only printed, so the grid keeps its previous input.
	 */
	protected void getDealTradeListDome() {

		String deal = cb_dealdome.getText().trim();
		List<List<String>> contents = new ArrayList<>();
		ShoppingMallDao dao = new ShoppingMallDao();
		try {

			if (deal.equals("전체")) {
				contents = dao.getAllDealTradeListDome();
			} else {
				contents = dao.getDealTradeListDome(deal);
			}

			tableViewer_dome.setInput(contents);

		} catch (Exception e) {
			// No dialog is shown on failure; the stack trace is the only trace of the error.
			e.printStackTrace();
		}

	}

	/**
	 * Same choice as the deal branch of getParcelList_ExpSeq(), but through the DAO's
	 * getParcelList queries and without the search-text branch.
	 */
	protected void getParcelList() {
		String deal = cb_dealdelv.getText().trim();
		List<List<String>> contents = new ArrayList<>();
		ShoppingMallDao dao = new ShoppingMallDao();
		try {

			if (deal.equals("전체")) {
				contents = dao.getParcelList();
			} else {
				contents = dao.getParcelList(deal);
			}

			tableViewer_delv.setInput(contents);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The text box decides the path: when it holds text, the search query runs with the selected
	 * field index, the trimmed text and the deal filter; otherwise the list is chosen by the deal
	 * filter alone.
	 */
	protected void getParcelList_ExpSeq() {
		String deal = cb_dealdelv.getText().trim();
		List<List<String>> contents = new ArrayList<>();
		ShoppingMallDao dao = new ShoppingMallDao();
		int result = cb_shoppingdelv.getSelectionIndex();
		String search = txt_delv.getText().trim();
		try {

			// The emptiness test uses the untrimmed text, so a box holding only spaces takes the
			// search branch with an empty search string, while the deal listener also lands here.
			if (!txt_delv.getText().equals("")) {
				contents = dao.getSearchconditionDelv(result, search, deal);
			} else {
				if (deal.equals("전체")) {
					contents = dao.getParcelList_ExpSeq();
				} else {
					contents = dao.getParcelList_ExpSeq(deal);
				}
			}

			tableViewer_delv.setInput(contents);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Refuses the placeholder field and one-character searches, then runs getSearchconditionDome
	 * with the field index, trimmed text and deal filter.
	 */
	protected void getSearchShoppingManagerDome() {

		int result = cb_shoppingdome.getSelectionIndex();
		String search = txt_dome.getText().trim();
		String deal = cb_dealdome.getText().trim();
		// Index 0 is the placeholder item. Length 1 is refused but 0 is allowed: "" and "ab" reach
		// the DAO while "a" only shows a message.
		if (result == 0) {
			MessageDialog.openInformation(getShell(), TITLE, "검색 항목을 체크 후에 진행하여 주시기 바랍니다.");
			return;

		} else if (search.length() > 0 && search.length() < 2) {
			MessageDialog.openInformation(getShell(), TITLE, "2글자 이상 입력하여 주시기 바랍니다.");
			return;
		}

		ShoppingMallDao dao = new ShoppingMallDao();
		try {
			List<List<String>> contents = dao.getSearchconditionDome(result, search, deal);

			tableViewer_dome.setInput(contents);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same checks as the dome search; the field index follows this tab's own item order, where 1
	 * is code and 2 is name.
	 */
	protected void getSearchShoppingManagerDelv() {
		int result = cb_shoppingdelv.getSelectionIndex();
		String search = txt_delv.getText().trim();
		String deal = cb_dealdelv.getText().trim();

		if (result == 0) {
			MessageDialog.openInformation(getShell(), TITLE, "검색 항목을 체크 후에 진행하여 주시기 바랍니다.");
			return;

		} else if (search.length() > 0 && search.length() < 2) {
			MessageDialog.openInformation(getShell(), TITLE, "2글자 이상 입력하여 주시기 바랍니다.");
			return;
		}

		ShoppingMallDao dao = new ShoppingMallDao();
		try {
			List<List<String>> contents = dao.getSearchconditionDelv(result, search, deal);

			tableViewer_delv.setInput(contents);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies every control into a ShopPreferencesDto and saves it; checkbox states become "Y" or
	 * "N" strings. isCompno() chooses between update and insert. A success message appears only
	 * when the DAO returns a nonzero count. A zero count shows nothing, and an exception is shown
	 * in an error dialog.
	 */
	protected void setSaveORUpdate() {
		// Stops the save only when all three duplicate-check boxes are checked at once.
		if (btn_proddup1.getSelection() && btn_proddup2.getSelection() && btn_proddup3.getSelection()) {
			MessageDialog.openInformation(getShell(), ShoppingMallManager.TITLE, "상품등록 중복체크 항목에서 한가지만 선택해주세요.");
			return;
		}

		ShopPreferencesDto dto = new ShopPreferencesDto();
		dto.setSuggprocnt(scb_process.getSelectionValue());
		// Integer.parseInt works because every value listed for scb_process_1 is a number;
		// autostat is the only numeric field in this DTO.
		dto.setAutostat(Integer.parseInt(scb_process_1.getSelectionValue()));
		dto.setOrdperiod(scb_odperiod.getSelectionValue());
		dto.setOrdstatus(scb_odall.getSelectionValue());
		dto.setOrdimptper(scb_odperiod2.getSelectionValue());
		dto.setProdmng(scb_prodperiod1.getSelectionValue());
		dto.setExcepkeywdyn(btn_prodkeyword.getSelection() ? "Y" : "N");
		dto.setProdsearchyn(btn_prodsearchyn.getSelection() ? "Y" : "N");
		dto.setProdsearchyn2(btn_prodsearchyn2.getSelection() ? "Y" : "N");
		dto.setProddup1(btn_proddup1.getSelection() ? "Y" : "N");
		dto.setProddup2(btn_proddup2.getSelection() ? "Y" : "N");
		dto.setProddup3(btn_proddup3.getSelection() ? "Y" : "N");
		dto.setDeliverycost(txt_DeliveryCost.getText());
		dto.setProdcpyyn(btn_prodcpyyn.getSelection() ? "Y" : "N");
		// With copy codes on, one position must be chosen before anything is saved; with copy
		// codes off, prodcpy_loc is left unset on the new DTO.
		if (dto.getProdcpyyn().equals("Y")) {
			if (!btn_prod_loc_left.getSelection() && !btn_prod_loc_right.getSelection()) {
				MessageDialog.openInformation(getShell(), ShoppingMallManager.TITLE,
						"복사 상품코드 위치\n(왼쪽)_자체상품코드 / 자체상품코드_(오른쪽) 중 하나를 선택해주세요.");
				return;
			}
			// Left wins when both boxes are checked; otherwise the one checked box decides.
			dto.setProdcpy_loc(btn_prod_loc_left.getSelection() ? "left" : "right");
		}

		// Cleared first so a list saved with the keyword flag off is stored as an empty string
		// rather than the text still shown in the box.
		dto.setExcepkeywd("");
		if (dto.getExcepkeywdyn().equals("Y")) {
			dto.setExcepkeywd(txt_prodkeyword.getText());
		}
		dto.setProdnm_lenmngyn(btn_prodsize.getSelection() ? "Y" : "N");
		dto.setStscperiod(scb_statistical.getSelectionValue());
		dto.setEnddate(scb_combo.getSelectionValue());
		dto.setDeliverynm(scb_combo_1.getSelectionValue());
		dto.setUrl_prodrecv(txt_url_prodrecv.getText());
		dto.setSecondAuth11styn(btn_11stSecondAuth.getSelection() ? "Y" : "N");
		dto.setDisplayHome(btn_displayHome.getSelection() ? "Y" : "N");
		dto.setOutofprodinfo(btn_Outofprodinfo.getSelection() ? "Y" : "N");
		dto.setSaveproductlogyn(btn_saveProductReport.getSelection() ? "Y" : "N");
		dto.setSlackyn(btn_slackyn.getSelection() ? "Y" : "N");
		dto.setSlackkey(txt_slackkey.getText());
		dto.setSlackid(txt_slackid.getText());
		dto.setStartMenu(scb_startMenu.getSelectionValue());
		dto.setY_startMenu(scb_y_startMenu.getSelectionValue());
		dto.setSelfchangeyn(btnSelfChange.getSelection() ? "Y" : "N");
		// getSelectedSelfmod_no() packs the thirteen boxes into one colon-separated code string.
		dto.setSelfmod_no(getSelectedSelfmod_no());
		try {
			boolean flag = ShopCommonDao.get().isCompno();
			int result = 0;
			if (flag) {
				result = ShopCommonDao.get().systemConfUpdate(dto);
				if (result != 0) {
					MessageDialog.openInformation(getShell(), ShoppingMallManager.TITLE, "환경설정이 정상적으로 수정되었습니다.");
				}
			} else {
				result = ShopCommonDao.get().systemConfInsert(dto);
				if (result != 0) {
					MessageDialog.openInformation(getShell(), ShoppingMallManager.TITLE, "환경설정이 정상적으로 등록되었습니다.");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), ShoppingMallManager.TITLE, "오류가 발생하였습니다. \n" + e.getMessage());
		}

	}

	/**
	 * Walks the boxes in display order and emits "1" to "9" for the first nine and "A" to "D" for
	 * the last four; init() parses the same format back.
	 */
	private String getSelectedSelfmod_no() {
	    Button[] btnSelfChange = {
	        btnSelfChange_1, btnSelfChange_2, btnSelfChange_3, btnSelfChange_4,
	        btnSelfChange_5, btnSelfChange_6, btnSelfChange_7, btnSelfChange_8,
	        btnSelfChange_9, btnSelfChange_10, btnSelfChange_11, btnSelfChange_12,
	        btnSelfChange_13
	    };

	    List<String> selectedList = new ArrayList<>();

	    for (int i = 0; i < btnSelfChange.length; i++) {
	        if (btnSelfChange[i].getSelection()) {
	            // Indexes 0 to 8 become "1" to "9"; indexes 9 to 12 get the letters.
	            if (i < 9) {
	                selectedList.add(String.valueOf(i + 1));
	            } else if (i == 9) {
	                selectedList.add("A");
	            } else if (i == 10) {
	                selectedList.add("B");
	            } else if (i == 11) {
	                selectedList.add("C");
	            } else if (i == 12) {
	                selectedList.add("D");
	            }
	        }
	    }

	    // With boxes 1, 2, 6, 9 and 10 checked the result is "1:2:6:9:A"; with none checked it is
	    // the empty string.
	    return String.join(":", selectedList);
	}


	/**
	 * Loads the courier names into scb_combo_1, then reads the stored settings and copies them
	 * into the controls.
	 */
	private void init() {
		try {
			datasource = ShopCommonDao.get().getExpress("shop0003");
			// Each courier's DivNM is both label and value, so the stored deliverynm is the name
			// itself.
			List<CodeItem> datas = datasource.stream().map(p -> new CodeItem(p.getDivNM(), p.getDivNM()))
					.collect(Collectors.toList());
			scb_combo_1.setDataSource(datas);

			// The same DTO type that setSaveORUpdate() fills is read back here.
			ShopPreferencesDto dto = ShopCommonDao.get().getSystemConf();

			// A null compno means no settings are stored, and every control keeps the default set
			// in the constructor.
			if (dto.getCompno() != null) {
				scb_process.selectValue(dto.getSuggprocnt());
				scb_process_1.selectValue(Integer.toString(dto.getAutostat()));

				scb_odperiod.selectValue(dto.getOrdperiod());
				scb_odall.selectValue(dto.getOrdstatus());
				scb_odperiod2.selectValue(dto.getOrdimptper());
				scb_prodperiod1.selectValue(dto.getProdmng());
				txt_DeliveryCost.setText(dto.getDeliverycost());
				btn_prodkeyword.setSelection(dto.getExcepkeywdyn().equals("Y"));
				if (btn_prodkeyword.getSelection()) {
					txt_prodkeyword.setText(dto.getExcepkeywd());
				}
				btn_prodsearchyn.setSelection(dto.getProdsearchyn().equals("Y"));
				btn_prodsearchyn2.setSelection(dto.getProdsearchyn2().equals("Y"));
				btn_prodcpyyn.setSelection(dto.getProdcpyyn().equals("Y"));
				// The position boxes are enabled only when copy codes are on, but their checked
				// state below is applied in either case, so a stored "left" shows checked even
				// while disabled.
				if (btn_prodcpyyn.getSelection()) {
					btn_prod_loc_left.setEnabled(true);
					btn_prod_loc_right.setEnabled(true);
				}
				// A stored value other than "left" or "right" leaves both boxes as they were.
				if (dto.getProdcpy_loc().equals("left")) {
					btn_prod_loc_left.setSelection(true);
					btn_prod_loc_right.setSelection(false);
				} else if (dto.getProdcpy_loc().equals("right")) {
					btn_prod_loc_left.setSelection(false);
					btn_prod_loc_right.setSelection(true);
				}

				btn_prodsize.setSelection(dto.getProdnm_lenmngyn().equals("Y"));

				// An empty stored courier name skips selectValue and leaves the combo as
				// setDataSource left it.
				if (dto.getDeliverynm().length() != 0) {
					scb_combo_1.selectValue(dto.getDeliverynm());
				}
				String period = dto.getStscperiod();
				scb_statistical.selectValue(period);
				scb_combo.selectValue(dto.getEnddate());

				if (dto.getProddup1().equals("Y")) {
					btn_proddup1.setSelection(true);
				} else {
					btn_proddup1.setSelection(false);
				}
				if (dto.getProddup2().equals("Y")) {
					btn_proddup2.setSelection(true);
				} else {
					btn_proddup2.setSelection(false);
				}
				if (dto.getProddup3().equals("Y")) {
					btn_proddup3.setSelection(true);
				} else {
					btn_proddup3.setSelection(false);
				}
				txt_url_prodrecv.setText(dto.getUrl_prodrecv());

				if (dto.getSecondAuth11styn().equals("Y")) {
					btn_11stSecondAuth.setSelection(true);
				} else {
					btn_11stSecondAuth.setSelection(false);
				}

				// Selection and the enable state of cb_process_1 are set together, the same
				// pairing the mouse listener keeps.
				if (dto.getDisplayHome().equals("Y")) {
					btn_displayHome.setSelection(true);
					cb_process_1.setEnabled(true);
				} else {
					btn_displayHome.setSelection(false);
					cb_process_1.setEnabled(false);

				}

				if (dto.getOutofprodinfo().equals("Y")) {
					btn_Outofprodinfo.setSelection(true);
				} else {
					btn_Outofprodinfo.setSelection(false);
				}

				if (dto.getSaveproductlogyn().equals("Y")) {
					btn_saveProductReport.setSelection(true);
				} else {
					btn_saveProductReport.setSelection(false);
				}

				// The checkbox and both text fields are set together; the stored key and ID are
				// filled in either way.
				if (dto.getSlackyn().equals("Y")) {
					btn_slackyn.setSelection(true);
					txt_slackkey.setEnabled(true);
					txt_slackid.setEnabled(true);

				} else {
					btn_slackyn.setSelection(false);
					txt_slackkey.setEnabled(false);
					txt_slackid.setEnabled(false);
				}
				txt_slackkey.setText(dto.getSlackkey());
				txt_slackid.setText(dto.getSlackid());

				// Skipped for "N" because the constructor already selected that item.
				if (!dto.getStartMenu().equals("N")) {
					scb_startMenu.selectValue(dto.getStartMenu());
				}

				if (!dto.getY_startMenu().equals("N")) {
					scb_y_startMenu.selectValue(dto.getY_startMenu());
				}
				
				// Any value other than "Y", including an empty string, unchecks the
				// apply-settings-first box.
				if (!dto.getSelfchangeyn().equals("Y")) {
					btnSelfChange.setSelection(false);
				}else {
					btnSelfChange.setSelection(true);
				}
				
				// All thirteen boxes are cleared before the tokens are applied, so boxes absent
				// from the stored string end up unchecked; an empty stored string splits into one
				// empty token and leaves every box clear.
				String value = dto.getSelfmod_no();
				String[] tokens = value.split(":");
				btnSelfChange_1.setSelection(false);
				btnSelfChange_2.setSelection(false);
				btnSelfChange_3.setSelection(false);
				btnSelfChange_4.setSelection(false);
				btnSelfChange_5.setSelection(false);
				btnSelfChange_6.setSelection(false);
				btnSelfChange_7.setSelection(false);
				btnSelfChange_8.setSelection(false);
				btnSelfChange_9.setSelection(false);
				btnSelfChange_10.setSelection(false);
				btnSelfChange_11.setSelection(false);
				btnSelfChange_12.setSelection(false);
				btnSelfChange_13.setSelection(false);

				// Tokens are trimmed and unknown ones ignored; for example "1:6:9:A" checks boxes
				// 1, 6, 9 and 10.
				for (String token : tokens) {
				    switch (token.trim()) {
				        case "1" -> btnSelfChange_1.setSelection(true);
				        case "2" -> btnSelfChange_2.setSelection(true);
				        case "3" -> btnSelfChange_3.setSelection(true);
				        case "4" -> btnSelfChange_4.setSelection(true);
				        case "5" -> btnSelfChange_5.setSelection(true);
				        case "6" -> btnSelfChange_6.setSelection(true);
				        case "7" -> btnSelfChange_7.setSelection(true);
				        case "8" -> btnSelfChange_8.setSelection(true);
				        case "9" -> btnSelfChange_9.setSelection(true);
				        case "A" -> btnSelfChange_10.setSelection(true);
				        case "B" -> btnSelfChange_11.setSelection(true);
				        case "C" -> btnSelfChange_12.setSelection(true);
				        case "D" -> btnSelfChange_13.setSelection(true);
				        default -> { }
				    }
				}
			}
		} catch (Exception e) {
			// Any exception in the block above, including a null field meeting equals, ends the
			// loading at that point: controls already set keep their stored values and the rest
			// keep their defaults.
			e.printStackTrace();
		}

	}

	/**
	 * Places a check-box Button over columns 4 to 11 of every row in the shop grid, one GridEditor
	 * per cell; only column 4 starts checked.
	 */
	private void setGridrefresh() {
		Grid grid = tableViewer.getGrid();
		GridItem[] items = grid.getItems();

		int i = 0;
		for (i = 0; i < items.length; i++) {

			// The editor, not this loop, keeps each button aligned with its cell as the grid
			// scrolls or resizes.
			GridEditor editor = new GridEditor(grid);
			GridItem item = items[i];
			prod = new Button(table, SWT.CHECK);
			prod.setSelection(true);
			prod.setSize(20, 20);
			prod.pack();
			// Column 4 is the first of the eight flag columns in column_name; the editors below
			// cover columns 5 to 11.
			editor.setEditor(prod, item, 4);
			editor.horizontalAlignment = SWT.CENTER;
			editor.grabHorizontal = true;
			editor.minimumWidth = 50;

			GridEditor editor1 = new GridEditor(grid);
			GridItem item1 = items[i];
			prod = new Button(table, SWT.CHECK);
			prod.setSelection(false);
			prod.pack();
			editor1.setEditor(prod, item1, 5);
			editor1.horizontalAlignment = SWT.CENTER;
			editor1.grabHorizontal = true;

			GridEditor editor2 = new GridEditor(grid);
			GridItem item2 = items[i];
			prod = new Button(table, SWT.CHECK);
			prod.setSelection(false);
			prod.pack();
			editor2.setEditor(prod, item2, 6);
			editor2.horizontalAlignment = SWT.CENTER;
			editor2.grabHorizontal = true;

			GridEditor editor3 = new GridEditor(grid);
			GridItem item3 = items[i];
			prod = new Button(table, SWT.CHECK);
			prod.setSelection(false);
			prod.pack();
			editor3.setEditor(prod, item3, 7);
			editor3.horizontalAlignment = SWT.CENTER;
			editor3.grabHorizontal = true;

			GridEditor editor4 = new GridEditor(grid);
			GridItem item4 = items[i];
			prod = new Button(table, SWT.CHECK);
			prod.setSelection(false);
			prod.pack();
			editor4.setEditor(prod, item4, 8);
			editor4.horizontalAlignment = SWT.CENTER;
			editor4.grabHorizontal = true;

			GridEditor editor5 = new GridEditor(grid);
			GridItem item5 = items[i];
			prod = new Button(table, SWT.CHECK);
			prod.setSelection(false);
			prod.pack();
			editor5.setEditor(prod, item5, 9);
			editor5.horizontalAlignment = SWT.CENTER;
			editor5.grabHorizontal = true;

			GridEditor editor6 = new GridEditor(grid);
			GridItem item6 = items[i];
			prod = new Button(table, SWT.CHECK);
			prod.setSelection(false);
			prod.pack();
			editor6.setEditor(prod, item6, 10);
			editor6.horizontalAlignment = SWT.CENTER;
			editor6.grabHorizontal = true;

			GridEditor editor7 = new GridEditor(grid);
			GridItem item7 = items[i];
			prod = new Button(table, SWT.CHECK);
			prod.setSelection(false);
			prod.pack();
			editor7.setEditor(prod, item7, 11);
			editor7.horizontalAlignment = SWT.CENTER;
			editor7.grabHorizontal = true;

		}
	}

	/**
	 * Same rule as the dome and courier loads: "전체" loads every shop, other text filters by that
	 * text, and a failure only prints.
	 */
	protected void getDealTradeList() {
		String deal = cb_deal.getText().trim();
		List<List<String>> contents = new ArrayList<>();
		ShoppingMallDao dao = new ShoppingMallDao();
		try {

			if (deal.equals("전체")) {
				contents = dao.getAllDealTradeList();
			} else {
				contents = dao.getDealTradeList(deal);
			}

			tableViewer.setInput(contents);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refuses the placeholder field and one-character searches, then runs getSearchcondition with
	 * the field index, trimmed text and deal filter.
	 */
	protected void getSearchShoppingManager() {

		int result = cb_shopping.getSelectionIndex();
		String search = txt_search_condition.getText().trim();
		String deal = cb_deal.getText().trim();
		if (result == 0) {
			MessageDialog.openInformation(getShell(), TITLE, "검색항목을 체크후에 진행하여 주시기 바랍니다.");
			return;

		} else if (search.length() > 0 && search.length() < 2) {
			MessageDialog.openInformation(getShell(), TITLE, "2글자 이상 입력하여 주시기 바랍니다.");
			return;
		}

		ShoppingMallDao dao = new ShoppingMallDao();
		try {
			List<List<String>> contents = dao.getSearchcondition(result, search, deal);

			tableViewer.setInput(contents);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens ShoppingMallDetail for the selected shop row with false and an empty string, then
	 * reloads the shop grid with the deal filter once open() returns.
	 */
	protected void openSettingDetail() {
		int selectedIdx = table.getSelectionIndex();

		if (selectedIdx < 0) {
			MessageDialog.openInformation(getShell(), TITLE,
					"선택된 정보가 없습니다. 정보를 선택후 진행하여 주시기 바랍니다.");
			return;
		}

		// The selection index maps straight into the input list because MyContentProvider keeps
		// list order.
		List<List<String>> input = (List<List<String>>) tableViewer.getInput();
		List<String> list = input.get(selectedIdx);
		ShoppingMallDetail d = new ShoppingMallDetail(getShell(), this, list, false, "");

		d.open();
		getDealTradeList();
	}

	/**
	 * Opens ParcelDetailEdit_ExpSeq for the selected courier row with false as the last argument.
	 */
	protected void openParcelDetail() {
		List<String> list1 = null;
		int selectedIdx = table_delv.getSelectionIndex();

		if (selectedIdx >= 0) {
			List<List<String>> input1 = (List<List<String>>) tableViewer_delv.getInput();
			list1 = input1.get(selectedIdx);
			ParcelDetailEdit_ExpSeq d = new ParcelDetailEdit_ExpSeq(getShell(), this, list1, false);
			d.open();
		} else {
			MessageDialog.openInformation(getShell(), TITLE, "수정할 ID를 선택해 주시기 바랍니다.");
		}
		// The reload runs even when no row was selected and only the message was shown.
		getParcelList_ExpSeq();
	}

	/**
	 * Reads a chosen Excel file and replaces the stored folder assignments: column 0 of each row
	 * becomes the folder and column 1 the company goods code, each tagged with the session's
	 * compno.
	 */
	protected void upload() {
		FileDialog fileSelectionDialog = MyDataManagerFactory.createExcelFileSelectionDialog();
		String filePath = fileSelectionDialog.open();

		// A null path means the file dialog was closed without a choice.
		if (filePath == null) {
			return;
		}

		// Try-with-resources closes the loading bar before the catch block runs, so an error
		// dialog appears after the bar is gone, while the success dialog opens with it still
		// shown.
		try (IShopProgress loading = new ShopLoadingBar(getShell())) {
			MyExcelManager readExcelManager = MyDataManagerFactory.createExcelManager(filePath);
			readExcelManager.loadData();
			// Sheet 0 is read with 2 as the second argument; the templates written here leave row
			// 0 empty, put the header in row 1 and the data from row 2.
			List<List<String>> sheetContents = readExcelManager.getSheetContents(0, 2);

			List<ShopProdFolderDto> items = new ArrayList<>();
			for (List<String> list : sheetContents) {

				ShopProdFolderDto dto = new ShopProdFolderDto();
				dto.setCompno(YDMASessonUtil.getCompnoInfo().getCompno());
				// Each row needs at least two entries; a shorter row throws here, before the clear
				// below, so the stored folders are untouched in that case.
				dto.setFolder(list.get(0).toString());
				dto.setCompany_goods_cd(list.get(1).toString());
				items.add(dto);
			}
			// The clear runs before the insert, so the message reports both counts, for example
			// "3건 삭제 후 5건 등록했습니다." after replacing three rows with five.
			int result1 = ShopCommonDao.get().clearShopProdFolders();
			int result2 = ShopCommonDao.get().setShopProdFolders(items);
			MessageDialog.openInformation(getShell(), "폴더구성",
					String.format("%s건 삭제 후 %s건 등록했습니다.", result1, result2));
		} catch (Exception e) {
			MessageDialog.openError(getShell(), ShoppingMallManager.TITLE, "오류가 발생하였습니다. \n" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Same flow as upload() for the category API keys: column 0 is the client ID and column 1 the
	 * client secret, matching the template from printApiList().
	 */
	protected void uploadApi() {
		FileDialog fileSelectionDialog = MyDataManagerFactory.createExcelFileSelectionDialog();
		String filePath = fileSelectionDialog.open();

		if (filePath == null) {
			return;
		}

		try (IShopProgress loading = new ShopLoadingBar(getShell())) {
			MyExcelManager readExcelManager = MyDataManagerFactory.createExcelManager(filePath);
			readExcelManager.loadData();
			List<List<String>> sheetContents = readExcelManager.getSheetContents(0, 2);

			List<NaverCateApiInfoDto> items = new ArrayList<>();
			for (List<String> list : sheetContents) {

				NaverCateApiInfoDto dto = new NaverCateApiInfoDto();
				dto.setCompno(YDMASessonUtil.getCompnoInfo().getCompno());
				dto.setClientID(list.get(0).toString());
				dto.setClientSecret(list.get(1).toString());
				items.add(dto);
			}
			int result1 = ShopCommonDao.get().clearNaverCateApiInfos();
			int result2 = ShopCommonDao.get().setNaverCateInfos(items);
			MessageDialog.openInformation(getShell(), "api구성",
					String.format("%s건 삭제 후 %s건 등록했습니다.", result1, result2));
		} catch (Exception e) {
			MessageDialog.openError(getShell(), ShoppingMallManager.TITLE, "오류가 발생하였습니다. \n" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Replaces the stored image API accounts from Excel using the printApiList_1() layout: 0 SEQ,
	 * 1 cloud name, 2 key, 3 secret, 5 limit, 6 use flag; column 4, the exported usage percentage,
	 * is not read.
	 */
	protected void uploadApi_1() {
		FileDialog fileSelectionDialog = MyDataManagerFactory.createExcelFileSelectionDialog();
		String filePath = fileSelectionDialog.open();

		if (filePath == null) {
			return;
		}

		try (IShopProgress loading = new ShopLoadingBar(getShell())) {
			MyExcelManager readExcelManager = MyDataManagerFactory.createExcelManager(filePath);
			readExcelManager.loadData();
			List<List<String>> sheetContents = readExcelManager.getSheetContents(0, 2);

			List<CloudinaryApiInfoDto> items = new ArrayList<>();
			for (List<String> list : sheetContents) {

				CloudinaryApiInfoDto dto = new CloudinaryApiInfoDto();
				// SEQ is kept from the sheet rather than generated, so an exported file keeps its
				// numbering on reimport.
				dto.setSeq(list.get(0).toString());
				dto.setCompno(YDMASessonUtil.getCompnoInfo().getCompno());
				dto.setCloudname(list.get(1).toString());
				dto.setApikey(list.get(2).toString());
				dto.setApisecret(list.get(3).toString());
				// Integer.valueOf throws on a non-numeric limit; that happens before
				// clearCloudinaryApiInfo, so the stored accounts stay as they were.
				dto.setUse_limit(Integer.valueOf(list.get(5).toString()));
				dto.setUse_yn(list.get(6).toString());
				// Rows with an empty name, key or secret, or a limit of 0, are skipped; an
				// exported row whose limit is 0 is therefore dropped on reimport.
				if (!dto.getCloudname().equals("") && !dto.getApikey().equals("") && !dto.getApisecret().equals("")
						&& dto.getUse_limit() != 0) {
					items.add(dto);
				}
			}
			int result1 = ShopCommonDao.get().clearCloudinaryApiInfo();
			int result2 = ShopCommonDao.get().setCloudinaryApiInfo(items);
			// Called right after the stored rows change, here and in uploadInitApi_1(), so
			// CloudinaryUploadService works from the replaced list.
			CloudinaryUploadService.reloadConfig();
			MessageDialog.openInformation(getShell(), "api구성",
					String.format("%s건 삭제 후 %s건 등록했습니다.", result1, result2));
		} catch (Exception e) {
			MessageDialog.openError(getShell(), ShoppingMallManager.TITLE, "오류가 발생하였습니다. \n" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Turns the viewer input into row elements: arrays are used as they are, collections are
	 * copied to an array, and anything else, including null, gives no rows.
	 */
	class MyContentProvider extends ArrayContentProvider implements IStructuredContentProvider {
		@Override
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof Object[]) {
				return (Object[]) inputElement;
			} else if (inputElement instanceof Collection) {
				// Element order follows the collection's iterator, which for List inputs is list
				// order, keeping grid index and list index equal.
				return ((Collection) inputElement).toArray();
			} else {
				return new Object[0];
			}
		}
	}

	/**
	 * Shows entry columnIndex of each row list as text; isDome picks which DAO count fills column
	 * 13. The DAO instance lives as long as the provider.
	 */
	class MyLabelProvider extends StyledCellLabelProvider implements ITableLabelProvider, ITableColorProvider {

		private boolean isDome;
		private ShoppingMallDao dao = new ShoppingMallDao();

		public MyLabelProvider(boolean isDome) {
			this.isDome = isDome;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			List<String> rowContent = (List<String>) element;

			// Column 1 holds the shop code; each request for this cell's text makes one DAO call,
			// so refreshing a grid of n rows costs n count queries.
			if (columnIndex == 13) {
				String shopCd = rowContent.get(1); // 쇼핑몰코드
				int count = isDome ? dao.getDomeIdCount(shopCd) : dao.getShopIdCount(shopCd);
				return String.valueOf(count);
			}

			// Rows must have an entry for every column shown, 16 for column_name; a shorter list
			// throws IndexOutOfBoundsException.
			return rowContent.get(columnIndex);
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			// null tells the viewer to use the default colors and no image.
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

	/**
	 * Courier rows are shown index for index with no computed columns, so each row list needs 16
	 * entries to match delv_column_name.
	 */
	class MyLabelProviderDelv extends StyledCellLabelProvider implements ITableLabelProvider, ITableColorProvider {

		public MyLabelProviderDelv() {

		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			String value = "";
			List<String> rowContent = (List<String>) element;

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

	/**
	 * Checking box 1 clears boxes 2 and 3; unchecking changes nothing, so all three can end up
	 * clear.
	 */
	protected void setBtn_proddup1() {
		if (btn_proddup1.getSelection() == true) {
			btn_proddup2.setSelection(false);
			btn_proddup3.setSelection(false);
		}

	}

	/**
	 * Checking box 2 clears boxes 1 and 3.
	 */
	protected void setBtn_proddup2() {
		if (btn_proddup2.getSelection() == true) {
			btn_proddup1.setSelection(false);
			btn_proddup3.setSelection(false);
		}
	}

	/**
	 * Checking box 3 clears boxes 1 and 2.
	 */
	protected void setBtn_proddup3() {
		if (btn_proddup3.getSelection() == true) {
			btn_proddup1.setSelection(false);
			btn_proddup2.setSelection(false);
		}

	}

	/**
	 * Turning copy codes off only disables the position boxes and keeps their checked state, which
	 * setSaveORUpdate() does not read while copy codes are off.
	 */
	protected void setBtn_loc() {
		if (btn_prodcpyyn.getSelection() == true) {
			btn_prod_loc_left.setEnabled(true);
			btn_prod_loc_right.setEnabled(true);
		} else {
			btn_prod_loc_left.setEnabled(false);
			btn_prod_loc_right.setEnabled(false);

		}

	}

	/**
	 * Checking left clears right; together with setBtn_prod_loc_right() at most one position stays
	 * checked.
	 */
	protected void setBtn_prod_loc_left() {
		if (btn_prod_loc_left.getSelection() == true) {
			btn_prod_loc_right.setSelection(false);
		}

	}

	/**
	 * Checking right clears left.
	 */
	protected void setBtn_prod_loc_right() {
		if (btn_prod_loc_right.getSelection() == true) {
			btn_prod_loc_left.setSelection(false);
		}

	}

	/**
	 * Removes every stored folder assignment without importing new ones and reports the deleted
	 * count.
	 */
	protected void uploadInit() {
		try (IShopProgress loading = new ShopLoadingBar(getShell())) {

			int result1 = ShopCommonDao.get().clearShopProdFolders();
			MessageDialog.openInformation(getShell(), "폴더구성", String.format("%s건 삭제했습니다.", result1));
		} catch (Exception e) {
			MessageDialog.openError(getShell(), ShoppingMallManager.TITLE, "오류가 발생하였습니다. \n" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Removes every stored category API key without importing new ones and reports the count.
	 */
	protected void uploadInitApi() {
		try (IShopProgress loading = new ShopLoadingBar(getShell())) {

			int result1 = ShopCommonDao.get().clearNaverCateApiInfos();
			MessageDialog.openInformation(getShell(), "api구성", String.format("%s건 삭제했습니다.", result1));
		} catch (Exception e) {
			MessageDialog.openError(getShell(), ShoppingMallManager.TITLE, "오류가 발생하였습니다. \n" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Removes every stored image API account and then reloads the upload service configuration, as
	 * uploadApi_1() does after importing.
	 */
	protected void uploadInitApi_1() {
		try (IShopProgress loading = new ShopLoadingBar(getShell())) {

			int result1 = ShopCommonDao.get().clearCloudinaryApiInfo();
			// Runs after the clear so the upload service no longer works from the removed
			// accounts.
			CloudinaryUploadService.reloadConfig();
			MessageDialog.openInformation(getShell(), "api구성", String.format("%s건 삭제했습니다.", result1));
		} catch (Exception e) {
			MessageDialog.openError(getShell(), ShoppingMallManager.TITLE, "오류가 발생하였습니다. \n" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Asks for a save path and writes the image API sheet through printApiList_1(); errors,
	 * including those from usage queries, are shown with their message.
	 */
	protected void downExcel_1(boolean isFolder) {
		FileDialog fileSelectionDialog = MyDataManagerFactory.createExcelFileSaveDialog();
		String fileSavePath = fileSelectionDialog.open();

		if (fileSavePath == null) {
			return;
		}
		try {
			printApiList_1(fileSavePath);
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), TITLE, e.getMessage());
		}

	}

	/**
	 * Writes the stored image API accounts to a new workbook with a styled header in row 1 and one
	 * row per account from row 2, the layout uploadApi_1() reads back. Every cell is written as
	 * text. After saving it asks whether to open the file and, if yes, hands it to the desktop's
	 * associated editor.
	 */
	private int printApiList_1(String fileSavePath) throws Exception {
		String newfile = fileSavePath;
		String[] prod11stmst_name = { "SEQ", "CLOUD_NAME", "API_KEY", "API_SECRET", "사용율(%)", "제한사용율(%)", "사용유무(Y/N)" };
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFColor color_pass = new XSSFColor();
		// Grey fill used only by the header row style.
		color_pass.setIndexed(IndexedColors.GREY_40_PERCENT.getIndex()); // 배경색

		XSSFCellStyle cs_center = workbook.createCellStyle();
		cs_center.setAlignment(XSSFCellStyle.ALIGN_CENTER);
		cs_center.setFillForegroundColor(color_pass);
		cs_center.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
		cs_center.setWrapText(true);

		Sheet prodmanager = workbook.createSheet("이미지 관리 OPEN API 정보");
		if (prodmanager == null)
			return -1;
		Row row = null;
		Cell cell = null;
		XSSFCellStyle cs_wrap = workbook.createCellStyle();
		cs_wrap.setWrapText(true);// 줄바꿈
		int row_no = 0;

		Row row_head2 = null;
		row_head2 = prodmanager.createRow(1);
		// The header row is 100 points high and gets the grey, centered, wrapping style through
		// setRowStyle.
		row_head2.setHeightInPoints((float) 100);
		row_head2.setRowStyle(cs_center);
		for (int i = 0; i < prod11stmst_name.length; i++) {
			cell = row_head2.createCell(i);

			cell.setCellValue(prod11stmst_name[i]);
			// POI widths are in 1/256 of a character, so 1000 is about 4 characters and 8000 about
			// 31.
			if (i == 0) {
				prodmanager.setColumnWidth(i, 1000);
			} else if (i == 1) {
				prodmanager.setColumnWidth(i, 3000);
			} else if (i == 2) {
				prodmanager.setColumnWidth(i, 4000);
			} else if (i == 3) {
				prodmanager.setColumnWidth(i, 8000);
			} else if (i == 4) {
				prodmanager.setColumnWidth(i, 3000);
			} else if (i == 5) {
				prodmanager.setColumnWidth(i, 4000);
			} else if (i == 6) {
				prodmanager.setColumnWidth(i, 5000);
			}

		}

		try {
			int rowIdx = 2;
			List<CloudinaryApiInfoDto> cloudinaryInfos = ShopCommonDao.get().getListCloudinaryApiInfo();
			for (CloudinaryApiInfoDto dto : cloudinaryInfos) {
				// Each account gets its own usage query built from its name, key and secret.
				CloudinaryUsageService changeUse = new CloudinaryUsageService(dto.getCloudname(), dto.getApikey(),
						dto.getApisecret());
				// orElse(0.0) turns an empty usage result into 0.
				double percent = changeUse.getUsagePercentage().orElse(0.0);
				// The pattern keeps at most two decimals and drops trailing zeros: 33.333 becomes
				// "33.33" and 50.0 becomes "50".
				DecimalFormat df = new DecimalFormat("###.##");

				// row_no stays 0, so the row index is rowIdx, starting at 2 just below the header.
				row = prodmanager.createRow(row_no + rowIdx); // 행 생성
				for (int i = 0; i < prod11stmst_name.length; i++) {
					if (i == 0) {
						cell = row.createCell(i); // 셀 생성
						String value = dto.getSeq();
						cell.setCellValue(value);
					} else if (i == 1) { // CLOUD_NAME
						cell = row.createCell(i);
						String value = dto.getCloudname();
						cell.setCellValue(value);
					} else if (i == 2) {
						cell = row.createCell(i);
						String value = dto.getApikey();
						cell.setCellValue(value);
					} else if (i == 3) {
						cell = row.createCell(i);
						String value = dto.getApisecret();
						cell.setCellValue(value);
					} else if (i == 4) {
						cell = row.createCell(i);
						String value = df.format(percent);
						cell.setCellValue(value);
					} else if (i == 5) {
						cell = row.createCell(i);
						String value = String.valueOf(dto.getUse_limit());
						cell.setCellValue(value);
					} else if (i == 6) {
						cell = row.createCell(i);
						String value = dto.getUse_yn();
						cell.setCellValue(value);
					}
				}

				rowIdx++;
			}
		} catch (Exception e) {
			// An exception while listing accounts or querying usage stops the export and is passed
			// to the caller, so no workbook with partial rows is written.
			e.printStackTrace();
			throw e;
		}
		// The file is written only after every row is built; try-with-resources closes the stream
		// even if write fails.
		try (FileOutputStream fileOut = new FileOutputStream(newfile)) {
			workbook.write(fileOut);
		}

		boolean retVal = MessageDialog.openQuestion(getShell(), TITLE,
				"이미지 관리 API 관리 양식을 엑셀로 저장하였습니다..파일을 여시겠습니까?");
		// A "no" answer leaves the file saved but unopened; the method still returns 0.
		if (retVal) {
			Desktop.getDesktop().edit(new File(fileSavePath));
		}
		return 0;

	}

	/**
	 * isFolder picks the blank template: folder codes when true, category API keys when false.
	 */
	protected void downExcel(boolean isFolder) {
		FileDialog fileSelectionDialog = MyDataManagerFactory.createExcelFileSaveDialog();
		String fileSavePath = fileSelectionDialog.open();

		if (fileSavePath == null) {
			return;
		}
		try {
			if (isFolder) {
				printFolderList(fileSavePath);
			} else {
				printApiList(fileSavePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), TITLE, e.getMessage());
		}

	}

	/**
	 * Opens SetImgAPIDialog over this shell, passing this composite to it.
	 */
	protected void openSetImgAPIDialog(boolean isFolder) {

		SetImgAPIDialog dialog = new SetImgAPIDialog(getShell(), this);
		dialog.open();

	}

	protected void openSetNaverCategoryAPIDialog(boolean isFolder) {

		SetNaverCategoryAPIDialog dialog = new SetNaverCategoryAPIDialog(getShell(), this);
		dialog.open();

	}

	protected void openSetFolderDialog(boolean isFolder) {

		SetFolderDialog dialog = new SetFolderDialog(getShell(), this);
		dialog.open();

	}

	/**
	 * Writes a template with only a header row: folder name and company goods code, the two
	 * columns upload() reads. No stored data is written.
	 */
	private int printFolderList(String fileSavePath) throws Exception {
		String newfile = fileSavePath;
		String[] prod11stmst_name = { "폴더이름(검색제외:NOT_시작)", "자체상품코드" };
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFColor color_pass = new XSSFColor();
		color_pass.setIndexed(IndexedColors.GREY_40_PERCENT.getIndex()); // 배경색

		XSSFCellStyle cs_center = workbook.createCellStyle();
		cs_center.setAlignment(XSSFCellStyle.ALIGN_CENTER);
		cs_center.setFillForegroundColor(color_pass);
		cs_center.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
		cs_center.setWrapText(true);

		Sheet prodmanager = workbook.createSheet("폴더상품코드");
		if (prodmanager == null)
			return -1;
		Cell cell = null;
		XSSFCellStyle cs_wrap = workbook.createCellStyle();
		cs_wrap.setWrapText(true);// 줄바꿈

		Row row_head2 = null;
		// Row 0 stays empty and the header goes in row 1, matching the layout of the other
		// templates.
		row_head2 = prodmanager.createRow(1);
		row_head2.setHeightInPoints((float) 100);
		row_head2.setRowStyle(cs_center);
		for (int i = 0; i < prod11stmst_name.length; i++) {
			cell = row_head2.createCell(i);

			cell.setCellValue(prod11stmst_name[i]);
			// The first column is wider, 7000 units or about 27 characters, for the folder name
			// header text.
			if (i == 0) {
				prodmanager.setColumnWidth(i, 7000);
			} else {
				prodmanager.setColumnWidth(i, 4000);
			}

		}

		try (FileOutputStream fileOut = new FileOutputStream(newfile)) {
			workbook.write(fileOut);
		}

		boolean retVal = MessageDialog.openQuestion(getShell(), TITLE,
				"폴더상품 관리 양식을 엑셀로 저장하였습니다..파일을 여시겠습니까?");
		if (retVal) {
			Desktop.getDesktop().edit(new File(fileSavePath));
		}
		return 0;

	}

	/**
	 * Same template layout as printFolderList() with client ID and client secret headers, the two
	 * columns uploadApi() reads.
	 */
	private int printApiList(String fileSavePath) throws Exception {
		String newfile = fileSavePath;
		String[] prod11stmst_name = { "CLIENT ID", "CLIENT SECRET" };
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFColor color_pass = new XSSFColor();
		color_pass.setIndexed(IndexedColors.GREY_40_PERCENT.getIndex()); // 배경색

		XSSFCellStyle cs_center = workbook.createCellStyle();
		cs_center.setAlignment(XSSFCellStyle.ALIGN_CENTER);
		cs_center.setFillForegroundColor(color_pass);
		cs_center.setFillPattern(XSSFCellStyle.SOLID_FOREGROUND);
		cs_center.setWrapText(true);

		Sheet prodmanager = workbook.createSheet("네이버 OPEN API 정보");
		if (prodmanager == null)
			return -1;
		Cell cell = null;
		XSSFCellStyle cs_wrap = workbook.createCellStyle();
		cs_wrap.setWrapText(true);// 줄바꿈

		Row row_head2 = null;
		row_head2 = prodmanager.createRow(1);
		row_head2.setHeightInPoints((float) 100);
		row_head2.setRowStyle(cs_center);
		for (int i = 0; i < prod11stmst_name.length; i++) {
			cell = row_head2.createCell(i);

			cell.setCellValue(prod11stmst_name[i]);
			if (i == 0) {
				prodmanager.setColumnWidth(i, 7000);
			} else {
				prodmanager.setColumnWidth(i, 4000);
			}

		}

		try (FileOutputStream fileOut = new FileOutputStream(newfile)) {
			workbook.write(fileOut);
		}

		boolean retVal = MessageDialog.openQuestion(getShell(), TITLE,
				"API 관리 양식을 엑셀로 저장하였습니다. 파일을 여시겠습니까?");
		if (retVal) {
			Desktop.getDesktop().edit(new File(fileSavePath));
		}
		return 0;

	}
}
