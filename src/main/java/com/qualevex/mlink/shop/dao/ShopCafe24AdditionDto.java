package com.qualevex.mlink.shop.dao;

/** 카페24(shop0110) 부가정보 한 건 (테이블 shopcafe24adddtl). */
public class ShopCafe24AdditionDto extends ShopProductAdditionDto {
}
