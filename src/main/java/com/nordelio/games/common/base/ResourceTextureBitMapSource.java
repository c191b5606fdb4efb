/*
 * Supplies bitmaps to AndEngine textures, either from an in-memory Bitmap or from a file whose
 * path is relative to external storage. Width and height are fixed when the object is built, from
 * the bitmap itself or from the options of the first decode. onLoadBitmap returns a new ARGB_8888
 * copy of the in-memory bitmap when no path is set; otherwise it decodes the file again on each
 * call. clone keeps the path and size but not the bitmap, so a clone of a bitmap-backed source
 * loads null.
 */
package com.nordelio.games.common.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import org.anddev.andengine.opengl.texture.source.ITextureSource;

public class ResourceTextureBitMapSource implements ITextureSource {
	// ===========================================================
	// Fields
	// ===========================================================

	public final Context mContext;
	public String mFilePath;
	public final int mWidth;
	public final int mHeight;
	public Bitmap mDrawableResourceMap;

	// ===========================================================
	// Constructors
	// ===========================================================
	public ResourceTextureBitMapSource(final Context pContext,
			final Bitmap pDrawableResourcMap) {
		this.mContext = pContext;
		this.mDrawableResourceMap = pDrawableResourcMap;
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		this.mWidth = pDrawableResourcMap.getWidth();
		this.mHeight = pDrawableResourcMap.getHeight();
	}

	public ResourceTextureBitMapSource(final Context pContext,
			final String filePath) {
		this.mContext = pContext;
		this.mFilePath = filePath;

		// the given path is relative to external storage
		File filepath = new File(Environment.getExternalStorageDirectory(),
				mFilePath);
		// Stores the absolute path, so onLoadBitmap and clone use the file directly without adding
		// the storage root again.
		this.mFilePath = filepath.getPath();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (filepath.exists()) {
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			mDrawableResourceMap = BitmapFactory.decodeFile(filepath.getPath(),
					opts);

		}
		// If the file is missing, nothing is decoded and the size comes from an untouched Options
		// object. If decoding fails, Android sets these values to -1.
		this.mWidth = opts.outWidth;
		this.mHeight = opts.outHeight;
	}
	
	/**
	 * Used by clone; no bitmap is set, so loading depends only on filePath.
	 */
	protected ResourceTextureBitMapSource(final Context pContext, final String filePath, final int pWidth, final int pHeight) {
		this.mContext = pContext;
		this.mFilePath = filePath;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public ResourceTextureBitMapSource clone() {
		return new ResourceTextureBitMapSource(this.mContext, this.mFilePath, this.mWidth, this.mHeight);
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public Bitmap onLoadBitmap() {
		
		if (mFilePath == null) {
			// The copy gives the texture its own bitmap, leaving mDrawableResourceMap unchanged.
			return mDrawableResourceMap == null ? null : mDrawableResourceMap.copy(Bitmap.Config.ARGB_8888, false);
		}
		File filepath = new File(mFilePath);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		Bitmap bitmap = null;
		// If the file has been removed since construction, this returns null.
		if (filepath.exists()) {
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeFile(filepath.getPath(),
					opts);
		}
		return bitmap;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
}
