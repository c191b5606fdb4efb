// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Measured like Font; the stroke settings are only kept.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class StrokeFont extends Font {
	protected final float mStrokeWidth;
	protected final int mStrokeColor;
	protected final boolean mStrokeOnly;

	public StrokeFont(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor, final boolean pStrokeOnly) {
		super(pTexture, pTypeface, pSize, pAntiAlias, pColor);
		this.mStrokeWidth = pStrokeWidth;
		this.mStrokeColor = pStrokeColor;
		this.mStrokeOnly = pStrokeOnly;
	}
}
