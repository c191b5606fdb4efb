// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

/** Anything a layer holds: shapes and layers themselves. */
public interface IEntity {
	public boolean isVisible();

	public void setVisible(final boolean pVisible);

	public int getZIndex();

	public void setZIndex(final int pZIndex);

	public void onDraw(final GL10 pGL, final Camera pCamera);

	public void onUpdate(final float pSecondsElapsed);
}
