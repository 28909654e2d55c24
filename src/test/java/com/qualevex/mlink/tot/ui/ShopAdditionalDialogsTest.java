/*
 * Tests the per-shop additional-information dialogs against the database. The parameterized test
 * runs once for each of nineteen shop codes. It opens that shop's dialog empty, saves a titled
 * record and reads it back with the shop's own lookup, then edits it through the same dialog in
 * "modify" mode. Three more tests cover copying a shop9984 record to a second account, refusing a
 * shop9984 record without a shipping period, and changing title and use flag through
 * ProductSetModifyDialog. Every dialog is opened non-blocking, so a test presses OK itself and
 * reads a null getShell as "saved and closed".
 */
package com.qualevex.mlink.tot.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import com.qualevex.mlink.shop.dao.*;
import com.qualevex.mlink.shop.data.godomall.ShopGodomallAdditionalDto;
import com.qualevex.mlink.shop.data.lotteon.ShopLotteOnAdditionalDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;

/** The per-shop 부가정보 dialogs saving to and reading back from their tables (MariaDB, under Xvfb). */
class ShopAdditionalDialogsTest {

	/**
	 * Builds a shop's dialog from the parent shell, the account, the record (null for a new one)
	 * and the status ("" for new, "modify" to edit), so one parameterized test can call
	 * constructors whose signatures differ.
	 */
	interface Opener {
		ShopAdditionalDialogBase open(Shell s, ShopOrderMstDto acc, ShopProductAdditionDto rec, String status);
	}

	/**
	 * Reads a shop's record back by its set sequence, given as the string the set listing holds;
	 * most lookups parse it to an int first.
	 */
	interface Loader {
		ShopProductAdditionDto load(String seq) throws Exception;
	}

	/**
	 * Static because the static shops() source uses them before any test instance exists.
	 */
	private static final ShopProductDao P = ShopProductDao.get();
	private static final ShoppingMallDao M = new ShoppingMallDao();

