package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class Product11stManager extends Composite{
	final boolean[] isOn    = new boolean[]{ true };
	public static String TITLE_MST = "상품관리";

	private List<ShopProductDto> parents_original = null;
	private List<ShopProductDto> childs_original  = null;
	
	
	private SashForm sashForm;
	private Tree tree;
	private TreeViewer gridTableViewer;

	/**
	 * Current command, starting as "A". It is compared with the command of the clicked row to
	 * decide whether the tab layout must be rebuilt.
	 */
	String cmdID         =  "A";
	
	

	private Combo cb_paing_bottom;
	
	
	
	/** 도매몰을 선택해 줍니다 **/
	private ShopCombo scb_domemall;

	final Shell shell = getShell();
	private TabFolder tabFolder_top;
	private TabItem tabItem;
	private Composite composite_4;
	private Combo cb_paing;
	private Text txt_datafrom;
	private Text txt_datato;
	private ToolItem tltmNewItem_6;
	private Tree tree_1;
	private Tree tree_2;

	protected void getProductDomeMallEdit() {
		// An empty mall selection stops here with a notice. A mall code outside the cases below
		// opens nothing.
		if(scb_domemall.getSelectionValue().equals("")) {
			MessageDialog.openInformation(getShell(), this.TITLE_MST,"도매몰을 선택해 주세요.");
			return;
		}
		// opens the edit dialog that belongs to the selected wholesale mall
		switch(scb_domemall.getSelectionValue()) {
		case "shop0203":
		case "shop0316":
		case "shop0319":
		case "shop0286":
		case "shop0120":
		case "shop9992":
		case "shop9995":
		case "shop9994":
		case "shop5001":
			// Each dialog is kept as a single instance reached through get(). A new one is shown
			// only when none exists or the existing one is no longer showing, so repeated clicks
			// do not stack dialogs.
			if(ProductDomeMallAllModifyDialog.get()==null) {
				// These malls share one dialog, which gets the mall code and its table name in
				// lower case.
				ProductDomeMallAllModifyDialog.show(shell, IDataBind, scb_domemall.getSelectionValue(), MLinkCommon.get().getTableNm(scb_domemall.getSelectionValue()).toLowerCase());
			}else if(!ProductDomeMallAllModifyDialog.get().isShowing()) {
				ProductDomeMallAllModifyDialog.show(shell, IDataBind, scb_domemall.getSelectionValue(), MLinkCommon.get().getTableNm(scb_domemall.getSelectionValue()).toLowerCase());
			}			
			break;
		case "shop0283":
			if(ProductDomesinModifyDialog.get()==null) {
				ProductDomesinModifyDialog.show(this.shell, IDataBind);
			}else if(!ProductDomesinModifyDialog.get().isShowing()) {
				ProductDomesinModifyDialog.show(this.shell, IDataBind);
			}
			break;
		case "shop7777":
			if(ProductSellmallModifyDialog.get()==null) {
				ProductSellmallModifyDialog.show(this.shell, IDataBind );
			}else if(!ProductSellmallModifyDialog.get().isShowing()) {
				ProductSellmallModifyDialog.show(this.shell, IDataBind );
			}
			break;
		}
	}
	protected void openProductgetFile() {
		ShopProductSyncDetail d =  new ShopProductSyncDetail(getShell(), Product11stManager.this);
		d.open();
	}
	private void init(){
		String prodFrom ="";
		String prodTo   ="";
		if(txt_datafrom.getText().trim().length()>0 && txt_datato.getText().trim().length()>0) {
			prodFrom =  txt_datafrom.getText() + " 00:00:00";
			prodTo   =  txt_datato.getText() + " 23:59:59";
		}
		
		// tree_1, tree_2 and tree must each hold at least one item, or getItem(0) throws. The
		// panel returns to the "A" command after the search.
		tree_1.setSelection(tree_1.getItem(0));
		tree_2.setSelection(tree_2.getItem(0));
		search(prodFrom, prodTo,true);	
		tree.setSelection(tree.getItem(0));
		tabFolder_top.setSelection(0);
		cmdID = "A";
	}
	protected void openDetail() {
		TreeItem[] gridItem  = gridTableViewer.getTree().getSelection();
		// Every selected row's data must be a ShopProductDto, or the cast throws.
		List<ShopProductDto> list = Arrays.stream(gridItem).map( d -> (ShopProductDto)d.getData()).collect(Collectors.toList());

		
		if(list.size() == 0) {
			MessageDialog.openInformation(getShell(), this.TITLE_MST,"상품을 선택후에 진행하여 주시기 바랍니다.");
			return;
		}

		List<ShopProductDto> childList = new ArrayList<>();
		for (ShopProductDto dto : list) {
			// Children are matched by company goods code and kept only when sendseq is non-empty.
			// childs_original must be loaded and sendseq must not be null. A child is added once
			// per selected parent with its code, so two such parents list it twice.
			childList.addAll(  childs_original.stream().filter( d-> d.getCompayny_goods_cd().equals(dto.getCompayny_goods_cd()) && !d.getSendseq().equals("")).collect(Collectors.toList())	);
			
		}
		
		
		
		ProductManagementDetail2 d =  new ProductManagementDetail2(getShell(), Product11stManager.this,list,childList);
		d.open();
		YDMAStringUtil.Print();
	}
	protected void openSetManager() {
		ProductSetDialog d =  new ProductSetDialog(getShell(), Product11stManager.this);
		d.open();
	}
	private void openProductSchedulerDialog() {
		ProductSchedulerDialog dialog = new ProductSchedulerDialog(getShell(), Product11stManager.this,"","");
		dialog.open();
	}
	
	private void treeCommand_shopMall(TreeItem item) {
		// Columns of a tree row: 1 holds the command id, 2 the shop code and 3 the shop sequence.
		final String treecmdID = item.getText(1);
		final String shopCd = item.getText(2);
		final String shopSeq =  item.getText(3)+"";
		
		
		String prodFrom ="";
		String prodTo   ="";
		// The date range is used only when both fields are filled. The from day gets 00:00:00 and
		// the to day 23:59:59, so both end days are fully included. If either field is blank, both
		// bounds stay empty.
		if(txt_datafrom.getText().trim().length()>0 && txt_datato.getText().trim().length()>0) {
			prodFrom =  txt_datafrom.getText() + " 00:00:00";
			prodTo   =  txt_datato.getText() + " 23:59:59";
		}
		// Both paging combos go back to their first entry before any search.
		cb_paing.select(0);
		cb_paing_bottom.select(0);		
		
		// isOn[0] true expands tree_1 and the first root of tree_2; false collapses them. The
		// one-element array lets the flag change behind a final reference.
		boolean isProductCountVisible =  !isOn[0];		
		if(isProductCountVisible) {
			expandOrCollapseTree(tree_1,false);
			collapseTree(tree_2.getItems()[0]);
		}else {
			expandOrCollapseTree(tree_1,true);
			expandTree(tree_2.getItems()[0],1);
		}
		
		
		// The same command as the current one only re-runs the search. A different one first
		// rebuilds the top tabs and the sash split.
		if(cmdID == treecmdID) {
			//ALL
			if(cmdID.equals("A")) {
				CommonCode.get().setShopcd("");
				CommonCode.get().setShopSeq("");
				search(prodFrom, prodTo,true);	
			}else if(cmdID.equals("C")) {
				CommonCode.get().setShopcd(item.getText(2));
				CommonCode.get().setShopSeq("");
				search(prodFrom, prodTo,true);	
			//USER
			}else {
				searchTopUserID(prodFrom, prodTo,shopCd,shopSeq,true);	
				searchBottomUserID(prodFrom, prodTo,shopCd,shopSeq,true);	
			} 
		}else {
			// Dispatches on the one-letter command. A one-char String's hashCode is its char code,
			// so 65 is "A", 67 is "C" and 85 is "U". The equals check inside each case rejects
			// longer strings that share the same hash. Any other command changes nothing here.
			switch (treecmdID.hashCode()) {
			case 65:
				//ALL
				if (treecmdID.equals("A")) {
					CommonCode.get().setShopcd("");
					CommonCode.get().setShopSeq("");
					if (cmdID != "C") {
						cmdID = treecmdID;
						// Old tabs are disposed before the composite is recreated and
						// TabManagerList is cleared and refilled, so the top folder holds only the
						// tabs registered for the new command.
						for (TabItem tabItem : tabFolder_top.getItems()) {
							tabItem.dispose();
						}
						createCompositeTopTabList();
						TabManagerList.get().setTabClear();
						TabManagerList.get().add_top(10000, tabFolder_top);
						TabManagerList.get().add_top(10001, tabFolder_top);
						TabManagerList.get().setControl_top(composite_4);
						definededDisplayItemsTopTabList(cmdID);
						// Gives the whole height to the top pane. "U" splits 50/50 instead,
						// because it fills both the top and bottom lists.
						sashForm.setWeights(new int[]{100, 0});
					}else {
						// Coming from "C", the existing tabs stay and only tab 10001 is added
						// beside them.
						cmdID = treecmdID;
						TabManagerList.get().add_top(10001, tabFolder_top);
						TabManagerList.get().setControl_top(composite_4);
						definededDisplayItemsTopTabList(cmdID);
					}
					search(prodFrom, prodTo,true);
				}

				break;
			case 67:
				if (treecmdID.equals("C")) {

					CommonCode.get().setShopcd(item.getText(2));
					CommonCode.get().setShopSeq("");
					// Coming from "A", tabs are re-registered on the existing composite without
					// createCompositeTopTabList, and the sash weights are left as they were.
					if (cmdID == "A") {
						cmdID = treecmdID;
						for (TabItem tabItem : tabFolder_top.getItems()) {
							tabItem.dispose();
						}
						TabManagerList.get().setTabClear();
						TabManagerList.get().add_top(10000, tabFolder_top);
						TabManagerList.get().setControl_top(composite_4);
						definededDisplayItemsTopTabList(cmdID);
					}else {
						cmdID = treecmdID;
						for (TabItem tabItem : tabFolder_top.getItems()) {
							tabItem.dispose();
						}
						createCompositeTopTabList();
						TabManagerList.get().setTabClear();
						TabManagerList.get().add_top(10000, tabFolder_top);
						TabManagerList.get().setControl_top(composite_4);				
						definededDisplayItemsTopTabList(cmdID);
						sashForm.setWeights(new int[]{100, 0});						
					}
					search(prodFrom, prodTo,true);
				}
				break;
			case 85:
				if (treecmdID.equals("U")) {
					cmdID =treecmdID;
					String shopSEQ =  item.getText(3) +"";
					CommonCode.get().setShopcd(item.getText(2));
					CommonCode.get().setShopSeq(shopSEQ);
					for (TabItem tabItem : tabFolder_top.getItems()) {
						tabItem.dispose();
					}
					createCompositeTopTabList();
					
					TabManagerList.get().setTabClear();
					// User mode registers four top tabs in the order 8000, 7000, 6000, 5000.
					TabManagerList.get().add_top(8000, tabFolder_top);
					TabManagerList.get().add_top(7000, tabFolder_top);
					TabManagerList.get().add_top(6000, tabFolder_top);
					TabManagerList.get().add_top(5000, tabFolder_top);
					TabManagerList.get().setControl_top(composite_4);				
					definededDisplayItemsTopTabList(cmdID);
					searchTopUserID(prodFrom, prodTo,shopCd,shopSEQ,true);
					searchBottomUserID(prodFrom, prodTo,shopCd,shopSEQ,true);
					sashForm.setWeights(new int[]{50, 50});
				}
				break;
			}
		}
		
		buttonEnabled(cmdID);
	
		if(parents_original != null && parents_original.size() != 0) return;
		
	}

	private void treeCommand_folder(TreeItem treeItem) {
		this.setMenuTree_shop(false);
		
		// Reads the tree's current selection, not the passed item, so at least one row must be
		// selected or item[0] throws.
		TreeItem[] item  = tree.getSelection();
		final String treecmdID = item[0].getText(1);
		final String shopCd = item[0].getText(2);
		final String shopSeq = item[0].getText(3) + "";
		

		String prodFrom ="";
		String prodTo   ="";
		if(txt_datafrom.getText().trim().length()>0 && txt_datato.getText().trim().length()>0) {
			prodFrom =  txt_datafrom.getText() + " 00:00:00";
			prodTo   =  txt_datato.getText() + " 23:59:59";
		}
		cb_paing.select(0);
		cb_paing_bottom.select(0);		
		
		if(cmdID == treecmdID) {
			//ALL
			if(cmdID.equals("A")) {
				CommonCode.get().setShopcd("");
				CommonCode.get().setShopSeq("");
				search(prodFrom, prodTo,true);	
			}else if(cmdID.equals("C")) {
				CommonCode.get().setShopcd(item[0].getText(2));
				CommonCode.get().setShopSeq("");
				search(prodFrom, prodTo,true);	
			//USER
			}else {
				searchTopUserID(prodFrom, prodTo,shopCd,shopSeq,true);	
				searchBottomUserID(prodFrom, prodTo,shopCd,shopSeq,true);	
			} 
		}else {
			// Same dispatch as the shop tree: 65 is "A", 67 is "C", 85 is "U", each confirmed with
			// equals.
			switch (treecmdID.hashCode()) {
			case 65:
				//ALL
				if (treecmdID.equals("A")) {
					CommonCode.get().setShopcd("");
					CommonCode.get().setShopSeq("");
					if (cmdID != "C") {
						cmdID = treecmdID;
						for (TabItem tabItem : tabFolder_top.getItems()) {
							tabItem.dispose();
						}
						createCompositeTopTabList();
						TabManagerList.get().setTabClear();
						TabManagerList.get().add_top(10000, tabFolder_top);
						TabManagerList.get().add_top(10001, tabFolder_top);
						TabManagerList.get().setControl_top(composite_4);
						definededDisplayItemsTopTabList(cmdID);
						sashForm.setWeights(new int[]{100, 0});
					}else {
						// Coming from "C", tabs and sash stay as they are; only the command
						// changes before searching.
						cmdID = treecmdID;
					}
					search(prodFrom, prodTo,true);
				}

				break;
			case 67:
				if (treecmdID.equals("C")) {

					CommonCode.get().setShopcd(item[0].getText(2));
					CommonCode.get().setShopSeq("");
					if (cmdID != "A") {
						cmdID = treecmdID;
						for (TabItem tabItem : tabFolder_top.getItems()) {
							tabItem.dispose();
						}
						createCompositeTopTabList();
						TabManagerList.get().setTabClear();
						TabManagerList.get().add_top(10000, tabFolder_top);
						TabManagerList.get().setControl_top(composite_4);				
						definededDisplayItemsTopTabList(cmdID);
						sashForm.setWeights(new int[]{100, 0});						
					}else {
						cmdID = treecmdID;
					}
					search(prodFrom, prodTo,true);
				}
				break;
			case 85:
				if (treecmdID.equals("U")) {
					cmdID =treecmdID;
					String shopSEQ =  item[0].getText(3) +"";
					CommonCode.get().setShopcd(item[0].getText(2));
					CommonCode.get().setShopSeq(shopSEQ);
					for (TabItem tabItem : tabFolder_top.getItems()) {
						tabItem.dispose();
					}
					createCompositeTopTabList();
					
					TabManagerList.get().setTabClear();
					TabManagerList.get().add_top(8000, tabFolder_top);
					TabManagerList.get().add_top(7000, tabFolder_top);
					TabManagerList.get().add_top(6000, tabFolder_top);
					TabManagerList.get().add_top(5000, tabFolder_top);
					TabManagerList.get().setControl_top(composite_4);				
					definededDisplayItemsTopTabList(cmdID);
					searchTopUserID(prodFrom, prodTo,shopCd,shopSEQ,true);
					searchBottomUserID(prodFrom, prodTo,shopCd,shopSEQ,true);
					sashForm.setWeights(new int[]{50, 50});
				}
				break;
			}
		}
		
		buttonEnabled(cmdID);
	
		if(parents_original != null && parents_original.size() != 0) return;
	
	}

	private void treeCommand_categ(TreeItem treeItem) {
		this.setMenuTree_shop(false);
		
		// Reads the tree's current selection, not the passed item, so at least one row must be
		// selected or item[0] throws.
		TreeItem[] item  = tree.getSelection();
		final String treecmdID = item[0].getText(1);
		final String shopCd = item[0].getText(2);
		final String shopSeq = item[0].getText(3) + "";
		
	
		String prodFrom ="";
		String prodTo   ="";
		if(txt_datafrom.getText().trim().length()>0 && txt_datato.getText().trim().length()>0) {
			prodFrom =  txt_datafrom.getText() + " 00:00:00";
			prodTo   =  txt_datato.getText() + " 23:59:59";
		}
		cb_paing.select(0);
		cb_paing_bottom.select(0);		
		
		if(cmdID == treecmdID) {
			//ALL
			if(cmdID.equals("A")) {
				CommonCode.get().setShopcd("");
				CommonCode.get().setShopSeq("");
				search(prodFrom, prodTo,true);	
			}else if(cmdID.equals("C")) {
				CommonCode.get().setShopcd(item[0].getText(2));
				CommonCode.get().setShopSeq("");
				search(prodFrom, prodTo,true);	
			//USER
			}else {
				searchTopUserID(prodFrom, prodTo,shopCd,shopSeq,true);	
				searchBottomUserID(prodFrom, prodTo,shopCd,shopSeq,true);	
			} 
		}else {
			// Same dispatch: 65 is "A", 67 is "C", 85 is "U", each confirmed with equals.
			switch (treecmdID.hashCode()) {
			case 65:
				//ALL
				if (treecmdID.equals("A")) {
					CommonCode.get().setShopcd("");
					CommonCode.get().setShopSeq("");
					if (cmdID != "C") {
						cmdID = treecmdID;
						for (TabItem tabItem : tabFolder_top.getItems()) {
							tabItem.dispose();
						}
						createCompositeTopTabList();
						TabManagerList.get().setTabClear();
						TabManagerList.get().add_top(10000, tabFolder_top);
						TabManagerList.get().add_top(10001, tabFolder_top);
						TabManagerList.get().setControl_top(composite_4);
						definededDisplayItemsTopTabList(cmdID);
						sashForm.setWeights(new int[]{100, 0});
					}else {
						cmdID = treecmdID;
					}
					search(prodFrom, prodTo,true);
				}

				break;
			case 67:
				if (treecmdID.equals("C")) {

					CommonCode.get().setShopcd(item[0].getText(2));
					CommonCode.get().setShopSeq("");
					if (cmdID != "A") {
						cmdID = treecmdID;
						for (TabItem tabItem : tabFolder_top.getItems()) {
							tabItem.dispose();
						}
						createCompositeTopTabList();
						TabManagerList.get().setTabClear();
						TabManagerList.get().add_top(10000, tabFolder_top);
						TabManagerList.get().setControl_top(composite_4);				
						definededDisplayItemsTopTabList(cmdID);
						sashForm.setWeights(new int[]{100, 0});						
					}else {
						cmdID = treecmdID;
					}
					search(prodFrom, prodTo,true);
				}
				break;
			case 85:
				if (treecmdID.equals("U")) {
					cmdID =treecmdID;
					String shopSEQ =  item[0].getText(3) +"";
					CommonCode.get().setShopcd(item[0].getText(2));
					CommonCode.get().setShopSeq(shopSEQ);
					for (TabItem tabItem : tabFolder_top.getItems()) {
						tabItem.dispose();
					}
					createCompositeTopTabList();
					
					TabManagerList.get().setTabClear();
					TabManagerList.get().add_top(8000, tabFolder_top);
					TabManagerList.get().add_top(7000, tabFolder_top);
					TabManagerList.get().add_top(6000, tabFolder_top);
					TabManagerList.get().add_top(5000, tabFolder_top);
					TabManagerList.get().setControl_top(composite_4);				
					definededDisplayItemsTopTabList(cmdID);
					searchTopUserID(prodFrom, prodTo,shopCd,shopSEQ,true);
					searchBottomUserID(prodFrom, prodTo,shopCd,shopSEQ,true);
					sashForm.setWeights(new int[]{50, 50});
				}
				break;
			}
		}
		
		buttonEnabled(cmdID);
	
		if(parents_original != null && parents_original.size() != 0) return;
		
	}

	/**
	 * The toolbar item is enabled only for "A" and "C"; "U" and any other command disable it.
	 */
	private void buttonEnabled(String commandId){
		if(!commandId.equals("A") && !commandId.equals("C")) {
			tltmNewItem_6.setEnabled(false);
		}else {   
			tltmNewItem_6.setEnabled(true);
		}
	}
}
