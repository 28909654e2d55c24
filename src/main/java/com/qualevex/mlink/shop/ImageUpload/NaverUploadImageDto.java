/*
 * Plain holder that UploadTask fills from the upload answer: the local path that was sent, plus
 * the first returned image's address, width and height. Width and height stay 0 when the answer
 * leaves them out.
 */
package com.qualevex.mlink.shop.ImageUpload;

/** 네이버(스마트스토어)에 올린 이미지 한 건: 올린 로컬 파일, 네이버 이미지 주소와 크기. */
public class NaverUploadImageDto {

	private String localImagePath;
	private String imageUrl;
	private int width;
	private int height;

	public String getLocalImagePath() {
		return localImagePath;
	}

	public void setLocalImagePath(String localImagePath) {
		this.localImagePath = localImagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
