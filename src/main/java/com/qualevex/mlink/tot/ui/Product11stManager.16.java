package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopDosinModifyListener;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.coupang.CoupangExitsProductCd;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ScheduleInfoDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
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
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Composite that searches stored products and syncs their store product numbers against each shop.
 */
public class Product11stManager extends Composite {

	final Shell shell = this.getShell();

	public static String TITLE_MST = "상품관리"; // 타이틀명

	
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

		// Checks stop at the first mismatch. Each orgDto getter must return non-null, since equals
		// is called on it.
		if (!orgDto.getGoods_nm().equals(srcItem.getIname())) {
			return false;
		}
		
		// Levels 2 and 1 are derived by walking up two parents from the item's level 3 code.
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

		// The stored flag is inverted before comparing: tax_yn "1" becomes "0", any other value
		// becomes "1".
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

		
		// Only the first three images are compared; extra source images are ignored, and with
		// fewer images the remaining stored paths go unchecked.
		String[] img = srcItem.getImg();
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
		

		
		// Options are matched by position, so both lists must be in the same order as well as the
		// same size.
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
			
			// Stock is derived from the sold-out flag: 0 gives "999", anything else gives "0", and
			// both stored stock fields must match.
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
		@Override
		public void onDataBind(Map<String, String> datalist, Object _listener) {
			// Close failures are only printed; the reload still runs.
			try {
				ProductDomesinModifyDialog.close(); // 다이얼로그창 닫기
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// UI 스레드에서 재조회
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					search(datalist.get("start_date"),datalist.get("end_date"), true);
				}
			});
		}
	};

	private Tree tree;
	private ShopCombo scb_searchstats;
	
	private Text txt_search;

	private ShopCombo scb_domemall; // 도매몰 상태값

	private Text txt_datafrom;
	private Text txt_datato;

	/**
	 * 동기화 대상 상품 리스트 가져오기
	 * @return
	 */
	protected List<ShopProductShortDto> searchAsSync() {
		
		List<ShopProductShortDto> child = new ArrayList<ShopProductShortDto>();
		
		String prodFrom = "";
		String prodTo = "";
		
		// The date range is applied only when both fields are filled, and it is widened to whole
		// days: "<from> 00:00:00" to "<to> 23:59:59".
		if(txt_datafrom.getText().trim().length()>0 && txt_datato.getText().trim().length()>0) {
			prodFrom = txt_datafrom.getText() + " 00:00:00";
			prodTo = txt_datato.getText() + " 23:59:59";
		}

		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		
		// For these search types, CRLF-separated codes are joined with commas, e.g. "A\r\nB"
		// becomes "A,B", and written back to the field.
		if(searchgubun.equals("COMPAYNY_GOODS_CD") || searchgubun.equals("SHOPPRODNO")) {
		    String str = searchtxt;
	        String[] str2= str.split("\\r\\n");
	        searchtxt = String.join(",", str2);
	        txt_search.setText(searchtxt);
		}

		// ===================================================
		// 선택한 트리 항목 기준 조회
		TreeItem[] item = tree.getSelection();
		String shopCd1 = item[0].getText(2);

		try {
			
			String dome = "";
			// The wholesale mall filter applies only for login type 2; otherwise it is empty.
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
				// Rows whose shop code is "0" are excluded from sync.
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

		try {

			List<ShopProductShortDto> grdlist = searchAsSync();
		   
			int tot_result = 0;
			int err_result = 0;
			
			if (grdlist.size() == 0) {
				MessageDialog.openInformation(this.getShell(), TITLE_MST, "동기화할 상품이 없습니다..");
				return;
			}
			

			// Try-with-resources also closes the loading bar on the early returns and exceptions
			// below.
			try (IShopProgress loading = new ShopLoadingBar(shell)) {

				// The shop code is read from the first row and used for every group, so all rows
				// are expected to share it.
				String shopCd = grdlist.get(0).getShopcd();

				// Rows without a send number are dropped, and the rest are grouped by shop seq so
				// each group shares one shop detail lookup and one login.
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
							
							// For this shop the API key is split on commas; with two or more parts
							// the first two are passed as extra login arguments, e.g. "a,b" passes
							// "a" and "b".
							List<String> list = Arrays.asList(shopdtlDto.getApikey().split(","));
							
					              if(list != null && list.size() > 1) {
					            	  cookie = i.loginCookie(shopdtlDto.getShop_userid(), 	shopdtlDto.getShopPw(), 	shopCd, true, 	shopdtlDto.getAuthkey1(), list.get(0),			list.get(1));
					              } else {	
					            	  cookie = i.loginCookie(shopdtlDto.getShop_userid(), 	shopdtlDto.getShopPw(), 	shopCd, true, 	shopdtlDto.getAuthkey1());
					              }
						} else {
							cookie = i.loginCookie(shopdtlDto.getShop_userid(), 	shopdtlDto.getShopPw(), 	shopdtlDto.getShopid(), 	true, 	shopdtlDto.getAuthkey1());
						}
						

					
						// A failed login ends the whole sync: groups already saved stay saved, and
						// PageRefresh is skipped.
						if (cookie == null) {
							MessageDialog.openInformation(this.getShell(), TITLE_MST, "해당 쇼핑몰 접속 불가.\n 쇼핑몰 접속 확인 필요");
							return;
						}
					}
					YDMAStringUtil.Print();

					String shopprodno = "";
					// The group key is the shop seq, so this filter keeps every row of the group.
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
								// Returning here ends the whole sync and skips PageRefresh.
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
							err_result += 1;
							continue;
						}
						// Only products whose store number changed are collected for update.
						if (!dto.getShopprodno().equals(shopprodno)) {
							dto.setShopprodno(shopprodno);
							list.add(dto);
						}
					}
					
					
					// tot_result counts groups with at least one update, not products, and the
					// result dialog appears only when it is above zero.
					if (list.size() > 0) {
						ShopProductDao.get().setProductInUpdate(list);
						tot_result+=1;
					}
				}

				loading.close();
				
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

}
