package com.qualevex.mlink.tot.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP transfers to the image host. The host comes from the caller (the image server row); port, user,
 * password and passive mode come from the settings {@code ftp.port}, {@code ftp.user},
 * {@code ftp.password}, {@code ftp.passive}, and {@code ftp.host} is used when the caller gives none.
 */
public class FtpUtil {

	private static final int TIMEOUT_MS = 30_000;

	/**
	 * Stores a local file as {@code remoteDir/fileName}, creating {@code remoteDir} (and its parents)
	 * when missing. Returns the stored file name.
	 */
	public static String uploadnCreateDir(String remoteDir, String localFilePath, String fileName, String host)
			throws Exception {
		FTPClient ftp = connect(host);
		try {
			String dir = trimSlashes(remoteDir);
			if (!dir.isEmpty()) {
				makeDirs(ftp, dir);
				if (!ftp.changeWorkingDirectory(dir))
					throw new IOException("FTP 폴더 이동 실패: " + dir + " (" + ftp.getReplyString().trim() + ")");
			}
			try (InputStream in = new FileInputStream(localFilePath)) {
				if (!ftp.storeFile(fileName, in))
					throw new IOException("FTP 업로드 실패: " + fileName + " (" + ftp.getReplyString().trim() + ")");
			}
			return fileName;
		} finally {
			close(ftp);
		}
	}

	/** Deletes {@code remoteDir/fileName}. */
	public static void deleteFtp(String remoteDir, String fileName, String host) throws Exception {
		FTPClient ftp = connect(host);
		try {
			String dir = trimSlashes(remoteDir);
			String path = dir.isEmpty() ? fileName : dir + "/" + fileName;
			if (!ftp.deleteFile(path))
				throw new IOException("FTP 삭제 실패: " + path + " (" + ftp.getReplyString().trim() + ")");
		} finally {
			close(ftp);
		}
	}

	private static FTPClient connect(String host) throws IOException {
		YDMAProperties props = YDMAProperties.getInstance();
		String h = host == null ? "" : host.trim();
		// the image server's name may carry the web port ("host:8080"); FTP uses ftp.port
		int colon = h.lastIndexOf(':');
		if (colon > 0 && h.indexOf(':') == colon)
			h = h.substring(0, colon);
		if (h.isEmpty())
			h = value(props, "ftp.host", "localhost");
		int port = Integer.parseInt(value(props, "ftp.port", "21"));
		String user = value(props, "ftp.user", "anonymous");
		String password = value(props, "ftp.password", "");

		FTPClient ftp = new FTPClient();
		ftp.setControlEncoding("UTF-8");
		ftp.setConnectTimeout(TIMEOUT_MS);
		ftp.setDefaultTimeout(TIMEOUT_MS);
		try {
			ftp.connect(h, port);
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()))
				throw new IOException("FTP 접속 거부: " + h + ":" + port + " (" + ftp.getReplyString().trim() + ")");
			if (!ftp.login(user, password))
				throw new IOException("FTP 로그인 실패: " + user + "@" + h + " (" + ftp.getReplyString().trim() + ")");
			ftp.setSoTimeout(TIMEOUT_MS);
			if (Boolean.parseBoolean(value(props, "ftp.passive", "true")))
				ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			return ftp;
		} catch (IOException e) {
			close(ftp);
			throw e;
		}
	}

	private static void makeDirs(FTPClient ftp, String dir) throws IOException {
		String path = "";
		for (String part : dir.split("/")) {
			if (part.isEmpty())
				continue;
			path = path.isEmpty() ? part : path + "/" + part;
			// fails harmlessly when the folder exists; a real failure shows at changeWorkingDirectory
			ftp.makeDirectory(path);
		}
	}

	private static String trimSlashes(String dir) {
		if (dir == null)
			return "";
		String d = dir.trim().replace('\\', '/');
		while (d.startsWith("/"))
			d = d.substring(1);
		while (d.endsWith("/"))
			d = d.substring(0, d.length() - 1);
		return d;
	}

	private static String value(YDMAProperties props, String key, String def) {
		String v = props.getAppProperty(key);
		return v == null || v.trim().isEmpty() ? def : v.trim();
	}

	private static void close(FTPClient ftp) {
		if (!ftp.isConnected())
			return;
		try {
			ftp.logout();
		} catch (IOException e) {
			// the connection is closed below anyway
		}
		try {
			ftp.disconnect();
		} catch (IOException e) {
			// nothing left to release
		}
	}
}
