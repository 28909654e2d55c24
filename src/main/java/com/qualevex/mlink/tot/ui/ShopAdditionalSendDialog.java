/*
 * Edits the per-mall "additional info" entries attached to a batch of products and then queues
 * those products for registration and update on their shopping malls. The constructors reduce the
 * product list to one row per distinct shop code, user id and store sequence. createDialogArea
 * draws one checkbox-and-combo row per entry in that list. The add, modify, copy and delete
 * buttons act on exactly one checked row; they open a per-mall editor and then reload the master
 * list of additional-info rows. okPressed builds the send list, loads the chosen additional info
 * into MapProductAddition through isAdditionalList, and hands the products to the registration
 * queue. sendModifyData then splits them into work groups on ShopWorkDataQueue, reading the
 * entries that isAdditionalList stored.
 */
package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.CodeItem;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.common.ShopWorkDataQueue;
import com.qualevex.mlink.shop.common.Tuple;
import com.qualevex.mlink.shop.dao.MallDTO;
import com.qualevex.mlink.shop.dao.RegProductOption;
import com.qualevex.mlink.shop.dao.ResultDto;
import com.qualevex.mlink.shop.dao.Shop72TimeAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopAddrMstDto;
import com.qualevex.mlink.shop.dao.ShopAlwayzAdditionDto;
import com.qualevex.mlink.shop.dao.ShopCafe24AdditionDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopCoupangAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopGmarketAdditionDto;
import com.qualevex.mlink.shop.dao.ShopInterParkAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopKakaoStoreAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopMelchiAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShopProductNaverStoreAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductSendDto;
import com.qualevex.mlink.shop.dao.ShopProductTossShoppingAdditionDto;
import com.qualevex.mlink.shop.dao.ShopSSGAdditionDto;
import com.qualevex.mlink.shop.dao.ShopTmonAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopWeMarketAdditionDto;
import com.qualevex.mlink.shop.dao.ShopWorkDao;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.dao.shop11stAdditionalDto;
import com.qualevex.mlink.shop.dao.shopAuctionAdditionDto;
import com.qualevex.mlink.shop.data.godomall.ShopGodomallAdditionalDto;
import com.qualevex.mlink.shop.data.lotteon.ShopLotteOnAdditionalDto;
import com.qualevex.mlink.shop.domesin.DomesinMarginDto;
import com.qualevex.mlink.shop.mlink.MLinkProductConnection;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;

import java.awt.FileDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * A JFace dialog whose widget state lives in list_shopAddr and mall_List. Both are filled once, in
 * sendshop order, by createDialogArea, and are read by every button handler and by okPressed.
 */
public class ShopAdditionalSendDialog extends CommandDialog{
	 /**
	  * Process-wide holder for mall metadata, shared by every instance of this dialog. init() must
	  * run before getMapShopUserList, filterMapShopUserList or the shop-name lookups in this
	  * dialog return loaded data, and each dialog constructor calls it again.
	  */
	 public static class CommonCode{
		/**
		 * Starts at 1 and is replaced by the DAO value in init(). modifyEdit, modifySoldOut and
		 * modifyDelete copy it into every queued ShopProductSendDto as its multi-thread count.
		 */
		int MultiThreadCnt = 1;
		/**
		 * Evaluated once, when the singleton is constructed at class load. It holds the code of
		 * each entry in the "PRODUCT_SHOP" common-code list, in that list's order.
		 */
		final List<String> ShopList = ShopCommon.getCommonCodeList("PRODUCT_SHOP").stream().map(p->p.getCode()).collect(Collectors.toList());
		/**
		 * Created eagerly with the class, so get() never returns null. Because the instance is
		 * shared, the most recent init() decides what every caller sees.
		 */
		private static CommonCode instance = new CommonCode();		
		
		/**
		 * Two-level index built by init(): shop code, then shopping id, then the detail rows for
		 * that pair.
		 */
		Map<String, Map<String,List<ShoppingMallDetailDto>>> mapShopUserList;
		
		List<ShoppingMallDetailDto> shoppingMallDetailDtos;
		
		public Map<String, Map<String,List<ShoppingMallDetailDto>>> getMapShopUserList() {
			return mapShopUserList;
		}
		
		/**
		 * 사용자 아이디가 지정되지 않았으면 해당 쇼핑몰의 전체 계정 맵을, 지정되었으면 그 계정만 담은 맵을 반환한다.
		 * @param shopcd
		 * @return
		 */
		public Map<String,List<ShoppingMallDetailDto>> filterMapShopUserList(String shopcd)
		{
			if(shopuserid.isEmpty())
			{
				return mapShopUserList.get(shopcd);
			}
			else
			{
				Map<String,List<ShoppingMallDetailDto>> ret = new HashMap<String, List<ShoppingMallDetailDto>>();
				ret.put(shopuserid, mapShopUserList.get(shopcd).get(shopuserid));
				return ret;
			}
		}
		
		public void setMapShopUserList(Map<String, Map<String,List<ShoppingMallDetailDto>>> mapShopUserList) {
			this.mapShopUserList = mapShopUserList;
		}
		
