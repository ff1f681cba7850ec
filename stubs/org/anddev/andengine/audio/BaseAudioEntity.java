/*
 * Keeps playback only as flags, so isPlaying stays true until stop, pause or release is called,
 * even for a track that does not loop; AndEngine's Music asks its MediaPlayer instead.
 */
package org.anddev.andengine.audio;

/**
 * Stand-in for AndEngine GLES1's BaseAudioEntity. Audio is a device: nothing plays; the entity keeps
 * its state (playing, paused, stopped, released, volume, looping).
 */
public abstract class BaseAudioEntity {

	private boolean mPlaying;
	private boolean mPaused;
	private boolean mReleased;
	private boolean mLooping;
	private float mVolume = 1.0f;

	public void play() {
		this.mPlaying = true;
		this.mPaused = false;
	}

	public void pause() {
		if(this.mPlaying) {
			this.mPlaying = false;
			this.mPaused = true;
		}
	}

	public void resume() {
		if(this.mPaused) {
			this.mPlaying = true;
			this.mPaused = false;
		}
	}

	public void stop() {
		this.mPlaying = false;
		this.mPaused = false;
	}

	public void release() {
		this.stop();
		this.mReleased = true;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public boolean isPaused() {
		return this.mPaused;
	}

	public boolean isReleased() {
		return this.mReleased;
	}

	public float getVolume() {
		return this.mVolume;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}
}
