// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Moves a shape after its body: after each physics step the shape's centre is put at the body's position
// (metres x 32 px); its rotation and velocities follow the body's when asked.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.anddev.andengine.util.MathUtils;

public class PhysicsConnector {
	private final IShape mShape;
	private final Body mBody;
	private final boolean mUpdatePosition;
	private final boolean mUpdateRotation;
	private final boolean mUpdateLinearVelocity;
	private final boolean mUpdateAngularVelocity;

	public PhysicsConnector(final IShape pShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation, final boolean pUpdateLinearVelocity, final boolean pUpdateAngularVelocity) {
		this.mShape = pShape;
		this.mBody = pBody;
		this.mUpdatePosition = pUpdatePosition;
		this.mUpdateRotation = pUpdateRotation;
		this.mUpdateLinearVelocity = pUpdateLinearVelocity;
		this.mUpdateAngularVelocity = pUpdateAngularVelocity;
	}

	public IShape getShape() {
		return this.mShape;
	}

	public Body getBody() {
		return this.mBody;
	}

	void onUpdate() {
		// The ratio is fixed at 32 here. AndEngine also offers a constructor that takes another
		// pixel-to-metre ratio.
		final float ratio = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		if(this.mUpdatePosition) {
			final Vector2 position = this.mBody.getPosition();
			this.mShape.setPosition(position.x * ratio - this.mShape.getWidth() / 2, position.y * ratio - this.mShape.getHeight() / 2);
		}
		if(this.mUpdateRotation) {
			this.mShape.setRotation(MathUtils.radToDeg(this.mBody.getAngle()));
		}
		if(this.mUpdateLinearVelocity) {
			final Vector2 velocity = this.mBody.getLinearVelocity();
			this.mShape.setVelocity(velocity.x * ratio, velocity.y * ratio);
		}
		if(this.mUpdateAngularVelocity) {
			this.mShape.setAngularVelocity(MathUtils.radToDeg(this.mBody.getAngularVelocity()));
		}
	}
}
