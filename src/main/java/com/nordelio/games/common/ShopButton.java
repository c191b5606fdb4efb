/*
 * Builds a row of touchable sprites on one scene layer: a store button, a ranking-list button, and
 * a promotion icon with a "new game" badge, plus a separate corner more-games button. Each button
 * acts only when the touch is released: it opens an activity, changes the activity status or
 * starts a promotion download, and sends an analytics event whose path ends with the caller's
 * string. The buttons are placed left to right using a running x offset, px, that grows after each
 * button. showShop must run first, because it sets mContext, enableSDCard, the sprite fields and
 * the hidden "DownLoading..." text. resetPromotion, setDownLoadInfo and showText all read these.
 * setDownLoadInfo saves the chosen promotion in a download table or a log table and may then open
 * an app store.
 */
package com.nordelio.games.common;

import android.content.Intent;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.activity.RankingListActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.loginfo.LogInfo;
import com.nordelio.games.common.loginfo.LogInfoTable;
import com.nordelio.games.common.promotion.PromotionElementEntity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.service.DownloadInfo;
import com.nordelio.games.common.service.DownloadInfoTable;
import com.nordelio.games.common.store.activity.ShopActivity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class ShopButton {
	/**
	 * Checked together with two PortConst flags in showShop, so it must be set before that call to
	 * hide the more-games button.
	 */
	public boolean enableMoreGame = true;
	
	/**
	 * Analytics path prefixes; showShop appends the caller's pGoogleAnalyStr to the matching one
	 * when a button is touched.
	 */
	public String GO_SHOP="/GoShop_From";
	public String GO_MOREGAME="/GoMoreGame_From";
	public String GO_RANKINGLIST="/GoRankingList_From";
	public String GO_PROMOTION="/GoPromotion_From/%d/";
	
	/**
	 * Set by showShop; setDownLoadInfo, writeDownLoadApkInfo and writeLogMsg all use it, so none
	 * of them may run before showShop.
	 */
	F2FGameActivity mContext;
	public BaseSprite shopSprite;
	public BaseSprite rankinglistSprite;
	/**
	 * If both promotion branches of showShop run, the second one reassigns this field and
	 * newGameSprite; resetPromotion moves whichever sprites are stored last.
	 */
	public BaseSprite promotionIconSprite;
	public BaseSprite newGameSprite;
	

	/**
	 * Turns on both promotion branches of showShop and both placements in resetPromotion.
	 */
	public boolean enableShowPromtion = false;
	/**
	 * Refreshed on each showShop call; setDownLoadInfo needs it before it records a download for
	 * channel "05".
	 */
	public boolean enableSDCard=   false;
	
	/**
	 * Used as both the width and the height of the promotion icon, and to compute its left margin.
	 */
	public int picWidth=64;
	/**
	 * Loaded on the first writeLogMsg call and reused by later calls.
	 */
	LogInfoTable logInfo = null;
	
	/**
	 * Created only in the new-promotion branch of showShop; showText shows and fades it.
	 */
	Text mtitleText= null;
	
	public void showShop(final F2FGameActivity pContext, Scene pScene,int pLayoutIndex,final String pGoogleAnalyStr) {
		mContext = pContext;
		float px = 0;
		// The SD card is checked once per showShop call, not each time a button is touched.
		enableSDCard= Utils.checkSDCardEnable();	
		// Scaled gap that is added after each button in the row.
		float interval= 15*CommonConst.RALE_SAMALL_VALUE;
		// Store button
		if(PortConst.enableStoreMode)
		{
			TextureRegion shop=	pContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.SHOP_ICON.mKey);	
			// The store button is inset by 20% of its scaled size. Example: width 80 at scale 1
			// gives px 16; after the button, px becomes 16 + 80 + 15 = 111.
			px = shop.getWidth()*0.2f *CommonConst.RALE_SAMALL_VALUE;
			float py = shop.getHeight()*0.2f *CommonConst.RALE_SAMALL_VALUE;
			shopSprite = new BaseSprite(px,py,CommonConst.RALE_SAMALL_VALUE, shop, false) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// Only ACTION_UP acts, but returning true also consumes the down and move
					// events so they reach nothing underneath.
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						pContext.startActivity(new Intent(pContext, ShopActivity.class));
						Utils.writeCommonGoogleAnalytics(pContext,"GoShop", GO_SHOP+pGoogleAnalyStr);
					}
					return true;
				}
			};
			px+=shop.getWidth()*CommonConst.RALE_SAMALL_VALUE+interval;
			// Registering the touch area is what makes onAreaTouched fire; adding the entity only
			// draws the sprite.
			pScene.registerTouchArea(shopSprite);
			pScene.getLayer(pLayoutIndex).addEntity(shopSprite);
		}
		
		// More games button, placed independently of the row
		if(PortConst.enableMoreGame&&PortConst.enableShowMoreGameIcon&&enableMoreGame)
		{
			TiledTextureRegion moregame = pContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.MOREGAME_ICON.mKey);
			 // The more-games button is not part of the row, so px is left unchanged here.
			 float morePx = 0*CommonConst.RALE_SAMALL_VALUE;
			 // The default position puts the button's bottom edge on the bottom of the camera, in
			 // the left corner.
			 float py = CommonConst.CAMERA_HEIGHT - moregame.getTileHeight() * CommonConst.RALE_SAMALL_VALUE- 0*CommonConst.RALE_SAMALL_VALUE;
			BaseAnimatedSprite moregameSprite = new BaseAnimatedSprite(morePx,py, CommonConst.RALE_SAMALL_VALUE, moregame, false){
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
					{
						// The status changes only when PortConst.enableMoreGame is also set.
						unloadResouce(pContext);
						Utils.writeCommonGoogleAnalytics(pContext,"GoMoreGame", GO_MOREGAME+pGoogleAnalyStr);
					}
					return true;
				}};
		
			// Outside the main menu the button moves to the top-right corner and shows tile 1; in
			// the main menu it keeps the bottom-left corner and tile 0. setPosition below applies
			// the chosen corner.
			if(pContext.mState!= F2FGameActivity.Status.MAINMENU) {
				morePx = CommonConst.CAMERA_WIDTH - moregame.getTileWidth() * CommonConst.RALE_SAMALL_VALUE- 0*CommonConst.RALE_SAMALL_VALUE;
				py = 0*CommonConst.RALE_SAMALL_VALUE;
				moregameSprite.setCurrentTileIndex(1);
			}
			else
			{
				moregameSprite.setCurrentTileIndex(0);
			}
			moregameSprite.setPosition(morePx, py);
			pScene.registerTouchArea(moregameSprite);
			pScene.getLayer(pLayoutIndex).addEntity(moregameSprite);
		}
		if(Const.enableRankingList){// Ranking list button
			TextureRegion rankinglist=	pContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_RANKINGLIST.mKey);	
			// Offset from px by 20% of its own scaled width. Example: px 111 and width 80 at scale
			// 1 give 127; if the store is disabled, px is still 0 and this gives 16.
			float rankPx = px + rankinglist.getWidth()*0.2f * CommonConst.RALE_SAMALL_VALUE;
			float py = rankinglist.getHeight()*0.2f *CommonConst.RALE_SAMALL_VALUE;
			rankinglistSprite = new BaseSprite(rankPx,py,CommonConst.RALE_SAMALL_VALUE, rankinglist, false) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						Intent intent = new Intent(pContext,RankingListActivity.class);
						pContext.startActivity(intent);
						Utils.writeCommonGoogleAnalytics(pContext,"GoRankingList", GO_RANKINGLIST+pGoogleAnalyStr);
					}
					return true;
				}
			};
			px+= rankinglist.getWidth()*CommonConst.RALE_SAMALL_VALUE+interval;
			pScene.registerTouchArea(rankinglistSprite);
			pScene.getLayer(pLayoutIndex).addEntity(rankinglistSprite);
		}
		// Promotion icon and "new game" badge
		if(PortConst.showPromtionIcon&&enableShowPromtion){
			TextureRegion icon=	pContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_ICON.mKey);	
			// If the texture is missing, the icon is skipped and px does not advance, but the
			// badge is still placed.
			if(icon!=null){
				float iconPx = px + picWidth*0.2f * CommonConst.RALE_SAMALL_VALUE;
				float py = picWidth*0.2f *CommonConst.RALE_SAMALL_VALUE;
				promotionIconSprite = new BaseSprite(iconPx,py,picWidth,picWidth, CommonConst.RALE_SAMALL_VALUE, icon, false) {
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
							// Downloads the entry at promotionHandler.mGamePromotionIndex; the
							// analytics path uses the packageName of that same entry.
							pContext.promotionHandler.downLoadGameApk(pContext.promotionHandler.mGamePromotionIndex,pContext);
							Utils.writeCommonGoogleAnalytics(pContext,"GoPromotion", "/Promotion"+"/"+pContext.promotionHandler.promationInfo.get(pContext.promotionHandler.mGamePromotionIndex).packageName+"/FROM"+pGoogleAnalyStr);
						}
						return true;
					}
				};
				// Uses the sprite's own width, which is based on picWidth, not on the texture
				// size.
				px += promotionIconSprite.getWidth()+interval;
				pScene.registerTouchArea(promotionIconSprite);
				pScene.getLayer(pLayoutIndex).addEntity(promotionIconSprite);
			}
			
			TextureRegion newGame =	pContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.NEW_GAME.mKey);	
			
			if(newGame!=null){
				// px minus interval is the icon's right edge, so the badge starts exactly where
				// the icon ends.
				float newGamePx = px - interval;
				float py = newGame.getHeight()*0.2f *CommonConst.RALE_SAMALL_VALUE;
				newGameSprite = new BaseSprite(newGamePx,py,CommonConst.RALE_SAMALL_VALUE, newGame, false) {
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
							pContext.promotionHandler.downLoadGameApk(pContext.promotionHandler.mGamePromotionIndex,pContext);
							Utils.writeCommonGoogleAnalytics(pContext,"Promotion", "/Promotion"+"/"+pContext.promotionHandler.promationInfo.get(pContext.promotionHandler.mGamePromotionIndex).packageName+"/FROM"+pGoogleAnalyStr);
						}
						return true;
					}
				};
				px += (newGameSprite.getWidth()+interval);
				pScene.registerTouchArea(newGameSprite);
				pScene.getLayer(pLayoutIndex).addEntity(newGameSprite);
			}
		}
		// New promotion: icon and badge start a download
		if(PortConst.enableNewPomotion&&enableShowPromtion){
		
			// In this branch the icon and badge route through setDownLoadInfo with
			// Const.newPromotionIndex, and the download text is created here.
			BaseFont titleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DOWNLOAD_CONTEXT.mKey);
			mtitleText = new Text(0,0,titleFont, "DownLoading...");
			// The text is centered horizontally using its measured width, so it has to exist
			// before it is positioned.
			mtitleText.setPosition((CommonConst.CAMERA_WIDTH - mtitleText.getWidth())*0.5f, 25);
			// Stays hidden until showText runs.
			mtitleText.setVisible(false);
			mtitleText.setColor(0, 1, 0);
			pScene.getLayer(pLayoutIndex).addEntity(mtitleText);
				
			TextureRegion icon=	pContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_ICON.mKey);	
			if(icon!=null){
				float iconPx = px + picWidth*0.2f * CommonConst.RALE_SAMALL_VALUE;
				float py = picWidth*0.2f *CommonConst.RALE_SAMALL_VALUE;
				promotionIconSprite = new BaseSprite(iconPx,py,picWidth,picWidth,CommonConst.RALE_SAMALL_VALUE, icon, false) {
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
							setDownLoadInfo(Const.newPromotionIndex);
						}
						return true;
					}
				};
				px += promotionIconSprite.getWidth()+interval;
				pScene.registerTouchArea(promotionIconSprite);
				pScene.getLayer(pLayoutIndex).addEntity(promotionIconSprite);
			}
			
			TextureRegion newGame =	pContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.NEW_GAME.mKey);	
			
			if(newGame!=null){
				float newGamePx = px - interval;
				float py = newGame.getHeight()*0.2f *CommonConst.RALE_SAMALL_VALUE;
				newGameSprite = new BaseSprite(newGamePx,py,CommonConst.RALE_SAMALL_VALUE, newGame, false) {
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
							setDownLoadInfo(Const.newPromotionIndex);
							
						}
						return true;
					}
				};
				px += (newGameSprite.getWidth()+interval);
				pScene.registerTouchArea(newGameSprite);
				pScene.getLayer(pLayoutIndex).addEntity(newGameSprite);
			}
		}

	
	}
	
	/**
	 * Moves the icon to (x, y) and places the badge so it overlaps the icon's right edge by 15
	 * scaled units and is centered vertically on it. Example: a 64x64 icon at (100, 10) with a
	 * 20-high badge at scale 1 puts the badge at (149, 32).
	 */
	public void resetPromotion(float x,float y)
	{
		if(PortConst.showPromtionIcon&&enableShowPromtion&&promotionIconSprite!=null){
			float Width=promotionIconSprite.getWidth();
			float Height=promotionIconSprite.getHeight();
			promotionIconSprite.setPosition(x, y);
				if(newGameSprite!=null){
				float newX = x + Width-15*CommonConst.RALE_SAMALL_VALUE;
				float newY = y + (Height -newGameSprite.getHeight())/2;
				newGameSprite.setPosition(newX, newY);
			}
		}
		// Applies the same placement when the new-promotion mode built the sprites.
		if(PortConst.enableNewPomotion&&enableShowPromtion&&promotionIconSprite!=null){
			float Width=promotionIconSprite.getWidth();
			float Height=promotionIconSprite.getHeight();
			promotionIconSprite.setPosition(x, y);
				if(newGameSprite!=null){
				float newX = x + Width-15*CommonConst.RALE_SAMALL_VALUE;
				float newY = y + (Height -newGameSprite.getHeight())/2;
				newGameSprite.setPosition(newX, newY);
			}
		}
	}
	
	/**
	 * Switches the activity to MORE_GAME status when more games are enabled; the activity handles
	 * what happens next.
	 */
	private void unloadResouce(F2FGameActivity pContext) {
        if (PortConst.enableMoreGame) {
        	pContext.setStatus(F2FGameActivity.Status.MORE_GAME);
        }
    }
	
	/**
	 * Looks up the promotion entry at the given index and records the touch. If a non-empty extra
	 * key exists, the download URL becomes the extra value instead of the data info.
	 */
	public void setDownLoadInfo(int pIndexValue)
	{
		PromotionElementEntity newPromotionInfo;
		newPromotionInfo = mContext.newPromHandler.mPromotionXml.mMsgInfo.mMsgInfoList.get(pIndexValue);
	
			try {
				if(newPromotionInfo!=null)
				{	
					
					String downloadUrl = newPromotionInfo.getDataInfo();
					if(newPromotionInfo.getExtraInfoKey()!=null && !newPromotionInfo.getExtraInfoKey().equals("")){
						downloadUrl = newPromotionInfo.getExtraInfoValue();
					}
					// Sent before any branch, so every entry that reaches this point is counted,
					// whichever path follows.
					ServiceAnalyticsUtils.setOperateApkAnalytics(mContext, ServiceAnalyticsUtils.ANALYTICS_TYPE.MAINMENU_DOWNLOAD, newPromotionInfo.mPromotionId, newPromotionInfo.mChanelId, newPromotionInfo.mGameKey);
					// Channel "05" with an SD card: when the service is running, the first touch
					// marks the entry and writes a download record with status "0", and every
					// touch shows the text. When the service is not running, the touch is logged
					// and the app store opens.
					if(newPromotionInfo.mChanelId.equals("05")&& this.enableSDCard) {
						if(CommonPortConst.isStartF2FService){
							if(!newPromotionInfo.isTouch){
								showText();
								newPromotionInfo.isTouch=true;
								writeDownLoadApkInfo(newPromotionInfo.mPromotionId, newPromotionInfo.mChanelId, newPromotionInfo.mGameKey, Const.F2F_GAME_NAME, "0", "0",  newPromotionInfo.mVesionCode,downloadUrl);
							}else{
								showText();
							}
						} else {
							writeLogMsg(newPromotionInfo.mPromotionId, newPromotionInfo.mChanelId, newPromotionInfo.mGameKey, "0");
							Utils.goAppStore(mContext,newPromotionInfo.mActionName,newPromotionInfo.mAppstoreClassName,newPromotionInfo.getExtraInfoKey(),downloadUrl);
						}
					} else {
						// For other channels a record with status "-1" or a log entry is written,
						// and then the app store always opens.
						if(CommonPortConst.isStartF2FService) {
							writeDownLoadApkInfo(newPromotionInfo.mPromotionId, newPromotionInfo.mChanelId, newPromotionInfo.mGameKey, Const.F2F_GAME_NAME, "-1", "0", newPromotionInfo.mVesionCode,downloadUrl);
						} else {
							writeLogMsg(newPromotionInfo.mPromotionId, newPromotionInfo.mChanelId, newPromotionInfo.mGameKey, "0");
						}
						Utils.goAppStore(mContext,newPromotionInfo.mActionName,newPromotionInfo.mAppstoreClassName,newPromotionInfo.getExtraInfoKey(),downloadUrl);
					}
					
				}
			} catch (Exception e) {
				// Any exception from these steps is reported to analytics and swallowed, so the
				// touch handler never sees it.
				ServiceAnalyticsUtils.setPromotionExceptionApkAnalytics(mContext, "setDownLoadInfo_Exception:"+e.toString(), Const.F2F_CHANNEL_VERSION);
			}
	}
	/**
	 * Loads the table from storage on each call, puts an entry keyed by message id, and writes the
	 * table back. Both branches store the same value, so an existing entry is replaced.
	 */
	public void writeDownLoadApkInfo(String pMsgId,String pChanelId,String pGameKey,String fromApk,String pStatus,String pIsShowMsg,String pVersionId,String pDownloadUrl) throws Exception
	{
		DownloadInfoTable downLoadInfo = new DownloadInfoTable(mContext);
		downLoadInfo.load(mContext);
		DownloadInfo tagetInfo= downLoadInfo.serviceInfo.get(pMsgId);
		if(tagetInfo==null)
		{
			downLoadInfo.serviceInfo.put(pMsgId, new DownloadInfo(pMsgId,pChanelId,pGameKey,fromApk,pStatus,pIsShowMsg,"",pDownloadUrl,""));
			downLoadInfo.write(mContext);
		}
		else{
			
			downLoadInfo.serviceInfo.put(pMsgId, new DownloadInfo(pMsgId,pChanelId,pGameKey,fromApk,pStatus,pIsShowMsg,"",pDownloadUrl,""));
			downLoadInfo.write(mContext);
		}
	}
	/**
	 * Entries are keyed by pChanelId followed by pGameName, joined with no separator.
	 */
	public void writeLogMsg(String pMsdId,String pGameName,String pChanelId,String pStatus) throws Exception
	{
		// Loaded from storage only once; later calls change the copy kept in memory.
		if(logInfo==null)
		{
			logInfo= new LogInfoTable();
			logInfo.load(mContext);
		}
		if(logInfo!=null){
			LogInfo gameLogInfo=  logInfo.LogInfoList.get(pChanelId+pGameName);
			if(gameLogInfo!=null)
			{
				// The new status is combined with the stored one through Utils.getLogStatus, and
				// the timestamp is refreshed.
				gameLogInfo.status= Utils.getLogStatus(pStatus, gameLogInfo.status);
				gameLogInfo.updateTime= String.valueOf(System.currentTimeMillis());
			}
			else
			{
				logInfo.LogInfoList.put(pChanelId+pGameName, new LogInfo(pMsdId,pChanelId,pGameName,"Promotion_"+Const.F2F_GAME_NAME,"1000000","",""));
				// A new entry first gets its constructor defaults, and then its status is combined
				// the same way as an existing one.
				logInfo.LogInfoList.get(pChanelId+pGameName).status= Utils.getLogStatus(pStatus, logInfo.LogInfoList.get(pChanelId+pGameName).status);
				logInfo.LogInfoList.get(pChanelId+pGameName).updateTime=String.valueOf(System.currentTimeMillis());
			}
			
			// The whole table is written back after every call.
			logInfo.write(mContext);
		}
	}
	
	/**
	 * Makes the text visible, holds it fully opaque for 1.5 seconds, fades it to transparent over
	 * 1 second, then hides it. Each call adds a new modifier sequence.
	 */
	public void showText() {
		mtitleText.setVisible(true);
		mtitleText.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
				mtitleText.setVisible(false);
			}
		}, new AlphaModifier(1.5f,1.0f,1.0f), new AlphaModifier(1.0f,1.0f,0.0f)));
	}
	
}
