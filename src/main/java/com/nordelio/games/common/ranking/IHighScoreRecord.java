/*
 * Contract for one ranking row: an implementation is built by one of the create overloads,
 * rewritten by update with a rank label and a HighScore, then styled or hidden as a whole.
 */
package com.nordelio.games.common.ranking;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;

public abstract class IHighScoreRecord {

	public abstract void update(String pNo, HighScore pHighScore);
	
	public abstract void create(DynamicCapacityLayer pLayer, String pNo, float px, float py, Font pFont, HighScore pHighScore);
	
	public abstract void create(Scene pScene, int pLayer, float px,float py, Font pFont, String... strings);

	public abstract void create(Scene pScene, int pLayer, String pNo, float px, float py, Font pFont, HighScore pHighScore);
	
	public abstract void setVisible(boolean pVisible);

	public abstract Element getElement(int index);
	
	public abstract void setColor(float pRed, float pGreen, float pBlue, float pAlpha);
	
	public abstract void setColor(float pRed, float pGreen, float pBlue);
	
	public abstract void setScale(float pScale1, float pScale2);
	
	public abstract void setScale(float pScale);

	/**
	 * Supplies the horizontal and vertical column offsets used by later create calls.
	 */
	public abstract void setWidthAndHeight(int[] distancex, int[] distancey);
	
}
