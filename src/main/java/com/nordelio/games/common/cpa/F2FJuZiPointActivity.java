/*
 * Shows the JuZi offer wall and turns changes in the JuZi points balance into CPA table credit. A
 * background thread alternates two roles. Every ten seconds, and only after the previous fetch
 * finished, it posts a message so the UI-thread handler fetches the balance through reflection.
 * Once that fetch sets isOutThreadOver, the same thread loads the stored Cumulation4CPATable, adds
 * the difference from the balance kept in record 2 to mTotalScore4CPA, records the new balance and
 * writes the table. The updateOver and isOutThreadOver flags hand the work back and forth so at
 * most one fetch is pending.
 */
package com.nordelio.games.common.cpa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.framework.R;

import java.lang.reflect.Method;

public class F2FJuZiPointActivity extends Activity { 
    
	private Button juzi_button;
	/**
	 * Last balance fetched; written on the UI thread and read by the polling thread.
	 */
	private volatile int juzi_point;
	
	private Cumulation4CPATable mCPATable = new Cumulation4CPATable();
	
	/**
	 * Set by getAppInstance to the reflected AppConnect class; later reflected calls look up their
	 * methods on it.
	 */
	private Class juziAppInstanceClass;
	
	private Handler handler = new Handler();
	
    /**
     * True when no fetch is pending; the poll thread clears it when it posts, and updateJuZiPoint
     * sets it again on both success and failure.
     */
    private volatile boolean updateOver = true;
    
    private Handler mUpdateJuZiPointHandler = new Handler()
	{
	    @Override
	    public void handleMessage(Message msg) 
	    {
	    	updateJuZiPoint();
	    }
	};	

	private volatile boolean isRun = true;
    private long updateJuZiPoint = 0;
    /**
     * Set by updateJuZiPoint after a successful parse, telling the poll thread a new balance is
     * ready to reconcile.
     */
    private volatile boolean isOutThreadOver = false;
    
	Thread mThread = new Thread(new Runnable() {
		public void run() {
			while (isRun) {
				if (isOutThreadOver) {
					isOutThreadOver = false;
					
					try {
						mCPATable.load(getApplicationContext());
					} catch (Exception e) {
						Log.e("juzi load cpa table error!", e.toString());
					}
					
					// Record 2 holds the JuZi balance last credited. Example: stored 30 and
					// fetched 50 adds 20 to the total and stores 50; a fetched 10 would instead
					// subtract 20.
					if (juzi_point != mCPATable.mCumuationRecords.get(2).getmValue()) {
						mCPATable.mTotalScore4CPA += juzi_point - mCPATable.mCumuationRecords.get(2).getmValue();
						
						// Clamps at zero when a balance drop exceeds the accumulated total.
						if (mCPATable.mTotalScore4CPA<0) 
							mCPATable.mTotalScore4CPA=0;
						
						// The delta is read before setmValue below, so the tracker reports the
						// same amount just credited.
						GoogleAnalyticsUtils.setTracker(F2FJuZiPointActivity.this, "offerwall", "/juzipoint/get/" + String.valueOf(juzi_point - mCPATable.mCumuationRecords.get(2).getmValue()), PortConst.CPADataAnalyticsID);
						
						mCPATable.mCumuationRecords.get(2).setmId(2);
						mCPATable.mCumuationRecords.get(2).setmValue(juzi_point);
						
						try {
							mCPATable.write(getApplicationContext());
						} catch (Exception e) {
							Log.e("juzi write cpa table error!", e.toString());
						}
					}
				}
				else {
					// Both the ten-second gap and a finished previous fetch are required, so
					// fetches never overlap.
					if (System.currentTimeMillis() - updateJuZiPoint >= 10000 && updateOver) {						
						mUpdateJuZiPointHandler.sendEmptyMessage(0);				
						updateJuZiPoint = System.currentTimeMillis();
						updateOver = false;
					}
				}
			}
		}
	});

    

