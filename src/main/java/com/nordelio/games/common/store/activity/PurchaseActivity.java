/*
 * Shows the detail screen for one store product and lets the player buy it with finger money or
 * with gold. onCreate takes the shared tables from F2FGameActivity.getTableLoad() and uses the
 * first personal account. It then reads store_id and product_id from the intent and looks up the
 * matching Store row and Product before filling the views. Each price button calls buyGood, which
 * checks balance, term, stock and daily limit, then changes the store row, pannier and account in
 * memory and writes all three tables. The footer balance is rebuilt after a purchase and on every
 * resume.
 */
package com.nordelio.games.common.store.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevan.superrewards.SuperRewards;
import com.tallevan.superrewards.SuperRewardsImpl;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.store.data.PersonalAccount;
import com.nordelio.games.common.store.data.PersonalAccountTable;
import com.nordelio.games.common.store.data.PersonalPannier;
import com.nordelio.games.common.store.data.PersonalPannierTable;
import com.nordelio.games.common.store.data.Product;
import com.nordelio.games.common.store.data.ProductTable;
import com.nordelio.games.common.store.data.Store;
import com.nordelio.games.common.store.data.StoreTable;
import com.nordelio.games.common.store.io.TableLoad;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;

public class PurchaseActivity extends Activity {

    private TextView product_comment;

    // ----Good data----
    private Product good = null;

    /**
     * Filled by getExtras; loadPurchaseInfo and buyGood call equals on them, so both extras are
     * required whenever the store or product list is not empty.
     */
    private String storeId;
    private String productId;

    // ----view----
    private TextView shop_finger_point;
    private TextView shop_gold_point;
    private Button shop_button_getmore;

    private TextView purchase_txt_name;
    private ImageView purchase_image;
    private Button purchase_button_getitem_finger;
    private Button purchase_button_getitem_gold;

    /**
     * Row matched on both storeId and productId; buyGood moves one unit from its stock to its sold
     * count and writes it back through mStoreTable.
     */
    private Store store = null;
    private ArrayList<Store> storeList = new ArrayList<Store>();
    /**
     * The first account in the list; every balance check, charge and footer value reads this one
     * object.
     */
    private PersonalAccount mPersonalAccount;
    private PersonalPannierTable mPersonalPannierTable;
    private PersonalAccountTable mPersonalAccountTable;
    private StoreTable mStoreTable;

    private ProductTable mProductTable;
    private ArrayList<Product> produtList = new ArrayList<Product>();

    private TableLoad mTableLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setFullScreen(this);

        this.setContentView(R.layout.product_details);

        mTableLoad = F2FGameActivity.getTableLoad();
        // Without a shared TableLoad the activity shows the bare layout: no views are bound, no
        // listeners are set, and onResume skips its refresh because it tests the same field.
        if (mTableLoad == null) {
            return;
        }
        this.mStoreTable = mTableLoad.getmStoreTable();
        this.mProductTable = mTableLoad.getmProductTable();

        this.produtList = this.mProductTable.getProductList();
        this.storeList = this.mStoreTable.getStoreList();

        this.mPersonalPannierTable = mTableLoad.getmPersonalPannierTable();
        this.mPersonalAccountTable = mTableLoad.getmPersonalAccountTable();
        // get(0) needs at least one account row in the table.
        mPersonalAccount = this.mPersonalAccountTable.getPersonalAccountList().get(0);

        // findView must run before updateView and before any footer refresh, because both write to
        // the view fields it binds.
        this.findView();
        this.getExtras();

        // Depends on getExtras having set storeId and productId on the line above.
        this.loadPurchaseInfo();

