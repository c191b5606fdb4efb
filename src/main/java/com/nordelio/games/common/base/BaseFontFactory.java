/*
 * Loads typefaces from the app's assets and wraps them in BaseFont or BaseStrokeFont. Both methods
 * prepend the folder set by setAssetBasePath to the given path. Set the folder before creating
 * fonts, because each call reads it then.
 */
package com.nordelio.games.common.base;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * 从assets中的字体文件创建BaseFont / BaseStrokeFont
 */
public class BaseFontFactory {
	/**
	 * Static and shared by every caller. A change affects only fonts created afterwards.
	 */
	private static String sAssetBasePath = "";

	/**
	 * 字体文件所在的assets目录，以"/"结尾，如"fonts/"
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static BaseFont createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final float pSize,
			final boolean pAntiAlias, final int pColor, final float pScale) {
		// With the base "fonts/" and the path "main.ttf", the typeface is read from
		// "fonts/main.ttf". Scaling is left to BaseFont.
		return new BaseFont(pTexture, Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath), pSize, pAntiAlias, pColor, pScale);
	}

	public static BaseStrokeFont createStrokeFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final float pSize,
			final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor, final boolean pStrokeOnly, final float pScale) {
		// The stroke width, stroke color and stroke-only flag are passed unchanged to
		// BaseStrokeFont.
		return new BaseStrokeFont(pTexture, Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath), pSize, pAntiAlias, pColor,
				pStrokeWidth, pStrokeColor, pStrokeOnly, pScale);
	}
}
