/*
 * Edits and deletes products on a marketplace through its seller web API, and checks whether a
 * listed item still exists there. For status "0", modifyProductStatusDto checks forbidden
 * keywords, uploads the main images, renders the detail HTML into PNG files, builds the item JSON
 * in MakeProductModifyJson, PUTs it, and then uploads main and detail images with the token that
 * ProductModifySend returns. MakeProductModifyJson fills one tree of private payload classes step
 * by step: category, title, prices, options, shipping, notice items and seller. The PNG names
 * written in DownLoadDetailImage are the names getImageFile reads back, so rendering must finish
 * before ModifyImage runs.
 */
package com.qualevex.mlink.shop.data.alwayz;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevex.mlink.shop.ImageUpload.ImageTransformParams;
import com.qualevex.mlink.shop.ImageUpload.UnifiedUploadManager;
import com.qualevex.mlink.shop.common.IProduct;
import com.qualevex.mlink.shop.common.IProductModifyStatusApi;
import com.qualevex.mlink.shop.common.MarketPriceCalc;
import com.qualevex.mlink.shop.common.ResultMarketPrice;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.RegResultDTO;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopOptionDto;
import com.qualevex.mlink.shop.dao.ShopPreferencesDto;
import com.qualevex.mlink.shop.dao.ShopProductAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductAlwayzAdditionDto;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.shop.dao.ShopProductSendDto;
import com.qualevex.mlink.shop.dao.ShoppingMallDetailDto;
import com.qualevex.mlink.shop.mlink.MLinkCommon;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

import gui.ava.html.image.generator.HtmlImageGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Network work happens in three places: status "0" edits, status "6" or "7" deletes, and the
 * existence check. The two remaining overrides return fixed values.
 */
public class AlwayzProductModifyService extends IProductModifyStatusApi {

