package com.qualevex.mlink.shop.common;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.qualevex.mlink.shop.dao.ShopProductSendDto;
import com.qualevex.mlink.tot.common.YDMATimeUtil;

/**
 * 쇼핑몰로 보낼 작업 블록(상품 등록·수정·품절·삭제)의 대기열. 블록은 넣은 순서대로 실행기에 넘어가고,
 * 실행기가 {@link #finish(String)} 할 때까지 "대기열에 있는" 것으로 본다 (같은 상품을 두 번 넣지 않게).
 * 작업관리 화면은 {@link #getList()} 와 {@link #addListener(Consumer)} 로 블록을 보여 준다.
 */
public class ShopWorkDataQueue {

	private static final ShopWorkDataQueue instance = new ShopWorkDataQueue();

	/** 실행을 기다리는 블록 */
	private final LinkedBlockingDeque<ShopProductSendDto> waiting = new LinkedBlockingDeque<>();
	/** 대기 중이거나 실행 중인 블록 전부 (끝나면 빠진다) */
	private final List<ShopProductSendDto> active = new CopyOnWriteArrayList<>();
	private final List<Consumer<ShopProductSendDto>> listeners = new CopyOnWriteArrayList<>();

	private ShopWorkDataQueue() {
	}

	public static ShopWorkDataQueue get() {
		return instance;
	}

	/** 블록을 대기열 끝에 넣는다. 상태가 비어 있으면 W01(대기)로 둔다. */
	public void add(ShopProductSendDto dto) {
		if (dto.getWorkMngDto().getWork_status().isEmpty())
			dto.getWorkMngDto().setWork_status("W01");
		if (dto.getWorkMngDto().getWorkgrp().isEmpty())
			dto.getWorkMngDto().setWorkgrp(dto.getWorkgrp());
		dto.getWorkMngDto().setInsertdt(YDMATimeUtil.getCurrentTimeByYDFormat());
		active.add(dto);
		waiting.add(dto);
		for (Consumer<ShopProductSendDto> l : listeners)
			l.accept(dto);
	}

	/** 그 쇼핑몰 계정의 그 상품이 아직 끝나지 않은 블록에 들어 있는지 */
	public boolean isExistsDataQueue(String shopcd, String shopseq, String prodseq) {
		for (ShopProductSendDto dto : active)
			if (dto.getProducts().stream().anyMatch(p -> p.getShopcd().equals(shopcd) && p.getShopseq().equals(shopseq)
					&& p.getProdseq().equals(prodseq)))
				return true;
		return false;
	}

	/** 다음 블록을 꺼낸다 (최대 timeoutMillis 기다린다; 없으면 null). */
	public ShopProductSendDto poll(long timeoutMillis) throws InterruptedException {
		return waiting.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	/** 실행이 끝난 작업 그룹을 대기열에서 뺀다. */
	public void finish(String workgrp) {
		waiting.removeIf(d -> d.getWorkgrp().equals(workgrp));
		active.removeIf(d -> d.getWorkgrp().equals(workgrp));
	}

	/** 끝나지 않은 블록들 (넣은 순서) */
	public List<ShopProductSendDto> getList() {
		return new ArrayList<>(active);
	}

	/** 블록이 들어올 때마다 불린다 (넣는 쪽 스레드에서). */
	public void addListener(Consumer<ShopProductSendDto> listener) {
		listeners.add(listener);
	}

	public void removeListener(Consumer<ShopProductSendDto> listener) {
		listeners.remove(listener);
	}
}
