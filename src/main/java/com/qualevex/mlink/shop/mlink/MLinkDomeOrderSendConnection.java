/*
 * Sends collected marketplace orders on to wholesale supplier sites, chosen by each shop's code.
 * domeSend first compares each order's wholesale cost with its sale price and marks losing orders
 * 역마진. It spreads 품절 or 역마진 to every other order for the same recipient, saves those rows, and
 * passes the rest to domeSendEach. domeSendEach calls a handler registered in the static map, or
 * handles shop0120 and shop9991 inline. In batch mode it can first regroup orders by mapped
 * supplier account sequence. The singleton and the handler map are built once at class load and
 * shared by every call.
 */
package com.qualevex.mlink.shop.mlink;

import com.qualevex.mlink.shop.common.ChromeScript;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopDomeOrderHandler;
import com.qualevex.mlink.shop.dao.OwnerClanMyItemInfo;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.domaemart.DomaemartOrderHandler;
import com.qualevex.mlink.shop.domeatoz.DomeAtozOrderCommon;
import com.qualevex.mlink.shop.domechanggo.DomechanggoOrderHandler;
import com.qualevex.mlink.shop.domeggook.DomeggookOrderHandler;
import com.qualevex.mlink.shop.domesin.Domesin2OrderHandler;
import com.qualevex.mlink.shop.domesin.DomesinOrderHandler;
import com.qualevex.mlink.shop.feelwoo.FeelwooOrderHandler;
import com.qualevex.mlink.shop.funnshopping.FunNOrderHandler;
import com.qualevex.mlink.shop.hubseller.HubsellerOrderHandler;
import com.qualevex.mlink.shop.onchannel.OnChannelOrderHandler;
import com.qualevex.mlink.shop.onnme.OnnmeOrderHandler;
import com.qualevex.mlink.shop.ownerclan.OwnerClanCommon;
import com.qualevex.mlink.shop.roomnoffice.RoomNOfficeOrderHandler;
import com.qualevex.mlink.shop.sellerfriend.SellerfriendOrderHandler;
import com.qualevex.mlink.shop.threemro.ThreeMroOrderHandler;
import com.qualevex.mlink.shop.tobizon.TobizonOrderHandler;
import com.qualevex.mlink.shop.zentrade.ZentradeOrderHandler;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;
import com.qualevex.mlink.tot.ui.OrderListUpload11stManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.openqa.selenium.chrome.ChromeDriver;

/**
 * Reached through get(); its only instance fields are the dialog title, so one instance can serve
 * every caller.
 */
public class MLinkDomeOrderSendConnection {
	/**
	 * Created eagerly when the class loads, so get() never returns null.
	 */
	static MLinkDomeOrderSendConnection instance = new MLinkDomeOrderSendConnection();

	public static MLinkDomeOrderSendConnection get() {
		return instance;
	}

	/**
	 * Keys are compared with ShoppingMallDetailDto.getShopcd() in domeSendEach. A code missing
	 * from this map goes to the switch there, and a code found in neither place sends nothing,
	 * because the switch has no default.
	 */
	private static final Map<String, IShopDomeOrderHandler> shopDomeOrderHandlerMap = new HashMap<>();
	/**
	 * Caption for every MessageDialog this class opens.
	 */
	String title = "도매몰 보내기";

	static {

		// Each handler instance is created once here and reused for every send to that shop code.
		shopDomeOrderHandlerMap.put("shop0316", new TobizonOrderHandler());
		shopDomeOrderHandlerMap.put("shop9994", new ThreeMroOrderHandler());
		shopDomeOrderHandlerMap.put("shop0286", new FunNOrderHandler());
		shopDomeOrderHandlerMap.put("shop5001", new HubsellerOrderHandler());
		shopDomeOrderHandlerMap.put("shop0319", new DomeggookOrderHandler());
		shopDomeOrderHandlerMap.put("shop9995", new ZentradeOrderHandler());
		shopDomeOrderHandlerMap.put("shop0203", new DomechanggoOrderHandler());
		shopDomeOrderHandlerMap.put("shop9996", new OnChannelOrderHandler());
		shopDomeOrderHandlerMap.put("shop0283", new DomesinOrderHandler());
		shopDomeOrderHandlerMap.put("shop0284", new Domesin2OrderHandler());
		shopDomeOrderHandlerMap.put("shop9990", new FeelwooOrderHandler());
		shopDomeOrderHandlerMap.put("shop9989", new SellerfriendOrderHandler());
		shopDomeOrderHandlerMap.put("shop9987", new OnnmeOrderHandler());
		shopDomeOrderHandlerMap.put("shop9986", new RoomNOfficeOrderHandler());
		shopDomeOrderHandlerMap.put("shop9985", new DomaemartOrderHandler());
	}

