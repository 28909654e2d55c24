/*
 * Shows a filterable job-log screen: search filters across the top and a Nebula grid of JobLogDTO
 * rows below. The constructor builds the widgets, loads the active shop accounts into activeShops,
 * fills the shop combo from them and sets the date pickers. The search button reads every filter,
 * passes them to JobLogDAO.selectJobLog and hands the returned list to the grid, where
 * MyContentProvider and MyLableProvider turn each DTO into column text. Pressing a cell copies its
 * text to the clipboard, and double-clicking the log message of one job type opens JobLogDetail.
 * showDialog wraps the whole composite in a resizable, scrollable JFace dialog.
 */
package com.qualevex.mlink.shop.jobLog;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.mlink.MLinkHelpArticleManager;
import com.qualevex.mlink.tot.common.YDMAGridColumnList;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.ui.MyCellRenderer;
import com.qualevex.mlink.tot.ui.MyColumnHeaderRenderer;
import com.qualevex.mlink.tot.ui.ProductManagementDosin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.RTFTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * JobLogManager 작업로그관리 .
 */
public class JobLogManager extends Composite {
	public static String ID = "com.qualevex.mlink.tot.command.JobLogManager.ID";

	Image downloadImage = ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/download.png");

	/**
	 * Each row is {header text, width in pixels}, and row i becomes grid column i. The row order
	 * must match the case numbers in MyLableProvider.getColumnText, the left-alignment index test
	 * in createContents and the header lookup on double-click. A width of "0" leaves the column in
	 * place but zero-wide, so columns 0, 3, 4, 5 and 9 are hidden.
	 */
	String[][] column_name = { { "No", "0" }, { "처리 날짜", "140" }, { "작업종류", "140" }, { "작업 대분류", "0" },
			{ "작업 중분류", "0" }, { "작업 소분류", "0" }, { "자체상품코드", "120" }, { "쇼핑몰", "120" }, { "쇼핑몰 아이디", "120" },
			{ "shopseq", "0" }, { "닉네임", "130" }, { "쇼핑몰 상품코드", "110" }, { "주문번호", "130" }, { "상품명", "130" },
			{ "옵션", "130" }, { "판매수량", "75" }, { "주문금액", "75" }, { "수령자", "70" }, { "결과", "50" }, { "로그 메세지", "750" } };

	YDMAGridColumnList col_list = new YDMAGridColumnList();

	/**
	 * Used as the title of every information and error box this class opens.
	 */
	public static String TITLE = "로그관리";

	ProductManagementDosin productManagementDosin_opener;

	int selectedRowNoMst = -1;

	String orderListFullPath;

	Button today;
	Button week1;

	Label lb_all;
	CTabFolder tabFolder;
	private Grid grid;
	CTabItem tabItem_1;
	private GridTableViewer gridTableViewer;
	ShopCombo scb_choicepage;

	/**
	 * 전체 개수
	 */
	int allcount = 0;

	/**
	 * 체크 개수
	 */
	int checkcount = 0;

	TreeItem item;

	ToolItem btn_all;

	protected String status;
	private Text txt_search;
	private Combo cmb_gubun;
	private SashForm sashForm;
	private Composite composite_5;
	private TabFolder tabFolder_1;
	private TabItem tabItem_2;
	private Composite composite_10;
	private DateTime dateTime_from;
	private Label lblNewLabel_1;
	private DateTime dateTime_to;
	private ToolBar toolBar_1;
	private ToolItem tltmNewItem_help;
	private Composite composite_6;
	private Composite composite_7;
	private Composite composite_8;
	private Combo cmb_shopId;
	private Combo cmb_setDate;
	private ShopCombo scb_setDate;
	private ShopCombo scb_gubun;
	private ShopCombo scb_matchType;
	private Composite composite_11;
	private Composite composite_12;
	private Composite composite_13;
	private Composite composite_14;
	private Composite composite_15;
	private Label lblNewLabel_2;
	private Combo cmb_jobMain;
	private ShopCombo scb_jobSub;
	private ShopCombo scb_jobMain;
	private Combo cmb_shop;
	/**
	 * Set by setList before setShopCombo runs, and set to an empty list when loading fails, so it
	 * is non-null once the constructor finishes. The shop combo listener filters it again on every
	 * selection.
	 */
	private List<ShoppingMallDetailDto> activeShops = null;
	private Composite composite_2;
	private Label label_1;
	private Combo cmb_jobResult;
	private ShopCombo scb_jobResult;
	private Combo cmb_jobSub;
	private Combo cmb_matchType;

	/**
	 * 생성자
	 * 
	 * @param parent
	 * @param style
	 */
	public JobLogManager(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout(SWT.HORIZONTAL));

