/*
 * Extends AndEngine's Sprite with a move flag and a per-axis speed that callers set and read; this
 * class only stores them. Two constructors scale the size by praleValue and scale the position
 * only when pPostionEnble is true; the other passes its values through unchanged.
 */
package com.nordelio.games.common.base;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BaseSprite extends Sprite {
	/**
	 * Starts false in every constructor, while both speeds start at 0.
	 */
	protected boolean mEnableMove;
	protected float mspeedX;
	protected float mspeedY;
	
	public BaseSprite(float px, float py, float width, float height, float praleValue, 
    		TextureRegion textureRegion, boolean pPostionEnble) {
		super(pPostionEnble?(px*praleValue):px, pPostionEnble?(py*praleValue):py, 
    			width*praleValue, height*praleValue, textureRegion);
    	mEnableMove = false;
	}
    
    public BaseSprite(float px, float py,  float width, float height,
            TextureRegion pTextureRegion) {
    	super(px, py, width, height, pTextureRegion);
    	mEnableMove = false;
	}

    public BaseSprite(float px, float py, float praleValue, 
    		TextureRegion textureRegion, boolean pPostionEnble) {
    	// The size comes from the texture region; for example, an 80x40 region with praleValue 1.5
    	// gives 120x60.
    	super(pPostionEnble?(px*praleValue):px, pPostionEnble?(py*praleValue):py, 
    			textureRegion.getWidth()*praleValue, textureRegion.getHeight()*praleValue, textureRegion);
    	mEnableMove = false;
    }
    
    public void setMEnableMove(boolean pEnableMove){
    	this.mEnableMove = pEnableMove;
    }
    
    public boolean isMEnableMove(){
    	return this.mEnableMove;
    }

	public float getMspeedX() {
		return mspeedX;
	}

	public void setMspeedX(float mspeedX) {
		this.mspeedX = mspeedX;
	}

	public float getMspeedY() {
		return mspeedY;
	}

	public void setMspeedY(float mspeedY) {
		this.mspeedY = mspeedY;
	}

}
