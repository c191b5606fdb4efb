// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Measures text with android.graphics.Paint at the font's size and typeface; no glyphs are rendered.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class Font {
	protected final Texture mTexture;
	protected final Paint mPaint;
	private final int mLineHeight;

	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mTexture = pTexture;
		this.mPaint = new Paint();
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
		final Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
		this.mLineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}

	public int getLineHeight() {
		return this.mLineHeight;
	}

	/** Width in pixels of the text on one line. */
	public int getStringWidth(final String pText) {
		if(pText.length() == 0) {
			return 0;
		}
		synchronized(this.mPaint) {
			return Math.round(this.mPaint.measureText(pText));
		}
	}
}
