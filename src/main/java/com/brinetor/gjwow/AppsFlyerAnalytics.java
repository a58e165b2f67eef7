/*
 * Static wrappers around the tracker's shared instance. Each call builds its own event values and
 * logs one named event. The only state kept is the preference flag written after collect_data.
 */
package com.brinetor.gjwow;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.brinetor.PlatformAndGameInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the game's install, logins and purchases to the ad-attribution tracker.
 */
public class AppsFlyerAnalytics {
	public static void init() {
		AppsFlyerLib.getInstance().init();
	}

	public static void onCreate(Activity activity) {
		AppsFlyerLib.getInstance().start(activity);
	}

	public static void login(Context context) {
		// af_login carries an empty value map.
		AppsFlyerLib.getInstance().logEvent("af_login", new HashMap<String, Object>());
	}

	public static void purchase(Context context, float price) {
		Map<String, Object> values = new HashMap<String, Object>();
		// The float is boxed into the map as the revenue value, so 6.0f is reported as 6.0.
		values.put("af_revenue", price);
		AppsFlyerLib.getInstance().logEvent("af_purchase", values);
	}

	/**
	 * Reports the install's platform and SDK version, and marks them sent in the "appsflyer"
	 * preferences.
	 */
	public static void converData(Context context, PlatformAndGameInfo.GameInfo gameInfo, String sdkVersion) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("platform", gameInfo.platform_type_str);
		values.put("sdk_version", sdkVersion);
		AppsFlyerLib.getInstance().logEvent("collect_data", values);
		// The flag is written right after logEvent returns, without waiting for any delivery
		// result.
		context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE).edit().putBoolean("sendCollectData", true).apply();
	}
}
