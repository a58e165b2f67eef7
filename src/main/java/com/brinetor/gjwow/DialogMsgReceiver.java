/*
 * Builds the dialog on the static GameActivity.mContext, not the receiver's own context, because a
 * dialog needs an activity window; OK only closes it.
 */
package com.brinetor.gjwow;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a pushed message ("com.youai.message.broadcast") in a dialog on the game.
 */
public class DialogMsgReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new AlertDialog.Builder(GameActivity.mContext)
				.setTitle(intent.getStringExtra("title"))
				.setMessage(intent.getStringExtra("message"))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
