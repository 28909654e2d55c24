/*
 * Stand-in for the shipping call of the Alwayz seller centre (alwayz-seller-back.ilevit.com): POST
 * /sellers/shipping-info/bulk puts courier and invoice on the seller's orders that wait for shipping
 * ("pre-shipping"), which then become "shipping"; each order gets its own result in data.list. Orders
 * come from seed.json "orders.alwayz" (orderId, _seller, status). Part of the stand-in server
 * (MarketplaceProducts.Alwayz passes its requests here first, with its sign-in tokens), not Alwayz's
 * service.
 */
package standin;

import java.io.IOException;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

class AlwayzOrders {

	private final List<JsonObject> orders;

	AlwayzOrders(JsonObject seed) {
		this.orders = OrderSupport.copies(seed, "orders");
	}

	/**
	 * Answers the shipping call; false for any other request. {@code seller} is the seller of the
	 * request's x-access-token (null when the token is unknown).
	 */
	boolean handle(HttpExchange ex, String seller) throws IOException {
		if (!ex.getRequestURI().getPath().equals("/sellers/shipping-info/bulk") || !ex.getRequestMethod().equals("POST"))
			return false;
		JsonObject o = new JsonObject();
		if (seller == null) {
			o.addProperty("status", 401);
			o.addProperty("msg", "invalid token");
			StandInServer.sendJson(ex, 401, o);
			return true;
		}
		JsonObject req = StandInServer.jsonBody(ex);
		JsonArray list = new JsonArray();
		if (req.has("shippingInfos"))
			for (JsonElement e : req.getAsJsonArray("shippingInfos"))
				list.add(ship(seller, e.getAsJsonObject(), OrderSupport.str(req, "status")));
		JsonObject data = new JsonObject();
		data.addProperty("success", true);
		data.add("list", list);
		o.addProperty("status", 2000);
		o.add("data", data);
		StandInServer.sendJson(ex, 200, o);
		return true;
	}

	private JsonObject ship(String seller, JsonObject item, String fromStatus) {
		String orderId = OrderSupport.str(item, "orderId");
		JsonObject info = item.has("shippingInfo") && item.get("shippingInfo").isJsonObject() ? item.getAsJsonObject("shippingInfo") : new JsonObject();
		JsonObject order = null;
		for (JsonObject o : orders)
			if (OrderSupport.str(o, "orderId").equals(orderId) && OrderSupport.str(o, "_seller").equals(seller))
				order = o;
		String error = null;
		if (order == null)
			error = "주문을 찾을 수 없습니다.";
		else if (!OrderSupport.str(order, "status").equals(fromStatus))
			error = "배송 준비 중인 주문이 아닙니다. (" + OrderSupport.str(order, "status") + ")";
		else if (OrderSupport.str(info, "_id").isEmpty() || OrderSupport.str(info, "shippingNumber").isEmpty())
			error = "택배사와 송장번호를 확인해 주세요.";
		else {
			order.addProperty("status", "shipping");
			order.add("shippingInfo", info.deepCopy());
		}
		JsonObject r = new JsonObject();
		r.addProperty("fid", orderId);
		r.addProperty("success", error == null);
		r.addProperty("emessage", error == null ? "" : error);
		return r;
	}
}
