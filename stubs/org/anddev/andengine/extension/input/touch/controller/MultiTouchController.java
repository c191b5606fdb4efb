// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.extension.input.touch.controller;

import org.anddev.andengine.input.touch.controller.ITouchController;

public class MultiTouchController implements ITouchController {
	/**
	 * Handles no touches in this stub, unlike AndEngine's controller, which turns pointers into
	 * touch events.
	 */
	public MultiTouchController() {
	}
}
