/*
 * Builds and drives the in-game heads-up overlay: a top-right time and level panel, top-left score
 * and life panels, an optional shop button and a pause button. They sit on a two-layer HUD, with
 * the background bars on layer 0 and the texts and buttons on layer 1. The constructor only stores
 * the activity, font, scene and starting values. The enable flags must be set before createHud,
 * which reads them, creates the sprites and texts and installs the HUD on the engine camera. The
 * setters, updateRemainTime and the position and visibility methods work on objects created there,
 * so they must run after createHud and only for enabled parts.
 */
package com.nordelio.games.common;

import android.content.Intent;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.store.activity.ShopActivity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 摘要：游戏主滚动条
 */
public class HudMenu {
	/*
	 * Hud有两个层：Layer 0放置背景条，Layer 1放置文字和按钮
	 */
	/*
	 * 场景组件
	 */
	private F2FGameActivity mContext;
	private F2FScene mScene;

	/*
	 * 滚动条布局
	 */
	public HUD mHud;
	/**
	 * These flags are read in createHud and the setters; changing one after createHud does not add
	 * or remove parts that were already built.
	 */
	public boolean mEnableRemainTime = true; // 是否启用剩余时间
	public boolean mEnableXLife = true;      // 是否显示"X"
	public boolean mEnableLife = true;       // 是否显示生命
	public boolean mEnablePause = true;      // 是否显示暂停
	public boolean mEnableLevel = true;      // 是否显示关卡信息
	public boolean mEnableScore = true;      // 是否显示得分
	private Font mFontHud;
	public Sprite mSpriteTimeLevelBar;
	public ChangeableText remainTimeText;
	/**
	 * Counted in seconds; updateRemainTime lowers it by one per elapsed second and shows it as
	 * minutes and seconds.
	 */
	public int remainTime = 0;
	public ChangeableText mLevelLabel;
	public Sprite mSpriteScoreBar;
	public ChangeableText scoreText;
	public Sprite mSpriteLifeBar;
	public ChangeableText lifeText;
	/**
	 * Only used for the first life text in createHud; setRemainLife changes the text without
	 * updating this field.
	 */
	public int remainLife = 0;
	public CommonAnimatedSprite mSpritePause;
	public BaseSprite shopSprite;

	/**
	 * 在这里定义显示的单位
	 */
	private String LEVEL_LABEL_FORMART = "%d - %d";
	private String REMAIN_BALL_FORMART = "X %d";
	private String REMAIN_BALL_NO_FORMART = "%d";
	/**
	 * Two-digit minutes and seconds, so 125 seconds renders as "02 : 05", seven characters, which
	 * matches the capacity given to remainTimeText.
	 */
	private String TIME_FORMART = "%02d : %02d";

	// ===========================================================
	// Constructors & Destructors
	// ===========================================================
	public HudMenu(F2FGameActivity pContext, Font pFont, F2FScene pScene,
			int pInitialTime, int pInitialLife) {
		// Nothing is drawn here; every visible part is built later by createHud.
		this.mContext = pContext;
		this.mFontHud = pFont;
		this.mScene = pScene;
		this.remainTime = pInitialTime;
		this.remainLife = pInitialLife;
	}

	// ===========================================================
	// Functions
	// ===========================================================
	public void createHud() {
		// Fetched before any flag check, though only the pause button uses it.
		TiledTextureRegion mTRPause = this.mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);

		// 两个层：背景层和文字层
		this.mHud = new HUD(2);

