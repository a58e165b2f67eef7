/*
 * Drives the activity's outward-facing features under Robolectric. Delayed system notifications
 * follow the main looper's clock, so the tests advance that clock instead of sleeping. A broadcast
 * pushed message opens a dialog. Opening a URL either downloads an .apk from a local HttpServer
 * and hands the saved file to the installer, or starts a viewer for any other link. A shortcut is
 * requested from the launcher. Each test starts a fresh activity through Game.start and reads
 * results from Robolectric's shadows.
 */
package com.brinetor.gjwow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.brinetor.gjwow.platform.ppstw.PPSTWActivity;
import com.fzcs.bzgame.c3733.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationAndDownloadTest {

	@Test
	public void notificationIsPostedAfterItsDelayAndCleared() throws Exception {
		PPSTWActivity game = Game.start();
		NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// Robolectric only records the activity's startService call, so the service is created
		// here by hand before any notification is pushed.
		Robolectric.buildService(NotificationService.class).create();

		// The test shows the delay of 2 is in minutes: nothing is posted after one minute of
		// looper time, and the notification is there after the second.
		game.pushSysNotification("title", "energy is full", 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(0, shadowOf(manager).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The title argument "title" is not used; the notification always shows the app's name as
		// its title and the pushed text as its content.
		assertEquals(game.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals("energy is full", shadowOf(notification).getContentText());
		// Tapping the notification leads back to PPSTWActivity.
		assertEquals(PPSTWActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		game.pushSysNotification("title", "later", 5);
		// Clearing also drops a pending notification: ten minutes pass, well beyond its delay of
		// 5, and still nothing is posted.
		game.clearSysNotification();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void pushedMessageShowsADialog() throws Exception {
		PPSTWActivity game = Game.start();

		// The action and the "title" and "message" extras become the dialog's title and message;
		// the dialog exists only after the looper has run the receiver.
		game.sendBroadcast(new Intent("com.youai.message.broadcast").putExtra("title", "News").putExtra("message", "A new server opens"));
		Game.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("News", shadowOf(dialog).getTitle());
		assertEquals("A new server opens", shadowOf(dialog).getMessage());
	}

	@Test
	public void apkIsDownloadedAndHandedToTheInstallerOtherUrlsOpenOutside() throws Exception {
		PPSTWActivity game = Game.start();
		// A five-byte body is enough to compare the downloaded copy byte for byte.
		byte[] apk = { 'P', 'K', 3, 4, 42 };
		// Port 0 lets the system choose a free port, which is read back to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();

		// The download finishes after openUrlOutside returns, so the test polls until an activity
		// has been started.
		game.openUrlOutside(base + "/game.apk");
		Game.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent's data path names the saved file, whose bytes must equal the served
		// body.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		// No context matches this path, so the server answers 404 and the failure is reported as a
		// toast.
		game.openUrlOutside(base + "/missing.apk");
		Game.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		server.stop(0);

		// An empty URL starts nothing at all.
		game.openUrlOutside("");
		assertNull(shadowOf(game).getNextStartedActivity());
		// A URL that is not an .apk needs no wait: the viewer intent is started before
		// openUrlOutside returns.
		game.openUrlOutside("http://example.invalid/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://example.invalid/news"), view.getData());
	}

	@Test
	public void shortcutIsAskedOfTheLauncher() throws Exception {
		PPSTWActivity game = Game.start();

		game.addShortCut();
		// The shortcut request is a broadcast sent on the application, so it is read from the
		// application's recorded broadcasts.
		Intent shortcut = shadowOf(game.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(game.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The launch intent for the shortcut travels nested as a Parcelable extra.
		assertTrue(shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT) instanceof Intent);
		assertEquals("正在创建桌面快捷键", ShadowToast.getTextOfLatestToast());
	}
}
