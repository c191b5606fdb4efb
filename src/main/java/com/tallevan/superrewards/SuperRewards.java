package com.tallevan.superrewards;

import android.app.Activity;
import android.content.Context;

import com.tallevan.superrewards.model.SROffer;

import java.util.List;

/**
 * The SuperRewards application interface
 */
public interface SuperRewards {
	/**
	 * Returns the offers for the given user token.
	 */
	public List<SROffer> getOffers(final String mToken, Context context);

	/**
	 * Shows the offers for the given user token.
	 */
	public void showOffers(final Activity activity, final String mToken);
	/**
	 * Shows the offers for the given user token.
	 */
	public void showOffers(final Activity activity, final String mToken, final String currency);
	/**
	 * Shows the offers for the given user token.
	 */
	public void showOffers(final Activity activity, final String mToken, final String currency, final String language);
	/**
	 * Returns the offers for the given user and currency.
	 */
	public List<SROffer> getOffers(String userId, String currency);

	/**
	 * Returns list of offers for this user
	 * @param gender The users gender
	 * @param age The users age
	 * @param zipCode The user's zip code
	 */
	public List<SROffer> getOffers(String userId, String currency,
			String language, String country, String gender, String age,
			String zipCode, Context context);
}
