/*
 * Animated mole sprite that tracks vertical and horizontal facing and a digging flag, and maps
 * each action to a fixed range of tile frames. The ranges are 4 and 5 for idle, 6 to 9 for push,
 * 10 to 15 for side and down digs, 18 to 21 for up digs, and 22 to 29 for walk and climb. The
 * one-shot animations register a listener that calls rest() when they end. rest() clears the
 * digging flag and shows the idle frame for the current horizontal facing. Each duration array
 * holds one entry per frame in its range.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.res.Const;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MoleSprite extends BaseAnimatedSprite {

	
	private long mDeadDuration = 0;
	private long mInvincibleDuration = 0;

	public boolean isDead = false;
	public boolean isEnable = false;
	public boolean isInvincible = false;

	private float _speedX = 0;
	/**
	 * Starts DOWN and becomes UP only through the climb or moveUp methods, which MoleEntity.moveUp
	 * requires before it will climb.
	 */
	private Const.DIRECTION_TYPE UDdireType = Const.DIRECTION_TYPE.DOWN;
	/**
	 * Decides which idle frame rest() shows and which up-dig frames digUpStone uses.
	 */
	private Const.DIRECTION_TYPE RLdireType = Const.DIRECTION_TYPE.LEFT;
	private boolean isDiging = false;
	public boolean isDiging() {
		return isDiging;
	}

	public void setDiging(boolean isDiging) {
		this.isDiging = isDiging;
	}

	public Const.DIRECTION_TYPE getUDdireType() {
		return UDdireType;
	}

	public void setUDdireType(Const.DIRECTION_TYPE direType) {
		this.UDdireType = direType;
	}
	public Const.DIRECTION_TYPE getRLdireType() {
		return RLdireType;
	}

	public void setRLdireType(Const.DIRECTION_TYPE direType) {
		this.RLdireType = direType;
	}

	private float _speedY = 0;

	public float _tagetPX;
	public float _tagetPY;
	
	public float get_speedX() {
		return _speedX;
	}

	public void set_speedX(float speedX) {
		_speedX = speedX;
	}

	public float get_speedY() {
		return _speedY;
	}

	public void set_speedY(float speedY) {
		_speedY = speedY;
	}
	
	public void moveUpLeft() {
		// Four 150 ms entries for the four frames 22 to 25.
		final long[] PLAYER_ANIMATE_MOVEING_UP_LEFT = new long[] { 150, 150,
				150, 150} ;
		if (isAnimationRunning()) {
			stopAnimation(22);
		}
		UDdireType = Const.DIRECTION_TYPE.UP;
		// When the climb ends, the listener returns the sprite to its idle frame.
		animate(PLAYER_ANIMATE_MOVEING_UP_LEFT, 22, 25, 0,new IAnimationListener() {

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				rest();
			}
		});
	}
	
	public void moveUpRight() {
		final long[] PLAYER_ANIMATE_MOVEING_UP_LEFT = new long[] { 150, 150,
				150, 150 };
		
		if (isAnimationRunning()) {
			stopAnimation(25);
		}
		UDdireType = Const.DIRECTION_TYPE.UP;
		animate(PLAYER_ANIMATE_MOVEING_UP_LEFT, 26, 29, 0,new IAnimationListener() {

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				rest();
			}
		});
	}
	
	/**
	 * Changes only the facing; no animation is started.
	 */
	public void moveDown() {
		UDdireType = Const.DIRECTION_TYPE.DOWN;
	}

	public void moveLeft() {
		final long[] PLAYER_ANIMATE_MOVEING_LEFT = new long[] { 150, 150, 150,
				150};
		RLdireType = Const.DIRECTION_TYPE.LEFT; 
		// The boolean form loops, so the walk keeps playing until another call stops it.
		animate(PLAYER_ANIMATE_MOVEING_LEFT, 22, 25, true);
	}
	
	public void pushLeft() {
		final long[] PLAYER_ANIMATE_PUSHLEFT = new long[] { 150, 150,
				};
		
		if (isAnimationRunning()) {
			stopAnimation(6);
		}
		RLdireType = Const.DIRECTION_TYPE.LEFT;
		animate(PLAYER_ANIMATE_PUSHLEFT, 6, 7,1, new IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				rest();
			}	
		});
	}
	
	public void moveRight() {
		final long[] PLAYER_ANIMATE_MOVEING_RIGHT = new long[] { 150, 150, 150,
				150 };
		RLdireType = Const.DIRECTION_TYPE.RIGHT; 
		animate(PLAYER_ANIMATE_MOVEING_RIGHT, 26, 29, true);
	}
	
	public void pushRight() {
		final long[] PLAYER_ANIMATE_PUSHRIGHT = new long[] { 150, 150,
				};
		
		if (isAnimationRunning()) {
			stopAnimation(8);
		}
		RLdireType = Const.DIRECTION_TYPE.RIGHT;
		animate(PLAYER_ANIMATE_PUSHRIGHT, 8, 9,1, new IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				rest();
			}	
		});
	}
	
	public void digLeftStone(TileEntity stone) {
		// Two 300 ms entries for frames 10 and 11, so a dig lasts about 600 ms per pass.
		final long[] PLAYER_ANIMATE_DIG_LEFT_STONE = new long[] { 300, 300,
				};
		
		// Stops unconditionally, unlike the push and climb methods, which first check whether an
		// animation is running.
		stopAnimation(10);
		RLdireType = Const.DIRECTION_TYPE.LEFT;
		animate(PLAYER_ANIMATE_DIG_LEFT_STONE, 10, 11,1, new IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				rest();
			}	
		});
	}
	
	public void digRightStone(TileEntity stone) {
		final long[] PLAYER_ANIMATE_DIG_RIGHT_STONE = new long[] { 300, 300,
				};
		
		stopAnimation(12);
		RLdireType = Const.DIRECTION_TYPE.RIGHT;
		animate(PLAYER_ANIMATE_DIG_RIGHT_STONE, 12, 13,1, new IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				rest();
			}	
		});
	}
	
	public void digDownStone(TileEntity stone) {
		final long[] PLAYER_ANIMATE_DIG_DOWN_STONE = new long[] { 300, 300,
				};
		
		stopAnimation(14);
		UDdireType = Const.DIRECTION_TYPE.DOWN;
		animate(PLAYER_ANIMATE_DIG_DOWN_STONE, 14, 15,1, new IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				rest();
			}	
		});
	}
	public void digUpStone(TileEntity stone) {
		final long[] PLAYER_ANIMATE_DIG_DOWN_STONE = new long[] { 300, 300,
				};
		
		// The up-dig keeps the current horizontal facing and only reads it to choose frames 20 and
		// 21 for left, or 18 and 19 otherwise.
		if(RLdireType == Const.DIRECTION_TYPE.LEFT)
		{
			stopAnimation(20);
			animate(PLAYER_ANIMATE_DIG_DOWN_STONE, 20, 21,1, new IAnimationListener() {
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					rest();
				}	
			});
		}
		else
		{
			stopAnimation(18);
			animate(PLAYER_ANIMATE_DIG_DOWN_STONE, 18, 19,1, new IAnimationListener() {
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					rest();
				}	
			});
		}
	}
	/**
	 * The idle frame is 4 when facing LEFT and 5 for any other value, including UNDEFINE. Both
	 * branches clear the digging flag, which lets MoleEntity start another dig or climb.
	 */
	public void rest() {
		if(RLdireType == Const.DIRECTION_TYPE.LEFT)
		{
			isDiging = false;
			stopAnimation(4);
		}
		else
		{
			isDiging = false;
			stopAnimation(5);
		}
	}
	
	public MoleSprite(float px, float py, float praleValue,
			TiledTextureRegion textureRegion, boolean postionEnble,int pLifeCount) {
		super(px, py, praleValue, textureRegion, postionEnble);
		// The target position starts equal to the spawn position.
		this._tagetPX = px;
		this._tagetPY = py;

	}
}
