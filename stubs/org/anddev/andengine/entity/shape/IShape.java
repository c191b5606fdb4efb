// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

/** A positioned, sized entity that can be scaled, rotated, coloured, moved by velocity and modified over time. */
public interface IShape extends IEntity, ITouchArea {
	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);

	public void setPosition(final IShape pOtherShape);

	public float getWidth();

	public float getHeight();

	public float getWidthScaled();

	public float getHeightScaled();

	public float getRotation();

	public void setRotation(final float pRotation);

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY);

	public float getScaleX();

	public float getScaleY();

	public void setScale(final float pScale);

	public void setScale(final float pScaleX, final float pScaleY);

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY);

	public float getRed();

	public float getGreen();

	public float getBlue();

	public float getAlpha();

	public void setAlpha(final float pAlpha);

	public void setColor(final float pRed, final float pGreen, final float pBlue);

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha);

	public float getVelocityX();

	public float getVelocityY();

	public void setVelocity(final float pVelocityX, final float pVelocityY);

	public void setVelocityX(final float pVelocityX);

	public void setVelocityY(final float pVelocityY);

	public float getAngularVelocity();

	public void setAngularVelocity(final float pAngularVelocity);

	public boolean isUpdatePhysics();

	public void setUpdatePhysics(final boolean pUpdatePhysics);

	public void addShapeModifier(final IShapeModifier pShapeModifier);

	public boolean removeShapeModifier(final IShapeModifier pShapeModifier);

	public void clearShapeModifiers();

	/** The shape's centre in scene coordinates. */
	public float[] getSceneCenterCoordinates();

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY);
}
