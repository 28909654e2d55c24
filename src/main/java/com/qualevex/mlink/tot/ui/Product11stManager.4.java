package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.shop.mlink.MLinkHelpArticleManager;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import java.util.Collection;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.RTFTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Composite that builds the lower product grid with its send, export, help, save-search and paging
 * controls.
 */
public class Product11stManager extends Composite {
	protected boolean flag = true;
	String cellText = "";
	private Tree tree;

	private GridTableViewer gridTableViewer_bottom;	
	private Grid grid_bottom;
	private ShopCombo scb_searchstats;
	private Text txt_search;
	
	private Composite composite_bottom;
	private int checkcount = 0;
	private int totalpage_bottom;
	String cmdID = "A";
	
	private Button btn_sendshopok1;
	private Button btn_excel_bottom;
	private Button btn_help;
	private Button btn_save_search_option;
	private ComboViewer comboViewer_151;
	private Label lblNewLabel_101;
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

	final Shell shell = getShell();
	private Text txt_datafrom;
	private Text txt_datato;
	private TabFolder tabFolder_bottom;
	
	/**
	 * Array and Collection inputs become rows. Any other input, including null, gives an empty
	 * array and therefore an empty grid.
	 */
	class ProdMstContentProvider1 
	extends ArrayContentProvider  
	implements  IStructuredContentProvider   {
		public Object[] getElements(Object inputElement) {			
			if (inputElement instanceof Object[]) {
				return (Object[]) inputElement;
			} 
			if (inputElement instanceof Collection) {
				return ((Collection<?>) inputElement).toArray();
			} 
			return new Object[0];
		}
	}

