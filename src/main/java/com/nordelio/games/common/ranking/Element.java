/*
 * Wraps an AndEngine ChangeableText so a ranking label can be placed, recoloured, rescaled and
 * rewritten. One of the create overloads must run first, because every other method uses the text
 * object it builds.
 */
package com.nordelio.games.common.ranking;

import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;

public class Element {

	private String mStr;
	private float mx, my;
	public ChangeableText mText;
	private Font mFont;
	private float mScale = 1.0f;

	public Element(float px, float py, Font pFont, String pStr) {
		this.mStr = pStr;
		this.mx = px;
		this.my = py;
		this.mFont = pFont;
	}

	public void create(DynamicCapacityLayer layer) {
        // The text is created with room for 20 characters, which bounds the strings later passed
        // to update.
        mText = new ChangeableText(mx, my, mFont, mStr, 20);
        layer.addEntity(mText);
	}

	public void create(Scene scene, int layerIndex) {
        mText = new ChangeableText(mx, my, mFont, mStr, 20);
        scene.getLayer(layerIndex).addEntity(mText);
	}

	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
		this.mText.setColor(pRed, pGreen, pBlue, pAlpha);
	}

	public void setColor(float pRed, float pGreen, float pBlue) {
		this.mText.setColor(pRed, pGreen, pBlue);
	}

	/**
	 * Reapplies the stored scale around the top-left corner after changing the text, so the label
	 * keeps the size last given to setScale.
	 */
	public void update(String pStr) {
		this.mText.setText(pStr);
		this.mText.setScaleCenter(0.0f, 0.0f);
		this.mText.setScale(mScale);
	}

	/**
	 * Moves the text by an offset from its current position rather than to absolute coordinates.
	 */
	public void setPosition(float offset_x, float offset_y) {
		this.mText.setPosition(mText.getX() + offset_x, mText.getY() + offset_y);
	}

	public void setVisible(boolean pVisible) {
		this.mText.setVisible(pVisible);
	}

	public void setScale(float pScale) {
		this.mText.setScaleCenter(0.0f, 0.0f);
		this.mText.setScale(pScale);
		this.mScale = pScale;
	}

}
