// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// The game only names this type; nothing enables the orientation sensor.
package org.anddev.andengine.sensor.orientation;

public class OrientationData {
}
