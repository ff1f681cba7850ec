/*
 * Adds pinch zoom and bounded panning to a scrolling scene driven by a ZoomCamera. Touches go
 * first to the parent handling and then to a pinch detector. While a pinch is in progress the
 * scroll and click detectors are switched off, so the gesture does not also pan or click. Each
 * pinch callback scales the zoom captured at pinch start, clamps it to the min/max range, and then
 * calls move(0, 0) so the camera centre is pulled back inside the screen-sized content bounds at
 * the new zoom.
 */
package com.vallavan.andengine.entity.scene;

import android.util.Log;

import com.vallavan.andengine.entity.util.constants.Constants;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;

public class PinchScene extends ScrollScene implements PinchZoomDetector.IPinchZoomDetectorListener {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float MINIMUM_ZOOM_FACTOR_DEFAULT = 1f;
	/**
	 * Zoom stays between 1x and 2x unless the setters change the range.
	 */
	private static final float MAXIMUM_ZOOM_FACTOR_DEFAULT = 2.0f;

	// ===========================================================
	// Fields
	// ===========================================================

	private ZoomCamera mZoomCamera;
	/**
	 * Content size in world units; move keeps the view inside a region of this size.
	 */
	private float mScreenWidth;
	private float mScreenHeight;

	private PinchZoomDetector mPinchZoomDetector;
	/**
	 * Zoom at the moment the current pinch began; pinch factors are applied to this value, so they
	 * do not compound across callbacks.
	 */
	private float mPinchZoomStartedCameraZoomFactor;

	private float mMinimumZoomFactor;
	private float mMaximumZoomFactor;

	// ===========================================================
	// Constructors
	// ===========================================================

	public PinchScene(ZoomCamera pZoomCamera, float pRatioX, float pRatioY, float pScreenWidth,
			float pScreenHeight) {
		super(pZoomCamera, pRatioX, pRatioY);
		this.init(pZoomCamera, pScreenWidth, pScreenHeight);
	}

	private void init(final ZoomCamera pZoomCamera, final float pScreenWidth, final float pScreenHeight) {
		this.mZoomCamera = pZoomCamera;
		this.mScreenWidth = pScreenWidth;
		this.mScreenHeight = pScreenHeight;
		try {
			// The detector's constructor throws MultiTouchException when the device lacks
			// multi-touch; the field then stays null and pinch handling is skipped.
			this.mPinchZoomDetector = new PinchZoomDetector(this);
		} catch (final MultiTouchException e) {
			Log.e(Constants.TAG, e.getLocalizedMessage());
		}
		this.setMinimumZoomFactor(MINIMUM_ZOOM_FACTOR_DEFAULT);
		this.setMaximumZoomFactor(MAXIMUM_ZOOM_FACTOR_DEFAULT);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public float getMinimumZoomFactor() {
		return this.mMinimumZoomFactor;
	}

	public void setMinimumZoomFactor(final float pMinimumZoomFactor) {
		this.mMinimumZoomFactor = pMinimumZoomFactor;
	}

	public float getMaximumZoomFactor() {
		return this.mMaximumZoomFactor;
	}

	public void setMaximumZoomFactor(final float pMaximumZoomFactor) {
		this.mMaximumZoomFactor = pMaximumZoomFactor;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean handleSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		// The parent's return value is ignored; this method always reports the event as handled.
		super.handleSceneTouchEvent(pSceneTouchEvent);
		if (this.mPinchZoomDetector != null) {
			this.mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);
			if (this.mPinchZoomDetector.isZooming()) {
				// Switched off while a pinch is in progress so the same fingers do not also pan or
				// click.
				this.getScrollDetector().setEnabled(false);
				this.getClickDetector().setEnabled(false);
			}
		}

		return true;
	}

	@Override
	public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent) {
		this.mPinchZoomStartedCameraZoomFactor = this.mZoomCamera.getZoomFactor();
	}

	@Override
	public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent,
			final float pZoomFactor) {
		this.zoom(pZoomFactor);
	}

	@Override
	public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent,
			final float pZoomFactor) {
		this.zoom(pZoomFactor);
	}

	@Override
	protected void move(float pDistanceX, float pDistanceY) {
		// X和Y正负方向
		float directionX = pDistanceX;
		float directionY = pDistanceY;
		float cameraCenterX = this.mZoomCamera.getCenterX();
		float cameraCenterY = this.mZoomCamera.getCenterY();

		float zoomFactor = mZoomCamera.getZoomFactor();

		float destCenterX = mScreenWidth * zoomFactor;
		float destCenterY = mScreenHeight * zoomFactor;

		float dx = cameraCenterX * zoomFactor - pDistanceX;
		float dy = cameraCenterY * zoomFactor - pDistanceY;

		if (mScreenWidth / 2 > dx) {
			directionX = cameraCenterX * zoomFactor - mScreenWidth / 2;
		}
		if (mScreenHeight / 2 > dy) {
			directionY = cameraCenterY * zoomFactor - mScreenHeight / 2;
		}
		if (destCenterX - mScreenWidth / 2 < dx) {
			directionX = cameraCenterX * zoomFactor - (destCenterX - (mScreenWidth / 2));
		}
		if (destCenterY - mScreenHeight / 2 < dy) {
			directionY = cameraCenterY * zoomFactor - (destCenterY - (mScreenHeight / 2));
		}

		// Below 1x the camera is not moved at all.
		if (1.0f <= zoomFactor) {
			this.mZoomCamera.offsetCenter(-directionX / zoomFactor, -directionY / zoomFactor);
		}
	}

	private void zoom(final float pZoomFactor) {
		// Example: a pinch started at 1.5 with factor 1.6 gives 2.4, which is clamped to the
		// default maximum 2.0.
		float newZoomFactor = this.mPinchZoomStartedCameraZoomFactor * pZoomFactor;
		if (newZoomFactor >= this.getMaximumZoomFactor()) {
			newZoomFactor = this.getMaximumZoomFactor();
		} else if (newZoomFactor <= this.getMinimumZoomFactor()) {
			newZoomFactor = this.getMinimumZoomFactor();
		}
		this.mZoomCamera.setZoomFactor(newZoomFactor);
		// A zero step only applies the bounds clamp, recentring the camera if the new zoom exposed
		// space outside the content.
		move(0, 0);
	}

}
