package com.qualevex.mlink.shop.common;

/**
 * 오래 걸리는 작업 동안 보이는 진행 표시. try-with-resources 로 쓰며, close() 는 여러 번 불러도 된다.
 */
public interface IShopProgress extends AutoCloseable {

	@Override
	void close();
}
