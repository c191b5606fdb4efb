// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Layers, touch areas, update handlers and an optional child scene.
 * Lists are walked over copies, so callbacks may change them (or switch scenes) safely.
 */
public class Scene extends Entity {
	private final ILayer[] mLayers;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	private Scene mChildScene;
	private boolean mChildSceneModalDraw;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	private IBackground mBackground = new ColorBackground(0, 0, 0);
	private boolean mBackgroundEnabled = true;

	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingEnabled = false;
	private ITouchArea mBoundTouchArea;

	public Scene(final int pLayerCount) {
		this.mLayers = new ILayer[pLayerCount];
		for(int i = 0; i < pLayerCount; i++) {
			this.mLayers[i] = new DynamicCapacityLayer();
		}
	}

	// Layers

	public ILayer getLayer(final int pLayerIndex) {
		return this.mLayers[pLayerIndex];
	}

	public void setLayer(final int pLayerIndex, final ILayer pLayer) {
		this.mLayers[pLayerIndex] = pLayer;
	}

	public ILayer getBottomLayer() {
		return this.mLayers[0];
	}

	public ILayer getTopLayer() {
		return this.mLayers[this.mLayers.length - 1];
	}

	// Child scene

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		this.mChildScene = pChildScene;
		this.mChildSceneModalDraw = pModalDraw;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	// Background

	public void setBackground(final IBackground pBackground) {
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	// Update handlers and touch areas

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** When enabled, an area that took a DOWN gets the following MOVE/UP first, wherever they are. */
	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		this.mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
		this.mBoundTouchArea = null;
	}

	// Update and draw

	/** Handlers, then layers, then the child scene; a modal-update child stops the first two. */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if(this.mChildScene == null || !this.mChildSceneModalUpdate) {
			for(final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
			for(final ILayer layer : this.mLayers.clone()) {
				layer.onUpdate(pSecondsElapsed);
			}
		}
		final Scene childScene = this.mChildScene;
		if(childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Draws, then calls onDrawFinsh(). */
	@Override
	public void onDraw(final GL10 pGL, final Camera pCamera) {
		super.onDraw(pGL, pCamera);
		this.onDrawFinsh();
	}

	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		final Scene childScene = this.mChildScene;
		if(childScene == null || !this.mChildSceneModalDraw) {
			if(this.mBackgroundEnabled && this.mBackground != null) {
				this.mBackground.onDraw(pGL, pCamera);
			}
			for(final ILayer layer : this.mLayers.clone()) {
				layer.onDraw(pGL, pCamera);
			}
		}
		if(childScene != null) {
			childScene.onDraw(pGL, pCamera);
		}
	}

	/** Called after every draw of this scene. */
	public void onDrawFinsh() {
	}

	// Touch

	/**
	 * Order: the bound area, the child scene (a modal-touch child ends the search), each layer's areas
	 * from layer 0 up, the scene's own areas, then the scene touch listener. An area takes the event when
	 * it contains the point and its onAreaTouched returns true.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final boolean isDown = action == TouchEvent.ACTION_DOWN;

		ITouchArea boundTouchArea = null;
		if(this.mTouchAreaBindingEnabled && !isDown) {
			boundTouchArea = this.mBoundTouchArea;
			if(action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
				this.mBoundTouchArea = null;
			}
			if(boundTouchArea != null && this.onAreaTouchEvent(pSceneTouchEvent, boundTouchArea)) {
				return true;
			}
		}

		final Scene childScene = this.mChildScene;
		if(childScene != null) {
			if(childScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			} else if(this.mChildSceneModalTouch) {
				return false;
			}
		}

		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for(final ILayer layer : this.mLayers.clone()) {
			if(this.onTouchAreasEvent(layer.getTouchAreas(), pSceneTouchEvent, x, y, isDown, boundTouchArea)) {
				return true;
			}
		}
		if(this.onTouchAreasEvent(this.mTouchAreas, pSceneTouchEvent, x, y, isDown, boundTouchArea)) {
			return true;
		}

		if(this.mOnSceneTouchListener != null) {
			return this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		return false;
	}

	private boolean onTouchAreasEvent(final ArrayList<ITouchArea> pTouchAreas, final TouchEvent pSceneTouchEvent, final float pX, final float pY, final boolean pIsDown, final ITouchArea pAlreadyAsked) {
		for(final ITouchArea touchArea : new ArrayList<ITouchArea>(pTouchAreas)) {
			if(touchArea != pAlreadyAsked && touchArea.contains(pX, pY) && this.onAreaTouchEvent(pSceneTouchEvent, touchArea)) {
				if(this.mTouchAreaBindingEnabled && pIsDown) {
					this.mBoundTouchArea = touchArea;
				}
				return true;
			}
		}
		return false;
	}

	private boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}

	public static interface ITouchArea {
		public boolean contains(final float pX, final float pY);

		/** Relative to the area's top left, with its scale and rotation undone. */
		public float[] convertSceneToLocalCoordinates(final float pX, final float pY);

		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	public static interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent);
	}
}
