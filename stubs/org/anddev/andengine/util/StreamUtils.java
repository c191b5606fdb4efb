// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
	/** Closes the stream if there is one; an IOException is ignored. */
	public static void closeStream(final Closeable pCloseable) {
		if(pCloseable != null) {
			try {
				pCloseable.close();
			} catch (final IOException e) {
				// ignored
			}
		}
	}
}
