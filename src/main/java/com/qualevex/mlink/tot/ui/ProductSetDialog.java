/*
 * Builds a dialog for managing additional-information entries per shop account. A tree on the left
 * lists an "all" root, one node per shop code and one node per account, and a grid on the right
 * shows rows of a shared list loaded from ShopProductDao, filtered to the tree selection.
 * Selecting an account node stores its credentials in the shared dto field and fills the copy
 * combo with the accounts of the same shop code. The add, modify, copy and delete actions each
 * route through a switch on the shop code that opens a matching editor dialog or deletes from a
 * matching table. After an action the full list is reloaded and the grid is refiltered to the
 * affected shop code and shop sequence; the same list also feeds the Excel export.
 */
package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.Shop72TimeAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopAddrMstDto;
import com.qualevex.mlink.shop.dao.ShopAlwayzAdditionDto;
import com.qualevex.mlink.shop.dao.ShopCafe24AdditionDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopCoupangAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopGmarketAdditionDto;
import com.qualevex.mlink.shop.dao.ShopInterParkAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopKakaoStoreAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopMelchiAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductNaverStoreAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductTossShoppingAdditionDto;
import com.qualevex.mlink.shop.dao.ShopSSGAdditionDto;
import com.qualevex.mlink.shop.dao.ShopTmonAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopWeMarketAdditionDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.dao.shop11stAdditionalDto;
import com.qualevex.mlink.shop.dao.shopAuctionAdditionDto;
import com.qualevex.mlink.shop.data.godomall.ShopGodomallAdditionalDto;
import com.qualevex.mlink.shop.data.lotteon.ShopLotteOnAdditionalDto;
import com.qualevex.mlink.shop.mlink.MLinkHelpArticleManager;
import com.qualevex.mlink.tot.common.YDMAGridColumn;
import com.qualevex.mlink.tot.common.YDMAGridColumnList;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;
import com.qualevex.mlink.tot.data.excel.MyDataManagerFactory;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * The button bar has only help and close. OK does nothing, and close hides the shell instead of
 * closing the dialog, so the dialog keeps its widgets and state while hidden.
 */
public class ProductSetDialog extends CommandDialog {
	/**
	 * Used both as the shell text and as the caption of most information and question boxes.
	 */
	public String TITLE = "부가정보관리";
	public List<ShopOrderMstDto> datasource = null;
	/**
	 * Replaced with an empty map on every tree selection in processCommand.
	 */
	Map<String, ShopProductAdditionDto> MapProductAddition = new HashMap<String, ShopProductAdditionDto>();
	private String shopid = "", shopcd = "";
	/**
	 * Rows from ShoppingMallDao.getAllDealTradeList. Element 1 is compared with a row's shop code
	 * and element 2 is shown as the shop name. If that load fails the list stays empty and name
	 * cells come out blank.
	 */
	List<List<String>> shopcheck = new ArrayList<>();
	Product11stManager opener;
	
	GridTableViewer gridTableViewer;
	Grid grid;
	
	/**
	 * Column definitions in grid order. Their indexes must line up with the switch in
	 * MyLableProvider and with the alignment choice in createDialogArea.
	 */
	YDMAGridColumnList col_list = new YDMAGridColumnList();
	private SashForm sashForm;
	ScrolledComposite scrolledComposite;
	private Tree tree;
	/**
	 * The full list. The grid input is either this list itself (root node) or a filtered copy of
	 * it. It is reassigned from a fresh load after every add, modify, copy and delete, so a
	 * filtered grid input is a separate list and does not change with it.
	 */
	List<ShopAddrMstDto> shopAddrMstDtos = null;
	/**
	 * Account context handed to the editor dialogs. It is set from the hidden tree columns or from
	 * a detail lookup, and the modify, set-modify and delete paths leave it null when they finish.
	 */
	ShopOrderMstDto dto;
	private int selectedIdx;
	private Combo cb_additionCopy;
	private ShopCombo scb_additionCopy;
	/**
	 * Holds the combo value from its last selection event, in the form "shopseq:shoppingid". It is
	 * not cleared when the combo is refilled.
	 */
	protected String copyValue;
	Button button_save;
	private Table table;
	private Text txt_setName;

	public ProductSetDialog(Shell shell, Product11stManager opener) {
		super(shell);
		
		this.opener = opener;
		// If the load fails, the list is left empty. The grid then starts empty, and processCommand
		// leaves it unchanged.
		try {
			
			shopAddrMstDtos = ShopProductDao.get().getShopAddrAllListSet1();
		
		} catch (Exception e) { e.printStackTrace(); shopAddrMstDtos = new ArrayList<ShopAddrMstDto>(); }
	}

	/**
	 * Must run before the grid columns are created in createDialogArea, because that loop builds
	 * one GridColumn per entry here. SELMTHDCD has width 0, so it exists as a column but is
	 * hidden. Index 0 and index 4 are rendered specially by the label provider; the rest are read
	 * by field name.
	 */
	public void setGridColumns() {
		col_list.add(0, "SHOPCD",       "쇼핑몰명",      100);
		col_list.add(1, "SEQ",          "순번",          40);
		col_list.add(2, "TITLE",        "제목",          295);
		col_list.add(3, "SELMTHDCD",    "공급여부",      0);
		col_list.add(4, "USEYN",        "사용여부",      65);
		col_list.add(5, "INSERTDT",     "등록일",        120);
		col_list.add(6, "UPDATEDT",     "수정일",        120);
	}
	
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// The column list has to be filled first, because the grid-building loop further down
		// walks it.
		this.setGridColumns();
		
		Composite container = new Composite(parent, SWT.BORDER);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		container.setLayout(new GridLayout(1, false));
		
