/*
 * Holds one signed-in account. login posts onLoginResult and then onAuthResult, and the token
 * counts as successful whenever it is non-null, even when empty. logout clears the account before
 * posting onLogout.
 */
package com.bzsuper.sdk.plugin;

import android.util.Log;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.IBzSDKListener;
import com.bzsuper.sdk.UserExtraData;
import com.bzsuper.sdk.verify.UToken;

/**
 * Stand-in for the SDK's sign-in (see com.bzsuper.sdk.BzSDK). The SDK's own login view is not
 * rebuilt: login answers with a successful token for the account that the start's or a test's own
 * call signed in, and with a failed one when none is.
 */
public class BzUser {
	private static BzUser sInstance = null;
	private String mUserID = null;
	private String mUsername = null;
	private String mToken = null;

	public static BzUser getInstance() {
		if (sInstance == null) {
			sInstance = new BzUser();
		}
		return sInstance;
	}

	// Signs an account in, as a player would in the SDK's login view.
	public void signIn(String userID, String username, String token) {
		mUserID = userID;
		mUsername = username;
		mToken = token;
	}

	public boolean isSupport(String method) {
		return false;
	}

	public void exit() {
	}

	public void login() {
		final IBzSDKListener listener = BzSDK.getInstance().getSDKListener();
		final UToken token = new UToken(mToken != null, mUserID, mUsername, mToken);
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onLoginResult(token.isSuc() ? "success" : "fail");
				listener.onAuthResult(token);
			}
		});
	}

	// Signs the account out.
	public void logout() {
		signIn(null, null, null);
		final IBzSDKListener listener = BzSDK.getInstance().getSDKListener();
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onLogout();
			}
		});
	}

	public void submitExtraData(UserExtraData extraData) {
		Log.i("BzUser", "submitExtraData " + extraData);
	}
}
