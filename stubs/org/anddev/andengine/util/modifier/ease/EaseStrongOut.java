/* Stand-in for AndEngine GLES1's EaseStrongOut: a quintic ease-out, 1 - (1 - t)^5. */
package org.anddev.andengine.util.modifier.ease;

public class EaseStrongOut implements IEaseFunction {

	private static EaseStrongOut INSTANCE;

	private EaseStrongOut() {
	}

	public static EaseStrongOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseStrongOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float remaining = 1 - pSecondsElapsed / pDuration;
		return 1 - remaining * remaining * remaining * remaining * remaining;
	}
}
