/* Stand-in for AndEngine GLES1's HUD: a scene shown over the camera; its background starts disabled. */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {

	public HUD() {
		this.setBackgroundEnabled(false);
	}
}
