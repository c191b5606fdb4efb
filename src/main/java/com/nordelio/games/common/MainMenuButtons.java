/*
 * Builds and drives the main-menu button strip: a pulsing arrow that slides a row of about, music,
 * social and invite buttons in from the right edge of the camera and back. Call createButtons
 * after construction. It first loads the texture regions and computes every start and target
 * coordinate, then creates each sprite at its start position and adds it to the given scene layer.
 * A tap on the arrow runs one 0.65-second MoveModifier per button, so the row and the arrow travel
 * together, and the arrow's own listener swaps its frame set when the move ends. The music button
 * toggles the shared CommonConst.GAME_MUSIC_ON flag and the background music, with a separate
 * forced path armed by setUpdateMusicMode.
 */
package com.nordelio.games.common;

import static com.nordelio.games.common.CommonConst.ANIMATION_DURATION_CLICK;
import static com.nordelio.games.common.CommonConst.ANIMATION_DURATION_NORMAL;
import static com.nordelio.games.common.CommonConst.CAMERA_HEIGHT;
import static com.nordelio.games.common.CommonConst.CAMERA_WIDTH;
import static com.nordelio.games.common.CommonConst.ENABLE_INVITE_FRIEND;
import static com.nordelio.games.common.CommonConst.RALE_SAMALL_VALUE;
import static com.nordelio.games.common.F2FMailSender.SEND_IN_MAINMENU;
import static com.nordelio.games.res.PortConst.SHOW_SAMSUNG_FEATURE;
import static com.nordelio.games.res.PortConst.enableFaceBook;
import static com.nordelio.games.res.PortConst.enableInviteFriend;
import static com.nordelio.games.res.PortConst.enableRenRen;
import static com.nordelio.games.res.PortConst.enableTwitter;

import android.widget.Toast;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.AboutScene;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Holds no sprites until createButtons runs. Regions, coordinates and frame indices are instance
 * state filled in by setSpritePosition and the init methods, and the touch callbacks read them
 * later.
 */
public class MainMenuButtons {

	private F2FGameActivity mContext;
	private F2FScene mScene;
	/**
	 * Scene layer index; the default 2 is always replaced by the constructor argument.
	 */
	private int mLayer = 2;

	// sprite
	private CommonAnimatedSprite mArrowSprite;
	private CommonAnimatedSprite mMusicSprite;
	private CommonAnimatedSprite mAboutSprite;
	private Sprite mTwitterSprite;
	private Sprite mFaceBookSprite;
	private Sprite mFriendSprite;

	// variable
	private boolean isEnable = true;
	float AboutFrameWidth = CAMERA_WIDTH * 0.5f;
	float AboutFrameHeight = CAMERA_HEIGHT;
	/**
	 * Read at creation and at every later frame change. When false, buttons show a single still
	 * tile instead of looping frames, and the arrow does not pulse. Call setAnimationEnable before
	 * createButtons for it to affect the initial frames.
	 */
	private boolean isAnimation = true;

	/**
	 * Frame ranges of the arrow's tiled region. The Left sets are used while the row is hidden,
	 * and the Right sets while it is shown. initArrowSprite overwrites these defaults from
	 * commonResource.
	 */
	public int mNormal_Left_Start_Index = 0;
	public int mNormal_Left_End_Index = 3;
	public int mClick_Left_Start_Index = 8;
	public int mClick_Left_End_Index = 12;

	public int mNormal_Right_Start_Index = 4;
	public int mNormal_Right_End_Index = 7;
	public int mClick_Right_Start_Index = 13;
	public int mClick_Right_End_Index = 17;

	/**
	 * Music frame ranges for the off and on states; initMusicSprite overwrites them from
	 * commonResource before their first use.
	 */
	private int mNormal_MusicOff_Start_Index = 0;
	private int mNormal_MusicOff_End_Index = 3;
	private int mClick_MusicOff_Start_Index = 8;
	private int mClick_MusicOff_End_Index = 12;

	private int mNormal_MusicOn_Start_Index = 4;
	private int mNormal_MusicOn_End_Index = 7;
	private int mClick_MusicOn_Start_Index = 13;
	private int mClick_MusicOn_End_Index = 17;

	// region
	private TiledTextureRegion mTTRArrowRegion;
	private TiledTextureRegion mMusicRegion;
	private TextureRegion mFaceBookRegion;
	private TextureRegion mTwitterRegion;
	private TiledTextureRegion mAboutRegion;
	private TextureRegion mFriendRegion;
	/**
	 * Set by intRegion from the SIM country; it chooses which network index and analytics label
	 * the two social buttons use.
	 */
	private boolean isCN = false;

