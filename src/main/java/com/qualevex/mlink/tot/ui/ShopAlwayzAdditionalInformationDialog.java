package com.qualevex.mlink.tot.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import com.qualevex.mlink.shop.common.IShopProgress;
import com.qualevex.mlink.shop.dao.ShopAlwayzAdditionDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;

/**
 * 올웨이즈(shop9984) 부가정보 등록·수정·복사 대화상자. 공통 항목에 더해 올웨이즈 상품 송신
 * (AlwayzProductModifyService)이 읽는 상품명·상세설명 문구, 카테고리, 팀구매 가격, 할인·마진, 배송·반품, 이미지
 * 변환 설정을 입력받는다. 송신이 숫자로 읽는 값(배송기간, 반품배송비, 팀구매 값, 배송비, 카테고리 번호)은 숫자가
 * 아니면 저장하지 않는다.
 */
public class ShopAlwayzAdditionalInformationDialog extends ShopAdditionalDialogBase {

	private static final String[] YN = { "Y", "N" };

	public ShopAlwayzAdditionalInformationDialog(Shell parentShell, Object opener, ShopOrderMstDto dto,
			ShopAlwayzAdditionDto addition, String status, IShopProgress loading) {
		this(parentShell, opener, dto, addition, status, loading, "", "");
	}

	public ShopAlwayzAdditionalInformationDialog(Shell parentShell, Object opener, ShopOrderMstDto dto,
			ShopAlwayzAdditionDto addition, String status, IShopProgress loading, String shoppingID, String shopseq) {
		super(parentShell, dto, addition, null, status, loading, shoppingID, shopseq);
	}

	private ShopAlwayzAdditionDto r() {
		return (ShopAlwayzAdditionDto) record;
	}

	@Override
	protected void createShopFields(Composite parent) {
		TabFolder tabs = new TabFolder(parent, SWT.NONE);
		tabs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));

		Composite p = page(tabs, "상품명·상세설명");
		textField(p, "상품명 형식", () -> r().getProdnmoutput(), v -> r().setProdnmoutput(v), false);
		numberTextField(p, "카테고리 번호", () -> r().getShopcatno(), v -> r().setShopcatno(v), false, null);
		textField(p, "상품명 앞 문구", () -> r().getProdnmaddfront(), v -> r().setProdnmaddfront(v), false);
		textField(p, "상품명 뒤 문구", () -> r().getProdnmaddback(), v -> r().setProdnmaddback(v), false);
		memoField(p, "상세 상단 HTML", () -> r().getProddetailfront(), v -> r().setProddetailfront(v));
		memoField(p, "상세 하단 HTML", () -> r().getProddetailback(), v -> r().setProddetailback(v));
		checkField(p, "상세 하단 HTML 넣기", () -> r().getProddetailoutput(), v -> r().setProddetailoutput(v), "1", "0");

		p = page(tabs, "가격");
		comboField(p, "팀구매 할인 단위", new String[] { "percent", "won" }, new String[] { "%", "원" },
				() -> r().getTeamPurchasePriceUnit(), v -> r().setTeamPurchasePriceUnit(v));
		intField(p, "팀구매 할인", () -> r().getTeamPurchasePrice(), v -> r().setTeamPurchasePrice(v), 0, 99999999);
		intField(p, "팀구매 인원", () -> r().getTeamDealthReshold(), v -> r().setTeamDealthReshold(v), 1, 9999);
		intField(p, "구매 제한 수량", () -> r().getPurchaseLimits(), v -> r().setPurchaseLimits(v), 0, 99999);
		checkField(p, "원가에 배송비 더하기", () -> r().getPriceAddDeliveryCostYN(), v -> r().setPriceAddDeliveryCostYN(v), YN[0], YN[1]);
		numberTextField(p, "더할 배송비(9999=상품 배송비)", () -> r().getExpPrc(), v -> r().setExpPrc(v), true, null);
		decimalField(p, "판매자 할인", () -> r().getSellerDc(), v -> r().setSellerDc(v));
		decimalField(p, "할인율(%)", () -> r().getDcRate(), v -> r().setDcRate(v));
		decimalField(p, "정액 할인(원)", () -> r().getFlatDC(), v -> r().setFlatDC(v));
		decimalField(p, "마진(%)", () -> r().getMarginDC(), v -> r().setMarginDC(v));
		decimalField(p, "수수료(%)", () -> r().getCommDC(), v -> r().setCommDC(v));

		p = page(tabs, "배송·반품");
		textField(p, "택배사", () -> r().getShippingCompany(), v -> r().setShippingCompany(v), true);
		numberTextField(p, "배송기간(일)", () -> r().getShippingDays(), v -> r().setShippingDays(v), true, "일");
		intField(p, "반품 배송비(원)", () -> r().getReturnFee(), v -> r().setReturnFee(v), 0, 9999999);
		label(p, "");
		label(p, "");
		memoField(p, "배송비 안내", () -> r().getShippingFeeInfo(), v -> r().setShippingFeeInfo(v));
		memoField(p, "반품비 안내", () -> r().getReturnFeeInfo(), v -> r().setReturnFeeInfo(v));

		p = page(tabs, "이미지");
		checkField(p, "이미지 자르기", () -> r().getChangesize(), v -> r().setChangesize(v), YN[0], YN[1]);
		numberTextField(p, "자르기 X", () -> r().getChangeSizeX(), v -> r().setChangeSizeX(v), false, null);
		numberTextField(p, "자르기 Y", () -> r().getChangeSizeY(), v -> r().setChangeSizeY(v), false, null);
		numberTextField(p, "자르기 폭", () -> r().getChangeSizeW(), v -> r().setChangeSizeW(v), false, null);
		numberTextField(p, "자르기 높이", () -> r().getChangeSizeH(), v -> r().setChangeSizeH(v), false, null);
		numberTextField(p, "회전 각도", () -> r().getAngle(), v -> r().setAngle(v), false, null);
		numberTextField(p, "확대·축소(%)", () -> r().getScalePercent(), v -> r().setScalePercent(v), false, null);
		numberTextField(p, "크기 조정(픽셀)", () -> r().getImageResize(), v -> r().setImageResize(v), false, null);
		checkField(p, "3:4 비율로 맞추기", () -> r().getImgThreeOnFour(), v -> r().setImgThreeOnFour(v), YN[0], YN[1]);
		checkField(p, "좌우 반전", () -> r().getMirrorImgYN(), v -> r().setMirrorImgYN(v), YN[0], YN[1]);
	}

	/** 할인 단위가 % 이면 송신이 개인구매가 = 팀구매가 / (1 - 할인/100) 으로 계산하므로 100 미만이어야 한다. */
	@Override
	protected String check() {
		if (r().getTeamPurchasePriceUnit().equals("percent") && r().getTeamPurchasePrice() >= 100)
			return "팀구매 할인을 %로 할 때는 0~99 사이로 입력하여 주십시오.";
		return null;
	}

	private static Composite page(TabFolder tabs, String name) {
		TabItem item = new TabItem(tabs, SWT.NONE);
		item.setText(name);
		Composite c = new Composite(tabs, SWT.NONE);
		c.setLayout(new GridLayout(4, false));
		item.setControl(c);
		return c;
	}
}
