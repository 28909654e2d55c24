package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ShopCateDto.CategoryMapLevelList;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopProdFolderDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class Product11stManager extends Composite {

	/**
	 * Every tree method treats isOn[0] == false as "product counts visible".
	 */
	final boolean[] isOn = {true};
	public static String TITLE_MST = "상품관리";
	private Tree tree;
	private ShopCombo scb_paing;
	private Text txt_search;
	private ShopCombo scb_searchstats;
	private int totalpage;
	String cmdID = "A";
	private ShopCombo scb_domemall;
	private Combo cb_paing;
	private Text txt_datafrom;
	private Text txt_datato;
	
	
	
	
	/**
	 * Check by product registered
	 * */
	
	public List<ShopProductDto> getProductInCountForMenuTree(){
		
		List<ShopProductDto> list = new ArrayList<ShopProductDto>();
	
		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		
		if(searchgubun.equals("COMPAYNY_GOODS_CD")|| searchgubun.equals("SHOPPRODNO")) {
			// Multi-line codes are joined with commas, so "A1\r\nB2" becomes "A1,B2". Only CRLF
			// separates lines here, so bare "\n" stays in the text. The joined text is written
			// back to the field, which makes the next call's join a no-op.
			searchtxt= String.join(",",  searchtxt.split("\\r\\n"));
			txt_search.setText(searchtxt);
		}		
	
		String prodFrom = "";
		String prodTo = "";
	
		if(txt_datafrom.getText().trim().length()>0&& txt_datato.getText().trim().length()>0) {
		
			// The date range applies only when both fields are non-blank, and it covers the whole
			// "to" day. The check trims the text but the appended value does not.
			prodFrom=  txt_datafrom.getText()+" 00:00:00";
			prodTo=   txt_datato.getText()+" 23:59:59";
		}
	
		try (IShopProgress loading = new ShopLoadingBar(getShell())) {
		
			String dome  = "";
			// The mall selection is used only for login type 2; otherwise an empty string is
			// passed.
			if(YDMASessonUtil.getLoginType() ==2)
				dome = scb_domemall.getSelectionValue();
			
			//folder and category filter
			String folder = "";
			String categ = "";
			
			boolean isProductCountVisible = !isOn[0];					
			// While counts are visible, the tree selections are replaced by "None". That means the
			// summary query at 87 runs only when both selections come back empty and no other
			// filter is set.
			if(isProductCountVisible) {
				folder = "None";
				categ = "None";
			}else {
				folder = getSelectedTreeValue(tree_1);
				categ = normalizeCategory(getSelectedTreeValue(tree_2));							
			}							

			// The summary query is used only when every filter is empty.
			if( prodFrom.equals("") && prodTo.equals("") && searchtxt.equals("")&&  folder.equals("") && categ.equals("") ) {
				list = ShopCommonDao.get().getProductInCountSum(dome);
				
			}else {
				list = ShopCommonDao.get()
						.getProductInCount(dome, folder, categ, searchgubun, searchtxt, prodFrom, prodTo);
			}
	
		}
		catch (Exception e) {
			// On failure the list returned is empty, or whatever was assigned before the
			// exception.
			e.printStackTrace();
		}
		
		return list;
		
	}
	
	
/************************************************************************
 * //상품폴더, 카테고리 트리 메뉴 설정
 ***********************************************************************/
	private Tree tree_1;
	private Tree tree_2;	
		
	/************************************************************************
	 * //상품폴더인 경우 
	 ***********************************************************************/
	public void setMenuTree_folder(boolean initialLoad) {
		 
	    String prodFrom = "";
	    String prodTo = "";

	    if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
	        prodFrom = txt_datafrom.getText() + " 00:00:00";
	        prodTo = txt_datato.getText() + " 23:59:59";
	    }

	    String searchgubun = scb_searchstats.getSelectionValue();
	    String searchtxt = txt_search.getText();

	    if (searchgubun.equals("COMPAYNY_GOODS_CD") || searchgubun.equals("SHOPPRODNO")) {
	        searchtxt = String.join(",", searchtxt.split("\\r\\n"));
	        txt_search.setText(searchtxt);
	    }

	    String dome = "";
	    if (YDMASessonUtil.getLoginType() == 2)
	        dome = scb_domemall.getSelectionValue();

	    boolean isProductCountVisible = !isOn[0];
	    List<ShopProdFolderDto> list = new ArrayList<>();
	    
	    try (IShopProgress loading = new ShopLoadingBar(getShell())) {
	        list = ShopCommonDao.get().getShopProdFolders();
	        long allcnt = list.size();
	        // The TreeMap keeps folders sorted by name. groupingBy throws on a null folder, and
	        // the catch below only prints that exception.
	        Map<String, List<ShopProdFolderDto>> mapList = list.parallelStream().collect(Collectors.groupingBy(s -> s.getFolder(), TreeMap::new, Collectors.toList()));
	                	        
	        if (initialLoad) { // 초기 로딩시
	            tree_1.removeAll();
	            // Column layout: 0 = label, 1 = node type ("T" root, "F" folder, or category
	            // level), 2 = key, 5 = count.
	            TreeItem root = new TreeItem(tree_1, 0);
	            root.setText(new String[] { "전체", "T", "", "", "", String.valueOf(allcnt) });
		   
	            for (String folder : mapList.keySet()) {
	                long count = mapList.get(folder).size();
	                TreeItem subItem_1 = new TreeItem(root, 0);
	                subItem_1.setText(new String[] { folder, "F", folder, "", "", String.valueOf(count) });
	            }
	            
	            // Whatever the flag, the first load ends with the root and its folders collapsed.
	            expandOrCollapseTree(tree_1, isProductCountVisible);
	            
	            if (isProductCountVisible) {
	                expandOrCollapseTree(tree_1, false); // 초기 접힘 처리
	            }

	        } else {
	            // A refresh assumes the tree was built earlier. With no items this index throws,
	            // and the catch below only prints the exception.
	            TreeItem root = tree_1.getItems()[0];
	            if (!isProductCountVisible) {
	                root.setText(5, String.valueOf(allcnt)); //5 cnt
	                for (TreeItem s : root.getItems()) {
	                    // A folder missing from the new data shows 0. A folder that appears only
	                    // in the new data is not added until the next initial load.
	                    long count = mapList.getOrDefault(s.getText(2), new ArrayList<>()).size();
	                    s.setText(5, String.valueOf(count));
	                }
	                expandOrCollapseTree(tree_1, true);
	            } else {
	                expandOrCollapseTree(tree_1, false); 
	            }
	        }
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	         
	    }
	    
	}

	/**
	 * Only top items and their direct children change, which is every level of the folder tree.
	 */
	private void expandOrCollapseTree(Tree tree, boolean expand) {
	   
		if (tree == null || tree.isDisposed()) return;
		
		for (TreeItem item : tree.getItems()) {
        
			item.setExpanded(expand);
	        for (TreeItem child : item.getItems()) child.setExpanded(expand);
	    }
	}

	/************************************************************************
	 * //상품카테고리인 경우 
	 ***********************************************************************/	
	private Map<String, TreeItem> treeItemMap = new HashMap<>();

	/**
	 * treeItemMap holds "ROOT" and every category item by id. It is never cleared, so a rebuild
	 * overwrites entries.
	 */
	public void setMenuTree_categ(boolean initialLoad) {
	    String prodFrom = "";
	    String prodTo = "";

	    if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
	        prodFrom = txt_datafrom.getText() + " 00:00:00";
	        prodTo = txt_datato.getText() + " 23:59:59";
	    }

	    String searchgubun = scb_searchstats.getSelectionValue();
	    String searchtxt = txt_search.getText();

	    if (searchgubun.equals("COMPAYNY_GOODS_CD") || searchgubun.equals("SHOPPRODNO")) {
	        searchtxt = String.join(",", searchtxt.split("\\r\\n"));
	        txt_search.setText(searchtxt);
	    }

	    String dome = "";
	    if (YDMASessonUtil.getLoginType() == 2) {
	        dome = scb_domemall.getSelectionValue();
	    }
	    
	    boolean isProductCountVisible = !isOn[0];
   
	    try (IShopProgress loading = new ShopLoadingBar(getShell())) {
	   	    	        	    	        
	    	// The first load always fetches counts for all levels. The top-level-only query is
	    	// used only on a refresh while counts are visible.
	    	boolean treeSet =  initialLoad  ? false : isProductCountVisible;
	        List<CategoryMapLevelList> listCateg = getProductInfoCountForMenuTree(treeSet);

	        // Only top-level rows (pid "0") are summed, because after the rollup their counts
	        // already include every descendant.
	        long allcnt = listCateg.stream().filter(s -> s.getPid().equals("0")).mapToLong(s -> s.getCount()).sum();

	        TreeItem root; 
	        
	        if (initialLoad) {
	            tree_2.removeAll();
	            root = new TreeItem(tree_2, 0);
	            root.setText(new String[] { "전체", "T", "", "", "", String.valueOf(allcnt) });  //5 : cnt
	            treeItemMap.put("ROOT", root);
	        } else {
	            root = tree_2.getItems()[0];
	            root.setText(5, String.valueOf(allcnt)); 
	        }
	        
	        // Build or update each level of the tree
	        buildTreeLevels(root, listCateg, initialLoad);

	        // Expanding or collapsing items after building the entire tree
	        if (!initialLoad) {
	            if (isProductCountVisible) {
	                collapseTree(root);
	            } else {
	                // Expands the root and collapses its direct children. Deeper items keep their
	                // state.
	                expandTree(root, 1); // expand the root only
	            }
	        } else {
	            expandTree(root, 1); // expand the root only
	            if (isProductCountVisible) {
	                root.setExpanded(false);
	            }
	        }

	    } catch (Exception e) {
	        e.printStackTrace();
	    } 
	
	}
	
	// Function to build tree levels without infinite recursion
	private void buildTreeLevels(TreeItem root, List<CategoryMapLevelList> listCateg, boolean initialLoad) {
	    // Build level 1
	    Map<String, List<CategoryMapLevelList>> mapListL1 = listCateg.stream()
	            .filter(s -> s.getPid().equals("0"))
	            .collect(Collectors.groupingBy(CategoryMapLevelList::getId, TreeMap::new, Collectors.toList()));

	    for (String level1 : mapListL1.keySet()) {
	        CategoryMapLevelList dto1 = mapListL1.get(level1).get(0);
	        TreeItem itemL1 = getOrCreateTreeItem(root, level1, dto1.getName(), "1", dto1.getCount(), initialLoad);
	        
	        // Build level 2
	        Map<String, List<CategoryMapLevelList>> mapListL2 = listCateg.stream()
	                .filter(s -> s.getPid().equals(level1))
	                .collect(Collectors.groupingBy(CategoryMapLevelList::getId, TreeMap::new, Collectors.toList()));

	        for (String level2 : mapListL2.keySet()) {
	            CategoryMapLevelList dto2 = mapListL2.get(level2).get(0);
	            TreeItem itemL2 = getOrCreateTreeItem(itemL1, level2, dto2.getName(), "2", dto2.getCount(), initialLoad);
	            
	            // Build level 3
	            Map<String, List<CategoryMapLevelList>> mapListL3 = listCateg.stream()
	                    .filter(s -> s.getPid().equals(level2))
	                    .collect(Collectors.groupingBy(CategoryMapLevelList::getId, TreeMap::new, Collectors.toList()));

	            for (String level3 : mapListL3.keySet()) {
	                CategoryMapLevelList dto3 = mapListL3.get(level3).get(0);
	                TreeItem itemL3 = getOrCreateTreeItem(itemL2, level3, dto3.getName(), "3", dto3.getCount(), initialLoad);
	                
	                // Build level 4
	                Map<String, List<CategoryMapLevelList>> mapListL4 = listCateg.stream()
	                        .filter(s -> s.getPid().equals(level3))
	                        .collect(Collectors.groupingBy(CategoryMapLevelList::getId, TreeMap::new, Collectors.toList()));

	                for (String level4 : mapListL4.keySet()) {
	                    CategoryMapLevelList dto4 = mapListL4.get(level4).get(0);
	                    getOrCreateTreeItem(itemL3, level4, dto4.getName(), "4", dto4.getCount(), initialLoad);
	                }
	            }
	        }
	    }
	}

	
	public void collapseTree(TreeItem item) {
		
		 item.setExpanded(false);
		 for (TreeItem child : item.getItems()) {
		     collapseTree(child);
		 }
	}
	
	public void expandTree(TreeItem root, int depth) {
		
        expandTreeRecursive(root, 0, depth);
    
	}

    /**
     * Items at targetDepth are collapsed and the recursion stops there.
     */
    private void expandTreeRecursive(TreeItem item, int current, int targetDepth) {
        
    	if (current < targetDepth) {
            item.setExpanded(true);
            for (TreeItem child : item.getItems()) {
                expandTreeRecursive(child, current + 1, targetDepth);
            }
        } else {
            item.setExpanded(false);
        }
    
    }
    
    // Function to get or create a tree item
	private TreeItem getOrCreateTreeItem(TreeItem parent, String id, String name, String level, long count, boolean initialLoad) {

		TreeItem item;
		
	    // On refresh an item is found by id alone, whatever its parent, and only its count column
	    // changes; the name stays as first built. Ids therefore have to be unique across all
	    // levels, or the later item overwrites the earlier one in the map. An id not yet in the
	    // map gets a new item under the given parent.
	    if (!initialLoad && treeItemMap.containsKey(id)) {
	        item = treeItemMap.get(id);
	        item.setText(5, String.valueOf(count));
	    } else {
	        item = new TreeItem(parent, 0);
	        item.setText(new String[] { name, level, id, "", "", String.valueOf(count) });
	        treeItemMap.put(id, item);
	    }

	    return item;
	}
	
    /**
     * Parent counts are rolled up bottom-up: level 3 first, then 2, then 1, so each parent adds
     * children that already include their own descendants. For example, level-4 rows of 2 and 3
     * under a level-3 row of 1 make it 6, and a level-2 parent with 0 of its own becomes 6.
     * Running the levels in another order would add only the children's own counts. Level-4 rows
     * are never changed.
     */
    private List<CategoryMapLevelList> getProductInfoCountForMenuTree(boolean isProductCountVisible) {
    	      
        List<CategoryMapLevelList> listCateg = new ArrayList<>();
        String searchgubun = scb_searchstats.getSelectionValue();
        String searchtxt = txt_search.getText();

        if (searchgubun.equals("COMPAYNY_GOODS_CD") || searchgubun.equals("SHOPPRODNO")) {
            searchtxt = String.join(",", searchtxt.split("\\r\\n"));
            txt_search.setText(searchtxt);
        }

        String prodFrom = "";
        String prodTo = "";

        if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
            prodFrom = txt_datafrom.getText() + " 00:00:00";
            prodTo = txt_datato.getText() + " 23:59:59";
        }

        try (IShopProgress loading = new ShopLoadingBar(getShell())) {
        	
        	String dome  = "";
        	if(YDMASessonUtil.getLoginType() ==2)
        		dome= scb_domemall.getSelectionValue();
           	
			//folder and category filter
    		String folder = "None";
    		String categ = "None";
    		
        	// If the query fails, listCateg stays empty and the tree shows only the root with 0.
        	try {
        		
	        	if(isProductCountVisible)
	        		listCateg = ShopCommonDao.get().getProductInfoCountWithCategTopLevel(dome, folder, categ, searchgubun, searchtxt, prodFrom, prodTo);
	        	else
	        		listCateg = ShopCommonDao.get().getProductInfoCountWithCateg(dome, folder, categ, searchgubun, searchtxt, prodFrom, prodTo);
	            
        	}
        	catch(Exception e) {
        		e.printStackTrace();
	        
        	}
                
            //update third level
            for(CategoryMapLevelList dto:listCateg.stream().filter(p -> p.getLevel().equals("3")).collect(Collectors.toList())) {
            	// The long sum is narrowed to int before it is added.
            	Long cnt = listCateg.stream().filter(p -> p.getPid().equals(dto.getId())).mapToLong(p->p.getCount()).sum();
            	if(cnt>0)
            		dto.setCount( dto.getCount()+ Long.valueOf(cnt).intValue());            	
            }
            
            //update second level
            for(CategoryMapLevelList dto:listCateg.stream().filter(p -> p.getLevel().equals("2")).collect(Collectors.toList())) {
            	Long cnt = listCateg.stream().filter(p -> p.getPid().equals(dto.getId())).mapToLong(p->p.getCount()).sum();
            	if(cnt>0)
            		dto.setCount( dto.getCount()+ Long.valueOf(cnt).intValue());
            }
            
            //update first level
            for(CategoryMapLevelList dto:listCateg.stream().filter(p -> p.getLevel().equals("1")).collect(Collectors.toList())) {
            	Long cnt = listCateg.stream().filter(p -> p.getPid().equals(dto.getId())).mapToLong(p->p.getCount()).sum();
            	if(cnt>0)
            		dto.setCount( dto.getCount()+ Long.valueOf(cnt).intValue());
            }           
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listCateg;
    }

	
	protected void PageRefresh() {

		// The page combo is reset to its first entry before the search.
		cb_paing.select(0);
		String prodFrom = "";
		String prodTo = "";

		if(txt_datafrom.getText().trim().length()>0&& txt_datato.getText().trim().length()>0) {
		
			prodFrom=  txt_datafrom.getText()+" 00:00:00";
			prodTo=   txt_datato.getText()+" 23:59:59";
		}
		
		if(this.cmdID.equals("A") || this.cmdID.equals("C")) {			
			search(prodFrom, prodTo, true);	
            
		}
		else {
			 // Other commands search by the selected row's column 2 and 3 text, or by empty
			 // strings when nothing is selected.
			 TreeItem[] item = tree.getSelection();
	    	 String shopCd = "";
	    	 String shopSeq = "";
	    	 if(item.length> 0) {
	    		 shopCd = item[0].getText(2);
	    		 shopSeq = item[0].getText(3);	    		 
	    	 }
	    	 searchTopUserID(prodFrom, prodTo, shopCd, shopSeq, true);
			
		}
		
		 
	}

	
	protected void gridListNext() {
		
		if(cb_paing.getText().equals("first"))
			return ;

		// parseInt throws if the selected value is not numeric, and nothing here catches it. The
		// page moves forward only while it is below totalpage.
		Integer page = Integer.parseInt(scb_paing.getSelectionValue());
		if(  totalpage> Integer.parseInt(scb_paing.getSelectionValue()) && page != -1  ){

			int index = cb_paing.getSelectionIndex();
			cb_paing.select(index + 1);
			this.setbindComboPageSector(scb_paing, cb_paing, totalpage, "");
			
			String prodFrom = "";
			String prodTo = "";

			if(txt_datafrom.getText().trim().length()>0&& txt_datato.getText().trim().length()>0) {
			
				prodFrom=  txt_datafrom.getText()+" 00:00:00";
				prodTo= txt_datato.getText()+" 23:59:59";
			}
			
			if(this.cmdID.equals("A") || this.cmdID.equals("C")) {
				search(prodFrom, prodTo, false);
				
			}
			else {
				 TreeItem[] item = tree.getSelection();
		    	 String shopCd = "";
		    	 String shopSeq = "";
		    	 if(item.length> 0) {
		    		 shopCd = item[0].getText(2);
		    		 shopSeq = item[0].getText(3);		    		 
		    	 }
		    	 searchTopUserID(prodFrom, prodTo, shopCd, shopSeq, false);				
			}
			
		} else {
			MessageDialog.openInformation(this.getShell(), TITLE_MST, "마지막 페이지 입니다. 다음으로 가실수 없습니다.");
		}		
	}

	protected void gridListBack() {

		if(cb_paing.getText().equals("last"))
			return;
			
		Integer page = Integer.parseInt(scb_paing.getSelectionValue());
		// For a page below 1 the selection does not move, but the search still runs.
		if(page == 1) {
			MessageDialog.openInformation(this.getShell(), TITLE_MST, "처음 페이지 입니다. 이전으로 가실수 없습니다.");
			return;
		}
		else if(page > 1) {
			int index = cb_paing.getSelectionIndex();
			cb_paing.select(--index );
			this.setbindComboPageSector(scb_paing, cb_paing, totalpage, "");
		}
		
		String prodFrom = "";
		String prodTo = "";

		if(txt_datafrom.getText().trim().length()>0&& txt_datato.getText().trim().length()>0) {
		
			prodFrom=  txt_datafrom.getText()+" 00:00:00";
			prodTo=   txt_datato.getText()+" 23:59:59";
		}
		
		if(this.cmdID.equals("A") || this.cmdID.equals("C")) {
			search(prodFrom, prodTo, false);			
            
		}
		else {
			 TreeItem[] item = tree.getSelection();
	    	 String shopCd = "";
	    	 String shopSeq = "";
	    	 if(item.length> 0) {
	    		 shopCd = item[0].getText(2);
	    		 shopSeq = item[0].getText(3);	    		 
	    	 }
	    	 searchTopUserID(prodFrom, prodTo, shopCd, shopSeq, false);
			
		}
	}
}
