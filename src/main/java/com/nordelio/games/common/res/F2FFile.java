package com.nordelio.games.common.res;

import android.os.Environment;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.store.data.TablePath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*file helpers for the download folders on the SD card (paths relative to the SD card root)*/
public class F2FFile {

	private static File getFile(String pPath) {
		return new File(Environment.getExternalStorageDirectory(), pPath);
	}

	//move a file, replacing the target; nothing to do when the file is missing
	public static void cutFile(String pFromPath, String pToPath) {
		File from = getFile(pFromPath);
		if (!from.isFile()) {
			return;
		}
		File to = getFile(pToPath);
		to.getParentFile().mkdirs();
		to.delete();
		from.renameTo(to);
	}

	//copy every file of the temp folder into the use folder
	public static void copyFileFromTemp(String pTempPath, String pUsePath) throws IOException {
		File[] files = getFile(pTempPath).listFiles();
		if (files == null) {
			return;
		}
		File useDir = getFile(pUsePath);
		useDir.mkdirs();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				copy(files[i], new File(useDir, files[i].getName()));
			}
		}
	}

	private static void copy(File pFrom, File pTo) throws IOException {
		InputStream in = new FileInputStream(pFrom);
		try {
			OutputStream out = new FileOutputStream(pTo);
			try {
				byte[] buf = new byte[4096];
				int count;
				while ((count = in.read(buf)) != -1) {
					out.write(buf, 0, count);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	//delete a file, or everything inside a folder (the folder stays)
	public static void delelteFile(String pPath) {
		deleteContent(getFile(pPath));
	}

	private static void deleteContent(File pFile) {
		File[] files = pFile.listFiles();
		if (files == null) {
			pFile.delete();
			return;
		}
		for (int i = 0; i < files.length; i++) {
			deleteContent(files[i]);
			files[i].delete();
		}
	}

	//promotion folders, empty temp folder
	public static void inizillie() {
		getFile(TablePath.T_PROMOTION_USE_PATH).mkdirs();
		getFile(TablePath.T_PROMOTION_ICON_PATH).mkdirs();
		getFile(TablePath.T_PROMOTION_TEMP_PATH).mkdirs();
		delelteFile(TablePath.T_PROMOTION_TEMP_PATH);
	}

	//more game folders, empty temp folder
	public static void inizillieMoreGame() {
		getFile(TablePath.T_MORE_GAME_USE_PATH).mkdirs();
		getFile(TablePath.T_MORE_GAME_TEMP_PATH).mkdirs();
		delelteFile(TablePath.T_MORE_GAME_TEMP_PATH);
	}

	//apk folders; the temp folder keeps unfinished downloads
	public static void inizillieMoreGameApk() {
		getFile(TablePath.T_MORE_GAME_APK_USE_PATH).mkdirs();
		getFile(TablePath.T_MORE_GAME_APK_TEMP_PATH).mkdirs();
	}

	//service xml folders, empty temp folder
	public static void inizillieService() {
		getFile(TablePath.T_SERVICE_USE_PATH).mkdirs();
		getFile(TablePath.T_SERVICE_TEMP_PATH).mkdirs();
		delelteFile(TablePath.T_SERVICE_TEMP_PATH);
	}

	//the promotion files can be used when the xml exists and every picture has the size given in it
	public static CommonConst.PROMATION_FILE_STATUS checkFileInfo(String pXmlPath,
			String pBgPath, long pBgSize, String pPortBgPath, long pPortBgSize,
			String pActionPicPath, long pActionPicSize, String pIconPath, long pIconSize,
			boolean pCheckPortBg) {
		if (getFile(pXmlPath).isFile()
				&& checkSize(pBgPath, pBgSize)
				&& (!pCheckPortBg || checkSize(pPortBgPath, pPortBgSize))
				&& checkSize(pActionPicPath, pActionPicSize)
				&& checkSize(pIconPath, pIconSize)) {
			return CommonConst.PROMATION_FILE_STATUS.ENABLE_USE;
		}
		return CommonConst.PROMATION_FILE_STATUS.UNABLE_USE;
	}

	private static boolean checkSize(String pPath, long pSize) {
		File file = getFile(pPath);
		return file.isFile() && file.length() == pSize;
	}
}
