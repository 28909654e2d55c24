/*
 * Keeps one synchronized map from category code to a full name joined with ">", and rebuilds it
 * from the DAO on the first lookup after the five-minute TTL. loadedAt starts at 0, so the first
 * call always loads. If loading fails, the old map stays and loadedAt is not moved forward, so the
 * next call tries again.
 */
package com.qualevex.mlink.shop.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.qualevex.mlink.shop.dao.ShopCateInfoDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

/**
 * 분류 코드 → 전체 분류명("대>중>소") 캐시. 분류는 회사 상품들이 쓰는 것({@link ShopProductDao#getCatInfoAll()})이고,
 * 5분이 지나면 다시 읽는다. (이름과 달리 Caffeine 라이브러리는 쓰지 않는다: 표 하나를 통째로 두면 된다.)
 */
public class CaffeineCategoryCache {

	private static final CaffeineCategoryCache instance = new CaffeineCategoryCache();
	private static final long TTL_MILLIS = 5 * 60 * 1000;

	private Map<String, String> names = new HashMap<>();
	private long loadedAt;

	public static CaffeineCategoryCache getInstance() {
		return instance;
	}

	/** 분류의 전체 이름; 모르는 코드는 "". */
	public synchronized String getFullCategoryName(String cid) {
		if (cid == null || cid.isEmpty())
			return "";
		if (System.currentTimeMillis() - loadedAt > TTL_MILLIS)
			load();
		return names.getOrDefault(cid, "");
	}

	private void load() {
		Map<String, ShopCateInfoDto> byCode = new HashMap<>();
		try {
			List<ShopCateInfoDto> list = ShopProductDao.get().getCatInfoAll();
			for (ShopCateInfoDto c : list)
				byCode.put(c.getCatecd(), c);
		} catch (Exception e) {
			YDMAStringUtil.Print("[CaffeineCategoryCache] " + e);
			return;
		}
		Map<String, String> full = new HashMap<>();
		for (ShopCateInfoDto c : byCode.values()) {
			StringBuilder sb = new StringBuilder(c.getCatenm());
			ShopCateInfoDto p = byCode.get(c.getPcatecd());
			// Walks up the parent codes and puts each name in front. For example, 소 under 중 under
			// 대 gives "대>중>소". The guard stops the walk after ten ancestors, so a parent loop
			// cannot spin forever.
			for (int guard = 0; p != null && guard < 10; guard++, p = byCode.get(p.getPcatecd()))
				sb.insert(0, p.getCatenm() + ">");
			full.put(c.getCatecd(), sb.toString());
		}
		names = full;
		loadedAt = System.currentTimeMillis();
	}
}
