/*
 * Lists the store rows that have a matching product, each with icon, both prices and text, plus a
 * footer with the player's remaining finger points and gold. Data comes from the shared TableLoad
 * of F2FGameActivity; onCreate binds views and the adapter, and onResume reloads points and goods
 * on every return. storeList and goodList are filled together so one position indexes both: the
 * adapter reads goodList and showPurchase reads storeList. The get-more button opens the
 * SuperRewards offer wall when a network is available.
 */
package com.nordelio.games.common.store.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevan.superrewards.SuperRewards;
import com.tallevan.superrewards.SuperRewardsImpl;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.store.data.PersonalAccount;
import com.nordelio.games.common.store.data.Product;
import com.nordelio.games.common.store.data.Store;
import com.nordelio.games.common.store.io.TableLoad;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;

/**
 * The shop: the store's products with their prices and the player's points.
 * A tap on a product opens PurchaseActivity.
 */
public class ShopActivity extends ListActivity {

	// ----view----
	private TextView shop_finger_point;
	private TextView shop_gold_point;
	private Button shop_button_getmore;

	// the store rows on sale and their products, same order
	private ArrayList<Store> storeList = new ArrayList<Store>();
	private ArrayList<Product> goodList = new ArrayList<Product>();

	private ShopAdapter mAdapter;
	private TableLoad mTableLoad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.setFullScreen(this);

		this.setContentView(R.layout.my_list);

		mTableLoad = F2FGameActivity.getTableLoad();
		// Without a TableLoad the activity stops here: no views are bound and no adapter is set,
		// and the null check in onResume then skips all loading.
		if (mTableLoad == null) {
			return;
		}

		this.findView();

		this.mAdapter = new ShopAdapter();
		this.setListAdapter(this.mAdapter);
	}

	private void findView() {
		this.shop_finger_point = (TextView) this.findViewById(R.id.shop_finger_point);
		this.shop_gold_point = (TextView) this.findViewById(R.id.shop_gold_point);
		this.shop_button_getmore = (Button) this.findViewById(R.id.shop_button_getmore);

		this.shop_button_getmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShopActivity.this.startSuperRewards();
			}
		});
	}

	// pairs each store row with its product
	private void loadGoods() {
		this.storeList.clear();
		this.goodList.clear();
		// A store row with no product of the same id is dropped, and only the first matching
		// product is taken, which keeps both lists the same length.
		ArrayList<Store> stores = this.mTableLoad.getmStoreTable().getStoreList();
		ArrayList<Product> products = this.mTableLoad.getmProductTable().getProductList();
		for (int i = 0; i < stores.size(); i++) {
			for (int j = 0; j < products.size(); j++) {
				if (products.get(j).getId().equals(stores.get(i).getProduct_id())) {
					this.storeList.add(stores.get(i));
					this.goodList.add(products.get(j));
					break;
				}
			}
		}
	}

	private PersonalAccount getAccount() {
		// The first row of the account table is the player; an empty table makes get(0) throw
		// IndexOutOfBoundsException.
		return this.mTableLoad.getmPersonalAccountTable().getPersonalAccountList().get(0);
	}

	private void updateViewFoorter() {
		PersonalAccount account = this.getAccount();
		// Remaining finger points = bought + bonus - consumed, e.g. 10 + 5 - 3 = 12.
		int remainFinger = account.getFinger_money_count() + account.getBonus_finger_money() - account.getComsume_finger_money();
		this.shop_finger_point.setText(String.valueOf(remainFinger));

		this.shop_gold_point.setText(String.valueOf(account.getGolden_count()));
	}

	private void startSuperRewards() {
		if (Utils.checkNetWork(this)) {
			SuperRewards sr = new SuperRewardsImpl(R.class);
			// The account id is passed as the user id of the offer wall, together with the
			// device's country code.
			sr.showOffers(this, PortConst.AppSupserRewardsHParameter, this.getAccount().getId(), com.tallevan.superrewards.Utils.getCountryCode());
		} else {
			this.showDialogOK(getString(R.string.store_tip_network_inavailable));
		}
	}

	private void showDialogOK(String pTxt) {
		AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.game_title_tips))
				.setMessage(pTxt)
				.setPositiveButton(getResources().getString(R.string.str_button_ok),
						new DialogInterface.OnClickListener() {
							// Empty handler: the button only dismisses the alert.
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
							}

						}).create();
		dlg.show();
	}

	private void showPurchase(int position) {
		Intent intent = new Intent(this, PurchaseActivity.class);
		// PurchaseActivity receives ids, not objects, taken from storeList at the tapped position.
		intent.putExtra("store_id", this.storeList.get(position).getId());
		intent.putExtra("product_id", this.storeList.get(position).getProduct_id());
		this.startActivity(intent);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		this.showPurchase(position);
	}

	@Override
	public void onResume() {
		// updateUserPoints runs before the footer reads the account, and the whole reload repeats
		// on each resume, including after PurchaseActivity closes.
		if (this.mTableLoad != null) {
			this.mTableLoad.updateUserPoints();
			this.loadGoods();
			this.mAdapter.notifyDataSetChanged();
			this.updateViewFoorter();
		}

		super.onResume();
	}

	private class ShopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ShopActivity.this.goodList.size();
		}

		@Override
		public Object getItem(int position) {
			return ShopActivity.this.goodList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Rows are recycled; every field and the click listener are set again each time so a
			// reused view never keeps an old product's data.
			if (view == null) {
				view = ShopActivity.this.getLayoutInflater().inflate(R.layout.my_item, parent, false);
			}
			Product good = ShopActivity.this.goodList.get(position);

			Bitmap bitMap = null;
			try {
				bitMap = com.nordelio.games.common.store.io.Utils.loadBitmapFromAssets(ShopActivity.this, good.getIcon());
			} catch (Exception e) {
				// On a load failure bitMap stays null, and setting null clears any icon left from
				// a recycled row.
				Log.e("F2FError", e.toString());
			}
			((ImageView) view.findViewById(R.id.image_icon)).setImageBitmap(bitMap);

			((TextView) view.findViewById(R.id.shop_item_finger_point)).setText(
					getString(R.string.store_mode_finger) + " " + good.getFingerprice());
			((TextView) view.findViewById(R.id.shop_item_gold_point)).setText(
					getString(R.string.store_mode_gold) + " " + good.getGoldprice());
			((TextView) view.findViewById(R.id.shop_item_explanation)).setText(
					good.getName() + "\n" + good.getComment());

			// The buy button and a tap on the row open the same purchase screen.
			view.findViewById(R.id.shop_item_button_buymore).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShopActivity.this.showPurchase(position);
				}
			});
			return view;
		}
	}
}
