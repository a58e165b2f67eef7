/*
 * Exercises a fully started PPSTWActivity by driving it the way the engine and the platform would.
 * Results are checked through logged native calls, shadow toasts, dialogs and started intents.
 * Every test shares one JVM, so the main-frame flag is set back in the same test that changes it.
 */
package com.brinetor.gjwow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.brinetor.PlatformAndGameInfo;
import com.brinetor.gjwow.platform.ppstw.PPSTWActivity;
import com.fzcs.bzgame.c3733.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void backOutsideTheMainFrameAsksToExit() throws Exception {
		PPSTWActivity game = Game.start();

		// The main frame has not been entered, so back is taken here and an exit dialog opens
		// instead of the key reaching the engine.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.app_exit_title), shadowOf(dialog).getTitle());
		assertEquals(game.getString(R.string.app_exit_msg), shadowOf(dialog).getMessage());
		// Cancelling closes the dialog and leaves the game running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void backInTheMainFrameOrOnAnotherPlatformGoesToTheEngine() throws Exception {
		PPSTWActivity game = Game.start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// A static flag that later tests also see, so it is cleared again right after.
		Cocos2dxHelper.sHasEnterMainFrame = true;
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		Cocos2dxHelper.sHasEnterMainFrame = false;
		// Any platform type other than 80 sends back to the engine, even outside the main frame.
		game.mGameCfg.mGameInfo.platform_type = 14;
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));

		// 4 is KEYCODE_BACK; both presses reached the engine, and no exit dialog was built.
		assertEquals(2, ShadowLog.getLogsForTag("Cocos2dxActivity").stream().filter(log -> log.msg.equals("engine key 4")).count());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void onlyALongPowerPressIsTaken() throws Exception {
		PPSTWActivity game = Game.start();
		KeyEvent power = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER);

		// A long-press power key is consumed; a plain one is left to the system.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_POWER, KeyEvent.changeFlags(power, KeyEvent.FLAG_LONG_PRESS)));
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_POWER, power));
	}

	@Test
	public void versionResultWaitsForTheGameAppState() throws Exception {
		PPSTWActivity game = Game.start();
		PlatformAndGameInfo.VersionInfo version = new PlatformAndGameInfo.VersionInfo();
		version.update_info = 1;
		version.max_version_code = "12";
		version.local_version_code = "11";
		version.download_url = "http://example.invalid/game.apk";

		// Sent before the game app state, the result is held instead of being passed to the
		// engine.
		game.getPlatformSDK().notifyVersionUpateInfo(version);
		assertFalse(Game.logged("Cocos2dxHelper", "nativeNotifyPlatformGameUpdateResult"));
		// Entering the state shows the GL view and releases the held result, with its fields
		// joined by spaces.
		Game.enterGameAppState(game);
		assertEquals(View.VISIBLE, game.mGLSurfaceView.getVisibility());
		assertTrue(Game.logged("Cocos2dxHelper", "nativeNotifyPlatformGameUpdateResult 1 12 11 http://example.invalid/game.apk"));

		// Update type 2 instead shows the waiting view with the forced-update message.
		version.update_info = 2;
		game.getPlatformSDK().notifyVersionUpateInfo(version);
		assertEquals(View.VISIBLE, game.mWaitingView.getVisibility());
		assertEquals("需要强制版本更新，请下载新版本重新安装", game.mWaitingView.getText().toString());
	}

	@Test
	public void toastFromAnyThreadAndTheWaitingView() throws Exception {
		PPSTWActivity game = Game.start();

		// The toast is requested off the main thread and appears only after idle runs what that
		// request posted.
		Thread thread = new Thread(() -> game.showToastMsg("hello"));
		thread.start();
		thread.join();
		Game.idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		game.showWaitingViewImp(true, 20, "loading");
		assertEquals(View.VISIBLE, game.mWaitingView.getVisibility());
		assertEquals("loading", game.mWaitingView.getText().toString());
		// Hiding the view ignores the size and the text.
		game.showWaitingViewImp(false, -1, "");
		assertEquals(View.GONE, game.mWaitingView.getVisibility());
	}

	@Test
	public void shareStartsAChooserAndItsResultReachesTheEngineOnce() throws Exception {
		PPSTWActivity game = Game.start();
		PlatformAndGameInfo.ShareInfo share = new PlatformAndGameInfo.ShareInfo();
		share.content = "come and play";
		share.img_path = "sdcard/shot.png";

		game.callSystemShare(share);
		// The chooser starts asynchronously, so the test waits for it.
		Game.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("come and play", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("file:///sdcard/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));

		GameActivity.setWeChat(true);
		GameActivity.setShareSuccess(true);
		// Two pause-resume rounds allow only one "trueSUCCESS" log, so the share result reaches
		// the engine once.
		Game.controller.pause().resume().pause().resume();
		Game.idle();
		assertEquals(1, ShadowLog.getLogsForTag("GameActivity").stream().filter(log -> log.msg.startsWith("trueSUCCESS")).count());
	}

	@Test
	public void appDataPathsAreCreated() throws Exception {
		PPSTWActivity game = Game.start();
		File root = new File(game.getExternalCacheDir(), "game");

		// Creates Cache and assets under the root; the getters return those paths as plain
		// strings.
		game.initAppDataPath(root.getPath());
		assertTrue(new File(root, "Cache").isDirectory());
		assertTrue(new File(root, "assets").isDirectory());
		assertEquals(root.getPath(), game.getAppFilesRootPath());
		assertEquals(root.getPath() + "/Cache", game.getAppFilesCachePath());
		assertEquals(root.getPath() + "/assets", game.getAppFilesResourcesPath());
	}

	@Test
	public void toolBarReachesThePlatform() throws Exception {
		// The game gets the app-state handler only on entering the game app state, so the toolbar
		// message has somewhere to go.
		Game.enterGameAppState(Game.start());

		GameActivity.callToolBar(true);
		Game.idle();
		// GameStateManager logs this just before it calls the platform.
		assertTrue(Game.logged("GameStateManager", "callToolBar true"));
	}

	@Test
	public void movieHidesTheGlViewUntilItEnds() throws Exception {
		PPSTWActivity game = Game.start();
		Game.enterGameAppState(game);

		// Playing a movie hides the GL view, and onCompletion with no player shows it again.
		GameActivity.playMovie("intro.mp4", true);
		Game.idle();
		assertEquals(View.INVISIBLE, game.mGLSurfaceView.getVisibility());
		game.onCompletion(null);
		Game.idle();
		assertEquals(View.VISIBLE, game.mGLSurfaceView.getVisibility());
	}

	@Test
	public void destroyStopsThePlatformTheEngineAndTheStates() throws Exception {
		PPSTWActivity game = Game.start();

		// Destroy is requested inside the 100 ms before the game app state would be entered.
		game.onTimeToShowCocos2dxContentView();
		game.requestDestroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNull(game.getPlatformSDK());
		assertTrue(game.isFinishing());
		// State 0 dropped the pending show message, so the game app state was never entered.
		assertFalse(Game.logged("GameActivity", "notifyEnterGameAppState"));

		// Destroying the activity unregisters its message receiver.
		Game.controller.destroy();
		assertFalse(shadowOf(game.getApplication()).hasReceiverForIntent(new Intent("com.youai.message.broadcast")));
	}

	@Test
	public void tryUserAndBinding() throws Exception {
		PPSTWActivity game = Game.start();

		// A fresh start is not a try user; the calls that follow only have to run without
		// throwing.
		assertFalse(GameActivity.isPlatformTryUser());
		GameActivity.callPlatformBindUser();
		game.notifyTryUserRegistSuccess();
		game.requestBindTryToOkUser("10007", "try7");
	}

	@Test
	public void orderSerialsAreNewEachTime() throws Exception {
		PPSTWActivity game = Game.start();

		String serial = game.generateNewOrderSerial();
		// 36 characters, the UUID text form, with a new value on each call.
		assertEquals(36, serial.length());
		assertNotEquals(serial, game.generateNewOrderSerial());
	}

	@Test
	public void feedbackShowsAToastAndLogoutSignsOut() throws Exception {
		PPSTWActivity game = Game.start();
		Game.login(game, "10008");

		game.getPlatformSDK().callPlatformFeedback();
		// This platform does not offer feedback, so the call shows a toast instead.
		assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
		game.getPlatformSDK().callLogout();
		// After logout the SDK has no signed-in user, so a new platform login fails.
		game.callPlatformLogin();
		Game.idle();
		assertTrue(Game.logged("BzSDK", "The sdk login result is fail"));
	}

	@Test
	public void voiceChatRootPathAndFileNames() throws Exception {
		PPSTWActivity game = Game.start();
		// rootPath is private and static, so reflection is used to read it.
		Field rootPath = VoiceChat.class.getDeclaredField("rootPath");
		rootPath.setAccessible(true);

		assertEquals(Environment.getExternalStorageDirectory() + "/Android/data/" + game.getPackageName() + "/files/", rootPath.get(null));
		// A url maps to a 32-character hex name, and an empty url maps to an empty name.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", VoiceChat.getNewFileNameByUrl("abc"));
		assertEquals("", VoiceChat.getNewFileNameByUrl(""));
	}
}
