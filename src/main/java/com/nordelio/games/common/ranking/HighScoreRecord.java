/*
 * Draws one ranking row as five text elements: rank, name, country, score and date. They are
 * placed left to right by adding up the offsets in DISTANCE_WIDTH and DISTANCE_HEIGHT. One of the
 * create overloads must run first, building mElements in that order on a layer or a scene. update
 * then rewrites those same five texts by position, and the colour, scale and visibility methods
 * apply to every element created. Const.USE_COMMON_HIGHSCORE_UI switches the offsets, the width
 * passed for name truncation and the date scaling.
 */
package com.nordelio.games.common.ranking;

import com.nordelio.games.common.Utils;
import com.nordelio.games.res.Const;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;

public class HighScoreRecord extends IHighScoreRecord{
	
	/**
	 * Offsets are cumulative, each column adding its entry to the previous position; with px 100
	 * the defaults give x 100, 180, 360, 440 and 390, the date being pulled back left and placed
	 * 25 lower.
	 */
	public int[] DISTANCE_WIDTH = new int[]{0, 80, 180, 80, -50};
	public int[] DISTANCE_HEIGHT = new int[]{0, 0, 0, 0, 25};
	public ArrayList<Element> mElements = new ArrayList<Element>();
	public Font mFont;

	public HighScoreRecord(){
		if(Const.USE_COMMON_HIGHSCORE_UI){
			DISTANCE_WIDTH = new int[]{0, 70, 170, 80, -25};
			DISTANCE_HEIGHT = new int[]{0, 0, 0, 0, 20};
		}	
		
	}
	
	@Override
	public void setWidthAndHeight(int[] distancex, int[] distancey) {
		DISTANCE_WIDTH = distancex;
		DISTANCE_HEIGHT = distancey;
	}
	
	/**
	 * Every new element gets the same fixed text colour and is appended to mElements, whose order
	 * update and setScale rely on.
	 */
	private Element createElement(float px, float py, String text, DynamicCapacityLayer pLayer,Font pFont) {
		Element pElement = new Element(px, py, pFont, text);
		pElement.create(pLayer);
		pElement.setColor(0.2431f, 0.3882f, 0.1882f);
		this.mElements.add(pElement);
		return pElement;
	}
	
	private Element createElement(float px, float py, String text, Scene scene, int layer, Font pFont) {
		Element pElement = new Element(px, py, pFont, text);
		pElement.create(scene, layer);
		pElement.setColor(0.2431f, 0.3882f, 0.1882f);
		this.mElements.add(pElement);
		return pElement;
	}
	
	@Override
	public void update(String pNo, HighScore pHighScore) {
		String timestamp = pHighScore.getTimestamp();
		String name = pHighScore.getPlayer();
		String geo = pHighScore.getCountry();
		String index = pNo;
		String score = String.valueOf(pHighScore.getScore());
		
		if(name.equals(" ") || name.equals("")) name = "-";
		if(geo.equals(" ") || geo.equals("")) geo = "-";
		// A zero score is treated as an empty slot and shown as a dash.
		if(score.equals("0")) score = "-";
		if(index.equals("-1") || index.equals("")) index = "-";
		if(timestamp.equals(" ") || timestamp.equals("")){
			timestamp = "";
		}
		else{
			// The timestamp is parsed as milliseconds since the epoch and shown as a date only, in
			// the default time zone; a non-numeric value throws NumberFormatException here.
			timestamp = (new SimpleDateFormat("yyyy/MM/dd")).format(new Date(Long.parseLong(timestamp))); 
		}
		
		if(Const.USE_COMMON_HIGHSCORE_UI){
			// The width handed to getOmissionString tracks the gap before the country column:
			// DISTANCE_WIDTH[2] plus 10 in the common layout, minus 20 otherwise, so 180 and 160
			// with the respective default arrays.
			name = Utils.getOmissionString(name, DISTANCE_WIDTH[2] + 10, this.mFont);
		}else{
			name = Utils.getOmissionString(name, DISTANCE_WIDTH[2] - 20, this.mFont);
		}
		
		this.mElements.get(0).update(index);
		this.mElements.get(1).update(name);
		this.mElements.get(2).update(geo);
		this.mElements.get(3).update(score);
		this.mElements.get(4).update(timestamp);
		
	}
	
	public void setPosition(float offset_x, float offset_y){
		for(int i = 0; i < mElements.size(); i++) 
			this.mElements.get(i).setPosition(offset_x, offset_y);
	}
	
	@Override
	public void setVisible(boolean pVisible) {
		for(int i = 0; i < mElements.size(); i++) this.mElements.get(i).setVisible(pVisible);
	}
	
