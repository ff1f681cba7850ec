package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for AndEngine GLES1's TextureOptions: named filtering choices, never applied.
 */
public class TextureOptions {

	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
