/*
 * Builds JobLogDTO records for product, order, inquiry and YEL jobs, and turns their type codes
 * back into Korean display names. Each factory method stamps the current time, stores the combined
 * jobType, splits it with parseJobType into jobMain and jobSub, copies identifiers from a source
 * DTO and picks or builds a log message. Most factories that carry shop data resolve the nickname
 * through getNickname, which reloads the whole shopping mall list from ShoppingMallDao on every
 * call. Order factories look for the substring "DOME" in jobType to decide which order number and
 * cost go into the log. Every member is static and nothing is shared between calls.
 */
package com.qualevex.mlink.shop.jobLog;

import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductSchedulerSyncDTO;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShopProductShortDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.ShoppingMallDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static-only holder; the string constants below are what callers pass in as jobType, jobDetail
 * and logMessage, so changing a value changes what is stored and what the switches in this class
 * match.
 */
public class JobLogHelper {
	
	// 작업 메인 타입
	public static final String 상품 = "PROD";
	/**
	 * Main type codes; they are the first segment of each combined code, and setJobMainName turns
	 * them back into display names.
	 */
	public static final String 주문 = "ORD";
	public static final String 문의 = "QNA";
	public static final String 옐림 = "YEL";
	
	// 작업 서브 타입
	public static final String 수신 = "RECV";
	/**
	 * Sub codes match the jobSub that parseJobType produces; codes that contain an underscore,
	 * such as DOME_SEND, come only from the three-part split rule.
	 */
	public static final String 등록 = "REG";
	public static final String 수정 = "MODI";
	public static final String 삭제 = "DEL";
	public static final String 수집 = "COLLECT";
	public static final String 확인 = "CONFIRM";
	public static final String 동기화 = "SYNC";
	public static final String 도매주문 = "DOME_SEND";
	public static final String 도매수집 = "DOME_COLLECT";
	public static final String 발송 = "DELV_SEND";
	public static final String 추가 = "ADD";
	public static final String 도매몰수정 = "DOME_MODI";
	public static final String 도매동기화 = "DOME_SYNC";
	
	// 작업 상세 타입
	public static final String 엑셀 = "EXCEL";
	/**
	 * Detail codes are used as case labels in setDomeLogMsg, so they must remain compile-time
	 * constants.
	 */
	public static final String 검색 = "SEARCH";
	public static final String 스케쥴러 = "SCHEDULER";
	
	// 작업타입 - 조합
	public static final String 상품수신 = "PROD_RECV";
	/**
	 * Combined code = main + "_" + sub, so parseJobType can split it again; for example
	 * "ORD_DOME_SEND" gives ORD and DOME_SEND.
	 */
	public static final String 상품등록 = "PROD_REG";
	public static final String 상품수정 = "PROD_MODI";
	public static final String 상품삭제 = "PROD_DEL";
	public static final String 상품동기화 = "PROD_SYNC";
	public static final String 주문수집 = "ORD_COLLECT";
	public static final String 주문확인 = "ORD_CONFIRM";
	public static final String 주문동기화 = "ORD_SYNC";
	public static final String 주문_도매주문 = "ORD_DOME_SEND";
	public static final String 주문_도매수집 = "ORD_DOME_COLLECT";
	public static final String 주문_도매동기화 = "ORD_DOME_SYNC";
	public static final String 주문발송 = "ORD_DELV_SEND";
	/**
	 * Both QNA codes have two parts, so parseJobType splits them into QNA with NEW or SEND.
	 */
	public static final String 문의수집 = "QNA_NEW";
	public static final String 문의답변 = "QNA_SEND";
	public static final String 옐림추가 = "YEL_ADD";
	public static final String 옐림삭제 = "YEL_DEL";
	public static final String 옐림수정 = "YEL_MODI";
	/**
	 * Three parts like the ORD_DOME codes; parseJobType also lists this value in its override map,
	 * which yields YEL and DOME_MODI.
	 */
	public static final String 옐림도매몰수정 = "YEL_DOME_MODI";
	
