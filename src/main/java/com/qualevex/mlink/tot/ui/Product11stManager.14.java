package com.qualevex.mlink.tot.ui;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ShopCafe24AdditionDto;
import com.qualevex.mlink.shop.dao.ShopCoupangAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopGmarketAdditionDto;
import com.qualevex.mlink.shop.dao.ShopInterParkAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopKakaoStoreAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopMelchiAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShopProductNaverStoreAdditionDto;
import com.qualevex.mlink.shop.dao.ShopSSGAdditionDto;
import com.qualevex.mlink.shop.dao.ShopTmonAdditionalDto;
import com.qualevex.mlink.shop.dao.ShopWeMarketAdditionDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.dao.shop11stAdditionalDto;
import com.qualevex.mlink.shop.dao.shopAuctionAdditionDto;
import com.qualevex.mlink.shop.data.lotteon.ShopLotteOnAdditionalDto;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Composite that lists products per shop account in a tree and opens the shop-specific
 * additional-information dialog for the selected product.
 */
public class Product11stManager extends Composite {
	
	private TreeViewer gridTableViewer;
	private Tree tree;
	
	private GridTableViewer gridTableViewer_top; 
	private GridTableViewer gridTableViewer_bottom;
	/**
	 * Chooses which grid supplies the product when cmdID is "U": 1 reads the top grid and 2 the
	 * bottom one. Any other value leaves no product selected.
	 */
	private int checkcount = 0;
	/**
	 * Any value other than "U" makes the dialog take its product from the tree selection.
	 */
	String cmdID = "A";
	
	/**
	 * Opens the additional-information dialog that matches the selected product's shop code. A
	 * product must be selected and its shop must have at least one detail row. Otherwise the
	 * lookups below throw, the catch only prints the trace, and no dialog appears. The progress
	 * bar is passed to each dialog and is closed when the try block exits.
	 */
	private void openShopAdditionalDialog(String shopcd, String seq, String status) {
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
				
		// Only the first row is read, so indexes 1, 3, 6, 7 and 8 must exist in it. Index 8 feeds
		// both the API key and the vendor id.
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
		
		// Dispatches on the shop code of the selected product, not on the shopcd argument. Codes
		// without a case open nothing.
		switch(shopOrderMstDto.getShopid()) {
		case "shop0067": 
			shopAuctionAdditionDto auctiondto = new shopAuctionAdditionDto();
			// When both arguments are null the dialog gets a null dto. Otherwise seq must parse as
			// an int, or the parse throws into the catch. The other cases follow the same pattern.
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
		// Both codes share one dialog. Only seq decides whether an existing entry is loaded, so a
		// null shopcd with a non-null seq is still passed to the select.
		case "shop0003":
		case "shop00031":
			shop11stAdditionalDto selDto = new shop11stAdditionalDto();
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
	
	/**
	 * Returns the selected entry for shop0075 and an empty dto for any other code. A null shopcd
	 * makes the switch throw inside the try; the trace is printed and the empty dto is returned.
	 */
	protected ShopCoupangAdditionalDto opendetail(String shopcd, String seq) {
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
	
	/**
	 * With initialLoad the tree is rebuilt with root, shop and account levels. Otherwise only the
	 * column 5 counts of the existing items are refreshed, which requires an earlier full build.
	 */
	public void setMenuTree_shop(boolean initialLoad) { 
		try(IShopProgress loading = new ShopLoadingBar(getShell())){ 
			List<ShopProductDto> list = getProductInCountForMenuTree();  
			long allcnt = list.stream().mapToLong(p -> p.getCounts()).sum();
			Map<String, List<ShopProductDto>> mapList = list.parallelStream()
			.collect(Collectors.groupingBy(p -> p.getShopcd()));
			
			if(initialLoad) {
				tree.removeAll(); 
				TreeItem root = new TreeItem(tree, 0); 
				// The columns are label, level code ("A" root, "C" shop, "U" account), shop code,
				// shop sequence, an unused column and the count. The refresh branch reads the shop
				// code from column 2 and the sequence from column 3.
				root.setText(new String[] {"전체", "A", "", "","",String.valueOf(allcnt)});
				
				List<String> items = ShopCommon.getCommonCodeList("PRODUCT_SHOP").stream()
						.map(p -> p.getCode())
						.collect(Collectors.toList());
							
				for(String shopid : items) { 
					List<ShoppingMallDetailDto> list_temp = CommonCode.get().filterShoppingMallDetailList(shopid);
					// Shops without accounts get no node, so every shop node has at least one
					// child.
					if(list_temp == null || list_temp.isEmpty()) {
						continue;
					}
					list_temp = list_temp.stream()
								.sorted(Comparator.comparing(ShoppingMallDetailDto::getShoppingid))
								.collect(Collectors.toList());
					
					TreeItem root_items = new TreeItem(root, 0);
					// The shop total sums all product counts for the shop. Each account line below
					// sums only the rows whose shopseq matches.
					long count = mapList.getOrDefault(shopid, new ArrayList<>()).stream().mapToInt(p -> p.getCounts())
					.sum();
					
					root_items.setText(new String[] {list_temp.get(0).getShopnm(),"C", list_temp.get(0).getShopcd(),"","",String.valueOf(count)});
					
					for(ShoppingMallDetailDto dto : list_temp) {
						TreeItem root_items_2_name = new TreeItem(root_items, 0);
						int num = mapList.getOrDefault(shopid, new ArrayList<>()).stream()
								.filter(p -> p.getShopseq().equals(dto.getShopseq())).mapToInt(p -> p.getCounts())
								.sum();
						// A non-blank nickname is used as a prefix: nickname "main" and id "abc"
						// give "main-abc".
						String shoppingid = (dto.getNicknm1() != null && !dto.getNicknm1().trim().isEmpty()) ? dto.getNicknm1().concat("-").concat(dto.getShoppingid()) : dto.getShoppingid(); 
						root_items_2_name.setText(new String[] {shoppingid,"U", dto.getShopcd(),dto.getShopseq(),"",String.valueOf(num)}); 						
						String shopinfo_logic = String.format("%s,%s,%s,%s,%s", dto.getShopUrl(), dto.getShoppingid(), dto.getPassword(), dto.getShopcd(), dto.getAuthkey1());
					}
				} 
				
				
				// 트리메뉴 최상위만 펼치고 하위는 닫혀 있게 설정 
				for(TreeItem t1 : tree.getItems()) {
					
					for(TreeItem t2 : t1.getItems()) {
						
						for(TreeItem t3 : t2.getItems()) {
							
							// Every shop node has an account child, so this innermost loop runs
							// and the root is expanded whenever any shop is listed.
							t1.setExpanded(true);
							t2.setExpanded(false);
							t3.setExpanded(false);
							
						}
					}
				}  
			} else {
				
				// 기존 트리의 건수만 갱신
				TreeItem root = tree.getItems()[0]; 
				// The tree must already hold the root from a full load. On an empty tree the index
				// above throws into the catch.
				root.setText(5,String.valueOf(allcnt)); 
				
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
}
