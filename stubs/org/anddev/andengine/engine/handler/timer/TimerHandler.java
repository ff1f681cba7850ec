/* Stand-in for AndEngine GLES1's TimerHandler: counts update time (in microseconds) and calls back at most once per update. */
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {

	private final long mIntervalMicros;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private long mPassedMicros;
	private boolean mCallbackTriggered;

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		this.mIntervalMicros = Math.round(pTimerSeconds * 1000000d);
		this.mAutoReset = pAutoReset;
		this.mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mCallbackTriggered) {
			return;
		}
		this.mPassedMicros += Math.round(pSecondsElapsed * 1000000d);
		// This fires once per update; AndEngine fires once per elapsed interval.
		if (this.mPassedMicros >= this.mIntervalMicros) {
			if (this.mAutoReset) {
				this.mPassedMicros -= this.mIntervalMicros;
			} else {
				this.mCallbackTriggered = true;
			}
			this.mTimerCallback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		this.mPassedMicros = 0;
		this.mCallbackTriggered = false;
	}
}
