/*
 * Holds one id/value pair of accumulated CPA data and converts it to and from one text line: the
 * String[] constructor parses the two fields that toString writes joined by
 * TablePath.SEPARATOR_ITEM.
 */
package com.nordelio.games.common.cpa;

import com.nordelio.games.common.store.data.TablePath;

//累积数据
public class Cumulation4CPARecord {
	private static final long serialVersionUID = 1L;
	
	public static final int	LIST_ITEM_COUNT = 2;
	
	private int mId = 0;
	private int mValue = 0;
	
	public Cumulation4CPARecord(){}

	public Cumulation4CPARecord(String[] data) throws Exception {
		// Expects two integer fields; null or empty input throws IllegalArgumentException.
		if (data == null || data.length == 0) {
			throw new IllegalArgumentException();
		}
		
		this.mId = Integer.parseInt(data[0]);
		this.mValue = Integer.parseInt(data[1]);
	}

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public int getmValue() {
		return mValue;
	}

	public void setmValue(int mValue) {
		this.mValue = mValue;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(mId);
		sb.append(TablePath.SEPARATOR_ITEM);
		sb.append(mValue);
		
		return sb.toString();
	}

}