	/**
	 * Runs in one of two modes. A non-null shopdtoMap sends each shop's orders in turn. Otherwise
	 * retList is sent with shopdto2 as the shop. A non-null shell means dialog mode: it is hidden
	 * at start, and at the end opener is refreshed and the shell disposed. A non-null console
	 * means scheduler mode.
	 */
	public void domeSend(List<ShopOrderMstDto> retList, OrderListUpload11stManager opener, Shell shell,
			Map<ShoppingMallDetailDto, List<ShopOrderMstDto>> shopdtoMap, ShoppingMallDetailDto shopdto2,
			ChromeDriver driver, YDMAProgressBar console) {
		// The dialog is hidden while sending, and the finally blocks dispose of it later.
		if (shell != null) {
			shell.setVisible(false);
		}

		// In scheduler mode, progress goes to the given console instead of the shared progress bar
		// started below.
		boolean isScheduler = console != null;

		if (shopdtoMap != null) {
			try {
				// The try wraps the whole loop, so an exception in one shop skips every shop after
				// it.
				for (ShoppingMallDetailDto shopdto : shopdtoMap.keySet()) {
					final String shopinfo = String.format("[%s - %s]", shopdto.getShopnm(), shopdto.getShoppingid());

					// 여기서 역마진 구분
					for (ShopOrderMstDto ret : shopdtoMap.get(shopdto)) {

						// Wholesale delivery counts only when the order's delivery fee is not "0".
						// Example: won_cost 1000, dsdelv_cost 2500, delv_cost 3000 gives domecost
						// 3500; mall_won_cost 3000 gives ordercost 6000, so the order is not
						// marked. Any non-numeric or null amount throws NumberFormatException,
						// which the catch below reports.
						int domecost = Integer.parseInt(ret.getWon_cost())
								+ (ret.getDelv_cost().equals("0") ? 0 : Integer.parseInt(ret.getDsdelv_cost()));
						int ordercost = Integer.parseInt(ret.getMall_won_cost()) + Integer.parseInt(ret.getDelv_cost());
						// A sale price of "0" skips the check, so the order keeps whatever status
						// it already had.
						if (ret.getMall_won_cost().equals("0")) {
							// skip
						} else {
							if (domecost > ordercost) {
								ret.setDosinstatus("역마진");
							}
						}

					}

					// 같은 사람 분류에 역마진이 되면 같은사람 모두 역마진
					// 사람 정보 만들기 - 이름, 핸드폰번호, 주소
					Map<String, List<ShopOrderMstDto>> personMap = shopdtoMap.get(shopdto).stream()
							.collect(Collectors.groupingBy(p -> String.valueOf(
									new StringBuilder(String.valueOf(p.getReceive_name())).append(p.getReceive_cel())
											.append(p.getReceive_tel()).append(p.getReceive_addr()).toString()
											.toString())));

					// Groups use name, mobile, phone and address joined together, with null fields
					// written as "null". If any order in a group is 품절 or 역마진, the group's other
					// orders become 역마진, so one recipient's orders are sent together or not at
					// all. Statuses must be non-null here because equals is called on them.
					personMap.forEach((key, group) -> {
						// 역마진인 경우 같은 사람 그룹에 상태값 동일화 위함
						boolean hasMatch = group.stream().anyMatch(data -> data.getDosinstatus().equals("품절")
								|| data.getDosinstatus().equals("역마진"));

						if (hasMatch) {
							group.stream()
									.filter(data -> !data.getDosinstatus().equals("품절")
											&& !data.getDosinstatus().equals("역마진"))
									.forEach(data -> data.setDosinstatus("역마진"));
						}

					});

					// 품절, 역마진 건 상태 저장
					List<ShopOrderMstDto> reStockList = shopdtoMap.get(shopdto).stream()
							.filter(dto -> dto.getDosinstatus().equals("품절") || dto.getDosinstatus().equals("역마진"))
							.distinct().collect(Collectors.toList());
					// 품절 rows get order_status "202" and 역마진 rows "201", both with result_code
					// "1". They are saved before any sending, so these rows stay recorded even if
					// the send later fails.
					for (ShopOrderMstDto ret : reStockList) {
						ret.setOrder_status(ret.getDosinstatus().equals("품절") ? "202" : "201");
						ret.setResult_code("1");
					}
					ShopOrderDao.get().SaveOrUpdate(reStockList);

					// 역마진 안되는 것만 필터링
					List<ShopOrderMstDto> list = shopdtoMap.get(shopdto).stream()
							.filter(dto -> dto.getDosinstatus() != null && !dto.getDosinstatus().equals("역마진"))
							.distinct().collect(Collectors.toList());

					// The send list drops 역마진 rows and rows with a null status, but keeps 품절 rows.
					// Its size sets the progress bar's total.
					if (!isScheduler) {
						YDMAProgressBar.get().start("주문정보 도매몰로 보내기", list.size(), 100, true);
					}

					// When every order was dropped, the shop is logged and the loop moves to the
					// next shop without calling domeSendEach.
					if (list.isEmpty()) {
						setValue(console,
								new StringBuilder(String.valueOf(shopdto.getShopnm())).append(" ")
										.append(shopdtoMap.get(shopdto).size())
										.append("건의 주문 중 역마진 건 제외 0건이라 SKIP").toString(),
								0);
						continue;
					}

					// Example: 5 orders with 2 dropped gives the longer message, reporting 5
					// orders and 3 being sent. With none dropped, only the total appears.
					String message = shopdtoMap.get(shopdto).size() == list.size()
							? String.format("%s %s건의 주문정보 전송을 시작합니다.", shopinfo,
									shopdtoMap.get(shopdto).size())
							: String.format("%s %s건의 주문 중 역마진 건 제외  %s건의 주문정보 전송을 시작합니다.", shopinfo,
									shopdtoMap.get(shopdto).size(), list.size());

					setValue(console, message, 0);

					// Passing true lets domeSendEach look up supplier mappings and split shop0120
					// orders by account.
					domeSendEach(shopdto, list, driver, console, true);

				} // for
			} catch (Exception e) {
				// String.valueOf turns a null message into "null", and the "java.lang.Exception:"
				// prefix is removed before display.
				if (shell != null) {
					MessageDialog.openInformation(shell, title,
							new StringBuilder("오류가 발생하였습니다. ")
									.append(String.valueOf(e.getMessage()).replaceAll("java.lang.Exception:", "")).toString());
				} else {
					setValue(console, new StringBuilder("오류가 발생하였습니다. ")
							.append(String.valueOf(e.getMessage()).replaceAll("java.lang.Exception:", "")).toString(), 0);
				}
			} finally {
				// Runs after success or error, so the caller's list is refreshed and the dialog
				// closed either way.
				if (shell != null) {
					opener.bindData();
					shell.dispose();
				}
			}
		} else {
			// Single-shop path: the same margin check, recipient grouping and status saving as
			// above, applied to retList.
			if (!retList.isEmpty()) {

				try {
					for (ShopOrderMstDto ret : retList) {

						int domecost = Integer.parseInt(ret.getWon_cost())
								+ (ret.getDelv_cost().equals("0") ? 0 : Integer.parseInt(ret.getDsdelv_cost()));
						int ordercost = Integer.parseInt(ret.getMall_won_cost()) + Integer.parseInt(ret.getDelv_cost());
						if (ret.getMall_won_cost().equals("0")) {
							// skip
						} else {
							if (domecost > ordercost) {
								ret.setDosinstatus("역마진");
							}
						}

					}

					// 같은 사람 분류에 역마진이 되면 같은사람 모두 역마진
					// 사람 정보 만들기 - 이름, 핸드폰번호, 주소
					Map<String, List<ShopOrderMstDto>> personMap = retList.stream().collect(
							Collectors.groupingBy(p -> String.valueOf(new StringBuilder(String.valueOf(p.getReceive_name()))
									.append(p.getReceive_cel()).append(p.getReceive_tel()).append(p.getReceive_addr()).toString())));

					// Same spreading rule as the batch path: one 품절 or 역마진 order marks the
					// recipient's other orders 역마진.
					personMap.forEach((key, group) -> {
						// 역마진이거나 품절인 경우 상태값 동일화 위함
						boolean hasMatch = group.stream().anyMatch(data -> data.getDosinstatus().equals("품절")
								|| data.getDosinstatus().equals("역마진"));

						if (hasMatch) {
							group.stream()
									.filter(data -> !data.getDosinstatus().equals("품절")
											&& !data.getDosinstatus().equals("역마진"))
									.forEach(data -> data.setDosinstatus("역마진"));
						}

					});

					// 품절, 역마진 건 상태 저장
					List<ShopOrderMstDto> reStockList3 = retList.stream()
							.filter(dto -> dto.getDosinstatus().equals("품절") || dto.getDosinstatus().equals("역마진"))
							.distinct().collect(Collectors.toList());
					// Same status codes as the batch path: "202" for 품절 and "201" for 역마진.
					for (ShopOrderMstDto ret : reStockList3) {
						ret.setOrder_status(ret.getDosinstatus().equals("품절") ? "202" : "201");
						ret.setResult_code("1");
					}
					ShopOrderDao.get().SaveOrUpdate(reStockList3);

					// 역마진 안되는 것만 필터링
					List<ShopOrderMstDto> list = retList.stream()
							.filter(dto -> dto.getDosinstatus() != null && !dto.getDosinstatus().equals("역마진"))
							.distinct().collect(Collectors.toList());

					if (!isScheduler) {
						YDMAProgressBar.get().start("주문정보 도매몰로 보내기", list.size(), 100, true);
					}

					// retList is non-empty in this branch, so get(0) is safe. The first order's
					// domemall value labels the message for the whole list.
					String message = retList.size() == list.size()
							? new StringBuilder("[").append(retList.get(0).getDomemall()).append("] ")
									.append(retList.size()).append("건의 주문정보 전송을 시작합니다.").toString()
							: new StringBuilder("[").append(retList.get(0).getDomemall()).append("] ")
									.append(retList.size()).append("건의 주문 중 역마진 건 제외 ").append(list.size())
									.append("건의 주문정보 전송을 시작합니다.").toString();

					setValue(console, message, 0);
					// Passing false means no mapping lookup and no per-account split for shop0120.
					domeSendEach(shopdto2, list, driver, console, false);

				} catch (Exception e) {
					if (shell != null) {
						MessageDialog.openInformation(shell, title,
								new StringBuilder("오류가 발생하였습니다. ")
										.append(String.valueOf(e.getMessage()).replaceAll("java.lang.Exception:", "")).toString());
					} else {
						setValue(console, new StringBuilder("오류가 발생하였습니다. ")
								.append(String.valueOf(e.getMessage()).replaceAll("java.lang.Exception:", "")).toString(), 0);
					}
				} finally {
					if (shell != null) {
						opener.bindData();
						shell.dispose();
					}
				}
			} else {
				// The dialog wording and the console wording differ only in spacing.
				if (shell != null) {
					MessageDialog.openInformation(shell, title, "주문 넣을 상품이 없습니다.다시 시도해주세요.");
					shell.dispose();
				} else {
					setValue(console, "주문 넣을 상품이 없습니다. 다시 시도해주세요.", 0);
				}
			}
		} // else
	}

