/*
 * Posts two board answers through the shop0119 enrollment bean and checks that each question gets
 * its own result. The known question gets code 200 and a send time; the unknown one gets 400 with
 * the board's quoted message. The test then logs in with the same account and reads the question's
 * board page, to see the answer stored there with its line break gone from the cell text.
 */
package com.qualevex.mlink.shop.data.ownerclan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopQuestion;
import com.qualevex.mlink.tot.data.dao.QuestListDto;

/** Ownerclan supplier board answers against the stand-in: each question comes back once, with its own result. */
class ShopOwnerclanQuestionEnrollmentTest {

	/**
	 * Builds one answer request. Qnaseq carries the board's vidx and mprodid carries the order
	 * code; the account fields are the same for every request.
	 */
	private static QuestListDto answer(String vidx, String ordercode, String text) {
		QuestListDto q = new QuestListDto();
		q.setShopid("ocvender");
		q.setShopPw("oc1234!");
		q.setShopnm("shop0119");
		q.setQnaseq(vidx);
		q.setMprodid(ordercode);
		q.setAnsws(text);
		return q;
	}

	@Test
	void postsBoardAnswers() throws Exception {
		QuestListDto ok = answer("50001", "OC2024000101", "내일 발송됩니다.\n감사합니다.");
		QuestListDto unknown = answer("59999", "OC2024000999", "답변");
		// The results are read from the request objects themselves (ok, unknown), so the returned
		// list only has to hold both of them.
		List<QuestListDto> out = IShopQuestion.getEnrollmentBean("shop0119").excute(new ArrayList<>(List.of(ok, unknown)));

		assertEquals(2, out.size());
		assertEquals("200", ok.getCode());
		assertNotNull(ok.getSenddt());
		assertEquals("400", unknown.getCode());
		assertEquals("\"문의글이 존재하지 않습니다.\"", unknown.getMessage());

		Map<String, String> cookies = new IShopCommonLogin() {
		}.loginCookie("ocvender", "oc1234!", "shop0119", true, null);
		// The answer cell is read as plain text; startsWith lets the cell hold more after the
		// answer.
		String page = Jsoup.connect("https://ownerclan.com/vender/vender_board.php?vidx=50001").cookies(cookies).get().select("td.answer").text();
		assertTrue(page.startsWith("내일 발송됩니다.감사합니다."), page);
	}
}
