package com.qualevex.mlink.shop.dao;

/** 토스쇼핑(shop9982) 부가정보 한 건 (테이블 shoptossshoppingadddtl). */
public class ShopProductTossShoppingAdditionDto extends ShopProductAdditionDto {
}