	// 로그메시지 - 자동상품
	public static final String 스케쥴러_동기화 = "[스케쥴러] 동기화 처리되었습니다."; 
	public static final String 스케쥴러_품단종 = "[스케쥴러] 품단종 상품이 삭제되었습니다."; 
	/**
	 * No "_쇼핑몰" counterpart exists for this message, so setLogMsg(String) returns it unchanged.
	 */
	public static final String 스케쥴러_삭제_상태변경 = "[스케쥴러] 상품이 수정대기 상태로 변경되었습니다."; // 수정시 -> 수정대기
	/**
	 * From here on, each "수정대기" message is paired with a "_쇼핑몰" message, and setLogMsg(String)
	 * maps the first to the second; all of these values must stay distinct, because a duplicate
	 * switch label would not compile.
	 */
	public static final String 스케쥴러_삭제_쿠팡_아이템위너 = "[스케쥴러] 쿠팡 아이템위너에 해당되는 상품이 수정대기 상태로 변경되었습니다."; // 수정시 -> 수정대기
	public static final String 스케쥴러_삭제_쿠팡_아이템위너_쇼핑몰 = "[스케쥴러] 쿠팡 아이템위너에 해당되는 상품이 쇼핑몰에서 삭제되었습니다."; // 쇼핑몰 -> 삭제
	public static final String 스케쥴러_삭제_쿠팡_반려 = "[스케쥴러] 쿠팡 반려에 해당되는 상품이 수정대기 상태로 변경되었습니다."; // 수정시 -> 수정대기
	public static final String 스케쥴러_삭제_쿠팡_반려_쇼핑몰 = "[스케쥴러] 쿠팡 반려에 해당되는 상품이 쇼핑몰에서 삭제되었습니다."; // 쇼핑몰 -> 삭제
	public static final String 스케쥴러_삭제_쿠팡_노출제한 = "[스케쥴러] 쿠팡 노출제한에 해당되는 상품이 수정대기 상태로 변경되었습니다."; // 수정시 -> 수정대기
	public static final String 스케쥴러_삭제_쿠팡_노출제한_쇼핑몰 = "[스케쥴러] 쿠팡 노출제한에 해당되는 상품이 쇼핑몰에서 삭제되었습니다."; // 쇼핑몰 -> 삭제
	public static final String 스케쥴러_삭제_스마트스토어_카탈로그 = "[스케쥴러] 스마트스토어 카탈로그에 해당되는 상품이 수정대기 상태로 변경되었습니다."; // 수정시 -> 수정대기
	public static final String 스케쥴러_삭제_스마트스토어_카탈로그_쇼핑몰 = "[스케쥴러] 스마트스토어 카탈로그에 해당되는 상품이 쇼핑몰에서 삭제되었습니다."; // 쇼핑몰 -> 삭제
	public static final String 스케쥴러_삭제_스마트스토어_판매종료 = "[스케쥴러] 스마트스토어 판매종료에 해당되는 상품이 수정대기 상태로 변경되었습니다."; // 수정시 -> 수정대기
	public static final String 스케쥴러_삭제_스마트스토어_판매종료_쇼핑몰 = "[스케쥴러] 스마트스토어 판매종료에 해당되는 상품이 쇼핑몰에서 삭제되었습니다."; // 쇼핑몰 -> 삭제
	public static final String 스케쥴러_삭제_스마트스토어_판매중지 = "[스케쥴러] 스마트스토어 판매중지에 해당되는 상품이 수정대기 상태로 변경되었습니다."; // 수정시 -> 수정대기
	public static final String 스케쥴러_삭제_스마트스토어_판매중지_쇼핑몰 = "[스케쥴러] 스마트스토어 판매중지에 해당되는 상품이 쇼핑몰에서 삭제되었습니다."; // 쇼핑몰 -> 삭제
	public static final String 스케쥴러_삭제_토스_반려 = "[스케쥴러] 토스 반려에 해당되는 상품이 수정대기 상태로 변경되었습니다."; // 수정시 -> 수정대기
	public static final String 스케쥴러_삭제_토스_반려_쇼핑몰 = "[스케쥴러] 토스 반려에 해당되는 상품이 쇼핑몰에서 삭제되었습니다."; // 쇼핑몰 -> 삭제
	public static final String 스케쥴러_삭제_11번가_중복등록 = "[스케쥴러] 11번가 중복등록에 해당되는 상품이 수정대기 상태로 변경되었습니다."; // 수정시 -> 수정대기
	public static final String 스케쥴러_삭제_11번가_중복등록_쇼핑몰 = "[스케쥴러] 11번가 중복등록에 해당되는 상품이 쇼핑몰에서 삭제되었습니다."; // 쇼핑몰 -> 삭제
	public static final String 스케쥴러_삭제_11번가_클린대상 = "[스케쥴러] 11번가 클린대상에 해당되는 상품이 수정대기 상태로 변경되었습니다."; // 수정시 -> 수정대기
	public static final String 스케쥴러_삭제_11번가_클린대상_쇼핑몰 = "[스케쥴러] 11번가 클린대상에 해당되는 상품이 쇼핑몰에서 삭제되었습니다."; // 쇼핑몰 -> 삭제
	public static final String 스케쥴러_삭제_11번가_판매중지 = "[스케쥴러] 11번가 판매중지에 해당되는 상품이 수정대기 상태로 변경되었습니다."; // 수정시 -> 수정대기
	public static final String 스케쥴러_삭제_11번가_판매중지_쇼핑몰 = "[스케쥴러] 11번가 판매중지에 해당되는 상품이 쇼핑몰에서 삭제되었습니다."; // 쇼핑몰 -> 삭제
	public static final String 스케쥴러_삭제_톡스토어_판매중지 = "[스케쥴러] 톡스토어 판매중지에 해당되는 상품이 수정대기 상태로 변경되었습니다."; // 수정시 -> 수정대기
	public static final String 스케쥴러_삭제_톡스토어_판매중지_쇼핑몰 = "[스케쥴러] 톡스토어 판매중지에 해당되는 상품이 쇼핑몰에서 삭제되었습니다."; // 쇼핑몰 -> 삭제
	public static final String 스케쥴러_삭제_판매중지처리_쇼핑몰 = "[스케쥴러] 상품이 쇼핑몰에서 판매중지 처리되었습니다."; // 판매중지처리
	/**
	 * The manual and search-based deletion messages below have no mapping in setLogMsg(String) and
	 * are stored as given.
	 */
	public static final String 우클릭삭제 = "[삭제] 상품이 삭제되었습니다."; // 상품상세 우클릭 삭제
	public static final String 강제삭제 = "[강제삭제] 상품이 삭제되었습니다."; // 상품상세 우클릭 삭제 - 판매중지 처리가 불가능 한 상태에서
	public static final String 검색조건삭제 = "[검색조건삭제] 상품이 삭제되었습니다."; // 검색 조건 선택 즉시 삭제
	
