// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Filtering does not matter without a renderer; the options only tell the two apart.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}
