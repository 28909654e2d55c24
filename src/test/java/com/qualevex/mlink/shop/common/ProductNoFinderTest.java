/*
 * Checks the per-marketplace lookups that turn the seller goods code MLK-1001 into that
 * marketplace's product number, and NOPE-404 into an empty string. Each lookup is wrapped in a
 * Finder lambda that fixes every argument except the goods code, so one parameterized test can
 * drive finders with different signatures. The rows are grouped by how the finder authenticates: a
 * shared cookie map, API keys, or an id with password. Each Arguments row holds a display name,
 * the Finder and the expected number.
 */
package com.qualevex.mlink.shop.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import com.qualevex.mlink.shop.coupang.CoupangExitsProductCd;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.data.Melchi.MelchiExitsProductCd;
import com.qualevex.mlink.shop.data.Tmon.TmonExitsProductCd;
import com.qualevex.mlink.shop.data.alwayz.AlwayzExitsProductCd;
import com.qualevex.mlink.shop.data.auction.AuctionExitsProductCd;
import com.qualevex.mlink.shop.data.elevenst.ElevenstExitsProductCd;
import com.qualevex.mlink.shop.data.interpark.InterparkExitsProductCd;
import com.qualevex.mlink.shop.data.kakaostore.KakaoExitsProductCd;
import com.qualevex.mlink.shop.data.lotteon.LotteOnExitsProductCd;
import com.qualevex.mlink.shop.data.naverstore.NaverisExitsProductCd;
import com.qualevex.mlink.shop.data.ssgmarket.SsgmarketExitsProductCd;
import com.qualevex.mlink.shop.data.wemakeprice.WemarketExitsProductCd;

/**
 * The marketplace product-number finders against the stand-in server's seed products (seed.json
 * "marketplaces"): the seller code MLK-1001 has a number on each, NOPE-404 has none. Grouped by how
 * the finder signs in: seller-centre cookies, API keys, id and password.
 */
class ProductNoFinderTest {

	/**
	 * The single goods-code argument lets finders with extra session, key or shop-code parameters
	 * share one test method.
	 */
	interface Finder {
		String find(String goodsCd) throws Exception;
	}

	/**
	 * One immutable map is reused by every cookie-based finder.
	 */
	private static final Map<String, String> COOKIE = Map.of("JSESSIONID", "stand-in-session");

	static Stream<Arguments> cookieSessions() {
		return Stream.of(
				Arguments.of("11번가", (Finder) c -> ElevenstExitsProductCd.get().getisExistsProdNo(c, COOKIE), "4210001001"),
				Arguments.of("인터파크", (Finder) c -> InterparkExitsProductCd.get().getisExistsProdNo(c, COOKIE), "8300100201"),
				Arguments.of("스마트스토어", (Finder) c -> NaverisExitsProductCd.get().getisExistsProdNo(c, COOKIE), "9100234501"),
				Arguments.of("옥션", (Finder) c -> AuctionExitsProductCd.get().getisExistsProdNo(c, COOKIE, "shop0067"), "C512340001"),
				Arguments.of("옥션 2.0", (Finder) c -> AuctionExitsProductCd.get().getisExistsProdNoV2_New(c, COOKIE, "shop00671", "esmdemo"),
						"C600000101"),
				Arguments.of("티몬", (Finder) c -> TmonExitsProductCd.get().getisExistsProdNo(c, COOKIE), "11020030001"),
				Arguments.of("멸치", (Finder) c -> MelchiExitsProductCd.get().getisExistsProdNo(c, COOKIE), "500120"),
				Arguments.of("SSG", (Finder) c -> SsgmarketExitsProductCd.get().getisExistsProdNo(c, COOKIE, "0000123456"), "1000045678901"));
	}

	static Stream<Arguments> apiKeys() {
		// This finder takes its key and vendor id from a ShopOrderMstDto rather than plain
		// strings, so one is filled in before the stream is built.
		ShopOrderMstDto lotteon = new ShopOrderMstDto();
		lotteon.setApikey("lotteon-demo-key");
		lotteon.setVendorId("LO10001");
		return Stream.of(
				Arguments.of("쿠팡", (Finder) c -> CoupangExitsProductCd.get().getisExistsProdNo("sk-demo-secret-0001", "ak-demo-0001", c),
						"13500001"),
				Arguments.of("카카오", (Finder) c -> KakaoExitsProductCd.get().getisExistsProdNo(c, "kakao-demo-key"), "77001001"),
				Arguments.of("위메프", (Finder) c -> WemarketExitsProductCd.get().getisExistsProdNo(c, "wmp-demo-key"), "660010001"),
				Arguments.of("롯데ON", (Finder) c -> LotteOnExitsProductCd.get().getisExistsProdNo(c, lotteon), "LO1234567890"));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("cookieSessions")
	void cookieSessionFinders(String shop, Finder finder, String productNo) throws Exception {
		// Cookie finders are checked only with the known code; the unknown code is checked once,
		// for one finder, below.
		assertEquals(productNo, finder.find("MLK-1001"));
	}

	@Test
	void aCodeTheSellerCentreDoesNotKnowHasNoNumber() throws Exception {
		// An unknown code gives an empty string, not null or an exception.
		assertEquals("", ElevenstExitsProductCd.get().getisExistsProdNo("NOPE-404", COOKIE));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("apiKeys")
	void apiKeyFinders(String shop, Finder finder, String productNo) throws Exception {
		assertEquals(productNo, finder.find("MLK-1001"));
		// Every API-key finder must also return an empty string for the unknown code.
		assertEquals("", finder.find("NOPE-404"));
	}

	@Test
	void apiKeysAreChecked() {
		// A wrong secret must throw rather than return empty, so a bad key is not mistaken for a
		// missing product.
		assertThrows(Exception.class, () -> CoupangExitsProductCd.get().getisExistsProdNo("wrong-secret", "ak-demo-0001", "MLK-1001"));
	}

	@Test
	void idPasswordFinder() throws Exception {
		assertEquals("64f0a1b2c3d4e5f601020304", AlwayzExitsProductCd.get().getIsExistProdNo("MLK-1001", "alwayzdemo", "alw1234!", "shop9984"));
		assertEquals("", AlwayzExitsProductCd.get().getIsExistProdNo("NOPE-404", "alwayzdemo", "alw1234!", "shop9984"));
		// A wrong password throws, while an unknown code only gives an empty string.
		assertThrows(Exception.class, () -> AlwayzExitsProductCd.get().getIsExistProdNo("MLK-1001", "alwayzdemo", "wrong", "shop9984"));
	}
}
