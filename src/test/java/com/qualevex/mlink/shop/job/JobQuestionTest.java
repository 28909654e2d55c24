/*
 * Builds the question job the way ShopScheduler builds it, from a cycle schedule and the company's
 * stored accounts, and runs JobQuestion on a proxy context. Afterwards it reads SHOPQUESTION back
 * as qnaseq → "state|answer[|sent]". setUp sets the session company JOBQ, clears its rows and
 * inserts one shop9984 account. Each test then adds templates or questions, runs one cycle and
 * checks the stored rows. cleanUp runs both before and after each test, so the rows of an aborted
 * run do not leak into the next one.
 */
package com.qualevex.mlink.shop.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;

import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopQuestion;
import com.qualevex.mlink.shop.dao.ScheduleInfoDto;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;
import com.qualevex.mlink.tot.data.dao.QuestListDto;

/**
 * The scheduled question job on a context built as ShopScheduler builds it (MariaDB, stand-in): Alwayz
 * questions are collected, answered from the first template whose keyword they contain and sent; the
 * stand-in then lists them answered, and a question no template matches stays new.
 */
class JobQuestionTest {

	/**
	 * Every statement binds this value as its first parameter, so cleanUp deletes only what these
	 * tests wrote.
	 */
	private static final String COMPNO = "JOBQ";

