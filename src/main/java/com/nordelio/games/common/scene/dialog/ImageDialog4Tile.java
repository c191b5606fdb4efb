/*
 * Shows a series of help pages, one tile of a tiled texture each, in a child camera scene, and
 * moves one tile forward per tap anywhere on a gray full-screen overlay. The overlay is on layer 0
 * and the centred image on layer 1. Each ACTION_DOWN on the overlay calls setCurrentHelp(false).
 * Once the tap count reaches mPageCount, it clears the engine scene's child scene, calls
 * onImageDialogCancelBtn on the game scene and goes back to tile 0 so the dialog can be shown
 * again.
 */
package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ImageDialog4Tile extends CameraScene {
	private Rectangle mSpriteOutsideIndistinctLayer;
	private AnimatedSprite mSpriteImage;

	private int index = 0;
	private int mPageCount;
	private F2FGameActivity mContext;
	
	/**
	 * pLayerCount must be at least 2, because loadScene adds entities to layers 0 and 1.
	 */
	public ImageDialog4Tile(int pLayerCount, Camera pCamera,
			F2FGameActivity pContext, TiledTextureRegion pTiledTextureRegion,
			int pPageCount) {
		super(pLayerCount, pCamera);
		this.mContext = pContext;
		this.mPageCount = pPageCount;
		index = 0;
		loadScene(pTiledTextureRegion);
		this.setBackgroundEnabled(false);
	}

	public void loadScene(TiledTextureRegion pTiledTextureRegion) {
		mSpriteOutsideIndistinctLayer = new Rectangle(0, 0,
				CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
					setCurrentHelp(false);
				// Returns true for every action, so the touch is consumed, but only ACTION_DOWN
				// moves the page on, so one tap turns exactly one page.
				return true;
			}
		};
		mSpriteOutsideIndistinctLayer.setColor(CommonConst.GrayColor.red,
				CommonConst.GrayColor.green, CommonConst.GrayColor.blue,
				CommonConst.GrayColor.alpha);
		this.getLayer(0).addEntity(
				mSpriteOutsideIndistinctLayer);
		this.registerTouchArea(mSpriteOutsideIndistinctLayer);
		// mSpriteImageHeigh holds the scaled tile width and is passed as the sprite's width, and
		// mSpriteImageWidth holds the scaled height; the sprite is centred on the camera.
		float mSpriteImageHeigh = pTiledTextureRegion.getTileWidth()* CommonConst.RALE_SAMALL_VALUE;
		float mSpriteImageWidth = pTiledTextureRegion.getTileHeight()* CommonConst.RALE_SAMALL_VALUE;
		float mSpriteImagePX = (CommonConst.CAMERA_WIDTH - mSpriteImageHeigh) / 2;
		float mSpriteImagePY = (CommonConst.CAMERA_HEIGHT - mSpriteImageWidth) / 2;

		mSpriteImage = new AnimatedSprite(mSpriteImagePX, mSpriteImagePY,
				mSpriteImageHeigh, mSpriteImageWidth, pTiledTextureRegion
						.clone());
		this.getLayer(1).addEntity(mSpriteImage);
		mSpriteImage.setCurrentTileIndex(0);
	}

	private void setCurrentHelp(boolean pisClose) {
		if (pisClose) {
			mContext.getEngine().getScene().clearChildScene();
			mContext.getmGameScene().onImageDialogCancelBtn();
			index = 0;
		} else {
			// With mPageCount 3, the first two taps show tiles 1 and 2; the third makes index 3,
			// which closes the dialog and rewinds to tile 0.
			index++;
			if (index >= mPageCount) {
				mContext.getEngine().getScene().clearChildScene();
				mContext.getmGameScene().onImageDialogCancelBtn();
				index = 0;
				mSpriteImage.setCurrentTileIndex(index);
			} else {
				mSpriteImage.setCurrentTileIndex(index);
			}
		}
	}
}
