package com.qualevex.mlink.shop.common;

import java.util.List;

import org.openqa.selenium.chrome.ChromeDriver;

import com.qualevex.mlink.shop.dao.ShopProductDto;

/**
 * "마켓수정" 실행: 쇼핑몰의 방식({@link IShopQuickEdit})으로 판매자센터에 로그인한 브라우저를 열고 상품의 수정 화면으로
 * 간다. 창은 사용자가 고치고 닫도록 열어 둔다.
 */
public class ProductQuickEditService {

	private final IShopQuickEdit bean;

	public ProductQuickEditService(IShopQuickEdit bean) {
		this.bean = bean;
	}

	/**
	 * @param selData [authkey1, 아이디, 비밀번호, 쇼핑몰 코드, API 키 조각…]
	 * @return dto (result_code "200", result_text 에 연 주소)
	 * @throws Exception 빠른 수정을 하지 않는 쇼핑몰, 로그인 실패
	 */
	public ShopProductDto excute(ShopProductDto dto, List<String> selData) throws Exception {
		if (bean == null)
			throw new Exception("빠른 수정을 지원하지 않는 쇼핑몰입니다. [" + dto.getShopcd() + "]");
		ChromeDriver driver = bean.login(selData);
		if (driver == null)
			throw new Exception("쇼핑몰 로그인에 실패하였습니다. 아이디와 비밀번호를 확인해 주세요.");
		String url = bean.editUrl(dto.getShopprodno());
		ChromeScript.get().get(driver, url);
		dto.setResult_code("200");
		dto.setResult_text(url);
		return dto;
	}
}
