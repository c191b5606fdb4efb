/*
 * A fixed-capacity layer whose draw saves and restores the OpenGL matrix around the normal layer
 * drawing, so transforms applied inside do not reach later drawing; setTranslateDistance stores
 * each step and adds it to a running total.
 */
package com.nordelio.games.common;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.layer.FixedCapacityLayer;

public class MovingLayer extends FixedCapacityLayer {
	private float mBasicDistance = 0;
	private float mTranslateDistance = 0;
	private float mLastTranslateDistance = 0;

	// 上一次改变的时间
	private long time = 0;
	
	public MovingLayer(final int pCapacity) {
		super(pCapacity);
	}

	public void setTranslateDistance(float pDistance) {
		this.mTranslateDistance = pDistance;
		this.mBasicDistance += this.mTranslateDistance;
	}

	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		pGL.glPushMatrix();

		super.onManagedDraw(pGL, pCamera);
		
		pGL.glPopMatrix();
	}
}
