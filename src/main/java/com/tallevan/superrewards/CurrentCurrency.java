/*
 * Holds one process-wide currency string in a mutable static field, initially null.
 */
package com.tallevan.superrewards;

public class CurrentCurrency {
	public static String currency = null;
}
