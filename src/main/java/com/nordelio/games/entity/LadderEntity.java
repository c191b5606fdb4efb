/*
 * Wraps one ladder as a sprite plus an optional static physics body. The constructor builds the
 * sprite and adds it to the given scene layer at once. The body is created later by
 * createLadderBody, which does nothing if a body already exists. destroy takes the body down
 * before detaching the sprite. The body carries a text tag built from the ladder number so other
 * code can tell which ladder it hit.
 */
package com.nordelio.games.entity;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/*
 * 梯子实体类
 */
public class LadderEntity {

	//生命值
	private int _lifeCount = 0;
	//目标生命值
	private int _tagetLifeCount = 0;
	public LadderSprite mLadderSprite;
	public Body mLadderBody;

	
	// 原始坐标
	public int mRow = 0;
	public int mColumn = 0;
	
	private float mRate = CommonConst.RALE_SAMALL_VALUE;
	
	// 速度
	private float  mSpeedX;
	// 目标速度
	private float tagetSpeedX;
	
	private int mNum = 0;

	// 物理属性类
	private FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1f,
			0f, 0.5f);

	// 物理连接世界
	public FixedStepPhysicsWorld physicsWorld;
	private TextureRegion textureRegion;

	public float rale = 1.2f;
	// 位置
	public float PX;
	public float tagetPX;
	public float PY;
	public float tagetPY;

	private GameScene gameScene;
	private int layerIndex;

	/**
	 * Computes the row from the live sprite position rather than the stored mRow, truncating
	 * toward zero; e.g. y 95, height 40 and a tile height of 50 give (95 + 2) / 50 = 1.94, so row
	 * 1.
	 */
	public int get_mRow() {
		return (int) ((mLadderSprite.getY() + mLadderSprite.getHeight() / 20) / Const.MAP_TILE_HEIGHT);
	}

	/**
	 * Uses the sprite's horizontal centre; e.g. x 70, width 40 and a tile width of 50 give (70 +
	 * 20) / 50 = 1.8, so column 1.
	 */
	public int get_mColumn() {
		return (int) ((mLadderSprite.getX() + mLadderSprite.getWidth() / 2) / Const.MAP_TILE_WIDTH);
	}
	
	

	public LadderEntity(FixedStepPhysicsWorld pPhysicsWorld,
			TextureRegion pTextureRegion, float pX, float pY,int mRow,int mColumn,
			GameScene pScene, int pLayerIndex, float pRale, int num) {
		physicsWorld = pPhysicsWorld;
		textureRegion = pTextureRegion;
		PX = pX;
		tagetPX = this.PX;
		PY = pY;
		tagetPY = this.PY;
		this.gameScene = pScene;
		this.layerIndex = pLayerIndex;
		this.rale = pRale;
		this.mRow = mRow;
		this.mColumn = mColumn;
		this.mNum = num;
		// The sprite exists as soon as the constructor returns, but there is no body until
		// createLadderBody is called.
		createLadderSprite();
	}
	
	

	private void createLadderSprite() {
		mLadderSprite = new LadderSprite(this.PX, this.PY,mRow,mColumn,this.rale,
				this.textureRegion, false);

		gameScene.getLayer(this.layerIndex).addEntity(mLadderSprite);
	}

	public void createLadderBody() {
		if (mLadderBody == null) {
			// The box is 90 percent of the sprite's width and its full height. It is a static
			// body, so physics never moves it.
			mLadderBody = Utils.createBoxBody(physicsWorld, mLadderSprite,
					mLadderSprite.getWidth()*0.9f, mLadderSprite.getHeight(),
					BodyDef.BodyType.StaticBody, objectFixtureDef);
			PhysicsConnector faceFixtureConnector = new PhysicsConnector(
					mLadderSprite, mLadderBody, true, false, false, false);
			// Tags the body, e.g. number 3 gives "4,3"; the mole body uses "0,0".
			mLadderBody.setUserData("4," + String.valueOf(mNum));
			physicsWorld.registerPhysicsConnector(faceFixtureConnector);
		}
	}

	public void destroySprite() {
		gameScene.getLayer(layerIndex).removeEntity(mLadderSprite);
	}

	public void destroyBody() {

		if (mLadderBody != null) {
			// Looks the connector up by sprite and destroys the body it holds. Clearing the field
			// afterwards lets createLadderBody build a new body.
			final PhysicsConnector facePhysicsConnector = this.physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							this.mLadderSprite);
			this.physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
			this.physicsWorld.destroyBody(facePhysicsConnector.getBody());
			mLadderBody = null;
		}
	}

	public void destroy() {

		destroyBody();
		destroySprite();
	}
}