		if (this.mEnableRemainTime) {
			TextureRegion mTRTimeLevel = this.mContext.commonResource
					.getTextureRegionByKey(CommonResource.TEXTURE.HUD_TIME_LEVEL.mKey);
			// Anchored to the top-right corner: x is the camera width minus the scaled bar width,
			// and y is 0.
			this.mSpriteTimeLevelBar = new Sprite(CommonConst.CAMERA_WIDTH
					- mTRTimeLevel.getWidth()
					* CommonConst.RALE_SAMALL_VALUE, 0,
					mTRTimeLevel.getWidth() * CommonConst.RALE_SAMALL_VALUE,
					mTRTimeLevel.getHeight() * CommonConst.RALE_SAMALL_VALUE,
					mTRTimeLevel);
			mHud.getLayer(0).addEntity(mSpriteTimeLevelBar);

			// Offsets are scaled like the bar so the text stays inside it at any scale; capacity 7
			// fits the "MM : SS" form.
			this.remainTimeText = new ChangeableText(mSpriteTimeLevelBar.getX()
					+ 60
					* CommonConst.RALE_SAMALL_VALUE, mSpriteTimeLevelBar.getY()
					+ 12 * CommonConst.RALE_SAMALL_VALUE, mFontHud,
					getTimeFormart(this.remainTime),
					7); // 初始化的时候也显示出来
			// Level and inner indices are zero-based, so indices 0 and 2 show as "1 - 3"; capacity
			// 9 bounds the label length.
			this.mLevelLabel = new ChangeableText(mSpriteTimeLevelBar.getX()
					+ 72
					* CommonConst.RALE_SAMALL_VALUE, mSpriteTimeLevelBar.getY()
					+ 40 * CommonConst.RALE_SAMALL_VALUE, mFontHud, String
					.format(LEVEL_LABEL_FORMART, this.mContext.getMGameInfo()
							.getMLevelIndex() + 1, this.mContext.getMGameInfo()
							.getMInsideIndex() + 1),
					9); // 初始化的时候也显示出来
			mHud.getLayer(1).addEntity(this.remainTimeText);
			mHud.getLayer(1).addEntity(this.mLevelLabel);
		} else if (this.mEnableLevel) {
			// Without the time bar, the label is first built at the origin so that its own
			// measured size can be used to place it.
			this.mLevelLabel = new ChangeableText(0, 0, mFontHud, String
					.format(LEVEL_LABEL_FORMART, this.mContext.getMGameInfo()
							.getMLevelIndex() + 1, this.mContext.getMGameInfo()
							.getMInsideIndex() + 1),
					9); // 初始化的时候也显示出来
			// Leaves a right margin of 0.2 of the label width and a top margin of half its height.
			float _x = CommonConst.CAMERA_WIDTH - this.mLevelLabel.getWidth() * 1.2f;
			float _y = this.mLevelLabel.getHeight() * 0.5f;
			this.mLevelLabel.setPosition(_x, _y);
			mHud.getLayer(1).addEntity(this.mLevelLabel);
		}

		// px and py act as a cursor for the left-side panels; the score bar starts at (10, 10)
		// scaled.
		float px = 0f;
		float py = 0f;
		if (this.mEnableScore) {
			px += 10 * CommonConst.RALE_SAMALL_VALUE;
			py += 10 * CommonConst.RALE_SAMALL_VALUE;

			TextureRegion mTRScore = this.mContext.commonResource
					.getTextureRegionByKey(CommonResource.TEXTURE.HUD_SCORE.mKey);
			this.mSpriteScoreBar = new Sprite(px, py, mTRScore.getWidth()
					* CommonConst.RALE_SAMALL_VALUE, mTRScore.getHeight()
					* CommonConst.RALE_SAMALL_VALUE, mTRScore);
			mHud.getLayer(0).addEntity(this.mSpriteScoreBar);

			// Starts as zeros padded to SCORE_LENGHT, which is also the text capacity, so setScore
			// must keep the text within that length.
			this.scoreText = new ChangeableText(mSpriteScoreBar.getX() + 70
					* CommonConst.RALE_SAMALL_VALUE, mSpriteScoreBar.getY()
					+ 12 * CommonConst.RALE_SAMALL_VALUE, mFontHud,
					getScoreFormartString(0), Const.SCORE_LENGHT); // 初始化的时候显示出来
			mHud.getLayer(1).addEntity(this.scoreText);
		}