	@Override
	public void create(DynamicCapacityLayer pLayer, String pNo, float px, float py, Font pFont, HighScore pHighScore) {
		this.mFont = pFont;
		
		String timestamp = pHighScore.getTimestamp();
		String name = pHighScore.getPlayer();
		String geo = pHighScore.getCountry();
		String index = pNo;
		String score = String.valueOf(pHighScore.getScore());
		
		if(name.equals(" ") || name.equals("")) name = "-";
		if(geo.equals(" ") || geo.equals("")) geo = "-";
		if(score.equals("0")) score = "-";
		if(index.equals("-1") || index.equals("")) index = "-";
		if(timestamp.equals(" ") || timestamp.equals("")){
			timestamp = "";
		}
		else{
			timestamp = (new SimpleDateFormat("yyyy/MM/dd")).format(new Date(Long.parseLong(timestamp))); 
		}
		
		if(Const.USE_COMMON_HIGHSCORE_UI){
			name = Utils.getOmissionString(name, DISTANCE_WIDTH[2] + 10, this.mFont);
		}else{
			name = Utils.getOmissionString(name, DISTANCE_WIDTH[2] - 20, this.mFont);
		}
		
		// px and py are advanced cumulatively, so each column is placed relative to the previous
		// one rather than to the row start.
		px += DISTANCE_WIDTH[0];
		py += DISTANCE_HEIGHT[0];
		this.createElement(px, py, index, pLayer, pFont);
		
		px += DISTANCE_WIDTH[1];
		py += DISTANCE_HEIGHT[1];
		this.createElement(px, py, name, pLayer, pFont);
		
		px += DISTANCE_WIDTH[2];
		py += DISTANCE_HEIGHT[2];
		this.createElement(px, py, geo, pLayer, pFont);
		
		px += DISTANCE_WIDTH[3];
		py += DISTANCE_HEIGHT[3];
		this.createElement(px, py, score, pLayer, pFont);
		
		px += DISTANCE_WIDTH[4];
		py += DISTANCE_HEIGHT[4];
		Element element = this.createElement(px, py, timestamp, pLayer, pFont);
		// Outside the common layout the date is also shrunk to 0.7 scale.
		if(!Const.USE_COMMON_HIGHSCORE_UI){
			element.mText.setScale(0.7f);
		}
	}
	
	@Override
	public void create(Scene pScene, int pLayer, float px, float py, Font pFont, String... strings){
		this.mFont = pFont;
		String thisString;
		for(int i = 0; i < strings.length; i++){
			thisString = strings[i];
			px += DISTANCE_WIDTH[i];
			this.createElement(px, py, thisString, pScene, pLayer, pFont);
		}
	}
	
	@Override
	public void create(Scene pScene, int pLayer, String pNo, float px, float py, Font pFont, HighScore pHighScore) {
		this.mFont = pFont;
		
		String timestamp = pHighScore.getTimestamp();
		String name = pHighScore.getPlayer();
		String geo = pHighScore.getCountry();
		String index = pNo;
		String score = String.valueOf(pHighScore.getScore());
		
		if(name.equals(" ") || name.equals("")) name = "-";
		if(geo.equals(" ") || geo.equals("")) geo = "-";
		if(score.equals("0")) score = "-";
		if(index.equals("-1") || index.equals("")) index = "-";
		if(timestamp.equals(" ") || timestamp.equals("")){
			timestamp = "";
		}
		else{
			timestamp = (new SimpleDateFormat("yyyy/MM/dd")).format(new Date(Long.parseLong(timestamp))); 
		}
		
		if(Const.USE_COMMON_HIGHSCORE_UI){
			name = Utils.getOmissionString(name, DISTANCE_WIDTH[2] + 10, this.mFont);
		}else{
			name = Utils.getOmissionString(name, DISTANCE_WIDTH[2] - 20, this.mFont);
		}		
		
		px += DISTANCE_WIDTH[0];
		py += DISTANCE_HEIGHT[0];
		this.createElement(px, py, index, pScene, pLayer, pFont);
		
		px += DISTANCE_WIDTH[1];
		py += DISTANCE_HEIGHT[1];
		this.createElement(px, py, name, pScene, pLayer, pFont);
		
		px += DISTANCE_WIDTH[2];
		py += DISTANCE_HEIGHT[2];
		this.createElement(px, py, geo, pScene, pLayer, pFont);
		
		px += DISTANCE_WIDTH[3];
		py += DISTANCE_HEIGHT[3];
		this.createElement(px, py, score, pScene, pLayer, pFont);
		
		px += DISTANCE_WIDTH[4];
		py += DISTANCE_HEIGHT[4];
		Element element = this.createElement(px, py, timestamp, pScene, pLayer, pFont);
		
		if(!Const.USE_COMMON_HIGHSCORE_UI){
			element.mText.setScale(0.7f);
		}
	}
	
	@Override
	public Element getElement(int index){
		// Returns null instead of throwing for an index past the end.
		if(mElements.size() > index){
			return mElements.get(index);
		}else{
			return null;
		}
		
	}
	
	@Override
	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
		for (int i = 0; i<mElements.size(); i++){
			mElements.get(i).setColor(pRed, pGreen, pBlue, pAlpha);
		}
	}
	
	@Override
	public void setColor(float pRed, float pGreen, float pBlue) {
		for (int i = 0; i<mElements.size(); i++){
			mElements.get(i).setColor(pRed, pGreen, pBlue);
		}
	}
	
	@Override
	public void setScale(float pScale) {
		for (int i = 0; i<mElements.size(); i++){
			mElements.get(i).setScale(pScale);
		}
	}
	
	@Override
	public void setScale(float pScale1, float pScale2) {
		for (int i = 0; i<mElements.size(); i++){
			if(Const.USE_COMMON_HIGHSCORE_UI){
				if(i == mElements.size() - 1 ){
					mElements.get(i).setScale(pScale2);
				}else{
					mElements.get(i).setScale(pScale1);
				}
			}else{
				mElements.get(i).setScale(pScale1);
			}
			
		}
	}
}
