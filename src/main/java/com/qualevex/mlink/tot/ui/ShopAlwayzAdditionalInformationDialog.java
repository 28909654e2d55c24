/*
 * Builds the tabbed input page for one shop's additional-info record on top of
 * ShopAdditionalDialogBase, which supplies the record and the field helpers used here.
 * createShopFields lays out four tabs: product name and detail text, price, shipping and returns,
 * and image conversion. Each input is bound to one getter and setter pair of the record through
 * lambdas, so the widgets read from and write into that record directly. check adds one rule that
 * spans two fields, the team-purchase unit and amount, and returns a message or null.
 */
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

	/**
	 * Values the yes/no check boxes store. The detail-bottom HTML box stores "1" and "0" instead,
	 * so keep the two encodings apart when a field is moved or copied.
	 */
	private static final String[] YN = { "Y", "N" };

	public ShopAlwayzAdditionalInformationDialog(Shell parentShell, Object opener, ShopOrderMstDto dto,
			ShopAlwayzAdditionDto addition, String status, IShopProgress loading) {
		// Opens without a shopping account ID or shop sequence, so both are passed on as empty
		// strings.
		this(parentShell, opener, dto, addition, status, loading, "", "");
	}

	public ShopAlwayzAdditionalInformationDialog(Shell parentShell, Object opener, ShopOrderMstDto dto,
			ShopAlwayzAdditionDto addition, String status, IShopProgress loading, String shoppingID, String shopseq) {
		// This dialog takes no sequence argument, so the base always receives null in that
		// position.
		super(parentShell, dto, addition, null, status, loading, shoppingID, shopseq);
	}

	private ShopAlwayzAdditionDto alwayzRecord() {
		// Narrows the base's record to this dialog's DTO type. Every binding below goes through
		// it, so the cast succeeds only when the base holds a ShopAlwayzAdditionDto.
		return (ShopAlwayzAdditionDto) record;
	}

	@Override
	protected void createShopFields(Composite parent) {
		TabFolder tabs = new TabFolder(parent, SWT.NONE);
		// Spans four columns of the parent grid and takes all spare space in both directions, so
		// the tabs grow with the dialog.
		tabs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));

		Composite p = page(tabs, "상품명·상세설명");
		textField(p, "상품명 형식", () -> alwayzRecord().getProdnmoutput(), v -> alwayzRecord().setProdnmoutput(v), false);
		numberTextField(p, "카테고리 번호", () -> alwayzRecord().getShopcatno(), v -> alwayzRecord().setShopcatno(v), false, null);
		textField(p, "상품명 앞 문구", () -> alwayzRecord().getProdnmaddfront(), v -> alwayzRecord().setProdnmaddfront(v), false);
		textField(p, "상품명 뒤 문구", () -> alwayzRecord().getProdnmaddback(), v -> alwayzRecord().setProdnmaddback(v), false);
		memoField(p, "상세 상단 HTML", () -> alwayzRecord().getProddetailfront(), v -> alwayzRecord().setProddetailfront(v));
		memoField(p, "상세 하단 HTML", () -> alwayzRecord().getProddetailback(), v -> alwayzRecord().setProddetailback(v));
		checkField(p, "상세 하단 HTML 넣기", () -> alwayzRecord().getProddetailoutput(), v -> alwayzRecord().setProddetailoutput(v), "1", "0");

		p = page(tabs, "가격");
		// check tests the stored unit against "percent", the first entry of the first array, so
		// the two spellings must stay identical.
		comboField(p, "팀구매 할인 단위", new String[] { "percent", "won" }, new String[] { "%", "원" },
				() -> alwayzRecord().getTeamPurchasePriceUnit(), v -> alwayzRecord().setTeamPurchasePriceUnit(v));
		// When the unit is percent, check limits this value to below 100, whatever this field
		// itself accepts.
		intField(p, "팀구매 할인", () -> alwayzRecord().getTeamPurchasePrice(), v -> alwayzRecord().setTeamPurchasePrice(v), 0, 99999999);
		intField(p, "팀구매 인원", () -> alwayzRecord().getTeamDealthReshold(), v -> alwayzRecord().setTeamDealthReshold(v), 1, 9999);
		intField(p, "구매 제한 수량", () -> alwayzRecord().getPurchaseLimits(), v -> alwayzRecord().setPurchaseLimits(v), 0, 99999);
		checkField(p, "원가에 배송비 더하기", () -> alwayzRecord().getPriceAddDeliveryCostYN(), v -> alwayzRecord().setPriceAddDeliveryCostYN(v), YN[0], YN[1]);
		numberTextField(p, "더할 배송비(9999=상품 배송비)", () -> alwayzRecord().getExpPrc(), v -> alwayzRecord().setExpPrc(v), true, null);
		decimalField(p, "판매자 할인", () -> alwayzRecord().getSellerDc(), v -> alwayzRecord().setSellerDc(v));
		decimalField(p, "할인율(%)", () -> alwayzRecord().getDcRate(), v -> alwayzRecord().setDcRate(v));
		decimalField(p, "정액 할인(원)", () -> alwayzRecord().getFlatDC(), v -> alwayzRecord().setFlatDC(v));
		decimalField(p, "마진(%)", () -> alwayzRecord().getMarginDC(), v -> alwayzRecord().setMarginDC(v));
		decimalField(p, "수수료(%)", () -> alwayzRecord().getCommDC(), v -> alwayzRecord().setCommDC(v));

		p = page(tabs, "배송·반품");
		textField(p, "택배사", () -> alwayzRecord().getShippingCompany(), v -> alwayzRecord().setShippingCompany(v), true);
		numberTextField(p, "배송기간(일)", () -> alwayzRecord().getShippingDays(), v -> alwayzRecord().setShippingDays(v), true, "일");
		intField(p, "반품 배송비(원)", () -> alwayzRecord().getReturnFee(), v -> alwayzRecord().setReturnFee(v), 0, 9999999);
		// These two empty labels take up cells in the page's 4-column grid, which shifts where the
		// two memo fields below are placed.
		label(p, "");
		label(p, "");
		memoField(p, "배송비 안내", () -> alwayzRecord().getShippingFeeInfo(), v -> alwayzRecord().setShippingFeeInfo(v));
		memoField(p, "반품비 안내", () -> alwayzRecord().getReturnFeeInfo(), v -> alwayzRecord().setReturnFeeInfo(v));

		p = page(tabs, "이미지");
		// The crop, rotate, scale and resize values are independent number fields with no
		// cross-check in check. For example, a crop width is never compared with the crop X value.
		checkField(p, "이미지 자르기", () -> alwayzRecord().getChangesize(), v -> alwayzRecord().setChangesize(v), YN[0], YN[1]);
		numberTextField(p, "자르기 X", () -> alwayzRecord().getChangeSizeX(), v -> alwayzRecord().setChangeSizeX(v), false, null);
		numberTextField(p, "자르기 Y", () -> alwayzRecord().getChangeSizeY(), v -> alwayzRecord().setChangeSizeY(v), false, null);
		numberTextField(p, "자르기 폭", () -> alwayzRecord().getChangeSizeW(), v -> alwayzRecord().setChangeSizeW(v), false, null);
		numberTextField(p, "자르기 높이", () -> alwayzRecord().getChangeSizeH(), v -> alwayzRecord().setChangeSizeH(v), false, null);
		numberTextField(p, "회전 각도", () -> alwayzRecord().getAngle(), v -> alwayzRecord().setAngle(v), false, null);
		numberTextField(p, "확대·축소(%)", () -> alwayzRecord().getScalePercent(), v -> alwayzRecord().setScalePercent(v), false, null);
		numberTextField(p, "크기 조정(픽셀)", () -> alwayzRecord().getImageResize(), v -> alwayzRecord().setImageResize(v), false, null);
		checkField(p, "3:4 비율로 맞추기", () -> alwayzRecord().getImgThreeOnFour(), v -> alwayzRecord().setImgThreeOnFour(v), YN[0], YN[1]);
		checkField(p, "좌우 반전", () -> alwayzRecord().getMirrorImgYN(), v -> alwayzRecord().setMirrorImgYN(v), YN[0], YN[1]);
	}

	/** 할인 단위가 % 이면 송신이 개인구매가 = 팀구매가 / (1 - 할인/100) 으로 계산하므로 100 미만이어야 한다. */
	@Override
	protected String check() {
		// Example: unit "percent" with 100 returns the message and 99 returns null. With unit
		// "won", any amount passes this test.
		if (alwayzRecord().getTeamPurchasePriceUnit().equals("percent") && alwayzRecord().getTeamPurchasePrice() >= 100)
			return "팀구매 할인을 %로 할 때는 0~99 사이로 입력하여 주십시오.";
		return null;
	}

	/**
	 * Creates one tab whose body is a 4-column grid. setControl ties that body to the tab, and the
	 * returned composite is where each field helper adds its widgets.
	 */
	private static Composite page(TabFolder tabs, String name) {
		TabItem item = new TabItem(tabs, SWT.NONE);
		item.setText(name);
		Composite c = new Composite(tabs, SWT.NONE);
		c.setLayout(new GridLayout(4, false));
		item.setControl(c);
		return c;
	}
}
