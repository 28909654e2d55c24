package com.qualevex.mlink.shop.dao;

/** 옥션(shop0067, 새 버전 shop00671) 부가정보 한 건 (테이블 shopauctionadddtl / shopauction2adddtl). */
public class shopAuctionAdditionDto extends ShopProductAdditionDto {
}
