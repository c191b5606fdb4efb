// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Steps through tiles of its region. A loop count of -1 loops forever, 0 plays once, n plays n + 1 times;
 * a finite animation then stops on its last frame and calls its listener once.
 */
public class AnimatedSprite extends Sprite {
	private static final int LOOP_CONTINUOUS = -1;

	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mLoopCount;
	private long mAnimationDuration;
	private long mAnimationProgress;
	private IAnimationListener mAnimationListener;

	/** Sized like one tile. */
	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) this.mTextureRegion;
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public int getCurrentTileIndex() {
		return this.getTextureRegion().getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.getTextureRegion().setCurrentTileIndex(pTileIndex);
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		this.mAnimationRunning = false;
		this.setCurrentTileIndex(pTileIndex);
	}

	// All tiles, same duration each

	public void animate(final long pFrameDuration) {
		this.animate(pFrameDuration, true);
	}

	public void animate(final long pFrameDuration, final boolean pLoop) {
		this.animate(pFrameDuration, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long pFrameDuration, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.animate(pFrameDuration, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	public void animate(final long pFrameDuration, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final int tileCount = this.getTextureRegion().getTileCount();
		this.animate(sameDurations(pFrameDuration, tileCount), 0, tileCount - 1, pLoopCount, pAnimationListener);
	}

	// Tiles first..last (inclusive)

	public void animate(final long pFrameDuration, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(sameDurations(pFrameDuration, pLastTileIndex - pFirstTileIndex + 1), pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, 0, this.getTextureRegion().getTileCount() - 1, pLoopCount, pAnimationListener);
	}

	/** One duration (ms) per frame; the frames are tiles first, first + 1, ... */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		// pLastTileIndex is ignored here, since the frame count comes from pFrameDurations alone.
		// The frames shown are tiles first through first + length - 1, and no range or length is
		// checked. AndEngine instead throws an IllegalArgumentException when the last index is not
		// past the first, or when the array length differs from the tile range.
		this.mFrameDurations = pFrameDurations.clone();
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		long duration = 0;
		for(final long frameDuration : pFrameDurations) {
			duration += frameDuration;
		}
		this.mAnimationDuration = duration * 1000000L;
		this.mAnimationProgress = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(pFirstTileIndex);
	}

	private static long[] sameDurations(final long pFrameDuration, final int pCount) {
		final long[] durations = new long[pCount];
		Arrays.fill(durations, pFrameDuration);
		return durations;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!this.mAnimationRunning) {
			return;
		}
		this.mAnimationProgress += (long) (pSecondsElapsed * 1000000000L);
		final long loop = this.mAnimationDuration > 0 ? this.mAnimationProgress / this.mAnimationDuration : Long.MAX_VALUE;
		if(this.mLoopCount != LOOP_CONTINUOUS && loop > this.mLoopCount) {
			this.mAnimationRunning = false;
			this.setCurrentTileIndex(this.mFirstTileIndex + this.mFrameDurations.length - 1);
			if(this.mAnimationListener != null) {
				this.mAnimationListener.onAnimationEnd(this);
			}
			return;
		}
		if(this.mAnimationDuration <= 0) {
			return;
		}
		long time = (this.mAnimationProgress % this.mAnimationDuration) / 1000000L;
		int frame = 0;
		while(frame < this.mFrameDurations.length - 1 && time >= this.mFrameDurations[frame]) {
			time -= this.mFrameDurations[frame];
			frame++;
		}
		this.setCurrentTileIndex(this.mFirstTileIndex + frame);
	}

	public static interface IAnimationListener {
		public void onAnimationEnd(final AnimatedSprite pAnimatedSprite);
	}
}
