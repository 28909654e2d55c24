package com.qualevex.mlink.shop.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 상품 송신상태 코드(상품관리 탭)의 이름과, 탭마다 조회된 상품 수.
 * <p>
 * 이름은 상품관리 화면에서 가져왔다: 상태변경 메뉴(전송대기 9000, 수정대기 7000, 자체수정 6000,
 * 자체변경 6100, 판매종료 3000, 품절 4000, 삭제 2000, 판매중 8000), 환경설정의 "종료대기 전환일자"
 * (5000 목록의 기준 일수). 10000/10001(전체 탭)과 9100 은 화면 어디에도 이름이 없어 임시 이름을 둔다.
 */
public class ProductStatus {

	private static final ProductStatus instance = new ProductStatus();

	private static final Map<Integer, String> TEXTS = Map.ofEntries(
			Map.entry(10000, "전체"),
			Map.entry(10001, "전체상품"),
			Map.entry(9000, "전송대기"),
			Map.entry(9100, "송신대기"),
			Map.entry(8000, "판매중"),
			Map.entry(7000, "수정대기"),
			Map.entry(6000, "자체수정"),
			Map.entry(6100, "자체변경"),
			Map.entry(5000, "종료대기"),
			Map.entry(4000, "품절"),
			Map.entry(3000, "판매종료"),
			Map.entry(2000, "삭제"));

	private final Map<Integer, Integer> counts = new ConcurrentHashMap<>();

	private ProductStatus() {
	}

	public static ProductStatus get() {
		return instance;
	}

	/** 상태코드의 탭 이름. 모르는 코드는 코드 숫자 그대로 */
	public static String getText(int status) {
		return TEXTS.getOrDefault(status, String.valueOf(status));
	}

	/** 상태코드의 상품 수. 아직 설정되지 않았으면 null */
	public Integer getCount(int status) {
		return counts.get(status);
	}

	public void setCount(int status, int count) {
		counts.put(status, count);
	}

	public void clearMapCount() {
		counts.clear();
	}
}
