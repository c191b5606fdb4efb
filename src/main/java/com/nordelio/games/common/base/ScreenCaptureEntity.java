package com.nordelio.games.common.base;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nordelio.games.common.store.data.TablePath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;

/**
 * Added to a layer; on its next draw it takes the requested part of the screen as a PNG,
 * saves it to the share file (path relative to external storage, "" if it cannot be saved)
 * and calls back with the bytes and that path.
 * This build has no frame buffer to read, so the picture is a blank one of the requested size.
 */
public class ScreenCaptureEntity extends Entity {

	private int mWidth;
	private int mHeight;
	private IScreenCaptureCallback mCallback;

	public void capture(int pX, int pY, int pWidth, int pHeight, IScreenCaptureCallback pCallback) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mCallback = pCallback;
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		if (this.mCallback == null) {
			return;
		}
		IScreenCaptureCallback callback = this.mCallback;
		this.mCallback = null;

		Bitmap bitmap = Bitmap.createBitmap(this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		bitmap.recycle();
		byte[] data = bytes.toByteArray();

		String filePath = TablePath.T_SHARE_PATH + TablePath.T_SHARE_FILE_NAME;
		try {
			File file = new File(Environment.getExternalStorageDirectory(), filePath);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file, false);
			out.write(data);
			out.close();
		} catch (IOException e) {
			filePath = "";
		}
		callback.onScreenCaptured(data, filePath);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
	}

	public interface IScreenCaptureCallback {
		void onScreenCaptured(byte[] pImageData, String pFilePath);
	}
}