	/**
	 * Set by setUpdateMusicMode and cleared by the updateMusic call that consumes it. While it is
	 * set, a music tap forces a state instead of toggling.
	 */
	private boolean updateSilent = false;

	/**
	 * Holds the three CommonAnimatedSprite buttons (arrow, music, about) so that setBtnScale can
	 * reset the others' scale. The plain Sprite buttons are not listed.
	 */
	ArrayList<CommonAnimatedSprite> btnList = new ArrayList<CommonAnimatedSprite>();

	public ShopButton shopButton;

	/**
	 * Only stores references; nothing is created until createButtons.
	 */
	public MainMenuButtons(F2FGameActivity pContext, F2FScene pScene,
			int pLayer) {
		this.mContext = pContext;
		this.mScene = pScene;
		this.mLayer = pLayer;
	}

	public void createButtons() {
		initMenuSprites(mScene, mLayer);
	}

	/**
	 * setSpritePosition must run first, because it loads every region through intRegion and fills
	 * the start and target coordinates that the init methods read. The arrow is created before
	 * music and about, but its tap handler only reaches the other sprites later, once all of them
	 * exist.
	 */
	private void initMenuSprites(Scene pScene, int pLayerIndex) {
		setSpritePosition();

		showLogoutSpr(pScene, pLayerIndex);

		initArrowSprite(pScene, pLayerIndex);

		initMusicSprite(pScene, pLayerIndex);

		initAboutSprite(pScene, pLayerIndex);

		initFacebookSprite(pScene, pLayerIndex);
		initTwitterSprite(pScene, pLayerIndex);
		initFriendSprite(pScene, pLayerIndex);

		// The shop button is built and shown with promotion display turned on and the label
		// "MainMenu".
		shopButton = new ShopButton();
		shopButton.enableShowPromtion = true;
		shopButton.showShop(mContext, pScene, pLayerIndex, "MainMenu");

	}

	public void setAnimationEnable(boolean isEnable) {
		this.isAnimation = isEnable;
	}

	// --------------------------以下是对arrowsprite的处理--------------------------------//
	private float menu_original_x, menu_original_y;
	private float menu_target_x, menu_target_y;

	private float menu_Width, menu_Height;