	/**
	 * Picks how to send one shop's orders. isBatch controls whether supplier mappings and
	 * per-account splitting are used.
	 */
	private void domeSendEach(ShoppingMallDetailDto shopdto, List<ShopOrderMstDto> list, ChromeDriver driver,
			YDMAProgressBar console, boolean isBatch) throws Exception {

		String shopcd = shopdto.getShopcd();
		String shopseq = shopdto.getShopseq();
		boolean useMapping = false;

		// 매핑 처리 프로세서 - 매핑사이트가 존재하면, 매핑된 쇼핑몰 쪽으로 처리함
		List<String> mappingInfo = isBatch ? ShoppingMallDao.get().getMappedWholesaleInfo(shopcd) : new ArrayList<>();
		// Stays null when no mapping exists, and handlers then receive useMapping false with a
		// null map.
		Map<String, List<ShopOrderMstDto>> groupedOrders = null;

		// Each mapping entry is expected in "seq-id" form, which groupOrdersByMappingInfo splits
		// on the dash.
		if (!mappingInfo.isEmpty()) {
			useMapping = true;
			groupedOrders = groupOrdersByMappingInfo(shopcd, shopseq, mappingInfo, list);
		}

		// A registered handler takes priority, and the switch handles only codes missing from the
		// map.
		IShopDomeOrderHandler handler = shopDomeOrderHandlerMap.get(shopcd);
		if (handler != null) {
			handler.domeSend(list, shopdto, shopcd, console, useMapping, groupedOrders);
		} else {

			switch (shopcd) {
			case "shop0120":
				// vendorId "Y" on the main account selects the browser-login send path in
				// processByOriginalWay.
				boolean isParsing = "Y".equals(shopdto.getVendorId());

				// authkey1이 y인 계정별로 해당 계정 상품 주문을 먼저 분리해서 보내고, 나머지는 기본 계정으로 보냄
				if (isBatch) {
					// Only accounts whose authkey1 equals "y", ignoring case, take part in the
					// per-account split.
					List<ShoppingMallDetailDto> ownerList = ShopCommonDao.get().getShopDtlListWithDome(shopcd);
					List<ShoppingMallDetailDto> filteredList = ownerList.stream()
							.filter(dto -> "y".equalsIgnoreCase(dto.getAuthkey1())) // authkey1 값이 'y'인 경우만 필터링
							.collect(Collectors.toList());

					// With no such account, the whole list goes to the main account as in
					// non-batch mode.
					if (filteredList.isEmpty()) {
						// authkey1이 y인 계정이 없다면
						// 메인계정에서 파싱 보내기
						processByOriginalWay(list, shopdto, isParsing, console, useMapping, groupedOrders);
					} else {
						// Each account claims its matching orders, and they are removed from list
						// so later accounts and the main account do not send them again. Any
						// remainder is regrouped, because groupedOrders was built from the full
						// list before these removals.
						for (ShoppingMallDetailDto filterDto : filteredList) {
							// Stops early once every order has been claimed.
							if (list.isEmpty())
								break;

							List<ShopOrderMstDto> separatedMyProductList = myItemsMatching(list, filterDto);

							if (!separatedMyProductList.isEmpty()) {
								// removeAll matches by equals, so the claimed objects are the ones
								// taken out.
								list.removeAll(separatedMyProductList);
								processByAccount(separatedMyProductList, filterDto, isParsing, console);
							}
						}

						// 나머지가 있으면 업로드
						if (!list.isEmpty()) {
							// list에 남아있는 항목 업체 처리 진행
							processByOriginalWay(list, shopdto, isParsing, console, useMapping,
									useMapping ? groupOrdersByMappingInfo(shopcd, shopseq, mappingInfo, list) : groupedOrders);
						}
					}
				} else {
					// Non-batch calls skip the account split and send everything through the main
					// account.
					processByOriginalWay(list, shopdto, isParsing, console, useMapping, groupedOrders);
				}
				break;
			// With mapping, each group is sent individually under its key as the account sequence.
			// Without mapping, any order from shop0273 or shop0287 switches the whole list to
			// individual processing; otherwise the list goes in one bulk call.
			case "shop9991":
				if (useMapping) {
					for (String key : groupedOrders.keySet()) {
						if (groupedOrders.get(key).stream().anyMatch(
								order -> order.getShopid().equals("shop0273") || order.getShopid().equals("shop0287"))) {
							// 11번가와 옥션은 version2로 진행
							DomeAtozOrderCommon.get().processOrdersIndividually2(groupedOrders.get(key), key, console);
						} else {
							DomeAtozOrderCommon.get().processOrdersIndividually2(groupedOrders.get(key), key, console);
						}
					}
				} else {
					// 11번가, 옥션이면 개별처리하도록 특수 처리함
					if (list.stream().anyMatch(
							order -> order.getShopid().equals("shop0273") || order.getShopid().equals("shop0287"))) {
						DomeAtozOrderCommon.get().processOrdersIndividually2(list, shopdto.getShopseq(), console);
					} else {
						DomeAtozOrderCommon.get().atozOrderListComplateAll(list, shopdto.getShopseq(), console);
					}

				}
				break;
			}
		}
	}

