// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Regions take the size of the asset's image; the pixels are not kept (nothing is drawn).
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.source.ITextureSource;
import org.anddev.andengine.util.StreamUtils;

/**
 * Unlike AndEngine, whose factory also places the source's image into the texture at the given
 * position, this stub only builds each region from the image size and leaves the texture
 * untouched.
 */
public class TextureRegionFactory {
	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final int[] size = readAssetImageSize(pContext, pAssetPath);
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final int[] size = readAssetImageSize(pContext, pAssetPath);
		return new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1], pTileColumns, pTileRows);
	}

	public static TextureRegion createFromSource(final Texture pTexture, final ITextureSource pTextureSource, final int pTexturePositionX, final int pTexturePositionY) {
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, pTextureSource.getWidth(), pTextureSource.getHeight());
	}

	/** Width and height of an image asset; an IllegalArgumentException when it is missing or not an image. */
	static int[] readAssetImageSize(final Context pContext, final String pAssetPath) {
		InputStream in = null;
		try {
			in = pContext.getAssets().open(pAssetPath);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			if(options.outWidth <= 0 || options.outHeight <= 0) {
				throw new IllegalArgumentException("Not an image: " + pAssetPath);
			}
			return new int[] { options.outWidth, options.outHeight };
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + pAssetPath, e);
		} finally {
			StreamUtils.closeStream(in);
		}
	}
}
