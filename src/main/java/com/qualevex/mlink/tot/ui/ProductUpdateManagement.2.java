package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.mlink.MLinkHelpArticleManager;
import com.qualevex.mlink.tot.common.CommonCal;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import java.util.Collection;
import java.util.List;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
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
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Product modification screen. Products are searched, paged through in a grid with a check column,
 * and saved, uploaded, deleted, previewed or exported from here.
 */
public class ProductUpdateManagement extends Composite {
	/**
	 * Used as the title of every message dialog on this screen.
	 */
	public static String TITLE="상품수정";
	
	/**
	 * Field initialisers run after super(parent, style), so the parent is already set and
	 * getShell() returns the enclosing shell. The loading bar on page size change is attached to
	 * it.
	 */
	final Shell shell=getShell();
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
	private Button btn_preview;
	
	GridTableViewer gridTableViewer;
	Grid grid;
	private Combo cb_listall;
    ShopCombo scb_choicepage;
	private ShopCombo scb_listall;
	private ComboViewer comboViewer_15;
	private Button btn_sendshopok;
	/**
	 * Number of selected grid rows, updated on every selection change.
	 */
	int checkcount = 0; 
	ShopCombo scb_searchstats;
	private Combo combo;
	private ToolBar toolBar_1;
	private ToolItem tltmNewItem_1;
	ShopCombo scb_shoplist;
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
	private Text text;
	private Button btn_help;
	private Button btn_delete;
	private Button btn_search_img_text;	
	private Button btn_remove_img_text;
	private Label lblNewLabel_2;
	

