/*
 * Collects customer questions from the marketplace seller API into new QuestListDto items. excute
 * reads the filter, shop account and date range from the first input item, gets a token, builds
 * one condition JSON per question type, and calls Allinquiry once or twice. Allinquiry sends a GET
 * with OkHttp and passes the data array to setNewOrdersData, which maps each element to an item
 * appended to one shared list. When both types are requested, item questions come first, then
 * admin questions.
 */
package com.qualevex.mlink.shop.data.alwayz;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.QuestListDto;

import java.net.URLEncoder;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/*
 * 	설명     	: 알웨이즈 문의 검색
 */

public class ShopAlwayzQuestionSearch extends ShopAlwayzQuestionContext {
	
	/**
	 * Jackson turns an instance into the condition JSON, e.g.
	 * {"type":"ITEM_QUESTION","dateRange":{"start":"2024-01-15","end":"2024-01-31"}}; dateRange is
	 * created up front so excute can set its fields directly.
	 */
	private class Info{
		//-상품문의/고객문의 || ITEM_QUESTION/QUESTION_FROM_ADMIN
		@JsonProperty("type")
		private String type;
		
		//-조회날짜
		@JsonProperty("dateRange")
		private DateRange dateRange = new DateRange();
		
		private class DateRange {
	        @JsonProperty("start")
	        private String start;
	        
	        @JsonProperty("end")
	        private String end;
	    }
	}
	
	/**
	 * One parser reused for every response read through this instance.
	 */
	JsonParser jsonParser = new JsonParser();

