/*
 * Pans the camera by dragging across the scene. Each scene touch first goes to the superclass
 * handling, then to a surface scroll detector that is re-armed on every finger-down. The detector
 * calls back into the three scroll methods. The first scroll turns off the inherited click
 * detector so the drag does not also register as a click. Every callback shifts the camera centre
 * by the drag distance, negated, so the content follows the finger.
 */
package com.vallavan.andengine.entity.scene;

import com.vallavan.andengine.input.touch.detector.OpenSurfaceScrollDetector;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;

public class ScrollScene extends TouchClickScene implements OpenSurfaceScrollDetector.IOpenScrollDetectorListener {
	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mCamera;

	/**
	 * Built once in init and shared by the touch handler and the getter; the ratio arguments are
	 * handed straight to it.
	 */
	private OpenSurfaceScrollDetector mScrollDetector;

	// ===========================================================
	// Constructors
	// ===========================================================
	public ScrollScene(Camera pCamera, float pRatioX, float pRatioY) {
		this.init(pCamera, pRatioX, pRatioY);
	}

	protected Camera getCamera() {
		return this.mCamera;
	}

	private void init(final Camera pCamera, final float pRatioX, final float pRatioY) {
		this.mCamera = pCamera;
		// The trigger distance is an inherited constant, so every ScrollScene uses the same
		// threshold before a drag counts as a scroll.
		this.mScrollDetector = new OpenSurfaceScrollDetector(TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT, this, pRatioX, pRatioY);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public OpenSurfaceScrollDetector getScrollDetector() {
		return this.mScrollDetector;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean handleSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		// The superclass sees the event before the scroll detector does, and its return value is
		// ignored.
		super.handleSceneTouchEvent(pSceneTouchEvent);
		// Re-enabling on each down lets a new gesture reach the detector even if it was disabled
		// earlier.
		if (pSceneTouchEvent.isActionDown()) {
			this.mScrollDetector.setEnabled(true);
		}

		if (this.mScrollDetector.isEnabled()) {
			this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
		}
		// Always reports the touch as handled.
		return true;
	}

	@Override
	public void onScrollStarted(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent,
			final float pDistanceX, final float pDistanceY) {
		final ClickDetector clickDetector = this.getClickDetector();
		// Once dragging starts, clicks are switched off for good here; nothing in this class turns
		// the click detector back on.
		if (clickDetector.isEnabled()) {
			clickDetector.setEnabled(false);
		}
		this.move(pDistanceX, pDistanceY);
	}

	@Override
	public void onScroll(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent, final float pDistanceX,
			final float pDistanceY) {
		this.move(pDistanceX, pDistanceY);
	}

	@Override
	public void onScrollFinished(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent, final float pDistanceX,
			final float pDistanceY) {
		// The last movement reported at release is applied too, so the camera does not stop short
		// of the finger.
		this.move(pDistanceX, pDistanceY);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected void move(float pDistanceX, float pDistanceY) {
		// Negating moves the camera against the drag: a drag of +10 in x moves the centre by -10,
		// so the scene appears to slide 10 units with the finger.
		this.mCamera.offsetCenter(-pDistanceX, -pDistanceY);
	}

}