    /**
     * Root of the PUT body, which serializes as {"itemInfo":{...}}. This annotation opens only
     * this class's fields to Jackson. The nested classes rely on the field visibility that
     * MakeProductModifyJson sets on the mapper.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    private final static class AlwayzProductModify {
        /**
         * The field initializers create every nested object up front. The builder methods can then
         * assign deep fields such as itemInfo.shippingInfo.shippingFee without null checks.
         */
        private ItemInfo itemInfo = new ItemInfo();
    }

    /**
     * Each field is written under its Java name, so renaming a field changes the JSON key the API
     * receives. _id holds the marketplace item number taken from shopprodno, which tells the PUT
     * which item to overwrite.
     */
    private static class ItemInfo {
        private String _id;
        private CategoryInfo categoryInfo = new CategoryInfo();
        private String itemTitle;
        private OptionsInfo optionsInfo = new OptionsInfo();
        private List<String> mainImageUris = new ArrayList<>();
        private List<String> detailImageUris = new ArrayList<>();
        private ShippingInfo shippingInfo = new ShippingInfo();
        private List<CommonMetaDataInfo> commonMetaDataInfoList = new ArrayList<>();
        private List<ProductMetaDataInfo> productMetaDataInfoList = new ArrayList<>();
        private boolean soldOut;
        private boolean hurryUp;
        private int totalOrderQuantity;
        private int totalRatingCount;
        private double totalRatingScore;
        /**
         * Prices are whole units stored as int. teamPurchasePrice is the calculated sale price,
         * and individualPurchasePrice is the higher price derived from it in individualPriceOf.
         */
        private int teamPurchasePrice;
        private int individualPurchasePrice;
        private double discountRate;
        private List<PurchasingUsersInfo> purchasingUsersInfo = new ArrayList<>();
        private boolean hideSellerInfo;
        private int vectorWeights;
        private SellerInfo sellerInfo = new SellerInfo();
        private int teamDealThreshold;
        private int purchaseLimits;
        private String testingSkuGroup;
        private List<TestingSkuGroupLogs> testingSkuGroupLogs = new ArrayList<>();
        private String sellerType;
        private boolean itemRankTestingSku;
        private boolean alfarmPhotoReviewMode;
        private String recommendItemCode;
        private String textForQuery;
    }


    /**
     * Stays 0 when CategorySetting finds no end-node category, and 0 is then what gets sent.
     */
    private static class CategoryInfo {
        private int minimumCategoryId;
    }


    /**
     * optionNames holds one or two dimension names, and totalOptions holds one list of values per
     * dimension. OptionSetting fills either optionPrice (a flat list) or optionPrices (one row per
     * first-dimension value), never both. NON_EMPTY then leaves the unused one out of the JSON.
     */
    private static class OptionsInfo {
        private List<String> optionNames = new ArrayList<>();
        private List<List<Option>> totalOptions = new ArrayList<>();

        @JsonInclude(JsonInclude.Include.NON_EMPTY)
        private List<OptionPrice> optionPrice;
        @JsonInclude(JsonInclude.Include.NON_EMPTY)
        private List<List<OptionPrice>> optionPrices;

        /**
         * OptionSetting always sets img to null. The default mapper still writes it as a null
         * value, because no inclusion rule applies to this class.
         */
        private static class Option {
            private String name;
            private String img;
        }

        /**
         * Price and stock for one option cell. The snake_case names sold_out and hurry_up are sent
         * exactly as written.
         */
        private static class OptionPrice {
            private int individualPurchasePrice;
            private int teamPurchasePrice;
            private int aiPrice;
            private int stockNumber;
            private boolean sold_out;
            private boolean hurry_up;
            private List<OptionMetaDataInfo> optionMetaDataInfoList = new ArrayList<>();
            private String optionCode;
        }

        /**
         * Has no fields, so an instance would serialize as {}. That works only because
         * MakeProductModifyJson disables FAIL_ON_EMPTY_BEANS.
         */
        private static class OptionMetaDataInfo {
        }
    }


    /**
     * DeliverySetting always sends free shipping with fee 0, and adds a fixed table of extra fees
     * for remote postal ranges.
     */
    private static class ShippingInfo {
        private boolean freeShipping;
        private String shippingMethod;
        private int shippingFee;
        private String shippingFeeInfo;
        private int returnFee;
        private String returnFeeInfo;
        private List<RuralAreaShippingFeeInfo> ruralAreaShippingFeeInfo = new ArrayList<>();
        private String shippingCompany;
        private int shippingDays;

        /**
         * shippingFee is a String here while the other fees are int, so the JSON carries it as a
         * string such as "5000".
         */
        private static class RuralAreaShippingFeeInfo {
            private String ruralAreaName;
            private String startPostNumber;
            private String endPostNumber;
            private String shippingFee;
        }
    }


    /**
     * These fields are public, unlike the other payload fields. The mapper still serializes them
     * by field name, so the key stays "isNecessary".
     */
    private static class CommonMetaDataInfo {
        public String title;
        public String placeholder;
        public boolean isNecessary;
        public String contents;
    }


    private static class ProductMetaDataInfo {
    }


    private static class PurchasingUsersInfo {
    }


    /**
     * SellerInfoSetting copies these fields one by one from the seller profile response.
     */
    private static class SellerInfo {
        private String sellerId;
        private String address;
        private String businessRegistrationNumber;
        private String contactNumber;
        private String email;
        private String mailOrderBusinessNumber;
        private String sellerDisplayName;
    }


    /**
     * One entry of testingSkuGroupLogs. OptionSetting puts the same option and price list objects
     * into this optionsInfo as into itemInfo.optionsInfo, so both places in the JSON carry
     * identical option data.
     */
    private static class TestingSkuGroupLogs {
        private OptionsInfo optionsInfo = new OptionsInfo();
        private String testingSkuGroup;
        private int teamPurchasePrice;
        private int individualPurchasePrice;
        private boolean soldOut;
    }

    /**
     * Query body for the count request in isExistProdNo. With item number 12345 it serializes to
     * {"condition":{"type":"item","itemCondition":{"_id":{"$in":["12345"]}},"itemSortCondition":{"createdAt":-1}}}.
     * The nested classes are inner (non-static), so only an enclosing Info instance can build
     * them, as these constructors do.
     */
    private class Info {
        public Info() {
        }
        @JsonProperty("condition")
        private Condition condition = new Condition();

        private class Condition {
            @JsonProperty("type")
            private String type;
            @JsonProperty("itemCondition")
            private ItemCondition itemCondition;
            @JsonProperty("itemSortCondition")
            private ItemSortCondition itemSortCondition;
            /**
             * Creates both nested conditions so callers can set fields through the chain directly.
             */
            private Condition() {
                this.itemCondition = new ItemCondition();
                this.itemSortCondition = new ItemSortCondition();
            }
        }

        private class ItemCondition {
            @JsonProperty("_id")
            private IdCondition id;
            private ItemCondition() {
                this.id = new IdCondition();
            }
        }

        private class IdCondition {
            /**
             * A Java field may start with $. The annotation pins the key to "$in".
             */
            @JsonProperty("$in")
            private List<String> $in = new ArrayList<>();
        }

        private class ItemSortCondition {
            @JsonProperty("createdAt")
            private int createdAt;
        }
    }




    /**
     * Dispatches on the status code: "0" edits the listed item, "6" and "7" delete it, and "8",
     * "9" or any other code do nothing and return true. Any exception is caught and recorded on
     * the DTO as result code "-1" with its message, then returned as false.
     */
    @Override
    public boolean modifyProductStatusDto(ShopProductDto shopProductDto, ShopProductAdditionDto dtllist, ShoppingMallDetailDto shoppingMallDetailDto, String status, ShopProductSendDto shopProductSendDto, Map<String, String> loginCookies) throws Exception {
        boolean flag = true;

        try {

            switch (status) {
                case "0":
                    // 금지키워드 체크
                    String forbiddenKeyword = IProduct.findFirstForbiddenKeyword(shopProductDto, shoppingMallDetailDto.getForbiddenKeywords());

                    // The exception is caught at the bottom of this method. A forbidden keyword
                    // therefore stops the edit before any image or network work and ends as result
                    // code "-1".
                    if (forbiddenKeyword != null) {
                        throw new IllegalArgumentException(String.format("금지 키워드 '%s'가 감지되었습니다. 상품명=\"%s\", 검색 키워드=\"%s\"", forbiddenKeyword, shopProductDto.getGoods_nm(), shopProductDto.getGoods_search()));
                    }

                    // Fails with ClassCastException if the send DTO holds a different addition DTO
                    // type. The catch below records that like any other error.
                    ShopProductAlwayzAdditionDto alwayzDtllist = (ShopProductAlwayzAdditionDto) shopProductSendDto.getProductAdditionDto();
                    // 계정정보
                    String loginID = shoppingMallDetailDto.getShoppingid();
                    String password = shoppingMallDetailDto.getPassword();
                    List<String> strImages = new ArrayList<>();           // 이미지

                    //이미지변환처리
                    ImageTransformParams params = new ImageTransformParams();
                    params.setShopProductDto(shopProductDto);
                    params.setChangesize(alwayzDtllist.getChangesize());
                    params.setChangeSizeX(alwayzDtllist.getChangeSizeX());
                    params.setChangeSizeY(alwayzDtllist.getChangeSizeY());
                    params.setChangeSizeW(alwayzDtllist.getChangeSizeW());
                    params.setChangeSizeH(alwayzDtllist.getChangeSizeH());
                    params.setAngle(alwayzDtllist.getAngle());
                    params.setScalePercent(alwayzDtllist.getScalePercent());
                    params.setImgThreeOnFour(alwayzDtllist.getImgThreeOnFour());
                    // Text removal and the second resize option are passed as empty strings. Crop,
                    // rotate, scale, mirror and resize settings come from the addition DTO.
                    params.setRemoveImgTextYN("");
                    params.setMirrorImgYN(alwayzDtllist.getMirrorImgYN());
                    params.setImageresize(alwayzDtllist.getImageResize());
                    params.setImageresize1("");

                    UnifiedUploadManager manager = new UnifiedUploadManager();
                    // 처리 위임
                    strImages = manager.processAndUploadImages(params);
                    // Writes the detail PNGs that ModifyImage uploads after the item JSON is
                    // accepted. It also stores rewritten HTML back into goods_remarks.
                    DownLoadDetailImage(shopProductDto, alwayzDtllist);

                    // Besides returning the JSON, this recomputes goods_price and two other price
                    // fields on the DTO through PriceSetting.
                    String json = MakeProductModifyJson(alwayzDtllist, shopProductDto, loginID, password, shoppingMallDetailDto);

                    // The flat price list's Java field is optionPrice, and this renames its key to
                    // optionPrices, the key the grid layout uses. The quotes in the pattern keep
                    // an existing "optionPrices" key from matching, so grid payloads pass through
                    // unchanged. Every occurrence is renamed, including the copy inside
                    // testingSkuGroupLogs.
                    json = json.replaceAll("\"optionPrice\"", "\"optionPrices\"");

                    // ProductModifySend fetches its own token and returns it. The image uploads
                    // below therefore use the token from the latest login call.
                    String token = ProductModifySend(json, shopProductDto, alwayzDtllist, loginID, password);
                    ModifyImage(strImages, shopProductDto, alwayzDtllist, token);

                    // Fixed two-second pause after a successful edit, before control returns to
                    // the caller.
                    Thread.sleep(2000);
                      break;
                case "6":
                case "7":
                    // On success the stored item number is cleared, so the product no longer
                    // points at the removed listing.
                    flag = DeleteProduct(shopProductDto, shoppingMallDetailDto);
                    if(flag) {
                        shopProductDto.setShopprodno("");
                        Thread.sleep(2000);
                    }else{
                        // Returns before the catch block, so result_code and result_text stay as
                        // they were.
                        return flag;
                    }
                    break;
                // Statuses "8" and "9" fall through to the final return and report success without
                // any call.
                case "8":
                    break;
                case "9":
                    break;
                default:
            }
        } catch (Exception e) {
            // The helper methods rethrow with only the message text, so this is all the error
            // detail that reaches the DTO.
            shopProductDto.setResult_code("-1");
            shopProductDto.setResult_text(e.getMessage());

            return false;
        }
        return flag;
    }

    // 이미지등록
    private void DownLoadDetailImage(ShopProductDto dto, ShopProductAlwayzAdditionDto dtllist)throws Exception {
        // Writes up to three PNGs named from the company goods code. "<code>-alwayzRegDetail.png"
        // is always written. "-alwayzRegDetailFront.png" is added when the front HTML is not
        // blank, and "-alwayzRegDetailBack.png" when the back HTML is not blank and the output
        // flag is "1". Each render waits up to 60 seconds, and they run one after another.
        try {
            Path imgDir = prepareImageFolder();      // 이미지 폴더 확보
            // The host rewrite runs first and is saved on the DTO, so later readers of
            // goods_remarks see the rewritten HTML.
            String normalizedHtml = replaceBaseUrl(dto.getGoods_keyword(), dto.getGoods_remarks());
            dto.setGoods_remarks(normalizedHtml);

            // 앞/뒤 추가 상세 HTML을 이미지로 저장
            if (StringUtils.isNotBlank(dtllist.getProddetailfront())) {
                saveHtmlAsImage(
                        dtllist.getProddetailfront(),
                        imgDir.resolve(dto.getCompayny_goods_cd() + "-alwayzRegDetailFront.png")
                );
            }
            // Unlike the front block, the back block needs its output flag set to "1" as well as
            // non-blank HTML.
            if (StringUtils.isNotBlank(dtllist.getProddetailback()) && "1".equals(dtllist.getProddetailoutput())) {
                saveHtmlAsImage(
                        dtllist.getProddetailback(),
                        imgDir.resolve(dto.getCompayny_goods_cd() + "-alwayzRegDetailBack.png")
                );
            }

            // 기존 본문 생성
            String fullHtml = buildDetailTableHtml(IProduct.removeBrokenImgTag(normalizedHtml));

            // 저장
            saveHtmlAsImage(
                    fullHtml,
                    imgDir.resolve(dto.getCompayny_goods_cd() + "-alwayzRegDetail.png")
            );

        } catch (Exception e1) {
            // Any failure, including a render timeout, goes up to modifyProductStatusDto and
            // becomes result code "-1".
            throw e1;
        }
    }
    /**
     * Returns the configured image folder, creating it with any missing parents. If the path
     * lookup throws, the error is only printed, imgPath stays null, and Paths.get then throws
     * NullPointerException.
     */
    private Path prepareImageFolder() throws IOException {
        String imgPath = null;
        try {
            imgPath = ShopCommon.getImgPath();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Path dir = Paths.get(imgPath);
        // An existing folder is reused as is. Only a missing one is created and logged, and a
        // creation failure is logged and rethrown.
        if (Files.notExists(dir)) {
            try {
                Files.createDirectories(dir);
                YDMAStringUtil.Print(String.format("이미지 저장 폴더 생성: %s", dir));
            } catch (IOException e) {
                YDMAStringUtil.Print(String.format("이미지 저장 폴더 생성 실패: %s,%s", dir,e));
                throw e;
            }
        }
        return dir;
    }
    /**
     * Chooses a host rewrite by shop keyword. For three known keywords, every occurrence of one
     * fixed URL prefix is replaced by another; any other keyword returns the HTML unchanged. Null
     * HTML becomes an empty string, while a null keyword makes the switch throw
     * NullPointerException.
     */
    private String replaceBaseUrl(String keyword, String html) {
        if (html == null) return "";
        switch (keyword) {
            case "shop9986":
                return html.replace("https://shop-b.example", "https://mall-b.example");
            case "shop9987":
                return html.replace("https://www.shop-c.example//", "https://cafe24.poxo.com/ec01/shopc/YOUR_CDN_TOKEN/_/");
            case "shop0000":
                return html.replace("https://shop-a.example//", "https://cafe24.poxo.com/ec01/shopa/YOUR_CDN_TOKEN/_/");
            default:
                return html;
        }
    }
    /**
     * Renders HTML to an image file, bounding the save to 60 seconds. loadHtml runs on the calling
     * thread; only saveAsImage runs on a single worker thread, which is created and shut down on
     * each call.
     */
    private void saveHtmlAsImage(String html, Path outputFile) throws IOException {
        YDMAStringUtil.Print("이미지 변환 시작: " + outputFile.getFileName());

        HtmlImageGenerator hig = new HtmlImageGenerator();
        hig.loadHtml(html);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<?> future = executor.submit(() -> hig.saveAsImage(outputFile.toString()));

        try {
            // SYNC: 저장이 끝날 때까지 대기(최대 60초)
            future.get(60, TimeUnit.SECONDS);
            YDMAStringUtil.Print("이미지 저장 성공: " + outputFile);
        } catch (TimeoutException e) {
            // cancel(true) interrupts the worker, and the caller gets an IOException whether or
            // not the render actually stopped.
            future.cancel(true);
            YDMAStringUtil.Print("이미지 저장 타임아웃: " + outputFile);
            throw new IOException("이미지 저장이 지정 시간(60초)을 초과했습니다.", e);
        } catch (ExecutionException e) {
            // If the save failed with UncheckedIOException, its underlying IOException is rethrown
            // as is. Any other cause is wrapped in a new IOException.
            Throwable cause = e.getCause();
            if (cause instanceof UncheckedIOException) {
                throw ((UncheckedIOException) cause).getCause();
            }
            throw new IOException("이미지 저장 중 오류가 발생했습니다.", cause);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before converting to IOException, so code further up can
            // still see the interruption.
            Thread.currentThread().interrupt();
            throw new IOException("이미지 저장이 인터럽트되었습니다.", e);
        } finally {
            // Runs on success too, so no worker thread outlives the call.
            executor.shutdownNow(); // 리소스 해제
        }
    }
    /**
     * If the HTML contains an img tag (checked case-insensitively), returns a new centered table
     * with one row per image, in document order, and drops all other content. Without images the
     * HTML is returned unchanged. Example: images a.jpg and b.jpg give a two-row table with a.jpg
     * on top.
     */
    private String buildDetailTableHtml(String html) {
        if (StringUtils.containsIgnoreCase(html, "<img")) {
            Document doc = Jsoup.parse(html);
            Elements imgs = doc.select("img");
            StringBuilder sb = new StringBuilder()
                    .append("<div align=\"center\">\n")
                    .append("  <table style=\"text-align:center;margin:auto;\">\n");
            imgs.forEach(img -> {
                // The src value is copied as written, without resolving relative URLs. Jsoup
                // returns "" for a missing src, which yields an img row with an empty source.
                String src = img.attr("src");
                sb.append("    <tr><td><img src='").append(src)
                        .append("' style=\"display:block;\"></td></tr>\n");
            });
            sb.append("  </table>\n</div>");
            return sb.toString();
        } else {
            return html;
        }
    }


    /**
     * Order matters here. CategorySetting runs first because it also returns the token that
     * SellerInfoSetting uses near the end. PriceSetting must run before goods_price is read,
     * because it writes that field. The base prices must exist before OptionSetting, which falls
     * back to them for options without an extra charge.
     */
    private String MakeProductModifyJson(ShopProductAlwayzAdditionDto dtllist, ShopProductDto dto, String loginID, String password, ShoppingMallDetailDto shoppingMallDetailDto) throws Exception {
        String json = "";
        try {
            ResultMarketPrice resultMarketPrice = new ResultMarketPrice();
            ObjectMapper mapper = new ObjectMapper();
            AlwayzProductModify azReg = new AlwayzProductModify();
            azReg.itemInfo._id = dto.getShopprodno();

            // 1. 사이트 카테고리
            // 1-1. 상품 카테고리 수집
            String token = CategorySetting(azReg, dto, dtllist, loginID, password);

            // 2. 상품명
            ProductNameSetting(azReg, dtllist, dto);

            // 3. 상품가격
            resultMarketPrice = PriceSetting(dto, dtllist, resultMarketPrice);
            // goods_price now holds the consumer sale price PriceSetting just wrote. A non-integer
            // value fails here and is rethrown by the catch as a plain Exception.
            int teamPurchasePrice = Integer.parseInt(dto.getGoods_price());
            int individualPurchasePrice = individualPriceOf(teamPurchasePrice, dtllist);
            int salePrice = individualPurchasePrice - teamPurchasePrice;

            azReg.itemInfo.individualPurchasePrice = individualPurchasePrice;
            azReg.itemInfo.teamPurchasePrice = teamPurchasePrice;
            // The share of the individual price saved by buying as a team. Example: team 10000 and
            // individual 11770 give 1770/11770, about 0.1504.
            azReg.itemInfo.discountRate = ((double) salePrice/individualPurchasePrice);


            // One log entry. OptionSetting fills its options, and the lines below add the test
            // group name, the base prices and the sold-out flag.
            TestingSkuGroupLogs testingGroupLog = new TestingSkuGroupLogs();
            // 4. 판매 옵션 설정
            OptionSetting(azReg, dtllist, dto, individualPurchasePrice, teamPurchasePrice, testingGroupLog);

            // 5. 배송 옵션 설정
            DeliverySetting(azReg, dtllist, dto);

            // 6. 고시 항목 설정
            GosiSetting(azReg, dtllist, dto);

            // 7. 기타 설정
            azReg.itemInfo.soldOut = false;
            azReg.itemInfo.hurryUp = false;
            azReg.itemInfo.totalOrderQuantity = 0;
            azReg.itemInfo.totalRatingCount = 0;
            azReg.itemInfo.totalRatingScore = 0;

            // 8. 공급 계정 정보 수집
            azReg.itemInfo.hideSellerInfo = false;
            azReg.itemInfo.vectorWeights = 1;

            SellerInfoSetting(azReg, dtllist, dto, token);

            // Team deal threshold and purchase limit come straight from the addition DTO.
            azReg.itemInfo.teamDealThreshold = dtllist.getTeamDealthReshold();
            azReg.itemInfo.purchaseLimits = dtllist.getPurchaseLimits();

            // The item and its log entry carry the same fixed test group name.
            azReg.itemInfo.testingSkuGroup = "aperion";
            testingGroupLog.testingSkuGroup = "aperion";
            testingGroupLog.teamPurchasePrice = teamPurchasePrice;
            testingGroupLog.individualPurchasePrice = individualPurchasePrice;
            testingGroupLog.soldOut = false;
            azReg.itemInfo.testingSkuGroupLogs.add(testingGroupLog);

            azReg.itemInfo.sellerType = "inboundSeller";
            azReg.itemInfo.itemRankTestingSku = true;
            azReg.itemInfo.alfarmPhotoReviewMode = true;
            azReg.itemInfo.recommendItemCode = dto.getCompayny_goods_cd();

            // Search keywords become textForQuery. If goods_search is null, equals throws and the
            // build fails.
            if(!dto.getGoods_search().equals(""))
            {
                List<String> list = new ArrayList<>();
                List<String> removetag = new ArrayList<>();
                List<String> search = new ArrayList<>();

                // With the exclusion flag "Y", the product's excluded words and the shop's
                // forbidden keywords (both comma-separated) are merged into one removal list, and
                // IProduct.checkSearch filters the keywords against it. Otherwise every keyword
                // passes to the character check.
                if(dto.getExcepkeywdyn().equals("Y")){
                    if (dto.getExcepkeywd() != null && !dto.getExcepkeywd().isEmpty()) { removetag.addAll(Arrays.asList(dto.getExcepkeywd().split(","))); }
                    if (shoppingMallDetailDto.getForbiddenKeywords() != null && !shoppingMallDetailDto.getForbiddenKeywords().isEmpty()) { removetag.addAll(Arrays.asList(shoppingMallDetailDto.getForbiddenKeywords().split(","))); }

                    list.addAll(Arrays.asList(dto.getGoods_search().split(",")));
                    search = IProduct.checkSearch(list, removetag, search);
                } else {
                    search.addAll(Arrays.asList(dto.getGoods_search().split(",")));
                }

                // A keyword is dropped if any character falls outside Hangul syllables, digits,
                // ASCII letters and whitespace, or is a CJK ideograph. Trimming happens after the
                // check, so spaces next to commas do not drop a keyword. Example: "bag, red-bag
                // ,tote" keeps "bag" and "tote" and drops "red-bag" for its hyphen.
                Pattern specialCharPattern = Pattern.compile("[^\\uAC00-\\uD7A3xfe0-9a-zA-Z\\s]");
                Pattern hanjaPattern = Pattern.compile("[\\u2e80-\\u2eff\\u31c0-\\u31ef\\u3200-\\u32ff\\u3400-\\u4dbf\\u4e00-\\u9fbf\\uf900-\\ufaff]"); // 한자 정규식
                List<String> cleanKeywords = new ArrayList<>();

                for (String site : search) {
                    Matcher specialCharMatcher = specialCharPattern.matcher(site);
                    Matcher hanjaMatcher = hanjaPattern.matcher(site);

                    // 특수문자나 한자가 포함되지 않은 경우만 리스트에 추가
                    if (!specialCharMatcher.find() && !hanjaMatcher.find()) {
                        cleanKeywords.add(site.trim());
                    }
                }

                // 문자열 배열로 변환
                String[] keywords = cleanKeywords.toArray(new String[0]);

                // 최대 5개의 요소만 가져오기
                int limit = Math.min(keywords.length, 5);
                // Keeps at most the first five surviving keywords, joined by commas without
                // spaces. If none survive, the result is an empty string.
                String result = String.join(",", Arrays.copyOfRange(keywords, 0, limit));
                azReg.itemInfo.textForQuery = result;
            } else
                azReg.itemInfo.textForQuery = "";

            // Most payload classes have private fields and no getters, so field visibility must be
            // opened for Jackson to see them. Disabling FAIL_ON_EMPTY_BEANS lets field-less
            // classes serialize as {} instead of throwing.
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
            json = mapper.writeValueAsString(azReg);

            // Prints the whole request body before it is sent.
            YDMAStringUtil.Print(json);

        } catch (Exception e) {
            // Only the message survives; the original exception's type and stack trace are
            // dropped.
            throw new Exception(e.getMessage());
        }
        return json;
    }

    /**
     * Resolves the category id and returns a fresh access token for later calls. An explicit
     * category number in the addition DTO wins, then the product's shop category id. Only when
     * both are empty are the names in gmcategnm searched online.
     */
    private String CategorySetting(AlwayzProductModify azReg, ShopProductDto dto, ShopProductAlwayzAdditionDto dtllist, String loginID, String password) throws Exception {
        String token;
        try {
            token = AlwayzAccessToken.get().getAccessToken(loginID, password);

            if (MLinkCommon.get().isNotNullEmpty(dtllist.getShopcatno())) {
                azReg.itemInfo.categoryInfo.minimumCategoryId = Integer.parseInt(dtllist.getShopcatno());
                return token;
            }
            else if (MLinkCommon.get().isNotNullEmpty(dto.getShopCid())) {
                azReg.itemInfo.categoryInfo.minimumCategoryId = Integer.parseInt(dto.getShopCid());
                return token;
            }


            // Example: "Fashion>Bags>Tote" searches "Fashion", then "Bags", then "Tote", and stops
            // at the first search whose top results include an end node, so broader names are
            // tried first. parts is empty only when the string is made of ">" characters alone; an
            // empty string still gives one empty segment.
            String[] parts = dto.getGmcategnm().split(">");
            if(parts.length == 0) {
                throw new Exception("[키워드 없음]");
            }

            for (String element : parts) {
                URL url = new URL("https://alwayz-seller-back.ilevit.com/items/item-category/query?q=" + URLEncoder.encode(element, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36");
                connection.setRequestProperty("x-access-token", token);

                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                // 응답 JSON 파싱
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = (JsonObject) jsonParser.parse(response.toString());
                // The status field in the body decides, not the HTTP code. An HTTP error makes
                // getInputStream throw, which aborts the whole lookup.
                int status = jsonObject.get("status").getAsInt();

                if (status == 200) {
                    JsonArray data = (JsonArray) jsonObject.get("data");
                    // continue skips the half-second pause below, so an empty result moves
                    // straight to the next segment.
                    if (data.size() == 0) continue;
                    int count = Math.min(data.size(), 10);

                    // Only the first ten results are checked. The first one that has an endNode
                    // key, whatever its value, supplies minimumCategoryId.
                    for (int i = 0; i < count; i++) {
                        JsonObject obj = (JsonObject) data.get(i);
                        if(obj.get("endNode") != null)
                        {
                            azReg.itemInfo.categoryInfo.minimumCategoryId = obj.get("_id").getAsInt();
                            return token;
                        }
                    }
                }
                // Half-second pause between category searches.
                Thread.sleep(500);
            }
        } catch (Exception e) {
            throw new Exception("카테고리 수집 중 에러 발생" + e.getMessage());
        }
        // If no segment yields an end node, minimumCategoryId keeps its default 0 and the method
        // still returns normally.
        return token;
    }
    //2.상품이름
    private void ProductNameSetting(AlwayzProductModify azReg, ShopProductAlwayzAdditionDto dtllist, ShopProductDto dto) {
        // Example: base name "Tote Bag" with front text "[Sale]" and back text "Free" gives
        // "[Sale]Tote Bag Free". Front text is joined with no space, back text after one space.
        // Keyword appending and word shuffling follow when their flags are "Y", and then the
        // optional cut to 99.
        String value = IProduct.formatProductNameByCode(dtllist.getProdnmoutput(), dto);

        if (!dtllist.getProdnmaddfront().equals("")) value = dtllist.getProdnmaddfront().concat(value);
        if (!dtllist.getProdnmaddback().equals("")) value = value.concat(" ").concat(dtllist.getProdnmaddback());
        if (dtllist.getProdnmafter().equals("Y")) value = ShopCommon.setAddKeywordInProdName(value, dto.getGoods_search(), "B", 99);
        if (dtllist.getProdnmrand().equals("Y")) value = ShopCommon.setWordRandomGenerator(value);

        if (dto.getProdnmlenyn().equals("Y"))
            azReg.itemInfo.itemTitle = YDMAStringUtil.setTextStrtok(value, 99);
        else
            azReg.itemInfo.itemTitle = value;
    }

    //3.가격
    private ResultMarketPrice PriceSetting(ShopProductDto dto, ShopProductAlwayzAdditionDto dtllist, ResultMarketPrice resultMarketPrice) throws Exception {
        try {
            String price_cost;

            // Cost base before margins: the goods cost, plus a delivery cost when the flag is "Y".
            // ExpPrc "9999" means use the product's own delivery cost, or the system default when
            // that cost is "0". Any other ExpPrc value is itself the amount added. Example: cost
            // 10000 with ExpPrc "3000" gives 13000.
            if (dtllist.getPriceAddDeliveryCostYN().equals("Y")) {
                if (dtllist.getExpPrc().equals("9999")) {
                    if (!dto.getDelv_cost().equals("0")) {
                        price_cost = String.valueOf(Integer.parseInt(dto.getGoods_cost()) + Integer.parseInt(dto.getDelv_cost()));
                    } else {
                        ShopPreferencesDto systemconf = ShopCommonDao.get().getSystemConf();
                        price_cost = String.valueOf(Integer.parseInt(dto.getGoods_cost()) + Integer.parseInt(systemconf.getDeliverycost()));
                    }
                } else {
                    price_cost = String.valueOf(Integer.parseInt(dto.getGoods_cost()) + Integer.parseInt(dtllist.getExpPrc()));
                }
            } else {
                price_cost = String.valueOf(Integer.parseInt(dto.getGoods_cost()));
            }

            Long salePrice = YDMAStringUtil.convertToLong(price_cost);
            int limit_price = YDMAStringUtil.convertToInt(dto.getLimit_price());

            // The calculator applies the compliance limit price, seller discount, discount rate,
            // flat discount, margin and commission to the cost. Its consumer sale price becomes
            // the listing price.
            resultMarketPrice =
                    MarketPriceCalc.get()
                            .setCompliancePrice(limit_price)
                            .setTestPrice(salePrice)
                            .setSellerDc(dtllist.getSellerDc())
                            .setDc(dtllist.getDcRate())
                            .setFlatDc(dtllist.getFlatDC())
                            .setMargin(dtllist.getMarginDC())
                            .setCommission(dtllist.getCommDC())
                            .calculate();

            // Three price fields on the DTO get the same value. MakeProductModifyJson reads
            // goods_price right after this call.
            dto.setGoods_price(resultMarketPrice.getConsumer_if_sale_price());
            dto.setMarket_price(resultMarketPrice.getConsumer_if_sale_price());
            dto.setGoods_consumer_price(resultMarketPrice.getConsumer_if_sale_price());

            return resultMarketPrice;
        } catch (Exception e) {
            // Any failure, including a bad number or a failed system config lookup, is replaced by
            // this fixed message.
            throw new Exception("상품상태, 판매가 등록시 오류가 발생하였습니다.");
        }
    }

    //4.옵션
    private void OptionSetting(AlwayzProductModify azReg, ShopProductAlwayzAdditionDto dtllist, ShopProductDto dto, int individualPurchasePrice, int teamPurchasePrice, TestingSkuGroupLogs testingGroupLog) throws Exception {
        // Builds options in one of three layouts. When char_1_nm is the fixed no-option label,
        // there is one value at the base prices. Otherwise options are kept if neither name nor
        // spec contains the marker text and the count is not "0". Specs of the form "A:B" give a
        // two-dimension grid, and plain specs give a flat list.
        List<OptionsInfo.Option> listOpt = new ArrayList<>();
        List<OptionsInfo.OptionPrice> ListOptPrice = new ArrayList<>();

        if (!dto.getChar_1_nm().equals("단품")) {
            List<ShopOptionDto> shopOptionDtos = getProductOptions(dto);

            List<String> amt = new ArrayList<>();
            List<String> option1 = new ArrayList<String>();
            List<String> option2 = new ArrayList<String>();
            List<String> limitPrice = new ArrayList<String>();
            List<String> secondOptionCheck = new ArrayList<String>();

            for (ShopOptionDto opt : shopOptionDtos) {
                // amt, limitPrice and secondOptionCheck grow together, one entry per kept option,
                // so the same index refers to the same option in all three.
                if (!opt.getName().contains("품절") && !opt.getOptspecdes().contains("품절") && !opt.getCnt().equals("0")) {
                    amt.add(opt.getAmt());
                    limitPrice.add(opt.getLimit_price());

                    List<String> split = Arrays.asList(opt.getOptspecdes().split(":"));
                    if (split.size() > 1) {
                        if (!option1.contains(split.get(0))) {
                            option1.add(split.get(0));
                        }
                        if (!option2.contains(split.get(1))) {
                            option2.add(split.get(1));
                        }
                    } else {
                        // Plain specs are appended without a duplicate check. In the flat layout,
                        // option1 therefore stays index-aligned with amt and limitPrice.
                        option1.add(split.get(0));
                    }

                    secondOptionCheck.add(opt.getOptspecdes());
                }
            }

            // option2 is empty only when no kept spec had text after ":", so every kept option
            // took the plain branch. The dimension name comes from the first raw option, even if
            // that option was filtered out.
            if (option2.size() == 0) {
                azReg.itemInfo.optionsInfo.optionNames.add(shopOptionDtos.get(0).getName());
                testingGroupLog.optionsInfo.optionNames.add(shopOptionDtos.get(0).getName());

                for (int i = 0; i < option1.size(); i++) {
                    OptionsInfo.Option option = new OptionsInfo.Option();

                    option.name = option1.get(i);
                    option.img = null;
                    listOpt.add(option);

                    OptionsInfo.OptionPrice optPrice = new OptionsInfo.OptionPrice();

                    // An option with a positive extra amount gets its own team price from the
                    // calculator, with the individual price derived from it. Zero or negative
                    // amounts reuse the base prices.
                    if (Integer.parseInt(amt.get(i)) > 0) {
                        int teamPurchasePriceAddAmt = getPriceAfterOptionCharges(dto, dtllist, amt.get(i), limitPrice.get(i));
                        optPrice.individualPurchasePrice = individualPriceOf(teamPurchasePriceAddAmt, dtllist);
                        optPrice.teamPurchasePrice = teamPurchasePriceAddAmt;
                    } else {
                        optPrice.individualPurchasePrice = individualPurchasePrice;
                        optPrice.teamPurchasePrice = teamPurchasePrice;
                    }
                    optPrice.aiPrice = 0;
                    optPrice.stockNumber = 999;
                    optPrice.sold_out = false;
                    optPrice.hurry_up = false;
                    // Option codes are the goods code plus a 1-based position, such as "G100_1"
                    // and "G100_2".
                    optPrice.optionCode = dto.getCompayny_goods_cd() + "_" + (i + 1);
                    ListOptPrice.add(optPrice);
                }

                azReg.itemInfo.optionsInfo.optionPrice = new ArrayList<>();
                testingGroupLog.optionsInfo.optionPrice = new ArrayList<>();
                // The item and its log entry end up holding the same ListOptPrice instance.
                azReg.itemInfo.optionsInfo.optionPrice = ListOptPrice;
                testingGroupLog.optionsInfo.optionPrice = ListOptPrice;
            } else {
                // Dimension names come from the first raw option's name split at ":". A name
                // without ":" makes split.get(1) throw IndexOutOfBoundsException.
                List<String> split = Arrays.asList(shopOptionDtos.get(0).getName().split(":"));

                azReg.itemInfo.optionsInfo.optionNames.add(split.get(0));
                azReg.itemInfo.optionsInfo.optionNames.add(split.get(1));
                testingGroupLog.optionsInfo.optionNames.add(split.get(0));
                testingGroupLog.optionsInfo.optionNames.add(split.get(1));

                List<OptionsInfo.Option> listOpt2 = new ArrayList<>();
                int count = 1;

                azReg.itemInfo.optionsInfo.optionPrices = new ArrayList<>();
                testingGroupLog.optionsInfo.optionPrices = new ArrayList<>();

                // Builds the full grid of first-dimension by second-dimension values. A
                // combination found among the kept specs gets stock 999 and its own or the base
                // price; any other gets stock 0, sold_out true and the base prices. Codes count
                // across the grid row by row: with Red/Blue and S/M, Red:S is _1, Red:M _2, Blue:S
                // _3 and Blue:M _4.
                for (int i = 0; i < option1.size(); i++) {
                    OptionsInfo.Option option = new OptionsInfo.Option();

                    option.name = option1.get(i);
                    option.img = null;
                    listOpt.add(option);

                    List<OptionsInfo.OptionPrice> ListOptPrice2 = new ArrayList<>();

                    for (int j = 0; j < option2.size(); j++) {
                        OptionsInfo.OptionPrice optPrice = new OptionsInfo.OptionPrice();
                        if (secondOptionCheck.contains(option1.get(i) + ":" + option2.get(j))) {
                            optPrice.stockNumber = 999;
                            optPrice.sold_out = false;

                            // indexOf returns the first kept spec with this exact text, so
                            // duplicate specs use the first one's amount and limit price.
                            int index = secondOptionCheck.indexOf(option1.get(i) + ":" + option2.get(j));

                            if (Integer.parseInt(amt.get(index)) > 0) {
                                int teamPurchasePriceAddAmt = getPriceAfterOptionCharges(dto, dtllist, amt.get(index), limitPrice.get(index));
                                optPrice.individualPurchasePrice = individualPriceOf(teamPurchasePriceAddAmt, dtllist);
                                optPrice.teamPurchasePrice = teamPurchasePriceAddAmt;
                            } else {
                                optPrice.individualPurchasePrice = individualPurchasePrice;
                                optPrice.teamPurchasePrice = teamPurchasePrice;
                            }
                        } else {
                            optPrice.stockNumber = 0;
                            optPrice.sold_out = true;
                            optPrice.individualPurchasePrice = individualPurchasePrice;
                            optPrice.teamPurchasePrice = teamPurchasePrice;
                        }

                        optPrice.aiPrice = 0;
                        optPrice.hurry_up = false;
                        optPrice.optionCode = dto.getCompayny_goods_cd() + "_" + count++;
                        ListOptPrice2.add(optPrice);
                    }

                    azReg.itemInfo.optionsInfo.optionPrices.add(ListOptPrice2);
                    testingGroupLog.optionsInfo.optionPrices.add(ListOptPrice2);
                }

                for (int i = 0; i < option2.size(); i++) {
                    OptionsInfo.Option option = new OptionsInfo.Option();
                    option.name = option2.get(i);
                    option.img = null;
                    listOpt2.add(option);
                }

                // The second-dimension list goes in now. The first-dimension list is inserted at
                // index 0 at the end of the method, giving [first values, second values].
                azReg.itemInfo.optionsInfo.totalOptions.add(listOpt2);
                testingGroupLog.optionsInfo.totalOptions.add(listOpt2);
            }
        } else {
            // A product without options sends one value at the base prices, with the bare goods
            // code as its option code.
            azReg.itemInfo.optionsInfo.optionNames.add("단품");
            testingGroupLog.optionsInfo.optionNames.add("단품");

            OptionsInfo.Option option = new OptionsInfo.Option();

            option.name = "본품";
            option.img = null;
            listOpt.add(option);

            OptionsInfo.OptionPrice optPrice = new OptionsInfo.OptionPrice();
            optPrice.individualPurchasePrice = individualPurchasePrice;
            optPrice.teamPurchasePrice = teamPurchasePrice;
            optPrice.aiPrice = 0;
            optPrice.stockNumber = 999;
            optPrice.sold_out = false;
            optPrice.hurry_up = false;
            optPrice.optionCode = dto.getCompayny_goods_cd();
            ListOptPrice.add(optPrice);

            azReg.itemInfo.optionsInfo.optionPrice = new ArrayList<>();
            testingGroupLog.optionsInfo.optionPrice = new ArrayList<>();
            azReg.itemInfo.optionsInfo.optionPrice = ListOptPrice;
            testingGroupLog.optionsInfo.optionPrice = ListOptPrice;
        }

        // Inserting at index 0 keeps first-dimension values ahead of any second-dimension list. In
        // the flat and single layouts this is the only entry.
        azReg.itemInfo.optionsInfo.totalOptions.add(0, listOpt);
        testingGroupLog.optionsInfo.totalOptions.add(0, listOpt);
    }
    // 팀구매가에 맞는 개인구매가: 할인율(percent)이면 10원 단위로 올리고, 아니면 할인액을 더한다.
    private int individualPriceOf(int teamPurchasePrice, ShopProductAlwayzAdditionDto dtllist) {
        // In percent mode, individual = team / (1 - rate/100), rounded up to the next 10. Example:
        // team 10000 at rate 15 gives 10000/0.85 = 11764.7, so 11770. In any other unit the
        // configured amount is added, so 10000 + 2000 = 12000.
        if (dtllist.getTeamPurchasePriceUnit().equals("percent"))
            return (int) (Math.ceil((teamPurchasePrice / ((1.00 - 0.01*dtllist.getTeamPurchasePrice()))) / 10) * 10);
        return teamPurchasePrice + dtllist.getTeamPurchasePrice();
    }

    /**
     * Uses the same cost base as PriceSetting, adds the option's extra amount, and runs the
     * calculator with the option's own limit price. Returns the consumer sale price as an int.
     * Example: cost 10000, no delivery added, extra 2000 gives a test price of 12000. Unlike
     * PriceSetting, nothing is written back to the DTO.
     */
    private int getPriceAfterOptionCharges(ShopProductDto dto, ShopProductAlwayzAdditionDto dtllist, String amt, String limitPrice) throws Exception {
        try {
            String price_cost;

            if (dtllist.getPriceAddDeliveryCostYN().equals("Y")) {
                if (dtllist.getExpPrc().equals("9999")) {
                    if (!dto.getDelv_cost().equals("0")) {
                        price_cost = String.valueOf(Integer.parseInt(dto.getGoods_cost()) + Integer.parseInt(dto.getDelv_cost()));
                    } else {
                        ShopPreferencesDto systemconf = ShopCommonDao.get().getSystemConf();
                        price_cost = String.valueOf(Integer.parseInt(dto.getGoods_cost()) + Integer.parseInt(systemconf.getDeliverycost()));
                    }
                } else {
                    price_cost = String.valueOf(Integer.parseInt(dto.getGoods_cost()) + Integer.parseInt(dtllist.getExpPrc()));
                }
            } else {
                price_cost = String.valueOf(Integer.parseInt(dto.getGoods_cost()));
            }

            price_cost = String.valueOf(Integer.parseInt(price_cost) + Integer.parseInt(amt));

            Long salePrice = YDMAStringUtil.convertToLong(price_cost);

            ResultMarketPrice priceAfterOptionCharge =
                    MarketPriceCalc.get()
                            .setCompliancePrice(YDMAStringUtil.convertToInt(limitPrice))
                            .setTestPrice(salePrice)
                            .setSellerDc(dtllist.getSellerDc())
                            .setDc(dtllist.getDcRate())
                            .setFlatDc(dtllist.getFlatDC())
                            .setMargin(dtllist.getMarginDC())
                            .setCommission(dtllist.getCommDC())
                            .calculate();

            return Integer.parseInt(priceAfterOptionCharge.getConsumer_if_sale_price());
        } catch (Exception e) {
            throw new Exception("옵션추가금액 세팅 중에 오류가 발생하였습니다.");
        }
    }

    // 5.배송옵션
    private void DeliverySetting(AlwayzProductModify azReg, ShopProductAlwayzAdditionDto dtllist, ShopProductDto dto) {
        // Every listing is sent as free shipping with fee 0 and a fixed method text. Empty
        // shipping and return notes fall back to fixed default texts.
        azReg.itemInfo.shippingInfo.freeShipping = true;

        azReg.itemInfo.shippingInfo.shippingMethod = "순차배송";
        azReg.itemInfo.shippingInfo.shippingFee = 0;
        azReg.itemInfo.shippingInfo.shippingFeeInfo = dtllist.getShippingFeeInfo().equals("") ? "무료배송, 도서산간 추가 배송비 -제주 지역: 3,000원 -도서산간 지역: 5,000원" : dtllist.getShippingFeeInfo();
        azReg.itemInfo.shippingInfo.returnFee = dtllist.getReturnFee();
        azReg.itemInfo.shippingInfo.returnFeeInfo = dtllist.getReturnFeeInfo().equals("") ? "5,000원 -단, 고객 단순 변심의 경우에만 발생 -도서산간 및 일부 지역 추가비용 발생" : dtllist.getReturnFeeInfo();
        azReg.itemInfo.shippingInfo.shippingCompany = dtllist.getShippingCompany();
        // The day count is parsed after removing the day-unit character. "3" with or without that
        // suffix gives 3; any other text throws NumberFormatException.
        azReg.itemInfo.shippingInfo.shippingDays = Integer.parseInt(dtllist.getShippingDays().replace("일",""));

        // Fixed table of remote postal ranges with extra fees of 5000 or 3000, sent in this order.
        // The last range, 63000 to 63644, contains the two ranges just before it.
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("인천 중구 섬지역",        "22386",  "22388",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("인천 강화 섬지역",        "23004",  "23010",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("인천 옹진 섬지역1",        "23100",  "23116",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("인천 옹진 섬지역2",        "23124",  "23136",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("충남 당진 섬지역",         "31708",  "31708",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("충남 태안 섬지역",         "32133",  "32133",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("충남 보령 섬지역",         "33411",  "33411",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("경북 울릉도 전지역",        "40200",  "40240",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("부산 강서구 섬지역",        "46768",  "46771",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("경남 사천 섬지역",         "52570",  "52571",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("경남 통영 섬지역1",        "53031",  "53033",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("경남 통영 섬지역2",        "53089",  "53104",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("경남 통영 섬지역3",        "54000",  "54000",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전북 부안 섬지역",         "56347",  "56349",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 영광 섬지역",         "57068",  "57069",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 목포 섬지역",         "58760",  "58762",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 신안 섬지역1",        "58800",  "58810",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 신안 섬지역2",        "58816",  "58818",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 신안 섬지역3",        "58826",  "58826",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 신안 섬지역4",        "58828",  "58866",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 진도 섬지역",         "58953",  "58958",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 완도 섬지역1",        "59102",  "59103",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 완도 섬지역2",        "59106",  "59106",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 완도 섬지역3",        "59127",  "59127",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 완도 섬지역4",        "59129",  "59129",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 완도 섬지역5",        "59137",  "59166",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 보성 섬지역",         "59421",  "59421",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 고흥 섬지역1",        "59531",  "59531",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 고흥 섬지역2",        "59551",  "59551",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 고흥 섬지역3",        "59563",  "59563",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 고흥 섬지역4",        "59568",  "59568",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 여수 섬지역1",        "59650",  "59650",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 여수 섬지역2",        "59766",  "59766",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("전남 여수 섬지역3",        "59781",  "59790",  "5000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("제주 우도",                "63365",  "63365",  "3000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("제주 추자면",              "63000",  "63001",  "3000"));
        azReg.itemInfo.shippingInfo.ruralAreaShippingFeeInfo.add(CreateRuralAreaShipInfo("그 외 제주 전지역",        "63000",  "63644",  "3000"));
    }
    /**
     * Builds one remote-area row. Postal numbers and fee stay strings, as the payload class
     * declares.
     */
    private ShippingInfo.RuralAreaShippingFeeInfo CreateRuralAreaShipInfo(String ruralAreaName, String startPostNumber, String endPostNumber, String shippingFee) {
        ShippingInfo.RuralAreaShippingFeeInfo metaData = new ShippingInfo.RuralAreaShippingFeeInfo();
        metaData.ruralAreaName = ruralAreaName;
        metaData.startPostNumber = startPostNumber;
        metaData.endPostNumber = endPostNumber;
        metaData.shippingFee = shippingFee;

        return metaData;
    }

    //6.고시정보
    private void GosiSetting(AlwayzProductModify azReg, ShopProductAlwayzAdditionDto dtllist, ShopProductDto dto) {
        // Adds seven fixed notice items. Manufacturer and origin come from the product, and the
        // fourth item has the fixed contents "2402". The two optional items carry null contents,
        // and the two service items are marked required but sent empty.
        azReg.itemInfo.commonMetaDataInfoList.add(createCommonMetaData("제조자", "수입품의 경우 수입자 괄호로 함께 표기", true, dto.getMaker()));
        azReg.itemInfo.commonMetaDataInfoList.add(createCommonMetaData("제조국(원산지)", "", true, dto.getOrigin()));
        azReg.itemInfo.commonMetaDataInfoList.add(createCommonMetaData("취급시 주의사항(선택)", "", false, null));
        azReg.itemInfo.commonMetaDataInfoList.add(createCommonMetaData("제조연월(생산연월)" , "", true, "2402"));
        azReg.itemInfo.commonMetaDataInfoList.add(createCommonMetaData("품질보증기준(선택)", "", false, null));
        azReg.itemInfo.commonMetaDataInfoList.add(createCommonMetaData("A/S 책임자", "", true, ""));
        azReg.itemInfo.commonMetaDataInfoList.add(createCommonMetaData("A/S 전화번호", "", true, ""));
    }
    /**
     * contents may be null, and the default mapper writes that as a JSON null.
     */
    private CommonMetaDataInfo createCommonMetaData(String title, String placeholder, boolean isNecessary, String contents) {
        CommonMetaDataInfo metaData = new CommonMetaDataInfo();
        metaData.title = title;
        metaData.placeholder = placeholder;
        metaData.isNecessary = isNecessary;
        metaData.contents = contents;

        return metaData;
    }

    //8.계정정보

    private void SellerInfoSetting(AlwayzProductModify azReg, ShopProductAlwayzAdditionDto dtllist, ShopProductDto dto, String token) throws Exception {

        // Loads the seller profile with the token from CategorySetting. Only a body status of 200
        // fills sellerInfo; any other status leaves its fields null without an error. A field
        // missing from the data object makes getAsString fail, which ends the whole build.
        try {
            URL url = new URL("https://alwayz-seller-back.ilevit.com/sellers");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36");
            connection.setRequestProperty("x-access-token", token);

            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            // 응답 JSON 파싱
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = (JsonObject) jsonParser.parse(response.toString());
            int status = jsonObject.get("status").getAsInt();

            if (status == 200) {
                JsonObject item = (JsonObject) jsonObject.get("data");
                azReg.itemInfo.sellerInfo.sellerId = item.get("_id").getAsString();
                azReg.itemInfo.sellerInfo.address = item.get("address").getAsString();
                azReg.itemInfo.sellerInfo.businessRegistrationNumber = item.get("businessRegistrationNumber").getAsString();
                azReg.itemInfo.sellerInfo.contactNumber = item.get("contactNumber").getAsString();
                azReg.itemInfo.sellerInfo.email = item.get("email").getAsString();
                azReg.itemInfo.sellerInfo.mailOrderBusinessNumber = item.get("mailOrderBusinessNumber").getAsString();
                azReg.itemInfo.sellerInfo.sellerDisplayName = item.get("sellerDisplayName").getAsString();
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * PUTs the item JSON with a freshly fetched token and returns that token for the image
     * uploads. ignoreHttpErrors means HTTP error codes do not throw, so failure is judged from the
     * body.
     */
    private String ProductModifySend(String json, ShopProductDto dto, ShopProductAlwayzAdditionDto dtllist, String loginID, String password) throws Exception {
        try {
            String token = AlwayzAccessToken.get().getAccessToken(loginID, password);

            Connection.Response rs = Jsoup.connect("https://alwayz-seller-back.ilevit.com/sellers/items")
                    .header("Connection", "keep-alive")
                    .header("x-access-token", token)
                    .header("Content-Type", "application/json")
                    .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36")
                    .method(Connection.Method.PUT)
                    .requestBody(json)
                    .ignoreHttpErrors(true)
                    .ignoreContentType(true)
                    .followRedirects(true)
                    .execute();

            // Any body containing "wrong" counts as failure before parsing, and the raw body goes
            // into the message.
            if (rs.body().contains("wrong"))
                throw new Exception("상품 수정 실패 : " + rs.body());

            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = (JsonObject) jsonParser.parse(rs.body());

            int status = jsonObject.get("status").getAsInt();
            // This endpoint reports success as body status 2000, unlike the 200 the lookup calls
            // check.
            if(status != 2000){
                throw new Exception("상품 수정 실패 : " + jsonObject.get("msg").getAsString() + "[CODE:" + jsonObject.get("status").getAsString() + "]");

            }
            return token;

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Replaces the item's images with two multipart PUTs, main images first and detail images
     * second. Each request carries itemId, an info array with one placeholder entry per image, and
     * the list of indices being uploaded.
     */
    private void ModifyImage(List<String> strImages, ShopProductDto dto, ShopProductAlwayzAdditionDto dtllist, String token) throws Exception {
        // Each string from the upload manager is opened as a local file path.
        List<File> fileList = new ArrayList<>();
        for (String img : strImages) {
            File file = new File(img);
            fileList.add(file);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        builder.addFormDataPart("itemId", dto.getShopprodno());

        // Example: three main images give entries with index 0, 1 and 2, and uploadingImageIndices
        // is "[0, 1, 2]", the toString form of the list.
        JsonArray jsonArray = createJsonArray(fileList.size());
        builder.addFormDataPart("mainImageUrisInfo", jsonArray.toString());

        for (int i = 0; i < fileList.size(); i++) {
            File file = fileList.get(i);
            // Parts are named main1.jpg, main2.jpg and so on, whatever each file's real format,
            // and all are sent as application/octet-stream.
            String fileName = "main" + (i + 1) + ".jpg";
            builder.addFormDataPart(
                    "image",
                    fileName,
                    RequestBody.create(MediaType.parse("application/octet-stream"), file)
            );
        }
        builder.addFormDataPart("uploadingImageIndices", createList(fileList.size()).toString());

        Request request = new Request.Builder()
                .url("https://alwayz-seller-back.ilevit.com/sellers/items/main-images/updates")
                .put(builder.build())
                .addHeader("x-access-token", token)
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36")
                .build();


        sendImages(request);



        MultipartBody.Builder builder2 = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder2.addFormDataPart("itemId", dto.getShopprodno());

        // count starts at 1 for the main detail image and rises for the front and back images
        // under the flag checks shown. It follows those checks, not whether the file exists. Parts
        // are added in front, main, back order, matching indices 0 to count-1.
        int count = 1;
        if (!dtllist.getProddetailfront().isEmpty()) {
            File front = getImageFile(dto.getCompayny_goods_cd(), "DetailFront");
            addImagePart(builder2, "detailFront.png", front);
            count++;
        }

        // 기본 상세 이미지 멀티파트 추가
        File detail = getImageFile(dto.getCompayny_goods_cd(), "Detail");
        addImagePart(builder2, "detail.png", detail);


        if (!dtllist.getProddetailback().isEmpty() && "1".equals(dtllist.getProddetailoutput())) {
            File back = getImageFile(dto.getCompayny_goods_cd(), "DetailBack");
            addImagePart(builder2, "detailBack.png", back);
            count++;
        }

        JsonArray jsonArray2 = createJsonArray(count);
        builder2.addFormDataPart("detailImageUrisInfo", jsonArray2.toString());
        builder2.addFormDataPart("uploadingImageIndices", createList(count).toString());
        Request request2 = new Request.Builder()
                .url("https://alwayz-seller-back.ilevit.com/sellers/items/detail-images/updates")
                .put(builder2.build())
                .addHeader("x-access-token", token)
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36")
                .build();
        sendImages(request2);
    }
    // 이미지 올리기 요청을 보낸다: 입출력 오류나 실패 응답이면 예외.
    private void sendImages(Request request) throws Exception {
        // Uses the HTTP client from AlwayzAccessToken. try-with-resources closes the response
        // after the body is read and logged.
        try (Response response = AlwayzAccessToken.hostNameIgnoreClinet().newCall(request).execute()) {
            String body = response.body().string();
            YDMAStringUtil.Print(body);
            // A non-2xx response throws with the body and status code. That exception is not an
            // IOException, so it passes the catch below unchanged.
            if (!response.isSuccessful())
                throw new Exception("이미지 수정 실패 : " + body + "[CODE:" + response.code() + "]");
        } catch (IOException e) {
            throw new Exception("이미지 수정 실패 : " + e.getMessage());
        }
    }
    /**
     * A missing file is logged and left out of the form instead of failing the request.
     */
    private void addImagePart(MultipartBody.Builder builder, String partName, File file) {
        if (file.exists()) {
            builder.addFormDataPart("image", partName, createRequestBody(file));
        } else {
            YDMAStringUtil.Print("상세 이미지 파일 없음: " + file.getAbsolutePath());
        }
    }
    /**
     * Rebuilds the path DownLoadDetailImage wrote: image folder, "/", goods code, "-alwayzReg",
     * suffix, ".png". If the naming changes on only one side, the detail image is silently left
     * out of the upload.
     */
    private File getImageFile(String code, String suffix) throws Exception {
        String path = ShopCommon.getImgPath() + "/" + code + "-alwayzReg" + suffix + ".png";
        return new File(path);
    }
    /**
     * Shared media type for detail-image parts.
     */
    private static final MediaType MEDIA_TYPE_OCTET = MediaType.get("application/octet-stream");

    private RequestBody createRequestBody(File file) {
        return RequestBody.create(MEDIA_TYPE_OCTET, file);
    }

    /**
     * Returns 0 to size-1 in order; size 0 gives an empty list.
     */
    private List<Integer> createList(int size) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(i);
        }
        return list;
    }
    /**
     * Each entry has an empty sourceUri, an empty file object and its index, from 0 to count-1.
     */
    private JsonArray createJsonArray(int count) {
        JsonArray jsonArray = new JsonArray();

        for (int i = 0; i < count; i++) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("sourceUri", "");
            jsonObject.add("file", new JsonObject()); // void 대신 빈 객체로
            jsonObject.addProperty("index", i);

            jsonArray.add(jsonObject);
        }

        return jsonArray;
    }

    /**
     * Always returns false without contacting the marketplace. Deletion through
     * modifyProductStatusDto goes through DeleteProduct instead.
     */
    @Override
    public boolean deleteProduct(ShopProductDto shopProductDto) throws Exception {
        return false;
    }

    /**
     * Removes the item with two DELETE requests to the same URL. The first sends only itemId; if
     * it returns HTTP 200, the second adds a deletion reason. Returns true only when both return
     * 200. I/O errors are printed and give false, while other exceptions, such as from the token
     * lookup, propagate.
     */
    private boolean DeleteProduct(ShopProductDto dto, ShoppingMallDetailDto shoppingMallDetailDto) throws Exception {
        try {
            String token = AlwayzAccessToken.get().getAccessToken(shoppingMallDetailDto.getShoppingid(), shoppingMallDetailDto.getPassword());
            String targetUrl = "https://alwayz-seller-back.ilevit.com/sellers/items";
            String itemId = dto.getShopprodno();
            String jsonInputString = "{ \"itemId\": \"" + itemId + "\" }";

            URL url = new URL(targetUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("DELETE");
            connection.setRequestProperty("x-access-token", token);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36");

            // setDoOutput allows this DELETE to carry a JSON body through the output stream.
            connection.setDoOutput(true);

            try (OutputStream os = connection.getOutputStream()) {
                byte[] input = jsonInputString.getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            // getResponseCode completes the request and waits for the reply, so the second request
            // starts only after the first has finished.
            int responseCode = connection.getResponseCode();
            if(responseCode != 200)
                return false;
            else {
                HttpURLConnection connection2 = (HttpURLConnection) url.openConnection();
                connection2.setRequestMethod("DELETE");
                connection2.setRequestProperty("x-access-token", token);
                connection2.setRequestProperty("Content-Type", "application/json");
                connection2.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36");
                connection2.setDoOutput(true);

                jsonInputString = "{ \"itemId\": \"" + dto.getShopprodno() + "\",\"deletedReason\": \"seller removed item\"}";

                try (OutputStream os = connection2.getOutputStream()) {
                    byte[] input = jsonInputString.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                responseCode = connection2.getResponseCode();

                if(responseCode != 200)
                    return false;
                else return true;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks the marketplace how many items match this product's item number; more than zero means
     * it exists. Any failure, including a network or parse error, is printed and reported as
     * false, the same answer as a missing item.
     */
    @Override
    public boolean isExistProdNo(ShopProductDto dto, ShoppingMallDetailDto shoppingMallDetailDto, Map<String, String> loginCookie) throws Exception {
        boolean isExist;
        try {
            String token = AlwayzAccessToken.get().getAccessToken(shoppingMallDetailDto.getShoppingid(), shoppingMallDetailDto.getPassword());
            Info info = new Info();
            info.condition.type = "item";
            info.condition.itemCondition.id.$in.add(dto.getShopprodno());
            // Sort direction -1 on createdAt, as sent in the query body.
            info.condition.itemSortCondition.createdAt = -1;

            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(info);

            Connection.Response rs = Jsoup.connect("https://alwayz-seller-back.ilevit.com/sellers/items/v2/count-request")
                    .header("Connection", "keep-alive")
                    .header("x-access-token", token)
                    .header("Content-Type", "application/json")
                    .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Safari/537.36")
                    .method(Connection.Method.POST)
                    .requestBody(json)
                    .ignoreHttpErrors(true)
                    .ignoreContentType(true)
                    .followRedirects(true)
                    .execute();

            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = (JsonObject) jsonParser.parse(rs.body());

            // data is read as the count. A body without a numeric data field throws here and the
            // method returns false.
            int count = jsonObject.get("data").getAsInt();

            if(count > 0) isExist = true;
            else isExist = false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isExist;
    }
    /**
     * Returns null without any network call.
     */
    @Override
    public RegResultDTO deleteAfterRegister(ShopProductSendDto sendInfo, ShopProductDto prodInfo) throws Exception {
        return null;
    }
}
