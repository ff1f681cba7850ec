/*
 * Scene counterpart of the HUD touch routing: button sprites get a click only when the pointer
 * went down on them and did not travel past the scroll threshold. Each event runs the scene's own
 * dispatch first. It then goes to a click detector that movement beyond ten units on either axis
 * disables for the rest of the gesture, and then to bookkeeping of the areas pressed at down.
 * Clicks reach only pressed click button sprites under the point, and areas the pointer leaves
 * receive a synthetic cancel. Every path reports touches as handled, and pause/resume switch the
 * whole chain off and on.
 */
package com.vallavan.andengine.entity.scene;

import com.vallavan.andengine.entity.sprite.TouchClickButtonSprite;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.util.SmartList;

/**
 * 防止按钮点击，同时触发滚屏触摸改变底图背景问题
 */
public class TouchClickScene extends OpenScene implements ClickDetector.IClickDetectorListener {
	// ===========================================================
	// Constants
	// ===========================================================

	protected static final long TRIGGER_CLICK_MAXIMUM_MILLISECONDS_DEFAULT = Long.MAX_VALUE;

	/**
	 * Distance from the down point on either axis, in scene units, that turns a press into a
	 * scroll.
	 */
	protected static final float TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT = 10;

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean mScrollTriggering;
	/**
	 * Down point of the gesture, used together with the flag set once the gesture crosses the
	 * threshold; both are reset on every down.
	 */
	private float mLastX;
	private float mLastY;
	/**
	 * Areas that were under the pointer at down and have not since been left or released; these
	 * are the only candidates for onClick.
	 */
	protected SmartList<ITouchArea> mTouchedAreas = new SmartList<ITouchArea>(TOUCHAREAS_CAPACITY_DEFAULT);
	private ClickDetector mClickDetector;

	// ===========================================================
	// Constructors
	// ===========================================================

