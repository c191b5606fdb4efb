/*
 * Builds a modal yes/no dialog as an AndEngine CameraScene: a full-screen gray overlay, a scaled
 * dialog background, a centered title, wrapped body texts and two labeled buttons. The constructor
 * stores the parent GameScene, then calls initialize() and loadScene() in that order, because
 * iniPosition() and loadScene() read the texts, fonts and texture regions that initialize() sets.
 * Only the body entry at enableNextIndex is split on tab characters into pages. Only the first of
 * those pages is laid out. A button reacts on ACTION_DOWN: it clears the child scene of the
 * engine's current scene, then calls the matching GameScene callback.
 */
package com.nordelio.games.common.cpa;

import android.content.res.Resources;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.ShopButton;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class CPAtext extends CameraScene {

	private static int layerOutCount =	3;	
	
	private F2FGameActivity mContext;
	private String mStrTitle;
	private String[] mText;
	private float mParentWidth;
	private float mParentHeight;
	
	private Font mTitleFont;
	/**
	 * Indexed in step with mText; an entry is laid out only when both its text and its font are
	 * non-null.
	 */
	private Font[] mTextFont;
	
	private TextureRegion mTRBG;
	private TextureRegion mTRButton1;
	private TextureRegion mTRButton2;
	
	//提示选择时候需要
	private int enableNextIndex = 0;
	/**
	 * Next page of mStreams to show; loadScene takes one page and advances this counter.
	 */
	private int	index = 0;
	/**
	 * Number of tab-separated pages, for example 2 for "a\tb"; it falls back to 1 when the split
	 * yields nothing.
	 */
	private int pageCount = 0;
	private String[] mStreams;
	
	float indistinctLayer_original_x ;
	float indistinctLayer_original_y ;
	float indistinctLayer_target_x ;
	float indistinctLayer_target_y ;
	float textRect_width ;
	float textRect_height ;	
	float rect_x ;												//显示text的背景x值
	float rect_y ;										   //显示text的背景y值
	float ok_x ;
	float ok_y ;
	float cancel_x ;												
	float cancel_y ;
	float mDistanceY = 50;										//Y方向距离
	float text_x ;
	float text_y ;
	
	private ChangeableText mTextTitle;
	private ChangeableText[] mChangeableText;
	private Rectangle	mSpriteOutsideIndistinctLayer;						// 外部模糊层
	public Sprite mSpriteTextRect;											  //  文本信息
	public Sprite mSpriteCancel;											// 返回按钮
	public Sprite mSpriteOK;                                                                       
	
	// 关于按钮非比例的放大和缩小
	private float btnRale = 1.0f;											// 缩放比例
	
	private GameScene mGameFScene;
	
	public CPAtext(int pLayerCount, Camera pCamera, String strTitle,
			String[] Text, Font TitleFont, Font[] TextFont, F2FGameActivity context, GameScene FScene){
		super(pLayerCount, pCamera);
		mGameFScene = FScene;

		this.initialize(strTitle, Text, TitleFont, TextFont, context);
		this.loadScene();
	}
	
	public void initialize(String strTitle, String[] Text, Font TitleFont, Font[] TextFont, F2FGameActivity context){
		this.mContext = context;
		this.mStrTitle = strTitle;
		this.mText = Text;	
		
		// mChangeableText is sized to Text.length so its slots line up with the body entries by
		// index.
		if(Text != null && Text[enableNextIndex] != null){
			this.mStreams = Text[enableNextIndex].split("\\t");
			
			this.mChangeableText = new ChangeableText[Text.length];
		}
		
		if(mStreams != null && mStreams.length > 0)
			pageCount = mStreams.length;
		else{
			// When the split gives no pages, a single page holding the whole first entry is used
			// instead.
			pageCount = 1;
			mStreams = new String[pageCount];
			mStreams[0] = Text[0];
		}
		
		this.mTitleFont = TitleFont;
		this.mTextFont = TextFont;
		
		this.mParentWidth = CommonConst.CAMERA_WIDTH;
		this.mParentHeight = CommonConst.CAMERA_HEIGHT;
		
		//加载资源
		this.mTRBG = this.mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey);
		// Each button gets its own TextureRegion object cloned from the blank button region rather
		// than sharing one.
		this.mTRButton1 = this.mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey).clone();	
		this.mTRButton2 = this.mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey).clone();
		
		btnRale = 0.8f;
	}
	
	public void loadScene(){
		// Positions must be computed first, since every sprite built below is placed from those
		// fields.
		this.iniPosition();
	
		// dialog中显示的文字
		Font mFontCaption = this.mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		
		// 最外围的模糊动态层
		mSpriteOutsideIndistinctLayer = new Rectangle(indistinctLayer_target_x, indistinctLayer_target_y, mParentWidth, mParentHeight);
		// The overlay covers the whole camera at the target position (0,0), tinted with every
		// channel of CommonConst.GrayColor including alpha.
		mSpriteOutsideIndistinctLayer.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green, CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
		
		// 说明文字的背景图片
		mSpriteTextRect = new Sprite(rect_x, rect_y, textRect_width, textRect_height, this.mTRBG);
		
		// 两个按钮
		float okWidth = this.mTRButton1.getWidth()*CommonConst.RALE_SAMALL_VALUE*btnRale;
		// Both buttons share this size, texture size × RALE_SAMALL_VALUE × 0.8; for example, a
		// 200×80 region at factor 1 gives 160×64.
		float okHeight = this.mTRButton1.getHeight()*CommonConst.RALE_SAMALL_VALUE*btnRale;
		
		mSpriteOK = new Sprite(ok_x, ok_y, okWidth, okHeight, mTRButton1){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// Only ACTION_DOWN triggers the action, but every touch event on the sprite is
				// reported as handled.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){					
					// The dialog is removed from the engine's current scene before the GameScene
					// callback runs.
					mContext.getEngine().getScene().clearChildScene();
					
					// 相互调用
					mGameFScene.onCPADialogOKBtn();
				}
				return true;
			}
		};
		
		Resources res = mContext.getResources();
		ChangeableText oKTxt = new ChangeableText(0, 0, mFontCaption, res.getString(R.string.str_button_yes));
		// Centers the label on the button: a button at x 100 with width 160 and a label 60 wide
		// gives 100 + 50 = 150.
		float okTxtPX = mSpriteOK.getX() + (mSpriteOK.getWidth() - oKTxt.getWidth()) / 2;
		float okTxtPY = mSpriteOK.getY() + (mSpriteOK.getHeight() - oKTxt.getHeight()) / 2;
		oKTxt.setPosition(okTxtPX, okTxtPY);
		   
		// Labels go on the top layer so that they are drawn over the button sprites on layer 1.
		this.getTopLayer().addEntity(oKTxt);
		
		mSpriteCancel = new Sprite(cancel_x, cancel_y, okWidth, okHeight, mTRButton2){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){			
					mContext.getEngine().getScene().clearChildScene();
					
					// 相互调用
					mGameFScene.onCPADialogCancelBtn();
				}
				return true;
			}
		};
		
		// 偏移位置
		mSpriteCancel.setPosition(mSpriteTextRect.getX() + mSpriteTextRect.getWidth() - mSpriteCancel.getWidth() - 15, mSpriteCancel.getY());
		   
		// The cancel sprite has just been moved so its right edge sits 15 unscaled units inside
		// the background's right edge, measured with its scaled width; its label is centered on
		// that new position.
		ChangeableText cancelTxt = new ChangeableText(0, 0, mFontCaption, res.getString(R.string.str_button_no));
		
		// 关于按钮文字实际居中对齐
		float cancelTxtPX = mSpriteCancel.getX() + (mSpriteCancel.getWidth() - cancelTxt.getWidth()) / 2;
		float cancelTxtPY = mSpriteCancel.getY() + (mSpriteCancel.getHeight() - cancelTxt.getHeight()) / 2;
		cancelTxt.setPosition(cancelTxtPX, cancelTxtPY);
		   
		this.getTopLayer().addEntity(cancelTxt);

		// title
		mTextTitle = new ChangeableText(0, 0, mTitleFont, mStrTitle);
		// The title is centered horizontally and placed 22 × RALE_SAMALL_VALUE below the
		// background's top.
		text_x = rect_x + textRect_width/2 - mTextTitle.getWidth()/2;
		text_y = rect_y + 22*CommonConst.RALE_SAMALL_VALUE;
		mTextTitle.setPosition(text_x, text_y);
		
		// text_y now marks where body text starts: below the title by its height plus mDistanceY ×
		// RALE_SAMALL_VALUE (50 at factor 1).
		text_y = text_y + mDistanceY*CommonConst.RALE_SAMALL_VALUE + mTextTitle.getHeight();	
	
		// 中间的文字
		if(mText != null && mTextFont != null){
			for(int i = 0; i < mText.length; i++){
				if(mText[i] != null && mTextFont[i] != null){	
					String txt;
					// The loop visits each entry once, so the paged entry shows mStreams[0] and
					// index becomes 1; other entries show their whole text.
					if(i == enableNextIndex && index < mStreams.length){
						txt = mStreams[index];
						
						index++;
					}
					else{
						txt = mText[i];
					}
					
					// Wraps the text to the background width minus 125 × RALE_SAMALL_VALUE of
					// margin.
					String autoLineMsg = Utils.getAutoLine(mTextFont[i], txt, (int)(textRect_width - 125*CommonConst.RALE_SAMALL_VALUE), false, 0);
					
					int textWidth = Utils.getMaxCharacterLens(mTextFont[i], autoLineMsg);
					// Centers on the widest wrapped line: for a background 500 wide and a widest
					// line of 300, text_x = rect_x + 100.
					text_x = rect_x + (textRect_width - textWidth)/2;
					
					// 算的方式非权威
					if(Const.COMMON_STRING_SPLITE)
						autoLineMsg = Utils.getSplitString(textWidth - 10 * CommonConst.CAMERA_SCALE_WIDTH, mTextFont[i], txt);
					
					// The last argument, the character limit AndEngine's ChangeableText reserves,
					// is taken from the pixel width of the message with eight '0' characters
					// appended.
					mChangeableText[i] = new ChangeableText(text_x, text_y, mTextFont[i], autoLineMsg, mTextFont[i].getStringWidth(autoLineMsg + "00000000"));
				
					this.getLayer(2).addEntity(mChangeableText[i]);
					// The next entry starts below this one, after its height plus a 20 ×
					// RALE_SAMALL_VALUE gap.
					text_y += 20*CommonConst.RALE_SAMALL_VALUE + mChangeableText[i].getHeight();
				}
			}
		}

		// Layer 0 holds the overlay, layer 1 the background with the title and buttons added after
		// it so they draw above it, and layer 2 the body text; the scene therefore needs at least
		// three layers.
		this.getLayer(1).addEntity(mSpriteTextRect);
		this.getLayer(0).addEntity(mSpriteOutsideIndistinctLayer);
		this.getLayer(1).addEntity(mTextTitle);
		this.getLayer(1).addEntity(mSpriteOK);
		this.getLayer(1).addEntity(mSpriteCancel);
		
		// Only the two button sprites are registered as touch areas here; the overlay and text are
		// not.
		this.registerTouchArea(mSpriteCancel);
		
		ShopButton shopButton = new ShopButton();
		shopButton.enableMoreGame = false;
		shopButton.showShop(mContext, this, this.getTopLayer().getZIndex() , "Dialog");
		
		this.registerTouchArea(mSpriteOK);
		
		// No background is drawn, so the parent scene stays visible behind the tinted overlay.
		this.setBackgroundEnabled(false);
	}
	
	private void iniPosition(){
		// dialog 出现的位置
		indistinctLayer_original_x = 0 - mParentWidth;
		indistinctLayer_original_y = 0;
		indistinctLayer_target_x = 0;
		indistinctLayer_target_y = 0;			
	
		float scaleDiaglogBG = 1.25f;
		
		// The background is its texture size × RALE_SAMALL_VALUE × 1.25, centered on the camera.
		this.textRect_width = this.mTRBG.getWidth() * CommonConst.RALE_SAMALL_VALUE * scaleDiaglogBG;
		this.textRect_height = this.mTRBG.getHeight() * CommonConst.RALE_SAMALL_VALUE * scaleDiaglogBG;
		
		this.rect_x = (this.mParentWidth - textRect_width)/2;
		this.rect_y = (mParentHeight - textRect_height)/2;
		
		// 针对存在adView和不存在该情况做的处理
		if(PortConst.enableAds && CommonConst.ENABLE_SHOW_ADVIEW == false)
			this.rect_y = this.mParentHeight - textRect_height - 70 * CommonConst.RALE_SAMALL_VALUE;
		
		float paddingX = 10;
		float paddingY = 10;
		text_x = this.rect_x + paddingX;	
		text_y = this.rect_y + paddingY;
		
		if(mTRButton2 == null){										//	只有按钮	
			ok_x = this.rect_x + textRect_width / 2 + this.mTRButton1.getWidth() * this.btnRale * CommonConst.RALE_SAMALL_VALUE / 2;
			ok_y = this.rect_y + textRect_height;
		}
		else{														//	有按钮

			// Both buttons hang from the background's bottom edge; OK sits 15 × RALE_SAMALL_VALUE
			// in from its left edge.
			ok_x = this.rect_x + 15 * CommonConst.RALE_SAMALL_VALUE;
			ok_y = this.rect_y + textRect_height;
			
			// This x uses the unscaled texture width; loadScene later replaces the cancel x using
			// the sprite's scaled width.
			cancel_x = this.rect_x + textRect_width - this.mTRButton2.getWidth() - 15 * CommonConst.RALE_SAMALL_VALUE;
			cancel_y = this.rect_y + textRect_height;
		}
	}
	
	public void setPosition(int pTextIndex, float pX, float pY){
		// Ignores indexes outside mText and entries skipped in loadScene for a missing text or
		// font.
		if(0 <= pTextIndex && pTextIndex < mText.length && mChangeableText[pTextIndex] != null)
			mChangeableText[pTextIndex].setPosition(pX, pY);
	}
}
