/*
 * Holds the read state of one message as six string fields and converts it to and from a
 * separator-joined line by the same index order in toString and the String[] constructor. The full
 * constructor stores five given values and stamps insertTime with the current time in
 * milliseconds, not the pInsertTime argument. An array shorter than six items throws
 * ArrayIndexOutOfBoundsException.
 */
package com.nordelio.games.common.service;

import com.nordelio.games.common.store.data.TablePath;

import java.io.Serializable;

public class ServiceMsgReadInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Matches the six fields joined by toString and read from indices 0 to 5.
     */
    public static final int LIST_ITEM_COUNT = 6;
    
    // msgInfo
    public String msgId = "";
    public String chanelId = "";
    public String gameKey = "";
    public String status = "0";
    public String msgType = "0";
    /**
     * Defaults to "0", the value that ServiceMsgReadInfoTable.load keeps regardless of age.
     */
    public String insertTime = "0";
    
    public ServiceMsgReadInfo() {
        super();
    }

    public ServiceMsgReadInfo(String msgId, String chanelId, String gameKey, 
    		                  String status, String msgType,
                        String pInsertTime) {
        super();

        this.msgId = msgId;
        this.chanelId = chanelId;
        this.gameKey = gameKey;
        this.status = status;
        this.msgType = msgType;
        this.insertTime = String.valueOf(System.currentTimeMillis());
    }

    public ServiceMsgReadInfo(String[] data) throws Exception {
        if (data == null || data.length == 0) {
        	throw new IllegalArgumentException();
        }

        this.msgId = data[0];
        this.chanelId = data[1];
        this.gameKey = data[2];
        this.status = data[3];
        this.msgType = data[4];
        this.insertTime = data[5];
    }
    
    /**
     * Separators go between fields only, so six values give five separators and insertTime comes
     * last.
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(this.msgId).append(TablePath.SEPARATOR_ITEM);
    	sb.append(this.chanelId).append(TablePath.SEPARATOR_ITEM);
    	sb.append(this.gameKey).append(TablePath.SEPARATOR_ITEM);
    	sb.append(this.status).append(TablePath.SEPARATOR_ITEM);
    	sb.append(this.msgType).append(TablePath.SEPARATOR_ITEM);
    	sb.append(this.insertTime);

    	return sb.toString();
    }
}
