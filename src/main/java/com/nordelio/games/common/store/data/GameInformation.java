/*
 * Keeps the game's saved settings and counters as one twelve-item row, built from stored text,
 * from explicit values or from CommonConst defaults. The String[] constructor and toString use the
 * same index order, so reading a row and writing it back keeps every item in place. Several flags
 * are ints where 0 stands for a true setting and 1 for false, matching the ternaries that copy
 * boolean defaults. A constructor that finds no load day fills in today's date as yyyyMMdd and
 * also writes it to the shared CommonConst.GAME_LOAD_DAY, so creating an instance can change
 * global state.
 */
package com.nordelio.games.common.store.data;

import com.nordelio.games.common.CommonConst;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GameInformation {
	private int _gameMusicOn = 0;

	private String _gameVersion = "";

	private int _gameGold = 0;

	private int _gameExchangeRatio = 0;
	
	private int _gameHelpShow = 0;
	
	private int _maxSore = 0;
	
	private long _dialyClearAds = -2;

	private long _foreverClearAds = -2;
	
	private int _InviteFriendNum = 0;

	private String _loadGameDay = "0";

	private int _enableInviteDilaog = 0;

	private int _enableInviteFriend = 0;

	public GameInformation() {

	}

	/**
	 * When ploadGameDay is null or empty, the passed invite count and both invite flags are
	 * ignored: the count is set to 0 and the flags keep their initial 0. Only a non-empty day
	 * keeps pInviteFriendNum, pEnableInviteDilaog and pEnableInviteFriend.
	 */
	public GameInformation(int gameMusicOn, String gameVersion, int gameGold, int gameExchangeRatio, int gameHelpShow, int pMaxSore,long pDialyClearAds, long pForeverClearAds, int pInviteFriendNum, String ploadGameDay, int pEnableInviteDilaog, int pEnableInviteFriend) {
		this._gameMusicOn = gameMusicOn;
		this._gameVersion = gameVersion;
		this._gameGold = gameGold;
		this._gameExchangeRatio = gameExchangeRatio;
		this._gameHelpShow = gameHelpShow;
		this._maxSore = pMaxSore;
		this._dialyClearAds = pDialyClearAds;
		this._foreverClearAds = pForeverClearAds;

		if (ploadGameDay == null || ploadGameDay.equals("")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			_loadGameDay = sdf.format(new Date(System.currentTimeMillis()));
			// Publishing the day means a later default construction through the String[]
			// constructor reads it back instead of stamping a new one.
			CommonConst.GAME_LOAD_DAY = _loadGameDay;
			_InviteFriendNum = 0;

			
		} else {
			_loadGameDay = ploadGameDay;
			_InviteFriendNum = pInviteFriendNum;

			_enableInviteDilaog = pEnableInviteDilaog;
			_enableInviteFriend = pEnableInviteFriend;
		}
	}

	public GameInformation(String[] data) throws Exception {
		// Unlike the other row classes, a null or wrong-length row does not throw. Every field
		// comes from CommonConst instead and the method returns early, so an 11-item row is
		// ignored entirely rather than partly parsed.
		if (data == null || data.length != LIST_ITEM_COUNT) {
			// A true CommonConst flag is stored as 0 and false as 1; the same inversion applies to
			// the help and invite flags below.
			_gameMusicOn = CommonConst.GAME_MUSIC_ON ? 0 : 1;

			_gameVersion = CommonConst.GAME_VERSION;

			_gameGold = CommonConst.GAME_GOLD;

			_gameExchangeRatio = CommonConst.GAME_EXCHANGE;

			_gameHelpShow = CommonConst.GAME_HELP_SHOW ? 0 : 1;
			
			_maxSore = CommonConst.GAME_MAX_SCORE;
			
			_dialyClearAds = CommonConst.DIALY_CLEAR_ADS_DEFAUT;
			
			_foreverClearAds = CommonConst.FOREVER_CLEAR_ADS_DEFAUT;

			_InviteFriendNum = CommonConst.INVITE_FRIEND_NUM;

			_loadGameDay = CommonConst.GAME_LOAD_DAY;

			if (_loadGameDay == null || _loadGameDay.equals("")) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				_loadGameDay = sdf.format(new Date(System.currentTimeMillis()));
				CommonConst.GAME_LOAD_DAY = _loadGameDay;
			}

			_enableInviteDilaog = CommonConst.ENBALE_SHOW_INVITE_DIALOG ? 0 : 1;
			_enableInviteFriend = CommonConst.ENABLE_INVITE_FRIEND ? 0 : 1;

			return;
		}
		// Items are read by fixed position 0 to 11, matching toString. Any non-numeric item at an
		// int or long position throws NumberFormatException, so no object is returned.
		_gameMusicOn = Integer.parseInt(data[0]);

		_gameVersion = data[1];

		_gameGold = Integer.parseInt(data[2]);

		_gameExchangeRatio = Integer.parseInt(data[3]);

		_gameHelpShow = Integer.parseInt(data[4]);
		
		_maxSore = Integer.parseInt(data[5]);
		_dialyClearAds = Long.parseLong(data[6]);

		_foreverClearAds = Long.parseLong(data[7]);
		
		_InviteFriendNum = Integer.parseInt(data[8]);
		
		_loadGameDay = data[9];
		
		// An empty stored day is replaced with today's yyyyMMdd date and published to
		// CommonConst.GAME_LOAD_DAY, as in the default path.
		if (_loadGameDay == null || _loadGameDay.equals("")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			_loadGameDay = sdf.format(new Date(System.currentTimeMillis()));
			CommonConst.GAME_LOAD_DAY = _loadGameDay;
		}
		_enableInviteDilaog = Integer.parseInt(data[10]);
		_enableInviteFriend = Integer.parseInt(data[11]);
	}

	/**
	 * @Return:_gameVersion the _gameVersion to return
	 */
	public String get_gameVersion() {
		return _gameVersion;
	}

	/**
	 * @Param:_gameVersion the _gameVersion to set
	 */
	public void set_gameVersion(String version) {
		_gameVersion = version;
	}

	/**
	 * @Return:_gameGold the _gameGold to return
	 */
	public int get_gameGold() {
		return _gameGold;
	}

	/**
	 * @Param:_gameGold the _gameGold to set
	 */
	public void set_gameGold(int gold) {
		_gameGold = gold;
	}

	/**
	 * @Return:_gameExchangeRatio the _gameExchangeRatio to return
	 */
	public int get_gameExchangeRatio() {
		return _gameExchangeRatio;
	}

	/**
	 * @Param:_gameExchangeRatio the _gameExchangeRatio to set
	 */
	public void set_gameExchangeRatio(int exchangeRatio) {
		_gameExchangeRatio = exchangeRatio;
	}

	public String toString() {
		// Writes the twelve items in constructor index order with eleven separators and none after
		// the last; changing this order breaks reading saved rows.
		StringBuffer sb = new StringBuffer();
		sb.append(_gameMusicOn).append(TablePath.SEPARATOR_ITEM);
		sb.append(_gameVersion).append(TablePath.SEPARATOR_ITEM);
		sb.append(_gameGold).append(TablePath.SEPARATOR_ITEM);
		sb.append(_gameExchangeRatio).append(TablePath.SEPARATOR_ITEM);
		sb.append(_gameHelpShow).append(TablePath.SEPARATOR_ITEM);
		sb.append(_maxSore).append(TablePath.SEPARATOR_ITEM);
		sb.append(_dialyClearAds).append(TablePath.SEPARATOR_ITEM);
		sb.append(_foreverClearAds).append(TablePath.SEPARATOR_ITEM);	
		sb.append(_InviteFriendNum).append(TablePath.SEPARATOR_ITEM);	
		sb.append(_loadGameDay).append(TablePath.SEPARATOR_ITEM);	
		sb.append(_enableInviteDilaog).append(TablePath.SEPARATOR_ITEM);	
		sb.append(_enableInviteFriend);	
		return sb.toString();
	}

	/**
	 * This is the row length the String[] constructor checks and getLIST_ITEM_COUNT returns; it
	 * must equal the number of items toString writes.
	 */
	public static final int LIST_ITEM_COUNT = 12;

	public int get_gameMusicOn() {
		return _gameMusicOn;
	}

	public void set_gameMusicOn(int musicOn) {
		this._gameMusicOn = musicOn;
	}

	public int get_gameHelpShow() {
		return _gameHelpShow;
	}

	public void set_gameHelpShow(int helpShow) {
		this._gameHelpShow = helpShow;
	}

	public int get_maxSore() {
		return _maxSore;
	}

	public void set_maxSore(int sore) {
		this._maxSore = sore;
	}

	public long get_dialyClearAds(){
		return this._dialyClearAds;
	}
	
	public long get_foreverClearAds(){
		return this._foreverClearAds;
	}

	public void set_dialyClearAds(long dialyClearAds){
		this._dialyClearAds = dialyClearAds;
	}
	
	public void set_foreverClearAds(long foreverClearAds){
		this._foreverClearAds = foreverClearAds;
	}	

	public int get_InviteFriendNum(){
		return _InviteFriendNum;
	}
	
	public void set_InviteFriendNum(int InviteFriendNum){
		_InviteFriendNum = InviteFriendNum;
	}

	public int getLIST_ITEM_COUNT(){
		return LIST_ITEM_COUNT;
	}

	public String get_loadGameDay() {
		return _loadGameDay;
	}
	
	public void set_loadGameDay(String loadGameDay) {
		_loadGameDay = loadGameDay;
	}

	public int get_enableInviteDilaog() {
		return _enableInviteDilaog;
	}

	public void set_enableInviteDilaog(int enableInviteDialog) {
		_enableInviteDilaog = enableInviteDialog;
	}

	public int get_enableInviteFriend() {
		return _enableInviteFriend;
	}

	public void set_enableInviteFriend(int enableInviteFriend) {
		_enableInviteFriend = enableInviteFriend;
	}
	
}
