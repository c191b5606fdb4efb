/*
 * Reads and writes the store tables as UTF-8 text files under the external storage root, one
 * record per line with empty lines dropped on read, splits records into fields, and checks and
 * loads images.
 */
package com.nordelio.games.common.store.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.nordelio.games.common.store.data.TablePath;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/*File access on the SD card: paths are relative to the SD card root, one record per line*/
public class Utils {

	private static final String CHARSET = "UTF-8";

	private static File getFile(String pPath) {
		return new File(Environment.getExternalStorageDirectory(), pPath);
	}

	public static void createDir(String pPath) throws IOException {
		File dir = getFile(pPath);
		// Throws only when the path is not already a folder and mkdirs fails.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("can not create folder " + dir.getPath());
		}
	}

	//true when the file did not exist and has been created
	public static boolean createFile(String pPath) throws IOException {
		File file = getFile(pPath);
		if (file.exists()) {
			return false;
		}
		// Parent folders are not made here; createNewFile throws IOException when they are
		// missing.
		return file.createNewFile();
	}

	public static boolean isFileExist(String pPath) {
		return getFile(pPath).isFile();
	}

	public static boolean isDirectoryExist(String pPath) {
		return getFile(pPath).isDirectory();
	}

	public static void deleteFile(String pPath) {
		getFile(pPath).delete();
	}

	/**
	 * A missing file throws FileNotFoundException; empty lines are skipped, so the trailing
	 * newline from writeFile yields no empty record.
	 */
	public static String[] readFile(String pPath) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(getFile(pPath)), CHARSET));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.length() > 0) {
					lines.add(line);
				}
			}
		} finally {
			reader.close();
		}
		return lines.toArray(new String[lines.size()]);
	}

	public static void writeFile(String pPath, String[] pData) throws IOException {
		// Truncates the old file, and each record gets its own trailing newline.
		Writer writer = new OutputStreamWriter(new FileOutputStream(getFile(pPath)), CHARSET);
		try {
			for (int i = 0; i < pData.length; i++) {
				writer.write(pData[i]);
				writer.write("\n");
			}
		} finally {
			writer.close();
		}
	}

	//split a record into its pCount fields
	public static String[] getSplitData(String pData, int pCount) {
		// split takes the separator as a regular expression and the limit caps the field count:
		// with pCount 2, a three-field record gives two, the last keeping the rest with its
		// separator; fewer fields give a shorter array.
		return pData.split(TablePath.SEPARATOR_ITEM, pCount);
	}

	//true when the file decodes as an image
	public static boolean chkBitmap(String pPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is read and no pixels are decoded; outWidth and outHeight stay
		// non-positive for a missing or unreadable file.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(getFile(pPath).getPath(), options);
		return options.outWidth > 0 && options.outHeight > 0;
	}

	public static Bitmap loadBitmapFromAssets(Context pContext, String pPath) throws IOException {
		InputStream in = pContext.getAssets().open(pPath);
		try {
			// decodeStream returns null for data it cannot decode.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