	private void initArrowSprite(Scene pScene, int pLayerIndex) {

		// The arrow frame ranges must be copied from commonResource before the animate and
		// touch-parameter calls below use them.
		mNormal_Left_Start_Index = mContext.commonResource.mNormal_Left_Start_Index;
		mNormal_Left_End_Index = mContext.commonResource.mNormal_Left_End_Index;
		mClick_Left_Start_Index = mContext.commonResource.mClick_Left_Start_Index;
		mClick_Left_End_Index = mContext.commonResource.mClick_Left_End_Index;

		mNormal_Right_Start_Index = mContext.commonResource.mNormal_Right_Start_Index;
		mNormal_Right_End_Index = mContext.commonResource.mNormal_Right_End_Index;
		mClick_Right_Start_Index = mContext.commonResource.mClick_Right_Start_Index;
		mClick_Right_End_Index = mContext.commonResource.mClick_Right_End_Index;

		mArrowSprite = new CommonAnimatedSprite(menu_original_x,
				menu_original_y, menu_Width, menu_Height,
				mTTRArrowRegion.clone()) {

			@Override
			public void doAction() {

				if (MainMenuButtons.this.isEnable) {
					// These are exact float comparisons against the two end points. A tap during
					// the 0.65-second move, while x lies between them, does nothing.
					if (this.getX() == menu_original_x) {
						// Opening first drops the looping pulse modifier and resets the scale to
						// 1, so the slide starts at normal size. Closing restarts the pulse in the
						// move listener.
						this.clearShapeModifiers();
						mArrowSprite.setScale(1f);
						showMenuItmesMoveAnimation(true);
					} else if (this.getX() == menu_target_x) {
						showMenuItmesMoveAnimation(false);
					}
				}
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Resets every other animated button to scale 1 before the normal touch handling.
				setBtnScale(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};

		btnList.add(mArrowSprite);

		if (isAnimation) {
			mArrowSprite
					.animate(ANIMATION_DURATION_NORMAL, mNormal_Left_Start_Index, mNormal_Left_End_Index, true);
		}
		mArrowSprite.setTouchAnimationParameter(ANIMATION_DURATION_CLICK,
				mClick_Left_Start_Index, mClick_Left_End_Index, 0);

		// Starts the idle pulse while the row is hidden.
		menuItmeAnimation();

		mArrowSprite.setRotation(0f);
		pScene.getLayer(pLayerIndex).addEntity(mArrowSprite);
		pScene.getLayer(pLayerIndex).registerTouchArea(mArrowSprite);
	}

	/**
	 * When isOn is true, each button slides from its original to its target position; when false,
	 * it runs the same path in reverse. Every button uses the same 0.65-second duration, so the
	 * row and the arrow move in step. The social and invite sprites get modifiers even when their
	 * flag kept them out of the scene.
	 */
	private void showMenuItmesMoveAnimation(final boolean isOn) {

		mArrowSprite.addShapeModifier(new MoveModifier(0.65f,
				isOn ? menu_original_x : menu_target_x, isOn ? menu_target_x
						: menu_original_x, isOn ? menu_original_y
						: menu_target_y, isOn ? menu_target_y
						: menu_original_y,
				new IShapeModifier.IShapeModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IShape> pModifier, IShape pItem) {

						// Only the arrow's modifier carries a listener. On arrival it switches to
						// the Right frame sets when opened, or back to the Left sets plus the
						// pulse when closed.
						if (isOn) {
							// Stopping first replaces the old frame loop rather than leaving it
							// running.
							mArrowSprite.stopAnimation();
							if (isAnimation) {
								mArrowSprite
										.animate(
												ANIMATION_DURATION_NORMAL,
												mNormal_Right_Start_Index,
												mNormal_Right_End_Index,
												true);
							} else {
								mArrowSprite
										.setCurrentTileIndex(mNormal_Right_Start_Index);
							}
							mArrowSprite
									.setTouchAnimationParameter(
											ANIMATION_DURATION_CLICK,
											mClick_Right_Start_Index,
											mClick_Right_End_Index, 0);
						} else {
							mArrowSprite.stopAnimation();
							if (isAnimation) {
								mArrowSprite
										.animate(
												ANIMATION_DURATION_NORMAL,
												mNormal_Left_Start_Index,
												mNormal_Left_End_Index,
												true);
							} else {
								mArrowSprite
										.setCurrentTileIndex(mNormal_Left_Start_Index);
							}
							mArrowSprite
									.setTouchAnimationParameter(
											ANIMATION_DURATION_CLICK,
											mClick_Left_Start_Index,
											mClick_Left_End_Index, 0);
							// The pulse resumes only after the close move finishes, so the arrow
							// pulses only while the row is hidden.
							menuItmeAnimation();
						}
					}
				}));

		mAboutSprite.addShapeModifier(new MoveModifier(0.65f,
				isOn ? about_original_x : about_target_x, isOn ? about_target_x
						: about_original_x, isOn ? about_original_y
						: about_target_y, isOn ? about_target_y
						: about_original_y));

		mMusicSprite.addShapeModifier(new MoveModifier(0.65f,
				isOn ? music_original_x : music_target_x, isOn ? music_target_x
						: music_original_x, isOn ? music_original_y
						: music_target_y, isOn ? music_target_y
						: music_original_y));

		mFaceBookSprite.addShapeModifier(new MoveModifier(0.65f,
				isOn ? facebook_original_x : facebook_target_x,
				isOn ? facebook_target_x : facebook_original_x,
				isOn ? facebook_original_y : facebook_target_y,
				isOn ? facebook_target_y : facebook_original_y));

		mTwitterSprite.addShapeModifier(new MoveModifier(0.65f,
				isOn ? twitter_original_x : twitter_target_x,
				isOn ? twitter_target_x : twitter_original_x,
				isOn ? twitter_original_y : twitter_target_y,
				isOn ? twitter_target_y : twitter_original_y));

		mFriendSprite.addShapeModifier(new MoveModifier(0.65f,
				isOn ? friend_original_x : friend_target_x,
				isOn ? friend_target_x : friend_original_x,
				isOn ? friend_original_y : friend_target_y,
				isOn ? friend_target_y : friend_original_y));

	}

	/**
	 * Adds an endless pulse: scale goes from 1 to 1.2 over 0.8 s and back over 0.8 s, a 1.6-second
	 * cycle. Does nothing when animation is off.
	 */
	private void menuItmeAnimation() {
		if (isAnimation) {
			mArrowSprite.addShapeModifier(new LoopShapeModifier(
					new SequenceShapeModifier(new ScaleModifier(0.8f, 1f, 1.2f),
							new ScaleModifier(0.8f, 1.2f, 1f))));
		}
	}

