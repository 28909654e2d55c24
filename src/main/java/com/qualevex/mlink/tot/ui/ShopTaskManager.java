package com.qualevex.mlink.tot.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

import com.qualevex.mlink.shop.common.IProductModifyStatusApi;
import com.qualevex.mlink.shop.common.ShopWorkDataQueue;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShopProductSendDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.data.alwayz.AlwayzExitsProductCd;
import com.qualevex.mlink.shop.data.alwayz.AlwayzProductModifyService;
import com.qualevex.mlink.shop.jobLog.JobLogHelper;
import com.qualevex.mlink.shop.jobLog.JobLogService;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

/**
 * 작업관리: 상품송신이 대기열(ShopWorkDataQueue)에 넣은 작업 블록들과 그 진행·결과. 실행하면 대기(W01) 블록의 상품을 그
 * 쇼핑몰의 상품 등록·수정 구현(IProductModifyStatusApi)으로 보낸다. 한 번에 보내는 상품은 환경설정의 최대 프로세스 개수까지.
 * 구현이 없는 쇼핑몰의 블록은 대기열에 그대로 남고 "미처리"로 보인다.
 */
public class ShopTaskManager extends Composite {

	public static String ID = "com.qualevex.mlink.tot.command.ShopTaskManager.ID";
	public static String TITLE = "작업관리";

	/** 작업 상태: 대기, 실행중, 완료 */
	public static final String WAIT = "W01";
	public static final String RUNNING = "W02";
	public static final String DONE = "W03";

	/** 블록 하나의 진행: 처리한 수, 성공, 실패, 마지막 결과 */
	public static class Progress {
		final AtomicInteger done = new AtomicInteger();
		final AtomicInteger ok = new AtomicInteger();
		final AtomicInteger fail = new AtomicInteger();
		volatile String message = "";

		public int getDone() {
			return done.get();
		}

		public int getOk() {
			return ok.get();
		}

		public int getFail() {
			return fail.get();
		}

		public String getMessage() {
			return message;
		}
	}

	/** 작업그룹 → 진행 */
	private static final Map<String, Progress> PROGRESS = new ConcurrentHashMap<>();
	/** 작업그룹 → 작업 이름 (workName) */
	private static final Map<String, String> WORK_NAMES = new ConcurrentHashMap<>();
	/** 이번 실행에서 끝낸 블록들 (대기열에서 빠진 뒤에도 보이게) */
	private static final List<ShopProductSendDto> FINISHED = new CopyOnWriteArrayList<>();
	private static final AtomicBoolean RUNNING_NOW = new AtomicBoolean();

	private final String[] columns = { "No.", "작업그룹", "쇼핑몰", "계정", "작업", "상품수", "상태", "진행", "성공", "실패", "등록일시", "결과" };
	private final int[] widths = { 45, 220, 90, 100, 50, 55, 100, 55, 45, 45, 130, 400 };

	private GridTableViewer viewer;
	private Label lblStatus;
	private List<ShopProductSendDto> rows = new ArrayList<>();
	private final Consumer<ShopProductSendDto> queueListener = d -> refreshLater();

	public ShopTaskManager(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		createButtons();
		createGrid();
		lblStatus = new Label(this, SWT.NONE);
		lblStatus.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		ShopWorkDataQueue.get().addListener(queueListener);
		addDisposeListener(e -> ShopWorkDataQueue.get().removeListener(queueListener));
		refresh();
	}

	// ---- 화면

