/*
 * Holds one contact entry, its position index, type and value, fixed at construction and read only
 * through the getters.
 */
package com.nordelio.games.common.store.data;

/*one entry (phone, e-mail...) of a contact*/
public class TContactData {

	private int index = 0;

	private String type = "";

	private String value = "";

	public TContactData(int pIndex, String pType, String pValue) {
		this.index = pIndex;
		this.type = pType;
		this.value = pValue;
	}

	public int getIndex() {
		return index;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
