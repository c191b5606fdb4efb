/*
 * Builds Box2D bodies that match AndEngine shapes, as a box or a circle, dividing pixel sizes and
 * positions by a fixed 32 pixels per meter. Each body starts at the shape's scene center with the
 * shape's velocities, and takes one fixture made from the caller's FixtureDef, whose shape field
 * is overwritten.
 */
package com.nordelio.games.entity;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.util.MathUtils;

public class Utils {

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld,
			final Shape pShape,final float with , final float height, final BodyDef.BodyType pBodyType,
			final FixtureDef pFixtureDef) {
		final BodyDef boxBodyDef = new BodyDef();
		boxBodyDef.type = pBodyType;

		// e.g. a shape centered at 320 by 160 pixels gets a body at 10 by 5 meters.
		boxBodyDef.position.x = pShape.getSceneCenterCoordinates()[0]
				/ 32f;
		boxBodyDef.position.y = pShape.getSceneCenterCoordinates()[1]
				/ 32f;

		boxBodyDef.linearVelocity.set(pShape.getVelocityX(),
				pShape.getVelocityY());
		boxBodyDef.angularVelocity = pShape.getAngularVelocity();

		final Body boxBody = pPhysicsWorld.createBody(boxBodyDef);

		final PolygonShape boxPoly = new PolygonShape();

		// Box2D wants half extents, e.g. a 64-pixel width gives 1 meter.
		final float halfWidth =  with * 0.5f/ 32f;
		final float halfHeight = height * 0.5f / 32f;

		boxPoly.setAsBox(halfWidth, halfHeight);

		pFixtureDef.shape = boxPoly;

		boxBody.createFixture(pFixtureDef);
		
		// Box2D copies the shape into the fixture, so the native polygon can be freed right after.
		boxPoly.dispose();

		// Keeps the position and applies the shape's rotation, converted from degrees to radians.
		boxBody.setTransform(boxBody.getWorldCenter(),
				MathUtils.degToRad(pShape.getRotation()));

		return boxBody;
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld,
			final Shape pShape,final float mradius, final BodyDef.BodyType pBodyType,
			final FixtureDef pFixtureDef, final float pPixelToMeterRatio) {
		final BodyDef circleBodyDef = new BodyDef();
		circleBodyDef.type = pBodyType;

		circleBodyDef.position.x = pShape.getSceneCenterCoordinates()[0]
				/ 32f;
		circleBodyDef.position.y = pShape.getSceneCenterCoordinates()[1]
				/ 32f;
		circleBodyDef.angle = MathUtils.degToRad(pShape.getRotation());

		circleBodyDef.linearVelocity.set(pShape.getVelocityX(),
				pShape.getVelocityY());
		circleBodyDef.angularVelocity = pShape.getAngularVelocity();

		final Body circleBody = pPhysicsWorld.createBody(circleBodyDef);

		final CircleShape circlePoly = new CircleShape();
		pFixtureDef.shape = circlePoly;
		
		// mradius is read as a diameter in pixels, e.g. 64 gives a 1-meter radius.
		final float radius = 0.5f * mradius / 32f;
		circlePoly.setRadius(radius);

		circleBody.createFixture(pFixtureDef);

		circlePoly.dispose();

		return circleBody;
	}
}
