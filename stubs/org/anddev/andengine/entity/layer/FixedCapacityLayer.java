// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer;

/** The capacity is not enforced here. */
public class FixedCapacityLayer extends BaseLayer {
	public FixedCapacityLayer(final int pCapacity) {
	}
}
