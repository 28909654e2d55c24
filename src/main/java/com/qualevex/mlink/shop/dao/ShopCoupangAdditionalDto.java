package com.qualevex.mlink.shop.dao;

/** 쿠팡(shop0075) 부가정보 한 건 (테이블 shopcoupangaddidtl). */
public class ShopCoupangAdditionalDto extends ShopProductAdditionDto {
}
