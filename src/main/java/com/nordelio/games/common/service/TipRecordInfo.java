/*
 * Holds a message id, the time of the last tip update, and a tip count, and converts them to and
 * from a three-field separator-joined line in the same index order. lastUpdateDate is what
 * TipInstallRecordInfoTable.load tests: "0" or epoch milliseconds.
 */
package com.nordelio.games.common.service;

import com.nordelio.games.common.store.data.TablePath;

import java.io.Serializable;

public class TipRecordInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int LIST_ITEM_COUNT = 3;
    
    // msgInfo
    public String msgId = "";
    public String lastUpdateDate = "";
    public int tipCount = 0;    
    
    public TipRecordInfo() {
        super();
    }

    public TipRecordInfo(String msgId, String lastUpdateDate, int tipCount) {
        super();

        this.msgId = msgId;
        this.lastUpdateDate = lastUpdateDate;
        this.tipCount = tipCount;
    }

    /**
     * tipCount is parsed with Integer.parseInt, so a non-integer third item throws
     * NumberFormatException, and fewer than three items throw ArrayIndexOutOfBoundsException.
     */
    public TipRecordInfo(String[] data) throws Exception {
        if (data == null || data.length == 0) {
        	throw new IllegalArgumentException();
        }

        this.msgId = data[0];
        this.lastUpdateDate = data[1];
        this.tipCount = Integer.parseInt(data[2]);
    }
    
    /**
     * tipCount is written in decimal as the last field, matching the Integer.parseInt read in the
     * array constructor.
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(this.msgId).append(TablePath.SEPARATOR_ITEM);
    	sb.append(this.lastUpdateDate).append(TablePath.SEPARATOR_ITEM);
    	sb.append(this.tipCount);

    	return sb.toString();
    }
}
