/*
 * Starts the game in tests and gives shared helpers for logging in, entering the game app state,
 * building a purchase and waiting on the main looper. The server and controller are static. Every
 * start in one JVM reuses the same server and replaces the activity. Each start also clears the
 * platform singleton, so a login from an earlier test is not kept.
 */
package com.brinetor.gjwow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.brinetor.PlatformAndGameInfo;
import com.brinetor.gjwow.platform.ppstw.PPSTWActivity;
import com.bzsuper.sdk.plugin.BzUser;
import com.brinetor.gjwow.platform.ppstw.PlatformPPSTWLoginAndPay;
import com.fzcs.server.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as its host does, beside the game-server stand-in, for the start and the tests.
 */
public final class Game {
	/**
	 * Created on the first start and kept for the rest of the run.
	 */
	public static GameServer server;
	public static ActivityController<PPSTWActivity> controller;

	public static PPSTWActivity start() throws Exception {
		if (server == null) {
			server = new GameServer();
		}
		// Set on every start, before the activity is built.
		System.setProperty("gjwow.server", server.address());
		// Each start gets a new platform, as a new process would.
		Field instance = PlatformPPSTWLoginAndPay.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// An installed app is signed; PPSTWActivity reads the signature.
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
				new Signature[] { new Signature("0102") };
		// setup runs create, start and resume, and makes the activity visible.
		controller = Robolectric.buildActivity(PPSTWActivity.class).setup();
		// Runs the main-looper work that setup posted, so the game has finished starting by the
		// time it is returned.
		idle();
		return controller.get();
	}

	// A player signs into the SDK, and the engine asks the platform to log in.
	public static void login(PPSTWActivity game, String userID) throws InterruptedException {
		BzUser.getInstance().signIn(userID, "sdk" + userID, "token" + userID);
		game.callPlatformLogin();
		// Hidden once the login's result has reached the engine.
		waitFor(() -> game.mWaitingView.getVisibility() == View.GONE);
	}

	// The engine's time to show its content, 100 ms before the game app state is entered.
	public static void enterGameAppState(PPSTWActivity game) {
		game.onTimeToShowCocos2dxContentView();
		// Moves the main looper's clock 100 ms forward, so delayed posts that are due by then run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	// 60 gold for 6 on server 3.
	public static PlatformAndGameInfo.PayInfo payInfo() {
		PlatformAndGameInfo.PayInfo info = new PlatformAndGameInfo.PayInfo();
		info.product_id = "gold60";
		info.product_name = "60 金币";
		info.price = 6;
		info.description = "3";
		return info;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Runs the main looper until the condition holds, while background threads do their work.
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline is ten seconds from now.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Sleeping lets background threads make progress; idle then runs whatever they posted
			// to the main looper.
			Thread.sleep(10);
			idle();
		}
	}

	/**
	 * True if any log under the tag contains the text anywhere in its message.
	 */
	public static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
	}
}
