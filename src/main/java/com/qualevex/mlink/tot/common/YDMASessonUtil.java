package com.qualevex.mlink.tot.common;

import java.io.File;

/**
 * The signed-in session (company, user, login type) that the sign-in fills and every screen reads,
 * and the program's folder.
 */
public class YDMASessonUtil {

	/** The company of the session. */
	public static class CompnoInfo {
		private final String compno;

		public CompnoInfo(String compno) {
			this.compno = compno == null ? "" : compno;
		}

		/** The company number (numeric text); "" before sign-in. */
		public String getCompno() {
			return compno;
		}
	}

	/** The user of the session. */
	public static class UserInfo {
		private final String userId;

		public UserInfo(String userId) {
			this.userId = userId == null ? "" : userId;
		}

		/** The sign-in id; "" before sign-in. */
		public String getUserId() {
			return userId;
		}
	}

	private static volatile CompnoInfo compnoInfo = new CompnoInfo("");
	private static volatile UserInfo userInfo = new UserInfo("");
	/** 0 before sign-in; 1 a seller account, 2 a wholesale-seller (Domesin) account. */
	private static volatile int loginType = 0;

	public static CompnoInfo getCompnoInfo() {
		return compnoInfo;
	}

	public static void setCompnoInfo(CompnoInfo info) {
		compnoInfo = info == null ? new CompnoInfo("") : info;
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo info) {
		userInfo = info == null ? new UserInfo("") : info;
	}

	/** 2 = wholesale-seller login (enables the wholesale-mall filters and set options). */
	public static int getLoginType() {
		return loginType;
	}

	public static void setLoginType(int type) {
		loginType = type;
	}

	/**
	 * The program's folder, without a trailing separator: the setting {@code app.path} when given,
	 * otherwise the working directory the program was started in.
	 */
	public static String getAppPath() {
		String path = null;
		try {
			path = YDMAProperties.getInstance().getAppProperty("app.path");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (path == null || path.trim().isEmpty())
			path = System.getProperty("user.dir");
		path = path.trim();
		while (path.length() > 1 && (path.endsWith("/") || path.endsWith("\\")))
			path = path.substring(0, path.length() - 1);
		return path;
	}

	/**
	 * A path under the program's folder: the folder, a separator and {@code sub}. {@code ""} (or null)
	 * gives the folder with a trailing separator, ready to have a relative path appended.
	 */
	public static String getAppPath(String sub) {
		String base = getAppPath();
		if (!base.endsWith(File.separator))
			base += File.separator;
		if (sub == null)
			return base;
		String s = sub;
		while (s.startsWith("/") || s.startsWith("\\"))
			s = s.substring(1);
		return base + s;
	}

	/**
	 * The name of the session's own image folder: the company number followed by the user id, the same
	 * name the FTP image host uses for the session's directory. "" before sign-in.
	 */
	public static String getImageFolderName() {
		return compnoInfo.getCompno() + userInfo.getUserId();
	}
}
