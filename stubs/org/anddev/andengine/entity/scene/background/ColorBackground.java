// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.scene.background;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

/** A clear colour; nothing is drawn, so the colour is not kept. */
public class ColorBackground implements IBackground {
	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
	}

	@Override
	public void onDraw(final GL10 pGL, final Camera pCamera) {
	}
}
