/* Stand-in for AndEngine GLES1's IGameInterface: the life-cycle callbacks BaseGameActivity calls on the game. */
package org.anddev.andengine.ui;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public interface IGameInterface {

	public Engine onLoadEngine();

	public void onLoadResources();

	public Scene onLoadScene();

	public void onLoadComplete();

	public void onUnloadResources();

	public void onPauseGame();

	public void onResumeGame();
}
