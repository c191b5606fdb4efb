// Stand-in for the JuZi banner (com.juzi.main.AdView), which F2FGameActivity loads by reflection: an empty plain view.
package com.juzi.main;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
	public AdView(Context context) {
		super(context);
	}
}
