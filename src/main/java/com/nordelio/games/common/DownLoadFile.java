package com.nordelio.games.common;

import android.os.Environment;
import android.util.Log;

import com.nordelio.games.common.res.F2FFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/*HTTP download into a file on the SD card (paths relative to the SD card root)*/
public class DownLoadFile {

	private static final int TIME_OUT = 30 * 1000;

	//temp paths of the background downloads still running
	private static final Set<String> sDownloading = Collections.synchronizedSet(new HashSet<String>());

	private static File getFile(String pPath) {
		return new File(Environment.getExternalStorageDirectory(), pPath);
	}

	private static HttpURLConnection openConnection(String pUrl) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(pUrl).openConnection();
		connection.setConnectTimeout(TIME_OUT);
		connection.setReadTimeout(TIME_OUT);
		return connection;
	}

	//copy the answer into the file, returns the number of bytes
	private static long save(InputStream pIn, File pFile, boolean pAppend) throws IOException {
		long total = 0;
		OutputStream out = new FileOutputStream(pFile, pAppend);
		try {
			byte[] buf = new byte[4096];
			int count;
			while ((count = pIn.read(buf)) != -1) {
				out.write(buf, 0, count);
				total += count;
			}
		} finally {
			out.close();
			pIn.close();
		}
		return total;
	}

	//true when the whole file has been saved
	public static boolean downLoadFile(String pUrl, String pLocalPath) {
		File file = getFile(pLocalPath);
		HttpURLConnection connection = null;
		try {
			connection = openConnection(pUrl);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			long length = connection.getContentLength();
			file.getParentFile().mkdirs();
			long total = save(connection.getInputStream(), file, false);
			if (length >= 0 && total != length) {
				file.delete();
				return false;
			}
			return true;
		} catch (Exception e) {
			Log.e("DownLoadFile_downLoadFile_error", pUrl + " " + e.toString());
			file.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	//download in the background, going on from what the temp file already holds; moved to pUsePath when complete
	public static void downloadBreakpoint(final String pUrl, final String pTempPath, final String pUsePath) {
		sDownloading.add(pTempPath);
		new Thread(new Runnable() {
			public void run() {
				File temp = getFile(pTempPath);
				HttpURLConnection connection = null;
				try {
					long done = temp.isFile() ? temp.length() : 0;
					connection = openConnection(pUrl);
					if (done > 0) {
						connection.setRequestProperty("Range", "bytes=" + done + "-");
					}
					int code = connection.getResponseCode();
					boolean append;
					if (code == HttpURLConnection.HTTP_PARTIAL) {
						append = true;
					} else if (code == HttpURLConnection.HTTP_OK) {
						append = false;
					} else {
						//416: the range is wrong, start again next time
						if (code == 416) {
							temp.delete();
						}
						return;
					}
					long length = connection.getContentLength();
					temp.getParentFile().mkdirs();
					long total = save(connection.getInputStream(), temp, append);
					if (length < 0 || total == length) {
						F2FFile.cutFile(pTempPath, pUsePath);
					}
				} catch (Exception e) {
					Log.e("DownLoadFile_downloadBreakpoint_error", pUrl + " " + e.toString());
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
					sDownloading.remove(pTempPath);
				}
			}
		}).start();
	}

	//true while the background download into pTempPath runs; when it stops without the file, it failed
	public static boolean isDownloading(String pTempPath) {
		return sDownloading.contains(pTempPath);
	}
}
