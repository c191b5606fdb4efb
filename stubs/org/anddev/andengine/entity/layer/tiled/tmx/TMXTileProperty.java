// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXTileProperty extends TMXProperty {

	TMXTileProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
