// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// A texture only holds its size and options; nothing is uploaded.
package org.anddev.andengine.opengl.texture;

public class Texture {
	private final int mWidth;
	private final int mHeight;
	private final TextureOptions mTextureOptions;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureOptions = pTextureOptions;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public TextureOptions getTextureOptions() {
		return this.mTextureOptions;
	}
}
