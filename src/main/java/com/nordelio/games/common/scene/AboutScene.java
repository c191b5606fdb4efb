/*
 * Builds an About overlay scene in four layers: a full-screen backdrop, a left-half panel pair, an
 * arrow back sprite, and the title and about text. loadScene fetches the arrow region and fonts,
 * computes each element's off-screen start and on-screen target position, then creates the
 * entities. showAboutSceneMoveAnimation slides them in or out over 0.25 s. Unless
 * PortConst.SHOW_SAMSUNG_FEATURE is set, the text sits in a ParallaxLayer in slot 3, which an
 * update handler scrolls each frame and a drag on the dark panel offsets. The shared flags
 * mStopAout and enableTouch link the touch handlers to this scrolling and to the slide.
 */
package com.nordelio.games.common.scene;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.ParallaxLayer;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Layer slots are fixed by index across methods: 0 backdrop, 1 panels, 2 back sprite, 3 text.
 * updateAbout and the drag handler cast slot 3 to ParallaxLayer, which holds only when the Samsung
 * flag is off, the same condition under which loadScene installs it.
 */
public class AboutScene extends CameraScene {

	/**
	 * Passed to CameraScene as the layer count; indices up to 3 are used below, so a smaller value
	 * breaks getLayer(3) and setLayer(3, ...).
	 */
	private static final int mLayerCount = 4;

	F2FGameActivity mContext;
	private Rectangle mRect1;
	private CommonAnimatedSprite mbackSprite;

	private Rectangle mRectBlank;
	private Rectangle mRectDarkGreen;

	private float AboutFrameWidth = 0;
	private float AboutFrameHeight = 0;
	private TiledTextureRegion mbackRegion;
	private String f2fStr = "nordelio.com";
	/**
	 * Panel slide: from half a camera width off the left edge to the origin.
	 */
	private float aboutpic_original_x, aboutpic_original_y, aboutpic_target_x,
			aboutpic_target_y;
	private float aboutText_original_x, aboutText_original_y,
			aboutText_target_x, aboutText_target_y;
	/**
	 * Back sprite slide: from one scaled tile width off the left edge to a position straddling the
	 * panel's right edge, at three fifths of the camera height.
	 */
	private float backpic_original_x, backpic_original_y, backpic_target_x,
			backpic_target_y;

	private float aboutTextTitle_original_x, aboutTextTitle_original_y,
			aboutTextTitle_target_x, aboutTextTitle_target_y;
	private BaseFont mFontAbout;
	private BaseFont mFontAbout_Title;

	private Text mAboutText;

	private Text mAboutTitle;
	/**
	 * Scene y of the last ACTION_DOWN on the dark panel; moves do not update it, so drag distance
	 * is measured from the press point.
	 */
	private float mLastY = 0;
	/**
	 * True while the dark panel is held; pauses the per-frame auto-scroll.
	 */
	private boolean mStopAout = false;
	/** 动画未完成前，禁用一切操作 */
	private boolean enableTouch = true;

	public AboutScene(Camera pCamera, F2FGameActivity pContext) {
		super(mLayerCount, pCamera);
		mContext = pContext;
		loadScene();
		this.setBackgroundEnabled(false);
	}