	@Override
	public List<QuestListDto> excute(List<QuestListDto> questListDto) throws Exception {
		
		List<QuestListDto> dtoArray = new ArrayList<>();
		try {
			
            // Filter code from the first item's button label: 전체 gives 00, 문의 gives 01, and any
            // other value gives 02; a null label throws.
            String listtp = questListDto.get(0).getBtnstats().equals("전체")? "00" : 
            											questListDto.get(0).getBtnstats().equals("문의")? "01" 
            																							: "02";
            
            String token = AlwayzAccessToken.get().getAccessToken( questListDto.get(0).getShopid(), 
            		 															   questListDto.get(0).getShopPw() );
            
            
            //-json패턴-----------------------------------------------------
            Info itmeQuestionInfo = new Info();
            Info questionFromAdminInfo = new Info();
            
            // Dates must be yyyyMMdd with at least eight characters, e.g. 20240115 becomes
            // 2024-01-15; shorter input throws and excute wraps it.
            String startDt = questListDto.get(0).getStartDt().substring(0, 4) + "-" +
            					         questListDto.get(0).getStartDt().substring(4, 6) + "-" +
            					         questListDto.get(0).getStartDt().substring(6, 8);
            
            String endDt = questListDto.get(0).getEndDt().substring(0, 4) + "-" +
            					   questListDto.get(0).getEndDt().substring(4, 6) + "-" +
            					   questListDto.get(0).getEndDt().substring(6, 8);
            
            
			itmeQuestionInfo.type = "ITEM_QUESTION";
			itmeQuestionInfo.dateRange.start = startDt;
	        itmeQuestionInfo.dateRange.end = endDt;
	        
	        questionFromAdminInfo.type = "QUESTION_FROM_ADMIN";
	        questionFromAdminInfo.dateRange.start = startDt;
	        questionFromAdminInfo.dateRange.end = endDt;
	        
	        
	        ObjectMapper mapper = new ObjectMapper();
	        String itmeQuestionJson = mapper.writeValueAsString(itmeQuestionInfo);
	        String questionFromAdminJson = mapper.writeValueAsString(questionFromAdminInfo);
	           
	         
	        if( listtp.equals("00") ) { //전체(상품문의+고객문의 합산)
	        	
	        	//-상품문의
	        	Allinquiry( token, 
	        						questListDto, 
	        						itmeQuestionJson, 
	        						dtoArray );
	        	
	        	//-고객문의
	        	Allinquiry( token, 
	        						questListDto, 
	        						questionFromAdminJson, 
	        						dtoArray );
	     
	        }else if( listtp.equals("01") ) { //상품문의만
	        	
	        	Allinquiry( token,
	        						questListDto,
	        						itmeQuestionJson, 
	        						dtoArray );
	        	
	        }else if( listtp.equals("02") ) { //고객문의만
	        	Allinquiry( token, 
						questListDto, 
						questionFromAdminJson, 
						dtoArray);
	        }
			
			// The ternary above yields only 00, 01 or 02, so one of the three branches always
			// runs.
			return dtoArray;
        			
		}catch(Exception e) {
			throw new Exception("올웨이즈 문의 수집 중에 에러 발생 :" + e);
		}
	}
	
	
    //-[ 올웨이즈 - 문의 ]--------------------------------------------------------------------------------------
	private List<QuestListDto> Allinquiry( String token,
														 List<QuestListDto> questListDto,
														 String json,
														 List<QuestListDto> dtoArray ) throws Exception {
        try {
        	
        	// The condition JSON is URL-encoded into the query string, with limit -1 and skip 0 as
        	// the paging values.
        	Request request = new Request.Builder()
    		        .url("https://alwayz-seller-back.ilevit.com/sellers/questions-by-condition?"
    		        			 + "condition=" + URLEncoder.encode(json, "UTF-8") + "&limit=-1&skip=0")
    		        .header("Connection", "keep-alive")
    		        .header("x-access-token", token)
    		        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36")
    		        .header("Content-Type", "application/json")
    		        .get()
    		        .build();
    		
    		// try-with-resources closes the response on every path; the client is the shared one
    		// from AlwayzAccessToken.
    		try (Response response = AlwayzAccessToken.getOkhttpClient().newCall(request).execute()) {
    		    // A non-2xx reply or a body status other than 200 returns the list unchanged
    		    // without an error, so an empty result can also mean a failed call.
    		    if (!response.isSuccessful()) return dtoArray;

    		    //-응답파싱
    		    JsonObject jsonObject = (JsonObject) jsonParser.parse(response.body().string());
    		    int status = jsonObject.get("status").getAsInt(); 
    		    if(status != 200) return dtoArray;
                
    		    //-문의건 세팅
    		    JsonArray dataArray = (JsonArray) jsonObject.get("data");
    		    if( dataArray.size() != 0 )
    		    	setNewOrdersData(dataArray, questListDto, dtoArray);
    		}
            
            // This is the same dtoArray passed in; excute ignores the return value and relies on
            // the additions.
            return dtoArray;			
            
        }catch(Exception e) {
        	throw e;
        }
    }
	
	
	private List<QuestListDto> setNewOrdersData(JsonArray dataArray, //-응답 데이터
																   List<QuestListDto> questListDto,
																   List<QuestListDto> dtoArray) throws Exception {
		
		try {
			
			// If any element fails, the catch throws a new message-only exception, but items added
			// for earlier elements stay in dtoArray.
			for(int i=0; i<dataArray.size(); i++) {
				
				// Required fields are text, type, userName, questionId, itemTitle and createdAt in
				// questionInfo, and itemId in the element; mainReason is also needed when type is
				// order. A missing one throws.
				QuestListDto dto = new QuestListDto();
				
				JsonObject object = (JsonObject) dataArray.get(i);
				JsonObject questionInfo = (JsonObject) object.get("questionInfo");
				
				//-내용
				dto.setQuests(questionInfo.get("text").getAsString());
				
				//-[문의유형] 상품 || 주문
				dto.setStat( questionInfo.get("type").getAsString().equals("item")?
										 	"상품문의" : questionInfo.get("type").getAsString().equals("order")?
								  				 														"주문문의" : "");
				
				//-작성자명
				dto.setInsnm( questionInfo.get("userName").getAsString() );
				
				//-문의 일련번호
				dto.setQnaseq( questionInfo.get("questionId").getAsString() ); 
				
				//-상품id
				dto.setMprodid( object.get("itemId").getAsString() );
				
				//-[구분]
				dto.setQgubun( questionInfo.get("type").getAsString().equals("order")?
										questionInfo.get("mainReason").getAsString() : "상품 문의" );
				
				//-문의일자
				dto.setInsdm( dateFormat(questionInfo.get("createdAt").getAsString()) ); 
				
				//-접수일자
				dto.setRegdm( YDMATimeUtil.getCurrentTime() );
				
				//-업무id //-업무명
				dto.setShopid( questListDto.get(0).getShopid() );
				// Shop id and name come from the first input item, so every collected question is
				// tagged with that one account.
				dto.setShopnm( questListDto.get(0).getShopnm() );
				
				//-문의 상품명
				dto.setProdnm( questionInfo.get("itemTitle").getAsString() );
				
				// title and orderId may be absent or JSON null; they fall back to a default
				// subject and an empty order id.
				dto.setSubject( (questionInfo.has("title") && !questionInfo.get("title").isJsonNull()) ?
										questionInfo.get("title").getAsString() : "문의" );
	
			    //-주문번호
				dto.setOrdid( (questionInfo.has("orderId") && !questionInfo.get("orderId").isJsonNull()) ?
	    				                   questionInfo.get("orderId").getAsString() : "" );
	
			    
			    // An answered question gets qnastat 103 with its answer text and time; an
			    // unanswered one gets 100 and no answer fields.
			    if (object.has("answerInfo") && !object.get("answerInfo").isJsonNull()) {
			   
				    JsonObject answerInfo = (JsonObject) object.get("answerInfo");
				    
				    dto.setQnastat( "103" );
				    dto.setAnsws( answerInfo.get("text").getAsString() ); //답변
				    dto.setSenddt( dateFormat( answerInfo.get("createdAt").getAsString() ) ); //답변일시
				    
			    }else {
			    	dto.setQnastat( "100" );
			    }
				   
		     	dtoArray.add(dto);
			}
			
			return dtoArray;
			
		}catch(Exception e) {
			throw new Exception("올웨이즈 고객문의 수집 중 에러가 발생했습니다.");
		}
	}
	
	
	private String dateFormat(String inputDate) {
		
		//-[ISO 8601 (2024-01-15T14:30:00.000Z)] 형식을 [2024-01-15 14:30:00] 형식으로 변경 (시간대 변환 없음)
		DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX");
        DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // The pattern needs exactly three fraction digits and an offset, e.g.
        // 2024-01-15T14:30:00.000Z gives 2024-01-15 14:30:00; a value without milliseconds throws
        // DateTimeParseException, which setNewOrdersData turns into its generic error.
        ZonedDateTime zonedDateTime = ZonedDateTime.parse(inputDate, inputFormatter);
        String formattedDate = zonedDateTime.format(outputFormatter);
        
        return formattedDate;
	}
	
	
}//class
