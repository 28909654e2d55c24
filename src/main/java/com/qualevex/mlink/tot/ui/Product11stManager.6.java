package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.mlink.MLinkHelpArticleManager;
import com.qualevex.mlink.tot.common.CommonCal;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import java.util.List;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Product screen: a search bar on top, three stacked trees on the left (shop, folder, category)
 * and two tab folders on the right, one above the other. cmdID, "A", "U" or "C", decides how much
 * of the top tab folder the search button rebuilds.
 */
public class Product11stManager extends Composite {
	/**
	 * One-element array, starting at true, so the toggle first paints as ON. The paint listener
	 * reads element 0 and the mouse-down listener flips it.
	 */
	final boolean[] isOn = { true };
	public static String TITLE_MST = "상품관리";
	private SashForm sashForm;
	private SashForm sashForm_2;
	private SashForm sashForm_3;
	private Tree tree;
	private ShopCombo scb_dtlSearch;
	private Label lblNewLabel_3;
	private Combo cb_searchstats;
	private ShopCombo scb_searchstats;
	private Text txt_search;
	private Composite composite_bottom;
	/**
	 * The search button always leaves this at "A". buttonEnabled receives it after every search
	 * and at the end of construction.
	 */
	String cmdID = "A";
	private Label lbl_toggle;
	private Canvas toggleSwitch;
	private ShopCombo scb_domemall;
	private Composite composite_2;
	private TabFolder tabFolder_top;
	private TabItem tabItem;
	private Composite composite_4;
	private ScrolledComposite scrolledComposite;
	private Text txt_datafrom;
	private Text txt_datato;
	private Combo cb_dtlSearch;
	private TabFolder tabFolder_bottom;
	private ToolBar toolBar_1;
	private ToolItem tltmNewItem_5;
	private ToolBar toolBar_2;
	private ToolBar toolBar_3;
	private ToolBar toolBar_4;

	private ToolItem tltmNewItem_6;
	private ToolItem tltmNewItem_7;
	private ToolItem tltmNewItem_8;
	private Composite composite_7;
	private Combo cb_domemall;
	private Label lblNewLabel_1;
	private Composite composite_9;
	private ScrolledComposite scrolledComposite_1;
	private Tree tree_1;
	private ScrolledComposite scrolledComposite_2;
	private Tree tree_2;
	private TreeColumn column1_2;
	private TreeColumn column2_2;
	private TreeColumn column3_2;
	private TreeColumn column4_2;
	private TreeColumn column5_2;
	private TreeColumn column6_2;
	private ToolBar toolBar_14;
	private ToolItem toolItem_help;
	private Combo cmb_setDate;
	private ShopCombo scb_setDate;
	private Button btn_resetSearch;
	private Composite comp_search;
	private Composite comp_date;

