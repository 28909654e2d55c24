/*
 * Builds an order Excel form from sample, validates it, and saves, edits and deletes it through
 * UserExcelFormDao under the session company XLFORM. The second test writes one order to an .xlsx
 * file through a saved form and reads the cells back with POI. signIn sets the session company and
 * user before each test, so the registrant comes out as tester. cleanUp deletes every form the DAO
 * lists afterwards.
 */
package com.qualevex.mlink.shop.liteOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.dao.UserExcelFormColumnDto;
import com.qualevex.mlink.shop.dao.UserExcelFormDao;
import com.qualevex.mlink.shop.dao.UserExcelFormMasterDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/** An order Excel form made from a sample, edited and deleted (MariaDB), as ExcelFormDetail saves it. */
class ExcelFormDetailTest {

	/**
	 * One DAO instance serves both tests and the cleanup.
	 */
	private final UserExcelFormDao dao = UserExcelFormDao.get();

	@BeforeEach
	void signIn() {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo("XLFORM"));
		YDMASessonUtil.setUserInfo(new YDMASessonUtil.UserInfo("tester"));
	}

	@AfterEach
	void cleanUp() throws Exception {
		for (UserExcelFormMasterDto f : dao.getUserExcelFormMasterAll())
			dao.deleteExcelForm(f.getSeq());
	}

	@Test
	void aSampleFormIsSavedEditedAndDeleted() throws Exception {
		// The sample here has 15 columns, and column 12 joins two fields with "+"; validate
		// returns null for a form it accepts.
		UserExcelFormMasterDto form = ExcelFormDetail.sample(2, "오너클랜 주문샘플");
		assertNull(ExcelFormDetail.validate(form));
		assertEquals("상품코드+주문번호", form.getColumns().get(12).getFields());
		// insertExcelForm returns the new form's seq, which later calls use to reach its columns.
		int seq = dao.insertExcelForm(form);

		UserExcelFormMasterDto saved = dao.getUserExcelFormMasterAll().get(0);
		// A fresh form is stored with row number 1, the "_" separator, the signed-in registrant
		// and an empty modification date.
		assertEquals(1, saved.getRowNo());
		assertEquals("_", saved.getGubun1());
		assertEquals("tester", saved.getRegistrant());
		assertEquals("", saved.getModificationDt());
		assertEquals(15, dao.getExcelFormColumns(seq).size());

		saved.setExcelFormName("오너클랜 발주");
		saved.setColumns(List.of(new UserExcelFormColumnDto("수량", "수량", ""), new UserExcelFormColumnDto("상품코드", "상품코드", "")));
		// The update reports one changed row and replaces the columns in the given order.
		assertEquals(1, dao.updateExcelForm(saved));
		assertEquals(List.of("수량", "상품코드"), dao.getExcelFormColumns(seq).stream().map(UserExcelFormColumnDto::getHeader).collect(Collectors.toList()));
		// After the update the modification date is set; it is checked only by its year prefix
		// against the registration date.
		assertTrue(dao.getUserExcelFormMasterAll().get(0).getModificationDt().startsWith(saved.getRegistrationDt().substring(0, 4)));

		saved.setColumns(List.of(new UserExcelFormColumnDto("수량", "수량+재고", "")));
		// The field 재고 in "수량+재고" is unknown, so the message names the column header and the
		// field.
		assertEquals("[수량] 열의 주문 항목을 알 수 없습니다: 재고", ExcelFormDetail.validate(saved));

		assertEquals(1, dao.deleteExcelForm(seq));
		// A second delete of the same seq changes no rows, and the form's columns are gone as
		// well.
		assertEquals(0, dao.deleteExcelForm(seq));
		assertTrue(dao.getExcelFormColumns(seq).isEmpty());
	}

	/** The order screen's 엑셀저장: the form's columns, fields joined by the 구분자 in turn, fixed values. */
	@Test
	void ordersAreWrittenThroughAForm() throws Exception {
		UserExcelFormMasterDto form = ExcelFormDetail.sample(2, "오너클랜 주문샘플");
		// Top insert row 1 leaves sheet row 0 empty, so the header lands on row 1 and the order on
		// row 2.
		form.setTopInsertRow(1);
		form.setGubun1("_");
		form.setGubun2("/");
		// The separators are used in turn: 상품코드 _ 주문번호 / 수량 gives W100101_T25000001/2. A column
		// with no fields writes its fixed value, 선불.
		form.setColumns(List.of(new UserExcelFormColumnDto("주문관리코드", "상품코드+주문번호+수량", ""),
				new UserExcelFormColumnDto("배송방법", "", "선불")));
		form.setSeq(dao.insertExcelForm(form));
		com.qualevex.mlink.shop.dao.ShopOrderMstDto order = new com.qualevex.mlink.shop.dao.ShopOrderMstDto();
		order.setCompayny_goods_cd("W100101");
		order.setOrder_id("T25000001");
		order.setSale_cnt("2");
		java.nio.file.Path file = java.nio.file.Files.createTempFile("orders", ".xlsx");
		ExcelFormDetail.writeOrders(form, List.of(order), file.toString());
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook(file.toFile())) {
			org.apache.poi.ss.usermodel.Sheet sheet = wb.getSheetAt(0);
			assertNull(sheet.getRow(0)); // 상단 행 삽입
			assertEquals("주문관리코드", sheet.getRow(1).getCell(0).getStringCellValue());
			assertEquals("W100101_T25000001/2", sheet.getRow(2).getCell(0).getStringCellValue());
			assertEquals("선불", sheet.getRow(2).getCell(1).getStringCellValue());
		}
	}
}
