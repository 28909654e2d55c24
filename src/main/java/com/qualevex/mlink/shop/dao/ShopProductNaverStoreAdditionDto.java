package com.qualevex.mlink.shop.dao;

/** 네이버 스마트스토어(shop0055) 부가정보 한 건 (테이블 shopaddrnaverstoredtl). */
public class ShopProductNaverStoreAdditionDto extends ShopProductAdditionDto {
}
