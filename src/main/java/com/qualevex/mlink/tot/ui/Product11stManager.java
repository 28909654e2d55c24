package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.ProductStatus;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.SWTResourceManager;

/**************************************
 * @funtion  : 11번가 상품관리 [mainUI] [Admin]
 ****************************************/


public class Product11stManager extends Composite{
	final Product11stManager parent = this;
	private TabFolder tabFolder_top;
	private TabItem tabItem;
	private Composite composite_4;
	/**
	 * Shared by all instances and by the top and bottom tabs. A key set by both holds whichever
	 * count was written last.
	 */
	private static Map<Integer, Integer> map_count = new HashMap<>();
	
	public void setbindComboPageSector(ShopCombo scb_cmb, Combo cmb, int _totalpage, String positionex) {
		// An empty selection counts as page 0, and a non-numeric value makes Integer.parseInt
		// throw NumberFormatException.
		int position = Integer.parseInt(scb_cmb.getSelectionValue().equals("") ? "0" : scb_cmb.getSelectionValue());

		if(!positionex.equals("")) {
			position = Integer.parseInt(positionex);
		}
		// Keeps the raw value, so the "-1" last-page marker can be reselected at the end.
		String val = String.valueOf(position);

    	position = position == -1 ? _totalpage : position;  // -1 이면 마지막 페이지
		List<Integer> retVal = new ArrayList<>();
		int b_position = position;
		int a_position = position;
		int cnt = 0;
		// Walks down from the current page toward page 2 and collects at most 20 pages.
		while(b_position > 1 && cnt != 20) {
			cnt++;
			retVal.add(b_position--);
		}
		// Pages not used going backward are given to the forward walk, for up to 40 in total. With
		// page 5 of 100, the backward walk adds 5,4,3,2 (cnt 4), and the forward walk may then add
		// up to 36 pages, 5..40.
		int break_cnt = 20 - cnt +20;
		cnt = 0;
		YDMAStringUtil.Print(cnt);
		// Starts at the current page again. The duplicate is removed by distinct() below.
		while(a_position < _totalpage &&  cnt != break_cnt) {
			cnt++;
			retVal.add(a_position++);	
		}

		// 현재 페이지 전후의 페이지 목록 획득 (첫 페이지, 마지막 페이지 제외)
		List<Integer> list = retVal.stream().filter(p->p>1)
				.filter(p->p<_totalpage)
				.distinct().sorted()
				.collect(Collectors.toList());

		// 콤보박스 초기화
		cmb.removeAll();
		
		int scb_cnt = 0;
		// The first and last pages are added here and around the loop. This is why the list above
		// leaves out 1 and _totalpage.
		scb_cmb.add("1", "1", scb_cnt);  //0번 인덱스에 첫번째 페이지가 고정됨
		for(int i : list)	scb_cmb.add(String.valueOf(i), String.valueOf(i), ++scb_cnt);
		// The last page shows its number but stores "-1", matching the -1 handling above. With
		// page 5 of 100, the entries are 1, 2..40, then 100 with value "-1".
		if(_totalpage > 1)	scb_cmb.add(String.valueOf(_totalpage), "-1", ++scb_cnt);  // 1보다 클떄
		
		scb_cmb.selectValue(val);	
	}
	
	public static class CommonCode {
		final List<String> ShopList = ShopCommon.getCommonCodeList("PRODUCT_SHOP").stream().map(p->p.getCode()).collect(Collectors.toList());
		private static CommonCode instance = new CommonCode();
		Map<String, List<ShoppingMallDetailDto>> mapShopUserList;
		List<ShoppingMallDetailDto> shoppingMallDetailDtos;
    
	public Map<String, List<ShoppingMallDetailDto>> getMapShopUserList() {
			return mapShopUserList;
		}
		public ShoppingMallDetailDto getShoppingMallDetailDto(String shopseq) {
			// Searches only the list for the current shopcd field, not the shopseq's own shop.
			ShoppingMallDetailDto ret =  mapShopUserList.get(shopcd).stream().filter(p->p.getShopseq().equals(shopseq)).findAny().orElse(null);
			return ret;
		}
		// 쇼핑몰 별 사용자 리스트 필터
		public List<ShoppingMallDetailDto> filterShoppingMallDetailList(String shopcd) {
			// Map.get returns null for a shop code that has no users.
			return mapShopUserList.get(shopcd);
		}
		public void setMapShopUserList(Map<String, List<ShoppingMallDetailDto>> mapShopUserList) {
			this.mapShopUserList = mapShopUserList;
		}
		public List<ShoppingMallDetailDto> getShoppingMallDetailDtos() {
			return shoppingMallDetailDtos;
		}
		public void setShoppingMallDetailDtos(List<ShoppingMallDetailDto> shoppingMallDetailDtos) {
			this.shoppingMallDetailDtos = shoppingMallDetailDtos;
		}
		/**
		 * Resets the shop filter to all shops, then reloads the detail list and regroups it by
		 * shop code.
		 */
		public void init() throws Exception {
			this.shopcd = "";
			shoppingMallDetailDtos = ShopCommonDao.get().ShoppingMallDetailList();
			mapShopUserList = shoppingMallDetailDtos.stream().collect(Collectors.groupingBy(p->p.getShopcd()));
		}
		private String shopcd = "";
		private String shopSeq = "";
		static CommonCode get() {
			return instance;
		}
		public String getShopcd() {
			return shopcd;
		}
		public void setShopcd(String shopcd) {
			this.shopcd = shopcd;
		}
		public String getShopSeq() {
			return shopSeq;
		}
		public void setShopSeq(String shopSeq) {
			this.shopSeq = shopSeq;
		}
		public List<String> getAllShopCode() {
			return ShopList;
		}   
		/**
		 * An empty shopcd means every shop code. Otherwise the result has only the selected one.
		 */
		public List<String> getShopCode() {
			if(!shopcd.isEmpty()) {
				return Arrays.asList(shopcd);

			}
			return ShopList;
		}   
	}
	
