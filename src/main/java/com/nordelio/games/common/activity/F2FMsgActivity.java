/*
 * Handles a tapped push message without UI. It reads the message id from the intent and looks it
 * up in the stored message table. It then records a read event and acts by message type before
 * removing the message and closing. Promotion and update messages get a download record and,
 * except on channel "05" with a writable SD card, open a store page. Other recognised types launch
 * an activity for the message's game key.
 */
package com.nordelio.games.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.ServiceAnalyticsUtils;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.service.DownloadInfo;
import com.nordelio.games.common.service.DownloadInfoTable;
import com.nordelio.games.common.service.ServiceInfo;
import com.nordelio.games.common.service.ServiceMsgInfoTable;
import com.nordelio.games.res.Const;

public class F2FMsgActivity extends Activity {
	
	/**
	 * Loaded by loadMsgInfo and reused by changeServiceInfo, so the removal is written over the
	 * same loaded contents.
	 */
	public ServiceMsgInfoTable mserviceMsgInfo = null;
	
    public String msgId ="";
    public String chanelId="";
    
    public String gameKey ="";
    
    public String fromApk="";
    
	public String status="";
	public String isShowMsg="0";
	
    public String versionId ="";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras, since this lookup sits outside the try block.
		String msgId = this.getIntent().getExtras().getString("PUSH_MSGID");
		try{
		loadMsgInfo(msgId);
		}
		catch(Exception e){
			Log.e("F2FMsgActivity_loadMsgInfo_error", e.toString());
			ServiceAnalyticsUtils.setExceptionApkAnalytics(this,
					"F2FMsgActivity_loadMsgInfo_error:"+e.toString(),
					Const.F2F_CHANNEL_VERSION);	
		}
		// Reached even when loading throws, because errors are logged and reported above.
		finish();
	}
	
	public void loadMsgInfo(String pMsgId) throws Exception{
		this.mserviceMsgInfo = new ServiceMsgInfoTable(this);
		this.mserviceMsgInfo.load(this);
		
		// An unknown id yields null, and then nothing is recorded, launched or removed.
		ServiceInfo mServiceInfo = this.mserviceMsgInfo.serviceInfo.get(pMsgId);
		
		if(mServiceInfo != null ){
		CommonConst.MSG_PUSH_TYPE msgType = CommonConst.getPushTypeByID(mServiceInfo.msgType);
		
		// An unrecognised type skips analytics and navigation, but the message is still removed
		// below.
		if (msgType != null) {
			ServiceAnalyticsUtils.setOperateMsgAnalytics(this, 
					ServiceAnalyticsUtils.ANALYTICS_TYPE.READ,
					mServiceInfo.msgId,
					mServiceInfo.chanelId,"");
			if(msgType == CommonConst.MSG_PUSH_TYPE.PROMOTION_GAME || msgType == CommonConst.MSG_PUSH_TYPE.UPDATE_GAME){
				String dataValue = mServiceInfo.dataValue;
				// A non-empty extraKey makes extraValue the value passed to the store; the
				// download record still gets dataValue.
				if(mServiceInfo.extraKey != null && !mServiceInfo.extraKey.equals("")){
					dataValue = mServiceInfo.extraValue;
				}
				
				boolean isCanWriteSD = Utils.checkSDCardEnable();
				
				// Channel "05" with a writable SD card only records status "0"; otherwise status
				// "-1" is recorded and the store opens.
				if(mServiceInfo.chanelId.equals("05") && isCanWriteSD){
					
					writeDownLoadApkInfo(
				    		mServiceInfo.msgId,
				    		mServiceInfo.chanelId,
				    		mServiceInfo.gameKey,
				    		Const.F2F_GAME_NAME,
				    		"0",
				    		"0",
				    		mServiceInfo.versionId,
				    		mServiceInfo.dataValue);
					
				}else{
					
					writeDownLoadApkInfo(
				    		mServiceInfo.msgId,
				    		mServiceInfo.chanelId,
				    		mServiceInfo.gameKey,
				    		Const.F2F_GAME_NAME,
				    		"-1",
				    		"0",
				    		mServiceInfo.versionId,
				    		mServiceInfo.dataValue);		
					
					
					Utils.goAppStore(this,
				    		mServiceInfo.actionName,
				    		mServiceInfo.storeClass,
				    		mServiceInfo.extraKey,
				    		dataValue);
				}
				
		}else {
			Utils.startNewActivity(this,
	    		mServiceInfo.gameKey,
	    		mServiceInfo.storeClass);	
		}
		
		
	}
	
		changeServiceInfo(pMsgId);
		}
}
	
	
	/**
	 * Removes the message and persists the table; does nothing if loadMsgInfo never loaded it.
	 */
	public void changeServiceInfo(String pMsgId)  throws Exception{
		if(this.mserviceMsgInfo != null){
			if(this.mserviceMsgInfo.serviceInfo != null){

				this.mserviceMsgInfo.serviceInfo.remove(pMsgId);
				
				this.mserviceMsgInfo.write(this);
			}
		}
	}
	
    public void writeDownLoadApkInfo(
    		String pMsgId, 
    		String pChanelId, 
    		String pGameKey,
    		String fromApk,
    		String pStatus,
    		String pIsShowMsg,
    		String pVersionId,
    		String pDownloadUrl
    		)throws Exception{
		
		DownloadInfoTable mDownLoadInfo = new DownloadInfoTable(this);
    	mDownLoadInfo.load(this);
    	DownloadInfo tagetInfo = mDownLoadInfo.serviceInfo.get(pMsgId);
		// Adds an entry only when none exists for the id, so a repeated message keeps its first
		// record; the table is written only after an addition.
		if(tagetInfo == null){
			mDownLoadInfo.serviceInfo.put(pMsgId, 
				new DownloadInfo(
		    		pMsgId, 
		    		pChanelId, 
		            pGameKey,
		            fromApk,
		            pStatus,
		            pIsShowMsg, 
		            pVersionId,
		            pDownloadUrl,
		            "")
			);
			mDownLoadInfo.write(this);	
		}

}
}
