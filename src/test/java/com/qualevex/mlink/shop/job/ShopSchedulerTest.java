/*
 * Saves a question schedule through QuestListDao, reloads ShopScheduler, starts it and inspects
 * the Quartz job's data map and triggers. The job data holds the exec key, the schedule itself and
 * the chosen accounts, each with a start and end date derived from the period. Two accounts are
 * stored but only shop9984 is chosen, which shows that only the schedule's accounts reach the job.
 * Saving the schedule again with useyn N and no shops, then reloading, must remove the job and the
 * stored schedule shops.
 */
package com.qualevex.mlink.shop.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobDataMap;
import org.quartz.Scheduler;
import org.quartz.Trigger;

import com.qualevex.mlink.shop.dao.ScheduleInfoDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;
import com.qualevex.mlink.tot.data.dao.QuestListDao;

/** The stored question schedule becomes a JobQuestion with the keys it reads, fired at the stored times; off removes it. */
class ShopSchedulerTest {

	/**
	 * All rows are written and deleted under this company number, bound as the first parameter.
	 */
	private static final String COMPNO = "SCHED";

	@BeforeEach
	void setUp() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		cleanUp();
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop9984', 1, 'alwayzdemo', 'alw1234!')");
		sql("INSERT INTO SHOPPINGMALL_DETAIL (COMPNO, SHOPCD, SHOPSEQ, SHOPPINGID, PASSWORD) VALUES (?, 'shop0119', 1, 'ocvender', 'oc1234!')");
	}

	@AfterEach
	void cleanUp() throws Exception {
		for (String table : new String[] { "QNASCHEDULE", "QNASCHEDULESHOP", "SHOPPINGMALL_DETAIL" })
			sql("DELETE FROM " + table + " WHERE COMPNO = ?");
		// The scheduler is stopped after each test so the next start builds its jobs again.
		ShopScheduler.get().stop();
	}

	private static void sql(String sql) throws Exception {
		try (var conn = DBCPInit.getInstance().getConnection(); var st = conn.prepareStatement(sql)) {
			st.setString(1, COMPNO);
			st.executeUpdate();
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	void registersTheStoredQuestionSchedule() throws Exception {
		ScheduleInfoDto s = new ScheduleInfoDto();
		s.setUseyn("Y");
		// Type B fires at fixed times; the comma-separated list "09:00, 15:30" yields one trigger
		// per time.
		s.setTypechk("B");
		s.setExetime("09:00, 15:30");
		// A period of 3 sets each account's start date to today minus 3 days and its end date to
		// today, both in yyyyMMdd form.
		s.setPeriod("3");
		s.setExecKey("0A-1B-2C-3D-4E-5F");
		s.setJobexe11("Y");
		new QuestListDao().saveQuestionSchedule(s, List.<String[]>of(new String[] { "shop9984", "1" }));

		// Reload reads the stored schedule before start, so the job already exists when it is
		// inspected.
		ShopScheduler.get().reloadQuestion();
		Scheduler scheduler = ShopScheduler.get().start();
		JobDataMap data = scheduler.getJobDetail(ShopScheduler.QUESTION_JOB).getJobDataMap();
		assertEquals("0A-1B-2C-3D-4E-5F", data.get("EXEC_KEY"));
		assertEquals("Y", ((ScheduleInfoDto) data.get("Question")).getJobexe11());
		List<ShopOrderMstDto> shops = (List<ShopOrderMstDto>) data.get("SHOP");
		assertEquals(1, shops.size(), "only the schedule's account");
		assertEquals("alwayzdemo", shops.get(0).getShop_userid());
		assertEquals(LocalDate.now().minusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE), shops.get(0).getStartDt());
		assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), shops.get(0).getEndDt());
		Set<String> times = new TreeSet<>();
		// The TreeSet gathers each trigger's next fire time as HH:mm; comparing with Set.of
		// ignores trigger order.
		for (Trigger t : scheduler.getTriggersOfJob(ShopScheduler.QUESTION_JOB))
			times.add(new SimpleDateFormat("HH:mm").format(t.getNextFireTime()));
		assertEquals(Set.of("09:00", "15:30"), times);

		// With useyn N and an empty shop list, the reload must drop the job and the stored
		// schedule shops.
		s.setUseyn("N");
		new QuestListDao().saveQuestionSchedule(s, List.of());
		ShopScheduler.get().reloadQuestion();
		assertFalse(scheduler.checkExists(ShopScheduler.QUESTION_JOB));
		assertTrue(new QuestListDao().getQuestionScheduleShops().isEmpty());
	}
}
