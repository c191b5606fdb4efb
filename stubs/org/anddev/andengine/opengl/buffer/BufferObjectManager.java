// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// There is no GPU: there are no buffer objects to free.
package org.anddev.andengine.opengl.buffer;

public class BufferObjectManager {
	private static final BufferObjectManager ACTIVE_INSTANCE = new BufferObjectManager();

	public static BufferObjectManager getActiveInstance() {
		return ACTIVE_INSTANCE;
	}

	public void clear() {
	}
}
