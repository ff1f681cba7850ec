/*
 * Callback interface that reports an animation's end, passing along the next PlayScreen game
 * state.
 */
package com.vallavan.princess.scene.listener;

import com.vallavan.princess.scene.PlayScreen;

public interface AnimationFinishedListener {
	public void onAnimationFinished(PlayScreen.GameState pNewState);
}
