/*
 * Exercises image upload for one dedicated company number. Local files go to the FTP image server
 * under a monthly byte quota, and files or image URLs go to Cloudinary accounts that are switched
 * when one is over its limit; the tests also cover cleanups, crop, mirror and 3:4 transforms,
 * parallel Naver uploads and traffic checks. Each test signs in a company and user, points
 * app.path at a work folder, deletes the company's image-server and Cloudinary rows, then seeds
 * only the rows it needs through the sql helper. Results are checked by fetching the returned URLs
 * over HTTP and by reading rows back through ShopCommonDao.
 */
package com.qualevex.mlink.shop.ImageUpload;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.FtpUtil;
import com.qualevex.mlink.tot.common.YDMASessonUtil;
import com.qualevex.mlink.tot.data.dao.DBCPInit;

/**
 * Image upload against the stand-ins (FTP image server + its web side, Cloudinary, the EasyCloud panel,
 * the vendor back-end, Naver), for a company of its own.
 */
class ImageUploadTest {

	private static final String COMPNO = "94090";
	private static final String USER = "imgtest";
	private static final String HOST = "img1.easycloud.example";
	/**
	 * 10 × 1024³ = 10,737,418,240 bytes. The quota test starts 100 bytes below it, so any file
	 * larger than 100 bytes crosses the limit.
	 */
	private static final long TEN_GB = 10L * 1024 * 1024 * 1024;

	private Path work;

	@BeforeEach
	void signIn() throws Exception {
		YDMASessonUtil.setCompnoInfo(new YDMASessonUtil.CompnoInfo(COMPNO));
		YDMASessonUtil.setUserInfo(new YDMASessonUtil.UserInfo(USER));
		// The generated PNGs go here, and its absolute path becomes app.path, which signOut clears
		// again.
		work = Files.createDirectories(Paths.get("target", "img-app").toAbsolutePath());
		System.setProperty("app.path", work.toString());
		// Clearing both tables first means each test sees only the image servers and accounts it
		// inserts itself.
		sql("DELETE FROM CLOUDINARYAPIINFO WHERE COMPNO = ?", COMPNO);
		sql("DELETE FROM EASYCLOUDINFO WHERE COMPNO = ?", COMPNO);
	}

	@AfterEach
	void signOut() {
		System.clearProperty("app.path");
		YDMASessonUtil.setCompnoInfo(null);
		YDMASessonUtil.setUserInfo(null);
	}

	@Test
	void localImageGoesToTheImageServerIsServedOverHttpAndCanBeDeleted() throws Exception {
		// Nothing has been counted this month, so the FTP route is open.
		imageServer(0, YearMonth.now().toString(), 100);
		// The nanoTime name keeps the file unique per run, so the 404 after deletion cannot be
		// hidden by an earlier run's file.
		Path file = png("ftp-" + System.nanoTime() + ".png", 30, 20, Color.RED, Color.BLUE);

		String url = new UnifiedUploadManager().upload(file);

		assertEquals("http://" + HOST + "/images/" + COMPNO + USER + "/" + file.getFileName(), url);
		assertArrayEquals(Files.readAllBytes(file), get(url));
		// The month started at zero, so the stored count read back through getApikey equals this
		// one file's size.
		assertEquals(String.valueOf(Files.size(file)), ShopCommonDao.get().getEasyCloudInfo().getApikey());

		// Deletion is addressed by the same company-plus-user folder that appears in the URL.
		new FtpUploadService().deleteFilesFromFtp(COMPNO + USER, List.of(file.getFileName().toString()));
		assertEquals(404, status(url));
	}

