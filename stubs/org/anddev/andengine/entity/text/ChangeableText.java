// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/** A Text whose string can change, up to a capacity in characters (longer strings are cut). */
public class ChangeableText extends Text {
	private static final String ELLIPSIS = "...";

	private final int mCharactersMaximum;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, pText.length());
	}

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT, pCharactersMaximum);
	}

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign, final int pCharactersMaximum) {
		super(pX, pY, pFont, cut(pText, pCharactersMaximum, false), pHorizontalAlign);
		this.mCharactersMaximum = pCharactersMaximum;
	}

	public void setText(final String pText) {
		this.setText(pText, false);
	}

	/** With pAllowEllipsis a text that is too long ends in "...". */
	public void setText(final String pText, final boolean pAllowEllipsis) {
		this.updateText(cut(pText, this.mCharactersMaximum, pAllowEllipsis));
	}

	private static String cut(final String pText, final int pCharactersMaximum, final boolean pAllowEllipsis) {
		if(pText.length() <= pCharactersMaximum) {
			return pText;
		}
		if(pAllowEllipsis && pCharactersMaximum > ELLIPSIS.length()) {
			return pText.substring(0, pCharactersMaximum - ELLIPSIS.length()) + ELLIPSIS;
		}
		return pText.substring(0, Math.max(0, pCharactersMaximum));
	}
}
