/*
 * Keeps one customer id and stores it in customer.txt in the share folder or, without SD card use,
 * as a Strings2AES128 string under Customer in the game's SharedPreferences. load takes the first
 * field of the first stored line as the id, and write stores the id followed by the separator and
 * a fixed 0. An id that has never been loaded or set stays the empty string.
 */
package com.nordelio.games.common.store.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

public class CustomerTable {

    public static String CUSTOMER_PATH = TablePath.SHARE_PATH + TablePath.SEPARATOR_PATH +
            "customer.txt";
    public static String PROP_PERFERENCES = "Customer";

    private String customerId = "";


    public CustomerTable() {
        // The share folder is created only when SD card storage is in use; a failure is logged,
        // and a later load then keeps the current id.
        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
            try {
                Utils.createDir(TablePath.SHARE_PATH);
            } catch (Exception e) {
                Log.e("Create share folder error!", e.toString());
            }
        }
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String checkPreferences(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
        String stream = settings.getString(PROP_PERFERENCES, "");
        return stream;
    }

    /**
     * A missing file or an empty preference leaves customerId unchanged; a file read error is
     * swallowed, while errors from getData are rethrown.
     */
    public void load(Context mContext) throws Exception {
        String[] data = null;
        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
            try {
                data = Utils.readFile(CUSTOMER_PATH);
            } catch (Exception e) {
            }
        } else {
            String stream = this.checkPreferences(mContext);
            if (stream != null && !stream.equals("")) {
                data = OriginalDataProcess.AES1282Strings(stream);
            }
        }

        if (data != null && data.length > 0) {
            try {
                this.getData(data[0]);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    public void write(Context mContext) throws Exception {
        String[] data = {this.toString()};
        if (data == null || data.length <= 0) {
            return;
        }

        if (PortConst.enableSDCard && !CommonPortConst.isNoSDCard) {
            Utils.writeFile(CUSTOMER_PATH, data);
        } else {
            SharedPreferences settings = mContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(PROP_PERFERENCES, OriginalDataProcess.Strings2AES128(data));
            edit.commit();
        }
    }

    /**
     * Example: "C123", then the separator, then "0" yields "C123"; an empty first line splits into
     * one empty field, so the id becomes the empty string.
     */
    public void getData(String data) {
        String datas[] = data.split(TablePath.SEPARATOR_ITEM);

        // 会員ID
        if (datas != null && datas.length > 0) {
            this.customerId = datas[0];
        }
    }

    /**
     * Writes the id, the separator and a fixed 0; getData reads back only the text before the
     * first separator.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.customerId).append(TablePath.SEPARATOR_ITEM)
                .append(0);

        return sb.toString();
    }
}
