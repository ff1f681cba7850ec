/* Stand-in for AndEngine GLES1's IUpdateHandler: something an entity updates with the elapsed seconds. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {

	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
