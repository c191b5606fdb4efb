package com.nordelio.games.common.res;

import android.content.Context;

import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.framework.R;

/**
 * The store of the game: its props and the first rows of the store tables.
 * Rows are TablePath.SEPARATOR_ITEM separated, in the field order of the row classes.
 */
public class ShopConst {

	/**
	 * {personal pannier id, product id} of the props:
	 * [0] delayer, [1] extra life, [2] no ads for a day, [3] no ads for good.
	 */
	public static final String[][] PropInfo = {
		{ "personalpannier0001", "product0001" },
		{ "personalpannier0002", "product0002" },
		{ "personalpannier0003", "product0003" },
		{ "personalpannier0004", "product0004" }
	};

	/** Store: id; product_id; daily_limit; total_count; arrival_date; term (days); saled_count. */
	public static String[] getTableStoreData() {
		return new String[] {
			"store0001;product0001;5;999;0;7;0",
			"store0001;product0002;5;999;0;7;0",
			"store0001;product0003;1;999;0;1;0",
			"store0001;product0004;1;1;0;1;0"
		};
	}

	/** Game: id; product_id; name; version; icon; comment; uri; IsInstalled; store_id. */
	public static String[] getTableGameData() {
		return new String[] {
			"game0001;product0000;Dungeons Adventure;1.0.0;CommonResource/store/game0001.png;Dungeons Adventure;market://details?id=com.nordelio.games.dungeonsadventure;1;store0001"
		};
	}

	/** SaleOff: id; comment; picture; store_id; rate (%); term (days); count. */
	public static String[] getTableSaleOffData() {
		return new String[] {
			"saleoff0001;No sale;CommonResource/store/saleoff0001.png;store0001;100;0;0"
		};
	}

	/** PersonalPannier: id; user_id (set by TableLoad); product_id; product_count (the first-play gift). */
	public static String[] getTablePersonalPannierData() {
		return new String[] {
			PropInfo[0][0] + ";0;" + PropInfo[0][1] + ";1",
			PropInfo[1][0] + ";0;" + PropInfo[1][1] + ";1",
			PropInfo[2][0] + ";0;" + PropInfo[2][1] + ";0",
			PropInfo[3][0] + ";0;" + PropInfo[3][1] + ";0"
		};
	}

	/** Product: id; name; comment; icon (asset); gold price; finger price. */
	public static String[] getTableProductData(Context pContext) {
		return new String[] {
			getProduct(pContext, "product0001", R.string.product0001_name, R.string.product0001_comment, 10, 1),
			getProduct(pContext, "product0002", R.string.product0002_name, R.string.product0002_comment, 10, 1),
			getProduct(pContext, "product0003", R.string.product0003_name, R.string.product0003_comment, 20, 2),
			getProduct(pContext, "product0004", R.string.product0004_name, R.string.product0004_comment, 100, 5)
		};
	}

	private static String getProduct(Context pContext, String pId, int pNameId, int pCommentId, int pGoldPrice, int pFingerPrice) {
		StringBuffer sb = new StringBuffer();
		sb.append(pId).append(TablePath.SEPARATOR_ITEM);
		sb.append(getText(pContext, pNameId)).append(TablePath.SEPARATOR_ITEM);
		sb.append(getText(pContext, pCommentId)).append(TablePath.SEPARATOR_ITEM);
		sb.append("CommonResource/store/").append(pId).append(".png").append(TablePath.SEPARATOR_ITEM);
		sb.append(pGoldPrice).append(TablePath.SEPARATOR_ITEM);
		sb.append(pFingerPrice);
		return sb.toString();
	}

	// A text must not hold the field separator.
	private static String getText(Context pContext, int pId) {
		return pContext.getString(pId).replace(TablePath.SEPARATOR_ITEM, ",");
	}
}
