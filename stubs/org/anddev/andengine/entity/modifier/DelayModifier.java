/* Stand-in for AndEngine GLES1's DelayModifier: changes nothing; only waits its duration and tells its listener. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class DelayModifier extends BaseDurationEntityModifier {

	public DelayModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener, null);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pPercentage) {
	}
}
