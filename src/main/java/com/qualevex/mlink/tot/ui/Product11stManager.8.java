package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ProductStatus;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class Product11stManager extends Composite {

	private static Map<Integer, Integer> map_count = new HashMap<Integer, Integer>();

	private boolean askProductCountDisplay = true;
	final boolean[] isOn = new boolean[] { true };

	private List<ShopProductDto> parents_original = null;
	private List<ShopProductDto> childs_original = null;

	private Map<String, String> tabCountsTop = null;
	private GridTableViewer gridTableViewer_bottom;
	private GridTableViewer gridTableViewer_top;

	private ShopCombo scb_searchstats;
	private Text txt_search;

	private int allcount = 0;

	private Map<Integer, List<ShopProductDto>> totalList = null;
	private Map<Integer, List<ShopProductDto>> totalList_bottom = null;

	private int totalpage;
	private int totalpage_bottom;
	String cmdID = "A";

	private Canvas toggleSwitch;

	private Combo cb_choicepage_bottom;
	private Combo cb_paing_bottom;

	private ShopCombo scb_paing_bottom;
	private ShopCombo scb_domemall;

	private int enddate;

	private TabFolder tabFolder_top;
	private Combo cb_choicepage;
	private Combo cb_paing;
	private TabFolder tabFolder_bottom;

	private Tree tree_1;
	private Tree tree_2;

	protected void searchTopUserID(String pd_s, String pd_e, String comCd, String seq, boolean isSearch) {
		
		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		// Code searches accept one value per line. Lines joined by CRLF become a comma list, e.g.
		// "A1\r\nB2" becomes "A1,B2", and the joined text is written back to the box. Only CRLF
		// splits, so a lone LF stays in the text.
		if(searchgubun.equals("COMPAYNY_GOODS_CD")||searchgubun.equals("SHOPPRODNO")) {
			searchtxt = String.join(",", searchtxt.split("\\r\\n"));
			txt_search.setText(searchtxt);
		}

		// Try-with-resources closes the loading bar even when the query throws. Exceptions are
		// only printed and no dialog is shown.
		try (IShopProgress loading = new ShopLoadingBar(getShell())) {
			long start = System.currentTimeMillis();
			int recordnum = Integer.parseInt(cb_choicepage.getText());
			int pagenum = YDMAStringUtil.convertToInt(cb_paing.getText());
			  
			int shopsendstatus = TabManagerList.get().getStatus_top(tabFolder_top);			
			
			ShopPreferencesDto dto = ShopCommonDao.get().getSystemConf();
			enddate = Integer.parseInt(dto.getEnddate());
			
			String dome = "";
			if (YDMASessonUtil.getLoginType()==2) {
				dome = scb_domemall.getSelectionValue();
			}
			String folder = "";
			String categ = "";

			// When count display is off, the folder and category filters are sent as "None" and
			// the tree selections are not read.
			boolean isProductCountVisible = !isOn[0];
			
			if (isProductCountVisible) {
				folder = "None";
				categ = "None";
			} else {
				folder = getSelectedTreeValue(tree_1);
				categ = getSelectedTreeValue(tree_2);
				categ = normalizeCategory(categ);
			}
			
			// Status 5000 uses the end-list query, which also takes enddate from the system
			// configuration.
			if(shopsendstatus==5000) {
				parents_original = ShopProductDao.get().getShopProductInEndList(dome, folder, categ, searchgubun, searchtxt, pd_s, pd_e,recordnum, pagenum, cmdID, comCd, seq, shopsendstatus, enddate);
			}else {
				parents_original = ShopProductDao.get().getShopProductInList(dome, folder, categ, searchgubun, searchtxt, pd_s, pd_e,recordnum, pagenum, cmdID, comCd, seq, shopsendstatus);
			}
			
			getModelTop();

			long end = System.currentTimeMillis();
			long elapsedTimeMillis = end - start;

			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
			String startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(start), ZoneId.systemDefault())
					.format(formatter);
			String endTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(end), ZoneId.systemDefault())
					.format(formatter);
			YDMAStringUtil.Print("시작 : " + startTime + ", 종료 : " + endTime + ", 실행시간 : " + (elapsedTimeMillis / 1000.0) + "초");

			// A set_x of 2 routes every helper below to the top tab folder, page combos and top
			// paging.
			handleProductCountDisplay(isSearch, 2, searchgubun, searchtxt, pd_s, pd_e, comCd, seq, dome, folder, categ,
					elapsedTimeMillis, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void getModelTop() {

		allcount = 0;
		List<ShopProductDto> tempList = new ArrayList<ShopProductDto>();
		if (parents_original == null || parents_original.size() == 0) {

			gridTableViewer_top.setInput(tempList);
			gridTableViewer_top.refresh();

		} else {

			// The rows are split into blocks of the page size and only block key 1 is displayed.
			totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), parents_original.size(),
					parents_original);
			gridTableViewer_top.setInput(null);
			gridTableViewer_top.setInput(totalList.get(1));

			gridTableViewer_top.refresh();

		}

	}
	
	private void getModelBottom() {

		allcount = 0;
		List<ShopProductDto> tempList = new ArrayList<ShopProductDto>();
		if (childs_original == null || childs_original.size() == 0) {

			gridTableViewer_bottom.setInput(tempList);
			gridTableViewer_bottom.refresh();

		} else {

			totalList_bottom = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage_bottom.getText()), childs_original.size(),
					childs_original);
			
			gridTableViewer_bottom.setInput(null);
			gridTableViewer_bottom.setInput(totalList_bottom.get(1));

			gridTableViewer_bottom.refresh();

		}

	}

	private void handleProductCountDisplay(boolean isSearch, int set_x, String searchgubun, String searchtxt,
			String pd_s, String pd_e, String comCd, String seq, String dome, String folder, String categ,
			long elapsedTimeMillis, boolean isTop) {
		      
		// A search recounts the tabs, or clears them when counting is off. Otherwise the counts
		// cached in map_count drive paging.
		if (isSearch) {
			 
			if (!isOn[0]) {
				clearCount(set_x);
				return;
			}

			if (askProductCountDisplay && shouldAskProductCount(pd_s, pd_e, searchgubun, searchtxt, dome, folder,
					categ, elapsedTimeMillis)) {

				boolean confirm = MessageDialog.openQuestion(getShell(), "상품관리",
						"상품 수 표시 기능이 켜져 있어 조회 속도가 느려질 수 있습니다.\n속도를 빠르게 하기 위해 상품 수 표시 기능을 끄시겠습니까?");

				// The prompt is shown at most once per instance, whatever the answer.
				askProductCountDisplay = false;

				if (confirm) {
					isOn[0] = false;
					toggleSwitch.redraw();
					clearCount(set_x);
					return;
				}
			}

			setCount(set_x, dome, folder, categ, searchgubun, searchtxt, pd_s, pd_e, comCd, seq);
		} else {
			if (!isOn[0]) {
				// With counting off, paging assumes 3000000 rows, e.g. 100 per page gives 30000
				// pages.
				int recordnum = getBlockSize(set_x);
				setDefaultPaging(set_x, recordnum,isTop);
				return;
			}

			int ret = 0;
			if (isTop) {
				ret = TabManagerList.get().getStatus_top(getTabFolder(set_x));
			} else {
				ret = TabManagerList.get().getStatus_bottom(getTabFolder(set_x));
			}

			// map_count is static, so all instances share it. It must hold an entry for ret, or
			// unboxing the missing value throws NullPointerException.
			allcount = map_count.get(ret);
			YDMAStringUtil.Print("ret:" + ret);
			YDMAStringUtil.Print("allcount:" + allcount);

			int recordnum = getBlockSize(set_x);
			setPaging(set_x, allcount, recordnum,isTop);
		}

	}

	private void clearCount(int set_x) {
		switch (set_x) {
		case 1 :	   
			setCountInitTabClear();
			break;
		case 2 :	   
			setCountTopTabClear();
			break;
		case 3 :	   
			setCountBottomTabClear();
			break;

		}
	}

	private void setCount(int set_x, String dome, String folder, String categ, String searchgubun, String searchtxt,
			String pd_s, String pd_e, String comCd, String seq) {

		switch (set_x) {
		case 1 : 
			setCountInitTab(dome, folder, categ, searchgubun, searchtxt, pd_s, pd_e); 
			break;
		case 2 : 
			setCountTopTab(dome, folder, categ, searchgubun, searchtxt, pd_s, pd_e, comCd, seq); 
			break;
		case 3 : 
			setCountBottomTab(dome, folder, categ, searchgubun, searchtxt, pd_s, pd_e, comCd, seq, true);
			break;

		}
	}

	private int getBlockSize(int set_x) {
		switch (set_x) {
		case 1 :   
			return Integer.parseInt(cb_choicepage.getText());
		case 2 :   
			return Integer.parseInt(cb_choicepage.getText());
		case 3 :   
			return Integer.parseInt(cb_choicepage_bottom.getText());

		}
		// An unknown set_x falls back to a block size of 3000000.
		return 3000000;

	}

	private void setDefaultPaging(int set_x, int recordnum,boolean isTop) {
		if(isTop) {
			// This is ceiling division, e.g. (3000000 + 99) / 100 = 30000.
			totalpage = (3000000 + recordnum - 1) / recordnum;
		}else {
			totalpage_bottom = (3000000 + recordnum - 1) / recordnum;
		}		
		switch (set_x) {
		case 1 :   
			setPageingTop(1, 0);
			break;
		case 2 :   
			setPageingTop(1, 0);
			break;
		case 3 :   
			setPageingBottom(1, 0);
			break;

		}
	}
	
	private void setPaging(int set_x, int allcount, int recordnum,boolean isTop) {
		if(isTop) {
			totalpage = calculateTotalPage(allcount, recordnum);
		}else {
			totalpage_bottom = calculateTotalPage( allcount, recordnum);
		}
		
		switch (set_x) {
		case 1 :   
			setPageingTop(1, 0);
			break;
		case 2 :   
			setPageingTop(1, 0);
			break;
		case 3 :   
			setPageingBottom(1, 0);
			break;

		}
	}

	private TabFolder getTabFolder(int set_x) {
		switch (set_x) {
		case 1 :
			return tabFolder_top;
		case 2 :   
			return tabFolder_top;
		case 3 :   
			return tabFolder_bottom;

		}
		return null;
	}

	private void setCountInitTabClear() {
		  
		try {

			ProductStatus.get().clearMapCount();

			TabManagerList.get().setTabCount_top();
			TabManagerList.get().setDefault(0);
			
			Integer countInteger = 3000000;
			int recordnum = Integer.parseInt(cb_choicepage.getText());
			totalpage = calculateTotalPage( countInteger, recordnum);

			setPageingTop(1, 0);

		} catch (Exception e) {
			YDMAStringUtil.Print(e.getMessage());
		}

	}

	private void setCountTopTabClear() {
		  
		try {

			ProductStatus.get().clearMapCount();

			TabManagerList.get().setTabCount_top();
			TabManagerList.get().setDefault(0);
			
			Integer countInteger = 3000000;
			int recordnum = Integer.parseInt(cb_choicepage.getText());
			totalpage = calculateTotalPage( countInteger, recordnum);

			setPageingTop(1, 0);

		} catch (Exception e) {
			YDMAStringUtil.Print(e.getMessage());
		}

	}

	private int calculateTotalPage(int countValue, int recordnum) {
		 
		// The result is the ceiling of countValue / recordnum and never less than 1, e.g. 250 with
		// 100 gives 3 and 0 gives 1. A recordnum of 0 throws ArithmeticException.
		int quotient = countValue / recordnum;
		int remainder = countValue % recordnum;
		int totalpage = quotient +( remainder > 0 ? 1 : 0);  
		if(totalpage == 0) totalpage = 1;
		return totalpage;
		
	}

	public void setCountTopTab(String dome, String folder, String categ, String searchgubun, String searchtxt,
			String pd_s, String pd_e, String comCd, String seq) {

		if(searchgubun.equals("COMPAYNY_GOODS_CD")||searchgubun.equals("SHOPPRODNO")) {
			searchtxt = String.join(",", searchtxt.split("\\r\\n"));
			txt_search.setText(searchtxt);
		}
		
		int ret = TabManagerList.get().getStatus_top(tabFolder_top);
		try {
			
			ShopPreferencesDto dto = ShopCommonDao.get().getSystemConf();
			enddate = Integer.parseInt(dto.getEnddate());
			
			Map<String, String> mapCount = ShopProductDao.get().getShopProductInTabShopUserCount(dome, folder, categ,
					searchgubun, searchtxt, pd_s, pd_e, comCd, seq);
			// The top counts are kept so setCountBottomTab can reuse statuses 2000, 3000 and 4000.
			// That method needs this to have run first, or its loop throws and the catch only
			// prints.
			tabCountsTop = null;
			tabCountsTop = mapCount;
			
			Map<String, String> mapCount2 = ShopProductDao.get().getShopProductInEndTabShopUserCount(dome, folder,
					searchgubun, searchtxt, pd_s, pd_e, comCd, seq, enddate);
			
			// The 5000 count always comes from the end-list count query and replaces any 5000
			// value from the first query.
			mapCount.put(String.valueOf(5000), mapCount2.get(String.valueOf(5000)));
			// Clearing before refilling keeps statuses missing from the new result from holding
			// their old counts.
			ProductStatus.get().clearMapCount();

			for (String key : mapCount.keySet()) {
				ProductStatus.get().setCount(YDMAStringUtil.convertToInt(key),
						YDMAStringUtil.convertToInt(String.valueOf(mapCount.get(key))));
				
			}

			TabManagerList.get().setTabCount_top();

			allcount = ProductStatus.get().getCount(ret);

			int recordnum = Integer.parseInt(cb_choicepage.getText());
			totalpage = calculateTotalPage( allcount, recordnum);

			setPageingTop(1, 0);

		} catch (Exception e) {
			YDMAStringUtil.Print(e.getMessage());
		}

	}

	protected void searchBottomUserID(String pd_s, String pd_e, String comCd, String seq, boolean isSearch) {
		
		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		if(searchgubun.equals("COMPAYNY_GOODS_CD")||searchgubun.equals("SHOPPRODNO")) {
			searchtxt = String.join(",", searchtxt.split("\\r\\n"));
			txt_search.setText(searchtxt);
		}

		try (IShopProgress loading = new ShopLoadingBar(getShell())) {
			long start = System.currentTimeMillis();
			int recordnum = Integer.parseInt(cb_choicepage_bottom.getText());
			int pagenum = 1;

			// A value of -1 in the page-jump combo means the last page. Otherwise a page chosen
			// past index 0 is used, and anything else leaves page 1.
			int countpage = YDMAStringUtil.convertToInt(scb_paing_bottom.getSelectionValue());

			if (countpage == -1) {
				pagenum = totalpage_bottom;
			} else if (cb_paing_bottom.getSelectionIndex() > 0) {
				pagenum = YDMAStringUtil.convertToInt(cb_paing_bottom.getText());
			}

			int shopsendstatus = TabManagerList.get().getStatus_bottom(tabFolder_bottom);
			String dome = "";
			if (YDMASessonUtil.getLoginType()==2) {
				dome = scb_domemall.getSelectionValue();
			}
			String folder = "";
			String categ = "";

			boolean isProductCountVisible = !isOn[0];
			if (isProductCountVisible) {
				folder = "None";
				categ = "None";
			} else {
				folder = getSelectedTreeValue(tree_1);
				categ = getSelectedTreeValue(tree_2);
				categ = normalizeCategory(categ);
			}
			
			// Statuses 9000, 6100 and 9100 use the info-list query, and every other status uses
			// the in-list query.
			if(shopsendstatus==9000||shopsendstatus==6100||shopsendstatus==9100) {
				childs_original = ShopProductDao.get().getShopProductInfoList(dome, folder,
						categ, searchgubun, searchtxt, pd_s, pd_e, recordnum, pagenum, cmdID, comCd, seq, shopsendstatus, false, "");
			}else {
				childs_original = ShopProductDao.get().getShopProductInList(dome, folder, categ,
						searchgubun, searchtxt, pd_s, pd_e, recordnum, pagenum, cmdID, comCd, seq, shopsendstatus);
			}

			getModelBottom();

			long end = System.currentTimeMillis();
			long elapsedTimeMillis = end - start;

			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
			String startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(start), ZoneId.systemDefault())
					.format(formatter);
			String endTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(end), ZoneId.systemDefault())
					.format(formatter);
			YDMAStringUtil.Print("시작 : " + startTime + "," + "종료 : " + endTime + ", 실행시간 : " + (elapsedTimeMillis / 1000.0) + "초");
			handleProductCountDisplay(isSearch, 3, searchgubun, searchtxt, pd_s, pd_e, comCd, seq, dome, folder, categ,
					elapsedTimeMillis, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private String getSelectedTreeValue(Tree tree) {
		try {
			TreeItem[] titem = tree.getSelection();
			// With no selection, titem[0] throws and the catch returns "". Column 2 holds the
			// value used as the filter.
			return titem[0].getText(2);
		} catch (Exception e) {
			return "";
		}
	}

	private String normalizeCategory(String categ) {
		if (categ == null || categ.isEmpty()) {
			return "";
		}
		// Trailing zeros are stripped and the length is padded back to even, e.g. "1020300"
		// becomes "10203" and then "102030". "12000" becomes "12".
		categ = categ.replaceAll("0+$", ""); // 뒤에서부터 '0'만 제거

		if (categ.length() % 2 != 0) { // 길이가 홀수일 경우 '0' 추가
			categ += "0";
		}

		return categ;
	}
	 
	private boolean shouldAskProductCount(String pd_s, String pd_e, String searchgubun, String searchtxt, String dome,
			String folder, String categ, long elapsedTimeMillis) {

		// 상품 수 표시 비활성화 상태면 무조건 재확인 안 함
		if (!isOn[0]) {
			return false;
		}

		// The bottom tab status is checked even when the call comes from the top search.
		int SendStatus = TabManagerList.get().getStatus_bottom(tabFolder_bottom);

		// 3000, 4000 탭이면 팝업 관련 로직을 건너뜀
		if (SendStatus == 3000 || SendStatus == 4000) {
			return false;
		}

		// COMPAYNY_GOODS_CD 검색어가 있으면 false
		if ("COMPAYNY_GOODS_CD".equals(searchgubun) && !searchtxt.isEmpty()) {
			return false;
		}
		
		// With no filter at all the prompt is skipped. None of these arguments may be null.
		boolean allEmpty = pd_s.isEmpty() && pd_e.isEmpty() && searchtxt.isEmpty() && dome.isEmpty()
				&& folder.isEmpty() && categ.isEmpty();

		if (allEmpty) {
			return false;
		}

		// 3초 이상 걸렸을 때만 재질문
		boolean isSlow = elapsedTimeMillis >= 3000L;

		return isSlow;
	}

	private void setCountBottomTabClear() {
		
		ProductStatus.get().clearMapCount();
			
		// The bottom clear resets the top tab counts and tab default, then only bottom paging.
		TabManagerList.get().setTabCount_top();
		TabManagerList.get().setDefault(0);

		try {			
			Integer countInteger = 3000000;
			int recordnum = Integer.parseInt(cb_choicepage_bottom.getText());
			totalpage_bottom = calculateTotalPage( countInteger, recordnum);

			setPageingBottom(1, 0);

		} catch (Exception e) {
			YDMAStringUtil.Print(e.getMessage());
		}
	}

	private void setCountBottomTab(String dome, String folder, String categ, String searchgubun, String searchtxt,
			String pd_s, String pd_e, String comCd, String seq, boolean isChanged) {

		int ret = TabManagerList.get().getStatus_bottom(tabFolder_bottom);

		try {

			// When isChanged is false, no query runs and the counts already in ProductStatus set
			// the paging.
			if (isChanged) {
				Map<String, String> mapCount = ShopProductDao.get().getShopProductTabCount(dome, folder, categ,
						searchgubun, searchtxt, pd_s, pd_e, comCd, seq);

				// 4000, 3000, 2000 상태는 상단 탭 건수를 사용
				for (String key : tabCountsTop.keySet()) {
					int sendstatus = YDMAStringUtil.convertToInt(key);
					 
					// Statuses 2000, 3000 and 4000 take their counts from the last top-tab count
					// and overwrite the bottom query's values.
					if (sendstatus == 4000 || sendstatus == 3000 || sendstatus == 2000) {
						mapCount.put(String.valueOf(sendstatus), String.valueOf(tabCountsTop.get(key)));
					}
				}
				 
				ProductStatus.get().clearMapCount();

				for (String key : mapCount.keySet()) {
					ProductStatus.get().setCount(YDMAStringUtil.convertToInt(key),
							YDMAStringUtil.convertToInt(String.valueOf(mapCount.get(key))));
				}

				TabManagerList.get().setTabCount_bottom();
			}

			allcount = ProductStatus.get().getCount(ret);
			int recordnum = Integer.parseInt(cb_choicepage_bottom.getText());
			totalpage_bottom = calculateTotalPage( allcount, recordnum);

			setPageingBottom(1, 0);

		} catch (Exception e) {
			YDMAStringUtil.Print(e.getMessage());
		}

	}
 
}
