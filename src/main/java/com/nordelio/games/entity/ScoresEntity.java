/*
 * Builds and updates the HUD score panel: life count, time left, goal and current score.
 * createEntity lays out four columns on the HUD top layer, each a value text with a label one
 * scaled line below it. Each setter for time, score, goal and life stores the number and rewrites
 * its text. These setters dereference the texts created there, so createEntity must run first.
 * isPassLevel reports whether the score has reached the goal.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.entity.text.ChangeableText;

public class ScoresEntity {

	private float _pX;

	private float _pY;

	private ChangeableText _timeText;

	private int _time =0;

	private ChangeableText _currentScoreText;

	private int _currentScore = 0;

	private ChangeableText _GoalScoreText;

	private int _GoalScore = 0;

	private GameScene _scene;
	
	private ChangeableText _LifeText;
	
	private int _lifeNum;

	public float get_pX() {
		return _pX;
	}

	public void set_pX(float pX) {
		_pX = pX;
	}

	public float get_pY() {
		return _pY;
	}

	public void set_pY(float pY) {
		_pY = pY;
	}

	/**
	 * Stores only the starting numbers; no text exists until createEntity runs.
	 */
	public ScoresEntity(GameScene pScene,int pTime,int pGoalScore,int pLifeNum) {
		_scene = pScene;
		_time = pTime;
		_GoalScore = pGoalScore;
		_lifeNum = pLifeNum;
	}

	public void createEntity(float pX, float pY, F2FGameActivity pContext) {
		// 设置字体
		BaseFont font =

		pContext.mResource
				.getBaseFontByKey(Resource.FONT.HUD_CONTEXT.mKey);
		pContext.getResources();
		
		// Every text is scaled to 70 percent, and all spacing below is multiplied by the same
		// factor to match.
		float rale_small = 0.7f;
		
		float pTimex = pX;
		float pTimey = pY;
		
		// The final argument reserves room for two characters of life count; time reserves six,
		// and goal and score seven each.
		_LifeText = new ChangeableText(pTimex, pTimey, font, String.valueOf(_lifeNum),2);
		_LifeText.setScale(rale_small);
		_scene.getmHud().getTopLayer().addEntity(_LifeText);
		// The label sits one scaled line height below its value; e.g. a 30 px line height puts it
		// 21 px lower.
		pTimey =pTimey + font.getLineHeight()*rale_small;
		ChangeableText tmpTime = new ChangeableText(pTimex, pTimey, font,
			"life");
		tmpTime.setScale(rale_small);
		_scene.getmHud().getTopLayer().addEntity(tmpTime);
		
		// Each column starts after the previous value's width, measured on a placeholder of as
		// many zeros as that value's reserved characters; e.g. if "0000" measures 80 px, the time
		// column starts 56 px to the right.
		pTimex = this._LifeText.getX()+ font.getStringWidth("0000")*rale_small;
		pTimey = this._LifeText.getY();
		_timeText = new ChangeableText(pTimex, pTimey, font, String.valueOf(_time),6);
		_timeText.setScale(rale_small);
		_scene.getmHud().getTopLayer().addEntity(_timeText);
		pTimey = pTimey + font.getLineHeight()*rale_small;
		tmpTime = new ChangeableText(pTimex, pTimey, font,
				"time");
		tmpTime.setScale(rale_small);
		_scene.getmHud().getTopLayer().addEntity(tmpTime);
		
		
		 pTimex = this._timeText.getX() +  font.getStringWidth("000000")*rale_small;
		 // Every value text shares the life text's y, so the four columns stay aligned in one row.
		 pTimey = this._LifeText.getY();
		_GoalScoreText = new ChangeableText(pTimex, pTimey, font,
				String.valueOf(_GoalScore),7);
		_GoalScoreText.setScale(rale_small);
		_scene.getmHud().getTopLayer().addEntity(_GoalScoreText);
		pTimey = pTimey + font.getLineHeight()*rale_small;
		ChangeableText ts = new ChangeableText(pTimex, pTimey, font, "goals");
		ts.setScale(rale_small);
		_scene.getmHud().getTopLayer().addEntity(ts);

		pTimex =  this._GoalScoreText.getX()+ font.getStringWidth("0000000")*rale_small;
		pTimey = this._LifeText.getY();
		_currentScoreText = new ChangeableText(pTimex,pTimey, font,
				String.valueOf(_currentScore),7);
		_currentScoreText.setScale(rale_small);
		_scene.getmHud().getTopLayer().addEntity(_currentScoreText);
		pTimey = pTimey + font.getLineHeight()*rale_small;
		ts = new ChangeableText(pTimex, pTimey, font, "score");
		ts.setScale(rale_small);
		_scene.getmHud().getTopLayer().addEntity(ts);
	}

	public ChangeableText get_timeText() {
		return _timeText;
	}

	public void set_timeText(ChangeableText timeText) {
		_timeText = timeText;
	}

	public int get_time() {
		return _time;
	}

	public void set_time(int time) {
		_time = time;
		// Updates the displayed text together with the field, so the HUD always shows the stored
		// value.
		this._timeText.setText(String.valueOf(this._time), true);
	}

	public ChangeableText get_currentScoreText() {
		return _currentScoreText;
	}

	public void set_currentScoreText(ChangeableText currentScoreText) {
		_currentScoreText = currentScoreText;
	}

	public int get_currentScore() {
		return _currentScore;
	}

	public void set_currentScore(int currentScore) {
		_currentScore = currentScore;
		this._currentScoreText.setText(String.valueOf(this._currentScore), true);
	}

	public ChangeableText get_GoalScoreText() {
		return _GoalScoreText;
	}

	public void set_GoalScoreText(ChangeableText goalScoreText) {
		_GoalScoreText = goalScoreText;
	}

	public int get_GoalScore() {
		return _GoalScore;
	}

	public void set_GoalScore(int goalScore) {
		_GoalScore = goalScore;
		this._GoalScoreText.setText(String.valueOf(this._GoalScore), true);
	}
	
	 public boolean isPassLevel()
     {
		 boolean retValue = false;
             // Passing needs the score to be at least the goal; e.g. goal 500 and score 500
             // passes, and a goal of 0 passes at once.
             if (this._GoalScore <= this._currentScore)
             {
                retValue = true;
            }
            return retValue;
    }

	public GameScene get_scene() {
		return _scene;
	}

	public void set_scene(GameScene scene) {
		_scene = scene;
	}

	public ChangeableText get_LifeText() {
		return _LifeText;
	}

	public void set_LifeText(ChangeableText lifeText) {
		_LifeText = lifeText;
	}

	public int get_lifeNum() {
		return _lifeNum;
	}

	public void set_lifeNum(int lifeNum) {
		_lifeNum = lifeNum;
		// Throws if createEntity has not yet created the life text.
		this._LifeText.setText(String.valueOf(this._lifeNum), true);
	}
	
	
}
