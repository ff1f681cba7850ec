/* Stand-in for AndEngine GLES1's ChangeableText: a Text whose string can be replaced (the width is re-measured); nothing is drawn. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ChangeableText extends Text {

	private final HorizontalAlign mHorizontalAlign;
	private final int mCharactersMaximum;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign,
			final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
		this.mHorizontalAlign = pHorizontalAlign;
		this.mCharactersMaximum = pCharactersMaximum;
	}

	/**
	 * Ignores mCharactersMaximum; AndEngine draws only that many characters.
	 */
	public void setText(final String pText) {
		this.updateText(pText);
	}
}
