package com.qualevex.mlink.shop.dao;

/** 72시간(shop0233) 부가정보 한 건 (테이블 shop72timeaddidtl). */
public class Shop72TimeAdditionalDto extends ShopProductAdditionDto {
}
