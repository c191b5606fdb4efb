/*
 * Builds the in-game exit confirmation as an AndEngine camera scene with a dimming overlay, a
 * scaled background panel and confirm and cancel buttons. The constructor resolves fonts and
 * texture regions in initialize, then loadScene lays everything out from positions derived in
 * iniPosition. Depending on port flags, the middle of the panel shows either two promotion entries
 * read from the promotion XML, two share buttons, or a plain title. Touching a promotion or share
 * entry blinks it once and then runs the action in the animation's finish callback. Promotion
 * actions record a download or log entry and may open an app store.
 */
package com.nordelio.games.common.scene.dialog;

import android.content.res.Resources;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.F2FMailSender;
import com.nordelio.games.common.ServiceAnalyticsUtils;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.loginfo.LogInfo;
import com.nordelio.games.common.loginfo.LogInfoTable;
import com.nordelio.games.common.promotion.PromotionElementEntity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.service.DownloadInfo;
import com.nordelio.games.common.service.DownloadInfoTable;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class ExitGameDialog extends CameraScene
{
	private Rectangle mSpriteOutsideIndistinctLayer ;		//模糊层的Sprite
	public Sprite mSpriteOK;
	public Sprite mSpriteCancel;
	public Sprite mSpriteTextRect;
	private F2FGameActivity mContext;
	
	private Font mTitleFont;
	private Font mTextFont;
	
	private TextureRegion mTRBG;
	private TextureRegion mTRButton1;
	private TextureRegion mTRButton2;
	/**
	 * Extra button scale, read only in the iniPosition branch used when there is no cancel region.
	 */
	private float btnRale = 1.0f;
	
	/**
	 * True when Utils.checkSDCardEnable reported a usable card at construction; channel "05"
	 * promotions take their special path only when this is set.
	 */
	public boolean enableSDCard = false;
	ChangeableText mExitContent;
	/**
	 * Stays null unless promotions are enabled; showText dereferences it, so it may only run after
	 * loadGameIcon has created it.
	 */
	Text mdownloadtitleText = null;
	
	
	/**
	 * Phone language used to pick promotion titles; loadSns uses a separate, SIM-based language
	 * instead.
	 */
	CommonConst.ENUM_LANGUAGE_TYPE languageType = CommonConst.ENUM_LANGUAGE_TYPE.EN;
	
	/**
	 * Scale applied to the background panel and to every content panel, so layout offsets below
	 * are relative to the scaled size.
	 */
	public float rateValue = 1.15f;
	
	float indistinctLayer_original_x,
	indistinctLayer_original_y,
	indistinctLayer_target_x,		
	indistinctLayer_target_y,		
	rect_x,							
	rect_y,							
	textRect_width,					
	textRect_height,				
	ok_x,							
	ok_y,							
	cancel_x,						
	cancel_y,						
	text_x,
	text_y;							
	
	public ExitGameDialog(F2FGameActivity pContext)
	{
		// Three layers are used: layer 0 holds the dimming rectangle, layer 1 the dialog content,
		// and the top layer the download notice.
		super(3, pContext.getEngine().getCamera());
		rateValue = 1.15f;
		
		// The SD card state is read once here, so a card change while the dialog exists is not
		// seen by setDownLoadInfo.
		enableSDCard = Utils.checkSDCardEnable();
		twitter_link = Const.TWITTER_LINK;
		String twitter_content = Const.TWITTER_LINK_CONTENT;
		twitter_link += twitter_content;
	
		// Must be set before loadScene runs, because loadGameIcon calls getGameTitle, which picks
		// its strings by this value.
		languageType = CommonConst.getPhoneLangue(pContext);
		// Order matters: iniPosition inside loadScene reads mTRBG and the button regions that
		// initialize loads.
		initialize(pContext);
		loadScene();
	}
	
	/**
	 * Log table cached across touches; writeLogMsg loads it from storage only on first use.
	 */
	LogInfoTable logInfo = null;
	/**
	 * Looks up both fonts, the background region and both button regions from the activity's
	 * common resources; the button regions are cloned, so the dialog holds its own region objects.
	 */
	public void initialize(F2FGameActivity pContext)
	{
		mContext = pContext;
		mTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_EXIT_TITLE.mKey);
		mTextFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_EXIT_CONTEXT.mKey);
	
		
		mTRBG = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG.mKey);
		
		mTRButton1 = (TextureRegion)mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_YES.mKey).clone();

			mTRButton2 = (TextureRegion)mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_NO.mKey).clone();
	}
	String twitter_link ;
	/**
	 * Lays out the overlay, panel, buttons and exit text, adds them to layers 0 and 1, registers
	 * the button touch areas, then lets loadGameIcon fill the panel's middle.
	 */
	public void loadScene()
	{
		iniPosition();
		//当前activity的Resource
		Resources res = mContext.getResources();
		//通黑遮罩
		mSpriteOutsideIndistinctLayer = new Rectangle(indistinctLayer_target_x, indistinctLayer_target_y, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		// The rectangle covers the whole camera at the origin, so with the background disabled the
		// scene beneath shows through, tinted by this color.
		mSpriteOutsideIndistinctLayer.setColor(CommonConst.GrayColor.red,CommonConst.GrayColor.green, CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
		//背景
		mSpriteTextRect = new Sprite(rect_x, rect_y, textRect_width, textRect_height, this.mTRBG);
	
		//ok按钮
		float okWidth = mTRButton1.getWidth();
		float okHeight = mTRButton1.getHeight();
		// The iniPosition coordinates given here are replaced by the setPosition call below.
		mSpriteOK = new Sprite(ok_x, ok_y, okWidth, okHeight, this.mTRButton1)
		{
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
				// Only the press acts; returning true on every action still consumes moves and
				// releases so nothing beneath reacts.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					// Removes the dialog from the engine's current scene before asking the
					// activity to exit.
					mContext.getEngine().getScene().clearChildScene();

					mContext.exitGame(true);
				}
			
				return true;
            }
		};
		
		// Places the button 20 units in from the panel's left edge, with its vertical middle on
		// the panel's bottom edge, so it straddles that edge.
		mSpriteOK.setPosition(mSpriteTextRect.getX() + 20, mSpriteTextRect.getY() + mSpriteTextRect.getHeight() - mSpriteOK.getHeight() * 0.5f);
		

		//取消按钮
		mSpriteCancel = new Sprite(cancel_x, cancel_y, okWidth, okHeight, this.mTRButton2)
		{
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					mContext.getEngine().getScene().clearChildScene();
		
				}
				return true;
            }
		};
		// Mirror of the confirm button: 20 units in from the right edge, also centered on the
		// bottom edge.
		mSpriteCancel.setPosition(mSpriteTextRect.getX() + mSpriteTextRect.getWidth() - mSpriteCancel.getWidth() - 20,
				   mSpriteTextRect.getY() + mSpriteTextRect.getHeight()  - mSpriteCancel.getHeight() * 0.5f);

		
		mExitContent = new ChangeableText(0, 0, mTitleFont, res.getString(R.string.str_eixt_content));
		// Centers the exit text horizontally; for example a 460-wide panel at x 170 and 300-wide
		// text give 170 + 80 = 250.
		float cancelTxtPX = mSpriteTextRect.getX() + (mSpriteTextRect.getWidth() - mExitContent.getWidth()) / 2;
		// Bottom of the text sits 50 units above the panel's bottom edge, clear of the half-height
		// buttons.
		float cancelTxtPY = mSpriteTextRect.getY() + mSpriteTextRect.getHeight() - mExitContent.getHeight() - 50;
		mExitContent.setPosition(cancelTxtPX, cancelTxtPY);
		
		//从back的Layer开始加
		this.getLayer(1).addEntity(this.mSpriteTextRect);
		// Although added second, the overlay sits on layer 0 and so draws beneath everything on
		// layer 1.
		this.getLayer(0).addEntity(this.mSpriteOutsideIndistinctLayer);
		
		this.getLayer(1).addEntity(this.mExitContent);
		this.getLayer(1).addEntity(this.mSpriteOK);
		this.getLayer(1).addEntity(this.mSpriteCancel);
		
		this.registerTouchArea(this.mSpriteCancel);
		this.registerTouchArea(this.mSpriteOK);
		this.loadGameIcon();
		// Disabling the background keeps the game scene visible behind the dimming rectangle.
		this.setBackgroundEnabled(false);
	}
	
	/**
	 * Chooses what fills the panel above the exit text: promotion entries when enableNewPomotion
	 * is set, otherwise share buttons when enableFaceBook is set, otherwise a title line with the
	 * exit text raised.
	 */
	public void loadGameIcon()
	{
		//如果开启推荐有配置文件
		if(PortConst.enableNewPomotion)
		{
			
			BaseFont titleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DOWNLOAD_CONTEXT.mKey);
			//等待字体
			mdownloadtitleText = new Text(0, 0, titleFont, "DownLoading...");
			// Horizontally centered on the camera, 25 units from the top, hidden until showText
			// reveals it.
			mdownloadtitleText.setPosition((CommonConst.CAMERA_WIDTH - mdownloadtitleText.getWidth()) * 0.5f, 25);
			mdownloadtitleText.setVisible(false);
			mdownloadtitleText.setColor(0, 1, 0);
			this.getTopLayer().addEntity(mdownloadtitleText);
			//加载推荐内容及头像
			//加载头像
			
			TextureRegion promotionIcon = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_ICON_1.mKey);
			//第二个游戏图片
			TextureRegion promotionIcon2 = null;
			// Two distinct promotion indices mean two entries; equal indices mean only the first
			// is shown.
			if(Const.gameOverIcon0 != Const.gameOverIcon1)
			{
				promotionIcon2 = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_ICON_2.mKey);
			}
			
			// Each promotion entry is a scaled panel; releasing a touch on it starts the blink and
			// then the action for promotion index gameOverIcon0.
			BaseSprite iconTxtBack = new BaseSprite(0,0,rateValue,mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_CONTEXT.mKey), false)
			{
				@Override
	            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	            {
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						setDownLoadInfo(Const.gameOverIcon0,this);
						break;
					default:
						break;
					}
			
					return true;
	            }
			};
			// Centered on the panel plus 2 units, 17 units below the panel's top; with a single
			// entry it is moved further down just below.
			iconTxtBack.setPosition(mSpriteTextRect.getX() + (mSpriteTextRect.getWidth() - iconTxtBack.getWidth()) * 0.5f + 2.0f, mSpriteTextRect.getY() + 17);
			this.registerTouchArea(iconTxtBack);
			this.getLayer(1).addEntity(iconTxtBack);
			
			//如果第二个Icon的图片不存在间隔不用显示
			if(promotionIcon2 == null)
			{
				// With no second entry the lone panel sits 50 units below the panel top instead of
				// 17.
				iconTxtBack.setPosition(mSpriteTextRect.getX() + (mSpriteTextRect.getWidth() - iconTxtBack.getWidth()) * 0.5f + 2.0f, mSpriteTextRect.getY() + 50);
			}
			
			// Promotion icon is fixed at 70 by 70, 5 units in from the panel's left and vertically
			// centered on it.
			Sprite icon1Spr = new Sprite(0, 0, 70, 70, promotionIcon);
			icon1Spr.setPosition(iconTxtBack.getX() + 5, iconTxtBack.getY() + (iconTxtBack.getHeight()  - icon1Spr.getHeight())  * 0.5f);
			registerTouchArea(icon1Spr);
			this.getLayer(1).addEntity(icon1Spr);
			// Returns {title, content} for this promotion in the phone language, falling back to
			// English.
			String[] iconTitle = this.getGameTitle(Const.gameOverIcon0);
			
			Text icon1Title = new Text(0, 0, mTitleFont,  iconTitle[0]);
			icon1Title.setPosition(icon1Spr.getX() + icon1Spr.getWidth() + 5, icon1Spr.getY() - 8);
			this.getLayer(1).addEntity(icon1Title);
			
			// Content is wrapped by Utils.getSplitString to the width Utils.getWidth gives for
			// 250, then placed just under the title.
			Text icon1Context = new Text(0, 0, mTextFont, Utils.getSplitString(Utils.getWidth(250.f), mTextFont, iconTitle[1]));
			icon1Context.setPosition(icon1Title.getX() + 3, icon1Title.getY() + icon1Title.getHeight() - 3);
			this.getLayer(1).addEntity(icon1Context);
			if(promotionIcon2 != null)
			{
				BaseSprite icon2TxtBack = new BaseSprite(0,0,rateValue,mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_CONTEXT.mKey), false)
				{
					@Override
		            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		            {
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_UP:
							setDownLoadInfo(Const.gameOverIcon1,this);
							break;
						default:
							break;
						}
				
						return true;
		            }
				};
				
				// Second entry stacks directly below the first with a 5-unit gap and repeats its
				// layout with index gameOverIcon1.
				icon2TxtBack.setPosition(iconTxtBack.getX(), iconTxtBack.getY()+iconTxtBack.getHeight() + 5);
				this.registerTouchArea(icon2TxtBack);
				this.getLayer(1).addEntity(icon2TxtBack);
				
				
				
				
				Sprite icon2Spr = new Sprite(0, 0, 70, 70, promotionIcon2);
				// Offset 3 from the panel edge here, against 5 for the first icon.
				icon2Spr.setPosition(icon2TxtBack.getX() + 3, icon2TxtBack.getY() + (icon2TxtBack.getHeight() - icon2Spr.getHeight()) * 0.5f);
				this.getLayer(1).addEntity(icon2Spr);
				iconTitle = this.getGameTitle(Const.gameOverIcon1);
				Text icon2Title = new Text(0, 0, mTitleFont, iconTitle[0]);
				icon2Title.setPosition(icon2Spr.getX() + icon2Spr.getWidth() + 5, icon2Spr.getY() - 8);
				this.getLayer(1).addEntity(icon2Title);
				
				Text icon2Context = new Text(0, 0, mTextFont,Utils.getSplitString(Utils.getWidth(250.f), mTextFont, iconTitle[1]));
				icon2Context.setPosition(icon2Title.getX() + 3, icon2Title.getY() + icon2Title.getHeight() - 3);
				this.getLayer(1).addEntity(icon2Context);
				
			}
		}
		else
		{
			if(PortConst.enableFaceBook)
			{
				this.loadSns();
			}
			else
			{
				// Fallback layout with neither promotions nor share buttons: a centered title 30
				// units below the panel top.
				ChangeableText titleName = new ChangeableText(0, 0, mTitleFont, mContext.getResources().getString(R.string.str_eixt_title));
				float cancelTxtPX = mSpriteTextRect.getX() + (mSpriteTextRect.getWidth() - titleName.getWidth()) / 2;
				float cancelTxtPY = mSpriteTextRect.getY() + 30;
				
				titleName.setPosition(cancelTxtPX, cancelTxtPY);
				
				this.getLayer(1).addEntity(titleName);
				// The exit text moves 100 units up to sit nearer the title in the otherwise empty
				// panel.
				mExitContent.setPosition(mExitContent.getX(), mExitContent.getY() - 100);
			}
		}
	}
	
	/**
	 * Reads the promotion at pIndexValue from the activity's promotion list and returns its title
	 * in slot 0 and its content in slot 1.
	 */
	public String[] getGameTitle(int pIndexValue)
	{
		String[] gameTilteStr = new String[2];
		PromotionElementEntity tmpEntiy = mContext.newPromHandler.mPromotionXml.mMsgInfo.mMsgInfoList.get(pIndexValue);
		// When the entry has no message for the phone language, the English message is used
		// instead.
		if(tmpEntiy.mMsgInfo.get(languageType)!=null){
			
			gameTilteStr[0] = tmpEntiy.mMsgInfo.get(languageType).mMsgTitle;
			gameTilteStr[1] = tmpEntiy.mMsgInfo.get(languageType).mMsgContext;
		}
		else{
			gameTilteStr[0] = tmpEntiy.mMsgInfo.get(CommonConst.ENUM_LANGUAGE_TYPE.EN).mMsgTitle;
			gameTilteStr[1] = tmpEntiy.mMsgInfo.get(CommonConst.ENUM_LANGUAGE_TYPE.EN).mMsgContext;
		}
		
		return gameTilteStr;
	}
	/**
	 * Derives the panel size and position plus the button anchor points; called first in loadScene
	 * because the layout there depends on these values.
	 */
	private void iniPosition()
	{
		indistinctLayer_original_x = 0-CommonConst.CAMERA_WIDTH;
		indistinctLayer_original_y = 0; 
		indistinctLayer_target_x = 0;
		indistinctLayer_target_y = 0;
		
		
		// For example a 400 by 200 background region at scale 1.15 gives a 460 by 230 panel.
		textRect_width = mTRBG.getWidth()*rateValue;
		textRect_height = mTRBG.getHeight()*rateValue;
		// Centers the panel on the camera; with an 800-wide camera and a 460-wide panel rect_x is
		// 170.
		rect_x = (CommonConst.CAMERA_WIDTH - textRect_width) / 2;
		rect_y = (CommonConst.CAMERA_HEIGHT - textRect_height) / 2;
		// When ads are enabled but the ad view is not shown, the panel drops to sit 70 scaled
		// units above the camera's bottom edge.
		if(PortConst.enableAds)
		{
			if(!CommonConst.ENABLE_SHOW_ADVIEW){
				rect_y = CommonConst.CAMERA_HEIGHT - textRect_height - 70*CommonConst.RALE_SAMALL_VALUE;
			}
		}
		
		

		text_x = rect_x + 10;
		text_y = rect_y + 10;

		// Without a cancel region the single confirm button is offset from the panel's middle;
		// otherwise the buttons sit 15 scaled units inside each edge on the panel's bottom.
		if(mTRButton2 == null)
		{
			ok_x = rect_x + textRect_width/2 + mTRButton1.getWidth() * btnRale * CommonConst.RALE_SAMALL_VALUE /2;
			ok_y = rect_y + textRect_height ;
		}
		else
		{
			ok_x = rect_x + 15*CommonConst.RALE_SAMALL_VALUE;
			ok_y = rect_y + textRect_height ;
		
			cancel_x = rect_x + textRect_width - mTRButton2.getWidth() - 15*CommonConst.RALE_SAMALL_VALUE;
			cancel_y = rect_y + textRect_height ;
		}
	}
	
	/**
	 * On release over a promotion entry, blinks the sprite and afterwards records the choice and
	 * may open an app store; nothing happens when the list holds null at that index.
	 */
	public void setDownLoadInfo(int pIndexValue,Sprite pSprite){
		final PromotionElementEntity promotionInfo = mContext.newPromHandler.mPromotionXml.mMsgInfo.mMsgInfoList.get(pIndexValue);
			if(promotionInfo != null)
			{
				// Loop count 1 over a 0.15 s fade out and 0.15 s fade in, so the action below runs
				// about 0.3 s after the touch.
				pSprite.addShapeModifier(new LoopShapeModifier(new IShapeModifier.IShapeModifierListener() {
					
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						try
						{
							// The value passed on is the entry's data info unless an extra-info
							// key is present and non-empty, in which case the extra-info value
							// replaces it.
							String extraValue = promotionInfo.getDataInfo();
							if(promotionInfo.getExtraInfoKey()!=null&&!promotionInfo.getExtraInfoKey().equals("")){
								extraValue = promotionInfo.getExtraInfoValue();
							}
							
							
							// Every chosen promotion is reported to analytics before any branch is
							// taken.
							ServiceAnalyticsUtils.setOperateApkAnalytics(mContext ,ServiceAnalyticsUtils.ANALYTICS_TYPE.EXITGAME_DOWNLOAD, 
									promotionInfo.mPromotionId,
									promotionInfo.mChanelId,
									promotionInfo.mGameKey);
							// Channel "05" with a usable SD card goes through the service path
							// when the service is started; otherwise the entry is logged and the
							// store opened.
							if(promotionInfo.mChanelId.equals("05")&&enableSDCard){
									
									if(CommonPortConst.isStartF2FService){
										// Only the first touch of this entry writes a download
										// record with status "0"; later touches just show the
										// download notice again.
										if(!((PromotionElementEntity)promotionInfo).isTouch)
										{
											showText();
											((PromotionElementEntity)promotionInfo).isTouch = true;
											// Marking isTouch on the entry object makes the guard
											// above hold for as long as that entry object is kept
											// in the promotion list.
											writeDownLoadApkInfo(promotionInfo.mPromotionId,promotionInfo.mChanelId,promotionInfo.mGameKey,Const.F2F_GAME_NAME,"0","0",promotionInfo.mVesionCode,extraValue);
										}
										else{
											showText();
										}
									}
									else{
										//记录后进入推荐
										writeLogMsg(promotionInfo.mPromotionId,promotionInfo.mChanelId,promotionInfo.mGameKey,"0");
										Utils.goAppStore(mContext, promotionInfo.mActionName, promotionInfo.mAppstoreClassName, promotionInfo.getExtraInfoKey(), extraValue);
								
									}
									
								
								}
							
								
							else
							{
								// Other channels: record status "-1" when the service is started,
								// otherwise log, and in both cases open the store.
								if(CommonPortConst.isStartF2FService){
									writeDownLoadApkInfo(promotionInfo.mPromotionId,promotionInfo.mChanelId,promotionInfo.mGameKey,Const.F2F_GAME_NAME,"-1","0",promotionInfo.mVesionCode,extraValue);
								}else{
									writeLogMsg(promotionInfo.mPromotionId,promotionInfo.mChanelId,promotionInfo.mGameKey,"0");
								}
								
								Utils.goAppStore(mContext, promotionInfo.mActionName, promotionInfo.mAppstoreClassName, promotionInfo.getExtraInfoKey(), extraValue);
							}
						}
						catch(Exception e)
						{
							// Any failure in the action is reported as an analytics exception
							// event with the exception text and is not rethrown.
							ServiceAnalyticsUtils.setPromotionExceptionApkAnalytics(mContext, "setDownLoadInfo_Exception:" + e.toString(), Const.F2F_CHANNEL_VERSION);
						}	
					}
				}, 1, new SequenceShapeModifier( 
							new AlphaModifier(0.15f,1.0f,0.0f),
							new AlphaModifier(0.15f,0.0f,1.0f)				
							)));
			
			}
	}
	
	/**
	 * Loads the download table from storage, stores a fresh DownloadInfo under pMsgId, and writes
	 * the table back.
	 */
	public void writeDownLoadApkInfo(String pMsgId,String pChanelId,String pGameKey,String  fromApk,String pStatus,String pIsShowMsg,String pVersionId,String pDownloadUrl) throws Exception
	{ 
		DownloadInfoTable downLoadInfo = new DownloadInfoTable(mContext);
		downLoadInfo.load(mContext);
		DownloadInfo tagetInfo = downLoadInfo.serviceInfo.get(pMsgId);
		// Both branches replace any existing entry for pMsgId with the new record and write, so
		// the net effect is insert or overwrite.
		if(tagetInfo == null)
		{
			downLoadInfo.serviceInfo.put(pMsgId, new DownloadInfo(pMsgId,pChanelId,pGameKey,fromApk,pStatus,pIsShowMsg,"",pDownloadUrl,""));
			downLoadInfo.write(mContext);
		}else
		{
			downLoadInfo.serviceInfo.put(pMsgId, new DownloadInfo(pMsgId,pChanelId,pGameKey,fromApk,pStatus,pIsShowMsg,"",pDownloadUrl,""));
			downLoadInfo.write(mContext);
		}
	}
	
	/**
	 * Updates or creates the log entry keyed by pChanelId followed by pGameName, merges pStatus
	 * into its status, stamps the time, and saves.
	 */
	public void writeLogMsg(String pMsgId,String pGameName,String pChanelId,String pStatus) throws Exception
	{
		// First call builds and loads the table; later calls reuse the cached copy and its
		// in-memory changes.
		if(logInfo == null)
		{
			logInfo = new LogInfoTable();
			logInfo.load(mContext);
		}
		
		if(logInfo != null)
		{
			LogInfo gameLogInfo = logInfo.LogInfoList.get(pChanelId + pGameName);
			
			if(gameLogInfo != null )
			{
				// Status is combined with the stored one by Utils.getLogStatus rather than
				// overwritten; the update time is epoch milliseconds as a string.
				gameLogInfo.status=Utils.getLogStatus(pStatus,gameLogInfo.status);
				gameLogInfo.updateTime=String.valueOf(System.currentTimeMillis());
			}else
			{
				// New entries start with "1000000" and empty fields, then take the merged status
				// and timestamp exactly as existing entries do.
				logInfo.LogInfoList.put(pChanelId + pGameName,new LogInfo(pMsgId,pChanelId,pGameName,"Promotion_"+Const.F2F_GAME_NAME,"1000000","",""));
				logInfo.LogInfoList.get(pChanelId + pGameName).status=Utils.getLogStatus(pStatus,logInfo.LogInfoList.get(pChanelId + pGameName).status);
				logInfo.LogInfoList.get(pChanelId + pGameName).updateTime=String.valueOf(System.currentTimeMillis());
			}
			// The whole table is written back after every call.
			logInfo.write(mContext);
		}
	}
	
	/**
	 * Shows the download notice at full opacity for 1.5 s, fades it over 1.0 s, then hides it in
	 * the finish callback.
	 */
	public void showText(){
		mdownloadtitleText.setVisible(true);
		mdownloadtitleText.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				mdownloadtitleText.setVisible(false);
			}
		},new AlphaModifier(1.5f,1.0f,1.0f),new AlphaModifier(1.0f,1.0f,0.0f)));
	}
	
	/**
	 * Builds two share panels on the dialog panel, each with a button and wrapped text, all
	 * leading to touchSns with index 1 or 2.
	 */
	public void loadSns()
	{
		//推荐内容
		BaseSprite iconTxtBack = new BaseSprite(0,0,rateValue,mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_CONTEXT.mKey), false)
		{
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
						touchSns(1,this);
					break;
				default:
					break;
				}
		
				return true;
            }
		};
		iconTxtBack.setPosition(mSpriteTextRect.getX() + (mSpriteTextRect.getWidth() - iconTxtBack.getWidth()) * 0.5f, mSpriteTextRect.getY() + 17);
		this.registerTouchArea(iconTxtBack);
		this.getLayer(1).addEntity(iconTxtBack);
		
		//推荐内容
		BaseSprite icon2TxtBack = new BaseSprite(0,0,rateValue,mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_CONTEXT.mKey), false)
		{
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
						touchSns(2,this);
					break;
				default:
					break;
				}
		
				return true;
            }
		};
		// Second panel stacks under the first with a 3-unit gap.
		icon2TxtBack.setPosition(iconTxtBack.getX(), iconTxtBack.getY()+iconTxtBack.getHeight() + 3);
		this.registerTouchArea(icon2TxtBack);
		this.getLayer(1).addEntity(icon2TxtBack);
		
		
		// Language here comes from the SIM country, not the phone language, and also sets isCN,
		// which touchSns reads when a share target is chosen.
		String country = Utils.getSimCountry(mContext);
		CommonConst.ENUM_LANGUAGE_TYPE languageType = CommonConst.getLanguageType(country);
		//加载头像
		TextureRegion mFaceBookRegion;
		TextureRegion mTwitterRegion;
		int facebookid;
		int twitterid;
		if(languageType == CommonConst.ENUM_LANGUAGE_TYPE.CN){
			mFaceBookRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_SINA.mKey);
			mTwitterRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_RENREN.mKey);
			facebookid = R.string.str_sina_content;
			twitterid = R.string.str_renren_content;
			isCN = true;
		}
		else{
			mFaceBookRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_FACEBOOK.mKey);
			mTwitterRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_TWITTER.mKey);
			facebookid = R.string.str_facebook_content;
			twitterid = R.string.str_tweer_content;
			isCN = false;
		}
		
		// First share button acts on release; it returns its superclass's result rather than
		// always consuming the event.
		BaseSprite facebookBtn = new BaseSprite(0,0,1.0f,mFaceBookRegion, false)
		{
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					touchSns(1,this);
						
				}
			
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
            }
		};
		
		BaseSprite tritterBtn = new BaseSprite(0,0,1.0f,mTwitterRegion, false)
		{
			@Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
				// This button acts on the press rather than the release.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					touchSns(2,this);
				}
			
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
            }
		};
		
		// Each button sits 5 units inside its panel and is vertically centered on it.
		facebookBtn.setPosition(iconTxtBack.getX() + 5, iconTxtBack.getY() + (iconTxtBack.getHeight() - facebookBtn.getHeight()) * 0.5f);
		tritterBtn.setPosition(icon2TxtBack.getX() + 5, icon2TxtBack.getY() + (icon2TxtBack.getHeight() - tritterBtn.getHeight()) * 0.5f);

		
		
		
		// Text starts 6 units right of the button and 2 above its top, wrapped the same way as the
		// promotion content.
		Text icon1Context = new Text(0, 0, mTextFont, Utils.getSplitString(Utils.getWidth(250.f), mTextFont, mContext.getResources().getString(facebookid)));
		icon1Context.setPosition(facebookBtn.getX() + facebookBtn.getWidth() + 6, facebookBtn.getY() - 2);
		this.getLayer(1).addEntity(icon1Context);
		
		Text icon2Context = new Text(0, 0, mTextFont,Utils.getSplitString(Utils.getWidth(250.f), mTextFont, mContext.getResources().getString(twitterid)));
		icon2Context.setPosition(tritterBtn.getX() + tritterBtn.getWidth() + 6, tritterBtn.getY() - 2);
		this.getLayer(1).addEntity(icon2Context);
		
		getLayer(1).addEntity(facebookBtn);
		getLayer(1).addEntity(tritterBtn);
		}
	
	/**
	 * Set by loadSns; touchSns maps indices 1 and 2 to different targets and analytics labels when
	 * true.
	 */
	private boolean isCN = false;
	
	/**
	 * Blinks the touched sprite like setDownLoadInfo, then opens the share target for
	 * pSnsIndexValue and records an analytics hit.
	 */
	public void touchSns(int pSnsIndexValue,Sprite pSprite){
		pSprite.addShapeModifier(new LoopShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				// Index 1 opens target 2 when isCN, else 0; index 2 opens 3 when isCN, else 1;
				// each also logs a label with the package name.
				switch (pSnsIndexValue) {
				case 1:
					if(isCN){
						Utils.gotoSns(mContext,2);	
						Utils.writeCommonGoogleAnalytics(mContext,"sina","/sina/"+mContext.getApplication().getPackageName());
					}
					else{
						Utils.gotoSns(mContext,0);	
						Utils.writeCommonGoogleAnalytics(mContext,"facebook","/facebook/"+mContext.getApplication().getPackageName());
					}
					break;
				case 2:
					if(isCN){
						Utils.gotoSns(mContext,3);	
						Utils.writeCommonGoogleAnalytics(mContext,"renren","/renren/"+mContext.getApplication().getPackageName());
					}
					else{
						Utils.gotoSns(mContext,1);	
						Utils.writeCommonGoogleAnalytics(mContext,"twitter","/twitter/"+mContext.getApplication().getPackageName());
					}
					break;
				// Index 3 opens the mail sender; other values do nothing after the blink.
				case 3:
					F2FMailSender.setMail(mContext, F2FMailSender.SEND_IN_MAINMENU);
					break;
				default:
					break;
				}
			}
		}, 1, new SequenceShapeModifier( 
				new AlphaModifier(0.15f,1.0f,0.0f),
				new AlphaModifier(0.15f,0.0f,1.0f)				
				)));
	
	}
}
