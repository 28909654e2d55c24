package com.qualevex.mlink.shop.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 대기열 등록 결과: 보낸 상품들과 건수. 건수가 0보다 크면 등록 가능 개수에 걸린 것이다 (등록된 상품 수, 또는
 * 목록이 잘린 계정 수).
 */
public class ResultDto {

	private int cnt;
	private List<ShopProductDto> items = new ArrayList<>();

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public void addCnt() {
		cnt++;
	}

	public List<ShopProductDto> getItems() {
		return items;
	}

	public void setItems(List<ShopProductDto> items) {
		this.items = items;
	}
}
