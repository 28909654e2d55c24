package com.qualevex.mlink.tot.ui;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCombo;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Screen for updating products. It loads products, converts them to ProductItemDto and shows them
 * page by page.
 */
public class ProductUpdateManagement extends Composite {
	public static String TITLE = "상품수정";

	public List<ShopProductDto> datasource = null;

	private Combo cb_paing;
	private Combo cb_choicepage;
	GridTableViewer gridTableViewer;
	Grid grid;
	ShopCombo scb_searchstats;
	private Text txt_search;
	private ShopCombo scb_domemall;
	private Text txt_datafrom;
	private Text txt_datato;

	// 페이징 처리
	Map<Integer, List<ProductItemDto>> totalList = null;
	private int totalpage;
	int allcount = 0;

    /**
     * Fills the date fields for a preset label. An unknown label leaves them unchanged. A null
     * label throws from the string switch. The days array is returned for every label.
     */
    public String[] setDefaultDate(String data){
        String[] days = YDMATimeUtil.getZMonthDiffDay(-1, "yyyyMMdd");
        int date_yearto = Integer.valueOf(days[0].substring(0, 4));
        int date_monthto = Integer.valueOf(days[0].substring(4, 6));
        int date_dayto = Integer.valueOf(days[0].substring(6, 8));
        int date_yearfrom = Integer.valueOf(days[1].substring(0, 4));
        int date_monthfrom = Integer.valueOf(days[1].substring(4, 6));
        int date_dayfrom = Integer.valueOf(days[1].substring(6, 8));


       switch(data) {

                case "오늘" :
                    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                    Date currentTime = new Date();
                    String mTime = mSimpleDateFormat.format(currentTime);
                    txt_datafrom.setText(mTime);
                    txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());
                    break;

                case "어제" :
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -1);
                    Date date = cal.getTime();
                    String aa = new SimpleDateFormat("yyyy-MM-dd").format(date);

                    txt_datafrom.setText(aa);
                    // Yesterday is both the start and the end of the range.
                    txt_datato.setText(aa);
                    break;