	/**
	 * Each mapping entry claims the still-unclaimed orders whose "shopid-shopseq-userid" key is in
	 * its lookup list. Leftovers go under ordsDomeeq. Example: entries "7-a" and "9-b" with orders
	 * A (matched by 7), B (matched by 9) and C (unmatched) give {7:[A], 9:[B], ordsDomeeq:[C]}.
	 * The caller's list is never changed.
	 */
	private Map<String, List<ShopOrderMstDto>> groupOrdersByMappingInfo(String shopcd, String ordsDomeeq,
			List<String> mappingInfo, List<ShopOrderMstDto> list) {
		Map<String, List<ShopOrderMstDto>> groupedOrders = new HashMap<>();

		List<ShopOrderMstDto> nonMatchingOrders = new ArrayList<>();

		// 여러개의 도매몰이 들어올 수 있음을 가정함
		for (String dome : mappingInfo) {
			// An entry without a dash throws ArrayIndexOutOfBoundsException on the next line.
			String domeSeq = dome.split("-")[0];
			String domeId = dome.split("-")[1];

			// 만약 도매몰에 매핑사이트가 여러개면, keyList도 여러개가 나와야함
			// shopcd => domeseq-domeid => keyList = shopid-shopseq-shop_userid
			List<String> mappingkeyList = ShoppingMallDao.get().getShopmallmapping(shopcd, domeSeq, domeId);

			// An entry with no mapping keys is skipped and claims no orders.
			if (mappingkeyList.isEmpty())
				continue;

			// 매칭 프로세서 시작하기
			List<ShopOrderMstDto> matchingOrders = new ArrayList<ShopOrderMstDto>();
			List<ShopOrderMstDto> nonMatchingList = new ArrayList<ShopOrderMstDto>();

			for (ShopOrderMstDto order : list) {
				String shopid = order.getShopid();
				String shopSeq = order.getShopseq();
				String userId = order.getShop_userid();
				// A null field is written as "null", so it matches only a mapping key that
				// contains "null".
				String mappingKey = new StringBuilder(String.valueOf(shopid)).append("-").append(shopSeq).append("-")
						.append(userId).toString();

				if (mappingkeyList.contains(mappingKey)) {
					matchingOrders.add(order);
				} else {
					nonMatchingList.add(order);
				}
			}

			// 매칭 결과 그룹핑
			for (ShopOrderMstDto order : matchingOrders) {
				// A group is created only when an order matches, so entries with no matches leave
				// no empty key.
				groupedOrders.putIfAbsent(domeSeq, new ArrayList<ShopOrderMstDto>());
				groupedOrders.get(domeSeq).add(order);
			}

			nonMatchingOrders.addAll(nonMatchingList);

			// 매칭되지 않은 항목을 list로 재설정
			list = new ArrayList<>(nonMatchingList);

		}

		// 매칭 되지 않은 애들
		if (!list.isEmpty()) {
			// If ordsDomeeq equals a mapped sequence, the leftovers join that group instead of
			// forming a new one.
			groupedOrders.putIfAbsent(ordsDomeeq, new ArrayList<ShopOrderMstDto>());
			groupedOrders.get(ordsDomeeq).addAll(list);
		}

		return groupedOrders;

	}