	private void createButtons() {
		Composite row = new Composite(this, SWT.NONE);
		row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		row.setLayout(new GridLayout(3, false));
		button(row, "작업실행", "icons/N업로드.png", this::runFromScreen);
		button(row, "새로고침", "icons/N검색.png", this::refresh);
		Label hint = new Label(row, SWT.NONE);
		hint.setText("상품송신으로 넣은 대기 작업을 환경설정의 최대 프로세스 개수만큼 동시에 쇼핑몰로 보낸다.");
		hint.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));
	}

	private Button button(Composite parent, String text, String icon, Runnable action) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		Image img = ResourceManager.getPluginImage("com.qualevex.mlink.tot", icon);
		if (img != null)
			b.setImage(img);
		b.addListener(SWT.Selection, e -> action.run());
		return b;
	}

	private void createGrid() {
		viewer = ScreenParts.grid(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION, columns, widths);
		viewer.setLabelProvider(new BlockLabelProvider());
	}

	/** 끝낸 블록과 대기열의 블록을 다시 보여 준다. */
	void refresh() {
		if (isDisposed())
			return;
		rows = getBlocks();
		viewer.setInput(rows);
		int waiting = 0, untreated = 0;
		for (ShopProductSendDto d : rows)
			if (WAIT.equals(d.getWorkMngDto().getWork_status())) {
				waiting++;
				if (modifyApi(d.getWorkMngDto().getShopcd()) == null)
					untreated++;
			}
		lblStatus.setText((RUNNING_NOW.get() ? "작업 실행 중. " : "") + "대기 " + waiting + "건 (미처리 " + untreated + "건), 끝난 작업 "
				+ FINISHED.size() + "건");
	}

	private void refreshLater() {
		if (!isDisposed())
			getDisplay().asyncExec(this::refresh);
	}

	/** 작업실행 단추: 설정을 읽고 대기 블록들을 뒤에서 실행한다 (이미 실행 중이면 알리기만 한다). */
	private void runFromScreen() {
		if (RUNNING_NOW.get()) {
			lblStatus.setText("이미 작업을 실행하고 있습니다.");
			return;
		}
		ShopPreferencesDto conf;
		try {
			conf = ShopCommonDao.get().getSystemConf();
		} catch (Exception e) {
			lblStatus.setText("환경설정을 읽지 못했습니다: " + e.getMessage());
			return;
		}
		Thread t = new Thread(() -> {
			runQueue(conf, this::refreshLater);
			refreshLater();
		}, "작업관리");
		t.setDaemon(true);
		t.start();
		refresh();
	}

	// ---- 실행 (화면 없이도 쓴다)

	/** 화면에 보일 블록: 이번에 끝낸 블록, 그리고 대기열의 블록 (넣은 순서) */
	public static List<ShopProductSendDto> getBlocks() {
		List<ShopProductSendDto> list = new ArrayList<>(FINISHED);
		list.addAll(ShopWorkDataQueue.get().getList());
		return list;
	}

	/** 블록의 진행 (실행한 적이 없으면 null) */
	public static Progress getProgress(String workgrp) {
		return PROGRESS.get(workgrp);
	}

	/**
	 * 대기열의 대기(W01) 블록 가운데 구현이 있는 쇼핑몰의 것을 실행한다: 상품마다 그 쇼핑몰 구현으로 보내되, 동시에 보내는 상품은
	 * 최대 프로세스 개수(conf)까지. 블록의 상품을 모두 보내면 그 블록은 완료(W03)가 되어 대기열에서 빠진다. 구현이 없는 쇼핑몰의
	 * 블록은 대기로 남는다. 하나씩 끝날 때마다 onChange 를 부른다. 실행한 블록들을 돌려준다 (이미 실행 중이면 빈 목록).
	 */
	public static List<ShopProductSendDto> runQueue(ShopPreferencesDto conf, Runnable onChange) {
		List<ShopProductSendDto> run = new ArrayList<>();
		if (!RUNNING_NOW.compareAndSet(false, true))
			return run;
		try {
			for (ShopProductSendDto d : ShopWorkDataQueue.get().getList()) {
				if (!WAIT.equals(d.getWorkMngDto().getWork_status()))
					continue;
				if (modifyApi(d.getWorkMngDto().getShopcd()) == null) {
					progress(d).message = "미처리: 이 쇼핑몰은 작업관리에서 보낼 수 없습니다 (" + d.getWorkMngDto().getShopcd() + ")";
					continue;
				}
				run.add(d);
			}
			if (run.isEmpty())
				return run;
			String forbidden = "Y".equals(conf.getExcepkeywdyn()) ? nvl(conf.getExcepkeywd()) : "";
			ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, conf.getProccnt()));
			for (ShopProductSendDto block : run) {
				workName(block);
				block.getWorkMngDto().setWork_status(RUNNING);
				Progress p = progress(block);
				p.message = "";
				if (block.getShopInfo() != null && block.getShopInfo().getForbiddenKeywords().isEmpty())
					block.getShopInfo().setForbiddenKeywords(forbidden);
				AtomicInteger left = new AtomicInteger(block.getProducts().size());
				if (left.get() == 0)
					finishBlock(block);
				for (ShopProductDto dto : block.getProducts())
					pool.submit(() -> {
						try {
							sendProduct(block, dto, p);
						} finally {
							if (left.decrementAndGet() == 0)
								finishBlock(block);
							if (onChange != null)
								onChange.run();
						}
					});
			}
			pool.shutdown();
			pool.awaitTermination(1, TimeUnit.DAYS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			RUNNING_NOW.set(false);
		}
		return run;
	}

	private static Progress progress(ShopProductSendDto block) {
		return PROGRESS.computeIfAbsent(block.getWorkgrp(), k -> new Progress());
	}

	private static void finishBlock(ShopProductSendDto block) {
		block.getWorkMngDto().setWork_status(DONE);
		FINISHED.add(block);
		ShopWorkDataQueue.get().finish(block.getWorkgrp());
	}

	/**
	 * 상품 하나를 보낸다: 송신상태로 할 일(등록·수정, 삭제, 품절)을 정하고, 상품번호가 없는 등록은 쇼핑몰에서 판매자 상품코드로 먼저
	 * 찾아(있으면 수정이 된다) 보낸 뒤에도 없으면 다시 찾고, 찾은 번호로 한 번 더 보내 이미지를 붙인다. 성공하면 그 계정 행에
	 * 상품번호와 상태를 쓰고, 결과를 로그에 남긴다.
	 */
	static void sendProduct(ShopProductSendDto block, ShopProductDto dto, Progress p) {
		ShoppingMallDetailDto shop = block.getShopInfo();
		String status = workStatus(dto);
		boolean hadNo = !nvl(dto.getShopprodno()).isEmpty();
		String jobType = status.equals("6") || status.equals("7") ? JobLogHelper.상품삭제
				: hadNo ? JobLogHelper.상품수정 : JobLogHelper.상품등록;
		boolean ok;
		String text;
		try {
			dto.setResult_code("");
			dto.setResult_text("");
			IProductModifyStatusApi api = modifyApi(shop.getShopcd());
			// 옵션 이름도 옵션 목록도 없는 상품은 단품으로 보낸다 (받은 상품은 CHAR_1_NM 을 비워 둔다)
			if (nvl(dto.getChar_1_nm()).trim().isEmpty() && api.getProductOptions(dto).isEmpty())
				dto.setChar_1_nm("단품");
			if (status.equals("0") && !hadNo)
				dto.setShopprodno(findShopProdNo(dto, shop));
			if ((status.equals("6") || status.equals("7")) && !hadNo) {
				ok = true;
				text = "쇼핑몰 상품번호가 없어 지울 상품이 없습니다.";
			} else {
				ok = api.modifyProductStatusDto(dto, block.getProductAdditionDto(), shop, status, block, new HashMap<>());
				text = ok ? "" : nvl(dto.getResult_text());
			}
			if (ok && status.equals("0")) {
				if (nvl(dto.getShopprodno()).isEmpty()) {
					dto.setShopprodno(findShopProdNo(dto, shop));
					// 새로 등록한 상품의 이미지는 상품번호로 올라가므로, 번호를 찾았으면 한 번 더 보내 이미지를 붙인다
					if (!dto.getShopprodno().isEmpty())
						ok = api.modifyProductStatusDto(dto, block.getProductAdditionDto(), shop, status, block, new HashMap<>());
				}
				if (!ok)
					throw new Exception("등록 후 이미지 올리기 실패: " + nvl(dto.getResult_text()));
				ShopProductDao.get().setShopSendResult(dto, 8000);
				text = (jobType.equals(JobLogHelper.상품등록) ? "등록" : "수정") + " 완료 (상품번호 " + dto.getShopprodno() + ")";
			} else if (ok && (status.equals("6") || status.equals("7"))) {
				dto.setShopprodno("");
				ShopProductDao.get().setShopSendResult(dto, YDMAStringUtil.convertToInt(dto.getSendstats()));
				if (text.isEmpty())
					text = "삭제 완료";
			} else if (ok) {
				text = "처리 완료";
			}
		} catch (Exception e) {
			ok = false;
			text = e.getMessage() == null ? e.toString() : e.getMessage();
		}
		dto.setResult_code(ok ? "1" : "-1");
		dto.setResult_text(text);
		p.done.incrementAndGet();
		(ok ? p.ok : p.fail).incrementAndGet();
		p.message = dto.getCompayny_goods_cd() + ": " + text;
		log(dto, shop, jobType, ok, text);
	}

	private static void log(ShopProductDto dto, ShoppingMallDetailDto shop, String jobType, boolean ok, String text) {
		try {
			if (nvl(dto.getShopuserid()).isEmpty())
				dto.setShopuserid(nvl(shop.getShoppingid()));
			JobLogService.get().addLog(JobLogHelper.createJobLogForProdIn(dto, jobType, ok ? "S" : "F", text));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 쇼핑몰에 보낼 상태 (IProductModifyStatusApi): 삭제(2000) "6", 판매종료(3000) "7", 품절(4000) "8", 그 밖(전송대기·수정대기·
	 * 자체수정·종료대기…) 등록/수정 "0".
	 */
	static String workStatus(ShopProductDto dto) {
		switch (YDMAStringUtil.convertToInt(dto.getSendstats())) {
		case 2000:
			return "6";
		case 3000:
			return "7";
		case 4000:
			return "8";
		default:
			return "0";
		}
	}

	/** 쇼핑몰 코드의 상품 등록·수정 구현; 없으면 null (지금은 올웨이즈만 있다). */
	public static IProductModifyStatusApi modifyApi(String shopcd) {
		switch (shopcd == null ? "" : shopcd) {
		case "shop9984":
			return new AlwayzProductModifyService();
		default:
			return null;
		}
	}

	/** 쇼핑몰에서 판매자 상품코드로 찾은 상품번호; 없으면 "". */
	static String findShopProdNo(ShopProductDto dto, ShoppingMallDetailDto shop) throws Exception {
		switch (shop.getShopcd() == null ? "" : shop.getShopcd()) {
		case "shop9984":
			return AlwayzExitsProductCd.get().getIsExistProdNo(dto.getCompayny_goods_cd(), shop.getShoppingid(), shop.getPassword(),
					shop.getShopcd());
		default:
			return "";
		}
	}

	/**
	 * 블록의 작업 이름: 블록을 넣은 작업 (상품들의 송신상태와 상품번호로, 보내기 전에 처음 물었을 때 정해 둔다; 등록한 상품은
	 * 보낸 뒤 상품번호가 생긴다)
	 */
	static String workName(ShopProductSendDto d) {
		if (d.getProducts().isEmpty())
			return "";
		return WORK_NAMES.computeIfAbsent(d.getWorkgrp(), k -> {
			switch (workStatus(d.getProducts().get(0))) {
			case "6":
			case "7":
				return "삭제";
			case "8":
				return "품절";
			default:
				return d.getProducts().stream().anyMatch(p -> nvl(p.getShopprodno()).isEmpty()) ? "등록" : "수정";
			}
		});
	}

	static String statusName(ShopProductSendDto d) {
		String s = d.getWorkMngDto().getWork_status();
		if (WAIT.equals(s))
			return modifyApi(d.getWorkMngDto().getShopcd()) == null ? "대기 (미처리)" : "대기";
		if (RUNNING.equals(s))
			return "실행중";
		if (DONE.equals(s))
			return "완료";
		return s;
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	class BlockLabelProvider extends LabelProvider implements ITableLabelProvider {

		@Override
		public String getColumnText(Object element, int col) {
			ShopProductSendDto d = (ShopProductSendDto) element;
			Progress p = PROGRESS.get(d.getWorkgrp());
			ShoppingMallDetailDto shop = d.getShopInfo();
			switch (col) {
			case 0:
				return String.valueOf(rows.indexOf(d) + 1);
			case 1:
				return d.getWorkgrp();
			case 2:
				return shop == null ? d.getWorkMngDto().getShopcd()
						: nvl(shop.getShopnm()).isEmpty() ? shop.getShopcd() : shop.getShopnm();
			case 3:
				return shop == null ? "" : nvl(shop.getShoppingid());
			case 4:
				return workName(d);
			case 5:
				return String.valueOf(d.getProducts().size());
			case 6:
				return statusName(d);
			case 7:
				return (p == null ? 0 : p.getDone()) + "/" + d.getProducts().size();
			case 8:
				return p == null ? "0" : String.valueOf(p.getOk());
			case 9:
				return p == null ? "0" : String.valueOf(p.getFail());
			case 10:
				return d.getWorkMngDto().getInsertdt();
			case 11:
				return p == null ? "" : p.getMessage();
			default:
				return "";
			}
		}

		@Override
		public Image getColumnImage(Object element, int col) {
			return null;
		}
	}
}
