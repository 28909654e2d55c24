package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import java.util.Collection;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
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
import org.eclipse.swt.events.MouseTrackListener;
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
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public class Product11stManager extends Composite {
	protected boolean flag = true;
	String cellText = "";
	private Tree tree;
	private TreeViewer gridTableViewer;
	private Tree grid;
	private GridTableViewer gridTableViewer_top;
	private Grid grid_top;
	private Combo cb_listall_top;
	private ShopCombo scb_choicepage;
	private ShopCombo scb_paing;
	private ShopCombo scb_listall_top;
	private ComboViewer comboViewer_15;
	private Button btn_sendshopok;
	private int checkcount = 0;
	private int totalpage;
	String cmdID = "A";
	private Button btn_editer;

	/**
	 * Set during field initialisation, after the Composite constructor has set the parent, so
	 * getShell already has a value here.
	 */
	final Shell shell = getShell();
	private Button btn_excel_top;
	private Button btn_totdelete;
	private Button btn_totmove;
	private Button btn_delThumbnailError;
	private Button btn_sync;
	private TabFolder tabFolder_top;
	private Composite composite_4;
	private Label lblNewLabel_10;
	private Label lblNewLabel_11;
	private Combo cb_choicepage;
	private Button btn_back;
	private Label lblNewLabel_12;
	private Button btn_next;
	private Combo cb_paing;
	private ComboViewer comboViewer;
	private Text txt_datafrom;
	private Text txt_datato;
	
	/**
	 * Accepts an array or any Collection. Any other input, including null, shows an empty grid.
	 */
	class ProdMstContentProvider1 extends ArrayContentProvider implements IStructuredContentProvider {
		@Override
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof Object[]) {
				return (Object[]) inputElement;
			} else if (inputElement instanceof Collection) {
				return ((Collection) inputElement).toArray();
			}
			return new Object[0];
		}
	}
	
	/**
	 * Tree input and every element must be ShopProductDto. Top-level rows are the children of the
	 * input object, and deeper levels come from getChild in the same way.
	 */
	private class ProdMstContentProvider implements ITreeContentProvider {
		
		@Override
		public Object[] getElements(Object inputElement) {
			return ((ShopProductDto)inputElement).getChild().toArray();
		}

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			return getElements(parentElement);
		}
		
		@Override
		public boolean hasChildren(Object element) {
			// getChild must not return null here, because size is called on it directly.
			if(((ShopProductDto)element).getChild().size() > 0) {
				return true;
			}
			return false;
		}

		@Override
		public Object getParent(Object element) {
			// A null element has no parent. Any other element must be a ShopProductDto.
			if(element == null) {
				return null;
			}
			return ((ShopProductDto)element).getParent();
		}
	}
	
	/**
	 * Builds the bottom toolbar, paging controls and product list inside composite_4, so
	 * composite_4, tabFolder_top, tree and both date fields must exist before this is called. Some
	 * checks read this parameter and others the field of the same name, so callers should pass the
	 * same value as the field.
	 */
	public void definededDisplayItemsTopTabList(String cmdID) {
		btn_sendshopok = new Button(composite_4, SWT.NONE);
		btn_sendshopok.setText("상품송신");
		GridData gd_btn_sendshopok = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_sendshopok.heightHint = 30;
		gd_btn_sendshopok.widthHint = 95;
		btn_sendshopok.setLayoutData(gd_btn_sendshopok);
		btn_sendshopok.setToolTipText("상품쇼핑몰에송신하기");
		btn_sendshopok.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N상품매칭.png"));
		btn_sendshopok.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (MLinkCommon.get().isPaymentCompleted()) {
					// The send dialog gets true only in "U" mode. Without a completed payment, the
					// free-version info dialog is shown instead.
					boolean flag = cmdID.equals("U");
					openSendShopAdditionalInfo(flag);
				} else {
					MLinkCommon.get().mlinkFreeInfo(getShell());
				}
			}
		});
		
		comboViewer_15 = new ComboViewer(composite_4, SWT.NONE);
		cb_listall_top = comboViewer_15.getCombo();
		cb_listall_top.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		cb_listall_top.setItems(new String[] {"선택 상품", "현재 페이지 상품", "전체 상품"});
		cb_listall_top.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		
		// Starts on the first choice, selected products.
		cb_listall_top.select(0);
		scb_listall_top = new ShopCombo(cb_listall_top);
		
		// 엑셀저장 버튼 선언 및 액션 추가.
		btn_excel_top = new Button(composite_4, SWT.NONE);
		btn_excel_top.setText("엑셀저장");
		GridData gd_btn_excel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_excel.heightHint = 30;
		gd_btn_excel.widthHint = 95;
		btn_excel_top.setLayoutData(gd_btn_excel);
		btn_excel_top.setToolTipText("검색자료저장하기");
		btn_excel_top.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N엑셀저장.png"));
		btn_excel_top.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Sets checkcount to 1 before the save runs.
				checkcount = 1;
				saveAsExcel();
			}
		});
		
		if (this.cmdID.equals("A")) {
			// 검색조건 삭제를 위한 삭제 버튼 선언 및 액션 추가.
			btn_totdelete = new Button(composite_4, SWT.NONE);
			btn_totdelete.setText("검색조건 삭제");
			GridData gd_btn_totdelete = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd_btn_totdelete.heightHint = 30;
			gd_btn_totdelete.widthHint = 120;
			btn_totdelete.setLayoutData(gd_btn_totdelete);
			btn_totdelete.setToolTipText("검색조건 해당 상품들 엠링크에서 전체삭제하기");
			btn_totdelete.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N삭제.png"));
			btn_totdelete.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Errors are only printed to the console. The user gets no message.
					try {
						deleteConditionProduct();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});			

			// 검색조건 상품들을 수정대기 상태로 일괄 이동하는 버튼 선언 및 액션 추가.
			btn_totmove = new Button(composite_4, SWT.NONE);
			btn_totmove.setText("수정상태로 변경");
			GridData gd_btn_totmove = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd_btn_totmove.heightHint = 30;
			gd_btn_totmove.widthHint = 125;
			btn_totmove.setLayoutData(gd_btn_totmove);
			btn_totmove.setToolTipText("검색조건 상품들중 판매중인 쇼핑몰에서 수정대기 상태로 이동하기");
			btn_totmove.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N선택삭제.png"));
			btn_totmove.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					try {
						moveConditionProduct();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});
			
			// 썸네일 오류 상품 수정대기 일괄적용 버튼 선언 및 액션 추가.
			btn_delThumbnailError = new Button(composite_4, SWT.NONE);
			btn_delThumbnailError.setText("썸네일오류삭제");
			// Hidden controls keep their grid cell unless GridData.exclude is set, so this button
			// still takes space.
			btn_delThumbnailError.setVisible(false);
			GridData gd_btn_delThumbnailError = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd_btn_delThumbnailError.heightHint = 25;
			gd_btn_delThumbnailError.widthHint = 120;
			btn_delThumbnailError.setLayoutData(gd_btn_delThumbnailError);
			btn_delThumbnailError.setToolTipText("썸네일 오류상품 수정대기로 보내기");
			btn_delThumbnailError.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N선택삭제.png"));
			btn_delThumbnailError.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					try {
						moveThumbnailErrorConditionProduct();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});
		} else if (this.cmdID.equals("C")) {
			// 엠링크 서버와 쇼핑몰상품구조 동기화 액션.
			btn_sync = new Button(composite_4, SWT.NONE);
			btn_sync.setText("동기화1");
			GridData gd_btn_sync = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd_btn_sync.heightHint = 30;
			gd_btn_sync.widthHint = 95;
			btn_sync.setLayoutData(gd_btn_sync);
			btn_sync.setToolTipText("선택한 상품이 쇼핑몰 코드가 없는 경우 쇼핑몰 코드를 가저와 동기화합니다.");
			btn_sync.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N재연결.png"));
			btn_sync.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					saveAsSyncWithShopcd();
				}
			});
			
			// The editor button exists only for these two shop codes. getShopcd must not return
			// null, because equals is called on it.
			if  (CommonCode.get().getShopcd().equals("shop0075") || CommonCode.get().getShopcd().equals("shop0055")) {
				btn_editer = new Button(composite_4, SWT.NONE);
				btn_editer.setText("에디터변경");
				GridData gd_btn_editer = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
				gd_btn_editer.heightHint = 30;
				btn_editer.setLayoutData(gd_btn_editer);
				btn_editer.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N재연결.png"));
				btn_editer.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						setEditer();
					}
				});		
			}
		} else if (this.cmdID.equals("U")) {
			// 엠링크 서버와 쇼핑몰상품구조 동기화 액션.
			btn_sync = new Button(composite_4, SWT.NONE);
			btn_sync.setText("동기화2");
			GridData gd_btn_sync = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd_btn_sync.heightHint = 30;
			gd_btn_sync.widthHint = 95;
			btn_sync.setLayoutData(gd_btn_sync);
			btn_sync.setToolTipText("선택한 상품이 쇼핑몰 코드가 없는 경우 쇼핑몰 코드를 가져와 동기화합니다.");
			btn_sync.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N재연결.png"));
			btn_sync.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					saveAsSync();
				}
			});
			
			if  (CommonCode.get().getShopcd().equals("shop0075") || CommonCode.get().getShopcd().equals("shop0055")) {
				btn_editer = new Button(composite_4, SWT.NONE);
				btn_editer.setText("에디터변경");
				btn_editer.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
				btn_editer.setToolTipText("선택한 상품이 쇼핑몰 코드가 없는 경우 쇼핑몰 코드를 가저와 동기화합니다.");
				btn_editer.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N재연결.png"));
				btn_editer.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						setEditer();
					}
				});
			}				
		}
		
		lblNewLabel_10 = new Label(composite_4, SWT.NONE);
		lblNewLabel_10.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblNewLabel_10.setBackground(SWTResourceManager.getColor(240, 240, 240));

		lblNewLabel_11 = new Label(composite_4, SWT.NONE);
		lblNewLabel_11.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNewLabel_11.setText("페이지당 개수 : ");

		cb_choicepage = new Combo(composite_4, SWT.NONE);
		cb_choicepage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

		scb_choicepage = new ShopCombo(cb_choicepage);
		
		cb_choicepage.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				PageRefresh();
			}
		});

		btn_back = new Button(composite_4, SWT.NONE);
		btn_back.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표좌.png"));
		btn_back.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				gridListBack();
			}
		});

		comboViewer = new ComboViewer(composite_4, SWT.NONE);
		cb_paing = comboViewer.getCombo();
		scb_paing = new ShopCombo(cb_paing);
		
		GridData gd_combo = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo.widthHint = 30;
		cb_paing.setLayoutData(gd_combo);
		cb_paing.addSelectionListener(new SelectionAdapter() {
			// This fires on Enter in the combo, so the typed page text is passed on.
			// widgetSelected passes an empty string instead.
			public void widgetDefaultSelected(SelectionEvent e) {
				setbindComboPageSector(scb_paing, cb_paing, totalpage, Product11stManager.this.cb_paing.getText());
				
				String startdate = "";
				String enddate = "";

				// 시작일, 종료일이 모두 입력된 경우만 기간 조건으로 사용함.
				if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
					startdate = txt_datafrom.getText() + " 00:00:00";
					enddate = txt_datato.getText() + " 23:59:59";
				}
		        
				if(Product11stManager.this.cmdID.equals("A")){		
					search(startdate, enddate, false);
				}else if(Product11stManager.this.cmdID.equals("C")){		
					search(startdate, enddate, false);
				} else if(Product11stManager.this.cmdID.equals("U")){
					// Shop code and sequence come from columns 2 and 3 of the first selected row
					// in tree. Both stay empty when nothing is selected.
					TreeItem[] item = tree.getSelection();
					String shopCd = "";
					String shopSeq = "";
					if (item.length > 0) {
						shopCd = item[0].getText(2);
						shopSeq = item[0].getText(3);
					}
					searchTopUserID(startdate, enddate, shopCd, shopSeq, false);
				}
			}
			
			public void widgetSelected(SelectionEvent e) {
				setbindComboPageSector(scb_paing, cb_paing, totalpage, "");
				
				String startdate = "";
				String enddate = "";

				// 시작일, 종료일이 모두 입력된 경우만 기간 조건으로 사용함.
				if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
					startdate = txt_datafrom.getText() + " 00:00:00";
					enddate = txt_datato.getText() + " 23:59:59";
				}
				
				if(Product11stManager.this.cmdID.equals("A")){		
					search(startdate, enddate, false);
				}else if(Product11stManager.this.cmdID.equals("C")){		
					search(startdate, enddate, false);
				} else if(Product11stManager.this.cmdID.equals("U")){
					TreeItem[] item = tree.getSelection();
					String shopCd = "";
					String shopSeq = "";
					if (item.length > 0) {
						shopCd = item[0].getText(2);
						shopSeq = item[0].getText(3); //상호 or user seq..
					}
					searchTopUserID(startdate, enddate, shopCd, shopSeq, false);
				}
			}
		});

		lblNewLabel_12 = new Label(composite_4, SWT.NONE);
		GridData gd_lblNewLabel_12 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel_12.widthHint = 50;
		lblNewLabel_12.setLayoutData(gd_lblNewLabel_12);
		// Initial total that matches the single page added to scb_paing below.
		lblNewLabel_12.setText("/ 1");

		btn_next = new Button(composite_4, SWT.NONE);
		btn_next.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표우.png"));
		btn_next.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				gridListNext();
			}
		});
		
		// 사용자 ID 가 정해지면 사용하기 위함.
		if(cmdID.equals("U")) {
			gridTableViewer_top = new GridTableViewer(composite_4, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.CENTER | SWT.VIRTUAL);
			
			gridTableViewer_top.setUseHashlookup(true);
			grid_top = gridTableViewer_top.getGrid();
			// A horizontal span of 13 makes the list take its own full row under the toolbar.
			grid_top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 13, 1));
			grid_top.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
			grid_top.setLinesVisible(true);
			grid_top.setHeaderVisible(true);
				
			grid_top.addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					// Only clicks inside the header band sort. Clicks on rows fall through to the
					// copy listener.
					if (e.y < grid_top.getHeaderHeight()) {
						// header가 클릭됬을 때
						String headerName = grid_top.getColumn( new Point(e.x,e.y)).getText();
						
						headerClickSort(headerName, gridTableViewer_top);
					}					
				}
			});

			// Ctrl+C 입력 시 셀 텍스트를 클립보드에 복사함.
			grid_top.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// The exact stateMask match means Ctrl with another modifier does not copy.
					// The field cellText is copied as plain text and as bold RTF.
					if((e.keyCode == 99) && e.stateMask == SWT.CTRL){
						Clipboard clipboard = new Clipboard(shell.getDisplay());
						String plainText = cellText.toString();
						String rtfText = String.format("{\\rtf1\\b %s}", cellText.toString());
						TextTransfer textTransfer = TextTransfer.getInstance();
						RTFTransfer rftTransfer = RTFTransfer.getInstance();
						clipboard.setContents(new String[] {plainText, rtfText}, new Transfer[] {textTransfer, rftTransfer});
						clipboard.dispose();
					}
				}
			});
			
			gridTableViewer_top.getGrid().addMouseListener(new MouseAdapter() {
				@Override
				public void mouseDown(MouseEvent e) {
					
					try {
						Clipboard clipboard = new Clipboard(shell.getDisplay());
						ViewerCell viewerCell = gridTableViewer_top.getCell(new Point(e.x, e.y));	
						// This local cellText hides the field, so a click does not update the text
						// that Ctrl+C copies.
						String cellText = viewerCell.getText();
						YDMAStringUtil.Print("Cell clicked: " + cellText);	
						String plainText = cellText.toString();
						String rtfText = String.format("{\\rtf1\\b %s}", cellText.toString());
						TextTransfer textTransfer = TextTransfer.getInstance();
						RTFTransfer rftTransfer = RTFTransfer.getInstance();			
						clipboard.setContents(new String[] {plainText, rtfText}, new Transfer[] {textTransfer, rftTransfer});
						clipboard.dispose();
					} catch (Exception e2) {
					}
				}
			});
			
			gridTableViewer_top.addSelectionChangedListener(new ISelectionChangedListener() {
				
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					// In this mode checkcount only records that some selection happened. The tree
					// branch stores the real selected count.
					checkcount=1;
				}
			});
			

			gridTableViewer_top.addDoubleClickListener(new IDoubleClickListener() {

				@Override
				public void doubleClick(DoubleClickEvent event) {
				}
			});

			// One tooltip is shared by the whole grid. It is hidden when the mouse enters and
			// refilled by getTooltip on hover.
			final ToolTip ToolTip = new ToolTip(this.getShell(), SWT.NONE);
			
			grid_top.addMouseTrackListener(new MouseTrackListener() {
				
				@Override
				public void mouseHover(MouseEvent e) {
					getTooltip(ToolTip, e);
				}
				
				@Override
				public void mouseExit(MouseEvent arg0) {
				}
				
				@Override
				public void mouseEnter(MouseEvent arg0) {
					ToolTip.setVisible(false);
				}
			});
			
			// 헤더 렌더러 및 컬럼 생성.
			MyColumnHeaderRenderer myHeaderRender2 = new MyColumnHeaderRenderer();
			myHeaderRender2.setRGB(68, 80, 94);
			myHeaderRender2.setFGC(SWT.COLOR_WHITE);
			
			gridTableViewer_top.setContentProvider(new ProdMstContentProvider1());
			gridTableViewer_top.setLabelProvider(new ProdMstLableProvider1());
			
			// Each entry holds {header text, width}. The width must be an integer string, or
			// parseInt throws and the remaining columns are not built.
			for(String[] column : column_name_mst1) {
				GridColumn tableViewerColumn_x = new GridColumn(grid_top, SWT.NONE);
	 			tableViewerColumn_x.setHeaderRenderer(myHeaderRender2);
				tableViewerColumn_x.setWidth(Integer.parseInt(column[1]));
				tableViewerColumn_x.setText(column[0]);
				tableViewerColumn_x.getHeaderTooltip();
			}			
			
			gridTableViewer_top.setLabelProvider(new ProdMstLableProvider1());
			gridTableViewer_top.setContentProvider(new ProdMstContentProvider1());

		}else {
			gridTableViewer = new TreeViewer(composite_4, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.CENTER | SWT.VIRTUAL);
			gridTableViewer.setUseHashlookup(true);
			grid = gridTableViewer.getTree();
			grid.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 13, 1));
			grid.setHeaderForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
			grid.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
			grid.setHeaderBackground(SWTResourceManager.getColor(68, 80, 94));
			grid.setLinesVisible(true);
			grid.setHeaderVisible(true);
				
			gridTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					// checkcount holds the number of selected tree rows, which is 0 after the
					// selection is cleared.
					checkcount = grid.getSelectionCount();
				}
			});
			

			gridTableViewer.addDoubleClickListener(new IDoubleClickListener() {

				@Override
				public void doubleClick(DoubleClickEvent event) {
				}
			});

			gridTableViewer.setContentProvider(new ProdMstContentProvider());
			
			for(String[] column : column_name_mst) {
				TreeViewerColumn tableViewerColumn_x = new TreeViewerColumn(gridTableViewer, SWT.NONE);
				tableViewerColumn_x.getColumn().setWidth(Integer.parseInt(column[1]));
				tableViewerColumn_x.getColumn().setText(column[0]);
				// This sets the viewer-wide label provider, so each pass replaces the previous
				// one.
				tableViewerColumn_x.getViewer().setLabelProvider(new ProdMstLableProvider());
			}
		}

		// Indexes must run consecutively. "U" mode gets 500-step sizes up to 5000 (15 entries),
		// other modes 1000-step sizes (12 entries). The default is 25.
		scb_choicepage.add("25", "25", 0);
		scb_choicepage.add("50", "50", 1);
		scb_choicepage.add("100", "100", 2);
		scb_choicepage.add("200", "200", 3);
		scb_choicepage.add("500", "500", 4);
		scb_choicepage.add("700", "700", 5);
		scb_choicepage.add("1000", "1000", 6);
		scb_choicepage.add("1500", "1500", 7);
		
		if(this.cmdID.equals("U")) {
			scb_choicepage.add("2000", "2000", 8);
			scb_choicepage.add("2500", "2500", 9);
			scb_choicepage.add("3000", "3000", 10);
			scb_choicepage.add("3500", "3500", 11);
			scb_choicepage.add("4000", "4000", 12);
			scb_choicepage.add("4500", "4500", 13);
			scb_choicepage.add("5000", "5000", 14);
		} else {
			scb_choicepage.add("2000", "2000", 8);
			scb_choicepage.add("3000", "3000", 9);
			scb_choicepage.add("4000", "4000", 10);
			scb_choicepage.add("5000", "5000", 11);
		}
		scb_choicepage.selectValue("25");
		
		// Paging starts with a single page 1, which matches the "/ 1" label.
		scb_paing.add("1", "1", 0);
		cb_paing.select(0);
		
		// These empty labels only fill layout cells in composite_4.
		new Label(composite_4, SWT.NONE);
		new Label(composite_4, SWT.NONE);
		new Label(composite_4, SWT.NONE);
		
		tabFolder_top.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// A tab click always goes back to the first page before searching.
				cb_paing.select(0);
				
				String startdate = "";
				String enddate = "";

				// 시작일, 종료일이 모두 입력된 경우만 기간 조건으로 사용함.
				if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
					startdate = txt_datafrom.getText() + " 00:00:00";
					enddate = txt_datato.getText() + " 23:59:59";
				}
		        
				// Inside this listener, cmdID is the method parameter, not the field. "C" has no
				// branch, so a tab click in that mode only resets the page combo.
				if(cmdID.equals("U")) {
					TreeItem[] item = tree.getSelection();
					String shopCd = "";
					String shopSeq = "";
					if (item.length > 0) {
						shopCd = item[0].getText(2);
						shopSeq = item[0].getText(3);
					}
					// A tab click searches only when a shop row with a sequence is selected. The
					// pager listeners search even with empty shop values.
					if(!shopSeq.equals("")){
						searchTopUserID(startdate, enddate, shopCd, shopSeq, false);
					}
				} else if(Product11stManager.this.cmdID.equals("A")){		
					search(startdate, enddate, false);
				}
			}
		});
		
		// 우클릭 메뉴 등록
		if(this.cmdID.equals("U")) {
			createContextMenu(gridTableViewer_top);
		} else {
			createContextMenu(gridTableViewer);		
		}
	}
}