	// 로그메시지 - 상품수신, 상품수정
	public static final String 상품스케쥴러수신완료 = "[스케쥴러] 상품수신이 완료되었습니다.";
	/**
	 * The scheduler, Excel and search variants here are the ones setDomeLogMsg returns for a
	 * PROD_RECV job.
	 */
	public static final String 상품수신완료 = "상품수신이 완료되었습니다.";
	public static final String 상품엑셀수신완료 = "[엑셀 업로드] 상품수신이 완료되었습니다.";
	public static final String 상품검색수신완료 = "[상품검색] 상품수신이 완료되었습니다.";
	/**
	 * Also the fallback message createJobLogForDome uses for every jobType other than PROD_RECV.
	 */
	public static final String 상품수정완료 = "상품수정이 완료되었습니다.";
	public static final String 상품상태변경완료 = "상품 상태 변경이 완료되었습니다.";
	
	// 실패 로그메시지
	public static final String 실패 = "쇼핑몰 삭제 작업 중 실패 처리되었습니다.";
	
	// 도매몰 데이터 셋팅
	public static JobLogDTO createJobLogForDome(ProductItemDto ProductItem, String jobType, String jobDetail, String jobResult) {
		
		// Only the item's icode is copied; the shop code, user id, nickname and sequence stay
		// unset on this record.
		JobLogDTO dto = new JobLogDTO();
		
	    dto.setJobDate(YDMATimeUtil.getCurrentTimeByYDFormat());
	    dto.setJobType(jobType);
	    
	    // parseJobType accepts null, but the equals check further down calls a method on jobType,
	    // so jobType must be non-null here.
	    Map<String, String> parsed = parseJobType(jobType);
	    dto.setJobMain(parsed.get("jobMain"));
	    dto.setJobSub(parsed.get("jobSub"));
	    dto.setJobDetail(jobDetail);

	    // A null item gives an empty product code instead of an exception.
	    dto.setProdCd(ProductItem != null ? ProductItem.getIcode() : ""); // 상품코드

	    dto.setJobResult(jobResult); // 작업결과 (S:성공, F:실패)
	    
	    // 도매몰 로그메시지 셋팅
	    if(jobType.equals(상품수신)) {
	    	// For PROD_RECV the message depends on jobDetail: SCHEDULER, EXCEL and SEARCH each
	    	// select their own receive-complete message, and any other detail gives "".
	    	dto.setLogMessage(setDomeLogMsg(jobDetail));
	    } else {
	    	// Any other jobType gets the product-modified message, whatever jobDetail is.
	    	dto.setLogMessage(상품수정완료);
	    }

	    return dto;
	}
	
	// 상품 스케쥴러 동기화 로그 데이터 셋팅
	public static JobLogDTO createJobLogForProdSync(
			ShopProductShortDto shopProductShortDto,
			ProductSchedulerSyncDTO productSchedulerSyncDTO,
			String jobResult) {
		
		JobLogDTO dto = new JobLogDTO();
		
		dto.setJobDate(YDMATimeUtil.getCurrentTimeByYDFormat());
		// The type fields are fixed rather than parsed; they equal what parseJobType returns for
		// 상품동기화, with the detail always SCHEDULER.
		dto.setJobType("PROD_SYNC");
	    dto.setJobMain("PROD");
	    dto.setJobSub("SYNC");
	    dto.setJobDetail("SCHEDULER");
	    dto.setProdCd(shopProductShortDto.getCompayny_goods_cd()); // 상품코드
		dto.setShopCd(productSchedulerSyncDTO.getShopcd());
		dto.setShopUserId(productSchedulerSyncDTO.getShoppingid());
		// The nickname comes straight from the sync DTO, so this factory makes no DAO lookup.
		dto.setNickname(productSchedulerSyncDTO.getNickname());
		dto.setShopSeq(productSchedulerSyncDTO.getShopseq());
		dto.setJobResult(jobResult); // 작업결과 (S:성공, F:실패)
		dto.setLogMessage(스케쥴러_동기화); // 로그메시지 셋팅

		return dto;
	}
	
	// 상품 수신, 상품등록 로그 데이터 셋팅
		public static JobLogDTO createJobLogForProdIn(ShopProductDto shopProductDto, String jobType, String jobResult, String logMsg) {
			
			// This overload sets no jobDetail; the other ShopProductDto overload below adds it.
			JobLogDTO dto = new JobLogDTO();
			
		    dto.setJobDate(YDMATimeUtil.getCurrentTimeByYDFormat());
		    dto.setJobType(jobType);
		    
		    Map<String, String> parsed = parseJobType(jobType);
		    dto.setJobMain(parsed.get("jobMain"));
		    dto.setJobSub(parsed.get("jobSub"));

		    dto.setProdCd(shopProductDto.getCompayny_goods_cd()); // 상품코드 - 회사상품코드
		    dto.setShopProdNo(shopProductDto.getShopprodno());
			dto.setShopCd(shopProductDto.getShopcd()); 
			dto.setShopUserId(shopProductDto.getShopuserid()); // 아이디
			// Each call loads the full mall list again (see getNickname); if nothing matches or
			// the load fails, the nickname is "".
			dto.setNickname(getNickname(shopProductDto.getShopcd(), shopProductDto.getShopuserid(), shopProductDto.getShopseq())); // 닉네임
			// shopseq is held as text; Integer.parseInt throws NumberFormatException when it is
			// null or not a plain integer.
			dto.setShopSeq(Integer.parseInt(shopProductDto.getShopseq()));  
		    dto.setJobResult(jobResult); // 작업결과 (S:성공, F:실패)
		    dto.setLogMessage(logMsg); // 로그메시지

		    return dto;
		}
		