	@BeforeEach
	void setUp() throws Exception {
		// The test is skipped, not failed, on a machine without a non-virtual MAC address.
		assumeFalse(IShopCommonLogin.getLocalMacAddressListNotVirtual().isEmpty(), "this machine has no MAC address to run the job on");
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		cleanUp();
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD, NICKNM1) VALUES (?, 'shop9984', 1, 'alwayzdemo', 'alw1234!', '올웨이즈')");
	}

	@AfterEach
	void cleanUp() throws Exception {
		for (String table : new String[] { "SHOPQUESTION", "SHOPQNATEMPLATE", "SHOPPINGMALL_DETAIL" })
			sql("DELETE FROM " + table + " WHERE COMPNO = ?");
	}

	/**
	 * The first ? is always COMPNO and the extra values fill ?2, ?3 … in order, so every statement
	 * passed here must start with the company placeholder.
	 */
	private static void sql(String sql, String... more) throws Exception {
		try (var conn = DBCPInit.getInstance().getConnection(); var st = conn.prepareStatement(sql)) {
			st.setString(1, COMPNO);
			for (int i = 0; i < more.length; i++)
				st.setString(i + 2, more[i]);
			st.executeUpdate();
		}
	}

	/**
	 * The title doubles as the answer's stem, e.g. "배송 안내" gives the answer "배송 안내 답변입니다.", which
	 * is the text the assertions look for.
	 */
	private static void template(String keyword, String title) throws Exception {
		sql("INSERT INTO SHOPQNATEMPLATE (COMPNO, SHOPCD, MAPPINGKEYWORD, TEMPTITLE, TEMPANSWS) VALUES (?, 'shop9984', ?, ?, ?)", keyword, title,
				title + " 답변입니다.");
	}

	/** The stored questions: qnaseq -> "state|answer" */
	private static Map<String, String> stored() throws Exception {
		// Insertion order follows ORDER BY QNASEQ. A new, unanswered question reads "100|", and a
		// sent one gains "|sent" because its SENDDT is not empty.
		Map<String, String> map = new LinkedHashMap<>();
		try (var conn = DBCPInit.getInstance().getConnection();
				var st = conn.prepareStatement("SELECT QNASEQ, QNASTAT, IFNULL(ANSWS,''), IFNULL(SENDDT,'') FROM SHOPQUESTION WHERE COMPNO = ? ORDER BY QNASEQ")) {
			st.setString(1, COMPNO);
			try (var rs = st.executeQuery()) {
				while (rs.next())
					map.put(rs.getString(1), rs.getString(2) + "|" + rs.getString(3) + (rs.getString(4).isEmpty() ? "" : "|sent"));
			}
		}
		return map;
	}

	/** Runs the job with the schedule (cycle mode: "0,collect,urgent,write,send") over the company's accounts. */
	private static void run(String cycleinfo) throws Exception {
		// Type C is cycle mode. "0,Y,N,Y,Y" collects, skips urgent questions, writes answers and
		// sends them.
		ScheduleInfoDto schedule = new ScheduleInfoDto();
		schedule.setTypechk("C");
		schedule.setCycleinfo(cycleinfo);
		List<String[]> chosen = new ArrayList<>();
		// Only shop9984 account 1 is chosen; scheduleShops gets a 7-day window ending today.
		chosen.add(new String[] { "shop9984", "1" });
		JobDetail detail = ShopScheduler.questionJob(schedule,
				ShopScheduler.scheduleShops(chosen, ShopOrderDao.get().getOrderShopAccounts(), "7", LocalDate.now()));
		// The proxy returns the detail for getJobDetail and null for every other context method.
		JobExecutionContext context = (JobExecutionContext) Proxy.newProxyInstance(JobQuestionTest.class.getClassLoader(),
				new Class<?>[] { JobExecutionContext.class }, (p, m, a) -> m.getName().equals("getJobDetail") ? detail : null);
		new JobQuestion().execute(context);
	}

	@Test
	void collectsAnswersFromTemplatesAndSends() throws Exception {
		template("배송", "배송 안내");
		template("교환", "교환 안내");
		run("0,Y,N,Y,Y");

		Map<String, String> db = stored();
		// Status 103 with a send time follows write and send; the write-only test below shows that
		// writing alone leaves 101.
		assertEquals("103|배송 안내 답변입니다.|sent", db.get("66b1a0000000000000000101"));
		assertEquals("103|교환 안내 답변입니다.|sent", db.get("66b1a0000000000000000103"));
		assertEquals("100|", db.get("66b1a0000000000000000102"), "no template matches it");
		assertEquals("103|최대 15W로 충전됩니다.|sent", db.get("66b1a0000000000000000104"), "answered on the shop");
		assertFalse(db.containsKey("66b1a0000000000000000105"), "admin questions only with the urgent flag");
		assertFalse(db.containsKey("66b1a0000000000000000106"), "older than the 7-day window");

		// the stand-in now lists them answered
		QuestListDto req = new QuestListDto();
		req.setShopid("alwayzdemo");
		req.setShopPw("alw1234!");
		req.setShopnm("shop9984");
		req.setBtnstats("문의");
		req.setStartDt(LocalDate.now().minusDays(7).format(DateTimeFormatter.BASIC_ISO_DATE));
		req.setEndDt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
		Map<String, String> shop = new LinkedHashMap<>();
		// A null answer is turned into an empty string, so an unanswered question reads "100|".
		for (QuestListDto q : IShopQuestion.getSearchBean("shop9984").excute(List.of(req)))
			shop.put(q.getQnaseq(), q.getQnastat() + "|" + (q.getAnsws() == null ? "" : q.getAnsws()));
		assertEquals("103|배송 안내 답변입니다.", shop.get("66b1a0000000000000000101"));
		assertEquals("100|", shop.get("66b1a0000000000000000102"));
	}

	/** A nickname with a percent sign in it: the account's questions are still collected. */
	@Test
	void collectsForANicknameWithAPercentSign() throws Exception {
		// Only collection runs here, so question 102 is expected stored as new with no answer.
		sql("UPDATE SHOPPINGMALL_DETAIL SET NICKNM1 = '50% 할인' WHERE COMPNO = ?");
		run("0,Y,N,N,N");
		assertEquals("100|", stored().get("66b1a0000000000000000102"));
	}

	/** Answer writing alone: the first template (in order) whose keyword is in the subject or text; blank keywords never match. */
	@Test
	void firstMatchingTemplateInOrderWins() throws Exception {
		// INSDM is now, in yyyyMMddHHmmss form, so these rows count as fresh questions for the
		// run.
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		String insert = "INSERT INTO SHOPQUESTION (COMPNO, SHOPCD, SHOPSEQ, QNASEQ, SUBJECT, QUESTS, INSDM, QNASTAT) VALUES (?, 'shop9984', '1', ?, ?, ?, ?, '100')";
		sql(insert, "Q1", "문의", "배송비는 얼마인가요?", now);
		sql(insert, "Q2", "환불 요청", "받은 상품이 파손되었어요.", now);
		sql(insert, "Q3", "문의", "색상이 궁금해요.", now);
		// The blank keyword is inserted first, and every question text contains a space; it must
		// still never match.
		template(" ", "빈 키워드");
		template("환불", "환불 안내");
		template("배송", "배송 안내");
		// Q1 contains both "배송" and "배송비". "배송" is inserted first and wins, so Q1 gets 배송 안내.
		template("배송비", "배송비 안내");
		// Write only: answers are stored with status 101 and no send marker.
		run("0,N,N,Y,N");

		Map<String, String> db = stored();
		assertEquals("101|배송 안내 답변입니다.", db.get("Q1"));
		assertEquals("101|환불 안내 답변입니다.", db.get("Q2"));
		assertEquals("100|", db.get("Q3"));
		assertTrue(db.values().stream().noneMatch(v -> v.contains("빈 키워드")));
	}
}
