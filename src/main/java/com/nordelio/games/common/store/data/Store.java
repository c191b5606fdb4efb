/*
 * Holds one stock record of seven values and converts it to and from one text line. The
 * constructor reads positions 0 to 6 in field declaration order. toString writes them back in that
 * order, separated by TablePath.SEPARATOR_ITEM.
 */
package com.nordelio.games.common.store.data;

/*库存表*/
public class Store {
	
	/**
	 * Must equal the number of values the constructor reads and toString writes.
	 */
	public static final int LIST_ITEM_COUNT = 7;
	
	/**
	 * The only constructor assigns every field or throws, so these initial values never reach a
	 * caller.
	 */
	private String id = "";					//仓库id
	
	private String product_id = "";  		//货品id
	
	private int daily_limit = 0;  			//每日限购
	
	private int total_count = 0;   			//总数
	
	private long arrival_date = 0;   		//开始補貨時間
	
	private int term = 0;   				//保质期
	
	private int saled_count = 0;   				//消費者購買數
	
	/**
	 * A null array or one without exactly seven elements throws IllegalArgumentException. Only
	 * index 4 goes through Long.parseLong. The other numeric slots use Integer.parseInt and throw
	 * NumberFormatException above 2147483647.
	 */
	public Store(String[] data) throws Exception{
		
		if( data == null || data.length != LIST_ITEM_COUNT )
		{
			throw new IllegalArgumentException();
		}

		id = data[0];
		product_id = data[1];
		daily_limit = Integer.parseInt( data[2] );
		total_count = Integer.parseInt( data[3] );
		arrival_date = Long.parseLong( data[4] );
		term = Integer.parseInt( data[5] );
		saled_count = Integer.parseInt( data[6] );
	}
	
	public String getId() {
		return id;
	}
	
	public String getProduct_id() {
		return product_id;
	}

	public int getDaily_limit() {
		return daily_limit;
	}
	public int getTotal_count() {
		return total_count;
	}
	public long getArrival_date() {
		return arrival_date;
	}
	
	public int getTerm() {
		return term;
	}

	public int getSaled_count() {
		return saled_count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setDaily_limit(int daily_limit) {
		this.daily_limit = daily_limit;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public void setArrival_date(long arrival_date) {
		this.arrival_date = arrival_date;
	}

	public void setTerm(int term) {
		this.term = term;
	}

	public void setSaled_count(int saled_count) {
		this.saled_count = saled_count;
	}

	public String toString(){

		StringBuffer sb = new StringBuffer();
		sb.append( id ).append( TablePath.SEPARATOR_ITEM );
		sb.append( product_id ).append( TablePath.SEPARATOR_ITEM );
		sb.append( daily_limit ).append( TablePath.SEPARATOR_ITEM );
		sb.append( total_count ).append( TablePath.SEPARATOR_ITEM );
		sb.append( arrival_date ).append( TablePath.SEPARATOR_ITEM );
		sb.append( term ).append( TablePath.SEPARATOR_ITEM );
		sb.append( saled_count );

		return sb.toString();
	}
}
