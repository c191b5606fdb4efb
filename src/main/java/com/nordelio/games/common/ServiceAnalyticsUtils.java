/*
 * Reports service and promotion events (message shown or read, game pushed, XML fetched, APK
 * downloaded, installed or played, errors and exceptions) to Flurry. Each public set method
 * formats a slash-separated detail string from a format constant, always prefixed with the
 * customer id and this game's name, then passes it to setSericeTricker with the event name that
 * getEventName maps from the ANALYTICS_TYPE. setSericeTricker opens a Flurry session, logs one
 * event and closes the session, so every report is self-contained and needs no prior setup call.
 * Types a method does not handle still send an event, but with an empty detail string.
 */
package com.nordelio.games.common;

import android.content.Context;

import com.nordelio.games.res.Const;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class ServiceAnalyticsUtils extends GoogleAnalyticsUtils {
    /**
     * Selects both the detail format and the Flurry event name; each constant has its own name in
     * getEventName.
     */
    public enum ANALYTICS_TYPE {
        SHOW, SHOWGAME, SHOWINSTALL, READ, SERVICE_INSTALL, PROMOTION_INSTALL, ERROR, PROMOTION_ERROR,
        EXCEPTION, PROMOTION_EXCEPTION, PLAY, SERVICE_DOWNLOAD, PROMOTION_DOWNLOAD, DOWNLOAD_XML, UPDATE_XML,
        INVLALID_DOWNLOAD, INVLALID_INSTALL, EXITGAME_DOWNLOAD, MAINMENU_DOWNLOAD
    }

    /**
     * Each %s is filled positionally; the argument order in every String.format call must match
     * these labels.
     */
    public static String SHOW_MSG_FORMAT = "/User=%s/FromGame=%s/MsgId=%s/ChanelId=%s";
    public static String READ_MSG_FORMAT = "/User=%s/FromGame=%s/MsgId=%s/ChanelId=%s";
    public static String SHOWINSTALL_FORMAT = "/User=%s/FromGame=%s/PushGame=%s/MsgId=%s/ChanelId=%s";

    public static String DOWNLOAD_XML_FORMAT = "/User=%s/FromGame=%s/XMLPath=%s";
    public static String UPDATE_XML_FORMAT = "/User=%s/FromGame=%s/XMLPath=%s";

    public static String PUSH_APK_FORMAT = "/User=%s/FromGame=%s/PushGame=%s/MsgId=%s/ChanelId=%s";
    public static String DOWNLOAD_APK_FORMAT = "/User=%s/FromGame=%s/PushGame=%s/MsgId=%s/ChanelId=%s";
    public static String INSTALL_APK_FORMAT = "/User=%s/FromGame=%s/PushGame=%s/MsgId=%s/ChanelId=%s";
    public static String PLAY_APK_FORMAT = "/User=%s/GameName=%s/ChanelId=%s";
    public static String EXCEPTION_FORMAT = "/User=%s/FromGame=%s/ChanelId=%s/Detail:%s";

    public static String ERROR_FORMAT = "/User=%s/FromGame=%s/MsgId=%s/chaneId=%s/Detail=%s";

    /**
     * Only SHOW, READ, SHOWINSTALL and SHOWGAME produce a detail; pPushGame is used only by the
     * last two.
     */
    public static void setOperateMsgAnalytics(Context pContext, ANALYTICS_TYPE pType, String pMsgId, String pChanelId,
                                              String pPushGame) {
        String msgDetail = "";
        switch (pType) {
            case SHOW:
                msgDetail = String.format(SHOW_MSG_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pMsgId,
                        pChanelId);
                break;
            case READ:
                msgDetail = String.format(READ_MSG_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pMsgId,
                        pChanelId);
                break;
            case SHOWINSTALL:
                msgDetail = String.format(SHOWINSTALL_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pPushGame,
                        pMsgId, pChanelId);
                break;
            case SHOWGAME:
                msgDetail = String.format(PUSH_APK_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pPushGame,
                        pMsgId, pChanelId);
                break;
        }
        setSericeTricker(pContext, getEventName(pType), msgDetail);
    }

    /**
     * Both XML types share the same layout, differing only in the event name sent.
     */
    public static void setOperateXmlAnalytics(Context pContext, ANALYTICS_TYPE pType, String pXmlPath) {
        String msgDetail = "";
        switch (pType) {
            case DOWNLOAD_XML:
                msgDetail = String.format(DOWNLOAD_XML_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pXmlPath);
                break;
            case UPDATE_XML:
                msgDetail = String.format(UPDATE_XML_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pXmlPath);
                break;
        }
        setSericeTricker(pContext, getEventName(pType), msgDetail);
    }

    /**
     * Message ids longer than one character that start with P or p mark promotion messages; e.g.
     * "P42" with SERVICE_INSTALL is reported as PROMOTION_INSTALL, while "P" alone or "S42" keep
     * the service type.
     */
    public static void setOperateApkAnalytics(Context pContext, ANALYTICS_TYPE pType, String pMsgId, String pChanelId,
                                              String pPushGame) {
        if (pMsgId != null && pMsgId.length() > 1 && (pMsgId.charAt(0) == 'P' || pMsgId.charAt(0) == 'p')) {
            if (pType == ANALYTICS_TYPE.SERVICE_DOWNLOAD) {
                ANALYTICS_TYPE type = ANALYTICS_TYPE.PROMOTION_DOWNLOAD;
                // downloads for promotion messages are not reported here
                return;
            } else if (pType == ANALYTICS_TYPE.SERVICE_INSTALL) {
                // Reassigning pType here changes both the detail branch below and the event name,
                // since both read pType.
                pType = ANALYTICS_TYPE.PROMOTION_INSTALL;
            }
        }
        String msgDetail = "";
        switch (pType) {
            case PROMOTION_DOWNLOAD:
            case SERVICE_DOWNLOAD:
            case EXITGAME_DOWNLOAD:
            case MAINMENU_DOWNLOAD:
                msgDetail = String.format(DOWNLOAD_APK_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pPushGame,
                        pMsgId, pChanelId);
                break;
            case PROMOTION_INSTALL:
            case SERVICE_INSTALL:
                msgDetail = String.format(INSTALL_APK_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pPushGame,
                        pMsgId, pChanelId);
                break;
            // PLAY passes the game name as GameName and drops the push game and message id.
            case PLAY:
                msgDetail = String.format(PLAY_APK_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pChanelId);
                break;
        }
        setSericeTricker(pContext, getEventName(pType), msgDetail);
    }

    /**
     * The error detail is the last field, after the channel id.
     */
    public static void setExceptionApkAnalytics(Context pContext, String pErrDetail, String pChanelId) {

        String MsgDetail = String.format(EXCEPTION_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pChanelId,
                pErrDetail);

        setSericeTricker(pContext, getEventName(ANALYTICS_TYPE.EXCEPTION), MsgDetail);
    }

    /**
     * Same detail as setExceptionApkAnalytics; only the event name marks it as a promotion
     * exception.
     */
    public static void setPromotionExceptionApkAnalytics(Context pContext, String pErrDetail, String pChanelId) {
        String MsgDetail = String.format(EXCEPTION_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pChanelId,
                pErrDetail);
        setSericeTricker(pContext, getEventName(ANALYTICS_TYPE.PROMOTION_EXCEPTION), MsgDetail);
    }


    /**
     * The two invalid types reuse the normal download and install layouts and ignore pErrDetail;
     * only ERROR includes the detail text.
     */
    public static void setF2FErrorApkAnalytics(Context pContext, ANALYTICS_TYPE pType, String pPushGame,
                                               String pMsgId, String pChanelId, String pErrDetail) {
        String msgDetail = "";
        switch (pType) {
            case INVLALID_DOWNLOAD:
                msgDetail = String.format(DOWNLOAD_APK_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pPushGame,
                        pMsgId, pChanelId);
                break;
            case INVLALID_INSTALL:
                msgDetail = String.format(INSTALL_APK_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pPushGame,
                        pMsgId, pChanelId);
                break;
            case ERROR:
                msgDetail = String.format(ERROR_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pMsgId,
                        pChanelId, pErrDetail);

                break;
        }
        setSericeTricker(pContext, getEventName(pType), msgDetail);
    }

    /**
     * Opens and ends a session around the single event, so events are not batched into the game's
     * own session; the parameter map holds one entry whose key is the event name itself and whose
     * value is the detail string.
     */
    public static void setSericeTricker(Context pContext, String pEventName, String pDetail) {
        HashMap<String, String> mFlurryAgentDetail = new HashMap<String, String>();
        FlurryAgent.onStartSession(pContext, CommonPortConst.ServiceDataAnalyticsID);
        mFlurryAgentDetail.put(pEventName, pDetail);
        FlurryAgent.logEvent(pEventName, mFlurryAgentDetail);
        FlurryAgent.onEndSession(pContext);
    }

    /**
     * Maps each type to its Flurry event name; the empty default is returned only for a constant
     * with no case here.
     */
    public static String getEventName(ANALYTICS_TYPE pType) {
        String retValue = "";

        switch (pType) {
            case SHOW:
                retValue = "Show_msg";
                break;
            case READ:
                retValue = "Read_msg";
                break;
            case SHOWINSTALL:
                retValue = "Show_Install_msg";
                break;
            case SHOWGAME:
                retValue = "Push_Game";
                break;
            case DOWNLOAD_XML:
                retValue = "DownloadXml";
                break;
            case UPDATE_XML:
                retValue = "UpdateXml";
                break;
            case PROMOTION_DOWNLOAD:
                retValue = "Promotion_Download";
                break;
            case SERVICE_DOWNLOAD:
                retValue = "Service_Download";
                break;
            case EXITGAME_DOWNLOAD:
                retValue = "ExitGame_Donload";
                break;
            case MAINMENU_DOWNLOAD:
                retValue = "MainMenu_Donload";
                break;
            case PROMOTION_INSTALL:
                retValue = "Promotion_Install";
                break;
            case SERVICE_INSTALL:
                retValue = "Service_Install";
                break;
            case PLAY:
                retValue = "Play";
                break;
            case INVLALID_DOWNLOAD:
                retValue = "Service_Invalid_Donload";
                break;
            case INVLALID_INSTALL:
                retValue = "Service_Invalid_Install";
                break;
            case ERROR:
                retValue = "Service_Error";
                break;
            case PROMOTION_ERROR:
                retValue = "Promotion_Error";
                break;
            case EXCEPTION:
                retValue = "Service_Exception";
                break;
            case PROMOTION_EXCEPTION:
                retValue = "Promotion_Exception";
                break;
        }
        return retValue;
    }

    /**
     * Uses the ERROR layout, so pPushGame is accepted but not written into the detail.
     */
    public static void setF2FPromotionErrorAnalytics(Context pContext, String pPushGame, String pMsgId,
                                                     String pChanelId, String pErrDetail) {
        String msgDetail = String.format(ERROR_FORMAT, CommonConst.CUSTOMER_ID, Const.F2F_GAME_NAME, pMsgId, pChanelId,
                pErrDetail);
        setSericeTricker(pContext, getEventName(ANALYTICS_TYPE.PROMOTION_ERROR), msgDetail);
    }
}
