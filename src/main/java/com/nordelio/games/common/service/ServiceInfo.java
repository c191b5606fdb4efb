/*
 * Holds one service message as twelve string fields and converts it to and from a single
 * separator-joined line for the table classes to store. toString writes the fields in a fixed
 * order, and the String[] constructor reads split items by index in that same order, so the two
 * must change together. The full constructor stores eleven given values and stamps insertTime from
 * the clock.
 */
package com.nordelio.games.common.service;

import com.nordelio.games.common.store.data.TablePath;

import java.io.Serializable;

public class ServiceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Equals the field count: toString joins twelve values and the array constructor reads indices
     * 0 through 11.
     */
    public static final int LIST_ITEM_COUNT = 12;
    
    public String msgId = "";
    public String chanelId = "";
    public String gameKey = "";
    public String versionId = "";
    public String msgType = "";
    public String actionName = "";
    public String storeClass = "";
    public String dataValue = "";
    public String extraKey = "";
    public String extraValue = "";
    public String userId = "";
    /**
     * Holds milliseconds since the epoch as a decimal string, or "0"; the table loader keeps a "0"
     * record whatever its age and drops a timed one once it is older than its retention window.
     */
    public String insertTime = "";

    public ServiceInfo() {
        super();
    }

    /**
     * insertTime is set from System.currentTimeMillis at construction, so the value passed as
     * pinsertTime does not reach the record; the other eleven arguments are stored as given.
     */
    public ServiceInfo(String msgId, String chanelId,
                       String gameKey, String versionId,
                       String msgType, String actionName, String storeClass, String dataValue,
                       String extraKey, String extraValue,
                       String userId, String pinsertTime) {
        super();

        this.msgId = msgId;
        this.chanelId = chanelId;
        this.gameKey = gameKey;
        this.versionId = versionId;
        this.msgType = msgType;
        this.actionName = actionName;
        this.storeClass = storeClass;
        this.dataValue = dataValue;
        this.extraKey = extraKey;
        this.extraValue = extraValue;
        this.userId = userId;
        this.insertTime = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Only null and empty input are rejected; an array with fewer than twelve items throws
     * ArrayIndexOutOfBoundsException at the first missing index, and items past index 11 are
     * ignored.
     */
    public ServiceInfo(String[] data) throws Exception {
        if (data == null || data.length == 0)
        	throw new IllegalArgumentException();

        this.msgId = data[0];
        this.chanelId = data[1];
        this.gameKey = data[2];
        this.versionId = data[3];
        this.msgType = data[4];
        this.actionName = data[5];
        this.storeClass = data[6];
        this.dataValue = data[7];
        this.extraKey = data[8];
        this.extraValue = data[9];
        this.userId = data[10];
        this.insertTime = data[11];
    }

    /**
     * A separator follows every field except insertTime, so twelve values yield eleven separators
     * and no trailing one.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.msgId).append(TablePath.SEPARATOR_ITEM);
        sb.append(this.chanelId).append(TablePath.SEPARATOR_ITEM);
        sb.append(this.gameKey).append(TablePath.SEPARATOR_ITEM);
        sb.append(this.versionId).append(TablePath.SEPARATOR_ITEM);
        sb.append(this.msgType).append(TablePath.SEPARATOR_ITEM);
        sb.append(this.actionName).append(TablePath.SEPARATOR_ITEM);
        sb.append(this.storeClass).append(TablePath.SEPARATOR_ITEM);
        sb.append(this.dataValue).append(TablePath.SEPARATOR_ITEM);
        sb.append(this.extraKey).append(TablePath.SEPARATOR_ITEM);
        sb.append(this.extraValue).append(TablePath.SEPARATOR_ITEM);
        sb.append(this.userId).append(TablePath.SEPARATOR_ITEM);
        sb.append(this.insertTime);
        
        return sb.toString();
    }
}
