/*
 * Stand-in for the timing part of AndEngine GLES1's entity modifiers: counts update time (in microseconds),
 * tells the listener on the first update and at the end, and hands subclasses the (eased) progress;
 * the end always gets progress exactly 1.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseDurationEntityModifier implements IEntityModifier {

	private final float mDuration;
	private final long mDurationMicros;
	private final IEntityModifierListener mEntityModifierListener;
	private final IEaseFunction mEaseFunction;
	private long mElapsedMicros;
	private boolean mStarted;
	private boolean mFinished;

	public BaseDurationEntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mDurationMicros = Math.round(pDuration * 1000000d);
		this.mEntityModifierListener = pEntityModifierListener;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mElapsedMicros = 0;
		this.mStarted = false;
		this.mFinished = false;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (this.mFinished) {
			return;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			if (this.mEntityModifierListener != null) {
				this.mEntityModifierListener.onModifierStarted(this, pEntity);
			}
		}
		this.mElapsedMicros += Math.round(pSecondsElapsed * 1000000d);
		if (this.mElapsedMicros >= this.mDurationMicros) {
			this.mFinished = true;
			this.onSetValues(pEntity, 1);
			if (this.mEntityModifierListener != null) {
				this.mEntityModifierListener.onModifierFinished(this, pEntity);
			}
		} else {
			final float secondsElapsed = this.mElapsedMicros / 1000000f;
			final float percentage = this.mEaseFunction != null
					? this.mEaseFunction.getPercentage(secondsElapsed, this.mDuration)
					: secondsElapsed / this.mDuration;
			this.onSetValues(pEntity, percentage);
		}
	}

	/** Sets the entity's values for the given progress; 1 means the end values, exactly. */
	protected abstract void onSetValues(final IEntity pEntity, final float pPercentage);

	protected static float interpolate(final float pFrom, final float pTo, final float pPercentage) {
		return pPercentage == 1 ? pTo : pFrom + (pTo - pFrom) * pPercentage;
	}
}
