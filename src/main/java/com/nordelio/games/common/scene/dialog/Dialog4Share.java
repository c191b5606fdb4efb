/*
 * Shows a modal share dialog over a game scene, or shares straight away, and passes the title,
 * content, a link and a picture to Utils.shareGame. There are three ways in: a picture resource id
 * shared at once, a screen capture shared as soon as its file arrives, or a dialog built by load.
 * In the dialog case, the picture is either a given texture region or the capture file, which
 * reaches the dialog through loadPic and loadIcon. The flag isClick is shared by the constructors,
 * the capture callback and both buttons. destory detaches the dialog and undoes the HUD and
 * texture changes.
 */
package com.nordelio.games.common.scene.dialog;

import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.base.ResourceTextureBitMapSource;
import com.nordelio.games.common.base.ScreenCaptureEntity;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Uses three layers: 0 for the rectangle tinted with CommonConst.GrayColor, 1 for the frame, and
 * the top layer for buttons, texts and the picture.
 */
public class Dialog4Share extends CameraScene {
	private Scene mScene;
	private F2FGameActivity mContext = null;

	private String mTitle = "";
	private String mContent = "";
	/**
	 * Stays empty until a capture path arrives; when it is empty and picId is -1, doShare shares
	 * nothing.
	 */
	private String mFilePath = "";
	/**
	 * -1 means there is no resource picture, and doShare then falls back to mFilePath.
	 */
	private int picId = -1;
	/**
	 * Only the analytics label: it starts as the title, setShareContent can change it, and it is
	 * never passed to shareGame.
	 */
	private String mStrShare;
	private float mSharePicScale=1f;
	/**
	 * 0 makes load wrap the content at the default width of 330.
	 */
	private int mFontContentWidth = 0;
	public float sharePicPX = -1;//分享图片的位置
	public float sharePicPY = -1;//分享图片的位置
	public float showSharePicWidth = 0;//显示分享图片的宽度
	public float showSharePicHeight = 0;//显示分享图片的高度
	public String shareUrl = null;//分享链接，未设置时使用默认地址
	public Rectangle mRectBg;

	private TextureRegion mTRBG;
	private TextureRegion mTRShare;
	private TextureRegion mTRClose;
	private TextureRegion mTRShareButton;
	
	public Sprite mSpriteFrameBg;
	public Sprite mSpriteShareClose;
	public Sprite mSpriteShareButton;
	public BaseSprite mSpriteSharePic;
	
	public ChangeableText mTextTitle;
	public ChangeableText mTextCaption; 
	public ChangeableText mTextShare;
	
	public Font mFontTitle;
	public Font mFontContent;
	
	/**
	 * Touch guard: while it is true, both buttons ignore taps. A tap sets it before the blink, and
	 * doShare or a finished capture clears it, so capture dialogs stay inert until the picture
	 * exists.
	 */
	private boolean isClick = false;
	/**
	 * Set when the HUD was visible at build time, so that destory shows it again.
	 */
	private boolean isHudEnable = false;
	/***图片时候分享**************/
	private Texture mTextureCapture = null;
	
	/**
	 * Builds no dialog and shares the resource picture pShareID at once; doShare's final reset
	 * leaves isClick false.
	 */
	public Dialog4Share(Scene pScene, Camera camera, F2FGameActivity pContext,
			String pTitle, String pContent,int pShareID){
		super(3, camera);
		
		mContext = pContext;
		mScene = pScene;
		mTitle = pTitle;
		mContent = pContent;
		isClick = true;
		mStrShare=mTitle;
		picId = pShareID;
		//直接分享ID图片（不需要弹出对话框）
		doShare();
	}
	/**
	 * Captures the screen and shares the file without any dialog; the captured size comes from
	 * CommonConst.Camera_Real_Width and Const.GAME_SCREEN_HEIGHT.
	 */
	public Dialog4Share(Scene pScene, Camera camera, F2FGameActivity pContext, 
			String pTitle, String pContent, int pLayer, int pCaptureStartX, int pCaptureStartY, int pCaptureWidth, int pCaptureHeight) {
		super(3, camera);
		
		mContext = pContext;
		mScene = pScene;
		mTitle = pTitle;
		mContent = pContent;
		isClick = true;
		mStrShare=mTitle;
	    int captureHeight = (int) Const.GAME_SCREEN_HEIGHT;
		/**设定capture 位置**/
		final ScreenCaptureEntity mCapture = new ScreenCaptureEntity();
		pScene.getLayer(pLayer).addEntity(mCapture);
		
		//截屏分享
		mCapture.capture(pCaptureStartX, pCaptureStartY, (int) CommonConst.Camera_Real_Width, captureHeight, new ScreenCaptureEntity.IScreenCaptureCallback() {
			
			@Override
			public void onScreenCaptured(byte[] screenPicData, String pFilePath) {
				isClick = false;
				mFilePath = pFilePath;
				//直接分享截屏图片
				doShare();
			}
		});
	}


