package com.qualevex.mlink.shop.dao;

/**
 * 상품등록 송신 때 고른 선택사항 ("Y"/"N"): 상품명 뒤 키워드 추가, 상품명 단어 섞기, 상세설명 위 상품명,
 * 도매몰 부가정보 사용. 부가정보의 typeaddi/prodnmafter/prodnmrand/remarktop 에 그대로 들어간다.
 */
public class RegProductOption {

	private final String keyword;
	private final String prodNmRandom;
	private final String remarkProdNm;
	private final String typeAdd;

	public RegProductOption(String keyword, String prodNmRandom, String remarkProdNm, String typeAdd) {
		this.keyword = keyword;
		this.prodNmRandom = prodNmRandom;
		this.remarkProdNm = remarkProdNm;
		this.typeAdd = typeAdd;
	}

	/** 상품명 뒤에 키워드 추가 */
	public String getKeyword() {
		return keyword;
	}

	/** 상품명 단어 순서 섞기 */
	public String getProdNmRandom() {
		return prodNmRandom;
	}

	/** 상세설명 위에 상품명 */
	public String getRemarkProdNm() {
		return remarkProdNm;
	}

	/** 도매몰 부가정보 사용 */
	public String getTypeAdd() {
		return typeAdd;
	}
}
