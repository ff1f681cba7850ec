package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for AndEngine GLES1's ITexture: a texture's size; nothing is uploaded to a GPU.
 */
public interface ITexture {

	public int getWidth();

	public int getHeight();
}
