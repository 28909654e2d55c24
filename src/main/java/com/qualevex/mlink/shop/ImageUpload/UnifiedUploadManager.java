package com.qualevex.mlink.shop.ImageUpload;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import com.cloudinary.Transformation;
import com.qualevex.mlink.shop.common.ShopCommon;
import com.qualevex.mlink.shop.dao.CloudinaryApiInfoDto;
import com.qualevex.mlink.shop.dao.ShopCommonDao;
import com.qualevex.mlink.shop.dao.ShopProductDto;
import com.qualevex.mlink.tot.common.YDMAStringUtil;

/**
 * 이미지 업로드의 단일 창구.
 * <ul>
 * <li>로컬 이미지({@link #upload(Path)}): 상품 정보에 남는 주소이므로, 회사의 이미지 서버(EasyCloud FTP, 월 한도
 * {@code ftp.user_limit})가 있으면 거기에 올린다. 없을 때만 Cloudinary 에 올린다.</li>
 * <li>이미지 주소({@link #uploadFromUrl(String)})와 이미지 변환({@link #processAndUploadImages}): Cloudinary.</li>
 * </ul>
 * Cloudinary 계정은 등록 순서대로 쓰고, 사용률이 계정의 제한사용율(%)에 이른 계정은 사용 안 함(N)으로 바꾼 뒤 다음 계정으로
 * 넘어간다. 사용률은 관리자 하나에서 한 번만 확인한다.
 */
public class UnifiedUploadManager {

	/** 사용률을 확인한 Cloudinary 계정 (처음 쓸 때 정한다). */
	private CloudinaryUploadService cloudinary;

	/** 로컬 이미지를 올리고 공개 주소를 돌려준다. FTP 월 한도를 넘으면 UploadException. */
	public String upload(Path localFilePath) throws UploadException {
		if (hasImageServer())
			return new FtpUploadService().upload(localFilePath);
		try {
			return usableCloudinary().upload(localFilePath);
		} catch (RuntimeException e) {
			// the SDK reports API errors (bad key, refused file) unchecked
			throw new UploadException("Cloudinary 업로드 실패: " + e.getMessage(), e);
		}
	}

	/** 이미지 주소의 이미지를 Cloudinary 에 올린다. */
	public UploadResult uploadFromUrl(String imageUrl) throws UploadException {
		return usableCloudinary().uploadImageWithFallback(imageUrl);
	}

	/**
	 * 상품의 이미지들(img_path, img_path1~9, 빈 값과 중복 제외)을 설정대로 변환해 이미지 폴더에
	 * {@code <상품코드>_alwayz_<n>.jpg} 로 저장하고 그 경로들을 돌려준다. 변환은 Cloudinary 가 하며, 쓸 수 있는 계정이 없으면
	 * 원본을 JPEG 로 저장한다.
	 */
	public List<String> processAndUploadImages(ImageTransformParams params) throws Exception {
		ShopProductDto dto = params.getShopProductDto();
		List<String> sources = imagesOf(dto);
		Path dir = Paths.get(ShopCommon.getImgPath());

		CloudinaryUploadService svc = null;
		try {
			svc = usableCloudinary();
		} catch (UploadException e) {
			YDMAStringUtil.Print("이미지 변환 없이 원본을 씁니다: " + e.getMessage());
		}
		Transformation<?> transformation = transformation(params);

		List<String> result = new ArrayList<>();
		for (int i = 0; i < sources.size(); i++) {
			String src = sources.get(i);
			Path dest = dir.resolve(dto.getCompayny_goods_cd() + "_alwayz_" + (i + 1) + ".jpg");
			if (svc == null) {
				saveAsJpeg(read(src), dest);
			} else {
				UploadResult up;
				try {
					up = isUrl(src) ? svc.uploadImageWithFallback(src) : uploaded(svc, svc.upload(Paths.get(src)));
				} catch (RuntimeException e) {
					throw new UploadException("Cloudinary 업로드 실패: " + src, e);
				}
				String url = svc.generateUrlWithTransformation(up.getPublicId(), up.getVersion(), transformation, "jpg");
				CloudinaryUploadService.downloadByUrl(url, dest.toString());
			}
			result.add(dest.toString());
		}
		return result;
	}

