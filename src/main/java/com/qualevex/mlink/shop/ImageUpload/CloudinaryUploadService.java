/*
 * Wraps a Cloudinary client configured from the database as a process-wide singleton that is built
 * lazily and replaced on reload or failure. If no active configuration loads, the singleton
 * becomes a disabled subclass whose upload throws, whose usage query returns -1 and whose cleanup
 * does nothing; isEnabled tells callers which they hold. Failures in upload or getUsagePercentage
 * mark the configuration unusable in the database and rebuild the singleton from what the database
 * returns next. Other methods upload remote images, delete by URL, purge old images and build
 * transformed delivery URLs from a public id and version.
 */
package com.qualevex.mlink.shop.ImageUpload;

import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;
import com.cloudinary.api.ApiResponse;
import com.cloudinary.utils.ObjectUtils;
import com.qualevex.mlink.shop.dao.CloudinaryApiInfoDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudinaryUploadService implements CleanImageService {
    private static final Logger logger = LoggerFactory.getLogger(CloudinaryUploadService.class);
    /**
     * volatile lets the unsynchronized first check in initInstance see a fully constructed
     * instance once another thread has published it.
     */
    private static volatile CloudinaryUploadService instance;

    private final Cloudinary cloudinary;
    private final CloudinaryApiInfoDto apiInfo;
    /**
     * Captures the digits between "/v" and the next slash, e.g. ".../upload/v1700000000/abc.jpg"
     * yields 1700000000.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("/v(\\d+)/");

    /**
     * DB 설정 변경 시 호출하여 새 설정을 반영합니다.
     */
    public static void reloadConfig() {
        // Swaps the singleton under the class lock regardless of its current state; callers
        // already holding the old object keep using it.
        synchronized (CloudinaryUploadService.class) {
            try {
                Optional<CloudinaryApiInfoDto> opt = ShopCommonDao.get().getCloudinaryApiInfo();
                CloudinaryApiInfoDto info = opt.orElseThrow(() -> new IllegalStateException("활성화된 Cloudinary 설정을 찾을 수 없습니다."));
                instance = new CloudinaryUploadService(info);
                logger.info("CloudinaryUploadService reloaded with new configuration.");
            } catch (Exception e) {
                logger.error("Failed to reload Cloudinary configuration, disabling service.", e);
                instance = new DisabledCloudinaryUploadService();
            }
        }
    }

    private CloudinaryUploadService(CloudinaryApiInfoDto info) {
        this.apiInfo = info;
        // secure true makes URLs generated through this client use https even when a builder does
        // not call secure(true).
        this.cloudinary = new Cloudinary(ObjectUtils.asMap(
                "cloud_name", info.getCloudname(),
                "api_key", info.getApikey(),
                "api_secret", info.getApisecret(),
                "upload_prefix", com.qualevex.mlink.tot.common.YDMAProperties.getInstance().getAppProperty("upload_prefix"),
                "secure", true
        ));
    }

    private static CloudinaryUploadService initInstance() {
        // Double-checked locking: the second null test stops two threads that both passed the
        // first test from building two instances.
        if (instance == null) {
            synchronized (CloudinaryUploadService.class) {
                if (instance == null) {
                    try {
                        Optional<CloudinaryApiInfoDto> opt = ShopCommonDao.get().getCloudinaryApiInfo();
                        CloudinaryApiInfoDto info = opt.orElseThrow(() -> new IllegalStateException("No active Cloudinary configuration found"));
                        instance = new CloudinaryUploadService(info);
                        logger.info("CloudinaryUploadService initialized successfully.");
                    } catch (Exception e) {
                        logger.error("Failed to initialize CloudinaryUploadService, disabling service.", e);
                        instance = new DisabledCloudinaryUploadService();
                    }
                }
            }
        }
        return instance;
    }

    public static CloudinaryUploadService get() { return initInstance(); }
    public static CloudinaryUploadService getInstance() { return initInstance(); }

    public CloudinaryApiInfoDto getApiInfo() { return apiInfo; }

    /** 활성 상태일 때 10분 이전 이미지 정리 수행 */
    public void runSwitchedCleanupIfEnabled() {
        if (!isEnabled()) {
            YDMAStringUtil.Print("Cloudinary 비활성 상태로 정리 작업 생략");
            return;
        }
        try {
            // Counts first so the delete search runs only when something matches; any exception
            // from either step is printed and swallowed.
            int count = searchImageCountOlderThanMinutes(10);
            if (count > 0) {
                YDMAStringUtil.Print("Cloudinary 삭제 대상: " + count + "건");
                // Removes at most the first 100 matches per call, so a count above 100 leaves the
                // rest for a later run.
                deleteImagesOlderThanTenMinutes();
                YDMAStringUtil.Print("Cloudinary 이미지 일괄 삭제 완료");
            } else {
                YDMAStringUtil.Print("삭제 대상 없음: Cloudinary 캐시 유지");
            }
        } catch (Exception e) {
            YDMAStringUtil.Print("Cloudinary 정리 중 오류 발생: " + e.getMessage());
        }
    }

    @Override
    public String upload(Path localFilePath) throws UploadException {
        // Throws before touching the client when this is the disabled instance.
        ensureEnabled();
        try {
            Map<String, Object> result = cloudinary.uploader()
                    .upload(localFilePath.toFile(), ObjectUtils.emptyMap());
            return (String) result.get("secure_url");
        } catch (IOException e) {
            // Only IOException triggers disabling; the reset replaces the singleton, but this
            // object still holds the failed configuration.
            setDisabled(apiInfo);
            throw new UploadException("Cloudinary upload failed.", e);
        }
    }

    /**
     * The class lock serializes this with reloadConfig and initInstance. The database update and
     * the rebuild are independent: even if marking the row fails, the singleton is still cleared
     * and rebuilt from whatever getCloudinaryApiInfo returns.
     */
    private static void setDisabled(CloudinaryApiInfoDto failed) {
        synchronized (CloudinaryUploadService.class) {
            // DB 업데이트: 사용 불가 표시
            try {
                if (failed != null) {
                    ShopCommonDao.get().updateCloudinaryApiInfoToDisabled(
                            failed.getSeq(), failed.getCompno(), failed.getCloudname(), "N");
                }
            } catch (Exception e) {
                logger.warn("Failed to update use_yn flag before disabling service.", e);
            }
            // 인스턴스를 비우고 DB 설정으로 다시 생성
            instance = null;
            // Java monitors are reentrant, so the nested synchronized block in initInstance does
            // not deadlock on the lock already held here.
            getInstance();
        }
    }

    public Optional<Double> getUsagePercentage() throws UploadException {
        // -1.0 stands for disabled or failed; the Optional returned is never empty.
        if (!isEnabled()) return Optional.of(-1.0);
        try {
            Map<String, Object> usage = cloudinary.api().usage(ObjectUtils.emptyMap());
            @SuppressWarnings("unchecked")
            Map<String, Object> credits = (Map<String, Object>) usage.get("credits");
            double pct = Double.parseDouble(credits.get("used_percent").toString());
            return Optional.of(pct);
        } catch (Exception e) {
            // Any exception, including a missing credits or used_percent key, disables the
            // configuration and yields -1.0.
            setDisabled(apiInfo);
            return Optional.of(-1.0);
        }
    }

    public void deleteImagesOlderThanTenMinutes() {
        if (!isEnabled()) return;
        // The cutoff is taken in UTC, formatted as an ISO instant ending in Z and embedded in
        // quotes in the search expression.
        ZonedDateTime cutoff = ZonedDateTime.now(ZoneOffset.UTC).minusMinutes(10);
        String cutoffIso = cutoff.format(DateTimeFormatter.ISO_INSTANT);
        try {
            ApiResponse response = cloudinary.search()
                    .expression("resource_type:image AND created_at<\"" + cutoffIso + "\"")
                    .maxResults(100)
                    .execute();
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> resources = (List<Map<String, Object>>) response.get("resources");
            for (Map<String, Object> res : resources) {
                String publicId = (String) res.get("public_id");
                // One destroy call per id; an exception midway stops the loop, leaves later ids in
                // place and is rethrown wrapped.
                cloudinary.uploader().destroy(publicId, ObjectUtils.emptyMap());
            }
        } catch (Exception e) {
            // Failures are passed to the caller as an unchecked exception.
            throw new IllegalStateException("Cloudinary 이미지 정리 실패", e);
        }
    }

    public int searchImageCountOlderThanMinutes(int minutes) throws Exception {
        if (!isEnabled()) return 0;
        ZonedDateTime cutoff = ZonedDateTime.now(ZoneOffset.UTC).minusMinutes(minutes);
        String cutoffIso = cutoff.format(DateTimeFormatter.ISO_INSTANT);
        // maxResults(1) keeps the response small; total_count still reports every match, and a
        // non-numeric or absent value counts as 0. Search errors propagate.
        ApiResponse response = cloudinary.search()
                .expression("resource_type:image AND created_at<\"" + cutoffIso + "\"")
                .maxResults(1)
                .execute();
        Object tc = response.get("total_count");
        return tc instanceof Number ? ((Number) tc).intValue() : 0;
    }


    /**
     * Downloads the bytes through ImageDownloader and uploads them directly. Unlike upload, it
     * neither checks isEnabled nor disables the configuration on failure; every exception,
     * including a missing version field, becomes an UploadException.
     */
    public UploadResult uploadImageWithFallback(String imageUrl) throws UploadException {
        try {
            byte[] data = ImageDownloader.downloadImage(imageUrl);

            Map result = cloudinary.uploader().upload(
                    data, ObjectUtils.asMap("resource_type", "image"));

            String pid = (String) result.get("public_id");
            String url = (String) result.get("secure_url");
            long ver = ((Number) result.get("version")).longValue();

            return new UploadResult(pid, url, ver);
        } catch (Exception e) {
            logger.error("Cloudinary 직접 업로드 실패", e);
            throw new UploadException("Cloudinary 직접 업로드 실패: " + imageUrl, e);
        }
    }
    /**
     * Copies in 8 KB chunks until read returns -1; the stream is not closed here, so the caller
     * owns it.
     */
    public byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[8192];
        int nRead;
        while ((nRead = input.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }
        buffer.flush();
        return buffer.toByteArray();
    }

    public boolean isEnabled() {
        // The disabled subclass also overrides this to return false, so both routes agree.
        return !(this instanceof DisabledCloudinaryUploadService);
    }
    /**
     * Cloudinary에 업로드된 이미지를 파일명 기반으로 삭제합니다.
     * @param fullPath 예: "https://res.cloudinary.com/.../1-3v9a7-5t9uf-8sx0y-q2d3r"
     * @throws UploadException 삭제 실패 시
     */
    public void deleteImage(String fullPath) throws UploadException {
        // Null or blank input is ignored without contacting Cloudinary.
        if (fullPath == null || fullPath.trim().isEmpty()) {
            return;
        }

        // The public id is the last URL segment without its extension, e.g. ".../v123/abc.jpg"
        // becomes "abc".
        String fileName = extractFileName(fullPath);
        try {
            Map<String, Object> result = cloudinary.uploader().destroy(
                    fileName,
                    ObjectUtils.emptyMap()
            );
            logger.info("이미지 삭제 완료: {} → {}", fileName, result);
        } catch (Exception e) {
            logger.error("이미지 삭제 실패: {}", fullPath, e);
            throw new UploadException("이미지 삭제 실패: " + fullPath, e);
        }
    }
    public String extractFileName(String fullPath) {
        if (fullPath == null || fullPath.trim().isEmpty()) {
            return "";
        }
        // lastIndexOf returns -1 when there is no slash, so the whole string is kept.
        String name = fullPath.substring(fullPath.lastIndexOf('/') + 1);
        int idx = name.lastIndexOf('.');
        // idx > 0 keeps a name whose only dot is the first character, e.g. ".jpg", unchanged.
        return (idx > 0) ? name.substring(0, idx) : name;
    }
    public static long extractVersion(String url) {
        if (url == null) {
            throw new IllegalArgumentException("URL이 null입니다.");
        }
        Matcher m = VERSION_PATTERN.matcher(url);
        // Only the first "/v<digits>/" segment is used.
        if (m.find()) {
            String verStr = m.group(1);
            try {
                // Digits too long for a long raise NumberFormatException, rethrown as
                // IllegalArgumentException.
                return Long.parseLong(verStr);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("버전 문자열을 숫자로 변환할 수 없습니다: " + verStr, e);
            }
        }
        throw new IllegalArgumentException("URL에서 버전 패턴을 찾을 수 없습니다: " + url);
    }
    public String getResize1000Url(String publicId, long version) {
        // Fixed 1000 by 1000 fill crop, delivered as an https JPEG.
        Transformation<?> t = new Transformation<>()
                .crop("fill").width(1000).height(1000);

        return cloudinary.url()
                .version(version)
                .transformation(t)
                .format("jpg")
                .secure(true)
                .generate(publicId);
    }
    public String getFlippedUrl(String publicId, long version) {
        // 좌우 반전 적용
        Transformation<?> transformation = new Transformation()
                .angle(new String[] { "hflip" });
        return cloudinary.url()
                .version(version)
                .transformation(transformation)
                .format("jpg")
                .secure(true)
                .generate(publicId);
    }
    public String getCropRotateZoomUrl(
            String publicId,
            long version,
            int x, int y,
            int w, int h,
            double angleDeg,
            double scalePercent
    ) {
        // The angle is rounded to whole degrees, e.g. 44.6 becomes 45, and scalePercent becomes a
        // factor, e.g. 150 becomes 1.5.
        int ang = (int) Math.round(angleDeg);
        Transformation<?> t = new Transformation<>()
                .crop("crop")
                .x(x).y(y)
                .width(w).height(h)
                .angle(ang)
                .zoom(scalePercent / 100.0);
        // No secure(true) here; the scheme comes from the client's secure setting, as in
        // getResize34Url.
        return cloudinary.url()
                .version(version)
                .transformation(t)
                .format("jpg")
                .generate(publicId);
    }
    public String getResize34Url(String publicId, long version, int w, int h) {
        Transformation<?> t = new Transformation<>()
                .crop("fill")
                .width(w)
                .height(h);

        return cloudinary.url()
                .version(version)
                .transformation(t)
                .format("jpg")
                .generate(publicId);
    }
    /**
     * Fixes the output format to jpg; the overload below takes the format as a parameter.
     */
    public String generateUrlWithTransformation(String publicId, long version, Transformation transformation) {
        return cloudinary.url()
                .version(version)
                .transformation(transformation)
                .format("jpg")
                .secure(true)
                .generate(publicId);
    }
    public String generateUrlWithTransformation(String publicId, long version, Transformation transformation, String format) {
        return cloudinary.url()
                .version(version)
                .transformation(transformation)
                .format(format)
                .secure(true)
                .generate(publicId);
    }
    /**
     * URL로부터 이미지를 다운로드하여 파일로 저장합니다.
     *
     * @param imageUrl 다운로드할 이미지의 URL
     * @param destinationPath 저장할 파일의 전체 경로 (예: C:/backup/image.jpg)
     */
    public static String downloadByUrl(String imageUrl, String destinationPath) throws IOException {
        URL url = new URL(imageUrl);
        Path dest = Paths.get(destinationPath);

        // 디렉토리 생성 (없으면)
        Files.createDirectories(dest.getParent());

        // FileOutputStream truncates an existing file at the destination; both streams close even
        // when copying fails.
        try (InputStream in = url.openStream();
             OutputStream out = new FileOutputStream(dest.toFile())) {

            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        }
        // Returns the absolute form of the destination, so a relative path is resolved against the
        // working directory.
        return dest.toAbsolutePath().toString();
    }

    private void ensureEnabled() throws UploadException {
        if (!isEnabled()) {
            throw new UploadException("Cloudinary service is disabled.");
        }
    }

    /**
     * Placeholder singleton used when configuration cannot be loaded. It is built with an empty
     * DTO, so getApiInfo returns that empty object; only the four overridden methods change
     * behaviour, and others such as deleteImage and the URL builders are inherited unchanged.
     */
    private static class DisabledCloudinaryUploadService extends CloudinaryUploadService {
        private DisabledCloudinaryUploadService() { super(new CloudinaryApiInfoDto()); }
        @Override public String upload(Path localFilePath) throws UploadException {
            throw new UploadException("Cloudinary service disabled.");
        }
        @Override public Optional<Double> getUsagePercentage() { return Optional.of(-1.0); }
        @Override public void deleteImagesOlderThanTenMinutes() {}
        @Override public boolean isEnabled() { return false; }
    }
}
