// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
package org.anddev.andengine.util.modifier;

/** Something that changes an item over a time span. */
public interface IModifier<T> {
	/** Advances by the given seconds and returns the seconds it did not use (left over after it finished). */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public boolean isFinished();

	public void reset();

	/** Total length in seconds, or -1 when it never ends. */
	public float getDuration();
}
