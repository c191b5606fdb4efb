// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;

/** A list of entities drawn and updated in order, with its own touch areas. */
public interface ILayer extends IEntity {
	public void addEntity(final IEntity pEntity);

	public boolean removeEntity(final IEntity pEntity);

	public IEntity getEntity(final int pIndex);

	public int getEntityCount();

	public void clear();

	/** Orders the entities by z-index (stable). */
	public void sortEntities();

	public void registerTouchArea(final ITouchArea pTouchArea);

	public boolean unregisterTouchArea(final ITouchArea pTouchArea);

	public ArrayList<ITouchArea> getTouchAreas();
}
