/*
 * Builds a StrokeFont whose font size and stroke width are both multiplied by pScale before
 * reaching the superclass; for example size 20, stroke 2 and scale 1.5 give 30 and 3.
 */
package com.nordelio.games.common.base;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.Texture;

/**
 * 描边字体：字号和描边宽度按屏幕比例缩放
 */
public class BaseStrokeFont extends StrokeFont {

	public BaseStrokeFont(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor,
			final float pStrokeWidth, final int pStrokeColor, final boolean pStrokeOnly, final float pScale) {
		super(pTexture, pTypeface, pSize * pScale, pAntiAlias, pColor, pStrokeWidth * pScale, pStrokeColor, pStrokeOnly);
	}
}
