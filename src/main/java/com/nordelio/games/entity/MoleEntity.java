/*
 * Drives the player mole: a MoleSprite for display and a dynamic circle body for physics. The
 * constructor only stores its arguments. createMole must run next, because it builds the sprite
 * and then the body, which is sized from the sprite. The move methods set horizontal velocity on
 * the body and start sprite animations. The dig and up moves are blocked while the sprite's
 * digging flag is set. That flag is cleared by the sprite's rest().
 */
package com.nordelio.games.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/*
 * 地鼠实体类
 */
public class MoleEntity {

	//生命值
	private int _lifeCount = 0;
	//目标生命值
	private int _tagetLifeCount = 0;
	public MoleSprite mMoleSprite;
	public Body mMoleBody;

	
	private float mRate = CommonConst.RALE_SAMALL_VALUE;
	// 速度
	private float  mSpeedX;
	// 目标速度
	private float tagetSpeedX;

	// 物理属性类
	private FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(
			Const.ROLE_DENSTIY, 0, 0);

	// 物理连接世界
	public FixedStepPhysicsWorld physicsWorld;
	private TiledTextureRegion textureRegion;

	public float rale = 1.2f;
	// 位置
	public float PX;
	public float tagetPX;
	public float PY;
	public float tagetPY;

	private GameScene gameScene;
	private int layerIndex;
	private Vector2 vector;

	/**
	 * Creates neither sprite nor body; every move and dig method dereferences mMoleSprite, so
	 * createMole must be called before them.
	 */
	public MoleEntity(FixedStepPhysicsWorld pPhysicsWorld,
			TiledTextureRegion pTextureRegion, float pX, float pY,
			GameScene pScene, int pLayerIndex, float pRale) {
		physicsWorld = pPhysicsWorld;
		textureRegion = pTextureRegion;
		PX = pX;
		tagetPX = this.PX;
		PY = pY;
		tagetPY = this.PY;
		this.gameScene = pScene;
		this.layerIndex = pLayerIndex;
		this.rale = pRale;

	}

	public void createMole(float speedX, float speedY) {
		this.mSpeedX = speedX;
		this.tagetSpeedX = speedX;
		this.createMoleSprite();
		// The sprite must exist first, because the body's radius and position come from it.
		this.createMoleBody();
	}


	public void createMoleSprite() {
		
		// Drawn 1.3 times larger than the given scale.
		mMoleSprite = new MoleSprite(this.PX, this.PY, this.rale * 1.3f,
				this.textureRegion, false,2);

		gameScene.getLayer(this.layerIndex).addEntity(mMoleSprite);
	}

	/*
	 * 创建地鼠物理实体
	 */
	public void createMoleBody() {
		// 设为站立状态
		mMoleSprite.rest();
		mMoleSprite.setVisible(true);
		// In Box2D, fixtures sharing the same negative group index never collide with each other.
		objectFixtureDef.filter.groupIndex = -50;
		if (mMoleBody == null) {
			// Radius is 90 percent of the larger side; e.g. a 40 by 30 sprite gives 36.
			float radius = mMoleSprite.getWidth() > mMoleSprite.getHeight() ?  mMoleSprite.getWidth() *0.9f: mMoleSprite.getHeight() * 0.9f;
			mMoleBody = Utils.createCircleBody(physicsWorld, mMoleSprite,
					radius, BodyDef.BodyType.DynamicBody, objectFixtureDef, 0);
			PhysicsConnector faceFixtureConnector = new PhysicsConnector(
					mMoleSprite, mMoleBody, true, false, false, false);
			mMoleBody.setUserData("0,0");
			physicsWorld.registerPhysicsConnector(faceFixtureConnector);
		
		}
	}

	public void moveUp() {
		// Climbing needs all of these: not digging, a body present, horizontal velocity exactly 0,
		// and vertical facing already UP. The climb frames are then chosen by horizontal facing,
		// and UNDEFINE does nothing.
		if (!mMoleSprite.isDiging() && mMoleBody != null && mMoleBody.getLinearVelocity().x == 0
				&& mMoleSprite.getUDdireType() == Const.DIRECTION_TYPE.UP) {
			if (mMoleSprite.getRLdireType() == Const.DIRECTION_TYPE.LEFT) {
				mMoleSprite.moveUpLeft();
			} else if (mMoleSprite.getRLdireType() == Const.DIRECTION_TYPE.RIGHT) {
				mMoleSprite.moveUpRight();
			} else if (mMoleSprite.getRLdireType() == Const.DIRECTION_TYPE.UNDEFINE) {
			}
		}
	}

	public void moveRight() {
		if (!mMoleSprite.isDiging() && mMoleBody != null) {
			// Keeps the current vertical velocity, so falling continues while walking.
			vector = new Vector2(5 * CommonConst.RALE_SAMALL_VALUE,mMoleBody.getLinearVelocity().y);
			mMoleBody.setLinearVelocity(vector);
			// Starts the looping walk only when nothing is playing, so repeated calls do not
			// restart the frames.
			if (!mMoleSprite.isAnimationRunning()) {
				mMoleSprite.moveRight();
			}

		}
	}

	public void moveLeft() {
		if (!mMoleSprite.isDiging() && mMoleBody != null) {
			vector = new Vector2(- 5 * CommonConst.RALE_SAMALL_VALUE,mMoleBody.getLinearVelocity().y);
			mMoleBody.setLinearVelocity(vector);
			if (!mMoleSprite.isAnimationRunning()) {
				mMoleSprite.moveLeft();
			}

		}
	}

	/**
	 * The animation check needs the sprite but not the body, so the sprite must already exist.
	 */
	public void SpeedStop() {
		if (mMoleSprite.isAnimationRunning()) {
			mMoleSprite.rest();
		}
		if (mMoleBody != null) {
			vector = new Vector2(0,mMoleBody.getLinearVelocity().y);
			mMoleBody.setLinearVelocity(vector);
		}
	}

	public void digStone(Const.DIRECTION_TYPE direct, TileEntity stone) {
		// Allows only one dig at a time. The flag is set before the animation starts, and rest()
		// clears it when the dig animation ends.
		if (!mMoleSprite.isDiging()) {
			mMoleSprite.setDiging(true);
			if (direct == Const.DIRECTION_TYPE.LEFT) {
				mMoleSprite.digLeftStone(stone);
			}else if (direct == Const.DIRECTION_TYPE.RIGHT) {
				mMoleSprite.digRightStone(stone);
			}
			else if (direct == Const.DIRECTION_TYPE.UP) {
				mMoleSprite.digUpStone(stone);
			}
			else if (direct == Const.DIRECTION_TYPE.DOWN) {
				mMoleSprite.digDownStone(stone);
			}
		}
	}

	public void destroy() {
		destroyBody();
		destroySprite();
	}

	public void destroyBody() {
		
		if (mMoleBody != null) {
			final PhysicsConnector facePhysicsConnector = this.physicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape(
							this.mMoleSprite);
			this.physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
			this.physicsWorld.destroyBody(facePhysicsConnector.getBody());
			mMoleBody = null;
		}
	}

	public void destroySprite() {
		this.gameScene.getLayer(this.layerIndex).removeEntity(mMoleSprite);
	}
}
