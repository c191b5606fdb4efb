// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

/** A camera scene the camera updates, draws on top and asks first about touches (see Camera.setHUD). */
public class HUD extends CameraScene {
	public HUD(final int pLayerCount) {
		super(pLayerCount, null);
	}
}
