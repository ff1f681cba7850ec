/*
 * Button whose touches only switch among the pressed, normal and disabled tiles. A click is
 * reported only when outside code calls onClick, and then at once, without the return animation
 * AnimatedButtonSprite plays.
 */
package com.vallavan.andengine.entity.sprite;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 由TouchClickScene或OpenHUD的点击检测触发点击的按钮，触摸只改变显示状态，滚屏时不会触发点击
 */
public class TouchClickButtonSprite extends AnimatedButtonSprite {
	// ===========================================================
	// Constructors
	// ===========================================================

	public TouchClickButtonSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion,
			final OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion, pOnClickListener);
	}

	public TouchClickButtonSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion, final OnClickListener pOnClickListener) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pOnClickListener);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		// Unlike the parent, a release or cancel anywhere returns to NORMAL and never clicks.
		// Moves change nothing, so a finger sliding off keeps the pressed tile until release.
		if(!this.isEnabled()) {
			this.changeState(State.DISABLED);
		} else if(pSceneTouchEvent.isActionDown()) {
			this.changeState(State.PRESSED);
		} else if(pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
			this.changeState(State.NORMAL);
		}
		// Always consumes the event, so touches on the button do not reach areas below.
		return true;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * 点击检测确认点击后调用
	 * @return true 表示点击已处理，不再传给下面的区域
	 */
	public boolean onClick(final float pTouchAreaX, final float pTouchAreaY) {
		final OnClickListener onClickListener = this.getOnClickListener();
		// Only the enabled flag is checked, not the pressed state. A false result lets the caller
		// pass the click on to other areas.
		if(this.isEnabled() && onClickListener != null) {
			onClickListener.onClick(this, pTouchAreaX, pTouchAreaY);
			return true;
		}
		return false;
	}
}
