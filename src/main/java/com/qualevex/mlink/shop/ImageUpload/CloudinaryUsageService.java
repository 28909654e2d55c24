/*
 * Wraps one Cloudinary client, built in the constructor from the given credentials and an
 * upload_prefix read from application properties, and uses it for two separate admin tasks:
 * reading the account's credit usage percentage and deleting images created more than ten minutes
 * ago. The two methods share only that client and need no call order. Neither lets an exception
 * escape to the caller.
 */
package com.qualevex.mlink.shop.ImageUpload;

import com.cloudinary.Cloudinary;
import com.cloudinary.api.ApiResponse;
import com.cloudinary.api.exceptions.ApiException;
import com.cloudinary.utils.ObjectUtils;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cloudinary 리소스 사용량 조회 서비스.
 */
public class CloudinaryUsageService {

    private static final Logger LOGGER = LoggerFactory.getLogger(CloudinaryUsageService.class);

    // Cloudinary 설정 키
    private static final String KEY_CLOUD_NAME = "cloud_name";
    private static final String KEY_API_KEY    = "api_key";
    private static final String KEY_API_SECRET = "api_secret";
    private static final String KEY_SECURE     = "secure";

    // 사용량 응답 키
    private static final String USAGE_KEY_CREDITS = "credits";
    private static final String CREDITS_KEY_PERCENT = "used_percent";

    private final Cloudinary cloudinary;

    /**
     * @param cloudName Cloudinary 클라우드 이름
     * @param apiKey    API 키
     * @param apiSecret API 시크릿
     */
    public CloudinaryUsageService(String cloudName, String apiKey, String apiSecret) {
        this.cloudinary = new Cloudinary(
                ObjectUtils.asMap(
                        KEY_CLOUD_NAME, cloudName,
                        KEY_API_KEY,    apiKey,
                        KEY_API_SECRET, apiSecret,
                        "upload_prefix", com.qualevex.mlink.tot.common.YDMAProperties.getInstance().getAppProperty("upload_prefix"),
                        KEY_SECURE,     true
                )
        );
    }

    /**
     * 현재 크레딧 사용률(%)을 반환합니다.
     *
     * @return 사용률. 실패 시 -1.0
     */
    public Optional<Double> getUsagePercentage() {
        // Each failure path yields Optional.of(-1.0), whether it is a missing key or a caught
        // exception, so the Optional is never empty and callers must test for -1.0 rather than
        // isPresent.
        try {
            // 서버에서 사용량 정보 가져오기
            @SuppressWarnings("unchecked")
            Map<String, Object> usage = cloudinary.api().usage(ObjectUtils.emptyMap());

            @SuppressWarnings("unchecked")
            Map<String, Object> creditsMap = (Map<String, Object>) usage.get(USAGE_KEY_CREDITS);
            if (creditsMap == null) {
                LOGGER.warn("Cloudinary 사용량 응답에 '{}' 키가 없습니다: {}", USAGE_KEY_CREDITS, usage);
                return Optional.of(-1.0);
            }

            Object percentObj = creditsMap.get(CREDITS_KEY_PERCENT);
            if (percentObj == null) {
                LOGGER.warn("'{}' 키가 credits 맵에 없습니다: {}", CREDITS_KEY_PERCENT, creditsMap);
                return Optional.of(-1.0);
            }

            // Going through toString accepts a number or a string, so Integer 42 gives 42.0 and
            // "42.5" gives 42.5. A non-numeric string throws NumberFormatException, which the
            // IllegalArgumentException branch below catches.
            double percent = Double.parseDouble(percentObj.toString());
            return Optional.of(percent);

        } catch (ApiException apiEx) {
            LOGGER.error("Cloudinary API 호출 실패", apiEx);
            return Optional.of(-1.0);
        } catch (IllegalArgumentException iae) {
            LOGGER.error("Cloudinary 설정 파라미터 오류", iae);
            return Optional.of(-1.0);
        } catch (Exception ex) {
            LOGGER.error("Cloudinary 사용량 조회 중 예기치 않은 오류 발생", ex);
            return Optional.of(-1.0);
        }
    }
    
    /**
     * 현재 시각 기준 10분 이전에 업로드된 이미지만 삭제합니다.
     */
    public void deleteImagesOlderThanTenMinutes() {
        // The cutoff is taken in UTC and formatted as an ISO instant ending in Z, then quoted
        // inside the search expression's created_at comparison.
        ZonedDateTime tenMinutesAgo = ZonedDateTime.now(ZoneOffset.UTC).minusMinutes(10);
        String isoTs = tenMinutesAgo.format(DateTimeFormatter.ISO_INSTANT);

        try {
            // Only one search page of at most 500 images is handled per call, so any older images
            // beyond that remain for a later call.
            ApiResponse result = cloudinary.search()
                    .expression(
                            "resource_type:image AND created_at<\"" + isoTs + "\""
                    )
                    .maxResults(500)
                    .execute();
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> resources = (List<Map<String, Object>>) result.get("resources");

            // Images are destroyed one call at a time, and an exception on one stops the loop, so
            // the rest of the page is left in place.
            for (Map<String, Object> res : resources) {
                String publicId = (String) res.get("public_id");
                cloudinary.uploader().destroy(publicId, ObjectUtils.emptyMap());
            }

        } catch (Exception e) {
            // Failures, including a response without a resources list, are only printed, and the
            // caller gets no signal.
            e.printStackTrace();
        }
    }    
    
}
