/*
 * Moves the game to a numbered state; GameStateManager acts only on 0 and 2.
 */
package com.brinetor;

public interface IStateManager {
	void changeState(int state);
}