	private void initMusicSprite(Scene pScene, int layoutIndex) {
		
		mNormal_MusicOff_Start_Index = mContext.commonResource.mNormal_MusicOff_Start_Index;
		mNormal_MusicOff_End_Index = mContext.commonResource.mNormal_MusicOff_End_Index;
		mClick_MusicOff_Start_Index = mContext.commonResource.mClick_MusicOff_Start_Index;
		mClick_MusicOff_End_Index = mContext.commonResource.mClick_MusicOff_End_Index;
		
		mNormal_MusicOn_Start_Index = mContext.commonResource.mNormal_MusicOn_Start_Index;
		mNormal_MusicOn_End_Index = mContext.commonResource.mNormal_MusicOn_End_Index;
		mClick_MusicOn_Start_Index = mContext.commonResource.mClick_MusicOn_Start_Index;
		mClick_MusicOn_End_Index = mContext.commonResource.mClick_MusicOn_End_Index;
		// The button size is one tile of the music region scaled by RALE_SAMALL_VALUE.
		float w = mMusicRegion.getTileWidth() * RALE_SAMALL_VALUE;
		float h = mMusicRegion.getTileHeight() * RALE_SAMALL_VALUE;
		mMusicSprite = new CommonAnimatedSprite(music_original_x,
				music_original_y, w, h, mMusicRegion.clone()) {
			@Override
			public void doAction() {
				updateMusic();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				setBtnScale(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		btnList.add(mMusicSprite);
		// The initial frames follow the shared flag: on frames when music is on, off frames
		// otherwise.
		if (CommonConst.GAME_MUSIC_ON) {
			if (isAnimation) {
				mMusicSprite
						.animate(ANIMATION_DURATION_NORMAL, mNormal_MusicOn_Start_Index, mNormal_MusicOn_End_Index, true);
			} else {
				mMusicSprite.setCurrentTileIndex(mNormal_MusicOn_Start_Index);
			}
			// The last argument is true only when the context is not in silent mode.
			mMusicSprite
					.setTouchAnimationParameter(ANIMATION_DURATION_CLICK,
							mClick_MusicOn_Start_Index,
							mClick_MusicOn_End_Index, 0,mContext.mSilentMode ? false : true);
		} else {
			if (isAnimation) {
				mMusicSprite.animate(ANIMATION_DURATION_NORMAL,
						mNormal_MusicOff_Start_Index,
						mNormal_MusicOff_End_Index, true);
			} else {
				mMusicSprite
						.setCurrentTileIndex(mNormal_MusicOff_Start_Index);
			}
			mMusicSprite.setTouchAnimationParameter(ANIMATION_DURATION_CLICK,
					mClick_MusicOff_Start_Index, mClick_MusicOff_End_Index,
					0, mContext.mSilentMode ? false : true);
		}
		pScene.getLayer(layoutIndex).addEntity(mMusicSprite);
		pScene.getLayer(layoutIndex).registerTouchArea(mMusicSprite);
	}

	/**
	 * Picks the new music state from three inputs: silent mode, the updateSilent request and the
	 * current flag. In silent mode, a pending request forces music off; without a request, it only
	 * posts message 0 to updateMusicErrorHandler and changes nothing. Outside silent mode, a
	 * pending request forces music on; otherwise the tap toggles, so on goes to off and off goes
	 * to on. Every branch that changes state stops the current frame loop, shows the matching
	 * frames and updates both the flag and playback.
	 */
	private void updateMusic() {

		if (mContext.mSilentMode) {
			if (updateSilent) {
				mMusicSprite.stopAnimation();
				if (isAnimation) {
					mMusicSprite.animate(ANIMATION_DURATION_NORMAL,
							mNormal_MusicOff_Start_Index,
							mNormal_MusicOff_End_Index, true);
				} else {
					mMusicSprite.setCurrentTileIndex(mNormal_MusicOff_Start_Index);
				}
				mMusicSprite.setTouchAnimationParameter(
						ANIMATION_DURATION_CLICK, mClick_MusicOff_Start_Index,
						mClick_MusicOff_End_Index, 0, mContext.mSilentMode ? false : true);
				CommonConst.GAME_MUSIC_ON = false;
				mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);

				// Clearing the request makes the next tap fall back to the normal branches.
				updateSilent = false;

			} else {
				mContext.updateMusicErrorHandler.sendEmptyMessage(0);
			}
		} else {
			if (updateSilent) {
				mMusicSprite.stopAnimation();
				if (isAnimation) {
					mMusicSprite.animate(ANIMATION_DURATION_NORMAL,
							mNormal_MusicOn_Start_Index,
							mNormal_MusicOn_End_Index, true);

				} else {
					mMusicSprite.setCurrentTileIndex(mNormal_MusicOn_Start_Index);
				}
				mMusicSprite.setTouchAnimationParameter(
						ANIMATION_DURATION_CLICK, mClick_MusicOn_Start_Index,
						mClick_MusicOn_End_Index, 0, mContext.mSilentMode ? false : true);
				CommonConst.GAME_MUSIC_ON = true;
				mContext.mResource
						.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);

				updateSilent = false;
			} else if (CommonConst.GAME_MUSIC_ON) {
				mMusicSprite.stopAnimation();
				if (isAnimation) {
					mMusicSprite.animate(ANIMATION_DURATION_NORMAL,
							mNormal_MusicOff_Start_Index,
							mNormal_MusicOff_End_Index, true);

				} else {
					mMusicSprite.setCurrentTileIndex(mNormal_MusicOff_Start_Index);
				}
				mMusicSprite.setTouchAnimationParameter(
						ANIMATION_DURATION_CLICK, mClick_MusicOff_Start_Index,
						mClick_MusicOff_End_Index, 0, mContext.mSilentMode ? false : true);
				CommonConst.GAME_MUSIC_ON = false;
				mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
			} else {
				mMusicSprite.stopAnimation();
				if (isAnimation) {
					mMusicSprite.animate(ANIMATION_DURATION_NORMAL,
							mNormal_MusicOn_Start_Index,
							mNormal_MusicOn_End_Index, true);

				} else {
					mMusicSprite.setCurrentTileIndex(mNormal_MusicOn_Start_Index);
				}
				mMusicSprite.setTouchAnimationParameter(
						ANIMATION_DURATION_CLICK, mClick_MusicOn_Start_Index,
						mClick_MusicOn_End_Index, 0, mContext.mSilentMode ? false : true);
				CommonConst.GAME_MUSIC_ON = true;
				mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
			}
		}

	}

	private float about_original_x, about_original_y;
	private float about_target_x, about_target_y;

	/**
	 * The about button starts off-screen in the first slot of the row, sized from one tile of its
	 * region.
	 */
	private void initAboutSprite(Scene pScene, int layoutIndex) {
		float x = about_original_x;
		float y = about_original_y;
		float w = mAboutRegion.getTileWidth() * RALE_SAMALL_VALUE;
		float h = mAboutRegion.getTileHeight() * RALE_SAMALL_VALUE;
		TiledTextureRegion region = mAboutRegion.clone();

		mAboutSprite = new CommonAnimatedSprite(x, y, w, h, region) {
			@Override
			public void doAction() {
				// Opens the about scene, then restarts the looping normal frames when animation is
				// enabled.
				showAboutScene(pScene);
				int si = MainMenuButtons.this.mContext.commonResource.mNormal_About_Start_Index;
				int ei = MainMenuButtons.this.mContext.commonResource.mNormal_About_End_Index;
				if (MainMenuButtons.this.isAnimation) {
					mAboutSprite.animate(ANIMATION_DURATION_NORMAL, si, ei,
							true);
				}

			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				setBtnScale(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};

		btnList.add(mAboutSprite);
		// The normal frames loop from the start; the click frames come from the separate
		// mClick_About range.
		int si = mContext.commonResource.mNormal_About_Start_Index;
		int ei = mContext.commonResource.mNormal_About_End_Index;
		if (isAnimation) {
			mAboutSprite.animate(ANIMATION_DURATION_NORMAL, si, ei, true);
		}

		si = mContext.commonResource.mClick_About_Start_Index;
		ei = mContext.commonResource.mClick_About_End_Index;
		mAboutSprite
				.setTouchAnimationParameter(ANIMATION_DURATION_CLICK, si, ei, 0);

		pScene.getLayer(layoutIndex).addEntity(mAboutSprite);
		pScene.getLayer(layoutIndex).registerTouchArea(mAboutSprite);
	}

	private AboutScene mAboutScene;

	/**
	 * Creates the about scene on first use and reuses it afterwards. Each call attaches it as the
	 * child of the given scene and starts its slide-in.
	 */
	public void showAboutScene(Scene pScene) {
		if (mAboutScene == null) {
			mAboutScene = new AboutScene(mContext.getEngine().getCamera(),
					mContext);
		}
		pScene.setChildScene(mAboutScene, false, true, true);

		mAboutScene.showAboutSceneMoveAnimation(true);
	}

	private float friend_original_x, friend_original_y;
	private float friend_target_x, friend_target_y;

	private float twitter_original_x, twitter_original_y;
	private float twitter_target_x, twitter_target_y;

	/**
	 * Twitter button, with the RenRen texture when isCN is set. It uses one full texture region
	 * rather than tiles, and it is added to the scene and made touchable only when enableTwitter
	 * is set.
	 */
	private void initTwitterSprite(Scene pScene, int layoutIndex) {
		float x = twitter_original_x;
		float y = twitter_original_y;
		float w = mTwitterRegion.getWidth() * RALE_SAMALL_VALUE;
		float h = mTwitterRegion.getHeight() * RALE_SAMALL_VALUE;
		TextureRegion region = mTwitterRegion;

		mTwitterSprite = new Sprite(x, y, w, h, region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Acts only on ACTION_DOWN. The handler returns true for every event, so touches
				// on this sprite are always consumed.
				if (enableTwitter) {

					if (pSceneTouchEvent.getAction() == pSceneTouchEvent.ACTION_DOWN) {
						// isCN picks network index 3 with the renren analytics label, otherwise
						// index 1 with twitter. The analytics path is the label followed by the
						// package name.
						if (isCN) {
							Utils.gotoSns(mContext, 3);
							Utils.writeCommonGoogleAnalytics(mContext, "renren",
									"/renren" + "/"
											+ mContext.getApplication().getPackageName());
						} else {
							Utils.gotoSns(mContext, 1);
							Utils.writeCommonGoogleAnalytics(mContext, "twitter",
									"/twitter" + "/"
											+ mContext.getApplication().getPackageName());
						}
					}
				}
				return true;
			};

		};

		if (enableTwitter) {
			pScene.getLayer(layoutIndex).registerTouchArea(mTwitterSprite);
			pScene.getLayer(layoutIndex).addEntity(mTwitterSprite);
		}

	}

	/**
	 * Invite button; it is present and touchable only when enableInviteFriend is set.
	 */
	private void initFriendSprite(Scene pScene, int layoutIndex) {

		float x = friend_original_x;
		float y = friend_original_y;
		float w = mFriendRegion.getWidth() * RALE_SAMALL_VALUE;
		float h = mFriendRegion.getHeight() * RALE_SAMALL_VALUE;
		TextureRegion region = mFriendRegion;

		mFriendSprite = new Sprite(x, y, w, h, region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (enableInviteFriend) {

					if (pSceneTouchEvent.getAction() == pSceneTouchEvent.ACTION_DOWN) {

						// ENABLE_INVITE_FRIEND decides between opening the invite mail, tagged
						// SEND_IN_MAINMENU, and a long toast showing the Enough_to_invite string.
						if (ENABLE_INVITE_FRIEND) {
							F2FMailSender.setMail(mContext, SEND_IN_MAINMENU);
						} else {
							Toast.makeText(mContext, mContext.getResources()
									.getString(R.string.Enough_to_invite),
									Toast.LENGTH_LONG).show();
						}

					}
				}
				return true;
			};

		};

		if (enableInviteFriend) {
			pScene.getLayer(layoutIndex).registerTouchArea(mFriendSprite);
			pScene.getLayer(layoutIndex).addEntity(mFriendSprite);
		}

	}

	public void initRenRenSprite(Scene pScene, int layoutIndex) {
		if (enableRenRen) {
		}

	}

	private void renrenPublish() {

	}

	private float music_original_x, music_original_y;
	private float music_target_x, music_target_y;

	private float facebook_original_x, facebook_original_y;
	private float facebook_target_x, facebook_target_y;

	private float renren_original_x, renren_original_y;
	private float renren_target_x, renren_target_y;

	/**
	 * Facebook button, with the Sina texture when isCN is set; it is shown and touchable only when
	 * enableFaceBook is set.
	 */
	private void initFacebookSprite(Scene pScene, int layoutIndex) {
		float x = facebook_original_x;
		float y = facebook_original_y;
		float w = mFaceBookRegion.getWidth() * RALE_SAMALL_VALUE;
		float h = mFaceBookRegion.getHeight() * RALE_SAMALL_VALUE;
		TextureRegion region = mFaceBookRegion;

		mFaceBookSprite = new Sprite(x, y, w, h, region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (enableFaceBook) {

					if (pSceneTouchEvent.getAction() == pSceneTouchEvent.ACTION_DOWN) {
						// isCN picks network index 2 with the sina label, otherwise index 0 with
						// facebook; the handler consumes every touch.
						if (isCN) {
							Utils.gotoSns(mContext, 2);
							Utils.writeCommonGoogleAnalytics(mContext, "sina",
									"/sina" + "/"
											+ mContext.getApplication().getPackageName());
						} else {
							Utils.gotoSns(mContext, 0);
							Utils.writeCommonGoogleAnalytics(mContext, "facebook",
									"/facebook" + "/"
											+ mContext.getApplication().getPackageName());
						}
					}

				}
				return true;

			};

		};

		if (enableFaceBook) {
			pScene.getLayer(layoutIndex).registerTouchArea(mFaceBookSprite);
			pScene.getLayer(layoutIndex).addEntity(mFaceBookSprite);
		}
	}