	/**
	 * Builds the dialog now and adds the picture when the capture callback runs loadPic, at the
	 * given offset and size.
	 */
	public Dialog4Share(Scene pScene, Camera camera, F2FGameActivity pContext,
			TextureRegion pTRBg, TextureRegion pTRClose, TextureRegion pTRButton,
			Font pFontTitle, Font pFontContent, int pContentWidth, String pTitle, String pContent, int pLayer, float pSharePicScale, int pCaptureStartX, int pCaptureStartY, int pCaptureWidth, int pCaptureHeight,float pSharePicPX,float pSharePicPY,float pShowSharePicWidth,float pShowSharePicHeight){
		super(3, camera);
		
		mContext = pContext;
		mScene = pScene;
		mTitle = pTitle;
		mContent = pContent;
		isClick = true;
		mTRBG = pTRBg;
		mTRClose = pTRClose;
		mTRShareButton = pTRButton;
		mFontTitle = pFontTitle;
		mFontContent = pFontContent;
		mFontContentWidth = pContentWidth;
		mSharePicScale=pSharePicScale;
		mStrShare=mTitle;
	
		sharePicPX = pSharePicPX;
		sharePicPY = pSharePicPY;
		showSharePicWidth = pShowSharePicWidth;
		showSharePicHeight = pShowSharePicHeight;
		
	    int captureHeight = (int) Const.GAME_SCREEN_HEIGHT;
		/**设定capture 位置**/
		final ScreenCaptureEntity mCapture = new ScreenCaptureEntity();
		pScene.getLayer(pLayer).addEntity(mCapture);
		
		//截屏分享
		mCapture.capture(pCaptureStartX, pCaptureStartY, (int) CommonConst.Camera_Real_Width, captureHeight, new ScreenCaptureEntity.IScreenCaptureCallback() {
			
			@Override
			public void onScreenCaptured(byte[] screenPicData, String pFilePath) {
				isClick = false;
				
				//弹出分享对话框
				loadPic(pFilePath);
			}
		});
		
		// load needs the regions and fonts set above, and the later loadIcon needs the
		// mSpriteFrameBg that load creates.
		loadScene4Capture();
		
		// With the scene background off, the parent scene stays visible behind the tinted
		// rectangle.
		setBackgroundEnabled(false);
	}
	
	/**
	 * Leaves sharePicPX/PY at -1 and the display size at 0, so loadIcon centers the picture at its
	 * scaled size; the content wraps at the default width.
	 */
	public Dialog4Share(Scene pScene, Camera camera, F2FGameActivity pContext,
			TextureRegion pTRBg, TextureRegion pTRClose, TextureRegion pTRButton,
			Font pFontTitle, Font pFontContent,  String pTitle, String pContent, int pLayer, float pSharePicScale, int pCaptureStartX, int pCaptureStartY, int pCaptureWidth, int pCaptureHeight){
		super(3, camera);
		
		mContext = pContext;
		mScene = pScene;
		mTitle = pTitle;
		mContent = pContent;
		isClick = true;
		mTRBG = pTRBg;
		mTRClose = pTRClose;
		mTRShareButton = pTRButton;
		mFontTitle = pFontTitle;
		mFontContent = pFontContent;
		mSharePicScale=pSharePicScale;
		mStrShare=mTitle;
		
		int captureHeight = (int) Const.GAME_SCREEN_HEIGHT;
		
		final ScreenCaptureEntity mCapture = new ScreenCaptureEntity();
		pScene.getLayer(pLayer).addEntity(mCapture);
		
		//截屏分享
		mCapture.capture(pCaptureStartX, pCaptureStartY, (int) CommonConst.Camera_Real_Width, captureHeight, new ScreenCaptureEntity.IScreenCaptureCallback() {
			
			@Override
			public void onScreenCaptured(byte[] screenPicData, String pFilePath) {
				isClick = false;
				
				//弹出分享对话框
				loadPic(pFilePath);
			}
		});
		
		loadScene4Capture();
		
		setBackgroundEnabled(false);
	}
		
