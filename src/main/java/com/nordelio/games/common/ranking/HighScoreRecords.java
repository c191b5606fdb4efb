/*
 * Builds a scrollable list of ten rows on one DynamicCapacityLayer attached to a layer of the
 * scene. Each row sits one mDistanceY below the previous one and is numbered 1 to 10. A create
 * call must come first; after it, reloadGlobalHighScore refreshes the rows' texts in place and the
 * styling methods forward to every row. checkMove shifts the layer's children vertically, keeping
 * the accumulated offset within limits derived from how many rows fit on a page.
 */
package com.nordelio.games.common.ranking;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;

public class HighScoreRecords extends IHighScoreRecords {

	private DynamicCapacityLayer mLayer = null;
	private Font mFont;
	public ArrayList<IHighScoreRecord> mHighScoreList = new ArrayList<IHighScoreRecord>();
	private float mDistanceY;
	private float mTotalOffsetY;
	private float mLimitedMinY;
	private float mLimitedMaxY;
	private int mCount4PerPage;
	private Scene mScene;
	private int mLayerIndex;
	
	
	/**
	 * Factory hook: overriding it changes the row type that both create methods build.
	 */
	public IHighScoreRecord createHighScoreRecord(){
		return new HighScoreRecord();
	}
	
	public void create(F2FGameActivity pContext, Scene pScene, int pLayer, int pCount4PerPage, Font pFont,
			float pDistanceY, ArrayList<HighScore> globalHighScore, float px, float py) {
		mScene = pScene;
		mLayerIndex = pLayer;
		mFont = pFont;
		this.mDistanceY = pDistanceY;
		this.mCount4PerPage = pCount4PerPage;
		
		// The list may scroll up by the height of the rows that don't fit on a page; with 6 rows
		// per page and a spacing of 50, the range is -200 to 0.
		mLimitedMinY = -(10 - mCount4PerPage) * mDistanceY;  
		mLimitedMaxY = 0;
		
		Sprite sprite;
		mLayer =new DynamicCapacityLayer();
		for (int i = 0;i< 10;i++){
			IHighScoreRecord pHighScoreRecord = this.createHighScoreRecord();
			// Each row gets a bar sprite added to the layer before the row's texts, then moved to
			// 25 left of and 10 above the row's origin.
			sprite= new Sprite(131, 533, pContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.HIGH_SCORE_BAR.mKey));
			mLayer.addEntity(sprite);
			// globalHighScore must hold at least ten entries, or get throws.
			pHighScoreRecord.create(mLayer, String.valueOf(i + 1), px, py, this.mFont, globalHighScore.get(i));
			mHighScoreList.add(pHighScoreRecord);
			sprite.setPosition(px - 25, py - 10);
			py += mDistanceY;
		}
		mScene.getLayer(mLayerIndex).addEntity(this.mLayer);
	}
	
	public void create(Scene pScene, int pLayer,int pCount4PerPage, Font pFont,
			float pDistanceY, ArrayList<HighScore> globalHighScore, float px, float py) {
		mScene = pScene;
		mLayerIndex = pLayer;
		mFont = pFont;
		this.mDistanceY = pDistanceY;
		this.mCount4PerPage = pCount4PerPage;
		
		mLimitedMinY = -(10 - mCount4PerPage) * mDistanceY;  
		mLimitedMaxY = 0;
		
		mLayer =new DynamicCapacityLayer();
		for (int i = 0;i< 10;i++){
			IHighScoreRecord pHighScoreRecord = this.createHighScoreRecord();
			// Unlike the other overload, rows here get no bar sprite; mScene and mLayerIndex serve
			// only to attach the layer.
			pHighScoreRecord.create(mLayer, String.valueOf(i + 1), px, py, this.mFont, globalHighScore.get(i));
			mHighScoreList.add(pHighScoreRecord);
			py += mDistanceY;
		}
		
		
		mScene.getLayer(mLayerIndex).addEntity(this.mLayer);

	}
	
	/**
	 * Row i is given rank i + 1 and entry i, so globalHighScore needs at least as many entries as
	 * there are rows.
	 */
	public void reloadGlobalHighScore(ArrayList<HighScore> globalHighScore) {
		for(int i = 0; i < mHighScoreList.size(); i++){
			mHighScoreList.get(i).update(String.valueOf(i + 1), globalHighScore.get(i));
		}
	}
	
	public void setColor(float pRed, float pGreen, float pBlue) {
		for(int i = 0; i < mHighScoreList.size(); i++){
			mHighScoreList.get(i).setColor(pRed, pGreen, pBlue);
		}
	}
	
	public void setScale(float pScale1, float pScale2) {
		for(int i = 0; i < mHighScoreList.size(); i++){
			mHighScoreList.get(i).setScale(pScale1, pScale2);
		}
	}
	
	public void setScale(float pScale) {
		for(int i = 0; i < mHighScoreList.size(); i++){
			mHighScoreList.get(i).setScale(pScale);
		}
	}
	
	public void setVisible(boolean pVisible){
		if(this.mLayer != null) this.mLayer.setVisible(pVisible);
	}
	
	public void checkMove(float pDistanceY){
		if(this.mLayer == null) return;
		
		// clamp the scroll so the list stays between mLimitedMinY and mLimitedMaxY
		float lOffsetY;
		// Example: with a total of -180, a limit of -200 and a drag of -50, the step is cut to -20
		// and the total ends at -200.
		if(mTotalOffsetY + pDistanceY < mLimitedMinY) {
			lOffsetY = mLimitedMinY - mTotalOffsetY;
			mTotalOffsetY += lOffsetY;
		}else if(mTotalOffsetY + pDistanceY > mLimitedMaxY){
			lOffsetY = mLimitedMaxY - mTotalOffsetY;
			mTotalOffsetY += lOffsetY;
		}else{
			lOffsetY = pDistanceY;
			mTotalOffsetY += lOffsetY;
		}
			
		int lCount = this.mLayer.getEntityCount();
		IEntity iEntity;
		ChangeableText lText;
		Sprite sprite;
		// Only ChangeableText and Sprite children are shifted, each relative to its current
		// position, so offsets add up over calls.
		for(int i = 0; i < lCount; i++){
			iEntity = this.mLayer.getEntity(i);
			if(iEntity != null){
				if(iEntity instanceof ChangeableText){
					lText = (ChangeableText) iEntity;
					lText.setPosition(lText.getX(), lText.getY() + lOffsetY);
				}else if(iEntity instanceof Sprite){
					sprite = (Sprite) iEntity;
					sprite.setPosition(sprite.getX(), sprite.getY() + lOffsetY);
				}
			}
		}
	}

}
