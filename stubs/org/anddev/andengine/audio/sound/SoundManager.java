package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioManager;

/**
 * Stand-in for AndEngine GLES1's SoundManager.
 */
public class SoundManager extends BaseAudioManager<Sound> {
}