	@Test
	void ftpUploadPastTheMonthlyLimitIsRefusedUntilTheMonthChanges() throws Exception {
		imageServer(TEN_GB - 100, YearMonth.now().toString(), 100);
		Path file = png("quota.png", 40, 40, Color.GREEN, Color.GREEN);

		UploadException refused = assertThrows(UploadException.class, () -> new UnifiedUploadManager().upload(file));
		assertTrue(refused.getMessage().contains("월 10GB 한도 초과"), refused.getMessage());
		// A refused upload leaves the stored count untouched.
		assertEquals(String.valueOf(TEN_GB - 100), ShopCommonDao.get().getEasyCloudInfo().getApikey());

		// the count stored is of last month: this month starts from nothing
		sql("UPDATE EASYCLOUDINFO SET USEMONTH = ? WHERE COMPNO = ?", YearMonth.now().minusMonths(1).toString(), COMPNO);
		// After the month changes, the same file is accepted.
		assertTrue(new UnifiedUploadManager().upload(file).endsWith("/quota.png"));
		// The count restarts at this file's size rather than adding to TEN_GB - 100.
		assertEquals(String.valueOf(Files.size(file)), ShopCommonDao.get().getEasyCloudInfo().getApikey());
	}

	@Test
	void anImageUrlAndALocalImageGoToCloudinaryAndComeBack() throws Exception {
		cloudinary(1, "mlink-test-a", "444444444444444", "test-secret-a", 90);
		Path local = png("local.png", 50, 30, Color.ORANGE, Color.ORANGE);
		// The source is first put on the image server, so uploadFromUrl has an HTTP address to
		// pull from.
		String source = onImageServer(png("source.png", 64, 48, Color.MAGENTA, Color.CYAN));

		UnifiedUploadManager manager = new UnifiedUploadManager();
		UploadResult fromUrl = manager.uploadFromUrl(source);
		String fromFile = manager.upload(local);

		// The check is by prefix only, because the version segment after /v differs per upload.
		assertTrue(fromUrl.getSecureUrl().startsWith("https://res.cloudinary.com/mlink-test-a/image/upload/v"), fromUrl.getSecureUrl());
		BufferedImage back = ImageIO.read(new ByteArrayInputStream(get(fromUrl.getSecureUrl())));
		assertEquals(64, back.getWidth());
		assertEquals(48, back.getHeight());
		// A plain file upload serves back exactly the original bytes.
		assertArrayEquals(Files.readAllBytes(local), get(fromFile));
	}

	@Test
	void anAccountOverItsUsageLimitIsTakenOutOfUseAndTheNextOneUsed() throws Exception {
		cloudinary(1, "mlink-test-full", "333333333333333", "test-secret-full", 90); // 96 % used
		cloudinary(2, "mlink-test-a", "444444444444444", "test-secret-a", 90);

		String url = new UnifiedUploadManager().upload(png("next.png", 10, 10, Color.BLACK, Color.BLACK));

		// The upload lands on the second account.
		assertTrue(url.contains("/mlink-test-a/"), url);
		// The DAO's current account is afterwards the second one, so the first was switched out,
		// not merely skipped once.
		assertEquals("mlink-test-a", ShopCommonDao.get().getCloudinaryApiInfo().get().getCloudname());
	}

	@Test
	void theTenMinuteCleanupDeletesOnlyOlderImages() throws Exception {
		cloudinary(1, "mlink-test-a", "444444444444444", "test-secret-a", 90);
		String fresh = new UnifiedUploadManager().upload(png("fresh.png", 10, 10, Color.WHITE, Color.WHITE));

		// Only fresh.png was uploaded by this test; the cleanup is expected to remove the older
		// banner images and keep it.
		CloudinaryUploadService.get().runSwitchedCleanupIfEnabled();

		assertEquals(404, status("https://res.cloudinary.com/mlink-test-a/image/upload/old-banner-1.png"));
		assertEquals(404, status("https://res.cloudinary.com/mlink-test-a/image/upload/old-banner-2.png"));
		assertEquals(200, status(fresh));
	}

