/*
 * Round-trips a text through DoEncrypt under Robolectric: encoding must change it, decoding with
 * the same key must restore it, and decoding with a different key must not.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoEncryptTest {

	@Test
	public void decodesWithTheSameKeyOnly() {
		String text = "gold;120;2026-12-10";
		String code = DoEncrypt.encodecrypt("secret", text);
		assertNotEquals(text, code);
		assertEquals(text, DoEncrypt.decodecrypt("secret", code));
		assertNotEquals(text, DoEncrypt.decodecrypt("another", code));
	}
}
