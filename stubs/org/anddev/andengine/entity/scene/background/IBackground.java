/* Stand-in for AndEngine GLES1's IBackground: a background a scene holds; nothing is drawn. */
package org.anddev.andengine.entity.scene.background;

public interface IBackground {
}
