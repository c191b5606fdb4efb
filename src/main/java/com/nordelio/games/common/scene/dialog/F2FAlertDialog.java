/*
 * Shows a modal overlay on top of the current AndEngine scene. The overlay has a gray full-camera
 * backdrop, a dialog background, a centred title, a wrapped message and zero, one or two tappable
 * buttons. Callers pick the content either by a numeric type id, which setDialoginfo turns into
 * title, message, button count and labels, or by passing the text and a target F2FScene directly.
 * setDialogElements then builds every entity from those shared public fields, so the fields must
 * be filled before it runs. A tap on a button closes the child scene and either calls the target
 * scene's OK or cancel callback or switches on the type id to run a game, shop, SMS or exit
 * action.
 */
package com.nordelio.games.common.scene.dialog;

import static com.nordelio.games.common.CommonConst.RALE_SAMALL_VALUE;

import android.content.Intent;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.res.SMSConst;
import com.nordelio.games.common.res.ShopConst;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.store.activity.ShopActivity;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class F2FAlertDialog extends CameraScene {

	/**
	 * Number of buttons to lay out: 0 builds none, 1 builds a single right-aligned button, 2
	 * builds a left and a right button. Any other positive value builds only button 1,
	 * left-aligned, because only 1 and 2 get a second placement step.
	 */
	public int btnNum = 1;
	public String msgContent = "";
	public String titleName = "";
	public String btnName = "";
	public String btnName2 = "";
	public String btnName3 = "";
	
	/**
	 * The touch handlers read this field when the tap happens, not when the buttons are built. A
	 * later showDialog call with another type therefore changes what earlier-built buttons do.
	 */
	public int typeID = 0;
	//内容最大字符长度
	public int captionMaximum = 100;
	public int btnTxtMaximum = 10;
	
	/**
	 * Vertical gap, in unscaled units, between the bottom of the title and the top of the message;
	 * setDialogElements multiplies it by RALE_SAMALL_VALUE.
	 */
	public float mDistanceY = 50f;
	
	/**
	 * If either button label is longer than this many characters, both labels are scaled by
	 * btnTxtRale so they keep the same size. For example, a 10-character label with the default 8
	 * scales both labels to 0.85.
	 */
	public int maxBtnTxt = 8;
	public float btnTxtRale = 0.85f;
	/**
	 * The constructor and both type-based showDialog overloads recompute this from Const.btnRate.
	 * The five-argument showDialog does not, so it uses whatever value was last computed.
	 */
	public float btnRale = RALE_SAMALL_VALUE * 1;
	
	public F2FGameActivity mContext;
	
	/**
	 * Receives the OK/cancel callbacks when the dialog is shown through the five-argument
	 * showDialog. It is only assigned there and is never reset.
	 */
	public F2FScene mScene;
	
	/**
	 * Per-frame durations in milliseconds for the two-frame loops of animated custom buttons:
	 * tiles 2 to 3 for button 1 and tiles 0 to 1 for button 2.
	 */
	long[] playTime = { 250, 250 };
	
	public F2FAlertDialog(F2FGameActivity context) {
		// A CameraScene with a single layer, which is the layer getTopLayer returns for every
		// entity added later.
		super(1, context.getEngine().getCamera());
		
		btnRale = RALE_SAMALL_VALUE * Const.btnRate;
		
		mContext = context;
	}
	
	/**
	 * The order matters: setDialoginfo must fill the fields before setDialogElements reads them.
	 * Disabling the background lets the scene underneath stay visible behind the gray overlay.
	 */
	public void showDialog(int typeID) {		
		this.typeID = typeID;
		
		// setDialoginfo leaves msgContent alone for type 100 and for types it has no case for, so
		// those types show the message left by the previous call.
		btnRale = RALE_SAMALL_VALUE * Const.btnRate;
		
		setDialoginfo(this.typeID);
		
		setBackgroundEnabled(false);
		
		setDialogElements(true);
	}
	
	/**
	 * The message is stored before setDialoginfo runs, so it survives only for type 100 and for
	 * unlisted types. For example, showDialog(100, "Saved") shows "Saved" with one Yes button,
	 * while showDialog(2, "Saved") replaces the text with the pass-level message.
	 */
	public void showDialog(int typeID, String msgContext) {

		this.typeID = typeID;
		
		btnRale = RALE_SAMALL_VALUE * Const.btnRate;
		
		this.msgContent = msgContext;
		
		setDialoginfo(this.typeID);
		
		setBackgroundEnabled(false);
		
		setDialogElements(true);
	}
	
	/**
	 * Skips setDialoginfo completely: title is fixed to the tips string, typeID keeps its old
	 * value, and passing false to setDialogElements routes taps to scene's onTextDialogOKBtn or
	 * onTextDialogCancelBtn.
	 */
	public void showDialog(String msg, F2FScene scene, int currentBtnNum, String btn1, String btn2) {
		msgContent = msg;
		btnName = btn1;
		btnName2 = btn2;
		
		btnNum = currentBtnNum;
		mScene = scene;
		
		titleName = mContext.getResources().getString(R.string.game_title_tips);
		
		setBackgroundEnabled(false);
		
		setDialogElements(false);
	}
	
	/**
	 * @param pIsShowByType  是否按类型显示
	 */
	public void setDialogElements(boolean pIsShowByType) {
		
		// Declared before the branches so the btnNum == 1 step below can move button 1 after it is
		// built. Only one of btn1Spr and btnAnimateSpr1 is created, chosen by
		// Const.isAnimateCustomBtn.
		ChangeableText btn1Txt = null;
		BaseSprite btn1Spr = null;
		BaseAnimatedSprite btnAnimateSpr1 = null;
		
		/** 标题文字使用的字体 */
		Font mFontTextDialogTitle = ((F2FGameActivity)mContext).commonResource
				.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey);
		
		/** 内容文字使用的字体 */
		Font mFontCaption = ((F2FGameActivity)mContext).commonResource
				.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		
		/**
		 * 背景灰色计算
		 */
		Rectangle backRect = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH,
				CommonConst.CAMERA_HEIGHT);
		// The gray rectangle is added first so it draws beneath the dialog. It is not registered
		// as a touch area, so it reacts to no taps.
		backRect.setColor(CommonConst.GrayColor.red,
				CommonConst.GrayColor.green, CommonConst.GrayColor.blue,
				CommonConst.GrayColor.alpha);
		this.getTopLayer().addEntity(backRect);

		/**
		 * 对话框背景
		 */
		BaseSprite backgroudSpr = new BaseSprite(
				0,
				0,
				1.25f * RALE_SAMALL_VALUE,
				((F2FGameActivity) mContext).commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey)
						.clone(), false);

		float backgroudSprWidth = backgroudSpr.getWidth();
		float backgroudSprHeight = backgroudSpr.getHeight();
		
		// Centres the dialog on the camera. For example, an 800x480 camera with a 500x300
		// background gives PX = 150 and PY = 90.
		float backgroudSprPX = (CommonConst.CAMERA_WIDTH - backgroudSprWidth) / 2;
		float backgroudSprPY = (CommonConst.CAMERA_HEIGHT - backgroudSprHeight) / 2;
		
		// 如果开启广告
		if (PortConst.enableAds && !CommonConst.ENABLE_SHOW_ADVIEW) {
			// Buttons are later placed at PY + height + btnDistanceDialogValue *
			// RALE_SAMALL_VALUE. Solving this formula puts the top of the button row exactly 70
			// scaled units above the bottom of the screen, which leaves room below it.
			backgroudSprPY = CommonConst.CAMERA_HEIGHT - backgroudSprHeight
					- (70f * RALE_SAMALL_VALUE)
					- (Const.btnDistanceDialogValue * RALE_SAMALL_VALUE);
		}

		backgroudSpr.setPosition(backgroudSprPX, backgroudSprPY);

		this.getTopLayer().addEntity(backgroudSpr);

		/**
		 * 计算标题文字位置
		 */
		ChangeableText titleTxt = new ChangeableText(0, 0, mFontTextDialogTitle, titleName);
		// Title is centred on the dialog's middle (PX + width / 2 minus half the title width) and
		// sits 22 scaled units below the dialog's top edge.
		float text_x = backgroudSprWidth / 2 + backgroudSprPX - titleTxt.getWidth()/ 2;
		float text_y = backgroudSprPY + (22f) * RALE_SAMALL_VALUE;

		titleTxt.setPosition(text_x, text_y);

		this.getTopLayer().addEntity(titleTxt);

		/**
		 * 计算标题内容位置
		 */
		String txtMsg = Utils.getOmissionString(msgContent, captionMaximum);

		//自动换行
		txtMsg = Utils.getAutoLine(mFontCaption, txtMsg, (int)(backgroudSprWidth - 125f * RALE_SAMALL_VALUE), false, 0);
		
		// The wrapped block is centred horizontally using the width that getMaxCharacterLens
		// returns for the wrapped text.
		int textWidth = Utils.getMaxCharacterLens(mFontCaption, txtMsg);
		text_x = backgroudSprPX + (backgroudSprWidth - textWidth) / 2;
		
		// 调整内容位置
		text_y += mDistanceY * RALE_SAMALL_VALUE + titleTxt.getHeight();
		
		// The last argument sets how many characters this text can hold. Here it comes from the
		// font's pixel width of the message padded with eight extra characters.
		ChangeableText captionTxt = new ChangeableText(text_x, text_y, mFontCaption, txtMsg,  mFontCaption.getStringWidth(txtMsg + "00000000"));
		this.getTopLayer().addEntity(captionTxt);
		
		/**
		 * 按钮1  贴图
		 */
		TextureRegion btn1Region = ((F2FGameActivity) mContext).commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey).clone();
		
		// Both buttons default to the blank button art, each from its own clone. When
		// Const.isCustomDialog is set, the custom textures replace them.
		TextureRegion btn2Region = ((F2FGameActivity) mContext).commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey).clone();
		
		// 自定义对话框按钮使用贴图
		TiledTextureRegion customBtnRegion1 = null;
		TiledTextureRegion customBtnRegion2 = null;
		
		/**
		 * 自定义对话框按钮
		 */
		if (Const.isCustomDialog) {
			// Animated custom buttons take their art from tiled regions. In that case the plain
			// button regions above are left unused.
			if (Const.isAnimateCustomBtn) {
				customBtnRegion1 = ((F2FGameActivity) mContext).commonResource
						.getTiledTextureRegionByKey(CommonResource.TILEDTURE.GAME_CUSTOM_BTN.mKey)
						.clone();
				
				customBtnRegion2 = ((F2FGameActivity) mContext).commonResource
						.getTiledTextureRegionByKey(CommonResource.TILEDTURE.GAME_CUSTOM_BTN.mKey)
						.clone();
			} else {
				btn1Region = ((F2FGameActivity) mContext).commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.GAME_CUSTOM_BTN1.mKey).clone();
				
				btn2Region = ((F2FGameActivity) mContext).commonResource
						.getTextureRegionByKey(CommonResource.TEXTURE.GAME_CUSTOM_BTN2.mKey).clone();
			}
		}
		
		// With btnNum 0 (type 19) no button is built and no touch area is registered, so nothing
		// in this dialog can close it.
		if (btnNum > 0) {
			if (!Const.isAnimateCustomBtn) {
				btn1Spr = new BaseSprite(0, 0, btnRale,
						btn1Region, false) {
	
					// Acts only on ACTION_DOWN, but returns true for every action, so moves and
					// releases over the button are consumed too.
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
							onBtn1(typeID, pIsShowByType);
						}
						return true;
					}
				};
	
				// Button 1 starts in the left slot, 15 scaled units in from the dialog's left edge
				// and btnDistanceDialogValue scaled units below its bottom edge.
				float btn1PX = backgroudSprPX + 15f * RALE_SAMALL_VALUE;
				float btn1PY = backgroudSprPY + backgroudSprHeight + Const.btnDistanceDialogValue * RALE_SAMALL_VALUE;
	
				btn1Spr.setPosition(btn1PX, btn1PY);
	
				this.registerTouchArea(btn1Spr);
				this.getTopLayer().addEntity(btn1Spr);
	
				btn1Txt = new ChangeableText(0, 0,
						mFontCaption, btnName);
	
				// Centres the label in the button. For example, a 200x60 button at (165, 400) with
				// an 80x20 label puts the label at (225, 420).
				float btn1TxtPX = btn1PX + (btn1Spr.getWidth() - btn1Txt.getWidth()) / 2;
				float btn1TxtPY = btn1PY + (btn1Spr.getHeight() - btn1Txt.getHeight()) / 2;
	
				if (btnName.length() > maxBtnTxt || btnName2.length() > maxBtnTxt) {
					btn1Txt.setScale(btnTxtRale);
				}
				btn1Txt.setPosition(btn1TxtPX, btn1TxtPY);
				
				// With custom art and isShowCustomBtnText false, the label is still built and
				// added but hidden.
				if (Const.isCustomDialog && !Const.isShowCustomBtnText) {
					btn1Txt.setVisible(false);
				}
				
				this.getTopLayer().addEntity(btn1Txt);
			} else {
				btnAnimateSpr1 = new BaseAnimatedSprite(0, 0, btnRale, customBtnRegion1, false) {
					
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
							onBtn1(typeID, pIsShowByType);
						}
						return true;
					}
				};

				float btn1PX = backgroudSprPX + 15f * RALE_SAMALL_VALUE;
				float btn1PY = backgroudSprPY + backgroudSprHeight + Const.btnDistanceDialogValue * RALE_SAMALL_VALUE;

				// Loops tiles 2 and 3 of the tiled region, 250 ms each.
				btnAnimateSpr1.animate(playTime, 2, 3, true);
				
				btnAnimateSpr1.setPosition(btn1PX, btn1PY);

				this.registerTouchArea(btnAnimateSpr1);
				this.getTopLayer().addEntity(btnAnimateSpr1);

				btn1Txt = new ChangeableText(0, 0,
						mFontCaption, btnName);
	
				float btn1TxtPX = btn1PX + (btnAnimateSpr1.getWidth() - btn1Txt.getWidth()) / 2;
				float btn1TxtPY = btn1PY + (btnAnimateSpr1.getHeight() - btn1Txt.getHeight()) / 2;
	
				if (btnName.length() > maxBtnTxt || btnName2.length() > maxBtnTxt) {
					btn1Txt.setScale(btnTxtRale);
				}
				btn1Txt.setPosition(btn1TxtPX, btn1TxtPY);
				
				if (Const.isCustomDialog && !Const.isShowCustomBtnText) {
					btn1Txt.setVisible(false);
				}
				
				this.getTopLayer().addEntity(btn1Txt);
			}
		}
		
		// A single button is moved from the left slot to the right slot. btn1Spr or btnAnimateSpr1
		// is non-null here because btnNum > 0 ran the same isAnimateCustomBtn branch.
		if (btnNum == 1) {
			if (!Const.isAnimateCustomBtn) {
				// Right slot: dialog right edge minus button width minus 15 scaled units. For
				// example, 150 + 500 − 200 − 15 = 435 at scale 1.
				float btn1PX = backgroudSprPX + backgroudSprWidth - btn1Spr.getWidth() - 15f * RALE_SAMALL_VALUE;
				float btn1PY = backgroudSprPY + backgroudSprHeight + Const.btnDistanceDialogValue * RALE_SAMALL_VALUE;
				
				btn1Spr.setPosition(btn1PX, btn1PY);
				
				// The label has to be centred again because its button moved.
				float btn1TxtPX = btn1PX + (btn1Spr.getWidth() - btn1Txt.getWidth()) / 2;
				float btn1TxtPY = btn1PY + (btn1Spr.getHeight() - btn1Txt.getHeight()) / 2;
	
				btn1Txt.setPosition(btn1TxtPX, btn1TxtPY);
			} else {
				float btn1PX = backgroudSprPX + backgroudSprWidth - btnAnimateSpr1.getWidth() - 15f * RALE_SAMALL_VALUE;
				float btn1PY = backgroudSprPY + backgroudSprHeight + Const.btnDistanceDialogValue * RALE_SAMALL_VALUE;
				
				btnAnimateSpr1.setPosition(btn1PX, btn1PY);
				
				float btn1TxtPX = btn1PX + (btnAnimateSpr1.getWidth() - btn1Txt.getWidth()) / 2;
				float btn1TxtPY = btn1PY + (btnAnimateSpr1.getHeight() - btn1Txt.getHeight()) / 2;
	
				btn1Txt.setPosition(btn1TxtPX, btn1TxtPY);
			}
		} else if(btnNum == 2) {
			// Two buttons: button 1 stays in the left slot, and button 2 goes to the right slot
			// using the same formula as a single button.
			if (!Const.isAnimateCustomBtn) {
				BaseSprite btn2Spr = new BaseSprite(0, 0, btnRale,
						btn2Region, false) {
	
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
							onBtn2(typeID, pIsShowByType);
						}
						return true;
					}
				};
	
				float btn2PX = backgroudSprPX + backgroudSprWidth - btn2Spr.getWidth() - 15f * RALE_SAMALL_VALUE;
				float btn2PY = backgroudSprPY + backgroudSprHeight + Const.btnDistanceDialogValue * RALE_SAMALL_VALUE;
	
				btn2Spr.setPosition(btn2PX, btn2PY);
	
				this.registerTouchArea(btn2Spr);
				this.getTopLayer().addEntity(btn2Spr);
	
				ChangeableText btn2Txt = new ChangeableText(0, 0,
						mFontCaption, btnName2);
	
				float btn2TxtPX = btn2PX + (btn2Spr.getWidth() - btn2Txt.getWidth()) / 2;
				float btn2TxtPY = btn2PY + (btn2Spr.getHeight() - btn2Txt.getHeight()) / 2;
	
				btn2Txt.setPosition(btn2TxtPX, btn2TxtPY);
				// Uses the same rule as button 1, so both labels are scaled or neither is.
				if (btnName2.length() > maxBtnTxt || btnName.length() > maxBtnTxt) {
					btn2Txt.setScale(btnTxtRale);
				}
				
				if (Const.isCustomDialog && !Const.isShowCustomBtnText) {
					btn2Txt.setVisible(false);
				}
				
				this.getTopLayer().addEntity(btn2Txt);
			} else {
				BaseAnimatedSprite btnAnimateSpr2 = new BaseAnimatedSprite(0, 0, btnRale,
						customBtnRegion2, false) {
	
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
							onBtn2(typeID, pIsShowByType);
						}
						return true;
					}
				};
	
				float btn2PX = backgroudSprPX + backgroudSprWidth - btnAnimateSpr2.getWidth() - 15f * RALE_SAMALL_VALUE;
				float btn2PY = backgroudSprPY + backgroudSprHeight + Const.btnDistanceDialogValue * RALE_SAMALL_VALUE;
	
				btnAnimateSpr2.setPosition(btn2PX, btn2PY);
				
				// Button 2 loops tiles 0 and 1, so the two animated buttons show different frames
				// of the same tiled art.
				btnAnimateSpr2.animate(playTime, 0, 1, true);
				
				this.registerTouchArea(btnAnimateSpr2);
				this.getTopLayer().addEntity(btnAnimateSpr2);
	
				ChangeableText btn2Txt = new ChangeableText(0, 0,
						mFontCaption, btnName2);
	
				float btn2TxtPX = btn2PX + (btnAnimateSpr2.getWidth() - btn2Txt.getWidth()) / 2;
				float btn2TxtPY = btn2PY + (btnAnimateSpr2.getHeight() - btn2Txt.getHeight()) / 2;
	
				btn2Txt.setPosition(btn2TxtPX, btn2TxtPY);
				if (btnName2.length() > maxBtnTxt || btnName.length() > maxBtnTxt) {
					btn2Txt.setScale(btnTxtRale);
				}
				
				if (Const.isCustomDialog && !Const.isShowCustomBtnText) {
					btn2Txt.setVisible(false);
				}
				
				this.getTopLayer().addEntity(btn2Txt);
			}
		}
	}

	/**
	 * Resets the title to the tips string for every type except 15. Types with no case (such as 3,
	 * 6, 7, 21) leave the button count, labels and message from the previous call untouched.
	 */
	public void setDialoginfo(int type) {
		titleName = mContext.getResources().getString(R.string.game_title_tips);
		
		switch (type) {
		// The message joins five resource strings, replacing the literal "%d" in each with fixed
		// counts 10, 5, 1 and 1; only the second piece is trimmed.
		case 0:
			btnNum = 1;
			btnName = mContext.getResources().getString(
					R.string.F2FAlertDialog_Btn_Back);
			
			btnName2 = "";
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(
					R.string.F2FAlertDialog_FIRST_PLAY_MSG);
			
			msgContent += "  " + mContext.getResources().getString(
					R.string.F2FAlertDialog_FIRST_PLAY_MSG_F2F_GOLD).replace("%d", String.valueOf(10)).trim();
			
			msgContent += ",  " + mContext.getResources().getString(
					R.string.F2FAlertDialog_FIRST_PLAY_MSG_F2F_MONNEY).replace("%d", String.valueOf(5));
			
			//添加减速杖
			msgContent += ",  " + mContext.getResources().getString(
					R.string.F2FAlertDialog_FIRST_PLAY_MSG_F2F_DELAYER).replace("%d", String.valueOf(1));
			
			//添加额外生命
			msgContent += ",  " + mContext.getResources().getString(
					R.string.F2FAlertDialog_FIRST_PLAY_MSG_F2F_EXTRALIFE).replace("%d", String.valueOf(1));
			break;
		// A second "more games" button appears only when both PortConst flags are true; otherwise
		// the dialog has the back button alone.
		case 1:
			btnName = mContext.getResources().getString(
					R.string.F2FAlertDialog_Btn_Back);
			
			//开启更多游戏按钮
			if (PortConst.enableMoreGame && PortConst.enableShowMoreGameIcon) {
				btnName2 = mContext.getResources().getString(R.string.F2FAlertDialog_Btn_MoreGame);
				btnNum = 2;
			} else {
				btnName2 = "";
				btnNum = 1;
			}
			
			btnName3 = "";
			
			// Uses plain text replacement of "%d", so a resource without that token shows
			// unchanged.
			msgContent = mContext.getResources().getString(
					R.string.F2FAlertDialog_EVERYDAY_START_MSG).replace("%d", String.valueOf(CommonConst.ADD_EVERYDAY_GOLDEN_MONEY));	
			
			break;
		case 2:
			btnNum = 1;
			btnName = mContext.getResources().getString(
					R.string.F2FAlertDialog_Btn_Back);
			
			btnName2 = "";
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(
					R.string.F2FAlertDialog_PASSLEVEL_MSG).replace("%d", String.valueOf(CommonConst.PASS_LEVEL_GOLD_NUMBER));
			
			break;
		case 4:
			btnNum = 2;
			btnName = mContext.getResources().getString(
					R.string.F2FAlertDialog_Btn_Back);
			
			btnName2 = mContext.getResources().getString(R.string.F2FAlertDialog_Btn_Share);
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(
					R.string.F2FAlertDialog_INVITE_IN_GAME_MSG);
			
			break;
			
		case 5:
			btnNum = 1;
			btnName = mContext.getResources().getString(
					R.string.F2FAlertDialog_Btn_Back);
			
			btnName2 = "";
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(
					R.string.F2FAlertDialog_INVITE_CALLBACK_MSG).replace("%d", String.valueOf(CommonConst.INVITE_FRIEND_GOLD_NUMBER));
			
			break;
		
		// Button 1 uses the prop and button 2 backs out. Row 0 of ShopConst.PropInfo gives the
		// prop id and argument, and the available count fills the message via String.format, so
		// the resource's specifier must accept an int.
		case 8:
		{
			btnNum = 2;
			btnName = mContext.getResources().getString(R.string.str_button_use);
			btnName2 = mContext.getResources().getString(R.string.F2FAlertDialog_Btn_Back);
			btnName3 = "";

			String propId = ShopConst.PropInfo[0][0];
			String propArg = ShopConst.PropInfo[0][1];
			
			int count = F2FGameActivity.getTableLoad().getPropEnable(propId, propArg);
			msgContent = String.format(mContext.getResources().getString(R.string.store_tip_use_delayer), count);
			break;
		}
			
		// Same layout as type 8 but for row 1 of PropInfo; onBtn1 passes index 1 to useProp to
		// match.
		case 9:
		{
			btnNum = 2;
			btnName = mContext.getResources().getString(R.string.str_button_use);
			btnName2 = mContext.getResources().getString(R.string.F2FAlertDialog_Btn_Back);
			btnName3 = "";

			String propId = ShopConst.PropInfo[1][0];
			String propArg = ShopConst.PropInfo[1][1];
			
			int count = F2FGameActivity.getTableLoad().getPropEnable(propId, propArg);
			msgContent = String.format(mContext.getResources().getString(R.string.store_tip_use_extraLife), count);
			break;
		}
			
		// Button 1 opens the shop; onBtn1 records type 10 or 11 in LAST_F2FDIALOG_TYPE before
		// leaving.
		case 10:
			btnNum = 2;
			btnName = mContext.getResources().getString(R.string.str_button_goshop);
			btnName2 = mContext.getResources().getString(R.string.F2FAlertDialog_Btn_Back);
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(R.string.store_tip_goshop_getdelayer);
			break;
		case 11:
			btnNum = 2;
			btnName = mContext.getResources().getString(R.string.str_button_goshop);
			btnName2 = mContext.getResources().getString(R.string.F2FAlertDialog_Btn_Back);
			
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(R.string.store_tip_goshop_getextraLifes);
			break;
		case 12:
			btnNum = 2;
			btnName = mContext.getResources().getString(R.string.F2FAlertDialog_Btn_MARKET);
			btnName2 = mContext.getResources().getString(R.string.F2FAlertDialog_Btn_Back);
			
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(R.string.F2F_Score_Our_Game);
			break;
			
		case 13:
			btnNum = 1;
			btnName = mContext.getResources().getString(R.string.str_button_yes);
			btnName2 = "";
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(R.string.error_sd_cards_message);
			break;
		case 14:
			btnNum = 2;
			btnName = mContext.getResources().getString(R.string.str_button_yes);
			btnName2 = mContext.getResources().getString(R.string.str_button_no);
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(R.string.error_message);
			break;
		// Only type that replaces the tips title, here with the exit title.
		case 15:
			titleName = mContext.getResources().getString(R.string.str_eixt_title);
			btnNum = 2;
			btnName = mContext.getResources().getString(R.string.str_button_yes);
			btnName2 = mContext.getResources().getString(R.string.str_button_no);
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(R.string.str_eixt_content);
			break;
		
		case 16:
			btnNum = 2;
			btnName = mContext.getResources().getString(R.string.str_button_yes);
			btnName2 = mContext.getResources().getString(R.string.str_button_no);
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(R.string.F2FAlertDialog_WIRELESS_SET);
			break;
			
		case 17:
			btnNum = 2;
			btnName = mContext.getResources().getString(R.string.str_button_yes);
			btnName2 = mContext.getResources().getString(R.string.str_button_cancel);
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(R.string.F2FAlertDialog_SMS_CONFIRM);
			break;
			
		
		case 18:
			btnNum = 2;
			btnName = mContext.getResources().getString(R.string.str_button_yes);
			btnName2 = mContext.getResources().getString(R.string.str_button_cancel);
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(R.string.F2FAlertDialog_SMS_FAIL);
			break;
		
		// Zero buttons: a waiting message with no touch areas.
		case 19:
			btnNum = 0;	
			btnName = "";
			btnName2 = "";
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(R.string.F2FAlertDialog_SMS_WAITING);
			break;
		
		case 20:
			btnNum = 1;
			btnName = mContext.getResources().getString(R.string.str_button_ok);
			btnName2 = "";
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(R.string.F2FAlertDialog_SMS_OK);
			break;
		
		case 22:
			btnNum = 2;
			btnName = mContext.getResources().getString(R.string.str_button_yes);
			btnName2 = mContext.getResources().getString(R.string.str_button_no);
			btnName3 = "";
			
			msgContent = mContext.getResources().getString(R.string.F2F_GAME_INSTALL_TIPS);
			break;
			
		// 弹出对话框以后返回的对话框类型, 内容由调用方设置
		case 100:
			// 按钮个数
			btnNum = 1;
			
			btnName = ((F2FGameActivity) mContext).getResources().getString(
					R.string.str_button_yes);

			btnName2 = "";
			
			btnName3 = "";
			
			break;

		// Unlisted types only get the title reset.
		default:
			break;
		}
	}

	public void onBtn1(int typeID, boolean pIsShowByType) {
		// The engine's current scene must be the F2FScene this dialog is attached to as a child.
		// It is cleared first and then cast, and a scene of any other class makes the cast throw.
		mContext.getEngine().getScene().clearChildScene();
		((F2FScene) mContext.getEngine().getScene()).isChildSceneClick = true;
			
		// If pIsShowByType is false but mScene is null, control falls through to the type switch
		// with whatever typeID was last set.
		if (!pIsShowByType && mScene != null) {
			mScene.onTextDialogOKBtn();
		} else {
			//留待Dialog消失以后显示
			if (mContext.mGameScene != null && mContext.getEngine().getScene().equals(mContext.mGameScene)) {
				// The game HUD is turned back on only when the game scene is the current scene.
				mContext.mGameScene.enableHud();
			}
			
			// Types 2, 4 and 5 mark the game over and show the OK dialog. Types 8 and 9 use prop 0
			// or 1. Types 17 and 18 both send the SMS. Types 0, 1, 19 and 100 do nothing beyond
			// closing.
			switch (typeID) {
			
			case 2:
				CommonConst.IS_GAMEOVER = true;
				
				if (mContext.getmGameScene() != null) {
					mContext.getmGameScene().showOKDialog();
				}
				break;
			//成功邀请好友	
			case 5:
				CommonConst.IS_GAMEOVER = true;
				
				if (mContext.getmGameScene() != null) {
					mContext.getmGameScene().showOKDialog();
				}
				break;
			
			case 4:
					CommonConst.IS_GAMEOVER = true;
					
					if (mContext.getmGameScene() != null) {
						mContext.getmGameScene().showOKDialog();
					}
				break;
			//减速杖使用步骤	
			case 8:
				if (mContext.getmGameScene() != null) {
					mContext.getmGameScene().useProp(0);
				}
				break;
				
			//额外生命使用步骤	
			case 9:
				if (mContext.getmGameScene() != null) {
					mContext.getmGameScene().useProp(1);
				}
				break;
			
			case 10:
				// Together with FROM_GAMESCENE_TO_SHOP, this records which shop prompt led to the
				// ShopActivity launch.
				CommonConst.LAST_F2FDIALOG_TYPE = 10;
				
				CommonConst.FROM_GAMESCENE_TO_SHOP = true;
				mContext.startActivity(new Intent(mContext, ShopActivity.class));
				break;
			case 11:
				CommonConst.LAST_F2FDIALOG_TYPE = 11;
				
				CommonConst.FROM_GAMESCENE_TO_SHOP = true;
				mContext.startActivity(new Intent(mContext, ShopActivity.class));
				break;
			case 12:
				if (mContext.getmGameScene() != null) {
					mContext.getmGameScene().showScoreGame();
				}
				break;
			case 13:
				mContext.operateErrorBtn();
				break;
				
			case 14:
				mContext.operateErrorBtn();
				break;
				
			case 15:
				mContext.exitGame(true);
				break;
				
			case 16:
				mContext.setWireless();
				break;
				
			case 17:
				SMSConst.sendMSM(mContext);
				break;
				
			// Continues the SMS flow on the current scene, which is cast to F2FScene.
			case 20:
				((F2FScene)mContext.getEngine().getScene()).setSMSNextProcess();
				break;
				
			case 22:
				mContext.onOKBtn(mContext);
				break;
				
			case 18:
				SMSConst.sendMSM(mContext);
				break;
				
			default:
					break;
			}
		}
	}

	/**
	 * Mirrors onBtn1, but routes to the cancel callback and the second-button actions of each
	 * type.
	 */
	public void onBtn2(int typeID, boolean pIsShowByType) {
		mContext.getEngine().getScene().clearChildScene();
		((F2FScene) mContext.getEngine().getScene()).isChildSceneClick = true;
		
		if (!pIsShowByType && mScene != null) {
			mScene.onTextDialogCancelBtn();
		} else {
			
			//留待Dialog消失以后显示
			if (mContext.mGameScene != null && mContext.getEngine().getScene().equals(mContext.mGameScene)) {
				mContext.mGameScene.enableHud();
			}
			
			switch (typeID) {
			
			// Type 1's second button, shown only when more-game is enabled, switches the activity
			// status to MORE_GAME.
			case 1:
				//跳转到更多游戏
				mContext.setStatus(F2FGameActivity.Status.MORE_GAME);
				
				break;
				
			case 4:
				mContext.sendMailInGame();
				break;
				
			case 5:
				if (mContext.getmGameScene() != null) {
					mContext.getmGameScene().showOKDialog();
				}
				break;
			
			//取消使用减速杖,直接显示GameOver	
			case 8:
				// Declining a prop or the shop (types 8 to 11) goes straight to the game-over
				// tips.
				if (mContext.getmGameScene() != null) {
					mContext.getmGameScene().loadGameOverTips();
				}
				break;
						
			//取消使用额外生命,直接显示GameOver	
			case 9:
				if (mContext.getmGameScene() != null) {
					mContext.getmGameScene().loadGameOverTips();
				}
				break;
				
			case 10:
				
				if (mContext.getmGameScene() != null) {
					mContext.getmGameScene().loadGameOverTips();
				}
				break;
				
			case 11:
				
				if (mContext.getmGameScene() != null) {
					mContext.getmGameScene().loadGameOverTips();
				}
				break;
				
			case 12:
				if (mContext.getmGameScene() != null) {
					mContext.getmGameScene().showGameOverDialog();
				}
				break;
			case 13:
				// Types 13 and 14 call exitGame with false here, while their first buttons call
				// operateErrorBtn.
				mContext.exitGame(false);
				break;
				
			case 14:
				mContext.exitGame(false);
				break;
				
			// Declining the SMS confirm (17) or retry (18) sets isSMSSendCanle on the current
			// scene, which is cast to F2FScene.
			case 17:
				((F2FScene) mContext.getEngine().getScene()).isSMSSendCanle = true;
				break;
				
			case 22:
				mContext.onCancelBtn(mContext);
				break;
				
			case 18:
				((F2FScene) mContext.getEngine().getScene()).isSMSSendCanle = true;
				break;
				
			default:
				break;
			}
		}
	}

	public void onBtn3(int typeID) {

	}
}
