/*
 * Mirrors the area-touch traversal order in a readable field, reports every scene touch as
 * consumed, and offers a per-area dispatch that asks the touch area first and then falls back to
 * the scene's area-touch listener.
 */
package com.vallavan.andengine.entity.scene;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class OpenScene extends Scene {

	public static final int TOUCHAREAS_CAPACITY_DEFAULT = 4;

	/**
	 * Starts true and stays in step with the superclass only through the two traversal setters
	 * below.
	 */
	private boolean mOnAreaTouchTraversalBackToFront = true;

	public OpenScene() {
	}

	public boolean isOnAreaTouchTraversalBackToFront() {
		return mOnAreaTouchTraversalBackToFront;
	}

	@Override
	public void setOnAreaTouchTraversalBackToFront() {
		super.setOnAreaTouchTraversalBackToFront();
		mOnAreaTouchTraversalBackToFront = true;
	}

	@Override
	public void setOnAreaTouchTraversalFrontToBack() {
		super.setOnAreaTouchTraversalFrontToBack();
		mOnAreaTouchTraversalBackToFront = false;
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		super.onSceneTouchEvent(pSceneTouchEvent);

		// Returns true whatever the superclass returned, so callers always see the event as
		// consumed.
		return true;

	}

	protected Boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent,
			final float sceneTouchEventX, final float sceneTouchEventY,
			final ITouchArea touchArea) {
		final float[] touchAreaLocalCoordinates = touchArea
				.convertSceneToLocalCoordinates(sceneTouchEventX,
						sceneTouchEventY);
		final float touchAreaLocalX = touchAreaLocalCoordinates[0];
		final float touchAreaLocalY = touchAreaLocalCoordinates[1];

		final boolean handledByTouchArea = touchArea.onAreaTouched(
				pSceneTouchEvent, touchAreaLocalX, touchAreaLocalY);
		final IOnAreaTouchListener onAreaTouchListener = getOnAreaTouchListener();

		// Yields TRUE when the area handled the touch, otherwise the listener's answer, and null
		// when no listener is set, so a caller can tell "no listener" from "declined".
		return handledByTouchArea
				? Boolean.TRUE
				: onAreaTouchListener != null ? onAreaTouchListener
						.onAreaTouched(pSceneTouchEvent, touchArea,
								touchAreaLocalX, touchAreaLocalY) : null;
	}

}
