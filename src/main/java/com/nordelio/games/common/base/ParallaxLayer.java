/*
 * Draws a layer's entities shifted vertically by mParallaxValueY times mParallaxFactorY. When
 * mRepeatY is set, it draws them again every layerHeight until the view height is covered, giving
 * a wrapping vertical scroll. The layer height is the sum of the entities' scaled heights, raised
 * to at least the view height. The view height is the camera height unless setMMaxHeight gave a
 * positive value. Every entity must be a Shape.
 */
package com.nordelio.games.common.base;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.layer.FixedCapacityLayer;
import org.anddev.andengine.entity.shape.Shape;

public class ParallaxLayer extends FixedCapacityLayer {

	float mParallaxFactorY = 1.5f;
	Boolean mRepeatY = true;
	Boolean mShouldCull = false;
	float mParallaxValueY = 0;
	
	private float mMaxHeight = 0;
	
	
	public ParallaxLayer(int pCapacity) {
		super(pCapacity);
	}
	
	public void setParallaxValue(float delt){
		mParallaxValueY = delt;
	}
	
	public float getParallaxValue(){
		return mParallaxValueY;
	}
	
	private float getWidthScaled(){
		float ret = 0;				
		for(int i=0;i<this.getEntityCount();i++){
			// A non-Shape entity makes this cast throw.
			Shape s=(Shape)this.getEntity(i);
			if(ret<s.getWidthScaled())ret=s.getWidthScaled();
		}				
		return ret;
	}
	
	private float getHeightScaled(){
		float ret =0;
		for(int i=0;i<this.getEntityCount();i++){
			Shape s=(Shape)this.getEntity(i);
			ret+=s.getHeightScaled();
		}						
		return ret;
	}
	
	@Override
	protected void onManagedDraw(GL10 pGL,Camera pCamera){		
		pGL.glPushMatrix();
		
		float cameraWidth = pCamera.getWidth();
		float cameraHeight = (mMaxHeight <=0 ? pCamera.getHeight() : mMaxHeight);	
		
		float layerWidth = this.getWidthScaled();
		float layerHeight = this.getHeightScaled();
		
		// the repeat step is at least one screen high
		if(layerHeight <= cameraHeight){
			layerHeight = cameraHeight;
		}

		float shiftY = mParallaxValueY * mParallaxFactorY;
		
		if(this.mRepeatY){
			// Wraps the shift into (-layerHeight, 0]: a value of 250 at factor 1.5 gives 375,
			// which with a layerHeight of 300 becomes 75 and then -225.
			shiftY %= layerHeight;
			while(shiftY>0)shiftY-=layerHeight;
		}
		pGL.glTranslatef(0, shiftY, 0);
		
		super.onManagedDraw(pGL, pCamera);
		
		if(this.mRepeatY){			
			float YDraw = shiftY;
			// With shift -225, layer height 300 and view height 320, copies are drawn at -225, 75
			// and 375, and the loop stops once YDraw reaches 375.
			do{
				pGL.glTranslatef(0, layerHeight, 0);
				YDraw+=layerHeight;
				super.onManagedDraw(pGL, pCamera);
			}while(YDraw<cameraHeight);
			// Undoes the repeat translations before the pop.
			pGL.glTranslatef(0, -(YDraw-shiftY), 0);
		}
	 		
		pGL.glPopMatrix();	
	}

	public float getMMaxHeight() {
		return mMaxHeight;
	}

	public void setMMaxHeight(float maxHeight) {
		this.mMaxHeight = maxHeight;
	}

}