	public Product11stManager(Composite parent, int style) {

		super(parent, style);
		setLayout(new FillLayout(SWT.HORIZONTAL));
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		Composite composite_1 = new Composite(composite, SWT.NONE);
		GridData gd_composite_1 = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		gd_composite_1.widthHint = 1188;
		composite_1.setLayoutData(gd_composite_1);
		GridLayout gl_composite_1 = new GridLayout(5, false);
		gl_composite_1.marginBottom = 5;
		gl_composite_1.marginTop = 5;
		gl_composite_1.marginHeight = 0;
		gl_composite_1.verticalSpacing = 0;
		gl_composite_1.marginWidth = 0;
		gl_composite_1.horizontalSpacing = 0;
		composite_1.setLayout(gl_composite_1);

		composite_2 = new Composite(composite_1, SWT.NONE);
		GridLayout gl_composite_2 = new GridLayout(8, false);
		gl_composite_2.horizontalSpacing = 3;
		gl_composite_2.marginLeft = 5;
		gl_composite_2.marginHeight = 0;
		gl_composite_2.marginWidth = 0;
		gl_composite_2.verticalSpacing = 0;
		composite_2.setLayout(gl_composite_2);
		composite_2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 4, 1));

		comp_search = new Composite(composite_2, SWT.NONE);
		comp_search.setLayout(new GridLayout(4, false));
		lblNewLabel_3 = new Label(comp_search, SWT.NONE);
		lblNewLabel_3.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
		lblNewLabel_3.setText("검색항목 : ");
		// 검색조건
		Composite bigComposite = new Composite(comp_search, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.horizontalSpacing = 0;
		bigComposite.setLayout(layout);
		txt_search = new Text(bigComposite, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		GridData gd_txt = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_txt.widthHint = 161;
		txt_search.setLayoutData(gd_txt);
		Button btn_expand = new Button(bigComposite, SWT.FLAT);
		btn_expand.setText("더보기");
		GridData gd_btn_expand = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd_btn_expand.widthHint = 50;
		btn_expand.setLayoutData(gd_btn_expand);
		btn_expand.setToolTipText("검색 항목을 팝업 창에서 확인하고 수정할 수 있습니다.");

		cb_dtlSearch = new Combo(comp_search, SWT.NONE); // 부분일치/정확히일치
		scb_dtlSearch = new ShopCombo(cb_dtlSearch);
		cb_searchstats = new Combo(comp_search, SWT.NONE);
		cb_searchstats.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		scb_searchstats = new ShopCombo(cb_searchstats);

		// Shell.open does not block, so this handler returns while the popup is still showing.
		// Only Save copies the text back; closing from the title bar drops the edits.
		btn_expand.addListener(SWT.Selection, e -> {
			Shell popup = new Shell(bigComposite.getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			popup.setText("검색항목 더보기");
			popup.setLayout(new GridLayout(1, false));

			Text popupText = new Text(popup, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
			popupText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			Button btnSave = new Button(popup, SWT.PUSH);
			btnSave.setText("저장");
			btnSave.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			btnSave.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N저장.png"));
			btnSave.addListener(SWT.Selection, ev -> {
				txt_search.setText(popupText.getText());
				popup.close();
			});

			popup.setSize(400, 300);
			popup.open();

			// 팝업이 열린 뒤 현재 검색어를 채움
			Display.getDefault().asyncExec(() -> {
				popupText.setText(txt_search.getText());
			});
		});

		composite_9 = new Composite(composite_2, SWT.BORDER);
		composite_9.setLayout(new GridLayout(1, false));
		composite_9.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 2));

		lblNewLabel_1 = new Label(composite_9, SWT.NONE);
		lblNewLabel_1.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
		lblNewLabel_1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true, 1, 1));
		lblNewLabel_1.setText("도매몰 선택");

		cb_domemall = new Combo(composite_9, SWT.NONE);
		GridData gd_cb_domemall = new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1);
		gd_cb_domemall.widthHint = 80;
		cb_domemall.setLayoutData(gd_cb_domemall);
		scb_domemall = new ShopCombo(cb_domemall);

		toolBar_1 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		GridData gd_toolBar_1 = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 2);
		gd_toolBar_1.widthHint = 77;
		toolBar_1.setLayoutData(gd_toolBar_1);
		tltmNewItem_5 = new ToolItem(toolBar_1, SWT.NONE);
		tltmNewItem_5.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색_64.png"));
		tltmNewItem_5.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String prodFrom = "";
				String prodTo = "";
				String searchtxt = txt_search.getText();
				// A comma wins over line breaks. "a,b\r\nc" is split only on commas, into 2
				// keywords. Lines split only by "\n" are not counted, and split drops trailing
				// empty pieces, so "a,b," counts as 2.
				boolean containsComma = searchtxt.contains(",");
				boolean containsNewline = searchtxt.contains("\r\n");
				if (containsComma || containsNewline) {
					String[] keywords = containsComma ? searchtxt.split(",") : searchtxt.split("\r\n");
					// The count only decides whether to ask. 5000 keywords pass silently, while
					// 5001 bring up the confirm dialog.
					if (keywords.length > 5000) {
						String separatorLabel = containsComma ? "콤마" : "줄바꿈";
						boolean isContinue = MessageDialog.openConfirm(Product11stManager.this.getShell(), TITLE_MST, String.format("입력하신 검색어는 총 %d개(%s 기준)이며,\n" + "5,000개를 초과할 경우 검색 속도가 느려질 수 있습니다.\n" + "계속 진행하시겠습니까?", keywords.length, separatorLabel));

						if (!isContinue) { // 사용자가 '아니오'를 선택한 경우 종료
							return;
						}
					}
				}
				// The range applies only when both fields hold text; otherwise both bounds stay
				// empty. The end bound gets 23:59:59 so that the whole last day is included.
				if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
					prodFrom = txt_datafrom.getText() + " 00:00:00";
					prodTo = txt_datato.getText() + " 23:59:59";
				}
				// Clears the shop selection held in CommonCode before every search.
				CommonCode.get().setShopcd("");
				CommonCode.get().setShopSeq("");
				// 탭열기
				if (cmdID.equals("U")) {
					cmdID = "A";
					for (TabItem tabItem : tabFolder_top.getItems()) {
						tabItem.dispose();
					}
					createCompositeTopTabList();
					TabManagerList.get().setTabClear();
					TabManagerList.get().add_top(10000, tabFolder_top);
					TabManagerList.get().add_top(10001, tabFolder_top);
					TabManagerList.get().setControl_top(composite_4);
					definededDisplayItemsTopTabList(cmdID);
					// The sash has exactly two children, the two tab folders, so two weights.
					// 100:0 collapses the bottom folder.
					sashForm.setWeights(new int[] { 100, 0 });// 검색창 사이즈 고정
				} else if (cmdID.equals("C")) {
					cmdID = "A";

					TabManagerList.get().add_top(10001, tabFolder_top);
					TabManagerList.get().setControl_top(composite_4);
					definededDisplayItemsTopTabList(cmdID);
				} else if (cmdID.equals("A")) {
					cmdID = "A";
				}

				// The trees are refilled before their first items are selected.
				setMenuTree_shop(false);
				setMenuTree_folder(false);
				setMenuTree_categ(false);
				// Each tree needs at least one item here, because SWT's getItem(0) throws on an
				// empty tree.
				tree.setSelection(tree.getItem(0));
				tree_1.setSelection(tree_1.getItem(0));
				tree_2.setSelection(tree_2.getItem(0));
				tabFolder_top.setSelection(0);
				search(prodFrom, prodTo, true);
				buttonEnabled(cmdID);
			}
		});
		toolBar_2 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
		tltmNewItem_6 = new ToolItem(toolBar_2, SWT.NONE);
		tltmNewItem_6.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N선택상품수정.png"));
		tltmNewItem_6.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openDetail();
			}
		});
		toolBar_3 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_3.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
		tltmNewItem_7 = new ToolItem(toolBar_3, SWT.NONE);
		tltmNewItem_7.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N수정사항적용.png"));
		tltmNewItem_7.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getProductDomeMallEdit();
			}
		});
		toolBar_4 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_4.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
		tltmNewItem_8 = new ToolItem(toolBar_4, SWT.NONE);
		tltmNewItem_8.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N부가정보관리.png"));
		tltmNewItem_8.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openSetManager();
			}
		});

		ToolBar toolBar_scheduler = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_scheduler.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
		ToolItem toolItem_scheduler = new ToolItem(toolBar_scheduler, SWT.NONE);
		toolItem_scheduler.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N스케쥴러2.png"));
		toolItem_scheduler.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openProductSchedulerDialog();
			}
		});
		
		toolBar_14 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_14.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
		toolItem_help = new ToolItem(toolBar_14, SWT.NONE);
		toolItem_help.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_61x65.png"));
		toolItem_help.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// When no help URL is found, nothing opens.
				String url = MLinkHelpArticleManager.getUrl("Product11stManager", "Common");
				if (url != null) {
					YDMAHttpUtil.browser(url);
				}
			}
		});

		comp_date = new Composite(composite_2, SWT.NONE);
		comp_date.setLayout(new GridLayout(16, false));

		Label lblNewLabel = new Label(comp_date, SWT.NONE);
		lblNewLabel.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
		lblNewLabel.setText("일      자 : ");

		txt_datafrom = new Text(comp_date, SWT.BORDER);
		GridData gd_txt_datafrom = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_datafrom.widthHint = 70;
		txt_datafrom.setLayoutData(gd_txt_datafrom);
		// Any mouse-up on the field opens a calendar bound to that field.
		txt_datafrom.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(final MouseEvent e) {
				final CommonCal calander = new CommonCal(txt_datafrom);
				calander.open();
			}
		});
		Label lblNewLabel_4 = new Label(comp_date, SWT.NONE);
		lblNewLabel_4.setText("~");
		txt_datato = new Text(comp_date, SWT.BORDER);
		GridData gd_txt_datato = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_datato.widthHint = 70;
		txt_datato.setLayoutData(gd_txt_datato);
		txt_datato.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(final MouseEvent e) {
				final CommonCal calander = new CommonCal(txt_datato);
				calander.open();
			}
		});
		cmb_setDate = new Combo(comp_date, SWT.NONE);
		cmb_setDate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setDefaultDate(scb_setDate.getSelectionValue());
			}
		});
		scb_setDate = new ShopCombo(cmb_setDate);
		// The first entry has an empty value, so picking "기간설정" calls setDefaultDate with "".
		scb_setDate.add("기간설정", "", 0);
		scb_setDate.add("오늘", "오늘", 1);
		scb_setDate.add("어제", "어제", 2);
		scb_setDate.add("일주일 ", "week1", 3);
		scb_setDate.add("당월 ", "currentmonth", 4);
		scb_setDate.add("1개월 ", "month1", 5);
		scb_setDate.add("3개월 ", "month3", 6);
		scb_setDate.select(0);
		btn_resetSearch = new Button(comp_date, SWT.NONE);
		btn_resetSearch.setText(" 검색 초기화 ");
		btn_resetSearch.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				txt_datafrom.setText("");
				txt_datato.setText("");
				txt_search.setText("");
				scb_setDate.select(0);
				// Restores the same default that is selected at construction. The match mode and
				// wholesale-mall combos are left as they are.
				scb_searchstats.selectValue("COMPAYNY_GOODS_CD");
			}
		});
		lbl_toggle = new Label(comp_date, SWT.NONE);
		lbl_toggle.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
		lbl_toggle.setBackground(SWTResourceManager.getColor(240, 240, 240));
		lbl_toggle.setText("   상품 수 표시 : ");
		toggleSwitch = new Canvas(comp_date, SWT.NONE);
		GridData gd_toggle = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_toggle.widthHint = 60;
		gd_toggle.heightHint = 23;
		toggleSwitch.setLayoutData(gd_toggle);
		toggleSwitch.addPaintListener(e -> {
			int width = toggleSwitch.getSize().x;
			int height = toggleSwitch.getSize().y;
			Color bg = isOn[0] ? e.display.getSystemColor(32) : e.display.getSystemColor(SWT.COLOR_GRAY);

			e.gc.setAntialias(SWT.ON);
			e.gc.setBackground(bg);
			// Corner arcs equal to the height give fully round ends. The knob is a circle as tall
			// as the control.
			e.gc.fillRoundRectangle(0, 0, width, height, height, height);

			e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_WHITE));
			int circleDiameter = height;
			// With the 60x23 hint the knob sits at x=37 when ON and at x=0 when OFF. getSize is
			// used, so a different real size still lines up.
			int circleX = isOn[0] ? width - circleDiameter : 0;
			e.gc.fillOval(circleX, 0, circleDiameter, circleDiameter);

			e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
			String text = isOn[0] ? "ON" : "OFF";
			Point textSize = e.gc.textExtent(text);

			// The label is drawn on the side away from the knob, 10 px in from that edge.
			int textX = isOn[0] ? 10 : width - textSize.x - 10;
			int textY = (height - textSize.y) / 2;
			e.gc.drawText(text, textX, textY, true);
		});

		// Any mouse button flips the state. redraw is needed because the painter reads only isOn.
		toggleSwitch.addListener(SWT.MouseDown, e -> {
			isOn[0] = !isOn[0];
			toggleSwitch.redraw();
		});
		new Label(composite_1, SWT.NONE);

		// Only one match mode is offered, with an empty value.
		scb_dtlSearch.add("부분일치", "", 0);
		scb_dtlSearch.selectValue("");

		// Values are used as written. selectValue at 382 and 445 must match them character for
		// character.
		scb_searchstats.add("상품코드 ", "COMPAYNY_GOODS_CD", 0);
		scb_searchstats.add("상품명칭 ", "GOODS_NM", 1);
		scb_searchstats.add("업체코드", "PARTNER_ID", 2);
		scb_searchstats.add("키워드", "GOODS_SEARCH", 3);
		scb_searchstats.add("상태코드(0:정품, 1:품절, 2:단종, 3:종료)", "STATUS", 4);
		scb_searchstats.add("수정내용", "SHOPMODIFYCONTENT", 5);
		scb_searchstats.add("카테고리", "GMCATEGNM", 6);
		scb_searchstats.add("배송타입(0:유료, 1:무료, 2:착불, 3:수량별)", "DELV_TYPE", 7);
		scb_searchstats.add("해외직배송(0:국내, 1:해외)", "IS_OVERSEAS", 8);
		scb_searchstats.add("성인상품여부(0:전체이용가, 1:성인)", "ADULT", 9);
		scb_searchstats.add("원가(10000<:1만원이상)", "GOODS_COST", 10);
		scb_searchstats.add("판매량(10<:10개이상)", "DESCRITION", 11);
		scb_searchstats.add("쿠팡노출상품ID", "IMG_PATH22", 12);
		scb_searchstats.add("옵션여부(단품:옵션없음)", "CHAR_1_NM", 13);
		scb_searchstats.add("키워드개수(4:5개이하)", "GOODS_SEARCH_CNT", 14);
		scb_searchstats.add("쇼핑몰 등록여부(0:미등록, 1:등록)", "EXISTS_SHOPPING", 15);
		scb_searchstats.add("배송비(3000<:3천원이상)", "DELV_COST", 16);
		scb_searchstats.add("반품비(3000<:3천원이상)", "RETURN_DELV_COST", 17);
		scb_searchstats.add("쇼핑몰 상품코드", "SHOPPRODNO", 18);
		scb_searchstats.selectValue("COMPAYNY_GOODS_CD");
		// If loading fails, the stack trace is printed, the combo stays empty and construction
		// goes on.
		try {
			List<CodeItem> dome = ShopProductDao.get().getDomeName("");
			scb_domemall.setDataSourceTotal(dome);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 내용
		sashForm_2 = new SashForm(composite, SWT.HORIZONTAL);
		sashForm_2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// 좌측메
		composite_7 = new Composite(sashForm_2, SWT.NONE | SWT.BORDER);
		composite_7.setLayout(new GridLayout(1, false));
		GridData gd_composite_7 = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		gd_composite_7.widthHint = 250;
		composite_7.setLayoutData(gd_composite_7);

		sashForm_3 = new SashForm(composite_7, SWT.VERTICAL);
		GridData gd_sashForm_3 = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_sashForm_3.widthHint = 162;
		sashForm_3.setLayoutData(gd_sashForm_3);

		scrolledComposite = new ScrolledComposite(sashForm_3, SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd_scrolledComposite = new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1);
		gd_scrolledComposite.widthHint = 250;
		scrolledComposite.setLayoutData(gd_scrolledComposite);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		tree = new Tree(scrolledComposite, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		tree.setHeaderForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		tree.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		tree.setHeaderBackground(SWTResourceManager.getColor(SWT.COLOR_GRAY));
		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);
		// Columns 2 to 4 have zero width and stay hidden; the fifth is created with no width set.
		// Only "쇼핑몰" and "개수" show.
		TreeColumn column1 = new TreeColumn(tree, SWT.CENTER);
		column1.setWidth(165);
		column1.setText("쇼핑몰");
		TreeColumn column2 = new TreeColumn(tree, SWT.CENTER);
		column2.setWidth(0);
		TreeColumn column3 = new TreeColumn(tree, SWT.CENTER);
		column3.setWidth(0);
		TreeColumn column4 = new TreeColumn(tree, SWT.CENTER);
		column4.setWidth(0);
		column4.setWidth(0);
		new TreeColumn(tree, SWT.CENTER);
		TreeColumn column6 = new TreeColumn(tree, SWT.LEFT);
		column6.setWidth(65);
		column6.setText("개수");

		tree.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				final TreeItem item = (TreeItem) e.item;
				treeCommand_shopMall(item);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		scrolledComposite.setContent(tree);
		// Measured before the trees are filled at 624, so this reflects an empty tree.
		scrolledComposite.setMinSize(tree.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		scrolledComposite_1 = new ScrolledComposite(sashForm_3, SWT.V_SCROLL);
		GridData gd_scrolledComposite_1 = new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1);
		gd_scrolledComposite_1.widthHint = 500;
		scrolledComposite_1.setLayoutData(gd_scrolledComposite_1);
		scrolledComposite_1.setExpandVertical(true);
		scrolledComposite_1.setExpandHorizontal(true);
		tree_1 = new Tree(scrolledComposite_1, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
		tree_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		tree_1.setHeaderForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		tree_1.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		tree_1.setHeaderBackground(SWTResourceManager.getColor(SWT.COLOR_GRAY));
		TreeColumn column1_1 = new TreeColumn(tree_1, SWT.CENTER);
		column1_1.setWidth(165);
		TreeColumn column2_1 = new TreeColumn(tree_1, SWT.CENTER);
		column2_1.setWidth(0);
		TreeColumn column3_1 = new TreeColumn(tree_1, SWT.CENTER);
		column3_1.setWidth(0);
		TreeColumn column4_1 = new TreeColumn(tree_1, SWT.CENTER);
		column4_1.setWidth(0);
		new TreeColumn(tree_1, SWT.CENTER);
		TreeColumn column6_1 = new TreeColumn(tree_1, SWT.LEFT);
		column6_1.setWidth(60);
		// getItem(Point) returns null on empty space, so treeCommand_folder can receive null.
		// Using MouseDown instead of selection makes a click on the already-selected folder run
		// the command again.
		tree_1.addListener(SWT.MouseDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (event.button == 1) { // 마우스 좌클릭인지 확인
					Point point = new Point(event.x, event.y);
					TreeItem item = tree_1.getItem(point);

					treeCommand_folder(item);
				}
			}
		});

		scrolledComposite_1.setContent(tree_1);
		scrolledComposite_1.setMinSize(tree_1.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// This is a second MouseDown listener on the same tree. Left and right buttons are split
		// between the two listeners by event.button.
		tree_1.addListener(SWT.MouseDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (event.button == 3) { // 마우스 우클릭인지 확인
					createContextMenuFolder(tree_1);
				}
			}
		});
		// 우메
		Composite composite_mst = new Composite(sashForm_2, SWT.BORDER);
		composite_mst.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		composite_mst.setLayout(new GridLayout(2, false));

		sashForm = new SashForm(composite_mst, SWT.VERTICAL);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		// Clearing first drops tabs registered by an earlier instance. Tabs 10000 and 10001 are
		// added in this order and then bound to composite_4, the same sequence as the "U" rebuild.
		tabFolder_top = new TabFolder(sashForm, SWT.NONE);
		createCompositeTopTabList();
		TabManagerList.get().setTabClear();
		TabManagerList.get().add_top(10000, tabFolder_top);
		TabManagerList.get().add_top(10001, tabFolder_top);
		TabManagerList.get().setControl_top(composite_4);
		definededDisplayItemsTopTabList("");

		// Bottom tabs are added without a clear. They keep the order 9000, 6100, 9100, 3000, 4000,
		// 2000.
		tabFolder_bottom = new TabFolder(sashForm, SWT.NONE);
		createCompositeBottomTabList();
		TabManagerList.get().add_bottom(9000, tabFolder_bottom);
		TabManagerList.get().add_bottom(6100, tabFolder_bottom);
		TabManagerList.get().add_bottom(9100, tabFolder_bottom);
		TabManagerList.get().add_bottom(3000, tabFolder_bottom);
		TabManagerList.get().add_bottom(4000, tabFolder_bottom);
		TabManagerList.get().add_bottom(2000, tabFolder_bottom);
		TabManagerList.get().setControl_bottom(composite_bottom);
		definededDisplayItemsBottomTabList();
		try {
			// A failure is only logged, and the screen is still built.
			CommonCode.get().init();
		} catch (Exception e) {
			YDMAStringUtil.Print(e);
		}
		sashForm.setWeights(new int[] { 100, 0 });// 검색창 사이즈 고정

		// This is created last, so it is the third pane of sashForm_3. That fixes which weight at
		// 621 applies to it.
		scrolledComposite_2 = new ScrolledComposite(sashForm_3, SWT.V_SCROLL);
		scrolledComposite_2.setExpandVertical(true);
		scrolledComposite_2.setExpandHorizontal(true);
		tree_2 = new Tree(scrolledComposite_2, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
		tree_2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		tree_2.setHeaderForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		tree_2.setHeaderBackground(SWTResourceManager.getColor(SWT.COLOR_GRAY));
		tree_2.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		column1_2 = new TreeColumn(tree_2, SWT.CENTER);
		column1_2.setWidth(165);
		column2_2 = new TreeColumn(tree_2, SWT.CENTER);
		column2_2.setWidth(0);
		column3_2 = new TreeColumn(tree_2, SWT.CENTER);
		column3_2.setWidth(0);
		column4_2 = new TreeColumn(tree_2, SWT.CENTER);
		column4_2.setWidth(0);
		column5_2 = new TreeColumn(tree_2, SWT.CENTER);
		column6_2 = new TreeColumn(tree_2, SWT.LEFT);
		column6_2.setWidth(60);
		tree_2.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				final TreeItem item = (TreeItem) e.item;
				treeCommand_categ(item);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		scrolledComposite_2.setContent(tree_2);
		scrolledComposite_2.setMinSize(tree_2.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// Replaces the minimum size computed on the line above.
		scrolledComposite_2.setMinSize(new Point(271, 85));
		// SashForm needs one weight per child. That is three trees here and two panes at 622,
		// otherwise setWeights throws.
		sashForm_3.setWeights(new int[] { 363, 70, 151 });
		sashForm_2.setWeights(new int[] { 162, 1027 });
		new Label(composite, SWT.NONE);
		// The trees are filled with true before init and before the buttons are enabled for the
		// starting "A" state.
		setMenuTree_shop(true);
		setMenuTree_folder(true);
		setMenuTree_categ(true);
		getShoppingName();
		init();
		buttonEnabled(cmdID);

	}
}
