package com.qualevex.mlink.shop.dao;

/** 지마켓(shop0068, 새 버전 shop00681) 부가정보 한 건 (테이블 shopgmarketadddtl / shopgmarket2adddtl). */
public class ShopGmarketAdditionDto extends ShopProductAdditionDto {
}
