package com.qualevex.mlink.shop.dao;

/** 11번가(shop0003, shop00031) 부가정보 한 건 (테이블 shop11staddidtl). */
public class shop11stAdditionalDto extends ShopProductAdditionDto {
}
