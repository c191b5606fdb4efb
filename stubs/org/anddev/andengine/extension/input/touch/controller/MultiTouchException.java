// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.extension.input.touch.controller;

public class MultiTouchException extends Exception {
	private static final long serialVersionUID = 1L;

	public MultiTouchException() {
	}
}
