// Stand-in for the Miidi banner (cn.mapplayer.engine.AdView), which F2FGameActivity loads by reflection: an empty plain view.
package cn.mapplayer.engine;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
	public AdView(Context context) {
		super(context);
	}
}