	// 상품 수신, 상품등록 로그 데이터 셋팅
	// - 단독 상품코드에 쇼핑몰상품번호가 정해진 상황에서 사용
	public static JobLogDTO createJobLogForProdIn(String shopprodno, ShoppingMallDetailDto shoppingMallDetailDto, String jobType, String jobDetail,
			String jobResult, String logMsg) {
		
		// No product code is set here; the record is keyed by the mall product number and the
		// account fields of the mall detail.
		JobLogDTO dto = new JobLogDTO();
		
	    dto.setJobDate(YDMATimeUtil.getCurrentTimeByYDFormat());
	    dto.setJobType(jobType);
	    
	    Map<String, String> parsed = parseJobType(jobType);
	    dto.setJobMain(parsed.get("jobMain"));
	    dto.setJobSub(parsed.get("jobSub"));
	    dto.setJobDetail(jobDetail);

	    dto.setShopProdNo(shopprodno);
		dto.setShopCd(shoppingMallDetailDto.getShopcd()); 
		dto.setShopUserId(shoppingMallDetailDto.getShoppingid()); // 아이디
		dto.setNickname(getNickname(shoppingMallDetailDto.getShopcd(), shoppingMallDetailDto.getShoppingid(), shoppingMallDetailDto.getShopseq())); // 닉네임
		dto.setShopSeq(Integer.parseInt(shoppingMallDetailDto.getShopseq()));  
	    dto.setJobResult(jobResult); // 작업결과 (S:성공, F:실패)
	    // The message goes through setLogMsg(String): a scheduler message ending in "수정대기 상태로
	    // 변경되었습니다." becomes its "쇼핑몰에서 삭제되었습니다." counterpart, and any other message is kept as
	    // given.
	    dto.setLogMessage(setLogMsg(logMsg)); // 로그메시지

	    return dto;
	}
		
		// 상품 수신, 상품등록 로그 데이터 셋팅
		// - 단독 상품코드에 쇼핑몰상품번호가 정해진 상황에서 사용
		public static JobLogDTO createJobLogForProdIn(ShopProductDto shopProductDto, String jobType, String jobDetail,
				String jobResult, String logMsg) {
			
			// Same fields as the four-argument ShopProductDto overload plus jobDetail; logMsg is
			// stored as given and does not go through setLogMsg.
			JobLogDTO dto = new JobLogDTO();
			
		    dto.setJobDate(YDMATimeUtil.getCurrentTimeByYDFormat());
		    dto.setJobType(jobType);
		    
		    Map<String, String> parsed = parseJobType(jobType);
		    dto.setJobMain(parsed.get("jobMain"));
		    dto.setJobSub(parsed.get("jobSub"));
		    dto.setJobDetail(jobDetail);

		    dto.setProdCd(shopProductDto.getCompayny_goods_cd()); // 상품코드 - 회사상품코드
		    dto.setShopProdNo(shopProductDto.getShopprodno());
			dto.setShopCd(shopProductDto.getShopcd()); 
			dto.setShopUserId(shopProductDto.getShopuserid()); // 아이디
			dto.setNickname(getNickname(shopProductDto.getShopcd(), shopProductDto.getShopuserid(), shopProductDto.getShopseq())); // 닉네임
			dto.setShopSeq(Integer.parseInt(shopProductDto.getShopseq()));  
		    dto.setJobResult(jobResult); // 작업결과 (S:성공, F:실패)
		    dto.setLogMessage(logMsg); // 로그메시지

		    return dto;
		}

	// 상품 수정, 상품 삭제, 상품 동기화 로그 데이터 셋팅
	public static JobLogDTO createJobLogForProdInfo(ShopProductDto shopProductDto, String jobType, String jobResult, String logMsg) {
		
		// Records only the type, product code, result and message; no shop fields are set, and a
		// null product gives an empty code.
		JobLogDTO dto = new JobLogDTO();
		
	    dto.setJobDate(YDMATimeUtil.getCurrentTimeByYDFormat());
	    dto.setJobType(jobType);
	    
	    Map<String, String> parsed = parseJobType(jobType);
	    dto.setJobMain(parsed.get("jobMain"));
	    dto.setJobSub(parsed.get("jobSub"));

	    dto.setProdCd(shopProductDto != null ? shopProductDto.getCompayny_goods_cd() : ""); // 상품코드
	    
	    dto.setJobResult(jobResult); // 작업결과 (S:성공, F:실패)
	    dto.setLogMessage(logMsg); // 로그메시지
	    
	    return dto;
	}
	
