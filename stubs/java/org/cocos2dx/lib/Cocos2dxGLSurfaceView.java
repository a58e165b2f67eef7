/*
 * Queued events post to the main looper, not a GL render thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the engine's GL view. No renderer draws here, and events queued for the GL thread
 * run on the main thread in its place.
 */
public class Cocos2dxGLSurfaceView extends View {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void queueEvent(Runnable runnable) {
		mHandler.post(runnable);
	}
}
