/*
 * A tiled sprite button that shows one tile per state (normal 0, pressed 1, disabled 2). After a
 * press, a release inside its bounds plays a two-frame animation back to the normal tile and then
 * calls its OnClickListener. onAreaTouched turns each touch event into a State. changeState
 * records that State and maps it to a tile index, falling back to tile 0 when the region has too
 * few tiles. mState is shared by the touch handling, changeState and click, and a click is
 * reported only from the PRESSED state.
 */
package com.vallavan.andengine.entity.sprite;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

/**
 * 用图块显示状态(正常、按下、禁用)的按钮，松开时动画回到正常状态后再触发点击
 */
public class AnimatedButtonSprite extends OpenAnimatedSprite {
	// ===========================================================
	// Constants
	// ===========================================================

	protected static final long TILE_DURATION_DEFAULT = 50;

	// ===========================================================
	// Fields
	// ===========================================================

	protected long mCurrentTileDuration = TILE_DURATION_DEFAULT;
	/**
	 * Milliseconds for the two frames of the click animation: first the tile shown at release,
	 * then the normal tile. With the defaults, the click is reported after two 50 ms frames.
	 */
	protected long mNewTileDuration = TILE_DURATION_DEFAULT;

	/**
	 * Tile count of the region, fixed at construction. changeState compares each state's tile
	 * index against it, so a 2-tile region has no tile for DISABLED.
	 */
	private final int mStateCount;
	private boolean mEnabled = true;
	private State mState;
	private OnClickListener mOnClickListener;

	// ===========================================================
	// Constructors
	// ===========================================================

	public AnimatedButtonSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion,
			final OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion);
		this.mStateCount = pTiledTextureRegion.getTileCount();
		this.mOnClickListener = pOnClickListener;
		// mState is still null here, so changeState's equality check cannot short-circuit and the
		// NORMAL tile is always applied.
		this.changeState(State.NORMAL);
	}

	public AnimatedButtonSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion, final OnClickListener pOnClickListener) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
		this.mStateCount = pTiledTextureRegion.getTileCount();
		this.mOnClickListener = pOnClickListener;
		this.changeState(State.NORMAL);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public boolean isEnabled() {
		return this.mEnabled;
	}

	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
		// Re-enabling always shows the NORMAL tile, even if a finger is still down.
		this.changeState(pEnabled ? State.NORMAL : State.DISABLED);
	}

	public State getState() {
		return this.mState;
	}

	public void setState(final State pState) {
		// Records the state without touching the tile, unlike changeState. click relies on this so
		// the animation, not this call, changes the tile.
		this.mState = pState;
	}

	public int getStateCount() {
		return this.mStateCount;
	}

	public OnClickListener getOnClickListener() {
		return this.mOnClickListener;
	}

	public void setOnClickListener(final OnClickListener pOnClickListener) {
		this.mOnClickListener = pOnClickListener;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		// A disabled button is checked first, so it can never become pressed. A cancel, or any
		// later event whose scene point lies outside the bounds, drops the press. A release back
		// inside then no longer clicks because the state is no longer PRESSED. Moves inside change
		// nothing.
		if(!this.isEnabled()) {
			this.changeState(State.DISABLED);
		} else if(pSceneTouchEvent.isActionDown()) {
			this.changeState(State.PRESSED);
		} else if(pSceneTouchEvent.isActionCancel() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			this.changeState(State.NORMAL);
		} else if(pSceneTouchEvent.isActionUp() && this.getState() == State.PRESSED) {
			this.click(pTouchAreaLocalX, pTouchAreaLocalY);
		}
		// The event is always reported as handled, so areas below this button do not receive it.
		return true;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void changeState(final State pState) {
		// Repeated events for the same state, such as a stream of moves outside, do not reset the
		// tile again.
		if(pState == this.mState) {
			return;
		}
		this.setState(pState);

		final int stateTileIndex = pState.getTiledTextureRegionIndex();
		// Example: in a 2-tile region, DISABLED has index 2, and 2 >= 2, so tile 0 is shown and a
		// warning is logged.
		if(stateTileIndex >= this.getStateCount()) {
			this.setCurrentTileIndex(0);
			Debug.w(this.getClass().getSimpleName() + " changed its " + State.class.getSimpleName() + " to " + pState.toString() + ", which doesn't have a " + TextureRegion.class.getSimpleName() + " supplied. Applying default " + TextureRegion.class.getSimpleName() + ".");
		} else {
			this.setCurrentTileIndex(stateTileIndex);
		}
	}

	/**
	 * 用两帧动画回到正常状态，动画结束后触发点击
	 */
	private void click(final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Leaving PRESSED at once means a second release arriving before the animation ends cannot
		// report another click.
		this.setState(State.NORMAL);

		final int normalTileIndex = State.NORMAL.getTiledTextureRegionIndex();
		// The listener is read only when the animation ends, so setOnClickListener during the
		// animation takes effect, and a null listener reports nothing. Loop count 0 plays the two
		// frames once.
		this.animate(new long[]{this.mCurrentTileDuration, this.mNewTileDuration}, new int[]{this.getCurrentTileIndex(), normalTileIndex}, 0, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(final AnimatedSprite pAnimatedSprite) {
				final OnClickListener onClickListener = AnimatedButtonSprite.this.getOnClickListener();
				if(onClickListener != null) {
					onClickListener.onClick(AnimatedButtonSprite.this, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		});
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public interface OnClickListener {
		public void onClick(final AnimatedButtonSprite pButtonSprite, final float pTouchAreaLocalX,
				final float pTouchAreaLocalY);
	}

	/**
	 * Each constant carries the index of its tile in the tiled region.
	 */
	public static enum State {
		NORMAL(0), PRESSED(1), DISABLED(2);

		private final int mTiledTextureRegionIndex;

		private State(final int pTiledTextureRegionIndex) {
			this.mTiledTextureRegionIndex = pTiledTextureRegionIndex;
		}

		public int getTiledTextureRegionIndex() {
			return this.mTiledTextureRegionIndex;
		}
	}
}
