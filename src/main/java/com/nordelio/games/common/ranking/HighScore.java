/*
 * A serializable score record for rankings that converts to and from a delimited line. toString
 * writes score, player, country, timestamp, id, no and city joined by TablePath.SEPARATOR_ITEM.
 * The String[] constructor reads the split fields back in that same order. Player names are
 * escaped on the way out and unescaped on the way in, so separator characters inside a name
 * survive the round trip.
 */
package com.nordelio.games.common.ranking;

import com.nordelio.games.common.store.data.TablePath;

import java.io.Serializable;

public class HighScore implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fields default to a single space, and no defaults to "-1", for records built without those
     * values.
     */
    private String id = " ";
    private String player = " ";
    private int score = 0;
    private String country = " ";
    private String timestamp = " ";
    private String no = "-1";
    private String city = " ";
    
    public HighScore(){
        
    }
    
    public HighScore(String id, String player, int score, String country,
            String timestamp) {
        this.id = id;
        this.player = player;
        this.score = score;
        this.country = country;
        this.timestamp = timestamp;
    }    
   public HighScore(String id, String player, int score, String country,
            String city, String timestamp) {
        this.id = id;
        this.player = player;
        this.score = score;
        this.country = country;
        this.city = city;
        this.timestamp = timestamp;
    }
    
    
    
    

	/**
	 * The first check allows 1 to 7 elements, but indexes 0 to 5 are always read, so an array
	 * shorter than six throws ArrayIndexOutOfBoundsException. The score must parse as an int, or a
	 * NumberFormatException propagates.
	 */
	public HighScore(String[] data) throws Exception{
		if (data == null || data.length == 0 || data.length > 7) {
			throw new IllegalArgumentException();
		}
        this.score = Integer.parseInt(data[0]);
        this.player = data[1];
        this.country = data[2];
        this.timestamp = data[3];
        this.id = data[4];
        this.no = data[5];
        if (data.length > 6) {
			this.city = data[6];
		}
        // Only one escape kind is undone: if the name holds "@semic@", any "@comma@" in it stays
        // as written.
        if (this.player.contains("@semic@")) {
			this.player = this.player.replace("@semic@", ";");
		} else if (this.player.contains("@comma@")) {
			this.player = this.player.replace("@comma@", ",");
		}

    }
    
    
    
    /**
	 * @return city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param city セットする city
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
     * @return no
     */
    public String getNo() {
        return no;
    }

    /**
     * @param no セットする no
     */
    public void setNo(String no) {
        this.no = no;
    }

    /**
     * @param id
     * @param player
     * @param score
     * @param country
     * @param timestamp
     * @param no
     * @param city
     */
    public void setHighScore(String id, String no,String player, int score, String country,
            String timestamp,String city) {
        // The argument order differs from the constructors: no comes second and city comes last.
        this.id = id;
        this.no = no;
        this.player = player;
        this.score = score;
        this.country = country;
        this.timestamp = timestamp;
        this.city = city;
    }

    public void setHighScore(String id, String no,String player, int score, String country,
            String timestamp) {
        // This overload leaves city unchanged.
        this.id = id;
        this.no = no;
        this.player = player;
        this.score = score;
        this.country = country;
        this.timestamp = timestamp;
    }
    
    /**
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * @return player
     */
    public String getPlayer() {
        return player;
    }

    /**
     * @return score
     */
    public int getScore() {
        return score;
    }

    /**
     * @return country
     */
    public String getCountry() {
        return country;
    }
    
    /**
     * @return timestamp
     */
    public String getTimestamp() {
        return timestamp;
    }

    
    /**
     * @param id セットする id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param player セットする player
     */
    public void setPlayer(String player) {
        this.player = player;
    }

    /**
     * @param score セットする score
     */
    public void setScore(int score) {
        this.score = score;
    }

    /**
     * @param country セットする country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @param timestamp セットする timestamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    
    
    public String toString()
    {
        // Escapes only the first separator kind found, so a name holding both ';' and ',' gets its
        // semicolons replaced and its commas kept. For example, score 120 and player "A;B" are
        // written as 120 followed by "A@semic@B", with each field joined by SEPARATOR_ITEM.
        String player_tmp = player;
		if (player_tmp.contains(";")) {
			player_tmp = player_tmp.replace(";", "@semic@");
		} else if (player_tmp.contains(",")) {
			player_tmp = player_tmp.replace(",", "@comma@");
		}
        // The field order here must match the indexes read by the String[] constructor.
        StringBuffer sb = new StringBuffer();
        sb.append(score).append(TablePath.SEPARATOR_ITEM).append(player_tmp)
        .append(TablePath.SEPARATOR_ITEM).append(country)
        .append(TablePath.SEPARATOR_ITEM).append(timestamp)
        .append(TablePath.SEPARATOR_ITEM).append(id)
        .append(TablePath.SEPARATOR_ITEM).append(no)
        .append(TablePath.SEPARATOR_ITEM).append(city);
        return sb.toString();
    }
}
