/*
 * Turns raw touch events into scroll-start, scroll and scroll-finish callbacks, dividing each
 * movement by a per-axis ratio before it is reported. A DOWN event records the anchor point and
 * clears the triggering flag. MOVE events measure the scaled distance from the last reported
 * point; once either axis passes the trigger minimum, they fire onScrollStarted and then onScroll.
 * UP or CANCEL fire onScrollFinished only if a scroll had started. The last point and the flag are
 * state shared between calls, so events are expected in DOWN, MOVE, UP order.
 */
package com.vallavan.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

/**
 * 用于根据你的正方向处理SurfaceScrollDetector事件的类。这是为那些移动设备来讲使用的处理自由视窗效果的滚动检测器。
 */
public class OpenSurfaceScrollDetector extends SurfaceScrollDetector {
	
	private final float mRatioX;
	private final float mRatioY;
	/**
	 * Held as the extended listener type so that the started and finished callbacks, which the
	 * base interface lacks, can be called.
	 */
	private final IOpenScrollDetectorListener mScrollDetectorListener;

	/**
	 * Point of the last reported scroll step. It moves only at DOWN or when a MOVE callback fires,
	 * so before a scroll starts, distances are measured from the DOWN point.
	 */
	private float mLastX;
	private float mLastY;
	
	private boolean mTriggering;
	
	/**
	 * 创建一个新的{@link OpenSurfaceScrollDetector}以及它的触发器最小距离的初始值。
	 * @param pRatioX 一个系数，X的原始数据会除以它。
	 * @param pRatioY 一个系数，Y的原始数据会除以它。
	 * @param pScrollDetectorListener
	 */
	public OpenSurfaceScrollDetector(final IOpenScrollDetectorListener pScrollDetectorListener,final float pRatioX,final float pRatioY) {
		super(pScrollDetectorListener);
		this.mScrollDetectorListener = pScrollDetectorListener;
		this.mRatioX = pRatioX;
		this.mRatioY = pRatioY;
	}
	
	/**
	 * 创建一个新的{@link OpenSurfaceScrollDetector}将最初的触发器最小值设为一个特定值。
	 * @param pTriggerScrollMinimumDistance 首先指定的最少触发所需要的像素数。
	 * @param pRatioX 一个系数，X的原始数据会除以它。
	 * @param pRatioY 一个系数，Y的原始数据会除以它。
	 * @param pScrollDetectorListener
	 */
	public OpenSurfaceScrollDetector(final float pTriggerScrollMinimumDistance,final IOpenScrollDetectorListener pScrollDetectorListener,final float pRatioX,final float pRatioY) {
		super(pTriggerScrollMinimumDistance, pScrollDetectorListener);
		this.mScrollDetectorListener = pScrollDetectorListener;
		this.mRatioX = pRatioX;
		this.mRatioY = pRatioY;
	}
	
	@Override
	public boolean onManagedTouchEvent(TouchEvent pSceneTouchEvent) {
		
		final float x = this.getX(pSceneTouchEvent);
		final float y = this.getY(pSceneTouchEvent);

		boolean handled = true;
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			this.prepareScroll(x, y);
			break;
		case TouchEvent.ACTION_UP:
		case TouchEvent.ACTION_CANCEL:
			float distanceX = x - this.mLastX;
			float distanceY = y - this.mLastY;
			
			// The ratios must be nonzero for the distances to be finite, since float division by
			// zero yields infinity or NaN.
			distanceX /= this.mRatioX;
			distanceY /= this.mRatioY;
			
			if(this.mTriggering) {
				this.triggerOnScrollFinished(pSceneTouchEvent, distanceX, distanceY);
			}
			break;
		case TouchEvent.ACTION_MOVE:
			final float triggerScrollMinimumDistance = this.getTriggerScrollMinimumDistance();
			distanceX = x - this.mLastX;
			distanceY = y - this.mLastY;
			
			distanceX /= this.mRatioX;
			distanceY /= this.mRatioY;
			
			// Example: ratio 2 and minimum 10, with DOWN at x=100 and MOVE to x=130, gives
			// (130-100)/2=15, which passes the minimum. onScrollStarted then gets 15 and the
			// anchor becomes 130, and for the rest of the gesture mTriggering bypasses the
			// threshold.
			if(this.mTriggering || Math.abs(distanceX) > triggerScrollMinimumDistance|| Math.abs(distanceY) > triggerScrollMinimumDistance) {
				if(!this.mTriggering) {
					// The first qualifying move is reported only through onScrollStarted, not also
					// through onScroll.
					this.triggerOnScrollStarted(pSceneTouchEvent, distanceX, distanceY);
					this.mTriggering = true;
				}else {
					this.triggerOnScroll(pSceneTouchEvent, distanceX, distanceY);
				}
				
				this.mLastX = x;
				this.mLastY = y;
			}
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}
	
	private void prepareScroll(final float pTouchX, final float pTouchY){
		this.mLastX = pTouchX;
		this.mLastY = pTouchY;
		this.mTriggering = false;
	}

	private void triggerOnScrollStarted(final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY) {
		this.mScrollDetectorListener.onScrollStarted(this, pTouchEvent, pDistanceX, pDistanceY);
	}
	
	private void triggerOnScroll(final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY) {
		this.mScrollDetectorListener.onScroll(this, pTouchEvent, pDistanceX, pDistanceY);
	}
	
	private void triggerOnScrollFinished(final TouchEvent pTouchEvent,final float pDistanceX, final float pDistanceY) {
		this.mTriggering = false;
		this.mScrollDetectorListener.onScrollFinished(this, pTouchEvent, pDistanceX, pDistanceY);
	}

	public static interface IOpenScrollDetectorListener extends IScrollDetectorListener {
		/**
		 * 滚动动作完成后的回调
		 */
		public void onScrollFinished(final ScrollDetector pScollDetector,final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY);
		
		/**
		 * 滚动动作开始后的回调
		 */
		public void onScrollStarted(final ScrollDetector pScollDetector,final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY);

	}
}
