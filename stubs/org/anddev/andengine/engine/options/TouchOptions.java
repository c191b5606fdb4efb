// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.engine.options;

/** Touches are always handled at once on the main thread, which also runs the updates. */
public class TouchOptions {
	public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
		return this;
	}
}
