/*
 * Encrypts and decrypts text with an RC4 keystream, carrying the ciphertext as URL-encoded decimal
 * character codes joined by carets. encodecrypt runs rc4Transform and then encodeCharCodes.
 * decodecrypt undoes encodeCharCodes first and then runs rc4Transform with the same key, which
 * restores the text because XORing with the same keystream twice cancels out. A null data string
 * yields an empty string in both directions.
 */
package com;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class DoEncrypt {
	/**
	 * Reverses encodeCharCodes: "72%5E105" decodes to "72^105" and then to "Hi"; an empty input
	 * reaches Integer.parseInt("") and throws.
	 */
	private static String decodeCharCodes(String paramString) {
		if (paramString != null) {
			String str1 = "";
			try {
				str1 = URLDecoder.decode(paramString, "utf-8");
			} catch (UnsupportedEncodingException localUnsupportedEncodingException1) {
				localUnsupportedEncodingException1.printStackTrace();
			}
			String[] arrayOfString = str1.split("\\^");
			String str2 = "";
			for (int i = 0;; i++) {
				if (i >= arrayOfString.length)
					return str2;
				str2 = str2 + (char) Integer.parseInt(arrayOfString[i]);
			}
		}
		return "";
	}

	/**
	 * Builds the permutation from the key by cycling through its characters, then XORs each data
	 * character with one keystream byte; an empty key fails on the modulo by zero.
	 */
	private static String rc4Transform(String paramString1, String paramString2) {
		int[] arrayOfInt = new int[256];
		for (int k = 0; k < 256; k++) {
			arrayOfInt[k] = k;
		}
		// key scheduling
		int j = 0;
		for (int k = 0; k < 256; k++) {
			j = (j + arrayOfInt[k] + paramString1.charAt(k % paramString1.length())) % 256;
			int i2 = arrayOfInt[k];
			arrayOfInt[k] = arrayOfInt[j];
			arrayOfInt[j] = i2;
		}
		StringBuffer localStringBuffer = new StringBuffer();
		int m = 0;
		int n = 0;
		for (int i1 = 0; i1 < paramString2.length(); i1++) {
			m = (m + 1) % 256;
			n = (n + arrayOfInt[m]) % 256;
			int i2 = arrayOfInt[m];
			arrayOfInt[m] = arrayOfInt[n];
			arrayOfInt[n] = i2;
			localStringBuffer.append((char) (paramString2.charAt(i1) ^ arrayOfInt[((arrayOfInt[m] + arrayOfInt[n]) % 256)]));
		}
		return new String(localStringBuffer);
	}

	private static String encodeCharCodes(String paramString) {
		if (paramString != null) {
			String str1 = "";
			for (int i = 0;; i++) {
				if (i >= paramString.length()) {
					String str2 = null;
					try {
						str2 = URLEncoder.encode(str1, "utf-8");
					} catch (UnsupportedEncodingException localUnsupportedEncodingException1) {
						localUnsupportedEncodingException1.printStackTrace();
						str2 = str1;
					}
					return str2;
				}
				if (i > 0)
					str1 = str1 + "^";
				str1 = str1 + (int) paramString.charAt(i);
			}
		}
		return "";
	}

	public static String decodecrypt(String paramString1, String paramString2) {
		return (paramString2 != null) ? rc4Transform(paramString1,
				decodeCharCodes(paramString2)) : "";
	}

	public static String encodecrypt(String paramString1, String paramString2) {
		return (paramString2 != null) ? encodeCharCodes(rc4Transform(
				paramString1, paramString2)) : "";
	}

	public static void main(String[] paramArrayOfString) {
	}
}
