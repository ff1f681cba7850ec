/*
 * Adds constructors to AnimatedButtonSprite, including one without a listener. Touch handling and
 * the click animation are inherited unchanged.
 */
package com.vallavan.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 通过触摸区域点击的按钮：按下显示按下状态，在按钮上松开时触发点击
 */
public class TouchButtonSprite extends AnimatedButtonSprite {

	public TouchButtonSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion) {
		// With a null listener, releases still animate back to normal but report nothing until
		// setOnClickListener is called.
		this(pX, pY, pWidth, pHeight, pTiledTextureRegion, null);
	}

	public TouchButtonSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion, final OnClickListener pOnClickListener) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pOnClickListener);
	}
}
