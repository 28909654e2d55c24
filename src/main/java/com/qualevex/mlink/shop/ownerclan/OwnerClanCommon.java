/*
 * Connects local order and product records to a remote shop in two ways: its HTTP APIs, using a
 * bearer token from the auth endpoint over one shared OkHttpClient, and its web pages, using a
 * logged-in ChromeDriver or that session's cookies with Jsoup. Product lookups fill each
 * ShopOrderMstDto with price, image, delivery fields and an option text of a bracketed header line
 * plus value=value=price=0=0=0 lines. Sending stores the remote order key as key-shopseq, and
 * collection and sync read it back to map remote statuses onto local codes. Product mapping turns
 * a downloaded zip of spreadsheets or a JSON reply into ProductItemDto lists.
 */
package com.qualevex.mlink.shop.ownerclan;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.common.ChromeExtention;
import com.qualevex.mlink.shop.common.ChromeScript;
import com.qualevex.mlink.shop.common.IShopCommonLogin;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ProductItemDto;
import com.qualevex.mlink.shop.dao.ProductResultDto;
import com.qualevex.mlink.shop.dao.ShopCateDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopDeliveryDto;
import com.qualevex.mlink.shop.dao.ShopOrderDao;
import com.qualevex.mlink.shop.dao.ShopOrderMstDto;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductDao;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.shop.mlink.MLinkDomeOrderCollectConnection;
import com.qualevex.mlink.tot.common.YDMAProgressBar;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.common.YDMAStringUtil;
import com.qualevex.mlink.tot.common.YDMATimeUtil;
import com.qualevex.mlink.tot.data.excel.MyDataManagerFactory;
import com.qualevex.mlink.tot.data.excel.MyExcelManager;
import com.qualevex.mlink.tot.ui.ProductOwnerClanDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JTextArea;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;

/**
 * Holds no instance fields of its own, so every caller that goes through get() shares the static
 * HTTP client and account fields below.
 */
public class OwnerClanCommon {

	/**
	 * Private, so the eager instance below is the only one created inside this class.
	 */
	private OwnerClanCommon() {
	}

	public static OwnerClanCommon instance = new OwnerClanCommon();

	public static OwnerClanCommon get() {
		return instance;
	}


	/**
	 * Account name and password used only by getMainAccountTokenOwnerclean; every other token
	 * request takes its credentials from a ShoppingMallDetailDto.
	 */
	private static String UserId = "YOUR_OWNERCLAN_ID";
	private static String UserPassword = "YOUR_OWNERCLAN_PASSWORD";


	/**
	 * Every OkHttp request in the class goes through this client, with connect, write and read
	 * timeouts of three minutes each; the Jsoup page and ajax calls do not use it.
	 */
	private final static OkHttpClient client = new OkHttpClient.Builder()
	        .connectTimeout(3, TimeUnit.MINUTES)
	        .writeTimeout(3, TimeUnit.MINUTES)
	        .readTimeout(3, TimeUnit.MINUTES)
	        .build();

	/**
	 * Gets a partner token first, then posts the seller account with an MD5 hash of the password
	 * instead of the plain text. The response body is only printed, so success is not checked; any
	 * exception is printed and rethrown to the caller.
	 */
	public void setRegisterUser(String shoppingid, String password) throws Exception {
		String token = getMainAccountTokenOwnerclean();

		// getMainAccountTokenOwnerclean throws on a failed call, so this check only catches a call
		// that completed with an empty body.
		if (token.equals("")) {
			throw new Exception("오너클랜 파트너사 계정의 토큰획득 실패!");
		}

		MediaType mediaType = MediaType.parse("application/json");

		String MD5 = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the hash covers the password's
			// bytes in that charset.
			md.update(password.getBytes());
			byte byteData[] = md.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// Adding 0x100 forces three hex digits and substring(1) drops the leading one,
				// giving a zero-padded pair: byte 0x0A gives 266, "10a", then "0a"; byte 0xFF
				// (read as 255 after the mask) gives 511, "1ff", then "ff". A 16-byte digest thus
				// becomes 32 lowercase hex characters.
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
			}

			MD5 = sb.toString();

			// The JSON is joined by hand and the user name is inserted as given, with userType
			// fixed to seller.
			String json = "{\r\n" + "    \"username\": \"" + shoppingid + "\",\r\n" + "    \"passwordHash\": \"" + MD5
			        + "\",\r\n" + "    \"userType\": \"seller\"\r\n" + "\r\n" + "}";

