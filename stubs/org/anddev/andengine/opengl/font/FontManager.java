// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Keeps the set of loaded fonts (nothing is uploaded); callable from any thread.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class FontManager {
	private final LinkedHashSet<Font> mFontsLoaded = new LinkedHashSet<Font>();
	private final ArrayList<Font> mFontsBackup = new ArrayList<Font>();

	public FontManager() {
	}

	public synchronized void loadFont(final Font pFont) {
		this.mFontsLoaded.add(pFont);
	}

	public synchronized void loadFonts(final Font... pFonts) {
		for(final Font font : pFonts) {
			this.mFontsLoaded.add(font);
		}
	}

	/** Would render the loaded fonts' glyphs again after the GL context was lost: nothing to do here. */
	public synchronized void reloadFonts() {
	}

	/** [fork] Forgets the loaded fonts, keeping them for resume(). */
	public synchronized void clearAndBackup() {
		this.mFontsBackup.addAll(this.mFontsLoaded);
		this.mFontsLoaded.clear();
	}

	/** [fork] Takes back the fonts kept by clearAndBackup(). */
	public synchronized void resume() {
		this.mFontsLoaded.addAll(this.mFontsBackup);
		this.mFontsBackup.clear();
	}
}
