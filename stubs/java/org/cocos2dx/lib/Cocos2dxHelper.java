/*
 * The getters return static fields that the start or a test sets beforehand, and each notify
 * method only writes its arguments to the log.
 */
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the engine's helper. It holds the engine's state that the game reads, which the
 * start or a test sets as the engine would, and logs what the engine is told.
 */
public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";

	// The server the player chose.
	public static int sServerId = 0;
	public static boolean sHasEnterMainFrame = false;

	public static int nativeGetServerId() {
		return sServerId;
	}

	public static boolean nativeHasEnterMainFrame() {
		return sHasEnterMainFrame;
	}

	public static void nativeNotifyPlatformLoginResult(int result, String uid, String session, String nickName) {
		Log.i(TAG, "nativeNotifyPlatformLoginResult " + result + " " + uid + " " + session + " " + nickName);
	}

	public static void nativeNotifyPlatformPayResult(int result, String orderSerial, String productId, String productName,
			float price, float orignalPrice, int count, String description) {
		Log.i(TAG, "nativeNotifyPlatformPayResult " + result + " " + orderSerial + " " + productId + " " + productName
				+ " " + price + " " + orignalPrice + " " + count + " " + description);
	}

	public static void nativeNotifyPlatformGameUpdateResult(int updateInfo, String maxVersionCode, String localVersionCode, String downloadUrl) {
		Log.i(TAG, "nativeNotifyPlatformGameUpdateResult " + updateInfo + " " + maxVersionCode + " " + localVersionCode + " " + downloadUrl);
	}
}
