// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Keeps the set of loaded textures (nothing is uploaded); callable from any thread.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class TextureManager {
	private final LinkedHashSet<Texture> mTexturesLoaded = new LinkedHashSet<Texture>();
	private final ArrayList<Texture> mTexturesBackup = new ArrayList<Texture>();

	public TextureManager() {
	}

	public synchronized boolean loadTexture(final Texture pTexture) {
		return this.mTexturesLoaded.add(pTexture);
	}

	public synchronized void loadTextures(final Texture... pTextures) {
		for(final Texture texture : pTextures) {
			this.mTexturesLoaded.add(texture);
		}
	}

	public synchronized boolean unloadTexture(final Texture pTexture) {
		return this.mTexturesLoaded.remove(pTexture);
	}

	/** Would upload every loaded texture again after the GL context was lost: nothing to do here. */
	public synchronized void reloadTextures() {
	}

	/** [fork] Forgets the loaded textures, keeping them for resume(). */
	public synchronized void clearAndBackup() {
		this.mTexturesBackup.addAll(this.mTexturesLoaded);
		this.mTexturesLoaded.clear();
	}

	/** [fork] Takes back the textures kept by clearAndBackup(). */
	public synchronized void resume() {
		this.mTexturesLoaded.addAll(this.mTexturesBackup);
		this.mTexturesBackup.clear();
	}
}
