// Stand-in for the RenRen photo upload screen (com.renren.mobile.rmsdk.externaltools.photos.UploadPhotoActivity),
// which RenRenShare loads by reflection: a plain Activity that uploads nothing and finishes at once.
// To be started on a device it must be declared in the manifest.
package com.renren.mobile.rmsdk.externaltools.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class UploadPhotoActivity extends Activity {
	public static final String EXTRA_PHOTO = "photo";
	public static final String EXTRA_THUMB = "thumb";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_LINK = "link";

	public static void start(Activity activity, File photo, File thumb, String content, String link) {
		Intent intent = new Intent(activity, UploadPhotoActivity.class);
		intent.putExtra(EXTRA_PHOTO, photo == null ? null : photo.getPath());
		intent.putExtra(EXTRA_THUMB, thumb == null ? null : thumb.getPath());
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_LINK, link);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
