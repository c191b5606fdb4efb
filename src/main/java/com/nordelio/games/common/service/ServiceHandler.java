/*
 * Builds the queue of messages to show for installed games whose package names match a
 * CommonConst.GAME_CHECK_NAME entry, keyed by message id. readServiceList turns matching packages
 * into per-game channel entries, then loads each game's message XML from the SD card path or, with
 * no SD card but a network, from a URL. It queues unread IMMEDIATELY and ABSOLUTE messages plus
 * one other message per game chosen by getPushMsgId. A background thread then asks the server for
 * newer lists and queues their new messages. xmlEntity, pushMsgList and msgReadInfo are shared
 * between the caller's thread and that thread.
 */
package com.nordelio.games.common.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonConst.MSG_PUSH_TYPE;
import com.nordelio.games.common.CommonConst.MSG_XML_STATU;
import com.nordelio.games.common.ServiceAnalyticsUtils;
import com.nordelio.games.common.ServiceAnalyticsUtils.ANALYTICS_TYPE;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.base.F2FMsgInfoListEntity;
import com.nordelio.games.common.base.F2FMsgXmlEntity;
import com.nordelio.games.common.base.GameChanelInfo;
import com.nordelio.games.common.base.MsgInfoEntity;
import com.nordelio.games.common.res.F2FFile;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.Const;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ServiceHandler {

    /**
     * Parsed message XML per game name, emptied at the start of readServiceList. loadMsg stores an
     * entry before loading it, so a game whose load failed is still skipped until the next
     * refresh. loadWebXmlInfo reads the entry's update time.
     */
    HashMap<String, F2FMsgXmlEntity> xmlEntity = new HashMap<String, F2FMsgXmlEntity>();

    /**
     * Game name to channel info for matching installed packages, built by setChanelInfo. Entries
     * are added or replaced but never removed here, so games from earlier calls stay.
     */
    public HashMap<String, GameChanelInfo> gameChanelMap = new HashMap<String, GameChanelInfo>();

    /**
     * Same shape as gameChanelMap but filled by setWebChanelInfo with Const.F2F_CHANNEL_VERSION as
     * the channel, for the server check in loadWebXmlList and loadWebXmlInfo.
     */
    public HashMap<String, GameChanelInfo> webChanelMap = new HashMap<String, GameChanelInfo>();

    /**
     * Keyed by message id, so an id is queued at most once; as a LinkedHashMap it iterates in
     * insertion order, which follows game iteration and then list order.
     */
    public LinkedHashMap<String, MsgInfoEntity> pushMsgList = new LinkedHashMap<String, MsgInfoEntity>();

    /**
     * Read-message records keyed by message id. Any record present makes isReadMsgById return
     * true, whatever its status.
     */
    public ServiceMsgReadInfoTable msgReadInfo = null;

    String brandName;

    String country;

    /**
     * Used for every load and write of msgReadInfo after construction, even where a method
     * receives its own context.
     */
    public Context mContext = null;

    /**
     * Seeds gameChanelMap from the installed package list, loads the read table and records
     * manufacturer and SIM country for later loads. Nothing is fetched until readServiceList runs.
     */
    public ServiceHandler(Context pContext, String pChanelId) {
        List<PackageInfo> packsList = pContext.getPackageManager().getInstalledPackages(0);
        mContext = pContext;
        setChanelInfo(pContext, pChanelId, packsList);
        msgReadInfo = new ServiceMsgReadInfoTable(pContext);
        msgReadInfo.load(pContext);
        brandName = Build.MANUFACTURER;
        country = Utils.getSimCountry(pContext);
    }

    /**
     * The fourth dot-separated segment becomes the game name. Packages with fewer than four
     * segments are skipped, and a later package with the same fourth segment replaces the earlier
     * entry.
     */
    public void setChanelInfo(Context pContext, String pChanelId, List<PackageInfo> pPacksList) {
        if (pPacksList != null && pPacksList.size() > 0) {
            for (int i = 0; i < pPacksList.size(); i++) {
                String packageName = pPacksList.get(i).packageName;
                if (chkIsF2FGame(packageName)) {
                    // Dots are swapped for semicolons because split takes a regular expression in
                    // which a bare dot matches any character. Example: a.b.c.racing splits into
                    // four parts, giving the game name racing.
                    String packInfoArray[] = packageName.replace(".", ";").split(";");
                    if (packInfoArray != null && packInfoArray.length >= 4) {
                        String gameName = packInfoArray[3];
                        gameChanelMap.put(gameName, new GameChanelInfo(gameName, pChanelId));
                    }
                }
            }
        }
    }

    /**
     * Mirror of setChanelInfo that writes webChanelMap, so the background check keeps its own
     * channel ids apart from the entries readService uses.
     */
    public void setWebChanelInfo(Context pContext, String pChanelId, List<PackageInfo> pPacksList) {
        if (pPacksList != null && pPacksList.size() > 0) {
            for (int i = 0; i < pPacksList.size(); i++) {
                String packageName = pPacksList.get(i).packageName;

                if (chkIsF2FGame(packageName)) {
                    String packInfoArray[] = packageName.replace(".", ";").split(";");
                    if (packInfoArray != null && packInfoArray.length >= 4) {
                        String gameName = packInfoArray[3];
                        webChanelMap.put(gameName, new GameChanelInfo(gameName, pChanelId));
                    }
                }
            }
        }
    }

    /**
     * Substring test that returns true on the first GAME_CHECK_NAME entry found anywhere in the
     * package name.
     */
    public boolean chkIsF2FGame(String pPackGame) {
        for (int i = 0; i < CommonConst.GAME_CHECK_NAME.length; i++) {
            if (pPackGame.contains(CommonConst.GAME_CHECK_NAME[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls updateInfo with the game name and 05 on the existing entry, in place. Callers rebuild
     * the path or URL from the same entry afterwards. Does nothing when the map or the entry is
     * missing.
     */
    public void updateChanelInfo(HashMap<String, GameChanelInfo> pGameChanelMap,
            String pGameName) {
        if (pGameChanelMap != null && pGameChanelMap.get(pGameName) != null) {
            pGameChanelMap.get(pGameName).updateInfo(pGameName, "05");
        }
    }

    /**
     * read message list of the installed games
     * 
     * @param pContext context
     * @param pChanelId channel id
     */
    public void readServiceList(Context pContext, String pChanelId) throws Exception {
        // Starts each refresh empty; without this, loadMsg would skip every game loaded before.
        xmlEntity.clear();
        pushMsgList.clear();
        boolean enableSDCard = Utils.checkSDCardEnable();
        List<PackageInfo> packsList = pContext.getPackageManager().getInstalledPackages(0);
        if (msgReadInfo == null) {
            msgReadInfo = new ServiceMsgReadInfoTable(pContext);
        }
        msgReadInfo.load(mContext);
        setChanelInfo(pContext, pChanelId, packsList);

        // readService catches its own exceptions, so one game's failure does not stop the others,
        // and the web check starts only after the loop.
        Iterator<Entry<String, GameChanelInfo>> iter = gameChanelMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, GameChanelInfo> gameChanelInfo = iter.next();
            readService(pContext, packsList, gameChanelInfo.getValue(), enableSDCard);
        }

        // load web message
        loadWebXmlList(pContext, packsList, enableSDCard);
    }

    /**
     * With an SD card, loads the local XML at T_SERVICE_USE_PATH plus serviceXmlName, retrying
     * with the path rebuilt after updateChanelInfo when that file is missing. Without an SD card
     * but with a network, it loads from getMsgInfoUrl. With neither, or with both files missing,
     * nothing is loaded or reported.
     */
    private void readService(Context pContext, List<PackageInfo> pPcksList,
            GameChanelInfo pGameChanelInfo, boolean enableSDCard) {
        try {

            if (pGameChanelInfo != null) {

                String promtionXmlPath = TablePath.T_SERVICE_USE_PATH
                        + pGameChanelInfo.serviceXmlName;

                if (enableSDCard) {
                    if (com.nordelio.games.common.store.io.Utils.isFileExist(promtionXmlPath)) {
                        loadMsg(pContext, promtionXmlPath, pPcksList, brandName, country, true,
                                pGameChanelInfo);
                    } else {
                        updateChanelInfo(gameChanelMap, pGameChanelInfo.mGameName);
                        String fallbackXmlPath = TablePath.T_SERVICE_USE_PATH
                                + gameChanelMap.get(pGameChanelInfo.mGameName).serviceXmlName;
                        if (com.nordelio.games.common.store.io.Utils
                                .isFileExist(fallbackXmlPath)) {

                            loadMsg(pContext, fallbackXmlPath, pPcksList, brandName, country, true,
                                    pGameChanelInfo);
                        }
                    }
                } else if (!enableSDCard && Utils.checkNetWork(pContext)) {
                    // A null URL is reported to analytics and the game stays unloaded.
                    String servicePath = CommonConst.getMsgInfoUrl(pContext,
                            pGameChanelInfo.serviceXmlName, pGameChanelInfo.mChanel);
                    if (servicePath != null) {
                        loadMsg(pContext, servicePath, pPcksList, brandName, country, false,
                                pGameChanelInfo);
                    } else {
                        ServiceAnalyticsUtils.setF2FErrorApkAnalytics(pContext,
                                ANALYTICS_TYPE.ERROR, "", "", pGameChanelInfo.mChanel, servicePath
                                        + " can not connect.");
                    }
                }
            }

        } catch (Exception e) {
            String exceptionMsg;
            if (e == null) {
                exceptionMsg = "ServiceHandger_readService error.";
            } else {
                exceptionMsg = "ServiceHandler_readService_error,detail is " + e.toString();
            }
            Log.e("ServiceHandler_loadArrayList_error", exceptionMsg);
            ServiceAnalyticsUtils.setExceptionApkAnalytics(pContext, exceptionMsg,
                    Const.F2F_CHANNEL_VERSION);
        }
    }

    /**
     * A READ_F2F_XML status after the first read makes it refresh the game's channel entry and
     * read again into the same entity from the rebuilt path or URL. A missing file, null URL or
     * FAIL status is reported to analytics rather than thrown.
     */
    public void loadMsg(Context pContext, String pXmlPath, List<PackageInfo> pPacksList,
            String pBrandName, String pCountry, boolean pIsReadFromSdCard,
            GameChanelInfo pGameChaneInfo) throws Exception {
        if (xmlEntity.get(pGameChaneInfo.mGameName) == null) {
            F2FMsgXmlEntity tmpXmlEntity = new F2FMsgXmlEntity();
            // Stored before loading, so another call for this game in the same refresh returns at
            // once even if this load fails or throws.
            xmlEntity.put(pGameChaneInfo.mGameName, tmpXmlEntity);
            if (pIsReadFromSdCard) {
                tmpXmlEntity.loadSDMSgInfo(pContext, pXmlPath, pGameChaneInfo.mChanel,
                        pGameChaneInfo.mGameName, pPacksList, pBrandName, pCountry);
                if (tmpXmlEntity.mStatus == MSG_XML_STATU.READ_F2F_XML) {
                    updateChanelInfo(gameChanelMap, pGameChaneInfo.mGameName);
                    String filePath = TablePath.T_SERVICE_USE_PATH
                            + gameChanelMap.get(pGameChaneInfo.mGameName).serviceXmlName;
                    if (com.nordelio.games.common.store.io.Utils.isFileExist(filePath)) {
                        tmpXmlEntity.loadSDMSgInfo(pContext, filePath,
                                gameChanelMap.get(pGameChaneInfo.mGameName).mChanel,
                                gameChanelMap.get(pGameChaneInfo.mGameName).mGameName, pPacksList,
                                pBrandName, pCountry);
                    } else {
                        ServiceAnalyticsUtils.setF2FErrorApkAnalytics(pContext,
                                ANALYTICS_TYPE.ERROR, "", "",
                                gameChanelMap.get(pGameChaneInfo.mGameName).mChanel, filePath
                                        + " is not exist.");
                    }

                } else if (tmpXmlEntity.mStatus == MSG_XML_STATU.FAIL_STATUS
                        || tmpXmlEntity.mStatus == MSG_XML_STATU.FAIL_F2F_STATUS) {
                    ServiceAnalyticsUtils.setF2FErrorApkAnalytics(pContext, ANALYTICS_TYPE.ERROR,
                            "", "", gameChanelMap.get(pGameChaneInfo.mGameName).mChanel,
                            "Xml Format is Wrong.");
                }

            } else {
                // Web branch: pXmlPath is a URL here, and the retry URL comes from getMsgInfoUrl
                // on the refreshed entry.
                tmpXmlEntity.loadWebList(pContext, pXmlPath, pGameChaneInfo.mChanel,
                        pGameChaneInfo.mGameName, pPacksList, pBrandName, pCountry);
                if (tmpXmlEntity.mStatus == MSG_XML_STATU.READ_F2F_XML) {
                    updateChanelInfo(gameChanelMap, pGameChaneInfo.mGameName);
                    String servicePath = CommonConst.getMsgInfoUrl(pContext,
                            gameChanelMap.get(pGameChaneInfo.mGameName).serviceXmlName,
                            gameChanelMap.get(pGameChaneInfo.mGameName).mChanel);

                    if (servicePath != null) {
                        tmpXmlEntity.loadWebList(pContext, servicePath,
                                gameChanelMap.get(pGameChaneInfo.mGameName).mChanel,
                                gameChanelMap.get(pGameChaneInfo.mGameName).mGameName, pPacksList,
                                pBrandName, pCountry);
                    } else {
                        ServiceAnalyticsUtils.setF2FErrorApkAnalytics(pContext,
                                ANALYTICS_TYPE.ERROR, "", "",
                                gameChanelMap.get(pGameChaneInfo.mGameName).mChanel, servicePath
                                        + " can not connect.");
                    }
                } else if (tmpXmlEntity.mStatus == MSG_XML_STATU.FAIL_STATUS
                        || tmpXmlEntity.mStatus == MSG_XML_STATU.FAIL_F2F_STATUS) {
                    ServiceAnalyticsUtils.setF2FErrorApkAnalytics(pContext, ANALYTICS_TYPE.ERROR,
                            "", "", gameChanelMap.get(pGameChaneInfo.mGameName).mChanel,
                            "Xml Format is Wrong.");
                }
            }
            // A load that left no list, or an empty one, queues nothing.
            F2FMsgInfoListEntity msgInfo = tmpXmlEntity.mMsgInfo;

            if (msgInfo != null && msgInfo.mMsgInfoList.size() > 0) {
                for (int i = 0; i < msgInfo.mMsgInfoList.size(); i++) {
                    // IMMEDIATELY and ABSOLUTE messages are queued when unread and not already
                    // queued, with isReadMsg reset to false. Other types go through the single
                    // pick below.
                    if (isReadMsgById(msgInfo.mMsgInfoList.get(i).mId) == false
                            && pushMsgList.get(msgInfo.mMsgInfoList.get(i).mId) == null) {
                        if (msgInfo.mMsgInfoList.get(i).mMsgType == MSG_PUSH_TYPE.IMMEDIATELY_MSG
                                || msgInfo.mMsgInfoList.get(i).mMsgType == MSG_PUSH_TYPE.ABSOLUTE_MSG) {
                            msgInfo.mMsgInfoList.get(i).isReadMsg = false;
                            pushMsgList.put(msgInfo.mMsgInfoList.get(i).mId,
                                    msgInfo.mMsgInfoList.get(i));
                        }
                    }
                }
                // Adds at most one message of the other types per game. Example: with [A
                // immediate, B other and read, C other and unread], A is queued above and C here.
                String pushMsgID = getPushMsgId(msgInfo.mMsgInfoList);
                if (pushMsgID != null) {
                    for (int i = 0; i < msgInfo.mMsgInfoList.size(); i++) {
                        if (msgInfo.mMsgInfoList.get(i).mId.equals(pushMsgID)) {
                            if (pushMsgList.get(msgInfo.mMsgInfoList.get(i).mId) == null) {
                                msgInfo.mMsgInfoList.get(i).isReadMsg = false;
                                pushMsgList.put(msgInfo.mMsgInfoList.get(i).mId,
                                        msgInfo.mMsgInfoList.get(i));
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a network. Otherwise it starts a new thread per call and returns at
     * once, so the shared maps can change after readServiceList returns.
     */
    public void loadWebXmlList(final Context pContext, final List<PackageInfo> pPcksList,
            final boolean enableSDCard) {
        if (Utils.checkNetWork(pContext)) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (enableSDCard) {
                            F2FFile.inizillieService();
                        }

                        msgReadInfo.load(mContext);
                        // Web entries use Const.F2F_CHANNEL_VERSION, not the channel id
                        // readServiceList received. Games whose URL is null are skipped without a
                        // report.
                        setWebChanelInfo(pContext, Const.F2F_CHANNEL_VERSION, pPcksList);

                        Iterator<Entry<String, GameChanelInfo>> iter = webChanelMap.entrySet()
                                .iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, GameChanelInfo> gameChanelInfo = iter.next();
                            String servicePath = CommonConst.getMsgInfoUrl(pContext,
                                    gameChanelInfo.getValue().serviceXmlName,
                                    gameChanelInfo.getValue().mChanel);
                            if (servicePath != null) {
                                loadWebXmlInfo(pContext, servicePath, gameChanelInfo.getValue(),
                                        pPcksList, enableSDCard);
                            }
                        }
                    } catch (Exception e) {
                        String exceptionMsg;
                        if (e == null) {
                            exceptionMsg = "ServiceHandger_loadWebXmlList error.";
                        } else {
                            exceptionMsg = "ServiceHandler_loadArrayList_error,detail is "
                                    + e.toString();
                        }
                        Log.e("ServiceHandler_loadArrayList_error", exceptionMsg);
                        ServiceAnalyticsUtils.setExceptionApkAnalytics(pContext, exceptionMsg,
                                Const.F2F_CHANNEL_VERSION);
                    }
                }
            };
            new Thread(r).start();
        }
    }

    /**
     * Sends the local list's update time to the server and queues new IMMEDIATELY and ABSOLUTE
     * messages once the check completes. Uses loadMsg's retry rule, refreshing webChanelMap
     * instead of gameChanelMap.
     */
    public void loadWebXmlInfo(Context pContext, String pUrlPath, GameChanelInfo pGameChanel,
            List<PackageInfo> pPacksList, boolean enableSDCard) {
        try {
            F2FMsgXmlEntity webXmlEntity = new F2FMsgXmlEntity();

            // 0 stands for no known local list. Example: a cached list with mUpdateTime T sends T.
            // With an SD card and no local XML file it is reset to 0, and without an SD card the
            // cached value is kept.
            String updateTime = "0";
            F2FMsgXmlEntity tmpXmlEntity = xmlEntity.get(pGameChanel.mGameName);
            if (tmpXmlEntity != null && tmpXmlEntity.mMsgInfo != null) {
                updateTime = tmpXmlEntity.mMsgInfo.mUpdateTime;
            }

            if (enableSDCard) {
                String promtionXmlPath = TablePath.T_SERVICE_USE_PATH
                        + pGameChanel.serviceXmlName;
                if (com.nordelio.games.common.store.io.Utils.isFileExist(promtionXmlPath)) {
                    // updateTime remains current value
                } else {
                    // reset updateTime
                    updateTime = "0";
                }
            }

            webXmlEntity.checkXmlUpdate(pContext, pUrlPath, pGameChanel.mChanel,
                    pGameChanel.mGameName, pPacksList, brandName, updateTime, country);

            if (webXmlEntity.mStatus == MSG_XML_STATU.READ_F2F_XML) {
                updateChanelInfo(webChanelMap, pGameChanel.mGameName);
                String servicePath = CommonConst.getMsgInfoUrl(pContext,
                        webChanelMap.get(pGameChanel.mGameName).serviceXmlName,
                        webChanelMap.get(pGameChanel.mGameName).mChanel);
                if (servicePath != null) {
                    webXmlEntity.checkXmlUpdate(pContext, servicePath,
                            webChanelMap.get(pGameChanel.mGameName).mChanel,
                            webChanelMap.get(pGameChanel.mGameName).mGameName, pPacksList,
                            brandName, updateTime, country);
                } else {
                    ServiceAnalyticsUtils.setF2FErrorApkAnalytics(pContext, ANALYTICS_TYPE.ERROR,
                            "", "", webChanelMap.get(pGameChanel.mGameName).mChanel, servicePath
                                    + " can not connect.");
                }

            } else if (webXmlEntity.mStatus == MSG_XML_STATU.FAIL_STATUS
                    || webXmlEntity.mStatus == MSG_XML_STATU.FAIL_F2F_STATUS) {
                ServiceAnalyticsUtils.setF2FErrorApkAnalytics(pContext, ANALYTICS_TYPE.ERROR, "",
                        "", webChanelMap.get(pGameChanel.mGameName).mChanel, "Xml Format is Wrong.");
            }

            // With update time 0 the game goes back through readService, which loads only if
            // xmlEntity has no entity for it. Otherwise messages are filtered as in loadMsg, but
            // without the single pick for other types.
            if (webXmlEntity.mStatus == MSG_XML_STATU.COMPLETE_STATUS) {
                if (updateTime.equals("0")) {
                    // no local list was loaded, read it again
                    readService(pContext, pPacksList, pGameChanel, enableSDCard);
                } else {
                    F2FMsgInfoListEntity mWebInfo = webXmlEntity.mMsgInfo;
                    if (mWebInfo.mMsgInfoList.size() > 0) {
                        for (int i = 0; i < mWebInfo.mMsgInfoList.size(); i++) {
                            if (isReadMsgById(mWebInfo.mMsgInfoList.get(i).mId) == false
                                    && pushMsgList.get(mWebInfo.mMsgInfoList.get(i).mId) == null) {
                                if (mWebInfo.mMsgInfoList.get(i).mMsgType == MSG_PUSH_TYPE.IMMEDIATELY_MSG
                                        || mWebInfo.mMsgInfoList.get(i).mMsgType == MSG_PUSH_TYPE.ABSOLUTE_MSG) {
                                    mWebInfo.mMsgInfoList.get(i).isReadMsg = false;
                                    pushMsgList.put(mWebInfo.mMsgInfoList.get(i).mId,
                                            mWebInfo.mMsgInfoList.get(i));
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            String exceptionMsg;
            if (e == null) {
                exceptionMsg = "ServiceHandger_loadWebXmlInfo error.";
            } else {
                exceptionMsg = "ServiceHandler_loadWebXmlInfo_error,detail is " + e.toString();
            }
            Log.e("ServiceHandler_loadWebXmlInfo_error", exceptionMsg);
            ServiceAnalyticsUtils.setExceptionApkAnalytics(pContext, exceptionMsg,
                    Const.F2F_CHANNEL_VERSION);
        }
    }

    /**
     * Looks only at types other than IMMEDIATELY and ABSOLUTE. It returns the first unread one in
     * list order, else the read one getReadMsgId ranks earliest, else null. Example: B read at
     * 1000 and C at 2000, both with record type 4 or 5, gives B.
     */
    public String getPushMsgId(ArrayList<MsgInfoEntity> pPoolMsgList) throws Exception {
        msgReadInfo.load(mContext);
        String retValue = null;
        MsgInfoEntity tmp;
        ArrayList<String> msgIdList = new ArrayList<String>();

        for (int i = 0; i < pPoolMsgList.size(); i++) {
            tmp = pPoolMsgList.get(i);
            if (tmp.mMsgType != MSG_PUSH_TYPE.IMMEDIATELY_MSG
                    && tmp.mMsgType != MSG_PUSH_TYPE.ABSOLUTE_MSG) {
                if (!isReadMsgById(tmp.mId)) {
                    retValue = tmp.mId;
                    break;
                } else {
                    msgIdList.add(tmp.mId);
                }
            }
        }

        // msgIdList now holds the read ones and may be empty, which yields null.
        if (retValue == null) {
            retValue = getReadMsgId(msgIdList);
        }
        return retValue;
    }

    /**
     * Keeps records whose msgType string is 4 or 5 and whose id is in the list, then returns the
     * one with the smallest insertTime. removeReadInfo sets insertTime from
     * System.currentTimeMillis, so among its records this is the one read longest ago.
     */
    public String getReadMsgId(ArrayList<String> pMsgIdList) {
        ArrayList<ServiceMsgReadInfo> tmpReadInfo = new ArrayList<ServiceMsgReadInfo>();
        Iterator<Entry<String, ServiceMsgReadInfo>> iter = msgReadInfo.serviceInfo.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ServiceMsgReadInfo> gameChanelInfo = iter.next();
            if (gameChanelInfo.getValue().msgType.equals("4")
                    || gameChanelInfo.getValue().msgType.equals("5")) {
                if (enableAddToMsgList(pMsgIdList, gameChanelInfo.getValue().msgId)) {
                    tmpReadInfo.add(gameChanelInfo.getValue());
                }
            }
        }
        if (tmpReadInfo.size() > 1) {
            // insertTime is a string parsed as Long, so a non-numeric value throws
            // NumberFormatException. Lists of 0 or 1 skip the sort.
            Collections.sort(tmpReadInfo, new Comparator<ServiceMsgReadInfo>() {
                public int compare(ServiceMsgReadInfo object1, ServiceMsgReadInfo object2) {
                    return new Long(object1.insertTime).compareTo(new Long(object2.insertTime));
                }
            });
        }
        String reValue = null;
        if (tmpReadInfo.size() > 0) {
            reValue = tmpReadInfo.get(0).msgId;
        }
        return reValue;
    }

    public boolean enableAddToMsgList(ArrayList<String> pMsgIdList, String pMsgId) {
        if (pMsgIdList != null && pMsgIdList.size() > 0) {
            for (int i = 0; i < pMsgIdList.size(); i++) {
                if (pMsgIdList.get(i).equals(pMsgId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear scan that does not reload the table, so callers load it first.
     */
    public boolean isReadMsgById(String pMsgId) {
        Iterator<Entry<String, ServiceMsgReadInfo>> iter = msgReadInfo.serviceInfo.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ServiceMsgReadInfo> gameChanelInfo = iter.next();
            if (pMsgId.equals(gameChanelInfo.getValue().msgId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the queued copy read, then sets an existing record to status 1 with the current time.
     * A missing record is created only when pEnbaleUpdateInfo is true. The table is loaded before
     * this edit and written after it, even when nothing changed.
     */
    public void removeReadInfo(String pMsgId, String pChanelId, String pGameKey,
            MSG_PUSH_TYPE pMsgType, boolean pEnbaleUpdateInfo) throws Exception {
        if (pushMsgList.get(pMsgId) != null) {
            pushMsgList.get(pMsgId).isReadMsg = true;
        }
        msgReadInfo.load(mContext);
        if (msgReadInfo.serviceInfo.get(pMsgId) != null) {
            msgReadInfo.serviceInfo.get(pMsgId).status = "1";
            msgReadInfo.serviceInfo.get(pMsgId).insertTime = String.valueOf(System
                    .currentTimeMillis());
        } else {
            if (pEnbaleUpdateInfo) {
                msgReadInfo.serviceInfo.put(pMsgId, new ServiceMsgReadInfo(pMsgId, pChanelId,
                        pGameKey, "1", CommonConst.getMsgTypeId(pMsgType), String.valueOf(System
                                .currentTimeMillis())));
            }
        }

        msgReadInfo.write(mContext);
    }

}
