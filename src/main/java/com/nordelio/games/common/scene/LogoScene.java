/*
 * Shows the start-up logo sequence and then moves the activity to the promotion or main-menu
 * status. loadScene lists the partner logo assets into the shared PortConst.PARTERNERLOGO_PATH and
 * fades in the scene's own logo. The fade's finish listener either switches status directly or
 * sets a flag. Once that flag is set, a per-frame update handler runs updatePartnerLogo, which
 * shows each partner image for an equal share of PARTERNERLOGO_TIME. It does so by reloading each
 * asset into one shared texture, then switches status after the last image.
 */
package com.nordelio.games.common.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.res.PortConst;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.util.modifier.IModifier;

public class LogoScene extends F2FScene {
	
	/**
	 * Display time per partner image in milliseconds, compared against System.currentTimeMillis
	 * differences.
	 */
	private long mTime4PerImageDuration;
	private int mPartnerLogoCount;
	private TextureRegion mLogoTextureRegion;
	/**
	 * Single texture that each partner asset is loaded into in turn, so the existing sprite shows
	 * the new image without being rebuilt.
	 */
	private Texture mParterLogoTexture;
	private long lastTime = 0;
	private int mLogoIndex = 0;
	
	/**
	 * Set when the own-logo fade ends and partner logos exist; it gates the update handler and is
	 * cleared after the last partner logo.
	 */
	private boolean isReadyLoadParterLogo = false;
	private boolean isLoadParnterLogo = false;
	private boolean isCreatePartnerLogo = false;
	private boolean isFirstDraw = true;
	/**
	 * Becomes true on the third call of onDrawFinsh.
	 */
	public boolean isFinishDraw = false;	
	private int drawCount = 0;
	
	public LogoScene(F2FGameActivity pContext) {
		super(1, pContext);
		loadScene();
	}
	
