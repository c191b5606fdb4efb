/*
 * Starts F2FGameService on a background thread when allowed, after setting server URL paths. The
 * running-service list is read on the caller's thread. The worker thread then checks the start
 * conditions and starts the service only if no running service has the class name
 * Const.F2FServiceName. Whether the service is started now or already running,
 * CommonPortConst.isStartF2FService becomes true.
 */
package com.nordelio.games.common.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.base.GameChanelInfo;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.List;

public class F2FStartService {
	
	public void startService(final Context pContext,boolean pEnableStartService){		
		
		// Services 啟動
		Utils.setServersUrlPath(pContext);
		if(pEnableStartService){
			final ActivityManager mActivityManager = (ActivityManager) pContext
			.getSystemService(Context.ACTIVITY_SERVICE);
			// Captured once before the thread runs, so a service started after this snapshot is
			// not seen by the check.
			final List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager
			.getRunningServices(PortConst.SERVICE_COUNT);
				Runnable r = new Runnable(){
     					@Override
     					public void run(){
     						boolean mIsCanStart = chkEnableStartService(pContext);
     						
     						if(mIsCanStart)
     							if (!F2FServiceIsStart(mServiceList,Const.F2FServiceName)){
     								Intent i = new Intent(pContext, F2FGameService.class);
     								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     								CommonPortConst.isStartF2FService = true;
     								pContext.startService(i);
     							}
     							else{
     								CommonPortConst.isStartF2FService = true;
     							}
     					}
     				};
     		 	new Thread(r).start();
		}
	}
	/**
	 * Exact class-name match against each running service; an empty list gives false.
	 */
	private boolean F2FServiceIsStart(List<ActivityManager.RunningServiceInfo> pServiceList, String className) {
	  boolean isC; 
	  for (int i = 0; i < pServiceList.size(); i++) {	  
	   if(className.equals(pServiceList.get(i).service.getClassName())){
		    isC = true;  
		   	return isC;
	   	}  
	  } 
	  isC = false;  
	  return isC;   
	}
	/*
	 * chk 啟動條件
	 */
	public boolean chkEnableStartService(Context pContext){
		boolean mCanStart;
		//check自建通路
		if(!Const.F2F_CHANNEL_VERSION.equals("22")
		 &&!Const.F2F_CHANNEL_VERSION.equals("14")
		 &&!PortConst.SHOW_SAMSUNG_FEATURE
		){
			mCanStart = true;
		}else{
			
			boolean isCanWriteSD = Utils.checkSDCardEnable();
			
		if(isCanWriteSD){
			//check本地xml
			GameChanelInfo mChaneInfo = new GameChanelInfo(Const.F2F_GAME_NAME,Const.F2F_CHANNEL_VERSION);
		    String mLocalPath = TablePath.T_SERVICE_USE_PATH+mChaneInfo.serviceXmlName;
		    // A local service XML file is enough to allow the start, skipping the network check.
		    if (com.nordelio.games.common.store.io.Utils.isFileExist(mLocalPath)){
		    	return true;
		    }
		    
		    //check網路
		    if(Utils.checkNetWork(pContext)){
		    	String mFullURL=CommonConst.getMsgInfoUrl(pContext, 
		    		   mChaneInfo.serviceXmlName, 
		    		   mChaneInfo.mChanel);
		    	// Only a non-null URL is required; nothing is fetched here.
		    	if (mFullURL != null){
		    		return true;
		    	}
		    }
			}
			// Reached when the SD card is not writable, or when neither the file nor a URL was
			// found.
			mCanStart = false;
		}
		return mCanStart;
	}
}
