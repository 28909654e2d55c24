package com.qualevex.mlink.tot.ui;

import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.coupang.CoupangExitsProductCd;
import com.qualevex.mlink.shop.dao.ScheduleInfoDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class Product11stManager extends Composite {

	public static String TITLE_MST = "상품관리";

	private Tree tree;

	final Shell shell = getShell();

	/**
	 * Checks each selected product's number on the shop and writes back those that differ.
	 * Products that fail lookup are counted as errors, and the tree is reloaded afterwards.
	 */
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
			// Shop code and sequence come from the first selected row only, so every selected
			// product is checked against that one shop.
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

					// These shops skip the cookie login and leave cookie null. Their lookups below
					// use the API key, the shop detail record or the stored user id and password
					// instead.
					if (!shopCd.equals("shop0287") && !shopCd.equals("shop0372") && !shopCd.equals("shop0273") && !shopCd.equals("shop9984")
							&& !shopCd.equals("shop9982")) {
						try {
							// 로그인 처리(쿠키값 반환)
							IShopCommonLogin loginHelper = new IShopCommonLogin() {
							};

							if (shopCd.equals("shop0055"))// 네이버
							{

								// For Naver the API key holds comma-separated values. With two or
								// more, the first two are passed to the login. A null key throws
								// here and ends in the "cannot connect" message below.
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
								// Shops other than Naver pass the shop id from the detail record,
								// not the shop code.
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

					// This is declared outside the loop, so a shop code with no case below keeps
					// the previous product's number, or "" for the first product.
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
								// Only these two codes use the variant that also takes the seller
								// id.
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
								// Coupang takes the auth keys rather than a cookie.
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
								// This returns from the whole method on the first product, so
								// nothing is updated and the page is not refreshed.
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
							// A product whose lookup throws is counted and left out of the update.
							err_result += 1;
							continue;
						}

						// Only changed numbers are written. For example, stored "123" and
						// looked-up "456" adds a row, while equal values add nothing.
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

					// Closing here keeps the loading bar from staying open behind the result
					// dialogs.
					loading.close();

					if (list.size() > 0) {
						// dao에서 업데이트문 실행.
						int result = ShopProductDao.get().setProductInUpdate(list);
						// With a result of 0 no message appears, and the error count is never
						// shown.
						if (result > 0) {
							MessageDialog.openInformation(getShell(), "동기화",
									String.format("총  [%s]건의 상품내역이 동기화되었습니다. / 오류건수 [%s]건이 발생하였습니다.", result, err_result));
						}
					} else {
						MessageDialog.openInformation(getShell(), "동기화", String.format("동기화할 상품명세가 없습니다."));
					}
				}

			} catch (Exception e) {
				// Errors are only printed. The page refresh below still runs.
				e.printStackTrace();
			}

			PageRefresh();
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
}
