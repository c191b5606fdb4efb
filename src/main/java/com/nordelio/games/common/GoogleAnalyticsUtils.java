/*
 * Sends analytics events to Flurry when PortConst.enableGoogleAnalytics is on. Every exception is
 * caught and logged, so tracking never breaks the caller. A static started flag is toggled by
 * getInstance and stopTracker, but the event methods do not read it.
 */
package com.nordelio.games.common;

import android.content.Context;
import android.util.Log;

import com.nordelio.games.res.PortConst;
import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class GoogleAnalyticsUtils 
{
	private static boolean analyStarted = false;
	
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS"); 
	
	
	public static void getCommonInstance(Context pContext)
	{
	}
	
	public static void getInstance(Context pContext)
	{
        try 
        {
    		if(PortConst.enableGoogleAnalytics && !analyStarted)
    		{
    			analyStarted = true;
			}
		}
        catch(Exception e)
		{
        	Log.e("GoogleAnalyticsUtils_getInstance",e.toString());
		}
	}
	
	public static void stopTracker(Context pContext)
	{
        try 
        {
    		if(PortConst.enableGoogleAnalytics && analyStarted)
    		{
    			analyStarted = false;
			}
		}
        catch(Exception e)
		{
        	Log.e("GoogleAnalyticsUtils_stopTracker",e.toString());
		}
	}
	
	public static void setTracker(Context mContext, String pEventName, String pDetail, String pId)
	{
		try 
		{
			if(PortConst.enableGoogleAnalytics)
			{
				// Each call opens its own session keyed by pId and logs one event whose parameter
				// map holds only the event name mapped to the detail. It then ends the session.
				FlurryAgent.onStartSession(mContext, pId);
				
				HashMap<String, String> mFlurryAgentDetail = new HashMap<String, String>();
				
				mFlurryAgentDetail.put(pEventName, pDetail);
				
				FlurryAgent.logEvent(pEventName, mFlurryAgentDetail);
				
				FlurryAgent.onEndSession(mContext);
			}
		}
		catch(Exception e)
		{
			Log.e("GoogleAnalyticsUtils_setTracker",e.toString());
		}
	}
	
	public static void setTracker(Context mContext, String pEventName, String pDetail)
	{
		// The session key is taken from PortConst.GoogleAnalytics.
		setTracker(mContext, pEventName, pDetail, PortConst.GoogleAnalytics);
	}
	
	public static void setTracker(String pEventName, HashMap<String, String> pFlurryAgentDetail)
	{
		try 
		{
			if(PortConst.enableGoogleAnalytics)
			{
				// Logs into whatever session is already open, since unlike the overload above it
				// starts none; a null map is ignored.
				if(pFlurryAgentDetail != null)
				{
					FlurryAgent.logEvent(pEventName, pFlurryAgentDetail);
				}
			}
		} 
		catch (Exception e) 
		{
			Log.e("GoogleAnalyticsUtils_setTracker",e.toString());
		}
	}
	
	public static void setTracker(String pDetail)
	{
	}
}
