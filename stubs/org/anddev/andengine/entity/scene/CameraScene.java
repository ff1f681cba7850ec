/* Stand-in for AndEngine GLES1's CameraScene: only the Scene between Scene and HUD; it adds nothing. */
package org.anddev.andengine.entity.scene;

public class CameraScene extends Scene {
}
