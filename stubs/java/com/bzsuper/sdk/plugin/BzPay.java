/*
 * The listener is read when pay is called, not when the posted result runs.
 */
package com.bzsuper.sdk.plugin;

import android.util.Log;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.IBzSDKListener;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.PayResult;

/**
 * Stand-in for the SDK's billing (see com.bzsuper.sdk.BzSDK): it logs the order and answers
 * unpaid. No payment is made here.
 */
public class BzPay {
	private static BzPay sInstance = null;

	public static BzPay getInstance() {
		if (sInstance == null) {
			sInstance = new BzPay();
		}
		return sInstance;
	}

	public void pay(PayParams params) {
		Log.i("BzPay", "pay " + params);
		final IBzSDKListener listener = BzSDK.getInstance().getSDKListener();
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(new PayResult(false));
			}
		});
	}
}
