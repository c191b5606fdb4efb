/*
 * Sends a text message through the platform SmsManager and keeps a shared static status. Each send
 * resets the status to UNKNOWN and asks the system to broadcast ACTION_SMS_SEND once the message
 * is sent or fails.
 */
package com.nordelio.games.common.res;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.res.PortConst;

/**
 * SMS相关常量类
 * 包括，SMS 参数定义，SMS发送接口定义
 */
public class SMSConst {

	/**
	 * 短信状态
	 */
	public static class SMSStatus{
		public static final int UNKNOWN =-1;
		public static final int OK =0;
		public static final int FAIL = 1;
	}
	/**
	 * Static, so one status is shared by all callers.
	 */
	public static int SMS_STATUS = SMSStatus.UNKNOWN;
	public static final String ACTION_SMS_SEND ="lab.demo.sms.send";

	public static void sendMSM( F2FGameActivity mContext ){
		sendMSM(mContext, PortConst.SMS_NUMBER, PortConst.SMS_CONTENT);
	}
	/**
	 * 利用包含目标短信号码和短信内容两个参数的函数，简化短信发送方式。
	 * @param mContext
	 * @param pNo
	 * @param pContent
	 */
	public static void sendMSM(F2FGameActivity mContext,String pNo,String pContent ){
		SMS_STATUS = SMSStatus.UNKNOWN;
		// 创建SmsManager
		SmsManager smsManager = SmsManager.getDefault();
		Intent intent = new Intent(ACTION_SMS_SEND);
		PendingIntent sendPI = PendingIntent.getBroadcast(mContext, 0, intent, 0);
		// A null service centre means the default one is used, and a null delivery intent requests
		// no delivery report.
		smsManager.sendTextMessage(pNo,
								null, 
								pContent,
								sendPI,
								null);	
	}
}
