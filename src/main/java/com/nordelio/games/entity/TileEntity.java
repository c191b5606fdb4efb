/*
 * Wraps one level tile (stone, treasure, door or key) as a drawn sprite plus a static Box2D body,
 * and applies what happens when the player reaches it. The constructor stores placement and maps
 * the integer type to a tile type, a user-data prefix and a fixture definition. createStone then
 * builds the sprite, body and connector and adds them to the scene layer and physics world.
 * CapturedTile sends a visible tile to digging, collecting or the door's game-over dialog, scoring
 * through the scene, while setStoneVisabled removes sprite and body.
 */
package com.nordelio.games.entity;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TileEntity {
	
	/**
	 * When non-null, this animated sprite is animated, bound to the body and added to the layer in
	 * place of _stoneSprite; createStone and destorySprite make the same choice.
	 */
	public BaseAnimatedSprite stoneAnimatedSprite;
	public Body mTileBody;
	private int stoneID;
	private float _pX;
	private float _pY;
	public float sceneSizeScale;
	public TileSprite _stoneSprite;
	private int _layerIndex;
	private GameScene _scene;
	private TextureRegion _textureRegion;
	private PhysicsConnector connector;
	public boolean isDowning;
	/**
	 * Alpha captured from the fresh sprite in createStone and put back by resetStone.
	 */
	private float mAlpha;
	private String _gameType;
	private boolean _enableTuch = true;
	public boolean outCamera = false;
	private Const.TILE_TYPE _tileType = Const.TILE_TYPE.UNDEFINE;
	public boolean _enableDown = false;
	/**
	 * Dig mode read by DigStone: 0 clears only after bombStone, 1 clears by shovel, 2 clears by
	 * bomb, and other values clear nothing.
	 */
	public int _enableDug = 0;
	
	/**
	 * Built per instance by getTileTypeByID, so the group index set in createStone affects only
	 * this tile.
	 */
	private FixtureDef objectFixtureDef = null;
	public boolean isTouched = false;
	private boolean beRemove = false;
	public boolean beBomb = false;
	private int clodsType = 0;
	private int _score;
	private FixedStepPhysicsWorld mPhysicsWorld;
	public int getClodsType() {
		return clodsType;
	}

	public void setClodsType(int clodsType) {
		this.clodsType = clodsType;
	}

	public boolean isBeRemove() {
		return beRemove;
	}

	public void setBeRemove(boolean beRemove) {
		this.beRemove = beRemove;
	}

	/**
	 * type must be 0 to 3, because any other value leaves objectFixtureDef null and createStone
	 * would then fail on it.
	 */
	public TileEntity(FixedStepPhysicsWorld physicsWorld, int type, boolean pIsDown, int enableDug ,int score, float pX, float pY, int pLayerIndex,
			GameScene pScene,
			TextureRegion pTextureRegion, float pSceneSizeScale, int ID, BaseAnimatedSprite animatedsprite) {
		mPhysicsWorld = physicsWorld;
		this.getTileTypeByID(type);
		_enableDown = pIsDown;
		_enableDug = enableDug;
		_score = score;
		_pX = pX;
		_pY = pY;
		_layerIndex = pLayerIndex;
		_scene = pScene;
		_textureRegion = pTextureRegion;
		sceneSizeScale = pSceneSizeScale;
		stoneID = ID;
		stoneAnimatedSprite = animatedsprite;
	}
	
	/**
	 * Maps 0 to stone, 1 to treasure, 2 to door and 3 to key, each with its own user-data prefix;
	 * only a stone that can fall gets density 2 instead of 1.
	 */
	public void getTileTypeByID(int pType){
		switch (pType) {
		case 0:
			_tileType = Const.TILE_TYPE.STONE;
			_gameType = "1";
			if(_enableDown){
				objectFixtureDef = PhysicsFactory.createFixtureDef(2f, 0f, 0f);
			}else{
				objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0f, 0f);
			}
			
			break;
		case 1:
			_tileType = Const.TILE_TYPE.TREASURE;
			_gameType = "2";
			objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0f, 0f);
			break;
		case 2:
			_tileType = Const.TILE_TYPE.DOOR;
			_gameType = "3";
			objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0f, 0f);
			break;
		case 3:
			_tileType = Const.TILE_TYPE.KEY;
			_gameType = "10";
			objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0f, 0f);
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after construction and before CapturedTile or resetStone, since those use
	 * _stoneSprite.
	 */
	public void createStone() {
		_stoneSprite = new TileSprite(_pX, _pY, sceneSizeScale, _textureRegion, false);
		if(_tileType == Const.TILE_TYPE.TREASURE){
			if(stoneAnimatedSprite != null){
				stoneAnimatedSprite.animate(300, true);
			}else{
				_stoneSprite.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.8f, 0.8f, 1f), 
						new ScaleModifier(0.8f, 1f, 0.8f))));
			}
		}
		mAlpha = _stoneSprite.getAlpha();
		// A second call while the body exists still replaces _stoneSprite, but adds nothing to the
		// layer or the world.
		if(mTileBody == null){
			if(!_enableDown){
				// In Box2D, fixtures sharing a negative group index never collide with each other,
				// so fixed stones pass through one another.
				objectFixtureDef.filter.groupIndex = -5;
			}
			if(_tileType == Const.TILE_TYPE.DOOR ||
					_tileType == Const.TILE_TYPE.KEY || _tileType == Const.TILE_TYPE.TREASURE){
				// Door, key and treasure take their own group, overriding the -5 above, so they do
				// not collide among themselves.
				objectFixtureDef.filter.groupIndex = -50;
			}
			BodyDef.BodyType bodyTpe = BodyDef.BodyType.StaticBody;
			// The box is 71.25 by 75 pixels scaled by the common factor, which Utils turns into
			// meters.
			mTileBody = Utils.createBoxBody(mPhysicsWorld, _stoneSprite, 71.25f * CommonConst.RALE_SAMALL_VALUE, 
					75f * CommonConst.RALE_SAMALL_VALUE, bodyTpe, objectFixtureDef);
			// Tags the body as prefix, tile type and ID joined by commas, e.g. "1," then the
			// type's string form then ",7" for stone 7.
			mTileBody.setUserData(_gameType + "," + _tileType + "," + String.valueOf(stoneID));
			if(stoneAnimatedSprite != null){
				// Only the first flag is set, so the connector copies the body's position onto the
				// sprite but not its rotation or velocities.
				connector = new PhysicsConnector(stoneAnimatedSprite, mTileBody, true, false, false, false);
			}else{
				connector = new PhysicsConnector(_stoneSprite, mTileBody, true, false, false, false);
			}
			
			if(stoneAnimatedSprite != null){
				// Turns off the sprite's own physics update so that the connector alone decides
				// where it is drawn.
				stoneAnimatedSprite.setUpdatePhysics(false);
			}else{
				_stoneSprite.setUpdatePhysics(false);
			}
			if(stoneAnimatedSprite != null){
				_scene.getLayer(_layerIndex).addEntity(stoneAnimatedSprite);
			}else{
				_scene.getLayer(_layerIndex).addEntity(_stoneSprite);
			}
			mPhysicsWorld.registerPhysicsConnector(connector);
		}
		
	}
	
	/**
	 * Only sets flags; DigStone and CapturedTreasure read beBomb later.
	 */
	public void bombStone(){
		beRemove = true;
		beBomb = true;
	}
	
	/**
	 *<b>desc:清除石头，置隐</b><br/>
	 */
	public void setStoneVisabled() {
		destorySprite();
		destoryBody();
	}

	/**
	 * The null check makes repeat calls harmless; the connector is unregistered before the body is
	 * destroyed so the world stops reading it.
	 */
	public void destoryBody() {
		if(mTileBody != null){
			mPhysicsWorld.unregisterPhysicsConnector(connector);
			mPhysicsWorld.destroyBody(mTileBody);
			mTileBody = null;
		}
	}

	public void destorySprite() {
		if (stoneAnimatedSprite != null) {
			_scene.getLayer(_layerIndex).removeEntity(stoneAnimatedSprite);
		} 
		else {
			_scene.getLayer(_layerIndex).removeEntity(_stoneSprite);
		}
	}

	/**
	 * Resets only _stoneSprite and does not rebuild a body that destoryBody removed.
	 */
	public void resetStone() {
		_stoneSprite.setPosition(_pX, _pY);
		_stoneSprite.setScale(1);
		_stoneSprite.setAlpha(mAlpha);
		_stoneSprite.setRotation(0);
		_stoneSprite.setVisible(true);
	}
	
	/**
	 * Acts only while the sprite is visible, and returns false on every path.
	 */
	public boolean CapturedTile() {
		if(_stoneSprite.isVisible()){
			switch(_tileType){
				case STONE:
					return DigStone();
				case TREASURE:
					CapturedTreasure();
					break;
				case KEY:
					CapturedTreasure();
					break;
				case DOOR:
					_scene.GameOverDialog(true);
					break;
				default:
					break;
			}
		}
		
		return false;
	}
	
	/**
	 * Adds this tile's score only when the scene reports a clear, e.g. score 10 on a scene total
	 * of 50 gives 60.
	 */
	public boolean DigStone(){
		boolean isCanScore = false;
		switch(_enableDug){
		//挖坑
			case 0:
				if(beBomb){
					isCanScore = _scene.clearStoneByShovel(this);
				}
				break;
		//铲子
			case 1:
				isCanScore = _scene.clearStoneByShovel(this);
				break;
		//bom
			case 2:
				isCanScore = _scene.clearStoneByBomb(this);
				break;
			default:
				break;
		}
		if(isCanScore){
			_scene.setmScore(_scene.getmScore() + _score);
		}
		return false;
	}
	
	/**
	 * Unbombed treasure or key scores and plays a sound, while a bombed key tells the scene it
	 * broke; either way the tile is then removed.
	 */
	private void CapturedTreasure(){
		if(beBomb == false){
			_scene.setmScore(_scene.getmScore() + _score);
			_scene.playSounds(GameScene.SOUNDS_SORE);
		}else{
			if(_tileType == Const.TILE_TYPE.KEY){
				_scene.keyBreaked();
			}
		}
		setStoneVisabled();
	}

	public float get_pX() {
		return _pX;
	}

	public void set_pX(float _pX) {
		this._pX = _pX;
	}

	public float get_pY() {
		return _pY;
	}

	public void set_pY(float _pY) {
		this._pY = _pY;
	}

	public TileSprite get_stoneSprite() {
		return _stoneSprite;
	}

	public void set_stoneSprite(TileSprite _stoneSprite) {
		this._stoneSprite = _stoneSprite;
	}

	public int get_layerIndex() {
		return _layerIndex;
	}

	public void set_layerIndex(int _layerIndex) {
		this._layerIndex = _layerIndex;
	}

	public GameScene get_scene() {
		return _scene;
	}

	public void set_scene(GameScene _scene) {
		this._scene = _scene;
	}

	public TextureRegion get_textureRegion() {
		return _textureRegion;
	}

	public void set_textureRegion(TextureRegion _textureRegion) {
		this._textureRegion = _textureRegion;
	}

	public boolean is_enableTuch() {
		return _enableTuch;
	}

	public void set_enableTuch(boolean _enableTuch) {
		this._enableTuch = _enableTuch;
	}

	public float getmAlpha() {
		return mAlpha;
	}

	public void setmAlpha(float mAlpha) {
		this.mAlpha = mAlpha;
	}

	public Const.TILE_TYPE get_tileType() {
		return _tileType;
	}

	public void set_tileType(Const.TILE_TYPE _tileType) {
		this._tileType = _tileType;
	}

	public int get_enableDug() {
		return _enableDug;
	}

	public void set_enableDug(int _enableDug) {
		this._enableDug = _enableDug;
	}

	public int get_score() {
		return _score;
	}

	/**
	 * @param _score
	 *            the _score to set
	 */
	public void set_score(int _score) {
		this._score = _score;
	}

}
