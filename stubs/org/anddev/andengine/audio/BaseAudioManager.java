package org.anddev.andengine.audio;

import java.util.ArrayList;

/**
 * Stand-in for AndEngine GLES1's BaseAudioManager: keeps the audio entities made for it and releases them all.
 */
public abstract class BaseAudioManager<T extends BaseAudioEntity> {

	private final ArrayList<T> mAudioEntities = new ArrayList<T>();

	public void add(final T pAudioEntity) {
		this.mAudioEntities.add(pAudioEntity);
	}

	public void releaseAll() {
		for(final T audioEntity : this.mAudioEntities) {
			audioEntity.release();
		}
		this.mAudioEntities.clear();
	}
}
