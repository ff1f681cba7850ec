/* Stand-in for AndEngine GLES1's ClickDetector: a DOWN followed by an UP within the time limit (SystemClock.uptimeMillis) is a click. */
package org.anddev.andengine.input.touch.detector;

import android.os.SystemClock;

import org.anddev.andengine.input.touch.TouchEvent;

public class ClickDetector extends BaseDetector {

	private final long mTriggerClickMaximumMilliseconds;
	private final IClickDetectorListener mClickDetectorListener;
	private boolean mDown;
	private long mDownTime;

	public ClickDetector(final long pTriggerClickMaximumMilliseconds, final IClickDetectorListener pClickDetectorListener) {
		this.mTriggerClickMaximumMilliseconds = pTriggerClickMaximumMilliseconds;
		this.mClickDetectorListener = pClickDetectorListener;
	}

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pTouchEvent) {
		switch (pTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			this.mDown = true;
			this.mDownTime = SystemClock.uptimeMillis();
			return true;
		case TouchEvent.ACTION_UP:
			final boolean click = this.mDown && SystemClock.uptimeMillis() - this.mDownTime <= this.mTriggerClickMaximumMilliseconds;
			this.mDown = false;
			if (click) {
				this.mClickDetectorListener.onClick(this, pTouchEvent);
			}
			return click;
		case TouchEvent.ACTION_CANCEL:
			this.mDown = false;
			return false;
		default:
			return false;
		}
	}

	public static interface IClickDetectorListener {
		public void onClick(final ClickDetector pClickDetector, final TouchEvent pTouchEvent);
	}
}
