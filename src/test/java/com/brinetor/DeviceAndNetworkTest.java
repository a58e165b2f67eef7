/*
 * Checks the device and network helpers through a running game, with Robolectric shadows supplying
 * memory, connectivity, telephony, package manager and process behaviour. Each test starts a fresh
 * game with Game.start and sets shadow state. It then reads results through GameActivity's static
 * calls or the activity itself.
 */
package com.brinetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brinetor.gjwow.Game;
import com.brinetor.gjwow.GameActivity;
import com.brinetor.gjwow.platform.ppstw.PPSTWActivity;
import com.fzcs.server.GameServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndNetworkTest {

	@Test
	public void deviceInfoNeedsTheMemoryAndTheCpuFrequency() throws Exception {
		PPSTWActivity game = Game.start();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 2048 MiB in bytes, which getTotalMemory turns into "2048".
		memory.totalMem = 2048L * 1024 * 1024;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		File freq = new File(game.getCacheDir(), "cpuinfo_max_freq");
		// The trailing newline is included so that the trim in getMaxCpuFreq is exercised.
		Files.writeString(freq.toPath(), "1800000\n");
		// sMaxCpuFreqFile is static and shared by every test in the run, so the real path is saved
		// here and restored below.
		String deviceFile = DeviceUtil.sMaxCpuFreqFile;

		DeviceUtil.sMaxCpuFreqFile = freq.getPath();
		// Device info is cores, frequency and memory joined by '#'; the frequency 1800000 is
		// divided by 1048576 as a double, giving about 1.7166.
		assertEquals(Runtime.getRuntime().availableProcessors() + "#" + 1800000.0 / 1048576 + "#2048", game.getDeviceInfo());
		DeviceUtil.sMaxCpuFreqFile = new File(game.getCacheDir(), "none").getPath();
		// With the frequency file missing, the whole device info is empty, not just its middle
		// field.
		assertEquals("", game.getDeviceInfo());
		DeviceUtil.sMaxCpuFreqFile = deviceFile;

		// A random UUID's text form is 36 characters, and asking twice returns the stored id, not
		// a new one.
		assertEquals(36, game.getDeviceID().length());
		assertEquals(game.getDeviceID(), game.getDeviceID());
		// Only the tail is fixed: the SDK level, then the literal "sSystemName", then "Android".
		assertTrue(game.getPlatformInfo().endsWith("#" + Build.VERSION.SDK_INT + "#sSystemName#Android"));
	}

	@Test
	public void netTypeAndIsp() throws Exception {
		PPSTWActivity game = Game.start();
		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each row holds transport type, subtype and expected code; the Wi-Fi subtype 0 is
		// ignored, and LTE is not listed in NetworkUtil, so it gets 4.
		int[][] cases = { { ConnectivityManager.TYPE_WIFI, 0, 1 }, { ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, 2 },
				{ ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, 3 }, { ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, 4 } };
		for (int[] net : cases) {
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, net[0], net[1], true, NetworkInfo.State.CONNECTED));
			assertEquals(net[2], GameActivity.getMobileNetType());
		}
		// No active network at all gives 0.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(0, GameActivity.getMobileNetType());

		TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// Pairs of SIM operator and expected code; a foreign code and an empty string both give 0.
		String[][] operators = { { "46000", "1" }, { "46001", "2" }, { "46011", "3" }, { "310260", "0" }, { "", "0" } };
		for (String[] operator : operators) {
			shadowOf(telephony).setSimOperator(operator[0]);
			assertEquals(Integer.parseInt(operator[1]), GameActivity.getMobileNetISP());
		}
	}

	@Test
	public void httpToolPostsTheFormOrReportsTheFailure() throws Exception {
		Game.start();
		// Starting and then stopping a server leaves an address nothing listens on, so the second
		// request fails to connect.
		GameServer stopped = new GameServer();
		stopped.stop();
		// Room for both answers; the listener runs on HttpTool's threads, and the queue carries
		// each result back to the test thread.
		BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(2);
		HttpCallbackListener listener = new HttpCallbackListener() {
			@Override
			public void onFinish(String response) {
				answers.add(response);
			}

			@Override
			public void onError(Exception e) {
				answers.add(e);
			}
		};

		// Game.server is the server that Game.start created, and it answers this form with JSON.
		HttpTool.sendRequest("http://" + Game.server.address() + "/fzcs/1_verifyAccount.php", "user_id=7&token=t7", listener);
		// poll waits up to 10 s; a timeout's null or an Exception in the queue makes this line
		// throw, so either fails the test.
		assertTrue(((String) answers.poll(10, TimeUnit.SECONDS)).startsWith("{\"errorCode\":\"succeed\",\"userID\":\"7\""));
		HttpTool.sendRequest("http://" + stopped.address() + "/fzcs/1_verifyAccount.php", "user_id=7&token=t7", listener);
		// Only the kind of result is checked here, not the failure's type.
		assertTrue(answers.poll(10, TimeUnit.SECONDS) instanceof Exception);
	}

	@Test
	public void restartAndWeChat() throws Exception {
		PPSTWActivity game = Game.start();

		// The shadow process records the kill instead of ending the test run, so the checks below
		// still run.
		GameActivity.requestRestart();
		// Both helpers post to the main handler, so nothing is started until idle runs the queue.
		Game.idle();
		Intent restart = shadowOf(game).getNextStartedActivity();
		// The restart intent resolves to the package's launcher activity, PPSTWActivity.
		assertEquals(PPSTWActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		GameActivity.openWeChat();
		Game.idle();
		// The shadow package manager knows no WeChat package yet, so the toast appears instead.
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

		ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// getLaunchIntentForPackage needs an activity with a MAIN/LAUNCHER filter registered for
		// com.tencent.mm before it can find WeChat.
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(weChat);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
		GameActivity.openWeChat();
		Game.idle();
		assertEquals(weChat, shadowOf(game).getNextStartedActivity().getComponent());
	}
}