		public List<ShoppingMallDetailDto> getShoppingMallDetailDtos() {
			return shoppingMallDetailDtos;
		}
		public void setShoppingMallDetailDtos(List<ShoppingMallDetailDto> shoppingMallDetailDtos) {
			this.shoppingMallDetailDtos = shoppingMallDetailDtos;
		}
		/**
		 * Reloads the thread count and the full detail list, then rebuilds mapShopUserList from
		 * that list. A DAO failure propagates, which leaves the fields that were not yet
		 * reassigned holding their previous values.
		 */
		public void init() throws Exception
		{
			MultiThreadCnt = ShopWorkDao.get().getMultiThreadCnt();
			shoppingMallDetailDtos  = ShopCommonDao.get().ShoppingMallDetailList();
			
			// Example: rows (A,id1), (A,id2), (A,id1) group into {A: {id1: two rows, id2: one
			// row}}. Both levels are hash maps, so key order is not defined.
			mapShopUserList = shoppingMallDetailDtos.stream().collect(
					Collectors.groupingBy(
							ShoppingMallDetailDto::getShopcd,
							Collectors.groupingBy(ShoppingMallDetailDto::getShoppingid)
							)
					);
		}
		/**
		 * Optional shop-code filter read by getShopCode. While it is empty, getShopCode returns
		 * every code in ShopList.
		 */
		private String shopcd = "";
		private String shopuserid = "";
		public static CommonCode get()
		{
			return instance;
		}
		public String getShopcd() {
			return shopcd;
		}
		public void setShopcd(String shopcd) {
			this.shopcd = shopcd;
		}
		public String getShopuserid() {
			return shopuserid;
		}
		public void setShopuserid(String shopuserid) {
			this.shopuserid = shopuserid;
		}
		public List<String> getAllShopCode()
		{
			return this.ShopList;
		}
		/**
		 * Returns a one-element list holding shopcd when a filter is set, otherwise the shared
		 * ShopList itself.
		 */
		public List<String> getShopCode()
		{
			if(! shopcd.isEmpty())
			{
				return Arrays.asList(shopcd);
			}
			else
			{
				return this.ShopList; 
			}
			
		}
	}
	// 상품등록 판매몰 콤보 선택 정보
	private static class MallSelect{
		private String shopcd;
		private String shopseq;
		private ShopCombo combo;
		public MallSelect(String shopcd,String shopseq,ShopCombo combo)
		{
			this.shopcd = shopcd;
			this.shopseq = shopseq;
			this.combo= combo;
		}
		public String getShopcd() {
			return shopcd;
		}
		public String getShopseq() {
			return shopseq;
		}
		public ShopCombo getCombo() {
			return combo;
		}
	}
	
	
  /**
   * Used as the shell title and as the caption of the result message boxes.
   */
  String TITLE = "상품등록 송신";
  String[][] column_name = {{"NO.","50"},
			  				{"제목","330"},
			  				{"코드","50"},
			  				{"카테고리(쇼핑몰)","250"},
			  				{"등록일","100"},
			  				{"수정일","100"}};
  String[][] column_name1 = {{"NO.","50"},
		  			 		 {"제목","330"},
		  			 		 {"코드","50"},
		  			 		 {"판매가","150"},
		  			 		 {"등록일","200"},
		  			 		 {"수정일","200"}};
  Product11stManager opener;
  ProductDomesinModifyDialog opener1;
  static String host;
	Button btnOk;
	Button btnCancel;
	JFrame frame;
	FileDialog fd;
	boolean kakaoFlag = false;
  Composite composite_opt;
  public GridTableViewer tableViewer_opt;
  Label lbImage1;	
  JLabel lb;
  String imgTargetPath;
  String imgTargetPath2;
  String imgTargetPath3;
  String Prodprodcd;
  private Label label_3;
  private Label label_4;
  private Composite composite_4;
  private Composite composite_5;
  private Composite composite_6;
  private Composite composite_7;
  private Label label_23;
  List<String> list;
  List<String> joinlist;
  private ScrolledComposite scrolledComposite;
  String shopseq;
  List<Tuple> sendshop;
  Button btn_price;
  Button btn_price1;
  Button btn_detail;
  Button btn_detail1;
  Button btn_prodnm;
  Button btn_prodnm1;
  Button btn_categ;
  Button btn_categ1;
  Button btn_addrone;
  Button btn_addrone1;
  Button btn_save;
  Button btn_dosin;
  Button btn_prodnmNkeyword;
  Button btn_prodnmNRandom;
  Button btn_remarkNprodnm;
  List<ShopProductDto> data_list;
  ShopOrderMstDto dto;
  Label lblNewLabel_9;
  /**
   * One entry per row, appended in sendshop order by createDialogArea. Unchecked rows are
   * included, so okPressed sends every row's combo value.
   */
  List<MallSelect> mall_List = new ArrayList<>();
  /**
   * Filled by setAdditionalList and read by the three modify methods. The key is shopcd+shopseq
   * for registration lookups and shopcd+shopseq+seq for update lookups. Example: "shop0055", "1"
   * and "12" give "shop00551" and "shop0055112".
   */
  Map<String, ShopProductAdditionDto> MapProductAddition = new HashMap<>();
  List<ShoppingMallDetailDto> shoppingMallDetaillist;
  TreeItem rootItem;
  /**
   * Master rows of additional info for all malls. Each row's combo lists the rows matching its
   * shop code and store sequence, and the list is reloaded after every add, modify, copy or
   * successful delete.
   */
  List<ShopAddrMstDto> shopAddrMstDtos=null;
	private Button btnCheckButton;
	private Label lblShopNm;
	private Label lblUserID;
	private Label lblShopseq;
	private ShopCombo cb;
	private Combo cbInfo;
	 /**
	  * Row index to row widgets. Keys run 0 to n-1 in sendshop order, which the add handler relies
	  * on when it maps a tuple to its row with sendshop.indexOf.
	  */
	 Map<Integer, ShopAddr> list_shopAddr =new HashMap<>();
	/**
	 * A separate load of the mall detail rows. The add and modify paths resolve account details
	 * from it, and okPressed passes it to sendQueueRegProduct.
	 */
	private List<ShoppingMallDetailDto> shoppingMallDetailDtos;
	private List<ShoppingMallDetailDto> shopDetail;
	private List<ShoppingMallDetailDto> aa;
	private Label lblNewLabel_4;
	/**
	 * Holds one row's widgets. The dialog's same-named fields are overwritten on every loop pass,
	 * so only these holders keep per-row references.
	 */
	private static class ShopAddr {
		private Button btnCheckButton;
		private Label lblShopNm;
		private Label lblShopseq;
		private ShopCombo cb;
		private Combo cbInfo;
		public ShopAddr(Button btnCheckButton,Label lblShopNm, Label lblShopseq,ShopCombo cb,
				Combo cbInfo) {
			super();
			this.btnCheckButton = btnCheckButton;
			this.lblShopNm = lblShopNm;
			this.lblShopseq = lblShopseq;
			this.cb = cb;
			this.cbInfo = cbInfo;
		}
		public Button getBtnCheckButton() {
			return btnCheckButton;
		}
		public void setBtnCheckButton(Button btnCheckButton) {
			this.btnCheckButton = btnCheckButton;
		}
		public Label getLblShopNm() {
			return lblShopNm;
		}
		public void setLblShopNm(Label lblShopNm) {
			this.lblShopNm = lblShopNm;
		}
		public Label getLblShopseq() {
			return lblShopseq;
		}
		public void setLblShopseq(Label lblShopseq) {
			this.lblShopseq = lblShopseq;
		}
		public ShopCombo getCb() {
			return cb;
		}
		public void setCb(ShopCombo cb) {
			this.cb = cb;
		}
		public Combo getCbInfo() {
			return cbInfo;
		}
		public void setCbInfo(Combo cbInfo) {
			this.cbInfo = cbInfo;
		}
		
	}
	/**
	 * Loads the shared mall metadata and the address master list, and stores the opener. Any load
	 * exception is only printed, so construction always continues to build sendshop from the
	 * product list.
	 */
	public ShopAdditionalSendDialog(Shell parentShell,Product11stManager opener,List<ShopProductDto> data_list) {
	     super(parentShell);
	     try {
	    	 	CommonCode.get().init();
	    	 	shopAddrMstDtos = ShopProductDao.get().getShopAddrAllList();
	    	 	shoppingMallDetailDtos=ShopCommonDao.get().ShoppingMallDetailList();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	      this.opener=opener;
	      // Each product becomes "shopcd,userid,shopseq"; duplicates are removed, the strings are
	      // sorted and then split back into Tuple A, B and C. Example: (shop0055,u1,1) twice plus
	      // (shop0003,u2,2) yields the rows shop0003/u2/2 and shop0055/u1/1. None of the parts may
	      // contain a comma, and shopseq must be non-empty, because String.split drops a trailing
	      // empty field and index 2 would not exist.
	      this.sendshop = data_list.stream().map(p -> p.getShopcd().concat(",")
	              .concat(p.getShopuserid().concat(","))
	              .concat(p.getShopseq()))
	              .distinct() 
	              .sorted() 
	              .map(p -> new Tuple<String,String,String>(p.split(",")[0],p.split(",")[1],p.split(",")[2])) 
	              .collect(Collectors.toList()); 
	      this.data_list=data_list;
	     
	}
	/**
	 * Same as the other constructor, except the opener argument is not stored.
	 */
	public ShopAdditionalSendDialog(Shell parentShell,Object opener,List<ShopProductDto> data_list)
	{
		super(parentShell);
	     try {
	    	 	CommonCode.get().init();
				shopAddrMstDtos = ShopProductDao.get().getShopAddrAllList();
				shoppingMallDetailDtos=ShopCommonDao.get().ShoppingMallDetailList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	      this.sendshop = data_list.stream().map(p -> p.getShopcd().concat(",")
	              .concat(p.getShopuserid().concat(","))
	              .concat(p.getShopseq()))
	              .distinct() 
	              .sorted() 
	              .map(p -> new Tuple<String,String,String>(p.split(",")[0],p.split(",")[1],p.split(",")[2])) 
	              .collect(Collectors.toList()); 
	      this.data_list=data_list;
	}
	/**
	 * Builds the dialog top to bottom: caption labels, a scrolling five-column table with one row
	 * per sendshop tuple, the four action buttons, the option checkboxes and the target count.
	 * shoppingMallName runs last because it reads row 0 from list_shopAddr.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected Control createDialogArea(Composite parent) {

	    Composite container = new Composite(parent, SWT.NONE);
	    container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	    container.setLayout(new GridLayout(1, false));
	    
	    Composite composite_11 = new Composite(container, SWT.NONE);
	    composite_11.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    composite_11.setLayout(new GridLayout(2, false));
	    
	    Label lblNewLabel_1 = new Label(composite_11, SWT.NONE);
	    lblNewLabel_1.setText("[쇼핑몰 부가정보]");
	    lblNewLabel_1.setFont(SWTResourceManager.getFont("맑은 고딕", 9, SWT.BOLD));
	    
	    new Label(composite_11, SWT.NONE);
	    
	    Composite composite_3 = new Composite(composite_11, SWT.NONE);
	    composite_3.setLayout(new GridLayout(2, false));
	    
	    lblNewLabel_4 = new Label(composite_3, SWT.NONE);
	    lblNewLabel_4.setFont(SWTResourceManager.getFont("맑은 고딕", 10, SWT.BOLD));
	    // Left blank here and filled by shoppingMallName once the rows exist.
	    lblNewLabel_4.setText("");
        
	    Label lblNewLabel_5 = new Label(composite_3, SWT.NONE);
	    lblNewLabel_5.setFont(SWTResourceManager.getFont("맑은 고딕", 10, SWT.BOLD));
	    lblNewLabel_5.setText("쇼핑몰에 상품을 자동으로 등록합니다.");
	    
	    lblNewLabel_9 = new Label(composite_11, SWT.NONE);
	    lblNewLabel_9.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
	    lblNewLabel_9.setText("");
        lblNewLabel_9.setFont(SWTResourceManager.getFont("맑은 고딕", 10, SWT.BOLD));
	    lblNewLabel_9.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
	    
	    ScrolledComposite scrolledComposite_1 = new ScrolledComposite(container, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
	    scrolledComposite_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	    scrolledComposite_1.setExpandHorizontal(true);
	    scrolledComposite_1.setExpandVertical(true);
	    
	    Composite composite = new Composite(scrolledComposite_1, SWT.NONE);
	    composite.setLayout(new GridLayout(5, false));
	    
	    Label label = new Label(composite, SWT.BORDER);
	    label.setText("체크");
	    label.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
	    label.setBackground(SWTResourceManager.getColor(68, 80, 94));
	    label.setAlignment(SWT.CENTER);
	    
	    Label lblHeaderShopcd = new Label(composite, SWT.BORDER);
	    lblHeaderShopcd.setAlignment(SWT.CENTER);
	    GridData gd_lblHeaderShopcd = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
	    gd_lblHeaderShopcd.widthHint = 200;
	    lblHeaderShopcd.setLayoutData(gd_lblHeaderShopcd);
	    lblHeaderShopcd.setText("쇼핑몰");
	    lblHeaderShopcd.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
	    lblHeaderShopcd.setBackground(SWTResourceManager.getColor(68, 80, 94));
	    
	    Label lblHeaderID = new Label(composite, SWT.BORDER);
	    lblHeaderID.setAlignment(SWT.CENTER);
	    GridData gd_lblHeaderID = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
	    gd_lblHeaderID.widthHint = 150;
	    lblHeaderID.setLayoutData(gd_lblHeaderID);
	    lblHeaderID.setText("사용자아이디");
	    lblHeaderID.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
	    lblHeaderID.setBackground(SWTResourceManager.getColor(68, 80, 94));
	    
	    Label lbHeaderShopseq = new Label(composite, SWT.BORDER);
	    lbHeaderShopseq.setAlignment(SWT.CENTER);
	    GridData gd_lbHeaderShopseq = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
	    gd_lbHeaderShopseq.widthHint = 50;
	    lbHeaderShopseq.setLayoutData(gd_lbHeaderShopseq);
	    lbHeaderShopseq.setText("스토어");
	    lbHeaderShopseq.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
	    lbHeaderShopseq.setBackground(SWTResourceManager.getColor(68, 80, 94));
	    
	    Label lblHeaderInfo = new Label(composite, SWT.BORDER);
	    lblHeaderInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    lblHeaderInfo.setAlignment(SWT.CENTER);
	    lblHeaderInfo.setText("부가정보");
	    lblHeaderInfo.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
	    lblHeaderInfo.setBackground(SWTResourceManager.getColor(68, 80, 94));
	    
	    int seq=0;
	    for (Tuple t:sendshop)
	    {
	    	// Display name of the first detail row with this shop code, or an empty string. The
	    	// handlers later map this displayed name back to a shop code, so that lookup only
	    	// lands on the right code when names are unique across codes.
	    	String shopnm = CommonCode.get().getShoppingMallDetailDtos().stream()
		    		.filter(p->p.getShopcd().equals(t.getA()))
		    		.map(p->p.getShopnm())
		    		.findAny()
		    		.orElse("")
		    		;
	    	// Every row's checkbox calls setEnabled, which recomputes the enabled state of all
	    	// rows' combos, not just this one.
	    	btnCheckButton = new Button(composite, SWT.CHECK);
	    	btnCheckButton.addSelectionListener(new SelectionAdapter() {
	    		@Override
	    		public void widgetSelected(SelectionEvent e) {
	    			setEnabled();
	    		}
	    	});
	    	lblShopNm = new Label(composite, SWT.NONE);
	    	lblShopNm.setAlignment(SWT.CENTER);
	    	lblShopNm.setText(shopnm);
	    	
	    	lblUserID = new Label(composite, SWT.NONE);
	    	lblUserID.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
	    	lblUserID.setAlignment(SWT.CENTER);
	    	lblUserID.setText(t.getB().toString());
	    	
	    	lblShopseq = new Label(composite, SWT.NONE);
	    	lblShopseq.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
	    	lblShopseq.setAlignment(SWT.CENTER);
	    	lblShopseq.setText(t.getC().toString());
	    	
	    	cbInfo = new Combo(composite, SWT.NONE);
	    	cb = new ShopCombo(cbInfo);
	    	cbInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    	// Additional-info master rows for this tuple's shop code and store sequence; they
	    	// become the combo items.
	    	List<ShopAddrMstDto> addr_list = shopAddrMstDtos.stream()
												.filter(p->
												p.getShopcd().equals(t.getA().toString())
												&&p.getShopseq().equals(t.getC().toString())
												)
												.collect(Collectors.toList());
	    	ShopProductDto shopProductDto=null;
	    	if(addr_list!=null&&addr_list.size()>0)
	    	{
	    		// Each item carries the master row's seq as its value, its title as the label and
	    		// its shop code as the third argument. isAdditionalList compares the selected
	    		// item's getFieldName to a product's shop code.
	    		List<CodeItem> items = addr_list.stream()
	    				.map(p->new CodeItem(p.getSeq(),p.getTitle(),p.getShopcd()))
	    				.collect(Collectors.toList());
	    		
	    		// Finds the first product of this mall and store whose shopprodno is non-empty.
	    		// Such a product fixes which entry applies, so its seq is preselected and the
	    		// combo locked below. When no master rows match, this stays null and the combo is
	    		// left empty and enabled.
	    		shopProductDto = data_list.stream()
					.filter(d->d.getShopcd().equals(t.getA()) && d.getShopseq().equals(t.getC())
								&& !d.getShopprodno().equals(""))
		    		.findFirst().orElse(null);
	    		
	    		cb.setDataSource(items);
	    	}	
	    	if(shopProductDto!=null) {
	    		cbInfo.setEnabled(false);
	    		cb.selectValue(shopProductDto.getSeq());
	    	}else {
	    		cbInfo.setEnabled(true);
	    	}
	    	// The row index seq is the key setEnabled, the handlers and shoppingMallName use, and
	    	// it equals the tuple's position in sendshop.
	    	mall_List.add(new MallSelect(t.getA().toString(),t.getC().toString(),cb));
	    	list_shopAddr.put(seq,new ShopAddr(btnCheckButton,lblShopNm,lblShopseq,cb,cbInfo));
	    	seq++;
	    }
	    
	    scrolledComposite_1.setContent(composite);
	    // Without a minimum size, the expanded content would shrink to the viewport and no scroll
	    // bars would appear once the rows overflow.
	    scrolledComposite_1.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	    
	    Composite composite_2 = new Composite(container, SWT.NONE);
	    composite_2.setLayout(new GridLayout(4, false));
	    
	    Button btnNewButton = new Button(composite_2, SWT.NONE);
	    btnNewButton.setText("삭제");
	    btnNewButton.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N삭제.png"));
	    // Delete requires exactly one checked row and a non-blank combo selection, and the user
	    // must confirm. The shop code is resolved from the row's displayed name. A nonzero result
	    // reloads shopAddrMstDtos, but the row's combo items are not rebuilt here.
	    btnNewButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<ShopAddr> list= new ArrayList<>();
				for (Integer seq: list_shopAddr.keySet()) {
					ShopAddr shopProductSave = list_shopAddr.get(seq);
					list.add(shopProductSave);
				}
				long count = list.stream().filter(d->d.btnCheckButton.getSelection()).count();
	    		if(count>1)
				{
					MessageDialog.openInformation(getShell(),
							"","1개의 쇼핑몰만 체크 부탁드립니다.");
				}else if(count<1)
				{
					MessageDialog.openInformation(getShell(),
							"","쇼핑몰을 선택해주시기 바랍니다.");
				}else if(count==1) {
					list = list.stream()
							.filter(d->d.btnCheckButton.getSelection())
						.collect(Collectors.toList());
					if(!list.get(0).cb.getSelectionValue().equals("")) {
						boolean flag = MessageDialog.openQuestion(getShell(), "삭제", 
								"부가정보를 삭제하시겠습니까?");
						if(flag) {
							String shopnm = list.get(0).lblShopNm.getText();
							String shopcd = CommonCode.get().getShoppingMallDetailDtos().stream()
												.filter(p->p.getShopnm().equals(shopnm))
												.map(p->p.getShopcd())
					    						 .findAny()
					    						 .orElse("");
							
							// delete returns 0 for unknown shop codes and on any exception, and
							// that 0 takes the failure message branch.
							int result = delete(shopcd,list.get(0).cb.getSelectionValue()); 
							if(result!=0) {
								MessageDialog.openInformation(getShell(),
										TITLE,"부가정보를 삭제하였습니다.");
								try {
									shopAddrMstDtos = ShopProductDao.get().getShopAddrAllList();
								} catch (Exception e1) {
									e1.printStackTrace();
								}	
							}else {
								MessageDialog.openInformation(getShell(),
										TITLE,"부가정보삭제에 실패하였습니다.");
							}
						}
					}else {
						MessageDialog.openInformation(getShell(),
								"", "선택된 쇼핑몰의 부가정보를 선택해주세요");
					}
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	    
	    Button btnNewButton_1 = new Button(composite_2, SWT.NONE);
	    btnNewButton_1.setText("수정");
	    btnNewButton_1.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N수정.png"));
	    // Modify follows the same single-row checks, then opens the editor in "modify" mode
	    // through modifyAdditional. Afterwards it reloads the master list and refreshes the
	    // checked row's combo items from it.
	    btnNewButton_1.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<ShopAddr> list= new ArrayList<>();
				for (Integer seq: list_shopAddr.keySet()) {
					ShopAddr shopProductSave = list_shopAddr.get(seq);
					list.add(shopProductSave);
				}
				long count = list.stream().filter(d->d.btnCheckButton.getSelection()).count();
	    		if(count>1)
				{
					MessageDialog.openInformation(getShell(),
							"","1개의 쇼핑몰만 체크 부탁드립니다.");
				}else if(count<1)
				{
					MessageDialog.openInformation(getShell(),
							"","쇼핑몰을 선택해주시기 바랍니다.");
				}else if(count==1) {
					list = list.stream()
							.filter(d->d.btnCheckButton.getSelection())
						.collect(Collectors.toList());
					if(!list.get(0).cb.getSelectionValue().equals("")) {
						modifyAdditional("modify");
						try {
							shopAddrMstDtos = ShopProductDao.get().getShopAddrAllList();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// For each tuple, the items are rebuilt for every checked row. They are
						// assigned to the single checked row only when the tuple's first master
						// row has that row's store sequence and the shop code resolved from its
						// name, so other tuples leave the combo unchanged.
						for (Tuple t:sendshop)
					    {
							for (Integer seq: list_shopAddr.keySet()) {
								ShopAddr shopProductSave = list_shopAddr.get(seq);
								if(shopProductSave.btnCheckButton.getSelection()) {
									
									String shopseq = shopProductSave.lblShopseq.getText();
									shopProductSave.cb.getSelectionValue();
									String shopcd1 = CommonCode.get().getShoppingMallDetailDtos().stream()
															.filter(p->p.getShopnm().equals(shopProductSave.lblShopNm.getText()))
															.map(p->p.getShopcd())
								    						 .findAny()
								    						 .orElse("");
									
									List<ShopAddrMstDto> addr_list = shopAddrMstDtos.stream()
											.filter(p->
											p.getShopcd().equals(t.getA().toString())
											&&p.getShopseq().equals(t.getC().toString())
											)
											.collect(Collectors.toList());
									
							    	if(addr_list!=null&&addr_list.size()>0)
							    	{
							    		List<CodeItem> items = addr_list.stream()
							    				.map(p->new CodeItem(p.getSeq(),p.getTitle(),p.getShopcd()))
							    				.collect(Collectors.toList());
							    		
							    		if(addr_list.get(0).getShopseq().equals(shopseq)&&addr_list.get(0).getShopcd().equals(shopcd1))
							    			list.get(0).cb.setDataSource(items);
							    	}
								}
							}
					    }
					}else {
						MessageDialog.openInformation(getShell(),
								"", "선택된 쇼핑몰의 부가정보를 선택해주세요");
					}
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	    
	    Button btnNewButton_2 = new Button(composite_2, SWT.NONE);
	    btnNewButton_2.setText("복사");
	    btnNewButton_2.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N복사.png"));
	    // Identical to the modify handler except that the editor opens with the status "copy". It
	    // refreshes the checked row's combo in the same way afterwards.
	    btnNewButton_2.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<ShopAddr> list= new ArrayList<>();
				for (Integer seq: list_shopAddr.keySet()) {
					ShopAddr shopProductSave = list_shopAddr.get(seq);
					list.add(shopProductSave);
				}
				long count = list.stream().filter(d->d.btnCheckButton.getSelection()).count();
	    		if(count>1)
				{
					MessageDialog.openInformation(getShell(),
							"","1개의 쇼핑몰만 체크 부탁드립니다.");
				}else if(count<1)
				{
					MessageDialog.openInformation(getShell(),
							"","쇼핑몰을 선택해주시기 바랍니다.");
				}else if(count==1) {
					list = list.stream()
							.filter(d->d.btnCheckButton.getSelection())
						.collect(Collectors.toList());
					if(!list.get(0).cb.getSelectionValue().equals("")) {
						modifyAdditional("copy");
						try {
							shopAddrMstDtos = ShopProductDao.get().getShopAddrAllList();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						for (Tuple t:sendshop)
					    {
							for (Integer seq: list_shopAddr.keySet()) {
								ShopAddr shopProductSave = list_shopAddr.get(seq);
								if(shopProductSave.btnCheckButton.getSelection()) {
									
									String shopseq = shopProductSave.lblShopseq.getText();
									shopProductSave.cb.getSelectionValue();
									String shopcd1 = CommonCode.get().getShoppingMallDetailDtos().stream()
															.filter(p->p.getShopnm().equals(shopProductSave.lblShopNm.getText()))
															.map(p->p.getShopcd())
								    						 .findAny()
								    						 .orElse("");
									
									List<ShopAddrMstDto> addr_list = shopAddrMstDtos.stream()
											.filter(p->
											p.getShopcd().equals(t.getA().toString())
											&&p.getShopseq().equals(t.getC().toString())
											)
											.collect(Collectors.toList());
									
							    	if(addr_list!=null&&addr_list.size()>0)
							    	{
							    		List<CodeItem> items = addr_list.stream()
							    				.map(p->new CodeItem(p.getSeq(),p.getTitle(),p.getShopcd()))
							    				.collect(Collectors.toList());
							    		
							    		if(addr_list.get(0).getShopseq().equals(shopseq)&&addr_list.get(0).getShopcd().equals(shopcd1))
							    			list.get(0).cb.setDataSource(items);
							    	}
								}
							}
					    }
					}else {
						MessageDialog.openInformation(getShell(),
								"", "선택된 쇼핑몰의 부가정보를 선택해주세요");
					}
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	    
	    Button btnNewButton_3 = new Button(composite_2, SWT.NONE);
	    btnNewButton_3.setText("부가정보추가");
	    btnNewButton_3.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N등록.png"));
	    // Adding needs exactly one checked row but no current selection, because the editor opens
	    // without an existing entry.
	    btnNewButton_3.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<ShopAddr> list= new ArrayList<>();
				for (Integer seq: list_shopAddr.keySet()) {
					ShopAddr shopProductSave = list_shopAddr.get(seq);
					list.add(shopProductSave);
				}
				long count = list.stream().filter(d->d.btnCheckButton.getSelection()).count();
	    		if(count>1)
				{
					MessageDialog.openInformation(getShell(),
							"","1개의 쇼핑몰만 체크 부탁드립니다.");
				}
	    		else if(count<1)
				{
					MessageDialog.openInformation(getShell(),
							"","쇼핑몰을 선택해주시기 바랍니다.");
				}
	    		else if(count==1) {
	    			addAdditional();
	    			try {
	    				shopAddrMstDtos = ShopProductDao.get().getShopAddrAllList();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// Row lookup by sendshop.indexOf(t) works because createDialogArea keyed
					// list_shopAddr by the same positions. Tuples whose row is unchecked are
					// skipped, so only the checked row's combo gets reloaded items.
					for (Tuple t:sendshop)
				    {
						ShopAddr row = list_shopAddr.get(sendshop.indexOf(t));
						if(!row.btnCheckButton.getSelection())
							continue;
						List<ShopAddrMstDto> addr_list = shopAddrMstDtos.stream()
								.filter(p->
								p.getShopcd().equals(t.getA().toString())
								&&p.getShopseq().equals(t.getC().toString())
								)
								.collect(Collectors.toList());
						
				    	if(addr_list!=null&&addr_list.size()>0)
				    	{
				    		List<CodeItem> items = addr_list.stream()
				    				.map(p->new CodeItem(p.getSeq(),p.getTitle(),p.getShopcd()))
				    				.collect(Collectors.toList());
				    		row.cb.setDataSource(items);
				    	}
				    }
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	    
	    // The option checkboxes and notes use absolute bounds, so this composite has fixed size
	    // hints rather than a layout.
	    Composite composite_8 = new Composite(container, SWT.NONE);
	    GridData gd_composite_8 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
	    gd_composite_8.heightHint = 147;
	    gd_composite_8.widthHint = 970;
	    composite_8.setLayoutData(gd_composite_8);
		
	    
	    // okPressed reads this and the next two checkboxes as the "Y"/"N" flags of
	    // RegProductOption.
	    btn_prodnmNkeyword = new Button(composite_8, SWT.CHECK);
		btn_prodnmNkeyword.setBounds(10, 0, 161, 19);
		btn_prodnmNkeyword.setText(" 상품명 뒤에 키워드 추가");
		btn_prodnmNkeyword.setFont(SWTResourceManager.getFont("맑은고딕", 12, SWT.BOLD));
        
		btn_prodnmNRandom = new Button(composite_8, SWT.CHECK);
		btn_prodnmNRandom.setBounds(10, 25, 190, 19);
		btn_prodnmNRandom.setText(" 상품명 랜덤으로 단어 섞기");
		btn_prodnmNRandom.setFont(SWTResourceManager.getFont("맑은고딕", 12, SWT.BOLD));
		
		btn_remarkNprodnm = new Button(composite_8, SWT.CHECK);
		btn_remarkNprodnm.setBounds(10, 50, 156, 19);
		btn_remarkNprodnm.setText(" 상세설명에 상품명 추가");
		btn_remarkNprodnm.setFont(SWTResourceManager.getFont("맑은고딕", 12, SWT.BOLD));
		
		Label lblNewLabel_8 = new Label(composite_8, SWT.NONE);
		lblNewLabel_8.setBounds(20, 75, 328, 15);
		lblNewLabel_8.setText("   - 체크 시 상품명 : OOOO으로 상세페이지에 출력됩니다.");
		
		// Counts only when YDMASessonUtil.getLoginType() returns 2; in every other case okPressed
		// sends "N" for this flag.
		btn_dosin = new Button(composite_8, SWT.CHECK);
		btn_dosin.setBounds(10, 100, 223, 19);
		btn_dosin.setText(" 도매몰 부가정보사용하기(성인전용)");
		btn_dosin.setFont(SWTResourceManager.getFont("맑은고딕", 12, SWT.BOLD));
		
		Label lblNewLabel_6 = new Label(composite_8, SWT.NONE);
		lblNewLabel_6.setBounds(20, 125, 385, 15);
		lblNewLabel_6.setText("   - 도매몰 부가정보사용 체크 시 부가정보보다 우선적으로 적용합니다.");
		
		
		Composite composite_1 = new Composite(container, SWT.NONE);
		composite_1.setLayout(new GridLayout(3, false));
		
		Label lblNewLabel = new Label(composite_1, SWT.NONE);
		lblNewLabel.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
		lblNewLabel.setText("  * 등록대상 건수 :");
		
		Label lblNewLabel_2 = new Label(composite_1, SWT.NONE);
		lblNewLabel_2.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
		
		// 상품코드 기준 등록대상 건수
		Map<String, List<ShopProductDto>> dataSize = data_list.stream()
		.collect(Collectors.groupingBy(
				ShopProductDto::getCompayny_goods_cd
				));
		lblNewLabel_2.setText(String.valueOf(dataSize.size()));
		Label lblNewLabel_3 = new Label(composite_1, SWT.NONE);
		lblNewLabel_3.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
		lblNewLabel_3.setText("건");
		
		shoppingMallName();
	  
	    return container;
	    
	  }

	/**
	 * A checked row's combo is enabled. An unchecked row with a selection is locked. An unchecked
	 * row with nothing selected keeps its current state, so a locked empty combo stays locked.
	 */
	protected void setEnabled() {
		for (Integer seq: list_shopAddr.keySet()) {
			ShopAddr shopProductSave = list_shopAddr.get(seq);
			if(shopProductSave.btnCheckButton.getSelection()) {
				YDMAStringUtil.Print();
				shopProductSave.cbInfo.setEnabled(true);
			}else {
				if(!shopProductSave.cb.getSelectionValue().equals(""))
				{
					shopProductSave.cbInfo.setEnabled(false);
				}
				
			}
		}
	}
	/**
	 * Runs for every checked row; the handlers allow only one. The shop code is resolved from the
	 * displayed name, and the first detail row with that code and store sequence fills the shared
	 * dto field, which the editor switch reads. get(0) throws when no detail row matches. addiseq
	 * is the combo's value and becomes the seq of the entry being edited.
	 */
	protected void modifyAdditional(String status) {
		for (Integer seq: list_shopAddr.keySet()) {
			ShopAddr shopProductSave = list_shopAddr.get(seq);
			if(shopProductSave.btnCheckButton.getSelection()) {
					String shopseq = shopProductSave.lblShopseq.getText();
					String addiseq = shopProductSave.cb.getSelectionValue();
					String shopcd = CommonCode.get().getShoppingMallDetailDtos().stream()
											.filter(p->p.getShopnm().equals(shopProductSave.lblShopNm.getText()))
											.map(p->p.getShopcd())
				    						 .findAny()
				    						 .orElse("");
					shopDetail = shoppingMallDetailDtos.stream()
							.filter(d->d.getShopcd().equals(shopcd)
									&&d.getShopseq().equals(shopseq))
							.collect(Collectors.toList());
			    	dto = new ShopOrderMstDto();
			    	dto.setShopid(shopDetail.get(0).getShopcd());//쇼핑몰코드
			    	dto.setShopnm(shopDetail.get(0).getShopnm());
			    	dto.setShopseq(shopDetail.get(0).getShopseq());//쇼핑몰순번  
			    	dto.setShop_userid(shopDetail.get(0).getShoppingid());//쇼핑몰아이디
			    	dto.setShopPw(shopDetail.get(0).getPassword()); //쇼핑몰비밀번호
			    	dto.setApikey(shopDetail.get(0).getApikey());
			    	dto.setAuthkey1(shopDetail.get(0).getAuthkey1()); //1번 인증키
			    	dto.setAuthKey2(shopDetail.get(0).getAuthkey2());
			    	dto.setVendorId(shopDetail.get(0).getVendorId());
					openShopAdditionalDialog1(shopcd,shopseq,addiseq,status);
			}
		}
	}
	/**
	 * Like modifyAdditional, but it leaves the shop name unset on dto and passes a null seq, so
	 * each editor opens without an existing entry.
	 */
	protected void addAdditional() {
		for (Integer seq: list_shopAddr.keySet()) {
			ShopAddr shopProductSave = list_shopAddr.get(seq);
			if(shopProductSave.btnCheckButton.getSelection()) {
					String shopseq = shopProductSave.lblShopseq.getText();
					String shopcd = CommonCode.get().getShoppingMallDetailDtos().stream()
											.filter(p->p.getShopnm().equals(shopProductSave.lblShopNm.getText()))
											.map(p->p.getShopcd())
				    						 .findAny()
				    						 .orElse("");
					shopDetail = shoppingMallDetailDtos.stream()
							.filter(d->d.getShopcd().equals(shopcd)
									&&d.getShopseq().equals(shopseq))
							.collect(Collectors.toList());
			    	dto = new ShopOrderMstDto();
			    	dto.setShopid(shopDetail.get(0).getShopcd());//쇼핑몰코드
			    	dto.setShopseq(shopDetail.get(0).getShopseq());//쇼핑몰순번  
			    	dto.setShop_userid(shopDetail.get(0).getShoppingid());//쇼핑몰아이디
			    	dto.setShopPw(shopDetail.get(0).getPassword()); //쇼핑몰비밀번호
			    	dto.setApikey(shopDetail.get(0).getApikey());
			    	dto.setAuthkey1(shopDetail.get(0).getAuthkey1()); //1번 인증키
			    	dto.setAuthKey2(shopDetail.get(0).getAuthkey2());
			    	dto.setVendorId(shopDetail.get(0).getVendorId());
					// The shop code and sequence come from the matched detail row, but
					// openShopAdditionalDialog switches on dto.getShopid(), which was set from the
					// same row just above.
					openShopAdditionalDialog(shopDetail.get(0).getShopcd(),shopDetail.get(0).getShopseq(),null);
			}
		}
	}
	private void setMargin() {
				
	}

	protected void getSearchTitleNaddr(String search) {
		
	}
	public void init() {
		
	}
	public void checkItems(TreeItem item, boolean checked) {
			
	}

	/**
	 * Keeps only the detail rows whose shop code appears in sendshop. A load exception is printed
	 * and leaves shoppingMallDetaillist unchanged.
	 */
	public void setMenuTree()
	{	
		try {
			shoppingMallDetaillist = ShopCommonDao.get().ShoppingMallDetailList().stream()
			.filter(p->sendshop.stream().anyMatch(t->p.getShopcd().equals(t.getA())))			.collect(Collectors.toList()); 
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	

	
	public  List<ShoppingMallDetailDto> getSelectItemList() throws Exception
	{
	
		List<ShoppingMallDetailDto>  ret = new ArrayList<>();
		
		return ret;
	}
	// 추가정보 정보 설정.
	private boolean isAdditionalList(List<ShopProductDto> send_list)
	{
		// Cleared first so that entries from an earlier send do not leak into this one.
		MapProductAddition.clear();
		String shopcd="";
		String shopseq="";
		String seq="";
		List<ShopAddr> list = new ArrayList<>();
		for (Integer key: list_shopAddr.keySet()) {
			ShopAddr addr = list_shopAddr.get(key);
			if(addr.getBtnCheckButton().getSelection()) {
				list.add(addr);
			}
		}
		// 상품별로 적용할 부가정보를 조회해 맵에 담는다.
		for(ShopProductDto dto:send_list)
		{
			// Because && binds tighter than ||, the non-empty sendseq and shopprodno checks guard
			// only status 8000. Status 7000, 6000, 6200 or 5000 alone is enough to take this
			// branch.
			if(!dto.getSendseq().isEmpty()&&!dto.getShopprodno().isEmpty()&&dto.getSendstats().equals(String.valueOf(8000))
					||dto.getSendstats().equals(String.valueOf(7000))
					||dto.getSendstats().equals(String.valueOf(6000))
					||dto.getSendstats().equals(String.valueOf(6200))
					||dto.getSendstats().equals(String.valueOf(5000)))//수정
			{
				shopcd  = dto.getShopcd();
				shopseq = dto.getShopseq();	
				seq = dto.getSeq();
				// A product with no seq gets no update entry and is skipped.
				if(seq.isEmpty())
					continue;
				// With any row checked, the checked row whose store sequence and selected item's
				// field name match the product overrides the product's seq. A product without such
				// a row is skipped. With no row checked, the product's own seq is used.
				if(list.size()>0) {
					ShopAddr additional = list.stream()
							.filter(d->d.getLblShopseq().getText().equals(dto.getShopseq()))
							.filter(d->d.getCb().getSelectionItem().getFieldName().equals(dto.getShopcd()))
							.findAny()
							.orElse(null);
					if(additional==null)
						continue;
					seq = additional.getCb().getSelectionValue();
					// The chosen seq is written back to the product because modifyEdit groups by
					// getSeq and looks the entry up with shopcd+shopseq+seq.
					dto.setSeq(seq);
				}
				
				try {
					// The true flag stores the entry under the three-part update key.
					setAdditionalList(shopcd,shopseq,seq,true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				// For each product outside the update branch, every row with a selection is loaded
				// under its two-part registration key. Later products repeat the same puts with
				// the same values.
				for (MallSelect mallSelect:mall_List) {
					shopcd = mallSelect.getShopcd();
					shopseq = mallSelect.getShopseq();
					seq = mallSelect.combo.getSelectionValue();
					if(seq.isEmpty())
						continue;
					try {
						setAdditionalList(shopcd,shopseq,seq,false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					YDMAStringUtil.Print("shopcd:"+shopcd + "Shopseq:"+shopseq+"seq:"+seq);
				}
				
			}
		}	
	// Always returns true, so the early return in okPressed is never taken after this call.
	return true;
}
	/**
	 * 워크그룹 일련번호 설정
	 * 블럭안에 항목들의 워크 그룹정보를 세팅한다.
	 * @param uuid
	 * @param list
	 * @return
	 */
	private List<ShopProductDto> setWorkGroup( String uuid,List<ShopProductDto> list )
	{
		for(int i=0;i<list.size();i++)
		{
			list.get(i).setWorkgrp(uuid);
			list.get(i).setWorkseq( String.valueOf(i+1));
		}
		return list;
	}
	//upadte작업 시작
	private void sendModifyData(Map<String, Map<String, List<ShopProductDto>>> mapList,
			int block,String typeadd,ShopPreferencesDto dto1,String keyword,String pnmRand,String prodnm)
	{
		// 쇼핑몰 , 계정 단위로 분리 전송 한다.
		for (String shopcd: mapList.keySet())
		{
			Map<String, List<ShopProductDto>> map = mapList.get(shopcd);
			for (String shopseq : map.keySet()) { // 쇼핑몰 별 아이템 리스트 반복
				List<ShopProductDto> listdto = map.get(shopseq);				
				modifyEdit(block,shopcd,shopseq,listdto,typeadd,dto1,keyword,pnmRand,prodnm);
				modifySoldOut(block,shopcd,shopseq,listdto,typeadd,dto1,keyword,pnmRand,prodnm);
				modifyDelete(block,shopcd,shopseq,listdto,typeadd,dto1,keyword,pnmRand,prodnm);
			}
		}
	}
	/**
	 * Takes products with status 2000 or 3000 and groups them by seq. Products in other statuses
	 * are left to the other passes.
	 */
	private void modifyDelete(int block,String shopcd,String shopseq,List<ShopProductDto> listdto,
			String typeadd,ShopPreferencesDto dto1,String keyword,String pnmRand,String prodnm) {
				// 수정 리스트
				Map<String, List<ShopProductDto>> map_modify = listdto.stream().filter(p->
				YDMAStringUtil.convertToInt(p.getSendstats()) ==2000
				||YDMAStringUtil.convertToInt(p.getSendstats()) ==3000)
						.collect(Collectors.groupingBy(ShopProductDto::getSeq));

				for(String seq : map_modify.keySet())
				{
					List<ShopProductDto> list_modify = map_modify.get(seq);
					// Uses the two-part registration key, so every seq group of a store shares the
					// one entry isAdditionalList stored for that store's combo. The entry is null
					// when nothing was loaded.
					ShopProductAdditionDto shopProductAdditionDto = MapProductAddition.get(shopcd+shopseq);
					// The first detail row for the mall and store, or null when none exists; it is
					// passed as is into every queued send DTO.
					ShoppingMallDetailDto selectDto = CommonCode.get().getShoppingMallDetailDtos().stream()
															.filter(p->p.getShopcd().equals(shopcd)
																	&&p.getShopseq().equals(shopseq))
																	.findAny().orElse(null);

					if(list_modify.size()==0)
						continue;

					// The option strings are set on the mapped entry itself, so later groups and
					// passes using the same key see these values.
					if(shopProductAdditionDto!=null) {
						shopProductAdditionDto.setTypeaddi(typeadd);
						shopProductAdditionDto.setProdnmafter(keyword);
						shopProductAdditionDto.setProdnmrand(pnmRand);
						shopProductAdditionDto.setRemarktop(prodnm);
					}

					// Copies the exception-keyword and name-length preferences onto each product
					// before it is queued.
					for(ShopProductDto dto:list_modify)
					{
						dto.setExcepkeywdyn(dto1.getExcepkeywdyn());
						dto.setExcepkeywd(dto1.getExcepkeywd());
						dto.setProdnmlenyn(dto1.getProdnm_lenmngyn());
					}

					// ShopCommon.getBlockGroup pages the group by block, and each page becomes one
					// queued unit.
					Map<Integer, List<ShopProductDto>>	grp_Data = ShopCommon.getBlockGroup(block, list_modify.size(),list_modify);

					//블록을 나눈다.
					for (Integer page: grp_Data.keySet())
					{
						// A fresh UUID per page ties the page's products, its send DTO and its
						// work-management record together under one work group.
						String uuid = ShopCommon.getUUID();//워크그룹 번호 생성
						List<ShopProductDto> list_send   = setWorkGroup(uuid,grp_Data.get(page));
						ShopProductSendDto sendDto = new ShopProductSendDto(list_send,shopProductAdditionDto,selectDto);
						sendDto.setWorkgrp(uuid);
						sendDto.getWorkMngDto().setWorkgrp(uuid);
						sendDto.getWorkMngDto().setWork_status("W01");
						sendDto.setMulticnt(CommonCode.get().MultiThreadCnt);
						ShopWorkDataQueue.get().add(sendDto);
					}
				}
	}
	//품절
	private void modifySoldOut(int block,String shopcd,String shopseq,List<ShopProductDto> listdto,
			String typeadd,ShopPreferencesDto dto1,String keyword,String pnmRand,String prodnm) {
				// 수정 리스트
				Map<String, List<ShopProductDto>> map_modify = listdto.stream().filter(p->
						YDMAStringUtil.convertToInt(p.getSendstats()) ==4000)
						.collect(Collectors.groupingBy(ShopProductDto::getSeq));

				for(String seq : map_modify.keySet())
				{
					List<ShopProductDto> list_modify = map_modify.get(seq);
					ShopProductAdditionDto shopProductAdditionDto = MapProductAddition.get(shopcd+shopseq);
					ShoppingMallDetailDto selectDto = CommonCode.get().getShoppingMallDetailDtos().stream()
															.filter(p->p.getShopcd().equals(shopcd)
																	&&p.getShopseq().equals(shopseq))
																	.findAny().orElse(null);

					if(list_modify.size()==0)
						continue;

					if(shopProductAdditionDto!=null) {
						shopProductAdditionDto.setTypeaddi(typeadd);
						shopProductAdditionDto.setProdnmafter(keyword);
						shopProductAdditionDto.setProdnmrand(pnmRand);
						shopProductAdditionDto.setRemarktop(prodnm);
					}

					for(ShopProductDto dto:list_modify)
					{
						dto.setExcepkeywdyn(dto1.getExcepkeywdyn());
						dto.setExcepkeywd(dto1.getExcepkeywd());
						dto.setProdnmlenyn(dto1.getProdnm_lenmngyn());
					}

					Map<Integer, List<ShopProductDto>>	grp_Data = ShopCommon.getBlockGroup(block, list_modify.size(),list_modify);

					//블록을 나눈다.
					for (Integer page: grp_Data.keySet())
					{
						String uuid = ShopCommon.getUUID();//워크그룹 번호 생성
						List<ShopProductDto> list_send   = setWorkGroup(uuid,grp_Data.get(page));
						ShopProductSendDto sendDto = new ShopProductSendDto(list_send,shopProductAdditionDto,selectDto);
						sendDto.setWorkgrp(uuid);
						sendDto.getWorkMngDto().setWorkgrp(uuid);
						sendDto.getWorkMngDto().setWork_status("W01");
						sendDto.setMulticnt(CommonCode.get().MultiThreadCnt);
						ShopWorkDataQueue.get().add(sendDto);
					}
				}
	}
	//정보수정
	private void modifyEdit(int block,String shopcd,String shopseq,List<ShopProductDto> listdto,
			String typeadd,ShopPreferencesDto dto1,String keyword,String pnmRand,String prodnm) {
				// 수정 리스트
				Map<String, List<ShopProductDto>> map_modify = listdto.stream().filter(p->
						YDMAStringUtil.convertToInt(p.getSendstats()) ==6000
						||YDMAStringUtil.convertToInt(p.getSendstats()) ==7000
						||YDMAStringUtil.convertToInt(p.getSendstats()) ==6200
						||YDMAStringUtil.convertToInt(p.getSendstats()) ==5000)
						.collect(Collectors.groupingBy(ShopProductDto::getSeq));

				for(String seq : map_modify.keySet())
				{
					List<ShopProductDto> list_modify = map_modify.get(seq);
					// The three-part key matches setAdditionalList's integer key only when the seq
					// string is plain decimal. Example: "12" matches, while "012" is stored as
					// ...12 and not found.
					ShopProductAdditionDto shopProductAdditionDto = MapProductAddition.get(shopcd+shopseq+seq);
					ShoppingMallDetailDto selectDto = CommonCode.get().getShoppingMallDetailDtos().stream()
															.filter(p->p.getShopcd().equals(shopcd)
																	&&p.getShopseq().equals(shopseq))
																	.findAny().orElse(null);

					if(list_modify.size()==0)
						continue;

					if(shopProductAdditionDto!=null) {
						shopProductAdditionDto.setTypeaddi(typeadd);
						shopProductAdditionDto.setProdnmafter(keyword);
						shopProductAdditionDto.setProdnmrand(pnmRand);
						shopProductAdditionDto.setRemarktop(prodnm);
					}
					for(ShopProductDto dto:list_modify)
					{
						dto.setExcepkeywdyn(dto1.getExcepkeywdyn());
						dto.setExcepkeywd(dto1.getExcepkeywd());
						dto.setProdnmlenyn(dto1.getProdnm_lenmngyn());
					}

					Map<Integer, List<ShopProductDto>>	grp_Data = ShopCommon.getBlockGroup(block, list_modify.size(),list_modify);

					//블록을 나눈다.
					for (Integer page: grp_Data.keySet())
					{
						String uuid = ShopCommon.getUUID();//워크그룹 번호 생성
						List<ShopProductDto> list_send   = setWorkGroup(uuid,grp_Data.get(page));
						ShopProductSendDto sendDto = new ShopProductSendDto(list_send,shopProductAdditionDto,selectDto);
						sendDto.setWorkgrp(uuid);
						sendDto.getWorkMngDto().setWorkgrp(uuid);
						sendDto.getWorkMngDto().setWork_status("W01");
						sendDto.setMulticnt(CommonCode.get().MultiThreadCnt);
						ShopWorkDataQueue.get().add(sendDto);
					}
				}
	}
	
	
	/**
	 * The loading bar is closed by try-with-resources on every exit. The override never calls
	 * super.okPressed, so the dialog stays open after sending.
	 */
	@Override
	protected void okPressed() {
		try(IShopProgress loading = new ShopLoadingBar(getShell())){
    		// 1. 옵션정보를 설정한다.
    		// 2. 업데이트 된 총 리스트를 전송한다.
			 try {					
					ShopPreferencesDto conf = ShopCommonDao.get().getSystemConf();
					// Built from every row, checked or not; a row without a selection contributes
					// its blank combo value.
					List<MallDTO> malls = mall_List.stream()
    							.map(p->new MallDTO(p.getShopcd(),p.getShopseq(),p.getCombo().getSelectionValue()))
    							.collect(Collectors.toList());
					List<ShopProductDto> send_list =MLinkProductConnection.get().getQueueRegProductSendList	(data_list,malls);
					
					// An empty or null send list returns silently, with no message.
					if(send_list==null || send_list.size()==0) return;
					
					// isAdditionalList must run before sendModifyData, because the modify passes
					// read MapProductAddition.
					if (!isAdditionalList(send_list) ) return;
					
					try {	
						// 3. 쇼핑몰 별 계정별로 전송한다.
						// 도매몰 부가정보 사용 여부는 로그인 유형이 2일 때만 반영한다.
						RegProductOption option = new RegProductOption( 
								btn_prodnmNkeyword.getSelection()?"Y":"N",
								btn_prodnmNRandom.getSelection()?"Y":"N",
								btn_remarkNprodnm.getSelection()?"Y":"N",
								YDMASessonUtil.getLoginType() == 2 ? btn_dosin.getSelection()?"Y":"N":"N");
						
						// Products that could not be registered are reported through ret.getCnt();
						// any value above zero selects the limit-exceeded message instead of the
						// completion message.
						ResultDto ret = MLinkProductConnection.get().sendQueueRegProduct(malls,shoppingMallDetailDtos, send_list,conf,option,null, null);
						// The preference's processing count becomes the block size for paging the
						// modify work groups.
						int cnt = conf.getProccnt();
						// Example: products for shop0055 stores 1 and 2 give {shop0055: {1: [...],
						// 2: [...]}}, and each inner list gets its own three passes.
						Map<String, Map<String, List<ShopProductDto>>> mapList = send_list.stream()
								.collect(Collectors.groupingBy(ShopProductDto::getShopcd,
										Collectors.groupingBy(ShopProductDto::getShopseq)));
						sendModifyData(mapList, cnt, option.getTypeAdd(), conf, option.getKeyword(),
								option.getProdNmRandom(), option.getRemarkProdNm());
					// Closed before the modal message box opens, on both the success and the error
					// path.
					loading.close();
						if(ret.getCnt()>0)
						{
							MessageDialog.openInformation(getShell(),
									TITLE, 
									"이미 해당 쇼핑몰에 등록한 상품 개수가 " + ret.getCnt() +"개 입니다.\n" +
									"상품등록가능수량 초과로 인해 가능한 상품만 등록처리 됩니다.\n"
									+ "필요하면 환경설정에서 [상품등록가능개수], [초과 시 중단 체크 여부], [여유수량] 항목을 수정해주시기 바랍니다."
									);
								
			    	   }else	    		   
			    		   MessageDialog.openInformation(getShell(),
			    				   TITLE,"상품전송이 완료 되었습니다. 작업관리에서 확인하여 주시기 바랍니다.");
						
					}catch(Exception ex)
			    	   {
						loading.close();
						MessageDialog.openInformation(getShell(),
			    				   TITLE,"상품전송시에 오류가 발생하였습니다. \n오류내용 : " + ex.getMessage());
			    		   ex.printStackTrace();
			               
			           }  								
																
				}catch(Exception e)
				{
					e.printStackTrace();
				}							
									        
				    } catch (Exception e) {
				      e.printStackTrace();
	    }		
	    
	  }
	
	/**
	 * Removes products that already exist on the mall. When proddup1 is "Y", existence is checked
	 * per shop code, product seq and store seq; otherwise, when proddup2 is "Y", it is checked per
	 * shop code and product seq only. The first rule returns early, so proddup2 is ignored when
	 * proddup1 is "Y".
	 */
	private List<ShopProductDto> existShopProdIn(ShopPreferencesDto dto1,List<ShopProductDto> send_list) throws Exception
	{
		List<ShopProductDto> Remove_list = new ArrayList<>();
		if (dto1.getProddup1().equals("Y"))
		{
			for(ShopProductDto dto: send_list)
			{
				String shopcd = dto.getShopcd();
				String prodseq = dto.getProdseq();
				String shopseq  = dto.getShopseq();
				
				int result = ShopProductDao.get().getShopGroupProdInExist(shopcd, prodseq, shopseq);
				if(result>0)	Remove_list.add(dto);
			}
			
            // A product is kept unless some removed product equals it on company number, shop
            // code, store seq and product seq. With an empty Remove_list, allMatch is true and
            // everything is kept.
            send_list = send_list.stream()
                .filter(d -> Remove_list.stream()
                		.allMatch(x ->
                    !d.getCompno().equals(x.getCompno())
                    ||!d.getShopcd().equals(x.getShopcd())
                    ||!d.getShopseq().equals(x.getShopseq())
                    ||!d.getProdseq().equals(x.getProdseq())
 
                ))
                .collect(Collectors.toList());
                
			return send_list;
		}
		
		if (dto1.getProddup2().equals("Y"))
		{
			for(ShopProductDto dto: send_list)
			{
				String prodseq = dto.getProdseq();
				String shopcd = dto.getShopcd();
				int result = ShopProductDao.get().getShopProdInExist(shopcd,prodseq);
				if(result>0)	Remove_list.add(dto);
			}
			 // Same filter without the store comparison, so a match in one store drops that
			 // product for every store of the mall.
			 send_list = send_list.stream()
		                .filter(d -> Remove_list.stream()
		                		.allMatch(x ->
		                    !d.getCompno().equals(x.getCompno())
		                    ||!d.getShopcd().equals(x.getShopcd())
		                    ||!d.getProdseq().equals(x.getProdseq())
		 
		                ))
		                .collect(Collectors.toList());
		                
					return send_list;
		}
		
		return send_list;		
	}
	
	/**
	 * Picks the DAO lookup by shop code and converts seq to an int key. shop00671 is the only code
	 * that also passes the store sequence. An unmatched code leaves dto null, and that null is
	 * still stored under its key.
	 */
	private ShopProductAdditionDto setAdditionalList(String shopcd,String shopseq,String seq,boolean isModify) throws Exception
	{
		ShopProductAdditionDto dto = null;
		int key  = YDMAStringUtil.convertToInt(seq);
		switch(shopcd) {

        case "shop0003":
        case "shop00031":
        	dto = ShopProductDao.get().getAdditionaOneList(key,shopcd);
            break;
        case "shop0004":
        	dto = ShopProductDao.get().getInterparkAdditionalOneList(key);
            break;
		case "shop0055": //네이버스토어
			dto = ShopProductDao.get().getAdditionaNaverStoreOneList(key);
            break;
        case "shop0067":
        	dto = ShopProductDao.get().getAdditionaAuctionOneList1(key,shopcd);
            break;
        case "shop0068":
        	dto = ShopProductDao.get().getAdditionaGmarketOneList(key,shopcd);
            break;
        case "shop0075":
        	dto = ShopProductDao.get().getCoupangAdditionalOneList(key);
        	break;
		case "shop0076": 
        	dto = ShopProductDao.get().getAdditionaTmonOneList(key,shopcd);
            break;
        case "shop0106": 
        	dto = ShopProductDao.get().getAdditionaMelchiOneList(key,shopcd);
            break;
        case "shop0110": 
        	dto = ShopProductDao.get().getAdditionaCafe24OneList1(key);
            break;
        case "shop0211": 
        	dto = ShopProductDao.get().getAdditionalGodomallOneList(key,shopcd);
            break;
        case "shop0233":
        	dto = ShoppingMallDao.get().getAdditiona72TimeOneList(key,shopcd);
        	break;
        case "shop0273":
        	dto = ShopProductDao.get().getAdditionaKakaoStoreOneList(key,shopcd);
            break;
        case "shop0287":
        	dto = ShopProductDao.get().getAdditionaWeMarketOneList(key,shopcd);
        break;
		case "shop0372": 
        	dto = ShopProductDao.get().getAdditionaLotteOnOneList(key,shopcd);
            break;
		case "shop0411":
			dto = ShopProductDao.get().getAdditionaSSGOneList(key, shopcd);
			break;
		case "shop9982":
			dto = ShoppingMallDao.get().getAdditionalTossShoppingOneList(key,shopcd);
			break;
        case "shop9984":
        	dto = ShoppingMallDao.get().getAdditionalAlwayzOneList(key,shopcd);
            break;
        case "shop00671":
        	dto = ShopProductDao.get().getAdditionaAuction2OneList1(key,shopcd,shopseq) ; //쇼핑몰별로 적용
            break;
        case "shop00681":
        	dto = ShopProductDao.get().getAdditionaGmarket2OneList(key,shopcd);
            break; 
        default:
        	break;
    }
		// Example: "shop0003", "2" and "7" store under "shop000327" when isModify is true and
		// under "shop00032" otherwise.
		if(isModify)
			MapProductAddition.put(shopcd+shopseq+key, dto);
		else
			MapProductAddition.put(shopcd+shopseq, dto);
		return dto;
	}
	
	int sendFailCnt = 0;
	@Override
	protected void cancelPressed() {
		super.cancelPressed();
	}
	  /**
	   * The OK button's extra listener does nothing. Pressing it still reaches okPressed through
	   * JFace's button id handling, and the cancel id closes the dialog through cancelPressed.
	   */
	  protected void createButtonsForButtonBar(Composite parent) {
	        btnOk = createButton(parent, IDialogConstants.OK_ID, "즉시송신", false);
		    btnOk.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N처리완료.png"));
		    btnOk.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {
		      }
		    });
		    
	        Button btnCancel = createButton(parent, IDialogConstants.CANCEL_ID, "닫기", false);
	        btnCancel.setImage(ResourceManager.getPluginImage("com.qualevex.mlink.tot", "icons/N취소.png"));
	    }
	  
	  @Override
	  protected void configureShell(Shell newShell) {
	     newShell.setText(TITLE);
	     super.configureShell(newShell);
	    }
	  
	  @Override
	  protected Point getInitialSize() {
	    // Fixed starting size of 1000 by 696 pixels.
	    return new Point(1000, 696);
	  }
	/**
	 * Arrays are returned as they are and collections are converted. Any other input, including
	 * null, yields an empty array, so the viewer shows no rows instead of failing.
	 */
	class MyContentProvider  extends ArrayContentProvider  implements IStructuredContentProvider {
		
		@Override
		public Object[] getElements(Object inputElement) {
			if(inputElement instanceof Object[])
				return (Object[])inputElement;
			if(inputElement instanceof Collection<?>)
				return ((Collection<?>)inputElement).toArray();
			
			return new Object[0];
		}

		
	}
	
	/**
	 * Each element must be a List<String>. Column 4 shows items 4 and 5 on two lines, so a row
	 * needs at least six entries.
	 */
	class MyLableProvider extends StyledCellLabelProvider implements ITableLabelProvider, ITableColorProvider
	{
		@Override
		public String getColumnText(Object element, int columnIndex) {
			
			String value =  "";					

			List<String> rowContent = (List<String>)element;
			value = rowContent.get(columnIndex);
			if (columnIndex == 4) {
				value = String.format("%s\n%s", rowContent.get(4),rowContent.get(5));

			}
			return value;
					
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			
			return null;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			
			return null;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			
			return null;
		}
		
	}
	
	/**
	 * Casts each element to DomesinMarginDto and fills columns 1 to 5 from its title, margin seq,
	 * selling price, insert date and modify date.
	 */
	class MyMarginLableProvider extends StyledCellLabelProvider implements ITableLabelProvider, ITableColorProvider
	{
		@Override
		public String getColumnText(Object element, int columnIndex) {
			
			int idx = 1;
			String value =  "";					

			DomesinMarginDto dto = (DomesinMarginDto)element;
			if(columnIndex==0)
				value = String.valueOf(idx++);
			if(columnIndex==1)
				value = dto.getTitle();
			if(columnIndex==2)
				value = dto.getMarginseq();
			if(columnIndex==3)
				value = dto.getMarketselprice();
			if(columnIndex==4)
					value = dto.getInsertdt();
			if(columnIndex==5)
				value = dto.getModifydt();
			return value;
					
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			
			return null;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			
			return null;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			
			return null;
		}
		
	}
	/**
	 * Switches on dto.getShopid(), set by addAdditional, rather than on the shopcd argument. A
	 * null seq sends a null existing entry. Several mall cases always pass null and an empty seq,
	 * whatever seq holds. The editors receive the same loading bar, which closes when the switch
	 * ends.
	 */
	private void openShopAdditionalDialog(String shopcd,String shopseq,String seq){
		try {
			
			ShoppingMallDao dao = new ShoppingMallDao();
			try(IShopProgress loading = new ShopLoadingBar(getShell())){
			switch(dto.getShopid()) {
			case "shop0003": // 11번가
			case "shop00031":
					shop11stAdditionalDto selDto = new shop11stAdditionalDto(); 
					if(seq == null)
						selDto = null;
					else
						selDto = dao.shop11stSelect(shopcd,seq);
					
					shop11stAdditionalDialog d11 = new shop11stAdditionalDialog(getShell(), dto,selDto,loading);
					d11.open();
					break;
			case "shop0004":
					ShopInterParkAdditionalDto selectinterDto = new ShopInterParkAdditionalDto();
					if(seq==null)
						selectinterDto = null;
					else
						selectinterDto = dao.shopInterParkSelect(shopcd, seq);
					ShopInterParkAdditionalDialog d111 = new ShopInterParkAdditionalDialog(getShell(), this,dto,selectinterDto,loading);
					d111.open();
					break;
			case "shop0055": //네이버스토어
					ShopProductNaverStoreAdditionDto narverdto =new  ShopProductNaverStoreAdditionDto();
					if(seq == null)
						narverdto = null;
					else
						narverdto = ShopProductDao.get().getAdditionaNaverStoreOneList(Integer.parseInt(seq));
					ShopNaverStoreAdditionalDialog d13  =new ShopNaverStoreAdditionalDialog(getShell(),this, dto,narverdto,seq,loading);
					d13.open();
		        	break;
			case "shop0067": //옥션
		        	shopAuctionAdditionDto auctiondto =new  shopAuctionAdditionDto();
					if(seq == null)
						auctiondto = null;
					else
						auctiondto = ShopProductDao.get().getAdditionaAuctionOneList1(Integer.parseInt(seq), dto.getShopid());
					ShopAuctionAdditionalInformationDialog d1  = new ShopAuctionAdditionalInformationDialog(getShell(),this, dto,auctiondto,seq,loading);
					d1.open();
		        	break;
			case "shop0068": //지마켓
					ShopGmarketAdditionDto gmarketdto =new  ShopGmarketAdditionDto();
					if(seq == null)
						gmarketdto = null;
					else
						gmarketdto = ShopProductDao.get().getAdditionaGmarketOneList(Integer.parseInt(seq), dto.getShopid());
					ShopGmarketAdditionalInformationDialog d12  = new ShopGmarketAdditionalInformationDialog(getShell(),this, dto,gmarketdto,seq,loading);
					d12.open();
		        	break;
			 case "shop0075": // 쿠팡
						ShopCoupangAdditionalDto selectDto = new ShopCoupangAdditionalDto();
						if(seq==null)
							selectDto = null;
						else
							selectDto = dao.shopCoupangSelect(shopcd, seq);
						ShopCoupangAdditionalDialog d = new ShopCoupangAdditionalDialog(getShell(), this,dto,selectDto,loading);
						d.open();
						break;
			 case "shop0076": // TMON
				ShopTmonAdditionalInformationDialog tmon = new ShopTmonAdditionalInformationDialog(getShell(),this,dto, null, "",loading);
				tmon.open();
				break;
			 case "shop0106":
				        ShopMelchiAdditionalDialog melchi = new ShopMelchiAdditionalDialog(getShell(),this,dto, null, "",loading);
				        melchi.open();
						break;
				 case "shop0110": // cafe24
				 		ShopCafe24AdditionDto cafedto = new ShopCafe24AdditionDto(); 
						if(seq == null)
							cafedto = null;
						else
							cafedto = ShopProductDao.get().getAdditionaCafe24OneList1(Integer.parseInt(seq));
										
						ShopCafe24AdditionalInformationDialog d24  = new ShopCafe24AdditionalInformationDialog(getShell(),this, dto,cafedto,loading);
						d24.open();
						break;
			 case "shop0211": // godomall
			 		ShopGodomallAdditionalDialog godomall = new ShopGodomallAdditionalDialog(getShell(),this,dto, null, "",loading);
			 		godomall.open();
					break;		
			 case "shop0233":
			 		Shop72TimeAdditionalDialog seventytwo = new Shop72TimeAdditionalDialog(getShell(),this,dto, null, "",loading);
			 		seventytwo.open();
					break;
			 case "shop0273": // kakao
		        ShopKakaoStoreAdditionalDialog kakaostore = new ShopKakaoStoreAdditionalDialog(getShell(),this,dto, null, "",loading);
		        kakaostore.open();
				break;
			 case "shop0287": // 위마켓
						ShopWeMarketAdditionalInformationDialog wemarket = new ShopWeMarketAdditionalInformationDialog(getShell(),this,dto, null, "",loading);
						wemarket.open();
						break;
			 case "shop0372": // 롯데온
								ShopLotteOnAdditionalDialog lotteon = new ShopLotteOnAdditionalDialog(getShell(),this,dto, null, "",loading);
								lotteon.open();
								break;
			 case "shop0411": // SSG
				        ShopSSGAdditionalDialog ssgstore = new ShopSSGAdditionalDialog(getShell(),this,dto, null, "",loading);
				        ssgstore.open();
						break;
			 case "shop9982": // 토스쇼핑
				        ShopTossShoppingAdditionalDialog toss = new ShopTossShoppingAdditionalDialog(getShell(),this,dto, null, "",loading);
				        toss.open();
						break;
			 case "shop9984": // 올웨이즈
				        ShopAlwayzAdditionalInformationDialog alwayz = new ShopAlwayzAdditionalInformationDialog(getShell(),this,dto, null, "",loading);
				        alwayz.open();
						break;
			 case "shop00671":
		        	shopAuctionAdditionDto auctiondto2 =new  shopAuctionAdditionDto();
					if(seq == null)
						auctiondto2 = null;
					else
						auctiondto2 = ShopProductDao.get().getAdditionaAuction2OneList1(Integer.parseInt(seq), dto.getShopid(), dto.getShopseq());
					ShopAuction2AdditionalInformationDialog auction  = new ShopAuction2AdditionalInformationDialog(getShell(),this, dto,auctiondto2,seq,loading);
					auction.open();
		        	break;
			 case "shop00681":
					ShopGmarketAdditionDto gmarketdto2 =new  ShopGmarketAdditionDto();
					if(seq == null)
						gmarketdto2 = null;
					else
						gmarketdto2 = ShopProductDao.get().getAdditionaGmarket2OneList(Integer.parseInt(seq), dto.getShopid());
					ShopGmarket2AdditionalInformationDialog gmarket  = new ShopGmarket2AdditionalInformationDialog(getShell(),this, dto,gmarketdto2,seq,loading);
					gmarket.open();
		        	break;
			 default:
				 break;
		}
		}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 부가정보 수정화면
	 * @param shopcd
	 * @param shopseq
	 * @param seq
	 */
	private void openShopAdditionalDialog1(String shopcd,String shopseq,String seq,String status){
		try {
			
			ShoppingMallDao dao = new ShoppingMallDao();
			try(IShopProgress loading = new ShopLoadingBar(getShell())){
			switch(dto.getShopid()) {
			case "shop0003": // 11번가
			case "shop00031":
					shop11stAdditionalDto selDto = new shop11stAdditionalDto(); 
					if(shopcd==null&&seq == null)
						selDto = null;
					else
						selDto = dao.shop11stSelect(shopcd,seq);
					
					shop11stAdditionalDialog d11 = new shop11stAdditionalDialog(getShell(), dto,selDto,status,loading);
					d11.open();
					break;
			case "shop0004":
					ShopInterParkAdditionalDto selectinterDto = new ShopInterParkAdditionalDto();
					if(shopcd==null&&seq==null)
						selectinterDto = null;
					else
						selectinterDto = dao.shopInterParkSelect(shopcd, seq);
					ShopInterParkAdditionalDialog d111 = new ShopInterParkAdditionalDialog(getShell(), this,dto,selectinterDto,status,loading);
					d111.open();
					break;
			case "shop0055": //네이버스토어
					ShopProductNaverStoreAdditionDto narverdto =new  ShopProductNaverStoreAdditionDto();
					if(shopcd==null&&seq == null)
						narverdto = null;
					else
						narverdto = ShopProductDao.get().getAdditionaNaverStoreOneList(Integer.parseInt(seq));
					ShopNaverStoreAdditionalDialog d13  =new ShopNaverStoreAdditionalDialog(getShell(),this, dto,narverdto,seq,status,loading);
					d13.open();
		        	break;
			case "shop0067": //옥션
		        	shopAuctionAdditionDto auctiondto =new  shopAuctionAdditionDto();
		        	if(shopcd==null&&seq == null)
						auctiondto = null;
					else
						auctiondto = ShopProductDao.get().getAdditionaAuctionOneList1(Integer.parseInt(seq), dto.getShopid());
					ShopAuctionAdditionalInformationDialog d1 = new ShopAuctionAdditionalInformationDialog(getShell(),this, dto,auctiondto,seq,status,loading);
					d1.open();
		        	break;
			case "shop0068": //지마켓
					ShopGmarketAdditionDto gmarketdto =new  ShopGmarketAdditionDto();
					if(shopcd==null&&seq == null)
						gmarketdto = null;
					else
						gmarketdto = ShopProductDao.get().getAdditionaGmarketOneList(Integer.parseInt(seq), dto.getShopid());
					ShopGmarketAdditionalInformationDialog d12  = new ShopGmarketAdditionalInformationDialog(getShell(),this, dto,gmarketdto,seq,status,loading);
					d12.open();
		        	break;
			 case "shop0075": // 쿠팡
						ShopCoupangAdditionalDto selectDto = new ShopCoupangAdditionalDto();
						if(shopcd==null&&seq==null)
							selectDto = null;
						else
							selectDto = dao.shopCoupangSelect(shopcd, seq);
						ShopCoupangAdditionalDialog d = new ShopCoupangAdditionalDialog(getShell(), this,dto,selectDto,status,loading);
						d.open();
						break;
			 case "shop0076": // TMON
				    ShopTmonAdditionalDto tmondto = new ShopTmonAdditionalDto();
					if(shopcd==null&&seq == null)
						tmondto =null;
					else
						tmondto = ShopProductDao.get().getAdditionaTmonOneList(Integer.parseInt(seq), shopcd);
				ShopTmonAdditionalInformationDialog tmon = new ShopTmonAdditionalInformationDialog(getShell(),this,dto, tmondto, status,loading);
				tmon.open();
				break;
			 case "shop0106":
				        ShopMelchiAdditionalDto melchidto = new ShopMelchiAdditionalDto();
						if(shopcd==null&&seq==null)
							melchidto = null;
						else
							melchidto = ShopProductDao.get().getAdditionaMelchiOneList(Integer.parseInt(seq), shopcd);
						ShopMelchiAdditionalDialog melchi = new ShopMelchiAdditionalDialog(getShell(),this,dto, melchidto, status,loading);
				        melchi.open();
						break;
			 case "shop0110": // cafe24
				 ShopCafe24AdditionDto cafedto2 = new ShopCafe24AdditionDto(); 
				 if(shopcd==null&&seq == null)
					 cafedto2 =null;
				 else
					 cafedto2 = ShopProductDao.get().getAdditionaCafe24OneList1(Integer.parseInt(seq));
				 ShopCafe24AdditionalInformationDialog d21 = new ShopCafe24AdditionalInformationDialog(getShell(),this, dto,cafedto2,status,loading);
					d21.open();
					break;
			 case "shop0211": // godomall
			 	 ShopGodomallAdditionalDto godomalldto = new ShopGodomallAdditionalDto(); 
					if(shopcd==null&&seq == null)
						godomalldto =null;
					else
						godomalldto = ShopProductDao.get().getAdditionalGodomallOneList(Integer.parseInt(seq), shopcd);
					ShopGodomallAdditionalDialog godomall = new ShopGodomallAdditionalDialog(getShell(),this,dto, godomalldto, status,loading);
					godomall.open();
					break;			 
			 case "shop0233":
			     	Shop72TimeAdditionalDto seventytwodto = new Shop72TimeAdditionalDto();
			     	if(shopcd==null&&seq==null)
			     		seventytwodto = null;
			     	else
			     		seventytwodto = ShoppingMallDao.get().getAdditiona72TimeOneList(Integer.parseInt(seq), shopcd);
			     	Shop72TimeAdditionalDialog seventytwo = new Shop72TimeAdditionalDialog(getShell(),this,dto, seventytwodto, status,loading);
			 		seventytwo.open();
					break;
			    case "shop0273": // kakao
			    	 ShopKakaoStoreAdditionalDto kakaodto = new ShopKakaoStoreAdditionalDto();
						if(shopcd==null&&seq==null)
							kakaodto = null;
						else
							kakaodto = ShopProductDao.get().getAdditionaKakaoStoreOneList(Integer.parseInt(seq), shopcd);
					ShopKakaoStoreAdditionalDialog kakao = new ShopKakaoStoreAdditionalDialog(getShell(),this, dto,kakaodto,status,loading);
					kakao.open();
					break;
			 case "shop0287": // 위마켓
						ShopWeMarketAdditionDto wemarketdto = new ShopWeMarketAdditionDto();
						if(shopcd==null&&seq==null)
							wemarketdto = null;
						else
							wemarketdto = ShopProductDao.get().getAdditionaWeMarketOneList(Integer.parseInt(seq), shopcd);
						ShopWeMarketAdditionalInformationDialog wemarket = new ShopWeMarketAdditionalInformationDialog(getShell(),this,dto, wemarketdto, status,loading);
						wemarket.open();
						break;
			 case "shop0372": // 롯데온
								ShopLotteOnAdditionalDto lotteondto = new ShopLotteOnAdditionalDto();
								if(shopcd==null&&seq == null)
									lotteondto =null;
								else
									lotteondto = ShopProductDao.get().getAdditionaLotteOnOneList(Integer.parseInt(seq), shopcd);
								ShopLotteOnAdditionalDialog lotteon = new ShopLotteOnAdditionalDialog(getShell(),this,dto, lotteondto, status,loading);
								lotteon.open();
								break;
			 case "shop0411": // SSG
					ShopSSGAdditionDto ssgdto = new ShopSSGAdditionDto();
					if(shopcd==null&&seq==null)
						ssgdto = null;
					else
						ssgdto = ShopProductDao.get().getAdditionaSSGOneList(Integer.parseInt(seq), shopcd);
					ShopSSGAdditionalDialog ssg = new ShopSSGAdditionalDialog(getShell(),this,dto, ssgdto, status,loading);
					ssg.open();
					break;
			 case "shop9982": // 토스쇼핑
					ShopProductTossShoppingAdditionDto tossDto = new ShopProductTossShoppingAdditionDto();
					if(shopcd==null&&seq==null)
						tossDto = null;
					else
						tossDto = ShoppingMallDao.get().getAdditionalTossShoppingOneList(Integer.parseInt(seq), shopcd);
					ShopTossShoppingAdditionalDialog toss = new ShopTossShoppingAdditionalDialog(getShell(),this,dto, tossDto, status,loading);
				    toss.open();
						break;
			 case "shop9984": // 올웨이즈
					ShopAlwayzAdditionDto alwayzDto = new ShopAlwayzAdditionDto();
					if(shopcd==null&&seq==null)
						alwayzDto = null;
					else
						alwayzDto = ShopProductDao.get().getAdditionalAlwayzOneList(Integer.parseInt(seq), shopcd);
					ShopAlwayzAdditionalInformationDialog alwayz = new ShopAlwayzAdditionalInformationDialog(getShell(),this,dto, alwayzDto, status,loading);
				    alwayz.open();
						break;
			    case "shop00671":
		        	shopAuctionAdditionDto auction2dto =new  shopAuctionAdditionDto();
		        	if(shopcd==null&&seq == null)
		        		auction2dto = null;
					else
						auction2dto = ShopProductDao.get().getAdditionaAuction2OneList1(Integer.parseInt(seq), dto.getShopid(),dto.getShopseq());
					
					ShopAuction2AdditionalInformationDialog d131  = new ShopAuction2AdditionalInformationDialog(getShell(),this, dto,auction2dto,seq,status,loading);
					d131.open();
		        	break;
			    case "shop00681":
					ShopGmarketAdditionDto gmarket2dto =new  ShopGmarketAdditionDto();
					if(shopcd==null&&seq == null)
						gmarket2dto = null;
					else
						gmarket2dto = ShopProductDao.get().getAdditionaGmarket2OneList(Integer.parseInt(seq), dto.getShopid());
					ShopGmarket2AdditionalInformationDialog d122  = new ShopGmarket2AdditionalInformationDialog(getShell(),this, dto,gmarket2dto,seq,status,loading);
					d122.open();
					break;
			    default:
			    	break;
			}
		}
		
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/** 
	 *  상단 라벨에 대상 쇼핑몰명(여러 개면 쇼핑몰 수)을 표시한다.
	 *  */
	private void shoppingMallName() {
		int shopcnt = data_list.stream()
				.collect(Collectors.groupingBy(
						ShopProductDto::getShopcd
						))
				.size();
		if(shopcnt==1) {
			lblNewLabel_4.setText(list_shopAddr.get(0).lblShopNm.getText());
		}else if(shopcnt!=1) {
			lblNewLabel_4.setText(shopcnt+"개");
		}
		
		// When any product has shop code shop0273, the red notice label is set to blank text.
		long count = data_list.stream().filter(d->d.getShopcd().equals("shop0273")).count();
		if(count>0) {
			lblNewLabel_9.setText("");
		}
	}
	/**
	 * Maps the shop code to the detail table name that ShoppingMallDao.ShopAddrDelete receives. An
	 * unknown code, or any exception such as a non-numeric seq, returns 0, which the delete
	 * handler reports as failure.
	 */
	private int delete(String shopcd,String seq) {
		int result =0;
		ShoppingMallDao dao = new ShoppingMallDao();
		try {
			switch(shopcd) {
			case "shop0003": // 11번가
			case "shop00031":
					result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shop11staddidtl");
					break;
			case "shop0004":
					result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopinterparkaddidtl");
					break;
			case "shop0055": //네이버스토어
				result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopaddrnaverstoredtl");
				break;
			case "shop0067":
				result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopauctionadddtl");
				break;
			case "shop0068":
				result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopgmarketadddtl");
				break;
			 case "shop0075": // 쿠팡
					result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopcoupangaddidtl");
						break;
			 case "shop0076": // TMON
				 result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shoptmonaddidtl");
					break; 
			 case "shop0106":
					result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopmelchiaddidtl");
						break;
			 case "shop0110": // cafe24
				 	result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopcafe24adddtl");
						break;
			 case "shop0211": // godomall
				 	result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopgodomalladddtl");
					break;
			 case "shop0233":
			     		result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shop72timeaddidtl");
			 		break;
			    case "shop0273": // kakao
					result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopaddrkakaodtl");
						break;
			 case "shop0287": // 위마켓
			         result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopwemarketadddtl");
						break;
			 case "shop0372": // 롯데온
					result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shoplotteonadddtl");
					break;
			 case "shop0411": // SSG
					result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopssgaddidtl");
					break;
			 case "shop9982": // 토스쇼핑
					result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shoptossshoppingadddtl");
				  break;
			 case "shop9984": // 올웨이즈
					result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopalwayzadddtl");
				  break;    
			 case "shop00671":
					result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopauction2adddtl");
					break;
			 case "shop00681":
					result = dao.ShopAddrDelete(Integer.parseInt(seq),shopcd,"shopgmarket2adddtl");
					break;
			 default:
				 break;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
