// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Stands for a music player on the audio device: nothing is heard, the player's state is kept.
package org.anddev.andengine.audio.music;

public class Music {
	private boolean mLooping;
	private boolean mPlaying;
	private boolean mReleased;
	private int mPosition;
	private float mVolume = 1;

	Music() {
	}

	public synchronized void play() {
		if(!this.mReleased) {
			this.mPlaying = true;
		}
	}

	public synchronized void pause() {
		this.mPlaying = false;
	}

	public synchronized void stop() {
		this.mPlaying = false;
		this.mPosition = 0;
	}

	public synchronized void release() {
		this.mPlaying = false;
		this.mReleased = true;
	}

	/** Position in milliseconds. */
	public synchronized void seekTo(final int pMilliseconds) {
		this.mPosition = pMilliseconds;
	}

	public synchronized int getPosition() {
		return this.mPosition;
	}

	public synchronized boolean isPlaying() {
		return this.mPlaying;
	}

	public synchronized boolean isLooping() {
		return this.mLooping;
	}

	public synchronized void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public synchronized float getVolume() {
		return this.mVolume;
	}

	public synchronized void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}
}
