// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.input.touch.controller;

public class SingleTouchControler implements ITouchController {
}
