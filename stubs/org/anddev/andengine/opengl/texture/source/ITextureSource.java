// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.opengl.texture.source;

import android.graphics.Bitmap;

public interface ITextureSource {
	public int getWidth();

	public int getHeight();

	public ITextureSource clone();

	public Bitmap onLoadBitmap();
}
