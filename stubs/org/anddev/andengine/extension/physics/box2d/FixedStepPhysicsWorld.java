// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Steps the world in fixed steps of 1/stepsPerSecond, as many as the elapsed time holds.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class FixedStepPhysicsWorld extends PhysicsWorld {
	/** Float rounding of the elapsed time must not make a whole step look short. */
	private static final float STEP_TOLERANCE = 1e-6f;

	private final float mStepLength;
	private float mSecondsElapsedAccumulator;

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
		this.mStepLength = 1.0f / pStepsPerSecond;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mSecondsElapsedAccumulator += pSecondsElapsed;
		while(this.mSecondsElapsedAccumulator >= this.mStepLength - STEP_TOLERANCE) {
			this.step(this.mStepLength);
			this.mSecondsElapsedAccumulator -= this.mStepLength;
		}
		this.mPhysicsConnectorManager.onUpdate();
	}
}
