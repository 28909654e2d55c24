package com.qualevex.mlink.shop.job;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.dao.ScheduleInfoDto;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.tot.data.dao.QuestListDao;

/**
 * 프로그램과 함께 도는 Quartz 스케줄러 (메모리 저장소, 작업 하나씩 차례로). 로그인한 회사의 문의 스케줄(QNASCHEDULE)로
 * {@link JobQuestion} 을 건다: JobDataMap 의 "Question" 은 스케줄, "SHOP" 은 스케줄 계정들(수집 기간 = 오늘까지 스케줄의
 * 일수), "EXEC_KEY" 는 스케줄을 저장한 PC 의 MAC 주소 (그 PC 에서만 작업이 돈다). 요일별 방식은 실행 시각마다 매일, 주기
 * 방식은 cycleinfo 첫 칸의 분마다.
 */
public class ShopScheduler {

	public static final JobKey QUESTION_JOB = JobKey.jobKey("JobQuestion", "question");
	private static final ShopScheduler instance = new ShopScheduler();

	private Scheduler scheduler;

	private ShopScheduler() {
	}

	public static ShopScheduler get() {
		return instance;
	}

	/** 스케줄러를 띄운다 (이미 떠 있으면 그대로). */
	public synchronized Scheduler start() throws Exception {
		if (scheduler == null || scheduler.isShutdown()) {
			Properties p = new Properties();
			p.setProperty("org.quartz.scheduler.instanceName", "MLinkScheduler");
			p.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
			p.setProperty("org.quartz.scheduler.makeSchedulerThreadDaemon", "true");
			p.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
			// 한 번에 작업 하나: 문의 작업이 겹쳐 돌지 않는다
			p.setProperty("org.quartz.threadPool.threadCount", "1");
			p.setProperty("org.quartz.threadPool.makeThreadsDaemons", "true");
			p.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
			p.setProperty("org.quartz.jobStore.misfireThreshold", "60000");
			scheduler = new StdSchedulerFactory(p).getScheduler();
			scheduler.start();
		}
		return scheduler;
	}

