/*
 * An implementation is picked by platform type and driven by GameStateManager and the game
 * activity. The three set...Callback methods give it the game's listeners, and the results go back
 * through those callbacks.
 */
package com.brinetor;

import com.brinetor.gjwow.GameInterface;

/**
 * A channel's platform: its login, pay, version check and tools, as the game calls them.
 */
public interface IPlatformLoginAndPay {
	void callAccountManage();

	void callBindTryToOkUser();

	void callCheckVersionUpate();

	void callLogin();

	void callLogout();

	int callPayRecharge(PlatformAndGameInfo.PayInfo pay_info);

	void callPlatformFeedback();

	void callPlatformGameBBS();

	void callPlatformSupportThirdShare(PlatformAndGameInfo.ShareInfo share_info);

	void callToolBar(boolean show);

	String generateNewOrderSerial();

	PlatformAndGameInfo.GameInfo getGameInfo();

	PlatformAndGameInfo.LoginInfo getLoginInfo();

	int getPlatformLogoLayoutId();

	/**
	 * GameStateManager calls this after setting all three callbacks, passing the game and its
	 * GameInfo, and only then hands the platform to the game.
	 */
	void init(IGameActivity game, PlatformAndGameInfo.GameInfo game_info);

	int isSupportInSDKGameUpdate();

	boolean isTryUser();

	void notifyLoginResult(PlatformAndGameInfo.LoginInfo login_info);

	void notifyPayRechargeRequestResult(PlatformAndGameInfo.PayInfo pay_info);

	void notifyVersionUpateInfo(PlatformAndGameInfo.VersionInfo version_info);

	void onGameExit();

	void onGamePause();

	void onGameResume();

	void onLoginGame();

	void receiveGameSvrBindTryToOkUserResult(int result);

	void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback);

	void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback);

	void setLoginUin(String UIN);

	void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback);

	void unInit();
}
