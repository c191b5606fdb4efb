/*
 * Builds a modal dialog scene: a gray full-screen mask on layer 0, the background, title and
 * buttons on layer 1, and the text lines and button labels on layer 2, so labels draw over their
 * buttons. All layout happens once in the constructor, with sizes scaled by
 * CommonConst.RALE_SAMALL_VALUE and text stacked downward from the background's top. A button
 * press clears the child scene of the engine's current scene and then calls that scene's handler,
 * so the current scene must be an F2FScene.
 */
package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Text dialog over a scene: a title, lines of text (one font each) and an OK button,
 * plus a Cancel button when a second button picture is given.
 * OK / Cancel close it and call onTextDialogOKBtn / onTextDialogCancelBtn of the current scene.
 * A null button picture means the blank button.
 */
public class TextDialog extends CameraScene {

	private F2FGameActivity mContext;

	public TextDialog(int pLayerCount, Camera pCamera, String pTitle, String[] pText,
			Font pTitleFont, Font[] pTextFont, TextureRegion pTRButton1, TextureRegion pTRButton2,
			F2FGameActivity pContext) {
		super(pLayerCount, pCamera);
		// Set before loadScene, which reads textures and fonts through mContext.commonResource.
		this.mContext = pContext;
		loadScene(pTitle, pText, pTitleFont, pTextFont, pTRButton1, pTRButton2);
		setBackgroundEnabled(false);
	}

	private void loadScene(String pTitle, String[] pText, Font pTitleFont, Font[] pTextFont,
			TextureRegion pTRButton1, TextureRegion pTRButton2) {
		// gray mask over the whole screen
		Rectangle mask = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		mask.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green,
				CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
		getLayer(0).addEntity(mask);

		// dialog background, centred (above the ad banner when ads show)
		TextureRegion bgRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey);
		// The background is 1.25 times its scaled texture size, e.g. a 320x240 region at scale 1
		// becomes 400x300 and, on an 800x480 camera, is centred at (200, 90).
		float rectW = bgRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE * 1.25f;
		float rectH = bgRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE * 1.25f;
		float rectX = (CommonConst.CAMERA_WIDTH - rectW) / 2;
		float rectY = (CommonConst.CAMERA_HEIGHT - rectH) / 2;
		// When ads are on but ENABLE_SHOW_ADVIEW is false, the dialog is not centred; its bottom
		// sits 70 scaled units above the screen bottom.
		if (PortConst.enableAds && !CommonConst.ENABLE_SHOW_ADVIEW) {
			rectY = CommonConst.CAMERA_HEIGHT - rectH - 70 * CommonConst.RALE_SAMALL_VALUE;
		}
		getLayer(1).addEntity(new Sprite(rectX, rectY, rectW, rectH, bgRegion));

		// title
		Text title = new Text(0, 0, pTitleFont, pTitle);
		// textY is the running top edge for the next text; after the title it skips 50 scaled
		// units plus the title height.
		float textY = rectY + 22 * CommonConst.RALE_SAMALL_VALUE;
		title.setPosition(rectX + (rectW - title.getWidth()) / 2, textY);
		getLayer(1).addEntity(title);
		textY += 50 * CommonConst.RALE_SAMALL_VALUE + title.getHeight();

		// lines, wrapped to the dialog width and centred
		if (pText != null && pTextFont != null) {
			// Text and font are paired by index and the loop stops at the shorter array; a null
			// text or font skips the entry without taking vertical space.
			for (int i = 0; i < pText.length && i < pTextFont.length; i++) {
				if (pText[i] == null || pTextFont[i] == null) {
					continue;
				}
				// Wraps to the dialog width less 125 scaled units of margin; lineWidth, the widest
				// wrapped line, centres the block.
				String line = Utils.getAutoLine(pTextFont[i], pText[i],
						(int) (rectW - 125 * CommonConst.RALE_SAMALL_VALUE), false, 0);
				int lineWidth = Utils.getMaxCharacterLens(pTextFont[i], line);
				// With COMMON_STRING_SPLITE the original text is split again to 10 width-scaled
				// units under lineWidth, while the x position still comes from lineWidth.
				if (Const.COMMON_STRING_SPLITE) {
					line = Utils.getSplitString(lineWidth - 10 * CommonConst.CAMERA_SCALE_WIDTH, pTextFont[i], pText[i]);
				}
				Text text = new Text(rectX + (rectW - lineWidth) / 2, textY, pTextFont[i], line);
				getLayer(2).addEntity(text);
				textY += 20 * CommonConst.RALE_SAMALL_VALUE + text.getHeight();
			}
		}

		// buttons under the dialog: OK alone in the middle, or OK left and Cancel right
		TextureRegion okRegion = pTRButton1 != null ? pTRButton1
				: mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey);
		// Both buttons are 0.8 times the OK region's scaled size, even when the Cancel picture
		// differs.
		float btnW = okRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE * 0.8f;
		float btnH = okRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE * 0.8f;
		// Button tops sit on the background's bottom edge, so the buttons hang below the dialog.
		float btnY = rectY + rectH;
		if (pTRButton2 == null) {
			addButton(okRegion, rectX + (rectW - btnW) / 2, btnY, btnW, btnH, R.string.str_button_ok, true);
		} else {
			addButton(okRegion, rectX + 15 * CommonConst.RALE_SAMALL_VALUE, btnY, btnW, btnH, R.string.str_button_ok, true);
			addButton(pTRButton2, rectX + rectW - btnW - 15 * CommonConst.RALE_SAMALL_VALUE, btnY, btnW, btnH,
					R.string.str_button_cancel, false);
		}
	}

	private void addButton(TextureRegion pRegion, float pX, float pY, float pW, float pH, int pLabelId, final boolean pIsOK) {
		Sprite button = new Sprite(pX, pY, pW, pH, pRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only ACTION_DOWN acts, but returning true swallows every touch action on the
				// button.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					F2FScene scene = (F2FScene) mContext.getEngine().getScene();
					// The dialog is cleared before the handler runs, so a handler that opens
					// another child scene is not undone by this clear.
					scene.clearChildScene();
					if (pIsOK) {
						scene.onTextDialogOKBtn();
					} else {
						scene.onTextDialogCancelBtn();
					}
				}
				return true;
			}
		};
		getLayer(1).addEntity(button);
		registerTouchArea(button);

		// The label uses the DIALOG_CONTEXT font and is centred on the button.
		Font labelFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		Text label = new Text(0, 0, labelFont, mContext.getResources().getString(pLabelId));
		label.setPosition(pX + (pW - label.getWidth()) / 2, pY + (pH - label.getHeight()) / 2);
		getLayer(2).addEntity(label);
	}
}
