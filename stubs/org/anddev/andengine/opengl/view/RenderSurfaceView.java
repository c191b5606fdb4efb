// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/** A plain View (nothing is rendered) that tells the engine its size and hands it its touches. */
public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setEGLConfigChooser(final boolean pNeedDepth) {
	}

	public void setRenderer(final Engine pEngine) {
		this.mEngine = pEngine;
		pEngine.setSurfaceSize(this.getWidth(), this.getHeight());
	}

	@Override
	protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		if(this.mEngine != null) {
			this.mEngine.setSurfaceSize(pWidth, pHeight);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		if(this.mEngine == null) {
			return super.onTouchEvent(pMotionEvent);
		}
		return this.mEngine.onTouch(this, pMotionEvent);
	}
}
