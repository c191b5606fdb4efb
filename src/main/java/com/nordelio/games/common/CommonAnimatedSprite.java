package com.nordelio.games.common;

import java.util.Arrays;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Button sprite: a touch plays its click animation, then doAction() runs.
 */
public class CommonAnimatedSprite extends AnimatedSprite {

	private static final float TOUCH_SCALE = 1.2f;

	private long mTouchDuration;
	private int mTouchFirstTile;
	private int mTouchLastTile;
	private int mTouchLoopCount;
	private boolean mEnable = true;

	public CommonAnimatedSprite(float pX, float pY, float pTileWidth,
			float pTileHeight, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	/** the click animation: frame duration, tiles and loop count (0 = once) */
	public void setTouchAnimationParameter(long pDuration, int pFirstTile,
			int pLastTile, int pLoopCount) {
		this.mTouchDuration = pDuration;
		this.mTouchFirstTile = pFirstTile;
		this.mTouchLastTile = pLastTile;
		this.mTouchLoopCount = pLoopCount;
	}

	public void setTouchAnimationParameter(long pDuration, int pFirstTile,
			int pLastTile, int pLoopCount, boolean pEnable) {
		setTouchAnimationParameter(pDuration, pFirstTile, pLastTile, pLoopCount);
		setEnable(pEnable);
	}

	/** a disabled button runs doAction() without the click animation */
	public void setEnable(boolean pEnable) {
		this.mEnable = pEnable;
	}

	/** plays the click animation and runs doAction() when it ends */
	public void setAreaTouchecdAnimation() {
		if (!this.mEnable) {
			doAction();
			return;
		}
		setScale(TOUCH_SCALE);
		long[] durations = new long[this.mTouchLastTile - this.mTouchFirstTile + 1];
		Arrays.fill(durations, this.mTouchDuration);
		animate(durations, this.mTouchFirstTile, this.mTouchLastTile,
				this.mTouchLoopCount, new IAnimationListener() {
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						setScale(1f);
						doAction();
					}
				});
	}

	/** what the button does; overridden by each button */
	public void doAction() {
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			setAreaTouchecdAnimation();
		}
		return true;
	}
}
