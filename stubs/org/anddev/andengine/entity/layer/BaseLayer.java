// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;

public abstract class BaseLayer extends Entity implements ILayer {
	private final ArrayList<IEntity> mEntities = new ArrayList<IEntity>();
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();

	@Override
	public void addEntity(final IEntity pEntity) {
		this.mEntities.add(pEntity);
	}

	@Override
	public boolean removeEntity(final IEntity pEntity) {
		return this.mEntities.remove(pEntity);
	}

	@Override
	public IEntity getEntity(final int pIndex) {
		return this.mEntities.get(pIndex);
	}

	@Override
	public int getEntityCount() {
		return this.mEntities.size();
	}

	@Override
	public void clear() {
		this.mEntities.clear();
	}

	@Override
	public void sortEntities() {
		Collections.sort(this.mEntities, new Comparator<IEntity>() {
			@Override
			public int compare(final IEntity pA, final IEntity pB) {
				return Integer.compare(pA.getZIndex(), pB.getZIndex());
			}
		});
	}

	@Override
	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	@Override
	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	@Override
	public ArrayList<ITouchArea> getTouchAreas() {
		return this.mTouchAreas;
	}

	// Copies, so entities may be added or removed from inside their own callbacks.
	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		for(final IEntity entity : new ArrayList<IEntity>(this.mEntities)) {
			entity.onDraw(pGL, pCamera);
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for(final IEntity entity : new ArrayList<IEntity>(this.mEntities)) {
			entity.onUpdate(pSecondsElapsed);
		}
	}
}
