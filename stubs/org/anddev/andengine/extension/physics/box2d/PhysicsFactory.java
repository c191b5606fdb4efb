// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.FixtureDef;

public class PhysicsFactory {
	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}
}
