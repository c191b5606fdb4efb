// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// There is no audio device to manage.
package org.anddev.andengine.audio.sound;

public class SoundManager {
	public SoundManager() {
	}
}
