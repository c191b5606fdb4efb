// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.entity.layer.tiled.tmx.util.exception;

public class TMXLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public TMXLoadException(final String pMessage) {
		super(pMessage);
	}

	public TMXLoadException(final String pMessage, final Throwable pCause) {
		super(pMessage, pCause);
	}
}
