/*
 * Shares a picture and text to RenRen by calling its SDK purely through reflection, so the app
 * builds and runs without that SDK; a missing class or method is only logged. getInstance must run
 * first to register the client keys. The publish methods all reduce to dopublish: resource and
 * asset images are decoded to a Bitmap, publishPhoto saves it as a JPEG on external storage, and
 * dopublish hands that file plus caption and link to the SDK's upload screen.
 */
package com.nordelio.games.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

public class RenRenShare {
	
	/**
	 * Looks up the connect centre's static getInstance(Context), then calls setClientInfo on the
	 * returned object with the three key strings in the order shown; any failure is logged and
	 * swallowed.
	 */
	public static void getInstance(Activity pActivity) {
		Class ownerClass;
		try {
			ownerClass = Class.forName("com.renren.mobile.rmsdk.core.RMConnectCenter");

			Class[] argsClass = new Class[1];
			argsClass[0] = Context.class;

			Object[] args = new Object[1];
			args[0] = pActivity;

			Method method = ownerClass.getMethod("getInstance", argsClass);
			Object owner = method.invoke(ownerClass, args);
			// setClientInfo is an instance method, so it is looked up on the runtime class of the
			// returned object.
			ownerClass = owner.getClass();

			Object[] argsObject = new Object[3];
			argsObject[0] = "YOUR_RENREN_API_KEY";
			argsObject[1] = "YOUR_RENREN_SECRET_KEY";
			argsObject[2] = "YOUR_RENREN_APP_ID";

			Class[] argsClassObject = new Class[3];
			argsClassObject[0] = String.class;
			argsClassObject[1] = String.class;
			argsClassObject[2] = String.class;

			method = ownerClass.getMethod("setClientInfo", argsClassObject);
			method.invoke(owner, argsObject);

			Log.i("F2F_RenRen","Intialize Successful!");
		} catch (Exception e) {
			Log.e("get RenRen instance error!", e.toString());
		}


	}
	
	/**
	 * Joins the five share strings with single spaces; every "%s" in the third is replaced by
	 * app_name, e.g. "Play %s" with app_name "Foo" gives "Play Foo".
	 */
	public static String getRenRenCommonShareContent(Activity pActivity) {
		Resources rs = pActivity.getResources();
		StringBuffer sb = new StringBuffer();
		sb.append(rs.getString(R.string.F2FRenRen_Content01)).append(" ")
		  .append(rs.getString(R.string.F2FRenRen_Content02)).append(" ")
		  .append(rs.getString(R.string.F2FRenRen_Content03).replace("%s", rs.getString(R.string.app_name))).append(" ")
		  .append(rs.getString(R.string.F2FRenRen_Content04)).append(" ")
		  .append(rs.getString(R.string.F2FRenRen_Content05));
		return sb.toString();
	}
	
	/**
	 * filePath is relative to the external storage root; if building the File fails, file stays
	 * null and dopublish does nothing.
	 */
	public static void publishCapturePhoto(Activity pActivity, String filePath, String pContent, String pLink) {
		File file = null;
		try {
			file = new File(Environment.getExternalStorageDirectory(),
					filePath);
		} catch (Exception e) {
			Log.e("RenRen get file error!", e.toString());
		}
		dopublish(pActivity, pContent, file, pLink);
	}

	public static void publishFromRes(Activity pActivity, String pContent, int pDrawableId, String pLink) {
	  	  Resources res = pActivity.getResources();
	  	  Bitmap bitmap = BitmapFactory.decodeResource(res, pDrawableId);
	  	  publishPhoto(pActivity, pContent, bitmap, pLink);
	 }
	
	public static void publishFileFromAsset(Activity pActivity, String pContent, String path, String pLink) {

	  	  AssetManager asm = pActivity.getAssets();
	  	  try {
	  		  
	  		 InputStream is = asm.open(path);
	  		 Bitmap bitmap = BitmapFactory.decodeStream(is);
	  		 publishPhoto(pActivity, pContent, bitmap, pLink);
	  		 
	  	  } catch (Exception e) {
	  		Log.e("RenRen publish error!", e.toString());
	  	  }
  
	}
	
	/**
	 * Always writes to the same path, so each share overwrites the previous image.
	 */
	public static void publishPhoto(Activity pActivity, String pContent, Bitmap bitmap, String pLink) {
		File file = null; 
		try {
	  		String mFilePath = TablePath.T_SHARE_PATH + TablePath.T_SHARE_FILE_NAME;
	  		try {
				if (Const.enableSDCard) 
				{
					// The share directory is only created when SD card use is enabled; if creating
					// it throws, the path falls back to the storage root itself.
					com.nordelio.games.common.store.io.Utils.createDir(TablePath.T_SHARE_PATH);
				}
			}
	  		catch (Exception e) {
				
				mFilePath = "";
			}
	  		
	  		file = new File(Environment.getExternalStorageDirectory(),
	  				  mFilePath);
	  		FileOutputStream os = new FileOutputStream(file);
	  		ByteArrayOutputStream bos = new ByteArrayOutputStream();
	  		// JPEG at quality 50, encoded in memory first and then written to the file in one
	  		// call.
	  		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);

	   		byte[] data = bos.toByteArray();
	   		os.write(data);
	   		 
	   		bos.close();
	   		os.close();

	  	  } catch (Exception e) {
	  		Log.e("RenRen file save error!", e.toString());
	  	  }
	  	  
	  	  // The bitmap is recycled even if saving failed, so callers must not use it after this
	  	  // call.
	  	  bitmap.recycle();
	  	  System.gc();
	  	  
	  	  dopublish(pActivity, pContent, file, pLink);
	}
	
	public static void dopublish(Activity pActivity, String pContent, File file, String pLink) {
		// Nothing is tracked or uploaded unless the file was actually written; a failed save ends
		// here silently.
		if (null != file && file.exists()) {
			GoogleAnalyticsUtils.setTracker(pActivity, "RenRen", "/Share");
			try {
				  	  Class ownerClass = Class.forName("com.renren.mobile.rmsdk.externaltools.photos.UploadPhotoActivity");

				      Class[] argsClass = new Class[5];
				      argsClass[0] = Activity.class;
				      argsClass[1] = File.class;
				      argsClass[2] = File.class;
				      argsClass[3] = String.class;
				      argsClass[4] = String.class;

				      Object[] args = new Object[5];
				      args[0] = pActivity;
				      args[1] = file;
				      args[2] = file;
				      args[3] = pContent;
				      args[4] = pLink;

				      Method method = ownerClass.getMethod("start", argsClass);
				      // start is static, so the receiver passed to invoke is ignored; the same
				      // file is given for both File parameters.
				      method.invoke(ownerClass, args);
			} catch (Exception e) {
				  Log.e("RenRen publish error!", e.toString());
			}
		}
	}
}