	// 상품 수정, 상품 삭제, 상품 동기화, 문의 로그 데이터 셋팅
	public static JobLogDTO createJobLogForProdInfo(ShopProductDto shopProductDto, String jobType, String jobDetail, String jobResult, String logMsg) {
		
		// Same as the overload above, with jobDetail added.
		JobLogDTO dto = new JobLogDTO();
		
	    dto.setJobDate(YDMATimeUtil.getCurrentTimeByYDFormat());
	    dto.setJobType(jobType);
	    
	    Map<String, String> parsed = parseJobType(jobType);
	    dto.setJobMain(parsed.get("jobMain"));
	    dto.setJobSub(parsed.get("jobSub"));
	    dto.setJobDetail(jobDetail);

	    dto.setProdCd(shopProductDto != null ? shopProductDto.getCompayny_goods_cd() : ""); // 상품코드
	    
	    dto.setJobResult(jobResult); // 작업결과 (S:성공, F:실패)
	    dto.setLogMessage(logMsg); // 로그메시지
	    
	    return dto;
	}
	
	// 주문 로그 셋팅
	public static JobLogDTO createJobLogForOrder(ShopOrderMstDto shopOrderMstDto, String jobType, String jobDetail, String jobResult, String logMsg) {
		
		JobLogDTO jobLogDTO = new JobLogDTO();
		
		jobLogDTO.setJobDate(YDMATimeUtil.getCurrentTimeByYDFormat());
	    jobLogDTO.setJobType(jobType);
	    
	    // jobMain, jobSub 셋팅
	    Map<String, String> parsed = parseJobType(jobType);
	    jobLogDTO.setJobMain(parsed.get("jobMain"));
	    jobLogDTO.setJobSub(parsed.get("jobSub"));
	    
	    // jobDetail 세팅
	    jobLogDTO.setJobDetail(jobDetail);
	    // The shop code comes from the order's shopid, and the same three values feed getNickname.
	    jobLogDTO.setProdCd(shopOrderMstDto.getCompayny_goods_cd());
	    jobLogDTO.setShopProdNo(shopOrderMstDto.getMall_product_id());
	    jobLogDTO.setShopCd(shopOrderMstDto.getShopid());
	    jobLogDTO.setShopUserId(shopOrderMstDto.getShop_userid());
	    jobLogDTO.setNickname(getNickname(shopOrderMstDto.getShopid(), shopOrderMstDto.getShop_userid(),shopOrderMstDto.getShopseq()));
	    // shopseq and sale_cnt are text and must parse as integers, or NumberFormatException is
	    // thrown.
	    jobLogDTO.setShopSeq(Integer.parseInt(shopOrderMstDto.getShopseq())); 
	    
	    // 도매몰로 주문 넣은 경우 도매몰 주문번호를 사용하므로 
	    // jobType에 도매몰이 포함되있는지 확인한다.
	    jobLogDTO.setOrdId(getOrderId(shopOrderMstDto, jobType)); // 주문번호
	    // The product name and option come from the p_ fields.
	    jobLogDTO.setProductName(shopOrderMstDto.getP_product_name()); // 도매몰 주문 경우 도매몰에 보낸 p_product_name으로 상품명 표기
	    jobLogDTO.setOptionName(shopOrderMstDto.getP_sku_value()); 
	    jobLogDTO.setSaleCnt(Integer.parseInt(shopOrderMstDto.getSale_cnt()));
	    // Example: "ORD_DOME_SEND" contains DOME, so the cost is the parsed won_cost;
	    // "ORD_COLLECT" uses the parsed sale_cost.
	    jobLogDTO.setSaleCost(getOrderCost(shopOrderMstDto, jobType)); // 도매 주문인 경우 도매에서 표기한 금액으로 로그표기
	    jobLogDTO.setReceiveName(shopOrderMstDto.getReceive_name());
	    
	    // jobResult 셋팅
	    jobLogDTO.setJobResult(jobResult);
	    
	    // logMessage 셋팅
	    jobLogDTO.setLogMessage(logMsg);
	    
		return jobLogDTO;
	}
	
	// 도매몰 주문 공용 로그 셋팅
	public static JobLogDTO createJobLogForDomeSync(ShopOrderMstDto shopOrderMstDto, String jobType, String jobDetail, String jobResult, String logMsg) { 
		
		// Compared with createJobLogForOrder, this record has no mall product number, product
		// name, option, count or cost, and its message is built from the order by
		// setLogMsg(ShopOrderMstDto, String, String) whenever logMsg is empty.
		JobLogDTO jobLogDTO = new JobLogDTO();
		
		jobLogDTO.setJobDate(YDMATimeUtil.getCurrentTimeByYDFormat());
	    jobLogDTO.setJobType(jobType);
	    
	    // jobMain, jobSub 셋팅
	    Map<String, String> parsed = parseJobType(jobType);
	    jobLogDTO.setJobMain(parsed.get("jobMain"));
	    jobLogDTO.setJobSub(parsed.get("jobSub"));
	    
	    // jobDetail 세팅
	    jobLogDTO.setJobDetail(jobDetail);
	    jobLogDTO.setProdCd(shopOrderMstDto.getCompayny_goods_cd());
	    jobLogDTO.setShopCd(shopOrderMstDto.getShopid());
	    jobLogDTO.setShopUserId(shopOrderMstDto.getShop_userid());
	    jobLogDTO.setNickname(getNickname(shopOrderMstDto.getShopid(), shopOrderMstDto.getShop_userid(),shopOrderMstDto.getShopseq()));
	    jobLogDTO.setShopSeq(Integer.parseInt(shopOrderMstDto.getShopseq()));
	    
	    // 도매몰로 주문 넣은 경우 도매몰 주문번호를 사용하므로 
	    // jobType에 도매몰이 포함되있는지 확인한다.
	    jobLogDTO.setOrdId(getOrderId(shopOrderMstDto, jobType)); // 주문번호
	    // A code containing DOME stores the wholesale order code as ordId; any other code stores
	    // order_id.
	    jobLogDTO.setReceiveName(shopOrderMstDto.getReceive_name());
	    
	    // jobResult 셋팅
	    jobLogDTO.setJobResult(jobResult);
	    
	    // logMessage 셋팅
	    jobLogDTO.setLogMessage(setLogMsg(shopOrderMstDto, jobDetail, logMsg));
	    
		return jobLogDTO;
	}

