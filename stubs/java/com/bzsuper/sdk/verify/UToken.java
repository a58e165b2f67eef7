/*
 * A record that never changes; its extension is always empty here.
 */
package com.bzsuper.sdk.verify;

/**
 * Stand-in (see com.bzsuper.sdk.BzSDK): the sign-in's token for an account, or a failed one.
 */
public class UToken {
	private final boolean suc;
	private final String userID;
	private final String username;
	private final String token;

	public UToken(boolean suc, String userID, String username, String token) {
		this.suc = suc;
		this.userID = userID;
		this.username = username;
		this.token = token;
	}

	public boolean isSuc() {
		return suc;
	}

	public String getUserID() {
		return userID;
	}

	// The stand-in's accounts have one id and one name, in the SDK as on the channel.
	public String getSdkUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getSdkUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public String getExtension() {
		return "";
	}
}
