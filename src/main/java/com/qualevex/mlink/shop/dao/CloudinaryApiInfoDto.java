/*
 * Carries one row of the company's Cloudinary account settings as a plain bean, with no checks or
 * conversions of its own.
 */
package com.qualevex.mlink.shop.dao;

/** One Cloudinary account of the company for image processing (table CLOUDINARYAPIINFO); use_limit is the usage percentage up to which it is used. */
public class CloudinaryApiInfoDto {

	private String seq;
	/**
	 * The DTO does not check this against the signed-in company.
	 */
	private String compno;
	private String cloudname;
	private String apikey;
	private String apisecret;
	/**
	 * A boxed Integer, so a row without a limit stays null, and callers must check it before
	 * unboxing.
	 */
	private Integer use_limit;
	/**
	 * Kept as text, not turned into a boolean.
	 */
	private String use_yn;

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getCompno() {
		return compno;
	}

	public void setCompno(String compno) {
		this.compno = compno;
	}

	public String getCloudname() {
		return cloudname;
	}

	public void setCloudname(String cloudname) {
		this.cloudname = cloudname;
	}

	public String getApikey() {
		return apikey;
	}

	public void setApikey(String apikey) {
		this.apikey = apikey;
	}

	public String getApisecret() {
		return apisecret;
	}

	public void setApisecret(String apisecret) {
		this.apisecret = apisecret;
	}

	public Integer getUse_limit() {
		return use_limit;
	}

	public void setUse_limit(Integer use_limit) {
		this.use_limit = use_limit;
	}

	public String getUse_yn() {
		return use_yn;
	}

	public void setUse_yn(String use_yn) {
		this.use_yn = use_yn;
	}
}
