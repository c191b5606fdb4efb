package com.nordelio.games.common.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.ServiceAnalyticsUtils;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.base.MsgInfoEntity;
import com.nordelio.games.common.loginfo.LogInfo;
import com.nordelio.games.common.loginfo.LogInfoTable;
import com.nordelio.games.common.res.F2FFile;
import com.nordelio.games.common.service.DownloadInfo;
import com.nordelio.games.common.service.DownloadInfoTable;
import com.nordelio.games.common.service.MsgDateRecordInfoTable;
import com.nordelio.games.common.service.ServiceHandler;
import com.nordelio.games.common.service.ServiceInfo;
import com.nordelio.games.common.service.ServiceMsgInfoTable;
import com.nordelio.games.common.service.TipDownloadInfoTable;
import com.nordelio.games.common.service.TipInstallRecordInfoTable;
import com.nordelio.games.common.service.TipRecordInfo;
import com.nordelio.games.common.store.data.CustomerTable;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class F2FGameService extends Service {
	public NotificationManager mNM;
	public Handler LoopRunHander = new Handler();
	public boolean enableDownloadLoop = false;
	public boolean enablePushMsgLoop = false;
	public boolean enableChkWebLoop = false;

	public long time = 0;
	public long time0 = 0;	
	private int delayTime = 6000;
	public boolean isDownLoad = false;//not need to save
	public boolean isShow = false;
	public boolean isShowTwo = false;
	public boolean isFirstShow = true;

	public String mGameName = "";
	public String mDownloadUrl = "";

	String verisionName = "";
	String pVersionID = "";
	String pChanelID = "";
	String gameFileFormat = "%s_%s_%s.apk";
	ServiceHandler serviceHandler = null;
	public ServiceMsgInfoTable mserviceMsgInfo = null;
	private CustomerTable mCustomerTable = null;
	DownloadInfoTable downLoadInfo = null;
	MsgDateRecordInfoTable dateRecordInfo = null;
	TipInstallRecordInfoTable installRecordInfo = null;
	TipDownloadInfoTable downLoadRecordInfo = null;
	LogInfoTable logInfo = null;

	// Periodic task: reloads the service list when due, runs the loop and reschedules itself
	private Runnable mTasks = new Runnable() {
		@Override
		public void run() {
			try {
				// savePushData writes the new update time before returning true, so the service
				// list is reloaded at most once per TIPS_OFFSET_HOURS interval. If it throws, the
				// outer catch also skips loopRun for this tick.
				if(savePushData()&&serviceHandler!=null){
					try {
						Calendar c = Calendar.getInstance();
						lastHour = c.getTime().getHours();
						serviceHandler.readServiceList(F2FGameService.this,Const.F2F_CHANNEL_VERSION);
					}
					catch (Exception e) {
						Log.e("F2FGameService_readServiceList",e.toString());
						ServiceAnalyticsUtils.setExceptionApkAnalytics(F2FGameService.this,e.toString(),Const.F2F_CHANNEL_VERSION);
					}
				}
				loopRun();
			}
			catch (Exception e) {
				Log.e("F2FGameService_loopRun",e.toString());
				ServiceAnalyticsUtils.setExceptionApkAnalytics(F2FGameService.this,e.toString(),Const.F2F_CHANNEL_VERSION);
			}
			// The task reschedules itself even after an exception, so the loop stops only when
			// onDestroy removes it.
			LoopRunHander.postDelayed(mTasks, delayTime);
		}
	};

	@Override
	public IBinder onBind(Intent pintent) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent pintent) {
		return super.onUnbind(pintent);
	}

	@Override
	public void onRebind(Intent pintent) {
		super.onRebind(pintent);
	}

	@Override
	public void onStart(Intent pintent, final int startId) {
		super.onStart(pintent, startId);

	}

	@Override
	public void onDestroy() {
		// Cancel the notifications.
		LoopRunHander.removeCallbacks(mTasks);
		super.onDestroy();
		for(int i=0;i<CommonConst.MSG_NOTIFYID.length;i++){
			mNM.cancel(CommonConst.MSG_NOTIFYID[i]);
		}	
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		iniService();
		isFirstShow = true;
		LoopRunHander.postDelayed(mTasks, delayTime);
	}

	public void iniService() {		
		try {	
			initializeTable();

			serviceHandler = new ServiceHandler(this,Const.F2F_CHANNEL_VERSION);
			serviceHandler.readServiceList(this,Const.F2F_CHANNEL_VERSION);
			Calendar c = Calendar.getInstance();	
			// With lastHour at the current hour, the first web check waits for the next qualifying
			// hour.
			lastHour = c.getTime().getHours();
		}
		catch (Exception e) {
			Log.e("F2FGameService_iniService",e.toString());
			ServiceAnalyticsUtils.setExceptionApkAnalytics(this,"F2FGameService_iniService_Exception:"+e.toString(),Const.F2F_CHANNEL_VERSION);
		}
	}

	public void initializeTable() {
		try {
			mserviceMsgInfo = new ServiceMsgInfoTable(this);
			mserviceMsgInfo.load(this);
			downLoadInfo = new DownloadInfoTable(this);
			downLoadInfo.load(this);
			dateRecordInfo = new MsgDateRecordInfoTable(this);
			dateRecordInfo.load(this);
			mCustomerTable = new CustomerTable();
			mCustomerTable.load(this);
			// The customer ID is generated once and stored. Later starts read it back into the
			// shared CommonConst.CUSTOMER_ID used by notifications.
			if(mCustomerTable.getCustomerId().equals("")){
				CommonConst.CUSTOMER_ID = Utils.getCustomerId(this);
				mCustomerTable.setCustomerId(CommonConst.CUSTOMER_ID);
				mCustomerTable.write(this);
			}
			else
			{
				CommonConst.CUSTOMER_ID = mCustomerTable.getCustomerId();
			}

			installRecordInfo = new TipInstallRecordInfoTable(this);
			installRecordInfo.load(this);	
			downLoadRecordInfo = new TipDownloadInfoTable(this);
			downLoadRecordInfo.load(this);	
			logInfo = new LogInfoTable();
			logInfo.load(this);

		} catch (Exception e) {
			Log.e("CustomerTable_initializeTable_Error", e.toString());
			ServiceAnalyticsUtils.setExceptionApkAnalytics(this,"CustomerTable_initializeTable_Error:"+e.toString(),Const.F2F_CHANNEL_VERSION);
		}
	}

	public int lastHour = 0;
	private long chkWebTime = 0;
	public void loopRun() throws Exception{	
		Calendar c = Calendar.getInstance();	
		int hours = c.getTime().getHours();
		int minutes = c.getTime().getMinutes();

		// Runs once in an hour that is a multiple of serviceLoopCount, at a minute that is a
		// multiple of serviceMinute. lastHour is also set when the service list is read, so that
		// hour gets no web check.
		if(!enableChkWebLoop&&lastHour != hours&&hours%Const.serviceLoopCount==0
				&&minutes%Const.serviceMinute==0){
			enableChkWebLoop = true;
			lastHour = hours;
			chkWebInfo();
		}
		if (!enablePushMsgLoop) {			
			selectMsgFromPools(hours,minutes);
			enablePushMsgLoop = true;
		}

		if (!enableDownloadLoop) {
			chkDownLoadInfo();	
			chkUnloadGame();
			enableDownloadLoop = true;
		}

		if (enableDownloadLoop) {
			// With a 6000 ms tick this reaches 60 after 12 ticks, about 72 seconds between
			// download checks. The step must divide 60, because the reset tests for equality.
			time0 = time0 + 5;
			if (time0 == 60) {
				time0 = 0;
				enableDownloadLoop = false;
			}
		}	

		if (enablePushMsgLoop) {
			time = time + 5;
			if (time == 60) {
				time = 0;
				enablePushMsgLoop = false;
			}
		}	

		if (enableChkWebLoop) {
			// This counts by 1, so the web check stays locked for 60 ticks, about 6 minutes.
			chkWebTime = chkWebTime + 1;
			if (chkWebTime == 60) {
				chkWebTime = 0;
				enableChkWebLoop = false;
			}
		}	
	}

	private boolean savePushData() throws Exception{
		boolean result = false;
		dateRecordInfo.load(this);
		long lastUpdateDate = Long.parseLong(
				dateRecordInfo.serviceInfo.get("1").lastUpdateDate);	
		long nowDay = System.currentTimeMillis();	
		int millisSencond = CommonConst.TIPS_OFFSET_HOURS;
		if(nowDay-lastUpdateDate>CommonConst.getMillisSencod(millisSencond)){
			dateRecordInfo.serviceInfo.get("1").lastUpdateDate =String.valueOf(nowDay);
			dateRecordInfo.write(this);
			result = true;
		}
		return result;	
	}

	private boolean enablePushMsg() throws Exception{
		boolean result = false;
		dateRecordInfo.load(this);
		long lastShowMsgTime = Long.parseLong(
				dateRecordInfo.serviceInfo.get("1").lastShowMsgTime);		
		String isFirstFlg =dateRecordInfo.serviceInfo.get("1").isShowMsg;
		long nowDay = System.currentTimeMillis();	
		int millisSencond = CommonConst.INTERVAL_VALUE;
		// This returns true at most once per INTERVAL_VALUE period and stores the new time before
		// returning. When the period has not passed, it still returns true once while isShowMsg is
		// "0", then sets it to "1", so only the first message skips the interval.
		if(nowDay-lastShowMsgTime>CommonConst.getMillisSencod(millisSencond)){
			dateRecordInfo.serviceInfo.get("1").lastShowMsgTime =String.valueOf(nowDay);
			dateRecordInfo.write(this);	
			result = true;
		}
		else{
			if(isFirstFlg.equals("0")){
				dateRecordInfo.serviceInfo.get("1").isShowMsg ="1";
				dateRecordInfo.write(this);
				result = true;
			}				
		}
		return result;	
	}

	public void chkWebInfo(){
		if(serviceHandler!=null){
			List<PackageInfo> packsList = getPackageManager().getInstalledPackages(0);
			boolean enableSDCard = Utils.checkSDCardEnable();
			serviceHandler.loadWebXmlList(this,packsList,enableSDCard);
		}
	}

	public boolean selectMsgFromPools(int pHour,int pMinutes) throws Exception {		
		if(serviceHandler==null||
				serviceHandler.pushMsgList.isEmpty()||isShow)
		{
			return false;
		}
		downLoadInfo.load(this);
		Iterator<Map.Entry<String, MsgInfoEntity>> iter
		= serviceHandler.pushMsgList.entrySet().iterator();
		CommonConst.ENUM_LANGUAGE_TYPE languageType=CommonConst.getPhoneLangue(this);
		List<PackageInfo> packsList = getPackageManager().getInstalledPackages(0);
		while (!serviceHandler.pushMsgList.isEmpty()&&iter.hasNext()) {
			Map.Entry<String, MsgInfoEntity> msgInfoEntity = iter.next();
			// A message is due once the current hour and minute reach its mHour:mMinutes. Only the
			// time of day is compared.
			if((pHour>msgInfoEntity.getValue().mHour||(pHour==msgInfoEntity.getValue().mHour
					&&pMinutes>=msgInfoEntity.getValue().mMinutes))&&msgInfoEntity.getValue().isReadMsg==false
					&&msgInfoEntity.getValue().mMsgType!=null){
				if(checkPushGameInstall(msgInfoEntity.getValue().mMsgType,
						msgInfoEntity.getValue().mGameKey,
						msgInfoEntity.getValue().mVesionCode,
						packsList,
						msgInfoEntity.getValue().mId,
						msgInfoEntity.getValue().mChanelId)){ 
					// enableStartGame runs only after checkPushGameInstall passes, because for
					// timed types it calls enablePushMsg, which writes the new show time.
					// Reordering these tests would use up the show interval on messages that are
					// then skipped.
					if(enableStartGame(msgInfoEntity.getValue().mMsgType,msgInfoEntity.getValue().mGameKey,msgInfoEntity.getValue().mVesionCode)){
						// isShow blocks re-entry while a message is being shown. The loop ends
						// after the first message shown, so each pass posts at most one
						// notification.
						isShow = true;
						String title = "";
						String msgContext = "";
						// Falls back to the English text when the phone's language has no entry.
						if(msgInfoEntity.getValue().mMsgInfo.get(languageType)!=null){
							title = msgInfoEntity.getValue().mMsgInfo.get(languageType).mMsgTitle;
							msgContext = msgInfoEntity.getValue().mMsgInfo.get(languageType).mMsgContext;
						}
						else{
							title = msgInfoEntity.getValue().mMsgInfo.get(CommonConst.ENUM_LANGUAGE_TYPE.EN).mMsgTitle;
							msgContext = msgInfoEntity.getValue().mMsgInfo.get(CommonConst.ENUM_LANGUAGE_TYPE.EN).mMsgContext;	
						}
						showNotification(title,msgContext, msgInfoEntity.getValue().mMsgType, msgInfoEntity.getValue().mId,
								msgInfoEntity.getValue().mChanelId,msgInfoEntity.getValue(),msgInfoEntity.getValue().mGameKey);
						msgInfoEntity.getValue().isReadMsg=true;
						serviceHandler.removeReadInfo(msgInfoEntity.getValue().mId,
								msgInfoEntity.getValue().mChanelId,
								msgInfoEntity.getValue().mGameKey,
								msgInfoEntity.getValue().mMsgType,true);
						isShow = false;
						break;
					}	
					else{
						if(msgInfoEntity.getValue().mMsgType==CommonConst.MSG_PUSH_TYPE.PROMOTION_GAME||
							msgInfoEntity.getValue().mMsgType==CommonConst.MSG_PUSH_TYPE.PROMOTION_GAME){
							serviceHandler.removeReadInfo(msgInfoEntity.getValue().mId,
									msgInfoEntity.getValue().mChanelId,
									msgInfoEntity.getValue().mGameKey,
									msgInfoEntity.getValue().mMsgType,false);
						}
					}
				}
			}		
		}			
		return true;
	}

	public boolean enableStartGame(CommonConst.MSG_PUSH_TYPE pType,String pGameName,String pVersionID)
			throws Exception {
		boolean result =false;
		if(pType==CommonConst.MSG_PUSH_TYPE.IMMEDIATELY_MSG||
				pType==CommonConst.MSG_PUSH_TYPE.ABSOLUTE_MSG){
			result = true;
			if(pGameName!=null&&!pGameName.equals("")){				
				List<PackageInfo> packsList = getPackageManager().getInstalledPackages(0);
				result=Utils.checkGameInstall(this, pGameName, packsList);
			}
		}		
		else{
			result = enablePushMsg();
		}
		return result;		
	}

	/*If the game is promotion game, it must not be installed yet
	 * If the game is update game, it must be installed but not at the given version
	 * If the game is relative, need to check install or not*/
	public boolean checkPushGameInstall(CommonConst.MSG_PUSH_TYPE pType,
			String pGameName,String pVersionID,
			List<PackageInfo> packsList,String pMsgId,String pChaneId)
	{
		boolean result =false;
		boolean chkInstall = false;
		result = true;
		if(pGameName!=null&&!pGameName.equals("")){				
			chkInstall=Utils.checkGameInstall(this, 
					pGameName,
					packsList);
		}
		// Promotion and update messages with no game name are never shown. Promotion needs the
		// game absent and no blocking log status; update needs it installed but not at pVersionID.
		if(pType==CommonConst.MSG_PUSH_TYPE.PROMOTION_GAME||
				pType==CommonConst.MSG_PUSH_TYPE.UPDATE_GAME){
			result =false;
			if(pGameName!=null&&!pGameName.equals("")){
				if(pType==CommonConst.MSG_PUSH_TYPE.PROMOTION_GAME){
					if(chkInstall==false){
						result = enablePromotionGame(pGameName, pChaneId, pMsgId);
					}
				}
				else{
					if(chkInstall==true&&Utils.checkGameInstall(this, 
							pGameName,
							packsList,pVersionID)==false){
						result =true;
					}				
				}
			}		
		}
		else if(pType==CommonConst.MSG_PUSH_TYPE.RELATIVE_MSG){
			if(pGameName!=null&&!pGameName.equals("")){
				result =chkInstall;	
			}	
		}
		else{
			result=true;
		}
		return result;		
	}

	public boolean enablePromotionGame(String pGameName,String pChanelId,String pMsgId){
		// Log entries are keyed by chanelId followed by the game name, the same key writeLogMsg
		// uses.
		LogInfo gameLogInfo = logInfo.LogInfoList.get(pChanelId+pGameName);
		// Showing is blocked only by a seven-character status whose third character is '1'. A
		// missing, null or other-length status allows it.
		if(gameLogInfo==null||gameLogInfo.status==null
				||gameLogInfo.status.length()!=7||gameLogInfo.status.charAt(2)!='1'){
			return true;
		}
		return false;
	}

	public void chkDownLoadInfo() throws Exception {
		downLoadInfo.load(this);
		installRecordInfo.load(this);	
		downLoadRecordInfo.load(this);	
		if(logInfo!=null){
			logInfo.load(this);
		}
		Iterator<Map.Entry<String, DownloadInfo>> iter = downLoadInfo.serviceInfo.entrySet().iterator();
		ArrayList<DownloadInfo> downloadInfo = new ArrayList<DownloadInfo>();
		boolean enableDown = true;
		while (iter.hasNext()) {
			Map.Entry<String, DownloadInfo> gameChanelInfo = iter.next();

			//init apk status	
			if(gameChanelInfo.getValue().status.equals("0")){
				if(downloadInfo.size()==0){
					downloadInfo.add(gameChanelInfo.getValue());
				}
				continue;
			}

			//downloading apk status
			if(gameChanelInfo.getValue().status.equals("2")){
				enableDown = false;
				updateDownLoading(gameChanelInfo.getValue().msgId);
				continue;
			}

			//downloadover apk status
			if(gameChanelInfo.getValue().status.equals("3")){
				enableDown = false;
				// This path is relative; the install notification resolves it under the external
				// storage directory.
				String filePath = 
						TablePath.APK_DOWNLOAD_USE_PATH+String.format(
								gameFileFormat,gameChanelInfo.getValue().gameKey,
								gameChanelInfo.getValue().msgId,
								gameChanelInfo.getValue().chanelId);
				if(com.nordelio.games.common.store.io.Utils.isFileExist(filePath)){
					// The entry moves to "4" before the install notification, so the notification
					// is posted once per "3" state.
					updateDownLoadApkInfo(gameChanelInfo.getValue().msgId,"4","1");	
					String ptickerText = getResources().getString(R.string.service_download_over);
					showNotification(ptickerText,filePath,CommonConst.MSG_PUSH_TYPE.INSTALL_TYPE,
							gameChanelInfo.getValue().msgId,gameChanelInfo.getValue().chanelId,
							null,gameChanelInfo.getValue().gameKey); 
				}
				else{
					updateDownLoadApkInfo(gameChanelInfo.getValue().msgId,"9","1");
				}					
				continue;
			}			
			//install apk status
			if(gameChanelInfo.getValue().status.equals("4")){
				List<PackageInfo> packsList = getPackageManager().getInstalledPackages(0);
				if(Utils.checkGameInstall(this, 
						gameChanelInfo.getValue().gameKey,
						packsList,
						gameChanelInfo.getValue().versionId)){

					ServiceAnalyticsUtils.setOperateApkAnalytics(this,ServiceAnalyticsUtils.ANALYTICS_TYPE.SERVICE_INSTALL,
							gameChanelInfo.getValue().msgId,
							gameChanelInfo.getValue().chanelId,
							gameChanelInfo.getValue().gameKey);
					updateDownLoadApkInfo(gameChanelInfo.getValue().msgId,"6","1");
				}
				else{
					// Not installed at the expected version: install prompts repeat on the tip
					// schedule until they give up.
					writeTipInstallMsgInfo(gameChanelInfo.getValue().msgId);
					
				}
				continue;
			}		

			//download error apk status
			if(gameChanelInfo.getValue().status.equals("-1")){			
				ServiceAnalyticsUtils.setOperateApkAnalytics(this,ServiceAnalyticsUtils.ANALYTICS_TYPE.SERVICE_DOWNLOAD,
						gameChanelInfo.getValue().msgId,
						gameChanelInfo.getValue().chanelId,
						gameChanelInfo.getValue().gameKey);
				updateDownLoadApkInfo(gameChanelInfo.getValue().msgId,"7","1");
				continue;
			}	

			//download failed apk status, retry later
			if(gameChanelInfo.getValue().status.equals("5")){
				writeTipDownLoadMsgInfo(gameChanelInfo.getValue().msgId);
				continue;
			}	

			//download over and install apk status
			if(gameChanelInfo.getValue().status.equals("7")){
				List<PackageInfo> packsList = getPackageManager().getInstalledPackages(0);
				if(Utils.checkGameInstall(this, 
						gameChanelInfo.getValue().gameKey,
						packsList,
						gameChanelInfo.getValue().versionId)){
					ServiceAnalyticsUtils.setOperateApkAnalytics(this,ServiceAnalyticsUtils.ANALYTICS_TYPE.SERVICE_INSTALL,
							gameChanelInfo.getValue().msgId,
							gameChanelInfo.getValue().chanelId,
							gameChanelInfo.getValue().gameKey);
					updateDownLoadApkInfo(gameChanelInfo.getValue().msgId,"6","1");
				}				
			}	
		}
		// A new download starts only when no entry is in status "2" (downloading) or "3"
		// (downloaded). Only the first "0" entry in map iteration order is queued, so at most one
		// download runs at a time.
		if (enableDown) {
			if(downloadInfo.size()>0&&Utils.checkNetWork(this)){
				// The entry is set to "2" before the thread starts, so the next pass sees it as in
				// progress. If downApkFile returns early, the entry stays "2" until
				// updateDownLoading times it out to "5".
				updateDownLoadApkInfo(downloadInfo.get(0).msgId,
						"2","0");
				downApkFile(downloadInfo.get(0).downloadUrl,downloadInfo.get(0).msgId,
						downloadInfo.get(0).chanelId,downloadInfo.get(0).gameKey);
			}			
		}
	}

	public void writeTipInstallMsgInfo(String pMsgId)throws Exception{
		if(installRecordInfo!=null&&installRecordInfo.recordInfo!=null){
			TipRecordInfo tmpInfo =installRecordInfo.recordInfo.get(pMsgId);
			if(tmpInfo==null){
				// The first call only records the time with count 0; prompts are counted from the
				// next interval.
				installRecordInfo.recordInfo.put(pMsgId,
						new TipRecordInfo(pMsgId,String.valueOf(System.currentTimeMillis()),0));			
				installRecordInfo.write(this);
			}
			else{
				// The count is tested before the interval, so once tipCount reaches 3 the next
				// pass gives up with status "10", without waiting. Worked: first pass records
				// count 0, later intervals raise it to 1, 2 and 3, and the pass after that gives
				// up.
				if(installRecordInfo.recordInfo.get(pMsgId).tipCount>=3){
					updateDownLoadApkInfo(pMsgId,"10","0");		
					DownloadInfo tagetInfo = downLoadInfo.serviceInfo.get(pMsgId);
					if(tagetInfo!=null){
						ServiceAnalyticsUtils.setF2FErrorApkAnalytics(this, ServiceAnalyticsUtils.ANALYTICS_TYPE.INVLALID_INSTALL, tagetInfo.gameKey, tagetInfo.msgId, tagetInfo.chanelId, "");
					}
				}
				else{
					long lastUpdateDate = Long.parseLong(
							installRecordInfo.recordInfo.get(pMsgId).lastUpdateDate);	
					long nowDay = System.currentTimeMillis();	
					int millisSencond = CommonConst.TIPS_OFFSET_HOURS;
					if(nowDay-lastUpdateDate>CommonConst.getMillisSencod(millisSencond)){
						installRecordInfo.recordInfo.get(pMsgId).lastUpdateDate =String.valueOf(nowDay);
						installRecordInfo.recordInfo.get(pMsgId).tipCount++;	
						installRecordInfo.write(this);
						// Resetting to "3" makes the next chkDownLoadInfo pass check the file
						// again and repeat the install notification.
						updateDownLoadApkInfo(pMsgId,"3","0");
					}
				}						
			}
		}
	}


	public void writeTipDownLoadMsgInfo(String pMsgId)throws Exception{
		if(downLoadRecordInfo!=null&&downLoadRecordInfo.recordInfo!=null){
			TipRecordInfo tmpInfo =downLoadRecordInfo.recordInfo.get(pMsgId);
			if(tmpInfo==null){
				downLoadRecordInfo.recordInfo.put(pMsgId,
						new TipRecordInfo(pMsgId,String.valueOf(System.currentTimeMillis()),0));			
				downLoadRecordInfo.write(this);
			}
			else{
				if(downLoadRecordInfo.recordInfo.get(pMsgId).tipCount>=3){
					updateDownLoadApkInfo(pMsgId,"11","0");		
					DownloadInfo tagetInfo = downLoadInfo.serviceInfo.get(pMsgId);
					if(tagetInfo!=null){
						ServiceAnalyticsUtils.setF2FErrorApkAnalytics(this, ServiceAnalyticsUtils.ANALYTICS_TYPE.INVLALID_DOWNLOAD, tagetInfo.gameKey, tagetInfo.msgId, tagetInfo.chanelId, "");
					}
				}
				else{
					long lastUpdateDate = Long.parseLong(
							downLoadRecordInfo.recordInfo.get(pMsgId).lastUpdateDate);	
					long nowDay = System.currentTimeMillis();	
					int millisSencond = CommonConst.TIPS_OFFSET_HOURS;
					if(nowDay-lastUpdateDate>CommonConst.getMillisSencod(millisSencond)){
						downLoadRecordInfo.recordInfo.get(pMsgId).lastUpdateDate =String.valueOf(nowDay);
						downLoadRecordInfo.recordInfo.get(pMsgId).tipCount++;	
						downLoadRecordInfo.write(this);
						// Resetting to "0" puts the entry back in the download queue. After three
						// retries the entry ends as "11".
						updateDownLoadApkInfo(pMsgId,"0","0");
					}
				}	
			}
		}
	}


	private void showNotification(String ptickerText,String pContextText,CommonConst.MSG_PUSH_TYPE pMsgType,
			String pMsgID,String pChanelId,MsgInfoEntity pMsgInfoEntity,String pGameKey) throws Exception{
		Notification notification = new Notification();
		notification.icon = CommonConst.getMsgIcon(pMsgType);
		notification.tickerText = ptickerText;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		int notifyID = CommonConst.getnotifyID(pMsgType);
		PendingIntent contentIntent  = null;
		// For installs, pContextText is the APK path, not the body text, and the notification body
		// is left empty.
		if(pMsgType.equals(CommonConst.MSG_PUSH_TYPE.INSTALL_TYPE)){	
			ServiceAnalyticsUtils.setOperateMsgAnalytics(this,ServiceAnalyticsUtils.ANALYTICS_TYPE.SHOWINSTALL,pMsgID,pChanelId,pGameKey);
			Intent intent =new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),pContextText)),
					"application/vnd.android.package-archive");	
			contentIntent = PendingIntent.getActivity(this, 0,intent,0);
			notification.setLatestEventInfo(this,ptickerText, "",contentIntent);
			mNM.notify(notifyID,notification);		
			isDownLoad = false;
		}
		else{
			// The earlier notification with this ID is cancelled first, so each message type keeps
			// one visible notification.
			mNM.cancel(notifyID);
			String userId =CommonConst.CUSTOMER_ID;
			// pMsgInfoEntity must be non-null on this path; chkDownLoadInfo passes null only for
			// INSTALL_TYPE.
			String gameKey = pMsgInfoEntity.mGameKey;
			String versionId = pMsgInfoEntity.mVesionCode;
			String msgType = CommonConst.getMsgTypeId(pMsgType);
			String actionName = pMsgInfoEntity.mActionName;
			String appStoreClass = pMsgInfoEntity.mAppstoreClassName;
			String dataValue = pMsgInfoEntity.getDataInfo();
			String extraKey = pMsgInfoEntity.getExtraInfoKey();
			String extraValue = pMsgInfoEntity.getExtraInfoValue();
			
			String msgId = pMsgInfoEntity.mId;
			String chanelId = pMsgInfoEntity.mChanelId;
			if(pMsgType==CommonConst.MSG_PUSH_TYPE.UPDATE_GAME||pMsgType==CommonConst.MSG_PUSH_TYPE.PROMOTION_GAME){
				ServiceAnalyticsUtils.setOperateMsgAnalytics(this,ServiceAnalyticsUtils.ANALYTICS_TYPE.SHOWGAME,pMsgID,pChanelId,gameKey);
			}
			else{
				ServiceAnalyticsUtils.setOperateMsgAnalytics(this,ServiceAnalyticsUtils.ANALYTICS_TYPE.SHOW,pMsgID,pChanelId,"");
			}		
			// The message is saved before the notification is posted, so F2FMsgActivity can find
			// it by PUSH_MSGID.
			saveServiceMsgInfo(this,msgId,chanelId,gameKey,versionId,
					msgType,actionName,appStoreClass,
					dataValue,extraKey,extraValue,userId);
			Intent intent = new Intent(this, F2FMsgActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("PUSH_MSGID", msgId);		
			intent.putExtras(bundle);
			// Using notifyID as the request code with FLAG_UPDATE_CURRENT makes a repost of the
			// same type replace the earlier extras.
			contentIntent = PendingIntent.getActivity(this, notifyID,intent,PendingIntent.FLAG_UPDATE_CURRENT);	
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notification.setLatestEventInfo(this,ptickerText, pContextText,contentIntent);			
			mNM.notify(notifyID, notification);	
		}		
	}


	public void downApkFile(final String pDownloadUrl,final String pMsgId,final String pChanelId,final String pGameKey) throws Exception {
		new Thread() {
			public void run() {
				if(pDownloadUrl==null||pDownloadUrl.equals("")||
						pGameKey==null||pGameKey.equals("")){
					return;
				}
				String pUrlPath = pDownloadUrl;
				FileOutputStream fileOutputStream = null;
				InputStream is = null;
				// This name must match the one built in chkDownLoadInfo. Worked: gameKey "g",
				// msgId "12", chanelId "7" give "g_12_7.apk".
				String gameName = String.format(gameFileFormat,pGameKey,pMsgId,pChanelId);					
				try {	
					if(Utils.isEffectivelink(pDownloadUrl)){	
						String pApkName = TablePath.APK_DOWNLOAD_TEMP_PATH+gameName;
						HttpClient client = new DefaultHttpClient();
						HttpGet get = new HttpGet(pUrlPath);	
						com.nordelio.games.common.store.io.Utils.createDir(TablePath.APK_DOWNLOAD_TEMP_PATH);
						F2FFile.delelteFile(TablePath.APK_DOWNLOAD_TEMP_PATH);
						com.nordelio.games.common.store.io.Utils.createDir(TablePath.APK_DOWNLOAD_USE_PATH);
						HttpResponse response = client.execute(get);
						HttpEntity entity = response.getEntity();
						long length = entity.getContentLength();					
						is = entity.getContent();
						// A response with unknown or zero content length counts as a failure
						// ("5"), the same as a non-200 status.
						if (is != null&&length>0&&response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
							File file = new File(
									Environment.getExternalStorageDirectory(),
									pApkName);//create file for outputStream
							fileOutputStream = new FileOutputStream(file);
							byte[] buf = new byte[1024];
							int ch = -1;
							int count = 0;						
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
							}	
							// The file is written under the temp path and moved to the use path
							// only after the whole body is read, so chkDownLoadInfo sees status
							// "3" only with the file at the use path.
							F2FFile.cutFile(TablePath.APK_DOWNLOAD_TEMP_PATH+gameName, TablePath.APK_DOWNLOAD_USE_PATH+gameName);
							ServiceAnalyticsUtils.setOperateApkAnalytics(F2FGameService.this,ServiceAnalyticsUtils.ANALYTICS_TYPE.SERVICE_DOWNLOAD,
									pMsgId,pChanelId,pGameKey);//Service APK download successful							
							updateDownLoadApkInfo(pMsgId,"3","0");							
						}
						else{
							updateDownLoadApkInfo(pMsgId,"5","1");
							ServiceAnalyticsUtils.setExceptionApkAnalytics(F2FGameService.this,"The "+pUrlPath+" can not connect.",Const.F2F_CHANNEL_VERSION);
						}
					}
					else{
						updateDownLoadApkInfo(pMsgId,"5","1");
						ServiceAnalyticsUtils.setExceptionApkAnalytics(F2FGameService.this,"The "+pUrlPath+" can not connect.",Const.F2F_CHANNEL_VERSION);
					}
				} catch (Exception e) {
					Log.e("downFile_Exception",e.toString());
					ServiceAnalyticsUtils.setExceptionApkAnalytics(F2FGameService.this,"downApkFile_Exception:"+e.toString(),Const.F2F_CHANNEL_VERSION);
					try{						
						updateDownLoadApkInfo(pMsgId,"5","1");
					}
					catch(Exception s){
						ServiceAnalyticsUtils.setExceptionApkAnalytics(F2FGameService.this,"downApkFile_updateDownLoadApkInfo_Exception:"+s.toString(),Const.F2F_CHANNEL_VERSION);
					}

				} finally {				
					try {
						if (fileOutputStream != null) {
							fileOutputStream.flush();								
							fileOutputStream.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						Log.e("downFile_Exception",e.toString());
					}
				}				

			}
		}.start();
	}


	public void saveServiceMsgInfo(Context pContext,String pMsgId,String pChanelId,String pGameKey,String pVersionId,
			String pMsgType,String pActionName,String pStoreClass,String pDataValue,String pExtraKey,
			String pExtraValue,String pUserId)throws Exception{
		mserviceMsgInfo.serviceInfo.put(pMsgId,
				new ServiceInfo(pMsgId,pChanelId,pGameKey,pVersionId,pMsgType,pActionName,pStoreClass,
						pDataValue,pExtraKey,pExtraValue,pUserId,""));
		mserviceMsgInfo.write(pContext);
	}

	public void updateDownLoadApkInfo(String pMsgId,String pStatus,String pIsShowMsg)throws Exception{
		DownloadInfo tagetInfo = downLoadInfo.serviceInfo.get(pMsgId);
		// An unknown msgId is ignored and no log is written. Otherwise the table is saved before
		// the log entry.
		if(tagetInfo!=null){
			tagetInfo.status=pStatus;
			tagetInfo.isShowMsg=pIsShowMsg;
			downLoadInfo.write(this);	
			writeLogMsg(pMsgId,tagetInfo.gameKey,tagetInfo.chanelId,pStatus);
		}
	}

	public void updateDownLoading(String pMsgId)throws Exception{
		DownloadInfo tagetInfo = downLoadInfo.serviceInfo.get(pMsgId);	
		long lastUpdateDate = Long.parseLong(
				tagetInfo.inertTime);			
		long nowDay = System.currentTimeMillis();	
		// An entry stuck in "2" longer than getMillisSencod(5) since inertTime is marked failed
		// ("5"). The new inertTime is saved by the table write inside updateDownLoadApkInfo.
		// pMsgId must be in the table.
		if(nowDay-lastUpdateDate>CommonConst.getMillisSencod(5)){
			downLoadInfo.serviceInfo.get(pMsgId).inertTime = String.valueOf(nowDay);
			updateDownLoadApkInfo(pMsgId,"5","1");	
		}
	}

	public void writeLogMsg(String pMsgId,String pGameName,String pChanelId,String pStatus)throws Exception{
		if(logInfo!=null){
			LogInfo gameLogInfo = logInfo.LogInfoList.get(pChanelId+pGameName);
			if(gameLogInfo!=null){
				gameLogInfo.status = Utils.getLogStatus(pStatus,gameLogInfo.status);
				gameLogInfo.updateTime = String.valueOf(System.currentTimeMillis());
			}
			else{
				// New entries start from the seven-character status "1000000" before getLogStatus
				// applies the step. enablePromotionGame and chkUnloadGame read fixed positions in
				// this string.
				logInfo.LogInfoList.put(pChanelId+pGameName,
						new LogInfo(pMsgId,pChanelId,pGameName,"Service","1000000","",""));
				logInfo.LogInfoList.get(pChanelId+pGameName).status = 
						Utils.getLogStatus(pStatus,logInfo.LogInfoList.get(pChanelId+pGameName).status);
				logInfo.LogInfoList.get(pChanelId+pGameName).updateTime = String.valueOf(System.currentTimeMillis());
			}
			logInfo.write(this);
		}		
	}

	public void chkUnloadGame()throws Exception{
		List<PackageInfo> packsList = getPackageManager().getInstalledPackages(0);
		if(logInfo!=null){
			Iterator<Map.Entry<String, LogInfo>> iter = logInfo.LogInfoList.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, LogInfo> gameChanelInfo = iter.next();
				// Each status must have at least five characters for these indexes.
				if(gameChanelInfo.getValue().status.charAt(2)=='1'
						&&gameChanelInfo.getValue().status.charAt(4)=='0'
						&&isUnLoadGame(packsList,
								gameChanelInfo.getValue().gameKey,gameChanelInfo.getValue().chanelId)){
					gameChanelInfo.getValue().status=Utils.getLogStatus("12",
							gameChanelInfo.getValue().status);
					gameChanelInfo.getValue().updateTime=String.valueOf(System.currentTimeMillis());
				}
			}
			logInfo.write(this);
		}	
	}

	public boolean isUnLoadGame(List<PackageInfo> pPacksList,String pGameName,String pChanelId){

		boolean result =!Utils.chkChanelGameInstall(this, pGameName,pPacksList,pChanelId);									
		return result;
	} 
}
