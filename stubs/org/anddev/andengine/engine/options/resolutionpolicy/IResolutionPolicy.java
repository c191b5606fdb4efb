// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.engine.options.resolutionpolicy;

/** Only a type here: the view is sized by its layout. */
public interface IResolutionPolicy {
}