	@Test
	void alwayzImagesAreCroppedMirroredAndFilledToThreeByFour() throws Exception {
		cloudinary(1, "mlink-test-a", "444444444444444", "test-secret-a", 90);
		ShopProductDto product = new ShopProductDto();
		product.setCompayny_goods_cd("S9ALW");
		product.setImg_path(onImageServer(png("alwayz.png", 200, 100, Color.RED, Color.BLUE)));
		ImageTransformParams params = new ImageTransformParams();
		params.setShopProductDto(product);
		params.setChangesize("Y");
		// The crop takes x 50, y 0, 150 × 100 from the 200 × 100 source, whose red half is columns
		// 0–99 and blue half 100–199. That keeps 50 red and 100 blue columns.
		params.setChangeSizeX("50");
		params.setChangeSizeY("0");
		params.setChangeSizeW("150");
		params.setChangeSizeH("100");
		params.setMirrorImgYN("Y");
		params.setImgThreeOnFour("Y");
		// The target height is 400; with the 3:4 fill the result checked below is 300 × 400.
		params.setImageresize("400");

		List<String> files = new UnifiedUploadManager().processAndUploadImages(params);

		// One JPEG is expected in the shop image path, named from the product code, the source's
		// base name and the index _1.
		assertEquals(List.of(ShopCommon.getImgPath() + File.separator + "S9ALW_alwayz_1.jpg"), files);
		BufferedImage img = ImageIO.read(new File(files.get(0)));
		assertEquals(300, img.getWidth());
		assertEquals(400, img.getHeight());
		// red 50 | blue 100 → mirrored: blue 100 | red 50 → ×4 = 600×400, middle 300 = blue 250 | red 50
		assertTrue(new Color(img.getRGB(10, 200)).getBlue() > 200 && new Color(img.getRGB(10, 200)).getRed() < 60);
		// x 290 lies in the red band 250–299, and x 10 (checked above) lies in the blue band
		// 0–249. The loose thresholds absorb JPEG colour bleed.
		assertTrue(new Color(img.getRGB(290, 200)).getRed() > 200 && new Color(img.getRGB(290, 200)).getBlue() < 60);
	}

	@Test
	void naverParallelUploadGivesOneResultPerUploadedFile() throws Exception {
		List<String> paths = new ArrayList<>();
		for (int i = 1; i <= 3; i++)
			paths.add(png("naver" + i + ".png", 20 * i, 10, Color.GRAY, Color.GRAY).toString());
		// Three real PNGs, 20, 40 and 60 pixels wide, plus a path with no file behind it.
		paths.add(work.resolve("missing.png").toString());

		NaverImageUploadManager manager = new NaverImageUploadManager(Map.of("NID_AUT", "demo-session"));
		List<NaverUploadImageDto> results = manager.uploadAll(paths);
		manager.shutdown();

		// The missing path yields no entry and no exception, and the three results keep input
		// order.
		assertEquals(3, results.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(paths.get(i), results.get(i).getLocalImagePath());
			assertEquals(20 * (i + 1), results.get(i).getWidth());
			assertArrayEquals(Files.readAllBytes(Paths.get(paths.get(i))), get(results.get(i).getImageUrl()));
		}
	}

	@Test
	void trafficChecksStoreTheMeasuredTrafficAndStopAServerAtItsLimit() throws Exception {
		imageServer(0, YearMonth.now().toString(), 100);

		EasyCloudUsageService.get().chk_EasyCloudUsageParser(); // panel: 12.50 GB of 100
		assertEquals("12.5", ShopCommonDao.get().getEasyCloudUsage().getApisecret());
		assertEquals("Y", ShopCommonDao.get().getEasyCloudUsage().getUse_yn());

		// A limit of 10 puts the measured 12.50 GB over it.
		sql("UPDATE EASYCLOUDINFO SET USE_LIMIT = 10 WHERE COMPNO = ?", COMPNO);
		EasyCloudUsageService.get().chk_EasyCloudUsageAPI(); // back-end: 12.50 GB of 10
		// The API check stores the figure with two decimals, while the panel parser above stored
		// 12.5.
		assertEquals("12.50", ShopCommonDao.get().getEasyCloudUsage().getApisecret());
		assertEquals("N", ShopCommonDao.get().getEasyCloudUsage().getUse_yn());
		// Once over its limit, the server row is marked N and the DAO returns no image-server info
		// for the company.
		assertEquals(null, ShopCommonDao.get().getEasyCloudInfo());
	}

