/* Stand-in for AndEngine GLES1's IModifier: something that changes an item over time and says when it has finished. */
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {

	public void onUpdate(final float pSecondsElapsed, final T pItem);

	public boolean isFinished();

	public void reset();

	public static interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}
}
