/*
 * Stand-in for the questions of the Alwayz seller centre (alwayz-seller-back.ilevit.com): GET
 * /sellers/questions-by-condition lists the seller's questions of the condition's type (ITEM_QUESTION
 * customers' item and order questions, QUESTION_FROM_ADMIN the centre's own) created in its date range,
 * each with its answer when it has one; POST /sellers/item-questions/answers answers one of them (or
 * replaces its answer). Questions come from seed.json "questions.alwayz" (questionId, _seller, _kind,
 * itemId, itemTitle, type item|order, title, text, userName, mainReason, orderId, _daysAgo/_time,
 * answer {text, _daysAgo}). Times are sent as UTC with milliseconds. Part of the stand-in server
 * (MarketplaceProducts.Alwayz passes its requests here, with the seller of the token), not Alwayz's
 * service.
 */
package standin;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

class AlwayzQuestions {

	private static final DateTimeFormatter ISO_MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

	private final List<JsonObject> questions;

	AlwayzQuestions(JsonObject seed) {
		this.questions = OrderSupport.copies(seed == null ? new JsonObject() : seed, "questions");
	}

	/** Answers the question calls; false for any other request. {@code seller}: the token's seller or null. */
	boolean handle(HttpExchange ex, String seller) throws IOException {
		String path = ex.getRequestURI().getPath();
		boolean list = path.equals("/sellers/questions-by-condition") && ex.getRequestMethod().equals("GET");
		boolean answer = path.equals("/sellers/item-questions/answers") && ex.getRequestMethod().equals("POST");
		if (!list && !answer)
			return false;
		if (seller == null) {
			reply(ex, 401, "invalid token");
			return true;
		}
		if (list)
			list(ex, seller, StandInServer.params(ex.getRequestURI().getRawQuery()));
		else
			answer(ex, seller, StandInServer.jsonBody(ex));
		return true;
	}

	private void list(HttpExchange ex, String seller, Map<String, String> q) throws IOException {
		JsonObject cond;
		try {
			JsonElement e = JsonParser.parseString(q.getOrDefault("condition", "{}"));
			cond = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			reply(ex, 400, "invalid condition");
			return;
		}
		String type = OrderSupport.str(cond, "type");
		JsonObject range = cond.has("dateRange") && cond.get("dateRange").isJsonObject() ? cond.getAsJsonObject("dateRange") : new JsonObject();
		JsonArray data = new JsonArray();
		synchronized (questions) {
			for (JsonObject o : questions) {
				if (!OrderSupport.str(o, "_seller").equals(seller) || (!type.isEmpty() && !OrderSupport.str(o, "_kind").equals(type)))
					continue;
				if (!OrderSupport.inRange(OrderSupport.when(o, "_daysAgo").toLocalDate(), OrderSupport.str(range, "start"),
						OrderSupport.str(range, "end")))
					continue;
				data.add(view(o));
			}
		}
		JsonObject out = new JsonObject();
		out.addProperty("status", 200);
		out.add("data", data);
		StandInServer.sendJson(ex, 200, out);
	}

	/** The question as the list shows it: itemId, questionInfo and (when answered) answerInfo. */
	private static JsonObject view(JsonObject o) {
		JsonObject info = new JsonObject();
		for (String key : new String[] { "text", "type", "userName", "questionId", "itemTitle", "title", "mainReason", "orderId" })
			if (o.has(key))
				info.add(key, o.get(key).deepCopy());
		info.addProperty("createdAt", iso(OrderSupport.when(o, "_daysAgo")));
		JsonObject v = new JsonObject();
		v.addProperty("itemId", OrderSupport.str(o, "itemId"));
		v.add("questionInfo", info);
		if (o.has("answer") && o.get("answer").isJsonObject()) {
			JsonObject a = o.getAsJsonObject("answer");
			JsonObject answerInfo = new JsonObject();
			answerInfo.addProperty("text", OrderSupport.str(a, "text"));
			answerInfo.addProperty("createdAt", a.has("_at") ? OrderSupport.str(a, "_at") : iso(OrderSupport.when(a, "_daysAgo")));
			v.add("answerInfo", answerInfo);
		}
		return v;
	}

	private void answer(HttpExchange ex, String seller, JsonObject req) throws IOException {
		String id = OrderSupport.str(req, "questionId");
		String text = OrderSupport.str(req, "text").trim();
		synchronized (questions) {
			JsonObject question = null;
			for (JsonObject o : questions)
				if (OrderSupport.str(o, "questionId").equals(id) && OrderSupport.str(o, "_seller").equals(seller))
					question = o;
			if (question == null) {
				reply(ex, 404, "question not found");
				return;
			}
			if (text.isEmpty()) {
				reply(ex, 400, "text is required");
				return;
			}
			JsonObject a = new JsonObject();
			a.addProperty("text", text);
			a.addProperty("_at", iso(LocalDateTime.now()));
			question.add("answer", a);
		}
		reply(ex, 200, "replied to question");
	}

	/** A local time as the centre writes it: UTC, milliseconds, "Z". */
	private static String iso(LocalDateTime local) {
		return local.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).format(ISO_MILLIS);
	}

	private static void reply(HttpExchange ex, int status, String msg) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		StandInServer.sendJson(ex, status, o);
	}
}
