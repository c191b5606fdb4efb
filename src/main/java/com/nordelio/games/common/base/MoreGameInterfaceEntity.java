/*
 * Builds one row of a "more games" list on a scene layer: a background cell, an icon centred
 * vertically inside it, and a name line with a detail line under it. Each element is placed from
 * the coordinates of the element before it, with offsets scaled by CommonConst.RALE_SAMALL_VALUE.
 * All four are added to the same layer in the order cell, icon, name, detail, so later ones draw
 * over earlier ones. The caller picks the layer with pLayerIndexValue and must pass a font-loaded
 * pContext.commonResource.
 */
package com.nordelio.games.common.base;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MoreGameInterfaceEntity {
	
	

	//BACK CELL
	public BaseSprite backCellSpr;

	
	//ICON
	public BaseSprite iconSpr;
	
	//GAMENAME
	public ChangeableText gameName;
	
	//DETAIL
	public ChangeableText detail;
	
	//DOWNLOAD BTN
	public BaseAnimatedSprite downloadSpr;
	
	public MoreGameInterfaceEntity(TextureRegion pCellRegion,TextureRegion pIconRegion,TiledTextureRegion pDownLoadRegion,String pGameName,String pDetail,float pX,float pY,F2FScene pScene,int pLayerIndexValue,F2FGameActivity pContext){
		super();
		
		//ADD BACK GROUP
		backCellSpr= new BaseSprite(pX,
				pY,
				CommonConst.RALE_SAMALL_VALUE,
				pCellRegion,
				false);	
		// The cell goes on the layer first so that everything added later draws on top of it.
		pScene.getLayer(pLayerIndexValue).addEntity(backCellSpr);
		
		float iconPX=backCellSpr.getX()+8*CommonConst.RALE_SAMALL_VALUE;
		// Centres the scaled icon in the cell: for a cell 100 high and an icon 40 high at scale 1,
		// the icon sits 30 below the cell's top.
		float iconPY=backCellSpr.getY()+(backCellSpr.getHeight()-(pIconRegion.getHeight()*CommonConst.RALE_SAMALL_VALUE))/2;
		//ADD ICON
		iconSpr= new BaseSprite(iconPX,
				iconPY,
				CommonConst.RALE_SAMALL_VALUE,
				pIconRegion,
				false);
		pScene.getLayer(pLayerIndexValue).addEntity(iconSpr);
		
		
		// Offsets are taken from the icon's left and top edges.
		float gameNamePX=iconSpr.getX()+5*CommonConst.RALE_SAMALL_VALUE;
		float gameNamePY=iconSpr.getY()+6*CommonConst.RALE_SAMALL_VALUE;
		gameName =new ChangeableText(gameNamePX,
				gameNamePY,
				pContext.commonResource.getBaseFontByKey(CommonResource.FONT.MOREGAME_GAMENAME.mKey),
				pGameName);
		
		float detailPX=gameName.getX()+5*CommonConst.RALE_SAMALL_VALUE;
		// The detail goes below the name, a gap of one scaled unit under its measured height, so
		// it moves down if the name font grows.
		float detailPY=gameName.getY()+gameName.getHeight()+1*CommonConst.RALE_SAMALL_VALUE;
		detail =new ChangeableText(detailPX,
				detailPY,
				pContext.commonResource.getBaseFontByKey(CommonResource.FONT.MOREGAME_DETAIL.mKey),
				pDetail);
		// The texts are added after the icon, so they draw above both sprites.
		pScene.getLayer(pLayerIndexValue).addEntity(gameName);
		pScene.getLayer(pLayerIndexValue).addEntity(detail);
	
	}
	

}
