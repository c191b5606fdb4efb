// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/** A rectangle of a texture: where it sits (x, y) and its size in pixels. */
public class TextureRegion {
	protected final Texture mTexture;
	protected final int mTexturePositionX;
	protected final int mTexturePositionY;
	protected final int mWidth;
	protected final int mHeight;

	public TextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public Texture getTexture() {
		return this.mTexture;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public TextureRegion clone() {
		return new TextureRegion(this.mTexture, this.mTexturePositionX, this.mTexturePositionY, this.mWidth, this.mHeight);
	}
}
