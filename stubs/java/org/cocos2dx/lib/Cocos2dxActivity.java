/*
 * Builds a frame with a hidden GL view and a hidden waiting label, and keeps the activity as the
 * static context. callPlatformLogin shows the label, which runOnUiThread sets at once when called
 * on the main thread, then asks the platform SDK to log in. The other helpers start a view intent,
 * queue work on the GL view or store engine flags.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinetor.IPlatformLoginAndPay;

/**
 * Stand-in for the game engine's (cocos2d-x) activity. The engine and its renderer are not
 * rebuilt: this holds the engine's views and state that the game's code uses, so that it runs.
 */
public abstract class Cocos2dxActivity extends Activity {
	private static final String TAG = "Cocos2dxActivity";
	private static Context sContext = null;

	public Cocos2dxGLSurfaceView mGLSurfaceView;
	public TextView mWaitingView;
	private FrameLayout mFrameLayout;
	protected Handler mGameAppStateHandler = null;
	// No renderer creates a surface in this stand-in.
	protected boolean mIsCocos2dxSurfaceViewCreated = false;
	protected boolean mIsTempShortPause = false;
	protected boolean mIsOnPause = false;
	protected boolean mIsRenderCocos2dxView = true;
	protected String mAppDataExternalStorageFullPath = "";
	protected String mAppDataExternalStorageCacheFullPath = "";
	protected String mAppDataExternalStorageResourcesFullPath = "";

	// Message 17 shows its text as a toast.
	private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 17) {
				showToastMsgImp((String) msg.obj);
			}
		}
	};

	public static Context getContext() {
		return sContext;
	}

	public abstract IPlatformLoginAndPay getPlatformSDK();

	public abstract void showToastMsgImp(String strText);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Hidden until the game shows the engine's content.
		mGLSurfaceView.setVisibility(View.INVISIBLE);
		mWaitingView = new TextView(this);
		mWaitingView.setVisibility(View.GONE);
		mFrameLayout = new FrameLayout(this);
		mFrameLayout.addView(mGLSurfaceView);
		mFrameLayout.addView(mWaitingView);
		setContentView(mFrameLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsOnPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsOnPause = true;
	}

	// The engine takes the back and menu keys.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			Log.d(TAG, "engine key " + keyCode);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public Handler getMainThreadHandler() {
		return mMainThreadHandler;
	}

	public void callPlatformLogin() {
		showWaitingView(true, -1, "正在登陸");
		getPlatformSDK().callLogin();
	}

	public void showWaitingView(final boolean show, final int sizeDp, final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWaitingView.setText(text);
				if (sizeDp > 0) {
					mWaitingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
				}
				mWaitingView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void openUrlOutside(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void initAndroidContext(View editText, View adView) {
		mFrameLayout.addView(editText);
		mFrameLayout.addView(adView);
	}

	public void runOnGLThread(Runnable runnable) {
		mGLSurfaceView.queueEvent(runnable);
	}

	public void setGameAppStateHandler(Handler handler) {
		mGameAppStateHandler = handler;
	}

	public void setOnTempShortPause(boolean isTempShortPause) {
		mIsTempShortPause = isTempShortPause;
	}

	// Public, as the hidden destroy() that Android 15's Context declares.
	public void destroy() {
		Log.d(TAG, "engine ended");
		finish();
	}
}
