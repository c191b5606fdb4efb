// Stand-in for the AdView ad aggregator banner (com.adview.AdViewLayout), which F2FGameActivity loads by reflection:
// an empty plain view that keeps within the maximum size it is given. Shows no ads.
package com.adview;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdViewLayout extends LinearLayout {
	private int mMaxWidth = 0;
	private int mMaxHeight = 0;

	public AdViewLayout(Activity activity, String adsId) {
		super(activity);
	}

	public void setMaxWidth(int maxWidth) {
		mMaxWidth = maxWidth;
	}

	public void setMaxHeight(int maxHeight) {
		mMaxHeight = maxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(limit(widthMeasureSpec, mMaxWidth), limit(heightMeasureSpec, mMaxHeight));
	}

	private static int limit(int measureSpec, int max) {
		if (max <= 0) {
			return measureSpec;
		}
		int mode = MeasureSpec.getMode(measureSpec);
		if (mode == MeasureSpec.UNSPECIFIED) {
			return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
		}
		return MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(measureSpec), max), mode);
	}
}
