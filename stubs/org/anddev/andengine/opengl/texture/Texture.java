package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for AndEngine GLES1's Texture: keeps its size; nothing is uploaded to a GPU.
 */
public abstract class Texture implements ITexture {

	private final int mWidth;
	private final int mHeight;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}
}
