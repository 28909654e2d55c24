package com.qualevex.mlink.shop.common;

import org.eclipse.swt.graphics.Color;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * 송신상태 코드별 표시 색 (상품 목록의 상태 칸 배경).
 */
public class OrderStatus {

	private static final OrderStatus instance = new OrderStatus();

	private OrderStatus() {
	}

	public static OrderStatus getInstance() {
		return instance;
	}

	/**
	 * 송신상태(sendstats) 칸의 배경색. 판매중은 초록, 수정대기는 노랑, 자체수정/변경은 파랑,
	 * 종료대기는 주황, 전송대기는 회색, 판매종료/품절/삭제는 분홍. 그 밖의 값은 null(기본 배경).
	 */
	public Color findProductColor(String sendstats) {
		if (sendstats == null) {
			return null;
		}
		switch (sendstats.trim()) {
		case "8000":
			return SWTResourceManager.getColor(226, 239, 218);
		case "7000":
			return SWTResourceManager.getColor(255, 242, 204);
		case "6000":
		case "6100":
		case "6200":
			return SWTResourceManager.getColor(221, 235, 247);
		case "5000":
			return SWTResourceManager.getColor(252, 228, 214);
		case "9000":
		case "9100":
			return SWTResourceManager.getColor(237, 237, 237);
		case "4000":
		case "3000":
		case "2000":
			return SWTResourceManager.getColor(255, 214, 220);
		default:
			return null;
		}
	}
}
