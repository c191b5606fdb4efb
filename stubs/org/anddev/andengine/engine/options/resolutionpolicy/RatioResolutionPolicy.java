// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.engine.options.resolutionpolicy;

/** The view is sized by its layout; the ratio is not used. */
public class RatioResolutionPolicy implements IResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