		// Four-column row: the search strip spans two cells, an empty label fills the third, and
		// the action buttons sit in the fourth. The sash form below spans all four.
		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new GridLayout(4, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayout(new GridLayout(4, false));
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNewLabel.setText("세트이름");
		
		txt_setName = new Text(composite_1, SWT.BORDER);
		GridData gd_txt_setName = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_txt_setName.widthHint = 115;
		txt_setName.setLayoutData(gd_txt_setName);
		
		Button btn_search = new Button(composite_1, SWT.NONE);
		GridData gd_btn_search = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_search.heightHint = 30;
		btn_search.setLayoutData(gd_btn_search);
		btn_search.setText("검색");
		btn_search.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색.png"));
		
		Button btn_excel = new Button(composite_1, SWT.NONE);
		btn_excel.setToolTipText("검색자료저장하기");
		btn_excel.setText("엑셀저장");
		btn_excel
		.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot",
		"icons/N엑셀저장.png"));
		btn_excel.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.NONE));
		btn_excel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				saveAsExcel();
			}

		});
		
		btn_search.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				listSearch();
			}
		});
		
		// Empty filler so that composite_2 lands in the right-hand cell of the four-column layout.
		Label label_2 = new Label(composite, SWT.NONE);
		
		Composite composite_2 = new Composite(composite, SWT.NONE);
		composite_2.setLayout(new GridLayout(5, false));
		composite_2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		Button btn_edit = new Button(composite_2, SWT.NONE);
		GridData gd_btn_edit = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_edit.heightHint = 30;
		btn_edit.setLayoutData(gd_btn_edit);
		btn_edit.setText("수정");
		btn_edit.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N수정.png"));
		// The edit button goes to modifyProductSetInfo, which opens the set-level modify dialog,
		// unlike a double-click on the grid, which opens the shop-specific editor.
		btn_edit.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				GridItem[] item = gridTableViewer
						.getGrid().getSelection();
				
				// The grid is single-select, so the edit handler only ever acts on item[0].
				if (item.length == 0) {
					MessageDialog.openInformation(getShell(), TITLE, "내용을 선택하신 후에 수정을 진행하여 주시기 바랍니다.");	
				} else {
					modifyProductSetInfo(item, "modify", copyValue);
				}
				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
				
			}
		});
		
		Button btn_delete = new Button(composite_2, SWT.NONE);
		GridData gd_btn_delete = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_delete.heightHint = 30;
		btn_delete.setLayoutData(gd_btn_delete);
		btn_delete.setText("삭제");
		btn_delete.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N삭제.png"));
		// Deletion asks for confirmation first and then removes only the first selected row.
		btn_delete.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				GridItem[] item = gridTableViewer
						.getGrid().getSelection();
				
				
				if (item.length == 0) {
					MessageDialog.openInformation(getShell(), "삭제", "내용을 선택하신 후에 다시 삭제를 진행하여 주시기 바랍니다.");
					return;
				}
				
				boolean flag = MessageDialog.openQuestion(getShell(), "삭제", "부가정보를 삭제하시겠습니까?");
				if (flag) {
					deleteAdditionInforManagement(item);
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
				
			}
		});
		
		// Starts empty. It is filled only when an account node is selected in the tree, with the
		// accounts of that node's shop code.
		cb_additionCopy = new Combo(composite_2, SWT.NONE);
		GridData gd_cb_additionCopy = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_cb_additionCopy.widthHint = 140;
		cb_additionCopy.setLayoutData(gd_cb_additionCopy);
		cb_additionCopy.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The only place copyValue changes; the copy button reads this field, not the
				// combo directly.
				copyValue = scb_additionCopy.getSelectionValue();
			}
		});
		
		scb_additionCopy = new ShopCombo(cb_additionCopy);
		
		Button btn_copy = new Button(composite_2, SWT.NONE);
		GridData gd_btn_copy = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_copy.heightHint = 30;
		btn_copy.setLayoutData(gd_btn_copy);
		btn_copy.setText("복사");
		btn_copy.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N복사.png"));
		btn_copy.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				GridItem[] item = gridTableViewer
						.getGrid().getSelection();
				
				// Copy needs both a grid row and a target account from the combo, and the two
				// checks run in that order.
				if (item.length == 0) {
					MessageDialog.openInformation(getShell(), TITLE, "내용을 선택하신 후에 복사를 진행하여 주시기 바랍니다.");
				} else if (scb_additionCopy.getSelectionValue().equals("")) {
					MessageDialog.openInformation(getShell(), TITLE, "복사 할 아이디를 선택해주세요.");
					cb_additionCopy.setFocus();
				} else {
					// Reuses the modify path with status "copy", so the selected row's data opens
					// in the editor for the chosen target account.
					modifyAdditionInforManagement(item, "copy", copyValue);
				}
				
				
			}
		});
		
		Button btn_add = new Button(composite_2, SWT.NONE);
		GridData gd_btn_add = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_add.heightHint = 30;
		btn_add.setLayoutData(gd_btn_add);
		btn_add.setText("부가정보추가");
		btn_add.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N등록.png"));
		btn_add.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addAdditionInforManagement();
			}
		});
		
		sashForm = new SashForm(composite, SWT.NONE);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
		
		scrolledComposite = new ScrolledComposite(sashForm, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		// Each tree item carries eleven texts. Only index 0 is visible. Index 1 is the node type
		// ("A" root, "C" shop code, "U" account), 2 the shop code, 3 the shop name, 4 the
		// password, 5 the API key, 6 and 7 the auth keys, 8 the vendor id, 9 the shop sequence and
		// 10 the shopping id.
		tree = new Tree(scrolledComposite, SWT.BORDER | SWT.FULL_SELECTION);
		tree.setHeaderForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		tree.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		tree.setHeaderBackground(SWTResourceManager.getColor(SWT.COLOR_DARK_CYAN));
		tree.setBounds(10, 10, 400, 200);
		
		TreeColumn column1 = new TreeColumn(tree, SWT.CENTER);
		column1.setWidth(200);
		// Columns 2 to 11 have width 0, so they hold data for the listeners without being shown.
		TreeColumn column2 = new TreeColumn(tree, SWT.CENTER);
		column2.setWidth(0);
		TreeColumn column3 = new TreeColumn(tree, SWT.CENTER);
		column3.setWidth(0);
		TreeColumn column4 = new TreeColumn(tree, SWT.CENTER);
		column4.setWidth(0);
		TreeColumn column5 = new TreeColumn(tree, SWT.CENTER);
		column5.setWidth(0);
		TreeColumn column6 = new TreeColumn(tree, SWT.CENTER);
		column6.setWidth(0);
		TreeColumn column7 = new TreeColumn(tree, SWT.CENTER);
		column7.setWidth(0);
		TreeColumn column8 = new TreeColumn(tree, SWT.CENTER);
		column8.setWidth(0);
		TreeColumn column9 = new TreeColumn(tree, SWT.CENTER);
		column9.setWidth(0);
		TreeColumn column10 = new TreeColumn(tree, SWT.CENTER);
		column10.setWidth(0);
		TreeColumn column11 = new TreeColumn(tree, SWT.CENTER);
		column11.setWidth(0);
		
		tree.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeItem item = (TreeItem) e.item;
				
				// Only account nodes carry credentials. Root and shop-code nodes skip this block
				// and leave dto as it was, then still refilter the grid.
				if (item.getText(1).equals("U")) {
					dto = new ShopOrderMstDto();
					dto.setShopid(item.getText(2));
					dto.setShopnm(item.getText(3));
					dto.setShopPw(item.getText(4));
					dto.setApikey(item.getText(5));
					dto.setAuthkey1(item.getText(6));
					dto.setAuthKey2(item.getText(7));
					dto.setVendorId(item.getText(8));
					dto.setShopseq(item.getText(9));
					dto.setShop_userid(item.getText(10));
					
					try {
						List<ShoppingMallDetailDto> list = (List<ShoppingMallDetailDto>) ShopCommonDao.get().ShoppingMallDetailList();
						// Keeps only detail rows whose shop code equals hidden column 2, so the
						// combo offers every account of the selected account's shop code,
						// including the selected one.
						list = (List<ShoppingMallDetailDto>) list.stream().filter(d -> d.getShopcd().equals(item.getText(2))).collect(Collectors.toList());
						
						List<CodeItem> urlItem = new ArrayList<CodeItem>();
						for(int i = 0; i < list.size(); i++) {
							ShoppingMallDetailDto list1 = list.get(i);
							// The value packs shop sequence and shopping id; for example sequence
							// "12" and id "abc" give "12:abc", which modifyAdditionInforManagement
							// later splits on the colon.
							urlItem.add(new CodeItem(list1.getShopseq() + ":" + list1.getShoppingid(), list1.getNicknm1() + " - " + list1.getShoppingid()));
						}
						
						// If the detail load throws, the combo keeps whatever it held before, and
						// processCommand below still runs.
						scb_additionCopy.setDataSource(urlItem, "---아이디 선택---");
						
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
				// Runs for every node type, so clicking the root shows the full list and a
				// shop-code node shows all accounts of that code.
				processCommand(item);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
				
			}
		});
		scrolledComposite.setContent(tree);
		// The minimum size lets the scrolled composite show scroll bars once the pane is smaller
		// than the tree's preferred size.
		scrolledComposite.setMinSize(tree.computeSize(SWT.DEFAULT ,  SWT.DEFAULT ));

		// SWT.SINGLE keeps grid selection to one row, which the handlers rely on when they read
		// item[0].
		gridTableViewer = new GridTableViewer(sashForm, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		grid = gridTableViewer.getGrid();
		grid.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grid.setFont(SWTResourceManager.getFont("맑은 고딕", 10, SWT.NONE));
		grid.setLinesVisible(true);
		grid.setLineColor(SWTResourceManager.getColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		grid.setHeaderVisible(true);
		gridTableViewer.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				GridItem[] item = gridTableViewer
						.getGrid().getSelection();
				// Double-click opens the shop-specific editor for the clicked row in "modify"
				// status, keyed on that row's own shop sequence.
				modifyAdditionInforManagement(item, "modify", copyValue);
			}
		});
		MyColumnHeaderRenderer myHeaderRender = new MyColumnHeaderRenderer();
		myHeaderRender.setRGB(0x44, 0x50, 0x5e);
		myHeaderRender.setFGC(SWT.COLOR_WHITE);
		int i=0;
		for (YDMAGridColumn col : col_list.getColumns()) {
			GridColumn tableViewerColumn_x = new GridColumn(grid, SWT.CENTER);
			tableViewerColumn_x.setHeaderRenderer(myHeaderRender);
			tableViewerColumn_x.setWidth(col.getWidth());
			tableViewerColumn_x.setText(col.getText());
			MyCellRenderer myCellRenderer = new MyCellRenderer();
			// Columns 0 (shop name) and 2 (title) are left-aligned; every other column is centred.
			if (i==0 || i==2) {
				myCellRenderer.setColumnAlign(SWT.LEFT); 
			} else {
				myCellRenderer.setColumnAlign(SWT.CENTER);
			}
			tableViewerColumn_x.setCellRenderer(myCellRenderer);
			i++;
		}
		gridTableViewer.setContentProvider(new MyContentProvider());
		gridTableViewer.setLabelProvider(new MyLableProvider());
		
		// Tree pane gets 20 percent of the width and the grid 80 percent.
		sashForm.setWeights(new int[] { 20, 80 });
		
		// Order matters: the tree is filled first, then shop names are loaded, and only then is
		// the grid input set, because the label provider reads shopcheck while rendering rows.
		setMenuTree();
		getShopnm();
		init();
		
		return container;
	}
	
	protected void addAdditionInforManagement() {
		// dto must already hold an account, which only an account-node selection sets. After a
		// modify or delete has nulled it, the user has to pick an account node again.
		if (dto == null || dto.getShop_userid().equals("")) {
			MessageDialog.openInformation(getShell(), TITLE, "아이디를 선택하신 후에 진행하여 주시기 바랍니다.");
		} else {
			// Rebuilds dto from the currently selected tree item's hidden columns rather than
			// trusting the earlier copy.
			TreeItem item1 = tree.getSelection()[0];
			
			dto = new ShopOrderMstDto();
			dto.setShopid(item1.getText(2));
			dto.setShopseq(item1.getText(9));
			dto.setShop_userid(item1.getText(10));
			dto.setShopPw(item1.getText(4));
			dto.setApikey(item1.getText(5));
			dto.setAuthkey1(item1.getText(6));
			dto.setAuthKey2(item1.getText(7));
			dto.setVendorId(item1.getText(8));
			dto.setShopnm(item1.getText(3));
			
			// Passing null as seq makes each editor open with no existing entry, so this path
			// creates a new one.
			openShopAdditionalDialog(item1.getText(2), item1.getText(9), null, item1);
		}
		
	}

	protected void saveAsExcel() {
		FileDialog fileSelectionDialog = MyDataManagerFactory
				.createExcelFileSaveDialog();
		// open returns null when the user cancels the file dialog, and then nothing is written.
		String fileSavePath = fileSelectionDialog.open();
		if (fileSavePath == null)
			return;
		try {

			printShopAddrList(fileSavePath);

		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), TITLE, e.getMessage());
		}

	}
	
	/**
	 * Writes every row of the full list, regardless of the tree selection or search filter on the
	 * grid. It returns -1 if no sheet could be made and 0 after writing, and then offers to open
	 * the file.
	 */
	private int printShopAddrList(String fileSavePath) throws Exception {
		String newfile = fileSavePath;
		// Nine header cells; each index matches one branch of the if-chain in the row loop.
		String[] prod11stmst = { "NO.", "쇼핑몰코드", "쇼핑몰명" , "쇼핑몰ID", "SEQ", "제목", "사용여부", "등록일시", "수정일시" };
		XSSFWorkbook workbook = new XSSFWorkbook();
		
		XSSFColor color_fail = new XSSFColor();
		color_fail.setIndexed(IndexedColors.RED.getIndex());
		XSSFColor color_pass = new XSSFColor();
		color_pass.setIndexed(IndexedColors.BLUE.getIndex());
		XSSFColor color_normal = new XSSFColor();
		color_normal.setIndexed(IndexedColors.WHITE.getIndex());
		
		// alignment 1 = left, 2 = center, 3 = right; fill pattern 1 = solid foreground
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
		
		Sheet prodmanager = workbook.createSheet("부가정보관리");
		if (prodmanager == null)
			return -1;
		
		Row row_head = prodmanager.createRow(0);
		Cell cell_head = null;
		
		for (int i = 0; i < prod11stmst.length; i++) {
			cell_head = row_head.createCell(i);
			cell_head.setCellValue(prod11stmst[i]);
			// Widths are in 1/256 of a character: 10000 gives about 39 characters for the title
			// column and 3000 about 11.7 characters for the others.
			if (i == 5) {
				prodmanager.setColumnWidth(i, 10000);
			} else {
				prodmanager.setColumnWidth(i, 3000);
			}
		}
		
		int rowIdx = 1;
		Row row = null;
		Cell cell = null;
		
		// One sheet row per list entry, starting at row 1 below the header.
		for (ShopAddrMstDto dto : shopAddrMstDtos) {
			row = prodmanager.createRow(rowIdx);
			for (int i = 0; i < prod11stmst.length; i++) {
			
				if (i==0) {
					cell = row.createCell(i);
					// The NO cell is the sheet row number as text; for example the third entry
					// gets "3".
					String value = String.valueOf(rowIdx);
					cell.setCellValue(value);
					continue;
				} else if (i==1) {
					cell = row.createCell(i);
					String value = dto.getShopcd();
					cell.setCellValue(value);
					continue;
				} else if (i==2) {
					cell = row.createCell(i);
					String value="";
					
					// Looks up the shop name for the row's shop code; the break keeps the first
					// matching shopcheck entry. With no match the cell stays empty.
					for (List<String> list : shopcheck) {
						if (dto.getShopcd().equals(list.get(1))) {
							value = list.get(2);
							break;
						}
					}
					cell.setCellValue(value);
					continue;
				} else if (i==3) {
					cell = row.createCell(i);
					String value = dto.getShopid();
					cell.setCellValue(value);
					continue;
				} else if (i==4) {
					cell = row.createCell(i);
					String value = dto.getSeq();
					cell.setCellValue(value);
					continue;
				} else if (i==5) {
					cell = row.createCell(i);
					String value = dto.getTitle();
					cell.setCellValue(value);
					continue;
				} else if (i==6) {
					cell = row.createCell(i);
					// "Y" becomes the in-use label and any other value becomes the not-in-use
					// label.
					String value = dto.getUseyn().equals("Y") ? "사용중" : "미사용" ;
					cell.setCellValue(value);
					continue;
				} else if (i==7) {
					cell = row.createCell(i);
					String value = dto.getInsertdt();
					cell.setCellValue(value);
					continue;
				} else if (i==8) {
					cell = row.createCell(i);
					String value = dto.getUpdatedt();
					cell.setCellValue(value);
					continue;
				}
			
			}
			rowIdx++;
		}
			
		// try-with-resources closes the output stream, and finally closes the workbook even when
		// the write throws. The exception then reaches saveAsExcel, which shows it in an error
		// box.
		try (FileOutputStream fileOut = new FileOutputStream(newfile)) {
			workbook.write(fileOut);
		} finally {
			workbook.close();
		}
		
		boolean retVal = MessageDialog.openQuestion(getShell(), TITLE,"부가정보를 엑셀로 저장하였습니다. 파일을 여시겠습니까?");
		if(retVal) {
			// Desktop.edit hands the saved file to the system's registered editor for that file
			// type.
			Desktop.getDesktop().edit(new File(fileSavePath));
		}
		
		return 0;
	}

	/**
	 * Accepts arrays or collections and yields an empty array for anything else, including null,
	 * which is why setInput(null) empties the grid.
	 */
	class MyContentProvider extends ArrayContentProvider implements IStructuredContentProvider {
		public Object [] getElements(Object inputElement) {
			if (inputElement instanceof Object[])
				return (Object []) inputElement;
			else if (inputElement instanceof Collection<?>)
				return ((Collection<?>) inputElement).toArray();
			else
				return new Object [0];
		}
	}
	
	
	class MyLableProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		public String getColumnText(Object element, int columnIndex) {
			ShopAddrMstDto dto = (ShopAddrMstDto) element;
			
			String value = "";
			switch(columnIndex) {
			// Shop code is shown as its name from shopcheck. The loop has no break, so when
			// several entries match, the last one wins; with no match the cell is blank.
			case 0: 
				value="";
				for (List<String> list : shopcheck) {
					if (dto.getShopcd().equals(list.get(1))) {
						value = list.get(2);
					}
				}
				break;
			case 4: 
				// Same mapping as the export: "Y" becomes the in-use label and anything else the
				// not-in-use label.
				value = dto.getUseyn().equals("Y") ? "사용중" : "미사용";
				break;
			default:
				// Other columns are read by the field name at that index; for example index 2
				// reads the TITLE field of the row.
				value = col_list.getFieldValue(dto, col_list.getFieldName(columnIndex));
			}
			
			return value;
		}
		
		@Override
		public Color getForeground(Object element, int columnIndex) {
			// Null means the cell uses the grid's default colours.
			return null;
		}
		@Override
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}
		
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

	}

	/**
	 * Filters the rows currently in the grid by whether the title contains the typed text.
	 */
	protected void listSearch() {
		String name = txt_setName.getText();
		
		// Filters the current input, not the full list, so repeated searches narrow further.
		// Selecting a tree node again restores the unfiltered rows.
		List<ShopAddrMstDto> items = (List<ShopAddrMstDto>)gridTableViewer.getInput();
		
		List<ShopAddrMstDto> list = items.stream().filter(d -> d.getTitle().contains(name)).collect(Collectors.toList());
		gridTableViewer.setInput(null);
		gridTableViewer.setInput(list);
		
		
	}
	
	/**
	 * Loads shop code/name rows into shopcheck; on failure it keeps the previous list and only
	 * prints the trace.
	 */
	private void getShopnm() {
		ShoppingMallDao dao = new ShoppingMallDao();
		try {
			shopcheck = dao.getAllDealTradeList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Initial grid shows the whole list, matching the root node.
	 */
	private void init() {
		gridTableViewer.setInput(this.shopAddrMstDtos);
	}
	
	public void setMenuTree() {
		
		List<CodeItem> urlItem = new ArrayList<CodeItem>();
		
		TreeItem item = new TreeItem(tree, SWT.NONE);
		// Root node with type "A" and empty hidden columns, so processCommand shows every row for
		// it.
		item.setText(new String[] {"전체", "A", "", "", "", "", "", "", "", "", ""});
			
			try {
				
				List<ShoppingMallDetailDto> list = (List<ShoppingMallDetailDto>) ShopCommonDao.get().ShoppingMallDetailList();
				// Groups detail rows first by shop code and then by shopping id, so each account
				// becomes one group under its shop code.
				Map<String, Map<String, List<ShoppingMallDetailDto>>> mapList = list.stream().collect(Collectors.groupingBy(ShoppingMallDetailDto::getShopcd, Collectors.groupingBy(ShoppingMallDetailDto::getShoppingid)));
				
				List<String> items = mapList.keySet().stream().collect(Collectors.toList());
				// Shop-code nodes appear in sorted code order. Accounts under a code follow the
				// inner map's key order, which groupingBy does not sort.
				Collections.sort(items);
				for (String shopid : items) {
					Map<String, List<ShoppingMallDetailDto>> map = mapList.get(shopid);
					
					TreeItem subItem = new TreeItem(item, SWT.NONE);
					for (String shopUserID : map.keySet()) {
						List<ShoppingMallDetailDto> listdto = map.get(shopUserID);
						// The shop-code node's text is rewritten once per account group from that
						// group's first row. All groups under one key share the same shop code, so
						// its type "C" and code column stay the same.
						subItem.setText(new String[] {listdto.get(0).getShopnm(), "C", listdto.get(0).getShopcd(), "", "", "", "", "", "", "", ""});
						
						for (ShoppingMallDetailDto dto : listdto) {
							
							TreeItem subsubItem = new TreeItem(subItem, SWT.NONE);
							// The visible label is "nickname-id" when the first nickname is set
							// and not blank, otherwise just the id; for example nickname "main"
							// and id "abc" give "main-abc".
							String shoppingid = (dto.getNicknm1() == null || dto.getNicknm1().trim().length() == 0) ? dto.getShoppingid() : dto.getNicknm1().concat("-").concat(dto.getShoppingid());
							// These eleven values follow the hidden-column order that the tree
							// listener and addAdditionInforManagement read back by index.
							subsubItem.setText(new String[] {shoppingid , "U", dto.getShopcd(), dto.getShopnm(), dto.getPassword(), dto.getApikey(), dto.getAuthkey1(), dto.getAuthkey2(), dto.getVendorId(), dto.getShopseq(), dto.getShoppingid()});
							
							String code = String.format("%s,%s,%s,%s,%s", dto.getShopUrl(), dto.getShoppingid(), dto.getPassword(), dto.getShopcd(), dto.getAuthkey1());
							urlItem.add(new CodeItem(code, listdto.get(0).getShopnm() + "(" + dto.getShoppingid() + ")"));
						}
					}
				}
				// Each account node sits at the third level, so expanding inside the innermost
				// loop opens the root, each shop-code node that has accounts, and each account
				// node.
				for (TreeItem item1 : tree.getItems()) {
					for (TreeItem item2 : item1.getItems()) {
						for (TreeItem item3 : item2.getItems()) {
							item1.setExpanded(true);
							item2.setExpanded(true);
							item3.setExpanded(true);
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		
	}
	
	/**
	 * Picks the grid rows for a tree node from its type code in column 1 and its hidden shop code
	 * and shop sequence.
	 */
	private void processCommand(TreeItem item) {
		
		YDMAStringUtil.Print(item.getText(0) + item.getText(1) + item.getText(2) + item.getText(3));
		String cmdID = item.getText(1);
		List<ShopAddrMstDto> order_list;
		MapProductAddition = new HashMap<>();
		// When the full list is null or empty the grid is left as it is.
		if (shopAddrMstDtos != null && shopAddrMstDtos.size() != 0) {
			order_list = new ArrayList();
			// An unrecognised type code leaves order_list as the new empty list, so the grid is
			// cleared.
			switch (cmdID) {
			case "A" :
				order_list = shopAddrMstDtos;
				break;
			case "C" :
				// Shop-code node: every row whose shop code equals hidden column 2.
				order_list = (List<ShopAddrMstDto>) shopAddrMstDtos.stream()
					.filter(f -> (f.getShopcd().equals(item.getText(2))))
					.collect(Collectors.toList());
					break;
			case "U" :
					// Account node: rows matching both the shop code and the account's shop
					// sequence from hidden column 9.
					order_list = (List<ShopAddrMstDto>) shopAddrMstDtos.stream()
						.filter(f -> (f.getShopcd().equals(item.getText(2)) && f.getShopseq().equals(item.getText(9))))
						.collect(Collectors.toList());
						break;					
			}
			gridTableViewer.setInput(order_list);
			gridTableViewer.refresh();
		}
	}
	
	@Override
	protected void okPressed() {
		
	}
	
	@Override
	protected void cancelPressed() {
		// Hides the shell instead of closing, so the dialog's state stays in place.
		getShell().setVisible(false);
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// Only close and help are handled; any other button id is ignored.
		switch (buttonId) {
		case IDialogConstants.CANCEL_ID:
			cancelPressed();
			break;
		case IDialogConstants.HELP_ID:
			// Looks up a help page for this dialog and opens it only when a URL comes back.
			String url = MLinkHelpArticleManager.getUrl("Product11stManager", "ProductSetDialog");
			if (url != null)
				YDMAHttpUtil.browser(url);
			break;
		}
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		
		Button help = createButton(parent, IDialogConstants.HELP_ID, "도움말", false);
		help.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_20.png"));
		
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
		cancel.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N취소.png"));
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		newShell.setText(TITLE);
		super.configureShell(newShell);
	}
	
	@Override
	protected Point getInitialSize() {
		// Fixed starting size in pixels, width 978 and height 800.
		return new Point(978, 800);
	}
	
	/**
	 * Opens the shop-specific editor for a new entry, keyed on dto's shop code, then reloads the
	 * list and refilters the grid to the selected tree account.
	 */
	private void openShopAdditionalDialog(String shopcd, String shopseq, String seq, TreeItem item)  {
		
		ShoppingMallDao dao = new ShoppingMallDao();
		try {
			// 쇼핑몰별 대화상자 호출
			try(IShopProgress loading = new ShopLoadingBar(getShell())) {
				// dto's shopid holds the shop code here. A code with no case opens nothing, but
				// the list is still reloaded below.
				switch (dto.getShopid()) {
				// No break, so this code falls through and uses the same editor as the next case.
				case "shop0003" : 
					
				case "shop00031" : 
					shop11stAdditionalDto selDto = new shop11stAdditionalDto();
					// addAdditionInforManagement passes null, so the editors are opened with no
					// existing entry.
					if (seq == null) {
						selDto = null;
					} else {
						selDto = dao.shop11stSelect(shopcd, seq);
					}
					
					shop11stAdditionalDialog d11 = new shop11stAdditionalDialog(getShell(), dto, selDto, loading);
					d11.open();
					break;
					
				case "shop0004": 
					ShopInterParkAdditionalDto selectinterDto = new ShopInterParkAdditionalDto();
					if (seq == null) {
						selectinterDto = null;
					} else {
						selectinterDto = dao.shopInterParkSelect(shopcd, seq);
					}
					
					ShopInterParkAdditionalDialog d111 = new ShopInterParkAdditionalDialog(getShell(), this, dto, selectinterDto, loading);
					d111.open();
					
					break;
					
				case "shop00671" :
					
					shopAuctionAdditionDto auctiondto2 = new shopAuctionAdditionDto();
					if (seq == null) {
						auctiondto2 = null;
					} else {
						// Integer.parseInt throws on a seq that is not a number, and that ends in
						// the catch below.
						auctiondto2 = ShopProductDao.get().getAdditionaAuctionOneList1(Integer.parseInt(seq), dto.getShopid());
					}
					ShopAuction2AdditionalInformationDialog aution = new ShopAuction2AdditionalInformationDialog(getShell(), this, dto, auctiondto2, seq,loading);
					aution.open();
					break;
					
				case "shop0067": //auction
					
					shopAuctionAdditionDto auctiondto = new shopAuctionAdditionDto();
					if (seq == null) {
						auctiondto = null;
					} else {
						auctiondto = ShopProductDao.get().getAdditionaAuctionOneList1(Integer.parseInt(seq), dto.getShopid());
					}
					ShopAuctionAdditionalInformationDialog d1 = new ShopAuctionAdditionalInformationDialog(getShell(), this, dto, auctiondto, seq,loading);
					d1.open();
					break;
				case "shop0068" : //gmarket
					
					ShopGmarketAdditionDto gmarketdto = new ShopGmarketAdditionDto();
					if (seq == null) {
						gmarketdto = null;
					} else {
						gmarketdto = ShopProductDao.get().getAdditionaGmarketOneList(Integer.parseInt(seq), dto.getShopid());
					}
					ShopGmarketAdditionalInformationDialog d12 = new ShopGmarketAdditionalInformationDialog(getShell(), this, dto, gmarketdto, seq,loading);
					d12.open();
					break;
				case "shop00681" : 
					
					ShopGmarketAdditionDto gmarket2dto = new ShopGmarketAdditionDto();
					if (seq == null) {
						gmarket2dto = null;
					} else {
						gmarket2dto = ShopProductDao.get().getAdditionaGmarketOneList(Integer.parseInt(seq), dto.getShopid());
					}
					ShopGmarket2AdditionalInformationDialog gmarket = new ShopGmarket2AdditionalInformationDialog(getShell(), this, dto, gmarket2dto, seq,loading);
					gmarket.open();
					break;
					
				case "shop0055" ://네이버스토어 
					
					ShopProductNaverStoreAdditionDto naverdto = new ShopProductNaverStoreAdditionDto();
					if (seq == null) {
						naverdto = null;
					} else {
						naverdto = ShopProductDao.get().getAdditionaNaverStoreOneList(Integer.parseInt(seq));
					}
					ShopNaverStoreAdditionalDialog d13 = new ShopNaverStoreAdditionalDialog(getShell(), this, dto, naverdto,seq,loading);
					d13.open();
					break;
				case "shop0075" : //coupang
					
					ShopCoupangAdditionalDto selectDto = new ShopCoupangAdditionalDto();
					if (seq == null) {
						selectDto = null;
					} else {
						selectDto = dao.shopCoupangSelect(shopcd, seq);
					}
					ShopCoupangAdditionalDialog d = new ShopCoupangAdditionalDialog(getShell(), this, dto, selectDto, loading);
					d.open();
					break;
				case "shop0076" : // tmon
					
					// Several codes open their editor with null data and an empty seq, whatever
					// seq was passed.
					ShopTmonAdditionalInformationDialog tmon = new ShopTmonAdditionalInformationDialog(getShell(), this, dto, null, "",loading);
					tmon.open();
					
					break;
				case "shop0106" : // melchishopping
					
					ShopMelchiAdditionalDialog melchishopping = new ShopMelchiAdditionalDialog(getShell(), this, dto, null, "",loading);
					melchishopping.open();
					break;
				case "shop0110" : // cafe24
					
					ShopCafe24AdditionDto cafedto = new ShopCafe24AdditionDto();
					if (seq == null) {
						cafedto = null;
					} else {
						cafedto = ShopProductDao.get().getAdditionaCafe24OneList1(Integer.parseInt(seq));
					}
					ShopCafe24AdditionalInformationDialog d24 = new ShopCafe24AdditionalInformationDialog(getShell(), this, dto, cafedto, loading);
					d24.open();
					
					break;
				case "shop0211" : // godomall
					
					ShopGodomallAdditionalDialog godomall = new ShopGodomallAdditionalDialog(getShell(), this, dto, null, "",loading);
					godomall.open();
					break;
				case "shop0233" : // 72time
					
					Shop72TimeAdditionalDialog time72 = new Shop72TimeAdditionalDialog(getShell(), this, dto, null, "",loading);
					time72.open();
					break;
				case "shop0273" : // 카카오스토어
					
					ShopKakaoStoreAdditionalDialog kakaostore = new ShopKakaoStoreAdditionalDialog(getShell(), this, dto, null, "",loading);
					kakaostore.open();
					break;
				case "shop0287" : // wemarket
					
					ShopWeMarketAdditionalInformationDialog wemarket = new ShopWeMarketAdditionalInformationDialog(getShell(), this, dto, null, "",loading);
					wemarket.open();
					break;
					
				case "shop0372" : // lotteon
					
					ShopLotteOnAdditionalDialog lotteonstore = new ShopLotteOnAdditionalDialog(getShell(), this, dto, null, "",loading);
					lotteonstore.open();
					
					break;
				case "shop0411" :
					
					ShopSSGAdditionalDialog ssgstore = new ShopSSGAdditionalDialog(getShell(), this, dto, null, "",loading);
					ssgstore.open();
					
					break;
					
				case "shop9982" : // tossshopping
					
					ShopTossShoppingAdditionalDialog tossshopping = new ShopTossShoppingAdditionalDialog(getShell(), this, dto, null, "",loading);
					tossshopping.open();
					
					break;
					
				case "shop9984" : // alwayz
					
					ShopAlwayzAdditionalInformationDialog alwayz = new ShopAlwayzAdditionalInformationDialog(getShell(), this, dto, null, "",loading);
					alwayz.open();
					
					break;
				}

				// 다시 읽기
				shopAddrMstDtos = ShopProductDao.get().getShopAddrAllListSet1();
				List<ShopAddrMstDto> order_list = new ArrayList<ShopAddrMstDto>();
				// Refilters with the tree item's hidden shop code (column 2) and shop sequence
				// (column 9), so the grid shows the rows of the account the entry was added for.
				order_list = shopAddrMstDtos.stream()
						.filter(f -> f.getShopcd().equals(item.getText(2)) && f.getShopseq().equals(item.getText(9)))
						.collect(Collectors.toList());
				gridTableViewer.setInput(order_list);
			}
		
		} catch (Exception e) { 
			// Every exception in this method, whatever its cause, ends here with the message that
			// the shop ID or password is wrong.
			MessageDialog.openInformation(getShell(), TITLE, "마켓의 ID 또는 비밀번호가 틀려서 부가정보를 추가할 수 없습니다. 환경설정에서 재확인 부탁드립니다.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the shop-specific editor for an existing entry in status "modify" or "copy". For a
	 * copy, shopseq and shoppingID name the target account, and for a modify they are the row's
	 * own sequence and an empty id.
	 */
	private void openShopAdditionalDialogModify(String shopcd, String shopseq, String seq, String status, String shoppingID)  {
		
		ShoppingMallDao dao = new ShoppingMallDao();
		try {
			// 쇼핑몰별 대화상자 호출
			try(IShopProgress loading = new ShopLoadingBar(getShell())) {
				switch (dto.getShopid()) {
				case "shop0003" : 
					
				case "shop00031" :
					shop11stAdditionalDto selDto = new shop11stAdditionalDto();
					// The null branch is taken only when both shopcd and seq are null. Both
					// callers take shopcd from a grid row, so the existing entry is loaded.
					if (shopcd == null && seq == null) {
						selDto = null;
					} else {
						selDto = dao.shop11stSelect(shopcd, seq);
					}
					
					// The status, target shopping id and target shop sequence go to the editor
					// along with dto and the loaded entry.
					shop11stAdditionalDialog d11 = new shop11stAdditionalDialog(getShell(), dto, selDto, status, loading, shoppingID, shopseq);
					d11.open();
					break;
					
				case "shop0004" : 
					ShopInterParkAdditionalDto selectinterDto = new ShopInterParkAdditionalDto();
					if (shopcd == null && seq == null) {
						selectinterDto = null;
					} else {
						selectinterDto = dao.shopInterParkSelect(shopcd, seq);
					}
					
					ShopInterParkAdditionalDialog d111 = new ShopInterParkAdditionalDialog(getShell(), this, dto, selectinterDto, status, loading, shoppingID, shopseq);
					d111.open();
					
					break;
				case "shop0067": //auction
					
					
					shopAuctionAdditionDto auctiondto = new shopAuctionAdditionDto();
					if (shopcd == null && seq == null) {
						auctiondto = null;
					} else {
						auctiondto = ShopProductDao.get().getAdditionaAuctionOneList1(Integer.parseInt(seq), dto.getShopid());
					}
					ShopAuctionAdditionalInformationDialog d1 = new ShopAuctionAdditionalInformationDialog(getShell(), this, dto, auctiondto, seq, status,loading, shoppingID, shopseq);
					d1.open();
					break;
				case "shop00671" :
					shopAuctionAdditionDto auction2dto = new shopAuctionAdditionDto();
					if (shopcd == null && seq == null) {
						auction2dto = null;
					} else {
						// Unlike the add path, this code loads through a separate loader that also
						// takes dto's shop sequence.
						auction2dto = ShopProductDao.get().getAdditionaAuction2OneList1(Integer.parseInt(seq), dto.getShopid(), dto.getShopseq());
					}
					ShopAuction2AdditionalInformationDialog d13 = new ShopAuction2AdditionalInformationDialog(getShell(), this, dto, auction2dto, seq, status,loading, shoppingID, shopseq);
					d13 .open();
					break;
				case "shop0068" : //gmarket
					
					ShopGmarketAdditionDto gmarketdto = new ShopGmarketAdditionDto();
					if (shopcd == null && seq == null) {
						gmarketdto = null;
					} else {
						gmarketdto = ShopProductDao.get().getAdditionaGmarketOneList(Integer.parseInt(seq), dto.getShopid());
					}
					ShopGmarketAdditionalInformationDialog d12 = new ShopGmarketAdditionalInformationDialog(getShell(), this, dto, gmarketdto, seq, status,loading, shoppingID, shopseq);
					d12.open();
					break;
				case "shop00681" :
					ShopGmarketAdditionDto gmarket2dto = new ShopGmarketAdditionDto();
					if (shopcd == null && seq == null) {
						gmarket2dto = null;
					} else {
						gmarket2dto = ShopProductDao.get().getAdditionaGmarket2OneList(Integer.parseInt(seq), dto.getShopid());
					}
					ShopGmarket2AdditionalInformationDialog d122 = new ShopGmarket2AdditionalInformationDialog(getShell(), this, dto, gmarket2dto, seq, status,loading, shoppingID, shopseq);
					d122.open();
					break;
				case "shop0055" ://네이버스토어
					ShopProductNaverStoreAdditionDto naverdto = new ShopProductNaverStoreAdditionDto();
					if (shopcd == null && seq == null) {
						naverdto = null;
					} else {
						naverdto = ShopProductDao.get().getAdditionaNaverStoreOneList(Integer.parseInt(seq));
					}
					// An anonymous implementation with no overrides, so the interface's default
					// login methods are used.
					IShopCommonLogin is = new IShopCommonLogin()
					{
					
					};
					Map<String, String> cookies = new HashMap<String, String>();
					// The API key is split on commas; with at least two parts, for example "x,y",
					// the first two ("x" and "y") are passed as extra login arguments, otherwise
					// the shorter overload is used.
					List<String> list = Arrays.asList(dto.getApikey().split(","));
					if (list != null && list.size() > 1)
						cookies = is.loginCookie(dto.getShop_userid(), dto.getShopPw(),dto.getShopid(),true, dto.getAuthkey1(), list.get(0), list.get(1));
					else
						cookies = is.loginCookie(dto.getShop_userid(), dto.getShopPw(),dto.getShopid(),true, dto.getAuthkey1());
					// Fewer than five cookies counts as a failed login. The break skips the
					// editor, but the list is still reloaded below.
					if (cookies.size()<5){
						MessageDialog.openInformation(getShell(), "스마트스토어 로그인실패", "사용자 ID: " + dto.getShop_userid() + " 로그인에 실패하였습니다. 로그인 정보를 확인해주세요");
						break;
					}
					
					ShopNaverStoreAdditionalDialog d131 = new ShopNaverStoreAdditionalDialog(getShell(), this, dto, naverdto, seq,status, loading, shoppingID, shopseq);
					d131.open();
					break;
				case "shop0075" :
					ShopCoupangAdditionalDto selectDto = new ShopCoupangAdditionalDto();
					if (shopcd == null && seq == null) {
						selectDto = null;
					} else {
						selectDto = dao.shopCoupangSelect(shopcd, seq);
					}
					ShopCoupangAdditionalDialog d = new ShopCoupangAdditionalDialog(getShell(), this, dto, selectDto, status, loading, shoppingID, shopseq);
					d.open();
					break;
				case "shop0076" : // tmon
					
					ShopTmonAdditionalDto tmondto = new ShopTmonAdditionalDto();
					if (shopcd == null && seq == null) {
						tmondto = null;
					} else {
						tmondto = ShopProductDao.get().getAdditionaTmonOneList(Integer.parseInt(seq), shopcd);
					}
					ShopTmonAdditionalInformationDialog tmon = new ShopTmonAdditionalInformationDialog(getShell(), this, dto, tmondto, status, loading, shoppingID, shopseq);
					tmon.open();
					break;
					
				case "shop0106" : // melchishopping
					ShopMelchiAdditionalDto melchidto = new ShopMelchiAdditionalDto();
					if (shopcd == null && seq == null) {
						melchidto = null;
					} else {
						melchidto = ShopProductDao.get().getAdditionaMelchiOneList(Integer.parseInt(seq), shopcd);
					}
					ShopMelchiAdditionalDialog melchi = new ShopMelchiAdditionalDialog(getShell(), this, dto, melchidto, status, loading, shoppingID, shopseq);
					melchi.open();
					break;
				case "shop0110" : // cafe24
					ShopCafe24AdditionDto cafedto = new ShopCafe24AdditionDto();
					if (shopcd == null && seq == null) {
						cafedto = null;
					} else {
						cafedto = ShopProductDao.get().getAdditionaCafe24OneList1(Integer.parseInt(seq));
					}
					ShopCafe24AdditionalInformationDialog d24 = new ShopCafe24AdditionalInformationDialog(getShell(), this, dto, cafedto, status, loading, shoppingID, shopseq);
					d24.open();
					break;
				case "shop0211" : // godomall
					ShopGodomallAdditionalDto godomalldto = new ShopGodomallAdditionalDto();
					if (shopcd == null && seq == null) {
						godomalldto = null;
					} else {
						godomalldto = ShopProductDao.get().getAdditionalGodomallOneList(Integer.parseInt(seq), shopcd);
					}	
					ShopGodomallAdditionalDialog godomall = new ShopGodomallAdditionalDialog(getShell(), this, dto, godomalldto, status, loading, shoppingID, shopseq);
					godomall.open();
					break;
				case "shop0233" : // 72time
					
					Shop72TimeAdditionalDto time72Dto = new Shop72TimeAdditionalDto();
					if (shopcd == null && seq == null) {
						time72Dto = null;
					} else {
						// This loader takes seq as a string, so unlike the others it does no int
						// parse here.
						time72Dto = ShoppingMallDao.get().get72TimeAdditionalDto(seq, shopcd);
					}
					
					Shop72TimeAdditionalDialog time72 = new Shop72TimeAdditionalDialog(getShell(), this, dto, time72Dto, status, loading, shoppingID, shopseq);
					time72.open();
					break;
					
				case "shop0273" : // 카카오스토어
					
					ShopKakaoStoreAdditionalDto kakaodto = new ShopKakaoStoreAdditionalDto();
					if (shopcd == null && seq == null) {
						kakaodto = null;
					} else {
						kakaodto = ShopProductDao.get().getAdditionaKakaoStoreOneList(Integer.parseInt(seq), shopcd);
					}
					
					ShopKakaoStoreAdditionalDialog kakao = new ShopKakaoStoreAdditionalDialog(getShell(), this, dto, kakaodto, status, loading, shoppingID, shopseq);
					kakao.open();
					break;
				case "shop0287" : // wemarket
					
					ShopWeMarketAdditionDto wemarketdto = new ShopWeMarketAdditionDto();
					if (shopcd == null && seq == null) {
						wemarketdto = null;
					} else {
						wemarketdto = ShopProductDao.get().getAdditionaWeMarketOneList(Integer.parseInt(seq), shopcd);
					}
					ShopWeMarketAdditionalInformationDialog wemarket = new ShopWeMarketAdditionalInformationDialog(getShell(), this, dto, wemarketdto, status, loading, shoppingID, shopseq);
					wemarket.open();
					break;
					
				case "shop0372" : // lotteon
					
					ShopLotteOnAdditionalDto lotteOndto = new ShopLotteOnAdditionalDto();
					if (shopcd == null && seq == null) {
						lotteOndto = null;
					} else {
						lotteOndto = ShopProductDao.get().getAdditionaLotteOnOneList(Integer.parseInt(seq), shopcd);
					}
					
					ShopLotteOnAdditionalDialog lotteon = new ShopLotteOnAdditionalDialog(getShell(), this, dto, lotteOndto, status, loading, shoppingID, shopseq);
					lotteon.open();
					
					break;
					
				case "shop0411" : 
					
					ShopSSGAdditionDto ssgdto = new ShopSSGAdditionDto();
					if (shopcd == null && seq == null) {
						ssgdto = null;
					} else {
						ssgdto = ShopProductDao.get().getAdditionaSSGOneList(Integer.parseInt(seq), shopcd);
					}
					
					ShopSSGAdditionalDialog ssg = new ShopSSGAdditionalDialog(getShell(), this, dto, ssgdto, status, loading, shoppingID, shopseq);
					ssg.open();
					
					break;
				case "shop9982" : // tossshopping
					ShopProductTossShoppingAdditionDto tossDto = new ShopProductTossShoppingAdditionDto();
					if (shopcd == null && seq == null) {
						tossDto = null;
					} else {
						tossDto = ShopProductDao.get().getAdditionalTossShoppingOneList(Integer.parseInt(seq), shopcd);
					}
					
					ShopTossShoppingAdditionalDialog toss = new ShopTossShoppingAdditionalDialog(getShell(), this, dto, tossDto, status, loading, shoppingID, shopseq);
					toss.open();
					
					break;
					
				case "shop9984" : // alwayz
					
					ShopAlwayzAdditionDto alwayzDto = new ShopAlwayzAdditionDto();
					if (shopcd == null && seq == null) {
						alwayzDto = null;
					} else {
						alwayzDto = ShopProductDao.get().getAdditionalAlwayzOneList(Integer.parseInt(seq), shopcd);
					}
					ShopAlwayzAdditionalInformationDialog alwayz = new ShopAlwayzAdditionalInformationDialog(getShell(), this, dto, alwayzDto, status,loading, shoppingID, shopseq);
					alwayz.open();
					
					break;

				default : 
					break;
				}
				
				// 다시 읽기
				shopAddrMstDtos = ShopProductDao.get().getShopAddrAllListSet1();
				List<ShopAddrMstDto> order_list = new ArrayList<ShopAddrMstDto>();
				// Filters by the shopcd and shopseq arguments; for a copy that is the target
				// account's sequence, so the grid shows where the copy went.
				order_list = shopAddrMstDtos.stream()
						.filter(f -> f.getShopcd().equals(shopcd) && f.getShopseq().equals(shopseq))
						.collect(Collectors.toList());
				gridTableViewer.setInput(order_list);
				
				// Leaves dto null, so adding an entry needs a fresh account selection in the tree.
				dto = new ShopOrderMstDto();
				dto = null;
			}
		
		} catch (Exception e) { 
			// Failures, including a failed int parse of seq, are only printed, and the grid keeps
			// its earlier input.
			e.printStackTrace(); }
	}
	
	/**
	 * Rebuilds dto from the first detail row for the grid row's shop code and shop sequence, then
	 * hands off to the modify opener in the given status.
	 */
	private void modifyAdditionInforManagement(GridItem[] item, String status, String copyValue) {
		ShopAddrMstDto dtoItem = (ShopAddrMstDto) item[0].getData();
		try {
			// If this lookup throws or returns no rows, dto keeps its previous value and the
			// opener below still runs.
			List<ShoppingMallDetailDto> list = (List<ShoppingMallDetailDto>) ShopCommonDao.get().getShoppingMallDetail(dtoItem.getShopcd(), dtoItem.getShopseq());
			
			dto = new ShopOrderMstDto();
			dto.setShopid(dtoItem.getShopcd());
			dto.setShopseq(dtoItem.getShopseq());
			dto.setShop_userid(list.get(0).getShoppingid());
			dto.setShopPw(list.get(0).getPassword());
			dto.setApikey(list.get(0).getApikey());
			dto.setAuthkey1(list.get(0).getAuthkey1());
			dto.setAuthKey2(list.get(0).getAuthkey2());
			dto.setVendorId(list.get(0).getVendorId());
			dto.setShopnm(list.get(0).getShopnm());
		
		} catch (Exception e) { e.printStackTrace(); }
		
		if (status.equals("copy"))  {
			// The combo value is split into target sequence and target id; for example "12:abc"
			// gives "12" and "abc".
			String[] copyValue1 = copyValue.split(":");
			openShopAdditionalDialogModify(dtoItem.getShopcd(), copyValue1[0], dtoItem.getSeq(), status, copyValue1[1]);
		} else {
			// Modify keeps the row's own shop sequence and passes an empty shopping id.
			openShopAdditionalDialogModify(dtoItem.getShopcd(), dtoItem.getShopseq(), dtoItem.getSeq(), status, "");
		}
		
	}
	
	/**
	 * Opens the set-level modify dialog for the selected grid row with dto built from its account
	 * details, then reloads and refilters.
	 */
	private void modifyProductSetInfo(GridItem[] item, String status, String copyValue) {
		ShopAddrMstDto dtoItem = (ShopAddrMstDto) item[0].getData();
		try {
			// An empty result makes list.get(0) throw, which is caught below, so no dialog opens
			// and the grid is left as it was.
			List<ShoppingMallDetailDto> list = (List<ShoppingMallDetailDto>) ShopCommonDao.get().getShoppingMallDetail(dtoItem.getShopcd(), dtoItem.getShopseq());
			
			dto = new ShopOrderMstDto();
			dto.setShopid(dtoItem.getShopcd());
			dto.setShopseq(dtoItem.getShopseq());
			dto.setShop_userid(list.get(0).getShoppingid());
			dto.setShopPw(list.get(0).getPassword());
			dto.setApikey(list.get(0).getApikey());
			dto.setAuthkey1(list.get(0).getAuthkey1());
			dto.setAuthKey2(list.get(0).getAuthkey2());
			dto.setVendorId(list.get(0).getVendorId());
			dto.setShopnm(list.get(0).getShopnm());
			// The nickname is filled with the shopping id as well.
			dto.setNickname(list.get(0).getShoppingid());
			
			// Opened in "MODIFY" mode with both the account context and the selected row.
			ProductSetModifyDialog d = new ProductSetModifyDialog(getShell(), this, "부가정보 수정", dto, dtoItem, "MODIFY");
			d.open();
			
			shopAddrMstDtos = ShopProductDao.get().getShopAddrAllListSet1();
			List<ShopAddrMstDto> order_list = new ArrayList<ShopAddrMstDto>();
			order_list = shopAddrMstDtos.stream()
					.filter(f -> f.getShopcd().equals(dtoItem.getShopcd()) && f.getShopseq().equals(dtoItem.getShopseq()))
					.collect(Collectors.toList());
			gridTableViewer.setInput(order_list);
			
			dto = new ShopOrderMstDto();
			// Leaves dto null, as the other edit paths do.
			dto = null;
			
		
		} catch (Exception e) { e.printStackTrace(); }
		
		
	}
	
	/**
	 * Deletes only the first selected grid row, using its shop code, shop sequence and seq.
	 */
	private void deleteAdditionInforManagement(GridItem[] item) {
		ShopAddrMstDto dtoItem = (ShopAddrMstDto) item[0].getData();
		delete(dtoItem.getShopcd(), dtoItem.getShopseq(), dtoItem.getSeq());
	}
	
	private void delete(String shopcd, String shopseq, String seq)  {
		ShoppingMallDao dao = new ShoppingMallDao();
		try {
			
			// Each shop code maps to its own detail table name passed to ShopAddrDelete, and seq
			// is parsed to an int first. Both shop0003 and shop00031 use the same table.
			switch (shopcd) {
			case "shop0003" :
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shop11staddidtl");
				break;
			case "shop00031" :
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shop11staddidtl");
				break;
			case "shop0004" : 
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopinterparkaddidtl");
				break;
			case "shop0067": //auction
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopauctionadddtl");
				break;
			case "shop00671" :
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopauction2adddtl");
				break;
			case "shop0068" : //gmarket
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopgmarketadddtl");
				break;
			case "shop00681" :
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopgmarket2adddtl");
				break;
			case "shop0055" ://네이버스토어
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopaddrnaverstoredtl");
				break;
			case "shop0075" :
				
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopcoupangaddidtl");
					
				break;
			case "shop0076" : // tmon
				
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shoptmonaddidtl");
				break;
			case "shop0106" : // melchishopping
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopmelchiaddidtl");
				break;
			case "shop0110" : // cafe24
				
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopcafe24adddtl");
				
				break;
			case "shop0211" : // godomall
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopgodomalladddtl");
				break;
			case "shop0233" : // 72time
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shop72timeaddidtl");
				break;
			case "shop0273" : // 카카오스토어
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopaddrkakaodtl");
				break;
			case "shop0287" : // wemarket
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopwemarketadddtl");
				break;
				
			case "shop0372" : // lotteon
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shoplotteonadddtl");
				break;
				
			case "shop0411" :
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopssgaddidtl");
				break;
				
			case "shop9982" : // tossshopping
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shoptossshoppingadddtl");
				break;
				
			case "shop9984" : // alwayz
				dao.ShopAddrDelete(Integer.parseInt(seq), shopcd, "shopalwayzadddtl");
				break;
			// An unknown shop code deletes nothing, but the reload and refilter below still run.
			default : 
				break;
			}
			// Reloads the full list and shows the rows left for the deleted row's shop code and
			// shop sequence.
			shopAddrMstDtos = ShopProductDao.get().getShopAddrAllListSet1();
			List<ShopAddrMstDto> order_list = new ArrayList<ShopAddrMstDto>();
			order_list = shopAddrMstDtos.stream()
					.filter(f -> f.getShopcd().equals(shopcd) && f.getShopseq().equals(shopseq))
					.collect(Collectors.toList());
			gridTableViewer.setInput(order_list);
			
			dto = new ShopOrderMstDto();
			dto = null;
			
		} catch (Exception e) {
			e.printStackTrace(); }
	}
}
