/*
 * Robolectric tests for the ad banner's place in the activity's view tree. One checks that the
 * banner sits at the bottom of the layout holding the render view, with the game view shortened to
 * leave it room, and that after an ads-off purchase and a pause and resume the banner is hidden
 * and the game view fills the layout. The other seeds an ads log on the SD card before the start
 * and expects no banner at all. find walks the view tree depth-first, and each test resets in
 * finally the static switches its run changes, so later tests start from the defaults.
 */
package com.nordelio.games.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adview.AdViewLayout;
import com.nordelio.games.GameDriver;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.res.ShopConst;
import com.nordelio.games.common.store.data.PersonalPannier;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.PortConst;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void bannerSitsUnderTheGameViewUntilAnAdsOffPurchase() {
		final GameDriver driver = GameDriver.startToMainMenu();
		// The render surface is found under the content view; its parent is the layout where the
		// banner must also sit.
		final View surface = find(driver.activity.findViewById(android.R.id.content), RenderSurfaceView.class);
		final ViewGroup layout = (ViewGroup) surface.getParent();
		final View banner = find(layout, AdViewLayout.class);
		assertNotNull(banner);
		assertSame(layout, banner.getParent());
		assertEquals(View.VISIBLE, banner.getVisibility());
		// getRules is indexed by rule; TRUE at ALIGN_PARENT_BOTTOM pins the banner to the bottom,
		// and the next line checks its bottom edge meets the layout's height.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(layout.getHeight(), banner.getBottom());
		// the game view leaves the banner its room: the height the game takes as its screen
		assertEquals(430, surface.getHeight());
		assertEquals(430, (int) CommonConst.GAME_SCREEN_HEIGHT);

		// the ads-off purchase as the store leaves it: the prop in the pannier and the flag
		final PersonalPannier prop = pannier(ShopConst.PropInfo[3][0]);
		try {
			prop.setProduct_count(1);
			CommonConst.FOREVER_CLEAR_ADS_DEFAUT = 0xFFFFFFFFFFFFFFFFL;
			// A pause and resume makes the activity apply the purchase; run(100) gives it frames
			// to do so.
			driver.controller.pause().resume();
			driver.run(100);

			assertNotEquals(View.VISIBLE, banner.getVisibility());
			assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, surface.getLayoutParams().height);
			assertEquals(layout.getHeight(), surface.getHeight());
			// The resume used up the one count the test set.
			assertEquals(0, prop.getProduct_count());
		} finally {
			// The statics are restored even when an assertion fails, so the flag and the banner
			// switch do not carry into other tests.
			CommonConst.FOREVER_CLEAR_ADS_DEFAUT = 0;
			CommonConst.ENABLE_SHOW_ADVIEW = false;
		}
	}

	@Test
	public void adsSwitchedOffInTheAdsLogShowNoBanner() throws Exception {
		// The log is written before startToMainMenu because the game reads it as it starts.
		final File file = new File(Environment.getExternalStorageDirectory(), TablePath.T_LOG_PATH + "AdsInfo.txt");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "05;dungeonsadventure;1\n".getBytes("UTF-8"));
		try {
			final GameDriver driver = GameDriver.startToMainMenu();
			assertNull(find(driver.activity.findViewById(android.R.id.content), AdViewLayout.class));
			assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
					find(driver.activity.findViewById(android.R.id.content), RenderSurfaceView.class).getLayoutParams().height);
		} finally {
			// Reset to true so the switch-off caused by this log does not carry into other tests.
			PortConst.enableAds = true;
		}
	}

	private static PersonalPannier pannier(final String pId) {
		for(final PersonalPannier prop : F2FGameActivity.getTableLoad().getmPersonalPannierTable().getPersonalPannierList()) {
			if(prop.getId().equals(pId)) {
				return prop;
			}
		}
		// A missing row fails the test and names the id that was looked for.
		throw new AssertionError("no pannier row " + pId);
	}

	/**
	 * Depth-first over the children in order; returns the first view of the class, pView itself
	 * included, or null if none.
	 */
	private static View find(final View pView, final Class<?> pClass) {
		if(pClass.isInstance(pView)) {
			return pView;
		}
		if(pView instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) pView;
			for(int i = 0; i < group.getChildCount(); i++) {
				final View found = find(group.getChildAt(i), pClass);
				if(found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
