// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

public class TMXObjectGroup {
	private final ArrayList<TMXObject> mTMXObjects = new ArrayList<TMXObject>();

	TMXObjectGroup() {
	}

	public ArrayList<TMXObject> getTMXObjects() {
		return this.mTMXObjects;
	}
}
