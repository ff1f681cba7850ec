/* Stand-in for AndEngine GLES1's IShape: an entity that is also a touch area. */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public interface IShape extends IEntity, Scene.ITouchArea {

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction);
}
