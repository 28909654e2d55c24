/*
 * A dialog that lists the user's saved Excel form masters in a grid and lets the user add one,
 * copy a sample, copy, modify or delete a selected row. `init` and `refresh` load every master
 * through `UserExcelFormDao` into `userExcelFormMasterDto`, which becomes the grid's input. Add,
 * sample copy, copy and modify each open an `ExcelFormDetail` window on the Swing event thread
 * through `SwingUtilities.invokeLater`. After that window's `setVisible(true)` returns, `refresh`
 * hands the reload back to the SWT thread with `Display.asyncExec`. `setGridColumns` must fill
 * `col_list` before the grid columns are built, because the label provider reads values by the
 * same column indices.
 */
package com.qualevex.mlink.shop.liteOrder;

import com.qualevex.mlink.shop.dao.UserExcelFormDao;
import com.qualevex.mlink.shop.dao.UserExcelFormMasterDto;
import com.qualevex.mlink.tot.common.YDMAGridColumn;
import com.qualevex.mlink.tot.common.YDMAGridColumnList;
import com.qualevex.mlink.tot.ui.CommandDialog;
import com.qualevex.mlink.tot.ui.MyCellRenderer;
import com.qualevex.mlink.tot.ui.MyColumnHeaderRenderer;

import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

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
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public class ExcelFormManager extends CommandDialog {
	
	String TITLE = "엑셀양식설정";
	String dateFrom;
	String dateTo;
	String dateFrom2;
	String dateTo2;
	Button btn_noauto;
	private Combo combo;
	
	/**
	 * Column definitions in display order. Each entry's position is the column index that
	 * `MyLableProvider.getColumnText` receives.
	 */
	YDMAGridColumnList col_list = new YDMAGridColumnList();
	//컬럼 관련
	List<UserExcelFormMasterDto> userExcelFormMasterDto = null;
	List<UserExcelFormMasterDto> UserExcelFormMasterList;
	private GridTableViewer gridTableViewer;

	protected String copyValue;
	

	

	
	int masterSeq = 0;
	
	final Shell shell = getShell();
	
	public ExcelFormManager(Shell shell) {
		super(shell);

	}

	/**
	 * Appends the thirteen grid columns with running indices 0 to 12. The first seven are visible;
	 * the last six have width 0, so they take up no space in the grid.
	 */
	public void setGridColumns() {
		int i = 0;
		
		//그리드 컬럼 리스트
		col_list.add(i++, "row_no", "No.", 50);
		col_list.add(i++, "name", "엑셀양식이름", 150);
		col_list.add(i++, "useyn", "사용여부", 70);
		col_list.add(i++, "createdt", "등록일", 120);
		col_list.add(i++, "createuser", "등록자", 100);
		col_list.add(i++, "modifydt", "수정일", 120);
		col_list.add(i++, "modifyuser", "수정자", 100);
		// From here on, columns have width 0 and get no text from the label provider, because it
		// only fills indices below 7.
		col_list.add(i++, "seq", "기본키", 0);
		col_list.add(i++, "top_insert_row", "상단 행 삽입", 0);
		col_list.add(i++, "gubun1", "구분자1", 0);
		col_list.add(i++, "gubun2", "구분자2", 0);
		col_list.add(i++, "gubun3", "구분자3", 0);
		col_list.add(i++, "gubun4", "구분자4", 0);

	}

	/**
	 * Builds the command bar and the grid, then loads the data. The providers are set before
	 * `init` so that the first `setInput` can already turn the list into rows.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// 그리드 컬럼 리스트 만들기
		setGridColumns();
		Composite container = new Composite(parent, SWT.BORDER);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// No layout manager is used, so every child is placed by absolute bounds. The
		// 700-pixel-wide command bar and grid at x=10 fit inside the 741-pixel initial width.
		container.setLayout(null);
		// -------------------------------------- 커맨드그룹 -----------------------------------------
		Composite composite = new Composite(container, SWT.NONE);
		composite.setBounds(10, 10, 700, 35);
		
		Button btn_addForm = new Button(composite, SWT.NONE);
		btn_addForm.setText("엑셀양식추가");
		btn_addForm.setBounds(0, 5, 125, 30);
		btn_addForm.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N엑셀저장.png"));
		btn_addForm.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				insert();
			}
		});
		
		// Read-only sample picker. Index 0 is the prompt text, so a real sample starts at index 1.
		combo = new Combo(composite, SWT.READ_ONLY);
		combo.setFont(SWTResourceManager.getFont("맑은 고딕", 10, SWT.NORMAL));
		combo.setBounds(198, 7, 140, 30);
		combo.setItems(getSample());
		combo.select(0);
		
		Button btn_copy2 = new Button(composite, SWT.NONE);
		btn_copy2.setText("샘플 양식 복사");
		btn_copy2.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N복사.png"));
		btn_copy2.setBounds(344, 5, 120, 30);
		btn_copy2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				sampleCopy();
			}
		});
		
		Button btn_copy = new Button(composite, SWT.NONE);
		btn_copy.setText("복사");
		btn_copy.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N복사.png"));
		btn_copy.setBounds(469, 5, 73, 30);
		btn_copy.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				copy();
			}
		});
		Button btn_modify = new Button(composite, SWT.NONE);
		btn_modify.setText("수정");
		btn_modify.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N수정.png"));
		btn_modify.setBounds(548, 5, 73, 30);
		btn_modify.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				update();
			}
		});
		Button btn_delete = new Button(composite, SWT.NONE);
		btn_delete.setText("삭제");
		btn_delete.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N삭제.png"));
		btn_delete.setBounds(627, 5, 73, 30);
		btn_delete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				delete();
			}
		});
		
		SashForm sashForm = new SashForm(container, SWT.NONE);
		sashForm.setBounds(10, 50, 700, 475);
		
		// `SWT.SINGLE` permits one selected row, so copy, modify and delete act on
		// `getSelection()[0]`.
		gridTableViewer = new GridTableViewer(sashForm, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
		Grid grid = gridTableViewer.getGrid();
		grid.setFont(SWTResourceManager.getFont("맑은 고딕", 10, SWT.NORMAL));
		grid.setLinesVisible(true);
		grid.setLineColor(SWTResourceManager.getColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		grid.setHeaderVisible(true);
		// Double-clicking a row edits it, the same as pressing the modify button.
		gridTableViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				update();
			}
		});
		
		MyColumnHeaderRenderer myHeaderRender = new MyColumnHeaderRenderer();
		myHeaderRender.setRGB(68, 80, 94);
		myHeaderRender.setFGC(1);
		
		// Each `YDMAGridColumn` becomes one centred `GridColumn` with the shared header renderer
		// and its own cell renderer, in `col_list` order.
		for (YDMAGridColumn col : col_list.getColumns()) {
			GridColumn tableViewerColumn_x = new GridColumn(grid, SWT.CENTER);
			tableViewerColumn_x.setHeaderRenderer(myHeaderRender);
			tableViewerColumn_x.setWidth(col.getWidth());
			tableViewerColumn_x.setText(col.getText());
			MyCellRenderer myCellRenderer = new MyCellRenderer();
			tableViewerColumn_x.setCellRenderer(myCellRenderer);
		}
		// The sash holds only the grid, so a single weight gives it the full area.
		sashForm.setWeights(new int[] {1});
		gridTableViewer.setContentProvider(new MyContentProvider());
		gridTableViewer.setLabelProvider(new MyLableProvider());

		init();

		return container;
	}

    /**
     * Fetches every master and sets it as viewer input. If the fetch throws, an error dialog shows
     * the exception message and the field keeps its previous value, which is still `null` on the
     * first call.
     */
    public void init() {
    	try {
    		userExcelFormMasterDto = UserExcelFormDao.get().getUserExcelFormMasterAll();
    	}catch(Exception e) {
    		MessageDialog.openError(getShell(),"엑셀양식 조회 실패","엑셀양식 목록을 불러오지 못했습니다 ["+e.getMessage()+"]");
    	}
		gridTableViewer.setInput(userExcelFormMasterDto);
	}

	/**
	 * Opens an empty detail window for a new form on the Swing thread. The grid is reloaded once
	 * `setVisible(true)` returns.
	 */
	private void insert() {
        SwingUtilities.invokeLater(() -> {
            ExcelFormDetail dialog = new ExcelFormDetail(null);
            dialog.setVisible(true);
            refresh();
        });
    }
    
    /**
     * Rejects the prompt entry at index 0. Otherwise it passes the chosen index and label to the
     * detail window, for example index 1 with the first sample's name.
     */
    private void sampleCopy() {
    	int index = combo.getSelectionIndex();
    	if(index == 0) {
			MessageDialog.openInformation(getShell(),"샘플 엑셀 복사","왼쪽에 샘플을 선택하고 클릭해주세요.");
			return;
    	}
    	String text = combo.getText();
    	SwingUtilities.invokeLater(() -> {
            ExcelFormDetail dialog = new ExcelFormDetail(null,index,text);
            dialog.setVisible(true);
            refresh();
        });
    	
    }
    /**
     * Copies the selected master. The detail window receives `true` as its third argument, which
     * its call-site comment marks as copy rather than modify.
     */
    private void copy() {
		GridItem[] item = gridTableViewer.getGrid().getSelection();
		if(item.length == 0) {
			MessageDialog.openInformation(getShell(),"엑셀 저장 양식 복사","복사하고 싶은거를 선택하신 후에 수정해주시길 바랍니다.");
			return;
		}
		// The grid item's data is the DTO the content provider supplied for that row.
		UserExcelFormMasterDto dto = (UserExcelFormMasterDto)item[0].getData();
		
        SwingUtilities.invokeLater(() -> {
            ExcelFormDetail dialog = new ExcelFormDetail(null, dto, true);	//(부모창,선택한열,true=복사/false=수정)
            dialog.setVisible(true);
            refresh();
        });
		
	}
	/**
	 * Same flow as `copy`, but passes `false` so that the detail window edits the selected master.
	 */
	private void update() {
		GridItem[] item = gridTableViewer.getGrid().getSelection();
		if(item.length == 0) {
			MessageDialog.openInformation(getShell(),"엑셀 저장 양식 수정","수정하고 싶은거를 선택하신 후에 수정해주시길 바랍니다.");
			return;
		}
		UserExcelFormMasterDto dto = (UserExcelFormMasterDto)item[0].getData();
		
        SwingUtilities.invokeLater(() -> {
            ExcelFormDetail dialog = new ExcelFormDetail(null, dto, false);	//(부모창,선택한열,true=복사/false=수정)
            dialog.setVisible(true);
            refresh();
        });
	}

	/**
	 * Deletes the selected master after a confirm dialog. Any exception from the DAO call is shown
	 * in an information dialog with its message.
	 */
	private void delete() {
		GridItem[] item = gridTableViewer.getGrid().getSelection();
		if(item.length == 0) {
			MessageDialog.openInformation(getShell(),"엑셀 저장 양식 삭제","삭제하고 싶은거를 선택하신 후에 삭제해주시길 바랍니다.");
			return;
		}
		UserExcelFormMasterDto dto = (UserExcelFormMasterDto)item[0].getData();
		
		try {

	    	boolean isOk = MessageDialog.openConfirm(getShell(), "엑셀 저장 양식 삭제 여부", "엑셀양식이름 : [" + dto.getExcelFormName() + "] 정말로 삭제하시겠습니까?");
	    	if(isOk) {
	    		int result = UserExcelFormDao.get().deleteExcelForm(dto.getSeq());
	    		// Only a result of exactly 1 counts as success and reloads the grid. Any other
	    		// count shows no message and leaves the grid as it is.
	    		if(result == 1) {
	    			MessageDialog.openInformation(getShell(),"엑셀 저장 양식 삭제 성공",dto.getExcelFormName()+"이 정상적으로 삭제되었습니다.");
			    	refresh();
	    		}
	    	}
		}catch(Exception e) {
			MessageDialog.openInformation(getShell(),"엑셀 저장 양식 삭제 실패","삭제 작업에 실패했습니다 ["+e.getMessage()+"]");
		}
	}
	

	/**
	 * Callers may run on the Swing thread, so the reload is queued on the SWT display thread. If
	 * the fetch throws, the previous list is shown again.
	 */
	private void refresh() {
		//그리드 리프레쉬
        Display.getDefault().asyncExec(() -> {
        	try {
	    		userExcelFormMasterDto = UserExcelFormDao.get().getUserExcelFormMasterAll();
	    	}catch(Exception e) {}
			// The dialog may have closed while the detail window was open, and calling `setInput`
			// on a disposed control would fail.
			if(!gridTableViewer.getControl().isDisposed()) {
				gridTableViewer.setInput(userExcelFormMasterDto);
				gridTableViewer.refresh();
			}
		});
		
	}
	
	/**
	 * Combo entries. The first is the prompt, and the position of each sample is the index that
	 * `sampleCopy` passes on.
	 */
	private String[] getSample() {
		String[] items = {"샘플 선택해주세요.",
						"전체 컬럼 샘플",
						"오너클랜 주문샘플",
						"도매매 주문샘플",
						"CJ택배 기본샘플",
						"롯데택배 신용샘플",
						"한진택배 기본샘플"};
		return items;
	}
	
	/**
	 * Returns an array input as it is and converts any collection to an array. Any other input,
	 * `null` included, yields an empty array and so an empty grid.
	 */
	class MyContentProvider extends ArrayContentProvider implements IStructuredContentProvider {
		@Override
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
	 * Supplies cell text by column index and leaves colours and images at their defaults by
	 * returning `null`.
	 */
	class MyLableProvider extends LabelProvider
			implements ITableLabelProvider, ITableColorProvider {

		@Override
		public String getColumnText(Object element, int columnIndex) {
			UserExcelFormMasterDto dto = (UserExcelFormMasterDto) element;
			String value = "";
			// Indices 7 to 12 are the hidden columns and always return an empty string.
			if(columnIndex < 7) {
	            switch (columnIndex) {
	                case 0: 	value = String.valueOf(dto.getRowNo());
	                	break;
	                case 1:		value = dto.getExcelFormName();
					 	break;
	                case 2:		value = dto.getUseYN();
					 	break;
	                // A date whose string is empty or `2000-01-01` is shown as a blank cell. For
	                // example, a form never registered with a real date displays nothing instead
	                // of `2000-01-01`.
	                case 3:		if(dto.getRegistrationDt().toString().equals("") || dto.getRegistrationDt().toString().equals("2000-01-01")) {
	                				break;
	                			}
			 				 	value = dto.getRegistrationDt().toString();
			 					break;
	                case 4:		value = dto.getRegistrant();
	                			break;
	                case 5:		if(dto.getModificationDt().toString().equals("") || dto.getModificationDt().toString().equals("2000-01-01")) {
    								break;
    							}
					 			value = dto.getModificationDt().toString();
								break;
                	case 6:		value = dto.getModifier();
							 	break;
	                default: 	value = col_list.getFieldValue(dto, col_list.getFieldName(columnIndex));
	                	break;
	            	}
			}
			return value;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		@Override
		public Image getColumnImage(Object element, int index) {
			return null;
		}
	}
	
	// 창 구성 및 버튼
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The only bar button is cancel, labelled "close", so closing the dialog always reports
		// `CANCEL_ID`.
		Button btn_cancel = createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);		
		btn_cancel.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N취소.png"));
	}
	
	/**
	 * Configure the shell.
	 */
	@Override
	protected void configureShell(Shell newShell) {
		newShell.setText(TITLE);
		super.configureShell(newShell);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
		// 741 by 625 pixels fits the 700 by 475 grid and the command bar placed above it at y=10,
		// plus the button bar.
		return new Point(741, 625);
	}
}
