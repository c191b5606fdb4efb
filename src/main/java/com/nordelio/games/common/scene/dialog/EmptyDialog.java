/*
 * Camera scene whose only content is a camera-sized rectangle tinted with CommonConst.GrayColor on
 * layer 0; the background is off, so the scene behind stays visible.
 */
package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;

public class EmptyDialog extends CameraScene {
	private Rectangle mSpriteOutsideIndistinctLayer;
	float mDistanceY = 30f;
	/**
	 * layerCount must be at least 1, because loadScene adds to layer 0.
	 */
	public EmptyDialog(int layerCount, Camera camera) {
		super(layerCount,camera);
		loadScene();
	}

	public void loadScene() {
		/******outside dirty layer are********/
		float cx = 0;
		float cy = 0;
		float cw = CommonConst.CAMERA_WIDTH;
		float ch = CommonConst.CAMERA_HEIGHT;
		mSpriteOutsideIndistinctLayer = new Rectangle(cx, cy, cw, ch);
		mSpriteOutsideIndistinctLayer.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green, CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
		getLayer(0).addEntity(mSpriteOutsideIndistinctLayer);
		
		this.setBackgroundEnabled(false);
	}
}
