/*
 * Base class of the game tests, run under Robolectric in landscape. Before each test it resets the
 * static fields of the game's singleton classes by reflection, so no screen or profile is left
 * over from an earlier test. Helpers start the activity, move the main looper's clock forward to
 * let engine time pass, and turn points in the 480x320 camera into touch events sized to the
 * surface view. A test must call startGame or start first, because surface(), touch and key all
 * read `activity`. Each helper idles after its events so the work it posts runs before the next
 * step.
 */
package com.vallavan.princess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.princess.profile.PlayerProfileManager;
import com.vallavan.princess.scene.*;
import com.vallavan.princess.scene.hud.*;
import com.vallavan.princess.scene.manager.MediaManager;
import com.vallavan.princess.scene.manager.SceneManager;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Drives an activity the way a player does: touches on its surface view (in the 480x320 camera's
 * coordinates), key events, and engine time by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class GameDriver {

	/** the game's singletons: they outlive a test under Robolectric, as they would a restart of the activity */
	private static final Class<?>[] SINGLETONS = { Game.class, SceneManager.class, MediaManager.class, PlayerProfileManager.class,
			SplashScreen.class, MenuScreen.class, AboutScreen.class, HelpScreen.class, DramaScreen.class, BigLevelScreen.class,
			LevelScreen.class, PlayScreen.class, CompletedScreen.class, PlayHUD.class, MenuHUD.class, GameOverHUD.class,
			GameCompletedHUD.class, HelpHUD.class, LevelHUD.class };

	/**
	 * Kept so tests can pause, stop, destroy or save the state of the running activity.
	 */
	protected ActivityController<? extends Activity> controller;
	protected Activity activity;

	@Before
	public void resetSingletons() throws Exception {
		for (Class<?> c : SINGLETONS) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				// Only static fields that can be set are reset; final ones keep their values.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.isSynthetic()) {
					f.setAccessible(true);
					Object v = f.get(null);
					// Arrays become new ones of the same type and length, booleans become false,
					// other primitives become the zero that a fresh one-element array holds (an
					// int gives 0, a float 0.0f), and references become null.
					f.set(null, v != null && v.getClass().isArray() ? Array.newInstance(v.getClass().getComponentType(), Array.getLength(v))
							: f.getType() == boolean.class ? Boolean.FALSE : f.getType().isPrimitive() ? Array.get(Array.newInstance(f.getType(), 1), 0) : null);
				}
			}
		}
	}

	/** Starts the game and lets the splash play into the menu. */
	protected GameMain startGame() {
		start(GameMain.class, null);
		// Three seconds of looper time let the splash run through to the menu.
		idle(3000);
		return (GameMain) activity;
	}

	protected Activity start(Class<? extends Activity> pClass, Bundle pSavedState) {
		// setup() runs the whole start of the lifecycle; the Bundle form passes a saved state to
		// it.
		controller = pSavedState == null ? Robolectric.buildActivity(pClass).setup() : Robolectric.buildActivity(pClass).setup(pSavedState);
		activity = controller.get();
		idle(50);
		return activity;
	}

	protected void idle(long pMillis) {
		// Runs every task that comes due within the time while moving the clock forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
	}

	protected View surface() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * The values come in x, y pairs, one pointer each, with ids 0, 1 and so on; an odd last value
	 * is ignored.
	 */
	protected MotionEvent event(int pAction, float... pCameraXY) {
		View v = surface();
		int n = pCameraXY.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Scales camera x to the view's width: on a 960-wide view, camera x 240 becomes 480.
			coords[i].x = pCameraXY[2 * i] * v.getWidth() / 480f;
			coords[i].y = pCameraXY[2 * i + 1] * v.getHeight() / 320f;
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, pAction, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	protected void touch(int pAction, float... pCameraXY) {
		MotionEvent e = event(pAction, pCameraXY);
		surface().dispatchTouchEvent(e);
		e.recycle();
		// Twenty milliseconds let the engine handle the event before the next one arrives.
		idle(20);
	}

	/** A tap at a point of the screen, then time for the button's click animation. */
	protected void tap(float pX, float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		touch(MotionEvent.ACTION_UP, pX, pY);
		idle(300);
	}

	/** A drag in steps from one point of the screen to another. */
	protected void drag(float pFromX, float pFromY, float pToX, float pToY) {
		touch(MotionEvent.ACTION_DOWN, pFromX, pFromY);
		// Five moves at fifths of the way: from x 400 to 200 they land on 360, 320, 280, 240 and
		// 200.
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, pFromX + (pToX - pFromX) * i / 5, pFromY + (pToY - pFromY) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, pToX, pToY);
		// Time for any scroll or page animation to settle before the test checks the result.
		idle(300);
	}

	protected void key(int pKeyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, pKeyCode));
		idle(300);
	}
}
