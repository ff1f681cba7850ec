/*
 * Pages a scrolling scene horizontally: drag events move the camera live, and when the drag ends
 * the summed drag decides whether the camera settles one page back, one page forward, or where the
 * drag began. The current page index and the camera position are kept in step by moving the camera
 * in multiples of the page width. Listeners are told of page changes and of drags that try to pass
 * the first or last page.
 */
package com.vallavan.princess.scene;

import com.vallavan.andengine.entity.scene.ScrollScene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;

public class PageScene extends ScrollScene {

	public interface IPageChangedListener {
		public void onPageChanged(int pPrevPage, int pCurrentPage);
	}
	
	public interface ITurnToPageExceedListener {
		public void onTurnToPageExceed(boolean pForward);
	}
	
	protected static final int TURN_PAGE_DISTANCE = 100;
	protected static final int TURN_PAGE_WIDTH = 480;

	private int mCurrentPage = 0;
	private int mPages = 0;
	/**
	 * Net horizontal drag of the current gesture, reset when a scroll starts and summed by move.
	 */
	private float mDistanceX;
	private float mTurnPageDistance;
	private float mTurnPageWidth;
	
	private IPageChangedListener mPageChangedListener;
	private ITurnToPageExceedListener mTurnToPageExceedListener;
	
	public PageScene(Camera pCamera, float pRatioX, float pRatioY, int pPages, float pTurnPageDistance, float pTurnPageWidth) {
		super(pCamera, pRatioX, pRatioY);
		mPages = pPages;
		mTurnPageDistance = pTurnPageDistance;
		mTurnPageWidth = pTurnPageWidth;
	}
	
	public PageScene(Camera pCamera, float pRatioX, float pRatioY, int pPages) {
		this(pCamera, pRatioX, pRatioY, pPages, TURN_PAGE_DISTANCE, TURN_PAGE_WIDTH);
	}
	
	public int getPage() {
		return mCurrentPage;
	}
	
	public IPageChangedListener getPageChangedListener() {
		return mPageChangedListener;
	}

	public void setPageChangedListener(IPageChangedListener pPageChangedListener) {
		this.mPageChangedListener = pPageChangedListener;
	}

	public ITurnToPageExceedListener getTurnToPageExceedListener() {
		return mTurnToPageExceedListener;
	}

	public void setTurnToPageExceedListener(ITurnToPageExceedListener pTurnToPageExceedListener) {
		this.mTurnToPageExceedListener = pTurnToPageExceedListener;
	}

	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pTotalX, float pTotalY) {
		// Once a drag begins, click detection is switched off if it is on, so the gesture is
		// handled as a scroll.
		ClickDetector clickDetector = getClickDetector();
		if(clickDetector.isEnabled()) {
			clickDetector.setEnabled(false);
		}
		
		mDistanceX = 0;
		move(pTotalX);
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pTotalX, float pTotalY) {
		move(pTotalX);
	}

	@Override
	public void onScrollFinished(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pTotalX, float pTotalY) {
		move(pTotalX);
		
		// The camera has already moved by minus mDistanceX, so this offset leaves a net shift of
		// one page width left; e.g. a 150 drag with width 480 gives +150-480 = -330, net -480.
		if(mDistanceX > mTurnPageDistance && mCurrentPage > 0) { // turn to prev page
			int prevPage = mCurrentPage;
			--mCurrentPage;
			getCamera().offsetCenter(mDistanceX - mTurnPageWidth, 0);
			if(mPageChangedListener != null) {
				mPageChangedListener.onPageChanged(prevPage, mCurrentPage);
			}
		} else if(mDistanceX < - mTurnPageDistance && mCurrentPage < mPages - 1) { //turn to next page
			int prevPage = mCurrentPage;
			++mCurrentPage;
			// Net shift is one page width right.
			getCamera().offsetCenter(mDistanceX + mTurnPageWidth, 0);
			if(mPageChangedListener != null) {
				mPageChangedListener.onPageChanged(prevPage, mCurrentPage);
			}
		} else { // unchange
			// Undoes the whole drag, so the camera returns to where the drag started.
			getCamera().offsetCenter(mDistanceX, 0);
			if(mTurnToPageExceedListener != null) {
				// The exceed listener fires only past the threshold at an end page: true when
				// going forward from the last page, false when going back from the first.
				if(mDistanceX < - mTurnPageDistance && mPages - 1 == mCurrentPage) {
					mTurnToPageExceedListener.onTurnToPageExceed(true);
				} else if(mDistanceX > mTurnPageDistance && mCurrentPage == 0) {
					mTurnToPageExceedListener.onTurnToPageExceed(false);
				}
			}
		}
	}
	
	protected void move(float pTotalX) {
		getCamera().offsetCenter(- pTotalX, 0);
		mDistanceX += pTotalX;
	}
	
	public void initCamera() {
		if(mCurrentPage > 0) {
			// Moves by whole page widths from the current center, so it expects the camera to sit
			// at page zero's position.
			getCamera().offsetCenter(mCurrentPage * mTurnPageWidth, 0);
		}
	}
	
	public void resetCamera() {
		// Sets an absolute center and leaves mCurrentPage unchanged.
		getCamera().setCenter(240, 160);
	}

	public void turnTo(int pPage) {
		int prevPage = mCurrentPage;
		// Relative move; turning to the current page gives a zero offset but still notifies the
		// listener.
		getCamera().offsetCenter((pPage - mCurrentPage) * mTurnPageWidth, 0);
		mCurrentPage = pPage;
		if(mPageChangedListener != null) {
			mPageChangedListener.onPageChanged(prevPage, mCurrentPage);
		}
	}
}
