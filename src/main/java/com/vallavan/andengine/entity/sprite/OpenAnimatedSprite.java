/*
 * Extends AndEngine's AnimatedSprite with a second animation path that onManagedUpdate drives
 * itself. That path reports the start, each frame change, each finished loop and the end to an
 * IOpenAnimationListener. The overload is chosen by the listener's static type: an
 * IOpenAnimationListener, or a bare null, takes the path here. A plain IAnimationListener goes to
 * the base animate, which clears mOpenAnimationRunning, as both stopAnimation overrides do. Each
 * update adds the elapsed milliseconds to mAnimationProgress, and nextFrame and changeFrame
 * advance, wrap or finish the frames.
 */
package com.vallavan.andengine.entity.sprite;

import com.vallavan.andengine.entity.util.constants.OpenTimeConstants;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 可以监听动画开始、每一帧改变、每一轮结束和动画完成的AnimatedSprite
 */
public class OpenAnimatedSprite extends AnimatedSprite implements OpenTimeConstants {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int LOOP_CONTINUOUSLY = -1;

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean mOpenAnimationRunning;
	/**
	 * mFrameDurations and mFrames are parallel arrays indexed by frame position. They are stored
	 * as passed, so mFrameDurations needs at least as many entries as mFrames.
	 */
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mInitialLoopCount;
	/**
	 * Decremented at each wrap unless it is LOOP_CONTINUOUSLY. 0 means the current pass is the
	 * last one.
	 */
	private int mRemainingLoopCount;
	private int mCurrentFrameIndex;
	/**
	 * Milliseconds already spent in the current frame.
	 */
	private long mAnimationProgress;
	private IOpenAnimationListener mOpenAnimationListener;

	// ===========================================================
	// Constructors
	// ===========================================================

	public OpenAnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public OpenAnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight,
			final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public AnimatedSprite animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount,
			final IAnimationListener pAnimationListener) {
		// Stops the open path so the two animations never set tiles together.
		this.mOpenAnimationRunning = false;
		return super.animate(pFrameDurations, pFrames, pLoopCount, pAnimationListener);
	}

	@Override
	public void stopAnimation() {
		this.mOpenAnimationRunning = false;
		super.stopAnimation();
	}

	@Override
	public void stopAnimation(final int pTileIndex) {
		this.mOpenAnimationRunning = false;
		super.stopAnimation(pTileIndex);
	}

	@Override
	public boolean isAnimationRunning() {
		// True while either animation path is running.
		return this.mOpenAnimationRunning || super.isAnimationRunning();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Runs first so the base animation and the entity's own update handlers still run.
		super.onManagedUpdate(pSecondsElapsed);

		if(this.mOpenAnimationRunning) {
			// Rounded per update; for example, 0.016 s adds 16 ms.
			this.mAnimationProgress += Math.round(pSecondsElapsed * MILLISECONDS_PER_SECOND);

			// Catches up several frames after a long update. Example: with durations {50, 50},
			// loop count 0 and a progress of 120, the first pass leaves 70 on frame 1. The second
			// pass leaves 20 and finishes, which clears the flag and ends the loop before any
			// further index is read.
			while(this.mOpenAnimationRunning && this.mAnimationProgress >= this.mFrameDurations[this.mCurrentFrameIndex]) {
				this.mAnimationProgress -= this.mFrameDurations[this.mCurrentFrameIndex];
				this.nextFrame();
			}
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * 播放pFrames中的帧，帧序号为其在pFrames中的位置
	 * @param pFrameDurations 每一帧的毫秒数
	 * @param pFrames 每一帧显示的图块
	 * @param pLoopCount 重复次数，0为只播放一次
	 */
	public OpenAnimatedSprite animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount,
			final IOpenAnimationListener pOpenAnimationListener) {
		// Stops only the base animation; the open fields are reset just below.
		super.stopAnimation();

		this.mFrameDurations = pFrameDurations;
		this.mFrames = pFrames;
		this.mInitialLoopCount = pLoopCount;
		this.mRemainingLoopCount = pLoopCount;
		this.mCurrentFrameIndex = 0;
		this.mAnimationProgress = 0;
		this.mOpenAnimationListener = pOpenAnimationListener;
		this.mOpenAnimationRunning = true;

		// The first frame is shown at once, so pFrames must not be empty.
		this.setCurrentTileIndex(pFrames[0]);
		if(pOpenAnimationListener != null) {
			pOpenAnimationListener.onAnimationStarted(this, pLoopCount);
		}
		return this;
	}

	/**
	 * Has three outcomes: move to the next position, finish when no loops remain, or wrap to
	 * position 0. Example: loop count 1 with 3 frames plays 0,1,2, wraps reporting (remaining 0,
	 * initial 1), plays 0,1,2 again, then finishes. That makes loopCount + 1 passes, and -1 never
	 * finishes.
	 */
	private void nextFrame() {
		final IOpenAnimationListener listener = this.mOpenAnimationListener;
		final int oldFrameIndex = this.mCurrentFrameIndex;

		if(oldFrameIndex + 1 < this.mFrames.length) {
			this.changeFrame(oldFrameIndex, oldFrameIndex + 1);
		} else if(this.mRemainingLoopCount == 0) {
			// Cleared before the callbacks, so isAnimationRunning reports this path stopped inside
			// them.
			this.mOpenAnimationRunning = false;
			if(listener != null) {
				listener.onAnimationFinished(this);
				// Both callbacks fire, so a listener written only for the base IAnimationListener
				// still learns of the end.
				listener.onAnimationEnd(this);
			}
		} else {
			if(this.mRemainingLoopCount != LOOP_CONTINUOUSLY) {
				this.mRemainingLoopCount--;
			}
			if(listener != null) {
				// The remaining count passed here is the value after this wrap's decrement.
				listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mInitialLoopCount);
			}
			this.changeFrame(oldFrameIndex, 0);
		}
	}

	private void changeFrame(final int pOldFrameIndex, final int pNewFrameIndex) {
		this.mCurrentFrameIndex = pNewFrameIndex;
		this.setCurrentTileIndex(this.mFrames[pNewFrameIndex]);
		if(this.mOpenAnimationListener != null) {
			// Called after the new tile is set, with positions in mFrames, not tile indices.
			this.mOpenAnimationListener.onAnimationFrameChanged(this, pOldFrameIndex, pNewFrameIndex);
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static interface IOpenAnimationListener extends IAnimationListener {
		/**
		 * 动画开始时的回调
		 */
		public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount);

		/**
		 * 帧改变时的回调，帧序号为其在帧数组中的位置
		 */
		public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex,
				final int pNewFrameIndex);

		/**
		 * 每一轮播放完成时的回调
		 */
		public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount,
				final int pInitialLoopCount);

		/**
		 * 动画播放完成时的回调
		 */
		public void onAnimationFinished(final AnimatedSprite pAnimatedSprite);
	}
}
