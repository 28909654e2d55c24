/*
 * Holds one company's key pair for the category search. compno, the client id and the secret are
 * plain strings, start null, and are set and read with no checks.
 */
package com.qualevex.mlink.shop.dao;

/** One Naver open-API key pair for the category search (table NAVERCATEAPIINFO). */
public class NaverCateApiInfoDto {

	private String compno;
	private String clientID;
	private String clientSecret;

	public String getCompno() {
		return compno;
	}

	public void setCompno(String compno) {
		this.compno = compno;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
}