	/** Each record table once: the dialog in the form its callers use, and the lookup they reload it with. */
	static Stream<Arguments> shops() {
		// Each entry is shop code, opener and loader; the opener casts the record to the dialog's
		// own dto type, so it accepts null for a new record and, in modify, the object its loader
		// returned.
		return Stream.of(
				a("shop0003", (s, c, r, st) -> new shop11stAdditionalDialog(s, c, (shop11stAdditionalDto) r, st, null), q -> M.shop11stSelect("shop0003", q)),
				a("shop0004", (s, c, r, st) -> new ShopInterParkAdditionalDialog(s, s, c, (ShopInterParkAdditionalDto) r, st, null), q -> M.shopInterParkSelect("shop0004", q)),
				a("shop0055", (s, c, r, st) -> new ShopNaverStoreAdditionalDialog(s, s, c, (ShopProductNaverStoreAdditionDto) r, null, st, null), q -> P.getAdditionaNaverStoreOneList(Integer.parseInt(q))),
				a("shop0067", (s, c, r, st) -> new ShopAuctionAdditionalInformationDialog(s, s, c, (shopAuctionAdditionDto) r, null, st, null), q -> P.getAdditionaAuctionOneList1(Integer.parseInt(q), "shop0067")),
				a("shop00671", (s, c, r, st) -> new ShopAuction2AdditionalInformationDialog(s, s, c, (shopAuctionAdditionDto) r, null, st, null), q -> P.getAdditionaAuction2OneList1(Integer.parseInt(q), "shop00671", "1")),
				a("shop0068", (s, c, r, st) -> new ShopGmarketAdditionalInformationDialog(s, s, c, (ShopGmarketAdditionDto) r, null, st, null), q -> P.getAdditionaGmarketOneList(Integer.parseInt(q), "shop0068")),
				a("shop00681", (s, c, r, st) -> new ShopGmarket2AdditionalInformationDialog(s, s, c, (ShopGmarketAdditionDto) r, null, st, null), q -> P.getAdditionaGmarket2OneList(Integer.parseInt(q), "shop00681")),
				a("shop0075", (s, c, r, st) -> new ShopCoupangAdditionalDialog(s, s, c, (ShopCoupangAdditionalDto) r, st, null), q -> M.shopCoupangSelect("shop0075", q)),
				a("shop0076", (s, c, r, st) -> new ShopTmonAdditionalInformationDialog(s, s, c, (ShopTmonAdditionalDto) r, st, null), q -> P.getAdditionaTmonOneList(Integer.parseInt(q), "shop0076")),
				a("shop0106", (s, c, r, st) -> new ShopMelchiAdditionalDialog(s, s, c, (ShopMelchiAdditionalDto) r, st, null), q -> P.getAdditionaMelchiOneList(Integer.parseInt(q), "shop0106")),
				a("shop0110", (s, c, r, st) -> new ShopCafe24AdditionalInformationDialog(s, s, c, (ShopCafe24AdditionDto) r, st, null), q -> P.getAdditionaCafe24OneList1(Integer.parseInt(q))),
				a("shop0211", (s, c, r, st) -> new ShopGodomallAdditionalDialog(s, s, c, (ShopGodomallAdditionalDto) r, st, null), q -> P.getAdditionalGodomallOneList(Integer.parseInt(q), "shop0211")),
				a("shop0233", (s, c, r, st) -> new Shop72TimeAdditionalDialog(s, s, c, (Shop72TimeAdditionalDto) r, st, null), q -> M.get72TimeAdditionalDto(q, "shop0233")),
				a("shop0273", (s, c, r, st) -> new ShopKakaoStoreAdditionalDialog(s, s, c, (ShopKakaoStoreAdditionalDto) r, st, null), q -> P.getAdditionaKakaoStoreOneList(Integer.parseInt(q), "shop0273")),
				a("shop0287", (s, c, r, st) -> new ShopWeMarketAdditionalInformationDialog(s, s, c, (ShopWeMarketAdditionDto) r, st, null), q -> P.getAdditionaWeMarketOneList(Integer.parseInt(q), "shop0287")),
				a("shop0372", (s, c, r, st) -> new ShopLotteOnAdditionalDialog(s, s, c, (ShopLotteOnAdditionalDto) r, st, null), q -> P.getAdditionaLotteOnOneList(Integer.parseInt(q), "shop0372")),
				a("shop0411", (s, c, r, st) -> new ShopSSGAdditionalDialog(s, s, c, (ShopSSGAdditionDto) r, st, null), q -> P.getAdditionaSSGOneList(Integer.parseInt(q), "shop0411")),
				a("shop9982", (s, c, r, st) -> new ShopTossShoppingAdditionalDialog(s, s, c, (ShopProductTossShoppingAdditionDto) r, st, null), q -> P.getAdditionalTossShoppingOneList(Integer.parseInt(q), "shop9982")),
				a("shop9984", (s, c, r, st) -> new ShopAlwayzAdditionalInformationDialog(s, s, c, (ShopAlwayzAdditionDto) r, st, null), q -> P.getAdditionalAlwayzOneList(Integer.parseInt(q), "shop9984")));
	}

	/**
	 * Keeps the argument order equal to the parameters of aNewRecordIsSavedAndComesBackInModify.
	 */
	private static Arguments a(String shopcd, Opener opener, Loader loader) {
		return Arguments.of(shopcd, opener, loader);
	}

	private Shell shell;

	@BeforeEach
	void signIn() {
		// Gives each test its own company number from the clock, e.g. a nanoTime of
		// 123456789012345678 keeps its last twelve digits and yields "ADD789012345678", so row
		// counts start from zero.
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo("ADD" + System.nanoTime() % 1_000_000_000_000L));
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void cleanUp() throws Exception {
		// Removes every set row the listing returns from the table tableOf picks for its shop
		// code; this runs before the session company is cleared below.
		for (ShopAddrMstDto row : P.getShopAddrAllListSet1())
			M.ShopAddrDelete(Integer.parseInt(row.getSeq()), row.getShopcd(), ShopAdditionDao.tableOf(row.getShopcd()));
		shell.dispose();
		YDMASessonUtil.setCompnoInfo(null);
	}

