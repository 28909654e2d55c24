package com.qualevex.mlink.shop.data.lotteon;

import com.qualevex.mlink.shop.dao.ShopProductAdditionDto;

/** 롯데온(shop0372) 부가정보 한 건 (테이블 shoplotteonadddtl). */
public class ShopLotteOnAdditionalDto extends ShopProductAdditionDto {
}
