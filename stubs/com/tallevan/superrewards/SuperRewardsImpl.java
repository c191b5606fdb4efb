// Stand-in for the SuperRewards offer SDK's implementation (com.tallevan.superrewards.SuperRewardsImpl):
// written from the first-commit SuperRewards interface and PurchaseActivity. Offers nothing and shows no offer screen.
package com.tallevan.superrewards;

import android.app.Activity;
import android.content.Context;

import com.tallevan.superrewards.model.SROffer;

import java.util.ArrayList;
import java.util.List;

public class SuperRewardsImpl implements SuperRewards {
	/** rClass is the app's R class; the stand-in has no screens of its own, so it is not needed. */
	public SuperRewardsImpl(Class<?> rClass) {
	}

	@Override
	public List<SROffer> getOffers(String mToken, Context context) {
		return new ArrayList<SROffer>();
	}

	@Override
	public void showOffers(Activity activity, String mToken) {
	}

	@Override
	public void showOffers(Activity activity, String mToken, String currency) {
	}

	@Override
	public void showOffers(Activity activity, String mToken, String currency, String language) {
	}

	@Override
	public List<SROffer> getOffers(String userId, String currency) {
		return new ArrayList<SROffer>();
	}

	@Override
	public List<SROffer> getOffers(String userId, String currency, String language, String country, String gender,
			String age, String zipCode, Context context) {
		return new ArrayList<SROffer>();
	}
}
