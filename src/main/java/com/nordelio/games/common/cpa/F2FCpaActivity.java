/*
 * Hosts the offer-wall tabs and shows the player's combined point total. onCreate adds a tab for
 * each enabled provider, some only when the SIM country maps to CN, then starts a thread that
 * every five seconds posts a message to a Handler. The handler reloads the stored
 * Cumulation4CPATable and refreshes the label when its total changed. The JuZi and Tapjoy tab
 * activities add their earned deltas to that same stored table. finish folds the table total into
 * Const.GAME_GOLD_4_CPA, then zeroes it and writes it back so the points are not counted twice.
 */
package com.nordelio.games.common.cpa;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TabHost;
import android.widget.TextView;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.framework.R;

public class F2FCpaActivity  extends TabActivity {
	
	private TabHost tabHost;
	/**
	 * Reloaded from storage on every poll; only mTotalScore4CPA is read here.
	 */
	private Cumulation4CPATable mCPATable = new Cumulation4CPATable();

	private TextView mTextView4F2FPoint = null;
	
	public int f2f_point = 0;
	/**
	 * Last table total seen; starting at 0 means the first poll that finds a nonzero total updates
	 * the label.
	 */
	private int lastTotalPoint = 0;
	private int gameGold = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.cpa_frame);
	
    	mTextView4F2FPoint = (TextView)findViewById(com.nordelio.games.framework.R.id.cpa_totalpoint);
		
		tabHost = getTabHost();
		tabHost.setup();
		
		String country = Utils.getSimCountry(this);
		CommonConst.ENUM_LANGUAGE_TYPE checkLanguage = CommonConst.getLanguageType(country);
		
		Log.i("checkLanguage:", checkLanguage.toString());
		
		// The UU tab needs both its port flag and a CN SIM country; the Tapjoy tab below needs
		// only its flag.
		if (PortConst.enableUU && checkLanguage == CommonConst.ENUM_LANGUAGE_TYPE.CN) {
			tabHost.addTab(tabHost.newTabSpec("tab1")//卓越网盟
		    		.setIndicator("",getResources().getDrawable(com.nordelio.games.framework.R.drawable.uuad))
		    		.setContent(new Intent(this, F2FUUPointActivity.class)));
		}
		
		if (PortConst.enableTapjoy)
			tabHost.addTab(tabHost.newTabSpec("tab2")//tapjoy
		    		.setIndicator("",getResources().getDrawable(com.nordelio.games.framework.R.drawable.tapjoy))
		    		.setContent(new Intent(this, F2FTapjoyPointActivity.class)));
		
		if (PortConst.enableJuZi && checkLanguage == CommonConst.ENUM_LANGUAGE_TYPE.CN) {
		    tabHost.addTab(tabHost.newTabSpec("tab3")
		    		.setIndicator("",getResources().getDrawable(com.nordelio.games.framework.R.drawable.juzi))
		    		.setContent(new Intent(this, F2FJuZiPointActivity.class)));
		}
		
		if (PortConst.enableMIIDI && checkLanguage == CommonConst.ENUM_LANGUAGE_TYPE.CN) {
		}
		
	    gameGold = Const.GAME_GOLD_4_CPA;//从本地获得之前保留的游戏积分
		// Shows the carried-over gold alone before any poll has run, since lastTotalPoint is still
		// 0.
		updateTextScore();
		
		mThread.start();
	}
	
    /**
     * Time of the last posted poll; starting at 0 makes the first loop pass post at once.
     */
    private long updateF2FPoint = 0;
    /**
     * Written on the UI thread by finish and onDestroy and read by the polling thread.
     */
    private volatile boolean isRun = true;
    /**
     * Built while the activity is constructed on the main thread, so updateF2FPoint runs on the UI
     * thread where the TextView may be touched.
     */
    private Handler mUpdateF2FPointHandler = new Handler()
	{
	    @Override
	    public void handleMessage(Message msg) 
	    {
	    	updateF2FPoint();
	    }
	};
    
	// Polls every 5 seconds and asks the UI thread to refresh the point total
	Thread mThread = new Thread(new Runnable() {
		public void run() {
			while (isRun) {
				if (System.currentTimeMillis() - updateF2FPoint >= 5000) {
					mUpdateF2FPointHandler.sendEmptyMessage(0);
					updateF2FPoint = System.currentTimeMillis();
				}
			}
		}
	});

	private void updateF2FPoint() {
		try {
			// A load failure is only logged, and the comparison below uses whatever total the
			// table object still holds.
			mCPATable.load(getApplicationContext());
		} catch (Exception e) {
			Log.e("cpa host load table error!", e.toString());
		}
		
		if (lastTotalPoint != mCPATable.mTotalScore4CPA) {
			lastTotalPoint = mCPATable.mTotalScore4CPA;
			updateTextScore();
		}
	}
	
    private void updateTextScore(){
		String str_f2fpoint = getResources().getString(com.nordelio.games.framework.R.string.str_offerwall_hint_see_f2fpoint);
		// Example: 9,999,000 carried gold plus 5,000 table points gives 10,004,000, which is shown
		// as 9999999.
		int total = gameGold + lastTotalPoint;
		if (total > 9999999)
			total = 9999999;
		mTextView4F2FPoint.setText(String.format(str_f2fpoint, total));
		Log.i("CPAPoint", "Current point:" + String.valueOf(total));
    }
	

    public void finish()
    {
    	isRun = false;	
    	
		Const.checkBackFromCapInterface = true;
		
		// Uses the same cap as the label, so the stored gold matches what was last shown.
		Const.GAME_GOLD_4_CPA = gameGold + lastTotalPoint;
		if (Const.GAME_GOLD_4_CPA > 9999999)
			Const.GAME_GOLD_4_CPA = 9999999;
    	
		// Per-provider records stay as written, so providers keep computing deltas against their
		// last seen balances.
		mCPATable.mTotalScore4CPA=0;
		try {
			mCPATable.write(getApplicationContext());
		} catch (Exception e) {
			Log.e("cpa host load table error!", e.toString());
		}
			
		super.finish();
    }

    @Override
    protected void onDestroy()
    {
    	isRun = false;
    	// Drops any queued poll message so updateF2FPoint does not run after teardown.
    	mUpdateF2FPointHandler.removeMessages(0);
    	super.onDestroy();
    }

}
