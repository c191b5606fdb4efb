/*
 * Holds one sale-off record of seven values and converts it to and from one text line. The
 * constructor reads a split array by index. toString joins the values with
 * TablePath.SEPARATOR_ITEM in the same order, so a written line matches the constructor's layout.
 */
package com.nordelio.games.common.store.data;

/*打折表*/
public class SaleOff {
	
	public static final int LIST_ITEM_COUNT = 7;
	
	private String id = "";					//打折id

    private String comment = "";			//打折说明
    
    private String picture = "";            //广告画面
    
    /**
     * Stored as text; this class does not check it against any Store id.
     */
    private String store_id = "";
    
    private int rate = 0;  					//打折率
    
    private int term = 0;   				//打折天数
    
    private int count = 0;
    

	/**
	 * Indices 0 to 3 are kept as text and indices 4 to 6 are parsed as int. A null or wrong-length
	 * array throws IllegalArgumentException. A non-numeric value in the last three, such as "" at
	 * index 5, throws NumberFormatException.
	 */
	public SaleOff(String[] data) throws Exception{
		
		if( data == null || data.length != LIST_ITEM_COUNT )
		{
			throw new IllegalArgumentException();
		}

		id = data[0];
		comment = data[1];
		picture = data[2];
		store_id = data[3];
		rate = Integer.parseInt( data[4] );
		term = Integer.parseInt( data[5] );
		count = Integer.parseInt( data[6] );
	}
	
	public String getId() {
		return id;
	}

	public String getComment() {
		return comment;
	}

	public String getPicture() {
		return picture;
	}

	public String getStore_id() {
		return store_id;
	}

	public int getRate() {
		return rate;
	}

	public int getTerm() {
		return term;
	}

	public int getCount() {
		return count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setTerm(int term) {
		this.term = term;
	}

	public void setCount(int count) {
		this.count = count;
	}


	public String toString(){

		StringBuffer sb = new StringBuffer();
		sb.append( id ).append( TablePath.SEPARATOR_ITEM );
		sb.append( comment ).append( TablePath.SEPARATOR_ITEM );
		sb.append( picture ).append( TablePath.SEPARATOR_ITEM );
		sb.append( store_id ).append( TablePath.SEPARATOR_ITEM );
		sb.append( rate ).append( TablePath.SEPARATOR_ITEM );
		sb.append( term ).append( TablePath.SEPARATOR_ITEM );
		sb.append( count );

		return sb.toString();
	}
}
