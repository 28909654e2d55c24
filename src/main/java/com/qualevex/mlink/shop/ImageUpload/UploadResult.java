package com.qualevex.mlink.shop.ImageUpload;

/** Cloudinary 에 올린 이미지 한 건: public id, 공개 주소(https), 버전(변환 주소를 만들 때 쓴다). */
public class UploadResult {

	private final String publicId;
	private final String secureUrl;
	private final long version;

	public UploadResult(String publicId, String secureUrl, long version) {
		this.publicId = publicId;
		this.secureUrl = secureUrl;
		this.version = version;
	}

	public String getPublicId() {
		return publicId;
	}

	public String getSecureUrl() {
		return secureUrl;
	}

	public long getVersion() {
		return version;
	}
}
