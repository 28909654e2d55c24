/*
 * No-op question handler that the search and answer classes extend: login does nothing, search
 * returns false and excute returns null until a subclass overrides them.
 */
package com.qualevex.mlink.shop.data.alwayz;

import com.qualevex.mlink.shop.common.IShopQuestion;
import com.qualevex.mlink.tot.data.dao.QuestListDto;

import java.util.List;

public class ShopAlwayzQuestionContext implements IShopQuestion{

	@Override
	public void login(String loginID, String loginPw, String shopnm, String authkey) throws Exception {
	}

	@Override
	public boolean search(String URL, String startdt, String enddt) throws Exception {
		return false;
	}

	@Override
	public List<QuestListDto> excute(List<QuestListDto> args) throws Exception {
		return null;
	}
	
}
