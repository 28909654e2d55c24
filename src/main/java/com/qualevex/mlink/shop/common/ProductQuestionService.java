package com.qualevex.mlink.shop.common;

import java.util.ArrayList;
import java.util.List;

import com.qualevex.mlink.tot.data.dao.QuestListDto;

/**
 * 문의 작업 하나를 부르는 곳: 작업이 없으면(그 쇼핑몰이 지원하지 않으면) 그 이유로 예외, 작업이 아무것도 돌려주지 않으면 빈 목록.
 */
public class ProductQuestionService {

	private final IShopQuestion bean;

	public ProductQuestionService(IShopQuestion bean) {
		this.bean = bean;
	}

	public List<QuestListDto> excute(List<QuestListDto> args) throws Exception {
		if (bean == null)
			throw new Exception("이 쇼핑몰은 지원하지 않는 문의 작업입니다.");
		if (args == null || args.isEmpty())
			return new ArrayList<>();
		List<QuestListDto> result = bean.excute(args);
		return result == null ? new ArrayList<>() : result;
	}
}
