/*
 * A button that flips between NORMAL and DISABLED on each completed tap. It keeps that toggle in
 * mToggleState, apart from the transient press state the parent Button tracks. A press shows
 * PRESSED, a cancel or a drag outside restores NORMAL, and a release while still PRESSED toggles.
 * With a click listener, the toggle animates from the current tile to the new one and calls
 * onClick when that animation ends; without one it switches tiles at once.
 */
package com.vallavan.princess.scene.component;

import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite.OnClickListener;
import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite.State;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

public class ToggleButtonSprite extends Button {

	/**
	 * Only NORMAL and DISABLED are ever assigned here; both toggle methods return early without
	 * changes if it holds anything else.
	 */
	private State mToggleState = State.NORMAL;

	public ToggleButtonSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	public ToggleButtonSprite(float pX, float pY, float pWidth, float pHeight,
			TiledTextureRegion pTiledTextureRegion, OnClickListener pOnClickListener) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pOnClickListener);
	}

	public State getToggleState() {
		return mToggleState;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// A disabled button still consumes the touch but only shows the DISABLED tile.
		if(!isEnabled()) {
			this.changeState(State.DISABLED);
			return true;
		} else if(pSceneTouchEvent.isActionDown()){
			this.changeState(State.PRESSED);
			return true;
		} else if(pSceneTouchEvent.isActionCancel() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
			this.changeState(State.NORMAL);
			return true;
		}

		if(pSceneTouchEvent.isActionUp()) {
			// Requires the release to follow a press that stayed inside, since any exit resets the
			// state to NORMAL.
			if(this.getState() == State.PRESSED) {
				final OnClickListener onClickListener = this.getOnClickListener();
				if(onClickListener == null) {
					toggleState();
				}else {
					toggleState(onClickListener, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}

		return true;
	}

	/**
	 * Toggles without notifying anyone; used when no click listener is set.
	 */
	public void toggleState() {
		State newState; 
		if (State.NORMAL == mToggleState) {
			newState = State.DISABLED;
		} else if (State.DISABLED == mToggleState) {
			newState = State.NORMAL;
		} else {
			return;
		}

		this.setState(newState);

		final int newTileIndex = newState.getTiledTextureRegionIndex();

		// Falls back to tile 0 when the state's index exceeds the texture; with two tiles, any
		// index of 2 or more shows tile 0 and logs a warning.
		if(newTileIndex >= this.getStateCount()) {
			this.setCurrentTileIndex(0);
			Debug.w(this.getClass().getSimpleName() + " changed its " + State.class.getSimpleName() + " to " + newState.toString() + ", which doesn't have a " + TextureRegion.class.getSimpleName() + " supplied. Applying default " + TextureRegion.class.getSimpleName() + ".");
		} else {
			this.setCurrentTileIndex(newTileIndex);
		}
		
		mToggleState = newState;
	}

	/**
	 * The listener is called in both branches: right away on the tile-0 fallback, otherwise after
	 * the two-tile animation ends.
	 */
	protected void toggleState(final OnClickListener pOnClickListener, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		State newState; 
		if (State.NORMAL == mToggleState) {
			newState = State.DISABLED;
		} else if (State.DISABLED == mToggleState) {
			newState = State.NORMAL;
		} else {
			return;
		}

		this.setState(newState);

		final int newTileIndex = newState.getTiledTextureRegionIndex();

		if(newTileIndex >= this.getStateCount()) {
			this.setCurrentTileIndex(0);
			Debug.w(this.getClass().getSimpleName() + " changed its " + State.class.getSimpleName() + " to " + newState.toString() + ", which doesn't have a " + TextureRegion.class.getSimpleName() + " supplied. Applying default " + TextureRegion.class.getSimpleName() + ".");
			if(pOnClickListener != null) {
				pOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		} else {
			// Plays the current tile and then the new tile once, using the durations held by
			// Button, so the click fires only after the new look is on screen.
			this.animate(new long[]{this.mCurrentTileDuration, this.mNewTileDuration}, new int[]{this.getCurrentTileIndex(), newTileIndex}, 0, new AnimatedSprite.IAnimationListener() {
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					if(pOnClickListener != null) {
						pOnClickListener.onClick(ToggleButtonSprite.this, pTouchAreaLocalX, pTouchAreaLocalY);
					}
				}
			});
		}
		
		// Updated before the animation finishes, so getToggleState already returns the new value
		// inside the delayed onClick.
		mToggleState = newState;
		
	}

}
