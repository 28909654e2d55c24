/*
 * Shows a dialog that imports wholesale-mall products from one or more Excel files and saves them
 * through DomesinShopDao. The user first picks a sheet format with a radio button, which stores
 * "0" or "1" in the value field. For format "0" the user also picks a mall from the combo.
 * Pressing the file button then routes to fileUpload or multiFileUpload depending on the flag
 * given to the constructor. Each file is read, mapped to products by a mall-specific mapper chosen
 * from the shop code, flattened by setDataBinding and saved with the self-modification codes shown
 * by the ten disabled checkboxes. Progress and timing lines go to a YDMAProgressBar console.
 */
package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.common.IShopFunnShopDataListener;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.domesin.DomesinShopDao;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.shop.onchannel.OnChannelCommon;
import com.qualevex.mlink.shop.sellmall.SellmallCommon;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.excel.MyDataManagerFactory;
import com.qualevex.mlink.tot.data.excel.MyExcelManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public class ProductManagementUpload extends CommandDialog {
	
	/**
	 * Used both as the shell title and as the title of every message dialog this class opens.
	 */
	public static String TITLE = "도매상품 업로드";
	
	ProductManagementDosin opener; 	
	
	Button btnOk;
	Button btnCancel;
	
	private Composite composite;
	private Button btn_search;
	private Combo cb_shoplist;
	private ShopCombo scb_shoplist;
	/**
	 * Declared here but never assigned or read by any code in this class.
	 */
	IShopFunnShopDataListener IDataFunnBind;	
	private Label lblNewLabel;
	private Label lblNewLabel_1;
	private Button btnRadioButton;
	private Button btnRadioButton_1;	
	/**
	 * Format code set by uploadFile: "0" for the first radio button, "1" for the second. It stays
	 * null until a radio is chosen, and btn_search_selectionEvent treats null as "no format
	 * selected".
	 */
	private String value; 
	private Label label;
	private Button btnUseNaverCategory;
	/**
	 * Passed to the per-mall mapper only in the non-MLink branch; it mirrors the Naver category
	 * checkbox.
	 */
	private boolean useNaverCate = false;
	/**
	 * The useSelfChange flags are written by their checkbox listeners but never read here; the
	 * saved code is rebuilt from the checkboxes themselves in getSelectedSelfmod_no.
	 */
	private boolean useSelfChange = true;
	private boolean useSelfChange_1 = true;
	private boolean useSelfChange_2 = true;
	private boolean useSelfChange_3 = true;
	private boolean useSelfChange_4 = true;
	private boolean useSelfChange_5 = true;
	private boolean useSelfChange_6 = true;
	private boolean useSelfChange_7 = true;
	private boolean useSelfChange_8 = true;
	private boolean useSelfChange_9 = true;
	private boolean useSelfChange_10 = true;
	/**
	 * "MULTI" sends uploads to multiFileUpload; any other value uses fileUpload. It must not be
	 * null, because btn_search_selectionEvent calls equals on it.
	 */
	private String _flag;
	
	private Label label_1;
    /**
     * Progress value handed to every console message; reset to 0 at the start of each upload and
     * bumped when a file fails or is saved.
     */
    int progress = 0;
	
	private Label label_2;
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
	
	/**
	 * Formats the timestamps that prefix the console log lines, for example "[2024-01-01
	 * 09:00:00]" style text.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Label label_3;
	

    /**
     * Stores the opener and mode flag only; widgets are built later when JFace calls
     * createDialogArea.
     */
    public ProductManagementUpload(Shell parentShell, ProductManagementDosin opener,String flag) {
        super(parentShell);
        setShellStyle(SWT.BORDER | SWT.CLOSE | SWT.RESIZE);
        this._flag = flag;        
        this.opener = opener;
    }
	
	 @Override
	    protected Control createDialogArea(Composite parent) {
	        Composite container = new Composite(parent, SWT.NONE);
	        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	        container.setLayout(new GridLayout(1, false));

			composite = new Composite(container, SWT.NONE);
			// A null layout means every child below is placed by its absolute setBounds
			// coordinates, so moving one control requires adjusting the others by hand.
			composite.setLayout(null);
			GridData gd_composite = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
			gd_composite.heightHint = 171;
			composite.setLayoutData(gd_composite);
		
			cb_shoplist = new Combo(composite, SWT.READ_ONLY);
			cb_shoplist.setBounds(23, 261, 314, 23);
			scb_shoplist = new ShopCombo(cb_shoplist);
			
			// 파일 선택 후 상품업로드 실행
			btn_search = new Button(composite, SWT.NONE);
			btn_search.setBounds(343, 256, 123, 30);
			btn_search.setText("파일찾기");
			btn_search.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N폴더만들기.png"));
			btn_search.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Passes the current value field, so the chosen format is the one from the
					// most recent radio event.
					btn_search_selectionEvent(value);
				}
			});
			// 이셀러스 양식 사용
			btnRadioButton = new Button(composite, SWT.RADIO);
			btnRadioButton.setBounds(33, 295, 97, 16);
			btnRadioButton.setText("이셀러스 양식");
			btnRadioButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// SWT sends a selection event both to the radio being turned off and to the
					// one being turned on, so both listeners call the same method, which reads the
					// second radio's state directly.
					uploadFile();
				}
			});
			// 엠링크 양식 사용
			btnRadioButton_1 = new Button(composite, SWT.RADIO);
			btnRadioButton_1.setBounds(137, 295, 85, 16);
			btnRadioButton_1.setText("엠링크 양식");
			btnRadioButton_1.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					uploadFile();				
				}
			});					
			// 네이버 카테고리 사용
			btnUseNaverCategory = new Button(composite, SWT.CHECK);
			btnUseNaverCategory.setBounds(33, 317, 330, 25);
			btnUseNaverCategory.setText("Naver 상품명으로 검색 상위 1개 상품 카테고리 적용");
			btnUseNaverCategory.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					useNaverCate = btnUseNaverCategory.getSelection();
				}
			});	
			
			// 셀러우선 수정사항 적용여부
			btnSelfChange = new Button(composite, SWT.CHECK);
			// Each self-modification checkbox is disabled, so the user cannot toggle it; its
			// checked state comes only from the configuration loaded in init.
			btnSelfChange.setTouchEnabled(true);
			btnSelfChange.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
			// Created checked, so the first branch of init is the one taken when init runs at the
			// end of createDialogArea.
			btnSelfChange.setSelection(true);
			btnSelfChange.setText("수정유지 항목(셀러우선)");
			btnSelfChange.setBounds(33, 345, 398, 23);
			btnSelfChange.setEnabled(false);
			btnSelfChange.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					useSelfChange = btnSelfChange.getSelection();
				}
			});	
			// 1:카테고리
			btnSelfChange_1 = new Button(composite, SWT.CHECK);
			btnSelfChange_1.setTouchEnabled(true);
			btnSelfChange_1.setText("1:카테고리");
			btnSelfChange_1.setSelection(true);
			btnSelfChange_1.setBounds(44, 367, 78, 23);
			btnSelfChange_1.setEnabled(false);
			btnSelfChange_1.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					useSelfChange_1 = btnSelfChange_1.getSelection();
				}
			});	
			// 2:상품명
			btnSelfChange_2 = new Button(composite, SWT.CHECK);
			btnSelfChange_2.setTouchEnabled(true);
			btnSelfChange_2.setText("2:상품명");
			btnSelfChange_2.setSelection(true);
			btnSelfChange_2.setBounds(123, 367, 67, 23);
			btnSelfChange_2.setEnabled(false);
			btnSelfChange_2.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					useSelfChange_2 = btnSelfChange_2.getSelection();
				}
			});	
			// 3:키워드
			btnSelfChange_3 = new Button(composite, SWT.CHECK);
			btnSelfChange_3.setTouchEnabled(true);
			btnSelfChange_3.setText("3:키워드");
			btnSelfChange_3.setSelection(true);
			btnSelfChange_3.setBounds(190, 367, 67, 23);
			btnSelfChange_3.setEnabled(false);
			btnSelfChange_3.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					useSelfChange_3 = btnSelfChange_3.getSelection();
				}
			});
			// 4:썸네일
			btnSelfChange_4 = new Button(composite, SWT.CHECK);
			btnSelfChange_4.setTouchEnabled(true);
			btnSelfChange_4.setText("4:썸네일");
			btnSelfChange_4.setSelection(true);
			btnSelfChange_4.setBounds(262, 367, 67, 23);
			btnSelfChange_4.setEnabled(false);
			btnSelfChange_4.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					useSelfChange_4 = btnSelfChange_4.getSelection();
				}
			});
			// 5:상세페이지
			btnSelfChange_5 = new Button(composite, SWT.CHECK);
			btnSelfChange_5.setTouchEnabled(true);
			btnSelfChange_5.setText("5:상세페이지");
			btnSelfChange_5.setSelection(true);
			btnSelfChange_5.setBounds(332, 367, 99, 23);
			btnSelfChange_5.setEnabled(false);
			btnSelfChange_5.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					useSelfChange_5 = btnSelfChange_5.getSelection();
				}
			});
			// 6:단가
			btnSelfChange_6 = new Button(composite, SWT.CHECK);
			btnSelfChange_6.setTouchEnabled(true);
			btnSelfChange_6.setText("6:단가");
			btnSelfChange_6.setSelection(true);
			btnSelfChange_6.setBounds(44, 386, 58, 23);
			btnSelfChange_6.setEnabled(false);
			btnSelfChange_6.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					useSelfChange_6 = btnSelfChange_6.getSelection();
				}
			});	
			// 7:배송비
			btnSelfChange_7 = new Button(composite, SWT.CHECK);
			btnSelfChange_7.setTouchEnabled(true);
			btnSelfChange_7.setText("7:배송비");
			btnSelfChange_7.setSelection(true);
			btnSelfChange_7.setBounds(123, 386, 67, 23);
			btnSelfChange_7.setEnabled(false);
			btnSelfChange_7.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					useSelfChange_7 = btnSelfChange_7.getSelection();
				}
			});	
			// 8:원산지
			btnSelfChange_8 = new Button(composite, SWT.CHECK);
			btnSelfChange_8.setTouchEnabled(true);
			btnSelfChange_8.setText("8:원산지");
			btnSelfChange_8.setSelection(true);
			btnSelfChange_8.setBounds(190, 386, 67, 23);
			btnSelfChange_8.setEnabled(false);
			btnSelfChange_8.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					useSelfChange_8 = btnSelfChange_8.getSelection();
				}
			});	
			// 9:옵션
			btnSelfChange_9 = new Button(composite, SWT.CHECK);
			btnSelfChange_9.setTouchEnabled(true);
			btnSelfChange_9.setText("9:옵션");
			btnSelfChange_9.setSelection(true);
			btnSelfChange_9.setBounds(262, 386, 58, 23);
			btnSelfChange_9.setEnabled(false);
			btnSelfChange_9.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					useSelfChange_9 = btnSelfChange_9.getSelection();
				}
			});	
			// A:반품배송비
			btnSelfChange_10 = new Button(composite, SWT.CHECK);
			btnSelfChange_10.setTouchEnabled(true);
			btnSelfChange_10.setText("A:반품배송비");
			btnSelfChange_10.setSelection(true);
			btnSelfChange_10.setBounds(332, 386, 99, 23);
			btnSelfChange_10.setEnabled(false);
			btnSelfChange_10.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					useSelfChange_10 = btnSelfChange_10.getSelection();
				}
			});
			
			Group grpltk = new Group(composite, SWT.NONE);
			grpltk.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
			grpltk.setText("엑셀 업로드 주의사항");
			grpltk.setBounds(23, 24, 443, 219);
			lblNewLabel_1 = new Label(grpltk, SWT.NONE);
			lblNewLabel_1.setBounds(19, 28, 410, 23);
			lblNewLabel_1.setText("- 배송비를 입력하지 않을 시 금액은 0원으로 자동 입력됩니다.");		
			label = new Label(grpltk, SWT.NONE);
			label.setBounds(19, 53, 421, 23);
			label.setText("- 이셀러스 양식 선택 시 .xls 형식의 엑셀 파일만 사용할 수 있습니다.");
			
			label_2 = new Label(grpltk, SWT.NONE);
			label_2.setBounds(19, 82, 410, 54);
			label_2.setText("- 수정유지 항목(셀러우선) : Corvana 자동 도매몰 변경사항 적용 시\n  10개 항목(카테고리,상품명,키워드,썸네일,상세페이지,가격,배송비,원산지,\n  옵션,반품배송비) 중 선택된 항목은 변경되지 않습니다.");
			
			label_1 = new Label(grpltk, SWT.NONE);
			label_1.setBounds(19, 142, 421, 23);
			label_1.setText("- 파일을 선택하면 자동으로 상품이 저장됩니다.");	
			label_3 = new Label(grpltk, SWT.NONE);
			label_3.setText("- [Naver 상품명으로 검색] 기능 사용 시 엑셀 업로드 처리 속도 시간이\n  길어질 수 있습니다.");
			label_3.setBounds(19, 171, 421, 30);

			 
			// The dome mall list is loaded only for login type 2. If the load fails, the combo
			// stays empty and an error message is shown.
			if (YDMASessonUtil.getLoginType() == 2) {
				try {
					List<CodeItem> dome = ShopProductDao.get().getDomeName("");
					scb_shoplist.setDataSource(dome);
				} catch (Exception e) {
					MessageDialog.openError(getShell(), TITLE, "도매몰 목록을 불러오지 못했습니다. \n" + e.getMessage());
				}
			}
			

			// Must run after all ten checkboxes exist, because init sets their selection from the
			// stored configuration.
			init();
			return container;
	 }
	 
	 /**
	  * Syncs the ten item checkboxes with the stored self-modification code from the system
	  * configuration. If loading the configuration fails, an error is shown and the boxes keep
	  * their default checked state. That state then flows into getSelectedSelfmod_no.
	  */
	 private void init() {
		 
		 if (btnSelfChange.getSelection()) {
			 ShopPreferencesDto dto1 = null;
				try {
					dto1 = ShopCommonDao.get().getSystemConf();
					
				} catch (Exception ex) {
					MessageDialog.openError(getShell(), TITLE, "설정 정보를 불러오지 못했습니다. \n" + ex.getMessage());
					return;
				}
				// The stored code is a colon-separated list of item codes, the same format
				// getSelectedSelfmod_no produces.
				String value = dto1.getSelfmod_no();
				
				// All boxes are cleared first, so only codes present in the stored string end up
				// checked. For example, a stored value of "1:3:A" leaves boxes 1, 3 and 10
				// checked.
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
				

								
				// Tokens are trimmed, and unknown tokens match no case and are ignored. A blank
				// token such as the one from an empty string also checks nothing.
				String[] tokens = value.split(":");
		        for (String token : tokens) {
		            switch (token.trim()) {
		                case "1":
		                	btnSelfChange_1.setSelection(true);
		                    break;
		                case "2":
		                	btnSelfChange_2.setSelection(true);
		                    break;
		                case "3":
		                	btnSelfChange_3.setSelection(true);
		                    break;
		                case "4":
		                	btnSelfChange_4.setSelection(true);
		                    break;
		                case "5":
		                	btnSelfChange_5.setSelection(true);
		                    break;
		                case "6":
		                	btnSelfChange_6.setSelection(true);
		                    break;
		                case "7":
		                	btnSelfChange_7.setSelection(true);
		                    break;
		                case "8":
		                	btnSelfChange_8.setSelection(true);
		                    break;
		                case "9":
		                	btnSelfChange_9.setSelection(true);
		                    break;
		                case "A":
		                	btnSelfChange_10.setSelection(true);
		                    break;
		            }
		        }	        
		         
			 }
		 else {
			 
			 	// When the master box is unchecked, every item is cleared and touch input is
			 	// switched off, so no item code is sent on save.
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
			 
			    btnSelfChange_1.setTouchEnabled(false);
				btnSelfChange_2.setTouchEnabled(false);
				btnSelfChange_3.setTouchEnabled(false);
				btnSelfChange_4.setTouchEnabled(false);
				btnSelfChange_5.setTouchEnabled(false);
				btnSelfChange_6.setTouchEnabled(false);
				btnSelfChange_7.setTouchEnabled(false);
				btnSelfChange_8.setTouchEnabled(false);
				btnSelfChange_9.setTouchEnabled(false);
				btnSelfChange_10.setTouchEnabled(false);

		 }
	 }	 
	    
	 /**
	  * Left empty, so the framework OK path does nothing here. The upload methods call
	  * super.okPressed() themselves after finishing.
	  */
	 @Override
	    protected void okPressed() {
	    }

	    @Override
	    protected void cancelPressed() {
	        // 창 숨기기
	        getShell().setVisible(false);
	    }
	           
	    /**
	     * Creates no buttons, so the button bar stays empty and uploads are started only through
	     * the file button.
	     */
	    protected void createButtonsForButtonBar(Composite parent) {
	    }

	    @Override
	    protected void configureShell(Shell newShell) {
	        newShell.setText(ProductManagementUpload.TITLE);
	        super.configureShell(newShell);
	    }

	    @Override
	    protected Point getInitialSize() {
	        return new Point(518, 510);
	    }	 
	    
	   /**
	    * Called from both radio listeners. The second radio (value "1") uses a fixed shop code, so
	    * the mall combo and the Naver option are disabled for it. Any other state re-enables them
	    * and selects format "0".
	    */
	   private void uploadFile() {
		   
		   if (btnRadioButton_1.getSelection() == true) {
			   cb_shoplist.setEnabled(false);
			   btnUseNaverCategory.setEnabled(false);
			   value = "1";
		   }			   
		   else {
			   cb_shoplist.setEnabled(true);
			   btnUseNaverCategory.setEnabled(true);
			   value = "0";
		   }
		   
	   }
	   
	   /**
	    * Checks the preconditions before any file dialog opens. A format must be chosen, and for
	    * format "0" a mall must be selected in the combo; an empty selection value counts as none.
	    * Format "1" always uses shop code "1". Exceptions from either upload path, including those
	    * rethrown by multiFileUpload, are reported here in an error dialog.
	    */
	   private void btn_search_selectionEvent(String value) {		
		   try {
			   String shopcd  = "";
			   if(value == null) {
				   MessageDialog.openInformation(getShell(), TITLE, "양식을 선택하신 후에 진행하여 주시기 바랍니다.");
				   return;
			   }
			   if(value.equals("0")) {
				   shopcd =  scb_shoplist.getSelectionValue();
				   if(shopcd.equals("")) {
					   MessageDialog.openInformation(getShell(), TITLE, "도매몰을 선택하신 후에 진행하여 주시기 바랍니다.");
					   return;
				   }
			   }else {
				   shopcd  = "1"; 
			   }
			   if(_flag.equals("MULTI")) {
				   multiFileUpload(value,shopcd);
			   }else {
				   fileUpload(value,shopcd);
			   }
			   
		   }catch(Exception e) {
			   MessageDialog.openError(getShell(), TITLE, "오류가 발생하였습니다. \n" + e.getMessage());
			   
		   }
	   }
	   
	   /**
	    * Uploads one Excel file. It selects the file, reads sheet 0, maps the rows with the mapper
	    * for shopcd, flattens the result and saves it. Cancelling the dialog returns without any
	    * effect. An empty or null mapping result shows a notice and stops before saving. Any
	    * exception closes the dialog and shows the message.
	    */
	   protected void fileUpload(String value, String shopcd) {
			try {
				FileDialog fileSelectionDialog = MyDataManagerFactory.createExcelFileSelectionDialog();
				// Only format "0" narrows the chooser to xls/xlsx; format "1" keeps whatever
				// filter the factory dialog was created with.
				if(value.equals("0")) {
					String[] filterExt = { "*.xls", "*.xlsx" };
					fileSelectionDialog.setFilterExtensions(filterExt);
				}
				String filePath = fileSelectionDialog.open();
				String domeName = ShopCommon.getDomeMallName(shopcd);
				
				// 취소 선택한 경우 null 리턴
				if (filePath == null) {
					return; 
				}
				
				String fileName = new File(filePath).getName();
				YDMAProgressBar console = new YDMAProgressBar();
				
				// The loading bar is a try-with-resources resource, so it is closed even when
				// reading or mapping throws and control jumps to the outer catch.
				try (IShopProgress loading = new ShopLoadingBar(getShell())) {
					progress = 0;
					console.start("단일 업로드 작업 시작", 1, 100, true);
					long start = System.currentTimeMillis();
					console.setValueBackWithFont("[" + sdf.format(new Date(start)) + "] 엑셀 읽기 시작 : " + fileName, progress, 1, 18);
			
					MyExcelManager readExcelManager = MyDataManagerFactory.createExcelManager(filePath);
					readExcelManager.loadData();
					List<List<String>> sheetContents = new ArrayList<List<String>>();
					Map<Integer, HashMap<String, String>> sheetContents1 = new HashMap<Integer, HashMap<String, String>>();
	
				// Row-list shapes serve the two list-based mappers. The map form, keyed by row
				// index, feeds the per-mall Esellers mapper. The shop9996 branch ignores both and
				// takes the manager itself.
				if (shopcd.equals("1") || shopcd.equals("shop7777")) // 엠링크 양식과 shop7777은 행 목록으로 읽음
					sheetContents = readExcelManager.getSheetContents(0, 2);
				else
					sheetContents1 = readExcelManager.getSheetMapContents_E(0, 0);
	
				long middle = System.currentTimeMillis();
				console.setValueBackWithFont("[" + sdf.format(new Date(middle)) + "] 엑셀 읽기 완료 (" + formatElapsedTime(middle-start) +")", progress, 1, 18);
				
				// 데이터 바인딩 처리				
				console.setValueBackWithFont("[" + sdf.format(new Date(middle)) + "] 데이터 바인딩 시작", progress, 1, 18);
								
				ProductResultDto prodresult = new ProductResultDto();
				
				// Dispatch on shop code: "shop9996" goes to OnChannelCommon, "shop7777" to
				// SellmallCommon, "1" to the MLink format mapper, and every other mall code to the
				// Esellers mapper with the Naver option.
				if (shopcd.equals("shop9996")) {
					prodresult = OnChannelCommon.get().getProductUploadMapping(readExcelManager);
					
				}
				else if (shopcd.equals("shop7777")) {
					prodresult = SellmallCommon.get().getProductUploadMapping(sheetContents);
					
				}
				else if (shopcd.equals("1")) {
					prodresult = MLinkCommon.get().getProductUploadMapping(sheetContents);
				}
				else {
					prodresult = MLinkCommon.get().getProductUploadMappingByEsellsers(sheetContents1, shopcd, useNaverCate);
					
				}
					
				long end = System.currentTimeMillis();				
				console.setValueBackWithFont("[" + sdf.format(new Date(end)) + "] 데이터 바인딩 완료 (" + formatElapsedTime(end-middle) +")", progress, 1, 18);
				
				if(prodresult == null || prodresult.items.size()==0 ) {
					 MessageDialog.openInformation(getShell(), TITLE,"검색된 내용이 없습니다. 확인 후에 업로드하여 주시기 바랍니다.");
					 loading.close();
					 return;
				}
					
				List<ProductResultDto> prodresultList = new ArrayList<ProductResultDto>();
				prodresultList.add(prodresult);
				
				console.setValueBackWithFont("[" + sdf.format(new Date(System.currentTimeMillis())) + "] 파일 로드 완료", progress, 1, 18);
				
				// The single result is wrapped in a one-element list so the same flattening used
				// by the multi-file path applies.
				List<ProductItemDto> contents = setDataBinding(prodresultList);
															
				// Passes 1 as fileNum, so a successful save reports progress 2 on the console.
				save(domeName,contents,console,progress,1);		
				
				loading.close();
				// Appends a space only when a mall name exists, so the completion message has no
				// leading space when the name is empty.
				domeName = !domeName.equals("")?domeName + " ":"";
				console.setValueBackWithFont(domeName+"단일 업로드 작업이 완료되었습니다." , progress, 1, 18);
				// Calls the parent okPressed directly, bypassing this class's empty override, once
				// the save has been attempted.
				super.okPressed();

				}
			}catch (Exception e) {
				close();
				MessageDialog.openError(getShell(), TITLE, "오류가 발생하였습니다. \n" + e.getMessage());
				return;
			}
	 }	   
	   
	 /**
	  * Uploads several files chosen in one dialog. Each file is read, mapped and saved in turn. A
	  * mapping exception or an empty result skips to the next file, but an exception while reading
	  * a file, or any other failure, reaches the outer catch. That catch closes the dialog, logs
	  * the error and rethrows it to btn_search_selectionEvent.
	  */
	 protected void multiFileUpload(String value, String shopcd) throws Exception {
		
		FileDialog fileSelectionDialog = MyDataManagerFactory.createMultiExcelFileSelectionDialog();
		
		if (value.equals("0")) {
			String[] filterExt = { "*.xls", "*.xlsx" };
			fileSelectionDialog.setFilterExtensions(filterExt);
		}
		
		// open returns only the first chosen path, or null on cancel. The full selection is read
		// afterwards through getFilterPath and getFileNames.
		String selectedFile = fileSelectionDialog.open();
		String domeName = ShopCommon.getDomeMallName(shopcd);
		int fileNum = 0;
		YDMAProgressBar console = new YDMAProgressBar();		
		
		// 취소 선택한 경우 null 리턴
		if (selectedFile == null) {			
			return; 
		}
		
		String directoryPath = fileSelectionDialog.getFilterPath();		
		String[] selectedFiles = fileSelectionDialog.getFileNames();
		
		// 선택된 파일이 없으면 중단
		if (selectedFiles.length == 0) { 
			return; 
		}
		
		if(!MessageDialog.openQuestion(getShell(), TITLE, "총 "+selectedFiles.length+"개의 파일을 업로드 하시겠습니까?")) {
			return;
		}
		
		List<String> filePaths = new ArrayList<String>();
		for (String fileName : selectedFiles) {			
			// Full paths are rebuilt from the shared directory, so filePaths and selectedFiles
			// share indexes. For example, directory "C:\data" with names "a.xls" and "b.xls" gives
			// "C:\data" + separator + "a.xls" and the same for "b.xls".
			filePaths.add(directoryPath + File.separator + fileName);			
		}
		
		try {
			progress = 0;		

			// The console is started with the number of files as its range, so per-file progress
			// values from 1 to the file count fit that range.
			console.start("다중 업로드 작업 시작", filePaths.size(), 100, true);
			domeName = !domeName.equals("")?domeName + " ":"";
			console.setValueBackWithFont("[" + sdf.format(new Date(System.currentTimeMillis())) + "] "+domeName+"다중 업로드 작업을 시작합니다.", progress, 1, 18);
			console.setValueBackWithFont("[" + sdf.format(new Date(System.currentTimeMillis())) + "]" + String.format(" 총 %d개의 엑셀 파일이 업로드되었습니다. \n", filePaths.size()), progress, 1, 18);
			
			// Pauses one second after the start messages before sending the console window behind
			// other windows.
			Thread.sleep(1000);
			console.getFrame().toBack();
			
			for (String filePath : filePaths) {
				
				List<ProductResultDto> prodresultList = new ArrayList<ProductResultDto>();
				// fileNum is the index of the current path and must be advanced on every path that
				// continues to a later one. Otherwise the name logged for later files falls out of
				// step with the file actually read.
				String fileName = selectedFiles[fileNum];
				
				long start = System.currentTimeMillis();
				console.setValueBackWithFont("[" + sdf.format(new Date(start)) + "]" + " 엑셀 읽기 시작 : " + fileName, progress, 1, 18);
			
				MyExcelManager readExcelManager = MyDataManagerFactory.createExcelManager(filePath);
				readExcelManager.loadData();
				List<List<String>> sheetContents = new ArrayList<List<String>>();
				Map<Integer, HashMap<String, String>> sheetContents1 = new HashMap<Integer, HashMap<String, String>>();
	
				if (shopcd.equals("1") || shopcd.equals("shop7777")) // 엠링크 양식과 shop7777은 행 목록으로 읽음
					sheetContents = readExcelManager.getSheetContents(0, 2);				
				else
					sheetContents1 = readExcelManager.getSheetMapContents_E(0, 0);
	
				long middle = System.currentTimeMillis();	
				
				ProductResultDto prodresult = new ProductResultDto();
				try {				
					console.setValueBackWithFont("[" + sdf.format(new Date(middle)) + "]" +" 엑셀 읽기 완료 (" + formatElapsedTime(middle-start) +")", 0, 1, 18);
					console.setValueBackWithFont("[" + sdf.format(new Date(middle)) + "]" +" 데이터 바인딩 시작", 0, 1, 18);
									
					if (shopcd.equals("shop9996")) {
						prodresult = OnChannelCommon.get().getProductUploadMapping(readExcelManager);
					}
					else if (shopcd.equals("shop7777")) {
						prodresult = SellmallCommon.get().getProductUploadMapping(sheetContents);
					}
					else if (shopcd.equals("1")) {
						prodresult = MLinkCommon.get().getProductUploadMapping(sheetContents);
					}
					else {
						prodresult = MLinkCommon.get().getProductUploadMappingByEsellsers(sheetContents1, shopcd, useNaverCate);
					}
						
					long end = System.currentTimeMillis();				
					console.setValueBackWithFont("[" + sdf.format(new Date(end)) + "]" +" 데이터 바인딩 완료 (" + formatElapsedTime(end-middle) +")", 0, 1, 18);					
				}
				catch (Exception e) {
					// A mapping failure marks this file as processed in the progress value, logs
					// the message and moves on without saving.
					progress = fileNum + 1;
					console.setValueBackWithFont(String.format("파일 처리 중 오류 발생: %s \n 다음 파일로 넘어갑니다.", e.getMessage()), progress , 1, 18);	
					fileNum++;
					continue;
				}						
				
				if(prodresult.items.size()==0) {
					console.setValueBackWithFont("데이터가 존재하지 않습니다. \n", progress, 1, 18);
					// On the last file the loop ends anyway, so only the final notice is logged.
					// On earlier files the index is advanced before skipping.
					if( (fileNum+1) == filePaths.size() ) {
						console.setValueBackWithFont("엑셀 업로드를 종료합니다. \n", progress, 1, 18);
						continue;
					}else {
						fileNum++;
						continue;
					}
				}
				
				
				prodresultList.add(prodresult);
				
				console.setValueBackWithFont("[" + sdf.format(new Date(System.currentTimeMillis())) + "]" +" 파일 로드 완료", progress, 1, 18);
				
				List<ProductItemDto> contents = setDataBinding(prodresultList);
				
				
				// fileNum is the zero-based index, so save reports progress fileNum + 1 after a
				// successful save of this file.
				save(domeName,contents,console,progress,fileNum);		
				fileNum++;
			}
			
			console.setValueBackWithFont(domeName+"다중 업로드 작업이 완료되었습니다." , progress, 1, 18);
			
			// Reached only if the loop finishes without an exception escaping; per-file mapping
			// errors and empty files do not prevent this.
			super.okPressed();

		}catch (Exception e) {
			close();
			console.setValueBackWithFont(String.format("파일 처리 중 오류 발생: %s \n", e.getMessage()), progress, 1, 18);
			throw e;
		}
	}	   
	   
	   
	   /**
	    * Flattens the items of every result into one list. Each result is first keyed by its
	    * one-based position as a string, and the item lists are then appended in the map's key
	    * iteration order. With the single-element lists built by both upload paths, the output is
	    * simply that result's items.
	    */
	   public  List<ProductItemDto> setDataBinding(List<ProductResultDto> list) {
			Map<String, ProductResultDto> resultProdList = new HashMap<>();
			
			for(int i = 0;i<list.size();i++) {
				resultProdList.put(String.valueOf(i+1), list.get(i));				
			}
			
			List<ProductItemDto> datasource = new ArrayList<ProductItemDto>();
			
			for(String key : resultProdList.keySet()) {
				datasource.addAll(resultProdList.get(key).items);				
			}
			
			return datasource;
		}
	   
	   	   
	   /**
	    * Saves the products together with the current self-modification code and logs the outcome.
	    * saveOrdInfo reports the number of saved rows through the one-element resultCount array.
	    * The progress parameter is a local copy, so changing it affects only this method's console
	    * message.
	    */
	   private void save(String domeName,List<ProductItemDto> contents,YDMAProgressBar console, int progress, int fileNum) {
			console.setValueBackWithFont("[" + sdf.format(new Date(System.currentTimeMillis())) + "]"+" 총 "+ contents.size() + "개의 상품 저장 시작", progress, 1, 18);
	        int[] resultCount = new int[1];	        
	        String modi = getSelectedSelfmod_no();
	        String jobDetail = "EXCEL";
	        
	        try {	        	
	        	// A failure is logged on the console when saveOrdInfo returns false or throws. The
	        	// caller continues either way.
	        	if(DomesinShopDao.get().saveOrdInfo(modi,contents, resultCount, getShell(), jobDetail)) {
	        		
	        		// Failures are derived from the difference. For example, 50 products with 47
	        		// saved gives 3 failed.
	        		int failedCount = contents.size() - resultCount[0];
	        		progress = fileNum + 1;
	        		console.setValueBackWithFont("[" + sdf.format(new Date(System.currentTimeMillis())) + "] 상품 저장 완료 : " + contents.size() + "개 중 " +  resultCount[0]+ "개 성공, 실패 "+failedCount+"건" + " \n", progress, 1, 18);
	        	} else {
	        		console.setValueBackWithFont("[" + sdf.format(new Date(System.currentTimeMillis())) + "] 상품 저장 실패 \n", progress, 1, 18);
	        	}
	        }
			catch(Exception e) {
				console.setValueBackWithFont("[" + sdf.format(new Date(System.currentTimeMillis())) + "] 상품 저장 중 오류 발생 : " + e.getMessage() + " \n", progress, 1, 18);
			}
			
	   }
	   
	   /**
	    * Builds the code string that init parses. Checked boxes 1 to 9 contribute "1" to "9" and
	    * box 10 contributes "A", joined with ":". For example, boxes 2, 5 and 10 give "2:5:A", and
	    * no checked boxes give an empty string.
	    */
	   private String getSelectedSelfmod_no() {
		   
		   Button[] btnSelfChange = {btnSelfChange_1, btnSelfChange_2, btnSelfChange_3, btnSelfChange_4, btnSelfChange_5, btnSelfChange_6, btnSelfChange_7, btnSelfChange_8, btnSelfChange_9, btnSelfChange_10};
		   
		   List<String> selectedList = new ArrayList<String>();
		   
		   for(int i = 0; i < btnSelfChange.length; i++) {		
			   
			   if (btnSelfChange[i].getSelection() ) {
				   	   // Index 9 is the tenth box, which uses the letter code "A" instead of "10"
				   	   // so that every item code stays one character.
				   	   if(i<9)
						   selectedList.add(String.valueOf(i+1));
					   else
						   selectedList.add("A");	
			   }
		   }	   
		   		   
		   return String.join(":", selectedList);
	   }
	   
	   /**
	    * Formats a millisecond duration in one of three forms, picked by size. Under a minute it
	    * shows seconds with two decimals, for example 1234 ms gives "1.23초". Under an hour it
	    * shows minutes and seconds, for example 125000 ms gives "2분 5초". Otherwise it shows hours,
	    * minutes and seconds, for example 3725000 ms gives "1시간 2분 5초".
	    */
	   private String formatElapsedTime(long elapsedTime) {
			// 초 변환
			long seconds = elapsedTime / 1000;
			long minutes = seconds / 60;
			long hours = minutes / 60;
			
			if(seconds < 60 ) {				
				 // This branch divides by 1000.0 rather than using the truncated seconds, so the
				 // fractional part is kept.
				 return String.format("%.2f초", elapsedTime / 1000.0);
			} else if(minutes < 60) {
				long remainSec = seconds % 60;
				return String.format("%d분 %d초", minutes, remainSec);
			} else {
				long remainMin = minutes % 60;
				long remainSec = seconds % 60;
				return String.format("%d시간 %d분 %d초", hours, remainMin, remainSec);
			}		
	 }
}
