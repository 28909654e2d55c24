/*
 * Selects shop products per mall and turns them into batched send jobs on the shared
 * ShopWorkDataQueue. getQueueRegProductSendList picks products belonging to malls that have an
 * addition sequence, removes duplicates and drops anything already queued. sendQueueRegProduct
 * then works mall by mall. It loads the mall's addition settings through setAdditionalList and
 * filters products by status. Under login type 2 it caps the count by the mall's registration
 * limit. It splits the rest into pages, and setWorkGroup tags each page with its own work group
 * before the page is queued. Exceptions are printed and the partly built result is returned.
 */
package com.qualevex.mlink.shop.mlink;

import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.common.ShopWorkDataQueue;
import com.qualevex.mlink.shop.dao.MallDTO;
import com.qualevex.mlink.shop.dao.RegProductOption;
import com.qualevex.mlink.shop.dao.ResultDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShopProductSendDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MLinkProductConnection {
	private static MLinkProductConnection instance;
	
	static {
		// Eager singleton built in the static initializer; the class holds no other state, so
		// every caller of get() shares this one stateless instance.
		instance = new MLinkProductConnection();
	}
	
	public static MLinkProductConnection get() {
		return instance;
	}
	
	/**
	 * A product is collected once for each mall whose shop code and shop sequence both match it.
	 * On an exception the list gathered so far is returned, possibly before deduplication.
	 */
	public List<ShopProductDto> getQueueRegProductSendList(List<ShopProductDto> products, List<MallDTO> malls) {
		List<ShopProductDto> result = new ArrayList<ShopProductDto>();
		try {
			for(MallDTO mall : malls) {
				if(mall.getAdditionSeq().isEmpty()) continue;
				
				List<ShopProductDto> prods = products.stream().filter(p->p.getShopcd().equals(mall.getShopCd()) && p.getShopseq().equals(mall.getShopSeq())).collect(Collectors.toList());
				result.addAll(prods);
			}

			// distinct() relies on ShopProductDto equality to collapse a product collected through
			// more than one mall.
			result = result.stream()
			.distinct()
			.collect(Collectors.toList());
			
			// Skips products whose shop code, shop sequence and product sequence are already in
			// the work queue, so repeated calls do not queue the same product twice.
			result = result.stream().filter(p->!ShopWorkDataQueue.get().isExistsDataQueue(p.getShopcd(), p.getShopseq(), p.getProdseq())).collect(Collectors.toList());
				
			return result;
				
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public ResultDto sendQueueRegProduct(List<MallDTO> malls, List<ShoppingMallDetailDto> shopInfos, List<ShopProductDto> prods, ShopPreferencesDto conf, RegProductOption option, YDMAProgressBar console, String shopString) {
		ResultDto result = new ResultDto();
		List<ShopProductDto> sentItems = new ArrayList<ShopProductDto>();
		
		try {
			for(MallDTO mall : malls) {
				List<ShopProductDto> products = prods.stream().filter(p->p.getShopcd().equals(mall.getShopCd()) && p.getShopseq().equals(mall.getShopSeq())).collect(Collectors.toList());
				// addition is null for a shop code the switch does not handle; then the whole mall
				// is skipped, like a mall with no matching shopInfo.
				ShopProductAdditionDto addition = setAdditionalList(mall.getShopCd(), mall.getShopSeq(), mall.getAdditionSeq()+"");
				ShoppingMallDetailDto shopInfo = shopInfos.stream().filter(p -> p.getShopcd().equals(mall.getShopCd()) && p.getShopseq().equals(mall.getShopSeq())).findFirst().orElse(null);
				
				// The next filter keeps status "0" products whose send state is 9000, 6100 or
				// 9100, plus any product with send state -9000 whatever its status. For example,
				// status "1" with -9000 is kept, and status "0" with 0 is dropped.
				if(addition!=null && shopInfo!=null) {
					//*** 전송 가능한 상태의 상품만 남김
					products = products.stream().filter(p->(p.getStatus().equals("0") && (YDMAStringUtil.convertToInt(p.getSendstats())==9000 || YDMAStringUtil.convertToInt(p.getSendstats())==6100 || YDMAStringUtil.convertToInt(p.getSendstats())==9100)) || YDMAStringUtil.convertToInt(p.getSendstats())==-9000).collect(Collectors.toList());
					
					if(console!=null && shopString!=null)
						console.setValueBack(shopString+" 전송할 상품의 상태 필터링 완료(유지 "+products.size()+"건)", 20);						
					
					List<ShopProductDto> sendProds = new ArrayList<ShopProductDto>();	
					
					ShoppingMallDetailDto shopRegInfo = null;
					int size = 0;
					// Only login type 2 reads the registration limit and the current product
					// count; for other types shopRegInfo stays null and every product is sent.
					if(YDMASessonUtil.getLoginType() == 2) {
						shopRegInfo = ShopCommonDao.get().getShopDtlRegCount(mall.getShopCd(), mall.getShopSeq());
						size = ShopOrderDao.get().getProductSize(mall.getShopCd(), mall.getShopSeq());
					}
				
					if(shopRegInfo!=null) {
						// A registration count of "0" is handled like no limit, and all filtered
						// products are sent.
						if(shopRegInfo.getRegcnt().equals("0")) {
							for(ShopProductDto dto : products) {
								dto.setExcepkeywdyn(conf.getExcepkeywdyn());
								dto.setExcepkeywd(conf.getExcepkeywd());
								dto.setProdnmlenyn(conf.getProdnm_lenmngyn());
								sendProds.add(dto);
							}
						}else {
							// Limit is regcnt minus excesscnt when excessyn is "Y", e.g. 100 and
							// 20 give 80. If the current size of 85 exceeds it, the method returns
							// at once with cnt = 85 and no items, and later malls are not
							// processed.
							int regcnt = shopRegInfo.getExcessyn().equals("Y") ? Integer.parseInt(shopRegInfo.getRegcnt())-Integer.parseInt(shopRegInfo.getExcesscnt()) : Integer.parseInt(shopRegInfo.getRegcnt());
							if(size>regcnt) {
								result.setCnt(size);
								console.setValueBack(shopString+" 환경설정에서 설정한 상품등록 가능 개수 필터링 완료(유지 "+sendProds.size()+"건)", 20);
								return result;
							}else {
								// Counting starts at the existing size. With size 78 and limit 80,
								// two products are added; on the third, addCnt runs once and the
								// loop stops. With size equal to the limit, nothing is added.
								int i = size;
								for(ShopProductDto dto : products) {
									if(i==regcnt){
										result.addCnt();
										break;
									}
									
									dto.setExcepkeywdyn(conf.getExcepkeywdyn());
									dto.setExcepkeywd(conf.getExcepkeywd());
									dto.setProdnmlenyn(conf.getProdnm_lenmngyn());
									sendProds.add(dto);
									
									i++;
								}
							}
						}
					}else {
						for(ShopProductDto dto : products) {
							dto.setExcepkeywdyn(conf.getExcepkeywdyn());
							dto.setExcepkeywd(conf.getExcepkeywd());
							dto.setProdnmlenyn(conf.getProdnm_lenmngyn());
							sendProds.add(dto);
						}
					}
					
					if(console!=null && shopString!=null)
						console.setValueBack(shopString+" 환경설정에서 설정한 상품등록 가능 개수와 금지 키워드 필터링 완료(유지 "+sendProds.size()+"건)", 20);
					
					// The same addition object is shared by every page queued for this mall, so
					// these option values apply to all of them.
					addition.setTypeaddi(option.getTypeAdd());
					addition.setProdnmafter(option.getKeyword());
					addition.setProdnmrand(option.getProdNmRandom());
					addition.setRemarktop(option.getRemarkProdNm());
					
					if(sendProds.size()>0) {
						// Pages are keyed by page number, with 500 passed as the block size.
						Map<Integer, List<ShopProductDto>> grp_Data = ShopCommon.getBlockGroup(500, sendProds.size(), sendProds);
						List<ShopProductDto> list_send = new ArrayList<ShopProductDto>();
						
						for(Integer page : grp_Data.keySet()) {
							// A fresh UUID per page gives each queued job its own work group,
							// which also goes into the job's work-management record with status
							// "W01".
							String uuid = ShopCommon.getUUID();
							list_send = setWorkGroup(uuid, grp_Data.get(page));
							
							ShopProductSendDto sendDto = new ShopProductSendDto(list_send, addition, shopInfo);
							sendDto.setWorkgrp(uuid);
							sendDto.setManual(false);
							sendDto.getWorkMngDto().setWorkgrp(uuid);
							sendDto.getWorkMngDto().setWork_status("W01");
							// A non-numeric suggprocnt throws NumberFormatException here. That
							// lands in the outer catch after earlier pages were already queued.
							sendDto.setMulticnt(Integer.parseInt(conf.getSuggprocnt()));
							
							ShopWorkDataQueue.get().add(sendDto);
						}
						// sentItems accumulates across malls, and setItems stores the same list
						// each time.
						sentItems.addAll(sendProds);
						result.setItems(sentItems);
					}
				}
			}
			
			return result;
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Maps a shop code to its DAO lookup, keyed by the integer form of seq. "shop0003" and
	 * "shop00031" share one lookup, and only "shop00671" also passes shopseq. An unmatched code or
	 * a caught exception yields null.
	 */
	private ShopProductAdditionDto setAdditionalList(String shopcd, String shopseq, String seq) throws Exception {
		ShopProductAdditionDto dto = null;
		int key = YDMAStringUtil.convertToInt(seq);
		
		try {
			switch (shopcd) {
				case "shop0055":
					dto = ShopProductDao.get().getAdditionaNaverStoreOneList(key);
					break;
				case "shop0004":
					dto = ShopProductDao.get().getInterparkAdditionalOneList(key);
					break;
				case "shop0003":
				case "shop00031":
					dto = ShopProductDao.get().getAdditionaOneList(key, shopcd);
					break;
				case "shop0076":
					dto = ShopProductDao.get().getAdditionaTmonOneList(key, shopcd);
					break;
				case "shop0075":
					dto = ShopProductDao.get().getCoupangAdditionalOneList(key);
					break;
				case "shop0287":
					dto = ShopProductDao.get().getAdditionaWeMarketOneList(key, shopcd);
					break;
				case "shop0411":
					dto = ShopProductDao.get().getAdditionaSSGOneList(key, shopcd);
					break;
				case "shop0211":
					dto = ShopProductDao.get().getAdditionalGodomallOneList(key, shopcd);
					break;
				case "shop0067":
					dto = ShopProductDao.get().getAdditionaAuctionOneList1(key, shopcd);
					break;
				case "shop00671":		//*** 옥션 신버젼
					dto = ShopProductDao.get().getAdditionaAuction2OneList1(key, shopcd, shopseq);
					break;
				case "shop0068":
					dto = ShopProductDao.get().getAdditionaGmarketOneList(key, shopcd);
					break;
				case "shop00681":
					dto = ShopProductDao.get().getAdditionaGmarket2OneList(key, shopcd);
					break;
				case "shop0106":
					dto = ShopProductDao.get().getAdditionaMelchiOneList(key, shopcd);
					break;
				case "shop0372":
					dto = ShopProductDao.get().getAdditionaLotteOnOneList(key, shopcd);
					break;
				case "shop9982":		//*** 토스쇼핑
					dto = ShoppingMallDao.get().getAdditionalTossShoppingOneList(key, shopcd);
					break;
				case "shop0273":
					dto = ShopProductDao.get().getAdditionaKakaoStoreOneList(key, shopcd);
					break;
				case "shop0110":		//*** cafe24
					dto = ShopProductDao.get().getAdditionaCafe24OneList1(key);
					break;
				case "shop9984":
					dto = ShoppingMallDao.get().getAdditionalAlwayzOneList(key, shopcd);
					break;
				case "shop0233":		//*** 72시간
					dto = ShoppingMallDao.get().getAdditiona72TimeOneList(key, shopcd);
					break;
			}
			
			return dto;
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Mutates the given products in place and returns the same list; work sequence numbers are
	 * 1-based strings, e.g. three products get "1", "2", "3".
	 */
	private List<ShopProductDto> setWorkGroup(String uuid, List<ShopProductDto> list) {
		for(int i=0; i<list.size(); i++) {
			list.get(i).setWorkgrp(uuid);
			list.get(i).setWorkseq((i+1)+"");
		}
		
		return list;
	}
}
