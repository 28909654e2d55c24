package com.qualevex.mlink.tot.ui;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.qualevex.mlink.shop.ImageUpload.UnifiedUploadManager;
import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopLoadingBar;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.data.excel.MyDataManagerFactory;
import com.qualevex.mlink.tot.data.excel.MyExcelManager;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Screen for bulk product edits: upload() merges rows from an Excel sheet into stored product data
 * and shows the results in a paged grid.
 */
public class ProductUpdateManagement extends Composite {
	
	public static String TITLE = "상품수정";

	public List<ShopProductDto> datasource = null;
	
	private Combo cb_paing;
	private Combo cb_choicepage;

	GridTableViewer gridTableViewer;
	Grid grid;
	int allcount =0;
	
	private int totalpage;
	
	Map<Integer, List<ProductItemDto>>  totalList = null;
	
	
	/**
	 * One element of the JSON array in the product's shop_cid_info. Jackson fills it through the
	 * setters, and with ObjectMapper's default settings any other JSON property makes readValue
	 * throw.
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
	
	
	/**
	 * A cancelled file dialog returns without any message. An exception in any row, such as a
	 * short row or a non-numeric notice code, aborts the whole upload, and no rows are shown.
	 */
	protected void upload() {
		try {
		
		FileDialog fileSelectionDialog = MyDataManagerFactory.createExcelFileSelectionDialog();
		final String filePath = fileSelectionDialog.open();
		
		if (filePath == null) {
			return;
		}
		try(IShopProgress loading = new ShopLoadingBar(this.getShell()) ){
			
			MyExcelManager readExcelManager = MyDataManagerFactory.createExcelManager(filePath);
			readExcelManager.loadData(); // 엑셀파일 진입

			// 첫 번째 시트의 내용을 읽는다
			List<List<String>> sheetContents = readExcelManager.getSheetContents(0, 1);
			
			List<String> list = null;
			List<String> listTemp = new ArrayList<>();


			List<List<String>> content = new ArrayList<>();
			int rowNum = 1;
			
			ProductResultDto prodresult = new ProductResultDto();
			
			List<ProductItemDto> proditems = new ArrayList<ProductItemDto>();

			Iterator<List<String>> itrContnet = sheetContents.iterator();			
			while (itrContnet.hasNext()) {
				list = itrContnet.next();
				
				listTemp = new ArrayList<>();
				
				// Index 0 holds the row number, so sheet cell n ends up at listTemp index n + 1.
				listTemp.add(String.valueOf(rowNum)); // 줄번호 저장

				for (int i = 0; i < list.size(); i++) {

					String workingCell = list.get(i);

					String newContent = workingCell.trim();
					
					listTemp.add(newContent);
				}
				
				// Index 2 is the second sheet cell, the product code. A row with an empty code is
				// skipped.
				String prodcd = listTemp.get(2).toString();
				
				if (prodcd.length() == 0) {
					continue;
				}
				
				//내용확인하
				ShopProductDto proddto = ShopProductDao.get().getShopProductInfoItem("", prodcd);
				
				// An empty goods code from the lookup means no stored product matched, so the row
				// is skipped.
				if (proddto.getCompayny_goods_cd().equals("")) {
					continue;
				}
				
				ProductItemDto dto = new ProductItemDto();

				
				//기본정보변경
				dto.setSelect_option(proddto.getSelect_option());
				dto.setIname(proddto.getGoods_nm());
				dto.setSearch(proddto.getGoods_keyword());
				dto.setBrand(proddto.getBrand_nm());
				dto.setIcode(proddto.getCompayny_goods_cd());
				dto.setVender_code(proddto.getPartner_id());
				dto.setKeyword(proddto.getGoods_search());
				
				//카테고리정보 변경
				if (!proddto.getClass_cd4().equals("")) {
					dto.setCate_depth("4");
					dto.setCid(proddto.getClass_cd4());
				} else if (!proddto.getClass_cd3().equals("")) {
					dto.setCate_depth("3");
					dto.setCid(proddto.getClass_cd3());
				} else if (!proddto.getClass_cd2().equals("")) {
					dto.setCate_depth("2");
					dto.setCid(proddto.getClass_cd2());
				} else if (!proddto.getClass_cd1().equals("")) {
					dto.setCate_depth("1");
					dto.setCid(proddto.getClass_cd1());
				}
				
				String json = proddto.getShop_cid_info();
				
				ObjectMapper mapper = new ObjectMapper();
				ShopCateItem[] response = mapper.readValue(json, ShopCateItem[].class);
				
				// Entries with an empty cid are skipped, and unlisted shop codes are ignored. The
				// sheet columns below overwrite all of these values.
				for(ShopCateItem shopCateItem: response) {
					if (shopCateItem.cid.equals("")) continue;
					
					switch (shopCateItem.shopcd) {
					case "shop0003" : dto.setEs_11st(shopCateItem.getCid()); break;
					case "shop0004" : dto.setEs_interpark(shopCateItem.getCid()); break;
					case "shop0055" : dto.setEs_storefarm(shopCateItem.getCid()); break;
					// Both codes fill the same auction fields. The same holds for the gmarket pair
					// below.
					case "shop0067" : 
					case "shop00671" : 
						dto.setEs_auction(shopCateItem.getCid());
						dto.setEsm_auction(shopCateItem.getEsm_auction());
						break;
					case "shop0068" : 
					case "shop00681" : 
						dto.setEs_gmarket(shopCateItem.getCid());
						dto.setEsm_gmarket(shopCateItem.getEsm_gmarket());	
						break;
					case "shop0075" : dto.setEs_coupang(shopCateItem.getCid()); break;
					case "shop0076" : dto.setEs_tmon(shopCateItem.getCid()); break;
					case "shop0106" : dto.setEs_melchi(shopCateItem.getCid()); break;
					case "shop0233" : dto.setEs_seventytwo(shopCateItem.getCid()); break;
					case "shop0273" : dto.setEs_kakao(shopCateItem.getCid()); break;
					case "shop0287" : dto.setEs_wemarket(shopCateItem.getCid()); break;
					case "shop0372" : dto.setEs_lotteon(shopCateItem.getCid()); break;
					case "shop0411" : dto.setEs_ssg(shopCateItem.getCid()); break;
					case "shop9982" : dto.setEs_tossShopping(shopCateItem.getCid()); break;
					case "shop9984" : dto.setEs_alwayz(shopCateItem.getCid()); break;
						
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
				
				
				String img[] = new String[10];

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
				
				
				
				// The stored value must parse as an integer and is padded to two digits, so 7
				// becomes "07" and 12 stays "12".
				int propcd = Integer.parseInt(proddto.getProp1_cd());

				String prop1_cd = "";
				
				if (propcd <10) {
					prop1_cd = "0" + propcd;
				} else {
					prop1_cd = String.valueOf(propcd);
				}
				
				dto.setGosi_code(prop1_cd);
				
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
				
				
				//변경 시 이전정보 저장
				dto.setPa_gmarket(proddto.getGmcategnm());
				dto.setDelivery_qty(proddto.getDelv_qty());
				dto.setUp_datetime(proddto.getModifyid());
				
				
				//변경정보
				dto.setIcode(prodcd);
				dto.setIname(listTemp.get(3).toString());
				dto.setKeyword(listTemp.get(4).toString());
				
				
				// This replaces the ten stored image paths with five taken from sheet cells 4 to 8
				// (listTemp 5 to 9).
				img = new String[5];
				
				int idx = 4;
				
				for (int i =0; i < 5; i++) {
					idx++;
					// A value that is empty or contains "http" is kept as given. Any other value
					// is treated as a local file path and uploaded, and a failed upload leaves "".
					if (listTemp.get(idx).toString().contains("http") || listTemp.get(idx).toString().equals("")) {
						img[i] = listTemp.get(idx).toString();
					} else {
						img[i] = uploadImagetoFtp(listTemp.get(idx).toString(), prodcd, i+1);
					}
				}
				
				dto.setImg(img);
				// Cell 11 (listTemp 12) is not read. A row needs at least 28 sheet cells, or these
				// reads throw.
				dto.setContent(listTemp.get(10).toString());				
				dto.setSelect_option(listTemp.get(11).toString());
				dto.setEs_auction(listTemp.get(13).toString());
				dto.setEsm_auction(listTemp.get(14).toString());
				dto.setEs_gmarket(listTemp.get(15).toString());
				dto.setEsm_gmarket(listTemp.get(16).toString());
				dto.setEs_11st(listTemp.get(17).toString());
				dto.setEs_interpark(listTemp.get(18).toString());
				dto.setEs_storefarm(listTemp.get(19).toString());
				dto.setEs_coupang(listTemp.get(20).toString());
				dto.setEs_wemarket(listTemp.get(21).toString());
				dto.setEs_kakao(listTemp.get(22).toString());
				dto.setEs_tmon(listTemp.get(23).toString());
				dto.setEs_ssg(listTemp.get(24).toString());
				dto.setEs_lotteon(listTemp.get(25).toString());
				dto.setEs_melchi(listTemp.get(26).toString());
				dto.setEs_tossShopping(listTemp.get(27).toString());
				dto.setEs_alwayz(listTemp.get(28).toString());
				
				
				// Size 30 means the row has 29 sheet cells, the last one a delivery amount. An
				// empty amount keeps the stored cost.
				if (listTemp.size() == 30) {
					dto.setDelivery_amount(listTemp.get(29).toString().equals("") ? proddto.getDelv_cost() :  listTemp.get(29).toString() );
				} else if (listTemp.size() == 31) {
					dto.setDelivery_amount(listTemp.get(29).toString().equals("") ? proddto.getDelv_cost() : listTemp.get(29).toString() );
					ShopPreferencesDto systemconf = ShopCommonDao.get().getSystemConf(); //기본정보를 가져온다.
					
					// A return delivery amount is taken from the last cell only when the delivery
					// cell is neither empty nor "0". Otherwise the system default applies.
					dto.setR_delivery_amount( (listTemp.get(29).toString() != null && !listTemp.get(29).toString().equals("") && !listTemp.get(29).toString().equals("0")) ? listTemp.get(30).toString() : systemconf.getDeliverycost());
				}

				proditems.add(dto);

			}

			prodresult.items = proditems;
			
			// This is a single-entry map, so the loop below simply copies all accepted items.
			Map<String, ProductResultDto> resultProdList = new HashMap<>();
			resultProdList.put("1", prodresult);
			
			List<ProductItemDto> datasource = new ArrayList<>();
			
			for (String key: resultProdList.keySet()) {
				datasource.addAll(resultProdList.get(key).items); 
			}
			
			
			// The text of the page-size combo must be an integer, or parseInt throws and the
			// upload is aborted.
			totalList = ShopCommon.getBlockGroup(Integer.parseInt(cb_choicepage.getText()), datasource.size(), datasource);

			
			totalpage = totalList.size();
			cb_paing.removeAll();
			
			
			for (int i = 0; i < totalpage; i++) {
				// Page labels start at 1.
				cb_paing.add(String.valueOf(i + 1), i);
			}

			cb_paing.select(0);

			MessageDialog.openInformation(this.getShell(), TITLE, String.format("%s개의 상품을 수신 완료 했습니다.", datasource.size()));

			
			// Block key 1 is shown as the first page.
			gridTableViewer.setInput(totalList.get(1));
			allcount = totalList.get(1).size();
			
			countReset();
			
			grid.setAutoHeight(true);
			
		}catch(Exception e) {
			e.printStackTrace();
			MessageDialog.openError(this.getShell(), TITLE, e.getMessage());
		}
		
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	
	
	/**
	 * This returns the uploaded file name, or "" when the upload throws. The error is only
	 * printed.
	 */
	private String uploadImagetoFtp(String strImages, String icode, int seq) {
		
		String templatefilename = "";
		
		try {
			
			
			UnifiedUploadManager manager = new UnifiedUploadManager();
			
			
			templatefilename = manager.upload(Paths.get(strImages));
			
			return templatefilename;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	
	/**
	 * This runs the command with the given ID through the active part's handler service. It needs
	 * an active window, page and part, and execution failures are only printed.
	 */
	private void processCommand(String menuID) {
		
		YDMAStringUtil.Print("** command ID :" + menuID);
		
		IHandlerService handlerService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
			.getActivePart().getSite().getService(IHandlerService.class);
		
		
		ICommandService commandService  = (ICommandService)PlatformUI.getWorkbench()
				                                .getActiveWorkbenchWindow().getActivePage()
					                            .getActivePart ().getSite() .getService (ICommandService.class);

        Command generateCodeCmd = commandService.getCommand(menuID);
        
        ExecutionEvent executionEvent = handlerService.createExecutionEvent(generateCodeCmd,
						new Event());
		try {
		    generateCodeCmd.executeWithChecks(executionEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
