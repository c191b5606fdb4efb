/*
 * Font whose point size is multiplied by a scale factor, so text follows the screen ratio.
 */
package com.nordelio.games.common.base;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;

/**
 * 字体：字号按屏幕比例缩放（pScale 一般为 CommonConst.RALE_SAMALL_VALUE）
 */
public class BaseFont extends Font {

	/**
	 * For example, a size of 24 with scale 0.8 creates a 19.2-point font.
	 */
	public BaseFont(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor, final float pScale) {
		super(pTexture, pTypeface, pSize * pScale, pAntiAlias, pColor);
	}
}
