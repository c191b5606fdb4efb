/*
 * Static ladder sprite that passes its position, scale and texture to BaseSprite and keeps the
 * grid row and column it was given.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.base.BaseSprite;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class LadderSprite extends BaseSprite {
	
	//行
	public int mRow = 0;
	//列
	public int mColumn = 0 ;

	public LadderSprite(float px, float py,int mRow,int mColumn, float praleValue,
			TextureRegion textureRegion, boolean postionEnble) {
		super(px, py, praleValue, textureRegion, postionEnble);
		this.mRow = mRow;
		this.mColumn = mColumn;
	}

}