	/**
	 * An array is returned as is and a Collection is converted to an array. Any other input, null
	 * included, gives an empty array, so the grid shows no rows instead of failing.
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
	 * Builds the screen top to bottom: shop selector and search button, search conditions with the
	 * date range, then the result tab with action buttons, paging controls and the grid. Combo
	 * items and defaults are added only after all widgets exist.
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
		scb_shoplist = new ShopCombo(combo);
 	   

//		실행블럭...
		toolBar_1 = new ToolBar(composite_22, SWT.FLAT | SWT.RIGHT);
		 tltmNewItem_1 = new ToolItem(toolBar_1, SWT.NONE);
		tltmNewItem_1.setText("상품검색");
		tltmNewItem_1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색.png"));
        tltmNewItem_1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				getDomeMallProduct();

			}
		});
		
		new Label(composite_22, SWT.NONE);
		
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
		
		toolBar_1 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));

		tltmNewItem_5 = new ToolItem(toolBar_1, SWT.NONE);
		tltmNewItem_5.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색_64.png"));

		tltmNewItem_5.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// 상품 검색..
				String prodFrom = "";
				String prodTo = "";
				String searchtxt=txt_search.getText();
				// The 5000-term limit is checked only when the text contains a comma. split drops
				// trailing empty parts, so "a,b,," counts as 2 terms, while ",a" also counts as 2
				// because the leading empty part is kept.
				if(searchtxt.contains(",") ) {
					String[] txt=searchtxt.split(",");
					if(txt.length>5000) {
						MessageDialog.openInformation(getShell(),TITLE,"검색어를 5000개 이하로 검색 부탁드립니다.");
						return;
					}
				}
				// The date range is sent only when both fields are filled. With just one filled,
				// both bounds stay empty. The appended times make the range cover the whole of
				// both end days. The untrimmed text is used, so surrounding spaces end up in the
				// value.
				if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
					prodFrom = txt_datafrom.getText() + " 00:00:00";
					prodTo = txt_datato.getText() + " 23:59:59";
				}
				// The shared shop code and sequence are emptied before every search started from
				// this button.
				Product11stManager.CommonCode.get().setShopcd("");
				Product11stManager.CommonCode.get().setShopSeq("");
				// search gets empty strings, not null, when no date range is set.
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
		// The calendar opens on mouse-up in the field and writes into that field.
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

		// Only the date range is cleared. The search text and combos keep their values.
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

				// Each period button passes its own key string. The keys must match the ones
				// setDefaultDate handles.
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

		// Only one match mode exists, and its value is empty.
		scb_dtlSearch.add("부분일치", "", 0);
		scb_dtlSearch.selectValue("");
		
		// Labels tell the user which codes to type for coded fields, e.g. STATUS 1 for sold out,
		// or "10000<" on GOODS_COST for ten thousand won or more. The third argument is the
		// position in the list.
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
		// Product code is the default search field.
		scb_searchstats.selectValue("COMPAYNY_GOODS_CD");
		 
		 
		// A failed load only prints the stack trace. The mall combo is then empty and the screen
		// still opens.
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
        // The tab label shows a count of zero before any search.
        tabItem_1.setText("전체 상품 (0)");
        
        composite_13 = new Composite(tabFolder, SWT.NONE);
		tabItem_1.setControl(composite_13);
        composite_13.setLayout(new GridLayout(18, false));
        composite_13.setBackground(SWTResourceManager.getColor(240, 240, 240));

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
		btn_preview.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// The grid allows several selected rows, but only the first selected row is
				// previewed.
				GridItem[] item=gridTableViewer.getGrid().getSelection();	
				 if(item.length==0  ) {
					 MessageDialog.openInformation(getShell(),TITLE,"미리보기하실 내용을 선택하시고 진행하여 주시기 바랍니다.");
					 return;
				 }
				 // The shop and product code of that row build the product URL.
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
		btn_help.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {				
				String url=MLinkHelpArticleManager.getUrl("ProductUpdateManagement","Common");
				// getUrl can return null, in which case no browser opens.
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
		
		
		cb_choicepage.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// try-with-resources closes the loading bar even when PageRefresh throws. The
				// exception is then dropped without a message.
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


		// Picking a page number rebinds the grid without a loading bar, unlike a change of page
		// size.
		cb_paing.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				BindData();

			}
		});
        
		lblNewLabel_10 = new Label(composite_13, SWT.NONE);
		
		GridData gd_lblNewLabel_10 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel_10.widthHint = 40;
		lblNewLabel_10.setLayoutData(gd_lblNewLabel_10);
		// The total page count reads 1 until results are bound.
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

		gridTableViewer = new GridTableViewer(composite_15 , SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.CENTER);

		grid = gridTableViewer.getGrid();
		GridData gd_grid = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_grid.widthHint = 1273;
		grid.setLayoutData(gd_grid);

		grid.setWordWrapHeader(true);
		grid.setAutoHeight(true);
		grid.setLineColor(SWTResourceManager.getColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		grid.setHeaderVisible(true);
		// Column 0 is the checkbox column. A press anywhere in its cell flips the row's check and
		// writes the new state into the row's ProductItemDto, so check marks and DTO flags stay
		// equal.
		grid.addListener(SWT.MouseDown, event -> {
			Point point = new Point(event.x, event.y);
			GridItem item = grid.getItem(point);
			// A press outside any row yields no item and is ignored.
			if (item != null) {
				int columnIndex = -1;

				// 모든 컬럼을 순회하여 클릭한 Cell이 속한 컬럼을 찾습니다.
				for (int i = 0; i < grid.getColumnCount(); i++) {
					// The column is found by hit-testing each cell's bounds. If no cell contains
					// the point, columnIndex stays -1 and nothing is toggled.
					Rectangle rect = item.getBounds(i); // i번 컬럼의 Cell 영역을 구합니다.
					if (rect.contains(point)) { // 해당 Cell 영역에 클릭된 좌표가 포함되어 있는지 확인합니다.
						columnIndex = i;
						break;
					}
				}
				if (columnIndex == 0) { // 체크박스 컬럼을 클릭하면 체크 상태를 뒤집습니다.
					boolean isChecked = item.getChecked();
					item.setChecked(!isChecked);
					
					// Every row's data must be a ProductItemDto, or this cast throws
					// ClassCastException.
					ProductItemDto data=(ProductItemDto) item.getData();
					data.setSelect_checkBox(!isChecked);			
				}
			}
		});
        
//		 체크박스  선택 이벤트처리 
		gridTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// checkcount counts highlighted (selected) rows, not checked rows. Checking a box
				// does not change it.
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
		// The header background matches the header checkbox background, so the checkbox blends
		// into the first column header.
		myHeaderRender.setRGB(68, 80, 94);
		myHeaderRender.setFGC(SWT.COLOR_WHITE);
		// 사용자 정의 컬럼 헤더 Control을 생성합니다.
		Button headerCheckbox = new Button(grid, SWT.CHECK);
		// The header checkbox sits in the first column header and checks or unchecks every row
		// shown.
		headerCheckbox.setText(" 전체선택");
		headerCheckbox.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		headerCheckbox.setSelection(false); // 체크상태 (true - 체크, false - 미체크)
		headerCheckbox.setBackground(SWTResourceManager.getColor(68, 80, 94));

		// This reaches only the rows currently in the grid, so with paging only the shown page is
		// checked or unchecked. Each DTO flag is set together with its check mark.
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
 			// Index 0 must stay the checkbox column, because the mouse-down handler and the header
 			// checkbox both assume it.
 			if (i == 0) { // 체크박스를 추가합니다.
 				tableViewerColumn_x = new GridColumn(grid, SWT.CHECK); // 체크박스 타입을 지정합니다.
 				tableViewerColumn_x.setAlignment(SWT.CENTER);

 				tableViewerColumn_x.setHeaderControl(headerCheckbox);
 			} else {
 				tableViewerColumn_x = new GridColumn(grid, SWT.LEFT);
 			}
 			// One header renderer instance is shared by all columns, while each column gets its
 			// own cell renderer.
 			tableViewerColumn_x.setHeaderRenderer(myHeaderRender);
 			tableViewerColumn_x.setWidth(Integer.parseInt(column[1]));
 			tableViewerColumn_x.setText(column[0]);

 			MyCellRenderer myCellRenderer = new MyCellRenderer();
 			myCellRenderer.setWordWrap(true);
 			tableViewerColumn_x.setHeaderWordWrap(true);
 			tableViewerColumn_x.setCellRenderer(myCellRenderer);
 		}   
                
        
		// Scope choices are S for selected rows only, P for the current page and A for all data.
		// The code, not the label, is what is read back.
		scb_listall.add("선택내용만", "S", 0);
		scb_listall.add("현재페이지", "P", 1);
		scb_listall.add("전체자료", "A", 2);		
		// The combo was still empty when select(0) ran, so the default is chosen here.
		scb_listall.selectValue("S");
		
        // Page sizes are stored as strings, and 25 rows per page is the default. Changing the
        // choice reloads through PageRefresh.
        scb_choicepage.add("25", "25", 0);
  		scb_choicepage.add("50", "50", 1);
  		scb_choicepage.add("100", "100", 2);
  		scb_choicepage.add("200", "200", 3);
  		scb_choicepage.add("500", "500", 4);
  		scb_choicepage.selectValue("25");
		
//		최초 콤보 쇼핑몰 아이디들 가져오기	
       if(YDMASessonUtil.getLoginType()==2) {
			// The shop list is filled only for login type 2. For any other type the combo stays
			// empty.
			try {		
				List<CodeItem> dome=ShopProductDao.get().getDomeName("PRODMODIFY");		
				scb_shoplist.setDataSource(dome);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
       }

	}
}
