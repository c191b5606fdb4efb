// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

public class TMXProperties<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