                case "currentmonth" :
                    SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM", Locale.KOREA);
                    Date  current = new Date();
                    String  Time = mSimpleDateFormat1.format(current);
                    // The range starts on the first day of the current month.
                    txt_datafrom.setText(Time+"-01");
                    txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());


                    break;

                case "week1" :
                    Calendar cal1 = Calendar.getInstance();
                    // One week back from now.
                    cal1.add(Calendar.DAY_OF_MONTH, -7);

                    Date date1 = cal1.getTime();
                    String aa1 = new SimpleDateFormat("yyyy-MM-dd").format(date1);
                    txt_datafrom.setText(aa1);
                    txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());
                    break;

                case "month1" :
                    Calendar cal2 = Calendar.getInstance();
                    // Calendar clamps the day to the target month, e.g. 31 May minus one month
                    // gives 30 April.
                    cal2.add(Calendar.MONTH, -1);

                    Date date2 = cal2.getTime();
                    String aa2 = new SimpleDateFormat("yyyy-MM-dd").format(date2);
                    txt_datafrom.setText(aa2);
                    txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());


                    break;

                case "month3" :
                    Calendar cal3 = Calendar.getInstance();
                    // The same clamping applies, e.g. 31 May minus three months gives the last day
                    // of February.
                    cal3.add(Calendar.MONTH, -3);

                    Date date3 = cal3.getTime();
                    String aa3 = new SimpleDateFormat("yyyy-MM-dd").format(date3);
                    txt_datafrom.setText(aa3);
                    txt_datato.setText(YDMATimeUtil.getCurrentDateScheduler());

                    break;
                }

        return days;
    }

	/**
	 * Loads products matching the search fields and date range and fills the grid with the first
	 * page. Only login type 2 filters by the selected dome mall.
	 */
	protected void search(String prodFrom,String prodTo, boolean isSearch) {
		String searchgubun = scb_searchstats.getSelectionValue();
		String searchtxt = txt_search.getText();
		String dome = "";

		if (YDMASessonUtil.getLoginType() == 2) {
			// 도매일 경우 하위 판매처 가져오고
			dome = scb_domemall.getSelectionValue();
		}

		String count = "";

        try {
            count = ShopProductDao.get().getNewCountShopProdInfoForUpdate(dome, "",  searchgubun, searchtxt, prodFrom, prodTo);
            
        } catch (Exception e) {
            // If the count query fails, the grid is cleared and search ends without a message.
            gridTableViewer.setInput(null);
            return;
        }

		try {
			if (!checkMemory(count)) {
				MessageDialog.openInformation(getShell(), TITLE, "여유 메모리가 부족합니다.");
				gridTableViewer.setInput(null);
				return;
			}
		} catch (IOException e) {
			gridTableViewer.setInput(null);
			return;
		}

		try (IShopProgress loading = new ShopLoadingBar(getShell());) {

                List<ShopProductDto> parents_original = ShopProductDao.get().getNewShopProductInfoForUpdate(dome, "", searchgubun, searchtxt, prodFrom, prodTo);

				if (parents_original.size() == 0) {
					// Closed before the modal message so the bar does not stay up behind it. The
					// try block closes it again on exit.
					loading.close();
					MessageDialog.openInformation(getShell(), TITLE, "검색된 내용이 없습니다.");
					gridTableViewer.setInput(null);
					return;
				}

				Map<String, ProductResultDto> resultProdList = new HashMap<>();

				// All products go under the single key "1". The loop below flattens them into one
				// list for paging.
				ProductResultDto productDome = getModel(parents_original);
				resultProdList.put("1", productDome);

				List<ProductItemDto> datasource = new ArrayList<>();

				for (String key : resultProdList.keySet()) {
					datasource.addAll(resultProdList.get(key).items);
				}

				// The page size comes from cb_choicepage, so non-numeric text throws and goes to
				// the catch below.
				totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), datasource.size(), datasource);
				totalpage = totalList.size();
				cb_paing.removeAll();
				for (int i = 0; i < totalpage; i++) {
					cb_paing.add(String.valueOf(i + 1), i);
				}
				cb_paing.select(0);
				MessageDialog.openInformation(getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));
				// The first page is read under key 1, matching combo index 0, which is labelled
				// "1".
				gridTableViewer.setInput(totalList.get(1));
				// Counts only the rows on the first page, not the whole result.
				allcount = totalList.get(1).size();
				countReset();
				grid.setAutoHeight(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 남은 메모리가 상품 수에 비해 충분한지 확인
	protected boolean checkMemory(String count) throws IOException {
		long memory = Runtime.getRuntime().freeMemory();
		// Needs count × 6992 bytes free, e.g. 10,000 products need 69,920,000 bytes. freeMemory
		// covers only the heap as currently sized. A non-numeric count throws
		// NumberFormatException, which the IOException catch in search does not handle.
		if (memory < (Integer.parseInt(count) * 6992L)) {

			return false;
		}
		return true;
	}

	// 사이즈 구하기 메소드
	public static long getBytesFromList(List<ShopProductDto> list) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(baos);
		out.writeObject(list);
		out.close();
		return baos.toByteArray().length;
	}

	private ProductResultDto getModel(List<ShopProductDto> parents_original) {
		ProductResultDto prodresult = new ProductResultDto();

		List<ProductItemDto> proditems = new ArrayList<>();

		try {
		for (ShopProductDto proddto : parents_original) {
			ProductItemDto dto = new ProductItemDto();
			dto.setSelect_option(proddto.getSelect_option());
			dto.setIname(proddto.getGoods_nm());
			dto.setSearch(proddto.getGoods_keyword());
			dto.setIcode(proddto.getModel_nm());
			dto.setBrand(proddto.getBrand_nm());
			dto.setIcode(proddto.getCompayny_goods_cd());
			dto.setVender_code(proddto.getPartner_id());
			dto.setKeyword(proddto.getGoods_search());
			dto.setR_delivery_amount(proddto.getDelv_r_cost());
			// Takes the deepest non-empty category code, checking 4 down to 1. If all four are
			// empty, cate_depth and cid stay unset. A null code throws and stops the whole
			// conversion.
			if(!proddto.getClass_cd4().equals("")){
				dto.setCate_depth("4");
				dto.setCid(proddto.getClass_cd4());
			}else if(!proddto.getClass_cd3().equals("")) {
				dto.setCate_depth("3");
				dto.setCid(proddto.getClass_cd3());
			}else if(!proddto.getClass_cd2().equals("")) {
				dto.setCate_depth("2");
				dto.setCid(proddto.getClass_cd2());
			}else if(!proddto.getClass_cd1().equals("")) {
				dto.setCate_depth("1");
				dto.setCid(proddto.getClass_cd1());
			}

			String json = proddto.getShop_cid_info();
			ObjectMapper mapper = new ObjectMapper();
			// shop_cid_info must be a JSON array of ShopCateItem. A parse failure goes to the
			// outer catch and ends conversion of all products.
			ShopCateItem[] response = mapper.readValue(json, ShopCateItem[].class);

			for (ShopCateItem shopCateItem : response) {
				// Entries with an empty cid are skipped, and unlisted shop codes are ignored. A
				// later entry for the same shop overwrites an earlier one.
				if (!shopCateItem.cid.equals("")) {

					switch (shopCateItem.shopcd) {
					case "shop0067":
						dto.setEs_auction(shopCateItem.getCid());
						dto.setEsm_auction(shopCateItem.getEsm_auction());
						break;
					case "shop0068":
						dto.setEs_gmarket(shopCateItem.getCid());
						dto.setEsm_gmarket(shopCateItem.getEsm_gmarket());
						break;
					case "shop0075":
						dto.setEs_coupang(shopCateItem.getCid());
						break;
					case "shop9982":
						dto.setEs_tossShopping(shopCateItem.getCid());
						break;
					case "shop0004":
						dto.setEs_interpark(shopCateItem.getCid());
						break;
					case "shop0076":
						dto.setEs_tmon(shopCateItem.getCid());
						break;
					case "shop0055":
						dto.setEs_storefarm(shopCateItem.getCid());
						break;
					case "shop0287":
						dto.setEs_wemarket(shopCateItem.getCid());
						break;
					case "shop0372":
						dto.setEs_lotteon(shopCateItem.getCid());
						break;
					case "shop9984":
						dto.setEs_alwayz(shopCateItem.getCid());
						break;
					case "shop0003":
						dto.setEs_11st(shopCateItem.getCid());
						break;
					case "shop0233":
						dto.setEs_seventytwo(shopCateItem.getCid());
						break;
					case "shop0106":
						dto.setEs_melchi(shopCateItem.getCid());
						break;
					case "shop0273":
						dto.setEs_kakao(shopCateItem.getCid());
						break;
					case "shop0411":
						dto.setEs_ssg(shopCateItem.getCid());
						break;
					}
				}
			}

			dto.setText_option(proddto.getText_option());
			dto.setMaker(proddto.getMaker());
			dto.setIcountry(proddto.getOrigin());
			dto.setStatus(proddto.getStatus());
			dto.setTax(proddto.getTax_yn());
			dto.setDelivery_type(proddto.getDelv_type());
			dto.setDelivery_amount(proddto.getDelv_cost());
			dto.setPrice(proddto.getGoods_cost());
			dto.setPrice(proddto.getGoods_cost());
			dto.setPrice_consumer(proddto.getGoods_consumer_price());
			dto.setIslimit(proddto.getIslimit());
			dto.setLimit_price(proddto.getLimit_price());
			dto.setIs_overseas(proddto.getIs_overseas());
			dto.setAdult(proddto.getAdult());
			dto.setIsreturn(proddto.getIsreturn());
			dto.setItype(proddto.getItype());
			// Slot 0 holds the main image path and slots 1 to 9 hold the numbered paths.
			String[] img = new String[10];
			img[0] = proddto.getImg_path();
			img[1] = proddto.getImg_path1();
			img[2] = proddto.getImg_path2();
			img[3] = proddto.getImg_path3();
			img[4] = proddto.getImg_path4();
			img[5] = proddto.getImg_path5();
			img[6] = proddto.getImg_path6();
			img[7] = proddto.getImg_path7();
			img[8] = proddto.getImg_path8();
			img[9] = proddto.getImg_path9();
			dto.setImg(img);
			dto.setContent(proddto.getGoods_remarks());
			dto.setCert_type(proddto.getCert_type());
			dto.setCert(proddto.getCert());
			dto.setCert_no(proddto.getCertno());
			dto.setGosi_code(proddto.getProp1_cd());
			dto.setGosi1(proddto.getProp_val1());
			dto.setGosi2(proddto.getProp_val2());
			dto.setGosi3(proddto.getProp_val3());
			dto.setGosi4(proddto.getProp_val4());
			dto.setGosi5(proddto.getProp_val5());
			dto.setGosi6(proddto.getProp_val6());
			dto.setGosi7(proddto.getProp_val7());
			dto.setGosi8(proddto.getProp_val8());
			dto.setGosi9(proddto.getProp_val9());
			dto.setGosi10(proddto.getProp_val10());
			dto.setGosi11(proddto.getProp_val11());
			dto.setGosi12(proddto.getProp_val12());
			dto.setGosi13(proddto.getProp_val13());
			dto.setGosi14(proddto.getProp_val14());
			dto.setGosi15(proddto.getProp_val15());
			dto.setGosi16(proddto.getProp_val16());
			dto.setGosi17(proddto.getProp_val17());
			dto.setGosi18(proddto.getProp_val18());
			dto.setGosi19(proddto.getProp_val19());
			dto.setGosi20(proddto.getProp_val20());
			dto.setGosi21(proddto.getProp_val21());
			dto.setGosi22(proddto.getProp_val22());
			dto.setPa_gmarket(proddto.getGmcategnm());
			dto.setDelivery_qty(proddto.getDelv_qty());
			proditems.add(dto);
		}
		// items is assigned only after every product converts, so one failing product leaves it
		// unassigned and the rest are not returned either.
		prodresult.items = proditems;

		} catch (Exception e) {
		e.printStackTrace();
		}

		return prodresult;
	}

	/**
	 * Holds one element of the shop_cid_info JSON array. Jackson fills it through the setters.
	 */
	private static class ShopCateItem {
		private String cid;
		private String shopcd;
		private String esm_auction;
		private String esm_gmarket;

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getShopcd() {
			return shopcd;
		}

		public void setShopcd(String shopcd) {
			this.shopcd = shopcd;
		}

		public String getEsm_auction() {
			return esm_auction;
		}

		public void setEsm_auction(String esm_auction) {
			this.esm_auction = esm_auction;
		}

		public String getEsm_gmarket() {
			return esm_gmarket;
		}

		public void setEsm_gmarket(String esm_gmarket) {
			this.esm_gmarket = esm_gmarket;
		}
	}
}
