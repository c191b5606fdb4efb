/*
 * Holds one catalogue row of nine values and converts it to and from the text form used by the
 * store files. The String[] constructor reads a row already split into items, and toString joins
 * the same fields in the same order with TablePath.SEPARATOR_ITEM, so a parsed object written back
 * gives the same row.
 */
package com.nordelio.games.common.store.data;

public class Game {
	private String id = "";
	private String product_id = "";
	private String name = "";
	private String version = "";
	private String icon = "";
	private String comment = "";
	private String uri = "";
	private int IsInstalled = 0;
	private String store_id = "";

	public static final int LIST_ITEM_COUNT = 9;

	/**
	 * Expects exactly LIST_ITEM_COUNT items in the order id, product_id, name, version, icon,
	 * comment, uri, install flag, store_id. A null array or any other length throws
	 * IllegalArgumentException, and a non-numeric install flag such as "yes" throws
	 * NumberFormatException from parseInt.
	 */
	public Game(String[] data) throws Exception {
		if (data == null || data.length != LIST_ITEM_COUNT) {
			throw new IllegalArgumentException();
		}
		id = data[0];
		product_id = data[1];
		name = data[2];
		version = data[3];
		icon = data[4];
		comment = data[5];
		uri = data[6];
		IsInstalled = Integer.parseInt(data[7]);
		store_id = data[8];
	}

	public String getId() {
		return id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getIcon() {
		return icon;
	}

	public String getComment() {
		return comment;
	}

	public String getUri() {
		return uri;
	}

	public int getIsInstalled() {
		return IsInstalled;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setIsInstalled(int isInstalled) {
		IsInstalled = isInstalled;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	
	@Override
	public String toString() {
		// Field order here must stay in step with the constructor's indexes, and the last field
		// gets no trailing separator, so nine values give eight separators.
		StringBuffer sb = new StringBuffer();
		sb.append(id).append(TablePath.SEPARATOR_ITEM);
		sb.append(product_id).append(TablePath.SEPARATOR_ITEM);
		sb.append(name).append(TablePath.SEPARATOR_ITEM);
		sb.append(version).append(TablePath.SEPARATOR_ITEM);
		sb.append(icon).append(TablePath.SEPARATOR_ITEM);
		sb.append(comment).append(TablePath.SEPARATOR_ITEM);
		sb.append(uri).append(TablePath.SEPARATOR_ITEM);
		sb.append(IsInstalled).append(TablePath.SEPARATOR_ITEM);
		sb.append(store_id);
		return sb.toString();
	}
}