	/**
	 * Same as the first capture dialog except that no content width is given, so the text wraps at
	 * 330.
	 */
	public Dialog4Share(Scene pScene, Camera camera, F2FGameActivity pContext, 
			TextureRegion pTRBg, TextureRegion pTRClose, TextureRegion pTRButton, 
			Font pFontTitle, Font pFontContent, String pTitle, String pContent, int pLayer, float pSharePicScale, int pCaptureStartX, int pCaptureStartY, int pCaptureWidth, int pCaptureHeight,float pSharePicPX,float pSharePicPY,float pShowSharePicWidth,float pShowSharePicHeight) {
		super(3, camera);
		
		mContext = pContext;
		mScene = pScene;
		mTitle = pTitle;
		mContent = pContent;
		isClick = true;
		mTRBG = pTRBg;
		mTRClose = pTRClose;
		mTRShareButton = pTRButton;
		mFontTitle = pFontTitle;
		mFontContent = pFontContent;
		mSharePicScale=pSharePicScale;
		mStrShare=mTitle;
		
		sharePicPX = pSharePicPX;
		sharePicPY = pSharePicPY;
		showSharePicWidth = pShowSharePicWidth;
		showSharePicHeight = pShowSharePicHeight;
		
	    int captureHeight = (int) Const.GAME_SCREEN_HEIGHT;
		/**设定capture 位置**/
		final ScreenCaptureEntity mCapture = new ScreenCaptureEntity();
		pScene.getLayer(pLayer).addEntity(mCapture);
		
		//截屏分享
		mCapture.capture(pCaptureStartX, pCaptureStartY, (int) CommonConst.Camera_Real_Width, captureHeight, new ScreenCaptureEntity.IScreenCaptureCallback() {
			
			@Override
			public void onScreenCaptured(byte[] screenPicData, String pFilePath) {
				isClick = false;
				
				//弹出分享对话框
				loadPic(pFilePath);
			}
		});
		
		loadScene4Capture();
		
		setBackgroundEnabled(false);
	}
	
	/**
	 * Dialog for a resource picture: pTRShare is shown at once and pPicResId is what doShare
	 * shares. isClick keeps its false default, so both buttons work immediately.
	 */
	public Dialog4Share(Scene pScene, Camera camera, F2FGameActivity pContext,
			TextureRegion pTRBg, TextureRegion pTRShare, TextureRegion pTRClose, TextureRegion pTRButton,
			Font pFontTitle, Font pFontContent, String pTitle, String pContent, int pPicResId){
		super(3, camera);
		
		mContext = pContext;
		mScene = pScene;
		mTitle = pTitle;
		mContent = pContent;
		mTRBG = pTRBg;
		mTRClose = pTRClose;
		mTRShare = pTRShare;
		mTRShareButton = pTRButton;
		mFontTitle = pFontTitle;
		mFontContent = pFontContent;
		picId = pPicResId;
		mStrShare=mTitle;
		
		loadScene4Resource();
		
		setBackgroundEnabled(false);
	}
	
	/**
	 * Changes only the analytics label; the shared title and content stay as given.
	 */
	public void setShareContent(String pContent){
		mStrShare = pContent;
	}
	
	/**
	 * Loads the capture file into a new 1024x1024 texture with its region at the origin, then
	 * shows it through loadIcon. mTextureCapture is kept so that destory can unload it.
	 */
	private void loadPic(String pFilePath){
		//分享信息文件
		mFilePath = pFilePath;
		
		//截屏图片加载到 1024x1024 的纹理
		ResourceTextureBitMapSource textureSource = new ResourceTextureBitMapSource(mContext, pFilePath);
        mTextureCapture = new Texture(1024, 1024, TextureOptions.DEFAULT);
        mTRShare = TextureRegionFactory.createFromSource(mTextureCapture, textureSource, 0, 0);
        mContext.getEngine().getTextureManager().loadTextures(mTextureCapture);

		//加载对话框
		loadIcon();
	}
	
	private void loadScene4Capture(){
		load();
	}
	
