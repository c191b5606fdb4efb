/*
 * Represents one account record as seven values and converts it to and from one text line. The
 * constructor parses an array that has already been split. toString joins the fields with
 * TablePath.SEPARATOR_ITEM in the same order, so a table can write a record and read it back field
 * for field.
 */
package com.nordelio.games.common.store.data;

/*用户*/
public class PersonalAccount {
	
	/**
	 * Required array length for the constructor; toString also emits exactly this many values.
	 */
	public static final int LIST_ITEM_COUNT = 7;
	
	private String id = "";					//用户id
	
	private String email = "";				//邮箱地址
	
	private int golden_count = 0;
	
	private int finger_money_count = 0;
	
	private long login_date = 0;
	
	private int comsume_finger_money = 0;	//消费分分币
	
	private int bonus_finger_money = 0;		//奖励分分币

	public int getBonus_finger_money() {
		return bonus_finger_money;
	}

	public void setBonus_finger_money(int bonus_finger_money) {
		this.bonus_finger_money = bonus_finger_money;
	}

	public int getComsume_finger_money() {
		return comsume_finger_money;
	}

	public void setComsume_finger_money(int comsume_finger_money) {
		this.comsume_finger_money = comsume_finger_money;
	}

	public long getLogin_date() {
		return login_date;
	}

	public void setLogin_date(long login_date) {
		this.login_date = login_date;
	}

	/**
	 * Reads fixed positions 0 to 6 in field declaration order. A null or wrong-length array throws
	 * IllegalArgumentException. A non-numeric or too-large number, for example "3000000000" at
	 * index 2, makes parseInt throw NumberFormatException, so no object is returned.
	 */
	public PersonalAccount(String[] data) throws Exception{
		
		if( data == null || data.length != LIST_ITEM_COUNT )
		{
			throw new IllegalArgumentException();
		}

		id = data[0];
		email = data[1];
		golden_count = Integer.parseInt( data[2] );
		finger_money_count = Integer.parseInt( data[3] );
		// The only value parsed as long, so it accepts numbers above the int range.
		login_date = Long.parseLong( data[4] );
		comsume_finger_money = Integer.parseInt( data[5] );
		bonus_finger_money = Integer.parseInt( data[6] );
	}
	
	public String getId() {
		return id;
	}
	public String getEmail() {
		return email;
	}
	public int getGolden_count() {
		return golden_count;
	}
	public int getFinger_money_count() {
		return finger_money_count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGolden_count(int golden_count) {
		this.golden_count = golden_count;
	}

	public void setFinger_money_count(int finger_money_count) {
		this.finger_money_count = finger_money_count;
	}


	public String toString(){

		StringBuffer sb = new StringBuffer();
		sb.append( id ).append( TablePath.SEPARATOR_ITEM );
		sb.append( email ).append( TablePath.SEPARATOR_ITEM );
		sb.append( golden_count ).append( TablePath.SEPARATOR_ITEM );
		sb.append( finger_money_count ).append( TablePath.SEPARATOR_ITEM );
		sb.append( login_date ).append( TablePath.SEPARATOR_ITEM );
		sb.append( comsume_finger_money ).append( TablePath.SEPARATOR_ITEM );
		sb.append( bonus_finger_money );

		return sb.toString();
	}
}
