/*
 * Shows the loading screen, which takes one of two layouts depending on the shared
 * PortConst.enablePromotion flag. One layout is a promotion picture with a tappable link sprite,
 * placed as a percentage of the camera size. The other is a background plus a "loading" text
 * sprite and an optional random tip. Every sprite is laid out from the camera's minimum corner and
 * scaled by the inverse of the SmoothCamera zoom. When the scene is built for a resume, the first
 * completed draw resumes and reloads the engine's fonts and textures once.
 */
package com.nordelio.games.common.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.MathUtils;

public class LoadingScene extends F2FScene {
	/**
	 * Cleared by the first tap on the promotion link, so the analytics event and the download
	 * start only once per scene.
	 */
	public boolean enableTouch = true;
	/**
	 * Inverse of the camera zoom, so a zoom factor of 2 gives 0.5 and sprites are shrunk to fit
	 * the zoomed view.
	 */
	public float scaleValue = 1.0f;
	/**
	 * Set only by the non-promotion layout, as is loadTxtSprite; updateLoadSpritePostion needs
	 * both.
	 */
	public Sprite loadSprite;
	public Sprite loadTxtSprite;
	/**
	 * Set by the two-argument constructor before loadScene runs, so loadScene can skip the tip and
	 * onDrawFinsh can reload resources.
	 */
	public boolean isResume = false;
	public LoadingScene(F2FGameActivity pContext) {
		super(1, pContext);
		// The engine's camera must be a SmoothCamera, or this cast throws ClassCastException.
		scaleValue = 1.0f / ((SmoothCamera)mContext.getEngine().getCamera()).getZoomFactor();
		loadScene();
		enableSceneTouch();
		setTouchAreaBindingEnabled(true);
	}
	public LoadingScene(F2FGameActivity pContext ,boolean pIsResume) {
		super(1, pContext);
		scaleValue = 1.0f / ((SmoothCamera)mContext.getEngine().getCamera()).getZoomFactor();
		isResume = pIsResume;
		loadScene();
		enableSceneTouch();
		setTouchAreaBindingEnabled(true);
	}
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Every touch on the scene is reported as handled.
		return true;
	}
	@Override
	public void onDrawFinsh() {
		if (isResume) {
			// The flag is cleared before the reload so that later draws do not repeat it.
			isResume = false;
			Runnable thread = new Runnable() {
				@Override
				public void run() {
					mContext.getEngine().getFontManager().resume();
					mContext.getEngine().getTextureManager().resume();
					mContext.getEngine().getTextureManager().reloadTextures();				
					mContext.getEngine().getFontManager().reloadFonts();
				}
			};
			// run() is called directly, so the resume and reload happen synchronously on the
			// thread that reports the finished draw; no new thread is started.
			thread.run();
		}
		
	}
	@Override
	public void loadScene() {
		// The camera's minimum corner is the origin for all sprites, so the screen covers the view
		// wherever the camera has scrolled.
		final float camX = mContext.getEngine().getCamera().getMinX();
		final float camY = mContext.getEngine().getCamera().getMinY();
		if (PortConst.enablePromotion) {
			TextureRegion mBackgroudTextureRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BG.mKey);
			float px = CommonConst.CAMERA_WIDTH;
			float py = CommonConst.CAMERA_HEIGHT;
			
			// This local sprite shadows the loadSprite field, so the field stays null on the
			// promotion path.
			Sprite loadSprite = new Sprite(camX, camY, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT,
					mBackgroudTextureRegion);
			getTopLayer().addEntity(loadSprite);
			
			TextureRegion linkPic = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_LINKPIC.mKey); 
			float picW = linkPic.getWidth() * CommonConst.RALE_SAMALL_VALUE;
			float picH = linkPic.getHeight() * CommonConst.RALE_SAMALL_VALUE;
			final int promotionIndex = mContext.promotionHandler.mGamePromotionIndex;
			// The stored X is a percentage of the camera width, and half the picture width is
			// subtracted so that point becomes the picture's centre; with 50, a width of 800 and
			// picW 100, linkPX is 400 - 50 + camX = 350 + camX.
			float linkPX = (mContext.promotionHandler.promationInfo.get(promotionIndex).promationActionPicPX * px) / 100
							+ camX - picW / 2;
			
			float linkPY = (mContext.promotionHandler.promationInfo.get(promotionIndex).promationActionPicPY * py) / 100
							+ camY - picH / 2;
			
			Sprite loadLinkSprite = new Sprite (linkPX, linkPY, picW, picH, linkPic) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					if (enableTouch) {
						enableTouch = false;
						setVisible(false);
						Utils.writeCommonGoogleAnalytics(mContext, "Promotion", "/Promotion/"+mContext.promotionHandler.promationInfo.get(promotionIndex).packageName+"/FromLoadingScene");
						mContext.promotionHandler.downLoadGameApk(promotionIndex, mContext);
					}
					// Returning false reports the touch as not consumed by this area.
					return false;
				}
			
			};
			
			if (mContext.promotionHandler.promationInfo.get(promotionIndex).promationType == CommonConst.PROMATION_TYPE.ZOOM) {
				// For ZOOM promotions the action info must hold at least two comma-separated
				// numbers, a start and an end scale; otherwise parsing or indexing throws.
				String[] l_info = mContext.promotionHandler.promationInfo.get(promotionIndex).promationActionInfo.split(Const.SEPARATOR_ITEM_COMMA);
				float f_from = Float.parseFloat(l_info[0]);
				float f_to = Float.parseFloat(l_info[1]);
				// The link loops forever, scaling from f_from to f_to and back, each half taking
				// BTN_SCALE_TIME.
				loadLinkSprite.addShapeModifier(new LoopShapeModifier (new SequenceShapeModifier(new ScaleModifier(Const.BTN_SCALE_TIME,f_from,f_to),new ScaleModifier(Const.BTN_SCALE_TIME,f_to,f_from))));
			}
			
			float cX = loadLinkSprite.getX() + picW/2;
			float cY = loadLinkSprite.getY() + picH/2;
			
			getTopLayer().addEntity(loadLinkSprite);
			getTopLayer().registerTouchArea(loadLinkSprite);
		} else {
			TextureRegion mBackgroudTextureRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.LOADING_BG.mKey);
			loadSprite = new Sprite(camX, camY, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT,
					mBackgroudTextureRegion);
			// Scaling about the top-left corner keeps the sprite anchored at the camera origin
			// while it shrinks.
			loadSprite.setScaleCenter(0, 0);
			loadSprite.setScale(scaleValue);
			getTopLayer().addEntity(loadSprite);
			TextureRegion mTextTextureRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.LOADING_TEXT.mKey);
			// The text is placed in the bottom-right corner with a margin of 12 by 15 units, both
			// scaled by RALE_SAMALL_VALUE like the sprite size.
			float pX = CommonConst.CAMERA_WIDTH + camX
						- mTextTextureRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE 
						- 12 * CommonConst.RALE_SAMALL_VALUE;

			float pY = CommonConst.CAMERA_HEIGHT + camY
						- mTextTextureRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE
						- 15 * CommonConst.RALE_SAMALL_VALUE;
			if (Const.isCustomLoading) {
				// Custom loading centres the text on a point at the fraction Const.loadTextPX of
				// both the width and the height; the same constant serves both axes.
				pX = CommonConst.CAMERA_WIDTH * Const.loadTextPX * scaleValue + camX - mTextTextureRegion.getWidth() * scaleValue * CommonConst.RALE_SAMALL_VALUE / 2;
				pY = CommonConst.CAMERA_HEIGHT * Const.loadTextPX * scaleValue + camY - mTextTextureRegion.getHeight() * scaleValue * CommonConst.RALE_SAMALL_VALUE / 2;
			}
			loadTxtSprite = new Sprite(pX, pY ,
					mTextTextureRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE,
					mTextTextureRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE,
					mTextTextureRegion);
			loadTxtSprite.setScaleCenter(0, 0);
			loadTxtSprite.setScale(scaleValue);
			getTopLayer().addEntity(loadTxtSprite);
			
			// Random tip shown near the bottom of the screen
			if (!isResume && Const.enableLoadingTips && 0 < Const.LOADING_TIPS_STR_ID.length) {
				// The random index is inclusive at both ends, which covers every tip id.
				int strRandom = MathUtils.random(0, Const.LOADING_TIPS_STR_ID.length - 1);
				String tip = mContext.getResources().getString(Const.LOADING_TIPS_STR_ID[strRandom]);
				
				
				Font font = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
				
				// Tip lines are wrapped to 150 units narrower than the background before the Text
				// is built, so the measured width used for centring is the wrapped width.
				float width = loadSprite.getWidth() - 150;
				tip = Utils.getSplitString(width, font, tip);
				
				Text tips = new Text(0, 0, font, tip, HorizontalAlign.CENTER);
				// The tip is centred horizontally and sits LOADING_Y_OFFSET scaled units above the
				// bottom edge; this position does not add the camera offset.
				tips.setPosition((CommonConst.CAMERA_WIDTH - tips.getWidth()) / 2, CommonConst.CAMERA_HEIGHT - Const.LOADING_Y_OFFSET  * CommonConst.RALE_SAMALL_VALUE);
				getTopLayer().addEntity(tips);
			} 
		}
	}
	
	/**
	 * Re-anchors the background and text to the camera's current minimum corner after the camera
	 * moves. It uses the text's scaled size and the zoom-scaled camera size, so the text stays in
	 * the corner of the zoomed view.
	 */
	public void updateLoadSpritePostion() {
		final float camX = mContext.getEngine().getCamera().getMinX();
		final float camY = mContext.getEngine().getCamera().getMinY();
		loadSprite.setPosition(camX, camY);
		// Margins are multiplied by scaleValue too; at zoom 2, a 12-unit margin times
		// RALE_SAMALL_VALUE is halved.
		float pX = CommonConst.CAMERA_WIDTH * scaleValue + camX - loadTxtSprite.getWidthScaled() - 12 * CommonConst.RALE_SAMALL_VALUE * scaleValue;
		float pY = CommonConst.CAMERA_HEIGHT * scaleValue + camY - loadTxtSprite.getHeightScaled() - 15 * CommonConst.RALE_SAMALL_VALUE * scaleValue;
		if (Const.isCustomLoading) {
			pX = CommonConst.CAMERA_WIDTH * Const.loadTextPX * scaleValue + camX - loadTxtSprite.getWidthScaled() / 2;
			pY = CommonConst.CAMERA_HEIGHT  * Const.loadTextPX * scaleValue + camY - loadTxtSprite.getHeightScaled() / 2;
		}
		loadTxtSprite.setPosition(pX, pY);
	}
}
