package com.qualevex.mlink.shop.common;

import java.util.List;

import com.qualevex.mlink.shop.data.alwayz.ShopAlwayzQuestionEnrollment;
import com.qualevex.mlink.shop.data.alwayz.ShopAlwayzQuestionSearch;
import com.qualevex.mlink.shop.data.ownerclan.ShopOwnerclanQuestionEnrollment;
import com.qualevex.mlink.tot.data.dao.QuestListDto;

/**
 * 쇼핑몰 문의 작업 (문의 수집 또는 답변 등록). {@link #excute} 는 첫 항목의 계정 정보(shopid 로그인 아이디, shopPw,
 * shopnm 쇼핑몰 코드, 수집 기간과 구분)로 일하고, 수집은 새 문의들을, 답변 등록은 결과(code, senddt)를 적은 항목들을
 * 돌려준다. 쇼핑몰 코드로 작업을 고르는 것은 {@link #getSearchBean}, {@link #getEnrollmentBean}.
 */
public interface IShopQuestion {

	void login(String loginID, String loginPw, String shopnm, String authkey) throws Exception;

	boolean search(String URL, String startdt, String enddt) throws Exception;

	List<QuestListDto> excute(List<QuestListDto> args) throws Exception;

	/** 쇼핑몰의 문의 수집 작업; 문의 수집이 없는 쇼핑몰은 null */
	static IShopQuestion getSearchBean(String shopcd) {
		if ("shop9984".equals(shopcd))
			return new ShopAlwayzQuestionSearch();
		return null;
	}

	/** 쇼핑몰의 답변 등록 작업; 답변 등록이 없는 쇼핑몰은 null */
	static IShopQuestion getEnrollmentBean(String shopcd) {
		if ("shop9984".equals(shopcd))
			return new ShopAlwayzQuestionEnrollment();
		if ("shop0119".equals(shopcd))
			return new ShopOwnerclanQuestionEnrollment();
		return null;
	}
}
