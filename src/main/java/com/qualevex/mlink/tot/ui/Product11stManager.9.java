package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.ShopCombo;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class Product11stManager extends Composite {

	public static String TITLE_MST = "상품관리";

	private int totalpage_bottom;
	private Combo cb_paing_bottom;
	private ShopCombo scb_paing_bottom;
	private void setPageingBottom(final int start, int selIdx) {
		setbindComboPageSector(scb_paing_bottom, cb_paing_bottom,
				totalpage_bottom, "");
		// The label shows the page total as "/ N".
		lblNewLabel_121.setText("/ " + totalpage_bottom);
	}
	
	protected void createContextMenuFolder(Tree tree) {
		MenuManager contextMenu = new MenuManager("#Main");
		// The menu is emptied before every showing, so fillContextMenu runs each time and the
		// actions never pile up.
		contextMenu.setRemoveAllWhenShown(true);
		contextMenu.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				try {
					fillContextMenuFolder(mgr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		Menu menu = contextMenu.createContextMenu(tree);
		tree.setMenu(menu);
	}
	
	protected void fillContextMenuFolder(IMenuManager contextMenu) 
			throws Exception {
		// The "additions" marker gives other contributions a standard slot to insert into.
		contextMenu.add(new GroupMarker("additions"));
		
		contextMenu.add(new Action("폴더삭제"){
			public void run() {
				// column 2 of each selected row holds the folder value passed on for deletion
				List<String> list = new ArrayList<String>();
				// With nothing selected, an empty list is passed to directDeleteFolder.
				TreeItem[] item = tree_1.getSelection();
				for(int i=0; i<item.length; i++){
					list.add(item[i].getText(2));
				}
				
				try {
					// This dialog only informs and offers no cancel, so the deletion runs after it
					// closes, whatever the user does.
					MessageDialog.openInformation(getShell(), TITLE_MST, "폴더삭제 합니다.");
					directDeleteFolder(list);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	

	protected void createContextMenu(Viewer viewer) {
		MenuManager contextMenu = new MenuManager("#Main");
		contextMenu.setRemoveAllWhenShown(true);
		contextMenu.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				try {
					fillContextMenu(mgr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		Menu menu = contextMenu.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
	}

	/**
	 * Field initializers run after the Composite constructor, so the parent is already set when
	 * getShell() is called.
	 */
	final Shell shell = getShell();;
	final Product11stManager parent = this;

	private Label lblNewLabel_121;
	private Tree tree_1;
	private String vendorItemId;
}
