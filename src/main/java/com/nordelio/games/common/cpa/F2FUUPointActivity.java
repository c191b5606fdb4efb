/*
 * Shows a layout whose button opens the UU offer wall, and keeps the SDK's points total reflected
 * in record 0 of a Cumulation4CPATable. A worker thread started in onCreate loops until onDestroy
 * clears isRun. When no request is pending and 10 seconds have passed, it asks
 * mUpdateUUPointHandler to call updateUUPoint. The success callback posts the new total to handler
 * and raises isOutThreadOver, after which the worker reloads the table, applies the change to
 * mTotalScore4CPA, reports it to analytics and writes the table back. The volatile flags are all
 * that coordinates the worker with the handler thread.
 */
package com.nordelio.games.common.cpa;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.PortConst;
import com.uucun.adsdk.UUAppConnect;
import com.uucun.adsdk.UpdatePointListener;

public class F2FUUPointActivity  extends Activity {
	private Cumulation4CPATable mCPATable = new Cumulation4CPATable();
	private volatile int uu_point;
	private Button UU_ad;
	
	private Handler handler = new Handler();
	/**
	 * True when no points request is outstanding; the worker clears it on sending and either
	 * callback sets it again, so requests never overlap.
	 */
	private volatile boolean updateOver = true;
	
	private Handler mUpdateUUPointHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			updateUUPoint();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.uu);
		UU_ad = (Button) findViewById(R.id.button_UUwall);
		
		UUAppConnect.getInstance(this).initSdk();
		UUAppConnect.getInstance(this).startupCatchBugs();
		
		UU_ad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UUAppConnect.getInstance(F2FUUPointActivity.this).showOffers();
			}
		});		
		mThread.start();
	}
	
	private void showToast(final String msg)
	{
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	private volatile boolean isRun = true;
	/**
	 * Time of the last request; starting at 0 makes the first loop pass request at once.
	 */
	private long updateUUPoint = 0;
	/**
	 * Raised by the success callback to hand a fresh uu_point to the worker, which clears it
	 * before processing.
	 */
	private volatile boolean isOutThreadOver = false;
	
	@Override
	protected void onDestroy() {
		isRun = false;
		super.onDestroy();
		UUAppConnect.getInstance(this).exitSdk();
	}
	
	// Requests the UU points at most every 10 seconds and stores any change in the CPA table
	Thread mThread = new Thread(new Runnable() {
		@Override
		public void run() {
			while(isRun)
			{
				if(isOutThreadOver)
				{
					isOutThreadOver = false;
					try {
						mCPATable.load(getApplicationContext());
					} catch (Exception e) {
						Log.e("uu load cpa table error!", e.toString());
					}
					if(uu_point != mCPATable.mCumuationRecords.get(0).getmValue())
					{
						// Record 0 holds the last total seen, so the difference is the newly
						// earned points: stored 30 and uu_point 50 add 20 and log
						// "/uupoint/get/20", while uu_point 10 subtracts 20, with the clamp below
						// stopping the total at 0.
						mCPATable.mTotalScore4CPA += (uu_point - mCPATable.mCumuationRecords.get(0).getmValue());
						if(mCPATable.mTotalScore4CPA < 0)
							mCPATable.mTotalScore4CPA = 0;
						
						GoogleAnalyticsUtils.setTracker(F2FUUPointActivity.this, "offerwall", "/uupoint/get/" + String.valueOf(uu_point - mCPATable.mCumuationRecords.get(0).getmValue()), PortConst.CPADataAnalyticsID);
						mCPATable.mCumuationRecords.get(0).setmId(0);
						mCPATable.mCumuationRecords.get(0).setmValue(uu_point);
						try {
							mCPATable.write(getApplicationContext());
						} catch (Exception e) {
							Log.e("uu write cpa table error!", e.toString());
						}
					}
				}
				else
				{
					if(((System.currentTimeMillis() - updateUUPoint) >= 10000) && updateOver)
					{
						mUpdateUUPointHandler.sendEmptyMessage(0);
						updateUUPoint = System.currentTimeMillis();
						updateOver = false;
					}
				}
			}
		}
	});
	
	private void updateUUPoint()
	{
		UUAppConnect.getInstance(this).getPoints( new UpdatePointListener(){
			@Override
			public void onSuccess(final String unit, final int total) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						uu_point = total;
						isOutThreadOver = true;
						Log.i("UUPoint", "Update point to:" + String.valueOf(uu_point));
						updateOver = true;
					}
				});				
			}

			@Override
			public void onError(String msg) {
				showToast(msg);
				updateOver = true;
			}
			
		});
	}
}
