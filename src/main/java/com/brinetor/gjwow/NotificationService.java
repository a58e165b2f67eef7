/*
 * All work is done by the receiver, on the main thread; it is registered in onCreate and dropped
 * in onDestroy. Each request builds its notification at once but posts it later on mHandler, so
 * clearing that queue cancels those not yet shown.
 */
package com.brinetor.gjwow;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.fzcs.bzgame.c3733.R;

/**
 * Takes the game's "com.brinetor.dragonb.notificationservice" broadcasts: "message", "title" and
 * "delayminite" post a system notification that many minutes later; "clear" cancels the pending
 * and the shown ones.
 */
public class NotificationService extends Service {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Counts up by one per request.
	 */
	private int mLastId = 0;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (intent.getBooleanExtra("clear", false)) {
				// Removes every delayed post, so notifications that were asked for but are not yet
				// due never appear.
				mHandler.removeCallbacksAndMessages(null);
				manager.cancelAll();
				return;
			}
			Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
			// A new id per request keeps a later notification from replacing an earlier one, and
			// it gives each PendingIntent its own request code, so FLAG_UPDATE_CURRENT does not
			// rewrite another's intent.
			final int id = ++mLastId;
			// Tapping the notification opens the app's launcher activity, and autoCancel removes
			// it on that tap.
			final Notification notification = new Notification.Builder(NotificationService.this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(intent.getStringExtra("title"))
					.setContentText(intent.getStringExtra("message"))
					.setContentIntent(PendingIntent.getActivity(NotificationService.this, id, launch, PendingIntent.FLAG_UPDATE_CURRENT))
					.setAutoCancel(true)
					.build();
			// The delay in minutes becomes milliseconds as a long, so 30 gives 1,800,000 ms; a
			// missing extra gives 0, and the notification shows on the next pass of the loop.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					manager.notify(id, notification);
				}
			}, intent.getIntExtra("delayminite", 0) * 60000L);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mReceiver, new IntentFilter("com.brinetor.dragonb.notificationservice"));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Nothing can bind to it; the service is only started.
		return null;
	}
}
