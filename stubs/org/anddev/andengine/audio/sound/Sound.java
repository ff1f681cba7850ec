package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioEntity;

/**
 * Stand-in for AndEngine GLES1's Sound: keeps its state; nothing plays.
 */
public class Sound extends BaseAudioEntity {
}
