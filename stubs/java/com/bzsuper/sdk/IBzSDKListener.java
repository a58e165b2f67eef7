/*
 * The shown SDK classes call onLoginResult, onAuthResult, onLogout and onPayResult, each posted to
 * the main looper.
 */
package com.bzsuper.sdk;

import com.bzsuper.sdk.verify.UToken;

/**
 * Stand-in (see BzSDK): what the SDK tells the game.
 */
public interface IBzSDKListener {
	void onAuthResult(UToken uToken);

	void onInitResult(InitResult initResult);

	void onResult(int code, String msg);

	void onSwitchAccount();

	void onSwitchAccount(String data);

	void onLogout();

	void onPayResult(PayResult payResult);

	void onLoginResult(String result);
}
