/*
 * Sorts a list of image references for one product into Cloudinary deletions and local-file glob
 * patterns, then deletes them in parallel. Sorting happens on the calling thread. Each deletion
 * then becomes its own task on a fixed thread pool sized by task count and processor count, and
 * each entry of ftpMap becomes one task too. Every task logs and swallows its own errors, so a
 * failed deletion never reaches the caller. The caller blocks until all tasks end or one minute
 * passes, after which the pool is interrupted.
 */
package com.qualevex.mlink.shop.ImageUpload;

import com.qualevex.mlink.shop.common.ShopCommon;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface CleanImageService {
    /**
     * Interface fields are implicitly public static final, so this one logger serves the default
     * method for every implementer; CloudinaryUploadService's own private logger hides it inside
     * that class.
     */
    Logger logger = LoggerFactory.getLogger(CleanImageService.class);

    /**
     * 로컬 파일 경로를 업로드하고 공개 URL을 반환합니다.
     */
    String upload(Path localFilePath) throws UploadException;
    /**
     * 삭제 대상 이미지를 Cloudinary/로컬/FTP 별로 분류한 뒤 병렬로 삭제합니다.
     */
    default void deleteThumbnailServer(List<String> imageDelete, String prodcd, String shopcd)throws Exception{
        // 1) 분류할 리스트들
        List<String> cloudinaryList = new ArrayList<>();
        List<String> localList = new ArrayList<>();
        // Maps a remote directory to the file names to delete there; each key becomes one FTP
        // task.
        Map<String, List<String>> ftpMap = new HashMap<>();

        // Both base image directories get the same prodcd pattern, so the product's files are
        // removed from each.
        String localPath1 = ShopCommon.getImgPath();
        String localPath2 = ShopCommon.getImgPathLocalThumnail();

        // 2) imageDelete 분류
        for (String fileEntry : imageDelete) {
            String entry = fileEntry.trim();
            // The check runs once per entry with the same shopcd; Cloudinary entries are collected
            // only while it returns false.
            if(!ShopCommon.deleteimagesolderthantenminutes(shopcd)) {
                // A plain substring test, so any entry containing "cloudinary" anywhere, including
                // a local path, is queued for Cloudinary deletion.
                if (entry.contains("cloudinary")) {
                    cloudinaryList.add(entry);
                }
            }
                    // 로컬: prodcd 포함
            if(localList.isEmpty() && entry.contains(prodcd)){
                // The glob keeps prodcd.jpg and every prodcd_*.jpg. For example, prodcd
                // "P100" gives "<imgPath>/{P100.jpg,P100_*.jpg}", which matches P100.jpg and P100_2.jpg in
                // both image directories.
                String pattern =  localPath1+File.separator+"{"+prodcd+".jpg,"+prodcd+"_*.jpg}";
                localList.add(pattern);
                pattern =  localPath2+File.separator+"{"+prodcd+".jpg,"+prodcd+"_*.jpg}";
                localList.add(pattern);
                // Local patterns are added only once; entries after this one are still
                // classified.
                continue;
            }
        }

        // 3) 빈 그룹일 경우 바로 종료
        int totalTasks = cloudinaryList.size() + localList.size() + ftpMap.size();
        if (totalTasks == 0) {
            return;
        }

        // 4) 스레드 풀 설정
        int threadCount = Math.max(1, Math.min(totalTasks, Runtime.getRuntime().availableProcessors()));
        ExecutorService executor = Executors.newFixedThreadPool(threadCount);
        List<Future<?>> futures = new ArrayList<>(totalTasks);

        // 5) Cloudinary 삭제 작업
        for (final String imgUrl : cloudinaryList) {
            // Exceptions are caught inside the task, so they are only logged and never surface
            // through the Future.
            futures.add(executor.submit(() -> {
                try {
                    CloudinaryUploadService.get().deleteImage(imgUrl);
                    logger.info("Cloudinary 삭제 완료: {}", imgUrl);
                } catch (Exception e) {
                    logger.error("Cloudinary 삭제 실패: {}", imgUrl, e);
                }
            }));
        }

        // 6) 로컬 파일 삭제 작업
        for (final String pathPattern : localList) {
            futures.add(executor.submit(() -> {
                try {
                    // The pattern is split at the last separator, so the glob applies only to the
                    // file name. For example, "/img/{P100.jpg,P100_*.jpg}" becomes dir "/img" and glob
                    // "{P100.jpg,P100_*.jpg}".
                    int sep = pathPattern.lastIndexOf(File.separatorChar);
                    if (sep < 0) {
                        logger.warn("유효하지 않은 경로 패턴: {}", pathPattern);
                        return;
                    }
                    String dirPath = pathPattern.substring(0, sep);
                    String globExpr = pathPattern.substring(sep + 1);
                    Path dir = Paths.get(dirPath);
                    // A missing directory is a warning, not an error; the other tasks carry on.
                    if (!Files.isDirectory(dir)) {
                        logger.warn("디렉토리가 존재하지 않음: {}", dir);
                        return;
                    }
                    try (DirectoryStream<Path> ds =
                                 Files.newDirectoryStream(dir, globExpr)) {
                        boolean matched = false;
                        for (Path p : ds) {
                            matched = true;
                            try {
                                // Each file is deleted in its own try, so one failure does not
                                // stop the rest of the directory.
                                if (Files.deleteIfExists(p)) {
                                    logger.info("로컬 파일 삭제 성공: {}", p);
                                } else {
                                    logger.warn("로컬 파일 없음(이미 삭제됨): {}", p);
                                }
                            } catch (IOException ioe) {
                                logger.error("로컬 파일 삭제 실패: {}", p, ioe);
                            }
                        }
                        if (!matched) {
                            logger.warn("패턴에 매칭되는 파일 없음: {}/{}", dir, globExpr);
                        }
                    }
                } catch (Exception e) {
                    logger.error("로컬 파일 삭제 처리 중 예외 발생: 패턴={}", pathPattern, e);
                }
            }));
        }

        // 7) FTP 삭제 작업
        for (Map.Entry<String, List<String>> entry : ftpMap.entrySet()) {
            final String remoteDir = entry.getKey();
            final List<String> files = entry.getValue();
            futures.add(executor.submit(() -> {
                try {
                    // A fresh FtpUploadService is created per directory, so tasks share no FTP
                    // client.
                    new FtpUploadService().deleteFilesFromFtp(remoteDir, files);
                    logger.info("FTP 디렉토리 '{}' 에서 {}개 파일 삭제 완료", remoteDir, files.size());
                } catch (Exception e) {
                    logger.error("FTP 삭제 실패: {} -> {}", remoteDir, files, e);
                }
            }));
        }

        // 8) 스레드 풀 종료 및 대기
        executor.shutdown();
        // Blocks the caller for up to one minute; an interrupt while waiting propagates as the
        // declared Exception.
        if (!executor.awaitTermination(1, TimeUnit.MINUTES)) {
            logger.warn("삭제 작업 타임아웃, 강제 종료합니다.");
            // shutdownNow only interrupts running tasks and does not wait for them, so the method
            // can return while deletions are still in flight.
            executor.shutdownNow();
        }
    }
}
