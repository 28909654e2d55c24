package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ShopCatInfDto;
import com.qualevex.mlink.shop.dao.ShopCateInfoDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopOptionDto;
import com.qualevex.mlink.shop.dao.ShopOptionProductInfoDao;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShopProductOptionDto;
import com.qualevex.mlink.shop.domesin.DomesinLogin;
import com.qualevex.mlink.shop.domesin.DomesinSessonUtil;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.tot.common.YDMAProperties;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.SabangNetDao;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

public class Product11stManager extends Composite {
	/**
	 * Element 0 is read as a toggle by search(): when it is false the folder and category filters
	 * are replaced by "None" instead of being read from the two trees.
	 */
	final boolean[] isOn = new boolean[]{true};
	public static String TITLE_MST 				= "상품관리";
	
	private List<ShopProductDto>  parents_original = null;
	private List<ShopProductDto>  childs_original = null;
	private List<ShopProductDto>  childs_copy = null;
	private List<ShopCateInfoDto> CateinfoList = null;
	private List<ShopCatInfDto> CateMapinfoList = null;
	private String img_path  = "";
	private TreeViewer gridTableViewer;
	
	private Combo cb_purch;
	
	private ShopCombo scb_paing;
	private ShopCombo scb_searchstats;
	private Text txt_search;
	private int allcount = 0;
	private Map<Integer,List<ShopProductDto>> totalList = null;
	private int  totalpage;
	String cmdID = "A";
	private ShopCombo scb_domemall;
	
	/**
	 * Sending depends on send status codes. Rows in 8000 are never sent. Only 9000, 6100, 9100,
	 * 7000, 6000 and 5000 reach the dialog.
	 */
	protected void openSendShopAdditionalInfo(boolean isAdditional){
		try {
			List<ShopProductDto> listAdd = getSelectionList();
			if(listAdd.size() == 0) {
				MessageDialog.openInformation(getShell(),TITLE_MST,"쇼핑몰에 전송할 상품을 선택하세요.");
				return;
			}
			// In "U" mode a single 8000 row blocks the whole send, whereas other modes only warn
			// and drop those rows.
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
					// The shop code, shop sequence and status of the first selected row are used
					// for the whole reload, so the query treats every selected row as belonging to
					// that one shop and status.
					String shopcd = listAdd.stream().findFirst().map(p->p.getShopcd()).orElse("");
					String shopSeq = listAdd.stream().findFirst().map(p->p.getShopseq()).orElse("");
					String sendstatus = listAdd.stream().findFirst().map(p->p.getSendstats()).orElse("");
					// The selection is replaced by the freshly loaded rows with category ids set.
					// Those rows still go through the status filter below.
					listAdd = ShopProductDao.get().getShopProductListForModify(query, shopcd, shopSeq,sendstatus);
					listAdd =  MLinkCommon.get().getCategorysShopCidSetting(null, listAdd);
				}
			}else {
				// This only warns. The 8000 rows are removed by the status filter that follows.
				long idx = listAdd.stream().filter(d->d.getSendstats().equals(String.valueOf(8000))).count();
				if(idx > 0) {
					MessageDialog.openInformation(getShell(),TITLE_MST,"판매중인 상품 " + idx + "건이 포함되어 있습니다. \n해당상품은 전송되지 않으며 나머지 상품은 쇼핑몰에 전송됩니다.");
				}
			}
			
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
	
	/**
	 * Each stored option of the product becomes one ShopOptionDto. The seller item id and vendor
	 * item id always start empty. If loading fails, the options built up to that point are
	 * returned, which is an empty list when the lookup itself fails.
	 */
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

	/**
	 * The command is resolved through the services of the active part in the active workbench
	 * window. Errors raised while executing it are only printed.
	 */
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
		  // The failure count is reset on every call, so it reflects only this batch.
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
	
