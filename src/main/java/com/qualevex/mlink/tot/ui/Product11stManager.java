/*
 * Product management screen that lists master products and their per-account shop rows, searches
 * and pages them, and starts edits, status changes, deletions, shop syncs and Excel exports. The
 * shop tree's hidden columns set the mode in cmdID: A and C show a tree viewer in the top folder,
 * while U shows a flat top grid plus a bottom grid. Each search queries ShopProductDao, cuts the
 * result into page blocks, and then either updates the tab counts or sizes paging from
 * DEFAULT_COUNT, depending on the count toggle. Static CommonCode, TabManagerList and map_count
 * carry the shop filter, tab statuses and counts across rebuilds of the top folder.
 */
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
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.wb.swt.ResourceManager;
import com.qualevex.mlink.shop.common.ChromeScript;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ScheduleInfoDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import org.eclipse.jface.dialogs.MessageDialog;
import org.openqa.selenium.chrome.ChromeDriver;
import com.qualevex.mlink.shop.mlink.MLinkHelpArticleManager;
import com.qualevex.mlink.tot.common.YDMAHttpUtil;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopCatInfDto;
import com.qualevex.mlink.shop.dao.ShopCateInfoDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.tot.common.CommonCal;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeColumn;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Menu;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.eclipse.core.commands.ExecutionEvent;
import com.coupang.openapi.sdk.Hmac;
import com.google.gson.JsonElement;
import com.qualevex.mlink.shop.common.IShopQuickEdit;
import com.qualevex.mlink.shop.common.ProductQuickEditService;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import com.qualevex.mlink.shop.dao.ShopCafe24AdditionDto;
import com.qualevex.mlink.shop.dao.ShopCoupangAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopGmarketAdditionDto;
import com.qualevex.mlink.shop.dao.ShopInterParkAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopKakaoStoreAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopMelchiAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopProductNaverStoreAdditionDto;
import com.qualevex.mlink.shop.dao.ShopSSGAdditionDto;
import com.qualevex.mlink.shop.dao.ShopTmonAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopWeMarketAdditionDto;
import com.qualevex.mlink.shop.dao.shop11stAdditionalDto;
import com.qualevex.mlink.shop.dao.shopAuctionAdditionDto;
import com.qualevex.mlink.shop.data.lotteon.ShopLotteOnAdditionalDto;
import java.util.Comparator;
import com.qualevex.mlink.shop.dao.ShopCateDto.CategoryMapLevelList;
import com.qualevex.mlink.shop.dao.ShopProdFolderDto;
import java.util.TreeMap;
import com.qualevex.mlink.shop.common.IShopDosinModifyListener;
import com.qualevex.mlink.shop.coupang.CoupangExitsProductCd;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ShopProductOptionDto;
import com.qualevex.mlink.shop.dao.ShopProductShortDto;
import com.qualevex.mlink.shop.data.Melchi.MelchiExitsProductCd;
import com.qualevex.mlink.shop.data.Tmon.TmonExitsProductCd;
import com.qualevex.mlink.shop.data.alwayz.AlwayzExitsProductCd;
import com.qualevex.mlink.shop.data.auction.AuctionExitsProductCd;
import com.qualevex.mlink.shop.data.elevenst.ElevenstExitsProductCd;
import com.qualevex.mlink.shop.data.interpark.InterparkExitsProductCd;
import com.qualevex.mlink.shop.data.kakaostore.KakaoExitsProductCd;
import com.qualevex.mlink.shop.data.lotteon.LotteOnExitsProductCd;
import com.qualevex.mlink.shop.data.naverstore.NaverisExitsProductCd;
import com.qualevex.mlink.shop.data.ssgmarket.SsgmarketExitsProductCd;
import com.qualevex.mlink.shop.data.wemakeprice.WemarketExitsProductCd;
import com.qualevex.mlink.shop.domesin.DomesinCommon;
import com.qualevex.mlink.shop.domesin.DomesinOption;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Set;
import com.qualevex.mlink.tot.data.excel.MyDataManagerFactory;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.swt.widgets.FileDialog;
import com.qualevex.mlink.shop.dao.ShopOptionDto;
import com.qualevex.mlink.shop.dao.ShopOptionProductInfoDao;
import com.qualevex.mlink.shop.domesin.DomesinLogin;
import com.qualevex.mlink.shop.domesin.DomesinSessonUtil;
import com.qualevex.mlink.tot.common.YDMAProperties;
import com.qualevex.mlink.tot.data.dao.SabangNetDao;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.eclipse.core.commands.Command;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import com.qualevex.mlink.shop.common.OrderStatus;
import java.util.function.Predicate;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import com.qualevex.mlink.shop.dao.SchSearchOptionDTO;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.widgets.MessageBox;

/**************************************
 * @funtion  : 11번가 상품관리 [mainUI] [Admin]
 ****************************************/
@SuppressWarnings({"unchecked","unused","deprecation"})
public class Product11stManager extends Composite {

	// Holds this instance for the anonymous Action classes in fillContextMenu, which pass it to
	// ShopProductAddDialog and ShopProductDialog as their owner; inside those classes a bare
	// "this" would be the Action itself.
	final Product11stManager parent = this;

	// Upper tab folder; it lives as long as the composite, but its TabItems are disposed and
	// recreated on every mode switch, and its page composite_4 is rebuilt with them.
	private TabFolder tabFolder_top;

	private TabItem tabItem;

	// The single page shared by every top tab: setControl_top hangs this one composite on all
	// items, so switching tabs changes only the status filter read by the searches, not the
	// controls; createCompositeTopTabList disposes and recreates it.
	private Composite composite_4;

	// Static, so it outlives every rebuild of the tabs. Keyed by status code, it is filled by
	// setTabCount_top, setTabCount_bottom and setDefault, and read back by
	// handleProductCountDisplay when a page change reuses the last counts instead of querying
	// again.
	private static Map<Integer, Integer> map_count = new HashMap<>();

	
	// Rebuilds a page combo as a window of pages around the current one. The first page sits at
	// index 0, then up to 20 pages at or below the current page and the pages above it, then the
	// last page with value -1; the previous choice is selected again at the end.
	public void setbindComboPageSector(ShopCombo scb_cmb, Combo cmb, int _totalpage, String positionex) {
		// An empty selection value parses as page 0; when positionex (the text typed in the combo)
		// is not empty, it overrides the selection, which is how Enter in the combo jumps to a
		// page outside the shown window.
		int position = Integer.parseInt(scb_cmb.getSelectionValue().equals("") ? "0" : scb_cmb.getSelectionValue());

		if(!positionex.equals("")) {
			position = Integer.parseInt(positionex);
		}
		// val keeps the page exactly as chosen, so a -1 selection stays -1 and re-selects the
		// last-page entry after the rebuild, even though position is mapped to the real page
		// number below.
		String val = String.valueOf(position);

    	position = position == -1 ? _totalpage : position;  // -1 이면 마지막 페이지
		List<Integer> retVal = new ArrayList<>();
		int b_position = position;
		int a_position = position;
		int cnt = 0;
		// Walks down from the current page, adding at most 20 pages and stopping before page 1,
		// which is always added separately.
		while(b_position > 1 && cnt != 20) {
			cnt++;
			retVal.add(b_position--);
		}
		// The upward walk gets whatever the downward walk left unused plus 20. From page 30 of
		// 100, 20 pages go down (30..11) so 20 go up (30..49); from page 3, only 3 and 2 go down,
		// so 38 go up (3..40).
		int break_cnt = 20 - cnt +20;
		cnt = 0;
		YDMAStringUtil.Print(cnt);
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
		
		// The combo is filled by index: page 1 at 0, each window page from list (already filtered
		// to 1 < p < total, deduplicated and sorted) with its number as text and value, then the
		// last page with text total and value -1. For page 30 of 100 it reads 1, 11..49, 100.
		int scb_cnt = 0;
		scb_cmb.add("1", "1", scb_cnt);  //0번 인덱스에 첫번째 페이지가 고정됨
		for(int i : list)	scb_cmb.add(String.valueOf(i), String.valueOf(i), ++scb_cnt);
		// With a single page no extra entry is added, so the combo shows only "1" and the next and
		// back handlers find no later entry.
		if(_totalpage > 1)	scb_cmb.add(String.valueOf(_totalpage), "-1", ++scb_cnt);  // 1보다 클떄
		
		// Selects by value, so the entry that was current before the rebuild stays selected even
		// though its index has changed with the new window.
		scb_cmb.selectValue(val);	
	}

	
	// Static singleton holding the shop accounts loaded by init and the shop code and account seq
	// the view is narrowed to. The row builders loop over getShopCode and
	// filterShoppingMallDetailList, so setting shopcd limits every generated per-account row to
	// one shop.
	public static class CommonCode {
		/**
		 * Filled once when the singleton is created, from the PRODUCT_SHOP common codes, and never
		 * refreshed afterwards; getShopCode returns it whenever no shop is selected.
		 */
		final List<String> ShopList = ShopCommon.getCommonCodeList("PRODUCT_SHOP").stream().map(p->p.getCode()).collect(Collectors.toList());
		private static CommonCode instance = new CommonCode();
		/**
		 * Accounts grouped by shop code; it stays null until init runs, and the constructor calls
		 * init before the shop tree is built.
		 */
		Map<String, List<ShoppingMallDetailDto>> mapShopUserList;
		List<ShoppingMallDetailDto> shoppingMallDetailDtos;
    
	public Map<String, List<ShoppingMallDetailDto>> getMapShopUserList() {
			return mapShopUserList;
		}
		/**
		 * Searches the account list of the shop currently held in the shopcd field (not one passed
		 * in) for the given seq, returning the first match or null when no account has that seq.
		 */
		public ShoppingMallDetailDto getShoppingMallDetailDto(String shopseq) {
			ShoppingMallDetailDto ret =  mapShopUserList.get(shopcd).stream().filter(p->p.getShopseq().equals(shopseq)).findAny().orElse(null);
			return ret;
		}
		// 쇼핑몰 별 사용자 리스트 필터
		public List<ShoppingMallDetailDto> filterShoppingMallDetailList(String shopcd) {
			// Returns the grouped list as is: a shop code with no accounts gives null rather than
			// an empty list, and the callers check for null before looping.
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
		 * Clears the selected shop, reloads every account from ShopCommonDao and regroups them by
		 * shop code, replacing both the flat list and the grouped map.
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
		 * With a shop selected (modes C and U) the row builders see only that code, as a
		 * one-element list; with none (mode A, or after cloneChilds clears it) they see every
		 * PRODUCT_SHOP code.
		 */
		public List<String> getShopCode() {
			if(!shopcd.isEmpty()) {
				return Arrays.asList(shopcd);

			}
			return ShopList;
		}   
	}

	
	// Static singleton mapping each tab to the status code it shows, with separate maps for the
	// top and bottom folders keyed by status. The status of the selected tab is recovered by
	// matching its visible label against the stored items' labels.
	private static class TabManagerList {
		static TabManagerList instance = new TabManagerList();
		Map<Integer, TabManager> managerList_top = new HashMap<>();
		Map<Integer, TabManager> managerList_bottom = new HashMap<>();
		public static TabManagerList get() {
			return instance;
		}
		public void add_top(int statusValue, TabFolder parent) {
			// Creating the TabManager also creates its TabItem at the end of the folder, so tabs
			// appear in the order of the add_top calls; a second add with the same status replaces
			// the map entry but leaves the earlier TabItem in the folder.
			managerList_top.put(statusValue, new TabManager(ProductStatus.getText(statusValue), statusValue, parent));
		}		
		public void add_bottom(int statusValue, TabFolder parent) {
			managerList_bottom.put(statusValue, new TabManager(ProductStatus.getText(statusValue), statusValue, parent));
		}		
		/**
		 * Finds the stored item whose label equals the selected tab's label; both are the same
		 * TabItem, so the match holds after setTabCount rewrites the label. When no stored label
		 * matches, 10000 is returned.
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
		/**
		 * Writes "name(count)" on each top tab from the counts in ProductStatus, showing 0 when a
		 * status has no count, and records the same number in map_count for later paging without a
		 * query.
		 */
		public void setTabCount_top() {
			for(Integer key : managerList_top.keySet()) {
				TabItem tabItem = managerList_top.get(key).getTabItem();
				Integer count = ProductStatus.get().getCount(key);				
				count = (count==null?0:count);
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
		 * Every item gets the same page, then keepOnSelectedTab makes sure that page is the one
		 * shown under the selected tab.
		 */
		public void setControl_top(Composite control) {
			for(Integer key : managerList_top.keySet()) {
				TabItem tabItem = managerList_top.get(key).getTabItem();
				tabItem.setControl(control);
			}
			keepOnSelectedTab(control);
		}
		public void setControl_bottom(Composite control) {
			for(Integer key : managerList_bottom.keySet()) {
				TabItem tabItem = managerList_bottom.get(key).getTabItem();
				tabItem.setControl(control);
			}
			keepOnSelectedTab(control);
		}
		/**
		 * On GTK a control shows only on the page of the tab it was last set on, so the shared control
		 * is set again on the selected tab now and whenever the selection changes.
		 */
		private static void keepOnSelectedTab(Composite control) {
			// The parent is the folder because composite_4 and composite_bottom are always created
			// with their folder as parent.
			TabFolder folder = (TabFolder) control.getParent();
			moveToSelectedTab(folder, control);
			// The data flag keeps one selection listener per folder, although setControl_top runs
			// again on each rebuild of the top tabs.
			if (folder.getData("keepOnSelectedTab") == null) {
				folder.setData("keepOnSelectedTab", Boolean.TRUE);
				folder.addListener(SWT.Selection, e -> moveToSelectedTab(folder, null));
			}
		}
		/**
		 * With a null control it re-seats whatever the selected item already shows. Setting null
		 * first makes the following setControl a real change for that item, so the page is placed
		 * under the selected tab again.
		 */
		private static void moveToSelectedTab(TabFolder folder, org.eclipse.swt.widgets.Control control) {
			TabItem[] selected = folder.getSelection();
			org.eclipse.swt.widgets.Control c = control != null ? control : selected.length == 0 ? null : selected[0].getControl();
			if (c == null || c.isDisposed())
				return;
			// Selected is non-empty here: with no selection and no control given, c is null and
			// the method returned above.
			selected[0].setControl(null);
			selected[0].setControl(c);
		}
		/**
		 * Only fetches each top item; no state is changed.
		 */
		public void showTabAll() {
			for(Integer key : managerList_top.keySet()) {
				managerList_top.get(key).getTabItem();
			}
		}
		/**
		 * Clears the top map only; the bottom map is filled once in the constructor. Callers
		 * dispose the old TabItems themselves before calling this, since the map holds no
		 * reference to dispose them.
		 */
		public void setTabClear() {
			managerList_top.clear();
		}
		/**
		 * Labels every bottom tab with the same number and stores it in map_count for each bottom
		 * status; the clearing paths pass 0.
		 */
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
		/**
		 * Created in the constructor and appended to the given folder; the manager keeps it so the
		 * label can be rewritten with counts.
		 */
		TabItem tabItem;
		int statusValue;
		public TabManager(String text, int statusValue,TabFolder parent) {
			tabItem = new TabItem(parent, SWT.NONE);
			// Starts with a "(0)" suffix until setTabCount_top or setTabCount_bottom rewrites the
			// label with the real count.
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

	
	// Set by the 수정 action to "판매중" when the edited row comes from the top grid or "판매대기" when it
	// comes from the bottom grid, and passed on to ShopProductDialog; it keeps its last value
	// between menu uses.
	private String openFlag;

	// Cleared after the slow-count question has been shown once, whatever the answer, so the
	// question appears at most once for this composite.
	private boolean askProductCountDisplay =true;

	// True until setCountInitTab sees a nonzero total; from then on totalProdcnt is neither reset
	// nor summed, so it keeps the first nonzero total.
	private boolean setTotalcounty = true;

	// Count used to size paging when the count toggle is off and no real total is known: at 25
	// rows a page, (3000000 + 24) / 25 gives 120000 pages.
	private static final int DEFAULT_COUNT = 3000000;

	// One-element array so the lambdas on the toggle canvas can flip it; true paints the switch
	// ON. Searches take !isOn[0] as the choice to send folder and category as "None" instead of
	// the tree selections.
	final boolean[] isOn = { true };

	// Sort direction for headerClickSort, shared by every column and both grids: true sorts
	// ascending on the next header click, then flips, so a click on another column continues the
	// alternation.
	protected boolean flag = true;

	// Category tree items by category id, with the root under "ROOT", so a refresh of tree_2 can
	// update counts in place instead of rebuilding the items.
	private Map<String, TreeItem> treeItemMap = new HashMap<>();

	// Declared and never assigned in the code shown here.
	private Button btn_delv_cost;

	
	/**
	 * Sizes the top folder once more. When the sash weights stay as they are, only then does a new
	 * tab's page get its size (GTK).
	 */
	private void resizeTopFolder() {
		// Shrinks the folder by one pixel and restores the old size, so it goes through two resize
		// events even when its final size is unchanged and a newly created page is laid out.
		Point size = tabFolder_top.getSize();
		tabFolder_top.setSize(size.x, size.y - 1);
		tabFolder_top.setSize(size);
	}

	// Builds the empty shared page for the top tabs; definededDisplayItemsTopTabList must run
	// afterwards to fill it, and tabFolder_top must already exist. Any page left from an earlier
	// build is disposed first, so only one page lives in the folder.
	public void createCompositeTopTabList() {

		// tabFolder_top must already exist before this is called. The page of an earlier build is released first.
		if (composite_4 != null && !composite_4.isDisposed()) composite_4.dispose();
		composite_4 = new Composite(tabFolder_top, SWT.NONE);

		// Thirteen columns hold the buttons, labels and combos that
		// definededDisplayItemsTopTabList adds in one row, and the product list spans all thirteen
		// in the next row.
		final GridLayout gridLayout_2 = new GridLayout(13, false);
		composite_4.setLayout(gridLayout_2);
		composite_4.setBackground(SWTResourceManager.getColor(240, 240, 240));

	}

	// Text of the last Grid cell that was clicked; the Ctrl+C handlers copy this value rather than
	// reading the current selection.
	String cellText = "";

	private Tree tree;

	// Tree viewer used in modes A and C: its input is a synthetic root whose children are master
	// rows with their per-account rows nested under them.
	private TreeViewer gridTableViewer;

	// The Tree behind gridTableViewer; its selection count feeds checkcount in tree mode.
	private Tree grid;

	// Flat Nebula grid viewer created instead of the tree viewer when the top page is built for
	// mode U.
	private GridTableViewer gridTableViewer_top;

	private Grid grid_top;

	// Top scope combo: 선택 상품 (index 0), 현재 페이지 상품 (1) or 전체 상품 (2), read by saveAsExcel.
	private Combo cb_listall_top;

	// ShopCombo wrapper around cb_choicepage, the rows-per-page combo of the top list.
	private ShopCombo scb_choicepage;

	// ShopCombo wrapper around cb_paing, the top page combo whose values are page numbers and -1
	// for the last page.
	private ShopCombo scb_paing;

	private ShopCombo scb_listall_top;

	private ComboViewer comboViewer_15;

	private Button btn_sendshopok;

	// Which grid a selection-driven action uses in mode U: 1 means the top grid, 2 the bottom
	// grid. In tree mode the listener stores the number of selected rows instead, and the Excel
	// buttons set it before saving.
	private int checkcount = 0;

	// Page count of the top list; the last-page entry of the page combo, the next and back checks
	// and the "/ total" label all use it.
	private int totalpage;

	// Current mode, taken from column 1 of the shop tree: "A" for all shops, "C" for one shop, "U"
	// for one account. Starts as "A", which the first build of the top page relies on.
	String cmdID = "A";

	private Button btn_editer;


	// Field initialisers run after the Composite constructor, so the parent shell is already known
	// here.
	final Shell shell = getShell();

	private Button btn_excel_top;

	private Button btn_totdelete;

	private Button btn_totmove;

	private Button btn_delThumbnailError;

	private Button btn_sync;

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

	
	// Accepts an array or a collection as input; anything else, including null, gives no rows,
	// which is how setInput(null) clears a grid.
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

	
	// Tree content: the input is a synthetic root ShopProductDto whose child list gives the top
	// rows, and each row's own child list gives its per-account rows.
	private class ProdMstContentProvider implements ITreeContentProvider {
		
		@Override
		public Object[] getElements(Object inputElement) {
			// Roots and rows are read the same way, so getChildren can reuse this method for every
			// level.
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
			// A row is expandable only while its child list is not empty; rows with no account
			// rows show no expander.
			if(((ShopProductDto)element).getChild().size() > 0) {
				return true;
			}
			return false;
		}

		@Override
		public Object getParent(Object element) {
			// getParent is answered from the dto's own parent link, with null for a null element.
			if(element == null) {
				return null;
			}
			return ((ShopProductDto)element).getParent();
		}
	}

	
	// Fills composite_4 with the action buttons for the given mode, the paging bar and the product
	// list: a Grid when the parameter is "U", a TreeViewer otherwise. The button branches test
	// this.cmdID, while the list choice and the listeners read the parameter; the constructor
	// passes "" while the field still holds "A".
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
					// Reads the parameter captured at build time, so the send dialog's flag
					// follows the mode the page was built for.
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
		// Index 0 exports the selected rows, 1 the current page and 2 every product matching the
		// search; saveAsExcel branches on the index, not the text.
		cb_listall_top.setItems(new String[] {"선택 상품", "현재 페이지 상품", "전체 상품"});
		cb_listall_top.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		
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
				// Tells saveAsExcel to take the top list, overriding whatever grid was clicked
				// last.
				checkcount = 1;
				saveAsExcel();
			}
		});
		
		// Mode A adds bulk buttons that act on the whole search condition rather than on the
		// selected rows.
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
			// The handler only prints failures; deleteConditionProduct reports its own outcomes in
			// dialogs.
			btn_totdelete.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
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
			// Hidden from the start, so the user cannot click it while it stays invisible; its
			// handler remains wired.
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
			
			// Only shop0075 and shop0055 get the editor-change button, the two shops setEditer
			// knows how to drive; every other shop is refused inside setEditer as well.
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
			
			// In mode U the same button is offered, but with a layout that fills its cell and the
			// sync tooltip text.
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

		// Rows per page; searches parse its text as an int, so only the listed numbers are
		// expected here.
		cb_choicepage = new Combo(composite_4, SWT.NONE);
		cb_choicepage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

		scb_choicepage = new ShopCombo(cb_choicepage);
		
		// A new page size restarts the list at page 1 with a fresh count through PageRefresh.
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
		// Enter in the page combo: the typed number becomes the centre of the new page window,
		// then that page is loaded without a recount.
		cb_paing.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// Passing the typed text lets the user reach a page outside the current window,
				// for example page 500 of 120000.
				setbindComboPageSector(scb_paing, cb_paing, totalpage, Product11stManager.this.cb_paing.getText());
				
				String startdate = "";
				String enddate = "";

				// 시작일, 종료일이 모두 입력된 경우만 기간 조건으로 사용함.
				if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
					startdate = txt_datafrom.getText() + " 00:00:00";
					enddate = txt_datato.getText() + " 23:59:59";
				}
		        
				// Modes A and C both go through search; U loads the page for the account selected
				// in the shop tree.
				if(Product11stManager.this.cmdID.equals("A")){		
					search(startdate, enddate, false);
				}else if(Product11stManager.this.cmdID.equals("C")){		
					search(startdate, enddate, false);
				} else if(Product11stManager.this.cmdID.equals("U")){
					TreeItem[] item = tree.getSelection();
					String shopCd = "";
					String shopSeq = "";
					// Columns 2 and 3 of a shop-tree row hold the shop code and account seq; they
					// are empty when no row is selected.
					if (item.length > 0) {
						shopCd = item[0].getText(2);
						shopSeq = item[0].getText(3);
					}
					searchTopUserID(startdate, enddate, shopCd, shopSeq, false);
				}
			}
			
			// Picking from the list rebuilds the window around the chosen value before loading
			// that page.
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

		// Shows "/ total"; setPageingTop rewrites it with the new page total after every count.
		lblNewLabel_12 = new Label(composite_4, SWT.NONE);
		GridData gd_lblNewLabel_12 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel_12.widthHint = 50;
		lblNewLabel_12.setLayoutData(gd_lblNewLabel_12);
		lblNewLabel_12.setText("/ 1");

