/*
 * Runs one full session under Robolectric in the order a player meets it: the notification
 * service, the activity started and put into its game state, a login for account 10001, then a
 * purchase.
 */
package com.brinetor.gjwow;

import com.brinetor.gjwow.platform.ppstw.PPSTWActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (mvn -q test -Dtest=GameStart; the plain test command leaves it out). It does the
 * host's part: the game-server stand-in on 127.0.0.1, a signed install, the notification service
 * running, PPSTWActivity launched in Robolectric. Then a player's session as the engine would
 * drive it: the game's content shown, a sign-in and login, a purchase. The log shows each step.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		Robolectric.buildService(NotificationService.class).create();
		PPSTWActivity game = Game.start();
		Game.enterGameAppState(game);

		Game.login(game, "10001");
		game.getPlatformSDK().callPayRecharge(Game.payInfo());
		// The order reaches BzPay only after callPayRecharge has returned, so the session waits
		// for BzPay's log line before it idles.
		Game.waitFor(() -> Game.logged("BzPay", "pay "));
		Game.idle();
	}
}
