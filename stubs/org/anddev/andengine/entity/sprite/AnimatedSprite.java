/*
 * Stand-in for AndEngine GLES1's AnimatedSprite: plays a list of tiles with per-frame durations (ms), advanced
 * from the update time; nothing is drawn. Every animate(..) overload ends in animate(long[], int[], int, IAnimationListener).
 * A loop count of -1 loops for ever; n >= 0 plays n + 1 times, stays on the last frame and tells the listener.
 */
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {

	private static final int LOOP_CONTINUOUSLY = -1;

	private boolean mAnimationRunning;
	private long[] mFrameEndMicros;
	private int[] mFrames;
	private int mLoopCount;
	private int mCurrentFrame;
	private long mAnimationProgressMicros;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		this.mAnimationRunning = false;
		this.setCurrentTileIndex(pTileIndex);
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop) {
		final int tileCount = this.getTextureRegion().getTileCount();
		final long[] frameDurations = new long[tileCount];
		Arrays.fill(frameDurations, pFrameDurationEach);
		return this.animate(frameDurations, 0, tileCount - 1, pLoop);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		return this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUSLY : 0, null);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount,
			final IAnimationListener pAnimationListener) {
		final int[] frames = new int[pLastTileIndex - pFirstTileIndex + 1];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = pFirstTileIndex + i;
		}
		return this.animate(pFrameDurations, frames, pLoopCount, pAnimationListener);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		return this.animate(pFrameDurations, pFrames, pLoopCount, null);
	}

	/**
	 * No length check is made here: extra durations are ignored, and too few throw
	 * ArrayIndexOutOfBoundsException in the loop below, whereas AndEngine throws
	 * IllegalArgumentException when pFrameDurations and pFrames differ in length.
	 */
	public AnimatedSprite animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.mFrames = pFrames.clone();
		this.mFrameEndMicros = new long[pFrames.length];
		long end = 0;
		for (int i = 0; i < pFrames.length; i++) {
			end += pFrameDurations[i] * 1000;
			this.mFrameEndMicros[i] = end;
		}
		this.mLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationProgressMicros = 0;
		this.mCurrentFrame = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(this.mFrames[0]);
		return this;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			this.advanceAnimation(Math.round(pSecondsElapsed * 1000000d));
		}
	}

	private void advanceAnimation(final long pElapsedMicros) {
		this.mAnimationProgressMicros += pElapsedMicros;
		final int lastFrame = this.mFrames.length - 1;
		final long loopMicros = this.mFrameEndMicros[lastFrame];

		if (this.mLoopCount != LOOP_CONTINUOUSLY && this.mAnimationProgressMicros >= loopMicros * (this.mLoopCount + 1)) {
			this.mAnimationRunning = false;
			this.mCurrentFrame = lastFrame;
			this.setCurrentTileIndex(this.mFrames[lastFrame]);
			final IAnimationListener animationListener = this.mAnimationListener;
			if (animationListener != null) {
				animationListener.onAnimationEnd(this);
			}
			return;
		}

		final long progressInLoop = this.mAnimationProgressMicros % loopMicros;
		int frame = 0;
		while (progressInLoop >= this.mFrameEndMicros[frame]) {
			frame++;
		}
		if (frame != this.mCurrentFrame) {
			this.mCurrentFrame = frame;
			this.setCurrentTileIndex(this.mFrames[frame]);
		}
	}

	public static interface IAnimationListener {
		public void onAnimationEnd(final AnimatedSprite pAnimatedSprite);
	}
}
