package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.OrderStatus;
import com.qualevex.mlink.shop.common.ProductStatus;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.SWTResourceManager;

public class Product11stManager extends Composite {

	private boolean setTotalcounty = true;

	public static String TITLE_MST = "상품관리";

	private List<ShopProductDto> parents_original=null;
	private List<ShopProductDto> childs_original=null;

	private List<ShopProductDto> parents_copy=null;
	private List<ShopProductDto> childs_copy=null;

	private int totalProdcnt = 0;

	private Tree tree;
	private TreeViewer gridTableViewer;
	private ShopCombo scb_paing;

	/*전체 카운트 리스트*/
	private int allcount= 0;

	/*전체 리스트를 페이징하여 분할 저장하는  리스트*/
	private Map<Integer,List<ShopProductDto>> totalList=null;

	private int totalpage;
	final Product11stManager parent = this;

	private TabFolder tabFolder_top;
	private Combo cb_choicepage;
	private Label lblNewLabel_12;
	private Combo cb_paing;

	/**주문등록-모델적용 */
	private void getModel_OutOfProdinfo() {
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
		try {

			// Children are built first so parents can be narrowed to products that still have at
			// least one child.
			childs_copy = getChildList(parents_original, childs_original);

			List<String> prod_list = childs_copy.stream().map(p->p.getCompayny_goods_cd()).distinct().collect(Collectors.toList());
			parents_copy = deepCopy(parents_original, d->{
				return prod_list.contains(d.getCompayny_goods_cd());
			});
			// The choice-page combo supplies the page size, and non-numeric text throws into the
			// dialog below; only the block under key 1 is shown.
			totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), parents_copy.size(), parents_copy);
			allcount = totalList.get(1).size();
			// Setting null first resets the viewer before the new root is set.
			gridTableViewer.setInput(null);
			gridTableViewer.setInput(getChilds(totalList.get(1),childs_copy));
			gridTableViewer.refresh();

		} catch (Exception e) {
			MessageDialog.openInformation(getShell(), TITLE_MST, e.getMessage());
		}
	}

	private List<ShopProductDto> getChildList(List<ShopProductDto> parents, List<ShopProductDto> childs) throws Exception {

		List<ShopProductDto> ret_list=null;

		//트리 선택
		TreeItem[] item = tree.getSelection();
		String type = "A";

		if(item.length>0) {

			type = item[0].getText(1);
			String shopCd = item[0].getText(2);
			String shopSeq = item[0].getText(3);

			// "U" narrows to one mall account and "C" to one mall code; "A" and any other type
			// keep all children.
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
		// Tab status windows are 1000 wide: a tab status of 3000 keeps children whose send status
		// is 2001 to 3000 inclusive.
		int start = end- 1000;

		// The two all-status tabs skip the window and instead list every product, mall code and
		// account combination, building rows for unregistered ones.
		if(10000==end
				||
			10001==end
				){
			ret_list = selectTabAll(parents,childs,end, type);
		} else {
			List<String> prod_list = childs.stream().map(p->p.getCompayny_goods_cd()).distinct().collect(Collectors.toList());

			// Products left without any child after the tree filter drop out of the parent list
			// passed on below.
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


	/**
	 * A DTO whose clone throws is skipped, so the copy can be shorter than the input.
	 */
	private List<ShopProductDto> deepCopy(List<ShopProductDto> list) {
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

	/**
	 * Only elements passing the filter are cloned; a failed clone is skipped as in the
	 * single-argument version.
	 */
	private List<ShopProductDto> deepCopy(List<ShopProductDto> list, Predicate<ShopProductDto> filter) {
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

		TabManagerList.get().getStatus_top(tabFolder_top);

		ShopProductDto root = new ShopProductDto(0,null);

		// Flat list: products go under the root without mall children.
		for(ShopProductDto parent : parents) {
			String prodcd = parent.getCompayny_goods_cd();
			root.child.add(parent);
		}


		return root;
	}

	//상품목록시 자식노드 그리기
	private ShopProductDto getChilds(List<ShopProductDto> parents, List<ShopProductDto> childs){

		TabManagerList.get().getStatus_top(tabFolder_top);

		ShopProductDto root = new ShopProductDto(0,null);

		for(ShopProductDto parent : parents) {
			String prodcd = parent.getCompayny_goods_cd();
			root.child.add(parent);

			for(String shopcd : CommonCode.get().getShopCode()) {
				List<ShoppingMallDetailDto> shoppingMallDetailList = CommonCode.get().filterShoppingMallDetailList(shopcd);
				if(shoppingMallDetailList==null||shoppingMallDetailList.size()==0) continue;
				for(ShoppingMallDetailDto dto : shoppingMallDetailList) {
					// At most one child per product, mall code and account; the count check keeps
					// a second call on the same parent from adding it twice.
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

			// The product total is reset and summed only until a run yields a positive total;
			// after that the latch stays off and later searches leave totalProdcnt as it was.
			if(setTotalcounty) {
				totalProdcnt = 0;
			}


			if(isAllTab()) {

				// Per-status counts are reloaded only for the all node or a mall code node; other
				// types reuse the counts already in ProductStatus.
				if(type.equals("A") || type.equals("C")) {

					Map<String, String> tabCounts = ShopProductDao.get().getShopProductTabAllCount(dome, folder, categ, searchgubun, searchtxt, prodFrom, prodTo);

					ProductStatus.get().clearMapCount();
					for(String key: tabCounts.keySet()) {
						ProductStatus.get().setCount(YDMAStringUtil.convertToInt(key),YDMAStringUtil.convertToInt(String.valueOf(tabCounts.get(key))));

						if(setTotalcounty) {
							// A non-numeric count throws here after ProductStatus has been cleared
							// and partly filled; the catch only prints the message.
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
		// Only a selected "U" node counts as not the all tab; no selection counts as all.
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

	/**
	 * Start row of each page block, then val at the end: val 25 with block 10 gives 1, 11, 21, 25,
	 * and val 1 or less gives just val. block must be positive or the loop never ends.
	 */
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
		// Start and selection index are not used; the combo and label reflect totalpage only.
		setbindComboPageSector(scb_paing,cb_paing,totalpage, "");
		lblNewLabel_12.setText("/"+this.totalpage);
	}

	/**
	 * Counts product and account combinations with no registered child: 2 products and 3 accounts
	 * with 1 registration give 5.
	 */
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

	/**
	 * Walks every product × mall code × mall account. A combination with no registered child comes
	 * back as a blank ShopProductDto with no shop code and is replaced by a clone of the parent
	 * with send status 9000. Every added row is a clone, so the returned list holds copies rather
	 * than the input objects.
	 */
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

						// Under a single account, registered rows are listed only when their send
						// status string equals the tab status exactly.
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
							// For these statuses only unregistered combinations are listed; for
							// any other status both registered and unregistered rows appear.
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

	/**
	 * Codes 0 to 3 map to delivery labels; any other code gives an empty string, and a null code
	 * throws.
	 */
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


		@Override
		public String getColumnText(Object element, int columnIndex) {

			ShopProductDto dto = (ShopProductDto) element;
			String value="";
			switch (columnIndex) {
			case 0:
				value = dto.getRowno();
				break;
			case 1:
				value = (String) ShopCommon.getCommonCodeList("PRODUCT_SEND").stream().filter(p->p.getCode().equals(dto.getSendstats())).map(p->p.getName()).findAny().orElse("");
				break;
			case 2:
				value = dto.getShopuserid();
				break;
			case 3:
				value = (String) CommonCode.get().getShoppingMallDetailDtos().stream().filter(p->p.getShopcd().equals(dto.getShopcd())).map(p->p.getShopnm()).findAny().orElse("");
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
				// Falls back to the insert date when no modify date is set.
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
				// pack_code_str is split on "=": column 16 takes the part before it, column 17 the
				// part after, or empty when there is none.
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
				// The column 18 and 19 actions appear only for rows not yet sent, with send status
				// empty or -1.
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
			// Status 1, 2 or 3 draws the row text in red, while column 1 is tinted by send status.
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


		@Override
		public String getColumnText(Object element, int columnIndex) {

			ShopProductDto dto = (ShopProductDto) element;
			String value="";
			switch (columnIndex) {
			case 0:
				value = dto.getRowno();
				break;
			case 1:
				value = (String) ShopCommon.getCommonCodeList("PRODUCT_SEND").stream().filter(p->p.getCode().equals(dto.getSendstats())).map(p->p.getName()).findAny().orElse("");
				break;
			case 2:
				value = dto.getShopuserid();
				break;
			case 3:
				value = (String) CommonCode.get().getShoppingMallDetailDtos().stream().filter(p->p.getShopcd().equals(dto.getShopcd())).map(p->p.getShopnm()).findAny().orElse("");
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
				// The additional-info name and the column 21 and 22 actions appear only for send
				// status 8000.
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

	/**컬럼 Table Table content Provider*/
	class ProdMstContentProvider1 extends ArrayContentProvider implements IStructuredContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			// Null or any other input yields no elements.
			if (inputElement instanceof Object[])
				return (Object[]) inputElement;
			else if (inputElement instanceof Collection<?>)
				return ((Collection<?>) inputElement).toArray();
			else
				return new Object[0];
		}

	}
}