	/**
	 * loadCommonInfo must run first because the region, fonts and positions it fills are read
	 * below; mRect1's handler refers to mbackSprite, which is assigned further down in this
	 * method.
	 */
	public void loadScene() {
		loadCommonInfo();

		// the updateHandler is just for paralleling the background
		// add update handler for parallaxBackground only
		this.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (!mStopAout)
					updateAbout();

			}
		});

		// background, draw the rect
		mRect1 = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH,
				CommonConst.CAMERA_HEIGHT) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Only a press on the right half, outside the left-half panel, starts the back
				// sprite's touch animation, and only while no slide-in is running.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (pTouchAreaLocalX > CommonConst.CAMERA_WIDTH / 2) {
						if (enableTouch)
							mbackSprite.setAreaTouchecdAnimation();
					}

				}
				// Returns true for every action, so touches on the backdrop are handled here.
				return true;
			}
		};
		// do not know why alpha cant be set within the function
		mRect1.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green,
				CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
		mRect1.setAlpha(CommonConst.GrayColor.alpha);
		this.getLayer(0).addEntity(mRect1);
		registerTouchArea(mRect1);

		float aboutPicWidth = AboutFrameWidth;
		float aboutPicHeight = AboutFrameHeight;
		float aboutPX = aboutpic_original_x;
		float aboutPY = aboutpic_original_y;

		// The panels are built once; a repeated loadScene call reuses them.
		if (null == mRectBlank || null == mRectDarkGreen) {
			mRectBlank = new Rectangle(aboutPX, aboutPY, aboutPicWidth,
					aboutPicHeight);
			mRectBlank.setColor(Const.RectBlankColor.red,
					Const.RectBlankColor.green, Const.RectBlankColor.blue,
					CommonConst.GrayColor.alpha);
			// Inset by three scaled units on each side, six in total, leaving a border of the
			// blank color around the dark panel.
			mRectDarkGreen = new Rectangle(aboutPX + 3
					* CommonConst.RALE_SAMALL_VALUE, aboutPY + 3
					* CommonConst.RALE_SAMALL_VALUE, aboutPicWidth - 6
					* CommonConst.RALE_SAMALL_VALUE, aboutPicHeight - 6
					* CommonConst.RALE_SAMALL_VALUE) {
				// Per-panel grab state; mStopAout mirrors it for the update handler.
				boolean mGrabbed = false;

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					float touchY = pSceneTouchEvent.getY();

					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:

						mLastY = touchY;
						mGrabbed = true;
						mStopAout = mGrabbed;

						break;
					case TouchEvent.ACTION_UP:
						if (mGrabbed) {
							mGrabbed = false;
							mStopAout = mGrabbed;

						}
						break;
					case TouchEvent.ACTION_MOVE:
						if (mGrabbed) {
							float difference;

							// Example: a press at y 200 and a move to 260 give a difference of 60.
							// If that exceeds 10 scaled units, the parallax value is set to 60,
							// replacing the auto-scroll offset rather than adding to it.
							difference = touchY - mLastY;
							// drag the text layer only past a small threshold
							if (Math.abs(difference) > 10
									* CommonConst.RALE_SAMALL_VALUE) {
								// Guarded because slot 3 is a ParallaxLayer only when the Samsung
								// flag is off.
								if (!PortConst.SHOW_SAMSUNG_FEATURE) {
									ParallaxLayer layer = (ParallaxLayer) AboutScene.this
											.getLayer(3);
									layer.setParallaxValue(difference);
								}

							}
						}
						break;
					}

					return true;

				}
			};
			mRectDarkGreen.setColor(Const.RectDarkColor.red,
					Const.RectDarkColor.green, Const.RectDarkColor.blue,
					Const.RectDarkColor.alpha);
		}

		this.getLayer(1).addEntity(mRectBlank);
		this.getLayer(1).registerTouchArea(mRectBlank);

		this.getLayer(1).addEntity(mRectDarkGreen);
		this.getLayer(1).registerTouchArea(mRectDarkGreen);

		float width, height;
		// Sprite size is the arrow tile scaled by RALE_SAMALL_VALUE, the same scaled width
		// setSpritePosition uses for its offsets.
		width = mbackRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		height = mbackRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		mbackSprite = new CommonAnimatedSprite(backpic_original_x,
				backpic_original_y, width, height, mbackRegion.clone()) {

			@Override
			public void doAction() {
				// The whole overlay slides out, and the idle loop is restarted so it runs again
				// the next time the scene is shown.
				showAboutSceneMoveAnimation(false);

				int start = mContext.commonResource.mNormal_Left_Start_Index;
				int end = mContext.commonResource.mNormal_Left_End_Index;
				mbackSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,
						start, end, true);
			}
		};

		// Idle loop over the normal-left frames; the click-left frames become the touch animation.
		int start = mContext.commonResource.mNormal_Left_Start_Index;
		int end = mContext.commonResource.mNormal_Left_End_Index;
		mbackSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, start, end,
				true);

		start = mContext.commonResource.mClick_Left_Start_Index;
		end = mContext.commonResource.mClick_Left_End_Index;
		mbackSprite.setTouchAnimationParameter(
				CommonConst.ANIMATION_DURATION_CLICK, start, end, 0);

		getLayer(2).addEntity(mbackSprite);

		// Built here, but installed as layer 3 only when the Samsung flag is off.
		ParallaxLayer layer = new ParallaxLayer(2);

		String gameAboutTilte = mContext.getResources().getString(
				R.string.str_gameabout_tilte);

		PackageManager pm = mContext.getPackageManager();
		// Shown as the version if the package lookup fails.
		String versionCode = "-";
		try {
			PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionCode = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Get Package Name Error!", e.toString());
		}
		// Lines are the app name, a Version line, a description chosen by channel ("04", "03" or
		// any other), then the framework version string.
		StringBuffer aboutContent = new StringBuffer();
		aboutContent.append(mContext.getResources().getString(
				R.string.app_name));
		aboutContent.append("\r\nVersion:");
		aboutContent.append(versionCode);
		aboutContent.append("\r\n");
		if (Const.F2F_CHANNEL_VERSION.equals("04"))
			aboutContent.append(mContext.getResources().getString(
					R.string.str_gameabout_content_cn));
		else if (Const.F2F_CHANNEL_VERSION.equals("03"))

			aboutContent.append(mContext.getResources().getString(
					R.string.str_gameabout_content_cnfull));

		else
			aboutContent.append(mContext.getResources().getString(
					R.string.str_gameabout_content_en));
		aboutContent.append(mContext.getResources().getString(
				R.string.framework_version));

		String gameAboutText = getAboutTxt(aboutContent.toString());

		// Centers the title on a quarter of the camera width, the middle of the left-half panel,
		// and starts it two title widths left of the origin. Example: camera width 800 and title
		// width 200 give a target of 100 and a start of -400.
		aboutTextTitle_target_x = CommonConst.CAMERA_WIDTH / 4
				- mFontAbout_Title.getStringWidth(gameAboutTilte) / 2;
		aboutTextTitle_original_x = -mFontAbout_Title
				.getStringWidth(gameAboutTilte) * 2;
		aboutTextTitle_target_y = 30;
		aboutTextTitle_original_y = 30;
		mAboutTitle = new Text(aboutTextTitle_target_x,
				aboutTextTitle_target_y, mFontAbout_Title, gameAboutTilte,
				HorizontalAlign.CENTER);

		// Centers the text block by the width Utils.getMaxCharacterLens returns and starts it one
		// such width further left. Its start and target y are both just below the title, so it
		// slides only horizontally.
		aboutText_target_x = CommonConst.CAMERA_WIDTH / 4
				- Utils.getMaxCharacterLens(mFontAbout, gameAboutText) / 2;
		aboutText_original_x = aboutText_target_x
				- Utils.getMaxCharacterLens(mFontAbout, gameAboutText);
		aboutText_target_y = aboutText_original_y = aboutTextTitle_target_y
				+ mAboutTitle.getHeightScaled();
		mAboutText = new Text(aboutText_target_x, aboutText_target_y,
				mFontAbout, gameAboutText, HorizontalAlign.CENTER);

		// With the Samsung flag, the text goes on the top layer without parallax and sits lower,
		// at 65 scaled units. The title's start y stays 30, so the slide also moves it down.
		if (PortConst.SHOW_SAMSUNG_FEATURE) {
			this.getTopLayer().addEntity(mAboutTitle);
			this.getTopLayer().addEntity(mAboutText);
			aboutTextTitle_target_y = 65 * CommonConst.RALE_SAMALL_VALUE;
			mAboutTitle.setPosition(aboutTextTitle_target_x,
					aboutTextTitle_target_y);
			aboutText_target_y = aboutTextTitle_target_y
					+ mAboutTitle.getHeightScaled();
			mAboutText.setPosition(aboutText_target_x, aboutText_target_y);
		} else {
			layer.addEntity(mAboutTitle);
			layer.addEntity(mAboutText);
			// Replaces slot 3 with the parallax layer that updateAbout and the drag handler
			// scroll.
			this.setLayer(3, layer);
		}

		// should register the touch of these component , too.
		registerTouchArea(mbackSprite);
	}

	/**
	 * isOn true moves each of the five elements from its original to its target position, and
	 * false moves it back. Title and text stay hidden during the slide. On a slide-in they
	 * reappear and touch is re-enabled when the dark panel's move ends. On a slide-out, the engine
	 * scene's child scene is cleared when the text's move ends.
	 */
	public void showAboutSceneMoveAnimation(final boolean isOn) {

		this.mAboutTitle.setVisible(false);
		this.mAboutText.setVisible(false);

		mbackSprite
				.addShapeModifier(new MoveModifier(
						0.25f, isOn ? backpic_original_x
								: backpic_target_x,
						isOn ? backpic_target_x : backpic_original_x, isOn ? backpic_original_y
								: backpic_target_y,
						isOn ? backpic_target_y : backpic_original_y));

		mRectBlank
				.addShapeModifier(new MoveModifier(
						0.25f, isOn ? aboutpic_original_x
								: aboutpic_target_x,
						isOn ? aboutpic_target_x : aboutpic_original_x, isOn ? aboutpic_original_y
								: aboutpic_target_y,
						isOn ? aboutpic_target_y : aboutpic_original_y));
		// Blocks the backdrop tap until the dark panel's listener below sets enableTouch back;
		// only a slide-in clears it.
		if (isOn)
			enableTouch = false;

		// The dark panel keeps its three-unit inset at both ends of the slide.
		mRectDarkGreen
				.addShapeModifier(new MoveModifier(
						0.25f,
						isOn ? aboutpic_original_x + 3
								* CommonConst.RALE_SAMALL_VALUE
								: aboutpic_target_x + 3
										* CommonConst.RALE_SAMALL_VALUE,
						isOn ? aboutpic_target_x + 3
								* CommonConst.RALE_SAMALL_VALUE
								: aboutpic_original_x + 3
										* CommonConst.RALE_SAMALL_VALUE,
						isOn ? aboutpic_original_y + 3
								* CommonConst.RALE_SAMALL_VALUE
								: aboutpic_target_y + 3
										* CommonConst.RALE_SAMALL_VALUE,
						isOn ? aboutpic_target_y + 3
								* CommonConst.RALE_SAMALL_VALUE
								: aboutpic_original_y + 3
										* CommonConst.RALE_SAMALL_VALUE,
						new IShapeModifier.IShapeModifierListener() {

							@Override
							public void onModifierFinished(
									IModifier<IShape> pModifier, IShape pItem) {
								if (isOn) {
									AboutScene.this.mAboutTitle.setVisible(true);
									AboutScene.this.mAboutText.setVisible(true);
									enableTouch = true;
								} else {
									AboutScene.this.mAboutTitle
											.setVisible(false);
									AboutScene.this.mAboutText.setVisible(false);
								}
							}
						}));

		mAboutTitle.addShapeModifier(new MoveModifier(
				0.25f,
				isOn ? aboutTextTitle_original_x : aboutTextTitle_target_x,
				isOn ? aboutTextTitle_target_x : aboutTextTitle_original_x,
				isOn ? aboutTextTitle_original_y : aboutTextTitle_target_y,
				isOn ? aboutTextTitle_target_y : aboutTextTitle_original_y));

		mAboutText.addShapeModifier(new MoveModifier(
				0.25f, isOn ? aboutText_original_x
						: aboutText_target_x,
				isOn ? aboutText_target_x : aboutText_original_x, isOn ? aboutText_original_y
						: aboutText_target_y,
				isOn ? aboutText_target_y : aboutText_original_y,
				new IShapeModifier.IShapeModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IShape> pModifier, IShape pItem) {
						if (!isOn) {
							mContext.getEngine().getScene().clearChildScene();
						}
					}
				}));
	}

	/**
	 * Lowers the parallax value by 0.5 on each update call, regardless of pSecondsElapsed, so
	 * scroll speed follows the frame rate. After a drag sets the value, the drift continues from
	 * there once the panel is released.
	 */
	private void updateAbout() {
		if (!PortConst.SHOW_SAMSUNG_FEATURE) {

			ParallaxLayer parallaxLayer = (ParallaxLayer) getLayer(3);
			float delt = -0.5f;

			parallaxLayer.setParallaxValue(parallaxLayer.getParallaxValue()
					+ delt);
		}
	}

	/**
	 * The region must be fetched before setSpritePosition, which reads its tile width.
	 */
	private void loadCommonInfo() {
		mbackRegion = mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_ARROW.mKey);
		loadFont();
		setSpritePosition();
	}

	private void loadFont() {
		mFontAbout_Title = mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.MAINMENU_ABOUTTITLE.mKey);
		mFontAbout = mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.MAINMENU_ABOUTCONTENT.mKey);
	}

	/**
	 * Sets only positions known before any text exists; the title and text endpoints are computed
	 * in loadScene from the strings and fonts.
	 */
	private void setSpritePosition() {

		AboutFrameWidth = CommonConst.CAMERA_WIDTH;
		AboutFrameHeight = CommonConst.CAMERA_HEIGHT * 0.54f;

		aboutpic_original_x = -CommonConst.CAMERA_WIDTH / 2;
		aboutpic_original_y = 0;
		aboutText_original_x = aboutpic_original_x;
		aboutText_original_y = aboutpic_original_y;
		aboutpic_target_x = 0;
		aboutpic_target_y = 0;

		backpic_original_x = -mbackRegion.getTileWidth()
				* CommonConst.RALE_SAMALL_VALUE;
		backpic_original_y = CommonConst.CAMERA_HEIGHT * 3 / 5;

		// The panel dimensions that take effect: half the camera width by the full camera height.
		AboutFrameWidth = CommonConst.CAMERA_WIDTH * 0.5f;
		AboutFrameHeight = CommonConst.CAMERA_HEIGHT;
		// Example: camera width 800 and a scaled tile width of 60 give 400 - 30 = 370, centering
		// the arrow on the panel's right edge.
		backpic_target_x = AboutFrameWidth - mbackRegion.getTileWidth()
				* CommonConst.RALE_SAMALL_VALUE / 2;
		backpic_target_y = CommonConst.CAMERA_HEIGHT * 3 / 5;
	}

	/**
	 * Prepends a newline and doubles every \n, so "A\nB" becomes "\nA\n\nB", with a blank line
	 * between text lines. The CRLF breaks built above become \r\n\n.
	 */
	public String getAboutTxt(String pAboutTxt) {

		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append(pAboutTxt.replaceAll("\n", "\n\n"));
		return sb.toString();
	}
}