	/**
	 * Computes every start and target coordinate. Each row button starts at CAMERA_WIDTH plus the
	 * widths already placed, so the row begins just past the right edge, and each width adds a
	 * 10-unit margin. Disabled social or invite buttons take no slot, and their coordinate fields
	 * stay 0. Every target is its start minus the final total, so the whole row shifts left by one
	 * amount, the same distance the arrow moves.
	 */
	private void setSpritePosition() {
		intRegion();

		float margin_one = 10;

		menu_Width = mTTRArrowRegion.getTileWidth() * RALE_SAMALL_VALUE;
		menu_Height = mTTRArrowRegion.getTileHeight() * RALE_SAMALL_VALUE;
		// The arrow sits 0.3 of its width in from the right edge and 10 units above the bottom.
		menu_original_x = CAMERA_WIDTH - menu_Width * 1.3f;
		menu_original_y = CAMERA_HEIGHT - menu_Height - margin_one;
	 	
		
		// Every row button is centred vertically on the arrow's midline.
		float menu_mid_y = menu_original_y + menu_Height/2;
		float menu_invite_x = CAMERA_WIDTH;
		float menu_invite_x_acc = 0;
		
		// about
		about_original_x = menu_invite_x + menu_invite_x_acc;
		about_original_y = menu_mid_y-mAboutRegion.getTileHeight() * RALE_SAMALL_VALUE/2;
		menu_invite_x_acc = menu_invite_x_acc+mAboutRegion.getTileWidth() * RALE_SAMALL_VALUE+margin_one;
		
		
		// music
		music_original_x = menu_invite_x + menu_invite_x_acc;
		music_original_y = menu_mid_y-mMusicRegion.getTileHeight() * RALE_SAMALL_VALUE/2;
		menu_invite_x_acc = menu_invite_x_acc+mMusicRegion.getTileWidth() * RALE_SAMALL_VALUE+margin_one;
		
		// facebook
		if (enableFaceBook) {
			
			facebook_original_x = menu_invite_x + menu_invite_x_acc;
			facebook_original_y = menu_mid_y-mFaceBookRegion.getHeight() * RALE_SAMALL_VALUE/2;
			menu_invite_x_acc = menu_invite_x_acc+mFaceBookRegion.getWidth() * RALE_SAMALL_VALUE+margin_one;
		}
		
		// twitter
		if (enableTwitter) {
			
			twitter_original_x = menu_invite_x + menu_invite_x_acc;
			twitter_original_y = menu_mid_y-mTwitterRegion.getHeight() * RALE_SAMALL_VALUE/2;
			menu_invite_x_acc = menu_invite_x_acc+mTwitterRegion.getWidth() * RALE_SAMALL_VALUE+margin_one;
		}
		
		// friend
		if (enableInviteFriend) {
			friend_original_x = menu_invite_x + menu_invite_x_acc;
			friend_original_y = menu_mid_y-mFriendRegion.getHeight() * RALE_SAMALL_VALUE/2;
			menu_invite_x_acc = menu_invite_x_acc+mFriendRegion.getWidth() * RALE_SAMALL_VALUE+margin_one;
		}
		
		
		// With RenRen off, 10 more units are added to the shift.
		if (!enableRenRen) {
			menu_invite_x_acc = menu_invite_x_acc + 10;
		}
		
		//about
		about_target_x = about_original_x - menu_invite_x_acc;
		about_target_y = about_original_y;
		
		//music
		music_target_x = music_original_x - menu_invite_x_acc;
		music_target_y = music_original_y;
		
		//facebook
		if (enableFaceBook) {
			facebook_target_x = facebook_original_x - menu_invite_x_acc;
			facebook_target_y = facebook_original_y;
		}
		
		//twitter
		if (enableTwitter) {
			twitter_target_x = twitter_original_x - menu_invite_x_acc;
			twitter_target_y = twitter_original_y;
		}
		
		//friend
		if (enableInviteFriend) {
			friend_target_x = friend_original_x - menu_invite_x_acc;
			friend_target_y = friend_original_y;
		}
		
		//renren
		if (enableRenRen) {
		}

		
		menu_target_x = menu_original_x - menu_invite_x_acc;
		menu_target_y = menu_original_y;

	}

