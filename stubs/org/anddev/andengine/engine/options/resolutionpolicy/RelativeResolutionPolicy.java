// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.engine.options.resolutionpolicy;

/** The view is sized by its layout; the scales are not used. */
public class RelativeResolutionPolicy implements IResolutionPolicy {
	public RelativeResolutionPolicy(final float pWidthScale, final float pHeightScale) {
	}
}