		btn_next = new Button(composite_4, SWT.NONE);
		btn_next.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표우.png"));
		btn_next.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// gridListNext refuses to move past the last page and tells the user so.
				gridListNext();
			}
		});
		
		// 사용자 ID 가 정해지면 사용하기 위함.
		if(cmdID.equals("U")) {
			// Virtual grid with hash lookup, like the tree in the other branch, so the viewer can
			// find rows by element.
			gridTableViewer_top = new GridTableViewer(composite_4, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.CENTER | SWT.VIRTUAL);
			
			gridTableViewer_top.setUseHashlookup(true);
			grid_top = gridTableViewer_top.getGrid();
			grid_top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 13, 1));
			grid_top.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
			grid_top.setLinesVisible(true);
			grid_top.setHeaderVisible(true);
				
			// A click above the header height is a header click; the column under the point gives
			// the header text that selects the sort field.
			grid_top.addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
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
					// keyCode 99 is the character 'c', and the state mask must be exactly CTRL, so
					// Ctrl+Shift+C is ignored.
					if((e.keyCode == 99) && e.stateMask == SWT.CTRL){
						// Each copy opens a clipboard and disposes it after setting the contents,
						// so no clipboard handle is held between key presses.
						Clipboard clipboard = new Clipboard(shell.getDisplay());
						String plainText = cellText.toString();
						// The same text is also offered as bold RTF, so rich-text targets receive
						// formatted text and plain targets the raw text.
						String rtfText = String.format("{\\rtf1\\b %s}", cellText.toString());
						TextTransfer textTransfer = TextTransfer.getInstance();
						RTFTransfer rftTransfer = RTFTransfer.getInstance();
						clipboard.setContents(new String[] {plainText, rtfText}, new Transfer[] {textTransfer, rftTransfer});
						clipboard.dispose();
					}
				}
			});
			
			// Every click copies the clicked cell at once and remembers it for Ctrl+C; a click
			// where getCell finds no cell ends in the empty catch.
			gridTableViewer_top.getGrid().addMouseListener(new MouseAdapter() {
				@Override
				public void mouseDown(MouseEvent e) {
					
					try {
						Clipboard clipboard = new Clipboard(shell.getDisplay());
						ViewerCell viewerCell = gridTableViewer_top.getCell(new Point(e.x, e.y));	
						// The field is updated here, so Ctrl+C copies the last clicked cell.
						cellText = viewerCell.getText();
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
			
			// Any selection in the top grid makes later menu actions and exports use the top grid.
			gridTableViewer_top.addSelectionChangedListener(new ISelectionChangedListener() {
				
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					checkcount=1;
				}
			});
			

			gridTableViewer_top.addDoubleClickListener(new IDoubleClickListener() {

				@Override
				public void doubleClick(DoubleClickEvent event) {
				}
			});

			// One tooltip per build, disposed together with its grid so repeated rebuilds do not
			// leave tooltips behind.
			final ToolTip ToolTip = new ToolTip(this.getShell(), SWT.NONE);
			grid_top.addDisposeListener(e -> ToolTip.dispose());
			
			grid_top.addMouseTrackListener(new MouseTrackListener() {
				
				@Override
				public void mouseHover(MouseEvent e) {
					// The tooltip text is built from the row under the pointer each time the
					// pointer rests.
					getTooltip(ToolTip, e);
				}
				
				@Override
				public void mouseExit(MouseEvent arg0) {
				}
				
				@Override
				public void mouseEnter(MouseEvent arg0) {
					// Hides the previous tooltip when the pointer enters the grid again.
					ToolTip.setVisible(false);
				}
			});
			
			// 헤더 렌더러 및 컬럼 생성.
			MyColumnHeaderRenderer myHeaderRender2 = new MyColumnHeaderRenderer();
			myHeaderRender2.setRGB(68, 80, 94);
			myHeaderRender2.setFGC(SWT.COLOR_WHITE);
			
			// Providers are set before the columns and again after; the second setting replaces
			// the first with fresh instances.
			gridTableViewer_top.setContentProvider(new ProdMstContentProvider1());
			gridTableViewer_top.setLabelProvider(new ProdMstLableProvider1());
			
			// Widths and titles come from column_name_mst1; columns of width "0" (구매, 통화) exist,
			// so indexes stay aligned with the label provider, but are not visible.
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
			// Tree mode for A and C: master rows with per-account rows nested beneath them.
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
					// In tree mode checkcount holds the number of selected rows, which the U-only
					// checks for 1 and 2 never read.
					checkcount = grid.getSelectionCount();
				}
			});
			

			gridTableViewer.addDoubleClickListener(new IDoubleClickListener() {

				@Override
				public void doubleClick(DoubleClickEvent event) {
				}
			});

			gridTableViewer.setContentProvider(new ProdMstContentProvider());
			
			// Each column gets its width and title; the viewer-wide label provider is set again
			// for every column, and the last one set serves all columns by index.
			for(String[] column : column_name_mst) {
				TreeViewerColumn tableViewerColumn_x = new TreeViewerColumn(gridTableViewer, SWT.NONE);
				tableViewerColumn_x.getColumn().setWidth(Integer.parseInt(column[1]));
				tableViewerColumn_x.getColumn().setText(column[0]);
				tableViewerColumn_x.getViewer().setLabelProvider(new ProdMstLableProvider());
			}
		}

		// Page sizes offered to every mode; U adds 2500, 3500 and 4500 between the larger steps,
		// while the other modes jump from 2000 to 3000, 4000 and 5000.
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
		// Default page size is 25 rows.
		scb_choicepage.selectValue("25");
		
		// Until a count has been made, the page combo holds only page 1.
		scb_paing.add("1", "1", 0);
		cb_paing.select(0);
		
		// Empty labels fill the remaining cells of the layout row.
		new Label(composite_4, SWT.NONE);
		new Label(composite_4, SWT.NONE);
		new Label(composite_4, SWT.NONE);
		
		// Only the listener of the latest build stays on the folder.
		Object oldTabClick = tabFolder_top.getData("tabClickListener");
		if (oldTabClick != null) tabFolder_top.removeMouseListener((MouseAdapter) oldTabClick);
		// The instance initializer stores the listener in the folder's data as soon as it is
		// created, so the next rebuild can find it there and remove it before adding its own.
		tabFolder_top.addMouseListener(new MouseAdapter() {
			{ tabFolder_top.setData("tabClickListener", this); }
			@Override
			public void mouseDown(MouseEvent e) {
				// Any click on the folder restarts at page 1 and reloads the list for the tab now
				// selected.
				cb_paing.select(0);
				
				String startdate = "";
				String enddate = "";

				// 시작일, 종료일이 모두 입력된 경우만 기간 조건으로 사용함.
				if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
					startdate = txt_datafrom.getText() + " 00:00:00";
					enddate = txt_datato.getText() + " 23:59:59";
				}
		        
				if(cmdID.equals("U")) {
					TreeItem[] item = tree.getSelection();
					String shopCd = "";
					String shopSeq = "";
					if (item.length > 0) {
						shopCd = item[0].getText(2);
						shopSeq = item[0].getText(3);
					}
					// In mode U nothing is loaded until an account row, the only shop-tree row
					// with a seq, is selected.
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



	/**
	 * 타이틀 상수값 정의. */
	public static String TITLE_MST = "상품관리";

	
	// Page shared by every bottom tab; created once in the constructor.
	private Composite composite_bottom;

	// Lower tab folder, visible only in mode U when the sash gives it half the height.
	private TabFolder tabFolder_bottom;

	
	/**
	 * 그리드 설정 */
	protected void setGridreSetting() {

	}


	

	/**
	 * 에디터 변경
	 */
	protected void setEditer() {

		// Re-saves the selected products through the shop's web editor with a browser session per
		// account. The shop code comes from the selected shop-tree row; only shop0075 and shop0055
		// are handled, and the number of failures is reported at the end.
		List<ShopProductDto> grdlist = new ArrayList<ShopProductDto>();
		
		ChromeDriver driver = null;
		
		try {
			// In mode U getSelectionList returns the rows of the active grid; in A and C it
			// expands selected masters into their account rows.
			grdlist = getSelectionList();
		} catch (Exception e) {
			MessageDialog.openInformation(getShell(), "동기화", "상품조회 시 오류가 발생하였습니다."+e);
			e.printStackTrace();
			return;
		}
		
		if(grdlist.size() == 0) {
			MessageDialog.openInformation(getShell(), TITLE_MST, "상품을 선택하시기 바랍니다.");
			return ;
		}
		
		String shopseq = "";
		int fail_count = 0;
		
		TreeItem[] item = tree.getSelection();
		String strShopId = "";
		if (item.length > 0) {
			// Column 2 of the shop-tree row decides which shop's login and editor steps are used
			// for every row.
			strShopId = item[0].getText(2);
			shopseq = item[0].getText(3);
		}
		
		try {
				
				IShopProgress loading = new ShopLoadingBar(shell);
				try {
				
					int totalsize = 0;
					/** 오픈마켓 정보 일괄취득 */
					Map<String, List<ShopProductDto>> mapList = grdlist.parallelStream().filter(p -> !p.getSendseq().equals("")).collect(Collectors.groupingBy(ShopProductDto::getShopseq));
					for(String key : mapList.keySet()) {
						// The login uses the group key as the account seq, replacing the seq read
						// from the tree.
						shopseq = key;
						ScheduleInfoDao dao = new ScheduleInfoDao();
						ShopOrderMstDto shopdtlDto = dao.getShopDetailOne(shopseq, strShopId);
						// An empty anonymous instance gives access to the login helpers.
						IShopCommonLogin i = new IShopCommonLogin() {};
						/** 오픈마켓별 접속 */
						if(strShopId.equals("shop0075")) {
							driver = i.loginCoupang(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw(), true, shopdtlDto.getShopid());
							if(driver == null) {
								loading.close();
								MessageDialog.openInformation(getShell(), TITLE_MST, "해당 쇼핑몰 접속 불가.\n 쇼핑몰 접속 확인 필요");
								return;
							}
						}else if(strShopId.equals("shop0055")) {
							
							// The api key field holds comma-separated values; with two or more,
							// the first two are passed to the store login, otherwise empty
							// strings.
							List<String> list = Arrays.asList(shopdtlDto.getApikey().split(","));
							if(list != null && list.size() > 1) {
								driver = i.loginNaverStore(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw(), true
										,shopdtlDto.getAuthkey1(), list.get(0), list.get(1), shopdtlDto.getShopid());
							}else {
								driver = i.loginNaverStore(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw(), true
										,shopdtlDto.getAuthkey1(), "", "", shopdtlDto.getShopid());
							}
							
							if(driver == null) {
								loading.close();
								MessageDialog.openInformation(getShell(), TITLE_MST, "해당 쇼핑몰 접속 불가.\n 쇼핑몰 접속 확인 필요.");
								return;
							}
						}else {
							/** 에디터 패키지 : 스마트스토어(shop0055), 쿠팡(Shop0075) */
							loading.close();
							MessageDialog.openInformation(getShell(), TITLE_MST, "에디터변경은 쿠팡과 스마트스토어만 지원됩니다.");
							return;
						}
		
					List<ShopProductDto> list = mapList.get(key);
					// totalsize sums every group's row count for the final message.
					totalsize += list.size();
					
					/** 에디터변경 처리 */
					for(ShopProductDto dto : list) {
						
						switch(strShopId) {
						case "shop0075":
							// Each helper returns the failure count passed in, plus one when its
							// browser steps threw for this product.
							fail_count = isEditCoupang(driver, dto, fail_count);
							break;
						case "shop0055":
							fail_count = iSEditNaverStore(driver, dto, fail_count);
							break;
						}
						
					}
					
					
					// The browser is closed after each account's products; the next group gets a
					// fresh driver from its own login.
					driver.close();
					driver.quit();
				}
					// The loading bar is closed before the result dialog so it does not cover it;
					// finally closes it again.
					loading.close();
					
					// The message shows the total number of rows handled and how many of them
					// failed.
					if(fail_count > 0) {
						MessageDialog.openInformation(getShell(), "에디터변경", String.format("총  [%s]건의 상품 중 [%s]건의 상품은 에디터변경을 하지 못하였습니다. 홈페이지에서 확인하여 주시기 바랍니다.", totalsize, fail_count));
					}else {
						MessageDialog.openInformation(getShell(), "에디터변경", String.format("총  [%s]건의 상품의 에디터변경이 완료 되었습니다.", totalsize));
					}
					

				} finally {
					if(loading != null) { loading.close(); }
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached after a completed run or an exception, but not after the early returns inside
		// the try.
		PageRefresh();
			
	}


	// Drives the store's product edit page with CSS selectors and fixed two-second pauses: open
	// the editor, confirm it in the popup window when one opens, save, and dismiss the dialogs.
	// Any exception counts one failure; the caller threads the count through all products.
	private int iSEditNaverStore(ChromeDriver driver, ShopProductDto dto, int fail_count) {

		try {
			String url = "https://sell.smartstore.naver.com/#/products/edit/" + dto.getShopprodno();
			
			// The page is requested twice before waiting for it to settle.
			ChromeScript.get().get(driver, url);
			ChromeScript.get().get(driver, url);
			
			ChromeScript.get().waitOtherPageSleep(url, driver);
			
			// The window handles are listed so the first window can be selected before the editor
			// button is clicked.
			List<String> tabs = new ArrayList<String> (driver.getWindowHandles());
			
			driver.switchTo().window(tabs.get(0));
			
			driver.executeScript("document.querySelector(\"#productForm > ng-include > ui-view:nth-child(13) > div > div.input-content.inner-content > div > div > ncp-editor-form > div.detail-content.btn-group-lg > div > a\").click();", "");
			Thread.sleep(2000);
			
			tabs = new ArrayList<String> (driver.getWindowHandles());
			// Two handles mean the editor opened in a second window; its button is clicked there
			// before control returns to the first window.
			if(tabs.size() == 2) {
			//에디터  영역 클릭
				driver.switchTo().window(tabs.get(1));
				Thread.sleep(2000);
				driver.executeScript("document.querySelector(\"body > ui-view.wrap > ncp-editor-launcher > div.header-editor > div > button > span.content\").click();", "");
			}
			Thread.sleep(2000);
			
			driver.switchTo().window(tabs.get(0));
			Thread.sleep(2000);
			
			//수정 버튼 클릭
			driver.executeScript("document.querySelector(\"#seller-content > ui-view > div.pc-fixed-area.navbar-fixed-bottom.hidden-xs > div.btn-toolbar.pull-right > div:nth-child(1) > button.btn.btn-primary.progress-button.progress-button-dir-horizontal.progress-button-style-top-line > span.content\").click();", "");
			Thread.sleep(2000);
			
			// The tag-change confirmation does not always appear; when its button is missing, only
			// the message is printed and the flow goes on.
			try {
			//태그 수정 확인 창
				driver.executeScript("document.querySelector(\"body > div.modal.fade.seller-layer-modal.has-close-check-box.in > div > div > div.modal-footer > div.seller-btn-area > button.btn.btn-default\").click();", "");
				Thread.sleep(2000);
			} catch (Exception e) {
				
				YDMAStringUtil.Print(e.getMessage());
			}
			//확인 창 클릭
			driver.executeScript("document.querySelector(\"body > div.modal.fade.seller-layer-modal.in > div > div > div.modal-footer > div > button.btn.btn-default\").click();", "");
			
			
		} catch (Exception e) {
			fail_count++;
		}
		return fail_count;
	}


	
	
		
	// Opens the seller inventory edit page for the product number and clicks through the
	// detail-description tab, the confirmation, save-and-return and the final confirmation,
	// pausing two seconds after each click. Any exception adds one failure to the returned count.
	private int isEditCoupang(ChromeDriver driver, ShopProductDto dto, int fail_count) {

		
		try {
			// The shop product number is the only variable part of the URL; the rest is a fixed
			// list filter.
			String url = "https://wing.coupang.com/tenants/seller-web/vendor-inventory/modify?vendorInventoryId="+dto.getShopprodno()+"&searchIds=&"
					+ "startTime=2000-01-01&endTime=2099-12-31&productName=&brandName=&manufacturerName=&productType=&dateType=productRegistrationDate&dateRangeShowStyle=true&"
					+ "dateRange=all&saleEndDatePeriodType=&includeUsedProduct=&deleteType=false&deliveryMethod=&shippingType=&shipping=&otherType=&"
					+ "productStatus=SAVED,WAIT_FOR_SALE,VALID,SOLD_OUT,INVALID,END_FOR_SALE,APPROVING,IN_REVIEW,DENIED,PARTIAL_APPROVED,APPROVED,ALL&advanceConditionShow=false&"
					+ "displayCategoryCodes=&currentMenuCode=&page=1&countPerPage=50&sortField=vendorInventoryId&desc=true&fromListV2=true";
						
			driver.get(url);
			ChromeScript.get().waitOtherPageSleep(url, driver);
			
			/** 상품상세설명 클릭 */
			driver.executeScript("document.querySelector(\"#panel-contents > div > div > div.form-section-body > div.tab-view > div.tab-view-header > div > span:nth-child(2) > label\").click();", "");
			Thread.sleep(2000);
			
			/** 확인버튼 클릭 */
			driver.executeScript("document.querySelector(\"div.alert-buttons > button.confirm.alert-confirm\").click();", "");
			Thread.sleep(2000);
			
			/** 저장후돌아가기 클릭 */
			driver.executeScript("document.querySelector(\"#inventory-form > footer > div > div > div.form-footer-right > button\").click();", "");
			Thread.sleep(2000);
			
			/** 확인버튼 클릭 */
			driver.executeScript("document.querySelector(\"div.alert-buttons > button.confirm.alert-confirm\").click();", "");
			Thread.sleep(2000);
			
			
		} catch (Exception e) {
			fail_count++;
		}
		return fail_count;
	}


	

	
	// Created once in the constructor, unlike the top page; its fifteen columns match what
	// definededDisplayItemsBottomTabList adds in one row.
	public void createCompositeBottomTabList() {

		composite_bottom = new Composite(tabFolder_bottom, SWT.NONE);
		composite_bottom.setLayout(new GridLayout(15, false));
		composite_bottom.setBackground(SWTResourceManager.getColor(240, 240, 240));
		
	}


	private GridTableViewer gridTableViewer_bottom;
	
	private Grid grid_bottom;

	private ShopCombo scb_searchstats;

	private Text txt_search;

	private int totalpage_bottom;

	
	private Button btn_sendshopok1;

	private Button btn_excel_bottom;

	private Button btn_help;

	private Button btn_save_search_option;

	private ComboViewer comboViewer_151;

	private Label lblNewLabel_101;

	private Label lblNewLabel_111;

	private Combo cb_choicepage_bottom;

	private ShopCombo scb_choicepage_bottom;

	private Button btn_back1;

	private ComboViewer comboViewer1;

	private Combo cb_paing_bottom;

	private ShopCombo scb_paing_bottom;

	private Label lblNewLabel_121;

	private Button btn_next1;

	private Combo cb_listall_bottom;

	private ShopCombo scb_listall_bottom;


	/**
	 * Grid 우측하단 버튼 11st
	 */
	public void definededDisplayItemsBottomTabList(){
		// Fills composite_bottom with the send, Excel, help and saved-search buttons, the bottom
		// paging bar and the bottom Grid. Every search started from here goes through
		// searchBottomUserID with the account selected in the shop tree.
		btn_sendshopok1 = new Button(composite_bottom, SWT.NONE);
		btn_sendshopok1.setText("상품송신");
		btn_sendshopok1.setToolTipText("상품쇼핑몰에송신하기");
		GridData gd_btn_sendshopok1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_sendshopok1.heightHint = 30;
		gd_btn_sendshopok1.widthHint = 95;
		btn_sendshopok1.setLayoutData(gd_btn_sendshopok1);
		btn_sendshopok1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N상품매칭.png"));
		
		btn_sendshopok1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if( MLinkCommon.get().isPaymentCompleted()){
					// No parameter shadows the field here, so the mode is read at click time,
					// unlike the top page's captured parameter.
					boolean flag = cmdID.equals("U");
					openSendShopAdditionalInfo(flag);
				}else{
					MLinkCommon.get().mlinkFreeInfo(getShell());
				}
			}
		});
		
		comboViewer_151 = new ComboViewer(composite_bottom, SWT.NONE);
		cb_listall_bottom = comboViewer_151.getCombo();
		cb_listall_bottom.setItems(new String[] {"선택 상품","현재 페이지 상품","전체 상품"});
		cb_listall_bottom.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		cb_listall_bottom.select(0);
		cb_listall_bottom.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		scb_listall_bottom = new ShopCombo(cb_listall_bottom);
		
		btn_excel_bottom = new Button(composite_bottom, SWT.NONE);
		btn_excel_bottom.setText("엑셀저장");
		btn_excel_bottom.setToolTipText("검색자료저장하기");
		GridData gd_btn_excel1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_excel1.heightHint = 30;
		gd_btn_excel1.widthHint = 95;
		btn_excel_bottom.setLayoutData(gd_btn_excel1);
		btn_excel_bottom.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Tells saveAsExcel to take the bottom list.
				checkcount = 2;
				saveAsExcel();
			}
		});
		btn_excel_bottom.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N엑셀저장.png"));
		
		btn_help = new Button(composite_bottom, SWT.NONE);		
		btn_help.setText("도움말");
		GridData gd_btn_help = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_help.heightHint = 30;
		gd_btn_help.widthHint = 90;
		btn_help.setLayoutData(gd_btn_help);
		
		btn_help.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The help page is looked up by screen name; nothing opens when no URL is
				// registered.
				String url = MLinkHelpArticleManager.getUrl("Product11stManager", "Common");
				if( url != null ){
					YDMAHttpUtil.browser(url);
				}
			}
		});
		
		btn_help.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_20.png"));

		btn_save_search_option = new Button(composite_bottom, SWT.NONE);
		btn_save_search_option.setText("검색조건 저장");
		btn_save_search_option.setToolTipText("상품 스케쥴러에 사용할 검색조건을 저장합니다.");
		GridData gd_btn_save_search_option = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btn_save_search_option.heightHint = 30;
		gd_btn_save_search_option.widthHint = 130;
		btn_save_search_option.setLayoutData(gd_btn_save_search_option);
		
		btn_save_search_option.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Packs the current search into a scheduler search option and opens its dialog.
				btn_searchOption_selectionEvent();
			}
		});
		
		btn_save_search_option.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N전체선택.png"));
		
		lblNewLabel_101 = new Label(composite_bottom, SWT.NONE);
		lblNewLabel_101.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblNewLabel_101.setBackground(SWTResourceManager.getColor(240, 240, 240));

		
		/* 페이지별 표시 개수 콤보박스 */
		lblNewLabel_111 = new Label(composite_bottom, SWT.NONE);
		lblNewLabel_111.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblNewLabel_111.setText("페이지당 개수 : ");
		
		cb_choicepage_bottom = new Combo(composite_bottom, SWT.NONE);
		cb_choicepage_bottom.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));	
		scb_choicepage_bottom = new ShopCombo(cb_choicepage_bottom);
		
		// A new page size restarts the bottom list at page 1 with a recount.
		cb_choicepage_bottom.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				PageRefresh_bottom();
			}
		});
		

		/* 우측 하단 - 페이징 버튼 및 콤보 */
		btn_back1 = new Button(composite_bottom, SWT.NONE);
		btn_back1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표좌.png"));
		
		btn_back1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				gridListBack_bottom();
			}
		});
		
		
		comboViewer1 = new ComboViewer(composite_bottom, SWT.NONE);
		cb_paing_bottom = comboViewer1.getCombo();
		scb_paing_bottom = new ShopCombo(cb_paing_bottom);
		GridData gd_combo = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo.widthHint = 30;
		cb_paing_bottom.setLayoutData(gd_combo);
		
		cb_paing_bottom.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				setbindComboPageSector(scb_paing_bottom, cb_paing_bottom, totalpage_bottom, cb_paing_bottom.getText());
				String prodFrom ="";
				String prodTo ="";
				if( txt_datafrom.getText().trim().length() >0 && txt_datato.getText().trim().length() >0  ){
					prodFrom = txt_datafrom.getText() +" 00:00:00";
					prodTo = txt_datato.getText()+" 23:59:59";
				}

				// The account is read from the shop tree at event time, so the bottom list always
				// follows the current tree selection.
				TreeItem[] item = tree.getSelection();
				String shopCd ="";
				String shopSeq ="";
				if( item.length>0){
					shopCd = item[0].getText(2);
					shopSeq = item[0].getText(3);
				}
				searchBottomUserID(prodFrom, prodTo , shopCd, shopSeq ,false );
			}
			@Override
			public void widgetSelected(SelectionEvent e) {
	             setbindComboPageSector(scb_paing_bottom, cb_paing_bottom, totalpage_bottom, "");
	             String prodFrom ="";
				 String prodTo ="";
				 
	             if( txt_datafrom.getText().trim().length() >0 && txt_datato.getText().trim().length() >0  ){
	            	 prodFrom = txt_datafrom.getText() +" 00:00:00";
	            	 prodTo = txt_datato.getText()+" 23:59:59";
	             }
	             
				TreeItem[] item = tree.getSelection();
				String shopCd ="";
				String shopSeq ="";
				if( item.length>0){
					shopCd = item[0].getText(2);
					shopSeq = item[0].getText(3);
				}
	             searchBottomUserID(prodFrom, prodTo, shopCd, shopSeq , false);
			}
		});
		
		
		lblNewLabel_121 = new Label(composite_bottom, SWT.NONE);
		GridData gd_lblNewLabel_12 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel_12.widthHint = 50;
		lblNewLabel_121.setLayoutData(gd_lblNewLabel_12);
		lblNewLabel_121.setText("/ 1");		
		
	
		// gridListNext_bottom refuses to move past the last bottom page.
		btn_next1 = new Button(composite_bottom, SWT.NONE);
		btn_next1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N화살표우.png"));
		btn_next1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				gridListNext_bottom();
			}
		});


		new Label(composite_bottom, SWT.NONE);
		new Label(composite_bottom, SWT.NONE);
		new Label(composite_bottom, SWT.NONE);

		
		gridTableViewer_bottom = new GridTableViewer(composite_bottom, 285278978);
		gridTableViewer_bottom.setUseHashlookup(true);
		grid_bottom = gridTableViewer_bottom.getGrid();
		// The grid spans all fifteen layout columns in the row below the bar.
		grid_bottom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 15, 1));
		grid_bottom.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		grid_bottom.setLinesVisible(true);
		grid_bottom.setHeaderVisible(true);
		
		grid_bottom.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {

				if (e.y < grid_bottom.getHeaderHeight()) {	// header 을 클릭한 경우  
					GridColumn gc = grid_bottom.getColumn(new Point(e.x, e.y));
					// 컬럼이 없는 헤더 영역을 클릭한 경우
					if (gc == null) {
						return;
					}
				    String headerName = gc.getText();

				    headerClickSort(headerName, gridTableViewer_bottom );
 
				}
			}
		});				
		

		grid_bottom.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
			  // SWT.CONTROL is the same modifier as SWT.CTRL; the copied text is the last cell
			  // clicked in a grid.
			  if(e.keyCode == 99 && e.stateMask == SWT.CONTROL){//Ctrl + c
				  Clipboard clipboard = new Clipboard(shell.getDisplay());
				  String plainText = cellText.toString();
				  String rtfText = String.format("{\\rtf1\\b %s}",cellText.toString());
				  TextTransfer textTransfer = TextTransfer.getInstance();
				  RTFTransfer rftTransfer = RTFTransfer.getInstance();
				  clipboard.setContents(new String[] { plainText, rtfText }, new Transfer[] { textTransfer, rftTransfer });
				  clipboard.dispose();
			  }
			}
		});

		 

		gridTableViewer_bottom.getGrid().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				try{
				Clipboard clipboard = new Clipboard(shell.getDisplay());
				ViewerCell viewerCell = gridTableViewer_bottom.getCell(new Point(e.x, e.y));
				// The field is updated here, so the Ctrl+C handler above copies the last clicked cell.
				cellText = viewerCell.getText();
				YDMAStringUtil.Print("Cell clicked: "+cellText) ;
				String plainText = cellText.toString();
				String rtfText = String.format("{\\rtf1\\b %s}",cellText.toString());				  
				TextTransfer textTransfer = TextTransfer.getInstance();
				RTFTransfer rftTransfer = RTFTransfer.getInstance();
				clipboard.setContents(new String[] { plainText, rtfText }, new Transfer[] { textTransfer, rftTransfer });
				clipboard.dispose();
				}catch(Exception e1){
				}
			}
		});	
		
		gridTableViewer_bottom.addSelectionChangedListener(new ISelectionChangedListener() {			
			@Override public void selectionChanged(SelectionChangedEvent event) {
				// Any selection in the bottom grid makes later menu actions and exports use the
				// bottom grid.
				checkcount = 2;
			}
		});
		
		gridTableViewer_bottom.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
			}
		});
		
		MyColumnHeaderRenderer myHeaderRender = new MyColumnHeaderRenderer();
		myHeaderRender.setRGB(68, 80, 94);  // 배경색
    	myHeaderRender.setFGC(SWT.COLOR_WHITE); // 글자색


		// Titles and widths come from column_name_mst2, whose index order ProdMstLableProvider2
		// follows.
		for (int i = 0; i < column_name_mst2.length; i++) {
			final String[] column = column_name_mst2[i];
				GridColumn tableViewerColumn_x = new GridColumn(grid_bottom, SWT.NONE);
				tableViewerColumn_x.setHeaderRenderer(myHeaderRender); 				
				tableViewerColumn_x.setWidth(Integer.parseInt(column[1]));
				tableViewerColumn_x.setText(column[0]);
		}

		// The bottom grid always offers the full range of page sizes, up to 5000.
		scb_choicepage_bottom.add("25", "25", 0);
		scb_choicepage_bottom.add("50", "50", 1);
		scb_choicepage_bottom.add("100", "100", 2);
		scb_choicepage_bottom.add("200", "200", 3);
		scb_choicepage_bottom.add("500", "500", 4);
		scb_choicepage_bottom.add("700", "700", 5);
		scb_choicepage_bottom.add("1000", "1000", 6);
		scb_choicepage_bottom.add("1500", "1500", 7);
		scb_choicepage_bottom.add("2000", "2000", 8);		
		scb_choicepage_bottom.add("2500", "2500", 9);
		scb_choicepage_bottom.add("3000", "3000", 10);
		scb_choicepage_bottom.add("3500", "3500", 11);
		scb_choicepage_bottom.add("4000", "4000", 12);
		scb_choicepage_bottom.add("4500", "4500", 13);
		scb_choicepage_bottom.add("5000", "5000", 14);			
		scb_choicepage_bottom.selectValue("25");
		
		scb_paing_bottom.add("1", "1", 0);	
		cb_paing_bottom.select(0);
		
		// Providers are set after the columns exist and before any input is given.
		gridTableViewer_bottom.setLabelProvider(new ProdMstLableProvider2());
		gridTableViewer_bottom.setContentProvider(  new ProdMstContentProvider1());
		
		
		// Switching bottom tabs restarts at page 1 and loads only when an account row is selected
		// in the shop tree.
		tabFolder_bottom.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// These two reads only fetch values; searchBottomUserID reads both widgets again
				// itself.
				scb_searchstats.getSelectionValue();
				txt_search.getText();				
				cb_paing_bottom.select(0);		
			
				String prodFrom ="";
				String prodTo ="";
				if( txt_datafrom.getText().trim().length() >0 && txt_datato.getText().trim().length() >0  ){
					prodFrom = txt_datafrom.getText() +" 00:00:00";
					prodTo = txt_datato.getText()+" 23:59:59";
				}
				
				
				TreeItem[] item = tree.getSelection();
				String shopCd ="";
				String shopSeq ="";
				if( item.length>0){
					shopCd = item[0].getText(2);
					shopSeq = item[0].getText(3);
				}
				
				if( !shopCd.equals("") ){
					searchBottomUserID(prodFrom, prodTo, shopCd, shopSeq , false);
				}
			}
		});
		// The bottom grid gets its own context menu built by the same fillContextMenu.
		createContextMenu(gridTableViewer_bottom);
	}

	
	/* 그리드 툴팁설정 */
	 private void getTooltip(ToolTip tooltip, MouseEvent e) { 
		 // Finds the column under the pointer by testing each cell's bounds, then builds a text
		 // for that column from the row's dto and shows it. Rows of the top grid only; nothing is
		 // shown when the pointer is not over a row.
		 Point p = new Point(e.x, e.y); 
		 // The returned column is not kept; the index is found from the cell bounds below.
		 grid_top.getColumn(p);
		 GridItem hoverItem = grid_top.getItem(p);   
		 if (hoverItem == null) { 
			return; 
		}   
		int columnCount = grid_top.getColumnCount();  
		int columnIndex = -1;  
		if (columnCount > 0) {
			for (int i = 0; i < columnCount; i++) {      
			Rectangle cellRect = hoverItem.getBounds(i);     
			// The last column whose bounds contain the point wins; when none does, columnIndex
			// stays -1 and the switch falls to default with an empty text.
			if (cellRect.contains(e.x, e.y)) {         
				columnIndex = i;  
			}   
			}
			
			ShopProductDto dao = (ShopProductDto)hoverItem.getData();
			String celltext = "";
			switch (columnIndex) {
			case 0:
				celltext = dao.getRowno();
				break;
			case 1:
				// Send status codes are turned into names through the PRODUCT_SEND common code
				// list; an unknown code gives an empty text.
				celltext = ShopCommon.getCommonCodeList("PRODUCT_SEND")
										.stream()
										.filter(p1->p1.getCode().equals(dao.getSendstats()))
										.map(p1->p1.getName())
										.findAny().orElse("");
				break;
			case 2:
				celltext = dao.getShopuserid();
				break;
			case 3:
				celltext = CommonCode.get().getShoppingMallDetailDtos()
										   .stream()
										   .filter(p2->p2.getShopcd().equals(dao.getShopcd()))
										   .map(p2->p2.getShopnm())
										   .findAny().orElse("");
				break;
			case 4:
				celltext = dao.getClass_nm1();
				break;
			case 5:
				celltext = dao.getGoods_nm();
				break;
			case 6:
				celltext = dao.getCompayny_goods_cd();
				break;
			case 9:
				celltext = "KRW";
				break;
			case 10:
				celltext = dao.getMarket_price();
				break;
			case 11:
				celltext = String.format("%s\n%s", dao.getChar_1_nm(), dao.getChar_2_nm());
				break;
			case 12:
				// Keeps the first ten characters of the modify date; an empty date stays empty.
				celltext = (dao.getModifydt().equals("")?"":dao.getModifydt().substring(0,10));
				break;
			case 13:
				celltext = dao.getSaleenddt();
				break;
			case 14:
				// Only status "8000" rows look up their additional-info name.
				if (dao.getSendstats().equals("8000"))	
					try {celltext = (ShopProductDao.get().addinforname(dao).equals("")?"":ShopProductDao.get().addinforname(dao));
					} catch (Exception e1) {e1.printStackTrace();} 
				break;
			case 15:
				if (dao.getSendstats().equals("")|| dao.getSendstats().equals("-1"))
					celltext ="수정";
				break;
			case 16:
				if (dao.getSendstats().equals("")|| dao.getSendstats().equals("-1"))
					celltext ="매칭";
				break;
			case 17:				
				if (dao.getSendstats().equals("")|| dao.getSendstats().equals("-1"))
					celltext ="보기";
				if (dao.getSendstats().equals("8000"))
					celltext ="보기";
				
				break;
			case 18:
				if (dao.getSendstats().equals("8000"))
					celltext ="퀵수정";
				break;
			case 19:
				if (dao.getSendstats().equals("8000"))
					celltext ="부가정보";
				break;
			case 20:
				celltext = dao.getShopmodifycontent();
				break;
			default:
				break;
			}
			// The tooltip is shown even when the text for the column is empty.
			tooltip.setText(celltext);  
			tooltip.setVisible(true);  
		}
		
     }


	 /* 그리드 페이징 새로고침 */
	 protected void PageRefresh_bottom() { 
			// Returns the bottom list to page 1 and reloads it with a recount (isSearch true) for
			// the account selected in the shop tree.
			cb_paing_bottom.select(0);
			
			String prodFrom = "";
			String prodTo = "";
			if(txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0){
				prodFrom = txt_datafrom.getText()+" 00:00:00";
				prodTo = txt_datato.getText()+" 23:59:59";
			}
	
			TreeItem[] item = tree.getSelection(); 
			String shopCd = "";
			String shopSeq = "";
			if(item.length > 0){
				shopCd = item[0].getText(2); 
				shopSeq = item[0].getText(3); 
			} 
			this.searchBottomUserID(prodFrom,prodTo,shopCd,shopSeq,true);
	 }

	 /* 그리드 페이징 다음 */
	 protected void gridListNext_bottom() {
		 	// Moves one entry right in the bottom page combo and rebuilds the window around it,
		 	// unless the current page is the last one or the last-page entry (-1).
		 	if(cb_paing_bottom.getText().equals("first"))return;
			Integer page = Integer.parseInt(scb_paing_bottom.getSelectionValue());
			
			// The last-page entry has value -1, so next is refused there as well as on the real
			// last page.
			if(totalpage_bottom > Integer.parseInt(scb_paing_bottom.getSelectionValue()) && !page.equals(-1)){
				int index = cb_paing_bottom.getSelectionIndex();
				// Moving by index works because the window pages are consecutive: from page 1 at
				// index 0 the next entry is page 2, and from the highest window page the next
				// entry is the last page.
				cb_paing_bottom.select(index+1);
				this.setbindComboPageSector(scb_paing_bottom, cb_paing_bottom, totalpage_bottom, "");
			
				String prodFrom = "";
				String prodTo = "";
				if(txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0){
					prodFrom = txt_datafrom.getText()+" 00:00:00";
					prodTo = txt_datato.getText()+" 23:59:59";
				}
				TreeItem[] item = tree.getSelection(); 
				String shopCd = "";
				String shopSeq = "";
				if(item.length > 0){
					shopCd = item[0].getText(2); 
					shopSeq = item[0].getText(3); 
				}
				this.searchBottomUserID(prodFrom,prodTo,shopCd,shopSeq,false);
			}else {
				MessageDialog.openInformation(this.getShell(), TITLE_MST, "마지막 페이지 입니다. 다음으로 가실수 없습니다.");  
			}
	}

	 /* 그리드 페이징 이전 */
	protected void gridListBack_bottom() {
			// Moves one entry left in the bottom page combo; -1 is mapped to the last page first
			// so going back from the last-page entry works.
			if(cb_paing_bottom.getText().equals("last"))return;
			Integer page = Integer.parseInt(scb_paing_bottom.getSelectionValue());
			page = page == -1 ? totalpage_bottom : page;  // -1 이면 마지막 페이지
			
			if(page ==1 ) { 
				MessageDialog.openInformation(this.getShell(), TITLE_MST, "처음 페이지 입니다. 이전으로 가실수 없습니다.");
				return;
			}
			  
			// From the last-page entry, one index back is the highest window page, which is always
			// total - 1 because the window is built downward from the current page.
			if(page >1) {
				int index = cb_paing_bottom.getSelectionIndex();
				cb_paing_bottom.select(--index);
				this.setbindComboPageSector(scb_paing_bottom, cb_paing_bottom, totalpage_bottom, "");
			} 
			
			
			String prodFrom = "";
			String prodTo = "";
			if(txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0){
				prodFrom = txt_datafrom.getText()+" 00:00:00";
				prodTo = txt_datato.getText()+" 23:59:59";
			}
			
			TreeItem[] item = tree.getSelection(); 
			String shopCd = "";
			String shopSeq = "";
			if(item.length > 0){
				shopCd = item[0].getText(2); 
				shopSeq = item[0].getText(3); 
			} 
			this.searchBottomUserID(prodFrom,prodTo,shopCd,shopSeq,false);
	}

	
	//type별 데이터가 들어있는 자식그리드  뷰를 하위 그리드에 셋팅하는 함수 
	///*input data setting*/
	protected void searchChild(int start) {
		/*하부그리드의  인풋 데이터를 , 자식그리드 데이터로 all_setting*/ 
		gridTableViewer_bottom.setInput(null);
		// Shows a stored page block of the bottom list without querying; the viewer is cleared
		// first so the new block replaces the old rows.
		gridTableViewer_bottom.setInput(totalList_bottom.get(start));
		gridTableViewer_bottom.refresh(); 
	}

	//type별 데이터가 들어있는 자식그리드  뷰를 최상부 그리드에 셋팅하는 함수 
	///*input data setting*/
	protected void searchTopsetting(int start) {
			// Only in mode U, where the top list is a flat grid over the blocks in totalList.
			if(cmdID.equals("U")) { 
				gridTableViewer_top.setInput(null);
				gridTableViewer_top.setInput(totalList.get(start));
				gridTableViewer_top.refresh(); 
			}
			
	}

	List<String> filter_productList = new ArrayList<String>();

	 
	
	public static String ID = "com.qualevex.mlink.tot.command.Product11stManager.ID";

	// Last query result for the top list: the flat rows in mode U, the master rows after search's
	// split in A and C.
	private List<ShopProductDto> parents_original = null;

	// Per-account rows: the shop rows split off in search for A and C, or the bottom query result
	// in U.
	private List<ShopProductDto> childs_original = null;
 
	// Clones of the parents that still have a child after getChildList's filters; these are cut
	// into page blocks for the tree.
	private List<ShopProductDto> parents_copy = null;

	// List handed to ShopProductDialog together with the selected row, set by the 수정 action.
	private List<ShopProductDto> parents_mod = null;

	// Filtered and cloned child rows that getChilds attaches under each parent of the current
	// block.
	private List<ShopProductDto> childs_copy = null;

	// Category info reloaded at the start of every A/C search.
	private List<ShopCateInfoDto> CateinfoList = null;

	private List<ShopCatInfDto> CateMapinfoList = null;

	// First nonzero total of all top tabs, kept once setTotalcounty turns off.
	private int totalProdcnt = 0;

	// Counts from the last U top count query; setCountBottomTab copies its 4000, 3000 and 2000
	// entries into the bottom counts, so a top count must have run first.
	private Map<String,String> tabCountsTop = null;

	private SashForm sashForm;

	private SashForm sashForm_2;

	private SashForm sashForm_3;

	private Composite composite_table;

	// Title and width pairs for the tree viewer; the index of each pair is the column index the
	// label provider switches on, so moving a pair needs the matching switch case changed.
	private String[][] column_name_mst = {{"No.", "60"},{"상태", "70"},    {"ID", "100"},{"쇼핑몰", "75"},{"카테고리", "350"},{"상품명", "450"},{"상품코드", "100"},{"쇼핑몰코드", "80"},{"구매", "0"},{"통화", "0"},{"단가", "70"},{"판매량", "50"},{"옵션", "70"},{"상태변경일", "100"},{"종료일", "100"},{"부가정보명", "150"},{"배송타입", "120"},{"배송비", "80"},{"수정", "40"},{"매칭", "40"},{"보기", "40"},{"퀵수정", "55"},{"부가정보", "80"},{"변경내용", "200"}};

	// Column set of the U top grid, read by ProdMstLableProvider1 and by the tooltip.
	private String[][] column_name_mst1 = {{"No.", "40"},{"상태", "70"},    {"ID", "100"},{"쇼핑몰", "75"},{"카테고리", "200"},{"상품명", "400"},{"상품코드", "100"},{"쇼핑몰코드", "80"},{"구매", "0"},{"통화", "0"},{"판매가", "70"},{"판매량", "50"},{"옵션", "70"},{"상태변경일", "100"},{"종료일", "100"},{"부가정보명", "150"},{"배송타입", "120"},{"배송비", "80"},{"수정", "40"},{"매칭", "40"},{"보기", "40"},{"퀵수정", "55"},{"부가정보", "80"},{"변경내용", "200"}};

	// Column set of the bottom grid, read by ProdMstLableProvider2.
	private String[][] column_name_mst2 = {{"No.", "40"},{"상태", "70"},    {"ID", "100"},{"쇼핑몰", "75"},{"카테고리", "200"},{"상품명", "400"},{"상품코드", "100"},{"배송비", "80"},{"구매", "0"},{"통화", "0"},{"원가", "70"},{"판매량", "50"},{"옵션", "70"},{"상태변경일", "100"},{"종료일", "100"},{"부가정보명", "150"},{"배송타입", "120"},{"배송비", "80"},{"수정", "40"},{"매칭", "40"},{"보기", "40"},{"퀵수정", "55"},{"부가정보", "80"},{"변경내용", "200"}};

	// Image folder path, rebuilt on every A/C search from the application settings.
	private String img_path = "";
 
	static String host;

	private Button week1;

	private Button month1;

	private Button month3;


	private Combo cb_categlagcd;

	private Combo cb_categmidcd;

	private Combo cb_categsmlcd;

	private Combo cb_categdetcd;

	private Combo cb_purch;

	private Combo cb_logis;

	private Combo cb_supply;

	private Combo cb_sendshop;

	 
	//검색부문.. 
	private ShopCombo scb_categlagcd;

	private ShopCombo scb_categmidcd;
 
	private ShopCombo scb_categsmlcd;

	private ShopCombo scb_categdetcd;
 
	private ShopCombo scb_purch;

	private ShopCombo scb_logis;

	private ShopCombo scb_supply;

	private ShopCombo scb_orderIvtr;

	private ShopCombo scb_shopfee;
 
	private ShopCombo scb_sex;

	private ShopCombo scb_season;

	private ShopCombo scb_prodgubun;

	private ShopCombo scb_seargubun;

	private ShopCombo scb_dtlSearch;

	private ShopCombo scb_sendshop;

	
	
	private Button currentmonth;

	private Button btn_search_order;

	private Label lblNewLabel_2;

	private Composite composite_5;

	private ShopCombo scb_salestats;

	private ShopCombo scb_prodstats;

	private ShopCombo scb_express;

	private ShopCombo scb_tax;

	private Label lblNewLabel_3;

	private ShopCombo scb_option;

	private ShopCombo scb_pricecomp;

	private ShopCombo scb_overarea;

	private ShopCombo scb_adult;

	private ShopCombo scb_return;

	private ShopCombo scb_exclusive;

	private Combo cb_searchstats;

	private Text txt_task1;

	private Text txt_task2;

	private Button txt_tasksave;

	private Button btn_tasksearch;

	private ComboViewer comboViewer_14;

	// Row count for the selected tab, from the last count; the page total is computed from it.
	private int allcount = 0;

	private Map<String,ProductResultDto> map_datasource = null;

	// Page blocks of the top list keyed from 1, made by ShopCommon.getBlockGroup; the model
	// builders show block 1.
	private Map<Integer,List<ShopProductDto>> totalList = null;

	// Page blocks of the bottom list, built the same way from childs_original.
	private Map<Integer,List<ShopProductDto>> totalList_bottom = null;

	private Label lbl_toggle;

	private Canvas toggleSwitch;

	private ShopCombo scb_domemall;

	// Day count read from the system configuration before each U top query and passed to the
	// end-of-sale list and count queries.
	private int enddate;

	private Composite composite_2;

	private ScrolledComposite scrolledComposite;

	private Combo cb_dtlSearch;

	private ToolBar toolBar_1;

	private ToolItem tltmNewItem_5;

	private ToolBar toolBar_2;

	private ToolBar toolBar_3;

	private ToolBar toolBar_4;


	private ToolItem tltmNewItem_6;

	private ToolItem tltmNewItem_7;

	private ToolItem tltmNewItem_8;

	private Composite composite_7;

	private Combo cb_domemall;

	private Label lblNewLabel_1;

	private Composite composite_9;

	private ScrolledComposite scrolledComposite_1;

	private Tree tree_1;

	private ScrolledComposite scrolledComposite_2;

	private Tree tree_2;

	private TreeColumn column1_2;

	private TreeColumn column2_2;

	private TreeColumn column3_2;

	private TreeColumn column4_2;

	private TreeColumn column5_2;

	private TreeColumn column6_2;

	private ToolBar toolBar_14;

	private ToolItem toolItem_help;

	private Combo cmb_setDate;

	private ShopCombo scb_setDate;

	private Button btn_resetSearch;

	private Composite comp_search;

	private Composite comp_date;


	// Builds the search bar, the three left trees (shops, folders, categories) and the top and
	// bottom tab folders in a vertical sash, loads the accounts, fills the trees and runs the
	// first search. The order matters: the trees read the search and date fields, the shop tree
	// needs the accounts, and the first search needs the trees' root items.
	public Product11stManager(Composite parent, int style) {

		super(parent, style);
		setLayout(new FillLayout(SWT.HORIZONTAL));
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		Composite composite_1 = new Composite(composite, SWT.NONE);
		GridData gd_composite_1 = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		gd_composite_1.widthHint = 1188;
		composite_1.setLayoutData(gd_composite_1);
		GridLayout gl_composite_1 = new GridLayout(5, false);
		gl_composite_1.marginBottom = 5;
		gl_composite_1.marginTop = 5;
		gl_composite_1.marginHeight = 0;
		gl_composite_1.verticalSpacing = 0;
		gl_composite_1.marginWidth = 0;
		gl_composite_1.horizontalSpacing = 0;
		composite_1.setLayout(gl_composite_1);

		composite_2 = new Composite(composite_1, SWT.NONE);
		GridLayout gl_composite_2 = new GridLayout(8, false);
		gl_composite_2.horizontalSpacing = 3;
		gl_composite_2.marginLeft = 5;
		gl_composite_2.marginHeight = 0;
		gl_composite_2.marginWidth = 0;
		gl_composite_2.verticalSpacing = 0;
		composite_2.setLayout(gl_composite_2);
		composite_2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 4, 1));

		comp_search = new Composite(composite_2, SWT.NONE);
		comp_search.setLayout(new GridLayout(4, false));
		lblNewLabel_3 = new Label(comp_search, SWT.NONE);
		lblNewLabel_3.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
		lblNewLabel_3.setText("검색항목 : ");
		// 검색조건
		Composite bigComposite = new Composite(comp_search, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.horizontalSpacing = 0;
		bigComposite.setLayout(layout);
		// Search text; for code searches its line breaks are turned into commas before each query.
		txt_search = new Text(bigComposite, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		GridData gd_txt = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_txt.widthHint = 161;
		txt_search.setLayoutData(gd_txt);
		Button btn_expand = new Button(bigComposite, SWT.FLAT);
		btn_expand.setText("더보기");
		GridData gd_btn_expand = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd_btn_expand.widthHint = 50;
		btn_expand.setLayoutData(gd_btn_expand);
		btn_expand.setToolTipText("검색 항목을 팝업 창에서 확인하고 수정할 수 있습니다.");

		cb_dtlSearch = new Combo(comp_search, SWT.NONE); // 부분일치/정확히일치
		scb_dtlSearch = new ShopCombo(cb_dtlSearch);
		cb_searchstats = new Combo(comp_search, SWT.NONE);
		cb_searchstats.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		scb_searchstats = new ShopCombo(cb_searchstats);

		// Opens a modal popup with a multi-line copy of the search text; saving writes it back to
		// the field and closes the popup.
		btn_expand.addListener(SWT.Selection, e -> {
			Shell popup = new Shell(bigComposite.getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			popup.setText("검색항목 더보기");
			popup.setLayout(new GridLayout(1, false));

			Text popupText = new Text(popup, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
			popupText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			Button btnSave = new Button(popup, SWT.PUSH);
			btnSave.setText("저장");
			btnSave.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			btnSave.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N저장.png"));
			btnSave.addListener(SWT.Selection, ev -> {
				// The searches split the lines on "\r\n", the line end the popup gives on Windows alone.
				txt_search.setText(popupText.getText().replaceAll("\r?\n", "\r\n"));
				popup.close();
			});

			popup.setSize(400, 300);
			popup.open();

			// 팝업이 열린 뒤 현재 검색어를 채움
			Display.getDefault().asyncExec(() -> {
				popupText.setText(txt_search.getText());
			});
		});

		composite_9 = new Composite(composite_2, SWT.BORDER);
		composite_9.setLayout(new GridLayout(1, false));
		composite_9.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 2));

		lblNewLabel_1 = new Label(composite_9, SWT.NONE);
		lblNewLabel_1.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
		lblNewLabel_1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true, 1, 1));
		lblNewLabel_1.setText("도매몰 선택");

		cb_domemall = new Combo(composite_9, SWT.NONE);
		GridData gd_cb_domemall = new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1);
		gd_cb_domemall.widthHint = 80;
		cb_domemall.setLayoutData(gd_cb_domemall);
		scb_domemall = new ShopCombo(cb_domemall);

		toolBar_1 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		GridData gd_toolBar_1 = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 2);
		gd_toolBar_1.widthHint = 77;
		toolBar_1.setLayoutData(gd_toolBar_1);
		tltmNewItem_5 = new ToolItem(toolBar_1, SWT.NONE);
		tltmNewItem_5.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N검색_64.png"));
		// Main search: warns above 5000 keywords, clears the shop filter, switches mode U or C
		// back to A by rebuilding the top tabs, refreshes the counts of all three trees, selects
		// their roots and searches with a recount.
		tltmNewItem_5.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String prodFrom = "";
				String prodTo = "";
				String searchtxt = txt_search.getText();
				boolean containsComma = searchtxt.contains(",");
				boolean containsNewline = searchtxt.contains("\r\n");
				if (containsComma || containsNewline) {
					// Commas take precedence: with both commas and line breaks the text is split
					// on commas only, so "a,b\r\nc" counts as two keywords.
					String[] keywords = containsComma ? searchtxt.split(",") : searchtxt.split("\r\n");
					// Only more than 5000 keywords asks; the search goes on unless the user
					// declines.
					if (keywords.length > 5000) {
						String separatorLabel = containsComma ? "콤마" : "줄바꿈";
						boolean isContinue = MessageDialog.openConfirm(Product11stManager.this.getShell(), TITLE_MST, String.format("입력하신 검색어는 총 %d개(%s 기준)이며,\n" + "5,000개를 초과할 경우 검색 속도가 느려질 수 있습니다.\n" + "계속 진행하시겠습니까?", keywords.length, separatorLabel));

						if (!isContinue) { // 사용자가 '아니오'를 선택한 경우 종료
							return;
						}
					}
				}
				// The dates are used only when both are filled, as whole days from 00:00:00 to
				// 23:59:59.
				if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
					prodFrom = txt_datafrom.getText() + " 00:00:00";
					prodTo = txt_datato.getText() + " 23:59:59";
				}
				// An empty shop code makes getShopCode return every shop again for the row
				// builders.
				CommonCode.get().setShopcd("");
				CommonCode.get().setShopSeq("");
				// 탭열기
				if (cmdID.equals("U") || cmdID.equals("C")) {
					// The rebuild keeps the required order: dispose the old items, create a new
					// page, clear the tab map, add tabs 10000 and 10001, attach the page, then
					// fill it.
					cmdID = "A";
					for (TabItem tabItem : tabFolder_top.getItems()) {
						tabItem.dispose();
					}
					createCompositeTopTabList();
					TabManagerList.get().setTabClear();
					TabManagerList.get().add_top(10000, tabFolder_top);
					TabManagerList.get().add_top(10001, tabFolder_top);
					TabManagerList.get().setControl_top(composite_4);
					definededDisplayItemsTopTabList(cmdID);
					sashForm.setWeights(new int[] { 100, 0 });// 검색창 사이즈 고정
					resizeTopFolder(); // from "C" the weights are already 100:0
				} else if (cmdID.equals("A")) {
					cmdID = "A";
				}

				// The three trees are recounted in place (initialLoad false) before their roots
				// are selected.
				setMenuTree_shop(false);
				setMenuTree_folder(false);
				setMenuTree_categ(false);
				// Item 0 of each tree is its root "all" row, whose column 2 is empty, so selecting
				// it removes the shop, folder and category filters.
				tree.setSelection(tree.getItem(0));
				tree_1.setSelection(tree_1.getItem(0));
				tree_2.setSelection(tree_2.getItem(0));
				// The first tab is selected before search reads the tab's status.
				tabFolder_top.setSelection(0);
				search(prodFrom, prodTo, true);
				buttonEnabled(cmdID);
			}
		});
		toolBar_2 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
		tltmNewItem_6 = new ToolItem(toolBar_2, SWT.NONE);
		tltmNewItem_6.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N선택상품수정.png"));
		tltmNewItem_6.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// openDetail works on the tree viewer; buttonEnabled keeps this item disabled in
				// mode U.
				openDetail();
			}
		});
		toolBar_3 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_3.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
		tltmNewItem_7 = new ToolItem(toolBar_3, SWT.NONE);
		tltmNewItem_7.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N수정사항적용.png"));
		tltmNewItem_7.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens the bulk-modify dialog for the wholesale mall picked in the combo.
				getProductDomeMallEdit();
			}
		});
		toolBar_4 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_4.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
		tltmNewItem_8 = new ToolItem(toolBar_4, SWT.NONE);
		tltmNewItem_8.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N부가정보관리.png"));
		tltmNewItem_8.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openSetManager();
			}
		});

		ToolBar toolBar_scheduler = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_scheduler.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
		ToolItem toolItem_scheduler = new ToolItem(toolBar_scheduler, SWT.NONE);
		toolItem_scheduler.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N스케쥴러2.png"));
		toolItem_scheduler.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openProductSchedulerDialog();
			}
		});
		
		toolBar_14 = new ToolBar(composite_2, SWT.FLAT | SWT.RIGHT);
		toolBar_14.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2));
		toolItem_help = new ToolItem(toolBar_14, SWT.NONE);
		toolItem_help.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/help_61x65.png"));
		toolItem_help.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String url = MLinkHelpArticleManager.getUrl("Product11stManager", "Common");
				if (url != null) {
					YDMAHttpUtil.browser(url);
				}
			}
		});

		comp_date = new Composite(composite_2, SWT.NONE);
		comp_date.setLayout(new GridLayout(16, false));

		Label lblNewLabel = new Label(comp_date, SWT.NONE);
		lblNewLabel.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
		lblNewLabel.setText("일      자 : ");

		// Clicking the field opens CommonCal for it; the searches append " 00:00:00" to its text.
		txt_datafrom = new Text(comp_date, SWT.BORDER);
		GridData gd_txt_datafrom = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_datafrom.widthHint = 70;
		txt_datafrom.setLayoutData(gd_txt_datafrom);
		txt_datafrom.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(final MouseEvent e) {
				final CommonCal calander = new CommonCal(txt_datafrom);
				calander.open();
			}
		});
		Label lblNewLabel_4 = new Label(comp_date, SWT.NONE);
		lblNewLabel_4.setText("~");
		// Clicking opens CommonCal; the searches append " 23:59:59" to its text.
		txt_datato = new Text(comp_date, SWT.BORDER);
		GridData gd_txt_datato = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txt_datato.widthHint = 70;
		txt_datato.setLayoutData(gd_txt_datato);
		txt_datato.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(final MouseEvent e) {
				final CommonCal calander = new CommonCal(txt_datato);
				calander.open();
			}
		});
		cmb_setDate = new Combo(comp_date, SWT.NONE);
		cmb_setDate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The selection value names the preset; "" (기간설정) matches no case in
				// setDefaultDate and leaves the dates as they are.
				setDefaultDate(scb_setDate.getSelectionValue());
			}
		});
		scb_setDate = new ShopCombo(cmb_setDate);
		scb_setDate.add("기간설정", "", 0);
		scb_setDate.add("오늘", "오늘", 1);
		scb_setDate.add("어제", "어제", 2);
		scb_setDate.add("일주일 ", "week1", 3);
		scb_setDate.add("당월 ", "currentmonth", 4);
		scb_setDate.add("1개월 ", "month1", 5);
		scb_setDate.add("3개월 ", "month3", 6);
		scb_setDate.select(0);
		btn_resetSearch = new Button(comp_date, SWT.NONE);
		btn_resetSearch.setText(" 검색 초기화 ");
		// Clears the dates and the search text and restores the default search field, but runs no
		// search.
		btn_resetSearch.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				txt_datafrom.setText("");
				txt_datato.setText("");
				txt_search.setText("");
				scb_setDate.select(0);
				scb_searchstats.selectValue("COMPAYNY_GOODS_CD");
			}
		});
		lbl_toggle = new Label(comp_date, SWT.NONE);
		lbl_toggle.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
		lbl_toggle.setBackground(SWTResourceManager.getColor(240, 240, 240));
		lbl_toggle.setText("   상품 수 표시 : ");
		toggleSwitch = new Canvas(comp_date, SWT.NONE);
		GridData gd_toggle = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_toggle.widthHint = 60;
		gd_toggle.heightHint = 23;
		toggleSwitch.setLayoutData(gd_toggle);
		// Draws the switch: title-gradient color when on, gray when off, a white knob at the right
		// when on and at the left when off, and the label on the side opposite the knob.
		toggleSwitch.addPaintListener(e -> {
			int width = toggleSwitch.getSize().x;
			int height = toggleSwitch.getSize().y;
			Color bg = isOn[0] ? e.display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT) : e.display.getSystemColor(SWT.COLOR_GRAY);

			e.gc.setAntialias(SWT.ON);
			e.gc.setBackground(bg);
			// Arc width and height equal to the height round the ends into half circles.
			e.gc.fillRoundRectangle(0, 0, width, height, height, height);

			e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_WHITE));
			int circleDiameter = height;
			int circleX = isOn[0] ? width - circleDiameter : 0;
			e.gc.fillOval(circleX, 0, circleDiameter, circleDiameter);

			e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
			String text = isOn[0] ? "ON" : "OFF";
			Point textSize = e.gc.textExtent(text);

			// The label starts 10 pixels from the left when on and ends 10 pixels from the right
			// edge when off, centered vertically.
			int textX = isOn[0] ? 10 : width - textSize.x - 10;
			int textY = (height - textSize.y) / 2;
			e.gc.drawText(text, textX, textY, true);
		});

		toggleSwitch.addListener(SWT.MouseDown, e -> {
			// Only flips the state and repaints; the new state takes effect at the next search or
			// tree click.
			isOn[0] = !isOn[0];
			toggleSwitch.redraw();
		});
		new Label(composite_1, SWT.NONE);

		// A single match mode is offered, with value "".
		scb_dtlSearch.add("부분일치", "", 0);
		scb_dtlSearch.selectValue("");

		// Each value is the field name handed to the DAO; COMPAYNY_GOODS_CD and SHOPPRODNO get
		// their line breaks turned into commas before every search.
		scb_searchstats.add("상품코드 ", "COMPAYNY_GOODS_CD", 0);
		scb_searchstats.add("상품명칭 ", "GOODS_NM", 1);
		scb_searchstats.add("업체코드", "PARTNER_ID", 2);
		scb_searchstats.add("키워드", "GOODS_SEARCH", 3);
		scb_searchstats.add("상태코드(0:정품, 1:품절, 2:단종, 3:종료)", "STATUS", 4);
		scb_searchstats.add("수정내용", "SHOPMODIFYCONTENT", 5);
		scb_searchstats.add("카테고리", "GMCATEGNM", 6);
		scb_searchstats.add("배송타입(0:유료, 1:무료, 2:착불, 3:수량별)", "DELV_TYPE", 7);
		scb_searchstats.add("해외직배송(0:국내, 1:해외)", "IS_OVERSEAS", 8);
		scb_searchstats.add("성인상품여부(0:전체이용가, 1:성인)", "ADULT", 9);
		scb_searchstats.add("원가(10000<:1만원이상)", "GOODS_COST", 10);
		scb_searchstats.add("판매량(10<:10개이상)", "DESCRITION", 11);
		scb_searchstats.add("쿠팡노출상품ID", "IMG_PATH22", 12);
		scb_searchstats.add("옵션여부(단품:옵션없음)", "CHAR_1_NM", 13);
		scb_searchstats.add("키워드개수(4:5개이하)", "GOODS_SEARCH_CNT", 14);
		scb_searchstats.add("쇼핑몰 등록여부(0:미등록, 1:등록)", "EXISTS_SHOPPING", 15);
		scb_searchstats.add("배송비(3000<:3천원이상)", "DELV_COST", 16);
		scb_searchstats.add("반품비(3000<:3천원이상)", "RETURN_DELV_COST", 17);
		scb_searchstats.add("쇼핑몰 상품코드", "SHOPPRODNO", 18);
		scb_searchstats.selectValue("COMPAYNY_GOODS_CD");
		try {
			// Wholesale mall list for the dome filter, applied to searches only when the login
			// type is 2.
			List<CodeItem> dome = ShopProductDao.get().getDomeName("");
			scb_domemall.setDataSourceTotal(dome);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 내용
		sashForm_2 = new SashForm(composite, SWT.HORIZONTAL);
		sashForm_2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// 좌측메
		composite_7 = new Composite(sashForm_2, SWT.NONE | SWT.BORDER);
		composite_7.setLayout(new GridLayout(1, false));
		GridData gd_composite_7 = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		gd_composite_7.widthHint = 250;
		composite_7.setLayoutData(gd_composite_7);

		sashForm_3 = new SashForm(composite_7, SWT.VERTICAL);
		GridData gd_sashForm_3 = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_sashForm_3.widthHint = 162;
		sashForm_3.setLayoutData(gd_sashForm_3);

		scrolledComposite = new ScrolledComposite(sashForm_3, SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd_scrolledComposite = new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1);
		gd_scrolledComposite.widthHint = 250;
		scrolledComposite.setLayoutData(gd_scrolledComposite);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		// Shop tree. Hidden column 1 holds the mode ("A", "C" or "U"), column 2 the shop code,
		// column 3 the account seq and column 5 the count; only columns 0 and 5 have a width.
		tree = new Tree(scrolledComposite, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		tree.setHeaderForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		tree.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		tree.setHeaderBackground(SWTResourceManager.getColor(SWT.COLOR_GRAY));
		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);
		TreeColumn column1 = new TreeColumn(tree, SWT.CENTER);
		column1.setWidth(165);
		column1.setText("쇼핑몰");
		TreeColumn column2 = new TreeColumn(tree, SWT.CENTER);
		column2.setWidth(0);
		TreeColumn column3 = new TreeColumn(tree, SWT.CENTER);
		column3.setWidth(0);
		TreeColumn column4 = new TreeColumn(tree, SWT.CENTER);
		column4.setWidth(0);
		column4.setWidth(0);
		new TreeColumn(tree, SWT.CENTER);
		TreeColumn column6 = new TreeColumn(tree, SWT.LEFT);
		column6.setWidth(65);
		column6.setText("개수");

		tree.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				final TreeItem item = (TreeItem) e.item;
				// Every selection, including a new click on the current row, runs the mode switch
				// and a search.
				treeCommand_shopMall(item);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		scrolledComposite.setContent(tree);
		// The scrolled area's minimum is the tree's preferred size, so scrollbars appear once the
		// tree is larger.
		scrolledComposite.setMinSize(tree.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		scrolledComposite_1 = new ScrolledComposite(sashForm_3, SWT.V_SCROLL);
		GridData gd_scrolledComposite_1 = new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1);
		gd_scrolledComposite_1.widthHint = 500;
		scrolledComposite_1.setLayoutData(gd_scrolledComposite_1);
		scrolledComposite_1.setExpandVertical(true);
		scrolledComposite_1.setExpandHorizontal(true);
		// Folder tree with the same hidden-column layout: column 1 is "T" for the root and "F" for
		// a folder, column 2 the folder value.
		tree_1 = new Tree(scrolledComposite_1, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
		tree_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		tree_1.setHeaderForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		tree_1.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		tree_1.setHeaderBackground(SWTResourceManager.getColor(SWT.COLOR_GRAY));
		TreeColumn column1_1 = new TreeColumn(tree_1, SWT.CENTER);
		column1_1.setWidth(165);
		TreeColumn column2_1 = new TreeColumn(tree_1, SWT.CENTER);
		column2_1.setWidth(0);
		TreeColumn column3_1 = new TreeColumn(tree_1, SWT.CENTER);
		column3_1.setWidth(0);
		TreeColumn column4_1 = new TreeColumn(tree_1, SWT.CENTER);
		column4_1.setWidth(0);
		new TreeColumn(tree_1, SWT.CENTER);
		TreeColumn column6_1 = new TreeColumn(tree_1, SWT.LEFT);
		column6_1.setWidth(60);
		// Left clicks go through treeCommand_folder, which reads the shop tree's selection, not
		// the clicked item.
		tree_1.addListener(SWT.MouseDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (event.button == 1) { // 마우스 좌클릭인지 확인
					Point point = new Point(event.x, event.y);
					TreeItem item = tree_1.getItem(point);

					treeCommand_folder(item);
				}
			}
		});

		scrolledComposite_1.setContent(tree_1);
		scrolledComposite_1.setMinSize(tree_1.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// A second mouse-down listener handles the right button and attaches a fresh menu for the
		// folder tree on each right click.
		tree_1.addListener(SWT.MouseDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (event.button == 3) { // 마우스 우클릭인지 확인
					createContextMenuFolder(tree_1);
				}
			}
		});
		// 우메
		Composite composite_mst = new Composite(sashForm_2, SWT.BORDER);
		composite_mst.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		composite_mst.setLayout(new GridLayout(2, false));

		sashForm = new SashForm(composite_mst, SWT.VERTICAL);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		// Top and bottom folders share the vertical sash; weights of 100:0 hide the bottom one.
		tabFolder_top = new TabFolder(sashForm, SWT.NONE);
		createCompositeTopTabList();
		TabManagerList.get().setTabClear();
		TabManagerList.get().add_top(10000, tabFolder_top);
		TabManagerList.get().add_top(10001, tabFolder_top);
		TabManagerList.get().setControl_top(composite_4);
		// An empty build mode gives the tree viewer; the buttons follow the field, which still
		// holds "A" here.
		definededDisplayItemsTopTabList("");

		tabFolder_bottom = new TabFolder(sashForm, SWT.NONE);
		createCompositeBottomTabList();
		// Bottom tabs in display order; ProductStatus supplies each status code's label.
		TabManagerList.get().add_bottom(9000, tabFolder_bottom);
		TabManagerList.get().add_bottom(6100, tabFolder_bottom);
		TabManagerList.get().add_bottom(9100, tabFolder_bottom);
		TabManagerList.get().add_bottom(3000, tabFolder_bottom);
		TabManagerList.get().add_bottom(4000, tabFolder_bottom);
		TabManagerList.get().add_bottom(2000, tabFolder_bottom);
		TabManagerList.get().setControl_bottom(composite_bottom);
		definededDisplayItemsBottomTabList();
		try {
			// Loads the accounts before the shop tree is built, since setMenuTree_shop makes one
			// row per account.
			CommonCode.get().init();
		} catch (Exception e) {
			YDMAStringUtil.Print(e);
		}
		// The bottom folder gets no space until an account row switches the split to 50:50.
		sashForm.setWeights(new int[] { 100, 0 });// 검색창 사이즈 고정

		scrolledComposite_2 = new ScrolledComposite(sashForm_3, SWT.V_SCROLL);
		scrolledComposite_2.setExpandVertical(true);
		scrolledComposite_2.setExpandHorizontal(true);
		// Category tree with the same hidden-column layout: column 1 is the level, column 2 the
		// category id.
		tree_2 = new Tree(scrolledComposite_2, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
		tree_2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		tree_2.setHeaderForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		tree_2.setHeaderBackground(SWTResourceManager.getColor(SWT.COLOR_GRAY));
		tree_2.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
		column1_2 = new TreeColumn(tree_2, SWT.CENTER);
		column1_2.setWidth(165);
		column2_2 = new TreeColumn(tree_2, SWT.CENTER);
		column2_2.setWidth(0);
		column3_2 = new TreeColumn(tree_2, SWT.CENTER);
		column3_2.setWidth(0);
		column4_2 = new TreeColumn(tree_2, SWT.CENTER);
		column4_2.setWidth(0);
		column5_2 = new TreeColumn(tree_2, SWT.CENTER);
		column6_2 = new TreeColumn(tree_2, SWT.LEFT);
		column6_2.setWidth(60);
		tree_2.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				final TreeItem item = (TreeItem) e.item;
				treeCommand_categ(item);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		scrolledComposite_2.setContent(tree_2);
		scrolledComposite_2.setMinSize(tree_2.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// The second call replaces the minimum set by the first.
		scrolledComposite_2.setMinSize(new Point(271, 85));
		sashForm_3.setWeights(new int[] { 363, 70, 151 });
		sashForm_2.setWeights(new int[] { 162, 1027 });
		new Label(composite, SWT.NONE);
		// Builds all three trees from scratch; init then selects their roots and runs the first
		// search.
		setMenuTree_shop(true);
		setMenuTree_folder(true);
		setMenuTree_categ(true);
		getShoppingName();
		init();
		buttonEnabled(cmdID);

	}


	protected void getProductDomeMallEdit() {
		// Opens the bulk-modify dialog matching the wholesale mall picked in the combo. Each
		// dialog is shown only when none exists or the existing one is not showing, and all of
		// them report back through IDataBind.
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
			if(ProductDomeMallAllModifyDialog.get()==null) {
				// The mall's table name is lower-cased before being passed to the dialog.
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
		// Runs the first search with the date fields as they are (empty at startup, so no date
		// filter) and forces the mode to "A" afterwards.
		String prodFrom ="";
		String prodTo   ="";
		if(txt_datafrom.getText().trim().length()>0 && txt_datato.getText().trim().length()>0) {
			prodFrom =  txt_datafrom.getText() + " 00:00:00";
			prodTo   =  txt_datato.getText() + " 23:59:59";
		}
		
		tree_1.setSelection(tree_1.getItem(0));
		tree_2.setSelection(tree_2.getItem(0));
		search(prodFrom, prodTo,true);	
		tree.setSelection(tree.getItem(0));
		tabFolder_top.setSelection(0);
		cmdID = "A";
	}

	protected void openDetail() {
		// Works on the tree viewer only, as in modes A and C, where the tool item is enabled.
		TreeItem[] gridItem  = gridTableViewer.getTree().getSelection();
		List<ShopProductDto> list = Arrays.stream(gridItem).map( d -> (ShopProductDto)d.getData()).collect(Collectors.toList());

		
		if(list.size() == 0) {
			MessageDialog.openInformation(getShell(), this.TITLE_MST,"상품을 선택후에 진행하여 주시기 바랍니다.");
			return;
		}

		List<ShopProductDto> childList = new ArrayList<>();
		for (ShopProductDto dto : list) {
			// Each selected row is joined with the rows of childs_original that share its product
			// code and have a send seq, so only account rows with a send record reach the dialog.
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
		// Switches the mode from the clicked shop-tree row. When the row's mode equals the current
		// one, it only re-searches with the new shop filter. Otherwise it rebuilds the top tabs: A
		// gets 10000 and 10001 with the bottom hidden, C gets 10000 only, U gets 8000, 7000, 6000
		// and 5000 and a 50:50 split.
		final String treecmdID = item.getText(1);
		final String shopCd = item.getText(2);
		final String shopSeq =  item.getText(3)+"";
		
		
		String prodFrom ="";
		String prodTo   ="";
		if(txt_datafrom.getText().trim().length()>0 && txt_datato.getText().trim().length()>0) {
			prodFrom =  txt_datafrom.getText() + " 00:00:00";
			prodTo   =  txt_datato.getText() + " 23:59:59";
		}
		// Both page combos restart at page 1.
		cb_paing.select(0);
		cb_paing_bottom.select(0);		
		
		// With the toggle off the folder tree is collapsed and the category tree closed; with it
		// on, both show their first level.
		boolean isProductCountVisible =  !isOn[0];		
		if(isProductCountVisible) {
			expandOrCollapseTree(tree_1,false);
			collapseTree(tree_2.getItems()[0]);
		}else {
			expandOrCollapseTree(tree_1,true);
			expandTree(tree_2.getItems()[0],1);
		}
		
		
		// Same mode: only the shop filter and the lists change.
		if(cmdID.equals(treecmdID)) {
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
			// A switch on hashCode: "A", "C" and "U" hash to 65, 67 and 85, and each case still
			// checks equals.
			switch (treecmdID.hashCode()) {
			case 65:
				//ALL
				if (treecmdID.equals("A")) {
					CommonCode.get().setShopcd("");
					CommonCode.get().setShopSeq("");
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
					resizeTopFolder(); // coming from "C" the weights are already 100:0
					search(prodFrom, prodTo,true);
				}

				break;
			case 67:
				if (treecmdID.equals("C")) {

					CommonCode.get().setShopcd(item.getText(2));
					CommonCode.get().setShopSeq("");
					// Coming from "A", the sash weights stay as they are, so the folder is sized once more.
					if (cmdID.equals("A")) {
						cmdID = treecmdID;
						for (TabItem tabItem : tabFolder_top.getItems()) {
							tabItem.dispose();
						}
						createCompositeTopTabList();
						TabManagerList.get().setTabClear();
						TabManagerList.get().add_top(10000, tabFolder_top);
						TabManagerList.get().setControl_top(composite_4);
						definededDisplayItemsTopTabList(cmdID);
						resizeTopFolder();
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
						// From U, the sash must return to 100:0 to hide the bottom folder.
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
					// U tabs are added in this order, so 8000 is the first tab and the one
					// selected after the rebuild.
					TabManagerList.get().add_top(8000, tabFolder_top);
					TabManagerList.get().add_top(7000, tabFolder_top);
					TabManagerList.get().add_top(6000, tabFolder_top);
					TabManagerList.get().add_top(5000, tabFolder_top);
					TabManagerList.get().setControl_top(composite_4);				
					definededDisplayItemsTopTabList(cmdID);
					searchTopUserID(prodFrom, prodTo,shopCd,shopSEQ,true);
					searchBottomUserID(prodFrom, prodTo,shopCd,shopSEQ,true);
					// The split is changed last, after both lists have been loaded.
					sashForm.setWeights(new int[]{50, 50});
				}
				break;
			}
		}
		
		// The selected-product edit button follows the new mode.
		buttonEnabled(cmdID);
	
		if(parents_original != null && parents_original.size() != 0) return;
		
	}


	private void treeCommand_folder(TreeItem treeItem) {
		// Recounts the shop tree, then repeats the shop-tree logic using the shop tree's selected
		// row, so the folder picked in tree_1 applies within the current mode. Switching between A
		// and C keeps the existing tabs and only changes cmdID; coming from U rebuilds them.
		this.setMenuTree_shop(false);
		
		TreeItem[] item  = tree.getSelection();
		// Reads the first selected shop-tree row; the roots are selected at startup, so a row is
		// normally there.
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
		
		if(cmdID.equals(treecmdID)) {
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
			switch (treecmdID.hashCode()) {
			case 65:
				//ALL
				if (treecmdID.equals("A")) {
					CommonCode.get().setShopcd("");
					CommonCode.get().setShopSeq("");
					if (!cmdID.equals("C")) {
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
					if (!cmdID.equals("A")) {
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
		// Same flow as treeCommand_folder, started from the category tree; the selected category
		// is read inside the searches.
		this.setMenuTree_shop(false);
		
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
		
		if(cmdID.equals(treecmdID)) {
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
			switch (treecmdID.hashCode()) {
			case 65:
				//ALL
				if (treecmdID.equals("A")) {
					CommonCode.get().setShopcd("");
					CommonCode.get().setShopSeq("");
					if (!cmdID.equals("C")) {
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
					if (!cmdID.equals("A")) {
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


	private void buttonEnabled(String commandId){
		// The tool item for editing selected products works on the tree viewer, so it is enabled
		// only in modes A and C.
		if(!commandId.equals("A") && !commandId.equals("C")) {
			tltmNewItem_6.setEnabled(false);
		}else {   
			tltmNewItem_6.setEnabled(true);
		}
	}


	protected void searchTopUserID(String pd_s, String pd_e, String comCd, String seq, boolean isSearch) {
		
		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		// For code searches, line breaks become commas and the field is rewritten, so later reads
		// see the comma form: "A1\r\nA2" becomes "A1,A2".
		if(searchgubun.equals("COMPAYNY_GOODS_CD")||searchgubun.equals("SHOPPRODNO")) {
			searchtxt = String.join(",", searchtxt.split("\\r\\n"));
			txt_search.setText(searchtxt);
		}

		try (IShopProgress loading = new ShopLoadingBar(getShell())) {
			long start = System.currentTimeMillis();
			// Rows per page and current page as shown in the combos; the last-page entry's text is
			// the page total, so its text parses directly.
			int recordnum = Integer.parseInt(cb_choicepage.getText());
			int pagenum = YDMAStringUtil.convertToInt(cb_paing.getText());
			  
			// The selected top tab decides the query: status 5000 uses the end-of-sale query with
			// the configured day count, any other status the general list.
			int shopsendstatus = TabManagerList.get().getStatus_top(tabFolder_top);			
			
			ShopPreferencesDto dto = ShopCommonDao.get().getSystemConf();
			enddate = Integer.parseInt(dto.getEnddate());
			
			String dome = "";
			// The wholesale mall filter applies only for login type 2.
			if (YDMASessonUtil.getLoginType()==2) {
				dome = scb_domemall.getSelectionValue();
			}
			String folder = "";
			String categ = "";

			boolean isProductCountVisible = !isOn[0];
			
			// With the toggle off, folder and category are sent as "None"; with it on, the
			// selected tree values, with the category normalized.
			if (isProductCountVisible) {
				folder = "None";
				categ = "None";
			} else {
				folder = getSelectedTreeValue(tree_1);
				categ = getSelectedTreeValue(tree_2);
				categ = normalizeCategory(categ);
			}
			
			if(shopsendstatus==5000) {
				parents_original = ShopProductDao.get().getShopProductInEndList(dome, folder, categ, searchgubun, searchtxt, pd_s, pd_e,recordnum, pagenum, cmdID, comCd, seq, shopsendstatus, enddate);
			}else {
				parents_original = ShopProductDao.get().getShopProductInList(dome, folder, categ, searchgubun, searchtxt, pd_s, pd_e,recordnum, pagenum, cmdID, comCd, seq, shopsendstatus);
			}
			
			getModelTop();

			long end = System.currentTimeMillis();
			long elapsedTimeMillis = end - start;

			// Start, end and elapsed seconds are printed for every query.
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
			String startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(start), ZoneId.systemDefault())
					.format(formatter);
			String endTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(end), ZoneId.systemDefault())
					.format(formatter);
			YDMAStringUtil.Print("시작 : " + startTime + ", 종료 : " + endTime + ", 실행시간 : " + (elapsedTimeMillis / 1000.0) + "초");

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

			// The query asked for one page of rows, and the blocks are cut at the same page size.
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
		      
		if (isSearch) {
			 
			if (!isOn[0]) {
				clearCount(set_x);
				return;
			}

			// The question is asked once: the flag is cleared whichever answer is given.
			if (askProductCountDisplay && shouldAskProductCount(pd_s, pd_e, searchgubun, searchtxt, dome, folder,
					categ, elapsedTimeMillis)) {

				boolean confirm = MessageDialog.openQuestion(getShell(), "상품관리",
						"상품 수 표시 기능이 켜져 있어 조회 속도가 느려질 수 있습니다.\n속도를 빠르게 하기 위해 상품 수 표시 기능을 끄시겠습니까?");

				askProductCountDisplay = false;

				if (confirm) {
					// Turning the toggle off here also repaints the switch, so the canvas shows
					// the new state.
					isOn[0] = false;
					toggleSwitch.redraw();
					clearCount(set_x);
					return;
				}
			}

			setCount(set_x, dome, folder, categ, searchgubun, searchtxt, pd_s, pd_e, comCd, seq);
		} else {
			if (!isOn[0]) {
				int recordnum = getBlockSize(set_x);
				setDefaultPaging(set_x, recordnum,isTop);
				return;
			}

			int ret = 0;
			if (isTop) {
				// set_x picks the folder whose selected tab gives the status.
				ret = TabManagerList.get().getStatus_top(getTabFolder(set_x));
			} else {
				ret = TabManagerList.get().getStatus_bottom(getTabFolder(set_x));
			}

			// Reuses the count stored for this tab by the last count query.
			allcount = map_count.get(ret);
			YDMAStringUtil.Print("ret:" + ret);
			YDMAStringUtil.Print("allcount:" + allcount);

			int recordnum = getBlockSize(set_x);
			setPaging(set_x, allcount, recordnum,isTop);
		}

	}


	private void clearCount(int set_x) {
		// set_x 1 is the A/C search, 2 the U top list and 3 the bottom list.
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
		// Page size for the list named by set_x; an unknown set_x gives 3000000.
		switch (set_x) {
		case 1 :   
			return Integer.parseInt(cb_choicepage.getText());
		case 2 :   
			return Integer.parseInt(cb_choicepage.getText());
		case 3 :   
			return Integer.parseInt(cb_choicepage_bottom.getText());

		}
		return 3000000;

	}


	private void setDefaultPaging(int set_x, int recordnum,boolean isTop) {
		// Ceiling division over DEFAULT_COUNT: at 50 rows a page, (3000000 + 49) / 50 gives 60000
		// pages.
		if(isTop) {
			totalpage = (DEFAULT_COUNT + recordnum - 1) / recordnum;
		}else {
			totalpage_bottom = (DEFAULT_COUNT + recordnum - 1) / recordnum;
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
		// Sets the page total for the top or bottom list from a real count, then rebuilds its page
		// combo.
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
			
			int recordnum = Integer.parseInt(cb_choicepage.getText());
			totalpage = calculateTotalPage( DEFAULT_COUNT, recordnum);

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
			
			int recordnum = Integer.parseInt(cb_choicepage.getText());
			totalpage = calculateTotalPage( DEFAULT_COUNT, recordnum);

			setPageingTop(1, 0);

		} catch (Exception e) {
			YDMAStringUtil.Print(e.getMessage());
		}

	}


	private int calculateTotalPage(int countValue, int recordnum) {
		 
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
			// Kept for setCountBottomTab, which borrows some top statuses.
			tabCountsTop = null;
			tabCountsTop = mapCount;
			
			Map<String, String> mapCount2 = ShopProductDao.get().getShopProductInEndTabShopUserCount(dome, folder,
					searchgubun, searchtxt, pd_s, pd_e, comCd, seq, enddate);
			
			// The end-of-sale query supplies status 5000, overriding whatever the general count
			// query gave for it.
			mapCount.put(String.valueOf(5000), mapCount2.get(String.valueOf(5000)));
			ProductStatus.get().clearMapCount();

			for (String key : mapCount.keySet()) {
				ProductStatus.get().setCount(YDMAStringUtil.convertToInt(key),
						YDMAStringUtil.convertToInt(String.valueOf(mapCount.get(key))));
				
			}

			TabManagerList.get().setTabCount_top();

			// The selected tab's count becomes the row total used for paging.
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
			// The page starts at 1; the last-page entry (-1) maps to totalpage_bottom, and any
			// later entry to the number in its text.
			int pagenum = 1;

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
		// Column 2 of the first selected item; with no selection the index throws inside the try
		// and "" is returned.
		try {
			TreeItem[] titem = tree.getSelection();
			return titem[0].getText(2);
		} catch (Exception e) {
			return "";
		}
	}


	private String normalizeCategory(String categ) {
		// Trailing zeros are cut and one zero is put back when the length becomes odd, so codes
		// keep two-digit steps: "01020000" becomes "0102", and "01200000" becomes "012" and then
		// "0120".
		if (categ == null || categ.isEmpty()) {
			return "";
		}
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

		// The bottom tab is checked even after a top search.
		int SendStatus = TabManagerList.get().getStatus_bottom(tabFolder_bottom);

		// 3000, 4000 탭이면 팝업 관련 로직을 건너뜀
		if (SendStatus == 3000 || SendStatus == 4000) {
			return false;
		}

		// COMPAYNY_GOODS_CD 검색어가 있으면 false
		if ("COMPAYNY_GOODS_CD".equals(searchgubun) && !searchtxt.isEmpty()) {
			return false;
		}
		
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
			
		TabManagerList.get().setTabCount_top();
		TabManagerList.get().setDefault(0);

		try {			
			int recordnum = Integer.parseInt(cb_choicepage_bottom.getText());
			totalpage_bottom = calculateTotalPage( DEFAULT_COUNT, recordnum);

			setPageingBottom(1, 0);

		} catch (Exception e) {
			YDMAStringUtil.Print(e.getMessage());
		}
	}


	private void setCountBottomTab(String dome, String folder, String categ, String searchgubun, String searchtxt,
			String pd_s, String pd_e, String comCd, String seq, boolean isChanged) {

		int ret = TabManagerList.get().getStatus_bottom(tabFolder_bottom);

		try {

			if (isChanged) {
				Map<String, String> mapCount = ShopProductDao.get().getShopProductTabCount(dome, folder, categ,
						searchgubun, searchtxt, pd_s, pd_e, comCd, seq);

				// 4000, 3000, 2000 상태는 상단 탭 건수를 사용
				for (String key : tabCountsTop.keySet()) {
					int sendstatus = YDMAStringUtil.convertToInt(key);
					 
					if (sendstatus == 4000 || sendstatus == 3000 || sendstatus == 2000) {
						mapCount.put(String.valueOf(sendstatus), String.valueOf(tabCountsTop.get(key)));
					}
				}
				 
				// ProductStatus is replaced by the bottom counts; the top labels and map_count
				// keep the top values.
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

	private void setPageingBottom(final int start, int selIdx) {
		// Rebuilds the bottom page combo around its current value and shows the new total in the
		// label.
		setbindComboPageSector(scb_paing_bottom, cb_paing_bottom,
				totalpage_bottom, "");
		lblNewLabel_121.setText("/ " + totalpage_bottom);
	}

	
	protected void createContextMenuFolder(Tree tree) {
		// A new menu is made on each right click; setRemoveAllWhenShown makes
		// fillContextMenuFolder refill it each time it opens.
		MenuManager contextMenu = new MenuManager("#Main");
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
		contextMenu.add(new GroupMarker("additions"));
		
		contextMenu.add(new Action("폴더삭제"){
			public void run() {
				// column 2 of each selected row holds the folder value passed on for deletion
				List<String> list = new ArrayList<String>();
				TreeItem[] item = tree_1.getSelection();
				for(int i=0; i<item.length; i++){
					list.add(item[i].getText(2));
				}
				
				try {
					MessageDialog.openInformation(getShell(), TITLE_MST, "폴더삭제 합니다.");
					directDeleteFolder(list);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	

	protected void createContextMenu(Viewer viewer) {
		// setRemoveAllWhenShown empties the menu before each opening, so fillContextMenu builds it
		// again from the current mode and selection.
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

	// Set by getItemCode and read when building the shop0075 product URL.
	private String vendorItemId;

	
	// Builds the right-click context menu
	protected void fillContextMenu(IMenuManager contextMenu) throws Exception {

		// Rebuilt each time the menu opens. In mode U checkcount picks the grid, 1 for the top and
		// 2 for the bottom; other modes use the tree viewer's selection. The 상태변경 submenu offers
		// only the status moves that fit the first selected row.
		ShoppingMallDao.get().getShopDtlInfoList();

		contextMenu.add(new GroupMarker("additions"));
		contextMenu.add(new Action("추가") {
			public void run() {
				try {
				// After the add dialog closes the lists are reloaded: both in mode U, only the top
				// list otherwise.
				ShopProductAddDialog addDialog = new ShopProductAddDialog(shell, parent);
						addDialog.open();
						if(cmdID.equals("U")) {
						PageRefresh();
						PageRefresh_bottom();
					}else {
						PageRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		contextMenu.add(new Action("수정") {
			public void run() {
 				// Finds the full record for the selected row and opens ShopProductDialog with it
 				// and a list the dialog receives as parents_mod.
 				ShopProductDto selectDto = new ShopProductDto();

				if(cmdID.equals("U")) {
			GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
			GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
			
					if (gridItem_top.length > 0 && checkcount == 1) {
						openFlag = "판매중";

						try {
							// A top-grid row is re-read by product code through the all-shops
							// query, one page of 25, so the dialog gets the master record.
							ShopProductDto dto = Arrays.stream(gridItem_top).map(d -> (ShopProductDto) d.getData())
									.findFirst().orElse(null);
							String prodcd = dto.getCompayny_goods_cd();
							List<ShopProductDto> parents_original2 = ShopProductDao.get()
									.getShopProductList_OutOfProdinfo("", "", "",  
											"COMPAYNY_GOODS_CD", prodcd, "","",25,1,0);
							
							selectDto = parents_original2.stream().filter(p ->p.getCompayny_goods_cd().equals(prodcd)).findAny()
							.orElse(null);
							
							// cloneChilds then gives the master one row per account, keeping rows
							// already present.
							selectDto = cloneChilds(selectDto);
							parents_mod = parents_original2;
						} catch (Exception e) {
							YDMAStringUtil.Print(e.getMessage());
						}
					} else if (gridItem_bottom.length > 0 && checkcount == 2) {
						openFlag = "판매대기";

						try {
							ShopProductDto dto = Arrays.stream(gridItem_bottom).map(d -> (ShopProductDto) d.getData())
									.findFirst().orElse(null);
							String prodcd = dto.getCompayny_goods_cd();
							// A bottom-grid row is looked up in childs_original by product code;
							// the first match is used.
							selectDto = childs_original.stream().filter(p ->p.getCompayny_goods_cd().equals(prodcd)).findAny()
							.orElse(null);
							selectDto = cloneChilds(selectDto);
							parents_mod = childs_original;
						
						} catch (Exception e) {
							YDMAStringUtil.Print(e.getMessage());
						}
					}
				}else {
					TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
					ShopProductDto dto = Arrays.stream(gridItem).map(d -> (ShopProductDto) d.getData())
						.findFirst().orElse(null);
					String prodcd = dto.getCompayny_goods_cd();
					// In tree mode the master is looked up in parents_original by product code, so
					// a selected account row leads to its master.
					selectDto = parents_original.stream().filter(p ->p.getCompayny_goods_cd().equals(prodcd)).findAny()
					.orElse(null);
					parents_mod = parents_original;
				}

				try {
					ShopProductDialog dialog = new ShopProductDialog(shell, parent, selectDto,"shopprodinfo",false, cmdID,openFlag,parents_mod  );
					dialog.open();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		GridItem[] gridItem_bottom1 = gridTableViewer_bottom.getGrid().getSelection();
		
		// 마켓수정 is added only when the bottom grid is not the active selection.
		if (gridItem_bottom1.length > 0 && checkcount == 2) {
					}else {
						contextMenu.add(new Action("마켓수정") {
							public void run() {
 								ShopProductDto dto = null;
								if(cmdID.equals("U")) {
									GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
									if (gridItem_top.length == 0)
										return;
									dto = Arrays.stream(gridItem_top)
											.map(d -> (ShopProductDto) d.getData())
											.findFirst()
											.orElse(null);
								}else {
									TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
									if (gridItem.length == 0)
										return;
									dto = Arrays.stream(gridItem)
											.map(d -> (ShopProductDto) d.getData())
											.findFirst()
											.orElse(null);
								}
								
								try {
									// Rows with shop code "0" and no user id are master rows, as
									// search's split leaves them, and have no shop listing to
									// quick-edit.
									if(dto.getShopcd().equals("0") && dto.getShopuserid().equals(""))
									 {
									      MessageDialog.openInformation(getShell(), TITLE_MST, "쇼핑몰에 등록된 상품만 퀵수정이 가능합니다.");
									     return;
									 }
									if (!dto.getShopprodno().isEmpty()) {
										openProductQuickEdit(dto);
									} else {
										MessageDialog.openInformation(getShell(), TITLE_MST, "쇼핑몰에 등록된 상품만 퀵수정이 가능합니다.");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							
							}
						});
						
					}
		
		// In mode A the delete works on the selected tree rows through deleteProductInfo, which
		// holds back products that have a shop product number in their rows.
		if (cmdID.equals("A")) {
			TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
			ShopProductDto dto = Arrays.stream(gridItem).map(d -> (ShopProductDto) d.getData())
					.findFirst().orElse(null);
			contextMenu.add(new Action("삭제") {
				public void run() {
					TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
					if (gridItem.length == 0)
						return;

					List<ShopProductDto> list = Arrays.stream(gridItem).map(d -> (ShopProductDto) d.getData()).collect(Collectors.toList());
						try {
							deleteProductInfo(list);
						} catch (Exception e) {
							e.printStackTrace();
						}

					
				}
			});
			
		} else if (cmdID.equals("U")) {
			// In mode U deletion is offered only for a bottom-grid selection: tabs 3000, 4000 and
			// 2000 delete the shop rows, tab 9100 the product info.
			GridItem[] gridItem_bottom2 = gridTableViewer_bottom.getGrid().getSelection();

			int shopsendstatus = TabManagerList.get().getStatus_bottom(tabFolder_bottom);

			if (gridItem_bottom2.length > 0 && checkcount == 2) {

				if (shopsendstatus == 3000 || shopsendstatus == 4000 || shopsendstatus == 2000) {
					contextMenu.add(new Action("삭제") {
						public void run() {
							List<ShopProductDto> list = new ArrayList<ShopProductDto>();
							// Rows are taken by index from the grid's input list, which matches
							// the display order because headerClickSort replaces the input with
							// the sorted list.
							int topsize[] = gridTableViewer_bottom.getGrid().getSelectionIndices();
							List<ShopProductDto> toplist =  (List<ShopProductDto>)gridTableViewer_bottom.getInput();
							
							for (int i = 0; i < topsize.length; i++) {
								list.add(toplist.get(topsize[i]));
							}
								try {
									deleteProductIn(list);
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					});
				}else if(shopsendstatus == 9100) {
					contextMenu.add(new Action("삭제") {
						public void run() {
							List<ShopProductDto> list = new ArrayList<ShopProductDto>();
							int topsize[] = gridTableViewer_bottom.getGrid().getSelectionIndices();
							List<ShopProductDto> toplist =  (List<ShopProductDto>)gridTableViewer_bottom.getInput();
							
							for (int i = 0; i < topsize.length; i++) {
								list.add(toplist.get(topsize[i]));
							}
								try {
									deleteProductInfo(list);
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					});
				}
				
			}
		}
		
		
		
		// Opens a preview for master rows and for statuses 9000, 6100 and 9100; otherwise builds
		// the shop's product URL from the shop product number and opens it in the browser.
		contextMenu.add(new Action("보기") {
			public void run() {
				
				try {
		ShopProductDto dto = null ;
			if(cmdID.equals("U")) {		
				GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
				GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
				
				if (gridItem_top.length > 0 && checkcount == 1) {
					dto = Arrays.stream(gridItem_top).map(d -> (ShopProductDto) d.getData())
						.findFirst().orElse(null);
					
				}else if (gridItem_bottom.length > 0 && checkcount == 2) {	
					dto = Arrays.stream(gridItem_bottom).map(d -> (ShopProductDto) d.getData())
						.findFirst().orElse(null);
				}
			}else {
				TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
				if (gridItem.length == 0)
					return;
				dto = Arrays.stream(gridItem).map(d -> (ShopProductDto) d.getData())
						.findFirst().orElse(null);
			}

					IShopProgress loading = null;
				
					try {
						loading = new ShopLoadingBar(shell);
				
						if(dto.getShopcd().equals("0") && dto.getShopuserid().equals(""))
						{
							openProductDetailPreview(dto,loading);
							return;
						}
						if(dto.getSendstats().equals(Integer.toString(9000)) || dto.getSendstats().equals(Integer.toString(6100)) 
								|| dto.getSendstats().equals(Integer.toString(9100)))
						{
							openProductDetailPreview(dto,loading);
							return;
						}
						if (!dto.getShopprodno().isEmpty()) {
							
							String prodno = dto.getShopprodno();
							
							// For shop0075 the product number is replaced by the id from
							// getItemCode, which also sets vendorItemId for the URL below.
							if(dto.getShopcd().equals("shop0075")) {
								prodno = getItemCode(dto);
								}
							
							String url = "";
							if(dto.getShopcd().equals("shop0055"))
							{
								// shop0055 finds the direct URL by searching the seller's products
								// by product code.
								url = getNaverUrl(dto);
							}
							else if(dto.getShopcd().equals("shop0273"))
							{	
								// shop0273 needs the account's nickname from the shop detail to
								// build the URL.
								ScheduleInfoDao dao = new ScheduleInfoDao();
					
								ShopOrderMstDto shopdtlDto = dao.getShopDetailOne2(dto.getShopseq(), dto.getShopcd());
								url = ShopCommon.ProductUrl2(dto.getShopcd()
									,prodno,shopdtlDto.getNickname());
								
							}else if(dto.getShopcd().equals("shop0075"))
							{
								url = ShopCommon.ProductUrl1(dto.getShopcd(),prodno,vendorItemId);
							}
							else if(dto.getShopcd().equals("shop0110"))
							{
								url = ShopCommon.ProductUrl2(dto.getShopcd(),prodno,dto.getShopuserid());
							}
							
							else if(dto.getShopcd().equals("shop0211"))
							{
								url = ShopCommon.ProductUrl2(dto.getShopcd(),prodno,dto.getShopuserid());
							}
							else {
								 url = ShopCommon.ProductUrl(dto.getShopcd(),prodno);
							}
								
							// An empty URL means no lookup result, and a notice is shown.
							if (!url.isEmpty()) {
								YDMAHttpUtil.browser(url);
								// The loading bar is closed on each path and again in finally.
								loading.close();
							}else
							{
								loading.close();
								MessageDialog.openInformation(getShell(), "쇼핑몰 보기", "쇼핑몰 URL이 없습니다.");
							}
						}else
						{
							loading.close();
							MessageDialog.openInformation(getShell(), "쇼핑몰 보기", "쇼핑몰에 먼저 상품을 등록해주세요");
						}
							 
					} finally {
						  if (loading != null){
							  loading.close();
						  }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});		

		// Opens the additional-info dialog for the row's set. In mode U, bottom rows outside tab
		// 9000 are first given per-account rows by cloneChilds; tab 9000 is refused.
		contextMenu.add(new Action("부가정보") {
			public void run() {

				ShopProductDto dto = null ;
				if(cmdID.equals("U")) {		
					GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
					GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
					int shopsendstatus = TabManagerList.get().getStatus_bottom(tabFolder_bottom);
					if (gridItem_top.length > 0 && checkcount == 1) {
						dto = Arrays.stream(gridItem_top).map(d -> (ShopProductDto) d.getData())
							.findFirst().orElse(null);
						
					}else if (gridItem_bottom.length > 0 && checkcount == 2 && shopsendstatus != 9000) {
						dto = Arrays.stream(gridItem_bottom).map(d -> (ShopProductDto) d.getData())
							.findFirst().orElse(null);
						dto = cloneChilds(dto);
					}else {
						MessageDialog.openInformation(getShell(), TITLE_MST, "쇼핑몰에 등록된 상품만 부가정보 보기가 가능합니다.");
						return;
					}
				}else {
					
					TreeItem[] item = gridTableViewer.getTree().getSelection();
					if (item.length == 0) {
					 MessageDialog.openInformation(getShell(), "부가정보", "선택된 항목이 없습니다.");
					 return;
					}
					dto = Arrays.stream(item).map(d -> (ShopProductDto) d.getData()).findFirst()
							.orElse(null);
				}
				try {
					if(dto.getShopcd().equals("0") && dto.getShopuserid().equals(""))
					{
						MessageDialog.openInformation(getShell(), TITLE_MST, "쇼핑몰에 등록된 상품만 부가정보 보기가 가능합니다.");
						return;
					}
					
					// Only rows with a shop product number open the dialog, in modify mode.
					if (!dto.getShopprodno().isEmpty()) {
							openShopAdditionalDialog(dto.getShopcd(), dto.getSeq(),"modify");
					} else {
						MessageDialog.openInformation(getShell(), "쇼핑몰 보기", "쇼핑몰에 먼저 상품을 등록해주세요");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// 강제삭제 is offered in mode U unless the bottom grid is the active selection, and removes
		// the selected top rows after its own confirmation.
		if(cmdID.equals("U")) {
			
			GridItem[] gridItem_bottom2 = gridTableViewer_bottom.getGrid().getSelection();
		
			if (gridItem_bottom2.length > 0 && checkcount == 2) {
				
			}else {
			contextMenu.add(new Action("강제삭제") {
				public void run() {
					List<ShopProductDto> list = new ArrayList<ShopProductDto>();
					GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
					int topsize[] = gridTableViewer_top.getGrid().getSelectionIndices();
					List<ShopProductDto> toplist =  (List<ShopProductDto>)gridTableViewer_top.getInput();
					
					for (int i = 0; i < topsize.length; i++) {
						list.add(toplist.get(topsize[i]));
					}
					
						try {
							directDeleteProductIn(list);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
				}
			});
			}
			
		}
		
		
		// Status submenu. Master rows get every status; rows with a shop product number get 수정대기,
		// 자체수정, 판매종료, 품절 and 삭제, plus 판매중 on a tab labelled 수정대기; rows without one get 판매중 for
		// 9000 and 6100, and 판매중, 전송대기 and 자체변경 for 9100.
		MenuManager subMenu = new MenuManager("상태변경", null);
		ShopProductDto dto = null ;
		if(cmdID.equals("U")) {		
			GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
			GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
			if (gridItem_top.length > 0 && checkcount == 1) {
				dto = Arrays.stream(gridItem_top).map(d -> (ShopProductDto) d.getData())
					.findFirst().orElse(null);
				
			}else if (gridItem_bottom.length > 0 && checkcount == 2) {	
				dto = Arrays.stream(gridItem_bottom).map(d -> (ShopProductDto) d.getData())
					.findFirst().orElse(null);
			}else {
				// With nothing selected the menu stops here after a notice, and the submenu is not
				// added.
				MessageDialog.openInformation(getShell(), "", "선택된 항목이 없습니다.");
				 return;
			}
		}else {
			TreeItem[] item = gridTableViewer.getTree().getSelection();
			if (item.length == 0) {
			 MessageDialog.openInformation(getShell(), "", "선택된 항목이 없습니다.");
			 return;
			}
			dto = Arrays.stream(item).map(d -> (ShopProductDto) d.getData())
				.findFirst().orElse(null);
		}
		// Status change submenu
		
		if(dto.getShopcd().equals("0") && dto.getShopuserid().equals(""))
		  {
		     subMenu.add(new Action("전송대기") { public void run() { changeShopOrderMstStatus(9000);}});
		     subMenu.add(new Action("수정대기") { public void run() {changeShopOrderMstStatus(7000);}});		       
		     subMenu.add(new Action("자체수정") { public void run() {changeShopOrderMstStatus(6000);}});
		     subMenu.add(new Action("판매종료") { public void run() {changeShopOrderMstStatus(3000);}});			     
		     subMenu.add(new Action("품절") { public void run() {changeShopOrderMstStatus(4000);}});
		     subMenu.add(new Action("삭제") { public void run() {changeShopOrderMstStatus(2000);}});
		     subMenu.add(new Action("판매중") { public void run() {changeShopOrderMstStatus(8000);}});
		  }    
		  else {
			  if(!dto.getShopprodno().isEmpty()) 
			  {
				  subMenu.add(new Action("수정대기") { public void run() {changeShopOrderMstStatus(7000);}});		       
			     
			     subMenu.add(new Action("자체수정") { public void run() {changeShopOrderMstStatus(6000);}});
			     subMenu.add(new Action("판매종료") { public void run() {changeShopOrderMstStatus(3000);}});			     
			     subMenu.add(new Action("품절") { public void run() {changeShopOrderMstStatus(4000);}});
			     subMenu.add(new Action("삭제") { public void run() {changeShopOrderMstStatus(2000);}});
			     
			     // The top tab's label decides whether 판매중 is offered.
			     String text = getSelectedItemText();
						
				if(text.contains("수정대기")) {
					subMenu.add(new Action("판매중") { public void run() {changeShopOrderMstStatus(8000);}});
				}
			  }
			  else if(dto.getSendstats().equals(String.valueOf(9000)) || dto.getSendstats().equals(String.valueOf(6100)))
			  {
				  subMenu.add(new Action("판매중") { public void run() {changeShopOrderMstStatus(8000);}});
			  }else if(dto.getSendstats().equals(String.valueOf(9100))) {
				  subMenu.add(new Action("판매중") { public void run() {changeShopOrderMstStatus(8000);}});
				  subMenu.add(new Action("전송대기") { public void run() {changeShopOrderMstStatus(9000);}});
				  subMenu.add(new Action("자체변경") { public void run() {changeShopOrderMstStatus(6100);}});
			  }
		  }
		  contextMenu.add(subMenu);
	}


	/**
	 * 카카오매장의 홈주소를 찾아준다. 
	 * @param selectDto
	 */
	protected String getKakaoPath(ShopProductDto selectDto) {

		// Logs in with the account's stored credentials, fetches the seller main JSON with the
		// login cookies and returns the domain member of its store object; any failure returns "".
		ScheduleInfoDao dao = new ScheduleInfoDao();
		String code = "";
		
		try {
			
			ShopOrderMstDto shopdtlDto = dao.getShopDetailOne(selectDto.getShopseq(), selectDto.getShopcd());
			
			//로그인 패스 접속시
			IShopCommonLogin shopLogin = new IShopCommonLogin() {};
			Map<String, String> authCookies = shopLogin.loginCookie(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw()
					, shopdtlDto.getShopid(), true, shopdtlDto.getAuthkey1());

	        String body = "";
	        JsonParser jsonparser = new JsonParser();

	        Connection.Response rs = Jsoup.connect("https://store-sell.kakao.com/a/main")
	          .cookies(authCookies)
	          .header("Accept", "*/*")
	          .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Safari/537.36")
	          .header("Host", "store-sell.kakao.com")
	          .header("Connection", "keep-alive")
	          .header("sec-ch-ua", "\"Chromium\";v=\"114\", \" Not A;Brand\";v=\"99\", \"Google Chrome\";v=\"114\"")
	          .header("sec-ch-ua-mobile", "?0")
	          .header("Upgrade-Insecure-Requests", "1")
	          .header("Sec-Fetch-Site", "same-origin")
	          .header("Sec-Fetch-Mode", "cors")
	          .header("Sec-Fetch-Dest", "empty")
	          .referrer("https://store-sell.kakao.com/dashboard")
	          .method(Connection.Method.GET ).ignoreContentType(true).followRedirects(true).ignoreHttpErrors(true)
	          .execute();

			body = rs.body();
			JsonObject rootObject = (JsonObject) jsonparser.parse(body);
			JsonObject storeObject = (JsonObject) rootObject.get("store");

			// toString on a JSON string keeps its quotes, so the value comes back quoted.
			code = storeObject.get("domain").toString();
				
		} catch (Exception ex) {
		}
		
		return code;
	}

	
	/**
	 * 스마트스토어에서 업체상품코드로 상품을 검색해 상품 직접 URL을 찾아준다. 
	 * @param selectDto
	 */
	protected String getNaverUrl(ShopProductDto selectDto) {

		// Logs in, searches the seller's products on sale by seller code and returns the direct
		// URL of the first hit; no hit or any error returns "".
		ScheduleInfoDao dao = new ScheduleInfoDao();
		String url = "";
		
		try {
			
			ShopOrderMstDto shopdtlDto = dao.getShopDetailOne(selectDto.getShopseq(), selectDto.getShopcd());
			
			List<String> list = Arrays.asList(shopdtlDto.getApikey().split(","));

			//로그인 패스 접속시
			IShopCommonLogin shopLogin = new IShopCommonLogin() {};
			Map<String, String> authCookies = null;
			// With two or more api key parts, the first two go to the cookie login along with the
			// credentials.
			if(list != null && list.size()>1) {
				authCookies = shopLogin.loginCookie(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw()
						, shopdtlDto.getShopid(), true, shopdtlDto.getAuthkey1(), list.get(0), list.get(1));
			}else {
				authCookies = shopLogin.loginCookie(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw()
						, shopdtlDto.getShopid(), true, shopdtlDto.getAuthkey1());
			}

			StringBuilder sb = new StringBuilder("{");
        	sb.append("\"searchKeywordType\":\"SELLER_CODE\",");
        	sb.append("\"searchKeyword\":\"").append(selectDto.getCompayny_goods_cd()).append("\",");
        	sb.append("\"productName\":\"\",");
        	sb.append("\"modelName\":\"\",");
        	sb.append("\"manufacturerName\":\"\",");
        	sb.append("\"brandName\":\"\",");
        	sb.append("\"searchPaymentType\":\"ALL\",");
        	sb.append("\"searchPeriodType\":\"PROD_REG_DAY\",");
        	sb.append("\"deliveryAttributeType\":\"\",");
        	sb.append("\"productKindType\":\"\",");
        	sb.append("\"etcCondition\":\"\",");
        	// The period runs from the date getSaleEndDt gives for "-90" to today's scheduler
        	// date, with page size 100.
        	sb.append("\"fromDate\":\"").append(YDMATimeUtil.getSaleEndDt("-90")).append("T00:00:00.000+09:00").append("\",");
        	sb.append("\"toDate\":\"").append(YDMATimeUtil.getCurrentDateScheduler()).append("T23:59:59.999+09:00").append("\",");
        	sb.append("\"viewData\":{\"productStatusTypes\":[\"SALE\"],\"channelServiceTypes\":[\"STOREFARM\",\"WINDOW\",\"AFFILIATE\",\"\"],\"pageSize\":100},");
        	sb.append("\"searchOrderType\":\"REG_DATE\",");
        	sb.append("\"productStatusTypes\":[\"SALE\"],");
        	sb.append("\"channelServiceTypes\":[\"STOREFARM\",\"WINDOW\",\"AFFILIATE\"],");
        	sb.append("\"page\":0,\"size\":100,\"sort\":[]");
        	sb.append("}");
			
			Connection.Response rs = Jsoup.connect("https://sell.smartstore.naver.com/api/products/list/search")
						.cookies(authCookies)
						.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.70 Safari/537.36")
						.header("Connection", "keep-alive")
						.header("x-to-stateName", "main.product.origin-list")
						.header("Content-Type", "application/json;charset=UTF-8")
						.header("Origin", "https://sell.smartstore.naver.com")
						.header("Pragma", "no-cache")
						.header("Cache-Control", "no-cache")
						.header("x-current-stateName", "main.product.origin-list")
						.header("x-current-state", "https://sell.smartstore.naver.com/#/products/origin-list")
						.header("Sec-Fetch-Site", "same-origin")
						.header("Sec-Fetch-Mode", "cors")
						.header("Sec-Fetch-Dest", "empty")
						.requestBody(sb.toString())
						.referrer("https://sell.smartstore.naver.com/")
						.method(Connection.Method.POST).ignoreContentType(true).followRedirects(true).ignoreHttpErrors(true)
						.execute();   

			String body = rs.body();

			JsonParser jsonparser = new JsonParser();
			JsonObject rootObject = (JsonObject) jsonparser.parse(body);
			JsonArray contentArray = (JsonArray) rootObject.get("content");

			JsonObject firstItem = (JsonObject) contentArray.get(0);

			// Takes the first content item's first display-status entry and its direct URL.
			url = firstItem.get("channelProductDisplayStatusTypes").getAsJsonArray()
				      .get(0).getAsJsonObject()
				      .get("productDirectUrl").getAsString();
		} catch (Exception ex) {
		}
		
		return url;
	}


	protected void openProductQuickService(ShopProductDto selectDto) {
	}

	
	private String getSelectedItemText() {
		// Label of the selected top tab, or "" when none is selected; status choices are matched
		// against it.
		TabItem[] item = tabFolder_top.getSelection();
		if(item.length>0) {
			return item[0].getText();
		}else {
			return "";
		}
	}

	
	/*
	 * 상품 상태를 변경 요청합니다.
	 */
	private void changeShopOrderMstStatus(int confStsCode) {

		// Changes the status of the selected rows. After the checks, each row is routed by its
		// state, successes are counted, and rows set to 3000, 2000 or 4000 go to the additional
		// send dialog.
		try {

			List<ShopProductDto> prodList = getSelectionList();
			List<String> userIds = prodList.stream().map(p -> p.getShopuserid()).distinct().collect(Collectors.toList());
			ShopPreferencesDto userComfig = ShopCommonDao.get().getSystemConf();
			// All rows without a user id and the setting "N" mean there are no per-shop rows to
			// change, so only 9000, 7000 and 6000 go on.
			if(userIds.size()==1 && userIds.get(0).equals("") && userComfig.getOutofprodinfo().equals("N")) {
				//하위정보가 없어서 정상처리가 되지 않는 3가지 경우는 제외 
				if(confStsCode != 9000 && confStsCode != 7000  && confStsCode != 6000 ) {
					MessageDialog.openInformation(getShell(), "상태변경", "쇼핑몰 별 상품의 하위정보가 존재하지 않아 상태변경이 불가능합니다.\n" + 
							"(환경설정의 '아래 쇼핑몰 상품정보 포함' 체크 시 해당 기능을 정상적으로 이용 가능합니다.)");
					return;	
				}
			}
			
			String tabname = getSelectedItemText();
			boolean reSend = tabname.contains("수정대기");
			
			// Moving to 8000 outside a 수정대기 tab means sending, so the send dialog opens instead.
			if(!reSend && confStsCode == 8000) {
				openSendShopAdditionalInfo(false);
				return;
			}
			
			boolean flag = MessageDialog.openQuestion(getShell(), "상태변경", "선택한 상품을 상태변경 하시겠습니까?");
			if (flag) {
				int cnt = 0;
				for(ShopProductDto dto: prodList) {
					
					// With the setting "N", master rows are changed along with their info and the
					// DAO result is added to the count.
					if(userComfig.getOutofprodinfo().equals("N") && dto.getShopuserid().equals("")) {
						int result = ShopCommonDao.get().setProductStatusInWithinfo(dto, confStsCode);
						cnt += result;
						continue;
					}
					
					// Rows waiting to be sent (9000, 6100) are skipped.
					if(dto.getSendstats().equals(String.valueOf(9000)) || dto.getSendstats().equals(String.valueOf(6100)) ) {
						continue;
					}
					
					// 9100 rows change their product info, and the DAO result is added to the
					// count.
					if(dto.getSendstats().equals(String.valueOf(9100))) {
						int result = ShopCommonDao.get().setProductStatusInfo(dto, confStsCode);
						cnt += result;
						continue;
					}
					
					// For rows sent to a shop, 3000, 2000 and 4000 are applied to the row in
					// memory and finished by the send dialog; other codes are written through
					// setProductStatusIn and counted when it returns nonzero.
					if(!dto.getShopprodno().isEmpty()) {
						
						if(confStsCode == 3000 || confStsCode == 2000 || confStsCode == 4000) {
							//추가정보 전송 창에서 처리할 상태는 목록에만 반영한다.
							cnt++;
							dto.setSendstats(String.valueOf(confStsCode));
						}else {
							int result = ShopCommonDao.get().setProductStatusIn(dto, confStsCode);
							if(result != 0) {
								cnt++;
								dto.setSendstats(String.valueOf(confStsCode));
							}
						}

					}else {
						//쇼핑몰 상품번호가 없으면 9000 상태 변경만 반영한다. 
						if(confStsCode != 7000 && confStsCode != 6000) {
							if(confStsCode == 9000) {
								int result = ShopCommonDao.get().setProductStatusIn(dto, confStsCode);
								if(result != 0) {
									cnt++;
									dto.setSendstats(String.valueOf(confStsCode));
								}
							}
						}
					}
				}

				//3000, 2000, 4000 상태로 변경된 상품은 추가정보 전송 창을 연다. 
				if(cnt >0) {
					if(confStsCode == 3000 || confStsCode == 2000 || confStsCode == 4000) {
						prodList = prodList.stream()
								.filter(p-> p.getSendstats().equals(String.valueOf(3000)) 
										|| p.getSendstats().equals(String.valueOf(2000))
										|| p.getSendstats().equals(String.valueOf(4000))).collect(Collectors.toList());
						
						ShopAdditionalSendDialog d = new ShopAdditionalSendDialog(getShell(), this, prodList);
						d.open();	
					}	
				}
				
				// prodList here is the filtered list when rows went to the dialog, so the total in
				// the message counts only those rows.
				MessageDialog.openInformation(getShell(), "삭제", String.format("총  [%s]건중 %s건의 상품상태를 변경요청 되었습니다.", prodList.size(), cnt));

				if(cmdID.equals("U")) {
					PageRefresh();
					PageRefresh_bottom();
				}else {
					PageRefresh();
				}
			}
			
		} catch (Exception ex) {
			MessageDialog.openInformation(getShell(), "상태변경", "상품상태 변경시 오류가 발생하였습니다." + ex);
			ex.printStackTrace();
		}
	}


	/*
	 * 상품 상태를 변경한다.
	 */
	private void changeShopOrderMstStatus2(int confStsCode) {

		// Same routing as changeShopOrderMstStatus, with a progress window and a job-log line per
		// changed row; progress is count * 100 / total, so row 3 of 8 gives 37.
		try {

			List<ShopProductDto> prodList = getSelectionList();
			List<String> userIds = prodList.stream().map(p -> p.getShopuserid()).distinct().collect(Collectors.toList());
			ShopPreferencesDto userComfig = ShopCommonDao.get().getSystemConf();
			if(userIds.size()==1 && userIds.get(0).equals("") && userComfig.getOutofprodinfo().equals("N")) {
				//하위정보가 없어서 정상처리가 되지 않는 3가지 경우는 제외 
				if(confStsCode != 9000 && confStsCode != 7000  && confStsCode != 6000 ) {
					MessageDialog.openInformation(getShell(), "상태변경", "쇼핑몰 별 상품의 하위정보가 존재하지 않아 상태변경이 불가능합니다.\n" + 
							"(환경설정의 '아래 쇼핑몰 상품정보 포함' 체크 시 해당 기능을 정상적으로 이용 가능합니다.)");
					return;	
				}
			}
			
			String tabname = getSelectedItemText();
			boolean reSend = tabname.contains("수정대기");
			
			if(!reSend && confStsCode == 8000) {
				openSendShopAdditionalInfo(false);
				return;
			}
			
			boolean flag = MessageDialog.openQuestion(getShell(), "상태변경", "선택한 상품을 상태변경 하시겠습니까?");
			if (flag) {
				int cnt = 0;

				YDMAProgressBar.get().start("[상품관리] 상태변경", 100, 100, true);
				int totalCount = prodList.size();
				int count = 0;
				String msg = "상태변경 완료";
				
				for(ShopProductDto dto: prodList) {
					
				  count += 1;
				  int progress = (int)((100.0 * count) / totalCount);
					
					String shopname = ShopCommon.getShoppingMallName(dto.getShopcd());
					shopname = String.format("[%s - %s]", shopname, dto.getShopuserid());
					
					if(userComfig.getOutofprodinfo().equals("N") && dto.getShopuserid().equals("")) {
						int result = ShopCommonDao.get().setProductStatusInWithinfo(dto, confStsCode);
						logProductInfoDetail(msg, dto, progress, result, "PROD_MODI", "상품 상태 변경이 완료되었습니다.");
						cnt += result;
						continue;
					}
					
					if(dto.getSendstats().equals(String.valueOf(9000)) || dto.getSendstats().equals(String.valueOf(6100)) ) {
						continue;
					}
					
					if(dto.getSendstats().equals(String.valueOf(9100))) {
						int result = ShopCommonDao.get().setProductStatusInfo(dto, confStsCode);
						logProductInfoDetail(msg, dto, progress, result, "PROD_MODI", "상품 상태 변경이 완료되었습니다.");
						cnt += result;
						continue;
					}
					
					if(!dto.getShopprodno().isEmpty()) {
						
						if(confStsCode == 3000 || confStsCode == 2000 || confStsCode == 4000) {
							//추가정보 전송 창에서 처리할 상태는 목록에만 반영한다.
							cnt++;
							dto.setSendstats(String.valueOf(confStsCode));
						}else {
							int result = ShopCommonDao.get().setProductStatusIn(dto, confStsCode);
							if(result != 0) {
								logProductInDetail(msg, shopname, dto, progress, result, "PROD_MODI", "상품 상태 변경이 완료되었습니다.");
								cnt++;
								dto.setSendstats(String.valueOf(confStsCode));
							}
						}

					}else {
						//쇼핑몰 상품번호가 없으면 9000 상태 변경만 반영한다. 
						if(confStsCode != 7000 && confStsCode != 6000) {
							if(confStsCode == 9000) {
								int result = ShopCommonDao.get().setProductStatusIn(dto, confStsCode);
								if(result != 0) {
									logProductInDetail(msg, shopname, dto, progress, result, "PROD_MODI", "상품 상태 변경이 완료되었습니다.");
									cnt++;
									dto.setSendstats(String.valueOf(confStsCode));
								}
							}
						}
					}
				}

				//3000, 2000, 4000 상태로 변경된 상품은 추가정보 전송 창을 연다. 
				if(cnt >0) {
					if(confStsCode == 3000 || confStsCode == 2000 || confStsCode == 4000) {
						prodList = prodList.stream()
								.filter(p-> p.getSendstats().equals(String.valueOf(3000)) 
										|| p.getSendstats().equals(String.valueOf(2000))
										|| p.getSendstats().equals(String.valueOf(4000))).collect(Collectors.toList());
						
						ShopAdditionalSendDialog d = new ShopAdditionalSendDialog(getShell(), this, prodList);
						d.open();	
					}	
				}
				
				setValue("--------------------------------------------------------------------------------------", 100);
				setValue(String.format("총 %s건의 상품상태를 변경요청 처리하였습니다.(DB 변경 %d건)", String.valueOf(prodList.size()), cnt), 100);
				setValue("1초 후 창이 자동으로 닫힙니다.", 100);
				
				// Keeps the final lines visible for a second before the window closes.
				Thread.sleep(1000);
				YDMAProgressBar.get().end();

				if(cmdID.equals("U")) {
					PageRefresh();
					PageRefresh_bottom();
				}else {
					PageRefresh();
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			YDMAProgressBar.get().end();
			MessageDialog.openInformation(getShell(), "상태변경", "상품상태 변경 시 오류가 발생하였습니다." + ex);			
		}
	}

	
	private void logProductInDetail(String msg, String shopname, ShopProductDto dto, int progress, int result, String tmpCd, String tmpMsg) {
		// Logs only when the DAO changed at least one record.
		if(result > 0) {
			String logMsg = String.format(" %s [%s] %s", shopname, dto.getCompayny_goods_cd(), msg);
			setValueAndJobLogForProdIn(logMsg, progress, dto, tmpCd, "성공", tmpMsg);
		}
	}

	
	private void logProductInfoDetail(String msg, ShopProductDto dto, int progress, int result, String tmpCd, String tmpMsg) {
		// Logs product-info changes, without the shop name, only when the DAO changed something.
		if(result > 0) {
			String logMsg = String.format(" [%s] %s", dto.getCompayny_goods_cd(), msg);
			setValueAndJobLogForProdInfo(logMsg, progress, dto, tmpCd, "성공", tmpMsg);
		}
	}

	
	/**
	 * 선택한 폴더를 강제삭제한다. 
	 * @throws Exception
	 */
	private void directDeleteFolder(List<String> list) throws Exception {
		
		// Asks, then deletes the folders in one call; the success message and refresh follow only
		// when the DAO returns 0.
		try {
			
			boolean flag = MessageDialog.openQuestion(getShell(), "폴더삭제", "선택한 폴더를 강제삭제 하시겠습니까?");
			if(!flag) {
				return;
			}
			int result = ShopCommonDao.get().deleteShopProdFolders(list);
			if(result == 0) {
				MessageDialog.openInformation(getShell(), "폴더삭제"
						, String.format(" [%s]개의 폴더가 강제삭제되었습니다. 종료후 메뉴에서 상품관리를 재실행 해야 합니다.", list.size()));
				PageRefresh();
			}
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
	}

	
	private void directDeleteProductIn(List<ShopProductDto> list) throws Exception {

		// Deletes the rows in one DAO call, then writes a log line per row with progress; a result
		// of zero or less shows that nothing was deleted.
		boolean doOk = MessageDialog.openQuestion(this.getShell(), "강제삭제",
				"엠링크에서만 삭제되고, 실제 마켓에서 삭제되지 않습니다.\n선택한 상품을 강제삭제 하시겠습니까?");

		if (doOk) {

			YDMAProgressBar.get().start("[상품관리] 강제삭제", 100, 100, true);

			try {

				int totalCount = list.size();
				int processedCount = 0;

				setValue(String.format("총 %s건의 강제삭제 작업을 진행합니다.", String.valueOf(totalCount)), 0);

				int result = ShopProductDao.get().setProductInDelete(list);

				if (result > 0) {
					for (ShopProductDto dto : list) {
						processedCount++;
						// Progress is processed * 100 / total, so row 1 of 4 shows 25.
						int progress = (int) ((processedCount * 100.0) / totalCount);

						String shopInfo = String.format("[%s - %s]",
								ShopCommon.getShoppingMallName(dto.getShopcd()),
								dto.getShopuserid());

						String comment = String.format(" %s [%s] 상품 삭제 완료",
								shopInfo,
								dto.getCompayny_goods_cd());

						setValueAndJobLogForProdIn(comment, progress, dto, "PROD_DEL", "성공",
								"[강제삭제] 상품이 삭제되었습니다.");
					}

					setValue("--------------------------------------------------------------------------------------", 100);
					setValue(String.format("총 %s건의 상품이 강제삭제 처리되었습니다.", String.valueOf(list.size())), 100);
					setValue("1초 후 창이 자동으로 닫힙니다.", 100);
					Thread.sleep(1000);
					YDMAProgressBar.get().end();
					PageRefresh();
				} else {
					YDMAProgressBar.get().end();
					MessageDialog.openInformation(this.getShell(), "강제삭제", "삭제된 상품이 없습니다.");
				}
			} catch (Exception e) {
				YDMAProgressBar.get().end();
				MessageDialog.openInformation(this.getShell(), "강제삭제", e.getMessage());
			}
		}
	}

	
	// Reset to false before the login dialog opens and read after it closes; the dialog receives
	// this instance.
	protected boolean isLogin = false;

	// Bulk delete by the current search condition, guarded by a non-empty search text and a login.
	// It lists the matching shop rows and product-info rows, shows both counts for confirmation,
	// deletes the shop rows, lists the info rows again and deletes them, logging each.
	private void deleteConditionProduct() throws Exception {

		boolean doOk = MessageDialog.openQuestion(this.getShell(), "검색조건삭제",
				"<주의>\n상단의 검색조건에 해당하는 상품들이 대상입니다.\n엠링크와 옐림에서만 삭제되고, 실제 마켓에서 삭제되지 않습니다.\n\n"
						+ "수신받은 상품과 쇼핑몰에 송신하신 모든 상품정보를 삭제하시겠습니까?");

		if (doOk) {

			String chk_searchtxt = txt_search.getText();

			if (chk_searchtxt.equals("")) {
				MessageDialog.openInformation(this.getShell(), "검색조건삭제",
						"<주의>\n상단의 검색 조건 중 검색 항목이 공백이면 안 됩니다.");

				return;
			} else {

				isLogin = false;

				ExecutionEvent event = null;
				this.openLoginDialog(event);

				if (isLogin) {

					try {
						
						String prodFrom = "";
						String prodTo = "";
						if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
							prodFrom = txt_datafrom.getText() + " 00:00:00";
							prodTo = txt_datato.getText() + " 23:59:59";
						}

						String searchgubun = scb_searchstats.getSelectionValue();
						String searchtxt = txt_search.getText();

						String dome = "";

						if (YDMASessonUtil.getLoginType() == 2) {
							dome = this.scb_domemall.getSelectionValue();
						}

						String folder = "";
						String categ = "";
						// With the toggle off, folder and category are "None", as in the searches.
						boolean isProductCountVisible = !isOn[0];
						if (isProductCountVisible) {
							folder = "None";
							categ = "None";
						}
						else {
							// 폴더 / 카테고리 다 갖고 온다.
							folder = getSelectedTreeValue(tree_1);
							categ = normalizeCategory(getSelectedTreeValue(tree_2));
						}

						int result = 0;
						int result2 = 0;

						List<ShopProductDto> items = ShopProductDao.get().setProductInConditionDelete(
								dome,
								folder,
								categ,
								searchgubun,
								searchtxt,
								prodFrom,
								prodTo);

						List<ShopProductDto> infoItems = ShopProductDao.get().setProductInfoConditionDelete(
								dome,
								searchgubun,
								searchtxt,
								prodFrom,
								prodTo);
						// The first number shown is the info rows, the second the shop rows.
						boolean confirm = MessageDialog.openQuestion(
								this.getShell(),
								"삭제 확인",
								String.format(
										"<주의>\n검색 조건에 해당하는 상품 마스터 정보 %d개와\n추가적으로 쇼핑몰(판매종료, 품절, 삭제폴더)의 %d개의 상품을 \n엠링크에서만 삭제하려고 합니다.\n\n정말 진행하시겠습니까?",
										infoItems.size(), items.size()));
						if (!confirm)
							return;

						YDMAProgressBar.get().start("[상품관리] 검색조건삭제", 100, 100, true);

						setValue("검색조건삭제 작업을 진행합니다.", 0);

						if (items.size() > 0) {
							result = ShopProductDao.get().setProductInDelete(items);
							if (result > 0) {
								setValue(String.format("총 %s건의 쇼핑몰 상품 검색조건삭제 작업을 진행합니다.", String.valueOf(items.size())), 0);
								for (ShopProductDto dto : items) {
									String shopInfo = String.format("[%s - %s]",
											ShopCommon.getShoppingMallName(dto.getShopcd()),
											dto.getShopuserid());

									String comment = String.format(" %s [%s] 쇼핑몰 상품 삭제 완료",
											shopInfo,
											dto.getCompayny_goods_cd());

									setValueAndJobLogForProdIn(comment, 0, dto, "PROD_DEL", "성공",
											"[검색조건삭제] 상품이 삭제되었습니다.");
								}
							}
						}

						// The info rows are listed again after the shop rows have been deleted.
						items = ShopProductDao.get().setProductInfoConditionDelete(
								dome,
								searchgubun,
								searchtxt,
								prodFrom,
								prodTo);

						if (items.size() > 0) {
							result2 = ShopProductDao.get().setProductInfoDelete(items);
						}

						if (result2 > 0) {

							setValue(String.format("총 %s건의 마스터 상품 검색조건삭제 작업을 진행합니다.", String.valueOf(items.size())), 0);

							for (ShopProductDto dto : items) {
								String comment = String.format(" [%s] 마스터 상품 삭제 완료", dto.getCompayny_goods_cd());

								setValueAndJobLogForProdInfo(comment, 0, dto, "PROD_DEL", "성공",
										"[검색조건삭제] 상품이 삭제되었습니다.");
							}
							setValue("--------------------------------------------------------------------------------------", 100);
							setValue(String.format("판매중 %s건, 상품정보 %s건의 상품 내역이 검색조건 삭제되었습니다.",
									result, result2), 100);
						}
						else {
							setValue("삭제할 상품이 없습니다.", 0);
						}

						setValue("1초 후 창이 자동으로 닫힙니다.", 100);
						Thread.sleep(1000);
						YDMAProgressBar.get().end();
						PageRefresh();

					} catch (CloneNotSupportedException e) {
						YDMAProgressBar.get().end();
						MessageDialog.openInformation(this.getShell(), "검색조건 삭제", e.getMessage());
					}
				}
				else {
					MessageDialog.openInformation(this.getShell(), "로그인",
							"로그인 취소 또는 오류가 발생하였습니다.\n\n엠링크 상품 전체 삭제 하는 작업이 취소되었습니다.");
				}
			}
		}
	}


	/**
	 * 검색조건에 해당하는 판매중 상품을 수정대기로 이동한다.
	 */
	private void moveConditionProduct() throws Exception {

		// Moves the rows matching the current search to 수정대기 in one DAO call, after confirmation,
		// a non-empty search text and a login.
		boolean doOk = MessageDialog.openQuestion(this.getShell(), "수정대기로 이동",
				"<주의>\n상단의 검색조건에 해당하는 상품들 중 \n쇼핑몰에 등록된 상품의 판매상태를 수정대기로 변경합니다.\n"
						+ "(상품 수가 많을 경우, 처리에 다소 시간이 소요될 수 있습니다.)\n\n"
						+ "현재 옐림 자동이 실행 중이라면 모두 삭제 대상이 됩니다.\n진행하시겠습니까?");

		if (doOk) {

			String chk_searchtxt = txt_search.getText();

			if (chk_searchtxt.equals("")) {
				MessageDialog.openInformation(this.getShell(), "수정대기로 이동",
						"<주의>\n상단의 검색 조건 중 검색 항목이 공백이면 안 됩니다.");

				return;
			} else {

				isLogin = false;

				ExecutionEvent event = null;
				this.openLoginDialog(event);

				if (isLogin) {

					try {

						IShopProgress loading = new ShopLoadingBar(getShell());
						try {
							String prodFrom = "";
							String prodTo = "";
							if (txt_datafrom.getText().trim().length() > 0 && txt_datato.getText().trim().length() > 0) {
								prodFrom = txt_datafrom.getText() + " 00:00:00";
								prodTo = txt_datato.getText() + " 23:59:59";
							}

							String searchgubun = scb_searchstats.getSelectionValue();
							String searchtxt = txt_search.getText();

							String dome = "";

							if (YDMASessonUtil.getLoginType() == 2) {
								dome = this.scb_domemall.getSelectionValue();
							}

							String folder = "";
							String categ = "";
													boolean isProductCountVisible = !isOn[0];
													if (isProductCountVisible) {
								folder = "None";
								categ = "None";
							}
							else {
								// 폴더 / 카테고리 다 갖고 온다.
								folder = getSelectedTreeValue(tree_1);
								categ = normalizeCategory(getSelectedTreeValue(tree_2));
							}

							int result = ShopProductDao.get().setProductInConditionMove(
									dome,
									folder,
									categ,
									searchgubun,
									searchtxt,
									prodFrom,
									prodTo);
							loading.close();

							if (result > 0) {
								MessageDialog.openInformation(this.getShell(), "수정대기로 이동",
										String.format("판매중인 %s건의 상품내역이 수정대기로 이동되었습니다.", result));
							} else {
								MessageDialog.openInformation(this.getShell(), "수정대기로 이동",
										"수정대기로 이동할 상품이 없습니다.");
							}
						} finally {
							if (loading != null) {
								loading.close();
							}
						}

					} catch (CloneNotSupportedException e) {
						MessageDialog.openInformation(this.getShell(), "오류", "수정대기로 이동 시 오류 발생");
						e.printStackTrace();
					}
				}
				else {
					MessageDialog.openInformation(this.getShell(), "로그인",
							"로그인 취소 또는 오류가 발생하였습니다.\n\n수정대기 상태로 변경하는 작업은 취소되었습니다.");
				}
			}
		}
	}


	/**
	 * 부가정보에 썸네일 이미지 수정을 선택해 등록한 상품들의 판매상태를 수정대기로 변경 시킴.
	 * @throws Exception
	 */
	private void moveThumbnailErrorConditionProduct() throws Exception {
		// Same guard sequence as the other bulk actions, then one DAO call without any search
		// condition.
		try {
			boolean flag = MessageDialog.openQuestion(getShell(), "썸네일 오류상품 수정대기로 이동",
					"주의 요망!!\n" +
					"2025-05-26 ~ 2025-06-05 ver1.0.113330 으로 등록한 상품들 중 \n" +
					"부가정보에 썸네일 이미지 5가지 수정 중 하나라도 선택한 경우 (\n" +
					"\n" +
					"1. 스마트폰 화면용 이미지 변환 : 4:3 비율로 변환\r\n" +
					"2. 썸네일 이미지 자동 리사이징 : 1000 X 1000 사이즈로 리사이징\r\n" +
					"3. 이미지 좌우반전\r\n" +
					"4. 회전 및 확대\r\n" +
					"5. 이미지 크기 조정 위한 자르기\r\n" +
					"6. 텍스트 지우기 )\n" +
					"\n" +
					"쇼핑몰에 등록된 상품의 판매상태를 수정대기로 변경 합니다.\n\n" +
					"현재 Yellim 백잡(자동)이 실행 중이라면 모두 삭제 대상이 됩니다.\n확인 바랍니다.");
			
			if(!flag) return;

			this.isLogin = false;
			openLoginDialog(null);
			if(!isLogin) {
				MessageDialog.openInformation(getShell(), "로그인", "로그인 취소 or 오류..\n\n수정상태로 변경 하는 작업은 취소되었습니다.");
				return;
			}

			try (IShopProgress loading = new ShopLoadingBar(getShell())) {
				int result = ShopProductDao.get().setThumbnailErrorConditionMove();
				loading.close();
				if(result > 0) {
					MessageDialog.openInformation(getShell(), "수정대기로 이동", String.format("판매중인  %s건의 상품내역이 수정대기로 이동 되었습니다.", result));
				}else {
					MessageDialog.openInformation(getShell(), "수정대기로 이동", "수정대기로 이동할 상품이 없습니다.");
				}
			} catch (CloneNotSupportedException e) {
				MessageDialog.openInformation(getShell(), "오류", "수정대기로 이동시 오류 발생.");
				e.printStackTrace();
			}
		} catch (Throwable undeclared$) {
			// Checked exceptions leave through rethrow$ without a throws clause of their own.
			throw rethrow$(undeclared$);
		}
	}


	/**
	 * 로그인 해야 한다.
	 * @param event
	 * @throws Exception
	 */
	private void openLoginDialog(ExecutionEvent event) throws Exception {
		// Opens the login dialog; any failure to open it is swallowed, leaving isLogin false.
		Product11stManagerLogin d;
		try {
			d = new Product11stManagerLogin(getShell(event), this);
			d.open();
		}catch(Exception e) {
			return;
		}
	}


	// Always null, so the login dialog is created without a parent shell.
	private Shell getShell(ExecutionEvent event) {
		return null;
	}


	/**
	 * 쇼핑몰 전송 등록건이 없는 상품들의 상품정보를 엠링크에서 삭제함
	 * @param list
	 * @throws Exception
	 */
	private void deleteProductInfo(List<ShopProductDto> list) throws Exception {
		// Splits the rows: products with any child holding a shop product number are held back and
		// the rest deleted. When none can be deleted, the user is told to remove the shop listings
		// first.
		boolean flag = MessageDialog.openQuestion(getShell(), "상품 삭제", "엠링크에서만 삭제되고, 실제 마켓에서 삭제되지 않습니다.\n수신받은상품 과 쇼핑몰에 송신하신 모든 상품정보를 삭제하시겠습니까?");
		if(!flag) return;

		try {
			YDMAProgressBar.get().start("[상품관리] 상품 삭제", 100, 100, true);
			
			int	totalCount = list.size(); 		long	count = 0;				int		processedCount = 0;
			List<ShopProductDto> items = new ArrayList<ShopProductDto>(); List<ShopProductDto> erritems = new ArrayList<ShopProductDto>(); 
			setValue(String.format("총 %s건의 삭제 작업을 진행합니다.", String.valueOf(totalCount)), 0); 	/* 메시지 설정 */ 

			for(ShopProductDto dto : list) {
				count = dto.getChild().stream().filter(d -> !d.getShopprodno().equals("")).count();	/* 전송 등록건이 없는 상품만 삭제 대상에 포함함. */ 
				if(count > 0) erritems.add(dto); else items.add(dto);
			}

			if(items.size() > 0) {
				int result = ShopProductDao.get().setProductInfoDelete(items);
				if(result > 0) {
					// Only the deleted products are logged and counted below.
					list = items;
					for(ShopProductDto dto : list) {
						++processedCount;
						int		progress = (int) ((processedCount * 100.d) / totalCount);			String comment = String.format(" [%s] 상품 삭제 완료", dto.getCompayny_goods_cd());
						setValueAndJobLogForProdInfo(comment, progress, dto, "PROD_DEL", "성공", "[삭제] 상품이 삭제되었습니다.");
					}
					
					/* 작업 종료 처리 */ 
					setValue("--------------------------------------------------------------------------------------", 100); 		/*구분 한줄 삽입 */
					setValue(String.format("총 %s건의 상품이 삭제 처리되었습니다.", String.valueOf(list.size())), 100); 	/* 메시지 설정 */ 
					setValue("1초 후 창이 자동으로 닫힙니다.", 100); 										/* 메시지 설정 */
					Thread.sleep(1000);
	
					YDMAProgressBar.get().end();
					PageRefresh(); 
				}

				if(result <= 0) YDMAProgressBar.get().end();
				ShopProductDao.get().setProductInfoDelete(items);
				return;
			}

			/* 삭제 대상이 없으면 쇼핑몰 등록 상품 안내 */
			YDMAProgressBar.get().end();
			MessageDialog.openInformation(getShell(), "삭제", "쇼핑몰에 등록된 상품이 있습니다. 삭제 후에 다시 진행하여 주시기 바랍니다.");
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			YDMAProgressBar.get().end();
			MessageDialog.openInformation(getShell(), "삭제", e.getMessage());
		}
	}


	/**
	 * 선택한 수신 상품들을 삭제함
	 * @param list
	 * @throws Exception
	 */
	private void deleteProductIn(List<ShopProductDto> list) throws Exception {
		// Asks, then deletes the selected bottom rows in one call, logs each one and reloads the
		// bottom list.
		boolean flag = MessageDialog.openQuestion(getShell(), "상품 삭제", "선택한 상품을 삭제하시겠습니까?");
		if(!flag) return;
		
		try {
			YDMAProgressBar.get().start("[상품관리] 삭제", 100, 100, true);
			
			int		totalCount = list.size(); 
			int		processedCount = 0;
			setValue(String.format("총 %s건의 삭제 작업을 진행합니다.", String.valueOf(totalCount)), 0); 	/* 메시지 설정 */ 

	// A non-positive delete result exits through break QS, skipping per-item log lines and the
	// refresh. An empty list also falls through, and both end at the message after the loop.
	QS:	do {

				if(list.size() > 0) {
					int result = ShopProductDao.get().setProductInDelete(list);					if(result <= 0) break QS;/* 에러 */ 

					for(ShopProductDto dto : list) {
						++processedCount;
						int		progress = (int) ((processedCount * 100.d) / totalCount);			String shopInfo = String.format("[%s - %s]", ShopCommon.getShoppingMallName(dto.getShopcd()), dto.getShopuserid()); String comment = String.format(" %s [%s] 상품 삭제 완료", shopInfo, dto.getCompayny_goods_cd());
						setValueAndJobLogForProdIn(comment, progress, dto, "PROD_DEL", "성공", "[삭제] 상품이 삭제되었습니다.");
					}
					
					/* 작업 종료 처리 */ 
					setValue("--------------------------------------------------------------------------------------", 100); 		/*구분 한줄 삽입 */
					setValue(String.format("총 %s건의 상품이 삭제 처리되었습니다.", String.valueOf(list.size())), 100); 	/* 메시지 설정 */ 
					setValue("1초 후 창이 자동으로 닫힙니다.", 100); 										/* 메시지 설정 */
					Thread.sleep(1000);
	
					YDMAProgressBar.get().end();
					PageRefresh_bottom(); 
					return;
				}
				
			} while(false);
			YDMAProgressBar.get().end();
			MessageDialog.openInformation(getShell(), "삭제", "삭제된 상품이 없습니다.");


		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			YDMAProgressBar.get().end();
			MessageDialog.openInformation(getShell(), "삭제", e.getMessage());
		}
	}


	/**
	 * 등록된 모든 쇼핑몰 계정별로 상품을 복제해 자식 상품으로 붙임
	 * @param parent
	 * @return
	 */
	private ShopProductDto cloneChilds(ShopProductDto parent) {
		// Clears the shop filter so every shop is walked, then adds a 9000 clone of the product
		// for each account not already among its children. The parent is changed in place and
		// returned, its authkey and shopseq ending as the last account's; the shared filter stays
		// cleared.
		CommonCode.get().setShopcd(""); 	CommonCode.get().setShopSeq("");
		// root is the parent itself; the new instance is discarded at once.
		ShopProductDto root = new ShopProductDto(0, null);				root = parent;
		
		try {
			String prodseq = root.getProdseq();				
			for (String shopcd : CommonCode.get().getShopCode()){		List<ShoppingMallDetailDto> shoppingMallDetailList = CommonCode.get().filterShoppingMallDetailList(shopcd);
					if (shoppingMallDetailList != null) {
						for (ShoppingMallDetailDto shopDto : shoppingMallDetailList) {
							String authkey = "";
							
							
							authkey = shopDto.getAuthkey1();				root.setAuthkey(authkey);					root.setShopseq(shopDto.getShopseq());
							ShopProductDto child = null;					child = parent.clone(child, shopcd, shopDto.getShopseq(), prodseq, shopDto.getShoppingid(), 9000);
							// An existing child with the same shop code and seq is kept, so a
							// second call adds nothing.
							child.setAuthkey(authkey);						if (root.child.stream().noneMatch(p -> shopcd.equals(p.getShopcd()) && shopDto.getShopseq().equals(p.getShopseq()))) root.child.add(child);
						}
					}
				}
			return root;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return root;
	}


	/**
	 * 선택한 상품의 쇼핑몰 계정 정보로 빠른 수정 처리
	 * 
	 * @param dto
	 */
	protected void openProductQuickEdit(ShopProductDto dto /* 선택한 하나의 상품 */  ) {
		// Builds the parameters [authkey1, user id, password, shop code, then the api key parts]
		// from the account and runs the shop's quick edit; rows without a shop seq do nothing.
		ScheduleInfoDao dao = new ScheduleInfoDao();
		try {
			if(!dto.getShopseq().equals("")) {
				ShopOrderMstDto shopdtlDto = dao.getShopDetailOne(dto.getShopseq(), dto.getShopcd());
				List<String> selData = new ArrayList<String>();
				selData.add(shopdtlDto.getAuthkey1());
				selData.add(shopdtlDto.getShop_userid());
				selData.add(shopdtlDto.getShopPw());
				selData.add(dto.getShopcd());				
				
				List<String> api = Arrays.asList(shopdtlDto.getApikey().split(","));
				
				// An api key of "a,b" adds two entries and "a" one; "," splits to nothing and adds
				// "", and more than two parts add none.
				if(api != null && api.size() == 0) selData.add(""); else if(api != null && api.size() == 1) selData.add(api.get(0)); else if(api != null && api.size() == 2) {	selData.add(api.get(0));	selData.add(api.get(1));	}
				
				editQuick(dto, selData);				/* 쇼핑몰별 매개변수셋팅 및 빠른 수정 실행 */  
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}


	private void editQuick(ShopProductDto dto, List<String> selData) throws Exception {

		// The shop's search bean decides which quick edit implementation runs.
		ProductQuickEditService service = new ProductQuickEditService(IShopQuickEdit.getSearchBean(dto.getShopcd()));	/* 쇼핑몰설정 값들을 의존성주입 */ 
		dto = service.excute(dto, selData);
	}


	/**
	 * 상세미리보기 창 띄우기
	 * 
	 * @param dto
	 * @param loading
	 */
	protected void openProductDetailPreview(ShopProductDto dto, IShopProgress loading) {
		// The preview receives the loading bar so it can manage it.
		ProductDetailPreview d = new ProductDetailPreview(this, this.getShell(), dto, loading);
		d.open();
	}


	/**
	 * 쿠팡 판매자 상품 조회로 productId 를 구하고 vendorItemId 를 저장함
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	protected String getItemCode(ShopProductDto dto) throws Exception {
				
		// Calls the seller product API with an HMAC header made from the account's keys; on HTTP
		// 200 and code SUCCESS it returns data.productId and stores the first item's vendorItemId.
		// Any other outcome returns "".
		String code = "";
		
		CloseableHttpResponse response = null; 
		CloseableHttpClient client = null;
		try {
			ShopOrderMstDto shopOrderMstDto = ShopProductDao.get().ShopDtl(dto.getShopcd(), dto.getShopseq());
			
			String URL = "/v2/providers/seller_api/apis/api/v1/marketplace/seller-products/%s";
			String acessKey = shopOrderMstDto.getAuthkey1();	/*ACCESS KEY*/
			String secretKey = shopOrderMstDto.getAuthKey2(); 	/*SECRET KEY*/
			shopOrderMstDto.getVendorId();
			URL = String.format(URL, dto.getShopprodno());
			URIBuilder uriBuilder = new URIBuilder().setPath(URL);
			// The signature is made over the path alone, before scheme, host and port are set on
			// the builder.
			String authorization = Hmac.generate("GET", uriBuilder.build().toString(), secretKey, acessKey);
			uriBuilder.setScheme("https").setHost("api-gateway.coupang.com").setPort(443);
			client = HttpClients.createDefault();			HttpGet requestGet = new HttpGet(uriBuilder.build().toString());
			requestGet.addHeader("Authorization",authorization);  requestGet.addHeader("content-type", "application/json");	
			response = client.execute(requestGet);		int status = response.getStatusLine().getStatusCode();
			response.getStatusLine().getReasonPhrase();
			
			if(status == 200) {			
				InputStream is = response.getEntity().getContent();		BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));	
				JsonParser parser = new JsonParser();					JsonObject resObject = (JsonObject) parser.parse(br);	
				YDMAStringUtil.Print(resObject);/* 실제값 출력 */
				
				String result = jsonElementNullStr(resObject.get("code"));	jsonElementNullStr(resObject.get("message"));
				if(result.equals("SUCCESS")) {
					JsonObject data = (JsonObject) resObject.get("data");	JsonArray data1 = (JsonArray) data.get("items");		JsonObject data2 = (JsonObject) data1.get(0);
					code = jsonElementNullStr(data.get("productId"));
					vendorItemId = jsonElementNullStr(data2.get("vendorItemId"));
				}					
			}
		}catch(Exception e) {
			e.printStackTrace(); 
		}finally {
			// Response and client are closed in finally, whether the call worked or not.
			if(response != null) response.close(); if(client != null) client.close();
		}

		return code;
	}

	
	public String jsonElementNullStr(JsonElement val) {
		// JSON null becomes ""; any other element is read with getAsString, so the member must be
		// present.
		if(val.isJsonNull()) {
			return "";
		}else {
			return val.getAsString();
		}
	}

	
	private void openShopAdditionalDialog(String shopcd, String seq, String status) {
		// A row without a set (SEQ '') opens its shop's dialog empty, as a call without shop and set does.
		if (seq == null || seq.isEmpty()) {
			shopcd = null;
			seq = null;
		}
		// Opens the additional-info dialog for the selected row's shop, loading the set given by
		// seq when there is one; the dialog is chosen by the row's own shop code.
		ShoppingMallDao dao = new ShoppingMallDao();
		try(IShopProgress loading = new ShopLoadingBar(getShell())){
			ShopProductDto dto = null;
			List<List<String>> contents = new ArrayList<>();
			if(cmdID.equals("U")) {
				GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
				GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
				if(gridItem_top.length > 0 && checkcount == 1) {
					dto = Arrays.stream(gridItem_top).map(d -> (ShopProductDto)d.getData())
							.findFirst().orElse(null);
				}else if(gridItem_bottom.length > 0 && checkcount == 2) {
					dto = Arrays.stream(gridItem_bottom).map(d -> (ShopProductDto)d.getData())
							.findFirst().orElse(null);
				}
				
			}else {
				TreeItem[] item = (TreeItem[]) gridTableViewer.getTree().getSelection();
				dto = Arrays.stream(item).map(d -> (ShopProductDto) ((TreeItem) d).getData()).findFirst().orElse(null);
			}
			ShopOrderMstDto shopOrderMstDto = new ShopOrderMstDto();
				
		// Account columns by position: 1 name, 3 password, 6 and 7 the two auth keys, and 8 both
		// the api key and the vendor id.
		contents = dao.ShoppingMallDetailList1(dto.getShopcd(), dto.getShopseq());
				
		shopOrderMstDto.setShopid(dto.getShopcd());
		shopOrderMstDto.setShopseq(dto.getShopseq());
		shopOrderMstDto.setShop_userid(dto.getShopuserid());
		shopOrderMstDto.setShopnm((contents.get(0).get(1)));
		shopOrderMstDto.setApikey((contents.get(0).get(8)));
		shopOrderMstDto.setShopPw(contents.get(0).get(3));
		shopOrderMstDto.setVendorId(contents.get(0).get(8));
		shopOrderMstDto.setAuthkey1(contents.get(0).get(6));	
		shopOrderMstDto.setAuthKey2(contents.get(0).get(7));
		
		switch(shopOrderMstDto.getShopid()) {
		case "shop0067": 
			shopAuctionAdditionDto auctiondto = new shopAuctionAdditionDto();
			if(shopcd == null && seq == null) {
				auctiondto = null;
			}else {
				auctiondto = ShopProductDao.get().getAdditionaAuctionOneList1(Integer.parseInt(seq),shopOrderMstDto.getShopid());
			}
			ShopAuctionAdditionalInformationDialog d1 = new ShopAuctionAdditionalInformationDialog(getShell(), this, shopOrderMstDto, auctiondto,seq,status,loading);
			d1.open();
			break;
		case "shop0068":
			ShopGmarketAdditionDto gmarketdto = new ShopGmarketAdditionDto();
			if(shopcd == null && seq == null) {
				gmarketdto = null;
			}else {
				gmarketdto = ShopProductDao.get().getAdditionaGmarketOneList(Integer.parseInt(seq),shopOrderMstDto.getShopid());
			}
			ShopGmarketAdditionalInformationDialog d12 = new ShopGmarketAdditionalInformationDialog(getShell(), this, shopOrderMstDto, gmarketdto,seq,status,loading);
			d12.open();
			break;
		case "shop00671":
			ShopAuction2AdditionalInformationDialog d13;
			shopAuctionAdditionDto auction2dto = new shopAuctionAdditionDto();
			if(shopcd == null && seq == null) {
				auction2dto = null;
			}else {
				auction2dto = ShopProductDao.get().getAdditionaAuction2OneList1(Integer.parseInt(seq),shopOrderMstDto.getShopid(),shopOrderMstDto.getShopseq());
			}
			d13 = new ShopAuction2AdditionalInformationDialog(getShell(), this, shopOrderMstDto, auction2dto,seq,status,loading);
			d13.open();
			break;
		case "shop00681":
			ShopGmarket2AdditionalInformationDialog d122;
			ShopGmarketAdditionDto gmarket2dto = new ShopGmarketAdditionDto();
			if(shopcd == null && seq == null) {
				gmarket2dto = null;
			}else {
				gmarket2dto = ShopProductDao.get().getAdditionaGmarket2OneList(Integer.parseInt(seq),shopOrderMstDto.getShopid());
			}
			d122 = new ShopGmarket2AdditionalInformationDialog(getShell(), this, shopOrderMstDto, gmarket2dto,seq,status,loading);
			d122.open();
			break;
		case "shop0003":
		case "shop00031":
			shop11stAdditionalDto selDto = new shop11stAdditionalDto();
			// The 11st case checks seq only; both codes share one dialog.
			if(seq == null) {
				selDto = null;
			}else {
				selDto = dao.shop11stSelect(shopcd, seq);
			}
			shop11stAdditionalDialog d11 = new shop11stAdditionalDialog(getShell(), this, shopOrderMstDto, selDto,status,loading);
			d11.open();
			break;
		case "shop0110":
			ShopCafe24AdditionalInformationDialog d24;
			ShopCafe24AdditionDto cafedto = new ShopCafe24AdditionDto();
			if(shopcd == null && seq == null) {
				cafedto = null;
			}else {
				cafedto = ShopProductDao.get().getAdditionaCafe24OneList1(Integer.parseInt(seq));
			}
			d24 = new ShopCafe24AdditionalInformationDialog(getShell(), this, shopOrderMstDto, cafedto,status,loading);
			d24.open();
			break;
		case "shop0372":
			ShopLotteOnAdditionalDto lotteondto = new ShopLotteOnAdditionalDto();
			if(shopcd == null && seq == null) {
				lotteondto = null;
			}else {
				lotteondto = ShopProductDao.get().getAdditionaLotteOnOneList(Integer.parseInt(seq),shopcd);
			}
			ShopLotteOnAdditionalDialog lotteon = new ShopLotteOnAdditionalDialog(getShell(), this, shopOrderMstDto, lotteondto,status,loading);
			lotteon.open();
			break;
		case "shop0004":
			ShopInterParkAdditionalDto selectinterDto = new ShopInterParkAdditionalDto();
			if(shopcd == null && seq == null) {
				selectinterDto = null;
			}else {
				selectinterDto = dao.shopInterParkSelect(shopcd, seq);
			}
			ShopInterParkAdditionalDialog d111 = new ShopInterParkAdditionalDialog(getShell(), this, shopOrderMstDto, selectinterDto,status,loading);
			d111.open();
			break;
		case "shop0075":
			ShopCoupangAdditionalDialog d;
			ShopCoupangAdditionalDto selectDto = new ShopCoupangAdditionalDto();
			if(shopcd == null && seq == null) {
				selectDto = null;
			}else {
				selectDto = dao.shopCoupangSelect(shopcd, seq);
			}
			d = new ShopCoupangAdditionalDialog(getShell(), this, shopOrderMstDto, selectDto,status,loading);
			d.open();
			break;
		case "shop0076":
			ShopTmonAdditionalDto tmondto = new ShopTmonAdditionalDto();
			if(shopcd == null && seq == null) {
				tmondto = null;
			}else {
				tmondto = ShopProductDao.get().getAdditionaTmonOneList(Integer.parseInt(seq),shopcd);
			}
			ShopTmonAdditionalInformationDialog tmon = new ShopTmonAdditionalInformationDialog(getShell(), this, shopOrderMstDto, tmondto,status,loading);
			tmon.open();
			break;
		case "shop0106":
			ShopMelchiAdditionalDto melchidto = new ShopMelchiAdditionalDto();
			if(shopcd == null && seq == null) {
				melchidto = null;
			}else {
				melchidto = ShopProductDao.get().getAdditionaMelchiOneList(Integer.parseInt(seq),shopcd);
			}
			ShopMelchiAdditionalDialog melchi = new ShopMelchiAdditionalDialog(getShell(), this, shopOrderMstDto, melchidto,status,loading);
			melchi.open();
			break;
		case "shop0287":
			ShopWeMarketAdditionalInformationDialog wemarket;
			ShopWeMarketAdditionDto wemarketdto = new ShopWeMarketAdditionDto();
			if(shopcd == null && seq == null) {
				wemarketdto = null;
			}else {
				wemarketdto = ShopProductDao.get().getAdditionaWeMarketOneList(Integer.parseInt(seq),shopcd);
			}
			wemarket = new ShopWeMarketAdditionalInformationDialog(getShell(), this, shopOrderMstDto, wemarketdto,status,loading);
			wemarket.open();
			break;
		case "shop0411":
			ShopSSGAdditionalDialog ssg;
			ShopSSGAdditionDto ssgdto = new ShopSSGAdditionDto();
			if(shopcd == null && seq == null) {
				ssgdto = null;
			}else {
				ssgdto = ShopProductDao.get().getAdditionaSSGOneList(Integer.parseInt(seq),shopcd);
			}
			ssg = new ShopSSGAdditionalDialog(getShell(), this, shopOrderMstDto, ssgdto,status,loading);
			ssg.open();
			break;
		case "shop0055":
			ShopNaverStoreAdditionalDialog d131;
			ShopProductNaverStoreAdditionDto naverdto = new ShopProductNaverStoreAdditionDto();
			if(shopcd == null && seq == null) {
				naverdto = null;
			}else {
				naverdto = ShopProductDao.get().getAdditionaNaverStoreOneList(Integer.parseInt(seq));
			}
			d131 = new ShopNaverStoreAdditionalDialog(getShell(), this, shopOrderMstDto, naverdto,seq,status,loading);
			d131.open();
			break;
		case "shop0273":
			ShopKakaoStoreAdditionalDialog kakao;
			ShopKakaoStoreAdditionalDto kakaodto = new ShopKakaoStoreAdditionalDto();
			if(shopcd == null && seq == null) {
				kakaodto = null;
			}else {
				kakaodto = ShopProductDao.get().getAdditionaKakaoStoreOneList(Integer.parseInt(seq),shopcd);
			}
			kakao = new ShopKakaoStoreAdditionalDialog(getShell(), this, shopOrderMstDto, kakaodto,status,loading);
			kakao.open();
			break;
		}
		
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	
	protected ShopCoupangAdditionalDto opendetail(String shopcd, String seq) {
		// Only shop0075 is loaded; other codes return an empty dto.
		ShopCoupangAdditionalDto selectDto = new ShopCoupangAdditionalDto();
		ShoppingMallDao dao = new ShoppingMallDao();
		try {
			switch (shopcd) {
			case "shop0075":
				selectDto = dao.shopCoupangSelect(shopcd, seq);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return selectDto;
	}

	
	// Builds (initialLoad) or recounts the shop tree: a root "all" row, a row per shop that has
	// accounts, and a row per account, each with its count. Shops follow PRODUCT_SHOP order and
	// accounts are sorted by shopping id.
	public void setMenuTree_shop(boolean initialLoad) { 
		try(IShopProgress loading = new ShopLoadingBar(getShell())){ 
			List<ShopProductDto> list = getProductInCountForMenuTree();  
			// The root count is the sum over all count rows.
			long allcnt = list.stream().mapToLong(p -> p.getCounts()).sum();
			Map<String, List<ShopProductDto>> mapList = list.parallelStream()
			.collect(Collectors.groupingBy(p -> p.getShopcd()));
			
			if(initialLoad) {
				tree.removeAll(); 
				TreeItem root = new TreeItem(tree, 0); 
				root.setText(new String[] {"전체", "A", "", "","",String.valueOf(allcnt)});
				
				List<String> items = ShopCommon.getCommonCodeList("PRODUCT_SHOP").stream()
						.map(p -> p.getCode())
						.collect(Collectors.toList());
							
				for(String shopid : items) { 
					List<ShoppingMallDetailDto> list_temp = CommonCode.get().filterShoppingMallDetailList(shopid);
					if(list_temp == null || list_temp.isEmpty()) {
						continue;
					}
					list_temp = list_temp.stream()
								.sorted(Comparator.comparing(ShoppingMallDetailDto::getShoppingid))
								.collect(Collectors.toList());
					
					TreeItem root_items = new TreeItem(root, 0);
					// A shop's count sums its rows; an account's count sums the rows with its seq.
					long count = mapList.getOrDefault(shopid, new ArrayList<>()).stream().mapToInt(p -> p.getCounts())
					.sum();
					
					root_items.setText(new String[] {list_temp.get(0).getShopnm(),"C", list_temp.get(0).getShopcd(),"","",String.valueOf(count)});
					
					for(ShoppingMallDetailDto dto : list_temp) {
						TreeItem root_items_2_name = new TreeItem(root_items, 0);
						int num = mapList.getOrDefault(shopid, new ArrayList<>()).stream()
								.filter(p -> p.getShopseq().equals(dto.getShopseq())).mapToInt(p -> p.getCounts())
								.sum();
						// The label is "nickname-id" when a nickname is set, otherwise the id
						// alone.
						String shoppingid = (dto.getNicknm1() != null && !dto.getNicknm1().trim().isEmpty()) ? dto.getNicknm1().concat("-").concat(dto.getShoppingid()) : dto.getShoppingid(); 
						root_items_2_name.setText(new String[] {shoppingid,"U", dto.getShopcd(),dto.getShopseq(),"",String.valueOf(num)}); 						
						String shopinfo_logic = String.format("%s,%s,%s,%s,%s", dto.getShopUrl(), dto.getShoppingid(), dto.getPassword(), dto.getShopcd(), dto.getAuthkey1());
					}
				} 
				
				
				// 트리메뉴 최상위만 펼치고 하위는 닫혀 있게 설정 
				for(TreeItem t1 : tree.getItems()) {
					
					// Expansion happens in the innermost loop, so the root opens only when some
					// shop has an account row.
					for(TreeItem t2 : t1.getItems()) {
						
						for(TreeItem t3 : t2.getItems()) {
							
							t1.setExpanded(true);
							t2.setExpanded(false);
							t3.setExpanded(false);
							
						}
					}
				}  
			} else {
				
				// 기존 트리의 건수만 갱신
				TreeItem root = tree.getItems()[0]; 
				root.setText(5,String.valueOf(allcnt)); 
				
				// A recount walks the existing rows and reads the shop code and seq back from
				// columns 2 and 3.
				for(TreeItem s : root.getItems()) { 
					long count = mapList.getOrDefault(s.getText(2), new ArrayList<>()).stream().mapToInt(p -> p.getCounts())
					.sum();
					s.setText(5, String.valueOf(count));
					
					for(TreeItem d : s.getItems()) { 
						int num = mapList.getOrDefault(s.getText(2), new ArrayList<>()).stream()
								.filter(p -> p.getShopseq().equals(d.getText(3))).mapToInt(p -> p.getCounts())
								.sum(); 
						d.setText(5, String.valueOf(num));
					}
				}

				
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	
	
	/**
	 * Check by product registered
	 * */
	
	public List<ShopProductDto> getProductInCountForMenuTree(){
		
		// Returns count rows for the shop tree. Without dates, text, folder or category it uses
		// the plain sum query; with the toggle off, folder and category are "None", which counts
		// as a filter.
		List<ShopProductDto> list = new ArrayList<ShopProductDto>();
	
		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		
		if(searchgubun.equals("COMPAYNY_GOODS_CD")|| searchgubun.equals("SHOPPRODNO")) {
			searchtxt= String.join(",",  searchtxt.split("\\r\\n"));
			txt_search.setText(searchtxt);
		}		
	
		String prodFrom = "";
		String prodTo = "";
	
		if(txt_datafrom.getText().trim().length()>0&& txt_datato.getText().trim().length()>0) {
		
			prodFrom=  txt_datafrom.getText()+" 00:00:00";
			prodTo=   txt_datato.getText()+" 23:59:59";
		}
	
		try (IShopProgress loading = new ShopLoadingBar(getShell())) {
		
			String dome  = "";
			if(YDMASessonUtil.getLoginType() ==2)
				dome = scb_domemall.getSelectionValue();
			
			//folder and category filter
			String folder = "";
			String categ = "";
			
			boolean isProductCountVisible = !isOn[0];					
			if(isProductCountVisible) {
				folder = "None";
				categ = "None";
			}else {
				folder = getSelectedTreeValue(tree_1);
				categ = normalizeCategory(getSelectedTreeValue(tree_2));							
			}							

			if( prodFrom.equals("") && prodTo.equals("") && searchtxt.equals("")&&  folder.equals("") && categ.equals("") ) {
				list = ShopCommonDao.get().getProductInCountSum(dome);
				
			}else {
				list = ShopCommonDao.get()
						.getProductInCount(dome, folder, categ, searchgubun, searchtxt, prodFrom, prodTo);
			}
	
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
		
	}
	
		
	/************************************************************************
	 * //상품폴더인 경우 
	 ***********************************************************************/
	public void setMenuTree_folder(boolean initialLoad) {
		 
	    // Folders come from getShopProdFolders; each folder's count is the number of rows with
	    // that folder value, and the root shows the total.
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
	        // The TreeMap keeps folders in name order.
	        Map<String, List<ShopProdFolderDto>> mapList = list.parallelStream().collect(Collectors.groupingBy(s -> s.getFolder(), TreeMap::new, Collectors.toList()));
	                	        
	        if (initialLoad) { // 초기 로딩시
	            tree_1.removeAll();
	            TreeItem root = new TreeItem(tree_1, 0);
	            root.setText(new String[] { "전체", "T", "", "", "", String.valueOf(allcnt) });
		   
	            for (String folder : mapList.keySet()) {
	                long count = mapList.get(folder).size();
	                TreeItem subItem_1 = new TreeItem(root, 0);
	                subItem_1.setText(new String[] { folder, "F", folder, "", "", String.valueOf(count) });
	            }
	            
	            // Whatever the toggle, the folder tree ends collapsed after the initial load.
	            expandOrCollapseTree(tree_1, isProductCountVisible);
	            
	            if (isProductCountVisible) {
	                expandOrCollapseTree(tree_1, false); // 초기 접힘 처리
	            }

	        } else {
	            TreeItem root = tree_1.getItems()[0];
	            // On a refresh with the toggle on, counts are rewritten and the tree opened; with
	            // it off, the tree is only collapsed.
	            if (!isProductCountVisible) {
	                root.setText(5, String.valueOf(allcnt)); //5 cnt
	                for (TreeItem s : root.getItems()) {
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


	// Works on two levels only: the top items and their direct children.
	private void expandOrCollapseTree(Tree tree, boolean expand) {
	   
		if (tree == null || tree.isDisposed()) return;
		
		for (TreeItem item : tree.getItems()) {
        
			item.setExpanded(expand);
	        for (TreeItem child : item.getItems()) child.setExpanded(expand);
	    }
	}


	// Builds or refreshes the category tree; the root count is the sum of level-1 rows (pid "0").
	// On a refresh with the toggle off, only top-level categories are queried and the tree is
	// collapsed.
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
	   	    	        	    	        
	    	// The initial load always asks for the full tree.
	    	boolean treeSet =  initialLoad  ? false : isProductCountVisible;
	        List<CategoryMapLevelList> listCateg = getProductInfoCountForMenuTree(treeSet);

	        long allcnt = listCateg.stream().filter(s -> s.getPid().equals("0")).mapToLong(s -> s.getCount()).sum();

	        TreeItem root; 
	        
	        if (initialLoad) {
	            tree_2.removeAll();
	            root = new TreeItem(tree_2, 0);
	            root.setText(new String[] { "전체", "T", "", "", "", String.valueOf(allcnt) });  //5 : cnt
	            // The root is stored under "ROOT", beside the category ids in the same map.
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

	    // Four fixed levels linked by pid: level 1 has pid "0", and each deeper level has its
	    // parent's id. Grouping by id in a TreeMap orders siblings by id and takes the first row
	    // of a duplicated id.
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


	
	// Closes the item and, recursively, every item below it.
	public void collapseTree(TreeItem item) {
		
		 item.setExpanded(false);
		 for (TreeItem child : item.getItems()) {
		     collapseTree(child);
		 }
	}

	
	// expandTree(root, 1) opens the root and closes everything below it.
	public void expandTree(TreeItem root, int depth) {
		
        expandTreeRecursive(root, 0, depth);
    
	}


    // Opens items shallower than targetDepth and closes the rest: with depth 2, the root and its
    // children open and grandchildren close.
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

		// On a refresh an id already in the map keeps its item and gets the new count, and the
		// parent argument is used only for new ids; items absent from a refresh keep their last
		// count.
		TreeItem item;
		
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

	
    // Folder and category are always sent as "None", so the tree counts ignore tree selections.
    // Child counts are then rolled up, level 3 first, then 2 and 1: a level-3 node of 2 with
    // children of 3 and 4 becomes 9, and its level-2 parent of 1 becomes 10.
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
            	// Sums the direct children; because levels run from 3 upward, each child already
            	// includes its own children.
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


	
	// Returns the top list to page 1 and reloads it with a recount: A and C through search, U
	// through searchTopUserID for the selected account.
	protected void PageRefresh() {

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


	
	// Moves one entry right in the top page combo and reloads without a recount, unless the
	// current page is the last or the last-page entry.
	protected void gridListNext() {
		
		if(cb_paing.getText().equals("first"))
			return ;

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


	// Moves one entry left in the top page combo after mapping the last-page entry to the total,
	// and reloads without a recount.
	protected void gridListBack() {

		if(cb_paing.getText().equals("last"))
			return;
			
		Integer page = Integer.parseInt(scb_paing.getSelectionValue());
		page = page == -1 ? totalpage : page;  // -1 이면 마지막 페이지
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
 // 타이틀명

	
	protected void getDosinAPISync() {
	}

	

	/**
	 * 상품 정보 비교
	 * @param orgDto
	 * @param srcItem
	 * @param opt
	 * @return
	 */
	private boolean isProductEquales(ShopProductDto orgDto, ProductItemDto srcItem, List<ShopProductOptionDto> opt) {

		// Compares a stored product with a wholesale item and its options field by field; the
		// first difference returns false.
		if (!orgDto.getGoods_nm().equals(srcItem.getIname())) {
			return false;
		}
		
		// The three category levels are rebuilt from the item's level-3 id by asking for its
		// parent twice.
		String class_cd3 = srcItem.getCid(); // 3차카테고리
		String class_cd2 = DomesinCommon.get().getParentClassCd(class_cd3); // 2
		String class_cd1 = DomesinCommon.get().getParentClassCd(class_cd2); // 1

		if (!orgDto.getClass_cd1().equals(class_cd1)) {
			return false;
		}

		if (!orgDto.getClass_cd2().equals(class_cd2)) {
			return false;
		}

		if (!orgDto.getClass_cd3().equals(class_cd3)) {
			return false;
		}

		if (!orgDto.getOrigin().equals(srcItem.getIcountry())) {
			return false;
		}

		if (!orgDto.getMaker().equals(srcItem.getMaker())) {
			return false;
		}

		if (!orgDto.getBrand_nm().equals(srcItem.getBrand())) {
			return false;
		}

		// A stored tax flag of "1" is compared as "0" on the item side, and any other value as
		// "1".
		String tax = orgDto.getTax_yn().equals("1") ? "0" : "1";
		if (!tax.equals(srcItem.getTax())) {
			return false;
		}

		if (!orgDto.getDelv_type().equals(srcItem.getDelivery_type())) {
			return false;
		}

		if (!orgDto.getDelv_cost().equals(srcItem.getDelivery_amount())) {
			return false;
		}

		if (!orgDto.getGoods_keyword().equals(srcItem.getKeyword())) {
			return false;
		}

		if (!orgDto.getGoods_cost().equals(srcItem.getPrice())) {
			return false;
		}

		if (!orgDto.getGoods_consumer_price().equals(srcItem.getPrice_consumer())) {
			return false;
		}

		if (!orgDto.getGoods_remarks().equals(srcItem.getContent())) {
			return false;
		}

		
		String[] img = srcItem.getImg();
		// Only the first three item images are compared, against img_path, img_path6 and
		// img_path7.
		for(int i=0;i<img.length;i++) {
			if(i==0 && !orgDto.getImg_path().equals(srcItem.getImg()[i])) {
				return false;
			}
			if(i==1 && !orgDto.getImg_path6().equals(srcItem.getImg()[i])) {
				return false;
			}
			if(i==2 && !orgDto.getImg_path7().equals(srcItem.getImg()[i])) {
				return false;
			}
		}
		


		
		String optionString = srcItem.getSelect_option();
		List<DomesinOption> options  = DomesinCommon.get().getOptionList(optionString).options; 
		

		
		// Options must match in count and in order.
		if(opt.size() != options.size()) {
			return false;
		}
		
		for(int i=0;i<opt.size(); i++) {
			
			if(!opt.get(i).getOptprodnm().equals(options.get(i).getOptionName1())) {
				return false;
			}
			if(!opt.get(i).getOptspecdes().equals(options.get(i).getOptionName2())) {
				return false;
			}
			
			// A not-sold-out option counts as stock 999 and a sold-out one as 0, for both stock
			// fields.
			int cnt = options.get(i).getSoldOut() == 0 ? 999:0; // 재고수량
			if(!opt.get(i).getOptsafestock().equals(String.valueOf(cnt))) {
				return false;
			}
			if(!opt.get(i).getOptvertstock().equals(String.valueOf(cnt))) {
				return false;
			}
			if(opt.get(i).getOptaddamt() != options.get(i).getOptionPrice()) {
				return false;
			}
		}
		
		
		if (!orgDto.getStatus().equals(srcItem.getStatus())) {
			return false;
		}

		if (!orgDto.getProp1_cd().equals(srcItem.getGosi_code())) {
			return false;
		}
		if (!orgDto.getProp_val1().equals(srcItem.getGosi1())) {
			return false;
		}
		if (!orgDto.getProp_val2().equals(srcItem.getGosi2())) {
			return false;
		}
		if (!orgDto.getProp_val3().equals(srcItem.getGosi3())) {
			return false;
		}
		if (!orgDto.getProp_val4().equals(srcItem.getGosi4())) {
			return false;
		}
		if (!orgDto.getProp_val5().equals(srcItem.getGosi5())) {
			return false;
		}
		if (!orgDto.getProp_val6().equals(srcItem.getGosi6())) {
			return false;
		}
		if (!orgDto.getProp_val7().equals(srcItem.getGosi7())) {
			return false;
		}
		if (!orgDto.getProp_val8().equals(srcItem.getGosi8())) {
			return false;
		}
		if (!orgDto.getProp_val9().equals(srcItem.getGosi9())) {
			return false;
		}
		if (!orgDto.getProp_val10().equals(srcItem.getGosi10())) {
			return false;
		}
		if (!orgDto.getProp_val11().equals(srcItem.getGosi11())) {
			return false;
		}
		if (!orgDto.getProp_val12().equals(srcItem.getGosi12())) {
			return false;
		}
		if (!orgDto.getProp_val13().equals(srcItem.getGosi13())) {
			return false;
		}
		if (!orgDto.getProp_val14().equals(srcItem.getGosi14())) {
			return false;
		}
		if (!orgDto.getProp_val15().equals(srcItem.getGosi15())) {
			return false;
		}
		if (!orgDto.getProp_val16().equals(srcItem.getGosi16())) {
			return false;
		}
		if (!orgDto.getProp_val17().equals(srcItem.getGosi17())) {
			return false;
		}
		if (!orgDto.getProp_val18().equals(srcItem.getGosi18())) {
			return false;
		}
		if (!orgDto.getProp_val19().equals(srcItem.getGosi19())) {
			return false;
		}
		if (!orgDto.getProp_val20().equals(srcItem.getGosi20())) {
			return false;
		}
		if (!orgDto.getProp_val21().equals(srcItem.getGosi21())) {
			return false;
		}
		if (!orgDto.getProp_val22().equals(srcItem.getGosi22())) {
			return false;
		}

		return true;
	}

    

	// ========================================================
	// 저장후 데이터 바인딩
	private IShopDosinModifyListener IDataBind = new IShopDosinModifyListener() {
		// Shared by the three bulk-modify dialogs: closes the dialog that reported back, chosen by
		// the listener's type, then runs the A/C search on the UI thread with the returned days
		// and a recount.
		@Override
		public void onDataBind(Map<String, String> datalist, Object _listener) {
			try {
				// 돌려준 창을 닫는다 (셋 중 어느 창이든)
				if (_listener instanceof ProductDomeMallAllModifyDialog) ProductDomeMallAllModifyDialog.close();
				else if (_listener instanceof ProductSellmallModifyDialog) ProductSellmallModifyDialog.close();
				else ProductDomesinModifyDialog.close(); // 다이얼로그창 닫기
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// UI 스레드에서 재조회
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// the dialogs hand back days; the search takes times, as the date fields give them
					search(datalist.get("start_date") + " 00:00:00", datalist.get("end_date") + " 23:59:59", true);
				}
			});
		}
	};


	/**
	 * 동기화 대상 상품 리스트 가져오기
	 * @return
	 */
	protected List<ShopProductShortDto> searchAsSync() {
		
		// Lists short rows of the selected shop for the current search and keeps those whose shop
		// code is not "0"; an empty result shows a notice and returns an empty list.
		List<ShopProductShortDto> child = new ArrayList<ShopProductShortDto>();
		
		String prodFrom = "";
		String prodTo = "";
		
		if(txt_datafrom.getText().trim().length()>0 && txt_datato.getText().trim().length()>0) {
			prodFrom = txt_datafrom.getText() + " 00:00:00";
			prodTo = txt_datato.getText() + " 23:59:59";
		}

		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		
		if(searchgubun.equals("COMPAYNY_GOODS_CD") || searchgubun.equals("SHOPPRODNO")) {
		    String str = searchtxt;
	        String[] str2= str.split("\\r\\n");
	        searchtxt = String.join(",", str2);
	        txt_search.setText(searchtxt);
		}

		// ===================================================
		// 선택한 트리 항목 기준 조회
		TreeItem[] item = tree.getSelection();
		// The shop code comes from the selected shop-tree row, which in mode C is the shop row.
		String shopCd1 = item[0].getText(2);

		try {
			
			String dome = "";
			if (YDMASessonUtil.getLoginType() == 2) {
				dome = scb_domemall.getSelectionValue();
			}
			List<ShopProductShortDto> parents = ShopProductDao.get().getShopProdShortList(
					dome,
					searchgubun, 
					searchtxt, prodFrom, prodTo,shopCd1
					);		
			if(parents.size() == 0) {
				MessageDialog.openInformation(this.getShell(), TITLE_MST, "검색된 내용이 없습니다.");
			} else {
				child = parents.stream().filter(p ->  !p.getShopcd().equals("0")).collect(Collectors.toList());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return child;
	}

	

	/**
	 * ==============================================
	 * 리스트 가져와서 동기화
	 */
	@SuppressWarnings("resource")
	protected void saveAsSyncWithShopcd() {

		// Mode C sync: for each account with sent rows it logs in (except for API-based shops) and
		// asks the shop whether each product code exists there, then writes the rows whose shop
		// product number changed. tot_result counts accounts updated, not rows.
		try {

			List<ShopProductShortDto> grdlist = searchAsSync();
		   
			int tot_result = 0;
			int err_result = 0;
			
			if (grdlist.size() == 0) {
				MessageDialog.openInformation(this.getShell(), TITLE_MST, "동기화할 상품이 없습니다..");
				return;
			}
			

			try (IShopProgress loading = new ShopLoadingBar(shell)) {

				// Every row is handled as the first row's shop; the list comes from one selected
				// shop.
				String shopCd = grdlist.get(0).getShopcd();

				Map<String, List<ShopProductShortDto>> mapList = grdlist.parallelStream()
						.filter(p -> !p.getSendseq().equals("")) // 전송번호가 있는 상품만
						.collect(Collectors.groupingBy(ShopProductShortDto::getShopseq));
				

				Set<String> keys = mapList.keySet();
				Iterator<String> keyIter = keys.iterator();

				while (keyIter.hasNext()) {

					String key = keyIter.next();

					// 상점 seq 취득
					String shopSeq = mapList.get(key).get(0).getShopseq();

					// 쿠키 취득
					Map<String, String> cookie = null;

					ScheduleInfoDao dao = new ScheduleInfoDao();
					ShopOrderMstDto shopdtlDto = dao.getShopDetailOne(shopSeq, shopCd);

					// API 방식 쇼핑몰은 로그인 쿠키가 필요 없음
					if (!shopCd.equals("shop0287") 
							&& !shopCd.equals("shop0372") 
							&& !shopCd.equals("shop0273")
							&& !shopCd.equals("shop9984")
							&& !shopCd.equals("shop9982")
							
					) {
						
						IShopCommonLogin i = new IShopCommonLogin() {};
						if(shopCd.equals("shop0055")) {
							
							List<String> list = Arrays.asList(shopdtlDto.getApikey().split(","));
							
					              if(list != null && list.size() > 1) {
					            	  cookie = i.loginCookie(shopdtlDto.getShop_userid(), 	shopdtlDto.getShopPw(), 	shopCd, true, 	shopdtlDto.getAuthkey1(), list.get(0),			list.get(1));
					              } else {	
					            	  cookie = i.loginCookie(shopdtlDto.getShop_userid(), 	shopdtlDto.getShopPw(), 	shopCd, true, 	shopdtlDto.getAuthkey1());
					              }
						} else {
							cookie = i.loginCookie(shopdtlDto.getShop_userid(), 	shopdtlDto.getShopPw(), 	shopdtlDto.getShopid(), 	true, 	shopdtlDto.getAuthkey1());
						}
						

					
						if (cookie == null) {
							MessageDialog.openInformation(this.getShell(), TITLE_MST, "해당 쇼핑몰 접속 불가.\n 쇼핑몰 접속 확인 필요");
							return;
						}
					}
					YDMAStringUtil.Print();

					String shopprodno = "";
					// Filtering by the group key again keeps the same rows.
					List<ShopProductShortDto> prodlist = mapList.get(key).stream().filter(p -> p.getShopseq().equals(key)).collect(Collectors.toList());
					List<ShopProductShortDto> list = new ArrayList<ShopProductShortDto>();
					for (ShopProductShortDto dto : prodlist) {
						
						try {
							switch (shopCd) {

							case "shop0003": // 11번가
								shopprodno = ElevenstExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(),	cookie);
								break;

							case "shop0004": // 인터파크
								shopprodno = InterparkExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(),	cookie);		
								break;								

							case "shop0055": // 네이버
								shopprodno = NaverisExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(),		cookie);		
								break;

							case "shop0067": // 옥션 계열
								shopprodno = AuctionExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(),	cookie,dto.getShopcd());
								break;

							case "shop0068": // 옥션 계열
								shopprodno = AuctionExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(),			cookie,dto.getShopcd());
								break;

							case "shop0075": // 쿠팡
								shopprodno = CoupangExitsProductCd.get().getisExistsProdNo(shopdtlDto.getAuthKey2(),shopdtlDto.getAuthkey1(), dto.getCompayny_goods_cd());
								break;

							case "shop0076": // 티몬
								shopprodno = TmonExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(),			cookie);		
								break;

							case "shop0106": // 멜치
								shopprodno = MelchiExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(),		cookie);		
								break;								

							case "shop0110": // 준비중인 쇼핑몰
								MessageDialog.openInformation(this.getShell(), TITLE_MST, "준비중인 쇼핑몰입니다.");
								return;

							case "shop0273": // 카카오스토어(API)
								shopprodno = KakaoExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(),		shopdtlDto.getApikey());
								break;

							case "shop0287": // 위메프(API)
								shopprodno = WemarketExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(),	shopdtlDto.getApikey());
								break;

							case "shop0372": // 롯데ON
								shopprodno = LotteOnExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(),		shopdtlDto);		
								break;

							case "shop0411": // SSG(API-상품번호, 업체상품번호)
								shopprodno = SsgmarketExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(),	cookie, shopdtlDto.getAuthkey1());
								break;

							case "shop9982": // 준비중인 쇼핑몰
								MessageDialog.openInformation(this.getShell(), TITLE_MST, "준비중인 쇼핑몰입니다.");
								return;

							case "shop9984": // 올웨이즈
								shopprodno = AlwayzExitsProductCd.get().getIsExistProdNo(dto.getCompayny_goods_cd(),	shopdtlDto.getShop_userid(), shopdtlDto.getShopPw(), dto.getShopcd());			
								break;							

							case "shop00031": // 11번가
								shopprodno = ElevenstExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(),	cookie);
								break;

							case "shop00671": // 옥션 계열(V2)
								shopprodno = AuctionExitsProductCd.get().getisExistsProdNoV2_New(dto.getCompayny_goods_cd(),	cookie, dto.getShopcd(), shopdtlDto.getShop_userid());
								break;

							case "shop00681": // 옥션 계열(V2)
								shopprodno = AuctionExitsProductCd.get().getisExistsProdNoV2_New(dto.getCompayny_goods_cd(),	cookie, dto.getShopcd(), shopdtlDto.getShop_userid());
								break;

							default:
								break;
							}
						} catch (Exception e) {
							// A failing lookup counts one error and leaves that row unchanged.
							err_result += 1;
							continue;
						}
						// Only changed numbers are written, and an empty lookup result also counts
						// as a change when a number was stored.
						if (!dto.getShopprodno().equals(shopprodno)) {
							dto.setShopprodno(shopprodno);
							list.add(dto);
						}
					}
					
					
					if (list.size() > 0) {
						ShopProductDao.get().setProductInUpdate(list);
						tot_result+=1;
					}
				}

				loading.close();
				
				// When no account was updated, no message is shown.
				if(tot_result > 0) {
					MessageDialog.openInformation(this.getShell(),"동기화", String.format("총  [%s]건의 상품내역이 동기화되었습니다. / 오류건수 [%s]건이 발생하였습니다.",tot_result,err_result));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// =======================================================================
			// 토탈 로드
			// =======================================================================
			PageRefresh();
			

		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}


	// Mode U sync for the selected rows and the shop-tree account: one login, then each row's
	// product code is looked up and changed numbers are written as short rows in one update.
	protected void saveAsSync() {
		try {
			List<ShopProductDto> grdlist = new ArrayList<ShopProductDto>();

			try {
				grdlist = getSelectionList();
			} catch (Exception e1) {
				MessageDialog.openInformation(getShell(), "동기화", "상품조회시 오류가 발생하였습니다." + e1);
				e1.printStackTrace();
				return;
			}

			if (grdlist.size() == 0) {
				MessageDialog.openInformation(getShell(), TITLE_MST, "동기화할 상품을 선택하세요.");
				return;
			}

			int err_result = 0;

			TreeItem[] item = tree.getSelection();

			String shopCd = "";
			String shopSeq = "";
			if (item.length > 0) {
				shopCd = item[0].getText(2);
				shopSeq = item[0].getText(3);
			}

			try {

				try (IShopProgress loading = new ShopLoadingBar(shell);) {
					// 쿠키 셋팅
					Map<String, String> cookie = null;

					// 상품정보 및 쿠키세팅구간
					ScheduleInfoDao dao = new ScheduleInfoDao();
					ShopOrderMstDto shopdtlDto = dao.getShopDetailOne(shopSeq, shopCd);

					// These shops are queried with api keys or credentials directly, so no login
					// cookie is made.
					if (!shopCd.equals("shop0287") && !shopCd.equals("shop0372") && !shopCd.equals("shop0273") && !shopCd.equals("shop9984")
							&& !shopCd.equals("shop9982")) {
						try {
							// 로그인 처리(쿠키값 반환)
							IShopCommonLogin loginHelper = new IShopCommonLogin() {
							};

							if (shopCd.equals("shop0055"))// 네이버
							{

								List<String> list = Arrays.asList(shopdtlDto.getApikey().split(","));
								if (list != null && list.size() > 1)// 2개이상 값이들어올경우 등록된 네이버몰로 세팅.
								{
									cookie = loginHelper.loginCookie(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw(), shopCd, true,
											shopdtlDto.getAuthkey1(), list.get(0), list.get(1));
								} else {
									cookie = loginHelper.loginCookie(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw(), shopCd, true,
											shopdtlDto.getAuthkey1());
								}

							} else {
								cookie = loginHelper.loginCookie(shopdtlDto.getShop_userid(), shopdtlDto.getShopPw(), shopdtlDto.getShopid(), true,
										shopdtlDto.getAuthkey1());
							}

							if (cookie == null) {
								MessageDialog.openInformation(getShell(), TITLE_MST, "해당 쇼핑몰 접속 불가..쇼핑몰 접속정보 확인 필요");
								return;
							}

						} catch (Exception e) {

							MessageDialog.openInformation(getShell(), TITLE_MST, "해당 쇼핑몰 접속 불가..쇼핑몰 접속정보 확인 필요");
							return;
						}
					}

					String shopprodno = "";
					List<ShopProductShortDto> list = new ArrayList<ShopProductShortDto>();
					for (ShopProductDto dto : grdlist) {

						try {
							switch (shopCd) {
							case "shop0003":
								shopprodno = ElevenstExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(), cookie); // 11번가
								break;
							case "shop0004":
								shopprodno = InterparkExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(), cookie); // 인터파크
								break;
							case "shop0055":
								shopprodno = NaverisExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(), cookie); // 네이버
								break;
							case "shop00031":
								shopprodno = ElevenstExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(), cookie);
								break;
							case "shop00671":
								shopprodno = AuctionExitsProductCd.get().getisExistsProdNoV2_New(dto.getCompayny_goods_cd(), cookie, dto.getShopcd(),
										shopdtlDto.getShop_userid());
								break;
							case "shop00681":
								shopprodno = AuctionExitsProductCd.get().getisExistsProdNoV2_New(dto.getCompayny_goods_cd(), cookie, dto.getShopcd(),
										shopdtlDto.getShop_userid());
								break;
							case "shop0067":
								shopprodno = AuctionExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(), cookie, dto.getShopcd());
								break;
							case "shop0068":
								shopprodno = AuctionExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(), cookie, dto.getShopcd());
								break;
							case "shop0075":
								shopprodno = CoupangExitsProductCd.get().getisExistsProdNo(shopdtlDto.getAuthKey2(), shopdtlDto.getAuthkey1(),
										dto.getCompayny_goods_cd()); // 쿠팡
								break;
							case "shop0076":
								shopprodno = TmonExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(), cookie); // 티몬
								break;
							case "shop0106":
								shopprodno = MelchiExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(), cookie); // 멜치
								break;
							case "shop0110":
								MessageDialog.openInformation(getShell(), TITLE_MST, "준비중인 쇼핑몰입니다.");
								return;
							case "shop0273":
								shopprodno = KakaoExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(), shopdtlDto.getApikey());// 카카오
								break;
							case "shop0287":
								shopprodno = WemarketExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(), shopdtlDto.getApikey()); // 위메프
								break;
							case "shop0372":
								shopprodno = LotteOnExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(), shopdtlDto); // 롯데온
								break;
							case "shop0411":
								shopprodno = SsgmarketExitsProductCd.get().getisExistsProdNo(dto.getCompayny_goods_cd(), cookie,
										shopdtlDto.getAuthkey1());
								break;
							case "shop9982":
								MessageDialog.openInformation(getShell(), TITLE_MST, "준비중인 쇼핑몰입니다.");
								return;
							case "shop9984":
								shopprodno = AlwayzExitsProductCd.get().getIsExistProdNo(dto.getCompayny_goods_cd(), shopdtlDto.getShop_userid(),
										shopdtlDto.getShopPw(), dto.getShopcd());
								break;
							}
						} catch (Exception e) {
							err_result += 1;
							continue;
						}

						if (!dto.getShopprodno().equals(shopprodno)) {
							ShopProductShortDto short_dto = new ShopProductShortDto();
							short_dto.setCompayny_goods_cd(dto.getCompayny_goods_cd());
							short_dto.setSendseq(dto.getSendseq());
							short_dto.setShopcd(dto.getShopcd());
							short_dto.setShopseq(dto.getShopseq());
							short_dto.setShopsendstatus(dto.getSendstats());
							short_dto.setShopprodno(shopprodno);
							list.add(short_dto);
						}
					}

					loading.close();

					if (list.size() > 0) {
						// dao에서 업데이트문 실행.
						int result = ShopProductDao.get().setProductInUpdate(list);
						if (result > 0) {
							MessageDialog.openInformation(getShell(), "동기화",
									String.format("총  [%s]건의 상품내역이 동기화되었습니다. / 오류건수 [%s]건이 발생하였습니다.", result, err_result));
						}
					} else {
						MessageDialog.openInformation(getShell(), "동기화", String.format("동기화할 상품명세가 없습니다."));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			PageRefresh();
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/** Rethrows any throwable unchecked, for the sync and bulk-move methods' outer catch. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
		// The unchecked cast lets a checked throwable leave a method that does not declare it; the
		// RuntimeException return type lets callers write "throw rethrow$(t)", and nothing is ever
		// returned.
		throw (T) t;
	}

	
	/**
	 * 엑셀출력
	 */
	protected void saveAsExcel() {
		
		// Collects the rows to export by mode, grid and scope combo, asks for a file and writes
		// it. "전체" reads the count again and fetches pages of 5000 until count / 5000 + 1 pages
		// are read: 12000 rows read pages 1 to 3.
		List<ShopProductDto> list = new ArrayList<>();
		
		String dome = scb_domemall.getSelectionValue();
		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		
		String prodFrom = "";
		String prodTo = "";
		
		if(txt_datafrom.getText().trim().length()>0&&txt_datato.getText().trim().length()>0) {
			prodFrom = new StringBuilder()
			.append(txt_datafrom.getText()).append(" 00:00:00")
			.toString();

			prodTo = new StringBuilder()
			.append(txt_datato.getText())
			.append(" 23:59:59")
			.toString();	
		}
		
		
		
		String folder = "";
		String categ  = "";
		boolean isProductCountVisible = !isOn[0];
		if(isProductCountVisible) {
			folder = "None";
			categ  = "None";
		} else {
			folder = getSelectedTreeValue(tree_1);
			categ  = normalizeCategory(getSelectedTreeValue(tree_2));
		}

		int status_top = TabManagerList.get().getStatus_top(tabFolder_top);
		
		// A selected shop-tree row is required; in mode U its seq is also parsed as an int.
		String shopCd = tree.getSelection()[0].getText(2);
		String shopSeq = tree.getSelection()[0].getText(3);
		
		
		if(cmdID.equals("U")) {
			if(checkcount==1) {
				GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
				
				if(cb_listall_top.getSelectionIndex() == 2) {
					
					
					try {
						
						int allcount = ShopProductDao.get().getShopProductListForShoppingMallCount(dome, folder, categ,searchgubun,searchtxt,prodFrom,prodTo, status_top,shopCd,Integer.parseInt(shopSeq));
						if (allcount == 0) {
							MessageDialog.openInformation(getShell(), TITLE_MST, "검색 조건에 해당되는 상품이 없습니다.");
							return;
						}
						
						boolean flag = MessageDialog.openQuestion(getShell(), "엑셀저장", new StringBuilder()
								.append("검색 조건에 해당되는 ")
								.append(allcount)
								.append("건의 데이터를 엑셀로 저장하시겠습니까? \n (50,000건씩 파일로 나누어 저장됩니다.)")
								 .toString());
						if(!flag) return;
						
						for(int i=1;i<=(allcount/5000)+1;i++) {
							list.addAll(ShopProductDao.get().getShopProductListForShoppingMallExcel(dome, folder, categ,searchgubun,searchtxt,prodFrom,prodTo, 5000,i, status_top,shopCd,Integer.parseInt(shopSeq)));
							
						}
						
					} catch (Exception e2) {
						e2.printStackTrace();
						MessageDialog.openError(getShell(), TITLE_MST, String.valueOf(e2.getMessage()));
						return;
					}
					
				}else if(cb_listall_top.getSelectionIndex() == 1) {
					list = (List<ShopProductDto>) gridTableViewer_top.getInput();	
				}else if (gridItem_top.length > 0) {
					
					
					int[] topsize = gridTableViewer_top.getGrid().getSelectionIndices();
					List<ShopProductDto> toplist = (List<ShopProductDto>) gridTableViewer_top.getInput();
					
					for(int i=0; i<topsize.length; i++) {
						list.add(toplist.get(topsize[i]));
					}
					
					
				}
			}else if(checkcount==2) {
				GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
				
				if(cb_listall_bottom.getSelectionIndex() == 2) {
					
					try {
						int allcount = 0;
						int status_bottom = TabManagerList.get().getStatus_bottom(tabFolder_bottom);
						Map<String, String> tabCounts = ShopProductDao.get()
								.getShopProductTabCount(
										dome, folder, categ, searchgubun, searchtxt, prodFrom, prodTo
										,shopCd,shopSeq
								);
						allcount = YDMAStringUtil.convertToInt(String.valueOf(tabCounts.get(Integer.toString(status_bottom))));
						
						if (allcount == 0) {
							MessageDialog.openInformation(getShell(), TITLE_MST, "검색 조건에 해당되는 상품이 없습니다.");
							return;
						}
						
						boolean flag = MessageDialog.openQuestion(getShell(), "엑셀저장", new StringBuilder()
								.append("검색 조건에 해당하는 ")
								.append(allcount)
								.append("건의 데이터를 엑셀로 저장하시겠습니까? \n (50,000건씩 파일로 나누어 저장됩니다.)")
								 .toString());
						if(!flag) return;
						
						for(int i=1;i<=(allcount/5000)+1;i++) {
							list.addAll(ShopProductDao.get().getShopProductInfoListForAllExcel(dome, folder, categ,searchgubun,searchtxt,prodFrom,prodTo, 5000,i,shopCd,shopSeq,status_bottom));
						}
						
					} catch (Exception e2) {
						e2.printStackTrace();
						MessageDialog.openError(getShell(), TITLE_MST, String.valueOf(e2.getMessage()));
						return;
					}
					
				}else if(cb_listall_bottom.getSelectionIndex() == 1) {
					list = (List<ShopProductDto>) gridTableViewer_bottom.getInput();	
				}else if (gridItem_bottom.length > 0) {
					
					
					int[] topsize = gridTableViewer_bottom.getGrid().getSelectionIndices();
					List<ShopProductDto> toplist = (List<ShopProductDto>) gridTableViewer_bottom.getInput();
					
					for(int i=0; i<topsize.length; i++) {
						list.add(toplist.get(topsize[i]));
					}
					
					
				}
			}
			
		}else {
			if(cb_listall_top.getSelectionIndex() == 2) {
				
				try {
					int allcount = 0;
					Map<String, String> tabCounts = ShopProductDao.get()
							.getShopProductTabAllCount(
									dome, folder, categ, searchgubun, searchtxt, prodFrom, prodTo
							);
					allcount = YDMAStringUtil.convertToInt(String.valueOf(tabCounts.get(Integer.toString(status_top))));
					
					if (allcount == 0) {
						MessageDialog.openInformation(getShell(), TITLE_MST, "검색 조건에 해당되는 상품이 없습니다.");
						return;
					}
					
					boolean flag = MessageDialog.openQuestion(getShell(), "엑셀저장", new StringBuilder()
							.append("검색 조건에 해당하는 ")
							.append(allcount)
							.append("건의 데이터를 엑셀로 저장하시겠습니까? \n (50,000건씩 파일로 나누어 저장됩니다.)")
							 .toString());
					if(!flag) return;
					
					for(int i=1;i<=(allcount/5000)+1;i++) {
						list.addAll(ShopProductDao.get().getShopProductListForAllExcel(dome, folder, categ,searchgubun,searchtxt,prodFrom,prodTo, 5000,i,status_top));	
					}
					
				} catch (Exception e2) {
					e2.printStackTrace();
					MessageDialog.openError(getShell(), TITLE_MST, String.valueOf(e2.getMessage()));
					return;
				}
				
			}else if(cb_listall_top.getSelectionIndex() == 1) {
				
				// In A and C the current page is the tree input's children: the master rows
				// without their nested account rows.
				ShopProductDto treeDto = (ShopProductDto)gridTableViewer.getInput();
				list = treeDto.getChild();
				
			} else {
				
				TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
				
				if (gridItem.length == 0) {
					MessageDialog.openInformation(getShell(), TITLE_MST, "상품을 선택해 주시기 바랍니다.");
					return;
				}
				
				list = Arrays.stream(gridItem)
						 .map(d -> (ShopProductDto)d.getData())
						 .collect(Collectors.toList());
			}
		}
		
		
		if (list.size() == 0) {
			MessageDialog.openInformation(getShell(), TITLE_MST, "상품을 선택해 주시기 바랍니다.");
			return;
		}
		
		
		FileDialog fileSelectionDialog = MyDataManagerFactory.createExcelFileSaveDialog();
		String fileSavePath = fileSelectionDialog.open();
		if (fileSavePath == null) return;
		
		
		
		try {
			printExpPickupList(fileSavePath, list);
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), TITLE_MST, e.getMessage());
		}
		
		
	}

	
	
	
	/**
	 * 상품 목록을 50,000건씩 나누어 xlsx 파일로 저장
	 */
	private int printExpPickupList(String fileSavePath, List<ShopProductDto> list) throws Exception {
		// Writes the rows to xlsx files of 50000 rows each: the first file uses the chosen path,
		// later ones insert "_1", "_2" before ".xlsx". 120000 rows make three files.
		String newfile = fileSavePath;
		
		String[] prod11stmst = new String[]{"NO.","쇼핑몰상품코드","자체상품코드","쇼핑몰코드-ID","상품명","상품분류","상품구분","매입처","옵션제목1","옵션제목2","모델명","원산지","제조사","브랜드명","상품상태","배송비구분","배송비","총단품(옵션)수","단품(옵션)수_판매","총재고수량","판매가","원가","이익율","등록일시","수정일시"};
		
		int chunkSize = 50000;
		List<List<ShopProductDto>> result = new ArrayList<List<ShopProductDto>>();
		
		int size = list.size();
		for( int i = 0; i < size; i += chunkSize) {
		    // Each chunk is copied into its own list.
		    result.add(new ArrayList(list.subList(i, Math.min(i + chunkSize, size))));
		}
		
		// Number of files is the row count over 50000, rounded up.
		int repeatCount = (int)Math.ceil((double)size / chunkSize);
		
		for(int j=0; j<repeatCount; j++) {
			
			
			XSSFWorkbook workbook = new XSSFWorkbook();
			
			XSSFColor color_fail = new XSSFColor();
			color_fail.setIndexed(IndexedColors.RED.getIndex());
			
			XSSFColor color_pass = new XSSFColor();
			color_pass.setIndexed(IndexedColors.BLUE.getIndex());
			
			XSSFColor color_normal = new XSSFColor();
			color_normal.setIndexed(IndexedColors.WHITE.getIndex());
			
			XSSFCellStyle cs_left = workbook.createCellStyle();
			cs_left.setAlignment(CellStyle.ALIGN_LEFT);
			cs_left.setFillForegroundColor(color_normal);
			cs_left.setFillPattern(CellStyle.SOLID_FOREGROUND); 
			
			XSSFCellStyle cs_right = workbook.createCellStyle();
			cs_right.setAlignment(CellStyle.ALIGN_RIGHT);
			cs_right.setFillForegroundColor(color_normal);
			cs_right.setFillPattern(CellStyle.SOLID_FOREGROUND); 
			
			XSSFCellStyle cs_center = workbook.createCellStyle();
			cs_center.setAlignment(CellStyle.ALIGN_CENTER);
			cs_center.setFillForegroundColor(color_normal);
			cs_center.setFillPattern(CellStyle.SOLID_FOREGROUND); 
			
			
			Sheet prodmanager = workbook.createSheet("상품관리");
			
			if(prodmanager == null) return -1;
			
			// 첫번째 Row 
			Row row_head = prodmanager.createRow(0);
			
			
			
			
			// 상품 Head
			for (int i = 0; i < prod11stmst.length; i++) {
				
				Cell cell = row_head.createCell(i);		
				cell.setCellValue(prod11stmst[i]);
				
				
				// Product name, category and maker columns get the widest width, the listed short
				// columns the narrowest, the rest a middle width.
				if(i == 4 || i == 5 || i == 12) {
					prodmanager.setColumnWidth(i, 8000);
				}else if(i == 0 || i == 1  || i == 3 || i == 6 || i ==7 || i == 8 || i == 9 || i == 14 || i == 15 || i ==16 || i == 20 || i == 21 || i == 22) {
					prodmanager.setColumnWidth(i, 3000);
				} else {
					prodmanager.setColumnWidth(i, 5000);
				}
			}
			
			// 상품 Content
			int rowIdx = 1;
			
			
			for (ShopProductDto dto : result.get(j)) {
				
				Row row = prodmanager.createRow(rowIdx);
				Cell cell = null;
				
	 			for(int i=0; i<prod11stmst.length; i++) {
					String value = "";
					if(i == 0) {
						cell = row.createCell(i);		
						value = dto.getRowno();	
						cell.setCellValue(value);
					} else if(i == 1) {
						cell = row.createCell(i);		
						value = dto.getShopprodno();	
						cell.setCellValue(value);
					} else if(i == 2) {
						cell = row.createCell(i);		
						value = dto.getCompayny_goods_cd();	  
						cell.setCellValue(value);
					} else if(i == 3) {
						cell = row.createCell(i);		
						// Master rows (shop code "0") leave the shop column empty; others show
						// "code-id".
						value = dto.getShopcd().equals("0") ?  "" : new StringBuilder().append(dto.getShopcd()).append("-").append(dto.getShopuserid()).toString();
						cell.setCellValue(value);
					} else if(i == 4) {
						cell = row.createCell(i);		
						value = dto.getGoods_nm();	
						cell.setCellValue(value);
					} else if(i == 5) {
						cell = row.createCell(i);		
						// The category column joins the four category codes with ">".
						value = new StringBuilder().append(dto.getClass_cd1()).append(">").append(dto.getClass_cd2()).append(">").append(dto.getClass_cd3()).append(">").append(dto.getClass_cd4()).toString();	
						cell.setCellValue(value);
					} else if(i == 6) {
						cell = row.createCell(i);		
						value = dto.getGoods_gubun();	
						cell.setCellValue(value);
					} else if(i == 7) {
						cell = row.createCell(i);		
						value = dto.getPartner_id();	
						cell.setCellValue(value);
					} else if(i == 8) {
						cell = row.createCell(i);		
						value = dto.getChar_1_nm();	
						cell.setCellValue(value);
					} else if(i == 9) {
						cell = row.createCell(i);		
						value = dto.getChar_2_nm();	
						cell.setCellValue(value);
					} else if(i == 10) {
						cell = row.createCell(i);		
						value = dto.getModel_nm();	
						cell.setCellValue(value);
					} else if(i == 11) {
						cell = row.createCell(i);		
						value = dto.getOrigin();	
						cell.setCellValue(value);
					} else if(i == 12) {
						cell = row.createCell(i);		
						value = dto.getMaker();	
						cell.setCellValue(value);
					} else if(i == 13) {
						cell = row.createCell(i);		
						value = dto.getBrand_nm();	
						cell.setCellValue(value);
					} else if(i == 14) {
						cell = row.createCell(i);		
						value = dto.getStatus();	
						cell.setCellValue(value);
					} else if(i == 15) {
						cell = row.createCell(i);		
						value = dto.getDelv_type();	
						cell.setCellValue(value);
					} else if(i == 16) {
						cell = row.createCell(i);		
						value = dto.getDelv_cost();	
						cell.setCellValue(value);
					} else if(i == 17) {
						cell = row.createCell(i);		
						value = "";	
						cell.setCellValue(value);
					} else if(i == 18) {
						cell = row.createCell(i);		
						value = "";	
						cell.setCellValue(value);
					} else if(i == 19) {
						cell = row.createCell(i);		
						value = "";	
						cell.setCellValue(value);
					} else if(i == 20) {
						cell = row.createCell(i);		
						value = dto.getGoods_price();	
						cell.setCellValue(value);
					} else if(i == 21) {
						cell = row.createCell(i);		
						value = dto.getGoods_cost();	
						cell.setCellValue(value);
					} else if(i == 22) {
						cell = row.createCell(i);		
						// Margin is (price - cost) / price * 100 with two decimals: price 10000
						// and cost 7000 give "30.00%" followed by a line separator.
						double price = Integer.parseInt(dto.getGoods_price());
						double cost = Integer.parseInt(dto.getGoods_cost());	
						float f=(float) (((price-cost)/price)*100);
						value = String.format("%.2f%%%n", f);
						cell.setCellValue(value);
					} else if(i == 23) {
						cell = row.createCell(i);		
						value = dto.getInsertdt();	
						cell.setCellValue(value);
					} else if(i == 24) {
						cell = row.createCell(i);		
						value = dto.getModifydt();	
						cell.setCellValue(value);
					}
				}
				rowIdx++;
			}
			
			// For the second chunk, "result.xlsx" becomes "result_1.xlsx".
			if(j != 0) {
				newfile = fileSavePath.substring(0,fileSavePath.indexOf(".xlsx")) + "_" + j + ".xlsx";
				
			}
			
			try (FileOutputStream fileOut = new FileOutputStream(newfile)) {
				workbook.write(fileOut);
			} finally {
				workbook.close();
			}
		
			
		}
		boolean retVal = MessageDialog.openQuestion(getShell(), TITLE_MST, "상품을 엑셀로 저장하였습니다. 파일을 여시겠습니까?");
		// Only the first file is opened.
		if (retVal) Desktop.getDesktop().edit(new File(fileSavePath));
		
		return 0;
	}

	
	/**
	 * 체크된 상품Id 목록(그리드)
	 */
	private List<String> getGridIdSelectionList() {
		// Product seqs of the rows selected in the tree viewer.
		TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
		
		List<String> items =
			Arrays.stream(gridItem)
			 .map(d -> (ShopProductDto)d.getData())
			 .map(d -> d.getProdseq())
			 .collect(Collectors.toList());
		
		return items;		
	}

	
	/**
	 * 선택된 상품 목록(그리드)
	 */
	private List<ShopProductDto> getSelectionList() throws Exception {
		// In A and C a selected master contributes its account rows instead of itself, and a row
		// without children contributes itself. In U the rows come by index from the active grid's
		// input and pass through getCategorysShopCidSetting with parents_original.
		List<ShopProductDto> list = new ArrayList<>();
		List<ShopProductDto> items = new ArrayList<>();
		
		if(!cmdID.equals("U")) {
			TreeItem[] gridItem = gridTableViewer.getTree().getSelection();
			
			items =
					Arrays.stream(gridItem)
					 .map(d -> (ShopProductDto)d.getData())
					 .collect(Collectors.toList());
			
			for (ShopProductDto d : items) {
				if (d.child.size() > 0) {
					for (ShopProductDto c : d.child) {
						list.add(c);
					}
				} else {
					list.add(d);
				}
			}
		}else {
			GridItem[] gridItem_top = gridTableViewer_top.getGrid().getSelection();
			GridItem[] gridItem_bottom = gridTableViewer_bottom.getGrid().getSelection();
			
			if (gridItem_top.length > 0&&checkcount==1) {
				
				
				TabManagerList.get().getStatus_top(tabFolder_top);
				
				
				int[] topsize = gridTableViewer_top.getGrid().getSelectionIndices();
				List<ShopProductDto> toplist = (List<ShopProductDto>) gridTableViewer_top.getInput();
				
				for(int i=0; i<topsize.length; i++) {
					items.add(toplist.get(topsize[i]));
				}
				
				
			}else if (gridItem_bottom.length > 0&&checkcount==2) {
				int[] topsize = gridTableViewer_bottom.getGrid().getSelectionIndices();
				List<ShopProductDto> topbottom = (List<ShopProductDto>) gridTableViewer_bottom.getInput();
				TabManagerList.get().getStatus_bottom(tabFolder_bottom);
				
				for(int i=0; i<topsize.length; i++) {
					items.add(topbottom.get(topsize[i]));
				}
				
				
				
			}
			
			items = MLinkCommon.get().getCategorysShopCidSetting(parents_original,items);
			
			list.addAll(items);
			
		}
		
		
		return list;
	}

	
	// Collects the selection and opens the send dialog with the rows in statuses 9000, 6100, 9100,
	// 7000, 6000 and 5000. In U any 8000 row stops the send, and 7000, 6000 or 5000 rows are read
	// again through a CTE built from their keys; elsewhere 8000 rows only cause a notice.
	protected void openSendShopAdditionalInfo(boolean isAdditional){
		try {
			List<ShopProductDto> listAdd = getSelectionList();
			if(listAdd.size() == 0) {
				MessageDialog.openInformation(getShell(),TITLE_MST,"쇼핑몰에 전송할 상품을 선택하세요.");
				return;
			}
			if(cmdID.equals("U")) {
				long idx = listAdd.stream().filter(d->d.getSendstats().equals(String.valueOf(8000))).count();
				if(idx > 0) {
					MessageDialog.openInformation(getShell(),TITLE_MST,"판매중인 상품은 전송하실 수 없습니다.");
					return;
				}
				long idx2 = listAdd.stream().filter(d->d.getSendstats().equals(String.valueOf(7000)) ||
						d.getSendstats().equals(String.valueOf(6000))|| d.getSendstats().equals(String.valueOf(5000))).count();
				if(idx2 > 0) {
					// quotes in the values are doubled so they stay inside the SQL string literals
					String query = listAdd.stream()
							.filter(d->d.getSendstats().equals(String.valueOf(7000)) ||
							d.getSendstats().equals(String.valueOf(6000))|| d.getSendstats().equals(String.valueOf(5000)))
							.map(p->String.format("SELECT '%s' AS PRODSEQ,'%s' AS SEQ,'%s' AS SHOPPRODNO,'%s' AS SENDSEQ \r\n",
									String.valueOf(p.getProdseq()).replace("'", "''"),
									String.valueOf(p.getSeq()).replace("'", "''"),
									String.valueOf(p.getShopprodno()).replace("'", "''"),
									String.valueOf(p.getSendseq()).replace("'", "''")))
							.distinct()
							.collect(Collectors.joining(" UNION ALL ", "WITH CTE_PRODLIST AS( ", ")"));
					// Shop, seq and status for the re-read are taken from the first row.
					String shopcd = listAdd.stream().findFirst().map(p->p.getShopcd()).orElse("");
					String shopSeq = listAdd.stream().findFirst().map(p->p.getShopseq()).orElse("");
					String sendstatus = listAdd.stream().findFirst().map(p->p.getSendstats()).orElse("");
					listAdd = ShopProductDao.get().getShopProductListForModify(query, shopcd, shopSeq,sendstatus);
					listAdd =  MLinkCommon.get().getCategorysShopCidSetting(null, listAdd);
				}
			}else {
				long idx = listAdd.stream().filter(d->d.getSendstats().equals(String.valueOf(8000))).count();
				if(idx > 0) {
					MessageDialog.openInformation(getShell(),TITLE_MST,"판매중인 상품 " + idx + "건이 포함되어 있습니다. \n해당상품은 전송되지 않으며 나머지 상품은 쇼핑몰에 전송됩니다.");
				}
			}
			
			// Only sendable statuses reach the dialog; 8000 rows are dropped here.
			listAdd = listAdd.stream().filter(d->d.getSendstats().equals(String.valueOf(9000))||d.getSendstats().equals(String.valueOf(6100))|| 
					d.getSendstats().equals(String.valueOf(9100))|| d.getSendstats().equals(String.valueOf(7000)) ||
					d.getSendstats().equals(String.valueOf(6000))|| d.getSendstats().equals(String.valueOf(5000))).collect(Collectors.toList());
			ShopAdditionalSendDialog d = new ShopAdditionalSendDialog(getShell(), this,listAdd);
			d.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	int sendFailCnt = 0;

	int propertynum;

	
	public void getProdcutListByOption() {
		
		
	}

	
	// Maps each option row of the product to ShopOptionDto with empty seller and vendor item ids;
	// on an error the options mapped so far are returned.
	public List<ShopOptionDto> getProductOptions(ShopProductDto dto){
		List<ShopOptionDto> options = new ArrayList<ShopOptionDto>();
		ShopOptionProductInfoDao dao = new ShopOptionProductInfoDao();
		try {
			List<ShopProductOptionDto> list = dao.getShopOptProdInfoListByProdseq(dto.getProdseq());
			for(ShopProductOptionDto optdto : list) {
				ShopOptionDto opt = new ShopOptionDto();
				opt.setSkuseq(String.valueOf(optdto.getSkuseq()));
				opt.setName(optdto.getOptprodnm());
				opt.setOptspecdes(optdto.getOptspecdes());
				opt.setCnt(optdto.getOptvertstock());
				opt.setAmt(String.valueOf(optdto.getOptaddamt()));
				opt.setOptcompanycd(optdto.getOptprodcd());
				opt.setLimit_price(optdto.getLimit_price());
				opt.setSellerProductItemId(""); 
				opt.setVendorItemId(""); 
				options.add(opt);
			}
				return options;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return options;
	}


	// Runs a workbench command by id through the active part's handler and command services, with
	// an empty trigger event.
	private void processCommand(String menuID){
		IHandlerService handlerService = (IHandlerService) PlatformUI.getWorkbench().getActiveWorkbenchWindow().
				getActivePage().getActivePart().getSite().getService(IHandlerService.class);
		ICommandService commandService = (ICommandService) PlatformUI.getWorkbench().getActiveWorkbenchWindow().
				getActivePage().getActivePart().getSite().getService(ICommandService.class);

		Command generateCodeCmd = commandService.getCommand(menuID);
		ExecutionEvent executionEvent = handlerService.createExecutionEvent(generateCodeCmd, new Event());
		try {
			generateCodeCmd.executeWithChecks(executionEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void send11stProduct(List<List<String>> contents, List<String> dtllist,List<String> idlist) {
		  sendFailCnt = 0;
		  if(contents.size() > 0) {
			  for(List list : contents) {
				  
			  }
			  new SabangNetDao();
			  List<List<String>> sendResult = null;
				try {
					for(List list : contents) {
						if(sendResult.size() > 0) {
				    	  for(List<String> list1 : sendResult) {
				    		  if(list1.get(1).contains("정상")) {
				    		  }else {
				    			  sendFailCnt ++;
				    		  }
				    	  }
				    }
				}
				  
				   
			  }catch (Exception e) {
				  e.printStackTrace();
			  }
		 }
	  }

	
	// Calls getShopDealTrade during construction; errors are printed.
	private void getShoppingName() {
		ShoppingMallDao dao = new ShoppingMallDao();
		
		try {
			dao.getShopDealTrade();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void setCustmerNMItems(List<String> list) {
		// Shows the list's third entry as the only purchase choice.
		cb_purch.setItems(new String[] {list.get(2)});
		cb_purch.select(0);
	}

	
	
	protected void openCustDetail() {
		ProductNCustList d = new ProductNCustList(getShell(),this);
		d.open();
	}

	
	List<List<String>> cate = new ArrayList<>();

	
	// Fills the date fields for a preset: today, yesterday, one week, the current month from day
	// 1, or one or three months back, each ending today except yesterday. days is computed first
	// and returned unchanged.
	public String[] setDefaultDate(String data) {

		String[] days = YDMATimeUtil.getZMonthDiffDay(-1, "yyyyMMdd");
		int fromYear = Integer.valueOf(days[0].substring(0, 4));
		int fromMonth = Integer.valueOf(days[0].substring(4, 6));
		int fromDay = Integer.valueOf(days[0].substring(6, 8));
		
		int tmpToYear = Integer.valueOf(days[1].substring(0, 4));
		int tmpToMonth = Integer.valueOf(days[1].substring(4, 6));
		int tmpToDate = Integer.valueOf(days[1].substring(6, 8));

		switch (data) {
		
		case"오늘" :
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
			Date currentTime = new Date();
			String mTime = mSimpleDateFormat.format(currentTime);
			txt_datafrom.setText(mTime);
			txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());
			break;
			
		case "어제" :
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -1);
			Date date = calendar.getTime();
			String aa = new SimpleDateFormat("yyyy-MM-dd").format(date);
			txt_datafrom.setText(aa);
			txt_datato.setText(aa);
			break;
					
		case "week1" :
			calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -7);
			date = calendar.getTime();
			aa = new SimpleDateFormat("yyyy-MM-dd").format(date);
			txt_datafrom.setText(aa);
			txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());
			break;
			
		case "currentmonth" :
			
			SimpleDateFormat SimpleDateFormat1 = new SimpleDateFormat("yyyy-MM", Locale.KOREA);
			Date current = new Date();
			String Time = SimpleDateFormat1.format(current);
			txt_datafrom.setText(Time + "-01");
			txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());
			break;
			
		case "month1" :
			calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, -1);
			date = calendar.getTime();
			aa = new SimpleDateFormat("yyyy-MM-dd").format(date);
			txt_datafrom.setText(aa);
			txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());
			break;
			
		case "month3" : 
			
			calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, -3);
			date = calendar.getTime();
			aa = new SimpleDateFormat("yyyy-MM-dd").format(date);
			txt_datafrom.setText(aa);
			txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());
			break;
		}
			return days;
	}

	private Button today;

	private Label lblAaa;

	private Composite composite_3;

	private Composite composite_6;

	private Label label;

	private Label label_1;

	private Label label_2;

	private Label label_3;

	private ToolBar toolBar_5;

	private ToolItem tltmNewItem_9;

	private ToolBar toolBar_13;

	private ToolItem tltmNewItem_12;

	private Composite composite_8;

	private ToolBar toolBar_6;

	private ToolBar toolBar_7;

	private ToolBar toolBar_8;

	private ToolBar toolBar_9;

	private ToolBar toolBar_10;

	private ToolBar toolBar_11;

	private ToolItem tltmNewItem_10;

	private Label label_4;

	private Label label_5;

	private Label label_6;

	private Label label_7;

	private Label label_8;

	private Label label_9;

	private ToolBar toolBar;

	private ToolItem tltmNewItem_2;

	private ToolBar toolBar_12;

	private ToolItem tltmNewItem_11;

	private Combo cmb_btmProdCountUse;

	private ShopCombo scb_btmProdCountUse;

	private Label lblNewLabel_5;

	
	// Shows a stored block of the A/C list; a missing or empty block falls back to a fresh search
	// without a recount.
	private void search(String prodFrom, String prodTo,int page) {
		List<ShopProductDto> list = totalList.get(page);
		if(list != null && list.size() > 0) {
			gridTableViewer.setInput(getChilds(totalList.get(page),childs_copy));
			gridTableViewer.refresh();
		}else {
			search(prodFrom, prodTo, false);
		}
	}


	// A/C search: loads category data, reads the page size and page, queries the products for the
	// selected top tab and splits the result. With the setting "Y" the query returns masters and
	// shop rows together; shop-code "0" rows become parents and the rest children, joined in
	// getModel. Otherwise only masters are shown.
	protected void search(String prodFrom, String prodTo,boolean isSearch) {
		allcount = 0;
		childs_original = new ArrayList<>();
		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		if(searchgubun.equals("COMPAYNY_GOODS_CD") || searchgubun.equals("SHOPPRODNO")) {
			searchtxt =  String.join(",", searchtxt.split("\\r\\n"));
			txt_search.setText(searchtxt);
		}
		try {
				IShopProgress loading = new ShopLoadingBar(getShell());
				try {
				// For login type 2 the wholesale categories are loaded when none are cached.
				if(YDMASessonUtil.getLoginType() == 2 && DomesinSessonUtil.get().getLargeCategory() == null) {
					DomesinLogin.get().Login();
				}
				CateinfoList = ShopProductDao.get().getCatInfoAll();
				if(YDMASessonUtil.getLoginType() != 2) {					
					CateMapinfoList = ShopProductDao.get().getCatMapInfoAll();
				}
				// Image path: the application path for the configured image property, a backslash,
				// then the image folder name.
				img_path = String.format("%s\\%s",YDMASessonUtil.getAppPath(YDMAProperties.getInstance().getAppProperty("Product.image.productImage2")),YDMASessonUtil.getImageFolderName());

				long start = System.currentTimeMillis();
				int block = Integer.parseInt(cb_choicepage.getText());
				int page = 1;
				// The last-page entry (-1) maps to totalpage, later entries to their text, and
				// index 0 to page 1.
				if(YDMAStringUtil.convertToInt(scb_paing.getSelectionValue()) == -1) {
					page = totalpage;
				}else {
					if(cb_paing.getSelectionIndex() > 0) {
						page = YDMAStringUtil.convertToInt(cb_paing.getText());
					}
				}
				int shopsendstatus = TabManagerList.get().getStatus_top(tabFolder_top);
				String dome = "";
				if(YDMASessonUtil.getLoginType() == 2) {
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
				    categ = normalizeCategory(getSelectedTreeValue(tree_2));
				}
					ShopPreferencesDto dto1 = ShopCommonDao.get().getSystemConf();
				
				if(dto1.getOutofprodinfo().equals("Y")) {
					parents_original = ShopProductDao.get().getShopProductList(dome, folder, categ, searchgubun, searchtxt,prodFrom, prodTo,block,page,shopsendstatus);
				}else {
					parents_original = ShopProductDao.get().getShopProductList_OutOfProdinfo(dome, folder, categ, searchgubun, searchtxt,prodFrom, prodTo,block,page,shopsendstatus);
				}
				
				childs_original = new ArrayList<ShopProductDto>();
				// With no rows the tree is cleared, getModel runs on empty lists and the top
				// counts are recomputed before returning.
				if(parents_original.size() == 0) {
					loading.close();
					MessageDialog.openInformation(getShell(),TITLE_MST,"검색된 내용이 없습니다.");
					gridTableViewer.setInput(null);
					getModel();
					setCountInitTab(dome,folder,categ,searchgubun,searchtxt,prodFrom, prodTo);
					return;
				}
				if(dto1.getOutofprodinfo().equals("Y")) {
					List<ShopProductDto> child = parents_original.stream().filter(p->!p.getShopcd().equals("0")).collect(Collectors.toList());
					if(child != null && child.size() > 0) {
						childs_original.addAll(child);
					}
					// Masters are the rows with shop code "0"; the rest were copied to
					// childs_original just above.
					parents_original = parents_original.stream().filter(p->p.getShopcd().equals("0")).collect(Collectors.toList());
					getModel();
				}else {
					getModel_OutOfProdinfo();
				}
				long end = System.currentTimeMillis();
				long elapsedTimeMillis = end - start;
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
				String startStr = LocalDateTime.ofInstant(Instant.ofEpochMilli(start), ZoneId.systemDefault()).format(formatter);
				String endStr = LocalDateTime.ofInstant(Instant.ofEpochMilli(end), ZoneId.systemDefault()).format(formatter);
				YDMAStringUtil.Print("시작 : " + startStr + ",종료 : " + endStr + ", 실행시간 : " + (elapsedTimeMillis / 1000.0) + "초");
				
				handleProductCountDisplay(isSearch, 1, searchgubun, searchtxt, prodFrom, prodTo, "", "", dome, folder, categ, elapsedTimeMillis,true);
				
			}catch (Exception ex) {
				ex.printStackTrace();
			}finally {
				loading.close();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}


	/**주문등록-모델적용 */
	private void getModel_OutOfProdinfo() {
		// Cuts the masters into page blocks and shows block 1 under a synthetic root, without
		// account rows.
		try {
			totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), parents_original.size(), parents_original);
			allcount = totalList.get(1).size();
			gridTableViewer.setInput(null);
			gridTableViewer.setInput(getChilds_OutOfProdinfo(totalList.get(1)));
			gridTableViewer.refresh();

		} catch (Exception e) {
			MessageDialog.openInformation(getShell(), TITLE_MST, e.getMessage());
		}
	}


	/**모델적용 */
	private void getModel() {
		// Filters children for the selected shop and tab, keeps the parents that still have a
		// child, clones them, cuts them into blocks and shows block 1 with children attached by
		// getChilds.
		try {

			childs_copy = getChildList(parents_original, childs_original);

			List<String> prod_list = childs_copy.stream().map(p->p.getCompayny_goods_cd()).distinct().collect(Collectors.toList());
			// Only parents whose product code appears among the filtered children are cloned into
			// parents_copy.
			parents_copy = deepCopy(parents_original, d->{
				return prod_list.contains(d.getCompayny_goods_cd());
			});
			totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), parents_copy.size(), parents_copy);
			allcount = totalList.get(1).size();
			gridTableViewer.setInput(null);
			gridTableViewer.setInput(getChilds(totalList.get(1),childs_copy));
			gridTableViewer.refresh();

		} catch (Exception e) {
			MessageDialog.openInformation(getShell(), TITLE_MST, e.getMessage());
		}
	}


	// Narrows children to the selected shop (C) or account (U). Tabs 10000 and 10001 go through
	// selectTabAll; any other tab keeps children whose status lies in (tab - 1000, tab], so tab
	// 8000 keeps 7001 to 8000.
	private List<ShopProductDto> getChildList(List<ShopProductDto> parents, List<ShopProductDto> childs) throws Exception {

		List<ShopProductDto> ret_list=null;

		//트리 선택
		TreeItem[] item = tree.getSelection();
		String type = "A";

		if(item.length>0) {

			type = item[0].getText(1);
			String shopCd = item[0].getText(2);
			String shopSeq = item[0].getText(3);

			switch(type) {
			case "U" :
				childs = childs.stream().filter(p->p.getShopcd().equals(shopCd)&& p.getShopseq().equals(shopSeq)).collect(Collectors.toList());
				break;
			case "C" :
				childs = childs.stream().filter(p->p.getShopcd().equals(shopCd)).collect(Collectors.toList());
				break;
			}
		}

		//탭선택
		int end = TabManagerList.get().getStatus_top(tabFolder_top);
		int start = end- 1000;

		if(10000==end
				||
			10001==end
				){
			ret_list = selectTabAll(parents,childs,end, type);
		} else {
			List<String> prod_list = childs.stream().map(p->p.getCompayny_goods_cd()).distinct().collect(Collectors.toList());

			parents = parents.stream().filter(d->prod_list.contains(d.getCompayny_goods_cd())).collect(Collectors.toList());
			childs = childs.stream().filter(p->
			YDMAStringUtil.convertToInt(p.getSendstats())> start
			&&
			YDMAStringUtil.convertToInt(p.getSendstats())<= end
			).collect(Collectors.toList());

			ret_list = deepCopy(childs);
		}


		ret_list = MLinkCommon.get().getCategorysShopCidSetting(parents,ret_list);

		return ret_list;
	}



	private List<ShopProductDto> deepCopy(List<ShopProductDto> list) {
		// Clones each row; a row whose clone fails is printed and left out.
		List<ShopProductDto> ret_list = new ArrayList<>(list.size());
		for(ShopProductDto d : list) {
			try {
				ShopProductDto clone_dto = d.clone();
				ret_list.add(clone_dto);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		return ret_list;
	}


	private List<ShopProductDto> deepCopy(List<ShopProductDto> list, Predicate<ShopProductDto> filter) {
		// Clones only the rows the filter accepts.
		List<ShopProductDto> ret_list = new ArrayList<>(list.size());
		for(ShopProductDto d : list) {
			try {
				if(filter.test(d)) {
					ShopProductDto clone_dto = d.clone();
					ret_list.add(clone_dto);
				}
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		return ret_list;
	}


	//주문등록시 자식노드 그리기
	private ShopProductDto getChilds_OutOfProdinfo(List<ShopProductDto> parents){

		// Puts every master directly under a new root for the tree viewer, with no account rows.
		TabManagerList.get().getStatus_top(tabFolder_top);

		ShopProductDto root = new ShopProductDto(0,null);

		for(ShopProductDto parent : parents) {
			String prodcd = parent.getCompayny_goods_cd();
			root.child.add(parent);
		}


		return root;
	}


	//상품목록시 자식노드 그리기
	private ShopProductDto getChilds(List<ShopProductDto> parents, List<ShopProductDto> childs){

		// Hangs each parent under a new root and adds, for every account of every shop in
		// getShopCode, its matching child once; parents are changed through their own child lists.
		TabManagerList.get().getStatus_top(tabFolder_top);

		ShopProductDto root = new ShopProductDto(0,null);

		for(ShopProductDto parent : parents) {
			String prodcd = parent.getCompayny_goods_cd();
			root.child.add(parent);

			for(String shopcd : CommonCode.get().getShopCode()) {
				List<ShoppingMallDetailDto> shoppingMallDetailList = CommonCode.get().filterShoppingMallDetailList(shopcd);
				if(shoppingMallDetailList==null||shoppingMallDetailList.size()==0) continue;
				for(ShoppingMallDetailDto dto : shoppingMallDetailList) {
					ShopProductDto child = childs.stream().filter(p->p.getShopcd().equals(shopcd) && p.getCompayny_goods_cd().equals(prodcd) && p.getShopseq().equals(dto.getShopseq())).findAny().orElse(null);
					long cnt = parent.child.stream().filter(p->p.getShopcd().equals(shopcd) && p.getCompayny_goods_cd().equals(prodcd) && p.getShopseq().equals(dto.getShopseq())).count();
					if(child!=null && cnt==0)
						parent.child.add(child);
				}
			}
		}


		return root;
	}


	/**'전체'탭 상품 데이터 카운트출력 */
	private void setCountInitTab(String dome, String folder, String categ, String searchgubun, String searchtxt, String prodFrom, String prodTo) {
		// In A or C (any shop-tree row but an account), fetches all tab counts and relabels the
		// top tabs, then sets the top page total from the selected tab. totalProdcnt keeps the
		// first nonzero total.
		int ret = TabManagerList.get().getStatus_top(tabFolder_top);
		try {
			//트리 선택
			TreeItem[] item = tree.getSelection();
			String type = "A";

			if(item.length>0) {

				type = item[0].getText(1);
				String shopCd = item[0].getText(2);
				String shopSeq = item[0].getText(3);
			}

			if(setTotalcounty) {
				totalProdcnt = 0;
			}


			if(isAllTab()) {

				if(type.equals("A") || type.equals("C")) {

					Map<String, String> tabCounts = ShopProductDao.get().getShopProductTabAllCount(dome, folder, categ, searchgubun, searchtxt, prodFrom, prodTo);

					ProductStatus.get().clearMapCount();
					for(String key: tabCounts.keySet()) {
						ProductStatus.get().setCount(YDMAStringUtil.convertToInt(key),YDMAStringUtil.convertToInt(String.valueOf(tabCounts.get(key))));

						if(setTotalcounty) {
							totalProdcnt += Integer.valueOf(tabCounts.get(key));
						}
					}

					TabManagerList.get().setTabCount_top();
				}

				allcount= ProductStatus.get().getCount(ret);
				YDMAStringUtil.Print("totalProdcnt:"+totalProdcnt);
				int blockSize = Integer.parseInt(cb_choicepage.getText());

				//페이지수 계산
				totalpage = calculateTotalPage(allcount, blockSize);
				setPageingTop(1,0);
			}


			if(setTotalcounty && totalProdcnt>0) {
				setTotalcounty = false;
			}


		} catch (Exception e) {
			YDMAStringUtil.Print(e.getMessage());
		}
	}


	//'전체'탭 선택여부
	private boolean isAllTab() {
		//트리 선택
		TreeItem[] item = tree.getSelection();
		// False only for an account row (mode U); true when nothing is selected.
		boolean isAll = true;

		if(item.length>0) {

			String type = item[0].getText(1);
			String shopCd = item[0].getText(2);
			String shopSeq = item[0].getText(3);

			if(type.equals("U"))
				return false;


		}

		return isAll;
	}


	// Returns the first page of each block plus val: getPageList(10, 4) gives 1, 5, 9, 10, and
	// getPageList(9, 4) gives 1, 5, 9.
	public List<Integer> getPageList(int val, int block){
		List<Integer> retValue = new ArrayList<Integer>();

		int i=1;
		for(i=1; i<val; i+=block) {
			retValue.add(i);
		}

		if(i >=val)
			retValue.add(val);

		return retValue;
	}


	/** 페이징 */
	private void setPageingTop(int start, int selIdx) {
		// Rebuilds the top page combo around its current value and shows the total in the label.
		setbindComboPageSector(scb_paing,cb_paing,totalpage, "");
		lblNewLabel_12.setText("/"+this.totalpage);
	}


	// Counts the parent and account pairs for which childs has no row.
	private int getSendWaitCount(List<ShopProductDto> parents, List<ShopProductDto> childs) {
		int cnt = 0;
		for(ShopProductDto parent : parents) {
			String prodcd = parent.getCompayny_goods_cd();

			for(String shopcd : CommonCode.get().getShopCode()) {
				List<ShoppingMallDetailDto> list = CommonCode.get().filterShoppingMallDetailList(shopcd);
				for(ShoppingMallDetailDto dto : list) {
					long child = childs.stream().filter(p->(p.getShopcd().equals(shopcd) && p.getCompayny_goods_cd().equals(prodcd) && p.getShopseq().equals(dto.getShopseq()))).count();
					if(child==0) {
						++cnt;
					}

				}
			}
		}

		return cnt;
	}


	// Builds one row per parent and account. For U, a missing pair gets a 9000 clone and an
	// existing child is kept only when its status equals the tab. Otherwise statuses 9000, 6100
	// and 9100 add only missing pairs as 9000 clones, and other statuses add every pair.
	private List<ShopProductDto> selectTabAll(List<ShopProductDto> parents, List<ShopProductDto> childs, int status, String type){

		List<ShopProductDto> ret_list = new ArrayList<>();

		for(ShopProductDto parent : parents) {
			String prodcd = parent.getCompayny_goods_cd();
			String prodseq = parent.getProdseq();

			for(String shopcd : CommonCode.get().getShopCode()) {
				List<ShoppingMallDetailDto> shoppingMallDetailList = CommonCode.get().filterShoppingMallDetailList(shopcd);

				if(shoppingMallDetailList==null || shoppingMallDetailList.size()==0) {
					continue;
				}

				for(ShoppingMallDetailDto shoppingMallDetailDto : shoppingMallDetailList) {
					String shopseq = shoppingMallDetailDto.getShopseq();
					String shopUserID = shoppingMallDetailDto.getShoppingid();

					ShopProductDto child = childs.stream().filter(p->(p.getShopcd().equals(shopcd) && p.getCompayny_goods_cd().equals(prodcd) && p.getShopseq().equals(shopseq) )).findAny().orElse(new ShopProductDto());
					try {

						if(type.equals("U")) {
							if(child.getShopcd()==null || child.getShopcd().isEmpty()) {
								child = parent.clone(child, shopcd ,shopseq, prodseq, shopUserID, 9000);
								ret_list.add(child);
							} else
								if(child.getSendstats().equals(String.valueOf(status)))
								{
									child = child.clone();
									ret_list.add(child);
								}

						}else
						{
							if(    9000==status
									||
								   6100==status
									||
								   9100==status
									)
							{
								if(child.getShopcd()==null || child.getShopcd().isEmpty()) {
									child = parent.clone(child, shopcd ,shopseq, prodseq, shopUserID, 9000);
									ret_list.add(child);
								}
							}
							else
							{
								if(child.getShopcd()==null || child.getShopcd().isEmpty()) {
									child = parent.clone(child, shopcd ,shopseq, prodseq, shopUserID, 9000);
									ret_list.add(child);
								} else {
									child = child.clone();
									ret_list.add(child);
								}
							}
						}

					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return ret_list;
	}


	// Codes "0" to "3" map to delivery labels; any other code gives "".
	private String setDelv_type(String input) {
		String delv_type = "";

		switch(input) {
		case "0":
			delv_type = "기본배송";
			break;
		case "1":
			delv_type = "무료배송";
			break;
		case "2":
			delv_type = "착불배송";
			break;
		case "3":
			delv_type = "수량별 배송";
			break;
		}

		return delv_type;
	}


	/**컬럼 Table Table Lable Provider*/
	class ProdMstLableProvider1 extends LabelProvider implements ITableLabelProvider, ITableColorProvider {


		/**
		 * Top-grid (mode U) labels by column_name_mst1 index; column 1 is colored by send status,
		 * and rows with product status "1", "2" or "3" are drawn red.
		 */
		@Override
		public String getColumnText(Object element, int columnIndex) {

			ShopProductDto dto = (ShopProductDto) element;
			String value="";
			switch (columnIndex) {
			case 0:
				value = dto.getRowno();
				break;
			case 1:
				value = ShopCommon.getCommonCodeList("PRODUCT_SEND").stream().filter(p->p.getCode().equals(dto.getSendstats())).map(p->p.getName()).findAny().orElse("");
				break;
			case 2:
				value = dto.getShopuserid();
				break;
			case 3:
				value = CommonCode.get().getShoppingMallDetailDtos().stream().filter(p->p.getShopcd().equals(dto.getShopcd())).map(p->p.getShopnm()).findAny().orElse("");
				break;
			case 4:
				value = dto.getClass_nm1();
				break;
			case 5:
				value = dto.getGoods_nm();
				break;
			case 6:
				value = dto.getCompayny_goods_cd();
				break;
			case 7:
				value = dto.getShopprodno();/* 쇼핑몰 상품번호 */
				break;
			case 8:

				break;
			case 9:
				value = "KRW";
				break;
			case 10:
				value = dto.getMarket_price();/*정가*/
				break;
			case 11:
				value = dto.getDescrition();/*설명*/
				break;
			case 12:
				value = String.format("%s\n%s", dto.getChar_1_nm(), dto.getChar_2_nm());
				break;
			case 13:
				value = dto.getModifydt().equals("")?dto.getInsertdt(): dto.getModifydt();
				break;
			case 14:
				value = dto.getSaleenddt();
				break;
			case 15:
				try {
					value = ShopProductDao.get().addinforname(dto).equals("")? "":ShopProductDao.get().addinforname(dto);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 16:
				// pack_code_str is split on "=": the part before it fills the delivery type
				// column, the part after it the cost column.
				List<String> delv = Arrays.asList(dto.getPack_code_str().split("="));
				if(delv.size()>0)
					value = delv.get(0);
				else
					value = "";
				break;
			case 17:
				List<String> delv2 = Arrays.asList(dto.getPack_code_str().split("="));
				if(delv2.size()>1)
					value = delv2.get(1);
				else
					value = "";
				break;
			case 18:
				if(dto.getSendstats().equals("") || dto.getSendstats().equals("-1"))
					value = "수정";
				break;
			case 19:
				if(dto.getSendstats().equals("") || dto.getSendstats().equals("-1"))
					value = "매칭";
				break;
			case 20:
				value = "보기";
				break;
			case 21:
				value = "퀵수정";
				break;
			case 22:
				value = "부가정보";
				break;
			case 23:
				value = dto.getShopmodifycontent();
				break;
			default:
				value = "";
				break;
			}
			return value;
		}



		public Color getBackground(Object element, int columnIndex) {
			Color bgColor = null;
			ShopProductDto dto = (ShopProductDto) element;

			if (columnIndex == 1)
			{
				bgColor = OrderStatus.getInstance().findProductColor(dto.getSendstats());
			}

		
			return bgColor;
		}

		public Color getForeground(Object element, int columnIndex) {
			Color bgColor = null;
			ShopProductDto dto = (ShopProductDto) element;
			if (dto.getStatus().equals("1") || dto.getStatus().equals("2") || dto.getStatus().equals("3")) {
				bgColor = SWTResourceManager.getColor(SWT.COLOR_RED);
			}
			return bgColor;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

	}


	/**컬럼 Table Table Lable Provider*/
	class ProdMstLableProvider2 extends LabelProvider implements ITableLabelProvider, ITableColorProvider {


		/**
		 * Bottom-grid labels by column_name_mst2 index, with the same colors as the top grid.
		 */
		@Override
		public String getColumnText(Object element, int columnIndex) {

			ShopProductDto dto = (ShopProductDto) element;
			String value="";
			switch (columnIndex) {
			case 0:
				value = dto.getRowno();
				break;
			case 1:
				value = ShopCommon.getCommonCodeList("PRODUCT_SEND").stream().filter(p->p.getCode().equals(dto.getSendstats())).map(p->p.getName()).findAny().orElse("");
				break;
			case 2:
				value = dto.getShopuserid();
				break;
			case 3:
				value = CommonCode.get().getShoppingMallDetailDtos().stream().filter(p->p.getShopcd().equals(dto.getShopcd())).map(p->p.getShopnm()).findAny().orElse("");
				break;
			case 4:
				value = dto.getClass_nm1();
				break;
			case 5:
				value = dto.getGoods_nm();
				break;
			case 6:
				value = dto.getCompayny_goods_cd();
				break;
			case 7:
				value = dto.getDelv_cost();
				break;
			case 8:

				break;
			case 9:
				value = "KRW";
				break;
			case 10:
				value = dto.getGoods_cost();
				break;
			case 11:
				value = dto.getDescrition();/*설명*/
				break;
			case 12:
				value = String.format("%s\n%s", dto.getChar_1_nm(), dto.getChar_2_nm());
				break;
			case 13:
				value = dto.getModifydt().equals("")?dto.getInsertdt(): dto.getModifydt();
				break;
			case 14:
				value = dto.getSaleenddt();
				break;
			case 15:
				if(dto.getSendstats().equals("8000")) {
					try {
						value = ShopProductDao.get().addinforname(dto).equals("")? "":ShopProductDao.get().addinforname(dto);
					} catch (Exception e) {
						e.printStackTrace();
					}}
				break;
			case 16:
				value = setDelv_type(dto.getDelv_type());/*배송*/
				break;
			case 17:
				String notice = "";
				// Adds ", " after every "원" except one at the end: "3000원5000원" becomes "3000원,
				// 5000원"; a notice without "원" shows nothing.
				if(dto.getNotice().contains("원"))
					notice = dto.getNotice().replaceAll("(원)(?!$)", "$1, ");

				value = notice;
				break;
			case 18:
				if(dto.getSendstats().equals("")||dto.getSendstats().equals("-1"))
					value = "수정";
				break;
			case 19:
				if(dto.getSendstats().equals("")||dto.getSendstats().equals("-1"))
					value = "매칭";
				break;
			case 20:
				if(dto.getSendstats().equals("")||dto.getSendstats().equals("-1"))
					value = "보기";
				if(dto.getSendstats().equals("8000"))
					value = "보기";
				break;
			case 21:
				if(dto.getSendstats().equals("8000"))
				value = "퀵수정";
				break;
			case 22:
				if(dto.getSendstats().equals("8000"))
				value = "부가정보";
				break;
			case 23:
				value = dto.getShopmodifycontent();
				break;
			default:
				value = "";
				break;
			}
			return value;
		}



		public Color getBackground(Object element, int columnIndex) {
			Color bgColor = null;
			ShopProductDto dto = (ShopProductDto) element;

			if (columnIndex == 1)
			{
				bgColor = OrderStatus.getInstance().findProductColor(dto.getSendstats());
			}

			return bgColor;
		}

		public Color getForeground(Object element, int columnIndex) {
			Color bgColor = null;
			ShopProductDto dto = (ShopProductDto) element;
			if (dto.getStatus().equals("1") || dto.getStatus().equals("2") || dto.getStatus().equals("3")) {
				bgColor = SWTResourceManager.getColor(SWT.COLOR_RED);
			}
			return bgColor;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

	}


    // Tree labels (A and C) by column_name_mst index; column 1 shows the product status name for
    // master rows (send status "" or "-1") and the send status name otherwise.
    class ProdMstLableProvider extends ColumnLabelProvider implements ITableLabelProvider, ITableColorProvider {
    	
		@Override
		public String getColumnText(Object element, int columnIndex) {
			
			ShopProductDto dto = (ShopProductDto)element;
			String value = "";
			
			switch(columnIndex) {
				case 0 : value = dto.getRowno();					break;
				case 1 : 
					if (dto.getSendstats().equals("-1") || dto.getSendstats().equals("")) {
						value = dto.getStatus_nm();}
					else {
						value = ShopCommon.getCommonCodeList("PRODUCT_SEND").stream().filter(p -> p.getCode().equals(dto.getSendstats())).map(p -> p.getName()).findAny().orElse("");
					}
					break;
				case 2 : value = dto.getShopuserid();				break;
				case 3 : value = CommonCode.get().getShoppingMallDetailDtos().stream().filter(p -> p.getShopcd().equals(dto.getShopcd())).map(p -> p.getShopnm()).findAny().orElse("");		break;
				case 4 : value = dto.getClass_nm1();				break;
				case 5 : value = dto.getGoods_nm();					break;
				case 6 : value = dto.getCompayny_goods_cd();		break;
				case 7 : value = dto.getShopprodno();				break;
				case 9:		value = "KRW";							break;
				case 10:	value = dto.getGoods_price();			break;
				case 11:	value = dto.getDescrition();			break;
				case 12:	value = String.format("%s\n%s", dto.getChar_1_nm(), dto.getChar_2_nm());		break;
				case 13:	value = (dto.getModifydt().equals("")) ? dto.getInsertdt() : dto.getModifydt();				break;
				case 14:	value = dto.getSaleenddt();				break;
				case 15:
					if (dto.getSendstats().equals("8000")) {
						try {
							value = ShopProductDao.get().addinforname(dto).equals("") ? "" : ShopProductDao.get().addinforname(dto);
						} catch (Exception e) { e.printStackTrace();}
					}
					break;
				case 16:
					List<String> delv = Arrays.asList(dto.getPack_code_str().split("="));
					if(delv.size() > 0) {value = delv.get(0);} else {value="";}
					break;
				case 17:
					List<String> delv1 = Arrays.asList(dto.getPack_code_str().split("="));
					if(delv1.size() > 1) {value = delv1.get(1);} else {value="";}
					break;
				case 18:
					if (dto.getSendstats().equals("") || dto.getSendstats().equals("-1")) {value = "수정";}
					break;
				case 19:
					if (dto.getSendstats().equals("") || dto.getSendstats().equals("-1")) {value = "매칭";}
					break;
				case 20: 
					if (dto.getSendstats().equals("") || dto.getSendstats().equals("-1")) {value = "보기";}
					if (dto.getSendstats().equals("8000") || dto.getSendstats().equals("7000") || dto.getSendstats().equals("6000")) {value = "보기";}
					break;
				case 21: 
					if (dto.getSendstats().equals("8000") || dto.getSendstats().equals("7000") || dto.getSendstats().equals("6000")) {value = "퀵수정";}
					break;
				case 22: if (dto.getSendstats().equals("8000") || dto.getSendstats().equals("7000") || dto.getSendstats().equals("6000")) {value = "부가정보";}
					break;
				case 23:	value = dto.getShopmodifycontent();		break;
			}
		
			return value;
		}
		
		@Override
		public Color getBackground(Object element, int columnIndex) {
			Color bgColor = null;
			ShopProductDto dto = (ShopProductDto)element;
			switch(columnIndex) {
				case 1: 
					bgColor = OrderStatus.getInstance().findProductColor(dto.getSendstats());
					break;
			}
			
			return bgColor;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			Color bgColor = null;
			ShopProductDto dto = (ShopProductDto)element;
			
			if(dto.getStatus().equals("1")	|| dto.getStatus().equals("2")	|| dto.getStatus().equals("3")) 
			{ bgColor =SWTResourceManager.getColor(SWT.COLOR_RED);  }
			
			return bgColor;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			Image img = null;
			
			return img;
		}
	}

	// Sorts the grid's input by the clicked header and flips the shared flag. Numeric columns
	// parse their text as ints, 판매량 treats "" as 0, and the header text picks the field, so the
	// same title sorts the same field in both grids.
	private void headerClickSort(String headerName, GridTableViewer x) {
		switch(headerName) {
			case "No.": 
				if(flag) { 
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h1.getRowno()) - Integer.parseInt(h2.getRowno());
						}					
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h2.getRowno()) - Integer.parseInt(h1.getRowno());
						}
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "카테고리": 
				if(flag) { 
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getGmcategnm)).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getGmcategnm).reversed()).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "쇼핑몰코드": 
				if(flag) { 
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getShopprodno)).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getShopprodno).reversed()).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "상품코드":
				if(flag) { 
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getCompayny_goods_cd)).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getCompayny_goods_cd).reversed()).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "상품명": 
				if(flag) { 
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getGoods_nm)).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getGoods_nm).reversed()).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "판매가": 
				if(flag) {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h1.getMarket_price()) - Integer.parseInt(h2.getMarket_price());
						}					
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h2.getMarket_price()) - Integer.parseInt(h1.getMarket_price());
						}
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "배송비": 
				if(flag) {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h1.getDelv_cost()) - Integer.parseInt(h2.getDelv_cost());
						}					
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h2.getDelv_cost()) - Integer.parseInt(h1.getDelv_cost());
						}
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "원가":
				if(flag) {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h1.getGoods_cost()) - Integer.parseInt(h2.getGoods_cost());
						}						
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h2.getGoods_cost()) - Integer.parseInt(h1.getGoods_cost());
						}
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "판매량":
				if(flag) {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h1.getDescrition().equals("") ? "0" : h1.getDescrition()) - Integer.parseInt(h2.getDescrition().equals("") ? "0" : h2.getDescrition());
						}						
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(new java.util.Comparator<ShopProductDto>() {
						@Override
						public int compare(ShopProductDto h1,ShopProductDto h2) {
							return Integer.parseInt(h2.getDescrition().equals("") ? "0" : h2.getDescrition()) - Integer.parseInt(h1.getDescrition().equals("") ? "0" : h1.getDescrition());
						}
					}).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
			case "부가정보명":
				if(flag) {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getSeq)).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = false;
				} 
				else {
					List<ShopProductDto> toplist = (List<ShopProductDto>)x.getInput();
					toplist = toplist.stream().sorted(Comparator.comparing(ShopProductDto::getSeq).reversed()).collect(Collectors.toList());
					x.setInput(toplist); x.refresh(); flag = true;
				}
				break;
		}
		
	}
	

	// 상품정보 옵션 검색 dialog오픈
	private void btn_searchOption_selectionEvent() {
		
		// Packs the current search (shop and account from the shop tree, bottom tab status, dome,
		// folder, normalized category, dates, field and text) into SchSearchOptionDTO and opens
		// the scheduler option dialog. An account row is needed, because the seq is parsed as an
		// int.
		String searchgubun = scb_searchstats.getSelectionValue();  // 검색구분값
		String searchtxt = txt_search.getText();
		
		// Text area에 엔터로 입력한 경우 매칭할 검색 대상 콤마로 연결
		if(searchgubun.equals("COMPAYNY_GOODS_CD") || searchgubun.equals("SHOPPRODNO")) {
			searchtxt = String.join(",", searchtxt.split("\\r\\n"));
			txt_search.setText(searchtxt);
		}
		
		String prodFrom = "", prodTo = "";
		
		// 등록일(전송일)검색  OPTION(YYYY-MM-DD 00:00:00)
		if(txt_datafrom.getText().trim().length() > 0
		&& txt_datato.getText().trim().length() > 0 ) {
			prodFrom = txt_datafrom.getText() + " 00:00:00";
			prodTo = txt_datato.getText() + " 23:59:59";
		}
		
		// top쇼핑몰 선택부분(Shop code, Shop seq)
		TreeItem [] item = tree.getSelection();
		String shopCd = "", shopSeq = "";
		if(item.length > 0) {
			shopCd = item[0].getText(2); shopSeq = item[0].getText(3);
		}
			
		// 선택 전송 상태 값
		int shopsendstatus = TabManagerList.get().getStatus_bottom(tabFolder_bottom);
				
		// 도메인몰 선택 값
		String dome = "";
		if(YDMASessonUtil.getLoginType() == 2) dome = scb_domemall.getSelectionValue();
		
		String folder = "";
		try {
			TreeItem [] item_1 = tree_1.getSelection();
			folder = item_1[0].getText(2);
		} catch(Exception e) {e.printStackTrace();}
		
		String categ = "";
		try {
			TreeItem [] item_2 = tree_2.getSelection();
			categ = item_2[0].getText(2);
			// Same normalization as normalizeCategory.
			categ = categ.replaceAll("0+$", "");
			if(categ.length() % 2 != 0) categ = categ.concat("0");
		} catch(Exception e) {e.printStackTrace();}
		
		String shopId = "";
		try {
			shopId = ShopCommonDao.getShopId(shopCd, Integer.parseInt(shopSeq));
		} catch (Exception e1) {
			e1.printStackTrace(); MessageDialog.openError(getShell(), "검색조건 저장","");return;
		}
		
		SchSearchOptionDTO schSearchOptionDTO = new SchSearchOptionDTO();
		schSearchOptionDTO.setShopcd(shopCd);	schSearchOptionDTO.setShopseq(Integer.parseInt(shopSeq));
		schSearchOptionDTO.setShopsendstatus(shopsendstatus);		schSearchOptionDTO.setCategory(categ);		schSearchOptionDTO.setDomemall(dome);
		schSearchOptionDTO.setFolder(folder);		schSearchOptionDTO.setDate_from(prodFrom);		schSearchOptionDTO.setDate_to(prodTo);
		schSearchOptionDTO.setSearch_gubun(searchgubun);		schSearchOptionDTO.setSearch_text(searchtxt);		schSearchOptionDTO.setShopid(shopId);
		
		ProductSchedulerShopSearchOptionDialog dialog = new ProductSchedulerShopSearchOptionDialog(getShell(), this, schSearchOptionDTO);
		dialog.open();
	}

	
	/**
	 * 에러 메세지 다이얼로그
	 * @param message
	 */
	private void showErrorDialog(String message) {
		// Modal error box with an OK button.
		MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
		  
		messageBox.setText("오류 발생");
		messageBox.setMessage(message);
		
		messageBox.open();
	}

	
	/**
	 * 단순히 progresbar의 상태만 변경해주는 메서드.
	 * @param title
	 * @param value
	 */
	private void setValue(String title, int value) {
		// Updates the progress window's text and value without logging.
		YDMAProgressBar.get().setValue(title, value);
	}

	
	/**
	 * progresbar의 상태를 변경시키며 jobLog를 기록.
	 * 
	 * @param title
	 * @param value
	 * @param shopProductDto
	 * @param jobType
	 * @param jobResult
	 * @param logMsg
	 */
	private void setValueAndJobLogForProdIn(String title, int value, ShopProductDto shopProductDto, String jobType, String jobResult, String logMsg) {
		// Updates the progress window and writes a job log for a shop row.
		YDMAProgressBar.get().setValueAndJobLogForProdIn(title, value, shopProductDto, jobType, jobResult, logMsg);
	}


	/**
	 * progresbar의 상태를 변경시키며 jobLog를 기록.
	 * @param title
	 * @param value
	 * @param shopProductDto
	 * @param jobType
	 * @param jobResult
	 * @param logMsg
	 */
	private void setValueAndJobLogForProdInfo(String title, int value, ShopProductDto shopProductDto ,String jobType, String jobResult, String logMsg) {
		// Updates the progress window and writes a job log for a product-info row.
		YDMAProgressBar.get().setValueAndJobLogForProdInfo(title, value, shopProductDto, jobType, jobResult, logMsg);
	}
}
