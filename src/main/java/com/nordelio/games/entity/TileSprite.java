/*
 * Tile sprite type that passes position, scale, texture region and flag straight to BaseSprite.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.base.BaseSprite;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TileSprite extends BaseSprite {

	public TileSprite(float px, float py, float praleValue,
			TextureRegion textureRegion, boolean postionEnble) {
		super(px, py, praleValue, textureRegion, postionEnble);
	}

}
