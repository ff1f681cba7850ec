package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * Stand-in for AndEngine GLES1's StrokeFont: a Font; the stroke is not drawn.
 */
public class StrokeFont extends Font {

	public StrokeFont(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias,
			final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		// The stroke arguments are ignored, whereas AndEngine draws the outline.
		super(pTexture, pTypeface, pSize, pAntiAlias, pColor);
	}
}