	/**
	 * 변환 단계를 차례로 잇는다: 자르기(X·Y·폭·높이) → 회전 → 확대·축소 → 좌우 반전 → 3:4 채우기(높이 = 크기 조정 값, 없으면
	 * 1000) 또는 정사각형 채우기(크기 조정 값).
	 */
	static Transformation<?> transformation(ImageTransformParams p) {
		Transformation<?> t = new Transformation<>();
		boolean step = false;
		if ("Y".equals(p.getChangesize())) {
			int w = (int) number(p.getChangeSizeW());
			int h = (int) number(p.getChangeSizeH());
			if (w > 0 && h > 0) {
				t.crop("crop").x((int) number(p.getChangeSizeX())).y((int) number(p.getChangeSizeY())).width(w).height(h);
				step = true;
			}
		}
		int angle = (int) Math.round(number(p.getAngle()));
		if (angle % 360 != 0) {
			step = next(t, step);
			t.angle(angle);
		}
		double scale = number(p.getScalePercent());
		if (scale > 0 && scale != 100) {
			step = next(t, step);
			t.crop("scale").width(scale / 100.0);
		}
		if ("Y".equals(p.getMirrorImgYN())) {
			step = next(t, step);
			t.angle("hflip");
		}
		int size = (int) number(p.getImageresize());
		if ("Y".equals(p.getImgThreeOnFour())) {
			int height = size > 0 ? size : 1000;
			next(t, step);
			t.crop("fill").width(height * 3 / 4).height(height);
		} else if (size > 0) {
			next(t, step);
			t.crop("fill").width(size).height(size);
		}
		return t;
	}

	private static boolean next(Transformation<?> t, boolean step) {
		if (step)
			t.chain();
		return true;
	}

	/** 숫자로 읽히지 않는 값(빈 값 포함)은 0. */
	private static double number(String s) {
		try {
			return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 회사에 사용량이 남은 이미지 서버(FTP)가 등록되어 있는지. */
	private static boolean hasImageServer() throws UploadException {
		try {
			return ShopCommonDao.get().getEasyCloudInfo() != null;
		} catch (Exception e) {
			throw new UploadException("이미지 서버 정보 조회 실패", e);
		}
	}

	/**
	 * 사용률이 제한사용율 아래인 Cloudinary 계정. 넘은 계정은 N 으로 바꾸고 다음 계정을 읽는다 (사용률 조회가 실패한 계정은
	 * CloudinaryUploadService 가 이미 N 으로 바꾸고 넘어간다).
	 */
	private CloudinaryUploadService usableCloudinary() throws UploadException {
		if (cloudinary != null)
			return cloudinary;
		int accounts;
		try {
			accounts = ShopCommonDao.get().getListCloudinaryApiInfo().size();
		} catch (Exception e) {
			throw new UploadException("Cloudinary 계정 조회 실패", e);
		}
		for (int i = 0; i <= accounts; i++) {
			CloudinaryUploadService svc = CloudinaryUploadService.get();
			if (!svc.isEnabled())
				break;
			CloudinaryApiInfoDto info = svc.getApiInfo();
			double used = svc.getUsagePercentage().orElse(-1.0);
			if (used < 0)
				continue;
			Integer limit = info.getUse_limit();
			if (limit == null || limit <= 0 || used < limit) {
				cloudinary = svc;
				return svc;
			}
			YDMAStringUtil.Print(String.format("Cloudinary 계정 %s 사용률 %.2f%% 가 제한 %d%% 에 이르러 다음 계정을 씁니다.",
					info.getCloudname(), used, limit));
			try {
				ShopCommonDao.get().updateCloudinaryApiInfoToDisabled(info.getSeq(), info.getCompno(), info.getCloudname(), "N");
			} catch (Exception e) {
				throw new UploadException("Cloudinary 계정 사용 중지 실패: " + info.getCloudname(), e);
			}
			CloudinaryUploadService.reloadConfig();
		}
		throw new UploadException("사용할 수 있는 Cloudinary 계정이 없습니다. 환경설정의 이미지 관리 API 계정과 제한사용율을 확인하세요.");
	}

	private static UploadResult uploaded(CloudinaryUploadService svc, String secureUrl) {
		return new UploadResult(svc.extractFileName(secureUrl), secureUrl, CloudinaryUploadService.extractVersion(secureUrl));
	}

	private static List<String> imagesOf(ShopProductDto d) {
		Set<String> images = new LinkedHashSet<>();
		for (String s : new String[] { d.getImg_path(), d.getImg_path1(), d.getImg_path2(), d.getImg_path3(),
				d.getImg_path4(), d.getImg_path5(), d.getImg_path6(), d.getImg_path7(), d.getImg_path8(),
				d.getImg_path9() }) {
			if (s != null && !s.trim().isEmpty())
				images.add(s.trim());
		}
		return new ArrayList<>(images);
	}

	private static boolean isUrl(String s) {
		return s.startsWith("http://") || s.startsWith("https://");
	}

	private static byte[] read(String src) throws Exception {
		return isUrl(src) ? ImageDownloader.downloadImage(src) : Files.readAllBytes(Paths.get(src));
	}

	/** 이미지를 흰 바탕의 JPEG 로 저장한다 (투명 부분은 흰색). */
	private static void saveAsJpeg(byte[] data, Path dest) throws Exception {
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
		if (img == null)
			throw new UploadException("이미지로 읽을 수 없습니다: " + dest.getFileName());
		BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.drawImage(img, 0, 0, null);
		g.dispose();
		Files.createDirectories(dest.getParent());
		ImageIO.write(rgb, "jpg", dest.toFile());
	}
}
