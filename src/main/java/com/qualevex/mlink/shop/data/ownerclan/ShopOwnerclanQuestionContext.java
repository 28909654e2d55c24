package com.qualevex.mlink.shop.data.ownerclan;

import java.util.List;

import com.qualevex.mlink.shop.common.IShopQuestion;
import com.qualevex.mlink.tot.data.dao.QuestListDto;

/**
 * 오너클랜(공급사) 문의 작업의 바탕: login 은 아무것도 하지 않고, search 는 false, excute 는 null (하위 작업이 덮어쓴다).
 */
public class ShopOwnerclanQuestionContext implements IShopQuestion {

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
