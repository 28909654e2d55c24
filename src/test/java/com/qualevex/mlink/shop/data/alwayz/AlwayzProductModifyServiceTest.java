/*
 * Drives AlwayzProductModifyService for shop9984 with products inserted into PRODUCT_INFO and read
 * back through ShopProductDao, then checks the outcome on the shop's seller API. Status "0"
 * registers a product that has no shop product number and modifies one that has it, and "6"
 * deletes it. A forbidden keyword set on the shop account makes the send fail. setUp sets the
 * session company, an app.path directory under target, and the shared shop and addition settings.
 * tearDown removes the products and both settings.
 */
package com.qualevex.mlink.shop.data.alwayz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.dao.ShopProductAlwayzAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShopProductSendDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/** Alwayz register/modify (status 0), delete (6) and the forbidden-keyword refusal against the stand-in. */
class AlwayzProductModifyServiceTest {

	private static final String COMPNO = "ALWAYZ";

	/**
	 * JUnit builds a new instance for each test method, so these settings are rebuilt each time,
	 * and one test's forbidden keywords do not reach another.
	 */
	private final ShoppingMallDetailDto shop = new ShoppingMallDetailDto();
	private final ShopProductAlwayzAdditionDto addition = new ShopProductAlwayzAdditionDto();

	@BeforeEach
	void setUp() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		// createDirectories does not fail when the directory already exists, so repeated runs
		// reuse it.
		System.setProperty("app.path", Files.createDirectories(Paths.get("target", "alwayz-app")).toAbsolutePath().toString());
		sql("DELETE FROM PRODUCT_INFO WHERE COMPNO = ?", COMPNO);
		shop.setShopcd("shop9984");
		shop.setShopseq("1");
		shop.setShoppingid("alwayzdemo");
		shop.setPassword("alw1234!");
		addition.setShopcatno("20101");
		addition.setTeamPurchasePrice(10);
		addition.setShippingCompany("CJ대한통운");
		addition.setShippingDays("3일");
	}

	@AfterEach
	void tearDown() throws Exception {
		sql("DELETE FROM PRODUCT_INFO WHERE COMPNO = ?", COMPNO);
		System.clearProperty("app.path");
		YDMASessonUtil.setCompnoInfo(null);
	}

	@Test
	void registersModifiesAndDeletesAnItem() throws Exception {
		ShopProductDto p = product("AZ-C1", "무선 충전 거치대");
		AlwayzProductModifyService service = new AlwayzProductModifyService();

		assertTrue(send(service, p, "0"), p.getResult_text());
		// The registered item's number is looked up by goods code and put on p, so the next "0"
		// send modifies that item instead of registering another.
		String no = AlwayzExitsProductCd.get().getIsExistProdNo("AZ-C1", "alwayzdemo", "alw1234!", "shop9984");
		assertFalse(no.isEmpty());
		p.setShopprodno(no);

		p.setGoods_nm("무선 충전 거치대 (개선판)");
		assertTrue(send(service, p, "0"), p.getResult_text());
		JsonObject item = item("AZ-C1");
		// The item keeps the same id and shows the new title.
		assertEquals(no, item.get("_id").getAsString());
		assertEquals("무선 충전 거치대 (개선판)", item.get("itemTitle").getAsString());

		assertTrue(send(service, p, "6"), p.getResult_text());
		// A successful delete clears the product number on p. It is restored only so isExistProdNo
		// can report that the item is gone.
		assertEquals("", p.getShopprodno());
		p.setShopprodno(no);
		assertFalse(service.isExistProdNo(p, shop, null));
	}

	@Test
	void refusesAProductWithAForbiddenKeyword() throws Exception {
		ShopProductDto p = product("AZ-C2", "특가 할인 거치대");
		// The keywords are comma separated with a space after the comma, and the refusal still
		// names the second one.
		shop.setForbiddenKeywords("주의, 할인");

		assertFalse(send(new AlwayzProductModifyService(), p, "0"));
		assertEquals("-1", p.getResult_code());
		assertTrue(p.getResult_text().startsWith("금지 키워드 '할인'가 감지되었습니다."), p.getResult_text());
	}

	@Test
	void aSurchargedOptionSellsAboveTheItemPrices() throws Exception {
		AlwayzProductModifyService service = new AlwayzProductModifyService();
		// Option lines read value1=value2=surcharge. The first product has one title and an empty
		// value2, and the second has two titles. In both, the second line adds 500.
		ShopProductDto one = product("AZ-C3", "무선 충전 거치대", "색상", "", "블랙==0\n화이트==500");
		ShopProductDto two = product("AZ-C4", "무선 충전 거치대", "색상", "크기", "블랙=대=0\n화이트=대=500");
		for (ShopProductDto p : List.of(one, two)) {
			assertTrue(send(service, p, "0"), p.getResult_text());
			JsonObject item = item(p.getCompayny_goods_cd());
			// The second entry of optionPrices holds the surcharged option. It may come as an
			// array of entries, in which case its first entry is taken.
			com.google.gson.JsonElement prices = item.getAsJsonObject("optionsInfo").getAsJsonArray("optionPrices").get(1);
			JsonObject white = prices.isJsonArray() ? prices.getAsJsonArray().get(0).getAsJsonObject() : prices.getAsJsonObject();
			// With a 500 surcharge, both prices of that option must exceed the item's own prices.
			assertTrue(white.get("teamPurchasePrice").getAsInt() > item.get("teamPurchasePrice").getAsInt(), white.toString());
			assertTrue(white.get("individualPurchasePrice").getAsInt() > item.get("individualPurchasePrice").getAsInt(), white.toString());
		}
	}

	private boolean send(AlwayzProductModifyService service, ShopProductDto p, String status) throws Exception {
		// The send block wraps only this product with the same addition and shop, and each send
		// gets a new empty map.
		ShopProductSendDto block = new ShopProductSendDto(List.of(p), addition, shop);
		return service.modifyProductStatusDto(p, addition, shop, status, block, new HashMap<>());
	}

	private static ShopProductDto product(String code, String name) throws Exception {
		return product(code, name, "단품", "", "");
	}

	/** A product with the option titles and lines ({@code 값1=값2=추가금액}) as received. */
	private static ShopProductDto product(String code, String name, String title1, String title2, String options) throws Exception {
		// Each product costs 9000 with a delivery cost of 0, and its image path is built from its
		// own code.
		sql("INSERT INTO PRODUCT_INFO (COMPNO, COMPAYNY_GOODS_CD, GOODS_NM, GOODS_SEARCH, STATUS, CHAR_1_NM, CHAR_2_NM, SELECT_OPTION,"
				+ " GOODS_COST, DELV_COST, IMG_PATH) VALUES (?, ?, ?, '거치대', '0', ?, ?, ?, '9000', '0', ?)", COMPNO, code, name,
				title1, title2, options, "http://img.domesin.com/goods/" + code + ".jpg");
		// The row is read back through the DAO, then given the shop code, sequence 1, an empty
		// shop product number, and both the keyword check and the name-length check off.
		ShopProductDto p = ShopProductDao.get().getShopProductInfoItem("", code);
		p.setShopcd("shop9984");
		p.setShopseq("1");
		p.setShopprodno("");
		p.setExcepkeywdyn("N");
		p.setProdnmlenyn("N");
		return p;
	}

	/** The seller's item with that code, as the seller centre's product search shows it. */
	private static JsonObject item(String code) throws Exception {
		// Signs in for a fresh access token and searches the seller's items by goods code. The
		// first entry of data is taken, so the item must exist.
		String token = AlwayzAccessToken.get().getAccessToken("alwayzdemo", "alw1234!");
		String body = "{\"condition\":{\"type\":\"item\",\"itemCondition\":{\"recommendItemCode\":\"" + code + "\"}}}";
		HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest
				.newBuilder(URI.create("https://alwayz-seller-back.ilevit.com/sellers/items/v2/request"))
				.header("x-access-token", token).header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
		return JsonParser.parseString(r.body()).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
	}

	private static void sql(String sql, String... params) throws Exception {
		try (java.sql.Connection c = DBCPInit.getInstance().getConnection();
				java.sql.PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setString(i + 1, params[i]);
			p.executeUpdate();
		}
	}
}
