/*
 * Tracks the stock of one tool (life, time or shovel) and shows it on the HUD top layer as an icon
 * with an "x<count>" label. The constructor fixes the type and the starting count; createTools
 * must run before useTools, addTools, restEntity or setSpriteVisable, because they all change the
 * sprite or label it creates. Each change of count rewrites the label, and the icon is shown at
 * half alpha while the count is zero.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ToolsEntity {
	/**
	 * These placeholders are overwritten with the sprite's real color in createTools before
	 * setSpriteVisable first reads them.
	 */
	private float sprOriginalRed = 0.1f, sprOriginalBlue = 0.1f,
			sprOriginalGreen = 0.1f, sprOriginalAlpha = 0.1f;
	private Const.TOOLS_TYPE _toolsType;
	private BaseSprite _toolsSprte;
	private int _num;
	private ChangeableText _toolsNumText;
	private TextureRegion _region;
	private GameScene _scene;
	private float _pX;
	private float _pY;
	/**
	 * Starting count kept so restEntity can return to it after tools were used or added.
	 */
	private int _tagetNum;

	/**
	 * @param typeID
	 * @param pRegion
	 * @param pNum
	 * @param pScene
	 */
	public ToolsEntity(int typeID, TextureRegion pRegion, int pNum,
			GameScene pScene) {
		_toolsType = getToolsTypeByID(typeID);
		_num = pNum;
		_tagetNum = _num;
		_region = pRegion;
		_scene = pScene;
	}

	/**
	 * @param pX
	 * @param pY
	 * @param pContext
	 */
	public void createTools(float pX, float pY, F2FGameActivity pContext) {
		_pX = pX;
		_pY = pY;
		// The icon is drawn at 85% of the common small scale.
		_toolsSprte = new BaseSprite(_pX, _pY, CommonConst.RALE_SAMALL_VALUE * 0.85F,
				_region, false) {
		};

		_scene.getmHud().getTopLayer().addEntity(_toolsSprte);
		
		// Saves the sprite's starting color so that setSpriteVisable can undo the half alpha it
		// sets at zero.
		sprOriginalAlpha = _toolsSprte.getAlpha();
		sprOriginalRed = _toolsSprte.getRed();
		sprOriginalGreen = _toolsSprte.getGreen();
		sprOriginalBlue = _toolsSprte.getBlue();
		setSpriteVisable();

		// The label sits 35 scaled pixels right of the icon and 2.2/3 of its height down, e.g. 44
		// pixels for a 60-pixel icon.
		float textPX = _pX + 35 * CommonConst.RALE_SAMALL_VALUE;
		float textPY = _pY + (_toolsSprte.getHeight() * 2.2f) / 3;
		String text = "x" + _num;
		_toolsNumText = new ChangeableText(textPX, textPY, pContext
				.mResource.getBaseFontByKey(Resource.FONT.HUD_CONTEXT.mKey), text, 6);
		_scene.getmHud().getTopLayer().addEntity(_toolsNumText);

	}

	/**
	 * <b>desc:数量减1</b><br/>
	 */
	public void useTools() {
		if (_num > 0) {
			_num--;
			String text = "x" + _num;
			_toolsNumText.setText(text);
			setSpriteVisable();
		}
	}

	/**
	 * <b>desc:数量加1</b><br/>
	 */
	public void addTools() {
		_num ++;
		String text = "x" + _num;
		_toolsNumText.setText(text);
	}
	
	/**
	 * Restores the starting count, its label and the icon's color or dimming.
	 */
	public void restEntity() {
		_num = _tagetNum;
		String text = "x" + _num;
		_toolsNumText.setText(text);
		setSpriteVisable();
	}

	/**
	 * Dims the sprite when no tools are left, otherwise restores its original color.
	 */
	public void setSpriteVisable() {
		if(_num == 0){
			// Only alpha changes here; the other branch restores all four saved channels.
			_toolsSprte.setAlpha(0.5f);
		}else{
			_toolsSprte.setColor(sprOriginalRed, sprOriginalGreen, sprOriginalBlue, sprOriginalAlpha);
		}
	}

	/**
	 *@param pID
	 */
	public Const.TOOLS_TYPE getToolsTypeByID(int pID) {
		// IDs other than 0, 1 or 2 give UNDEFINE.
		Const.TOOLS_TYPE tools = Const.TOOLS_TYPE.UNDEFINE;
		switch (pID) {
			case 0:
				tools = Const.TOOLS_TYPE.LIFE;
				break;
			case 1:
				tools = Const.TOOLS_TYPE.TIME;
				break;
			case 2:
				tools = Const.TOOLS_TYPE.SHOVEL;
				break;
		}
		return tools;
	}

	/**
	 * <b>desc:get _toolsType</b><br/>
	 */
	public Const.TOOLS_TYPE get_toolsType() {
		return _toolsType;
	}

	/**
	 * <b>desc:set _toolsType</b><br/>
	 * 
	 * @param pToolsType
	 */
	public void set_toolsType(Const.TOOLS_TYPE pToolsType) {
		this._toolsType = pToolsType;
	}

	/**
	 * <b>desc:get _toolsSprte</b><br/>
	 */
	public BaseSprite get_toolsSprte() {
		return _toolsSprte;
	}

	/**
	 * <b>desc:set _toolsSprte</b><br/>
	 * 
	 * @param pToolsSprte
	 */
	public void set_toolsSprte(BaseSprite pToolsSprte) {
		this._toolsSprte = pToolsSprte;
	}

	/**
	 * <b>desc:get _num</b><br/>
	 */
	public int get_num() {
		return _num;
	}

	/**
	 * <b>desc:set _num</b><br/>
	 * 
	 * @param pNum
	 */
	public void set_num(int pNum) {
		this._num = pNum;
	}

	/**
	 * <b>desc:get _toolsNumText</b><br/>
	 */
	public ChangeableText get_toolsNumText() {
		return _toolsNumText;
	}

	/**
	 * <b>desc:set _toolsNumText</b><br/>
	 * 
	 * @param pToolsNumText
	 */
	public void set_toolsNumText(ChangeableText pToolsNumText) {
		this._toolsNumText = pToolsNumText;
	}

	/**
	 * <b>desc:get _region</b><br/>
	 */
	public TextureRegion get_region() {
		return _region;
	}

	/**
	 * <b>desc:set _region</b><br/>
	 * 
	 * @param pRegion
	 */
	public void set_region(TextureRegion pRegion) {
		this._region = pRegion;
	}

	/**
	 * <b>desc:get _scene</b><br/>
	 */
	public GameScene get_scene() {
		return _scene;
	}

	/**
	 * <b>desc:set _scene</b><br/>
	 * 
	 * @param pScene
	 */
	public void set_scene(GameScene pScene) {
		this._scene = pScene;
	}

	/**
	 * <b>desc:get _pX</b><br/>
	 */
	public float get_pX() {
		return _pX;
	}

	/**
	 * <b>desc:set _pX</b><br/>
	 * 
	 * @param pX
	 */
	public void set_pX(float pX) {
		this._pX = pX;
	}

	/**
	 * <b>desc:get _pY</b><br/>
	 */
	public float get_pY() {
		return _pY;
	}

	/**
	 * <b>desc:set _pY</b><br/>
	 * 
	 * @param pY
	 */
	public void set_pY(float pY) {
		this._pY = pY;
	}

	/**
	 * @return the _tagetNum
	 */
	public int get_tagetNum() {
		return _tagetNum;
	}

	/**
	 * @param _tagetNum the _tagetNum to set
	 */
	public void set_tagetNum(int _tagetNum) {
		this._tagetNum = _tagetNum;
	}

	
}
