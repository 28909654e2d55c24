package com.qualevex.mlink.shop.dao;

/**
 * 송신할 때 읽는 올웨이즈 부가정보 (AlwayzProductModifyService 가 ShopProductSendDto 에서 꺼내 이 형으로 본다).
 * 두 DAO 의 올웨이즈 조회가 모두 이 형으로 돌려주므로 대화상자용 {@link ShopAlwayzAdditionDto} 로도 쓰인다.
 */
public class ShopProductAlwayzAdditionDto extends ShopAlwayzAdditionDto {
}
