/*
 * Turns the host's platform type into the GameInfo that the platform layer reads; only type 80
 * also gets a channel name.
 */
package com.brinetor.gjwow;

import android.app.Activity;

import com.brinetor.PlatformAndGameInfo;

public class GameConfig {
	public PlatformAndGameInfo.GameInfo mGameInfo = new PlatformAndGameInfo.GameInfo();

	/**
	 * platform_type_str is the channel's name, which the platform's order numbers also use.
	 */
	public GameConfig(Activity activity, int platformType) {
		mGameInfo.platform_type = platformType;
		if (platformType == 80) {
			mGameInfo.platform_type_str = "Android_PPSTW";
		}
	}
}