	private void getShoppingName() {
		ShoppingMallDao dao = new ShoppingMallDao();
		
		try {
			dao.getShopDealTrade();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCustmerNMItems(List<String> list) {
		// Only the third element of the list becomes the single combo item, so the list needs at
		// least three entries.
		cb_purch.setItems(new String[] {list.get(2)});
		cb_purch.select(0);
	}
	
	
	protected void openCustDetail() {
		ProductNCustList d = new ProductNCustList(getShell(),this);
		d.open();
	}
	
	List<List<String>> cate = new ArrayList<>();
	
	/**
	 * Fills the from/to date fields for a preset label and always returns the pair computed from
	 * getZMonthDiffDay(-1, ...). A label with no case leaves both fields unchanged.
	 */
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
			// The range starts on the first day of the current month, e.g. "yyyy-MM" formatted as
			// "2024-05" becomes "2024-05-01".
			txt_datafrom.setText(Time + "-01");
			txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());
			break;
			
		case "month1" :
			calendar = Calendar.getInstance();
			// Calendar clamps the day when the target month is shorter, so day 31 minus one month
			// in a 30-day month gives day 30.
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
	
	private Button btn_excel_top;
	private Button btn_totdelete;
	private Button btn_totmove;
	private Button btn_delThumbnailError;
	private Button btn_sync;
	private Button today;
	private Label lblAaa;
	private Composite composite_2;
	private Composite composite_3;
	private TabFolder tabFolder_top;
	private TabItem tabItem;
	private Composite composite_4;
	private Label lblNewLabel_10;
	private Label lblNewLabel_11;
	private Combo cb_choicepage;
	private Button btn_back;
	private Label lblNewLabel_12;
	private Button btn_next;
	private Combo cb_paing;
	private ComboViewer comboViewer;
	private ScrolledComposite scrolledComposite;
	private Text txt_datafrom;
	private Text txt_datato;
	private Combo cb_dtlSearch;
	private TabFolder tabFolder_bottom;
	private Composite composite_6;
	private Label label;
	private Label label_1;
	private Label label_2;
	private Label label_3;
	private ToolBar toolBar_1;
	private ToolItem tltmNewItem_5;
	private ToolBar toolBar_2;
	private ToolBar toolBar_3;
	private ToolBar toolBar_4;
	private ToolItem tltmNewItem_6;
	private ToolItem tltmNewItem_7;
	private ToolItem tltmNewItem_8;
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
	private Composite composite_7;
	private ToolBar toolBar;
	private ToolItem tltmNewItem_2;
	private ToolBar toolBar_12;
	private ToolItem tltmNewItem_11;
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
	private Combo cmb_btmProdCountUse;
	private ShopCombo scb_btmProdCountUse;
	private Combo cmb_setDate;
	private ShopCombo scb_setDate;
	private Button btn_resetSearch;
	private Label lblNewLabel_5;
	private Composite comp_search;
	private Composite comp_date;
	
	/**
	 * A page already held in totalList is shown from memory, with its children attached. Otherwise
	 * a full search runs with isSearch false.
	 */
	private void search(String prodFrom, String prodTo,int page) {
		List<ShopProductDto> list = totalList.get(page);
		if(list != null && list.size() > 0) {
			gridTableViewer.setInput(getChilds(totalList.get(page),childs_copy));
			gridTableViewer.refresh();
		}else {
			search(prodFrom, prodTo, false);
		}
	}

	protected void search(String prodFrom, String prodTo,boolean isSearch) {
		allcount = 0;
		childs_original = new ArrayList<>();
		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		// For product-code and shop-number searches, one value per line is turned into a
		// comma-separated list, and that list is written back into the search box.
		if(searchgubun.equals("COMPAYNY_GOODS_CD") || searchgubun.equals("SHOPPRODNO")) {
			searchtxt =  String.join(",", searchtxt.split("\\r\\n"));
			txt_search.setText(searchtxt);
		}
		try {
				IShopProgress loading = new ShopLoadingBar(getShell());
				try {
				// Login type 2 needs the Domesin category data, so it logs in first when that data
				// is not loaded yet.
				if(YDMASessonUtil.getLoginType() == 2 && DomesinSessonUtil.get().getLargeCategory() == null) {
					DomesinLogin.get().Login();
				}
				CateinfoList = ShopProductDao.get().getCatInfoAll();
				// The category mapping is loaded only when the login type is not 2.
				if(YDMASessonUtil.getLoginType() != 2) {					
					CateMapinfoList = ShopProductDao.get().getCatMapInfoAll();
				}
				// The two parts are joined with a backslash, giving a Windows-style folder path.
				img_path = String.format("%s\\%s",YDMASessonUtil.getAppPath(YDMAProperties.getInstance().getAppProperty("Product.image.productImage2")),YDMASessonUtil.getImageFolderName());

				long start = System.currentTimeMillis();
				// A non-numeric block size throws here. The inner catch prints it, so no search
				// happens.
				int block = Integer.parseInt(cb_choicepage.getText());
				int page = 1;
				// A paging value of -1 jumps to the last page. Otherwise the page comes from
				// cb_paing when an entry past index 0 is selected, and defaults to 1.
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
					// The Domesin mall filter applies only to login type 2 and stays empty
					// otherwise.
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
				
				// The system setting decides both the query and how the result is modelled. The
				// "Y" branch below depends on the rows from this query.
				if(dto1.getOutofprodinfo().equals("Y")) {
					parents_original = ShopProductDao.get().getShopProductList(dome, folder, categ, searchgubun, searchtxt,prodFrom, prodTo,block,page,shopsendstatus);
				}else {
					parents_original = ShopProductDao.get().getShopProductList_OutOfProdinfo(dome, folder, categ, searchgubun, searchtxt,prodFrom, prodTo,block,page,shopsendstatus);
				}
				
				childs_original = new ArrayList<ShopProductDto>();
				// On an empty result the grid is cleared and the tab counts are recomputed with
				// the same filters. The finally block closes the loading bar a second time.
				if(parents_original.size() == 0) {
					loading.close();
					MessageDialog.openInformation(getShell(),TITLE_MST,"검색된 내용이 없습니다.");
					gridTableViewer.setInput(null);
					getModel();
					setCountInitTab(dome,folder,categ,searchgubun,searchtxt,prodFrom, prodTo);
					return;
				}
				if(dto1.getOutofprodinfo().equals("Y")) {
					// Rows whose shop code is "0" are the parents. Every other row is treated as a
					// child and kept in childs_original.
					List<ShopProductDto> child = parents_original.stream().filter(p->!p.getShopcd().equals("0")).collect(Collectors.toList());
					if(child != null && child.size() > 0) {
						childs_original.addAll(child);
					}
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
				// Elapsed time is logged in seconds, e.g. 1534 ms is printed as 1.534.
				YDMAStringUtil.Print("시작 : " + startStr + ",종료 : " + endStr + ", 실행시간 : " + (elapsedTimeMillis / 1000.0) + "초");
				
				// Counts are always refreshed starting from page 1, using the filters actually
				// applied, including the "None" folder and category when the toggle is off.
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
}
