package com.qualevex.mlink.shop.ImageUpload;

import com.qualevex.mlink.shop.dao.ShopProductDto;

/**
 * 대표 이미지 변환 설정 (쇼핑몰 부가정보의 이미지 탭): 어느 상품의 이미지를, 잘라낼지(X·Y·폭·높이), 몇 도 돌릴지, 몇 %로
 * 확대·축소할지, 좌우 반전할지, 3:4 로 맞출지, 몇 픽셀로 맞출지. 값은 화면에 입력된 문자 그대로다 (빈 값 = 적용 안 함).
 */
public class ImageTransformParams {

	private ShopProductDto shopProductDto;
	private String changesize = "N";
	private String changeSizeX = "";
	private String changeSizeY = "";
	private String changeSizeW = "";
	private String changeSizeH = "";
	private String angle = "";
	private String scalePercent = "";
	private String imgThreeOnFour = "N";
	private String removeImgTextYN = "";
	private String mirrorImgYN = "N";
	private String imageresize = "";
	private String imageresize1 = "";

	public ShopProductDto getShopProductDto() {
		return shopProductDto;
	}

	public void setShopProductDto(ShopProductDto shopProductDto) {
		this.shopProductDto = shopProductDto;
	}

	/** "Y" 이면 X·Y·폭·높이 영역을 잘라낸다. */
	public String getChangesize() {
		return changesize;
	}

	public void setChangesize(String changesize) {
		this.changesize = changesize;
	}

	public String getChangeSizeX() {
		return changeSizeX;
	}

	public void setChangeSizeX(String changeSizeX) {
		this.changeSizeX = changeSizeX;
	}

	public String getChangeSizeY() {
		return changeSizeY;
	}

	public void setChangeSizeY(String changeSizeY) {
		this.changeSizeY = changeSizeY;
	}

	public String getChangeSizeW() {
		return changeSizeW;
	}

	public void setChangeSizeW(String changeSizeW) {
		this.changeSizeW = changeSizeW;
	}

	public String getChangeSizeH() {
		return changeSizeH;
	}

	public void setChangeSizeH(String changeSizeH) {
		this.changeSizeH = changeSizeH;
	}

	/** 회전 각도(도). */
	public String getAngle() {
		return angle;
	}

	public void setAngle(String angle) {
		this.angle = angle;
	}

	/** 확대·축소 비율(%). 100 = 그대로. */
	public String getScalePercent() {
		return scalePercent;
	}

	public void setScalePercent(String scalePercent) {
		this.scalePercent = scalePercent;
	}

	/** "Y" 이면 가로:세로 3:4 로 채워 맞춘다. */
	public String getImgThreeOnFour() {
		return imgThreeOnFour;
	}

	public void setImgThreeOnFour(String imgThreeOnFour) {
		this.imgThreeOnFour = imgThreeOnFour;
	}

	/** 이미지 속 글자 지우기 ("Y"); 변환 서버가 하지 않으므로 쓰이지 않는다. */
	public String getRemoveImgTextYN() {
		return removeImgTextYN;
	}

	public void setRemoveImgTextYN(String removeImgTextYN) {
		this.removeImgTextYN = removeImgTextYN;
	}

	/** "Y" 이면 좌우 반전. */
	public String getMirrorImgYN() {
		return mirrorImgYN;
	}

	public void setMirrorImgYN(String mirrorImgYN) {
		this.mirrorImgYN = mirrorImgYN;
	}

	/** 크기 조정(픽셀): 정사각형이면 N×N, 3:4 이면 높이 N. */
	public String getImageresize() {
		return imageresize;
	}

	public void setImageresize(String imageresize) {
		this.imageresize = imageresize;
	}

	/** 두 번째 크기 조정 값 (지금은 어느 화면도 채우지 않는다). */
	public String getImageresize1() {
		return imageresize1;
	}

	public void setImageresize1(String imageresize1) {
		this.imageresize1 = imageresize1;
	}
}