	private void loadScene4Resource(){
		load();
		loadIcon();
	}
	/**
	 * Positions are the frame's top-left corner plus offsets scaled by Utils.getWidth/getHeight.
	 */
	private void load(){
		checkHud();
		/******outside dirty layer are********/
		float cx = 0;
		float cy = 0;
		float cw = CommonConst.CAMERA_WIDTH;
		float ch = CommonConst.CAMERA_HEIGHT;
		mRectBg = new Rectangle(cx, cy, cw, ch);
		mRectBg.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green, CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
		
		//内部对话框尺寸
		float fw = mTRBG.getWidth() * CommonConst.CAMERA_SCALE_WIDTH;
		float fh = mTRBG.getHeight() * CommonConst.CAMERA_SCALE_HEIGHT;
		// Centers the frame; for example, a camera width of 800 and a frame width of 600 give fx =
		// 100.
		float fx = (CommonConst.CAMERA_WIDTH - fw) / 2;
		float fy = (CommonConst.CAMERA_HEIGHT - fh) / 2;
		mSpriteFrameBg = new Sprite(fx , fy,
				fw , fh,
				mTRBG.clone());

		
		getLayer(0).addEntity(mRectBg);
		getLayer(1).addEntity(mSpriteFrameBg);
		
		
		/*Close */
		float wShareClose = mTRClose.getWidth() * CommonConst.CAMERA_SCALE_WIDTH;
		float hShareClose = mTRClose.getHeight() * CommonConst.CAMERA_SCALE_HEIGHT;
		// Inset 40 scaled units from the frame's right and top edges.
		mSpriteShareClose = new Sprite(mSpriteFrameBg.getX() + mSpriteFrameBg.getWidth() - wShareClose - Utils.getWidth(40), 
				mSpriteFrameBg.getY() + Utils.getHeight(40),
				wShareClose, hShareClose, 
				mTRClose.clone()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Ignores taps while busy. Otherwise it blinks alpha from 1 to 0.6 and back over
				// 0.8 s, then closes the dialog. It returns true either way, so the touch is
				// consumed.
				if(!isClick){
					isClick=true;
					this.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener(){
						@Override
						public void onModifierFinished(
								IModifier<IShape> pShapeModifier,
								IShape pShape) { 
							
							destory();
						}},
						new AlphaModifier(0.4f, 1f, 0.6f),
						new AlphaModifier(0.4f, 0.6f, 1f)
						));
				}
				return true;
			}
		};

		getTopLayer().addEntity(mSpriteShareClose);
		registerTouchArea(mSpriteShareClose);
		
		/***************title***************/
		mTextTitle = new ChangeableText(0, 0, mFontTitle, mTitle);
		mTextTitle.setColor(1f, 1f, 1f);
		// Centered horizontally on the frame, 300 scaled units below its top.
		mTextTitle.setPosition(mSpriteFrameBg.getX() + (mSpriteFrameBg.getWidth() - mTextTitle.getWidth()) / 2, mSpriteFrameBg.getY() + Utils.getHeight(300));
		
		getTopLayer().addEntity(mTextTitle);

		/******************content*******************************/
		mContent = Utils.getSplitString(Utils.getWidth(mFontContentWidth==0 ? 330 : mFontContentWidth), mFontContent, mContent);
		mTextCaption = new ChangeableText(0, 0, mFontContent, mContent);
		mTextCaption.setColor(1f, 1f, 1f);
		
		getTopLayer().addEntity(mTextCaption);
		mTextCaption.setPosition(mSpriteFrameBg.getX() + Utils.getWidth(35), mSpriteFrameBg.getY() + Utils.getHeight(365));
		
		/*****share**********************/
		mSpriteShareButton = new Sprite(mSpriteFrameBg.getX() + (mSpriteFrameBg.getWidth() - 
				mTRShareButton.getWidth() * CommonConst.CAMERA_SCALE_WIDTH) / 2,  
				mSpriteFrameBg.getY() + mSpriteFrameBg.getHeight(),
				mTRShareButton.getWidth() * CommonConst.CAMERA_SCALE_WIDTH,
				mTRShareButton.getHeight() * CommonConst.CAMERA_SCALE_HEIGHT, 
				mTRShareButton.clone()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Same guard and blink as the close button, but the blink ends in doShare, which
				// clears isClick so the button can be tapped again.
				if(!isClick){
					isClick=true;
					this.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener(){
						@Override
						public void onModifierFinished(
								IModifier<IShape> pShapeModifier,
								IShape pShape) { 
							
							//share
							doShare();
						}},
						new AlphaModifier(0.4f, 1f, 0.6f),
						new AlphaModifier(0.4f, 0.6f, 1f)
						));
				}
				return true;
			}
		};

		getTopLayer().addEntity(mSpriteShareButton);
		registerTouchArea(mSpriteShareButton);

	
		String strShare = mContext.getResources().getString(R.string.str_button_share);
		mTextShare = new ChangeableText(0, 0, mFontTitle, strShare);
		mTextShare.setColor(1f, 1f, 1f);
		// Centers the label inside the button in both directions.
		mTextShare.setPosition(mSpriteShareButton.getX() + (mSpriteShareButton.getWidth() - mTextShare.getWidth()) / 2,  
				mSpriteShareButton.getY() + (mSpriteShareButton.getHeight() - mTextShare.getHeight()) / 2);
		
		getTopLayer().addEntity(mTextShare);
	}
	
	/**
	 * Only records that the HUD is visible; unlike disableHud, it leaves the HUD showing.
	 */
	private void checkHud(){
		if(mContext.getEngine().getCamera().getHUD() != null 
				&& mContext.getEngine().getCamera().getHUD().isVisible())
			isHudEnable = true;
	}
	
	/**
	 * Hides a visible HUD and marks it so that destory restores it.
	 */
	public void disableHud(){
		if(mContext.getEngine().getCamera().getHUD() != null 
				&& mContext.getEngine().getCamera().getHUD().isVisible())
		{
			mContext.getEngine().getCamera().getHUD().setVisible(false);
			isHudEnable = true;
		}
	}
	
	/**
	 * Clears mScene's child scene. If mScene is not an F2FScene, the cast throws; the exception is
	 * logged and cleanup continues.
	 */
	private void destory(){
		mScene.clearChildScene();
		
		try{
			//通知Scene 显示
			((F2FScene)mScene).onCloseShare();
		}catch(Exception e){
			Log.e("share_destory", e.toString());
		}
		if(isHudEnable)
			mContext.getEngine().getCamera().getHUD().setVisible(true);
		
		//卸载截屏图片
		if(mTextureCapture != null){
			// Runs only after loadPic: the active buffer object manager is cleared before the
			// capture texture is unloaded.
			BufferObjectManager.getActiveInstance().clear();
			mContext.getEngine().getTextureManager().unloadTexture(mTextureCapture);   
		}
		
		System.gc();
	}
	
	private void loadIcon(){
		// Needs mSpriteFrameBg from load. An explicit size applies only when both values are
		// nonzero; for example, width 200 with height 0 keeps the scaled texture size.
		mSpriteSharePic = new BaseSprite(0, 0, mSharePicScale, mTRShare.clone(), false);
		if(showSharePicWidth!=0&&showSharePicHeight!=0){
			mSpriteSharePic.setWidth(Utils.getValue(showSharePicWidth));
			mSpriteSharePic.setHeight(Utils.getValue(showSharePicHeight));
			
		}
		// By default the picture is centered horizontally on the camera, with its middle 140
		// scaled units below the frame top.
		mSpriteSharePic.setPosition((CommonConst.CAMERA_WIDTH - mSpriteSharePic.getWidth()) * 0.5f,
				mSpriteFrameBg.getY() + Utils.getHeight(140) - mSpriteSharePic.getHeight()/2);
		// Both coordinates must differ from -1 to replace the default with an offset from the
		// frame's top-left.
		if(sharePicPX!=-1&&sharePicPY!=-1){
			mSpriteSharePic.setPosition(mSpriteFrameBg.getX() + Utils.getValue(sharePicPX), mSpriteFrameBg.getY() + Utils.getValue(sharePicPY));
		}
		getTopLayer().addEntity(mSpriteSharePic);
	}
	
	public void doShare(){
		GoogleAnalyticsUtils.setTracker(this.mContext, "ShareClick", mStrShare);
		// Channels "14" and "22" always use their own URL and override any shareUrl already set.
		// Other channels keep a set shareUrl and use Const.SHARE_URL only when it is null.
		if(Const.F2F_CHANNEL_VERSION.equals("14")||Const.F2F_CHANNEL_VERSION.equals("22")){
			shareUrl = Const.SAMSUNG_SHARE_URL;
		}else{
			//其他渠道
			if(shareUrl==null){
				shareUrl = Const.SHARE_URL;
			}
		}
		// A resource id wins over a file. With neither, nothing is shared, but isClick is still
		// reset.
		if(picId!=-1){
			//图片ID分享
			Utils.shareGame(mContext, mTitle, mContent, shareUrl, picId);
		}else{
			if(!mFilePath.equals("")){
				//文件分享,截屏图片
				Utils.shareGame(mContext, mTitle, mContent, shareUrl, mFilePath);
			}
		}
	
		isClick=false;
	}

	
}
