/*
 * Date-range picker opened from a ClaimReceiveManager. The user picks a start and an end date and
 * presses the search button, which checks the range, hands both dates back to the opener through
 * setClaimDate and then calls okPressed. The opener's shell is used as the parent, so the opener
 * must already have one. The button bar holds only a close button, so the search button is the
 * only path that reaches okPressed.
 */
package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.tot.common.YDMATimeUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;

public class ClaimDateSelectDialog extends CommandDialog {

	/**
	 * Receives the selected range; set once in the constructor.
	 */
	ClaimReceiveManager opener;
	DateTime dateTime_from;
	DateTime dateTime_to;
	private Button btn_cancel;
	
	
	public ClaimDateSelectDialog(ClaimReceiveManager receiveDialog) {
		super(receiveDialog.getShell());
		opener = receiveDialog;
	}
	
	protected Control createDialogArea(Composite parent) {
		
		Composite container = new Composite(parent, SWT.BORDER);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout gl_container = new GridLayout(1, false);
		container.setLayout(gl_container);
		
		Composite containerx = new Composite(container, SWT.BORDER);
		containerx.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout gl_containerx = new GridLayout(1, false);
		containerx.setLayout(gl_containerx);
		
		// The spacer labels above and below the row both take the extra vertical space, which
		// keeps the date row centred in containerx.
		Label lb_space1 = new Label(containerx, SWT.NONE);
		lb_space1.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, true, 1, 1));
		
		// Three columns: the label, the from~to pickers and the search button.
		Composite composite = new Composite(containerx, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label lblOrderDate = new Label(composite, SWT.NONE);
		lblOrderDate.setText(" 주문일자");
		
		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		GridLayout gl_composite_1 = new GridLayout(3, false);
		// Zero margin and spacing keep the two pickers and the tilde packed together as one field.
		gl_composite_1.marginWidth = 0;
		gl_composite_1.horizontalSpacing = 0;
		composite_1.setLayout(gl_composite_1);
		
		dateTime_from = new DateTime(composite_1, SWT.BORDER);
		dateTime_from.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label lblTilde = new Label(composite_1, SWT.NONE);
		lblTilde.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
		lblTilde.setText("~");
		
		dateTime_to = new DateTime(composite_1, SWT.BORDER);
		dateTime_to.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Button btn_search = new Button(composite, SWT.NONE);
		btn_search.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getClaimrList();
			}
		});
		btn_search.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/download.png"));
		
		Label lb_space2 = new Label(containerx, SWT.NONE);
		lb_space2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		lb_space2.setText("");
		
		return container;
	}
	
	public void getClaimrList(){
		try {
			
			long offSet = 0;
			offSet = YDMATimeUtil.getDayOffset(YDMATimeUtil.getRoRddtDate(dateTime_from), YDMATimeUtil.getRoRddtDate(dateTime_to));
			// Offsets outside 0..5 are rejected and the dialog stays open; for example an offset
			// of 6, or any negative offset, shows the message with that number and returns before
			// setClaimDate.
			if(offSet > 5 || offSet < 0){
	            MessageDialog.openInformation(getShell(), ClaimReceiveManager.TITLE,"날짜입력이 올바르지 않습니다.  " + offSet + "\n최대 5일간의 데이터만 가져올 수 있습니다.");
				return;
			}
			
			String dateFrom = "";
			String dateTo = "";
			// The strings passed to the opener come from getOrddtDate, not from the getRoRddtDate
			// values used only in the range check.
			dateFrom = YDMATimeUtil.getOrddtDate(dateTime_from);
			dateTo = YDMATimeUtil.getOrddtDate(dateTime_to);
			opener.setClaimDate(dateFrom, dateTo);
			
			// okPressed runs only after setClaimDate, so the opener already holds the range when
			// the dialog returns.
			okPressed();
			
		} catch (Exception e) {
			e.printStackTrace();
            MessageDialog.openInformation(getShell(), ClaimReceiveManager.TITLE, e.getMessage());
		}
		
	}
	
	@Override
	protected void cancelPressed() {
		super.cancelPressed();
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Replaces the default OK/Cancel pair with a single close button, marked as the default
		// button.
		btn_cancel = createButton(parent, IDialogConstants.CANCEL_ID, "닫기", true);
		btn_cancel.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N취소.png"));
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		newShell.setText(ClaimReceiveManager.TITLE);
		super.configureShell(newShell);
	}
	
	@Override
	protected Point getInitialSize() {
		return new Point(396, 251);
	}

}
