/*
 * Contract for a full ranking list: createHighScoreRecord supplies each row, a create overload
 * builds and attaches the rows, reloadGlobalHighScore refreshes them, and checkMove scrolls them
 * by a vertical drag distance.
 */
package com.nordelio.games.common.ranking;

import com.nordelio.games.common.activity.F2FGameActivity;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;

public abstract class IHighScoreRecords {
	
	public abstract IHighScoreRecord createHighScoreRecord();

	public abstract void create(F2FGameActivity pContext, Scene pScene, int pLayer, int pCount4PerPage, Font pFont,
			float pDistanceY,ArrayList<HighScore> globalHighScore, float px, float py);
	
	public abstract void create(Scene pScene, int pLayer, int pCount4PerPage, Font pFont,
			float pDistanceY, ArrayList<HighScore> globalHighScore, float px, float py);
	
	public abstract void reloadGlobalHighScore(ArrayList<HighScore> globalHighScore);
	
	public abstract void setColor(float pRed, float pGreen, float pBlue);
	
	public abstract void setScale(float pScale1, float pScale2);
	
	public abstract void setScale(float pScale);
	
	public abstract void setVisible(boolean pVisible);
	
	/**
	 * Moves the list by pDistanceY, which an implementation may clamp.
	 */
	public abstract void checkMove(float pDistanceY);
	
}
