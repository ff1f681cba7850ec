/* Stand-in for AndEngine GLES1's IEaseFunction: maps elapsed time to progress, 0 at the start and 1 at the end. */
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {

	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
