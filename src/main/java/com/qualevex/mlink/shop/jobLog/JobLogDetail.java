/*
 * Shows a JSON array of change records in a read-only three-column grid with the columns item,
 * before and after. The constructor only stores the JSON text. When the dialog area is built,
 * setGridColumns fills col_list, one grid column is created per entry, and init then parses the
 * text and adds one GridItem per array element. The button bar has only a close button, and the
 * title and initial size are fixed.
 */
package com.qualevex.mlink.shop.jobLog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.tot.common.YDMAGridColumn;
import com.qualevex.mlink.tot.common.YDMAGridColumnList;
import com.qualevex.mlink.tot.ui.CommandDialog;
import com.qualevex.mlink.tot.ui.MyCellRenderer;
import com.qualevex.mlink.tot.ui.MyColumnHeaderRenderer;

import java.util.Collection;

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
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public class JobLogDetail extends CommandDialog 
{	// window title								
	String TITLE="수정사항 비교";
	// open manager
	JobLogManager opener;
	
	
	String dateFrom;
	String dateTo;
	String dateFrom2;
	String dateTo2;
	Button btn_noauto;			// job 자동수행 버튼  
	/**
	 * Filled by setGridColumns before the column loop runs; its order fixes the column indexes 0
	 * to 2 that init writes to.
	 */
	YDMAGridColumnList col_list = new YDMAGridColumnList();
	GridTableViewer gridTableViewer;
	
	protected String copyValue;
	final Shell shell = getShell();
	
	private Grid grid;
	// 사용량, 지출 정보 권한 check
	boolean canViewUsage=false;
	
	String json;
	
	public JobLogDetail(Shell parentShell, JobLogManager opener, String json) {
		super(parentShell);
		this.opener = opener;
		this.json = json;
	}
	
	public void setGridColumns() 
	{
		col_list.add(0, "항목", "항목", 120);
		col_list.add(1, "변경 전", "변경 전", 250);
		col_list.add(2, "변경 후", "변경 후", 250);
	}	
	
	@Override
	protected Control createDialogArea(Composite parent) 
	{
		setGridColumns();
		
		Composite container = new Composite(parent, SWT.BORDER);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// With a null layout, children need explicit bounds, so the sash is placed by setBounds
		// rather than stretched to fill the container.
		container.setLayout(null);

		SashForm sashForm = new SashForm(container, SWT.NONE);
		sashForm.setBounds(10, 10, 604, 294);
		// SWT.MULTI lets several rows be selected at once.
		gridTableViewer = new GridTableViewer(sashForm, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI );
		grid = gridTableViewer.getGrid();
		grid.setFont(SWTResourceManager.getFont("맑은 고딕", 10, SWT.NORMAL));
	    grid.setLinesVisible(true);
	    grid.setLineColor(SWTResourceManager.getColor(18));
	    grid.setHeaderVisible(true);
	    gridTableViewer.addDoubleClickListener(new IDoubleClickListener() {
			
			@Override
			public void doubleClick(DoubleClickEvent event) 
			{
				
			}
		});
	    
	    // A single header renderer is shared by every column, so the header colours are set once
	    // here.
	    MyColumnHeaderRenderer myHeaderRender = new MyColumnHeaderRenderer();
		myHeaderRender.setRGB(68, 80, 94);
		myHeaderRender.setFGC(SWT.COLOR_WHITE);
		
		for (int i = 0; i < col_list.getColumns().size(); i++) 
		{
			YDMAGridColumn col = (YDMAGridColumn) col_list.getColumns().get(i);

			GridColumn gridColumn = new GridColumn(grid, SWT.CENTER);
			gridColumn.setHeaderRenderer(myHeaderRender);
			
			gridColumn.setWidth(col.getWidth());
			
			gridColumn.setText(col.getText());
			MyCellRenderer cellRenderer = new MyCellRenderer();
			// Column 0 (the item name) is centred, and the before and after columns are
			// left-aligned; each column gets its own cell renderer so the alignments do not clash.
			if(i == 0)
			{
				cellRenderer.setColumnAlign(SWT.CENTER);
				gridColumn.setAlignment(SWT.CENTER);
			}
			else
			{
				cellRenderer.setColumnAlign(SWT.LEFT);
				gridColumn.setAlignment(SWT.LEFT);
			}
			
			gridColumn.setCellRenderer(cellRenderer);
		}

		// The sash holds only the grid, so a single weight gives it the whole area.
		sashForm.setWeights(new int [] {1});
		
		gridTableViewer.setContentProvider(new MyContentProvider());
		gridTableViewer.setLabelProvider(new MyLableProvider());
		
		// Must run after the columns exist, because init writes text by column index 0 to 2.
		init();
		
		return container;
		
	}
	
	/**
	 * Builds one GridItem per array element. A missing key or a JSON null value gives an empty cell.
	 */
	public void init()
	{
		
		// A parse error or a non-object element ends filling; the error is printed and shown to
		// the user, and rows already added stay.
		try {
			
			JsonParser parser = new JsonParser();
			// If the top-level value is not an array, getAsJsonArray throws, control goes to the
			// catch block and no rows are added.
			JsonArray jsonArray = parser.parse(json).getAsJsonArray();
						
			for(int i =0 ; i < jsonArray.size(); i++)
			{
				
				JsonObject obj = jsonArray.get(i).getAsJsonObject();
				
				GridItem item = new GridItem(grid, SWT.NONE);
				
				// For example, {"item":"price","before":null} gives the cells "price", "" and "",
				// because a null value and a missing "after" key are treated alike.
				item.setText(0, obj.has("item") && !obj.get("item").isJsonNull() ? obj.get("item").getAsString() : "");
				item.setText(1, obj.has("before") && !obj.get("before").isJsonNull() ? obj.get("before").getAsString() : "");
				item.setText(2, obj.has("after") && !obj.get("after").isJsonNull() ? obj.get("after").getAsString() : "");
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// The exception message is appended after the fixed text so the user sees the cause.
			MessageDialog.openError(getShell(), TITLE, "변경 내역을 모두 읽을 수 없습니다.\n" + e.getMessage());
		}		
	}
	
	@Override
	protected void cancelPressed() 
	{
		super.cancelPressed();
	}
	Button btn_ok=null ,btn_cancel=null;
	// 버튼 구성
	@Override
	protected void createButtonsForButtonBar(Composite parent) 
	{
		
		// Only the CANCEL_ID button is created, so closing the dialog through it always ends with
		// the cancel code, and btn_ok stays null.
		btn_cancel = createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);		
		btn_cancel.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N취소.png"));
		
		
	}
	// set title 
	@Override
	protected void configureShell(Shell newShell) 
	{
		newShell.setText(TITLE);
		super.configureShell(newShell);
	}
	@Override
	protected Point getInitialSize() 
	{
		return new Point(634, 414);
	}
	class MyContentProvider extends ArrayContentProvider implements IStructuredContentProvider
	{
		/**
		 * Arrays are returned as they are and collections are copied to an array; any other input
		 * gives no rows.
		 */
		public Object[] getElements(Object inputElement) 
		{
			if(inputElement instanceof Object[]) {
				return (Object[])inputElement;
			} else if(inputElement instanceof Collection) {
				return ((Collection<?>)inputElement).toArray();
			} else {
				return new Object[0];
			}
		}
	}
	class MyLableProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider
	{
		@Override
		public String getColumnText(Object element, int columnIndex) 
		{
			// Elements that are not a JsonObject show blank cells.
			if(!(element instanceof JsonObject)) return "";
			JsonObject obj = (JsonObject)element;

			String value = "";
			// Indexes 3 and above skip the switch and return the empty value.
			if(columnIndex < 3) {
				switch(columnIndex) {
				case 0 : return obj.has("item") ? obj.get("item").getAsString() : "";
				case 1 : return obj.has("before") ? obj.get("before").getAsString() : "";
				case 2 : return obj.has("after") ? obj.get("after").getAsString() : "";
				}
			} 

			return value;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) 
		{
			// Returning null keeps the grid's default foreground colour.
			Color bgColor = null;
			return bgColor;
		}

		@Override
		public Color getBackground(Object element, int columnIndex) 
		{	
			// Returning null keeps the grid's default background colour.
			Color bgColor = null;
			return bgColor;
			
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
		
	}
	
}