	/** 프로그램이 끝날 때: 도는 작업을 기다리지 않고 멈춘다. */
	public synchronized void stop() {
		try {
			if (scheduler != null && !scheduler.isShutdown())
				scheduler.shutdown(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		scheduler = null;
	}

	/**
	 * 로그인한 회사의 문의 스케줄을 다시 건다 (로그인 뒤, 스케줄을 저장한 뒤). 무엇을 걸었는지 한 줄로 돌려준다; 오류도 그
	 * 줄로 (로그인을 막지 않게).
	 */
	public synchronized String reloadQuestion() {
		try {
			Scheduler s = start();
			s.deleteJob(QUESTION_JOB);
			QuestListDao dao = new QuestListDao();
			ScheduleInfoDto schedule = dao.getQuestionSchedule();
			if (schedule == null || !"Y".equals(schedule.getUseyn()))
				return "문의 스케줄을 쓰지 않습니다.";
			List<ShopOrderMstDto> shops = scheduleShops(dao.getQuestionScheduleShops(), ShopOrderDao.get().getOrderShopAccounts(),
					schedule.getPeriod(), LocalDate.now());
			if (shops.isEmpty())
				return "문의 스케줄에 계정이 없습니다.";
			Set<Trigger> triggers = triggers(schedule);
			if (triggers.isEmpty())
				return "문의 스케줄의 실행 시각이 없습니다.";
			s.scheduleJob(questionJob(schedule, shops), triggers, true);
			return "문의 스케줄: 계정 " + shops.size() + "개, 다음 실행 " + nextFireTime();
		} catch (Exception e) {
			e.printStackTrace();
			return "문의 스케줄을 걸지 못했습니다: " + e.getMessage();
		}
	}

	/** 문의 작업의 다음 실행 시각; 걸려 있지 않으면 null */
	public synchronized Date nextFireTime() {
		try {
			if (scheduler == null)
				return null;
			Date next = null;
			for (Trigger t : scheduler.getTriggersOfJob(QUESTION_JOB))
				if (t.getNextFireTime() != null && (next == null || t.getNextFireTime().before(next)))
					next = t.getNextFireTime();
			return next;
		} catch (Exception e) {
			return null;
		}
	}

	/** JobQuestion 과 그 JobDataMap: 실행 키가 비었으면 이 PC 의 첫 MAC 주소 */
	public static JobDetail questionJob(ScheduleInfoDto schedule, List<ShopOrderMstDto> shops) {
		String execKey = schedule.getExecKey();
		if (execKey == null || execKey.isEmpty()) {
			List<String> macs = IShopCommonLogin.getLocalMacAddressListNotVirtual();
			execKey = macs.isEmpty() ? "" : macs.get(0);
		}
		JobDataMap data = new JobDataMap();
		data.put("Question", schedule);
		data.put("SHOP", shops);
		data.put("EXEC_KEY", execKey);
		return JobBuilder.newJob(JobQuestion.class).withIdentity(QUESTION_JOB).usingJobData(data).build();
	}

	/**
	 * 스케줄 계정들({쇼핑몰 코드, 계정 번호})의 계정 정보, 수집 기간은 today 의 period 일 전부터 today 까지 (yyyyMMdd).
	 * 없어진 계정은 뺀다.
	 */
	static List<ShopOrderMstDto> scheduleShops(List<String[]> chosen, List<ShopOrderMstDto> accounts, String period, LocalDate today) {
		int days;
		try {
			days = Math.max(0, Integer.parseInt(period.trim()));
		} catch (Exception e) {
			days = 7;
		}
		DateTimeFormatter ymd = DateTimeFormatter.ofPattern("yyyyMMdd");
		List<ShopOrderMstDto> list = new ArrayList<>();
		for (String[] c : chosen)
			for (ShopOrderMstDto a : accounts)
				if (a.getShopid().equals(c[0]) && String.valueOf(a.getShopseq()).equals(c[1])) {
					a.setStartDt(today.minusDays(days).format(ymd));
					a.setEndDt(today.format(ymd));
					list.add(a);
				}
		return list;
	}

	/**
	 * 스케줄의 트리거들: 주기 방식(C)은 cycleinfo 첫 칸의 분(1 이상)마다 한 번, 지금부터 그만큼 뒤에 처음; 요일별 방식은
	 * exetime 의 HH:mm 마다 매일 (잘못 쓴 시각은 뺀다).
	 */
	static Set<Trigger> triggers(ScheduleInfoDto s) {
		Set<Trigger> set = new LinkedHashSet<>();
		if (!"".equals(s.getTypechk()) && !"B".equals(s.getTypechk())) {
			String[] spl = s.getCycleinfo().split(",");
			int minutes;
			try {
				minutes = Integer.parseInt(spl[0].trim());
			} catch (Exception e) {
				return set;
			}
			if (minutes < 1)
				return set;
			set.add(TriggerBuilder.newTrigger().withIdentity("cycle", "question")
					.startAt(new Date(System.currentTimeMillis() + minutes * 60_000L))
					.withSchedule(SimpleScheduleBuilder.repeatMinutelyForever(minutes).withMisfireHandlingInstructionNextWithRemainingCount())
					.build());
			return set;
		}
		for (String time : s.getExetime().split(",")) {
			String t = time.trim();
			if (!t.matches("([01]?\\d|2[0-3]):[0-5]\\d"))
				continue;
			String[] hm = t.split(":");
			set.add(TriggerBuilder.newTrigger().withIdentity("at" + hm[0] + hm[1], "question")
					.withSchedule(CronScheduleBuilder.dailyAtHourAndMinute(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]))
							.withMisfireHandlingInstructionDoNothing())
					.build());
		}
		return set;
	}
}
