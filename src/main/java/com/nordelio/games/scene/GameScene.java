/*
 * Runs one level of a tile-based digging game. It loads a TMX map, builds tile entities for a
 * middle and a foreground layer, creates a gravity physics world, the mole, ladders and a saw that
 * slides down from the top, then drives play from one per-frame update handler. Touches either dig
 * an adjacent tile or set a pending move that the update loop consumes. Physics bodies carry
 * user-data strings of the form "type,?,index", and the index points into TilestoneList. Timeouts,
 * the saw, running out of lives, a broken key and reaching the door with every key all end in
 * GameOverDialog, which saves progress and shows the result dialog. The dialog buttons only set
 * flags; the update loop then pans the camera back to the origin and calls back().
 */
package com.nordelio.games.scene;

import android.content.res.Resources;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.HudMenu;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.dialog.EmptyDialog;
import com.nordelio.games.common.scene.dialog.GameOverDialog;
import com.nordelio.games.common.scene.dialog.ImageDialog;
import com.nordelio.games.common.scene.dialog.PortraitTextDialog;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.common.store.data.PersonalAccount;
import com.nordelio.games.common.store.data.PersonalAccountTable;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.entity.DynamicDialog;
import com.nordelio.games.entity.LadderEntity;
import com.nordelio.games.entity.MoleEntity;
import com.nordelio.games.entity.TileEntity;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Const.DIRECTION_TYPE;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.res.Resource.FONT;
import com.nordelio.games.res.Resource.SOUNDTURE;
import com.nordelio.games.res.Resource.TEXTURE;
import com.nordelio.games.res.Resource.TILEDTURE;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXProperties;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTile;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier.IShapeModifierListener;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector.IPinchZoomDetectorListener;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector.IScrollDetectorListener;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Implements the scroll and pinch listener interfaces so the camera can be dragged and zoomed.
 * Game input itself comes through onSceneTouchEvent and the HUD ladder button.
 */
