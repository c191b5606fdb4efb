// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.util;

public enum HorizontalAlign {
	LEFT,
	CENTER,
	RIGHT;
}
