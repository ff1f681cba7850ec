/* Stand-in for AndEngine GLES1's MultiTouchController: DOWN/UP for the acting pointer only, MOVE and CANCEL for every pointer. */
package org.anddev.andengine.extension.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;

public class MultiTouchController implements ITouchController {

	/**
	 * In this stub the constructor never throws. AndEngine's throws MultiTouchException when the
	 * Android version lacks multi-touch support.
	 */
	public MultiTouchController() throws MultiTouchException {
	}

	@Override
	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final ITouchEventCallback pTouchEventCallback) {
		switch (pMotionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			return this.fire(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN, pTouchEventCallback);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			return this.fire(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP, pTouchEventCallback);
		case MotionEvent.ACTION_MOVE:
			return this.fireAll(pMotionEvent, TouchEvent.ACTION_MOVE, pTouchEventCallback);
		case MotionEvent.ACTION_CANCEL:
			return this.fireAll(pMotionEvent, TouchEvent.ACTION_CANCEL, pTouchEventCallback);
		default:
			return false;
		}
	}

	private boolean fireAll(final MotionEvent pMotionEvent, final int pAction, final ITouchEventCallback pTouchEventCallback) {
		boolean handled = false;
		for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
			handled = this.fire(pMotionEvent, i, pAction, pTouchEventCallback) || handled;
		}
		return handled;
	}

	private boolean fire(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction, final ITouchEventCallback pTouchEventCallback) {
		return pTouchEventCallback.onTouchEvent(TouchEvent.obtain(pMotionEvent.getX(pPointerIndex), pMotionEvent.getY(pPointerIndex), pAction,
				pMotionEvent.getPointerId(pPointerIndex), pMotionEvent));
	}
}
