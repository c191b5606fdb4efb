/*
 * One product row: the constructor parses exactly six fields in the order id, name, comment, icon,
 * gold price, finger price, and toString joins them back with TablePath.SEPARATOR_ITEM in the same
 * order, so a parsed row writes out the same fields.
 */
package com.nordelio.games.common.store.data;

/*商品表*/
public class Product {

	public static final int LIST_ITEM_COUNT = 6;

	private String id = "";					//商品id

	private String name = "";

	private String comment = "";			//商品说明

	private String icon = "";				//图标 (assets路径)

	private int goldprice = 0;				//金币价格

	private int fingerprice = 0;			//点数价格

	public Product(String[] data) throws Exception{

		// Any other field count throws IllegalArgumentException; a non-numeric price throws
		// NumberFormatException from parseInt.
		if( data == null || data.length != LIST_ITEM_COUNT )
		{
			throw new IllegalArgumentException();
		}

		id = data[0];
		name = data[1];
		comment = data[2];
		icon = data[3];
		goldprice = Integer.parseInt( data[4] );
		fingerprice = Integer.parseInt( data[5] );
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public String getIcon() {
		return icon;
	}

	public int getGoldprice() {
		return goldprice;
	}

	public int getFingerprice() {
		return fingerprice;
	}

	public String toString(){

		StringBuffer sb = new StringBuffer();
		sb.append( id ).append( TablePath.SEPARATOR_ITEM );
		sb.append( name ).append( TablePath.SEPARATOR_ITEM );
		sb.append( comment ).append( TablePath.SEPARATOR_ITEM );
		sb.append( icon ).append( TablePath.SEPARATOR_ITEM );
		sb.append( goldprice ).append( TablePath.SEPARATOR_ITEM );
		sb.append( fingerprice );

		return sb.toString();
	}
}
