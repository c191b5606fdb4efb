/*
 * Holds per-game run state: start and game-over flags, score, meter and time counters, optional
 * backup name and value arrays, and a list of F2FResumeData, all starting false, zero or empty.
 */
package com.nordelio.games.common.base;

import java.util.ArrayList;

public class F2FGameInfoData {
	public boolean isGameOver;
	public boolean isStartGame;
	public long mScore;
	public long mMeter;
	public long times;
	public String[] bakData;
	public float[] bakDataValue;
	public ArrayList<F2FResumeData>  mDataValue;
	
	public F2FGameInfoData(){
		isGameOver = false;
		isStartGame = false;
		mScore = 0;
		mMeter = 0;
		times = 0;
		// The backup arrays start null, so readers must check them before use.
		bakData = null;
		bakDataValue = null;
		mDataValue = new ArrayList<F2FResumeData>();
	}
}
