/*
 * Holds an access token, a refresh token and an expiresIn value; expiresIn is boxed so it can stay
 * unset.
 */
package com.up.tuji.client.security;

import com.up.tuji.client.Tuji;

/**
 * Token
 */
public class Token extends Tuji {
	private String accessToken;
	private Long expiresIn;
	private String refreshToken;
	
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Returns 0 while expiresIn is null, so an unset value and an explicitly set 0 read the same.
	 */
	public long getExpiresIn() {
		return expiresIn==null ? 0 : expiresIn;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
