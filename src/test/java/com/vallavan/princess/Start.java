/*
 * Launches one activity under Robolectric, runs the main looper for three simulated seconds, then
 * prints what is showing. For GameMain that is the screen and HUD held by SceneManager; for any
 * other activity it is the engine's scene and the position of each child.
 */
package com.vallavan.princess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vallavan.princess.scene.manager.SceneManager;

import java.time.Duration;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts a program under Robolectric, its host: mvn test -Dtest=Start [-Dactivity=PauseActivity|PinchActivity|ScrollActivity|TouchClickActivity]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class Start {

	@Test
	public void start() throws Exception {
		final String name = System.getProperty("activity", "GameMain");
		// Only the literal GameMain maps into the game package; any other name, such as
		// PauseActivity, becomes com.vallavan.test.PauseActivity. Class.forName throws if that
		// class does not exist, and asSubclass throws if it is not an Activity.
		final String className = name.equals("GameMain") ? "com.vallavan.princess.GameMain" : "com.vallavan.test." + name;
		final Activity activity = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		if(activity instanceof GameMain) {
			System.out.println("screen: " + className(SceneManager.getScreen()));
			System.out.println("hud: " + className(SceneManager.getHUDScreen()));
		} else {
			// Any activity other than GameMain is cast to BaseGameActivity, so an activity without
			// an AndEngine engine fails here with a ClassCastException.
			final Scene scene = ((BaseGameActivity) activity).getEngine().getScene();
			System.out.println("scene: " + className(scene));
			for(int i = 0; i < scene.getChildCount(); i++) {
				System.out.println("  child: " + className(scene.getChild(i)) + " at " + scene.getChild(i).getX() + "," + scene.getChild(i).getY());
			}
		}
	}

	private static String className(final Object pObject) {
		// Prints none for null, so a screen or HUD that was never set is reported instead of
		// throwing.
		return pObject == null ? "none" : pObject.getClass().getName();
	}
}
