/*
 * Posts prepared answers to customer questions on the vendor board. excute logs in once with the
 * first entry's credentials. QuestionAnsws then sends each entry's answer as a form POST and
 * writes the outcome code, message and send time back onto that entry, which is appended to the
 * returned list. search always returns false.
 */
package com.qualevex.mlink.shop.data.ownerclan;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.dao.QuestListDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class ShopOwnerclanQuestionEnrollment extends ShopOwnerclanQuestionContext {
    @Override
    public boolean search(String URL, String startdt, String enddt) throws Exception {
        return false;
    }

    @Override
    public List<QuestListDto> excute(List<QuestListDto> prodList) throws Exception {
        List<QuestListDto> dtoArray = new ArrayList<>();
        try {
            //로그인 쿠키
            IShopCommonLogin is = new IShopCommonLogin() {};
            Map<String, String> cookies = new HashMap<>();

            // The shop id argument is fixed rather than taken from the entry. An empty list or a
            // login failure lands in the catch below, and the method returns an empty list.
            cookies = is.loginCookie(prodList.get(0).getShopid(), prodList.get(0).getShopPw(), "shop0119", true,prodList.get(0).getAuthkey1());
            for (QuestListDto dto : prodList) {
                QuestionAnsws(dtoArray,dto,cookies);
                // Each entry is appended whether its post succeeded or not; its code tells which.
                dtoArray.add(dto);
            }
            return dtoArray;
        }catch(Exception e) {
            e.printStackTrace();
        }

        return dtoArray;
    }

    //문의 등록하기
    private void QuestionAnsws(List<QuestListDto> dtoArray, QuestListDto dto,Map<String, String> cookies) throws IOException {
        try {
            String url = "https://ownerclan.com/vender/ajax/shop_counsel_ajax.php";

            // 헤더 설정
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json, text/javascript, */*; q=0.01");
            headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36");
            headers.put("Origin", "https://ownerclan.com");
            // The Referer points at the board page for the same question number that is sent as
            // vidx.
            headers.put("Referer", "https://ownerclan.com/vender/vender_board.php?vidx=" + dto.getQnaseq());
            headers.put("Accept-Language", "ko-KR,ko;q=0.9,en-US;q=0.8,en;q=0.7");
            headers.put("Host", "ownerclan.com");
            headers.put("Connection", "keep-alive");

            // 답변 내용은 JSON으로 이스케이프하여 전송
            JsonObject content = new JsonObject();
            content.addProperty("selected", "4");
            // Carriage returns and line feeds are removed from the answer before it is embedded as
            // a JSON string in the content field.
            content.addProperty("re_content", dto.getAnsws().replaceAll("[\\r\\n]", ""));

            // Jsoup 연결 및 요청 전송
            Connection.Response response = Jsoup.connect(url)
                    .headers(headers)
                    .data("files_count", "0")
                    .data("vidx", dto.getQnaseq())
                    .data("qnatype", "2")
                    .data("content", content.toString())
                    .data("ordercode", dto.getMprodid())
                    .data("mode", "boardDirect")
                    .cookies(cookies)
                    .method(Connection.Method.POST)
                    .ignoreHttpErrors(true)
                    .execute();

            // 응답 확인
            String body = response.body();
            // An empty reply leaves the entry without a code.
            if(body.equals("")) return;
            
            // Because HTTP errors are ignored, an error status does not throw; its body goes
            // through the same JSON check, and a non-JSON body throws into the catch below.
            JsonParser parser = new JsonParser();
            JsonObject data = (JsonObject)parser.parse(body);
        	// toString on the JSON element keeps the quotes, hence the comparison with
        	// "\"success\""; the stored msg keeps its quotes as well.
        	String result_msg = data.get("result").toString();
        	
        	if(result_msg.equals("\"success\"")) {
        		dto.setSenddt(YDMATimeUtil.getCurrentTime());
        		dto.setCode("200");
        	}
        	else {
        		dto.setCode("400");
        		dto.setMessage(data.get("msg").toString());
        	}
        }catch (Exception e) {
        	e.printStackTrace();
            // Marked as failed after printing, so the loop in excute continues.
            dto.setCode("400");
            dto.setMessage(e.toString());
        }
    }
}
