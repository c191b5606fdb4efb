// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer.tiled.tmx;

/** One <property name="" value=""/>. */
public class TMXProperty {
	private final String mName;
	private final String mValue;

	TMXProperty(final String pName, final String pValue) {
		this.mName = pName;
		this.mValue = pValue;
	}

	public String getName() {
		return this.mName;
	}

	public String getValue() {
		return this.mValue;
	}
}
