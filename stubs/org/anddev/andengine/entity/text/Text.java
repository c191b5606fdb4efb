// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/** Lines split by '\n'; width = widest line, height = lines * line height (from the font). */
public class Text extends Shape {
	protected final Font mFont;
	protected final HorizontalAlign mHorizontalAlign;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT);
	}

	public Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign) {
		super(pX, pY, measureWidth(pFont, pText), measureHeight(pFont, pText));
		this.mFont = pFont;
		this.mHorizontalAlign = pHorizontalAlign;
		this.mText = pText;
	}

	public String getText() {
		return this.mText;
	}

	/** Replaces the text and resizes to it. */
	protected void updateText(final String pText) {
		this.mText = pText;
		this.setWidth(measureWidth(this.mFont, pText));
		this.setHeight(measureHeight(this.mFont, pText));
	}

	private static float measureWidth(final Font pFont, final String pText) {
		int width = 0;
		for(final String line : pText.split("\n", -1)) {
			width = Math.max(width, pFont.getStringWidth(line));
		}
		return width;
	}

	private static float measureHeight(final Font pFont, final String pText) {
		return pText.split("\n", -1).length * pFont.getLineHeight();
	}
}
