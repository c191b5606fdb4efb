// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.IModifier;

public interface IShapeModifier extends IModifier<IShape> {
	public static interface IShapeModifierListener {
		public void onModifierFinished(final IModifier<IShape> pShapeModifier, final IShape pShape);
	}
}
