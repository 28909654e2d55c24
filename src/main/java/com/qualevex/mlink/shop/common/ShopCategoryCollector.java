package com.qualevex.mlink.shop.common;

import java.util.ArrayList;
import java.util.List;

import com.qualevex.mlink.shop.dao.ShopCategoryDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

/**
 * 쇼핑몰 계정으로 그 쇼핑몰의 카테고리를 모은다 ({@link IShopCategoryCommand} 단계 명령들로): 바이즐(shop0004) 은 최상위
 * 번호 {@link #BUYZLE_ROOT} 아래 분류를 중분류 명령으로 받아 대분류로 삼고, 대분류마다 중분류(2단계), 중분류마다 소분류(3단계),
 * 소분류마다 세분류(4단계) 를 받는다. 결과는 분류 하나마다 한 행 (그 분류까지의 코드와 이름). 진행은 단계 명령에 등록한
 * 리스너({@link IShopListener}) 로 알린다.
 */
public final class ShopCategoryCollector {

	/** 바이즐 전시 카테고리의 최상위 번호: 이 번호의 아래 분류가 대분류다. */
	public static final String BUYZLE_ROOT = "0";

	private ShopCategoryCollector() {
	}

	/** 이 쇼핑몰에 카테고리 명령이 있는지 */
	public static boolean supports(String shopcd) {
		return IShopCategoryCommand.getBean(shopcd, 2) != null;
	}

	/**
	 * 계정(shopid = 쇼핑몰 코드, shop_userid, shopPw, authkey1) 으로 로그인해 카테고리를 모은다. 명령이 목록을 주지 않는
	 * 쇼핑몰 (올웨이즈: 로그인만 한다) 은 null. 카테고리 명령이 없는 쇼핑몰은 예외.
	 */
	public static List<ShopCategoryDto> collect(ShopOrderMstDto account, IShopListener progress) throws Exception {
		String shopcd = account.getShopid();
		IShopCategoryCommand level2 = IShopCategoryCommand.getBean(shopcd, 2);
		if (level2 == null)
			throw new Exception("이 쇼핑몰은 카테고리 수집을 하지 않습니다: " + shopcd);
		IShopCategoryCommand level3 = IShopCategoryCommand.getBean(shopcd, 3);
		IShopCategoryCommand level4 = IShopCategoryCommand.getBean(shopcd, 4);
		IShopListener listener = progress != null ? progress : new IShopListener() {
			@Override
			public void addEventListner(IShopListener l) {
			}

			@Override
			public void onEvent(String val) {
			}
		};
		for (IShopCategoryCommand c : new IShopCategoryCommand[] { level2, level3, level4 })
			if (c instanceof IShopListener)
				((IShopListener) c).addEventListner(listener);

		level2.Login(account.getShop_userid(), account.getShopPw(), shopcd, account.getAuthkey1());
		List<ShopCategoryDto> rows = new ArrayList<>();
		List<ShopCategoryDto> tops = level2.Completed(parent(BUYZLE_ROOT, "", ""));
		if (tops == null)
			return null; // 올웨이즈 명령은 로그인만 하고 목록을 주지 않는다
		int n = 0;
		for (ShopCategoryDto top : tops) {
			ShopCategoryDto lrg = new ShopCategoryDto();
			lrg.setShopcd(shopcd);
			lrg.setCatlrgcd(top.getCatmidcd());
			lrg.setCatlrgnm(top.getCatmidnm());
			rows.add(lrg);
			tell(level2, listener, "대분류 " + lrg.getCatlrgnm() + " (" + (++n) + "/" + tops.size() + ")");
			for (ShopCategoryDto m : level2.Completed(parent(lrg.getCatlrgcd(), "", ""))) {
				ShopCategoryDto mid = copy(lrg);
				mid.setCatmidcd(m.getCatmidcd());
				mid.setCatmidnm(m.getCatmidnm());
				rows.add(mid);
				if (level3 == null)
					continue;
				for (ShopCategoryDto s : level3.Completed(parent("", mid.getCatmidcd(), ""))) {
					ShopCategoryDto sma = copy(mid);
					sma.setCatsmacd(s.getCatsmacd());
					sma.setCatsmanm(s.getCatsmanm());
					rows.add(sma);
					if (level4 == null)
						continue;
					for (ShopCategoryDto d : level4.Completed(parent("", "", sma.getCatsmacd()))) {
						ShopCategoryDto dtl = copy(sma);
						dtl.setCatdtlcd(d.getCatdtlcd());
						dtl.setCatdtlnm(d.getCatdtlnm());
						rows.add(dtl);
					}
				}
			}
		}
		tell(level2, listener, "카테고리 " + rows.size() + "개를 받았습니다.");
		return rows;
	}

	/** 단계 명령에 넘기는 상위 분류 (명령은 첫 항목의 대/중/소분류 코드만 읽는다) */
	private static List<ShopCategoryDto> parent(String lrg, String mid, String sma) {
		ShopCategoryDto p = new ShopCategoryDto();
		p.setCatlrgcd(lrg);
		p.setCatmidcd(mid);
		p.setCatsmacd(sma);
		return new ArrayList<>(List.of(p));
	}

	private static ShopCategoryDto copy(ShopCategoryDto c) {
		ShopCategoryDto d = new ShopCategoryDto();
		d.setShopcd(c.getShopcd());
		d.setCatlrgcd(c.getCatlrgcd());
		d.setCatlrgnm(c.getCatlrgnm());
		d.setCatmidcd(c.getCatmidcd());
		d.setCatmidnm(c.getCatmidnm());
		d.setCatsmacd(c.getCatsmacd());
		d.setCatsmanm(c.getCatsmanm());
		return d;
	}

	/** 단계 명령이 리스너를 받으면 그 명령을 거쳐, 아니면 바로 알린다 */
	private static void tell(IShopCategoryCommand command, IShopListener listener, String message) {
		if (command instanceof IShopListener)
			((IShopListener) command).onEvent(message);
		else
			listener.onEvent(message);
	}
}
