// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
}
