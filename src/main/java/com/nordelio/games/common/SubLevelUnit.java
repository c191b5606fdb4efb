/*
 * Builds and toggles the sprites for one sub-level tile: a one- or two-digit level number, a row
 * of star sprites and a centered text caption, each owned by an inner entity that adds its sprites
 * to a given scene layer. SubLevelUnit holds one reference to each entity kind, created through
 * the setm methods. Each entity's add method must run after construction, since its disable and
 * enable only touch sprites it has already created. The outer disable and enable forward to
 * whichever entities exist and change visibility without removing anything from the scene.
 */
package com.nordelio.games.common;

import com.nordelio.games.res.PortConst;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SubLevelUnit
{
	public class NumberEntity
	{
		/**
		 * Slot 0 holds the tens digit, or the only digit; slot 1 stays null for single-digit
		 * numbers.
		 */
		public Sprite[] mLevelIndexUnit = new Sprite[2];
		
		private float mStartX;
		private float mStartY;
		private int mLevelIndex;
		private int mLayer;
		private Scene mScene;
		private TextureRegion[] mTRLevelIndex;
		
		/**
		 * pTRNumbers is indexed by digit value, so it needs regions for 0 to 9; pLevelIndex is
		 * zero-based and is shown plus one.
		 */
		public NumberEntity(int pLevelIndex, Scene pScene, int pLayer, float pStartX, float pStartY, TextureRegion[] pTRNumbers)
		{
			mStartX = pStartX;
			mStartY = pStartY;
			mLevelIndex = pLevelIndex;
			mLayer = pLayer;
			mScene = pScene;
			mTRLevelIndex = pTRNumbers;
		}
		
		public void addLevelIndex()
		{
			// Example: index 11 shows 12, giving gewei 2 and shiwei 1; index 8 shows 9, giving
			// shiwei 0 and the single-digit branch.
			int gewei = (mLevelIndex + 1) % 10;
			int shiwei = (mLevelIndex + 1) / 10;
			
			if(shiwei > 0)
			{
				// width sums both scaled digit widths plus a scaled 5-unit gap so the pair can be
				// centered on mStartX; the tens digit's height lifts both sprites by three
				// quarters of it.
				float width = mTRLevelIndex[shiwei].getWidth() * CommonConst.RALE_SAMALL_VALUE;
				float height = mTRLevelIndex[shiwei].getHeight() * CommonConst.RALE_SAMALL_VALUE;

				width += 5 * CommonConst.RALE_SAMALL_VALUE;
				width += mTRLevelIndex[gewei].getWidth() * CommonConst.RALE_SAMALL_VALUE;

				mLevelIndexUnit[0] = new Sprite(mStartX - width / 2, mStartY - 3 * height / 4,
												mTRLevelIndex[shiwei].getWidth() * CommonConst.RALE_SAMALL_VALUE, mTRLevelIndex[shiwei].getHeight() * CommonConst.RALE_SAMALL_VALUE, mTRLevelIndex[shiwei].clone());
				// The units digit starts right after the tens digit's scaled width plus the same
				// scaled 5-unit gap used in the total width.
				mLevelIndexUnit[1] = new Sprite(mLevelIndexUnit[0].getX() + (mTRLevelIndex[shiwei].getWidth() + 5) * CommonConst.RALE_SAMALL_VALUE, mStartY - 3 * height / 4,
												mTRLevelIndex[gewei].getWidth() * CommonConst.RALE_SAMALL_VALUE, mTRLevelIndex[gewei].getHeight() * CommonConst.RALE_SAMALL_VALUE, mTRLevelIndex[gewei].clone());

				mScene.getLayer(mLayer).addEntity(mLevelIndexUnit[0]);
				mScene.getLayer(mLayer).addEntity(mLevelIndexUnit[1]);
			}
			else
			{
				// With shiwei at 0, the centering offsets here come from the digit-0 region, while
				// the sprite itself uses the units digit's region and size.
				float width = mTRLevelIndex[shiwei].getWidth() * CommonConst.RALE_SAMALL_VALUE;
				float height = mTRLevelIndex[shiwei].getHeight() * CommonConst.RALE_SAMALL_VALUE;
				
				mLevelIndexUnit[0] = new Sprite(mStartX - width / 2, mStartY - 3 * height / 4,
												mTRLevelIndex[gewei].getWidth() * CommonConst.RALE_SAMALL_VALUE, mTRLevelIndex[gewei].getHeight() * CommonConst.RALE_SAMALL_VALUE, mTRLevelIndex[gewei].clone());
				
				mScene.getLayer(mLayer).addEntity(mLevelIndexUnit[0]);
			}
			
			// When custom sub-levels are on, every subLevelArrawCount-th shown number is tinted;
			// with a count of 5, index 4 (shown as 5) is tinted, and index 0 is never tinted.
			if(PortConst.enableCustomSubLevel && mLevelIndex != 0 && (mLevelIndex + 1) % PortConst.subLevelArrawCount == 0)
			{
				if(mLevelIndexUnit[0] != null)
				{
					mLevelIndexUnit[0].setColor(1.0f, 0.7372549f, 0.18431373f);
				}
				
				if(mLevelIndexUnit[1] != null)
				{
					mLevelIndexUnit[1].setColor(1.0f, 0.7372549f, 0.18431373f);
				}
			}
		}
		
		/**
		 * Only hides the sprites, which stay attached to the layer; before addLevelIndex both
		 * slots are null and this does nothing.
		 */
		public void disable()
		{
			if(mLevelIndexUnit[0] != null)
			{
				mLevelIndexUnit[0].setVisible(false);
			}
			
			if(mLevelIndexUnit[1] != null)
			{
				mLevelIndexUnit[1].setVisible(false);
			}
		}
		
		public void enable()
		{
			if(mLevelIndexUnit[0] != null)
			{
				mLevelIndexUnit[0].setVisible(true);
			}
			
			if(mLevelIndexUnit[1] != null)
			{
				mLevelIndexUnit[1].setVisible(true);
			}
		}
		
		/**
		 * A grey, half-alpha tint that replaces any highlight color set in addLevelIndex if called
		 * afterwards.
		 */
		public void setColorDisable()
		{
			if(mLevelIndexUnit[0] != null)
			{
				mLevelIndexUnit[0].setColor(0.5f, 0.5f, 0.5f, 0.5f);
			}
			
			if(mLevelIndexUnit[1] != null)
			{
				mLevelIndexUnit[1].setColor(0.5f, 0.5f, 0.5f, 0.5f);
			}
		}
		
	}
	
	public class StarEntity
	{
		/**
		 * The first mStarLightCount stars use the lit region and the rest grey; a light count at
		 * or above STAR_NUM lights all of them.
		 */
		private int mStarCount = CommonConst.STAR_NUM;
		private int mStarLightCount = 3;
		private Sprite[] mSpriteStars = new Sprite[CommonConst.STAR_NUM];
		private float mStartX;
		private float mStartY;
		private TextureRegion mTRStarLight;
		private TextureRegion mTRStarGray;
		private int mLayer;
		private Scene mScene;
		
		public StarEntity(int pStarLightCount, Scene pScene, int pLayer, float pStartX, float pStartY, TextureRegion pTRStarLight, TextureRegion pTRStarGray)
		{
			mStartX = pStartX;
			mStartY = pStartY;
			
			mStarLightCount = pStarLightCount;
			mTRStarLight = pTRStarLight;
			mTRStarGray = pTRStarGray;
			
			mLayer = pLayer;
			mScene = pScene;
		}
		
		/**
		 * Lays the stars out left to right on one row starting at mStartX, mStartY.
		 */
		public void addStars()
		{
			float starDistance = 2f;
			float pX = mStartX;
			float pY = mStartY;
			
			for(int i=0;i<mStarCount;i++)
			{
				TextureRegion pTRStar;
				
				if(i < mStarLightCount)
				{
					pTRStar = mTRStarLight;
				}
				else
				{
					pTRStar = mTRStarGray;
				}
				
				mSpriteStars[i] = new Sprite(pX, pY,
						pTRStar.getWidth() * CommonConst.RALE_SAMALL_VALUE * CommonConst.RALE_SMALL_STAR, pTRStar.getHeight() * CommonConst.RALE_SAMALL_VALUE * CommonConst.RALE_SMALL_STAR,
						pTRStar.clone());
				
				// Sprites are always created but only attached to the layer when
				// PortConst.isStarLevel is set; enable and disable still change their visibility
				// either way.
				if(PortConst.isStarLevel)
				{
					mScene.getLayer(mLayer).addEntity(mSpriteStars[i]);
				}
				
				// Steps by the star's width scaled by RALE_SMALL_STAR plus a 2-unit gap, all
				// scaled by RALE_SAMALL_VALUE, matching the sprite width set above.
				pX += (pTRStar.getWidth() * CommonConst.RALE_SMALL_STAR + starDistance) * CommonConst.RALE_SAMALL_VALUE;
			}
		}
		
		public void disable()
		{
			for(int i=0;i<mStarCount;i++)
			{
				if(mSpriteStars[i] != null)
				{
					mSpriteStars[i].setVisible(false);
				}
			}
		}
		
		public void enable()
		{
			for(int i=0;i<mStarCount;i++)
			{
				if(mSpriteStars[i] != null)
				{
					mSpriteStars[i].setVisible(true);
				}
			}
		}
	}
	
	public class ExplainEntity
	{
		private Scene mScene;
		private int mLayer;
		private String mStream;
		private Font mFont;
		private Text mText;
		private float mStartX;
		private float mStartY;
		
		private boolean mIsEnable = false;
		
		public ExplainEntity(Scene pScene, int pLayer, float pStartX, float pStartY, String pStream, Font pFont, boolean isEnable)
		{
			mScene = pScene;
			mLayer = pLayer;
			mStream = pStream;
			mFont = pFont;
			mStartX = pStartX;
			mStartY = pStartY;
			mIsEnable = isEnable;
		}
		
		/**
		 * The Text is created first so its width is known, then moved left by half of it to center
		 * it on mStartX; mStartY stays its top edge.
		 */
		public void addExplain()
		{
			mText = new Text(mStartX, mStartY, mFont, mStream);
			mText.setPosition(mStartX - mText.getWidth() / 2, mStartY);
			
			// A caption built as not enabled is drawn dim grey; this is separate from the
			// visibility set by enable and disable.
			if(!mIsEnable)
			{
				mText.setColor(0.3f, 0.3f, 0.3f);
			}
			
			mScene.getLayer(mLayer).addEntity(mText);
		}
		
		public void disable()
		{
			if(mText != null)
			{
				mText.setVisible(false);
			}
		}
		
		public void enable()
		{
			if(mText != null)
			{
				mText.setVisible(true);
			}
		}
	}
	
	public StarEntity mStarEntity;
	public NumberEntity mNumberEntity;
	public ExplainEntity mExplainEntity;
	
	public StarEntity getmStarEntity()
	{
		return mStarEntity;
	}

	public NumberEntity getmNumberEntity()
	{
		return mNumberEntity;
	}

	public ExplainEntity getmExplainEntity()
	{
		return mExplainEntity;
	}
	
	/**
	 * Each setm call replaces the held entity; sprites the old one already added stay in the
	 * scene.
	 */
	public void setmStarEntity(int pStarLightCount, Scene pScene, int pLayer, float pStartX, float pStartY, TextureRegion pTRStarLight, TextureRegion pTRStarGray)
	{
		mStarEntity = new StarEntity(pStarLightCount, pScene, pLayer, pStartX, pStartY, pTRStarLight, pTRStarGray);
	}
	
	public void setmNumberEntity(int pLevelIndex, Scene pScene, int pLayer, float pStartX, float pStartY, TextureRegion[] pTRNumbers)
	{
		mNumberEntity = new NumberEntity(pLevelIndex, pScene, pLayer, pStartX, pStartY, pTRNumbers);
	}
	
	public void setmExplainEntity(Scene pScene, int pLayer, float pStartX, float pStartY, String pStream, Font pFont, boolean isEnable)
	{
		mExplainEntity = new ExplainEntity(pScene, pLayer, pStartX, pStartY, pStream, pFont, isEnable);
	}
	
	/**
	 * Entities that were never created are skipped, so this is safe to call on a partly built
	 * unit.
	 */
	public void disable()
	{
		if(mStarEntity != null)
		{
			mStarEntity.disable();
		}
		
		if(mNumberEntity != null)
		{
			mNumberEntity.disable();
		}
		
		if(mExplainEntity != null)
		{
			mExplainEntity.disable();
		}
	}
	
	public void enable()
	{
		if(mStarEntity != null)
		{
			mStarEntity.enable();
		}
		
		if(mNumberEntity != null)
		{
			mNumberEntity.enable();
		}
		
		if(mExplainEntity != null)
		{
			mExplainEntity.enable();
		}
	}
}
