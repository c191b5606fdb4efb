// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Position (top left), size, scale and rotation (each around its own centre, by default the middle),
 * colour, velocity and modifiers. Nothing is drawn.
 */
public abstract class Shape extends Entity implements IShape {
	private float mX;
	private float mY;
	private float mWidth;
	private float mHeight;

	private float mRotation = 0;
	private float mRotationCenterX;
	private float mRotationCenterY;

	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;

	private float mRed = 1;
	private float mGreen = 1;
	private float mBlue = 1;
	private float mAlpha = 1;

	private float mVelocityX = 0;
	private float mVelocityY = 0;
	private float mAngularVelocity = 0;
	private boolean mUpdatePhysics = true;

	private final ArrayList<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mRotationCenterX = pWidth * 0.5f;
		this.mRotationCenterY = pHeight * 0.5f;
		this.mScaleCenterX = this.mRotationCenterX;
		this.mScaleCenterY = this.mRotationCenterY;
	}

	// Position and size

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public void setPosition(final IShape pOtherShape) {
		this.setPosition(pOtherShape.getX(), pOtherShape.getY());
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	@Override
	public float getWidthScaled() {
		return this.mWidth * this.mScaleX;
	}

	@Override
	public float getHeightScaled() {
		return this.mHeight * this.mScaleY;
	}

	// Rotation and scale

	@Override
	public float getRotation() {
		return this.mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	@Override
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	@Override
	public float getScaleX() {
		return this.mScaleX;
	}

	@Override
	public float getScaleY() {
		return this.mScaleY;
	}

	@Override
	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	@Override
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	// Colour

	@Override
	public float getRed() {
		return this.mRed;
	}

	@Override
	public float getGreen() {
		return this.mGreen;
	}

	@Override
	public float getBlue() {
		return this.mBlue;
	}

	@Override
	public float getAlpha() {
		return this.mAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	/** Nothing is drawn, so blending has no effect. */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	// Velocity

	@Override
	public float getVelocityX() {
		return this.mVelocityX;
	}

	@Override
	public float getVelocityY() {
		return this.mVelocityY;
	}

	@Override
	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	@Override
	public void setVelocityX(final float pVelocityX) {
		this.mVelocityX = pVelocityX;
	}

	@Override
	public void setVelocityY(final float pVelocityY) {
		this.mVelocityY = pVelocityY;
	}

	@Override
	public float getAngularVelocity() {
		return this.mAngularVelocity;
	}

	@Override
	public void setAngularVelocity(final float pAngularVelocity) {
		this.mAngularVelocity = pAngularVelocity;
	}

	@Override
	public boolean isUpdatePhysics() {
		return this.mUpdatePhysics;
	}

	@Override
	public void setUpdatePhysics(final boolean pUpdatePhysics) {
		this.mUpdatePhysics = pUpdatePhysics;
	}

	// Modifiers

	@Override
	public void addShapeModifier(final IShapeModifier pShapeModifier) {
		this.mShapeModifiers.add(pShapeModifier);
	}

	@Override
	public boolean removeShapeModifier(final IShapeModifier pShapeModifier) {
		return this.mShapeModifiers.remove(pShapeModifier);
	}

	/** Drops all modifiers without calling their listeners. */
	@Override
	public void clearShapeModifiers() {
		this.mShapeModifiers.clear();
	}

	// Coordinates: local (0,0 = top left, unscaled, unrotated) to scene and back

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(this.mWidth * 0.5f, this.mHeight * 0.5f);
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		float x = (pX - this.mScaleCenterX) * this.mScaleX + this.mScaleCenterX;
		float y = (pY - this.mScaleCenterY) * this.mScaleY + this.mScaleCenterY;
		if(this.mRotation != 0) {
			final double rad = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(rad);
			final float sin = (float) Math.sin(rad);
			final float dx = x - this.mRotationCenterX;
			final float dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dx * cos - dy * sin;
			y = this.mRotationCenterY + dx * sin + dy * cos;
		}
		return new float[] { this.mX + x, this.mY + y };
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		float x = pX - this.mX;
		float y = pY - this.mY;
		if(this.mRotation != 0) {
			final double rad = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(rad);
			final float sin = (float) Math.sin(rad);
			final float dx = x - this.mRotationCenterX;
			final float dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dx * cos + dy * sin;
			y = this.mRotationCenterY - dx * sin + dy * cos;
		}
		x = (x - this.mScaleCenterX) / this.mScaleX + this.mScaleCenterX;
		y = (y - this.mScaleCenterY) / this.mScaleY + this.mScaleCenterY;
		return new float[] { x, y };
	}

	/** Hit test against the scaled and rotated bounds; visibility is not looked at. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	// Update and draw

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if(this.mUpdatePhysics) {
			this.mX += this.mVelocityX * pSecondsElapsed;
			this.mY += this.mVelocityY * pSecondsElapsed;
			this.mRotation += this.mAngularVelocity * pSecondsElapsed;
		}
		if(!this.mShapeModifiers.isEmpty()) {
			// A listener may add, remove or clear modifiers: work on a copy and skip ones no longer here.
			for(final IShapeModifier modifier : new ArrayList<IShapeModifier>(this.mShapeModifiers)) {
				if(!this.mShapeModifiers.contains(modifier)) {
					continue;
				}
				modifier.onUpdate(pSecondsElapsed, this);
				if(modifier.isFinished()) {
					this.mShapeModifiers.remove(modifier);
				}
			}
		}
	}

	/**
	 * Left empty, unlike AndEngine's Shape, which applies its position, rotation and scale to the
	 * OpenGL matrix and draws its vertices here.
	 */
	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
	}
}
