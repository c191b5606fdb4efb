// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.IShape;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
	private static final long serialVersionUID = 1L;

	PhysicsConnectorManager() {
	}

	/** The connector of this shape, or null. */
	public PhysicsConnector findPhysicsConnectorByShape(final IShape pShape) {
		for(int i = 0; i < this.size(); i++) {
			final PhysicsConnector physicsConnector = this.get(i);
			if(physicsConnector.getShape() == pShape) {
				return physicsConnector;
			}
		}
		return null;
	}

	void onUpdate() {
		for(int i = 0; i < this.size(); i++) {
			this.get(i).onUpdate();
		}
	}
}