        // good stays null when no product id matches; the price buttons then keep their layout
        // state and get no purchase listener.
        if (this.good != null) {
            this.updateView();
        }
    }

    /**
     * Fills name, icon, prices and comment from good, and hides any price button whose price is
     * zero or less, so that currency can't be chosen.
     */
    private void updateView() {
        this.purchase_txt_name.setText(this.good.getName());



        Bitmap bitMap = null;
        // A failed icon load is logged and bitMap stays null, so the image view is cleared and the
        // rest of the screen is still filled.
        try {
            bitMap = com.nordelio.games.common.store.io.Utils.loadBitmapFromAssets(this, this.good.getIcon());
        } catch (Exception e) {
            Log.e("F2FError",String.valueOf(e.getMessage()));
        }

        this.purchase_image.setImageBitmap(bitMap);

        // Example: fingerprice 30 puts "30" on the finger button, which buys with finger money;
        // fingerprice 0 sets the button to GONE, so it takes no space.
        if (this.good.getFingerprice() > 0) {
            this.purchase_button_getitem_finger.setText(String.valueOf(this.good.getFingerprice()));
            this.purchase_button_getitem_finger.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PurchaseActivity.this.buyGood(true);
                }
            });
        } else {
            this.purchase_button_getitem_finger.setVisibility(View.GONE);
        }
        if (this.good.getGoldprice() > 0) {
            this.purchase_button_getitem_gold.setText(String.valueOf(this.good.getGoldprice()));
            this.purchase_button_getitem_gold.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PurchaseActivity.this.buyGood(false);
                }
            });
        } else {
            this.purchase_button_getitem_gold.setVisibility(View.GONE);
        }

        this.product_comment.setText(this.good.getComment());

        this.updateViewFoorter();
    }

    private void findView() {
        this.purchase_button_getitem_finger = (Button) this.findViewById(R.id.purchase_button_getitem_finger);
        this.purchase_button_getitem_gold = (Button) this.findViewById(R.id.purchase_button_getitem_gold);

        this.purchase_txt_name = (TextView) this.findViewById(R.id.purchase_txt_name);

        this.purchase_image = (ImageView) this.findViewById(R.id.purchase_image);

        this.product_comment = (TextView) this.findViewById(R.id.product_comment);

        this.shop_finger_point = (TextView) this.findViewById(R.id.shop_finger_point);
        this.shop_gold_point= (TextView) this.findViewById(R.id.shop_gold_point);
        this.shop_button_getmore = (Button) this.findViewById(R.id.shop_button_getmore);

        // The get-more button opens the offer wall, the same path the not-enough-money dialog
        // offers.
        this.shop_button_getmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PurchaseActivity.this.startSuperRewards();
            }
        });
    }

    /**
     * Spendable finger money is base plus bonus minus consumed, e.g. 100 + 20 − 45 shows 75. Gold
     * is shown as stored, since gold purchases subtract from it directly.
     */
    private void updateViewFoorter() {
        int remainFinger = mPersonalAccount.getFinger_money_count() + mPersonalAccount.getBonus_finger_money() - mPersonalAccount.getComsume_finger_money();
        this.shop_finger_point.setText(String.valueOf(remainFinger));

        this.shop_gold_point.setText(String.valueOf(mPersonalAccount.getGolden_count()));
    }

    /**
     * Opens the offer wall only when Utils.checkNetWork reports a connection, passing
     * PortConst.AppSupserRewardsHParameter, the account id and the country code; otherwise an OK
     * dialog reports the network as unavailable.
     */
    private void startSuperRewards() {
        if (Utils.checkNetWork(this)) {
            SuperRewards sr = new SuperRewardsImpl(R.class);
            sr.showOffers(this, PortConst.AppSupserRewardsHParameter, mPersonalAccount.getId(), com.tallevan.superrewards.Utils.getCountryCode());
        } else {
            this.showDialogOK(getString(R.string.store_tip_network_inavailable));
        }
    }

    @Override
    public void onResume() {
        // Asks TableLoad to update user points before the footer is recomputed from
        // mPersonalAccount, each time the screen comes to the front.
        if (this.mTableLoad != null) {
            this.mTableLoad.updateUserPoints();
            this.updateViewFoorter();
        }

        super.onResume();
    }
    private void getExtras() {
        try {
            // With no extras the bundle is null; the exception is caught and logged, and both ids
            // stay null.
            Bundle bundle = this.getIntent().getExtras();
            this.storeId = bundle.getString("store_id");
            this.productId = bundle.getString("product_id");
        } catch (Exception e) {
            Log.v("PurchaseActivity_getExtras_error", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Linear scans where the first match wins: the store row must match both ids, the product only
     * the product id. With no match, store or good stays null.
     */
    private void loadPurchaseInfo() {
        int size = this.storeList.size();
        for (int i = 0; i < size; i++) {
            if ((this.storeId.equals(this.storeList.get(i).getId()))
                    && (this.productId.equals(this.storeList.get(i).getProduct_id()))) {
                this.store = this.storeList.get(i);
                break;
            }
        }
        size = this.produtList.size();
        for (int i = 0; i < size; i++) {
            if (this.productId.equals(this.produtList.get(i).getId())) {
                this.good = this.produtList.get(i);
                break;
            }
        }
    }

    /**
     * One-button dialog whose OK only dismisses it; buyGood uses it for term, stock and
     * daily-limit messages.
     */
    private void showDialog(String pTxt) {
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.game_title_tips))
                .setMessage(pTxt)
                .setPositiveButton(getResources().getString(R.string.str_button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }

                        }).create();
        dlg.show();
    }

    /**
     * Same single-button dialog, used for the network message and the purchase-success message.
     */
    private void showDialogOK(String pTxt) {
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.game_title_tips))
                .setMessage(pTxt)
                .setPositiveButton(getResources().getString(R.string.str_button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }

                        }).create();
        dlg.show();
    }

    /**
     * Two-button dialog: the positive button opens the offer wall through startSuperRewards and
     * the negative button only dismisses it.
     */
    private void showDialogMoneyNotEnough(String pTxt) {
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.game_title_tips))
                .setMessage(pTxt)
                .setPositiveButton(getResources().getString(R.string.store_purchase_getmore_gold),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            PurchaseActivity.this.startSuperRewards();
                        }

                }).setNegativeButton(getResources().getString(R.string.str_button_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
        dlg.show();
    }

    /**
     * Buys count units (1 here) with the chosen currency. Checks run in order: balance, term,
     * stock, daily limit. The first check that fails shows its message and returns before any
     * state changes.
     */
    private void buyGood(boolean isFinger) {
        int count = 1;
        if (isFinger) {
            // Same formula as the footer. Example: base 100, bonus 0, consumed 90 leaves 10, and a
            // price of 30 exceeds it, so the not-enough dialog opens.
            int remainFinger = mPersonalAccount.getFinger_money_count() + mPersonalAccount.getBonus_finger_money() - mPersonalAccount.getComsume_finger_money();
            if (good.getFingerprice() > remainFinger) {
                this.showDialogMoneyNotEnough(this.getResources().getString(R.string.store_tip_finger_notenough_error));
                return;
            }
        } else {
            if (good.getGoldprice() > mPersonalAccount.getGolden_count()) {
                this.showDialogMoneyNotEnough(this.getResources().getString(R.string.store_tip_gold_notenough_error));
                return;
            }
        }
        // A true result from checkProductTerm leads to the expire message, and a true result from
        // checkProductDailyLimit leads to the limit message; only when both are false and stock
        // suffices does the purchase go through.
        if  (this.mTableLoad.checkProductTerm(storeId, productId)) {
            this.showDialog(this.getResources().getString(R.string.store_tip_expire));
        } else if (count > store.getTotal_count()) {
            this.showDialog(this.getResources().getString(R.string.store_tip_purchase_count_error));
        } else if (this.mTableLoad.checkProductDailyLimit(storeId, productId, count)) {
            this.showDialog(this.getResources().getString(R.string.store_tip_purchase_limit_error));
        } else {
            // Moves count from remaining to sold; with total 5 and sold 2, one purchase leaves 4
            // and 3.
            store.setTotal_count(store.getTotal_count() - count);
            store.setSaled_count(store.getSaled_count() + count);

            boolean isFind = false;
            // Only the first pannier row holding this product id has its count raised; if there is
            // none, a new row is added below.
            for (int i = 0; i < this.mPersonalPannierTable.getPersonalPannierList().size(); i++) {
                PersonalPannier pa = this.mPersonalPannierTable.getPersonalPannierList().get(i);
                if (pa.getProduct_id().equals(this.productId)) {
                    isFind = true;
                    pa.setProduct_count(pa.getProduct_count() + count);
                    break;
                }
            }
            // The new row is built from string fields: a row id, the account id, the product id
            // and the count. If building it throws, the error is logged and the charge and table
            // writes below still run.
            if (!isFind) {
                try {
                    this.mPersonalPannierTable.getPersonalPannierList().add(
                            new PersonalPannier(new String[]{"personalpannier0001", this.mPersonalAccount.getId(), this.productId, String.valueOf(count)}));
                } catch (Exception e) {
                    Log.e("F2FError",String.valueOf(e.getMessage()));
                }

            }
            // Finger purchases raise the consumed total instead of lowering the base, so the
            // remaining formula drops by the price; gold purchases lower the gold count itself.
            if (isFinger) {
                this.mPersonalAccount.setComsume_finger_money(this.mPersonalAccount.getComsume_finger_money() + good.getFingerprice()*count);
            } else {
                this.mPersonalAccount.setGolden_count(this.mPersonalAccount.getGolden_count() - good.getGoldprice()*count);
            }
            // The writes happen after all in-memory changes. An exception from any write is
            // logged, the writes after it in this block are skipped, and the success dialog still
            // shows.
            try {
                this.mStoreTable.write();
                this.mPersonalPannierTable.write();
                this.mPersonalAccountTable.write();
            } catch (Exception e) {
                Log.e("F2FError",String.valueOf(e.getMessage()));
            }
            this.showDialogOK(this.getResources().getString(R.string.store_tip_purchase_successful));
            // Two product ids also set ad-removal globals in CommonConst; the daily one becomes
            // the current time plus 86,400,000 ms.
            if (good.getId().equals("product0003")) {
                // 1日広告を表示しない
                CommonConst.DIALY_CLEAR_ADS_DEFAUT = (1000 * 60 * 60 * 24) + System.currentTimeMillis();
            } else if (good.getId().equals("product0004")) {
                // 永久消除広告
                CommonConst.FOREVER_CLEAR_ADS_DEFAUT = 0xFFFFFFFFFFFFFFFFL;
            }
            // Redraws the balance with the charge applied.
            this.updateViewFoorter();
        }
    }

    /**
     * Back closes the activity and reports the key as handled; other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                rtn = true;
                break;
            default:
                rtn = super.onKeyDown(keyCode, event);
        }
        return rtn;
    }
}
