/*
 * Holds all audio state for the game in static fields: the sound on/off flag, the button sound,
 * and the play sounds with their looping background music. init stores the GameMain whose sound
 * and music managers create the sounds, and it sets the asset paths under sound/. Every play,
 * pause and resume call does nothing unless sound is on, its set has loaded and the object is not
 * null. The lifecycle hooks stop the play sounds before engine resources unload and release both
 * sets afterwards. Other hooks pause or resume by the current screen and HUD, and soundOn is
 * carried across a Bundle.
 */
package com.vallavan.princess.scene.manager;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.vallavan.princess.Game;
import com.vallavan.princess.GameMain;
import com.vallavan.princess.constants.Constants;
import com.vallavan.princess.scene.IScreen;
import com.vallavan.princess.scene.LevelScreen;
import com.vallavan.princess.scene.MenuScreen;
import com.vallavan.princess.scene.PlayScreen;
import com.vallavan.princess.scene.hud.GameCompletedHUD;
import com.vallavan.princess.scene.hud.GameOverHUD;
import com.vallavan.princess.scene.hud.IHUDScreen;
import com.vallavan.princess.scene.hud.PlayHUD;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;

public class MediaManager {

	private static GameMain core;
	private static boolean soundOn;
	private static AudioManager audioManager;
	/**
	 * Set by onCreate after it restores soundOn, so the next init keeps the restored value instead
	 * of turning sound on.
	 */
	private static boolean restore = false;

	/**
	 * Without a pending restore, soundOn becomes true; with one, init only clears restore and
	 * leaves soundOn as restored.
	 */
	public static void init(GameMain base) {
		core = base;
		if (restore)
			restore = false;
		else
			soundOn = true;
		audioManager = (AudioManager) core
				.getSystemService(Context.AUDIO_SERVICE);
		SoundFactory.setAssetBasePath("sound/");
		MusicFactory.setAssetBasePath("sound/");
	}

	public static boolean isSoundOn() {
		return soundOn;
	}

	/**
	 * Only flips the flag. Sounds skipped at load time because sound was off stay unloaded, so
	 * play calls do nothing until the load methods run again. Sounds already playing are not
	 * stopped.
	 */
	public static void toggleSoundOn() {
		soundOn = !soundOn;
	}

	public static SoundManager getSoundManager() {
		return core.getSoundManager();
	}

	public static MusicManager getMusicManager() {
		return core.getMusicManager();
	}

