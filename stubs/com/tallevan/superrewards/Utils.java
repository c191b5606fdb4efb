// Stand-in for the SuperRewards offer SDK's helpers (com.tallevan.superrewards.Utils): written from PurchaseActivity.
package com.tallevan.superrewards;

import java.util.Locale;

public class Utils {
	/** The country of the default locale, e.g. "US". */
	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}
}
