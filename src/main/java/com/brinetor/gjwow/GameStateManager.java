/*
 * Owns two main-thread handlers that carry engine requests to the platform and the activity. State
 * 2 must come before any message 30, because that handler calls the platform chosen in state 2.
 * State 2 also makes the game the receiver of all three platform callbacks before init.
 */
package com.brinetor.gjwow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.brinetor.IPlatformLoginAndPay;
import com.brinetor.IStateManager;
import com.brinetor.gjwow.platform.ppstw.PlatformPPSTWLoginAndPay;

/**
 * State 2 starts the platform of the game's type and hands the engine its context; state 0 stops
 * the messages that state 2 set going.
 */
public class GameStateManager implements IStateManager {
	private final GameActivity mGame;
	/**
	 * Set only in state 2, and only for platform type 80; otherwise it keeps its previous value.
	 */
	private IPlatformLoginAndPay mPlatform = null;

	// Message 30 carries the "ToolBar" flag to the platform.
	private final Handler mGameAppStateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 30) {
				Log.d("GameStateManager", "callToolBar " + msg.getData().getBoolean("ToolBar"));
				// mPlatform was set in state 2; this handler reaches the game only through message
				// 0, which state 2 sets going.
				mPlatform.callToolBar(msg.getData().getBoolean("ToolBar"));
			}
		}
	};

	// Message 0 shows the engine's content and enters the game app state.
	private final Handler mGameContextStateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The view is made visible before the game app state is entered, so the engine's
				// view is already showing when it starts.
				mGame.mGLSurfaceView.setVisibility(View.VISIBLE);
				mGame.notifyEnterGameAppState(mGameAppStateHandler);
			}
		}
	};

	/**
	 * nStateCount is the number of the game's states; only 0 and 2 have work here.
	 */
	public GameStateManager(int nStateCount, GameActivity game) {
		mGame = game;
	}

	@Override
	public void changeState(int state) {
		switch (state) {
			case 0:
				// Clears queued messages on both handlers, so a pending message 0 no longer shows
				// the view or enters the game app state.
				mGameContextStateHandler.removeCallbacksAndMessages(null);
				mGameAppStateHandler.removeCallbacksAndMessages(null);
				break;
			case 2:
				if (mGame.getGameInfo().platform_type == 80) {
					mPlatform = PlatformPPSTWLoginAndPay.getInstance();
				}
				// The callbacks are set before init so that anything the platform reports while
				// starting reaches the game.
				mPlatform.setPlatformSDKStateCallback(mGame);
				mPlatform.setGameUpdateStateCallback(mGame);
				mPlatform.setGameAppStateCallback(mGame);
				mPlatform.init(mGame, mGame.getGameInfo());
				mGame.initPlatformSDK(mPlatform);
				// A new, unattached EditText and View go to the engine, together with the handler
				// whose message 0 continues the start.
				mGame.initCocos2dxAndroidContext(new EditText(mGame), new View(mGame), mGameContextStateHandler);
				break;
		}
	}
}
