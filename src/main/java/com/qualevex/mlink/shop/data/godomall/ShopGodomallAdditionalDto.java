package com.qualevex.mlink.shop.data.godomall;

import com.qualevex.mlink.shop.dao.ShopProductAdditionDto;

/** 고도몰(shop0211) 부가정보 한 건 (테이블 shopgodomalladddtl). */
public class ShopGodomallAdditionalDto extends ShopProductAdditionDto {
}
