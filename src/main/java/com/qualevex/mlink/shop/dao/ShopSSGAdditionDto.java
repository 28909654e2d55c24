package com.qualevex.mlink.shop.dao;

/** SSG(shop0411) 부가정보 한 건 (테이블 shopssgaddidtl). */
public class ShopSSGAdditionDto extends ShopProductAdditionDto {
}
