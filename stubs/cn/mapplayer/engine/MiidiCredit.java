// Stand-in for the Miidi SDK (cn.mapplayer.engine.MiidiCredit), which F2FGameActivity loads by reflection:
// written from that call. Connects to nothing.
package cn.mapplayer.engine;

import android.content.Context;

public class MiidiCredit {
	public static void init(Context context, String productId, String productPsw, boolean testMode) {
	}
}