	/**
	 * Casting to float before dividing keeps the fraction: volume 7 of a maximum 15 gives about
	 * 0.47 instead of the integer 0. Returns 0 before init sets audioManager.
	 */
	public static float getStreamMusicVolume() {
		return (audioManager == null) ? 0 : (float) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	private static boolean buttonSoundLoaded = false;

	public static boolean isButtonSoundLoaded() {
		return buttonSoundLoaded;
	}

	private static Sound buttonSound;

	/**
	 * Does nothing when sound is off. If the asset fails to load, the error is logged and
	 * buttonSoundLoaded stays false, so playButtonSound does nothing. The volume is read once here
	 * and is not updated later.
	 */
	public static void loadButtonSound() {
		if (isSoundOn()) {
			try {
				buttonSound = SoundFactory.createSoundFromAsset(
						getSoundManager(), Game.getContext(),
						"desert/button.mp3");
				buttonSound.setVolume(getStreamMusicVolume());
				buttonSoundLoaded = true;
			} catch (final IOException e) {
				Log.e(Constants.TAG, e.getLocalizedMessage());
			}
		}
	}

	public static void playButtonSound() {
		if (isSoundOn() && buttonSoundLoaded && buttonSound != null) {
			buttonSound.play();
		}
	}

	public static void pauseButtonSound() {
		if (isSoundOn() && buttonSoundLoaded && buttonSound != null) {
			buttonSound.pause();
		}
	}

	public static void resumeButtonSound() {
		if (isSoundOn() && buttonSoundLoaded && buttonSound != null) {
			buttonSound.resume();
		}
	}

	/**
	 * Stops before releasing. Clearing the flag makes later play, pause and resume calls do
	 * nothing.
	 */
	public static void releaseButtonSound() {
		if (buttonSoundLoaded) {
			buttonSound.stop();
			buttonSound.release();
			buttonSoundLoaded = false;
		}
	}

	private static boolean playSoundLoaded = false;

	public static boolean isPlaySoundLoaded() {
		return playSoundLoaded;
	}

	private static Sound moveSound, completedSound, overSound;
	private static Music backgroundMusic;

	/**
	 * Asset paths for both factories point at the play folder while these four are created, and go
	 * back to sound/ afterwards. playSoundLoaded is set only after all four exist, so the stop and
	 * release methods can use every one of them when it is true.
	 */
	public static void loadPlaySound() {
		if (isSoundOn()) {
			try {
				Context ctx = Game.getContext();
				float vol = getStreamMusicVolume();
				SoundManager sm = getSoundManager();
				SoundFactory.setAssetBasePath("sound/play/desert/");
				moveSound = SoundFactory
						.createSoundFromAsset(sm, ctx, "move.mp3");
				moveSound.setVolume(vol);

				completedSound = SoundFactory.createSoundFromAsset(sm, ctx,
						"completed.mp3");
				completedSound.setVolume(vol);

				overSound = SoundFactory
						.createSoundFromAsset(sm, ctx, "over.mp3");
				overSound.setVolume(vol);
				SoundFactory.setAssetBasePath("sound/");

				MusicFactory.setAssetBasePath("sound/play/desert/");
				backgroundMusic = MusicFactory.createMusicFromAsset(
						getMusicManager(), ctx, "background.mp3");
				backgroundMusic.setVolume(vol);
				backgroundMusic.setLooping(true);
				MusicFactory.setAssetBasePath("sound/");

				playSoundLoaded = true;
			} catch (final IOException e) {
				Log.e(Constants.TAG, e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Stops the sounds but keeps them loaded, so the flag stays true.
	 */
	public static void stopPlaySound() {
		if (playSoundLoaded) {
			moveSound.stop();
			completedSound.stop();
			overSound.stop();

			backgroundMusic.stop();
		}
	}

	public static void releasePlaySound() {
		if (playSoundLoaded) {
			moveSound.release();
			completedSound.release();
			overSound.release();

			backgroundMusic.release();

			playSoundLoaded = false;
		}
	}

	public static void playMoveSound() {
		if (isSoundOn() && playSoundLoaded && moveSound != null) {
			moveSound.play();
		}
	}

	public static void pauseMoveSound() {
		if (isSoundOn() && playSoundLoaded && moveSound != null) {
			moveSound.pause();
		}
	}

	public static void resumeMoveSound() {
		if (isSoundOn() && playSoundLoaded && moveSound != null) {
			moveSound.resume();
		}
	}

	public static void playCompletedSound() {
		if (isSoundOn() && playSoundLoaded && completedSound != null) {
			completedSound.play();
		}
	}

	public static void pauseCompletedSound() {
		if (isSoundOn() && playSoundLoaded && completedSound != null) {
			completedSound.pause();
		}
	}

	public static void resumeCompletedSound() {
		if (isSoundOn() && playSoundLoaded && completedSound != null) {
			completedSound.resume();
		}
	}

	public static void playOverSound() {
		if (isSoundOn() && playSoundLoaded && overSound != null) {
			overSound.play();
		}
	}

	public static void pauseOverSound() {
		if (isSoundOn() && playSoundLoaded && overSound != null) {
			overSound.pause();
		}
	}

	public static void resumeOverSound() {
		if (isSoundOn() && playSoundLoaded && overSound != null) {
			overSound.resume();
		}
	}

	public static void playBackgroundMusic() {
		if (isSoundOn() && playSoundLoaded && backgroundMusic != null) {
			backgroundMusic.play();
		}
	}

	public static void pauseBackgroundMusic() {
		if (isSoundOn() && playSoundLoaded && backgroundMusic != null) {
			backgroundMusic.pause();
		}
	}

	public static void resumeBackgroundMusic() {
		if (isSoundOn() && playSoundLoaded && backgroundMusic != null) {
			backgroundMusic.resume();
		}
	}

	/**
	 * Stops only the play sounds; the button sound is handled by the release step.
	 */
	public static void beforeOnSuperUnloadResources() {
		stopPlaySound();
	}

	/**
	 * Releases whichever sets are still loaded; both release methods clear their own flags.
	 */
	public static void afterOnSuperUnloadResources() {
		if (buttonSoundLoaded)
			releaseButtonSound();
		if (playSoundLoaded)
			releasePlaySound();
	}

	/**
	 * Acts only on menu, level and play screens. The button sound pauses on all three. On a play
	 * screen the background music pauses too, plus the one sound tied to the current HUD: move for
	 * PlayHUD, completed for GameCompletedHUD and over for GameOverHUD. Any other HUD pauses no
	 * extra sound.
	 */
	public static void onPauseGame() {
		IScreen screen = SceneManager.getScreen();
		if (screen instanceof MenuScreen || screen instanceof LevelScreen
				|| screen instanceof PlayScreen) {
			MediaManager.pauseButtonSound();
			if (screen instanceof PlayScreen) {
				MediaManager.pauseBackgroundMusic();
				IHUDScreen hud = SceneManager.getHUDScreen();
				if (hud instanceof PlayHUD)
					MediaManager.pauseMoveSound();
				else if (hud instanceof GameCompletedHUD)
					MediaManager.pauseCompletedSound();
				else if (hud instanceof GameOverHUD)
					MediaManager.pauseOverSound();
			}
		}
	}

	/**
	 * Mirrors onPauseGame with resume calls for the same screen and HUD cases.
	 */
	public static void onResumeGame() {
		IScreen screen = SceneManager.getScreen();
		if (screen instanceof MenuScreen || screen instanceof LevelScreen
				|| screen instanceof PlayScreen) {
			MediaManager.resumeButtonSound();
			if (screen instanceof PlayScreen) {
				MediaManager.resumeBackgroundMusic();
				IHUDScreen hud = SceneManager.getHUDScreen();
				if (hud instanceof PlayHUD)
					MediaManager.resumeMoveSound();
				else if (hud instanceof GameCompletedHUD)
					MediaManager.resumeCompletedSound();
				else if (hud instanceof GameOverHUD)
					MediaManager.resumeOverSound();
			}
		}
	}

	/**
	 * The key must match the one read in onCreate.
	 */
	public static void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isSoundOn", soundOn);
	}

	/**
	 * With no saved state, nothing happens here and init sets soundOn later. With saved state,
	 * init runs first with restore false and sets soundOn true. The saved value then overwrites
	 * it, and restore makes the next init keep it.
	 */
	public static void onCreate(GameMain base, Bundle pSavedInstanceState) {
		if (pSavedInstanceState != null) {
			MediaManager.init(base);
			soundOn = pSavedInstanceState.getBoolean("isSoundOn");
			restore = true;
		}
	}
}
