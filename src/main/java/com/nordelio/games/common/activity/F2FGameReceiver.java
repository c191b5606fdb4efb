/*
 * Reacts to any broadcast it receives by creating one F2FStartService on first use and asking it
 * to start the game service, gated by PortConst.enableStartService.
 */
package com.nordelio.games.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordelio.games.res.PortConst;

public class F2FGameReceiver extends BroadcastReceiver{
	
	public F2FStartService mStartService = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(mStartService == null){
			mStartService = new F2FStartService();
		}
		
		mStartService.startService(context,PortConst.enableStartService);
        
	}

}