	/**
	 * Loads all regions from commonResource. The SIM country decides the language type. For CN,
	 * the facebook and twitter slots get the Sina and RenRen textures and isCN is set; the touch
	 * handlers read isCN later.
	 */
	private void intRegion() {
		mTTRArrowRegion = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_ARROW.mKey);
		mMusicRegion = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_MUSIC.mKey);

		String country = Utils.getSimCountry(mContext);
		CommonConst.ENUM_LANGUAGE_TYPE type = CommonConst
				.getLanguageType(country);

		if (type == CommonConst.ENUM_LANGUAGE_TYPE.CN) {
			mFaceBookRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_SINA.mKey);
			mTwitterRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_RENREN.mKey);
			isCN = true;

		} else {
			mFaceBookRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_FACEBOOK.mKey);
			mTwitterRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_TWITTER.mKey);
			isCN = false;
		}

		mAboutRegion = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);

		mFriendRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_INVITE.mKey);
	}

	/**
	 * Adds an exit button in the top-right corner, 5 units from the top and right edges, only when
	 * the feature flag checked first is set.
	 */
	public void showLogoutSpr(Scene pScene, int layoutIndex) {
		if (SHOW_SAMSUNG_FEATURE) {
			TextureRegion logoutRegion = mContext.commonResource
					.getTextureRegionByKey(CommonResource.TEXTURE.LOGOUT_GAME.mKey);
			float x = CAMERA_WIDTH - logoutRegion.getWidth() * RALE_SAMALL_VALUE
					- 5;
			float y = 5;
			BaseSprite logoutSpr = new BaseSprite(x, y, RALE_SAMALL_VALUE, logoutRegion,
					false) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
	
					// Any touch action on it finishes the game, but only while the main menu scene
					// exists and has no child scene open.
					if (MainMenuButtons.this.mContext.mMainMenuScene != null
							&& !MainMenuButtons.this.mContext.mMainMenuScene.hasChildScene()) {
						MainMenuButtons.this.mContext.gameFinish();
					}

					return true;
				}

			};

			pScene.getLayer(layoutIndex).registerTouchArea(logoutSpr);
			pScene.getLayer(layoutIndex).addEntity(logoutSpr);
		}

	}

	/**
	 * Arms a forced music change. It enables the music sprite, sets click frames matching the
	 * current flag, and calls setAreaTouchecdAnimation. It then sets updateSilent, so the next
	 * updateMusic call forces a state instead of toggling.
	 */
	public void setUpdateMusicMode() {
		this.mMusicSprite.setEnable(true);
		if (!CommonConst.GAME_MUSIC_ON) {
			mMusicSprite.setTouchAnimationParameter(ANIMATION_DURATION_CLICK,
					mClick_MusicOff_Start_Index, mClick_MusicOff_End_Index, 0);
			mMusicSprite.setAreaTouchecdAnimation();
		} else {
			mMusicSprite.setTouchAnimationParameter(ANIMATION_DURATION_CLICK,
					mClick_MusicOn_Start_Index, mClick_MusicOn_End_Index, 0);
			mMusicSprite.setAreaTouchecdAnimation();
		}
		updateSilent = true;
	}

	/**
	 * Sets scale 1 on every listed button except the touched one, comparing with equals; the
	 * touched one keeps whatever scale it has.
	 */
	public void setBtnScale(CommonAnimatedSprite pTouchSprite) {
		for (int i = 0; i < btnList.size(); i++) {
			if (!btnList.get(i).equals(pTouchSprite)) {
				btnList.get(i).setScale(1);
			}
		}

	}
}
