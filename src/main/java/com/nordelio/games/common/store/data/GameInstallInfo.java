/*
 * Holds one file's name, path, total size and current size as a four-item row. The String[]
 * constructor rejects null or any other length with IllegalArgumentException and parses both sizes
 * as long, and toString writes the items back in the same order.
 */
package com.nordelio.games.common.store.data;

public class GameInstallInfo {
	public String fileName;
	public String filePath;
	public long fileSize;
	public long fileCerrentSize;
	
	public static final int LIST_ITEM_COUNT = 4;
	
	public GameInstallInfo(String[] data) throws Exception {
		if (data == null || data.length != LIST_ITEM_COUNT) {
			throw new IllegalArgumentException();
		}
		fileName = data[0];
		filePath = data[1];
		fileSize = Long.parseLong(data[2]);
		fileCerrentSize= Long.parseLong(data[3]);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(fileName).append(TablePath.SEPARATOR_ITEM);
		sb.append(filePath).append(TablePath.SEPARATOR_ITEM);
		sb.append(fileSize).append(TablePath.SEPARATOR_ITEM);
		sb.append(fileCerrentSize);
		return sb.toString();
	}
}
