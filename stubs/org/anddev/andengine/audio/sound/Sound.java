// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Stands for a sound on the audio device: nothing is heard, the playing state is kept.
// A sound that does not loop is fire-and-forget, so only a looping sound stays playing.
package org.anddev.andengine.audio.sound;

public class Sound {
	private boolean mLooping;
	private boolean mPlaying;
	private boolean mReleased;
	private float mVolume = 1;

	Sound() {
	}

	public synchronized void play() {
		if(!this.mReleased) {
			this.mPlaying = this.mLooping;
		}
	}

	public synchronized void pause() {
		this.mPlaying = false;
	}

	public synchronized void stop() {
		this.mPlaying = false;
	}

	public synchronized void release() {
		this.mPlaying = false;
		this.mReleased = true;
	}

	public synchronized boolean isPlaying() {
		return this.mPlaying;
	}

	public synchronized boolean isLooping() {
		return this.mLooping;
	}

	public synchronized void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
		if(!pLooping) {
			this.mPlaying = false;
		}
	}

	public synchronized float getVolume() {
		return this.mVolume;
	}

	public synchronized void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}
}
