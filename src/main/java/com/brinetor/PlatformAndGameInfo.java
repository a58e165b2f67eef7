/*
 * Plain mutable holders with public fields and no logic. An object is passed by reference, so a
 * change made after it is handed over is seen by the receiver.
 */
package com.brinetor;

/**
 * The data that the game and its platform hand each other: the game itself, a login, a version
 * check, a payment and a share.
 */
public class PlatformAndGameInfo {

	public static class GameInfo {
		public int platform_type;
		/**
		 * GameConfig fills this only for platform type 80; for other types it stays null.
		 */
		public String platform_type_str;
		public int use_platform_sdk_type;
		public int debug_mode;
	}

	public static class LoginInfo {
		public String account_uid_str;
		public String account_nick_name;
		public String account_user_name;
		public String login_session;
		// 0 means logged in.
		public int login_result;
	}

	public static class VersionInfo {
		// 0 and 1 go to the engine, 2 forces an update.
		public int update_info;
		public String max_version_code;
		public String local_version_code;
		public String download_url;
	}

	public static class PayInfo {
		public int result;
		public String order_serial;
		public String product_id;
		public String product_name;
		public float price;
		public float orignal_price;
		public int count;
		public String description;
	}

	public static class ShareInfo {
		public String content;
		public String img_path;
	}
}
