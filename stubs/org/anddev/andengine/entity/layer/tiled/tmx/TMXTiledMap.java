// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TMXTiledMap {
	private final int mTileColumns;
	private final int mTileRows;
	private final int mTileWidth;
	private final int mTileHeight;
	private final ArrayList<TMXTileSet> mTMXTileSets = new ArrayList<TMXTileSet>();
	private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();
	private final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();

	TMXTiledMap(final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight) {
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public ArrayList<TMXTileSet> getTMXTileSets() {
		return this.mTMXTileSets;
	}

	public ArrayList<TMXLayer> getTMXLayers() {
		return this.mTMXLayers;
	}

	public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
		return this.mTMXObjectGroups;
	}

	/** The properties of a tile by its global id; null for a tile without properties. */
	public TMXProperties<TMXTileProperty> getTMXTileProperties(final int pGlobalTileID) {
		final TMXTileSet tmxTileSet = this.getTMXTileSet(pGlobalTileID);
		return tmxTileSet == null ? null : tmxTileSet.getTMXTilePropertiesFromGlobalTileID(pGlobalTileID);
	}

	/** A new region for the tile; null for 0 (empty) or an id of no tile set. */
	TextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		final TMXTileSet tmxTileSet = this.getTMXTileSet(pGlobalTileID);
		return tmxTileSet == null ? null : tmxTileSet.getTextureRegionFromGlobalTileID(pGlobalTileID);
	}

	/** The tile set with the highest first global id not above the id. */
	private TMXTileSet getTMXTileSet(final int pGlobalTileID) {
		TMXTileSet found = null;
		if(pGlobalTileID > 0) {
			for(final TMXTileSet tmxTileSet : this.mTMXTileSets) {
				if(tmxTileSet.getFirstGlobalTileID() <= pGlobalTileID && (found == null || tmxTileSet.getFirstGlobalTileID() > found.getFirstGlobalTileID())) {
					found = tmxTileSet;
				}
			}
		}
		return found;
	}
}
