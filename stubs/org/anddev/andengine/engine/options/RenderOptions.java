// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.engine.options;

/** Nothing is rendered, so there is nothing to set. */
public class RenderOptions {
	public RenderOptions disableExtensionVertexBufferObjects() {
		return this;
	}
}
