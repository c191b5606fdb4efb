// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.sensor.accelerometer;

public interface IAccelerometerListener {
	public void onAccelerometerChanged(final AccelerometerData pAccelerometerData);
}