	@Override
	public void loadScene() {
		mContext.commonResource.loadLogoTextures();
		// Stores full asset paths in shared static state, or null when listing fails.
		PortConst.PARTERNERLOGO_PATH = getAssetsFile("CommonResource/logo/partner");
		if (!PortConst.enableShowPartnerLogo || PortConst.PARTERNERLOGO_PATH == null || PortConst.PARTERNERLOGO_PATH.length <= 0) {
		} else {
			mPartnerLogoCount = PortConst.PARTERNERLOGO_PATH.length;
			// The total time is split evenly, so three logos and a total of 6000 give 2000 ms
			// each.
			mTime4PerImageDuration = PortConst.PARTERNERLOGO_TIME / PortConst.PARTERNERLOGO_PATH.length;
			mContext.commonResource.loadPartnerLogoTextures(PortConst.PARTERNERLOGO_PATH[0]);
			mLogoTextureRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.PARTERLOGO.mKey);
			mParterLogoTexture = mLogoTextureRegion.getTexture();
			isLoadParnterLogo = true;
		}
		setBackground(new ColorBackground(1.0f, 1.0f, 1.0f));
		TextureRegion mLogoTextureRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.LOGO_SELF.mKey);
		final float mCenterX = (CommonConst.CAMERA_WIDTH - mLogoTextureRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE) / 2;
		final float mCenterY = (CommonConst.CAMERA_HEIGHT - mLogoTextureRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE) / 2;
		Sprite logo = new Sprite(mCenterX, mCenterY,
				mLogoTextureRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE,
				mLogoTextureRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE,
				mLogoTextureRegion);
		logo.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The logo stays fully opaque for 3 s and then fades out over 2 s; the listener runs once
		// the whole sequence ends.
		logo.addShapeModifier(new SequenceShapeModifier
				(new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						if (isLoadParnterLogo) {
							isReadyLoadParterLogo = true;
						} else {
				        	changePage();
						}
					}
				}
				, new AlphaModifier(3, 1.0f, 1.0f)
				, new AlphaModifier(2, 1.0f, 0.0f))
				);
		getTopLayer().addEntity(logo);
		// Runs every frame, but does work only after the own logo has finished and while partner
		// logos remain.
		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if(isLoadParnterLogo && isReadyLoadParterLogo) {
					updatePartnerLogo();
				}
			}
		});
		lastTime = System.currentTimeMillis();
	}
	
	
    private void createPartnerLogo() {
		// Clearing the layer removes the scene's own logo before the partner image is added.
		getTopLayer().clear();
    	final float mCenterX = (CommonConst.CAMERA_WIDTH - mLogoTextureRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE) / 2;
		final float mCenterY = (CommonConst.CAMERA_HEIGHT - mLogoTextureRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE) / 2;
		Sprite mSpriteLogo = new Sprite(mCenterX, mCenterY,
				mLogoTextureRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE,
				mLogoTextureRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE,
				mLogoTextureRegion);
		// An image taller than it is wide is rotated a quarter turn, so it is shown in landscape.
		if(mSpriteLogo.getWidth() < mSpriteLogo.getHeight()) {
			mSpriteLogo.setRotation(-90);
		}
		mSpriteLogo.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		getTopLayer().addEntity(mSpriteLogo);
    }
    
    private void updatePartnerLogo() {
    	if (!isCreatePartnerLogo) {
    		createPartnerLogo();
    		isCreatePartnerLogo = true;
    		// The timer restarts here, so the first partner image gets its full duration from the
    		// moment it appears.
    		lastTime = System.currentTimeMillis();
    	}
		if (System.currentTimeMillis() - lastTime >= mTime4PerImageDuration) {
			// The index is zero-based; with three logos, the status change happens after index 2
			// has been shown for its duration.
			if (mLogoIndex >= mPartnerLogoCount - 1) { 
				changePage();
				isReadyLoadParterLogo = false;
			} else {
				++mLogoIndex;
				// The next asset is written at 0,0 into the same texture, while the region keeps
				// the size of the first image.
				TextureRegionFactory.createFromAsset(mParterLogoTexture, mContext, PortConst.PARTERNERLOGO_PATH[mLogoIndex], 0, 0);
				lastTime = System.currentTimeMillis();
			}
		}
	}
    
	/**
	 * Lists an assets folder and returns each entry prefixed with the folder path, such as
	 * "folder/name". When list throws IOException, null is returned.
	 */
	public String[] getAssetsFile(String pAssetsPath) {
		String[] fs = null;
        try {
        	fs = mContext.getResources().getAssets().list(pAssetsPath);
        	if(fs != null){
            	String[] fn = new String[fs.length];
            	for(int i = 0 ; i < fs.length; i++) {
            		fn[i] = pAssetsPath + "/" + fs[i];
            	}
            	return fn;
        	}
        } catch (IOException e) {
        }
        return fs;
	}
	
    public void changePage() {
    	if (PortConst.enableNewPomotion) {
    		mContext.writeChangeSceneRecord(F2FGameActivity.Status.LOGO, F2FGameActivity.Status.PROMOTION);//writeSceneLog
    		mContext.setStatus(F2FGameActivity.Status.PROMOTION);
    		// Clearing this shared flag makes later LoadingScene instances use the plain loading
    		// layout instead of the promotion one.
    		PortConst.enablePromotion = false;
    	} else {
    		mContext.writeChangeSceneRecord(F2FGameActivity.Status.LOGO, F2FGameActivity.Status.MAINMENU);//writeSceneLog
    		mContext.setStatus(F2FGameActivity.Status.MAINMENU);
    	}
    }
	@Override
	public void onDrawFinsh() {
		if (isFirstDraw) {
			// drawCount goes 0 to 1 on the first call and 1 to 2 on the second, so the flags
			// change on the third call.
			if (drawCount >= 2) {
				isFirstDraw = false;
				isFinishDraw = true;
			} else {
				drawCount ++;
			}
		}
	}
	
}
