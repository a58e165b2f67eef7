package com.brinetor.gjwow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import com.brinetor.PlatformAndGameInfo;
import com.brinetor.gjwow.platform.ppstw.PPSTWActivity;
import com.brinetor.gjwow.platform.ppstw.PlatformPPSTWLoginAndPay;
import com.bzsuper.sdk.plugin.BzUser;
import com.fzcs.server.GameServer;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PPSTWActivityTest {

	@Test
	public void startHandsOnThePlatformAndRegistersTheReceiverAndService() throws Exception {
		PPSTWActivity game = Game.start();

		// The activity hands out the shared PlatformPPSTWLoginAndPay instance, not a copy.
		assertSame(PlatformPPSTWLoginAndPay.getInstance(), game.getPlatformSDK());
		assertEquals(80, game.getPlatformId());
		assertEquals("Android_PPSTW", game.getClientChannel());
		assertTrue(shadowOf(game.getApplication()).hasReceiverForIntent(new Intent("com.youai.message.broadcast")));
		// Robolectric records the activity's startService call without creating the service, so
		// only the intent's component is checked.
		assertEquals(NotificationService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
		// AppsFlyerLib.start logs "start " plus the package name, so this line shows start was
		// called.
		assertTrue(Game.logged("AppsFlyer", "start"));
	}

	@Test
	public void aRotationIsHandledInPlaceAndReachesTheActivitysCallbacks() throws Exception {
		PPSTWActivity game = Game.start();
		final Configuration[] heard = new Configuration[1];
		game.registerComponentCallbacks(new ComponentCallbacks() {
			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				heard[0] = newConfig;
			}

			@Override
			public void onLowMemory() {
			}
		});
		Configuration landscape = new Configuration(game.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

		// Robolectric recreates the activity on a configuration change unless the activity
		// declares that it handles the change; assertSame shows no recreation happened.
		Game.controller.configurationChange(landscape);
		assertSame(game, Game.controller.get());
		// heard[0] is set only if the new configuration was passed on to callbacks registered on
		// the activity.
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, heard[0].orientation);
	}

	@Test
	public void loginVerifiesTheAccountWithTheServerAndTellsTheEngine() throws Exception {
		PPSTWActivity game = Game.start();
		BzUser.getInstance().signIn("10001", "sdk10001", "token10001");

		game.callPlatformLogin();
		// The waiting view is visible at once, before any looper is run, and it is hidden again
		// once the server's answer has been handled.
		assertEquals(View.VISIBLE, game.mWaitingView.getVisibility());
		Game.waitFor(() -> game.mWaitingView.getVisibility() == View.GONE);

		// The engine is told result 0, the uin, the token and a nickname that begins with
		// "player".
		assertTrue(Game.logged("Cocos2dxHelper", "nativeNotifyPlatformLoginResult 0 10001 token10001 player"));
		assertTrue(game.getPlatformLoginStatus());
		assertEquals("10001", game.getPlatformLoginUin());
		assertEquals("token10001", game.getPlatformLoginSessionId());
		assertTrue(game.getPlatformUserNickName().startsWith("player"));
	}

	@Test
	public void loginFailsOnAFailedTokenOrAServerRefusal() throws Exception {
		PPSTWActivity game = Game.start();
		// With no account signed in, BzUser returns a failed token and the SDK logs the failed
		// login.
		BzUser.getInstance().signIn(null, null, null);
		game.callPlatformLogin();
		Game.waitFor(() -> Game.logged("BzSDK", "The sdk login result is fail"));
		Game.idle();
		assertFalse(game.getPlatformLoginStatus());

		// The server refuses an empty token.
		BzUser.getInstance().signIn("10002", "sdk10002", "");
		// BzUser treats any non-null token as successful, even an empty one, so this failure can
		// only come from the server.
		game.callPlatformLogin();
		Game.waitFor(() -> Game.logged("fzcs", "login http result is not error"));
		Game.idle();
		assertFalse(game.getPlatformLoginStatus());
		// After a refusal the waiting view stays visible.
		assertEquals(View.VISIBLE, game.mWaitingView.getVisibility());
	}

	@Test
	public void loginStateComesFromTheDeviceUntilALoginUinIsSet() throws Exception {
		PPSTWActivity game = Game.start();

		assertFalse(game.getPlatformLoginStatus());
		// Before any login, the uin is the device id and the nickname is the device model.
		assertEquals(game.getDeviceID(), game.getPlatformLoginUin());
		// A new session id is made on each call, so two reads never match.
		assertNotEquals(game.getPlatformLoginSessionId(), game.getPlatformLoginSessionId());
		assertEquals(Build.MODEL, game.getPlatformUserNickName());

		// Setting the static login uin switches the status, uin and nickname to that account.
		GameActivity.setLoginUin("u7");
		assertTrue(game.getPlatformLoginStatus());
		assertEquals("u7", game.getPlatformLoginUin());
		assertEquals("u7", game.getPlatformUserNickName());
	}

	@Test
	public void payTakesTheServersOrderAndItsResultReachesTheEngine() throws Exception {
		PPSTWActivity game = Game.start();
		Game.login(game, "10003");

		// callPayRecharge returns 0 at once; the order is placed later, so the test waits for
		// BzPay's log line.
		assertEquals(0, game.getPlatformSDK().callPayRecharge(Game.payInfo()));
		Game.waitFor(() -> Game.logged("BzPay", "pay "));
		// With the server up, the pay params carry extension 1 and the product from Game.payInfo.
		assertTrue(Game.logged("BzPay", "extension=1 productId=gold60 productName=60 金币"));

		PlatformAndGameInfo.PayInfo result = Game.payInfo();
		result.order_serial = "order7";
		// Reporting a result with serial order7 sends AppsFlyer a purchase with revenue 6.0 and
		// passes the serial, product and price on to the engine.
		game.getPlatformSDK().notifyPayRechargeRequestResult(result);
		assertTrue(Game.logged("AppsFlyer", "event af_purchase {af_revenue=6.0}"));
		assertTrue(Game.logged("Cocos2dxHelper", "nativeNotifyPlatformPayResult 0 order7 gold60 60 金币 6.0"));
	}

	@Test
	public void payFallsBackToATimeBasedOrderWhenTheServerFails() throws Exception {
		PPSTWActivity game = Game.start();
		Game.login(game, "10004");
		// Pointing the gjwow.server property at the address of a stopped server makes the order
		// request fail.
		GameServer stopped = new GameServer();
		stopped.stop();
		System.setProperty("gjwow.server", stopped.address());

		long before = System.currentTimeMillis();
		game.getPlatformSDK().callPayRecharge(Game.payInfo());
		Game.waitFor(() -> Game.logged("BzPay", "pay "));

		// Without the server's order, orderID is a millisecond timestamp and the extension is
		// empty.
		Matcher order = Pattern.compile("orderID=(\\d+) extension= productId=gold60").matcher(ShadowLog.getLogsForTag("BzPay").get(0).msg);
		assertTrue(order.find());
		long orderTime = Long.parseLong(order.group(1));
		// The timestamp must fall between the clock reads taken before and after the pay call.
		assertTrue(orderTime >= before && orderTime <= System.currentTimeMillis());
	}

	@Test
	public void roleDataReachesTheSdk() throws Exception {
		PPSTWActivity game = Game.start();
		Game.login(game, "10005");
		// The static server id 5 shows up as serverID=5; it is set back to 0 afterwards because
		// the field is static.
		Cocos2dxHelper.sServerId = 5;

		// createRole is private and static, so it is reached by reflection and invoked with a null
		// target.
		Method createRole = GameActivity.class.getDeclaredMethod("createRole", String.class);
		createRole.setAccessible(true);
		createRole.invoke(null, "5");
		game.getPlatformSDK().onLoginGame();
		GameActivity.receiveGameSvrBindTryToOkUserResult(0);
		Cocos2dxHelper.sServerId = 0;

		// The three calls give one report each; the expected lines have data types 2, 3 and 1, and
		// only type 2 carries a role name.
		assertTrue(Game.logged("BzUser", "dataType=2 moneyNum=100 roleID=10005 roleName=10005 roleLevel=5 serverID=5 serverName=5"));
		assertTrue(Game.logged("BzUser", "dataType=3 moneyNum=100 roleID=10005 roleName= roleLevel=5 serverID=5 serverName=5"));
		assertTrue(Game.logged("BzUser", "dataType=1 moneyNum=100 roleID=10005 roleName= roleLevel=5 serverID=5 serverName=5"));
	}

	@Test
	public void collectDataIsSentOnTheFirstLoginOnly() throws Exception {
		PPSTWActivity game = Game.start();
		Game.login(game, "10006");
		Game.login(game, "10006");

		// Each of the two logins logs af_login, but collect_data appears only once, for the first
		// login.
		assertEquals(2, ShadowLog.getLogsForTag("AppsFlyer").stream().filter(log -> log.msg.startsWith("event af_login")).count());
		assertEquals(1, ShadowLog.getLogsForTag("AppsFlyer").stream().filter(log -> log.msg.startsWith("event collect_data")).count());
		assertTrue(Game.logged("AppsFlyer", "platform=Android_PPSTW"));
		assertTrue(Game.logged("AppsFlyer", "sdk_version=2.3.1.11"));
	}
}
