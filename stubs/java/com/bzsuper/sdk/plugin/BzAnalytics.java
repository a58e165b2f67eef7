/*
 * Only logs the login under BzAnalytics.
 */
package com.bzsuper.sdk.plugin;

import android.util.Log;

/**
 * Stand-in for the SDK's analytics (see com.bzsuper.sdk.BzSDK): it logs what it is told.
 */
public class BzAnalytics {
	private static BzAnalytics sInstance = null;

	public static BzAnalytics getInstance() {
		if (sInstance == null) {
			sInstance = new BzAnalytics();
		}
		return sInstance;
	}

	public void login(String gameName) {
		Log.i("BzAnalytics", "login " + gameName);
	}
}
