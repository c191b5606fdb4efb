/*
 * Holds one record of four values (an id, a user_id, a product_id and a product_count) and
 * converts it to and from one line. The constructor parses a split array in that index order, and
 * toString joins the values with TablePath.SEPARATOR_ITEM in the same order.
 */
package com.nordelio.games.common.store.data;

public class PersonalPannier {
	public static final int LIST_ITEM_COUNT = 4;

	private String id = "";
	private String user_id = "";  			//拥有者
	private String product_id = "";
	private int product_count = 0;

	/**
	 * A null array or one without exactly four elements throws IllegalArgumentException. Only
	 * index 3 is parsed, so only it can raise NumberFormatException.
	 */
	public PersonalPannier(String[] data) throws Exception{
		if( data == null || data.length != LIST_ITEM_COUNT )
		{
			throw new IllegalArgumentException();
		}

		id = data[0];
		user_id = data[1];
		product_id = data[2];
		product_count = Integer.parseInt( data[3] );
	}

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public int getProduct_count() {
		return product_count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setProduct_count(int product_count) {
		this.product_count = product_count;
	}



	public String toString(){

		StringBuffer sb = new StringBuffer();
		sb.append( id ).append( TablePath.SEPARATOR_ITEM );
		sb.append( user_id ).append( TablePath.SEPARATOR_ITEM );
		sb.append( product_id ).append( TablePath.SEPARATOR_ITEM );
		sb.append( product_count );

		return sb.toString();
	}
}
