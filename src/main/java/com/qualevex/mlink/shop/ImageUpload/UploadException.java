package com.qualevex.mlink.shop.ImageUpload;

/** 이미지 업로드(Cloudinary / FTP / 네이버) 실패. 사용자에게 보일 메시지를 담는다. */
public class UploadException extends Exception {

	private static final long serialVersionUID = 1L;

	public UploadException(String message) {
		super(message);
	}

	public UploadException(String message, Throwable cause) {
		super(message, cause);
	}
}
