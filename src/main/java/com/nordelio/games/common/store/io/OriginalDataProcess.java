/*
 * Turns an array of records into one Base64 string and back, encrypting with AES under a key fixed
 * in the class; the two methods are inverses for records that hold no newline.
 */
package com.nordelio.games.common.store.io;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*AES-128 codec for the records kept in SharedPreferences*/
public class OriginalDataProcess {

	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";
	private static final String CHARSET = "UTF-8";
	private static final String LINE_SEPARATOR = "\n";

	//fixed 128-bit key of the application
	private static final byte[] KEY = { 'F', '2', 'F', 'g', 'a', 'm', 'e', 'S', 't', 'o', 'r', 'e', 'K', 'e', 'y', '1' };

	public static String Strings2AES128(String[] pData) throws Exception {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pData.length; i++) {
			if (i > 0) {
				sb.append(LINE_SEPARATOR);
			}
			sb.append(pData[i]);
		}
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		byte[] encrypted = cipher.doFinal(sb.toString().getBytes(CHARSET));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public static String[] AES1282Strings(String pData) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		String text = new String(cipher.doFinal(Base64.decode(pData, Base64.NO_WRAP)), CHARSET);
		// Without this check the empty text would split into one empty record; an input of a
		// single empty record also encrypts to empty text and so comes back as zero records.
		if (text.length() == 0) {
			return new String[0];
		}
		// Limit -1 keeps trailing empty records.
		return text.split(LINE_SEPARATOR, -1);
	}
}