public class GameScene extends F2FScene implements
		IScrollDetectorListener, IPinchZoomDetectorListener {

	/**
	 * Sound codes for playSounds(int). They are plain static ints, so each value must stay
	 * distinct from the others for the if-chain to pick the right sound.
	 */
	public static int SOUNDS_PASS = 1;
	public static int SOUNDS_NO_PASS = 2;
	public static int SOUNDS_SORE = 3;
	public static int SOUNDS_BOMB = 4;
	public static int SOUNDS_NULCLEAR = 5;
	public static int SOUNDS_DIE = 6;
	public static int SOUNDS_LIFE = 7;
	public static int SOUNDS_BOXHIT = 8;
	public static int SOUNDS_OPENDOOR = 9;

	private FixedStepPhysicsWorld mPhysicsWorld;
	/**
	 * Time limit in seconds, taken from the mole object's LIFETIME property. mLimitedVal keeps the
	 * loaded value so rePlayGame can restore it.
	 */
	private int mLimitedTime = 0;
	private int mLimitedVal = 0;
	/**
	 * Sum of SCORE over TYPE 1 tiles. Star thresholds are percentages of it. initializeMole runs
	 * inside initializeGameEntity before setForegroundLayer, so at that moment the sum holds only
	 * middle-layer tiles.
	 */
	private int mCountScore = 0;
	public boolean isGameOver = false;
	/**
	 * Layer indices inside this scene: back 0, stones and ladders 1, mole 2, effects 3, and the
	 * bomb fuse layer 5 (bombGoLayer).
	 */
	private int mBackLayerIndex = 0;
	private int mStoneLayerIndex = 1;
	private int mMoleLayerIndex = 2;
	private int bombLayerIndex = 3;
	private AnimatedSprite mSaw;
	private BaseAnimatedSprite gameDie;
	private int level = 0;
	private int subLevel = 0;
	private int insideIndex = 0;
	private int mLifeCount = 0;
	private int mBakLifeCount = 0;
	/**
	 * Pools of effect sprites. A pooled sprite is reused once it is invisible and no longer
	 * animating; setBombVisable hides finished ones each frame so they become free again.
	 */
	private ArrayList<Bomb> stoneClearBomb = new ArrayList<Bomb>();
	private ArrayList<BaseAnimatedSprite> BoxClearBomb = new ArrayList<BaseAnimatedSprite>();
	private ArrayList<BaseAnimatedSprite> stoneBomb = new ArrayList<BaseAnimatedSprite>();
	private ArrayList<BaseAnimatedSprite> bombTimeGo = new ArrayList<BaseAnimatedSprite>();
	/**
	 * Trigger rectangles read from the map's object groups. Each one shows a tips dialog once,
	 * when the mole's center enters it.
	 */
	private ArrayList<DynamicDialog> mDynamicDialog = new ArrayList<DynamicDialog>();
	/**
	 * Middle-layer tiles indexed [row][column]. A null slot means empty or already captured.
	 * Lookups elsewhere use sprite positions because falling tiles leave their original slot.
	 */
	private TileEntity[][] mStoneEntity;
	/**
	 * Foreground-layer tiles, with the same [row][column] layout and null rules as mStoneEntity.
	 */
	private TileEntity[][] mForeEnitity;
	/**
	 * Every tile from both layers, appended in stoneID order so a tile's index equals its stoneID.
	 * Contact handlers parse the third field of a body's user data and look the tile up here, so
	 * entries must not be reordered.
	 */
	private ArrayList<TileEntity> TilestoneList = new ArrayList<TileEntity>();
	private TMXTiledMap mTMXTiledMap;
	private TMXLayer tmxLayer;

	private MoleEntity mole;
	/**
	 * Pending move set by touch or moleWalk and consumed by updateMoleSpeed. The UP and DOWN moves
	 * reset it to DEFAULTANGLE after one use; LEFT and RIGHT persist until updateMoleActionUp or a
	 * side contact clears them.
	 */
	private MOVEANGLE moleMoveAngle;
	private AnimatedSprite passLevel;
	private AnimatedSprite mole_die;

	private boolean mEnableTuch = false;
	private ContextMenuScene mContextMenuScene;
	private ChildSceneStatus mStatus = ChildSceneStatus.UNDIFINE;

	/**
	 * Initial values handed to the HudMenu constructor. GAME_LIFE is overwritten with the level's
	 * life count in initializeMole, which runs before the HUD is built.
	 */
	private int REMAIN_TIME = 0;
	private int GAME_LIFE = 2;

	public HudMenu mHudMenu;

	/**
	 * When true, back() restarts through startNextLevel instead of returning to a menu.
	 */
	private boolean isReplay = false;
	private float mSceneSizeScale = 1.0f;
	private float mTiledMapScale = 1.0f;
	private boolean isScaleFromRealSize = false;
	boolean isNextLevel = false;
	private boolean enableOp = false;
	private boolean keyBreak = false;

	private long needLadderDownTime = 0;
	private boolean needLadderDown = false;
	/**
	 * Running id handed to each new LadderEntity, so every ladder created in this scene gets a
	 * different number.
	 */
	private int ladderNum = 0;
	private ArrayList<LadderEntity> mLadderList = new ArrayList<LadderEntity>();

	/**
	 * Vertical gravity for the physics world. The sign is positive because scene y grows downward.
	 */
	public float gravity = 25.80665f;
	private Vector2 mImpulse = new Vector2(0, 0);
	/**
	 * Keys collected so far, compared with WHOLEKEYNUM (the count of TYPE 3 middle tiles) when the
	 * mole reaches the door.
	 */
	private int haveGetKeys = 0;
	/**
	 * Edge flag so the door check fires once per entry instead of every frame the mole stands on
	 * the door.
	 */
	private boolean isInDoor = false;
	/**
	 * Set when the door opens; updateMoleSpeed stops driving the mole from then on.
	 */
	private boolean isPassLevel = false;

	private boolean isFirstUpdateDraw = false;

	private int mCameraWidth = 0;
	private int mCameraHeight = 0;

	/**
	 * Camera top-left tile from the last redraw. updateDraw refreshes tiles only when this
	 * changes.
	 */
	private int mLastDrawMinRow = 0;
	private int mLastDrawMinColumn = 0;

	/**
	 * Timer state used by updateTimers. isFirst makes the next tick reload the limit, and
	 * mUpdateTime marks the last whole-second decrement.
	 */
	boolean mIsTimed = false;
	boolean isFirst = false;
	int mRemainTime = 0;
	long mUpdateTime = 0;
	/**
	 * True while a death animation runs. It blocks new touches and stops the saw starting a second
	 * death animation.
	 */
	private boolean isDieing = false;
	private long mSetGameSceneDelay = 0;
	private int stoneID = 0;
	private int WHOLEKEYNUM = 0;
	public float tagertPX = 0;
	float baseX = 0;
	float baseY = 0;
	private int bombGoLayer = 5;
	private float original_x = 0;
	private float original_y = 0;
	private int goalIndexY = -1;
	private int goalIndexX = -1;
	private boolean isActionDown = false;
	private enum Angle {
		DEFAULT, UP, DOWN, LEFT, RIGHT
	}
	
	private enum MOVEANGLE {
		DEFAULTANGLE, LEFT, RIGHT, LEFTUP, RIGHTUP, UP, DOWN
	}

	private enum DIGANGLE {
		DEFAULTANGLE, LEFT, RIGHT, UP, DOWN
	}
	private DIRECTION_TYPE targetDirect = DIRECTION_TYPE.UNDEFINE;
	public enum ChildSceneStatus {
		UNDIFINE, GAME_HELP_DIALOG, GAME_START_DIALOG, GAME_OVER_FAIL, GAME_OVER_OK, GAME_NEXLLEVEL, GAME_PASSALLLEVEL, GAME_PASSALLLEVEL_LITE
	}

	/**
	 * Touch cells as [column, row]. The up point copies the down point's cell so
	 * updateMoleActionUp knows where walking should stop.
	 */
	private int[] ActionUpPoint = new int[2];
	private int[] ActionDownPoint = new int[2];

	private boolean isChildSceneClick = false;

	public boolean isTimeLimitedPlaying = false;

	public Rectangle cameraRectangle;
	public Rectangle topRectangle;
	public boolean isFirstUpdateBack = true;
	private long mPlayTime = 0; // second
	public boolean isUpdate = true;
	private boolean mMenuBackToUp = false;
	/**
	 * Zero-size shape at the origin. The camera switches to chasing it when leaving the level, and
	 * checkBackToUpScene waits until the camera reaches (0, 0).
	 */
	private Shape baseSprite;
	private float cameraMinX;
	private float cameraMinY;
	/**
	 * Half-tile offsets that make getTileIndexX/Y round to the nearest tile, where
	 * getColumnByPx/getRowByPy truncate.
	 */
	private float mTileIndexLimitScaleX = 0.5f;
	private float mTileIndexLimitScaleY = 0.5f;
	private float mPinchZoomStartedCameraZoomFactor;
	private EmptyDialog mEmptyDialog;
	private TMXLayer foregroundLayer;
	private boolean isUpDown = false;
	private boolean removeDownLadder = false;
	private long removeDownLadderTime = 0;

	/********************** update star ******************************/
	private int[] mStarLevel = new int[CommonConst.STAR_NUM];

	/********************** count time ******************************/
	public long startTimeValue = 0;
	/********************** count time ******************************/
	private long mUpdateEmptyDialog = 0;
	private boolean isZoom = false;

	/**
	 * Order matters: the map load publishes map and tile sizes into CommonConst, and every
	 * row/column helper used by startGame divides by them.
	 */
	public GameScene(F2FGameActivity context) {
		super(6, context);
		LoadExtras();
		loadSceneSize();
		loadTmxTiledMap();
		loadScene();
		startGame();
	}

	public F2FGameActivity getContext() {
		return mContext;
	}

	/**
	 * Reads the level, sub-level and inside index of the game to play. Any exception is logged and
	 * the indices stay 0.
	 */
	private void LoadExtras() {
		try {
			level = mContext.getMGameInfo().getMLevelIndex();
			subLevel = mContext.getMGameInfo().getMSubLevelIndex();
			insideIndex = mContext.getMGameInfo().getMInsideIndex();
			Log.d("f2f_LoadExtras", "insideIndex:" + insideIndex);

		} catch (Exception e) {
			Debug.e(e);
		}
	}

	/**
	 * Picks the tile-map scale and the scene scale. isScaleFromRealSize is false at construction,
	 * so mTiledMapScale becomes RALE_SAMALL_VALUE. mSceneSizeScale is camera width over max width,
	 * e.g. 480 / 800 = 0.6; tile positions are multiplied by it.
	 */
	private void loadSceneSize() {
		if (isScaleFromRealSize) {
			mTiledMapScale = mSceneSizeScale;
		} else {
			if (CommonConst.CAMERA_WIDTH > CommonConst.CAMERA_MAX_WIDTH
					&& CommonConst.CAMERA_HEIGHT > CommonConst.CAMERA_MAX_HEIGHT) {
				mTiledMapScale = CommonConst.RALE_SAMALL_VALUE;
			} else {
				mTiledMapScale = CommonConst.RALE_SAMALL_VALUE;
			}
		}

		mSceneSizeScale = (float) CommonConst.CAMERA_WIDTH / CommonConst.CAMERA_MAX_WIDTH;
	}

	/**
	 * TMX layer 1 is the middle (stone) layer. Rows and columns give the array sizes, and tile and
	 * map sizes are multiplied by mTiledMapScale before being stored as globals.
	 */
	private void loadTmxTiledMap() {
		mContext.mResource.loadTmxTiledMap();
		mTMXTiledMap = mContext.mResource
				.getTmxTiledMapByKey(Resource.TILEDMAP.TILEDMAP.mKey);

		tmxLayer = (TMXLayer) mTMXTiledMap.getTMXLayers().get(1);

		 CommonConst.MAP_ARRAY_Y = mTMXTiledMap.getTileRows();
		 CommonConst.MAP_ARRAY_X= mTMXTiledMap.getTileColumns();
		 CommonConst.MAP_TILE_WIDTH = mTMXTiledMap.getTileWidth() * mTiledMapScale;
		 CommonConst.MAP_TILE_HEIGHT = mTMXTiledMap.getTileHeight() * mTiledMapScale;
		 CommonConst.MAP_WIDTH = tmxLayer.getWidth() * mTiledMapScale;
		 CommonConst.MAP_HEIGHT = tmxLayer.getHeight() * mTiledMapScale;

	}

	/**
	 * Leaves the scene along one of three routes: a replay restarts through startNextLevel, a
	 * next-level request advances the inside index, otherwise the status goes to the sub-level,
	 * level or main menu, in that order of preference, and the game scene is reset.
	 */
	@Override
	public void back() {
		CommonConst.PASS_LEVEL_NUM = 0;
		if (mHudMenu != null)
			mHudMenu.destory();
		disableHud();
		if (isReplay) {
			mContext.startNextLevel();
		} else {
			if (isNextLevel) {
				setNextLevel();
			} else {
				if (PortConst.enableSubLevelOption) {
					mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
				} else if (PortConst.enableLevelOption) {
					mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
				} else {
					mContext.setStatus(F2FGameActivity.Status.MAINMENU);
				}
				mContext.resetGameScene();
			}
		}
	}

	@Override
	public void loadScene() {
		enableSceneTouch();
	}

	/**
	 * The physics world must exist before the tile map, because every TileEntity and the mole are
	 * created with mPhysicsWorld. The HUD comes after the map because it reads mLifeCount, which
	 * initializeMole sets.
	 */
	public void startGame() {
		setOnSceneTouchListener(this);
		enableSceneTouch();
		this.setTouchAreaBindingEnabled(true);
		initializePhysicsWorld();
		initPhysicsWall(this);
		initializeBoundCamera();
		initializeTileMap();
		iniTopRectangle();
		initializeHudScene();
		enableOp = true;
		mIsTimed = true;
		isFirst = true;
		isInDoor = false;
		isPassLevel = false;
		moleMoveAngle = MOVEANGLE.DEFAULTANGLE;
		showStartHint();

		// Per-frame game loop. While playing it runs the full step list; after game over it only
		// redraws and waits for the camera to pan home.
		this.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (!isGameOver) {
					// Clears horizontal velocity whenever no finger is down. updateMoleSpeed later
					// in the same frame may set it again from moleMoveAngle.
					if (!isActionDown) {
						if (mole.mMoleBody != null
								&& mole.mMoleBody.getLinearVelocity().x != 0) {
							mole.mMoleBody
									.setLinearVelocity(new Vector2(
											0,
											mole.mMoleBody.getLinearVelocity().y));
						}
					}
						// Pickups and the saw flag tiles first, and removeStone then captures
						// those flags in the same frame. For example, a key is counted by
						// moleHintKey once and then nulled before the next frame.
						updateLadder();
                		updateMoleSpeed();
						moleHintDoor();
						moleHintGem();
						moleHintKey();
						updateSawHitBox();
						rectMoleLife();
						updateDraw();
						setBombVisable();
						removeStone();
						checkMoleDie();
						updateTimers();
						checkDynamicDialog();
						updateMoleActionUp();
					
				} else {
					if (isUpdate) {
						updateDraw();
						checkBackToUpScene();
					}
				}
			}

			@Override
			public void reset() {

			}

		});
	}

	/**
	 * Start dialog text with %d replaced by the key count, e.g. 3 keys gives "3". mStatus marks
	 * the dialog so the OK handler ignores it.
	 */
	public void showStartHint() {
		String msg = mContext.getResources().getString(
				R.string.str_caption_start);
		msg = msg.replace("%d", String.valueOf(WHOLEKEYNUM));
		Camera camera = mContext.getEngine().getCamera();
		PortraitTextDialog dialog = new PortraitTextDialog(2, camera, mContext,
				msg);
		mStatus = ChildSceneStatus.GAME_START_DIALOG;
		this.setChildScene(dialog, false, true, true);
	}

	/**
	 * The saw's cut row comes from its bottom edge minus 15 scaled units, truncated to a row. The
	 * loop covers columns 1 to MAP_ARRAY_X-2 in every row. Foreground tiles in that row are
	 * flagged for removal. In the middle layer a key triggers keyBreaked, a door ends the game as
	 * a loss, and any other tile explodes. Ladders in that row are destroyed.
	 */
	private void updateSawHitBox() {
		int row = getRowByPy(mSaw.getY() + mSaw.getHeight() - 15 * CommonConst.RALE_SAMALL_VALUE);
		// The saw starts above the map at negative y, so nothing is cut until its bottom edge
		// enters row 0.
		if (row >= 0) {
			for (int j = 1; j < CommonConst.MAP_ARRAY_X - 1; j++) {
				for (int i = 0; i < CommonConst.MAP_ARRAY_Y; i++) {
					if (mForeEnitity[i][j] != null) {
						int tileRow = getTileIndexY(mForeEnitity[i][j]._stoneSprite
								.getY());
						if (tileRow == row) {
							mForeEnitity[i][j].setBeRemove(true);
						}
					}

					if (mStoneEntity[i][j] != null) {
						int midTileRow = getTileIndexY(mStoneEntity[i][j]._stoneSprite
								.getY());
						if (midTileRow == row
								&& mStoneEntity[i][j].get_tileType() == Const.TILE_TYPE.KEY) {
							keyBreaked();
						} else if (midTileRow == row
								&& mStoneEntity[i][j].get_tileType() == Const.TILE_TYPE.DOOR) {
							GameOverDialog(false);
						} else if (midTileRow == row) {
							mStoneEntity[i][j].bombStone();
						}
					}
				}

				for (int i = 0; i < mLadderList.size(); i++) {
					int ladderRow = getTileIndexY(mLadderList.get(i).mLadderSprite
							.getY());
					if (ladderRow == row) {
						mLadderList.get(i).destroy();
						mLadderList.remove(i);
					}
				}

			}

			// A mole that is not digging dies when its center row equals the cut row. isDieing
			// ensures the death animation starts only once, and the facing picks death frames 0-4
			// (left) or 5-9 (right).
			if (!mole.mMoleSprite.isDiging()) {

				mole_die.setPosition(mole.mMoleSprite.getX(),
						mole.mMoleSprite.getY());
				int moleRow = getRowByPy(mole.mMoleSprite.getY()
						+ mole.mMoleSprite.getHeight() / 2);
				if (moleRow == row) {
					if (!isDieing) {
						// Stops the saw so it does not keep cutting during the death animation.
						mSaw.setVelocityY(0);
						if (mole.mMoleSprite.getRLdireType() == DIRECTION_TYPE.LEFT) {
							mole_die.setVisible(true);
							mole.mMoleSprite.setVisible(false);
							isDieing = true;
							mole_die.setPosition(mole.mMoleSprite.getX(),
									mole.mMoleSprite.getY());
							mole_die.animate(new long[] { 300, 300, 300, 300,
									300 }, 0, 4, 0,
									new IAnimationListener() {

										@Override
										public void onAnimationEnd(
												AnimatedSprite pAnimatedSprite) {
											GameOverDialog(false);
										}
									});
						} else if (mole.mMoleSprite.getRLdireType() == DIRECTION_TYPE.RIGHT) {
							mole_die.setVisible(true);
							mole.mMoleSprite.setVisible(false);
							isDieing = true;
							mole_die.setPosition(mole.mMoleSprite.getX(),
									mole.mMoleSprite.getY());
							mole_die.animate(new long[] { 300, 300, 300, 300,
									300 }, 5, 9, 0, new IAnimationListener() {

								@Override
								public void onAnimationEnd(
										AnimatedSprite pAnimatedSprite) {
									GameOverDialog(false);
								}
							});
						}
					}
				}
			}
		}

	}

	/**
	 * Sets keyBreak and shows a notice with mStatus UNDIFINE; pressing OK on it then routes to
	 * GameOverDialog(false) in onTextDialogOKBtn.
	 */
	public void keyBreaked() {
		keyBreak = true;
		String msg = mContext.getResources().getString(R.string.str_key_break);
		Camera camera = mContext.getEngine().getCamera();
		PortraitTextDialog dialog = new PortraitTextDialog(2, camera, mContext,
				msg);
		mStatus = ChildSceneStatus.UNDIFINE;
		this.setChildScene(dialog, false, true, true);
	}

	/**
	 * For each ladder, the mole's cell, the cells left and right of it and the cell above it lose
	 * their ladder bodies so the mole can pass through; every other ladder gets its body back. A
	 * ladder with a body becomes dynamic (falls) when both layers below it are empty and no ladder
	 * sits there, and static when another ladder or a foreground tile is below. If only a middle
	 * tile is below, the type is left unchanged.
	 */
	private void updateLadder() {
		int moleRow = getRowByPy(mole.mMoleSprite.getY()
				+ mole.mMoleSprite.getHeight() / 2);
		int moleColumn = getColumnByPx(mole.mMoleSprite.getX()
				+ mole.mMoleSprite.getWidth() / 2);
		for (int i = 0; i < mLadderList.size(); i++) {
			LadderEntity ladder = mLadderList.get(i);
			if ((ladder.get_mRow() == moleRow - 1 && ladder.get_mColumn() == moleColumn)
					|| (ladder.get_mRow() == moleRow && ladder.get_mColumn() == moleColumn - 1)
					|| (ladder.get_mRow() == moleRow && ladder.get_mColumn() == moleColumn + 1)
					|| (ladder.get_mRow() == moleRow && ladder.get_mColumn() == moleColumn)) {
			
				if (ladder.mLadderBody != null) {
					ladder.destroyBody();
				}
				
			} else {
				if (ladder.mLadderBody == null) {
					ladder.createLadderBody();
				}
			}
			if(ladder.mLadderBody!=null){
			if (mForeEnitity[ladder.get_mRow() + 1][ladder.get_mColumn()] == null) {
				if (mStoneEntity[ladder.get_mRow() + 1][ladder.get_mColumn()] == null) {
					boolean flag = false;
					for (int j = 0; j < mLadderList.size(); j++) {
						LadderEntity mladder = mLadderList.get(j);
						if (mladder.get_mRow() == ladder.get_mRow() + 1
								&& mladder.get_mColumn() == ladder
										.get_mColumn()) {
							flag = true;
						} 

					}
					if(!flag){
						ladder.mLadderBody.setType(BodyType.DynamicBody);
					}else{
						ladder.mLadderBody.setType(BodyType.StaticBody);
					}
				}
			}else{
				ladder.mLadderBody.setType(BodyType.StaticBody);
			}
			}
			// A ladder directly above the mole with no ladder beneath it slides into the mole's
			// cell over 0.1 s, snapping to column * tileWidth, row * tileHeight.
			int row = getRowByPy(mole.mMoleSprite.getY()
					+ mole.mMoleSprite.getHeight() / 2);
			int column = getColumnByPx(mole.mMoleSprite.getX()
					+ mole.mMoleSprite.getWidth() / 2);
			if (ladder.get_mRow() == row - 1
					&& ladder.get_mColumn() == column) {
				LadderEntity downLadder = null;
				for (int k = 0; k < mLadderList.size(); k++) {
					downLadder = mLadderList.get(k);
					if (downLadder.get_mRow() == ladder.get_mRow() + 1
							&& downLadder.get_mColumn() == ladder
									.get_mColumn()) {
						break;
					} else {
						downLadder = null;
					}
				}

				if (downLadder == null) {
					ladder.mLadderSprite
							.addShapeModifier(new MoveModifier(
									0.1f,
									ladder.mLadderSprite
											.getX(),
									column
											* CommonConst.MAP_TILE_WIDTH,
									ladder.mLadderSprite
											.getY(),
									row
											* CommonConst.MAP_TILE_HEIGHT));
				}

			}

		}
	}

	/**
	 * Places a ladder at the top-left of the given cell, scaled 1.2 times the small-screen ratio,
	 * on the stone layer. ladderNum advances so the next ladder gets a new id.
	 */
	public void addLadder(int row, int column) {
		LadderEntity mLadder = new LadderEntity(mPhysicsWorld,
				mContext.mResource
						.getTextureRegionByKey(TEXTURE.GAME_LADDER.mKey),
				column * CommonConst.MAP_TILE_WIDTH, row
						* CommonConst.MAP_TILE_HEIGHT, row, column, this,
				mStoneLayerIndex, 1.2f * CommonConst.RALE_SAMALL_VALUE,
				ladderNum);
		ladderNum++;
		mLadderList.add(mLadder);
	}

	/**
	 * Kills the mole when a falling tile (enableDown, dynamic, currently touching the mole) is at
	 * least half its height above the mole's top, e.g. mole y 200 and tile height 48 need tile y
	 * <= 176. The tile is then flagged for removal.
	 */
	private void checkMoleDie() {
		for (int i = 0; i < mStoneEntity.length; i++) {
			for (int j = 0; j < mStoneEntity[i].length; j++) {
				if (mStoneEntity[i][j] != null && mStoneEntity[i][j]._enableDown
						&& mStoneEntity[i][j].isTouched
						&& mStoneEntity[i][j].mTileBody.getType() == BodyType.DynamicBody) {
					if (mStoneEntity[i][j]._stoneSprite.getY() <= mole.mMoleSprite
							.getY()
							- mStoneEntity[i][j]._stoneSprite.getHeight() / 2) {
						moleDie();
						mStoneEntity[i][j].setBeRemove(true);
				
					}

				}
			}
		}

	}

	/**
	 * After release, a horizontal walk stops when the mole's rounded column reaches the column
	 * that was touched.
	 */
	private void updateMoleActionUp() {
		if (!mole.mMoleSprite.isDiging() && !isActionDown) {
			int column = getTileIndexX(mole.mMoleSprite.getX());
			if (moleMoveAngle == MOVEANGLE.LEFT) {
				if (column == ActionUpPoint[0]) {
					moleMoveAngle = MOVEANGLE.DEFAULTANGLE;
				}
			} else if (moleMoveAngle == MOVEANGLE.RIGHT) {
				if (column == ActionUpPoint[0]) {
					moleMoveAngle = MOVEANGLE.DEFAULTANGLE;
				}
			}
		}
	}

	/**
	 * Shows each trigger's tips dialog once, when the mole's center lies inside its rectangle.
	 * setDisplayed is marked before the dialog opens so the next frame skips it.
	 */
	private void checkDynamicDialog() {
		Resources res = mContext.getResources();
		for (int i = 0; i < mDynamicDialog.size(); i++) {
			DynamicDialog dd = mDynamicDialog.get(i);
			if (dd != null && !dd.isDisplayed()) {

				if (checkCollides(dd.getmX(), dd.getmY(), dd.getmWidth(),
						dd.getmHeight())) {
					// only one of these demo dialogs is shown
					if (dd.getmType() == 10141
							|| dd.getmType() == 10142
							|| dd.getmType() == 10143) {
						// If any dialog of this group is already displayed, the method returns and
						// no later trigger is checked this frame.
						for (int j = 0; j < mDynamicDialog.size(); j++) {
							DynamicDialog displayedDialog = mDynamicDialog
									.get(j);
							if ((displayedDialog.getmType() == 10141 && displayedDialog
									.isDisplayed())
									|| (displayedDialog.getmType() == 10142 && displayedDialog
											.isDisplayed())
									|| (displayedDialog.getmType() == 10143 && displayedDialog
											.isDisplayed())) {
								return;
							}
						}
					}

					dd.setDisplayed(true);

					TextureRegion dialogBtn1 = null;
					TextureRegion dialogBtn2 = null;
					// Both buttons are passed as null; the text comes from Const.getTextId and is
					// empty when no id exists.
					String[] text = { getDynamicDialogText(dd.getmType()) };
					BaseFont titleFont = mContext.mResource
							.getBaseFontByKey(FONT.DIALOG_CONTEXT.mKey);
					Font[] textFont = { titleFont };
					mStatus = ChildSceneStatus.UNDIFINE;
					String title = res.getString(R.string.game_title_tips);
					showTextDialog(title, text, titleFont, textFont,
							dialogBtn1, dialogBtn2);
				}

			}
		}

	}

	/**
	 * Hides the HUD while the dialog is up; onTextDialogOKBtn re-enables it.
	 */
	private void showTextDialog(String pTitle, String[] pText, Font pTitleFont,
			Font[] pTextFont, TextureRegion pDialogBtn1,
			TextureRegion pDialogBtn2) {
		disableHud();
		TextDialog dialog = new TextDialog(3, mContext.getEngine().getCamera(),
				pTitle, pText, pTitleFont, pTextFont, pDialogBtn1, pDialogBtn2,
				mContext);

		setChildScene(dialog, false, true, true);
	}

	/**
	 * Tests only the mole's center against the rectangle's half-extents. For example, rect x=100
	 * w=60 has center 130; a mole center at 155 differs by 25 <= 30, so it is inside.
	 */
	private boolean checkCollides(float pX, float pY, float pWidth,
			float pHeight) {
		float centerx = mole.mMoleSprite.getX()
				+ mole.mMoleSprite.getWidth() / 2;
		float centery = mole.mMoleSprite.getY()
				+ mole.mMoleSprite.getHeight() / 2;
		float sprite_centerx = pX + pWidth / 2;
		float sprite_centery = pY + pHeight / 2;

		if (Math.abs(sprite_centerx - centerx) <= pWidth / 2
				&& Math.abs(sprite_centery - centery) <= pHeight / 2) {
			return true;
		}

		return false;
	}

	/**
	 * First it re-issues the move when facing and velocity disagree, e.g. facing left while moving
	 * right. Then it acts on the pending move from the mole's center cell.
	 */
	private void updateMoleSpeed() {
		if (!mole.mMoleSprite.isDiging() && !isPassLevel) {
			if (mole.mMoleBody != null) {
				if (mole.mMoleSprite.getRLdireType() == DIRECTION_TYPE.LEFT
						&& mole.mMoleBody.getLinearVelocity().x > 0) {
					mole.moveLeft();
				} else if (mole.mMoleSprite.getRLdireType() == DIRECTION_TYPE.RIGHT
						&& mole.mMoleBody.getLinearVelocity().x < 0) {
					mole.moveRight();
				}
			}

			int pX = getColumnByPx(mole.mMoleSprite.getX()
					+ mole.mMoleSprite.getWidth() / 2);
			int pY = getRowByPy(mole.mMoleSprite.getY()
					+ mole.mMoleSprite.getHeight() / 2);

			switch (moleMoveAngle) {
			case LEFT:
				mole.moveLeft();
				break;
			case RIGHT:
				mole.moveRight();
				break;
			// All three up moves climb straight up. The climb is applied only when the row exists
			// (pY >= 1) and the cell above is empty in both layers, or holds a treasure, door or
			// key with no foreground tile on it.
			case LEFTUP:
			case RIGHTUP:
			case UP:
				mole.moveUp();
				// pY >= 1 keeps the row above inside the map
				if (pY >= 1 && (
						(mStoneEntity[pY - 1][pX] == null && mForeEnitity[pY - 1][pX] == null)
						|| (mStoneEntity[pY - 1][pX] != null
								&& (mStoneEntity[pY - 1][pX]
										.get_tileType() == Const.TILE_TYPE.TREASURE
										|| mStoneEntity[pY - 1][pX]
												.get_tileType() == Const.TILE_TYPE.DOOR
										|| mStoneEntity[pY - 1][pX]
												.get_tileType() == Const.TILE_TYPE.KEY) && mForeEnitity[pY - 1][pX] == null) )) {
					// The body is removed during the 0.3 s tween of 1.2 tile heights, so physics
					// does not pull against the tween. It is recreated when the tween ends.
					if (mole.mMoleBody != null) {
						mole.destroyBody();
					}

					mole.mMoleSprite
							.addShapeModifier(new MoveModifier(
									0.3f,
									mole.mMoleSprite.getX(),
									mole.mMoleSprite.getX(),
									mole.mMoleSprite.getY(),
									mole.mMoleSprite.getY()
											- CommonConst.MAP_TILE_HEIGHT * 1.2f,
									new IShapeModifierListener() {

										@Override
										public void onModifierFinished(
												IModifier<IShape> arg0,
												IShape arg1) {
											mole.createMoleBody();

										}
									}));

				}
				moleMoveAngle = MOVEANGLE.DEFAULTANGLE;
				break;
			case DOWN:
				// pY <= MAP_ARRAY_Y-2 keeps the row below inside the map. The move needs an empty
				// or door middle tile below and no foreground tile there; the mole then tweens one
				// tile down with its body removed.
				if (pY <= CommonConst.MAP_ARRAY_Y - 2
						&& 
						((mStoneEntity[pY + 1][pX] == null) 
								|| (mStoneEntity[pY + 1][pX] != null
								&& (mStoneEntity[pY + 1][pX]
										.get_tileType() == Const.TILE_TYPE.DOOR)))&&mForeEnitity[pY + 1][pX] == null) {
					if (mole.mMoleBody != null) {
						mole.destroyBody();
					}
					mole.mMoleSprite
							.addShapeModifier(new MoveModifier(
									0.3f,
									mole.mMoleSprite.getX(),
									mole.mMoleSprite.getX(),
									mole.mMoleSprite.getY(),
									mole.mMoleSprite.getY()
											+ CommonConst.MAP_TILE_HEIGHT,
									new IShapeModifierListener() {

										@Override
										public void onModifierFinished(
												IModifier<IShape> arg0,
												IShape arg1) {
											mole.createMoleBody();
										}
									}));

				}
				moleMoveAngle = MOVEANGLE.DEFAULTANGLE;
				break;
			// With no pending move the mole is stopped every frame.
			case DEFAULTANGLE:
				moleStop();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs three passes. The first two capture and null tiles flagged for removal in the middle
	 * and foreground layers. The third handles middle tiles that can fall: a resting one with
	 * nothing below (no tile in either layer, no ladder) starts its wobble-then-drop and clears
	 * any foreground tile in its own slot, and a falling one that reaches a ladder is made static.
	 */
	private void removeStone() {
		for (int i = 0; i < mStoneEntity.length; i++) {
			for (int j = 0; j < mStoneEntity[i].length; j++) {
				if (mStoneEntity[i][j] != null
						&& mStoneEntity[i][j].isBeRemove()) {
					mStoneEntity[i][j].CapturedTile();
					mStoneEntity[i][j] = null;
				}
			}
		}

		for (int i = 0; i < mForeEnitity.length; i++) {
			for (int j = 0; j < mForeEnitity[i].length; j++) {
				if (mForeEnitity[i][j] != null
						&& mForeEnitity[i][j].isBeRemove()) {
					mForeEnitity[i][j].CapturedTile();
					mForeEnitity[i][j] = null;
				}
			}
		}

		for (int i = 0; i < mStoneEntity.length; i++) {
			for (int j = 0; j < mStoneEntity[i].length; j++) {
				if (mStoneEntity[i][j] != null && mStoneEntity[i][j]._enableDown
						&& mStoneEntity[i][j].mTileBody.getType() != BodyType.DynamicBody) {

					int row = getTileIndexY(mStoneEntity[i][j]._stoneSprite
							.getY());
					// Row below the tile, from its rounded sprite y rather than its array index,
					// because a fallen tile is still stored at its original slot.
					row++;
					if (mForeEnitity[row][j] == null
							&& mStoneEntity[row][j] == null
							&& !checkLadder(row, j)) {
						// isDowning prevents restarting the wobble while a previous one is still
						// running.
						if (!mStoneEntity[i][j].isDowning)
							setBodyType(mStoneEntity[i][j]);

						if (mForeEnitity[i][j] != null) {
							mForeEnitity[i][j].CapturedTile();
							mForeEnitity[i][j] = null;
						}
					}
				}

				if (mStoneEntity[i][j] != null && mStoneEntity[i][j]._enableDown
						&& mStoneEntity[i][j].mTileBody.getType() == BodyType.DynamicBody) {

					int row = getRowByPy(mStoneEntity[i][j]._stoneSprite
							.getY());
					row++;
					Log.e("", "2");
					if (checkLadder(row, j)) {
						Log.e("", "1");
						mStoneEntity[i][j].mTileBody
								.setType(BodyType.StaticBody);
						mStoneEntity[i][j].isDowning = false;
					}
				}
			}
		}

	}

	/**
	 * Matches ladders by rounded sprite position, so it follows ladders that have fallen or slid
	 * rather than their stored row and column.
	 */
	private boolean checkLadder(int row, int culomn) {
		boolean found = false;
		for (int i = 0; i < mLadderList.size(); i++) {
			int lRow = getTileIndexY(mLadderList.get(i).mLadderSprite.getY());
			int lColumn = getTileIndexX(mLadderList.get(i).mLadderSprite.getX());
			if (lRow == row && lColumn == culomn) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Fixed-step world at 30 steps per second, gravity (0, gravity), no sleeping, 30 velocity and
	 * 30 position iterations. Contact callbacks run only while enableOp is set; GameOverDialog
	 * clears it, so collisions stop mattering once the game ends.
	 */
	private void initializePhysicsWorld() {
		mPhysicsWorld = new FixedStepPhysicsWorld(30, mImpulse.set(0,
				gravity), false, 30, 30);
		registerUpdateHandler(mPhysicsWorld);
		mPhysicsWorld.setContactListener(new ContactListener() {

			@Override
			public void beginContact(final Contact contact) {
				if (enableOp)
					checkBeginContact(contact);
			}

			@Override
			public void endContact(final Contact contact) {
				if (enableOp)
					checkEndContact(contact);
			}

			@Override
			public void preSolve(final Contact contact, final Manifold oldManifold) {
			}

			@Override
			public void postSolve(final Contact contact, final ContactImpulse impulse) {
			}
		});
	}

	/**
	 * Only creates the zero-size origin shape that checkBackToUpScene later uses as the camera
	 * target.
	 */
	private void initPhysicsWall(Scene pScene) {
		baseSprite = new Rectangle(0, 0, 0, 0);
	}

	/**
	 * Bounds the smooth camera to the scaled map. Max velocity equal to the map size lets it cross
	 * the whole map in about one second.
	 */
	private void initializeBoundCamera() {
		((SmoothCamera) mContext.getEngine().getCamera()).setBounds(0,
				CommonConst.MAP_WIDTH, 0, CommonConst.MAP_HEIGHT);
		((SmoothCamera) mContext.getEngine().getCamera())
				.setMaxVelocityX(CommonConst.MAP_WIDTH);
		((SmoothCamera) mContext.getEngine().getCamera())
				.setMaxVelocityY(CommonConst.MAP_HEIGHT);
		((SmoothCamera) mContext.getEngine().getCamera()).setBoundsEnabled(true);

	}

	/**
	 * The body whose type is "0" is the mole. checkSurfaceBody codes 1 and 2 mean the mole touched
	 * a type "1" tile, handled by boxHintMole; -1 means no mole pairing, so the box-on-box rule is
	 * tried. Any mole contact with a body not of type "4" marks that tile touched, which digging
	 * and crush checks require.
	 */
	private void checkBeginContact(Contact contact) {
		if (contact == null || contact.getFixtureA() == null
				|| contact.getFixtureB() == null
				|| contact.getFixtureA().getBody() == null
				|| contact.getFixtureB().getBody() == null) {
			return;
		}
		Body body1 = contact.getFixtureA().getBody();
		Body body2 = contact.getFixtureB().getBody();
		int checkValue = checkSurfaceBody(body1, body2, "0");
		if(checkValue == 1){
			boxHintMole(body1, body2);
		}else if(checkValue == 2){
			boxHintMole(body1, body2);
		}

		if (checkValue == -1) {
			boxHintBox(body1, body2);
		}

		String bodyType0 = ((String) body1.getUserData()).split(",")[0];
		String bodyType1 = ((String) body2.getUserData()).split(",")[0];
		if (bodyType0.equals("0") && !bodyType1.equals("4")) {
			TileEntity touchedStone = TilestoneList
					.get(Integer.parseInt(((String) body2.getUserData())
							.split(",")[2]));
			touchedStone.isTouched = true;
		} else if (bodyType1.equals("0") && !bodyType0.equals("4")) {
			TileEntity touchedStone = TilestoneList
					.get(Integer.parseInt(((String) body1.getUserData())
							.split(",")[2]));
			touchedStone.isTouched = true;
		}

	}

	/**
	 * A treasure in the mole's center cell is flagged; removeStone captures it later in the same
	 * frame.
	 */
	private void moleHintGem() {
		int moleRow = getRowByPy(mole.mMoleSprite.getY()
				+ mole.mMoleSprite.getHeight() / 2);
		int moleColumn = getColumnByPx(mole.mMoleSprite.getX()
				+ mole.mMoleSprite.getWidth() / 2);
		if (mStoneEntity[moleRow][moleColumn] != null
				&& mStoneEntity[moleRow][moleColumn].get_tileType() == Const.TILE_TYPE.TREASURE) {
			mStoneEntity[moleRow][moleColumn].setBeRemove(true);
			
		}
	}

	/**
	 * Counts the key once: removeStone nulls the slot later in the same frame, so the next frame
	 * finds no key there.
	 */
	private void moleHintKey() {
		int moleRow = getRowByPy(mole.mMoleSprite.getY()
				+ mole.mMoleSprite.getHeight() / 2);
		int moleColumn = getColumnByPx(mole.mMoleSprite.getX()
				+ mole.mMoleSprite.getWidth() / 2);
		if (mStoneEntity[moleRow][moleColumn] != null
				&& mStoneEntity[moleRow][moleColumn].get_tileType() == Const.TILE_TYPE.KEY) {

			mStoneEntity[moleRow][moleColumn].setBeRemove(true);
			haveGetKeys++;
			
		}
	}

	/**
	 * Runs once per entry into the door cell. With every key collected, e.g. 3 of 3, it plays the
	 * door animation at the door, stops the saw and ends the level as passed. Otherwise it shows
	 * how many keys remain, e.g. 3 - 1 = 2.
	 */
	private void moleHintDoor() {
		int moleRow = getRowByPy(mole.mMoleSprite.getY()
				+ mole.mMoleSprite.getHeight() / 2);
		int moleColumn = getColumnByPx(mole.mMoleSprite.getX()
				+ mole.mMoleSprite.getWidth() / 2);
		if (mStoneEntity[moleRow][moleColumn] != null
				&& mStoneEntity[moleRow][moleColumn].get_tileType() == Const.TILE_TYPE.DOOR) {

			if (!isInDoor) {
				isInDoor = true;
				if (haveGetKeys == WHOLEKEYNUM) {
					passLevel.setVisible(true);
					isPassLevel = true;
					passLevel.setPosition(
							mStoneEntity[moleRow][moleColumn]._stoneSprite);
					mSaw.setVelocityY(0);
					playSounds(SOUNDS_OPENDOOR);
					passLevel.animate(500, false,
							new IAnimationListener() {

								@Override
								public void onAnimationEnd(
										AnimatedSprite pAnimatedSprite) {
									GameOverDialog(true);
								}
							});
				} else {
					String msg = mContext.getResources().getString(
							R.string.str_need_key);

					msg = msg.replace("%d",
							String.valueOf(WHOLEKEYNUM - haveGetKeys));

					Camera camera = mContext.getEngine().getCamera();
					PortraitTextDialog dialog = new PortraitTextDialog(2,
							camera, mContext, msg);
					mStatus = ChildSceneStatus.UNDIFINE;
					this.setChildScene(dialog, false, true, true);
				}

			}

		} else {
			isInDoor = false;
		}

	}

	/**
	 * For tile pairs (1,1), (1,2) and (1,3) in either order, whichever tile is a falling box and
	 * sits above the other (angle UP) is frozen static with a hit sound. Only the first falling
	 * tile is checked. Always returns false.
	 */
	private boolean boxHintBox(Body body1, Body body2) {
		Angle index;
		String bodyType0 = ((String) body1.getUserData()).split(",")[0];
		String bodyType1 = ((String) body2.getUserData()).split(",")[0];
		if (bodyType0.equals("1") && bodyType1.equals("1")) {
			TileEntity touchedStone1 = TilestoneList
					.get(Integer.parseInt(((String) body1.getUserData())
							.split(",")[2]));
			TileEntity touchedStone2 = TilestoneList
					.get(Integer.parseInt(((String) body2.getUserData())
							.split(",")[2]));

			if (touchedStone1._enableDown
					&& touchedStone1.mTileBody.getType() == BodyType.DynamicBody) {
				index = angleForBoxTouch(body1, body2);
				if (index == Angle.UP) {
					touchedStone1.mTileBody.setType(BodyType.StaticBody);
					playSounds(SOUNDS_BOXHIT);
					touchedStone1.isDowning = false;

				}
			} else if (touchedStone2._enableDown
					&& touchedStone2.mTileBody.getType() == BodyType.DynamicBody) {
				index = angleForBoxTouch(body2, body1);
				if (index == Angle.UP) {
					touchedStone2.mTileBody.setType(BodyType.StaticBody);
					playSounds(SOUNDS_BOXHIT);
					touchedStone2.isDowning = false;
				}
			}

		} else if ((bodyType0.equals("2") && bodyType1.equals("1"))
				|| (bodyType0.equals("1") && bodyType1.equals("2"))) {
			TileEntity touchedStone1 = TilestoneList
					.get(Integer.parseInt(((String) body1.getUserData())
							.split(",")[2]));
			TileEntity touchedStone2 = TilestoneList
					.get(Integer.parseInt(((String) body2.getUserData())
							.split(",")[2]));

			if (touchedStone1._enableDown
					&& touchedStone1.mTileBody.getType() == BodyType.DynamicBody) {
				index = angleForBoxTouch(body1, body2);
				if (index == Angle.UP) {
					touchedStone1.mTileBody.setType(BodyType.StaticBody);
					playSounds(SOUNDS_BOXHIT);
					touchedStone1.isDowning = false;

				}
			} else if (touchedStone2._enableDown
					&& touchedStone2.mTileBody.getType() == BodyType.DynamicBody) {
				index = angleForBoxTouch(body2, body1);
				if (index == Angle.UP) {
					touchedStone2.mTileBody.setType(BodyType.StaticBody);
					playSounds(SOUNDS_BOXHIT);
					touchedStone2.isDowning = false;
				}
			}
		} else if ((bodyType0.equals("3") && bodyType1.equals("1"))
				|| (bodyType0.equals("1") && bodyType1.equals("3"))) {
			TileEntity touchedStone1 = TilestoneList
					.get(Integer.parseInt(((String) body1.getUserData())
							.split(",")[2]));
			TileEntity touchedStone2 = TilestoneList
					.get(Integer.parseInt(((String) body2.getUserData())
							.split(",")[2]));

			if (touchedStone1._enableDown
					&& touchedStone1.mTileBody.getType() == BodyType.DynamicBody) {
				index = angleForBoxTouch(body1, body2);
				if (index == Angle.UP) {
					touchedStone1.mTileBody.setType(BodyType.StaticBody);
					playSounds(SOUNDS_BOXHIT);
					touchedStone1.isDowning = false;
				}
			} else if (touchedStone2._enableDown
					&& touchedStone2.mTileBody.getType() == BodyType.DynamicBody) {
				index = angleForBoxTouch(body2, body1);
				if (index == Angle.UP) {
					touchedStone2.mTileBody.setType(BodyType.StaticBody);
					playSounds(SOUNDS_BOXHIT);
					touchedStone2.isDowning = false;
				}
			}
		}

		return false;
	}

	/**
	 * Each body's position is multiplied by 32 and shifted by half a tile, then rounded to tile
	 * indices. DOWN uses the rounded rows, but UP compares raw pixel y, so any same-column pair
	 * with body1 higher counts as UP. Example: tile height 48, y position 3.0 gives 96 + 24 = 120,
	 * and (24 + 120) / 48 gives row 3.
	 */
	private Angle angleForBoxTouch(Body body1, Body body2) {
		float body1localIndexX = body1.getPosition().x * 32 +  CommonConst.MAP_TILE_WIDTH
				/ 2;
		float body1localIndexY = body1.getPosition().y * 32 +  CommonConst.MAP_TILE_HEIGHT
				/ 2;
		float body2localIndexX = body2.getPosition().x * 32 +  CommonConst.MAP_TILE_WIDTH
				/ 2;
		float body2localIndexY = body2.getPosition().y * 32 +  CommonConst.MAP_TILE_HEIGHT
				/ 2;

		int body1IndexX = getTileIndexX(body1localIndexX);
		int body1IndexY = getTileIndexY(body1localIndexY);
		int body2IndexX = getTileIndexX(body2localIndexX);
		int body2IndexY = getTileIndexY(body2localIndexY);

		if (body1IndexX == body2IndexX && body1IndexY > body2IndexY) {
			return Angle.DOWN;
		} else if (body1IndexX == body2IndexX && body1localIndexY < body2localIndexY) {
			return Angle.UP;
		} else if (body1localIndexX > body2localIndexX && body1IndexY == body2IndexY) {
			return Angle.RIGHT;
		} else if (body1localIndexX < body2localIndexX && body1IndexY == body2IndexY) {
			return Angle.LEFT;
		} else {
			return Angle.DEFAULT;
		}
	}

	/**
	 * Compares the mole's truncated center cell with the tile's rounded top-left cell. DOWN means
	 * the mole is below the tile, i.e. the tile is above it.
	 */
	private Angle angleForMoleTouchTile(MoleEntity mole, TileEntity tile) {
		float body1localIndexX = mole.mMoleSprite.getX()
				+ mole.mMoleSprite.getWidth() / 2;
		float body1localIndexY = mole.mMoleSprite.getY()
				+ mole.mMoleSprite.getHeight() / 2;
		float body2localIndexX = tile._stoneSprite.getX();
		float body2localIndexY = tile._stoneSprite.getY();

		int body1IndexX = getColumnByPx(body1localIndexX);
		int body1IndexY = getRowByPy(body1localIndexY);
		int body2IndexX = getTileIndexX(body2localIndexX);
		int body2IndexY = getTileIndexY(body2localIndexY);

		if (body1IndexX == body2IndexX && body1IndexY > body2IndexY) {
			return Angle.DOWN;
		} else if (body1IndexX == body2IndexX && body1IndexY < body2IndexY) {
			return Angle.UP;
		} else if (body1IndexX > body2IndexX && body1IndexY == body2IndexY) {
			return Angle.RIGHT;
		} else if (body1IndexX < body2IndexX && body1IndexY == body2IndexY) {
			return Angle.LEFT;
		} else {
			return Angle.DEFAULT;
		}
	}

	/**
	 * Same cell comparison as angleForMoleTouchTile, using the ladder sprite's position.
	 */
	private Angle angleForMoleTouchLadder(MoleEntity mole, LadderEntity tile) {
		float body1localIndexX = mole.mMoleSprite.getX()
				+ mole.mMoleSprite.getWidth() / 2;
		float body1localIndexY = mole.mMoleSprite.getY()
				+ mole.mMoleSprite.getHeight() / 2;
		float body2localIndexX = tile.mLadderSprite.getX();
		float body2localIndexY = tile.mLadderSprite.getY();

		int body1IndexX = getColumnByPx(body1localIndexX);
		int body1IndexY = getRowByPy(body1localIndexY);
		int body2IndexX = getTileIndexX(body2localIndexX);
		int body2IndexY = getTileIndexY(body2localIndexY);

		if (body1IndexX == body2IndexX && body1IndexY > body2IndexY) {
			return Angle.DOWN;
		} else if (body1IndexX == body2IndexX && body1IndexY < body2IndexY) {
			return Angle.UP;
		} else if (body1IndexX > body2IndexX && body1IndexY == body2IndexY) {
			return Angle.RIGHT;
		} else if (body1IndexX < body2IndexX && body1IndexY == body2IndexY) {
			return Angle.LEFT;
		} else {
			return Angle.DEFAULT;
		}

	}

	/**
	 * The type "0" side is the mole and the other body's index finds the tile. A falling box above
	 * the mole kills it and is removed. A side contact cancels the pending walk. A tile below the
	 * mole zeroes vertical velocity so the mole stops on it.
	 */
	private boolean boxHintMole(Body body1, Body body2) {
		String bodyType0 = ((String) body1.getUserData()).split(",")[0];
		String bodyType1 = ((String) body2.getUserData()).split(",")[0];

		if (bodyType0.equals("0")) {
			TileEntity touchedStone = TilestoneList
					.get(Integer.parseInt(((String) body2.getUserData())
							.split(",")[2]));
			Angle angle = angleForMoleTouchTile(mole, touchedStone);
			if (touchedStone._enableDown
					&& touchedStone.mTileBody.getType() == BodyType.DynamicBody
					&& angle == Angle.DOWN) {
				moleDie();
				touchedStone.setBeRemove(true);
				
			}
			if (angle == Angle.RIGHT) {
				moleMoveAngle = MOVEANGLE.DEFAULTANGLE;
			} else if (angle == Angle.LEFT) {
				moleMoveAngle = MOVEANGLE.DEFAULTANGLE;
			} else if (angle == Angle.UP) {
				mole.mMoleBody
						.setLinearVelocity(new Vector2(mole.mMoleBody
								.getLinearVelocity().x, 0));
			}
		} else if (bodyType1.equals("0")) {
			TileEntity touchedStone = TilestoneList
					.get(Integer.parseInt(((String) body1.getUserData())
							.split(",")[2]));
			Angle angle = angleForMoleTouchTile(mole, touchedStone);
			if (touchedStone._enableDown
					&& touchedStone.mTileBody.getType() == BodyType.DynamicBody
					&& angle == Angle.DOWN) {
				moleDie();
				touchedStone.setBeRemove(true);
				
			}
			if (angle == Angle.RIGHT) {
				moleMoveAngle = MOVEANGLE.DEFAULTANGLE;
			} else if (angle == Angle.LEFT) {
				moleMoveAngle = MOVEANGLE.DEFAULTANGLE;
			} else if (angle == Angle.UP) {
				mole.mMoleBody
						.setLinearVelocity(new Vector2(mole.mMoleBody
								.getLinearVelocity().x, 0));
			}

		} 

		return false;
	}

	/**
	 * Returns an odd code when body1 has the listed type (1, 2, 3, 4, 10) and body2 has pBodyType,
	 * and the following even code when they are swapped. Example: body1 "2", body2 "0" gives 3.
	 * Missing user data or any other pair gives -1.
	 */
	private int checkSurfaceBody(Body body1, Body body2, String pBodyType) {
		if(body1.getUserData()==null||body2.getUserData()==null){
			return 	-1;
		}else{
		String bodyType0 = ((String) body1.getUserData()).split(",")[0];
		String bodyType1 = ((String) body2.getUserData()).split(",")[0];

		if (bodyType0.equals("1") && bodyType1.equals(pBodyType)) {
			return 1;
		} else if (bodyType0.equals(pBodyType) && bodyType1.equals("1")) {
			return 2;
		} else if (bodyType0.equals("2") && bodyType1.equals(pBodyType)) {
			return 3;
		} else if (bodyType0.equals(pBodyType) && bodyType1.equals("2")) {
			return 4;
		} else if (bodyType0.equals("3") && bodyType1.equals(pBodyType)) {
			return 5;
		} else if (bodyType0.equals(pBodyType) && bodyType1.equals("3")) {
			return 6;
		} else if (bodyType0.equals("4") && bodyType1.equals(pBodyType)) {
			return 7;
		} else if (bodyType0.equals(pBodyType) && bodyType1.equals("4")) {
			return 8;
		} else if (bodyType0.equals("10") && bodyType1.equals(pBodyType)) {
			return 9;
		} else if (bodyType0.equals(pBodyType) && bodyType1.equals("10")) {
			return 10;
		} else {

			return -1;
		}
		
		
	}
	}

	/**
	 * Clears the touched flag set in checkBeginContact for the tile that stops touching the mole,
	 * using the same type rules.
	 */
	private void checkEndContact(Contact contact) {
		if (contact == null || contact.getFixtureA() == null
				|| contact.getFixtureB() == null
				|| contact.getFixtureA().getBody() == null
				|| contact.getFixtureB().getBody() == null) {
			return;
		}
		Body body1 = contact.getFixtureA().getBody();
		Body body2 = contact.getFixtureB().getBody();

		String bodyType0 = ((String) body1.getUserData()).split(",")[0];
		String bodyType1 = ((String) body2.getUserData()).split(",")[0];
		if (bodyType0.equals("0") && !bodyType1.equals("4")) {
			TileEntity touchedStone = TilestoneList
					.get(Integer.parseInt(((String) body2.getUserData())
							.split(",")[2]));
			touchedStone.isTouched = false;
		} else if (bodyType1.equals("0") && !bodyType0.equals("4")) {
			TileEntity touchedStone = TilestoneList
					.get(Integer.parseInt(((String) body1.getUserData())
							.split(",")[2]));
			touchedStone.isTouched = false;
		}

	}

	/**
	 * Redraws only when the camera's rounded top-left tile changes. The refreshed range starts at
	 * the smaller of the old and new minimum and extends the stored camera extent past the larger
	 * one, clamped to the map size, so tiles leaving and entering view are both updated.
	 */
	private void updateDraw() {

		if (isFirstUpdateDraw) {
			mCameraWidth = (int) mContext.getEngine().getCamera().getWidth();
			mCameraHeight = (int) mContext.getEngine().getCamera().getHeight();
			updateCamera(0, CommonConst.MAP_ARRAY_Y, 0, CommonConst.MAP_ARRAY_X);
			isFirstUpdateDraw = false;
		} else {
			float cameraMinX = mContext.getEngine().getCamera().getMinX();
			float cameraMinY = mContext.getEngine().getCamera().getMinY();
			int pMinColumn = getTileIndexX(cameraMinX);
			int pMinRow = getTileIndexY(cameraMinY);

			if (mLastDrawMinRow != pMinRow
					|| mLastDrawMinColumn != pMinColumn) {

				int minColumn;
				int maxColumn;
				if (pMinColumn > mLastDrawMinColumn) {
					minColumn = mLastDrawMinColumn;
					maxColumn = pMinColumn + mCameraWidth;
					if (maxColumn > CommonConst.MAP_ARRAY_X) {
						maxColumn = CommonConst.MAP_ARRAY_X;
					}
				} else {
					minColumn = pMinColumn;
					maxColumn = mLastDrawMinColumn + mCameraWidth;
					if (maxColumn > CommonConst.MAP_ARRAY_X) {
						maxColumn = CommonConst.MAP_ARRAY_X;
					}
				}

				int minRow;
				int maxRow;
				if (pMinRow > mLastDrawMinRow) {
					minRow = mLastDrawMinRow;
					maxRow = pMinRow + mCameraHeight;
					if (maxRow > CommonConst.MAP_ARRAY_Y) {
						maxRow = CommonConst.MAP_ARRAY_Y;
					}
				} else {
					minRow = pMinRow;
					maxRow = mLastDrawMinRow + mCameraHeight;
					if (maxRow > CommonConst.MAP_ARRAY_Y) {
						maxRow = CommonConst.MAP_ARRAY_Y;
					}
				}

				updateCamera(minRow, maxRow, minColumn, maxColumn);
				
				mLastDrawMinColumn = pMinColumn;
				mLastDrawMinRow = pMinRow;
			}
		}

	}

	/**
	 * Checks each live tile in the range against the camera rectangle. The loop returns entirely
	 * at the first out-of-map index, so callers pass ranges starting at 0 or above.
	 */
	private void updateCamera(int minRow, int maxRow, int minColumn,
			int maxColumn) {
		float cameraMinX = mContext.getEngine().getCamera().getMinX();
		float cameraMinY = mContext.getEngine().getCamera().getMinY();
		float cameraWidth = mContext.getEngine().getCamera().getWidth();
		float cameraHeight = mContext.getEngine().getCamera().getHeight();

		for (int i = minRow; i < maxRow; i++) {
			for (int j = minColumn; j < maxColumn; j++) {
				if(i<0||i>=CommonConst.MAP_ARRAY_Y||j<0||j>=CommonConst.MAP_ARRAY_X){
					return;
				}
				if (mStoneEntity[i][j] != null
						&& !mStoneEntity[i][j].isBeRemove()) {
					Sprite valuableSprite = mStoneEntity[i][j]._stoneSprite;
					AnimatedSprite valuableAnimatedSprite = mStoneEntity[i][j].stoneAnimatedSprite;
					if (valuableSprite != null) {
						checkInCamera(mStoneEntity[i][j], valuableSprite,
								cameraMinX, cameraMinY, cameraWidth,
								cameraHeight);
					} else if (valuableAnimatedSprite != null) {
						checkInCamera(mStoneEntity[i][j],
								valuableAnimatedSprite, cameraMinX, cameraMinY,
								cameraWidth, cameraHeight);
					}

				}

			}
		}
	}

	/**
	 * Axis-aligned overlap test against the camera. A tile fully outside with outCamera set is
	 * hidden; a tile overlapping with outCamera clear and not flagged for removal is created.
	 */
	private void checkInCamera(TileEntity tile, Shape pShape, float cameraMinX,
			float cameraMinY, float cameraWidth, float cameraHeight) {
		if ((pShape.getX() + pShape.getWidth()) < cameraMinX
				|| pShape.getX() > (cameraMinX + cameraWidth)
				|| (pShape.getY() + pShape.getHeight()) < cameraMinY
				|| pShape.getY() > (cameraMinY + cameraHeight)) {
			if (tile.outCamera) {
				tile.setStoneVisabled();
			}
		} else {
			if (!tile.outCamera) {
				if (!tile.isBeRemove()) {
					tile.createStone();

				}
			}
		}
	}

	/**
	 * The first tick after isFirst reloads the limit. After that, each elapsed second decrements
	 * it; from 10 seconds left the warning sound starts once, and at 0 the game ends as a loss.
	 * Example: limit 60, after 50 ticks 10 remain and the sound starts.
	 */
	private void updateTimers() {
		if (mIsTimed) {
			if (isFirst) {
				mRemainTime = mLimitedTime;
				mUpdateTime = System.currentTimeMillis();
				isFirst = false;
			}
			if ((System.currentTimeMillis() - mUpdateTime) >= 1000) {
				mUpdateTime = System.currentTimeMillis();
				--mRemainTime;
				if (mRemainTime >= 0) {
					if (mRemainTime <= 10) {
						playTimeLimit(true);
					}
					if (mHudMenu != null)
						mHudMenu.setRemainTime(mRemainTime);
					if (mRemainTime == 0) {

						GameOverDialog(false);
					}
				}
			}

		}
	}

	/**
	 * The hurt sprite is created once on the effect layer, then reused. The mole is hidden and
	 * stopped, and a two-frame, 400 ms animation plays. When it ends a life is taken and the HUD
	 * is told through isDead; below zero lives the full death animation runs and the game ends,
	 * otherwise the mole reappears. With 2 lives, the third death ends the game (2 to 1, 1 to 0, 0
	 * to -1).
	 */
	public void moleDie() {
		
		if (gameDie == null) {
			gameDie = new BaseAnimatedSprite(mole.mMoleSprite.getX(),
					mole.mMoleSprite.getY(), mole.rale * 1.2f,
					mContext.mResource
							.getTiledTextureRegionByKey(TILEDTURE.GAME_DIE.mKey),
					false);
			this.getLayer(bombLayerIndex).addEntity(gameDie);
		}
		gameDie.setPosition(mole.mMoleSprite.getX(), mole.mMoleSprite.getY());
		gameDie.setVisible(true);
		mole.mMoleSprite.setVisible(false);
		moleStop();
		moleMoveAngle = MOVEANGLE.DEFAULTANGLE;
		isDieing = true;
		mole.mMoleSprite.setDiging(false);
		if (mole.mMoleSprite.getRLdireType() == DIRECTION_TYPE.LEFT) {
			gameDie.clearShapeModifiers();
			gameDie.animate(new long[] { 400, 400 }, 2, 3, 2,
					new IAnimationListener() {

						
						@Override
						public void onAnimationEnd(
								AnimatedSprite pAnimatedSprite) {
							mLifeCount = mLifeCount - 1;
							mole.mMoleSprite.isDead = true;
							mSetGameSceneDelay = System.currentTimeMillis();
							if (mLifeCount < 0) {
								
								
								mSaw.setVelocityY(0);

								if (mole.mMoleSprite.getRLdireType() == DIRECTION_TYPE.LEFT) {
									gameDie.setVisible(false);
									mole_die.setVisible(true);
									mole.mMoleSprite.setVisible(false);
									isDieing = true;
									mole_die.setPosition(mole.mMoleSprite.getX(),
											mole.mMoleSprite.getY());
									mole_die.animate(new long[] { 300, 300, 300,
											300, 300 }, 0, 4, 0,
											new IAnimationListener() {

												@Override
												public void onAnimationEnd(
														AnimatedSprite pAnimatedSprite) {
													GameOverDialog(false);
												}
											});
								} else if (mole.mMoleSprite.getRLdireType() == DIRECTION_TYPE.RIGHT) {
									gameDie.setVisible(false);
									mole_die.setVisible(true);
									mole.mMoleSprite.setVisible(false);
									isDieing = true;
									mole_die.setPosition(mole.mMoleSprite.getX(),
											mole.mMoleSprite.getY());
									mole_die.animate(new long[] { 300, 300, 300,
											300, 300 }, 5, 9, 0,
											new IAnimationListener() {

												@Override
												public void onAnimationEnd(
														AnimatedSprite pAnimatedSprite) {
													GameOverDialog(false);
												}
											});
								}

							} else {
								gameDie.setVisible(false);
								mole.mMoleSprite.setVisible(true);
							}
							isDieing = false;
							
						}
					});
		} else if (mole.mMoleSprite.getRLdireType() == DIRECTION_TYPE.RIGHT) {
			gameDie.clearShapeModifiers();
			gameDie.animate(new long[] { 400, 400 }, 0, 1, 2,
					new IAnimationListener() {

						
						@Override
						public void onAnimationEnd(
								AnimatedSprite pAnimatedSprite) {
							mLifeCount = mLifeCount - 1;
							mole.mMoleSprite.isDead = true;
							mSetGameSceneDelay = System.currentTimeMillis();
							if (mLifeCount < 0) {
								mSaw.setVelocityY(0);

								if (mole.mMoleSprite.getRLdireType() == DIRECTION_TYPE.LEFT) {
									gameDie.setVisible(false);
									mole_die.setVisible(true);
									mole.mMoleSprite.setVisible(false);
									isDieing = true;
									mole_die.setPosition(mole.mMoleSprite.getX(),
											mole.mMoleSprite.getY());
									mole_die.animate(new long[] { 300, 300, 300,
											300, 300 }, 0, 4, 0,
											new IAnimationListener() {

												@Override
												public void onAnimationEnd(
														AnimatedSprite pAnimatedSprite) {
													GameOverDialog(false);
												}
											});
								} else if (mole.mMoleSprite.getRLdireType() == DIRECTION_TYPE.RIGHT) {
									gameDie.setVisible(false);
									mole_die.setVisible(true);
									mole.mMoleSprite.setVisible(false);
									isDieing = true;
									mole_die.setPosition(mole.mMoleSprite.getX(),
											mole.mMoleSprite.getY());
									mole_die.animate(new long[] { 300, 300, 300,
											300, 300 }, 5, 9, 0,
											new IAnimationListener() {

												@Override
												public void onAnimationEnd(
														AnimatedSprite pAnimatedSprite) {
													GameOverDialog(false);
												}
											});
								}

							} else {
								gameDie.setVisible(false);
								mole.mMoleSprite.setVisible(true);
							}
							isDieing = false;
						}
					});
		}

	}

	/**
	 * Once a death has finished, the next frame pushes the new life count to the HUD, plays the
	 * life sound and clears isDead, so this fires once per death.
	 */
	public void rectMoleLife() {
		if (mole.mMoleSprite.isDead && (System.currentTimeMillis() - mSetGameSceneDelay >= 0)) {
			setMoleLife();
		}
	}

	private void setMoleLife() {

		mHudMenu.setRemainLife(mLifeCount);
		playSounds(SOUNDS_LIFE);
		mole.mMoleSprite.isDead = false;
	}

	/**
	 * Background first, then middle tiles, which also load the mole and dialog triggers, then
	 * foreground tiles and the saw. stoneID continues across both layers in this order.
	 */
	private void initializeTileMap() {
		setBackgroundLayer();
	
		initializeGameEntity();
		setForegroundLayer();

	}

	/**
	 * Invisible 50x50 rectangle on the bottom layer, reachable through the public topRectangle
	 * field.
	 */
	public void iniTopRectangle() {
		topRectangle = new Rectangle(0, 0, 50, 50);
		topRectangle.setVisible(false);
		this.getBottomLayer().addEntity(topRectangle);
	}

	/**
	 * TMX layer 0, scaled from its top-left corner so it stays aligned with the tile grid.
	 */
	private void setBackgroundLayer() {
		TMXLayer backgroundLayer = (TMXLayer) mTMXTiledMap.getTMXLayers().get(
				0);
		backgroundLayer.setScale(mTiledMapScale);
		backgroundLayer.setScaleCenter(0f, 0f);
		this.getLayer(mBackLayerIndex).addEntity(backgroundLayer);

	}

	/**
	 * Builds foreground tiles from TMX layer 2. Every tile with a non-zero gid must carry TYPE,
	 * SCORE, ENABLEDUG and ENABLEDOWN, and TYPE 0 tiles also ClodsType; a missing one makes
	 * parseInt throw. ENABLEDOWN of any non-zero value means the tile can fall.
	 */
	private void setForegroundLayer() {
		foregroundLayer = (TMXLayer) mTMXTiledMap.getTMXLayers()
				.get(2);

		int[] size = new int[2];
		size[0] = CommonConst.MAP_ARRAY_Y;
		size[1] = CommonConst.MAP_ARRAY_X;
		mForeEnitity = (TileEntity[][]) Array
				.newInstance(TileEntity.class, size);

		for (int i = 0; i < CommonConst.MAP_ARRAY_Y; i++) {
			for (int j = 0; j < CommonConst.MAP_ARRAY_X; j++) {
				final TMXTile pTMXtile = foregroundLayer.getTMXTile(j, i);
				int type = pTMXtile.getGlobalTileID();
				if (type > 0) {

					final TMXProperties<TMXTileProperty> tmxTilePropertes = this.mTMXTiledMap
							.getTMXTileProperties(type);
					final HashMap<String, String> properties = new HashMap<String, String>();
					for (int d = 0; d < tmxTilePropertes.size(); d++) {
						TMXTileProperty tmxObjPro = tmxTilePropertes.get(d);
						properties.put(tmxObjPro.getName(),
								tmxObjPro.getValue());
					}

					int type_0 = Integer.parseInt(properties.get("TYPE"));
					int score = Integer.parseInt(properties.get("SCORE"));
					if (type_0 == 1) {
						mCountScore += score;
					}
					int digType = Integer.parseInt(properties.get("ENABLEDUG"));
					boolean enableDown = Integer.parseInt(properties
							.get("ENABLEDOWN")) != 0;
					TileEntity stone = new TileEntity(mPhysicsWorld, type_0,
							enableDown, digType, score, pTMXtile.getTileX()
									* mSceneSizeScale, pTMXtile.getTileY()
									* mSceneSizeScale, mStoneLayerIndex, this,
							pTMXtile.getTextureRegion(), mSceneSizeScale,
							stoneID, null);
					
					stone.createStone();
					if (type_0 == 0) {
						stone.setClodsType(Integer.parseInt(properties.get("ClodsType")));
					}

					mForeEnitity[i][j] = stone;

					TilestoneList.add(stone);
					stoneID++;
				}

			}
		}
		// The saw spans columns 1 to MAP_ARRAY_X-2 and starts one saw height above the map. It
		// moves down 5 units per second with 200 ms animation frames, so the level has a time
		// pressure from the top.
		TiledTextureRegion TTRsaw = mContext.mResource
				.getTiledTextureRegionByKey(TILEDTURE.GAME_SAW.mKey);
		mSaw = new AnimatedSprite(0 + CommonConst.MAP_TILE_WIDTH,
				-TTRsaw.getTileHeight() * CommonConst.RALE_SAMALL_VALUE, (CommonConst.MAP_TILE_WIDTH) * (CommonConst.MAP_ARRAY_X - 2),
				TTRsaw.getTileHeight() * CommonConst.RALE_SAMALL_VALUE, TTRsaw);
		this.getLayer(mBackLayerIndex).addEntity(mSaw);
		mSaw.setVelocityY(5);
		mSaw.animate(200);

	}

	/**
	 * Builds middle-layer tiles from the shared TMX layer with the same property rules. Gem types
	 * 1 and 5 get an animated sprite, and TYPE 3 tiles are counted as keys. It then adds the
	 * hidden pass-level sprite and reads map objects: the mole and dynamic dialog triggers.
	 */
	private void initializeGameEntity() {

		int[] size = new int[2];
		size[0] = CommonConst.MAP_ARRAY_Y;
		size[1] = CommonConst.MAP_ARRAY_X;
		mStoneEntity = (TileEntity[][]) Array
				.newInstance(TileEntity.class, size);

		for (int i = 0; i < CommonConst.MAP_ARRAY_Y; i++) {
			for (int j = 0; j < CommonConst.MAP_ARRAY_X; j++) {
				final TMXTile pTMXtile = tmxLayer.getTMXTile(j, i);
				int type = pTMXtile.getGlobalTileID();
				if (type > 0) {

					final TMXProperties<TMXTileProperty> tmxTilePropertes = this.mTMXTiledMap
							.getTMXTileProperties(type);
					final HashMap<String, String> properties = new HashMap<String, String>();
					for (int d = 0; d < tmxTilePropertes.size(); d++) {
						final TMXTileProperty tmxObjPro = tmxTilePropertes
								.get(d);
						properties.put(tmxObjPro.getName(),
								tmxObjPro.getValue());
					}
					int type_0 = Integer.parseInt(properties.get("TYPE"));
					int score = Integer.parseInt(properties.get("SCORE"));

					BaseAnimatedSprite gemAnimatedSprite = null;

					if (type_0 == 1) {
						mCountScore += score;
						final int gemType = Integer.parseInt(properties
								.get("GEMTYPE"));

						switch (gemType) {
						case 1:
							gemAnimatedSprite = new BaseAnimatedSprite(
									pTMXtile.getTileX() * mSceneSizeScale,
									pTMXtile.getTileY() * mSceneSizeScale,
									mSceneSizeScale,

									mContext.mResource
											.getTiledTextureRegionByKey(TILEDTURE.PURPLEGEM_MOVE.mKey),
									false);
							break;
						case 5:
							gemAnimatedSprite = new BaseAnimatedSprite(
									pTMXtile.getTileX() * mSceneSizeScale,
									pTMXtile.getTileY() * mSceneSizeScale,
									mSceneSizeScale,

									mContext.mResource
											.getTiledTextureRegionByKey(TILEDTURE.REDGEM_MOVE.mKey),
									false);
							break;
						default:
							break;
						}

					}
					if (type_0 == 3) {
						WHOLEKEYNUM++;
					}
					int digType = Integer.parseInt(properties.get("ENABLEDUG"));
					boolean enableDown = Integer.parseInt(properties
							.get("ENABLEDOWN")) != 0;

					TileEntity stone = new TileEntity(mPhysicsWorld, type_0,
							enableDown, digType, score, pTMXtile.getTileX()
									* mSceneSizeScale, pTMXtile.getTileY()
									* mSceneSizeScale, mStoneLayerIndex, this,
							pTMXtile.getTextureRegion(), mSceneSizeScale,
							stoneID, gemAnimatedSprite);
					stone.createStone();
					mStoneEntity[i][j] = stone;
					TilestoneList.add(stone);
					stoneID++;
				}

			}
		}
		
		float passLevelW = CommonConst.MAP_TILE_WIDTH;
		float passLevelH = CommonConst.MAP_TILE_HEIGHT;
		TiledTextureRegion passLevelTTR = mContext.mResource
				.getTiledTextureRegionByKey(TILEDTURE.PASS_LEVEL.mKey);
		passLevel = new AnimatedSprite(0, 0, passLevelW, passLevelH,
				passLevelTTR);
		passLevel.setVisible(false);
		this.getLayer(mStoneLayerIndex).addEntity(passLevel);

		for (int i = 0; i < mTMXTiledMap.getTMXObjectGroups().size(); i++) {

			final TMXObjectGroup tmxObjGroup = this.mTMXTiledMap
					.getTMXObjectGroups().get(i);
			for (int j = 0; j < tmxObjGroup.getTMXObjects().size(); j++) {
				final TMXObject tmxObj = tmxObjGroup.getTMXObjects().get(j);
				final String objName = tmxObj.getName();
				if (objName.equals(Const.NAME.MOLE)) {
					initializeMole(tmxObj, mMoleLayerIndex);
				} else if (objName.equals(Const.NAME.DYNAMIC_DIALOG)) {
					try {
						String objType = tmxObj.getType();
						int dType = Integer.parseInt(objType);
						float dX = tmxObj.getX() * mTiledMapScale;
						float dY = tmxObj.getY() * mTiledMapScale;
						float dWidth = tmxObj.getWidth() * mTiledMapScale;
						float dHeight = tmxObj.getHeight() * mTiledMapScale;
						DynamicDialog dd = new DynamicDialog(dType, dX, dY,
								dWidth, dHeight);
						mDynamicDialog.add(dd);
					} catch (Exception e) {
						Log.e("GameScene_Error", String.valueOf(e.getMessage()));
					}
				}

			}

		}
	}

	/**
	 * STAR_LEVEL must exist, since split is called on it. Each part is a percentage of
	 * mCountScore, e.g. 60 with a total of 500 gives 300. If the part count differs from STAR_NUM
	 * the thresholds stay 0. Lives, time limit and the global horizontal speed also come from the
	 * mole's properties, and the camera then chases the mole.
	 */
	private void initializeMole(TMXObject pTmxObj, int pLayerIndex) {
		final HashMap<String, String> properties = new HashMap<String, String>();
		for (int d = 0; d < pTmxObj.getTMXObjectProperties().size(); d++) {
			final TMXObjectProperty tmxObjPro = pTmxObj
					.getTMXObjectProperties().get(d);
			properties.put(tmxObjPro.getName(), tmxObjPro.getValue());
		}

		baseX = pTmxObj.getX() * mSceneSizeScale;
		baseY = pTmxObj.getY() * mSceneSizeScale;
		mStarLevel = new int[CommonConst.STAR_NUM];
		String levelStar = properties.get(Const.NAME.PROPERTY_STAR_LEVEL);
		String[] scoreLevels = levelStar
				.split(TablePath.SEPARATOR_ITEM_0);
		if (scoreLevels != null && scoreLevels.length == CommonConst.STAR_NUM) {
			for (int i = 0; i < CommonConst.STAR_NUM; i++) {
				mStarLevel[i] = (int) ((float) Integer
						.parseInt((scoreLevels[i])) / 100 * mCountScore);
			}
		}
		mLifeCount = Integer.parseInt(properties.get(Const.NAME.LIFENUM));
		mBakLifeCount = mLifeCount;
		GAME_LIFE = mLifeCount;
		mLimitedTime = Integer.parseInt(properties.get(Const.NAME.LIFETIME));
		mLimitedVal = mLimitedTime;
		Const.SPEED_X = Float.parseFloat(properties
				.get(Const.NAME.SPEED));
		mole = new MoleEntity(
				mPhysicsWorld,
				mContext.mResource
						.getTiledTextureRegionByKey(TILEDTURE.GAME_ROLE.mKey),
				baseX, baseY, this, pLayerIndex, mSceneSizeScale);
		mole.createMole(10, 10);
		mContext.getEngine().getCamera().setChaseShape(mole.mMoleSprite);
		tagertPX = mole.mMoleSprite.getX();
		mole_die = new AnimatedSprite(0, 0, mole.mMoleSprite.getWidth(),
				mole.mMoleSprite.getHeight(),
				mContext.mResource
						.getTiledTextureRegionByKey(TILEDTURE.MOLE_DIE.mKey));
		mole_die.setVisible(false);
		this.getLayer(mMoleLayerIndex).addEntity(mole_die);

	}

	/**
	 * Picks the clearing animation by clods type (1, 2, anything else), holds the first frame 700
	 * ms and the next seven 75 ms each, hides the tile when done, and pools the sprite.
	 */
	private void setStoneClear(final TileEntity stone, float pX, float pY,
			int pLayerIndex, Scene pScene, int type) {
		Bomb bomb;
		if (type == 1) {
			bomb = new Bomb(
					pX,
					pY,
					mSceneSizeScale,
					mContext.mResource
							.getTiledTextureRegionByKey(TILEDTURE.GAME_STONE_BOMB1.mKey),
					false, type);
		}
		else if (type == 2) {
			bomb = new Bomb(
					pX,
					pY,
					mSceneSizeScale,
					mContext.mResource
							.getTiledTextureRegionByKey(TILEDTURE.GAME_STONE_BOMB2.mKey),
					false, type);
		} else {
			bomb = new Bomb(
					pX,
					pY,
					mSceneSizeScale,
					mContext.mResource
							.getTiledTextureRegionByKey(TILEDTURE.GAME_STONE_BOMB3.mKey),
					false, type);
		}

		bomb.animate(new long[] { 700, 75, 75, 75, 75, 75, 75, 75 }, 0, new IAnimationListener() {

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				stone.setStoneVisabled();

			}
		});
		pScene.getLayer(pLayerIndex).addEntity(bomb);
		stoneClearBomb.add(bomb);

		
	}

	/**
	 * Returns 0.28 for a ratio below 1, 3.0 above 1, and 1.0 at exactly 1.
	 */
	public float getRate() {
		if(CommonConst.RALE_SAMALL_VALUE < 1.0f){
			return 0.28f;
		}else if(CommonConst.RALE_SAMALL_VALUE > 1.0f){
			return 3.0f;
		}
		return 1.0f;
	}
	
	/**
	 * Reuses an idle clearing sprite of the same clods type, so sprites with different textures
	 * are not mixed; otherwise creates one.
	 */
	private void playStoneClear(final TileEntity stone, float pX, float pY,
			int type) {

		boolean isNeedAdd = true;
		for (int i = 0; i < stoneClearBomb.size(); i++) {
			final Bomb bomb = stoneClearBomb.get(i);
			if (!bomb.isVisible() && !bomb.isAnimationRunning()
					&& bomb.type == type) {
				isNeedAdd = false;
				bomb.setPosition(pX, pY);
				bomb.setVisible(true);
				bomb.animate(new long[] { 700, 75, 75, 75, 75, 75, 75, 75 }, 0, new IAnimationListener() {

					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						stone.setStoneVisabled();
					}
				});
				break;
			}
		}

		if (isNeedAdd) {
			setStoneClear(stone, pX, pY, bombLayerIndex, this, type);
		}
	}

	/**
	 * Box breaks use one texture, so any idle pooled sprite can be reused.
	 */
	private void playBoxClear(final TileEntity box, float pX, float pY) {

		boolean isNeedAdd = true;
		for (int i = 0; i < BoxClearBomb.size(); i++) {
			final BaseAnimatedSprite bomb = BoxClearBomb.get(i);
			if (!bomb.isVisible() && !bomb.isAnimationRunning()) {
				isNeedAdd = false;
				bomb.setPosition(pX, pY);
				bomb.setVisible(true);
				bomb.animate(75, false, new IAnimationListener() {
					
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						box.setStoneVisabled();
					}
				});
				
				break;
			}
		}

		if (isNeedAdd) {
			setBoxClear(box, pX, pY, bombLayerIndex, this);
		}
	}

	private void setBoxClear(final TileEntity box, float pX, float pY,
			int pLayerIndex, Scene pScene) {
		final BaseAnimatedSprite bomb = new BaseAnimatedSprite(
				pX,
				pY,
				mSceneSizeScale,
				mContext.mResource
						.getTiledTextureRegionByKey(TILEDTURE.BOX_BREAK.mKey),
				
				false);
		bomb.animate(75, false, new IAnimationListener() {
			
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				box.setStoneVisabled();
			}
		});

		pScene.getLayer(pLayerIndex).addEntity(bomb);
		BoxClearBomb.add(bomb);

	}

	/**
	 * Plays nothing while music is off; unknown codes are ignored.
	 */
	public void playSounds(int pSoundType) {
		if (CommonConst.GAME_MUSIC_ON) {
			if (pSoundType == SOUNDS_PASS) {
				mContext.mResource.playSound(SOUNDTURE.SOUND_PASSLEVEL);
			} else if (pSoundType == SOUNDS_NO_PASS) {
				mContext.mResource.playSound(SOUNDTURE.SOUND_PASSLEVEL);
			} else if (pSoundType == SOUNDS_SORE) {
				mContext.mResource.playSound(SOUNDTURE.SORE_SOUND);
			} else if (pSoundType == SOUNDS_BOMB) {
				mContext.mResource.playSound(SOUNDTURE.BOMB_SOUND);
			} else if (pSoundType == SOUNDS_NULCLEAR) {
				mContext.mResource.playSound(SOUNDTURE.NUCLEAR_SOUND);
			} else if (pSoundType == SOUNDS_DIE) {
				mContext.mResource.playSound(SOUNDTURE.SOUND_DIE);
			} else if (pSoundType == SOUNDS_LIFE) {
				mContext.mResource.playSound(SOUNDTURE.SOUND_LIFE);
			} else if (pSoundType == SOUNDS_BOXHIT) {
				mContext.mResource.playSound(SOUNDTURE.SOUND_BOXHIT);
			} else if (pSoundType == SOUNDS_OPENDOOR) {
				mContext.mResource.playSound(SOUNDTURE.SOUND_OPENDOOR);
			}
		}
	}

	/**
	 * isTimeLimitedPlaying makes start and pause each happen once. With music off only the pause
	 * branch can run.
	 */
	private void playTimeLimit(boolean pIsPlay) {
		if (CommonConst.GAME_MUSIC_ON) {
			if (pIsPlay) {
				if (!isTimeLimitedPlaying && pIsPlay) {
					Log.d("playTimeLimit", "paly");
					mContext.mResource
							.playSound(SOUNDTURE.SOUND_LIMITED_TIME);
					isTimeLimitedPlaying = true;
				}
			} else {
				if (isTimeLimitedPlaying && !pIsPlay) {
					Log.d("playTimeLimit", "pause");
					mContext.mResource
							.pauseSound(SOUNDTURE.SOUND_LIMITED_TIME);
					isTimeLimitedPlaying = false;
				}
			}
		} else {
			if (isTimeLimitedPlaying && !pIsPlay) {
				Log.d("playTimeLimit", "pause");
				mContext.mResource.pauseSound(SOUNDTURE.SOUND_LIMITED_TIME);
				isTimeLimitedPlaying = false;
			}
		}

	}

	/**
	 * Hides the tile sprite and starts a clearing effect: the box animation for tiles that can
	 * fall, the clods animation otherwise. It returns true only for a tile already marked beBomb,
	 * which is hidden at once without an effect.
	 */
	public boolean clearStoneByShovel(final TileEntity pStoneEntity) {
		boolean retValue = false;
		if (pStoneEntity != null
				&& (pStoneEntity._stoneSprite != null || pStoneEntity.stoneAnimatedSprite != null)) {
			if (!pStoneEntity.beBomb) {
				playSounds(SOUNDS_BOMB);
			}

			pStoneEntity._stoneSprite.setVisible(false);

			retValue = true;

			if (!pStoneEntity.beBomb) {
				if (!pStoneEntity._enableDown) {
					playStoneClear(
							pStoneEntity,
							pStoneEntity.get_stoneSprite().getX(),
							pStoneEntity.get_stoneSprite().getY(),
							pStoneEntity.getClodsType());
				} else {
					playBoxClear(
							pStoneEntity,
							pStoneEntity.get_stoneSprite().getX(),
							pStoneEntity.get_stoneSprite().getY());
				}
				retValue = false;
			} else if (pStoneEntity.beBomb) {
				pStoneEntity.setStoneVisabled();
			}

		}

		return retValue;
	}

	/**
	 * Wobbles the tile between -5 and 5 degrees for 10 loops of 0.2 s (about 2 s), then resets
	 * rotation, shrinks it to 0.9 so it can fit between neighbours, and makes its body dynamic so
	 * it falls.
	 */
	public void setBodyType(final TileEntity pStoneEntity) {
		if (pStoneEntity.mTileBody.getType() != BodyType.DynamicBody) {
			pStoneEntity.isDowning = true;
		}
		pStoneEntity._stoneSprite.addShapeModifier(new LoopShapeModifier(
				new IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier,
							IShape pItem) {
						pStoneEntity._stoneSprite.setRotation(0f);
						pStoneEntity._stoneSprite.setScale(0.9f);
						pStoneEntity.mTileBody.setType(BodyType.DynamicBody);
					}
				}, 10, new RotationModifier(0.2f, -5f, 5f)));
	}

	/**
	 * Explosion that grows from scale 1 to 4 over 0.8 s with 90 ms frames.
	 */
	private void setStoneBomb(float pX, float pY, int pLayerIndex,
			final Scene pScene) {
		final BaseAnimatedSprite bomb = new BaseAnimatedSprite(
				pX,
				pY,
				mSceneSizeScale,
				mContext.mResource
						.getTiledTextureRegionByKey(TILEDTURE.GAME_BIG_BOMB.mKey),
				false);

		bomb.animate(90, false);
		bomb.addShapeModifier(new ScaleModifier(0.8f, 1f, 4f));
		pScene.getLayer(pLayerIndex).addEntity(bomb);
		stoneBomb.add(bomb);
	}

	private void playStoneBomb(float pX, float pY) {
		boolean isNeedAdd = true;
		for (int i = 0; i < stoneBomb.size(); i++) {
			final BaseAnimatedSprite bomb = stoneBomb.get(i);
			if (!bomb.isVisible() && !bomb.isAnimationRunning()) {
				isNeedAdd = false;
				bomb.setPosition(pX, pY);
				bomb.setVisible(true);
				bomb.animate(90, false);
				bomb.addShapeModifier(new ScaleModifier(0.8f, 1f, 4f));
				break;
			}
		}

		if (isNeedAdd) {
			setStoneBomb(pX, pY, bombLayerIndex, this);
		}
	}

	/**
	 * Shows a fuse sprite on the tile (pooled, or new on bombGoLayer). When its animation ends, it
	 * clears non-door tiles in both layers within the blast radius but never the border rows and
	 * columns, and destroys ladders in range. It then hides the bomb tile, plays the explosion and
	 * kills the mole if close. Returns true when the fuse starts.
	 */
	public boolean clearStoneByBomb(final TileEntity pEntity) {
		boolean retValue = false;
		boolean needAdd = true;
		if (pEntity != null
				&& (pEntity._stoneSprite != null || pEntity.stoneAnimatedSprite != null)) {
			BaseAnimatedSprite bombSprite = null;

			if (!bombTimeGo.isEmpty()) {
				for (int i = 0; i < bombTimeGo.size(); i++) {
					bombSprite = bombTimeGo.get(i);
					if (bombSprite != null && !bombSprite.isVisible()
							&& !bombSprite.isAnimationRunning()) {
						bombSprite.clearShapeModifiers();
						needAdd = false;
						bombSprite.setVisible(true);
						bombSprite.setPosition(
								pEntity._stoneSprite.getX(),
								pEntity._stoneSprite.getY());
						break;
					}
				}
			}

			if (needAdd) {
				bombSprite = new BaseAnimatedSprite(
						pEntity._stoneSprite.getX(),
						pEntity._stoneSprite.getY(),
						mSceneSizeScale,
						mContext.mResource
								.getTiledTextureRegionByKey(TILEDTURE.GAME_BOMB_Go.mKey),
						false);
				this.getLayer(bombGoLayer).addEntity(bombSprite);
				bombTimeGo.add(bombSprite);
			}

			final BaseAnimatedSprite fbombSprite = bombSprite;
			fbombSprite.animate(500, false, new IAnimationListener() {

				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					for (int i = 0; i < mForeEnitity.length; i++) {
						for (int j = 0; j < mForeEnitity[i].length; j++) {
							if (mForeEnitity[i][j] != null
									&& (mForeEnitity[i][j]._stoneSprite != null || mForeEnitity[i][j].stoneAnimatedSprite != null)
									&& mForeEnitity[i][j].get_tileType() != Const.TILE_TYPE.DOOR) {
								if(i > 0 && i < mForeEnitity.length-1 && j > 0&& j < mForeEnitity[i].length -1)
								if (isClearByPosion(pEntity._stoneSprite,
										mForeEnitity[i][j]._stoneSprite) == 1) {
									mForeEnitity[i][j].bombStone();
								}
							}
						}
					}
					for (int i = 0; i < mStoneEntity.length; i++) {
						for (int j = 0; j < mStoneEntity[i].length; j++) {
							if (mStoneEntity[i][j] != null
									&& (mStoneEntity[i][j].get_stoneSprite() != null || mStoneEntity[i][j]
											.get_stoneSprite() != null)
									&& mStoneEntity[i][j].get_stoneSprite()
											.isVisible()
									&& mStoneEntity[i][j].get_tileType() != Const.TILE_TYPE.DOOR) {
								if(i > 0 && i < mStoneEntity.length -1 && j > 0&& j < mStoneEntity[i].length-1)
								if (isClearByPosion(pEntity._stoneSprite,
										mStoneEntity[i][j]._stoneSprite) == 1) {
									// Tiles with dig type 2 are only flagged for removal; others
									// run their own explosion.
									if (mStoneEntity[i][j]._enableDug != 2) {
										mStoneEntity[i][j].bombStone();
									} else if (mStoneEntity[i][j]._enableDug == 2) {
										mStoneEntity[i][j].setBeRemove(true);
									}
								}
							}
						}
					}

					// Iterates backwards so removing a ladder does not skip the next one.
					for (int i = mLadderList.size() - 1; i >= 0; i--) {
						if (mLadderList.get(i) != null) {
							if (isClearByPosion(pEntity._stoneSprite,
									mLadderList.get(i).mLadderSprite) == 1) {

								mLadderList.get(i).destroy();
								mLadderList.remove(i);

							}
						}

					}

					pEntity.setStoneVisabled();
					playSounds(SOUNDS_NULCLEAR);
					playStoneBomb(pEntity._stoneSprite.getX(),
							pEntity._stoneSprite.getY());

					if (isClearByPosion(
							mole.mMoleSprite.getX(),
							mole.mMoleSprite.getY(),
							mole.mMoleSprite.getWidth(),
							mole.mMoleSprite.getHeight(),
							pEntity._stoneSprite) == 1) {
						moleDie();
					}

				}
			});
			retValue = true;
		}

		return retValue;
	}

	/**
	 * Blast test from top-left corners: within 20 scaled units plus the source's diagonal. Example
	 * at scale 1 with 48x48 tiles: threshold 20 + 67.9 = 87.9, so a diagonal neighbour at 67.9 is
	 * cleared but a tile two cells away at 96 is not.
	 */
	private int isClearByPosion(BaseSprite pFromSpr, BaseSprite pToSpr) {
		int retValue = 0;
		if (pFromSpr != null && pToSpr != null) {
			float taget_width = pFromSpr.getWidth();// rect_width
			float taget_height = pFromSpr.getHeight();
			float taget_edge = (float) Math.hypot(taget_width, taget_height);
			
			float pFromX =pFromSpr
					.getX() ;
			float pFromY =pFromSpr
					.getY() ;
			float pToX =pToSpr
					.getX() ;
			float pToY =pToSpr
					.getY() ;
			float width = Math.abs(pFromX - pToX);
			float height = Math.abs(pFromY - pToY);
			float edge = (float) Math.hypot(width, height);
			if (edge <= 20 * mSceneSizeScale + taget_edge) {
				retValue = 1;
			}
		}

		return retValue;
	}

	/**
	 * Same test with the rectangle's diagonal and a 30 scaled-unit margin, used for the mole.
	 */
	private int isClearByPosion(float pX, float pY, float pWidth,
			float pHeight, BaseSprite pToSpr) {
		int retValue = 0;

		if (pToSpr != null) {
			float taget_width = pWidth;// rect_width
			float taget_height = pHeight;
			float taget_edge = (float) Math.hypot(taget_width, taget_height);
			float pFromX =pX ;
			float pFromY =pY;
			float pToX =pToSpr
					.getX() ;
			float pToY =pToSpr
					.getY() ;
			float width = Math.abs(pFromX - pToX);
			float height = Math.abs(pFromY - pToY);
			float edge = (float) Math.hypot(width, height);
			if (edge <= 30 * mSceneSizeScale + taget_edge) {
				retValue = 1;
			}
		}

		return retValue;
	}

	/**
	 * Hides every pooled effect whose animation has ended, making it reusable.
	 */
	private void setBombVisable() {
		for (int i = 0; i < stoneClearBomb.size(); i++) {
			if (!stoneClearBomb.get(i).isAnimationRunning()) {
				stoneClearBomb.get(i).setVisible(false);
			}
		}
		for (int i = 0; i < stoneBomb.size(); i++) {
			if (!stoneBomb.get(i).isAnimationRunning()) {
				stoneBomb.get(i).setVisible(false);
			}
		}
		for (int i = 0; i < bombTimeGo.size(); i++) {
			if (!bombTimeGo.get(i).isAnimationRunning()) {
				bombTimeGo.get(i).setVisible(false);
			}
		}
		for (int i = 0; i < BoxClearBomb.size(); i++) {
			if (!BoxClearBomb.get(i).isAnimationRunning()) {
				BoxClearBomb.get(i).setVisible(false);
			}
		}
	}

	/**
	 * Builds the HUD, shows the life count, and adds a ladder button at (0, 350) scaled. Each
	 * touch event on it places a ladder in the mole's center cell; checkThereLadder stops a second
	 * press from stacking another ladder there.
	 */
	private void initializeHudScene() {
		BaseFont fontHud = mContext.mResource.getBaseFontByKey(FONT.HUD_CONTEXT.mKey);
		mHudMenu = new HudMenu(mContext, fontHud,
				this, REMAIN_TIME, GAME_LIFE);
		mHudMenu.createHud();
		mHudMenu.setRemainLife(mLifeCount);
		
		TextureRegion mTRLadderButton = mContext.mResource
				.getTextureRegionByKey(TEXTURE.GAME_LADDERBUTTON.mKey);
		Sprite ladderButton = new Sprite(0*CommonConst.RALE_SAMALL_VALUE, 350*CommonConst.RALE_SAMALL_VALUE,
				mTRLadderButton.getWidth()*CommonConst.RALE_SAMALL_VALUE, mTRLadderButton.getHeight()*CommonConst.RALE_SAMALL_VALUE,
				mTRLadderButton.clone()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				int row = getRowByPy(mole.mMoleSprite.getY()
						+ mole.mMoleSprite.getHeight() / 2);
				int column = getColumnByPx(mole.mMoleSprite.getX()
						+ mole.mMoleSprite.getWidth() / 2);

				if (!checkThereLadder(row, column)) {
					addLadder(row, column);
				}

				return true;
			}
		};
		mHudMenu.mHud.getLayer(1).addEntity(ladderButton);

		mHudMenu.mHud.getLayer(1).registerTouchArea(ladderButton);
	}

	/**
	 * Compares each ladder sprite's truncated center cell with the given cell.
	 */
	private boolean checkThereLadder(int row, int column) {
		boolean found = false;
		for (int i = 0; i < mLadderList.size(); i++) {
			LadderEntity ladder = mLadderList.get(i);
			int ladderRow = getRowByPy(ladder.mLadderSprite.getY()
					+ ladder.mLadderSprite.getHeight() / 2);
			int ladderColumn = getColumnByPx(ladder.mLadderSprite.getX()
					+ ladder.mLadderSprite.getWidth() / 2);

			if (ladderRow == row && ladderColumn == column) {
				found = true;
				break;
			}

		}
		return found;
	}

	/**
	 * Scans by rounded sprite position rather than array slot, so it finds tiles that have fallen
	 * away from their original cell.
	 */
	private TileEntity getTileByPointInMidTile(int X, int Y) {
		for (int i = 0; i < mStoneEntity.length; i++) {
			for (int j = 0; j < mStoneEntity[i].length; j++) {
				if (mStoneEntity[i][j] != null) {
					int pX = getTileIndexX(mStoneEntity[i][j]._stoneSprite
							.getX());
					int pY = getTileIndexY(mStoneEntity[i][j]._stoneSprite
							.getY());
					if (pX == X && pY == Y) {
						return mStoneEntity[i][j];
					}
				}
			}
		}
		return null;

	}

	/**
	 * Foreground tiles win over middle tiles at the same cell.
	 */
	private TileEntity getTileByPoint(int X, int Y) {
		// foreground tiles
		for (int i = 0; i < mForeEnitity.length; i++) {
			for (int j = 0; j < mForeEnitity[i].length; j++) {
				if (mForeEnitity[i][j] != null) {
					int pX = getTileIndexX(mForeEnitity[i][j]._stoneSprite
							.getX());
					int pY = getTileIndexY(mForeEnitity[i][j]._stoneSprite
							.getY());
					if (pX == X && pY == Y) {
						return mForeEnitity[i][j];
					}
				}
			}
		}
		// middle layer tiles
		for (int i = 0; i < mStoneEntity.length; i++) {
			for (int j = 0; j < mStoneEntity[i].length; j++) {
				if (mStoneEntity[i][j] != null) {
					int pX = getTileIndexX(mStoneEntity[i][j]._stoneSprite
							.getX());
					int pY = getTileIndexY(mStoneEntity[i][j]._stoneSprite
							.getY());
					if (pX == X && pY == Y) {
						return mStoneEntity[i][j];
					}
				}
			}
		}

		return null;

	}

	/**
	 * Takes (row, column). A target at or below the mole's row sets a sideways walk, or DOWN when
	 * in the same column. A target above climbs only if a ladder is in the mole's cell, e.g. mole
	 * (col 3, row 5) and target (col 6, row 2) gives RIGHTUP; without a ladder it walks sideways.
	 * Always returns false.
	 */
	public boolean moleWalk(float pY, float pX) {
		boolean retValue = false;
		int pX0 = getColumnByPx(mole.mMoleSprite.getX()
				+ mole.mMoleSprite.getWidth() / 2);
		int pY0 = getRowByPy(mole.mMoleSprite.getY()
				+ mole.mMoleSprite.getHeight() / 2);

		if (pY0 <= pY) {
			if (pX0 < pX) {
				moleMoveAngle = MOVEANGLE.RIGHT;
				mole.mMoleSprite.setRLdireType(DIRECTION_TYPE.RIGHT);
			} else if (pX0 > pX) {
				moleMoveAngle = MOVEANGLE.LEFT;
				mole.mMoleSprite.setRLdireType(DIRECTION_TYPE.LEFT);
			} else {
				moleMoveAngle = MOVEANGLE.DOWN;
			}

		} 
		else if (pY0 > pY) {
			if (checkThereLadder(pY0, pX0)) {

				if (pX0 < pX) {
					moleMoveAngle = MOVEANGLE.RIGHTUP;
					mole.mMoleSprite.setUDdireType(DIRECTION_TYPE.UP);
					mole.mMoleSprite.setRLdireType(DIRECTION_TYPE.RIGHT);
				} else if (pX0 > pX) {
					moleMoveAngle = MOVEANGLE.LEFTUP;
					mole.mMoleSprite.setUDdireType(DIRECTION_TYPE.UP);
					mole.mMoleSprite.setRLdireType(DIRECTION_TYPE.LEFT);
				} else if (pX0 == pX) {
					moleMoveAngle = MOVEANGLE.UP;
					mole.mMoleSprite.setUDdireType(DIRECTION_TYPE.UP);
				}
			} else {
				if (pX0 < pX) {
					moleMoveAngle = MOVEANGLE.RIGHT;
				} else if (pX0 > pX) {
					moleMoveAngle = MOVEANGLE.LEFT;
				}
			}

		}
		return retValue;

	}

	private void moleStop() {
		mole.SpeedStop();
	}

	public void driveMole() {

	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Touches are ignored after game over, and while digging except for the release.
		if (isGameOver || mole.mMoleSprite.isDiging() && pSceneTouchEvent.getAction() != TouchEvent.ACTION_UP) {
			return true;
		}
		int indexY;
		int indexX;
		original_x = pSceneTouchEvent.getX();
		original_y = pSceneTouchEvent.getY();
		indexY = getRowByPy( original_y );
		indexX = getColumnByPx( original_x );

		int molePY = getRowByPy(mole.mMoleSprite.getY()
				+ mole.mMoleSprite.getHeight() / 2);
		int molePX = getColumnByPx(mole.mMoleSprite.getX()
				+ mole.mMoleSprite.getWidth() / 2);

		// Only the first down counts until a release, because isActionDown is set even when the
		// touch falls outside the map.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			ActionDownPoint[0] = indexX;
			ActionDownPoint[1] = indexY;
			if (!isActionDown) {
				if (ActionDownPoint[1] < CommonConst.MAP_ARRAY_Y
						&& ActionDownPoint[1] >= 0
						&& ActionDownPoint[0] < CommonConst.MAP_ARRAY_X
						&& ActionDownPoint[0] >= 0 &&!mole.mMoleSprite.isDead&&!isDieing) {
					// The dominant axis picks the dig direction, e.g. mole (5,5) and touch (2,4):
					// 3 > 1 and to the left, so LEFT. Equal distances keep the previous direction.
					if(ActionDownPoint[0]<molePX&&Math.abs(ActionDownPoint[0]-molePX)>Math.abs(ActionDownPoint[1]-molePY)){
						targetDirect = DIRECTION_TYPE.LEFT;
					}else if(ActionDownPoint[0]>molePX&&Math.abs(ActionDownPoint[0]-molePX)>Math.abs(ActionDownPoint[1]-molePY)){
						targetDirect = DIRECTION_TYPE.RIGHT;
					}else if(ActionDownPoint[1]>molePY&&Math.abs(ActionDownPoint[0]-molePX)<Math.abs(ActionDownPoint[1]-molePY)){
						targetDirect = DIRECTION_TYPE.DOWN;
					}else if(ActionDownPoint[1]<molePY&&Math.abs(ActionDownPoint[0]-molePX)<Math.abs(ActionDownPoint[1]-molePY)){
						targetDirect = DIRECTION_TYPE.UP;
					}
					TileEntity stone = getTileByPoint(ActionDownPoint[0],ActionDownPoint[1]);
					// Digs when a tile is at the touched cell, adjacent in the mole's reach and
					// diggable. Treasures, doors, keys and dig-type-2 tiles are not removed
					// through the first lookup; a dig-type-2 middle tile is removed through the
					// second.
					if (stone != null && isEableBomb(stone)
							&& stone.get_enableDug() != 0) {
						moleMoveAngle = MOVEANGLE.DEFAULTANGLE;
						mole.SpeedStop();
						mole.digStone(targetDirect, stone);
						
						if (stone._enableDug != 2 &&
								stone.get_tileType() != Const.TILE_TYPE.TREASURE && 
								stone.get_tileType() != Const.TILE_TYPE.DOOR &&
								stone.get_tileType() != Const.TILE_TYPE.KEY)
							stone.setBeRemove(true);
						TileEntity tile = getTileByPointInMidTile(
								ActionDownPoint[0], ActionDownPoint[1]);
						if (tile != null && tile._enableDug == 2 &&
								tile.get_tileType() != Const.TILE_TYPE.TREASURE && 
								tile.get_tileType() != Const.TILE_TYPE.DOOR &&
								tile.get_tileType() != Const.TILE_TYPE.KEY)
							tile.setBeRemove(true);
					} else {
						mole.SpeedStop();
						
						if(!mole.mMoleSprite.isDead&&!isDieing)
							moleWalk(ActionDownPoint[1], ActionDownPoint[0]);
					}
				}
				isActionDown = true;
			}
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
				&& isActionDown) {
			// Copies the down cell so updateMoleActionUp can stop the walk at that column.
			ActionUpPoint[0] = ActionDownPoint[0];
			ActionUpPoint[1] = ActionDownPoint[1];
			isActionDown = false;
		}

		return true;
	}

	public boolean isChildSceneClick() {
		return isChildSceneClick;
	}

	@Override
	public void setChildSceneClick(boolean isChildSceneClick) {
		this.isChildSceneClick = isChildSceneClick;
	}

	@Override
	public void enableHud() {
		// Resumes the warning sound that disableHud paused.
		if (isTimeLimitedPlaying) {
			mContext.mResource.playSound(SOUNDTURE.SOUND_LIMITED_TIME);
		}
		if (mHudMenu != null && mHudMenu.mHud != null)
			mHudMenu.mHud.setVisible(true);
	}

	@Override
	public ContextMenuScene getmContextMenuScene() {
		return mContextMenuScene;
	}

	@Override
	public void clearContextMenu() {
		mContextMenuScene.clearContextMenu(F2FGameActivity.Status.GAME);
	}

	/**
	 * Creates the context menu once and reloads it on later openings.
	 */
	@Override
	public void showContextMenu() {
		disableHud();
		if (mContextMenuScene == null) {
			mContextMenuScene = new ContextMenuScene(mContext.getEngine()
					.getCamera(), mContext);
			this.setChildScene(mContextMenuScene, false, true, true);
		} else {
			mContextMenuScene.loadScene(false);

			this.setChildScene(mContextMenuScene, false, true, true);
		}
	}

	@Override
	public void disableHud() {
		if (isTimeLimitedPlaying) {
			mContext.mResource.pauseSound(SOUNDTURE.SOUND_LIMITED_TIME);
		}

		if (mHudMenu != null && mHudMenu.mHud != null)
			mHudMenu.mHud.setVisible(false);
	}
	
	/**
	 * After game over, switches the camera to chase the origin shape once, then waits until the
	 * camera's top-left reaches (0, 0) before tearing down and calling back(). isUpdate false
	 * stops the loop from repeating this.
	 */
	private void checkBackToUpScene() {
		if (mMenuBackToUp) {
			if (isFirstUpdateBack) {
				mContext.getEngine().getCamera().setChaseShape(baseSprite);
				isFirstUpdateBack = false;
			}
			cameraMinX = mContext.getEngine().getCamera().getMinX();
			cameraMinY = mContext.getEngine().getCamera().getMinY();
			if (cameraMinX <= 0 && cameraMinY <= 0) {
				destroyAllObject();
				mMenuBackToUp = false;
				isUpdate = false;
				back();

			}

		}
	}

	/**
	 * Hides every remaining middle tile and destroys the mole.
	 */
	private void destroyAllObject(){
		for (int i = 0; i < CommonConst.MAP_ARRAY_Y; i++) {
			for (int j = 0; j < CommonConst.MAP_ARRAY_X; j++) {
				if(mStoneEntity[i][j]!=null&&(mStoneEntity[i][j]._stoneSprite!=null||mStoneEntity[i][j].stoneAnimatedSprite!=null)){
					mStoneEntity[i][j].setStoneVisabled();
				}
			}
		}
		if(mole!=null){
			mole.destroy();
		}
	}
	/**
	 * Sets the flags that make the update loop pan home and leave, and sends an analytics event
	 * with the level and inside index.
	 */
	@Override
	public void backToUpMenu() {
		isGameOver = true;
		mMenuBackToUp = true;
		mPlayTime = (System.currentTimeMillis() - mPlayTime) / 1000;
		GoogleAnalyticsUtils.setTracker("play_end"
				+ String.valueOf(mContext.getMGameInfo().getMLevelIndex())
				+ "_"
				+ String.valueOf(mContext.getMGameInfo().getMInsideIndex())
				+ "/back_"
				+ String.valueOf(mPlayTime));
	}

	/**
	 * Restores time, score and lives, then uses the same leave-by-pan path; isReplay makes back()
	 * restart the level.
	 */
	@Override
	public void rePlayGame() {
		enableOp = false;
		isChildSceneClick = true;
		mIsTimed = true;
		isFirst = true;
		keyBreak = false;
		mLimitedTime = mLimitedVal;
		mScore = 0;
		mHudMenu.setScore(0);
		mLifeCount = mBakLifeCount;
		mHudMenu.setRemainLife(mLifeCount);
		mHudMenu.setRemainTime(mLimitedTime);
		enableOp = true;
		isUpdate = true;
		isReplay = true;
		isGameOver = true;
		mMenuBackToUp = true;
	}

	@Override
	public void onTextDialogCancelBtn() {
		backToUpMenu();
	}

	@Override
	public void onMenuBtn() {
		backToUpMenu();
	}

	@Override
	public void onReplayBtn() {
		rePlayGame();
	}

	/**
	 * Uses the same leave path; isNextLevel makes back() call setNextLevel.
	 */
	@Override
	public void onNextLevelBtn() {
		isChildSceneClick = true;
		this.isUpdate = true;
		isNextLevel = true;
		isGameOver = true;
		mMenuBackToUp = true;
	}

	/**
	 * Advances the inside index by one before asking the activity to start it.
	 */
	public void setNextLevel() {
		disableHud();
		mContext.getMGameInfo().setMInsideIndex(insideIndex + 1);
		mContext.startNextLevel();
	}

	@Override
	public void onImageDialogCancelBtn() {
		isChildSceneClick = true;
		enableHud();
	}

	/**
	 * Only the key-broken notice (UNDIFINE with keyBreak) ends the game here. Every dialog
	 * re-enables the HUD.
	 */
	@Override
	public void onTextDialogOKBtn() {
		switch (mStatus) {
		case GAME_NEXLLEVEL:
			break;
		case GAME_OVER_FAIL:
			break;
		case GAME_OVER_OK:
			break;
		case GAME_HELP_DIALOG:
			break;
		case GAME_PASSALLLEVEL:
			break;
		case GAME_PASSALLLEVEL_LITE:
			break;
		case UNDIFINE:
			if (keyBreak) {
				GameOverDialog(false);
			}
			break;
		default:
			break;

		}
		isChildSceneClick = true;
		enableHud();
	}

	/**
	 * Rounds to the nearest column: with 48-wide tiles, x 70 gives (24 + 70) / 48 = 1.96, which
	 * becomes 1, and x 73 gives 2.04, which becomes 2.
	 */
	private int getTileIndexX(float pX) {
		return (int) ((CommonConst.MAP_TILE_WIDTH * mTileIndexLimitScaleX + pX) / CommonConst.MAP_TILE_WIDTH);
	}

	private int getTileIndexY(float pY) {
		return (int) ((CommonConst.MAP_TILE_HEIGHT * mTileIndexLimitScaleY + pY) / CommonConst.MAP_TILE_HEIGHT);
	}

	/**
	 * Truncating division: x 70 with 48-wide tiles gives column 1.
	 */
	private int getColumnByPx(float pX) {
		return (int) (pX / CommonConst.MAP_TILE_WIDTH);
	}

	private int getRowByPy(float pY) {
		return (int) (pY / CommonConst.MAP_TILE_HEIGHT);
	}

	/**
	 * A cell is walkable only when it holds no tile.
	 */
	public boolean isEableMove(TileEntity pStoneEntity) {
		if (pStoneEntity == null) {
			return true;
		}
		return false;
	}

	/**
	 * A tile is in reach when it is beside the mole in the same row, touching it and on the side
	 * the mole faces (left means stone column + 1 == mole column), or directly above or below it
	 * in the same column.
	 */
	public boolean isEableBomb(TileEntity pStoneEntity) {
		boolean retValue = false;
		if (isEableMove(pStoneEntity) == false) {
			float pX = mole.mMoleSprite.getX()
					+ mole.mMoleSprite.getWidth() / 2;
			float pY = mole.mMoleSprite.getY()
					+ mole.mMoleSprite.getHeight() / 2;
			DIRECTION_TYPE UDdireType = mole.mMoleSprite.getUDdireType();
			DIRECTION_TYPE RLdireType = mole.mMoleSprite.getRLdireType();
			int indexMolePY = getRowByPy(pY);
			int indexMolePX = getColumnByPx(pX);
			int indexStonePY = getTileIndexY(pStoneEntity.get_stoneSprite()
					.getY());
			int indexStonePX = getTileIndexX(pStoneEntity.get_stoneSprite()
					.getX());
			if (indexMolePY == indexStonePY
					&& pStoneEntity.isTouched) {
				if (RLdireType == DIRECTION_TYPE.LEFT&&indexStonePX+1==indexMolePX) {
					retValue = true;
				}
				if (RLdireType == DIRECTION_TYPE.RIGHT&&indexStonePX-1==indexMolePX) {
					retValue = true;
				}
			}
			else if (indexMolePX == indexStonePX	) {
				if(indexStonePY+1==indexMolePY){
					UDdireType = DIRECTION_TYPE.UP;
					retValue = true;
				}
				else if(indexStonePY-1==indexMolePY){
					UDdireType = DIRECTION_TYPE.DOWN;
					retValue = true;
				}
			}
		}
		return retValue;
	}

	/**
	 * Removes the bodies of ladders at the cell and records when that happened.
	 */
	private void destroyLadder(int row, int column) {
		for (int i = 0; i < mLadderList.size(); i++) {
			LadderEntity ladder = mLadderList.get(i);
			if (ladder.get_mRow() == row && ladder.get_mColumn() == column) {
				ladder.destroyBody();
				removeDownLadder = true;
				removeDownLadderTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Pauses or resumes the warning sound with the game, only if it is currently active.
	 */
	@Override
	public void operSound(boolean pGameResumed) {
		if (CommonConst.GAME_MUSIC_ON) {
			if (isTimeLimitedPlaying) {
				if (pGameResumed) {
					mContext.mResource
							.playSound(SOUNDTURE.SOUND_LIMITED_TIME);
				} else {
					mContext.mResource
							.pauseSound(SOUNDTURE.SOUND_LIMITED_TIME);
				}
			}
		}
	}

	public void playSounds(SOUNDTURE pSoundType) {
		if (CommonConst.GAME_MUSIC_ON) {
			mContext.mResource.playSound(pSoundType);
		}
	}

	/**
	 * Runs once per game: enableOp is cleared, which also stops contact handling. The stored best
	 * score is read before saving, so the dialog shows the previous best. Three buttons appear
	 * only on a pass that is not the last inside level. Stars are computed for the current and
	 * best scores.
	 */
	public void GameOverDialog(boolean pIsPass) {
		if (enableOp) {
			enableOp = false;
			if (pIsPass) {
				playSounds(SOUNDTURE.SOUND_PASSLEVEL);
				GoogleAnalyticsUtils
				.setTracker("stage_clear_"
						+ String.valueOf((mContext.getMGameInfo()
								.getMLevelIndex() + 1))
						+ "_"
						+ String.valueOf((mContext.getMGameInfo()
								.getMInsideIndex() + 1))
						+ "/times/"
						+ String.valueOf((System.currentTimeMillis() - startTimeValue) / 1000));
			}else{
				GoogleAnalyticsUtils.setTracker("play_end_"
						+ String.valueOf((mContext.getMGameInfo()
								.getMLevelIndex() + 1))
						+ "_"
						+ String.valueOf((mContext.getMGameInfo()
								.getMInsideIndex() + 1))
						+ "/failure"
						+ "/times/"
						+ String.valueOf((System.currentTimeMillis() - startTimeValue) / 1000));
			}
			int maxScore = mContext.getMGameInfo().getMaxLevelScoreByIndex(level, subLevel,
					insideIndex);
			saveGameInfo(mScore, pIsPass);
			mStatus = ChildSceneStatus.GAME_NEXLLEVEL;
			boolean isThreeBtn = true;
			if (insideIndex == PortConst.LevelInfo[Const.GAME_MODEID][0] - 1||!pIsPass) {
				isThreeBtn = false;
			}
			GameOverDialog dialog = new GameOverDialog(mContext.getEngine()
					.getCamera(), mContext, isThreeBtn, pIsPass, String
					.valueOf((level + 1))
					+ "-" + String.valueOf((insideIndex + 1)), maxScore, mScore,
					false, mContext.getMGameInfo().getStarClassification(
							mStarLevel, mScore), mContext.getMGameInfo()
							.getStarClassification(mStarLevel, maxScore));

			this.setChildScene(dialog, false, true, true);
			disableHud();
		}
	}

	/**
	 * Saves only on a pass: score, star rating, unlocking the next inside level, persisting, then
	 * adding gold.
	 */
	private void saveGameInfo(int pScoreValue, boolean pIsPass) {
		if (pIsPass) {
			mContext.getMGameInfo().updateScoreByIndex(level, subLevel,
					insideIndex, pScoreValue);
			int star = mContext.getMGameInfo().getStarClassification(
					mStarLevel, pScoreValue);
			mContext.getMGameInfo().updateStarByIndex(level, subLevel,
					insideIndex, star);
			mContext.getMGameInfo().updateEnableByIndex(level, subLevel,
					insideIndex + 1, true);
			mContext.getMGameInfo().saveGameInfo(mContext);
			setGoldSore(pScoreValue);
		}

	}

	/**
	 * Adds the score to the first account's gold count in store mode. A write failure is logged
	 * and the in-memory value stays changed.
	 */
	private void setGoldSore(int pGoldenCount) {
		if (PortConst.enableStoreMode) {
			F2FGameActivity activity = mContext;
			PersonalAccountTable personalAccountTable = F2FGameActivity
					.getTableLoad().getmPersonalAccountTable();
			PersonalAccount accout = personalAccountTable
					.getPersonalAccountList().get(0);
			accout.setGolden_count(accout.getGolden_count() + pGoldenCount);
			try {
				personalAccountTable.write();
			} catch (Exception e) {
				Log.e("f2fError", e.toString());
			}

		}
	}

	/**
	 * Divides by the zoom factor so a drag moves the camera by the same on-screen distance at any
	 * zoom.
	 */
	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent,
			float pDistanceX, float pDistanceY) {
		float zoomFactor = ((SmoothCamera) mContext.getEngine().getCamera())
				.getZoomFactor();
		((SmoothCamera) mContext.getEngine().getCamera()).offsetCenter(
				-pDistanceX / zoomFactor, -pDistanceY / zoomFactor);

	}

	@Override
	public void onPinchZoom(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pTouchEvent, float pZoomFactor) {
		if (!hasChildScene()) {
			disableHud();	
			mPinchZoomStartedCameraZoomFactor = ((SmoothCamera) mContext
					.getEngine().getCamera()).getZoomFactor();
		}
	}

	/**
	 * The new zoom is the zoom at pinch start times the gesture factor, e.g. 1.0 * 1.5 = 1.5. The
	 * empty dialog then blocks input, and updateZoomTime resets the zoom after 5 s.
	 */
	@Override
	public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pTouchEvent, float pZoomFactor) {
		if (!hasChildScene()) {
			((SmoothCamera) mContext.getEngine().getCamera())
					.setZoomFactor(mPinchZoomStartedCameraZoomFactor
							* pZoomFactor);
			setEmptyDialog();
		}
	}
	private void setEmptyDialog(){
		isZoom = true;
		mUpdateEmptyDialog = System.currentTimeMillis();
		this.setChildScene(mEmptyDialog, false, true, true);
	}
	@Override
	public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pSceneTouchEvent) {
		if (!hasChildScene()) {
			disableHud(); 
			mPinchZoomStartedCameraZoomFactor = ((SmoothCamera) mContext
					.getEngine().getCamera()).getZoomFactor();
		}
	}

	/**
	 * Five seconds after a zoom, clears the blocking dialog, restores the HUD and resets the zoom
	 * to 1.
	 */
	private void updateZoomTime() {
		if (!isGameOver&&isZoom) {
			if (System.currentTimeMillis() - mUpdateEmptyDialog >= 5000) {
				isZoom = false;
				clearChildScene();
				enableHud();
				((SmoothCamera) mContext.getEngine().getCamera())
						.setZoomFactor(1.0f);
			}
		}
	}

	/**
	 * Returns an empty string when no text id exists for the type.
	 */
	private String getDynamicDialogText(int pType) {
		Resources res = mContext.getResources();
		int id = Const.getTextId(pType);
		if (id < 0) {
			return "";
		} else {
			return res.getString(id);
		}

	}

	/**
	 * Clearing-effect sprite tagged with its clods type so playStoneClear only reuses sprites with
	 * a matching texture.
	 */
	private class Bomb extends BaseAnimatedSprite {
		int type = 0;

		public Bomb(float px, float py, float praleValue,
				TiledTextureRegion textureRegion, boolean pPostionEnble,
				int type) {
			super(px, py, praleValue, textureRegion, pPostionEnble);
			this.type = type;
		}
	}

	public int getmScore() {
		return mScore;
	}

	/**
	 * Keeps the HUD score in step with the stored score.
	 */
	public void setmScore(int mScore) {
		this.mScore = mScore;
		mHudMenu.setScore(mScore);
	}

	public HUD getmHud() {
		return mHudMenu.mHud;
	}

	public void setmHud(HUD mHud) {
		this.mHudMenu.mHud = mHud;
	}

	public boolean ismEnableTuch() {
		return mEnableTuch;
	}

	public void setmEnableTuch(boolean mEnableTuch) {
		this.mEnableTuch = mEnableTuch;
	}

	public void setGoalIndexY(int goalIndexY) {
		this.goalIndexY = goalIndexY;
	}

	public int getGoalIndexY() {
		return goalIndexY;
	}

	public void setGoalIndexX(int goalIndexX) {
		this.goalIndexX = goalIndexX;
	}

	public int getGoalIndexX() {
		return goalIndexX;
	}

	/**
	 * Shows the help image dialog with the HUD hidden; onImageDialogCancelBtn shows the HUD again.
	 */
	@Override
	public void showHelpDialog() {
		ImageDialog dialog = new ImageDialog(2, mContext.getEngine()
				.getCamera(), null, 1.0f, mContext);
		disableHud();
		this.setChildScene(dialog, false, true, true);
	}

}
