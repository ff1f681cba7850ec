/* Stand-in for AndEngine GLES1's ColorBackground: keeps a colour; nothing is drawn. */
package org.anddev.andengine.entity.scene.background;

public class ColorBackground implements IBackground {

	private final float mRed;
	private final float mGreen;
	private final float mBlue;
	private final float mAlpha;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1.0f);
	}

	public ColorBackground(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}
}
