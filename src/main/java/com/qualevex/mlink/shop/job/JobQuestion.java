/*
 * Runs as a Quartz job that collects shop questions, writes template answers, sends finished
 * answers back to each shop and then refreshes the question list in the workbench. The job data
 * map supplies the schedule settings, the shop list and an execution key. Work proceeds only on a
 * PC whose non-virtual MAC addresses include that key. getQuestion and setAnswerAndReply each read
 * on/off flags from the schedule, rebuild per-shop request DTOs through conVersion and report
 * progress in their own YDMAProgressBar window. Collected questions are cleaned and saved through
 * ShopQuestionDao, and the answer steps then read stored questions of the last seven days from the
 * same DAO.
 */
package com.qualevex.mlink.shop.job;

import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.IShopQuestion;
import com.qualevex.mlink.shop.common.ProductQuestionService;
import com.qualevex.mlink.shop.dao.ScheduleInfoDto;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopQuestionDao;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.QuestListDao;
import com.qualevex.mlink.tot.data.dao.QuestListDto;
import com.qualevex.mlink.tot.ui.MainView;
import com.qualevex.mlink.tot.ui.QuestionsShoppingMallManager;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class JobQuestion implements Job {

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {

		// 쿼츠 설정값
		JobDataMap data = context.getJobDetail().getJobDataMap();

		// These casts require the map entries under "Question", "SHOP" and "EXEC_KEY" to hold
		// these exact types; any other type fails with ClassCastException before any work starts.
		ScheduleInfoDto scheduler = (ScheduleInfoDto) data.get("Question");
		List<ShopOrderMstDto> shoplist = (List<ShopOrderMstDto>) data.get("SHOP");
		String execKey = (String) data.get("EXEC_KEY");
		
        // 실행 키가 이 PC의 MAC 주소일 때만 실행
        List<String> macAddressList = IShopCommonLogin.getLocalMacAddressListNotVirtual();
        // Other machines that run the same schedule with a different key return here silently, so
        // no progress window opens on them.
        if(!macAddressList.contains(execKey)) {
        	return;
        }

		// Collection runs first, then answer writing and sending, and the view refresh comes last,
		// after both progress windows have closed.
		getQuestion(context, scheduler, shoplist);

		setAnswerAndReply(context, scheduler, shoplist);

		triggerAutoSearchIfViewOpened();
	}

	/**
	 * Decides from the schedule whether collection or the urgent function is on, then runs the
	 * search bean for each shop, stamps the shop sequence on every result, cleans the text and
	 * saves everything in one batch.
	 */
	private void getQuestion(JobExecutionContext context, ScheduleInfoDto scheduler, List<ShopOrderMstDto> list) {
				
		boolean jobexe11, jobexe21;
		// An empty or "B" type uses weekday flags. Calendar.DAY_OF_WEEK gives 1 for Sunday (set
		// 4), 6 for Friday (set 2) and 7 for Saturday (set 3), and Monday through Thursday fall to
		// set 1. For example, on a Saturday jobexe13 and jobexe23 decide.
		if (scheduler.getTypechk().equals("")||scheduler.getTypechk().equals("B")) {
			Calendar cal = Calendar.getInstance();
			int dayNum = cal.get(Calendar.DAY_OF_WEEK);	      
			switch (dayNum) {
			case 1 : 
				jobexe11 = scheduler.getJobexe14().equals("Y") ? true : false;
				jobexe21 = scheduler.getJobexe24().equals("Y") ? true : false;
				break;
			case 6 :
				jobexe11 = scheduler.getJobexe12().equals("Y") ? true : false;
				jobexe21 = scheduler.getJobexe22().equals("Y") ? true : false;
				break;
			case 7 :
				jobexe11 = scheduler.getJobexe13().equals("Y") ? true : false;
				jobexe21 = scheduler.getJobexe23().equals("Y") ? true : false;
				break;
			default:
				jobexe11 = scheduler.getJobexe11().equals("Y") ? true : false;
				jobexe21 = scheduler.getJobexe21().equals("Y") ? true : false;
			}		
		} else {
			String cycleInfo = scheduler.getCycleinfo();
			// Other types read a comma-separated cycle string, where index 1 is the collection
			// flag and index 2 the urgent flag. For example, "a,Y,N,N,N" turns collection on and
			// the urgent function off.
			if (cycleInfo.contains(",")) {
				String [] spl = cycleInfo.split(",");
				jobexe11 = spl[1].equals("Y") ? true : false;
				jobexe21 = spl[2].equals("Y") ? true : false;
			} else {
				jobexe11 = false;		// 문의수집
				jobexe21 = false;		// 긴급기능
			}
		}
		

		// With both flags off, nothing is converted and no progress window opens.
		if (jobexe11==false && jobexe21==false) {
			return;
		}
		
		// The label is set on every shop DTO below: "문의" for collection only, "긴급" for urgent only
		// and "전체" when both are on.
		String btnstats = "";
		if (jobexe11==true && jobexe21==false) {
			btnstats = "문의";
		} else if (jobexe11==false && jobexe21==true) {
			btnstats = "긴급";
		} else {
			btnstats = "전체";
		}
		
		List<QuestListDto> qnalist = conVersion(list);
		
	   
		// 성공 또는 실패한 내용 정리
		int count = 1;
		List<QuestListDto> content = new ArrayList<>();
		YDMAProgressBar console = new YDMAProgressBar();
		console.startToBack("문의수집", qnalist.size(), 100, true);

		try {
			for(QuestListDto dto : qnalist) {
				
				List<QuestListDto> answerList = new ArrayList<>();
				String shopinfo = String.format("(%s-%s) %s", dto.getShopname(), dto.getNickname(), dto.getShopid()); 
				
				try {
					dto.setBtnstats(btnstats);
					// The service takes a list, so each shop is sent alone as a single-element
					// list.
					List<QuestListDto> args = Arrays.asList(dto);
					// 문의 수집
					console.setValueBack("["+shopinfo+"] 문의 수집을 시작합니다.", count++);
					// The search bean is chosen by shop code, which conVersion copied into shopnm
					// from the order record's shopid.
					ProductQuestionService service = new ProductQuestionService(IShopQuestion.getSearchBean(dto.getShopnm()));				
					answerList = service.excute(args);
					
					// Stamping shopseq lets setAnswerAndReply later match these questions to their
					// shop by shopnm and shopseq together.
					if (answerList.size() > 0) {
						for (int i=0; i < answerList.size(); i++) {
							answerList.get(i).setShopseq(dto.getShopseq());
						}
					}
					
					console.setValueBack(String.format("[%s] 문의  %s건을 수집 완료하였습니다.", shopinfo, answerList.size()), count);
					content.addAll(answerList);
				} catch (Exception e) {
					console.setValueBack(String.format("[%s] 문의 수집 시 오류가 발생하였습니다. [%s]", shopinfo, e.getMessage()), count);
				}
			}
			
			// Every collected entry is cleaned before the single SaveOrUpdate call, so stored text
			// never holds the raw markup.
			if (content.size() > 0) {
				for (QuestListDto dto : content) {
					conVersionQuestAndAnswer(dto);
				}
				ShopQuestionDao.get().SaveOrUpdate(content);
				console.setValueBack(String.format("[%s]건이 정상적으로 수집 되었습니다.", content.size()), count);
			} else {
				console.setValueBack("문의 수집한 내용이 없습니다.", count);
			}
			
		}catch(Exception e) {
			console.setValueBack("문의 수집 중 에러 발생 [ "+e+" ]", count);
		}
	     
		// A five-second countdown keeps the window readable before it closes; an interrupted sleep
		// stops the countdown early, but console.end still runs.
		for (int i=0; i<5; i++) {
			console.setValueBack("문의 수집 작업이 마무리 되어 ["+String.valueOf(5-i)+"]초 뒤에 창이 닫힙니다.", count);
			try {
				Thread.sleep(1000);
			}catch(Exception e) {
				console.setValueBack("문의 수집 작업 마무리 후 종료 중 에러가 발생하여 작업을 종료합니다. \r\n "+e.getMessage(), count);
				break;
			}
		}
	    
		console.end();
	}

	/**
	 * Builds one QuestListDto per order record. QuestListDto.shopid takes shop_userid, shopnm
	 * takes the record's shopid, and shopname takes the record's shopnm.
	 */
	private List<QuestListDto> conVersion(List<ShopOrderMstDto> list) {

		List<QuestListDto> qnalist = new ArrayList<>();
		for (ShopOrderMstDto dto : list) {
			QuestListDto adddto = new QuestListDto();
			adddto.setApikey(dto.getApikey());
			adddto.setAuthkey1(dto.getAuthkey1());
			adddto.setAuthkey2(dto.getAuthKey2());
			adddto.setShopid(dto.getShop_userid());
			adddto.setShopnm(dto.getShopid());
			adddto.setShopPw(dto.getShopPw());

			// When the stored end day differs from today, the whole window shifts by the gap and
			// keeps its length. For example, a stored start on day 1 and end on day 7, with today
			// on day 10, gives a gap of 3 and a new range from day 4 to day 10. A stored end later
			// than today gives a negative gap, which shifts the window back.
			if (!dto.getEndDt().substring(0, 8).equals(YDMATimeUtil.getCurrentTime().substring(0, 8))) {
				// 일자 계산 - Date Time API 를 사용
				LocalDate currentEndDate = LocalDate.parse(YDMATimeUtil.getCurrentTime().substring(0, 8),
						DateTimeFormatter.ofPattern("yyyyMMdd"));
				LocalDate pastEndDate = LocalDate.parse(dto.getEndDt().substring(0, 8),
						DateTimeFormatter.ofPattern("yyyyMMdd"));
				long daysBetween = ChronoUnit.DAYS.between(pastEndDate, currentEndDate);

				LocalDate pastStartDate = LocalDate.parse(dto.getStartDt().substring(0, 8),
						DateTimeFormatter.ofPattern("yyyyMMdd"));
				LocalDate currentStateDate = pastStartDate.plus(daysBetween, ChronoUnit.DAYS);

				adddto.setStartDt(currentStateDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
				adddto.setEndDt(YDMATimeUtil.getCurrentTime().substring(0, 8));
			} else {
				// On the same day only the time part is cut away, keeping the first eight yyyyMMdd
				// characters.
				adddto.setStartDt(dto.getStartDt().substring(0, 8));
				adddto.setEndDt(dto.getEndDt().substring(0, 8));
			}

			adddto.setShopname(dto.getShopnm());
			adddto.setNickname(dto.getNickname());
			adddto.setNickNm2(dto.getAuthkey1());
			adddto.setShopseq(dto.getShopseq());
			qnalist.add(adddto);
		}

		return qnalist;
	}

	/**
	 * The entities &lt; and &gt; are decoded before the tag-stripping regex runs, so encoded tags
	 * are removed too. For example, "&lt;b&gt;" becomes "<b>" and is then deleted. Reordering
	 * these steps changes the output.
	 */
	private void conVersionQuestAndAnswer(QuestListDto dto) {

		if (dto.getQuests() != null) {
			// 질문 변환
			dto.setQuests(dto.getQuests().replaceAll("<br>", "\n"));
			dto.setQuests(dto.getQuests().replaceAll("<BR>", "\n"));
			dto.setQuests(dto.getQuests().replaceAll("&lt;", "<"));
			dto.setQuests(dto.getQuests().replaceAll("&gt;", ">"));
			dto.setQuests(dto.getQuests().replaceAll("&nbsp;", ""));
			dto.setQuests(dto.getQuests().replaceAll("&amp;nbsp;", ""));
			dto.setQuests(dto.getQuests().replaceAll("<BR/>", "\n"));
			dto.setQuests(dto.getQuests().replaceAll("/br", "\n"));
			dto.setQuests(dto.getQuests().replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", ""));
			// The numeric entities for parentheses are replaced literally and after the tag regex,
			// so the decoded parentheses play no part in tag removal.
			dto.setQuests(dto.getQuests().replace("&#40;", "("));
			dto.setQuests(dto.getQuests().replace("&#41;", ")"));
		}

		// Answers go through the same sequence of steps as questions. Keeping both sequences
		// identical makes both texts come out cleaned the same way.
		if (dto.getAnsws() != null) {
			// 답변 변환
			dto.setAnsws(dto.getAnsws().replaceAll("<br>", "\n"));
			dto.setAnsws(dto.getAnsws().replaceAll("<BR>", "\n"));
			dto.setAnsws(dto.getAnsws().replaceAll("&lt;", "<"));
			dto.setAnsws(dto.getAnsws().replaceAll("&gt;", ">"));
			dto.setAnsws(dto.getAnsws().replaceAll("&nbsp;", ""));
			dto.setAnsws(dto.getAnsws().replaceAll("&amp;nbsp;", ""));
			dto.setAnsws(dto.getAnsws().replaceAll("<BR/>", "\n"));
			dto.setAnsws(dto.getAnsws().replaceAll("/br", "\n"));
			dto.setAnsws(dto.getAnsws().replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", ""));
			dto.setAnsws(dto.getAnsws().replace("&#40;", "("));
			dto.setAnsws(dto.getAnsws().replace("&#41;", ")"));
		}
	}

	/**
	 * Reads the answer-writing and answer-sending flags from the schedule. It writes a template
	 * answer for each new question whose keyword matches, then sends the answered questions
	 * through each shop's enrollment bean and records the send for every result that returns code
	 * 200.
	 */
	private void setAnswerAndReply(JobExecutionContext context, ScheduleInfoDto scheduler, List<ShopOrderMstDto> list) {
		
		boolean jobexe31, jobexe41;
		if (scheduler.getTypechk().equals("")||scheduler.getTypechk().equals("B")) {
			Calendar cal = Calendar.getInstance();
			int dayNum = cal.get(Calendar.DAY_OF_WEEK);	      
			switch (dayNum) {
			case 1 : 
				jobexe31 = scheduler.getJobexe34().equals("Y") ? true : false;
				jobexe41 = scheduler.getJobexe44().equals("Y") ? true : false;
				break;
			case 6 :
				jobexe31 = scheduler.getJobexe32().equals("Y") ? true : false;
				jobexe41 = scheduler.getJobexe42().equals("Y") ? true : false;
				break;
			case 7 :
				jobexe31 = scheduler.getJobexe33().equals("Y") ? true : false;
				jobexe41 = scheduler.getJobexe43().equals("Y") ? true : false;
				break;
			default:
				jobexe31 = scheduler.getJobexe31().equals("Y") ? true : false;
				jobexe41 = scheduler.getJobexe41().equals("Y") ? true : false;
			}		
		} else {
			String cycleInfo = scheduler.getCycleinfo();
			if (cycleInfo.contains(",")) {
				String [] spl = cycleInfo.split(",");
				// The cycle string must split into exactly five parts; otherwise the method
				// returns without writing or sending and without a progress window. Index 3 is
				// answer writing and index 4 is answer sending.
				if (spl.length != 5) {
					return;
				}
				jobexe31 = spl[3].equals("Y") ? true : false;
				jobexe41 = spl[4].equals("Y") ? true : false;
			} else {
				jobexe31 = false;		// 답변작성
				jobexe41 = false;		// 답변전송
			}
		}

		if (jobexe31==false && jobexe41==false) {
			return;
		}

		List<QuestListDto> qnalist = conVersion(list);

		// 답변등록 초기 메시지
		YDMAProgressBar console = new YDMAProgressBar();
		console.startToBack("문의 답변 작성 및 내보내기", qnalist.size(), 100, true);

		// The window runs from seven days before today to today. The "999999" suffix makes the
		// end, read as 14-character text, sort after every hhmmss time of the last day.
		int count = 0;
		// 조회 기간: 최근 일주일
		LocalDate currentStartDate = LocalDate.parse(YDMATimeUtil.getCurrentTime().substring(0, 8),
				DateTimeFormatter.ofPattern("yyyyMMdd")).minusDays(7);
		LocalDate currentEndDate = LocalDate.parse(YDMATimeUtil.getCurrentTime().substring(0, 8),
				DateTimeFormatter.ofPattern("yyyyMMdd"));
		String start = currentStartDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "000000";
		String end = currentEndDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "999999";

		String opt = "INSDM";
		
		if (jobexe31==true) {
			try {
				console.setValueBack("답변작성 스케쥴러를 시작합니다. 최근 일주일간의 신규 문의를 조회합니다.", 0);
				List<QuestListDto> mapList = ShopQuestionDao.get().getNewQuestionList(start, end, opt);

				if (mapList != null && mapList.isEmpty() == false) {
					
					// Only questions from shops in this job's list are kept, and both shopnm and
					// shopseq must match.
					mapList = mapList.stream()
							.filter(d -> qnalist.stream()
							.anyMatch(p -> d.getShopnm().equals(p.getShopnm())
										&& d.getShopseq().equals(p.getShopseq())))
							.collect(Collectors.toList());
					
					if (mapList != null && mapList.isEmpty() == false) { 
						console.setValueBack("설정한 사이트 기준으로 신규 문의 "+mapList.size()+"건이 조회되었습니다. 답변 매핑 설정에 따라 답변 작성을 시작합니다.", 30);
						QuestListDao dao = new QuestListDao();
						// Questions are grouped by each configured shop, so each shop's templates
						// are looked up once per shop that has new questions.
						for (QuestListDto dto : qnalist) {
							List<QuestListDto> param = mapList.stream()
									.filter(p -> p.getShopnm().equals(dto.getShopnm()))
									.filter(p -> p.getShopseq().equals(dto.getShopseq()))
									.collect(Collectors.toList());
							if (param.size() > 0) {
								String shopinfo = String.format("(%s-%s) %s", dto.getShopname(), dto.getNickname(), dto.getShopid());
								console.setValueBack("["+shopinfo+"]에 대한 답변 매핑 정보를 조회합니다.", 50);
								List<QuestListDto> mappingList = ShopQuestionDao.get().getTemplateListByShopcd(dto.getShopnm());
																
								if (mappingList.size() >0) {
									
									console.setValueBack("["+shopinfo+"]에 대한 답변 매핑 정보를 바탕으로 신규 문의 답변을 진행합니다.", 70);
									// For each question, the first template in mappingList whose
									// keyword appears in the subject or body is used. Both
									// branches break, so a question gets at most one save attempt.
									// An empty keyword matches every question, because
									// contains("") is true.
									for (QuestListDto questListDto : param) {
										// 키워드가 처음 일치한 템플릿으로만 답변 저장
										for (QuestListDto mappinginfo : mappingList) {
											
											String keyword = mappinginfo.getMappingkeyword();
											if (questListDto.getSubject().contains(keyword) || questListDto.getQuests().contains(keyword)) {
												console.setValueBack("["+shopinfo+"] - '"+ questListDto.getSubject() +"' 문의에 대한 매핑을 완료하였습니다. 답변 작성을 시작합니다.", 0);
												// The status is set on the DTO before the save call,
												// so it is passed to AnswerContentSave with the
												// template title and body.
												questListDto.setQnastat("101");
												int saveResult = dao.AnswerContentSave(questListDto, mappinginfo.getTemptitle(), mappinginfo.getTempansws());
												if (saveResult > 0) {
													console.setValueBack("["+shopinfo+"] - '"+ questListDto.getSubject() +"' 문의에 대한 답변을 성공적으로 저장하였습니다.", 0);
													break;
												} else {
													console.setValueBack("["+shopinfo+"] - '"+ questListDto.getSubject() +"' 문의에 대한 답변 저장 중 오류가 발생했습니다.", 0);
													break;
												}
											}
										}
									}
								} else {
									console.setValueBack("["+shopinfo+"] 에 대한 답변 매핑 정보를 찾을 수 없습니다.", 0);
								}
							}
						}
					} else {
						console.setValueBack("설정한 쇼핑몰 기준으로 최근 일주일간 조회된 신규 문의가 없습니다.", 90);
					}
				} else {
					console.setValueBack("최근 일주일간 신규 문의가 없습니다.", 90);
				}
			} catch (Exception e) {
				console.setValueBack(String.format("답변작성 중에 일시적인 오류가 발생하였습니다. \n[%s]", e.getMessage()), 50);
			}
			// This message appears even after a caught error. The three-second pause separates
			// writing from sending, and an interruption only prints the stack trace and continues.
			console.setValueBack("답변 작성이 완료되었습니다.", 100);
			
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		
		if (jobexe41==true) {
			// 보내기
			try {
				
				console.setValueBack("최근 일주일간의 답변완료 상태 문의를 확인합니다.", 50);
				List<QuestListDto> mapList = ShopQuestionDao.get().QuestionAnswer(start, end, opt);

				if (mapList == null || mapList.size() == 0) {
					console.setValueBack("최근 일주일간 답변완료 상태의 문의가 없습니다.", 90);
				} else {
					
					mapList = mapList.stream()
							.filter(d -> qnalist.stream()
							.anyMatch(p -> d.getShopnm().equals(p.getShopnm())
									&& d.getShopseq().equals(p.getShopseq())))
							.collect(Collectors.toList());
					
					if (mapList == null || mapList.size() == 0) { 
						console.setValueBack("설정한 쇼핑몰 기준으로 최근 일주일간 조회된 답변완료 문의가 없습니다.", 50);
					} else {
						// count is reset and rises once per send result, so the bar advances once
						// for each returned entry.
						count = 0;
						console.setValueBack("조건에 맞는 " + mapList.size() + "건 문의답변 전송을 시작합니다.",count);
						List<QuestListDto> quest = new ArrayList<>();
						
						for (QuestListDto dto : qnalist) {
							List<QuestListDto> param = mapList.stream()
									.filter(p -> p.getShopnm().equals(dto.getShopnm()))
									.filter(p -> p.getShopseq().equals(dto.getShopseq()))
									.collect(Collectors.toList());
							
							if (param.size() > 0) {
								// Every entry in the shop's batch is sent with the "전체" label.
								for (QuestListDto que : param) {
									que.setBtnstats("전체");
								}
								// 첫 항목에 쇼핑몰 인증 정보 설정
								param.get(0).setStartDt(dto.getStartDt());
								param.get(0).setEndDt(dto.getEndDt());
								param.get(0).setApikey(dto.getApikey());
								param.get(0).setAuthkey1(dto.getAuthkey1());
								param.get(0).setAuthkey2(dto.getAuthkey2());
								param.get(0).setNickname(dto.getNickname());
								param.get(0).setNickNm2(dto.getNickNm2());
								param.get(0).setEditAuthkey1(dto.getEditAuthkey1());
								param.get(0).setEditApikey(dto.getEditApikey());
								
								// A failure at one shop is reported and the loop continues, so
								// results from the other shops are still processed.
								try {
									ProductQuestionService service = new ProductQuestionService(IShopQuestion.getEnrollmentBean(dto.getShopnm()));
									quest.addAll(service.excute(param));
								} catch (Exception e) {
									String shopinfo = String.format("(%s-%s) %s", dto.getShopname(), dto.getNickname(), dto.getShopid());
									console.setValueBack(String.format("[%s] 답변 전송 중 오류가 발생하였습니다. [%s]", shopinfo, e.getMessage()), count);
								}
							}
						}
						
						// An empty result list means no shop returned anything, whether each call
						// failed or returned nothing.
						if(quest.size() < 1) {
							console.setValueBack("모든 답변전송이 실패하였습니다. 쇼핑몰을 확인 후 잠시 후 다시 시도해주시기 바랍니다.",100);
						}else {
							for (QuestListDto dto : quest) {
								
								// Only entries with code "200" get SenddtUpdate; failures are just
								// reported with the message they return.
								if ("200".equals(dto.getCode())) {
									ShopQuestionDao.get().SenddtUpdate(Arrays.asList(dto));
									count++;
									console.setValue(String.format("%s",
											"[" + dto.getInsnm() + "]님의 답변전송이 성공하였습니다."),
											count);
								} else {
									count++;
									console.setValue(
											"[" + dto.getInsnm() + "]님의 답변전송이 실패하였습니다. (실패내용 : "
													+ dto.getMessage() + ")",
											count);
								}
							}
						}
					}
				}
			}catch (Exception e) {
				console.setValueBack(String.format("답변전송 중에 일시적인 오류가 발생하였습니다. \n[%s]", e.getMessage()), 100);
			}
		}
		
		// Same five-second closing countdown as in collection; it runs even when both steps ended
		// in errors.
		for (int i=0; i<5; i++) {
			console.setValueBack("문의 답변 및 전송 작업이 마무리 되어 "+String.valueOf(5-i)+"초 뒤에 창이 닫힙니다.", 100);
			try {
				Thread.sleep(1000);
			}catch(Exception e) {
				console.setValueBack("문의답변 및 전송 작업 작업 마무리 후 종료 중 에러가 발생하여 작업을 종료합니다. \r\n "+e.getMessage(), 100);
				break;
			}
		}
		
	    console.end();
	}

	/**
	 * syncExec runs the refresh on the SWT UI thread and blocks the job thread until it finishes.
	 * showView opens or activates MainView in each workbench window. viewPart keeps the last
	 * successful result, because a failing window is skipped inside its own try block. The first
	 * tab whose control is a QuestionsShoppingMallManager reloads its question list. All
	 * exceptions are caught, so a refresh failure never fails the job.
	 */
	private void triggerAutoSearchIfViewOpened() {
		Display.getDefault().syncExec(() -> {
			try {
				IViewPart viewPart = null;
				for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
					try {
						viewPart = window.getActivePage().showView(MainView.ID);
					} catch (Exception e) {
					}
				}

				if (viewPart instanceof MainView) {
					MainView view = (MainView) viewPart;
					CTabFolder mainTabFolder = view.getMainTabFolder();
					for (CTabItem item : mainTabFolder.getItems()) {
						Control ctrl = item.getControl();
						if (ctrl != null && ctrl instanceof QuestionsShoppingMallManager) {
							((QuestionsShoppingMallManager) ctrl).getShopQuestionsList();
							break;
						}
					}
				}
			} catch (Exception e) {
			}
		});
	}
}
