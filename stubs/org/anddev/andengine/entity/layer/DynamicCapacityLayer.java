// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer;

public class DynamicCapacityLayer extends BaseLayer {
	public DynamicCapacityLayer() {
	}
}