	// 매핑 처리 프로세서 - 매핑되지 않은 상품 보내기 / 매핑 안되게 설정된 거 보내기 util
	// (기존로직으로 처리)
	private void processByOriginalWay(List<ShopOrderMstDto> list, ShoppingMallDetailDto dto, boolean isParsing,
			YDMAProgressBar console, boolean useMapping, Map<String, List<ShopOrderMstDto>> groupedOrders)
			throws Exception {

		// Holds the browser session for the non-mapping path, so the outer finally can always quit
		// it.
		ChromeDriver driver = null;
		try {

			if (useMapping) {
				// 여러개의 도매몰이 들어온다고 가정하기
				for (String key : groupedOrders.keySet()) {
					// Each group key is an account sequence, and that account's own vendorId
					// decides whether a browser login is needed.
					ShoppingMallDetailDto shopdto = ShopCommonDao.get().getShopDtlIdWithDome("shop0120", key);

					boolean requiresParsing = "Y".equals(shopdto.getVendorId());

					if (requiresParsing) {

						try {
							// Each group gets its own login. The inner finally quits the browser
							// and clears driver, so the outer finally does not quit it twice.
							driver = IShopCommonLogin.loginOwnerClan(shopdto.getShoppingid(), shopdto.getPassword(),
									"shop0120", true);

							// 주문보내기
							OwnerClanCommon.get().ownerClanSendOrder(groupedOrders.get(key), shopdto, console, driver);

						}

						finally {
							if (driver != null)
								driver.quit();
							driver = null;
						}
					} else {
						OwnerClanCommon.get().ownerClanSendOrder(groupedOrders.get(key), shopdto, console, null);
					}

				}

			} else {
				// 기존 방법대로 일회성 쓰일 애들 처리하기
				if (isParsing) {

					// The browser is quit in the outer finally even if sending throws.
					driver = IShopCommonLogin.loginOwnerClan(dto.getShoppingid(), dto.getPassword(), "shop0120", true);

					// 주문보내기
					OwnerClanCommon.get().ownerClanSendOrder(list, dto, console, driver);
				} else {
					// 주문보내기(드라이버 없이)
					OwnerClanCommon.get().ownerClanSendOrder(list, dto, console, null);
				}
			}

		} finally {
			if (driver != null) {
				driver.quit();
			}
		}

	}

