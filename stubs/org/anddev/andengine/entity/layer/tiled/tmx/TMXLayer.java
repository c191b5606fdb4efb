// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// A tile layer: an entity of columns x tileWidth by rows x tileHeight pixels holding its tiles (nothing is drawn).
package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.entity.primitive.Rectangle;

public class TMXLayer extends Rectangle {
	private final TMXTile[][] mTMXTiles;

	TMXLayer(final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight) {
		super(0, 0, pTileColumns * pTileWidth, pTileRows * pTileHeight);
		this.mTMXTiles = new TMXTile[pTileRows][pTileColumns];
	}

	public TMXTile getTMXTile(final int pTileColumn, final int pTileRow) {
		return this.mTMXTiles[pTileRow][pTileColumn];
	}

	void setTMXTile(final TMXTile pTMXTile) {
		this.mTMXTiles[pTMXTile.getTileRow()][pTMXTile.getTileColumn()] = pTMXTile;
	}
}
