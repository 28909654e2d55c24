package com.qualevex.mlink.shop.dao;

/** 멸치쇼핑(shop0106) 부가정보 한 건 (테이블 shopmelchiaddidtl). */
public class ShopMelchiAdditionalDto extends ShopProductAdditionDto {
}