	public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.cpa_juzi);
        
        juzi_button = (Button)findViewById(com.nordelio.games.framework.R.id.button_juzi);
        
        // Called here so juziAppInstanceClass is set; the returned instance is discarded.
        getAppInstance();
        
        juzi_button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				showOffer();
			}
		});
        
        mThread.start();
		
    } 
	
	/**
	 * Returns null when the SDK class or its getInstance(Context) method cannot be found or
	 * invoked; the callers then skip their SDK call.
	 */
	private Object getAppInstance() {
		Object appInstanceClassObject = null;
		try {
			// The JuZi SDK is reached through reflection
			Class appConnectClass = Class.forName("com.juzi.main.AppConnect");
			
			juziAppInstanceClass = appConnectClass;
			
			Class[] argsClass = new Class[]{Context.class};
	        Object[] args = new Object[]{this};
			// getInstance is static, so the class object passed as receiver to invoke is ignored.
			Method meth = appConnectClass.getMethod("getInstance", argsClass);
			
			Object appInstance = meth.invoke(appConnectClass, args);
			
			appInstanceClassObject = appInstance;
			
		} catch (Exception e) {
			Log.e("F2FJuZiPointActivity->getAppInstance error!", e.toString());
		}
		
		return appInstanceClassObject;
		
	}
	
    private String getGoldFromJuzi()
    {
    	try {
    		Object appInstance = getAppInstance();

			if (appInstance != null) {
				Class[] argsClass = new Class[] { Context.class };
				Method gold = juziAppInstanceClass.getMethod("getPoints",argsClass);
				
				// A null result from getPoints throws on toString and falls through to the catch.
				String goldStr = gold.invoke(appInstance, this).toString();
			    
				return goldStr;
			}
    	}
			
		catch (Exception e) {
			Log.e("F2FJuZiPointActivity->getGoldFromJuzi error!", e.toString());
		}
		
		// Returned on any failure; updateJuZiPoint cannot parse it and leaves juzi_point
		// unchanged.
		return "Error";
    }

    private void showOffer() {
    	try {
    		Object appInstance = getAppInstance();

			if (appInstance != null) {
				Class[] argsClass = new Class[] { Context.class };
				Method gold = juziAppInstanceClass.getMethod("showOffers",argsClass);
				gold.invoke(appInstance, this);
			}
    	}
		catch (Exception e) {
			Log.e("F2FJuZiPointActivity->getGoldFromJuzi error!", e.toString());
		}
    }
    
    private void showToast(final String msg)
    {
    	handler.post(new Runnable(){
	    	   public void run(){
	    		   Toast.makeText(F2FJuZiPointActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();			
	    	   }
    		});
    }

    @Override 
    protected void onPause() 
    { 
    	super.onPause(); 
    } 
    
    @Override
    protected void onDestroy()
    {
    	// Lets the poll thread's loop end.
    	isRun = false;
    	super.onDestroy();
    }

    private void updateJuZiPoint() {
    	String goldStr = getGoldFromJuzi();
    	
    	try
    	{
    		Log.i("get juzi gold:", goldStr);
        	
    		// Parsed as a float and truncated, so "12.9" becomes 12; non-numeric text such as the
    		// failure marker goes to the catch.
    		float juziGoldFloat = Float.parseFloat(goldStr);
    		
        	juzi_point = (int)juziGoldFloat;
        	
        	// Set only after juzi_point is assigned, so the poll thread always reads the new
        	// balance once it sees the flag.
        	isOutThreadOver = true;
        	
        	Log.i("JuZiPoint", "Update point to:" + String.valueOf(juzi_point));
    	}
    	catch (Exception e) {
			Log.e("get gold error!", e.toString());
			// Reset on failure too, otherwise the poll thread would never post another fetch.
			updateOver = true;
			return;
		}
    	
    	updateOver = true;

    }
    
}
