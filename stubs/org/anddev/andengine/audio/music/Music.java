package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

/**
 * Stand-in for AndEngine GLES1's Music: keeps its state; nothing plays (no MediaPlayer).
 */
public class Music extends BaseAudioEntity {
}
