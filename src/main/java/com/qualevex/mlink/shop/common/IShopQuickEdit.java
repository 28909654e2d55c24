package com.qualevex.mlink.shop.common;

import java.util.List;

import org.openqa.selenium.chrome.ChromeDriver;

/**
 * 상품관리의 "마켓수정" 방식 (쇼핑몰마다): 판매자센터에 로그인한 브라우저와, 그 브라우저에서 열 상품 수정 화면의 주소.
 * 지금은 스마트스토어와 쿠팡 Wing (판매자센터 주소를 프로그램이 아는 곳).
 */
public interface IShopQuickEdit {

	/** 상품(쇼핑몰 상품번호)의 수정 화면 주소 */
	String editUrl(String shopprodno);

	/** selData = [authkey1, 아이디, 비밀번호, 쇼핑몰 코드, API 키 조각…] 로 로그인한 브라우저; 안 되면 null. */
	ChromeDriver login(List<String> selData);

	/** 쇼핑몰 코드의 방식; 빠른 수정을 하지 않는 쇼핑몰은 null. */
	static IShopQuickEdit getSearchBean(String shopcd) {
		IShopCommonLogin login = new IShopCommonLogin() {
		};
		switch (shopcd == null ? "" : shopcd) {
		case "shop0055":
			return new IShopQuickEdit() {
				public String editUrl(String no) {
					return IShopCommonLogin.NAVER_SELL_HOST + "/#/products/edit/" + no;
				}

				public ChromeDriver login(List<String> d) {
					return login.loginNaverStore(d.get(1), d.get(2), false, d.get(0), d.size() > 4 ? d.get(4) : "",
							d.size() > 5 ? d.get(5) : "", d.get(3));
				}
			};
		case "shop0075":
			return new IShopQuickEdit() {
				public String editUrl(String no) {
					return IShopCommonLogin.WING_HOST + "/tenants/seller-web/vendor-inventory/modify?vendorInventoryId=" + no;
				}

				public ChromeDriver login(List<String> d) {
					return login.loginCoupang(d.get(1), d.get(2), false, d.get(3));
				}
			};
		default:
			return null;
		}
	}
}
