/*
 * Stores a level id, a sub-level id and a lock flag, and converts them to and from one text line
 * of three fields joined by TablePath.SEPARATOR_ITEM.
 */
package com.nordelio.games.common.cpa;

import com.nordelio.games.common.store.data.TablePath;

import java.io.Serializable;

public class SubLevelLockInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	public static final int LIST_ITEM_COUNT = 3;
	
	public int levelId = 0;
	public int subLevelId = 0;
	public int islock = 0;
	
	public SubLevelLockInfo()
	{
		
	}
	
	public SubLevelLockInfo(int levelId, int subLevelId, int islock)
	{
		super();
		this.levelId = levelId;
		this.subLevelId = subLevelId;
		this.islock = islock;
	}
	
	/**
	 * Reads the fields in the order levelId, subLevelId, islock. Null or empty input throws
	 * IllegalArgumentException, fewer than three elements fail on a missing index, and a
	 * non-numeric field makes parseInt throw.
	 */
	public SubLevelLockInfo(String[] data) throws Exception 
	{
		if (data == null || data.length == 0)
		{
			throw new IllegalArgumentException();
		}
		
		this.levelId = Integer.parseInt(data[0]);
		this.subLevelId = Integer.parseInt(data[1]);
		this.islock = Integer.parseInt(data[2]);
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(this.levelId).append(TablePath.SEPARATOR_ITEM)
		.append(this.subLevelId).append(TablePath.SEPARATOR_ITEM)
		.append(this.islock);
		
		return sb.toString();
	}
}
