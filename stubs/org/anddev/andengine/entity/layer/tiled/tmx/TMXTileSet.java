// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.HashMap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** A tile set: its image's texture cut into tiles (row by row, with margin and spacing), and its tiles' properties. */
public class TMXTileSet {
	private final int mFirstGlobalTileID;
	private final int mTileWidth;
	private final int mTileHeight;
	private final int mMargin;
	private final int mSpacing;
	private final Texture mTexture;
	private final int mTileColumns;
	private final HashMap<Integer, TMXProperties<TMXTileProperty>> mTMXTileProperties = new HashMap<Integer, TMXProperties<TMXTileProperty>>();

	TMXTileSet(final int pFirstGlobalTileID, final int pTileWidth, final int pTileHeight, final int pMargin, final int pSpacing, final Texture pTexture, final int pImageWidth) {
		this.mFirstGlobalTileID = pFirstGlobalTileID;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
		this.mMargin = pMargin;
		this.mSpacing = pSpacing;
		this.mTexture = pTexture;
		this.mTileColumns = Math.max(1, (pImageWidth - 2 * pMargin + pSpacing) / (pTileWidth + pSpacing));
	}

	int getFirstGlobalTileID() {
		return this.mFirstGlobalTileID;
	}

	public Texture getTexture() {
		return this.mTexture;
	}

	/** The properties of a tile of this set, by its local id; created when asked for to add to. */
	TMXProperties<TMXTileProperty> getOrAddTMXTileProperties(final int pLocalTileID) {
		TMXProperties<TMXTileProperty> properties = this.mTMXTileProperties.get(pLocalTileID);
		if(properties == null) {
			properties = new TMXProperties<TMXTileProperty>();
			this.mTMXTileProperties.put(pLocalTileID, properties);
		}
		return properties;
	}

	/** null for a tile without properties. */
	TMXProperties<TMXTileProperty> getTMXTilePropertiesFromGlobalTileID(final int pGlobalTileID) {
		return this.mTMXTileProperties.get(pGlobalTileID - this.mFirstGlobalTileID);
	}

	/** A new region for the tile. */
	TextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		final int localTileID = pGlobalTileID - this.mFirstGlobalTileID;
		final int column = localTileID % this.mTileColumns;
		final int row = localTileID / this.mTileColumns;
		final int x = this.mMargin + column * (this.mTileWidth + this.mSpacing);
		final int y = this.mMargin + row * (this.mTileHeight + this.mSpacing);
		return new TextureRegion(this.mTexture, x, y, this.mTileWidth, this.mTileHeight);
	}
}
