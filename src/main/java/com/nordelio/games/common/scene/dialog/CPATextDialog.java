/*
 * Shows a modal yes/no dialog over the game, built from a full-screen gray mask, a background
 * panel, a centered title, wrapped body text blocks and two buttons. Touching either button
 * removes the dialog and reports the choice to the owning F2FScene. The constructor calls
 * initialize, which stores the inputs and splits the first text entry into tab-separated pages,
 * then loadScene, which calls iniPosition for geometry before building the entities. Layer 0 holds
 * the mask, layer 1 the panel, title and buttons, layer 2 the body text, and the top layer the
 * button captions.
 */
package com.nordelio.games.common.scene.dialog;

import android.content.res.Resources;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.ShopButton;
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
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class CPATextDialog extends CameraScene{

	private static int layerOutCount = 3;

	private F2FGameActivity mContext;
	private F2FScene mF2FScene;
	
	//parent width
	private float mParentWidth;
	//parent height
	private float mParentHeight;
	
	private TextureRegion mTRBG;
	private TextureRegion mTRButton1;
	private TextureRegion mTRButton2;
	
	//私有信息
	private String mStrTitle;
	/**
	 * Body entries, one text block each; mTextFont[i] supplies the font for mText[i].
	 */
	private String[] mText;
	/**
	 * Pages of the entry at enableNextIndex; only one page is shown when the dialog is built.
	 */
	private String[] mStreams;
	private Font mTitleFont;
	private Font mTextFont[];

	
	/**
	 * One slot per entry of pText; a slot stays null when its entry or font is null.
	 */
	private ChangeableText mChangeableText[];
	private ChangeableText mTextTitle;
	
	//元素位置
	float indistinctLayer_original_x;
	float indistinctLayer_original_y;
	float indistinctLayer_target_x;
	float indistinctLayer_target_y;
	
	float textRect_width;
	float textRect_height;
	float rect_x;
	float rect_y;
	float text_x;
	float text_y;
	
	float ok_x;
	float ok_y;
	float cancel_x;
	float cancel_y;
	
	//标题与内容间的距离
	float mDistanceY = 50;
	/**
	 * Button scale factor; initialize sets it to 0.8 before iniPosition and loadScene read it.
	 */
	private float btnRale = 1.0f;
	
	//元素子成分
	//外层是一个覆盖全屏的灰色遮罩层
	private Rectangle mSpriteOutsideIndistinctLayer;
	//显示区域的rect
	public Sprite mSpriteTextRect;
	//确认按钮
	public Sprite mSpriteOK;
	//取消按钮
	public Sprite mSpriteCancel;
	
	/**
	 * enableNextIndex picks the paged entry, index is the next page to show, and pageCount is the
	 * number of pages.
	 */
	private int enableNextIndex = 0;
	private int index = 0;
	private int pageCount = 0;
	
	public CPATextDialog(int layerCount,
			Camera pCamera, 
			String pTitle, 
			String[] pText, 
			Font pTitleFont,
			Font pTextFont[], 
			F2FGameActivity pContext,F2FScene pF2FScene) {
		super(layerCount, pCamera);
		
		mF2FScene = pF2FScene;
		
		initialize(pTitle,
				pText,
				pTitleFont,
				pTextFont, 
				pContext);
		loadScene();
	}
	
	public void initialize(String pTitle, 
			String[] pText, 
			Font pTitleFont, 
			Font[] pTextFont, 
			F2FGameActivity pContext)
	{
		//上下文
		mContext = pContext;
		//标题
		mStrTitle = pTitle;
		//内容
		mText = pText;
		//按制表符把内容分成多页
		if (mText != null && mText[enableNextIndex] != null) {
			// Tab-separated text becomes pages: "a\tb" gives two pages. A string made only of tabs
			// splits to an empty array.
			mStreams = mText[enableNextIndex].split("\\t");
			mChangeableText = new ChangeableText[pText.length];
		}
		// The else branch runs for that empty array, or when the first entry is null, and makes
		// the raw first entry the single page.
		if (mStreams != null && mStreams.length > 0) {
			pageCount = mStreams.length;
		}else{
			pageCount = 1;
			mStreams = new String[1];
			mStreams[0] = mText[0];
		}
		//标题和内容字体
		mTitleFont = pTitleFont;
		mTextFont = pTextFont;
		
		//设置父窗口长度和高度
		mParentWidth = CommonConst.CAMERA_WIDTH;
		mParentHeight = CommonConst.CAMERA_HEIGHT;
		
		//默认对话框
		mTRBG = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey);
		// Each button gets its own clone of the blank-button region.
		mTRButton1 = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey).clone();
		mTRButton2 = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey).clone();
		btnRale = 0.8f;
	}
	
		
	public void loadScene()
	{
		//init position
		iniPosition();
		
		Font mFontCaption = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		//----------------------------------------------------------------------------------------------------

		//添加一个覆盖全屏的灰色遮罩
		mSpriteOutsideIndistinctLayer = new Rectangle(indistinctLayer_target_x, indistinctLayer_target_y, 
				mParentWidth, mParentHeight);
		mSpriteOutsideIndistinctLayer.setColor(
				CommonConst.GrayColor.red, 
				CommonConst.GrayColor.green, 
				CommonConst.GrayColor.blue,
				CommonConst.GrayColor.alpha);
		
		//对话框背景
		mSpriteTextRect = new Sprite(rect_x, rect_y, textRect_width, textRect_height, mTRBG);
		
		//ok按钮
		//设置ok按钮的初始大小
		float okWidth = mTRButton1.getWidth() * CommonConst.RALE_SAMALL_VALUE * btnRale;
		// Both buttons share this size: texture size × RALE_SAMALL_VALUE × btnRale.
		float okHeight = mTRButton1.getHeight() * CommonConst.RALE_SAMALL_VALUE * btnRale;
		//按钮
		mSpriteOK = new Sprite(ok_x, ok_y, okWidth, okHeight, mTRButton1)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{	
				// Only ACTION_DOWN acts, but returning true consumes every event on the button.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					// The child scene is cleared before the callback, so a child scene the
					// callback sets is not removed afterwards.
					mContext.getEngine().getScene().clearChildScene();
					mF2FScene.onCPADialogOKBtn();
				}
				return true;
			}
		};
		
		
		//OK按钮及其文字
		Resources res = mContext.getResources();
		//文本
		ChangeableText oKTxt = new ChangeableText(0f, 0f, mFontCaption, res.getString(R.string.str_button_yes));
		//文本在按钮上的矩形相对位置
		float okTxtPX = mSpriteOK.getX() + (mSpriteOK.getWidth() - oKTxt.getWidth())/2;
		// Centers the caption on the button: a button at x=100 with width 120 and text width 40
		// puts the caption at 140.
		float okTxtPY = mSpriteOK.getY() + (mSpriteOK.getHeight() - oKTxt.getHeight())/2;
		oKTxt.setPosition(okTxtPX, okTxtPY);
		// Captions go on the top layer so they draw over the button sprites on layer 1.
		getTopLayer().addEntity(oKTxt);
		
		mSpriteCancel = new Sprite(cancel_x, cancel_y, okWidth, okHeight, mTRButton2)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{	

				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					mContext.getEngine().getScene().clearChildScene();
					mF2FScene.onCPADialogCancelBtn();
				}
				return true;
			}
		};
		
		// Moves Cancel so its right edge sits 15 pixels inside the panel's right edge, using the
		// scaled width instead of cancel_x from iniPosition; y is kept.
		mSpriteCancel.setPosition(mSpriteTextRect.getX()
				+ mSpriteTextRect.getWidth() - mSpriteCancel.getWidth() - 15
				, mSpriteCancel.getY());
		
		//取消按钮上的文字
		ChangeableText cancelTxt = new ChangeableText(0f, 0f, mFontCaption, res.getString(R.string.str_button_no));
		//文本相对位置
		float cancelTxtPX = mSpriteCancel.getX() + (mSpriteCancel.getWidth() - cancelTxt.getWidth())/2;
		// Computed after the move, so the caption follows Cancel's new x.
		float cancelTxtPY = mSpriteCancel.getY() + (mSpriteCancel.getHeight() - cancelTxt.getHeight())/2;
		cancelTxt.setPosition(cancelTxtPX, cancelTxtPY);
		getTopLayer().addEntity(cancelTxt);
		
		//标题
		mTextTitle = new ChangeableText(0,  0, mTitleFont,  mStrTitle);

		// Centers the title horizontally, 22 scaled units below the panel top.
		text_x = rect_x + textRect_width/2 - mTextTitle.getWidth()/2;
		text_y = rect_y + 22 * CommonConst.RALE_SAMALL_VALUE;
		mTextTitle.setPosition(text_x, text_y);
				
		// The body starts below the title plus a gap of mDistanceY scaled units.
		text_y += mDistanceY * CommonConst.RALE_SAMALL_VALUE + mTextTitle.getHeight();
		
		//内容
		if (mText != null && mTextFont != null) {
			for (int i = 0; i < mText.length; i++) {
				// Entries without text or font are skipped, and their mChangeableText slot stays
				// null.
				if (mText[i] == null || mTextFont[i] == null) {
					continue;
				}
				String txt;
				// The paged entry shows its first page and advances index to 1; other entries show
				// their full text.
				if (i == enableNextIndex && index < mStreams.length) {
					txt = mStreams[index];
					index++;
				}else{
					txt = mText[i];
				}
				//文字按照最大的长度拆分成块
				String autoLineMsg = Utils.getAutoLine(mTextFont[i], txt, (int)(textRect_width - 125 * CommonConst.RALE_SAMALL_VALUE), false, 0);
				int textWidth = Utils.getMaxCharacterLens(mTextFont[i], autoLineMsg);
				//使TEXT居中
				text_x = rect_x + (textRect_width - textWidth)/2;
				if(Const.COMMON_STRING_SPLITE){
					// When the flag is set, the text is split again to the measured width minus 10
					// × CAMERA_SCALE_WIDTH; text_x keeps the earlier centering.
					autoLineMsg = Utils.getSplitString(textWidth-10*CommonConst.CAMERA_SCALE_WIDTH,mTextFont[i], txt);
				}
				mChangeableText[i] = new ChangeableText(text_x, 
						text_y, 
						mTextFont[i], 
						autoLineMsg, 
						mTextFont[i].getStringWidth(autoLineMsg + "00000000"));
				getLayer(2).addEntity(mChangeableText[i]);
				// The next block starts 20 scaled units below this one.
				text_y += 20 * CommonConst.RALE_SAMALL_VALUE + mChangeableText[i].getHeight();
			}
		}
		//叠放图层
		getLayer(1).addEntity(mSpriteTextRect);
		// The mask goes on layer 0 so it draws beneath the panel and every other element.
		getLayer(0).addEntity(mSpriteOutsideIndistinctLayer);
		getLayer(1).addEntity(mTextTitle);
		getLayer(1).addEntity(mSpriteOK);
	
		getLayer(1).addEntity(mSpriteCancel);
		// Without registration onAreaTouched is never called; OK is registered at the end of
		// loadScene.
		registerTouchArea(mSpriteCancel);
		
		//在对话框上显示商店按钮（不显示更多游戏）
		ShopButton shopButton = new ShopButton();
		shopButton.enableMoreGame = false;
		// The shop button is placed at the top layer's z index.
		shopButton.showShop(mContext, this, getTopLayer().getZIndex(), "Dialog");
		
		registerTouchArea(mSpriteOK);
		// With the background off, the scene underneath stays visible through the gray mask.
		this.setBackgroundEnabled(false);
	}

	/**
	 * Fills the position fields from the background texture and camera size; mTRBG, mTRButton1,
	 * mTRButton2 and btnRale must already be set.
	 */
	private void iniPosition() {
		//----------------------------------初始化位置-----------------------------------------
		indistinctLayer_original_x = 0 - mParentWidth;//左侧之外
		indistinctLayer_original_y = 0;
		indistinctLayer_target_x = 0;
		indistinctLayer_target_y = 0;
		//重新计算各个按钮的XY坐标
		textRect_width = mTRBG.getWidth() * CommonConst.RALE_SAMALL_VALUE * 1.25f;
		textRect_height = mTRBG.getHeight() * CommonConst.RALE_SAMALL_VALUE * 1.25f;
		rect_x = (mParentWidth - textRect_width)/2;
		rect_y = (mParentHeight - textRect_height)/2;
		// With ads enabled and no ad view shown, the panel sits 70 scaled units above the bottom
		// instead of being centered.
		if(PortConst.enableAds && !CommonConst.ENABLE_SHOW_ADVIEW){
			rect_y = mParentHeight - textRect_height - 70*CommonConst.RALE_SAMALL_VALUE;
		}
		text_x = rect_x + 10;
		text_y = rect_y + 10;
		
		//计算OK按钮和取消按钮的XY坐标
		if (mTRButton2 == null) {
			ok_x = rect_x + textRect_width/2 + mTRButton1.getWidth() * btnRale * CommonConst.RALE_SAMALL_VALUE / 2;	
			ok_y = rect_y + textRect_height;
		}else{
			ok_x = rect_x + 15 * CommonConst.RALE_SAMALL_VALUE;	
			// Buttons hang from the panel's bottom edge at y = rect_y + textRect_height.
			ok_y = rect_y + textRect_height;
			
			cancel_x = rect_x + textRect_width - mTRButton2.getWidth() - 15 * CommonConst.RALE_SAMALL_VALUE;	
			cancel_y = rect_y + textRect_height;
		}
	}

	/**
	 * Moves one body text block; an out-of-range index or an empty slot is ignored.
	 */
	public void setPosition(int pTextIndex, float pX, float pY) {
		if (pTextIndex >= 0 && pTextIndex < mText.length) {
			if (mChangeableText[pTextIndex] != null) {
				mChangeableText[pTextIndex].setPosition(pX, pY);
			}
		}
	}
}
