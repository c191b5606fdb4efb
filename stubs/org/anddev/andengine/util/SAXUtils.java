// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.util;

import org.xml.sax.Attributes;

public class SAXUtils {
	/** The attribute's value; an IllegalArgumentException when it is missing. */
	public static String getAttributeOrThrow(final Attributes pAttributes, final String pAttributeName) {
		String value = pAttributes.getValue("", pAttributeName);
		if(value == null) {
			value = pAttributes.getValue(pAttributeName);
		}
		if(value == null) {
			throw new IllegalArgumentException("No value found for attribute: '" + pAttributeName + "'");
		}
		return value;
	}
}
