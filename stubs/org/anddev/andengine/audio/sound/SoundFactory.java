// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	/** Checks that the asset exists (an IOException when it does not). */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
		return new Sound();
	}
}
