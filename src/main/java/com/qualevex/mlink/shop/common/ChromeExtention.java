package com.qualevex.mlink.shop.common;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;

import com.qualevex.mlink.tot.common.YDMAProperties;
import com.qualevex.mlink.tot.common.YDMASessonUtil;

/**
 * Starts the Chromium the Selenium flows drive (Debian chromium + chromedriver). Settings:
 * {@code chrome.binary} (default /usr/bin/chromium), {@code chrome.driver} (default
 * /usr/bin/chromedriver), {@code chrome.headless} (true = always headless), {@code chrome.hostsFile}
 * (a hosts file whose names the browser resolves as that file says, e.g. to the stand-in server;
 * default: the JVM's own {@code jdk.net.hosts.file}). Downloads go to the program's "download" folder.
 */
public class ChromeExtention {

	private static final ChromeExtention instance = new ChromeExtention();

	public static ChromeExtention getInstace() {
		return instance;
	}

	/**
	 * A new browser session. {@code headless}: without a window; {@code freshProfile}: with a new empty
	 * profile (no cookies of earlier sessions), otherwise with the program's own profile folder.
	 */
	public ChromeDriver getDriver(boolean headless, boolean freshProfile) {
		String driverPath = setting("chrome.driver", "/usr/bin/chromedriver");
		ChromeDriverService service = new ChromeDriverService.Builder().usingDriverExecutable(new File(driverPath))
				.usingAnyFreePort().build();

		ChromeOptions options = new ChromeOptions();
		options.setBinary(setting("chrome.binary", "/usr/bin/chromium"));
		if (headless || Boolean.parseBoolean(setting("chrome.headless", "false")))
			options.addArguments("--headless=new");
		if ("root".equals(System.getProperty("user.name")))
			options.addArguments("--no-sandbox");
		options.addArguments("--disable-dev-shm-usage", "--no-first-run", "--no-default-browser-check");
		try {
			Path profile = freshProfile ? Files.createTempDirectory("mlink-chrome")
					: Paths.get(YDMASessonUtil.getAppPath("chrome-profile"));
			Files.createDirectories(profile);
			options.addArguments("--user-data-dir=" + profile.toAbsolutePath());
			Files.createDirectories(getDownloadFolder());
		} catch (Exception e) {
			throw new IllegalStateException("Chrome 프로필 폴더를 만들 수 없습니다: " + e.getMessage(), e);
		}
		String rules = hostResolverRules();
		if (!rules.isEmpty()) {
			options.addArguments("--host-resolver-rules=" + rules);
			// the hosts named there are answered by a server with its own certificate
			options.addArguments("--ignore-certificate-errors");
		}
		Map<String, Object> prefs = new HashMap<>();
		prefs.put("download.default_directory", getDownloadFolder().toAbsolutePath().toString());
		prefs.put("download.prompt_for_download", false);
		options.setExperimentalOption("prefs", prefs);
		return new ChromeDriver(service, options);
	}

	/** The newest file in the download folder ("" when there is none). */
	public String getLastFileAbsolutePath() throws Exception {
		File[] files = getDownloadFolder().toFile().listFiles(File::isFile);
		File newest = null;
		if (files != null)
			for (File f : files)
				if (newest == null || f.lastModified() > newest.lastModified())
					newest = f;
		return newest == null ? "" : newest.getAbsolutePath();
	}

	/** The folder the browser downloads to. */
	public Path getDownloadFolder() {
		return Paths.get(YDMASessonUtil.getAppPath("download"));
	}

	/** "MAP host ip, MAP host2 ip2" from the hosts file of the setting; "" when there is none. */
	String hostResolverRules() {
		String file = setting("chrome.hostsFile", System.getProperty("jdk.net.hosts.file", ""));
		if (file.isEmpty() || !Files.isRegularFile(Paths.get(file)))
			return "";
		Set<String> rules = new LinkedHashSet<>();
		try {
			for (String line : Files.readAllLines(Paths.get(file))) {
				String l = line.replaceAll("#.*", "").trim();
				if (l.isEmpty())
					continue;
				String[] parts = l.split("\\s+");
				for (int i = 1; i < parts.length; i++)
					rules.add("MAP " + parts[i] + " " + parts[0]);
			}
		} catch (Exception e) {
			return "";
		}
		List<String> list = new ArrayList<>(rules);
		return String.join(", ", list);
	}

	private static String setting(String key, String def) {
		String v = YDMAProperties.getInstance().getAppProperty(key);
		return v == null || v.trim().isEmpty() ? def : v.trim();
	}
}