	/**
	 * Resolves a nickname by scanning every mall row for one matching the shop code, the user id
	 * and the sequence together.
	 */
	private static String getNickname(String shopCd, String shopUserId, String shopSeq) {
		
		// Starts empty, so if the DAO call throws, the stream below finds nothing and the nickname
		// is "".
		List<List<String>> nicknameList = new ArrayList<>();
		
		ShoppingMallDao dao = new ShoppingMallDao();
		
		try {
			// Called on every log record without caching, so each factory that resolves a nickname
			// costs one full list load.
			nicknameList = dao.getShopidAlllist();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Row layout as read here: index 1 is the shop code, 2 the sequence, 3 the user id and 6
		// the nickname; for example shopCd "A", user "u" and seq "1" match a row with get(1)="A",
		// get(3)="u" and get(2)="1", and the first matching row wins.
		String nickname = nicknameList.stream()
				.filter(list -> shopCd.equals(list.get(1)) 					// shopcd 비교
						&& shopUserId.equals(list.get(3)) 				// shopuserid 비교
						&& shopSeq.equals(list.get(2))) 				// shopseq 비교
						.map(list -> list.get(6)) 								// index 6 값을 가져옴
						.findFirst() 															// 첫 번째 매칭 항목 반환
						.orElse("");  														// 매칭되는 값이 없으면 빈 문자열 반환
		
		return nickname;
	}

	/**
	 * Any code containing "DOME" qualifies, including ORD_DOME_SEND, ORD_DOME_COLLECT,
	 * ORD_DOME_SYNC and YEL_DOME_MODI.
	 */
	private static String getOrderId(ShopOrderMstDto order, String jobType) {
		String orderId = "";
		
		if(jobType.contains("DOME")) {
			orderId = order.getDosinOrder_code();
		} else {
			orderId = order.getOrder_id();
		}
		
		return orderId;
	}

	/**
	 * Uses the same DOME test as getOrderId; the chosen field must be a plain integer string, for
	 * example "15000" gives 15000, while null, empty or "15,000" throws NumberFormatException.
	 */
	private static int getOrderCost(ShopOrderMstDto order, String jobType) {
		int cost = 0;
		
		if(jobType.contains("DOME")) {
			cost = Integer.parseInt(order.getWon_cost());
		} else {
			cost = Integer.parseInt(order.getSale_cost());
		}
		
		return cost;
	}
	
	/**
	 * Builds the message for a wholesale sync log; jobDetail and logMsg must be non-null, because
	 * equals is called on both.
	 */
	private static String setLogMsg(ShopOrderMstDto dto, String jobDetail, String logMsg) {
		
		StringBuilder sb = new StringBuilder();
		
		// Any non-empty jobDetail adds the scheduler prefix, whatever its value; "EXCEL" gets it
		// too.
		if(!jobDetail.equals("")) {
			sb.append("[스케쥴러] ");
		}
		
		
		// A caller-supplied message wins: it follows the optional prefix, and the status switch is
		// skipped.
		if(!logMsg.equals("")) {
			sb.append(logMsg);
			return sb.toString();
		}
		
		// A switch on a String throws NullPointerException for a null status; a status with no
		// case leaves only the prefix or "".
		switch(dto.getOrder_status()) {
			// 발주성공
			case "100": 
				String option = dto.getP_sku_value();
				// Example: option "Red" gives "상품명 | Red | 2개 | 30000원"; an empty option gives
				// "상품명  | 2개 | 30000원" with two spaces, from the "%s %s" pattern.
				String optionText = (option != null && !option.isEmpty()) ? "| " + option : "";
		    // Status 100 reports total_cost, while statuses 410 and C01 to R02 report sale_cost.
		    sb.append(String.format("%s %s | %s개 | %s원", dto.getP_product_name(), optionText, dto.getSale_cnt(), dto.getTotal_cost()));
		    break;
			// 송장등록
			case "402":
		    // Invoice registration uses product_name rather than p_product_name, followed by the
		    // wholesale status text and the invoice number.
		    sb.append(String.format("%s | %s | %s | %s", dto.getProduct_name(), dto.getReceive_name(), dto.getDs_order_status(), dto.getInvoice_no()));
		    break;
			// 결제완료
			case "410":
		    sb.append(String.format("%s | %s | %s개 | %s원", dto.getReceive_name(), dto.getP_product_name(), dto.getSale_cnt(), dto.getSale_cost()));
		    break;
			// 필요시 확정
			case "500":
				// Status 500 is the only case that writes labelled fields, and it uses the
				// wholesale order code.
				sb.append(String.format("수취인명 : %s | 주문번호 : %s | 상품코드 : %s | 수량 : %s", dto.getReceive_name(), dto.getDosinOrder_code(), dto.getCompayny_goods_cd(), dto.getSale_cnt()));
				break;
				// 필요시 반품
    	case "501":
    		// Falls back to p_product_name only when product_name is empty; product_name itself
    		// must be non-null.
    		String productName = dto.getProduct_name().isEmpty() ? dto.getP_product_name() : dto.getProduct_name();
      	sb.append(String.format("%s | %s | %s", productName, dto.getReceive_name(), dto.getDs_order_status()));
      	break;
      // 취소접수
      case "C01":
  		  // Statuses 410 and C01 to R02 all share one format, for example "수취인 | 상품명 | 1개 |
  		  // 9900원".
  		  sb.append(String.format("%s | %s | %s개 | %s원", dto.getReceive_name(), dto.getP_product_name(), dto.getSale_cnt(), dto.getSale_cost()));
      	break;
  		// 취소완료
      case "C02":
  		  sb.append(String.format("%s | %s | %s개 | %s원", dto.getReceive_name(), dto.getP_product_name(), dto.getSale_cnt(), dto.getSale_cost()));
      	break;
  		// 교환접수
      case "E01":
  		  sb.append(String.format("%s | %s | %s개 | %s원", dto.getReceive_name(), dto.getP_product_name(), dto.getSale_cnt(), dto.getSale_cost()));
      	break;
  		// 교환완료
      case "E02":
  		  sb.append(String.format("%s | %s | %s개 | %s원", dto.getReceive_name(), dto.getP_product_name(), dto.getSale_cnt(), dto.getSale_cost()));
      	break;
  		// 반품접수
      case "R01":
		 	  sb.append(String.format("%s | %s | %s개 | %s원", dto.getReceive_name(), dto.getP_product_name(), dto.getSale_cnt(), dto.getSale_cost()));
      	break;
  		// 반품완료
      case "R02":
		 	  sb.append(String.format("%s | %s | %s개 | %s원", dto.getReceive_name(), dto.getP_product_name(), dto.getSale_cnt(), dto.getSale_cost()));
      	break;
		}
		
		return sb.toString();
	}
	
	/**
	 * Only called from createJobLogForDome for PROD_RECV; a null jobDetail throws in the String
	 * switch.
	 */
	private static String setDomeLogMsg(String jobDetail) {
		
		switch (jobDetail) {
		
			case 스케쥴러:
				return 상품스케쥴러수신완료;
				
			case 엑셀:
				return 상품엑셀수신완료;
				
			case 검색:
				return 상품검색수신완료;
				
			default:
				return "";
			
		}
	}
	
	/**
	 * Display name for a combined code; any code without a case, including both QNA codes, gives
	 * "", so a new combined code needs a case here before it can be shown.
	 */
	public static String setJobTypeName(String jobType) {
		
		switch (jobType) {
		
			case "PROD_RECV":
				return "상품 수신";
				
			case "PROD_REG":
				return "상품 등록";
				
			case "PROD_MODI":
				return "상품 수정";
				
			case "PROD_DEL":
				return "상품 삭제";
				
			case "PROD_SYNC":
				return "상품 동기화";
				
			case "ORD_COLLECT":
				return "주문 수집";
				
			case "ORD_CONFIRM":
				return "주문 확인";
				
			case "ORD_SYNC":
				return "주문 동기화";
				
			case "ORD_DOME_SEND":
				return "도매 주문";
				
			case "ORD_DOME_COLLECT":
				return "도매 수집";
				
			case "ORD_DOME_SYNC":
				return "도매동기화";
				
			case "ORD_DELV_SEND":
				return "주문 발송";
				
			case "YEL_ADD":
				return "옐림 상품추가";

			case "YEL_MODI":
				return "옐림 상품수정";
				
			case "YEL_DEL":
				return "옐림 상품삭제";
				
			case "YEL_DOME_MODI":
				return "옐림 도매몰수정";
			
			default:
				return "";
			
		}
	}
	
	/**
	 * Display name for the first segment that parseJobType returns; unknown codes give "".
	 */
	public static String setJobMainName(String jobMain) {
		
		switch (jobMain) {
		
			case "PROD":
				return "상품";
				
			case "ORD":
				return "주문";
				
			case "QNA":
				return "문의";
				
			case "YEL":
				return "옐림";
			
			default:
				return "";
			
		}
	}
	
	/**
	 * Takes a sub code such as RECV or DOME_SEND. A code without a case gives "".
	 */
	public static String setJobSubName(String jobMain) {
		
		// Takes the jobSub that parseJobType returns, for example ORD_DOME_SEND gives DOME_SEND,
		// which shows as 도매주문.
		switch (jobMain) {
		
			case "RECV":
				return "수신";
				
			case "REG":
				return "등록";
				
			case "MODI":
				return "수정";
				
			case "DEL":
				return "삭제";
				
			case "COLLECT":
				return "수집";
				
			case "CONFIRM":
				return "확인";
				
			case "SYNC":
				return "동기화";
				
			case "DOME_SEND":
				return "도매주문";
				
			case "DOME_COLLECT":
				return "도매수집";
				
			case "DELV_SEND":
				return "발송";	
				
			case "ADD":
				return "상품추가";
				
			case "DOME_MODI":
				return "도매몰수정";
				
			case "DOME_SYNC":
				return "도매동기화";
			
			default:
				return "";
			
		}
	}
	
	/**
	 * Display name for the detail codes; an empty or unknown detail gives "".
	 */
	public static String setJobDetailName(String jobDetail) {
		
		switch (jobDetail) {
			
			case "SCHEDULER":
				return "스케쥴러";
			
			case "EXCEL":
				return "엑셀";
				
			case "SEARCH":
				return "검색";
			
			default:
				return "";
			
		}
	}
	
	/**
	 * jobType 값을 jobMain, jobSub 두 개의 값으로 분리
	 *
	 * @param jobType 예: "ORD_DOME_SEND"
	 * @return Map 형태로 jobMain, jobSub 값 반환
	 *         예: {"jobMain": "ORD", "jobSub": "DOME_SEND"}
	 */
	public static Map<String, String> parseJobType(String jobType) {
		// A new map each call; it always holds both the jobMain and jobSub keys, even when the
		// input is rejected.
		Map<String, String> result = new HashMap<>();

		// 예외 처리
		if (jobType == null || jobType.isEmpty()) {
			result.put("jobMain", "");
			result.put("jobSub", "");
			return result;
		}

		// 기본 분리 규칙과 다르게 나눠야 하는 값 리스트
		Map<String, String[]> overrideMap = new HashMap<>();
		// The override table is rebuilt on every call; codes listed here skip the underscore rule
		// entirely.
		overrideMap.put("YEL_DOME_MODI", new String[]{"YEL", "DOME_MODI"});

		// 예외 리스트에 존재하면 바로 반환
		if (overrideMap.containsKey(jobType)) {
			String[] arr = overrideMap.get(jobType);
			result.put("jobMain", arr[0]);
			result.put("jobSub", arr[1]);
			return result;
		}

		// 기존 파싱 로직
		String[] parts = jobType.split("_");

		if (parts.length == 2) {
			// 예: PROD_RECV
			result.put("jobMain", parts[0]);
			// "_RECV" also has two parts, giving an empty jobMain with jobSub RECV.
			result.put("jobSub", parts[1]);
		} else if (parts.length == 3) {
			// 예: ORD_DOME_SEND
			result.put("jobMain", parts[0]);
			// The last two parts are joined again, so "ORD_DOME_SEND" keeps DOME_SEND as its sub
			// code.
			result.put("jobSub", parts[1] + "_" + parts[2]);
		} else {
			// 분리할 수 없는 경우, 빈 문자열로 처리
			result.put("jobMain", "");
			// Reached for codes with no underscore, such as "PROD", or with four or more parts;
			// both values become "".
			result.put("jobSub", "");
		}

		return result;
	}

	/**
	 * Used by the shopprodno overload of createJobLogForProdIn; a null logMsg throws in the String
	 * switch.
	 */
	public static String setLogMsg(String logMsg) {
		
		switch(logMsg) {
		
			case 스케쥴러_삭제_쿠팡_아이템위너:
				// Each case returns the "_쇼핑몰" partner of a "수정대기" message.
				return 스케쥴러_삭제_쿠팡_아이템위너_쇼핑몰;
			
			case 스케쥴러_삭제_쿠팡_노출제한:
				return 스케쥴러_삭제_쿠팡_노출제한_쇼핑몰;
				
			case 스케쥴러_삭제_쿠팡_반려:
				return 스케쥴러_삭제_쿠팡_반려_쇼핑몰;
				
			case 스케쥴러_삭제_스마트스토어_카탈로그:
				return 스케쥴러_삭제_스마트스토어_카탈로그_쇼핑몰;
				
			case 스케쥴러_삭제_스마트스토어_판매종료:
				return 스케쥴러_삭제_스마트스토어_판매종료_쇼핑몰;
				
			case 스케쥴러_삭제_스마트스토어_판매중지:
				return 스케쥴러_삭제_스마트스토어_판매중지_쇼핑몰;
				
			case 스케쥴러_삭제_토스_반려:
				return 스케쥴러_삭제_토스_반려_쇼핑몰;
				
			case 스케쥴러_삭제_11번가_중복등록:
				return 스케쥴러_삭제_11번가_중복등록_쇼핑몰;
				
			case 스케쥴러_삭제_11번가_클린대상:
				return 스케쥴러_삭제_11번가_클린대상_쇼핑몰;
				
			case 스케쥴러_삭제_11번가_판매중지:
				return 스케쥴러_삭제_11번가_판매중지_쇼핑몰;
				
			case 스케쥴러_삭제_톡스토어_판매중지:
				return 스케쥴러_삭제_톡스토어_판매중지_쇼핑몰;
			
			default:
				// Any message without a case, including the status-change and manual-deletion
				// messages, is returned unchanged.
				return logMsg;
		
		}
	}

}
