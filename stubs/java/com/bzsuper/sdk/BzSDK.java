/*
 * One shared instance holds the game's listener; runOnMainThread always posts, so the work waits
 * for the main looper even when called from that thread.
 */
package com.bzsuper.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the channel's SDK (sign-in, pay and analytics), which no registry serves. It holds
 * the game's listener and runs work on the main thread; its lifecycle calls have nothing to do.
 */
public class BzSDK {
	private static BzSDK sInstance = null;
	private IBzSDKListener mListener = null;

	public static BzSDK getInstance() {
		if (sInstance == null) {
			sInstance = new BzSDK();
		}
		return sInstance;
	}

	public void init(Activity activity) {
	}

	public void setSDKListener(IBzSDKListener listener) {
		mListener = listener;
	}

	public IBzSDKListener getSDKListener() {
		return mListener;
	}

	public void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause() {
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onStop() {
	}
}
