/*
 * A button sprite that draws its texture with standard alpha blending and registers itself as a
 * touch area when its parent is a Scene, so it can receive touches.
 */
package com.vallavan.princess.scene.component;

import com.vallavan.andengine.entity.sprite.AnimatedButtonSprite;
import com.vallavan.andengine.entity.sprite.TouchButtonSprite;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Button extends TouchButtonSprite {

	public Button(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
		
		// Both constructors end here, so every button gets the same blend setup.
		init();
	}

	public Button(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion, final AnimatedButtonSprite.OnClickListener pOnClickListener) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pOnClickListener);
		
		init();
	}

	private void init(){
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void onAttached() {
		super.onAttached();

		final IEntity parent = this.getParent();
		// Only a direct Scene parent gets the registration; a button nested under another entity
		// is not registered as a touch area.
		if(parent instanceof Scene) {
			((Scene)this.getParent()).registerTouchArea(this);
		}
	}
}
