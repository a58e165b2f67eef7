/*
 * Holds the callback contracts between the game activity, its platform SDK wrapper and the state
 * manager. IDragonb joins all of them with the engine-facing calls. One activity object can
 * therefore be passed wherever a platform callback is wanted. GameStateManager does this when it
 * hands the game to all three set...Callback methods.
 */
package com.brinetor.gjwow;

import android.os.Handler;
import android.view.View;

import com.brinetor.IGameActivity;
import com.brinetor.IPlatformLoginAndPay;
import com.brinetor.PlatformAndGameInfo;

public class GameInterface {

	// What the platform tells the game about its SDK.
	public interface IPlatformSDKStateCallback {
		void notifyInitPlatformSDKComplete();
	}

	// What the platform tells the game about its version check.
	public interface IGameUpdateStateCallback {
		void notifyVersionCheckResult(PlatformAndGameInfo.VersionInfo versionResult);
	}

	// What the platform tells the running game.
	public interface IGameAppStateCallback {
		void notifyLoginResut(PlatformAndGameInfo.LoginInfo loginResult);

		void notifyPayRechargeResult(PlatformAndGameInfo.PayInfo payResult);

		/**
		 * The tests hide the view with false, -1 and an empty message.
		 */
		void showWaitingViewImp(boolean boIsShow, int nFontSizeDp, String strMsg);
	}

	// The game activity, as its platform, its state manager and its engine call it.
	public interface IDragonb extends IGameActivity, IPlatformSDKStateCallback, IGameUpdateStateCallback, IGameAppStateCallback {
		void notifyEnterGame();

		/**
		 * GameStateManager passes its app-state handler here after message 0, which is the only
		 * way message 30 can later reach the platform.
		 */
		void notifyEnterGameAppState(Handler gameAppStateHandler);

		void notifyOnTempShortPause();

		void showToastMsg(String strText);

		void clearSysNotification();

		void pushSysNotification(String title, String msg, int pInstantMinite);

		boolean getPlatformLoginStatus();

		String getDeviceID();

		String getDeviceInfo();

		String getClientChannel();

		int getPlatformId();

		String getPlatformInfo();

		String getPlatformLoginUin();

		String getPlatformLoginSessionId();

		String getPlatformUserNickName();

		PlatformAndGameInfo.GameInfo getGameInfo();

		String getAppFilesRootPath();

		String getAppFilesCachePath();

		String getAppFilesResourcesPath();

		void initAppDataPath(String externalCacheDir);

		void requestDestroy();

		void initPlatformSDK(IPlatformLoginAndPay platformSDK);

		void onTimeToShowCocos2dxContentView();

		/**
		 * The third argument is the handler whose message 0 makes the GL view visible and enters
		 * the game app state.
		 */
		void initCocos2dxAndroidContext(View mCocos2dxEditText, View mAdView, Handler GameContextStateHandler);

		Handler getMainHandler();

		String generateNewOrderSerial();

		void ShowAnnounce(String content);

		void notifyTryUserRegistSuccess();

		void requestBindTryToOkUser(String userId, String tryUserId);
	}
}