	private static class TabManagerList {
		static TabManagerList instance = new TabManagerList();
		Map<Integer, TabManager> managerList_top = new HashMap<>();
		Map<Integer, TabManager> managerList_bottom = new HashMap<>();
		public static TabManagerList get() {
			return instance;
		}
		public void add_top(int statusValue, TabFolder parent) {
			managerList_top.put(statusValue, new TabManager(ProductStatus.getText(statusValue), statusValue, parent));
		}		
		public void add_bottom(int statusValue, TabFolder parent) {
			managerList_bottom.put(statusValue, new TabManager(ProductStatus.getText(statusValue), statusValue, parent));
		}		
		/**
		 * Finds the selected tab by its current text, including the "(n)" count. Returns 10000
		 * when no tab matches. With no tab selected, the [0] index throws.
		 */
		public int getStatus_top(TabFolder tabFolder) {
			String tabText = tabFolder.getSelection()[0].getText();
			int ret = managerList_top.entrySet().stream().filter(p->tabText.equals(p.getValue().getTabItem().getText())).map(p->p.getValue().statusValue).findAny().orElse(10000);
			return ret;
		}
		public int getStatus_bottom(TabFolder tabFolder) {
			String tabText = tabFolder.getSelection()[0].getText();
			int ret = managerList_bottom.entrySet().stream().filter(p->tabText.equals(p.getValue().getTabItem().getText())).map(p->p.getValue().statusValue).findAny().orElse(10000);
			return ret;
		}
		public void setTabCount_top() {
			for(Integer key : managerList_top.keySet()) {
				TabItem tabItem = managerList_top.get(key).getTabItem();
				Integer count = ProductStatus.get().getCount(key);				
				String text = String.format("%s(%s)", ProductStatus.getText(key), count);
				map_count.put(key, count);
				tabItem.setText(text);
			}
		}
		public void setTabCount_bottom() {
			for(Integer key : managerList_bottom.keySet()) {
				TabItem tabItem = managerList_bottom.get(key).getTabItem();
				Integer count = ProductStatus.get().getCount(key);
				
				// count가 없으면 0으로 표시
				count = (count==null?0:count);
				
				String text = String.format("%s(%s)", ProductStatus.getText(key), count);
				map_count.put(key, count);
				tabItem.setText(text);
			}
		}
		/**
		 * Every top tab gets the same control.
		 */
		public void setControl_top(Composite control) {
			for(Integer key : managerList_top.keySet()) {
				TabItem tabItem = managerList_top.get(key).getTabItem();
				tabItem.setControl(control);
			}
		}
		public void setControl_bottom(Composite control) {
			for(Integer key : managerList_bottom.keySet()) {
				TabItem tabItem = managerList_bottom.get(key).getTabItem();
				tabItem.setControl(control);
			}
		}
		public void showTabAll() {
			for(Integer key : managerList_top.keySet()) {
				managerList_top.get(key).getTabItem();
			}
		}
		/**
		 * Empties only the top map. The bottom entries stay.
		 */
		public void setTabClear() {
			managerList_top.clear();
		}
		public void setDefault(Integer input) {
			for(Integer key : managerList_bottom.keySet()) {
				TabItem tabItem = managerList_bottom.get(key).getTabItem();
				String text = String.format("%s(%s)", ProductStatus.getText(key), input);
				map_count.put(key, input);
				tabItem.setText(text);
			}
		}
	}
	
	//제품 탭 리스트
	private static class TabManager {
		TabItem tabItem;
		int statusValue;
		public TabManager(String text, int statusValue,TabFolder parent) {
			// The tab is added to the folder right away, showing "(0)" until the counts are set.
			tabItem = new TabItem(parent, SWT.NONE);
			tabItem.setText(text.concat("(0)"));
			this.statusValue = statusValue;
		}
		public void setText(String text) {
			tabItem.setText(text);
		}
		public TabItem getTabItem() {
			return this.tabItem;
		}
	}
	
	private String openFlag;
	private boolean askProductCountDisplay =true;
	private boolean setTotalcounty = true;
	private static final int DEFAULT_COUNT = 3000000;
	final boolean[] isOn = { true };
	protected boolean flag = true;
	private Map<String, TreeItem> treeItemMap = new HashMap<>();
	private Button btn_delv_cost;
	
	public void createCompositeTopTabList() {

		// tabFolder_top must already exist before this is called.
		composite_4 = new Composite(tabFolder_top, SWT.NONE);

		final GridLayout gridLayout_2 = new GridLayout(13, false);
		composite_4.setLayout(gridLayout_2);
		composite_4.setBackground(SWTResourceManager.getColor(240, 240, 240));

	}

}
