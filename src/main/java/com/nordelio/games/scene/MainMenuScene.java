/*
 * Builds the title screen once, when the scene is created: a full-screen background on the bottom
 * layer, then the title and the Play button on the middle layer, then the shared menu buttons from
 * MainMenuButtons on the top layer. Play hands control back to the activity by switching it to the
 * LEVEL_OPTION status. BACK only has an effect while the About panel is the open child scene.
 */
package com.nordelio.games.scene;

import android.view.KeyEvent;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.MainMenuButtons;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.scene.AboutScene;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Title screen: background, title, the Play button and the menu buttons.
 */
public class MainMenuScene extends F2FScene {

	private static final int LAYER_BACKGROUND = 0;
	private static final int LAYER_TITLE = 1;
	private static final int LAYER_BUTTONS = 2;

	private MainMenuButtons mMainMenuButtons;

	public MainMenuScene(F2FGameActivity pContext) {
		super(3, pContext);
		// loadScene runs inside the constructor, after super has been given pContext, so every
		// sprite exists as soon as the scene is constructed.
		loadScene();
	}

	@Override
	public void loadScene() {
		Sprite bg = new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT,
				mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_BACKGROUND.mKey));
		getLayer(LAYER_BACKGROUND).addEntity(bg);

		BaseSprite title = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE,
				mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_MAINMENU_TITLE.mKey), false);
		// The title is centred horizontally and its top sits at a tenth of the camera height, for
		// example y = 80 on a camera 800 high.
		title.setPosition((CommonConst.CAMERA_WIDTH - title.getWidth()) / 2, CommonConst.CAMERA_HEIGHT * 0.1f);
		getLayer(LAYER_TITLE).addEntity(title);

		// Play: on to the choice of mode
		BaseSprite play = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE,
				mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.BUTTON_STARTGAME.mKey), false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The button acts only when the finger is lifted, so pressing and sliding off
				// changes nothing until release.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
				}
				// True is returned for every action, so the down and move events also count as
				// handled by the button.
				return true;
			}
		};
		// Play is centred in the space below the title, so the title must be placed first: with a
		// camera 800 high, a title at y 80 that is 200 high and a button 100 high, y = 280 + (800
		// - 280 - 100) / 2 = 490.
		play.setPosition((CommonConst.CAMERA_WIDTH - play.getWidth()) / 2,
				title.getY() + title.getHeight() + (CommonConst.CAMERA_HEIGHT - title.getY() - title.getHeight() - play.getHeight()) / 2);
		getLayer(LAYER_TITLE).addEntity(play);
		// Without this registration the scene never passes touches to the button, and
		// onAreaTouched would not run.
		registerTouchArea(play);

		// The menu buttons go on the top layer, and the object is kept so other code can reach it
		// through getMainMenuButtons.
		mMainMenuButtons = new MainMenuButtons(mContext, this, LAYER_BUTTONS);
		mMainMenuButtons.createButtons();
	}

	public MainMenuButtons getMainMenuButtons() {
		return mMainMenuButtons;
	}

	/** BACK while a child scene is open: the About panel slides out, dialogs ignore it */
	@Override
	public void onKeyDown(int keyCode) {
		// instanceof is false for a null child, so BACK with no child scene open does nothing
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK && getChildScene() instanceof AboutScene) {
			((AboutScene) getChildScene()).showAboutSceneMoveAnimation(false);
		}
	}
}
