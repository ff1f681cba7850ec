/* Stand-in for AndEngine GLES1's EaseElasticOut: overshoots and settles on 1 with a decaying sine. */
package org.anddev.andengine.util.modifier.ease;

public class EaseElasticOut implements IEaseFunction {

	private static final double PERIOD = 0.3;

	private static EaseElasticOut INSTANCE;

	private EaseElasticOut() {
	}

	public static EaseElasticOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseElasticOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		if (t <= 0) {
			return 0;
		}
		if (t >= 1) {
			return 1;
		}
		return (float) (Math.pow(2, -10 * t) * Math.sin((t - PERIOD / 4) * (2 * Math.PI) / PERIOD) + 1);
	}
}
