/*
 * Every call only writes a line under the AppsFlyer log tag, where the real client would report to
 * its servers.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the ad-attribution tracker's client, which is not served here. What it would send
 * to the tracker's servers is logged in place.
 */
public class AppsFlyerLib {
	private static final String TAG = "AppsFlyer";
	private static AppsFlyerLib sInstance = null;
	private long mSessionStartMillis = 0;

	public static AppsFlyerLib getInstance() {
		if (sInstance == null) {
			sInstance = new AppsFlyerLib();
		}
		return sInstance;
	}

	public void init() {
		Log.i(TAG, "init");
	}

	public void start(Context context) {
		Log.i(TAG, "start " + context.getPackageName());
	}

	public void logEvent(String name, Map<String, Object> values) {
		Log.i(TAG, "event " + name + " " + values);
	}

	// A session starts once, however often it is asked, until it ends.
	public void sessionStart() {
		if (mSessionStartMillis == 0) {
			mSessionStartMillis = System.currentTimeMillis();
			Log.i(TAG, "session start");
		}
	}

	public void sessionEnd() {
		if (mSessionStartMillis != 0) {
			Log.i(TAG, "session end after " + (System.currentTimeMillis() - mSessionStartMillis) + " ms");
			mSessionStartMillis = 0;
		}
	}
}
