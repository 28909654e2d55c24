/*
 * Stand-in for the supplier Q&A board of Ownerclan (ownerclan.com/vender): POST
 * /vender/ajax/shop_counsel_ajax.php (mode=boardDirect) answers one of the signed-in supplier's board
 * questions with content's re_content and answers {"result":"success"|"fail","msg"} (as text/html); GET
 * /vender/vender_board.php?vidx= shows a question with its answer. Questions come from seed.json
 * "questions.ownerclan" (vidx, _vender, ordercode, subject, content, writer, _daysAgo). Part of the
 * stand-in server (OwnerClanVender, the host's handler, passes these pages here), not Ownerclan's
 * service.
 */
package standin;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

class OwnerClanBoard {

	private static volatile OwnerClanBoard instance;

	private final List<JsonObject> questions;

	private OwnerClanBoard(JsonObject seed) {
		this.questions = OrderSupport.copies(seed == null ? new JsonObject() : seed, "questions");
	}

	/** Reads the board's seed questions (the host's handler asks {@link #handles}). */
	static void register(StandInServer server) {
		JsonObject all = server.seed("questions");
		instance = new OwnerClanBoard(all == null ? null : all.getAsJsonObject("ownerclan"));
	}

	/** Answers the board pages; false for any other request. {@code vender}: the session's supplier or null. */
	static boolean handles(HttpExchange ex, String vender) throws IOException {
		String path = ex.getRequestURI().getPath();
		OwnerClanBoard board = instance;
		if (board == null || (!path.equals("/vender/ajax/shop_counsel_ajax.php") && !path.equals("/vender/vender_board.php")))
			return false;
		if (path.equals("/vender/vender_board.php"))
			board.page(ex, vender, StandInServer.params(ex.getRequestURI().getRawQuery()).get("vidx"));
		else
			board.answer(ex, vender, StandInServer.params(StandInServer.body(ex)));
		return true;
	}

	private void answer(HttpExchange ex, String vender, Map<String, String> form) throws IOException {
		if (vender == null) {
			result(ex, "fail", "로그인이 필요합니다.");
			return;
		}
		if (!"boardDirect".equals(form.get("mode"))) {
			result(ex, "fail", "잘못된 요청입니다.");
			return;
		}
		String text = "";
		try {
			JsonElement c = JsonParser.parseString(form.getOrDefault("content", "{}"));
			if (c.isJsonObject())
				text = OrderSupport.str(c.getAsJsonObject(), "re_content").trim();
		} catch (RuntimeException e) {
			// an unreadable content is an empty answer
		}
		synchronized (questions) {
			JsonObject q = find(vender, form.get("vidx"));
			if (q == null)
				result(ex, "fail", "문의글이 존재하지 않습니다.");
			else if (!OrderSupport.str(q, "ordercode").isEmpty() && !OrderSupport.str(q, "ordercode").equals(form.get("ordercode")))
				result(ex, "fail", "주문번호가 일치하지 않습니다.");
			else if (text.isEmpty())
				result(ex, "fail", "답변 내용을 입력해 주세요.");
			else {
				q.addProperty("_answer", text);
				q.addProperty("_answeredAt", LocalDateTime.now().format(OrderSupport.YMD_HMS));
				result(ex, "success", "답변이 등록되었습니다.");
			}
		}
	}

	private void page(HttpExchange ex, String vender, String vidx) throws IOException {
		if (vender == null) {
			OrderSupport.html(ex, "<script>alert('로그인 후 이용해 주세요.');location.replace('/vender/login.php');</script>");
			return;
		}
		JsonObject q;
		synchronized (questions) {
			q = find(vender, vidx);
			q = q == null ? null : q.deepCopy();
		}
		if (q == null) {
			OrderSupport.html(ex, "<script>alert('문의글이 존재하지 않습니다.');history.back();</script>");
			return;
		}
		String answer = OrderSupport.str(q, "_answer");
		OrderSupport.html(ex, "<table class='board'><tr><th>제목</th><td class='subject'>" + esc(OrderSupport.str(q, "subject"))
				+ "</td></tr><tr><th>작성자</th><td>" + esc(OrderSupport.str(q, "writer")) + "</td></tr><tr><th>주문번호</th><td>"
				+ esc(OrderSupport.str(q, "ordercode")) + "</td></tr><tr><th>작성일</th><td>"
				+ OrderSupport.when(q, "_daysAgo").format(OrderSupport.YMD_HMS) + "</td></tr><tr><th>내용</th><td class='content'>"
				+ esc(OrderSupport.str(q, "content")) + "</td></tr><tr><th>답변</th><td class='answer'>"
				+ (answer.isEmpty() ? "답변대기" : esc(answer) + " (" + OrderSupport.str(q, "_answeredAt") + ")") + "</td></tr></table>");
	}

	private JsonObject find(String vender, String vidx) {
		for (JsonObject q : questions)
			if (OrderSupport.str(q, "_vender").equals(vender) && OrderSupport.str(q, "vidx").equals(vidx))
				return q;
		return null;
	}

	private static void result(HttpExchange ex, String result, String msg) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("msg", msg);
		// the board's PHP answers its JSON as a page (text/html), as the client expects
		StandInServer.send(ex, 200, "text/html", o.toString());
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