		if (this.mEnableLife) {
			TextureRegion mTRLife = this.mContext.commonResource
					.getTextureRegionByKey(CommonResource.TEXTURE.HUD_LIFE.mKey);
			// The life bar follows the score bar after a 10-unit scaled gap; with the score
			// disabled, py stays 0 and the life bar sits on the top edge.
			if (this.mEnableScore) {
				px += this.mSpriteScoreBar.getWidth();
			}
			px += 10 * CommonConst.RALE_SAMALL_VALUE;

			this.mSpriteLifeBar = new Sprite(px, py, mTRLife.getWidth()
					* CommonConst.RALE_SAMALL_VALUE, mTRLife.getHeight()
					* CommonConst.RALE_SAMALL_VALUE, mTRLife);
			mHud.getLayer(0).addEntity(this.mSpriteLifeBar);

			this.lifeText = new ChangeableText(mSpriteLifeBar.getX() + 70
					* CommonConst.RALE_SAMALL_VALUE, mSpriteLifeBar.getY() + 12
					* CommonConst.RALE_SAMALL_VALUE, mFontHud,
					getLifeFormartString(this.remainLife),
					5); // 初始化的时候也显示出来
			mHud.getLayer(1).addEntity(this.lifeText);
		}

		// 增加商店点击图片
		if (PortConst.enableStoreMode) {
			final TextureRegion shop = mContext.commonResource
					.getTextureRegionByKey(CommonResource.TEXTURE.SHOP_ICON.mKey);
			// Bottom-left placement: the x margin is 0.2 of the scaled icon width, and the icon's
			// top sits 1.2 scaled heights above the bottom edge.
			float shopPX = 0.2f * shop.getWidth()
					* CommonConst.RALE_SAMALL_VALUE;
			float shopPY = CommonConst.CAMERA_HEIGHT - 1.2f
					* shop.getHeight() * CommonConst.RALE_SAMALL_VALUE;
			shopSprite = new BaseSprite(shopPX, shopPY,
					CommonConst.RALE_SAMALL_VALUE, shop, false) {

				// Acts on press rather than release, and only when no child scene is open; it
				// returns true for every event, so the touch is always consumed.
				@Override
				public boolean onAreaTouched(
						final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// 按下且页面上没有对话框的时候，启动商店界面
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
							&& !mScene.hasChildScene()) {
						Intent intent = new Intent(mContext,
								ShopActivity.class);
						mContext.startActivity(intent);
						Utils.writeCommonGoogleAnalytics(mContext,
								"GoShop", "/GoShop_FromGameScene");
					}

					return true;
				}
			};
			mHud.registerTouchArea(shopSprite);
			mHud.getLayer(1).addEntity(shopSprite);
		}

		if (this.mEnablePause) {
			float width = mTRPause.getTileWidth()
					* CommonConst.RALE_SAMALL_VALUE;
			float height = mTRPause.getTileHeight()
					* CommonConst.RALE_SAMALL_VALUE;
			// Bottom-right placement with a right margin of 0.2 of the width; the sprite's bottom
			// touches the camera's bottom edge.
			this.mSpritePause = new CommonAnimatedSprite(CommonConst.CAMERA_WIDTH - width
					* 1.2f, (CommonConst.CAMERA_HEIGHT - height), width,
					height, mTRPause.clone()) {

				@Override
				public void doAction() {
					// Opening the context menu is skipped while a child scene is already shown;
					// the normal-state loop animation is restarted afterwards.
					if (!mScene.hasChildScene()) {
						mScene.showContextMenu();
						int startIndex = mContext.commonResource.mNormal_Stop_Start_Index;
						int endIndex = mContext.commonResource.mNormal_Stop_End_Index;
						mSpritePause.animate(
								CommonConst.ANIMATION_DURATION_NORMAL,
								startIndex, endIndex, true);
					}
				}

				@Override
				public boolean onAreaTouched(
						final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					// Returning true here consumes the touch without running the click handling
					// while a child scene is shown.
					if (mScene.hasChildScene()) {
						return true;
					}
					// On release, the scene's release operation runs before the parent's touch
					// handling.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						pauseSpriteUp();
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};

			// Starts the looping idle animation and registers the click-frame range to play while
			// the button is touched.
			int startIndex = mContext.commonResource.mNormal_Stop_Start_Index;
			int endIndex = mContext.commonResource.mNormal_Stop_End_Index;
			mSpritePause.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex,
					endIndex, true);
			startIndex = mContext.commonResource.mClick_Stop_Start_Index;
			endIndex = mContext.commonResource.mClick_Stop_End_Index;
			mSpritePause.setTouchAnimationParameter(
					CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
			// The sprite must be added to a layer to be drawn and registered as a touch area to
			// receive touches.
			mHud.getLayer(1).addEntity(mSpritePause);
			mHud.registerTouchArea(mSpritePause);
		}

		// The HUD appears only once it is attached to the engine camera.
		this.mContext.getEngine().getCamera().setHUD(mHud);
	}

	/**
	 * Ignored when the time panel is disabled, since remainTimeText was never created then.
	 */
	public void setRemainTime(int pValue) {
		if (this.mEnableRemainTime) {
			this.remainTime = pValue;
			this.remainTimeText.setText(getTimeFormart(pValue));
		}
	}

	/**
	 * Pulses the time text from scale 1 to 1.5 and back, 0.3 s each way, 0.6 s in total.
	 */
	public void setTimeBonusEffect() {
		if (this.mEnableRemainTime) {
			this.remainTimeText
					.addShapeModifier(new SequenceShapeModifier(
							new ScaleModifier(0.3f, 1f, 1.5f),
							new ScaleModifier(0.3f, 1.5f, 1f)));
		}
	}
	
	/**
	 * Updates only the text; remainLife keeps its starting value.
	 */
	public void setRemainLife(int pValue) {
		if (this.mEnableLife) {
			this.lifeText.setText(getLifeFormartString(pValue));
		}
	}

	/**
	 * A value wider than SCORE_LENGHT digits shows as the all-nines maximum instead of exceeding
	 * the text capacity; for a length of 6, 1234567 shows 999999.
	 */
	public void setScore(int pValue) {
		String scoreValue = getScoreFormartString(pValue);
		if (scoreValue.length() > Const.SCORE_LENGHT) {
			scoreValue = getMaxScoreValue();
		}
		
		this.scoreText.setText(scoreValue);
	}

	private String getTimeFormart(int pTime) {
		// Integer division splits the seconds into whole minutes and a remainder; 125 gives 2 and
		// 5.
		int minutes = pTime / 60;
		int second = pTime % 60;
		return String.format(TIME_FORMART, minutes, second);
	}

	/**
	 * 根据传如的参数，生成分数的字符串，前面补零
	 */
	public String getScoreFormartString(int pValue) {
		// Prepends zeros up to SCORE_LENGHT; for a length of 6, 1234 becomes "001234", and a value
		// already that long or longer is returned unchanged.
		String str = String.valueOf(pValue);
		int length = str.length();
		for (int i = 0; i < Const.SCORE_LENGHT - length; i++) {
			str = "0" + str;
		}
		return str;
	}
	
	public String getMaxScoreValue() {
		// Starts from one "9" and prepends SCORE_LENGHT minus one more, giving SCORE_LENGHT nines
		// when that length is at least 1.
		String str = String.valueOf(9);
		int length = str.length();
		for (int i = 0; i < Const.SCORE_LENGHT - length; i++) {
			str = "9" + str;
		}
		return str;
	}

	private String getLifeFormartString(int pValue) {
		// mEnableXLife chooses between the "X 3" and "3" forms.
		return this.mEnableXLife ? String.format(REMAIN_BALL_FORMART, pValue)
				: String.format(REMAIN_BALL_NO_FORMART, pValue);
	}

	public void destory() {
		// Only the touch areas are released and the sprites stay on the HUD layers; the null
		// checks cover buttons that were not enabled.
		if (this.mSpritePause != null) {
			this.mHud.unregisterTouchArea(this.mSpritePause);
		}
		if (this.shopSprite != null) {
			this.mHud.unregisterTouchArea(this.shopSprite);
		}
	}

	/*
	 * 为游戏时间增加记时处理
	 */
	public void updateRemainTime() {
		// Runs on every call, but the wall-clock check limits it to one tick per 1000 ms, and it
		// stops once the scene is over.
		if (!((F2FScene)this.mScene).isGameOver && this.mEnableRemainTime
				&& System.currentTimeMillis() - gameupdateTime >= 1000) {
			// The next tick is measured from now, so a late call does not trigger catch-up ticks.
			gameupdateTime = System.currentTimeMillis();
			this.remainTime--;// 1秒
			if (this.remainTime >= 0) {
				// At Const.REMAIN_TIME seconds or fewer, the looping warning sound starts, and
				// isTimeLimitedPlaying stops later ticks from restarting it; the flag is set only
				// when music is on.
				if (this.remainTime <= Const.REMAIN_TIME &&
						!((F2FScene)this.mScene).isTimeLimitedPlaying) {
					Sound timeLimited = this.mContext.mResource
							.getSoundByKey(Resource.SOUNDTURE.SOUND_LIMITED_TIME.mKey);
					if (CommonConst.GAME_MUSIC_ON && this.mContext.mResource != null) {
						((F2FScene)this.mScene).isTimeLimitedPlaying = true;
						timeLimited.setLooping(true);
						this.mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
					}
				}
				// Zero is still shown as "00 : 00"; the game ends on the following tick, when the
				// count drops to -1.
				this.remainTimeText.setText(getTimeFormart(this.remainTime));
			} else {
				// 时间到，游戏结束
				if (CommonConst.GAME_MUSIC_ON) {
					this.mContext.mResource
							.pauseSound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
					((F2FScene)this.mScene).isTimeLimitedPlaying = false;
				}
				// The warning sound is paused before the scene is told the game is over.
				this.mScene.setGameOver(0);
			}
		}
	}

	/**
	 * Starts at 0, so the first call to updateRemainTime ticks at once.
	 */
	private long gameupdateTime;

	public void pauseSpriteUp() {
		this.mScene.setActionUpOperation();
	}
	
	/**
	 * Places the texts relative to the bar at the given point; this needs the time panel to have
	 * been built.
	 */
	public void setRemaidTimePosition(float pX, float pY) {
		this.mHud.getLayer(0).addEntity(
				mSpriteTimeLevelBar);
		this.mSpriteTimeLevelBar.setPosition(pX, pY);
		this.remainTimeText.setPosition(
				this.mSpriteTimeLevelBar.getX() + 52
						* CommonConst.RALE_SAMALL_VALUE,
				this.mSpriteTimeLevelBar.getY() + 13.5f
						* CommonConst.RALE_SAMALL_VALUE);
		this.mLevelLabel.setPosition(
				this.mSpriteTimeLevelBar.getX() + 64.5f
						* CommonConst.RALE_SAMALL_VALUE,
				this.mSpriteTimeLevelBar.getY() + 40
						* CommonConst.RALE_SAMALL_VALUE);
	}
	
	/**
	 * Does nothing for false; for true it moves pause to the bottom-left with a 10-unit scaled
	 * margin and, in store mode, puts the shop icon just to its right after a 5-unit scaled gap,
	 * level with the pause button's top.
	 */
	public void setpausePosition(boolean pIsBottomLeft) {
		if (pIsBottomLeft) {
			this.mSpritePause.setPosition(10
					* CommonConst.RALE_SAMALL_VALUE, CommonConst.CAMERA_HEIGHT
					- this.mSpritePause.getHeight());
			if (PortConst.enableStoreMode) {
				this.shopSprite.setPosition(
						this.mSpritePause.getX() + this.mSpritePause.getWidth()
								+ 5 * CommonConst.RALE_SAMALL_VALUE,
						this.mSpritePause.getY());
			}
		}
	}
	
	/**
	 * The bar and the text are toggled together, so they never show apart.
	 */
	public void disShowLife(boolean pIsShow) {
		if (this.mEnableLife) {
			this.mSpriteLifeBar.setVisible(pIsShow);
			this.lifeText.setVisible(pIsShow);
		}
	}
	
	/**
	 * Unlike disShowLife, this has no flag check, so it needs the score panel to exist.
	 */
	public void disShowScore(boolean pIsShow) {
		this.mSpriteScoreBar.setVisible(pIsShow);
		this.scoreText.setVisible(pIsShow);
	}
}