	@Test
	void thumbnailCleanupDeletesTheProductsLocalImagesAndItsCloudinaryImage() throws Exception {
		cloudinary(1, "mlink-test-a", "444444444444444", "test-secret-a", 90);
		String cloud = new UnifiedUploadManager().upload(png("thumb.png", 10, 10, Color.PINK, Color.PINK));
		Path images = Paths.get(ShopCommon.getImgPath());
		Path thumbs = Paths.get(ShopCommon.getImgPathLocalThumnail());
		// Three files belong to product S9P100 (main image, _2 and the local thumbnail);
		// S9P200.jpg belongs to another product and must survive.
		for (Path p : new Path[] { images.resolve("S9P100.jpg"), images.resolve("S9P100_2.jpg"), thumbs.resolve("S9P100.jpg"),
				images.resolve("S9P200.jpg") })
			Files.write(p, new byte[] { 1 });

		// The list mixes the Cloudinary URL with a bare file name. The product code S9P100 decides
		// which local files are removed from both image folders.
		CloudinaryUploadService.get().deleteThumbnailServer(List.of(cloud, "S9P100.jpg"), "S9P100", "shop0003");

		assertEquals(404, status(cloud));
		assertFalse(Files.exists(images.resolve("S9P100.jpg")));
		assertFalse(Files.exists(images.resolve("S9P100_2.jpg")));
		assertFalse(Files.exists(thumbs.resolve("S9P100.jpg")));
		assertTrue(Files.exists(images.resolve("S9P200.jpg")));
	}

	// ---- helpers

	/** The company's image server row: bytes used in the given month, traffic limit. */
	private static void imageServer(long usedBytes, String month, int limit) throws Exception {
		// TRAFFIC is fixed at '1' and USE_YN at 'Y'; usedBytes and month set the quota state the
		// tests read back.
		sql("INSERT INTO EASYCLOUDINFO (COMPNO, SEQ, CLOUDNAME, USEDBYTES, USEMONTH, TRAFFIC, USE_LIMIT, USE_YN)"
				+ " VALUES (?, 1, ?, ?, ?, '1', ?, 'Y')", COMPNO, HOST, String.valueOf(usedBytes), month, String.valueOf(limit));
	}

	/** A Cloudinary account of the company; the upload service is pointed at the accounts anew. */
	private static void cloudinary(int seq, String cloud, String key, String secret, int limit) throws Exception {
		sql("INSERT INTO CLOUDINARYAPIINFO (COMPNO, SEQ, CLOUDNAME, APIKEY, APISECRET, USE_LIMIT, USE_YN)"
				+ " VALUES (?, ?, ?, ?, ?, ?, 'Y')", COMPNO, String.valueOf(seq), cloud, key, secret, String.valueOf(limit));
		CloudinaryUploadService.reloadConfig();
	}

	/** Puts the file on the image server over FTP (not counted) and returns its web address. */
	private static String onImageServer(Path file) throws Exception {
		// The nanoTime name avoids clashes between runs; the name the call returns is what the URL
		// is built from.
		String name = FtpUtil.uploadnCreateDir("s9src", file.toString(), System.nanoTime() + ".png", HOST);
		return "http://" + HOST + "/images/s9src/" + name;
	}

	/** A PNG whose left half has one colour and right half the other. */
	private Path png(String name, int w, int h, Color left, Color right) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(left);
		g.fillRect(0, 0, w / 2, h);
		g.setColor(right);
		// The right half starts at w / 2 and is w - w / 2 wide, so odd widths are fully covered: w
		// 5 gives columns 0–1 and 2–4.
		g.fillRect(w / 2, 0, w - w / 2, h);
		g.dispose();
		Path file = work.resolve(name);
		ImageIO.write(img, "png", file.toFile());
		return file;
	}

	private static byte[] get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 fails the test and reports the URL; tests that expect 404 use
		// status instead.
		assertEquals(200, c.getResponseCode(), url);
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	private static int status(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		return c.getResponseCode();
	}

	/**
	 * Every value is bound as a string, so numbers are passed through String.valueOf. Each call
	 * opens and closes its own connection.
	 */
	private static void sql(String sql, String... params) throws Exception {
		try (Connection c = DBCPInit.getInstance().getConnection(); PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				p.setString(i + 1, params[i]);
			p.executeUpdate();
		}
	}
}
