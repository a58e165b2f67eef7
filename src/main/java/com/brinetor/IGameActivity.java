/*
 * Lets platform code reach the game's Android activity without depending on the game class.
 */
package com.brinetor;

import android.app.Activity;

public interface IGameActivity {
	Activity getActivity();
}
