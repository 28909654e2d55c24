package com.qualevex.mlink.shop.ImageUpload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 이미지 목록을 비동기로 네이버에 업로드,
 * 최대 3개 스레드로 제한
 */
public class NaverImageUploadManager {

    private final ExecutorService executor;
    private final Map<String, String> loginCookie;

    public NaverImageUploadManager(Map<String, String> loginCookie) {
        this.loginCookie = loginCookie;
        // Three worker threads cap concurrent uploads. They stay alive until shutdown is called.
        this.executor = Executors.newFixedThreadPool(3);
    }

    /**
     * 전달된 로컬 이미지 파일들을 비동기 병렬로 네이버 파일 업로드 수행
     *
     * @param imagePaths 업로드 대상 이미지 파일 경로 리스트
     * @return 업로드 완료된 NaverUploadImageDto 리스트
     */
    public List<NaverUploadImageDto> uploadAll(List<String> imagePaths) {
        List<Future<NaverUploadImageDto>> futures = new ArrayList<>();

        for (String path : imagePaths) {
            futures.add(executor.submit(new UploadTask(path, loginCookie)));
        }

        List<NaverUploadImageDto> results = new ArrayList<>();
        // Results follow input order, waiting on each future in turn. Failed uploads are left out,
        // so the list can be shorter than imagePaths and its indexes may not line up with it.
        for (Future<NaverUploadImageDto> future : futures) {
            try {
                results.add(future.get());
            } catch (Exception e) {
                System.err.println("이미지 업로드 실패: " + e.getMessage());
            }
        }

        return results;
    }

    public void shutdown() {
        executor.shutdown();
    }
}