	/**
	 * Grid 우측하단 버튼 11st
	 */
	public void definededDisplayItemsBottomTabList(){
		// This builds the bottom controls in grid-layout order. Moving a control changes which
		// cell it takes in the 15-column row.
		btn_sendshopok1 = new Button(composite_bottom, SWT.NONE);
		btn_sendshopok1.setText("상품송신");
		btn_sendshopok1.setToolTipText("상품쇼핑몰에송신하기");
		GridData gd_btn_sendshopok1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_sendshopok1.heightHint = 30;
		gd_btn_sendshopok1.widthHint = 95;
		btn_sendshopok1.setLayoutData(gd_btn_sendshopok1);
		btn_sendshopok1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N상품매칭.png"));
		
		btn_sendshopok1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Without a completed payment, the free-version info dialog opens instead of the
				// send dialog.
				if( MLinkCommon.get().isPaymentCompleted()){
					// This local flag shadows the field. It is true only when cmdID is "U", and
					// cmdID starts as "A".
					boolean flag = cmdID.equals("U");
					openSendShopAdditionalInfo(flag);
				}else{
					MLinkCommon.get().mlinkFreeInfo(getShell());
				}
			}
		});
		
		comboViewer_151 = new ComboViewer(composite_bottom, SWT.NONE);
		cb_listall_bottom = comboViewer_151.getCombo();
		// The item order is fixed and index 0, selected products, is the default.
		cb_listall_bottom.setItems(new String[] {"선택 상품","현재 페이지 상품","전체 상품"});
		cb_listall_bottom.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		cb_listall_bottom.select(0);
		cb_listall_bottom.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		scb_listall_bottom = new ShopCombo(cb_listall_bottom);
		
		btn_excel_bottom = new Button(composite_bottom, SWT.NONE);
		btn_excel_bottom.setText("엑셀저장");
		btn_excel_bottom.setToolTipText("검색자료저장하기");
		GridData gd_btn_excel1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_excel1.heightHint = 30;
		gd_btn_excel1.widthHint = 95;
		btn_excel_bottom.setLayoutData(gd_btn_excel1);
		btn_excel_bottom.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkcount = 2;
				saveAsExcel();
			}
		});
		btn_excel_bottom.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N엑셀저장.png"));
		
		btn_help = new Button(composite_bottom, SWT.NONE);		
		btn_help.setText("도움말");
		GridData gd_btn_help = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_help.heightHint = 30;
		gd_btn_help.widthHint = 90;
		btn_help.setLayoutData(gd_btn_help);
		
		btn_help.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String url = MLinkHelpArticleManager.getUrl("Product11stManager", "Common");
				// A null help URL opens nothing.
				if( url != null ){
					YDMAHttpUtil.browser(url);
				}
			}
		});
		
		btn_help.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_20.png"));

		btn_save_search_option = new Button(composite_bottom, SWT.NONE);
		btn_save_search_option.setText("검색조건 저장");
		btn_save_search_option.setToolTipText("상품 스케쥴러에 사용할 검색조건을 저장합니다.");
		GridData gd_btn_save_search_option = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_save_search_option.heightHint = 30;
		gd_btn_save_search_option.widthHint = 130;
		btn_save_search_option.setLayoutData(gd_btn_save_search_option);
		
		btn_save_search_option.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				btn_searchOption_selectionEvent();
			}
		});
		
		btn_save_search_option.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N전체선택.png"));
		
		lblNewLabel_101 = new Label(composite_bottom, SWT.NONE);
		lblNewLabel_101.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblNewLabel_101.setBackground(SWTResourceManager.getColor(240, 240, 240));

		
		/* 페이지별 표시 개수 콤보박스 */
		lblNewLabel_111 = new Label(composite_bottom, SWT.NONE);
		lblNewLabel_111.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNewLabel_111.setText("페이지당 개수 : ");
		
		cb_choicepage_bottom = new Combo(composite_bottom, SWT.NONE);
		cb_choicepage_bottom.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));	
		scb_choicepage_bottom = new ShopCombo(cb_choicepage_bottom);
		
		cb_choicepage_bottom.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				PageRefresh_bottom();
			}
		});
		

		/* 우측 하단 - 페이징 버튼 및 콤보 */
		btn_back1 = new Button(composite_bottom, SWT.NONE);
		btn_back1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표좌.png"));
		
		btn_back1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				gridListBack_bottom();
			}
		});
		
		
		comboViewer1 = new ComboViewer(composite_bottom, SWT.NONE);
		cb_paing_bottom = comboViewer1.getCombo();
		scb_paing_bottom = new ShopCombo(cb_paing_bottom);
		GridData gd_combo = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo.widthHint = 30;
		cb_paing_bottom.setLayoutData(gd_combo);
		
		cb_paing_bottom.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				setbindComboPageSector(scb_paing_bottom, cb_paing_bottom, totalpage_bottom, cb_paing_bottom.getText());
				String prodFrom ="";
				String prodTo ="";
				// The date range applies only when both fields are filled. A day typed in both
				// fields becomes 00:00:00 through 23:59:59 of that same day.
				if( txt_datafrom.getText().trim().length() >0 && txt_datato.getText().trim().length() >0  ){
					prodFrom = txt_datafrom.getText() +" 00:00:00";
					prodTo = txt_datato.getText()+" 23:59:59";
				}

				TreeItem[] item = tree.getSelection();
				String shopCd ="";
				String shopSeq ="";
				// The shop code and sequence come from columns 2 and 3 of the first selected tree
				// item. Both stay empty when nothing is selected.
				if( item.length>0){
					shopCd = item[0].getText(2);
					shopSeq = item[0].getText(3);
				}
				searchBottomUserID(prodFrom, prodTo , shopCd, shopSeq ,false );
			}
			@Override
			public void widgetSelected(SelectionEvent e) {
	             setbindComboPageSector(scb_paing_bottom, cb_paing_bottom, totalpage_bottom, "");
	             String prodFrom ="";
				 String prodTo ="";
				 
	             if( txt_datafrom.getText().trim().length() >0 && txt_datato.getText().trim().length() >0  ){
	            	 prodFrom = txt_datafrom.getText() +" 00:00:00";
	            	 prodTo = txt_datato.getText()+" 23:59:59";
	             }
	             
				TreeItem[] item = tree.getSelection();
				String shopCd ="";
				String shopSeq ="";
				if( item.length>0){
					shopCd = item[0].getText(2);
					shopSeq = item[0].getText(3);
				}
	             searchBottomUserID(prodFrom, prodTo, shopCd, shopSeq , false);
			}
		});
		
		
		lblNewLabel_121 = new Label(composite_bottom, SWT.NONE);
		GridData gd_lblNewLabel_12 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel_12.widthHint = 50;
		lblNewLabel_121.setLayoutData(gd_lblNewLabel_12);
		lblNewLabel_121.setText("/ 1");		
		
	
		btn_next1 = new Button(composite_bottom, SWT.NONE);
		btn_next1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표우.png"));
		btn_next1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				gridListNext_bottom();
			}
		});


		// These three empty labels pad the row: the twelve controls above plus three fillers make
		// 15 cells, so the grid below, which spans 15 columns, starts on its own full-width row.
		new Label(composite_bottom, SWT.NONE);
		new Label(composite_bottom, SWT.NONE);
		new Label(composite_bottom, SWT.NONE);

		
		gridTableViewer_bottom = new GridTableViewer(composite_bottom, 285278978);
		// With hash lookup on, the viewer finds rows through equals and hashCode, so row objects
		// must keep both stable while shown.
		gridTableViewer_bottom.setUseHashlookup(true);
		grid_bottom = gridTableViewer_bottom.getGrid();
		grid_bottom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 15, 1));
		grid_bottom.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		grid_bottom.setLinesVisible(true);
		grid_bottom.setHeaderVisible(true);
		
		grid_bottom.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {

				// Only clicks above getHeaderHeight() sort. Header space past the last column has
				// no GridColumn and returns before sorting.
				if (e.y < grid_bottom.getHeaderHeight()) {	// header 을 클릭한 경우  
					GridColumn gc = grid_bottom.getColumn(new Point(e.x, e.y));
					// 컬럼이 없는 헤더 영역을 클릭한 경우
					if (gc == null) {
						return;
					}
				    String headerName = gc.getText();

				    headerClickSort(headerName, gridTableViewer_bottom );
 
				}
			}
		});				
		

		grid_bottom.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
			  // keyCode 99 is the character 'c'. stateMask must equal CONTROL exactly, so
			  // Ctrl+Shift+C does not copy.
			  if(e.keyCode == 99 && e.stateMask == SWT.CONTROL){//Ctrl + c
				  Clipboard clipboard = new Clipboard(shell.getDisplay());
				  String plainText = cellText.toString();
				  String rtfText = String.format("{\\rtf1\\b %s}",cellText.toString());
				  TextTransfer textTransfer = TextTransfer.getInstance();
				  RTFTransfer rftTransfer = RTFTransfer.getInstance();
				  clipboard.setContents(new String[] { plainText, rtfText }, new Transfer[] { textTransfer, rftTransfer });
				  // Disposing the Clipboard right after setContents releases its native handle; a
				  // new one is made on each key press.
				  clipboard.dispose();
			  }
			}
		});

		 

		// This is a second mouse listener on the same grid, so header clicks also reach it. It
		// copies the clicked cell as plain text and as bold RTF. A click outside any cell makes
		// getCell return null, the exception is caught, and nothing is copied.
		gridTableViewer_bottom.getGrid().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				try{
				Clipboard clipboard = new Clipboard(shell.getDisplay());
				ViewerCell viewerCell = gridTableViewer_bottom.getCell(new Point(e.x, e.y));
				// This local cellText shadows the field of the same name, so the Ctrl+C handler
				// above never sees the value read here.
				String cellText = viewerCell.getText();
				YDMAStringUtil.Print("Cell clicked: "+cellText) ;
				String plainText = cellText.toString();
				String rtfText = String.format("{\\rtf1\\b %s}",cellText.toString());				  
				TextTransfer textTransfer = TextTransfer.getInstance();
				RTFTransfer rftTransfer = RTFTransfer.getInstance();
				clipboard.setContents(new String[] { plainText, rtfText }, new Transfer[] { textTransfer, rftTransfer });
				clipboard.dispose();
				}catch(Exception e1){
				}
			}
		});	
		
		gridTableViewer_bottom.addSelectionChangedListener(new ISelectionChangedListener() {			
			@Override public void selectionChanged(SelectionChangedEvent event) {
				checkcount = 2;
			}
		});
		
		gridTableViewer_bottom.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
			}
		});
		
		MyColumnHeaderRenderer myHeaderRender = new MyColumnHeaderRenderer();
		myHeaderRender.setRGB(68, 80, 94);  // 배경색
    	myHeaderRender.setFGC(SWT.COLOR_WHITE); // 글자색


		// Each row holds the header text at [0] and the width at [1]. A width that is not numeric
		// makes parseInt throw before later columns are added.
		for (int i = 0; i < column_name_mst2.length; i++) {
			final String[] column = column_name_mst2[i];
				GridColumn tableViewerColumn_x = new GridColumn(grid_bottom, SWT.NONE);
				tableViewerColumn_x.setHeaderRenderer(myHeaderRender); 				
				tableViewerColumn_x.setWidth(Integer.parseInt(column[1]));
				tableViewerColumn_x.setText(column[0]);
		}

		// These are page sizes from 25 to 5000. The third argument is the position in the combo,
		// and 25 is selected at startup.
		scb_choicepage_bottom.add("25", "25", 0);
		scb_choicepage_bottom.add("50", "50", 1);
		scb_choicepage_bottom.add("100", "100", 2);
		scb_choicepage_bottom.add("200", "200", 3);
		scb_choicepage_bottom.add("500", "500", 4);
		scb_choicepage_bottom.add("700", "700", 5);
		scb_choicepage_bottom.add("1000", "1000", 6);
		scb_choicepage_bottom.add("1500", "1500", 7);
		scb_choicepage_bottom.add("2000", "2000", 8);		
		scb_choicepage_bottom.add("2500", "2500", 9);
		scb_choicepage_bottom.add("3000", "3000", 10);
		scb_choicepage_bottom.add("3500", "3500", 11);
		scb_choicepage_bottom.add("4000", "4000", 12);
		scb_choicepage_bottom.add("4500", "4500", 13);
		scb_choicepage_bottom.add("5000", "5000", 14);			
		scb_choicepage_bottom.selectValue("25");
		
		// Paging starts with a single page "1", matching the "/ 1" label set above.
		scb_paing_bottom.add("1", "1", 0);	
		cb_paing_bottom.select(0);
		
		// The providers are attached after the columns exist, so labels can be drawn per column.
		gridTableViewer_bottom.setLabelProvider(new ProdMstLableProvider2());
		gridTableViewer_bottom.setContentProvider(  new ProdMstContentProvider1());
		
		
		// Switching tabs resets paging to the first page. It searches again only when a shop is
		// selected in the tree.
		tabFolder_bottom.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				scb_searchstats.getSelectionValue();
				txt_search.getText();				
				cb_paing_bottom.select(0);		
			
				String prodFrom ="";
				String prodTo ="";
				if( txt_datafrom.getText().trim().length() >0 && txt_datato.getText().trim().length() >0  ){
					prodFrom = txt_datafrom.getText() +" 00:00:00";
					prodTo = txt_datato.getText()+" 23:59:59";
				}
				
				
				TreeItem[] item = tree.getSelection();
				String shopCd ="";
				String shopSeq ="";
				if( item.length>0){
					shopCd = item[0].getText(2);
					shopSeq = item[0].getText(3);
				}
				
				if( !shopCd.equals("") ){
					searchBottomUserID(prodFrom, prodTo, shopCd, shopSeq , false);
				}
			}
		});
		createContextMenu(gridTableViewer_bottom);
	}
}
