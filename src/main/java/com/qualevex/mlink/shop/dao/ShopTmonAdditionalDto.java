package com.qualevex.mlink.shop.dao;

/** 티몬(shop0076) 부가정보 한 건 (테이블 shoptmonaddidtl). */
public class ShopTmonAdditionalDto extends ShopProductAdditionDto {
}
