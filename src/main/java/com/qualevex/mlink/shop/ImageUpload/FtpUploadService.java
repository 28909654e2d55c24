/*
 * Uploads a local file to an FTP host under a monthly byte quota, and deletes batches of files
 * from that host. The quota comes from the ftp.user_limit property, parsed once when the class is
 * initialized. The host name and the bytes used so far come from a database record held in a
 * static field that all instances share. Each upload refreshes that record, checks the file size
 * against the remaining bytes, uploads into a folder named from the session's company and user,
 * records the uploaded bytes, and then returns a web URL built from the host and the ftp.webpath
 * property.
 */
package com.qualevex.mlink.shop.ImageUpload;

import com.qualevex.mlink.shop.dao.CloudinaryApiInfoDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.tot.common.FtpUtil;
import com.qualevex.mlink.tot.common.YDMAProperties;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//FTP 업로드 서비스
public class FtpUploadService implements CleanImageService {
	private static final Logger logger = LoggerFactory.getLogger(FtpUploadService.class);
    /**
     * The limit is evaluated only once, during class initialization, so a changed property takes
     * effect only after the class is loaded again.
     */
    private static final long MONTHLY_LIMIT_BYTES = loadMonthlyLimit();
    
    private static long loadMonthlyLimit() {
    	String raw = null;

    	// If the lookup throws, raw stays null and the 10G default below is used.
    	try {
        	raw = YDMAProperties.getInstance().getAppProperty("ftp.user_limit");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
        // null 또는 빈 문자열이면 기본 10G 사용
        if (raw == null || raw.isEmpty()) {
            logger.warn("ftp.user_limit 설정 누락 기본 10G 사용");
            raw = "10G";
        }

        try {
            return parseSizeToBytes(raw);
        } catch (NumberFormatException nfe) {
            logger.error("ftp.user_limit='{}' 파싱 실패  기본 10G 사용", raw, nfe);
            return 10L * 1024 * 1024 * 1024; // 10GB in bytes
        }
    }
    
    /**
     * Only a trailing G, M or K is recognized, and the case is ignored. For example, "512m" gives
     * 512 × 1048576 = 536870912 bytes, and "2048" with no suffix is read as bytes. Any other text
     * throws NumberFormatException.
     */
    private static long parseSizeToBytes(String sizeStr) {
        String s = sizeStr.trim().toUpperCase();
        long multiplier = 1;
        if (s.endsWith("G")) {
            multiplier = 1024L * 1024 * 1024;
            s = s.substring(0, s.length() - 1);
        } else if (s.endsWith("M")) {
            multiplier = 1024L * 1024;
            s = s.substring(0, s.length() - 1);
        } else if (s.endsWith("K")) {
            multiplier = 1024L;
            s = s.substring(0, s.length() - 1);
        }
        long value = Long.parseLong(s);
        return value * multiplier;
    }
    
    
    private static final double BYTE_TO_MB = 1024d * 1024d;

    private final ShopCommonDao dao = ShopCommonDao.get();
    /**
     * This is static, so the record loaded by one instance's refresh is the one every instance
     * uses for its host, sequence number and later delete calls.
     */
    private static CloudinaryApiInfoDto apiInfo = null;

    private long usedBytes;
    private long remainingBytes;

    public FtpUploadService() throws UploadException {
    }

    @Override
    public String upload(Path localFile) throws UploadException {
        // Refresh, check, upload and deduct run under the class lock. Two uploads, even through
        // separate instances, therefore cannot both pass the check against the same remaining bytes.
        synchronized (FtpUploadService.class) {
            // 1) 사용량 갱신
            refreshUsage();

            // 2) 한도 확인
            long fileSize = getFileSize(localFile);
            // The comparison is strict, so a file exactly the size of the remaining bytes passes.
            // When usage already exceeds the limit, remainingBytes is negative and even an empty
            // file is refused.
            if (fileSize > remainingBytes) {
                throw createLimitExceededException(fileSize);
            }

            // 3) 업로드
            String remoteDir  = buildRemoteDir();
            String remoteName = uploadFileToFtp(localFile, remoteDir);

            // 4) 사용량 차감
            deductUsage(fileSize);

            // 5) URL 생성
            return buildFileUrl(remoteDir, remoteName);
        }
    }    

    // ===== Private Helpers =====

    private void refreshUsage() throws UploadException {
        try {
            apiInfo = dao.getEasyCloudInfo();
            // The record's apikey field carries the used byte count as a decimal string. A null
            // record or non-numeric text lands in the catch and aborts the upload.
            usedBytes = Long.parseLong(apiInfo.getApikey());
        } catch (Exception e) {
            logger.error("사용량 가능 서버 정보 조회 실패 업로드를 중단합니다.", e);
            throw new UploadException("사용량 가능 서버 정보 조회 실패 업로드를 중단합니다.", e);
        }
        remainingBytes = MONTHLY_LIMIT_BYTES - usedBytes;
    }

    private long getFileSize(Path file) throws UploadException {
        try {
            return Files.size(file);
        } catch (IOException e) {
            logger.error("파일 크기 확인 실패: {}", file, e);
            throw new UploadException("파일 크기 확인 실패: " + file, e);
        }
    }

    private UploadException createLimitExceededException(long fileSize) {
        double remMb  = remainingBytes / BYTE_TO_MB;
        double reqMb  = fileSize       / BYTE_TO_MB;
        // Integer division truncates, so a 1536M limit is reported as 1GB.
        long   limitGb = MONTHLY_LIMIT_BYTES / (1024 * 1024 * 1024);

        YearMonth currentMonth = YearMonth.now();
        String monthStr = currentMonth.format(DateTimeFormatter.ofPattern("yyyy-MM"));

        String msg = String.format(
            "[%s] 월 %dGB 한도 초과 (남은: %,.8f MB, 요청: %,.8f MB)",
            monthStr, limitGb, remMb, reqMb
        );
        logger.error(msg);
        return new UploadException(msg);
    }

    private String buildRemoteDir() {
    	 // The company number and user id are joined with no separator, so "C01" and "u01" give
    	 // the folder "C01u01". Both require session info to be present.
    	 String compno = YDMASessonUtil.getCompnoInfo().getCompno();
         String userId = YDMASessonUtil.getUserInfo().getUserId();         
         return compno+userId;
    }

    private String uploadFileToFtp(Path localFile, String remoteDir) throws UploadException {
        try {
            return FtpUtil.uploadnCreateDir(
                remoteDir,
                localFile.toString(),
                localFile.getFileName().toString(),
                apiInfo.getCloudname()
            );
        } catch (Exception e) {
            logger.error("FTP 업로드 실패: {} → {}", localFile, remoteDir, e);
            throw new UploadException("FTP 업로드 실패: " + localFile, e);
        }
    }

    private void deductUsage(long uploadedBytes) throws UploadException {
        long newTotal = usedBytes + uploadedBytes;
        try {
            // Only the size of this file is passed to the DAO, not the new total. The local
            // counters change only after that call succeeds.
            dao.updateEasyCloudUsage(
                apiInfo.getSeq(),
                apiInfo.getCloudname(),
                Long.toString(uploadedBytes)
            );
            usedBytes      = newTotal;
            remainingBytes = MONTHLY_LIMIT_BYTES - newTotal;
        } catch (Exception e) {
            throw new UploadException("사용량 차감 실패", e);
        }
    }

    private String buildFileUrl(String remoteDir, String remoteName) {
    	String ftpWebPath = "";
        try {
        	ftpWebPath = YDMAProperties.getInstance().getAppProperty("ftp.webpath");
        }catch(Exception e) {
        	logger.warn("ftp.webpath 프로퍼티 로드 실패, 기본값 사용", e);
        }        
        return String.format(
            "http://%s/%s/%s/%s",
            apiInfo.getCloudname(), ftpWebPath, remoteDir, remoteName
        );
    }
    
    /**
     * FTP 서버에 있는 여러 파일을 한 번에 삭제합니다.
     *
     * @param remoteDir   FTP 서버 상의 디렉토리 경로
     * @param remoteFiles 삭제할 파일명 목록
     * @throws UploadException 일부/전체 파일 삭제 실패 시
     */
    public void deleteFilesFromFtp(String remoteDir, List<String> remoteFiles) throws UploadException {
        // A null or empty list returns before any database access.
        if (remoteFiles == null || remoteFiles.isEmpty()) {
            return;
        }
        
        String host;
        synchronized (FtpUploadService.class) {
            // The record is loaded only when no upload or earlier delete has set it. Otherwise the
            // last loaded host is reused, and only this read is done under the lock.
            if (apiInfo == null) {
                refreshUsage();
            }
            host     = apiInfo.getCloudname(); // FTP 호스트
        }

        List<String> failed = new ArrayList<>();
        // Deletion goes on past failures, so every file is tried. The names that failed are
        // gathered and reported together in one exception.
        for (String file : remoteFiles) {
            try {
            	FtpUtil.deleteFtp(remoteDir, file, host);         	
            } catch (Exception ex) {
                logger.error("FTP 삭제 실패: {} → {} (host={})", remoteDir, file, host, ex);
                failed.add(file);
            }
        }
        
        if (!failed.isEmpty()) {
            String msg = String.format("FTP 삭제 실패 파일(%d개): %s", failed.size(), failed);
            throw new UploadException(msg);
        }
    }

	
}
