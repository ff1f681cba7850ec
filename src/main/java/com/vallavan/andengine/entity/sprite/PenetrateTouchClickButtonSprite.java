/*
 * Behaves as TouchClickButtonSprite, but leaves every touch unconsumed after updating the tile, so
 * the scene and any areas below still receive it.
 */
package com.vallavan.andengine.entity.sprite;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 触摸会穿透到下面的TouchClickButtonSprite，使下面的场景仍能滚屏和缩放
 */
public class PenetrateTouchClickButtonSprite extends TouchClickButtonSprite {

	public PenetrateTouchClickButtonSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion,
			final OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion, pOnClickListener);
	}

	public PenetrateTouchClickButtonSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion, final OnClickListener pOnClickListener) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pOnClickListener);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		// The tile is updated first. Returning false then lets the event continue as if no area
		// took it, which keeps drags and pinches on the button reaching the scene.
		super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		return false;
	}
}