			RequestBody body = RequestBody.create(mediaType, json);
			Request request = new Request.Builder().url("https://api.ownerclan.com/v1/partner/registerUser")
			        .method("POST", body).addHeader("Authorization", "Bearer " + token)
			        .addHeader("Content-Type", "application/json").addHeader("accesskey", "YOUR_ACCESS_KEY")
			        .addHeader("secretkey", "YOUR_SECRET_KEY").build();
			try (Response response = client.newCall(request).execute()) {
				YDMAStringUtil.Print(response.body().string().toString());
			}
		} catch (Exception e) {
			YDMAStringUtil.Print(e.getMessage());
			throw e;
		}
	}

	/**
	 * Returns the whole response body as the token, with no JSON parsing. Any exception, including
	 * a failed connection, is replaced by a new exception with a fixed message, so the cause is
	 * not passed on.
	 */
	public String getMainAccountTokenOwnerclean() throws Exception {
		String token = "";
		try {
			String json = "{\"service\": \"ownerclan\", \"userType\": \"seller\", \"username\": \"" + UserId + "\", "
			        + "\"password\": \"" + UserPassword + "\"" + "}";
			// The request also sets its Content-Type header explicitly to application/json, so the
			// server sees that type whatever this media type yields.
			MediaType mediaType = MediaType.parse("");
			RequestBody body = RequestBody.create(mediaType, json);

			Request request = new Request.Builder().url("https://auth.ownerclan.com/auth")
			        .addHeader("Content-Type", "application/json").post(body).build();

			try (Response response = client.newCall(request).execute()) {
				token = response.body().string();
			}
		} catch (Exception e) {
			throw new Exception("오너클랜 파트너사 계정의 토큰획득 실패!");
		}

		return token;
	}

	/**
	 * Scrapes each order's product page through a browser login and fills price, image, delivery
	 * cost and option text on the dto. Only products found on sale are added to the returned list;
	 * sold-out or missing ones are updated in place but left out. Any error rethrows and drops the
	 * partial result, and the browser always quits in finally.
	 */
	public List<ShopOrderMstDto> getOwnerProd_parse(ShoppingMallDetailDto shopDto, List<ShopOrderMstDto> list)
	        throws Exception {
		List<ShopOrderMstDto> ret = new ArrayList<>();

		ChromeDriver driver = IShopCommonLogin.loginOwnerClan(shopDto.getShoppingid(), shopDto.getPassword(),
		        shopDto.getShopcd(), true);

		try {
			// The cookies of the browser session carry the login into the Jsoup page calls and
			// into second_option_set_ownerclan2.
			Map<String, String> cookies = ChromeScript.get().getCookies(driver);
			ShopPreferencesDto shopPreferencesDto = ShopCommonDao.get().getSystemConf();

			for (ShopOrderMstDto dto : list) {
				// setCompanyGoodsCd fills the company goods code from the system settings; the "W"
				// prefix test below relies on it being set first.
				MLinkCommon.get().setCompanyGoodsCd(dto, shopPreferencesDto);
				// One order without the "W" prefix throws and ends the whole batch, because the
				// outer catch rethrows. An empty code would also throw here, from substring(0, 1).
				if (!dto.getCompayny_goods_cd().substring(0, 1).equals("W")) {
					throw new Exception("오너클랜 상품이 아닙니다. 상품코드를 확인해 주세요. [" + dto.getCompayny_goods_cd() + "]");
				}

				Document body = Jsoup
				        .connect("https://ownerclan.com/V2/product/view.php?selfcode=" + dto.getCompayny_goods_cd())
				        .cookies(cookies).get();

				// Any of the three page markers marks the product as sold out with zeroed costs
				// and blank option text; this dto is not added to ret.
				if (body.toString().contains("alert('상품정보가 없습니다.')") || body.toString().contains("품절된 상품입니다")
				        || body.toString().contains("단종된 상품입니다")) {

					dto.setDosinstatus("품절");
					dto.setOrdimg("");
					dto.setDsGoods_cost("0");
					dto.setDsdelv_type("0");
					dto.setDsdelv_cost("0");
					dto.setDosinoption("");

				} else {
					String img = body.select("#showImage").attr("src");
					String price = "";

					// Only the second span under .m-price is read, with every non-digit removed:
					// "12,300원" becomes "12300". With fewer than two spans the price stays empty
					// and becomes "0" below.
					Elements priceElements = body.select(".m-price > span");
					if (priceElements.size() > 1) {
						String priceText = priceElements.get(1).text();
						price = priceText.replaceAll("[^0-9]", "");
						System.out.println(price);
					}

					String deliv_cost = body.select("input[name=deli_price]").attr("value");
					// Forcing "0" here keeps the Integer.parseInt calls in the option loops from
					// failing on an empty price.
					if (price.equals("")) {
						price = "0";
					}
					String option1 = body.select("#label1").text().replace(":", "").trim();
					String option2 = body.select("#label2") == null ? "" : body.select("#label2").text().replace(":", "");
					// Options come from the first select only; second-level values are fetched per
					// first-level value over ajax.
					Elements options = body.select("#option1 > option");
					String option = "";
					String sku_value = "";

					if (options.size() != 0) {

						// The first <option> is the placeholder entry, so it is skipped
						String[] optionName = new String[options.size() - 1];
						// The three arrays run parallel, each one shorter than the option list
						// because index 0 is skipped. Position k holds the display text, the
						// option-name attribute and the extra price of option k+1.
						String[] optionValueDisplay = new String[options.size() - 1];
						String[] optionPrice = new String[options.size() - 1];
						for (int i = 1; i < options.size(); i++) {
							optionValueDisplay[i - 1] = options.get(i).childNodes().get(0).toString().replace(":", "");
							optionName[i - 1] = options.get(i).attr("option-name");
							optionPrice[i - 1] = "0";

							// The extra price is the part after the first "+", digits only: "Red
							// (+1,000원)" splits into "Red (" and "1,000원)", giving "1000". Without
							// "(+" the extra stays "0".
							if (options.get(i).text().contains("(+")) {
								String[] add = options.get(i).text().split("\\+");
								optionPrice[i - 1] = add[1].replaceAll("[^0-9]", "");
							}
						}

						// A single option level gives header "[label1]" and one line per option
						// with an empty second value and base plus extra price: base 12300 and
						// extra 1000 give "Red==13300=0=0=0".
						if (option2.length() <= 0) {
							option = "[" + option1 + "]\n";
							for (int i = 0; i < optionName.length; i++) {
								int cost = Integer.parseInt(price) + (Integer.parseInt(optionPrice[i]));

								option += optionName[i] + "==" + cost + "=0=0=0" + "\n";
							}
						} else {

							// With a second label the header names both levels, and the value
							// lines are built from the ajax replies for each first-level display
							// value.
							option = "[" + option1 + "=" + option2 + "]\n";
							option = second_option_set_ownerclan2(option, optionValueDisplay, cookies, dto.getCompayny_goods_cd(), price);
						}

						sku_value = option;

					} else {

						// Without a select the product is treated as having no options, and the
						// single-item marker is stored as its SKU value.
						sku_value = "단품";
					}

					// A price of "0" means no price was found on the page, so the product is
					// marked sold out even though the page loaded.
					if (!price.equals("0")) {
						dto.setDosinstatus("판매중");
					} else {
						dto.setDosinstatus("품절");
					}

					dto.setOrdimg(img);
					dto.setDsGoods_cost(price);
					dto.setDsdelv_type("0");
					dto.setDsdelv_cost(deliv_cost);
					dto.setDosinoption(option);
					dto.setSku_value(sku_value);

					ret.add(dto);
				}
			}

		} catch (Exception e) {
			YDMAStringUtil.Print("Error : " + e.getMessage());
			throw e;
		} finally {
			driver.quit();
		}
		return ret;

	}

	/**
	 * For each first-level value, in order, posts it to the option ajax endpoint and adds one line
	 * per second-level entry. An IOException for one value is printed and that value is skipped;
	 * optionIndex still advances, so later values keep their positions. Other exceptions, such as
	 * a JSON parse error, reach the caller.
	 */
	private String second_option_set_ownerclan2(String option, String[] optionValue, Map<String, String> cookies, String prdcode, String price) {
		int optionIndex = 0;
		for (String val : optionValue) {

			try {
				// The first-level value is percent-encoded as a URI component, so spaces become
				// %20 rather than "+"; the product code is inserted as given.
				String form_data = "selfcode=" + prdcode + "&option1=" + encodeURIComponent(val);

				Connection.Response response = Jsoup.connect("https://ownerclan.com/V2/_ajax/option.php")
				        .cookies(cookies)
				        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36")
				        .header("Host", "ownerclan.com")
				        .header("Connection", "keep-alive")
				        .header("Accept", "application/json, text/javascript, */*; q=0.01")
				        .header("Content-Type", "application/x-www-form-urlencoded")
				        .header("Content-Length", "" + form_data.length())
				        .requestBody(form_data)
				        .method(Connection.Method.POST)
				        .ignoreContentType(true)
				        .followRedirects(true)
				        .execute();

				JsonParser jsonParser = new JsonParser();
				// The reply must be a JSON object with a "result" array; each element supplies
				// "name" and "option_price".
				JsonObject jsonObject = (JsonObject) jsonParser.parse(response.body());

				JsonArray jsonArray = jsonObject.get("result").getAsJsonArray();
				for (JsonElement data : jsonArray) {
					JsonObject optionObject = data.getAsJsonObject();

					String second_option_Name = optionObject.get("name").toString();
					// toString() on a JSON string keeps its quotes, and this substring removes
					// them: "\"L\"" becomes "L".
					second_option_Name = second_option_Name.substring(1, second_option_Name.length() - 1);

					// The option price is added to the base price: base 12300 and option_price
					// "500" give cost 12600, so the line reads "Red:L==12600=0=0=0".
					String second_option_price = optionObject.get("option_price").toString().replaceAll("\"", "");
					int cost = (Integer.parseInt(price) + (Integer.parseInt(second_option_price)));

					option += optionValue[optionIndex] + ":" + second_option_Name + "==" + cost + "=0=0=0" + "\n";
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			optionIndex++;
		}

		return option;
	}


	// Issues a new token only when the given one is empty
	public String getOwnerclanToken(ShoppingMallDetailDto dto, String token) {
		if (token.equals("")) {
			String json = "{\"service\": \"ownerclan\", \"userType\": \"seller\", \"username\": \"" + dto.getShoppingid()
			        + "\", " + "\"password\": \"" + dto.getPassword() + "\"" + "}";
			MediaType mediaType = MediaType.parse("");
			RequestBody body = RequestBody.create(mediaType, json);

			Request request = new Request.Builder().url("https://auth.ownerclan.com/auth")
			        .addHeader("Content-Type", "application/json").post(body).build();

			try (Response response = client.newCall(request).execute()) {
				token = response.body().string();
			} catch (Exception e) {
				e.printStackTrace();
				token = "";
			}

		}
		return token;
	}

	/**
	 * API version of the product lookup: runs the item GraphQL query per order and fills status,
	 * image, delivery type, returnability, box quantity, shipping fee, price and option text on
	 * each dto. Orders the API reports as unknown are skipped and left out of the result. A failed
	 * call or wrong prefix throws for the whole batch, and every exception is wrapped once more
	 * before leaving.
	 */
	public List<ShopOrderMstDto> getOwnerProd(String token, List<ShopOrderMstDto> list) throws Exception {
		List<ShopOrderMstDto> ret = new ArrayList<>();
		Request request = null;
		String sku_value = "";

		try {
			ShopPreferencesDto shopPreferencesDto = ShopCommonDao.get().getSystemConf();
			for (ShopOrderMstDto dto : list) {
				MLinkCommon.get().setCompanyGoodsCd(dto, shopPreferencesDto);
				if (!dto.getCompayny_goods_cd().substring(0, 1).equals("W")) {
					throw new Exception("오너클랜 상품이 아닙니다. 상품코드를 확인해 주세요. [" + dto.getCompayny_goods_cd() + "]");
				}
				String companycd = "";
				if (dto.getCompayny_goods_cd().contains("_")) {
					// The item key is the part before the first "_": "W123456_abc" gives
					// "W123456", and a code without "_" is used whole.
					companycd = dto.getCompayny_goods_cd().substring(0, dto.getCompayny_goods_cd().indexOf("_"));
				} else {
					companycd = dto.getCompayny_goods_cd();
				}

				String option = "";
				// Reset for every order so a previous order's options never carry over; sku_value
				// ends up describing the last option entry processed.
				sku_value = "단품";
				String query = getItemQuery(companycd);
				request = new Request.Builder()
				        .url("https://api.ownerclan.com/v1/graphql?query=" + query)
						.addHeader("Content-Type", "application/json").addHeader("Authorization", "Bearer " + token)
						.get().build();

				String body = "";
				int code = 0;
				try (Response response2 = client.newCall(request).execute();) {
					code = response2.code();
					body = response2.body().string();
				}

				// A non-200 reply or a gateway error page stops the whole batch, asking the user
				// to switch the API setting off in preferences.
				if (code != 200 || body.contains("502 ERROR")) {
					throw new Exception("오너클랜 API 주문 오류\n환경설정에서 오너클랜 API 사용 안함으로 선택 후 다시 시도해주세요.");
				}

				if (body.contains("No information found")) {
					continue;
				}

				JsonParser jsonParser = new JsonParser();
				JsonObject jsonObject = (JsonObject) jsonParser.parse(body);

				JsonObject jsonObject1 = (JsonObject) jsonObject.get("data");
				JsonObject jsonObject2 = (JsonObject) jsonObject1.get("item");

				String status = jsonObject2.get("status").getAsString();

				JsonArray imgArray = jsonObject2.getAsJsonArray("images");
				// Takes the first image only; an empty images array throws here and, through the
				// outer catch, ends the batch.
				String img = imgArray.get(0).getAsString();

				// Shipping type maps free to "1", uponArrival to "2" and anything else to "0", the
				// same codes getProductMappingEdit uses.
				dto.setDsdelv_type(jsonObject2.get("shippingType").getAsString().equals("free") ? "1"
				        : (jsonObject2.get("shippingType").getAsString().equals("uponArrival") ? "2" : "0"));
				// Returnable "true" maps to "1"; every other value, including "false", maps to
				// "2".
				dto.setOrder_etc_9(jsonObject2.get("returnable").getAsString().equals("true") ? "1" : "2");
				dto.setDsdelv_qty(jsonObject2.get("boxQuantity").getAsString());
				dto.setDsdelv_cost(jsonObject2.get("shippingFee").getAsString());

				if (status.equals("available")) {
					dto.setDosinstatus("판매중");
				} else {
					dto.setDosinstatus("품절");
				}
				dto.setDsGoods_cost(jsonObject2.get("price").getAsString());
				dto.setOrdimg(img);

				JsonArray array = (JsonArray) jsonObject2.get("options");

				// Each option entry adds one line. The header is written once, from the first
				// entry's attribute names, and the price is the option's own price from the API,
				// not base plus extra as in the page-scraping path.
				for (int i = 0; i < array.size(); i++) {
					JsonObject jsonObject3 = (JsonObject) array.get(i);

					JsonArray array2 = (JsonArray) jsonObject3.get("optionAttributes");

					if (array2.size() == 2) {
						String option1 = array2.get(0).getAsJsonObject().get("name").getAsString();
						String option2 = array2.get(1).getAsJsonObject().get("name").getAsString();

						String option_1 = array2.get(0).getAsJsonObject().get("value").isJsonNull() ? ""
						        : array2.get(0).getAsJsonObject().get("value").getAsString();
						String option_2 = array2.get(1).getAsJsonObject().get("value").isJsonNull() ? ""
						        : array2.get(1).getAsJsonObject().get("value").getAsString();

						String price = jsonObject3.get("price").getAsString();

						// For two attributes the SKU value joins the attribute names, such as
						// "Color:Size", and ownerClanSendOrderAPI later tests for that ":" to pick
						// two-level handling.
						sku_value = option1 + ":" + option2;
						if (option.equals("")) {
							option = "[" + option1 + "=" + option2 + "]" + "\n";
						}

						option += option_1 + "=" + option_2 + "=" + price + "=0=0=0" + "\n";
					} else if (array2.size() == 1) {
						String option1 = array2.get(0).getAsJsonObject().get("name").getAsString();
						// A null value falls back to the order's own SKU text, and "=" in a value
						// becomes "-" because "=" separates fields in the option line.
						String option_1 = array2.get(0).getAsJsonObject().get("value").isJsonNull() ? dto.getP_sku_value()
						        : array2.get(0).getAsJsonObject().get("value").getAsString().replaceAll("=", "-");

						String price = jsonObject3.get("price").getAsString();

						sku_value = option1;
						if (option.equals("")) {
							option = "[" + option1 + "]" + "\n";
						}

						option += option_1 + "=" + "=" + price + "=0=0=0" + "\n";
					} else {
						sku_value = "단품";
					}
				}

				dto.setDosinoption(option);
				dto.setSku_value(sku_value);

				ret.add(dto);

			}
			return ret;
		} catch (Exception e) {
			// Wrapping keeps the original exception as the cause, so the message seen upstream is
			// the cause's toString.
			throw new Exception(e);
		}
	}

	/**
	 * Serialized by Jackson with field visibility set to ANY, so the field names are the JSON keys
	 * of the createOrder input; renaming a field changes the request.
	 */
	public static class Products {
		List<Item> products = new ArrayList<>();
	}

	/**
	 * quantity and itemKey identify the line; optionAttributes holds one or two option values, and
	 * additionalAttributes holds a second value when it has to be sent separately.
	 */
	public static class Item {
		int quantity;
		String itemKey;
		List<String> optionAttributes = new ArrayList<>();
		List<String> additionalAttributes = new ArrayList<>();
	}

	/**
	 * Looks up an item by product code with a fresh token for the fixed shop id "shop0120" and
	 * returns its metadata vendorKey. toString() keeps the JSON quotes, so the result is the
	 * quoted form of the key. Any failure is printed and yields "".
	 */
	public String getOwnerclanProduct(int page, String prodCd) throws Exception {
		ShoppingMallDetailDto dto = ShopCommonDao.get().getShopDtlOneIdWithDome("shop0120");

		Request request = null;
		Response response = null;
		String venderCode = "";

		String query = getItemQuery(prodCd);
		// Here the whole query is percent-encoded before it is put in the URL.
		request = new Request.Builder()
		        .url("https://api.ownerclan.com/v1/graphql?query=" + encodeURIComponent(query))
				.addHeader("Content-Type", "application/json")
				.addHeader("Authorization", "Bearer " + getOwnerclanToken(dto, "")).get().build();

		try {
			response = client.newCall(request).execute();
			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = (JsonObject) jsonParser.parse(response.body().string());

			JsonObject dataObj = jsonObject.getAsJsonObject("data");
			JsonObject itemObj = dataObj.getAsJsonObject("item");
			JsonObject metadataObj = itemObj.getAsJsonObject("metadata");

			venderCode = metadataObj.get("vendorKey").toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (response != null) response.close();
		}
		return venderCode;
	}

	/**
	 * Builds the GraphQL item query; the product code is inserted between quotes as given.
	 * getOwnerProd reads status, images, shippingType, returnable, boxQuantity, shippingFee, price
	 * and options from it, and getOwnerclanProduct reads metadata.
	 */
	private String getItemQuery(String prodCd) {
		return "query testQuery {\n"
				+ "  item(key: \""+ prodCd + "\") {\n"
				+ "    createdAt\n" + "    updatedAt\n" + "    key\n" + "    name\n" + "    model\n"
				+ "    production\n" + "    origin\n" + "    id\n" + "    price\n" + "    pricePolicy\n"
				+ "    fixedPrice\n" + "    searchKeywords\n" + "    category {\n"
				+ "      key\n" + "      name\n" + "      fullName\n" + "    }\n" + "    content\n"
				+ "    shippingFee\n" + "    shippingType\n" + "    images(size: large)\n" + "    status\n"
				+ "    options {\n" + "      optionAttributes {\n" + "        name\n" + "        value\n"
				+ "      }\n" + "      price\n" + "      quantity\n" + "    }\n" + "    taxFree\n"
				+ "    adultOnly\n" + "    returnable\n" + "    noReturnReason\n"
				+ "    guaranteedShippingPeriod\n" + "    openmarketSellable\n" + "    boxQuantity\n"
				+ "    attributes\n" + "    closingTime\n" + "    returnCriteria\n" + "    metadata\n" +
				"  }\n" + "}";
	}


	/**
	 * Filters out sold-out orders and repeated delivery addresses, then sends by API when no
	 * browser is given, or through the Excel upload and browser payment when one is. The parsing
	 * path receives the full list, not only the filtered keys.
	 */
	public void ownerClanSendOrder(List<ShopOrderMstDto> list, ShoppingMallDetailDto shopdto, YDMAProgressBar console,
	        ChromeDriver driver) throws Exception {

		List<String> keys = ownerCheckSoldout(list, console);
		// An empty key list means every order was sold out or had no status, so nothing is sent.
		if (keys.size() == 0) {
			setValue(console, "[오너클랜] 품절 상품 및 동일 배송지를 제외한 주문이 없어 종료합니다.", 0);
			return;
		}
		if (driver == null) {
			setValue(console, "[오너클랜 - " + shopdto.getShoppingid() + "] API 방식으로 주문합니다.", 0);
			ownerClanSendOrderAPI(list, shopdto, console, keys);
		} else {

			setValue(console, "[오너클랜 - " + shopdto.getShoppingid() + "] 파싱 방식으로 주문합니다.", 0);
			ownerClanSendOrderParsing(list, shopdto.getShopseq(), driver, console);
		}

	}

	/**
	 * A null cookie map selects the API path; any cookie map, even an empty one, selects page
	 * parsing.
	 */
	public List<ShopOrderMstDto> ownerClanCollectOrder(List<ShopOrderMstDto> list, ShoppingMallDetailDto shopdto,
	        Map<String, String> cookies, YDMAProgressBar console, boolean isAll) throws Exception {

		if (cookies == null) {
			setValue(console, "[오너클랜 - " + shopdto.getShoppingid() + "] API 방식으로 주문 수집합니다.", 0);
			return ownerClanCollectOrderApi(list, shopdto, console, isAll);
		}

		else {
			setValue(console, "[오너클랜 - " + shopdto.getShoppingid() + "] 파싱 방식으로 주문 수집합니다.", 0);
			return ownerClanCollectOrderParsing(list, shopdto, cookies, console, isAll);
		}
	}

	/**
	 * Returns one key per distinct recipient, built from name, mobile, phone and address run
	 * together, over orders whose status is set and not sold out. distinct() keeps first-seen
	 * order, so two orders to one address give one key. An error is logged and an empty list
	 * returned.
	 */
	public List<String> ownerCheckSoldout(List<ShopOrderMstDto> list, YDMAProgressBar console) throws Exception {

		List<String> keys = new ArrayList<>();

		try {

			keys = list.stream()
			        .filter(d -> d.getDosinstatus() != null && !d.getDosinstatus().equals("품절"))
			        .map(p -> p.getReceive_name() + p.getReceive_cel() + p.getReceive_tel() + p.getReceive_addr())
			        .distinct().collect(Collectors.toList());
			setValue(console, "품절 상품 및 동일 배송지 제외 " + keys.size() + "건의 주문정보 전송을 시작합니다.", 0);
		} catch (Exception e) {

			setValue(console, "품절 및 동일 배송지 체크 중 에러 발생 (" + e + ")", 0);
		}

		return keys;
	}

	/**
	 * Sends one createOrder mutation per recipient key and saves each returned product back onto
	 * its local order with the remote key and new status. page counts products confirmed by the
	 * API and feeds the final summary.
	 */
	public void ownerClanSendOrderAPI(final List<ShopOrderMstDto> list, ShoppingMallDetailDto shopdto,
	        YDMAProgressBar console, final List<String> keys) throws Exception {

		int page = 0;
		// Orders going to the same recipient and address are sent together
		final Map<String, List<ShopOrderMstDto>> mapList = list.stream()
		        .collect(Collectors.groupingBy(
		                p -> p.getReceive_name() + p.getReceive_cel() + p.getReceive_tel() + p.getReceive_addr()));

		String token = getOwnerclanToken(shopdto, "");
		if (token.equals("")) {
			setValue(console, "[오너클랜] API 주문 처리 중 토큰 발급에 실패했습니다. 잠시 후 다시 시도하시거나, 환경설정에서 파싱 방식으로 전환해 주세요.", 0);
			return;
		}

		for (String key : keys) {
			Products orderProduct = new Products();

			List<ShopOrderMstDto> productList = mapList.get(key);
			ShopOrderMstDto orderDto = productList.get(0);

			List<String> notes = new ArrayList<>();
			StringBuilder noteBuilder = new StringBuilder();

			for (ShopOrderMstDto dto : productList) {
				Item item = new Item();
				// Integer.parseInt throws on an empty or non-numeric count, and nothing in this
				// method catches it.
				item.quantity = Integer.parseInt(dto.getSale_cnt());
				String compKey =  dto.getCompayny_goods_cd();
				item.itemKey = compKey.contains("_") ? compKey.substring(0, compKey.indexOf("_")) : compKey;

				// A ":" in the SKU value marks two option levels. When the chosen values also
				// contain ":", both go in optionAttributes; otherwise the chosen SKU text is read
				// in the form "Color/Red,Size/L", sending "Red" as the option and "L" as an
				// additional attribute.
				if(dto.getSku_value().contains(":")) {
					String[] options = dto.getSku_value().split(":");

					if(dto.getP_sku_value2().contains(":")) {

						String[] option = dto.getP_sku_value2().split(":");

						item.optionAttributes.add(option[0]);
						item.optionAttributes.add(option[1]);

					}else {

						// Only when the chosen SKU text holds the second option name is it split;
						// otherwise the item goes out with no option values.
						if(dto.getP_sku_value().contains(options[1])) {

							String[] second_option = dto.getP_sku_value().split(",");

							String[] first_option = second_option[0].split("/");
							second_option = second_option[1].split("/");

							item.optionAttributes.add(first_option[1]);
							item.additionalAttributes.add(second_option[1]);
						}

					}

				}else if(!dto.getSku_value().equals("단품")) {

					item.optionAttributes.add(dto.getP_sku_value2());

				}

				orderProduct.products.add(item);

				// notes keeps the order ids in item order, and the response loop consumes them by
				// position. noteBuilder joins them with "/", such as "A1/A2", for the order note.
				String orderId = dto.getOrder_id();
				noteBuilder.append(notes.isEmpty() ? orderId : "/" + orderId);
				notes.add(orderId);
			}
			ObjectMapper mapper = new ObjectMapper();
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

			String jsonProduct = mapper.writeValueAsString(orderProduct);
			// Removing the outer braces turns {"products":[...]} into "products":[...], which
			// buildCreateOrderMutation inserts as a member of the input object.
			jsonProduct = jsonProduct.substring(1, jsonProduct.length() - 1);

			MediaType mediaType = MediaType.parse("application/json");

			// The mobile number is preferred and the landline used only when it is empty; for
			// recipients, both numbers are also part of the grouping key.
			String userNum = orderDto.getUser_cel().isEmpty() ? orderDto.getUser_tel() : orderDto.getUser_cel();
			String recNum = orderDto.getReceive_cel().isEmpty() ? orderDto.getReceive_tel()
			        : orderDto.getReceive_cel();

			RequestBody body = RequestBody
			        .create(mediaType, buildCreateOrderMutation(orderDto, userNum, recNum, noteBuilder.toString(), jsonProduct));

			Request request = new Request.Builder().url("https://api.ownerclan.com/v1/graphql")
			        .addHeader("Authorization", "Bearer " + token).addHeader("Content-Type", "application/json")
			        .post(body).build();
			try (Response response = client.newCall(request).execute()) {


			if (response.code() == 200) {

				JsonParser jsonParser = new JsonParser();
				JsonObject jsonObject = jsonParser.parse(response.body().string()).getAsJsonObject();


				// A null data member means the order was not created. The logged text names
				// insufficient reserve or an unexpected error, and only the group's first order is
				// marked "-1".
				if (!jsonObject.get("data").isJsonNull()) {
					final JsonObject dataObj = jsonObject.getAsJsonObject("data");
					final JsonArray orderArray = dataObj.getAsJsonArray("createOrder");

					// noteIndex is declared outside the loop over returned orders, so it runs on
					// across all of them. This assumes products come back in the same order they
					// were sent.
					int noteIndex = 0;
					for (JsonElement orderElem : orderArray) {
						JsonObject orderObj = orderElem.getAsJsonObject();
						final JsonArray productArray = orderObj.getAsJsonArray("products");

						List<ShopOrderMstDto> retList = new ArrayList<ShopOrderMstDto>();
						ShopOrderMstDto saveDto;

						for (final JsonElement prodElem : productArray) {
							JsonObject productObj = prodElem.getAsJsonObject();
							String itemKey = productObj.get("itemKey").getAsString();
							JsonArray optionAttrs = productObj.getAsJsonObject("itemOptionInfo")
									.getAsJsonArray("optionAttributes");
							final String ordNo = notes.get(noteIndex++);


							// The returned product is matched back by item key prefix, order id
							// and option text; two values are joined as "v1:v2" to compare with
							// the chosen SKU value. findAny().get() throws when no local order
							// matches, and that exception leaves the method.
							if(optionAttrs.size() == 2) {
								String option = optionAttrs.get(0).getAsJsonObject().get("value").getAsString() + ":"
							        + optionAttrs.get(1).getAsJsonObject().get("value").getAsString();
								saveDto = productList.stream().filter(d -> d.getCompayny_goods_cd().split("_")[0].equals(itemKey)
								        && d.getOrder_id().equals(ordNo) && d.getP_sku_value2().equals(option)).findAny().get();

							}else if(optionAttrs.size() == 1) {

								String option = optionAttrs.get(0).getAsJsonObject().get("value").getAsString();
								saveDto = productList.stream().filter(d -> d.getCompayny_goods_cd().split("_")[0].equals(itemKey)
								        && d.getOrder_id().equals(ordNo) && d.getP_sku_value2().equals(option)).findAny().get();
							}else {

								saveDto = productList.stream().filter(d -> d.getCompayny_goods_cd().split("_")[0].equals(itemKey)
								        && d.getOrder_id().equals(ordNo)).findAny().get();
							}

							// Stores the remote order key with "-" and the shop sequence, such as
							// "K123-7"; collection later splits on "-" to get the key back.
							saveDto.setDosinOrder_code(orderObj.get("key").getAsString() + "-" + shopdto.getShopseq());
							saveDto.setOrder_status("500");
							saveDto.setDs_order_status("오너신규");
							saveDto.setResult_code("1");

							page++;
							String headerText = " → 처리되었습니다.\n     ";
							String comment = String.format("수취인명 : %s | 주문번호 : %s | 상품코드 : %s | 수량 : %s",
							        saveDto.getReceive_name(), saveDto.getDosinOrder_code(), saveDto.getCompayny_goods_cd(),
									saveDto.getSale_cnt());

							setValueAndJobLog(console, headerText + comment, page, saveDto, "ORD_DOME_SEND", "성공", comment);

							retList.add(saveDto);
						}

						// Saves the products of each returned order as one batch, before moving on
						// to the next order.
						ShopOrderDao.get().SaveOrUpdate(retList);
					}


				}else {
					String comment = String.format("수취인명 : %s | 상품코드 : %s | 수량 : %s | 전송내용 : %s",
					        orderDto.getReceive_name(), orderDto.getCompayny_goods_cd(), orderDto.getSale_cnt(),
							"적립금이 부족하거나 예상치 못한 오류가 발생했습니다.");

					setValue(console, comment, page);
					orderDto.setResult_code("-1");
				}

			} else {

				// A non-200 reply skips only this recipient group; later groups are still sent.
				setValue(console, "오너클랜 API 주문 처리 중 오류 발생(CODE : " + response.code() + ") 해당 주문은 스킵됩니다.", 0);
			}
			}

		}
		setValue(console, "---------------------------------------------------------------------------------------", page);
		setValue(console, String.format("[오너클랜 결과] 주문 건수 %s건 입니다.", page), page);

	}

	/**
	 * Runs the browser path in a fixed order: write the Excel file, upload it, pay, then look the
	 * new orders up by the uploaded reference. Each step's failure is logged and ends the run.
	 * Exceptions are logged rather than thrown, and the driver always quits here, including the
	 * one passed in by the caller.
	 */
	private void ownerClanSendOrderParsing(List<ShopOrderMstDto> list, String shopseq, ChromeDriver driver,
	        YDMAProgressBar console) throws Exception {
		try {

			if (!ownerCreateExcelFile(list, console)) {
				setValue(console, "오너클랜 엑셀 파일 생성 중 에러가 발생하였습니다.", 0);
				return;
			}

			if (!ownerRegExcelFile(driver, console)) {
				setValue(console, "오너클랜 엑셀 파일 등록 중 에러가 발생하였습니다.", 0);
				return;
			}
			if (!ownerPay(list, driver, console)) {
				setValue(console, "오너클랜 결제 처리 중 에러가 발생하였습니다.", 0);
				return;
			}

			// The cookies are taken after payment, so the ajax lookups run in the same logged-in
			// session.
			final List<ShopOrderMstDto> retList = fetchOrdersAfterParsing(list, ChromeScript.get().getCookies(driver),
			        shopseq, console);

			if (retList.size() > 0) {
				ShopOrderDao.get().SaveOrUpdate(retList);
			}

		} catch (Exception e) {
			e.printStackTrace();
			setValue(console, "오너클랜 파싱 오더 전체 중 오류 발생: " + e.getMessage(), 0);
		} finally {

			driver.quit();
		}
	}

	/**
	 * Looks up each order's remote status by its stored key and copies delivery company, tracking
	 * number and status onto it. Orders that fail any step are marked "-1" and left out; ret holds
	 * the matched ones. A missing token ends the run at once with an empty list.
	 */
	public List<ShopOrderMstDto> ownerClanCollectOrderApi(List<ShopOrderMstDto> list, ShoppingMallDetailDto shopdto,
	        YDMAProgressBar console, boolean isAll) throws Exception {

		int page = 0;
		List<ShopOrderMstDto> ret = new ArrayList<>();
		String token = getOwnerclanToken(shopdto, "");
		if (token.equals("")) {
			setValue(console, "오너클랜 API 주문 수집 중 토큰 발급 실패로 요청을 중단합니다. 잠시 후 재시도 하거나 환경설정에서 파싱 방식으로 변경 후 시도해주세요", 0);
			return ret;
		}

		JsonParser jsonParser = new JsonParser();
		ShopPreferencesDto conf = ShopCommonDao.get().getSystemConf();
		boolean useProdCopy = false;
		// With product copy enabled, local goods codes carry two parts joined by "_", and
		// prodcpy_loc decides which part equals the remote item key.
		if(conf.getProdcpyyn().equals("Y")) {
			useProdCopy = true;
		}


		for (ShopOrderMstDto dto : list) {
			if (!dto.getCompayny_goods_cd().substring(0, 1).equals("W")) {
				setValue(console, "오너클랜 상품이 아닙니다. 상품코드를 확인해 주세요. [" + dto.getCompayny_goods_cd() + "]", 0);
				continue;
			}

				// Reads the remote key back from the key-shopseq form written at send time:
				// "K123-7" gives "K123".
				String orderCode = dto.getDosinOrder_code().contains("-")
				        ? dto.getDosinOrder_code().split("-")[0] : dto.getDosinOrder_code();

				String query = getOwnerclanApiQuery(orderCode);

				Request request = new Request.Builder()
						.url("https://api.ownerclan.com/v1/graphql?query=" + query)
						.addHeader("Content-Type", "application/json")
						.addHeader("Authorization", "Bearer " + token).get().build();

				String body = "";
				try (Response response2 = client.newCall(request).execute();) {
					if (response2.code() != 200) {
						setValue(console, "오너클랜 API방식으로 수집 중 [" + orderCode + "] 에러 발생(" + response2.code() + ") - 해당 건은 스킵됩니다.",
						        page);
						dto.setResult_code("-1");
						// continue inside try-with-resources still closes the response before the
						// next order.
						continue;
					} else {
						body = response2.body().string();


						JsonObject jsonObject = (JsonObject) jsonParser.parse(body);

						// A GraphQL error still comes with HTTP 200, so the errors array is
						// checked before data is read.
						if (jsonObject.has("errors")) {
				            JsonArray errors = jsonObject.getAsJsonArray("errors");
				            String message = errors.get(0).getAsJsonObject().get("message").getAsString();
							setValue(console, "도매주문번호 [" + orderCode + "] API 방식으로 수집 중 에러 발생(" + message + ")",
									page);
				            dto.setResult_code("-1");
				            continue;
				        }


						JsonObject data = jsonObject.getAsJsonObject("data");
						JsonObject orderInfo = data.getAsJsonObject("order");

						JsonArray products = orderInfo.getAsJsonArray("products");

						String ownerOrderNo = orderInfo.get("key").getAsString();

				        JsonObject shippingInfo = orderInfo.getAsJsonObject("shippingInfo");
				        JsonObject recipient = shippingInfo.getAsJsonObject("recipient");

				        // Find the ordered product whose item key matches this order's goods code
				        JsonObject resultObject = null;
				        for (int i = 0; i < products.size(); i++) {

				        	JsonObject itemKey = (JsonObject) products.get(i);
							String itemKeyValue = itemKey.get("itemKey").getAsString();
							String companyGoodsCd = dto.getCompayny_goods_cd();

					        if(useProdCopy) {
						        // Without "_" both parts are the whole code. For "W123_X9",
						        // "right" compares "W123" and any other setting compares "X9"; the
						        // first product that matches is used.
						        String[] parts = companyGoodsCd.contains("_") ? companyGoodsCd.split("_") : new String[]{companyGoodsCd, companyGoodsCd};
						        if(("right".equals(conf.getProdcpy_loc()) && parts[0].equals(itemKeyValue)) ||
						           (!"right".equals(conf.getProdcpy_loc()) && parts[1].equals(itemKeyValue))) {
						            resultObject = itemKey;
						            break;
						        } else {
						            continue;
						        }
					        }else {
					        	if(companyGoodsCd.equals(itemKeyValue)) {
						            resultObject = itemKey;
						            break;
					        	}
					        }

				        }

						if (resultObject == null) {

							setValue(console,
							        "API 수집 결과, 자체상품코드와 매칭되는 항목이 없습니다. 확인 바랍니다.",
									page);
							dto.setResult_code("-1");
							continue;
						}

						String name = recipient.get("name").getAsString();
						String prodNo = resultObject.get("itemKey").getAsString();
						// A second check across the whole list requires an order whose goods code
						// contains the item key, whose receiver contains the recipient name and
						// whose stored code contains the remote key. Only the loop's own dto is
						// updated.
						List<ShopOrderMstDto> order = list.stream().filter(d -> {
				            String goodsCd = d.getCompayny_goods_cd();
				            String receiver = d.getReceive_name();
				            String domeOrderCode = d.getDosinOrder_code();

				            return goodsCd != null && goodsCd.contains(prodNo)
				                   && receiver != null && receiver.trim().contains(name.trim())
				                   && domeOrderCode != null && domeOrderCode.contains(ownerOrderNo);
				        }).collect(Collectors.toList());


						if (!order.isEmpty()) {
							dto.setDelivery_id("");
							dto.setInvoice_no("");

					        List<ShopDeliveryDto> datasource = ShopCommonDao.get().getExpress(dto.getShopid());
							String status = orderInfo.get("status").getAsString();
						    String trackingNumber = ShopCommon.jsonElementNullStr(resultObject.get("trackingNumber"));
						    String shippingCompany = ShopCommon.jsonElementNullStr(resultObject.get("shippingCompanyName"));

						    // Status 402 is set only when both a delivery company id and a
						    // tracking number were found. A tracking number without a known
						    // company keeps the invoice and logs a warning.
						    boolean isShipped = "shipped".equals(status);
						    boolean hasTracking = !trackingNumber.isEmpty();

						    if (isShipped) {
						        ShopDeliveryDto delvName = MLinkDomeOrderCollectConnection.get().findDelvName(dto, shippingCompany, datasource);
						        boolean validDelv = delvName != null && delvName.getDlvID() != null && !delvName.getDlvID().isEmpty();

						        dto.setDelivery_id(validDelv ? delvName.getDlvID() : "");
						        dto.setInvoice_no(trackingNumber);
						        if (!dto.getDelivery_id().isEmpty() && !dto.getInvoice_no().isEmpty()) {
						            dto.setOrder_status("402");
						        }

						        if (!validDelv) {
						            setValue(console, "API 방식으로 배송 업체 정보를 가져오는 중 오류가 발생하였습니다. 확인부탁드립니다.", page);
						        }

						        page++;
						        dto.setDs_order_status(getStatus(status));
						        dto.setResult_code("1");
						    } else {
						        dto.setDs_order_status(getStatus(status));
						        // A preparing order that already has a tracking number is treated
						        // like a shipped one; without one it gets status 501. Other
						        // statuses only receive the label from getStatus.
						        if ("preparing".equals(status) && hasTracking) {
						            ShopDeliveryDto delvName = MLinkDomeOrderCollectConnection.get().findDelvName(dto, shippingCompany, datasource);
						            boolean validDelv = delvName != null && delvName.getDlvID() != null && !delvName.getDlvID().isEmpty();

						            dto.setDelivery_id(validDelv ? delvName.getDlvID() : "");
						            dto.setInvoice_no(trackingNumber);

						            if (!dto.getDelivery_id().isEmpty() && !dto.getInvoice_no().isEmpty()) {
						                dto.setOrder_status("402");
						            }

						            if (!validDelv) {
						                setValue(console, "API 방식으로 배송 업체 정보를 가져오는 중 오류가 발생하였습니다. 확인부탁드립니다.", page);
						            }
						        } else if ("preparing".equals(status)) {
						            dto.setOrder_status("501");
						        }

						        page++;
						        dto.setResult_code("1");
						    }

						    // The invoice number was reset to "" above, so this chooses between
						    // the message without and with tracking details.
						    if (dto.getInvoice_no().equals("")) {
						        MLinkDomeOrderCollectConnection.get().showDomeMessage(dto, page, "", false, console);
						    } else {
						        MLinkDomeOrderCollectConnection.get().showDomeMessage(dto, page, "", true, console);
						    }

                            ret.add(dto);

						} else {
							setValue(console, "API 수집 중 자체상품코드, 수령인, 주문번호 매칭이 되지 않았습니다. 확인 바랍니다. ",page);
							dto.setResult_code("-1");

						}
					}

				}
		}

		// The summary lines are left out when the caller runs this as part of a larger batch.
		if (!isAll) {
			setValue(console, "---------------------------------------------------------------------------------------", page);
			setValue(console, String.format("[결과] 동기화 %s건 입니다.", page), page);
		}

		return ret;
	}

	/**
	 * Page-scraping version of collection: searches the order list ajax endpoint for each order's
	 * remote key between the dto's start and end dates and reads the first hit. The first
	 * exception stops the whole loop and returns what was collected so far; it is logged, not
	 * thrown.
	 */
	public List<ShopOrderMstDto> ownerClanCollectOrderParsing(final List<ShopOrderMstDto> list,
	        ShoppingMallDetailDto shopdto, Map<String, String> cookies, YDMAProgressBar console, boolean isAll)
	        throws Exception {
		List<ShopOrderMstDto> ret = new ArrayList<>();
		int page = 0;
		try {
			JsonObject jsonObject;
			JsonParser parser = new JsonParser();
			jsonObject = new JsonObject();

			for (ShopOrderMstDto dto : list) {
				// page counts every order visited, including skipped ones, so the summary total is
				// the list size reached.
				page++;
				List<ShopDeliveryDto> datasource = ShopCommonDao.get().getExpress(dto.getShopid());

				if (!dto.getCompayny_goods_cd().substring(0, 1).equals("W")) {
					setValue(console, "오너클랜 상품이 아닙니다. 상품코드를 확인해 주세요. [" + dto.getCompayny_goods_cd() + "]", page);
					continue;
				}
				String orderCode = dto.getDosinOrder_code().contains("-")
				        ? dto.getDosinOrder_code().split("-")[0] : dto.getDosinOrder_code();
				// The deliType value lists every delivery state with URL-encoded commas, and
				// searchType "al" searches by the order code.
				String param = "outputType=json&pageNum=1&listNum=10&ordGbn=A&startDate=" + dto.getStartDt()
				        + "&finishDate=" + dto.getEndDt() + "&deliType=N%2CS%2CY%2CE%2CD%2CC%2CB%2CR%2CZ"
				        + "&searchType=al" + "&searchKeyword=" + orderCode
				        + "&sortType=orderDate" + "&dateType=1" + "&deliLate=N";

				Connection.Response response = Jsoup.connect("https://ownerclan.com/V2/_ajax/getOrderList.php")
				        .cookies(cookies).requestBody(param).followRedirects(true).ignoreContentType(true)
				        .method(Connection.Method.POST).execute();
				if (response.statusCode() != 200) {
					setValue(console,
					        "오너클랜 주문번호 [" + orderCode + "] 수집 중  응답 코드 200을 받지 못해 건너뜁니다. CODE [" + response.statusCode() + "]",
							page);
					continue;
				}

				String body = response.body();
				jsonObject = (JsonObject) parser.parse(body);

				// An order that is not found is skipped and left out of the result, with no
				// message.
				if (jsonObject.get("listCnt").getAsInt() == 0) {
					continue;
				}

				jsonObject = (JsonObject) jsonObject.get("orderList").getAsJsonArray().get(0);

				String status = jsonObject.get("deliGbn").getAsString();
				JsonArray prdArr = jsonObject.get("productList").getAsJsonArray();


				// Cleared first so the message choice below reflects only what this pass found.
				dto.setDelivery_id("");
				dto.setInvoice_no("");

				switch (status) {
				// "S" becomes 501 with a preparing label; a product row that already has a
				// tracking number and matches this order by owner_order_correct raises it to 402
				// with a delivered label.
				case "S":
					dto.setOrder_status("501");
					dto.setDs_order_status("배송준비");

					for (JsonElement ele : prdArr) {
						JsonObject obj = ele.getAsJsonObject();
						if (!ShopCommon.jsonElementNullStr(obj.get("deliNum")).equals("")
						        && owner_order_correct(obj, dto)) {
							String delv = obj.get("deliCom").getAsString();
							ShopDeliveryDto delvname = MLinkDomeOrderCollectConnection.get().findDelvName(dto, delv,
							        datasource);

							dto.setDelivery_id(delvname == null ? "" : delvname.getDlvID());
							dto.setInvoice_no(obj.get("deliNum").getAsString());
							dto.setOrder_status("402");
							dto.setDs_order_status("배송완료");

							if (delvname == null || delvname.getDlvID() == null
							        || delvname.getDlvID().equals("")) {
								setValue(console,
								        "파싱 방식으로 배송 업체 정보를 가져오는 중 오류가 발생하였습니다. 한번 확인 부탁드립니다.", page);

							}
						}
					}

					break;

				// "E" and "Y" fill delivery fields from every matching product row without
				// checking for a tracking number first.
				case "E":
				case "Y":
					for (JsonElement ele : prdArr) {
						JsonObject obj = ele.getAsJsonObject();
						if (owner_order_correct(obj, dto)) {
							String delv = obj.get("deliCom").getAsString();
							ShopDeliveryDto delvname = MLinkDomeOrderCollectConnection.get().findDelvName(dto, delv,
							        datasource);

							dto.setDelivery_id(delvname == null ? "" : delvname.getDlvID());
							dto.setInvoice_no(obj.get("deliNum").getAsString());
							dto.setOrder_status("402");
							dto.setDs_order_status("배송완료");

							if (delvname == null || delvname.getDlvID() == null
							        || delvname.getDlvID().equals("")) {
								setValue(console,
								        "파싱 방식으로 배송 업체 정보를 가져오는 중 오류가 발생하였습니다. 한번 확인 부탁드립니다.", page);

							}
						}
					}
					break;

				// These return and cancel states change only the remote status label; the local
				// order status stays as it was.
				case "B":
					dto.setDs_order_status("반품요청");
					break;
				case "C":
					dto.setDs_order_status("주문취소");
					break;
				case "D":
					dto.setDs_order_status("취소요청");
					break;
				case "R":
					dto.setDs_order_status("반품진행");
					break;
				case "Z":
					dto.setDs_order_status("반품완료");
					break;
				// "N" means not yet processed on the site and maps to local status 500.
				case "N":
					dto.setOrder_status("500");
					break;
				}

				if (dto.getInvoice_no().equals("")) {
					MLinkDomeOrderCollectConnection.get().showDomeMessage(dto, page, "", false, console);
				} else {
					MLinkDomeOrderCollectConnection.get().showDomeMessage(dto, page, "", true, console);
				}

				// Every order reaching this point counts as synced, whatever its status.
				dto.setResult_code("1");
				ret.add(dto);
			}

			if (!isAll) {
				setValue(console, "---------------------------------------------------------------------------------------",
						page);
				setValue(console, String.format("[결과] 동기화 %s건 입니다.", page), page);
			}

		} catch (Exception e) {
			e.printStackTrace();
			setValue(console, "오너클랜 동기화 중 에러가 발생하였습니다. [" + e + "]", page);
		}

		return ret;
	}

	/**
	 * Reads remote orders in the paid state created in the last seven days and returns those that
	 * look like repeats of local orders placed under a different remote key. Each remote product
	 * becomes one dto holding key-shopseq, created time, item key, quantity and sender and
	 * recipient names. A failed or error reply returns an empty list.
	 */
	public List<ShopOrderMstDto> syncOwnerClanOrders(final List<ShopOrderMstDto> list, ShoppingMallDetailDto shopdto,
	        YDMAProgressBar console) throws Exception {

		int page = 0;
		List<ShopOrderMstDto> ret = new ArrayList<>();

		List<ShopOrderMstDto> allOrderList = new ArrayList<>();

		String token = getOwnerclanToken(shopdto, "");
		if (token.equals("")) {
			setValue(console, "오너클랜 주문 동기화 중 API 토큰 발급에 실패하여 작업이 중단되었습니다. 잠시 후 다시 시도해 주세요.", 0);
			return ret;
		}

		JsonParser jsonParser = new JsonParser();

		ShopPreferencesDto conf = ShopCommonDao.get().getSystemConf();
		boolean useProdCopy = false;
		if(conf.getProdcpyyn().equals("Y")) {
			useProdCopy = true;
		}

		// 7 * 24 * 60 * 60 = 604800 seconds; both bounds are whole epoch seconds.
		long startDate = Instant.now().minusSeconds(7 * 24 * 60 * 60).getEpochSecond();
		long endDate = Instant.now().getEpochSecond();
		String status = "paid";
		// At most 100 orders are requested, with no paging beyond the first page.
		int first = 100;

		String query = syncOwnerclanQuery(startDate, endDate, first, status);

		Request request = new Request.Builder()
				.url("https://api.ownerclan.com/v1/graphql?query="+query)
				.addHeader("Content-Type", "application/json")
				.addHeader("Authorization", "Bearer " + token)
				.get().build();


		try(Response response2 = client.newCall(request).execute(); ){
			if (response2.code() != 200) {
				setValue(console, "오너클랜 주문 동기화 중 API 연결에 실패하여 작업이 중단되었습니다. (에러 코드 : " + response2.code() + ")", page);
				return ret;
			}

			String body = response2.body().string();
			JsonObject jsonObject = (JsonObject) jsonParser.parse(body);

			if (jsonObject.has("errors")) {
				JsonArray errors = jsonObject.getAsJsonArray("errors");
				String message = errors.get(0).getAsJsonObject().get("message").getAsString();
				setValue(console, "오너클랜 주문 동기화 데이터 처리 중 에러가 발생하였습니다. (에러 메세지 : " + message + ")", page);
				return ret;
			}

			 String seq = shopdto.getShopseq();
			 JsonObject data = jsonObject.getAsJsonObject("data");
			 JsonObject allOrders = data.getAsJsonObject("allOrders");
			 JsonArray edges = allOrders.getAsJsonArray("edges");

			 for (int i = 0; i < edges.size(); i++) {

			        JsonObject edge = edges.get(i).getAsJsonObject();
				    JsonObject node = edge.getAsJsonObject("node");

				    String orderKey = node.get("key").getAsString() + "-" + seq;
				    String createAt = node.get("createdAt").getAsString();

				    JsonArray productsArray = node.getAsJsonArray("products");

				    for (int k = 0; k < productsArray.size(); k++) {

				    	ShopOrderMstDto dto = new ShopOrderMstDto();
				    	JsonObject product = productsArray.get(k).getAsJsonObject();
				        String itemKeyValue = product.get("itemKey").getAsString();
				        String quantity = product.get("quantity").getAsString();

				        dto.setDosinOrder_code(orderKey);
				        // createdAt is parsed as epoch milliseconds; a non-numeric value is stored
				        // as the text "Invalid timestamp".
				        dto.setOrder_date(formatTimestampToDateTime(createAt));
						dto.setCompayny_goods_cd(itemKeyValue);
				        dto.setSale_cnt(quantity);

						JsonObject shippingInfo = node.getAsJsonObject("shippingInfo");
						String senderName = shippingInfo.getAsJsonObject("sender").get("name").getAsString();
				        String recipientName = shippingInfo.getAsJsonObject("recipient").get("name").getAsString();

				        dto.setUser_name(senderName);
				        dto.setReceive_name(recipientName);

				        allOrderList.add(dto);
				    }
			 }

		} catch (Exception e) {
			// An exception here is only printed, and the matching below runs over whatever orders
			// were collected before it.
			e.printStackTrace();
		}

		// An order placed on the site that matches a local order under a different order code is flagged as a possible duplicate
		for (ShopOrderMstDto allOrderDto  : allOrderList) {

			boolean isDuplicate = false;

			for (ShopOrderMstDto existingDto : list) {

				if (!existingDto.getCompayny_goods_cd().substring(0, 1).equals("W")) {
					continue;
				}

				// This rewrites the caller's own dto to the part that equals the remote item key.
				// Repeat passes keep it: "W123_X9" with "right" becomes "W123", and "W123" has no
				// "_", so it stays "W123".
				if(useProdCopy) {
					String companyGoodsCd = existingDto.getCompayny_goods_cd();
					String[] parts = companyGoodsCd.contains("_") ? companyGoodsCd.split("_") : new String[]{companyGoodsCd, companyGoodsCd};
							if(conf.getProdcpy_loc().equals("right")) {
								companyGoodsCd = parts[0];
							}else {
								companyGoodsCd = parts[1];
							}
							existingDto.setCompayny_goods_cd(companyGoodsCd);
				}

		        // A repeat is the same item, quantity, sender and recipient under a stored code
		        // that does not contain this remote key; the first such local order supplies shop
		        // ids and order id.
		        if (!existingDto.getDosinOrder_code().contains(allOrderDto.getDosinOrder_code())
		                && Objects.equals(existingDto.getCompayny_goods_cd(), allOrderDto.getCompayny_goods_cd())
		                && Objects.equals(existingDto.getSale_cnt(), allOrderDto.getSale_cnt())
		                && Objects.equals(existingDto.getUser_name(), allOrderDto.getUser_name())
		                && Objects.equals(existingDto.getReceive_name(), allOrderDto.getReceive_name())) {

                    isDuplicate = true;
                    allOrderDto.setShopid(existingDto.getShopid());
                    allOrderDto.setShopseq(existingDto.getShopseq());
                    allOrderDto.setShop_userid(existingDto.getShop_userid());
                	allOrderDto.setOrder_id(existingDto.getOrder_id());
		            break;
		        }
		    }

		    if (isDuplicate) {
		    	allOrderDto.setDs_order_status("중복 주문 의심");
                ret.add(allOrderDto);
		    }
		}

		return ret;

	}

	/**
	 * Returns the JSON body of the createOrder request. The query text uses "\\n" in the Java
	 * source so the JSON string holds escaped newlines, and the variables are joined by hand with
	 * escape() on every text field.
	 */
	private String buildCreateOrderMutation(ShopOrderMstDto orderDto, String userNum, String recNum, String note, String jsonProduct) {

		String query = "mutation CreateOrder($input: OrderInput!) {\\n"
				+ "  createOrder(input: $input) {\\n"
				+ "    key\\n"
				+ "    id\\n"
				+ "    products {\\n"
				+ "      quantity\\n"
				+ "      price\\n"
				+ "      shippingType\\n"
				+ "      itemKey\\n"
				+ "      productName\\n"
				+ "      itemOptionInfo {\\n"
				+ "        optionAttributes {\\n"
				+ "          name\\n"
				+ "          value\\n"
				+ "        }\\n"
				+ "        price\\n"
				+ "      }\\n"
				+ "      trackingNumber\\n"
				+ "      shippingCompanyCode\\n"
				+ "      shippingCompanyName\\n"
				+ "      shippedDate\\n"
				+ "      additionalAttributes {\\n"
				+ "        key\\n"
				+ "        value\\n"
				+ "      }\\n"
				+ "      taxFree\\n"
				+ "    }\\n"
				+ "    status\\n"
				+ "    shippingInfo {\\n"
				+ "      sender {\\n"
				+ "        name\\n"
				+ "        phoneNumber\\n"
				+ "        email\\n"
				+ "      }\\n"
				+ "      recipient {\\n"
				+ "        name\\n"
				+ "        phoneNumber\\n"
				+ "        destinationAddress {\\n"
				+ "          addr1\\n"
				+ "          addr2\\n"
				+ "          postalCode\\n"
				+ "        }\\n"
				+ "      }\\n"
				+ "      shippingFee\\n"
				+ "    }\\n"
				+ "    createdAt\\n"
				+ "    updatedAt\\n"
				+ "    note\\n"
				+ "    ordererNote\\n"
				+ "    sellerNote\\n"
				+ "    isBeingMediated\\n"
				+ "    adjustments {\\n"
				+ "      reason\\n"
				+ "      price\\n"
				+ "      taxFree\\n"
				+ "    }\\n"
				+ "    transactions {\\n"
				+ "      key\\n"
				+ "      id\\n"
				+ "      kind\\n"
				+ "      status\\n"
				+ "      amount {\\n"
				+ "        currency\\n"
				+ "        value\\n"
				+ "      }\\n"
				+ "      createdAt\\n"
				+ "      updatedAt\\n"
				+ "      closedAt\\n"
				+ "      note\\n"
				+ "    }\\n"
				+ "  }\\n"
				+ "}";

		String variables = "{\"input\":{"
				+ "\"sender\":{\"name\":\"" + escape(orderDto.getUser_name()) + "\","
				+ "\"phoneNumber\":\"" + escape(userNum) + "\","
				+ "\"email\":\"\"},"
				+ "\"recipient\":{"
				+ "\"name\":\"" + escape(orderDto.getReceive_name()) + "\","
				+ "\"phoneNumber\":\"" + escape(recNum) + "\","
				+ "\"destinationAddress\":{"
				+ "\"addr1\":\"" + escape(orderDto.getReceive_addr()) + "\","
				+ "\"addr2\":\"\","
				+ "\"postalCode\":\"" + escape(orderDto.getReceive_zipcode()) + "\""
				+ "}},"
				+ jsonProduct + ","
				+ "\"note\":\"" + escape(note) + "\","
				+ "\"sellerNote\":\"" + escape(orderDto.getVendorId()) + "\","
				+ "\"ordererNote\":\"" + escape(orderDto.getDelv_msg().replace("\n", " ")) + "\","
				+ "\"customsClearanceCode\":{"
				+ "\"type\":\"PersonalNumber\","
				+ "\"value\":\"P012345678910\""
				+ "}"
				+ "}"
				+ "}";

		return "{\"query\":\"" + query + "\",\"variables\":" + variables + "}";
	}

	private String escape(String str) {
	    // Backslashes must be doubled before quotes are escaped: a"b becomes a\"b, but escaping
	    // the quote first would turn its new backslash into two and give a\\"b, which closes the
	    // string early. null becomes "".
	    return str == null ? "" : str.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Writes one row per order to a fixed file under the application path, which ownerRegExcelFile
	 * uploads and then deletes. Column 13 holds the goods code plus "_" plus the order id, the
	 * reference fetchOrdersAfterParsing later searches by. Returns false on any error.
	 */
	private boolean ownerCreateExcelFile(List<ShopOrderMstDto> list, YDMAProgressBar console) throws Exception {

		String FILE_PATH = YDMASessonUtil.getAppPath() + "\\YDwmsData\\03.SabangNet\\template\\oc_order_excel.xlsx";

		try {
			setValue(console, "오너클랜 파싱 주문을 위해 엑셀 파일 생성합니다.", 0);

			XSSFWorkbook xlsxBook = new XSSFWorkbook();
			try (FileOutputStream excelFw = new FileOutputStream(new File(FILE_PATH))) {

				Sheet prodSheet = xlsxBook.createSheet("대량주문양식");
				int rowIndex = 0;

				for (ShopOrderMstDto dto : list) {

					Row row = prodSheet.createRow(rowIndex++);

					String option1 = "";
					String option2 = "";
					if (dto.getP_sku_value2() != null) {
						// The chosen option text is split on ":" into first and second values,
						// each with any trailing stock note removed.
						String[] options = dto.getP_sku_value2().split(":");
						if (options.length >= 1)
							option1 = cleanOption(options[0]);
						if (options.length >= 2)
							option2 = cleanOption(options[1]);
					}

					String[] values = { dto.getCompayny_goods_cd(),
					        dto.getSale_cnt(),
					        dto.getDelivery_method_str2(),
					        dto.getReceive_name(),
					        dto.getReceive_tel(),
					        dto.getReceive_cel(),
					        dto.getReceive_zipcode(),
					        dto.getReceive_addr(),
					        option1,
					        option2,
					        dto.getDelv_msg(),
					        dto.getNickname(),
					        dto.getCompayny_goods_cd() + "_" + dto.getOrder_id(),
					        "",
					        ""
					};

					// Writes exactly 15 cells, matching the length of values; the last two are
					// left blank.
					for (int i = 0; i < 15; i++) {

						Cell cell = row.createCell(i);
						cell.setCellValue(values[i]);

					}

				}

				xlsxBook.write(excelFw);

			}

			setValue(console, "오너클랜 엑셀 파일 생성을 성공하였습니다.", 0);
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		}
		return true;
	}

	 // Strips a trailing stock or quantity note such as "(재고 ..." from an option value
	 private String cleanOption(String option) {
	        if (option == null) return "";
	        if (option.contains("(재고")) {
	            return option.substring(0, option.lastIndexOf("(재고")).trim();
	        }
	        if (option.contains("(수량")) {
	        	return option.substring(0, option.lastIndexOf("(수량")).trim();
	        }
	        return option.trim();
	    }

	/**
	 * Uploads the file written by ownerCreateExcelFile through the site's upload form and submit
	 * script, waiting one second after each step with no other check that the upload finished. The
	 * file is deleted in finally whether or not the upload worked.
	 */
	private boolean ownerRegExcelFile(ChromeDriver driver, YDMAProgressBar console) throws Exception {

		File excel_file = new File(
		        YDMASessonUtil.getAppPath() + "\\YDwmsData\\03.SabangNet\\template\\oc_order_excel.xlsx");

		try {
			driver.get("https://ownerclan.com/V2/service/orderExcel.php");

			driver.findElementByName("excelUploadFile").sendKeys(excel_file.getPath());
			Thread.sleep(1000);

			driver.executeScript("fileUploadSubmit();", "");

			Thread.sleep(1000);

			setValue(console, "오너클랜 엑셀 파일 등록을 성공하였습니다.", 0);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {

			if (excel_file.exists()) {

				if (excel_file.delete()) {

					Thread.sleep(1000);
					YDMAStringUtil.Print("파일 삭제 성공");

				}

				else
					YDMAStringUtil.Print("파일 삭제 실패");
			}
		}

		return true;
	}

	/**
	 * Reads the order total and available reserve from the page left by the upload, stores a cost
	 * on every order, then applies the coupon link and clicks pay, accepting every alert. Returns
	 * false on any error, including too little reserve, after logging.
	 */
	private boolean ownerPay(List<ShopOrderMstDto> list, ChromeDriver driver, YDMAProgressBar console)
	        throws Exception {
		try {
			int t_price = extractIntValue(driver.findElement(By.cssSelector("#total-price-final")));
			int my_reserve = extractIntValue(driver.findElement(By.cssSelector("#myReserve")));
			WebElement deliElem, totElem;
			int deliveryPrice, totalPrice, productCost;
			String finalCost;

			for (int i = 0; i < list.size(); i++) {
				// Page rows are numbered from 1 as #idx_1, #idx_2, so list position i is assumed
				// to be the (i+1)th uploaded row, the order in which ownerCreateExcelFile wrote
				// them.
				deliElem = driver.findElement(By.cssSelector(getDeliveryPriceSelector(i + 1)));
				totElem = driver.findElement(By.cssSelector(getTotalPriceSelector(i + 1)));

				deliveryPrice = Integer.parseInt(deliElem.getAttribute("value"));
				totalPrice = Integer.parseInt(totElem.getAttribute("value"));
				// With total 15000 and delivery 3000 the product cost is 12000; a free-delivery
				// order stores "15000" and any other stores "12000".
				productCost = totalPrice - deliveryPrice;

				finalCost = list.get(i).getDelivery_method_str2().equals("무료") ? String.valueOf(productCost + deliveryPrice)
				        : String.valueOf(productCost);

				list.get(i).setWon_cost(finalCost);
			}

			if (t_price > my_reserve) {
				String msg = "적립금이 부족합니다. 충전 후에 다시 전송부탁드립니다.";
				setValue(console, msg, 0);
				throw new Exception(msg);
			}


			ChromeScript.get()
			        .addScript(
			                "document.querySelector(\"#order-payment > div.excel_coupon > div.coupon_box > div.inbox > dl > dd > a\").click()")
					.executeScripter(driver);
			// A half-second pause between the coupon click and the payment click.
			Thread.sleep(500);
			ChromeScript
			        .get().addScript("document.querySelector(\"#order-payment > div.excel_input > p > a\").click()")
					.executeScripter(driver);

			handleAllAlerts(driver);

		} catch (Exception e) {
			e.printStackTrace();
			return false;

		}

		return true;
	}

	/**
	 * After a browser order, finds each uploaded order in the last seven days by the
	 * goods-code-and-order-id reference from the Excel file and stores its remote key as
	 * key-shopseq. Every prefixed order is returned with result code 1, including those not found
	 * after five tries, which get status 201 and an empty code.
	 */
	public List<ShopOrderMstDto> fetchOrdersAfterParsing(List<ShopOrderMstDto> list, Map<String, String> cookies,
	        String shopseq, YDMAProgressBar console) {

		List<ShopOrderMstDto> ret = new ArrayList<>();
		try {

			int page = 0;

			setValue(console, "오너클랜 파싱 주문에 성공하여 " + list.size() + "건 조회 중입니다.", page);


			for (ShopOrderMstDto dto : list) {
				page++;

				// Orders without the "W" prefix are skipped and not returned.
				if (!dto.getCompayny_goods_cd().substring(0, 1).equals("W")) {
					setValue(console, "오너클랜 상품이 아닙니다. 상품코드를 확인하십시오. [" + dto.getCompayny_goods_cd() + "]", 0);
					continue;
				}

				String param = "outputType=json&pageNum=1&listNum=10&ordGbn=A&startDate="
				        + LocalDate.now().minusDays(7).toString() + "&finishDate=" + LocalDate.now().toString()
				        + "&deliType=N" + "&searchType=om" + "&searchKeyword="
				        + dto.getCompayny_goods_cd().concat("_" + dto.getOrder_id()) + "&sortType=orderDate"
				        + "&dateType=1" + "&deliLate=N";

				// Up to five attempts until the uploaded order shows up in the order list
				for (int i = 1; i < 6; i++) {
					Connection.Response response = Jsoup.connect("https://ownerclan.com/V2/_ajax/getOrderList.php")
					        .cookies(cookies).requestBody(param).followRedirects(true).ignoreContentType(true)
					        .method(Connection.Method.POST).execute();

					YDMAStringUtil.Print(response.body());

					JsonParser parser = new JsonParser();

					JsonObject jsonObject = (JsonObject) parser.parse(response.body());

					if (jsonObject.get("listCnt").getAsInt() != 0 && !jsonObject.get("orderList").getAsJsonArray()
					        .get(0).getAsJsonObject().get("orderCode").getAsString().isEmpty()) {

						jsonObject = (JsonObject) jsonObject.get("orderList").getAsJsonArray().get(0);

						String status = jsonObject.get("deliGbn").getAsString();

						// Only "N" (not yet processed) updates the order; any other state leaves
						// the dto as it was, and the loop still stops.
						switch (status) {
						case "N":
							dto.setOrder_status("500");
							dto.setDs_order_status("오너신규");
							dto.setDosinOrder_code(jsonObject.get("orderCode").getAsString() + "-" + shopseq);
							break;

						}

						break;

					} else {
						if (i == 5) {
							setValue(console, "5번 재시도를 하였으나, 알수 없는 오류로 읽기 실패 하였으니 사이트에서 확인바랍니다. ("
							        + dto.getOrder_id() + ")", page);
							dto.setOrder_status("201");
							dto.setDs_order_status("오너오류");
							dto.setDosinOrder_code("");
							break;

						} else {

							setValue(console, "주문 조회 실패, " + i + "번 재시도 중... (" + dto.getOrder_id() + ")", page);
							Thread.sleep(4000);
						}
					}

				}

				if (!dto.getDs_order_status().equals("배송완료")) {

					String headerText = " → 처리되었습니다.\n     ";
					String comment = String.format("주문코드 : %s | 수취인명 : %s | 도매몰상태 : %s ", dto.getDosinOrder_code(),
					        dto.getReceive_name(), dto.getDs_order_status());

					setValueAndJobLog(console, headerText + comment, page, dto, "ORD_DOME_SEND", "성공", comment);

				}

				dto.setResult_code("1");
				ret.add(dto);

			}

			setValue(console, "---------------------------------------------------------------------------------------", page);
			setValue(console, String.format("[오너클랜 결과] 주문 건수 %s건 입니다.", page), page);

		} catch (Exception e) {

			e.printStackTrace();
			// The failure message passes 100 as the progress value, and the orders finished before
			// the error are still returned.
			setValue(console, "주문 가져오기 도중에 오류가 발생하였습니다. 잠시 후에 다시 시도해 주세요.", 100);
		}

		return ret;
	}

	private int extractIntValue(WebElement element) {
		// Keeps digits only: "12,300원" gives 12300; text with no digits throws
		// NumberFormatException.
		return Integer.parseInt(element.getText().replaceAll("[^0-9]", ""));
	}

	private String getDeliveryPriceSelector(int index) {
		// The third hidden input in the sixth cell of the row's first line holds the delivery
		// price.
		return "#idx_" + index
		        + " > td:nth-child(2) > table > tbody > tr:nth-child(1) > td:nth-child(6) > input[type=hidden]:nth-child(3)";
	}

	private String getTotalPriceSelector(int index) {
		// Same row and cell as the delivery price, but the second hidden input holds the row
		// total.
		return "#idx_" + index
		        + " > td:nth-child(2) > table > tbody > tr:nth-child(1) > td:nth-child(6) > input[type=hidden]:nth-child(2)";
	}

	private void handleAllAlerts(ChromeDriver driver) {

		// Accepts alerts one after another until MLinkCommon reports none, since payment can raise
		// more than one.
		while (MLinkCommon.get().isAlertPresent(driver)) {
			driver.switchTo().alert().accept();

		}
	}

	/**
	 * Builds a one-line order query without newlines; each appended piece starts with spaces,
	 * which are the only thing separating field names, so a piece added without one would merge
	 * with the previous token.
	 */
	private String getOwnerclanApiQuery(String orderCode) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("query {").append("  order(key: \"" + orderCode + "\") {").append("    key").append("    id")
		        .append("    products {").append("      quantity").append("      price")
		        .append("      shippingType").append("      itemKey").append("      itemOptionInfo {")
		        .append("        optionAttributes {").append("          name").append("          value")
		        .append("        }").append("        price").append("      }").append("      trackingNumber")
		        .append("      shippingCompanyName").append("      shippedDate").append("      additionalAttributes {")
		        .append("        key").append("        value").append("      }").append("      taxFree")
		        .append("    }").append("    status").append("    shippingInfo {").append("      sender {")
		        .append("        name").append("        phoneNumber").append("        email").append("      }")
		        .append("      recipient {").append("        name").append("        phoneNumber")
		        .append("        destinationAddress {").append("          addr1").append("          addr2")
		        .append("          postalCode").append("        }").append("      }").append("      shippingFee")
		        .append("    }").append("    createdAt").append("    updatedAt").append("    note")
		        .append("    ordererNote").append("    sellerNote").append("    isBeingMediated")
		        .append("    adjustments {").append("      reason").append("      price").append("      taxFree")
		        .append("    }").append("    transactions {").append("      key").append("      id")
		        .append("      kind").append("      amount {").append("        currency").append("        value")
		        .append("      }").append("      createdAt").append("      updatedAt").append("      closedAt")
		        .append("      note").append("    }").append("  }").append("}");
		return queryBuilder.toString();
	}

	/**
	 * Dates go out as quoted strings, first as a number and status unquoted as a GraphQL enum:
	 * status "paid" yields status: paid.
	 */
	private String syncOwnerclanQuery(long startDate, long endDate, int first, String status) {
		StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("query {\n")
        	.append("  allOrders(dateFrom: \"").append(startDate).append("\", dateTo: \"").append(endDate).append("\", first: ").append(first).append(", status: ").append(status).append(") {\n")
            .append("    edges {\n")
            .append("      node {\n")
            .append("        key\n")
        	.append("        id\n")
            .append("        products {\n")
            .append("          quantity\n")
            .append("          price\n")
            .append("          shippingType\n")
            .append("          itemKey\n")
            .append("          itemOptionInfo {\n")
            .append("            optionAttributes {\n")
            .append("              name\n")
            .append("              value\n")
            .append("            }\n")
            .append("            price\n")
            .append("          }\n")
            .append("          trackingNumber\n")
            .append("          shippingCompanyName\n")
            .append("          shippedDate\n")
            .append("          additionalAttributes {\n")
            .append("            key\n")
            .append("            value\n")
            .append("          }\n")
            .append("          taxFree\n")
            .append("        }\n")
            .append("        status\n")
            .append("        shippingInfo {\n")
            .append("          sender {\n")
            .append("            name\n")
            .append("            phoneNumber\n")
            .append("            email\n")
            .append("          }\n")
            .append("          recipient {\n")
            .append("            name\n")
            .append("            phoneNumber\n")
            .append("            destinationAddress {\n")
            .append("              addr1\n")
            .append("              addr2\n")
            .append("              postalCode\n")
            .append("            }\n")
            .append("          }\n")
            .append("          shippingFee\n")
            .append("        }\n")
            .append("        createdAt\n")
            .append("        updatedAt\n")
            .append("        note\n")
            .append("        ordererNote\n")
            .append("        sellerNote\n")
            .append("        isBeingMediated\n")
            .append("        adjustments {\n")
            .append("          reason\n")
            .append("          price\n")
            .append("          taxFree\n")
            .append("        }\n")
            .append("        transactions {\n")
            .append("          key\n")
            .append("          id\n")
            .append("          kind\n")
            .append("          status\n")
            .append("          amount {\n")
            .append("            currency\n")
            .append("            value\n")
            .append("          }\n")
            .append("          createdAt\n")
            .append("          updatedAt\n")
            .append("          closedAt\n")
            .append("          note\n")
            .append("        }\n")
            .append("      }\n")
            .append("    }\n")
            .append("  }\n")
            .append("}\n");
		return queryBuilder.toString();
	}

	/**
	 * Maps remote order states to local labels; refundClosed and refunded share one label, and an
	 * unknown state gives "".
	 */
	private String getStatus(String status) {
		String value = "";

		switch (status) {
		case "placed":        value = "미처리"; 		break;
		case "paid":                 value = "오너신규"; 		break;
		case "preparing":     value = "발송준비"; 		break;
		case "shipped":           value = "발송완료";			break;
		case "cancelled":     value = "주문취소";			break;
		case "cancelRequested": value = "취소요청";			break;
		case "exchangeRequested": value = "교환요청";			break;
		case "exchanged": 		  value = "교환완료";			break;
		case "refundRequested": value = "반품요청";			break;
		case "refundAccepted":  value = "반품접수";			break;
		case "refundShipped":   value = "반품발송";			break;
		case "refundClosed":   value = "반품완료";			break;
		case "refunded": 			value = "반품완료";			break;

		}
		return value;
	}

	/**
	 * A product row matches when the local goods code contains its selfcode and the local SKU text
	 * contains its first option name. The second option name is checked only when order_etc_14 has
	 * a value.
	 */
	public Boolean owner_order_correct(JsonObject obj, ShopOrderMstDto dto) {

		if (dto.getCompayny_goods_cd().contains(obj.get("selfcode").getAsString())) {
			if (dto.getP_sku_value().contains(obj.get("opt1_name").getAsString())) {

				if ((dto.getOrder_etc_14()) == null || dto.getOrder_etc_14().isEmpty())
					return true;

				if (dto.getOrder_etc_14().contains(obj.get("opt2_name").getAsString())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Copies the current zip entry into the file until read returns -1 at the entry's end, leaving
	 * the zip stream open and ready for getNextEntry.
	 */
	private static void createFile(File file, ZipInputStream zis) throws Exception {

		try (FileOutputStream fos = new FileOutputStream(file)) {
			byte[] buffer = new byte[256];
			int size = 0;
			while ((size = zis.read(buffer)) > 0){
				fos.write(buffer, 0, size);
			}
		}catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Waits for the latest browser download to be a zip, unpacks each entry into path, and
	 * converts every product row of each workbook into a ProductItemDto. Sheet 0 holds products
	 * and sheet 1 category mappings, both read with start argument 2. The folder is deleted only
	 * after a successful run, and a workbook that does not load returns null.
	 */
	public ProductResultDto getProductMapping(Path path, JTextArea txtLog) throws Exception {
		String strPath = "";
		try {
			Thread.sleep(5000);
			strPath = ChromeExtention.getInstace().getLastFileAbsolutePath();
		} catch (Exception e) {
			throw new Exception("파일찾는데 오류가 발생하였습니다.");
		}

		// Wait with growing pauses while the downloaded file is not yet a zip
		for (int i=0; i < 10; i++) {
			// Up to ten checks, sleeping i seconds before each re-read (0, 1, ... 9, so at most 45
			// seconds); after the tenth check the path is used even if it is still not a zip.
			if (strPath.substring(strPath.lastIndexOf("."), strPath.length()).equals(".zip")) break;
			else {
				Thread.sleep(i*1000);
				strPath = ChromeExtention.getInstace().getLastFileAbsolutePath();
			}
		}


		ProductResultDto productResult = new ProductResultDto();

		FileInputStream fis = null;
        ZipInputStream zis = null;
        ZipEntry zipentry = null;
        try {
            String zipfile = path.toString();

            File zipFile = new File(strPath);
            fis = new FileInputStream(zipFile);
            zis = new ZipInputStream(fis);

            List<ProductItemDto> items = new ArrayList<ProductItemDto>();
            while((zipentry = zis.getNextEntry()) != null) {
                String filename = zipentry.getName();
                // Each entry is written into the path folder under its own entry name.
                File file = new File(zipfile, filename);


                createFile(file, zis);

                MyExcelManager myExcelManager = null;
                myExcelManager = MyDataManagerFactory.createExcelManager(file.getPath());

        		try {
            		myExcelManager.loadData();

            	} catch (Exception e) {
            		throw e;
            	}

        		if (myExcelManager.getWkbook() == null) return null;

            	List<List<String>> sheetContents = myExcelManager.getSheetContents(0, 2);
            	List<List<String>> categContents = myExcelManager.getSheetContents(1,2);
        		String price;
        		String limitprice;


            	txtLog.append(filename + "의 데이터(총 : "+sheetContents.size()+"건)를 변환중입니다....\n");
            	txtLog.setCaretPosition(txtLog.getDocument().getLength());


            	for (int i=0; i < sheetContents.size(); i++) {

            		try {
            			if(sheetContents.get(i).get(0).equals("")) {
            				continue;
            			}

            			ProductItemDto item = new ProductItemDto();
            			item.setSearch("shop0120");
            			item.setIcode(sheetContents.get(i).get(1));
                    	item.setCid(sheetContents.get(i).get(3));
                        item.setCateg_nm("");
                        item.setCate_depth("");
            			item.setIname(sheetContents.get(i).get(4));
            			item.setIcountry(sheetContents.get(i).get(9));
            			item.setMaker(sheetContents.get(i).get(11));
            			String[] image = new String[2];
            			image[0] = sheetContents.get(i).get(14).replaceAll("https", "http") ;
            			image[1] = sheetContents.get(i).get(13).replaceAll("https", "http") ;
            			item.setImg(image);
            			item.setContent(sheetContents.get(i).get(19));

            			price = sheetContents.get(i).get(37);
            			item.setPrice(price);
                        item.setPrice_consumer(price);
            			// Limit price compares column 37 with column 5: 10000 and 10000 give
            			// difference 0, so limit "0" and islimit "0"; 10000 and 12000 give limit
            			// "12000" and islimit "1".
            			limitprice = String.valueOf(YDMAStringUtil.convertToLong(price) - YDMAStringUtil.convertToLong(sheetContents.get(i).get(5)));
            			item.setLimit_price(limitprice.equals("0") ?"0": sheetContents.get(i).get(5));
            			item.setIslimit(limitprice.equals("0") ?"0" : "1");

            			if (sheetContents.get(i).get(24).trim().length() > 0) {
            				// "=" becomes "-" because "=" separates fields in the option text, and
            				// a "*" in the part before the first "**" marks two option levels.
            				sheetContents.get(i).set(24, sheetContents.get(i).get(24).trim().replaceAll("=", "-"));
            				StringBuffer sb = new StringBuffer();
            				String type = sheetContents.get(i).get(24).split("\\*\\*")[0];
		           			List<String> depth = Arrays.asList(type.split("\\*"));

		           			if (depth.size() > 1) {
		           				// The first line break of the title joins the two option names
		           				// with "=", the rest are removed, and a default second name is
		           				// added when there was only one.
		           				String title = sheetContents.get(i).get(23).replaceFirst("\n", "=");
		           				title = title.replace("\n", "");


		           				if (!title.contains("=")){
		           					title = title.concat("=").concat("옵션값");
		           				}
		           				sb.append("[" + title + "]"+"\n");
		           				List<String> options = Arrays.asList(sheetContents.get(i).get(24).split("\n"));
			           			for (int s= 0; s<options.size(); s++) {
			           				List<String> option = Arrays.asList(options.get(s).split("\\*"));
			           				// Two-level line: fields 0 and 1 are the values, price is base
			           				// plus field 3, and field 5 "Y" gives 0, otherwise 1. Base
			           				// 10000 with field 3 "500" gives "Red=L=10500=<limit>=0=0".
			           				sb.append(option.get(0)
			           						.concat("=").concat(option.get(1))
			           					.concat("=").concat(
			           							String.valueOf(
			           									YDMAStringUtil.convertToLong(price) +
			           									YDMAStringUtil.convertToLong(option.get(3))
			           							).concat("=" + item.getLimit_price() + "=0=")
			           							.concat(option.get(5).equals("Y") ? "0" : "1")
			           				).concat("\n"));
			           			}
		           			} else {
		           				sb.append("[" + sheetContents.get(i).get(23)+ "]" +"\n");
		           				List<String> options = Arrays.asList(sheetContents.get(i).get(24).split("\n"));
			           			for (int s= 0; s<options.size(); s++) {
			           				List<String> option = Arrays.asList(options.get(s).split("\\*"));
			           				// One-level line: field 0 is the value with an empty second
			           				// value, price is base plus field 2, and field 4 "Y" gives 0,
			           				// otherwise 1.
			           				sb.append(option.get(0)
			           						.concat("==").concat(
			           							String.valueOf(
			           									YDMAStringUtil.convertToLong(price) +
			           									YDMAStringUtil.convertToLong(option.get(2))
			           							 ).concat("=" + item.getLimit_price() + "=0=")
			           							 .concat(option.get(4).equals("Y") ? "0" : "1")
			           				).concat("\n"));
			           			}
		           			}
		           			item.setSelect_option(sb.toString());
		           			item.setText_option("");
            			}
                        item.setBrand(sheetContents.get(i).get(29));
                        // An empty tax column or the taxed label gives "0"; any other value gives
                        // "1".
                        item.setTax(sheetContents.get(i).get(31).equals("") ? "0" :(sheetContents.get(i).get(31).equals("과세")? "0":"1"));
                        item.setAdult(sheetContents.get(i).get(32).equals("18세이용가") ? "1":"0");
                        item.setItype(sheetContents.get(i).get(34).equals("")? "0" :(sheetContents.get(i).get(34).equals("신상품") ? "0":"1"));
                        item.setGosi_code(sheetContents.get(i).get(40));
                        // Unless column 41 is "Y", columns 42 to 63 fill gosi1 to gosi22 in order,
                        // stopping at the end of a short row; "Y" fills all 22 with the same
                        // see-details text.
                        if (!sheetContents.get(i).get(41).equals("Y")) {
                           for (int s=42; s<sheetContents.get(i).size(); s++) {
                              switch (s) {
                                 case 42: item.setGosi1(sheetContents.get(i).get(s));
                                	 break;
                                 case 43: item.setGosi2(sheetContents.get(i).get(s));
                                	 break;
                                 case 44: item.setGosi3(sheetContents.get(i).get(s));
                                	 break;
                                 case 45: item.setGosi4(sheetContents.get(i).get(s));
                                	 break;
                                 case 46: item.setGosi5(sheetContents.get(i).get(s));
                                	 break;
                                 case 47: item.setGosi6(sheetContents.get(i).get(s));
                                	 break;
                                 case 48: item.setGosi7(sheetContents.get(i).get(s));
                                	 break;
                                 case 49: item.setGosi8(sheetContents.get(i).get(s));
                                	 break;
                                 case 50: item.setGosi9(sheetContents.get(i).get(s));
                                	 break;
                                 case 51: item.setGosi10(sheetContents.get(i).get(s));
                                	 break;
                                 case 52: item.setGosi11(sheetContents.get(i).get(s));
                                	 break;
                                 case 53: item.setGosi12(sheetContents.get(i).get(s));
                                	 break;
                                 case 54: item.setGosi13(sheetContents.get(i).get(s));
                                	 break;
                                 case 55: item.setGosi14(sheetContents.get(i).get(s));
                                	 break;
                                 case 56: item.setGosi15(sheetContents.get(i).get(s));
                                	 break;
                                 case 57: item.setGosi16(sheetContents.get(i).get(s));
                                	 break;
                                 case 58: item.setGosi17(sheetContents.get(i).get(s));
                                	 break;
                                 case 59: item.setGosi18(sheetContents.get(i).get(s));
                                	 break;
                                 case 60: item.setGosi19(sheetContents.get(i).get(s));
	                            	 break;
                                 case 61: item.setGosi20(sheetContents.get(i).get(s));
	                            	 break;
                                 case 62: item.setGosi21(sheetContents.get(i).get(s));
			                    	 break;
                                 case 63: item.setGosi22(sheetContents.get(i).get(s));
			                    	 break;
                              }
                           }
                        } else {
                           item.setGosi1("상세설명 참조");
                           item.setGosi2("상세설명 참조");
                           item.setGosi3("상세설명 참조");
                           item.setGosi4("상세설명 참조");
                           item.setGosi5("상세설명 참조");
                           item.setGosi6("상세설명 참조");
                           item.setGosi7("상세설명 참조");
                           item.setGosi8("상세설명 참조");
                           item.setGosi9("상세설명 참조");
                           item.setGosi10("상세설명 참조");
                           item.setGosi11("상세설명 참조");
                           item.setGosi12("상세설명 참조");
                           item.setGosi13("상세설명 참조");
                           item.setGosi14("상세설명 참조");
                           item.setGosi15("상세설명 참조");
                           item.setGosi16("상세설명 참조");
                           item.setGosi17("상세설명 참조");
                           item.setGosi18("상세설명 참조");
                           item.setGosi19("상세설명 참조");
                           item.setGosi20("상세설명 참조");
                           item.setGosi21("상세설명 참조");
                           item.setGosi22("상세설명 참조");
                        }

                        final int num = i;
                        // The category row whose first column equals this product's first column
                        // supplies marketplace category codes by column position, and column 17
                        // supplies keywords.
                        List<String> shopCategorys = categContents.stream().filter(d->d.get(0).equals(sheetContents.get(num).get(0))).findAny().orElse(null);
                        item.setEs(sheetContents.get(i).get(3));
                        if (shopCategorys != null) {
                        for (int s=0; s<shopCategorys.size(); s++) {
	                           switch (s) {
                              case 1: item.setPa_auction(shopCategorys.get(s)); item.setEs_auction(shopCategorys.get(s)); break;
                              case 2: item.setEs_gmarket(shopCategorys.get(s));
                              // Column 2 is looked up as a category of shop "shop0068" to get its
                              // display name; a null result would throw and drop this row.
                              ShopCateDto.MallCategoryList categnm = ShopProductDao.get().getFindShopCategory("shop0068", item.getEs_gmarket());
                              item.setPa_gmarket(categnm.getShopcatenm());
                              break;
                              case 3: item.setPa_11st(shopCategorys.get(s)); item.setEs_11st(shopCategorys.get(s)); break;
                              case 4: item.setPa_interpark(shopCategorys.get(s)); item.setEs_interpark(shopCategorys.get(s)); break;
                              case 5: item.setPa_storefarm(shopCategorys.get(s)); item.setEs_storefarm(shopCategorys.get(s)); break;
                              case 6:
                            	  if (shopCategorys.get(s).contains("*")) {
	                            	  // Only the part before "*" is kept, and for both fields;
	                            	  // without "*" neither is set.
	                            	  item.setEsm_gmarket(shopCategorys.get(s).substring(0, shopCategorys.get(s).indexOf("*")));
	                            	  item.setEsm_auction(shopCategorys.get(s).substring(0, shopCategorys.get(s).indexOf("*")));
                            	  }
                            	  break;
                              case 7: item.setEs_coupang(shopCategorys.get(s)); break;
                              case 8: item.setEs_tmon(shopCategorys.get(s));break;
                              case 9: item.setEs_wemarket(shopCategorys.get(s));break;
                           }
                        }
                        }
                        item.setPa("");
                        item.setIname_del("");
                        // Column 73 holds the delivery amount when the row is that long; shorter
                        // rows get "0".
                        item.setDelivery_amount(sheetContents.get(i).size() > 73 ? sheetContents.get(i).get(73) : "0");
                        item.setDelivery_type("0");
                        item.setDelivery_qty("0");
                        item.setR_delivery_amount("0");
                        item.setNotice("");
                        item.setIsreturn("1");
                        item.setKeyword(shopCategorys != null && shopCategorys.size() > 17 ? shopCategorys.get(17) : "");
                        item.setReg_datetime(YDMATimeUtil.getCurrentTimeByYDFormat());
                        item.setUp_datetime(YDMATimeUtil.getCurrentTimeByYDFormat());
                        item.setStatus("0");
                        item.setCert_type("0");
                        item.setCert_no("");
                        item.setCert("");

                        // Reached only when every step above succeeded; any exception in a row
                        // drops that row silently.
                        items.add(item);
            		} catch (Exception e) {}

            	}

            }
            productResult.items = items;
        }catch(Exception e) {
            throw e;
        }finally{
            if(zis != null) zis.close();
            if(fis != null) fis.close();

        }

		folderDelete(path);

		return productResult;

	}

	  /**
	   * Deletes the extraction folder in passes: each pass deletes the entries it listed, and a
	   * pass that finds the folder empty deletes it. Two files take two passes: the first deletes
	   * both, the second deletes the folder. A pass that deletes nothing ends the loop. The catch
	   * only calls getStackTrace(), so errors leave no output.
	   */
	  private void folderDelete(Path pathLocal) {

			String path = pathLocal.toString();
			File folder = new File(path);
			try {

				while(folder.exists()) {
					File[] folder_list = folder.listFiles();
					boolean deleted = false;

					for (int j = 0; j < folder_list.length; j++) {
						if (folder_list[j].delete()) deleted = true;
						// Printed for every entry, whether or not its delete succeeded.
						YDMAStringUtil.Print("파일이 삭제되었습니다.");

					}

					if(folder_list.length == 0 && folder.isDirectory()){
						deleted = folder.delete();
						YDMAStringUtil.Print("폴더가 삭제되었습니다.");

					}
					if (!deleted) break;
				}

			} catch (Exception e) {
				e.getStackTrace();
			}

		}


	/**
	 * Joins entries as key:value with commas, skipping values that are "" or "0": {a=1, b=0, c=x}
	 * gives "a:1,c:x", in the map's iteration order.
	 */
	public String ConvertDictionaryToParameter(final Map<String, String> parameters)
	{
		List<String> list = new ArrayList<String>();

		for (String key : parameters.keySet( )) {
			String value = parameters.get(key);
			if (!value.equals("") && !value.equals("0")) {
				list.add(key + ":" + parameters.get(key));
			}
		}

		final String collect = list.stream().collect(Collectors.joining(","));

	   return collect;

	}

	/**
	 * Converts one page of an item list reply, parsed by Jackson into the dialog's response types,
	 * into ProductItemDto entries, and sets hasNext from the page info. Returns null when data is
	 * absent; any other failure is printed and rethrown wrapped.
	 */
	public ProductResultDto getProductMappingEdit(String response) throws Exception {

		ObjectMapper mapper = new ObjectMapper();

		ProductResultDto productResult = new ProductResultDto();
		productResult.items = new ArrayList<ProductItemDto>();
        ProductOwnerClanDialog.CategoryOwnerClan productOwnerclan = null;

			try {
				productOwnerclan = mapper.readValue(response,  ProductOwnerClanDialog.CategoryOwnerClan.class);
				if (productOwnerclan.data == null) {
					return null;
				}

				productResult.hasNext = productOwnerclan.data.allItems.pageInfo.hasNextPage;
				for (ProductOwnerClanDialog.Edges dto : productOwnerclan.data.allItems.edges) {
					final ProductItemDto item = new ProductItemDto();
                    item.setSearch("shop0120");
                    item.setIname(dto.getNode().getName());
					item.setIname_del(dto.getNode().getCategory().getFullName());


                    // A missing category code is looked up by full category name and written back
                    // into the node, so the setEs call below sees it.
                    if (dto.getNode().getMetadata().getEsellersCategoryCode() == null || dto.getNode().getMetadata().getEsellersCategoryCode().equals("")) {
                    	final String code = ShopCommonDao.get().getCategoryMatch(dto.getNode().getCategory().getFullName());
                    	dto.getNode().getMetadata().setEsellersCategoryCode(code);
                    }

					// Depth counts the parts of the full name split on ">": "A>B>C" gives "3".
					item.setCate_depth(String.valueOf(Arrays.asList(dto.getNode().getCategory().getFullName().split(">")).size()));
                	item.setCid(String.valueOf(dto.getNode().getCategory().getKey()));
                	item.setCateg_nm(dto.getNode().getCategory().getFullName());

                	item.setPa(dto.getNode().getMetadata().getPlayautoCategoryCode());
                	item.setPa_auction(dto.getNode().getMetadata().getAuctionCategoryCode());
                	item.setPa_gmarket(dto.getNode().getMetadata().getGmarketCategoryFullName());
                	item.setPa_11st(dto.getNode().getMetadata().getSt11CategoryCode());
                	item.setPa_interpark(dto.getNode().getMetadata().getInterparkCategoryCode());
                	item.setPa_storefarm(dto.getNode().getMetadata().getSmartstoreCategoryCode());

                	item.setEs(dto.getNode().getMetadata().getEsellersCategoryCode());
                	item.setEs_auction(dto.getNode().getMetadata().getAuctionCategoryCode());
                	item.setEs_gmarket(dto.getNode().getMetadata().getGmarketCategoryCode());
                	item.setEs_11st(dto.getNode().getMetadata().getSt11CategoryCode());
                	item.setEs_interpark(dto.getNode().getMetadata().getInterparkCategoryCode());
                	item.setEs_storefarm(dto.getNode().getMetadata().getSmartstoreCategoryCode());
                	item.setEs_coupang(dto.getNode().getMetadata().getCoupangCategoryCode());

                	item.setEsm_gmarket("");
                	item.setEsm_auction("");

                	item.setIcode(dto.getNode().getKey());
                	item.setIcountry(dto.getNode().getOrigin());
                	item.setMaker(dto.getNode().getProduction());
                	item.setBrand("");
                	item.setTax(dto.getNode().isTaxFree() ? "1": "0");
                	item.setVender_code(dto.getNode().getMetadata().getVendorKey());


                	final String delivery = dto.getNode().getShippingType().equals("uponArrival") ? "2" : (dto.getNode().getShippingType().equals("free") ? "1" : "0");
                	item.setDelivery_type(delivery);
                	item.setDelivery_amount(dto.getNode().getShippingFee());
                	item.setDelivery_qty(dto.getNode().getBoxQuantity());

                	item.setR_delivery_amount(dto.getNode().getMetadata().getReturnShippingFee());

                	final String search = Arrays.asList(dto.getNode().getSearchKeywords()).stream().collect(Collectors.joining(","));
                	item.setKeyword(search);
  					item.setPrice(dto.getNode().getPrice());
  					item.setPrice_consumer(dto.getNode().getPrice());
  					// Price policy "free" gives islimit "0", any other policy "1"; a null fixed
  					// price becomes "0".
  					item.setIslimit(dto.getNode().getPricePolicy().equals("free") ? "0" : "1");
  					item.setLimit_price(dto.getNode().getFixedPrice() == null ? "0" : String.valueOf(dto.getNode().getFixedPrice()));
                	item.setContent(dto.getNode().getContent());
					// The array has room for three images, and only the first is filled.
					final String[] image = new String[3];
					image[0] = dto.getNode().getImages()[0];

					item.setImg(image);

					if (dto.getNode().getOptions().size() > 0) {
				   		StringBuffer sb = new StringBuffer();
						// The first option decides the format for all of them: two or more
						// attributes give a two-name header built from the first two names. Stock
						// quantity "0" sets the last field to "1", otherwise "0", and options with
						// a null value are left out.
						if (dto.getNode().getOptions().get(0).getOptionAttributes().size() > 1) {

							String char1 = dto.getNode().getOptions().get(0).getOptionAttributes().get(0).getName();
							String char2 = dto.getNode().getOptions().get(0).getOptionAttributes().get(1).getName();
							sb.append("[" + char1.concat("=").concat(char2) + "]" +"\n");
							for (int p = 0; p < dto.getNode().getOptions().size(); p++) {

								final String value1 = dto.getNode().getOptions().get(p).getOptionAttributes().get(0).getValue();
								final String value2 = dto.getNode().getOptions().get(p).getOptionAttributes().get(1).getValue();
								if (value1 != null && value2 != null) {
									sb.append(value1.concat("=").concat(value2).concat("=")
											.concat(dto.getNode().getOptions().get(p).getPrice()).concat("=" + item.getLimit_price() + "=0=")
											.concat(dto.getNode().getOptions().get(p).getQuantity().equals("0") ? "1" : "0")
											.concat("\n")
										);
								}

							}
						}else {

							// An option with no attributes uses the default option name and value,
							// so a product with one plain option still gets a valid header and
							// line.
							String char1 = (dto.getNode().getOptions().get(0).getOptionAttributes().size() == 0) ? "옵션" : dto.getNode().getOptions().get(0).getOptionAttributes().get(0).getName();
							sb.append("[" +char1 + "]" +"\n");
							for (int m = 0; m < dto.getNode().getOptions().size(); m++) {

								final String value1 = (dto.getNode().getOptions().get(m).getOptionAttributes().size() == 0) ? "옵션" :  dto.getNode().getOptions().get(m).getOptionAttributes().get(0).getValue();

								if (value1 != null) {
									sb.append(value1.concat("==").concat(dto.getNode().getOptions().get(m).getPrice())
											.concat("=" + item.getLimit_price() + "=0=")
											.concat(dto.getNode().getOptions().get(m).getQuantity().equals("0") ? "1" : "0")
											.concat("\n")
										);
								}

							}
						}

               			item.setSelect_option(sb.toString());
               			item.setText_option("");
                	}

                	item.setNotice("");
                	item.setItype("0");
                	// available gives "0", soldout "1" and any other status "2".
                	final String stats = dto.getNode().getStatus().equals("available") ? "0" : (dto.getNode().getStatus().equals("soldout") ? "1": "2");
                	if (!stats.equals("0")) YDMAStringUtil.Print();

                	item.setStatus(stats);
                	item.setAdult(dto.getNode().isAdultOnly() ? "1" : "0");
    				item.setReg_datetime(YDMATimeUtil.getLondtoDate(String.valueOf(dto.getNode().getCreatedAt())));
    				item.setUp_datetime(YDMATimeUtil.getLondtoDate(String.valueOf(dto.getNode().getUpdatedAt())));
    				item.setIsreturn(dto.getNode().isReturnable() ? "1" : "0");

    				if (dto.getNode().getAttributes().length > 0) {
						for (int ck=0; ck<dto.getNode().getAttributes().length; ck++) {

							// Either overseas attribute marks the item overseas and stops the
							// scan; otherwise the flag stays "0".
							if (dto.getNode().getAttributes()[ck].equals("ATTR_OVERSEA") || dto.getNode().getAttributes()[ck].equals("ATTR_OVERSEA_DELI")) {
								item.setIs_overseas("1");
								break;
			                } else {item.setIs_overseas("0");}
						}
					} else {
						item.setIs_overseas("0");
					}

   				    if (dto.getNode().getMetadata().getCertificateInformation().size() > 0) {

   				    	item.setCert_type("1");
   				    	// Only the first certificate is used; when its code is null, its name
   				    	// becomes the certificate number.
   				    	item.setCert(dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateCode());
   				    	item.setCert_no(dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateCode() == null ?
   				    			dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateName() :dto.getNode().getMetadata().getCertificateInformation().get(0).getCertificateCode());

   				    } else {
   				    	item.setCert_type("0");
   				    	item.setCert("");
   				    	item.setCert_no("");
   				    }

   					item.setGosi_code(dto.getNode().getMetadata().getProductNotificationInformation().getCode());
   					// Category-specific values fill gosi1 to gosi22 by position; values past the
   					// 22nd are ignored.
   					for (int g=0; g<dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific().length; g++) {
	   					switch (g) {
                  case 0: item.setGosi1(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 1: item.setGosi2(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 2: item.setGosi3(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 3: item.setGosi4(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 4: item.setGosi5(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 5: item.setGosi6(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 6: item.setGosi7(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 7: item.setGosi8(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 8: item.setGosi9(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 9: item.setGosi10(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 10: item.setGosi11(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 11: item.setGosi12(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 12: item.setGosi13(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 13: item.setGosi14(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 14: item.setGosi15(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 15: item.setGosi16(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 16: item.setGosi17(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 17: item.setGosi18(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 18: item.setGosi19(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 19: item.setGosi20(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 20: item.setGosi21(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
                  case 21: item.setGosi22(dto.getNode().getMetadata().getProductNotificationInformation().getCategorySpecific()[g]); break;
	   					}
   					}


   					productResult.items.add(item);
				}


			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception(e);
			}


		return productResult;
	}

	/**
	 * Turns URLEncoder's form encoding into URI-component style: "a b(1)" encodes to "a+b%281%29",
	 * then becomes "a%20b(1)". UTF-8 is always available, so the fallback that returns the input
	 * unencoded is not expected to run.
	 */
	public static String encodeURIComponent(final String s) {
	     String result;
	     try {
	         result = URLEncoder.encode(s, "UTF-8")
	                            .replaceAll("\\+", "%20")
	                            .replaceAll("\\%21", "!")
	                            .replaceAll("\\%27", "'")
	                            .replaceAll("\\%28", "(")
	                            .replaceAll("\\%29", ")")
	                            .replaceAll("\\%7E", "~");
	     } catch (UnsupportedEncodingException e) {
	         result = s;
	     }
	     return result;
	}

	/**
	 * Converts a page of item change history into sparse ProductItemDto entries: each carries the
	 * item key plus only the field its change kind names. Kinds not listed still produce an entry
	 * with just the key. A null data member returns null; other errors are printed and the entries
	 * so far returned.
	 */
	public ProductResultDto getProductMappingKindList(String response) throws Exception {

		ObjectMapper mapper = new ObjectMapper();

		ProductResultDto productResult = new ProductResultDto();
		productResult.items = new ArrayList<ProductItemDto>();
        ProductOwnerClanDialog.CategoryOwnerClan productOwnerclan = null;
		try {
			productOwnerclan = mapper.readValue(response,  ProductOwnerClanDialog.CategoryOwnerClan.class);
			if (productOwnerclan.data == null) {
				return null;
			}

			productResult.hasNext = productOwnerclan.data.itemHistories.pageInfo.hasNextPage;

			for (ProductOwnerClanDialog.EdgesEdit dto : productOwnerclan.data.itemHistories.edges) {
				final ProductItemDto item = new ProductItemDto();

				item.setIcode(dto.getNode().getItemKey());


				// All three stock kinds read the title: the discontinued label gives "2", the
				// sold-out label "1", anything else "0".
				switch (dto.getNode().getKind()) {
				case "discontinued":
					item.setStatus(dto.getNode().getTitle().equals("단종") ? "2" : (dto.getNode().getTitle().equals("품절") ? "1" : "0"));
					break;
				case "soldout":
					item.setStatus(dto.getNode().getTitle().equals("단종") ? "2" : (dto.getNode().getTitle().equals("품절") ? "1" : "0"));
					break;
				case "restocked":
					item.setStatus(dto.getNode().getTitle().equals("단종") ? "2" : (dto.getNode().getTitle().equals("품절") ? "1" : "0"));
					break;
				case "taxFreeChanged":
					item.setTax(dto.getNode().getValueAfter());
					break;
				case "pricePolicyChanged":
					item.setIslimit(dto.getNode().getValueAfter().equals("소비자가준수") ? "1" : "0");
					break;
				case "productionChanged":
					item.setMaker(dto.getNode().getValueAfter());
					break;
				// The new option text is one line per option level, with the name before the last
				// ":" and comma-separated values after it. Two lines give a header of both names
				// and one line per value pair, so 2 values by 3 values give 6 lines, all with zero
				// prices.
				case "optionChanged":
				   StringBuffer sb = new StringBuffer();
				   if (!dto.getNode().getValueAfter().equals("")) {
					    final List<String> options = Arrays.asList(dto.getNode().getValueAfter().split("\n"));

					    if (options.size() > 1) {
					    	final String char1 = options.get(0).substring(options.get(0).indexOf("-"), options.get(0).lastIndexOf(":")).trim();
					    	final String char2 = options.get(1).substring(options.get(1).indexOf("-"), options.get(1).lastIndexOf(":")).trim();

					    	sb.append("[" + char1.concat("=").concat(char2) + "]" +"\n");
					    	final String values = options.get(0).substring(options.get(0).indexOf(":") ,options.get(0).length()).trim();
					    	final String values1 = options.get(1).substring(options.get(1).indexOf(":") ,options.get(1).length()).trim();

					    	for (int s=0; s<Arrays.asList(values.split(",")).size() ; s++) {

					    		for (int g=0; g<Arrays.asList(values1.split(",")).size(); g++) {
					    			sb.append(Arrays.asList(values.split(",")).get(s)
					    					.concat("=").concat(Arrays.asList(values1.split(",")).get(g))
					    					.concat("=0=0=0").concat("\n")
					    					);
					    		}
					    	}
					    } else {
				    		final String char1 = options.get(0).substring(options.get(0).indexOf("-"), options.get(0).lastIndexOf(":")).trim().length() == 0 ? "옵션":options.get(0).substring(options.get(0).indexOf("-"), options.get(0).lastIndexOf(":")).trim();
					    	sb.append("[" + char1 + "]" +"\n");
					    	final String values = options.get(0).substring(options.get(0).indexOf(":") ,options.get(0).length()).trim();

					    	for (int s=0; s<Arrays.asList(values.split(",")).size() ; s++) {
					    		sb.append(Arrays.asList(values.split(",")).get(s).concat("==0=0=0").concat("\n"));
					    	}
					    }
				   }
				   item.setSelect_option(sb.toString());
    			   break;
				case "contentChanged":
					item.setContent(dto.getNode().getValueAfter());
					break;
				case "originChanged":
					item.setIcountry(dto.getNode().getValueAfter());
					break;
				case "priceDecreased":
					item.setPrice(dto.getNode().getValueAfter());
					break;
				case "priceIncreased":
					item.setPrice(dto.getNode().getValueAfter());
					break;

				case "shippingTypeChanged":
					// 착불 gives "2", 선불 gives "0" and any other value "1", matching the codes used
					// for shippingType elsewhere.
					item.setDelivery_type(dto.getNode().getValueAfter().equals("착불") ? "2" : (dto.getNode().getValueAfter().equals("선불") ? "0" : "1"));
					break;
				case "returnableChanged":
					item.setIsreturn(dto.getNode().getValueAfter().equals("불가") ? "0" : "1");
					break;
				case "adultOnlyChanged":
					item.setAdult(dto.getNode().getValueAfter().equals("불가") ? "1" : "0");
					break;
				case "nameChanged":
					item.setIname(dto.getNode().getValueAfter());
					break;
				}
				productResult.items.add(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return productResult;
	}

	/**
	 * Reads epoch milliseconds and formats them in the system default zone: "0" gives "1970-01-01
	 * 00:00:00" on a UTC machine. Non-numeric input returns the text "Invalid timestamp" instead
	 * of throwing.
	 */
	private String formatTimestampToDateTime(final String timeStamp) {
	    try {
	        final long millis = Long.parseLong(timeStamp);
	        final LocalDateTime dateTime = LocalDateTime.ofInstant(
	            Instant.ofEpochMilli(millis), ZoneId.systemDefault());
	        return dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	    } catch (NumberFormatException e) {
	        return "Invalid timestamp";
	    }
	}

	/**
	 * Every progress message in the class goes through here, with page passed as the progress
	 * count.
	 */
	private void setValue(YDMAProgressBar console, String message, int page) {
		MLinkCommon.get().setValueYDMAprogrssBarisScheduler(console, message, page);
	}
	/**
	 * Same as setValue, but also records a job log entry for the order with the given job type,
	 * result and message.
	 */
	private void setValueAndJobLog(YDMAProgressBar console, String message, int page, ShopOrderMstDto shopOrderMstDto, String jobType, String jobResult, String logMsg) {
		MLinkCommon.get().setValueYDMAprogrssBarisSchedulerAndJobLog(console, message, page, shopOrderMstDto, jobType, jobResult, logMsg);
	}

}
