package com.qualevex.mlink.shop.common;

import java.util.List;

import com.qualevex.mlink.shop.dao.ShopCategoryDto;
import com.qualevex.mlink.shop.data.alwayz.IShopCategoryAlwayzCommand;
import com.qualevex.mlink.shop.data.interpark.IShopCategoryInterParkCommand;

/**
 * 쇼핑몰 카테고리 명령: 로그인한 뒤 {@link #Completed} 가 첫 항목의 상위 분류 아래 분류들을 돌려준다.
 */
public interface IShopCategoryCommand {

	void Login(String loginID, String loginPw, String shopcd, String authkey) throws Exception;

	int Search(String URL, String startdt, String enddt) throws Exception;

	List<ShopCategoryDto> Completed(List<ShopCategoryDto> param) throws Exception;

	List<ShopCategoryDto> excute(List<ShopCategoryDto> param) throws Exception;

	/**
	 * 쇼핑몰과 단계(2 중분류, 3 소분류, 4 세분류)의 카테고리 명령; 없으면 null. 올웨이즈는 로그인만 하는 명령 하나다.
	 */
	static IShopCategoryCommand getBean(String shopcd, int level) {
		if ("shop0004".equals(shopcd))
			return IShopCategoryInterParkCommand.getLevelCommand(level);
		if ("shop9984".equals(shopcd))
			return new IShopCategoryAlwayzCommand();
		return null;
	}
}
