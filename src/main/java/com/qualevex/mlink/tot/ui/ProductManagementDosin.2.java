package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.ChromeExtention;
import com.qualevex.mlink.shop.common.ChromeScript;
import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.jobLog.JobLogManager;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.shop.mlink.MLinkHelpArticleManager;
import com.qualevex.mlink.shop.mlink.MLinkSessonUtil;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import java.util.Collection;
import java.util.List;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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
import org.openqa.selenium.chrome.ChromeDriver;

public class ProductManagementDosin extends Composite {

	public static String TITLE = "상품수신";
	/**
	 * Field initializers run right after super(parent, style), so this is already the shell the
	 * parent belongs to.
	 */
	final Shell shell = this.getShell();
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
	GridTableViewer gridTableViewer;
	Grid grid;

	private Combo cb_listall;
	ShopCombo scb_choicepage;
	private ShopCombo scb_listall;
	private ComboViewer comboViewer_15;
	private Button btn_sendshopok;
	int checkcount = 0;
	private Text text;
	private Combo combo;
	private ToolBar toolBar_1;
	private ToolItem tltmNewItem_1;
	private Button btn_help;
	private Button btn_delete;
	private Button btn_multiUpload;

	/**
	 * Arrays are shown as they are and collections are turned into arrays; any other input, null
	 * included, gives an empty grid.
	 */
	class ProdMstContentProvider extends ArrayContentProvider implements IStructuredContentProvider {
		@Override
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof Object[])
				return (Object[]) inputElement;
			if (inputElement instanceof Collection< ? >)
				return ((Collection< ? >) inputElement).toArray();
			return new Object[0];
		}
	}

	/**
	 * Create the composite.
	 */
	public ProductManagementDosin(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout(SWT.HORIZONTAL));

		Composite composite = new Composite(this, SWT.NONE);
		GridLayout gl_composite = new GridLayout(1, false);
		gl_composite.marginWidth = 0;
		gl_composite.marginHeight = 0;
		gl_composite.horizontalSpacing = 0;
		gl_composite.verticalSpacing = 0;
		composite.setLayout(gl_composite);

		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayout(new GridLayout(2, false));
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Composite composite_2 = new Composite(composite_1, SWT.NONE);
		// 7 columns hold the shop combo, the toolbar, two spacer labels and composite_3 spanning
		// 3; the read-only text then spans all 7 on its own row.
		composite_2.setLayout(new GridLayout(7, false));
		composite_2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		combo = new Combo(composite_2, SWT.NONE);
		GridData gd_combo = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo.widthHint = 150;
		combo.setLayoutData(gd_combo);
		scb_shoplist = new ShopCombo(combo);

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

		new Label(composite_2, SWT.NONE);
		new Label(composite_2, SWT.NONE);

		Composite composite_3 = new Composite(composite_2, SWT.RIGHT);
		// Five columns fit the optional log button plus the four buttons that are always created.
		composite_3.setLayout(new GridLayout(5, false));
		// The log button is created only for this one user id, so btnNewButton stays null for
		// every other user.
		if (MLinkSessonUtil.get().getUserId().equals("test1")) {

			btnNewButton = new Button(composite_3, SWT.NONE);
			btnNewButton.setText("로그 보기");
			btnNewButton.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N로그.png"));
			btnNewButton.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {

					// The log dialog is parented to the shell of the composite this view was
					// created in.
					JobLogManager.showDialog(parent.getShell());
				}
			});

		}

		btn_multiUpload = new Button(composite_3, SWT.NONE);
		btn_multiUpload.setText("다중 업로드");
		btn_multiUpload.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N업로드.png"));
		btn_multiUpload.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				multiUpload();
			}
		});

		Button btnNewButton_1 = new Button(composite_3, SWT.NONE);
		btnNewButton_1.setText("업로드");
		btnNewButton_1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N업로드.png"));
		btnNewButton_1.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				upload();
			}
		});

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

		btn_help = new Button(composite_3, SWT.NONE);
		btn_help.setText("도움말");
		btn_help.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_20.png"));
		btn_help.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// The help article is looked up by this class's simple name; a null url means no
				// article, and nothing is opened.
				String url = MLinkHelpArticleManager.getUrl(ProductManagementDosin.class.getSimpleName(), "Common");
				if (url != null) {
					YDMAHttpUtil.browser(url);
				}
			}
		});
		composite_3.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 3, 1));

		text = new Text(composite_2, SWT.BORDER | SWT.READ_ONLY);

		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 7, 1));

		Composite composite_mst = new Composite(composite, SWT.BORDER);
		composite_mst.setLayout(new GridLayout(1, false));
		composite_mst.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		composite_mst.setBounds(0, 0, 64, 64);

		tabFolder = new TabFolder(composite_mst, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		tabItem_1 = new TabItem(tabFolder, SWT.NONE);
		// The tab title starts with a count of 0 and a page total of "/ 1" before any product is
		// loaded.
		tabItem_1.setText("전체 상품 (0)");

		composite_13 = new Composite(tabFolder, SWT.NONE);
		tabItem_1.setControl(composite_13);
		// 17 columns match the controls on the first row: combo viewer, four buttons, three spacer
		// labels, label 12 spanning 3, the page size label and combo, back, page combo, page label
		// and next (1+4+3+3+1+1+1+1+1+1 = 17). composite_15 spans all 17 to take the row below.
		composite_13.setLayout(new GridLayout(17, false));
		composite_13.setBackground(SWTResourceManager.getColor(240, 240, 240));

		comboViewer_15 = new ComboViewer(composite_13, SWT.NONE);
		cb_listall = comboViewer_15.getCombo();
		cb_listall.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		// The combo is still empty here; its selection is set by selectValue("S") after the items
		// are added below.
		cb_listall.select(0);
		scb_listall = new ShopCombo(cb_listall);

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

				// Saving goes ahead only after payment is completed; otherwise the free-use
				// information is shown and nothing is saved.
				if (MLinkCommon.get().isPaymentCompleted()) {
					save();
				} else {
					MLinkCommon.get().mlinkFreeInfo(getShell());
				}
			}
		});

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
				GridItem[] item = gridTableViewer.getGrid().getSelection();
				if (item.length == 0) {

					MessageDialog.openInformation(getShell(), TITLE, "미리보기하실 내용을 선택하시고 진행하여 주시기 바랍니다.");
					return;
				}
				// Only the first selected row is previewed, even when several rows are selected.
				ProductItemDto dtoItem = (ProductItemDto) item[0].getData();

				String shop = dtoItem.getSearch();
				String code = dtoItem.getIcode();
				String url = ShopCommon.ProductUrl(shop, ShopCommon.getProductID(shop, code));
				// Only shop9992 and shop9996 go through the driven Chrome session; every other
				// shop opens the built url in the default browser, so url is used only in that
				// branch.
				if (shop.equals("shop9992") || shop.equals("shop9996")) {
					setChromeDriver(shop, code);
				} else {
					YDMAHttpUtil.browser(url);
				}
			}

		});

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

		new Label(composite_13, SWT.NONE);
		new Label(composite_13, SWT.NONE);
		new Label(composite_13, SWT.NONE);

		lblNewLabel_12 = new Label(composite_13, SWT.NONE);
		lblNewLabel_12.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		lblNewLabel_12.setBackground(SWTResourceManager.getColor(240, 240, 240));

		lblNewLabel_11 = new Label(composite_13, SWT.NONE);
		lblNewLabel_11.setText("페이지당 개수 : ");

		cb_choicepage = new Combo(composite_13, SWT.NONE);
		// Also still empty; the page size is chosen by selectValue("25") once the sizes are added.
		cb_choicepage.select(0);
		scb_choicepage = new ShopCombo(cb_choicepage);
		cb_choicepage.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// try-with-resources closes the loading bar even when PageRefresh throws.
				try (IShopProgress loading = new ShopLoadingBar(shell)) {
					PageRefresh();
				} catch (Exception e2) {
					// errors while refreshing are ignored
				}
			}
		});

		btn_back = new Button(composite_13, SWT.NONE);
		btn_back.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표좌.png"));
		btn_back.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				gridListBack();
			}
		});

		comboViewer_1 = new ComboViewer(composite_13, SWT.NONE);
		cb_paing = comboViewer_1.getCombo();
		cb_paing.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		cb_paing.addSelectionListener(new SelectionAdapter() {

			@Override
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

			@Override
			public void widgetSelected(SelectionEvent e) {
				gridListNext();
			}
		});
		Composite composite_15 = new Composite(composite_13, SWT.NONE);
		composite_15.setLayout(new GridLayout(1, false));
		composite_15.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 17, 1));

		gridTableViewer = new GridTableViewer(composite_15, 16777986);
		grid = gridTableViewer.getGrid();
		grid.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grid.setWordWrapHeader(true);
		grid.setAutoHeight(true);
		grid.setLineColor(SWTResourceManager.getColor(18));
		grid.setHeaderVisible(true);

		gridTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				// The count is stored before countReset is called, so the reset sees the new
				// selection size.
				checkcount = grid.getSelectionCount();
				countReset();
			}
		});
		gridTableViewer.setContentProvider(new ProdMstContentProvider());
		gridTableViewer.setLabelProvider(new ProdMstLableProvider());

		// One header renderer is shared by all columns, while each column gets its own cell
		// renderer.
		MyColumnHeaderRenderer myHeaderRender = new MyColumnHeaderRenderer();
		myHeaderRender.setRGB(68, 80, 94);
		myHeaderRender.setFGC(1);

		for (int i = 0; i < column_name_mst.length; i++) {
			String[] column = column_name_mst[i];
			GridColumn tableViewerColumn_x = new GridColumn(grid, SWT.LEFT);
			tableViewerColumn_x.setHeaderRenderer(myHeaderRender);
			// Each column entry is {header text, width}; the width must be a decimal integer
			// string or parseInt throws and the composite is not built.
			tableViewerColumn_x.setWidth(Integer.parseInt(column[1]));
			tableViewerColumn_x.setText(column[0]);

			MyCellRenderer myCellRenderer = new MyCellRenderer();
			myCellRenderer.setWordWrap(true);
			tableViewerColumn_x.setHeaderWordWrap(true);
			tableViewerColumn_x.setCellRenderer(myCellRenderer);
		}

		scb_listall.add("선택내용만", "S", 0);
		scb_listall.add("전체자료", "A", 1);
		scb_listall.selectValue("S");

		// Each size's label and value are the same number, so selectValue("25") picks the first
		// entry.
		scb_choicepage.add("25", "25", 0);
		scb_choicepage.add("50", "50", 1);
		scb_choicepage.add("100", "100", 2);
		scb_choicepage.add("200", "200", 3);
		scb_choicepage.add("500", "500", 4);
		scb_choicepage.selectValue("25");

		// The shop list is filled only for login type 2; for other types, or when loading fails,
		// the combo stays empty while the rest of the screen is still built.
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
	 * Opens the product in a Chrome session driven from here, by running the site's own search
	 * with the product code, then shuts the session down.
	 */
	protected void setChromeDriver(String shopcd, String prodcd) {
		ChromeDriver driver = ChromeExtention.getInstace().getDriver(false, true);
		try {

			if (shopcd.equals("shop9992")) {
				final String URL = "http://w-trading.co.kr/";
				ChromeScript.get().get(driver, URL);
				// escape the code for use inside a JavaScript string literal
				String escapedProdcd = String.valueOf(prodcd).replace("\\", "\\\\").replace("\"", "\\\"");
				// Backslashes are doubled before quotes are escaped, so the backslash put in front
				// of a quote is not doubled again: a"b becomes a\"b, not a\\"b.
				ChromeScript.get().addScript("$('#topSearchTf').val(\"" + escapedProdcd + "\");").executeScripter(driver);
				ChromeScript.get().addScript("document.querySelector(\"#topSearch > form > fieldset > button\").click();").executeScripter(driver);
				ChromeScript.get().waitOtherPageSleep(URL);
			} else {
				final String URL = "https://www.onch3.co.kr/idx_search_main.php?sear_txt=" + prodcd;
				ChromeScript.get().get(driver, URL);
				ChromeScript.get()
						.addScript(
								"document.querySelector(\"body > div > div.main > div > div.con_box > div > div.product_group > div.prd_wrapper > div.prd_list_group > form > ul > li > ul > li.prd_img > a\").click();")
						.executeScripter(driver);
				ChromeScript.get().waitOtherPageSleep(URL);
			}
		} catch (Exception e) {
			// Any failure while driving the page is shown as an information dialog instead of
			// being thrown to the caller.
			MessageDialog.openInformation(getShell(), TITLE, e.getMessage());
		} finally {
			// Runs in finally, so the driver window is closed and the session ended even when
			// loading the page or running a script throws.
			driver.close();
			driver.quit();
		}
	}
}