	public TouchClickScene() {
		super();
		this.init();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public ClickDetector getClickDetector() {
		return this.mClickDetector;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	private void init() {
		this.setTouchAreaBindingEnabled(true);
		// Chooses the traversal order that the tracking loop in handleSceneTouchEvent branches on.
		this.setOnAreaTouchTraversalFrontToBack();

		// Long.MAX_VALUE sets no time limit, so a long press still counts as a click.
		this.mClickDetector = new ClickDetector(TRIGGER_CLICK_MAXIMUM_MILLISECONDS_DEFAULT, this);
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {

		if (!this.isIgnoreUpdate()) {
			this.handleSceneTouchEvent(pSceneTouchEvent);
		}

		// Returns true even when paused, so callers always see the touch as consumed.
		return true;
	}

	@Override
	public void onClick(final ClickDetector pClickDetector, final TouchEvent pTouchEvent) {
		final float sceneX = pTouchEvent.getX();
		final float sceneY = pTouchEvent.getY();

		SmartList<ITouchArea> touchAreas = mTouchedAreas;
		if (touchAreas != null) {
			final int touchAreaCount = touchAreas.size();
			if (touchAreaCount > 0) {
				for (int i = 0; i < touchAreaCount; i++) {
					final ITouchArea touchArea = touchAreas.get(i);
					if (touchArea.contains(sceneX, sceneY) && touchArea instanceof TouchClickButtonSprite) {
						TouchClickButtonSprite touchClickButtonSprite = (TouchClickButtonSprite) touchArea;
						// The first sprite that returns TRUE ends the loop; null or FALSE passes
						// the click on.
						final Boolean handled = touchClickButtonSprite.onClick(sceneX, sceneY);
						if (handled != null && handled)
							break;
					}
				}
			}
		}
	}

	public boolean handleSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		// The result of the scene's own dispatch is discarded; this method always returns true.
		super.onSceneTouchEvent(pSceneTouchEvent);
		final int action = pSceneTouchEvent.getAction();

		final boolean isActionDown = pSceneTouchEvent.isActionDown();
		final boolean isActionUp = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel();
		final float sceneTouchEventX = pSceneTouchEvent.getX();
		final float sceneTouchEventY = pSceneTouchEvent.getY();

		switch (action) {
		case TouchEvent.ACTION_DOWN:
			// Re-arms click detection that an earlier scroll may have disabled.
			mClickDetector.setEnabled(true);
			mClickDetector.onTouchEvent(pSceneTouchEvent);

			mLastX = sceneTouchEventX;
			mLastY = sceneTouchEventY;
			mScrollTriggering = false;
			break;
		case TouchEvent.ACTION_UP:
		case TouchEvent.ACTION_CANCEL:
			// A click can only be raised here, and it happens before the loop below drops released
			// areas, so onClick still finds them.
			if (mClickDetector.isEnabled()) {
				mClickDetector.onTouchEvent(pSceneTouchEvent);
			}
			break;
		case TouchEvent.ACTION_MOVE:
			if (!mScrollTriggering) {
				final float dX = sceneTouchEventX - mLastX;
				final float dY = sceneTouchEventY - mLastY;

				// Example: a down at (50,50) and a move to (62,55) give |dX| = 12 > 10, so this
				// gesture can no longer click.
				if (Math.abs(dX) > TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT || Math.abs(dY) > TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT) {
					mClickDetector.setEnabled(false);
					mScrollTriggering = true;
				}
			}
			break;
		}

		final SmartList<ITouchArea> touchAreas = this.mTouchAreas;
		if (touchAreas != null) {
			final int touchAreaCount = touchAreas.size();
			if (touchAreaCount > 0) {
				if (this.isOnAreaTouchTraversalBackToFront()) {
					for (int i = 0; i < touchAreaCount; i++) {
						final ITouchArea touchArea = touchAreas.get(i);
						if (touchArea.contains(sceneTouchEventX, sceneTouchEventY)) {
							if (isActionDown) {
								mTouchedAreas.add(touchArea);
							} else if (isActionUp && mTouchedAreas.contains(touchArea)) {
								mTouchedAreas.remove(touchArea);
							}
						} else {
							// Leaving a pressed area removes it and sends it an ACTION_CANCEL at
							// the current point.
							if (mTouchedAreas.contains(touchArea)) {
								mTouchedAreas.remove(touchArea);
								final TouchEvent touchEvent = TouchEvent.obtain(sceneTouchEventX, sceneTouchEventY,
										TouchEvent.ACTION_CANCEL, pSceneTouchEvent.getPointerID(), pSceneTouchEvent.getMotionEvent());
								this.onAreaTouchEvent(touchEvent, sceneTouchEventX, sceneTouchEventY, touchArea);
							}
						}
					}
				} else {
					// Same bookkeeping in reverse order, from the last registered area to the
					// first.
					for (int i = touchAreaCount - 1; i >= 0; i--) {
						final ITouchArea touchArea = touchAreas.get(i);
						if (touchArea.contains(sceneTouchEventX, sceneTouchEventY)) {
							if (isActionDown) {
								mTouchedAreas.add(touchArea);
							} else if (isActionUp && mTouchedAreas.contains(touchArea)) {
								mTouchedAreas.remove(touchArea);
							}
						} else {
							if (mTouchedAreas.contains(touchArea)) {
								mTouchedAreas.remove(touchArea);
								final TouchEvent touchEvent = TouchEvent.obtain(sceneTouchEventX, sceneTouchEventY,
										TouchEvent.ACTION_CANCEL, pSceneTouchEvent.getPointerID(), pSceneTouchEvent.getMotionEvent());
								this.onAreaTouchEvent(touchEvent, sceneTouchEventX, sceneTouchEventY, touchArea);
							}
						}
					}
				}
			}
		}
		return true;
	}

	public void pause() {
		// While set, onSceneTouchEvent skips all handling but still returns true.
		this.setIgnoreUpdate(true);
	}

	public void resume() {
		this.setIgnoreUpdate(false);
	}

}
