package com.qualevex.mlink.shop.dao;

/** 카카오스토어(shop0273) 부가정보 한 건 (테이블 shopaddrkakaodtl). */
public class ShopKakaoStoreAdditionalDto extends ShopProductAdditionDto {
}
