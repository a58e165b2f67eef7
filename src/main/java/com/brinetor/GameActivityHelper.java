/*
 * Runs two app-switching actions on the given Handler's thread instead of the caller's. One
 * relaunches the game's own launcher activity and ends the current process; the other opens WeChat
 * by its package if it is installed.
 */
package com.brinetor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

public class GameActivityHelper {

	/**
	 * Starts the game's launch intent in a new task, then ends this process.
	 */
	public static void requestRestart(final Context context, Handler handler) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				// CLEAR_TASK together with NEW_TASK drops the old activity stack, so the
				// relaunched activity starts alone.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);
				// The kill comes after startActivity, so the launch request has already been
				// handed off and the new task starts in a fresh process.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	/**
	 * Starts WeChat, or shows a toast when it is not installed.
	 */
	public static void openWeChat(final Context context, Handler handler) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
				// getLaunchIntentForPackage returns null when the package has no launcher
				// activity, as when it is not installed.
				if (intent == null) {
					Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
					return;
				}
				// NEW_TASK lets the start work when the context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}
}
