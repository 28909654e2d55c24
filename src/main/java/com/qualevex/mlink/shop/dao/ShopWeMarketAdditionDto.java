package com.qualevex.mlink.shop.dao;

/** 위마켓(shop0287) 부가정보 한 건 (테이블 shopwemarketadddtl). */
public class ShopWeMarketAdditionDto extends ShopProductAdditionDto {
}
