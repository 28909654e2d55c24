package com.qualevex.mlink.shop.dao;

/** 인터파크(shop0004) 부가정보 한 건 (테이블 shopinterparkaddidtl). */
public class ShopInterParkAdditionalDto extends ShopProductAdditionDto {
}