	// 해당 계정의 상품과 매칭되는 주문을 찾아서 List로 반환
	private List<ShopOrderMstDto> myItemsMatching(List<ShopOrderMstDto> list, ShoppingMallDetailDto dto)
			throws Exception {

		// authkey2 "E" takes the account's item codes from stored data. Any other value scrapes
		// them from the supplier page. Either way, sibling rows of claimed orders are then added.
		List<ShopOrderMstDto> separatedMyProductList = new ArrayList<ShopOrderMstDto>();

		if ("E".equals(dto.getAuthkey2())) {
			// authkey2 값이 "E"인 경우 selectOwnerClanMyItemInfo 호출
			OwnerClanMyItemInfo ownerDto = new OwnerClanMyItemInfo();
			ownerDto.setShopcd("shop0120"); // 고정값
			ownerDto.setShoppingid(dto.getShoppingid());
			// The account's shopseq must be numeric, or parseInt throws.
			ownerDto.setShopseq(Integer.parseInt(dto.getShopseq()));

			List<String> items = ShopCommonDao.get().selectOwnerClanMyItemInfo(ownerDto);

			// A HashSet gives constant-time lookups when filtering by product code.
			Set<String> codeSet = new HashSet<>(items);

			// 상품코드가 내 상품 코드에 포함된 주문만 필터링
			separatedMyProductList = list.stream()
					.filter(dto2 -> codeSet.contains(dto2.getCompayny_goods_cd()))
					.collect(Collectors.toList());

		} else {
			// 오너클랜 페이지에서 하는 방법
			separatedMyProductList = parseOwnerClanProductCodes(list, dto);
		}

		// 같은 주문의 나머지 항목도 함께 추가
		addGroupedPartnerOrders(list, separatedMyProductList);

		return separatedMyProductList;
	}

