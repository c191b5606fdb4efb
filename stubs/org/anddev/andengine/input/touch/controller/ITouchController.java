// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.input.touch.controller;

/** Marker type: touches go straight from the view to the engine, so a controller only has to exist. */
public interface ITouchController {
}
