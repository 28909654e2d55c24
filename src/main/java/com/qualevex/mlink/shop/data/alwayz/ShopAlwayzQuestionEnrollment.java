/*
 * Posts seller answers to customer questions, one POST per question. excute gets one token, then
 * AllAnswer serializes the question id and answer text with Jackson, sends them with Jsoup and
 * checks the reply. Each input item is added once to the returned list, in order, and callers tell
 * success by the code and send date set on it.
 */
package com.qualevex.mlink.shop.data.alwayz;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.QuestListDto;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/*
 *	설명     	: 알웨이즈 문의 답변 등록
 */

public class ShopAlwayzQuestionEnrollment extends ShopAlwayzQuestionContext {
	
	/**
	 * Jackson writes these two annotated fields, giving a body like
	 * {"questionId":"q1","text":"Thanks"}.
	 */
	private class AlwayzQuestion{
		@JsonProperty("questionId")
		private String questionId;
		
		@JsonProperty("text")
		private String text;
	}

	@Override
	public boolean search(String URL, String startdt, String enddt) throws Exception {
		// Same result as the parent; this class only answers and does not search.
		return false;
	}

	@Override
	public List<QuestListDto> excute(List<QuestListDto> questListDto) throws Exception {
		
		List<QuestListDto> dtoArray = new ArrayList<>();
		try {
			
            // The token comes from the first item's shop id and password, so every answer must be
            // for the same account. With an empty list, get(0) throws. A failure on one answer
            // returns that item untouched and the loop goes on with the rest.
            String token = AlwayzAccessToken.get().getAccessToken( questListDto.get(0).getShopid(), 
            		 															   questListDto.get(0).getShopPw() );
			for(QuestListDto dto : questListDto) {
				try {
					AllAnswer(token, dto, dtoArray);
				}catch(Exception e) {
					// AllAnswer adds the item only as its last step, so after a failure it is
					// added here instead, unchanged, and never twice.
					dtoArray.add(dto);
				}
			}
			
			return dtoArray;
        			
		}catch(Exception e) {
			throw new Exception("올웨이즈 문의 답변중에 오류가 발생하였습니다: " + e);
		}
	}

	
    //-[ 올웨이즈 - 답변 ]--------------------------------------------------------------------------------------
	private void AllAnswer( String token, QuestListDto dto, List<QuestListDto> dtoArray ) throws Exception {

		try {

            AlwayzQuestion alwayzQuestion = new AlwayzQuestion();
            alwayzQuestion.questionId = dto.getQnaseq();
            alwayzQuestion.text = dto.getAnsws();
            
            
            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(alwayzQuestion);

            Connection.Response rs = Jsoup.connect("https://alwayz-seller-back.ilevit.com/sellers/item-questions/answers")     //접속 주소
            		.header("Connection", "keep-alive")                                 //접속옵션-Connection
            		.header("Content-Type", "application/json")                         //접속옵션-Content-Type
            		.header("x-access-token", token)                                    //접속옵션-accesstoken
            		.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36")//접속옵션-user_agent
            		.method(Connection.Method.POST)                                     //접속방식
            		.requestBody(json)                                                  //전송데이터
            		.ignoreHttpErrors(true)
            		.ignoreContentType(true)
            		.followRedirects(true)
            		.execute();

            JsonParser jsonParser = new JsonParser();
            // HTTP errors are not raised by the request, so an error body is parsed too; a missing
            // status or msg field throws back to excute.
            JsonObject jsonObject = (JsonObject) jsonParser.parse(rs.body());
            // status is read as a string, so a numeric 200 in the reply also compares equal to
            // "200".
            String status = jsonObject.get("status").getAsString(); 
            String msg = jsonObject.get("msg").getAsString();
            
            // Both checks must pass; otherwise the item is still added but keeps its earlier
            // senddt and code.
            if( status.equals("200") && msg.equals("replied to question") ) {
                dto.setSenddt( YDMATimeUtil.getCurrentTime() );
                dto.setCode( status );
            }
            
            dtoArray.add(dto);
            
		}catch(Exception e) {
			throw e;
		}
	}
	
	
}//class
