/*
 * Maps four lifecycle calls onto two: start and resume both begin a tracker session, while pause
 * and stop both end one, so a resume after a pause opens a new session.
 */
package com.brinetor.gjwow;

import com.appsflyer.AppsFlyerLib;

/**
 * Hands the game session's start and end to the ad-attribution tracker.
 */
public class AnalyticsToolHelp {
	public static void onStart() {
		AppsFlyerLib.getInstance().sessionStart();
	}

	public static void onResume() {
		AppsFlyerLib.getInstance().sessionStart();
	}

	public static void onPause() {
		AppsFlyerLib.getInstance().sessionEnd();
	}

	public static void onStop() {
		AppsFlyerLib.getInstance().sessionEnd();
	}
}
