/* Stand-in for AndEngine GLES1's ITouchController: turns a MotionEvent into TouchEvents for a callback (the engine). */
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.input.touch.TouchEvent;

public interface ITouchController {

	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final ITouchEventCallback pTouchEventCallback);

	public static interface ITouchEventCallback {
		public boolean onTouchEvent(final TouchEvent pSurfaceTouchEvent);
	}
}
