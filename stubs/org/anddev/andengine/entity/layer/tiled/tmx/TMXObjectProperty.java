// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer.tiled.tmx;

/** One <property name="" value=""/>. */
public class TMXObjectProperty {
	private final String mName;
	private final String mValue;

	TMXObjectProperty(final String pName, final String pValue) {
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
