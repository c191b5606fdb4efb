// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.sensor.orientation;

public interface IOrientationListener {
	public void onOrientationChanged(final OrientationData pOrientationData);
}