		// createContents must run first because every later step writes to widgets it creates.
		// setList must come before setShopCombo, which streams activeShops.
		createContents();
		setList();
		setShopCombo();
		// "week1" matches no case in setDefaultDate, so only the to-date is set here and the
		// from-date keeps the value the DateTime widget was created with.
		setDefaultDate("week1");
	}

	/**
	 * 로그관리 화면을 대화상자로 연다.
	 */
	public static void showDialog(final Shell parentShell) {

		Dialog dialog = new Dialog(parentShell) {
			@Override
			protected Control createDialogArea(Composite parent) {
				Composite container = (Composite) super.createDialogArea(parent);
				container.setLayout(new FillLayout());
				// The scrolled composite takes the composite's computed size as its minimum, so
				// scroll bars appear when the window is smaller. The filter panel's width hint of
				// 1626 is far wider than the 800-pixel shell.
				final ScrolledComposite scrolled = new ScrolledComposite(container,
						SWT.H_SCROLL | SWT.V_SCROLL);
				scrolled.setExpandHorizontal(true);
				scrolled.setExpandVertical(true);
				JobLogManager jobLogManager = new JobLogManager(scrolled, SWT.NONE);
				scrolled.setContent(jobLogManager);
				scrolled.setMinSize(jobLogManager.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				return container;
			}

			@Override
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);
				newShell.setText("로그관리");
				newShell.setSize(800, 600);
			}

			// Left empty so the dialog has no OK or Cancel buttons; it is closed through the title
			// bar, which getShellStyle provides.
			@Override
			protected void createButtonsForButtonBar(Composite parent) {
			}

			@Override
			protected int getShellStyle() {
				int style = SWT.CLOSE | SWT.TITLE | SWT.MIN | SWT.MAX | SWT.RESIZE | SWT.BORDER;
				return style;
			}
		};
		dialog.open();

	}

	private void createContents() {

		// The outer layout has two columns: the filter panel spans both, and the tab folder and
		// the blank label added at the end of this method share the second row.
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLocation(-323, -941);
		GridLayout gl_composite = new GridLayout(2, false);
		gl_composite.verticalSpacing = 1;
		gl_composite.horizontalSpacing = 1;
		gl_composite.marginHeight = 1;
		gl_composite.marginWidth = 1;
		composite.setLayout(gl_composite);

		Composite composite_1 = new Composite(composite, SWT.BORDER);
		GridLayout gl_composite_1 = new GridLayout(2, false);
		gl_composite_1.verticalSpacing = 0;
		gl_composite_1.horizontalSpacing = 0;
		gl_composite_1.marginTop = 5;
		gl_composite_1.marginLeft = 5;
		composite_1.setLayout(gl_composite_1);
		GridData gd_composite_1 = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);
		gd_composite_1.widthHint = 1626;
		gd_composite_1.heightHint = 111;
		composite_1.setLayoutData(gd_composite_1);

		composite_12 = new Composite(composite_1, SWT.NONE);
		GridLayout gl_composite_12 = new GridLayout(2, false);
		gl_composite_12.verticalSpacing = 0;
		composite_12.setLayout(gl_composite_12);
		GridData gd_composite_12 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_composite_12.widthHint = 841;
		composite_12.setLayoutData(gd_composite_12);

		composite_6 = new Composite(composite_12, SWT.NONE);
		composite_6.setLayout(new GridLayout(5, false));

		Label lblNewLabel_8 = new Label(composite_6, SWT.NONE);
		lblNewLabel_8.setAlignment(SWT.RIGHT);
		lblNewLabel_8.setText("일자 : ");

		dateTime_from = new DateTime(composite_6, SWT.BORDER);

		lblNewLabel_1 = new Label(composite_6, SWT.NONE);
		lblNewLabel_1.setText("~");

		dateTime_to = new DateTime(composite_6, SWT.BORDER);

		cmb_setDate = new Combo(composite_6, SWT.NONE);
		GridData gd_cmb_setDate = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_cmb_setDate.widthHint = 79;
		cmb_setDate.setLayoutData(gd_cmb_setDate);
		// Passes the chosen period value to setDefaultDate. The first entry's empty value matches
		// no case there, so it only resets the to-date.
		cmb_setDate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setDefaultDate(scb_setDate.getSelectionValue());
			}
		});
		scb_setDate = new ShopCombo(cmb_setDate);
		// The second arguments match the case labels in setDefaultDate. The visible labels for the
		// week and month entries end in a space, but the values do not.
		scb_setDate.add("기간설정", "", 0);
		scb_setDate.add("오늘", "오늘", 1);
		scb_setDate.add("어제", "어제", 2);
		scb_setDate.add("일주일 ", "일주일", 3);
		scb_setDate.add("1개월 ", "1개월", 4);
		scb_setDate.add("3개월 ", "3개월", 5);
		scb_setDate.add("6개월 ", "6개월", 6);
		scb_setDate.select(0);

		composite_7 = new Composite(composite_12, SWT.NONE);
		GridData gd_composite_7 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_composite_7.widthHint = 455;
		composite_7.setLayoutData(gd_composite_7);
		composite_7.setLayout(new GridLayout(3, false));

		cmb_gubun = new Combo(composite_7, SWT.NONE);
		GridData gd_cb_sccode = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cb_sccode.widthHint = 107;
		cmb_gubun.setLayoutData(gd_cb_sccode);
		scb_gubun = new ShopCombo(cmb_gubun);

		// The value here becomes prodType in the query: empty for no code filter, or one of the
		// two code kinds. Index 1 is preselected.
		scb_gubun.add("전체", "", 0);
		scb_gubun.add("자체상품코드", "PRODCD", 1);
		scb_gubun.add("쇼핑몰 상품코드", "SHOPPRODNO", 2);

		scb_gubun.select(1);

		cmb_matchType = new Combo(composite_7, SWT.NONE);
		GridData gd_cmb_matchType = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_cmb_matchType.widthHint = 92;
		cmb_matchType.setLayoutData(gd_cmb_matchType);
		scb_matchType = new ShopCombo(cmb_matchType);

		// The value becomes matchType in the query, choosing between an exact and a partial match
		// on the search text.
		scb_matchType.add("전체 일치", "E", 0);
		scb_matchType.add("부분 일치", "F", 1);
		scb_matchType.select(0);

		txt_search = new Text(composite_7, SWT.BORDER);
		GridData gd_txt_search = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_search.widthHint = 207;
		txt_search.setLayoutData(gd_txt_search);

		composite_11 = new Composite(composite_1, SWT.NONE);
		composite_11.setLayout(new GridLayout(3, false));
		GridData gd_composite_11 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_composite_11.widthHint = 843;
		composite_11.setLayoutData(gd_composite_11);

		composite_8 = new Composite(composite_11, SWT.NONE);
		GridData gd_composite_8 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_composite_8.widthHint = 325;
		composite_8.setLayoutData(gd_composite_8);
		composite_8.setLayout(new GridLayout(3, false));

		Label lblNewLabel = new Label(composite_8, SWT.NONE);
		lblNewLabel.setText("작업 종류 : ");

		cmb_jobMain = new Combo(composite_8, SWT.NONE);
		GridData gd_combo = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo.widthHint = 108;
		cmb_jobMain.setLayoutData(gd_combo);

		scb_jobMain = new ShopCombo(cmb_jobMain);
		// Choosing a main category triggers setCmb_jobSub, which replaces the sub-category list.
		// The empty "all" value leaves the list unchanged.
		scb_jobMain.add("대분류 전체", "", 0);
		scb_jobMain.add("상품", "PROD", 1);
		scb_jobMain.add("옐림", "YEL", 2);
		scb_jobMain.add("주문", "ORD", 3);
		scb_jobMain.select(0);

		cmb_jobSub = new Combo(composite_8, SWT.NONE);
		cmb_jobSub.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		scb_jobSub = new ShopCombo(cmb_jobSub);
		// This first list is the union of all categories' sub-types, so "SYNC" appears twice
		// (indexes 5 and 10). It stays in place until a main category is picked.
		scb_jobSub.add("중분류 전체", "", 0);
		scb_jobSub.add("수신", "RECV", 1);
		scb_jobSub.add("등록", "REG", 2);
		scb_jobSub.add("수정", "MODI", 3);
		scb_jobSub.add("삭제", "DEL", 4);
		scb_jobSub.add("동기화", "SYNC", 5);
		scb_jobSub.add("추가", "ADD", 6);
		scb_jobSub.add("도매몰수정", "DOME_MODI", 7);

		scb_jobSub.add("주문수집", "COLLECT", 8);
		scb_jobSub.add("주문확인", "CONFIRM", 9);
		scb_jobSub.add("주문동기화", "SYNC", 10);
		scb_jobSub.add("도매주문", "DOME_SEND", 11);
		scb_jobSub.add("도매수집", "DOME_COLLECT", 12);
		scb_jobSub.add("도매동기화", "DOME_SYNC", 13);
		scb_jobSub.add("주문발송", "DELV_SEND", 14);

		scb_jobSub.select(0);

		cmb_jobMain.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setCmb_jobSub();
			}
		});

		Composite composite_9 = new Composite(composite_11, SWT.NONE);
		composite_9.setLayout(new GridLayout(3, false));

		Label label = new Label(composite_9, SWT.NONE);
		label.setText("쇼핑몰 : ");

		cmb_shop = new Combo(composite_9, SWT.NONE);
		GridData gd_combo_1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo_1.widthHint = 157;
		cmb_shop.setLayoutData(gd_combo_1);
		// Index 0 is the "all shops" placeholder. setShopCombo appends shop names after it, and
		// the search treats index 0 as no shop filter.
		cmb_shop.add("쇼핑몰 전체");
		cmb_shop.select(0);

		cmb_shopId = new Combo(composite_9, SWT.NONE);
		cmb_shopId.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Index 0 is the "all accounts" placeholder. The shop combo listener rebuilds the rest of
		// the list whenever the shop changes.
		cmb_shopId.add("쇼핑몰 ID 전체");
		cmb_shopId.select(0);

		composite_2 = new Composite(composite_11, SWT.NONE);
		composite_2.setLayout(new GridLayout(2, false));

		label_1 = new Label(composite_2, SWT.NONE);
		label_1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		label_1.setText("결과 : ");

		cmb_jobResult = new Combo(composite_2, SWT.NONE);
		GridData gd_cmb_jobResult = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cmb_jobResult.widthHint = 64;
		cmb_jobResult.setLayoutData(gd_cmb_jobResult);
		scb_jobResult = new ShopCombo(cmb_jobResult);

		// The result values are passed unchanged to the query as jobResult; the empty value
		// applies no result filter.
		scb_jobResult.add("결과전체", "", 0);
		scb_jobResult.add("성공", "성공", 1);
		scb_jobResult.add("실패", "실패", 2);
		scb_jobResult.select(0);

		composite_13 = new Composite(composite_1, SWT.NONE);
		composite_13.setLayout(new GridLayout(2, false));
		GridData gd_composite_13 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_composite_13.widthHint = 141;
		composite_13.setLayoutData(gd_composite_13);

		ToolBar toolBar_2 = new ToolBar(composite_13, SWT.FLAT | SWT.RIGHT);

		ToolItem btn_search = new ToolItem(toolBar_2, SWT.NONE);
		btn_search.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색.png"));
		btn_search.setText("검색");
		// Runs the search with the current filter values. Nothing is loaded until the user presses
		// this button.
		btn_search.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				getShopCallServiceList();

			}
		});

		toolBar_1 = new ToolBar(composite_13, SWT.FLAT | SWT.RIGHT);

		tltmNewItem_help = new ToolItem(toolBar_1, SWT.NONE);
		tltmNewItem_help.setText("도움말");
		tltmNewItem_help.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_20.png"));
		tltmNewItem_help.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// Nothing happens when no help URL is found for the key.
				String url = MLinkHelpArticleManager.getUrl("CSShoppingMallManager", "Common");
				if (url != null) {
					YDMAHttpUtil.browser(url);
				}

			}
		});

		tabFolder_1 = new TabFolder(composite, SWT.NONE);
		tabFolder_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		tabItem_2 = new TabItem(tabFolder_1, SWT.NONE);
		tabItem_2.setText("로그");

		composite_10 = new Composite(tabFolder_1, SWT.NONE);
		tabItem_2.setControl(composite_10);
		GridLayout gl_composite_10 = new GridLayout(1, false);
		gl_composite_10.verticalSpacing = 1;
		gl_composite_10.horizontalSpacing = 1;
		gl_composite_10.marginHeight = 1;
		gl_composite_10.marginWidth = 1;
		composite_10.setLayout(gl_composite_10);

		sashForm = new SashForm(composite_10, SWT.HORIZONTAL);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		composite_5 = new Composite(sashForm, SWT.NONE);
		GridData gd_composite_5 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_composite_5.widthHint = 646;
		composite_5.setLayoutData(gd_composite_5);
		GridLayout gl_composite_5 = new GridLayout(9, false);
		gl_composite_5.verticalSpacing = 1;
		gl_composite_5.horizontalSpacing = 1;
		gl_composite_5.marginHeight = 1;
		gl_composite_5.marginWidth = 1;
		composite_5.setLayout(gl_composite_5);

		// composite_14 has no layout, so composite_15 and its children are placed by the absolute
		// bounds set on them.
		composite_14 = new Composite(composite_5, SWT.NONE);

		composite_15 = new Composite(composite_14, SWT.NONE);
		composite_15.setBounds(0, 0, 1615, 32);

		lblNewLabel_2 = new Label(composite_15, SWT.NONE);
		lblNewLabel_2.setBounds(10, 10, 196, 15);
		// Replaced with the row count after each search and reset to zero when a search fails.
		lblNewLabel_2.setText("- 개수 : 0건");

		Composite composite_16 = new Composite(composite_15, SWT.RIGHT);
		composite_16.setBounds(1030, 0, 370, 44);

		composite_16.setLayout(new GridLayout(6, false));

		Label lblNewLabel_4 = new Label(composite_16, SWT.NONE);
		lblNewLabel_4.setText("페이지당 개수 : ");

		new Combo(composite_16, SWT.NONE);

		Button btn_back = new Button(composite_16, SWT.NONE);
		btn_back.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표좌.png"));
		btn_back.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

			}
		});

		ComboViewer comboViewer = new ComboViewer(composite_16, SWT.NONE);
		Combo cmb_paging = comboViewer.getCombo();
		cmb_paging.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
			}
		});
		new ShopCombo(cmb_paging);

		Label lblNewLabel_5 = new Label(composite_16, SWT.NONE);
		lblNewLabel_5.setText("/ 1");

		Button btn_next = new Button(composite_16, SWT.NONE);
		btn_next.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표우.png"));
		btn_next.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

			}
		});

		// composite_14 fills the first cell of the nine-column layout, and these eight labels fill
		// the other eight. This pushes the grid onto its own row, where it spans all nine columns.
		new Label(composite_5, SWT.NONE);
		new Label(composite_5, SWT.NONE);
		new Label(composite_5, SWT.NONE);
		new Label(composite_5, SWT.NONE);
		new Label(composite_5, SWT.NONE);
		new Label(composite_5, SWT.NONE);
		new Label(composite_5, SWT.NONE);
		new Label(composite_5, SWT.NONE);

		// MULTI with cell selection lets the user select single cells, which the mouse handlers
		// rely on to find the clicked cell.
		gridTableViewer = new GridTableViewer(composite_5, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		grid = gridTableViewer.getGrid();
		GridData gd_grid = new GridData(SWT.FILL, SWT.FILL, true, true, 9, 1);
		gd_grid.widthHint = 645;
		grid.setLayoutData(gd_grid);
		grid.setLinesVisible(true);
		grid.setLineColor(SWTResourceManager.getColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		grid.setHeaderVisible(true);
		grid.setFont(SWTResourceManager.getFont("맑은 고딕", 10, SWT.NORMAL));
		grid.setCellSelectionEnabled(true);
		// Fills the second column of the outer layout, next to the tab folder.
		new Label(composite, SWT.NONE);

		final Shell shell = this.getShell();

		gridTableViewer.setContentProvider(new MyContentProvider());
		gridTableViewer.setLabelProvider(new MyLableProvider());

		MyColumnHeaderRenderer myHeaderRender = new MyColumnHeaderRenderer();

		myHeaderRender.setRGB(68, 80, 94); // 헤더 배경 색 변경
		myHeaderRender.setFGC(SWT.COLOR_WHITE); // 헤더 글씨 색 변경

		for (int i = 0; i < column_name.length; i++) {

			String[] column = column_name[i];

			GridColumn tableViewerColumn_x = new GridColumn(grid, SWT.CENTER);

			tableViewerColumn_x.setHeaderRenderer(myHeaderRender);

			// A non-numeric width in column_name would throw NumberFormatException while the
			// widgets are being built.
			tableViewerColumn_x.setWidth(Integer.parseInt(column[1]));

			tableViewerColumn_x.setText(column[0]);

			// 텍스트 위주 열은 셀을 왼쪽 정렬
			if (i != 0 && i != 1 && i != 2 && i != 3 && i != 4 && i != 5 && i != 6 && i != 7 && i != 15 && i != 16
					&& i != 17 && i != 18) {
				MyCellRenderer myCellRenderer = new MyCellRenderer();
				myCellRenderer.setColumnAlign(SWT.LEFT);
				tableViewerColumn_x.setCellRenderer(myCellRenderer);
			}
		}

		/**
		 * 클립보드 복사
		 */
		gridTableViewer.getGrid().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				try {
					Clipboard clipboard = new Clipboard(shell.getDisplay()); // 클립보드 인스턴스 생성. 반드시
																				// dispose해야 한다;

					ViewerCell viewerCell = gridTableViewer.getCell(new Point(e.x, e.y));
					if (viewerCell == null) {
						clipboard.dispose();
						return;
					}
					String cellText = viewerCell.getText();
					YDMAStringUtil.Print("Cell clicked: " + cellText);

					String plainText = cellText.toString();
					// Wraps the text in a minimal bold RTF document. For example, a{b} becomes
					// {\rtf1\b a\{b\}} once escapeRtf has run.
					String rtfText = String.format("{\\rtf1\\b %s}", escapeRtf(cellText.toString()));

					TextTransfer textTransfer = TextTransfer.getInstance();
					RTFTransfer rftTransfer = RTFTransfer.getInstance();
					// The two arrays are parallel: the plain text goes with TextTransfer and the
					// RTF text with RTFTransfer, so the paste target picks whichever format it
					// accepts.
					clipboard.setContents(new String[] { plainText, rtfText },
							new Transfer[] { textTransfer, rftTransfer });
					clipboard.dispose(); // 시스템 자원이므로 반드시 해제해야 한다.
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				try {
					ViewerCell viewerCell = gridTableViewer.getCell(new Point(e.x, e.y));

					if (viewerCell == null) {
						return;
					}

					int columnIndex = viewerCell.getColumnIndex();

					// The viewer's column index is also the index into column_name, because the
					// grid columns were created from it in the same order.
					String columnName = column_name[columnIndex][0];

					GridItem item = (GridItem) viewerCell.getItem();

					String jobType = item.getText(2);
					// The text is read from the rendered item, so this is the label provider's
					// column 19 output, not the DTO itself.
					String logMessage = item.getText(columnIndex);

					if ("로그 메세지".equals(columnName) && "옐림 도매몰수정".equals(jobType)) {
						 openJobLogDetail(logMessage);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	protected void openJobLogDetail(String logMessage) {
		// Opens a dialog on this composite's shell, passing this manager and the clicked log
		// message.
		JobLogDetail dialog = new JobLogDetail(this.getShell(), JobLogManager.this, logMessage);
		dialog.open();
	}

	private static String escapeRtf(String text) {
		// The backslash must be escaped first. If braces were escaped first, the backslashes added
		// for them would then be doubled, so "{" would become "\\{" instead of "\{".
		return text.replace("\\", "\\\\").replace("{", "\\{").replace("}", "\\}");
	}

	private void setCmb_jobSub() {
		// Each branch clears the combo and rebuilds the sub-types for that category, then selects
		// the "all" entry at index 0. Any other value, including the empty "all" value, leaves the
		// current list unchanged.
		String data = scb_jobMain.getSelectionValue();

		if (data.equals("PROD")) {
			cmb_jobSub.removeAll();

			scb_jobSub.add("중분류 전체", "", 0);
			scb_jobSub.add("수신", "RECV", 1);
			scb_jobSub.add("등록", "REG", 2);
			scb_jobSub.add("수정", "MODI", 3);
			scb_jobSub.add("삭제", "DEL", 4);
			scb_jobSub.add("동기화", "SYNC", 5);

			scb_jobSub.select(0);
		} else if (data.equals("YEL")) {
			cmb_jobSub.removeAll();

			scb_jobSub.add("중분류 전체", "", 0);
			scb_jobSub.add("수정", "MODI", 1);
			scb_jobSub.add("삭제", "DEL", 2);
			scb_jobSub.add("추가", "ADD", 3);
			scb_jobSub.add("도매몰수정", "DOME_MODI", 4);
			scb_jobSub.select(0);
		} else if (data.equals("ORD")) {
			cmb_jobSub.removeAll();

			scb_jobSub.add("중분류 전체", "", 0);
			scb_jobSub.add("수집", "COLLECT", 1);
			scb_jobSub.add("확인", "CONFIRM", 2);
			scb_jobSub.add("동기화", "SYNC", 3);
			scb_jobSub.add("도매주문", "DOME_SEND", 4);
			scb_jobSub.add("도매수집", "DOME_COLLECT", 5);
			scb_jobSub.add("도매동기화", "DOME_SYNC", 6);
			scb_jobSub.add("발송", "DELV_SEND", 7);
			scb_jobSub.select(0);
		}

	}

	public String[] setDefaultDate(String data) {

		// The returned strings are read as yyyyMMdd. days[0] sets the to-date; days[1] is parsed
		// but not applied to any widget here.
		String[] days = YDMATimeUtil.getZMonthDiffDay(-1, "yyyyMMdd");
		int yearCurrnet = Integer.valueOf(days[0].substring(0, 4));
		int monCurrnet = Integer.valueOf(days[0].substring(4, 6));
		int dayCurrnet = Integer.valueOf(days[0].substring(6, 8));
		int yearAfter6 = Integer.valueOf(days[1].substring(0, 4));
		int monAfter6 = Integer.valueOf(days[1].substring(4, 6));
		int dayAfter6 = Integer.valueOf(days[1].substring(6, 8));

		dateTime_to.setYear(yearCurrnet);
		// SWT DateTime months are zero-based, so a month substring of "03" is parsed as 3 and set
		// as 2.
		dateTime_to.setMonth(monCurrnet - 1);
		dateTime_to.setDay(dayCurrnet);
		// A value that matches no case, such as "" or "week1", changes only the to-date set above.
		switch (data) {

		// 오늘컴뷰터에서 현재날자 구하기
		case "오늘":
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
			Date currentTime = new Date();
			String mTime = mSimpleDateFormat.format(currentTime);
			dateTime_from.setYear(Integer.parseInt(mTime.substring(0, 4)));
			dateTime_from.setMonth(Integer.parseInt(mTime.substring(4, 6)) - 1);
			dateTime_from.setDay(Integer.parseInt(mTime.substring(6, 8)));
			break;

		case "어제":
			// For "yesterday" both ends are set to yesterday, overriding the to-date set above, so
			// the range covers that single day.
			Calendar cal = Calendar.getInstance(); // Calendar 객체 생성, 초기화는 현재 날짜/시간으로 자동 설정
			cal.add(Calendar.DATE, -1); // 날짜 더하기, 입력받은 날짜만큼 ( 현재날짜 -1)
			Date yesterday = cal.getTime(); // Date 형식으로 환산하여 저장

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

			String date_yesterday = sdf.format(yesterday);
			dateTime_from.setYear(Integer.parseInt(date_yesterday.substring(0, 4)));
			dateTime_from.setMonth(Integer.parseInt(date_yesterday.substring(4, 6)) - 1);
			dateTime_from.setDay(Integer.parseInt(date_yesterday.substring(6, 8)));
			dateTime_to.setYear(Integer.parseInt(date_yesterday.substring(0, 4)));
			dateTime_to.setMonth(Integer.parseInt(date_yesterday.substring(4, 6)) - 1);
			dateTime_to.setDay(Integer.parseInt(date_yesterday.substring(6, 8)));

			break;

		case "일주일":
			Calendar cal_week = Calendar.getInstance();
			// Six days back rather than seven, so the range ending today covers seven calendar
			// days including both ends.
			cal_week.add(Calendar.DATE, -6);
			Date date_week = cal_week.getTime();
			SimpleDateFormat sdf_week = new SimpleDateFormat("yyyyMMdd");
			String week = sdf_week.format(date_week);
			dateTime_from.setYear(Integer.parseInt(week.substring(0, 4)));
			dateTime_from.setMonth(Integer.parseInt(week.substring(4, 6)) - 1);
			dateTime_from.setDay(Integer.parseInt(week.substring(6, 8)));

			break;

		case "1개월":
			Calendar cal_1mon = Calendar.getInstance();
			// Calendar.add keeps the day within the target month, so going back one month from the
			// 31st into a 30-day month gives the 30th.
			cal_1mon.add(Calendar.MONTH, -1);
			Date date_1mon = cal_1mon.getTime();
			SimpleDateFormat sdf_1mon = new SimpleDateFormat("yyyyMMdd");
			String mon = sdf_1mon.format(date_1mon);
			// setDate applies year, month and day in a single call, with the month again made
			// zero-based.
			dateTime_from.setDate(Integer.parseInt(mon.substring(0, 4)), Integer.parseInt(mon.substring(4, 6)) - 1,
					Integer.parseInt(mon.substring(6, 8)));
			break;

		case "3개월":

			Calendar cal_3mon = Calendar.getInstance();
			cal_3mon.add(Calendar.MONTH, -3);
			Date date_3mon = cal_3mon.getTime();
			SimpleDateFormat sdf_3mon = new SimpleDateFormat("yyyyMMdd");
			String mon_3 = sdf_3mon.format(date_3mon);
			dateTime_from.setDate(Integer.parseInt(mon_3.substring(0, 4)), Integer.parseInt(mon_3.substring(4, 6)) - 1,
					Integer.parseInt(mon_3.substring(6, 8)));

			break;

		case "6개월":

			Calendar cal_6mon = Calendar.getInstance();
			cal_6mon.add(Calendar.MONTH, -6);
			Date date_6mon = cal_6mon.getTime();
			SimpleDateFormat sdf_6mon = new SimpleDateFormat("yyyyMMdd");
			String s_mon_6 = sdf_6mon.format(date_6mon);
			dateTime_from.setDate(Integer.parseInt(s_mon_6.substring(0, 4)), Integer.parseInt(s_mon_6.substring(4, 6)) - 1,
					Integer.parseInt(s_mon_6.substring(6, 8)));
			break;

		}

		// Neither the constructor nor the period listener uses the returned array.
		return days;
	}

	/**
	 * 검색 조건으로 작업로그를 조회하여 테이블에 보여 준다.
	 */

	protected void getShopCallServiceList() {
		try {
			// try-with-resources closes the loading bar on a normal return and on an exception
			// alike. On failure the exception is printed, an error is shown and the grid is
			// cleared.
			try (IShopProgress loading = new ShopLoadingBar(this.getShell())) {

				// The start date is given the earliest time and the end date the latest, so
				// records on both end days fall inside the range.
				String startDate = YDMATimeUtil.getRoRddtDate(this.dateTime_from).concat(" 00:00:00");
				String endDate = YDMATimeUtil.getRoRddtDate(this.dateTime_to).concat(" 23:59:59");
				String prodType = scb_gubun.getSelectionValue();
				String prodCd = txt_search.getText();
				String jobMain = scb_jobMain.getSelectionValue();
				String jobSub = scb_jobSub.getSelectionValue();
				String shopCd = "";
				String shopUserId = "";
				
				int shopCdIndex = this.cmb_shop.getSelectionIndex();
				int shopIdIndex = this.cmb_shopId.getSelectionIndex();
				String jobResult = scb_jobResult.getSelectionValue();
				String matchType = scb_matchType.getSelectionValue();
				
				// The shop and account filters stay empty unless a real shop (index above 0) is
				// chosen. An account selection is honoured only together with a shop.
				if(shopCdIndex != 0) 
				{
					// The displayed name is turned back into a shop code, the reverse of the
					// getShoppingMallName call setShopCombo used to fill the list.
					shopCd = ShopCommon.getShopCd(cmb_shop.getItem(cmb_shop.getSelectionIndex()));
					
					if(shopIdIndex != 0)
					{
						// Account entries are built as "shoppingid - nicknm1" in setShopCombo, so
						// the part before " - " is the id: "ab-c - nick" gives "ab-c".
						String[] shopppingIdInfo = cmb_shopId.getItem(shopIdIndex).split(" - ");
						shopUserId = shopppingIdInfo[0].trim();						
					}
				}

				// Each unselected filter is passed as an empty string, including an empty search
				// text. The argument order must match the DAO method's parameters.
				List<JobLogDTO> datasource = JobLogDAO.get().selectJobLog(prodType, prodCd, jobMain, jobSub, shopCd, shopUserId, startDate, endDate, jobResult, matchType);
				
				int size = datasource.size(); 

				// Replaces all rows. MyContentProvider turns the list into the element array the
				// grid shows.
				gridTableViewer.setInput(datasource);

				// An empty result still updates the grid and the count label; the box only informs
				// the user.
				if (size == 0) {
					MessageDialog.openInformation(this.getShell(), TITLE, "검색된 내용이 없습니다.");
				}

				// For example, 25 returned rows give "- 개수 : 25건".
				lblNewLabel_2.setText("- 개수 : " + String.valueOf(size) + "건");

			}

		} catch (Exception e) {
			// Any failure, including one from the DAO or from closing the loading bar, ends here:
			// the grid is emptied through the content provider's non-collection branch and the
			// count is reset.
			e.printStackTrace();
			gridTableViewer.setInput(null);
			lblNewLabel_2.setText("- 개수 : 0건");
			MessageDialog.openError(this.getShell(), TITLE, "검색 중 오류가 발생했습니다.");
		}
	}

	// 전처리 상품코드 & 복제 사용 여부 확인
	private void checkProdCopyUsed() {

		try {
			ShopPreferencesDto conf = ShopCommonDao.get().getSystemConf();

			conf.getProdcpyyn().equals("Y");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 전체 선택
	 */
	protected void girdAllChecked() {
		@SuppressWarnings("unchecked")
		List<List<String>> contents_target = (List<List<String>>) gridTableViewer.getInput();

		List<Integer> select = new ArrayList<>();

		if (contents_target == null) {
			MessageDialog.openInformation(getShell(), TITLE, "전체선택할 내용이 없습니다.");
			return;
		}

		// Builds the indexes 0 to n-1 so that every row is passed to grid.setSelection. An empty
		// list yields an empty array.
		for (int i = 0; i < contents_target.size(); i++) {
			select.add(i);
		}

		// grid.setSelection(int) 사용하기 위함.
		int[] num = new int[select.size()]; // List 값의 배열

		for (int i = 0; i < select.size(); i++) // List Data 저장
		{
			num[i] = select.get(i);
		}

		grid.setSelection(num); // 그리드 선택
	}

	private void setList() {
		try {
			// Loads every shop account once. The shop filter combos are built from this list and
			// never reload it.
			activeShops = ShopCommonDao.get().ShoppingMallDetailList();
		} catch (Exception e) {
			e.printStackTrace();
			activeShops = new ArrayList<>();
		}
	}

	private void setShopCombo() {
		// Keeps each shop code once, in the order first seen, so a shop with several accounts
		// appears only once in the shop combo.
		List<String> shopcdList = activeShops.stream().map(ShoppingMallDetailDto::getShopcd).distinct()
				.collect(Collectors.toList());

		// With no shops the listener is not added, and both combos keep only their placeholder
		// entries.
		if (shopcdList.size() > 0) {
			for (String shopcd : shopcdList) {
				cmb_shop.add(ShopCommon.getShoppingMallName(shopcd));
			}

			cmb_shop.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					int index = cmb_shop.getSelectionIndex();
					
					if(index > 0) {
						// Keeps the accounts whose shop code matches the chosen name's code and
						// formats each as "shoppingid - nicknm1". The search splits that text on "
						// - " to get the id back.
						List<String> shoppingIdList = activeShops.stream()
								.filter(dto -> ShopCommon.getShopCd(cmb_shop.getItem(index)).equals(dto.getShopcd()))
								.map(dto -> dto.getShoppingid() + " - " + dto.getNicknm1())
								.collect(Collectors.toList());

						cmb_shopId.removeAll();
						cmb_shopId.add("쇼핑몰 ID 전체");
						
						for (String shoppingID : shoppingIdList) {
							cmb_shopId.add(shoppingID);
						}
						
						cmb_shopId.select(0);						
					} else {
						cmb_shopId.removeAll();
						cmb_shopId.add("쇼핑몰 ID 전체");
						cmb_shopId.select(0);
					}
				}
			});
		}
	}

	/**
	 * 그리드 내용 제공자
	 */
	class MyContentProvider extends ArrayContentProvider implements IStructuredContentProvider {
		/**
		 * Arrays are returned as they are and collections are copied into an array. Anything else,
		 * including null, yields no rows, which is how setInput(null) empties the grid.
		 */
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof Object[]) {
				return (Object[]) inputElement;
			} else if (inputElement instanceof Collection<?>) {
				return ((Collection<?>) inputElement).toArray();
			} else {
				return new Object[0];
			}
		}
	}

	/**
	 * 그리드 셀 텍스트 제공자
	 */
	class MyLableProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

		/**
		 * The case numbers are grid column indexes and must stay in step with column_name.
		 * Category and shop codes are shown through their display-name helpers rather than as raw
		 * codes.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String value = "";
			JobLogDTO dto = (JobLogDTO) element;

			switch (columnIndex) {

			case 0:
				value = String.valueOf(dto.getSeq());
				break;
			case 1:
				value = dto.getJobDate();
				break;
			case 2:
				value = JobLogHelper.setJobTypeName(dto.getJobType());
				break;
			case 3:
				value = JobLogHelper.setJobMainName(dto.getJobMain());
				break;
			case 4:
				value = JobLogHelper.setJobSubName(dto.getJobSub());
				break;
			case 5:
				value = JobLogHelper.setJobDetailName(dto.getJobDetail());
				break;
			case 6:
				value = dto.getProdCd();
				break;
			case 7:
				value = ShopCommon.getShoppingMallName(dto.getShopCd());
				break;
			case 8:
				value = dto.getShopUserId();
				break;
			case 9:
				value = String.valueOf(dto.getShopSeq());
				break;
			case 10:
				value = dto.getNickname();
				break;
			case 11:
				value = dto.getShopProdNo();
				break;
			case 12:
				value = dto.getOrdId();
				break;
			case 13:
				value = dto.getProductName();
				break;
			case 14:
				value = dto.getOptionName();
				break;
			case 15:
				// A sale count or amount of zero is shown as a blank cell instead of "0".
				value = (dto.getSaleCnt() == 0) ? "" : String.valueOf(dto.getSaleCnt());
				break;
			case 16:
				value = (dto.getSaleCost() == 0) ? "" : String.valueOf(dto.getSaleCost());
				break;
			case 17:
				value = dto.getReceiveName();
				break;
			case 18:
				value = dto.getJobResult();
				break;
			case 19:
				value = dto.getLogMessage();
				break;
			// Any index past 19 gets empty text.
			default:
				value = "";
			}
			return value;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			// No column shows an image, and both color methods return null, so every cell uses the
			// grid's default colors.
			return null;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

	}
}
