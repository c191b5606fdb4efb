// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
	/** Checks that the asset exists (an IOException when it does not). */
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
		return new Music();
	}
}