	private static ShopOrderMstDto account(String shopcd, String shopseq, String userid) {
		ShopOrderMstDto acc = new ShopOrderMstDto();
		acc.setShopid(shopcd);
		acc.setShopseq(shopseq);
		acc.setShop_userid(userid);
		return acc;
	}

	private static <D extends ShopAdditionalDialogBase> D shown(D d) {
		// Without this, open would run the dialog's own event loop and not return until the dialog
		// closed.
		d.setBlockOnOpen(false);
		d.open();
		return d;
	}

	/** The text box beside the label called name (anywhere in the dialog, tabs included). */
	private static Text field(Control root, String name) {
		// Depth first over all children; the text box must be the control created right after its
		// label under the same parent, since children[i + 1] is returned.
		if (root instanceof Composite) {
			Control[] children = ((Composite) root).getChildren();
			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof Label && name.equals(((Label) children[i]).getText()))
					return (Text) children[i + 1];
				Text t = field(children[i], name);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * The rows of one shop code from the full set listing; empty when none match.
	 */
	private static List<ShopAddrMstDto> sets(String shopcd) throws Exception {
		return P.getShopAddrAllListSet1().stream().filter(r -> r.getShopcd().equals(shopcd)).collect(Collectors.toList());
	}

	/**
	 * The shop9984 dialog does not save without a courier and a shipping period, as
	 * aMissingShippingPeriodIsRefused shows.
	 */
	private static void fillAlwayzRequired(ShopAdditionalDialogBase d) {
		field(d.getShell(), "택배사").setText("CJ대한통운");
		field(d.getShell(), "배송기간(일)").setText("3일");
	}

	@ParameterizedTest
	@MethodSource("shops")
	void aNewRecordIsSavedAndComesBackInModify(String shopcd, Opener opener, Loader loader) throws Exception {
		// Shop seq "1" and seller "seller1" are expected back in the set row's shopseq and shopid.
		ShopOrderMstDto acc = account(shopcd, "1", "seller1");
		ShopAdditionalDialogBase d = shown(opener.open(shell, acc, null, ""));
		d.txtTitle.setText("세트 " + shopcd);
		if (shopcd.equals("shop9984"))
			fillAlwayzRequired(d);
		d.okPressed();
		// getShell is null once the dialog has closed, which okPressed only does after a
		// successful save.
		assertNull(d.getShell(), "saved and closed");

		List<ShopAddrMstDto> rows = sets(shopcd);
		// Exactly one set row for the shop, so a single save made a single record.
		assertEquals(1, rows.size());
		assertEquals("1", rows.get(0).getShopseq());
		assertEquals("seller1", rows.get(0).getShopid());
		ShopProductAdditionDto saved = loader.load(rows.get(0).getSeq());
		assertEquals("세트 " + shopcd, saved.getTitle());

		// Reopened with the loaded record and "modify"; the title box has to show the saved title.
		d = shown(opener.open(shell, acc, saved, "modify"));
		assertEquals("세트 " + shopcd, d.txtTitle.getText());
		d.txtTitle.setText("고친 세트");
		d.okPressed();
		assertNull(d.getShell());
		assertEquals("고친 세트", loader.load(rows.get(0).getSeq()).getTitle());
		// Still one row, so modify updated the record rather than adding another.
		assertEquals(1, sets(shopcd).size());
	}

	@Test
	void copyMakesASecondRecordForTheTargetAccount() throws Exception {
		ShopOrderMstDto acc = account("shop9984", "1", "seller1");
		ShopAdditionalDialogBase d = shown(new ShopAlwayzAdditionalInformationDialog(shell, this, acc, null, "", null));
		d.txtTitle.setText("올웨이즈 기본");
		fillAlwayzRequired(d);
		field(d.getShell(), "반품 배송비(원)").setText("5000");
		field(d.getShell(), "팀구매 할인").setText("10");
		d.okPressed();
		// The only row so far is the source record of the copy.
		String seq = sets("shop9984").get(0).getSeq();
		ShopAlwayzAdditionDto source = P.getAdditionalAlwayzOneList(Integer.parseInt(seq), "shop9984");

		// ProductSetDialog's copy: the source account's dto, the target account as the last two arguments
		d = shown(new ShopAlwayzAdditionalInformationDialog(shell, this, acc, source, "copy", null, "seller2", "2"));
		// In "copy" mode the source's values are saved as a new record under the target seller and
		// shop seq.
		d.okPressed();
		assertNull(d.getShell());

		List<ShopAddrMstDto> rows = sets("shop9984");
		assertEquals(2, rows.size());
		// The copy is whichever row has a sequence other than the source's.
		ShopAddrMstDto copy = rows.stream().filter(r -> !r.getSeq().equals(seq)).findFirst().get();
		assertEquals("2", copy.getShopseq());
		assertEquals("seller2", copy.getShopid());
		ShopAlwayzAdditionDto c = P.getAdditionalAlwayzOneList(Integer.parseInt(copy.getSeq()), "shop9984");
		// The lookup has to return the subclass type for the copied record as well.
		assertTrue(c instanceof ShopProductAlwayzAdditionDto, "the send path casts to ShopProductAlwayzAdditionDto");
		assertEquals("올웨이즈 기본", c.getTitle());
		assertEquals("3일", c.getShippingDays());
		// 5000 and 10 were typed as text and come back as numbers.
		assertEquals(5000, c.getReturnFee());
		assertEquals(10, c.getTeamPurchasePrice());
		// The source record keeps shop seq "1", so the copy did not overwrite it.
		assertEquals("1", P.getAdditionalAlwayzOneList(Integer.parseInt(seq), "shop9984").getShopseq());
	}

	@Test
	void aMissingShippingPeriodIsRefused() throws Exception {
		ShopAdditionalDialogBase d = shown(new ShopAlwayzAdditionalInformationDialog(shell, this, account("shop9984", "1", "seller1"), null, "", null));
		d.txtTitle.setText("올웨이즈");
		field(d.getShell(), "택배사").setText("CJ대한통운");
		// With only the courier filled, okPressed keeps the dialog open and names the shipping
		// period in lblMessage.
		d.okPressed();
		assertNotNull(d.getShell(), "stays open");
		assertTrue(d.lblMessage.getText().contains("배송기간"), d.lblMessage.getText());
		assertEquals(0, sets("shop9984").size());
		// Closed by hand, since the refused save leaves it open.
		d.close();
	}

	@Test
	void setModifyChangesTitleAndUseOnly() throws Exception {
		ShopOrderMstDto acc = account("shop0076", "1", "seller1");
		ShopAdditionalDialogBase d = shown(new ShopTmonAdditionalInformationDialog(shell, this, acc, null, "", null));
		d.txtTitle.setText("티몬");
		d.okPressed();
		ShopAddrMstDto row = sets("shop0076").get(0);
		// getShopAddrAllList still lists the set while its use flag is on.
		assertEquals(1, P.getShopAddrAllList().size());

		acc.setShopnm("티몬");
		acc.setNickname("seller1");
		ProductSetModifyDialog m = new ProductSetModifyDialog(shell, this, "부가정보 수정", acc, row, "MODIFY");
		m.setBlockOnOpen(false);
		m.open();
		m.txtTitle.setText("티몬 미사용");
		// Unticking btnUse should store useyn "N".
		m.btnUse.setSelection(false);
		m.okPressed();
		assertNull(m.getShell());

		ShopAddrMstDto after = sets("shop0076").get(0);
		assertEquals("티몬 미사용", after.getTitle());
		assertEquals("N", after.getUseyn());
		// sets() still finds the row through getShopAddrAllListSet1, while getShopAddrAllList now
		// returns none, so only the latter leaves out unused sets.
		assertEquals(0, P.getShopAddrAllList().size(), "the send dialog offers only sets in use");
	}
}