	/**
	 * Adds unclaimed rows whose order_id, user_name and partner_id equal those of a claimed row
	 * but whose sku differs, so a multi-item order is not split across accounts. Matches are found
	 * before anything is appended, so only one pass is made. Claimed rows must have a non-null sku
	 * value.
	 */
	private void addGroupedPartnerOrders(List<ShopOrderMstDto> ordList, List<ShopOrderMstDto> filteredList) {

		// ordList에서 filteredList에 없는 항목 중
		// order_id, user_name, partner_id가 동일한 경우 filteredList에 추가
		List<ShopOrderMstDto> matchedAList = ordList.stream()
				.filter(a -> !filteredList.contains(a))
				.filter(a -> filteredList.stream()
						.anyMatch(b -> b.getOrder_id() != null && b.getOrder_id().equals(a.getOrder_id())
								&& b.getUser_name() != null && b.getUser_name().equals(a.getUser_name())
								&& b.getPartner_id() != null && b.getPartner_id().equals(a.getPartner_id())
								&& !b.getP_sku_value().equals(a.getP_sku_value()))) // sku 값이 다른 경우
				.collect(Collectors.toList());

		// Appends in place, so the caller's list now holds the sibling rows too.
		filteredList.addAll(matchedAList);

	}

	// 오너클랜 페이지에서 내 상품코드를 파싱해서, 매칭되는 주문 List 반환
	private List<ShopOrderMstDto> parseOwnerClanProductCodes(List<ShopOrderMstDto> list, ShoppingMallDetailDto dto)
			throws Exception {
		// Logs in with a browser, copies its cookies into a Jsoup request for the account's
		// own-product listing, and keeps the orders whose product code appears there. HTTP errors
		// are ignored, so an error page simply yields no codes.
		List<ShopOrderMstDto> matchedList = new ArrayList<>();
		ChromeDriver driver = null;
		try {
			driver = IShopCommonLogin.loginOwnerClan(dto.getShoppingid(), dto.getPassword(), "shop0120", true);
			Map<String, String> cookies = ChromeScript.get().getCookies(driver);
			Connection.Response response = Jsoup
					.connect(
							"https://ownerclan.com/V2/service/products_only_me.php?mode=selfcode&searchWord=&condition=all&scrollPosition=1927")
					.cookies(cookies).method(Connection.Method.GET).followRedirects(true).ignoreHttpErrors(true)
					.ignoreContentType(true).execute();
			Document doc = Jsoup.parseBodyFragment(response.body());
			Elements selfcodeDivs = doc.select("div.selfcode"); // class 속성이 "selfcode"인 div 선택

			// Only the first bracketed code starting with W in each div is used. Example: a div
			// reading "Item [W1A2] red" yields W1A2.
			Pattern pattern = Pattern.compile("\\[(W[A-Z0-9]+)\\]");
			Set<String> matchingCodes = selfcodeDivs.stream().map(Element::text).map(pattern::matcher)
					.filter(Matcher::find).map(matcher -> matcher.group(1)).collect(Collectors.toSet());

			matchedList = list.stream().filter(dto2 -> matchingCodes.contains(dto2.getCompayny_goods_cd()))
					.collect(Collectors.toList());

		} catch (IOException e) {
			// Only IOException is caught: the account then claims nothing and its orders stay with
			// the main account. Other exceptions reach the caller.
			e.printStackTrace();
		} finally {
			if (driver != null) {
				driver.quit();
			}
		}
		// Empty when the page held no matching codes or the request failed.
		return matchedList;
	}

	// 매칭되는 계정 상품이 있으니 그 계정으로 보냄
	private void processByAccount(List<ShopOrderMstDto> list, ShoppingMallDetailDto dto, boolean isParsing,
			YDMAProgressBar console) throws Exception {

		// isParsing comes from the main account's vendorId, not from dto, and mapping is turned
		// off so all the orders go to dto.
		processByOriginalWay(list, dto, isParsing, console, false, null);
	}

	private void setValue(YDMAProgressBar console, String message, int page) {
		// Page 0 is passed by every caller in this class.
		MLinkCommon.get().setValueYDMAprogrssBarisScheduler(console, message, page);
	}
}
