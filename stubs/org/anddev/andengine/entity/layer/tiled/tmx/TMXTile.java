// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** One cell of a layer. Global tile id 0 means empty (then there is no texture region). */
public class TMXTile {
	private final int mGlobalTileID;
	private final int mTileColumn;
	private final int mTileRow;
	private final int mTileWidth;
	private final int mTileHeight;
	private final TextureRegion mTextureRegion;

	TMXTile(final int pGlobalTileID, final int pTileColumn, final int pTileRow, final int pTileWidth, final int pTileHeight, final TextureRegion pTextureRegion) {
		this.mGlobalTileID = pGlobalTileID;
		this.mTileColumn = pTileColumn;
		this.mTileRow = pTileRow;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
		this.mTextureRegion = pTextureRegion;
	}

	public int getGlobalTileID() {
		return this.mGlobalTileID;
	}

	public int getTileColumn() {
		return this.mTileColumn;
	}

	public int getTileRow() {
		return this.mTileRow;
	}

	/** Left edge in layer pixels. */
	public int getTileX() {
		return this.mTileColumn * this.mTileWidth;
	}

	/** Top edge in layer pixels. */
	public int getTileY() {
		return this.mTileRow * this.mTileHeight;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public TextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}
}
