package com.qualevex.mlink.shop.dao;

/** 상품 분류(카테고리)를 담는 형식들. */
public class ShopCateDto {

	/** 분류 트리의 한 노드: 코드, 상위 코드("0" = 최상위), 이름, 단계("1"~"4"), 그 분류의 상품 수. */
	public static class CategoryMapLevelList {
		private String id = "", pid = "", name = "", level = "";
		private int count;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

	/** 쇼핑몰 카테고리 한 건: 쇼핑몰 코드, 카테고리 코드와 전체 이름("대>중>소"). */
	public static class MallCategoryList {
		private String shopcd = "", shopcatecd = "", shopcatenm = "";

		public String getShopcd() {
			return shopcd;
		}

		public void setShopcd(String shopcd) {
			this.shopcd = shopcd;
		}

		public String getShopcatecd() {
			return shopcatecd;
		}

		public void setShopcatecd(String shopcatecd) {
			this.shopcatecd = shopcatecd;
		}

		public String getShopcatenm() {
			return shopcatenm;
		}

		public void setShopcatenm(String shopcatenm) {
			this.shopcatenm = shopcatenm;
		}
	}
}
